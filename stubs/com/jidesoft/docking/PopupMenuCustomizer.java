// Stand-in for the commercial JIDE interface com.jidesoft.docking.PopupMenuCustomizer (not served by any
// registry), written from Quabenex's callers: edits the menu a right click on a frame's title bar shows.
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {
    void customizePopupMenu(JPopupMenu popupMenu, DockingManager dockingManager, DockableFrame dockableFrame, boolean vertical);
}
