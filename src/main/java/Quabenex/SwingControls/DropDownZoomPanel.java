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
 * The panel used to show the zoom parameter for the canvas. The slider puts
 * its modifications on the main state, and zoom updates from the state move
 * the slider.
 */
public class DropDownZoomPanel implements ParamListener {

    /** The state. */
    State state = State.getState();

    /** The panel. */
    JPanel panel;

    /** The zoom slider. */
    JSlider zoomSlider;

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
     * Instantiates a new drop down zoom panel.
     */
    public DropDownZoomPanel() {

        state.addParamListener(this);

        panel = new JPanel();
        panel.setSize(300, 40);

        panel.setLayout(new BorderLayout());

        zoomLabel = new JLabel(" Zoom");
        zoomLabel.setHorizontalAlignment(JLabel.RIGHT);
        zoomLabel.setSize(100, zoomLabel.getPreferredSize().height);

        eastLabel = new JLabel("% ");
        eastLabel.setHorizontalAlignment(JLabel.RIGHT);
        eastLabel.setSize(100, eastLabel.getPreferredSize().height);

        zoomSlider = new JSlider();
        zoomSlider.setSize(60, 20);
        zoomSlider.setPreferredSize(new Dimension(220, zoomSlider.getPreferredSize().height));
        zoomSlider.setExtent(0);
        zoomSlider.addChangeListener(new ChangeListener() { // when the slider changes, update the zoom state
            public void stateChanged(ChangeEvent evt) {
                state.updateZoom(zoom_Sliderval2val(zoomSlider.getValue()));
            }
        });

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        p.setBorder(BorderFactory.createTitledBorder(""));
        p.add(zoomLabel, BorderLayout.WEST);
        p.add(zoomSlider, BorderLayout.CENTER);
        p.add(eastLabel, BorderLayout.EAST);
        panel.add(p);

        zoomSlider.setName("zoomSlider");
        Actions.setLogClickTo(p);

    }

    /**
     * converts the value of the slider to a zoom value (val); slider values are
     * in [0, 100].
     * 
     * @param sliderValue
     *          the new val to slider val
     * @return the double
     */
    double zoom_Sliderval2val(int sliderValue) {

        double temp = sliderValue / (double) zoomSlider.getMaximum();

        temp = 3.0 - temp * 8.0; // [3, -5]

        return Math.pow(2, temp);
    }

    /**
     * Converts the zoom value to a string in percentage with two decimals
     * (30.10).
     * 
     * @param zoomValue
     *          the new val to t val
     * @return the string
     */
    String zoom_val2textVal(double zoomValue) {

        String temp = String.format("%3.2f", (1.0 / zoomValue) * 100.0);

        return temp;
    }

    /**
     * Parse a string to get a val value (30.10)
     * 
     * @param text
     *          the text
     * @return the double
     */
    double zoom_textval2val(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException ex) { // no success...
            MyJOptionPane.showMessageDialog(null, Language.correctNumber);
            updateZoom(state.zoom.floatValue());
            return state.zoom.floatValue();
        }
    }

    /**
     * Converts the zoom (val) value to the slider value in [0, 100].
     * 
     * @param zoomValue
     *          the new val to val slider
     * @return the int
     */
    int zoom_val2sliderVal(double zoomValue) { // log2(val) = temp => val =
        // 2^temp

        double temp = Math.log(zoomValue) / Math.log(2);
        temp = -(temp - 3.0) / 8.0;

        return (int) (zoomSlider.getMaximum() * temp);
    }

    /*
     * (non-Javadoc)
     * @see Listeners.ParamListener#updateZoom(double)
     */
    public void updateZoom(double zoomValue) {

        // zoom slider
        ChangeListener[] cl = zoomSlider.getChangeListeners();
        for (int i = 0; i < cl.length; i++) {
            zoomSlider.removeChangeListener(cl[i]);
        }
        zoomSlider.setValue(zoom_val2sliderVal(zoomValue));
        for (int i = 0; i < cl.length; i++) {
            zoomSlider.addChangeListener(cl[i]);
        }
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

    /**
     * Modify zoom.
     * 
     * @param delta
     *          the delta
     */
    public void modifyZoom(int delta) {
        int value = zoomSlider.getValue();
        zoomSlider.setValue(value + delta);
    }
}
