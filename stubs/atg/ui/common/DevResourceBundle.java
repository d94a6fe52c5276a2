// Stand-in for the platform's console resource bundle: a wrapper of ResourceBundle.
package atg.ui.common;

import java.util.ResourceBundle;

/**
 * A resource bundle of the console.
 */
public class DevResourceBundle
{
  /** The wrapped bundle. */
  private ResourceBundle mBundle;

  /** Wraps a bundle. */
  private DevResourceBundle(ResourceBundle pBundle)
  {
    mBundle = pBundle;
  }

  /** Loads the bundle of the given name for the default locale. */
  public static DevResourceBundle getBundle(String pName)
  {
    return new DevResourceBundle(ResourceBundle.getBundle(pName));
  }

  /** Returns the string of a key. */
  public String getString(String pKey)
  {
    return mBundle.getString(pKey);
  }
}
