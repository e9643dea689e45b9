// Stand-in for the commercial JIDE class com.jidesoft.docking.DockableFrame (not served by any registry),
// written from Quabenex's callers: a side panel with a title bar (icon, title, close button) above the
// component added to it. The DockingManager places it, shows it and hides it.
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class DockableFrame extends JPanel {
    private final String key;
    private final DockContext context = new DockContext();
    private final JLabel titleLabel;
    private final JButton closeButton = new JButton("\u00d7");
    private final List<DockableFrameListener> listeners = new ArrayList<DockableFrameListener>();
    DockingManager dockingManager;
    boolean unavailable;
    boolean shownBeforeUnavailable;

    public DockableFrame(String key, Icon icon) {
        super(new BorderLayout());
        this.key = key;
        titleLabel = new JLabel(key, icon, JLabel.LEADING);
        JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setBackground(UIManager.getColor("InternalFrame.activeTitleBackground"));
        titleBar.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        closeButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
        closeButton.setFocusable(false);
        closeButton.addActionListener(e -> dockingManager.hideFrame(getKey()));
        titleBar.add(closeButton, BorderLayout.EAST);
        titleBar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showTitleMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showTitleMenu(e);
            }
        });
        super.addImpl(titleBar, BorderLayout.NORTH, -1);
        setBorder(BorderFactory.createEtchedBorder());
    }

    private void showTitleMenu(MouseEvent e) {
        if (!e.isPopupTrigger() || dockingManager == null) return;
        JPopupMenu menu = new JPopupMenu();
        JMenuItem hide = new JMenuItem(UIManager.getString("InternalFrame.closeButtonToolTip"));
        hide.addActionListener(a -> dockingManager.hideFrame(getKey()));
        menu.add(hide);
        if (dockingManager.popupMenuCustomizer != null)
            dockingManager.popupMenuCustomizer.customizePopupMenu(menu, dockingManager, this, false);
        if (menu.getComponentCount() > 0) menu.show(e.getComponent(), e.getX(), e.getY());
    }

    public String getKey() {
        return key;
    }

    public DockContext getContext() {
        return context;
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /** Bit 1: the close button. */
    public void setAvailableButtons(int buttons) {
        closeButton.setVisible((buttons & 1) != 0);
    }

    /** Frames stay docked at their side: no tab docking, auto-hide, sliding or maximizing in this stand-in. */
    public void setTabDockAllowed(boolean allowed) {
    }

    /**
     * The tab title is ignored in this stub, whereas in JIDE it is the text shown on the frame's
     * tab when frames are tabbed together.
     */
    public void setTabTitle(String title) {
    }

    public void setSlidingAutohide(boolean sliding) {
    }

    public void setAutohidable(boolean autohidable) {
    }

    public void setMaximizable(boolean maximizable) {
    }

    public void addDockableFrameListener(DockableFrameListener l) {
        listeners.add(l);
    }

    void fire(int what) {
        DockableFrameEvent event = new DockableFrameEvent(this);
        for (DockableFrameListener l : new ArrayList<DockableFrameListener>(listeners)) {
            switch (what) {
                case 0: l.dockableFrameAdded(event); break;
                case 1: l.dockableFrameShown(event); break;
                default: l.dockableFrameHidden(event); break;
            }
        }
    }
}
