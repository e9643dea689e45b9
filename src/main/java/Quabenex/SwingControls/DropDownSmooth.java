package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class DropDownSmooth.
 */
public class DropDownSmooth implements ParamListener {

    /** The state. */
    State state = State.getState();

    /** The panel. */
    JPanel panel;

    /** The intensity slider. */
    JSlider intensitySlider;

    /** The zoom label. */
    JLabel zoomLabel;

    /** The east label. */
    JLabel eastLabel;

    /** The parent button. */
    JToggleButton parentButton;

    /**
     * Gets the panel.
     * 
     * @return the panel
     */
    JPanel getPanel() {
        return panel;
    }

    /**
     * Instantiates a new drop down smooth.
     */
    public DropDownSmooth() {

        state.addParamListener(this);

        panel = new JPanel();
        panel.setSize(300, 40);

        panel.setLayout(new BorderLayout());

        zoomLabel = new JLabel(" Zoom");
        zoomLabel.setHorizontalAlignment(JLabel.RIGHT);
        zoomLabel.setSize(100, zoomLabel.getPreferredSize().height);

        eastLabel = new JLabel(Language.pixelsLabel);
        eastLabel.setHorizontalAlignment(JLabel.RIGHT);
        eastLabel.setSize(100, eastLabel.getPreferredSize().height);

        intensitySlider = new JSlider();
        intensitySlider.setSize(60, 20);
        intensitySlider.setPreferredSize(new Dimension(220, intensitySlider.getPreferredSize().height));
        intensitySlider.setExtent(0);
        intensitySlider.setMaximum(1000);
        intensitySlider.setValue(zoom_val2sliderVal(state.intensityVector.floatValue()));

        intensitySlider.addChangeListener(new ChangeListener() { // when the slider changes, update the gauss smoothing
            public void stateChanged(ChangeEvent evt) {
                state.updateGaussContractExpand(zoom_Sliderval2val(intensitySlider.getValue()), State.contractExpand);
            }
        });

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        p.setBorder(BorderFactory.createTitledBorder(""));
        p.add(intensitySlider, BorderLayout.CENTER);
        p.add(eastLabel, BorderLayout.EAST);
        panel.add(p);

        intensitySlider.setName("gauss smooth slider");
        Actions.setLogClickTo(p);

    }

    /**
     * converts the value of the slider to a smoothing value in [0, 100]; slider
     * values are in [0, 1000].
     * 
     * @param sliderValue
     *          the new val to slider val
     * @return the float
     */
    float zoom_Sliderval2val(int sliderValue) {

        float temp = sliderValue / (float) intensitySlider.getMaximum();

        double pow = Math.pow(temp, 2);

        return (float) (pow * 100.0);
    }

    /**
     * Converts the smoothing value to the slider value in [0, 1000].
     * 
     * @param zoomValue
     *          the new val to val slider
     * @return the int
     */
    int zoom_val2sliderVal(double zoomValue) {
        double temp = ( Math.sqrt(zoomValue/100) );
        
        return (int) ((intensitySlider.getMaximum() ) * temp);
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateZoom(double)
     */
    public void updateZoom(double zoomValue) {
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#updateEpsPrecision(double)
     */
    public void updateEpsPrecision(double precValue) {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateEpsPrecisionCompleted()
     */
    public void updateEpsPrecisionCompleted() {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updatePan(double, double)
     */
    public void updatePan(double x, double y) {
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#updateDisplayGraph()
     */
    public void updateDisplayGraph() {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updatePrecise(boolean)
     */
    public void updatePrecise(boolean precise) {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateBrush(float)
     */
    public void updateBrush(float brushSize) {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateShowVectors()
     */
    public void updateShowVectors() {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateAlphaVectors(float)
     */
    public void updateAlphaVectors(float intensity) {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateShowBlendMode(int, boolean)
     */
    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#updateAlpha()
     */
    public void updateAlpha() {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateSelection(boolean)
     */
    public void updateSelection(boolean selected) {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateGaussContractExpand(float, float)
     */
    public void updateGaussContractExpand(float gauss, float contract) {

        // intensity slider
        ChangeListener cl = intensitySlider.getChangeListeners()[0];
        intensitySlider.removeChangeListener(cl);
        intensitySlider.setValue(zoom_val2sliderVal(gauss));
        intensitySlider.addChangeListener(cl);

    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#savePng()
     */
    public void savePng() {
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#saveLayerMask()
     */
    public void saveLayerMask() {
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#updateTool(Quabenex.Tools.AbstractTool, int,
     * boolean, boolean)
     */
    public void updateTool(AbstractTool newTool, int internalStatus, boolean storeInHistory, boolean generatedByHistoryChange) {
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateWorkMode(int)
     */
    public void updateWorkMode(int newMode) {
        // do nothing
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#toggleCombinationOperator(int)
     */
    public void toggleCombinationOperator(int newMode) {
        // do nothing
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#updateInvertSelection(boolean)
     */
    public void updateInvertSelection(boolean newInvertSelection) {
        // do nothing
    }

    /*
     * (on-Javadoc)
     * @see Listeners.ParamListener#updateMultiresolution(int)
     */
    public void updateMultiresolution(int level) {
        // do nothing
    }

    /**
     * Update smooth enabled.
     * 
     * @param enabled
     */
    public void updateSmoothEnabled(boolean enabled) {
        // do nothing
    }

    /**
     * Update smooth value.
     * 
     * @param newValue
     */
    public void updateSmoothValue(double newValue) {
        // do nothing
    }
}
