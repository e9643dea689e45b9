/*
 * Shows a two-line summary under a bold header: how many images are under vectorization and how
 * many are downloadable. The constructor builds the labels, then registers the panel as a task
 * listener on the shared State. From then on, each taskStatusEvolved call rewrites both counts by
 * filling the ${quantity} placeholder of the language templates. The seven other listener
 * callbacks are empty, so only status updates change what is shown. Callers take the inner panel
 * through getPanel and a matching icon through getIcon.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerTaskListener;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;

import lanraRo.Language;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class NetManagerDownloadablePanelSummary extends JPanel implements NetManagerTaskListener{

    /**
     * Shared application state, fetched once in the constructor and used in this class only to
     * register the panel as a listener.
     */
    private State state;
    
    public NetManagerDownloadablePanelSummary() {
        // The labels must exist before registration, because a status callback that arrives once
        // the panel is registered writes straight into them.
        initComponents();
        state = State.getState();
        state.addNetManagerTaskListener(this);
    }

    /**
     * Returns the inner panel holding the labels, not this outer wrapper. Adding it to another
     * container detaches it from this one, because a Swing component has a single parent.
     */
    public JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Uses the same icon resource as the header label, so the icon shown beside the panel matches
     * its header.
     */
    public ImageIcon getIcon() {
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_down.png");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        underVectorizationLabel = new javax.swing.JLabel();
        downloadableLabel = new javax.swing.JLabel();

        // Keeps the font's existing style bits, adds bold through OR and enlarges the font by two
        // points; for example, a plain 12 pt font becomes bold 14 pt.
        headerLabel.setFont(headerLabel.getFont().deriveFont(headerLabel.getFont().getStyle() | java.awt.Font.BOLD, headerLabel.getFont().getSize()+2));
        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_down.png"));
        headerLabel.setText(Language.NM_StatusBar_Downloadable_Header);

        underVectorizationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        underVectorizationLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_gear.png")); // NOI18N
        // Until the first status arrives, the count slot holds the localized "no images" text
        // rather than a number, and the downloadable label below does the same.
        underVectorizationLabel.setText(Language.NM_StatusBar_Downloadable_Under_Vectorization_Images.replace("${quantity}", Language.NM_StatusBar_Downloadable_No_Under_Vectorization_Images));

        downloadableLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        downloadableLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_down.png")); // NOI18N
        downloadableLabel.setText(Language.NM_StatusBar_Downloadable_Downloadable_Images.replace("${quantity}", Language.NM_StatusBar_Downloadable_No_Downloadable_Images));

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Both count labels prefer 95 pixels but may stretch without limit, while the header takes
        // its natural width; all three share the same left edge.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(headerLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(underVectorizationLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(downloadableLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Stacks the header, then a fixed 18-pixel gap, then the two counts separated by the
        // standard related gap, then a trailing gap that absorbs any extra height.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(headerLabel)
                .add(18, 18, 18)
                .add(underVectorizationLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(downloadableLabel)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The outer layout keeps mainPanel at its preferred size and pins it to the top-left
        // corner, with the trailing gaps taking the slack on both axes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>
    // Variables declaration - do not modify
    private javax.swing.JLabel downloadableLabel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel underVectorizationLabel;
    // End of variables declaration

    @Override
    public void requireTaskKill(String pt) {
    }

    @Override
    public void requireTaskStatus() {
    }

    @Override
    public void requireImageNamesAndDates() {
    }

    @Override
    public void taskKilled(RRConstants.killEvent ke, String killedTask) {
    }

    @Override
    public void failedTaskKill(MessageCodes.failureCauses fc, String killedTask) {
    }

    @Override
    public void taskElaborationError(String task, String imageName) {
    }

    @Override
    public void taskStatusEvolved(TaskStatus ts) {
        // Both counts come from the array lengths; apart from the first entry, the contents of the
        // entries are never read.
        String under;
        String down;
        // an empty first entry means the list carries no images
        if (ts.underVectorization[0].length() > 0) {
            // For an array of three names this yields "3", and for a single non-empty name "1"; a
            // one-element array holding "" falls to the else branch and yields "0".
            under = Integer.toString(ts.underVectorization.length);
        } else {
            under = "0";
        }
        if (ts.downloadable[0].length() > 0) {
            down = Integer.toString(ts.downloadable.length);
        } else {
            down = "0";
        }

        // Each update formats from the unmodified template, so repeated events never stack
        // substitutions; both labels are rewritten on every event, even when only one count
        // changed.
        underVectorizationLabel.setText(Language.NM_StatusBar_Downloadable_Under_Vectorization_Images.replace("${quantity}", under));
        downloadableLabel.setText(Language.NM_StatusBar_Downloadable_Downloadable_Images.replace("${quantity}", down));
    }

    @Override
    public void taskImageNamesAndDates(TaskImageNamesAndDates etp) {
    }

}
