package Quabenex.Selection;

import Quabenex.State;
import Quabenex.XML.XMLConstants;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A path as a flat list of image coordinates x0,y0,x1,y1,... filled by the
 * true-edge and local tools, read by the history and the renderer.
 */
public class PolyLine extends ArrayList<Double> implements Serializable, XMLProjectComponent {

	/**
	 * Empty path; values are appended by the tools.
	 */
	public PolyLine() {
		super();
	}

	/**
	 * Fills the path from a saved element; a bad element is reported as a corrupted project file,
	 * not thrown.
	 */
	public PolyLine(File projectFile, Element e) {
		super();
		setElement(projectFile, e);
	}

	public Element getElement(Document master, Element elementToFill) {
		writeDoubles(this, master, elementToFill);
		return elementToFill;
	}

	public void setElement(File projectFile, Element e) {
		readDoubles(this, projectFile, e);
	}

	/** Writes the values as &lt;tagItem type="double"&gt; children, tag being the name of the element to fill. */
	static void writeDoubles(ArrayList<Double> list, Document master, Element elementToFill) {
		// Children are named after the element being filled, so readDoubles must get an element
		// with that same tag name.
		String itemTag = elementToFill.getTagName() + XMLConstants.LIST_ITEM_SUFFIX;
		// The count is stored so readDoubles can detect lost or extra items.
		elementToFill.setAttribute(XMLConstants.LENGTH, Integer.toString(list.size()));
		for (int i = 0; i < list.size(); i++) {
			Element item = master.createElement(itemTag);
			item.setAttribute(XMLConstants.TYPE, "double");
			item.appendChild(master.createTextNode(Double.toString(list.get(i))));
			elementToFill.appendChild(item);
		}
	}

	/** Reads back the values written by writeDoubles. */
	static void readDoubles(ArrayList<Double> list, File projectFile, Element e) {
		try {
			// Cleared first, so a reused list holds only the values read.
			list.clear();
			String itemTag = e.getTagName() + XMLConstants.LIST_ITEM_SUFFIX;
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				// Text nodes such as indentation are skipped.
				if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(itemTag))
					list.add(Double.parseDouble(n.getFirstChild().getNodeValue()));
			}
			// A missing or non-numeric length attribute also fails here, because parseInt throws.
			if (list.size() != Integer.parseInt(e.getAttribute(XMLConstants.LENGTH)))
				throw new Exception("wrong length");
		} catch (Exception ex) {
			// Any failure, including an item with no text, reports the whole project file as
			// corrupted.
			State.getState().corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
}
