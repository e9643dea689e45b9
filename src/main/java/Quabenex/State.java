package Quabenex;

import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Graph.MultiresNode;
import Quabenex.Graph.SquareGeneratorThread;
import Quabenex.Image.ImageUtils;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.Image.Tess;
import Quabenex.Layer.Layers;
import Quabenex.Selection.ClipboardEPS;
import Quabenex.SwingControls.BalloonTips;
import Quabenex.SwingControls.GUIPanel;
import Quabenex.SwingControls.HistoryFrame;
import Quabenex.SwingControls.ImagePreviewFrame;
import Quabenex.SwingControls.LogEventsFrame;
import Quabenex.SwingControls.MainFrame;
import Quabenex.SwingControls.MaskTuningFrame;
import Quabenex.SwingControls.MyJOptionPane;
import Quabenex.SwingControls.Navigator;
import Quabenex.SwingControls.NetManagerBandShaperPanel;
import Quabenex.SwingControls.NetManagerCollapsiblePanel;
import Quabenex.SwingControls.NetManagerKiloPixelsStatusPanel;
import Quabenex.SwingControls.NetManagerLoginPanel;
import Quabenex.SwingControls.NetManagerMessagesFrame;
import Quabenex.SwingControls.NetManagerStatusBar;
import Quabenex.SwingControls.NetManagerTaskManagementPanel;
import Quabenex.SwingControls.PropertiesFrame;
import Quabenex.SwingControls.SelPropertiesPanel;
import Quabenex.SwingControls.ToolsFrame;
import Quabenex.SwingControls.VisualizationFrame;
import Quabenex.Threads.ThreadHandler;
import Quabenex.Tools.AbstractPoint;
import Quabenex.Tools.AbstractTool;
import Quabenex.Tools.BezierTool;
import Quabenex.Tools.EditBezierTool;
import Quabenex.Tools.LocalTool;
import Quabenex.Tools.PanTool;
import Quabenex.Tools.PathTool;
import Quabenex.Tools.RequestVectorsTool;
import Quabenex.Tools.TrueEdgeTool;

import Listeners.QuabenexEventListener;
import Listeners.ColorChooserListener;
import Listeners.DgpToSqrTransformationListener;
import Listeners.DirtyProjectListener;
import Listeners.GlobalFocusListener;
import Listeners.LicenseListener;
import Listeners.MarkListener;
import Listeners.MenuListener;
import Listeners.MousePositionListener;
import Listeners.NetManagerBandShaperListener;
import Listeners.NetManagerChunkListener;
import Listeners.NetManagerConnectionListener;
import Listeners.NetManagerErrorListener;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerKiloPixelsListener;
import Listeners.NetManagerMainListener;
import Listeners.NetManagerTaskListener;
import Listeners.NetManagerTransferRatesListener;
import Listeners.OperationListener;
import Listeners.ParamListener;
import Listeners.ProblemNotificationListener;
import Listeners.ProjectListener;
import Listeners.SendImageListener;
import Listeners.SendModeListener;
import Listeners.ShortestPathListener;
import Listeners.StartInternalThreadsListener;
import Listeners.TrainingModeListener;
import Listeners.UndoListener;
import Listeners.data.ExtendedFile;
import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.DragAndDrop.NetManagerDragAndDropManager;
import NetManager.RRManager.RRConstants;
import NetManager.visual.SplashJWindow;
import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.GeneralInfo;
import lanraRo.Language;
import lanraRo.OS;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import javax.swing.SwingUtilities;

