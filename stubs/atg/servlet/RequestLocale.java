/*
 * Stand-in for the platform's RequestLocale: the locale of a request, and a
 * cache of Locale objects by their string form. As the component
 * /atg/dynamo/servlet/RequestLocale it keeps the default request locale,
 * the locale used where there is no request.
 */
package atg.servlet;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The locale a request is rendered in.
 */
public class RequestLocale {

  static Map<String, Locale> sLocales = new ConcurrentHashMap<String, Locale>();

  Locale mLocale;
  String mDefaultRequestLocaleName;

  /** Creates a request locale with no locale, as the container does. */
  public RequestLocale() {
  }

  /** Creates a request locale for a Locale. */
  public RequestLocale(Locale pLocale) {
    mLocale = pLocale;
  }

  /** Returns the locale. */
  public Locale getLocale() {
    return mLocale;
  }

  /** Returns the name of the default request locale, e.g. en_US, or null. */
  public String getDefaultRequestLocaleName() {
    return mDefaultRequestLocaleName;
  }

  /** Sets the name of the default request locale, e.g. en_US. */
  public void setDefaultRequestLocaleName(String pDefaultRequestLocaleName) {
    mDefaultRequestLocaleName = pDefaultRequestLocaleName;
  }

  /**
   * Returns the Locale for a string such as "en_US", kept in a cache.
   * @param pLocale the locale string; null gives null
   */
  public static Locale getCachedLocale(String pLocale) {
    if (pLocale == null)
      return null;
    return sLocales.computeIfAbsent(pLocale, pKey -> Locale.forLanguageTag(pKey.trim().replace('_', '-')));
  }
}
