// Stand-in for the commercial JIDE interface com.jidesoft.docking.event.DockableFrameDropListener (not served
// by any registry), written from Quabenex's callers: says where a dragged frame may be docked.
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.awt.Component;
import java.util.EventListener;

public interface DockableFrameDropListener extends EventListener {
    boolean isDockingAllowed(DockableFrame dockableFrame, Component dockable, int side);
}
