// Stand-in for the commercial JIDE class com.jidesoft.action.CommandMenuBar (not served by any registry),
// written from Quabenex's callers: the main window's ordinary menu bar.
package com.jidesoft.action;

import javax.swing.JMenuBar;

public class CommandMenuBar extends JMenuBar {
}