/**
This class contains most of the global status data
<p>
Follows the singleton design pattern.
*/
public class State 	implements 
						ParamListener, 
						MenuListener, 
						UndoListener, 
						NetManagerMainListener, 
						MarkListener, 
						SendImageListener,
						NetManagerConnectionListener, 
						NetManagerErrorListener,
						NetManagerChunkListener,
						NetManagerTaskListener,
						NetManagerTransferRatesListener,
						NetManagerImageListener,
						NetManagerKiloPixelsListener,
						NetManagerBandShaperListener,
						MousePositionListener,
						ShortestPathListener,
						OperationListener,
						ProjectListener,
						DirtyProjectListener,
						StartInternalThreadsListener,
						ProblemNotificationListener,
						SendModeListener,
						DgpToSqrTransformationListener,
						TrainingModeListener,
						QuabenexEventListener,
						LicenseListener,
						GlobalFocusListener,
						ColorChooserListener
{

	/**
	Quabenex version
	*/
	public final String version = GeneralInfo.version;

	/**
	Name of the settings file
	*/
	public static String settings_dat_file = ApplicationConstants.SETTINGS_DIR + "settings.dat";

	/**
	Global project file manager
	*/
	public static ProjectFileManager projectFileManager = null;

	/**
	Lists of objects interested in program events
	*/
	private ArrayList<ParamListener>paramListeners;
	/**
	 * Each list is a plain ArrayList walked with for-each. Registering or removing a listener of
	 * the same list from inside one of its notifications throws ConcurrentModificationException.
	 */
	private ArrayList<MenuListener>menuListeners;
	private ArrayList<ProjectListener>projectListeners;
	private ArrayList<UndoListener>undoListeners;

	private ArrayList<SendImageListener>sendImageListeners;
	private ArrayList<MarkListener>markListeners;
	private ArrayList<NetManagerMainListener>netManagerMainListeners;
	private ArrayList<NetManagerKiloPixelsListener>netManagerKiloPixelsListeners;
	private ArrayList<NetManagerConnectionListener>netManagerConnectionListeners;
	private ArrayList<NetManagerErrorListener>netManagerErrorListeners;
	private ArrayList<NetManagerChunkListener>netManagerChunkListeners;
	private ArrayList<NetManagerTaskListener>netManagerTaskListeners;
	private ArrayList<NetManagerTransferRatesListener>netManagerTransferRatesListeners;
	private ArrayList<NetManagerImageListener>netManagerImageListeners;
	private ArrayList<NetManagerBandShaperListener>netManagerBandShaperListeners;
	
	private ArrayList<MousePositionListener>mousePositionListeners;
	private ArrayList<ShortestPathListener>shortestPathListeners;
	private ArrayList<OperationListener>operationListeners;
	private ArrayList<DirtyProjectListener>dirtyProjectListeners;
	private ArrayList<StartInternalThreadsListener>startInternalThreadsListeners;
	private ArrayList<ProblemNotificationListener>problemNotificationListeners;
	private ArrayList<SendModeListener>sendModeListeners;
	private ArrayList<DgpToSqrTransformationListener>dgpToSqrTransformationListeners;
	private ArrayList<TrainingModeListener>trainingModeListeners;
	private ArrayList<QuabenexEventListener>quabenexEventListeners;
	private ArrayList<GlobalFocusListener>globalFocusListeners;
	private ArrayList<LicenseListener>licenseListeners;
	private ArrayList<ColorChooserListener>colorChooserListeners;
	/**
	Pointer to the layers instance
	*/
	public static Layers layers;

	/**
	OpenGL rendering engine
	*/
	public static GLManager quabenex=null;

	/**
	Multiresolution graph
	*/
	public static GraphSquaredMultires graphM=null;

	/**
	Multiresolution bitmaps
	*/
	public static MultiresBitmaps m=null;

	/**
	Multiresolution triangle mesh
	*/
	public static Tess tess=null;

	/**
	Main Quabenex GUI object
	*/
	public static MainFrame gui=null;

	/**
	Global Quabenex settings object
	*/
	public static AppSettings applicationSettings=new AppSettings();

	/**
	Small navigation window
	*/
	public static Navigator navigator=null;

	/**
	ThreadHandler object
	*/
	public static ThreadHandler threadHandler = null;

	/**
	History window
	*/
	public static HistoryFrame historyFrame = null;

	/**
	Log events window
	*/
	public static LogEventsFrame logEventsFrame = null;

	/**
	Mask tuning window
	*/
	public static MaskTuningFrame maskTuningFrame=null;

	/**
	Visualization window
	*/
	public static VisualizationFrame visualization=null;

	/**
	Quabenex toolbar
	*/
	public static ToolsFrame tool=null;

	/**
	Properties bar
	*/
	public static PropertiesFrame properties=null;

	/**
	Main panel (that contains the most of graphical elements of Quabenex)
	*/
	public static GUIPanel guiPanel=null;

	/**
	NetManager collapsible component
	*/
	public static NetManagerCollapsiblePanel netManagerCollapsiblePanel;
	
	/**
	NetManager messages frame
	*/
	public static NetManagerMessagesFrame netManagerMessagesFrame;
	
	/**
	NetManager task management panel
	*/
	public static NetManagerTaskManagementPanel netManagerTaskManagementPanel;
	
	/**
	NetManager image preview frame
	*/
	public static ImagePreviewFrame imagePreviewFrame;
	
	/**
	NetManager BandShaper panel
	*/
	public static NetManagerBandShaperPanel netManagerBandShaperPanel;
	
	/**
	NetManager kilopixels status panel
	*/
	public static NetManagerKiloPixelsStatusPanel netManagerKiloPixelsStatusPanel;
	
	/**
	NetManager login panel
	*/
	public static NetManagerLoginPanel netManagerLoginPanel;
	
	/**
	NetManager status bar
	*/
	public static NetManagerStatusBar netManagerStatusBar;
	
	/**
	NetManager drag and drop manager
	*/
	public static NetManagerDragAndDropManager netManagerDragAndDropManager;

	/**
	Selection properties panel
	*/
	public static SelPropertiesPanel selectionPanel=null;

	/**
	Is true if you should send the original image source
	*/
	public static boolean imageSendOriginal=false;

	/**
	Used for startup Quabenex without projects and with the "Gallery" menu entry enabled
	*/
	public static boolean startWithGallery = false;


	/**
	Used on Mac OS X, contains the bridge to the Mac OS X native calls
	*/
	public static Object universalMacBridge = null;

	/**
	Default working mode setting
	*/
	public static boolean defaultConfigurationWorkingMode = false;

	/**
	Number of images pre-queued for sending
	*/
	public static int preQueuedImages = 0;
	
	/**
	Time of the last global focus gained, used to filter out focus lost events that follow it too closely
	*/
	static long timeSinceLastFocus = 0;

	/**
	True if the image has to be saved
	*/
	public static boolean save_img;

	/**
	Current pan position
	*/
	public static double posy1;
	public static double posx1;

	/**
	Current zoom
	*/
	public static Float zoom;

	/**
	Current eps precision and its bounds
	*/
	public static double epsPrecision;
	/**
	 * These are the bounds applied by updateEpsPrecision.
	 */
	public static final double epsPrecMin=0.0;
	public static final double epsPrecMax=3.0;

	/**
	Zoom bounds, expressed through powers of two
	*/
	public static final double zoomMinExp=-3.0;
	public static final double zoomShExp=8.0;
	public static final double zoomMin;
	public static final double zoomMax;

	public static Boolean shift05;

	/**
	Display size
	*/
	public static Integer displx;
	public static Integer disply;

	/**
	Mouse click and pointer positions
	*/
	public static Integer mouseClickX;
	public static Integer mouseClickY;
	public static Integer mouseClickXfine;
	public static Integer mouseClickYfine;
	public static Integer mousePtrX;
	public static Integer mousePtrY;
	public static Integer mousePtrXfine;
	public static Integer mousePtrYfine;
	public static MultiresNode mousePtrNode;
	public static AbstractPoint mousePtrPlug;

	/**
	Image size
	*/
	public static Integer sizex;
	public static Integer sizey;

	/**
	Visualization settings
	*/
	public static Boolean showVectors;
	public static Boolean showSelection;
	public static Float intensityVector;

	/**
	Shortest path settings
	*/
	public static Boolean previewGaussian;
	public static int button_cost_shortestp;
	public static float sigma;
	public static float contractExpand;
	public static final float gaussMaxSigma=100.0f;
	public static boolean shortestPathRunning;

	/**
	Tools and modes
	*/
	public static final int TOOL_PANZOOM=0;
	public static final int TOOL_SELECTION=1;
	public static final int TOOL_EDIT=2;
	public static final int TOOL_EPS=3;
	public static final int MODE_REQUEST_TRUEEDGE=4;
	public static final int MODE_WORK=5;
	public static int currentQuabenexMode;

	/**
	Tool settings
	*/
	public static PanTool panTool;
	public static TrueEdgeTool trueEdgeTool;
	public static BezierTool bezierTool;
	public static EditBezierTool editBezierTool;
	public static PathTool pathTool;
	public static LocalTool localTool;
	public static RequestVectorsTool requestVectorsTool;
	public static AbstractTool currentTool;
	public static AbstractTool previousSelectionTool;
	public static int previousButton_cost_shortestp;
	public static double editposx;
	public static double editposy;

	/**
	Blend modes
	*/
	public static final int BLEND_MODE_BLACK=0;
	public static final int BLEND_MODE_WHITE=1;
	public static final int BLEND_MODE_RED=2;
	public static final int BLEND_MODE_TRANSP=3;
	public static final int BLEND_MODE_ORIGINAL=4;
	public static final int BLEND_MODE_LAYERMASK=5;
	public static int transparencyMode;

	/**
	Util variables
	*/
	public static boolean selectionHasChanged;
	public static boolean dirtyProject;
	public static ImageUtils imageUtils;
	public static BalloonTips balloonTips;
	public static Growl growl;

	static {
		// A very early constants initialization
		VisualConstants.readValues();
	
		// Setting file check
		File settingsDir = new File(ApplicationConstants.SETTINGS_DIR);
		// A missing settings directory is treated as a first run. It is created and nothing is
		// read, so applicationSettings keeps its defaults.
		if (!settingsDir.exists())
			settingsDir.mkdirs();
		else {
			log("Load settings: "+settings_dat_file);
			SplashJWindow.nextStep("Loading settings...");
			applicationSettings.reloadSettings(settings_dat_file);
		}
		
		// If no current directory is stored we use user.dir
		if (applicationSettings.currDir.equals("")) applicationSettings.currDir=System.getProperty("user.dir");
	
		// Under macosx we load the universal macbridge
		if (OS.isMacOSX()) {
			// MacBridge is loaded by name through reflection, so this class compiles and runs
			// without it on other systems. Any failure is only printed and startup continues.
			// universalMacBridge stays null if construction fails, or is set without the listener
			// if invoke fails.
			try {
				ClassLoader cl=ClassLoader.getSystemClassLoader();
				Class macBridgeClass=cl.loadClass("Quabenex.MacBridge");
				Method addApplicationListenerMethod=macBridgeClass.getMethod("addApplicationListener");
				universalMacBridge=macBridgeClass.newInstance();
				addApplicationListenerMethod.invoke(universalMacBridge);
			}
			catch (Exception ex) {
				System.err.println("Cannot load MacBridge: "+ex);
			}
		}
	
		// Other stuff
		save_img=false;
		// The view starts with no pan, zoom 1.0 (inside [1/32, 8]) and eps precision 1.0 (inside
		// [0, 3]).
		posy1=0.0;posx1=0.0;zoom=new Float(1.0f/1.0f);epsPrecision=1.0;
	
		// zoomMin = 1/2^(−3+8) = 1/32 = 0.03125 and zoomMax = 1/2^(−3) = 8, so the zoom range
		// spans eight powers of two. Both are blank finals and must be assigned exactly once in
		// this block.
		zoomMin=1.0d/Math.pow(2.0d,zoomMinExp+zoomShExp);
		zoomMax=1.0d/Math.pow(2.0d,zoomMinExp);
	
		shift05=new Boolean(true);
		displx=new Integer(0);disply=new Integer(0);
	
		mouseClickX=new Integer(0);mouseClickY=new Integer(0);
		mouseClickXfine=new Integer(0);mouseClickYfine=new Integer(0);
	
		mousePtrX=new Integer(0);mousePtrY=new Integer(0);
		mousePtrXfine=new Integer(0);mousePtrYfine=new Integer(0);
		mousePtrNode=null;
		mousePtrPlug=null;
	
		// Image size
		sizex=new Integer(0);sizey=new Integer(0);
	
		// Visualization settings
		showVectors=new Boolean(false);showSelection=new Boolean(true);intensityVector=new Float(5.0);
	
		// Shortest path settings
		previewGaussian=new Boolean(false);
		button_cost_shortestp=0;
		sigma=0.0f;contractExpand=1.0f;
		shortestPathRunning=false;
	
		// Tool modality
		currentQuabenexMode=MODE_WORK;
	
		// Tool settings
		panTool=null;trueEdgeTool=null;bezierTool=null;editBezierTool=null;
		// previousButton_cost_shortestp starts at −1, the same value updateTool stores when no
		// precision is remembered.
		pathTool=null;currentTool=null;previousSelectionTool=null;previousButton_cost_shortestp=-1;
		localTool=null;requestVectorsTool=null;
	
		editposx=-1.0;editposy=-1.0;
	
	
	
		// Blend settings
		transparencyMode=BLEND_MODE_ORIGINAL;
	
		// Util variables
		selectionHasChanged=false;
		dirtyProject=false;
	
		imageUtils=new ImageUtils();
	
	
		balloonTips=null;
		
		growl = null;
	}

	/**
	 * Every listener list is created before this is handed to NetManagerDragAndDropManager and
	 * SquareGeneratorThread, so they can call the add methods from their constructors without
	 * meeting a null list. The thread is started last, once the instance is fully built.
	 */
	private State() {
		SplashJWindow.nextStep("Init Internal State...");
		paramListeners=new ArrayList<ParamListener>();
		menuListeners=new ArrayList<MenuListener>();
		projectListeners=new ArrayList<ProjectListener>();
		undoListeners=new ArrayList<UndoListener>();
		markListeners=new ArrayList<MarkListener>();
		sendImageListeners=new ArrayList<SendImageListener>();
		netManagerMainListeners = new ArrayList<NetManagerMainListener>();
		netManagerKiloPixelsListeners = new ArrayList<NetManagerKiloPixelsListener>();
		netManagerConnectionListeners = new ArrayList<NetManagerConnectionListener>();
		netManagerErrorListeners = new ArrayList<NetManagerErrorListener>();
		netManagerChunkListeners = new ArrayList<NetManagerChunkListener>();
		netManagerTaskListeners = new ArrayList<NetManagerTaskListener>();
		netManagerTransferRatesListeners = new ArrayList<NetManagerTransferRatesListener>();
		netManagerImageListeners = new ArrayList<NetManagerImageListener>();
		netManagerBandShaperListeners = new ArrayList<NetManagerBandShaperListener>();
		mousePositionListeners=new ArrayList<MousePositionListener>();
		shortestPathListeners=new ArrayList<ShortestPathListener>();
		operationListeners=new ArrayList<OperationListener>();
		dirtyProjectListeners=new ArrayList<DirtyProjectListener>();
		startInternalThreadsListeners=new ArrayList<StartInternalThreadsListener>();
		problemNotificationListeners=new ArrayList<ProblemNotificationListener>();
		sendModeListeners=new ArrayList<SendModeListener>();
		dgpToSqrTransformationListeners=new ArrayList<DgpToSqrTransformationListener>();
		trainingModeListeners=new ArrayList<TrainingModeListener>();
		quabenexEventListeners=new ArrayList<QuabenexEventListener>();
		globalFocusListeners=new ArrayList<GlobalFocusListener>();
		licenseListeners=new ArrayList<LicenseListener>();
		colorChooserListeners=new ArrayList<ColorChooserListener>();
		netManagerDragAndDropManager = new NetManagerDragAndDropManager(this);
		
		SquareGeneratorThread sgt=new SquareGeneratorThread(this);
		sgt.start();
	}
	
	/**
	Get State instance
	@see State
	*/
	private static class StateHider {
		/**
		 * Holder idiom: StateHider is initialized only on the first getState call, and JVM class
		 * initialization guarantees that happens once even if several threads call getState
		 * together. State's own static block has already run by then, because getState is a static
		 * member of State.
		 */
		private final static State state=new State();
	}
	
	public static State getState () { return StateHider.state; }

	/**
	Increments the pan of (x,y)
	*/
	public void updatePan (double x,double y) {
		// Coords of the 4 zoomed corners
		int leftx=-(int)(-0.4*displx.intValue() * zoom.floatValue() + x);
		int bottomy=-(int)(-0.4*disply.intValue() * zoom.floatValue() + y);
		int rightx=(int)(0.4*displx.intValue()  * zoom.floatValue() + x);
		int topy=(int)(0.4*disply.intValue() * zoom.floatValue() + y);

		// If it goes offscreen return without panning
		if (leftx+sizex.intValue()<0 || bottomy+sizey.intValue()<0 || rightx<0 || topy<0) return;

		posx1=x;
		posy1=y;

		for (ParamListener pl:paramListeners) pl.updatePan (x,y);
	}

	/**
	Updates the current tool with a new one
	@param value the new tool
	@param subTool i.e. selection type
	@param storeInHistory If true the new selection type is saved in the current layer's history, so it can be restored via undo/redo
	*/
	public void updateTool (AbstractTool value,int subTool,boolean storeInHistory, boolean generatedByHistoryChange) {
		
		/* Avoid some cases */
		if (currentTool==null) return;
		if (currentTool.equals(requestVectorsTool)) return;

		// Change current tool
		if (value.equals(trueEdgeTool)) value=localTool;
		// Before switching, the outgoing selection tool is remembered in previousSelectionTool.
		// trueEdgeTool also saves its snapping precision, while localTool stores −1 in its place.
		if (currentTool.equals(trueEdgeTool)) {
			previousButton_cost_shortestp=button_cost_shortestp;
			previousSelectionTool=trueEdgeTool;
		}
		if (currentTool.equals(localTool)) {
			previousButton_cost_shortestp=-1;
			previousSelectionTool=localTool;
		}


		currentTool=value;

		// Set initial status
		if (currentTool!=null) currentTool.setInternalStatus (subTool);

		// Notify the listeners
		for (ParamListener pl:paramListeners)
			pl.updateTool (value,subTool,storeInHistory,false);

		// Update brush size
		updateBrush (currentTool.getBrushDimension());
		
		// Update smooth enabling
		updateSmoothEnabled(true);
	}

	/**
	Change Quabenex modality 
	*/
	public void updateWorkMode (int newMode) {
		currentQuabenexMode=newMode;
		for (ParamListener pl:paramListeners)
			pl.updateWorkMode (newMode);
	}

	/**
	Change the epsprecision, i.e. level of detail at which vectors are computed/displayed
	@param value new epsilon value
	*/
	public void updateEpsPrecision (double value) {
		// The value is clamped to [0, 3]. A request of 3.7 is stored and broadcast as 3.0, and −1
		// as 0.0.
		if (value>epsPrecMax) value=epsPrecMax;
		if (value<epsPrecMin) value=epsPrecMin;
		epsPrecision=value;

		for (ParamListener pl:paramListeners)
			pl.updateEpsPrecision (value);
	}

	/**
	Signature for repaint after EPS changes
	*/
	public void updateEpsPrecisionCompleted() {
		for (ParamListener pl:paramListeners)
			pl.updateEpsPrecisionCompleted ();
	}

	/**
	Change the zoom
	*/
	public void updateZoom (double value) {
		double newZoom=value;
		// The value is clamped to [zoomMin, zoomMax], i.e. [1/32, 8]. A request of 20 becomes 8,
		// and the clamped value is what gets stored and sent to listeners.
		if (newZoom>zoomMax) newZoom=zoomMax;
		if (newZoom<zoomMin) newZoom=zoomMin;

		// Coords of the 4 zoomed corners
		int leftx=-(int)(-0.4*displx.intValue() * newZoom + posx1);
		int bottomy=-(int)(-0.4*disply.intValue() * newZoom + posy1);
		int rightx=(int)(0.4*displx.intValue()  * newZoom + posx1);
		int topy=(int)(0.4*disply.intValue() * newZoom + posy1);

		// If it goes offscreen return without zooming
		if (leftx+sizex.intValue()<0 || bottomy+sizey.intValue()<0 || rightx<0 || topy<0) return;

		zoom=new Float(newZoom);

		for (ParamListener pl:paramListeners)
			pl.updateZoom (newZoom);
	}

	/**
	Changes the brush (cursor) size
	*/
	public void updateBrush (float value) {
		// currentTool must be set. The size is stored on the tool before listeners are told.
		currentTool.setBrushDimension (value);

		for (ParamListener pl:paramListeners)
			pl.updateBrush (value);
	}

	/**
	Change the precision of the cursor snapping at NxN level
	If true N = 2^0
	If false N = 2^1
	*/
	public void updatePrecise (boolean b) {
		// button_cost_shortestp is the exponent of the NxN snapping grid. Precise mode gives 0
		// (1x1); otherwise it is 1 (2x2).
		if (b) button_cost_shortestp=0; else button_cost_shortestp=1;

		for (ParamListener pl:paramListeners)
			pl.updatePrecise (b);
	}

	/**
	Show/Hide vectors
	*/
	public void updateShowVectors () {
		// This toggles through auto-unboxing and relies on showVectors having been set non-null in
		// the static block.
		showVectors=!showVectors;
		for (ParamListener pl:paramListeners)
			pl.updateShowVectors ();
	}

	/**
	Change the alpha transparency of the vector visualization
	@param f the new transparency value
	*/
	public void updateAlphaVectors (float f) {
		intensityVector=f;
		for (ParamListener pl:paramListeners)
			pl.updateAlphaVectors (f);
	}

	/**
	Signature for recompute the alpha
	*/
	public void requestUpdateAlpha() {
		// This queues the recomputation on threadHandler rather than notifying listeners directly
		// as updateAlpha does, so threadHandler must be assigned.
		threadHandler.requestUpdateAlpha();
	}

	/**
	Recompute the alpha for all the vectors
	*/
	public void updateAlpha () {
		for (ParamListener pl:paramListeners)
			pl.updateAlpha ();
	}

	/**
	Change the image blending
	@param value could be one of those defined (i.e. BLEND_MODE_WHITE)
	@param force If enabled the blend is recomputed even if it's the same
	*/
	public void updateShowBlendMode (int value,boolean force) {
		// Blend changes are ignored entirely in MODE_REQUEST_TRUEEDGE: transparencyMode is not
		// updated and listeners are not told.
		if (currentQuabenexMode == MODE_REQUEST_TRUEEDGE )
			return;
		
		transparencyMode=value;

		// If forced, or value is not mode original and selection has changed, a blend recomputation is needed
		if (force || ( value!=BLEND_MODE_ORIGINAL && selectionHasChanged) ) {
			requestUpdateAlpha();
			selectionHasChanged=false;
		}

		for (ParamListener pl:paramListeners)
			pl.updateShowBlendMode (value,force);
	}

	/**
	Show/Hide selection
	*/
	public void updateSelection (boolean b) {
		showSelection=b;

		for (ParamListener pl:paramListeners)
			pl.updateSelection (b);
	}
	
	/**
	Request for the new value of the filter
	*/
	public void callUpdateGaussContractExpand (float g,float ce) {
	}

	/**
	Change the value of the filter applied on the selection band
	@param g the sigma value of the gaussian filter
	@param ce the contraction level 
	*/
	public void updateGaussContractExpand (float g,float ce) {
		sigma=g;
		contractExpand=ce;

		for (ParamListener pl:paramListeners)
			pl.updateGaussContractExpand (g,ce);
	}

	/**
	Signature for saving the layer as PNG file
	*/
	public void savePng () {
		for (ParamListener pl:paramListeners)
			pl.savePng ();
	}

	/**
	Signature for saving the layer mask
	*/
	public void saveLayerMask () {
		for (ParamListener pl:paramListeners)
			pl.saveLayerMask ();
	}


	// -----------------------------------------------------
	// Undo/Redo Listener
	// -----------------------------------------------------

	/**
	Refresh the displayed undo list
	*/
	public void updateDisplayUndoList () {
		for (UndoListener ul:undoListeners)
			ul.updateDisplayUndoList ();
	}
	
	/**
	Redo the last undone operation
	*/
	public void updateRedo () {
		// Listeners apply the redo first. The undo list display is refreshed only after all of
		// them have run, and then the history event is logged. lastUndo and nUndo follow the same
		// order.
		for (UndoListener ul:undoListeners)
			ul.updateRedo();
		
		updateDisplayUndoList ();
		eventoStoria("Redo");
	}

	/**
	Cancel the last operation
	*/
	public void lastUndo () {
		for (UndoListener ul:undoListeners)
			ul.lastUndo ();

		updateDisplayUndoList ();
		eventoStoria("Undo");
	}

	/**
	Undo "quanti" operations
	@param quanti how many undo to do
	*/
	public void nUndo (int quanti) {
		for (UndoListener ul:undoListeners)
			ul.nUndo (quanti);
			
		updateDisplayUndoList ();
		eventoStoria("group undo: "+quanti);
	}
	
	// -----------------------------------------------------
	// Listeners interface
	// -----------------------------------------------------

	/**
	Add a ProjectListener listener
	*/
	public void addProjectListener (ProjectListener l) {
		// State implements every listener interface it dispatches, so adding itself would make
		// each notification call back into the same method and recurse without end. The guard
		// drops only that case. Duplicates are not filtered, so a listener added twice is notified
		// twice, in registration order.
		if (l!=this) projectListeners.add (l);
	}

	/**
	Add a ParamListener listener
	*/
	public void addParamListener (ParamListener l) {
		if (l!=this) paramListeners.add (l);
	}


	/**
	Add a MenuListener listener
	*/
	public void addMenuListener (MenuListener m) {
		if (m!=this) menuListeners.add (m);
	}

	/**
	Add an UndoListener listener
	*/
	public void addUndoListener (UndoListener l) {
		if (l!=this) undoListeners.add (l);
	}
	
	/**
	Add a NetManagerMainListener listener
	*/
	public void addNetManagerMainListener (NetManagerMainListener n) {
		if (n != this) netManagerMainListeners.add(n);
	}
	
	/**
	Add a NetManagerKiloPixelsListener listener
	*/
	public void addNetManagerKiloPixelsListener (NetManagerKiloPixelsListener n) {
		if (n != this) netManagerKiloPixelsListeners.add(n);
	}
	
	/**
	Add a NetManagerTaskListener listener
	*/
	public void addNetManagerTaskListener (NetManagerTaskListener n) {
		if (n != this) netManagerTaskListeners.add(n);
	}
	
	/**
	Add a NetManagerTransferRatesListener listener 
	*/
	public void addNetManagerTransferRatesListener (NetManagerTransferRatesListener n) {
		if (n != this) netManagerTransferRatesListeners.add(n);
	}
	
	/**
	Add a NetManagerImageListener listener
	*/
	public void addNetManagerImageListener (NetManagerImageListener n) {
		if (n != this) netManagerImageListeners.add(n);
	}

	/**
	Add a NetManagerConnectionListener listener
	*/
	public void addNetManagerConnectionListener (NetManagerConnectionListener n) {
		if (n != this) netManagerConnectionListeners.add(n);
	}
	
	/**
	Remove the specified NetManagerConnectionListener
	*/
	public void removeNetManagerConnectionListener (NetManagerConnectionListener n) {
		// Removing a listener that was never added does nothing.
		netManagerConnectionListeners.remove(n);
	}
	
	/**
	Add a NetManagerErrorListener listener
	*/
	public void addNetManagerErrorListener (NetManagerErrorListener n) {
		if (n != this) netManagerErrorListeners.add(n);
	}
	
	/**
	Add a NetManagerChunkListener listener
	*/
	public void addNetManagerChunkListener (NetManagerChunkListener n) {
		if (n != this) netManagerChunkListeners.add(n);
	}
	
	/**
	Add a NetManagerBandShaperListener listener
	*/
	public void addNetManagerBandShaperListener (NetManagerBandShaperListener n) {
		if (n != this) netManagerBandShaperListeners.add(n);
	}

	/**
	Add a SendImageListener listener
	*/
	public void addSendImageListener (SendImageListener n) {
		if (n != this) sendImageListeners.add(n);
	}

	/**
	Add a MarkListener listener
	*/
	public void addMarkListener (MarkListener n) {
		if (n != this) markListeners.add(n);
	}

	/**
	Add a MousePositionListener listener
	*/
	public void addMousePositionListener (MousePositionListener n) {
		if (n != this) mousePositionListeners.add (n);
	}

	/**
	Add a ShortestPathListener listener
	*/
	public void addShortestPathListener (ShortestPathListener n) {
		if (n != this) shortestPathListeners.add (n);
	}

	/**
	Add a OperationListener listener
	*/
	public void addOperationListener (OperationListener n) {
		if (n != this) operationListeners.add (n);
	}

	/**
	Add a DirtyProjectListener listener
	*/
	public void addDirtyProjectListener (DirtyProjectListener n) {
		if (n != this) dirtyProjectListeners.add (n);
	}

	/**
	Add a StartInternalThreadsListener listener
	*/
	public void addStartInternalThreadsListener (StartInternalThreadsListener n) {
		if (n != this) startInternalThreadsListeners.add (n);
	}

	/**
	Add a ProblemNotificationListener listener
	*/
	public void addProblemNotificationListener (ProblemNotificationListener n) {
		if (n != this) problemNotificationListeners.add (n);
	}
	
	/**
	Add a SendModeListener listener
	*/
	public void addSendModeListener (SendModeListener n) {
		if (n != this) sendModeListeners.add (n);
	}
	
	/**
	Add a DgpToSqrTransformationListener listener
	*/
	public void addDgpToSqrTransformationListener (DgpToSqrTransformationListener n) {
		if (n != this) dgpToSqrTransformationListeners.add (n);
	}
	
	/**
	Add a TrainingModeListener listener
	*/
	public void addTrainingModeListener (TrainingModeListener n) {
		if (n != this) trainingModeListeners.add (n);
	}
	
	/**
	Add a QuabenexEventListener listener
	*/
	public void addQuabenexEventListener (QuabenexEventListener n) {
		if (n != this) quabenexEventListeners.add (n);
	}

	/**
	Add a GlobalFocusListener listener
	*/
	public void addGlobalFocusListener (GlobalFocusListener n) {
		if (n != this) globalFocusListeners.add (n);
	}

	/**
	Add a LicenseListener listener
	*/
	public void addLicenseListener (LicenseListener n) {
		if (n!= this) licenseListeners.add (n);
	}

	/**
	Add a ColorChooserListener listener
	*/
	public void addColorChooserListener (ColorChooserListener n) {
		if (n!= this) colorChooserListeners.add (n);
	}

	/**
	Notifies that the vectors have arrived
	@param vectors vector file
	*/
	public void vectorsReceived (File vectors) {
		eventoRete("Dgp download completed");
		// The file name must contain ".jpg" in any letter case, and everything from its last
		// occurrence onward is dropped. "Photo.JPG.jpg" gives "Photo.JPG" and "Photo.JPG" gives
		// "Photo". Without the extension, lastIndexOf returns −1 and substring throws
		// StringIndexOutOfBoundsException.
		String message = Language.arrivedPathGrowl.replace("${image}",vectors.getName().substring(0, vectors.getName().toLowerCase().lastIndexOf(".jpg")));
		// growl is null after the static block, so it must be assigned before any vectors arrive.
		growl.growlMessage (Language.arrivedPathGrowlTitle, message);
		for (NetManagerMainListener nmml:netManagerMainListeners)
			nmml.vectorsReceived (vectors);
	}
	
	/**
	A vector download has completed
	*/
	public void vectorsDownloadCompleted (String message,File f) {
		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.vectorsDownloadCompleted (message, f);
	}

	/**
	The program has received and decoded the KiloPixelsStatus object
	@param kps the KiloPixelsStatus object
	*/
	public void kilopixelsStatus (KiloPixelsStatus kps) {
		for (NetManagerMainListener nmml:netManagerMainListeners)
			nmml.kilopixelsStatus (kps);
	}
	
	/**
	The program has received and decoded the KiloPixelsStatus object (only the main panel)
	@param kps the KiloPixelsStatus object
	*/
	public void kilopixelsStatusEvolved (KiloPixelsStatus kps) {
		// Only NetManagerKiloPixelsListeners receive this. kilopixelsStatus goes to
		// NetManagerMainListeners instead, so a component registered on both lists gets both
		// calls.
		for (NetManagerKiloPixelsListener nmkbl:netManagerKiloPixelsListeners)
			nmkbl.kilopixelsStatusEvolved (kps);
	}
	
	/**
	Signature for KiloPixelsStatus request
	*/
	public void requireKilopixelsStatus() {
		for (NetManagerKiloPixelsListener nmkbl:netManagerKiloPixelsListeners)
			nmkbl.requireKilopixelsStatus();
	}
	
	/**
	Connection to the server successfully completed
	@param userName the username used for the connection
	@param remoteAddr the server's address
	@param port the server's port
	*/
	public void netManagerConnected (String userName,String remoteAddr,int port) {
		for (NetManagerMainListener nmml:netManagerMainListeners)
			nmml.netManagerConnected (userName,remoteAddr,port);
	}
	
	/**
	Disconnection from the server successfully completed
	*/
	public void netManagerDisconnected () {
		for (NetManagerMainListener nmml:netManagerMainListeners)
			nmml.netManagerDisconnected ();
	}
	
	/**
	Signature for auto connection required 
	*/
	public void netManagerRequireAutoConnection () {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerRequireAutoConnection ();
	}
	
	/**
	Signature for disconnection required
	*/
	public void netManagerRequireDisconnection () {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerRequireDisconnection ();
	}
	
	/**
	Signature for connection required
	@param remoteAddr the server address
	@param port the server port
	@param userName the username required
	@param password the password required
	*/
	public void netManagerRequireAuthentication (String remoteAddr,int port,String userName,String password) {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerRequireAuthentication (remoteAddr,port,userName,password);
	}
	
	/**
	Connection successfully accepted by the server. Username is valid.
	@param userName the username
	@param remoteAddr the server address
	@param remotePort the server port
	*/
	public void netManagerConnectionAccepted (String userName,String remoteAddr,int remotePort) {
		// The gallery and authentication reminder is switched off before listeners hear of the
		// accepted connection.
		applicationSettings.showGalleryAndAuthenticationReminder = false;
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerConnectionAccepted (userName,remoteAddr,remotePort);
	}

	/**
	Signature for demo user
	*/
	public void netManagerDemoUser() {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerDemoUser();
	}
	
	/**
	Disconnection successfully accepted by the server
	*/
	public void netManagerDisconnectionAccepted () {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerDisconnectionAccepted ();
	}
	
	/**
	Signature for disconnection required
	*/
	public void netManagerDisconnectionRequest () {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerDisconnectionRequest ();
	}
	
	/**
	Requires image loading
	@param s name of the image
	*/
	public void requestLoadImg (String s) {
		threadHandler.requestLoadImg (s);
	}

	/**
	Requires image loading
	@param file name of the image
	@param tool tool to select after loading
	*/
	public void requestLoadImg (String file,AbstractTool tool) {
		threadHandler.requestLoadImg (file,tool);
	}

	/**
	Requires project loading
	@param s name of the project
	*/
	public void requestLoadProj (String s) {
		threadHandler.requestLoadPrj (s);
	}

	/**
	Signature for vector loading
	@param chosen name of the vector
	*/
	public void requestLoadVec (String chosen) {
		threadHandler.requestLoadVec (chosen);
	}

	/**
	Loads image and vectors
	@param img image filename
	@param vec vector filename
	*/
	public void requestLoadImgVec (String img,String vec) {
		threadHandler.requestLoadImgVec (img,vec);
	}

	/**
	Exits Quabenex
	*/
	public void exitQuabenex () {
		eventoStoria ("Quabenex Shutdown...");

		// Only status 1 (canceled by the user) stops the shutdown. Any other status still writes
		// the settings and exits.
		ProjectReturnValue r=close();
		if (r.status==1) {
			log ("Canceled by user");
			eventoStoria ("Quabenex Shutdown Canceled");
			return;
		}

		System.setProperty ("user.dir",applicationSettings.filenameSettings);
		log ("Write settings...");
		// Settings and visual configurations are written before the menu listeners are told, since
		// System.exit follows right after them.
		applicationSettings.saveSettings (settings_dat_file);

		VisualConstants.saveConfigurations();
		
		eventoStoria ("Quabenex Shutdown Completed");

		for (MenuListener ml:menuListeners) ml.exitQuabenex();
		System.exit (0);
	}

	/**
	Signature for save_img
	*/
	public void set_save_img (boolean b) {
		save_img=b;
		for (MenuListener ml:menuListeners)
			ml.set_save_img (b);
	}

	/**
	Signature for DisplayGraph
	*/
	public void updateDisplayGraph() {
		for (ParamListener pl:paramListeners)
			pl.updateDisplayGraph();
	}

	/**
	Change combination operator
	@param newMode new operator mode
	@see History for the possible values
	*/
	public void toggleCombinationOperator(int newMode) {
		// When the current area is 0 and the combination operator is not 1, the requested mode is
		// replaced by 0. This requires layers and a current layer to exist.
		if (layers.getCurrentLayer().history().currentArea == 0 &&
				layers.getCurrentLayer().history().combinationAreaOperator != 1)
			newMode = 0;
		
		for (ParamListener pl:paramListeners)
			pl.toggleCombinationOperator(newMode);
	}

	/**
	Signature for history invert operation
	@param i If enabled all the History is inverted
	*/
	public void updateInvertSelection (boolean i) {
		for (ParamListener pl:paramListeners)
			pl.updateInvertSelection(i);
	}
	
	/**
	Signature for reset cursors
	*/
	public void updateReset () {
		for (UndoListener ul:undoListeners)
			ul.updateReset();
	}

	/**
	Changes the multiresolution level
	@param newli the new multires level
	*/
	public void updateMultiresolution (int newli) {
		// Requests for the current level, or for level 5 or higher, are ignored.
		if (newli==graphM.getLevel()) return;
		if (newli>=5) return;

		// Pointer and click positions from the old level are set to −1 and the node is cleared, so
		// no coordinate computed at the previous resolution survives the switch.
		mouseClickX=-1;mouseClickY=-1;
		mouseClickXfine=-1;mouseClickYfine=-1;
		mousePtrX=-1;mousePtrY=-1;
		mousePtrXfine=-1;mousePtrYfine=-1;
		mousePtrNode=null;

		// The graph level changes before listeners are notified, so they read the new level from
		// graphM.
		graphM.setLevel(newli);
		for (ParamListener pl:paramListeners)
			pl.updateMultiresolution (newli);
	}

	// -----------------------------------------------------
	// Mark Listener
	// -----------------------------------------------------


	/**
	Fills the selected area with color
	@param col the color value
	*/
	public void fill (int col) {
		// Color 127 marks sending the original image, and its megapixel count is rounded up. For
		// example, 4000×3000 = 12,000,000 gives 12.0 and 1024×768 = 786,432 gives 1.0. Any other
		// color reports zero megapixels.
		if (col==127) {
			// Sending the original image: count its megapixels
			imageSendOriginal=true;
			updateMP (new Double (Math.ceil(m.sizex*m.sizey/1000000.0)));
		} else {
			imageSendOriginal=false;
			updateMP (new Double(0.0));
		} 

		for (MarkListener ml:markListeners)
			ml.fill (col);
	}



	/**
	Fills the given rectangle with color
	@param col the color value
	@param mx top left x rectangle coordinate
	@param my top left y rectangle coordinate
	@param Mx bottom right x rectangle coordinate
	@param My bottom right y rectangle coordinate
	*/
	public void fill (int col,int mx,int my,int Mx,int My) {
		// A rectangle fill always clears imageSendOriginal but, unlike fill(int), leaves the
		// megapixel count as it was.
		imageSendOriginal=false;
		for (MarkListener ml:markListeners)
			ml.fill (col,mx,my,Mx,My);
	}


	/**
	Signature for updateMP
	@param d is the number of megapixels which are going to send 
	*/
	public void updateMP (Double d) {
		for (MarkListener ml:markListeners)
			ml.updateMP (d);
	}

	// -----------------------------------------------------
	// Various utilities
	// -----------------------------------------------------	

	/**
	Used to write events inside the log window
	@param s the string to log
	*/
	public static void log (final String s) {
		// Console output happens at once on the calling thread. s is final so the Runnable can
		// capture it, and the frame null checks are made only when the Runnable runs.
		System.out.println (s);
		// the log window and the status bar on the event thread: callers include the GL callbacks, which hold the AWT lock
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			if (logEventsFrame!=null) logEventsFrame.log  (s+"\n");
			if (gui!=null) gui.log (s);
		}});
	}

	/**
	Used to write events inside the log window (not adding new line at the end)
	@param s the string to log
	*/
	public static void log_verbatim (String s) {
		// Unlike log, this writes to the log window directly on the calling thread.
		if (logEventsFrame!=null) logEventsFrame.log_verbatim (s);
		System.out.print (s);
	}

	// -----------------------------------------------------
	// Quabenex.SendImageListener
	// -----------------------------------------------------	

	/**
	Sends the image to the server
	@param extendedFile the image name
	*/
	public void sendImage (ExtendedFile extendedFile) {
		// The renderer is told first and the listeners after it, so quabenex must be non-null
		// here.
		quabenex.imageSent();
		
		for (SendImageListener sil:sendImageListeners)
			sil.sendImage (extendedFile);
	}
	
	// -----------------------------------------------------
	// Quabenex.NetManagerListener
	// -----------------------------------------------------	
	
	/**
	A task has been killed
	@param what the type of event occurred
	@param name the name of the killed image
	*/
	public void taskKilled (RRConstants.killEvent what,String name) {
		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.taskKilled (what,name);
	}
	
	/**
	Image upload started
	@param task the image's task
	@param image the image's name
	@param size image size in bytes
	@param chunkSize chunk size for the file transfer
	*/
	public void startImageUpload (String task,File image,long size,int chunkSize) {
		eventoRete ("Start img upload");

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.startImageUpload (task, image, size, chunkSize);
	}
	
	/**
	Image upload restarted
	@param task the image's task
	@param image the image's name
	@param size image size in bytes
	@param restartIdx the restart index
	@param chunkSize chunk size for the file transfer
	*/
	public void restartImageUpload (String task,File image,long size,long restartIdx,int chunkSize) {
		eventoRete ("Restart img upload");

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.restartImageUpload (task, image, size, restartIdx,chunkSize);
	}
	
	/**
	Transfer rates informations
	@param uploadRate the upload rate
	@param downloadRate the download rate
	*/
	public void netManagerTransferRates(double uploadRate, double downloadRate) {
		for (NetManagerTransferRatesListener nmtrl:netManagerTransferRatesListeners)
			nmtrl.netManagerTransferRates(uploadRate, downloadRate);
	}
	
	/**
	An internal error has occurred
	@param what the kind of occurred error
	@param task the task of the image with the error
	*/
	public void internalGeneratedError (RRConstants.internalError what,String task) {
		eventoRete ("Internal error: "+what.toString()+" task "+task);
		// The error dialog is shown before listeners are notified, so they run only after
		// showMessageDialog returns. The same order holds for the refused, upload-failed and
		// download-failed dialogs.
		MyJOptionPane.showMessageDialog (gui,Language.errorInternal+"("+what.toString()+")",Language.warning,MyJOptionPane.ERROR_MESSAGE);
		for (NetManagerErrorListener nmel:netManagerErrorListeners)
			nmel.internalGeneratedError (what, task);
	}
	
	/**
	A chunk has been received
	@param chunkType the kind of received chunk
	*/
	public void chunkReceived (MessageCodes.messages chunkType) {
		for (NetManagerChunkListener nmcl:netManagerChunkListeners)
			nmcl.chunkReceived (chunkType);
	}
	
	/**
	A chunk has been sended
	@param chunkType the kind of sended chunk
	*/
	public void chunkSended (MessageCodes.messages chunkType) {
		for (NetManagerChunkListener nmcl:netManagerChunkListeners)
			nmcl.chunkSended (chunkType);
	}
	
	/**
	Image upload successfully completed
	@param task the image's task
	@param image the image's name
	*/
	public void imageUploadCompleted (String task,File image) {
		eventoRete ("Completed img upload");

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.imageUploadCompleted (task,image);
	}
	
	/**
	Connection request sent
	@param remoteAddr the server's address
	@param port the server's port
	*/
	public void netManagerConnectionRequest (String remoteAddr,int port) {
		for (NetManagerConnectionListener nmel:netManagerConnectionListeners)
			nmel.netManagerConnectionRequest (remoteAddr,port);
	}
	
	/**
	Connection refused
	@param remoteAddr the server's address
	@param remotePort the server's port
	@param cause the refuse cause
	*/
	public void netManagerConnectionRefused (String remoteAddr,int remotePort,MessageCodes.failureCauses cause) {
		MyJOptionPane.showMessageDialog (gui,Language.errorRefused+"("+cause.toString()+")",Language.warning,MyJOptionPane.ERROR_MESSAGE);
		eventoRete ("Connection refused: "+cause.toString()+" addr "+remoteAddr+":"+remotePort);
		for (NetManagerConnectionListener nmel:netManagerConnectionListeners)
			nmel.netManagerConnectionRefused (remoteAddr,remotePort,cause);
	}
	
	/**
	Suspension advice
	@param time the suspension time
	@param unit the measure unit used to express the suspension time
	*/
	public void netManagerSuspensionAdvice (int time,MessageCodes.measureUnit unit) {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerSuspensionAdvice (time,unit);
	}
	
	/**
	Task kill failed
	@param cause the cause of the failure
	@param task of the image
	*/
	public void failedTaskKill (MessageCodes.failureCauses cause,String task) {
		eventoRete ("Kill failed: "+cause.toString()+" task "+task);

		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.failedTaskKill (cause, task);
	}
	
	/**
	Image upload failed
	@param task the image's task
	@param image the image
	@param cause the failure cause
	*/
	public void imageUploadFailed (String task,File image,MessageCodes.failureCauses cause) {
		eventoRete ("Img upload failed: "+cause.toString());
		MyJOptionPane.showMessageDialog (gui,Language.errorSending+"("+cause.toString()+")",Language.warning,MyJOptionPane.ERROR_MESSAGE);

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.imageUploadFailed (task, image, cause);
	}
	
	/**
	Vector download started
	@param task the vector's task
	@param path the vector's path
	@param size vector size in bytes
	@param chunkSize chunk size for the vector transfer
	*/
	public void startVectorsDownload (String task,String path,long size,int chunkSize) {
		eventoRete ("Start dgp download");

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.startVectorsDownload (task, path, size, chunkSize);
	}
	
	/**
	Vector download restarted
	@param task the vector's task
	@param path the vector's path
	@param size vector size in bytes
	@param restartIdx the restart index
	@param chunkSize chunk size for the file transfer	 
	*/
	public void restartVectorsDownload (String task,String path,long size,long restartIdx,int chunkSize) {
		eventoRete ("Restart dgp download. task "+task);

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.restartVectorsDownload (task, path, size,restartIdx,chunkSize);
	}
	
	/**
	Vector download failed
	@param task the vector task
	@param vectors the vector file
	@param cause the failure cause
	*/
	public void vectorsDownloadFailed (String task,File vectors,MessageCodes.failureCauses cause) {
		eventoRete ("Dgp download failed "+cause.toString()+" task "+task);
		MyJOptionPane.showMessageDialog (gui,Language.errorReceiving+"("+cause.toString()+")",Language.warning,MyJOptionPane.ERROR_MESSAGE);
		
		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.vectorsDownloadFailed (task, vectors, cause);
	}
	
	/**
	Image upload rejected
	@param task the image's task
	@param image the image
	@param cause the rejection cause
	*/
	public void imageUploadRejected (String task,File image,MessageCodes.failureCauses cause) {
		eventoRete ("Img upload rejected "+cause.toString());

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.imageUploadRejected (task, image, cause);
	}

	/**
	 * Image upload aborted: the event is logged and passed to image listeners, and unlike a failed
	 * upload no dialog is shown.
	 */
	public void imageUploadAborted (String task,File image,MessageCodes.failureCauses cause) {
		eventoRete ("Img upload aborted "+cause.toString());

		for (NetManagerImageListener nmil:netManagerImageListeners)
			nmil.imageUploadAborted (task, image, cause);
	}
	
	/**
	Elaboration error task
	@param task the elaboration error task
	@param name the error image name
	*/
	public void taskElaborationError (String task,String name) {
		eventoRete ("Task elaboration error");

		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.taskElaborationError (task, name);
	}
	
	/**
	Farm suspension advice
	@param time the suspension time
	@param unit the measure unit used to express the suspension time
	*/
	public void farmSuspensionAdvice (int time,MessageCodes.measureUnit unit) {
		for (NetManagerMainListener nmml:netManagerMainListeners)
			nmml.farmSuspensionAdvice (time, unit);
	}

	/**
	Task status informations
	@param status the received task status informations
	*/
	public void taskStatus (TaskStatus status) {
		for (NetManagerMainListener nmml:netManagerMainListeners)
			nmml.taskStatus (status);
	}
	
	/**
	Task status informations (only the task tab)
	@param status the received task status informations
	*/
	public void taskStatusEvolved (TaskStatus status) {
		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.taskStatusEvolved (status);
	}
	
	/**
	Image NamesAndDates (the image names and their upload dates)
	@param images the TaskImageNamesAndDates object that contains the namesAndDates informations
	*/
	public void taskImageNamesAndDates (TaskImageNamesAndDates images) {
		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.taskImageNamesAndDates (images);
	}
	
	/**
	Upload value changed callback
	@param value the new upload value
	*/
	public void netManagerBandShaperUploadValueChanged(int value) {
		for (NetManagerBandShaperListener nmbsl:netManagerBandShaperListeners)
			nmbsl.netManagerBandShaperUploadValueChanged (value);
	}
	
	/**
	Download value changed callback
	@param value the new download value
	*/
	public void netManagerBandShaperDownloadValueChanged(int value) {
		for (NetManagerBandShaperListener nmbsl:netManagerBandShaperListeners)
			nmbsl.netManagerBandShaperDownloadValueChanged (value);
	}
	
	/**
	Signature for removing the image from the images queue
	@param image the image to remove from the images queue
	*/
	public void revokeSendImage(ExtendedFile image) {
		for (SendImageListener sil:sendImageListeners)
			sil.revokeSendImage (image);
	}

	/**
	Signature for removing all the images from the images queue
	*/
	public void revokeAllSendImages() {
		for (SendImageListener sil:sendImageListeners)
			sil.revokeAllSendImages ();
	}

	/**
	Signature for killing the task named "task"
	@param task the task to kill
	*/
	public void requireTaskKill(String task) {
		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.requireTaskKill(task);
	}
	
	/**
	Signature for update taskStatus
	*/
	public void requireTaskStatus() {
		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.requireTaskStatus();
	}
	
	/**
	Signature for the update of namesAndDates
	*/
	public void requireImageNamesAndDates() {
		for (NetManagerTaskListener nmtl:netManagerTaskListeners)
			nmtl.requireImageNamesAndDates();
	}
	
	/**
	Signature for the update of received enqueued images list
	*/
	public void enqueuedImages(LinkedList<ExtendedFile> enqueuedImages) {
		for (SendImageListener sil:sendImageListeners)
			sil.enqueuedImages(enqueuedImages);
	}
	
	/**
	Signature for enqueued images request
	*/
	public void requireEnqueuedImages() {
		for (SendImageListener sil:sendImageListeners)
			sil.requireEnqueuedImages();
	}
	
	/**
	Signature for auto reconnect for user status notification
	@param value boolean that represents the auto reconnect value
	*/
	public void netManagerAutoReconnectChanged(boolean value) {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerAutoReconnectChanged(value);
	}
	
	/**
	Signature for password save choice for user status notification
	@param value boolean that represents the password save choice value
	*/
	public void netManagerSavePasswordChanged(boolean value) {
		for (NetManagerConnectionListener nmcl:netManagerConnectionListeners)
			nmcl.netManagerSavePasswordChanged(value);
	}
	
	/**
	Signature for the showing of the login panel
	*/
	public void showNetManagerLoginPanel() {
		gui.showNetManagerLoginPanel();
	}
	
	/**
	Signature for the showing of the task management panel
	*/
	public void showNetManagerTaskManagementPanel() {
		gui.showNetManagerTaskManagementPanel();
	}
	
	/**
	Signature for the showing of the image preview frame
	*/
	public void showNetManagerImagePreviewFrame() {
		gui.showNetManagerImagePreviewFrame();
	}

	/**
	Signature for the showing of the kilopixels status panel (does nothing)
	*/
	public void showNetManagerKiloPixelsStatusPanel() {
	}

	
	// -----------------------------------------------------
	// Quabenex.MousePositionListener
	// -----------------------------------------------------	

	/**
	Set the mouse position indicator
	*/
	public void mousePosition (String x,String y) {
		for (MousePositionListener mpl:mousePositionListeners)
			mpl.mousePosition (x,y);
	}

	// -----------------------------------------------------
	// Quabenex.ShortestPathListener
	// -----------------------------------------------------	
	
	/**
	Disable some operations when shortest path is running
	*/
	public void shortestPathStart() {
		shortestPathRunning=true;

		for (ShortestPathListener spl:shortestPathListeners)
			spl.shortestPathStart();
	}
	

	/**
	Enable some operations when shortest path is ended
	*/
	public void shortestPathEnd() {
		shortestPathRunning=false;

		for (ShortestPathListener spl:shortestPathListeners)
			spl.shortestPathEnd();
	}

	// -----------------------------------------------------
	// Quabenex.OperationListener
	// -----------------------------------------------------

	/**
	Begins loading of vectors operation
	@param nvert the total number of vertices
	@param nedge the total number of edges
	*/
	public void operationStartLoadVectors (int nvert,int nedge) {
		for (OperationListener ol:operationListeners)
			ol.operationStartLoadVectors (nvert,nedge);
	}

	/**
	Begins reconstruction from rle operation
	@param nleaves the number of leaves
	@param nnodes the number of nodes
	*/
	public void operationStartDecompressVectors (int nleaves,int nnodes) {
		for (OperationListener ol:operationListeners)
			ol.operationStartDecompressVectors (nleaves,nnodes);
	}

	/**
	Begins laplacian operation
	@param nvert the number of vertices
	*/
	public void operationStartSmooth (int nvert) {
		for (OperationListener ol:operationListeners)
			ol.operationStartSmooth (nvert);
	}

	/**
	Begins compute layer mask operation
	@param nrows the number of rows
	*/
	public void operationStartComputeLayerMask (int nrows) {
		for (OperationListener ol:operationListeners)
			ol.operationStartComputeLayerMask (nrows);
	}

	/**
	Advances of one step the operation
	*/
	public void operationStep () {
		for (OperationListener ol:operationListeners)
			ol.operationStep ();
	}

	/**
	Ends previously started operation
	*/
	public void operationEnd () {
		for (OperationListener ol:operationListeners)
			ol.operationEnd ();
	}

	// -----------------------------------------------------
	// Quabenex.ProjectListener
	// -----------------------------------------------------

	/**
	Load a raster-only image. Select the pan tool
	@param imageFileName the image to load
	*/
	public ProjectReturnValue loadImage (String imageFileName) {
		quabenex.start_wait_cursor();
		eventoStoria("Carica img: Start");
		
		// Request to file manager
		ProjectReturnValue r = projectFileManager.loadImage (imageFileName);
		// On failure, the file manager's result is returned as is, the wait cursor is stopped on
		// this path too, and no project listener is notified. The other load methods behave the
		// same.
		if (r.status!=0) {
			quabenex.stop_wait_cursor();
			eventoStoria("Carica img: Fail");
			return r;
		}
		// After a successful image load, the blend mode is forced back to ORIGINAL, which queues
		// an alpha recompute before the listeners see the new image.
		eventoStoria("Carica img: OK");
		
		// Reset the transparency to original
		updateShowBlendMode(BLEND_MODE_ORIGINAL,true);
		
		// Request to listener
		for (ProjectListener pr:projectListeners)
			pr.loadImage (imageFileName);

		// Select the pan tool and the work mode
		updateTool(panTool,0,false,false);
		// The pan tool and MODE_WORK are restored last, after the project listeners have taken in
		// the new data.
		updateWorkMode(MODE_WORK);
		
		quabenex.stop_wait_cursor();
		return new ProjectReturnValue (0);
	}


	/**
	Load a vector file. Select the pan tool
	@param vectorFileName the vector file to load
	*/
	public ProjectReturnValue loadVectors (String vectorFileName) {
		quabenex.start_wait_cursor();
		eventoStoria("Carica dgp: Start");
		
		// Request to file manager
		ProjectReturnValue r = projectFileManager.loadVectors (vectorFileName);
		if (r.status!=0) {
			quabenex.stop_wait_cursor();
			eventoStoria("Carica dgp: Fail");
			return r;
		}
		// Unlike loadImage, loading vectors alone does not reset the blend mode. loadProject does
		// not reset it either.
		eventoStoria("Carica dgp: OK");
		
		// Request to listener
		for (ProjectListener pr:projectListeners)
			pr.loadVectors(vectorFileName);

		// Select the pan tool and the work mode
		updateTool(panTool,0,false,false);
		updateWorkMode(MODE_WORK);
		
		quabenex.stop_wait_cursor();
		return new ProjectReturnValue (0);
	}


	/**
	Load an image together with its vectors. Select the pan tool
	@param imageFileName the image to load
	@param vectorFileName the vector file to load 
	*/
	public ProjectReturnValue loadImageAndVectors (String imageFileName,String vectorFileName) {
		quabenex.start_wait_cursor();
		eventoStoria("Carica img + dgp: Start");
		
		// Request to file manager
		ProjectReturnValue r = projectFileManager.loadImageAndVectors (imageFileName,vectorFileName);
		if (r.status!=0) {
			quabenex.stop_wait_cursor();
			eventoStoria("Carica img + dgp: Fail");
			return r;
		}
		eventoStoria("Carica img + dgp: OK");
		
		// Reset the transparency to original
		updateShowBlendMode(BLEND_MODE_ORIGINAL,true);

		// Request to listener
		for (ProjectListener pr:projectListeners)
			pr.loadImageAndVectors(imageFileName,vectorFileName);

		// Select the pan tool and the work mode
		updateTool(panTool,0,false,false);
		updateWorkMode(MODE_WORK);

		quabenex.stop_wait_cursor();
		return new ProjectReturnValue(0);
	}


	/**
	Load all the informations related to a previously saved project. Select the pan tool
	@param projectFileName name of the project
	*/
	public ProjectReturnValue loadProject (String projectFileName) {
		quabenex.start_wait_cursor();
		eventoStoria("Carica daw: Start");
		
		// Request to file manager
		ProjectReturnValue r = projectFileManager.loadProject (projectFileName);
		if (r.status!=0) {
			quabenex.stop_wait_cursor();
			eventoStoria("Carica daw: Fail");
			return r;
		}
		eventoStoria("Carica daw: OK");

		// Request to listener
		for (ProjectListener pr:projectListeners)
			pr.loadProject (projectFileName);

		// Select the pan tool and the work mode
		updateTool(panTool,0,false,false);
		updateWorkMode(MODE_WORK);
		
		quabenex.stop_wait_cursor();
		return new ProjectReturnValue(0);
	}


	/**
	Save the current project with the same name
	*/
	public ProjectReturnValue saveProject () {
		// Saving shows no wait cursor. A failure returns the file manager's result and no listener
		// is notified.
		eventoStoria ("Save daw: Start");
		
		// Request to file manager
		ProjectReturnValue r=projectFileManager.saveProject ();
		if (r.status!=0) {
			eventoStoria ("Save daw: Fail");
			return r;
		}
		eventoStoria ("Save daw: OK");

		// Request to listener
		for (ProjectListener pr:projectListeners)
			pr.saveProject ();

		// Request ok
		return new ProjectReturnValue (0);
	}


	/**
	Save the current project with the specified name
	@param projectName the name of the project to save
	*/
	public ProjectReturnValue saveProjectAs (String projectName) {
		eventoStoria ("Save daw as: Start");

		// Request to file manager
		ProjectReturnValue r=projectFileManager.saveProjectAs (projectName);
		if (r.status!=0) {
			eventoStoria ("Save daw as: Fail");
			return r;
		}
		eventoStoria ("Save daw as: Ok");

		// Request to listener
		for (ProjectListener pr:projectListeners)
			pr.saveProjectAs (projectName);

		// Request ok
		return new ProjectReturnValue (0);
	}

	/**
	Close the current project and go to the opened-quabenex state.
	Returns the file manager's result if closing fails
	*/
	public ProjectReturnValue close () {
		eventoStoria ("Close prj: Start");

		// Request to file manager
		ProjectReturnValue r=projectFileManager.close ();

		// A failed close returns before anything is reset, and exitQuabenex checks this status for
		// a cancel.
		if (r.status!=0) {
			eventoStoria ("Close prj: Fail");
			return r;
		}
		eventoStoria ("Close prj: OK");

		// The image fades from 1.0 to 0.0 over 300, and the 300 ms sleep below lets it play before
		// the view is reset. An interrupt only cuts the wait short, and the fade is skipped when
		// no renderer exists.
		if (quabenex!=null && quabenex.timedEvents!=null) 
			quabenex.timedEvents.addImgFade(1.0,0.0,300);
		try {
			Thread.sleep(300);
		}
		catch (InterruptedException ex) {}

		// Dispose
		mousePtrNode=null;
		// Tool, mode, image size, save flag and dirty flag return to their start values before
		// layers and the file manager are cleared and the listeners are told.
		updateTool(panTool,0,false,false);
		updateWorkMode(MODE_WORK);
		sizex = 0; sizey=0;
		
		set_save_img(false);
		
		updateDirtyProject(false);

		if (layers!=null) layers.resetLayers();
		if (projectFileManager!=null) projectFileManager.finalize_close();

		// Request to listener
		if (projectListeners!=null)
			for (ProjectListener pr:projectListeners)
				pr.close ();

		// Request ok
		return new ProjectReturnValue (0);
	}
	
	/**
	Signature for image with an authentication status enqueued
	*/
	public void enqueuedImageWithAuthenticationStatus(ExtendedFile image,boolean authenticationStatus) {
		for (SendImageListener sil:sendImageListeners)
			sil.enqueuedImageWithAuthenticationStatus(image,authenticationStatus);
	}
	
	// -----------------------------------------------------
	// Quabenex.DirtyProjectListener
	// -----------------------------------------------------

	public void updateDirtyProject (boolean b) {
		dirtyProject=b;

		for (DirtyProjectListener pr:dirtyProjectListeners)
			pr.updateDirtyProject (b);
			
		// Mac specific signature
		if (gui!=null) gui.getRootPane().putClientProperty ("Window.documentModified",b);
	}

	// -----------------------------------------------------
	// Quabenex.StartInternalThreadsListener
	// -----------------------------------------------------	

	public void startInternalThreads() {
		for (StartInternalThreadsListener sitl:startInternalThreadsListeners)
			sitl.startInternalThreads();
	}



	/**
	Signature for the start of project loading
	*/
	public void operationStartLoadProject(String absoluteFilename) {
		for (OperationListener pl:operationListeners)
			pl.operationStartLoadProject(absoluteFilename);
	}

	/**
	Signature for the end of project loading
	*/
	public void operationEndLoadProject() {
		for (OperationListener pl:operationListeners)
			pl.operationEndLoadProject();
	}



	// -----------------------------------------------------
	// Quabenex.QuabenexEventListener
	// -----------------------------------------------------	

	/**
	Forwards a network event to the QuabenexEventListeners
	*/
	public void eventoRete (String evento) {
		for (QuabenexEventListener ael:quabenexEventListeners)
			ael.eventoRete (evento);
	}
	
	/**
	Forwards a history event to the QuabenexEventListeners
	*/
	public void eventoStoria (String evento) {
		for (QuabenexEventListener ael:quabenexEventListeners)
			ael.eventoStoria (evento);
	}
	
	/**
	Forwards a key pressed event to the QuabenexEventListeners
	*/
	public void eventoTastoPremuto (String evento) {
		for (QuabenexEventListener ael:quabenexEventListeners)
			ael.eventoTastoPremuto (evento);
	}
	
	/**
	Forwards a tutorial event to the QuabenexEventListeners
	*/
	public void eventoTutorial (String evento) {
		for (QuabenexEventListener ael:quabenexEventListeners)
			ael.eventoTutorial (evento);
	}
	
	/**
	Forwards a component used event to the QuabenexEventListeners
	*/
	public void eventoComponenteUtilizzato (String evento) {
		for (QuabenexEventListener ael:quabenexEventListeners)
			ael.eventoComponenteUtilizzato (evento);
	}

	// -----------------------------------------------------
	// Smooth settings
	// -----------------------------------------------------
	
	public void updateSmoothEnabled (boolean enabled) {
		for (ParamListener p:paramListeners)
			p.updateSmoothEnabled (enabled);
	}	
	
	public void updateSmoothValue(double newValue) {
		for (ParamListener p:paramListeners)
			p.updateSmoothValue (newValue);
	}

	// -----------------------------------------------------
	// Quabenex.ProblemNotificationListener
	// -----------------------------------------------------

	public void corruptedProjectFile(File project,NotificationError cause){
		for (ProblemNotificationListener pnl:problemNotificationListeners)
			pnl.corruptedProjectFile(project,cause);
		
		// After the problem listeners, the load operation is also closed for operation listeners,
		// since the load stops here.
		operationEndLoadProject();
	}
	

	public void missingImageFile(File image,File project){
		for (ProblemNotificationListener pnl:problemNotificationListeners)
			pnl.missingImageFile(image,project);
	}
	
	public void missingRealEdgeFile(File realEdges,File project){
		for (ProblemNotificationListener pnl:problemNotificationListeners)
			pnl.missingRealEdgeFile(realEdges,project);
	}

	public void insufficientKilopixelOnImageSending(File image){
		for (ProblemNotificationListener pnl:problemNotificationListeners)
			pnl.insufficientKilopixelOnImageSending(image);
	}

	public void insufficientFilesOnImageSending(File image){
		for (ProblemNotificationListener pnl:problemNotificationListeners)
			pnl.insufficientFilesOnImageSending(image);
	}



	/**
	Writes the current selection as EPS into the clipboard
	*/
	public void copyToClipboard() {
		// The same temporary file under the settings directory is overwritten on every copy.
		String file = ApplicationConstants.SETTINGS_DIR + ApplicationConstants.DIR_SEPARATOR + "tempClipboard";
		
		layers.getCurrentLayer().selection().write_eps(file);

		ClipboardEPS.writeToClipboard(file);
	}

	public void startWithGallery() {
		startWithGallery = true;
	}
	
	public void dgpToSqrTransformation(String vectors) {
		for (DgpToSqrTransformationListener dtstl:dgpToSqrTransformationListeners)
			dtstl.dgpToSqrTransformation (vectors);
	}

	public void updateSendMode(boolean selectiveRealedge){
		// The setting is stored in applicationSettings before listeners are notified.
		applicationSettings.selectiveRealedge = selectiveRealedge;
		for (SendModeListener p:sendModeListeners)
			p.updateSendMode(selectiveRealedge);
	}
	
	public void setSmoothEnabledFromAction() {
		gui.propertiesBar.setSmoothEnabledFromAction();
	}
	
	public void decrementSmoothSlider(){
		gui.propertiesBar.decrementSmoothSlider();
	}
	
	public void incrementSmoothSlider(){
		gui.propertiesBar.incrementSmoothSlider();	
	}
	
	public void relocateRealEdges(String filename) {
		for (ProblemNotificationListener pnl:problemNotificationListeners)
			pnl.relocateRealEdges(filename);
	}
	
	public void setTrainingMode(boolean trainingMode) {
		// The setting is stored first. The information dialog appears only when training mode is
		// switched off, and before listeners are notified.
		applicationSettings.setTheTrainingMode(trainingMode);
		if (!trainingMode)
			MyJOptionPane.showMessageDialog(gui,Language.exitTrainingMode,Language.warning,MyJOptionPane.INFORMATION_MESSAGE);
		
		for (TrainingModeListener tml:trainingModeListeners)
			tml.setTrainingMode(trainingMode);
	}

	public void globalFocusGained() {
		// This records the gain time that globalFocusLost compares against.
		timeSinceLastFocus = System.currentTimeMillis();
		
		for (GlobalFocusListener gfl:globalFocusListeners)
			gfl.globalFocusGained();
	}

	public void globalFocusLost() {
		// A loss within 50 ms of the last gain is dropped. With a gain at t=1000 ms, a loss at
		// 1030 is ignored and a loss at 1060 is delivered. The if guards the whole loop.
		if (System.currentTimeMillis() - timeSinceLastFocus>50) // ignore a lost right after a gain
		for (GlobalFocusListener gfl:globalFocusListeners)
			gfl.globalFocusLost();
	}
	
	/**
	 * These three methods synchronize on the State instance. The label refresh needs
	 * netManagerStatusBar to be assigned.
	 */
	public synchronized void incrementPreQueuedImages() {
		preQueuedImages++;
		System.out.println("pre enq:"+preQueuedImages);
		netManagerStatusBar.updateLabelNumberEnqImages();
	}
	
	/**
	 * The count is clamped at 0, so an extra decrement cannot drive it negative.
	 */
	public synchronized void decrementPreQueuedImages() {
		preQueuedImages--;
		if (preQueuedImages<0)
			preQueuedImages=0;
		
		System.out.println("pre enq:"+preQueuedImages);
		
		netManagerStatusBar.updateLabelNumberEnqImages();
	}
	
	public synchronized int getPreQueuedImages() {
		return preQueuedImages;
	}
	
	public void licenseAccepted() {
		for (LicenseListener ll:licenseListeners)
			ll.licenseAccepted();
	}

	/**
	 * The selection color defaults to pure red (255, 0, 0), and new values are stored before
	 * listeners are notified.
	 */
	public static int selectionColorR=255,selectionColorG=0,selectionColorB=0;
	public void colorChanged(int red, int green, int blue) {
		selectionColorR=red;selectionColorG=green;selectionColorB=blue;
		for (ColorChooserListener ll:colorChooserListeners)
			ll.colorChanged(red,green,blue);
	}
	
	/**
	 * Selection transparency starts at 0.5 and is stored before listeners are notified.
	 */
	public static float selectionTransparency=0.5f;
	public void transparencyChanged(float transparency) {
		selectionTransparency=transparency;
		for (ColorChooserListener ll:colorChooserListeners)
			ll.transparencyChanged(transparency);
	}

}
