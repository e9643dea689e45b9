/*
 * Builds, once when the class loads, the KeyStroke constants that menus and actions bind to,
 * grouped by area of the application. Each stroke is a key code plus a modifier mask. The menu
 * modifier is picked from the running platform through OS, so the same constant is Cmd+O under Mac
 * OS X and Ctrl+O elsewhere. Most constants are key-pressed strokes; the two zoom strokes are
 * typed-character strokes. The class holds only these finals, so callers just read the fields, and
 * KeyStroke instances are immutable, so menus and input maps can share them.
 */
package lanraRo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Keyboard shortcuts of the actions and of the menus.
 * Where a label or a tooltip of Language names a key, that key is used.
 */
public class ShortcutsConstants {

	/** Ctrl, or Cmd under Mac OS X */
	private static final int MENU = OS.isMacOSX() ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
	/**
	 * The masks are the extended _DOWN_MASK kind and combine with bitwise OR: for example, MENU |
	 * SHIFT outside Mac OS X is 128 | 64 = 192, meaning Ctrl and Shift held together.
	 */
	private static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;
	private static final int ALT = InputEvent.ALT_DOWN_MASK;

	// file
	public static final KeyStroke OPEN_IMAGE = KeyStroke.getKeyStroke(KeyEvent.VK_O, MENU);
	/**
	 * The O key carries three commands told apart only by their modifiers: MENU alone is
	 * OPEN_IMAGE, adding Shift gives OPEN_PROJECT and adding Alt gives OPEN_TRUE_EDGE.
	 */
	public static final KeyStroke OPEN_PROJECT = KeyStroke.getKeyStroke(KeyEvent.VK_O, MENU | SHIFT);
	public static final KeyStroke OPEN_TRUE_EDGE = KeyStroke.getKeyStroke(KeyEvent.VK_O, MENU | ALT);
	public static final KeyStroke SAVE_PROJECT = KeyStroke.getKeyStroke(KeyEvent.VK_S, MENU);
	public static final KeyStroke SAVE_PROJECT_AS = KeyStroke.getKeyStroke(KeyEvent.VK_S, MENU | SHIFT);
	/**
	 * W with MENU | SHIFT is kept apart from CLOSE_WINDOW, which is W with MENU alone, only by the
	 * Shift bit; giving both the same mask would make one binding shadow the other.
	 */
	public static final KeyStroke CLOSE_PROJECT = KeyStroke.getKeyStroke(KeyEvent.VK_W, MENU | SHIFT);
	public static final KeyStroke SAVE_AS_PNG = KeyStroke.getKeyStroke(KeyEvent.VK_P, MENU);
	public static final KeyStroke SAVE_PATCH = KeyStroke.getKeyStroke(KeyEvent.VK_P, MENU | SHIFT);
	public static final KeyStroke SAVE_EPS = KeyStroke.getKeyStroke(KeyEvent.VK_E, MENU);
	public static final KeyStroke SAVE_PSD = KeyStroke.getKeyStroke(KeyEvent.VK_E, MENU | SHIFT);
	public static final KeyStroke EXIT = KeyStroke.getKeyStroke(KeyEvent.VK_Q, MENU);

