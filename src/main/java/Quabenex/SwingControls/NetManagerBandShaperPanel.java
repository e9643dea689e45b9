/*
 * Builds a panel with two sliders that set the upload and download rate limits in KB/s. Each
 * slider has an icon label and a text label that show its current value. Both sliders start from
 * the rates held in VisualConstants and are bounded between 1 and
 * VisualConstants.MAX_TRANSFER_RATE. Moving a slider rewrites the tooltips and value label for
 * that direction, stores the new rate in VisualConstants and then notifies the shared State.
 * Callers embed the inner panel from getPanel and can call registerDropTargets so that drops on
 * the panel or its controls reach one listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The band shaper panel.
 */
public class NetManagerBandShaperPanel extends JPanel{

    /**
     * The shared State, which the slider handlers use to report new rates. It is assigned in the
     * constructor, after initComponents has run.
     */
    private State state;

    /** Creates new form BandShaperPanel */
    public NetManagerBandShaperPanel() {
        // initComponents runs before state is assigned. This works because each slider's starting
        // value is set before its change listener is attached, so no handler runs while state is
        // still null.
        initComponents();
        this.state = State.getState();
        
        // Gives the two sliders the component names "sliderDown" and "sliderUp", which getName()
        // returns to tell them apart.
        this.sliderDown.setName("sliderDown");
        this.sliderUp.setName("sliderUp");
        
        // Attaches the Actions log-click behaviour to the inner panel, not to this outer wrapper.
        Actions.setLogClickTo(this.bandShaperPanel);
    }

    /**
     * Returns the interface panel.
     * @return the interface panel.
     */
    public JPanel getPanel(){
        // Returns the inner panel that holds the controls, not this outer JPanel, which only wraps
        // it with container gaps.
        return this.bandShaperPanel;
    }

    /**
     * Returns the interface icon.
     * @return the interface icon.
     */
    public ImageIcon getIcon(){
        // The icon is loaded through ImageIconRetreiver from this classpath path each time the
        // method is called.
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world.png");
    }

