/*
 * A drop-down window holding one smoothness slider whose position maps quadratically onto a gauss
 * value from 0 to 100, shown in a label beside it. Moving the slider sends that gauss value, with
 * the contract value read from DropDownContractWindow.contractSlider, to
 * state.updateGaussContractExpand. The state pushes back through updateGaussContractExpand here,
 * which sets the slider with its listener detached and refreshes the label. The parent toggle
 * button is selected on focus gain and cleared on focus loss.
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

@SuppressWarnings("serial")
public class DropDownSmoothness extends DropDownWindow {

    /**
     * Static, so one slider is shared by all instances and each new window replaces it; the
     * conversion methods read its maximum.
     */
    public static JSlider smoothnessSlider;
    JLabel smoothnessLabel;
    JLabel eastLabel;
    JToggleButton parentButton;

    /**
     * Creates the smoothness drop-down window attached to the given toggle button.
     */
    public DropDownSmoothness(JComponent parent) {
        super(parent);

        setSize(380, 40);
        setLayout(new BorderLayout());

        smoothnessLabel = new JLabel(" " + Language.Smoothness + ": ");
        smoothnessLabel.setHorizontalAlignment(JLabel.RIGHT);
        smoothnessLabel.setSize(100, smoothnessLabel.getPreferredSize().height);

        eastLabel = new JLabel(" 0.0 ");
        eastLabel.setHorizontalAlignment(JLabel.RIGHT);
        eastLabel.setSize(100, eastLabel.getPreferredSize().height);

        smoothnessSlider = new JSlider();
        smoothnessSlider.setSize(60, 20);
        // Must come after the slider is created, since gauss_val2sliderVal reads
        // smoothnessSlider.getMaximum(); with the default maximum of 100, a sigma of 25 gives 50.
        smoothnessSlider.setValue(gauss_val2sliderVal(State.sigma));
        smoothnessSlider.setPreferredSize(new Dimension(220, smoothnessSlider.getPreferredSize().height));
        smoothnessSlider.setExtent(0);
        smoothnessSlider.addChangeListener(new ChangeListener() { // when the slider changes, update gauss and contract on the state
            public void stateChanged(ChangeEvent evt) {
                // DropDownContractWindow.contractSlider must already exist when this slider first
                // moves, because its value is read on every change.
                state.updateGaussContractExpand(gauss_Sliderval2val(smoothnessSlider.getValue()),
                        contract_Sliderval2val(DropDownContractWindow.contractSlider.getValue()));
            }
        });

        parentButton = (JToggleButton) parent;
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
        p.add(smoothnessLabel, BorderLayout.WEST);
        p.add(smoothnessSlider, BorderLayout.CENTER);
        p.add(eastLabel, BorderLayout.EAST);
        this.add(p);

        smoothnessSlider.setName("smoothnessSlider");
        Actions.setLogClickTo(p);
    }

    public void updateGaussContractExpand(float gauss, float contract) {
        // gauss slider
        ChangeListener cl = smoothnessSlider.getChangeListeners()[0];
        smoothnessSlider.removeChangeListener(cl);
        smoothnessSlider.setValue(gauss_val2sliderVal(gauss));
        smoothnessSlider.addChangeListener(cl);

        // gauss label
        eastLabel.setText(String.format("%3.1f ", gauss_Sliderval2val(smoothnessSlider.getValue())));
        eastLabel.repaint();
    }

    /**
     * Converts the gauss value to the slider value.
     * 
     * @param zoomValue
     *          the new val to val slider
     * @return the int
     */
    int gauss_val2sliderVal(double zoomValue) {
        // The square root here and the square in gauss_Sliderval2val make the two methods
        // inverses, with finer gauss steps near zero.
        double temp = (Math.sqrt(zoomValue / 100));
        return (int) ((smoothnessSlider.getMaximum()) * temp);
    }

    /**
     * converts the value of the slider to a gauss value in [0, 100].
     * 
     * @param sliderValue
     *          the new val to slider val
     * @return the float
     */
    float gauss_Sliderval2val(int sliderValue) {
        float temp = sliderValue / (float) smoothnessSlider.getMaximum();
        double pow = Math.pow(temp, 2);
        return (float) (pow * 100.0);
    }

    int contract_val2sliderVal(float contractValue) {
        float t = 1;
        // Maps contract 0.5 to the slider maximum, 1 to half of it and 6 to zero; above 1 the
        // value is compressed tenfold, so the range 1 to 6 fills the lower half.
        if (contractValue > 1)
            t = 1 + (contractValue - 1) / 10 - 0.5f;
        else
            t = contractValue - 0.5f;
        return (int) (DropDownContractWindow.contractSlider.getMaximum() * (1 - t));
    }

    float contract_Sliderval2val(int sliderValue) {
        float temp = 1 - sliderValue / (float) DropDownContractWindow.contractSlider.getMaximum() + 0.5f;
        // Inverse of contract_val2sliderVal: positions below half give temp above 1, which is
        // stretched tenfold, so position 0 gives 1.5 and then 6.
        if (temp > 1) temp = 1 + (temp - 1) * 10;
        return temp;
    }
}
