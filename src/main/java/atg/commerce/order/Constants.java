package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Defines the standard resource string constants that are used
 * by the order objects.
 *
 * These constants define keywords and error message constants.
 */
public class Constants 
{
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/Constants.java#4 $$Change: 1179550 $";


  //------------------------------------------------
  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /**
   * The bundle must be assigned before the message constants below. Static initializers run in
   * textual order, and each constant calls getStringResource.
   */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle
      (RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Each message is resolved once, when the class is loaded. A missing key throws
   * MissingResourceException during static initialization, so the class fails to initialize.
   */
  public static final String NULL_REPITEM_IN_ORDER = getStringResource
    ("NullRepItemInOrder");

  public static final String NULL_REPITEM_IN_COMMERCEITEM = getStringResource
    ("NullRepItemInCommerceItem");

  public static final String NULL_REPITEM_IN_SHIPPINGGROUP = getStringResource
    ("NullRepItemInShippingGroup");

  public static final String NULL_REPITEM_IN_PAYMENTGROUP = getStringResource
    ("NullRepItemInPaymentGroup");

  public static final String NULL_REPITEM_IN_RELATIONSHIP = getStringResource
    ("NullRepItemInRelationship");

  public static final String NULL_REPITEM_IN_HANDLINGINSTRUCTION = getStringResource
    ("NullRepItemInHandlingInstruction");

  public static final String NULL_REPITEM_IN_COSTCENTER = getStringResource
    ("NullRepItemInCostCenter");

  public static final String SUBSKU_CANNOT_HAVE_SHIPPING_RELATIONSHIPS = getStringResource
    ("SubSkuCannotHaveShippingRelationships");

  public static final String SUBSKU_CANNOT_HAVE_PAYMENT_RELATIONSHIPS = getStringResource
    ("SubSkuCannotHavePaymentRelationships");

  public static final String SUBSKU_CANNOT_HAVE_COST_CENTER_RELATIONSHIPS = getStringResource
    ("SubSkuCannotHaveCostCenterRelationships");

  public static final String CI_PARAMETER_NOT_SUBSKUCOMMERCEITEM = getStringResource
    ("CommerceItemNotSubSkuParameter");

  //------------------------------------------------
  // cart shareable types, a shareable property, etc.
  //------------------------------------------------
  /**
   * The name of the default implementation.
   */
  public static final String DEFAULT = "default";

  /**
   * The name of the implementation of the scheduled order
   */
  public static final String SCHEDULED_ORDER = "scheduledOrder";

  /**
   * The name used to identify orders created from a contact center.
   */
  public static final String CONTACT_CENTER = "contactCenter";

  /**
   * The shareable type name of the shopping cart.
   */
  public static final String SHOPPING_CART_SHAREABLE_TYPE = "atg.ShoppingCart";

  /**
   * The name of the shareable property used to indicate that an OrderImpl
   * should be persisted when updated.
   */
  public static final String PERSIST_ORDER_ON_UPDATE = "persistOrderOnUpdate";

  //------------------------------------------------
  public static String getStringResource(String pResourceName)
    throws MissingResourceException
  {
    String ret = null;
    try {
      // getString throws MissingResourceException for an absent key and ClassCastException for a
      // value that is not a String.
      ret = sResourceBundle.getString(pResourceName);
      if (ret == null) {
        String errorMessage;
        errorMessage = "ERROR: Unable to load resource "+pResourceName;
        throw new MissingResourceException
          (errorMessage, Constants.class.getName(), pResourceName);
      }
    } catch (MissingResourceException exc) {
      throw exc;
    }

    return ret;
  }
}
