package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Actions.Links;
import Quabenex.FileChooserFilters.EpsFileChooserFilter;
import Quabenex.FileChooserFilters.ImageFileChooserFilter;
import Quabenex.FileChooserFilters.MyFilenameFilter;
import Quabenex.FileChooserFilters.ProjectFileChooserFilter;
import Quabenex.FileChooserFilters.PngFileChooserFilter;
import Quabenex.FileChooserFilters.PsdFileFilter;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.Image.SendHandling;
import Quabenex.License.LicenseDialog;
import Quabenex.Loader;
import Quabenex.ProjectReturnValue;
import Quabenex.Selection.Bezier;
import Quabenex.Selection.PSDGenerator;
import Quabenex.State;
import Quabenex.SwingControls.Preferences.GenericSettingsDialog;
import Quabenex.SwingControls.Preferences.LanguageSettingsDialog;
import Quabenex.SwingControls.Preferences.BandShaperSettingsDialog;
import Quabenex.SwingControls.Preferences.CacheSettingsDialog;
import Quabenex.SwingControls.Preferences.LoginPanel;
import Quabenex.SwingControls.Preferences.RealEdgesSettingsDialog;
import Quabenex.Tools.AbstractTool;

import Listeners.DirtyProjectListener;
import Listeners.MenuListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;
import Listeners.SendImageListener;
import Listeners.data.ExtendedFile;

import NetManager.visual.SplashJWindow;
import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.GeneralInfo;
import lanraRo.Language;
import lanraRo.OS;
import lanraRo.ShortcutsConstants;

import com.centerkey.utils.BareBonesBrowserLaunch;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.action.event.DockableBarEvent;
import com.jidesoft.action.event.DockableBarListener;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.dialog.PageList;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.docking.event.DockableFrameDropListener;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import javax.help.CSH;
import com.jogamp.opengl.awt.GLCanvas;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The window listens to several sources at once: send-image events, menu events, keys typed while
 * it has focus, project lifecycle events, the project dirty flag, tool and parameter changes, and
 * Observable notifications that carry a path for save-as.
 */
public class MainFrame extends DefaultDockableBarDockableHolder implements SendImageListener, MenuListener, KeyListener, ProjectListener, DirtyProjectListener,ParamListener, Observer {
    /**
     * Built at the end of the constructor with one page per settings area. The settings menu item
     * reaches it through Loader.mainFrame rather than through this, so it is shown on whichever
     * frame Loader holds.
     */
    public MultiplePageDialog preferencesDialog;


    /**
     * Keeps the frame it was created for and the dock-frame key it watches; the constructor
     * attaches one of these to the history dock frame.
     */
    public class MyComponentListener implements ComponentListener {

        MainFrame frame;
        String name;

        MyComponentListener(MainFrame f, String n) {
            frame = f;
            name = n;
        }

        public void componentResized(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
    }

