/*
 * Keeps an undo/redo history of selection edits, each entry tagged with an area number and a
 * session number, plus a redo index that marks how many entries are in effect. Entries come in
 * through addStartNode, addBezier, addTrueEdge and addLocalTool, which all go through add, and add
 * drops any redoable tail first. Undo and redo only move the redo index and then rebuild the
 * current layer's selection with recalc_visualizzazione and recalc_aree. Those rebuilds scan only
 * the active entries, find the last closed area, and derive the plug, the last point, the
 * polylines, the editable Bezier points and the combined filled area. The same fields can be saved
 * and loaded through object streams in a fixed order, or through XML elements looked up by tag
 * name.
 */
package Quabenex.History;

import Quabenex.Graph.MultiresNode;
import Quabenex.Selection.BezierPolyLine;
import Quabenex.Selection.Coordinates;
import Quabenex.Selection.PolyEdge;
import Quabenex.Selection.PolyLine;
import Quabenex.Selection.PuntiEditabiliInfo;
import Quabenex.Selection.SelectedArea;
import Quabenex.Selection.Selection;
import Quabenex.State;
import Quabenex.Tools.AbstractPoint;
import Quabenex.Tools.AbstractTool;
import Quabenex.Tools.LastBezierPoint;
import Quabenex.Tools.Point;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ParamListener;
import Listeners.ProblemNotificationListener;
import Listeners.UndoListener;

