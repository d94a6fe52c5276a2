package atg.commerce.promotion;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.GWPInfo;
import atg.commerce.pricing.PricingContext;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.web.messaging.UserMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Gift with purchase: the gift selections kept on an order through its GWP
 * markers, the promotion ids of repeated applications of one promotion, and
 * the reporting of gifts that could not be given.
 * <p>
 * This is the part that pricing calls. Adding and removing the gift items
 * themselves (processing the GWP infos the calculators gather) belongs to the
 * promotion layer's completion of this class.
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
   * pass, and tells whether the order must be priced again.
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
    if (pGWPInfos == null || pGWPInfos.isEmpty())
      return false;
    if (isLoggingWarning())
      logWarning("Gift items of " + pGWPInfos.size() + " gift promotions were not added: gift processing is not available");
    return false;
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
