/*
 * Drives the step-by-step tutorial balloons of the application. It registers itself with the
 * shared State as a listener for project, training-mode, network image, parameter and menu events,
 * and turns some of those events into requests to advance the tutorial. Every request goes through
 * goToTutorialStep(t, i): it finds the UI component to anchor to, builds the text panel, destroys
 * the balloons on screen and creates the new one. Progress lives in tutorial, tutorialStep,
 * closedAreas and the usage flags, and steps only move forward, so a request for a step not above
 * tutorialStep is dropped. The dispatch methods read that state to compute the next selection
 * step, and startTutorial or startSilentTutorial resets it before a run.
 */
package Quabenex.SwingControls;

import Quabenex.ProjectReturnValue;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.NetManagerImageListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;
import Listeners.TrainingModeListener;

import MinaFarmCommons.MessageCodes;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

//goToTutorialStep e' il punto di entrata nei vari tutorial
//resetBalloons distrugge ogni balloon e svuota la lista
//gli step possono essere attivati con goToTutorialStep( t, i) dai metodi delle varie interfacce-listener
public class BalloonTips implements
	ProjectListener, TrainingModeListener,
	NetManagerImageListener, ParamListener, MenuListener	{
	
	/**
	 * Shared application state; it supplies the UI components that balloons point at and receives
	 * the tutorial event log.
	 */
	State state = null;
	/**
	 * Balloons currently owned by the tutorial; after each private goToTutorialStep call it holds
	 * at most one.
	 */
	ArrayList<Balloon> balloonList = new ArrayList<Balloon>();

	int tutorial = -1; //welcome 0, selezione assistita 1, panoramica 2
	
	
	/**
	 * Values for the tutorial field; only tutorials 0 and 1 have components, texts and balloons
	 * defined here.
	 */
	public static final int TUTORIAL_TYPE_WELCOME	= 0;
	public static final int TUTORIAL_TYPE_SELEZIONE 	= 1;
	public static final int TUTORIAL_TYPE_PANORAMICA	= 2;

	
	/**
	 * Last step shown, or -1 before any; both tutorials share it, and only the start methods set
	 * it back to -1.
	 */
	int tutorialStep = -1;
	
	/**
	 * Steps of tutorial 0. goToTutorialStep accepts them only in rising order, so this numbering
	 * is the order the user must follow.
	 */
	public static final int TUTORIAL_START			= 0;
	public static final int TUTORIAL_UPLOAD		= 1;
	public static final int TUTORIAL_PROCESS		= 2;
	public static final int TUTORIAL_DOWNLOAD		= 3;
	public static final int TUTORIAL_OPEN			= 4;
	public static final int TUTORIAL_TOOL			= 5;
	public static final int TUTORIAL_SELECT			= 6;
	public static final int TUTORIAL_SELECT1		= 7;
	public static final int TUTORIAL_SELECT2		= 8;
	public static final int TUTORIAL_SELECT3		= 9;
	public static final int TUTORIAL_SELECT4_FAST	= 10;
	public static final int TUTORIAL_SELECT5_AMMORBIDISCI = 11;
	public static final int TUTORIAL_SELECT6_RICHIUDI	= 12;
	public static final int TUTORIAL_SELECT7_SOTTRAI	= 13;
	public static final int TUTORIAL_SELECT8_COMINCIASEL			= 14;
	public static final int TUTORIAL_SELECT9_CHIUDI			= 15;
	public static final int TUTORIAL_TRANSPARENT	= 16;
	public static final int TUTORIAL_SAVEPNG		= 17;
	public static final int TUTORIAL_SAVEPSD		= 18;
	public static final int TUTORIAL_RICARICA		= 19;
	public static final int TUTORIAL_END			= 20;
	/**
	 * Never shown as a step: goToTutorialStep turns it into a fresh startTutorial(0).
	 */
	public static final int TUTORIAL_RESTART		= 30;

	
	/**
	 * Steps of tutorial 1; only step 0 and TUTORIAL1_STARTING_POINT are ever requested here, and
	 * only step 0 has its own balloon and text.
	 */
	public static final int TUTORIAL1_STARTING_POINT		= 1;
	public static final int TUTORIAL1_MOUSE_PRECISE		= 2;
	public static final int TUTORIAL1_MOUSE_FAST			= 3;
	public static final int TUTORIAL1_AMMORBIDISCI			= 4;
	public static final int TUTORIAL1_CHIUDI_SELEZIONE	= 5;
	public static final int TUTORIAL1_AGGIUNGI_SELEZIONE		= 6;
	public static final int TUTORIAL1_TOGLI_SELEZIONE	= 7;
	public static final int TUTORIAL1_END			= 8;
	
	
	/**
	 * Restart request for tutorial 1, placed above its last step 8 so it passes the forward-only
	 * check.
	 */
	public static final int TUTORIAL1_RESTART		= 10;

	//livello di completamento
	int closedAreas = 0;
	//livello degli eventi
	boolean usedSmooth = false;
	/**
	 * Set by updatePrecise(false); like the other usage flags, nothing in this class clears it
	 * again.
	 */
	boolean usedFast = false;
	boolean usedSubtract = false;
	/**
	 * Set by dispatchNewPoint while no area is closed. dispatchCloseSelection needs it, together
	 * with usedFast and usedSmooth, before the first area counts.
	 */
	boolean atLeastOneClick = false;

	/**
	 * Registering with all five listener lists here means events arrive before any tutorial is
	 * started; with tutorial still -1, such events can already advance tutorialStep.
	 */
	public BalloonTips(State state) {
		this.state = state;
		this.state.addProjectListener(this);
		this.state.addTrainingModeListener(this);
		this.state.addNetManagerImageListener(this);
		this.state.addParamListener(this);
		this.state.addMenuListener(this);
	}

	/**
	 * Destroys each balloon and then empties the list. If any destroy throws, the loop stops, the
	 * error is printed and the clear is skipped, so the list keeps its entries.
	 */
	void resetBalloons() {
		try {
			for (int i = 0; i < balloonList.size(); i++) {
				balloonList.get(i).destroy();

			}
			balloonList.clear();
		} catch (Exception e) {
			System.out.println("Errore:");
			System.out.println(e);
		}
	}
	
	/**
	 * Hides the balloons without destroying them, so showBalloons can bring the same ones back; an
	 * exception is printed and ends the loop early.
	 */
	public void hideBalloons() {
		try {
			for (int i = 0; i < balloonList.size(); i++) {
				balloonList.get(i).hide();

			}
		} catch (Exception e) {
			System.out.println("Errore:");
			System.out.println(e);
		}
	}

	
	
	public void showBalloons() {
		try {
			for (int i = 0; i < balloonList.size(); i++) {
				balloonList.get(i).show();
			}
		} catch (Exception e) {
			System.out.println("Errore:");
			System.out.println(e);
		}
	}

	private void addBalloon(Balloon b) {
		
		balloonList.add(b);
	}

	/**
	 * Same reset as startTutorial, but it does not switch training mode on, and it logs the start
	 * only after step 0 is shown. closedAreas is zeroed, while the usage flags and atLeastOneClick
	 * keep their values.
	 */
	public void startSilentTutorial(int which_tutorial) {
		try {
			resetBalloons();
			// Setting -1 is what lets step 0 pass the forward-only check in goToTutorialStep.
			tutorialStep = -1;	
			tutorial = which_tutorial;
			closedAreas =0;
			
			goToTutorialStep(which_tutorial, 0);
			state.eventoTutorial("Start silent tutorial " + which_tutorial);
		} catch (Exception e) {
			System.out.println("Errore:");
			System.out.println(e);
		}
	}
	
	
		
	/**
	 * Turns training mode on first and logs the start before step 0 is shown, unlike
	 * startSilentTutorial.
	 */
	public void startTutorial(int which_tutorial) {
		try {
			resetBalloons();
			state.setTrainingMode(true);
			tutorialStep = -1;	
			tutorial = which_tutorial;
			closedAreas =0;
			state.eventoTutorial("Start tutorial " + which_tutorial);
			goToTutorialStep(which_tutorial, 0);
			
		} catch (Exception e) {
			System.out.println("Errore:");
			System.out.println(e);
		}
	}
	
	/**
	 * Returns the step to request when a selection click starts, chosen by closedAreas: 0 gives
	 * TUTORIAL_SELECT1 (7), 1 gives TUTORIAL_SELECT4_FAST (10), and 2 or more gives
	 * TUTORIAL_SELECT9_CHIUDI (15) once subtract mode was used. Otherwise it returns tutorialStep
	 * itself, which goToTutorialStep drops because only larger steps pass. The method only
	 * computes the value; the caller must pass it on.
	 */
	public int dispatchStartClickSelection(){
	switch(closedAreas) {
	case 0:
		return TUTORIAL_SELECT1;
	case 1:
		return TUTORIAL_SELECT4_FAST;
	default:
		if( usedSubtract ) return TUTORIAL_SELECT9_CHIUDI;
	}
	return tutorialStep;

	}

	/**
	 * Returns the step to request after a new point. With no closed area it sets atLeastOneClick
	 * and gives TUTORIAL_SELECT2 (8). With one closed area it moves from step 10 to 11 only once
	 * usedFast is set, and from 11 to 12 only once usedSmooth is set; at step 10 with usedFast
	 * false it returns 10, so nothing changes.
	 */
	public int dispatchNewPoint(){
		switch(closedAreas) {
		case 0:
			atLeastOneClick = true;
			return TUTORIAL_SELECT2;
		case 1: 
			if( tutorialStep == TUTORIAL_SELECT4_FAST ){
				if( usedFast )
					return TUTORIAL_SELECT5_AMMORBIDISCI;
				return tutorialStep;
			}
			if( tutorialStep == TUTORIAL_SELECT5_AMMORBIDISCI ){
				if( usedSmooth )
					return TUTORIAL_SELECT6_RICHIUDI;
				return tutorialStep;
			}
			return tutorialStep;
		default:
			if( usedSubtract ) return TUTORIAL_SELECT9_CHIUDI;
		}
		return tutorialStep;
	}
	/**
	 * Returns the step to request when a selection is closed, and is the only place closedAreas
	 * grows. An area counts only if the fast mode and smoothing were used, plus at least one click
	 * for the first area. Otherwise closedAreas stays, the current step is returned, and in
	 * training mode the first area shows a warning dialog. With two or more areas it returns
	 * TUTORIAL_TRANSPARENT.
	 */
	public int dispatchCloseSelection(){
		
			
			switch(closedAreas) {
			case 0:

				//se la selezione non e' stata fatta secondo i canoni
				//non conto il closedAreas++ e mantengo il tutorial allo step precedente
			if( atLeastOneClick && usedSmooth && usedFast){
				closedAreas++;
				
				//comincio con la selezione
				if( State.applicationSettings.getTrainingMode()){
					// In training mode the tool is switched to trueEdgeTool unless it is already
					// current, so the next selection starts with that tool.
					if( !State.currentTool.equals( State.trueEdgeTool) ) state.updateTool( State.trueEdgeTool, 0, true, false);
				}
				return TUTORIAL_TRANSPARENT;
			}
			else
			{
				if( State.applicationSettings.getTrainingMode()){
					//mi ricordo di un missione non completata
			MyJOptionPane.showMessageDialog(State.gui, Language.tryFastSmooth, Language.warning, 1);
				}
				return tutorialStep;
			}
				
			case 1:
			{
				System.out.println("chiudo, " + usedFast  +" " + usedSmooth);
				// The usage flags are never cleared in this class, and the first area needed both
				// of them, so this test passes once the first area has counted.
				if( usedFast && usedSmooth ){
					closedAreas++;
					
					if( State.applicationSettings.getTrainingMode()){
						//comincio con la selezione
						if( !State.currentTool.equals( State.trueEdgeTool) ) state.updateTool( State.trueEdgeTool, 0, true, false);
					}
					
					return TUTORIAL_SELECT7_SOTTRAI;
				}
				else return tutorialStep;
			}
			default:
				return TUTORIAL_TRANSPARENT;
			}

	}
	
	/**
	 * Replaces whatever is on screen with a balloon for step i of tutorial t, anchored to c and
	 * showing text. Positioned steps compute their point from c's current size with integer
	 * division. For an 800 by 600 panel, TUTORIAL_START gives 400, 600*10/16 = 375, and
	 * TUTORIAL_SELECT gives 600, 450. Those cases call c.getWidth(), so c must not be null for
	 * them.
	 */
	private void goToTutorialStep(final int t, final int i, JComponent c, JComponent text) {
		
		resetBalloons();
	
		// Steps are logged only in training mode, so a silent run with training mode off leaves no
		// step events.
		if( State.applicationSettings.getTrainingMode() )
			state.eventoTutorial("N. tutorial " + t + " step " + i);
		
		if( t == 0 ){
			
			switch(i){
			case TUTORIAL_START:
				
				addBalloon( new Balloon(c, text, c.getWidth() / 2, c.getHeight() * 10 / 16, 0));
				break;
			case TUTORIAL_TOOL:
				
				addBalloon( new Balloon(c, text, 1));
				break;
			
			case TUTORIAL_SELECT:
				addBalloon( new Balloon(c, text,  c.getWidth() * 3 / 4,  c.getHeight() * 3 / 4, 0));
				break;
			case TUTORIAL_SELECT1:
				addBalloon( new Balloon(c, text,  c.getWidth() * 3 / 4,  c.getHeight() * 1 / 2, 0));
				break;
			case TUTORIAL_SELECT2:
				addBalloon( new Balloon(c, text,  c.getWidth() * 7 / 10,  c.getHeight() * 3 / 4, 0));
				break;
			case TUTORIAL_SELECT3:
				addBalloon( new Balloon(c, text,  c.getWidth() * 3 / 4,  c.getHeight() * 1 / 2, 0));
				break;
			case TUTORIAL_SELECT4_FAST:
				addBalloon( new Balloon(c, text, 1));
				break;
			case TUTORIAL_SELECT5_AMMORBIDISCI:
				addBalloon( new Balloon(c, text, 1));
				break;
				
			
			case TUTORIAL_SELECT7_SOTTRAI:
				addBalloon( new Balloon(c, text, 1));
				break;
			case TUTORIAL_SELECT6_RICHIUDI:
				addBalloon( new Balloon(c, text,  c.getWidth() * 3 / 4,  c.getHeight() * 1 / 2, 0));
				break;
				
			case TUTORIAL_SELECT8_COMINCIASEL:
				
				addBalloon( new Balloon(c, text,  c.getWidth() * 3 / 4,  c.getHeight() * 1 / 2, 0));
				break;
			case TUTORIAL_SELECT9_CHIUDI:
				
				addBalloon( new Balloon(c, text,  c.getWidth() * 3 / 4,  c.getHeight() * 3 / 4, 0));
				break;
				
			case TUTORIAL_TRANSPARENT:
				
				addBalloon( new Balloon(c, text, 1));
				break;
			case TUTORIAL_SAVEPNG:
				
				addBalloon( new Balloon(c, text, 1) );
				break;
			case TUTORIAL_SAVEPSD:
				
				addBalloon( new Balloon(c, text, 1) );
				break;
			
			default:
				
				addBalloon( new Balloon(c, text, 0));
			}
			
		}
		// Tutorial 1 gets a balloon only for step 0; any other step of it just clears the screen.
		if( t == 1 ){
			switch(i){
			case 0:
				
				addBalloon( new Balloon(c, text, c.getWidth() / 2, c.getHeight() * 7 / 16, 0));
				break;
			}
			
			
		}


	}

	/**
	 * Maps a step to the UI component its balloon points at: the image panel for drawing steps,
	 * status-bar items for upload, processing, download and megapixels, and toolbar buttons or
	 * selection-toolbar controls for the rest. Unlisted steps, including the restart values, and
	 * any tutorial other than 0 or 1 give null.
	 */
	JComponent getComponentForStep( int t, int i ) {

		
		if( t == 0 ){
			switch(i){
			
			case TUTORIAL_UPLOAD:
				return state.gui.getStatusBar().upload;
			case TUTORIAL_START:
				return state.guiPanel.getPanel();
			
			case TUTORIAL_PROCESS:
				return state.gui.getStatusBar().downloadable;
			case TUTORIAL_TOOL:
				return state.tool.getSelectionButton();
			case TUTORIAL_SELECT:
				return state.guiPanel.getPanel();
			case TUTORIAL_SELECT1:
				return state.guiPanel.getPanel();
			case TUTORIAL_SELECT2:
				return state.guiPanel.getPanel();
			case TUTORIAL_SELECT3:
				return state.guiPanel.getPanel();
			case TUTORIAL_SELECT4_FAST:
				return state.gui.propertiesBar.selToolBar.path2Radio;
			case TUTORIAL_SELECT5_AMMORBIDISCI:
				return state.gui.propertiesBar.selToolBar.smoothSlider;
			case TUTORIAL_SELECT6_RICHIUDI:
				return state.guiPanel.getPanel();
				
			case TUTORIAL_SELECT7_SOTTRAI:
				return state.gui.propertiesBar.selToolBar.subRadio;
				
			case TUTORIAL_SELECT8_COMINCIASEL:
				return state.guiPanel.getPanel();
			case TUTORIAL_SELECT9_CHIUDI:
				return state.guiPanel.getPanel();
				
				
			case TUTORIAL_DOWNLOAD:
				return state.gui.getStatusBar().download;
				
			case TUTORIAL_OPEN:
				return state.gui.getThumbToolBar().bar;
				
			case TUTORIAL_TRANSPARENT:
				return state.gui.getDisplayToolBarToolBar().getTransparentButton();
				
			case TUTORIAL_RICARICA:
				return state.gui.getStatusBar().megapixels;
				
			case TUTORIAL_END:
				return state.guiPanel.getPanel();
				
			case TUTORIAL_SAVEPNG:
				return state.gui.getSaveToolBar().getPNGButton();
			case TUTORIAL_SAVEPSD:
				return state.gui.getSaveToolBar().getPSDButton();
			default: 
				return null;
			
			}
		}
		if( t == 1 ){
			switch(i){
			case 0:
				return state.guiPanel.getPanel();
			default: 
				return null;
			
			}
		}
		return null;
	}
	
	/**
	 * Builds a new panel for the balloon. The step's localized label goes in the BorderLayout
	 * centre, with a vertical column of buttons below it. Every panel gets an exit button, and
	 * TUTORIAL_END also gets a restart button above it. A step without its own text shows
	 * "Tutorial step: " and the number; a tutorial other than 0 or 1 gets only the buttons.
	 */
	JComponent getTextForStep( int t, int i ) {

		JLabel l; 

		JPanel p = null;
		p = new JPanel();
		p.setLayout(new BorderLayout());
		
		
		JPanel buttonPanel=new JPanel();
		buttonPanel.setLayout( new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));

		
		if( t == 0 ){
			switch(i){
			
			case TUTORIAL_START:
				l = new JLabel(Language.S_TUTORIAL_START);
				p.add( l );
				break;
			
			case TUTORIAL_UPLOAD:
				l = new JLabel(Language.S_TUTORIAL_UPLOAD);
				p.add( l );
				break;
			
			case TUTORIAL_PROCESS:
				l = new JLabel(Language.S_TUTORIAL_PROCESS);
				p.add( l );
				break;
			case TUTORIAL_DOWNLOAD:
				l = new JLabel(Language.S_TUTORIAL_DOWNLOAD);
				p.add( l );
				break;
			case TUTORIAL_OPEN:
				l = new JLabel(Language.S_TUTORIAL_OPEN);
				p.add( l );
				break;
			
			case TUTORIAL_TOOL:
				l = new JLabel(Language.S_TUTORIAL_TOOL);
				p.add( l );
				break;
			case TUTORIAL_SELECT:
				l = new JLabel(Language.S_TUTORIAL_SELECT);
				p.add( l );
				break;
				
			case TUTORIAL_SELECT1:
				l = new JLabel(Language.S_TUTORIAL_SELECT1);
				p.add( l );
				break;
			case TUTORIAL_SELECT2:
				l = new JLabel(Language.S_TUTORIAL_SELECT2);
				p.add( l );
				break;
				
			case TUTORIAL_SELECT3:
				l = new JLabel(Language.S_TUTORIAL_SELECT3);
				p.add( l );
				break;
				
				
			case TUTORIAL_SELECT4_FAST:
				l = new JLabel(Language.S_TUTORIAL_SELECT4);
				p.add( l );
				break;
				
				
			case TUTORIAL_SELECT5_AMMORBIDISCI:
				l = new JLabel(Language.S_TUTORIAL_SELECT5);
				p.add( l );
				
				break;
			case TUTORIAL_SELECT6_RICHIUDI:
				l = new JLabel(Language.S_TUTORIAL_SELECT6);
				p.add( l );
				break;
				
				
			case TUTORIAL_SELECT7_SOTTRAI:
				l = new JLabel(Language.S_TUTORIAL_SELECT7);
				p.add( l );
				
				break;
			case TUTORIAL_SELECT8_COMINCIASEL:
				l = new JLabel(Language.S_TUTORIAL_SELECT8);
				p.add( l );
				break;
			case TUTORIAL_SELECT9_CHIUDI:
				l = new JLabel(Language.S_TUTORIAL_SELECT9);
				p.add( l );
				break;
			
			case TUTORIAL_TRANSPARENT:
				l = new JLabel(Language.S_TUTORIAL_TRANSPARENT);
				p.add( l );
				break;
				
			case TUTORIAL_SAVEPNG:
				l = new JLabel(Language.S_TUTORIAL_SAVEPNG);
				p.add( l );
				break;
			case TUTORIAL_SAVEPSD:
				l = new JLabel(Language.S_TUTORIAL_SAVEPSD);
				p.add( l );
				break;
			
			case TUTORIAL_RICARICA:
				l = new JLabel(Language.S_TUTORIAL_RICARICA);
				p.add( l );
				break;
			case TUTORIAL_END:
				l = new JLabel(Language.S_TUTORIAL_END);
				p.add( l );
				JButton b = new JButton(Language.S_TUTORIAL_RESTART);
				// tf is a final copy of t for the anonymous listener to capture.
				final int tf = t;
				b.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						// The current project is closed through state.close() before the same
						// tutorial starts again from step 0.
						state.close();
						startTutorial(tf);
					}
				});
				b.setAlignmentX(0.5f);
				buttonPanel.add(b);
				
				break;
			default:
				p.add( new JLabel("Tutorial step: " + i) );
			}
		}
		if( t == 1 ){
			switch(i){
			case 0:
				l = new JLabel(Language.S_TUTORIAL1_START);
				p.add( l );
				break;
			
			default:
				p.add( new JLabel("Tutorial step: " + i) );
			
			}
		}
		// Turning training mode off here does not remove balloons by itself in this class, since
		// setTrainingMode below only logs.
		JButton trainingMode=new JButton(Language.S_TUTORIAL_EXIT);
		trainingMode.setAlignmentX(0.5f);
		trainingMode.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				State.getState().setTrainingMode(false);
			}
		});
		buttonPanel.add(trainingMode);
		// The button column and its holder are non-opaque, so the background of p shows behind the
		// buttons.
		buttonPanel.setOpaque(false);
		JPanel cont = new JPanel(new BorderLayout(0,0));

		cont.add(buttonPanel,"Center");
		cont.setOpaque(false);
		p.add( cont , BorderLayout.SOUTH);
		
		return p;
	
	}
	
	//si avanza solo verso step successivi a quello corrente;
	//i passi vengono attivati da eventi esterni che verranno passati qui
	public void goToTutorialStep( int t, int i, JComponent c ) {
		
		// Once a tutorial is started, requests for the other one are ignored. While tutorial is
		// -1, both are accepted and share one tutorialStep.
		if( tutorial != -1 && t != tutorial ) return;
		if( t == 0 ){
			// Steps only move forward: with tutorialStep at 7, a request for 6 or 7 is dropped and
			// 8 is shown. TUTORIAL_RESTART (30) lies above every real step, so it always passes.
			if( i <= tutorialStep ) return;
			if( i == TUTORIAL_RESTART )
				startTutorial(t);
			else
			{
				System.out.println( "entro in tutorial" +t + " fase:" + i +"con oggetto " + c);
				goToTutorialStep( t, i, c, getTextForStep( t,i));
				
				// tutorialStep changes only after the balloon is built. If building throws, the
				// step stays unchanged and the same step can be requested again.
				tutorialStep = i;
			}
		}	
		if( t == 1 ){
			if( i <= tutorialStep ) return;
			if( i == TUTORIAL1_RESTART )
				startTutorial(t);
			else
			{
				System.out.println( "entro in tutorial" +t + " fase:" + i +"con oggetto " + c);
				goToTutorialStep( t, i, c, getTextForStep( t,i));
				tutorialStep = i;
			}
		}
	}
	
	//chiamato e che si occupa di scegliere l'oggetto della UI a cui agganciare il balloon
	public void goToTutorialStep(int t, int i) {
		// The component is looked up before the tutorial and forward checks, so even dropped
		// requests query the UI. A restart request gets a null component, which the restart branch
		// never uses.
		goToTutorialStep(t, i, getComponentForStep( t,i) );
	}

	@Override
	public ProjectReturnValue loadImage(String imageFileName) {
		// Any image, vector or project load requests step 5, TUTORIAL_TOOL, which points at the
		// selection tool button; each load method returns ProjectReturnValue(0).
		goToTutorialStep(0, 5);
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadVectors(String vectorFileName) {
		
		goToTutorialStep(0, 5);
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadImageAndVectors(String imageFileName,
			String vectorFileName) {
		goToTutorialStep(0, 5);
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadProject(String projectFileName) {
		goToTutorialStep(0, 5);
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue saveProject() {
		// Saving and closing leave the tutorial where it is.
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
	public void setTrainingMode(boolean trainingMode) {
		// Only logs the change; balloons and progress stay as they are in both directions.
		if (trainingMode){
			state.eventoTutorial("Tutorial attivato");
		} else {
			state.eventoTutorial("Tutorial disattivato");
		}
		
	}

	@Override
	public void startImageUpload(String task, File image, long fileSize,
			int chunkSize) {
		
	}

	@Override
	public void restartImageUpload(String task, File image, long fileSize,
			long startPoint, int chunkSize) {
		
	}

	@Override
	public void imageUploadRejected(String task, File image,
			MessageCodes.failureCauses cause) {
		
	}

	@Override
	public void imageUploadAborted(String task, File image,
			MessageCodes.failureCauses cause) {
		
	}

	@Override
	public void imageUploadCompleted(String task, File image) {
		// A finished upload advances tutorial 0 to TUTORIAL_PROCESS (2). Upload starts, restarts,
		// rejections and failures do not move the tutorial.
		goToTutorialStep( 0, TUTORIAL_PROCESS );
		
		
	}

	@Override
	public void imageUploadFailed(String task, File image, MessageCodes.failureCauses cause) {
		
	}

	@Override
	public void startVectorsDownload(String task, String vectorsName,
			long fileSize, int chunkSize) {
		// The start of a vectors download, not its completion, moves tutorial 0 to
		// TUTORIAL_DOWNLOAD (3).
		goToTutorialStep( 0, TUTORIAL_DOWNLOAD );
		
	}

	@Override
	public void restartVectorsDownload(String task, String vectorsName,
			long fileSize, long startPoint, int chunkSize) {
		
	}

	@Override
	public void vectorsDownloadFailed(String task, File vectors,
			MessageCodes.failureCauses cause) {
		
	}

	@Override
	public void vectorsDownloadCompleted(String task, File vectors) {
		
	}

	@Override
	public void updateEpsPrecision(double precValue) {
		
	}

	@Override
	public void updateEpsPrecisionCompleted() {
		
	}

	@Override
	public void updateZoom(double zoomValue) {
		
	}

	@Override
	public void updatePan(double x, double y) {
		
	}

	@Override
	public void updateDisplayGraph() {
		
	}

	@Override
	public void updatePrecise(boolean b) {
		// Only a switch to the non-precise mode sets usedFast; switching back leaves it set.
		if (!b )
			usedFast = true;
	}

	@Override
	public void updateBrush(float brushSize) {
		
	}

	@Override
	public void updateShowVectors() {
		
	}

	@Override
	public void updateAlphaVectors(float f) {
		
	}

	@Override
	public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
		// Blend mode 3 is the only mode that advances the tutorial, to TUTORIAL_SAVEPSD (18).
		if( blendMode==3) goToTutorialStep(0, TUTORIAL_SAVEPSD);
		
	}

	@Override
	public void updateAlpha() {
		
	}

	@Override
	public void updateSelection(boolean selVal) {
		
	}

	@Override
	public void updateGaussContractExpand(float gauss, float contract) {
		
	}

	@Override
	public void savePng() {
	}

	@Override
	public void saveLayerMask() {
		
	}
	
	@Override
	public void updateTool(AbstractTool newTool, int internalStatus,
			boolean storeInHistory, boolean generatedByHistoryChange) {
		
		// Only a change to trueEdgeTool or localTool matters here.
		if( !newTool.equals( State.trueEdgeTool) && !newTool.equals( State.localTool) )
			return;
		
		// Both tutorials are asked, and goToTutorialStep keeps only the request matching the
		// started tutorial. With tutorial still -1 and tutorialStep at 5, the first call sets the
		// step to 6, so the request for step 1 is dropped.
		goToTutorialStep(0, TUTORIAL_SELECT);
		goToTutorialStep(1, TUTORIAL1_STARTING_POINT);
		
	}

	@Override
	public void updateWorkMode(int newMode) {
		
	}

	@Override
	public void toggleCombinationOperator(int newMode) {
		// history() on the current layer runs for every operator change, before the mode is
		// checked.
		State.layers.getCurrentLayer().history();
		//1: modalita' sottrattiva
		if( newMode == 1 ){
			// usedSubtract is what lets the dispatch methods reach TUTORIAL_SELECT9_CHIUDI once
			// two areas are closed.
			usedSubtract = true;
			goToTutorialStep(0, TUTORIAL_SELECT8_COMINCIASEL);
		}
	}

	@Override
	public void updateInvertSelection(boolean newInvertSelection) {
		
	}

	@Override
	public void updateMultiresolution(int level) {
		
	}

	@Override
	public void updateSmoothEnabled(boolean enabled) {
		
	}

	@Override
	public void updateSmoothValue(double newValue) {
		// Any smoothing value sets usedSmooth; newValue itself is not checked.
		usedSmooth = true;
	}

	@Override
	public void exitQuabenex() {
		//se esce, inutile il tutorial
	}

	@Override
	public void set_save_img(boolean b) {
		
	}
	


}
