/*
 * Saves a list of graph nodes to a project XML element and loads it back. Each node becomes one
 * child element, named after the parent tag plus the list-item suffix and filled by the node
 * itself. A length attribute is written as a check for reading.
 */
package Quabenex.Selection;

import Quabenex.Graph.MultiresNode;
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
 * The graph (.dgp) nodes of a true-edge path.
 */
public class PolyEdge extends ArrayList<MultiresNode> implements Serializable, XMLProjectComponent {

	public PolyEdge() {
		super();
	}

	public PolyEdge(File projectFile, Element e) {
		super();
		setElement(projectFile, e);
	}

	public Element getElement(Document master, Element elementToFill) {
		String itemTag = elementToFill.getTagName() + XMLConstants.LIST_ITEM_SUFFIX;
		// The length is written first so that setElement can compare it with the number of
		// children it actually finds.
		elementToFill.setAttribute(XMLConstants.LENGTH, Integer.toString(size()));
		for (int i = 0; i < size(); i++) {
			Element item = master.createElement(itemTag);
			item.setAttribute(XMLConstants.TYPE, "MultiresNode");
			get(i).getElement(master, item);
			elementToFill.appendChild(item);
		}
		return elementToFill;
	}

	public void setElement(File projectFile, Element e) {
		try {
			// Clearing first makes loading replace the list rather than append to it.
			clear();
			String itemTag = e.getTagName() + XMLConstants.LIST_ITEM_SUFFIX;
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				// Only element children with the item tag count, so whitespace text nodes and
				// other tags are skipped.
				if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(itemTag))
					add(new MultiresNode(projectFile, (Element) n));
			}
			// A count mismatch, or a length attribute that is not an integer, falls into the catch
			// below.
			if (size() != Integer.parseInt(e.getAttribute(XMLConstants.LENGTH)))
				throw new Exception("wrong length");
		} catch (Exception ex) {
			// Any failure is reported as corrupted content, and the nodes read before it stay in
			// the list.
			State.getState().corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}
}
