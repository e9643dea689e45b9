/*
 * Shows a frame with a read-only list of job ids and a text field where the user types the id of
 * the job to remove. The kill button copies the typed text into idToKill and hides the caller
 * component. The cancel button sets idToKill to null and hides the caller. The list is filled from
 * outside through setText, and idToKill is the only result the frame exposes.
 */
package NetManager.visual;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class is a simple frame to choose among a set of  jobs where is required to select one to remove
 */
public class JobChooser extends JFrame {

    /**
     * Holds the result of the last button press: the field text after kill, null after cancel. It
     * is also null before either button has been pressed.
     */
    public String idToKill;
    /**
     * The component that both buttons hide. It may be a window other than this frame.
     */
    private Component caller;


    public JobChooser(Component caller) {
        initComponents();
        this.caller = caller;
        // This runs after initComponents has already set the size to 685 by 325, so the current
        // size does not change. It only matters to a later pack or a layout that reads the
        // preferred size.
        this.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    public JobChooser() {
        initComponents();
        // With no caller given, the frame itself is the caller, so both buttons close this
        // chooser.
        this.caller = this;
        this.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    /**
     * Replaces the whole list text. The area is read-only, so this is the only way its content
     * changes.
     */
    public void setText(String ids) {
        jobLister.setText(ids);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jobLister = new JTextArea();
        id = new JTextField();
        jLabel1 = new JLabel();
        killJob = new JButton();
        cancelKillJob = new JButton();

        jPanel1.setBorder(BorderFactory.createTitledBorder("Choose the job "));

        // Rows from the list cannot be edited or used as input; the id must be typed into the
        // field.
        jobLister.setEditable(false);
        jobLister.setRows(5);
        jScrollPane1.setViewportView(jobLister);

        // Pressing Enter in the field fires this listener, but its handler is empty. Only the kill
        // button stores the id.
        id.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                idActionPerformed(evt);
            }
        });

        jLabel1.setText("Please insert the job ID");

        killJob.setText("kill task");
        killJob.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                killJobActionPerformed(evt);
            }
        });

        cancelKillJob.setText("cancel");
        cancelKillJob.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelKillJobActionPerformed(evt);
            }
        });

        // Horizontally, the list starts at a preferred width of 483 and takes any extra width,
        // with the label, field and buttons stacked in a column to its right. Vertically, a gap of
        // at least 168 that can grow pushes the buttons to the bottom.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(21, 21, 21))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(killJob, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelKillJob, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(id)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(id, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 168, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelKillJob)
                    .add(killJob))
                .addContainerGap())
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sets the initial window size, since the frame is never packed here.
        setSize(new Dimension(685, 325));
    }

    private void idActionPerformed(ActionEvent evt) {

    }

    private void killJobActionPerformed(ActionEvent evt) {
        if (id.getText() != null) {
            // The text is stored as typed, with no trimming or check that it matches a listed id.
            idToKill = id.getText();
        } else {
            idToKill = null;
        }
        // The caller is hidden, not disposed, so the same chooser can be shown again with its last
        // input still in place.
        caller.setVisible(false);
    }

    private void cancelKillJobActionPerformed(ActionEvent evt) {
        idToKill = null;
        caller.setVisible(false);
    }

    private JButton cancelKillJob;
    private JTextField id;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea jobLister;
    private JButton killJob;
}
