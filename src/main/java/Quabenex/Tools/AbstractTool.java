/*
 * Defines the base for interactive tools: every constructed tool joins a static registry that
 * getTool searches by ID, and all tools share one static State. Subclasses supply the mouse
 * handlers and an internal status. The empty Before/After hooks and no-op listener callbacks let
 * them override only what they need, while mousePressedBefore and mouseDraggedAfter keep the press
 * origin and the last pointer position. The brush size is saved to and restored from a project XML
 * element.
 */
package Quabenex.Tools;

import Quabenex.Graph.MultiresNode;
import Quabenex.State;
import Quabenex.XML.XMLProjectComponent;

import Listeners.MarkListener;
import Listeners.ParamListener;
import Listeners.ProblemNotificationListener;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractTool implements ParamListener, Serializable, XMLProjectComponent, MarkListener {
	
	
	public static transient State state = null; 

	public static final transient byte MARK_CODE = (byte)127;
	public static final transient byte UNMARK_CODE = (byte)0;




	
	protected transient int prevMouseX, prevMouseY;
	protected transient int initialMouseX, initialMouseY;
	protected transient double initialX=0, initialY=0;
	/**
	 * Holds every tool constructed, in creation order, and nothing removes entries, so getTool
	 * returns the first one whose ID matches.
	 */
	private static transient ArrayList<AbstractTool> registeredTools = new ArrayList<AbstractTool>();
	
	
	
	
	 float brush_dimension = 0.300000f;
	 
	/**
	 * Besides this tool, the size is copied to the true-edge tool when the local tool is current
	 * and to the local tool when the true-edge tool is current, keeping that pair's brushes equal;
	 * state must be set.
	 */
	public final void setBrushDimension(float d){
		brush_dimension = d;

		if(State.currentTool.equals(state.localTool))
			state.trueEdgeTool.brush_dimension = d;
		
		if(State.currentTool.equals(state.trueEdgeTool))
			state.localTool.brush_dimension = d;
		
	}
	public final float getBrushDimension(){
		return brush_dimension;
	}
	
	
	
	public abstract void setInternalStatus(int st);
	public abstract int getInternalStatus();
	public abstract int getNextInternalStatus();
	
	
	
	public abstract String getID();
	
	
	
	
	
	
	public AbstractTool(){
		registeredTools.add(this);		
	}
	
	/**
	 * Linear search; a null ID throws NullPointerException, and an unknown one returns null.
	 */
	public static AbstractTool getTool(String ID){
		for (AbstractTool tool : registeredTools){
			if (ID.equals(tool.getID()))
				return tool;
		}
		return null;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is AbstractTool; tools with the same ID compare equal.
	 */
	public boolean equals(AbstractTool tool){
		return this.getID().equals(tool.getID());
	}
	
	
	
	
	
	
	public MultiresNode select_best_plug(int pixelX, int pixelY, int px, int py,int tolerance)
	{


		float rx = (float)pixelX;
		float ry = (float)pixelY;
		float sh = 0;
		if(state.shift05) sh = 0.50000f;

		// Returns the current layer's plug node when it lies in a box around the pointer that
		// reaches one pixel further on the high side: pixelX 10 with tolerance 2 accepts posx from
		// 8 to 13; otherwise returns null.
		if(state.layers.getCurrentLayer().history().plug!=null && state.layers.getCurrentLayer().history().plug.node!=null && 
				(rx-tolerance)<=state.layers.getCurrentLayer().history().plug.node.posx && state.layers.getCurrentLayer().history().plug.node.posx<=(rx+tolerance+1) &&
				(ry-tolerance)<=state.layers.getCurrentLayer().history().plug.node.posy && state.layers.getCurrentLayer().history().plug.node.posy<=(ry+tolerance+1) 
		   )
			return state.layers.getCurrentLayer().history().plug.node;

		return null;
	}
	
	
	
	public abstract void mouseEntered(double x, double y, MouseEvent e);
	public abstract void mouseExited(double x, double y, MouseEvent e);
	
	
	public abstract void mouseClicked(double x, double y, MouseEvent e);
	public abstract void mousePressed(double x, double y, MouseEvent e);
	public abstract void mouseReleased(double x, double y, MouseEvent e);
	public abstract void mouseDragged(double x, double y, MouseEvent e);
	public abstract void mouseMoved(double x, double y, MouseEvent e);
	
	
	
	
	
	
	protected void mouseEnteredBefore(double x, double y, MouseEvent e){}
	protected void mouseEnteredAfter(double x, double y, MouseEvent e){}
	
	protected void mouseExitedBefore(double x, double y, MouseEvent e){}
	protected void mouseExitedAfter(double x, double y, MouseEvent e){}
	
	
	protected void mouseClickedBefore(double x, double y, MouseEvent e){}
	protected void mouseClickedAfter(double x, double y, MouseEvent e){}
	
	/**
	 * Stores the press as both the previous and the initial pointer position, and stores the view
	 * origin State.posx1/posy1 at press time, so subclasses can measure drags against it.
	 */
	protected void mousePressedBefore(double x, double y, MouseEvent e){
		
		prevMouseX=e.getX();
		prevMouseY=e.getY();
		initialMouseX=e.getX();
		initialMouseY=e.getY();
		initialX=State.posx1;
		initialY = State.posy1;
	}
	protected void mousePressedAfter(double x, double y, MouseEvent e){}
	
	
	protected void mouseReleasedBefore(double x, double y, MouseEvent e) {}
	protected void mouseReleasedAfter(double x, double y, MouseEvent e) {}
	
	protected void mouseDraggedBefore(double x, double y, MouseEvent e){}
	/**
	 * Runs after a subclass handles the drag, so the handler still sees the previous event's
	 * position before it is replaced.
	 */
	protected void mouseDraggedAfter(double x, double y, MouseEvent e){
		prevMouseX=e.getX();
		prevMouseY=e.getY();
	}
	
	
	protected void mouseMovedBefore(double x, double y, MouseEvent e){}
	protected void mouseMovedAfter(double x, double y, MouseEvent e){}
	
	
	public static final void reset(){}


	
	
	
	/**
	 * Listener callbacks default to doing nothing; subclasses override the ones they react to.
	 */
	public void updateMultiresolution(int level){}
	
	public void updateEpsPrecision(double precValue){}
	public void updateEpsPrecisionCompleted(){}
	public void updateZoom(double zoomValue){}
	public void updatePan(double x, double y) {};
	public void updateDisplayGraph(){}
	public void updatePrecise(boolean b){}
	
	
	public void updateBrush(float brushSize){};
	public void updateShowVectors(){};
	public void updateAlphaVectors(float alphaFloat){
	}
	public void updateShowBlendMode(int showBlendMode, boolean createSnapshots) {};
	public void updateAlpha() {};
	public void updateSelection(boolean smart) {};
	public void updateGaussContractExpand(float sigma, float jumpThreshold){
	}
	public void savePng() {};
	public void saveLayerMask() {};
	
	public void updateTool(AbstractTool newTool, int toolStatus, boolean toolBarWasClicked, boolean askForConfirmNewTool){}
	public void toggleCombinationOperator(int newMode){}
	public void updateInvertSelection(boolean newInvertSelection){}
	public void fill(int col){}
	public void fill(int col, int mx, int my, int Mx, int My){}
	public void updateMP(Double d){}
	
	
	
	/**
	 * Appends one brush_dimension child, typed float and holding the value as text, to the given
	 * element and returns that element.
	 */
	@Override
	public Element getElement(Document master, Element elementToFill)
	{
		Element element = master.createElement("brush_dimension");
		element.setAttribute("type", "float");
		element.appendChild(master.createTextNode(Float.toString(brush_dimension)));
		elementToFill.appendChild(element);


		return elementToFill;
	}
	

	@Override
	public void setElement(File projectFile, Element element)
	{
		try {
			
			// Reads the first brush_dimension element; if it is missing, empty or unparsable, the
			// exception is caught, the value stays unchanged and the file is reported as
			// corrupted.
			brush_dimension = Float.parseFloat(element.getElementsByTagName("brush_dimension").item(0).getFirstChild().getNodeValue());


		} catch (Exception e) {
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
		
		
	}
	
}
