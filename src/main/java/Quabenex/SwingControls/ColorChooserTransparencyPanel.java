/*
 * Adds a transparency tab to a Swing color chooser, with a 0 to 100 slider and an export-patch
 * button, and links it to the shared State as a color-chooser and menu listener. The slider and
 * button are created only in buildChooser. Until then, transparencyChanged and set_save_img do
 * nothing, and getTransparency needs the chooser to be built. Slider moves are reported to State
 * as a 0 to 1 fraction once a drag ends. Values coming from State are written back with all change
 * listeners detached, so they are not reported again.
 */
package Quabenex.SwingControls;

import Quabenex.State;

import Listeners.ColorChooserListener;
import Listeners.MenuListener;

import lanraRo.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Transparency pane for the color chooser. */
public class ColorChooserTransparencyPanel
        extends AbstractColorChooserPanel
        implements ColorChooserListener, MenuListener {

    JSlider slider = null;
    JButton button = null;
    /**
     * The starting transparency fraction, applied when the chooser is built; 0.5 puts the slider
     * at 50.
     */
    float init = 0.5f;

    public ColorChooserTransparencyPanel(float initval) {
        State.getState().addColorChooserListener(this);
        State.getState().addMenuListener(this);
        init = initval;
    }

    /**
     * A slider position of 75 gives 0.75.
     */
    public float getTransparency() {
        return (slider.getValue() / 100.0f);
    }

    @Override
    public void updateChooser() {
    }

    @Override
    protected void buildChooser() {
        slider = new JSlider();

        slider.setMaximum(100);
        slider.setMinimum(0);
        slider.setMajorTickSpacing(25);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);

        slider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // Skipping events while the value is still adjusting means a drag reports only its
                // final value.
                if (!slider.getValueIsAdjusting()) {
                    State.getState().transparencyChanged(getTransparency());
                }
            }
        });

        button = new JButton();
        button.setText(Language.exportPatch);
        // The button starts enabled or disabled from State's save_img flag and then follows
        // set_save_img.
        button.setEnabled(State.getState().save_img);
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                State.getState().gui.savePatchFromAction();
            }
        });

        // Sets the starting position through the same listener-detaching path used for State
        // updates, so building the chooser does not report the initial value to State.
        transparencyChanged(init);
        add(slider);
        add(button);
    }

    @Override
    public String getDisplayName() {
        return Language.Opaque;
    }

    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }

    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }

    public void colorChanged(int r, int g, int b) {
    }

    public void transparencyChanged(float t) {
        if (slider != null) {
            ChangeListener[] cl = slider.getChangeListeners();
            for (int i = 0; i < cl.length; i++) {
                slider.removeChangeListener(cl[i]);
            }

            // The cast truncates, so 0.337 becomes 33 and a later getTransparency reads 0.33.
            slider.setValue((int) (100 * t));

            for (int i = 0; i < cl.length; i++) {
                slider.addChangeListener(cl[i]);
            }
        }
    }

    public void exitQuabenex() {
    }

    public void set_save_img(boolean b) {
        if (button != null) {
            button.setEnabled(b);
        }
    }
}
