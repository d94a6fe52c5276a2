/*
 * Stand-in for the platform's ResourceUtils. It keeps loading bundles and
 * reading messages from them, formatted with java.text.MessageFormat when
 * arguments are given.
 */
package atg.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Helpers to read messages from resource bundles.
 */
public class ResourceUtils {

  /** Returns the bundle of the given name for the default locale. */
  public static ResourceBundle getBundle(String pName) {
    return ResourceBundle.getBundle(pName, Locale.getDefault());
  }

  /** Returns the bundle of the given name for a locale (the default if null). */
  public static ResourceBundle getBundle(String pName, Locale pLocale) {
    return ResourceBundle.getBundle(pName, pLocale == null ? Locale.getDefault() : pLocale);
  }

  /**
   * Returns a message.
   * @param pKey the message key
   * @param pBundleName the bundle's name, loaded when pBundle is null
   * @param pBundle the bundle to read
   * @return the message
   * @throws java.util.MissingResourceException if the key is missing
   */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle) {
    ResourceBundle bundle = pBundle != null ? pBundle : getBundle(pBundleName);
    return bundle.getString(pKey);
  }

  /**
   * Returns a message with its {n} placeholders filled from pArgs.
   * @throws java.util.MissingResourceException if the key is missing
   */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle,
                                      Object... pArgs) {
    String pattern = getMsgResource(pKey, pBundleName, pBundle);
    return pArgs == null ? pattern : MessageFormat.format(pattern, pArgs);
  }

  /**
   * Returns a message meant for the user.
   * @throws java.util.MissingResourceException if the key is missing
   */
  public static String getUserMsgResource(String pKey, String pBundleName, ResourceBundle pBundle) {
    return getMsgResource(pKey, pBundleName, pBundle);
  }

  /**
   * Returns a message meant for the user with its {n} placeholders filled from pArgs.
   * @throws java.util.MissingResourceException if the key is missing
   */
  public static String getUserMsgResource(String pKey, String pBundleName, ResourceBundle pBundle,
                                          Object... pArgs) {
    return getMsgResource(pKey, pBundleName, pBundle, pArgs);
  }
}
