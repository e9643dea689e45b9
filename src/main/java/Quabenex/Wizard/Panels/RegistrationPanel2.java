/*
 * Second step of registration, collecting first name, last name and e-mail. Edits of the three
 * fields feed a shared document listener. Each check shows the first problem in the warning label
 * and sets the wizard's Next button, while checkFieldsFinal repeats the check without touching the
 * button. storeValues writes the trimmed values into the static RegistrationInformation, and
 * emailInUse shows a server refusal of the address.
 */
package Quabenex.Wizard.Panels;

import Quabenex.Wizard.FieldCheck.DocumentListenerImpl;
import Quabenex.Wizard.FieldCheck.EmailChecker;
import Quabenex.Wizard.FieldCheck.FieldChecker;
import Quabenex.Wizard.RegistrationInformation;
import Quabenex.Wizard.WizardFrame;


import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanraRo.Language;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Second registration panel of the wizard: first name, last name and e-mail.
 */
public class RegistrationPanel2 extends javax.swing.JPanel implements FieldChecker {

    private WizardFrame wizardFrame;

    /** Creates new form RegistrationPanel2 */
    public RegistrationPanel2(WizardFrame wf) {

        wizardFrame = wf;
        initComponents();
        // No warning at first, though the empty fields would fail; one appears only once a check
        // runs.
        warningVisible(null);

        DocumentListenerImpl listener = new DocumentListenerImpl(this);
        firstNameTextField.getDocument().addDocumentListener(listener);
        lastNameTextField.getDocument().addDocumentListener(listener);
        emailTextField.getDocument().addDocumentListener(listener);
    }

    /**
     * Reapplies all strings and clears the warning, so a problem shown before the switch stays
     * hidden until the next check.
     */
    public void changeLanguage() {

        textLabel.setText(Language.WZ_Registration_Title);
        accessPanel.setBorder(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));
        firstNameLabel.setText(Language.WZ_Registration_FirstName);
        lastNameLabel.setText(Language.WZ_Registration_LastName);
        emailLabel.setText(Language.WZ_Registration_Email);
        warningVisible(null);
    }

    /**
     * Returns the first problem of the fields, <code>null</code> if they are all fine.
     */
    private String fieldsError() {
        // Names only need one non-blank character after trimming, so "  " fails as missing. Order
        // sets which message wins: with both names blank, only the first-name message shows.
        if (firstNameTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingFirstName;
        if (lastNameTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingLastName;
        String email = emailTextField.getText().trim();
        if (email.length() == 0)
            return Language.WZ_Registration_MissingEmail;
        // Format is tested only on a non-empty, trimmed address, so blank input gets the missing
        // message rather than the format one.
        if (!EmailChecker.checkMail(email))
            return Language.WZ_Registration_ErrorEmailFormat;
        return null;
    }

    /**
     * Enables Next exactly when fieldsError returns null, after showing or clearing its message.
     */
    public void checkFields() {
        wizardFrame.nextEnabled(WizardPanelLayout.fieldsFine(warningLabel, fieldsError()));
    }

    /**
     * Checks the fields before leaving the page.
     * @return <code>true</code> if all the fields are fine
     */
    public boolean checkFieldsFinal() {
        return WizardPanelLayout.fieldsFine(warningLabel, fieldsError());
    }

    /**
     * Stores the trimmed text, matching what fieldsError validated; it runs no check of its own.
     */
    public void storeValues() {
        RegistrationInformation.firstName = firstNameTextField.getText().trim();
        RegistrationInformation.lastName = lastNameTextField.getText().trim();
        RegistrationInformation.email = emailTextField.getText().trim();
    }

    /**
     * Shows that the registration server refused the e-mail.
     */
    public void emailInUse() {
        // Used when the server rejects the address; the warning lasts until the next check
        // overwrites it, and focus goes to the e-mail field.
        warningVisible(Language.WZ_Registration_ErrorEmail);
        emailTextField.requestFocusInWindow();
    }

    private void initComponents() {

        accessPanel = WizardPanelLayout.contentPanel(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));
        firstNameLabel = new JLabel();
        firstNameTextField = new JTextField();
        lastNameLabel = new JLabel();
        lastNameTextField = new JTextField();
        emailLabel = new JLabel();
        emailTextField = new JTextField();
        warningLabel = WizardPanelLayout.warningLabel();

        firstNameLabel.setText(Language.WZ_Registration_FirstName);
        firstNameTextField.setName("firstNameTextField");
        lastNameLabel.setText(Language.WZ_Registration_LastName);
        lastNameTextField.setName("lastNameTextField");
        emailLabel.setText(Language.WZ_Registration_Email);
        emailTextField.setName("emailTextField");

        // Parallel arrays, paired by index in formColumns and formRows.
        JComponent[] labels = { firstNameLabel, lastNameLabel, emailLabel };
        JComponent[] fields = { firstNameTextField, lastNameTextField, emailTextField };
        GroupLayout accessPanelLayout = new GroupLayout(accessPanel);
        accessPanel.setLayout(accessPanelLayout);
        // Fields get a 266-pixel preferred width from formColumns; the warning label prefers 360,
        // and both may grow.
        accessPanelLayout.setHorizontalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(WizardPanelLayout.formColumns(accessPanelLayout, labels, fields))
                    .add(warningLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows begin 28 pixels below the border; the warning has a fixed 40-pixel height, and the
        // final gap takes any spare height.
        accessPanelLayout.setVerticalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(WizardPanelLayout.formRows(accessPanelLayout, 28, labels, fields)
                .add(warningLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        textLabel = WizardPanelLayout.layout(this, accessPanel, Language.WZ_Registration_Title);
    }

    /**
     * Null clears the warning; other text shows with the error icon.
     */
    void warningVisible(String warning) {
        WizardPanelLayout.warningVisible(warningLabel, warning);
    }

    private JPanel accessPanel;
    private JLabel emailLabel;
    private JTextField emailTextField;
    private JLabel firstNameLabel;
    private JTextField firstNameTextField;
    private JLabel lastNameLabel;
    private JTextField lastNameTextField;
    private JLabel textLabel;
    private JLabel warningLabel;

}
