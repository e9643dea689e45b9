/*
 * Shows a non-resizable dialog with an icon and text from the Language send-track entries, plus a
 * checkbox and a single confirming button. Confirming marks the result affirmed, stores the
 * checkbox state through VisualConstants.setSendTrack, then hides and disposes the dialog.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SendTrackDialog extends StandardDialog {
    /**
     * A hidden frame that serves only as the dialog owner, so the dialog picks up its icon. The
     * static block loads the icon once.
     */
    private static final JFrame onlyForIcon = new JFrame();

    static {
        onlyForIcon.setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/pavone16.png"));
    }

    public SendTrackDialog() throws HeadlessException {
        super(onlyForIcon, Language.AC_Dialog_Send_Track_Title);
        setResizable(false);
    }

    public JComponent createBannerPanel() {
        // Returning null leaves StandardDialog without a banner area.
        return null;
    }

    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JLabel icon = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
        JLabel label = new JLabel(Language.AC_Dialog_Send_Track);
        JPanel internal = new JPanel(new BorderLayout(1, 1));
        internal.add(icon, BorderLayout.WEST);
        panel.add(internal, BorderLayout.NORTH);
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        final JButton okButton = new JButton();
        final JCheckBox checkBox = new JCheckBox();
        okButton.setName("OK");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        // The checkbox goes in the panel's help-button slot, apart from the OK button.
        buttonPanel.addButton(checkBox, ButtonPanel.HELP_BUTTON);
        final JCheckBox sendCheckBox = checkBox;
        // Records the affirmed result and the checkbox choice, which starts unchecked, before
        // hiding and disposing the dialog.
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_AFFIRMED);
                VisualConstants.setSendTrack(sendCheckBox.isSelected());
                setVisible(false);
                dispose();
            }
        });
        okButton.setText(Language.WZ_Button_Next);
        checkBox.setText(Language.AC_Dialog_Send_Track_Question);
        checkBox.setMnemonic(Language.AC_Dialog_Send_Track_Question.charAt(0));
        checkBox.setSelected(false);
        checkBox.setFont(new Font("Dialog", Font.BOLD, 14));
        // The dialog's default action and the root pane's default button both point at OK, so
        // Enter confirms.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;
    }

}
