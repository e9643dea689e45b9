/*
 * Records a point on a path by up to three sources: a MultiresNode, a LastBezierPoint or a free
 * Point, together with the code of the tool that inserted it. Its coordinates come from the first
 * source that is not null, and it can write itself to and rebuild itself from a project XML
 * element, reporting unreadable content to the shared State.
 */
package Quabenex.Tools;

import Quabenex.Graph.MultiresNode;
import Quabenex.State;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbstractPoint implements Serializable, XMLProjectComponent{

	/**
	 * Fetched once when the class loads and shared by every instance; used here only to report a
	 * corrupted project file.
	 */
	public static State state=State.getState();
	
	/**
	 * Tool codes stored in insertedWithTheTool and tested by the insertedWith methods.
	 */
	public class PointGeneratorTools {
		public final static int node = 0;
		public final static int bezier = 1;
		public final static int local = 2;
	}

	public MultiresNode node = null;
	public LastBezierPoint lastBezierPoint = null;
	public Point lastFree = null;
	
	/**
	 * -1 matches none of the tool codes, so all three insertedWith methods return false.
	 */
	public int insertedWithTheTool = -1;

	
	/**
	 * Writes node, lastBezierPoint and lastFree as child elements with a type attribute and an
	 * isNull flag, adding their own content only when not null, then the tool code as text;
	 * returns elementToFill.
	 */
	public Element getElement(Document master, Element elementToFill) {
		
		//Write node
		Element element = master.createElement("node");
		element.setAttribute("type", "MultiresNode");
		if(node!=null){
			element.setAttribute("isNull", "false");
			node.getElement(master, element);
		}
		else
			element.setAttribute("isNull", "true");			
		elementToFill.appendChild(element);
		
		//Write lastBezierPoint
		element = master.createElement("lastBezierPoint");
		element.setAttribute("type", "LastBezierPoint");
		if(lastBezierPoint!=null){
			element.setAttribute("isNull", "false");
			lastBezierPoint.getElement(master, element);
		}
		else
			element.setAttribute("isNull", "true");			
		elementToFill.appendChild(element);


		//Write lastFree
		element = master.createElement("lastFree");
		element.setAttribute("type", "Point");
		if(lastFree!=null){
			element.setAttribute("isNull", "false");
			lastFree.getElement(master, element);
		}
		else
			element.setAttribute("isNull", "true");			
		elementToFill.appendChild(element);

		
		element = master.createElement("insertedWith");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(insertedWithTheTool)));
		elementToFill.appendChild(element);
		

		return elementToFill;
	}
	/**
	 * Takes the first element with each tag name; any failure, such as a missing element or
	 * unparsable number, is reported as corrupted content, and fields set before the failure keep
	 * their new values.
	 */
	public void setElement(File projectFile, Element element) {
		try {
			
			Element item = (Element)(element.getElementsByTagName("node")).item(0);
			if(Boolean.parseBoolean(item.getAttribute("isNull")))
				node=null;
			else
				node = new MultiresNode(projectFile,item);


			item = (Element)(element.getElementsByTagName("lastBezierPoint")).item(0);
			if(Boolean.parseBoolean(item.getAttribute("isNull")))
				lastBezierPoint=null;
			else
				lastBezierPoint = new LastBezierPoint(projectFile,item);

			item = (Element)(element.getElementsByTagName("lastFree")).item(0);
			if(Boolean.parseBoolean(item.getAttribute("isNull")))
				lastFree=null;
			else
				lastFree = new Point(projectFile,item);

			
			// Needs a text child; an empty insertedWith element throws, which the catch below
			// reports.
			insertedWithTheTool = Integer.parseInt(element.getElementsByTagName("insertedWith").item(0).getFirstChild().getNodeValue());
			
		} catch (Exception e) {
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
		
	}	
	
	
	
	
	public AbstractPoint(File projectFile, Element element)
	{
		super();
		setElement(projectFile, element);
	}

	public AbstractPoint(MultiresNode node, LastBezierPoint lastBezierPoint, Point lastFree, int pointGeneratorTools)
	{
		super();
		
		this.node = node;
		this.lastBezierPoint = lastBezierPoint;
		this.lastFree = lastFree;
		this.insertedWithTheTool = pointGeneratorTools;
	}
	

	
	
	
	/**
	 * Example: with lastFree null and lastBezierPoint set, its X is returned even when a node is
	 * also present; with all three null the result is -1.
	 */
	public double getX()
	{
		if(lastFree!=null)
			return lastFree.x;
		else if(lastBezierPoint!=null)
			return lastBezierPoint.getX();
		else if(node!=null)
			return node.posx;
		else
			return -1;
			
	}
	
	public double getY()
	{
		if(lastFree!=null)
			return lastFree.y;
		else if(lastBezierPoint!=null)
			return lastBezierPoint.getY();
		else if(node!=null)
			return node.posy;
		else
			return -1;
	}
	
	
	public boolean insertedWithTrueEdge()
	{
		if(insertedWithTheTool==PointGeneratorTools.node)
			return true;
		else
			return false;
	}

	public boolean insertedWithBezier()
	{
		if(insertedWithTheTool==PointGeneratorTools.bezier)
				return true;
		else
			return false;
	}
	
	public boolean insertedWithLocal()
	{
		if(insertedWithTheTool==PointGeneratorTools.local)
			return true;
		else
			return false;
	}
	
}
