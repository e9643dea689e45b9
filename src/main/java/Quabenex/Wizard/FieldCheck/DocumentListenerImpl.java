package Quabenex.Wizard.FieldCheck;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class implements the Document Listener.
 */
public class DocumentListenerImpl implements DocumentListener {
    /**
     * The field which allows to check if a field has changed.
     */
    private FieldChecker field;

    /**
     * Creates a new listener on a field.
     *
     * @param fc the field interface.
     */
    public DocumentListenerImpl(FieldChecker fc) {
        field = fc;
    }

    /**
     * Allows to check the field if a string is added to it.
     *
     * @param e the document's event.
     */
    public void insertUpdate(DocumentEvent e) {
        field.checkFields();
    }

    /**
     * Allows to check the field if a string is removed from it.
     *
     * @param e the document's event.
     */
    public void removeUpdate(DocumentEvent e) {
        field.checkFields();
    }

    /**
     * Allows to check the field when the field changes.
     *
     * @param e the document's event.
     */
    public void changedUpdate(DocumentEvent e) {
        field.checkFields();
    }
}
