/*
 * Draws the loaded image on the GL canvas and routes the canvas's mouse and key events to the
 * current tool. The constructor registers this object as GL listener and as State's parameter,
 * project and mark listener, and installs the inner QuabenexListener on the canvas; those
 * callbacks set texture flags and ask for a repaint. Each display pass queues the animations to
 * the event thread, builds an orthographic projection in image coordinates from State's pan and
 * zoom, lets Tess upload textures according to the flags, then draws the tiles in the current
 * blend mode followed by the selection overlays. The view fields in State are static and read by
 * both the GL and the Swing side; the two flags are swapped under this object's lock.
 */
package Quabenex;

import Quabenex.Graph.MultiresNode;
import Quabenex.Image.MultiresBitmap;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.Image.Tess;
import Quabenex.Selection.Bezier;
import Quabenex.Selection.BezierPolyLine;
import Quabenex.Selection.PolyLine;
import Quabenex.Selection.PuntiEditabiliInfo;
import Quabenex.Selection.Selection;
import Quabenex.Tools.AbstractPoint;
import Quabenex.Tools.AbstractTool;
import Quabenex.Tools.EditBezierTool;
import Quabenex.Tools.GridPosition;
import Quabenex.Tools.ShortestPathData;

import Listeners.MarkListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;

import lanraRo.Language;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.Vector;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.FPSAnimator;
import com.jogamp.opengl.util.gl2.GLUT;

/**
OpenGL engine of the main canvas: draws the image tiles (Tess / MultiresBitmaps) at the
current zoom and pan with the blend mode, the selection overlays, and turns the mouse
and key events of the canvas into image coordinates for the current tool.
<p>
View: State.posx1,posy1 = image point at the centre of the canvas, State.zoom = image
pixels per screen pixel, y up (bitmaps are bottom-up).
*/
public class GLManager implements GLEventListener, ParamListener, ProjectListener, MarkListener {

	/**
	True when the last shortest path could not leave the clicked node
	*/
	public static boolean last_nodo_no_path = false;

	/**
	 * Timing of pan, zoom, inertia and fade animations; read each frame by handleTimedEvents.
	 */
	public GLTimedEvents timedEvents = null;
	/**
	 * Copy of State.m, refreshed by redisplay_restart; display draws only the message while it is
	 * null.
	 */
	public MultiresBitmaps m = null;

	/**
	EPS curves of the selection outline (filled by Selection.recalc_eps)
	*/
	public ArrayList<Bezier> bezier = new ArrayList<Bezier>();
	/**
	 * One inner list per path; each buffer holds 4 control points of 3 floats (12 floats) for
	 * glMap1f, and drawEpsCurves skips shorter ones.
	 */
	public ArrayList<ArrayList<FloatBuffer>> ctrlpointBuf = new ArrayList<ArrayList<FloatBuffer>>();

	public QuabenexListener quabenexListener = null;

	private State state = null;
	private GLCanvas canvas = null;
	private FPSAnimator animator = null;
	private GLUT glut = new GLUT();

	/**
	 * Set to 1 by requests and read then cleared to 0 by drawImage, which hands both values to
	 * Tess.updateViewTex; starting at 1 makes the first frame upload everything.
	 */
	private int forceUpload = 1;
	private int forceReload = 1;
	private boolean flagDisplayShortestPath = true;
	private boolean waitCursor = false;

	/**
	 * Alpha multiplied into every image layer; driven by the fade animation and put back to 1 when
	 * a project is loaded or closed.
	 */
	private double fade = 1.0;
	private boolean fading = false;
	/**
	 * Values of the previous frame, so an animation that has just stopped is applied once more at
	 * its end.
	 */
	private boolean zooming = false, panning = false;

	/**
	 * Name of the 2x2 checker texture, -1 until init creates it.
	 */
	private int textureChecker = -1;
	/**
	 * Fragment program for the edge layer and the location of its "gain" uniform, both set in
	 * init.
	 */
	private int edgeProgram = 0, edgeGain;

	public static final int FPS = 30;

	public GLManager(State state, GLCanvas canvas) {
		this.state = state;
		this.canvas = canvas;
		m = State.m;

		canvas.addGLEventListener(this);

		quabenexListener = new QuabenexListener();
		canvas.addMouseListener(quabenexListener);
		canvas.addMouseMotionListener(quabenexListener);
		canvas.addKeyListener(quabenexListener);

		// The animator repaints the canvas at FPS frames per second and is handed to
		// GLTimedEvents.
		animator = new FPSAnimator(canvas, FPS);
		timedEvents = new GLTimedEvents(animator);

		state.addParamListener(this);
		state.addProjectListener(this);
		state.addMarkListener(this);
	}

	// -----------------------------------------------------
	// Screen <-> image coordinates
	// -----------------------------------------------------

	/**
	Image x of the screen column mx (PanTool.java rule)
	*/
	public static double imageX(double mx) {
		// Example: displx 800, zoom 2, posx1 1000: column 0 gives (0 - 400) * 2 + 1000 = 200,
		// column 400 gives 1000, the centre.
		return (mx - 0.5 * State.displx) * State.zoom + State.posx1;
	}

	/**
	Image y of the screen row my (screen rows go down, image rows go up)
	*/
	public static double imageY(double my) {
		// Example: disply 600, zoom 2, posy1 500: row 0 gives 300 * 2 + 500 = 1100, so the top of
		// the canvas shows the highest image row.
		return (0.5 * State.disply - my) * State.zoom + State.posy1;
	}

