// Stand-in for the commercial JIDE class com.jidesoft.status.StatusBar (not served by any registry), written
// from Quabenex's callers: a one-line bar whose items are laid out left to right, "fix" ones at their own
// width and "vary" ones sharing what is left (jide-oss JideBoxLayout constraints).
package com.jidesoft.status;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
    private boolean autoAddSeparator = true;

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    /** With true, a StatusBarSeparator goes between each item and the one before it. */
    public void setAutoAddSeparator(boolean autoAddSeparator) {
        this.autoAddSeparator = autoAddSeparator;
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        boolean separator = autoAddSeparator && getComponentCount() > 0 && !(comp instanceof StatusBarSeparator);
        if (separator) super.addImpl(new StatusBarSeparator(), JideBoxLayout.FIX, index);
        super.addImpl(comp, constraints, index < 0 || !separator ? index : index + 1);
    }
}
