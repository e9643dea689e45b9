/*
 * Builds a selection outline interactively on a graph of MultiresNode objects by tracing shortest
 * paths from the last placed point to the node under the mouse. mouseMoved picks the pointer node,
 * snapping to a plug under the cursor if there is one. mousePressed either starts a new area or
 * walks the predecessor chain back to the previous point. It smooths that chain and records it in
 * the current layer's history, then either closes the area (when on a plug) or recomputes shortest
 * paths from the new point. The smoothing settings are static and shared by every instance.
 */
package Quabenex.Tools;

import Quabenex.Graph.MultiresNode;
import Quabenex.Selection.PolyEdge;
import Quabenex.Selection.PolyLine;

import Listeners.ProblemNotificationListener;

import lanraRo.Language;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tool for selection: can operate with and without smoothing.
 */
public class TrueEdgeTool extends AbstractTool {

	/**
	 * Only stored, returned and saved; getNextInternalStatus returns it unchanged.
	 */
	int internalStatus = 0;

	public TrueEdgeTool() {

	}

	public TrueEdgeTool(File projectFile, Element elemento) {
		this();
		setElement(projectFile, elemento);
	}

	private static double smoothValue = 0.0;
	private static boolean smoothEnabled = true;

	public synchronized boolean getSmoothEnabled() {
		return (smoothEnabled);
	}

	public synchronized double getSmoothValue() {
		// When smoothing is disabled this returns 0, so calcSmooth runs zero passes and returns
		// its input untouched.
		return (smoothEnabled ? smoothValue : 0.0);
	}

	public synchronized void setSmoothValue(double newValue) {
		// Values outside [0,1], and NaN (all comparisons fail), are ignored and the previous value
		// is kept; e.g. 1.5 leaves it unchanged.
		smoothValue = (newValue >= 0.0 && newValue <= 1.0 ? newValue
				: smoothValue);
	}

	/**
	 * Calculates the smoothing of a path.
	 * 
	 * @param templista1
	 *            {@link double} array with the coordinates, starting by the
	 *            supposed path destination
	 * @return the smoothed coordinates
	 */
	public double[] calcSmooth(double[] templista1) {
		int size = templista1.length;
		// Pass count is 200 times the smooth value, truncated; e.g. 0.25 gives 50 passes and 1.0
		// gives 200.
		int maxwidth = (int) (200.0 * getSmoothValue());

		return calcSmooth(templista1, size, maxwidth);
	}

	// Repeated weighted averaging: the central weight decreases until
	// changepoint, after which the averaging window grows
	public double[] calcSmooth(double[] templista1, int size, int maxwidth) {
		// The array holds interleaved x,y pairs, so size is twice the point count. Each pass
		// writes into this buffer and copies it back, so the input array is modified in place and
		// returned. When any pass runs, size must be at least 2 because elements 0 and 1 are read.
		double[] templista = new double[size];
		int w = maxwidth;
		int win = 1;

		double coef = 6.0;
		int changepoint = 50, ogniQuantiAumntaFinestra = 30;

		for (int loop = 0; loop < w; loop++) {
			templista[0] = templista1[0];
			templista[1] = templista1[1];

			// For the first 50 passes the centre weight falls linearly from 6.0 to 0.1 (loop 25
			// gives 3.05) with a window of 1. After that the weight stays 0.1 and the window grows
			// by one every 30 passes: loop 51 gives win 2 and loop 80 gives win 3.
			if (loop > changepoint) {
				coef = 0.1;
				win = (loop - changepoint) / ogniQuantiAumntaFinestra + 2;
			} else {
				coef = 6.0 * (1.0 - ((double) loop) / changepoint)
						+ 0.1 * (((double) loop) / changepoint);
				win = 1;
			}

			// Only interior points 1..n-2 (n = size/2) are averaged; the two endpoints are copied
			// unchanged so the path stays anchored.
			for (int j = 1; j < size / 2 - 1; j++) {
				double px, py, nx, ny;

				px = 0;
				py = 0;
				nx = 0;
				ny = 0;

				for (int k = -win; k <= win; k++) {
					int idx = j + k;

					// Neighbours past either end are clamped to the first or last point.
					if (idx < 0) {
						nx = templista1[0];
						ny = templista1[1];
					} else {
						if (idx >= size / 2)
							idx = size / 2 - 1;

						nx = templista1[2 * idx];
						ny = templista1[2 * idx + 1];
					}

					// The centre point is counted coef+1 times, and the divisor equals the total
					// weight. With win 1 and coef 6 the centre gets 7/9 and each neighbour 1/9.
					if (k == 0) {
						px += coef * nx;
						py += coef * ny;
					}

					px += nx;
					py += ny;
				}

				templista[2 * j] = px / (2 * win + 1 + coef);
				templista[2 * j + 1] = py / (2 * win + 1 + coef);
			}

			templista[size - 2] = templista1[size - 2];
			templista[size - 1] = templista1[size - 1];

			// Copying back means the next pass reads only this pass's results.
			for (int j = 0; j < size; j++)
				templista1[j] = templista[j];
		}

		return templista1;
	}

