// Stand-in for the platform's DOM helpers used by the expression editor: child element
// lookup and element text over org.w3c.dom.
package atg.ui.expreditor.dom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers for walking DOM trees.
 */
public class DOMUtils
{
  /** Returns the first child element of a node (document or element) with the given tag, or null. */
  public static Element getChildElement(Node pParent, String pName)
  {
    if (pParent == null) {
      return null;
    }
    for (Node child = pParent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && pName.equals(child.getNodeName())) {
        return (Element) child;
      }
    }
    return null;
  }

  /** Returns the first child element of a node, or null. */
  public static Element getFirstChildElement(Node pParent)
  {
    if (pParent == null) {
      return null;
    }
    for (Node child = pParent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        return (Element) child;
      }
    }
    return null;
  }

  /** Returns the last child element of a node, or null. */
  public static Element getLastChildElement(Node pParent)
  {
    if (pParent == null) {
      return null;
    }
    for (Node child = pParent.getLastChild(); child != null; child = child.getPreviousSibling()) {
      if (child instanceof Element) {
        return (Element) child;
      }
    }
    return null;
  }

  /** Returns an iterator over the child elements of a node, in order. */
  public static Iterator<Element> getChildElements(Node pParent)
  {
    List<Element> elements = new ArrayList<Element>();
    if (pParent != null) {
      for (Node child = pParent.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof Element) {
          elements.add((Element) child);
        }
      }
    }
    return elements.iterator();
  }

  /** Returns the text content of an element, or null for a null element. */
  public static String getElementText(Element pElement)
  {
    return (pElement == null) ? null : pElement.getTextContent();
  }
}
