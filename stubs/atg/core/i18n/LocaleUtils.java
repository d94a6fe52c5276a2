/*
 * Stand-in for the platform's LocaleUtils. It keeps constructLocale, turning
 * a locale string such as en_US into a Locale.
 */
package atg.core.i18n;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtils {

  /**
   * Builds a locale from language[_country[_variant]] (or with '-').
   * @param pLocale the locale string
   * @return the locale
   */
  public static Locale constructLocale(String pLocale) {
    String[] parts = pLocale.trim().split("[_-]", 3);
    if (parts.length == 1)
      return new Locale(parts[0]);
    if (parts.length == 2)
      return new Locale(parts[0], parts[1]);
    return new Locale(parts[0], parts[1], parts[2]);
  }
}
