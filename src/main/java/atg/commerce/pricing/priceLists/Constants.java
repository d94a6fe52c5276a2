/*
 * Gives price-list code its localized message strings from one resource bundle named by
 * sBundleName. There are two access forms. The public static final fields are resolved once, when
 * the class initializes, using the licensed default locale. The getter methods resolve the string
 * again on every call, using the current user's locale from LocaleTools. Both forms end in
 * getStringResource(String, Locale), which looks up a LayeredResourceBundle, prints any
 * MissingResourceException to stderr and rethrows it.
 */
package atg.commerce.pricing.priceLists;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Constants {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/Constants.java#4 $$Change: 1179550 $";

  /**
   * Static initializers run in textual order, and getStringResource reads this field. It must
   * therefore stay above the constant fields; if it were moved below them, their lookups would run
   * with a null bundle name.
   */
  protected static String sBundleName = "atg.commerce.pricing.priceLists.Resources";

  static ResourceBundle sResources =
      ResourceUtils.getBundle(sBundleName,
                              LangLicense.getLicensedDefault());

  /**
   * Fixed at class initialization, so a later change of the user's locale does not affect it. If
   * this or any constant's key is missing, the exception escapes the static initializer:
   * initialization fails with ExceptionInInitializerError, and later uses of Constants get
   * NoClassDefFoundError.
   */
  public static final String INVALID_PRICING_SCHEME =
      Constants.getStringResource("invalidPricingScheme",
                                  LangLicense.getLicensedDefault());
  
  public static final String QUANTITIES_IS_NULL =
      Constants.getStringResource("quantitiesIsNull",
                                  LangLicense.getLicensedDefault());

  public static final String PRICES_IS_NULL =
      Constants.getStringResource("pricesIsNull",
                                  LangLicense.getLicensedDefault());

  public static final String QUANTITIES_OR_PRICES_WRONG_SIZE =
      Constants.getStringResource("quantitiesOrPricesWrongSize",
                                  LangLicense.getLicensedDefault());

  public static final String QUERY_RETURNED_TOO_MANY_PRICES =
      Constants.getStringResource("queryReturnedTooManyPrices",
                                  LangLicense.getLicensedDefault());

  public static final String NO_PRICE_LIST =
      Constants.getStringResource("noPriceList",
                                  LangLicense.getLicensedDefault());

  public static final String PRICE_NOT_FOUND =
      Constants.getStringResource("priceNotFound",
                                  LangLicense.getLicensedDefault());

  public static final String NO_PRICE_CALCULATOR =
      Constants.getStringResource("noPriceCalculator",
                                  LangLicense.getLicensedDefault());

  /**
   * The field name differs from its key: this looks up noItemListPrice, the same key that
   * getNoItemListPrice reads.
   */
  public static final String ITEM_NOT_LIST_PRICED =
      Constants.getStringResource("noItemListPrice",
                                  LangLicense.getLicensedDefault());

  public static final String LIST_PRICE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("listPriceAdjustmentDescription",
                                  LangLicense.getLicensedDefault());
      
  public static final String CONFIGURABLE_ITEM_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("configurableItemAdjustmentDescription",
                                  LangLicense.getLicensedDefault());

  public static final String CONFIGURABLE_ITEM_SALE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("configurableItemSaleAdjustmentDescription",
                                  LangLicense.getLicensedDefault());
            
  public static final String BULK_PRICE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("bulkPriceAdjustmentDescription",
                                  LangLicense.getLicensedDefault());

  public static final String TIERED_PRICE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("tieredPriceAdjustmentDescription",
                                  LangLicense.getLicensedDefault());

  public static final String SALE_PRICE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("salePriceAdjustmentDescription",
                                  LangLicense.getLicensedDefault());

  public static final String SALE_BULK_PRICE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("saleBulkPriceAdjustmentDescription",
                                  LangLicense.getLicensedDefault());

  public static final String SALE_TIERED_PRICE_ADJUSTMENT_DESCRIPTION =
      Constants.getStringResource("saleTieredPriceAdjustmentDescription",
                                  LangLicense.getLicensedDefault());

  public static final String BAD_LIST_PARAMS =
      Constants.getStringResource("badListParams",
                                  LangLicense.getLicensedDefault());

  /**
   * These fields continue the same load-time pattern; each key must exist in the bundle for the
   * class to initialize.
   */
  public static final String NULL_SALE_PRICE =
      Constants.getStringResource("nullSalePrice",
          LangLicense.getLicensedDefault());
  
  public static final String NULL_LIST_PRICE =
      Constants.getStringResource("nullListPrice",
          LangLicense.getLicensedDefault());
  
  public static final String PRICE_LIST_DOESNT_EXIST =
    Constants.getStringResource("priceListDoesntExist",
                                LangLicense.getLicensedDefault());
                                
  public static final String PROPERTY_NOT_SET =
    Constants.getStringResource("propertyNotSet",
                                LangLicense.getLicensedDefault());

  public static final String ADMIN_PRICE_CACHE_NOT_SET =
    Constants.getStringResource("adminPriceCacheNotSet",
                                LangLicense.getLicensedDefault());

  public static final String PRICE_FILTER_ERROR_TOO_MANY_ITEMS =
    Constants.getStringResource("priceFilterErrorTooManyItems",
                                LangLicense.getLicensedDefault());

  /**
   * Like the other constants, this is resolved once at class load with the licensed default
   * locale.
   */
  public static final String PRICE_FILTER_DATE_AWARE_ONLY = 
		 Constants.getStringResource("priceFilterDateAwareOnly",
				 					LangLicense.getLicensedDefault());

  /**
   * Resolved again on each call with the user's current locale, so the result can differ from
   * INVALID_PRICING_SCHEME, which was fixed at load time.
   */
  public static String getInvalidPricingScheme () {
    return Constants.getStringResource("invalidPricingScheme");
  }

  public static String getQuantitiesIsNull () {
    return Constants.getStringResource("quantitiesIsNull");
  }

  public static String getPricesIsNull () {
    return Constants.getStringResource("pricesIsNull");
  }

  public static String getQuantitiesOrPricesWrongSize () {
    return Constants.getStringResource("quantitiesOrPricesWrongSize");
  }

  public static String getQueryReturnedTooManyPrices () {
    return Constants.getStringResource("queryReturnedTooManyPrices");
  }

  public static String getNoPriceList () {
    return Constants.getStringResource("noPriceList");
  }

  public static String getPriceNotFound () {
    return Constants.getStringResource("priceNotFound");
  }

  public static String getNoPriceCalculator () {
    return Constants.getStringResource("noPriceCalculator");
  }

  /**
   * The method name follows the bundle key, not the field name ITEM_NOT_LIST_PRICED.
   */
  public static String getNoItemListPrice () { 
    return Constants.getStringResource("noItemListPrice"); 
  }
  
  public static String getListPriceAdjustmentDescription () { 
    return Constants.getStringResource("listPriceAdjustmentDescription"); 
  }

  public static String getConfigurableItemAdjustmentDescription () { 
    return Constants.getStringResource("configurableItemAdjustmentDescription"); 
  }

  public static String getConfigurableItemSaleAdjustmentDescription () { 
    return Constants.getStringResource("configurableItemSaleAdjustmentDescription"); 
  }

  public static String getBulkPriceAdjustmentDescription () { 
    return Constants.getStringResource("bulkPriceAdjustmentDescription");
  }

  public static String getTieredPriceAdjustmentDescription () { 
    return Constants.getStringResource("tieredPriceAdjustmentDescription");
  }

  public static String getSalePriceAdjustmentDescription () { 
    return Constants.getStringResource("salePriceAdjustmentDescription");
  }

  public static String getSaleBulkPriceAdjustmentDescription () { 
    return Constants.getStringResource("saleBulkPriceAdjustmentDescription");
  }

  public static String getSaleTieredPriceAdjustmentDescription () { 
    return Constants.getStringResource("saleTieredPriceAdjustmentDescription");
  }

  /**
   * Each of these getters repeats the per-call lookup with the user's locale and lets
   * MissingResourceException propagate.
   */
  public static String getBadListParams () {
    return Constants.getStringResource("badListParams");
  }

  public static String getNullSalePrice () {
    return Constants.getStringResource("nullSalePrice");
  }

  public static String getNullListPrice () {
    return Constants.getStringResource("nullListPrice");
  }
  
  public static String getPriceListDoesntExist () {
    return Constants.getStringResource("priceListDoesntExist");
  }
  
  public static String getPropertyNotSet () {
    return Constants.getStringResource("propertyNotSet");
  }

  //------------------------------------------------------------------------  

  /**
   *
   * Retrieve a resource string based on the user's current locale.
   * If the given resource name is not found in the user's locale,
   * the default locale is used.
   *
   * @param pResourceName - name of the string to get from the resource bundle.
   */

  public static String getStringResource
    (String pResourceName) throws MissingResourceException
  {
    // Delegates to the two-argument form with the locale from the user locale helper; a missing
    // key is logged there and then rethrown to the caller.
    return getStringResource 
      (pResourceName, LocaleTools.getInstance().getUserLocaleHelper().getLocale());
  }

  //------------------------------------------------------------------------

  /**
   *
   * Retrieve a resource int based on the user's current locale.
   * If the given resource name is not found in the user's locale,
   * the default locale is used.
   *
   * @param pResourceName - name of the int to get from the resource bundle.
   */
  public static int getIntResource
    (String pResourceName) throws MissingResourceException
  {
    // Converting to an Integer throws NumberFormatException if
    // the resource string is not a valid integer
    String sval = Constants.getStringResource 
      (pResourceName);
    // A resource value of "25" yields 25. A value such as "2.5" throws NumberFormatException, and
    // a missing key throws MissingResourceException before this line is reached.
    return (new Integer (sval)).intValue ();
  }


  //------------------------------------------------------------------------  

  /**
   *
   * Retrieve a resource string with the resource hierarchy chosen
   * based on the given locale.  If the given resource name is not found
   * in the user's locale, the default locale is used.
   *
   * @param pResourceName - name of the string to get from the resource bundle.
   * @param pLocale - the Locale for which to get the resource
   */

  public static String getStringResource 
    (String pResourceName, Locale pLocale)
    throws MissingResourceException
  {
    try {
      // The bundle is looked up on every call with the given locale, not taken from a field, so
      // each locale gets its own layered bundle.
      ResourceBundle bundle = LayeredResourceBundle.getBundle(sBundleName, pLocale);
      String msg = bundle.getString(pResourceName);
      // A null result is turned into the same exception type, so callers handle a single failure
      // case.
      if (msg == null)
        throw new MissingResourceException (msg,
                                            "atg.commerce.pricing.priceLists.Constants",
                                            pResourceName);
      return msg;
    } catch (MissingResourceException exc) {
      // Logs the bundle name and key, then rethrows the same exception. The message reaches stderr
      // even when a caller catches the exception.
      System.err.println("ERROR: Unable to load resource " + sBundleName +
                           "->" + pResourceName + ": " + exc);
      throw exc;
    }
  }
}