	/**
	Sets State.mousePtrX/Y and their 1/256 fine parts from a screen position
	*/
	public static void updateMousePointer(int mx, int my) {
		State.mousePtrX = (int) imageX(mx);
		State.mousePtrY = (int) imageY(my);
		// Fine part = fraction times 256, truncated: 10.75 gives 2752 % 256 = 192; for -0.25 both
		// casts truncate toward zero, giving 0 and -64, whose sum 0 - 64/256 is again -0.25.
		State.mousePtrXfine = (int) (256.0 * imageX(mx)) % 256;
		State.mousePtrYfine = (int) (256.0 * imageY(my)) % 256;
	}

	/**
	Sets State.mouseClickX/Y and their 1/256 fine parts from a screen position
	*/
	public static void updateMouseClick(int mx, int my) {
		State.mouseClickX = (int) imageX(mx);
		State.mouseClickY = (int) imageY(my);
		State.mouseClickXfine = (int) (256.0 * imageX(mx)) % 256;
		State.mouseClickYfine = (int) (256.0 * imageY(my)) % 256;
	}

	// -----------------------------------------------------
	// Requests from the other classes
	// -----------------------------------------------------

	public void redisplay() {
		canvas.repaint();
	}

	/**
	Reloads every texture from the bitmaps and repaints
	*/
	public synchronized void redisplay_restart() {
		// A load may have replaced the bitmaps, so the reference is read again before both flags
		// are raised.
		m = State.m;
		forceUpload = 1;
		forceReload = 1;
		canvas.repaint();
	}

	/**
	 * Raises only forceUpload and leaves forceReload as it is; used when bitmap contents changed
	 * but not the bitmaps themselves.
	 */
	private synchronized void redisplay_upload() {
		forceUpload = 1;
		canvas.repaint();
	}

	public void setFlagDisplayShortestPath(boolean b) {
		flagDisplayShortestPath = b;
	}

