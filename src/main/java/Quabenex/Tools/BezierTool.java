/*
 * Turns mouse input into Bezier selection polylines stored in the current layer's history. A press
 * either starts a new area, recording a start node and a one-point polyline, or extends the last
 * Bezier session by copying its coordinate list and appending the new point. Pressing on a plug
 * closes the area and recalculates the areas. Dragging rewrites the trailing handle coordinates of
 * the newest history entry. Moving the mouse stores the plug and node under the pointer in the
 * shared state, and the next press reads them from there.
 */
package Quabenex.Tools;

import Quabenex.Graph.MultiresNode;
import Quabenex.Selection.BezierPolyLine;
import Quabenex.State;

import Listeners.ProblemNotificationListener;

import lanraRo.Language;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BezierTool extends AbstractTool {
	/**
	 * Static, so every instance shares one status; the getter and getNextInternalStatus both
	 * return it unchanged.
	 */
	static int internalStatus = 0;
	/**
	 * Set to true when a new area starts; no code in this class resets it.
	 */
	static boolean bezierNotClosed = false;

	public BezierTool() {
	}

	/**
	 * Restores the tool from project XML; setElement expects a child element named "super".
	 */
	public BezierTool(File projectFile, Element element) {
		this();
		setElement(projectFile, element);
	}

	public void mouseEntered(double x, double y, MouseEvent e) {
		super.mouseEnteredBefore(x, y, e);

		super.mouseEnteredAfter(x, y, e);
	}

	public void mouseExited(double x, double y, MouseEvent e) {
		super.mouseExitedBefore(x, y, e);

		super.mouseExitedAfter(x, y, e);
	}

	public void mouseClicked(double x, double y, MouseEvent e) {
		super.mouseClickedBefore(x, y, e);

		super.mouseClickedAfter(x, y, e);
	}

	/**
	 * leftclick equal to MouseEvent.BUTTON1 means a left press, and any other value is handled as
	 * a right press. Positions are a whole coordinate plus a fine offset in steps of 1/256.
	 */
	public void handleMousePressed(MultiresNode nodo, int posx, int posy, int posrx,
			int posry, int leftclick) {
		if (state.layers.getCurrentLayer().history().startNewArea) {
			state.log("Click node " + nodo);
			bezierNotClosed = true;// attiviamo il controllo sui bordi aperti
			// salvo il punto per la nuova polilinea
			BezierPolyLine templ = new BezierPolyLine();
			// Example: posx 10 and posrx 128 give 10 + 128/256 = 10.5.
			double x1 = posx + posrx / (255.0 + 1.0), y1 = posy + posry
					/ (255.0 + 1.0);
			// The start point is written twice, as two x,y pairs.
			templ.clear();
			templ.add(x1);
			templ.add(y1);
			templ.add(x1);
			templ.add(y1);
			// The start node's LastBezierPoint gets the same coordinates for both point pairs, so
			// anchor and handle coincide until a drag moves the anchor.
			state.layers
					.getCurrentLayer()
					.history()
					.addStartNode(
							new AbstractPoint(nodo,
									new LastBezierPoint(
											posx + posrx / (255.0 + 1.0), posy
													+ posry / (255.0 + 1.0),
											posx + posrx / (255.0 + 1.0), posy
													+ posry / (255.0 + 1.0)),
									null, 1), false, getID(),
									state.graphM.getLevel(), Language.NewSelection);

			state.layers
					.getCurrentLayer()
					.history()
					.addBezier(
							state.layers.getCurrentLayer().history()
									.getCurrentSession(), nodo, false, false,
							false, templ, getID(),
							Language.AddFreePoint,
							state.layers.getCurrentLayer().history().combinationAreaOperator);

			// The session counter is advanced after the entry is added, so the next entry gets a
			// new session number.
			state.layers.getCurrentLayer().history().incCurrentSession();
			state.updateTool(state.bezierTool, 0, false, false);

			state.layers.getCurrentLayer().history().recalc_visualizzazione();
		} else {

			// aggiungiamo il punto alla selezione bezier - abbiamo l'ultima
			// ultima sessione aperta
			int last_session = state.layers.getCurrentLayer().history()
					.getLastBezierSessionIndex();
			boolean nodeClicked = false;
			boolean closingArea = false;

			// The plug comes from mouseMoved. When present it replaces the click position and
			// marks the area as closing, whichever button was pressed.
			AbstractPoint thePlug = state.mousePtrPlug;
			double px = posx + posrx / (255.0 + 1.0), py = posy + posry
					/ (255.0 + 1.0);
			if (thePlug != null) {
				// il punto è il plug
				px = thePlug.getX();
				py = thePlug.getY();
				closingArea = true;
			}

			if (leftclick == MouseEvent.BUTTON1) {
				if (thePlug != null) {
					// chiudi la selezione
					// calcoliamo l'area e fine della selezione
					leftclick = 0;
					// On a left press, a plug counts as a clicked node, so the entry is recorded
					// as both node-clicked and closing.
					nodeClicked = true; // il plug equivale ad un nodo
					closingArea = true;
				}
			} else // right click
			{
				// A right press on a node snaps to the node position, overriding any plug
				// coordinates, while closingArea keeps the value the plug gave it.
				if (nodo != null) {
					// aggiungiamo un nodo
					px = nodo.posx;
					py = nodo.posy;
					nodeClicked = true; // force position on the click point not
										// on the plug point
				}
			}

			{

				state.log("Last session prima di aggiungere bezier:"
						+ last_session);

				if (last_session != -1) {
					// copiamo la ultima selezione bezier e aggiungiamo questo
					// nodo
					BezierPolyLine templ = new BezierPolyLine();
					templ.clear();
					// The previous session's values are copied into a new list, so the earlier
					// history entry keeps its own list.
					for (int q = 0; q < state.layers.getCurrentLayer().history()
							.get(last_session).list_bezier.size(); q++) {
						templ.add(state.layers.getCurrentLayer().history()
								.get(last_session).list_bezier.get(q));
					}
					// Four identical pairs are appended, eight values in all. mouseDragged later
					// overwrites the last pair and the first of these four.
					templ.add(px);
					templ.add(py);
					templ.add(px);
					templ.add(py);
					templ.add(px);
					templ.add(py);
					templ.add(px);
					templ.add(py);
					state.layers
							.getCurrentLayer()
							.history()
							.addBezier(
									state.layers.getCurrentLayer().history()
											.get(last_session).session, nodo,
									nodeClicked, closingArea, false, templ,
									getID(),
									Language.AddFreePoint,
									state.layers.getCurrentLayer().history().combinationAreaOperator);

					state.layers.getCurrentLayer().history()
							.incCurrentSession();
				} else {
					// creiamo una nuova polylinea
					BezierPolyLine templ = new BezierPolyLine();
					// Starts from the history's last point, or from 0,0 when there is none.
					double x1 = 0.0, y1 = 0.0;

					if (state.layers.getCurrentLayer().history().lastPoint() != null) {
						x1 = state.layers.getCurrentLayer().history()
								.lastPoint().getX();
						y1 = state.layers.getCurrentLayer().history()
								.lastPoint().getY();
					}
					// Two pairs at the start point followed by four pairs at the new point, twelve
					// values in all.
					templ.clear();
					templ.add(x1);
					templ.add(y1);
					templ.add(x1);
					templ.add(y1); // se non abbiamo il lastbezierpoint
					templ.add(px);
					templ.add(py); // se non abbiamo il lastbezierpoint
					templ.add(px);
					templ.add(py); // se non abbiamo il lastbezierpoint
					templ.add(px);
					templ.add(py);
					templ.add(px);
					templ.add(py);

					state.layers
							.getCurrentLayer()
							.history()
							.addBezier(
									state.layers.getCurrentLayer().history()
											.getCurrentSession(), nodo,
									nodeClicked, closingArea, false, templ,
									getID(),
									Language.AddFreePoint,
									state.layers.getCurrentLayer().history().combinationAreaOperator);

					state.layers.getCurrentLayer().history()
							.incCurrentSession();
					// Only this branch also adds the polyline to the layer's selection list.
					state.layers.getCurrentLayer().selection().polylinesBezier
							.add(templ);
				}
				// eseguiamo il render l'area e la selezione
				state.layers.getCurrentLayer().history()
						.recalc_visualizzazione();

				// On closing, the areas are recalculated, the blend mode display is refreshed and
				// the tutorial moves to its close-selection step.
				if (closingArea) {
					// area selection - seleziono il comportamento quando l'area
					// è selezionata
					// in questa fase posso configurare le azioni iniziali
					// dell'area
					state.layers.getCurrentLayer().history()
							.recalc_aree();
					state.updateShowBlendMode(state.transparencyMode, true);
					state.balloonTips.goToTutorialStep(0,
							state.balloonTips.dispatchCloseSelection());
				}
			}
		}

	}

	public void mousePressed(double x, double y, MouseEvent e) {
		super.mousePressedBefore(x, y, e);
		// A press that is neither left nor right, such as the middle button, keeps BUTTON1 and is
		// handled as a left press.
		int leftclick = MouseEvent.BUTTON1;

		// filtraggio per la selezione neutro
		state.updateSelection(true);
		MultiresNode nodo = state.mousePtrNode;
		if (SwingUtilities.isLeftMouseButton(e)) {
			leftclick = MouseEvent.BUTTON1;
		}
		if (SwingUtilities.isRightMouseButton(e)) {
			leftclick = 0;
		}

		handleMousePressed(nodo, state.mouseClickX, state.mouseClickY,
				state.mouseClickXfine, state.mouseClickYfine, leftclick);

		super.mousePressedAfter(x, y, e);
	}

	public void mouseReleased(double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x, y, e);
		state.layers.getCurrentLayer().history().recalc_mostra_selezione_free();// aggiornamento
																			// cursore

		super.mouseReleasedAfter(x, y, e);
	}

	public void mouseDragged(double x, double y, MouseEvent e) {
		super.mouseDraggedBefore(x, y, e);

		// dragging dell'ultima maniglia bezier
		if (state.layers.getCurrentLayer().history().lastPoint()!=null)
			if (state.layers.getCurrentLayer().history().lastPoint().lastBezierPoint!=null){
				state.layers.getCurrentLayer().history().lastPoint().lastBezierPoint.setAnchorX(x);
				state.layers.getCurrentLayer().history().lastPoint().lastBezierPoint.setAnchorY(y);
			}		
		state.layers.getCurrentLayer().selection().updateBezierLastCtrl(x,y);
		
		double basex = 0.0, basey = 0.0;		
		// Uses the list of the newest undo-history entry, so the history must not be empty.
		ArrayList<Double> elenco_selezione_free = state.layers
				.getCurrentLayer().history().get(state.layers
						.getCurrentLayer().history().undo_history.size() - 1).list_bezier;

		if (elenco_selezione_free != null)
			{
			int last = elenco_selezione_free.size() - 1;
			// The base point is the pair before the last one, and the last pair becomes the drag
			// position. With twelve values, last is 11: the base is read from 8 and 9 and the
			// mouse is written to 10 and 11.
			basex = elenco_selezione_free.get(last - 3);
			basey = elenco_selezione_free.get(last - 2);
			elenco_selezione_free.set(last - 1, x);
			elenco_selezione_free.set(last, y);

			if (last - 3 > 0)// inserimento dei punti di controllo prima del
			// punto live.
			{
				// Mirrors the drag around the base point. With base (5,5) and mouse (7,8), indices
				// last-7 and last-6 get (3,2), so the handles on each side of the point stay
				// opposite.
				elenco_selezione_free.set(last - 7, basex - (x - basex));
				elenco_selezione_free.set(last - 6, basey - (y - basey));
			}
			}
		super.mouseDraggedAfter(x, y, e);
	}

	public void mouseMoved(double x, double y, MouseEvent e) {
		super.mouseMovedBefore(x, y, e);
		MultiresNode m;
		// Pointer tracking runs only while a vector project is open.
		if (state.projectFileManager.isVectorOpened()) {
			state.graphM.updateMousePointer(state.mousePtrX, state.mousePtrY);
			// SCRITTURA BACK
			state.mousePtrPlug = state.layers.getCurrentLayer().history()
					.getPlugFromCurrentPosition(x, y);

			// A plug under the pointer takes priority, and its node becomes the current node.
			if (state.mousePtrPlug != null)
				state.mousePtrNode = state.mousePtrPlug.node;
			else {
				// raggio di ricerca in base alla dimensione del pennello e allo zoom
				int z = (int) (getBrushDimension() * 100.0F * state.zoom);
				m = state.graphM.select_best_node_mouse(state.mousePtrX,
						state.mousePtrY, state.mousePtrXfine,
						state.mousePtrYfine.intValue(), z);
				// If no node is found, the previous node is kept.
				if (m == null)
					m = state.mousePtrNode;
				state.mousePtrNode = m;
			}

		}
		super.mouseMovedAfter(x, y, e);
	}

	/**
	 * This identifier tags each history entry this tool creates.
	 */
	public String getID() {
		return "BezierTool";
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

	@Override
	public int getNextInternalStatus() {
		return getInternalStatus();
	}

	@Override
	public Element getElement(Document master, Element elementToFill) {
		// The base class state is written under a "super" element typed AbstractTool, which is
		// appended to elementToFill; setElement reads back the first "super" child.
		Element element = master.createElement("super");
		element.setAttribute("type", "AbstractTool");

		elementToFill.appendChild(super.getElement(master, element));
		return elementToFill;
	}

	@Override
	public void setElement(File projectFile, Element element) {
		// Any failure while reading, including a missing "super" child, is reported as corrupted
		// project content instead of being thrown.
		try {
			super.setElement(projectFile, (Element) element
					.getElementsByTagName("super").item(0));
		} catch (Exception e) {
			state.corruptedProjectFile(projectFile,
					ProblemNotificationListener.NotificationError.CorruptedContent);
		}

	}

	/**
	 * Smoothing changes have no effect on this tool.
	 */
	public void updateSmoothEnabled(boolean enabled) {

	}

	public void updateSmoothValue(double newValue) {

	}

}