	// history: "Backspace", "Y", "Shift + R"
	public static final KeyStroke UNDO_SC = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0);
	public static final KeyStroke REDO_SC = KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0);
	public static final KeyStroke RESET = KeyStroke.getKeyStroke(KeyEvent.VK_R, SHIFT);

	// pan
	public static final KeyStroke UP_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
	public static final KeyStroke DOWN_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
	public static final KeyStroke LEFT_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
	public static final KeyStroke RIGHT_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);

	// view: "S", "V", "Zoom (-/+)", "Image style (1)"
	public static final KeyStroke SHOW_CURRENT_SELECTION = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0);
	public static final KeyStroke SHOW_VECTOR = KeyStroke.getKeyStroke(KeyEvent.VK_V, 0);
	/**
	 * getKeyStroke(char) yields a key-typed stroke for the character, unlike the key-pressed
	 * strokes around it. The window-size pair further down uses the equals and minus key codes
	 * with MENU instead.
	 */
	public static final KeyStroke ZOOM_IN = KeyStroke.getKeyStroke('+');
	public static final KeyStroke ZOOM_OUT = KeyStroke.getKeyStroke('-');
	/**
	 * Bare 1 is the view mode, while 1 with MENU is SHOW_NAVIGATOR.
	 */
	public static final KeyStroke VIEW_MODE = KeyStroke.getKeyStroke(KeyEvent.VK_1, 0);

	// tools: "Edit (E)", "Layout (T)", "Move/Zoom (H)", "Selection (X)", "Bezier (A)", "Q", "Ctrl", "I"
	public static final KeyStroke EDIT_MODE = KeyStroke.getKeyStroke(KeyEvent.VK_E, 0);
	public static final KeyStroke PATH = KeyStroke.getKeyStroke(KeyEvent.VK_T, 0);
	public static final KeyStroke ZOOM_MODE = KeyStroke.getKeyStroke(KeyEvent.VK_H, 0);
	public static final KeyStroke SELECTION_MODE = KeyStroke.getKeyStroke(KeyEvent.VK_X, 0);
	public static final KeyStroke BEZIER_TOOL = KeyStroke.getKeyStroke(KeyEvent.VK_A, 0);
	public static final KeyStroke TRUEEDGE_SP_MODE = KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0);
	/**
	 * Pressing Ctrl reports CTRL_DOWN_MASK in its own key-pressed event, so this stroke needs that
	 * mask in order to match. It uses Ctrl rather than MENU on every platform, Mac OS X included.
	 */
	public static final KeyStroke TRUEEDGE_NEW_SELECTION_MODE = KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
	public static final KeyStroke INVERT_SELECTION = KeyStroke.getKeyStroke(KeyEvent.VK_I, 0);

	// "Ctrl + D", "Ctrl + A", "Alt + Shift + B"
	public static final KeyStroke REQUIRE_VECTORS = KeyStroke.getKeyStroke(KeyEvent.VK_D, MENU);
	public static final KeyStroke SELECT_ALL = KeyStroke.getKeyStroke(KeyEvent.VK_A, MENU);
	/**
	 * The three smoothing strokes share the Alt | Shift mask (512 | 64 = 576) and differ only by
	 * key code.
	 */
	public static final KeyStroke SMOOTH_ENABLED = KeyStroke.getKeyStroke(KeyEvent.VK_B, ALT | SHIFT);
	public static final KeyStroke SMOOTH_UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, ALT | SHIFT);
	public static final KeyStroke SMOOTH_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ALT | SHIFT);
	public static final KeyStroke COPY = KeyStroke.getKeyStroke(KeyEvent.VK_C, MENU);
	public static final KeyStroke SEND_IMAGE = KeyStroke.getKeyStroke(KeyEvent.VK_U, MENU);

	// panels
	public static final KeyStroke SHOW_NAVIGATOR = KeyStroke.getKeyStroke(KeyEvent.VK_1, MENU);
	public static final KeyStroke SHOW_TOOLS = KeyStroke.getKeyStroke(KeyEvent.VK_2, MENU);
	public static final KeyStroke HISTORY = KeyStroke.getKeyStroke(KeyEvent.VK_3, MENU);
	public static final KeyStroke TASK_MANAGER = KeyStroke.getKeyStroke(KeyEvent.VK_4, MENU);
	public static final KeyStroke NET_MANAGER = KeyStroke.getKeyStroke(KeyEvent.VK_5, MENU);

	// window
	public static final KeyStroke FIT_TO_WINDOW = KeyStroke.getKeyStroke(KeyEvent.VK_0, MENU);
	/**
	 * These are key-pressed strokes on the equals and minus keys, so they do not collide with the
	 * typed '+' and '-' of ZOOM_IN and ZOOM_OUT.
	 */
	public static final KeyStroke INCREMENT_WINDOW_SIZE = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, MENU);
	public static final KeyStroke DECREMENT_WINDOW_SIZE = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, MENU);
	public static final KeyStroke CLOSE_WINDOW = KeyStroke.getKeyStroke(KeyEvent.VK_W, MENU);
	public static final KeyStroke MINIMIZE_WINDOW = KeyStroke.getKeyStroke(KeyEvent.VK_M, MENU);
	public static final KeyStroke INCREMENT_MULTIRESOLUTION = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, MENU);
	public static final KeyStroke DECREMENT_MULTIRESOLUTION = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, MENU);

	// dialogs and help
	public static final KeyStroke OPEN_PREFERENCES_ON_WINDOWS = KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, MENU);
	public static final KeyStroke OPEN_LICENSE = KeyStroke.getKeyStroke(KeyEvent.VK_L, MENU);
	public static final KeyStroke START_TUTORIAL_1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
}
