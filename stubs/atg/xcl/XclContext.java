/*
 * Stand-in for the platform's XCL context, the named elements that a UI
 * template builds. It keeps the elements by name.
 */
package atg.xcl;

import java.util.HashMap;
import java.util.Map;

/**
 * Named elements of a built UI template.
 */
public class XclContext {

  Map<String, Object> mElements = new HashMap<String, Object>();

  /** Stores an element under a name. */
  public void putElement(String pName, Object pElement) {
    mElements.put(pName, pElement);
  }

  /** Returns the element of a name, or null. */
  public Object getElement(String pName) {
    return mElements.get(pName);
  }
}
