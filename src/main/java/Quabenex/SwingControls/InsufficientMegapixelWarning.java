/*
 * Shows a warning dialog that the user's megapixels are below the starting amount, with a button
 * that opens a purchase page in the browser and an OK button that closes the dialog. The base
 * dialog builds itself from the banner, content and button panels that the three create methods
 * return.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Warning to display when user's megapixel residue is lower than
 * STARTING_MEGAPIXELS.
 */
public class InsufficientMegapixelWarning extends StandardDialog{

    private State state = null;


    public InsufficientMegapixelWarning(State state) throws HeadlessException {
        // The null owner is cast to Frame so the call picks the Frame constructor overload rather
        // than being ambiguous.
        super((Frame)null, Language.warning);
        this.state=state;
        this.setResizable(false);
    }

    public javax.swing.JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner area.
        return null;
    }

    private void BuyMoreKBButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The chosen language's name and the default user are put into the ${language} and
        // ${username} placeholders of the purchase address before the browser is launched.
        lanraRo.ApplicationConstants.browserLauncher(lanraRo.ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS
                .replace("${language}",VisualConstants.ChosenLanguage.name())
                .replace("${username}", VisualConstants.DEFAULT_USER));
    }

    public javax.swing.JComponent createContentPanel() {
        JPanel panel = new JPanel (new java.awt.BorderLayout(10,10));
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,0,10));

        // This grid replaces the border layout set at construction, so the label and the button
        // each take one of two equal rows.
        panel.setLayout(new java.awt.GridLayout(2, 1));
        JLabel label = new JLabel(Language.NM_Warning_Insufficient_Megapixels.replace("${megapixels}", VisualConstants.STARTING_MEGAPIXELS));
        panel.add(label);

        JButton BuyMoreKBButton = new JButton();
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
        ButtonPanel buttonPanel = new ButtonPanel();
        JButton okButton = new JButton();
        okButton.setName("OK");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
            public void actionPerformed(ActionEvent e) {
                // A result of 0 records that the dialog was closed through OK, before it is hidden
                // and its resources released.
                InsufficientMegapixelWarning.this.setDialogResult(0);
                InsufficientMegapixelWarning.this.setVisible(false);
                InsufficientMegapixelWarning.this.dispose();
            }
        });
        // Registering OK as both the default action and the root pane's default button lets Enter
        // close the dialog.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;


    }
}
