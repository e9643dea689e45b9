/*
 * Static message page for a failed contact with the registration server: it lays out a title and a
 * fixed read-only error text, and changeLanguage reloads both strings from Language.
 */
package Quabenex.Wizard.Panels;

import lanraRo.Language;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel shown when the web registration server could not be contacted.
 */
public class RegistrationErrorPanel extends javax.swing.JPanel {

    /** Creates new form RegistrationErrorPanel */
    public RegistrationErrorPanel() {
        initComponents();
    }

    public void changeLanguage() {

        textLabel.setText(Language.WZ_Registration_Title);
        jTextArea1.setText(Language.WZ_Registration_ErrorServer);
    }

    /**
     * The text is set once here from the current language; only changeLanguage refreshes it
     * afterwards.
     */
    private void initComponents() {

        JPanel messagePanel = WizardPanelLayout.contentPanel(BorderFactory.createEtchedBorder());
        jTextArea1 = WizardPanelLayout.messageText(messagePanel, Language.WZ_Registration_ErrorServer);
        textLabel = WizardPanelLayout.layout(this, messagePanel, Language.WZ_Registration_Title);
    }

    private JTextArea jTextArea1;
    private JLabel textLabel;

}
