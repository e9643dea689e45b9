// Stand-in for the commercial JIDE class com.jidesoft.status.StatusBarItem (not served by any registry),
// written from Quabenex's callers: a status bar cell whose width can be fixed.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class StatusBarItem extends JPanel {
    private int preferredWidth = -1;

    protected StatusBarItem() {
        super(new BorderLayout());
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (preferredWidth >= 0) d.width = preferredWidth;
        return d;
    }
}
