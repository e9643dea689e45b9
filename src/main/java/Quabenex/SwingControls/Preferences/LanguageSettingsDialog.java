/*
 * Builds a preferences page for choosing the interface language, with one radio button and icon
 * per language. Three parallel arrays hold the text, the VisualConstants language and the icon for
 * each entry, so button i always maps to LANGUAGES[i]. Choosing a button applies the language at
 * once through VisualConstants.setLanguage.
 */
package Quabenex.SwingControls.Preferences;

import Quabenex.Icons.ImageIconRetreiver;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LanguageSettingsDialog extends AbstractDialogPage {
    
    private final JRadioButton BUTTONS[];
    
    public LanguageSettingsDialog() {
        super(Language.AC_Languages_Menu);
        
        // TEXTS, LANGUAGES and ICONS must keep the same length and order: the loops size BUTTONS
        // from TEXTS and LABELS from LANGUAGES, and index all of them with the same i, so a
        // missing entry throws ArrayIndexOutOfBoundsException.
        final String TEXTS[] = {
            Language.AC_Languages_English_Menu_Entry,
            Language.AC_Languages_Italian_Menu_Entry,
        };
        
        final VisualConstants.Languages LANGUAGES[] = { VisualConstants.Languages.en, VisualConstants.Languages.it };
        
        final ImageIcon ICONS[] = {
            ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/en.gif"),
            ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/it.gif"),
        };
        
        JLabel LABELS[] = new JLabel[LANGUAGES.length];
        
        
        // The group keeps the buttons mutually exclusive; only the button whose language equals
        // ChosenLanguage starts selected.
        ButtonGroup group = new ButtonGroup ();
        
        BUTTONS = new JRadioButton[TEXTS.length];
        for (int i=0;i<BUTTONS.length;i++) {
            BUTTONS[i] = new JRadioButton(TEXTS[i],VisualConstants.ChosenLanguage == LANGUAGES[i]);
            group.add(BUTTONS[i]);
            LABELS[i] = new JLabel(ICONS[i]);
        }
        
        JPanel titlePanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
        titlePanel.add(new JLabel (Language.PREF_LanguagePreferencesLabel,JLabel.RIGHT));
        
        JPanel descriptionPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
        descriptionPanel.add(new JLabel (Language.PREF_LanguagePreferencesDescription.replace("${application}", lanraRo.GeneralInfo.appName),JLabel.RIGHT));
        
        // Three rows and two columns give room for three icon and button pairs; with two
        // languages, the four components fill the first two rows and the third row stays empty.
        JPanel buttonsPanel = new JPanel (new GridLayout (3,2,0,5));
        for (int i=0;i<BUTTONS.length;i++) {
            buttonsPanel.add(LABELS[i]);
            buttonsPanel.add(BUTTONS[i]);
            
            // A final copy of i lets each anonymous listener capture its own index rather than the
            // loop variable.
            final int index = i;
            BUTTONS[i].addActionListener(
                new ActionListener () {
                    public void actionPerformed(ActionEvent e) {
                        // Fires on every click, including a click on the already selected button,
                        // which sets the same language again.
                        VisualConstants.setLanguage(LANGUAGES[index]);
                    }
                }
            );
        }
        
        JPanel p = new JPanel ();
        p.setLayout(new BorderLayout (0,20));
        p.add(titlePanel,BorderLayout.NORTH);
        p.add(buttonsPanel,BorderLayout.CENTER);
        p.add(descriptionPanel,BorderLayout.SOUTH);
        
        // A FlowLayout keeps the composed panel at its preferred size rather than stretching it
        // across the page.
        setLayout(new FlowLayout ());
        
        add(p);
    }
    
    public void lazyInitialize() {
    }
    
}
