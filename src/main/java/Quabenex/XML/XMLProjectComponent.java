/*
 * Project parts that build a DOM Element from a Document and a current element, and that set their
 * state from an input file and an element.
 */
package Quabenex.XML;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface XMLProjectComponent {

  public org.w3c.dom.Element getElement(Document d, Element currentElement);

  public void setElement(File inputFile, Element currentElement);

}
