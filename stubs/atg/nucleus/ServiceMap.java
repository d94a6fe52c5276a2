/*
 * Stand-in for the platform's ServiceMap: a map from keys to components,
 * configured as key=/component/path,key=/component/path.
 */
package atg.nucleus;

import java.util.HashMap;

/**
 * A map whose values are components, resolved by the Nucleus from their paths.
 */
public class ServiceMap extends HashMap {

  /** Creates an empty map. */
  public ServiceMap() {
  }
}
