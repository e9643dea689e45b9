/*
 * Starts the program in a fixed order: the language values, the splash window, the shared State
 * with a handler for uncaught exceptions, then the network manager and its connector. On a first
 * run it shows the wizard and the usage-consent dialog, then checks the licence before building
 * anything else. It next creates the model objects (multiresolution bitmaps, graph, Tess, layers),
 * the tools and the thread handler. After that it builds the canvas, the frames and the panels and
 * registers each with State for the events it needs. The main frame is shown on the Swing event
 * thread before the internal threads start and the command-line arguments are passed on. The parts
 * reach one another through the static fields here and in State.
 */
package Quabenex;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import NetManager.NetManager.FarmMainConnector;
import NetManager.RRManager.QuabenexRRManager;
import NetManager.visual.SplashJWindow;
import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.Image.Tess;
import Quabenex.Layer.Layers;
import Quabenex.License.LicenseDialog;
import Quabenex.SwingControls.BalloonTips;
import Quabenex.SwingControls.BezierPropertiesPanel;
import Quabenex.SwingControls.EditPropertiesPanel;
import Quabenex.SwingControls.EpsPropertiesPanel;
import Quabenex.SwingControls.GUIPanel;
import Quabenex.SwingControls.HistoryFrame;
import Quabenex.SwingControls.ImagePreviewFrame;
import Quabenex.SwingControls.LogEventsFrame;
import Quabenex.SwingControls.MainFrame;
import Quabenex.SwingControls.MarkPropertiesPanel;
import Quabenex.SwingControls.MaskTuningFrame;
import Quabenex.SwingControls.Navigator;
import Quabenex.SwingControls.NetManagerCollapsiblePanel;
import Quabenex.SwingControls.NetManagerNotifier;
import Quabenex.SwingControls.NetManagerStatusBar;
import Quabenex.SwingControls.PanZoomPropertiesPanel;
import Quabenex.SwingControls.ProblemNotificationDialog;
import Quabenex.SwingControls.SendTrackDialog;
import Quabenex.SwingControls.PropertiesFrame;
import Quabenex.SwingControls.SelPropertiesPanel;
import Quabenex.SwingControls.ToolsFrame;
import Quabenex.SwingControls.VisualizationFrame;
import Quabenex.Threads.LogThread;
import Quabenex.Threads.ThreadHandler;
import Quabenex.Tools.AbstractTool;
import Quabenex.Tools.BezierTool;
import Quabenex.Tools.EditBezierTool;
import Quabenex.Tools.LocalTool;
import Quabenex.Tools.PanTool;
import Quabenex.Tools.PathTool;
import Quabenex.Tools.RequestVectorsTool;
import Quabenex.Tools.TrueEdgeTool;
import Quabenex.Wizard.FirstRunWizard;
import lanraRo.ApplicationConstants;

/**
 * The program's start: creates the parts of Quabenex, joins them and sets them going.
 */
public final class Loader {

    /**
     * Static handles to the main objects; each is null until main has reached the line that
     * assigns it.
     */
    public static MainFrame mainFrame;
    public static GLManager quabenex;
    public static UsageTracker tracker;
    public static HelpBroker helpBroker;
    public static State state;
    public static ToolsFrame tool;
    public static MaskTuningFrame maskTuning;
    public static PanZoomPropertiesPanel panzoom;

    private Loader() {
    }

