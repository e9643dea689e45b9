/*
 * Displays megapixel figures as available, locked and free, with one button that requests a fresh
 * status and another that opens a web address built from a template. The constructor builds the
 * widgets and registers the panel as a kilopixels listener on the shared State. Each
 * kilopixelsStatusEvolved call stores the received status in kps and redraws the three labels
 * through refreshKiloPixels, which falls back to the "not yet available" text when the status is
 * null. The refresh button only asks State for a new status; the labels change only when a status
 * event comes back through the listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerKiloPixelsListener;
import Listeners.data.KiloPixelsStatus;

import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.Language;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class NetManagerKiloPixelsStatusPanel extends JPanel implements NetManagerKiloPixelsListener {
    
    /**
     * Shared application state; the refresh button forwards its request through it.
     */
    private State state;
    /**
     * Last status received, or null before any arrives; refreshKiloPixels reads it to choose
     * between placeholder text and real figures.
     */
    private KiloPixelsStatus kps;

    public NetManagerKiloPixelsStatusPanel() {
        initComponents();
        state = State.getState();
        state.addNetManagerKiloPixelsListener(this);
        // With kps null, a refresh shows the same placeholders that initComponents set, so the two
        // starting paths agree.
        kps=null;
        // Gives the two buttons component names equal to their field names, so they can be found
        // by getName.
        BuyMoreKBButton.setName("BuyMoreKBButton");
        refreshStatusButton.setName("refreshStatusButton");
        Actions.setLogClickTo(mainPanel);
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
    
    /**
     * Installs an active copy-action DropTarget on this wrapper, on mainPanel and on each label
     * and button, all sharing listener l, so a drop onto any visible part reaches the same
     * handler. Each DropTarget constructor sets itself as that component's drop target, so calling
     * this method again replaces the earlier targets rather than adding more.
     */
    public void registerDropTargets(DropTargetListener l) {
        new DropTarget(this, DnDConstants.ACTION_COPY, l, true);
        new DropTarget(this.mainPanel,DnDConstants.ACTION_COPY,l,true);
        new DropTarget(this.available,DnDConstants.ACTION_COPY,l,true);
        new DropTarget(this.locked,DnDConstants.ACTION_COPY,l,true);
        new DropTarget(this.free,DnDConstants.ACTION_COPY,l,true);
        new DropTarget(this.BuyMoreKBButton,DnDConstants.ACTION_COPY,l,true);
        new DropTarget(this.refreshStatusButton,DnDConstants.ACTION_COPY,l,true);
    }
    

    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        available = new javax.swing.JLabel();
        locked = new javax.swing.JLabel();
        free = new javax.swing.JLabel();
        BuyMoreKBButton = new javax.swing.JButton();
        refreshStatusButton = new javax.swing.JButton();

        available.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_go.png")); // NOI18N
        // Every figure starts as the "not yet available" text, which matches the null branch of
        // refreshKiloPixels.
        available.setText(Language.NM_KiloPixelsStatus_MegaPixelsAvailable.replace("${quantity}", Language.NM_Not_Yet_Available));

        locked.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_link.png")); // NOI18N
        locked.setText(Language.NM_KiloPixelsStatus_MegaPixelsLocked.replace("${quantity}", Language.NM_Not_Yet_Available));

        free.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_edit.png")); // NOI18N
        free.setText(Language.NM_KiloPixelsStatus_MegaPixelsFree.replace("${quantity}", Language.NM_Not_Yet_Available));

        BuyMoreKBButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_add.png")); // NOI18N
        BuyMoreKBButton.setText(Language.NM_KiloPixelsStatus_Buy_Button);
        BuyMoreKBButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BuyMoreKBButtonActionPerformed(evt);
            }
        });

        refreshStatusButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick_refresh.png")); // NOI18N
        refreshStatusButton.setText(Language.NM_KiloPixelsStatus_Refresh_Button);
        refreshStatusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshStatusButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // All five rows prefer 128 pixels and stretch freely in one column; the TRAILING flag on
        // locked only matters if that label ends up narrower than the column.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(available, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, locked, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                    .add(free, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                    .add(BuyMoreKBButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                    .add(refreshStatusButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical order is the three figures, an 18-pixel gap, then refresh above buy. This
        // differs from the order the buttons are listed horizontally, where order is irrelevant
        // because the group is parallel.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(available)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(locked)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(free)
                .add(18, 18, 18)
                .add(refreshStatusButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(BuyMoreKBButton)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // mainPanel fills the width between container gaps but keeps its preferred height, with at
        // least 22 pixels left below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );
    }

    /**
     * Only asks State for a status; nothing on screen changes until kilopixelsStatusEvolved
     * delivers one.
     */
    private void refreshStatusButtonActionPerformed(java.awt.event.ActionEvent evt) {
        state.requireKilopixelsStatus();
    }

    private void BuyMoreKBButtonActionPerformed(ActionEvent evt) {
        // Fills ${language} with the enum constant name of the chosen language and ${username}
        // with the default user, then hands the resulting address to the browser launcher. For
        // example, a constant named X puts the text X into the address.
        ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}", VisualConstants.ChosenLanguage.name()).replace("${username}", VisualConstants.DEFAULT_USER));
    }
    // Variables declaration - do not modify
    private javax.swing.JButton BuyMoreKBButton;
    private javax.swing.JLabel available;
    private javax.swing.JLabel free;
    private javax.swing.JLabel locked;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton refreshStatusButton;
    // End of variables declaration

    @Override
    public void requireKilopixelsStatus() {
    }

    @Override
    public void kilopixelsStatusEvolved(KiloPixelsStatus kps) {
        // Stores the status before refreshing so refreshKiloPixels reads the new value; a null
        // argument resets all three labels to the placeholders.
        this.kps=kps;
        refreshKiloPixels();
    }
    
    private void refreshKiloPixels() {
        if (kps == null) {
            available.setText(Language.NM_KiloPixelsStatus_MegaPixelsAvailable.replace("${quantity}", Language.NM_Not_Yet_Available));
            locked.setText(Language.NM_KiloPixelsStatus_MegaPixelsLocked.replace("${quantity}", Language.NM_Not_Yet_Available));
            free.setText(Language.NM_KiloPixelsStatus_MegaPixelsFree.replace("${quantity}", Language.NM_Not_Yet_Available));
        } else {
            // The status fields are inserted verbatim, so any unit or number formatting comes from
            // how the status object was filled.
            available.setText(Language.NM_KiloPixelsStatus_MegaPixelsAvailable.replace("${quantity}", kps.megapixelsAvailable));
            locked.setText(Language.NM_KiloPixelsStatus_MegaPixelsLocked.replace("${quantity}", kps.megapixelsLocked));
            free.setText(Language.NM_KiloPixelsStatus_MegaPixelsFree.replace("${quantity}", kps.megapixelsFree));
        }
    }

    
}
