/*
 * Turns a selection outline into an anti-aliased mask and into fitted Bezier curves, and exports
 * the results. The outline arrives as area_verbose, a flat list of four doubles per segment.
 * toRaster walks the segments' grid crossings, finds inside lattice nodes with a column sweep and
 * writes per-pixel coverage into level 0 of bitmap 2; updateAlpha then subsamples that and blurs
 * it into bitmap 3. recalc_eps runs a background thread that can be halted; it fits Bezier curves
 * to the same outline and stores them, with direct float buffers, on state.quabenex, where
 * write_eps reads them. The graph, bitmaps and state are static and shared by every instance,
 * lock1 guards area_verbose, and reset and the close callbacks empty everything.
 */
package Quabenex.Selection;

import Quabenex.FileChooserFilters.JpgFileChooserFilter;
import Quabenex.FileChooserFilters.MyFilenameFilter;
import Quabenex.FileChooserFilters.PngFileChooserFilter;
import Quabenex.Graph.GraphSquared;
import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Graph.MultiresNode;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.Loader;
import Quabenex.ProjectReturnValue;
import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;
import Quabenex.Tools.AbstractPoint;
import Quabenex.Tools.AbstractTool;
import Quabenex.Tools.Point;

import Listeners.MenuListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;
import Listeners.UndoListener;

import lanraRo.Language;
import lanraRo.OS;

import com.jogamp.common.nio.Buffers;

