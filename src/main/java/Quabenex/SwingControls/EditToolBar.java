/*
 * Builds a dockable JIDE CommandBar with a brush-size label, a slider, a percentage label and a
 * hidden button, and keeps the slider in step with the brush size in State. The constructor
 * creates the widgets and sets the slider from the current tool's brush dimension. It then calls
 * createBezierBar, which registers this object with the state as param and menu listener and fills
 * the bar through setupBar. Slider changes send value divided by maximum to state.updateBrush.
 * When updateBrush is called on this object, it moves the slider back with its change listener
 * detached.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * The edit tool dialog.
 * 
 */
public class EditToolBar implements ParamListener, KeyListener,MouseWheelListener,MenuListener {
    /**
     * Given to the constructor and used by every slider change and key event, so it is set before
     * the slider's first setValue.
     */
    State state=null;
    CommandBar bar =null;


    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel brushLabel;
    private javax.swing.JSlider brushSlider;
    private javax.swing.JLabel jLabel1;
    private JideButton fake;
    // End of variables declaration//GEN-END:variables
    
    
    /** Construct the edit tool bar. */
    public EditToolBar(State state, String key, JLabel dummy) {
      
        this.state = state;
        brushSlider = new javax.swing.JSlider();
        jLabel1 = new javax.swing.JLabel();
       
        brushLabel = new JLabel(Language.BrushSize+":");
       
        
        jLabel1.setText("100%");
        Dimension d = brushSlider.getPreferredSize();
        // Fixes the preferred width at 60 pixels and keeps the slider's default height.
        brushSlider.setPreferredSize(new Dimension(60,d.height));
        // Only listener added to the slider; updateBrush takes it as index 0 of
        // getChangeListeners.
        brushSlider.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
                brushSliderStateChanged(evt);
            }
        });
        // Runs after the listener is attached, so a value other than the default 50 calls
        // state.updateBrush at once with the truncated fraction.
        brushSlider.setValue(brush_val2sliderVal(state.currentTool.getBrushDimension()));
        fake = new JideButton(" ");
        fake.setVisible(false);
        // take focus -> toolbar not take focus.    
        jLabel1.addKeyListener(this);
        // take focus -> toolbar not take focus    
        brushSlider.addKeyListener(this);
        

        
        
        // Must come after the widgets are created, since setupBar adds them to the new bar.
        bar= createBezierBar(key, dummy);
        brushSlider.setName("brushSlider(editTool)");
        Actions.setLogClickTo(bar);
    }
    
    /**
     * @return the bar
     */
    public CommandBar getBar() {
        return bar;
    }
    
    
    /**
     * Set the components of the tool bar.
     * @param commandBar the bar to fill.
     * @param dummy the leading label.
     */       
    public void setupBar(CommandBar commandBar, JLabel dummy){
         // Clearing first lets the same bar be refilled without duplicate components; components
         // appear in the order they are added.
         commandBar.removeAll();
         commandBar.add(dummy);       
         commandBar.add(brushLabel);
         commandBar.add(brushSlider);
         commandBar.add(jLabel1);
         commandBar.add(fake);
    }
    
  
    
    /**
     * Construct the tool bar, set the buttons.
     * @param key the key of the bar.
     * @param dummy the leading label.
     */
            
    private CommandBar createBezierBar(String key, JLabel dummy){
        CommandBar commandBar =  new CommandBar(key);
        commandBar.setHidable(false);
        commandBar.addKeyListener(this);
        // Registration happens once per createBezierBar call, and the constructor calls it once.
        state.addParamListener(this);
        state.addMenuListener(this);
        commandBar.setInitSide(javax.swing.SwingConstants.NORTH);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(2);
        commandBar.setAllowedDockSides(1);
        setupBar(commandBar, dummy);
        
        return commandBar;
    }
    
    
    private void brushSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        state.updateBrush(brush_Sliderval2val(brushSlider.getValue()));
    }
    
    
    /**
     * Switches the combination operator to add.
     * @param evt
     */
    private void addRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addRadioActionPerformed
        // history() on the current layer runs before the operator changes; this sets operator 0,
        // and subRadioActionPerformed sets 1 the same way.
        state.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(0);
    }
    
    private void subRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subRadioActionPerformed
        state.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(1);
    }
    
    
    
    
    
    
    /**
     * Truncates toward zero: with the default maximum 100, a brush size of 0.257 gives 25.
     */
    int brush_val2sliderVal(double z){
        return (int)(brushSlider.getMaximum()*(z));

    }
    
    /**
     * Fraction of the maximum: 25 gives 0.25.
     */
    float brush_Sliderval2val(int t){
        float temp = (float)t/brushSlider.getMaximum();
        return temp;
    }

    
    /**
     * Of the update callbacks in this class, only updateBrush has a body.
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
     * Removing the listener around setValue keeps this slider move from calling state.updateBrush
     * again and starting a loop.
     */
    public void updateBrush(float brushSize) {
        // disable listening events
        ChangeListener cl = this.brushSlider.getChangeListeners()[0];
        this.brushSlider.removeChangeListener(cl);        // update values
        
        this.brushSlider.setValue(this.brush_val2sliderVal(brushSize));
        // enable listening events
        this.brushSlider.addChangeListener(cl); 
        // Computes value times maximum over 100, padded to width 3. With the default maximum of
        // 100 this is the slider value itself, so 25 shows " 25%".
        jLabel1.setText(String.format("%3.0f%s",(float)brushSlider.getValue()*brushSlider.getMaximum()/100f,"%"));
        jLabel1.repaint();
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float alpha) {
    }

    public void updateShowBlendMode(int blendMode,boolean forceRecomputation) {        
    }
 
    
    public void updateAlpha() {
    }

    public void updateSelection(boolean selVal) {
    }

    public void updateGaussContractExpand(float gauss, float contract) {}
    
    public void savePng() {
        
    }

    public void saveLayerMask() {
    }

    
    
    public void updateTool(AbstractTool newTool, int tool,boolean storeInHistory,boolean generatedByHistoryChange){
    
         
    
    }

    public void toggleCombinationOperator(int newMode) {
    }

    public void updateInvertSelection(boolean newInvertSelection) { }

    public void updateMultiresolution(int level) {
    }

   

    /**
     * Each key method passes the event unchanged to state.quabenex.quabenexListener; the bar, the
     * slider and jLabel1 all have this object as key listener.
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

 

    public void updateEpsPrecision(double precValue) {
        
    }

    public void updateEpsPrecisionCompleted() {
        
    }

    public void updateWorkMode(int newMode) { }

    public void updateSmoothEnabled(boolean enabled) { }

    public void updateSmoothValue(double newValue) {  }


    public void mouseWheelMoved(MouseWheelEvent e) {
        // Scales the wheel rotation by 10: a notch with rotation 1 gives 10, and one with -1 gives
        // -10.
        updateSmoothSliderValue(10*e.getWheelRotation());
    }

    public synchronized void updateSmoothSliderValue(int value) { }    

    /**
     * Fixed steps of +50 and -50, five times a single wheel notch.
     */
    public void incrementSmoothSlider() { updateSmoothSliderValue(+50); }

    public void decrementSmoothSlider() { updateSmoothSliderValue(-50); }

    public void setSmoothEnabledFromAction() { }

    public void exitQuabenex() {
    }
    
    public void set_save_img(boolean save){
        // Passes the flag unchanged to setSub.
        setSub(save);
    }
    public void setSub(boolean sub){
        
    }
    
}
