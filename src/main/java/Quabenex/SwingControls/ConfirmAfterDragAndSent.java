/*
 * A warning dialog with a message, an OK button and a checkbox for not showing it again. Pressing
 * OK stores the inverse of the checkbox in state.applicationSettings.showAfterDragAndSent, sets
 * the dialog result to 0, then hides and disposes the dialog. It has no owner frame and cannot be
 * resized, and StandardDialog assembles it from the banner, content and button panels returned
 * here.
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

public class ConfirmAfterDragAndSent extends StandardDialog {

    private State state = null;

    public ConfirmAfterDragAndSent(State state) throws HeadlessException {
        super((Frame) null, Language.warning);

        this.state = state;
        setResizable(false);
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        // Pads the top, left and right by 10 pixels and leaves no padding at the bottom, where the
        // button panel's own border follows.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JLabel label = new JLabel(Language.confirmAfterPaintAndSent);
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }

    /**
     * @see com.jidesoft.dialog.StandardDialog#createButtonPanel()
     */
    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        final JButton okButton = new JButton();
        final JCheckBox checkbox = new JCheckBox();
        checkbox.setMnemonic('D');
        okButton.setName("OK");

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        // The checkbox takes the help-button slot of the panel, apart from the affirmative OK
        // button.
        buttonPanel.addButton(checkbox, ButtonPanel.HELP_BUTTON);

        final JCheckBox cc = checkbox;
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {

            public void actionPerformed(ActionEvent e) {
                setDialogResult(0);
                // A ticked box stores false, so the flag turns off when the user asks not to see
                // the dialog again.
                state.applicationSettings.showAfterDragAndSent = !cc.isSelected();
                setVisible(false);
                dispose();
            }
        });

        checkbox.setText(Language.dontShowAgain);
        checkbox.setSelected(false);

        // OK is both the default action and the root pane's default button, so pressing Enter
        // confirms.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);

        return buttonPanel;
    }
}
