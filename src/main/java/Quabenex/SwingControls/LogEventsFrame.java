/*
 * Shows a read-only, scrolling text log in its own window. The rest of the program feeds it
 * through log, which stamps each entry with the current date and time, or through log_verbatim,
 * which appends text unchanged. Both append while holding a lock on the text area and then move
 * the caret to the end, so the newest text stays in view. getPanel hands out the inner panel, so
 * the same log view can be placed inside another container.
 */
package Quabenex.SwingControls;

import Quabenex.State;

import lanraRo.Language;

import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 Frame where to log all processing operations.
 */
public class LogEventsFrame extends JFrame {

    private State state;

    private JPanel jPanel1;
    private JTextArea logArea;
    private JScrollPane logAreaScroll;

    public LogEventsFrame() {
        initComponents();
        setTitle(Language.LogEvents);        
        // Overrides the EXIT_ON_CLOSE set inside initComponents, so closing this window does not
        // end the program; this line must stay after the initComponents call.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        state = State.getState();
    }

    public JPanel getPanel() {
        return jPanel1;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        logAreaScroll = new JScrollPane();
        logArea = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        logAreaScroll.setAutoscrolls(true);

        logArea.setColumns(20);
        logArea.setEditable(false);
        logArea.setFont(new java.awt.Font("Arial", 0, 10));
        logArea.setRows(5);
        logAreaScroll.setViewportView(logArea);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(logAreaScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(logAreaScroll)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     Logs a text to the frame, printing also the current time and date.
     @param message text to log.
     */
    public void log(String message) {
        // Entries take the form "[<date>]message" with no space after the bracket and no line
        // break added, so callers supply any newline themselves.
        String entry = "[" + (new Date()).toString() + "]" + message;

        synchronized (logArea) {
            logArea.append(entry);
            // Moving the caret to the end of the text makes the scroll pane follow the latest
            // entry.
            logArea.setCaretPosition(logArea.getText().length());
        }
    }

    /**
     Logs a text to the frame.
     @param text text to log.
     */
    public void log_verbatim(String text) {
        synchronized (logArea) {
            logArea.append(text);
            logArea.setCaretPosition(logArea.getText().length());
        }
    }
}
