/*
 * Stand-in for the platform's LocaleTools. It keeps the current user's locale
 * (the request's locale, else the default request locale) and the localizing of plain
 * number strings with a pattern or a NumberFormat.
 */
package atg.core.i18n;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import atg.servlet.ServletUtil;

/**
 * Locale helpers for the current user.
 */
public class LocaleTools {

  static final LocaleTools sInstance = new LocaleTools();
  final UserLocaleHelper mUserLocaleHelper = new UserLocaleHelper();

  /** Returns the shared instance. */
  public static LocaleTools getInstance() {
    return sInstance;
  }

  /** Returns the helper that knows the current user's locale. */
  public UserLocaleHelper getUserLocaleHelper() {
    return mUserLocaleHelper;
  }

  /**
   * Formats a plain number string (e.g. "1234.5") with a DecimalFormat pattern
   * in a locale.
   * @param pValue the plain number string
   * @param pPattern the DecimalFormat pattern
   * @param pSourceLocale unused: the value is always a plain Java number string
   * @param pTargetLocale the locale to format in; null is the user's locale
   * @return the localized string
   * @throws NumberFormatException if the value is no number
   */
  public String localizeNumberString(String pValue, String pPattern, Locale pSourceLocale,
                                     Locale pTargetLocale) {
    Locale locale = pTargetLocale != null ? pTargetLocale : mUserLocaleHelper.getLocale();
    return localizeNumberString(pValue, new DecimalFormat(pPattern, new DecimalFormatSymbols(locale)));
  }

  /**
   * Formats a plain number string with a DecimalFormat pattern.
   * @param pFraction whether the value may hold a fraction; the pattern decides the digits either way
   */
  public String localizeNumberString(String pValue, String pPattern, Locale pSourceLocale,
                                     Locale pTargetLocale, Boolean pFraction) {
    return localizeNumberString(pValue, pPattern, pSourceLocale, pTargetLocale);
  }

  /**
   * Formats a plain number string (e.g. "1234.5") with a NumberFormat.
   * @throws NumberFormatException if the value is no number
   */
  public String localizeNumberString(String pValue, NumberFormat pFormat) {
    return pFormat.format(new BigDecimal(pValue.trim()));
  }

  /** Knows the current user's locale. */
  public static class UserLocaleHelper {

    /** Returns the locale of the current request, or the default request locale. */
    public Locale getLocale() {
      Locale locale = ServletUtil.getUserLocale();
      return locale != null ? locale : Locale.getDefault();
    }
  }
}
