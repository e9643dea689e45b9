/*
 * Tests GLManager on the static fields of State. The first test checks the mapping from a screen
 * point to an image point. The second, in a shown window with an OpenGL canvas, draws an opened
 * JPEG and reads the frame back to compare it with the image; it also checks that a grey JPEG is
 * read as three equal bands, and that edges loaded from a .dgp are drawn in yellow only near the
 * white rectangle's border. The third runs an animated zoom and pan and checks that they end
 * exactly on their targets. The two window tests are skipped on a headless machine, and every test
 * sets the shared State fields it reads.
 */
package Quabenex;

import static org.junit.jupiter.api.Assertions.*;

import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Image.ImageUtils;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.Image.Tess;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.GLCanvas;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GLManagerTest {
    @TempDir File dir;

    @Test
    void screenPointGoesToImagePointWithYUpAndFinePart() {
        // Worked mapping: image = pan + (screen − canvas centre) × zoom, with screen y pointing
        // down and image y pointing up, and the fraction kept in 1/256 units.
        State.displx = 200; State.disply = 100; State.zoom = 0.5f;
        State.posx1 = 500; State.posy1 = 300;

        GLManager.updateMouseClick(100, 50);      // centre of the canvas = pan point
        assertEquals(500, State.mouseClickX);
        assertEquals(300, State.mouseClickY);
        assertEquals(0, State.mouseClickXfine);

        // x: 500 + (101 − 100) × 0.5 = 500.5, giving 500 with fine part 128. y: 300 + (50 − 0) ×
        // 0.5 = 325.
        GLManager.updateMousePointer(101, 0);     // top row = highest image row
        assertEquals(500, State.mousePtrX);
        assertEquals(128, State.mousePtrXfine);   // 500.5
        assertEquals(325, State.mousePtrY);

        // x: 500 + (0 − 100) × 0.5 = 450. y: 300 + (50 − 99) × 0.5 = 275.5, giving 275 with fine
        // part 128.
        GLManager.updateMousePointer(0, 99);
        assertEquals(450, State.mousePtrX);
        assertEquals(275, State.mousePtrY);       // 275.5
        assertEquals(128, State.mousePtrYfine);
    }

    /* opens a JPEG as ProjectFileManager.loadImage does and reads back the canvas; then its .dgp (farm stand-in) as
       ProjectFileManager.loadVectors does: the real edges are drawn in yellow where the .dgp has them (the white
       rectangle's border), nowhere else */
    @Test
    void openedImageIsDrawnInTheCanvas() throws Exception {
        // Needs a real window and GL context, so the test is skipped without a display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(220, 30, 30));
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.WHITE);
        // The mapping flips rows, so image rows 8..23 become image y 24..39.
        g.fillRect(8, 8, 24, 16);          // image rows go up: x 8..32, y 24..40
        g.dispose();
        File jpg = new File(dir, "red.jpg");
        ImageIO.write(img, "jpg", jpg);

        State state = State.getState();
        // Fresh project manager, bitmap pyramid and tessellation objects, so nothing drawn by an
        // earlier test is kept in the static State.
        State.projectFileManager = new ProjectFileManager(state);
        State.m = new MultiresBitmaps();
        State.m.state = state;
        State.tess = new Tess();

        GLCanvas canvas = new GLCanvas();
        AtomicInteger centre = new AtomicInteger(-1);
        // Big enough for a whole RGBA frame of up to 2000×2000 pixels (16,000,000 bytes), much
        // more than the 320×240 frame needs.
        ByteBuffer all = ByteBuffer.allocateDirect(4 * 2000 * 2000);
        State.quabenex = new GLManager(state, canvas);
        canvas.addGLEventListener(new GLEventListener() {   // runs after GLManager.display
            public void init(GLAutoDrawable d) {}
            public void dispose(GLAutoDrawable d) {}
            public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
            public void display(GLAutoDrawable d) {
                ByteBuffer px = ByteBuffer.allocateDirect(4);
                // Reads the canvas centre pixel and packs it as 0xRRGGBB for the color check.
                d.getGL().glReadPixels(d.getSurfaceWidth() / 2, d.getSurfaceHeight() / 2, 1, 1, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, px);
                centre.set(((px.get(0) & 0xff) << 16) | ((px.get(1) & 0xff) << 8) | (px.get(2) & 0xff));
                // GL returns rows from the bottom up, which the index calculations below take into
                // account.
                d.getGL().glReadPixels(0, 0, d.getSurfaceWidth(), d.getSurfaceHeight(), GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, all);
            }
        });
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> { frame.add(canvas); frame.setSize(320, 240); frame.setVisible(true); });
        try {
            for (int i = 0; i < 100 && State.displx != canvas.getWidth(); i++) Thread.sleep(50);   // the reshape has given State the canvas's size

            // Level 0 is the JPEG; levels 1 to 4 are built with the sizes MultiresBitmaps holds
            // after level 0 has been added.
            State.m.add_bitmap(0, jpg.getPath());
            for (int k = 1; k <= 4; k++) State.m.add_bitmap(k, MultiresBitmaps.sizex, MultiresBitmaps.sizey, 1);
            State.sizex = MultiresBitmaps.sizex; State.sizey = MultiresBitmaps.sizey;
            State.tess.reset(MultiresBitmaps.sizex, MultiresBitmaps.sizey);
            // Pan on (32, 24), the middle of the 64×48 image, at zoom 1: the canvas centre then
            // shows x = 32, just to the right of the white rectangle (x 8..31), so it must read
            // red.
            state.updatePan(32, 24);
            state.updateZoom(1.0);
            State.projectFileManager.setImage(jpg.getPath());
            State.layers = null; State.currentTool = State.panTool; State.mousePtrPlug = null;   // no selection, tool or real
            if (State.showVectors) state.updateShowVectors();                                     // edges of another test
            // display renders one frame now and runs both listeners, so centre and all hold this
            // frame before the checks.
            State.quabenex.redisplay_restart();
            canvas.display();

            int c = centre.get();
            // Red: more than 180 in red and less than 80 in green and in blue; the hex value is
            // shown on failure.
            assertTrue((c >> 16 & 0xff) > 180 && (c >> 8 & 0xff) < 80 && (c & 0xff) < 80, Integer.toHexString(c));
            BufferedImage decoded = ImageUtils.readJPG(jpg.getPath());   // the pointer names the pixel drawn under it (green: 30 red, 255 white)
            int wrong = 0;
            for (int my = 0; my < State.disply; my++)
                for (int mx = 0; mx < State.displx; mx++) {
                    // For each canvas pixel that falls inside the image, the drawn green is
                    // compared with the decoded JPEG's green at that image pixel, within 24.
                    // Canvas row my is row disply − 1 − my in the GL buffer, and image y is
                    // flipped with 47 − y.
                    GLManager.updateMousePointer(mx, my);
                    if (State.mousePtrX < 0 || State.mousePtrX >= 64 || State.mousePtrY < 0 || State.mousePtrY >= 48) continue;
                    int k = 4 * (mx + (State.disply - 1 - my) * State.displx), rgb = decoded.getRGB(State.mousePtrX, 47 - State.mousePtrY);
                    if (Math.abs((all.get(k + 1) & 0xff) - (rgb >> 8 & 0xff)) > 24) wrong++;
                }
            assertEquals(0, wrong);
            // A 16×16 one-band grey JPEG must be read back as three bands, each 128 within 4.
            BufferedImage grey = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);   // a grey (one band) JPEG opens in grey
            Graphics2D gg = grey.createGraphics();
            gg.setColor(new Color(128, 128, 128));
            gg.fillRect(0, 0, 16, 16);
            gg.dispose();
            File greyJpg = new File(dir, "grey.jpg");
            ImageIO.write(grey, "jpg", greyJpg);
            int[] p = ImageUtils.readJPG(greyJpg.getPath()).getRaster().getPixel(5, 5, (int[]) null);
            assertEquals(3, p.length);
            for (int v : p) assertEquals(128, v, 4);

            // A copy of the frame without edges, so that only pixels which turn yellow are counted
            // below.
            byte[] before = new byte[all.capacity()];   // the canvas without the edges
            all.get(0, before);
            File dgp = new File(dir, "red.jpg.dgp");
            // The .dgp is made from the same JPEG by FarmStandIn's writer, so its edges follow the
            // white rectangle.
            Files.write(dgp.toPath(), FarmStandIn.DgpWriter.vectorize(ImageIO.read(jpg), null));
            State.graphM = new GraphSquaredMultires();
            // The edges are loaded against the level 1 bitmap, and 0 means the load succeeded; the
            // bitmap is subsampled afterwards.
            assertEquals(0, State.graphM.load(dgp.getPath(), State.m.b[1]));
            State.m.b[1].subSample();
            if (!State.showVectors) state.updateShowVectors();
            State.quabenex.redisplay_restart();
            canvas.display();
            int yellow = 0;
            for (int j = 0; j < State.disply; j++)
                for (int i = 0; i < State.displx; i++) {
                    // j is already a GL row here, so no flip is needed; the flip happens when the
                    // pixel centre is converted at disply − j − 0.5.
                    int k = 4 * (i + j * State.displx);
                    if (!yellow(all.get(k), all.get(k + 1), all.get(k + 2)) || yellow(before[k], before[k + 1], before[k + 2]))
                        continue;
                    yellow++;
                    double x = GLManager.imageX(i + 0.5), y = GLManager.imageY(State.disply - j - 0.5);
                    // A band about 2 pixels wide on each side of the rectangle's edges (x 8..32, y
                    // 24..40): inside 6..34 × 22..42 but not inside 10..30 × 26..38.
                    boolean nearBorder = x > 6 && x < 34 && y > 22 && y < 42 && !(x > 10 && x < 30 && y > 26 && y < 38);
                    assertTrue(nearBorder, "yellow at " + x + "," + y);
                }
            // At least 60 new yellow pixels, so the edges were actually drawn.
            assertTrue(yellow >= 60, "yellow pixels: " + yellow);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Yellow means red and green above 200 and blue below 80, with bytes read as unsigned.
     */
    static boolean yellow(byte r, byte g, byte b) {
        return (r & 0xff) > 200 && (g & 0xff) > 200 && (b & 0xff) < 80;
    }

    /* '+' zoom (PanTool) and an arrow pan (Actions) land exactly on their targets */
    @Test
    void animatedZoomAndPanLandOnTheirTargets() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        State state = State.getState();
        // The image size is set with no bitmap loaded; only the view animation is checked.
        State.sizex = 4000; State.sizey = 4000;
        GLCanvas canvas = new GLCanvas();
        GLManager gm = new GLManager(state, canvas);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> { frame.add(canvas); frame.setSize(320, 240); frame.setVisible(true); });
        try {
            for (int i = 0; i < 100 && State.displx != canvas.getWidth(); i++) Thread.sleep(50);   // the reshape has given State the canvas's size
            state.updateZoom(1.0);
            state.updatePan(500, 400);
            gm.timedEvents.addZoom(1.0, 0.5, 500, 400, 500, 400, 300);
            gm.timedEvents.addPan(500, 643, 400, 400, 300);
            // 1.5 s outlasts both animations before their end values are read.
            Thread.sleep(1500);
            // Exact equality with no tolerance: each animation must land on its target, not just
            // come close to it.
            assertEquals(0.5, State.zoom.doubleValue());
            assertEquals(643.0, State.posx1);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
