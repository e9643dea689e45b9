/*
 * Builds the wizard's final message panel from WizardPanelLayout helpers: a title label over an
 * etched box that holds a text area. changeLanguage sets both texts again after a language switch.
 */
package Quabenex.Wizard.Panels;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Final panel of the wizard, shown once the user has been registered and authenticated.
 */
public class AuthenticatedPanel extends javax.swing.JPanel {

    /** Creates new form AuthenticatedPanel */
    public AuthenticatedPanel() {
        initComponents();
    }

    public void changeLanguage() {

        textLabel.setText(Language.WZ_Authenticated_Title);
        // ${application} is replaced exactly as in initComponents, so the app name stays in the
        // text after a language switch.
        jTextArea1.setText(Language.WZ_Authenticated_Text.replace("${application}", GeneralInfo.appName));
    }

    private void initComponents() {

        JPanel messagePanel = WizardPanelLayout.contentPanel(BorderFactory.createEtchedBorder());
        jTextArea1 = WizardPanelLayout.messageText(messagePanel, Language.WZ_Authenticated_Text.replace("${application}", GeneralInfo.appName));
        // The label returned by layout is kept so that changeLanguage can retitle it.
        textLabel = WizardPanelLayout.layout(this, messagePanel, Language.WZ_Authenticated_Title);
    }

    private JTextArea jTextArea1;
    private JLabel textLabel;

}
