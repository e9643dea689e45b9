/*
 * Presents display controls (six blend-mode radios, show-vectors and selection toggles, a
 * vector-intensity slider with a percentage label, and a multiresolution level slider) and links
 * them to the shared State in both directions. User actions go through private handlers that call
 * methods on the State instance. The ParamListener, MenuListener and ProjectListener callbacks
 * write State values back into the controls, detaching a control's listener around each
 * programmatic set. Key events from the frame and most controls are forwarded to the key listener
 * reached through State.quabenex. When a project or vectors load, the multiresolution controls are
 * shown or hidden depending on whether State.graphM has one level.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.ProjectReturnValue;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

/**
 * Works as a window and also hands out its main panel through getPanel; callbacks of the three
 * listener interfaces that this frame does not need are left empty.
 */
public class VisualizationFrame extends JFrame implements ParamListener, MenuListener, KeyListener, ProjectListener {

    /**
     * Instance obtained from State.getState(); handlers send updates through it, while the
     * callbacks read State's static fields such as showVectors, showSelection and graphM.
     */
    private State state;

    public VisualizationFrame() {
        // Must run first: every statement below sets text, values or listeners on components this
        // call creates, and would throw NullPointerException before it.
        initComponents();
        // Assigned before the intensity slider is set below, because that set can fire the
        // slider's change handler, which dereferences state.
        this.state = State.getState();

        // Internationalization:
        setTitle(Language.VisualizationFrame);
        // Replaces the EXIT_ON_CLOSE set inside initComponents, so the window's close box does
        // nothing; this class hides the frame in closeImg, closeProj and exitQuabenex instead.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        
        // The Language strings overwrite the fixed English texts and border titles that
        // initComponents set; blendMode0Radio is the Original style, not mode 0.
        blendMode0Radio.setText(Language.originalRadio);
        blendMode1Radio.setText(Language.BlackRadio);
        blendMode2Radio.setText(Language.WhiteRadio);
        blendMode3Radio.setText(Language.RedRadio);
        blendMode4Radio.setText(Language.TranspRadio);
        blendMode5Radio.setText(Language.LayerMaskRadio);
        showVectorsButton.setText(Language.ShowVectors);
        selectionButton.setText(Language.ShowSelection);

        showVectorsButton.setToolTipText(Language.showVectorsToolTip);
        selectionButton.setToolTipText(Language.showSelectionToolTip);
        stylePanel.setBorder(BorderFactory.createTitledBorder(Language.ImageStyleBorderTitle));
        showPanel.setBorder(BorderFactory.createTitledBorder(Language.showBorderTitle));
        multiresolutionPanel.setBorder(BorderFactory.createTitledBorder(Language.Multiresolution));

        // End of internationalization.
        
        intensityVectorSlider.setValue((int) (100.0f * State.intensityVector));
        // The label shows the slider as a percentage of its 1000 maximum, not the alpha itself:
        // State.intensityVector 0.6 sets the slider to 60, and 60 / 1000 * 100 prints "6%". The
        // slider's change listener is already attached, so the set above can also call
        // state.updateAlphaVectors with 0.6.
        jLabel1.setText(String.format("%d%c", 
                (int)(((float)intensityVectorSlider.getValue()/
                intensityVectorSlider.getMaximum()) * 100.0f), '%'));
        // Starts pressed regardless of State.showSelection and shows that fixed state until
        // updateSelection is called.
        selectionButton.setSelected(true);

        // Labels slider positions 0 to 4 as "1x" to "5x", matching the 0..4 range set in
        // initComponents.
        Hashtable<Integer, JLabel> hashtable = new Hashtable<Integer, JLabel>();
        for (int i = 0; i < 5; i++)
            hashtable.put(i, new JLabel(""+(i+1)+"x"));
        multiresSlider.setLabelTable(hashtable);

        // Registers this frame's key forwarding on the frame and its focusable controls, so a key
        // pressed while any of them has focus reaches the application's key handler; the intensity
        // slider also keeps the empty key adapter from initComponents.
        addKeyListener(this);
        blendMode0Radio.addKeyListener(this);
        blendMode1Radio.addKeyListener(this);
        blendMode2Radio.addKeyListener(this);
        blendMode3Radio.addKeyListener(this);
        blendMode4Radio.addKeyListener(this);
        blendMode5Radio.addKeyListener(this);
        showVectorsButton.addKeyListener(this);
        selectionButton.addKeyListener(this);
        multiresSlider.addKeyListener(this);
        mainPanel.addKeyListener(this);
        stylePanel.addKeyListener(this);
        intensityVectorSlider.addKeyListener(this);
        // Takes the multiresolution panel out of mainPanel right after the layout that placed it;
        // the load callbacks below toggle its visibility.
        mainPanel.remove(multiresolutionPanel);
        
        // Applies the common action set from Actions to mainPanel, the same panel getPanel
        // returns.
        Actions.setCommonActionsTo(mainPanel);
    }

