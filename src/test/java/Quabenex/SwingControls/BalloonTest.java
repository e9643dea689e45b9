/*
 * Checks a tutorial Balloon's close-and-show cycle on the Swing event thread. A frame with a panel
 * is shown, training mode is switched on, and a balloon is attached to the panel at (250, 150).
 * The test finds the close icon in the balloon's components, presses it, and expects the content
 * hidden; after show() it expects it visible again. destroy and dispose run in finally.
 */
package Quabenex.SwingControls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Quabenex.State;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A tutorial balloon over the window: its close icon hides it, and it comes back when shown again (after the delay, or training mode on again). */
class BalloonTest {

    @Test
    void closeIconHidesTheBalloonWhichCanBeShownAgain() throws Exception {
        // invokeAndWait builds and queries every component on the event dispatch thread and holds
        // the test until all of it has run.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            JPanel panel = new JPanel();
            frame.add(panel);
            frame.setSize(500, 400);
            frame.setVisible(true);
            // Called before applicationSettings is read, so State is set up first.
            State.getState();
            State.applicationSettings.setTheTrainingMode(true);
            Balloon balloon = new Balloon(panel, new JLabel("Drop an image here"), 250, 150, 0);
            try {
                JLabel close = closeIcon(balloon.content);
                assertTrue(close != null && close.isShowing());
                // Each mouse listener is called directly with a press at (4, 4), so the balloon
                // reacts before the next assertion runs.
                for (java.awt.event.MouseListener l : close.getMouseListeners())
                    l.mousePressed(new MouseEvent(close, MouseEvent.MOUSE_PRESSED, 0, 0, 4, 4, 1, false));
                assertTrue(!balloon.content.isShowing());
                balloon.show();
                assertTrue(balloon.content.isShowing());
            } finally {
                balloon.destroy();
                frame.dispose();
            }
        });
    }

    /**
     * Depth-first search for the first JLabel whose ImageIcon description ends with croce.png;
     * returns null when none matches.
     */
    private static JLabel closeIcon(Component c) {
        if (c instanceof JLabel && ((JLabel) c).getIcon() instanceof ImageIcon
                && String.valueOf(((ImageIcon) ((JLabel) c).getIcon()).getDescription()).endsWith("croce.png"))
            return (JLabel) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                JLabel l = closeIcon(child);
                if (l != null) return l;
            }
        return null;
    }
}
