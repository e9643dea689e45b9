// Stand-in for the commercial JIDE class com.jidesoft.status.StatusBarSeparator (not served by any registry),
// written from Quabenex's callers: a thin vertical line between status bar items.
package com.jidesoft.status;

import javax.swing.JSeparator;

public class StatusBarSeparator extends JSeparator {
    public StatusBarSeparator() {
        super(VERTICAL);
    }
}
