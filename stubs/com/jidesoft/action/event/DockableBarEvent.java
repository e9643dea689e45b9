// Stand-in for the commercial JIDE class com.jidesoft.action.event.DockableBarEvent (not served by any registry),
// written from Quabenex's callers: the event a CommandBar hands to its DockableBarListeners.
package com.jidesoft.action.event;

import com.jidesoft.action.CommandBar;

import java.util.EventObject;

public class DockableBarEvent extends EventObject {
    public DockableBarEvent(CommandBar bar) {
        super(bar);
    }
}