    /**
     * Returns the panel holding all controls so it can be placed in another container; a Swing
     * component has one parent, so adding it elsewhere removes it from this frame's content pane.
     */
    public JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Builds every control, its listener and the nested GroupLayouts; the texts set here are
     * placeholders that the constructor replaces with Language strings.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        stylePanel = new javax.swing.JPanel();
        blendMode0Radio = new javax.swing.JRadioButton();
        blendMode5Radio = new JRadioButton();
        blendMode1Radio = new javax.swing.JRadioButton();
        blendMode2Radio = new javax.swing.JRadioButton();
        blendMode3Radio = new javax.swing.JRadioButton();
        blendMode4Radio = new javax.swing.JRadioButton();
        showPanel = new javax.swing.JPanel();
        showVectorsButton = new javax.swing.JToggleButton();
        intensityVectorSlider = new javax.swing.JSlider();
        selectionButton = new javax.swing.JToggleButton();
        jLabel1 = new javax.swing.JLabel();
        multiresolutionPanel = new javax.swing.JPanel();
        multiresSlider = new javax.swing.JSlider();

        // Overridden by DO_NOTHING_ON_CLOSE in the constructor, which runs after this method.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        stylePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Image style"));
        // Two rows of three, filled in add order: Original, Layer Mask, Black on top, then White,
        // Red, Transparent.
        stylePanel.setLayout(new java.awt.GridLayout(2, 3));

