/*
 * Paints a brush mask with the mouse and keeps a megapixel preview current. On press, a Timer
 * starts that asks a MegaPixelThread every 400 ms to recompute; the task cancels itself once
 * another tool is current. Each press and drag marks with 0x7f (left button) or clears with 0x00
 * through state.fill, along a line from the last point. Every visited position is also recorded as
 * a rectangle in markPointsArray or unmarkPointsArray. The last point and the stroke length are
 * static, so they are shared by all instances.
 */
package Quabenex.Tools;

import Quabenex.Threads.MegaPixelThread;

import Listeners.ProblemNotificationListener;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RequestVectorsTool extends AbstractTool {

	int internalStatus = 0;

	/**
	 * Last brush position in integer coordinates, carried from press through each drag event.
	 */
	static int startMarkX = -1, startMarkY = -1;
	/**
	 * Sum of |dx| + |dy| over all segments since the last press.
	 */
	static int stradaMark = 0;

	public RequestVectorsTool() {
		super();
		
		// Each instance starts its own background MegaPixelThread at priority 5.
		megapixelThread = new MegaPixelThread(state);
		Thread t1 = null;
		t1 = new Thread(megapixelThread);

		t1.setName("MegaPixelThread");
		t1.setPriority(3+2);
		t1.start();
	
	}

	public RequestVectorsTool(File quabenexWorkingFile, Element e) {
		this();
		setElement(quabenexWorkingFile, e);
	}

	/**
	 * Runs on the Timer's thread. After the tool changes, the next tick still updates once, then
	 * cancels the timer.
	 */
	class InvokeUpdateMP extends TimerTask {
		public void run() {
			megapixelThread.updateMegaPixel();
			if (!state.currentTool.equals(state.requestVectorsTool) && timer != null) {
				timer.cancel();
				timer = null;
			}
		}

	}

	MegaPixelThread megapixelThread = null;
	Double megapixelPreview = null;
	Timer timer = null;

	public void updateMP(Double mp) {
		this.megapixelPreview = mp;
	}
	
	/**
	 * Unboxes the last value passed to updateMP.
	 */
	public double getMP() {
		return megapixelPreview;
	}

	
	
	
	public ArrayList<IntRectangle> markPointsArray = new ArrayList<IntRectangle>();
	public ArrayList<IntRectangle> unmarkPointsArray = new ArrayList<IntRectangle>();

	/**
	 * Fills a square of side 2s+1 centred on (xi, yi). Example: xi 10, s 2 gives x bounds 8 to 13.
	 */
	public void markPoint(int xi, int yi, int s, int left) {
		int mx, my, Mx, My;
		mx = xi - s;
		my = yi - s;
		Mx = xi + s + 1;
		My = yi + s + 1;
		byte val = (byte) 0x7f;
		if (left == 0) {
			val = (byte) 0x00;
		}
		state.fill(val, mx, my, Mx, My);
	}

	/**
	 * Walks the line one pixel at a time along the longer axis, rounding the other coordinate from
	 * a slope-intercept form. At each step it records the full brush square. It fills only the
	 * leading edge strip and, when the minor coordinate changes, the side strip, because the rest
	 * overlaps the previous square. With no movement, only the start square is painted and
	 * recorded.
	 */
	public void markLine(int x0, int y0, int x1, int y1, int s, int left) {
	
		int dx; int dy;
		dx = x1 - x0; dy = y1 - y0;

		markPoint(x0, y0, s, left);
		
		byte val = (byte) 0x7f;
		if (left == 0) {
			val = (byte) 0x00;
		}

		stradaMark += Math.abs(dx) + Math.abs(dy);

			if(left == 1){
				markPointsArray.add(new IntRectangle(x0-s, y0-s, x0+s+1, y0+s+1));
				
			} else {
				unmarkPointsArray.add(new IntRectangle(x0-s,y0-s, x0+s+1, y0+s+1));
			}
		
				// Diagonals with |dx| == |dy| take this branch. Example: (0,0) to (4,2) gives m
				// 0.5 and y values 1, 1, 2, 2, because Math.round rounds halves up.
				if (dx != 0 && Math.abs(dx) >= Math.abs(dy)) {		// 0 <= | m | <=1
					float m = (float)dy / dx;
					float b = y0 - m * x0;
					
					int sgn = x1 > x0 ? 1 : -1;
					// After the slope is computed, dx is reused as the unit step of +1 or -1.
					dx = x1 > x0 ? 1 : -1;
					while (sgn*x0 < sgn*x1)
					{
						x0 += dx;
						int oldy = y0;
						y0 = Math.round(m * x0 + b);
						
						if(left == 1){
							markPointsArray.add(new IntRectangle(x0-s,y0-s,x0+s+1,y0+s+1));
						} else {
							unmarkPointsArray.add(new IntRectangle(x0-s,y0-s,x0+s+1,y0+s+1));
						}
						
						
						
						if (dx == 1) {
							state.fill(val, x0 + s, y0 - (s), x0 + s,
									y0 + s);
						} else {
							state.fill(val, x0 - (s), y0 - (s), x0 - (s),
									y0 + s);
						}
						
						if (oldy < y0) {
							state.fill(val, x0 - (s), y0 + s, x0 + s, y0 + s);
						}
						
						if (oldy > y0) {
							state.fill(val, x0 - (s), y0 - (s), x0 + s, y0
									- (s));
						}


					}
				}
				// The strict > keeps diagonal lines from being drawn twice.
				if (dy != 0 && Math.abs(dy) > Math.abs(dx)) {		// | m | >1
					float m = (float)dx / dy;
					float b = x0 - m * y0;
					
					int sgn = y1 > y0 ? 1 : -1;
					dy = y1 > y0 ? 1 : -1;
					
					while (sgn*y0 < sgn*y1)
					{
						y0 += dy;
						int oldx = x0;
						x0 = Math.round(m * y0 + b);
						
						if(left == 1){
							markPointsArray.add(new IntRectangle(x0-s,y0-s,x0+s+1,y0+s+1));
						} else {
							unmarkPointsArray.add(new IntRectangle(x0-s,y0-s,x0+s+1,y0+s+1));
						}

						if (dy == 1) {
							state.fill(val, x0 - (s), y0 + s + 1, x0 + s + 1,
									y0 + s);
						} else {
							state.fill(val, x0 - (s), y0 - (s), x0 + s + 1,
									y0 - (s));
						}

						if (oldx < x0) {
							state.fill(val, x0 + s + 1, y0 - (s), x0 + s + 1,
									y0 + s);
						}

						if (oldx > x0) {
							state.fill(val, x0 - (s), y0 - (s), x0 - (s),
									y0 + s + 1);
						}
						
					}
				}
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
		
		// Cancelling any previous timer keeps only one periodic update running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new InvokeUpdateMP(),
				/*delay*/400, /*period*/400);
		
		startMarkX = (int)(Math.floor(x));
		startMarkY = (int)(Math.floor(y));
		
		stradaMark = 0;
		// Brush size in line units scales with zoom and is at least 1. Example: brush 0.05 at zoom
		// 0.5 gives 2.5, truncated to 2.
		int size = (int) (getBrushDimension() * 100 * state.zoom);
		if (size < 1) size = 1;

		int left_click = 1;
		// Here any non-left button clears. In mouseDragged, the modifiers must equal BUTTON1_MASK
		// exactly.
		if (!SwingUtilities.isLeftMouseButton(e)) {
			left_click = 0;
		}

		this.markLine(startMarkX, startMarkY, startMarkX, startMarkY,
				size, left_click);
		
		
		
		super.mousePressedAfter(x,y,e);
	}


	public void mouseReleased(double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x,y,e);
		// Recomputes immediately on release instead of waiting for the next timer tick.
		megapixelThread.updateMegaPixel();

		super.mouseReleasedAfter(x,y,e);
	}


	public void mouseDragged(double x, double y, MouseEvent e) {
		super.mouseDraggedBefore(x,y,e);
		
		int size = (int) (getBrushDimension() * 100 * state.zoom);		
		if (size < 1) size = 1;
		int left_click = 1;
		if (e.getModifiers() != MouseEvent.BUTTON1_MASK) {
			left_click = 0;
		}

		// Draws from the previous drag point to the current one, so fast moves leave no gaps.
		markLine(startMarkX, startMarkY, (int)(Math.floor(x)), (int)(Math.floor(y)), 
			size, left_click);

		startMarkX = (int)(Math.floor(x));
		startMarkY = (int)(Math.floor(y));
		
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
		return "RequestVectorsTool";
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

	/**
	 * Only the inherited state is saved. The mark arrays and the static stroke fields are not
	 * written.
	 */
	public Element getElement(Document theDocument, Element rootElement) {
		Element el = null;
		Element elToReturn = rootElement;
		

		el = theDocument.createElement("super");
		el.setAttribute("type", "AbstractTool");
		Element el2 = super.getElement(theDocument,el);
		elToReturn.appendChild(el2);
		
		return elToReturn;
	}
	
	public void setElement(File workingFile, Element rootElement) {
		try {
		super.setElement (workingFile,(Element)rootElement.getElementsByTagName("super").item(0));
		
		} catch (Exception e) {
			state.corruptedProjectFile(workingFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
}
