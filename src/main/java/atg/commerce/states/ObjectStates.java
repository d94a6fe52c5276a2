package atg.commerce.states;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the state lists (order, commerce item, shipping group, payment group, ...). The
 * states are the configured <code>stateNames</code>; the int value of a state is its index in
 * that list. Names match ignoring case, and getStateString returns the configured spelling.
 * <p>
 * Display names and descriptions come from the resource bundle named by
 * <code>resourceFileName</code>, under the keys <code>&lt;prefix&gt;.&lt;state&gt;</code> and
 * <code>&lt;prefix&gt;.&lt;state&gt;.description</code>, where the prefix is the subclass's
 * getResourcePrefix().
 */
public abstract class ObjectStates
{
  /** The bundle used when a subclass sets no resource file name */
  public static final String DEFAULT_RESOURCE_FILE_NAME = "atg.commerce.states.StateResources";

  //-------------------------------------
  // Property: stateNames
  //-------------------------------------
  private String[] mStateNames = new String[0];

  /**
   * Sets the state names; the value of a state is its index in this list.
   * @param pStateNames the state names
   */
  public void setStateNames(String[] pStateNames) {
    mStateNames = (pStateNames == null) ? new String[0] : pStateNames;
  }

  /**
   * @return the state names, in value order
   */
  public String[] getStateNames() {
    return mStateNames;
  }

  /**
   * @return the name of the resource bundle holding the state names and descriptions
   */
  public String getResourceFileName() {
    return DEFAULT_RESOURCE_FILE_NAME;
  }

  /**
   * @return the prefix of this list's keys in the resource bundle
   */
  public abstract String getResourcePrefix();

  //-------------------------------------
  /**
   * Returns the value of a state.
   * @param pStateString the state name, in any case
   * @return the state's value, or -1 if the name is null or not a state of this list
   */
  public int getStateValue(String pStateString) {
    if (pStateString != null) {
      for (int i = 0; i < mStateNames.length; i++) {
        if (mStateNames[i].equalsIgnoreCase(pStateString))
          return i;
      }
    }
    return -1;
  }

  /**
   * Same as getStateValue: the value stored for a state string.
   * @param pStateString the state name
   * @return the state's value, or -1 if it is not a state of this list
   */
  public int getStateFromString(String pStateString) {
    return getStateValue(pStateString);
  }

  /**
   * Returns the name of a state value.
   * @param pStateValue the state value
   * @return the state name, or null if the value is not a state of this list
   */
  public String getStateString(int pStateValue) {
    if ((pStateValue < 0) || (pStateValue >= mStateNames.length))
      return null;
    return mStateNames[pStateValue];
  }

  /**
   * Returns the display name of a state in the user's locale; the state string itself when the
   * bundle has no entry for it.
   * @param pStateString the state name
   * @return the display name
   */
  public String getStateAsUserResource(String pStateString) {
    try {
      return getResource(pStateString, "", ServletUtil.getUserLocale());
    }
    catch (MissingResourceException exc) {
      return pStateString;
    }
  }

  /**
   * Returns the description of a state in the server's locale; the state string itself when the
   * bundle has no description for it.
   * @param pStateString the state name
   * @return the description
   * @exception CommerceException if pStateString is not a state of this list
   */
  public String getStateDescription(String pStateString) throws CommerceException {
    if (getStateValue(pStateString) < 0)
      throw new CommerceException("Unknown " + getResourcePrefix() + " state: " + pStateString);
    try {
      return getResource(pStateString, ".description", LangLicense.getLicensedDefault());
    }
    catch (MissingResourceException exc) {
      return pStateString;
    }
  }

  /**
   * Returns the description of a state in the user's locale.
   * @param pStateString the state name
   * @return the description
   * @exception MissingResourceException if the bundle has no description for the state
   */
  public String getStateDescriptionAsUserResource(String pStateString) {
    return getResource(pStateString, ".description", ServletUtil.getUserLocale());
  }

  /**
   * Reads <code>&lt;prefix&gt;.&lt;state&gt;&lt;suffix&gt;</code> from the resource bundle.
   */
  String getResource(String pStateString, String pSuffix, Locale pLocale) {
    ResourceBundle bundle = LayeredResourceBundle.getBundle(getResourceFileName(), pLocale);
    return bundle.getString(getResourcePrefix() + "." + pStateString + pSuffix);
  }
}
