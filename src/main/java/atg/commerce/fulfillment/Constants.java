package atg.commerce.fulfillment;

import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * Messages of the fulfillment system, read from FulfillmentResources. The item
 * messages are patterns whose {0} is the item (SKU) name.
 */
public class Constants
{
  /** Resource bundle name */
  static final String RESOURCE_NAME = "atg.commerce.fulfillment.FulfillmentResources";

  /** The bundle in the current language */
  static final ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** The inventory does not know the item */
  public static final String ITEM_NOT_FOUND = getStringResource("ItemNotFound");

  /** The item is out of stock */
  public static final String ITEM_OUT_OF_STOCK = getStringResource("ItemOutOfStock");

  /** The item could not be preordered */
  public static final String ITEM_PREORDER_FAILED = getStringResource("ItemPreorderFailed");

  /** The item is discontinued */
  public static final String ITEM_DISCONTINUED = getStringResource("ItemDiscontinued");

  /** The order is not in a state fulfillment accepts: {0} order id, {1} state */
  public static final String ORDER_STATE_NOT_FULFILLABLE = getStringResource("OrderStateNotFulfillable");

  /** The order has an item in no shipping group: {0} order id, {1} item id */
  public static final String ITEM_NOT_IN_SHIPPING_GROUP = getStringResource("ItemNotInShippingGroup");

  /**
   * Returns the text of a key of FulfillmentResources.
   * @param pKey the key
   * @return the text
   */
  public static String getStringResource(String pKey) {
    return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME, sResourceBundle);
  }
}
