/*
 * A node identified by a level and a node index, with an x/y position, which can be written to
 * project XML and read back from it. getElement appends four typed children (level, node, posx,
 * posy) to a caller-supplied element, and setElement reads the first element of each tag back. The
 * File constructor delegates to setElement.
 */
package Quabenex.Graph;

import Quabenex.State;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MultiresNode implements Serializable, XMLProjectComponent {
	public static State state = State.getState();

	/**
	 * -1 in each field marks a value never set; it stays if loading fails before that field.
	 */
	public int level = -1;
	public int node = -1;
	public double posx = -1, posy = -1;

	public MultiresNode(int _level, int _node, double _posx, double _posy) {
		level = _level;
		node = _node;
		posx = _posx;
		posy = _posy;
	}

	public MultiresNode(File projectFile, Element e) {
		setElement(projectFile, e);
	}

	/**
	 * Only level and node are compared, so nodes at different positions still count as equal; null
	 * gives false.
	 */
	public boolean isEqual(MultiresNode n) {
		if (n == null)
			return false;
		if (level == n.level && node == n.node)
			return true;
		return false;
	}

	/**
	 * The children are created by master, so elementToFill should belong to that same document.
	 */
	public Element getElement(Document master, Element elementToFill) {
		Element e;

		e = master.createElement("level");
		e.setAttribute("type", "int");
		e.appendChild(master.createTextNode(Integer.toString(level)));
		elementToFill.appendChild(e);

		e = master.createElement("node");
		e.setAttribute("type", "int");
		e.appendChild(master.createTextNode(Integer.toString(node)));
		elementToFill.appendChild(e);

		e = master.createElement("posx");
		e.setAttribute("type", "double");
		e.appendChild(master.createTextNode(Double.toString(posx)));
		elementToFill.appendChild(e);

		e = master.createElement("posy");
		e.setAttribute("type", "double");
		e.appendChild(master.createTextNode(Double.toString(posy)));
		elementToFill.appendChild(e);

		return elementToFill;
	}

	public void setElement(File projectFile, Element e) {
		try {
			level = Integer.parseInt(e.getElementsByTagName("level").item(0).getFirstChild().getNodeValue());
			node = Integer.parseInt(e.getElementsByTagName("node").item(0).getFirstChild().getNodeValue());
			posx = Double.parseDouble(e.getElementsByTagName("posx").item(0).getFirstChild().getNodeValue());
			posy = Double.parseDouble(e.getElementsByTagName("posy").item(0).getFirstChild().getNodeValue());
		} catch (Exception ex) {
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}

	}

}
