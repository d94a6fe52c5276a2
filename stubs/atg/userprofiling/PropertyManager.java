/*
 * Stand-in for the platform's profile PropertyManager: the names of profile
 * properties. It keeps the names callers ask for, with the usual defaults.
 */
package atg.userprofiling;

import atg.nucleus.GenericService;

/**
 * Names of profile properties.
 */
public class PropertyManager extends GenericService {

  String mFirstNamePropertyName = "firstName";
  String mLastNamePropertyName = "lastName";

  /** Returns the name of the first name property. */
  public String getFirstNamePropertyName() {
    return mFirstNamePropertyName;
  }

  /** Sets the name of the first name property. */
  public void setFirstNamePropertyName(String pFirstNamePropertyName) {
    mFirstNamePropertyName = pFirstNamePropertyName;
  }

  /** Returns the name of the last name property. */
  public String getLastNamePropertyName() {
    return mLastNamePropertyName;
  }

  /** Sets the name of the last name property. */
  public void setLastNamePropertyName(String pLastNamePropertyName) {
    mLastNamePropertyName = pLastNamePropertyName;
  }
}
