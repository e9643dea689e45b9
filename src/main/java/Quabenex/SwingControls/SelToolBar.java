/*
 * Builds a dockable command bar for the selection tool and keeps its controls and the shared State
 * in step in both directions. User input on the brush slider, the add/subtract and precise/fast
 * radios, the smoothing toggle and the smoothing slider is converted and sent to State through its
 * update methods. State registers this object as a ParamListener and MenuListener, and the update
 * callbacks move the controls with their own handler detached, so a programmatic change does not
 * send the value back to State. Key events from the controls are forwarded to the application's
 * main key listener, and the mouse wheel nudges the smoothing value.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideLabel;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

/**
 * The commandbar with the selection tool settings
 */

public class SelToolBar implements ParamListener, KeyListener, MouseWheelListener, MenuListener {
    /**
     * Shared application state. The constructor sets it, every handler uses it to push changes,
     * and createSelBar uses it to register this object as a listener.
     */
    State state = null;
    /**
     * Built by createSelBar near the end of the constructor and null before that.
     */
    CommandBar bar = null;

    /**
     * Creates a new instance of ToolBar
     */
    public SelToolBar(State state, String key, JLabel dummy) {
        // save reference to state
        this.state = state;
        //init gui elements
        path1Radio = new JRadioButton();
        this.path2Radio = new JRadioButton();
        this.path3Radio = new JRadioButton();
        path3Radio.setVisible(true);
        addRadio = new JRadioButton();
        subRadio = new JRadioButton();
        // The no-argument JSlider has a range of 0 to 100, and the brush conversions scale against
        // that maximum.
        brushSlider = new JSlider();
        jLabel1 = new JideLabel();
        jLabel2 = new JideLabel();
        jLabel2.setOpaque(false);
        jLabel1.setOpaque(false);
        //initialize GUI elements
        smoothCheckBox = new JToggleButton(Language.SmoothSelection);
        smoothCheckBox.setFocusable(false);
        smoothCheckBox.putClientProperty("JButton.buttonType", "square");
        // Spans 0 to 1000, so one unit is 0.001 of the 0..1 smoothing value.
        smoothSlider = new JSlider(0, 1000);
        brushLabel = new JLabel(Language.BrushSize + ":");
        smoothLabel = new JLabel(Language.SmoothSelection + ":");
        modeLabel = new JLabel(Language.SelectionMode + ":");
        brushLabel.setOpaque(false);
        modeLabel.setOpaque(false);
        smoothLabel.setOpaque(false);
        // Precise mode and add mode start selected. This happens before the action listeners are
        // attached, so nothing is sent to State.
        path1Radio.setSelected(true);

        path1Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                path1RadioActionPerformed(evt);
            }
        });
        this.path2Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                path2RadioActionPerformed(evt);
            }
        });
        this.path3Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                path3RadioActionPerformed(evt);
            }
        });
        addRadio.setSelected(true);
        addRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRadioActionPerformed(evt);
            }
        });
        subRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subRadioActionPerformed(evt);
            }
        });
        jLabel1.setText("100%");
        Dimension d = brushSlider.getPreferredSize();
        // Only the width is fixed at 60, and the height keeps the look-and-feel's preferred
        // height.
        brushSlider.setPreferredSize(new Dimension(60, d.height));
        brushSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                brushSliderStateChanged(evt);
            }
        });
        // Starts disabled. updateSmoothEnabled turns it on, and updateSmoothSliderValue ignores
        // wheel and step nudges while it stays disabled.
        smoothSlider.setEnabled(false);
        d = smoothSlider.getPreferredSize();
        smoothSlider.setPreferredSize(new Dimension(60, d.height));
        smoothSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                smoothSliderStateChanged(evt);
            }
        });
        jLabel2.setText("0.0 pixels");
        smoothCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                smoothCheckBoxStateChanged(evt);
            }
        });

        // update gui elements values from state
        brushSlider.setValue(brush_val2sliderVal(State.currentTool.getBrushDimension()));
        // Initial values come from State. Both sliders already have change listeners, so a value
        // that differs from the default fires the handlers and sends the converted value back to
        // State. Example: a smoothing value of 0.3 gives 1000 * 0.3 = 300.
        smoothSlider.setValue((int) (smoothSlider.getMaximum() * State.trueEdgeTool.getSmoothValue()));

        path1Radio.setText(Language.Precise);
        this.path2Radio.setText(Language.Fast);
        this.path3Radio.setText(Language.NewTool);
        addRadio.setText(Language.AddSel);
        subRadio.setText(Language.SubSel);

        //Add tooltips
        path1Radio.setToolTipText(Language.switchPreciseFastModeToolTip);
        this.path2Radio.setToolTipText(Language.switchPreciseFastModeToolTip);
        this.path3Radio.setToolTipText(Language.switchPreciseFastModeToolTip);
        addRadio.setToolTipText(Language.switchAddSubModeToolTip);
        subRadio.setToolTipText(Language.switchAddSubModeToolTip);
        smoothCheckBox.setToolTipText(Language.enableSmoothToolTip);

        //Forward key events of the controls to the quabenex listener
        jLabel1.addKeyListener(this);
        // These controls forward key events to the keyTyped, keyPressed and keyReleased methods
        // below, so application shortcuts keep working while one of them has focus.
        addRadio.addKeyListener(this);
        subRadio.addKeyListener(this);
        path1Radio.addKeyListener(this);
        this.path2Radio.addKeyListener(this);
        this.path3Radio.addKeyListener(this);
        brushSlider.addKeyListener(this);
        smoothSlider.addKeyListener(this);
        smoothCheckBox.addKeyListener(this);

        //Add Mousewheel listener on smooth slider
        smoothSlider.addMouseWheelListener(this);

        // Must come after every component exists, because setupBar adds them to the bar.
        // createSelBar also registers this object with State.
        bar = createSelBar(key, dummy);

        addRadio.setName("addRadio");
        subRadio.setName("subRadio");
        path1Radio.setName("Precise(path1Radio)");
        this.path2Radio.setName("Fast(path2Radio)");
        brushSlider.setName("brushSlider");
        smoothSlider.setName("smoothSlider");
        smoothCheckBox.setName("smoothCheckBox");
        Actions.setLogClickTo(bar);
    }

    public CommandBar getBar() {
        return bar;
    }

    /**
     * Clears the given bar, adds the dummy label first, then the brush, add/subtract, mode and
     * smoothing groups split by separators. Because it starts with removeAll, it can rebuild the
     * same bar again.
     */
    public void setupBar(CommandBar commandBar, JLabel dummy) {
        commandBar.removeAll();
        commandBar.add(dummy);
        commandBar.add(brushLabel);
        commandBar.add(brushSlider);
        commandBar.add(jLabel1);
        commandBar.addSeparator();
        commandBar.add(addRadio);
        commandBar.add(subRadio);
        commandBar.addSeparator();
        commandBar.add(modeLabel);
        commandBar.add(path1Radio);
        commandBar.add(this.path2Radio);
        commandBar.addSeparator();
        commandBar.add(smoothCheckBox);
        commandBar.add(smoothSlider);
        commandBar.add(jLabel2);
    }

    /**
     * Creates a non-hidable bar under the given key and registers this object with State, so the
     * update callbacks below start receiving changes before the bar is filled.
     */
    private CommandBar createSelBar(String key, JLabel dummy) {
        CommandBar commandBar = new CommandBar(key);
        commandBar.setHidable(false);
        commandBar.addKeyListener(this);
        //Register listeners
        state.addParamListener(this);
        state.addMenuListener(this);

        //set layout and initial side & index
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(3);
        commandBar.setAllowedDockSides(1);
        this.setupBar(commandBar, dummy);
        return commandBar;
    }

    /**
     * Sends the slider position to State as a brush size in 0..1. With the default maximum of 100,
     * position 40 becomes 0.4f.
     */
    private void brushSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        //Get sliders value and convert it to a float 0..1 brushsize
        state.updateBrush(this.brush_Sliderval2val(brushSlider.getValue()));
    }

    /**
     * Sets precise mode. The fast radio is cleared only when updatePrecise runs on this listener.
     */
    private void path1RadioActionPerformed(java.awt.event.ActionEvent evt) {
        state.updatePrecise(true);
    }

    private void path2RadioActionPerformed(java.awt.event.ActionEvent evt) {
        state.updatePrecise(false);
    }

    /**
     * Switches State to its local tool with status 0, with storeInHistory and
     * generatedByHistoryChange both false.
     */
    private void path3RadioActionPerformed(java.awt.event.ActionEvent evt) {
        state.updateTool(State.localTool, 0/*statusVal*/, false, false);
    }

    /**
     * Calls history() on the current layer before switching the combination operator to 0 (add).
     * The subtract handler does the same with 1.
     */
    private void addRadioActionPerformed(java.awt.event.ActionEvent evt) {
        State.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(0);
    }

    private void subRadioActionPerformed(java.awt.event.ActionEvent evt) {
        State.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(1);
    }


    /**
     * An AbstractButton change listener fires on every model change, including rollover and press,
     * so State may get the same enabled value several times.
     */
    private void smoothCheckBoxStateChanged(javax.swing.event.ChangeEvent evt) {
        state.updateSmoothEnabled(smoothCheckBox.isSelected());
    }

    /**
     * Divides the position by the 1000 maximum, so position 250 sends 0.25.
     */
    private void smoothSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        //Get sliders value and convert it to a 0..1 smooth value
        state.updateSmoothValue(this.smooth_Sliderval2val(smoothSlider.getValue()));
    }

    /**
     * Convert the smooth value to the slider value
     */
    int smooth_val2sliderVal(double z) {
        // Raising to the power 1 leaves z unchanged, so the mapping is linear and the cast drops
        // any fraction: 0.25 gives 250.
        return (int) (smoothSlider.getMaximum() * Math.pow(z, 1));
    }

    /**
     * Convert the slider value to the smooth value
     */
    double smooth_Sliderval2val(int t) {
        // Inverse of smooth_val2sliderVal: 250 / 1000 = 0.25. The double casts keep the division
        // from truncating to 0.
        double temp = Math.pow(((double) t / (double) smoothSlider.getMaximum()), 1);
        return temp;
    }


    /**
     * Convert the brush size to the slider value
     */
    int brush_val2sliderVal(double z) {
        // Scales a 0..1 brush size to slider units with truncation: 0.456 with maximum 100 gives
        // 45.
        return (int) (brushSlider.getMaximum() * z);
    }

    /**
     * Convert the slider value to the brush size
     */
    float brush_Sliderval2val(int t) {
        // Float division, so positions below the maximum give fractions: 45 gives 0.45f.
        float temp = (float) t / (float) brushSlider.getMaximum();
        return temp;
    }


    // Variables declaration
    private javax.swing.JLabel brushLabel;
    private javax.swing.JSlider brushSlider;
    /**
     * jLabel1 shows the brush percentage and jLabel2 shows the smoothing amount in pixels.
     */
    private com.jidesoft.swing.JideLabel jLabel1;
    private com.jidesoft.swing.JideLabel jLabel2;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JRadioButton path1Radio;
    /**
     * path2Radio, smoothSlider and subRadio are public, so other classes can reach these controls
     * directly.
     */
    public javax.swing.JRadioButton path2Radio;
    private javax.swing.JRadioButton path3Radio;
    private javax.swing.JLabel smoothLabel;
    private javax.swing.JToggleButton smoothCheckBox;
    public javax.swing.JSlider smoothSlider;
    private javax.swing.JRadioButton addRadio;
    public javax.swing.JRadioButton subRadio;
    private javax.swing.JButton showBrushWindowButton;
    private BrushWindow brushWindow;
    // End of variables declaration

    public void updateZoom(double zoomValue) {
    }

    /**
     * Empty pan listener
     */
    public void updatePan(double x, double y) {
    }


    public void updateDisplayGraph() {
    }

    /**
     * Selects precise when n is true and fast otherwise, setting both buttons so they show
     * opposite states. Each button's first action listener is removed around setSelected and
     * re-added afterwards. This relies on the constructor's handler being at index 0.
     */
    public void updatePrecise(boolean n) {
        ActionListener l = this.path1Radio.getActionListeners()[0];
        this.path1Radio.removeActionListener(l);
        this.path1Radio.setSelected(n);
        this.path1Radio.addActionListener(l);
        l = this.path2Radio.getActionListeners()[0];
        this.path2Radio.removeActionListener(l);
        this.path2Radio.setSelected(!n);
        this.path2Radio.addActionListener(l);
    }

    /**
     * Moves the slider with its change listener detached, so State is not updated again, then
     * refreshes the percentage label. With maximum 100, the label value is position * 100 / 100,
     * so position 40 prints " 40%".
     */
    public void updateBrush(float brushSize) {
        ChangeListener cl = this.brushSlider.getChangeListeners()[0];
        this.brushSlider.removeChangeListener(cl);
        this.brushSlider.setValue(this.brush_val2sliderVal(brushSize));
        this.brushSlider.addChangeListener(cl);
        jLabel1.setText(String.format("%3.0f%s", brushSlider.getValue() * brushSlider.getMaximum() / 100f, "%"));
        jLabel1.repaint();
    }

    /**
     * Empty showVectorsListener
     */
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

    /**
     * Select the radio button matching the combination mode (0 = add, 1 = subtract)
     */
    public void toggleCombinationOperator(int newMode) {
        // Takes each radio's first action listener, which is the constructor's handler, and
        // detaches it while the selection is set below.
        ActionListener l1 = this.addRadio.getActionListeners()[0];
        ActionListener l2 = this.subRadio.getActionListeners()[0];

        this.addRadio.removeActionListener(l1);
        this.subRadio.removeActionListener(l2);

        State.layers.getCurrentLayer().history();
        // Mode 0 selects add and mode 1 selects subtract. Any other value changes neither button.
        switch (newMode) {
            case 0:
                this.addRadio.setSelected(true);
                this.subRadio.setSelected(false);
                break;
        }
        State.layers.getCurrentLayer().history();
        switch (newMode) {
            case 1:
                this.addRadio.setSelected(false);
                this.subRadio.setSelected(true);
                break;
        }
        this.addRadio.addActionListener(l1);
        this.subRadio.addActionListener(l2);
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateMultiresolution(int level) {
    }

    /**
     * Forwards to the application's main key listener, so shortcuts act the same while this bar
     * has focus.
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

    public void updateWorkMode(int newMode) {
    }


    /**
     * Sets the toggle with its change listener detached, then enables or disables the smoothing
     * slider to match. Wheel and step nudges only take effect while smoothing is on.
     */
    public void updateSmoothEnabled(boolean enabled) {
        ChangeListener cl = this.smoothCheckBox.getChangeListeners()[0];
        this.smoothCheckBox.removeChangeListener(cl);
        this.smoothCheckBox.setSelected(enabled);
        this.smoothCheckBox.addChangeListener(cl);
        smoothSlider.setEnabled(enabled);
    }

    /**
     * Moves the slider with its listener detached, then labels newValue * 100 in pixels: 0.25
     * gives "25.0 pixels".
     */
    public void updateSmoothValue(double newValue) {
        ChangeListener l1 = this.smoothSlider.getChangeListeners()[0];
        this.smoothSlider.removeChangeListener(l1);
        this.smoothSlider.setValue(this.smooth_val2sliderVal(newValue));
        this.smoothSlider.addChangeListener(l1);
        this.jLabel2.setText(String.format("%3.1f %s", newValue * 100.0, "pixels"));
    }

    /**
     * Handle mouse wheel events on the smooth slider
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        // One wheel notch moves 10 slider units, which is 0.01 of the smoothing range. The
        // rotation is negative when the wheel turns up.
        updateSmoothSliderValue(10 * e.getWheelRotation());
    }

    /**
     * Adds value to the current position, clamps it to the slider range, converts it to 0..1 and
     * sends it to State, but only while the slider is enabled. The slider itself moves only when
     * updateSmoothValue is called. Example: 990 + 25 clamps to 1000 and sends 1.0.
     */
    public synchronized void updateSmoothSliderValue(int value) {
        if (smoothSlider.isEnabled()) {
            state.updateSmoothValue(this.smooth_Sliderval2val(getCorrectSmoothValue(smoothSlider.getValue() + value)));
        }
    }

    /**
     * Steps 25 units, which is 0.025 of the smoothing range. decrementSmoothSlider steps back by
     * the same amount.
     */
    public void incrementSmoothSlider() {
        updateSmoothSliderValue(25);
    }

    public void decrementSmoothSlider() {
        updateSmoothSliderValue(-25);
    }

    /**
     * doClick toggles the button as a user click would, so its change listener sends the new state
     * to State.
     */
    public void setSmoothEnabledFromAction() {
        smoothCheckBox.doClick();
    }

    /**
     * Clamps into the slider's range, here 0..1000: -10 gives 0 and 1005 gives 1000.
     */
    private int getCorrectSmoothValue(int newValue) {
        return (newValue < smoothSlider.getMinimum()) ? smoothSlider.getMinimum()
                : (newValue > smoothSlider.getMaximum()) ? smoothSlider.getMaximum() : newValue;
    }

    public void exitQuabenex() {
    }

    /**
     * Enables or disables only the subtract radio, through setSub.
     */
    public void set_save_img(boolean b) {
        this.setSub(b);
    }

    public void setSub(boolean b) {
        subRadio.setEnabled(b);
    }
}
