/*
 * Stand-in for the platform's ParameterName: an interned request parameter
 * name. It keeps the name and one shared instance per name.
 */
package atg.nucleus.naming;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A request parameter name, obtained once per name through getParameterName.
 */
public class ParameterName {

  static final ConcurrentHashMap<String, ParameterName> sNames = new ConcurrentHashMap<String, ParameterName>();

  final String mName;

  ParameterName(String pName) {
    mName = pName;
  }

  /** Returns the shared ParameterName for a name. */
  public static ParameterName getParameterName(String pName) {
    return sNames.computeIfAbsent(pName, ParameterName::new);
  }

  /** Returns the parameter name. */
  public String getName() {
    return mName;
  }

  /** Returns the parameter name. */
  @Override
  public String toString() {
    return mName;
  }
}
