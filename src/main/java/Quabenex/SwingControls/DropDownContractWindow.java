/*
 * Builds a drop-down window around a contract slider. Each slider move reports to the shared state
 * together with the current value of DropDownSmoothness's slider, so both the Gaussian and the
 * contract values are sent. The window keeps its parent toggle button selected while it has focus.
 * updateGaussContractExpand moves the slider back in step with the state and shows its offset from
 * the middle as a signed percentage. The slider field is public and static, so each new window
 * replaces the one reference all instances share.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.State;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DropDownContractWindow extends DropDownWindow{

	public static JSlider contractSlider;
	JLabel contractLabel, eastLabel;
	JToggleButton parentButton;

	public DropDownContractWindow(JComponent parent) {
		super(parent);

		setSize(400, 40);
		setLayout(new BorderLayout());
		contractLabel = new JLabel(" "+ Language.ContractExpand + ": ");
		contractLabel.setHorizontalAlignment(JLabel.RIGHT);
		contractLabel.setSize(100, contractLabel.getPreferredSize().height);

		eastLabel = new JLabel("0.0 ");
		eastLabel.setHorizontalAlignment(JLabel.RIGHT);
		eastLabel.setSize(100, eastLabel.getPreferredSize().height);
		
		contractSlider = new JSlider();
		contractSlider.setSize(60, 20);
		contractSlider.setPreferredSize(new Dimension(220,
				contractSlider.getPreferredSize().height));
		contractSlider.setExtent(0);
		contractSlider.setMaximum(1000);
		contractSlider.setValue(500);
		contractSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				// DropDownSmoothness.smoothnessSlider is read at every event, so it must already
				// exist whenever this slider moves.
				state.updateGaussContractExpand(
						gauss_Sliderval2val(DropDownSmoothness.smoothnessSlider.getValue()),
						contract_Sliderval2val(contractSlider.getValue()));
			}
		});

		// The slider already sits at 500, so this call fires the listener only if
		// State.contractExpand maps to a different position, because an unchanged value raises no
		// change event.
		contractSlider.setValue(contract_val2sliderVal(State.contractExpand));

		// The parent must be a JToggleButton, or this cast fails.
		parentButton = (JToggleButton) parent;
		// Mirrors focus onto the toggle button: it is selected while the window has focus and
		// deselected when the window loses it.
		this.addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
				parentButton.setSelected(true);
			}

			public void windowLostFocus(WindowEvent e) {
				parentButton.setSelected(false);
			}
		});

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
		p.setBorder(BorderFactory.createTitledBorder(""));
		p.add(contractLabel, BorderLayout.WEST);
		p.add(contractSlider, BorderLayout.CENTER);
		p.add(eastLabel, BorderLayout.EAST);
		this.add(p);
		
		contractSlider.setName("contractSlider");
		Actions.setLogClickTo(p);
	}

	@Override
	public void updateGaussContractExpand(float gaussValue, float contractValue) {
		
		// Removes the first listener around setValue so that repositioning does not send the value
		// straight back to the state.
		ChangeListener cl = contractSlider.getChangeListeners()[0];
		contractSlider.removeChangeListener(cl);
		contractSlider.setValue(contract_val2sliderVal(contractValue));
		contractSlider.addChangeListener(cl);

		
		// Shows the slider position as a percentage offset from the middle of its range. With a
		// 0–1000 range, 750 prints "+25.0 ", 250 prints "-25.0 " and 500 prints "0.0 ". The plus
		// sign is added by hand because %f prints only the minus.
		double val=contractSlider.getValue();
		double delta =contractSlider.getMaximum()-contractSlider.getMinimum();
		val=((val / delta)-0.5)*100.0;
		eastLabel.setText(String.format((val>0?"+":"")+"%3.1f ",val));
		eastLabel.repaint();
	}

	/**
	 * Uses the same mapping as DropDownContract: contract 1.0 lands on 500, 0.5 on 1000, and 6.0
	 * on 0.
	 */
	int contract_val2sliderVal(float z) {
		float t = 1;
		if (z > 1)
			t = (z - 1) / 10.0F + 1 - 0.5F;
		else
			t = z - 0.5F;
		return (int) (contractSlider.getMaximum() * (1 - t));
	}

	float contract_Sliderval2val(int t) {
		float temp = 1 - t / (float) contractSlider.getMaximum() + 0.5F;
		if (temp > 1)
			temp = 1 + (temp - 1) * 10;
		return temp;
	}
	
	/**
	 * Square-root mapping: z=25 gives t=0.5, half the smoothness slider's maximum.
	 * gauss_Sliderval2val squares the fraction back, so its results span 0 to 100.
	 */
	int gauss_val2sliderVal(double z) {
		double t = Math.sqrt(z / 100.0);
		return (int) (DropDownSmoothness.smoothnessSlider.getMaximum() * t);
	}

	float gauss_Sliderval2val(int t) {
		float temp = (float) t / DropDownSmoothness.smoothnessSlider.getMaximum();
		return (float) (Math.pow(temp, 2) * 100.0);
	}
}
