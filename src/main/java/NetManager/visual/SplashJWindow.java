/*
 * Shows a splash window that stacks a SplashPanel under a VersionCanvas, with a progress bar
 * below, then hides and disposes it when the panel is clicked or after a fixed pause timed on a
 * background thread. The progress bar and its step counter are static, so all instances share them
 * and any code can call nextStep while the splash is up.
 */
package NetManager.visual;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * This class provides a simple   splashwindow to use
 */

public class SplashJWindow extends JWindow {
    
    /**
     * This instantiates the logic of the splashscreen and shows  it by creating and 
     * activating a thread that will  sleep for the required time
     */
    public SplashJWindow(Frame f) {
        super(f);
        setAlwaysOnTop(false);

        this.getRootPane().putClientProperty("Window.alpha", new Float(0.85));

        initProgressbar();

        JLayeredPane layeredPane = new JLayeredPane();
        // The extra two pixels on each side match the 480 by 334 bounds given to the splash panel
        // below.
        layeredPane.setPreferredSize(new Dimension(478 + 2, 332 + 2));

        // Content	            
        SplashPanel sp = new SplashPanel();
        VersionCanvas canvas = new VersionCanvas();
        sp.setBounds(0, 0, 480, 334);
        canvas.setBounds(325, 300, 100, 30);
        layeredPane.add(sp, 1);
        // Position 0 is painted last, so the canvas is drawn over the panel.
        layeredPane.add(canvas, 0);
        getContentPane().add(layeredPane, BorderLayout.CENTER);

        // Progressbar
        getContentPane().add(progressBar, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);//center it

        sp.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                SplashJWindow.this.setVisible(false);
                SplashJWindow.this.dispose();
            }
        });


        final long pause = VisualConstants.SPLASHSCREEN_VISUALIZATION_TIME;

        final Runnable closerRunner = new Runnable() {

            public void run() {
                setVisible(false);
                dispose();
            }
        };
        Runnable waitRunner = new Runnable() {

            public void run() {
                try {
                    Thread.sleep(pause);
                    // invokeAndWait runs the closer on the event dispatch thread; if sleep is
                    // interrupted, the closer is skipped and the window stays until clicked.
                    SwingUtilities.invokeAndWait(closerRunner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Shown before the thread starts, so the pause is counted from display.
        setVisible(true);

        Thread splashThread = new Thread(waitRunner, "SplashThread");
        splashThread.start();

    }
    private static final JProgressBar progressBar = new JProgressBar();
    private static int n = 0;

    public static void initProgressbar() {
        progressBar.setMinimum(1);
        progressBar.setMaximum(20);
        progressBar.setValue(1);
        progressBar.setBorderPainted(true);
        progressBar.setIndeterminate(false);
        progressBar.setStringPainted(true);
    }

    public static void nextStep(String text) {
        // With a range of 1 to 20, the first call sets 1 and the twentieth fills the bar; later
        // values are clamped to 20 by the bar's model.
        progressBar.setValue(++n);
        progressBar.setString(text);
        progressBar.repaint();
    }
}
