/*
 * Shows short status messages in a status bar label, trimming long ones.
 */
package Quabenex.SwingControls;

import com.jidesoft.status.LabelStatusBarItem;

public class InternalEventsLabelController {

    private LabelStatusBarItem label;

    public InternalEventsLabelController(LabelStatusBarItem label) {
        this.label = label;
    }

    public synchronized void write(String text) {
        try {
            // long messages show only their last 25 characters
            String temp = text.length() > 25 ? "..." + text.substring(text.length() - 25) : text;
            label.setText(temp);
            label.repaint();
        } catch (Exception ex) {
        }
    }
}
