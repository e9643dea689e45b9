/*
 * Shows a small always-on-top window with an OpenGL thumbnail of the opened image's first bitmap
 * level, outlines the part of the image the main view currently shows, and lets the user drag on
 * it to pan (left button) or zoom (right button) through the shared State. Load callbacks pass
 * State's bitmap to setup_bitmap, which stores it and raises recalc_nav; the next display call
 * rebuilds the 512x512 texture and then draws the letterboxed thumbnail and the view rectangle.
 * Zoom and pan callbacks only repaint, because display reads position and zoom from State on every
 * frame. Key events on the frame and on the canvas are forwarded to the main application's
 * listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Image.MultiresBitmap;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.ProjectReturnValue;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;

import lanraRo.Language;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.ByteBuffer;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.GLEventListener;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class Navigator extends JFrame implements ParamListener, MenuListener, KeyListener, ProjectListener {

    /**
     * Fixed canvas size in pixels; their ratio, 300/200 = 1.5, is the aspect threshold that
     * decides whether a thumbnail fills the full width or the full height.
     */
    public static final int DEF_SIZE_X = 300;
    public static final int DEF_SIZE_Y = 200;
    /**
     * Side of the square texture; thumbnails are at most 300 by 200, so any thumbnail fits in its
     * top-left corner.
     */
    public static final int DEF_SIZE_TEX = 512;
    /**
     * Static, so it is shared by every Navigator; the constructor assigns it, and the GL and mouse
     * callbacks read it.
     */
    private static State state = null;

    public MultiresBitmap bitmap = null;
    int posx1, posy1;
    /**
     * OpenGL texture name; stays -1 until the GL init callback generates it.
     */
    int textureNav = -1;
    /**
     * Thumbnail size in texels inside the texture, recomputed by reload_tex; the defaults apply
     * until a bitmap has been set up.
     */
    int sizex = DEF_SIZE_X;
    int sizey = DEF_SIZE_Y;
    /**
     * CPU-side RGB staging buffer, three bytes per texel, holding the whole texture; reload_tex
     * refills it before each upload.
     */
    byte[] img_buf = new byte[DEF_SIZE_TEX * DEF_SIZE_TEX * 3];

    public MultiresBitmap tempBmpO = new MultiresBitmap(DEF_SIZE_X, DEF_SIZE_Y, 3);
    public MultiresBitmap tempBmpO1 = new MultiresBitmap(DEF_SIZE_X, DEF_SIZE_Y, 3);

    public MultiresBitmap tempBmp = new MultiresBitmap(DEF_SIZE_X, DEF_SIZE_Y, 3);
    public MultiresBitmap tempBmp1 = new MultiresBitmap(DEF_SIZE_X, DEF_SIZE_Y, 3);
    double scale = 3.f;
    float sigma = 0.f;

    int canale = 1;

    double ratioYdivX=1;

    private int prevMouseX = -1;
    private int prevMouseY = -1;

    //GLEventListener
    NavGLEventListener navListener = new NavGLEventListener();

    /**
     * Set to 1 by setup_bitmap and reset to 0 by reload_tex, so the costly texture rebuild happens
     * once per new bitmap rather than on every repaint.
     */
    public int recalc_nav = 0;

    /**
     * Handles the canvas's GL lifecycle, drawing and mouse drags; it reads and writes the outer
     * frame's fields directly.
     */
    private class NavGLEventListener implements GLEventListener, MouseMotionListener, MouseListener, KeyListener {

        public void init(GLAutoDrawable drawable) {
            state.log("Init navigator");
            final GL2 gl = drawable.getGL().getGL2();

            // Setup the drawing area
            gl.glMatrixMode(GL2.GL_PROJECTION);
            // Maps the visible area to the unit square with y pointing up, so every later vertex
            // is given in 0..1 coordinates.
            gl.glOrtho(0, 1, 0, 1, 0.01, 100.0);

            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glLoadIdentity();
            // display replaces this modelview setup with its own identity and translation on every
            // frame.
            gl.glTranslatef(0, 0, -1f);

            gl.glEnable(GL.GL_TEXTURE_2D);
            // With depth testing on, layering follows the z values used in display: background at
            // 0.4, thumbnail at 0.5, outlines at 1.15 and 1.3.
            gl.glEnable(GL.GL_DEPTH_TEST);

            int[] temp = new int[1];
            gl.glGenTextures(1, temp, 0);
            // Only one texture is created; reload_tex later overwrites its contents instead of
            // allocating a new one.
            textureNav = temp[0];

            gl.glBindTexture(GL.GL_TEXTURE_2D, textureNav);

            {
                gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
                gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);

                gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
                gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

                // Allocates the full 512x512 storage once, filled from the still zeroed buffer, so
                // glTexSubImage2D can later replace it without reallocating.
                gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB, DEF_SIZE_TEX, DEF_SIZE_TEX, 0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));
            }

            ((Component) drawable).addMouseListener(this);
            ((Component) drawable).addMouseMotionListener(this);

        }

        /**
         * Rebuilds the texture only when recalc_nav is 1; it runs inside display, where the GL
         * context is current.
         */
        void reload_tex(GLAutoDrawable drawable) {
            if (recalc_nav == 1) {
                state.log("nav setup: original img size " + bitmap.sizex[0] + "x" + bitmap.sizey[0]);
                recalc_nav = 0;

                ratioYdivX = (double)bitmap.sizey[0]/bitmap.sizex[0];

                double z;
                // Wide images fill the width, others fill the height; e.g. 3000x1000 has ratio 3
                // >= 1.5, so sizex = 300, sizey = 1000/3000*300 = 100 and z = 10 source pixels per
                // texel, while 1000x1000 gives sizey = 200, sizex = 200, z = 5.
                if ((double) bitmap.sizex[0] / bitmap.sizey[0] >= 1.5) {
                    sizex = DEF_SIZE_X;
                    sizey = (int) ((double) bitmap.sizey[0] / bitmap.sizex[0] * DEF_SIZE_X);

                    // Zoom
                    z = (double) bitmap.sizex[0] / sizex;
                }
                else
                {
                    sizey = DEF_SIZE_Y;
                    sizex = (int) ((double) bitmap.sizex[0] / bitmap.sizey[0] * DEF_SIZE_Y);

                    // Zoom
                    z = (double) bitmap.sizey[0] / sizey;
                }
                GL2 gl = drawable.getGL().getGL2();
                gl.glBindTexture(GL.GL_TEXTURE_2D, textureNav);

                // Walks the whole texture: texels inside sizex by sizey are sampled from the
                // image, and all others are cleared so no stale pixels from an earlier image
                // remain.
                for (int i = 0; i < DEF_SIZE_TEX; i++) {
                    for (int j = 0; j < DEF_SIZE_TEX; j++) {
                        int idx = i + DEF_SIZE_TEX * j;
                        if (i < sizex && j < sizey) {
                            // Nearest-neighbour sampling: texel (i, j) takes source pixel (i*z,
                            // j*z) truncated, so with z = 10 texel (3, 7) reads pixel (30, 70).
                            int mapx = (int) (i * z);
                            int mapy = (int) (j * z);

                            // Byte offset into the level-0 buffer; the three copies below assume
                            // each pixel has at least three bytes.
                            int idx1 = (mapx +  mapy * bitmap.sizex[0]) * bitmap.bytes;
                            
                            img_buf[idx * 3 + 0] = bitmap.bitmap[0][idx1 + 0];
                            img_buf[idx * 3 + 1] = bitmap.bitmap[0][idx1 + 1];
                            img_buf[idx * 3 + 2] = bitmap.bitmap[0][idx1 + 2];
                        } else {
                            img_buf[idx * 3 + 0] = (byte) 0;
                            img_buf[idx * 3 + 1] = (byte) 0;
                            img_buf[idx * 3 + 2] = (byte) 0;
                        }
                    }
                }

                // Uploads the whole buffer over the texture allocated in init.
                gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, DEF_SIZE_TEX, DEF_SIZE_TEX, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));
            }
        }


        /**
         * Runs on every repaint: it first applies any pending texture rebuild, then draws the
         * background, the thumbnail and the view rectangle.
         */
        public void display(GLAutoDrawable drawable) {
            reload_tex(drawable);

            GL2 gl = drawable.getGL().getGL2();

            // We need to redraw the scene from scratch each time display is called.
            // Start by clearing the display.
            gl.glClearColor(0, 0, 0, 1);
            // The depth buffer is cleared along with the colour so the fixed z layering holds on
            // each frame.
            gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

            gl.glColor3f(1, 1, 1);
            gl.glLoadIdentity();
            // Any z translation keeps the z values used below inside the orthographic near and far
            // planes.
            gl.glTranslatef(0.0f, 0.0f, -5.0f);

            gl.glEnable(GL.GL_BLEND);
            gl.glDisable(GL.GL_TEXTURE_2D);
            // Blending lets the semi-transparent outlines below mix with the thumbnail.
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
            gl.glBegin(GL2.GL_QUADS);

            // The black background quad is drawn even when no image is loaded, so the canvas is
            // cleared to black in that case.
            gl.glColor4f(0, 0, 0, 1);
            gl.glVertex3d(0, 0, 0.4f);
            gl.glVertex3d(1, 0, 0.4f);
            gl.glVertex3d(1, 1, 0.4f);
            gl.glVertex3d(0, 1, 0.4f);

            gl.glEnd();

            
            // Without a bitmap or an opened image only the black background stays visible.
            if (bitmap == null)
            {
                return;
            }

            if(!state.projectFileManager.isImageOpened())
            {
                return;
            }


            double px = 0;
            double py = 0;
            double Px = 1;
            double Py = 1;

            // Letterboxing: for 3000x1000, extra = 1 - (1000/3000)*300/200 = 0.5, so the quad
            // spans y 0.25 to 0.75, i.e. 100 of the 200 pixels, matching sizey.
            if ((double) bitmap.sizex[0] / bitmap.sizey[0] >= 1.5) {

                double extra = 1.0 - (double) bitmap.sizey[0] / bitmap.sizex[0] * DEF_SIZE_X / DEF_SIZE_Y;
                py = py + extra / 2.0;
                Py = Py - extra / 2.0;
            }
            else
            {
                double extra = 1.0 - (double) bitmap.sizex[0] / bitmap.sizey[0] * DEF_SIZE_Y / DEF_SIZE_X;
                px = px + extra / 2.0;
                Px = Px - extra / 2.0;
            }

            gl.glEnable(GL.GL_TEXTURE_2D);
            gl.glBindTexture(GL.GL_TEXTURE_2D, textureNav);
            gl.glBegin(GL2.GL_QUADS);


            gl.glColor4d(1, 1, 1, 1);
            // Texture coordinates reach only sizex/512 and sizey/512, so just the filled part of
            // the texture is stretched over the quad.
            gl.glTexCoord2f(0, 0);
            gl.glVertex3d(px, py, 0.5);
            gl.glTexCoord2f(1.f * sizex / DEF_SIZE_TEX, 0);
            gl.glVertex3d(Px, py, 0.5);
            gl.glTexCoord2f(1.f * sizex / DEF_SIZE_TEX, 1.f * sizey / DEF_SIZE_TEX);
            gl.glVertex3d(Px, Py, 0.5);
            gl.glTexCoord2f(0, 1.f * sizey / DEF_SIZE_TEX);
            gl.glVertex3d(px, Py, 0.5);

            gl.glEnd();
            gl.glDisable(GL.GL_TEXTURE_2D);

            // The main view covers displx*zoom by disply*zoom image pixels centred on (posx1,
            // posy1); these are its corners in image pixels.
            double mx = -0.5*state.displx.intValue()*state.zoom.floatValue() + state.posx1;
            double my = -0.5*state.disply.intValue()*state.zoom.floatValue() + state.posy1;
            double Mx = 0.5*state.displx.intValue()*state.zoom.floatValue()  + state.posx1;
            double My = 0.5*state.disply.intValue()*state.zoom.floatValue()  + state.posy1;

            // Normalised to 0..1 of the image size, so the corners can be placed on the
            // letterboxed quad.
            mx = mx/bitmap.sizex[0];
            my = my/bitmap.sizey[0];
            Mx = Mx/bitmap.sizex[0];
            My = My/bitmap.sizey[0];


            // Linear map from image fraction to screen space: fraction 0 lands on px and fraction
            // 1 on Px, and likewise for y.
            double cx = mx*Px+(1.0-mx)*px;
            double Cx = Mx*Px + (1.0-Mx)*px;
            double cy = my*Py+(1.0-my)*py;
            double Cy = My*Py+(1.0-My)*py;

            // The rectangle is drawn twice, a wide half-transparent dark line under a narrower
            // light one, so the outline stays visible over both light and dark regions.
            gl.glLineWidth(6.0f);
            gl.glColor4d(0, 0, 0, 0.5);
            gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3d(cx, cy, 1.15);
            gl.glVertex3d(Cx, cy, 1.15);
            gl.glVertex3d(Cx, Cy, 1.15);
            gl.glVertex3d(cx, Cy, 1.15);
            gl.glVertex3d(cx, cy, 1.15);
            gl.glEnd();

            gl.glLineWidth(3.0f);
            gl.glColor4d(1, 1, 1, 0.8);
            gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3d(cx, cy, 1.3);
            gl.glVertex3d(Cx, cy, 1.3);
            gl.glVertex3d(Cx, Cy, 1.3);
            gl.glVertex3d(cx, Cy, 1.3);
            gl.glVertex3d(cx, cy, 1.3);
            gl.glEnd();
        }

        /**
         * Only the viewport follows the canvas size; the projection from init keeps mapping it to
         * the unit square.
         */
        public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
            ((Component) drawable).setMinimumSize(new Dimension(0, 0));
            GL2 gl = drawable.getGL().getGL2();
            gl.glViewport(0, 0, width, height);
        }

        public void dispose(GLAutoDrawable arg0) {
        }

        public void mouseDragged(MouseEvent e) {

            if(bitmap == null)
                return;

            if(!state.projectFileManager.isImageOpened())
            {
                return;
            }

            int x = e.getX();
            int y = e.getY();

            // An exact comparison, so a drag counts only when the left button alone is held
            // without any modifier key.
            if (e.getModifiers() == e.BUTTON1_MASK) // left button
            {
                // dy is negated relative to dx because screen y grows downward while the
                // navigator's y grows upward.
                int dx = -(prevMouseX - x);
                int dy = prevMouseY - y;

                if(dx!=0 || dy!=0){
                double px;
                double py;
                // Converts canvas pixels to image pixels along the filled axis and along the
                // letterboxed span; for 3000x1000, ly = 50 and Ly = 150, so a 10 px drag right
                // moves 10/300*3000 = 100 pixels and 10 px up moves 10/100*1000 = 100 pixels.
                if ((double) bitmap.sizex[0] / bitmap.sizey[0] >= 1.5) {

                    double extra = 1.0 - (double) bitmap.sizey[0] / bitmap.sizex[0] * DEF_SIZE_X / DEF_SIZE_Y;
                    double ly = DEF_SIZE_Y*(0.0 + extra / 2.0);
                    double Ly = DEF_SIZE_Y*(1.0 - extra / 2.0);
                    px = dx/(double) DEF_SIZE_X*bitmap.sizex[0];
                    py = dy/(Ly-ly)*bitmap.sizey[0];
                } else {
                    double extra = 1.0 - (double) bitmap.sizex[0] / bitmap.sizey[0] * DEF_SIZE_Y / DEF_SIZE_X;
                    double lx = DEF_SIZE_X*(0.0 + extra / 2.0);
                    double Lx = DEF_SIZE_X*(1.0 - extra / 2.0);
                    py = dy/(double) DEF_SIZE_Y*bitmap.sizey[0];
                    px = dx/(Lx-lx)*bitmap.sizex[0];
                }

                // Pan goes through State, which moves the main view; the rectangle is then redrawn
                // from State's new position.
                state.updatePan(state.posx1+px, state.posy1+py);

                // The previous position is updated only after a real move, so the drag offset is
                // measured from the last point that panned.
                prevMouseX = x;
                prevMouseY = y;
                }
            }
            if (e.getModifiers() == e.BUTTON3_MASK) {
                // right button
                float delta = (-y + prevMouseY) / 100.f;

                if (delta > 0) {
                    delta += 1.f;
                } else {
                    delta = 1.f / (-delta + 1.f);
                }
                double temp = state.zoom * delta;
                state.updateZoom(temp);

                prevMouseY = y;
            }

            // Repaints the navigator right away; when neither button mask matches, this repaint is
            // the only effect.
            nav.repaint();
        }

        public void mouseMoved(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
        }

        /**
         * Records the drag start for both buttons; mouseDragged measures its first offset from
         * here.
         */
        public void mousePressed(MouseEvent e) {
            prevMouseX = e.getX();
            prevMouseY = e.getY();

        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        /**
         * Key events on the canvas are passed to the main application's listener, so its shortcuts
         * keep working while the navigator has focus.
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
    }

    /**
     * Builds the components first, since nav and jPanel1 are created by init and used below.
     */
    public Navigator() {
        init();

        // Replaces the EXIT_ON_CLOSE set in init, so closing this window does not end the
        // application.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e)
            {
                new Thread( new Runnable(){
                    public void run(){}                   
                }).start();
            }
        });

        state = state.getState();
        
        int deltax = this.getInsets().left + this.getInsets().right;
        int deltay = this.getInsets().bottom + this.getInsets().top;

        this.setTitle(Language.Navigator);

        // The GL listener draws on the canvas; key listeners on both canvas and frame forward keys
        // whichever of them has focus.
        this.nav.addGLEventListener(navListener);
        this.nav.addKeyListener(this);
        this.addKeyListener(this);

        this.nav.setCursor(new Cursor(Cursor.MOVE_CURSOR));

        // The bitmap is set without raising recalc_nav, so the texture keeps its zeroed contents
        // until setup_bitmap is called.
        bitmap = state.m.b[0];

        Actions.setCommonActionsTo(jPanel1);


        nav.repaint();
    }

    public JPanel getPanel() {
        return jPanel1;
    }

    /**
     * Changing the height by one pixel and back makes the frame go through a resize after the
     * repaint request.
     */
    public void setup() {
        nav.repaint();
        this.setSize(getWidth(), getHeight() + 1);
        this.setSize(getWidth(), getHeight() - 1);
    }

    

    /**
     * Stores the bitmap and defers the texture rebuild to the next display call by setting
     * recalc_nav; the repaint schedules that call.
     */
    public void setup_bitmap(MultiresBitmap bitmap1)
    {
        nav.getGL();

        bitmap = bitmap1;

        recalc_nav=1;

        this.nav.repaint();
    }

    /**
     * Lays the GL canvas out at exactly 300 by 200 inside jPanel1 and packs the frame around it;
     * the mouse conversions in mouseDragged depend on this fixed size.
     */
    private void init() {

        jPanel1 = new JPanel();
        nav = new GLCanvas();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Always on top and not resizable, so the canvas keeps the size the pixel conversions
        // assume.
        setAlwaysOnTop(true);
        setResizable(false);
        addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        // Equal maximum, minimum and preferred sizes pin the panel to the canvas size.
        jPanel1.setMaximumSize(new Dimension(DEF_SIZE_X, DEF_SIZE_Y));
        jPanel1.setMinimumSize(new Dimension(DEF_SIZE_X, DEF_SIZE_Y));
        jPanel1.setPreferredSize(new Dimension(DEF_SIZE_X, DEF_SIZE_Y));
       
        GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(nav, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, DEF_SIZE_X, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(nav, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, DEF_SIZE_Y, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        pack();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        nav2 = new GLCanvas();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);
        addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.setMaximumSize(new Dimension(DEF_SIZE_X, DEF_SIZE_Y));
        jPanel1.setMinimumSize(new Dimension(DEF_SIZE_X, DEF_SIZE_Y));
        jPanel1.setPreferredSize(new Dimension(DEF_SIZE_X, DEF_SIZE_Y));
       
        GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(nav2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, DEF_SIZE_X, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(nav2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, DEF_SIZE_Y, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        pack();
    }

    private void formFocusGained(FocusEvent evt) {
        System.getProperty("os.name");
    }

    /**
     * Zoom and pan need no stored data here, since display reads them from State; a repaint is
     * enough.
     */
    public void updateZoom(double zoomValue) {
        nav.repaint();
    }

    public void updatePan(double x, double y) {
        nav.repaint();
    }

    /**
     * These callbacks have empty bodies; among the listener callbacks only zoom, pan, image and
     * project load and close, and repaintPanel change the navigator.
     */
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

    public void updateAlpha() {
    }

    public void updateSelection(boolean selVal) {
    }

    public void updateGaussContractExpand(float gauss, float contract) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {
    }

    public void toggleCombinationOperator(int newMode) {
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateReset() {
    }

    /**
     * Images smaller than 300x200 in either dimension are not shown; bitmap then keeps its
     * previous value, which may be null.
     */
    public void loadProj(File chosen) {
        if (state.m.sizex < DEF_SIZE_X || state.m.sizey < DEF_SIZE_Y) {
            return;
        }
        setup_bitmap(state.m.b[0]);
    }

    public void loadImg(File chosen) {
        if (state.m.sizex < DEF_SIZE_X || state.m.sizey < DEF_SIZE_Y) {
            return;
        }
        setup_bitmap(state.m.b[0]);
    }

    public void loadVec(File chosen) {
    }

    public void closeImg() {
        // With bitmap null, display draws only the black background.
        bitmap = null;
        this.nav.repaint();
    }

    public void closeProj() {
        bitmap = null;
        this.nav.repaint();
    }

    public void exitQuabenex() {
    }

    public void set_save_img(boolean b) {
    }

    public void updateMultiresolution(int level) {
    }

    //ParamListener
    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
    }

    //KeyListener
    public void keyTyped(KeyEvent e) {
        // Frame-level key events go to the same main listener as the canvas's own key events.
        state.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
       state.quabenex.quabenexListener.keyReleased(e);
    }

    public void updateEpsPrecision(double precValue) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void updateWorkMode(int newMode) {
    }


    //////////////////////////
    //ProjectListener
    /////////////////////////

    public ProjectReturnValue loadImage(String imageFileName) {
        // Both branches return a ProjectReturnValue built with 0; the size check only decides
        // whether the thumbnail is replaced.
        if (state.m.sizex < DEF_SIZE_X || state.m.sizey < DEF_SIZE_Y) {
            return new ProjectReturnValue(0);
        }
        setup_bitmap(state.m.b[0]);
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue loadVectors(String vectorFileName) {
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName) {
        if (state.m.sizex < DEF_SIZE_X || state.m.sizey < DEF_SIZE_Y) {
            return new ProjectReturnValue(0);
        }
        setup_bitmap(state.m.b[0]);
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue loadProject(String projectFileName) {
        if (state.m.sizex < DEF_SIZE_X || state.m.sizey < DEF_SIZE_Y) {
            return new ProjectReturnValue(0);
        }
        setup_bitmap(state.m.b[0]);
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue saveProject() {
        return new ProjectReturnValue(0);
    }

    public ProjectReturnValue saveProjectAs(String projectName) {
        return new ProjectReturnValue(0);
    }

    /**
     * Clears the bitmap so that the next repaint shows only the background.
     */
    public ProjectReturnValue close() {
        bitmap = null;
        this.nav.repaint();
        return new ProjectReturnValue(0);
    }

    /**
     * Lets other code request a redraw, for instance after State changes that reach no other
     * callback.
     */
    public void repaintPanel() {
        this.nav.repaint();
    }

    public void updateSmoothEnabled(boolean enabled) {

    }

    public void updateSmoothValue(double newValue) {

    }

    // Variables declaration - do not modify
    private JPanel jPanel1;
    private GLCanvas nav2;
    private GLCanvas nav;
    // End of variables declaration

}
