/*
 * A drop-down window with a checkbox and a slider that turn real edges on or off and set their
 * intensity, and that mirrors those settings back from the shared state. User input goes out
 * through the listeners to state.updateShowVectors and state.updateAlphaVectors. The state pushes
 * values back in through updateShowVectors and updateAlphaVectors here, which detach the listeners
 * while they set the controls so the change is not sent back again. The parent toggle button is
 * selected when the window gains focus and cleared when it loses it.
 */
package Quabenex.SwingControls;

import Quabenex.State;

import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class DropDownRealEdgesWindow extends DropDownWindow {

    JSlider realEdgesIntensitySlider;
    private JideLabel realEdgesIntensityLabel;
    private JCheckBox showRealEdgesBox;
    private JToggleButton parentButton;

    /**
     * Creates the real edges drop-down window attached to the given toggle button.
     */
    public DropDownRealEdgesWindow(JComponent parent) {
        super(parent);

        setSize(300, 40);
        setLayout(new BorderLayout());

        // The cast requires the parent to be a JToggleButton; any other component throws
        // ClassCastException here.
        parentButton = (JToggleButton) parent;

        realEdgesIntensityLabel = new JideLabel("");
        realEdgesIntensityLabel.setHorizontalAlignment(JLabel.RIGHT);
        realEdgesIntensityLabel.setSize(100, realEdgesIntensityLabel.getPreferredSize().height);

        // real edges intensity widgets
        realEdgesIntensitySlider = new JSlider();
        // The slider runs from 0 to 1000 and is divided by 100 to give the intensity, so
        // intensities from 0 to 10 can be reached; for example intensityVector 2.5 sets the slider
        // to 250 and the label to 25%.
        realEdgesIntensitySlider.setMaximum(1000);
        realEdgesIntensitySlider.setEnabled(false);
        realEdgesIntensitySlider.setPreferredSize(new Dimension(220, realEdgesIntensitySlider.getPreferredSize().height));
        realEdgesIntensitySlider.setValue((int) (state.intensityVector * 100.0f));
        realEdgesIntensityLabel.setText(String.format(" %d%s ",
                (int) ((float) realEdgesIntensitySlider.getValue() / realEdgesIntensitySlider.getMaximum() * 100.0f), "%"));
        realEdgesIntensitySlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Sends the slider value divided by 100 to the state, so 250 becomes 2.5, the
                // inverse of the scaling used when the slider is set.
                state.updateAlphaVectors(realEdgesIntensitySlider.getValue() / 100.0f);
            }
        });

        showRealEdgesBox = new JCheckBox("", true);
        showRealEdgesBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                state.updateShowVectors();
            }
        });

        // forward key events from the intensity slider to the main listener
        realEdgesIntensitySlider.addKeyListener(this);

        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent e) {
                parentButton.setSelected(true);
            }

            public void windowLostFocus(WindowEvent e) {
                parentButton.setSelected(false);
            }
        });

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        p.setBorder(BorderFactory.createTitledBorder(""));
        p.add(showRealEdgesBox);
        p.add(realEdgesIntensitySlider, BorderLayout.WEST);
        p.add(realEdgesIntensityLabel, BorderLayout.EAST);
        add(p);
    }

    public void setEnabled(boolean enabled) {
        realEdgesIntensitySlider.setEnabled(enabled);
    }

    public void updateAlphaVectors(float intensity) {
        // Detaches the listener at index 0 while the value is set, so the new value is not sent
        // back to state.updateAlphaVectors; it is re-added right after.
        ChangeListener cl = realEdgesIntensitySlider.getChangeListeners()[0];
        realEdgesIntensitySlider.removeChangeListener(cl);
        realEdgesIntensitySlider.setValue((int) (intensity * 100.0f));
        realEdgesIntensitySlider.addChangeListener(cl);

        // update the intensity label too
        int value = (int) ((float) realEdgesIntensitySlider.getValue() / realEdgesIntensitySlider.getMaximum() * 100.0f);
        // The percentage is the slider's share of 1000, and values under 100 get a leading space
        // to keep the width, e.g. intensity 0.5 gives slider 50 and label " 5% ", intensity 10
        // gives "100% ".
        realEdgesIntensityLabel.setText(String.format((value < 100 ? " " : "") + "%d%s", value, "% "));
        realEdgesIntensityLabel.repaint();
    }

    public void updateShowVectors() {
        ActionListener l = showRealEdgesBox.getActionListeners()[0];
        showRealEdgesBox.removeActionListener(l);
        showRealEdgesBox.setSelected(state.showVectors);
        showRealEdgesBox.addActionListener(l);

        // The slider follows the checkbox, so switching real edges off also locks the intensity.
        realEdgesIntensitySlider.setEnabled(showRealEdgesBox.isSelected());
    }

}
