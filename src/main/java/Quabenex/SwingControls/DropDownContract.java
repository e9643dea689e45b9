/*
 * Builds a panel whose slider sets the contract/expand value in the shared State, and keeps that
 * slider in step when State reports a new value. Moving the slider turns its position into a value
 * and sends it, with the current State.sigma, to updateGaussContractExpand. As a registered
 * ParamListener, this object then gets the value back and moves the slider without firing its own
 * listener. Every other listener callback is empty.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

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

public class DropDownContract implements ParamListener {
	State state = State.getState();
	JPanel panel;
	JSlider intensitySlider;
	JLabel zoomLabel, eastLabel;
	JToggleButton parentButton;

	JPanel getPanel() {
		return this.panel;
	}

	public DropDownContract() {
		state.addParamListener(this);

		panel = new JPanel();
		panel.setSize(300, 40);
		panel.setLayout(new BorderLayout());
		zoomLabel = new JLabel("-");
		zoomLabel.setHorizontalAlignment(JLabel.RIGHT);
		zoomLabel.setSize(100, zoomLabel.getPreferredSize().height);
		eastLabel = new JLabel("+");
		eastLabel.setHorizontalAlignment(JLabel.RIGHT);
		eastLabel.setSize(100, eastLabel.getPreferredSize().height);
		intensitySlider = new JSlider();
		intensitySlider.setSize(60, 20);
		intensitySlider.setPreferredSize(new Dimension(220, intensitySlider.getPreferredSize().height));
		intensitySlider.setExtent(0);
		// The minimum stays at the JSlider default of 0. Both conversion methods read getMaximum,
		// so changing this rescales the mapping.
		intensitySlider.setMaximum(1000);
		intensitySlider.setValue(zoom_val2sliderVal(State.contractExpand));
		intensitySlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				// State.sigma is passed unchanged, so only the contract part of the pair changes.
				state.updateGaussContractExpand(State.sigma,
						zoom_Sliderval2val(intensitySlider.getValue()));

			}
		});
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
		p.setBorder(BorderFactory.createTitledBorder(""));
		// p uses FlowLayout, so the components appear in the order they are added: minus label,
		// slider, plus label.
		p.add(zoomLabel, BorderLayout.WEST);
		p.add(intensitySlider, BorderLayout.CENTER);
		p.add(eastLabel, BorderLayout.EAST);
		panel.add(p);

		intensitySlider.setName("intensitySlider(Contract)");
		Actions.setLogClickTo(p);
	}

	/**
	 * Position 0 gives 1.5, which is stretched to 1+0.5*10=6. Position 500 gives 1, and 1000 gives
	 * 0.5. Values above 1 rise ten times faster per step than values below it.
	 */
	float zoom_Sliderval2val(int t) {
		float temp = 1 - t / (float) intensitySlider.getMaximum() + 0.5F;
		if (temp > 1)
			temp = 1 + (temp - 1) * 10;
		return temp;
	}

	/**
	 * Inverse of zoom_Sliderval2val: z=6 gives t=1.0 and position 0, z=1 gives 500, and z=0.5
	 * gives 1000. The int cast truncates.
	 */
	int zoom_val2sliderVal(float z) {
		float t = 1;
		if (z > 1)
			t = (z - 1) / 10.0F + 1 - 0.5F;
		else
			t = z - 0.5F;
		return (int) (intensitySlider.getMaximum() * (1 - t));
	}

	public void updateZoom(double zoomValue) {
	}

	public void updateEpsPrecision(double precValue) {
	}

	public void updateEpsPrecisionCompleted() {
	}

	public void updatePan(double x, double y) {
	}

	public void updateDisplayGraph() {
	}

	public void updatePrecise(boolean b) {
	}

	@Override
	public void updateBrush(float brushSize) {
	}

	@Override
	public void updateShowVectors() {
	}

	@Override
	public void updateAlphaVectors(float f) {
	}

	@Override
	public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
	}

	@Override
	public void updateAlpha() {
	}

	public void updateSelection(boolean selVal) {
	}

	@Override
	public void updateGaussContractExpand(float gauss, float contract) {
		// Index 0 is taken to be the listener added in the constructor. Removing it stops setValue
		// from calling State again and echoing the update back here.
		ChangeListener cl = intensitySlider.getChangeListeners()[0];
		intensitySlider.removeChangeListener(cl);
		intensitySlider.setValue(zoom_val2sliderVal(contract));
		intensitySlider.addChangeListener(cl);
	}

	@Override
	public void savePng() {
	}

	@Override
	public void saveLayerMask() {
	}

	@Override
	public void updateTool(AbstractTool newTool, int internalStatus,
			boolean storeInHistory, boolean generatedByHistoryChange) {
	}

	public void updateWorkMode(int newMode) {
	}

	public void toggleCombinationOperator(int newMode) {
	}

	@Override
	public void updateInvertSelection(boolean newInvertSelection) {
	}

	public void updateMultiresolution(int level) {
	}

	public void updateSmoothEnabled(boolean enabled) {
	}

	public void updateSmoothValue(double newValue) {
	}
}
