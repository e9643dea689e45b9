package Quabenex.Wizard.FieldCheck;

/**
 * This class allows to check email addresses to see if they are valid.
 * @see FieldChecker
 * @see DocumentListenerImpl
 */
public class EmailChecker {
    /**
     * This method verifies the presence
     * of an @ character inside the email
     * address, the presence of a . character after the @,
     * next to the end of the string (eg. mail.com)
     * and so on.
     *
     * @param email the email address to check.
     * @return <code>true</code> if the email is valid.
     */
    public static boolean checkMail(String email){
        // Null and empty addresses are rejected before any index lookup.
        if(email==null || email.length()==0)
            return false;
        int indexAT=email.lastIndexOf("@");
        // indexAT <= 0 also rejects an address that begins with @, since nothing comes before it.
        if(indexAT<=0)
            return false;
        int indexPOINT=email.lastIndexOf(".");
        if((indexPOINT<0) || (indexPOINT<indexAT) || (indexPOINT>(email.length()-3)))
            return false;
        return true;
    }
}
