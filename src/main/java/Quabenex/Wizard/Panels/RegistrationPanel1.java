/*
 * First step of registration, collecting a username and a password typed twice. Each check shows
 * the first problem in the warning label and enables the wizard's Next button only when none
 * remain; checkFieldsFinal repeats the check without touching the button. storeValues copies the
 * accepted values into the static RegistrationInformation, and usernameInUse lets the caller show
 * a server refusal. A blue label sends the wizard back to the authentication page.
 */
package Quabenex.Wizard.Panels;

import Quabenex.Wizard.FieldCheck.DocumentListenerImpl;
import Quabenex.Wizard.FieldCheck.FieldChecker;
import Quabenex.Wizard.RegistrationInformation;
import Quabenex.Wizard.WizardFrame;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import lanraRo.Language;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * First registration panel of the wizard: username, password and its confirmation.
 */
public class RegistrationPanel1 extends javax.swing.JPanel implements FieldChecker {

    private WizardFrame wizardFrame;

    /** Creates new form RegistrationPanel1 */
    public RegistrationPanel1(WizardFrame wf) {

        wizardFrame = wf;
        initComponents();
        // Starts with no warning even though the empty fields would fail; a problem appears only
        // once a check runs.
        warningVisible(null);

        // One listener, built on this panel as the FieldChecker, is shared by all three documents.
        DocumentListenerImpl listener = new DocumentListenerImpl(this);
        usernameTextField.getDocument().addDocumentListener(listener);
        passwordField.getDocument().addDocumentListener(listener);
        confirmPasswordField.getDocument().addDocumentListener(listener);

        // Clicking switches the wizard to its authentication page; the hand cursor on hover marks
        // the plain label as a link.
        loginLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                wizardFrame.setPage(WizardFrame.AUTHENTICATION);
            }
            public void mouseEntered(MouseEvent e) {
                loginLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                loginLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Reapplies every string, replacing the titled border so it carries the new text, and clears
     * the warning, which stays blank until the next check.
     */
    public void changeLanguage() {

        textLabel.setText(Language.WZ_Registration_Title);
        accessPanel.setBorder(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));
        usernameLabel.setText(Language.WZ_Registration_Username);
        passwordLabel.setText(Language.WZ_Registration_Password);
        confirmPasswordLabel.setText(Language.WZ_Registration_ConfirmPassword);
        alreadyRegisteredLabel.setText(Language.WZ_Registration_AlreadyRegistered);
        loginLabel.setText(Language.WZ_Registration_AlreadyRegisteredClickHere);
        warningVisible(null);
    }

    /**
     * Returns the first problem of the fields, <code>null</code> if they are all fine.
     */
    private String fieldsError() {
        // Checks run in order and stop at the first failure, so only one message shows. The
        // username is trimmed but the password is taken as typed, so spaces count toward its
        // length.
        String username = usernameTextField.getText().trim();
        String password = new String(passwordField.getPassword());
        String confirm = new String(confirmPasswordField.getPassword());

        if (username.length() == 0)
            return Language.WZ_Registration_MissingUsername;
        if (password.length() == 0)
            return Language.WZ_Registration_MissingPassword;
        // Example: "abc12" passes the empty check but fails here with 5 characters; "abc-123"
        // passes here and fails the character rule next.
        if (password.length() < 6)
            return Language.WZ_Registration_PasswordTooShort;
        // matches tests the whole string, so a single character outside letters, digits and
        // underscore fails it.
        if (!password.matches("[A-Za-z0-9_]+"))
            return Language.WZ_Registration_PasswordWrongChar;
        // The confirmation is compared only once the password itself is valid, so a mismatch is
        // never reported over a password rule.
        if (confirm.length() == 0)
            return Language.WZ_Registration_MissingConfirmPassword;
        if (!confirm.equals(password))
            return Language.WZ_Registration_PasswordsNoMatch;
        return null;
    }

    /**
     * Shows or clears the warning and enables Next exactly when fieldsError finds nothing.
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
     * Saves the same forms fieldsError validated (trimmed username, untrimmed password) and marks
     * this page done; it runs no check of its own.
     */
    public void storeValues() {
        RegistrationInformation.username = usernameTextField.getText().trim();
        RegistrationInformation.password = new String(passwordField.getPassword());
        RegistrationInformation.firstPageCompleted = true;
    }

    /**
     * Shows that the registration server refused the username.
     */
    public void usernameInUse() {
        // The warning stays until the next check replaces it; focus moves to the username so it
        // can be changed.
        warningVisible(Language.WZ_Registration_ErrorUsername);
        usernameTextField.requestFocusInWindow();
    }

    private void initComponents() {

        accessPanel = WizardPanelLayout.contentPanel(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));
        usernameLabel = new JLabel();
        usernameTextField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        confirmPasswordLabel = new JLabel();
        confirmPasswordField = new JPasswordField();
        warningLabel = WizardPanelLayout.warningLabel();
        alreadyRegisteredLabel = new JLabel();
        loginLabel = new JLabel();

        usernameLabel.setText(Language.WZ_Registration_Username);
        usernameTextField.setName("usernameTextField");
        passwordLabel.setText(Language.WZ_Registration_Password);
        passwordField.setName("passwordField");
        confirmPasswordLabel.setText(Language.WZ_Registration_ConfirmPassword);
        confirmPasswordField.setName("confirmPasswordField");

        alreadyRegisteredLabel.setText(Language.WZ_Registration_AlreadyRegistered);

        // Blue text makes the label read as a link.
        loginLabel.setForeground(new Color(0, 0, 255));
        loginLabel.setHorizontalAlignment(SwingConstants.LEFT);
        loginLabel.setText(Language.WZ_Registration_AlreadyRegisteredClickHere);

        // Parallel arrays: formColumns and formRows pair labels[i] with fields[i], so both must
        // list the same rows in the same order.
        JComponent[] labels = { usernameLabel, passwordLabel, confirmPasswordLabel };
        JComponent[] fields = { usernameTextField, passwordField, confirmPasswordField };
        GroupLayout accessPanelLayout = new GroupLayout(accessPanel);
        accessPanel.setLayout(accessPanelLayout);
        accessPanelLayout.setHorizontalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(WizardPanelLayout.formColumns(accessPanelLayout, labels, fields))
                    .add(warningLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(accessPanelLayout.createSequentialGroup()
                        .add(alreadyRegisteredLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(loginLabel)))
                .addContainerGap())
        );
        // Rows start 28 pixels below the border; the warning keeps a fixed 40-pixel height, and
        // the stretchable gap pushes the login line to the bottom.
        accessPanelLayout.setVerticalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(WizardPanelLayout.formRows(accessPanelLayout, 28, labels, fields)
                .add(warningLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(alreadyRegisteredLabel)
                    .add(loginLabel))
                .addContainerGap())
        );

        // Builds the header and wraps accessPanel; the returned title label is kept for
        // changeLanguage.
        textLabel = WizardPanelLayout.layout(this, accessPanel, Language.WZ_Registration_Title);
    }

    /**
     * Null removes the icon and leaves a single space; any other text shows with the error icon,
     * wrapped as HTML.
     */
    void warningVisible(String warning) {
        WizardPanelLayout.warningVisible(warningLabel, warning);
    }

    private JPanel accessPanel;
    private JLabel alreadyRegisteredLabel;
    private JPasswordField confirmPasswordField;
    private JLabel confirmPasswordLabel;
    private JLabel loginLabel;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel textLabel;
    private JLabel usernameLabel;
    private JTextField usernameTextField;
    private JLabel warningLabel;

}
