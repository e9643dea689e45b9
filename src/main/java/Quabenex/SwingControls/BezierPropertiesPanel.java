/*
 * Shows a titled panel with two grouped radio buttons that choose whether a selection edit adds to
 * or subtracts from the selection, and keeps them matched to the shared State. A click calls
 * history() on the current layer and then asks State to switch the combination operator, with 0
 * for add and 1 for subtract. When State calls toggleCombinationOperator back, the buttons are
 * reselected with their action listeners detached. Key events on the buttons go to the
 * application's main key listener, and the other parameter callbacks have empty bodies.
 */
package Quabenex.SwingControls;

import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;

public class BezierPropertiesPanel extends javax.swing.JPanel implements KeyListener, ParamListener {

    /**
     * A single State reference from State.getState(), shared by every instance of the panel.
     */
    private static State state = State.getState();
    private JRadioButton addRadio = new JRadioButton();
    private JRadioButton subRadio = new JRadioButton();

    /** Creates new form BrushPropertiesPanel */
    public BezierPropertiesPanel() {
        super();
        JPanel jPanel3 = new JPanel();
        // The group makes the two buttons mutually exclusive, so selecting one clears the other.
        ButtonGroup buttonGroup1 = new ButtonGroup();

        buttonGroup1.add(addRadio);
        buttonGroup1.add(subRadio);

        addRadio.addKeyListener(this);
        subRadio.addKeyListener(this);

        jPanel3.setBorder(BorderFactory.createTitledBorder(Language.SelectionModification));

        // Add starts selected, which matches mode 0.
        addRadio.setSelected(true);
        addRadio.setText(Language.AddSel);
        // Mode 0 means add; history() on the current layer runs before the State switch, and the
        // subtract handler keeps the same order with mode 1.
        addRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                State.layers.getCurrentLayer().history();
                state.toggleCombinationOperator(0);
            }
        });

        subRadio.setText(Language.SubSel);
        subRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                State.layers.getCurrentLayer().history();
                state.toggleCombinationOperator(1);
            }
        });
        // Horizontal: the add button, a fixed 2-pixel gap, the subtract button, then a trailing
        // gap of at least 202 pixels that can grow without bound; vertically, both buttons share
        // one baseline.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
	jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
			.add(addRadio)
                        .add(2, 2, 2)
			.add(subRadio)
		.addContainerGap(202, Short.MAX_VALUE))
            );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(subRadio)
                .add(addRadio))
            );
        jPanel3.setLayout(jPanel3Layout);
        setMinimumSize(new Dimension(150, 15));
        // With BorderLayout and one child added without a constraint, jPanel3 goes in the center
        // and fills the whole panel.
        setLayout(new BorderLayout());
        add(jPanel3);
    }

    /**
     * Key events that reach either radio button are handed on unchanged to
     * State.quabenex.quabenexListener.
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

    public void updateAlpha() {
    }

    public void updateGaussContractExpand(float gauss, float contract) {
    }

    public void updateBrush(float brushSize) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePan(double x, double y) {
    }

    public void saveLayerMask() {
    }

    public void savePng() {
    }

    public void updatePrecise(boolean b) {
    }

    public void updateTool(AbstractTool newTool, int internalStatus, boolean storeInHistory,
            boolean generatedByHistoryChange) {
    }

    /**
     * It only mirrors the mode onto the buttons and prints a trace line to standard error. It
     * takes each button's first registered action listener and re-adds it at the end. A mode other
     * than 0 or 1 changes no selection but still calls history() twice.
     */
    public void toggleCombinationOperator(int newMode) {
        System.err.println("\ttoggleCombinationOperator");
        // detach the listeners so that selecting the buttons does not fire the toggle again
        ActionListener al1 = addRadio.getActionListeners()[0];
        ActionListener al2 = subRadio.getActionListeners()[0];
        addRadio.removeActionListener(al1);
        subRadio.removeActionListener(al2);

        State.layers.getCurrentLayer().history();
        if (newMode == 0) {
            addRadio.setSelected(true);
            subRadio.setSelected(false);
        }
        State.layers.getCurrentLayer().history();
        if (newMode == 1) {
            addRadio.setSelected(false);
            subRadio.setSelected(true);
        }
        addRadio.addActionListener(al1);
        subRadio.addActionListener(al2);
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    @Override
    public void updateZoom(double zoomValue) {
    }

    public void updateMultiresolution(int level) {
    }

    public void updateSelection(boolean selVal) {
    }

    public void updateAlphaVectors(float f) {
    }

    public void updateShowVectors() {
    }

    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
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
}
