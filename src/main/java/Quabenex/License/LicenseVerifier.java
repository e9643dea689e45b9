package Quabenex.License;

import Quabenex.State;

import java.security.MessageDigest;

public class LicenseVerifier {

    /**
     * Verify if email and code match signature
     * @param email user specified email
     * @param code license code relative to user
     * @param signature signature code for user email and code
     * @return true if license verified, false otherwise
     */
    public static boolean isLicenseValid(String email, String code, String signature) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA");
            // SHA digest of email and code
            md.reset();
            md.update(email.getBytes());
            md.update(code.getBytes());
            byte toEncodeDec[] = md.digest();

            // check signature: each pair of characters encodes one digest byte
            int l = signature.length();
            for (int i = 0; i < l; i++) {
                int v = (signature.charAt(i++) - 'A') * 16;
                v += signature.charAt(i) - 'K';
                if (v != toEncodeDec[i / 2] + 128) {
                    return false;
                }
            }
            State.getState().licenseAccepted();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