    /**
     * Returns a bar listener that acts only when its toolbar is dragged out to float. At that
     * point it reports focus gained to State and hooks the floating window's focus changes into
     * State too. The component c must sit inside the toolbar, because its window ancestor is how
     * the floating window is found.
     */
    DockableBarListener getMyDockableBarListener(Component c) {
        DockableBarListener dbl = new DockableBarListener() {
            public void dockableBarAdded(DockableBarEvent event) {
            }

            public void dockableBarRemoved(DockableBarEvent event) {
            }

            public void dockableBarShown(DockableBarEvent event) {
            }

            public void dockableBarHidden(DockableBarEvent event) {
            }

            public void dockableBarHoriDocked(DockableBarEvent event) {
            }

            public void dockableBarVertDocked(DockableBarEvent event) {
            }

            // A floating bar lives in its own window, so the main window's focus listeners no
            // longer see focus moving into it; this handler covers that window.
            public void dockableBarFloating(DockableBarEvent event) {
                State.getState().globalFocusGained();
                // Found at float time, because only then is c inside the separate floating window.
                Window w = SwingUtilities.getWindowAncestor(c);
                w.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                        State.getState().globalFocusGained();
                    }

                    public void focusLost(FocusEvent e) {
                        State.getState().globalFocusLost();
                    }
                });

            }
        };
        return dbl;
    }

    public SaveToolBar getSaveToolBar() {
        return saveToolBar;
    }

    public DisplayToolBar getDisplayToolBarToolBar(){
        return displayToolBar;
    }


	public ZoomToolBar getZoomToolBar() {
		return zoomToolBar;
	}

    public NetManagerStatusBar getStatusBar() {
        return netManagerStatusBar;
    }

    public ThumbToolBar getThumbToolBar() {
        return thumbToolBar;
    }

    /**
     * Each constant's name() is used as the key of a dock frame, and valueOf turns a frame key
     * back into a constant for the switches below. A key with no matching constant makes valueOf
     * throw IllegalArgumentException, which the listeners catch and ignore.
     */
    private enum DockableComponents {
        HISTORY, MASKTUNING, VISUALIZATIONFRAME, TOOLSFRAME, NAVIGATOR, LOGEVENTS, PROPERTIESFRAME, NETMANAGER_TASK_MANAGEMENT_ID, NETMANAGER_MESSAGES_ID, NETMANAGER_IMAGE_PREVIEW_ID, NETMANAGER_BANDSHAPER_ID, NETMANAGER_KILOPIXELSSTATUS_ID, NETMANAGER_LOGIN_ID, NETMANAGER_COLLAPSE_ID
        }
    /**
     * The central GUIPanel passed to the constructor. It fills the docking workspace and supplies
     * the GL canvas and the log output.
     */
    private GUIPanel panel = null;
    private State state = null;
    /**
     * Always holds the application name and version, followed by " Trial version" when the license
     * is not accepted. titolo adds " - " and the open path to it, and every title update starts
     * from one of these two strings.
     */
    private String titoloBase = "";
    private String titolo = "";
    private final String titoloDirty = " *";
    private JMenuItem aboutMenu;
    private JMenuItem saveMenu;
    private JMenuItem saveAsMenu;
    private JMenuItem closeMenu;
    private JMenuItem requestMenu;
    private JMenuItem exitMenu;
    private JSeparator jSeparator4;
    private JMenu languagesMenu;
    private JCheckBoxMenuItem languageEnglishMenuItem;
    private JCheckBoxMenuItem languageItalianMenuItem;
    private JCheckBoxMenuItem languageSpanishMenuItem;
    /**
     * Filled by buildMenu with the step-by-step tutorial entries that are placed at the top of the
     * Help menu.
     */
    private ArrayList<JMenuItem> tutorialsStepByStep;
    private JMenuItem faqMenu;
    private JMenuItem userManualMenu;
    private JMenuItem blogMenu;
    private JMenuItem askAQuestionMenu;
    private JMenuItem openImgMenu;
    private JMenuItem openProjMenu;
    private JMenuItem openVecMenu;
    private JMenu recentMenu;
    private JMenuItem saveLayerMaskMenu;
    private JMenuItem savePngMenu;
    private JMenuItem saveEPSMenuItem;
    private JMenuItem exportAsPSDMenuItem;
    private JMenuItem exportAsPatchMenuItem;
    private JMenuItem settingsMenu;
    private JMenuItem menuItemNav;
    private JMenuItem menuItemHis;
    private JMenuItem menuItemTool;
    private JMenuItem menuItemProp = null;
    private JMenuItem menuItemVis;
    private JMenuItem menuItemMask;
    private JMenuItem menuItemLog;
    private JMenuItem menuItemNetManagerMessages;
    private JMenuItem menuItemNetManagerTaskManagement;
    private JMenuItem menuItemNetManagerImagePreview;
    private JMenuItem menuItemNetManagerBandShaper;
    private JMenuItem menuItemNetManagerKiloPixelsStatus;
    private JMenuItem menuItemNetManagerLogin;
    private JMenuItem menuItemNetManagerCollapsible;

    private JMenuItem copyMenuItem;
    private JMenuItem licenseMenuItem;
    private JMenuItem wizardMenuItem;
    private ArrayList<JMenuItem> tutorials;
    private JMenuItem helpContents;

    /**
     * Initial visibility flags for the side frames. buildMenu reads statusNav while it still holds
     * its default true, so the Navigator checkbox starts ticked; the constructor later overwrites
     * statusNav, statusTool and statusHis with what the docking manager actually shows.
     */
    private boolean statusNav = true;
    private boolean statusTool = true;
    private boolean statusProp = true;
    private boolean statusVis = true;
    private boolean statusLog = false;
    private boolean statusMask = true;
    private boolean statusHis = true;
    /**
     * One shared listener for every dock frame. It must exist before any frame is added, because
     * each addFrame block registers it.
     */
    private MyDockableFrameListener dockableFrameListener;

    /**
     * Toolbar wrappers built in the constructor from the shared state. Their getBar() results are
     * what the dockable bar manager holds, and hideWorkingFrames and showWorkingFrames enable and
     * disable them as a group.
     */
    FileToolBar fileToolBar;
    ZoomToolBar zoomToolBar;
    UndoToolBar undoToolBar;
    DisplayToolBar displayToolBar;
    TransparencyToolBar transparencyToolBar;
    public PropertiesBar propertiesBar;
    ThumbToolBar thumbToolBar;
    SaveToolBar saveToolBar;
    public CommandMenuBar menuBar;


    /**
     * Set to this instance in the constructor. Inner classes and the static clearUp use it, and
     * clearUp sets it to null again, so methods that check it for null do nothing after the window
     * has been torn down.
     */
    private static MainFrame frame;
    private static WindowAdapter _windowListener;

    private NetManagerStatusBar netManagerStatusBar;
    private NetManagerCollapsiblePanel netManagerCollapsiblePanel;



    /**
     * Filled by the static initializer only on macOS, through reflection. It stays null on other
     * systems or when the lookup fails, so callers must check it before calling invoke.
     */
    public static Method setDockIconBadgeMethod;
    /**
     * Built by initAboutDialog near the end of the constructor and shown by the About menu item.
     */
    public JDialog aboutDialog;




    /**
     * Keeps the View menu checkboxes in step with the dock frames, so hiding a frame by any route
     * clears its tick and showing it sets the tick again. Events for keys without a case,
     * LOGEVENTS for example, leave the menus untouched.
     */
    public class MyDockableFrameListener implements DockableFrameListener {

        private MainFrame frame;

        public MyDockableFrameListener(MainFrame f) {
            super();
            frame = f;
        }

        public void dockableFrameAdded(DockableFrameEvent event) {
        }

        public void dockableFrameRemoved(DockableFrameEvent event) {
        }

        /**
         * Called when a frame becomes visible. The frame key is mapped through the enum, and only
         * the item for that key is ticked.
         */
        public void dockableFrameShown(DockableFrameEvent event) {
            try {
                // valueOf throws IllegalArgumentException for keys that are not enum names, and
                // the catch below swallows it, so frames from other sources are ignored.
                switch (DockableComponents.valueOf(event.getDockableFrame().getKey())) {
                    case HISTORY: frame.menuItemHis.setSelected(true); break;
                    case NAVIGATOR: frame.menuItemNav.setSelected(true); break;
                    case TOOLSFRAME: frame.menuItemTool.setSelected(true); break;
                    case NETMANAGER_IMAGE_PREVIEW_ID: frame.menuItemNetManagerImagePreview.setSelected(true); break;
                    case NETMANAGER_BANDSHAPER_ID: frame.menuItemNetManagerBandShaper.setSelected(true); break;
                    case NETMANAGER_KILOPIXELSSTATUS_ID: frame.menuItemNetManagerKiloPixelsStatus.setSelected(true); break;
                    case NETMANAGER_LOGIN_ID: frame.menuItemNetManagerLogin.setSelected(true); break;
                    case NETMANAGER_MESSAGES_ID: frame.menuItemNetManagerMessages.setSelected(true); break;
                    case NETMANAGER_TASK_MANAGEMENT_ID: frame.menuItemNetManagerTaskManagement.setSelected(true); break;
                    case NETMANAGER_COLLAPSE_ID: frame.menuItemNetManagerCollapsible.setSelected(true); break;
                }
            } catch (IllegalArgumentException ial) {

            }
        }

        /**
         * Mirror of dockableFrameShown: the same keys untick their menu item when the frame is
         * hidden.
         */
        public void dockableFrameHidden(DockableFrameEvent event) {
            try {
                switch (DockableComponents.valueOf(event.getDockableFrame().getKey())) {
                    case HISTORY: frame.menuItemHis.setSelected(false); break;
                    case NAVIGATOR: frame.menuItemNav.setSelected(false); break;
                    case TOOLSFRAME: frame.menuItemTool.setSelected(false); break;
                    case NETMANAGER_IMAGE_PREVIEW_ID: frame.menuItemNetManagerImagePreview.setSelected(false); break;
                    case NETMANAGER_BANDSHAPER_ID: frame.menuItemNetManagerBandShaper.setSelected(false); break;
                    case NETMANAGER_KILOPIXELSSTATUS_ID: frame.menuItemNetManagerKiloPixelsStatus.setSelected(false); break;
                    case NETMANAGER_LOGIN_ID: frame.menuItemNetManagerLogin.setSelected(false); break;
                    case NETMANAGER_MESSAGES_ID: frame.menuItemNetManagerMessages.setSelected(false); break;
                    case NETMANAGER_TASK_MANAGEMENT_ID: frame.menuItemNetManagerTaskManagement.setSelected(false); break;
                    case NETMANAGER_COLLAPSE_ID: frame.menuItemNetManagerCollapsible.setSelected(false); break;

                }
            } catch (IllegalArgumentException ial) {

            }
        }

        public void dockableFrameDocked(DockableFrameEvent event) {
        }

        public void dockableFrameFloating(DockableFrameEvent event) {
        }

        public void dockableFrameAutohidden(DockableFrameEvent event) {
        }

        public void dockableFrameAutohideShowing(DockableFrameEvent event) {
        }

        /**
         * Uses the outer State field, so activating any dock frame counts as the application
         * gaining focus, in the same way as the window listeners in the constructor.
         */
        public void dockableFrameActivated(DockableFrameEvent event) {
            state.globalFocusGained();
        }

        public void dockableFrameDeactivated(DockableFrameEvent event) {
            state.globalFocusLost();
        }

        /**
         * Tab events cover only the net manager keys, because only those frames may be tab-docked
         * into one another (see the drop listener in the constructor).
         */
        public void dockableFrameTabShown(DockableFrameEvent event) {
            try {
                switch (DockableComponents.valueOf(event.getDockableFrame().getKey())) {
                    case NETMANAGER_IMAGE_PREVIEW_ID: frame.menuItemNetManagerImagePreview.setSelected(true); break;
                    case NETMANAGER_BANDSHAPER_ID: frame.menuItemNetManagerBandShaper.setSelected(true); break;
                    case NETMANAGER_KILOPIXELSSTATUS_ID: frame.menuItemNetManagerKiloPixelsStatus.setSelected(true); break;
                    case NETMANAGER_LOGIN_ID: frame.menuItemNetManagerLogin.setSelected(true); break;
                    case NETMANAGER_MESSAGES_ID: frame.menuItemNetManagerMessages.setSelected(true); break;
                    case NETMANAGER_TASK_MANAGEMENT_ID: frame.menuItemNetManagerTaskManagement.setSelected(true); break;
                    case NETMANAGER_COLLAPSE_ID: frame.menuItemNetManagerCollapsible.setSelected(true); break;
                }
            } catch (IllegalArgumentException ial) {

            }
        }

        public void dockableFrameTabHidden(DockableFrameEvent event) {
            try {
                switch (DockableComponents.valueOf(event.getDockableFrame().getKey())) {
                    case NETMANAGER_IMAGE_PREVIEW_ID: frame.menuItemNetManagerImagePreview.setSelected(false); break;
                    case NETMANAGER_BANDSHAPER_ID: frame.menuItemNetManagerBandShaper.setSelected(false); break;
                    case NETMANAGER_KILOPIXELSSTATUS_ID: frame.menuItemNetManagerKiloPixelsStatus.setSelected(false); break;
                    case NETMANAGER_LOGIN_ID: frame.menuItemNetManagerLogin.setSelected(false); break;
                    case NETMANAGER_MESSAGES_ID: frame.menuItemNetManagerMessages.setSelected(false); break;
                    case NETMANAGER_TASK_MANAGEMENT_ID: frame.menuItemNetManagerTaskManagement.setSelected(false); break;
                    case NETMANAGER_COLLAPSE_ID: frame.menuItemNetManagerCollapsible.setSelected(false); break;
                }
            } catch (IllegalArgumentException ial) {

            }
        }

        public void dockableFrameMaximized(DockableFrameEvent event) {
        }

        public void dockableFrameRestored(DockableFrameEvent event) {
        }
    }

    /**
     * Each *FromAction method fires the menu item's own listeners through doClick, so the dialog
     * and the checks are exactly those of the menu. A disabled item ignores doClick, so these
     * methods do nothing while the matching menu entry is greyed out. doClick also shows the
     * pressed look briefly and blocks the calling thread for that short time.
     */
    public void openImageFromAction() {
        openImgMenu.doClick();
    }

    public void openTrueEdgeFromAction() {
        openVecMenu.doClick();
    }

    public void openProjectFromAction() {
        openProjMenu.doClick();
    }

    public void saveProjectFromAction() {
        saveMenu.doClick();
    }

    public void saveProjectAsFromAction() {
        saveAsMenu.doClick();
    }

    public void closeProjectFromAction() {
        closeMenu.doClick();
    }

    public void requestRealEdgeFromAction() {
        requestMenu.doClick();
    }

    public void saveLayerMaskFromAction() {
        saveLayerMaskMenu.doClick();
    }
    
    public void saveEPSFromAction() {
        saveEPSMenuItem.doClick();
    }
    
    public void savePSDFromAction() {
        exportAsPSDMenuItem.doClick();
    }
    
    public void savePatchFromAction() {
        exportAsPatchMenuItem.doClick();
    }

    public void saveAsPngFromAction() {
        savePngMenu.doClick();
    }

    /**
     * Toggles the Navigator frame, since the item's listener shows the frame if it is hidden and
     * hides it otherwise.
     */
    public void showNavigatorClicked() {
        menuItemNav.doClick();
    }

    public void showToolsClicked() {
        menuItemTool.doClick();
    }

    public void showPropertiesClicked(){
    }
    public void visualizationClicked() {
    }

    public void alphaLayerClicked() {
    }

    public void showHistoryClicked() {
        menuItemHis.doClick();
    }

    /**
     * All three of serverMessagesClicked, netManagerClicked and megapixelsStatusClicked click the
     * collapsible net manager item, so each of them toggles that single frame.
     */
    public void serverMessagesClicked() {
        menuItemNetManagerCollapsible.doClick();
    }

    public void netManagerClicked() {
        menuItemNetManagerCollapsible.doClick();
    }

    /**
     * Always shows the net manager frame instead of toggling it, then opens its task manager
     * section.
     */
    public void tasksManagerClicked() {
        showNetManagerTaskManagementPanel();
    }

    public void previewClicked() {
    }

    public void bandShaperClicked() {
    }

    public void megapixelsStatusClicked() {
        menuItemNetManagerCollapsible.doClick();
    }

    /**
     * Shows the net manager frame and opens its login form; repeated calls keep it shown.
     */
    public void loginClicked() {
        showNetManagerLoginPanel();
    }

    public void copyClicked() {
        copyMenuItem.doClick();
    }

    public void helpClicked() {
        helpContents.doClick();
    }


    /**
     * The steps below run in an order that later steps rely on. The listeners come first. The
     * toolbars must exist before hideWorkingFrames disables them. buildMenu must run before
     * hideWorkingFrames uses menuItemTool, and before any *FromAction call. The frames must be
     * added between beginLoadLayoutData and loadLayoutDataFromFile. showInitial must come before
     * the frames' showing state is read.
     */
    public MainFrame(String path, final State st, JPanel logPanel, JPanel navPanel, JPanel hisPanel, JPanel toolPanel, JPanel propPanel, JPanel visPanel, JPanel maskPanel, NetManagerMessagesFrame netManagerMessagesFrame, NetManagerTaskManagementPanel netManagerTaskManagementPanel, ImagePreviewFrame imagePreviewFrame, NetManagerBandShaperPanel netManagerBandShaperPanel, NetManagerKiloPixelsStatusPanel netManagerKiloPixelsStatusPanel, NetManagerLoginPanel netManagerLoginPanel, NetManagerStatusBar netManagerStatusBar, NetManagerCollapsiblePanel netManagerCollapsiblePanel, GUIPanel gp){
		// For example, with a version of 2.0 and no accepted license, the title becomes the
		// application name, then " 2.0 Trial version".
		titoloBase = GeneralInfo.appName + " " + GeneralInfo.version;
        if(!State.applicationSettings.license_accepted) {
            titoloBase += " Trial version";
        }
	setTitle(titoloBase);
        // Registers the window for tool and parameter callbacks such as updateTool and
        // updateWorkMode. These use the state field and propertiesBar, which are assigned a few
        // lines later.
        st.addParamListener(this);
        this.state = st;
        this.netManagerStatusBar = netManagerStatusBar;
        this.netManagerCollapsiblePanel = netManagerCollapsiblePanel;
        // From here on, docking calls go through the static field, which inner listeners and
        // static methods also use.
        frame = this;
        // Installed before any component below is created, so every menu, toolbar and dock frame
        // picks up the JIDE look and feel.
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
       
        frame.setVisible(false);

        // With DO_NOTHING_ON_CLOSE, the close button only triggers the listener below, which
        // decides between hiding and exiting.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/pavone128.png"));
        final State stateFinal = st;
        frame.addWindowListener(new WindowAdapter() {

            // On macOS, closing the window only hides Loader.mainFrame and the application keeps
            // running. On other systems it asks State to exit the whole application.
            public void windowClosing(final WindowEvent e) {
                if(OS.isMacOSX()) {
                    Loader.mainFrame.setVisible(false);
                } else {
                    stateFinal.exitQuabenex();
                }
            }
        });
       
        // Focus and activation are both forwarded to State. When the window is brought to the
        // front, both listeners may fire, so globalFocusGained can run twice for one change.
        frame.addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent e) {
                State.getState().globalFocusGained();
            }

            public void windowLostFocus(WindowEvent e) {
                State.getState().globalFocusLost();
            }
        });
        frame.addWindowListener(new WindowListener() {
            public void windowOpened(WindowEvent e) {
            }

            public void windowClosing(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
                State.getState().globalFocusGained();
            }

            public void windowDeactivated(WindowEvent e) {
                State.getState().globalFocusLost();
            }
        });
       dockableFrameListener = new MyDockableFrameListener(frame);
        // Keys typed while the frame itself has focus are passed on unchanged to the main listener
        // held in state.quabenex (see keyTyped and the methods after it).
        addKeyListener(this);

        panel = gp;

        // With a BorderLayout, the GUIPanel added to the workspace without a constraint goes to
        // the centre and fills all the space left by the docked frames.
        frame.getDockingManager().getWorkspace().setLayout(new BorderLayout());
        
        // The profile key groups the layout data stored for this window, so the saved layout is
        // read back under the same key.
        frame.getLayoutPersistence().setProfileKey("Quabenex-layout");

        fileToolBar = new FileToolBar(st, "Files");
        saveToolBar = new SaveToolBar(st, "Save");
        zoomToolBar= new ZoomToolBar(st, "Zoom ");
        undoToolBar= new UndoToolBar(st, "Undo ");
        displayToolBar= new DisplayToolBar(st, "Visualization ");
        transparencyToolBar=new TransparencyToolBar(st,"Raster Properties");
       
        propertiesBar=new PropertiesBar(state,"Tool Properties");
       
        // The tool-properties bar is registered first. hideWorkingFrames and showWorkingFrames
        // later switch a bar called "Properties" on and off by that name.
        frame.getDockableBarManager().addDockableBar(propertiesBar.getBar());
        fileToolBar.bar.setInitSide(1);
        // add all bars into the bar manager.
        frame.getDockableBarManager().addDockableBar(fileToolBar.getBar());
       frame.getDockableBarManager().addDockableBar(saveToolBar.getBar());
        frame.getDockableBarManager().addDockableBar(zoomToolBar.getBar());
        frame.getDockableBarManager().addDockableBar(undoToolBar.getBar());
        frame.getDockableBarManager().addDockableBar(displayToolBar.getBar());
        frame.getDockableBarManager().addDockableBar(transparencyToolBar.getBar());

        // Each bar's listener gets a component that lives inside that bar, because its floating
        // window is found from that component.
        zoomToolBar.getBar().addDockableBarListener(getMyDockableBarListener(zoomToolBar.zoomLabel));
        fileToolBar.getBar().addDockableBarListener(getMyDockableBarListener(fileToolBar.closeMenu));
        saveToolBar.getBar().addDockableBarListener(getMyDockableBarListener(saveToolBar.getPNGButton()));
        undoToolBar.getBar().addDockableBarListener(getMyDockableBarListener(undoToolBar.redoButton));
        displayToolBar.getBar().addDockableBarListener(getMyDockableBarListener(displayToolBar.originalToggleButton));
        transparencyToolBar.getBar().addDockableBarListener(getMyDockableBarListener(transparencyToolBar.invertButton));
        propertiesBar.getBar().addDockableBarListener(getMyDockableBarListener(propertiesBar.dummy));

        // its important to set to false wherever possible, because lightweight popup will not
        // show on top of  GLCanvas used in Quabenex.
        javax.swing.JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        // Applies the same concern to the docking manager's own panes, so frames that overlap the
        // heavyweight canvas are still drawn above it.
        frame.getDockingManager().setHeavyweightComponentEnabled(true);

        // start loading layout info.
        frame.getLayoutPersistence().beginLoadLayoutData();

        frame.getDockingManager().setInitSplitPriority(0);
    
        frame.getDockingManager().setShowGripper(false);
        frame.getDockingManager().getWorkspace().setLayout(new BorderLayout());
        frame.getDockingManager().getWorkspace().add(panel);
        // The net manager status bar is fixed at the bottom edge, outside the docking area, so it
        // cannot be moved or hidden by docking.
        frame.add(this.netManagerStatusBar, BorderLayout.PAGE_END);
        // Built before any frame exists. The View checkboxes therefore start from the field
        // defaults and are corrected later by the frame listener and by updateMenuCheckBoxes.
        menuBar = buildMenu(netManagerMessagesFrame, netManagerTaskManagementPanel, imagePreviewFrame, netManagerBandShaperPanel, netManagerKiloPixelsStatusPanel, netManagerLoginPanel, netManagerCollapsiblePanel);
        frame.setJMenuBar(menuBar);
        
        DockableFrame dockFrame;
        frame.getDockingManager().setOutlineMode(2);
		frame.getDockingManager().setTabDockAllowed(true);
		frame.getDockingManager().setSideDockAllowed(false);
        // The log frame is the only one created with init mode 0; the other frames use mode 1.
        // Index 100 places it after every other frame in the group.
        dockFrame = new DockableFrame(DockableComponents.LOGEVENTS.name(), JideIconsFactory.getImageIcon("jide/dockableframe_blank.gif"));

        dockFrame.add(logPanel);       
                
        dockFrame.getContext().setInitMode(0);
        dockFrame.getContext().setInitSide(4);
        dockFrame.getContext().setInitIndex(100);
        dockFrame.setSlidingAutohide(false);


        dockFrame.setTitle(Language.LogEvents);
        dockFrame.setTabTitle(Language.LogEvents);
        dockFrame.setTabDockAllowed(false);
        dockFrame.setAvailableButtons(1);
        dockFrame.addDockableFrameListener(dockableFrameListener);
        frame.getDockingManager().addFrame(dockFrame);

        // The tool frame's title and tab title are a single space, so it shows no visible caption.
        // Index 0 puts it first, ahead of history (3), navigator (10) and the net manager frames
        // (20, 21).
        dockFrame = new DockableFrame(DockableComponents.TOOLSFRAME.name(), JideIconsFactory.getImageIcon("jide/dockableframe_blank.gif"));

        dockFrame.add(toolPanel);
        dockFrame.getContext().setInitMode(1);
        dockFrame.getContext().setInitSide(4);
        dockFrame.getContext().setInitIndex(0);
        dockFrame.setInitIndex(0);
        dockFrame.setSlidingAutohide(false);
        dockFrame.setTitle(" ");
        dockFrame.setTabTitle(" ");
        dockFrame.setTabDockAllowed(false);
        dockFrame.setAvailableButtons(1);
        dockFrame.addDockableFrameListener(dockableFrameListener);
        frame.getDockingManager().addFrame(dockFrame);

        dockFrame = new DockableFrame(DockableComponents.NAVIGATOR.name(), JideIconsFactory.getImageIcon("jide/dockableframe_blank.gif"));

        dockFrame.add(navPanel);
        dockFrame.getContext().setInitMode(1);
        dockFrame.getContext().setInitSide(4);
        dockFrame.getContext().setInitIndex(10);
        dockFrame.setInitIndex(10);
        dockFrame.setSlidingAutohide(false);
        dockFrame.setTitle(Language.Navigator);
        dockFrame.setTabTitle(Language.Navigator);
        dockFrame.setTabDockAllowed(false);
        // The navigator can be neither maximized nor auto-hidden, so it always keeps its docked
        // size.
        dockFrame.setMaximizable(false);
        dockFrame.addDockableFrameListener(dockableFrameListener);

        dockFrame.setAvailableButtons(1);
        
        dockFrame.setAutohidable(false);
        frame.getDockingManager().addFrame(dockFrame);

        dockFrame = new DockableFrame(DockableComponents.HISTORY.name(), JideIconsFactory.getImageIcon("jide/dockableframe_blank.gif"));

        dockFrame.add(hisPanel);
       
        dockFrame.getContext().setInitMode(1);
        dockFrame.getContext().setInitSide(4);
        dockFrame.getContext().setInitIndex(3);
        dockFrame.setInitIndex(3);
        dockFrame.setSlidingAutohide(false);

        dockFrame.setTitle(Language.History);
        dockFrame.setTabTitle(Language.History);
        dockFrame.setTabDockAllowed(false);
        dockFrame.setAvailableButtons(1);
        dockFrame.addDockableFrameListener(dockableFrameListener);
	// The history frame gets its own component listener, created with the HISTORY key as its name.
	dockFrame.addComponentListener(new MainFrame.MyComponentListener(frame, DockableComponents.HISTORY.name()));
        frame.getDockingManager().addFrame(dockFrame);

        // the net manager frames: the collapsible panel holds login, megapixels, tasks, band shaper and messages
        addNetManagerFrame(DockableComponents.NETMANAGER_COLLAPSE_ID, Language.NM_NetManager_Title, netManagerCollapsiblePanel.getPanel(), 20);
        addNetManagerFrame(DockableComponents.NETMANAGER_IMAGE_PREVIEW_ID, Language.NM_Image_Preview_Title, imagePreviewFrame.getPanel(), 21);


        // this is the default sensitive size (10 pixels). If the user move the mouse
        // into the bar, when it is in auto hide mode, it will automatically bring
        // the bar out and give focus to it.
        frame.getDockingManager().setSensitiveAreaSize(10);
        frame.getDockingManager().setResizable(true);
        
        frame.getDockingManager().setDoubleClickAction(-1);
        // Automatic showing is turned off here; showInitial is called explicitly further down,
        // after the drop rule has been installed.
        frame.getDockingManager().setShowInitial(false);
        
         // With preferences storage disabled, the layout is read from and written to a file in the
         // settings directory. clearUp saves it under the same name that is loaded here.
         frame.getLayoutPersistence().setLayoutDirectory(ApplicationConstants.SETTINGS_DIR);
        frame.getLayoutPersistence().setUsePref(false);
        // load the previously saved layout from the settings directory, if any.
        frame.getLayoutPersistence().loadLayoutDataFromFile(ApplicationConstants.QUABENEX_LAYOUT_PANELS_BARS);
      
                    
        // Clears every entry the docking manager puts into a frame's context menu, so frames
        // cannot be floated, closed or rearranged through that popup.
        frame.getDockingManager().setPopupMenuCustomizer(new PopupMenuCustomizer() {
            public void customizePopupMenu(JPopupMenu popupMenu, DockingManager dockingManager, DockableFrame dockableFrame, boolean vertical) {
                
                popupMenu.removeAll();
				}
});

            // hide all frames until image is loaded
            hideWorkingFrames();

      
	barUnavailable();
	// Only allows a drop between frames of the same group. A core frame such as NAVIGATOR may land
	// on another core frame such as HISTORY only at side value 1 or 2. A net manager frame may
	// land on another net manager frame only at side value 16. Any other pairing, or a drop target
	// that is not a DockableFrame, is refused.
	frame.getDockingManager().addDockableFrameDropListener(new DockableFrameDropListener(){

		public boolean isDockingAllowed(DockableFrame dockableFrame, Component dockable, int side) {
		if (!(dockable instanceof DockableFrame)) return false;

		// Every frame added in the constructor is keyed by an enum name, so valueOf resolves both
		// the dragged frame and the target.
		DockableComponents target=DockableComponents.valueOf(((DockableFrame)dockable).getKey());
		switch (DockableComponents.valueOf(dockableFrame.getKey())){

		case HISTORY:
		case LOGEVENTS:
		case MASKTUNING:
		case NAVIGATOR:
		case PROPERTIESFRAME:
		case TOOLSFRAME:
		case VISUALIZATIONFRAME:
			switch(target){
				case HISTORY:
				case LOGEVENTS:
				case MASKTUNING:
				case NAVIGATOR:
				case PROPERTIESFRAME:
				case TOOLSFRAME:
				case VISUALIZATIONFRAME:
				return side == 1 || side == 2;
				default: return false;
			}
		case NETMANAGER_IMAGE_PREVIEW_ID:
		case NETMANAGER_BANDSHAPER_ID:
		case NETMANAGER_KILOPIXELSSTATUS_ID:
		case NETMANAGER_LOGIN_ID:
		case NETMANAGER_MESSAGES_ID:
		case NETMANAGER_TASK_MANAGEMENT_ID:
		case NETMANAGER_COLLAPSE_ID:
			switch (target) {
			case NETMANAGER_IMAGE_PREVIEW_ID:
			case NETMANAGER_BANDSHAPER_ID:
			case NETMANAGER_KILOPIXELSSTATUS_ID:
			case NETMANAGER_LOGIN_ID:
			case NETMANAGER_MESSAGES_ID:
			case NETMANAGER_TASK_MANAGEMENT_ID:
			case NETMANAGER_COLLAPSE_ID:
					return side == 16;
			default: return false;
			}

		default :return false;

		}
		}
        }


      );



	// Shows the frames now that the layout and the drop rule are in place. The flags below record
	// which of the three frames ended up visible.
	frame.getDockingManager().showInitial();
	frame.statusNav=frame.getDockingManager().getFrame(DockableComponents.NAVIGATOR.name()).isShowing();
	frame.statusTool=frame.getDockingManager().getFrame(DockableComponents.TOOLSFRAME.name()).isShowing();
    	frame.statusHis=frame.getDockingManager().getFrame(DockableComponents.HISTORY.name()).isShowing();
   
    // Built after the frame exists, because the dialog is centred on it and its owner is
    // Loader.mainFrame.
    initAboutDialog();

    Actions.setCommonActionsTo(getRootPane());
        // Hides the four core frames after the saved layout has been applied, so they start hidden
        // whatever the layout file says. Only tools and history were also made unavailable by
        // hideWorkingFrames.
        initialFramesLayout();

        SplashJWindow.nextStep("Creating Preferences Dialog...");

        // The pages appear in the order they are appended. The real-edges page is also registered
        // as a send-mode listener, so it sees send-mode changes while it is part of the dialog.
        PageList pageList = new PageList();
        pageList.append(new LanguageSettingsDialog());
        
        pageList.append(new GenericSettingsDialog());
        pageList.append(new CacheSettingsDialog());
        RealEdgesSettingsDialog realEdgesSettingsDialog = new RealEdgesSettingsDialog();
        st.addSendModeListener(realEdgesSettingsDialog);
        pageList.append(realEdgesSettingsDialog);
        pageList.append(new BandShaperSettingsDialog());
        pageList.append(new LoginPanel());

        // Modal and not resizable. pack is called after the page list is set, so the dialog's size
        // fits its largest page.
        preferencesDialog = new MultiplePageDialog(Loader.mainFrame,Language.Settings);

        preferencesDialog.setResizable(false);
        preferencesDialog.setModal(true);

        preferencesDialog.setPageList(pageList);

        preferencesDialog.setStyle(3);

        preferencesDialog.pack();


    

    frame.toFront();    
}
    /**
     * Hides the four core frames without making the navigator unavailable, so the navigator can
     * still be opened from the View menu before anything is loaded.
     */
    private void initialFramesLayout(){
        frame.getDockingManager().hideFrame(DockableComponents.NAVIGATOR.name());
    frame.getDockingManager().hideFrame(DockableComponents.HISTORY.name());
    frame.getDockingManager().hideFrame(DockableComponents.LOGEVENTS.name());
        frame.getDockingManager().hideFrame(DockableComponents.TOOLSFRAME.name());
}

    /**
     * Runs once at exit. It detaches the stored window listener, saves the current layout to the
     * file that the constructor loads, and disposes the window. A NullPointerException during the
     * save is swallowed so that disposal still happens. Afterwards frame is null, and methods
     * guarded by a null check on it do nothing.
     */
    private static void clearUp() {
        frame.removeWindowListener(_windowListener);
        _windowListener = null;

        if (frame.getLayoutPersistence() != null) {
            // save the layout
            try {
                frame.getLayoutPersistence().saveLayoutDataToFile(ApplicationConstants.QUABENEX_LAYOUT_PANELS_BARS);
            }
            catch (java.lang.NullPointerException e) {
            }
        }

        frame.dispose(); // kill main frame
        frame = null;
    }
    
  /**
   * Creates the File, Edit, View and Help menus and the items that the *FromAction methods later
   * click, and wires each item's action. Items that need an open image start disabled until
   * project callbacks or set_save_img enable them. It also fixes each item's component name so
   * that it does not depend on the translated label.
   */
  public CommandMenuBar buildMenu(NetManagerMessagesFrame netManagerMessagesFrame, NetManagerTaskManagementPanel netManagerTaskManagementPanel, ImagePreviewFrame imagePreviewFrame, NetManagerBandShaperPanel netManagerBandShaperPanel, NetManagerKiloPixelsStatusPanel netManagerKiloPixelsStatusPanel, NetManagerLoginPanel netManagerLoginPanel, NetManagerCollapsiblePanel netManagerCollapsiblePanel) {
        // Set again here because the menus built below would otherwise use lightweight popups,
        // which the GL canvas would cover.
        javax.swing.JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        CommandMenuBar commandMenuBar = new CommandMenuBar();

        JMenu fileMenu, editMenu, viewMenu, helpMenu;

        // Create File Menu
        fileMenu = new JMenu(Language.File);

        // Create the File Menu options
        editMenu=new JMenu(Language.Edit);
        viewMenu = new JMenu(Language.ViewMenu);
        helpMenu = new JMenu(Language.Help);

        openImgMenu = new JMenuItem(Language.OpenImg);
        openVecMenu = new JMenuItem(Language.OpenVec);
        openProjMenu = new JMenuItem(Language.OpenPrj);
        recentMenu = new JMenu(Language.RecentPrjs);
        saveMenu = new JMenuItem(Language.SavePrj);
        saveAsMenu = new JMenuItem(Language.SaveAsPrj);
        closeMenu = new JMenuItem(Language.ClosePrj);
        jSeparator4 = new JSeparator();
        requestMenu=new JMenuItem(Language.requestRealEdgeMenu);
        saveLayerMaskMenu = new JMenuItem(Language.SaveLayer);
        savePngMenu = new JMenuItem(Language.SavePng);
        saveEPSMenuItem = new JMenuItem(Language.saveEps);
        exportAsPSDMenuItem = new JMenuItem(Language.exportPSD);
        exportAsPatchMenuItem = new JMenuItem(Language.exportPatch);
        
        exitMenu = new JMenuItem(Language.Exit);
        settingsMenu = new JMenuItem(Language.Settings);

        languagesMenu = new JMenu(Language.AC_Languages_Menu);
        languageEnglishMenuItem = new JCheckBoxMenuItem(Language.AC_Languages_English_Menu_Entry);
        languageItalianMenuItem = new JCheckBoxMenuItem(Language.AC_Languages_Italian_Menu_Entry);
        languageSpanishMenuItem = new JCheckBoxMenuItem(Language.AC_Languages_Spanish_Menu_Entry);

        faqMenu = new JMenuItem(Language.AC_Faq_Menu_Entry);
        userManualMenu = new JMenuItem(Language.AC_User_Manual_Menu_Entry);
        blogMenu = new JMenuItem(Language.AC_Blog_Menu_Entry);
        askAQuestionMenu = new JMenuItem(Language.AC_Ask_A_Question_Menu_Entry);

        aboutMenu = new JMenuItem(Language.About);

        copyMenuItem = new JMenuItem(Language.copyMenu);
        
        tutorials = Links.getMenuItems();

        requestMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/star.png"));

        // Asks for an image, then either sends it straight away or opens it locally. When
        // selectiveRealedge is off, the image is sent through SendHandling without a mask. When it
        // is on, the image is loaded together with the vectors-request tool, so a region can be
        // chosen first. A cancelled dialog leaves chosen null and does nothing.
        requestMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                File chosen = null;
		boolean canOverwrite = false;
				// macOS uses the native AWT dialog filtered to .jpg and .jpeg names. The path is
				// built from the returned directory plus the file name, and a cancel leaves
				// getFile null.
				if(OS.isMacOSX()) {
					FileDialog fileDialog = new FileDialog(Loader.mainFrame);
					fileDialog.setFilenameFilter(new	MyFilenameFilter(".jpg", ".jpeg"));
					fileDialog.setTitle(Language.requestRealEdgeMenu);
					fileDialog.setMode(FileDialog.LOAD);
					fileDialog.setVisible(true);
					if(fileDialog.getFile() != null) {
						chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
					}
					canOverwrite = true;
				}
				else {
					// Other systems use a JFileChooser that opens in the last used directory and
					// offers only the image filter, since the accept-all filter is removed.
					JFileChooser fileChooser = new JFileChooser(State.applicationSettings.currDir);
					fileChooser.setAcceptAllFileFilterUsed(false);
					fileChooser.setFileFilter(new ImageFileChooserFilter());
					int res = fileChooser.showOpenDialog(Loader.mainFrame);
					if (res == JFileChooser.APPROVE_OPTION) {
						chosen = fileChooser.getSelectedFile();
					}
				}
				if (chosen != null){
                    if(!State.applicationSettings.selectiveRealedge) {
                        boolean goon=true;
                            if (goon) {
                                SendHandling sh=new SendHandling(state);
                                sh.sendImageWithoutMask(chosen);
                                
                            }
                    } else {
                   
			state.requestLoadImg(chosen.getAbsolutePath(), state.requestVectorsTool);
                    }
		}
            }

        });

        // Open Image menu

        openImgMenu.setAccelerator(ShortcutsConstants.OPEN_IMAGE);
        openImgMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/folder_picture.png"));

        // Same dialog choice as for the real-edge request. The picked file goes to
        // state.requestLoadImg. Because the println runs even when nothing was chosen, it prints
        // "IMAGE = null" on cancel.
        openImgMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                File chosen=null;
                if(OS.isMacOSX()) {
                    FileDialog fileDialog = new FileDialog(Loader.mainFrame);
                    fileDialog.setFilenameFilter(new	MyFilenameFilter(".jpg",".jpeg"));
                    fileDialog.setTitle(Language.OpenImg);
                    fileDialog.setMode(FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    if(fileDialog.getFile() != null) {
                        chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
                    }
                }else {
                    JFileChooser fileChooser = new JFileChooser(State.applicationSettings.currDir);
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    fileChooser.setFileFilter(new ImageFileChooserFilter());
                    int res = fileChooser.showOpenDialog(Loader.mainFrame);
                    if (res == JFileChooser.APPROVE_OPTION) {
                        chosen = fileChooser.getSelectedFile();
                    }
                }
                if (chosen != null){
                state.requestLoadImg(chosen.getAbsolutePath());
                }
                System.out.println("IMAGE = " + chosen);
                }
        });


        fileMenu.add(openImgMenu);

        // Open Project menu
        openProjMenu.setAccelerator(ShortcutsConstants.OPEN_PROJECT);
        openProjMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/folder_page.png"));

        // macOS filters the native dialog to .dap files. Elsewhere the chooser uses the project
        // filter, and since setAcceptAllFileFilterUsed is not turned off here, "All files" also
        // stays available. Only a picked file reaches requestLoadProj.
        openProjMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                File chosen=null;
                if(OS.isMacOSX()) {
                    FileDialog fileDialog = new FileDialog(Loader.mainFrame);
                    fileDialog.setTitle(Language.OpenPrj);
                    fileDialog.setFilenameFilter(new	MyFilenameFilter(".dap"));
                    fileDialog.setMode(FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    if(fileDialog.getFile() != null) {
                        chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
                    }
                } else {
                    JFileChooser chooser = new JFileChooser(State.applicationSettings.currDir);
                    chooser.setFileFilter(new ProjectFileChooserFilter());
                    if(chooser.showOpenDialog(Loader.mainFrame) == JFileChooser.APPROVE_OPTION) {
                        chosen = chooser.getSelectedFile();
                    }
                }
                System.out.println("DAW = " + chosen);
                if (chosen!=null)
                    state.requestLoadProj(chosen.getAbsolutePath());
            }
        });
        fileMenu.add(openProjMenu);


        /*------------------Recent USED MENU
        ----------------*/
        recentMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/transparent.png"));

        // Left empty here; setupRecent fills it from the recent-files lists and refills it after
        // every load or save.
        fileMenu.add(recentMenu);
        // Add Line separator    
        fileMenu.addSeparator();




        saveMenu.setAccelerator(ShortcutsConstants.SAVE_PROJECT);
        saveMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));

        saveMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                state.saveProject();
            }
        });
        fileMenu.add(saveMenu);

        saveAsMenu.setAccelerator(ShortcutsConstants.SAVE_PROJECT_AS);
        saveAsMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));

        // Passes the current project name to saveProjectAs. When getProjectName returns null, the
        // click does nothing.
        saveAsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String temp = state.projectFileManager.getProjectName();
                if (temp != null) {
                    state.saveProjectAs(temp);
                }
            }
    });
        fileMenu.add(saveAsMenu);

       

        closeMenu.setAccelerator(ShortcutsConstants.CLOSE_PROJECT);
        closeMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shape_square_delete.png"));

        closeMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				state.close();
            }
        });
        fileMenu.add(closeMenu);
        fileMenu.add(jSeparator4);
        fileMenu.add(requestMenu);
        
        
        exportAsPSDMenuItem.setAccelerator(ShortcutsConstants.SAVE_PSD);
        exportAsPSDMenuItem.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
        
        
        // Suggests a default name built from the vectors path. The last extension is cut off and
        // ".psd" is added, so "/work/cat.jpg" becomes "/work/cat.psd" and a path without a dot
        // just gets ".psd" added. The chosen file then goes through the same extension and
        // overwrite checks as the EPS and patch exports before the PSD is written.
        exportAsPSDMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String saveString;
		int index;
		saveString = state.projectFileManager.getVectors();
		index = saveString.lastIndexOf('.');
		if (index >= 0) {
			saveString = saveString.substring(0, index);
		}
		saveString = saveString + ".psd";
		state.log("saving: " + saveString);
			
		File chosen=null;
		String filename=null;
		boolean canOverwrite = false;
		// The native save dialog is preset with the suggested name and folder. canOverwrite is set
		// so that no second overwrite prompt follows a name the dialog returned as is.
		if(OS.isMacOSX()) {
			FileDialog fileDialog = new FileDialog(Loader.mainFrame);
			fileDialog.setTitle(Language.exportPSD);
			fileDialog.setFilenameFilter(new	MyFilenameFilter(".psd"));
			fileDialog.setFile(new File(saveString).getName());
			fileDialog.setDirectory(new File(saveString).getParent());
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setVisible(true);
			if(fileDialog.getFile() != null) {
				chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
			}
			canOverwrite = true;
		} else {
			JFileChooser fileChooser = new JFileChooser(state.applicationSettings.currDir);
			fileChooser.setSelectedFile(new File(saveString));
			fileChooser.setFileFilter(new PsdFileFilter());
			int res=fileChooser.showSaveDialog(Loader.mainFrame);
			if (res == JFileChooser.APPROVE_OPTION) {
				chosen = fileChooser.getSelectedFile();
			}
		}
		System.out.println("PSD = " + chosen);
		if(chosen == null) {
			return;
		}
		filename = chosen.getAbsolutePath();	
		
		// The check is case-insensitive, so "OUT.PSD" is kept while "out" becomes "out.psd".
		// Because the final name differs from what the dialog confirmed, canOverwrite is cleared
		// and an existing "out.psd" triggers the prompt below.
		if(!filename.toLowerCase().endsWith(".psd")) {
			chosen = new File(filename+".psd");
			canOverwrite = false;
		}
		
		boolean ok = true;
		// Only an explicit No cancels the write. Yes, or closing the prompt, leaves ok true.
		if (chosen.exists() && !canOverwrite) {
			if(MyJOptionPane.showConfirmDialog(state.gui,
											   Language.fileAlreadyExists +"\n" + Language.overwrite,
											   Language.warning,
											   JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
				ok = false;
		}
		
		if(ok) {
                            // The PSD is sized to the image (sizex by sizey) and gets one curve
                            // per Bezier, built from its four control points in order. On success
                            // the log entry is written and the tutorial moves to step 20. An
                            // IOException is only printed, and the tutorial does not advance.
                            PSDGenerator psdGenerator = new PSDGenerator(state.sizex, state.sizey, "Output paths");
                            for (Bezier b: state.quabenex.bezier) {
				psdGenerator.addCurves(b.cp0, b.cp1, b.cp2, b.cp3);
                            }
				
                            try {
                                psdGenerator.writeToFile(chosen.getAbsolutePath());
				state.log("Save ok:" + chosen.getAbsolutePath());

                                state.balloonTips.goToTutorialStep(0, 20);
                            } catch (IOException ex) {
				System.err.println("Unable to write PSD: " + ex);
                            }
                        }
            }
        });
        fileMenu.add(exportAsPSDMenuItem);
        
        
        
                
        exportAsPatchMenuItem.setAccelerator(ShortcutsConstants.SAVE_PATCH);
        exportAsPatchMenuItem.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
        
        
        // Same naming and checks as the PSD export, with a ".png" suffix. For example
        // "/work/cat.jpg" suggests "/work/cat.png". It writes the current layer's selection patch
        // to the chosen file.
        exportAsPatchMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String saveString;
		int index;
		saveString = state.projectFileManager.getVectors();
		index = saveString.lastIndexOf('.');
		if (index >= 0) {
			saveString = saveString.substring(0, index);
		}
		saveString = saveString + ".png";
		state.log("saving: " + saveString);
			
		File chosen=null;
		String filename=null;
		boolean canOverwrite = false;
		if(OS.isMacOSX()) {
			FileDialog fileDialog = new FileDialog(Loader.mainFrame);
			fileDialog.setTitle(Language.exportPatch);
			fileDialog.setFilenameFilter(new	MyFilenameFilter(".png"));
			fileDialog.setFile(new File(saveString).getName());
			fileDialog.setDirectory(new File(saveString).getParent());
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setVisible(true);
			if(fileDialog.getFile() != null) {
				chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
			}
			canOverwrite = true;
		} else {
			JFileChooser fileChooser = new JFileChooser(state.applicationSettings.currDir);
			fileChooser.setSelectedFile(new File(saveString));
			fileChooser.setFileFilter(new PngFileChooserFilter());
			int res=fileChooser.showSaveDialog(Loader.mainFrame);
			if (res == JFileChooser.APPROVE_OPTION) {
				chosen = fileChooser.getSelectedFile();
			}
		}
		System.out.println("PNG = " + chosen);
		if(chosen == null) {
			return;
		}
		filename = chosen.getAbsolutePath();	
		
		if(!filename.toLowerCase().endsWith(".png")) {
			chosen = new File(filename+".png");
			canOverwrite = false;
		}
		
		boolean ok = true;
		if (chosen.exists() && !canOverwrite) {
			if(MyJOptionPane.showConfirmDialog(state.gui,
											   Language.fileAlreadyExists +"\n" + Language.overwrite,
											   Language.warning,
											   JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
				ok = false;
		}
		
		if(ok){
                    state.layers.getCurrentLayer().selection().savePatch(chosen.getAbsolutePath());
				state.log("Save ok:" + chosen.getAbsolutePath());
                }
            }
        });
        
        
        savePngMenu.setAccelerator(ShortcutsConstants.SAVE_AS_PNG);
        savePngMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
        
        
        // Saving the PNG also moves the step-by-step tutorial to step 18.
        savePngMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                state.savePng();
                state.balloonTips.goToTutorialStep(0, 18);
            }
        });
        
        saveEPSMenuItem.setAccelerator(ShortcutsConstants.SAVE_EPS);
        saveEPSMenuItem.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
        
        // The suggested name swaps the extension for "-path.eps", so "/work/cat.jpg" becomes
        // "/work/cat-path.eps". After the shared extension and overwrite checks, the current
        // layer's selection writes the EPS.
        saveEPSMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
		String saveString;
		int index;
		saveString = state.projectFileManager.getVectors();
		index = saveString.lastIndexOf('.');
		if (index >= 0) {
			saveString = saveString.substring(0, index);
		}
		saveString = saveString + "-path.eps";
		state.log("saving: " + saveString);
		
		File chosen=null;
		boolean canOverwrite = false;
		if(OS.isMacOSX()) {
			FileDialog fileDialog = new FileDialog(Loader.mainFrame);
			fileDialog.setTitle(Language.saveEps);
			fileDialog.setFilenameFilter(new	MyFilenameFilter(".eps"));
			fileDialog.setFile(new File(saveString).getName());
			fileDialog.setDirectory(new File(saveString).getParent());
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setVisible(true);
			if(fileDialog.getFile() != null) {
				chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
			}
			canOverwrite = true;
		} else {
			JFileChooser fileChooser = new JFileChooser(state.applicationSettings.currDir);
			fileChooser.setSelectedFile(new File(saveString));
			fileChooser.setFileFilter(new EpsFileChooserFilter());
			int res=fileChooser.showSaveDialog(Loader.mainFrame);
			if (res == JFileChooser.APPROVE_OPTION) {
				chosen = fileChooser.getSelectedFile();
			}
		}
		
		System.out.println("EPS = " + chosen);
		if(chosen == null) {
			return;
		}
		String filename = chosen.getAbsolutePath();	

		if(!filename.toLowerCase().endsWith(".eps")) {
			chosen = new File(filename+".eps");
			canOverwrite = false;
		}

		boolean ok = true;
		if (chosen.exists() && !canOverwrite) {
			if(MyJOptionPane.showConfirmDialog(state.gui,
						Language.fileAlreadyExists +"\n" + Language.overwrite,
						Language.warning,
						JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
				ok = false;
		}

		if(ok) {
                    state.layers.getCurrentLayer().selection().write_eps(chosen.getAbsolutePath());
                    state.log("Save ok:" + chosen.getAbsolutePath());
                }
            }
        });
        fileMenu.add(saveEPSMenuItem);
        
        fileMenu.add(savePngMenu);
        
        saveLayerMaskMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                state.saveLayerMask();
            }
        });
        fileMenu.add(saveLayerMaskMenu);

        fileMenu.add(exportAsPatchMenuItem);

        // Create Exit item
        exitMenu.setAccelerator(ShortcutsConstants.EXIT);
        exitMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/transparent.png"));

        exitMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                state.exitQuabenex();
            }

        });
        
        settingsMenu.setAccelerator(ShortcutsConstants.OPEN_PREFERENCES_ON_WINDOWS);

        settingsMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/tag_orange.png"));

        settingsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Loader.mainFrame.preferencesDialog.setLocationRelativeTo(Loader.mainFrame);
                Loader.mainFrame.preferencesDialog.setVisible(true);
            }

        });

        // Exit and its separator go into the File menu only on systems other than macOS.
        if(!OS.isMacOSX()) {
            fileMenu.addSeparator();
            fileMenu.add(exitMenu);
        }


        // Create VIEW menu
        
        menuItemNav=new JCheckBoxMenuItem(Language.Navigator, frame.statusNav);
        menuItemNav.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/application_home.png"));
        menuItemNav.setAccelerator(ShortcutsConstants.SHOW_NAVIGATOR);
        // Toggles by asking the docking manager whether the frame is showing. The checkbox tick
        // itself is set again by MyDockableFrameListener when the frame's visibility changes.
        menuItemNav.addActionListener(new AbstractAction(){

			public void actionPerformed(ActionEvent e) {
			if (!frame.getDockingManager().getFrame(DockableComponents.NAVIGATOR.name()).isShowing()) frame.getDockingManager().showFrame(DockableComponents.NAVIGATOR.name());
				else frame.getDockingManager().hideFrame(DockableComponents.NAVIGATOR.name());
		}
        });

        menuItemTool=new JCheckBoxMenuItem(Language.ToolsFrame);

        menuItemTool.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/wand.png"));
        menuItemTool.setAccelerator(ShortcutsConstants.SHOW_TOOLS);
	menuItemTool.addActionListener(new AbstractAction(){

			public void actionPerformed(ActionEvent e) {
			if (!frame.getDockingManager().getFrame(DockableComponents.TOOLSFRAME.name()).isShowing()) frame.getDockingManager().showFrame(DockableComponents.TOOLSFRAME.name());
				else frame.getDockingManager().hideFrame(DockableComponents.TOOLSFRAME.name());
		}});

		menuItemHis=new JCheckBoxMenuItem(Language.History);
		menuItemHis.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/time.png"));
        menuItemHis.setAccelerator(ShortcutsConstants.HISTORY);
        menuItemHis.addActionListener(new AbstractAction(){

			public void actionPerformed(ActionEvent e) {
			if (!frame.getDockingManager().getFrame(DockableComponents.HISTORY.name()).isShowing()) frame.getDockingManager().showFrame(DockableComponents.HISTORY.name());
				else frame.getDockingManager().hideFrame(DockableComponents.HISTORY.name());
		}
        });
        
        // Toggles the log frame like the other View entries, but has no accelerator. The frame
        // listener has no LOGEVENTS case, so its tick follows only the user's clicks.
        menuItemLog=new JCheckBoxMenuItem(Language.LogEvents);
	menuItemLog.addActionListener(new AbstractAction(){

			public void actionPerformed(ActionEvent e) {
			if (!frame.getDockingManager().getFrame(DockableComponents.LOGEVENTS.name()).isShowing()) frame.getDockingManager().showFrame(DockableComponents.LOGEVENTS.name());
				else frame.getDockingManager().hideFrame(DockableComponents.LOGEVENTS.name());
		}
        });

        // The "${application}" placeholder in the translated label is replaced with the
        // application name.
        licenseMenuItem = new JMenuItem(Language.showLicenser.replace("${application}", GeneralInfo.appName));
        licenseMenuItem.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/license.png"));
        licenseMenuItem.setAccelerator(ShortcutsConstants.OPEN_LICENSE);
        // A new non-modal-flagged LicenseDialog is created on every click, then started with go().
        licenseMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // load license panel
                LicenseDialog lg = new LicenseDialog(false);
                lg.go();
            }
        });

        // Gets its behaviour from addActionListenerToWizardMenuItem; buildMenu attaches no
        // listener of its own.
        wizardMenuItem = new JMenuItem(Language.showWizard);
        wizardMenuItem.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/DigipeeksLogo_wand.png"));

        // The action command carries the enum name set on each item, for example "it" for Italian.
        // Both check marks are reset so only the chosen language stays ticked, the language is
        // stored, and the user is told that a restart is needed for it to apply.
        ActionListener languageChangedListener=new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                VisualConstants.Languages chosen = VisualConstants.Languages.valueOf(e.getActionCommand());
                languageEnglishMenuItem.setSelected(chosen==VisualConstants.Languages.en);
                languageItalianMenuItem.setSelected(chosen==VisualConstants.Languages.it);
                
                
                
                VisualConstants.setLanguage(chosen);
                MyJOptionPane.showMessageDialog(MainFrame.this, Language.AC_Language_Changed_Please_Restart, Language.AC_Language_Changed_Please_Restart_Title, JOptionPane.INFORMATION_MESSAGE);
            }
        };

        // The initial ticks reflect the language in force at start-up.
        languageEnglishMenuItem.setSelected(VisualConstants.ChosenLanguage==VisualConstants.Languages.en);
        languageItalianMenuItem.setSelected(VisualConstants.ChosenLanguage==VisualConstants.Languages.it);


        languageEnglishMenuItem.setActionCommand(VisualConstants.Languages.en.name());
        languageEnglishMenuItem.addActionListener(languageChangedListener);
        languagesMenu.add(languageEnglishMenuItem);
        languageItalianMenuItem.setActionCommand(VisualConstants.Languages.it.name());
        languageItalianMenuItem.addActionListener(languageChangedListener);
        languagesMenu.add(languageItalianMenuItem);

        faqMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                MainFrame.this.faqMenuActionPerformed(evt);
            }
        });

        userManualMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                MainFrame.this.userManualMenuActionPerformed(evt);
            }
        });

        blogMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                MainFrame.this.blogMenuActionPerformed(evt);
            }
        });

        askAQuestionMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                MainFrame.this.askAQuestionMenuActionPerformed(evt);
            }
        });

        // Shows the modal About dialog, which the constructor builds after this menu, so it exists
        // before a user can click.
        aboutMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                aboutDialog.setVisible(true);
            }
        });

        // Disable some menus
	saveLayerMaskMenu.setEnabled(false);
	savePngMenu.setEnabled(false);
        closeMenu.setEnabled(false);
        saveMenu.setEnabled(false);
        saveAsMenu.setEnabled(false);
        saveEPSMenuItem.setEnabled(false);
        exportAsPSDMenuItem.setEnabled(false);
        exportAsPatchMenuItem.setEnabled(false);
	copyMenuItem.setEnabled(false);

        setupRecent();

        // add menus
        viewMenu.add(menuItemNav);
        viewMenu.add(menuItemTool);
        viewMenu.add(menuItemHis);
        viewMenu.add(menuItemLog);
        // Both net manager entries are built by the same helper. The image preview entry gets a
        // null accelerator, so it has no shortcut.
        menuItemNetManagerCollapsible = netManagerMenuItem(viewMenu, DockableComponents.NETMANAGER_COLLAPSE_ID, Language.NM_NetManager_Menu_Entry, netManagerCollapsiblePanel.getIcon(), ShortcutsConstants.NET_MANAGER);
        menuItemNetManagerImagePreview = netManagerMenuItem(viewMenu, DockableComponents.NETMANAGER_IMAGE_PREVIEW_ID, Language.NM_Image_Preview_Title, imagePreviewFrame.getIcon(), null);
       
        viewMenu.addSeparator();
        viewMenu.add(licenseMenuItem);
        
        if(!OS.isMacOSX()) {
            viewMenu.addSeparator();
            viewMenu.add(settingsMenu);
        }
        copyMenuItem.setAccelerator(ShortcutsConstants.COPY);
        copyMenuItem.setIcon(null);
        copyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
                state.copyToClipboard();
            }});
        editMenu.add(copyMenuItem);

        // Create HELP menu
        helpMenu.add(helpContents = new JMenuItem(Language.helpContents));
        helpContents.addActionListener(new CSH.DisplayHelpFromSource(Loader.helpBroker));

        helpMenu.removeAll();
        tutorialsStepByStep = new ArrayList<JMenuItem>();

        // The loop runs once, with i equal to 0, so one entry is made for tutorial 0 with the
        // START_TUTORIAL_1 accelerator. Each branch of the switch assigns tutorial exactly once,
        // which lets the listener capture it.
        for(int i = 0; i < 1; i++) {
            String name = "";
            int tutorial;
            switch(i) {
                case 0:
                    name = Language.menuStepByStepTutorial1;
                    tutorial = 0;
                    break;
                case 1:
                    name = Language.menuStepByStepTutorial2;
                    tutorial = 1;
                    break;
                case 2:
                    name = Language.menuStepByStepTutorial3;
                    tutorial = 2;
                    break;
                default:
                    name = Language.menuStepByStepTutorial1;
                    tutorial = 0;
                    break;
            }
            JMenuItem menuItem = new JMenuItem(name);

            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    state.balloonTips.startTutorial(tutorial);
                }
            });

            if (i == 0) {
                menuItem.setAccelerator(ShortcutsConstants.START_TUTORIAL_1);
            }
            tutorialsStepByStep.add(menuItem);
            // The component name carries the loop index, giving "tutorialsStepByStep 0" for the
            // single entry.
            menuItem.setName("tutorialsStepByStep " + i);
        }


        for(JMenuItem i : tutorialsStepByStep) {
            helpMenu.add(i);
        }

        helpMenu.addSeparator();

        helpMenu.add(userManualMenu);
        helpMenu.add(faqMenu);
        helpMenu.add(askAQuestionMenu);

        // About goes at the end of Help only on systems other than macOS.
        if(!OS.isMacOSX()) {
            helpMenu.addSeparator();
            helpMenu.add(aboutMenu);
        }

        commandMenuBar.add(fileMenu);
        commandMenuBar.add(editMenu);
        commandMenuBar.add(viewMenu);
        commandMenuBar.add(helpMenu);

        // Set component names

        fileMenu.setName("fileMenu");
        editMenu.setName("editMenu");
        viewMenu.setName("viewMenu");
        helpMenu.setName("helpMenu");
        
        openImgMenu.setName("openImgMenu");
        openVecMenu.setName("openVecMenu");
        openProjMenu.setName("openProjMenu");
        recentMenu.setName("recentMenu");
        saveMenu.setName("saveMenu");
        saveAsMenu.setName("saveAsMenu");
        closeMenu.setName("closeMenu");
        requestMenu.setName("requestMenu");
        saveLayerMaskMenu.setName("saveLayerMaskMenu");
        savePngMenu.setName("savePngMenu");
        saveEPSMenuItem.setName("saveEPSMenuItem");
        exportAsPSDMenuItem.setName("exportAsPSDMenuItem");
        exportAsPatchMenuItem.setName("exportAsPatchMenuItem");
        exitMenu.setName("exitMenu");
        settingsMenu.setName("settingsMenu");
        languagesMenu.setName("languagesMenu");
        faqMenu.setName("faqMenu");
        userManualMenu.setName("userManualMenu");
        blogMenu.setName("blogMenu");
        askAQuestionMenu.setName("askAQuestionMenu");
        aboutMenu.setName("aboutMenu");
        settingsMenu.setName("settingsMenu");
        menuItemNav.setName("menuItemNav");
        menuItemHis.setName("menuItemHis");
        menuItemTool.setName("menuItemTool");

        // Hands the finished bar to Actions, after every menu and its component name has been set.
        Actions.setLogClickTo(commandMenuBar);
        return commandMenuBar;
    }

    /**
     * Must be called after buildMenu, because wizardMenuItem is only assigned there.
     */
    public void addActionListenerToWizardMenuItem(final ActionListener listener) {
        wizardMenuItem.addActionListener(listener);
    }

    /**
     * A modal, fixed-size About box with two grid rows, the icon and an HTML label. Clicking the
     * panel opens the about address in the browser. OK hides the dialog instead of disposing it,
     * so it can be shown again, and it is the default button, so Enter also closes.
     */
    private void initAboutDialog(){
        aboutDialog = new JDialog(Loader.mainFrame, "About");
        aboutDialog.setModal(true);
        aboutDialog.setResizable(false);
        
        
        JPanel centerPanel = new JPanel(new GridLayout(2,1,0,0));
        centerPanel.setBorder(new EmptyBorder(0,25,0,25));
        centerPanel.add(new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icon_about.png"), SwingConstants.CENTER));
        centerPanel.add(new JLabel("<html><center><b>" + GeneralInfo.appName + " " + GeneralInfo.version + "</b>" +
                                   "<br><br><u>" + ApplicationConstants.DIGIPEEKS_ABOUT_ADDRESS + "</u>" +
                                   "<br><br>(C) 2008-2009 Digipeeks s.r.l.<br>All Rights Reserved." +
                        "</center></html>", SwingConstants.CENTER));
        centerPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                BareBonesBrowserLaunch.openURL(ApplicationConstants.DIGIPEEKS_ABOUT_ADDRESS);
            }
        });
        JButton hideButton = new JButton("OK");
        hideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                aboutDialog.setVisible(false);
            }
        });
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.setBorder(new EmptyBorder(0,25,10,25));
        southPanel.add(hideButton);
        aboutDialog.setLayout(new BorderLayout());
        aboutDialog.add(centerPanel, BorderLayout.CENTER);
        aboutDialog.add(southPanel, BorderLayout.SOUTH);
        aboutDialog.pack();
        aboutDialog.setLocationRelativeTo(this);
        aboutDialog.getRootPane().setDefaultButton(hideButton);
    }

    private void faqMenuActionPerformed(java.awt.event.ActionEvent evt) {
        // The address template's "${language}" is replaced with the enum name of the current
        // language, such as "en".
        ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_FAQ_ADDRESS.replace("${language}", VisualConstants.ChosenLanguage.name()));
    }

    /**
     * English gets the English manual. Every other language falls through to the Italian one.
     */
    private void userManualMenuActionPerformed(java.awt.event.ActionEvent evt) {
        switch(VisualConstants.ChosenLanguage){
            case en:
                ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_USER_MANUAL_ADDRESS_EN);
            break;
            default:
                ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_USER_MANUAL_ADDRESS_IT);
            break;
        }
    }

    public void openPreferencesWindowFromAction() {
        settingsMenu.doClick();
    }

    public void openLicenseWindowFromAction() {
        licenseMenuItem.doClick();
    }
    
    private void blogMenuActionPerformed(java.awt.event.ActionEvent evt) {
        ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BLOG_ADDRESS.replace("${language}", VisualConstants.ChosenLanguage.name()));
    }

    private void askAQuestionMenuActionPerformed(java.awt.event.ActionEvent evt) {
        ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_ASK_A_QUESTION_ADDRESS.replace("${language}", VisualConstants.ChosenLanguage.name()));
    }

  

    /**
     * A recent-files entry: the label shows the base name and path keeps the absolute path to load
     * when it is clicked.
     */
    public class MyMenuItem extends JMenuItem {
	public String path;
	
	MyMenuItem(String file, String path) {
		super(file);
		this.path=path;
	}
    }
    
    
      
   
    /**
     * Rebuilds the submenu from two parallel lists with the same index, base names and absolute
     * paths, so the path list must be at least as long as the name list. For example, names
     * ["a.dap","b.dap"] with paths ["/x/a.dap","/y/b.dap"] give two entries, and clicking the
     * second logs "recentMenu 1" and loads "/y/b.dap".
     */
    public void setupRecent() {
	//rebuilds the recent menu using the lruFiles structure
	recentMenu.removeAll();
	for (int i=0;i<state.applicationSettings.lruFilesBaseName.size();i++){
                    String s = state.applicationSettings.lruFilesBaseName.get(i);
                    MyMenuItem item = new MyMenuItem (s, state.applicationSettings.lruFilesAbsPath.get(i));
                    final int fi=i;
                    item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                            state.eventoComponenteUtilizzato("recentMenu " + fi);
                              MainFrame.this.state.requestLoadProj(item.path);
			}
		    });
                    recentMenu.add(item);
                }
    }



    /**
     * Instance field initializers run before the constructor body, so both waiting dialogs exist
     * before any toolbar or menu is built.
     */
    final WaitingDialog wait = new WaitingDialog(this, Language.waitingMessage);

	/**
	 * Showing and hiding are both queued on the event thread with invokeLater, so calls from
	 * worker threads run in the order they were made.
	 */
	public void start_wait_loadVectors(){
		SwingUtilities.invokeLater(new Runnable () {   // shown and hidden on the event thread, in order
	public void run () {
		  wait.setVisible(true);
		}

		});
	}


	public void stop_wait_loadVectors(){
		SwingUtilities.invokeLater(new Runnable () { public void run () { wait.setVisible(false); } });
	}


