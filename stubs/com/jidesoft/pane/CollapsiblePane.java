// Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePane (not served by any registry),
// written from Quabenex's callers: a titled section (icon and title in a header) whose content folds away
// and comes back, by the caller or by a click on the header.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CollapsiblePane extends JPanel {
    private final JButton header = new JButton();
    private Container contentPane = new JPanel();
    private boolean collapsed;

    public CollapsiblePane() {
        super(new BorderLayout());
        header.setHorizontalAlignment(SwingConstants.LEADING);
        header.setFocusable(false);
        header.addActionListener(e -> setCollapsed(!collapsed));
        add(header, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }

    public void setTitle(String title) {
        header.setText(title);
    }

    public void setIcon(Icon icon) {
        header.setIcon(icon);
    }

    public void setContentPane(Container content) {
        remove(contentPane);
        contentPane = content;
        contentPane.setVisible(!collapsed);
        add(contentPane, BorderLayout.CENTER);
        revalidate();
    }

    /** An emphasized pane has a bold title. */
    public void setEmphasized(boolean emphasized) {
        header.setFont(header.getFont().deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
    }

    /** Header look of JIDE's styles; this stand-in has one header look. */
    public void setStyle(int style) {
    }

    public void collapse(boolean collapse) {
        setCollapsed(collapse);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}
