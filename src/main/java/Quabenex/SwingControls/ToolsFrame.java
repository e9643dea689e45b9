/*
 * Shows a small, non-resizable window with a column of toggle buttons that pick the active editing
 * tool and keeps those buttons in step with the shared State. A button click calls State to set
 * the tool and then the work mode. Tool changes, work-mode changes and file open or close events
 * come back through the listener methods, which recompute the highlighted button and the enabled
 * buttons. Every decision reads static State fields such as currentTool, currentQuabenexMode and
 * projectFileManager. Keys pressed while a button has focus are passed on to the main key
 * listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.ProjectReturnValue;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;

import lanraRo.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * This frame presents the user with the tools to select.
 * 
 */
public class ToolsFrame extends javax.swing.JFrame implements ParamListener, MenuListener, KeyListener, ProjectListener {

    /**
     * Shared application state from State.getState(), set once in the constructor; each click
     * handler and both close paths call through it.
     */
    private State state;

    /**
     * Selects a tool from code by clicking its button, so the same handler runs as for a mouse
     * click. doClick does nothing visible while the button is disabled.
     */
    public void switchToBezierTool()
    {
        this.bezierButton.doClick();
    }
    public void switchToZoomTool()
    {
        this.zoomButton.doClick();
    }
    public void switchToSelectionTool()
    {
        this.selectionButton.doClick();
    }
    public void switchToEditTool()
    {
        this.editButton.doClick();
    }
    public void switchToPathTool()
    {
        this.pathButton.doClick();
    }
    public void switchToVectorsTool()
    {
    }


    /** Creates new form ToolsFrame */
    public ToolsFrame() {
        // initComponents must run first because every later step uses the buttons it creates. The
        // close operation set here replaces the EXIT_ON_CLOSE set inside initComponents, so
        // closing this window does nothing.
        initComponents();
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        state = State.getState();
        // these buttons are not shown in the panel
        toolsPanel.remove(localToolButton);
        // localToolButton and vectorsButton are taken out of the panel but still exist; enable,
        // selection and listener updates below keep reaching them, and the local tool is shown
        // through selectionButton instead.
        toolsPanel.remove(vectorsButton);
        //tooltips
        zoomButton.setToolTipText(Language.toolPanZoom);
        selectionButton.setToolTipText(Language.toolSelection);
        editButton.setToolTipText(Language.toolEdit);
        pathButton.setToolTipText(Language.toolEps);
        vectorsButton.setToolTipText(Language.toolMark);
        bezierButton.setToolTipText(Language.toolBezier);
        //initial state and key listeners
        zoomButton.setEnabled(false);
        selectionButton.setEnabled(false);
        editButton.setEnabled(false);
        pathButton.setEnabled(false);
        vectorsButton.setEnabled(false);
        // Each button forwards its key events, because a focused button receives the keys instead
        // of the main view.
        zoomButton.addKeyListener(this);
        selectionButton.addKeyListener(this);
        editButton.addKeyListener(this);
        pathButton.addKeyListener(this);
        bezierButton.addKeyListener(this);
        vectorsButton.addKeyListener(this);
        
        //applicazione bottoni
        zoomButton.putClientProperty("JButton.buttonType", "textured");
        zoomButton.putClientProperty("JButton.buttonType", "textured");
        selectionButton.putClientProperty("JButton.buttonType", "textured");
        editButton.putClientProperty("JButton.buttonType", "textured");
        pathButton.putClientProperty("JButton.buttonType", "textured");
        bezierButton.putClientProperty("JButton.buttonType", "textured");
        vectorsButton.putClientProperty("JButton.buttonType", "textured");
        localToolButton.putClientProperty("JButton.buttonType", "textured");

        vectorsButton.setVisible(false);
        // Gives the tools panel the actions that Actions.setCommonActionsTo attaches.
        Actions.setCommonActionsTo(this.toolsPanel);

    }
    /**
     * Returns the button panel itself, not a copy, so whoever adds it elsewhere shares the same
     * buttons.
     */
    public JPanel getPanel()
    {
        return this.toolsPanel;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds the seven toggle buttons and gives each exactly one action listener; updateTool
        // and updateWorkMode depend on that single listener at index 0.
        buttonGroup1 = new javax.swing.ButtonGroup();
        toolsPanel = new javax.swing.JPanel();
        zoomButton = new javax.swing.JToggleButton();
        selectionButton = new javax.swing.JToggleButton();
        bezierButton = new javax.swing.JToggleButton();
        editButton = new javax.swing.JToggleButton();
        pathButton = new javax.swing.JToggleButton();
        localToolButton = new javax.swing.JToggleButton();
        vectorsButton = new javax.swing.JToggleButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);
        toolsPanel.setMaximumSize(new java.awt.Dimension(300, 400));
        // Grid with zero rows and one column: one button per row, as many rows as buttons are
        // added.
        toolsPanel.setLayout(new java.awt.GridLayout(0, 1));

        zoomButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/zoom.png"));
        // The zoom button starts selected, matching the pan tool as the first tool.
        zoomButton.setSelected(true);
        zoomButton.setFocusPainted(false);
        zoomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(zoomButton);

        selectionButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/cut.png"));
        selectionButton.setFocusPainted(false);
        selectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectionButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(selectionButton);

        bezierButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/vector.png"));
        bezierButton.setFocusPainted(false);
        bezierButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bezierButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(bezierButton);

        editButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pencil_go.png"));
        editButton.setFocusPainted(false);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(editButton);

        pathButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/chart_line.png"));
        pathButton.setFocusPainted(false);
        pathButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pathButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(pathButton);

        localToolButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/transparent.png"));
        localToolButton.setFocusPainted(false);
        localToolButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                localToolButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(localToolButton);

        vectorsButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/star.png"));
        vectorsButton.setFocusPainted(false);
        vectorsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vectorsButtonActionPerformed(evt);
            }
        });

        toolsPanel.add(vectorsButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel takes its preferred size in both directions, and pack sizes the frame to fit
        // it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(toolsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(toolsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }

    /**
     * Pan and zoom: sets the pan tool with internal status 0 and storeInHistory false, then work
     * mode 5.
     */
    private void zoomButtonActionPerformed(ActionEvent evt) {
        state.updateTool(State.panTool, 0, false, false);
        state.updateWorkMode(5);
    }

    /**
     * Picks which selection tool to restore. With no previous selection tool it uses trueEdgeTool;
     * if the previous one was trueEdgeTool it reuses it and sets precise mode true only when
     * previousButton_cost_shortestp is 0, so a value of 1 gives false; any other previous tool
     * gives localTool. Selection tools are stored in history.
     */
    private void selectionButtonActionPerformed(ActionEvent evt) {
        if(State.previousSelectionTool==null)
        {
            state.updateTool(State.trueEdgeTool, 0, true, false);
        }
        else if(State.previousSelectionTool.equals(State.trueEdgeTool))
        {
            state.updateTool(State.trueEdgeTool, 0, true, false);
            state.updatePrecise(State.previousButton_cost_shortestp == 0);
        }
        else state.updateTool(State.localTool, 0, true, false);
        // Selection is enabled after the tool is set, then the work mode is set to 5 as in the
        // other tool handlers.
        state.updateSelection(true);
        state.updateWorkMode(5);

    }

    private void editButtonActionPerformed(ActionEvent evt) {
        // The edit and path tools resume their current internal status and are not stored in
        // history.
        state.updateTool(State.editBezierTool, State.editBezierTool.getInternalStatus(), false, false);
        state.updateSelection(true);
        state.updateWorkMode(5);
    }

    private void pathButtonActionPerformed(ActionEvent evt) {
        state.updateTool(State.pathTool, State.pathTool.getInternalStatus(), false, false);
        state.updateWorkMode(5);
    }

    private void vectorsButtonActionPerformed(ActionEvent evt) {
        // Only the vectors handler uses work mode 4; every other handler uses 5.
        state.updateTool(State.requestVectorsTool, State.requestVectorsTool.getInternalStatus(), false, false);
        state.updateWorkMode(4);
    }

    private void bezierButtonActionPerformed(ActionEvent evt) {
        // The bezier and local tools move to their next internal status and are stored in history.
        state.updateTool(State.bezierTool, State.bezierTool.getNextInternalStatus(), true, false);
        state.updateSelection(true);
        state.updateWorkMode(5);
    }

    private void localToolButtonActionPerformed(ActionEvent evt) {
        state.updateTool(State.localTool, State.localTool.getNextInternalStatus(), true, false);
        state.updateSelection(true);
        state.updateWorkMode(5);
    }

    /**
     * Notifications with empty bodies, like this one, leave the buttons untouched; only tool,
     * work-mode and file open or close events change them.
     */
    public void updateZoom(double zoomValue) {
    }

    public void updatePan(double x, double y) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean precise) {
    }

    public void updateBrush(float brushSize) {
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float alpha) {
    }

    public void updateShowBlendMode(int blendMode,boolean forceRecomputation) {
    }

    public void updateAlpha() {
    }

    public void updateSelection(boolean selVal) {
    }

    public void updateGaussContractExpand(float gauss, float contract) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    /**
     * Highlights the button that matches newTool by comparing tool IDs. A tool button is
     * highlighted only when currentQuabenexMode is 5; in mode 4 only the vectors button is,
     * whatever the tool. Example: newTool is localTool in mode 5, so only selectionButton is
     * selected. Since the mode is read from State, updateWorkMode recomputes the same flags when
     * the mode changes.
     */
    public void updateTool(AbstractTool newTool, int internalStatus, boolean storeInHistory, boolean generatedByHistoryChange) {
        boolean zoomSelected = false,
                selectionSelected=false,
                editSelected=false,
                pathSelected=false,
                vectorsSelected=false,
                bezierSelected=false,
                localToolSelected=false;
        if(newTool.getID().equals(State.panTool.getID()) && State.currentQuabenexMode==5)
        {
            zoomSelected=true;

        }
        if(newTool.getID().equals(State.trueEdgeTool.getID()) && State.currentQuabenexMode==5)
        {
            selectionSelected=true;
        }
        if(newTool.getID().equals(State.editBezierTool.getID()) && State.currentQuabenexMode==5)
        {
            editSelected=true;
        }
        if(newTool.getID().equals(State.pathTool.getID()) && State.currentQuabenexMode==5)
        {
            pathSelected=true;
        }
        if(State.currentQuabenexMode==4)
        {
            vectorsSelected=true;
        }
        if(newTool.getID().equals(State.bezierTool.getID()) && State.currentQuabenexMode==5)
        {
            bezierSelected=true;
        }
        // The local tool highlights selectionButton; localToolSelected is never set, so
        // localToolButton is always cleared here.
        if(newTool.getID().equals(State.localTool.getID()) && State.currentQuabenexMode==5)
        {
            selectionSelected=true;
        }
        // For each button the first action listener is removed, the selection is set and the
        // listener is put back. Precondition: every button has at least one listener, otherwise
        // index 0 throws; initComponents gives each one.
        ActionListener l = zoomButton.getActionListeners()[0];
        zoomButton.removeActionListener(l);
        zoomButton.setSelected(zoomSelected);
        zoomButton.addActionListener(l);
        l = selectionButton.getActionListeners()[0];
        selectionButton.removeActionListener(l);
        selectionButton.setSelected(selectionSelected);
        selectionButton.addActionListener(l);
        l = editButton.getActionListeners()[0];
        editButton.removeActionListener(l);
        editButton.setSelected(editSelected);
        editButton.addActionListener(l);
        l = pathButton.getActionListeners()[0];
        pathButton.removeActionListener(l);
        pathButton.setSelected(pathSelected);
        pathButton.addActionListener(l);
        l = vectorsButton.getActionListeners()[0];
        vectorsButton.removeActionListener(l);
        vectorsButton.setSelected(vectorsSelected);
        vectorsButton.addActionListener(l);
        l = bezierButton.getActionListeners()[0];
        bezierButton.removeActionListener(l);
        bezierButton.setSelected(bezierSelected);
        bezierButton.addActionListener(l);
        l = localToolButton.getActionListeners()[0];
        localToolButton.removeActionListener(l);
        localToolButton.setSelected(localToolSelected);
        localToolButton.addActionListener(l);
    }

    public void toggleCombinationOperator(int newMode) {
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateMultiresolution(int level) {
    }

    /**
     * A loaded project or vector file enables all seven buttons.
     */
    public void loadProj(File chosen) {
        zoomButton.setEnabled(true);
        selectionButton.setEnabled(true);
        editButton.setEnabled(true);
        pathButton.setEnabled(true);
        vectorsButton.setEnabled(true);
        bezierButton.setEnabled(true);
        localToolButton.setEnabled(true);
    }

    /**
     * With only an image loaded, just pan and zoom and the vectors button are enabled; the tools
     * that need vectors stay off.
     */
    public void loadImg(File chosen) {
        zoomButton.setEnabled(true);
        selectionButton.setEnabled(false);
        editButton.setEnabled(false);
        pathButton.setEnabled(false);
        vectorsButton.setEnabled(true);
        bezierButton.setEnabled(false);
        localToolButton.setEnabled(false);
    }

    public void loadVec(File chosen) {
        zoomButton.setEnabled(true);
        selectionButton.setEnabled(true);
        editButton.setEnabled(true);
        pathButton.setEnabled(true);
        vectorsButton.setEnabled(true);
        bezierButton.setEnabled(true);
        localToolButton.setEnabled(true);
    }

    /**
     * Disables all buttons, then returns State to the pan tool, stored in history, so no disabled
     * tool stays active.
     */
    public void closeImg() {
        zoomButton.setEnabled(false);
        selectionButton.setEnabled(false);
        editButton.setEnabled(false);
        pathButton.setEnabled(false);
        vectorsButton.setEnabled(false);
        bezierButton.setEnabled(false);
        localToolButton.setEnabled(false);
        state.updateTool(State.panTool, 0, true, false);
    }

    public void closeProj() {
        zoomButton.setEnabled(false);
        selectionButton.setEnabled(false);
        editButton.setEnabled(false);
        pathButton.setEnabled(false);
        vectorsButton.setEnabled(false);
        bezierButton.setEnabled(false);
        localToolButton.setEnabled(false);
        state.updateTool(State.panTool, 0, true, false);
    }

    /**
     * Only hides the frame; it is not disposed.
     */
    public void exitQuabenex() {
        this.setVisible(false);
    }

    public void set_save_img(boolean b) {
    }

    public void updateEpsPrecision(double precValue) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    /**
     * Key events from focused buttons go to the main listener, held by State.quabenex, so
     * shortcuts still work while a button has focus.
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

    /**
     * Recomputes the highlighted button after a work-mode change. When newMode is 4 only the
     * vectors button is selected. Otherwise it uses State.currentTool and
     * State.currentQuabenexMode, not newMode. Example: newMode 5, current tool bezierTool and mode
     * 5 give only bezierButton selected; if State still holds mode 4, only the vectors button is
     * selected.
     */
    public void updateWorkMode(int newMode) {
        boolean zoomSelected = false,
                selectionSelected=false,
                editSelected=false,
                pathSelected=false,
                vectorsSelected=false,
                bezierSelected=false,
                localToolSelected=false;
        if(newMode==4)
                vectorsSelected=true;
        else
        {
            if(State.currentTool.getID().equals(State.panTool.getID()) && State.currentQuabenexMode==5)
            {
                zoomSelected=true;
            }
            if(State.currentTool.getID().equals(State.trueEdgeTool.getID()) && State.currentQuabenexMode==5)
            {
                selectionSelected=true;
            }
            if(State.currentTool.getID().equals(State.editBezierTool.getID()) && State.currentQuabenexMode==5)
            {
                editSelected=true;
            }
            if(State.currentTool.getID().equals(State.pathTool.getID()) && State.currentQuabenexMode==5)
            {
                pathSelected=true;
            }
            if(State.currentQuabenexMode==4)
            {
                vectorsSelected=true;
            }
            if(State.currentTool.getID().equals(State.bezierTool.getID()) && State.currentQuabenexMode==5)
            {
                bezierSelected=true;
            }
            if(State.currentTool.getID().equals(State.localTool.getID()) && State.currentQuabenexMode==5)
            {
                selectionSelected=true;
            }
        }
        // Same detach, set and reattach pattern as in updateTool, with the same need for one
        // listener on each button.
        ActionListener l = zoomButton.getActionListeners()[0];
        zoomButton.removeActionListener(l);
        zoomButton.setSelected(zoomSelected);
        zoomButton.addActionListener(l);
        l = selectionButton.getActionListeners()[0];
        selectionButton.removeActionListener(l);
        selectionButton.setSelected(selectionSelected);
        selectionButton.addActionListener(l);
        l = editButton.getActionListeners()[0];
        editButton.removeActionListener(l);
        editButton.setSelected(editSelected);
        editButton.addActionListener(l);
        l = pathButton.getActionListeners()[0];
        pathButton.removeActionListener(l);
        pathButton.setSelected(pathSelected);
        pathButton.addActionListener(l);
        l = vectorsButton.getActionListeners()[0];
        vectorsButton.removeActionListener(l);
        vectorsButton.setSelected(vectorsSelected);
        vectorsButton.addActionListener(l);
        l = bezierButton.getActionListeners()[0];
        bezierButton.removeActionListener(l);
        bezierButton.setSelected(bezierSelected);
        bezierButton.addActionListener(l);
        l = localToolButton.getActionListeners()[0];
        localToolButton.removeActionListener(l);
        localToolButton.setSelected(localToolSelected);
        localToolButton.addActionListener(l);

    }

    /**
     * Switches the tools that work on vectors: selection, edit, path, bezier and local tool.
     */
    void setVectorsEnabled(boolean enabled)
    {
        selectionButton.setEnabled(enabled);
        editButton.setEnabled(enabled);
        pathButton.setEnabled(enabled);
        bezierButton.setEnabled(enabled);
        localToolButton.setEnabled(enabled);
    }
    /**
     * Switches the buttons that work without vectors: pan and zoom, and the vectors button.
     */
    void setNonVectorsEnabled(boolean enabled)
    {
        zoomButton.setEnabled(enabled);
        vectorsButton.setEnabled(enabled);
    }
    // <editor-fold defaultstate="collapsed" desc="metodi ProjectListener">
    public ProjectReturnValue loadImage(String imageFileName)
    {
        // Enabled buttons follow what projectFileManager reports as open, not the file name passed
        // in. With an image but no vectors, only pan and zoom and the vectors button end up
        // enabled. Every method in this group returns ProjectReturnValue(0).
        setNonVectorsEnabled(State.projectFileManager.isImageOpened());
        setVectorsEnabled(State.projectFileManager.isVectorOpened());
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue loadVectors(String vectorFileName)
    {
        // Here pan and zoom follows whether vectors are open, and the vectors button is left as it
        // was.
        zoomButton.setEnabled(State.projectFileManager.isVectorOpened());
        setVectorsEnabled(State.projectFileManager.isVectorOpened());
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName)
    {
        setNonVectorsEnabled(State.projectFileManager.isImageOpened());
        setVectorsEnabled(State.projectFileManager.isVectorOpened());
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue loadProject(String projectFileName)
    {
        setNonVectorsEnabled(State.projectFileManager.isImageOpened());
        setVectorsEnabled(State.projectFileManager.isVectorOpened());
        return new ProjectReturnValue(0);
    }

    /**
     * Saving does not change which tools are available.
     */
    public ProjectReturnValue saveProject()
    {
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue saveProjectAs(String projectName)
    {
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue close()
    {
        // Enablement follows what is still open after closing, then the tool goes back to pan,
        // stored in history.
        setNonVectorsEnabled(State.projectFileManager.isImageOpened());
        setVectorsEnabled(State.projectFileManager.isVectorOpened());
        state.updateTool(State.panTool, 0, true, false);
        return new ProjectReturnValue(0);
    }
// </editor-fold>

    public void updateSmoothEnabled(boolean enabled) {        
    }

    public void updateSmoothValue(double newValue) {
    }




    // <editor-fold defaultstate="collapsed" desc="dichiarazioni">
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JToggleButton bezierButton;
    private javax.swing.JToggleButton editButton;
    private javax.swing.JToggleButton localToolButton;
    private javax.swing.JToggleButton pathButton;
    private javax.swing.JToggleButton selectionButton;
    private javax.swing.JPanel toolsPanel;
    private javax.swing.JToggleButton vectorsButton;
    private javax.swing.JToggleButton zoomButton;
// </editor-fold>
    public JComponent getSelectionButton() {
        return this.selectionButton;
    }

    
}
