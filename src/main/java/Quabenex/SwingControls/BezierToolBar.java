/*
 * Builds a dockable command bar for the Bezier tool with add and subtract selection radio buttons,
 * and keeps it in step with the shared State as a parameter and menu listener. A radio click calls
 * history() on the current layer and then toggleCombinationOperator on State, with 0 for add or 1
 * for subtract. State's toggleCombinationOperator and updateBrush callbacks reselect the buttons
 * or move the brush slider, each with the relevant listener detached so the update is not sent
 * back. A brush slider and percentage label are built and kept updated, but setupBar places only
 * the two radio buttons on the bar. Key events go to the application's main key listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BezierToolBar
        implements ParamListener, KeyListener, MouseWheelListener, MenuListener {

    /**
     * Set in the constructor and used for history, operator switching and brush updates.
     */
    State state = null;
    CommandBar bar = null;

    private JLabel brushLabel;
    private JSlider brushSlider;
    private JLabel jLabel1;
    private JRadioButton addRadio;
    private JRadioButton subRadio;

    /**
     * The jLabel1 argument is passed only to createBezierBar, while the field of the same name
     * gets a new label that updateBrush rewrites.
     */
    public BezierToolBar(State state, String title, JLabel jLabel1) {
        this.state = state;

        addRadio = new JRadioButton();
        subRadio = new JRadioButton();
        brushSlider = new JSlider();
        this.jLabel1 = new JLabel();
        brushLabel = new JLabel(Language.BrushSize + ":");

        addRadio.setSelected(true);
        addRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addRadioActionPerformed(evt);
            }
        });

        subRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                subRadioActionPerformed(evt);
            }
        });

        this.jLabel1.setText("100%");

        Dimension d = brushSlider.getPreferredSize();
        // Keeps the slider's preferred height but narrows its preferred width to 60 pixels.
        brushSlider.setPreferredSize(new Dimension(60, d.height));

        brushSlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                brushSliderStateChanged(evt);
            }
        });
        // The change listener is already attached, so this starting value is also sent to
        // state.updateBrush, before createBezierBar registers this toolbar as a listener.
        brushSlider.setValue(brush_val2sliderVal(State.currentTool.getBrushDimension()));

        addRadio.setText(Language.AddSel);
        subRadio.setText(Language.SubSel);
        addRadio.setToolTipText(Language.switchAddSubModeToolTip);
        subRadio.setToolTipText(Language.switchAddSubModeToolTip);

        this.jLabel1.addKeyListener(this);
        addRadio.addKeyListener(this);
        subRadio.addKeyListener(this);
        brushSlider.addKeyListener(this);
        bar = createBezierBar(title, jLabel1);

        brushSlider.setName("brushSlider");
        addRadio.setName("addRadio");
        subRadio.setName("subRadio");

        Actions.setLogClickTo(bar);
    }

    public CommandBar getBar() {
        return bar;
    }

    /**
     * Clears the bar and adds just the two radio buttons; the label argument is not used.
     */
    public void setupBar(CommandBar bar, JLabel jLabel1) {
        bar.removeAll();

        bar.add(addRadio);
        bar.add(subRadio);
    }

    /**
     * Registers this toolbar with State for parameter and menu callbacks, then sets the bar's
     * initial docking and lays it out.
     */
    private CommandBar createBezierBar(String title, JLabel jLabel1) {
        CommandBar bar = new CommandBar(title);
        bar.addKeyListener(this);
        state.addParamListener(this);
        state.addMenuListener(this);
        bar.setInitSide(1);
        bar.setInitMode(2);
        bar.setInitIndex(2);
        bar.setAllowedDockSides(1);

        setupBar(bar, jLabel1);

        return bar;
    }

    private void brushSliderStateChanged(ChangeEvent evt) {
        state.updateBrush(brush_Sliderval2val(brushSlider.getValue()));
    }

    private void addRadioActionPerformed(ActionEvent evt) {
        state.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(0);
    }

    private void subRadioActionPerformed(ActionEvent evt) {
        state.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(1);
    }

    /**
     * Maps a brush size fraction to a slider position and truncates it; with the slider's default
     * maximum of 100, 0.257 becomes 25.
     */
    int brush_val2sliderVal(double z) {
        return (int) (brushSlider.getMaximum() * z);
    }

    /**
     * The inverse mapping: position 25 of 100 gives 0.25, so the brush sizes sent to State run
     * from 0 to 1.
     */
    float brush_Sliderval2val(int t) {
        float temp = (float) t / brushSlider.getMaximum();

        return temp;
    }

    public void updateZoom(double z) {
    }

    public void updatePan(double x, double y) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean n) {
    }

    /**
     * For 0.35 the slider moves to 35, and the label shows 35 * 100 / 100, formatted three
     * characters wide, as " 35%".
     */
    public void updateBrush(float brushSize) {
        // detach the listener so that setting the value does not feed back into the state
        ChangeListener cl = brushSlider.getChangeListeners()[0];
        brushSlider.removeChangeListener(cl);

        brushSlider.setValue(brush_val2sliderVal(brushSize));
        brushSlider.addChangeListener(cl);

        jLabel1.setText(String.format("%3.0f%s",
                ((float) brushSlider.getValue() * brushSlider.getMaximum() / 100),
                "%"));
        jLabel1.repaint();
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

    /**
     * Mirrors the mode onto the buttons, with each button's first action listener detached for the
     * duration. A mode other than 0 or 1 changes no selection but still calls history() twice.
     */
    public void toggleCombinationOperator(int newMode) {
        ActionListener al1 = addRadio.getActionListeners()[0];
        ActionListener al2 = subRadio.getActionListeners()[0];
        addRadio.removeActionListener(al1);
        subRadio.removeActionListener(al2);

        state.layers.getCurrentLayer().history();
        if (newMode == 0) {
            addRadio.setSelected(true);
            subRadio.setSelected(false);
        }
        state.layers.getCurrentLayer().history();
        if (newMode == 1) {
            addRadio.setSelected(false);
            subRadio.setSelected(true);
        }
        addRadio.addActionListener(al1);
        subRadio.addActionListener(al2);
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateMultiresolution(int level) {
    }

    public void keyTyped(KeyEvent e) {

        State.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {

        State.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        State.quabenex.quabenexListener.keyReleased(e);
    }

    public void updateEpsPrecision(double precValue) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void updateWorkMode(int newMode) {
    }

    public void updateSmoothEnabled(boolean enabled) {
    }

    public void updateSmoothValue(double newValue) {
    }

    /**
     * Each wheel notch counts as 10, so a rotation of -2 passes -20 to updateSmoothSliderValue.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        updateSmoothSliderValue(10 * e.getWheelRotation());
    }

    public synchronized void updateSmoothSliderValue(int value) {
    }

    /**
     * Passes a step of +50 here, and the decrement method passes -50.
     */
    public void incrementSmoothSlider() {
        updateSmoothSliderValue(+25 * 2);
    }

    public void decrementSmoothSlider() {
        updateSmoothSliderValue(-25 * 2);
    }

    public void setSmoothEnabledFromAction() {
    }

    public void exitQuabenex() {
    }

    /**
     * Whether saving images is allowed decides whether the subtract button is enabled.
     */
    public void set_save_img(boolean b) {
        setSub(b);
    }

    public void setSub(boolean b) {
        subRadio.setEnabled(b);
    }
}
