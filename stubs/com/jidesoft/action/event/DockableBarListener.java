// Stand-in for the commercial JIDE interface com.jidesoft.action.event.DockableBarListener (not served by any
// registry), written from Quabenex's callers (MainFrame implements exactly these methods).
package com.jidesoft.action.event;

import java.util.EventListener;

public interface DockableBarListener extends EventListener {
    void dockableBarAdded(DockableBarEvent event);

    void dockableBarRemoved(DockableBarEvent event);

    void dockableBarShown(DockableBarEvent event);

    void dockableBarHidden(DockableBarEvent event);

    void dockableBarHoriDocked(DockableBarEvent event);

    void dockableBarVertDocked(DockableBarEvent event);

    void dockableBarFloating(DockableBarEvent event);
}