	PolyLine getSmooth(PolyEdge pe) {
		// Negative x means no extra start point is prepended.
		return getSmooth(pe, -1, -1);
	}

	PolyLine getSmooth(PolyEdge pe, double x, double y) {
		PolyLine a = new PolyLine();
		PolyEdge p = new PolyEdge();
		int sh = 0;

		// The edge built in mousePressed stores (node, predecessor) pairs, so even indices give
		// each node once and the last element adds the final predecessor. For example
		// [A,B,B,C,C,D] keeps A,B,C,D.
		for (int j = 0; j < pe.size(); j++)
			if (j % 2 == 0 || j == pe.size() - 1) // prendo 1 si e 1 no, ma
													// l'ultimo ce lo prendo
													// sempre
				p.add(pe.get(j));

		// A non-negative x prepends (x,y) as the first point of the smoothed path.
		if (x >= 0)
			sh = 1;

		int size = p.size() + sh;
		double[] templista1 = new double[2 * size];

		if (sh > 0) {
			templista1[0] = x;
			templista1[1] = y;
		}

		if (size > 0) {

			for (int j = sh; j < size; j++) {
				templista1[2 * j] = p.get(j - sh).posx;
				templista1[2 * j + 1] = p.get(j - sh).posy;
			}

			double[] res = calcSmooth(templista1);

			// The result is flattened into the PolyLine as alternating x and y values.
			for (int j = 0; j < 2 * size; j++) {
				a.add(res[j]);
			}

		}

		return a;
	}

	/**
	 * Event when the mouse enters the panel
	 */
	@Override
	public void mouseEntered(double x, double y, MouseEvent e) {
		super.mouseEnteredBefore(x, y, e);

		super.mouseEnteredAfter(x, y, e);
	}

	/**
	 * Event when the mouse exits the panel
	 */
	@Override
	public void mouseExited(double x, double y, MouseEvent e) {
		super.mouseExitedBefore(x, y, e);
		super.mouseExitedAfter(x, y, e);
	}

	/**
	 * Event when the mouse is clicked
	 */
	@Override
	public void mouseClicked(double x, double y, MouseEvent e) {
		super.mouseClickedBefore(x, y, e);
		super.mouseClickedAfter(x, y, e);
	}

