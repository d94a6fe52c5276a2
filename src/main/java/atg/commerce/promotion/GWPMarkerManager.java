package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemImpl;
import atg.commerce.order.Order;
import atg.commerce.order.OrderImpl;
import atg.commerce.pricing.FilteredCommerceItem;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.markers.MarkerException;
import atg.markers.MarkerUtils;
import atg.markers.RepositoryMarkerManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * <p>
 * Handles the management of order markers and item markers to support the
 * promotion capability of gifts with purchase.
 * </p>
 * 
 * <p>
 * An item marker is placed on an item when the quantity in the cart meets
 * a promotion threshold. The quantity on the item marker indicates how many
 * of the GWP items the shopping cart is eligible for or, in other words,
 * how many GWP items the cart can select.
 * </p>
 * 
 * <p>
 * This quantity is managed in the item marker by splitting it into several
 * fields. For example, a marker with a total quantity of three may have
 * one selected, one targeted and one automatic. The selected quantity is
 * the number of GWP items the shopping cart has manually selected and
 * has a matching item in the order. The targeted quantity is the number
 * of gifts the user has targeted and can be hidden in the order. The
 * automatic quantity is the number of GWP items that have been selected
 * automatically because they were the only item the shopping cart could
 * select at the moment.
 * </p>
 * 
 * <p>
 * For a fractional item, the semantics are the same but the automatic,
 * selected, and targeted quantities are expressed as floating point
 * numbers.
 * </p>
 * 
 * <p>
 * Note that the quantity field on the item marker is not a total quantity.
 * This value field in the item marker is set to whatever value was in the
 * property/promotion value pair when the GWP promotion became eligible
 * on the item. If that promotion/value pair on the item has changed
 * subsequently, the value in the quantity property is not retained.
 * </p>
 * 
 * <p>
 * An order marker is created when at least one item marker exists. The
 * quantity  on the order marker is the sum of the quantities on its
 * associated item markers. For a fractional item, the quantity value
 * on the marker is the sum of the quantities on its associated item
 * markers expressed as a floating point number.
 * </p>
 * 
 * <p>
 * Since the quantity on the order marker is the sum of the quantities on the
 * item markers, the order marker has quantity-like fields for the subtypes
 * of the total quantity (that is, automatic, selected and targeted). An
 * order manager can then query the GWP marker manager to find out how many
 * items in each of these categories exist per order marker.
 * </p>
 */
public class GWPMarkerManager extends GenericService {
  //-------------------------------------
  /** Class version string **/
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GWPMarkerManager.java#6 $$Change: 1199632 $";
  /** Default value of the key property on GWP markers **/
  private static final String GWP_MARKER_KEY_VALUE = "atg.gwp";

