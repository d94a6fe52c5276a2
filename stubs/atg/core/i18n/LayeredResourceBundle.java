/*
 * Stand-in for the platform's LayeredResourceBundle. It keeps getBundle, which
 * hands on to java.util.ResourceBundle.getBundle.
 */
package atg.core.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles.
 */
public class LayeredResourceBundle {

  /**
   * Returns the bundle of the given name for a locale.
   * @param pName the bundle's base name
   * @param pLocale the locale
   * @return the bundle
   * @throws java.util.MissingResourceException if there is no such bundle
   */
  public static ResourceBundle getBundle(String pName, Locale pLocale) {
    return ResourceBundle.getBundle(pName, pLocale == null ? Locale.getDefault() : pLocale);
  }
}
