// Stand-in for the commercial JIDE class com.jidesoft.action.DefaultDockableBarDockableHolder (not served by
// any registry), written from Quabenex's callers: the main JFrame. Its content pane is a BorderLayout with the
// top tool-bar rows in the north and, in the centre, the docking area (workspace with the side panels) above
// the bottom tool-bar rows; the page end stays free for the caller's status bar.
package com.jidesoft.action;

import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.LayoutPersistence;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DefaultDockableBarDockableHolder extends JFrame {
    private final DockableBarManager dockableBarManager = new DockableBarManager();
    private final DockingManager dockingManager = new DockingManager(this);
    private final LayoutPersistence layoutPersistence = new LayoutPersistence(this);

    public DefaultDockableBarDockableHolder() {
        getContentPane().setLayout(new BorderLayout());
        JPanel centre = new JPanel(new BorderLayout());
        centre.add(dockingManager.getMainContainer(), BorderLayout.CENTER);
        centre.add(dockableBarManager.bottom, BorderLayout.SOUTH);
        getContentPane().add(dockableBarManager.top, BorderLayout.NORTH);
        getContentPane().add(centre, BorderLayout.CENTER);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }
}
