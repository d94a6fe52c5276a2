/*
 * Stand-in for the platform's ServiceMap: a map from keys to components,
 * configured as key=/component/path,key=/component/path, with an enumeration
 * of its values as the platform's map offers.
 */
package atg.nucleus;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * A map whose values are components, resolved by the Nucleus from their paths.
 */
public class ServiceMap extends HashMap {

  /** Creates an empty map. */
  public ServiceMap() {
  }

  /** Returns an enumeration of the components in the map. */
  public Enumeration elements() {
    return Collections.enumeration(values());
  }
}
