/*
 * Shows and edits the selection settings of the selection tools: path mode (precise, fast or the
 * local tool), add or subtract combination, brush size and selection smoothing. Traffic runs both
 * ways. Widget listeners push user changes into the shared State through its update methods, and
 * the public update methods, as ParamListener callbacks, set the widgets to match State. Each
 * callback detaches the widget's listener while it changes the widget and reattaches it
 * afterwards. Key events from the widgets go to the application-wide listener, and the mouse wheel
 * over the smoothing slider nudges its value.
 */
package Quabenex.SwingControls;

import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.event.ChangeListener;

/**
 * Swing panel with controls for the selection properties of the selection tools
 * (trueedge, localtool).
 */
public class SelPropertiesPanel extends javax.swing.JPanel implements ParamListener, KeyListener, MouseWheelListener,MenuListener 
{
    /**
     * Shared State instance fetched in the constructor; every widget handler in this panel
     * forwards its change to it.
     */
    private State state;
    
    /** Creates new form SelPropertiesPanel */
    public SelPropertiesPanel() 
    {
        initComponents();
        path3Radio.setVisible(true);
        // State must be fetched before the slider values are set below, because setValue fires the
        // change listeners installed in initComponents, and those call into state; a setValue that
        // leaves the value unchanged fires nothing.
        state=State.getState();
        // The brush dimension is scaled to the slider's default 0 to 100 range, e.g. 0.5 becomes
        // 50.
        brushSlider.setValue(brush_val2sliderVal(state.currentTool.getBrushDimension()));
        // The smoothing value is taken as a fraction of the slider maximum of 1000, so 0.6 becomes
        // 600.
        smoothSlider.setValue((int)(smoothSlider.getMaximum()* state.trueEdgeTool.getSmoothValue()));
        
        typePanel.setBorder(BorderFactory.createTitledBorder(Language.SelectionMode));
        brushSizePanel.setBorder(BorderFactory.createTitledBorder(Language.BrushSize));
        modificationPanel.setBorder(BorderFactory.createTitledBorder(Language.SelectionModification));
        smoothPanel.setBorder(BorderFactory.createTitledBorder(Language.SmoothSelection));
        path1Radio.setText(Language.Precise);
        path2Radio.setText(Language.Fast);
        path3Radio.setText(Language.NewTool);
        addRadio.setText(Language.AddSel); 
        subRadio.setText(Language.SubSel);
        path1Radio.setToolTipText(Language.switchPreciseFastModeToolTip);
        path2Radio.setToolTipText(Language.switchPreciseFastModeToolTip);
        path3Radio.setToolTipText(Language.switchPreciseFastModeToolTip);
        addRadio.setToolTipText(Language.switchAddSubModeToolTip);
        subRadio.setToolTipText(Language.switchAddSubModeToolTip);
        smoothCheckBox.setToolTipText(Language.enableSmoothToolTip);
        // The label shows the slider value as a percentage of its maximum: 600 of 1000 prints 60.0
        // followed by the localized pixels label.
        smoothValueLabel.setText(String.format("%3.1f %s", (((double)(float)smoothSlider.getValue())/smoothSlider.getMaximum())*100.0, Language.pixelsLabel));
        // initComponents leaves the smoothing slider disabled; this call enables it and keeps the
        // check box selected, with the check box's change listener detached during the update.
        updateSmoothEnabled(true);
                
		// Only add and sub share a group; the three path radios are in none, and their selection
		// is set by updatePrecise and updateTool.
		ButtonGroup selectionTypeGroup = new ButtonGroup(); 
		selectionTypeGroup.add(addRadio); selectionTypeGroup.add(subRadio);
        
        // add keyListeners to widgets
        jLabel1.addKeyListener(this);
        typePanel.addKeyListener(this);
        brushSizePanel.addKeyListener(this);
        modificationPanel.addKeyListener(this);
        smoothPanel.addKeyListener(this);
        addRadio.addKeyListener(this);
        subRadio.addKeyListener(this);
        path1Radio.addKeyListener(this);
        path2Radio.addKeyListener(this);
        path3Radio.addKeyListener(this);
        brushSlider.addKeyListener(this);
        smoothSlider.addKeyListener(this);
        // Wheel turns over the smoothing slider are handled by mouseWheelMoved, which steps 10
        // slider units per notch.
        smoothSlider.addMouseWheelListener(this);
        
        // add keyListeners to the entire panel
        addKeyListener(this);      
    }    
    
