package Quabenex.Tools;

import Quabenex.State;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class representing a 2D vector: two reals representing the coordinates; a
 * real representing its modulus
 */
public class Vector2d implements Serializable, XMLProjectComponent

{
	public static State state = State.getState();

	public double x;
	public double y;

	public double norm;

	/**
	 * Loads the vector from the project file
	 * 
	 * @param projectFile
	 *          project file to open
	 * @param element
	 *          {@link Element} of the document, representing the vector
	 */
	public Vector2d(File projectFile, Element element) {
		setElement(projectFile, element);
	}

	/**
	 * Builds a vector given its coordinates and norm
	 * 
	 * @param x
	 *          x coordinate
	 * @param y
	 *          y coordinate
	 * @param norm
	 *          modulus
	 */
	public Vector2d(double x, double y, double norm) {
		this.x = x;
		this.y = y;
		this.norm = norm;
	}

	/**
	 * Builds an XML {@link Element} representing the vector and stored in a
	 * master {@link Document}
	 * 
	 * @param master
	 *          {@link Document} accumulating all the XML elements representing a
	 *          project
	 * @param elementToFill
	 *          {@link Element} to be filled with the vector coordinates
	 * @return {@link Element} filled with vector information
	 * 
	 */
	public Element getElement(Document master, Element elementToFill) {
		Element element;

		element = master.createElement("x");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(x)));
		elementToFill.appendChild(element);

		element = master.createElement("y");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(y)));
		elementToFill.appendChild(element);

		return elementToFill;
	}

	@Override
	public void setElement(File projectFile, Element element) {
		try {
			x = Double.parseDouble(element.getElementsByTagName("x").item(0).getFirstChild().getNodeValue());

			y = Double.parseDouble(element.getElementsByTagName("y").item(0).getFirstChild().getNodeValue());
		}
		catch (Exception e) {
				state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
}
