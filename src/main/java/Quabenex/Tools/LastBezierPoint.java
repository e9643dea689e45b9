/*
 * Holds a point (x0, y0) and its anchor (x1, y1), and saves them to or loads them from a project
 * XML element as four children named x0, y0, x1 and y1, each typed double. Only the anchor can be
 * changed after construction.
 */
package Quabenex.Tools;

import Quabenex.State;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LastBezierPoint implements Serializable, XMLProjectComponent{

	/**
	 * Shared application state, used here only to report a project file that fails to parse.
	 */
	public static State state = State.getState();
	
	public LastBezierPoint(File projectFile, Element element) {
		setElement(projectFile, element);
	}
	
	public LastBezierPoint(double x0, double y0, double x1, double y1) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
	}
	
	public void setAnchorX(double anchorX) { x1 = anchorX; }
	
	public void setAnchorY(double anchorY) { y1 = anchorY; }
	
	public double getX() { return x0; }
	
	public double getY() { return y0; }
	
	public double getAnchorX() { return x1; }
	
	public double getAnchorY() { return y1; }
	
	private double x0, y0, x1, y1;
	
	/**
	 * Appends the four coordinate elements to elementToFill and returns that same element; master
	 * is used only to create the nodes.
	 */
	public Element getElement(Document master, Element elementToFill) {
		//x0
		Element element = master.createElement("x0");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(x0)));
		elementToFill.appendChild(element);
		//y0
		element = master.createElement("y0");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(y0)));
		elementToFill.appendChild(element);
		//x1
		element = master.createElement("x1");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(x1)));
		elementToFill.appendChild(element);
		//y1
		element = master.createElement("y1");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(y1)));
		elementToFill.appendChild(element);
		return elementToFill;
	}
	
	public void setElement(File projectFile, Element element) {
		try {
			// Each value is the text of the first element with that tag; a missing tag, empty text
			// or non-numeric text throws.
			x0 = Double.parseDouble(element.getElementsByTagName("x0").item(0).getFirstChild().getNodeValue());
			y0 = Double.parseDouble(element.getElementsByTagName("y0").item(0).getFirstChild().getNodeValue());
			x1 = Double.parseDouble(element.getElementsByTagName("x1").item(0).getFirstChild().getNodeValue());
			y1 = Double.parseDouble(element.getElementsByTagName("y1").item(0).getFirstChild().getNodeValue());
		}
		catch(Exception e) {
			// Parsing stops at the first failure, so earlier fields keep their new values and the
			// rest stay 0.0.
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
	
}
