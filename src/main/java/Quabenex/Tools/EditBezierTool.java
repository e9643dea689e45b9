/*
 * Lets the user drag a vertex or control point of a Bezier path on the current layer. mouseMoved
 * picks the nearest marker from the layer's selection. mousePressed copies that marker's history
 * entry into a new history entry, which free_shift_vertex edits live during a left-button drag. A
 * left-button release may anchor the new entry's point and then recomputes display and areas.
 * marker, showMarker and newMarker are static, so every instance of the tool shares one drag
 * state, and internalStatus is saved to and restored from XML.
 */
package Quabenex.Tools;

import Quabenex.Graph.MultiresNode;
import Quabenex.Selection.BezierPolyLine;
import Quabenex.Selection.PuntiEditabiliInfo;
import Quabenex.Selection.Selection;
import Quabenex.State;

import Listeners.ProblemNotificationListener;

import lanraRo.Language;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EditBezierTool extends AbstractTool{
	
	/**
	 * Only set through setInternalStatus or setElement, and written out by getElement.
	 */
	int internalStatus = 0;
	/**
	 * Nearest marker under the pointer, refreshed on every mouseMoved and cleared after a
	 * left-button release.
	 */
	public static PuntiEditabiliInfo marker = null;
	public static boolean showMarker = false;
	/**
	 * Points into the copied history entry; it is non-null from a press that found a marker until
	 * the release.
	 */
	public static PuntiEditabiliInfo newMarker = null;

	//costruttori------------------------------------------------------------
	public EditBezierTool() {
		super();
	}
	
	public EditBezierTool(File projectFile, Element element) {
		// Builds a default tool, then overwrites its state from the saved XML element.
		this();
		setElement(projectFile, element);
	}
	
	//free_shift_vertex_init-------------------------------------------------------
	//starts shifting marker mode (live shifting)
	//returns a new semgment that will be edited live 
	public PuntiEditabiliInfo free_shift_vertex_init(PuntiEditabiliInfo marker) {
		if (showMarker && marker != null) {
			//nuovo poly da inserire nella history e da modificare live
	    	BezierPolyLine templ = new BezierPolyLine();
			templ.clear();
			// Values go into a fresh list, so set calls on that list leave the original entry's
			// list as it was.
			for (int q = 0; q < state.layers.getCurrentLayer().history().get(marker.history_idx).list_bezier.size(); q++)
				templ.add(state.layers.getCurrentLayer().history().get(marker.history_idx).list_bezier.get(q));
			state.layers.getCurrentLayer().history().addBezier(state.layers.getCurrentLayer().history().get(marker.history_idx).area, state.layers.getCurrentLayer().history().get(marker.history_idx).session, null, false, false, true, templ, this.getID(), Language.ShiftFreePoint, state.layers.getCurrentLayer().history().get(marker.history_idx).combine_area_mode);
			// addBezier has just appended the copy, so its index is size-1; type and coordinate
			// index ct carry over unchanged.
			PuntiEditabiliInfo puntoEl = new PuntiEditabiliInfo(0, 0, marker.type, state.layers.getCurrentLayer().history().getSize()-1, marker.ct);
			return puntoEl;
		}
		else
			return null;
	}
	
	//free_shift_vertex--------------------------------------------------------
	//moves selected marker during live shift, moves also control segments
	public void free_shift_vertex(PuntiEditabiliInfo marker, double px, double py) {
		//modifica al volo le coordinate del vertice della bezier selezionata
		ArrayList<Double> nodes = state.layers.getCurrentLayer().history().get(marker.history_idx).list_bezier;
		int ct = marker.ct;
		// list_bezier holds flat x,y pairs and ct is an x index, so ct/2 is the point number and
		// %4 gives its role in a group of four points. Role 0 is an anchor, and roles 1 and 2 are
		// control points. For example, ct=10 gives point 5 and role 1.
		int posizione = (ct/2)%4;

		// The first anchor has no previous segment, so only its following control point moves. The
		// offset is read from the old anchor value, which is why the anchor itself is written
		// last.
		if (posizione == 0 && ct == 0) {
			nodes.set(ct+2, nodes.get(ct+2) + px - nodes.get(ct));
			nodes.set(ct+3, nodes.get(ct+3) + py - nodes.get(ct+1));
			nodes.set(ct, px);
			nodes.set(ct+1, py);
		}
		// An inner anchor moves both neighbouring control points by the same offset. It also
		// copies the new position into the previous point, the end of the preceding segment. For
		// example, ct=8 shifts indices 10,11 and 4,5 and sets 6,7.
		if (posizione == 0 && ct > 0) {
			nodes.set(ct+2, nodes.get(ct+2) + px - nodes.get(ct));
			nodes.set(ct+3, nodes.get(ct+3) + py - nodes.get(ct+1));
			nodes.set(ct-4, nodes.get(ct-4) + px - nodes.get(ct));
			nodes.set(ct-3, nodes.get(ct-3) + py - nodes.get(ct+1));
			nodes.set(ct, px);
			nodes.set(ct + 1, py);
			nodes.set(ct - 2, px);
			nodes.set(ct - 1, py);
		}
		// A control point moves alone.
		if (posizione == 1 || posizione == 2) {
			nodes.set(ct, px);
			nodes.set(ct + 1, py);
		}
		//aggiornamento disegno
		state.layers.getCurrentLayer().history().recalc_mostra_selezione_free();
	}
	
	//mouse events---------------------------------------------------------
	@Override
	public void mouseEntered(double x, double y, MouseEvent e) {
    	super.mouseEnteredBefore(x,y,e);
    	super.mouseEnteredAfter(x,y,e);
	}

	@Override
	public void mouseExited(double x, double y, MouseEvent e) {
    	super.mouseExitedBefore(x,y,e);
    	super.mouseExitedAfter(x,y,e); 
	}  
	
	//MOUSE CLICK 
	@Override
	public void mouseClicked( double x, double y, MouseEvent e )
	{
		super.mouseClickedBefore(x,y,e);
		if (showMarker && marker != null) {
			boolean left = true;
		    // A button that is neither left nor right, such as the middle button, is treated as
		    // left.
		    if ((SwingUtilities.isLeftMouseButton(e))) left = true;
		    if ((SwingUtilities.isRightMouseButton(e))) left = false;
		    if (left == true) {
		    	int type = marker.type;
		        state.layers.getCurrentLayer().selection();
		        if (type != 0) {
		        	State.log("      adding vertex");
		        	// re-select the best marker at the click position
		        	Selection selection = state.layers.getCurrentLayer().selection();
		        	// The click position is rebuilt as an integer plus a fraction in 1/256 steps,
		        	// so X=10 with fine=128 gives 10.5.
		        	marker = selection.select_best_marker(
		        			(double)State.mouseClickX+(double)State.mouseClickXfine/256.,
		        			(double)State.mouseClickY+(double)State.mouseClickYfine/256.);
		        }
	    	} 
		    else {
		    	int type = marker.type;
		        state.layers.getCurrentLayer().selection();
		        if (type == 0) {
		        	State.log("      removing vertex");
		        }
	    	}
		}
		super.mouseClickedAfter(x,y,e);
	}
	
	//MOUSE PRESSED
	@Override
	public void	mousePressed( double x, double y, MouseEvent e ) {
		super.mousePressedBefore(x,y,e);
		if (showMarker && marker != null) {
			//live shift
			//copy the current segment into a new history element that is edited live
			newMarker = free_shift_vertex_init(marker);
			// Keeps a further press from copying the entry again until mouseMoved finds a marker
			// once more.
			showMarker = false;
		}
		super.mousePressedAfter(x, y, e);
	}
 
	//MOUSE RELEASED

	@Override
	public void	mouseReleased( double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x,y,e);
		//end of free shift if newMarker is not null
		//newMarker now contains the segment that now contains the marker
		if (newMarker != null) {
			boolean left = true;
		    if ((SwingUtilities.isLeftMouseButton(e))) left = true;
		    if ((SwingUtilities.isRightMouseButton(e))) left = false;
		    if (left == true) {
				//setta nuovo punto
				int ct = marker.ct;
				int posizione = (ct/2)%4;
				int npoints = state.layers.getCurrentLayer().history().get(marker.history_idx).list_bezier.size()/2;
				// Only the last anchor of the original entry gets re-anchored. With 7 points,
				// ct=12 gives 6+4>7 and matches, while ct=6 gives 3+4=7 and does not.
				if (posizione == 0 && ct/2+4 > npoints) {
					//vecchio
					double px = state.layers.getCurrentLayer().history().get(newMarker.history_idx).list_bezier.get(newMarker.ct);
					double py = state.layers.getCurrentLayer().history().get(newMarker.history_idx).list_bezier.get(newMarker.ct+1);
					//modifica punto iniziale
					int x1 = (int)Math.floor(px); 
					int y1 = (int)Math.floor(py);
					// Splits the coordinate into an integer part and 1/256 steps, so 12.75 gives
					// x1=12 and x1f=192.
					int x1f = (int)(256*(px-x1)); 
					int y1f = (int)(256*(py-y1));
					MultiresNode mpoint;
					//ancoraggio a plug_point
					mpoint = select_best_plug(x1, y1, x1f, y1f, (int) (getBrushDimension()*100*state.zoom));
					if (mpoint == null) {
						mpoint = state.graphM.select_best_node_mouse(x1, y1, x1f, y1f, (int) (getBrushDimension()*100*state.zoom));
						//ancoraggio a vertice grafo
						if (mpoint != null)
							State.log("Node: "+mpoint);
						//ancoraggio a origine vettoriale
						else
							mpoint = state.mousePtrNode;
					}
					// The copied entry gets a new point that keeps the lastBezierPoint of the
					// original entry.
					state.layers.getCurrentLayer().history().get(newMarker.history_idx).point = new AbstractPoint(mpoint,
							state.layers.getCurrentLayer().history().get(marker.history_idx).point.lastBezierPoint,
							null,
							1);
					
				}
				// Clears all shared drag state, so the next edit needs a fresh mouseMoved.
				marker = null;
				newMarker = null;
				showMarker = false;
				state.layers.getCurrentLayer().history().recalc_visualizzazione();
				state.layers.getCurrentLayer().history().recalc_aree();
				//update rendering to show new shape
				state.selectionHasChanged = true;
				state.requestUpdateAlpha();
		    }
		    else {
		    	// A right-button release drops only newMarker, and the copied entry stays in the
		    	// history.
		    	newMarker = null;
		    }
		}
		super.mouseReleasedAfter(x, y, e);
	}
 
	//MOUSE DRAGGED
	@Override
	public void	mouseDragged( double x, double y, MouseEvent e ) {
		super.mouseDraggedBefore(x,y,e);
		// The modifiers must equal the left-button mask exactly, so dragging with a modifier key
		// held does not edit.
		if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
			if (newMarker != null) {
				free_shift_vertex(newMarker, x, y);
			}
		}
		super.mouseDraggedAfter(x, y, e);
	}
	
	//MOUSE MOVED

	@Override
	public void mouseMoved(double x, double y, MouseEvent e) {
		super.mouseMovedBefore(x,y,e);
		double px = (double)State.mousePtrX+(double)State.mousePtrXfine/256.;
		double py = (double)State.mousePtrY+(double)State.mousePtrYfine/256.;
		//marker of best point on layer
		marker = state.layers.getCurrentLayer().selection().select_best_marker(px, py);
		showMarker = true;
		super.mouseMovedAfter(x,y,e); 
	} 
	
	//set and get methods (getID, set/get internalStatus, )-----------------------------

	@Override
	public String getID() {
		return "EditBezierTool";
	}

	@Override
	public void setInternalStatus(int status) {
		internalStatus = status;
	}

	@Override
	public int getInternalStatus() {
		return internalStatus;
	}

	public void updateWorkMode(int newMode) {
	}

	public void updateSmoothEnabled(boolean enabled) {		
	}

	public void updateSmoothValue(double newValue) {		
	}

	@Override
	public int getNextInternalStatus() {
		return -1;
	}

	@Override
	public Element getElement(Document master, Element elementToFill) {
		//super
		Element element = master.createElement("super");
		element.setAttribute("type", "AbstractTool");
		elementToFill.appendChild(super.getElement(master, element));
		//internalStatus
		element = master.createElement("internalStatus");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(internalStatus)));
		elementToFill.appendChild(element);
		return elementToFill;
	}

	@Override
	public void setElement(File projectFile, Element element) {
		try {
			super.setElement(projectFile, (Element) element.getElementsByTagName("super").item(0));
			internalStatus = Integer.parseInt(element.getElementsByTagName("internalStatus").item(0).getFirstChild().getNodeValue());
		}
		catch(Exception e) {
			// Any failure, such as a missing tag or a non-numeric value, is reported as corrupted
			// content. internalStatus then keeps whatever value it had before.
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
}
