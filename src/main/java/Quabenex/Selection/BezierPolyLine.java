package Quabenex.Selection;

import Quabenex.XML.XMLProjectComponent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A Bezier path: cubic segments of 8 values P0x,P0y,C1x,C1y,C2x,C2y,P1x,P1y
 * (consecutive segments share the end point), optionally followed by the
 * 4 values Pn,Cout of the anchor being drawn.
 */
public class BezierPolyLine extends ArrayList<Double> implements Serializable, XMLProjectComponent {

	public BezierPolyLine() {
		super();
	}

	public BezierPolyLine(File projectFile, Element e) {
		super();
		setElement(projectFile, e);
	}

	public Element getElement(Document master, Element elementToFill) {
		PolyLine.writeDoubles(this, master, elementToFill);
		return elementToFill;
	}

	public void setElement(File projectFile, Element e) {
		PolyLine.readDoubles(this, projectFile, e);
	}
}