	/**
	 * Event when the mouse button is pressed
	 */
	@Override
	public void mousePressed(double x, double y, MouseEvent e) {
		super.mousePressedBefore(x, y, e);

		// Clicks do nothing unless a vector is opened.
		if (state.projectFileManager.isVectorOpened()) {
			MultiresNode nodo;

			state.updateSelection(true);

			int z = (int) (getBrushDimension() * 100.0F * state.zoom);

			// Set by mouseMoved.
			MultiresNode best = state.mousePtrNode; // gia' aggiornato
			boolean isBestSHITTY = false, isBestOnPlug = false;

			// A plug under the cursor means this click closes the area. If that plug was not
			// inserted with this tool, its coordinates are prepended to the smoothed path.
			if (state.mousePtrPlug != null) {
				isBestOnPlug = true;
				if (!state.mousePtrPlug.insertedWithTrueEdge())
					isBestSHITTY = true;
			}

			int leftclick = 1;

			if (SwingUtilities.isLeftMouseButton(e))
				leftclick = 1;

			if (SwingUtilities.isRightMouseButton(e))
				leftclick = 0;

			nodo = best;

			if (nodo != null) {
				state.log("Click node " + nodo);
				PolyLine list3 = new PolyLine();

				state.mouseClickX.intValue();
				state.mouseClickY.intValue();
				state.mouseClickXfine.intValue();
				state.mouseClickYfine.intValue();

				// Starting an area computes shortest paths from the clicked node, so later clicks
				// can trace back through pred.
				if (state.layers.getCurrentLayer().history().startNewArea) {
					state.graphM.shortestPath(nodo);

					state.layers.getCurrentLayer().history().addStartNode(
							new AbstractPoint(nodo, null, null, 0), true, getID(),
							nodo.level, Language.NewSelection);
					state.updateTool(state.trueEdgeTool, 0, false, false);
					state.layers.getCurrentLayer().history().recalc_visualizzazione(); // ricalc leggero = colori

					state.balloonTips.goToTutorialStep(0,
							state.balloonTips.dispatchStartClickSelection());
					state.balloonTips.goToTutorialStep(1, 2);
				} else {
					// A null predecessor means the last shortest-path run did not reach this node.
					// The click is ignored, and the early return also skips mousePressedAfter.
					if (state.graphM.pred(nodo) == null) {
						state.log("not reached");
						return;
					}

					PolyEdge temp2 = new PolyEdge();
					MultiresNode current = nodo;

					// Walks back from the clicked node, adding (node, predecessor) pairs until it
					// reaches a node that is its own predecessor, the source of the previous run.
					while (current != null) {
						if (state.graphM.pred(current).isEqual(current))
							break;

						if (state.graphM.pred(current) == null)
							break;

						temp2.add(current);
						temp2.add(state.graphM.pred(current));
						current = state.graphM.pred(current);
					}

					if (isBestSHITTY)
						list3 = getSmooth(temp2, state.mousePtrPlug.getX(),
								state.mousePtrPlug.getY());
					else
						list3 = getSmooth(temp2);

					// The raw node chain and the smoothed line are stored together with the
					// current smoothing settings.
					state.layers.getCurrentLayer().history().addTrueEdge(
							state.layers.getCurrentLayer().history().currentSession, nodo, isBestOnPlug, temp2, list3, getID(),
							Language.AddPoint,
							state.layers.getCurrentLayer().history().combinationAreaOperator, smoothEnabled, smoothValue);

					state.layers.getCurrentLayer().history().incCurrentSession();

					// Closing recomputes areas and the blend display. Otherwise shortest paths are
					// recomputed from this node, so the next click extends the outline from here.
					if (isBestOnPlug) { // area da chiudere
						state.selectionHasChanged = true;
						state.updateTool(state.trueEdgeTool, 0, false, false);
						state.layers.getCurrentLayer().history().recalc_visualizzazione();
						state.layers.getCurrentLayer().history().recalc_aree();
						state.updateShowBlendMode(state.transparencyMode, true);

						state.log("close area");
						state.balloonTips.goToTutorialStep(0,
								state.balloonTips.dispatchCloseSelection());
					} else { // NON CHIUDO: posso continuare ad aggiungere punti
						state.graphM.shortestPath(nodo); // nuovo shortest path
						state.updateTool(state.trueEdgeTool, 0, false, false);
						state.layers.getCurrentLayer().history().recalc_visualizzazione();

						state.log("go on selection");
						state.balloonTips.goToTutorialStep(0,
								state.balloonTips.dispatchNewPoint());
					}
				}
			}
		}

		super.mousePressedAfter(x, y, e);
	}

