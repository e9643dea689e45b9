/*
 * Shows the no-more-files warning, with VisualConstants.STARTING_FILES in the message, and a
 * button that opens the buy page in the browser. StandardDialog builds it from the three create
 * methods. OK stores the "don't show again" choice in the shared settings, while Cancel only
 * closes; both hide and dispose the dialog.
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
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NoMoreFilesWarning extends StandardDialog {
    
	/**
	 * Kept so the OK action can update the shared settings.
	 */
	private State state=null;
    public NoMoreFilesWarning(final State state) throws HeadlessException {
        // The cast on null picks the Frame-owner constructor, leaving the dialog with no owner.
        super((Frame)null,Language.warning);
        this.state=state;
		this.setResizable(false);
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner.
        return null;
    }
  
    
    /**
     * Fills the language and username placeholders of the buy address, then hands it to
     * browserLauncher.
     */
    private void BuyMoreKBButtonActionPerformed(ActionEvent evt) {                                           
		ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}",
																							VisualConstants.ChosenLanguage.name()).
																					replace("${username}", VisualConstants.DEFAULT_USER));
		
    }                                          

    @Override
    public JComponent createContentPanel() {
        JPanel panel=new JPanel(new BorderLayout(10,10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10,0, 10));
        // Two equal rows replace the BorderLayout given above: the message and the buy button.
        panel.setLayout(new GridLayout(2,1));
        
        JLabel label=new JLabel(Language.NM_Warning_No_More_Files.replace("${files}", VisualConstants.STARTING_FILES));
        panel.add(label);
        
        JButton BuyMoreKBButton=new JButton();
		BuyMoreKBButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_add.png"));
		BuyMoreKBButton.setText(Language.NM_KiloPixelsStatus_Buy_Button);
		BuyMoreKBButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BuyMoreKBButtonActionPerformed(evt);
			}
		});
		
		panel.add(BuyMoreKBButton);
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JCheckBox checkbox=new JCheckBox();
        // A fixed mnemonic, where the new-version notice takes the first letter of the localised
        // text instead.
        checkbox.setMnemonic('D');
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton,"AFFIRMATIVE");
        buttonPanel.addButton(cancelButton,"CANCEL");
        buttonPanel.addButton(checkbox,"HELP");

        final JCheckBox cc=checkbox;
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {

            public void actionPerformed(ActionEvent e) {
                setDialogResult(StandardDialog.RESULT_AFFIRMED);
                // Written only while still true, so OK can turn the warning off but never back on.
                // A ticked box sets it to false.
                if(state.applicationSettings.showNoMoreFilesWarning)
                	state.applicationSettings.showNoMoreFilesWarning=!cc.isSelected();                
                NoMoreFilesWarning.this.setVisible(false);
                NoMoreFilesWarning.this.dispose();
            }
        });
        
        // Cancel closes without touching the setting, so a tick is dropped when the dialog is
        // cancelled.
        cancelButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {

            public void actionPerformed(ActionEvent e) {
                setDialogResult(StandardDialog.RESULT_CANCELLED);
                NoMoreFilesWarning.this.setVisible(false);
                NoMoreFilesWarning.this.dispose();
            }
        });
       
        checkbox.setText(Language.dontShowAgain);
        checkbox.setSelected(false);

        // Cancel becomes the default cancel action, and OK the default action and default button,
        // so Enter confirms and Escape closes without saving the check-box choice.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;
    }
}