	public void start_wait_cursor() {
		waitCursor = true;
		// waitCursor keeps mouseEntered and updateTool from putting back the tool cursor until
		// stop_wait_cursor.
		canvas.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void stop_wait_cursor() {
		waitCursor = false;
		canvas.setCursor(toolCursor());
	}

	/**
	Feedback after an image was sent: the image fades back in
	*/
	public void imageSent() {
		// Fade of the image alpha from 0.2 back to 1.0 over a duration of 600.
		timedEvents.addImgFade(0.2, 1.0, 600);
	}

	private Cursor toolCursor() {
		// No tool or the pan tool gives the move cursor, any other tool the crosshair.
		if (State.currentTool == null || State.currentTool == State.panTool)
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	// -----------------------------------------------------
	// GLEventListener
	// -----------------------------------------------------

	public void init(GLAutoDrawable drawable) {
		// the Swing parts (log, cursor) later, out of the GL context's lock
		SwingUtilities.invokeLater(new Runnable() { public void run() { State.log("Init OpenGL"); canvas.setCursor(toolCursor()); } });
		// Runs on each new GL context: no depth test, alpha blending, and modulate mode so that
		// glColor4f tints and fades every texture.
		GL2 gl = drawable.getGL().getGL2();

		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);

		// checkerboard for the transparent blend mode
		byte[] checker = new byte[] { (byte) 204, (byte) 204, (byte) 204, (byte) 255, (byte) 255, (byte) 255,
		                              (byte) 255, (byte) 255, (byte) 255, (byte) 204, (byte) 204, (byte) 204 };
		// A 2x2 RGB texture with nearest filtering and repeat wrapping, so drawChecker can tile it
		// by texture coordinates beyond 1.
		int[] temp = new int[1];
		gl.glGenTextures(1, temp, 0);
		textureChecker = temp[0];
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureChecker);
		// Each checker row is 6 bytes, not a multiple of 4, so the unpack alignment is 1 for this
		// upload and back to 4 after it.
		gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB, 2, 2, 0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(checker));
		gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 4);

		// the real edges: yellow, alpha = edge strength (b[1]) times State.intensityVector, at most 1
		int fs = gl.glCreateShader(GL2.GL_FRAGMENT_SHADER);
		// Alpha = vertex alpha * min(1, gain * texel alpha): gain 3 turns a texel alpha of 0.2
		// into 0.6 and caps 0.5 at 1.
		gl.glShaderSource(fs, 1, new String[] { "uniform sampler2D t; uniform float gain; void main() { "
				+ "gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * min(1.0, gain * texture2D(t, gl_TexCoord[0].st).a)); }" }, null, 0);
		gl.glCompileShader(fs);
		edgeProgram = gl.glCreateProgram();
		gl.glAttachShader(edgeProgram, fs);
		gl.glLinkProgram(edgeProgram);
		edgeGain = gl.glGetUniformLocation(edgeProgram, "gain");

		// a new context has no texture of the bitmaps
		synchronized (this) {
			// Textures of a former context cannot be used here, so every texture is uploaded and
			// reloaded on the next frame.
			forceUpload = 1;
			forceReload = 1;
		}
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		GL2 gl = drawable.getGL().getGL2();
		gl.glViewport(0, 0, width, height);
		// an image shown whole and centred (as loaded, or fitted) stays so when the canvas changes size,
		// as when the dock panels appear after the load
		boolean fitted = State.displx > 0 && State.projectFileManager != null && State.projectFileManager.isImageOpened()
				&& State.posx1 == State.sizex / 2 && State.posy1 == State.sizey / 2 && Math.abs(State.zoom - fitZoom()) < 1e-4;
		// fitted is decided against the old canvas size, so displx and disply change only after
		// it; displx > 0 leaves out the first reshape.
		State.displx = width;
		State.disply = height;
		if (fitted) // later, out of the GL context's lock: fitting tells the Swing panels; the AWT tree lock first,
			// before their text fields' document locks, in the order of the loading thread's pack() (else each waits for the other)
			SwingUtilities.invokeLater(new Runnable() { public void run() { synchronized (canvas.getTreeLock()) { quabenexListener.fitToWindow(); } } });
	}

	/**
	 * At least 1, so a small image is never magnified: 4000x3000 on 800x600 gives max(5, 5) = 5,
	 * 400x300 gives 1.
	 */
	private static double fitZoom() {
		return Math.max(1, Math.max((double) State.sizex / State.displx, (double) State.sizey / State.disply));
	}

	public void dispose(GLAutoDrawable drawable) {
	}

	/**
	Applies the running animations (pan, zoom, inertia, fade)
	*/
	private void handleTimedEvents() {
		// Runs on the event thread, queued by display; State's pan and zoom setters tell the Swing
		// panels.
		timedEvents.handleTime();

		boolean z = zooming, p0 = panning;
		zooming = timedEvents.isZoomActive();
		panning = timedEvents.isPanActive();
		// an animation that has just ended is applied once more at its end (progress 1)
		if (zooming || z) {
			GLTimeEventPanZoomStruct pz = timedEvents.getPanZoom();
			state.updatePan(pz.posx, pz.posy);
			state.updateZoom(pz.zoom);
		}
		if (panning || p0) {
			GLTimeEventPanZoomStruct p = timedEvents.getPan();
			state.updatePan(p.posx, p.posy);
		}
		if (timedEvents.isInertiaActive()) {
			GLTimeEventInertiaStruct g = timedEvents.getGLTimeEventInertiaStruct();
			// The new centre is half the canvas extent in image units minus the inertia offset:
			// displx 800, zoom 2, g.x 300 give posx 500.
			state.updatePan(0.5 * State.displx * State.zoom - g.x, 0.5 * State.disply * State.zoom - g.y);
		}
		if (timedEvents.isFadeActive()) {
			fade = timedEvents.getFade();
			fading = true;
		} else if (fading) {
			fade = GLTimedEvents.fadeEnd;
			fading = false;
		}
	}

	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();

		// the animations tell State and its Swing panels: on the event thread, out of the GL context's lock, tree lock first (as the fit)
		SwingUtilities.invokeLater(new Runnable() { public void run() { synchronized (canvas.getTreeLock()) { handleTimedEvents(); } } });

		// The view values are read once here so every part of this frame uses the same pan and
		// zoom.
		int w = State.displx;
		int h = State.disply;
		double zoom = State.zoom;

		gl.glClearColor(0.35f, 0.35f, 0.35f, 1f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

		// a .dgp opened alone: its black image and edges (ProjectFileManager.loadVectors)
		if (State.projectFileManager == null || (!State.projectFileManager.isImageOpened() && State.projectFileManager.getVectors().equals("")) || m == null
				|| MultiresBitmaps.b == null || MultiresBitmaps.b[0] == null || State.tess == null) {
			// With no project, no bitmaps or no Tess (or neither image nor vectors), only the
			// centred message is drawn.
			drawMessage(gl, w, h);
			return;
		}

		// image space projection: each image pixel on whole screen pixels, the pixel that imageX/imageY give under the
		// pointer (an odd canvas size put it half a pixel off, and at 100 % some rows were filtered as if minified)
		double left = Math.floor(imageX(0) / zoom) * zoom;
		// left is moved down to a whole multiple of zoom so pixel edges fall on screen columns:
		// zoom 2, imageX(0) 201.3 gives left 200 and, on 800 columns, right 1800.
		double right = left + w * zoom;
		// bottom is one step above the multiple under imageY(h): zoom 2 and imageY(h) 301 give
		// (150 + 1) * 2 = 302.
		double bottom = (Math.floor(imageY(h) / zoom) + 1) * zoom;
		double top = bottom + h * zoom;

		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		// The depth range only has to hold the flat quads, since the depth test is off.
		gl.glOrtho(left, right, bottom, top, -10, 10);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();

		drawImage(gl, left, right, bottom, top);
		drawOverlays(gl, zoom);
	}

	// -----------------------------------------------------
	// Image
	// -----------------------------------------------------

	private void drawImage(GL2 gl, double left, double right, double bottom, double top) {
		int sx = MultiresBitmaps.sizex;
		int sy = MultiresBitmaps.sizey;
		Tess tess = State.tess;

		// visible part of the image
		int mx = (int) Math.max(0, left);
		int my = (int) Math.max(0, bottom);
		int Mx = (int) Math.min(sx - 1, right);
		int My = (int) Math.min(sy - 1, top);
		// Nothing to draw when the view lies wholly outside the image or Tess has no tile map yet.
		if (Mx < mx || My < my || tess.mappa_hier == null)
			return;

		int fu, fr;
		// A request arriving after this swap keeps its 1 for the next frame.
		synchronized (this) {
			fu = forceUpload;
			fr = forceReload;
			forceUpload = 0;
			forceReload = 0;
		}
		tess.updateViewTex(fu, fr, mx, my, Mx, My, gl);

		// Work mode 4 shows the image with the brush marks of b[4] tinted blue over it and no
		// blend background or edges.
		boolean vectorsMode = State.currentQuabenexMode == 4;
		int mode = State.transparencyMode;
		float a = (float) fade;

		// background of the image area
		gl.glDisable(GL.GL_TEXTURE_2D);
		if (!vectorsMode && !State.previewGaussian) {
			// The blend background goes under the image, so it shows through where the image
			// texture is transparent.
			if (mode == State.BLEND_MODE_BLACK || mode == State.BLEND_MODE_LAYERMASK)
				drawRect(gl, 0, 0, sx, sy, 0f, 0f, 0f, a);
			else if (mode == State.BLEND_MODE_WHITE)
				drawRect(gl, 0, 0, sx, sy, 1f, 1f, 1f, a);
			else if (mode == State.BLEND_MODE_RED)
				drawRect(gl, 0, 0, sx, sy, State.selectionColorR / 255f, State.selectionColorG / 255f, State.selectionColorB / 255f, a);
			else if (mode == State.BLEND_MODE_TRANSP)
				drawChecker(gl, Math.max(0, left), Math.max(0, bottom), Math.min(sx, right), Math.min(sy, top), a);
		}

		gl.glEnable(GL.GL_TEXTURE_2D);
		// In layer mask mode the layer mask bitmap b[3] replaces the image b[0].
		if (!vectorsMode && !State.previewGaussian && mode == State.BLEND_MODE_LAYERMASK)
			drawTiles(gl, tess, MultiresBitmaps.b[3], 1f, 1f, 1f, a);
		else
			drawTiles(gl, tess, MultiresBitmaps.b[0], 1f, 1f, 1f, a);

		if (vectorsMode) {
			// areas marked by the brush
			drawTiles(gl, tess, MultiresBitmaps.b[4], 0.2f, 0.6f, 1f, a);
		} else if (State.showVectors && !State.previewGaussian && MultiresBitmaps.b[1] != null) {
			// real edges
			gl.glUseProgram(edgeProgram);
			gl.glUniform1f(edgeGain, State.intensityVector);
			drawTiles(gl, tess, MultiresBitmaps.b[1], 1f, 1f, 0f, a);
			gl.glUseProgram(0);
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
	}

	private void drawTiles(GL2 gl, Tess tess, MultiresBitmap bm, float r, float g, float b, float alpha) {
		if (bm == null)
			return;
		// Tile side in image pixels = hier_quad_size * 2^curr_hier, e.g. 256 at level 2 covers
		// 1024 pixels.
		int lato = Tess.hier_quad_size;
		if (tess.curr_hier > 0)
			lato *= (1 << tess.curr_hier);

		gl.glColor4f(r, g, b, alpha);
		// Only the tiles Tess marks as in view and inside the tile map are drawn.
		for (int secx = Math.max(0, tess.qx); secx < tess.Qx && secx < tess.n_mappa_hier_x; secx++) {
			for (int secy = Math.max(0, tess.qy); secy < tess.Qy && secy < tess.n_mappa_hier_y; secy++) {
				int idx = tess.mappa_hier[secx][secy];
				// Tiles with no slot or whose texture has not been uploaded (negative) are
				// skipped.
				if (idx < 0 || bm.texture[idx] < 0)
					continue;
				double x0 = secx * lato, y0 = secy * lato;
				// the last tiles end at the image's border
				double x1 = Math.min(x0 + lato, MultiresBitmaps.sizex), y1 = Math.min(y0 + lato, MultiresBitmaps.sizey);
				// A tile cut by the image border uses only part of its texture: side 256, width
				// 1000, tile at 768 gives x1 1000 and s = 232/256 ≈ 0.906.
				float s = (float) ((x1 - x0) / lato), t = (float) ((y1 - y0) / lato);
				gl.glBindTexture(GL.GL_TEXTURE_2D, bm.texture[idx]);
				gl.glBegin(GL2.GL_QUADS);
				gl.glTexCoord2f(0, 0);
				gl.glVertex2d(x0, y0);
				gl.glTexCoord2f(s, 0);
				gl.glVertex2d(x1, y0);
				gl.glTexCoord2f(s, t);
				gl.glVertex2d(x1, y1);
				gl.glTexCoord2f(0, t);
				gl.glVertex2d(x0, y1);
				gl.glEnd();
			}
		}
	}

	private void drawRect(GL2 gl, double x0, double y0, double x1, double y1, float r, float g, float b, float a) {
		gl.glColor4f(r, g, b, a);
		gl.glBegin(GL2.GL_QUADS);
		gl.glVertex2d(x0, y0);
		gl.glVertex2d(x1, y0);
		gl.glVertex2d(x1, y1);
		gl.glVertex2d(x0, y1);
		gl.glEnd();
	}

	/* checkerboard of 8x8 screen pixels squares */
	private void drawChecker(GL2 gl, double x0, double y0, double x1, double y1, float a) {
		// One texture repeat spans 16 screen pixels, so each of its 2 texels covers 8: at zoom 2,
		// s = 32 image units.
		double s = 16.0 * State.zoom;
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureChecker);
		gl.glColor4f(1f, 1f, 1f, a);
		gl.glBegin(GL2.GL_QUADS);
		gl.glTexCoord2d(x0 / s, y0 / s);
		gl.glVertex2d(x0, y0);
		gl.glTexCoord2d(x1 / s, y0 / s);
		gl.glVertex2d(x1, y0);
		gl.glTexCoord2d(x1 / s, y1 / s);
		gl.glVertex2d(x1, y1);
		gl.glTexCoord2d(x0 / s, y1 / s);
		gl.glVertex2d(x0, y1);
		gl.glEnd();
		gl.glDisable(GL.GL_TEXTURE_2D);
	}

	private void drawMessage(GL2 gl, int w, int h) {
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		// Screen pixel projection, since no image coordinates exist without an image.
		gl.glOrtho(0, w, 0, h, -1, 1);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL.GL_TEXTURE_2D);

		String msg = Language.openglMessage;
		if (msg == null)
			return;
		int len = glut.glutBitmapLength(GLUT.BITMAP_HELVETICA_18, msg);
		gl.glColor4f(0.85f, 0.85f, 0.85f, 1f);
		// Text centred horizontally, moved to 0 when wider than the canvas, baseline at
		// mid-height.
		gl.glRasterPos2i(Math.max(0, (w - len) / 2), h / 2);
		glut.glutBitmapString(GLUT.BITMAP_HELVETICA_18, msg);
	}

	// -----------------------------------------------------
	// Overlays
	// -----------------------------------------------------

	private void drawOverlays(GL2 gl, double zoom) {
		gl.glDisable(GL.GL_TEXTURE_2D);
		// Order: selection outline and EPS curves (only while showSelection), the other selection
		// lines, the live-wire preview, the plug or snap node, then the brush circle on top.
		gl.glEnable(GL.GL_LINE_SMOOTH);

		if (State.layers != null && State.layers.getCurrentLayer() != null) {
			Selection sel = State.layers.getCurrentLayer().selection();
			if (sel != null) {
				if (State.showSelection) {
					drawAreaOutline(gl, sel);
					drawEpsCurves(gl);
				}
				drawPolyLines(gl, sel.polylinesTrueEdge);
				drawBezierLines(gl, sel.polylinesPrevBezier, 0.9f, 0.5f, 0.1f);
				drawBezierLines(gl, sel.polylinesBezier, 1f, 0.6f, 0.1f);
				drawPuntiEditabili(gl, sel.punti_editabili, zoom);
				drawClickedNodes(gl, sel.clickedNodesList, zoom);
			}
			drawLiveWirePreview(gl);
		}

		// plug (closing point) and snap node
		AbstractPoint plug = State.mousePtrPlug;
		MultiresNode node = State.mousePtrNode;
		if (plug != null) {
			gl.glLineWidth(2f);
			// A radius of 6 * zoom image units is 6 screen pixels at any zoom.
			drawCircle(gl, plug.getX(), plug.getY(), 6 * zoom, 0f, 1f, 0f, 1f);
		} else if (node != null && State.currentTool != null && State.currentTool != State.panTool) {
			// Red when the last shortest path could not leave the clicked node, cyan otherwise.
			if (last_nodo_no_path)
				drawSquare(gl, node.posx, node.posy, 3 * zoom, 1f, 0f, 0f, 1f);
			else
				drawSquare(gl, node.posx, node.posy, 3 * zoom, 0f, 1f, 1f, 1f);
		}

		// brush circle
		AbstractTool tool = State.currentTool;
		if (tool != null && tool != State.panTool) {
			// Radius in screen pixels = brush dimension * 100, turned into image units by zoom:
			// 0.1 gives 10 screen pixels.
			double r = tool.getBrushDimension() * 100 * zoom;
			double px = State.mousePtrX + State.mousePtrXfine / 256.0;
			double py = State.mousePtrY + State.mousePtrYfine / 256.0;
			gl.glLineWidth(1f);
			drawCircle(gl, px, py, r, 1f, 1f, 1f, 0.6f);
		}
		gl.glLineWidth(1f);
	}

	private void drawAreaOutline(GL2 gl, Selection sel) {
		// Held so the outline list cannot be changed by Selection while it is read.
		synchronized (Selection.lock1) {
			ArrayList<Double> av = sel.area_verbose;
			if (av == null)
				return;
			// A wide dark line under a thin white one keeps the outline visible on light and dark
			// images.
			for (int pass = 0; pass < 2; pass++) {
				if (pass == 0) {
					gl.glLineWidth(3f);
					gl.glColor4f(0f, 0f, 0f, 0.7f);
				} else {
					gl.glLineWidth(1f);
					gl.glColor4f(1f, 1f, 1f, 1f);
				}
				gl.glBegin(GL.GL_LINES);
				// Four doubles per segment (x0, y0, x1, y1); an incomplete trailing group is not
				// drawn.
				for (int i = 0; i + 3 < av.size(); i += 4) {
					gl.glVertex2d(av.get(i), av.get(i + 1));
					gl.glVertex2d(av.get(i + 2), av.get(i + 3));
				}
				gl.glEnd();
			}
		}
	}

	/* the fitted EPS curves, drawn with GL evaluators (Selection shifts them by -0.5) */
	private void drawEpsCurves(GL2 gl) {
		ArrayList<ArrayList<FloatBuffer>> bufs = ctrlpointBuf;
		gl.glPushMatrix();
		gl.glTranslated(0.5, 0.5, 0);
		gl.glLineWidth(1.5f);
		gl.glColor4f(0.2f, 0.4f, 1f, 0.9f);
		gl.glEnable(GL2.GL_MAP1_VERTEX_3);
		for (int i = 0; i < bufs.size(); i++) {
			ArrayList<FloatBuffer> path = bufs.get(i);
			for (int j = 0; j < path.size(); j++) {
				FloatBuffer b = path.get(j);
				// 12 floats = 4 control points of x, y, z, the amount a cubic evaluator needs.
				if (b == null || b.capacity() < 12)
					continue;
				// duplicate gives the call its own position over the same floats, so the stored
				// buffer's position is not moved.
				gl.glMap1f(GL2.GL_MAP1_VERTEX_3, 0f, 1f, 3, 4, b.duplicate());
				// Each curve is evaluated as 20 straight segments.
				gl.glMapGrid1f(20, 0f, 1f);
				gl.glEvalMesh1(GL2.GL_LINE, 0, 20);
			}
		}
		gl.glDisable(GL2.GL_MAP1_VERTEX_3);
		gl.glPopMatrix();
	}

	private void drawPolyLines(GL2 gl, ArrayList<PolyLine> lines) {
		if (lines == null)
			return;
		gl.glLineWidth(2f);
		gl.glColor4f(1f, 1f, 0f, 1f);
		for (int i = 0; i < lines.size(); i++) {
			PolyLine p = lines.get(i);
			if (p == null)
				continue;
			gl.glBegin(GL.GL_LINE_STRIP);
			// Values are read as x, y pairs; an odd last value is ignored.
			for (int j = 0; j + 1 < p.size(); j += 2)
				gl.glVertex2d(p.get(j), p.get(j + 1));
			gl.glEnd();
		}
	}

	/* 8 doubles per cubic segment: P0 C1 C2 P1; a trailing 4-double stub is the handle being dragged */
	private void drawBezierLines(GL2 gl, ArrayList<BezierPolyLine> lines, float r, float g, float b) {
		if (lines == null)
			return;
		gl.glLineWidth(2f);
		for (int i = 0; i < lines.size(); i++) {
			BezierPolyLine p = lines.get(i);
			if (p == null)
				continue;
			int s = p.size();
			gl.glColor4f(r, g, b, 1f);
			// Each cubic is drawn as 30 segments with the Bernstein weights; at t = 0.5 they are
			// 0.125, 0.375, 0.375, 0.125.
			for (int j = 0; j + 8 <= s; j += 8) {
				gl.glBegin(GL.GL_LINE_STRIP);
				for (int k = 0; k <= 30; k++) {
					double t = k / 30.0, u = 1 - t;
					double c0 = u * u * u, c1 = 3 * u * u * t, c2 = 3 * u * t * t, c3 = t * t * t;
					gl.glVertex2d(c0 * p.get(j) + c1 * p.get(j + 2) + c2 * p.get(j + 4) + c3 * p.get(j + 6),
					              c0 * p.get(j + 1) + c1 * p.get(j + 3) + c2 * p.get(j + 5) + c3 * p.get(j + 7));
				}
				gl.glEnd();
			}
			// Four leftover doubles are drawn as a straight white line between two points, not as
			// a curve.
			if (s % 8 == 4) {
				// handle of the last anchor
				gl.glLineWidth(1f);
				gl.glColor4f(1f, 1f, 1f, 0.8f);
				gl.glBegin(GL.GL_LINES);
				gl.glVertex2d(p.get(s - 4), p.get(s - 3));
				gl.glVertex2d(p.get(s - 2), p.get(s - 1));
				gl.glEnd();
				gl.glLineWidth(2f);
			}
		}
	}

	private void drawPuntiEditabili(GL2 gl, ArrayList<PuntiEditabiliInfo> punti, double zoom) {
		if (punti == null)
			return;
		for (int i = 0; i < punti.size(); i++) {
			PuntiEditabiliInfo p = punti.get(i);
			if (p == null)
				continue;
			// Nodes get an orange square of half side 3 screen pixels, the other editable points a
			// white one of half side 2.
			if (p.type == Selection.PUNTI_EDIT_NODO)
				drawSquare(gl, p.posx, p.posy, 3 * zoom, 1f, 0.6f, 0.1f, 1f);
			else
				drawSquare(gl, p.posx, p.posy, 2 * zoom, 1f, 1f, 1f, 1f);
		}
		PuntiEditabiliInfo marker = EditBezierTool.marker;
		// The marker is the largest square, half side 5 screen pixels, in red.
		if (EditBezierTool.showMarker && marker != null)
			drawSquare(gl, marker.posx, marker.posy, 5 * zoom, 1f, 0f, 0f, 1f);
	}

	private void drawClickedNodes(GL2 gl, Vector<AbstractPoint> nodes, double zoom) {
		if (nodes == null)
			return;
		for (int i = 0; i < nodes.size(); i++) {
			AbstractPoint p = nodes.get(i);
			if (p != null)
				drawSquare(gl, p.getX(), p.getY(), 3 * zoom, 1f, 1f, 0f, 1f);
		}
	}

	/*
	Live-wire preview: the path from the pointer back to the start, traced on
	ShortestPathData.nodi_predSP as LocalTool does when the click is made
	*/
	private void drawLiveWirePreview(GL2 gl) {
		// The preview is drawn only for the local tool, and only while an area is being traced
		// from a reference point.
		if (!flagDisplayShortestPath || State.currentTool == null || State.currentTool != State.localTool)
			return;
		if (State.layers.getCurrentLayer().history() == null || State.layers.getCurrentLayer().history().startNewArea)
			return;
		if (ShortestPathData.lastSPxRef < 0 && ShortestPathData.lastSPyRef < 0)
			return;

		double rx = State.mousePtrX + State.mousePtrXfine / 256.0;
		double ry = State.mousePtrY + State.mousePtrYfine / 256.0;
		// The path end prefers the plug, then the snap node, then the pointer itself.
		if (State.mousePtrPlug != null) {
			rx = State.mousePtrPlug.getX();
			ry = State.mousePtrPlug.getY();
		} else if (State.mousePtrNode != null) {
			rx = State.mousePtrNode.posx;
			ry = State.mousePtrNode.posy;
		}

		GridPosition pos = new GridPosition().toGridPosition(rx, ry);
		// Positions outside the shortest-path grid have no predecessor data.
		if (pos.x < 0 || pos.x > ShortestPathData.side || pos.y < 0 || pos.y > ShortestPathData.side)
			return;

		gl.glLineWidth(2f);
		gl.glColor4f(0.2f, 1f, 0.2f, 0.9f);
		gl.glBegin(GL.GL_LINE_STRIP);
		int coord;
		int limit = 0;
		// Walks the predecessors until a node is its own predecessor, has none or lies outside the
		// codes; the 100000 step cap ends the loop if the chain loops.
		while ((coord = pos.getCode()) >= 0 && coord < ShortestPathData.maxCode && ShortestPathData.nodi_predSP[coord] >= 0
				&& ShortestPathData.nodi_predSP[coord] != coord && limit < 100000) {
			limit++;
			gl.glVertex2d(pos.getX(), pos.getY());
			int ncoord = ShortestPathData.nodi_predSP[coord];
			// Code layout ((y * side + x) * sideDivisions + div) * 2 + l: side 10, sideDivisions
			// 4, 171 gives l 1, div 1, x 1, y 2.
			pos.l = ncoord % 2;
			pos.div = (ncoord / 2) % ShortestPathData.sideDivisions;
			pos.x = (ncoord / 2) / ShortestPathData.sideDivisions % (ShortestPathData.side);
			pos.y = (ncoord / 2) / ShortestPathData.sideDivisions / (ShortestPathData.side);
		}
		// The node where the walk stopped is added only after at least one step, so a lone point
		// draws nothing.
		if (limit > 0)
			gl.glVertex2d(pos.getX(), pos.getY());
		gl.glEnd();
	}

	private void drawSquare(GL2 gl, double x, double y, double s, float r, float g, float b, float a) {
		gl.glColor4f(0f, 0f, 0f, a);
		gl.glBegin(GL2.GL_QUADS);
		// A black square one screen pixel wider on each side (zoom image units) lies under the
		// coloured one as its outline.
		gl.glVertex2d(x - s - State.zoom, y - s - State.zoom);
		gl.glVertex2d(x + s + State.zoom, y - s - State.zoom);
		gl.glVertex2d(x + s + State.zoom, y + s + State.zoom);
		gl.glVertex2d(x - s - State.zoom, y + s + State.zoom);
		gl.glEnd();
		gl.glColor4f(r, g, b, a);
		gl.glBegin(GL2.GL_QUADS);
		gl.glVertex2d(x - s, y - s);
		gl.glVertex2d(x + s, y - s);
		gl.glVertex2d(x + s, y + s);
		gl.glVertex2d(x - s, y + s);
		gl.glEnd();
	}

	private void drawCircle(GL2 gl, double x, double y, double radius, float r, float g, float b, float a) {
		gl.glColor4f(r, g, b, a);
		gl.glBegin(GL.GL_LINE_LOOP);
		// The circle is drawn as a closed loop of 48 segments.
		for (int i = 0; i < 48; i++) {
			double t = 2 * Math.PI * i / 48;
			gl.glVertex2d(x + radius * Math.cos(t), y + radius * Math.sin(t));
		}
		gl.glEnd();
	}

	// -----------------------------------------------------
	// Mouse and keys of the canvas
	// -----------------------------------------------------

	public class QuabenexListener implements MouseListener, MouseMotionListener, KeyListener {

		private boolean toolReady() {
			// Tool events are passed on only with a tool and an opened image.
			return State.currentTool != null && State.projectFileManager != null && State.projectFileManager.isImageOpened();
		}

		private double fineX() {
			return State.mousePtrX + State.mousePtrXfine / 256.0;
		}

		private double fineY() {
			return State.mousePtrY + State.mousePtrYfine / 256.0;
		}

		private void afterToolEvent() {
			// the brush writes the mark bitmap: its textures must be reloaded
			if (State.currentTool == State.requestVectorsTool)
				redisplay_upload();
			else
				redisplay();
		}

		public void mouseClicked(MouseEvent e) {
			if (!toolReady())
				return;
			State.currentTool.mouseClicked(fineX(), fineY(), e);
			afterToolEvent();
		}

		public void mousePressed(MouseEvent e) {
			// Focus is taken so the key events (CTRL for the live wire) reach this listener.
			canvas.requestFocus();
			// Click and pointer positions are stored before the tool check, so they are current
			// even without an image.
			updateMouseClick(e.getX(), e.getY());
			updateMousePointer(e.getX(), e.getY());
			if (!toolReady())
				return;
			// The press goes to the tool at the click position, the other events at the pointer
			// position.
			State.currentTool.mousePressed(State.mouseClickX + State.mouseClickXfine / 256.0,
					State.mouseClickY + State.mouseClickYfine / 256.0, e);
			afterToolEvent();
		}

		public void mouseReleased(MouseEvent e) {
			updateMousePointer(e.getX(), e.getY());
			if (!toolReady())
				return;
			State.currentTool.mouseReleased(fineX(), fineY(), e);
			afterToolEvent();
		}

		public void mouseEntered(MouseEvent e) {
			if (!waitCursor)
				canvas.setCursor(toolCursor());
			updateMousePointer(e.getX(), e.getY());
			if (!toolReady())
				return;
			State.currentTool.mouseEntered(fineX(), fineY(), e);
		}

		public void mouseExited(MouseEvent e) {
			if (!toolReady())
				return;
			State.currentTool.mouseExited(fineX(), fineY(), e);
			redisplay();
		}

		public void mouseDragged(MouseEvent e) {
			updateMousePointer(e.getX(), e.getY());
			if (!toolReady())
				return;
			// The status bar gets the whole image pixel coordinates.
			state.mousePosition(String.valueOf(State.mousePtrX), String.valueOf(State.mousePtrY));
			State.currentTool.mouseDragged(fineX(), fineY(), e);
			afterToolEvent();
		}

		public void mouseMoved(MouseEvent e) {
			updateMousePointer(e.getX(), e.getY());
			if (!toolReady())
				return;
			state.mousePosition(String.valueOf(State.mousePtrX), String.valueOf(State.mousePtrY));
			State.currentTool.mouseMoved(fineX(), fineY(), e);
			redisplay();
		}

		public void keyTyped(KeyEvent e) {
		}

		/* CTRL held down adds constraint points to the live wire */
		public void keyPressed(KeyEvent e) {
			// Keys go to the local tool whichever tool is current.
			if (State.localTool != null)
				State.localTool.keyPressed(e);
		}

		public void keyReleased(KeyEvent e) {
			if (State.localTool != null)
				State.localTool.keyReleased(e);
		}

		/**
		Pans to the centre of the image
		*/
		public void center() {
			if (State.projectFileManager == null || !State.projectFileManager.isImageOpened())
				return;
			state.updatePan(State.sizex / 2, State.sizey / 2);
		}

		/**
		Zoom that shows the whole image (as when an image is loaded)
		*/
		public void fitToWindow() {
			if (State.projectFileManager == null || !State.projectFileManager.isImageOpened())
				return;
			// The same centre and zoom that reshape tests to decide whether an image is still
			// shown fitted.
			state.updatePan(State.sizex / 2, State.sizey / 2);
			state.updateZoom(fitZoom());
		}
	}

	// -----------------------------------------------------
	// ParamListener: repaint on every change of the view
	// -----------------------------------------------------

	public void updateEpsPrecision(double value) {
	}

	public void updateEpsPrecisionCompleted() {
		redisplay();
	}

	public void updateZoom(double zoomFactor) {
		redisplay();
	}

	public void updatePan(double xTransl, double yTransl) {
		redisplay();
	}

	public void updateDisplayGraph() {
		redisplay();
	}

	public void updatePrecise(boolean newValue) {
	}

	public void updateBrush(float value) {
		redisplay();
	}

	public void updateShowVectors() {
		redisplay();
	}

	public void updateAlphaVectors(float value) {
		redisplay();
	}

	public void updateShowBlendMode(int indexBlendMode, boolean value) {
		// The blend mode changes what the textures must show, so they are uploaded again.
		redisplay_upload();
	}

	public void updateAlpha() {
		redisplay_upload();
	}

	public void updateSelection(boolean newValue) {
		redisplay();
	}

	public void updateGaussContractExpand(float sigma, float cntrctExpnd) {
	}

	public void savePng() {
	}

	public void saveLayerMask() {
	}

	public void updateTool(AbstractTool value, int selectedToolId, boolean eraser, boolean symmetric) {
		if (!waitCursor)
			canvas.setCursor(toolCursor());
		redisplay();
	}

	public void updateWorkMode(int mode) {
		redisplay_upload();
	}

	public void toggleCombinationOperator(int combinationOperatorId) {
	}

	public void updateInvertSelection(boolean newValue) {
	}

	public void updateMultiresolution(int level) {
		redisplay();
	}

	public void updateSmoothEnabled(boolean status) {
	}

	public void updateSmoothValue(double status) {
	}

	// -----------------------------------------------------
	// ProjectListener: new bitmaps, new textures
	// -----------------------------------------------------

	public ProjectReturnValue loadImage(String imagePath) {
		// A new image starts fully opaque and reloads every texture; 0 is returned as the result.
		fade = 1.0;
		redisplay_restart();
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue loadVectors(String vectorsPath) {
		redisplay_restart();
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue loadImageAndVectors(String imagePath, String vectorsPath) {
		fade = 1.0;
		redisplay_restart();
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue loadProject(String projectPath) {
		fade = 1.0;
		redisplay_restart();
		return new ProjectReturnValue(0);
	}

	/**
	 * Saving changes nothing on screen, so no repaint is requested.
	 */
	public ProjectReturnValue saveProject() {
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue saveProjectAs(String projectPath) {
		return new ProjectReturnValue(0);
	}

	public ProjectReturnValue close() {
		fade = 1.0;
		redisplay_restart();
		return new ProjectReturnValue(0);
	}

	// -----------------------------------------------------
	// MarkListener: the mark bitmap changed (select all / deselect all, brush)
	// -----------------------------------------------------

	public void fill(int fillingValue) {
		// The mark bitmap changed, so its textures are uploaded again.
		redisplay_upload();
	}

	public void fill(int startX, int startY, int endX, int endY, int fillingValue) {
		redisplay_upload();
	}

	public void updateMP(Double value) {
	}
}