import java.awt.FileDialog;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class Selection implements ParamListener,MenuListener,UndoListener,ProjectListener
{
   /**
    * Static, so every Selection shares one graph, bitmap set and state; each constructor and
    * setClasses overwrite them for all instances, and the last writer wins.
    */
   public static GraphSquaredMultires  graphM;
   public static MultiresBitmaps bitmaps;
   public static State state;


   public boolean invertSelection = false;
   public                   ArrayList<ArrayList<MultiresNode>> polyedges;
   public                   ArrayList<BezierPolyLine> polylinesBezier;
   /**
    * Neither constructor creates this list, so it is null until setPolyLinesPrevBezier runs, and
    * reset sets it back to null; readers must allow for null.
    */
   public                   ArrayList<BezierPolyLine> polylinesPrevBezier;
   public                   ArrayList<PolyLine> polylinesTrueEdge;
   /**
    * Rebuilt by each toRaster call and read in pairs: index i and i+1 are the two ends of one arc
    * inside a single grid cell, and every addition adds two entries, so the size stays even.
    */
   public                   Vector<PixelPoint> archi;
   /**
    * One static lock for all instances; setAreaVerbose, reset and toRaster take it around
    * area_verbose, so the list is not swapped or nulled while toRaster clamps and walks it.
    */
   public    static                 Object lock1 = new Object();

   public static final int PUNTI_EDIT_NODO=0;
   public static final int PUNTI_EDIT_CTRL=1;

   /**
    * Searched by select_best_marker; each entry carries a position, a type, and the history index
    * and ct that are returned with a match.
    */
   public ArrayList<PuntiEditabiliInfo> punti_editabili;
   public Vector<AbstractPoint> clickedNodesList;

   public SelectedArea area=null;
   /**
    * Each segment takes four values x1,y1,x2,y2 in pixel units. A path continues while a segment
    * starts where the previous one ended; a jump in start point begins a new path. Null means no
    * selection.
    */
   public ArrayList<Double> area_verbose=null;


   /**
    * recalc_eps halts and joins a live worker before starting the next, so each instance runs at
    * most one.
    */
   private RecalcEpsThread recalcEpsThread;

   /**
    * Stores the collaborators in the static fields and creates the empty working lists;
    * polylinesPrevBezier is left null.
    */
   public Selection(GraphSquaredMultires g,MultiresBitmaps b,State s)
   {
      graphM = g;
      bitmaps = b;
      state = s;
      polyedges = new ArrayList<ArrayList<MultiresNode>>();
      polylinesBezier = new ArrayList<BezierPolyLine>();
      polylinesTrueEdge = new ArrayList<PolyLine> ();
      punti_editabili = new ArrayList<PuntiEditabiliInfo>();
      clickedNodesList = new Vector<AbstractPoint>();
   }

   /**
    * Takes the graph and bitmaps from the State's fields instead of from arguments, so
    * state.graphM and state.m must already be set for the statics to be usable.
    */
   public Selection(State s)
   {
      polyedges = new ArrayList<ArrayList<MultiresNode>>();
      polylinesBezier = new ArrayList<BezierPolyLine>();
      polylinesTrueEdge = new ArrayList<PolyLine> ();
      punti_editabili = new ArrayList<PuntiEditabiliInfo>();
      clickedNodesList = new Vector<AbstractPoint>();
      state = s;
      graphM = state.graphM;
      bitmaps = state.m;
   }

   /**
    * Re-points the shared statics only; this instance's lists and mask data are kept.
    */
   public void setClasses(GraphSquaredMultires g, MultiresBitmaps b, State s) {
      graphM = g;
      bitmaps = b;
      state = s;
   }
   
   /**
    * Empties every selection structure, then drops the fitted curves and control buffers and
    * clears the two mask bitmaps. Each mask clear is skipped when its bitmap does not exist, so
    * reset also works before an image is loaded.
    */
   public void reset()
   {
      AbstractTool.reset();
      polyedges.clear();
      polylinesBezier.clear();
      polylinesPrevBezier = null;   // the closed areas' outlines go too (HistoryList sets them only while it has steps)
      polylinesTrueEdge.clear();
      punti_editabili.clear();
      clickedNodesList.clear();
      area=null;
      // Nulling under lock1 lets a running toRaster finish its pass before the outline disappears.
      synchronized(lock1) {
         area_verbose=null;
      }
      state.quabenex.bezier.clear();
      state.quabenex.ctrlpointBuf = new ArrayList<ArrayList<FloatBuffer>>();
      state.quabenex.ctrlpointBuf.clear();
      if(bitmaps.b[2]!=null)
               bitmaps.b[2].clear();
      if(bitmaps.b[3]!=null)
               bitmaps.b[3].clear();
      state.quabenex.updateAlpha();   // the canvas uploads the cleared mask, as after the other mask changes
   }

   public void setArea(SelectedArea a)
   {
      area = a;
   }
   public void setAreaVerbose(ArrayList<Double> av)
   {
      // Swapping under lock1 makes the change wait while toRaster holds the lock.
      synchronized(lock1) {
         area_verbose = av;
      }
   }

   /**
    * This setter and the ones below store the caller's list itself, without a copy, so later
    * changes by either side are seen by both.
    */
   public void setClickedNodesList(Vector<AbstractPoint> cnl)
   {
      clickedNodesList = cnl;
   }
   public void setPolyLinesBezier(ArrayList<BezierPolyLine> polylines)
   {
      polylinesBezier = polylines;
   }

   public void setPolyLinesPrevBezier(ArrayList<BezierPolyLine> polylines)
   {
      polylinesPrevBezier = polylines;
   }
   public void setPolyLinesTrueEdge(ArrayList<PolyLine> polylines)
   {
      polylinesTrueEdge = polylines;
   }

   public void setPolyEdges(ArrayList<ArrayList<MultiresNode>>polyedges)
   {
      this.polyedges = polyedges;
   }

   public void setPuntiEditabili(ArrayList<PuntiEditabiliInfo> punti_editabili)
   {
      this.punti_editabili = punti_editabili;
   }

   /**
    * Point at fraction t along a to b: t=0 gives a, t=1 gives b, t=0.5 the midpoint.
    */
   static Point linInterp(Point a, Point b, double t) {
      return new Point(a.x + t*(b.x - a.x), a.y + t*(b.y - a.y));
   }

   /**
    * Evaluates a cubic Bezier at t by repeated linear interpolation. With t=0.5 the result is
    * (a+3b+3c+d)/8; for a=(0,0), b=(0,8), c=(8,8), d=(8,0) that is (4,6).
    */
   public static Point bezier(Point a, Point b, Point c, Point d, double t) {
      Point ab, bc, cd, abbc, bccd;
      ab = linInterp(a, b, t);           // point between a and b
      bc = linInterp(b, c, t);           // point between b and c
      cd = linInterp(c, d, t);           // point between c and d
      abbc = linInterp(ab, bc, t);       // point between ab and bc
      bccd = linInterp(bc, cd, t);       // point between bc and cd
      return linInterp(abbc, bccd, t);   // point on the bezier-curve
   }

   /**
    * Writes the fitted curves held on state.quabenex to an EPS file sized to the image, one
    * addCurves call per fitted path with its four control-point arrays; with no curves, nothing is
    * written.
    */
   public void write_eps(String filename)
   {
      if(state.quabenex.bezier.size()>0) {
         EPSGeneratorOutline epsg = new EPSGeneratorOutline(state.sizex,state.sizey,"Output paths");
         for(int i=0;i<state.quabenex.bezier.size();i++) {
            epsg.addCurves(state.quabenex.bezier.get(i).cp0,
                           state.quabenex.bezier.get(i).cp1,
                           state.quabenex.bezier.get(i).cp2,
                           state.quabenex.bezier.get(i).cp3);
         }
         try {
            epsg.writeToFile(filename);
         } catch (IOException ex) {

         }
      }
   }

   /**
    * Splits area_verbose into paths and fits each with a Bezier object, filling
    * state.quabenex.bezier and ctrlpointBuf in path order.
    */
   private class RecalcEpsThread extends Thread
   {
      /**
       * Cleared by halt; run checks it between steps and returns early, keeping whatever curves
       * were already added.
       */
      private boolean canRun=true;
      private Bezier bezier=null;


      /**
       * Also halts the Bezier fit in progress, so a long generate call can end before canRun is
       * checked again.
       */
      public void halt() {
         canRun=false;
         if(bezier!=null)
            bezier.halt();
      }

      /**
       * Clears the previous curves first, so a halted run leaves only a partial set until the next
       * run refills it.
       */
      public void run()
      {
         state.quabenex.bezier.clear();
         state.quabenex.ctrlpointBuf = new ArrayList<ArrayList<FloatBuffer>>();
         state.quabenex.ctrlpointBuf.clear();
         // With no outline, nothing is fitted, but completion is still reported.
         if(area_verbose!=null) {
            ArrayList<Double> bezier_x = new ArrayList<Double>();
            ArrayList<Double> bezier_y = new ArrayList<Double>();
            for(int ct=0;ct<area_verbose.size();ct+=4) {
               // The half-pixel shift puts the coordinates in the same frame that toRaster uses.
               double x1 = area_verbose.get(ct)-0.5;
               double y1 = area_verbose.get(ct+1)-0.5;
               double x2 = area_verbose.get(ct+2)-0.5;
               double y2 = area_verbose.get(ct+3)-0.5;
               // a new path starts (or the last segment is reached): fit the bezier curves of the current path
               if((ct>=4 && (x1!=area_verbose.get(ct-2)-0.5 || y1!=area_verbose.get(ct-1)-0.5)) || ct+4>=area_verbose.size())
               {
                  // The previous segment's end point closes the current path before fitting. The
                  // coordinate lists are then replaced rather than cleared, so the lists handed to
                  // the stored Bezier are not changed later.
                  bezier_x.add(area_verbose.get(ct-2)-0.5);
                  bezier_y.add(area_verbose.get(ct-1)-0.5);
                  if(!canRun)
                     return;
                  // Fits with state.epsPrecision as read at this moment; the argument of
                  // updateEpsPrecision plays no part.
                  bezier = new Bezier(bezier_x,bezier_y,state.epsPrecision);
                  bezier.generate();
                  if(!canRun)
                     return;
                  state.quabenex.bezier.add(bezier);
                  ArrayList<FloatBuffer> tmpTmpBuf = new ArrayList<FloatBuffer>();
                  for(int i=0; i<bezier.cp0.length; i++)
                  {
                    if(!canRun)
                      return;
                    // Twelve floats per curve: the four control points, each as x, y and a
                    // constant 2.0. The buffer is rewound so a reader starts at the first point.
                    FloatBuffer tmpBuf = Buffers.newDirectFloatBuffer(12);
                    tmpBuf.put((float)bezier.cp0[i][0]);
                    tmpBuf.put((float)bezier.cp0[i][1]);
                    tmpBuf.put(2.0f);
                    tmpBuf.put((float)bezier.cp1[i][0]);
                    tmpBuf.put((float)bezier.cp1[i][1]);
                    tmpBuf.put(2.0f);
                    tmpBuf.put((float)bezier.cp2[i][0]);
                    tmpBuf.put((float)bezier.cp2[i][1]);
                    tmpBuf.put(2.0f);
                    tmpBuf.put((float)bezier.cp3[i][0]);
                    tmpBuf.put((float)bezier.cp3[i][1]);
                    tmpBuf.put(2.0f);
                    tmpBuf.rewind();
                    tmpTmpBuf.add(tmpBuf);
                 }
                 state.quabenex.ctrlpointBuf.add(tmpTmpBuf);
                 bezier_x = new ArrayList<Double>();
                 bezier_y = new ArrayList<Double>();
               }
               // Zero-length segments add no point, so repeated coordinates do not reach the fit.
               if(!(x1==x2 && y1==y2))
               {
                  bezier_x.add(x1);
                  bezier_y.add(y1);
               }
            }
         }
         // A halted run does not report completion; the run that replaced it does.
         if(canRun)
            state.updateEpsPrecisionCompleted();
      }
   }

   /**
    * Restarts curve fitting. Any live worker is halted and joined first, so this instance's
    * workers never write the shared curve lists at the same time. An interrupt during the join is
    * ignored, and a new worker is started anyway.
    */
   public void recalc_eps()
   {
      if(recalcEpsThread!=null && recalcEpsThread.isAlive()) {
         recalcEpsThread.halt();
         try {
            recalcEpsThread.join();
         } catch(InterruptedException ie) {

         }
      }
      recalcEpsThread=new RecalcEpsThread();
      recalcEpsThread.start();
   }

   /**
    * Finds the editable point nearest to (px,py) inside a square whose half-size comes from the
    * brush size and zoom. Returns a new info object copying that point's position, type, history
    * index and ct, or null when no point is found.
    */
   public PuntiEditabiliInfo select_best_marker(double px,double py)
   {
      // Example: brush dimension 0.05 at zoom 2 gives z=10, a window from px-10 to px+11 and a
      // starting distance limit of 20. Any point in that window is at most about 15.6 away, so the
      // limit only matters for small z. When z truncates to 0, the limit is 0 and nothing is ever
      // chosen.
      int z = (int)(state.currentTool.getBrushDimension() * 100*state.zoom);
      double bestx=-1,besty=-1;
      double dist = 2*z;
      int undo_idx=-1,undo_ct=-1;
      int besttipo=-1;

      for(int i=0;i<punti_editabili.size();i++)
      {
         double tposx = punti_editabili.get(i).posx;
         double tposy = punti_editabili.get(i).posy;
         if(px-z<=tposx && px+z+1>=tposx && py-z<=tposy && py+z+1>=tposy)
         {
            double d = Math.sqrt(Math.pow(tposx-px,2)+Math.pow(tposy-py,2));
            if(d<dist) {
               bestx=tposx;besty=tposy;
               undo_idx=punti_editabili.get(i).history_idx;
               undo_ct=punti_editabili.get(i).ct;
               besttipo=punti_editabili.get(i).type;
               dist=d;
            }
         }
      }
      // undo_idx stays -1 until a point is accepted.
      if(undo_idx==-1)
         return null;
      else
         return new PuntiEditabiliInfo(bestx,besty,besttipo,undo_idx,undo_ct);
   }

   /**
    * Sets the last two values of the last polyline to (px,py) and treats the pair before them as
    * the base node. When the list holds more than four values, the pair seven and six from the end
    * gets (px,py) mirrored through the base. Example: base (10,10) and point (14,12) give the
    * mirror (6,8), so both handles lie on one line through the node. An empty outer list changes
    * nothing.
    */
   public void updateBezierLastCtrl(double px,double py)
   {
      double basex=0,basey=0;
      if(polylinesBezier.size()>0)
      {
         ArrayList<Double> elenco_selezione_free = polylinesBezier.get(polylinesBezier.size()-1);
         if(elenco_selezione_free!=null)
         {
            int last = elenco_selezione_free.size()-1;
            basex = elenco_selezione_free.get(last-3);
            basey = elenco_selezione_free.get(last-2);
            elenco_selezione_free.set(last-1,px);
            elenco_selezione_free.set(last,py);
            if(last-3>0)
            {
               elenco_selezione_free.set(last-7, basex-(px-basex));
               elenco_selezione_free.set(last-6, basey-(py-basey));
            }
         }
      }
   }

   /**
    * This callback and the other empty-bodied listener callbacks below take no action in this
    * class.
    */
   public void updateZoom(double zoomValue) {
   }

   public void updatePan(double x,double y) {
   }

   public void updatePrecise(boolean b) {
   }

   public void updateShowVectors() {
   }

   public void updateAlphaVectors() {
   }

   public void updateAlphaVectors(float alphaValue) {
   }

   /**
    * Order matters: toRaster rewrites level 0 of bitmap 2, subSample then works from that new
    * data, and the blur into bitmap 3 reads bitmap 2, so each step needs the one before it.
    */
   public void updateAlpha()              // calcolo alpha raster e gauss
   {
      if(bitmaps.b[2]==null) return;      // no image (as reset)
      toRaster();
      bitmaps.b[2].subSample();
      bitmaps.b[3].calc_gauss(state.sigma,bitmaps.b[2]);
   }

   /**
    * Both arguments are ignored; the blur later uses state.sigma when applyGaussContractExpand
    * runs.
    */
   public void updateGaussContractExpand(float gauss,float expand)
   {
      state.threadHandler.requestUpdateGaussContractExpand();
   }

   /**
    * Re-blurs bitmap 2 into bitmap 3 without rasterizing the outline again, so only a sigma change
    * is reflected.
    */
   public void applyGaussContractExpand()
   {
      bitmaps.b[3].calc_gauss(state.sigma,bitmaps.b[2]);
   }

   public void updateSelection(boolean selVal) {
   }


   /**
    * Four corner coverages from calc_anti_alias, each 0..63: a1 for the pixel at (x,y), a2 at
    * (x+1,y), a3 at (x+1,y+1), a4 at (x,y+1).
    */
   private class QuadRes
   {
      int a1,a2,a3,a4;
   }

   /**
    * Measures how much of each quarter of the unit cell at (x,y) lies on one side of a chord that
    * enters at (x1,y1) and leaves at (x2,y2), both on the cell border in 0..1 coordinates. The
    * chord is rotated so it enters on the x=0 side and reflected so y1 is at most 0.5. One of five
    * exit cases then fills the quarter values, and the results are mapped back to the corners in
    * a.
    */
   private void calc_anti_alias(int x,int y,double x1,double y1,double x2,double y2,QuadRes a)
   {
      int temp00=0,temp01=0,temp10=0,temp11=0;

      int rotazione=0;
      int riflessione=0;
      int inverti=0;
      int dbg=0;

      a.a1=0; a.a2=0;
      a.a3=0; a.a4=0;

      // A chord lying along one cell side splits no quarter, so all four results stay 0 and the
      // cell is not marked.
      if((x1==x2 && (x1==0 || x1==1)) || (y1==y2 && (y1==0 || y1==1)))
         return;
                  // Marks the cell as handled by anti-aliasing, so the final fill in toRaster does
                  // not also add full coverage there. sizex, sizey and alpha come from toRaster,
                  // which must have allocated them first.
                  if(x>=0 && y>=0 && x<sizex && y<sizey) alpha[x][y]=true;

      //-----------------------------------------
      //rotazioniamo per ridurre a tre casi
      if(x1==0) rotazione=0;
      else if(y1==1) {
         // Entry on the y=1 side: the cell is turned so the entry lands on x=0, with y1 taken from
         // the old x1, and the exit point is moved the same way. inverti is set for the exit
         // positions where the coverage after the turn must be taken as 63 minus the computed
         // value.
         rotazione=1;
         if(x2==0) inverti=1;
         double tx=x1,ty=y1;
         x1=0;y1=tx;
         tx=x2;ty=y2;
         if(x2==0) {x2=1-ty; y2=0; }
         else if(x2==1) {x2=1-ty; y2=1; }
         else if(y2==0) {x2=1;y2=tx;}
         else {x2=0;y2=tx;}
      } else if(x1==1) {
         // Entry on the x=1 side: a half turn that maps each coordinate v to 1-v.
         rotazione=2;
         if(x2==0 || y2==1) inverti=1;
         x1=1-x1;y1=1-y1;x2=1-x2;y2=1-y2;
      } else if(y1==0) {
         // Entry on the y=0 side: the opposite quarter turn, with y1 taken as 1-x1.
         rotazione=3;
         if(y2!=0) inverti=1;
         double tx=x1,ty=y1;
         x1=0;y1=1-tx;
         tx=x2;ty=y2;
         if(x2==0) {x2=ty;y2=1;}
         else if(x2==1) {x2=ty; y2=0; }
         else if(y2==0) {x2=0;y2=1-tx;}
         else {x2=1;y2=1-tx;}
      }
      //------------------------------------------

      //-----------------------------------------
      //riflessione per ridurre a due casi
      if(y1>0.5) {
         // Flipping vertically keeps y1 at most 0.5, which halves the number of cases. The flip
         // also changes which side is counted, so inverti toggles, and the quarter values are
         // swapped back afterwards.
         riflessione=1;
         inverti = 1-inverti;
         y1=1-y1; y2=1-y2;
      }
      //-------------------------------------------

      int t;

      //caso base
      if(x1==0 && y1<=0.5) {
         // Each temp value is 63 times the share of one quarter cell on the counted side. The
         // first digit is the x half and the second the y half, so temp00 is the low-x, low-y
         // quarter.
         double x3,y3,x4,y4;

         //lato sinistro con lato basso
         if(x2<=0.5 && y2==1) {
            y4=0.5;
            if(y2==y1) x4=0.5;
            else x4 = (y4-y1)/(y2-y1)*(x2-x1)+x1;
            // x4 is where the chord crosses y=0.5. The cut triangle has legs 0.5-y1 and x4; twice
            // its area is its share of a quarter whose area is 1/4, and that share is scaled by
            // 63.
            temp00 = (int)((0.5-y1)*(x4)*2*63);
            temp01 = (int)((x4+x2)*63);
         }

         //lato sinistro con lato alto//
         if((x2>0.5 && y2==1) || (y2>1-y1 && x2==1)) {
            x3 = 0.5;
            if(x2==x1) y3=0.5;
            else y3 = (x3-x1)/(x2-x1)*(y2-y1)+y1;
            y4=0.5;
            if(y2==y1) x4 = 0.5;  //piccola imprecisione
            else x4 = (y4-y1)/(y2-y1)*(x2-x1)+x1;
            temp00 = (int)((0.5-y1)*(x4)*2*63);
            temp01 = (int)(63-(0.5-x4)*(y3-0.5)*2*63);
            temp11 = (int)((1-y3+1-y2)*(x2-0.5)*2*63);
            temp10 = 0;
         }

         //caso piu' facile y2e' all'interno
         if((y2>=0.5 && y2<=1-y1) && x2==1) {
            x3 = 0.5;
            if(x2==x1) y3 = 0.5;
            else y3 = (x3-x1)/(x2-x1)*(y2-y1)+y1;
            y4 = 0.5;
            if(y2==y1) x4 = 0.5;
            else x4 = (y4-y1)/(y2-y1)*(x2-x1)+x1;
            temp00 = (int)(63-(63*(y1+y3)));
            temp01 = 63;
            temp10 = (int)(63*(0.5-y3)*(x4-0.5)*2);
            temp11 = (int)(63-63*(1-x4)*(y2-0.5)*2);
         }

         //lato basso con lato destro
         if(x2>=0.5 && y2<0.5) {
            x3 = 0.5;
            if(x2==x1) y3 = 0.5;
            else y3 = (x3-x1)/(x2-x1)*(y2-y1)+y1;
            temp00 = (int)(63-(63*(y1+y3)));
            temp01 = 63;
            temp10 = (int)(63-(63*(y3+y2)*(x2-0.5)*2));
            temp11 = 63;
         }

         //lato basso con lato basso
         if(x2<0.5 && y2==0) {
            // Example: entry y1=0.25 and exit at x2=0.25 on y=0. The cut triangle covers
            // 2*0.25*0.25=0.125 of the quarter, so temp00=(int)(63-7.875)=55, and the other
            // quarters are full at 63.
            temp00 = (int)(63-(63*(y1)*x2*2));
            temp01 = 63;
            temp10 = 63;
            temp11 = 63;
         }
      }

      //--------------
      if(riflessione==1) {
         // Undoes the vertical flip by swapping the low-y and high-y quarter of each x half.
         t=temp00;temp00=temp01;temp01=t;
         t=temp10;temp10=temp11;temp11=t;
      }

      // Each rotation case assigns the quarters back to the corners they came from. A value v
      // becomes 63-v when inverti is 1, so 55 would become 8.
      if(rotazione==0) {
         a.a1 = 63*inverti+(1-2*inverti)*temp00;
         a.a2 = 63*inverti+(1-2*inverti)*temp10;
         a.a3 = 63*inverti+(1-2*inverti)*temp11;
         a.a4 = 63*inverti+(1-2*inverti)*temp01;
      }

      if(rotazione==1) {
         a.a1 = 63*inverti+(1-2*inverti)*temp10;
         a.a2 = 63*inverti+(1-2*inverti)*temp11;
         a.a3 = 63*inverti+(1-2*inverti)*temp01;
         a.a4 = 63*inverti+(1-2*inverti)*temp00;
      }

      if(rotazione==2) {
         a.a1 = 63*inverti+(1-2*inverti)*temp11;
         a.a2 = 63*inverti+(1-2*inverti)*temp01;
         a.a3 = 63*inverti+(1-2*inverti)*temp00;
         a.a4 = 63*inverti+(1-2*inverti)*temp10;
      }

      if(rotazione==3) {
         a.a1=63*inverti+(1-2*inverti)*temp01;
         a.a2=63*inverti+(1-2*inverti)*temp00;
         a.a3=63*inverti+(1-2*inverti)*temp10;
         a.a4=63*inverti+(1-2*inverti)*temp11;
      }
   }

   /**
    * Scratch grids of toRaster, reallocated on each call: alpha marks cells handled by
    * anti-aliasing, inout holds the inside state per lattice node, and blockve holds the crossing
    * bits. inout and blockve have a margin of two on each side, so index 2+x holds x down to -2.
    */
   boolean[][] alpha=null;
   boolean[][] inout=null;
   byte [][] blockve=null;
   /**
    * One QuadRes is reused for every calc_anti_alias call; its values are read right after each
    * call.
    */
   QuadRes a=new QuadRes();

    /**
     * Decodes a 0..255 cell-border code to x. Codes 0..63 run up the x=0 side, 64..127 along y=1,
     * 128..191 down x=1 and 192..255 back along y=0, each 1/64 apart. Example: together with the y
     * decoder, 96 gives (0.5,1).
     */
    private double decompress_coord_x(int d)
	{
		if(d<64) return 0;
		else if(d<128) return ((double)(d-64))/64d;
		else if(d<192) return 1;
		else return 1-((double)(d-192))/64d;
	}
	
	/**
	 * y part of the same border code; 160 gives y=0.5 on the x=1 side.
	 */
	private double decompress_coord_y(int d)
	{
		if(d<64) return ((double)d)/64d;
		else if(d<128) return 1;
		else if(d<192) return 1-((double)(d-128))/64d;
		else return 0;
	}

   /**
    * A point on a grid line, given as cell (x,y) and pos. pos 1..63 is on the vertical line
    * through x at height y+pos/64, 64..126 is on the horizontal line through y at x+(pos-63)/64,
    * and 0 is the lattice corner itself. FUTURE marks a path start inside a cell whose matching
    * point is filled in when the path closes.
    */
   class PixelPoint {
      static final int UNINIT = 0;
      static final int FUTURE = 1;
      static final int OK = 2;
      int x,y,pos;
      int status=UNINIT;

      PixelPoint()
      {
         status = UNINIT;
      }

      PixelPoint(int a,int b,int c)
      {
         x=a;y=b;pos=c;
         status = OK;
      }
   }

    /**
     * Tolerant comparison for outline coordinates: 3.00005 and 3 count as equal, 3.001 and 3 do
     * not.
     */
    public boolean equalPoint(double x,double y)
    {
      return Math.abs(x-y)<0.0001;
    }

   /**
    * Size of level 0 of bitmap 2, set by toRaster and read by calc_anti_alias.
    */
   int sizex, sizey;

   /**
    * Rasterizes area_verbose into level 0 of bitmap 2 as coverage per pixel, in five passes.
    * First, each segment is walked across the grid and arcs between consecutive crossings go into
    * archi. Next, arcs ending on lattice corners are settled. Then crossing bits are set and a
    * column sweep finds the inside nodes. After that, arcs are grouped by cell and anti-aliased
    * quarter coverage is added. Last, inside cells without arcs get full coverage, so a fully
    * inside pixel ends at 4*63=252.
    */
   public void toRaster()
   {
      byte[] basealpha = bitmaps.b[2].bitmap[0];
      sizex = bitmaps.b[2].sizex[0];
      sizey = bitmaps.b[2].sizey[0];
      alpha = new boolean[sizex][sizey];
      inout = new boolean[sizex+4][sizey+4];
      blockve = new byte[sizex+4][sizey+4];

      archi=new Vector<PixelPoint> ();
      archi.clear();

      synchronized(lock1)
      {
         // With no outline the arrays are allocated, but the mask is left as it was, not cleared.
         if(area_verbose==null) return;

         for(int i=0;i<sizex;i++)
            for(int j=0;j<sizey;j++) {
               basealpha[i+j*sizex]=0;
               alpha[i][j]=false;
            }

         for(int i=0;i<sizex+4;i++)
           for(int j=0;j<sizey+4;j++) {
               inout[i][j]=false;
               blockve[i][j]=0;
         }

         Vector<Integer> rimuovif=new Vector<Integer>();
         rimuovif.clear();

         PixelPoint last = new PixelPoint();

         state.log("Calc alpha raster. N segments: "+area_verbose.size());
         // Progress units are estimated to match the steps below: one per 64 outline values, one
         // per 16 columns of cells and one per 16 rows of the fill.
         state.operationStartComputeLayerMask(sizex/16+sizey/16+area_verbose.size()/64);

         // Clamps every coordinate into 0..sizex and 0..sizey and writes it back, so the outline
         // list itself changes and later readers see clamped values. Example: (-3,40) on a 32-high
         // image becomes (0,32).
         for(int ct=0;ct<area_verbose.size();ct+=2) {
            double x1=area_verbose.get(ct);
            double y1=area_verbose.get(ct+1);
            if(x1<0)x1=0;if(y1<0)y1=0;
            if(x1>sizex)x1=sizex;if(y1>sizey)y1=sizey;
            area_verbose.set(ct,x1);
            area_verbose.set(ct+1, y1);
         }

         for(int ct=0;ct<area_verbose.size();ct+=4) {

            // One progress step every 64 values, that is, every 16 segments.
            if(ct%64==0)
            {
               state.operationStep();
            }

            // Half-pixel shift: pixel centres fall on lattice nodes, so each quarter of a lattice
            // cell lies inside one pixel.
            double x1 = area_verbose.get(ct)-0.5;
            double y1 = area_verbose.get(ct+1)-0.5;
            double x2 = area_verbose.get(ct+2)-0.5;
            double y2 = area_verbose.get(ct+3)-0.5;
            // A new path starts. Every FUTURE entry, the open start of the path just ended, is
            // replaced by the last point recorded, which closes that path before the next segment
            // starts afresh.
            if(ct>=4 && (!equalPoint(x1,area_verbose.get(ct-2)-0.5) || !equalPoint(y1,area_verbose.get(ct-1)-0.5)))
            {
               for(int i=0;i<archi.size();i++)
                  if(archi.get(i).status==PixelPoint.FUTURE)
                  {
                     archi.set(i,new PixelPoint(archi.get(archi.size()-1).x,
                        archi.get(archi.size()-1).y,archi.get(archi.size()-1).pos));
                  }
               last.status=PixelPoint.UNINIT;
            }

            // Segments of near-zero length add nothing.
            if(!equalPoint(x1,x2) || !equalPoint(y1,y2)) {
               // First segment of a path: a start on a vertical grid line is encoded directly, a
               // start on a horizontal line gets the 63 offset, and a start inside a cell stays
               // FUTURE until the path closes.
               if(last.status==PixelPoint.UNINIT) {
                  last = new PixelPoint();
                  last.x = (int)Math.floor(x1);
                  last.y = (int)Math.floor(y1);
                  if(last.x==x1){
                     last.pos = (int)Math.floor((y1-Math.floor(y1))*64);
                     last.status = PixelPoint.OK;
                  }
                  else if(last.y==y1){
                     last.pos = (int)Math.floor((x1-Math.floor(x1))*64);
                     if(last.pos==0) {
                        last.pos=0;
                        last.status = PixelPoint.OK;
                     }
                     else {
                        last.pos = 63+last.pos;
                        last.status = PixelPoint.OK;
                     }
                  }
                  else {
                     last.status = PixelPoint.FUTURE;
                  }
               }

               // Direction sign per axis; it is 0 when the segment does not move along that axis.
               int segnox=0;
               int segnoy=0;
               if(x1<x2) segnox=1;
               if(x1>x2) segnox=-1;
               if(y1<y2) segnoy=1;
               if(y1>y2) segnoy=-1;
               int startx,endx,starty,endy;
               // Integer grid lines crossed: from x1=2.3 to x2=5.7 these are 3..5, and moving back
               // from 5.7 to 2.3 they are 5 down to 3.
               if(segnox>0) {
                  startx = (int)Math.ceil(x1);
                  endx = (int)Math.floor(x2);
               }
               else {
                  startx = (int)Math.floor(x1);
                  endx = (int)Math.ceil(x2);
               }
               if(segnoy>0) {
                  starty = (int)Math.ceil(y1);
                  endy = (int)Math.floor(y2);
               }
               else {
                  starty = (int)Math.floor(y1);
                  endy = (int)Math.ceil(y2);
               }

               int currx=startx,curry=starty;
               int newx=-1,newy=-1,newpos=-1;
               // Visits one crossing per pass, in travel order, until both axes are past their
               // last grid line.
               while((segnox!=0 && segnox*currx<=segnox*endx) ||
                     (segnoy!=0 && segnoy*curry<=segnoy*endy))
               {
                  double cx=0,cy=0;
                  int faiy=1,faix=1;
                  if(segnox!=0 && segnox*currx<=segnox*endx){
                     cy = (currx-x1)/(x2-x1)*(y2-y1)+y1;
                  }
                  else faiy=0;

                  if(segnoy!=0 && segnoy*curry<=segnoy*endy){
                     cx = (curry-y1)/(y2-y1)*(x2-x1)+x1;
                  }
                  else faix=0;

                  // chivince 0 takes the next horizontal line (y=curry, at x=cx) and 1 the next
                  // vertical line (x=currx, at y=cy). When both lines remain, the one reached
                  // first wins; if both tests hold, the vertical line wins.
                  int chivince=-1;
                  if(faiy==0) chivince=0;
                  if(faix==0) chivince=1;

                  if(faix==1&&faiy==1) {
                     if(segnox!=0 && segnox*cx<=segnox*currx) chivince=0;
                     if(segnoy!=0 && segnoy*cy<=segnoy*curry) chivince=1;
                  }

                  if(chivince==0) {
                     newx=(int)Math.floor(cx);newy=curry;
                     newpos=(int)Math.floor((cx-Math.floor(cx))*64);
                     if(newpos==0) {
                        newpos=0;
                     }
                     else
                        newpos=63+newpos;
                     curry+=segnoy;
                  }
                  if(chivince==1) {
                     newx=currx;newy=(int)Math.floor(cy);
                     newpos=(int)Math.floor((cy-Math.floor(cy))*64);
                     currx+=segnox;
                  }
                  if(chivince==-1)
                  {
                     state.log("Error: in add lines");
                  }

                  // Each new crossing makes an arc from the previous point. A repeat of the same
                  // point is skipped, but a FUTURE start is always recorded so it can be closed
                  // later.
                  if(last.status==PixelPoint.FUTURE ||
                         last.x!=newx || last.y!=newy || last.pos!=newpos)
                  {
                     archi.add(last);
                     archi.add(new PixelPoint(newx,newy,newpos));

                  }

                  last = new PixelPoint(newx,newy,newpos);
               }

               // A horizontal segment ending exactly on a horizontal grid line gets its end point
               // appended as a horizontal-line position, because the crossing walk above only
               // records vertical lines for it.
               if(Math.floor(y2)==y2 && segnoy==0 && segnox!=0) {
                  archi.add(last);
                  newx=(int)Math.floor(x2);newy=(int)y2;
                  newpos=(int)Math.floor((x2-Math.floor(x2))*64);
                  if(newpos==0) {
                     newpos=0;
                  }
                 else newpos=63+newpos;
                 archi.add(new PixelPoint(newx,newy,newpos));
                 last = new PixelPoint(newx,newy,newpos);
               }

               // Same for a vertical segment ending on a vertical grid line, with the end encoded
               // as a vertical-line position.
               if(Math.floor(x2)==x2 && segnox==0 && segnoy!=0) {
                  archi.add(last);
                  newx=(int)x2;newy=(int)Math.floor(y2);
                  newpos=(int)Math.floor((y2-Math.floor(y2))*64);
                  archi.add(new PixelPoint(newx,newy,newpos));
                  last = new PixelPoint(newx,newy,newpos);
               }
            }

            // After the last segment, the final path is closed the same way as at a path break.
            if(ct+4>=area_verbose.size())
            {

               for(int i=0;i<archi.size();i++)
                  if(archi.get(i).status==PixelPoint.FUTURE)
                  {
                     archi.set(i,new PixelPoint(archi.get(archi.size()-1).x,
                        archi.get(archi.size()-1).y,archi.get(archi.size()-1).pos));
                  }
               last.status = PixelPoint.UNINIT;
            }
         }
      }   //fine synchronized()

      //Se ci sono archi verticali con destra(o basso) lascio l'arco a sinistra(o in alto perche' non cambia quadrante
      for(int i=0;i<archi.size();i+=2) {
         // An arc end exactly on a lattice corner (pos 0) is moved 1/64 off the corner onto a side
         // chosen from where the other end lies. Short arcs are appended that lead around the
         // corner to that new position. Appended arcs never have pos 0, so the loop passes over
         // them unchanged and still ends.
         for(int ct=0;ct<2;ct++) {
            short n1x,n1y,n1pos,n2x,n2y,n2pos;
            if(ct==0) {
               n1x = (short)archi.get(i).x;
               n1y = (short)archi.get(i).y;
               n1pos = (short)archi.get(i).pos;
               n2x = (short)archi.get(i+1).x;
               n2y = (short)archi.get(i+1).y;
               n2pos = (short)archi.get(i+1).pos;
            } else {
               n2x = (short)archi.get(i).x;
               n2y = (short)archi.get(i).y;
               n2pos = (short)archi.get(i).pos;
               n1x = (short)archi.get(i+1).x;
               n1y = (short)archi.get(i+1).y;
               n1pos = (short)archi.get(i+1).pos;
            }

            int dbg=0;
            if(n1pos==0) {                                            //arco alto
               if(n2x>=n1x && n2y>=n1y) //b1
               {
                  n1pos=64;
               }
               else if(n2x<=n1x && n2y>=n1y && (n2x<n1x || n2pos<64))  //b2
               {
                  n1pos=1;
                  archi.add(new PixelPoint(n1x,n1y,1));
                  archi.add(new PixelPoint(n1x,n1y,64));
               } else if(n2x<=n1x && (n2x<n1x || n2pos<64) && n2y<=n1y && (n2y<n1y || n2pos>=64)) //b3
               {
                  archi.add(new PixelPoint(n1x,n1y,1));
                  archi.add(new PixelPoint(n1x,n1y,64));
                  archi.add(new PixelPoint(n1x,n1y,1));
                  archi.add(new PixelPoint(n1x-1,n1y,126));
                  n1x--;
                  n1pos=126;
               } else if(n2y<=n1y && (n2y<n1y || n2pos>=64) && n2x>=n1x) //b4
               {
                  archi.add(new PixelPoint(n1x,n1y,1));
                  archi.add(new PixelPoint(n1x,n1y,64));
                  archi.add(new PixelPoint(n1x,n1y,1));
                  archi.add(new PixelPoint(n1x-1,n1y,126));
                  archi.add(new PixelPoint(n1x-1,n1y,126));                       //mettiamo il nodo a sinistra
                  archi.add(new PixelPoint(n1x,n1y-1,63));
                  n1y--;
                  n1pos=63;
               }
               // The end, moved or not, is written back into its arc.
               if(ct==0)
                  archi.set(i,new PixelPoint(n1x,n1y,n1pos));
               else
                  archi.set(i+1,new PixelPoint(n1x,n1y,n1pos));
            }
         }
      }

      //calcolo i blockve

      for(int i=0;i<archi.size();i+=2) {
         // Each arc end on a vertical line toggles a bit at its node: value 2 when the arc's other
         // end lies at smaller x, value 1 otherwise. An arc with both ends on the same vertical
         // line toggles nothing.
         short n1x = (short)archi.get(i).x;
         short n1y = (short)archi.get(i).y;
         short n1pos = (short)archi.get(i).pos;
         short n2x = (short)archi.get(i+1).x;
         short n2y = (short)archi.get(i+1).y;
         short n2pos = (short)archi.get(i+1).pos;

         // A degenerate arc, with both ends equal, adds no crossing.
         if(n1x==n2x && n1y==n2y && n1pos==n2pos)
            continue;

         //incremento o decremento il vettore verticale con procedura switch
         if(n2pos<64) {
            // The paired branches act as XOR, adding when the bit is clear and subtracting when it
            // is set, so blockve stays within 0..3.
            if(n1x<n2x) {
               if(blockve[2+n2x][2+n2y]==1 || blockve[2+n2x][2+n2y]==0)
                  blockve[2+n2x][2+n2y]+=2;
               else
                  blockve[2+n2x][2+n2y]-=2;
            } else if(n1x==n2x && n1pos<64) {

            } else {
               if(blockve[2+n2x][2+n2y]==0 || blockve[2+n2x][2+n2y]==2)
                  blockve[2+n2x][2+n2y]+=1;
               else
                  blockve[2+n2x][2+n2y]-=1;
            }

         }

         if(n1pos<64) {
            if(n2x<n1x) {
               if(blockve[2+n1x][2+n1y]==1 || blockve[2+n1x][2+n1y]==0)
                  blockve[2+n1x][2+n1y]+=2;
               else
                  blockve[2+n1x][2+n1y]-=2;
            } else if(n2x==n1x && n2pos<64) {
            } else {
               if(blockve[2+n1x][2+n1y]==0 || blockve[2+n1x][2+n1y]==2)
                  blockve[2+n1x][2+n1y]+=1;
               else
                  blockve[2+n1x][2+n1y]-=1;
            }
         }
      }

      // The first margin row starts outside.
      for(int i=0;i<sizex+4;i++) {
         inout[i][0]=false;
      }

      // Sweeps each lattice column in order of j. A node whose predecessor in the column has both
      // bits set flips inside/outside, and a lone bit is pushed one node further to pair with
      // later crossings.
      for(int j=1;j<sizey+4;j++) {
         for(int i=0;i<sizex+4;i++) {
            if(blockve[i][j-1]==3)
               inout[i][j] = !inout[i][j-1];
            else
               inout[i][j] = inout[i][j-1];
            if(blockve[i][j-1]==1&&j<sizey) {
               if(blockve[i][j]==0 || blockve[i][j]==2)
                  blockve[i][j]+=1;
               else
                  blockve[i][j]-=1;
            }
            if(blockve[i][j-1]==2&&j<sizey){
               if(blockve[i][j]==1 || blockve[i][j]==0) {
                  blockve[i][j]+=2;
               }
               else
                  blockve[i][j]-=2;
            }
         }
      }

      // Per column (index 2+x), a list of triples: the cell row y and the two border codes of an
      // arc in that cell.
      ArrayList<Integer> bin[]= new ArrayList[sizex+4];
      for(int i=0;i<sizex+4;i++)
         bin[i] = new ArrayList<Integer>();
      for(int i=0;i<sizex+4;i++) bin[i].clear();

      for(int i=0;i<archi.size();i+=2) {
         short n1x = (short)archi.get(i).x;
         short n1y = (short)archi.get(i).y;
         short n1pos = (short)archi.get(i).pos;
         short n2x = (short)archi.get(i+1).x;
         short n2y = (short)archi.get(i+1).y;
         short n2pos = (short)archi.get(i+1).pos;
         if(n1x==n2x && n1y==n2y && n1pos==n2pos) continue;
         // The cell holding the arc has its origin at the smaller x and the smaller y of the two
         // ends, and each end is made relative to that origin.
         int x=n1x;
         int y=n1y;
         if(x>n2x) x=n2x;
         if(y>n2y) y=n2y;

         double x1=GraphSquared.decompress_coord_n_x((byte)n1pos);
         double y1=GraphSquared.decompress_coord_n_y((byte)n1pos);
         x1=x1+n1x;
         y1=y1+n1y;

         double x2=GraphSquared.decompress_coord_n_x((byte)n2pos);
         double y2=GraphSquared.decompress_coord_n_y((byte)n2pos);
         x2=x2+n2x;
         y2=y2+n2y;

         x1 = x1-x;
         x2 = x2-x;
         y1 = y1-y;
         y2 = y2-y;
         int p1=0,p2=0;
         // Re-encodes each end as a 0..255 border code matching decompress_coord_x and
         // decompress_coord_y; for example, (1,0.25) gives 128+48=176.
         if(x1==0) p1=(int)(y1*64);
         else if(y1==1) p1=64+(int)(x1*64);
         else if(x1==1) p1=128+(int)(64-y1*64);
         else if(y1==0) p1=192+(int)(64-x1*64);
         if(x2==0) p2=(int)(y2*64);
         else if(y2==1) p2=64+(int)(x2*64);
         else if(x2==1) p2=128+(int)(64-y2*64);
         else if(y2==0) p2=192+(int)(64-x2*64);

         // An arc with the same start and end code encloses nothing and is dropped.
         if(p1!=p2)
         {
            bin[2+x].add(Integer.valueOf(y));
            bin[2+x].add(Integer.valueOf(p1));
            bin[2+x].add(Integer.valueOf(p2));
         }
         if(p2<0)
         {
            state.log("error: " + x1+" "+y1+" "+x2+" "+y2+" "+x+" "+y+":"+p1+" "+p2+"n"+n1x+" "+n1y+" "+n2x+" "+n2y);
         }
      }

      // Histogram of border codes for the cell being processed.
      int[] temp = new int[256];

      for(int i=0;i<sizex+4;i++) {
         if(i%16==0)
            state.operationStep();
         for(int j=0;j<bin[i].size();j+=3) {
            // Consumed entries were set to -100. Real rows are never below -2, because clamped
            // coordinates minus 0.5 floor to -1 and a corner move lowers that by at most one.
            if(bin[i].get(j).intValue()<-2) continue;
            int x=i-2,y=bin[i].get(j).intValue();
            int dbg=0;
            for(int z=0;z<256;z++) temp[z]=0;

            int quanti_n=0;
            // Gathers every arc end of this cell and marks those entries consumed, so each cell is
            // processed once.
            for(int j1=0;j1<bin[i].size();j1+=3) {
               if(bin[i].get(j1).intValue()==y) {
                  temp[bin[i].get(j1+1).intValue()]++;
                  temp[bin[i].get(j1+2).intValue()]++;
                  quanti_n+=2;
                  bin[i].set(j1,Integer.valueOf(-100));
               }
            }
            int a1=0,a2=0,a3=0,a4=0;
            int segno=1;
            int index1=0,index2=255;
            // Pairs the lowest remaining code with the highest to form chords, adding and
            // subtracting their coverage alternately. Example: codes 10, 20, 100 and 150 give
            // chords 10-150 (added) and 20-100 (subtracted). Equal codes make no chord.
            while(quanti_n>0)
            {
               while(index1<256 && temp[index1]==0) index1++;
               while(index2>0 && temp[index2]==0) index2--;
               temp[index1]--;temp[index2]--;
               if(index1==index2)
               {
               }
               else {
                  double x1=decompress_coord_x(index1);
                  double y1=decompress_coord_y(index1);
                  double x2=decompress_coord_x(index2);
                  double y2=decompress_coord_y(index2);

                  calc_anti_alias(x,y,x1,y1,x2,y2,a);
                  a1+=a.a1*segno;a2+=a.a2*segno;a3+=a.a3*segno;a4+=a.a4*segno;
                  segno=-1*segno;
               }
               quanti_n-=2;
            }

            // Coverage is measured from the outside, so a cell whose origin node is inside takes
            // 63 minus each value.
            int inverti=0;
            if(inout[2+x][2+y]) inverti=1;

            // Adds the four corner values to the pixels around the cell and skips any pixel
            // outside the image; one pixel can collect quarters from up to four cells.
            if(x>=0 && x<sizex)
            {
               if(y>=0 && y<sizey)  {
                  basealpha[x+y*sizex]+=63*inverti+(1-2*inverti)*a1;             //accumulazione dei valori
               }
               if(y+1>=0 &&  y+1<sizey) {
                     basealpha[x+(y+1)*sizex]+=63*inverti+(1-2*inverti)*a4;
               }
            }
            if(x+1>=0 && x+1<sizex)
            {
               if(y>=0 && y<sizey)  {
                  basealpha[x+1+y*sizex]+=63*inverti+(1-2*inverti)*a2;
               }
               if(y+1>=0 && y+1<sizey) {
                  basealpha[x+1+(y+1)*sizex]+=63*inverti+(1-2*inverti)*a3;
               }
            }
         }
      }

     // Gives full coverage of 63 to each of the four pixels around every inside node whose cell
     // had no anti-aliased chord; four such nodes bring a pixel to 252.
     for(int j=2;j<sizey+2;j++) {
         if(j%16==0)
            state.operationStep();
         for(int i=2;i<sizex+2;i++) {
            if(alpha[i-2][j-2]==false && inout[i][j]==true) {
               if(i-2>=0 && i-2<sizex) {
                     if(j-2>=0 && j-2<sizey) basealpha[i-2+(j-2)*sizex]+=63;
                     if(j-2+1>=0 && j-2+1<sizey) basealpha[i-2+(j+1-2)*sizex]+=63;
               }
               if(i+1-2>=0 && i+1-2<sizex) {
                     if(j-2>=0 && j-2<sizey) basealpha[i+1-2+(j-2)*sizex]+=63;
                     if(j-2+1>=0 && j-2+1<sizey)basealpha[i+1-2+(j+1-2)*sizex]+=63;
               }
            }
         }
      }
      state.operationEnd();

      // Inversion maps coverage t in 0..252 to 252-t, and values above 252 clamp to 0. Example: 52
      // becomes 200, stored as -56, which reads back as 200 with &0xff.
      if(invertSelection)
      {
         for(int i=0;i<sizex;i++)
            for(int j=0;j<sizey;j++)
            {
               int t=basealpha[i+j*sizex]&0xff;
               t=252-t;
               if(t<0) t=0;
               if(t>127) t=t-256;
               basealpha[i+j*sizex]=(byte)t;
            }
      }
   }

   /**
    * Saves the colour image with the blurred mask of bitmap 3 as alpha, proposing the project
    * image's name with a .png extension.
    */
   public void savePng()
   {
      String saveString= state.projectFileManager.getImage();
      // Only the text after the last dot is replaced, so photo.tar.jpg gives photo.tar.png; a name
      // with no dot gets .png appended.
      int index= saveString.lastIndexOf('.');
      if (index >=0)
         saveString = saveString.substring(0,index);
      saveString+=".png";
      state.log("saving: "+saveString);
      int sx=bitmaps.b[2].sizex[0],sy=bitmaps.b[2].sizey[0];
      BufferedImage prova = new BufferedImage(sx,sy,BufferedImage.TYPE_INT_ARGB);
      WritableRaster r = prova.getRaster();
      DataBuffer b = r.getDataBuffer();
      DataBufferInt di = (DataBufferInt)b;
      int[] srcData = di.getData();

      int by,r1,g1,b1,a;
      by=bitmaps.b[0].bytes;

      for(int i=0;i<sx;i++)
      {
         for(int j=0;j<sy;j++)
         {
            // Bitmap 0 stores by bytes per pixel, read as red, green and blue at offsets 0, 1 and
            // 2.
            a    = bitmaps.b[3].bitmap[0][i+j*sx]&0xff;
            r1   = bitmaps.b[0].bitmap[0][by*(i+j*sx)]&0xff;
            g1   = bitmaps.b[0].bitmap[0][by*(i+j*sx)+1]&0xff;
            b1   = bitmaps.b[0].bitmap[0][by*(i+j*sx)+2]&0xff;
            // Packs ARGB into an int. For alpha 128 or more the product wraps past the sign bit,
            // which still leaves the intended bits; for example, alpha 255 gives the top byte
            // 0xFF.
            int temp = a*256*256*256+r1*256*256+g1*256+b1;
            // Rows are written in reverse, so mask row 0 becomes the last image row.
            srcData[i+(sy-1-j)*sx] = temp;
         }
      }

      File file = null;
      boolean canOverwrite=false;
      // On macOS a native FileDialog is used and no extra overwrite question is asked for the
      // chosen name. Elsewhere, a JFileChooser opened in the current directory is followed by a
      // confirmation when the file exists.
      if(OS.isMacOSX()) {
         FileDialog fileDialog = new FileDialog(Loader.mainFrame);
         fileDialog.setTitle(Language.SavePng);
         fileDialog.setFilenameFilter(new MyFilenameFilter(".png"));
         fileDialog.setFile(new File(saveString).getName());
         fileDialog.setDirectory(new File(saveString).getParent());
         fileDialog.setMode(FileDialog.SAVE);
         fileDialog.setVisible(true);
         if(fileDialog.getFile()!=null)
         {
            file = new File(fileDialog.getDirectory()+fileDialog.getFile());
         }
         canOverwrite=true;
      }
      else
      {
         JFileChooser chooser = new JFileChooser(state.applicationSettings.currDir);
         chooser.setSelectedFile(new File(saveString));
         chooser.setFileFilter(new PngFileChooserFilter());
         int res = chooser.showSaveDialog(Loader.mainFrame);
         if (res == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
         }
      }
      // A cancelled dialog saves nothing.
      if(file==null)
         return;

      try {
         String filename = file.getAbsolutePath();
         // An appended extension names a file the dialog never showed, so the overwrite question
         // is asked even on macOS.
         if (!filename.toLowerCase().endsWith(".png")) {
            file = new File(filename + ".png");
            canOverwrite=false;
         }
         boolean ok = true;
         if (file.exists() && !canOverwrite) {
            int n = MyJOptionPane.showConfirmDialog(state.gui,
               Language.fileAlreadyExists + "\n" + Language.overwrite, Language.warning,
               JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.NO_OPTION) {
               ok = false;
            }
         }
         if (ok) {
            ImageIO.write(prova, "png",file);
            state.log("Save ok:"+file.getAbsolutePath());
         }
      }catch(IOException e){
         state.log("Error: Cannot write file");
      }
   }

   /**
    * Writes an opaque PNG to the given path, with no dialog and no overwrite check, tinting each
    * pixel toward the selection colour where the blurred mask is low.
    */
   public void savePatch(String saveString)
   {
      state.log("saving: "+saveString);
      int sx=bitmaps.b[2].sizex[0],sy=bitmaps.b[2].sizey[0];
      BufferedImage prova = new BufferedImage(sx,sy,BufferedImage.TYPE_INT_ARGB);
      WritableRaster r = prova.getRaster();
      DataBuffer b = r.getDataBuffer();
      DataBufferInt di = (DataBufferInt)b;
      int[] srcData = di.getData();

      int by,r1,g1,b1,a;
      by=bitmaps.b[0].bytes;

      for(int i=0;i<sx;i++)
      {
         for(int j=0;j<sy;j++)
         {
            a    = bitmaps.b[3].bitmap[0][i+j*sx]&0xff;
            r1   = bitmaps.b[0].bitmap[0][by*(i+j*sx)]&0xff;
            g1   = bitmaps.b[0].bitmap[0][by*(i+j*sx)+1]&0xff;
            b1   = bitmaps.b[0].bitmap[0][by*(i+j*sx)+2]&0xff;

            // Weight of the original colour: tt=(a*T+(1-T)*255)/255, with T the selection
            // transparency. Example with T=0.5: a=255 gives 1 and keeps the pixel, while a=0 gives
            // 0.5, an even mix with the selection colour.
            float tt = 1.0f*(a*state.selectionTransparency+(1.0f-state.selectionTransparency)*255.0f)/255.0f;
            if(tt<0.0f) tt=0.0f;
            if(tt>1.0f) tt=1.0f;

            r1   = (int)(tt*r1+(1.0f-tt)*state.selectionColorR);
            g1   = (int)(tt*g1+(1.0f-tt)*state.selectionColorG);
            b1   = (int)(tt*b1+(1.0f-tt)*state.selectionColorB);

            if(r1<0) r1=0;
            if(r1>255) r1=255;
            if(g1<0) g1=0;
            if(g1>255) g1=255;
            if(b1<0) b1=0;
            if(b1>255) b1=255;
            // -1 times 2^24 sets the top byte to 0xFF, so every pixel is opaque.
            int temp = -1*256*256*256+r1*256*256+g1*256+b1;
            srcData[i+(sy-1-j)*sx] = temp;
         }
      }

      try {
         ImageIO.write(prova,"png",new File(saveString));
         state.log("Save ok");
      }catch(IOException e){
         state.log("Error: Cannot write file");
      }

   }

   /**
    * Exports the blurred mask of bitmap 3 as a greyscale JPEG named after the project image with
    * -layer.jpg, using the same dialog and overwrite rules as savePng.
    */
   public void saveLayerMask()
   {
      String saveString= state.projectFileManager.getImage();
      int index= saveString.lastIndexOf('.');
      if (index >=0)
         saveString = saveString.substring(0,index);
      saveString+="-layer.jpg";
      state.log("saving: "+saveString);
      int sx=bitmaps.b[2].sizex[0],sy=bitmaps.b[2].sizey[0];
      BufferedImage prova = new BufferedImage(sx,sy,BufferedImage.TYPE_INT_RGB);
      WritableRaster raster = prova.getRaster();
      DataBuffer b = raster.getDataBuffer();
      DataBufferInt di = (DataBufferInt)b;
      int[] srcData = di.getData();

      int by,r;
      by=bitmaps.b[0].bytes;

      for(int i=0;i<sx;i++)
      {
         for(int j=0;j<sy;j++)
         {
            // The mask byte goes to red, green and blue alike, and rows are again reversed.
            r    = bitmaps.b[3].bitmap[0][i+j*sx]&0xff;
            int g = r;
            int b1 = r;
            int temp = r*256*256+g*256+b1;
            srcData[i+(sy-1-j)*sx] = temp;
         }
      }

      File file = null;
      boolean canOverwrite=false;
      if(OS.isMacOSX()) {
         FileDialog fileDialog = new FileDialog(Loader.mainFrame);
         fileDialog.setTitle(Language.SaveLayer);
         fileDialog.setFilenameFilter(new MyFilenameFilter(".jpg"));
         fileDialog.setFile(new File(saveString).getName());
         fileDialog.setDirectory(new File(saveString).getParent());
         fileDialog.setMode(FileDialog.SAVE);
         fileDialog.setVisible(true);
         if(fileDialog.getFile()!=null)
         {
            file = new File(fileDialog.getDirectory()+fileDialog.getFile());
         }
         canOverwrite=true;
      }
      else
      {
         JFileChooser chooser = new JFileChooser(state.applicationSettings.currDir);
         chooser.setSelectedFile(new File(saveString));
         chooser.setFileFilter(new JpgFileChooserFilter());
         int res = chooser.showSaveDialog(Loader.mainFrame);
         if (res == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
         }
      }
      if(file==null)
         return;

      try {
         String filename = file.getAbsolutePath();
         if (!filename.toLowerCase().endsWith(".jpg")) {
            file = new File(filename + ".jpg");
            canOverwrite=false;
         }
         boolean ok = true;
         if (file.exists() && !canOverwrite) {
            int n = MyJOptionPane.showConfirmDialog(state.gui,
               Language.fileAlreadyExists + "\n" + Language.overwrite, Language.warning,
               JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.NO_OPTION) {
               ok = false;
            }
         }
         if (ok) {
           // Uses the first JPEG writer ImageIO offers, with explicit compression at quality 1.0,
           // the highest setting.
           Iterator iter = ImageIO.getImageWritersByFormatName("jpeg");
           ImageWriter writer = (ImageWriter)iter.next();
           ImageWriteParam iwp = writer.getDefaultWriteParam();
           iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
           iwp.setCompressionQuality(1.0f);

           FileImageOutputStream output = new FileImageOutputStream(file);
           writer.setOutput(output);
           IIOImage image = new IIOImage(prova, null, null);
           writer.write(null, image, iwp);
           // Closing the stream finishes the file before success is logged.
           output.close();
            state.log("Save ok:"+file.getAbsolutePath());
         }
      }catch(IOException e){
         state.log("Error: Cannot write file");
      }
   }

   /**
    * No action on brush, tool, graph-display or combination-operator changes.
    */
   public void updateBrush(float brushSize) {
   }

   public void updateTool(AbstractTool newTool, int internalStatus, boolean storeInHistory,
      boolean generatedByHistoryChange){
   }

   public void updateDisplayGraph() {
   }

   public void toggleCombinationOperator(int newMode) {
   }

   /**
    * The flag is read only at the end of toRaster, so it takes effect when the mask is next
    * rasterized; the blend-mode update is called with forceRecomputation set.
    */
   public void updateInvertSelection(boolean newIS) {
      invertSelection=newIS;
      state.log("invert sel:"+newIS);
      state.updateShowBlendMode(state.transparencyMode,true);
   }

   public void loadProj(File chosen) {
   }

   public void loadImg(File chosen) {
   }

   public void loadVec(File chosen) {
   }

   public void closeImg() {
   }

   /**
    * Closing the project empties the selection; updateReset and close do the same.
    */
   public void closeProj() {
      reset();
   }

   public void exitQuabenex() {
   }

   public void set_save_img(boolean b) {
   }

   public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
   }

   /**
    * The value is not used here; the worker started by recalc_eps reads state.epsPrecision.
    */
   public void updateEpsPrecision(double precValue)
   {
      recalc_eps();
   }

   public void updateEpsPrecisionCompleted() {

   }

   public void updateDisplayUndoList() {
   }

   public void lastUndo() {
   }

   public void nUndo(int quanti) {
   }

   public void updateReset() {
     reset();
   }

   public void updateRedo() {
   }

   public void updateMultiresolution(int level) {
   }

   public void updateWorkMode(int newMode) {}

   /**
    * This callback and the project callbacks below load or save nothing here and report a
    * ProjectReturnValue built with 0.
    */
   public ProjectReturnValue loadImage(String imageFileName)
   {
      return new ProjectReturnValue(0);
   }
   public ProjectReturnValue loadVectors(String vectorFileName)
   {
      return new ProjectReturnValue(0);
   }
   public ProjectReturnValue loadImageAndVectors(String imageFileName,String vectorFileName)
   {
      return new ProjectReturnValue(0);
   }
   public ProjectReturnValue loadProject(String projectFileName)
   {
      return new ProjectReturnValue(0);
   }
   public ProjectReturnValue saveProject()
   {
      return new ProjectReturnValue(0);
   }
   public ProjectReturnValue saveProjectAs(String projectName)
   {
      return new ProjectReturnValue(0);
   }
   public void updateSmoothEnabled( boolean enabled )
   {
   }
   public void updateSmoothValue( double newValue )
   {
   }
   /**
    * Empties the selection before reporting back.
    */
   public ProjectReturnValue close()
   {
      reset();
      return new ProjectReturnValue(0);
   }
}
