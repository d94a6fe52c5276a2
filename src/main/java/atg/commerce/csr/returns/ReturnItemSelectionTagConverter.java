package atg.commerce.csr.returns;

import atg.commerce.order.OrderHolder;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.droplet.TagAttributeDescriptor;
import atg.droplet.TagConversionException;
import atg.droplet.TagConverter;
import atg.json.JSONArray;
import atg.json.JSONException;
import atg.json.JSONObject;
import atg.servlet.DynamoHttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 *
 * Tag converter for return request item selection. This converter parses the JSON representing
 *      the return details and updates the return request.
 * 
 */
public class ReturnItemSelectionTagConverter implements TagConverter {

  private static final long serialVersionUID = 1L;

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnItemSelectionTagConverter.java#4 $$Change: 1179550 $";

  static final String NAME = "returnItemSelection";

  /* JSON mapping - begin */
  static final String RETURN_REQUEST = "returnRequest";

  static final String SHIPPING_GROUP_LIST = "shippingGroupList";

  static final String ITEM_LIST = "itemList";

  static final String ID = "id";

  static final String SHIPPING_GROUP_ID = "shippingGroupId";

  static final String RETURN_QUANTITY = "quantityToReturn";
  
  static final String RETURN_QUANTITY_WITH_FRACTION = "quantityWithFractionToReturn";
  
  static final String EXCHANGE_QUANTITY = "quantityToExchange";

  static final String EXCHANGE_QUANTITY_WITH_FRACTION = "quantityWithFractionToExchange";

  static final String REASON = "returnReason";

  /* JSON mapping - end */

  /* Tag attribute name */
  static final String SHOPPING_CART_PATH_ATT = "shoppingCartPath";

  static final String MY_RESOURCE_NAME = "atg.commerce.csr.returns.UserMessages";

  /**
   * Tag attribute descriptors.
   */
  private static final TagAttributeDescriptor[] sTagAttributeDescriptors = { 
    new TagAttributeDescriptor(SHOPPING_CART_PATH_ATT, "Specifies the external/internal shopping cart component path", false, false)
  };

  /**
   * Context specific resource bundle.
   */
  private static ResourceBundle sResourceBundle = ResourceUtils.getBundle(MY_RESOURCE_NAME);

  public TagAttributeDescriptor[] getTagAttributeDescriptors() {
    return sTagAttributeDescriptors;
  }

  /**
   * @return the tag converter name.
   */
  public String getName() {
    return NAME;
  }

