package Quabenex.Wizard.FieldCheck;

/**
 * This interface allows to implement a field checker method in some class (determined by the usage)
 * @see Quabenex.Wizard.FieldCheck.DocumentListenerImpl
 */
public interface FieldChecker {
    /**
     * Allows to check the field.
     */
    public void checkFields();
}
