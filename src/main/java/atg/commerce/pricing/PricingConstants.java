package atg.commerce.pricing;

//-------------------------------------
/**
  * Constants used by pricing code
  *
  **/

public interface PricingConstants
{
  //-------------------------------------
  /**
    * Product information class version string
    **/

    static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PricingConstants.java#4 $$Change: 1179550 $";

  //-------------------------------------

  /**
   * An ItemPriceSourceList object
   **/
  static String ITEM_PRICE_SOURCE_LIST_PARAM = "ItemPriceSourceListParam";
  

  /**
   * An ItemPriceSourceMap object
   **/
  static String ITEM_PRICE_SOURCE_MAP_PARAM = "ItemPriceSourceMapParam";
  

  /**
   * An Order object
   **/
  static String ORDER_PARAM = "Order";

  //-------------------------------------

  /**
   * A List of {@link atg.repository.RepositoryItem} RepositoryItem objects
   **/
  static String PRICING_MODELS_PARAM = "PricingModels";

  //-------------------------------------

  /**
   * A Boolean (a Boolean wrapper class) object, specifying "true" if
   * vetoing should be disabled.
   **/
  static String DISABLE_VETOING_PARAM = "DisableVetoing";

  //-------------------------------------

  /**
   * A Locale object
   **/
  static String LOCALE_PARAM = "Locale";


  //-------------------------------------

  /**
   * A currency code
   **/
  static String CURRENCY_CODE = "CurrencyCode";

  //-------------------------------------

  /**
   * A Profile object
   **/
  static String PROFILE_PARAM = "Profile";

  //-------------------------------------

  /**
   *  A Map containing additional caller supplied parameters. If this
   *  parameter is used, try and use keys that don't conflict with existing
   *  values.
   **/
  static String EXTRA_PARAMETERS_PARAM = "ExtraParameters";

  //-------------------------------------

  /**
   * The pricing operation to perform; one of the OP_ values below.
   **/
  static String PRICING_OPERATION_PARAM = "PricingOp";

  //-------------------------------------
  /**
   * Pricing operation names
   **/
  static String OP_REPRICE_ITEMS = "ITEMS";
  /**
   * Fields in an interface are implicitly public, static and final, and these are compile-time
   * constants. Their values are copied into the classes that use them, so changing one means
   * recompiling those callers too.
   */
  static String OP_REPRICE_ORDER = "ORDER";
  static String OP_REPRICE_TAX = "TAX";
  static String OP_REPRICE_SHIPPING = "SHIPPING";
  static String OP_REPRICE_ORDER_TOTAL = "ORDER_TOTAL";
  static String OP_REPRICE_ORDER_SUBTOTAL = "ORDER_SUBTOTAL";
  static String OP_REPRICE_ORDER_SUBTOTAL_SHIPPING = "ORDER_SUBTOTAL_SHIPPING";
  static String OP_REPRICE_ORDER_SUBTOTAL_TAX = "ORDER_SUBTOTAL_TAX";
  /**
   * Like the other OP_ values, this is meant to be stored under PRICING_OPERATION_PARAM. All the
   * strings are distinct, so each operation can be told apart by its value alone.
   */
  static String OP_NO_REPRICE = "NO_REPRICE";
}