  //-------------------------------------
  /** Error resource messages for this class. */
  protected static final String MY_RESOURCE_NAME = "atg.commerce.promotion.PromotionResources";
  /** Cache of the resource bundle */
  protected static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, 
          LangLicense.getLicensedDefault());

  //-------------------------------------
  // ORDER MARKER PROPERTIES
  //-------------------------------------
  /** The order marker manager to use for creating and managing order markers */
  protected OrderMarkerManager mOrderMarkerManager = null;

  //-------------------------------------
  /** Access method for order marker manager. **/
  public OrderMarkerManager getOrderMarkerManager() {
    return mOrderMarkerManager;
  }

  //-------------------------------------
  /** Set access method for order marker manager. **/
  public void setOrderMarkerManager(OrderMarkerManager pOrderMarkerManager) {
    mOrderMarkerManager = pOrderMarkerManager;
  }

  //-------------------------------------
  /**
   * The property on the order repository item that identifies whether
   * this order has been decorated with any markers at all (default
   * property is "gwpMarkers").
   */
  protected String mOrderMarkerProperty = "gwpMarkers";

  /** Access method for property. **/
  public String getOrderMarkerProperty() {
    return mOrderMarkerProperty;
  }

  /** Set access method for property. **/
  public void setOrderMarkerProperty(String pOrderMarkerProperty) {
    mOrderMarkerProperty = pOrderMarkerProperty;
  }

  //-------------------------------------
  /**
   * Item descriptor name of a repository item that represents a GWP order marker
   * (default order descriptor name is "gwpOrderMarker").
   */
  protected String mOrderMarkerItemType = "gwpOrderMarker";

  /** Access method for item type. **/
  public String getOrderMarkerItemType() {
    return mOrderMarkerItemType;
  }

  /** Set access method for item type. **/
  public void setOrderMarkerItemType(String pOrderMarkerItemType) {
    mOrderMarkerItemType = pOrderMarkerItemType;
  }

  //-------------------------------------
  // ITEM MARKER PROPERTIES
  //-------------------------------------
  /**
   * The marker manager for item markers that stores the markers in the order.
   */
  protected RepositoryMarkerManager mItemMarkerManager = null;

  /** Access method for manager. **/
  public RepositoryMarkerManager getItemMarkerManager() {
    return mItemMarkerManager;
  }

  /** Set access method for manager. **/
  public void setItemMarkerManager(RepositoryMarkerManager pItemMarkerManager) {
    mItemMarkerManager = pItemMarkerManager;
  }

  //-------------------------------------
  /**
   * The property on the item repository item that identifies whether
   * this item has been decorated with any markers at all (default
   * property is "gwpMarkers").
   */
  protected String mItemMarkerProperty = "gwpMarkers";

  /** Access method for property. **/
  public String getItemMarkerProperty() {
    return mItemMarkerProperty;
  }

  /** Set access method for property. **/
  public void setItemMarkerProperty(String pItemMarkerProperty) {
    mItemMarkerProperty = pItemMarkerProperty;
  }

  //-------------------------------------
  // BASIC COMMON MARKER PROPERTIES
  //-------------------------------------
  /**
   * The property on both order repository items and item repository items that
   * flags whether GWP markers are in use on them (default <code>"gwp"</code>).
   */
  protected String mGwpProperty = "gwp";

  /** Access method for property. **/
  public String getGwpProperty() {
    return mGwpProperty;
  }

  /** Set access method for property. **/
  public void setGwpProperty(String pGwpProperty) {
    mGwpProperty = pGwpProperty;
  }

  //-------------------------------------
  /**
   * The property on the markers that is used to identify which
   * value of the marker is storing marker-specific data (default property is "key").
   */
  protected String mKeyProperty = "key";

  /** Access method for property. **/
  public String getKeyProperty() {
    return mKeyProperty;
  }

  /** Set access method for property. **/
  public void setKeyProperty(String pKeyProperty) {
    mKeyProperty = pKeyProperty;
  }

  //-------------------------------------
  /**
   * The value that is stored in the property specified by
   * <code>keyProperty</code> (default value is <code>"atg.gwp"</code>).
   */
  protected String mKeyPropertyValue = GWP_MARKER_KEY_VALUE;

  /** Access method for value. **/
  public String getKeyPropertyValue() {
    return mKeyPropertyValue;
  }

  /** Set access method for value. **/
  public void setKeyPropertyValue(String pKeyPropertyValue) {
    mKeyPropertyValue = pKeyPropertyValue;
  }

  //-------------------------------------
  /**
   * The property on the markers that is used to store the promotion
   * id in a marker (default property is "value").
   */
  protected String mPromotionIdProperty = "value";

  /** Access method for property. **/
  public String getPromotionIdProperty() {
    return mPromotionIdProperty;
  }

  /** Set access method for property. **/
  public void setPromotionIdProperty(String pPromotionIdProperty) {
    mPromotionIdProperty = pPromotionIdProperty;
  }

  //-------------------------------------
  /**
   * The property on the markers that is used to map the marker to the appropriate
   * gifted item in the GWP group (default property is "data"). Instead of
   * mapping to a repository item id, the marker maps to a hash code value.
   */
  protected String mGiftHashCodeProperty = "data";

  /** Access method for property. **/
  public String getGiftHashCodeProperty() {
    return mGiftHashCodeProperty;
  }

  /** Set access method for property. **/
  public void setGiftHashCodeProperty(String pGiftHashCodeProperty) {
    mGiftHashCodeProperty = pGiftHashCodeProperty;
  }

  //-------------------------------------
  /**
   * The property on the markers that is used to store the quantity
   * available to select for this item in the GWP group (default property
   * is "quantity"). This quantity is not a total quantity but represents
   * the value in the original promotion value field when this item
   * became eligible for the promotion associated with this gift.
   */
  protected String mQuantityProperty = "quantity";

  /** Access method for property. **/
  public String getQuantityProperty() {
    return mQuantityProperty;
  }

  /** Set access method for property. **/
  public void setQuantityProperty(String pQuantityProperty) {
    mQuantityProperty = pQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the markers that is used to store the double value quantity
   * available to select for this item in the GWP group (default property
   * is "quantityWithFraction"). This quantity is not a total quantity but
   * represents the value in the original promotion value field when this
   * item became eligible for the promotion associated with this gift.
   */
  protected String mQuantityWithFractionProperty = "quantityWithFraction";

  /** Access method for property. **/
  public String getQuantityWithFractionProperty() {
    return mQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setQuantityWithFractionProperty(String pQuantityWithFractionProperty) {
    mQuantityWithFractionProperty = pQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been selected per the targeting information
   * by a rule action (default property is "targetedQuantity"). This
   * quantity represents a portion of the total available quantity (that is,
   * the value of the quantity property) of gifted items for a particular
   * promotion. A portion of the total available quantity can be selected
   * by the targeting rule action.
   *
   * @see #getTargetedQuantity
   */
  protected String mTargetedQuantityProperty = "targetedQuantity";

  /** Access method for property. **/
  public String getTargetedQuantityProperty() {
    return mTargetedQuantityProperty;
  }

  /** Set access method for property. **/
  public void setTargetedQuantityProperty(String pTargetedQuantityProperty) {
    mTargetedQuantityProperty = pTargetedQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the floating point
   * quantity per GWP promotion of the item that has been selected per the
   * targeting information by a rule action (default property is
   * "targetedQuantityWithFraction"). This quantity represents a portion of the total
   * available quantity (that is, the value of the quantity property) of gifted
   * items for a particular promotion. A portion of the total available quantity
   * can be selected by the targeting rule action.
   *
   * @see #getTargetedQuantityWithFraction
   */
  protected String mTargetedQuantityWithFractionProperty = "targetedQuantityWithFraction";

  /** Access method for property. **/
  public String getTargetedQuantityWithFractionProperty() {
    return mTargetedQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setTargetedQuantityWithFractionProperty(String pTargetedQuantityWithFractionProperty) {
    mTargetedQuantityWithFractionProperty = pTargetedQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been selected automatically as a side effect
   * of some other action (default property is "automaticQuantity").
   * This quantity represents a portion of the total available quantity
   * (that is, the value of the quantity property) of gifted items for a
   * particular promotion. The only item that is available for selection
   * can also be automatically selected, as in some bundle cases. The
   * automatic selection cannot be removed by the customer.
   *
   * @see #getAutomaticQuantity
   */
  protected String mAutomaticQuantityProperty = "automaticQuantity";

  /** Access method for property. **/
  public String getAutomaticQuantityProperty() {
    return mAutomaticQuantityProperty;
  }

  /** Set access method for property. **/
  public void setAutomaticQuantityProperty(String pAutomaticQuantityProperty) {
    mAutomaticQuantityProperty = pAutomaticQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity with
   * fractional amounts of the item that has been selected automatically as a
   * side effect of some other action (default property is
   * "automaticQuantityWithFraction"). This quantity represents a portion of
   * the total available quantity (that is, the value of the quantity property)
   * of gifted items for a particular promotion. The only item that is available
   * for selection can also be automatically selected, as in some bundle cases.
   * The automatic selection cannot be removed by the customer.
   *
   * @see #getAutomaticQuantityWithFraction
   */
  protected String mAutomaticQuantityWithFractionProperty = "automaticQuantityWithFraction";

  /** Access method for property. **/
  public String getAutomaticQuantityWithFractionProperty() {
    return mAutomaticQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setAutomaticQuantityWithFractionProperty(String pAutomaticQuantityWithFractionProperty) {
    mAutomaticQuantityWithFractionProperty = pAutomaticQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been selected per the target found in the
   * GWP data (default property is "selectedQuantity"). This quantity
   * represents a portion of the total available quantity (that is,
   * the value of the quantity property) of gifted items for a particular
   * promotion. A portion of the total available quantity can be selected
   * by the consumer in the cart.
   *
   * @see #getSelectedQuantity
   */
  protected String mSelectedQuantityProperty = "selectedQuantity";

  /** Access method for property. **/
  public String getSelectedQuantityProperty() {
    return mSelectedQuantityProperty;
  }

  /** Set access method for property. **/
  public void setSelectedQuantityProperty(String pSelectedQuantityProperty) {
    mSelectedQuantityProperty = pSelectedQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been selected per the target found in the
   * GWP data (default property is "selectedQuantityWithFraction"). This quantity
   * represents a portion of the total available quantity (that is,
   * the value of the quantity property) of gifted items for a particular
   * promotion. A portion of the total available quantity can be selected
   * by the consumer in the cart.
   *
   * @see #getSelectedQuantityWithFraction
   */
  protected String mSelectedQuantityWithFractionProperty = "selectedQuantityWithFraction";

  /** Access method for property. **/
  public String getSelectedQuantityWithFractionProperty() {
    return mSelectedQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setSelectedQuantityWithFractionProperty(String pSelectedQuantityWithFractionProperty) {
    mSelectedQuantityWithFractionProperty = pSelectedQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been removed from the GWP data because it
   * could not be found in the order (default property is
   * "removedQuantity"). This quantity represents a portion of the
   * total available quantity (that is, the value of the quantity property)
   * of gifted items for a particular promotion. A portion of the
   * total available quantity can be chosen but not ordered.
   *
   * @see #getRemovedQuantity
   */
  protected String mRemovedQuantityProperty = "removedQuantity";

  /** Access method for property. **/
  public String getRemovedQuantityProperty() {
    return mRemovedQuantityProperty;
  }

  /** Set access method for property. **/
  public void setRemovedQuantityProperty(String pRemovedQuantityProperty) {
    mRemovedQuantityProperty = pRemovedQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been removed from the GWP data because it
   * could not be found in the order (default property is
   * "removedQuantityWithFraction"). This quantity represents a portion of the
   * total available quantity (that is, the value of the quantity property)
   * of gifted items for a particular promotion. A portion of the
   * total available quantity can be chosen but not ordered.
   *
   * @see #getRemovedQuantityWithFraction
   */
  protected String mRemovedQuantityWithFractionProperty = "removedQuantityWithFraction";

  /** Access method for property. **/
  public String getRemovedQuantityWithFractionProperty() {
    return mRemovedQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setRemovedQuantityWithFractionProperty(String pRemovedQuantityWithFractionProperty) {
    mRemovedQuantityWithFractionProperty = pRemovedQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been removed from the GWP data because it
   * could not be ordered by a real item (default property is
   * "failedQuantity"). This quantity represents a portion of the
   * total available quantity (that is, the value of the quantity property)
   * of gifted items for a particular promotion. A portion of the
   * total available quantity can be chosen but not ordered.
   *
   * @see #getFailedQuantity
   */
  protected String mFailedQuantityProperty = "failedQuantity";

  /** Access method for property. **/
  public String getFailedQuantityProperty() {
    return mFailedQuantityProperty;
  }

  /** Set access method for property. **/
  public void setFailedQuantityProperty(String pFailedQuantityProperty) {
    mFailedQuantityProperty = pFailedQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has been removed from the GWP data because it
   * could not be ordered by a real item (default property is
   * "failedQuantityWithFraction"). This quantity represents a portion of the
   * total available quantity (that is, the value of the quantity property)
   * of gifted items for a particular promotion. A portion of the
   * total available quantity can be chosen but not ordered.
   *
   * @see #getFailedQuantityWithFraction
   */
  protected String mFailedQuantityWithFractionProperty = "failedQuantityWithFraction";

  /** Access method for property. **/
  public String getFailedQuantityWithFractionProperty() {
    return mFailedQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setFailedQuantityWithFractionProperty(String pFailedQuantityWithFractionProperty) {
    mFailedQuantityWithFractionProperty = pFailedQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has not been selected yet (default property is
   * "remainingQuantity"). When one of the quantity buckets is filled in
   * in the various update methods, the remaining quantity field is
   * recalculated from the item quantity and the other buckets.
   */
  protected String mRemainingQuantityProperty = "remainingQuantity";

  /** Access method for property. **/
  public String getRemainingQuantityProperty() {
    return mRemainingQuantityProperty;
  }

  /** Set access method for property. **/
  public void setRemainingQuantityProperty(String pRemainingQuantityProperty) {
    mRemainingQuantityProperty = pRemainingQuantityProperty;
  }

  //-------------------------------------
  /**
   * The property on the item markers that is used to store the quantity
   * of the item that has not been selected yet (default property is
   * "remainingQuantityWithFraction"). When one of the quantity buckets is
   * filled in in the various update methods, the remaining quantity field is
   * recalculated from the item quantity and the other buckets.
   */
  protected String mRemainingQuantityWithFractionProperty = "remainingQuantityWithFraction";

  /** Access method for property. **/
  public String getRemainingQuantityWithFractionProperty() {
    return mRemainingQuantityWithFractionProperty;
  }

  /** Set access method for property. **/
  public void setRemainingQuantityWithFractionProperty(String pRemainingQuantityWithFractionProperty) {
    mRemainingQuantityWithFractionProperty = pRemainingQuantityWithFractionProperty;
  }

  //-------------------------------------
  /**
   * The name of the property on the order marker that stores whether this
   * gwp item can be auto-removed (default is <code>"autoRemove"</code>).
   */
  protected String mAutoRemoveProperty = "autoRemove";

  /** Access method for property. **/
  public String getAutoRemoveProperty() {
    return mAutoRemoveProperty;
  }

  /** Set access method for property. **/
  public void setAutoRemoveProperty(String pAutoRemoveProperty) {
    mAutoRemoveProperty = pAutoRemoveProperty;
  }

  /**
   * Checks if the given marker can be auto-removed.
   * 
   * @param pOrderMarker - the order marker to check
   * @return true if the marker can be auto-removed, false otherwise.
   */
  public boolean canAutoRemove(RepositoryItem pOrderMarker) {
    // A marker without the property counts as auto-removable.
    boolean autoRemove = true;
    Boolean autoRemoveO = (Boolean) pOrderMarker.getPropertyValue(getAutoRemoveProperty());
    if (autoRemoveO != null) {
      autoRemove = (autoRemoveO).booleanValue();
    }

    return autoRemove;
  }

  //-------------------------------------
  /**
   * The property on the order marker that stores what kind of gift this order
   * marker is tracking (default is "giftType").
   * @see #mGiftDetailProperty
   */
  protected String mGiftTypeProperty = "giftType";

  /** Access method for property. **/
  public String getGiftTypeProperty() {
    return mGiftTypeProperty;
  }

  /** Set access method for property. **/
  public void setGiftTypeProperty(String pGiftTypeProperty) {
    mGiftTypeProperty = pGiftTypeProperty;
  }

  //-------------------------------------
  /**
   * The property on the order marker that stores details about what kind
   * of gift this order marker is tracking based on the gift type stored
   * in giftTypeProperty (default is "giftDetail").
   * @see #mGiftTypeProperty
   */
  protected String mGiftDetailProperty = "giftDetail";

  /** Access method for property. **/
  public String getGiftDetailProperty() {
    return mGiftDetailProperty;
  }

  /** Set access method for property. **/
  public void setGiftDetailProperty(String pGiftDetailProperty) {
    mGiftDetailProperty = pGiftDetailProperty;
  }
  
  //-------------------------------------
  /**
   * Method used to find all of the item markers for the GWP data on a given
   * commerce item
   *
   * @param pItem        the item to find markers on, must be a CommerceItemImpl
   * @param pPromotionId the promotion id to find markers on, null will not filter by promotion
   * @param pGiftHashCode the hash code to match, -1 will not filter by hash code
   * @return an array of all matching item markers, null if non exist
   * @throws MarkerException if an error occurs
   */
  public RepositoryItem[] getItemMarkers(CommerceItem pItem, String pPromotionId, int pGiftHashCode) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered getItemMarkers()");
      logDebug("pItem=" + pItem);
      logDebug("pPromotionId=" + pPromotionId);
      logDebug("pGiftHashCode=" + pGiftHashCode);
    }

    // The item may be filtered.  We need to get the wrapped item
    // out of the filtered commerce item
    if (pItem != null && pItem instanceof FilteredCommerceItem) {
      // Markers live on the wrapped item's repository item, so a filtered item is unwrapped before
      // anything else.
      pItem = ((FilteredCommerceItem) pItem).getWrappedItem();
    }
    if (pItem == null || !(pItem instanceof CommerceItemImpl)) {
      if (isLoggingDebug()) {
        logDebug("pItem is null or not a commerceitemimpl so leaving with null.");
      }

      return null;
    }

    // The GWP flag gates the lookup: an item whose flag is false reports no markers, whatever its
    // marker property holds.
    if (!getGWPFlag(pItem)) {
      if (isLoggingDebug()) {
        logDebug("gwpFlag is false so leaving with null.");
      }

      return null;
    }

    RepositoryItem[] markers = null;
    String value = pPromotionId;
    String data = null;
    if (value == null) {
      // "!_anyvalue_!" is passed instead of a promotion id when none is given, so every promotion
      // id matches.
      value = "!_anyvalue_!";
    }

    if (pGiftHashCode != -1) {
      // The hash code is matched as its decimal string, the form in which markers store it. Any
      // other formatting would match nothing.
      data = "" + pGiftHashCode;
    } else {
      data = "!_anyvalue_!";
    }

    // The configured key value restricts matching to GWP markers among everything stored under the
    // item marker property.
    Collection markerColl = getItemMarkerManager().findMatchingMarkers(((CommerceItemImpl) pItem).getRepositoryItem(), getKeyPropertyValue(), value, data,
        getItemMarkerProperty(), null);
    // An empty result becomes null, never an empty array, and callers test for null.
    if (markerColl != null && markerColl.size() > 0) {
      markers = new RepositoryItem[markerColl.size()];
      markerColl.toArray(markers);
    }

    if (isLoggingDebug()) {
      if (markers != null) {
        logDebug("Leaving getItemMarkers() with: ");
        RepositoryItem tLoggedMarker = null;
        for (int tLoopCount = 0; tLoopCount < markers.length; tLoopCount++) {
          tLoggedMarker = markers[tLoopCount];
          logDebug(" " + markerToString(tLoggedMarker));
        }
      } else {
        logDebug("Leaving getItemMarkers() with null");
      }
    }

    return markers;
  }

  /**
   * Helper method to get a single marker.  Returns null if no marker is found.
   * Throws an exception if the promotion id or hash code is not set or if more than
   * one marker is returned for that promotion and hash code.
   *
   * @param pItem        the item to find markers on, must be a CommerceItemImpl
   * @param pPromotionId the promotion id to find markers on, cannot be null
   * @param pGiftHashCode the hash code of the marker, cannot be -1
   * @return the matching item marker, null if none exists
   * @throws MarkerException if an error occurs
   */
  public RepositoryItem getItemMarker(CommerceItem pItem, String pPromotionId, int pGiftHashCode) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered getItemMarker()");
      logDebug("pItem=" + pItem);
      logDebug("pPromotionId=" + pPromotionId);
      logDebug("pGiftHashCode=" + pGiftHashCode);
    }

    // An empty id is rejected as well as null. -1 is refused because it would match any hash code.
    if (StringUtils.isEmpty(pPromotionId)) {
      String msg = ResourceUtils.getMsgResource("noPromotionId", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (pGiftHashCode == -1) {
      String msg = ResourceUtils.getMsgResource("gwpErrorHashCodeNotSet", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    RepositoryItem marker = null;
    RepositoryItem[] markers = getItemMarkers(pItem, pPromotionId, pGiftHashCode);

    // getItemMarkers returns null for no match, a false GWP flag or an unsupported item, and all
    // of these give null here.
    if (markers != null) {
      // More than one marker for the same promotion id and hash code is an error, as it is for
      // order markers in getOrderMarker.
      if (markers.length != 1) {
        String msg = ResourceUtils.getMsgResource("gwpErrorTooManyItemMarkers", MY_RESOURCE_NAME, sResourceBundle);
        throw new MarkerException(msg);
      }

      marker = markers[0];
    }

    if (isLoggingDebug()) {
      logDebug("Leaving getItemMarker() with: " + markerToString(marker));
    }

    return marker;
  }

  //-------------------------------------
  /**
   * Method used to find all of the order markers for the GWP data on a given
   * order.
   *
   * @param pOrder       the order to get the markers from
   * @param pPromotionId the promotion id to find markers on, null will not filter by promotion
   * @param pGiftHashCode the hash code to match, -1 will not filter by hash code
   * @return an array of matching order markers
   */
  public RepositoryItem[] getOrderMarkers(Order pOrder, String pPromotionId, int pGiftHashCode) {
    if (isLoggingDebug()) {
      logDebug("Entered getOrderMarkers()");
      logDebug("pOrder: " + pOrder);
      logDebug("pPromotionId: " + pPromotionId);
      logDebug("pGiftHashCode: " + pGiftHashCode);
    }

    // A null order is logged and reported as null rather than thrown, unlike removeOrderMarkers
    // and mirrorOrderMarkers.
    if (pOrder == null) {
      String msg = ResourceUtils.getMsgResource("noOrder", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg);
      }

      return null;
    }

    // Returns null while the order's GWP flag is false, even if markers are stored on the order.
    if (!getGWPFlag(pOrder)) {
      if (isLoggingDebug()) {
        logDebug("GWP flag is null so leaving with null");
      }

      return null;
    }

    RepositoryItem[] markers = null;
    String value = pPromotionId;
    String data = null;
    if (value == null) {
      value = "!_anyvalue_!";
    }

    if (pGiftHashCode != -1) {
      data = "" + pGiftHashCode;
    } else {
      data = "!_anyvalue_!";
    }

    try {
      Collection markerColl = getOrderMarkerManager().findMatchingMarkers(pOrder, getKeyPropertyValue(), value, data, getOrderMarkerProperty(), null);

      if (markerColl != null && markerColl.size() > 0) {
        markers = new RepositoryItem[markerColl.size()];
        markerColl.toArray(markers);
      }
    } catch (MarkerException e) {
      // A lookup failure is logged and reported as null, the same result as having no markers.
      String msg = ResourceUtils.getMsgResource("gwpErrorGettingOrderMarkers", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg, e);
        if (pOrder != null) {
          logError(pOrder.toString());
        }
      }

      return null;
    }

    if (isLoggingDebug()) {
      if (markers != null) {
        logDebug("Leaving getOrderMarkers() with: ");
        RepositoryItem tLoggedMarker = null;
        for (int tLoopCount = 0; tLoopCount < markers.length; tLoopCount++) {
          tLoggedMarker = markers[tLoopCount];
          logDebug(" " + orderMarkerToString(tLoggedMarker));
        }
      } else {
        logDebug("Leaving getOrderMarkers() with null");
      }
    }

    return markers;
  }

  //-------------------------------------
  /**
   * Method to remove all of the GWP item markers for a given promotion id
   * and hash code.
   *
   * @param pPromotionId the promotionId belonging to the GWP markers being removed
   * @param pGiftHashCode the hash code belonging to the GWP markers being removed
   * @param pItem        the item to remove the GWP markers from
   * @return the number of markers removed
   * @throws MarkerException if an error occurs
   */
  public int removeItemMarkers(String pPromotionId, int pGiftHashCode, CommerceItem pItem) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered removeItemMarkers()");
      logDebug("pPromotionId:" + pPromotionId);
      logDebug("pGiftHashCode:" + pGiftHashCode);
      logDebug("pItem:" + pItem);
    }

    int numberOfMarkersRemoved = 0;
    // The item may be filtered.  We need to get the wrapped item
    // out of the filtered commerce item
    if (pItem != null && pItem instanceof FilteredCommerceItem) {
      pItem = ((FilteredCommerceItem) pItem).getWrappedItem();
    }
    // Unlike the lookups, removal does not check the item's GWP flag. A null or
    // non-CommerceItemImpl item returns 0.
    if (pItem != null && pItem instanceof CommerceItemImpl) {
      String value = pPromotionId;
      String data = null;
      if (value == null) {
        value = "!_anyvalue_!";
      }

      if (pGiftHashCode != -1) {
        data = "" + pGiftHashCode;
      } else {
        data = "!_anyvalue_!";
      }

      MutableRepositoryItem mutableItem = ((CommerceItemImpl) pItem).getRepositoryItem();
      RepositoryMarkerManager manager = getItemMarkerManager();

      try {
        numberOfMarkersRemoved = manager.removeMarkersFromItem(mutableItem, getKeyPropertyValue(), value, data, getItemMarkerProperty(), null);

        // update the item in the repository since this wasn't done
        // by the marker manager.
        updateItem(mutableItem);
      } catch (Exception e) {
        // Any exception, runtime ones included, is logged and replaced by a MarkerException that
        // holds only the message.
        String msg = ResourceUtils.getMsgResource("gwpErrorRemovingItemMarkers", MY_RESOURCE_NAME, sResourceBundle);
        if (isLoggingError()) {
          logError(msg, e);
          if (mutableItem != null) {
            logError(mutableItem.toString());
          }
        }

        throw new MarkerException(msg);
      }

      if (isLoggingDebug()) {
        logDebug("Leaving removeItemMarkers() with: " + numberOfMarkersRemoved);
      }

      return numberOfMarkersRemoved;
    }

    return 0;
  }

  /**
   * Remove all item markers represented by pItemMarkers from the specified commerce item.
   *
   * @param pItemMarkers
   * @param pItem
   * @return the number of markers removed
   * @throws MarkerException if an error occurs
   */
  public int removeItemMarkers(Collection<RepositoryItem> pItemMarkers, CommerceItem pItem) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered removeItemMarkers()");
      logDebug("pItemMarkers:" + pItemMarkers);
      logDebug("pItem:" + pItem);
    }

    int numberOfMarkersRemoved = 0;

    String promotionId = null;
    int giftHashCode = -1;

    if (pItemMarkers != null) {
      for (RepositoryItem marker : pItemMarkers) {
        // A marker without a hash code yields -1, which matches every hash code for that
        // promotion, and a null promotion id matches every promotion. A duplicate in the
        // collection adds 0 once its match is gone.
        promotionId = getPromotionId(marker);
        giftHashCode = getGiftHashCode(marker);
        numberOfMarkersRemoved += removeItemMarkers(promotionId, giftHashCode, pItem);
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving removeItemMarkers() with: " + numberOfMarkersRemoved);
    }

    return numberOfMarkersRemoved;
  }

  //-------------------------------------
  /**
   * Method to remove the GWP order markers belonging to a given promotion
   * and hash code.
   *
   * @param pPromotionId the promotion whose order markers are being removed
   * @param pGiftHashCode the hash code belonging to the GWP markers being removed
   * @param pOrder       the order to remove the markers from
   * @return the number of markers removed
   * @throws MarkerException if an error occurs
   */
  public int removeOrderMarkers(String pPromotionId, int pGiftHashCode, Order pOrder) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered removeOrderMarkers()");
      logDebug("pPromotionId:" + pPromotionId);
      logDebug("pGiftHashCode:" + pGiftHashCode);
      logDebug("pOrder:" + pOrder);
    }

    int numberOfMarkersRemoved = 0;

    // A null order is an error here rather than a null result.
    if (pOrder == null) {
      String msg = ResourceUtils.getMsgResource("noOrder", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    String value = pPromotionId;
    String data = null;
    if (value == null) {
      value = "!_anyvalue_!";
    }

    if (pGiftHashCode != -1) {
      data = "" + pGiftHashCode;
    } else {
      data = "!_anyvalue_!";
    }

    OrderMarkerManager manager = getOrderMarkerManager();
    try {
      // A null id and -1 hash remove every GWP order marker on the order; mirrorOrderMarkers
      // relies on this.
      numberOfMarkersRemoved = manager.removeMarkersFromOrder(pOrder, getKeyPropertyValue(), value, data, getOrderMarkerProperty(), null);
    } catch (MarkerException e) {
      String msg = ResourceUtils.getMsgResource("gwpErrorRemovingOrderMarkers", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg, e);
        if (pOrder != null) {
          logError(pOrder.toString());
        }
      }

      throw new MarkerException(msg);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving removeOrderMarkers() with: " + numberOfMarkersRemoved);
    }

    return numberOfMarkersRemoved;
  }

  //-------------------------------------
  /**
   * Method used to find an existing marker matching the criteria or add one
   * if one does not exist.
   *
   * @param pItem        the commerce item to add the marker to, must be
   * a CommerceItemImpl
   * @param pPromotionId the promotion id
   * @param pGiftHashCode the hash code for the gift item
   * @return a repository item representing the marker
   * @throws MarkerException if an error occurs
   */
  public RepositoryItem getOrAddItemMarker(CommerceItem pItem, String pPromotionId, int pGiftHashCode) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered getOrAddItemMarker()");
      logDebug("pItem: " + pItem);
      logDebug("pPromotionId: " + pPromotionId);
      logDebug("pGiftHashCode: " + pGiftHashCode);
    }

    RepositoryItem marker = null;

    // The item may be filtered.  We need to get the wrapped item
    // out of the filtered commerce item
    if (pItem != null && pItem instanceof FilteredCommerceItem) {
      pItem = ((FilteredCommerceItem) pItem).getWrappedItem();
    }
    if (pItem == null || !(pItem instanceof CommerceItemImpl)) {
      if (isLoggingDebug()) {
        logDebug("pItem is null or is not a CommerceItemImpl so leaving");
      }

      return marker;
    }

    // Only null is rejected here, while getItemMarker also rejects an empty id.
    if (pPromotionId == null) {
      String msg = ResourceUtils.getMsgResource("noPromotionId", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    // -1 is the no-filter value in every lookup, so a marker stored with it would match any hash
    // code query.
    if (pGiftHashCode == -1) {
      String msg = ResourceUtils.getMsgResource("gwpErrorHashCodeNotSet", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    RepositoryItem[] markers = getItemMarkers(pItem, pPromotionId, pGiftHashCode);
    // A single existing match is returned without any write.
    if ((markers != null) && (markers.length == 1)) {
      if (isLoggingDebug()) {
        logDebug("Leaving getOrAddItemMarker() with: " + markerToString(markers[0]));
      }

      return markers[0];
    } else {
      // add new marker
      MutableRepositoryItem mutableItem = getMutableItem(pItem);
      RepositoryMarkerManager manager = getItemMarkerManager();
      try {
        // The hash code is stored as its decimal string, which is what getGiftHashCode parses and
        // the lookups compare against.
        marker = manager.addMarkerToItem(mutableItem, getKeyPropertyValue(), pPromotionId, "" + pGiftHashCode);

        // update the item in the repository since this wasn't done
        // by the marker manager.
        updateItem(mutableItem);

        // getItemMarkers returns null while the item's GWP flag is false, so without this the new
        // marker could not be found again. setGWPFlag writes the item a second time.
        setGWPFlag(pItem, true);
      } catch (Exception e) {
        // Any failure, runtime exceptions included, is logged and rethrown as a MarkerException
        // that carries only the message.
        String msg = ResourceUtils.getMsgResource("gwpErrorAddingItemMarker", MY_RESOURCE_NAME, sResourceBundle);
        if (isLoggingError()) {
          logError(msg, e);
          if (mutableItem != null) {
            logError(mutableItem.toString());
          }
        }

        throw new MarkerException(msg);
      }

      if (isLoggingDebug()) {
        logDebug("Leaving getOrAddItemMarker() with new marker: " + markerToString(marker));
      }

      return marker;
    }
  }

  /**
   * Internal helper used to get an MutableRepositoryItem from a
   * CommerceItem.  It takes into account that the item may be
   * a FilteredCommerceItem.
   * 
   * @param pItem the item from which to get the mutable item
   * @return  MutableRepositoryItem representing the commerce item
   */
  protected MutableRepositoryItem getMutableItem(CommerceItem pItem)
      throws MarkerException {
    if (pItem == null) {
      String msg = ResourceUtils.getMsgResource("noItem",
          MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    } else {
      // The item may be filtered.  We need to get the wrapped item
      // out of the filtered commerce item
      if (pItem instanceof FilteredCommerceItem) {
        pItem = ((FilteredCommerceItem) pItem).getWrappedItem();
      }

      // Only CommerceItemImpl exposes the repository item that holds the markers.
      if (!(pItem instanceof CommerceItemImpl)) {
        String msg = ResourceUtils.getMsgResource("errorNotCommerceItemImpl",
            MY_RESOURCE_NAME, sResourceBundle);
        throw new MarkerException(msg);
      }
    }

    return ((CommerceItemImpl) pItem).getRepositoryItem(); 
  }

  /**
   * Internal helper used to get an MutableRepositoryItem from an
   * Order.
   * 
   * @param pOrder the order from which to get the mutable item
   * @return  MutableRepositoryItem representing the order
   */
  protected MutableRepositoryItem getMutableOrder(Order pOrder)
      throws MarkerException {
    if (pOrder == null) {
      String msg = ResourceUtils.getMsgResource("noOrder",
          MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    } else {
      if (!(pOrder instanceof OrderImpl)) {
        String msg = ResourceUtils.getMsgResource("errorNotOrderImpl",
            MY_RESOURCE_NAME, sResourceBundle);
        throw new MarkerException(msg);
      }
    }

    return ((OrderImpl) pOrder).getRepositoryItem();
  }

  /**
   * Internal helper used to get an MutableRepositoryItem from a
   * commerce marker.
   * 
   * @param pMarker the marker from which to get the mutable item
   * @return  MutableRepositoryItem representing the marker
   *
   * @throws MarkerException
   */
  public MutableRepositoryItem getMutableMarker(RepositoryItem pMarker)
      throws MarkerException {
    MutableRepositoryItem mutableMarker = null;

    try {
      mutableMarker = MarkerUtils.getMutableRepositoryItem(pMarker);
    } catch (RepositoryException e) {
      String msg = ResourceUtils.getMsgResource("gwpErrorGettingMutableMarker",
          MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg, e);
        if (pMarker != null) {
          logError(pMarker.toString());
        }
      }

      throw new MarkerException(msg);
    }

    return mutableMarker;
  }

  //-------------------------------------
  /**
   * Method to add a gift order marker, which is utterly useless without an
   * associated item marker, to an order.
   *
   * @param pOrder                    the order to add the marker to
   * @param pPromotionId              the id of the promotion that caused the range to occur
   * @param pGiftHashCode             the hash code for the gift item
   * @param pQuantity                 the initial order marker quantity
   * @param pAutoRemove                   whether or not to remove this order marker when empty
   * @param pGiftType                 the type of the gift
   * @param pGiftDetail               the details for any gift with a type that is not "specific"
   * @param pTargetedQuantity         the initial targeted quantity
   *
   * @return  a repository item  representing the newly created order marker
   * @throws MarkerException if an error occurs creating the marker
   */
  public RepositoryItem addOrderMarker(Order pOrder, String pPromotionId, int pGiftHashCode, long pQuantity, boolean pAutoRemove, String pGiftType, String pGiftDetail,
      long pTargetedQuantity) throws MarkerException {
    
    // Use the other addOrderMarker method to add this marker by setting the 
    // fractional quantity to zero.

    return addOrderMarker(pOrder, pPromotionId, pGiftHashCode, pQuantity, 0.0, pAutoRemove, pGiftType, pGiftDetail, pTargetedQuantity, 0.0);

  }

  //-------------------------------------
  /**
   * Method to add a gift order marker, which is utterly useless without an
   * associated item marker, to an order.
   *
   * @param pOrder                    the order to add the marker to
   * @param pPromotionId              the id of the promotion that caused the range to occur
   * @param pGiftHashCode             the hash code for the gift item
   * @param pQuantity                 the initial order marker quantity
   * @param pQuantityWithFraction     the initial order marker quantity as a floating point number
   * @param pAutoRemove                   whether or not to remove this order marker when empty
   * @param pGiftType                 the type of the gift
   * @param pGiftDetail               the details for any gift with a type that is not "specific"
   * @param pTargetedQuantity         the initial targeted quantity
   * @param pTargetedQuantityWithFraction  the initial targeted quantity as a floating point number
   *
   * @return  a repository item  representing the newly created order marker
   * @throws MarkerException if an error occurs creating the marker
   */
  
  public RepositoryItem addOrderMarker(Order pOrder, String pPromotionId, int pGiftHashCode, long pQuantity, double pQuantityWithFraction, boolean pAutoRemove, String pGiftType, String pGiftDetail,
      long pTargetedQuantity, double pTargetedQuantityWithFraction) throws MarkerException {
    
    if (isLoggingDebug()) {
      logDebug("Entered addOrderMarker()");
      logDebug("pOrder:" + pOrder);
      logDebug("pPromotionId:" + pPromotionId);
      logDebug("pGiftHashCode:" + pGiftHashCode);
      logDebug("pQuantity:" + pQuantity);
      logDebug("pQuantityWithFraction:" + pQuantityWithFraction);
      logDebug("pAutoRemove:" + pAutoRemove);
      logDebug("pGiftType:" + pGiftType);
      logDebug("pGiftDetail:" + pGiftDetail);
      logDebug("pTargetedQuantity:" + pTargetedQuantity);
      logDebug("pTargetedQuantityWithFraction:" + pTargetedQuantityWithFraction);
    }

    RepositoryItem marker = null;
    if (pOrder == null) {
      String msg = ResourceUtils.getMsgResource("noOrder", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (pPromotionId == null) {
      String msg = ResourceUtils.getMsgResource("noPromotionId", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (pGiftHashCode == -1) {
      String msg = ResourceUtils.getMsgResource("gwpErrorHashCodeNotSet", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (pGiftType == null) {
      String msg = ResourceUtils.getMsgResource("gwpErrorNoGiftType", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (pGiftDetail == null) {
      String msg = ResourceUtils.getMsgResource("gwpErrorNoGiftDetail", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    // Values must be boxed as Long, Double and Boolean, because the getters cast these properties
    // to exactly those types. The automatic, selected and removed buckets start at zero; quantity
    // and targeted come from the arguments.
    Map extendedProperties = new HashMap();
    extendedProperties.put(getAutoRemoveProperty(), pAutoRemove);
    extendedProperties.put(getQuantityProperty(), pQuantity);
    extendedProperties.put(getQuantityWithFractionProperty(), pQuantityWithFraction);
    extendedProperties.put(getGiftTypeProperty(), pGiftType);
    extendedProperties.put(getGiftDetailProperty(), pGiftDetail);
    extendedProperties.put(getAutomaticQuantityProperty(), 0L);
    extendedProperties.put(getAutomaticQuantityWithFractionProperty(), 0.0);
    extendedProperties.put(getSelectedQuantityProperty(), 0L);
    extendedProperties.put(getSelectedQuantityWithFractionProperty(), 0.0);
    extendedProperties.put(getRemovedQuantityProperty(), 0L);
    extendedProperties.put(getRemovedQuantityWithFractionProperty(), 0.0);
    extendedProperties.put(getTargetedQuantityProperty(), pTargetedQuantity);
    extendedProperties.put(getTargetedQuantityWithFractionProperty(), pTargetedQuantityWithFraction);

    try {
      // ALLOW_DUPLICATES lets a second marker with the same promotion id and hash code be added,
      // after which getOrderMarker raises an error for that pair. Callers must add each pair once.
      // The order's GWP flag is set afterwards because getOrderMarkers returns nothing without it.
      marker = getOrderMarkerManager().addMarkerToOrder(pOrder, getKeyPropertyValue(), pPromotionId, "" + pGiftHashCode, getOrderMarkerItemType(), getOrderMarkerProperty(),
          extendedProperties, "ALLOW_DUPLICATES");

      // set a flag on the order to say that GWP markers are in use on the order
      setGWPFlag(pOrder, true);
    } catch (Exception e) {
      // Any failure, including a runtime one, is logged with the order and rethrown with only the
      // message.
      String msg = ResourceUtils.getMsgResource("gwpErrorAddingOrderMarker", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg, e);
        if (pOrder != null) {
          logError(pOrder.toString());
        }
      }

      throw new MarkerException(msg);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving addOrderMarker() with: " + marker);
    }
    return marker;
  }

  //-------------------------------------
  /**
   * Set item marker to have a particular targeted quantity
   *
   * @param pKey                 the hash key identifying the item marker
   * @param pItem                the item to update
   * @param pTargetedQuantity    the targeted quantity that the item should have
   * @param pExtraParameters     an extra map of parameters passed in by the caller
   *
   *
   * @throws MarkerException if an error occurs
   */
  
  public void updateTargetedItemMarkers(GWPMultiHashKey pKey, CommerceItem pItem, long pTargetedQuantity, Map pExtraParameters) throws MarkerException {
    
    updateTargetedItemMarkers(pKey, pItem, pTargetedQuantity, 0.0, pExtraParameters);

  }

  //-------------------------------------
  /**
   * Set item marker to have a particular targeted quantity
   *
   * @param pKey                 the hash key identifying the item marker
   * @param pItem                the item to update
   * @param pTargetedQuantity    the targeted quantity that the item should have
   * @param pTargetedQuantityWithFraction the targeted quantity with fraction
   *                             that the item should have
   * @param pExtraParameters     an extra map of parameters passed in by the caller
   *
   *
   * @throws MarkerException if an error occurs
   */
  public void updateTargetedItemMarkers(GWPMultiHashKey pKey, CommerceItem pItem, long pTargetedQuantity, double pTargetedQuantityWithFraction, Map pExtraParameters) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered updateTargetedItemMarkers()");
      logDebug("pKey:" + pKey);
      logDebug("pItem:" + pItem);
      logDebug("pTargetedQuantity:" + pTargetedQuantity);
      logDebug("pTargetedQuantityWithFraction:" + pTargetedQuantityWithFraction);
      logDebug("pExtraParameters:" + pExtraParameters);
    }

    // check if key and item is set and throw exception
    if (pKey == null) {
      String msg = ResourceUtils.getMsgResource("gwpErrorNoHashKey", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (pItem == null) {
      String msg =
        ResourceUtils.getMsgResource("noItem", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    // get item markers and make sure there is only one
    String promotionId = pKey.getPromotionId();
    int giftHashCode = pKey.getGiftHashCode();
    RepositoryItem[] itemMarkers = getItemMarkers(pItem, promotionId, giftHashCode);
    RepositoryItem itemMarker = null;
    MutableRepositoryItem mutableMarker = null;

    // getItemMarkers returns null rather than an empty array, so a non-null result has at least
    // one element and index 0 exists.
    if (itemMarkers != null) {
      if (itemMarkers.length > 1) {
        String msg = ResourceUtils.getMsgResource("gwpErrorTooManyItemMarkers", MY_RESOURCE_NAME, sResourceBundle);
        throw new MarkerException(msg);
      }
      itemMarker = itemMarkers[0];
    }

    // If there is no marker and there are now no targeted, automatic or selected
    // quantities then there is nothing to do.
    if (pItem.isFractional()) {
      // A non-positive target on a marker with no automatic or selected quantity removes the
      // marker outright. Remaining quantity alone does not keep it.
      if (pTargetedQuantityWithFraction <= 0.0 && itemMarker != null) {
        // There is no targeted quantity, so see if there is anything else.
        // If all there is is the remaining quantity then remove the marker.
        
        double automaticQuantityWithFraction = 
          ((Double)itemMarker.getPropertyValue(getAutomaticQuantityWithFractionProperty())).doubleValue();
        if (automaticQuantityWithFraction <= 0.0) {
          double selectedQuantityWithFraction = 
            ((Double)itemMarker.getPropertyValue(getSelectedQuantityWithFractionProperty())).doubleValue();
          if (selectedQuantityWithFraction <= 0.0) {
            removeItemMarkers(promotionId, giftHashCode, pItem);
          
            // there are no quantity buckets with anything in them so 
            // remove the marker and leave.
            return;
          }
        }
      }

      // A positive target with no marker creates one. A non-positive target with no marker leaves
      // the item as it is.
      if (pTargetedQuantityWithFraction > 0.0 && itemMarker == null) {
        itemMarker = getOrAddItemMarker(pItem, promotionId, giftHashCode);
      }

      // now apply the targeted quantity
      if (itemMarker != null) {
        // Only the item marker's targeted bucket is set. The order marker and the remaining
        // quantity are not changed here; callers balance them through other methods.
        mutableMarker = getMutableMarker(itemMarker);

        // set targeted quantity
        mutableMarker.setPropertyValue(getTargetedQuantityWithFractionProperty(), Double.valueOf(pTargetedQuantityWithFraction));
  
        updateItem(mutableMarker);
      }
    
    } else {
      // Same rules as the fractional branch, using the whole-number buckets.
      if (pTargetedQuantity <= 0 && itemMarker != null) {
        // There is no targeted quantity, so see if there is anything else.
        // If all there is is the remaining quantity then remove the marker.
 
        long automaticQuantity = ((Long)itemMarker.getPropertyValue(getAutomaticQuantityProperty())).longValue();
        if (automaticQuantity <= 0) {
          long selectedQuantity = ((Long)itemMarker.getPropertyValue(getSelectedQuantityProperty())).longValue();
          if (selectedQuantity <= 0) {
            removeItemMarkers(promotionId, giftHashCode, pItem);
        
            // there are no quantity buckets with anything in them so 
            // remove the marker and leave.
            return;
          }
        }
      }
      if (pTargetedQuantity > 0 && itemMarker == null) {
        itemMarker = getOrAddItemMarker(pItem, promotionId, giftHashCode);
      }

      // now apply the targeted quantity
      if (itemMarker != null) {
        mutableMarker = getMutableMarker(itemMarker);

        // set targeted quantity
        mutableMarker.setPropertyValue(getTargetedQuantityProperty(), Long.valueOf(pTargetedQuantity));

        updateItem(mutableMarker);
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving updateTargetedItemMarkers()");
    }
  }

  /**
   * Helper method used to return an key that uniquely identifies
   * & locates a particular gift marker based the promo and hash values.
   *
   * @param pMarker  the marker that represents the gift
   * @return  a key representing the marker
   * @throws MarkerException
   */
  public GWPMultiHashKey generateMultiHashKey(RepositoryItem pMarker) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered generateMultiHashKey()");
      logDebug("pMarker:" + pMarker);
    }

    if (pMarker == null) {
      String msg = ResourceUtils.getMsgResource("gwpErrorNoMarker", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    String promotionId = getPromotionId(pMarker);
    if (promotionId == null) {
      String msg = ResourceUtils.getMsgResource("noPromotionId", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    int giftHashCode = -1;
    // Any exception from parsing the stored hash code becomes a MarkerException. A missing hash
    // code still produces a key, with -1.
    try {
      giftHashCode = getGiftHashCode(pMarker);
    } catch(Exception nfe) {
      throw new MarkerException(nfe);
    }

    GWPMultiHashKey key = new GWPMultiHashKey(promotionId, giftHashCode);

    if (isLoggingDebug()) {
      logDebug("Leaving generateMultiHashKey() with: " + key);
    }

    return key;
  }


  //-------------------------------------
  /**
   * Convenience method to encapsulate logic that needs to be performed
   * when an item is deleted from an order.
   *
   * @param pOrder      the order that the item has been deleted from
   * @param pItem       the item that has been deleted
   *
   * @throws MarkerException
   */
  public void deleteItem(Order pOrder, CommerceItem pItem)
    throws MarkerException {

    if (isLoggingDebug()) {
      logDebug("Entered deleteItem()");
      logDebug("pOrder:" + pOrder);
      logDebug("pItem:" + pItem);
    }

    // Find any item markers on the order.
    RepositoryItem orderMarker = null;
    // A null id and -1 fetch every GWP item marker on the item. A null item, an unsupported item
    // or an item without the GWP flag yields null, and the method does nothing.
    RepositoryItem[] itemMarkers = getItemMarkers(pItem, null, -1);
    double automaticQuantityWithFractionDelta = 0.0;
    double selectedQuantityWithFractionDelta = 0.0;
    double targetedQuantityWithFractionDelta = 0.0;
    double removedQuantityWithFractionDelta = 0.0;

    long automaticQuantityDelta = 0L;
    long selectedQuantityDelta = 0L;
    long targetedQuantityDelta = 0L;
    long removedQuantityDelta = 0L;

    if (itemMarkers != null) {
      // We'll subtract the quantities of all matching item markers
      // If we have more than one item marker, all quantities will be subtracted
      // from the total quantities of the order marker.
      for (RepositoryItem itemMarker : itemMarkers) {
        // check that the order marker exists
        orderMarker = getOrderMarker(pOrder, itemMarker);
        // Item markers whose order marker cannot be found are skipped. Only the order marker is
        // adjusted here; the item markers themselves stay on the item.
        if (orderMarker != null) {
          // Subtract all the quantities on the item marker
          // from the total quantities of the order marker.
          if (pItem.isFractional()) {
            // Use the fractional quantities.

            automaticQuantityWithFractionDelta = -getAutomaticQuantityWithFraction(itemMarker);
            selectedQuantityWithFractionDelta = -getSelectedQuantityWithFraction(itemMarker);
            targetedQuantityWithFractionDelta = -getTargetedQuantityWithFraction(itemMarker);
            // The removed delta is the negated sum of the other deltas, so it is zero or above.
            // updateOrderMarkerQuantities adds a positive removed delta to the order marker's
            // removed quantity.
            removedQuantityWithFractionDelta =
              -NumberUtils.add(
                  automaticQuantityWithFractionDelta,
                  selectedQuantityWithFractionDelta,
                  targetedQuantityWithFractionDelta
                ).doubleValue();

          } else {
            // Use the non-fractional quantities.

            automaticQuantityDelta = -getAutomaticQuantity(itemMarker);
            selectedQuantityDelta = -getSelectedQuantity(itemMarker);
            targetedQuantityDelta = -getTargetedQuantity(itemMarker);
            removedQuantityDelta = -(automaticQuantityDelta + selectedQuantityDelta + targetedQuantityDelta);
            
          }

          // Each item marker's deltas replace the previous one's. The deltas of the unused kind
          // stay at zero throughout because every marker belongs to the same pItem.
          updateOrderMarkerQuantities(
              orderMarker,
              automaticQuantityDelta,
              automaticQuantityWithFractionDelta,
              selectedQuantityDelta,
              selectedQuantityWithFractionDelta,
              targetedQuantityDelta,
              targetedQuantityWithFractionDelta,
              removedQuantityDelta,
              removedQuantityWithFractionDelta
          );

        }
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving deleteItem()");
    }
  }

  //-------------------------------------
  /**
   * Helper method to decrease the quantity of a particular item marker. This is useful
   * when an item in the order with a targeted quantity is going to be removed and this
   * method needs to be called to decrement the quantity.
   *
   * @param pOrder                   the order to which the item/marker belong
   * @param pItem                    the commerce item on which the marker is placed
   * @param pItemMarker              the marker to remove from
   * @param pMarkerQuantityToRemove  the number of quantities that should be removed
   *                                 from the marker quantities. Pass in -1 to
   *                                 remove all of the quantities.
   * @param pIncludeTargeted         a flag to include targeted quantities
   * @return the amount removed, will be less than or equal to pMarkerQuantityToRemove
   * if there were not enough quantities on the marker buckets to completely
   * remove that quantity.
   * @throws MarkerException if an error occurs
   */
  public long decreaseItemMarkerQuantity(Order pOrder, CommerceItem pItem, RepositoryItem pItemMarker, long pMarkerQuantityToRemove, boolean pIncludeTargeted)
      throws MarkerException {
    // This overload passes 0.0 as the fractional amount, so for a fractional item it removes
    // nothing and returns 0. The double result is truncated to a long.
    double decreasedQuantity = decreaseItemMarkerQuantity(pOrder, pItem, pItemMarker, pMarkerQuantityToRemove, 0.0, pIncludeTargeted);
    return (long) decreasedQuantity;
  }

  //-------------------------------------
  /**
   * Helper method to decrease the quantity of a particular item marker. This is useful
   * when an item in the order with a targeted quantity is going to be removed and this
   * method needs to be called to decrement the quantity.
   *
   * @param pOrder
   * @param pItem                    the commerce item on which the marker is placed
   * @param pItemMarker              the marker to remove from
   * @param pMarkerQuantityToRemove  the number of non-fractional quantities that should be 
   *                                 removed from the marker. Pass in -1 to
   *                                 remove all of the quantities.
   * @param pMarkerQuantityWithFractionToRemove the number of quantities that should be removed
   *                                 from the marker quantity buckets. Pass in -1 to
   *                                 remove all of the quantities.
   * @param pIncludeTargeted         a flag to include targeted quantities
   *
   * @return the amount removed, will be less than or equal to
   * pMarkerQuantityToRemove if there were not enough quantities on the marker
   * buckets to completely remove that quantity. For fractional items, the amount
   * removed is returned, expressed as a floating point quantity; for non-fractional
   * items the amount removed is returned, expressed as a quantized quantity.
   *
   * @throws MarkerException if an error occurs
   */
  public double decreaseItemMarkerQuantity(Order pOrder, CommerceItem pItem, RepositoryItem pItemMarker, long pMarkerQuantityToRemove, double pMarkerQuantityWithFractionToRemove, boolean pIncludeTargeted)
    throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered decreaseItemMarkerQuantity()");
      logDebug("pOrder:" + pOrder);
      logDebug("pItem:" + pItem);
      logDebug("pItemMarker:" + markerToString(pItemMarker));
      logDebug("pMarkerQuantityToRemove:" + pMarkerQuantityToRemove);
      logDebug("pMarkerQuantityWithFractionToRemove:" + pMarkerQuantityWithFractionToRemove);
      logDebug("pIncludeTargeted");
    }

    if (pItem.isFractional()) {
      // Any negative amount means everything: automatic plus selected, plus targeted when
      // pIncludeTargeted is set. With automatic 1.5, selected 0.5 and targeted 2.0 that is 2.0, or
      // 4.0 when targeted is included.
      if (pMarkerQuantityWithFractionToRemove < 0.0) {
        pMarkerQuantityWithFractionToRemove = getAutomaticQuantityWithFraction(pItemMarker);
        pMarkerQuantityWithFractionToRemove = 
          NumberUtils.add(
              pMarkerQuantityWithFractionToRemove, 
              getSelectedQuantityWithFraction(pItemMarker)).doubleValue();
        if (pIncludeTargeted) {
          pMarkerQuantityWithFractionToRemove =
            NumberUtils.add(
                pMarkerQuantityWithFractionToRemove,
                getTargetedQuantityWithFraction(pItemMarker)
              ).doubleValue();
        }
      }

    } else {
      // Same rule for whole-number items. Automatic 1, selected 2 and targeted 3 give 3, or 6 when
      // targeted is included.
      if (pMarkerQuantityToRemove < 0L) {
        pMarkerQuantityToRemove = getAutomaticQuantity(pItemMarker);
        pMarkerQuantityToRemove += getSelectedQuantity(pItemMarker);
        if (pIncludeTargeted) {
          pMarkerQuantityToRemove += getTargetedQuantity(pItemMarker);
        }
      }
    }

    long automaticQuantity = 0L;
    long automaticQuantityRemoved = 0L;
    long selectedQuantity = 0L;
    long selectedQuantityRemoved = 0L;
    long targetedQuantity = 0L;
    long targetedQuantityRemoved = 0L;
    double automaticQuantityWithFraction = 0.0;
    double automaticQuantityWithFractionRemoved = 0.0;
    double selectedQuantityWithFraction = 0.0;
    double selectedQuantityWithFractionRemoved = 0.0;
    double targetedQuantityWithFraction = 0.0;
    double targetedQuantityWithFractionRemoved = 0.0;

    if (pItem.isFractional()) {

      // Buckets are drained in order: automatic, then selected, then targeted. With automatic 1,
      // selected 2, targeted 3 and 4 to remove, automatic and selected are emptied and 1 comes
      // from targeted, returning 4. Without targeted the result is 3, less than asked.
      if (pMarkerQuantityWithFractionToRemove > 0.0) {
        // Decrease the automatic quantity first, then the selected quantity
        // and finally, if desired, the targeted quantity.
  
        automaticQuantityWithFraction = getAutomaticQuantityWithFraction(pItemMarker);
        // A bucket strictly smaller than what is left is emptied and the rest carried on.
        // Otherwise only the remainder comes out of it, and nothing is left for the later buckets.
        if (automaticQuantityWithFraction > 0.0) {
          // enough to satisfy quantity to remove?
          if (NumberUtils.compareTo(
                  automaticQuantityWithFraction, 
                  pMarkerQuantityWithFractionToRemove
                ) == -1) {
            // remove all the quantities and update the remaining
            // quantity to be removed 
            automaticQuantityWithFractionRemoved =
              NumberUtils.add(
                  automaticQuantityWithFractionRemoved, 
                  automaticQuantityWithFraction
                ).doubleValue();

            pMarkerQuantityWithFractionToRemove =
              NumberUtils.subtract(
                  pMarkerQuantityWithFractionToRemove, 
                  automaticQuantityWithFraction
                ).doubleValue();

            automaticQuantityWithFraction = 0.0;
          } else {
            // remove just enough of the automatic quantities to match
            // the quantity to be removed.
            automaticQuantityWithFraction =
              NumberUtils.subtract(
                  automaticQuantityWithFraction, 
                  pMarkerQuantityWithFractionToRemove
                ).doubleValue();

            automaticQuantityWithFractionRemoved =
              NumberUtils.add(
                  automaticQuantityWithFractionRemoved, 
                  pMarkerQuantityWithFractionToRemove
                ).doubleValue();

            pMarkerQuantityWithFractionToRemove = 0.0;
          }
        }
  
        selectedQuantityWithFraction = getSelectedQuantityWithFraction(pItemMarker);
        if (pMarkerQuantityWithFractionToRemove > 0.0 && selectedQuantityWithFraction > 0.0) {
          // enough to satisfy quantity to remove?
          if (NumberUtils.compareTo(
                  selectedQuantityWithFraction, 
                  pMarkerQuantityWithFractionToRemove
                ) == -1) {
            selectedQuantityWithFractionRemoved =
              NumberUtils.add(
                  selectedQuantityWithFractionRemoved, 
                  selectedQuantityWithFraction
                ).doubleValue();

            // remove all the quantities and update the remaining
            // quantity to be removed 
            pMarkerQuantityWithFractionToRemove =
              NumberUtils.subtract(
                  pMarkerQuantityWithFractionToRemove, 
                  selectedQuantityWithFraction
                ).doubleValue();

            selectedQuantityWithFraction = 0.0;
          } else {
            selectedQuantityWithFraction =
              NumberUtils.subtract(
                  selectedQuantityWithFraction, 
                  pMarkerQuantityWithFractionToRemove
                ).doubleValue();

            selectedQuantityWithFractionRemoved =
              NumberUtils.add(
                  selectedQuantityWithFractionRemoved, 
                  pMarkerQuantityWithFractionToRemove
                ).doubleValue();

            // remove just enough of the selected quantities to match
            // the quantity to be removed.  Update the remaining quantity
            // to be removed.
            pMarkerQuantityWithFractionToRemove = 0.0;
          }
        }
  
        if (pIncludeTargeted) {
          targetedQuantityWithFraction = getTargetedQuantityWithFraction(pItemMarker);
          if (pMarkerQuantityWithFractionToRemove > 0.0 && targetedQuantityWithFraction > 0.0) {
            if (NumberUtils.compareTo(
                    targetedQuantityWithFraction, 
                    pMarkerQuantityWithFractionToRemove
                  ) == -1) {
              targetedQuantityWithFractionRemoved =
                NumberUtils.add(
                    targetedQuantityWithFractionRemoved, 
                    targetedQuantityWithFraction).doubleValue();

              // remove all the quantities and update the remaining
              // quantity to be removed 
              pMarkerQuantityWithFractionToRemove =
                NumberUtils.subtract(
                    pMarkerQuantityWithFractionToRemove, 
                    targetedQuantityWithFraction
                  ).doubleValue();

              targetedQuantityWithFraction = 0.0;
            } else {
              targetedQuantityWithFraction =
                NumberUtils.subtract(
                    targetedQuantityWithFraction,
                    pMarkerQuantityWithFractionToRemove
                  ).doubleValue();

              targetedQuantityWithFractionRemoved =
                NumberUtils.add(
                    targetedQuantityWithFractionRemoved, 
                    pMarkerQuantityWithFractionToRemove
                  ).doubleValue();

              // remove just enough of the targeted quantities to match
              // the quantity to be removed.  Update the remaining quantity
              // to be removed.
              pMarkerQuantityWithFractionToRemove = 0.0;
            }
          }
        }
  
        // The local bucket values are bookkeeping only. The marker changes through the negated
        // amounts passed here, which also adjusts the order marker and the remaining quantity and
        // may remove the marker when it empties.
        updateItemMarkerQuantities(
          pItem, 
          pItemMarker, 
          pOrder, 
          0, 
          -automaticQuantityWithFractionRemoved,
          0, 
          -selectedQuantityWithFractionRemoved, 
          0, 
          -targetedQuantityWithFractionRemoved
        );

      }
      
    } else {

      // A zero amount removes nothing and skips the update entirely, so neither marker is written.
      if (pMarkerQuantityToRemove > 0L) {
        // Decrease the automatic quantity first, then the selected quantity
        // and finally, if desired, the targeted quantity.
  
        automaticQuantity = getAutomaticQuantity(pItemMarker);
        if (automaticQuantity > 0L) {
          if (automaticQuantity >= pMarkerQuantityToRemove) {
            automaticQuantity -= pMarkerQuantityToRemove;
            automaticQuantityRemoved += pMarkerQuantityToRemove;
            pMarkerQuantityToRemove = 0L;
          } else {
            automaticQuantityRemoved += automaticQuantity;
            pMarkerQuantityToRemove -= automaticQuantity;
            automaticQuantity = 0L;
          }
        }
  
        selectedQuantity = getSelectedQuantity(pItemMarker);
        if (pMarkerQuantityToRemove > 0L && selectedQuantity > 0L) {
          if (selectedQuantity >= pMarkerQuantityToRemove) {
            selectedQuantity -= pMarkerQuantityToRemove;
            selectedQuantityRemoved += pMarkerQuantityToRemove;
            pMarkerQuantityToRemove = 0L;
          } else {
            selectedQuantityRemoved += selectedQuantity;
            pMarkerQuantityToRemove -= selectedQuantity;
            selectedQuantity = 0L;
          }
        }
  
        if (pIncludeTargeted) {
          targetedQuantity = getTargetedQuantity(pItemMarker);
          if (pMarkerQuantityToRemove > 0L && targetedQuantity > 0L) {
            if (targetedQuantity >= pMarkerQuantityToRemove) {
              targetedQuantity -= pMarkerQuantityToRemove;
              targetedQuantityRemoved += pMarkerQuantityToRemove;
              pMarkerQuantityToRemove = 0;
            } else {
              targetedQuantityRemoved += targetedQuantity;
              pMarkerQuantityToRemove -= targetedQuantity;
              targetedQuantity = 0;
            }
          }
        }
  
        updateItemMarkerQuantities(
            pItem, 
            pItemMarker, 
            pOrder, 
            -automaticQuantityRemoved, 
            0.0,
            -selectedQuantityRemoved, 
            0.0, 
            -targetedQuantityRemoved, 
            0.0
          );
      }
    }

    if (null != pItem && pItem.isFractional()) {
      if (isLoggingDebug()) {
        logDebug("Leaving decreaseItemMarkerQuantity() with: " + 
            NumberUtils.add(
                automaticQuantityWithFractionRemoved, 
                selectedQuantityWithFractionRemoved, 
                targetedQuantityWithFractionRemoved
              ).doubleValue()
            );
      }

      return 
        NumberUtils.add(
            automaticQuantityWithFractionRemoved, 
            selectedQuantityWithFractionRemoved, 
            targetedQuantityWithFractionRemoved
          ).doubleValue();

    } else {
      if (isLoggingDebug()) {
        logDebug("Leaving decreaseItemMarkerQuantity() with: " + (automaticQuantityRemoved + selectedQuantityRemoved + targetedQuantityRemoved));
      }

      return automaticQuantityRemoved + selectedQuantityRemoved + targetedQuantityRemoved;
    }
  }

  //-------------------------------------
  /**
   * Updates the selectable quantity on an order marker
   *
   * @param pOrder               the order whose marker is being updated
   * @param pPromotionId         the id of the promotion in the marker being updated
   * @param pGiftHashCode the value hash code used to distinguish gifts in the same promotion
   * @param pSelectableQuantityDelta the delta between the old and new quantity the customer can now select
   *
   * @throws MarkerException if an error occurs
   */
  
  public void updateSelectableQuantity(Order pOrder, String pPromotionId, int pGiftHashCode, long pSelectableQuantityDelta)
    throws MarkerException {

    updateSelectableQuantity(pOrder, pPromotionId, pGiftHashCode, pSelectableQuantityDelta, 0.0);

  }
  //-------------------------------------
  /**
   * Updates the selectable quantity on an order marker
   *
   * @param pOrder               the order whose marker is being updated
   * @param pPromotionId         the id of the promotion in the marker being updated
   * @param pGiftHashCode the value hash code used to distinguish gifts in the same promotion
   * @param pSelectableQuantityDelta the delta between the old and new non-fractional quantity the customer can now select
   * @param pSelectableQuantityWithFractionDelta
   *             the delta between the old and new fractional quantity the customer can now select
   *
   * @throws MarkerException if an error occurs
   */
  public void updateSelectableQuantity(
      Order pOrder, 
      String pPromotionId, 
      int pGiftHashCode, 
      long pSelectableQuantityDelta, 
      double pSelectableQuantityWithFractionDelta)
    throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered updateSelectableQuantity()");
      logDebug("pOrder:" + pOrder);
      logDebug("pPromotionId:" + pPromotionId);
      logDebug("pSelectableQuantityDelta:" + pSelectableQuantityDelta);
      logDebug("pGiftHashCode:" + pGiftHashCode);
    }

    // The order marker must already exist. A missing marker is an error here, and so is one hidden
    // because the order's GWP flag is false or the lookup failed.
    RepositoryItem orderMarker = getOrderMarker(pOrder, pPromotionId, pGiftHashCode);
    if (orderMarker == null) {
      String msg = ResourceUtils.getMsgResource("gwpErrorNoOrderMarker", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    // Compute the quantity that could be selectable as well as the removed
    // quantity. The removed quantity on the marker can never exceed the
    // selectable quantity and can never drop below zero.
    //
    // Compute the non-fractional selectable quantity.

    long selectableQuantity = 
      getQuantity(orderMarker) - 
      ((getAutomaticQuantity(orderMarker)) + 
       (getSelectedQuantity(orderMarker)) + 
       (getTargetedQuantity(orderMarker)));

    // Compute the fractional selectable quantity.

    double selectableQuantityWithFraction = NumberUtils.subtract(
        getQuantityDerivedAsFloatingPoint(orderMarker), 
          NumberUtils.add(
            getAutomaticQuantityWithFraction(orderMarker),
            getSelectedQuantityWithFraction(orderMarker),
            getTargetedQuantityWithFraction(orderMarker)
          ).doubleValue()
        ).doubleValue();

    // Compute the non-fractional removed quantity.

    long removedQuantity = getRemovedQuantity(orderMarker);
    // Worked example: quantity 5 with automatic 1, selected 1 and targeted 0 leaves 3 selectable.
    // A removed quantity of 2 with a delta of +1 becomes 1. With a delta of -4 it becomes 6 and is
    // clamped to 3. A positive delta therefore shrinks the removed amount, and the result always
    // stays between zero and the selectable quantity.
    removedQuantity -= pSelectableQuantityDelta;
    if (removedQuantity < 0L) {
      removedQuantity = 0L;
    } else if (removedQuantity > selectableQuantity) {
      removedQuantity = selectableQuantity;
    }

    // Compute the fractional removed quantity.

    double removedQuantityWithFraction = getRemovedQuantityWithFraction(orderMarker);
    removedQuantityWithFraction = NumberUtils.subtract(
        removedQuantityWithFraction, 
        pSelectableQuantityWithFractionDelta
      ).doubleValue();
    // For a non-fractional marker, getQuantityDerivedAsFloatingPoint falls back to the whole
    // quantity, so the fractional cap is that quantity minus the fractional buckets. A marker with
    // quantity 4 and empty fractional buckets allows up to 4.0 removed.
    if (NumberUtils.compareTo(removedQuantityWithFraction, 0.0) == -1) {
      removedQuantityWithFraction = 0.0;
    } else if (NumberUtils.compareTo(
                 removedQuantityWithFraction, 
                 selectableQuantityWithFraction
               ) == 1) {
      removedQuantityWithFraction = selectableQuantityWithFraction;
    }

    // And save the calculated values.

    MutableRepositoryItem mutableMarker = getMutableMarker(orderMarker);
    // Only the two removed buckets are written. The selectable quantity is recomputed on each call
    // and never stored.
    mutableMarker.setPropertyValue(getRemovedQuantityProperty(), Long.valueOf(removedQuantity));
    mutableMarker.setPropertyValue(getRemovedQuantityWithFractionProperty(), Double.valueOf(removedQuantityWithFraction));

    updateItem(mutableMarker);

    if (isLoggingDebug()) {
      logDebug("Leaving updateSelectableQuantity()");
    }
  }

  //-------------------------------------
  /**
   * Helper method to return the promotion id stored on the marker.
   *
   * @param pMarker  the marker whose promotion id should be
   * returned
   */
  public String getPromotionId(RepositoryItem pMarker) {
    return (String) pMarker.getPropertyValue(getPromotionIdProperty());
  }

  //-------------------------------------
  /**
   * Helper method to return the gift hash code that
   * stores the hash code for the gift for which this marker was created,
   * so we can determine which items that were selected for this promotion
   * were intended to be associated with this gift item.
   *
   * @param pMarker  the marker whose hash code should be returned
   * @return  the hash code stored in the marker
   */
  public int getGiftHashCode(RepositoryItem pMarker) {
    String giftHashCodeString = (String) pMarker.getPropertyValue(getGiftHashCodeProperty());
    // A missing value gives -1, the no-filter value. Any other non-numeric string makes parseInt
    // throw NumberFormatException, which generateMultiHashKey wraps.
    int giftHashCode = -1;
    if (giftHashCodeString != null) {
      giftHashCode = Integer.parseInt(giftHashCodeString);
    }
    return giftHashCode;
  }

  //-------------------------------------
  /**
   * Helper method to return the quantity stored on the marker.
   *
   * @param pOrderMarker  the marker whose quantity should be
   *                  returned
   *
   * @return  the number of gift items that can be selected
   */
  public long getQuantity(RepositoryItem pOrderMarker) {
    // This is the quantity recorded when the gift became eligible, not the sum of the buckets.
    // updateSelectableQuantity derives the selectable amount from it.
    return ((Long) pOrderMarker.getPropertyValue(getQuantityProperty())).longValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the quantity in the marker.
   *
   * @param pOrderMarker   the order marker whose quantity should be
   *                   set
   * @param pNewQuantity   the new quantity
   *
   * @throws MarkerException if an error occurs
   */
  public void setQuantity(RepositoryItem pOrderMarker, long pNewQuantity) throws MarkerException {
    // Each set method writes the marker at once, so setting several buckets costs one repository
    // update each.
    MutableRepositoryItem marker = getMutableMarker(pOrderMarker);
    marker.setPropertyValue(getQuantityProperty(), Long.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the floating point quantity stored on the marker.
   *
   * @param pOrderMarker  the marker whose quantity should be
   *                  returned
   *
   * @return  the number of gift items that can be selected expressed as
   * a floating point number
   */
  public double getQuantityWithFraction(RepositoryItem pOrderMarker) {
    return ((Double) pOrderMarker.getPropertyValue(getQuantityWithFractionProperty())).doubleValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the floating point quantity in the marker.
   *
   * @param pOrderMarker   the order marker whose quantity should be
   *                   set
   * @param pNewQuantity   the new quantity expressed as a floating point number
   *
   * @throws MarkerException if an error occurs
   */
  public void setQuantityWithFraction(RepositoryItem pOrderMarker, double pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pOrderMarker);
    marker.setPropertyValue(getQuantityWithFractionProperty(), Double.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the derived quantity stored on the marker as a
   * floating point value. If the fractional quantity is greater than zero it
   * is returned; otherwise, the non-fractional quantity is returned.
   *
   * @param pOrderMarker  the marker whose quantity should be
   *                  returned
   *
   * @return  the number of gift items that can be selected expressed as
   * a floating point number.
   */
  public double getQuantityDerivedAsFloatingPoint(RepositoryItem pOrderMarker) {
    // Example: a fractional quantity of 2.5 gives 2.5. A fractional quantity of 0.0 with quantity
    // 3 gives 3.0. A negative fractional value also falls back to the whole quantity.
    double quantityWithFraction = getQuantityWithFraction(pOrderMarker);
    return 
        NumberUtils.compareTo(quantityWithFraction, 0.0) == 1
      ? quantityWithFraction
      : getQuantity(pOrderMarker);
  }


  /**
   * Helper method to determine whether an order marker tracks is fractionally
   * based on checking the values of the order marker's fractional quantity field.
   *
   * @param pOrderMarker  the marker whose quantity should be returned
   *
   * @return  true for a fractional marker; otherwise, false.
   */
  public boolean isFractionalOrderMarker(RepositoryItem pOrderMarker) {
    // Only a fractional quantity strictly above zero marks the order marker as fractional.
    double quantityWithFraction = getQuantityWithFraction(pOrderMarker);
    return NumberUtils.compareTo(quantityWithFraction, 0.0) == 1;
  }

  //-------------------------------------
  /**
   * Helper method to return the automatic quantity stored on the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the number of gift items that have automatically been
   *          selected for this item
   */
  public long getAutomaticQuantity(RepositoryItem pMarker) {
    return ((Long) pMarker.getPropertyValue(getAutomaticQuantityProperty())).longValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the automatic quantity in a marker.
   *
   * @param pMarker        the marker whose quantity should be returned
   * @param pNewQuantity   the new quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setAutomaticQuantity(RepositoryItem pMarker, long pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getAutomaticQuantityProperty(), Long.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the automatic floating point selected quantity stored
   * on the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total floating point quantity of gift items that have automatically
   *          been selected for a given gift in a promotion
   */
  public double getAutomaticQuantityWithFraction(RepositoryItem pMarker) {
    return ((Double) pMarker.getPropertyValue(getAutomaticQuantityWithFractionProperty())).doubleValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the automatic floating point quantity in a marker.
   *
   * @param pMarker        the marker whose quantity should be returned
   * @param pNewQuantity   the new quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setAutomaticQuantityWithFraction(RepositoryItem pMarker, double pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getAutomaticQuantityWithFractionProperty(), Double.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the automatic fractional and non-fractional quantities
   * stored on the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total quantity of gift items that have been automatically
   *          selected per the fractional and non-fractional values
   */
  public double getTotalAutomaticQuantity(RepositoryItem pMarker) {
    // Adds both fields: a marker holding 2 and 0.0 gives 2.0, and one holding 0 and 1.5 gives 1.5.
    return getAutomaticQuantity(pMarker) + getAutomaticQuantityWithFraction(pMarker);
  }

  //-------------------------------------
  /**
   * Helper method to return the selected quantity stored on the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the number of gift items that the user/cart has selected
   * for the given promotion
   */
  public long getSelectedQuantity(RepositoryItem pMarker) {
    return ((Long) pMarker.getPropertyValue(getSelectedQuantityProperty())).longValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the quantity in the marker.
   *
   * @param pMarker         the order marker whose quantity should be
   *                        set
   * @param pNewQuantity    the new quantity
   *
   * @throws MarkerException if an error occurs
   */
  public void setSelectedQuantity(RepositoryItem pMarker, long pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getSelectedQuantityProperty(), Long.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the selected floating point quantity stored in the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total floating point quantity of gift items that the user/cart has
   * selected for a given promotion
   */
  public double getSelectedQuantityWithFraction(RepositoryItem pMarker) {
    return ((Double) pMarker.getPropertyValue(getSelectedQuantityWithFractionProperty())).doubleValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the selected floating point quantity in the marker.
   *
   * @param pMarker         the marker whose quantity should be
   *                        set
   * @param pNewQuantity    the new quantity
   *
   * @throws MarkerException if an error occurs
   */
  public void setSelectedQuantityWithFraction(RepositoryItem pMarker, double pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getSelectedQuantityWithFractionProperty(), Double.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the selected fractional and non-fractional quantities
   * stored in the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total quantity of gift items that the user/cart has selected
   */
  public double getTotalSelectedQuantity(RepositoryItem pMarker) {
    return getSelectedQuantity(pMarker) + getSelectedQuantityWithFraction(pMarker);
  }


  //-------------------------------------
  /**
   * Gets the remaining quantity in the item marker.
   *
   * @param pItemMarker   the item marker to read the remaining quantity from
   * @return the remaining quantity in the marker
   */
  public long getRemainingQuantity(RepositoryItem pItemMarker) {
    return ((Long) pItemMarker.getPropertyValue(getRemainingQuantityProperty()));
  }

  //-------------------------------------
  /**
   * Gets the remaining fractional quantity in the item marker.
   * @param pItemMarker   the item marker to read the remaining fractional quantity from
   * @return the remaining quantity in the marker
   */
  public double getRemainingQuantityWithFraction(RepositoryItem pItemMarker) {
    return ((Double) pItemMarker.getPropertyValue(getRemainingQuantityWithFractionProperty()));
  }

  //-------------------------------------
  /**
   * Method to update the remaining quantity on the marker based on the current
   * quantities of all the other buckets and the item quantity.
   *
   * @param pItem         the commerce item to update the marker within
   * @param pItemMarker   the marker to update the remaining quantity on
   *
   * @throws MarkerException if updating the mutable repository item fails
   */
  public void updateRemainingQuantity(CommerceItem pItem, RepositoryItem pItemMarker) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pItemMarker);
    if (pItemMarker == null || marker == null) {
      return;
    }

    // Remaining is the item quantity less the three buckets, floored at zero. Quantity 5 with
    // automatic 1, selected 2 and targeted 1 gives 1. With quantity 3 the result would be -1 and
    // is stored as 0.
    if (pItem.isFractional()) {
      double remainingQuantityWithFraction = pItem.getQuantityWithFraction();
      remainingQuantityWithFraction =  NumberUtils.subtract(
          remainingQuantityWithFraction, 
          getAutomaticQuantityWithFraction(pItemMarker)).doubleValue();
      remainingQuantityWithFraction = NumberUtils.subtract(
          remainingQuantityWithFraction,
          getSelectedQuantityWithFraction(pItemMarker)
        ).doubleValue();
      remainingQuantityWithFraction = NumberUtils.subtract(
          remainingQuantityWithFraction,
          getTargetedQuantityWithFraction(pItemMarker)
        ).doubleValue();
      if (remainingQuantityWithFraction < 0.0) {
        remainingQuantityWithFraction = 0.0;
      }

      marker.setPropertyValue(getRemainingQuantityWithFractionProperty(), Double.valueOf(remainingQuantityWithFraction));

      updateItem(marker);
    } else {
      long remainingQuantity = pItem.getQuantity();
      remainingQuantity -= getAutomaticQuantity(pItemMarker);
      remainingQuantity -= getSelectedQuantity(pItemMarker);
      remainingQuantity -= getTargetedQuantity(pItemMarker);
      if (remainingQuantity < 0L) {
        remainingQuantity = 0L;
      }

      marker.setPropertyValue(getRemainingQuantityProperty(), Long.valueOf(remainingQuantity));

      updateItem(marker);
    }
  }

  //-------------------------------------
  /**
   * Helper method used to update the repository with a mutable repository item.
   *
   * @param pItem     the mutable item to update
   * @throws MarkerException if an error occurs
   */
  protected void updateItem(MutableRepositoryItem pItem) throws MarkerException {
    try {
      // Every write in this class goes through the item marker manager's repository, including
      // order markers and the temporary summing markers.
      getItemMarkerManager().getRepository().updateItem(pItem);
    } catch (RepositoryException e) {
      throw new MarkerException(e);
    }
  }

  //-------------------------------------
  /**
   * Helper method to return the failed non-fractional quantity stored in the marker.
   *
   * @param pOrderMarker  the marker whose quantity should be returned
   *
   * @return  the number of gift items that the user/cart has failed
   * to add to the cart for the given promotion
   */
  public long getFailedQuantity(RepositoryItem pOrderMarker) {
    return ((Long) pOrderMarker.getPropertyValue(getFailedQuantityProperty())).longValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the failed quantity in the marker.
   *
   * @param pOrderMarker   the order marker whose quantity should be
   *                       set
   * @param pNewQuantity   the new quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setFailedQuantity(RepositoryItem pOrderMarker, long pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pOrderMarker);
    marker.setPropertyValue(getFailedQuantityProperty(), Long.valueOf(pNewQuantity));

    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the failed quantity stored in the marker.
   *
   * @param pOrderMarker  the marker whose quantity should be returned
   *
   * @return  the floating point quantity of gift items that the user/cart
   * failed to add to the cart for the given promotion
   */
  public double getFailedQuantityWithFraction(RepositoryItem pOrderMarker) {
    return ((Double) pOrderMarker.getPropertyValue(getFailedQuantityWithFractionProperty())).doubleValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the failed quantity in the marker.
   *
   * @param pOrderMarker   the order marker whose quantity should be
   *                       set
   * @param pNewQuantity   the new quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setFailedQuantityWithFraction(RepositoryItem pOrderMarker, double pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pOrderMarker);
    marker.setPropertyValue(getFailedQuantityWithFractionProperty(), Double.valueOf(pNewQuantity));

    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the failed fractional and non-fractional quantities.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total quantity of gift items that failed to add to the cart
   */
  public double getTotalFailedQuantity(RepositoryItem pMarker) {
    return getFailedQuantity(pMarker) + getFailedQuantityWithFraction(pMarker);
  }

  //-------------------------------------
  /**
   * Helper method to return the targeted quantity stored on the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the number of gift items that the rule wishes to display and make visible in the
   * order.
   */
  public long getTargetedQuantity(RepositoryItem pMarker) {
    return ((Long) pMarker.getPropertyValue(getTargetedQuantityProperty())).longValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the targeted quantity in the marker.
   *
   * @param pMarker        the order marker whose quantity should be
   *                       set
   * @param pNewQuantity   the new non-fractional quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setTargetedQuantity(RepositoryItem pMarker, long pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getTargetedQuantityProperty(), Long.valueOf(pNewQuantity));

    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the targeted floating point quantity stored on the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the floating point quantity of gift items that the rule wishes to display
   * and make visible in the order.
   */
  public double getTargetedQuantityWithFraction(RepositoryItem pMarker) {
    return ((Double) pMarker.getPropertyValue(getTargetedQuantityWithFractionProperty())).doubleValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the targeted floating point quantity in the marker.
   *
   * @param pMarker        the order marker whose quantity should be
   *                       set
   * @param pNewQuantity   the new floating point quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setTargetedQuantityWithFraction(RepositoryItem pMarker, double pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getTargetedQuantityWithFractionProperty(), Double.valueOf(pNewQuantity));

    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the targeted fractional and non-fractional quantities
   * stored in the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total quantity of gift items that the rule wishes to display
   * and make visible in the order.
   */
  public double getTotalTargetedQuantity(RepositoryItem pMarker) {
    return getTargetedQuantity(pMarker) + getTargetedQuantityWithFraction(pMarker);
  }

  //-------------------------------------
  /**
   * Helper method to return the quantity stored on the marker removed
   * from the gift piece.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the amount of a gifted item that has been removed
   */
  public long getRemovedQuantity(RepositoryItem pMarker) {
    return ((Long) pMarker.getPropertyValue(getRemovedQuantityProperty())).longValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the removed quantity in the marker.
   *
   * @param pMarker         the order marker whose removed quantity should be
   *                        set
   * @param pNewQuantity    the new removed quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setRemovedQuantity(RepositoryItem pMarker, long pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getRemovedQuantityProperty(), Long.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the fractional quantity stored on the marker removed
   * from the gift piece.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the amount of a gifted item that has been removed, expressed
   * as a floating point number
   */
  public double getRemovedQuantityWithFraction(RepositoryItem pMarker) {
    return ((Double) pMarker.getPropertyValue(getRemovedQuantityWithFractionProperty())).doubleValue();
  }

  //-------------------------------------
  /**
   * Helper method to set the removed fractional quantity in the marker.
   *
   * @param pMarker         the order marker whose removed quantity should be
   *                        set
   * @param pNewQuantity    the new removed fractional quantity value
   *
   * @throws MarkerException if an error occurs
   */
  public void setRemovedQuantityWithFraction(RepositoryItem pMarker, double pNewQuantity) throws MarkerException {
    MutableRepositoryItem marker = getMutableMarker(pMarker);
    marker.setPropertyValue(getRemovedQuantityWithFractionProperty(), Double.valueOf(pNewQuantity));
    updateItem(marker);
  }

  //-------------------------------------
  /**
   * Helper method to return the removed fractional and non-fractional quantities
   * stored in the marker.
   *
   * @param pMarker  the marker whose quantity should be returned
   *
   * @return  the total quantity of gift items that have been removed
   */
  public double getTotalRemovedQuantity(RepositoryItem pMarker) {
    return getRemovedQuantity(pMarker) + getRemovedQuantityWithFraction(pMarker);
  }

  //-------------------------------------
  /**
   * Method to retrieve the order marker that a given item marker
   * is linked to.
   *
   * If there's no order marker the method returns null
   *
   * @param pOrder       the order that contains the marker
   * @param pItemMarker  the item marker that identifies which promotion we are looking for
   * @return  the order marker matching the item marker
   *
   * @throws MarkerException if an error occurs
   */
  public RepositoryItem getOrderMarker(Order pOrder, RepositoryItem pItemMarker)
    throws MarkerException {
    // The item marker's promotion id and hash code identify its order marker. A marker without a
    // hash code yields -1, which matches every order marker for the promotion and raises an error
    // if there are several.
    String promotionId = getPromotionId(pItemMarker);
    int giftHashCode = getGiftHashCode(pItemMarker);
    return getOrderMarker(pOrder, promotionId, giftHashCode);
  }

  //-------------------------------------
  /**
   * Method to retrieve the order marker for a given promotion and gift
   * hash code.
   *
   * If there's no order marker the method returns null
   *
   * @param pOrder       the order that contains the marker
   * @param pPromotionId the promotion whose order marker we are looking for
   * @param pGiftHashCode the hash for the gift item whose order marker we are looking for
   * @return  the matching order marker
   *
   * @throws MarkerException if more than one order marker matches
   */
  public RepositoryItem getOrderMarker(Order pOrder, String pPromotionId, int pGiftHashCode)
    throws MarkerException {

    RepositoryItem orderMarker = null;
    RepositoryItem[] orderMarkers = getOrderMarkers(pOrder, pPromotionId, pGiftHashCode);

    // getOrderMarkers returns null for a missing order, a false GWP flag or a failed lookup, so
    // all of these give null here. Only duplicates raise an error.
    if (orderMarkers != null && orderMarkers.length > 0) {
      if (orderMarkers.length != 1) {
        Object[] args = {pPromotionId, pGiftHashCode};
        String msg = ResourceUtils.getMsgResource("gwpErrorTooManyOrderMarkers", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new MarkerException(msg);
      }

      orderMarker = orderMarkers[0];
    }

    return orderMarker;
  }

  //-------------------------------------
  /**
   * Helper method to calculate the quantity that was removed from an item
   * by the user, causing the commerce item to decrease in quantity while
   * leaving the item markers at a higher total quantity than the item quantity.
   *
   * @param pItem          the commerce item to check
   * @param pItemMarker    the item marker associated with the commerce item
   * @param pGWPQuantityRemoved  the number of non-fractional quantities that have been removed
   *                       from the GWP piece
   * @return the non-fractional quantity of this item that should be treated as removed
   */
  public long getManuallyRemovedQuantity(CommerceItem pItem, RepositoryItem pItemMarker, long pGWPQuantityRemoved) {
    double manuallyRemovedQuantity =
      getManuallyRemovedQuantity(pItem, pItemMarker, pGWPQuantityRemoved, 0.0);

    // This overload passes 0.0 as the fractional amount, so for a fractional item it returns 0.
    // The double result is truncated to a long.
    return (long)manuallyRemovedQuantity;
  }

  //-------------------------------------
  /**
   * Helper method to calculate the floating point quantity that was removed from 
   * an item by the user, causing the commerce item to decrease in quantity
   * while leaving the item markers at a higher total quantity than the item quantity.
   *
   * @param pItem          the commerce item to check
   * @param pItemMarker    the item marker associated with the commerce item
   * @param pGWPQuantityRemoved  the number of non-fractional quantities that have been removed
   *                       from the GWP piece
   * @param pGWPQuantityWithFractionRemoved
   *                       the fractional quantity that has been removed
   *                       from the GWP piece
   * @return the quantity of this item that should be treated as manually removed:
   * the decrease of the item quantity against the old item marker quantities,
   * limited by the removed GWP quantity, or zero if nothing was removed.
   */
  public double getManuallyRemovedQuantity(
      CommerceItem pItem, 
      RepositoryItem pItemMarker, 
      long pGWPQuantityRemoved,
      double pGWPQuantityWithFractionRemoved) {
    
    double manualQuantityRemoved = 0.0;

    if (pItem.isFractional()) {
      // Nothing is computed unless some fractional GWP quantity was removed, and a positive result
      // is capped at that amount. Example: buckets summing to 3.5 with the item now at 2.0 give
      // 1.5, and a removed GWP amount of 1.0 caps it at 1.0.
      if (pGWPQuantityWithFractionRemoved > 0.0) {
        double automaticQuantity = getAutomaticQuantityWithFraction(pItemMarker);
        double selectedQuantity = getSelectedQuantityWithFraction(pItemMarker);
        double targetedQuantity = getTargetedQuantityWithFraction(pItemMarker);
        double remainingQuantity = getRemainingQuantityWithFraction(pItemMarker);
    
        // calculate old item quantity from all of the marker buckets
        double autoAndSelected = NumberUtils.add(automaticQuantity, selectedQuantity).doubleValue();
        double targetedAndRemaining = NumberUtils.add(targetedQuantity, remainingQuantity).doubleValue();
        double oldItemQuantity = NumberUtils.add(autoAndSelected, targetedAndRemaining).doubleValue();
    
        // if there is a reduction in the total quantity on the item markers,
        // then create a removed quantity
        double itemQuantityRemoved = NumberUtils.subtract(oldItemQuantity, pItem.getQuantityWithFraction()).doubleValue();
        if (pGWPQuantityRemoved < 0.0) {
          manualQuantityRemoved = itemQuantityRemoved;
        } else if (itemQuantityRemoved > 0.0) {
          // take no more than the removed GWP quantity
          manualQuantityRemoved = Math.min(itemQuantityRemoved, pGWPQuantityWithFractionRemoved);
        }
      }

    } else {
      // The old item quantity is rebuilt from all four buckets. Automatic 1, selected 1, targeted
      // 0 and remaining 2 give 4. With the item now at 3, 1 counts as manually removed, capped at
      // pGWPQuantityRemoved.
      if (pGWPQuantityRemoved > 0L) {
        long automaticQuantity = getAutomaticQuantity(pItemMarker);
        long selectedQuantity = getSelectedQuantity(pItemMarker);
        long targetedQuantity = getTargetedQuantity(pItemMarker);
        long remainingQuantity = getRemainingQuantity(pItemMarker);
    
        // calculate old item quantity from all of the marker buckets
        long oldItemQuantity = automaticQuantity + selectedQuantity + targetedQuantity + remainingQuantity;
    
        // if there is a reduction in the total quantity on the item markers,
        // then create a removed quantity
        long itemQuantityRemoved = oldItemQuantity - pItem.getQuantity();
        if (pGWPQuantityRemoved < 0.0) {
          manualQuantityRemoved = itemQuantityRemoved;
        } else if (itemQuantityRemoved > 0L) {
          // take no more than the removed GWP quantity
          manualQuantityRemoved = Math.min((double) itemQuantityRemoved, (double) pGWPQuantityRemoved);
        }
      }
    }

    return manualQuantityRemoved;
  }

  //-------------------------------------
  /**
   * Helper method to update all of the item marker quantity buckets and the order
   * marker quantities by applying deltas. This method calls the updateOrderMarkerQuantities
   * method (with fractional quantity deltas of zero) once. 
   *
   * @param pItem                  the commerce item to check
   * @param pItemMarker            the item marker associated with the commerce item
   * @param pOrder                 the order to which the item belongs
   * @param pAutomaticQuantityDelta the delta between the old and new quantity buckets, 0 means no change
   * @param pSelectedQuantityDelta the delta between the old and new quantity buckets, 0 means no change
   * @param pTargetedQuantityDelta the delta between the old and new quantity buckets, 0 means no change
   * @return true if the marker was removed, false if there is still quantity on the marker
   *
   * @throws MarkerException if an error occurs
   */
  
  public boolean updateItemMarkerQuantities(
      CommerceItem pItem, RepositoryItem pItemMarker, Order pOrder,
                                            long pAutomaticQuantityDelta, 
                                            long pSelectedQuantityDelta, long pTargetedQuantityDelta
                                            )
    throws MarkerException {

    return updateItemMarkerQuantities(
        pItem, 
        pItemMarker, 
        pOrder, 
        pAutomaticQuantityDelta, 
        0.0,
        pSelectedQuantityDelta, 
        0.0, 
        pTargetedQuantityDelta, 
        0.0
      );
  }

  //-------------------------------------
  /**
   * Helper method to update all of the item quantity buckets and the order 
   * quantities by applying floating point deltas. This method calls 
   * the updateOrderMarkerQuantities method once. 
   *
   * @param pItem                  the commerce item to check
   * @param pItemMarker            the item marker associated with the commerce item
   * @param pOrder                 the order to which the item belongs
   * @param pAutomaticQuantityDelta the delta between the old and new 
   *                               non-fractional quantity buckets, 0 means no change
   * @param pAutomaticQuantityWithFractionDelta
   *                               the delta between the old and new fractional
   *                               quantity buckets, 0 means no change
   * @param pSelectedQuantityDelta the delta between the old and new 
   *                               non-fractional quantity buckets, 0 means no change
   * @param pSelectedQuantityWithFractionDelta
   *                               the delta between the old and new fractional 
   *                               quantity buckets, 0 means no change
   * @param pTargetedQuantityDelta the delta between the old and new
   *                               non-fractional quantity buckets, 0 means no change
   * @param pTargetedQuantityWithFractionDelta
   *                               the delta between the old and new fractional
   *                               quantity buckets, 0 means no change
   * @return true if the marker was removed, false if there is still quantity on the marker
   * @throws MarkerException if an error occurs
   */
  public boolean updateItemMarkerQuantities(
      CommerceItem pItem, RepositoryItem pItemMarker, Order pOrder,
      long pAutomaticQuantityDelta,
      double pAutomaticQuantityWithFractionDelta, 
      long pSelectedQuantityDelta,
      double pSelectedQuantityWithFractionDelta, 
      long pTargetedQuantityDelta,
      double pTargetedQuantityWithFractionDelta)
    throws MarkerException {

    if (isLoggingDebug()) {
      logDebug("Entered updateItemMarkerQuantities()");
      logDebug("pItemMarker:" + markerToString(pItemMarker));
      logDebug("pOrder:" + pOrder);
      logDebug("pAutomaticQuantityDelta:" + pAutomaticQuantityDelta);
      logDebug("pAutomaticQuantityWithFractionDelta:" + pAutomaticQuantityWithFractionDelta);
      logDebug("pSelectedQuantityDelta:" + pSelectedQuantityDelta);
      logDebug("pSelectedQuantityWithFractionDelta:" + pSelectedQuantityWithFractionDelta);
      logDebug("pTargetedQuantityDelta:" + pTargetedQuantityDelta);
      logDebug("pTargetedQuantityWithFractionDelta:" + pTargetedQuantityWithFractionDelta);
    }

    MutableRepositoryItem itemMarker = getMutableMarker(pItemMarker);
    // The caps are built from the bucket values read before any delta is applied, so the removed
    // quantity can grow by at most what the marker held on entry. For example, automatic 2,
    // selected 1 and targeted 0 with deltas -3, 0, 0 give a removed delta of 3 and a cap of 3.
    // Deltas of -5, 0, 0 are also held to 3.
    long allowedRemovedQuantityDelta = 0L; // the range of quantities we can remove by decrementing the other quantity buckets
    double allowedRemovedQuantityWithFractionDelta = 0.0; // the range of quantities we can remove by decrementing the other quantity buckets
    boolean removeMarker = false;
    long removedQuantityDelta = 0L; // how to adjust the removed quantity to reflect our updates of the other quantities
    double removedQuantityWithFractionDelta = 0.0; // how to adjust the removed quantity with fraction to reflect our update of the other quantity fractions

    // A fractional item changes only its fractional buckets and ignores the whole-number deltas,
    // and a whole-number item does the reverse. Both sets of deltas are still passed unchanged to
    // the order marker at the end, so callers should leave the unused kind at zero.
    if (pItem.isFractional()) {
      double automaticQuantityWithFraction = 0.0;
      automaticQuantityWithFraction = getAutomaticQuantityWithFraction(pItemMarker);
      allowedRemovedQuantityWithFractionDelta =
        NumberUtils.add(
            allowedRemovedQuantityWithFractionDelta,
            automaticQuantityWithFraction
          ).doubleValue();

      if (pAutomaticQuantityWithFractionDelta != 0.0) {
        automaticQuantityWithFraction =
          NumberUtils.add(
              automaticQuantityWithFraction, 
              pAutomaticQuantityWithFractionDelta
            ).doubleValue();
        itemMarker.setPropertyValue(getAutomaticQuantityWithFractionProperty(), 
                                    Double.valueOf(automaticQuantityWithFraction));
      }

      double selectedQuantityWithFraction = 0.0;
      selectedQuantityWithFraction = getSelectedQuantityWithFraction(pItemMarker);
      allowedRemovedQuantityWithFractionDelta =
        NumberUtils.add(
          allowedRemovedQuantityWithFractionDelta,
          selectedQuantityWithFraction
        ).doubleValue();


      if (pSelectedQuantityWithFractionDelta != 0.0) {
          selectedQuantityWithFraction =
            NumberUtils.add(
              selectedQuantityWithFraction, 
              pSelectedQuantityWithFractionDelta
            ).doubleValue();

        itemMarker.setPropertyValue(getSelectedQuantityWithFractionProperty(), Double.valueOf(selectedQuantityWithFraction));
      }

      double targetedQuantityWithFraction = 0.0;
      targetedQuantityWithFraction = getTargetedQuantityWithFraction(pItemMarker);
      allowedRemovedQuantityWithFractionDelta += targetedQuantityWithFraction;
      if (pTargetedQuantityWithFractionDelta != 0.0) {
        targetedQuantityWithFraction =
          NumberUtils.add(
            targetedQuantityWithFraction, 
            pTargetedQuantityWithFractionDelta
          ).doubleValue();

        itemMarker.setPropertyValue(getTargetedQuantityWithFractionProperty(), Double.valueOf(targetedQuantityWithFraction));
      }

      // Determine the new removed quantity and adjust the change in removed
      // quantity by the change in marker buckets

      removedQuantityWithFractionDelta =
        -
        NumberUtils.add(
          pAutomaticQuantityWithFractionDelta, 
          NumberUtils.add(
              pSelectedQuantityWithFractionDelta,
              pTargetedQuantityWithFractionDelta
            ).doubleValue()
          ).doubleValue();

      // NumberUtils.compareTo returning 1 means strictly greater. A zero or negative removed
      // delta, which comes from buckets that grew, is left as it is and later ignored by
      // updateOrderMarkerQuantities.
      if (removedQuantityWithFractionDelta > 0.0) {
        if (NumberUtils.compareTo(
                removedQuantityWithFractionDelta, 
                allowedRemovedQuantityWithFractionDelta) == 1) {
          removedQuantityWithFractionDelta = allowedRemovedQuantityWithFractionDelta;
        }
      }

      // Check if we should remove the marker. Do this when there no longer any quantity
      // stored in the quantities of the item marker.
  
      if (automaticQuantityWithFraction <= 0.0 
          && selectedQuantityWithFraction <= 0
          && targetedQuantityWithFraction <= 0) {
        // The same rule as for whole-number items: with no automatic, selected or targeted
        // quantity left, the marker goes, whatever remaining quantity it holds.
        removeMarker = true;
      }
    } else {
      long automaticQuantity = getAutomaticQuantity(pItemMarker);
      allowedRemovedQuantityDelta += automaticQuantity;
      if (pAutomaticQuantityDelta != 0) {
        automaticQuantity += pAutomaticQuantityDelta;
        itemMarker.setPropertyValue(getAutomaticQuantityProperty(), Long.valueOf(automaticQuantity));
      }

      long selectedQuantity = getSelectedQuantity(pItemMarker);
      allowedRemovedQuantityDelta += selectedQuantity;
      if (pSelectedQuantityDelta != 0) {
        selectedQuantity += pSelectedQuantityDelta;
        itemMarker.setPropertyValue(getSelectedQuantityProperty(), Long.valueOf(selectedQuantity));
      }

      long targetedQuantity = getTargetedQuantity(pItemMarker);
      allowedRemovedQuantityDelta += targetedQuantity;
      if (pTargetedQuantityDelta != 0) {
        targetedQuantity += pTargetedQuantityDelta;
        itemMarker.setPropertyValue(getTargetedQuantityProperty(), Long.valueOf(targetedQuantity));
      }

      // Determine the new removed quantity and adjust the change in removed
      // quantity by the change in marker buckets

      removedQuantityDelta = 
          -(
            pAutomaticQuantityDelta + 
            pSelectedQuantityDelta + 
            pTargetedQuantityDelta
           );

      // The removed delta is the negated sum of the bucket deltas. Shrinking buckets give a
      // positive removed delta, capped here, and a net increase gives a negative one that the
      // order marker never applies.
      if (removedQuantityDelta > 0L) {
        if (removedQuantityDelta > allowedRemovedQuantityDelta) {
          removedQuantityDelta = allowedRemovedQuantityDelta;
        }
      }

      // Check if we should remove the marker. Do this when there no longer any quantity
      // stored in the quantities of the item marker.

      if (automaticQuantity <= 0 && selectedQuantity <= 0 && targetedQuantity <= 0) {
        // The marker is dropped once all three buckets are at or below zero. The remaining
        // quantity plays no part in this test, so a marker holding only remaining quantity is
        // removed.
        removeMarker = true;
      }
    }

    // Update the repository item and balance our quantity values with the order marker.
    updateItem(itemMarker);
    boolean markerRemoved = false;
    // The bucket values were already written, so they reach the repository even when the marker is
    // then removed. markerRemoved reflects whether removeItemMarkers actually removed anything,
    // while the debug log at the end prints removeMarker, which records only that removal was
    // asked for.
    if (removeMarker) {
      if (removeItemMarkers(getPromotionId(pItemMarker), getGiftHashCode(pItemMarker), pItem) > 0) {
        // We've removed it
        markerRemoved = true;
      }
    }

    // Regardless of whether the marker was removed above, update the
    // remaining quantity here.

    updateRemainingQuantity(pItem, pItemMarker);

    // At this point the item marker should reflect the changes
    // in the quantity buckets and any marker removed event that occurred
    // as a result of that change.
    //
    // Get the order marker that tracks these updates for all
    // item markers on different commerce items for the same GWP gift item.

    RepositoryItem orderMarker = getOrderMarker(pOrder, pItemMarker);
    // The order marker receives the same bucket deltas the item marker was given, so its buckets
    // move in step with the sum over all item markers for this promotion id and hash code. The
    // lookup reads the id and hash code from pItemMarker, which still holds them after removal.
    updateOrderMarkerQuantities(
        orderMarker,
        pAutomaticQuantityDelta,
        pAutomaticQuantityWithFractionDelta,
        pSelectedQuantityDelta,
        pSelectedQuantityWithFractionDelta,
        pTargetedQuantityDelta,
        pTargetedQuantityWithFractionDelta,
        removedQuantityDelta,
        removedQuantityWithFractionDelta
    );

    if (isLoggingDebug()) {
      logDebug("Leaving updateItemMarkerQuantities() with: " + removeMarker);
    }
    return markerRemoved;
  }

  //-------------------------------------
  /**
   * Helper method to update the order marker fields with non-fractional quantity deltas only.
   *
   * @param pOrderMarker           the order marker to update
   * @param pAutomaticQuantityDelta the delta between the old and new quantity for the automatic
   *                               quantity marker field, 0 means no change
   * @param pSelectedQuantityDelta the delta between the old and new quantity for the selected
   *                               quantity marker field, 0 means no change
   * @param pTargetedQuantityDelta the delta between the old and new quantity for the targeted
   *                               quantity marker field, 0 means no change
   * @param pRemovedQuantityDelta  the delta between the old and new quantity for the removed
   *                               quantity marker field, 0 means no change
   *
   * @throws MarkerException if an error occurs
   */
  
  protected void updateOrderMarkerQuantities(
      RepositoryItem pOrderMarker, 
      long pAutomaticQuantityDelta,
      long pSelectedQuantityDelta, 
      long pTargetedQuantityDelta, 
      long pRemovedQuantityDelta)
    throws MarkerException {

    updateOrderMarkerQuantities(pOrderMarker, pAutomaticQuantityDelta, 0.0,
                                pSelectedQuantityDelta, 0.0, pTargetedQuantityDelta, 0.0,
                                pRemovedQuantityDelta, 0.0);

  }

  //-------------------------------------
  /**
   * Helper method to update the order marker quantity fields.
   *
   * @param pOrderMarker           the order marker to update
   * @param pAutomaticQuantityDelta the delta between the old and new non-fractional quantities
   *                               for the automatic quantity marker field, 
   *                               a zero value means no change
   * @param pAutomaticQuantityWithFractionDelta
   *                               the delta between the old and new fractional
   *                               quantities for the automatic quantity marker field,
   *                               a zero value means no change
   * @param pSelectedQuantityDelta the delta between the old and new non-fractional quantities
   *                               for the selected quantity marker field,
   *                               a zero value means no change
   * @param pSelectedQuantityWithFractionDelta
   *                               the delta between the old and new fractional 
   *                               quantities for the selected quantity marker field,
   *                               a zero value means no change
   * @param pTargetedQuantityDelta the delta between the old and new non-fractional quantities 
   *                               for the targeted quantity marker field,
   *                               a zero value means no change
   * @param pTargetedQuantityWithFractionDelta
   *                               the delta between the old and new fractional 
   *                               quantities for the targeted quantity marker field,
   *                               a zero value means no change
   * @param pRemovedQuantityDelta  the delta between the old and new non-fractional quantities
   *                               for the removed quantity marker field,
   *                               only positive values are applied
   * @param pRemovedQuantityWithFractionDelta
   *                               the delta between the old and new fractional 
   *                               quantities for the removed quantity marker field,
   *                               only positive values are applied
   *
   * @throws MarkerException if an error occurs
   */
  
  protected void updateOrderMarkerQuantities(
      RepositoryItem pOrderMarker, 
      long pAutomaticQuantityDelta,
      double pAutomaticQuantityWithFractionDelta,
      long pSelectedQuantityDelta, 
      double pSelectedQuantityWithFractionDelta,
      long pTargetedQuantityDelta,
      double pTargetedQuantityWithFractionDelta,
      long pRemovedQuantityDelta, 
      double pRemovedQuantityWithFractionDelta)
    throws MarkerException {

    if (isLoggingDebug()) {
      logDebug("Entered updateOrderMarkerAutoQuantities()");
      logDebug("pOrderMarker:" + orderMarkerToString(pOrderMarker));
      logDebug("pAutomaticQuantityDelta:" + pAutomaticQuantityDelta);
      logDebug("pAutomaticQuantityWithFractionDelta:" + pAutomaticQuantityWithFractionDelta);
      logDebug("pSelectedQuantityDelta:" + pSelectedQuantityDelta);
      logDebug("pSelectedQuantityWithFractionDelta:" + pSelectedQuantityWithFractionDelta);
      logDebug("pTargetedQuantityDelta:" + pTargetedQuantityDelta);
      logDebug("pTargetedQuantityWithFractionDelta:" + pTargetedQuantityWithFractionDelta);
      logDebug("pRemovedQuantityDelta:" + pRemovedQuantityDelta);
      logDebug("pRemovedQuantityWithFractionDelta:" + pRemovedQuantityWithFractionDelta);
    }

    MutableRepositoryItem orderMarker = getMutableMarker(pOrderMarker);
    
    // Each bucket is read from pOrderMarker and written to its mutable form. A zero delta leaves
    // that field untouched.
    if (pAutomaticQuantityDelta != 0L) {
      long automaticQuantity = getAutomaticQuantity(pOrderMarker);
      orderMarker.setPropertyValue(getAutomaticQuantityProperty(), Long.valueOf(automaticQuantity + pAutomaticQuantityDelta));
    }

    if (pAutomaticQuantityWithFractionDelta != 0.0) {
      double automaticQuantityWithFraction = getAutomaticQuantityWithFraction(pOrderMarker);
      orderMarker.setPropertyValue(getAutomaticQuantityWithFractionProperty(), 
          Double.valueOf(
              NumberUtils.add(
                automaticQuantityWithFraction, 
                pAutomaticQuantityWithFractionDelta
              ).doubleValue()
            )
        );
    }

    if (pSelectedQuantityDelta != 0L) {
      long selectedQuantity = getSelectedQuantity(pOrderMarker);
      orderMarker.setPropertyValue(getSelectedQuantityProperty(), Long.valueOf(selectedQuantity + pSelectedQuantityDelta));
    }

    if (pSelectedQuantityWithFractionDelta != 0.0) {
      double selectedQuantityWithFraction = getSelectedQuantityWithFraction(pOrderMarker);
      orderMarker.setPropertyValue(getSelectedQuantityWithFractionProperty(), 
        Double.valueOf(
            NumberUtils.add(
              selectedQuantityWithFraction, 
              pSelectedQuantityWithFractionDelta
            ).doubleValue()
          ));
    }

    if (pTargetedQuantityDelta != 0L) {
      long targetedQuantity = getTargetedQuantity(pOrderMarker);
      orderMarker.setPropertyValue(getTargetedQuantityProperty(), Long.valueOf(targetedQuantity + pTargetedQuantityDelta));
    }

    if (pTargetedQuantityWithFractionDelta != 0.0) {
      double targetedQuantityWithFraction = getTargetedQuantityWithFraction(pOrderMarker);
      orderMarker.setPropertyValue(getTargetedQuantityWithFractionProperty(), 
          Double.valueOf(NumberUtils.add(
              targetedQuantityWithFraction, 
              pTargetedQuantityWithFractionDelta
            ).doubleValue()
              )
        );
    }

    // remove quantity placed on the removed property is purely additive

    if (pRemovedQuantityDelta > 0L) {
      // Negative removed deltas are dropped, so callers that pass negated bucket deltas can only
      // increase the removed quantity through this method.
      long removedQuantity = getRemovedQuantity(pOrderMarker);
      orderMarker.setPropertyValue(getRemovedQuantityProperty(), Long.valueOf(removedQuantity + pRemovedQuantityDelta));
    }

    if (pRemovedQuantityWithFractionDelta > 0.0) {
      double removedQuantityWithFraction = getRemovedQuantityWithFraction(pOrderMarker);
      orderMarker.setPropertyValue(getRemovedQuantityWithFractionProperty(), 
          Double.valueOf(NumberUtils.add(
              removedQuantityWithFraction, 
              pRemovedQuantityWithFractionDelta
            ).doubleValue()
          )
        );
    }

    // One repository write covers every field changed above.
    updateItem(orderMarker);
    
    if (isLoggingDebug()) {
      logDebug("Leaving updateOrderMarkerQuantities()");
    }
  }

  //-------------------------------------
  /**
   * Method to retrieve a boolean flag indicating whether this
   * commerce item contains any GWP state information.
   *
   * @param pItem  the commerce item whose gwpFlag should be checked
   * @return the value of the gwpFlag
   */
  public boolean getGWPFlag(CommerceItem pItem) {
    boolean gwpFlag = false;
    // A filtered item is unwrapped first, since the flag lives on the wrapped item's repository
    // item. A null item, an unsupported item type and a missing property all read as false.
    if (pItem != null && pItem instanceof FilteredCommerceItem) {
      pItem = ((FilteredCommerceItem) pItem).getWrappedItem();
    }

    if (pItem != null && pItem instanceof CommerceItemImpl) {
      RepositoryItem repItem = ((CommerceItemImpl) pItem).getRepositoryItem();
      Boolean gwp = (Boolean) repItem.getPropertyValue(getGwpProperty());
      if (gwp != null && gwp.booleanValue() == true) {
        gwpFlag = true;
      }
    }

    return gwpFlag;
  }

  //-------------------------------------
  /**
   * Method to retrieve a boolean flag indicating whether this
   * order contains any GWP state information.
   *
   * @param pOrder  the order whose gwpFlag should be checked
   * @return the value of the gwpFlag
   */
  public boolean getGWPFlag(Order pOrder) {
    boolean gwpFlag = false;
    // Only an OrderImpl carries the flag; anything else reads as false.
    if (pOrder != null && pOrder instanceof OrderImpl) {
      RepositoryItem repItem = ((OrderImpl) pOrder).getRepositoryItem();
      Boolean gwp = (Boolean) repItem.getPropertyValue(getGwpProperty());
      if (gwp != null && gwp.booleanValue() == true) {
        gwpFlag = true;
      }
    }

    return gwpFlag;
  }

  //-------------------------------------
  /**
   * Method to set a boolean flag indicating whether this
   * item contains any GWP state information. It is used
   * to prevent scans through all the items to check
   * to see if they really have the information or not.
   *
   * @param pItem  the commerce item whose gwp flag
   * should be set
   * @param pFlag  the flag whether or not to set the gwp flag
   * @throws MarkerException if an error occurs
   */
  public void setGWPFlag(CommerceItem pItem, boolean pFlag) throws MarkerException {
    if (pItem != null && pItem instanceof FilteredCommerceItem) {
      pItem = ((FilteredCommerceItem) pItem).getWrappedItem();
    }

    // getMutableItem throws for a null or non-CommerceItemImpl item, so unlike getGWPFlag this
    // does not quietly ignore such items.
    MutableRepositoryItem mutableItem = getMutableItem(pItem);
    mutableItem.setPropertyValue(getGwpProperty(), Boolean.valueOf(pFlag));
    updateItem(mutableItem);
  }

  //-------------------------------------
  /**
   * Method to set a boolean flag indicating whether this
   * order contains any GWP state information. It is used
   * to prevent scans through all the orders to check
   * to see if they really have the information or not.
   *
   * @param pOrder  the order whose gwp flag
   * should be set
   * @param pFlag  the flag whether or not to set the gwp flag
   * @throws MarkerException if an error occurs
   */
  public void setGWPFlag(Order pOrder, boolean pFlag) throws MarkerException {
    // Throws for a null order or one that is not an OrderImpl.
    MutableRepositoryItem mutableItem = getMutableOrder(pOrder);
    mutableItem.setPropertyValue(getGwpProperty(), Boolean.valueOf(pFlag));
    // The repository item is not updated here; only the property
    // on the mutable repository item is set.
  }

  //-------------------------------------
  /**
   * Method to retrieve the type of gift that this order marker is tracking.
   *
   * @param pOrderMarker  the order marker whose gift type
   * should be retrieved
   * @return the gift type stored on the order marker
   */
  public String getGiftType(RepositoryItem pOrderMarker) {
    return (String) pOrderMarker.getPropertyValue(getGiftTypeProperty());
  }

  //-------------------------------------
  /**
   * Method to retrieve the details for the gift that this order marker is tracking.
   *
   * @param pOrderMarker  the order marker whose gift detail
   * should be retrieved
   * @return the gift detail stored on the order marker
   */
  public String getGiftDetail(RepositoryItem pOrderMarker) {
    return (String) pOrderMarker.getPropertyValue(getGiftDetailProperty());
  }

  //-------------------------------------
  /**
   * Reconcile the quantities for the order markers on the order from the
   * specified quantities.  This method assumes that the order has been
   * set up correctly with the correct GWP markers on items for which
   * the promotion is still eligible.
   *
   * The differences between the holder quantities and the values stored on
   * the order marker are applied to the order markers.
   *
   * @param pOrder         order whose order markers are being reconciled
   * @param pQuantityMap   holder map containing the quantity information for each key
   *
   * @throws MarkerException  if an error occurs
   */
  public void reconcileOrderMarkers(Order pOrder, Map<GWPMultiHashKey, GWPQuantityHolder> pQuantityMap) throws MarkerException {

    if (isLoggingDebug()) {
      logDebug("Entered reconcileOrderMarkers()");
      logDebug("pOrder:" + pOrder);
      logDebug("pQuantityMap:" + pQuantityMap);
    }

    // get the order markers
    RepositoryItem[] orderMarkers = getOrderMarkers(pOrder, null, -1);
    // With no order markers there is nothing to adjust, and pQuantityMap is left untouched. This
    // also happens when the order's GWP flag is false or the lookup failed, since getOrderMarkers
    // returns null for both.
    if (orderMarkers == null || orderMarkers.length <= 0) {
      // no order markers, so there is nothing to reconcile
      if (isLoggingDebug()) {
        logDebug("No order markers so leaving reconcileOrderMarkers()");
      }

      return;
    }

    // iterate over markers and adjust values
    GWPMultiHashKey key = null;
    long automaticDelta = 0;
    long selectedDelta = 0;
    long targetedDelta = 0;
    double automaticWithFractionDelta = 0.0;
    double selectedWithFractionDelta = 0.0;
    double targetedWithFractionDelta = 0.0;
    GWPQuantityHolder holder = null;
    for (RepositoryItem orderMarker : orderMarkers) {
      key = generateMultiHashKey(orderMarker);
      holder = pQuantityMap.get(key);
      if (holder == null) {
        // this marker is no longer valid so we need an empty
        // holder to hold its values when we reset them to zero.
        holder = new GWPQuantityHolder();
        // The empty holder is stored in the caller's map as well. After this call pQuantityMap has
        // an entry for every order marker on the order, including markers no holder accounted for,
        // whose buckets are driven to zero below.
        pQuantityMap.put(key, holder);
      }

      // Each delta is the holder value minus the marker value. For example, a marker with
      // automatic 3, selected 2 and targeted 1 against a holder with automatic 1, selected 2 and
      // new targeted 0 gives deltas -2, 0 and -1, and 2 is added to the removed quantity.
      automaticDelta = holder.getAutomaticQuantity() - getAutomaticQuantity(orderMarker);
      automaticWithFractionDelta =
        NumberUtils.subtract(
            holder.getAutomaticQuantityWithFraction(), 
            getAutomaticQuantityWithFraction(orderMarker)
          ).doubleValue();

      selectedDelta = holder.getSelectedQuantity() - getSelectedQuantity(orderMarker);
      selectedWithFractionDelta =
        NumberUtils.subtract(
            holder.getSelectedQuantityWithFraction(), 
            getSelectedQuantityWithFraction(orderMarker)
          ).doubleValue();

      // Targeted is compared with the holder's new targeted fields. updateHolderQuantities
      // accumulates marker values into the old targeted fields, so these are separate values.
      targetedDelta = holder.getNewTargetedQuantity() - getTargetedQuantity(orderMarker);
      targetedWithFractionDelta =
        NumberUtils.subtract(
            holder.getNewTargetedQuantityWithFraction(), 
            getTargetedQuantityWithFraction(orderMarker)
          ).doubleValue();

      // Quantity taken from the automatic or selected buckets is added to
      // the removed quantity. Targeted decreases are not counted as removed.

      long removed = 0;
      // Negating a negative delta turns a decrease in automatic or selected quantity into a
      // positive removed amount. Increases add nothing, and targeted changes never count as
      // removed.
      if (automaticDelta < 0) {
        removed -= automaticDelta;
      }
      if (selectedDelta < 0) {
        removed -= selectedDelta;
      }
      double removedWithFraction = 0.0;
      if (automaticWithFractionDelta < 0.0) {
        removedWithFraction =
          NumberUtils.subtract(
            removedWithFraction, 
            automaticWithFractionDelta
          ).doubleValue();

      }
      if (selectedWithFractionDelta < 0.0) {
        removedWithFraction =
          NumberUtils.subtract(
              removedWithFraction, 
              selectedWithFractionDelta
            ).doubleValue();

      }

      // updateOrderMarkerQuantities skips zero deltas and applies only positive removed amounts,
      // so reconciliation can raise the removed quantity but never lower it.
      updateOrderMarkerQuantities(orderMarker,
                                  automaticDelta, automaticWithFractionDelta,
                                  selectedDelta, selectedWithFractionDelta,
                                  targetedDelta, targetedWithFractionDelta,
                                  removed, removedWithFraction
       );
    }
  }

  //-------------------------------------
  /**
   * Resets the quantities on all markers in the order to reflect the quantities
   * of the item markers, including targeted, automatic and selected quantities.
   *
   * This code only resets the quantities in the quantity buckets. It does
   * not modify the marker quantity or remove the markers if all of the quantities
   * have been moved out of the marker.
   *
   * @param pOrder the order to reset the markers on
   * @throws MarkerException        if an error occurs
   * @throws RepositoryException    if an error occurs
   */
  
  public void resetOrderMarkerQuantitiesfromItemMarkers(Order pOrder)
      throws MarkerException, RepositoryException {

    if (isLoggingDebug()) {
      logDebug("Entered resetOrderMarkerQuantitiesfromItemMarkers()");
      logDebug("pOrder:" + pOrder);
    }

    List<CommerceItem> items = pOrder.getCommerceItems();
    // Per-key sums are collected in temporary order-marker items created in the order marker
    // repository. They are never attached to the order; they are only read back to reset the
    // existing markers.
    Map<GWPMultiHashKey, MutableRepositoryItem> reconciledOrderMarkers =
      new HashMap<GWPMultiHashKey, MutableRepositoryItem>();
    RepositoryItem[] itemMarkers = null;
    String promotionId = null;
    int giftHashCode = -1;
    GWPMultiHashKey key = null;
    MutableRepositoryItem orderMarker = null;

    // The temporary markers are created in the order marker repository.
    MutableRepository orderRepository =
      getOrderMarkerManager().getOrderRepositoryMarkerManager().getRepository();

    long automaticQuantity = 0L;
    long targetedQuantity = 0L;
    long selectedQuantity = 0L;
    double automaticQuantityWithFraction = 0.0;
    double targetedQuantityWithFraction = 0.0;
    double selectedQuantityWithFraction = 0.0;

    // Sum the item marker quantities per promotion/hash pair into
    // reconciled order markers, so they can be matched up with the
    // existing order markers, if any

    if (items != null) {
      for (CommerceItem item : items) {
        itemMarkers = getItemMarkers(item, null, -1);
        if (itemMarkers != null) {

          for (RepositoryItem itemMarker : itemMarkers) {
            promotionId = getPromotionId(itemMarker);
            giftHashCode = getGiftHashCode(itemMarker);
            key = new GWPMultiHashKey(promotionId, giftHashCode);
            // The first item marker for a promotion id and hash code pair creates the temporary
            // marker, and later ones add to it. Two items that each carry a marker for the same
            // pair, with automatic 1 and 2, give an automatic sum of 3.
            orderMarker = reconciledOrderMarkers.get(key);

            if (orderMarker == null) {
              orderMarker = orderRepository.createItem(getOrderMarkerItemType());
              orderMarker.setPropertyValue(getKeyProperty(), getKeyPropertyValue());
              orderMarker.setPropertyValue(getPromotionIdProperty(), promotionId);
              // The hash code is stored as a decimal string, the form getGiftHashCode parses and
              // the lookups match against.
              orderMarker.setPropertyValue(getGiftHashCodeProperty(), Integer.toString(giftHashCode));
              reconciledOrderMarkers.put(key, orderMarker);
            }
            
            // Fractional items add into the fractional buckets and the others into the
            // whole-number buckets. A key seen on both kinds of item collects both.
            if (item.isFractional()) {
              
              automaticQuantityWithFraction = getAutomaticQuantityWithFraction(itemMarker);
              targetedQuantityWithFraction = getTargetedQuantityWithFraction(itemMarker);
              selectedQuantityWithFraction = getSelectedQuantityWithFraction(itemMarker);
    
              automaticQuantityWithFraction =
                NumberUtils.add(
                    automaticQuantityWithFraction,
                    getAutomaticQuantityWithFraction(orderMarker)
                ).doubleValue();
              targetedQuantityWithFraction =
                NumberUtils.add(
                    targetedQuantityWithFraction,
                    getTargetedQuantityWithFraction(orderMarker)
                  ).doubleValue();
              selectedQuantityWithFraction =
                NumberUtils.add(
                    selectedQuantityWithFraction,
                    getSelectedQuantityWithFraction(orderMarker)
                  ).doubleValue();

              setAutomaticQuantityWithFraction(orderMarker, automaticQuantityWithFraction);
              setTargetedQuantityWithFraction(orderMarker, targetedQuantityWithFraction);
              setSelectedQuantityWithFraction(orderMarker, selectedQuantityWithFraction);

            } else {
              automaticQuantity = getAutomaticQuantity(itemMarker);
              targetedQuantity = getTargetedQuantity(itemMarker);
              selectedQuantity = getSelectedQuantity(itemMarker);
  
              automaticQuantity += getAutomaticQuantity(orderMarker);
              targetedQuantity += getTargetedQuantity(orderMarker);
              selectedQuantity += getSelectedQuantity(orderMarker);
              
              setAutomaticQuantity(orderMarker, automaticQuantity);
              setTargetedQuantity(orderMarker, targetedQuantity);
              setSelectedQuantity(orderMarker, selectedQuantity);
            }
          }
        }
      }
    }

    // now iterate over the existing order markers and either copy the
    // reconciled quantities or set all quantities to zero
    RepositoryItem[] orderMarkers = getOrderMarkers(pOrder, null, -1);
    // Markers with no matching item marker are zeroed rather than removed. Their quantity, gift
    // type, gift detail and auto-remove setting stay as they are.
    if (orderMarkers != null) {
      for (RepositoryItem existingOrderMarker : orderMarkers) {
        promotionId = getPromotionId(existingOrderMarker);
        giftHashCode = getGiftHashCode(existingOrderMarker);
        key = new GWPMultiHashKey(promotionId, giftHashCode);
        orderMarker = reconciledOrderMarkers.get(key);
        // A matching marker takes the summed buckets, while its removed and failed buckets go back
        // to zero. Each set call writes the existing marker separately.
        if (orderMarker != null) {
          if (isLoggingDebug()) {
            logDebug("Reconciling existing marker: " + orderMarkerToString(existingOrderMarker) + " to match marker: " + orderMarkerToString(orderMarker));
          }

          // update order marker quantity properties to match the quantities
          // of all matching item markers.
          setAutomaticQuantityWithFraction(existingOrderMarker, getAutomaticQuantityWithFraction(orderMarker));
          setAutomaticQuantity(existingOrderMarker, getAutomaticQuantity(orderMarker));
          setSelectedQuantityWithFraction(existingOrderMarker, getSelectedQuantityWithFraction(orderMarker));
          setSelectedQuantity(existingOrderMarker, getSelectedQuantity(orderMarker));
          setTargetedQuantityWithFraction(existingOrderMarker, getTargetedQuantityWithFraction(orderMarker));
          setTargetedQuantity(existingOrderMarker, getTargetedQuantity(orderMarker));

          // Clear the removed and failed quantity buckets by setting them
          // to zero.

          setRemovedQuantity(existingOrderMarker, 0L);
          setRemovedQuantityWithFraction(existingOrderMarker, 0.0);
          setFailedQuantity(existingOrderMarker, 0L);
          setFailedQuantityWithFraction(existingOrderMarker, 0.0);

        } else {
          // there's no item marker that can account for the values in these
          // quantity fields, so zero them all out
          setAutomaticQuantity(existingOrderMarker, 0L);
          setSelectedQuantity(existingOrderMarker, 0L);
          setTargetedQuantity(existingOrderMarker, 0L);
          setRemovedQuantity(existingOrderMarker, 0L);
          setFailedQuantity(existingOrderMarker, 0L);
          setAutomaticQuantityWithFraction(existingOrderMarker, 0.0);
          setSelectedQuantityWithFraction(existingOrderMarker, 0.0);
          setTargetedQuantityWithFraction(existingOrderMarker, 0.0);
          setRemovedQuantityWithFraction(existingOrderMarker, 0.0);
          setFailedQuantityWithFraction(existingOrderMarker, 0.0);
        }
      }
    }

    // Update all of the reconciled markers.

    for (MutableRepositoryItem mutableItem : reconciledOrderMarkers.values()) {
      // Only the temporary summing items are written here. The existing markers were already
      // written, one field at a time, by the set methods above.
      updateItem(mutableItem);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving resetOrderMarkerQuantitiesfromItemMarkers()");
    }
  }

  //-------------------------------------
  /**
   * Copies the order markers from one order to a second order. Any existing
   * order markers on the destination order are removed first.
   *
   * @param pSourceOrder  the order whose markers are being mirrored
   * @param pDestOrder    the order whose markers should equal the markers
   * on the order being mirrored
   *
   * @throws MarkerException if an error occurs
   */
  
  public void mirrorOrderMarkers(Order pSourceOrder, Order pDestOrder) throws MarkerException {
    if (isLoggingDebug()) {
      logDebug("Entered mirrorOrderMarkers()");
      logDebug("pSourceOrder:" + pSourceOrder);
      logDebug("pDestOrder:" + pDestOrder);
    }

    // Both orders are required. Unlike getOrderMarkers, a missing order here is an error rather
    // than a null result.
    if (pSourceOrder == null || pDestOrder == null) {
      String msg = ResourceUtils.getMsgResource("noOrder", MY_RESOURCE_NAME, sResourceBundle);
      throw new MarkerException(msg);
    }

    if (isLoggingDebug()) {
      logDebug("mirrorOrderMarkers - GWP Markers on source Order are: ");
      logDebug(getOrderMarkersAsString(pSourceOrder));
    }

    // Get rid of any old markers on the destination order.
    removeOrderMarkers(null, -1, pDestOrder);

    // Create the new markers as a mirror image of the source order
    // markers.  Note that these markers are not added to any commerce
    // items; this is up to the caller.

    RepositoryItem[] sourceOrderMarkers = getOrderMarkers(pSourceOrder, null, -1);

    // The null id and -1 hash in the removal above match every GWP order marker on the
    // destination. The flag is set only when the source had markers, so a destination left with
    // none keeps whatever flag it had.
    if (sourceOrderMarkers != null) {
      RepositoryItem destMarker = null;

      for (RepositoryItem marker : sourceOrderMarkers) {
        // addOrderMarker sets the quantities, gift type and detail, the auto-remove setting and
        // the targeted buckets. It starts the automatic, selected and removed buckets at zero, and
        // they are copied right after, each with its own repository write.
        destMarker = addOrderMarker(pDestOrder,
                                    getPromotionId(marker),
                                    getGiftHashCode(marker),
                                    getQuantity(marker),
                                    getQuantityWithFraction(marker),
                                    canAutoRemove(marker),
                                    getGiftType(marker),
                                    getGiftDetail(marker),
                                    getTargetedQuantity(marker),
                                    getTargetedQuantityWithFraction(marker)
                                    );

        setAutomaticQuantity(destMarker, getAutomaticQuantity(marker));
        setSelectedQuantity(destMarker, getSelectedQuantity(marker));
        setRemovedQuantity(destMarker, getRemovedQuantity(marker));
        setAutomaticQuantityWithFraction(destMarker, getAutomaticQuantityWithFraction(marker));
        setSelectedQuantityWithFraction(destMarker, getSelectedQuantityWithFraction(marker));
        setRemovedQuantityWithFraction(destMarker, getRemovedQuantityWithFraction(marker));
      }

      setGWPFlag(pDestOrder, true);
    }

    if (isLoggingDebug()) {
      logDebug("mirrorOrderMarkers - GWP Markers on destination Order are: ");
      logDebug(getOrderMarkersAsString(pDestOrder));
    }

    if (isLoggingDebug()) {
      logDebug("Leaving mirrorOrderMarkers()");
    }
  }

  //-------------------------------------
  /**
   * Helper method that outputs a string representation of the order markers
   * on an order.
   *
   * @param pOrder  the order whose markers should be used
   *
   * @return a string representation of the order markers on the order.
   */
  public String getOrderMarkersAsString(Order pOrder) throws MarkerException {
    StringBuilder buf = new StringBuilder();
    buf.append(System.getProperty("line.separator"));
    buf.append("GWP Order Markers for Order: " + pOrder.getId());
    buf.append(System.getProperty("line.separator"));

    RepositoryItem[] markers = getOrderMarkers(pOrder, null, -1);

    if (markers != null) {
      for (RepositoryItem marker : markers) {
        buf.append(orderMarkerToString(marker));
        buf.append(System.getProperty("line.separator"));
      }
    }

    return buf.toString();
  }

  //-------------------------------------
  /**
   * Helper method that outputs a string representation of the item markers
   * on a commerce item.
   *
   * @param pCommerceItem  the commerce item whose markers should be used
   *
   * @return a string representation of the item markers on the item.
   */
  public String getItemMarkersAsString(CommerceItem pCommerceItem) throws MarkerException {
    StringBuilder buf = new StringBuilder();
    buf.append(System.getProperty("line.separator"));
    buf.append("GWP Item Markers for Item: " + pCommerceItem.getId());
    buf.append(System.getProperty("line.separator"));

    RepositoryItem[] markers = getItemMarkers(pCommerceItem, null, -1);

    if (markers != null) {
      for (RepositoryItem marker : markers) {
        buf.append(markerToString(marker));
        buf.append(System.getProperty("line.separator"));
      }
    }

    return buf.toString();
  }

  /**
   * Method to retrieve a GiftWithPurchaseSelection object from an order
   * marker.
   *
   * @param pOrderMarker  the repository item representation of the order marker
   *
   * @return  the GWP selection corresponding to an order marker
   */
  public GiftWithPurchaseSelection getOrderMarkerSelection(RepositoryItem pOrderMarker) {
    if (pOrderMarker == null) {
      return null;
    }

    // Every bucket is copied by value into a new selection, so changing the selection never writes
    // back to the marker.
    GiftWithPurchaseSelection selection = new GiftWithPurchaseSelection();
    selection.setPromotionId(getPromotionId(pOrderMarker));
    selection.setGiftHashCode(getGiftHashCode(pOrderMarker));
    selection.setGiftType(getGiftType(pOrderMarker));
    selection.setGiftDetail(getGiftDetail(pOrderMarker));

    selection.setQuantity(getQuantity(pOrderMarker));
    selection.setAutomaticQuantity(getAutomaticQuantity(pOrderMarker));
    selection.setSelectedQuantity(getSelectedQuantity(pOrderMarker));
    selection.setTargetedQuantity(getTargetedQuantity(pOrderMarker));
    selection.setRemovedQuantity(getRemovedQuantity(pOrderMarker));
    selection.setFailedQuantity(getFailedQuantity(pOrderMarker));

    selection.setQuantityWithFraction(getQuantityWithFraction(pOrderMarker));
    selection.setAutomaticQuantityWithFraction(getAutomaticQuantityWithFraction(pOrderMarker));
    selection.setSelectedQuantityWithFraction(getSelectedQuantityWithFraction(pOrderMarker));
    selection.setTargetedQuantityWithFraction(getTargetedQuantityWithFraction(pOrderMarker));
    selection.setRemovedQuantityWithFraction(getRemovedQuantityWithFraction(pOrderMarker));
    selection.setFailedQuantityWithFraction(getFailedQuantityWithFraction(pOrderMarker));

    return selection;
  }
  
  //-------------------------------------
  /**
   * Validates the order markers on the order. Populates
   * a holder to say which promotions were successful and which ones were 
   * not.
   * 
   * @param pOrder  the order to validate
   * @param pHolder the holder to populate with the results.
   */
  public void validateOrder(Order pOrder, GWPStatusHolder pHolder) {
    RepositoryItem[] orderMarkers = getOrderMarkers(pOrder, null, -1);
    // An order without markers, with a false GWP flag, or whose lookup failed adds nothing to the
    // holder.
    if(orderMarkers == null)
      return;
    
    for(RepositoryItem marker: orderMarkers)
    {
      GiftWithPurchaseSelection selection = getOrderMarkerSelection(marker);
      // The holder is keyed by the value extractPromotionId returns, not by the raw id stored on
      // the marker.
      String promotionId = GWPManager.extractPromotionId(selection.getPromotionId());
      //if there is any failed quantity, store it in the holder
      if(selection.getFailedQuantity() > 0 || selection.getFailedQuantityWithFraction() > 0) 
        pHolder.addFailurePromotion(promotionId);
      //now determine if things are still valid
      if(selection.getTotalAutomaticQuantity() > 0 || selection.getTotalSelectedQuantity() > 0 || 
          selection.getTotalTargetedQuantity() > 0 || selection.getTotalRemovedQuantity() > 0 || 
          selection.getQuantityWithFractionAvailableForSelection() > 0)
      {
        //there is still some quantity on the marker
        pHolder.addSuccessPromotion(promotionId);
      }
      else
      {
        // Each marker is judged on its own. A marker with failed quantity that still holds other
        // quantity lands in both lists, and a promotion with several markers can be added more
        // than once.
        pHolder.addFailurePromotion(promotionId);
      }
    }
  }

  //-------------------------------------
  /**
   * Helper to convert an order marker to a string
   *
   * @param pOrderMarker  the order marker to convert to a string
   *
   * @return the order marker convert to a string
   */
  protected String orderMarkerToString(RepositoryItem pOrderMarker) {
    if (pOrderMarker == null) {
      return "null";
    }

    StringBuilder buf = new StringBuilder("gwpOrderMarker(");
    buf.append("promo=").append(getPromotionId(pOrderMarker));
    buf.append(" hash=").append("" + getGiftHashCode(pOrderMarker));
    buf.append(" type=").append(getGiftType(pOrderMarker));
    buf.append(" detail=").append(getGiftDetail(pOrderMarker));
    buf.append(" autoRemove=").append("" + canAutoRemove(pOrderMarker));
    buf.append(" auto=").append("" + getAutomaticQuantity(pOrderMarker));
    buf.append(" selected=").append("" + getSelectedQuantity(pOrderMarker));
    buf.append(" targeted=").append("" + getTargetedQuantity(pOrderMarker));
    buf.append(" removed=").append("" + getRemovedQuantity(pOrderMarker));
    buf.append(" autoWithFraction=").append("" + getAutomaticQuantityWithFraction(pOrderMarker));
    buf.append(" selectedWithFraction=").append("" + getSelectedQuantityWithFraction(pOrderMarker));
    buf.append(" targetedWithFraction=").append("" + getTargetedQuantityWithFraction(pOrderMarker));
    buf.append(" removedWithFraction=").append("" + getRemovedQuantityWithFraction(pOrderMarker));
    buf.append(")");
    return buf.toString();
  }

  //-------------------------------------
  /**
   * Helper to convert an item marker to a string
   *
   * @param pMarker  the item marker to convert to a string
   *
   * @return the item marker convert to a string
   */
  protected String markerToString(RepositoryItem pMarker) {
    if (pMarker == null) {
      return "null";
    }

    StringBuilder buf = new StringBuilder("gwpMarker(");
    buf.append("promo=").append(getPromotionId(pMarker));
    buf.append(" hash=").append("" + getGiftHashCode(pMarker));
    buf.append(" auto=").append("" + getAutomaticQuantity(pMarker));
    buf.append(" selected=").append("" + getSelectedQuantity(pMarker));
    buf.append(" targeted=").append("" + getTargetedQuantity(pMarker));
    buf.append(" autoWithFraction=").append("" + getAutomaticQuantityWithFraction(pMarker));
    buf.append(" selectedWithFraction=").append("" + getSelectedQuantityWithFraction(pMarker));
    buf.append(" targetedWithFraction=").append("" + getTargetedQuantityWithFraction(pMarker));
    buf.append(")");
    return buf.toString();
  }

  //-------------------------------------
  // Copy and merge helpers
  //-------------------------------------
  /**
   * Method to copy an item marker
   *
   * @param pOrder       the destination order to copy the markers to
   * @param pOrderMarker the order marker for the item marker
   * @param pKey         the multihashkey to use for the new marker
   * @param pItem        the source commerce item
   * @param pItemMarker  the item marker to be copied
   *
   * @return always null
   *
   * @throws MarkerException if an error occurs
   */
  protected RepositoryItem copyItemMarker(Order pOrder, RepositoryItem pOrderMarker, GWPMultiHashKey pKey, CommerceItem pItem, RepositoryItem pItemMarker)
    throws MarkerException {

    RepositoryItem newMarker = null;
    CommerceItem item = null;
    try {
      // The destination item is the item in pOrder that the order manager's commerce item manager
      // matches to pItem. No match, or a lookup failure, is an error.
      item = getOrderMarkerManager().getOrderManager().getCommerceItemManager().findMatchingItem(pOrder, pItem);
    } catch (CommerceException e) {
      String msg = ResourceUtils.getMsgResource("errorGettingMatchingItem", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg, e);
        if (pItem != null) {
          logError(pItem.toString());
        }
      }

      throw new MarkerException(e);
    }

    if (item == null) {
      String msg = ResourceUtils.getMsgResource("errorGettingMatchingItem", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg);
        if (pItem != null) {
          logError(pItem.toString());
        }
      }

      throw new MarkerException(msg);
    } else {
      RepositoryItem itemMarkerToUpdate = null;
      // The destination marker takes the source buckets outright, overwriting any values it
      // already had. Its remaining quantity is then recomputed from the destination item's own
      // quantity.
      itemMarkerToUpdate = getOrAddItemMarker(item, pKey.getPromotionId(), pKey.getGiftHashCode());
      // Only the buckets of the destination item's kind are copied.
      if (item.isFractional()) {
        setAutomaticQuantityWithFraction(itemMarkerToUpdate, getAutomaticQuantityWithFraction(pItemMarker));
        setSelectedQuantityWithFraction(itemMarkerToUpdate, getSelectedQuantityWithFraction(pItemMarker));
        setTargetedQuantityWithFraction(itemMarkerToUpdate, getTargetedQuantityWithFraction(pItemMarker));
      } else {
        setAutomaticQuantity(itemMarkerToUpdate, getAutomaticQuantity(pItemMarker));
        setSelectedQuantity(itemMarkerToUpdate, getSelectedQuantity(pItemMarker));
        setTargetedQuantity(itemMarkerToUpdate, getTargetedQuantity(pItemMarker));
      }
      updateRemainingQuantity(item, itemMarkerToUpdate);

      // Updating the order marker is left to the callers.
    }

    return newMarker;
  }

  //-------------------------------------
  /**
   * Method to merge the selected quantity of an item marker into the marker
   * on a matching commerce item.
   *
   * @param pOrder       the destination order to copy the markers to
   * @param pOrderMarker the order marker for the item marker, used to determine
   * how much quantity can still be selected
   * @param pKey         the multihashkey to use for the new marker
   * @param pItem        the source commerce item
   * @param pItemMarker  the item marker to be merged
   * @param pMatchingItem the commerce item to merge into
   *
   * @return the updated item marker
   *
   * @throws MarkerException if an error occurs
   */
  protected RepositoryItem mergeItemMarker(
      Order pOrder, RepositoryItem pOrderMarker, 
      GWPMultiHashKey pKey, CommerceItem pItem, 
      RepositoryItem pItemMarker, CommerceItem pMatchingItem)
    throws MarkerException {
    
    CommerceItem item = pMatchingItem;

    // Below, NumberUtils.compareTo(...) < 1 means at or below zero. Nothing is merged when both
    // selected buckets are empty.
    long selectedQuantity = getSelectedQuantity(pItemMarker);
    double selectedQuantityWithFraction = getSelectedQuantityWithFraction(pItemMarker);
    
    // If there's no selected quantity on the item marker to be merged, then
    // there's no reason to put anything on the existing item marker on the item
    // to be merged to.

    if (selectedQuantity <= 0L 
        && NumberUtils.compareTo(selectedQuantityWithFraction, 0.0) < 1) {
      if (isLoggingDebug()) {
        logDebug("No selected quantity to be merged from this item marker.");
      }
      return null;
    }

    GiftWithPurchaseSelection mergeSelection =
      new GiftWithPurchaseSelection(this, pOrderMarker);

    // The merged selected quantity is the lesser of the available selectable
    // quantity and the available selected quantity.
    double selectableQuantity = mergeSelection.getQuantityWithFractionMissingFromOrder();
    // The selection built from the order marker limits how much can be added. At or below zero
    // nothing is merged and null is returned.
    if (NumberUtils.compareTo(selectableQuantity, 0.0) < 1) {
      if (isLoggingDebug()) {
        logDebug("No selectable quantity to allow a merge of this item marker.");
      }
      return null;
    }

    RepositoryItem itemMarkerToUpdate = null;
    long selectedQuantityToAdd = 0L;
    double selectedQuantityWithFractionToAdd = 0.0;

    if (item != null) {

      if (item.isFractional()) {

        // Merge in the selected quantity that does not exceed the unordered
        // quantity represented by the gift.

        selectedQuantityWithFractionToAdd = selectedQuantityWithFraction;
        // Fractional example: a selected quantity of 1.5 against 0.75 selectable merges 0.75.
        if (NumberUtils.compareTo(selectedQuantityWithFractionToAdd, selectableQuantity) == 1) {
          selectedQuantityWithFractionToAdd = selectableQuantity;
        }
      } else {

        // Round the selectable quantity down to a whole number and merge in
        // the selected quantity that does not exceed it.

        selectableQuantity = NumberUtils.roundDownToNextWholeNumber(selectableQuantity);
        // Whole-number example: 2.7 selectable rounds down to 2, so a selected quantity of 5
        // merges 2.
        selectedQuantityToAdd = selectedQuantity;
        if (selectedQuantityToAdd > (long) selectableQuantity) {
          selectedQuantityToAdd = (long) selectableQuantity;
        }

      }

      itemMarkerToUpdate = getOrAddItemMarker(
          item, 
          pKey.getPromotionId(),
          pKey.getGiftHashCode()
        );

      // The merged amount is added to the destination marker's selected bucket rather than
      // replacing it.
      if (item.isFractional()) {
        setSelectedQuantityWithFraction(
            itemMarkerToUpdate,
            NumberUtils.add(
                getSelectedQuantityWithFraction(itemMarkerToUpdate),
                selectedQuantityWithFractionToAdd
              ).doubleValue()
            );

      } else {
        setSelectedQuantity(
            itemMarkerToUpdate, 
            getSelectedQuantity(itemMarkerToUpdate) + selectedQuantityToAdd
          );
      }

      // Only one of the two amounts is non-zero, depending on the item kind, so the order marker's
      // selected bucket grows by exactly what was merged.
      updateOrderMarkerQuantities(
          pOrderMarker,
          0, 
          0.0, 
          selectedQuantityToAdd, 
          selectedQuantityWithFractionToAdd,
          0, 
          0.0, 
          0, 
          0.0
      );

      updateRemainingQuantity(item, itemMarkerToUpdate);

    } else {
      String msg = ResourceUtils.getMsgResource("errorGettingMatchingItem", MY_RESOURCE_NAME, sResourceBundle);
      if (isLoggingError()) {
        logError(msg);
        if (pItem != null) {
          logError(pItem.toString());
        }
      }

      throw new MarkerException(msg);
    }

    return itemMarkerToUpdate;
  }

  //-------------------------------------
  /**
   * Method to copy an order marker to another order
   *
   * @param pOrder       the destination order to copy the marker to
   * @param pOrderMarker the order marker to be copied
   *
   * @return the new order marker
   *
   * @throws MarkerException if an error occurs
   */
  protected RepositoryItem copyOrderMarker(Order pOrder, RepositoryItem pOrderMarker) throws MarkerException {
    // addOrderMarker copies the quantities and the targeted buckets, fractional ones included.
    // The other buckets, failed included, are copied below and written in one update.
    RepositoryItem orderMarker = addOrderMarker(pOrder, 
                                                getPromotionId(pOrderMarker), getGiftHashCode(pOrderMarker),
                                                getQuantity(pOrderMarker), getQuantityWithFraction(pOrderMarker),
                                                canAutoRemove(pOrderMarker),
                                                getGiftType(pOrderMarker), getGiftDetail(pOrderMarker), getTargetedQuantity(pOrderMarker),
                                                getTargetedQuantityWithFraction(pOrderMarker));

    // copy the remaining quantity buckets onto the new marker

    MutableRepositoryItem mutableMarker = getMutableMarker(orderMarker);
    mutableMarker.setPropertyValue(getAutomaticQuantityProperty(), Long.valueOf(getAutomaticQuantity(pOrderMarker)));
    mutableMarker.setPropertyValue(getAutomaticQuantityWithFractionProperty(), Double.valueOf(getAutomaticQuantityWithFraction(pOrderMarker)));

    mutableMarker.setPropertyValue(getSelectedQuantityProperty(), Long.valueOf(getSelectedQuantity(pOrderMarker)));
    mutableMarker.setPropertyValue(getSelectedQuantityWithFractionProperty(), Double.valueOf(getSelectedQuantityWithFraction(pOrderMarker)));

    mutableMarker.setPropertyValue(getRemovedQuantityProperty(), Long.valueOf(getRemovedQuantity(pOrderMarker)));
    mutableMarker.setPropertyValue(getRemovedQuantityWithFractionProperty(), Double.valueOf(getRemovedQuantityWithFraction(pOrderMarker)));

    mutableMarker.setPropertyValue(getFailedQuantityProperty(), Long.valueOf(getFailedQuantity(pOrderMarker)));
    mutableMarker.setPropertyValue(getFailedQuantityWithFractionProperty(), Double.valueOf(getFailedQuantityWithFraction(pOrderMarker)));

    updateItem(mutableMarker);
    return mutableMarker;
  }

  //-------------------------------------
  /**
   * Method to merge one order marker into another. The destination marker
   * takes the larger of the two quantities.
   *
   * @param pOrder       the destination order
   * @param pSrcOrderMarker the order marker to be merged from
   * @param pDstOrderMarker the order marker to be merged into
   *
   * @return the destination order marker
   *
   * @throws MarkerException if an error occurs
   */
  protected RepositoryItem mergeOrderMarker(Order pOrder, RepositoryItem pSrcOrderMarker, RepositoryItem pDstOrderMarker) throws MarkerException {
    // Whole-number and fractional quantities are maximised independently. A source with 3 and 0.0
    // merged into a destination with 2 and 1.5 leaves the destination at 3 and 1.5. The buckets
    // are not merged, and each set call writes separately.
    long srcQuantity = getQuantity(pSrcOrderMarker);
    if (srcQuantity > getQuantity(pDstOrderMarker)) {
      setQuantity(pDstOrderMarker, srcQuantity);
    }

    // If the order marker specifies a larger fractional quantity, update the
    // quantity on the existing order marker.
    double srcQuantityWithFraction = getQuantityWithFraction(pSrcOrderMarker);
    if (srcQuantityWithFraction > getQuantityWithFraction(pDstOrderMarker)) {
      setQuantityWithFraction(pDstOrderMarker, srcQuantityWithFraction);
    }

    return pDstOrderMarker;
  }

  //-------------------------------------
  /**
   * Method to update the quantities on a holder when we update it from pMarker
   *
   * @param pHolder    the holder to update
   * @param pMarker    the marker to update from
   */
  public void updateHolderQuantities(GWPQuantityHolder pHolder, RepositoryItem pMarker) {
    // add marker quantities to values already put into the quantity fields on the holder
    long automaticQuantity = pHolder.getAutomaticQuantity();
    // Adds this marker's buckets to what the holder already has, so one call per item marker gives
    // per-key totals. Targeted goes into the old targeted fields.
    long selectedQuantity = pHolder.getSelectedQuantity();
    long targetedQuantity = pHolder.getOldTargetedQuantity();
    automaticQuantity += getAutomaticQuantity(pMarker);
    selectedQuantity += getSelectedQuantity(pMarker);
    targetedQuantity += getTargetedQuantity(pMarker);
    pHolder.setAutomaticQuantity(automaticQuantity);
    pHolder.setSelectedQuantity(selectedQuantity);
    pHolder.setOldTargetedQuantity(targetedQuantity);

    // doing the same thing for fractional quantities

    double automaticQuantityWithFraction = pHolder.getAutomaticQuantityWithFraction();
    double selectedQuantityWithFraction = pHolder.getSelectedQuantityWithFraction();
    double targetedQuantityWithFraction = pHolder.getOldTargetedQuantityWithFraction();
    automaticQuantityWithFraction =
      NumberUtils.add(
          automaticQuantityWithFraction, 
          getAutomaticQuantityWithFraction(pMarker)
        ).doubleValue();

    selectedQuantityWithFraction =
      NumberUtils.add(
          selectedQuantityWithFraction,
          getSelectedQuantityWithFraction(pMarker)
        ).doubleValue();
    targetedQuantityWithFraction =
      NumberUtils.add(
          targetedQuantityWithFraction,
          getTargetedQuantityWithFraction(pMarker)
        ).doubleValue();

    pHolder.setAutomaticQuantityWithFraction(automaticQuantityWithFraction);
    pHolder.setSelectedQuantityWithFraction(selectedQuantityWithFraction);
    pHolder.setOldTargetedQuantityWithFraction(targetedQuantityWithFraction);
  }
}
