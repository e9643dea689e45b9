/*
 * Warns a demo user with a JIDE StandardDialog whose content holds a message and a button that
 * opens a web address in the browser, and whose button row holds OK, Cancel and a "don't show
 * again" box. The framework calls createContentPanel and createButtonPanel to build the window.
 * Both button actions set the dialog result, then hide and dispose the dialog. Only OK touches the
 * shared State, and it can only clear the showDemoUserWarning flag.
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

public class DemoUserWarning extends StandardDialog {

	private State state = null;

	public DemoUserWarning(State state) throws HeadlessException {
		super((Frame) null, Language.warning);
		this.state = state;
		setResizable(false);
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	/**
	 * Fills the address template's ${language} and ${username} placeholders with the chosen
	 * language's enum name and the default user, then hands the result to the browser launcher.
	 */
	private void BuyMoreKBButtonActionPerformed(ActionEvent evt) {

		ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}", VisualConstants.ChosenLanguage.name()).replace("${username}", VisualConstants.DEFAULT_USER));
	}

	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		// This replaces the BorderLayout passed above, so its 10-pixel gaps are not used; the
		// label and the button each get one of two equal rows.
		contentPanel.setLayout(new GridLayout(2,1));
		JLabel label = new JLabel(Language.NM_Warning_Demo_User);
		contentPanel.add(label);
		
		final JButton BuyMoreKBButton=new JButton();
		BuyMoreKBButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_add.png"));
		BuyMoreKBButton.setText(Language.NM_KiloPixelsStatus_Buy_Button);
		BuyMoreKBButton.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				BuyMoreKBButtonActionPerformed(evt);
			}
		});
		contentPanel.add(BuyMoreKBButton);
		return contentPanel;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		JButton button1 = new JButton();
		JButton button2 = new JButton();
		final JCheckBox cc = new JCheckBox();
		cc.setMnemonic('D');
		button1.setName("OK");
		button2.setName("CANCEL");
		buttonPanel.addButton(button1, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(button2, ButtonPanel.CANCEL_BUTTON);
		buttonPanel.addButton(cc, ButtonPanel.HELP_BUTTON);

		button1.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
			public void actionPerformed(ActionEvent e) {
				setDialogResult(RESULT_AFFIRMED);
				// The flag is only ever cleared here. If it is already false it stays false, and
				// if it is true it becomes false only when the box is checked.
				if(state.applicationSettings.showDemoUserWarning)
					state.applicationSettings.showDemoUserWarning=!cc.isSelected();
				DemoUserWarning.this.setVisible(false);
				DemoUserWarning.this.dispose();
			}
		});
		button2.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {
			public void actionPerformed(ActionEvent e) {
				// Cancel leaves the setting untouched, whatever the check box shows.
				setDialogResult(RESULT_CANCELLED);
				DemoUserWarning.this.setVisible(false);
				DemoUserWarning.this.dispose();
			}
		});
		cc.setText(Language.dontShowAgain);
		cc.setSelected(false);
		
		// Cancel is registered as the dialog's default cancel action, and OK is registered as both
		// the default action and the Enter button.
		setDefaultCancelAction(button2.getAction());
		setDefaultAction(button1.getAction());
		getRootPane().setDefaultButton(button1);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.setSizeConstraint(1);
		return buttonPanel;
	}

}
