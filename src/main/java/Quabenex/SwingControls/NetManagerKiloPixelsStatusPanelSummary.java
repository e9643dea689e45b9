/*
 * Compact megapixel display made of a bold header, available, locked and free figures, and a
 * message line. The constructor builds the labels and stores the available label's initial
 * foreground colour into a shared VisualConstants field. It then registers with State as a
 * kilopixels listener. Each kilopixelsStatusEvolved call recolours the available figure against a
 * warning threshold, rewrites all three figures and switches the message line to a fixed localized
 * prompt. Unlike the full panel, it keeps no copy of the last status.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerKiloPixelsListener;
import Listeners.data.KiloPixelsStatus;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class NetManagerKiloPixelsStatusPanelSummary extends javax.swing.JPanel implements NetManagerKiloPixelsListener {

    /**
     * Shared application state, used here only for registration.
     */
    private State state;
    
    public NetManagerKiloPixelsStatusPanelSummary() {
        initComponents();
        state = State.getState();
        state.addNetManagerKiloPixelsListener(this);
        // Must run after initComponents so the label exists. The captured colour is the label's
        // starting foreground, which is restored whenever the balance is at or above the
        // threshold. The field is static, so each new instance overwrites it with its own label's
        // colour.
        VisualConstants.STATUSBAR_MEGAPIXEL_STANDARD_COLOR=available.getForeground();
    }

    /**
     * Returns the inner content panel rather than this wrapper.
     */
    public JPanel getPanel() {
        return mainPanel;
    }

    public ImageIcon getIcon() {
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick.png");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        available = new javax.swing.JLabel();
        locked = new javax.swing.JLabel();
        free = new javax.swing.JLabel();
        message = new javax.swing.JLabel();

        headerLabel.setFont(headerLabel.getFont().deriveFont(headerLabel.getFont().getStyle() | java.awt.Font.BOLD, headerLabel.getFont().getSize()+2));
        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick.png"));
        headerLabel.setText(Language.NM_StatusBar_Megapixels_Header);

        available.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_go.png")); // NOI18N
        available.setText(Language.NM_StatusBar_Megapixels_Available.replace("${quantity}", Language.NM_Not_Yet_Available));

        locked.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_link.png")); // NOI18N
        locked.setText(Language.NM_StatusBar_Megapixels_Locked.replace("${quantity}", Language.NM_Not_Yet_Available));

        free.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_edit.png")); // NOI18N
        free.setText(Language.NM_StatusBar_Megapixels_Free.replace("${quantity}", Language.NM_Not_Yet_Available));

        message.setText(Language.NM_StatusBar_Megapixels_Free.replace("${quantity}", Language.NM_Not_Yet_Available));

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // All five labels, the header included, prefer 95 pixels and stretch freely in one
        // left-aligned column.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(headerLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(available, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(locked, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(free, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(message, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                .addContainerGap())
        );
        // An unrelated-size gap sets the header apart from the figures, and at least 15 pixels
        // stay free below the message line.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(headerLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(available)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(locked)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(free)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(message)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The outer layout fixes mainPanel at its preferred width but lets it fill the available
        // height.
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
                .add(mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>
    // Variables declaration - do not modify
    private javax.swing.JLabel available;
    private javax.swing.JLabel free;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JLabel locked;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel message;
    // End of variables declaration

    @Override
    public void kilopixelsStatusEvolved(KiloPixelsStatus kps) {
        // The comparison is strict: with a hypothetical threshold of 500, a balance of 499 turns
        // the label the hard-warning colour while 500 keeps the standard one. The else branch
        // matters because a foreground colour stays set until changed, so without it a recovered
        // balance would stay in the warning colour.
        if (kps.megapixelsAvailableAsLong<VisualConstants.STATUSBAR_MEGAPIXEL_HARD_WARNING_THRESHOLD) {
            available.setForeground(VisualConstants.STATUSBAR_MEGAPIXEL_HARD_WARNING_COLOR);
        } else {
            available.setForeground(VisualConstants.STATUSBAR_MEGAPIXEL_STANDARD_COLOR);
        }
        
        // The displayed text comes from the string field, while the colour test above used
        // megapixelsAvailableAsLong.
        available.setText(Language.NM_StatusBar_Megapixels_Available.replace("${quantity}", kps.megapixelsAvailable));
        locked.setText(Language.NM_StatusBar_Megapixels_Locked.replace("${quantity}", kps.megapixelsLocked));
        free.setText(Language.NM_StatusBar_Megapixels_Free.replace("${quantity}", kps.megapixelsFree));
        // After the first status, the message line switches from its starting text to a fixed
        // localized prompt and keeps it on every later update.
        message.setText(Language.NM_Click_Ricarica);
    }

    /**
     * Left empty, so a status request announced to listeners does not change this panel.
     */
    @Override
    public void requireKilopixelsStatus() {
    }

}
