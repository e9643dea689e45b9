/*
 * Builds a dockable toolbar with a label, a slider and a text field for viewing and editing the
 * eps precision, a value kept between 0 and 3. The slider's scale of 0 to 300 is mapped linearly
 * onto that range, and the text field shows the value with two decimals. Releasing the slider or
 * pressing Enter in the text field sends the new value to State. As a ParamListener registered on
 * State, the class gets updateEpsPrecision back and sets both controls with their listeners
 * detached, so the update does not loop. It ignores every other parameter callback and forwards
 * key events to the application's key listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

public class EpsToolBar implements ParamListener,KeyListener{
       /**
        * Shared application state: it receives precision changes, supplies the current
        * epsPrecision for error recovery, and leads to the global key listener.
        */
       State state=null;
        CommandBar bar=null;
        private javax.swing.JSlider precisionSlider;
        private javax.swing.JTextField precisionText;
        private javax.swing.JLabel precisionLabel;
        public EpsToolBar(State state,String key,JLabel dummy){
            this.state=state;         
            
            // The controls are created before createEpsBar runs, because setupBar adds them to the
            // bar.
            precisionSlider = new javax.swing.JSlider();
            precisionLabel = new javax.swing.JLabel(Language.precision);
            precisionText = new javax.swing.JTextField();
            precisionText.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            precisionText.setText("1.0");
            // Only the height is kept from the text field's natural size; the width is pinned to
            // about 35–40 pixels so the field stays narrow in the bar.
            Dimension d=precisionText.getPreferredSize();
            precisionText.setPreferredSize(new Dimension(35,d.height));
            precisionText.setSize(new Dimension(35,d.height));
            precisionText.setMaximumSize(new Dimension(40,d.height));
            precisionText.setColumns(4);
            
            d=precisionSlider.getPreferredSize();
            precisionSlider.setPreferredSize(new Dimension(60,d.height));
  
            precisionText.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        precisionTextActionPerformed(evt);
                    }
            });
        
            precisionText.addInputMethodListener(new java.awt.event.InputMethodListener() {
                    public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                    }
                    public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
                        precisionTextCaretPositionChanged(evt);
                    }
            });
    
            precisionText.addCaretListener(new javax.swing.event.CaretListener() {
                    public void caretUpdate(javax.swing.event.CaretEvent evt) {
                        precisionTextCaretUpdate(evt);
                    }
            });
            
            
            
    
            // With a maximum of 300 and a value of 100, the slider starts at a precision of
            // 100/300*3 = 1.0, matching the initial text "1.0".
            precisionSlider.setMajorTickSpacing(100);
            precisionSlider.setMaximum(300);
            precisionSlider.setValue(100);
            precisionSlider.addChangeListener(new javax.swing.event.ChangeListener() {
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        precisionSliderStateChanged(evt);
                    }
            });
    
            // Dragging only refreshes the text through precisionSliderStateChanged; State gets the
            // new value only once the mouse button is released.
            precisionSlider.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseReleased(java.awt.event.MouseEvent evt) {
                        precisionSliderMouseReleased(evt);
                    }
            });
    
            // Key events on these controls are forwarded to the application listener so its
            // shortcuts keep working while the bar has focus.
            precisionLabel.addKeyListener(this);
            precisionSlider.addKeyListener(this);
            bar=createEpsBar(key,dummy);
            
            this.precisionSlider.setName("precisionSlider(EPSTOOL)");
            this.precisionText.setName("precisionText(EPSTOOL)");
            Actions.setLogClickTo(bar);
        }

        public CommandBar getBar() {
            return bar;
        }
        /**
         * Clears the bar and adds the dummy label, the precision label, the slider and the text
         * field in that order, so calling it again rebuilds the bar rather than duplicating the
         * controls.
         */
        public void setupBar(CommandBar commandBar,JLabel dummy) {
            commandBar.removeAll();
            commandBar.add(dummy);
            commandBar.add(precisionLabel);
            commandBar.add(precisionSlider);
            commandBar.add(precisionText);            
        }
       private CommandBar createEpsBar(String key,JLabel dummy) {
            CommandBar commandBar = new CommandBar(key);     
            commandBar.addKeyListener(this);
            // Registering here means any later State call to updateEpsPrecision sets this bar's
            // controls.
            state.addParamListener(this);
            commandBar.setInitSide(1);
            commandBar.setInitMode(2);
            commandBar.setInitIndex(2);
            commandBar.setAllowedDockSides(1);
            commandBar.setHidable(false);

            setupBar(commandBar,dummy);
            return commandBar;
        }
        /**
         * Runs on every slider move, including during a drag, and only rewrites the text; for
         * example a value of 150 shows "1.50".
         */
        private void precisionSliderStateChanged(javax.swing.event.ChangeEvent evt) {
            ActionListener l;
            // detach the text listener so that updating the text does not fire it
            l=precisionText.getActionListeners()[0];
            precisionText.removeActionListener(l);            
            precisionText.setText(prec_val2textVal(prec_Sliderval2val(precisionSlider.getValue())));
            precisionText.addActionListener(l);
        }

        /**
         * Values outside 0..3 are dropped silently and leave the text as typed; text that cannot
         * be parsed is handled inside prec_textval2val.
         */
        private void precisionTextActionPerformed(java.awt.event.ActionEvent evt) {
            double newv=prec_textval2val(precisionText.getText());
            if (newv<0.0||newv>3.0) return;
            state.updateEpsPrecision(newv);
        }

        private void precisionTextCaretPositionChanged(java.awt.event.InputMethodEvent evt) {
        }

        private void precisionTextCaretUpdate(javax.swing.event.CaretEvent evt) {
        }

        private void precisionSliderMouseReleased(java.awt.event.MouseEvent evt) {
            state.updateEpsPrecision(prec_Sliderval2val(precisionSlider.getValue()));
        }

        private void saveEpsActionPerformed(java.awt.event.ActionEvent evt) {
            state.gui.saveEPSFromAction();    
        }
    
        // the slider range maps linearly onto a precision range of 0..3
        int prec_val2sliderVal(double z){
            return (int)(precisionSlider.getMaximum()*z/3.0);
        }
        double prec_Sliderval2val(int t){
            return (((double)t)/precisionSlider.getMaximum())*3.0;
        }
        /**
         * Locale.ROOT keeps '.' as the decimal separator so the text can be read back by
         * Double.valueOf; 1.0 becomes "1.00".
         */
        String prec_val2textVal(double z){
            String temp=String.format(java.util.Locale.ROOT, "%3.2f", z);
            return temp;
        }
        /**
         * On bad input this shows a message, resets both controls to the stored epsPrecision and
         * returns that value, so the caller re-sends the unchanged precision to State.
         */
        double prec_textval2val(String t){
            try{
                return Double.valueOf(t);
            }catch(NumberFormatException n){
                MyJOptionPane.showMessageDialog(null, Language.correctNumber);
                    updateEpsPrecision(state.epsPrecision);
                    return state.epsPrecision;
            }
            
        }

        /**
         * The ParamListener callbacks below, other than updateEpsPrecision, have nothing to do on
         * this bar and are left empty.
         */
        public void updateZoom(double zoomValue) {
            //nop
        }

        public void updatePan(double x, double y) {
            //nop
        }

        public void updateDisplayGraph() {
            //nop
        }

        public void updatePrecise(boolean b) {
            //nop
        }

        public void updateBrush(float brushSize) {
            //nop
        }

        public void updateShowVectors() {
            //nop
         }

        public void updateAlphaVectors(float alphaValue) {
            //nop
        }

        public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
            //nop
        }

        public void updateAlpha() {
            //nop
        }

        public void updateSelection(boolean selVal) {
            //nop
        }

        public void updateGaussContractExpand(float gauss, float contract) {
            //nop
        }

        public void savePng() {
            //nop
        }

        public void saveLayerMask() {
            //nop
        }

        public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {
            //nop
        }

        public void toggleCombinationOperator(int newMode) {
            //nop
        }

        public void updateInvertSelection(boolean newInvertSelection) {
            //nop
        }

        public void updateMultiresolution(int level) {
            //nop
        }

        /**
         * Called by State when the precision changes from any source, including this bar's own
         * controls.
         */
        public void updateEpsPrecision(double precValue) {
            ChangeListener cl;
            // detach the listeners so that updating the controls does not fire them
            cl=precisionSlider.getChangeListeners()[0];
            precisionSlider.removeChangeListener(cl);
            precisionSlider.setValue(prec_val2sliderVal(precValue));
            precisionSlider.addChangeListener(cl);
            ActionListener l;
            l=precisionText.getActionListeners()[0];
            precisionText.removeActionListener(l);            
            // The text comes from precValue itself rather than from the slider, so it keeps two
            // exact decimals even when the slider position was truncated.
            precisionText.setText(prec_val2textVal(precValue));
            precisionText.addActionListener(l);
        }

        public void updateEpsPrecisionCompleted() {
            //nop
        }

        /**
         * The three key methods pass each event unchanged to the application's global key listener
         * reached through State.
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
            // nop
        }

        public void updateSmoothValue(double newValue) {
            // nop
        }
}
