// Stand-in for the commercial JIDE class com.jidesoft.docking.DockContext (not served by any registry),
// written from Quabenex's callers: where a DockableFrame starts. Mode 0 = starts hidden (the log panel,
// whose View item starts unchecked), any other mode = starts docked; side 1 north, 2 south, 4 east, 8 west;
// frames of one side are stacked by ascending index.
package com.jidesoft.docking;

public class DockContext {
    int initMode = 1;
    int initSide = 4;
    int initIndex;

    public void setInitMode(int mode) {
        initMode = mode;
    }

    public void setInitSide(int side) {
        initSide = side;
    }

    public void setInitIndex(int index) {
        initIndex = index;
    }
}
