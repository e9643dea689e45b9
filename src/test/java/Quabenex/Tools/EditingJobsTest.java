package Quabenex.Tools;

import static org.junit.jupiter.api.Assertions.*;

import Quabenex.GLManager;
import Quabenex.ProjectFileManager;
import Quabenex.State;
import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Graph.MultiresNode;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.Image.Tess;
import Quabenex.Layer.Layers;
import Quabenex.SwingControls.MainFrame;
import Quabenex.SwingControls.NetManagerStatusBar;
import Quabenex.Threads.ThreadHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.GLCanvas;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* Editing jobs run as a user does them: mouse events on the canvas listener, keys through State, the parts joined as Loader joins them */
class EditingJobsTest {
    @TempDir static File dir;
    static State state;
    static GLCanvas canvas;
    static Thread handler;

    @BeforeEach
    void openImage() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(230, 230, 210));
        g.fillRect(0, 0, 128, 128);
        g.setColor(new Color(30, 40, 160));
        g.fillOval(24, 24, 80, 80);          // a strong round edge: centre (64, 64), radius 40
        g.dispose();
        File jpg = new File(dir, "edge.jpg");
        ImageIO.write(img, "jpg", jpg);

        if (state == null) {
            state = State.getState();
            State.projectFileManager = new ProjectFileManager(state);
            State.m = new MultiresBitmaps();
            State.m.state = state;
            state.addMarkListener(State.m);
            state.addProjectListener(State.m);
            State.graphM = new GraphSquaredMultires();
            State.graphM.setState(state);
            State.tess = new Tess();
            State.layers = new Layers(state);
            AbstractTool.state = state;
            AbstractTool[] tools = { State.panTool = new PanTool(), State.trueEdgeTool = new TrueEdgeTool(), State.bezierTool = new BezierTool(),
                State.editBezierTool = new EditBezierTool(), State.pathTool = new PathTool(), State.requestVectorsTool = new RequestVectorsTool() };
            for (AbstractTool t : tools) { state.addParamListener(t); state.addMarkListener(t); }
            State.localTool = new LocalTool();
            State.currentTool = State.panTool;
            State.threadHandler = new ThreadHandler(state);
            (handler = new Thread(State.threadHandler)).start();
            State.applicationSettings.setTheTrainingMode(false);
            State.guiPanel = new Quabenex.SwingControls.GUIPanel(state);
            canvas = State.guiPanel.getCanvas();
            Quabenex.Loader.helpBroker = new javax.help.HelpSet().createHelpBroker();
            JPanel[] p = new JPanel[7];
            for (int i = 0; i < p.length; i++) p[i] = new JPanel();
            State.gui = new MainFrame("", state, p[0], p[1], p[2], p[3], p[4], p[5], p[6], null, null, new Quabenex.SwingControls.ImagePreviewFrame(), null, null, null,
                new NetManagerStatusBar(), new Quabenex.SwingControls.NetManagerCollapsiblePanel(), State.guiPanel);   // hidden: loading a project or a .dgp shows its wait dialog on it
            State.tool = new Quabenex.SwingControls.ToolsFrame();   // the tutorial balloons point at its buttons
            State.balloonTips = new Quabenex.SwingControls.BalloonTips(state);
            State.quabenex = new GLManager(state, canvas);
        }
        open(jpg, 128, 128);
    }

    /* as ProjectFileManager.loadImage does (it needs the main frame), shown at 100% on a w x h display */
    static void open(File jpg, int w, int h) throws Exception {
        State.displx = w; State.disply = h;
        State.m.add_bitmap(0, jpg.getPath());
        for (int k = 1; k <= 4; k++) State.m.add_bitmap(k, MultiresBitmaps.sizex, MultiresBitmaps.sizey, 1);
        State.sizex = MultiresBitmaps.sizex; State.sizey = MultiresBitmaps.sizey;
        State.tess.reset(MultiresBitmaps.sizex, MultiresBitmaps.sizey);
        State.projectFileManager.setImage(jpg.getPath());
        State.localTool.loadImage(jpg.getPath());   // the live-wire's lattice for the precise mode
        state.updateReset();
        state.updatePan(w / 2.0, h / 2.0);
        state.updateZoom(1.0);
    }

    /* a click at image point (x, y): screen row = display height - y */
    static void click(double x, double y) {
        int sx = (int) x, sy = (int) (State.disply - y);
        GLManager.QuabenexListener l = State.quabenex.quabenexListener;
        l.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, sx, sy, 0, false));
        l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, sx, sy, 1, false, MouseEvent.BUTTON1));
        l.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, sx, sy, 1, false, MouseEvent.BUTTON1));
    }

    static int maskCount() throws Exception {
        Thread.sleep(300);
        for (int i = 0; i < 50 && handler.getState() != Thread.State.WAITING; i++) Thread.sleep(20);   // the ThreadHandler has raster-ised the mask and waits again
        byte[] b = State.m.b[2].bitmap[0];
        int n = 0;
        for (byte v : b) if (v != 0) n++;
        return n;
    }

    static void square(double x0, double y0, double x1, double y1) {
        click(x0, y0); click(x1, y0); click(x1, y1); click(x0, y1); click(x0, y0);
    }

    static int strongAlpha() throws Exception {
        Thread.sleep(300);
        byte[] b = State.m.b[3].bitmap[0];
        int n = 0;
        for (byte v : b) if ((v & 0xff) >= 128) n++;
        return n;
    }

    @Test
    void subtractedAreaRemovesItsPixelsAndContractShrinksTheMask() throws Exception {
        state.updateTool(State.bezierTool, 0, false, false);
        square(20, 20, 100, 100);
        state.toggleCombinationOperator(Quabenex.History.HistoryList.SEL_COMBINE_SUB);
        square(40, 40, 80, 80);
        assertEquals(6400 - 1600, maskCount(), 8);   // the 40x40 hole is gone (corner pixels aside)

        state.updateGaussContractExpand(1.0f, 1.0f);
        Thread.sleep(300);
        int normal = strongAlpha();
        state.updateGaussContractExpand(1.0f, 3.0f);
        Thread.sleep(300);
        int contracted = strongAlpha();
        assertTrue(contracted < normal && contracted > normal / 2, normal + " -> " + contracted);
        // the contract drop-down, built as the transparency tool bar builds it, starts at the contract in force (3.0: 300 of 1000)
        java.lang.reflect.Field slider = Quabenex.SwingControls.DropDownContract.class.getDeclaredField("intensitySlider");
        slider.setAccessible(true);
        assertEquals(300, ((javax.swing.JSlider) slider.get(new Quabenex.SwingControls.DropDownContract())).getValue(), 1);

        // invert with no image open (closed, as at the start), then an image opened: its selection mask is still computed
        state.updateDirtyProject(false);     // no save question on the close
        assertEquals(0, state.close().status);
        state.updateInvertSelection(true);
        Thread.sleep(300);
        openImage();                         // as BeforeEach opens it
        state.updateInvertSelection(false);
        state.updateTool(State.bezierTool, 0, false, false);
        square(20, 20, 100, 100);
        assertTrue(maskCount() > 5000);
    }

    @Test
    void liveWireBetweenTwoClicksFollowsTheStrongEdge() throws Exception {
        state.updateTool(State.localTool, 0, false, false);
        click(24, 64);
        Thread.sleep(1500);                  // the local shortest paths are computed in the background
        click(64, 104);                      // a quarter of the circle away: the straight chord cuts inside
        Quabenex.History.HistoryList h = State.layers.getCurrentLayer().history();
        Quabenex.Selection.PolyLine p = h.undo_history.get(h.undo_history.size() - 1).list_polyline;
        assertNotNull(p);
        assertTrue(p.size() > 40, "points: " + p.size() / 2);
        for (int i = 0; i < p.size(); i += 2)
            assertEquals(40, Math.hypot(p.get(i) - 64, p.get(i + 1) - 64), 2.5, "distance from the centre of point " + i / 2);

        // Fast mode on a photo (a red circle and a green square), from the circle's right edge to the bottom left corner: the path stays in the image
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 230, 220));
        g.fillRect(0, 0, 640, 480);
        g.setColor(new Color(220, 30, 30));
        g.fillOval(200, 120, 240, 240);
        g.setColor(new Color(30, 180, 40));
        g.fillRect(40, 40, 100, 100);
        g.dispose();
        File jpg = new File(dir, "photo.jpg");
        ImageIO.write(img, "jpg", jpg);
        open(jpg, 640, 480);
        state.updatePrecise(false);
        try {
            click(440, 240);
            Thread.sleep(2500);
            click(10, 10);
            p = h.undo_history.get(h.undo_history.size() - 1).list_polyline;
            for (int i = 0; i < p.size(); i += 2)
                assertTrue(p.get(i + 1) > -1 && p.get(i + 1) < 481, "point " + i / 2 + " at y " + p.get(i + 1));
        } finally {
            state.updatePrecise(true);
        }
    }

    @Test
    void bezierSquareUndoRedoAndReset() throws Exception {
        state.updateTool(State.bezierTool, 0, false, false);
        square(20, 20, 100, 100);
        int full = maskCount();
        assertTrue(full > 5000 && full < 7500, "mask of the 80x80 square: " + full);

        state.lastUndo();                    // the close is undone: no area
        assertEquals(0, maskCount());
        state.updateRedo();
        assertEquals(full, maskCount());

        Quabenex.Selection.Selection sel = State.layers.getCurrentLayer().selection();
        assertFalse(sel.polylinesPrevBezier.isEmpty());   // the closed square's outline, drawn by GLManager
        state.updateReset();                 // nothing left to draw
        assertEquals(0, maskCount());
        assertTrue(sel.polylinesPrevBezier == null || sel.polylinesPrevBezier.isEmpty());
    }

    static int marked() {
        int n = 0;
        for (byte v : State.m.b[4].bitmap[0]) if (v != 0) n++;
        return n;
    }

    /* an image opened in selective mode (ThreadHandler: mark tool, request mode): the brush marks b[4], select all marks every pixel */
    @Test
    void markToolBrushThenSelectAll() throws Exception {
        state.updateTool(State.requestVectorsTool, 0, false, false);
        state.updateWorkMode(State.MODE_REQUEST_TRUEEDGE);
        try {
            assertEquals(State.MODE_REQUEST_TRUEEDGE, State.currentQuabenexMode);
            State.m.b[4].fill(0);
            click(64, 64);
            int brush = marked();
            assertTrue(brush > 0 && brush < 128 * 128 / 2, "brush: " + brush);
            state.fill(127);
            assertEquals(128 * 128, marked());
            assertTrue(state.imageSendOriginal);
        } finally {
            State.currentTool = State.panTool;   // the mark tool is left only by sending (State.updateTool refuses)
            state.updateWorkMode(State.MODE_WORK);
        }
    }

    /* a project saved, closed and opened again brings back the selection and its history; undo works after the load */
    @Test
    void savedProjectClosedAndOpenedAgainBringsBackSelectionAndHistory() throws Exception {
        state.updateTool(State.bezierTool, 0, false, false);
        square(20, 20, 100, 100);
        int full = maskCount();
        int steps = State.layers.getCurrentLayer().history().undo_history.size();
        File dap = new File(dir, "p.dap");
        assertEquals(0, state.saveProjectAs(dap.getPath()).status);
        assertEquals(0, state.close().status);
        assertFalse(State.projectFileManager.isImageOpened());

        assertEquals(0, state.loadProject(dap.getPath()).status);
        assertEquals(full, maskCount());
        assertEquals(steps, State.layers.getCurrentLayer().history().undo_history.size());
        state.lastUndo();
        assertEquals(0, maskCount());

        // a project that can't be written is not taken as saved
        assertNotEquals(0, state.saveProjectAs(new File(dir, "missing/p.dap").getPath()).status);
        assertTrue(State.dirtyProject);
    }

    /* with the image's .dgp loaded, the true-edge tool (the live-wire, as State.updateTool maps it) snaps the pointer onto the edge */
    @Test
    void trueEdgeToolOverTheRealEdgesSnapsThePointerOntoTheEdge() throws Exception {
        File dgp = new File(dir, "edge.jpg.dgp");
        Files.write(dgp.toPath(), FarmStandIn.DgpWriter.vectorize(ImageIO.read(new File(dir, "edge.jpg")), null));
        try {
            assertEquals(0, state.loadVectors(dgp.getPath()).status);
            state.updateTool(State.trueEdgeTool, 0, false, false);
            assertSame(State.localTool, State.currentTool);
            State.quabenex.quabenexListener.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 28, 128 - 64, 0, false));
            MultiresNode n = State.mousePtrNode;   // the pointer 4 px inside the round edge; the precise lattice snaps to the .dgp node 1.25 px inside
            assertEquals(40, Math.hypot(n.posx - 64, n.posy - 64), 1.5);
        } finally {
            State.projectFileManager.setVectors("");
        }
    }

    /* the colour drawn on the canvas at image point (x, y), read in a GLEventListener that runs after GLManager.display */
    static int rgbAt(GLAutoDrawable d, double x, double y) {
        ByteBuffer px = ByteBuffer.allocateDirect(3);
        d.getGL().glReadPixels((int) Math.floor(State.displx / 2 + (x + 0.5 - State.posx1) / State.zoom),
                (int) Math.floor(State.disply / 2 + (y + 0.5 - State.posy1) / State.zoom), 1, 1, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, px);
        return ((px.get(0) & 0xff) << 16) | ((px.get(1) & 0xff) << 8) | (px.get(2) & 0xff);
    }

    /* the canvas in a 320 x 240 frame, once its reshape has given State that size */
    static JFrame show() throws Exception {
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> { frame.add(canvas); frame.setSize(320, 240); frame.setVisible(true); });
        for (int i = 0; i < 100 && (State.displx != canvas.getWidth() || State.disply != canvas.getHeight()); i++) { Thread.sleep(50); canvas.display(); }
        return frame;
    }

    /* a .dgp opened alone (--dgp) is drawn: its edges in yellow on the black image ProjectFileManager.loadVectors makes */
    @Test
    void dgpOpenedAloneShowsItsEdgesOnBlack() throws Exception {
        File dgp = new File(dir, "edge.jpg.dgp");
        Files.write(dgp.toPath(), FarmStandIn.DgpWriter.vectorize(ImageIO.read(new File(dir, "edge.jpg")), null));
        State.projectFileManager.setImage("");       // no image open
        int[] rgb = new int[2];                       // image points (64, 64): the circle's centre, (24, 64): on its left edge
        GLEventListener read = new GLEventListener() {   // runs after GLManager.display
            public void init(GLAutoDrawable d) {}
            public void dispose(GLAutoDrawable d) {}
            public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
            public void display(GLAutoDrawable d) {
                for (int i = 0; i < 2; i++)
                    rgb[i] = rgbAt(d, 64 - 40 * i, 64);
            }
        };
        canvas.addGLEventListener(read);
        JFrame frame = show();
        try {
            assertEquals(0, state.loadVectors(dgp.getPath()).status);   // fitted to the canvas's own size
            Thread.sleep(500);
            canvas.display();
            assertEquals(0, rgb[0], Integer.toHexString(rgb[0]));
            assertTrue((rgb[1] >> 16 & 0xff) > 200 && (rgb[1] >> 8 & 0xff) > 200 && (rgb[1] & 0xff) < 80, Integer.toHexString(rgb[1]));
        } finally {
            State.projectFileManager.setVectors("");
            canvas.removeGLEventListener(read);
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /* the Black blend mode blacks out the drawn image outside the selection and leaves it inside (read back from the canvas); after a reset, all of it */
    @Test
    void blackBlendModeBlacksOutOnlyOutsideTheSelection() throws Exception {
        state.updateTool(State.bezierTool, 0, false, false);
        square(20, 20, 100, 100);
        maskCount();
        int[] grey = { -1, -1 };                   // image points (10, 10) outside and (30, 30) inside: both light in the image
        GLEventListener read = new GLEventListener() {   // runs after GLManager.display
            public void init(GLAutoDrawable d) {}
            public void dispose(GLAutoDrawable d) {}
            public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
            public void display(GLAutoDrawable d) {
                for (int i = 0; i < 2; i++) {
                    int c = rgbAt(d, 10 + 20 * i, 10 + 20 * i);
                    grey[i] = ((c >> 16 & 0xff) + (c >> 8 & 0xff) + (c & 0xff)) / 3;
                }
            }
        };
        canvas.addGLEventListener(read);
        JFrame frame = show();
        try {
            canvas.display();
            assertTrue(grey[0] > 180 && grey[1] > 180, grey[0] + " " + grey[1]);
            state.updateShowBlendMode(State.BLEND_MODE_BLACK, false);
            Thread.sleep(500);
            canvas.display();
            assertTrue(grey[0] < 30 && grey[1] > 180, grey[0] + " " + grey[1]);
            state.updateReset();                    // no selection left: drawn black as outside
            Thread.sleep(500);
            canvas.display();
            assertTrue(grey[0] < 30 && grey[1] < 30, grey[0] + " " + grey[1]);
        } finally {
            state.updateShowBlendMode(State.BLEND_MODE_ORIGINAL, false);
            canvas.removeGLEventListener(read);
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
