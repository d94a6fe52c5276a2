package atg.payment;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to obtain the messages for an application
 * from a resource bundle and format them for internationalization.
 */

public class UserMessage
{
  //-------------------------------------------------------------------------
  // class variables

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/UserMessage.java#3 $$Change: 1174377 $";
  
  /**
   * Static and keyed by bundle name, message key and locale, so it is shared by all instances.
   * Each bundle and locale gets its own cached pattern.
   */
  static Hashtable sFormats = new Hashtable(89);
  
  /**
   * Static: each constructor call replaces the bundle name for all callers. It stays null until an
   * instance is built; the format cache keeps the patterns of each bundle apart.
   */
  static String mResourceBundle = null;

  //-------------------------------------------------------------------------
  // methods
  
  public static ResourceBundle getResourceBundle(Locale pLocale) 
    throws MissingResourceException 
  { return ResourceUtils.getBundle(mResourceBundle, pLocale); }
  
  public static String getString(String pKey, Locale pLocale) {
    return getResourceBundle(pLocale).getString(pKey);

  }
  public static MessageFormat getFormat(String pKey, Locale pLocale) {
    String cacheKey = mResourceBundle + "|" + pKey + "|" + pLocale;
    MessageFormat mf = (MessageFormat)sFormats.get(cacheKey);
    if (mf == null) {
      mf = new MessageFormat(getString(pKey, pLocale), pLocale == null ? Locale.getDefault() : pLocale);
      sFormats.put(cacheKey, mf);
    }
    return (MessageFormat)mf.clone();
  }
  public static String format(
     String pKey, Object[] pParams, Locale pLocale) {
    return getFormat(pKey, pLocale).format(pParams);
  }
  public static String format(
     String pKey, String pParam, Locale pLocale) {
    Object[] params = { pParam };
    return getFormat(pKey, pLocale).format(params);
  }
  
  //-------------------------------------------------------------------------
  // contructors

  /**
   * Construct this message class with the specified resource bundle
   */
  public UserMessage(String pResourceBundle)
  {
    // Overwrites the shared bundle name used by every static method.
    mResourceBundle = pResourceBundle;
  }
}
