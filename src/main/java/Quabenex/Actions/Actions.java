/*
 * Wires the application's keyboard shortcuts and logs what the user does with its Swing controls.
 * setLogClickTo walks a component tree and attaches listeners that report clicks, focus changes,
 * slider releases and Enter presses to the shared State. setCommonActionsTo binds each shortcut
 * keystroke to a named Action through the component's window-wide InputMap and ActionMap. Each
 * Action field logs its own name through State.eventoTastoPremuto and then hands the work to
 * Loader.mainFrame, Loader.tool, State or another shared object. Many actions first check whether
 * a text component owns keyboard focus and do nothing if it does.
 */
package Quabenex.Actions;

import Quabenex.Loader;
import Quabenex.State;
import Quabenex.SwingControls.MainFrame;

import lanraRo.OS;
import lanraRo.ShortcutsConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public class Actions 
{
	/**
	 * Recursively visits component and every descendant, attaching logging listeners to named
	 * components whose runtime class is exactly one of the listed Swing types. Calling it twice on
	 * the same tree adds a second set of listeners, so each event would be logged twice.
	 */
	public static void setLogClickTo(final Component component)
	{
		// A null root prints a warning and attaches nothing; recursive calls never pass null,
		// because they only pass entries from a child array.
		if (component == null)
		{
			System.out.println("Warning: empty hierarchy");
			return;
		}
		
		// Only components with a non-null name get listeners, and the name is built into every log
		// message; unnamed components are still descended into below.
		final String compName = component.getName();
		
		if (compName != null)
		{
			// The check compares the exact runtime class name, so a subclass of JMenu, JButton or
			// any other listed type gets no listener here.
			if (component.getClass().getName().equals("javax.swing.JMenu"))
				((JMenu) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						state.eventoComponenteUtilizzato("(JMenu) "+compName+" clicked");
					}
				});
			
			if (component.getClass().getName().equals("javax.swing.JCheckBoxMenuItem"))
				((JCheckBoxMenuItem) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						state.eventoComponenteUtilizzato("(JCheckBoxMenuItem) "+compName+" clicked");
					}
				});
			
			if (component.getClass().getName().equals("javax.swing.JMenuItem"))
				((JMenuItem) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						state.eventoComponenteUtilizzato("(JMenuItem) "+compName+" clicked");
					}
				});
			
			if (component.getClass().getName().equals("javax.swing.MyMenuItem"))
				((MainFrame.MyMenuItem) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						System.out.println("(JMenuItem) "+compName+" clicked");
						state.eventoComponenteUtilizzato("(JMenuItem) "+compName+" clicked");
					}
				});
	
			if (component.getClass().getName().equals("javax.swing.JToggleButton"))
				((JToggleButton) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
				    	state.eventoComponenteUtilizzato("(JToggleButton) "+compName+" clicked");
					}
				});
			
			if (component.getClass().getName().equals("javax.swing.JButton"))
				((JButton) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
				    	state.eventoComponenteUtilizzato("(JButton) "+compName+" clicked");
					}
				});
	
			if (component.getClass().getName().equals("javax.swing.JRadioButton"))
				((JRadioButton) component).addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
				    	state.eventoComponenteUtilizzato("(JRadioButton) "+compName+" clicked");
					}
				});
			
	      
			// A slider gets two listeners: this one logs focus gained and lost, and the change
			// listener below logs when a value is settled.
			if (component.getClass().getName().equals("javax.swing.JSlider"))
				((JSlider) component).addFocusListener(new FocusListener() 
				{
					public void focusGained(FocusEvent arg0) 
					{
						state.eventoComponenteUtilizzato("(JSlider) "+compName+" Focus gained");
					}
	
	                public void focusLost(FocusEvent arg0) 
	                {
	                	state.eventoComponenteUtilizzato("(JSlider) "+compName+" Focus lost");
	                }
				});
			
			if (component.getClass().getName().equals("javax.swing.JSlider"))
				((JSlider) component).addChangeListener(new ChangeListener()
				{		
					public void stateChanged(ChangeEvent arg0) 
					{
						JSlider source = (JSlider) arg0.getSource();
						// While the user drags, getValueIsAdjusting is true, so a drag is logged
						// once, when the knob is released, not once per intermediate value.
						if (!source.getValueIsAdjusting())
							state.eventoComponenteUtilizzato("(JSlider) "+compName+" End of change");
					}
				});
			
			
			// A text field also gets two listeners: focus gained and lost are logged here, and the
			// key listener below logs only Enter.
			if (component.getClass().getName().equals("javax.swing.JTextField"))
				((JTextField) component).addFocusListener(new FocusListener() 
				{
					public void focusGained(FocusEvent arg0) 
					{
						state.eventoComponenteUtilizzato("(JTextField) "+compName+" Focus gained");
					}
	
	                public void focusLost(FocusEvent arg0) 
	                {
	                	state.eventoComponenteUtilizzato("(JTextField) "+compName+" Focus lost");
	                }
				});
			
			if (component.getClass().getName().equals("javax.swing.JTextField"))
				((JTextField) component).addKeyListener(new KeyListener() 
				{
	
					public void keyTyped(KeyEvent arg0) { }
					
					public void keyPressed(KeyEvent arg0) 
					{
						// Only the Enter key in keyPressed is logged; typed characters and key
						// releases are ignored, so typing text produces no log entries.
						if (arg0.getKeyCode() == KeyEvent.VK_ENTER)
							state.eventoComponenteUtilizzato("(JTextField) "+compName+" Pressed enter");
					}

					public void keyReleased(KeyEvent arg0) { }
	
				});
		}
		
		// A JMenu keeps its items in its popup menu, so getMenuComponents is used to reach them;
		// any other component is cast to Container, which assumes the root passed in is a
		// Container.
		Component[] comps;
		if (component.getClass().getName().equals("javax.swing.JMenu"))
			comps = ((JMenu) component).getMenuComponents();
		else
			comps = ((Container) component).getComponents();
		
		// Each child that is a Container is visited, so listeners reach components nested at any
		// depth, such as buttons inside panels inside the frame.
		for (Component c : comps)
			if (c instanceof Container)
				setLogClickTo((Container) c);
	}
	
	

	/**
	 * Installs the application's standard shortcuts on component by building three parallel arrays
	 * and passing them to setActionsToComponent.
	 */
	public static void setCommonActionsTo(final JComponent component)
	{
		// A null component returns silently here, unlike setLogClickTo, which prints a warning.
		if (component == null)
			return;
		
		// Entry i of this array, of keyStrokes and of names together form one binding, so
		// inserting or removing an action means editing all three arrays at the same position.
		Action [] actions = new Action []{
				OPEN_IMAGE_ACTION,
				OPEN_PROJECT_ACTION,
				OPEN_TRUEEDGE_ACTION,
				SAVE_PROJECT_ACTION,
				SAVE_PROJECT_AS_ACTION,				
				CLOSE_PROJECT_ACTION,
				SAVE_AS_PNG_ACTION,
				SAVE_EPS_ACTION,
				SAVE_PSD_ACTION,
				SAVE_Patch_ACTION,
				EXIT_FROM_MENU_ACTION,
				UNDO_ACTION,
				REDO_ACTION,
				UP_ACTION,
				DOWN_ACTION,
				LEFT_ACTION,
				RIGHT_ACTION,
				RESET_ACTION,
				SHOW_CURRENT_SELECTION_ACTION,
				SHOW_REAL_EDGES_ACTION,
				ZOOM_IN_ACTION,
				ZOOM_OUT_ACTION,				
				EDIT_MODE_ACTION,
				PATH_ACTION,
				ZOOM_MODE_ACTION,
				SELECTION_MODE_ACTION,
				BEZIER_TOOL_ACTION,
				TRUEEDGE_SP_MODE_ACTION,
				TRUEEDGE_NEW_SELECTION_MODE_ACTION,
				VIEW_MODE_ACTION,
				INVERT_SELECTION_ACTION,
				REQUIRE_VECTORS_ACTION,
				SHOW_NAVIGATOR,
				SHOW_TOOLS_ACTION,
				HISTORY_ACTION,
				TASK_MANAGER_ACTION,
				SELECT_ALL_ACTION,
				SEND_IMAGE_ACTION,
				SMOOTH_UP_ACTION,
				SMOOTH_DOWN_ACTION,
				SMOOTH_ENABLED_ACTION,
				COPY_ACTION,
				FIT_TO_WINDOW_ACTION,
				INCREMENT_WINDOW_SIZE_ACTION,
				DECREMENT_WINDOW_SIZE_ACTION,
				CLOSE_WINDOW_ACTION,
				MINIMIZE_WINDOW_ACTION,
				NETMANAGER_ACTION,
				SHOW_SETTINGS_ACTION,
				INCREMENT_MULTIRESOLUTION,
				DECREMENT_MULTIRESOLUTION,
				SHOW_LICENSE_ACTION
		};
		
		// Keystrokes come from ShortcutsConstants in the same order as the actions above;
		// SHOW_SETTINGS_ACTION, for example, is paired with OPEN_PREFERENCES_ON_WINDOWS.
		KeyStroke [] keyStrokes = new KeyStroke []{
				ShortcutsConstants.OPEN_IMAGE,
				ShortcutsConstants.OPEN_PROJECT,
				ShortcutsConstants.OPEN_TRUE_EDGE,
				ShortcutsConstants.SAVE_PROJECT,
				ShortcutsConstants.SAVE_PROJECT_AS,				
				ShortcutsConstants.CLOSE_PROJECT,
				ShortcutsConstants.SAVE_AS_PNG,
				ShortcutsConstants.SAVE_EPS,
				ShortcutsConstants.SAVE_PSD,
				ShortcutsConstants.SAVE_PATCH,
				ShortcutsConstants.EXIT,
				ShortcutsConstants.UNDO_SC,
				ShortcutsConstants.REDO_SC,
				ShortcutsConstants.UP_ARROW,
				ShortcutsConstants.DOWN_ARROW,
				ShortcutsConstants.LEFT_ARROW,
				ShortcutsConstants.RIGHT_ARROW,
				ShortcutsConstants.RESET,
				ShortcutsConstants.SHOW_CURRENT_SELECTION,
				ShortcutsConstants.SHOW_VECTOR,
				ShortcutsConstants.ZOOM_IN,
				ShortcutsConstants.ZOOM_OUT,				
				ShortcutsConstants.EDIT_MODE,
				ShortcutsConstants.PATH,
				ShortcutsConstants.ZOOM_MODE,
				ShortcutsConstants.SELECTION_MODE,
				ShortcutsConstants.BEZIER_TOOL,
				ShortcutsConstants.TRUEEDGE_SP_MODE,
				ShortcutsConstants.TRUEEDGE_NEW_SELECTION_MODE,
				ShortcutsConstants.VIEW_MODE,
				ShortcutsConstants.INVERT_SELECTION,
				ShortcutsConstants.REQUIRE_VECTORS,
				ShortcutsConstants.SHOW_NAVIGATOR,
				ShortcutsConstants.SHOW_TOOLS,
				ShortcutsConstants.HISTORY,
				ShortcutsConstants.TASK_MANAGER,
				ShortcutsConstants.SELECT_ALL,
				ShortcutsConstants.SEND_IMAGE,
				ShortcutsConstants.SMOOTH_UP,
				ShortcutsConstants.SMOOTH_DOWN,
				ShortcutsConstants.SMOOTH_ENABLED,
				ShortcutsConstants.COPY,
				ShortcutsConstants.FIT_TO_WINDOW,
				ShortcutsConstants.INCREMENT_WINDOW_SIZE,
				ShortcutsConstants.DECREMENT_WINDOW_SIZE,
				ShortcutsConstants.CLOSE_WINDOW,
				ShortcutsConstants.MINIMIZE_WINDOW,
				ShortcutsConstants.NET_MANAGER,
				ShortcutsConstants.OPEN_PREFERENCES_ON_WINDOWS,
				ShortcutsConstants.INCREMENT_MULTIRESOLUTION,
				ShortcutsConstants.DECREMENT_MULTIRESOLUTION,
				ShortcutsConstants.OPEN_LICENSE

		};
		
		// These strings are the keys that link the InputMap entry to the ActionMap entry; they
		// must be unique, or a later binding replaces an earlier action under the same key.
		String [] names = new String []{
				"open_image",
				"open_project",
				"open_true_edge",
				"save_project",
				"save_project_as",				
				"close_project",
				"save_as_png",
				"save_eps",
				"save_psd",
				"save_patch",
				"exit",
				"undo",
				"redo",
				"up",
				"down",
				"left",
				"right",
				"reset",
				"show_selection",
				"show_vector",
				"zoom_in",
				"zoom_out",				
				"edit_mode",
				"path",
				"zoom_mode",
				"selection_mode",
				"bezier_tool",
				"true_edge_sp",
				"true_edge_new_sel",
				"view",
				"invert_selection",
				"require_vectors",
				"show_navigator",
				"show_tools",
				"history",
				"task_manager",
				"select_all",
				"send_image",
				"smooth_up",
				"smooth_down",
				"smooth_enabled",
				"copy",
				"fit_to_window",
				"increment_size",
				"decrement_size",
				"close_window",
				"minimize_window",
				"net_manager",
				"preferences_window",
				"increment_multiresolution",
				"decrement_multiresolution",
				"license"
		};
		
		setActionsToComponent(component, actions, keyStrokes, names);
	}
	

	/**
	 * Binds each keystroke to its action through a shared name, using index i across all three
	 * arrays.
	 */
	public final static void setActionsToComponent(
			JComponent component,
			Action[] actions,
			KeyStroke[] keyStrokes, 
			String[] names) 
	{
		// WHEN_IN_FOCUSED_WINDOW makes a binding fire whenever any component in component's window
		// has focus, not only when component itself is focused.
		InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = component.getActionMap();
	
		// The loop runs to actions.length, so keyStrokes and names must each have at least as many
		// entries, otherwise an ArrayIndexOutOfBoundsException is thrown; if two entries share a
		// keystroke, the later one wins in the InputMap.
		for (int i=0; i<actions.length; i++)
		{
			inputMap.put(keyStrokes[i], names[i]);
			actionMap.put(names[i], actions[i]);
		}
	}
	
	

	/**
	 * Single-binding form of setActionsToComponent, with the same window-wide InputMap, for adding
	 * one shortcut to a component.
	 */
	public final static void setActionToComponent(
			JComponent component,
			Action action,
			KeyStroke keyStroke, 
			String name) 
	{
		InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = component.getActionMap();
	
		// The name links the two maps: the InputMap turns the keystroke into the name, and the
		// ActionMap turns the name into the action.
		inputMap.put(keyStroke, name);
		actionMap.put(name, action);
	}

	

	// open image
	public static final Action OPEN_IMAGE_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Logs the action's name before delegating; most actions below follow this
			// log-then-delegate order.
			state.eventoTastoPremuto("OPEN_IMAGE_ACTION");
			
			Loader.mainFrame.openImageFromAction();
		}
	};
	
	// open true edge
	public static final Action OPEN_TRUEEDGE_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("OPEN_TRUEEDGE_ACTION");
			
			Loader.mainFrame.openTrueEdgeFromAction();
		}
	};
	
	// open project
	public static final Action OPEN_PROJECT_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("OPEN_PROJECT_ACTION");
			
			Loader.mainFrame.openProjectFromAction();
		}
	};
	
	
	

	// save project
	public static final Action SAVE_PROJECT_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SAVE_PROJECT_ACTION");
			
			Loader.mainFrame.saveProjectFromAction();
		}
	}; 

	// save project as
	public static final Action SAVE_PROJECT_AS_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SAVE_PROJECT_AS_ACTION");
			
			Loader.mainFrame.saveProjectAsFromAction();
		}
	};
	
	// close project
	public static final Action CLOSE_PROJECT_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("CLOSE_PROJECT_ACTION");
			
			Loader.mainFrame.closeProjectFromAction();
		}
	};
	
	
	
	// save as png
	public static final Action SAVE_AS_PNG_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SAVE_AS_PNG_ACTION");
			
			Loader.mainFrame.saveAsPngFromAction();
		}
	};
	
	// save as eps
	public static final Action SAVE_EPS_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SAVE_EPS_ACTION");
			
			Loader.mainFrame.saveEPSFromAction();
		}
	};
	
	// save as psd
	public static final Action SAVE_PSD_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SAVE_PSD_ACTION");
			
			Loader.mainFrame.savePSDFromAction();
		}
	};
	
	// save as patch
	public static final Action SAVE_Patch_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SAVE_Patch_ACTION");
			
			Loader.mainFrame.savePatchFromAction();
		}
	};	
			
	
	

	// exit 
	public static final Action EXIT_FROM_MENU_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Exit is handled only when the platform is not macOS; on macOS this action neither
			// logs nor exits.
			if (!OS.isMacOSX())
			{
				state.eventoTastoPremuto("EXIT_FROM_MENU_ACTION");
				
				state.exitQuabenex();
			}
			
		}	
	};
	
	
	

	// undo
	public static final Action UNDO_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// When a text component owns focus the shortcut is ignored, so keys such as the undo
			// combination go to the text field instead of the image history; the actions below
			// with the same check behave alike.
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("UNDO_ACTION");
			
			// Undo is delegated to State.lastUndo; redo below goes to State.updateRedo.
			state.lastUndo();
		}	
	};
	
	
	
	
	// redo
	public static final Action REDO_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("REDO_ACTION");
			
			state.updateRedo();
		}	
	};
	
	
	

	// up
	public static final Action UP_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("UP_ACTION");
			
			double y;
			// Pan step is 12% of displx scaled by zoom, for example 0.12 × 1000 × 1.0 = 120; a
			// negative product is replaced by a step of 1.
			y = 0.12 * State.displx * State.zoom;
			if (y < 0) y = 1;
			
			// On macOS the direction is flipped, and invertArrows flips it again, so macOS with
			// invertArrows pans the same way as other systems without it.
			if (OS.isMacOSX())
				y = -y;
			
			if (State.applicationSettings.invertArrows) y = -y;
			
			// Both x arguments are posx1, so only the y coordinate changes, from posy1 to posy1
			// plus the truncated step, over panMillis.
			State.quabenex.timedEvents.addPan(State.posx1, State.posx1 , State.posy1, State.posy1 + (int) y, State.applicationSettings.panMillis);
			
			
		}	
	};
	
	// down
	public static final Action DOWN_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("DOWN_ACTION");
			
			double y;
			y = 0.12 * State.displx * State.zoom;
			if (y < 0) y = 1;
			
			if (OS.isMacOSX()) 
				y = -y;
			
			if (State.applicationSettings.invertArrows) y = -y;
			
			// Same step as UP_ACTION but subtracted, so under the same platform and invertArrows
			// flags DOWN pans the opposite way to UP.
			State.quabenex.timedEvents.addPan(State.posx1, State.posx1 , State.posy1, State.posy1 - (int) y, State.applicationSettings.panMillis);
		}	
	};

	
	

	// right
	public static final Action RIGHT_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("RIGHT_ACTION");
			
			double x;
			// Horizontal step uses displx as well, the same 0.12 × displx × zoom formula as the
			// vertical keys, with the same macOS and invertArrows sign flips.
			x = 0.12 * State.displx * State.zoom;
			if (x < 0) x = 1;
			
			if (OS.isMacOSX())
				x = -x;
			
			if (State.applicationSettings.invertArrows) x = -x;
			
			// Only the x pair differs here, from posx1 to posx1 plus the step; LEFT_ACTION below
			// subtracts it instead.
			State.quabenex.timedEvents.addPan(State.posx1, State.posx1 + (int) x , State.posy1, State.posy1, State.applicationSettings.panMillis);
		}	
	};
	
	
	
	
	// left
	public static final Action LEFT_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("LEFT_ACTION");
			
			double x;
			x = 0.12 * State.displx * State.zoom;
			if (x < 0) x = 1;
			
			if (OS.isMacOSX())
				x = -x;
			
			if (State.applicationSettings.invertArrows) x = -x;
			
			State.quabenex.timedEvents.addPan(State.posx1, State.posx1 - (int) x , State.posy1, State.posy1, State.applicationSettings.panMillis);
		}	
	};

	
	

	// reset
	public static final Action RESET_ACTION  = new AbstractAction() 
	{

		public void actionPerformed(ActionEvent arg0) 
		{

			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("RESET_ACTION");
			
			state.updateReset();

		}
		
	};

	
	

	
	// show current selection
	public static final Action SHOW_CURRENT_SELECTION_ACTION  = new AbstractAction() 
	{

		public void actionPerformed(ActionEvent arg0) 
		{
			
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("SHOW_CURRENT_SELECTION_ACTION");
			
			// Passes the negation of the current showSelection flag, so each press toggles whether
			// the selection is shown.
			state.updateSelection(!State.showSelection);
			
		}
		
	};
	
	
	


	// show vectors
	public static final Action SHOW_REAL_EDGES_ACTION  = new AbstractAction() 
	{

		public void actionPerformed(ActionEvent arg0) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("SHOW_REAL_EDGES_ACTION");
			
			state.updateShowVectors();
		}
		
	};
	
	

	

	// zoom in
	public static final Action ZOOM_IN_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("ZOOM_IN_ACTION");
			
			// The argument to zoomFromShortcut chooses the direction: 0 here for zoom in, 1 in
			// ZOOM_OUT_ACTION.
			State.panTool.zoomFromShortcut(0);
			
		}

	};
	
	
	

	// zoom out
	public static final Action ZOOM_OUT_ACTION  = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("ZOOM_OUT_ACTION");
			
			State.panTool.zoomFromShortcut(1);
		}
	};
	
	

	// edit mode
	public static final Action EDIT_MODE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("EDIT_MODE_ACTION");
			
			// Tool-mode shortcuts each switch Loader.tool to one tool; after this one come path,
			// zoom, selection and Bezier.
			Loader.tool.switchToEditTool();
		}
		
	};
	
	
	 
	// path
	public static final Action PATH_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("PATH_ACTION");
			
			Loader.tool.switchToPathTool();		
		}
	};
	

	
	
	// ZOOM MODE
	public static final Action ZOOM_MODE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("ZOOM_MODE_ACTION");
			
			Loader.tool.switchToZoomTool();		
		}
	};
	
	// SELECTION MODE
	public static final Action SELECTION_MODE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("SELECTION_MODE_ACTION");
			
			Loader.tool.switchToSelectionTool();			
		}
	};

	// BEZIER TOOL
	public static final Action BEZIER_TOOL_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("BEZIER_TOOL_ACTION");
			
			Loader.tool.switchToBezierTool();			
		}
	};
	
	
	
	// TRUE EDGE SHORTEST PATH MODE
	public static final Action 	TRUEEDGE_SP_MODE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("TRUEEDGE_SP_MODE_ACTION");
			
			// Passes true only when button_cost_shortestp equals 1; any other value, including 0,
			// passes false.
			if (State.button_cost_shortestp==1)
				state.updatePrecise(true);
			else
				state.updatePrecise(false);
			
			
		}
	};
	
	
	

	// TRUE EDGE NEW SELECTION MODE
	public static final Action TRUEEDGE_NEW_SELECTION_MODE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("TRUEEDGE_NEW_SELECTION_MODE_ACTION");
			
			// Toggles the current layer's combinationAreaOperator: 0 becomes 1 and any other value
			// becomes 0; redisplay then repaints to show the change.
			if (State.layers.getCurrentLayer().history().combinationAreaOperator == 0)
				state.toggleCombinationOperator(1);
			else
				state.toggleCombinationOperator(0);
			
			Loader.quabenex.redisplay();
			
		}
	};
	
	
	
	

	// view
	public static final Action VIEW_MODE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("VIEW_MODE_ACTION");
			
			// Steps transparencyMode through 0 to 5 and wraps around, for example 5 becomes
			// (5+1)%6 = 0.
			state.updateShowBlendMode(
					(State.transparencyMode+1)%6, false);
		}
	};
	
	
	


	// invert selection
	public static final Action INVERT_SELECTION_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("INVERT_SELECTION_ACTION");
			
			// Inversion is delegated to Loader.maskTuning, not to the main frame.
			Loader.maskTuning.invertSelectionFromAction();
		}
		
	};
	
	
	
	
	// require vectors (does nothing)
	@SuppressWarnings("unused")
	public static final Action REQUIRE_VECTORS_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			
		}
		
	};
	
	
	
	// navigator
	public final static Action SHOW_NAVIGATOR = new AbstractAction() 
	{
		// Unlike the editing shortcuts, the panel actions from here on have no text-focus check,
		// so they also fire while a text field has focus.
		public void actionPerformed(ActionEvent arg0) 
		{
			state.eventoTastoPremuto("SHOW_NAVIGATOR");
			
			Loader.mainFrame.showNavigatorClicked();
		}
	};
	

	
	
	
	// show tools
	public static final Action SHOW_TOOLS_ACTION = new AbstractAction()
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			state.eventoTastoPremuto("SHOW_TOOLS_ACTION");
			
			Loader.mainFrame.showToolsClicked();
		}	
	};
	
	
	
	// show properties
	@SuppressWarnings("unused")
	public static final Action SHOW_PROPERTIES_ACTION = new AbstractAction()
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			// This action is not in setCommonActionsTo's list, so no shortcut is bound to it
			// there.
			state.eventoTastoPremuto("SHOW_PROPERTIES_ACTION");
			
			Loader.mainFrame.showPropertiesClicked();
		}
		
	};
	
	
	
	
	// view menu, visualization
	public static final Action VISUALIZATION_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// This action has the text-focus check but is not bound to a key in
			// setCommonActionsTo.
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent )
				return;
			
			state.eventoTastoPremuto("VISUALIZATION_ACTION");
			
			Loader.mainFrame.visualizationClicked();
		}

	};
	
	
	
	
	
	
	// alpha layer
	@SuppressWarnings("unused")
	public static final Action ALPHA_LAYER_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("ALPHA_LAYER_ACTION");
			
			Loader.mainFrame.alphaLayerClicked();
		}
		
	};
	
	
	
	

	// history
	public final static Action HISTORY_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{	
			state.eventoTastoPremuto("HISTORY_ACTION");
			
			Loader.mainFrame.showHistoryClicked();
		}
	};
	
	
	
	// server messages
	@SuppressWarnings("unused")
	public final static Action SERVER_MESSAGES_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0)
		{
			
		}
	};	

	
	
	
	// netmanager
	@SuppressWarnings("unused")
	public final static Action NETMANAGER_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			
		}
	};
	
	
	
	
	// task manager
	@SuppressWarnings("unused")
	public final static Action TASK_MANAGER_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			
		}
	};
	

	// preview
	@SuppressWarnings("unused")
	public static final Action PREVIEW_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e)
		{
			
		}

	};

	
	
	
	// band shaper
	@SuppressWarnings("unused")
	public static final Action BAND_SHAPER_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			
		}

	};
	
	
	
	
	// megapixels status
	@SuppressWarnings("unused")
	public static final Action MEGAPIXELS_STATUS_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e)
		{
			
		}
	};


	// login window
	@SuppressWarnings("unused")
	public static final Action LOGIN_WINDOW_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e)
		{
			
		}
	};
	
	
	@SuppressWarnings("unused")
	public static final Action SELECT_ALL_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		 {
			
		 }
	};
	
	@SuppressWarnings("unused")
	public static final Action SEND_IMAGE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
		}
	};


	public static final Action SMOOTH_UP_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// The smoothing actions log through the static state field but call the slider methods
			// through Loader.state.
			state.eventoTastoPremuto("SMOOTH_UP_ACTION");
			
			Loader.state.incrementSmoothSlider();
		}
	};

	public static final Action SMOOTH_DOWN_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SMOOTH_DOWN_ACTION");
			
			Loader.state.decrementSmoothSlider();
		}
	};

	public static final Action SMOOTH_ENABLED_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("SMOOTH_ENABLED_ACTION");
			
			Loader.state.setSmoothEnabledFromAction();
		}
	};
	
	
	
	
	public static final Action COPY_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			state.eventoTastoPremuto("COPY_ACTION");
			
			// Copy has no text-focus check, so its shortcut goes to copyClicked even while a text
			// field has focus.
			Loader.mainFrame.copyClicked();
		}
	};
	
	

	
	
	public static final Action FIT_TO_WINDOW_ACTION = new AbstractAction()
	{
		public void actionPerformed(ActionEvent arg0)
		{
			state.eventoTastoPremuto("FIT_TO_WINDOW_ACTION");
			
			// Fit to window is delegated to Loader.panzoom rather than to the main frame.
			Loader.panzoom.fitToWindowFromAction();
		}	
	};

	
	

	
	
	public static final Action INCREMENT_WINDOW_SIZE_ACTION = new AbstractAction()
	{
		public void actionPerformed(ActionEvent arg0)
		{
			state.eventoTastoPremuto("INCREMENT_WINDOW_SIZE_ACTION");
			
			// The argument gives the direction of the size change: +1 here and -1 in
			// DECREMENT_WINDOW_SIZE_ACTION.
			Loader.mainFrame.changeWindowSize(1);
		}	
	};

	
	

	
	
	public static final Action DECREMENT_WINDOW_SIZE_ACTION = new AbstractAction()
	{
		public void actionPerformed(ActionEvent arg0)
		{
			state.eventoTastoPremuto("DECREMENT_WINDOW_SIZE_ACTION");
			
			Loader.mainFrame.changeWindowSize(-1);
		}	
	};
	
	
	
	
	
	public static final Action CLOSE_WINDOW_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			// Close and minimize act only on macOS and, like exit, log only inside the platform
			// branch.
			if (OS.isMacOSX())
			{
				state.eventoTastoPremuto("CLOSE_WINDOW_ACTION");
				// Closing only hides the main frame; it is not disposed, and the application keeps
				// running.
				Loader.mainFrame.setVisible(false);
			}
		}
	};
	
	
	
	
	

	public static final Action MINIMIZE_WINDOW_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			if (OS.isMacOSX())
			{
				state.eventoTastoPremuto("MINIMIZE_WINDOW_ACTION");
				// Minimizing sets the frame's extended state to ICONIFIED.
				Loader.mainFrame.setExtendedState(JFrame.ICONIFIED);
			}
		}
	};
	
	
	
	
	
	
	
	
	public static final Action SHOW_SETTINGS_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			// This action opens the preferences window first and logs afterwards, the reverse of
			// the usual order; SHOW_LICENSE_ACTION does the same.
			Loader.mainFrame.openPreferencesWindowFromAction();
			
			state.eventoTastoPremuto("SHOW_SETTINGS_ACTION");
		}
	};
	
	
	
	
	
	
	public static final Action SHOW_LICENSE_ACTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent arg0) 
		{
			Loader.mainFrame.openLicenseWindowFromAction();
			
			state.eventoTastoPremuto("SHOW_LICENSE_ACTION");
		}
	};
	
	
	
	
	public static final Action INCREMENT_MULTIRESOLUTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e)
		{
			
		}
	};
	
	
	
	
	 
	
	public static final Action DECREMENT_MULTIRESOLUTION = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e)
		{
				
		}
	};
	
	
	
	/**
	 * Shared State instance used by every action and logging listener; it is read only inside
	 * handler bodies, which run after class initialization has assigned it, even though it is
	 * declared after the action fields.
	 */
	static private State state = State.getState();

}
