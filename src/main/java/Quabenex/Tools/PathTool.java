/*
 * Serves as a tool whose only mouse behavior of its own is panning the view during a left-button
 * drag; every other handler just runs the superclass's before and after hooks. Its state
 * round-trips through XML: getElement nests the superclass's state under a "super" element and
 * adds an "internalStatus" element, and setElement reads both back by the same tag names.
 */
package Quabenex.Tools;

import Listeners.ProblemNotificationListener;

import java.awt.event.MouseEvent;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PathTool extends AbstractTool {

	int internalStatus = 0;

	public PathTool() {
		super();
	}

	public PathTool(File quabenexWorkingFile, Element e) {
		this();
		setElement(quabenexWorkingFile, e);
	}

	public void mouseEntered(double x, double y, MouseEvent e) {
		super.mouseEnteredBefore(x,y,e);
		
		
		super.mouseEnteredAfter(x,y,e);
	}


	public void mouseExited(double x, double y, MouseEvent e) {
		super.mouseExitedBefore(x,y,e);
		
		
		super.mouseExitedAfter(x,y,e);
	}


	public void mouseClicked(double x, double y, MouseEvent e) {
		super.mouseClickedBefore(x,y,e);
		
		
		super.mouseClickedAfter(x,y,e);
	}


	public void mousePressed(double x, double y, MouseEvent e) {
		super.mousePressedBefore(x,y,e);
		
		
		
		super.mousePressedAfter(x,y,e);
	}


	public void mouseReleased(double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x,y,e);
		
		
		
		super.mouseReleasedAfter(x,y,e);
	}





	public void mouseDragged(double x, double y, MouseEvent e) {
		super.mouseDraggedBefore(x,y,e);
		
		// Pans only when the modifiers equal exactly the left-button mask, so a drag with a
		// modifier key or another button held does nothing here. The move is scaled by zoom and
		// the Y axis is flipped: dragging 10 pixels right at zoom 2 gives movX = -20 and lowers
		// posx1 by 20.
		if(e.getModifiers() == MouseEvent.BUTTON1_MASK){
			double movX = (double)prevMouseX-(double)e.getX();
			movX*=state.zoom;
			double movY = (double)prevMouseY-(double)e.getY();
			movY*= - state.zoom;
			state.updatePan(state.posx1 + movX, state.posy1 + movY);
			
		}
		super.mouseDraggedAfter(x,y,e);
	}

	public void mouseMoved(double x, double y, MouseEvent e) {
		super.mouseMovedBefore(x,y,e);
		
		
		

		super.mouseMovedAfter(x,y,e);
	}
	public void updateWorkMode(int workMode) {

	}

	public void updateSmoothEnabled(boolean enabled) {
	}
	
	public void updateSmoothValue(double value){
	}

	public String getID() {
		return "PathTool";
	}

	public void setInternalStatus(int s) {
		internalStatus = s;
	}

	public int getInternalStatus() {
		return internalStatus;
	}

	public int getNextInternalStatus() {
		return -1;
	}
	
	public Element getElement(Document theDocument, Element rootElement) {
		Element el = null;
		Element elToReturn = rootElement;

		el = theDocument.createElement("super");
		el.setAttribute("type", "AbstractTool");
		Element el2 = super.getElement(theDocument,el);
		elToReturn.appendChild(el2);
		
		el = theDocument.createElement("internalStatus");
		el.setAttribute("type", "int");
		el.appendChild(theDocument.createTextNode(Integer.toString(internalStatus)));
		elToReturn.appendChild(el);

		return elToReturn;
	}
	
	public void setElement(File workingFile, Element rootElement) {
		try {
		// Superclass state is restored first. If that step, either lookup or the parse below
		// throws, for example on a missing tag or a non-numeric value, the file is reported as
		// corrupted and internalStatus keeps its prior value.
		super.setElement (workingFile,(Element)rootElement.getElementsByTagName("super").item(0));
		Element el = (Element)rootElement.getElementsByTagName("internalStatus").item(0);
		internalStatus = Integer.parseInt(el.getFirstChild().getNodeValue());
		
		} catch (Exception e) {
			state.corruptedProjectFile(workingFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}

}
