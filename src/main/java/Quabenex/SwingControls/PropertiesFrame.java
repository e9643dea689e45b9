/*
 * Shows one settings panel at a time, chosen from the active tool and work mode held in the shared
 * State. The caller supplies the panels, and the frame keeps them for its whole life. updateTool
 * and updateWorkMode empty mainPanel, re-add the panels whose conditions match, then resize and
 * repaint. The project-load callbacks rebuild the panels through updateTool using
 * State.currentTool, while the close callbacks only hide the frame. Key events go on to
 * state.quabenex.quabenexListener, and many menu and parameter callbacks have empty bodies.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 *  
 * This class is a Frame that contains the information displayed to the user:
 * various information or controls. A tool can communicate her settings to the
 * program through this frame.
 */
public class PropertiesFrame extends JFrame 
	implements MenuListener, ParamListener, KeyListener, ProjectListener
{
    
	/**
	 * The shared State instance, read only by the three key handlers to reach the application
	 * listener.
	 */
	private State state = State.getState();
	
    /**
     * Panels are held by reference and not created here, so the same instance is detached and
     * re-attached each time the tool or mode changes.
     */
    private PanZoomPropertiesPanel panzoom;
    private EditPropertiesPanel edit;
    private SelPropertiesPanel selp;
    private EpsPropertiesPanel eps;
    private MarkPropertiesPanel mark;
    private BezierPropertiesPanel bezier;
    private JPanel mainPanel;

    /**
     * Initialise the panel and its components.
     * @param panZoomPanel
     * @param editPanel
     * @param selPanel
     * @param eps
     * @param mark
     * @param bezier 
     */
    public PropertiesFrame(
    		PanZoomPropertiesPanel panZoomPanel,
            EditPropertiesPanel editPanel,
            SelPropertiesPanel selPanel,
            EpsPropertiesPanel eps,
            MarkPropertiesPanel mark,
            BezierPropertiesPanel bezier) {
    	this.panzoom = panZoomPanel;
    	this.edit = editPanel;
    	this.selp = selPanel;
    	this.eps = eps;
    	this.mark = mark;
    	this.bezier = bezier;
    	
    	this.setTitle(Language.PropertiesFrame);
    	// The window's close button is ignored, so the frame disappears only through closeImg,
    	// closeProj, exitQuabenex or close.
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		// BorderLayout keeps one component per region, so if two matching panels go to the same
		// region only the last one added stays visible; NORTH and CENTER can each hold one.
		this.mainPanel = new JPanel(new BorderLayout());
		add(mainPanel);
    	
    	Actions.setCommonActionsTo(mainPanel);
    }

    /**
     * Selects everything through the mark panel.
     */
    public void selectAll(){
    	mark.selectAll();
    }
    
    /**
     * Sends the image through the mark panel.
     */
    public void sendImage(){
    	mark.send();
    }

    public JPanel getPanel(){
    	return mainPanel;
    }
    
    public JPanel getSelPanel(){
    	return selp;
    }
    
    /**
     * Builds a new empty mainPanel with a 400 by 300 GroupLayout that fills the content pane, and
     * sets EXIT_ON_CLOSE. If called after the constructor, it would replace the BorderLayout panel
     * that updateTool fills.
     */
    private void initComponents() {
        mainPanel = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

	public void loadProj(File chosen) {
		
	}

	public void loadImg(File chosen) {
		
	}

	public void loadVec(File chosen) {
		
	}

	/**
	 * Hides the frame without disposing it, so the panels and their state survive for the next
	 * time it is shown.
	 */
	public void closeImg() {
		setVisible(false);
	}

	public void closeProj() {
		setVisible(false);
	}

	public void exitQuabenex() {
		setVisible(false);
	}


	public void set_save_img(boolean b) {
		
	}


	public void updateZoom(double zoomValue) {
		
	}


	public void updatePan(double x, double y) {
		
	}


	public void updateDisplayGraph() {
		
	}


	public void updatePrecise(boolean b) {
		
	}


	public void updateBrush(float brushSize) {
		
	}


	public void updateShowVectors() {
		
	}


	public void updateAlphaVectors(float f) {
		
	}


	public void updateShowBlendMode(int blendMode,
			boolean forceRecomputation) {
		
	}


	public void updateAlpha() {
		
	}


	public void updateSelection(boolean selVal) {
		
	}


	public void updateGaussContractExpand(float gauss, float contract) {
		
	}


	public void updateSmoothEnabled(boolean enabled) {}

	public void updateSmoothValue(double newValue) {}


	public void savePng() {
		
	}


	public void saveLayerMask() {
		
	}

	public boolean isSelectionEnabled() {
		// isShowing is true only when selp is attached and every ancestor, including this frame,
		// is visible, so a hidden frame reports false.
		return selp.isShowing();
	}


	public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {
		// Clears the previous panel first, otherwise the last tool's controls would remain beside
		// the new ones.
		mainPanel.removeAll();
		
		// Mode 5 gates every tool panel, and newTool must be non-null or equals throws. For
		// example, pathTool in mode 5 puts eps in CENTER, while mode 4 shows only mark whatever
		// the tool.
		if (newTool.equals(State.editBezierTool)
				&& State.currentQuabenexMode==5){
			mainPanel.add(edit,BorderLayout.NORTH);}
		if (newTool.equals(State.panTool)
				&& State.currentQuabenexMode==5){
			mainPanel.add(panzoom,BorderLayout.NORTH);}
		if (newTool.equals(State.trueEdgeTool)
				&& State.currentQuabenexMode==5){
			mainPanel.add(selp);}
		if (newTool.equals(State.localTool)
				&& State.currentQuabenexMode==5){
			mainPanel.add(selp);}
		if (newTool.equals(State.pathTool)
				&& State.currentQuabenexMode==5){
			mainPanel.add(eps);}
		if (State.currentQuabenexMode==4){
			mainPanel.add(mark);}
		// Unlike the tests above, this one compares State.currentTool, so the bezier panel follows
		// the state at call time rather than newTool.
		if (State.currentTool==State.bezierTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(bezier,BorderLayout.NORTH);}
		
		
		// pack sizes the frame to the new panel's preferred size, and validate and repaint make
		// the swapped content appear immediately.
		pack();
		mainPanel.validate();
		mainPanel.repaint();
	}


	public void updateWorkMode(int newMode) {
		// The choice uses State.currentTool and State.currentQuabenexMode, so State must already
		// hold the new mode when this runs.
		mainPanel.removeAll();
		
		if (State.currentTool==State.editBezierTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(edit,BorderLayout.NORTH);}
		if (State.currentTool==State.panTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(panzoom,BorderLayout.NORTH);}
		if (State.currentTool==State.trueEdgeTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(selp);}
		if (State.currentTool==State.localTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(selp);}
		if (State.currentTool==State.pathTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(eps);}
		if (State.currentQuabenexMode==4){
			mainPanel.add(mark);}
		if (State.currentTool==State.bezierTool
				&& State.currentQuabenexMode==5){
			mainPanel.add(bezier,BorderLayout.NORTH);}
		
		pack();
		mainPanel.validate();
		mainPanel.repaint();
	}


	public void toggleCombinationOperator(int newMode) {
		
	}


	public void updateInvertSelection(boolean newInvertSelection) {
		
	}


	public void updateMultiresolution(int level) {
		
	}


	public void updateEpsPrecision(double precValue) {
		
	}
	
	public void updateEpsPrecisionCompleted() {
		
	}
	

	public void keyTyped(KeyEvent e) {
		// Key events on this frame go to the application listener, so shortcuts work while the
		// properties window has focus.
		state.quabenex.quabenexListener.keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		state.quabenex.quabenexListener.keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		state.quabenex.quabenexListener.keyReleased(e);
	}

	public ProjectReturnValue loadImage(String imageFileName) {
		// After loading, the panels are rebuilt for whichever tool State holds, and a
		// ProjectReturnValue built with 0 is returned.
		updateTool(State.currentTool,0,false,false);
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue loadVectors(String vectorFileName) {
		updateTool(State.currentTool,0,false,false);
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue loadImageAndVectors(String imageFileName,
			String vectorFileName) {
		updateTool(State.currentTool,0,false,false);
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue loadProject(String projectFileName) {
		updateTool(State.currentTool,0,false,false);
		return new ProjectReturnValue(0);
	}

	/**
	 * Saving leaves the panels unchanged and only returns a ProjectReturnValue built with 0.
	 */
	public ProjectReturnValue saveProject() {
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue saveProjectAs(String projectName) {
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue close() {
		// Hides the frame like the other close callbacks and returns a ProjectReturnValue built
		// with 0.
		setVisible(false);
		return new ProjectReturnValue(0);
	}


}
