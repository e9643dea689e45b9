// Stand-in for the commercial JIDE class com.jidesoft.docking.Workspace (not served by any registry),
// written from Quabenex's callers: the panel in the centre of the docking area (it receives the canvas).
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class Workspace extends JPanel {
    Workspace() {
        super(new BorderLayout());
    }
}
