/*
 * Shows a slider and a percentage label for editing the brush size kept in the shared State. The
 * constructor builds the widgets and reads the current tool's brush dimension. It maps that
 * dimension onto the slider as a fraction of the slider maximum. Dragging the slider sends value
 * divided by maximum to state.updateBrush. When updateBrush is called on this panel, it moves the
 * slider back with its change listener detached, so no update is sent again. Key events on the
 * slider are forwarded to state.quabenex.quabenexListener.
 */
package Quabenex.SwingControls;

import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

/**
 * The properties panel, top bottom of the properties zone.
 * 
 */
public class EditPropertiesPanel extends javax.swing.JPanel implements ParamListener, KeyListener{
    /**
     * Taken from State.getState() in the constructor; it must be set before the slider value first
     * changes, because every change event calls state.updateBrush.
     */
    private State state;
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel brushLabel;
    /**
     * No bounds are set, so the slider keeps the JSlider default range of 0 to 100; both
     * conversion methods scale by its maximum.
     */
    private javax.swing.JSlider brushSlider; 
    
    // End of variables declaration//GEN-END:variables
    
    /** Creates new form EditPropertiesPanel */
    public EditPropertiesPanel() {
        
        initComponents();

        // Replaces the fixed "Brush Size" border set in initComponents with the text from
        // Language.BrushSize.
        this.setBorder(new TitledBorder(Language.BrushSize));
        
        this.state = State.getState();    
        // The change listener is already attached, so if this value differs from the default of 50
        // the state gets the truncated fraction back: 0.257 becomes slider value 25 and
        // state.updateBrush(0.25).
        brushSlider.setValue(brush_val2sliderVal(state.currentTool.getBrushDimension()));
        // Percent of the maximum, rounded by %.0f, so 25 out of 100 shows "25%".
        this.brushLabel.setText(String.format("%.0f%s",brushSlider.getValue()*100.0f/brushSlider.getMaximum(), "%"));
        brushSlider.addKeyListener(this);

    }
    
 
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        GroupLayout layout;
        
        brushSlider = new javax.swing.JSlider();
        brushLabel = new javax.swing.JLabel();
        
        
        setBorder(javax.swing.BorderFactory.createTitledBorder("Brush Size"));
        brushSlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                brushSliderMousePressed(evt);
            }
        });
        // This is the only change listener added to the slider, and updateBrush relies on finding
        // it at index 0 of getChangeListeners.
        brushSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                brushSliderStateChanged(evt);
            }
        });

        brushLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        brushLabel.setText("100%");
        
        layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(brushSlider, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(brushLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(brushLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
            .add(brushSlider, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

    }// </editor-fold>//GEN-END:initComponents
    
    
    private void brushSliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_brushSliderStateChanged
        state.updateBrush(brush_Sliderval2val(brushSlider.getValue()));
    }//GEN-LAST:event_brushSliderStateChanged

    private void brushSliderMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_brushSliderMousePressed
                
    }//GEN-LAST:event_brushSliderMousePressed

    

    int brush_val2sliderVal(double z){
        // Truncates toward zero: with maximum 100, 0.257 gives 25 and 1.0 gives 100.
        return (int)(brushSlider.getMaximum()*(z));

    }

    float brush_Sliderval2val(int t){
        // Inverse of brush_val2sliderVal except for the truncation: 25 with maximum 100 gives
        // 0.25.
        float temp = (float)t/brushSlider.getMaximum();
        return temp;
    }


    /**
     * Apart from updateBrush, every ParamListener callback here has an empty body, so only brush
     * changes update this panel.
     */
    public void updateZoom(double zoomValue) {
    }

    public void updatePan(double x, double y) {
    }

    public void updateDisplayGraph() {    
    }

    public void updatePrecise(boolean precise) {   
    }

    /**
     * Takes a brush size as a fraction of 1. The listener is removed around setValue so that
     * moving the slider here does not call state.updateBrush again and start a loop.
     */
    public void updateBrush(float brushSize) {
        // disable listening events
        ChangeListener cl = this.brushSlider.getChangeListeners()[0];
        this.brushSlider.removeChangeListener(cl);        // update values
        
        this.brushSlider.setValue(this.brush_val2sliderVal(brushSize));
        // enable listening events
        this.brushSlider.addChangeListener(cl); 
        // Computed after setValue, so it shows the truncated slider value rather than brushSize:
        // 0.257 shows "25%".
        this.brushLabel.setText(String.format("%.0f%s",brushSlider.getValue()*100.0f/brushSlider.getMaximum(), "%"));
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float alpha) {
    }

    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {        
    }
 
    public void updateAlpha() {
    }

    public void updateSelection(boolean selVal) {
    }

    public void updateGaussContractExpand(float gauss, float contract) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {
    }

    public void toggleCombinationOperator(int newMode) {
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateMultiresolution(int level) {
    }

    public void updateEpsPrecision(double precValue) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    /**
     * All three key methods pass the event unchanged to state.quabenex.quabenexListener, and the
     * constructor attached them to the slider.
     */
    public void keyTyped(KeyEvent e) {
        state.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        state.quabenex.quabenexListener.keyReleased(e);
    }

    public void updateWorkMode(int newMode) {
    }

    public void updateSmoothEnabled(boolean enabled) {
    }

    public void updateSmoothValue(double newValue) {
    }

    
}
