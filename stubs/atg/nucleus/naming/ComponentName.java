/*
 * Stand-in for the platform's ComponentName: an interned component path that
 * requests and the Nucleus resolve. It keeps the name and one shared instance
 * per name.
 */
package atg.nucleus.naming;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A component name, obtained once per name through getComponentName.
 */
public class ComponentName {

  static final ConcurrentHashMap<String, ComponentName> sNames = new ConcurrentHashMap<String, ComponentName>();

  final String mName;

  ComponentName(String pName) {
    mName = pName;
  }

  /** Returns the shared ComponentName for a name. */
  public static ComponentName getComponentName(String pName) {
    return sNames.computeIfAbsent(pName, ComponentName::new);
  }

  /** Returns the component path. */
  public String getName() {
    return mName;
  }

  /** Returns the component path. */
  @Override
  public String toString() {
    return mName;
  }
}