final WaitingDialog waitImg = new WaitingDialog(this, Language.waitingMessageImg);

static {
    try {
        if(OS.isMacOSX()) {
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            Class universalMacBridgeClass = cl.loadClass("Quabenex.MacBridge");
            setDockIconBadgeMethod = universalMacBridgeClass.getMethod("setDockIconBadge", new Class[]{Integer.class});
        }
    } catch (Exception ex) {
        System.err.println("ClassLoader not loaded" + ex);
        ex.printStackTrace();
    }

}

    public void start_wait_loadImg(){

		SwingUtilities.invokeLater(new Runnable () {   // shown and hidden on the event thread, in order
        public void run () {
              waitImg.setVisible(true);
	}

	});
    }

    public void stop_wait_loadImg(){
		SwingUtilities.invokeLater(new Runnable () { public void run () { waitImg.setVisible(false); } });
    }

    /**
     * The only two values changeWindowSize accepts: growing by one step or shrinking by one step.
     */
    public static final int INCREMENT_SIZE = 1;
    public static final int DECREMENT_SIZE = -1;
    
    public GLCanvas getGLCanvas(){
        return panel.getCanvas();
    }
    
    /**
     * Sets each View checkbox from whether its dock frame is actually showing, skipping items
     * whose field is null. For any item that is set, a frame with the matching key must already
     * have been added to the docking manager.
     */
    public void updateMenuCheckBoxes() {
        // Update Menu checkboxes
        if(frame != null) {
            if(menuItemTool != null) {
                menuItemTool.setSelected(frame.getDockingManager().getFrame(DockableComponents.TOOLSFRAME.name()).isShowing());
            }

            if(menuItemProp != null) {
                menuItemProp.setSelected(frame.getDockingManager().getFrame(DockableComponents.PROPERTIESFRAME.name()).isShowing());
            }

            if(menuItemMask != null) {
                menuItemMask.setSelected(frame.getDockingManager().getFrame(DockableComponents.MASKTUNING.name()).isShowing());
            }

            if(menuItemVis != null) {
                menuItemVis.setSelected(frame.getDockingManager().getFrame(DockableComponents.VISUALIZATIONFRAME.name()).isShowing());
            }

            if(menuItemHis != null) {
                menuItemHis.setSelected(frame.getDockingManager().getFrame(DockableComponents.HISTORY.name()).isShowing());
            }

            if(menuItemNav != null) {
                menuItemNav.setSelected(frame.getDockingManager().getFrame(DockableComponents.NAVIGATOR.name()).isShowing());
            }

            if(menuItemNetManagerBandShaper != null) {
                menuItemNetManagerBandShaper.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_BANDSHAPER_ID.name()).isShowing());
            }

            if(menuItemNetManagerImagePreview != null) {
                menuItemNetManagerImagePreview.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_IMAGE_PREVIEW_ID.name()).isShowing());
            }

            if(menuItemNetManagerKiloPixelsStatus != null) {
                menuItemNetManagerKiloPixelsStatus.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_KILOPIXELSSTATUS_ID.name()).isShowing());
            }

            if(menuItemNetManagerLogin != null) {
                menuItemNetManagerLogin.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_LOGIN_ID.name()).isShowing());
            }

            if(menuItemNetManagerMessages != null) {
                menuItemNetManagerMessages.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_MESSAGES_ID.name()).isShowing());
            }

            if(menuItemNetManagerTaskManagement != null) {
                menuItemNetManagerTaskManagement.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_TASK_MANAGEMENT_ID.name()).isShowing());
            }

            if(menuItemNetManagerCollapsible != null) {
                menuItemNetManagerCollapsible.setSelected(frame.getDockingManager().getFrame(DockableComponents.NETMANAGER_COLLAPSE_ID.name()).isShowing());
            }
        }
    }
     public void barUnavailable() {
    }

    /**
     * Makes the tool and history frames unavailable, but not the navigator, and the "Properties"
     * bar too. It disables the four working toolbars, resets the properties bar and untick-syncs
     * the menus. The menu items used after the null check must already exist, so buildMenu must
     * have run.
     */
    public void hideWorkingFrames(){
        // Try to hide all working frames
	if(frame!=null) {
            frame.getDockingManager().setFrameUnavailable(DockableComponents.TOOLSFRAME.name());

            frame.getDockingManager().setFrameUnavailable(DockableComponents.HISTORY.name());

            frame.getDockableBarManager().setDockableBarUnavailable("Properties");

            zoomToolBar.setEnabled(false);
            undoToolBar.setEnabled(false);
            displayToolBar.setEnabled(false);
            transparencyToolBar.setEnabled(false);

            propertiesBar.setNull();

        }
        updateMenuCheckBoxes();
        menuItemTool.setEnabled(false);
        menuItemHis.setEnabled(false);


    }

    /**
     * Reverses hideWorkingFrames and also makes the navigator available. It refreshes the
     * properties bar for the current tool through updateTool, so state.currentTool must not be
     * null here.
     */
    public void showWorkingFrames(){

        // Try to show all working frames
        frame.getDockingManager().setFrameAvailable(DockableComponents.TOOLSFRAME.name());
        frame.getDockingManager().setFrameAvailable(DockableComponents.NAVIGATOR.name());
        frame.getDockingManager().setFrameAvailable(DockableComponents.HISTORY.name());

        zoomToolBar.setEnabled(true);
        undoToolBar.setEnabled(true);
        displayToolBar.setEnabled(true);
        transparencyToolBar.setEnabled(true);

        updateTool(state.currentTool,0,false,false);

        frame.getDockableBarManager().setDockableBarAvailable("Properties");

        updateMenuCheckBoxes();

        menuItemTool.setEnabled(true);
        menuItemHis.setEnabled(true);
        menuItemNav.setEnabled(true);
    }

  /**
   * Enables only navigation and tools, leaving history and the working toolbars as they are.
   */
  public void showImgWorkingFrames(){

      frame.getDockingManager().setFrameAvailable(DockableComponents.NAVIGATOR.name());
      frame.getDockingManager().setFrameAvailable(DockableComponents.TOOLSFRAME.name());

      updateMenuCheckBoxes();
        menuItemNav.setEnabled(true);
	menuItemTool.setEnabled(true);


    }

    public void exitQuabenex() {
        clearUp();

    }

    /**
     * Switches the export group and copy together, so they are always enabled or disabled as one.
     */
    public void set_save_img(boolean b){
		saveLayerMaskMenu.setEnabled(b);
		savePngMenu.setEnabled(b);
                saveEPSMenuItem.setEnabled(b);
                exportAsPSDMenuItem.setEnabled(b);
                exportAsPatchMenuItem.setEnabled(b);
		copyMenuItem.setEnabled(b);
    }

    /**
     * All three key methods hand the event unchanged to the main listener held in state.quabenex.
     */
    public void keyTyped(KeyEvent e) {
        state.quabenex.quabenexListener.keyTyped(e);
    }

    
    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    
    public void keyReleased(KeyEvent e) {
        state.quabenex.quabenexListener.keyReleased(e);
    }

	public void log(String s){
            panel.log(s);
	}

    /** A net manager dock frame, placed as the four working frames are. */
    private void addNetManagerFrame(DockableComponents id, String title, javax.swing.JComponent panel, int index) {
        DockableFrame dockFrame = new DockableFrame(id.name(), JideIconsFactory.getImageIcon("jide/dockableframe_blank.gif"));
        dockFrame.add(panel);
        dockFrame.getContext().setInitMode(1);
        dockFrame.getContext().setInitSide(4);
        dockFrame.getContext().setInitIndex(index);
        dockFrame.setInitIndex(index);
        dockFrame.setSlidingAutohide(false);
        dockFrame.setTitle(title);
        dockFrame.setTabTitle(title);
        dockFrame.setAvailableButtons(1);
        dockFrame.addDockableFrameListener(dockableFrameListener);
        frame.getDockingManager().addFrame(dockFrame);
        frame.getDockingManager().hideFrame(id.name());
    }

    /** The View menu item that shows/hides a net manager frame. */
    private JMenuItem netManagerMenuItem(JMenu menu, final DockableComponents id, String title, javax.swing.Icon icon, javax.swing.KeyStroke key) {
        JMenuItem item = new JCheckBoxMenuItem(title, icon);
        item.setAccelerator(key);
        item.addActionListener(new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                DockableFrame f = frame.getDockingManager().getFrame(id.name());
                if (f != null && !f.isShowing()) frame.getDockingManager().showFrame(id.name());
                else frame.getDockingManager().hideFrame(id.name());
            }
        });
        menu.add(item);
        return item;
    }

    /**
     * Both steps are guarded, so this is still safe to call after clearUp or before the
     * collapsible panel has been set.
     */
    public void showNetManagerLoginPanel() {
        if(frame != null) {
            frame.getDockingManager().showFrame(DockableComponents.NETMANAGER_COLLAPSE_ID.name());
        }
        if(netManagerCollapsiblePanel != null) {
            netManagerCollapsiblePanel.expandLoginForm();
        }
    }

    public void showNetManagerTaskManagementPanel() {
        frame.getDockingManager().showFrame(DockableComponents.NETMANAGER_COLLAPSE_ID.name());
        netManagerCollapsiblePanel.expandTaskManager();
    }

    public void showNetManagerImagePreviewFrame() {
        frame.getDockingManager().showFrame(DockableComponents.NETMANAGER_IMAGE_PREVIEW_ID.name());
    }

    public void showNetManagerKiloPixelsStatusPanel() {
        frame.getDockingManager().showFrame(DockableComponents.NETMANAGER_KILOPIXELSSTATUS_ID.name());
    }
    

    /**
     * The title becomes the base title, then " - ", then the path, followed by " *" only on
     * Windows while the project is dirty, for example "App 2.0 - /pics/cat.jpg *". Save-as and
     * close need an open project, and save additionally needs unsaved changes.
     */
    @Override
    public ProjectReturnValue loadImage(String imagePath) {
        titolo = titoloBase + " - " + imagePath;
        setTitle(titolo + (state.dirtyProject ? (OS.isWindows() ? " *" : "") : ""));
        setupRecent();
        showWorkingFrames();
        saveAsMenu.setEnabled(state.projectFileManager.isProject());
        saveMenu.setEnabled(state.dirtyProject && state.projectFileManager.isProject());
        closeMenu.setEnabled(state.projectFileManager.isProject());
        openImgMenu.setEnabled(true);
        return new ProjectReturnValue(0);
    }

    /**
     * Same as loadImage, except that opening images stays enabled only when a vector file is open.
     */
    @Override
    public ProjectReturnValue loadVectors(String vectorPath) {
        titolo = titoloBase + " - " + vectorPath;
        setTitle(titolo + (state.dirtyProject ? (OS.isWindows() ? " *" : "") : ""));
        setupRecent();
        showWorkingFrames();
        saveAsMenu.setEnabled(state.projectFileManager.isProject());
        saveMenu.setEnabled(state.dirtyProject && state.projectFileManager.isProject());
        closeMenu.setEnabled(state.projectFileManager.isProject());
        openImgMenu.setEnabled(state.projectFileManager.isVectorOpened());
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadImageAndVectors(String imagePath, String vectorPath) {
        titolo = titoloBase + " - " + imagePath;
        setTitle(titolo + (state.dirtyProject ? (OS.isWindows() ? " *" : "") : ""));
        setupRecent();
        showWorkingFrames();
        saveAsMenu.setEnabled(state.projectFileManager.isProject());
        saveMenu.setEnabled(state.dirtyProject && state.projectFileManager.isProject());
        closeMenu.setEnabled(state.projectFileManager.isProject());
        openImgMenu.setEnabled(true);
        return new ProjectReturnValue(0);
    }

    /**
     * A freshly loaded project is clean, so the title has no dirty marker. The macOS root-pane
     * modified flag is cleared as well.
     */
    @Override
    public ProjectReturnValue loadProject(String projectPath) {
        titolo = titoloBase + " - " + projectPath;
        setTitle(titolo);
        getRootPane().putClientProperty("Window.documentModified", Boolean.FALSE);
        setupRecent();
        showWorkingFrames();
        saveAsMenu.setEnabled(state.projectFileManager.isProject());
        saveMenu.setEnabled(state.dirtyProject && state.projectFileManager.isProject());
        closeMenu.setEnabled(state.projectFileManager.isProject());
        openImgMenu.setEnabled(true);
        return new ProjectReturnValue(0);
    }

    /**
     * Saving keeps the title and only refreshes the recent list, which may now hold the saved
     * project.
     */
    @Override
    public ProjectReturnValue saveProject() {
        setupRecent();
        return new ProjectReturnValue(0);
    }

    /**
     * The title switches to the new path, the modified flag is cleared and the recent list is
     * rebuilt.
     */
    @Override
    public ProjectReturnValue saveProjectAs(String projectPath) {
        titolo = titoloBase + " - " + projectPath;
        setTitle(titolo);
        getRootPane().putClientProperty("Window.documentModified", Boolean.FALSE);
        setupRecent();
        return new ProjectReturnValue(0);
    }

    /**
     * Returns the title to the base name and hides the working frames. The save items are enabled
     * only to the extent that the project manager still reports an open, dirty project.
     */
    @Override
    public ProjectReturnValue close() {
        titolo = titoloBase;
        setTitle(titolo);
        hideWorkingFrames();
        getRootPane().putClientProperty("Window.documentModified", Boolean.FALSE);
        saveAsMenu.setEnabled(state.projectFileManager.isProject());
        saveMenu.setEnabled(state.dirtyProject && state.projectFileManager.isProject());
        closeMenu.setEnabled(state.projectFileManager.isProject());
        openImgMenu.setEnabled(true);
        return new ProjectReturnValue(0);
    }

    @Override
    public void sendImage(ExtendedFile file) { }

    /**
     * When an image is queued without a login, the login form is opened so the user can
     * authenticate.
     */
    @Override
    public void enqueuedImageWithAuthenticationStatus(ExtendedFile file, boolean isAuthenticated) {
        if(!isAuthenticated) {
            showNetManagerLoginPanel();
        }
    }

    @Override
    public void revokeSendImage(ExtendedFile file) { }

    @Override
    public void revokeAllSendImages() { }

    public void savePng() { }

    public void saveLayerMask() { }

    @Override
    public void requireEnqueuedImages() { }

    @Override
    public void enqueuedImages(LinkedList<ExtendedFile> files) { }
    /**
     * The save item follows the flag passed in, while the title marker is recomputed from
     * state.dirtyProject, again only on Windows.
     */
    @Override
    public void updateDirtyProject(boolean d) {
        saveMenu.setEnabled(d);
        setTitle(titolo + (state.dirtyProject ? (OS.isWindows() ? " *" : "") : ""));
    }

// Params Listener METHODS
    public void updateEpsPrecision(double epsPrecision) {
    }

	public void updateEpsPrecisionCompleted() {
    }

    public void updateZoom(double z){
    }

    public void updatePan(double xval, double yval) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean p) {
    }
    public void updateBrush(float b){
    }

    public void updateShowVectors(){
    }
    public void updateAlphaVectors(float a){
    }

    public void updateShowBlendMode(int s, boolean forceRecomputation){
    }
  
    public void updateAlpha() {
    }

    public void updateSelection(boolean alternateSelection) {

    }

    public void updateGaussContractExpand(float gaussViewStdDev, float contractExpand){
    }
    
    /**
     * The checks are not exclusive, so a later match overrides an earlier one. For example the
     * Bezier tool first selects the Bezier layout, and if currentQuabenexMode is 4, setMark then
     * replaces it. newTool must not be null, since equals is called on it.
     */
    public void updateTool(AbstractTool newTool, int internalStatus, boolean storeInHistory, boolean generatedByHistoryChange) {
        // switches the properties bar to the layout of the new tool
        if (newTool.equals(state.panTool)) {
            propertiesBar.setZoom();
        }
        if( (newTool.equals(state.trueEdgeTool))||(newTool.equals(state.localTool))){
            propertiesBar.setSel();
        }
        if(newTool.equals(state.bezierTool)){
            propertiesBar.setBezier();
        }
         if(newTool.equals(state.editBezierTool)){
            propertiesBar.setEdit();
        }
        if(newTool.equals(state.pathTool)){
            propertiesBar.setEps();
        }
        if(state.currentQuabenexMode==4){
            propertiesBar.setMark();
        }


    }

    /**
     * Applies the same tool-to-layout mapping as updateTool, but reads the tool and the mode from
     * state rather than from its argument.
     */
    public void updateWorkMode(int newMode) {
        barUnavailable();
        if (state.currentTool.equals(state.panTool)) {
            propertiesBar.setZoom();
        }
        if( (state.currentTool.equals(state.trueEdgeTool))||(state.currentTool.equals(state.localTool))){
            propertiesBar.setSel();
        }
        if(state.currentTool.equals(state.bezierTool)){
            propertiesBar.setBezier();
        }
        if(state.currentTool.equals(state.editBezierTool)){
            propertiesBar.setEdit();
        }
        if(state.currentTool.equals(state.pathTool)){
            propertiesBar.setEps();
        }
        if(state.currentQuabenexMode==4){
            propertiesBar.setMark();
        }
    }

    public void toggleCombinationOperator(int c){

    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateMultiresolution(int resolution) {
    }

    public void updateSmoothEnabled(boolean b) {
    }

    public void updateSmoothValue(double v) {
    }

    /**
     * Treats any non-null notification as a path and saves the project there through
     * saveProjectAs; a null notification is ignored.
     */
    public void update(Observable arg0, Object obj) {
        if(obj==null){
            return;
        }
        state.saveProjectAs(obj.toString());
    }

    /**
     * Grows or shrinks the window by 10% of its current size.
     * 
     * @param operation One of {+1,-1}
     */
    public void changeWindowSize(final int operation) {
        // Any value other than +1 or -1 is rejected before the window size is touched.
        if(operation!=INCREMENT_SIZE&&operation!=DECREMENT_SIZE) {
            throw new IllegalArgumentException("n must be +1 or -1");
        }
        Dimension oldD=this.getSize();
        // Each side changes by 10% of its current size, truncated to int. For example, 1000x800
        // grows to 1100x880 and shrinks to 900x720, and a width of 1005 grows by 100, not 100.5.
        // Steps are not symmetric: 1000 grown to 1100 and then shrunk goes to 990.
        Dimension newD=new Dimension(oldD.width+operation*((int)(oldD.width*0.1)),oldD.height+operation*((int)(oldD.height*0.1)));
        this.setSize(newD);
        this.repaint();
    }
}
