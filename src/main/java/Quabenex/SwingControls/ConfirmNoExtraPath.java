/*
 * Shows a one-button warning dialog built on the JIDE StandardDialog template. The constructor
 * sets the title and a fixed size, and the framework's create*Panel callbacks supply an empty
 * banner, a message label and a button row. Pressing OK records the dialog result, stores the
 * inverse of the "don't show again" box into the shared State's showNoExtraPath setting, then
 * hides and disposes the window.
 */
package Quabenex.SwingControls;

import Quabenex.State;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmNoExtraPath extends StandardDialog {

	private State state = null;

	public ConfirmNoExtraPath(State state) throws HeadlessException {
		// A null owner frame leaves the dialog without a parent window.
		super((Frame) null, Language.warning);
		this.state = state;
		setResizable(false);
	}

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the dialog without a banner area.
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		JLabel label = new JLabel(Language.confirmNoExtraPath);
		contentPanel.add(label, BorderLayout.CENTER);

		return contentPanel;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		JButton button1 = new JButton();
		final JCheckBox cc = new JCheckBox();
		cc.setMnemonic('D');
		button1.setName("OK");
		buttonPanel.addButton(button1, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cc, ButtonPanel.HELP_BUTTON);

		button1.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
			public void actionPerformed(ActionEvent e) {
				setDialogResult(RESULT_AFFIRMED);
				// The setting is overwritten on every OK press: an unchecked box stores true and a
				// checked one stores false.
				state.applicationSettings.showNoExtraPath = !cc.isSelected();
				ConfirmNoExtraPath.this.setVisible(false);
				ConfirmNoExtraPath.this.dispose();
			}
		});
		cc.setText(Language.dontShowAgain);
		cc.setSelected(false);
		
		// There is no cancel button, so OK is both the dialog's default action and the root pane's
		// default button, and Enter closes the dialog through this same action.
		setDefaultAction(button1.getAction());
		getRootPane().setDefaultButton(button1);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.setSizeConstraint(1);
		return buttonPanel;
	}

}
