/*
 * Builds a command bar of six mutually exclusive toggle buttons, one per blend mode, and keeps the
 * selected button in step with State in both directions. A click calls state.updateShowBlendMode,
 * and State's listener callback selects the matching button. The constructor registers the
 * listener, creates the buttons, selects the one for State.transparencyMode, then builds the bar
 * around them. Key events on the buttons and on the bar are passed on to the application's main
 * key listener. Of the ParamListener callbacks, only the blend-mode one has an effect here.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
Visualization tool bar: one toggle button per blend mode, kept in step with State
(the tool bar twin of VisualizationFrame's "Image style" radios)
*/
public class DisplayToolBar implements KeyListener, ParamListener
{
    State state=null;

    public DisplayToolBar(State state,String ResourceID)
    {
        this.state=state;
        state.addParamListener(this);

        originalToggleButton=createButton(Language.originalRadio, State.BLEND_MODE_ORIGINAL, "originalToggleButton");
        transparentToggleButton=createButton(Language.TranspRadio, State.BLEND_MODE_TRANSP, "transparentToggleButton");
        blackToggleButton=createButton(Language.BlackRadio, State.BLEND_MODE_BLACK, "blackToggleButton");
        whiteToggleButton=createButton(Language.WhiteRadio, State.BLEND_MODE_WHITE, "whiteToggleButton");
        redToggleButton=createButton(Language.RedRadio, State.BLEND_MODE_RED, "redToggleButton");
        layerMaskToggleButton=createButton(Language.LayerMaskRadio, State.BLEND_MODE_LAYERMASK, "layerMaskToggleButton");

        // Shows the mode that is active at start. forceRecomputation is ignored by this class.
        updateShowBlendMode(State.transparencyMode, false);

        // The buttons must exist before this call, because setupBar adds them to the bar.
        bar=createDisplayBar(ResourceID);
        Actions.setLogClickTo(bar);
    }

    /**
     * The button is not focusable, so clicking it leaves keyboard focus where it was. Its key
     * listener still forwards keys, and its action only tells State. The shared group, not this
     * code, deselects the other buttons.
     */
    private JToggleButton createButton(String text, final int blendMode, String name)
    {
        JToggleButton button=new JToggleButton(text);
        button.setFocusable(false);
        button.setToolTipText(text);
        // This is a look-and-feel hint for a square button style. Look-and-feels that do not read
        // it ignore it.
        button.putClientProperty("JButton.buttonType", "square");
        button.setName(name);
        button.addKeyListener(this);
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                state.updateShowBlendMode(blendMode, false);
            }
        });
        group.add(button);
        return button;
    }

    public CommandBar getBar() {
        return bar;
    }

    public JComponent getTransparentButton() {
        return transparentToggleButton;
    }

    /**
     * Removing everything first means the bar can be refilled without duplicates. The buttons are
     * added in the fixed order shown.
     */
    public void setupBar(CommandBar commandBar)
    {
        commandBar.removeAll();
        commandBar.add(originalToggleButton);
        commandBar.add(transparentToggleButton);
        commandBar.add(blackToggleButton);
        commandBar.add(whiteToggleButton);
        commandBar.add(redToggleButton);
        commandBar.add(layerMaskToggleButton);
    }

    /**
     * Enables or disables all six buttons together and leaves the selection as it is.
     */
    public void setEnabled(boolean b)
    {
        originalToggleButton.setEnabled(b);
        transparentToggleButton.setEnabled(b);
        blackToggleButton.setEnabled(b);
        whiteToggleButton.setEnabled(b);
        redToggleButton.setEnabled(b);
        layerMaskToggleButton.setEnabled(b);
    }

    private CommandBar createDisplayBar(String ResourceID)
    {
        CommandBar commandBar;
        // A JIDE CommandBar keyed "Visualization" plus the given resource ID. It cannot be hidden,
        // and its initial docking settings are passed in as the integers below.
        commandBar=new CommandBar("Visualization",ResourceID);
        commandBar.setTitle(Language.displayToolBar);
        commandBar.setHidable(false);

        commandBar.addKeyListener(this);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setAllowedDockSides(1);
        setupBar(commandBar);

        return commandBar;
    }

    /**
     * Only this button is public; the other five can be reached only through this class.
     */
    public JToggleButton originalToggleButton;
    private JToggleButton transparentToggleButton;
    private JToggleButton blackToggleButton;
    private JToggleButton whiteToggleButton;
    private JToggleButton redToggleButton;
    private JToggleButton layerMaskToggleButton;
    /**
     * One group for all six buttons makes selecting any one deselect the rest.
     */
    private ButtonGroup group=new ButtonGroup();
    CommandBar bar=null;

    /**
     * Forwarding the keys keeps the application's shortcuts working while the pointer is over this
     * bar.
     */
    public void keyTyped(KeyEvent e) {
         State.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
         State.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
       State.quabenex.quabenexListener.keyReleased(e);
    }

    //ParamListener
    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
        // setSelected fires no ActionEvent, so State is not called back
        if(blendMode == State.BLEND_MODE_ORIGINAL)
            originalToggleButton.setSelected(true);
        // Each mode is tested separately. A value that matches none of the six constants leaves
        // the current selection unchanged.
        if(blendMode == State.BLEND_MODE_TRANSP)
            transparentToggleButton.setSelected(true);
        if(blendMode == State.BLEND_MODE_BLACK)
            blackToggleButton.setSelected(true);
        if(blendMode == State.BLEND_MODE_WHITE)
            whiteToggleButton.setSelected(true);
        if(blendMode == State.BLEND_MODE_RED)
            redToggleButton.setSelected(true);
        if(blendMode == State.BLEND_MODE_LAYERMASK)
            layerMaskToggleButton.setSelected(true);
    }

    /**
     * This callback and the ones below have nothing to show on this bar, so they do nothing.
     */
    public void updateEpsPrecision(double value) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void updateZoom(double zoomFactor) {
    }

    public void updatePan(double xTransl, double yTransl) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean newValue) {
    }

    public void updateBrush(float value) {
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float value) {
    }

    public void updateAlpha() {
    }

    public void updateSelection(boolean newValue) {
    }

    public void updateGaussContractExpand(float sigma, float cntrctExpnd) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    public void updateTool(AbstractTool value, int selectedToolId, boolean eraser, boolean symmetric) {
    }

    public void updateWorkMode(int mode) {
    }

    public void toggleCombinationOperator(int combinationOperatorId) {
    }

    public void updateInvertSelection(boolean newValue) {
    }

    public void updateMultiresolution(int level) {
    }

    public void updateSmoothEnabled(boolean status) {
    }

    public void updateSmoothValue(double status) {
    }
}
