/*
 * Builds the wizard's language panel: three texts and one radio button with a flag for each of
 * English and Italian. Choosing a different language loads it through Language and then refreshes
 * the wizard frame, the whole wizard and this panel, in that order. Both the initial radio
 * selection and the early return in languageChosen compare against VisualConstants.ChosenLanguage.
 */
package Quabenex.Wizard.Panels;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.Wizard.FirstRunWizard;

import NetManager.visual.VisualConstants;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * First panel of the wizard: the choice of the language.
 * The new language is applied at once to the whole wizard.
 */
public class ChooseLanguagePanel extends javax.swing.JPanel {

    /**
     * Used only to pass a language change on to the frame and to the other panels.
     */
    private FirstRunWizard wizard;

    /** Creates new form ChooseLanguagePanel */
    public ChooseLanguagePanel(FirstRunWizard frw) {

        wizard = frw;
        initComponents();
    }

    /**
     * Reads the three texts again from the Language fields and replaces ${application} with the
     * app name, as initComponents does.
     */
    public void changeLanguage() {

        textLabel.setText(Language.WZ_Choose_Language_Text.replace("${application}", GeneralInfo.appName));
        welcomeLabel.setText(Language.WZ_Choose_Language_Title.replace("${application}", GeneralInfo.appName));
        chooseLabel.setText(Language.WZ_Choose_Language);
    }

    private void languageChosen(VisualConstants.Languages lang) {

        // Clicking the language already in use does nothing, so nothing is reloaded needlessly.
        if (lang == VisualConstants.ChosenLanguage)
            return;
        // The tables must be loaded first, because the three refresh calls after it read the newly
        // loaded Language fields.
        Language.loadLanguage(lang);
        wizard.wizardFrame.reloadLanguage();
        wizard.changeLanguage();
        changeLanguage();
    }

    private void initComponents() {

        JPanel languagePanel = WizardPanelLayout.contentPanel(BorderFactory.createEtchedBorder());
        welcomeLabel = new JLabel();
        chooseLabel = new JLabel();
        englishFlagLabel = new JLabel();
        englishRadioButton = new JRadioButton();
        italianFlagLabel = new JLabel();
        italianRadioButton = new JRadioButton();
        // The group can stay local: each button's model keeps a reference to it, so exclusivity
        // lasts after this method returns.
        ButtonGroup group = new ButtonGroup();

        welcomeLabel.setText(Language.WZ_Choose_Language_Title.replace("${application}", GeneralInfo.appName));
        chooseLabel.setText(Language.WZ_Choose_Language);

        englishFlagLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/en.gif"));
        englishRadioButton.setText(Language.WZ_Choose_Language_english);
        englishRadioButton.setOpaque(false);
        // The selection follows the current language. If that is neither English nor Italian, no
        // button starts selected.
        englishRadioButton.setSelected(VisualConstants.ChosenLanguage == VisualConstants.Languages.en);
        englishRadioButton.setName("englishRadioButton");
        group.add(englishRadioButton);
        // The action fires even on an already selected button, which is why languageChosen filters
        // out the current language.
        englishRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                languageChosen(VisualConstants.Languages.en);
            }
        });

        italianFlagLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/it.gif"));
        italianRadioButton.setText(Language.WZ_Choose_Language_italiano);
        italianRadioButton.setOpaque(false);
        italianRadioButton.setSelected(VisualConstants.ChosenLanguage == VisualConstants.Languages.it);
        italianRadioButton.setName("italianRadioButton");
        group.add(italianRadioButton);
        italianRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                languageChosen(VisualConstants.Languages.it);
            }
        });

        GroupLayout languagePanelLayout = new GroupLayout(languagePanel);
        languagePanel.setLayout(languagePanelLayout);
        // Horizontally, the two labels stretch from a preferred 360 px. The flags form a column
        // indented by 18 px, followed by a column of radio buttons.
        languagePanelLayout.setHorizontalGroup(
            languagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(languagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(languagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(welcomeLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(chooseLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(languagePanelLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(languagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(englishFlagLabel)
                            .add(italianFlagLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(languagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(englishRadioButton)
                            .add(italianRadioButton))))
                .addContainerGap())
        );
        // Vertically, there is an 18 px top gap and 28 px between the two labels. Each flag is
        // centred against its radio button on the same row, and the extra height goes below.
        languagePanelLayout.setVerticalGroup(
            languagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(languagePanelLayout.createSequentialGroup()
                .add(18, 18, 18)
                .add(welcomeLabel)
                .add(28, 28, 28)
                .add(chooseLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(languagePanelLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(englishFlagLabel)
                    .add(englishRadioButton))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(languagePanelLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(italianFlagLabel)
                    .add(italianRadioButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The etched box is placed under the explanatory text. The label that layout returns is
        // kept for changeLanguage.
        textLabel = WizardPanelLayout.layout(this, languagePanel, Language.WZ_Choose_Language_Text.replace("${application}", GeneralInfo.appName));
    }

    /**
     * These are filled in initComponents and reread in changeLanguage.
     */
    private JLabel chooseLabel;
    private JLabel englishFlagLabel;
    private JRadioButton englishRadioButton;
    private JLabel italianFlagLabel;
    private JRadioButton italianRadioButton;
    private JLabel textLabel;
    private JLabel welcomeLabel;

}
