/*
 * A drop-down window holding a snapping slider for levels 0 to 4, beside a label, that sets the
 * multiresolution level in the shared state. The chosen level is sent to
 * state.updateMultiresolution only when the mouse button is released on the slider, so positions
 * passed during a drag are not sent. The slider's change listener does nothing.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;

import lanraRo.Language;

import com.jidesoft.swing.JideLabel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BrushWindow extends DropDownWindow {

    /**
     * Creates new form BrushWindow
     */
    public BrushWindow(JComponent parent) {
        super(parent);
        brushSizeSlider = new JSlider();

        // Tick spacing 1, snapping and a maximum of 4 keep the value on the integers 0 through 4,
        // and it starts at 0.
        brushSizeSlider.setMajorTickSpacing(1);
        brushSizeSlider.setMaximum(4);
        brushSizeSlider.setPaintLabels(true);
        brushSizeSlider.setPaintTicks(true);
        brushSizeSlider.setSnapToTicks(true);
        brushSizeSlider.setValue(0);
        brushSizeSlider.setMaximumSize(new Dimension(600, 46));
        brushSizeSlider.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                state.updateMultiresolution(brushSizeSlider.getValue());
            }
        });
        brushSizeSlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
            }
        });
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        p.setBorder(BorderFactory.createTitledBorder(""));
        // FlowLayout ignores the "Center" and "East" constraint strings, so the slider and label
        // are simply placed left to right.
        p.add(brushSizeSlider, "Center");
        // brushSizeLabel is already built here, because field initializers run after super(parent)
        // returns and before the rest of this constructor.
        p.add(brushSizeLabel, "East");
        add(p);

        brushSizeSlider.setName("brushSizeSlider");
        Actions.setLogClickTo(p);
    }

    public void mouseExited(MouseEvent e) {
    }

    private JSlider brushSizeSlider;
    private JideLabel brushSizeLabel = new JideLabel(Language.Multiresolution + ": ");
}
