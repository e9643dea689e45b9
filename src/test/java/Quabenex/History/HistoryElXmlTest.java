/*
 * Sends one HistoryEl through XML and back. getElement writes its fields under an undo_historyItem
 * element, and the document is turned into text and parsed into a new DOM. The three-argument
 * constructor then rebuilds a HistoryEl from the parsed root. The test compares the polyline, the
 * Bézier list and the edge nodes, then checks that session, area and name are still read after
 * those lists.
 */
package Quabenex.History;

import static org.junit.jupiter.api.Assertions.*;

import Quabenex.Graph.MultiresNode;
import Quabenex.Selection.BezierPolyLine;
import Quabenex.Selection.PolyEdge;
import Quabenex.Selection.PolyLine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class HistoryElXmlTest {

    @Test
    void selectionPathsSavedInProjectXmlAreReadBackEqual() throws Exception {
        HistoryEl el = new HistoryEl();
        el.tool = "LocalTool";
        el.session = 3;
        el.area = 1;
        el.name = "path";
        el.list_polyline = new PolyLine();
        // Values such as 21.25 check that fractions are kept by the text round trip, not just
        // whole numbers.
        el.list_polyline.addAll(List.of(10.5, 20.0, 11.5, 21.25, 12.0, 22.0));
        el.list_bezier = new BezierPolyLine();
        el.list_bezier.addAll(List.of(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0));
        el.list_edge = new PolyEdge();
        // The fourth constructor argument is the posy read back at the end: 21.25 for the second
        // node.
        el.list_edge.add(new MultiresNode(0, 42, 10.5, 20.0));
        el.list_edge.add(new MultiresNode(0, 41, 11.5, 21.25));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element item = doc.createElement("undo_historyItem");
        doc.appendChild(item);
        el.getElement(doc, item);
        StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));

        // The document is parsed from the serialised text, so the result shares no DOM objects
        // with the one that was written.
        Document back = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.toString().getBytes("UTF-8")));
        // p.dap is never created here; only the parsed element supplies the values.
        HistoryEl read = new HistoryEl("1.1", new File("p.dap"), back.getDocumentElement());

        assertEquals(el.list_polyline, read.list_polyline);
        assertEquals(el.list_bezier, read.list_bezier);
        assertEquals(2, read.list_edge.size());
        // The first node is compared as a whole with isEqual, while the second is checked only
        // through its posy.
        assertTrue(el.list_edge.get(0).isEqual(read.list_edge.get(0)));
        assertEquals(21.25, read.list_edge.get(1).posy);
        // the fields written after the paths are still found by their own tags
        assertEquals(3, read.session);
        assertEquals(1, read.area);
        assertEquals("path", read.name);
    }
}
