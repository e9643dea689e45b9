// Stand-in for the commercial JIDE class com.jidesoft.action.CommandBar (not served by any registry),
// written from Quabenex's callers as a plain Swing tool bar that stays docked where the
// DockableBarManager puts it: side 1 = top, 2 = bottom; bars with the same init index share a row.
package com.jidesoft.action;

import com.jidesoft.action.event.DockableBarEvent;
import com.jidesoft.action.event.DockableBarListener;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JToolBar;

public class CommandBar extends JToolBar {
    private final String key;
    private int initSide = 1;
    private int initIndex;
    private boolean stretch;
    private final List<DockableBarListener> listeners = new ArrayList<DockableBarListener>();

    public CommandBar(String key) {
        this(key, key);
    }

    public CommandBar(String key, String title) {
        this.key = key;
        setFloatable(false);
        setRollover(true);
        setTitle(title);
    }

    public String getKey() {
        return key;
    }

    /** The title a floating bar shows; bars of this stand-in never float. */
    public void setTitle(String title) {
        setName(title);
    }

    public void setInitSide(int side) {
        initSide = side;
    }

    int getInitSide() {
        return initSide;
    }

    public void setInitIndex(int index) {
        initIndex = index;
    }

    int getInitIndex() {
        return initIndex;
    }

    /** Bars are docked horizontally, the only mode the callers ask for. */
    public void setInitMode(int mode) {
    }

    /** Bars stay where the manager put them, so the allowed sides are not consulted. */
    public void setAllowedDockSides(int sides) {
    }

    /** Bars of this stand-in have no close button, so they are never hidden by the user. */
    public void setHidable(boolean hidable) {
    }

    /** A stretched bar takes the rest of its row. */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        revalidate();
    }

    public Dimension getMaximumSize() {
        return stretch ? super.getMaximumSize() : getPreferredSize();
    }

    /** A filler that pushes what follows (nothing, or the bar's end) to the right. */
    public void addExpansion() {
        add(Box.createHorizontalGlue());
    }

    public void addDockableBarListener(DockableBarListener l) {
        listeners.add(l);
    }

    void fireShown(boolean shown) {
        DockableBarEvent event = new DockableBarEvent(this);
        for (DockableBarListener l : new ArrayList<DockableBarListener>(listeners)) {
            if (shown) l.dockableBarShown(event);
            else l.dockableBarHidden(event);
        }
    }
}
