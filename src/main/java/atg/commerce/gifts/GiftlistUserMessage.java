package atg.commerce.gifts;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gift list User Messages. This is a static utility class
 * responsible for mapping English or other language to message format
 * resource.
 * 
 */
public class GiftlistUserMessage
{
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistUserMessage.java#3 $$Change: 1174377 $";

  /** Gift list resource bundle */
  public static String RESOURCE_BUNDLE = "atg.commerce.gifts.UserMessages";

  /**
   * Get UserMessages resource bundle. Layer correctly for the requested locale.
   */
  public static ResourceBundle getResourceBundle(Locale pLocale)
      throws MissingResourceException
  {
    // The bundle is looked up on every call. A MissingResourceException propagates to the caller.
    return (LayeredResourceBundle.getBundle(RESOURCE_BUNDLE, pLocale));
  }

  /**
   * Return a string according to key.
   */
  public static String getString(String pKey, Locale pLocale)
  {

    // A key missing from the bundle throws MissingResourceException from ResourceBundle.getString.
    return (getResourceBundle(pLocale).getString(pKey));
  }

  /**
   * Create a MessageFormat formatter for the specified key and locale.
   */
  public static MessageFormat getFormat(String pKey, Locale pLocale)
  {
    // A new formatter is built per call. The text is parsed as a MessageFormat pattern, so single
    // quotes in it must be doubled.
    return (new MessageFormat(getString(pKey, pLocale)));
  }

  /**
   * Format the message specified by key and locale.
   */
  public static String format(String pKey, Locale pLocale)
  {
    // Returns the raw text without MessageFormat, so braces and quotes appear exactly as stored.
    return (getString(pKey, pLocale));
  }

  /**
   * Format the message specified by key, locale, and one formatted argument.
   */
  public static String format(String pKey, Object pParam, Locale pLocale)
  {
    // Wraps the single argument as {0}.
    Object[] params = { pParam };
    return (getFormat(pKey, pLocale).format(params));
  }

  /**
   * Format the message specified by key, locale, and an array of formatted
   * arguments.
   */
  public static String format(String pKey, Object params[], Locale pLocale)
  {
    return (getFormat(pKey, pLocale).format(params));
  }
}
