/*
 * Shows a fixed-size warning dialog with a localized message that has a starting megapixel figure
 * filled in, and a button that opens a purchase page in the browser. The StandardDialog base class
 * builds the dialog from the three create methods: no banner, then the two-row content panel, then
 * a button panel with OK, Cancel and a don't-show-again checkbox. Pressing OK is the only path
 * that writes back to the shared State. It clears the showFewMegapixelWarning setting when the
 * checkbox is ticked.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.Language;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FewMegapixelWarning extends StandardDialog{    
    /**
     * Shared application state; only the OK handler reads and updates its applicationSettings.
     */
    private State state;    
    
    public FewMegapixelWarning(State applicationState) throws java.awt.HeadlessException {
        // No owner frame is passed, so the dialog is not tied to a parent window; the Dialog
        // constructor throws HeadlessException where no display is available.
        super((Frame)null, Language.warning);
        state=applicationState;
        setResizable(false);
    }
    
    public JComponent createBannerPanel() {
        // Returning null supplies no banner, so the dialog shows only the content and button
        // panels.
        return null;
    }
       
    private void BuyMoreKBButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Fills in the address template. String.replace swaps every ${language} for the chosen
        // language's enum name and every ${username} for the default user, and the finished
        // address then goes to the browser launcher.
        String connectAddress = ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}",VisualConstants.ChosenLanguage.name());        
        connectAddress = connectAddress.replace("${username}",VisualConstants.DEFAULT_USER);    
        ApplicationConstants.browserLauncher(connectAddress);
    }
    
    public JComponent createContentPanel() {        
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        // The grid set next replaces this layout, so of these settings only the border's 10-pixel
        // padding on top, left and right (none at the bottom) stays in effect.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        // Two rows of equal height: the message label above and the buy button below.
        panel.setLayout(new GridLayout(2, 1));
        JLabel label = new JLabel(Language.NM_Warning_Few_Megapixels.replace("${megapixels}", VisualConstants.STARTING_MEGAPIXELS));
        panel.add(label);                    
        JButton BuyMoreKBButton = new javax.swing.JButton();
        BuyMoreKBButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_add.png"));
        BuyMoreKBButton.setText(Language.NM_KiloPixelsStatus_Buy_Button);
        BuyMoreKBButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    BuyMoreKBButtonActionPerformed(evt);
                }
            });
        panel.add(BuyMoreKBButton);                
        return panel;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel p = new ButtonPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        final JCheckBox checkbox=new javax.swing.JCheckBox();
        checkbox.setMnemonic('D');
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        p.addButton(okButton, "AFFIRMATIVE");
        p.addButton(cancelButton, "CANCEL");
        p.addButton(checkbox, "HELP");                
        // OK records the affirmed result, then hides and disposes the dialog.
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
                public void actionPerformed(ActionEvent e) {
                    setDialogResult(RESULT_AFFIRMED);
                    // The setting can only go from true to false here: once it is off, OK never
                    // turns it back on, and Cancel leaves it untouched even when the box is
                    // ticked.
                    if(state.applicationSettings.showFewMegapixelWarning) {
                        state.applicationSettings.showFewMegapixelWarning = !checkbox.isSelected();
                    }                                            
                    setVisible(false);
                    dispose();
                }
        });
        cancelButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {
                public void actionPerformed(ActionEvent e) {
                    setDialogResult(RESULT_CANCELLED);
                    setVisible(false);
                    dispose();
                }
        });
        checkbox.setText(Language.dontShowAgain);

        checkbox.setSelected(false);
        // These calls read the actions installed above, so they must come after setAction; called
        // earlier, they would get null.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.setSizeConstraint(1);        
        return p;
    }
}