    /**
     * Enables or disables only the subtract radio; set_save_img routes here.
     */
    public void setSub(boolean sub)
    {subRadio.setEnabled(sub);}
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        typePanel = new javax.swing.JPanel();
        path1Radio = new javax.swing.JRadioButton();
        path2Radio = new javax.swing.JRadioButton();
        path3Radio = new javax.swing.JRadioButton();
        modificationPanel = new javax.swing.JPanel();
        addRadio = new javax.swing.JRadioButton();
        subRadio = new javax.swing.JRadioButton();
        brushSizePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        brushSlider = new javax.swing.JSlider();
        smoothPanel = new javax.swing.JPanel();
        smoothSlider = new javax.swing.JSlider();
        smoothValueLabel = new javax.swing.JLabel();
        smoothCheckBox = new javax.swing.JCheckBox();

        // Widgets are built and laid out here; the constructor then replaces the literal border
        // titles and button texts set in this method with localized strings.
        setMinimumSize(new java.awt.Dimension(150, 15));
        typePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Selection Type"));
        typePanel.setMinimumSize(new java.awt.Dimension(0, 0));
        typePanel.setLayout(new java.awt.GridLayout(1, 0));

        path1Radio.setSelected(true);
        path1Radio.setText("Precise Path (Q)");
        path1Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                path1RadioActionPerformed(evt);
            }
        });

        typePanel.add(path1Radio);

        path2Radio.setText("Fast Path (Q)");
        path2Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                path2RadioActionPerformed(evt);
            }
        });

        typePanel.add(path2Radio);

        path3Radio.setText("new path (Q)");
        path3Radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                path3RadioActionPerformed(evt);
            }
        });

        typePanel.add(path3Radio);

        modificationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Modification"));
        modificationPanel.setLayout(new java.awt.GridLayout(1, 0));

        addRadio.setSelected(true);
        addRadio.setText("Add selection");
        addRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRadioActionPerformed(evt);
            }
        });

        modificationPanel.add(addRadio);

        subRadio.setText("Sub selection");
        subRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subRadioActionPerformed(evt);
            }
        });

        modificationPanel.add(subRadio);

        brushSizePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Brush Size"));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("100%");

        // No range is set on brushSlider, so it keeps the JSlider defaults of 0 to 100, which the
        // brush conversion methods and the percentage label rely on.
        brushSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                brushSliderStateChanged(evt);
            }
        });

        org.jdesktop.layout.GroupLayout brushSizePanelLayout = new org.jdesktop.layout.GroupLayout(brushSizePanel);
        brushSizePanel.setLayout(brushSizePanelLayout);
        brushSizePanelLayout.setHorizontalGroup(
            brushSizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, brushSizePanelLayout.createSequentialGroup()
                .add(brushSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        brushSizePanelLayout.setVerticalGroup(
            brushSizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(brushSizePanelLayout.createSequentialGroup()
                .add(brushSizePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, brushSlider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        smoothPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Smooth Selection"));
        // A range of 0 to 1000 gives the smoothing value steps of 0.001; the slider starts
        // disabled until the constructor calls updateSmoothEnabled.
        smoothSlider.setMaximum(1000);
        smoothSlider.setValue(600);
        smoothSlider.setEnabled(false);
        smoothSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                smoothSliderStateChanged(evt);
            }
        });

        smoothValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        smoothValueLabel.setText("100.0 pixels");

        // The check box gets both an action and a change listener, but only the change listener
        // forwards to State, so a programmatic toggle such as doClick also reaches State.
        smoothCheckBox.setSelected(true);
        smoothCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                smoothCheckBoxActionPerformed(evt);
            }
        });
        smoothCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                smoothCheckBoxStateChanged(evt);
            }
        });

        org.jdesktop.layout.GroupLayout smoothPanelLayout = new org.jdesktop.layout.GroupLayout(smoothPanel);
        smoothPanel.setLayout(smoothPanelLayout);
        smoothPanelLayout.setHorizontalGroup(
            smoothPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(smoothPanelLayout.createSequentialGroup()
                .add(smoothCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(smoothSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(smoothValueLabel)
                .addContainerGap())
        );
        smoothPanelLayout.setVerticalGroup(
            smoothPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(smoothPanelLayout.createSequentialGroup()
                .add(smoothPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, smoothValueLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, smoothSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, smoothCheckBox, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The outer layout stacks the four titled panels top to bottom: type, modification, brush
        // size, smoothing.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, smoothPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(brushSizePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(typePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                    .add(modificationPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE))
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(typePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 49, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(modificationPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(brushSizePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(smoothPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void brushSliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_brushSliderStateChanged
        // The slider position becomes a 0 to 1 fraction, e.g. 75 gives 0.75. The percentage label
        // is not touched here; updateBrush rewrites it when State calls back.
        state.updateBrush(brush_Sliderval2val(brushSlider.getValue()));
    }//GEN-LAST:event_brushSliderStateChanged

    private void path1RadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_path1RadioActionPerformed
        // Precise and fast both select trueEdgeTool with tool index 0 and storeInHistory false;
        // they differ only in the precise flag sent to State.
        state.updateTool(State.trueEdgeTool,0,false,false);
        state.updatePrecise(true);
    }//GEN-LAST:event_path1RadioActionPerformed

    private void path2RadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_path2RadioActionPerformed
        state.updatePrecise(false);
        state.updateTool(State.trueEdgeTool,0,false,false);
    }//GEN-LAST:event_path2RadioActionPerformed

    private void addRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addRadioActionPerformed
        // history() on the current layer is called before the operator switch is sent to State;
        // mode 0 means add and mode 1 means subtract.
        state.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(0);
    }//GEN-LAST:event_addRadioActionPerformed

    private void subRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subRadioActionPerformed
        state.layers.getCurrentLayer().history();
        state.toggleCombinationOperator(1);
    }//GEN-LAST:event_subRadioActionPerformed

    private void smoothCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_smoothCheckBoxActionPerformed
        // do not listen here.
    }//GEN-LAST:event_smoothCheckBoxActionPerformed

    private void smoothCheckBoxStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_smoothCheckBoxStateChanged
        // A ButtonModel fires change events on rollover and press as well as on selection, so this
        // can send the same enabled flag to State several times.
        state.updateSmoothEnabled(smoothCheckBox.isSelected());
    }//GEN-LAST:event_smoothCheckBoxStateChanged

    private void smoothSliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_smoothSliderStateChanged
        // Linear mapping to a 0 to 1 fraction: slider 250 is sent as 0.25.
        state.updateSmoothValue(smooth_Sliderval2val(smoothSlider.getValue()));
    }//GEN-LAST:event_smoothSliderStateChanged

    private void path3RadioActionPerformed(java.awt.event.ActionEvent evt) {
        // Switches State to the local tool; the radios are set by updateTool when State calls it.
        state.updateTool(State.localTool,0,false,false);
    }

    // variables declaration//GEN-BEGIN:variables
    private javax.swing.JRadioButton addRadio;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel brushSizePanel;
    private javax.swing.JSlider brushSlider;
    /**
     * Shows the brush size as a percentage; only updateBrush writes it after construction.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel modificationPanel;
    private javax.swing.JRadioButton path1Radio;
    private javax.swing.JRadioButton path2Radio;
    private javax.swing.JRadioButton path3Radio;
    private javax.swing.JCheckBox smoothCheckBox;
    private javax.swing.JPanel smoothPanel;
    private javax.swing.JSlider smoothSlider;
    private javax.swing.JLabel smoothValueLabel;
    private javax.swing.JRadioButton subRadio;
    private javax.swing.JPanel typePanel;
    // End of variables declaration//GEN-END:variables
    
     int smooth_val2sliderVal(double value){
        // The exponent 1/1. equals 1, so pow returns value unchanged and the mapping is linear:
        // 0.37 gives 370 with the maximum of 1000, and the int cast truncates toward zero.
        return (int)(smoothSlider.getMaximum()*Math.pow(value, 1./1.));
    }
    
    double smooth_Sliderval2val(int sliderVal){
        // Inverse of smooth_val2sliderVal; dividing as double keeps the fraction, e.g. 425 gives
        // 0.425.
        double temp=java.lang.Math.pow(((double)sliderVal)/smoothSlider.getMaximum(),1/1.);
        return temp;
    }
    
    int brush_val2sliderVal(double value){
        // Truncating cast: 0.555 times 100 gives 55.
        return (int)(brushSlider.getMaximum()*value);
    }
    
    /**
     * Float division inverts brush_val2sliderVal, e.g. 55 gives 0.55.
     */
    float brush_Sliderval2val(int sliderVal){return ((float)sliderVal)/brushSlider.getMaximum();}
    
    /**
     * This and the other empty callbacks below are listener methods that this panel ignores,
     * because it has no control for those settings.
     */
    public void updateZoom(double zoomValue) {}
    
    public void updatePan(double x, double y) {}
    
    public void updateDisplayGraph() {}
    
    /** Se precise e' vero -> path1radio viene selezionato.
     * @param precise
     */
    public void updatePrecise(boolean precise) {
        ActionListener l;
        // Index 0 is the action listener installed in initComponents, the only one shown for these
        // radios. It is detached around setSelected and reattached afterwards, the same pattern
        // every update method here follows.
        l=path1Radio.getActionListeners()[0];
        path1Radio.removeActionListener(l);
        // precise true selects path1 and clears path2, false does the reverse; path3 is cleared in
        // both cases.
        path1Radio.setSelected(precise);
        path1Radio.addActionListener(l);
        l=path2Radio.getActionListeners()[0];
        path2Radio.removeActionListener(l);
        path2Radio.setSelected(!precise);
        path2Radio.addActionListener(l);
        l=path3Radio.getActionListeners()[0];
        path3Radio.removeActionListener(l);
        path3Radio.setSelected(false);
        path3Radio.addActionListener(l);
    }
    
    public void updateBrush(float brushSize) {
        ChangeListener cl;
        // setValue does fire change events, so detaching the listener here keeps the value
        // reported by State from being sent back to State.updateBrush.
        cl=brushSlider.getChangeListeners()[0];
        brushSlider.removeChangeListener(cl);
        brushSlider.setValue(brush_val2sliderVal(brushSize));
        brushSlider.addChangeListener(cl);
        // The label is slider value times maximum over 100; with the default maximum of 100 that
        // is the value itself, so 0.42 gives slider 42 and the text 42%.
        jLabel1.setText(String.format("%3.0f%s", ((float)brushSlider.getValue())*brushSlider.getMaximum()/100,"%"));//100%
        jLabel1.repaint();
    }
    
    public void updateShowVectors() {}
    
    public void updateAlphaVectors(float alpha) {}
    
    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {}
    
    public void updateAlpha(){}
    
    public void updateSelection(boolean selVal) {}
    
    public void updateGaussContractExpand(float gauss, float contract) {}
    
    public void savePng() {}
    
    public void saveLayerMask(){}
    
    public void updateTool(AbstractTool newTool, int tool,  boolean storeInHistory,  boolean generatedByHistoryChange) {
        // Only the local tool changes the radios here: path3 is selected and both path radios are
        // cleared. Any other tool changes no radio, and precise or fast come through
        // updatePrecise.
        if (newTool.equals(State.localTool)){
            ActionListener l;
            l=path1Radio.getActionListeners()[0];
            path1Radio.removeActionListener(l);
            path1Radio.setSelected(false);
            path1Radio.addActionListener(l);
            l=path2Radio.getActionListeners()[0];
            path2Radio.removeActionListener(l);
            path2Radio.setSelected(false);
            path2Radio.addActionListener(l);
            
            l=path3Radio.getActionListeners()[0];
            path3Radio.removeActionListener(l);
            path3Radio.setSelected(true);
            path3Radio.addActionListener(l);
        }    
    }
    
    /**
     * Mode 0 selects add and mode 1 selects sub; any other value leaves both radios as they are,
     * though history() on the current layer is still called twice.
     */
    public void toggleCombinationOperator(int newMode) {
        ActionListener l1=addRadio.getActionListeners()[0],
        l2=subRadio.getActionListeners()[0];
        addRadio.removeActionListener(l1);
        subRadio.removeActionListener(l2);
        
		state.layers.getCurrentLayer().history();
		
        if (newMode==0) { addRadio.setSelected(true); subRadio.setSelected(false);}
		state.layers.getCurrentLayer().history();
        if (newMode==1) { addRadio.setSelected(false); subRadio.setSelected(true);}
        addRadio.addActionListener(l1);
        subRadio.addActionListener(l2);
    }
    
    public void updateInvertSelection(boolean newInvertSelection) {}
    
    public void updateMultiresolution(int level) {}
    
    /**
     * Keys are passed unchanged to the listener held by State.quabenex, so the application's
     * shortcuts work the same while a widget in this panel has focus.
     */
    public void keyTyped(KeyEvent e) {State.quabenex.quabenexListener.keyTyped(e);}
    
    public void keyPressed(KeyEvent e) {State.quabenex.quabenexListener.keyPressed(e);}
    
    public void keyReleased(KeyEvent e) {State.quabenex.quabenexListener.keyReleased(e);}
    
    public void updateEpsPrecision(double precValue) {}
    
    public void updateEpsPrecisionCompleted() {}

	
	/* (non-Javadoc)
	 * @see Listeners.ParamListener#updateWorkMode(int)
	 */
	public void updateWorkMode(int newMode) {
	}

          public void updateSmoothEnabled(final boolean enabled) {
        // The check box is set with its change listener detached, so State does not receive back
        // the value it just reported. The slider is enabled to match, and that also decides
        // whether updateSmoothSliderValue acts.
        ChangeListener cl = smoothCheckBox.getChangeListeners()[0];
        smoothCheckBox.removeChangeListener(cl);
        smoothCheckBox.setSelected(enabled);
        smoothCheckBox.addChangeListener(cl);
        smoothSlider.setEnabled(enabled);
    }
    
    /**
     * After the slider moves, the label is rewritten: 0.6 gives slider 600 and the text 60.0 plus
     * the pixels label. Only this method and the constructor write that label.
     */
    public void updateSmoothValue(double newValue) {
        ChangeListener l1 = smoothSlider.getChangeListeners()[0];
        smoothSlider.removeChangeListener(l1);
        smoothSlider.setValue(smooth_val2sliderVal(newValue));
        smoothSlider.addChangeListener(l1);
        smoothValueLabel.setText(String.format("%3.1f %s", (((double)(float)smoothSlider.getValue())/smoothSlider.getMaximum())*100.0, Language.pixelsLabel));
    }
           public void mouseWheelMoved(MouseWheelEvent e) {
        // getWheelRotation is negative when the wheel turns away from the user, so one notch that
        // way adds 10 and one notch toward the user subtracts 10.
        updateSmoothSliderValue(-10 * e.getWheelRotation());
    }
       
    /**
     * Somma value al valore di smoothSlider, limitato all'intervallo dello slider, e lo invia a state.
     * Se smoothSlider non e' abilitato non fa nulla.
     * 
     * @param value variazione del valore dello slider
     */
    public synchronized void updateSmoothSliderValue(int value) {
        // The target is clamped to the slider range, then converted: 995 plus 10 is limited to
        // 1000 and sent as 1.0. The slider is not moved here; it moves only when updateSmoothValue
        // is called.
        if (smoothSlider.isEnabled())
            state.updateSmoothValue(smooth_Sliderval2val(getCorrectSmoothValue(smoothSlider.getValue() + value)));
    }
    
    /**
     * Aumenta il valore di smoothSlider di 25.
     * Se smoothSlider non e' abilitato non fa nulla.
     */
    public void incrementSmoothSlider() {
        // 25 slider units equal a smoothing change of 0.025.
        updateSmoothSliderValue(25);
    }
    
    /**
     * diminuisce il valore di smoothSlider di 25.
     * Se smoothSlider non e' abilitato non fa nulla.
     */
    public void decrementSmoothSlider() {
        updateSmoothSliderValue(-25);
    }
    
    public void setSmoothEnabledFromAction() {
        // doClick toggles the check box as a user click would, so its change listener sends the
        // new flag to State.
        smoothCheckBox.doClick();
    }
    
    private int getCorrectSmoothValue(int newValue) {
        // Clamps to the slider's range, 0 to 1000 as configured, so a step past either end stops
        // at the end.
        if (newValue < smoothSlider.getMinimum()) return smoothSlider.getMinimum();
        if (newValue > smoothSlider.getMaximum()) return smoothSlider.getMaximum();
        return newValue;
    }

	public void exitQuabenex() {
	}


	public void set_save_img(boolean _enabled) {
		// The flag only decides whether the subtract option can be chosen.
		setSub(_enabled);
	}


	
}
