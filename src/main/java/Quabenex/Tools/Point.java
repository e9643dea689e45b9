/*
 * Holds an x, y pair that it writes into XML as text elements typed "double" and reads back by the
 * same tag names, reporting a corrupted project file through the shared State when reading fails.
 */
package Quabenex.Tools;

import Quabenex.State;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Point implements Serializable, XMLProjectComponent {

	public static State state = State.getState();

	public double x, y;

	public Point(File quabenexWorkingFile, Element e) {
		setElement (quabenexWorkingFile, e);
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Element getElement(Document theDocument, Element rootElement) {
		Element el = null;
		Element elToReturn = rootElement;

		el = theDocument.createElement("x");
		el.setAttribute("type", "double");
		el.appendChild(theDocument.createTextNode(Double.toString(x)));
		elToReturn.appendChild(el);

		el = theDocument.createElement("y");
		el.setAttribute("type", "double");
		el.appendChild(theDocument.createTextNode(Double.toString(y)));
		elToReturn.appendChild(el);

		return elToReturn;
	}

	/**
	 * getElementsByTagName searches all descendants, so the first "x" or "y" anywhere below
	 * rootElement is used. If x parses but y fails, x keeps its new value while y keeps its old
	 * one.
	 */
	public void setElement(File workingFile, Element rootElement) {
		try {
			Element el = (Element)rootElement.getElementsByTagName("x").item(0);
			x = Double.parseDouble(el.getFirstChild().getNodeValue());
			el = (Element)rootElement.getElementsByTagName("y").item(0);
			y = Double.parseDouble(el.getFirstChild().getNodeValue());
		} catch (Exception e) {
			state.corruptedProjectFile(workingFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}

	}
}
