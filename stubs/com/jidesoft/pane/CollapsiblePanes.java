// Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePanes (not served by any registry),
// written from Quabenex's callers: CollapsiblePanes stacked top to bottom, with a filler below the last.
package com.jidesoft.pane;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {
    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Takes the space below the panes, so they keep their own heights at the top. */
    public void addExpansion() {
        add(Box.createVerticalGlue());
    }

    /** Panes sit edge to edge here; the caller's gap (-1) asks for no space between them. */
    public void setGap(int gap) {
    }
}
