package atg.commerce.promotion;

import atg.service.dynamo.LangLicense;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the texts of the promotion resource bundle.
 */
public class PromotionConstants
{
  /** The name of the promotion resource bundle. */
  public static final String RESOURCE_BUNDLE = "atg.commerce.promotion.PromotionResources";

  /**
   * Returns the text of a key in the licensed default locale.
   * @param pKey the resource key
   * @return the text
   */
  public static String getStringResource(String pKey) {
    return getStringResource(pKey, null);
  }

  /**
   * Returns the text of a key in the given locale.
   * @param pKey the resource key
   * @param pLocale the locale; null means the licensed default locale
   * @return the text
   */
  public static String getStringResource(String pKey, Locale pLocale) {
    Locale locale = (pLocale == null) ? LangLicense.getLicensedDefault() : pLocale;
    return ResourceBundle.getBundle(RESOURCE_BUNDLE, locale).getString(pKey);
  }
}