import lanraRo.Language;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HistoryList implements Serializable, UndoListener, ParamListener, XMLProjectComponent {

   /**
    * Transient, so Java serialization of this object leaves it out. The constructor supplies it,
    * and every area-counter change and every add calls into it, so it must be set before those
    * run.
    */
   private transient State state = null;
   /**
    * Entries in insertion order. Only indices below idxFirstRedoable are in effect; the rest stay
    * redoable until the next add removes them.
    */
   public ArrayList<HistoryEl> undo_history;
   /**
    * Number of active entries, which is also the index redo applies next; it stays within
    * 0..undo_history.size().
    */
   public int idxFirstRedoable = 0;

   /**
    * Source of session numbers: addStartNode takes the current value and increments it, while the
    * other add methods receive the session from the caller.
    */
   public int currentSession = 0;
   /**
    * Area being drawn. Each closing entry increments it after being stored, so in normal use it
    * equals the number of closed areas, and a positive value turns image saving on.
    */
   public int currentArea = 0;
   /** True if the next inserted point starts a new area. */
   public boolean startNewArea = true;

   /**
    * Combination modes stored per entry as combine_area_mode; recalc_area unions an area's outline
    * for ADD and subtracts it for SUB.
    */
   public final static int SEL_COMBINE_ADD = 0;
   public final static int SEL_COMBINE_SUB = 1;
   /**
    * Mode passed into entries that fixChangeTool appends, and changed through
    * toggleCombinationOperator.
    */
   public int combinationAreaOperator = SEL_COMBINE_ADD;

   /**
    * Point of the earliest active entry in the open area, i.e. where that area started;
    * getPlugFromCurrentPosition tests the cursor against it and fixChangeTool uses it to decide
    * closing.
    */
   public AbstractPoint plug = null;
   /** Store last point added to the history. */
   AbstractPoint lastPoint = null;

   /** Create empty history list. */
   public HistoryList(State state) {
      // Starts with no entries, redo index 0, area 0 and startNewArea true, so the first point
      // added begins area 0.
      undo_history = new ArrayList<>();
      this.state = state;
   }

   /** Create a history with the content of the XML element. */
   public HistoryList(String version, File projectFile, Element element) {
      // Uses the shared State instance; setElement reports a malformed element through
      // state.corruptedProjectFile instead of throwing.
      this(State.getState());
      setElement(version, projectFile, element);
   }

   /** Write the history to stream. */
   public void writeToStream(ObjectOutputStream oos) throws IOException {
      // The order of these writes must match readFromStream exactly; ints and the boolean are
      // boxed, and the list is written as a single object, so every HistoryEl in it must be
      // serializable.
      oos.writeObject(idxFirstRedoable);
      oos.writeObject(currentSession);
      oos.writeObject(currentArea);
      oos.writeObject(startNewArea);
      oos.writeObject(combinationAreaOperator);
      oos.writeObject(undo_history);
   }


   /** Read from a stream and set the history. */
   public void readFromStream(ObjectInputStream ois) throws IOException, ClassNotFoundException {
      // Reads in the same order as writeToStream; a stream written in another order fails on the
      // casts with ClassCastException.
      idxFirstRedoable = (Integer) ois.readObject();
      currentSession = (Integer) ois.readObject();
      // Goes through setCurrentArea rather than assigning the field, so the save-image flag
      // follows the restored area.
      setCurrentArea((Integer) ois.readObject());
      startNewArea = (Boolean) ois.readObject();
      combinationAreaOperator = (Integer) ois.readObject();
      undo_history = (ArrayList<HistoryEl>) ois.readObject();
   }

   public int getCurrentArea() {
      return currentArea;
   }

   public void setCurrentArea(int v) {
      currentArea = v;
      // Image saving is on only once at least one area has been closed; zero or a negative value
      // turns it off.
      if (currentArea > 0) {
         state.set_save_img(true);
      } else {
         state.set_save_img(false);
      }
   }

   public void incCurrentArea() {
      currentArea++;
      // Same flag rule as setCurrentArea, applied after the increment.
      if (currentArea > 0) {
         state.set_save_img(true);
      } else {
         state.set_save_img(false);
      }
   }

   public void decCurrentArea() {
      currentArea--;
      // Undoing the only closed area brings this back to 0 and turns image saving off.
      if (currentArea > 0) {
         state.set_save_img(true);
      } else {
         state.set_save_img(false);
      }
   }

   public int getCurrentSession() {
      return currentSession;
   }

   public void incCurrentSession() {
      currentSession++;
   }

   public int getSize() {
      return undo_history.size();
   }

   public AbstractPoint lastPoint() {
      return lastPoint;
   }

   public void setLastPoint(LastBezierPoint p, MultiresNode nodo) {

      double x = p.getX();
      double y = p.getY();

      // Keeps the Bezier end point with its node, passing null for the third slot and 1 as the
      // last argument; the other overloads pass 0 and 2.
      lastPoint = new AbstractPoint(nodo, p, null, 1);
   }

   public void setLastPoint(MultiresNode nodo) {
      double x = nodo.posx;
      double y = nodo.posy;

      lastPoint = new AbstractPoint(nodo, null, null, 0);
   }

   public void setLastPoint(MultiresNode nodo, Point p) {
      lastPoint = new AbstractPoint(nodo, null, p, 2);
   }

   public java.util.Vector<String> getUndoList() {
      java.util.Vector<String> lista = new java.util.Vector();
      // Includes redoable entries as well, so a display can list both the active and the undone
      // steps.
      for (int i = 0; i < undo_history.size(); i++) {
         lista.add(undo_history.get(i).name);
      }
      return lista;
   }

   public int getRedoIdx() {
      return idxFirstRedoable;
   }

   public void setRedoIdx(int i) {
      idxFirstRedoable = i;
   }

   /** Last session which is a lasso tool session. */
   public int getLastBezierSessionIndex() {
      int last_session = -1;
      // Scans the active entries from newest to oldest and keeps, among the non-edit entries of
      // the current area, the one with the highest session. Because the comparison is strict, a
      // tie keeps the newer index.
      for (int i = getRedoIdx() - 1; i >= 0; i--) {
         if (!undo_history.get(i).edit_bezier
            && undo_history.get(i).area == currentArea) {
            if (last_session < 0
               || undo_history.get(last_session).session < undo_history.get(i).session) {
               last_session = i;
            }
         }
      }
      // If no bezier curve was stored skip
      if (last_session >= 0
         && undo_history.get(last_session).list_bezier == null) {
         last_session = -1;
      }
      return last_session;
   }

   /**
    * Clear all the history and reset History data structure.
    */
   public void clear() {
      // Empties the list rather than only moving the index, so redo has nothing left to apply
      // after a reset.
      undo_history.clear();
      idxFirstRedoable = 0;
      currentSession = 0;
      currentArea = 0;
      state.set_save_img(false); //initially no area stored

      plug = null;
      lastPoint = null;

      startNewArea = true;
      combinationAreaOperator = SEL_COMBINE_ADD;

      // With no active entries these rebuild from an empty history, and recalc_area with no closed
      // area hands the layer a null area and an empty outline.
      recalc_visualizzazione();
      recalc_aree();
      // A freshly reset history is marked as not dirty.
      state.updateDirtyProject(false);
   }

   /** Return the i-nth entry of the history list. */
   public HistoryEl get(int i) {
      return undo_history.get(i);
   }

   /** Remove elements to undo from the history list. */
   public void remove(int i) {
      // Nothing is deleted here: entries from index i on become redoable and stay in the list
      // until add truncates them.
      idxFirstRedoable = i;
   }

   /** Add new element to the history list. */
   public void add(HistoryEl temp) {
      // Drops the redoable tail, walking from the end down to the redo index. For example, with
      // size 5 and index 3, entries 4 and 3 are removed, the new entry lands at 3, and the index
      // becomes 4.
      for (int i = undo_history.size() - 1; i >= idxFirstRedoable && i >= 0; i--) {
         undo_history.remove(i);
      }
      undo_history.add(temp);
      idxFirstRedoable = undo_history.size();

      // Listeners are notified only after the index has been updated, so they see the new entry as
      // active.
      state.updateDisplayUndoList();
      state.updateDirtyProject(true);
      state.eventoStoria(temp.name);
   }

   void print_history() {
      // Prints only the active entries.
      for (int i = 0; i < getRedoIdx(); i++) {
         undo_history.get(i).print();
      }
   }

   /**
    * Redo applies the next operation of the history, moves the redo index forward
    * and recalculates all levels of visualization:
    * - free selection
    * - the selected areas
    * - the transparency mode, when an area has been closed
    */
   public void redo() {
      int recalc_alpha = 0;

      // With nothing left to redo, the history is unchanged, but the project is still marked dirty
      // and the index is logged.
      int redoIdx = getRedoIdx();
      if (redoIdx < undo_history.size()) {
         // The redone entry continues the open area unless it closes one, which sets this back to
         // true below.
         startNewArea = false;
         // The last argument true is the flag fixChangeTool checks to return at once, so restoring
         // the entry's tool does not append fix entries.
         state.updateTool(AbstractTool.getTool(undo_history.get(redoIdx).tool), 0, false, true);
         if (State.currentTool.equals(State.trueEdgeTool)) {
            // Precise mode is on when the entry was recorded with a shortest-path cost of 0.
            state.updatePrecise(undo_history.get(redoIdx).shortest_path_cost == 0);
         }

         if (undo_history.get(redoIdx).closes_area) {
            recalc_alpha = 1;
            startNewArea = true;
            // Redoing a closing entry opens the next area and triggers a blend-mode refresh after
            // the rebuild.
            incCurrentArea();
         }

         state.updateMultiresolution(undo_history.get(redoIdx).multires);

         // set the element in the successive list to be taken as redo
         setRedoIdx(redoIdx + 1);

         // The rebuild runs after the index moves, so the redone entry is included in every
         // derived view.
         recalc_visualizzazione();
         recalc_aree();
         restore_shortest_path();
      } //end of the successive element exists

      if (recalc_alpha == 1) {
         state.updateShowBlendMode(State.transparencyMode, true);
      }

      state.updateDirtyProject(true);
      State.log("REDO IDX(redo):" + getRedoIdx());
   }

   /*
   * Undo removes the last operations by moving the redo index back.
   * After the last one it recalculates all levels of visualization:
   * - free selection
   * - the selected areas
   * - the transparency mode on the areas still present
   */
   public void undo(int quanti) {
      System.out.println("Quanti undo? " + quanti);
      System.out.println("Massimo? " + (getRedoIdx() + 1));
      boolean ricalcola_aree = false;
      // Rejects a count larger than the number of active entries; with redo index 3, up to 3 undos
      // are allowed and 4 is refused. A count of 0 or less skips the loop and only marks the
      // project dirty.
      if (getRedoIdx() + 1 <= quanti) {
         State.log("too many undo requests!");
         return;
      }

      for (; quanti >= 1; quanti--) {
         // Each pass undoes the newest active entry, because remove moves the index down by one.
         int undoidx = getRedoIdx() - 1;

         ////// If the deleted selection closes, then decrement the count of region rendered
         if (undo_history.get(undoidx).closes_area) {
            // Undoing a closing entry reopens that area, so the area counter goes back and the
            // filled areas must be rebuilt.
            decCurrentArea();
            State.selectionHasChanged = true;
            ricalcola_aree = true;
         }
         ////// If you delete a Bezier operation, you need to recalculate the areas
         if (undo_history.get(undoidx).edit_bezier) {
            State.selectionHasChanged = true;
            ricalcola_aree = true;
         }

         remove(undoidx);

         // Recomputed from the remaining active entries, since the undone entry may have been the
         // one that closed an area.
         startNewArea = calc_start_new_area();

         ////// On the last undo, restore tool and settings and redraw
         if (quanti == 1) {
            // With no closed area left, subtraction makes no sense: switch back to addition
            if (currentArea == 0 && combinationAreaOperator == SEL_COMBINE_SUB) {
               state.toggleCombinationOperator(SEL_COMBINE_ADD);
            }

            // undoidx is still a valid list position because remove does not shrink the list; the
            // tool and settings restored here are those of the entry just undone.
            state.updateTool(AbstractTool.getTool(undo_history.get(undoidx).tool), 0, false, true);
            if (State.currentTool.equals(State.trueEdgeTool)) {
               state.updatePrecise(undo_history.get(undoidx).shortest_path_cost == 0);
            }

            state.updateMultiresolution(undo_history.get(undoidx).multires);

            recalc_visualizzazione();
            if (ricalcola_aree) { // it's not worth redoing if nothing has changed
               recalc_aree();
               // Passes selectionHasChanged as the force flag, so the blend mode is recomputed
               // when an area or a Bezier edit was undone.
               state.updateShowBlendMode(State.transparencyMode, State.selectionHasChanged);
            }
            restore_shortest_path();
         }
      }

      state.updateDirtyProject(true);
      State.log("REDO IDX(undo):" + getRedoIdx());
   }


   /**
    * Recreates the shortest paths from the end point of the last selection
    * for the current tool.
    */
   void restore_shortest_path() {
      // Needs a last point. True Edge recomputes paths from that point's node, which it may lack,
      // while the local tool rechecks its own paths.
      if (lastPoint != null) {
         if (State.currentTool.equals(State.trueEdgeTool)) {
            if (lastPoint.node != null) {
               State.graphM.shortestPath(lastPoint.node);
            }
         }
         if (State.currentTool.equals(State.localTool)) {
            State.localTool.checkShortestPath();
         }
      }
   }

   /**
    * Returns all the True Edge nodes used in the current area; Bezier curves are not taken into account.
    */
   public ArrayList<MultiresNode> getUsedNodes() {
      // Collects the edge nodes of active entries in the current area only; nodes shared by
      // several entries appear more than once.
      ArrayList<MultiresNode> temp = new ArrayList();
      for (int i = 0; i < getRedoIdx(); i++) {
         if (undo_history.get(i).area == this.getCurrentArea()
            && undo_history.get(i).list_edge != null) {
            int lista_edge_nodes_size = undo_history.get(i).list_edge.size();
            for (int j = 0; j < lista_edge_nodes_size; j++) {
               temp.add(undo_history.get(i).list_edge.get(j));
            }
         }
      }

      return temp;
   }

   /** Returns all points inserted in the current region. */
   public ArrayList<Point> getUsedPoints() {
      ArrayList<Point> temp = new ArrayList();
      for (int i = 0; i < getRedoIdx(); i++) {
         if (undo_history.get(i).area == this.getCurrentArea()
            && undo_history.get(i).list_polyline != null) {
            int lista_poly_nodes_size = undo_history.get(i).list_polyline.size();
            // list_polyline holds flat x,y pairs, so size/2 points are read; for a size of 5, two
            // points are built and the trailing value is ignored.
            for (int j = 0; j < lista_poly_nodes_size / 2; j++) {
               temp.add(new Point(undo_history.get(i).list_polyline.get(2 * j),
                  undo_history.get(i).list_polyline.get(2 * j + 1)));
            }
         }
      }

      return temp;
   }

   /** Returns the index of the last closed area in History, or -1 if none. */
   int get_idx_ultima_area_chiusa() {
      int ultima_sel_chiusa = -1;
      // Returns the area field of the newest active closing entry, not its list position; callers
      // add 1 to get the open area, so -1 makes area 0 the open one.
      for (int i = getRedoIdx() - 1; i >= 0; i--) {
         if (undo_history.get(i).closes_area) {
            ultima_sel_chiusa = undo_history.get(i).area;
            break;
         }
      }
      return ultima_sel_chiusa;
   }

   /**
    * Returns true if there is no non-edit entry in the history or the last one closes an area.
    */
   public boolean calc_start_new_area() {
      boolean flag = true;
      if (getRedoIdx() > 0) {
         // The newest non-edit entry decides. Setting i to 0 ends the loop after the decrement,
         // and when only edits or no entries are active the result stays true.
         for (int i = getRedoIdx() - 1; i >= 0; i--) {
            if (!undo_history.get(i).edit_bezier) {
               if (undo_history.get(i).closes_area) {
                  flag = true;
                  i = 0;
               } else {
                  flag = false;
                  i = 0;
               }
            }
         }
      }

      return flag;
   }

   /////// Recalculates the plug point of the area following the last closed one:
   /////// the history is scanned backward and the earliest point of that area is kept.
   public void recalc_plug() {
      int currsel;

      currsel = get_idx_ultima_area_chiusa() + 1;
      recalc_plug(currsel);
   }

   void recalc_plug(int currsel) {

      plug = null;

      if (getRedoIdx() > 0) {
         // Scanning backward and overwriting on every match leaves the point of the oldest
         // matching entry; the plug stays null when the area has no active entries.
         for (int i = getRedoIdx() - 1; i >= 0; i--) {
            if (currsel == undo_history.get(i).area) {
               plug = undo_history.get(i).point;
            }
         }
      }
   }

   /** Recalc last node */
   public void update_last_nodo() {
      int currA;
      currA = get_idx_ultima_area_chiusa() + 1;

      update_last_nodo(currA);
   }

   /**
    * Updates the last point of the given area from its most recent session.
    */
   void update_last_nodo(int currArea) {
      int last_session_idx = -1;

      // Picks the entry of this area with the highest session, edits included, and a tie keeps the
      // newer index.
      for (int i = getRedoIdx() - 1; i >= 0; i--) {
         if (currArea == undo_history.get(i).area) {
            if (last_session_idx < 0
               || undo_history.get(last_session_idx).session < undo_history.get(i).session) {
               last_session_idx = i;
            }
         }
      }

      if (last_session_idx >= 0) {
         lastPoint = undo_history.get(last_session_idx).point;
      } else {
         lastPoint = null;
      }
   }

   ////// Recalculates the final selected area from the areas up to the last closed one.
   void recalc_area(int ultima_sel_chiusa) {
      ///// Each area can be made by different pieces, found through the fields of the History
      SelectedArea area = null;
      // Outline of the combined area, filled from SelectedArea.getSegments and handed to the layer
      // with the area itself.
      ArrayList<Double> area_verbose;
      area_verbose = null;

      area_verbose = new ArrayList<>();

      // Areas 0 through the last closed one are combined; with -1 the loop does not run and the
      // area stays null.
      for (int currArea = 0; currArea <= ultima_sel_chiusa; currArea++) {
         // It should contain all indexes of current area
         ArrayList<Integer> ordered_sessions = new ArrayList<>();
         for (int i = 0; i < getRedoIdx(); i++) {
            if (undo_history.get(i).area == currArea) {
               // Store current annotation
               if (undo_history.get(i).list_edge != null) {
                  // Edge entries are always kept, each at its own position in the order.
                  ordered_sessions.add(i);
               }

               // Store current annotation
               if (undo_history.get(i).list_bezier != null) {
                  // Override previously stored with same session
                  int found = -1;
                  // A later Bezier entry of the same session replaces the earlier one at the
                  // earlier position, so an edited curve keeps its place in the outline but uses
                  // its newest points.
                  for (int j = 0; j < ordered_sessions.size(); j++) {
                     if (undo_history.get(ordered_sessions.get(j)).list_bezier != null
                        && undo_history.get(ordered_sessions.get(j)).session == undo_history.get(i).session) {
                        found = j;
                     }
                  }
                  if (found == -1) {
                     ordered_sessions.add(i);
                  } else {
                     ordered_sessions.set(found, i);
                  }
               }

               // If not true edge nor bezier it should be a polygon
               if (undo_history.get(i).list_bezier == null
                  && undo_history.get(i).list_edge == null
                  && undo_history.get(i).list_polyline != null) {
                  // Override previously stored with same session
                  int found = -1;
                  // Polygon entries of one session replace each other in the same way, keeping the
                  // first position and the newest points.
                  for (int j = 0; j < ordered_sessions.size(); j++) {
                     if (undo_history.get(ordered_sessions.get(j)).list_bezier == null
                        && undo_history.get(ordered_sessions.get(j)).list_edge == null
                        && undo_history.get(i).list_polyline != null
                        && undo_history.get(ordered_sessions.get(j)).session == undo_history.get(i).session) {
                        found = j;
                     }
                  }
                  if (found == -1) {
                     ordered_sessions.add(i);
                  } else {
                     ordered_sessions.set(found, i);
                  }
               }
            }
         }

         // Add temp coordinates
         ArrayList<Double> temp_xv = new ArrayList<Double>();
         ArrayList<Double> temp_yv = new ArrayList<Double>();
         temp_xv.clear();
         temp_yv.clear();

         int combination = -1;
         for (int i = 0; i < ordered_sessions.size(); i++) {
            int ordered = ordered_sessions.get(i);

            // Overwritten on every entry, so the area is combined with the mode of its last
            // ordered entry.
            combination = undo_history.get(ordered).combine_area_mode;

            // True Edge or polygon
            if (undo_history.get(ordered).list_edge != null
               && undo_history.get(ordered).list_polyline != null
               || undo_history.get(ordered).list_edge == null
               && undo_history.get(ordered).list_polyline != null
               && undo_history.get(ordered).list_bezier == null) {
               // Need to reverse the list
               for (int j = undo_history.get(ordered).list_polyline.size() - 2; j >= 0; j -= 2) {
                  temp_xv.add(undo_history.get(ordered_sessions.get(i)).list_polyline.get(j));
                  temp_yv.add(undo_history.get(ordered_sessions.get(i)).list_polyline.get(j + 1));
               }
            }

            // Bezier
            if (undo_history.get(ordered).list_bezier != null) {
               //select P1, P2, P3, P4 from the History of the current Bezier operation and sample the curve
               for (int j = 0; j < undo_history.get(ordered).list_bezier.size(); j += 8) {
                  Point p1, p2, p3, p4;
                  if (j + 8 <= undo_history.get(ordered).list_bezier.size()) {
                     p1 = new Point(undo_history.get(ordered).list_bezier.get(j),
                                    undo_history.get(ordered).list_bezier.get(j + 1));
                     p2 = new Point(undo_history.get(ordered).list_bezier.get(j + 2),
                                    undo_history.get(ordered).list_bezier.get(j + 3));
                     p3 = new Point(undo_history.get(ordered).list_bezier.get(j + 4),
                                    undo_history.get(ordered).list_bezier.get(j + 5));
                     p4 = new Point(undo_history.get(ordered).list_bezier.get(j + 6),
                                    undo_history.get(ordered).list_bezier.get(j + 7));

                     // Takes 31 samples per segment, at t = 0, 1/30, ..., 1, so adjacent segments
                     // repeat their shared end point.
                     for (int st = 0; st <= 30; st++) {
                        Point t = Selection.bezier(p1, p2, p3, p4, st / 30.);

                        temp_xv.add(t.x);
                        temp_yv.add(t.y);
                     }
                  }
               }
            }
         }

         Coordinates co;
         co = Coordinates.getCoordinates(temp_xv, temp_yv);

         // The first area is the base whatever its mode; later areas are added or cut out, and any
         // other mode value leaves the area unchanged.
         if (area == null) {
            area = new SelectedArea(co);
         } else {
            if (combination == SEL_COMBINE_ADD) {
               area.union(new SelectedArea(co));
            }
            if (combination == SEL_COMBINE_SUB) {
               area.subtraction(new SelectedArea(co));
            }
         }
      }

      // Assigned Area set to current layer selection area.
      if (State.layers != null) {
         // The area may still be null here when no area has been closed.
         State.layers.getCurrentLayer().selection().setArea(area);
      }

      area_verbose = new ArrayList<>(); // no area: an empty outline, so the mask is cleared
      if (area != null) {
         area_verbose = area.getSegments();
      }

      if (State.layers != null) {
         State.layers.getCurrentLayer().selection().setAreaVerbose(area_verbose);
         State.layers.getCurrentLayer().selection().recalc_eps();
      }
   }

   /** I recalculate the list of nodes selected to be displayed them successively on the selection. */
   void recalc_elenco_nodi(int ultima_aperta) {
      Vector<AbstractPoint> clickedNodesList = new Vector();

      clickedNodesList.clear();


      if (getRedoIdx() > 0) {
         int selcorrente = ultima_aperta;
         // Walks back from the newest active entry and stops at the first entry of another area,
         // so only the trailing run of the open area is collected, newest first.
         for (int i = getRedoIdx() - 1; i >= 0; i--) {
            if (selcorrente == undo_history.get(i).area) {
               if (undo_history.get(i).point != null) {
                  clickedNodesList.add(undo_history.get(i).point);
               }
            } else {
               i = -1;
            }
         }
      }

      // then removes the last one because it deals with the cursor
      if (clickedNodesList.size() > 0) {
         // The list is newest first, so the element removed is the oldest point collected for the
         // area.
         clickedNodesList.remove(clickedNodesList.size() - 1);
      }

      // Store the selected points.
      if (State.layers != null) {
         State.layers.getCurrentLayer().selection().setClickedNodesList(clickedNodesList);
      }
   }

   /**
    * Recalculates the Bezier polylines and the editable points shown on the selection.
    */
   public void recalc_mostra_selezione_free() {
      int currsel = get_idx_ultima_area_chiusa() + 1;
      recalc_mostra_selezione_free(currsel);
   }

   void recalc_mostra_selezione_free(int currArea) {
      // Without layers there is nothing to update. With no active entries the method also returns
      // before setting anything, so the layer keeps what it had.
      if (State.layers == null) {
         return;
      }
      int i, ct, j, ok;

      Vector<Integer> rimuovi = new Vector<Integer>();
      rimuovi.clear();
      ArrayList<BezierPolyLine> polylines = new ArrayList<BezierPolyLine>();// now I have the list of polyline
      ArrayList<BezierPolyLine> polylines_prev = new ArrayList<BezierPolyLine>();// now I have the list of polyline
      ArrayList<PuntiEditabiliInfo> punti_editabili = new ArrayList();

      if (getRedoIdx() == 0) {
         return;
      }

      polylines.clear();
      polylines_prev.clear();
      punti_editabili.clear();
      // Entries are scanned newest first, and rimuovi records the sessions already taken, so each
      // session contributes only its newest Bezier entry.
      for (i = getRedoIdx() - 1; i >= 0; i--) {
         if (undo_history.get(i).list_bezier != null) {
            //look if you have already added, via the field "session", the index of this session is the line drawn in the History with the Bezier
            ok = 1;
            for (j = 0; j < rimuovi.size(); j++) {
               if (rimuovi.get(j) == undo_history.get(i).session) {
                  ok = 0;
               }
            }

            // if you never added the session

            if (ok == 1) {
               rimuovi.add(undo_history.get(i).session);

               // Get a new BezierPolyLine
               BezierPolyLine temp = new BezierPolyLine();

               // For each coordinate into area add into the polyline
               for (ct = 0; ct < undo_history.get(i).list_bezier.size(); ct++) {
                  temp.add(undo_history.get(i).list_bezier.get(ct));
               }
               if (undo_history.get(i).area == currArea) {
                  // Inserting at the front restores oldest-first order; curves of the open area
                  // and of earlier areas go to separate lists.
                  polylines.add(0, temp);
               } else {
                  polylines_prev.add(0, temp);
               }

               int lim;
               double x1, y1;

               lim = undo_history.get(i).list_bezier.size();

               for (j = 0; j < lim; j += 2) {
                  x1 = undo_history.get(i).list_bezier.get(j).doubleValue();
                  y1 = undo_history.get(i).list_bezier.get(j + 1).doubleValue();

                  // Each segment has four points, P1 C1 C2 P2, so this gives the slot 0 to 3 of
                  // the pair at offset j within its segment.
                  int posizione = (j / 2) % 4;

                  if (posizione == 3) {
                     continue;
                     // ignore, don't draw anchors
                  } else if (posizione == 0) { // prima estremità
                     // A start point becomes editable only past the first segment, when j+4 < lim,
                     // and when it lies more than 0.0001 from the curve start. With lim 24, the
                     // starts at j = 8 and 16 qualify.
                     if (j != 0
                        && j + 4 < lim) {
                        if (Math.abs(x1 - undo_history.get(i).list_bezier.get(0).doubleValue()) > 0.0001
                           || Math.abs(y1 - undo_history.get(i).list_bezier.get(1).doubleValue()) > 0.0001) {
                           State.layers.getCurrentLayer().selection();
                           // Records the coordinates, a kind of 0 or 1, the entry index and the
                           // value offset j, so an edit can find the exact values in that entry's
                           // list.
                           punti_editabili.add(new PuntiEditabiliInfo(x1, y1, 0, i, j));
                        }
                     }
                  } else if (posizione == 1 && (j == 2
                     || x1 != undo_history.get(i).list_bezier.get(j - 2).doubleValue()
                     || y1 != undo_history.get(i).list_bezier.get(j - 1).doubleValue())) { // seconda estremità
                     State.layers.getCurrentLayer().selection();
                     punti_editabili.add(new PuntiEditabiliInfo(x1, y1, 1, i, j));
                  }

                  // flag1: the next anchor is the starting point of the curve
                  // flag2: this control point differs from the next anchor
                  // flag3: this is the last segment
                  if (posizione == 2) {
                     boolean flag1 = (Math.abs(undo_history.get(i).list_bezier.get(j + 2).doubleValue() - undo_history.get(i).list_bezier.get(0).doubleValue()) < 0.0001
                        && Math.abs(undo_history.get(i).list_bezier.get(j + 3).doubleValue() - undo_history.get(i).list_bezier.get(1).doubleValue()) < 0.0001);
                     boolean flag2 = (Math.abs(x1 - undo_history.get(i).list_bezier.get(j + 2).doubleValue()) > 0.0001
                        || Math.abs(y1 - undo_history.get(i).list_bezier.get(j + 3).doubleValue()) > 0.0001);
                     // True only for the last segment's slot-2 point: with lim 24, j=20 gives 26 >
                     // 24, while j=12 gives 18, which is not.
                     boolean flag3 = j + 6 > lim;

                     if (flag1 || flag2 || flag3) {
                        State.layers.getCurrentLayer().selection();
                        punti_editabili.add(new PuntiEditabiliInfo(x1, y1, 1, i, j));
                     }
                  }
               }
            }
         }
      }

      // Set display points
      if (State.layers != null) {
         State.layers.getCurrentLayer().selection().setPuntiEditabili(punti_editabili);
         State.layers.getCurrentLayer().selection().setPolyLinesBezier(polylines);
         State.layers.getCurrentLayer().selection().setPolyLinesPrevBezier(polylines_prev);
      }
   }

   public void recalc_mostra_selezione() {
      int currsel = get_idx_ultima_area_chiusa() + 1;
      recalc_mostra_selezione(currsel);
   }

   /** Set the polylines of the current area drawn with True Edge or without splines. */
   void recalc_mostra_selezione(int currArea) {
      int i;

      Vector<Integer> rimuovi = new Vector<Integer>();
      rimuovi.clear();
      ArrayList<PolyLine> polyline = new ArrayList<PolyLine>();// now I have the list of polyline

      polyline.clear();
      // Entries are appended newest first, and each entry is kept with no merging by session,
      // unlike the Bezier lists.
      for (i = getRedoIdx() - 1; i >= 0; i--) {
         if (undo_history.get(i).area == currArea) {
            // TRUE EDGE
            if (undo_history.get(i).list_edge != null && undo_history.get(i).list_polyline != null
               || // displays the coordinates if you used the edge without the spline
               undo_history.get(i).list_edge == null && undo_history.get(i).list_polyline != null && undo_history.get(i).list_bezier == null) {
               polyline.add(undo_history.get(i).list_polyline);
            }
         }
      }

      if (State.layers != null) {
         State.layers.getCurrentLayer().selection().setPolyLinesTrueEdge(polyline);
      }
   }

   /** I recalculate the filled in selected area. */
   public void recalc_aree() {
      int ultima_area_chiusa = get_idx_ultima_area_chiusa();
      recalc_area(ultima_area_chiusa);
   }

   /** I recalculate the current selection area.*/
   public void recalc_visualizzazione() {
      int ultima_area_chiusa = get_idx_ultima_area_chiusa();

      // All five rebuilds work on the area after the last closed one. update_last_nodo runs last,
      // so lastPoint ends up reflecting the history rather than the last add call.
      recalc_mostra_selezione_free(ultima_area_chiusa + 1);
      recalc_mostra_selezione(ultima_area_chiusa + 1);
      recalc_plug(ultima_area_chiusa + 1);
      recalc_elenco_nodi(ultima_area_chiusa + 1);
      update_last_nodo(ultima_area_chiusa + 1);
   }

   public void addStartNode(AbstractPoint point, boolean isActive, String tool, int multires, String name) {
      HistoryEl temp = new HistoryEl();

      temp.area = currentArea;
      // Takes the current session and then increments the counter, so each start point opens a new
      // session.
      temp.session = currentSession++;
      temp.tool = tool;
      temp.shortest_path_cost = State.button_cost_shortestp;
      temp.multires = multires;
      temp.name = name;
      // No lists are set, so recalc_area skips this entry and it only supplies points for the
      // plug, the last point and the clicked nodes.
      temp.point = point;

      add(temp);
      startNewArea = false;
      lastPoint = point;
      // The start point is both the last point and the plug, which is where closing the area is
      // tested.
      plug = point;
   }// end of add an initial point: start a new area

   public void addBezier(int session, MultiresNode node, boolean isActive, boolean closeArea, boolean isEdit, BezierPolyLine list, String tool, String name, int combine) {
      // Records into the area being drawn.
      addBezier(currentArea, session, node, isActive, closeArea, isEdit, list, tool, name, combine);
   }

   /** insert a point followed by a Bezier curve. */
   public void addBezier(int area, int session, MultiresNode node, boolean isActive, boolean closeArea, boolean isEdit, BezierPolyLine list, String tool, String name, int combine) {
      // The list needs at least four values; the last four become the last Bezier point stored in
      // lastPoint.
      int s = list.size();

      State.log("bezier: set last point: " + list.get(s - 4) + " " + list.get(s - 3) + " " + list.get(s - 2) + " " + list.get(s - 1) + " ");
      State.log("History(this):" + this);
      setLastPoint(new LastBezierPoint(list.get(s - 4), list.get(s - 3), list.get(s - 2), list.get(s - 1)), node);
      HistoryEl temp = new HistoryEl();
      temp.area = area;
      temp.session = session;
      temp.closes_area = closeArea;
      temp.edit_bezier = isEdit;
      temp.tool = tool;
      temp.list_bezier = list;
      temp.name = name;
      // The level comes from the graph's current level, not from the arguments.
      temp.multires = State.graphM.currLevel;
      if (closeArea) {
         temp.name = Language.CloseSelection;
      }
      temp.combine_area_mode = combine;
      // The entry stores the LastBezierPoint-based point just built by setLastPoint.
      temp.point = lastPoint;

      add(temp);

      // Edits reshape existing curves and leave startNewArea as it was; other entries set it to
      // whether they close the area.
      if (!isEdit) {
         startNewArea = closeArea;
      }

      if (closeArea) {
         // The counter is incremented after add, so the closing entry keeps the number of the area
         // it closes.
         incCurrentArea();
         temp.name = Language.CloseSelection;
      }
   }// end of adding the list of Bezier points


   /** insert a point followed by one form True Edge. */
   public void addTrueEdge(int session, MultiresNode node, boolean closeArea, PolyEdge list, PolyLine poly, String tool, String name, int combine, boolean smoothEnabled, double smoothValue) {
      // For True Edge, the last point is the graph node itself.
      setLastPoint(node);
      HistoryEl temp = new HistoryEl();

      temp.area = currentArea;
      temp.session = session;
      temp.closes_area = closeArea;
      temp.tool = tool;
      temp.shortest_path_cost = State.button_cost_shortestp;
      temp.list_edge = list;
      temp.list_polyline = poly;
      temp.name = name;
      temp.multires = State.graphM.currLevel;
      // Boxed so the entry can carry smoothing settings that fixChangeTool later copies into a new
      // entry.
      temp.smoothEnabled = new Boolean(smoothEnabled);
      temp.smoothValue = new Double(smoothValue);
      temp.point = lastPoint;
      if (closeArea) {
         temp.name = Language.CloseSelection;
      }
      temp.combine_area_mode = combine;

      add(temp);
      startNewArea = closeArea;


      if (closeArea) {
         // Incremented after storing, as in addBezier, so the entry belongs to the area it closes.
         incCurrentArea();
      }
   }// end of insertion of a line with the True Edge


   /** insert a point followed by a polyline. */
   public void addLocalTool(int session, Point p, MultiresNode node, boolean closeArea, PolyLine poly, String tool, String name, int combine, boolean smoothEnabled, double smoothValue, boolean node_is_active) {
      // Keeps both the node and the exact point.
      setLastPoint(node, p);
      HistoryEl temp = new HistoryEl();

      temp.area = currentArea;
      temp.session = session;
      temp.closes_area = closeArea;
      temp.tool = tool;
      temp.list_polyline = poly;
      // Leaving both the curve and edge lists null is what marks this entry as a polygon in
      // recalc_area and recalc_mostra_selezione.
      temp.list_bezier = null;
      temp.list_edge = null;
      temp.name = name;
      temp.multires = State.graphM.currLevel;
      temp.smoothEnabled = new Boolean(smoothEnabled);
      temp.smoothValue = new Double(smoothValue);
      temp.point = lastPoint;
      if (closeArea) {
         temp.name = Language.CloseSelection;
      }

      temp.combine_area_mode = combine;

      add(temp);
      startNewArea = closeArea;

      if (closeArea) {
         incCurrentArea();
      }
   }// end of insertion of a line with the Live Wire



   // -----------------------------------------------------------------
   // Undo Listener
   // -----------------------------------------------------------------
   @Override
   public void lastUndo() {
      // Undoes a single step, through the same count check as nUndo.
      undo(1);
   }

   @Override
   public void updateRedo() {
      this.redo();
   }

   @Override
   public void updateDisplayUndoList() {
   }

   @Override
   public void nUndo(int quanti) {
      this.undo(quanti);
   }

   @Override
   public void updateReset() {
      // A reset request clears the whole history, including the redoable entries.
      this.clear();
   }

   // -----------------------------------------------------------------
   // Param Listener
   // -----------------------------------------------------------------
   @Override
   public void updateEpsPrecision(double precValue) {
   }

   @Override
   public void updateEpsPrecisionCompleted() {
   }

   @Override
   public void updateZoom(double zoomValue) {
   }

   @Override
   public void updatePan(double x, double y) {
   }

   @Override
   public void updateDisplayGraph() {
   }

   @Override
   public void updatePrecise(boolean b) {
   }

   @Override
   public void updateBrush(float brushSize) {
   }

   @Override
   public void updateShowVectors() {
   }

   @Override
   public void updateAlphaVectors(float f) {
   }

   /**
    * The history keeps no display state, so this and the other parameter notifications here leave
    * it unchanged.
    */
   @Override
   public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
   }

   @Override
   public void updateAlpha() {
   }

   @Override
   public void updateSelection(boolean selVal) {
   }

   @Override
   public void updateGaussContractExpand(float gauss, float contract) {
   }

   @Override
   public void savePng() {
   }

   @Override
   public void saveLayerMask() {
   }

   public void fixChangeTool(AbstractTool newTool, int internalStatus, boolean storeInHistory, boolean generatedByHistoryChange) {
      // Tool changes caused by undo or redo must not append entries, or redo would lose its tail
      // to add.
      if (generatedByHistoryChange) {
         return;
      }

      // Finds the newest non-edit session of the open area; with no such entry there is nothing to
      // fix up.
      int currArea = get_idx_ultima_area_chiusa() + 1;

      int last_session_idx = -1;
      for (int i = getRedoIdx() - 1; i >= 0; i--) {
         if (currArea == undo_history.get(i).area
            && !undo_history.get(i).edit_bezier) {
            if (last_session_idx < 0
               || undo_history.get(last_session_idx).session < undo_history.get(i).session) {
               last_session_idx = i;
            }
         }
      }

      if (last_session_idx < 0) {
         return;
      }

      // Refreshes lastPoint from the history, edits included, before it is compared with the new
      // tool's snapping.
      update_last_nodo(currArea);

      // localTool
      if (newTool.equals(State.localTool)) {
         if (lastPoint != null
            && undo_history.get(last_session_idx).list_bezier != null) {
            HistoryEl src = undo_history.get(last_session_idx);
            BezierPolyLine newB = new BezierPolyLine();
            int l = src.list_bezier.size();
            // Rounds down to whole 8-value segments, so l-2 and l-1 address the end point of the
            // last full segment; for a size of 20, l is 16 and the end point is at 14 and 15.
            l = (l / 8) * 8;

            // Snaps the curve's end point to the local tool's grid.
            double nx = State.localTool.getGridApproximationX(src.list_bezier.get(l - 2), src.list_bezier.get(l - 1));
            double ny = State.localTool.getGridApproximationY(src.list_bezier.get(l - 2), src.list_bezier.get(l - 1));

            State.log("*** bezier finale:" + src.list_bezier.get(l - 2) + " " + src.list_bezier.get(l - 1) + " Punto approx:" + nx + " " + ny);

            // This works because list_bezier last equal "points" are the same as series of bezier is:
            // P1 C1 C2 P2 P2 C1 C2 P3 ...
            if (lastPoint.getX() != nx
               || lastPoint.getY() != ny) {
               // Copies the full segments, then appends twelve values: the old end point twice,
               // then the snapped point four times; recalc_area samples only complete groups of
               // eight.
               for (int i = 0; i < l; i++) {
                  newB.add(src.list_bezier.get(i));
               }
               newB.add(src.list_bezier.get(l - 2));
               newB.add(src.list_bezier.get(l - 1));
               newB.add(src.list_bezier.get(l - 2));
               newB.add(src.list_bezier.get(l - 1));
               newB.add(nx);
               newB.add(ny);
               newB.add(nx);
               newB.add(ny);
               newB.add(nx);
               newB.add(ny);
               newB.add(nx);
               newB.add(ny);
               // Uses the same session as the source entry, so recalc_area and the Bezier display
               // replace the older curve with this one. It is not an edit, so startNewArea follows
               // the source's closing flag.
               this.addBezier(src.session, lastPoint.node, true, src.closes_area, false, newB, src.tool, Language.FixSelection, combinationAreaOperator);
               State.localTool.checkShortestPath();
               if (storeInHistory) {
                  // storeInHistory asks State to record the tool change, with the open area as the
                  // status and false as the history-change flag.
                  state.updateTool(newTool, currArea, true, false);
               }
            }
         }
      }

      // trueEdge
      if (newTool.equals(State.trueEdgeTool)) {
         // Append to history the trueEdge approximation ?
         if (lastPoint != null
            && lastPoint.node != null
            && undo_history.get(last_session_idx).list_bezier != null
            && (lastPoint.node.posx != lastPoint.getX()
               || lastPoint.node.posy != lastPoint.getY())) {
            HistoryEl src = undo_history.get(last_session_idx);
            // The fix closes the area when the plug came from True Edge and the source entry ends
            // on the plug's node.
            boolean closeArea = plug != null
               && plug.insertedWithTrueEdge()
               && src.point.node.isEqual(plug.node);
            BezierPolyLine newB = new BezierPolyLine();
            int l = src.list_bezier.size();
            l = (l / 8) * 8;

            // With at least one full segment the curve is copied and extended to the node;
            // otherwise a single segment is built from the list's first point to the node.
            if (l > 0) {
               for (int i = 0; i < l; i++) {
                  newB.add(src.list_bezier.get(i));
               }
               newB.add(src.list_bezier.get(l - 2));
               newB.add(src.list_bezier.get(l - 1));
               newB.add(src.list_bezier.get(l - 2));
               newB.add(src.list_bezier.get(l - 1));
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
            } else {
               newB.add(src.list_bezier.get(l + 0));
               newB.add(src.list_bezier.get(l + 1));
               newB.add(src.list_bezier.get(l + 0));
               newB.add(src.list_bezier.get(l + 1));
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
               newB.add(lastPoint.node.posx);
               newB.add(lastPoint.node.posy);
            }

            this.addBezier(src.session, lastPoint.node, true, closeArea, false, newB, src.tool, Language.FixSelection, combinationAreaOperator);
            // Shortest paths are recomputed from the node the curve now ends on.
            State.graphM.shortestPath(lastPoint.node);
            if (storeInHistory) {
               state.updateTool(newTool, currArea, true, false);
            }
         }


         // Append to history the trueEdge approximation ? If only poly is present
         if (lastPoint != null
            && lastPoint.node != null
            && (lastPoint.node.posx != lastPoint.getX()
               || lastPoint.node.posy != lastPoint.getY())
            && undo_history.get(last_session_idx).list_bezier == null
            && undo_history.get(last_session_idx).list_edge == null
            && undo_history.get(last_session_idx).list_polyline != null) {
            HistoryEl src = undo_history.get(last_session_idx);
            boolean closeArea = plug != null
               && plug.insertedWithTrueEdge()
               && src.point.node.isEqual(plug.node);
            PolyLine newP = new PolyLine();
            newP.add(lastPoint.node.posx);
            newP.add(lastPoint.node.posy);

            for (int i = 0; i < src.list_polyline.size(); i++) {
               newP.add(src.list_polyline.get(i));
            }

            // Same session as the source, so recalc_area's same-session replacement uses this
            // polyline instead of the old one.
            this.addLocalTool(src.session, new Point(lastPoint.node.posx, lastPoint.node.posy),
               lastPoint.node, closeArea, newP, src.tool, Language.FixSelection,
               combinationAreaOperator, src.smoothEnabled, src.smoothValue, true);
            State.localTool.checkShortestPath();
            if (storeInHistory) {
               state.updateTool(newTool, currArea, true, false);
            }
         }
      }
   }

   @Override
   public void updateTool(AbstractTool newTool, int internalStatus, boolean storeInHistory, boolean generatedByHistoryChange) {
      // Runs for every tool change, history-driven ones included; only the fix step is skipped for
      // those, and the display is rebuilt regardless.
      fixChangeTool(newTool, internalStatus, storeInHistory, generatedByHistoryChange);

      recalc_visualizzazione();
   }

   @Override
   public void toggleCombinationOperator(int newMode) {
      // Only the mode for entries appended from now on changes; stored entries keep their own
      // combine_area_mode.
      this.combinationAreaOperator = newMode;
   }

   public void updateInvertSelection(boolean newInvertSelection) {
   }

   @Override
   public void updateMultiresolution(int level) {
   }

   @Override
   public void updateWorkMode(int newMode) {
   }

   @Override
   public Element getElement(Document master, Element elementToFill) {
      // Writes one undo_historyItem per entry, redoable ones included, then each scalar field as a
      // text node with a type attribute; setElement finds them by tag name, so sibling order does
      // not matter.
      Element element = null,
         container = master.createElement("undo_history"); // elements container

      container.setAttribute("type", "ArrayList<HistoryEl>");

      for (HistoryEl he : undo_history) {
         element = master.createElement("undo_historyItem");
         element.setAttribute("type", "HistoryEl");
         container.appendChild(he.getElement(master, element));
      }
      elementToFill.appendChild(container);

      element = master.createElement("idxFirstRedoable");
      element.setAttribute("type", "int");
      element.appendChild(master.createTextNode(Integer.toString(idxFirstRedoable)));
      elementToFill.appendChild(element);

      element = master.createElement("currentSession");
      element.setAttribute("type", "int");
      element.appendChild(master.createTextNode(Integer.toString(currentSession)));
      elementToFill.appendChild(element);

      element = master.createElement("currentArea");
      element.setAttribute("type", "int");
      element.appendChild(master.createTextNode(Integer.toString(currentArea)));
      elementToFill.appendChild(element);

      element = master.createElement("startNewArea");
      element.setAttribute("type", "boolean");
      element.appendChild(master.createTextNode(Boolean.toString(startNewArea)));
      elementToFill.appendChild(element);

      element = master.createElement("combinationAreaOperator");
      element.setAttribute("type", "int");
      element.appendChild(master.createTextNode(Integer.toString(combinationAreaOperator)));
      elementToFill.appendChild(element);

      return elementToFill;
   }

   @Override
   public void setElement(File projectFile, Element element) {
      // Without a version, "1.1" is passed on to each HistoryEl.
      setElement("1.1", projectFile, element);
   }

   public void setElement(String version, File projectFile, Element element) {
      try {
         // getElementsByTagName searches all descendants and the first match is used; a missing
         // tag gives a null item, and the exception that follows lands in the catch.
         NodeList children = ((Element) element.getElementsByTagName("undo_history").item(0)).getElementsByTagName("undo_historyItem");
         int                      items = children.getLength();

         undo_history = new ArrayList<HistoryEl>(items);

         for (int index = 0; index < items; index++) {
            undo_history.add(new HistoryEl(version, projectFile, (Element) children.item(index)));
         }

         // setCurrentArea keeps the save-image flag in step with the loaded area.
         idxFirstRedoable = Integer.parseInt(element.getElementsByTagName("idxFirstRedoable").item(0).getFirstChild().getNodeValue());
         currentSession = Integer.parseInt(element.getElementsByTagName("currentSession").item(0).getFirstChild().getNodeValue());
         setCurrentArea(Integer.parseInt(element.getElementsByTagName("currentArea").item(0).getFirstChild().getNodeValue()));
         startNewArea = Boolean.parseBoolean(element.getElementsByTagName("startNewArea").item(0).getFirstChild().getNodeValue());
         combinationAreaOperator = Integer.parseInt(element.getElementsByTagName("combinationAreaOperator").item(0).getFirstChild().getNodeValue());
      } catch (Exception e) {
         // Any failure, whether a missing tag, a bad number or a bad item, is reported as
         // corrupted content, and fields assigned before the failure keep their new values.
         state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
      }
   }

   @Override
   public void updateSmoothEnabled(boolean enabled) {
   }

   @Override
   public void updateSmoothValue(double newValue) {
   }

   public AbstractPoint getPlugFromCurrentPosition(double x, double y) {
      // Floors x and y to integer pixel coordinates and forwards them with the computed fractional
      // arguments.
      return getPlugFromCurrentPosition((int) Math.floor(x), (int) Math.floor(y),
         (int) (256 * Math.floor(x - (int) Math.floor(x))),
         (int) (256 * Math.floor(y - (int) Math.floor(y))));
   }

   public AbstractPoint getPlugFromCurrentPosition(int posx, int posy, int posfx, int posfy) {
      AbstractPoint ret = null;
      // Tolerance in pixels, truncated to int; for example, a brush dimension of 0.05 at zoom 2
      // gives 10.
      final        int limit = (int) ((State.currentTool.getBrushDimension() * 100) * State.zoom);

      // The test depends on how the plug was inserted. True Edge and local plugs match when the
      // tool's best node near the cursor is the plug's node.
      if (plug != null && plug.insertedWithTrueEdge()) {
         // ----------------------------------------------------------------
         // selects highlighted True Edge plug
         // ----------------------------------------------------------------
         MultiresNode node = State.currentTool.select_best_plug(posx, posy, posfx, posfy, limit);

         if (node != null && node.isEqual(plug.node)) {
            // ----------------------------------------------------------------
            // nearest node
            // ----------------------------------------------------------------
            return plug;
         }
      }

      if (plug != null && plug.insertedWithBezier()) {
         // ----------------------------------------------------------------
         // selects highlighted Bezier plug
         // ----------------------------------------------------------------
         double bx = plug.lastBezierPoint.getX();
         double by = plug.lastBezierPoint.getY();

         // Box test around the cursor: with posx 100 and limit 10, bx matches from 90 to 111, and
         // the same rule applies to y.
         if (posx - limit <= bx && posx + limit + 1 >= bx
            && posy - limit <= by && posy + limit + 1 >= by) {
            // ----------------------------------------------------------------
            // if in tollerance returns last draw Bezier point
            // ----------------------------------------------------------------
            return plug;
         }
      }

      if (plug != null && plug.insertedWithLocal()) {
         // ----------------------------------------------------------------
         // selects highlighted Local Live Tool plug
         // ----------------------------------------------------------------
         MultiresNode node = State.currentTool.select_best_plug(posx, posy, posfx, posfy, limit);

         if (node != null && node.isEqual(plug.node)) {
            // ----------------------------------------------------------------
            // nearest node
            // ----------------------------------------------------------------
            return plug;
         }
      }

      // Null when there is no plug or the cursor is not near it.
      return ret;
   }
}
