// Stand-in for the platform's console repository resources (texts of the repository
// views); a key without text comes back as itself.
package atg.ui.repository;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the console's repository views.
 */
public class RepositoryResources
{
  /** Name of the bundle. */
  static final String BUNDLE_NAME = "atg.ui.repository.RepositoryResources";

  /** Returns the text of a key, or the key if there is none. */
  public static String getString(String pKey)
  {
    try {
      return ResourceBundle.getBundle(BUNDLE_NAME).getString(pKey);
    }
    catch (MissingResourceException exc) {
      return pKey;
    }
  }
}
