/*
 * Shows a modal, borderless 500x55 dialog centered on its parent, with the given message above an
 * indeterminate progress bar.
 */
package Quabenex.SwingControls;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class WaitingDialog extends JDialog {

    private JProgressBar progressBar;

    public WaitingDialog(Frame parent, String message) {
        super(parent);
        // Being modal, showing it blocks the calling code until the dialog is hidden or disposed.
        setModal(true);
        setResizable(false);
        setUndecorated(true);
        setSize(500, 55);
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(new TitledBorder(""));
        p.add(new JLabel(message, SwingConstants.CENTER), BorderLayout.NORTH);
        p.add(progressBar, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(p);
        // Called after setSize, so centering uses the final 500x55 size.
        setLocationRelativeTo(parent);
    }
}
