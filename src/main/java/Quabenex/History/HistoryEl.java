package Quabenex.History;

import Quabenex.Graph.MultiresNode;
import Quabenex.Selection.BezierPolyLine;
import Quabenex.Selection.PolyEdge;
import Quabenex.Selection.PolyLine;
import Quabenex.State;
import Quabenex.Tools.AbstractPoint;
import Quabenex.Tools.LastBezierPoint;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Defines history states which are used in the undo and redo operations.
 * A single HistoryEl instance represents all relevant data of an undoable operation.
 */
/* Die Klasse speichert die benötigen Daten um den aktuellen Bearbeitungsstatus sichern zu können. Eine Historie
 anlegen um die Undo Funktion zu ermöglichen.*/

public class HistoryEl implements Serializable, XMLProjectComponent{

	public String tool = new String(); // die ID des genutzten Tools
	int shortest_path_cost = -1;// Kostenangabe für den Shortest-Path Weg, -1 falls Wert unbekannt
	private double px = -5;//Speichert die xwert vom Punkt, der am Anfang des kürzesten Weges steht
	private double py = -5;//Speichert die ywert vom Punkt, der am Anfang des kürzesten Weges steht
	private MultiresNode node = null;//Speichert den Knoten, wenn vom Nutzer einer gewählt wurde
	public AbstractPoint point = null; // beliebiger Punkt that bestimmt ist
	//von irgend welche graph algorithmen als nächste Punkt ausgewählt zu werden
	private boolean node_is_active = false;//Wahr, wenn neuer Knoten vom Nutzer gewählt wurde
	public PolyEdge list_edge = null;//Beinhaltet bedeutende Daten für die PolyEdge-Linie

	public BezierPolyLine list_bezier = null;//Beinhaltet bedeutende Daten für Bezier-Linie
	public boolean edit_bezier = false;//wahr wenn letzte Bezier begradigte Linie nicht ganz Bezier gemäß wäre, ansonsten false
	public PolyLine list_polyline = null;//Beinhaltet bedeutende Daten für die PolyLine
	public int session = -1;// Speichert die aktuelle Session, je nachdem welche Zahl größer, desto neu der
	//Verlauf, nur bei neuen Verläufen wird die Zahl erhöht
	public int area = -1; //currently selected area
	public boolean closes_area = false;
	public int combine_area_mode = -1; // erklärt welche area zum Designieren der neuen Linie verwendet wird
	public int multires = -1;//speichert den Auflösungsgrad der Linie
	public String name = new String();// Speichert den Namen der aktuellen Linie
	public int redo =0;	//arbeitet mit session Variable zusammen um zu wissen wann man bei dem redo die session erhöht
	/**
	 * Static, so all instances share the one State obtained when the class is loaded.
	 */
	public static State state = State.getState();//Wir brauchen die Benutzer Schnittstelle

	public Boolean smoothEnabled = null;
	public Double smoothValue = null;
	/*Leerer Konstruktor HistoryEl
	 * 
	 */
	public HistoryEl() {}

	/**
	 * Only "1.1" and "1" are read. Any other version string leaves every field at its
	 * field-initializer default, and a null version throws before anything is read.
	 */
	public HistoryEl(String version, File projectFile, org.w3c.dom.Element elementHistory){
		state.log("Read history element: version "+version);
		if (version.equals("1.1")) setElement(projectFile, elementHistory);
		else if (version.equals("1")) setElement_backward_1(projectFile, elementHistory);
	}
	/*PRE: nothing
	  POST: Prints the info that HistoryEl has*/
	public void print() {
		String s = "area: "+area+" session: "+session+" name: "+name+ " t: "+tool+" cost: "+shortest_path_cost+" p: "+px+" "
		+ py + " node active: "+node_is_active + " close area: "+ closes_area+" add area: "+combine_area_mode+" redo:"+redo+" mr:"+multires+"|";
		State.log(s);
	}

