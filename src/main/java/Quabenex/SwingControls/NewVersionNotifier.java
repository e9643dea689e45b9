/*
 * Shows a non-modal, always-on-top notice that a new version of the application is available, with
 * a clickable label that opens the download page in the browser. StandardDialog builds the dialog
 * from the three create methods: no banner, a three-row message panel and an OK button beside a
 * "don't show again" check box. The OK action writes that choice back into the shared application
 * settings, then hides and disposes the dialog.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.GeneralInfo;
import lanraRo.Language;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NewVersionNotifier extends StandardDialog {

	/**
	 * A frame that is never shown and serves only as the dialog's owner, so the dialog picks up
	 * the icon set on it in the static block.
	 */
	private final static JFrame onlyForIcon=new JFrame();
	static{
		onlyForIcon.setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/pavone16.png"));
	}
    
	private State state=null;
    /**
     * Keeps state so that the OK action can update its settings later.
     */
    public NewVersionNotifier(final State state) throws HeadlessException {
        super(onlyForIcon,Language.warning);
        this.state=state;
		this.setResizable(false);
		this.setModal(false);
        this.setAlwaysOnTop(true);
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner.
        return null;
    }
    
    /**
     * Opens the download page with the chosen language's enum name put in place of the language
     * placeholder.
     */
    private void DownloadLabelMouseClicked(MouseEvent e) {
		ApplicationConstants.browserLauncher("http://www.photoshare.example/${language}/download.html".replace("${language}",
								 VisualConstants.ChosenLanguage.name()).
							 replace("${username}",VisualConstants.DEFAULT_USER));
	}


    @Override
    public JComponent createContentPanel() {
        JPanel panel=new JPanel(new BorderLayout(10,10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10,0, 10));
        // The grid replaces the BorderLayout given above, giving three equal rows: the message, a
        // blank spacer and the download label.
        panel.setLayout(new GridLayout(3,1));

        JLabel label=new JLabel(Language.AC_NewVersion_Message.replace("${application}", GeneralInfo.appName));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(label);
        
        panel.add(new JLabel(" "));
        
        JLabel DownloadLabel=new JLabel();
		DownloadLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone16.png"));
		DownloadLabel.setText(Language.AC_NewVersion_Download_Label.replace("${application}", GeneralInfo.appName));
		DownloadLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Only a click does anything; the other mouse events are empty, so the label behaves like
		// a link.
		DownloadLabel.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				DownloadLabelMouseClicked(e);
			}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
		});
		panel.add(DownloadLabel);
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        JButton okButton = new JButton();
        JCheckBox checkbox=new JCheckBox();
        // The mnemonic is the first character of the localised check-box text, so that text must
        // not be empty.
        checkbox.setMnemonic(Language.dontShowAgain.charAt(0));
        okButton.setName("OK");
        buttonPanel.addButton(okButton,"AFFIRMATIVE");
        buttonPanel.addButton(checkbox,"HELP");

        final JCheckBox cc=checkbox;
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {

            public void actionPerformed(ActionEvent e) {
                setDialogResult(StandardDialog.RESULT_AFFIRMED);
                // The setting is written only while it is still true, so once the notice is turned
                // off a later OK cannot turn it back on. A ticked box sets it to false.
                if(state.applicationSettings.showNewVersionNotifier)
                	state.applicationSettings.showNewVersionNotifier=!cc.isSelected();                
                NewVersionNotifier.this.setVisible(false);
                NewVersionNotifier.this.dispose();
            }
        });
        
        
        checkbox.setText(Language.dontShowAgain);
        checkbox.setSelected(false);

        // OK is both the dialog's default action and the root pane's default button, so Enter
        // confirms.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;
    }
}