	/**
	 * Event when the mouse button is released after a press.
	 */
	@Override
	public void mouseReleased(double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x, y, e);
		super.mouseReleasedAfter(x, y, e);
	}

	/**
	 * Event when the mouse is dragged.
	 */
	@Override
 	public void mouseDragged(double x, double y, MouseEvent e) {
		super.mouseDraggedBefore(x, y, e);
		super.mouseDraggedAfter(x, y, e);
	}

	/**
	 * Event when the mouse is moved.
	 */
	@Override
	public void mouseMoved(double x, double y, MouseEvent e) {
		super.mouseMovedBefore(x, y, e);

		if (state.projectFileManager.isVectorOpened()) {
			state.graphM.updateMousePointer(state.mousePtrX, state.mousePtrY);

			// A plug under the cursor takes priority and its node becomes the pointer node.
			state.mousePtrPlug = state.layers.getCurrentLayer().history().getPlugFromCurrentPosition(x, y);

			if (state.mousePtrPlug != null)
				state.mousePtrNode = state.mousePtrPlug.node;
			else { // comportamento normale
				// The search radius scales with brush size and zoom; e.g. brush 0.05 at zoom 2
				// gives 10.
				int z = (int) (getBrushDimension() * 100.0F * state.zoom);
				MultiresNode best = state.graphM.select_best_node_mouse(
							state.mousePtrX, state.mousePtrY,
							state.mousePtrXfine, state.mousePtrYfine,
							z);

				// If no node is found, the previous pointer node is kept.
				if (best == null)
					best = state.mousePtrNode;

				state.mousePtrNode = best;
			}
		}

		super.mouseMovedAfter(x, y, e);
	}

	@Override
	public String getID() {
		return ("TrueEdgeTool");
	}

	@Override
	public void setInternalStatus(int status) {
		internalStatus = status;
	}

	@Override
	public int getInternalStatus() {
		return (internalStatus);
	}

	public void updateWorkMode(int newMode) {
	}

	@Override
	public int getNextInternalStatus() {

		return (getInternalStatus());
	}

	@Override
	public Element getElement(Document master, Element elementToFill) {
		Element element;

		// The superclass state is nested under a "super" element, which setElement reads back by
		// the same name.
		element = master.createElement("super");
		element.setAttribute("type", "AbstractTool");
		elementToFill.appendChild(super.getElement(master, element));

		element = master.createElement("internalStatus");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(internalStatus)));
		elementToFill.appendChild(element);

		return elementToFill;
	}

	@Override
	public void setElement(File projectFile, Element element) {
		// Any failure, such as a missing tag or an unparsable number, reports the project file as
		// corrupted; fields already read keep their new values.
		try {
			super.setElement(projectFile, (Element)element.getElementsByTagName("super").item(0));

			internalStatus = Integer.parseInt(element.getElementsByTagName("internalStatus").item(0).getFirstChild().getNodeValue());
		}
		catch (Exception e) {
				state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}

	/**
	 * Enables path smoothing or not
	 * 
	 * @param newValue  true to enable smoothing
	 */
	public void updateSmoothEnabled(boolean newValue) {
		// Static, so this affects every instance. The stored smooth value is kept, so re-enabling
		// restores it.
		smoothEnabled = newValue;
	}

	/**
	 * Updates the value of smoothing
	 * 
	 * @param newValue  smoothing value between 0 and 1
	 */
	public void updateSmoothValue(double newValue) {
		setSmoothValue(newValue);
	}
}
