/*
 * Keeps the precision value in `State` and two controls (a slider and a text field) in step, in
 * both directions. Dragging the slider rewrites the text live, but the value is sent to
 * `state.updateEpsPrecision` only when the mouse is released. Pressing Enter in the text field
 * parses it and sends it only if it lies in 0 to 3.0. When `State` reports a new precision through
 * the `ParamListener` callback `updateEpsPrecision`, both controls are redrawn with their
 * listeners detached, so the change does not feed back. Key events on the slider are forwarded to
 * the application's shared key listener.
 */
package Quabenex.SwingControls;

import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

/**
 * The EpsilonPrecision properties panel, for choosing the precision.
 * 
 */
public class EpsPropertiesPanel extends javax.swing.JPanel implements ParamListener, KeyListener{
    /**
     * Shared `State` singleton, set in the constructor: read for `epsPrecision` and for the key
     * listener, and written through `updateEpsPrecision`.
     */
    private State state;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSlider precisionSlider;
    private javax.swing.JTextField precisionText;
    // End of variables declaration//GEN-END:variables
    
    /** Creates new form EpsPropertiesPanel */
    public EpsPropertiesPanel() {
        initComponents();
        // Replaces the fixed English title that `initComponents` puts on `jPanel2` with the
        // localized one.
        jPanel2.setBorder(new TitledBorder(Language.precision));

        this.state = State.getState();    
        precisionSlider.addKeyListener(this);
        

        // Runs after `initComponents` because it needs both controls to exist; it overwrites the
        // "1.0" and 100 defaults with the current state value.
        updateEpsPrecision(state.epsPrecision);
    }
    
 
    // The slider range covers precisions from 0 to 3.0.
    int prec_val2sliderVal(double z){
        // Slider units are hundredths of precision when the maximum is 300: 1.0 gives 300*1.0/3.0
        // = 100, and 0.999 gives 99.9, which the cast truncates to 99.
        double d =  precisionSlider.getMaximum()*z;
        return (int)(d/3.0);
    }
    
    /**
     * Inverse of `prec_val2sliderVal`: 150 of 300 gives 0.5*3.0 = 1.5, so the slider steps in
     * units of 0.01.
     */
    double prec_Sliderval2val(int t){
        double d = (double)t/precisionSlider.getMaximum();
        return d*3.0;
    }
    
    String prec_val2textVal(double z){
        // `Locale.ROOT` always uses a dot for the decimal point, so `Double.valueOf` can read the
        // text back; for example 1.5 becomes "1.50".
        String temp = String.format(java.util.Locale.ROOT, "%3.2f",z);
        return temp;
    }
    
