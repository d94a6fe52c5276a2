package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.Constants;
import atg.commerce.pricing.GWPDiscountCalculator;
import atg.commerce.pricing.GWPInfo;
import atg.commerce.pricing.PricingContext;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.QueryBuilder;
import atg.web.messaging.UserMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gift with purchase: the gift selections kept on an order through its GWP
 * markers, the promotion ids of repeated applications of one promotion, and
 * the reporting of gifts that could not be given.
 * <p>
 * Pricing hands it the gift infos its GWP calculators gather: the order
 * markers follow them, a gift of one sku is added to the order on its own
 * (automatic quantity), and the gifts of a promotion that no longer applies
 * are taken back. Gifts with a choice are left for the shopper to select
 * (makeGiftSelection) or decline (updateSelectableQuantity).
 */
public class GWPManager
  extends GenericService
{
  /** Separates a promotion id from the index of its application. */
  public static final String PROMOTION_INDEX_SEPARATOR = ":";

  //-------------------------------------
  // property: gwpMarkerManager
  GWPMarkerManager mGwpMarkerManager;

  /**
   * Sets the manager of the GWP order and item markers.
   */
  public void setGwpMarkerManager(GWPMarkerManager pGwpMarkerManager) {
    mGwpMarkerManager = pGwpMarkerManager;
  }

  /**
   * Returns the manager of the GWP order and item markers.
   */
  public GWPMarkerManager getGwpMarkerManager() {
    return mGwpMarkerManager;
  }

  //-------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;

  /**
   * Sets the pricing tools, through which user messages are sent.
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Returns the pricing tools, through which user messages are sent.
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //-------------------------------------
  // promotion ids
  //-------------------------------------

  /**
   * Builds the id under which a repeated application of a promotion keeps its
   * gifts: the promotion id and the pricing model index.
   * @param pPromotionId the promotion id
   * @param pIndex the pricing model index; null gives the plain id
   * @return the built id
   */
  public static String buildPromotionId(String pPromotionId, Integer pIndex) {
    if (pIndex == null)
      return pPromotionId;
    return pPromotionId + PROMOTION_INDEX_SEPARATOR + pIndex;
  }

  /**
   * Returns the promotion id part of an id built by buildPromotionId.
   * @param pPromotionId a plain or built id
   * @return the promotion id
   */
  public static String extractPromotionId(String pPromotionId) {
    if (pPromotionId == null)
      return null;
    int pos = pPromotionId.lastIndexOf(PROMOTION_INDEX_SEPARATOR);
    return (pos < 0) ? pPromotionId : pPromotionId.substring(0, pos);
  }

  /**
   * Returns the pricing model index part of an id built by buildPromotionId.
   * @param pPromotionId a plain or built id
   * @return the index, 0 for a plain id
   */
  public static int extractPromotionIndex(String pPromotionId) {
    if (pPromotionId == null)
      return 0;
    int pos = pPromotionId.lastIndexOf(PROMOTION_INDEX_SEPARATOR);
    if (pos < 0)
      return 0;
    try {
      return Integer.parseInt(pPromotionId.substring(pos + 1));
    }
    catch (NumberFormatException exc) {
      return 0;
    }
  }

  //-------------------------------------
  // selections
  //-------------------------------------

  /**
   * Returns the gift selections of the order, one per GWP order marker.
   * @param pOrder the order
   * @return the selections; empty when the order has none
   */
  public Collection<GiftWithPurchaseSelection> getSelections(Order pOrder) {
    return createSelections(getGwpMarkerManager().getOrderMarkers(pOrder, null, -1));
  }

  /**
   * Returns the gift selections of one item of the order, one per GWP item
   * marker on it.
   * @param pOrder the order
   * @param pItem the item
   * @return the selections; empty when the item has none
   * @throws PricingException if the markers cannot be read
   */
  public Collection<GiftWithPurchaseSelection> getSelections(Order pOrder, CommerceItem pItem)
    throws PricingException
  {
    return getSelections(pOrder, pItem, null, -1);
  }

  /**
   * Returns the gift selections of one item of the order, one per matching
   * GWP item marker on it.
   * @param pOrder the order
   * @param pItem the item
   * @param pPromotionId only markers of this promotion id; null for all
   * @param pGiftHashCode only markers of this gift; -1 for all
   * @return the selections; empty when none match
   * @throws PricingException if the markers cannot be read
   */
  public Collection<GiftWithPurchaseSelection> getSelections(Order pOrder, CommerceItem pItem,
                                                             String pPromotionId, int pGiftHashCode)
    throws PricingException
  {
    try {
      return createSelections(getGwpMarkerManager().getItemMarkers(pItem, pPromotionId, pGiftHashCode));
    }
    catch (MarkerException exc) {
      throw new PricingException(exc);
    }
  }

  /** Builds one selection per marker. */
  List<GiftWithPurchaseSelection> createSelections(RepositoryItem[] pMarkers) {
    List<GiftWithPurchaseSelection> selections = new ArrayList<GiftWithPurchaseSelection>();
    if (pMarkers != null) {
      for (RepositoryItem marker : pMarkers)
        selections.add(new GiftWithPurchaseSelection(getGwpMarkerManager(), marker));
    }
    return selections;
  }

  //-------------------------------------
  // pricing
  //-------------------------------------

  /**
   * Processes the gift infos the GWP calculators gathered in one item pricing
   * pass, and tells whether the order must be priced again. Each info's order
   * marker is added or given the info's quantity, the item markers take the
   * targeted quantities, and the quantity still owed of a one-sku gift is
   * added to the order as a new item (unless the extra parameters hold
   * disableAutoGWP). Markers of gifts no info names any more are removed,
   * and so are the automatic gifts they added if the marker may auto-remove.
   * Nothing is done when the extra parameters hold disableProcessGWPInfos.
   * @param pGWPInfos the infos by gift key; null or empty when no gift
   *   promotion applied
   * @param pPricingContext the pricing context of the order
   * @param pExtraParameters the pricing operation's extra parameters
   * @return true if the order's items changed and pricing must restart
   * @throws PricingException if processing fails
   */
  public boolean processGWPInfos(Map<GWPMultiHashKey, GWPInfo> pGWPInfos,
                                 PricingContext pPricingContext, Map pExtraParameters)
    throws PricingException
  {
    Order order = pPricingContext == null ? null : pPricingContext.getOrder();
    if (order == null || (pExtraParameters != null && pExtraParameters.containsKey(Constants.DISABLE_PROCESS_GWPINFOS)))
      return false;
    boolean autoAdd = pExtraParameters == null || !pExtraParameters.containsKey(Constants.DISABLE_AUTO_GWP);
    GWPMarkerManager manager = getGwpMarkerManager();
    boolean itemsChanged = false;
    try {
      Set<GWPMultiHashKey> keys = new HashSet<GWPMultiHashKey>();
      if (pGWPInfos != null) {
        for (Map.Entry<GWPMultiHashKey, GWPInfo> entry : pGWPInfos.entrySet()) {
          GWPInfo info = entry.getValue();
          GWPMultiHashKey key = new GWPMultiHashKey(info.getPromotionId(), info.getGiftHashCode());
          keys.add(key);
          RepositoryItem orderMarker = updateOrderMarker(order, info);
          updateTargetedQuantities(order, key, info);
          long owed = manager.getQuantity(orderMarker) - (manager.getAutomaticQuantity(orderMarker)
            + manager.getSelectedQuantity(orderMarker) + manager.getTargetedQuantity(orderMarker)
            + manager.getRemovedQuantity(orderMarker) + manager.getFailedQuantity(orderMarker));
          if (autoAdd && owed > 0
              && GWPDiscountCalculator.GWP_GIFT_TYPE_SKU.equals(manager.getGiftType(orderMarker))) {
            RepositoryItem sku = getCatalogTools().findSKU(manager.getGiftDetail(orderMarker));
            RepositoryItem product = (sku == null) ? null : findParentProduct(sku);
            if (product == null) {
              invalidateGiftQuantity(orderMarker, owed, pPricingContext, pExtraParameters);
              continue;
            }
            CommerceItem item = addGiftItem(order, sku.getRepositoryId(), product.getRepositoryId(), owed,
                                            null, null, null, null);
            manager.updateItemMarkerQuantities(item, manager.getOrAddItemMarker(item, info.getPromotionId(),
              info.getGiftHashCode()), order, owed, 0, 0);
            itemsChanged = true;
          }
        }
      }
      itemsChanged |= removeUnearnedGifts(order, keys);
    }
    catch (PricingException exc) {
      throw exc;
    }
    catch (Exception exc) {
      throw new PricingException(exc);
    }
    return itemsChanged;
  }

  /** Adds the info's order marker, or gives the existing one the info's quantity. */
  RepositoryItem updateOrderMarker(Order pOrder, GWPInfo pInfo) throws MarkerException {
    GWPMarkerManager manager = getGwpMarkerManager();
    RepositoryItem marker = manager.getOrderMarker(pOrder, pInfo.getPromotionId(), pInfo.getGiftHashCode());
    if (marker == null) {
      Map details = pInfo.getOrderDetailsMap();
      return manager.addOrderMarker(pOrder, pInfo.getPromotionId(), pInfo.getGiftHashCode(), pInfo.getQuantity(),
        pInfo.getQuantityWithFraction(), ((Boolean) details.get(GWPDiscountCalculator.AUTO_REMOVE_ATTRIBUTE)).booleanValue(),
        (String) details.get(GWPDiscountCalculator.GIFT_TYPE_ATTRIBUTE),
        (String) details.get(GWPDiscountCalculator.GIFT_DETAIL_ATTRIBUTE), 0L, 0.0);
    }
    if (manager.getQuantity(marker) != pInfo.getQuantity())
      manager.setQuantity(marker, pInfo.getQuantity());
    if (manager.getQuantityWithFraction(marker) != pInfo.getQuantityWithFraction())
      manager.setQuantityWithFraction(marker, pInfo.getQuantityWithFraction());
    return marker;
  }

  /**
   * Gives each item the targeted quantity the info names for it (none for
   * items it does not name), keeping the order marker in step.
   */
  void updateTargetedQuantities(Order pOrder, GWPMultiHashKey pKey, GWPInfo pInfo)
    throws MarkerException
  {
    GWPMarkerManager manager = getGwpMarkerManager();
    Map<String, Long> targeted = pInfo.getTargetedItemsMap();
    for (Object obj : new ArrayList(pOrder.getCommerceItems())) {
      CommerceItem item = (CommerceItem) obj;
      Long quantity = (targeted == null) ? null : targeted.get(item.getId());
      RepositoryItem marker = manager.getItemMarker(item, pKey.getPromotionId(), pKey.getGiftHashCode());
      if (marker == null && quantity != null && quantity.longValue() > 0)
        marker = manager.getOrAddItemMarker(item, pKey.getPromotionId(), pKey.getGiftHashCode());
      if (marker == null)
        continue;
      long delta = (quantity == null ? 0L : quantity.longValue()) - manager.getTargetedQuantity(marker);
      if (delta != 0)
        manager.updateItemMarkerQuantities(item, marker, pOrder, 0, 0, delta);
    }
  }

  /**
   * Removes the order markers no key names, with their item markers; the
   * automatic gifts of a marker that may auto-remove leave the order.
   * @return true if items changed
   */
  boolean removeUnearnedGifts(Order pOrder, Set<GWPMultiHashKey> pKeys)
    throws CommerceException, MarkerException
  {
    GWPMarkerManager manager = getGwpMarkerManager();
    RepositoryItem[] orderMarkers = manager.getOrderMarkers(pOrder, null, -1);
    if (orderMarkers == null)
      return false;
    boolean itemsChanged = false;
    for (RepositoryItem orderMarker : orderMarkers) {
      String promotionId = manager.getPromotionId(orderMarker);
      int giftHashCode = manager.getGiftHashCode(orderMarker);
      if (pKeys.contains(new GWPMultiHashKey(promotionId, giftHashCode)))
        continue;
      boolean autoRemove = manager.canAutoRemove(orderMarker);
      for (Object obj : new ArrayList(pOrder.getCommerceItems())) {
        CommerceItem item = (CommerceItem) obj;
        RepositoryItem marker = manager.getItemMarker(item, promotionId, giftHashCode);
        if (marker == null)
          continue;
        long automatic = manager.getAutomaticQuantity(marker);
        manager.removeItemMarkers(promotionId, giftHashCode, item);
        if (autoRemove && automatic > 0) {
          removeItemQuantity(pOrder, item, automatic);
          itemsChanged = true;
        }
      }
      manager.removeOrderMarkers(promotionId, giftHashCode, pOrder);
    }
    return itemsChanged;
  }

  /** Takes a quantity off an item, removing the item when none is left. */
  void removeItemQuantity(Order pOrder, CommerceItem pItem, long pQuantity) throws CommerceException {
    CommerceItemManager itemManager = getPricingTools().getCommerceItemManager();
    long left = pItem.getQuantity() - pQuantity;
    if (left <= 0) {
      itemManager.removeItemFromOrder(pOrder, pItem.getId());
      return;
    }
    itemManager.adjustItemRelationshipsForQuantityChange(pOrder, pItem, left);
    pItem.setQuantity(left);
  }

  /**
   * Adds a gift item of its own to the order, its quantity in the shipping
   * group (the order's first one when null).
   */
  CommerceItem addGiftItem(Order pOrder, String pSkuId, String pProductId, long pQuantity,
                           String pCatalogKey, ShippingGroup pShippingGroup, String pCommerceItemType,
                           String pSiteId)
    throws CommerceException
  {
    CommerceItemManager itemManager = getPricingTools().getCommerceItemManager();
    String itemType = (pCommerceItemType == null)
      ? getPricingTools().getOrderTools().getDefaultCommerceItemType() : pCommerceItemType;
    CommerceItem item = itemManager.createCommerceItem(itemType, pSkuId, null, pProductId, null, pQuantity,
                                                       pCatalogKey, null, pSiteId, null);
    item = itemManager.addAsSeparateItemToOrder(pOrder, item);
    ShippingGroup group = pShippingGroup;
    if (group == null && !pOrder.getShippingGroups().isEmpty())
      group = (ShippingGroup) pOrder.getShippingGroups().get(0);
    if (group != null)
      itemManager.addItemQuantityToShippingGroup(pOrder, item.getId(), group.getId(), pQuantity);
    return item;
  }

  /** Returns the catalog tools, through the pricing tools. */
  CatalogTools getCatalogTools() {
    return getPricingTools().getCatalogTools();
  }

  /** Returns a product whose childSKUs hold the sku, or null. */
  RepositoryItem findParentProduct(RepositoryItem pSku) throws RepositoryException {
    Repository catalog = getCatalogTools().getCatalog();
    RepositoryView view = catalog.getView("product");
    QueryBuilder builder = view.getQueryBuilder();
    RepositoryItem[] products = view.executeQuery(builder.createIncludesQuery(
      builder.createPropertyQueryExpression("childSKUs"), builder.createConstantQueryExpression(pSku)));
    return (products == null || products.length == 0) ? null : products[0];
  }

  //-------------------------------------
  // shopper choices
  //-------------------------------------

  /**
   * Returns what the shopper may choose for a gift: for a sku gift, the
   * sku with its product; for a product gift, the product with its skus.
   * @param pGiftType the gift type (sku or product)
   * @param pGiftDetail the sku or product id
   * @param pReturnSkus whether the skus are wanted too (a choice always
   *   holds its skus here)
   * @param pExtraParameters optional parameters (gwpPromotionId); unused
   * @return the choices; null if the gift is not in the catalog
   * @throws CommerceException for another gift type or a catalog error
   */
  public GiftWithPurchaseSelectionChoice[] getGiftSelectionChoices(String pGiftType, String pGiftDetail,
                                                                   boolean pReturnSkus, Map pExtraParameters)
    throws CommerceException
  {
    try {
      GiftWithPurchaseSelectionChoice choice = new GiftWithPurchaseSelectionChoice();
      if (GWPDiscountCalculator.GWP_GIFT_TYPE_SKU.equals(pGiftType)) {
        RepositoryItem sku = getCatalogTools().findSKU(pGiftDetail);
        if (sku == null)
          return null;
        choice.setProduct(findParentProduct(sku));
        choice.addSku(sku);
      }
      else if (GWPDiscountCalculator.GWP_GIFT_TYPE_PRODUCT.equals(pGiftType)) {
        RepositoryItem product = getCatalogTools().findProduct(pGiftDetail);
        if (product == null)
          return null;
        choice.setProduct(product);
        Collection<RepositoryItem> skus = (Collection<RepositoryItem>) product.getPropertyValue("childSKUs");
        if (skus != null)
          choice.addAllSkus(skus);
      }
      else
        throw new CommerceException(PromotionConstants.getStringResource("gwpErrorGettingSelectionChoices")
                                    + " " + pGiftType);
      return new GiftWithPurchaseSelectionChoice[] { choice };
    }
    catch (RepositoryException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * Adds the shopper's choice of a gift to the order as a selected gift.
   * @see #makeGiftSelection(String, Order, String, int, String, String, long, double, String,
   *   ShippingGroup, String, String, boolean, boolean, PricingContext, Map)
   */
  public void makeGiftSelection(String pCurrentSelectedItemId, Order pOrder, String pPromotionId,
                                int pGiftHashCode, String pProductId, String pSkuId, long pQuantity,
                                String pCatalogKey, ShippingGroup pShippingGroup, String pCommerceItemType,
                                String pSiteId, boolean pReplaceRemovedQuantity, boolean pReplaceFailedQuantity,
                                PricingContext pPricingContext, Map pExtraParameters)
    throws CommerceException
  {
    makeGiftSelection(pCurrentSelectedItemId, pOrder, pPromotionId, pGiftHashCode, pProductId, pSkuId, pQuantity,
                      0.0, pCatalogKey, pShippingGroup, pCommerceItemType, pSiteId, pReplaceRemovedQuantity,
                      pReplaceFailedQuantity, pPricingContext, pExtraParameters);
  }

  /**
   * Adds the shopper's choice of a gift to the order: a new item of the sku
   * whose item marker holds the quantity as selected. When the shopper
   * changes an earlier choice (pCurrentSelectedItemId), that item's selected
   * quantity goes back to the selectable quantity first. The quantity may not
   * exceed what is left to select; declined (removed) and failed quantities
   * count as left when the replace flags say so. The order is priced again
   * when the pricing context holds the shopper's pricing models.
   * @param pCurrentSelectedItemId the item of the choice being changed, or null
   * @param pOrder the order
   * @param pPromotionId the promotion id of the gift's order marker
   * @param pGiftHashCode the gift hash code of the order marker
   * @param pProductId the chosen product
   * @param pSkuId the chosen sku
   * @param pQuantity the quantity
   * @param pQuantityWithFraction the fractional quantity; used only for
   *   fractional gifts, whose selection this stand-in does not support
   * @param pCatalogKey the catalog key of the new item
   * @param pShippingGroup the shipping group; null for the order's first
   * @param pCommerceItemType the item type; null for the default
   * @param pSiteId the site of the new item
   * @param pReplaceRemovedQuantity whether declined gifts may be chosen again
   * @param pReplaceFailedQuantity whether failed gifts may be chosen again
   * @param pPricingContext the shopper's locale, profile and pricing models
   * @param pExtraParameters the pricing parameters
   * @throws CommerceException if the order has no such gift, the quantity is
   *   not available, or the item cannot be added
   */
  public void makeGiftSelection(String pCurrentSelectedItemId, Order pOrder, String pPromotionId,
                                int pGiftHashCode, String pProductId, String pSkuId, long pQuantity,
                                double pQuantityWithFraction, String pCatalogKey, ShippingGroup pShippingGroup,
                                String pCommerceItemType, String pSiteId, boolean pReplaceRemovedQuantity,
                                boolean pReplaceFailedQuantity, PricingContext pPricingContext,
                                Map pExtraParameters)
    throws CommerceException
  {
    GWPMarkerManager manager = getGwpMarkerManager();
    try {
      RepositoryItem orderMarker = manager.getOrderMarker(pOrder, pPromotionId, pGiftHashCode);
      if (orderMarker == null)
        throw new CommerceException(PromotionConstants.getStringResource("gwpErrorNoOrderMarker"));
      if (pCurrentSelectedItemId != null) {
        CommerceItem current = pOrder.getCommerceItem(pCurrentSelectedItemId);
        RepositoryItem marker = manager.getItemMarker(current, pPromotionId, pGiftHashCode);
        long selected = (marker == null) ? 0L : manager.getSelectedQuantity(marker);
        if (selected > 0) {
          manager.updateItemMarkerQuantities(current, marker, pOrder, 0, -selected, 0);
          // the call above counts the released quantity as removed, but taking back a choice to
          // change it is no decline, so that quantity becomes selectable again
          manager.updateSelectableQuantity(pOrder, pPromotionId, pGiftHashCode, selected);
          removeItemQuantity(pOrder, current, selected);
        }
      }
      long removed = manager.getRemovedQuantity(orderMarker);
      long failed = manager.getFailedQuantity(orderMarker);
      long available = manager.getQuantity(orderMarker) - (manager.getAutomaticQuantity(orderMarker)
        + manager.getSelectedQuantity(orderMarker) + manager.getTargetedQuantity(orderMarker) + removed + failed);
      long fromRemoved = 0, fromFailed = 0;
      if (pReplaceRemovedQuantity && available < pQuantity)
        available += (fromRemoved = Math.min(removed, pQuantity - Math.max(available, 0)));
      if (pReplaceFailedQuantity && available < pQuantity)
        available += (fromFailed = Math.min(failed, pQuantity - Math.max(available, 0)));
      if (pQuantity <= 0 || pQuantity > available)
        throw new CommerceException(PromotionConstants.getStringResource("invalidQuantity"));
      if (fromRemoved > 0)
        manager.updateSelectableQuantity(pOrder, pPromotionId, pGiftHashCode, fromRemoved);
      if (fromFailed > 0)
        manager.setFailedQuantity(orderMarker, failed - fromFailed);

      CommerceItem item = addGiftItem(pOrder, pSkuId, pProductId, pQuantity, pCatalogKey, pShippingGroup,
                                      pCommerceItemType, pSiteId);
      manager.updateItemMarkerQuantities(item, manager.getOrAddItemMarker(item, pPromotionId, pGiftHashCode),
                                         pOrder, 0, pQuantity, 0);
      if (pPricingContext != null && pPricingContext.getUserPricingModels() != null)
        getPricingTools().priceOrderTotal(pOrder, pPricingContext.getUserPricingModels(),
          pPricingContext.getLocale(), pPricingContext.getProfile(), pExtraParameters);
    }
    catch (MarkerException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * Declines a quantity of a gift the shopper could still select: it
   * becomes the order marker's removed quantity (never more than is left to
   * select).
   * @param pOrder the order
   * @param pPromotionId the promotion id of the gift's order marker
   * @param pGiftHashCode the gift hash code of the order marker
   * @param pQuantityToRemove the quantity declined
   * @throws CommerceException if the order has no such gift
   */
  public void updateSelectableQuantity(Order pOrder, String pPromotionId, int pGiftHashCode,
                                       long pQuantityToRemove)
    throws CommerceException
  {
    updateSelectableQuantity(pOrder, pPromotionId, pGiftHashCode, pQuantityToRemove, 0.0);
  }

  /**
   * Declines a quantity, with fractional part, of a gift the shopper could
   * still select.
   * @see #updateSelectableQuantity(Order, String, int, long)
   */
  public void updateSelectableQuantity(Order pOrder, String pPromotionId, int pGiftHashCode,
                                       long pQuantityToRemove, double pQuantityWithFractionToRemove)
    throws CommerceException
  {
    try {
      getGwpMarkerManager().updateSelectableQuantity(pOrder, pPromotionId, pGiftHashCode, -pQuantityToRemove,
                                                     -pQuantityWithFractionToRemove);
    }
    catch (MarkerException exc) {
      throw new CommerceException(exc.getMessage(), exc);
    }
  }

  /**
   * Records on an order marker the quantity of gifts that could not be given.
   * @param pOrderMarker the order marker
   * @param pQuantity the quantity not given
   * @param pPricingContext the pricing context
   * @param pExtraParameters the pricing operation's extra parameters
   * @throws PricingException if the marker cannot be updated
   */
  public void invalidateGiftQuantity(RepositoryItem pOrderMarker, long pQuantity,
                                     PricingContext pPricingContext, Map pExtraParameters)
    throws PricingException
  {
    try {
      getGwpMarkerManager().setFailedQuantity(pOrderMarker,
        getGwpMarkerManager().getFailedQuantity(pOrderMarker) + pQuantity);
    }
    catch (MarkerException exc) {
      throw new PricingException(exc);
    }
  }

  /**
   * Records on an order marker the fractional quantity of gifts that could
   * not be given.
   * @param pOrderMarker the order marker
   * @param pQuantity the whole quantity not given
   * @param pQuantityWithFraction the fractional quantity not given
   * @param pPricingContext the pricing context
   * @param pExtraParameters the pricing operation's extra parameters
   * @throws PricingException if the marker cannot be updated
   */
  public void invalidateGiftQuantity(RepositoryItem pOrderMarker, long pQuantity,
                                     double pQuantityWithFraction,
                                     PricingContext pPricingContext, Map pExtraParameters)
    throws PricingException
  {
    try {
      getGwpMarkerManager().setFailedQuantity(pOrderMarker,
        getGwpMarkerManager().getFailedQuantity(pOrderMarker) + pQuantity);
      getGwpMarkerManager().setFailedQuantityWithFraction(pOrderMarker,
        NumberUtils.add(getGwpMarkerManager().getFailedQuantityWithFraction(pOrderMarker),
                        pQuantityWithFraction).doubleValue());
    }
    catch (MarkerException exc) {
      throw new PricingException(exc);
    }
  }

  /**
   * Tells the user, for each promotion, that its gifts were removed because
   * the order no longer qualifies for them.
   * @param pFailures the failed order markers by promotion id
   * @param pPricingContext the pricing context
   * @param pExtraParameters the pricing operation's extra parameters
   */
  public void sendNonDiscountableFailureApplicationMessages(Map<String, Collection<RepositoryItem>> pFailures,
                                                            PricingContext pPricingContext,
                                                            Map pExtraParameters)
  {
    if (pFailures == null || getPricingTools() == null)
      return;
    for (Map.Entry<String, Collection<RepositoryItem>> entry : pFailures.entrySet()) {
      UserMessage message = new UserMessage("GWPNonDiscountableFailure", "GWPMessages", null, -10,
        "information", new Object[] { extractPromotionId(entry.getKey()), entry.getValue() });
      getPricingTools().sendUserMessage(message, null, pExtraParameters);
    }
  }
}
