// Stand-in for the commercial JIDE class com.jidesoft.status.LabelStatusBarItem (not served by any registry),
// written from Quabenex's callers: a status bar cell showing an icon and a text.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LabelStatusBarItem extends StatusBarItem {
    private final JLabel label = new JLabel();

    public LabelStatusBarItem() {
        add(label, BorderLayout.CENTER);
    }

    public LabelStatusBarItem(String name) {
        this();
        setName(name);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    public void setAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    public void setHorizontalAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (label != null) label.setForeground(fg);
    }

    /** The label inside the cell. */
    public Component getComponent() {
        return label;
    }
}