    /**
     * Called with the field's raw text when Enter is pressed; a parse error shows a dialog, resets
     * both controls to the stored precision and returns it.
     */
    double prec_textval2val(String t){
        try{
            double newPrecision = Double.valueOf(t);
            return newPrecision;
        }catch(NumberFormatException ex){
            MyJOptionPane.showMessageDialog(this, Language.correctNumber);
            updateEpsPrecision(state.epsPrecision);
            return state.epsPrecision;
        }        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        precisionText = new javax.swing.JTextField();
        precisionSlider = new javax.swing.JSlider();
        
        // Placeholder title; the constructor replaces this border.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Precision (pixels)"));
        precisionText.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        precisionText.setText("1.0");
        precisionText.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                precisionTextActionPerformed(evt);
            }
        });
        precisionText.addInputMethodListener(new java.awt.event.InputMethodListener()
        {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt)
            {
            }
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt)
            {
                precisionTextCaretPositionChanged(evt);
            }
        });
        precisionText.addCaretListener(new javax.swing.event.CaretListener()
        {
            public void caretUpdate(javax.swing.event.CaretEvent evt)
            {
                precisionTextCaretUpdate(evt);
            }
        });
        
        
        precisionSlider.setMajorTickSpacing(100);
        precisionSlider.setMaximum(300);
        // Value 100 with maximum 300 matches the default text "1.0"; the major ticks 100 apart
        // mark whole precision units.
        precisionSlider.setValue(100);
        // Slider moves only refresh the text; committing to `State` is left to the mouse-release
        // listener below.
        precisionSlider.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                precisionSliderStateChanged(evt);
            }
        });
        precisionSlider.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                precisionSliderMouseReleased(evt);
            }
        });
        
        // The slider stretches horizontally from 291 pixels up, while the text field keeps a fixed
        // width of 62; `jPanel1` and this panel each just wrap the one inside them.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .add(precisionSlider, javax.swing.GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(precisionText, javax.swing.GroupLayout.PREFERRED_SIZE, 62, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(precisionText, javax.swing.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .add(precisionSlider, 0, 0, Short.MAX_VALUE))
            .addContainerGap())
        );
        
        
     
        
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        
        
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Intervenes: if the precision slider value has changed the precision textfield must be updated. 
     * @param evt
     */
    private void precisionSliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_precisionSliderStateChanged
        // removing listener on text field
        ActionListener l = this.precisionText.getActionListeners()[0];
        // Takes the field's first action listener as the one to detach while the text is
        // rewritten, then adds it back.
        precisionText.removeActionListener(l);
        // update the text
        precisionText.setText(prec_val2textVal(prec_Sliderval2val(precisionSlider.getValue())));
        // adding listener on text field        
        precisionText.addActionListener(l);
    }//GEN-LAST:event_precisionSliderStateChanged
    
    private void precisionTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_precisionTextActionPerformed
        // On a parse error this gets the stored precision back, so the update below just sends the
        // current value again.
        double newv = prec_textval2val(precisionText.getText());
        // Values outside the slider's range 0 to 3.0 are dropped without updating `State`.
        if ((newv < 0) || (newv > 3.0))
            return;
        state.updateEpsPrecision(newv);
    }//GEN-LAST:event_precisionTextActionPerformed
    
    private void precisionTextCaretPositionChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_precisionTextCaretPositionChanged
        
    }//GEN-LAST:event_precisionTextCaretPositionChanged
    
    private void precisionTextCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_precisionTextCaretUpdate
        
    }//GEN-LAST:event_precisionTextCaretUpdate
    
    private void precisionSliderMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_precisionSliderMouseReleased
        // The slider commits only here, once per drag, rather than on every change event while
        // dragging.
        state.updateEpsPrecision(prec_Sliderval2val(precisionSlider.getValue()));
    }//GEN-LAST:event_precisionSliderMouseReleased
    
    
    /**
     * The panel reacts only to precision changes; this and the other `ParamListener` callbacks
     * except `updateEpsPrecision` do nothing.
     */
    public void updateZoom(double zoomValue) {
    }
    
    public void updatePan(double x, double y) {
    }
    
    public void updateDisplayGraph() {
    }
    
    public void updatePrecise(boolean precise) {
    }
    
    public void updateBrush(float brushSize) {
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

    public void updateInvertSelection(boolean newInvertSelection) { }

    public void updateMultiresolution(int level) {
    }

    public void updateEpsPrecision(double precValue) {
        // disable listening events
        ChangeListener cl = this.precisionSlider.getChangeListeners()[0];
        // Detached so that `setValue` does not run `precisionSliderStateChanged`, which would
        // write the truncated slider value into the text: 0.999 gives slider 99, which would read
        // back as "0.99".
        this.precisionSlider.removeChangeListener(cl);
        // update values
        precisionSlider.setValue(prec_val2sliderVal(precValue));
        // enable listening events
        this.precisionSlider.addChangeListener(cl);
        
        
        // disable listening events
        ActionListener l = this.precisionText.getActionListeners()[0];
        // The text is set from `precValue` itself, not from the slider, so 0.999 shows as "1.00"
        // even though the slider sits at 99.
        this.precisionText.removeActionListener(l);
        // update values
        precisionText.setText(prec_val2textVal(precValue));
        // enable listening events
        this.precisionText.addActionListener(l);
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void keyTyped(KeyEvent e) {
        // Each of the three key callbacks passes the event unchanged to the application-wide
        // listener reached through `state`, so keys pressed while the slider has focus still reach
        // it.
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
