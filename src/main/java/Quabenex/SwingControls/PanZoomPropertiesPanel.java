/*
 * Keeps a slider and a percentage text field in step with the shared State zoom value, and lets
 * the user change the zoom through either control. User input goes from zoomSliderStateChanged or
 * zoomTextActionPerformed into state.updateZoom. updateZoom writes a zoom value back into both
 * controls with their listeners detached, so refreshing the display does not send the value back
 * to State. The slider maps zoom on a base-2 log scale, and the text shows 100 divided by zoom.
 * The two buttons and all key events are passed on to the application listener, and the other
 * ParamListener callbacks do nothing.
 */
package Quabenex.SwingControls;

import Quabenex.Loader;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

/** This is the panel that contains the controls used to set the zoom of the image.
 *
 */
public class PanZoomPropertiesPanel extends javax.swing.JPanel implements ParamListener, KeyListener{

    /**
     * Shared application state; it is read for the current zoom and its allowed range, and written
     * whenever the user moves the slider or enters a percentage.
     */
    private State state;
    private javax.swing.JButton centerImageButton;
    private javax.swing.JButton fitToWindowButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JSlider zoomSlider;
    private javax.swing.JTextField zoomText;

    /**
     * The components must exist before the localized button captions and the initial zoom are
     * applied; updateZoom replaces the placeholder text set in initComponents with the formatted
     * value of state.zoom.
     */
    public PanZoomPropertiesPanel() {
        initComponents();
        state = State.getState();
        centerImageButton.setText(Language.centerImageButton);
        fitToWindowButton.setText(Language.fitToWindowButton);
        updateZoom(state.zoom.floatValue());
        addKeyListener(this);
    }

    /**
     * doClick runs the same action listener as a mouse click, so fitting from a menu or shortcut
     * goes through fitToWindowButtonActionPerformed.
     */
    public void fitToWindowFromAction(){
        
        fitToWindowButton.doClick();
    }

    /**
     * Maps a zoom value to a slider position as max*(3 - log2 z)/8, truncated to int; with the
     * maximum of 1024, z = 8 gives 0, z = 1 gives 384 and z = 1/32 gives 1024, so larger zooms sit
     * further left.
     */
    int zoom_val2sliderVal(double z){
    	double t = -(Math.log(z)/Math.log(2)+(-3))/8.0;
        return (int)(zoomSlider.getMaximum()*t);

    }

    public int getZoomSliderValue(){
        return zoomSlider.getValue();
    }

    /**
     * Inverse of zoom_val2sliderVal, computing 2^(3 - 8t/max); with max 1024, t = 512 gives 2^-1 =
     * 0.5, and each 128-step tick halves or doubles the zoom.
     */
    public double zoom_Sliderval2val(int t){
        double temp;
        temp = 3.0 - ((double)t/zoomSlider.getMaximum())*8.0;
        return Math.pow(2, temp);
    }

    /**
     * Shows zoom as the percentage 100/z with two decimals, for example z = 0.5 gives "200.00";
     * Locale.ROOT keeps a dot as the decimal separator so Double.valueOf can parse the text back.
     */
    String zoom_val2textVal(double z){
    	String temp = String.format(java.util.Locale.ROOT, "%3.2f", (1/z)*100);
    	return temp;
        
    }

    /**
     * Returns the percentage typed by the user, not a zoom value. On unparseable text it shows a
     * message, rewrites both controls from state.zoom and returns the current percentage, so the
     * caller's 100/percentage reproduces the existing zoom.
     */
    double zoom_textval2val(String t){
        
        try{
            return Double.valueOf(t);
        }catch(NumberFormatException n){
            MyJOptionPane.showMessageDialog(this, Language.correctNumber);
            updateZoom(state.zoom.floatValue());
            return 100/state.zoom.doubleValue();
        }
    }

    
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        zoomText = new javax.swing.JTextField();
        zoomSlider = new javax.swing.JSlider();
        centerImageButton = new javax.swing.JButton();
        fitToWindowButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder("Zoom"));

        jLabel1.setText("%");

        zoomText.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        zoomText.setText("100");
        zoomText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomTextActionPerformed(evt);
            }
        });
        zoomText.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
                zoomTextCaretPositionChanged(evt);
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
            }
        });
        zoomText.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                zoomTextCaretUpdate(evt);
            }
        });

        // 1024 steps with ticks every 128 give eight intervals, each a factor of two in zoom under
        // zoom_Sliderval2val; snapping moves dragged values onto those powers of two, from 8 down
        // to 1/32.
        zoomSlider.setMajorTickSpacing(128);
        zoomSlider.setMaximum(1024);
        zoomSlider.setSnapToTicks(true);
        zoomSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                zoomSliderStateChanged(evt);
            }
        });

        centerImageButton.setText("Center Image");
        centerImageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centerImageButtonActionPerformed(evt);
            }
        });

        fitToWindowButton.setText("Fit To Window");
        fitToWindowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fitToWindowButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(zoomSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(zoomText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel1))
                    .add(layout.createSequentialGroup()
                        .add(centerImageButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(fitToWindowButton)))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {centerImageButton, fitToWindowButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
                    .add(zoomSlider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(zoomText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(1, 1, 1)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(centerImageButton)
                    .add(fitToWindowButton)))
        );
    }

    /**
     * JSlider fires this for every value change, including while dragging, so State receives each
     * intermediate zoom.
     */
    private void zoomSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        state.updateZoom(zoom_Sliderval2val(zoomSlider.getValue()));
    }

    /**
     * Fires when Enter is pressed in the field; typing "50" gives newzoom = 100/50 = 2. A value
     * whose zoom falls outside state.zoomMin..zoomMax, such as "0" giving an infinite zoom, is
     * ignored and the field keeps the typed text.
     */
    private void zoomTextActionPerformed(java.awt.event.ActionEvent evt) {

        double newzoom = 100/zoom_textval2val(zoomText.getText());

        if(newzoom<state.zoomMin || newzoom>state.zoomMax){
        	return;
        }

        state.updateZoom(newzoom);
    }

    private void zoomTextCaretPositionChanged(java.awt.event.InputMethodEvent evt) {
        
    }

    private void zoomTextCaretUpdate(javax.swing.event.CaretEvent evt) {
        
    }

    private void centerImageButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Loader.quabenex.quabenexListener.center();
    }

    private void fitToWindowButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Loader.quabenex.quabenexListener.fitToWindow();
    }

    /**
     * Without detaching the slider's listener, setValue would call zoomSliderStateChanged and push
     * the truncated slider position back into State in place of the exact value. Index 0 is the
     * listener registered in initComponents, the only one this panel adds.
     */
    public void updateZoom(double zoomValue){

        ChangeListener cl = zoomSlider.getChangeListeners()[0];
        zoomSlider.removeChangeListener(cl);
        zoomSlider.setValue(zoom_val2sliderVal(zoomValue));
        zoomSlider.addChangeListener(cl);

        // The text field's action listener is detached the same way and restored after the text is
        // replaced.
        ActionListener l = zoomText.getActionListeners()[0];
        zoomText.removeActionListener(l);
        zoomText.setText(zoom_val2textVal(zoomValue));
        zoomText.addActionListener(l);
    }

    /**
     * Pan, brush, selection and the other ParamListener notifications have no effect on this
     * panel; only updateZoom changes its controls.
     */
    public void updatePan(double x, double y) {
        
    }

    public void updateDisplayGraph() {        
    }

    public void updatePrecise(boolean b) {        
    }

    public void updateBrush(float brushSize) {
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float f) {
        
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
     * Forwarding lets application key shortcuts keep working while this panel has keyboard focus.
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
