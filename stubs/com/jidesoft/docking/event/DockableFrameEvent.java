// Stand-in for the commercial JIDE class com.jidesoft.docking.event.DockableFrameEvent (not served by any
// registry), written from Quabenex's callers.
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

public class DockableFrameEvent extends EventObject {
    public DockableFrameEvent(DockableFrame frame) {
        super(frame);
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
