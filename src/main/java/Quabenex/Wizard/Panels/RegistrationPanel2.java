package Quabenex.Wizard.Panels;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.Wizard.FieldCheck.DocumentListenerImpl;
import Quabenex.Wizard.FieldCheck.EmailChecker;
import Quabenex.Wizard.FieldCheck.FieldChecker;
import Quabenex.Wizard.RegistrationInformation;
import Quabenex.Wizard.WizardFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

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
        imageIconLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
        warningVisible(null);

        DocumentListenerImpl listener = new DocumentListenerImpl(this);
        firstNameTextField.getDocument().addDocumentListener(listener);
        lastNameTextField.getDocument().addDocumentListener(listener);
        emailTextField.getDocument().addDocumentListener(listener);
    }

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
        if (firstNameTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingFirstName;
        if (lastNameTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingLastName;
        String email = emailTextField.getText().trim();
        if (email.length() == 0)
            return Language.WZ_Registration_MissingEmail;
        if (!EmailChecker.checkMail(email))
            return Language.WZ_Registration_ErrorEmailFormat;
        return null;
    }

    public void checkFields() {
        String error = fieldsError();
        warningVisible(error);
        wizardFrame.nextEnabled(error == null);
    }

    /**
     * Checks the fields before leaving the page.
     * @return <code>true</code> if all the fields are fine
     */
    public boolean checkFieldsFinal() {
        String error = fieldsError();
        warningVisible(error);
        return error == null;
    }

    public void storeValues() {
        RegistrationInformation.firstName = firstNameTextField.getText().trim();
        RegistrationInformation.lastName = lastNameTextField.getText().trim();
        RegistrationInformation.email = emailTextField.getText().trim();
    }

    /**
     * Shows that the registration server refused the e-mail.
     */
    public void emailInUse() {
        warningVisible(Language.WZ_Registration_ErrorEmail);
        emailTextField.requestFocusInWindow();
    }

    private void initComponents() {

        mainPanel = new JPanel();
        accessPanel = new JPanel();
        firstNameLabel = new JLabel();
        firstNameTextField = new JTextField();
        lastNameLabel = new JLabel();
        lastNameTextField = new JTextField();
        emailLabel = new JLabel();
        emailTextField = new JTextField();
        warningLabel = new JLabel();
        textLabel = new JLabel();
        imageIconLabel = new JLabel();

        mainPanel.setPreferredSize(new Dimension(480, 313));

        accessPanel.setBackground(new Color(255, 255, 255));
        accessPanel.setBorder(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));

        firstNameLabel.setText(Language.WZ_Registration_FirstName);
        firstNameTextField.setName("firstNameTextField");
        lastNameLabel.setText(Language.WZ_Registration_LastName);
        lastNameTextField.setName("lastNameTextField");
        emailLabel.setText(Language.WZ_Registration_Email);
        emailTextField.setName("emailTextField");

        warningLabel.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        warningLabel.setHorizontalAlignment(SwingConstants.LEFT);
        warningLabel.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout accessPanelLayout = new GroupLayout(accessPanel);
        accessPanel.setLayout(accessPanelLayout);
        accessPanelLayout.setHorizontalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(accessPanelLayout.createSequentialGroup()
                        .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(firstNameLabel)
                            .add(lastNameLabel)
                            .add(emailLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(firstNameTextField, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                            .add(lastNameTextField, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                            .add(emailTextField, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)))
                    .add(warningLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
                .addContainerGap())
        );
        accessPanelLayout.setVerticalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .add(28, 28, 28)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(firstNameLabel)
                    .add(firstNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lastNameLabel)
                    .add(lastNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(emailLabel)
                    .add(emailTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(warningLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        textLabel.setFont(textLabel.getFont().deriveFont(textLabel.getFont().getStyle() | Font.BOLD, textLabel.getFont().getSize()+1));
        textLabel.setText(Language.WZ_Registration_Title);

        imageIconLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        imageIconLabel.setText("");
        imageIconLabel.setIconTextGap(0);
        imageIconLabel.setMaximumSize(new Dimension(42, 42));
        imageIconLabel.setMinimumSize(new Dimension(42, 42));
        imageIconLabel.setPreferredSize(new Dimension(42, 42));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(textLabel, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                .addContainerGap())
            .add(accessPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(textLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
        );
    }

    void warningVisible(String warning) {
        if(warning != null) {
            warningLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/error.png"));
            warningLabel.setText("<html>" + warning + "</html>");
        }else {
            warningLabel.setIcon(null);
            warningLabel.setText(" ");
        }
    }

    private JPanel accessPanel;
    private JLabel emailLabel;
    private JTextField emailTextField;
    private JLabel firstNameLabel;
    private JTextField firstNameTextField;
    private JLabel imageIconLabel;
    private JLabel lastNameLabel;
    private JTextField lastNameTextField;
    private JPanel mainPanel;
    private JLabel textLabel;
    private JLabel warningLabel;

}