        // The radios share no ButtonGroup; mutual exclusion comes from updateShowBlendMode, which
        // writes all six at once.
        blendMode0Radio.setSelected(true);
        blendMode0Radio.setText("Original");
        blendMode0Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blendMode0RadioActionPerformed(evt);
            }
        });
        stylePanel.add(blendMode0Radio);

        blendMode5Radio.setText("Layer Mask");
        blendMode5Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blendMode5RadioActionPerformed(evt);
            }
        });
        stylePanel.add(blendMode5Radio);

        blendMode1Radio.setText("Black");
        blendMode1Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blendMode1RadioActionPerformed(evt);
            }
        });
        stylePanel.add(blendMode1Radio);

        blendMode2Radio.setText("White");
        blendMode2Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blendMode2RadioActionPerformed(evt);
            }
        });
        stylePanel.add(blendMode2Radio);

        blendMode3Radio.setText("Red");
        blendMode3Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blendMode3RadioActionPerformed(evt);
            }
        });
        stylePanel.add(blendMode3Radio);

        blendMode4Radio.setText("Transparent");
        blendMode4Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blendMode4RadioActionPerformed(evt);
            }
        });
        stylePanel.add(blendMode4Radio);

        showPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Show..."));
        // Starts pressed while the intensity slider starts disabled; updateShowVectors brings both
        // in line with State.showVectors.
        showVectorsButton.setSelected(true);
        showVectorsButton.setText("RealEdges");
        showVectorsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showVectorsButtonActionPerformed(evt);
            }
        });

        // Range 0..1000, and the handler divides by 100, which gives an alpha from 0.0 to 10.0 in
        // steps of 0.01.
        intensityVectorSlider.setMaximum(1000);
        intensityVectorSlider.setValue(0);
        intensityVectorSlider.setEnabled(false);
        intensityVectorSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                intensityVectorSliderStateChanged(evt);
            }
        });
        // The handler is empty; key forwarding for this slider comes from the constructor, which
        // registers the frame as a key listener.
        intensityVectorSlider.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                intensityVectorSliderKeyReleased(evt);
            }
        });

        selectionButton.setText("Selection");
        selectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectionButtonActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Placeholder, overwritten by the constructor and by updateAlphaVectors.
        jLabel1.setText("60%");

        // Horizontally, the two toggles sit stacked in a stretchable column, followed by the
        // slider at a fixed 230 and the label at a fixed 40; vertically, the selection toggle sits
        // under the slider row.
        org.jdesktop.layout.GroupLayout showPanelLayout = new org.jdesktop.layout.GroupLayout(showPanel);
        showPanel.setLayout(showPanelLayout);
        showPanelLayout.setHorizontalGroup(
            showPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, showPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(showPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, selectionButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, showVectorsButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(intensityVectorSlider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 230, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        showPanelLayout.setVerticalGroup(
            showPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, showPanelLayout.createSequentialGroup()
                .add(showPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, intensityVectorSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                .add(showVectorsButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(selectionButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        // Makes both toggles share one height.
        showPanelLayout.linkSize(new java.awt.Component[] {selectionButton, showVectorsButton}, org.jdesktop.layout.GroupLayout.VERTICAL);

        multiresolutionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Multiresolution"));
        multiresolutionPanel.setLayout(new java.awt.BorderLayout());

        // Integer levels 0 to 4 with a tick for each step and snapping, so every position is one
        // level.
        multiresSlider.setMajorTickSpacing(1);
        multiresSlider.setMaximum(4);
        multiresSlider.setPaintLabels(true);
        multiresSlider.setPaintTicks(true);
        multiresSlider.setSnapToTicks(true);
        multiresSlider.setValue(0);
        multiresSlider.setMaximumSize(new java.awt.Dimension(600, 46));
        // The level is sent to State on mouse release rather than on each change, so a drag sends
        // one final value; changes made from the keyboard reach only the change listener, which
        // does nothing.
        multiresSlider.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                multiresSliderMouseReleased(evt);
            }
        });
        multiresSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                multiresSliderStateChanged(evt);
            }
        });
        multiresolutionPanel.add(multiresSlider, java.awt.BorderLayout.CENTER);

        // Stacks showPanel, stylePanel and multiresolutionPanel from top to bottom with related
        // gaps, each at its preferred height and with a stretchable width.
        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, multiresolutionPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, stylePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, showPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(0, 0, 0))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(1, 1, 1)
                .add(showPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(stylePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(multiresolutionPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the frame to the preferred size of the layout just built.
        pack();
    }

    /**
     * Passes no value: the toggle's own selected state is not sent, and the new flag is decided
     * inside State.
     */
    private void showVectorsButtonActionPerformed(ActionEvent evt) {
        state.updateShowVectors();
    }

    /**
     * Slider units are hundredths: a value of 250 becomes alpha 2.5.
     */
    private void intensityVectorSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        state.updateAlphaVectors(
            intensityVectorSlider.getValue() / 100.0f);
    }

    private void intensityVectorSliderKeyReleased(KeyEvent evt) {
    }

    /**
     * Sends the inverse of State's static showSelection rather than the button's selected state;
     * for example, showSelection true sends false.
     */
    private void selectionButtonActionPerformed(ActionEvent evt) {
        state.updateSelection(!State.showSelection);
    }

    /**
     * Radio numbers and mode numbers differ: blendMode1..4Radio send modes 0..3, blendMode0Radio
     * (Original) sends 4 and blendMode5Radio sends 5, the same mapping updateShowBlendMode
     * reverses. Each handler passes false for forceRecomputation.
     */
    private void blendMode2RadioActionPerformed(ActionEvent evt) {
        state.updateShowBlendMode(1, false);
    }

    private void blendMode1RadioActionPerformed(ActionEvent evt) {
        state.updateShowBlendMode(0, false);
    }

    private void blendMode3RadioActionPerformed(ActionEvent evt) {
        state.updateShowBlendMode(2, false);
    }

    private void blendMode4RadioActionPerformed(ActionEvent evt) {
        state.updateShowBlendMode(3, false);
    }

    private void blendMode0RadioActionPerformed(ActionEvent evt) {
        state.updateShowBlendMode(4, false);
    }

    private void blendMode5RadioActionPerformed(ActionEvent evt) {
        state.updateShowBlendMode(5, false);
    }

    private void multiresSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        // Doing nothing.
    }

    /**
     * Sends the snapped level, 0..4, once the mouse is released.
     */
    private void multiresSliderMouseReleased(MouseEvent evt) {
        state.updateMultiresolution(multiresSlider.getValue());
    }



    // Implementation of the listeners
    @Override
    public void updateZoom(double zoomValue) {
        // Not used.
    }

    @Override
    public void updatePan(double x, double y) {
        // Not used.
    }

    @Override
    public void updateDisplayGraph() {
        // Not used.
    }

    @Override
    public void updatePrecise(boolean precise) {
        // Not used.
    }

    @Override
    public void updateBrush(float brushSize) {
        // Not used.
    }

    @Override
    public void updateShowVectors() {
        // Takes no parameter and reads the static State.showVectors instead.
        ActionListener l;

        // Sets the controls except itself (we don't want infinite recursion).
        l = showVectorsButton.getActionListeners()[0];
        // Detaches the listener at index 0 of the button's action listeners (the one from
        // initComponents is its only action listener in this class), sets the selection, then
        // re-attaches it, so the order must stay remove, set, add.
        showVectorsButton.removeActionListener(l);
        showVectorsButton.setSelected(State.showVectors);
        showVectorsButton.addActionListener(l);

        // The intensity slider is editable only while vectors are shown; it starts disabled, so it
        // stays so until this callback runs with showVectors true.
        intensityVectorSlider.setEnabled(State.showVectors);
    }

    @Override
    public void updateAlphaVectors(float alpha) {
        // Same detach, set, re-attach pattern, applied to the slider's change listener at index 0;
        // setValue on a JSlider fires change events to whichever listeners are still attached.
        ChangeListener cl;
        cl = intensityVectorSlider.getChangeListeners()[0];
        intensityVectorSlider.removeChangeListener(cl);
        // Alpha is scaled to hundredths and truncated: 2.5 gives 250 and 0.257 gives 25; the
        // slider model clamps anything outside 0..1000.
        intensityVectorSlider.setValue((int)(alpha * 100.0f));
        intensityVectorSlider.addChangeListener(cl);
        // The label reflects the slider after clamping: 250 / 1000 * 100 prints "25%".
        jLabel1.setText(String.format("%d%c", 
                (int)(((float)intensityVectorSlider.getValue()/
                intensityVectorSlider.getMaximum()) * 100.0f), '%'));
        jLabel1.repaint();
    }

    @Override
    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
        // All flags start false, so a mode outside 0..5 leaves every radio deselected.
        boolean toSelect0, toSelect1, toSelect2, toSelect3,
                toSelect4, toSelect5;
        toSelect0 = toSelect1 = toSelect2 = toSelect3 = toSelect4 =
                toSelect5 = false;

        // Blend modes 0-3 map to radios 1-4, mode 4 to the original radio.
        if(blendMode == 0)
            toSelect1 = true;
        if(blendMode == 1)
            toSelect2 = true;
        if(blendMode == 2)
            toSelect3 = true;
        if(blendMode == 3)
            toSelect4 = true;
        if(blendMode == 4)
            toSelect0 = true;
        if(blendMode == 5)
            toSelect5 = true;

        // Each radio gets the same remove, set, re-attach treatment, and all six are written on
        // every call, so the previous selection is cleared even without a ButtonGroup.
        ActionListener l = blendMode1Radio.getActionListeners()[0];
        blendMode1Radio.removeActionListener(l);
        blendMode1Radio.setSelected(toSelect1);
        blendMode1Radio.addActionListener(l);

        l = blendMode2Radio.getActionListeners()[0];
        blendMode2Radio.removeActionListener(l);
        blendMode2Radio.setSelected(toSelect2);
        blendMode2Radio.addActionListener(l);

        l = blendMode3Radio.getActionListeners()[0];
        blendMode3Radio.removeActionListener(l);
        blendMode3Radio.setSelected(toSelect3);
        blendMode3Radio.addActionListener(l);

        l = blendMode4Radio.getActionListeners()[0];
        blendMode4Radio.removeActionListener(l);
        blendMode4Radio.setSelected(toSelect4);
        blendMode4Radio.addActionListener(l);

        l = blendMode0Radio.getActionListeners()[0];
        blendMode0Radio.removeActionListener(l);
        blendMode0Radio.setSelected(toSelect0);
        blendMode0Radio.addActionListener(l);

        l = blendMode5Radio.getActionListeners()[0];
        blendMode5Radio.removeActionListener(l);
        blendMode5Radio.setSelected(toSelect5);
        blendMode5Radio.addActionListener(l);
    }

    @Override
    public void updateAlpha() {
        // Not used.
    }

    @Override
    public void updateSelection(boolean selVal) {
        ActionListener l;
        // Sets the controls except itself (we don't want infinite recursion).
        l = selectionButton.getActionListeners()[0];
        selectionButton.removeActionListener(l);
        // Uses the value passed in, unlike selectionButtonActionPerformed, which reads
        // State.showSelection.
        selectionButton.setSelected(selVal);
        selectionButton.addActionListener(l);
    }

    @Override
    public void updateGaussContractExpand(float gauss, float contract) {
        // Not used.
    }

    @Override
    public void savePng() {
        // Not used.
    }

    @Override
    public void saveLayerMask() {
        // Not used.
    }

    @Override
    public void updateTool(AbstractTool newTool, int internalStatus, 
            boolean storeInHistory, boolean generatedByHistoryChange) {
        // No tool changes occur on this frame.
    }

    @Override
    public void toggleCombinationOperator(int newMode) {
        // No operator changes occur on this frame.
    }

    @Override
    public void updateInvertSelection(boolean newInvertSelection) {
        // Not used.
    }

    @Override
    public void updateMultiresolution(int level) {
        ChangeListener cl;
        cl = multiresSlider.getChangeListeners()[0];
        multiresSlider.removeChangeListener(cl);
        // Levels outside 0..4 are clamped by the slider model; the change listener at index 0 is
        // detached during the set.
        multiresSlider.setValue(level);
        multiresSlider.addChangeListener(cl);
    }

    public void loadProj(File chosen) {
        // Shows the multiresolution controls unless the graph has one level; State.graphM must be
        // non-null when this runs. The same check repeats in loadVec, loadVectors,
        // loadImageAndVectors and loadProject.
        if(State.graphM.hasOneLevel) {
            multiresolutionPanel.setVisible(false);
            multiresSlider.setVisible(false);
        }
        else {
            multiresolutionPanel.setVisible(true);
            multiresSlider.setVisible(true);
        }

    }

    public void loadImg(File chosen) {
        // Not used.
    }

    public void loadVec(File chosen) {
        if(State.graphM.hasOneLevel) {
            multiresolutionPanel.setVisible(false);
            multiresSlider.setVisible(false);
        }
        else {
            multiresolutionPanel.setVisible(true);
            multiresSlider.setVisible(true);
        }
    }

    public void closeImg() {
        // Hides rather than disposes, so the frame and its controls stay built and can be shown
        // again; closeProj and exitQuabenex do the same.
        this.setVisible(false);
    }

    public void closeProj() {
        this.setVisible(false);
    }

    @Override
    public void exitQuabenex() {
        this.setVisible(false);
    }

    @Override
    public void set_save_img(boolean save) {
        // Not used.
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Forwards to State.quabenex.quabenexListener, which must be set before any key event
        // reaches this frame or its controls; keyPressed and keyReleased follow the same path.
        State.quabenex.quabenexListener.keyTyped(e);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        State.quabenex.quabenexListener.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        State.quabenex.quabenexListener.keyReleased(e);
    }

    @Override
    public void updateEpsPrecision(double precValue) {
        // Not used.
    }

    @Override
    public void updateEpsPrecisionCompleted() {
        // Not used.
    }

    @Override
    public void updateWorkMode(int newMode) {
        // Reads State.currentQuabenexMode rather than newMode; in work mode 4 the style panel and
        // all six radios are disabled, and in any other mode they are enabled.
        if(State.currentQuabenexMode == 4) {
            stylePanel.setEnabled(false);
            blendMode0Radio.setEnabled(false);
            blendMode1Radio.setEnabled(false);
            blendMode2Radio.setEnabled(false);
            blendMode3Radio.setEnabled(false);
            blendMode4Radio.setEnabled(false);
            blendMode5Radio.setEnabled(false);
        }
        else {
            stylePanel.setEnabled(true);
            blendMode0Radio.setEnabled(true);
            blendMode1Radio.setEnabled(true);
            blendMode2Radio.setEnabled(true);
            blendMode3Radio.setEnabled(true);
            blendMode4Radio.setEnabled(true);
            blendMode5Radio.setEnabled(true);
        }
    }

    @Override
    public ProjectReturnValue loadImage(String imageFileName) {
        // Returns a ProjectReturnValue built with 0 without touching any control; saveProject,
        // saveProjectAs and close do the same.
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadVectors(String vectorFileName) {
        // Same visibility check as loadProj, followed by a ProjectReturnValue built with 0.
        if(State.graphM.hasOneLevel) {
            multiresolutionPanel.setVisible(false);
            multiresSlider.setVisible(false);
        }
        else {
            multiresolutionPanel.setVisible(true);
            multiresSlider.setVisible(true);
        }

        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName) {

        if(State.graphM.hasOneLevel) {
            multiresolutionPanel.setVisible(false);
            multiresSlider.setVisible(false);
        }
        else {
            multiresolutionPanel.setVisible(true);
            multiresSlider.setVisible(true);
        }

        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadProject(String projectFileName) {
        if(State.graphM.hasOneLevel) {
            multiresolutionPanel.setVisible(false);
            multiresSlider.setVisible(false);
        }
        else {
            multiresolutionPanel.setVisible(true);
            multiresSlider.setVisible(true);
        }

        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue saveProject() {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue saveProjectAs(String projectName) {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue close() {
        return new ProjectReturnValue(0);
    }

    @Override
    public void updateSmoothEnabled(boolean enabled) {
        // Not used.
    }

    @Override
    public void updateSmoothValue(double newValue) {
        // Not used.
    }

    public void manuallyMultiresolutionUpdate(int level) {
        // Only the sign of level matters: the slider moves one step in that direction, clamped to
        // its range. For example, value 4 with level 3 gives 5, clamped to 4, and value 2 with
        // level -7 gives 1. The result goes to state.updateMultiresolution and the slider itself
        // is not set here. With a single-level graph the call does nothing, even for 0.
        if(!State.graphM.hasOneLevel) {
            // Zero has no direction, so it is rejected, but only when the graph has several
            // levels.
            if(level == 0)
                throw new IllegalArgumentException("Value must not be 0");

            int temp = multiresSlider.getValue() + (int)Math.signum(level);
            temp = temp < multiresSlider.getMinimum()?
                multiresSlider.getMinimum() : (temp > multiresSlider.getMaximum()?
                multiresSlider.getMaximum() : temp);

            state.updateMultiresolution(temp);
        }
    }
    /**
     * The number in each radio's name is not the blend mode it sends; see the mapping in the blend
     * handlers.
     */
    private javax.swing.JRadioButton blendMode0Radio;
    private JRadioButton blendMode1Radio;
    private JRadioButton blendMode2Radio;
    private JRadioButton blendMode3Radio;
    private JRadioButton blendMode4Radio;
    private JRadioButton blendMode5Radio;
    private javax.swing.JSlider intensityVectorSlider;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JSlider multiresSlider;
    private javax.swing.JPanel multiresolutionPanel;
    private javax.swing.JToggleButton selectionButton;
    private javax.swing.JPanel showPanel;
    private javax.swing.JToggleButton showVectorsButton;
    private javax.swing.JPanel stylePanel;
}