  /**
   * <p>
   * This method converts a JSON String representation of a return cart details to a ReturnRequest.
   *
   * If a failure occurs a TagConversionException is thrown with a detailed error message.
   * 
   * @param pRequest - the servlet's request
   * @param pValue - String
   * @param pAttributes - Properties list of attributes
   * @return ReturnRequest
   * @exception - TagConversionException thrown if can't convert string to object.
   */
  public Object convertStringToObject(DynamoHttpServletRequest pRequest, String pValue,
      Properties pAttributes) throws TagConversionException {
    // Blank or whitespace-only input is rejected here with missingRequiredValue, so the JSON
    // parser never receives an empty document.
    if (pValue == null || pValue.trim().length() == 0) {
      String msg =
          ResourceUtils.getMsgResource("missingRequiredValue", MY_RESOURCE_NAME, sResourceBundle);
      throw new TagConversionException(msg, "missingRequiredValue");
    }

    JSONObject jsonObject = null;
    JSONArray shippingGroupListClient = null;
    JSONArray returnItemList = null;
    Long returnQuantity = Long.valueOf(0);
    Long exchangeQuantity = Long.valueOf(0);
    Double returnQuantityWithFraction= 0.0;
    Double exchangeQuantityWithFraction = 0.0;

    Map<String, ReturnItemLookup> lookupItemMap = new HashMap<String, ReturnItemLookup>();
    // get the values from json
    try {

      jsonObject = new JSONObject(pValue);
      // The payload must wrap everything in a returnRequest object. If that key or a nested array
      // is absent, the JSONException is reported as jsonConversionIssue.
      jsonObject = jsonObject.getJSONObject(RETURN_REQUEST);

      shippingGroupListClient = jsonObject.getJSONArray(SHIPPING_GROUP_LIST);
      for (Object sgObj : shippingGroupListClient) {

        JSONObject sgJsonObj = (JSONObject) sgObj;
        returnItemList = sgJsonObj.getJSONArray(ITEM_LIST);
        for (Object rObj : returnItemList) {

          // Each item's values are reset here, so a quantity missing from one item counts as zero
          // rather than keeping the previous item's value.
          JSONObject retItmJsonObj = (JSONObject) rObj;
          // quantities missing from this item count as zero
          returnQuantity = Long.valueOf(0);
          exchangeQuantity = Long.valueOf(0);
          returnQuantityWithFraction = 0.0;
          exchangeQuantityWithFraction = 0.0;
          if (!retItmJsonObj.isNull(RETURN_QUANTITY)) {
            returnQuantity = retItmJsonObj.getLong(RETURN_QUANTITY);
          }
          if (!retItmJsonObj.isNull(RETURN_QUANTITY_WITH_FRACTION)) {
            returnQuantityWithFraction = retItmJsonObj.getDouble(RETURN_QUANTITY_WITH_FRACTION);
          }
          if (!retItmJsonObj.isNull(EXCHANGE_QUANTITY)) {
            exchangeQuantity = retItmJsonObj.getLong(EXCHANGE_QUANTITY);
          }
          if (!retItmJsonObj.isNull(EXCHANGE_QUANTITY_WITH_FRACTION)) {
            exchangeQuantityWithFraction = retItmJsonObj.getDouble(EXCHANGE_QUANTITY_WITH_FRACTION);
           }
          // add to Map the return item id->values, include non-zero values only.
          if (returnQuantity > 0 || NumberUtils.compareTo(returnQuantityWithFraction, 0.0) == 1
              || exchangeQuantity > 0
              || NumberUtils.compareTo(exchangeQuantityWithFraction, 0.0) == 1) {
            // Only items with at least one quantity above zero are kept. Items left out keep their
            // current server values.
            ReturnItemLookup rtnItemLookup = new ReturnItemLookup();
            // The id and reason are read only for kept items. If either is missing, the whole
            // conversion fails and no server item is updated.
            rtnItemLookup.mId = retItmJsonObj.getString(ID);
            rtnItemLookup.mReturnQuantity = returnQuantity;
            rtnItemLookup.mReturnQuantityWithFraction = returnQuantityWithFraction;
            rtnItemLookup.mExchangeQuantity = exchangeQuantity;
            rtnItemLookup.mExchangeQuantityWithFraction = exchangeQuantityWithFraction;
            rtnItemLookup.mReason = retItmJsonObj.getString(REASON);
            // Items are keyed by id across all shipping groups, so a later entry with the same id
            // replaces an earlier one. The client's shipping group is not used for matching.
            lookupItemMap.put(rtnItemLookup.mId, rtnItemLookup);
          }

        }
      }

    } catch (JSONException e) {
      throw new TagConversionException(e.getMessage(), "jsonConversionIssue");
    }

    // The cart path is checked only after parsing, so malformed JSON is reported first even when
    // this attribute is also missing.
    String objShoppingCartPath = pAttributes.getProperty(SHOPPING_CART_PATH_ATT);
    if (objShoppingCartPath == null) {
      Object[] args = new Object[] { SHOPPING_CART_PATH_ATT };
      String msg =
          ResourceUtils.getMsgResource("missingAttribute", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new TagConversionException(msg, "shoppingCartAttributeNotFound");
    }

    // get the ReturnRequest
    ReturnRequest svrReturnRequest = null;

    // A path that resolves to null and a holder with no return request both end in
    // returnRequestNotFound.
    OrderHolder orderHolder = (OrderHolder) pRequest.resolveName(objShoppingCartPath);
    if (orderHolder != null) {
      svrReturnRequest = orderHolder.getReturnRequest();
    }
    if (svrReturnRequest == null) {
      Object[] args = new Object[] { objShoppingCartPath };
      String msg =
          ResourceUtils.getMsgResource("missingReturnRequest", MY_RESOURCE_NAME, sResourceBundle,
              args);
      throw new TagConversionException(msg, "returnRequestNotFound");
    }

    ArrayList<ReturnShippingGroup> shippingGroupListServer =
        svrReturnRequest.getShippingGroupList();
    // Server items are updated in place on the holder's own request, which is also the object
    // returned. Server items with no map entry are left unchanged.
    for (ReturnShippingGroup returnShippingGrp : shippingGroupListServer) {
      ArrayList<ReturnItem> returnItemListSvr = (ArrayList<ReturnItem>) returnShippingGrp.getItemList();
      for (ReturnItem retItem : returnItemListSvr) {
        // get the corresponding Map entry
        ReturnItemLookup rtnItemLookupUpdate = lookupItemMap.get(retItem.getId());
        if (rtnItemLookupUpdate != null) {
          retItem.setQuantityToReturn(rtnItemLookupUpdate.mReturnQuantity);
          retItem.setQuantityWithFractionToReturn(rtnItemLookupUpdate.mReturnQuantityWithFraction);
          retItem.setQuantityToExchange(rtnItemLookupUpdate.mExchangeQuantity);
          retItem.setQuantityWithFractionToExchange(rtnItemLookupUpdate.mExchangeQuantityWithFraction);
          retItem.setReturnReason(rtnItemLookupUpdate.mReason);
        }
      }
    }
    return svrReturnRequest;
  }

  /**
   * <p>
   * This converter does not support converting a return request object to string. It does not
   * expect to be called.
   * 
   * @param pRequest - the servlet's request
   * @param pValue - object to convert
   * @param pAttributes - properties list of attributes
   * @return It always returns null.
   * @exception TagConversionException - declared by the interface; never thrown here.
   */
  public String convertObjectToString(DynamoHttpServletRequest pRequest, Object pValue,
      Properties pAttributes) throws TagConversionException {
    // Only string-to-object conversion is supported in this converter.
    return null;
  }

  /**
   * 
   * Class to hold return item data used for look up.
   * 
   */
  protected class ReturnItemLookup {
    /**
     * Holds one client item's parsed values until the server item with the same id is found.
     */
    public String mId = null;

    public long mReturnQuantity = 0;

    public double mReturnQuantityWithFraction = 0;

    public String mReason = null;

    public String shippingGrpId = null;

    public long mExchangeQuantity = 0;

    public double mExchangeQuantityWithFraction = 0;
  }
}