    /**
     * Registers the drop target listener on the panel and its components.
     */
    public void registerDropTargets(DropTargetListener dtl){
        /* the panel */
        new DropTarget(this,
                        DnDConstants.ACTION_COPY,
                        dtl,
                        true);
        // Each DropTarget is created active and accepts only copy actions. The instances are not
        // stored in fields, because the constructor binds each one to its component. The wrapper,
        // the inner panel and all four controls share the same listener, dtl.
        new DropTarget(this.bandShaperPanel,
                        DnDConstants.ACTION_COPY,
                        dtl,
                        true);
        new DropTarget(this.sliderUp,
                        DnDConstants.ACTION_COPY,
                        dtl,
                        true);
        new DropTarget(this.uploadAt,
                        DnDConstants.ACTION_COPY,
                        dtl,
                        true);
        new DropTarget(this.sliderDown,
                        DnDConstants.ACTION_COPY,
                        dtl,
                        true);
        new DropTarget(this.downloadAt,
                        DnDConstants.ACTION_COPY,
                        dtl,
                        true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bandShaperPanel = new javax.swing.JPanel();
        uploadAt = new javax.swing.JLabel();
        sliderUp = new javax.swing.JSlider();
        downloadAt = new javax.swing.JLabel();
        sliderDown = new javax.swing.JSlider();
        uploadLabel = new javax.swing.JLabel();
        downloadLabel = new javax.swing.JLabel();

        // The upload icon label shows no text; the rate is carried by its tooltip and by
        // uploadLabel.
        uploadAt.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world_go.png"));
        uploadAt.setText("");
        // The tooltip fills the ${quantity} placeholder of the language template with the rate and
        // unit. For example, an UPLOAD_RATE of 50 produces "50 KB/s".
        uploadAt.setToolTipText(Language.NM_Band_Shaper_Upload_At.replace("${quantity}", VisualConstants.UPLOAD_RATE + " KB/s"));

        // The range starts at 1, so a rate of zero cannot be chosen with the slider.
        sliderUp.setMaximum(VisualConstants.MAX_TRANSFER_RATE);
        sliderUp.setMinimum(1);
        sliderUp.setToolTipText(Language.NM_Band_Shaper_Upload_At.replace("${quantity}", VisualConstants.UPLOAD_RATE + " KB/s"));
        // The value is set after the bounds, so the slider model clamps it into
        // 1..MAX_TRANSFER_RATE. It is also set before the listener is added, so it does not
        // trigger sliderUpStateChanged.
        sliderUp.setValue(VisualConstants.UPLOAD_RATE);
        // A change event fires for every value change, including each step while dragging, because
        // the handler does not check getValueIsAdjusting.
        sliderUp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderUpStateChanged(evt);
            }
        });

        downloadAt.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world_come.png"));
        downloadAt.setText("");
        downloadAt.setToolTipText(Language.NM_Band_Shaper_Download_At.replace("${quantity}", VisualConstants.DOWNLOAD_RATE + " KB/s"));

        sliderDown.setMaximum(VisualConstants.MAX_TRANSFER_RATE);
        sliderDown.setMinimum(1);
        sliderDown.setToolTipText(Language.NM_Band_Shaper_Download_At.replace("${quantity}", VisualConstants.DOWNLOAD_RATE + " KB/s"));
        // Set after the bounds and before the listener, for the same reasons as the upload slider.
        sliderDown.setValue(VisualConstants.DOWNLOAD_RATE);
        sliderDown.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderDownStateChanged(evt);
            }
        });

        uploadLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The right-aligned value label starts with the same "rate KB/s" text that the handler
        // later writes.
        uploadLabel.setText(VisualConstants.UPLOAD_RATE + " KB/s");

        downloadLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        downloadLabel.setText(VisualConstants.DOWNLOAD_RATE + " KB/s");

        // The inner layout has three columns: icon labels, sliders (preferred width 207) and value
        // labels (width 66 for the download label). Each row holds a 24-pixel-high slider, and a
        // fixed 56-pixel gap follows the second row.
        org.jdesktop.layout.GroupLayout bandShaperPanelLayout = new org.jdesktop.layout.GroupLayout(bandShaperPanel);
        bandShaperPanel.setLayout(bandShaperPanelLayout);
        bandShaperPanelLayout.setHorizontalGroup(
            bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(bandShaperPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(downloadAt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE)
                    .add(uploadAt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(sliderDown, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 207, java.lang.Short.MAX_VALUE)
                    .add(sliderUp, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 207, java.lang.Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(uploadLabel, 0, 0, java.lang.Short.MAX_VALUE)
                    .add(downloadLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, java.lang.Short.MAX_VALUE))
                .addContainerGap())
        );
        bandShaperPanelLayout.setVerticalGroup(
            bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, bandShaperPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(uploadAt)
                    .add(uploadLabel)
                    .add(sliderUp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(bandShaperPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(downloadAt)
                    .add(downloadLabel)
                    .add(sliderDown, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(56, 56, 56))
        );

        // The outer layout pads the inner panel horizontally with container gaps and gives it a
        // fixed height of 86.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(bandShaperPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(bandShaperPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
    }

    /**
     * Reads the slider value once and builds one text from it, which is reused for both tooltips
     * and the label. For example, a value of 120 becomes "120 KB/s" in the label and is inserted
     * into the upload template for the tooltips.
     */
    private void sliderUpStateChanged(javax.swing.event.ChangeEvent evt) {
        final int value = this.sliderUp.getValue();
        final String quantity = value + " KB/s";
        final String msg = Language.NM_Band_Shaper_Upload_At.replace("${quantity}", quantity);
        
        this.uploadAt.setToolTipText(msg);
        this.sliderUp.setToolTipText(msg);
        this.uploadLabel.setText(quantity);

        /* alert the rates changes */
        VisualConstants.setUploadRate(value);
        // State is notified only after VisualConstants holds the new rate, so anything reached
        // through State that reads VisualConstants sees the updated value.
        state.netManagerBandShaperUploadValueChanged(value);
    }

    /**
     * Mirrors sliderUpStateChanged for the download direction, using the download template, labels
     * and setters.
     */
    private void sliderDownStateChanged(javax.swing.event.ChangeEvent evt) {
        final int value = this.sliderDown.getValue();
        final String quantity = value + " KB/s";
        final String msg = Language.NM_Band_Shaper_Download_At.replace("${quantity}", quantity);

        this.downloadAt.setToolTipText(msg);
        this.sliderDown.setToolTipText(msg);
        this.downloadLabel.setText(quantity);

        /* alert the rates changes */
        VisualConstants.setDownloadRate(value);
        state.netManagerBandShaperDownloadValueChanged(value);
    }

    /**
     * These components are created in initComponents. uploadAt and downloadAt are text-less icon
     * labels that carry the tooltip, while uploadLabel and downloadLabel show the numeric rate.
     */
    private javax.swing.JPanel bandShaperPanel;
    private javax.swing.JLabel downloadAt;
    private javax.swing.JLabel downloadLabel;
    private javax.swing.JSlider sliderDown;
    private javax.swing.JSlider sliderUp;
    private javax.swing.JLabel uploadAt;
    private javax.swing.JLabel uploadLabel;
    
    

}
