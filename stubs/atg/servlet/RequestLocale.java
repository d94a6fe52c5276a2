/*
 * Stand-in for the platform's RequestLocale: the locale of a request, and a
 * cache of Locale objects by their string form.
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

  /** Creates a request locale for a Locale. */
  public RequestLocale(Locale pLocale) {
    mLocale = pLocale;
  }

  /** Returns the locale. */
  public Locale getLocale() {
    return mLocale;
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