    public static void main(String[] args) throws Exception {
        NetManager.visual.VisualConstants.readValues(); // the chosen language before the splash paints its text
        new SplashJWindow(null);
        boolean firstRun = ApplicationConstants.IS_FIRST_RUN;
        state = State.getState();
        // Set right after State exists because LogThread takes the State; uncaught exceptions from
        // any thread started later are routed to it.
        Thread.setDefaultUncaughtExceptionHandler(new LogThread(state));
        // ProjectFileManager needs the State, so it comes after State.getState().
        State.projectFileManager = new ProjectFileManager(state);

        // The request manager and its connector are linked both ways: the connector is built with
        // rr and then given to rr.
        QuabenexRRManager rr = new QuabenexRRManager();
        rr.setConnection(new FarmMainConnector(rr));
        new NetManagerNotifier();
        if (firstRun) {
            // Only the first-run wizard gets the request manager here.
            new FirstRunWizard(rr).go();
            // first start: ask whether usage information may be sent on exit (VisualConstants.SEND_TRACK)
            SendTrackDialog sendTrack = new SendTrackDialog();
            sendTrack.pack();
            sendTrack.setLocationRelativeTo(null);
            sendTrack.setVisible(true);
        }

        // trial and licence: an expired trial without a licence ends the program
        if (LicenseDialog.alreadyLicensed())
            State.applicationSettings.license_accepted = true;
        else if (!new LicenseDialog(true).go() && !LicenseDialog.alreadyLicensed())
            System.exit(0);

        // The tracker is registered for Quabenex events so it can record usage from now on.
        tracker = new UsageTracker();
        state.addQuabenexEventListener(tracker);

        // The state field is assigned directly, before the bitmaps are registered for menu, mark
        // and project events.
        State.m = new MultiresBitmaps();
        State.m.state = state;
        state.addMenuListener(State.m);
        state.addMarkListener(State.m);
        state.addProjectListener(State.m);
        // The graph receives State through setState and listens to parameter and project events.
        State.graphM = new GraphSquaredMultires();
        State.graphM.setState(state);
        state.addParamListener(State.graphM);
        state.addProjectListener(State.graphM);
        State.tess = new Tess();
        // The Layers constructor registers itself with State, so no add calls are needed here.
        State.layers = new Layers(state);
        State.growl = new Growl();

        // Static field shared by every tool instance; it is set before any tool is created.
        AbstractTool.state = state;
        // Each of the six tools is also stored in its State field; the loop below registers all
        // six for parameter and mark events.
        AbstractTool[] tools = {
            State.panTool = new PanTool(), State.trueEdgeTool = new TrueEdgeTool(), State.bezierTool = new BezierTool(),
            State.editBezierTool = new EditBezierTool(), State.pathTool = new PathTool(), State.requestVectorsTool = new RequestVectorsTool() };
        for (AbstractTool t : tools) {
            state.addParamListener(t);
            state.addMarkListener(t);
        }
        // LocalTool is created outside the array, so it is not registered for parameter or mark
        // events here.
        State.localTool = new LocalTool();
        // The pan tool is the active tool at start.
        State.currentTool = State.panTool;

        State.threadHandler = new ThreadHandler(state);
        // The handler runs on its own thread named ThreadHandler.
        new Thread(State.threadHandler, "ThreadHandler").start();

        GUIPanel gp = State.guiPanel = new GUIPanel(state);
        // GLManager draws on the GUIPanel's canvas, so the panel must be built first.
        quabenex = State.quabenex = new GLManager(state, gp.getCanvas());

        LogEventsFrame log = State.logEventsFrame = new LogEventsFrame();
        Navigator nav = State.navigator = new Navigator();
        HistoryFrame his = State.historyFrame = new HistoryFrame();
        maskTuning = State.maskTuningFrame = new MaskTuningFrame();
        VisualizationFrame vis = State.visualization = new VisualizationFrame();
        tool = State.tool = new ToolsFrame();
        panzoom = new PanZoomPropertiesPanel();
        EditPropertiesPanel edit = new EditPropertiesPanel();
        SelPropertiesPanel sel = State.selectionPanel = new SelPropertiesPanel();
        EpsPropertiesPanel eps = new EpsPropertiesPanel();
        MarkPropertiesPanel mark = new MarkPropertiesPanel();
        BezierPropertiesPanel bez = new BezierPropertiesPanel();
        // PropertiesFrame takes all six panels, so they are created just before it.
        PropertiesFrame prop = State.properties = new PropertiesFrame(panzoom, edit, sel, eps, mark, bez);
        // Each object is registered only for the event kinds it implements: the history frame gets
        // menu, project and undo events but no parameter events, and the panels get parameter
        // events.
        for (Listeners.MenuListener l : new Listeners.MenuListener[] { nav, his, maskTuning, vis, tool, prop, sel })
            state.addMenuListener(l);
        for (Listeners.ParamListener l : new Listeners.ParamListener[] { nav, maskTuning, vis, tool, prop, sel, panzoom, edit, eps, mark, bez })
            state.addParamListener(l);
        for (Listeners.ProjectListener l : new Listeners.ProjectListener[] { nav, his, maskTuning, vis, tool, prop })
            state.addProjectListener(l);
        state.addUndoListener(his);
        state.addMarkListener(mark);

        NetManagerStatusBar statusBar = State.netManagerStatusBar = new NetManagerStatusBar();
        // The status bar registers its drop targets with the drag and drop manager held in State.
        statusBar.registerDropTargets(State.netManagerDragAndDropManager);
        NetManagerCollapsiblePanel collapsible = State.netManagerCollapsiblePanel = new NetManagerCollapsiblePanel();
        ImagePreviewFrame preview = State.imagePreviewFrame = new ImagePreviewFrame();
        State.balloonTips = new BalloonTips(state);

        helpBroker = new HelpSet().createHelpBroker();
        // MainFrame is given the panels of the frames built above, so all of them must exist
        // before this call.
        mainFrame = State.gui = new MainFrame("", state, log.getPanel(), nav.getPanel(), his.getPanel(), tool.getPanel(),
                prop.getPanel(), vis.getPanel(), maskTuning.getPanel(), null, null, preview, null, null, null,
                statusBar, collapsible, gp);
        // The main frame listens to menu, project, dirty-project and send-image events.
        state.addMenuListener(mainFrame);
        state.addProjectListener(mainFrame);
        state.addDirtyProjectListener(mainFrame);
        state.addSendImageListener(mainFrame);
        // invokeAndWait runs the sizing and showing on the Swing event thread and blocks main
        // until the frame is visible.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                if (mainFrame.getWidth() == 0) {   // no saved layout gave the frame its bounds
                    // Fits the default size to the screen: on 1920x1080 the frame gets 1200x850,
                    // on 1024x768 it gets 1024x768.
                    mainFrame.setSize(Math.min(1200, screen.width), Math.min(850, screen.height));
                    mainFrame.setLocationRelativeTo(null);
                }
                // The frame is always maximized; the size set above is its size when it is not
                // maximized.
                mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                mainFrame.setVisible(true);
            }
        });
        // The problem dialog uses the visible main frame as its parent.
        new ProblemNotificationDialog(mainFrame);

        // Internal threads start only after the GUI is up, and the command-line arguments are
        // passed on last, when every part exists.
        state.startInternalThreads();
        CommandLine.forwardArgs(args);
    }
}
