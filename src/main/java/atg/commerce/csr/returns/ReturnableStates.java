package atg.commerce.csr.returns;

import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** This class stores the static Strings indicating valid state names for returns */
public class ReturnableStates {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnableStates.java#4 $$Change: 1179550 $";

  //=====================================================================
  // FIELDS
  //=====================================================================
  
  protected static String sResourceFileName = "atg.commerce.states.ReturnStateResources";
  
  //=====================================================================
  // CONSTANTS
  //=====================================================================
  
  /** The item can be returned */
  public static final String ITEM_RETURNABLE = "ITEM_RETURNABLE";

  /** The item has already been returned */
  public static final String ITEM_ALREADY_RETURNED = "ITEM_ALREADY_RETURNED";

  /** The item has been marked as not being return */
  public static final String ITEM_NOT_RETURNABLE = "ITEM_NOT_RETURNABLE";

  /** The item is non returnable */
  public static final String ITEM_NON_RETURNABLE = "ITEM_NON_RETURNABLE";

  /** The order can be returned, at least in part */
  public static final String ORDER_RETURNABLE = "ORDER_RETURNABLE";

  /** The order has not been fulfilled yet */
  public static final String ORDER_NOT_FULFILLED = "ORDER_NOT_FULFILLED";

  /** The order does not have any items that can be returned */
  public static final String ORDER_NO_ITEMS_RETURNABLE = "ORDER_NO_ITEMS_RETURNABLE";

  /** The order cannot be returned at all (for any reason) */
  public static final String ORDER_NOT_RETURNABLE = "ORDER_NOT_RETURNABLE";

  //---------------------------------------------------------------------
  /**
   * This method returns a String descriptive name for the return state indicated.
   * @param pState The state to get the description for.
   * @param pLocale The locale to use to get the description.  If this is null, the current user's
   *                locale will be used.
   */
  public static String getStateDescription(String pState, Locale pLocale) {

    // Determine the locale to use
    Locale locale = pLocale;
    // A null pLocale falls back to the current user's locale, so the same call can give different
    // text from one request to the next.
    if (null == locale) {
      LocaleTools localeTools = LocaleTools.getInstance();
      locale = localeTools.getUserLocaleHelper().getLocale();
    }

    // Get the resource bundle for the return state names
    ResourceBundle bundle = ResourceUtils.getBundle(sResourceFileName, locale);
    // Preset to the state name so an unknown state returns itself. For example, "ITEM_RETURNABLE"
    // with no bundle entry yields "ITEM_RETURNABLE".
    String descr = pState;

    // Look up the description; fall back to the state itself when it is missing
    try {
      // Only a missing key is caught. A null pState throws NullPointerException out of this
      // method.
      descr = bundle.getString(pState);
    } catch (MissingResourceException e) {
      // The miss is printed to standard error and otherwise ignored, so the caller cannot tell a
      // fallback from a real description.
      e.printStackTrace();
    }
    return descr;

  } // end method getStateDescription()

} // end class ReturnableStates
