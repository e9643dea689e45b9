// Stand-in for the commercial JIDE class com.jidesoft.status.ProgressStatusBarItem (not served by any
// registry), written from Quabenex's callers: a status bar cell with an icon and a progress bar
// (showProgress), which turns back to its (empty) status text once the progress reaches 100 (showStatus).
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends StatusBarItem {
    private final CardLayout cards = new CardLayout();
    private final JPanel body = new JPanel(cards);
    private final JLabel iconLabel = new JLabel();
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final javax.swing.border.Border barBorder = progressBar.getBorder();

    public ProgressStatusBarItem() {
        JPanel progress = new JPanel(new BorderLayout());
        progress.setOpaque(false);
        progress.add(iconLabel, BorderLayout.WEST);
        progress.add(progressBar, BorderLayout.CENTER);
        body.setOpaque(false);
        body.add(new JLabel(), "status");
        body.add(progress, "progress");
        add(body, BorderLayout.CENTER);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
        if (progress >= 100) showStatus();
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setProgressIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    /** The space, in pixels, kept around the progress bar. */
    public void setProgressBarWidth(int width) {
        progressBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(width, width, width, width), barBorder));
    }

    /** This stand-in keeps no history of status texts. */
    public void setMaxNumberOfHistoryItems(int max) {
    }

    public void showProgress() {
        cards.show(body, "progress");
    }

    public void showStatus() {
        cards.show(body, "status");
    }
}