	/**
	 * Writes one child per field, each tagged with its Java type. Object fields carry an isNull
	 * attribute and, when not null, let the object append its own children. The element passed in
	 * is returned.
	 */
	public Element getElement(Document master, Element elementToFill) {
		Element element;

		element = master.createElement("tool");
		element.setAttribute("type", "String");
		element.appendChild(master.createTextNode(tool));
		elementToFill.appendChild(element);

		element = master.createElement("shortest_path_cost");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(shortest_path_cost)));
		elementToFill.appendChild(element);

		element = master.createElement("px");
		element.setAttribute("type", "double");
		// Double.toString gives forms such as "-5.0", which Double.parseDouble in setElement reads
		// back to the same value.
		element.appendChild(master.createTextNode(Double.toString(px)));
		elementToFill.appendChild(element);

		element = master.createElement("py");
		element.setAttribute("type", "double");
		element.appendChild(master.createTextNode(Double.toString(py)));
		elementToFill.appendChild(element);

		// setElement checks isNull before calling the MultiresNode constructor, so the attribute
		// is written in both branches.
		element = master.createElement("node");
		element.setAttribute("type", "MultiresNode");
		if(node!=null) {
			element.setAttribute("isNull", "false");
			node.getElement(master, element);
		}
		else{
			element.setAttribute("isNull", "true");
		}
		elementToFill.appendChild(element);

		element = master.createElement("node_is_active");
		element.setAttribute("type", "boolean");
		element.appendChild(master.createTextNode(Boolean.toString(node_is_active)));
		elementToFill.appendChild(element);

		element = master.createElement("list_edge");
		element.setAttribute("type", "PolyEdge");
		if(list_edge!=null) {
			element.setAttribute("isNull", "false");
			list_edge.getElement(master, element);
		}
		else{
			element.setAttribute("isNull", "true");
		}
		elementToFill.appendChild(element);

		element = master.createElement("list_bezier");
		element.setAttribute("type", "BezierPolyLine");
		if(list_bezier!=null) {
			element.setAttribute("isNull", "false");
			list_bezier.getElement(master, element);
		}
		else{
			element.setAttribute("isNull", "true");
		}
		elementToFill.appendChild(element);

		element = master.createElement("edit_bezier");
		element.setAttribute("type", "boolean");
		element.appendChild(master.createTextNode(Boolean.toString(edit_bezier)));
		elementToFill.appendChild(element);

		element = master.createElement("list_polyline");
		element.setAttribute("type", "PolyLine");
		if(list_polyline!=null) {
			element.setAttribute("isNull", "false");
			list_polyline.getElement(master, element);
		}
		else{
			element.setAttribute("isNull", "true");
		}
		elementToFill.appendChild(element);

		element = master.createElement("session");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(session)));
		elementToFill.appendChild(element);

		element = master.createElement("area");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(area)));
		elementToFill.appendChild(element);

		element = master.createElement("closes_area");
		element.setAttribute("type", "boolean");
		element.appendChild(master.createTextNode(Boolean.toString(closes_area)));
		elementToFill.appendChild(element);

		element = master.createElement("combine_area_mode");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(combine_area_mode)));
		elementToFill.appendChild(element);

		element = master.createElement("multires");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(multires)));
		elementToFill.appendChild(element);

		element = master.createElement("name");
		element.setAttribute("type", "String");
		element.appendChild(master.createTextNode(name));
		elementToFill.appendChild(element);

		element = master.createElement("redo");
		element.setAttribute("type", "int");
		element.appendChild(master.createTextNode(Integer.toString(redo)));
		elementToFill.appendChild(element);

		// added in version 1.1
		element = master.createElement("point");
		// The point is read only by the 1.1 reader. Version 1 files lack this element, and their
		// point is rebuilt from the tool instead.
		element.setAttribute("type", "AbstractPoint");
		if(point!=null) {
			element.setAttribute("isNull", "false");
			point.getElement(master, element);
		}
		else{
			element.setAttribute("isNull", "true");
		}
		elementToFill.appendChild(element);

		return elementToFill;
	}

	/**
	 * Reads the 1.1 layout by tag name, so child order does not matter; item(0) takes the first
	 * match of each tag. A missing tag or unparsable number ends this block. Fields already read
	 * keep their new values, later ones keep their previous values, and the file is reported as
	 * corrupted.
	 */
	public void setElement(File projectFile, org.w3c.dom.Element element){
		try{
		tool = element.getElementsByTagName("tool").item(0).getFirstChild().getNodeValue();
		shortest_path_cost = Integer.parseInt(element.getElementsByTagName("shortest_path_cost").item(0).getFirstChild().getNodeValue());
		px = Double.parseDouble(element.getElementsByTagName("px").item(0).getFirstChild().getNodeValue());
		py = Double.parseDouble(element.getElementsByTagName("py").item(0).getFirstChild().getNodeValue());
		org.w3c.dom.Element e = (org.w3c.dom.Element)element.getElementsByTagName("node").item(0);
		// Only "true" sets the field to null; any other value builds the object from this same
		// element.
		if(Boolean.parseBoolean(e.getAttribute("isNull"))) node = null;
		else node = new MultiresNode(projectFile, e);
		node_is_active = Boolean.parseBoolean(element.getElementsByTagName("node_is_active").item(0).getFirstChild().getNodeValue());
		e = (org.w3c.dom.Element)element.getElementsByTagName("list_edge").item(0);
		if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.list_edge = null;
		else this.list_edge = new PolyEdge(projectFile, e);
		e = (org.w3c.dom.Element)element.getElementsByTagName("list_bezier").item(0);
		if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.list_bezier = null;
		else this.list_bezier = new BezierPolyLine(projectFile, e);
		edit_bezier = Boolean.parseBoolean(element.getElementsByTagName("edit_bezier").item(0).getFirstChild().getNodeValue());
		e = (org.w3c.dom.Element)element.getElementsByTagName("list_polyline").item(0);
		if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.list_polyline = null;
		else this.list_polyline = new PolyLine(projectFile, e);
		session = Integer.parseInt(element.getElementsByTagName("session").item(0).getFirstChild().getNodeValue());
		area = Integer.parseInt(element.getElementsByTagName("area").item(0).getFirstChild().getNodeValue());
		closes_area = Boolean.parseBoolean(element.getElementsByTagName("closes_area").item(0).getFirstChild().getNodeValue());
		combine_area_mode = Integer.parseInt(element.getElementsByTagName("combine_area_mode").item(0).getFirstChild().getNodeValue());
		multires = Integer.parseInt(element.getElementsByTagName("multires").item(0).getFirstChild().getNodeValue());
		// getTextContent is used here instead of getFirstChild. An empty name is written as an
		// empty text node, which after reparsing can leave the element without a child, and
		// getTextContent then yields an empty string instead of failing.
		name = element.getElementsByTagName("name").item(0).getTextContent();
		combine_area_mode = Integer.parseInt(element.getElementsByTagName("combine_area_mode").item(0).getFirstChild().getNodeValue());
		}catch(Exception e){
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}

		// added in 1.1
		try{
			// This has its own try so that a missing or broken point element is reported without
			// discarding the fields already read above.
			org.w3c.dom.Element e =
			(org.w3c.dom.Element)element.getElementsByTagName("point").item(0);
			if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.point=null;
			else this.point = new AbstractPoint(projectFile, e);
		}catch(Exception e){
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
	}

	public void setElement_backward_1(File projectFile, org.w3c.dom.Element element){
		/*liest ein Element im Format der Version 1 ein; der Punkt wird aus dem Tool abgeleitet.*/
		try{
			tool = element.getElementsByTagName("tool").item(0).getFirstChild().getNodeValue();
			// The version 1 cost is not read from the element; it is set to 0 instead of the -1
			// default that marks an unknown cost.
			shortest_path_cost = 0;
			px = Double.parseDouble(element.getElementsByTagName("px").item(0).getFirstChild().getNodeValue());
			py = Double.parseDouble(element.getElementsByTagName("py").item(0).getFirstChild().getNodeValue());
			org.w3c.dom.Element e = (org.w3c.dom.Element)element.getElementsByTagName("node").item(0);
			if(Boolean.parseBoolean(e.getAttribute("isNull"))) node = null;
			else node = new MultiresNode(projectFile, e);
			node_is_active = Boolean.parseBoolean(element.getElementsByTagName("node_is_active").item(0).getFirstChild().getNodeValue());
			e = (org.w3c.dom.Element)element.getElementsByTagName("list_edge").item(0);
			if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.list_edge = null;
			else this.list_edge = new PolyEdge(projectFile, e);

			e =  (org.w3c.dom.Element)element.getElementsByTagName("list_bezier").item(0);
			if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.list_bezier = null;
			else this.list_bezier = new BezierPolyLine(projectFile, e);
			edit_bezier = Boolean.parseBoolean(element.getElementsByTagName("edit_bezier").item(0).getFirstChild().getNodeValue());

			e = (org.w3c.dom.Element)element.getElementsByTagName("list_polyline").item(0);
			if(Boolean.parseBoolean(e.getAttribute("isNull"))) this.list_polyline = null;
			else this.list_polyline = new PolyLine(projectFile, e);

			session = Integer.parseInt(element.getElementsByTagName("session").item(0).getFirstChild().getNodeValue());
			area = Integer.parseInt(element.getElementsByTagName("area").item(0).getFirstChild().getNodeValue());
			closes_area = Boolean.parseBoolean(element.getElementsByTagName("closes_area").item(0).getFirstChild().getNodeValue());
			combine_area_mode = Integer.parseInt(element.getElementsByTagName("combine_area_mode").item(0).getFirstChild().getNodeValue());
			multires = Integer.parseInt(element.getElementsByTagName("multires").item(0).getFirstChild().getNodeValue());
			name = element.getElementsByTagName("name").item(0).getTextContent();
			combine_area_mode = Integer.parseInt(element.getElementsByTagName("combine_area_mode").item(0).getFirstChild().getNodeValue());
		}catch(Exception e){
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);
		}
		// The point is derived after the try, so it uses whatever fields were read even if reading
		// stopped early. A tool that matches neither check leaves point null.
		point = null;
		if (state.bezierTool.getID().equals(tool)) {
			// The last four entries of list_bezier become the arguments of LastBezierPoint; for
			// size 10 these are indices 6, 7, 8 and 9. This needs list_bezier to be non-null with
			// at least four entries.
			int s = list_bezier.size();
			point = new AbstractPoint(node, new LastBezierPoint(list_bezier.get(s-4), list_bezier.get(s-3), list_bezier.get(s-2), list_bezier.get(s-1)), null, 1);
		}
		if (state.trueEdgeTool.getID().equals(tool)) {
			point = new AbstractPoint(node, null, null, 0);
		}
	}
}
