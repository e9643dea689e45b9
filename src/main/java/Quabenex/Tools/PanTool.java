/*
 * Turns mouse input into pan and zoom changes on the shared view state and saves the tool's
 * settings to XML. A left drag moves the view by the pointer's pixel movement scaled by the
 * current zoom. A right drag, or a left drag when special zoom mode is on, scales the zoom
 * captured at press time by a power of two of the vertical drag distance. It keeps the clicked
 * point fixed on screen. A double click, real or made by zoomFromShortcut, queues a timed zoom
 * through state.quabenex.timedEvents. getElement and setElement write and read internalStatus,
 * initialZoom and specialZoomMode, with the inherited state nested under a "super" child.
 */
package Quabenex.Tools;

import Quabenex.Loader;

import Listeners.ProblemNotificationListener;

import java.awt.MouseInfo;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PanTool extends AbstractTool {
	
	boolean dragging = false;
	
	long startTime;
	long endTime;
	double startX;
	double startY;


	int internalStatus = 0;
	
	double initialZoom = 0;
	
	boolean specialZoomMode = false;
	
	public PanTool() {
	}
	
	public PanTool(File quabenexWorkingFile, Element e) {
		this();
		setElement(quabenexWorkingFile, e);
	}
	
	/**
	 * When set, a plain left drag zooms instead of panning (see mouseDragged).
	 */
	public void setSpecialZoomMode(){
		specialZoomMode = true;
	}
	public void unSetSpecialZoomMode(){
		specialZoomMode = false;
	}

	public void mouseEntered(double x, double y, MouseEvent e) {
		super.mouseEnteredBefore(x,y,e);
		
		
		super.mouseEnteredAfter(x,y,e);
	}


	public void mouseExited(double x, double y, MouseEvent e) {
		super.mouseExitedBefore(x,y,e);
		
		
		super.mouseExitedAfter(x,y,e);
	}




	/**
	 * Direction 0 builds a left-button event and any other value a right-button event. Both have
	 * click count 2, so mouseClicked treats them as a double click and zooms in or out around the
	 * pointer.
	 */
	public void zoomFromShortcut(int zoomDirection) {
		java.awt.Point p = MouseInfo.getPointerInfo().getLocation();
		// The pointer is read in screen coordinates and must be moved into the GL canvas's space
		// before it is used as mx and my.
		SwingUtilities.convertPointFromScreen(p, Loader.mainFrame.getGLCanvas());
		MouseEvent temp = new MouseEvent(Loader.mainFrame, 19871005,
				System.currentTimeMillis(), zoomDirection == 0 ? MouseEvent.BUTTON1_MASK : MouseEvent.BUTTON3_MASK, p.x, p.y,
				2, false);
		
		
		
		
		
		
				int mx = p.x;
				int my = p.y;
				
				// coordinate del mouse relative al quad
				state.mouseClickX = (int) ( (((double)(mx) / (double) state.displx - 0.5) * state.zoom * state.displx) + state.posx1);
				state.mouseClickY = (int) ( (((double)(state.disply - my)  / (double) state.disply - 0.5) * state.zoom * state.disply) + state.posy1);
				
				// The same position times 256, kept modulo 256, gives the sub-unit part in 1/256
				// steps.
				state.mouseClickXfine = (int)(256.0 * ((((double)(mx)) / (double) state.displx - 0.5) * state.zoom * state.displx + state.posx1)) % 256;
				state.mouseClickYfine = (int)(256.0 * (((double)(state.disply - my)  / (double) state.disply - 0.5) * state.zoom * state.disply + state.posy1)) % 256;
		
		
		// The inherited press hook runs with the synthetic event first, then the click handler
		// reads mouseClickX/Y computed above.
		super.mousePressedBefore(p.x,p.y,temp);
		
		mouseClicked(p.x,p.y,temp);
		
	}

	

	public void mouseClicked(double x, double y, MouseEvent e) {
		super.mouseClickedBefore(x,y,e);
		// getModifiers must equal the button mask exactly, so a double click with a modifier key
		// held does not zoom. Halving zoom zooms in and doubling it zooms out, animated over
		// zoomMillis.
		if (e.getClickCount() == 2 && e.getModifiers() == MouseEvent.BUTTON1_MASK) {
			// Zoom in
			state.quabenex.timedEvents.addZoom(state.zoom, state.zoom / 2.f,
					this.initialX, this.initialY, state.mouseClickX, state.mouseClickY,
					state.applicationSettings.zoomMillis);
		}
		if (e.getClickCount() == 2 && e.getModifiers() == MouseEvent.BUTTON3_MASK) {
			// Zoom out
			state.quabenex.timedEvents.addZoom(state.zoom, state.zoom * 2.f,
					this.initialX, this.initialY, state.mouseClickX, state.mouseClickY,
					state.applicationSettings.zoomMillis);
		}
		super.mouseClickedAfter(x,y,e);
	}

	public void mousePressed(double x, double y, MouseEvent e) {
		super.mousePressedBefore(x,y,e);
		// Drag zoom is always relative to this value, so repeated drag events don't compound the
		// factor.
		initialZoom = state.zoom;
		super.mousePressedAfter(x,y,e);
	}

	public void mouseReleased(double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x,y,e);
		
		
		super.mouseReleasedAfter(x,y,e);
	}



	public void mouseDragged(double x, double y, MouseEvent e) {
		super.mouseDraggedBefore(x,y,e);

		
		
		
		if(e.getModifiers() == MouseEvent.BUTTON1_MASK && !specialZoomMode){
			// Example: prevMouseX 100, current X 110, zoom 0.5 gives movX = -5, so posx1 moves
			// left as the content follows the pointer right. movY is negated for the flipped Y
			// axis.
			double movX = (double)prevMouseX-(double)e.getX();
			movX*=state.zoom;
			double movY = (double)prevMouseY-(double)e.getY();
			movY*= - state.zoom;
			state.updatePan(state.posx1 + movX, state.posy1 + movY);
			
		}
		if((e.getModifiers() == MouseEvent.BUTTON3_MASK)|| (e.getModifiers() == MouseEvent.BUTTON1_MASK && specialZoomMode) ) {
			// Every 50 px below the press point doubles zoom and every 50 px above halves it. For
			// example, +25 px gives about 1.414.
			double factor = Math.pow(2, ((e.getY()-initialMouseY)/50.f));
			double tempZoom = initialZoom*factor;
			
			// Clamping adjusts the factor rather than the zoom, so the pan below uses the clamped
			// factor. Example: initialZoom 1, zoomMax 4, +150 px gives factor 8, which is cut to
			// 4.
			if (tempZoom > state.zoomMax) {
				factor = state.zoomMax / initialZoom;
			}
			if (initialZoom*factor < state.zoomMin) {
				factor = state.zoomMin / initialZoom;
			}
			tempZoom = initialZoom*factor;
			// The offset from the clicked point to the starting position is scaled by the factor,
			// which keeps the clicked point under the cursor while zooming.
			double f_tempX = (this.initialX-(double)state.mouseClickX)*factor;
			double f_tempY = (this.initialY-(double)state.mouseClickY)*factor;
			state.log("zoom: "+f_tempX +" "+f_tempY+" z: "+tempZoom);
			state.updatePan(state.mouseClickX + f_tempX, state.mouseClickY + f_tempY);
			state.updateZoom(tempZoom);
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
		return "PanTool";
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
		
		el = theDocument.createElement("initialZoom");
		el.setAttribute("type", "double");
		el.appendChild(theDocument.createTextNode(Double.toString(initialZoom)));
		elToReturn.appendChild(el);
		
		el = theDocument.createElement("specialZoomMode");
		el.setAttribute("type", "boolean");
		el.appendChild(theDocument.createTextNode(Boolean.toString(specialZoomMode)));
		elToReturn.appendChild(el);
		
		
		return elToReturn;
	}
	
	/**
	 * Any exception, such as a missing tag (null item) or an unparsable number, is reported as
	 * corrupted content. Fields read before the failure keep their new values.
	 */
	public void setElement(File workingFile, Element rootElement) {
		try {
		super.setElement (workingFile,(Element)rootElement.getElementsByTagName("super").item(0));
		
		Element el = (Element)rootElement.getElementsByTagName("internalStatus").item(0);
		internalStatus = Integer.parseInt(el.getFirstChild().getNodeValue());
		el = (Element)rootElement.getElementsByTagName("initialZoom").item(0);
		initialZoom = Double.parseDouble(el.getFirstChild().getNodeValue());
		el = (Element)rootElement.getElementsByTagName("specialZoomMode").item(0);
		specialZoomMode = Boolean.parseBoolean(el.getFirstChild().getNodeValue());
		
		
		
		} catch (Exception e) {
			state.corruptedProjectFile(workingFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
	
}
