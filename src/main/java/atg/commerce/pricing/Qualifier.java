package atg.commerce.pricing;
import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.service.cache.AbstractCache;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.HashMap;
import java.util.Iterator;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.core.util.NumberUtils;
import java.util.UUID;
import atg.commerce.pricing.definition.PricingModelElem;
import atg.core.util.Range;
import java.util.Properties;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.commerce.promotion.GWPMarkerManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.commerce.promotion.PromotionAnalysisManager.ItemDetails;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.commerce.promotion.PromotionConstants;
import atg.commerce.promotion.PromotionException;
import atg.web.messaging.UserMessage;
import java.util.ListIterator;
import java.util.Map.Entry;
import atg.beans.DynamicBeans;
import atg.nucleus.ServiceException;



/**
 * This class qualifies orders, shipping groups and commerce items.
 *
 * <table style="margin-left: 15px" border="1" cellspacing="0" cellpadding="0">
 *    <tr>
 *        <th>Property Name</th> <th>Property Type</th><th>Description</th>
 *    </tr>
 *
 *     <tr>
 *        <td>closenessQualifierItemDescriptorName</td>
 *        <td>String</td>
 *        <td>Descriptor name for the closeness qualifier item.</td>
 *     </tr>
 *     <tr valign="top">
 *         <td>detailSortOrder</td>
 *         <td>String
 *         <td>The detail sort order.</td>
 *     </tr>
 *
 * </table>
 *
 * @see PricingTools
 */
public class Qualifier extends GenericService
  implements PromotionQualifyingFilter
{
  //-------------------------------------
  // Member variables
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/Qualifier.java#5 $$Change: 1199632 $";

  /**
   * All methods of this class share this monitor name and tell their operations apart by the
   * method name passed alongside it.
   */
  private static final String PERFORM_MONITOR_NAME = "Qualifier";

  /** Filter Constants @deprecated */
  @Deprecated
  public static final String FILTER_FOR_QUALIFIER_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT = "filterForQualifierActedAsQualifier";
  /**
   * Each of these names is recorded as the reason an item was filtered.
   * FILTER_FOR_TARGET_NON_DISCOUNTABLE is the reason used when findQualifyingOrder builds
   * promotion analysis data.
   */
  public static final String FILTER_FOR_QUALIFIER_TO_BE_DISCOUNTED_BY_ANY_DISCOUNT_ID = "filterForQualifierToBeDiscountedByAny";
  public static final String FILTER_FOR_TARGET_TO_BE_DISCOUNTED_BY_ANY_DISCOUNT_ID = "filterForTargetToBeDiscountedByAny";
  /**
   * This reason is stored against every item that fails isDiscountableItem during promotion
   * analysis.
   */
  public static final String FILTER_FOR_TARGET_NON_DISCOUNTABLE = "filterForTargetNonDiscountable";
  //----------------------------------------
  // Enums
  //----------------------------------------
  public enum FilterFlag {
    /**
     * Each flag holds a string name that getPropertyName returns. QUALIFIER_ACTED_AS_QUALIFIER
     * reuses the deprecated public constant, so changing that constant also changes this flag's
     * name.
     */
    QUALIFIER_NEGATIVE_PRICES("filterForQualifierNegativePrices"),
    QUALIFIER_ZERO_PRICES("filterForQualifierZeroPrices"),
    QUALIFIER_ON_SALE("filterForQualifierOnSale"),
    QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID("filterForQualifierDiscountedByCurrent"),
    QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID("filterForQualifierDiscountedByAny"),
    /**
     * This string is shared with FILTER_FOR_QUALIFIER_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT.
     */
    QUALIFIER_ACTED_AS_QUALIFIER(FILTER_FOR_QUALIFIER_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT),

    TARGET_NEGATIVE_PRICES("filterForTargetNegativePrices"),
    TARGET_ZERO_PRICES("filterForTargetZeroPrices"),
    TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE("filterForTargetPriceLTOETPromoPrice"),
    TARGET_ON_SALE("filterForTargetOnSale"),
    TARGET_DISCOUNTED_BY_CURRENT_DISCOUNT_ID("filterForTargetDiscountedByCurrent"),
    TARGET_DISCOUNTED_BY_ANY_DISCOUNT_ID("filterForTargetDiscountedByAny"),
    TARGET_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT("filterForTargetActedAsQualifier");

    private String mPropertyName;
    private FilterFlag(String pPropertyName) {
      mPropertyName = pPropertyName;
    }

    public String getPropertyName() {
      return mPropertyName;
    }
  }

  //-------------------------------------
  PricingTools mPricingTools = null;

  /**
   * This sets the pricing tools
   * @param pPricingTools - The tools
   **/
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Gets the pricing tools
   * @return The tools
   **/
  public PricingTools getPricingTools() {
    return (mPricingTools);
  }

  //-------------------------------------
  /** This is a private reference to the promotion tools object. */
  PromotionTools mPromotionTools = null;

  /**
   * Sets the promotion tools component
   *
   * @beaninfo description: promotion tools component
   * @param pPromotionTools - the component
   */
  public void setPromotionTools(PromotionTools pPromotionTools)
  {
    mPromotionTools = pPromotionTools;
  }

  /**
   * Retrieves the promotion tools component
   *
   * @return the component
   */
  public PromotionTools getPromotionTools()
  {
    return mPromotionTools;
  }

  //-------------------------------------
  /** This is a list of the promotion qualifying filters for the system. */
  PromotionQualifyingFilter[] mFilters = null;
  AbstractCache mPMDLCache;
  PricingModelProperties mPricingModelProperties;

  /**
   * Set Filters Array
   *
   * @param pFilters An array of promotion qualifying filters
   */
  public void setFilters(PromotionQualifyingFilter[] pFilters)
  {
    mFilters = pFilters;
  }

  /**
   * Get Filters Array
   *
   * @return An array of promotion qualifying filters
  **/
  public PromotionQualifyingFilter[] getFilters()
  {
    return mFilters;
  }

  public void setPMDLCache(AbstractCache pPMDLCache)
  {
    mPMDLCache = pPMDLCache;
  }

  public AbstractCache getPMDLCache()
  {
    return mPMDLCache;
  }

  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties)
  {
    mPricingModelProperties = pPricingModelProperties;
  }

  public PricingModelProperties getPricingModelProperties()
  {
    return mPricingModelProperties;
  }

  //-------------------------------------
  /** This is the name for the closeness qualifier. */
  String mClosenessQualifierItemDescriptorName = "closenessQualifier";

  /**
   * This sets the closeness qualifier item descriptor name.
   * @param pClosenessQualifierItemDescriptorName - the descriptor name
   **/
  public void setClosenessQualifierItemDescriptorName(String pClosenessQualifierItemDescriptorName)
  {
    mClosenessQualifierItemDescriptorName = pClosenessQualifierItemDescriptorName;
  }

  /**
   * Gets the closeness qualifier item descriptor name.
   * @return the qualifier descriptor name.
   **/
  public String getClosenessQualifierItemDescriptorName()
  {
    return mClosenessQualifierItemDescriptorName;
  }

  //-------------------------------------
  /** This is the pricing model repository. */
  Repository mPricingModelRepository;

  /**
   * This sets the pricing model repository
   * @param pPricingModelRepository - the pricing model repository
   */
  public void setPricingModelRepository(Repository pPricingModelRepository)
  {
    mPricingModelRepository = pPricingModelRepository;
  }

  /**
   * This gets the pricing model repository
   * @return mPricingModelRepository the pricing model repository
   * @see #mPricingModelRepository
   */
  public Repository getPricingModelRepository()
  {
    return mPricingModelRepository;
  }

  //-------------------------------------
  /** This is the aggregator manager. */
  AggregatorManager mAggregatorManager;

  /**
   * This sets the aggregator manager
   * @param pAggregatorManager - aggregator manager
   */
  public void setAggregatorManager(AggregatorManager pAggregatorManager)
  {
    mAggregatorManager = pAggregatorManager;
  }

  /**
   * Gets the aggregator manager
   * @return mAggregatorManager the aggregator manager
   **/
  public AggregatorManager getAggregatorManager()
  {
    return mAggregatorManager;
  }

  //-------------------------------------
  /** The detail sort order. */
  String mDetailSortOrder;

  /**
   * This sets the detail sort order.
   *
   * @param pDetailSortOrder the detail sort order
   */
  public void setDetailSortOrder(String pDetailSortOrder)
  {
    mDetailSortOrder = pDetailSortOrder;
  }

  /**
   * This reads the detail sort order.
   *
   * @return mDetailSortOrder the detail sort order
   */
  public String getDetailSortOrder()
  {
    return mDetailSortOrder;
  }

  /** The calling context. */
  int mCallingContext;

  /**
   * This sets the calling context.
   * @param pCallingContext - the calling context
   **/
  public void setCallingContext(int pCallingContext)
  {
    mCallingContext = pCallingContext;
  }

  /**
   * Gets the calling context.
   * @return mCallingContext the calling context
   **/
  public int getCallingContext()
  {
    return mCallingContext;
  }

  //-------------------------------------
  boolean mFilterForQualifierNegativePrices = true;

  /**
   * Qualifier filters default to true except the on-sale filter, which defaults to false. Target
   * filters follow the same pattern.
   */
  public void setFilterForQualifierNegativePrices(boolean pFilterForQualifierNegativePrices) {
    mFilterForQualifierNegativePrices = pFilterForQualifierNegativePrices;
  }

  /**
   * The get and is forms both read the same field and are kept as a pair. Removing either one
   * changes how the property can be read.
   */
  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForQualifierNegativePrices() {
    return mFilterForQualifierNegativePrices;
  }

  public boolean isFilterForQualifierNegativePrices() {
    return mFilterForQualifierNegativePrices;
  }

  //-------------------------------------
  boolean mFilterForQualifierZeroPrices = true;

  public void setFilterForQualifierZeroPrices(boolean pFilterForQualifierZeroPrices) {
    mFilterForQualifierZeroPrices = pFilterForQualifierZeroPrices;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForQualifierZeroPrices() {
    return mFilterForQualifierZeroPrices;
  }

  public boolean isFilterForQualifierZeroPrices() {
    return mFilterForQualifierZeroPrices;
  }

  //-------------------------------------
  boolean mFilterForQualifierOnSale = false;

  /**
   * This flag starts false, unlike the other qualifier filters, which start true.
   */
  public void setFilterForQualifierOnSale(boolean pFilterForQualifierOnSale) {
    mFilterForQualifierOnSale = pFilterForQualifierOnSale;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForQualifierOnSale() {
    return mFilterForQualifierOnSale;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean isFilterForQualifierOnSale() {
    return mFilterForQualifierOnSale;
  }

  //-------------------------------------
  boolean mFilterForQualifierDiscountedByCurrentDiscountId = true;

  public void setFilterForQualifierDiscountedByCurrentDiscountId(boolean pFilterForQualifierDiscountedByCurrentDiscountId) {
    mFilterForQualifierDiscountedByCurrentDiscountId = pFilterForQualifierDiscountedByCurrentDiscountId;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForQualifierDiscountedByCurrentDiscountId() {
    return mFilterForQualifierDiscountedByCurrentDiscountId;
  }

  public boolean isFilterForQualifierDiscountedByCurrentDiscountId() {
    return mFilterForQualifierDiscountedByCurrentDiscountId;
  }

  //-------------------------------------
  boolean mFilterForQualifierDiscountedByAnyDiscountId = true;

  public void setFilterForQualifierDiscountedByAnyDiscountId(boolean pFilterForQualifierDiscountedByAnyDiscountId) {
    mFilterForQualifierDiscountedByAnyDiscountId = pFilterForQualifierDiscountedByAnyDiscountId;
  }

  public boolean getFilterForQualifierDiscountedByAnyDiscountId() {
    return mFilterForQualifierDiscountedByAnyDiscountId;
  }

  public boolean isFilterForQualifierDiscountedByAnyDiscountId() {
    return mFilterForQualifierDiscountedByAnyDiscountId;
  }

  //-------------------------------------
  boolean mFilterForQualifierActedAsQualifier = true;

  public void setFilterForQualifierActedAsQualifier(boolean pFilterForQualifierActedAsQualifier) {
    mFilterForQualifierActedAsQualifier = pFilterForQualifierActedAsQualifier;
  }

  public boolean getFilterForQualifierActedAsQualifier() {
    return mFilterForQualifierActedAsQualifier;
  }

  public boolean isFilterForQualifierActedAsQualifier() {
    return mFilterForQualifierActedAsQualifier;
  }

  //-------------------------------------
  boolean mFilterForTargetNegativePrices = true;

  public void setFilterForTargetNegativePrices(boolean pFilterForTargetNegativePrices) {
    mFilterForTargetNegativePrices = pFilterForTargetNegativePrices;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForTargetNegativePrices() {
    return mFilterForTargetNegativePrices;
  }

  public boolean isFilterForTargetNegativePrices() {
    return mFilterForTargetNegativePrices;
  }

  //-------------------------------------
  boolean mFilterForTargetZeroPrices = true;

  public void setFilterForTargetZeroPrices(boolean pFilterForTargetZeroPrices) {
    mFilterForTargetZeroPrices = pFilterForTargetZeroPrices;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForTargetZeroPrices() {
    return mFilterForTargetZeroPrices;
  }

  public boolean isFilterForTargetZeroPrices() {
    return mFilterForTargetZeroPrices;
  }

  //-------------------------------------
  boolean mFilterForTargetPricesLessThanOrEqualToPromotionPrice = true;

  /**
   * This flag starts true.
   */
  public void setFilterForTargetPricesLessThanOrEqualToPromotionPrice(boolean pFilterForTargetPricesLessThanOrEqualToPromotionPrice) {
    mFilterForTargetPricesLessThanOrEqualToPromotionPrice = pFilterForTargetPricesLessThanOrEqualToPromotionPrice;
  }

  public boolean getFilterForTargetPricesLessThanOrEqualToPromotionPrice() {
    return mFilterForTargetPricesLessThanOrEqualToPromotionPrice;
  }

  public boolean isFilterForTargetPricesLessThanOrEqualToPromotionPrice() {
    return mFilterForTargetPricesLessThanOrEqualToPromotionPrice;
  }

  //-------------------------------------
  boolean mFilterForTargetOnSale = false;

  /**
   * This flag starts false, unlike the other target filters, which start true.
   */
  public void setFilterForTargetOnSale(boolean pFilterForTargetOnSale) {
    mFilterForTargetOnSale = pFilterForTargetOnSale;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForTargetOnSale() {
    return mFilterForTargetOnSale;
  }

  public boolean isFilterForTargetOnSale() {
    return mFilterForTargetOnSale;
  }

  //-------------------------------------
  boolean mFilterForTargetDiscountedByCurrentDiscountId = true;

  public void setFilterForTargetDiscountedByCurrentDiscountId(boolean pFilterForTargetDiscountedByCurrentDiscountId) {
    mFilterForTargetDiscountedByCurrentDiscountId = pFilterForTargetDiscountedByCurrentDiscountId;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForTargetDiscountedByCurrentDiscountId() {
    return mFilterForTargetDiscountedByCurrentDiscountId;
  }

  public boolean isFilterForTargetDiscountedByCurrentDiscountId() {
    return mFilterForTargetDiscountedByCurrentDiscountId;
  }

  //-------------------------------------
  boolean mFilterForTargetDiscountedByAnyDiscountId = true;

  @SuppressWarnings({"UnusedDeclaration"})
  public void setFilterForTargetDiscountedByAnyDiscountId(boolean pFilterForTargetDiscountedByAnyDiscountId) {
    mFilterForTargetDiscountedByAnyDiscountId = pFilterForTargetDiscountedByAnyDiscountId;
  }

  public boolean getFilterForTargetDiscountedByAnyDiscountId() {
    return mFilterForTargetDiscountedByAnyDiscountId;
  }

  public boolean isFilterForTargetDiscountedByAnyDiscountId() {
    return mFilterForTargetDiscountedByAnyDiscountId;
  }

  //-------------------------------------
  boolean mFilterForTargetActedAsQualifierForAnyDiscount = true;

  public void setFilterForTargetActedAsQualifierForAnyDiscount(boolean pFilterForTargetActedAsQualifierForAnyDiscount) {
    mFilterForTargetActedAsQualifierForAnyDiscount = pFilterForTargetActedAsQualifierForAnyDiscount;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean getFilterForTargetActedAsQualifierForAnyDiscount() {
    return mFilterForTargetActedAsQualifierForAnyDiscount;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public boolean isFilterForTargetActedAsQualifierForAnyDiscount() {
    return mFilterForTargetActedAsQualifierForAnyDiscount;
  }

  /**
   * This will go through and qualify this order against the pricing models that are given to it, based on the passed
   * in priceQuotes, the list of items in the order along with the price quotes available for the items, the order,
   * the profile of the user, the locale information and the Order Price Quote that we are working with.
   *
   *  @deprecated Use findQualifyingOrder(PricingContext, Map) instead
   *
   * @param pPriceQuotes  The price quotes available within this order.
   * @param pItems  All of the available items for this order.
   * @param pPricingModel  The pricing model being considered for this order
   * @param pProfile  The profile for this order.
   * @param pLocale  The locale for this order.
   * @param pOrder  The order object.
   * @param pOrderPriceInfo  The Price Quote that goes along with this order
   * @param pShippingGroup
   * @param pShippingPriceInfo
   * @param pExtraParametersMap  contains extra parameters that were passed into the price() method for the order calculators.  This is for the peripheral services to pass in information that may be filtered on, which will not change between pricing model filters
   * @exception atg.commerce.pricing.PricingException if there was an error when executing the pricing
   * @return a matching object for this order
   */
  @Deprecated
  public MatchingObject findQualifyingOrder(List pPriceQuotes, List pItems,
                                            RepositoryItem pPricingModel,
                                            RepositoryItem pProfile,
                                            Locale pLocale,
                                            Order pOrder,
                                            OrderPriceInfo pOrderPriceInfo,
                                            ShippingGroup pShippingGroup,
                                            ShippingPriceInfo pShippingPriceInfo,
                                            Map pExtraParametersMap)
    throws PricingException
  {
    // Each item is wrapped together with its price quotes before the context is built. The context
    // works on the wrapped list, not on pItems.
    List wrappedItems = wrapCommerceItems(pItems, pPriceQuotes);
    // The context is created with a null last argument. The order price quote, shipping price
    // quote and shipping group are then set on it before qualification runs.
    PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null);
    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);
    return findQualifyingOrder(pricingContext, pExtraParametersMap);
  }

  /**
   * This method will go through and qualify this order against the pricing model that is given to it, based on the
   * information from the PricingContext. Both the PricingContext and the extra parameters map contain more information
   * about the order context, such as profile and the pricing models
   *
   * @return a matching object for this order
   * @throws PricingException if there was an error when executing the pricing
   */
  public MatchingObject findQualifyingOrder(PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException
  {
    String perfName = "findQualifyingOrder";
    // Every call opens one monitor operation under PERFORM_MONITOR_NAME, and the finally block
    // must close it. Each early exception thrown inside the try still passes through that close.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;

    try {

      // an order and a pricing model are required
      if ((pPricingContext == null) || (pPricingContext.getOrder() == null)) {
        throw new PricingException(Constants.NO_ORDER);
      }
      if (pPricingContext.getPricingModel() == null) {
        // The pattern is passed through MessageFormat.format with no arguments, so MessageFormat's
        // quoting rules still apply to the constant's text.
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[0]));
      }

      if (isLoggingDebug()) {
        logDebug("****************************");
        logDebug("Entered findQualifyingOrder.");
        logDebug("****************************");
        logDebug("pPricingContext: " + pPricingContext);
        logDebug("pricing model: " + pPricingContext.getPricingModel().getItemDisplayName());

        //check if it is regular price model or configurable item price model first
        if(!isClosenessQualifier(pPricingContext.getPricingModel())){
          logDebug("pmdl version: "  + getPromotionTools().getPMDLVersion(pPricingContext.getPricingModel()));
        }
      }
      // Analysis is switched on by the key being present, not by its value. A map holding
      // "generatePromotionAnalysis" mapped to false or null still enables it.
      boolean generatePromotionAnalysisInfo = (pExtraParametersMap != null && pExtraParametersMap.containsKey("generatePromotionAnalysis"));

      if (generatePromotionAnalysisInfo) {
        // Collect the items that are filtered out so that the promotion analysis
        // data can also be generated for them.
        Map<PromotionAnalysisManager.ItemDetails, String> promotionAnalysisDetails = new LinkedHashMap<PromotionAnalysisManager.ItemDetails, String>();

        // Look for non-discountable items in the order and add them into the
        // promotionAnalysisDetails map.  This map is of form object to reason for filtering
        List<CommerceItem> items = pPricingContext.getItems();
        for (CommerceItem item : items) {
          try {
            // Only FilteredCommerceItem instances are checked. Any other CommerceItem in the
            // context is never recorded as non-discountable, whatever its state.
            if (item instanceof FilteredCommerceItem && !isDiscountableItem((FilteredCommerceItem) item)) {
              // Fractional items report their quantity through getQuantityWithFraction, so a
              // fractional quantity such as 1.5 is recorded whole. Other items report the integer
              // quantity.
              if (item.isFractional()) {
                  processPromotionAnalysisFilterInformation(promotionAnalysisDetails,
                                                            item,
                                                            item.getQuantityWithFraction(),
                                                            null,   // No pricing model in this context
                                                            FILTER_FOR_TARGET_NON_DISCOUNTABLE,
                                                            pExtraParametersMap);
              } else {
                processPromotionAnalysisFilterInformation(promotionAnalysisDetails,
                                                          item,
                                                          item.getQuantity(),
                                                          null,   // No pricing model in this context
                                                          FILTER_FOR_TARGET_NON_DISCOUNTABLE,
                                                          pExtraParametersMap);
              }
            }
          } catch (CommerceException e) {
            // One CommerceException from any item stops the loop and aborts the whole
            // qualification. Items after the failing one are never recorded.
            throw new PricingException(e);
          }
        }

        // The map is known to be non-null here because generatePromotionAnalysisInfo needs it to
        // be. This put replaces any earlier "filteredTargetItems" value instead of merging with
        // it.
        pExtraParametersMap.put("filteredTargetItems", promotionAnalysisDetails);
      }

      // For order promotions only the qualifier side is evaluated. The order itself is the object
      // being matched, so no per-item target evaluation happens here.
      MatchingObject matchObj = findQualifyingObjectNoTargetEvaluation(pPricingContext, pExtraParametersMap, pPricingContext.getOrder());
      if (isLoggingDebug()) {
        logDebug("Leaving findQualifyingOrder with " + matchObj);
      }
      return matchObj;

    } finally {
      try {
        // The flag makes sure endOperation runs at most once for the startOperation above, whether
        // the try block returns or throws.
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
          if (isLoggingWarning()) {
              logWarning(e);
          }
      }
    }
  }

  /**
   * This will go through and qualify this shipping group against the pricing models that are given to it, based on the
   * passed in priceQuotes, the list of items in the order along with the price quotes available for the items, the
   * order, the profile of the user, the locale information and the Shipping Price Quote that we are working with.
   *
   * @deprecated Use findQualifyingShipping(PricingContext, Map) instead
   *
   * @param pPriceQuotes  The price quotes available within this order.
   * @param pItems  All of the available items for this order.
   * @param pPricingModel  The pricing model being considered for this order
   * @param pProfile  The profile for this order.
   * @param pLocale  The locale for this order.
   * @param pOrder  The order object.
   * @param pOrderPriceInfo  The Price Quote that goes along with this order
   * @param pShippingGroup  The shipping group associated with the price quote
   * @param pShippingPriceInfo  This is the Shipping Price Quote that we are using to update on
   * @param pExtraParametersMap  The extra parameters map may contain extra information needed
   * @exception atg.commerce.pricing.PricingException if there was an error while executing the pricing of the order
   * @return a matching object
   */
  @Deprecated
  public MatchingObject findQualifyingShipping(List pPriceQuotes,
                                               List pItems,
                                               RepositoryItem pPricingModel,
                                               RepositoryItem pProfile,
                                               Locale pLocale,
                                               Order pOrder,
                                               OrderPriceInfo pOrderPriceInfo,
                                               ShippingGroup pShippingGroup,
                                               ShippingPriceInfo pShippingPriceInfo,
                                               Map pExtraParametersMap)
    throws PricingException
  {
    // Items are wrapped with their price quotes, the same way as in the deprecated
    // findQualifyingOrder.
    List wrappedItems = wrapCommerceItems(pItems, pPriceQuotes);

    // The context is built with a null last argument, and the quotes and shipping group are set on
    // it next.
    PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null);

    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);

    return findQualifyingShipping(pricingContext, pExtraParametersMap);
  }

  /**
   * This method will go through and qualify this shipping group against the pricing models that are given to it, based
   * on the information from the PricingContext. Both the PricingContext and extra parameters map contain more
   * information about the shipping group context, such as profile and pricing models.
   *
   * @param pPricingContext pricing context contains information about the calling context for this service call
   * @param pExtraParametersMap extra information passed through the priceShipping method call
   * @return   a matching object for this shipping group, or null if the shipping group is filtered out
   * @exception atg.commerce.pricing.PricingException if there was an error while executing the pricing of the shipping group
   **/
  public MatchingObject findQualifyingShipping(PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException
  {
    String perfName = "findQualifyingShipping";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;

    try {

      // a shipping group and a pricing model are required
      if ((pPricingContext == null) || (pPricingContext.getShippingGroup() == null)) {
        throw new PricingException(Constants.NO_SHIPPING);
      }
      if (pPricingContext.getPricingModel() == null) {
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[0]));
      }

      if (isLoggingDebug()) {
        logDebug("****************************");
        logDebug("Entered findQualifyingShipping.");
        logDebug("****************************");
        logDebug("pPricingContext: " + pPricingContext);
        logDebug("pricing model: " + pPricingContext.getPricingModel().getItemDisplayName());

        //check if it is regular price model or configurable item price model first
        if(!isClosenessQualifier(pPricingContext.getPricingModel())){
          logDebug("pmdl version: "  + getPromotionTools().getPMDLVersion(pPricingContext.getPricingModel()));
        }
      }

      // When the shipping group is rejected for this target, the method returns null without
      // evaluating the qualifier. Callers must treat null as "does not qualify".
      if (filterShippingForTarget(pPricingContext, pExtraParametersMap)) {
        MatchingObject ret = findQualifyingObjectNoTargetEvaluation(pPricingContext, pExtraParametersMap, pPricingContext.getShippingGroup());

        boolean quickPromoEvaluation = false;
        // The "quickPromoEvaluation" entry must be a Boolean or absent. Any other type throws
        // ClassCastException, and an absent entry means false.
        Boolean quickPromoEvaluation1 = (pExtraParametersMap == null) ? null : ((Boolean)pExtraParametersMap.get("quickPromoEvaluation"));
        if (quickPromoEvaluation1 != null) {
          quickPromoEvaluation = quickPromoEvaluation1.booleanValue();
        }
        // A quick evaluation returns the match before the pricing model is added to the shared
        // list below. Models matched this way are therefore never recorded.
        if (quickPromoEvaluation) {
          // quick evaluation: return the match without recording the pricing model
          return ret;
        }
        // Only a match with a derived quantity above zero is recorded. A match whose quantity is
        // 0.0 is still returned but leaves the shared list unchanged.
        if (ret != null && ret.getQuantityDerivedAsFloatingPoint() > 0.0d) {
          List promos = null;
    	  // Any code that reads the recorded shipping pricing models must look them up under this
    	  // exact key literal.
    	  String key = "ATGSHIPPINGPROMOTIONSFORTHISCONTEXT123";
          // record this pricing model in the extra parameters map
          if (pExtraParametersMap != null) {

            // The list is created once per extra parameters map and then reused. Every shipping
            // pricing model that qualifies while the same map is passed in is appended in call
            // order, and duplicates are not removed.
            promos = (List) pExtraParametersMap.get(key);
            if (promos == null) {
              promos = new ArrayList();
              pExtraParametersMap.put(key, promos);
            }
            promos.add(pPricingContext.getPricingModel());

          } else {
            if (isLoggingWarning()) {
              // Without a map there is nowhere to record the model. The match is still returned,
              // but the list of qualified shipping pricing models stays incomplete.
              logWarning("pExtraParametersMap is null. Filtering shipping groups will not work properly.");
            }
          }
        }

        if (isLoggingDebug()) {
          logDebug("Leaving findQualifyingShipping with " + ret);
        }
        return ret;
      } else {
        if (isLoggingDebug()) {
          logDebug("Leaving findQualifyingShipping with null.");
        }
        return null;
      }
    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        // As in findQualifyingOrder, a stack mismatch is logged rather than thrown, so the result
        // or original exception still reaches the caller.
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  /**
   * This will go through and qualify the items of this order against the pricing models that are given to it, based on
   * the passed in priceQuotes, the list of items in the order along with the price quotes available for the items, the
   * order, the profile of the user, the locale information and the Order Price Quote that we are working with.
   *
   * @deprecated Use findQualifyingItems(PricingContext, Map) instead
   *
   * @param pPriceQuotes      The price quotes available within this order.
   * @param pItems            All of the available items for this order.
   * @param pPricingModel     The pricing model being considered for this order
   * @param pProfile          The profile for this order.
   * @param pLocale           The locale for this order.
   * @param pOrder            The order object.
   * @param pOrderPriceInfo   The Price Quote that goes along with this order
   * @param pShippingGroup
   * @param pShippingPriceInfo
   * @param pExtraParametersMap   contains extra parameters that were passed into the price() method for the order
   *                              calculators.  This is for the peripheral services to pass in information that may be
   *                              filtered on, which will not change between pricing model filters
   * @exception atg.commerce.pricing.PricingException if there was an error when executing the pricing
   * @return the qualifying items
   */
  @Deprecated
  public Collection findQualifyingItems(List pPriceQuotes,
                                        List pItems,
                                        RepositoryItem pPricingModel,
                                        RepositoryItem pProfile,
                                        Locale pLocale,
                                        Order pOrder,
                                        OrderPriceInfo pOrderPriceInfo,
                                        ShippingGroup pShippingGroup,
                                        ShippingPriceInfo pShippingPriceInfo,
                                        Map pExtraParametersMap)
    throws PricingException
  {
    // Items are wrapped with their price quotes before the context is built, and the context holds
    // the wrapped list.
    List wrappedItems = wrapCommerceItems(pItems, pPriceQuotes);

    // The context is created with a null last argument, then the order price quote, shipping price
    // quote and shipping group are set before delegating.
    PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null);

    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);

    return findQualifyingItems(pricingContext, pExtraParametersMap);
  }



  
  //-------------------------------------
  // member variables
  //-------------------------------------
  
  //-------------------------------------
  /**
   * local class that holds the return value from processQualifier and processTarget method calls
   */
  private class ProcessReturn {
    Object evaluationReturn;
    boolean stopProcessing;
    
    public Object getEvaluationReturn() {
      return evaluationReturn;
    }
    
    public boolean getStopProcessing(){
      return stopProcessing;
    }
    
    public ProcessReturn(Object pEvaluationReturn, boolean pStopProcessing) {
      evaluationReturn = pEvaluationReturn;
      stopProcessing = pStopProcessing;
    }
  }

  /**
   * Returns a list of target items that qualify for the given promotion.
   * @param pPricingContext object containing items, promotions and other related objects that applies to the current price operation.
   * @param pExtraParametersMap map of extra parameters.
   * @exception PricingException if an error occurs during processing
   * @return List object containing list of QualifiedItem that aggregates quantities and price quotes of items that are tagged to receive discounts.
   */
  public Collection findQualifyingItems( PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException
  {
    // Returns null rather than an empty collection whenever nothing qualified, so callers must
    // check for null. Both null items and a null pricing model in the context are rejected before
    // anything else runs.
    String name = "findQualifyingItems";
    PerformanceMonitor.startOperation("Qualifier", name);
    boolean cancelled = false;
    try{
      if(pPricingContext.getItems() == null)
        throw new PricingException(MessageFormat.format(Constants.NO_ITEMS, new Object[]{}));

      if(pPricingContext.getPricingModel() == null)
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[]{}));

      if (isLoggingDebug()) {
          logDebug("****************************");
          logDebug("Entered findQualifyingItems.");
          logDebug("****************************");
          logDebug("pPricingContext: " + pPricingContext);
          logDebug("pricing model: " + pPricingContext.getPricingModel().getItemDisplayName());
          // Closeness qualifiers are skipped here because only regular promotions are asked for a
          // PMDL version.
          if (!isClosenessQualifier(pPricingContext.getPricingModel()))
            logDebug("pmdl version: " + getPromotionTools().getPMDLVersion(pPricingContext.getPricingModel()));
          logDebug("items: " + pPricingContext.getItems());
      } // end if-then
      HashMap detailsTaggedToReceiveDiscount = new HashMap();
      Collection qualifiedItems = new ArrayList();
      Map qualifiedItemsDetails = new HashMap();
      if(isLoggingDebug()) logDebug("preserve the original item quantities");
      // Filtering and evaluation may change item quantities. These values are restored after every
      // evaluation so that each pass starts from the same quantities.
      Map originalItemQuantities = rememberItemQuantities(pPricingContext.getItems());
      boolean generatePromotionAnalysisInfo = ((pExtraParametersMap != null) && pExtraParametersMap.containsKey("generatePromotionAnalysis"));

      if(!validatePromotion(pPricingContext, pExtraParametersMap)){
        if (isLoggingDebug())
          logDebug("Leaving findQualifyingItems since promotion cannot possibly qualify.");
          
        return null;
      }

      // A "pricingModel" entry in the extra parameters overrides the context's model, but only
      // when choosing promotion filters. The target-first flag and the evaluation limit below
      // still come from the context's model.
      RepositoryItem pricingModel = (
        (pExtraParametersMap != null) && 
        pExtraParametersMap.containsKey("pricingModel")
      ) ?
        (RepositoryItem)pExtraParametersMap.get("pricingModel") :
        pPricingContext.getPricingModel();

      // This entry is removed again in the finally block, so the caller's map does not keep it
      // after this call.
      if (pExtraParametersMap != null)
        pExtraParametersMap.put("promotionFilters", getPromotionFilters(pricingModel));
      
      boolean evaluateTargetItemsFirst = false;
      
      if (!isClosenessQualifier(pPricingContext.getPricingModel())){
        Object property;
        property = pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().getEvaluateTargetItemsFirst());  
        if (property != null)
          evaluateTargetItemsFirst = ((Boolean)property).booleanValue();
      }

      int evaluationLimit = getEvaluationLimit(pPricingContext.getPricingModel(), pExtraParametersMap);
      // Stays null if the map has no "quickPromoEvaluation" entry. That is why it is null-checked
      // before it is unboxed below.
      Boolean quickPromoEvaluation = false;
      if (pExtraParametersMap!=null){
        quickPromoEvaluation = (Boolean)pExtraParametersMap.get("quickPromoEvaluation");
      }
      
      int iteration = 1;
      // Reset pendingQuantityAsQualifierDetails before starting pricing engine iterations
      if(pPricingContext.getItems() != null){
        List<CommerceItem> items = pPricingContext.getItems();
        for (CommerceItem item : items){
          if(item instanceof FilteredCommerceItem){          
            FilteredCommerceItem fci = (FilteredCommerceItem) item;
            fci.getPendingQuantityAsQualifierDetails().clear();
          }
        }
      }
      
      // Each pass evaluates the qualifier and the target, then consumes the qualifier items. A
      // limit of -1 means no limit. With a limit of 2, passes 1 and 2 run, and pass 3 returns
      // whatever has been collected.
      while(true){
        ProcessReturn processReturn = null;
        
        Object qualifierRet = null;
        Object targetRet;
        List filteredTargetItems = new ArrayList();
        Map detailsPendingActingAsQualifier = new HashMap();

      //loop till limit has not been reached or no qualifying items have been found for the promotion
        if ((evaluationLimit != -1) && (evaluationLimit < iteration)){
          if (isLoggingDebug()){
            logDebug("The limit on the number of times a promotion can get evaluated has already reached.");
            logDebug("Leaving findQualifyingItems.");
          
            if (qualifiedItems != null) {
              logDebug("Returning the qualified items: ");
              for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
            }
            else
              logDebug("Promotion did not find any target items.");
          }
          
          if (generatePromotionAnalysisInfo)
            createEvaluationLimitMessage(pPricingContext, evaluationLimit, pExtraParametersMap);

          return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
        } // end if-then
 
        // Target-first evaluation tags target amounts only in a per-pass copy. The lists are
        // copied too, so tagging never changes detailsTaggedToReceiveDiscount itself. The
        // qualifier is then checked against the copy, so amounts already claimed by the target
        // cannot also qualify. processTarget later records the real tags.
        if (evaluateTargetItemsFirst){
          //Using this detailsTaggedToReceiveDiscount for temporary storage while evaluating targetItems first
          Map tempDetailsTaggedToReceiveDiscount = new HashMap();
          for(Iterator toeEntries = detailsTaggedToReceiveDiscount.keySet().iterator(); toeEntries.hasNext();){
			Object priceInfoNode = toeEntries.next();
			tempDetailsTaggedToReceiveDiscount.put(priceInfoNode, new ArrayList((List)detailsTaggedToReceiveDiscount.get(priceInfoNode)));
          }
			
		  doFilters(2, pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier,
          	tempDetailsTaggedToReceiveDiscount, filteredTargetItems);

          try {
            targetRet = evaluateTarget(pPricingContext, pExtraParametersMap, filteredTargetItems);
          } 
          finally {
            // Quantities are restored even when evaluation throws.
            restoreOriginalItemQuantities(filteredTargetItems, originalItemQuantities);
          } // end finally

          // A null or Boolean target result names no items to discount, so the loop ends here.
          if( (targetRet == null) || (targetRet instanceof Boolean) ){
            
            if (isLoggingDebug()){
              logDebug("Leaving findQualifyingItems.");
          
              if (qualifiedItems != null) {
                logDebug("Returning the qualified items: ");
                for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
              } // end if-then
              else
                logDebug("Promotion did not find any target items.");
            } // end if-then
            
            if (generatePromotionAnalysisInfo){
              //the target did not pass
              pExtraParametersMap.put("targetItems", new ArrayList());
              pExtraParametersMap.put("targetPassed", Boolean.FALSE);
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
            }
          
            return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
          }

          //tagging this detailsTaggedToReceiveDiscount (which is used to tag amounts used by targetItems)
          tagTargetItems(targetRet, tempDetailsTaggedToReceiveDiscount);
          
          if (generatePromotionAnalysisInfo){
        	  
            // An existing "targetItems" entry is left in place and not overwritten.
            if (!pExtraParametersMap.containsKey("targetItems")){
              if (targetRet instanceof List)
                pExtraParametersMap.put("targetItems", buildPromotionAnalysisItemDetails((List)targetRet, false));           
              else
                pExtraParametersMap.put("targetItems", buildPromotionAnalysisItemDetails(new ArrayList(), false));
            }
            
            pExtraParametersMap.put("targetPassed", Boolean.TRUE);
          }
          
          processReturn = processQualifier(pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier, 
                                          tempDetailsTaggedToReceiveDiscount, originalItemQuantities);
        
          if(processReturn.getStopProcessing()){
            if (isLoggingDebug()){
              logDebug("Leaving findQualifyingItems.");

              if (qualifiedItems != null) {
                logDebug("Returning the qualified items: ");
                for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
              } // end if-then
              else
                logDebug("Promotion did not find any qualifying items.");
            } // end if-then

            if (generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
          
            return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
          } // end if-then

          qualifierRet = processReturn.getEvaluationReturn();

          //when quickPromoEvaluation is set to true we return qualifyingItems since they are the one which
          // presumably fulfill the promotion requirement. null if they do not
          if ((quickPromoEvaluation != null) && (quickPromoEvaluation)){
            // In quick mode, only pass or fail matters. An empty list signals a pass and null
            // signals a fail, and no items are tagged or collected.
            if (qualifierRet == null)
              return null;
            
            return new ArrayList();
          }          
        } // end of if-then
        else{
          processReturn = processQualifier(pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier, 
                                          detailsTaggedToReceiveDiscount, originalItemQuantities);
         
          if(processReturn.getStopProcessing()){
            if (isLoggingDebug()){
              logDebug("Leaving findQualifyingItems.");

              if (qualifiedItems != null) {
                logDebug("Returning the qualified items: ");
                for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
              } // end if-then
              else
                logDebug("Promotion did not find any qualifying items.");
            } // end if-then

          if (generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
          
            return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
          } // end if-then

          qualifierRet = processReturn.getEvaluationReturn();

          // In qualifier-first order, the target is filtered only after the qualifier has passed.
          // The qualifier's pending details are passed in so the target filters can take them into
          // account.
          doFilters(2, pPricingContext, pExtraParametersMap, detailsPendingActingAsQualifier,
          detailsTaggedToReceiveDiscount, filteredTargetItems);

          try {
            targetRet = evaluateTarget(pPricingContext, pExtraParametersMap, filteredTargetItems);
          } 
          finally {
            restoreOriginalItemQuantities(filteredTargetItems, originalItemQuantities);
          } // end finally

          //when quickPromoEvaluation is set to true we return targetItems since they are the one which
          // presumably fulfill the promotion requirement. null if they do not
          if ((quickPromoEvaluation != null) && (quickPromoEvaluation)){
            // The same quick-mode contract applies, except that here the target result decides it.
            if (targetRet == null)
              return null;
            
            return new ArrayList();
          }
        } // end of else

        
        // Only this call adds to qualifiedItems and records tags in
        // detailsTaggedToReceiveDiscount.
        processReturn = processTarget(targetRet, pPricingContext, pExtraParametersMap, qualifiedItems,
                                      qualifiedItemsDetails, detailsTaggedToReceiveDiscount);

        if(processReturn.getStopProcessing()){
          if (isLoggingDebug()) {
            logDebug("Leaving findQualifyingItems.");

            if (qualifiedItems != null) {
              logDebug("Returning the qualified items: ");
              for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                logDebug(((QualifiedItem)iter.next()).toString());
            } // end if-then
            else
              logDebug("Promotion did not find any target items.");
          } // end if-then


          if(generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);

          return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
        } // end if-then

        if(isLoggingDebug()) {
          logDebug("This evaluation iteration:");
          logDebug("Qualifier: " + qualifierRet);
          logDebug("Targets: " + qualifiedItems);
        } // end if-then

        // A true Boolean means the qualifier passed without naming items, so there is nothing to
        // consume. Another pass would find the same result, so one pass is all that runs.
        if(qualifierRet instanceof Boolean){
          if (isLoggingDebug()){
            logDebug("Leaving findQualifyingItems.");
            if (qualifiedItems != null){
              logDebug("Returning the qualified items: ");
              for (Iterator iter = qualifiedItems.iterator(); iter.hasNext();)
                  logDebug(((QualifiedItem)iter.next()).toString());
            } // end if-then
            else
               logDebug("Promotion did not find any target items.");
          } // end if-then


          if(generatePromotionAnalysisInfo)
              processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);

          return (qualifiedItems.isEmpty()) ? null : qualifiedItems;
        } // end if-then
        
        if (generatePromotionAnalysisInfo)
            processPromotionAnalysisInformation(pPricingContext, !evaluateTargetItemsFirst, true, iteration, pExtraParametersMap);
        
        // Now find the items that are going to get consumed in this trip through the pricing engine if any.
        if(qualifierRet instanceof List)
          markQualifierItems((List)qualifierRet, detailsPendingActingAsQualifier);

        // The qualifier items marked above are now consumed, so the next pass must be satisfied by
        // the remaining quantities.
        iteration++;
      } // end of forever looping till limit has not been reached
      //or no qualifying items have been found for the promotion
    }
    finally{
      if (pExtraParametersMap != null)
        pExtraParametersMap.remove("promotionFilters");
      try{
        // The flag ensures endOperation runs at most once. A stack mismatch is only logged, so it
        // does not hide the method's own result or exception.
        if(!cancelled){
          PerformanceMonitor.endOperation("Qualifier", name);
          cancelled = true;
        }
      }
      catch(PerfStackMismatchException exc){
        if(isLoggingWarning())
          logWarning(exc);
      }
    }
  } // end findQualifyingItems

  /**
   * Utility method in other implementations of PromotionQualifyingFilter to get the discountable property for
   * an item. It is better to use this method to get hold of discountable property of an item as soon as it gets
   * added to internal collection of eligible items and use it later in pricing operations instead of making a call
   * to PricingEngine for each pricing operation.
   * @param pItem Object containing CommerceItem object that is being price operated on and ItemPriceInfo object classified by the promotion
   * @exception throws CommerceException
   */
  public boolean isDiscountableItem(FilteredCommerceItem pItem) throws CommerceException {
    // The discountable flag is computed once and cached on the item, with a null field meaning not
    // yet computed. The first computation is also copied onto the item's price info when one
    // exists.
    boolean discountable = false;
    
    if  (pItem.mDiscountable == null) {
        pItem.setDiscountable(mPricingTools.isDiscountableItem(pItem));
        if(pItem.getPriceInfo() != null) {
          pItem.getPriceInfo().setDiscountable(pItem.getDiscountable());
        } // end if
        discountable = pItem.getDiscountable();
    } else {
        discountable = pItem.getDiscountable();
    } // end if
    return discountable;
  } // end isDiscountableItem 

  /**
   * Evaluates the target objects and tag them for discounts
   * @param pTargetEvalValue result of evaluation of the target
   * @param pDetailsTaggedToReceiveDiscount map in which the details tagged to receive a discount are recorded
   */ 
  protected void tagTargetItems(Object pTargetEvalValue, Map pDetailsTaggedToReceiveDiscount)
  {
  //tag the items involved in Target evaluation, and create targetItems list simultaneously with details to send to PromotionTarget
    if (    (pTargetEvalValue != null) && 
            (pTargetEvalValue instanceof List)  )
    {
      // Only List results name items. For a null or Boolean result, nothing is tagged. Matches
      // whose object is not a FilteredCommerceItem are skipped.
      for (Iterator iter = ((List)pTargetEvalValue).iterator(); iter.hasNext();){
        MatchingObject match = (MatchingObject)iter.next();
        if (match.getMatchingObject() instanceof FilteredCommerceItem){
          FilteredCommerceItem item = (FilteredCommerceItem)match.getMatchingObject();
          if(item.isFractional()) {
            // A matched quantity of -1 means the whole item. For example, an item of quantity 3
            // matched with -1 tags all 3.
            double matchingQuantity = (match.getQuantityWithFraction() == -1.0) ?  
                      item.getQuantityWithFraction() : match.getQuantityWithFraction();
            tagDetailsAsDiscounted(item.getPriceQuote(), item, matchingQuantity, 
                    new QualifiedItem(item), pDetailsTaggedToReceiveDiscount);
          } else {
            long matchingQuantity = (match.getQuantity() == -1L) ?  
                      item.getQuantity() : match.getQuantity();
            tagDetailsAsDiscounted(item.getPriceQuote(), item, matchingQuantity, 
                    new QualifiedItem(item), pDetailsTaggedToReceiveDiscount);
          } // end if-then-else
        } // end if-then
      } // end for (... Targets ...)
    } // end if-then
  } // end tagTargetItems

  /**
   * Evaluates the qualifying objects
   * @exception PricingException if an error occurs during processing
   */
  protected ProcessReturn processQualifier(PricingContext pPricingContext, Map pExtraParametersMap, Map pDetailsPendingActingAsQualifier, 
                                      Map pDetailsTaggedToReceiveDiscount, Map pOriginalItemQuantities)
    throws PricingException
  {
    List filteredQualifierItems = new ArrayList();
    // The qualifier is filtered without the pending-details map. Details already tagged to receive
    // a discount are still passed, so they can be kept out of qualifying.
    doFilters(1, pPricingContext, pExtraParametersMap, null,
          pDetailsTaggedToReceiveDiscount, filteredQualifierItems);

    Object qualifierRet;
    try {
      qualifierRet = evaluateQualifier(pPricingContext, pExtraParametersMap, filteredQualifierItems);
    } 
    finally {
      restoreOriginalItemQuantities(filteredQualifierItems, pOriginalItemQuantities);
    } // end finally

    boolean generatePromotionAnalysisInfo = ((pExtraParametersMap != null) && pExtraParametersMap.containsKey("generatePromotionAnalysis"));

    // A null result and a false result both stop processing. A true result continues with no
    // pending details.
    if (qualifierRet == null){
      if(isLoggingDebug()){
       logDebug("Leaving processQualifier.");
      } // end if-then

      if (generatePromotionAnalysisInfo){
        //the qualifier did not return any even a boolean
        pExtraParametersMap.put("qualifyingItems", new ArrayList());
        pExtraParametersMap.put("qualifierPassed", Boolean.FALSE);
      }

      return new ProcessReturn(qualifierRet, true);
    } // end if-then

    boolean qualRetIsBool = false;
    if(qualifierRet instanceof Boolean){
      if(!((Boolean)qualifierRet).booleanValue()){
        if(isLoggingDebug()){
          logDebug("Leaving processQualifier.");
          logDebug("Promotion did not qualify.");
        }

        if (generatePromotionAnalysisInfo){
          //the qualifier did not pass
          pExtraParametersMap.put("qualifyingItems", new ArrayList());
          pExtraParametersMap.put("qualifierPassed", Boolean.FALSE);
        }
      
        return new ProcessReturn(qualifierRet, true);
      } // end if-then
      else{
        qualRetIsBool = true;
        if (generatePromotionAnalysisInfo){
          //the qualifier passed without any matching objects
          pExtraParametersMap.put("qualifyingItems", new ArrayList());
          pExtraParametersMap.put("qualifierPassed", Boolean.TRUE);
        }
      } // end else
    } // end if-then

    // Pending qualifier details are replaced on each pass rather than accumulated. The new set is
    // recorded only when the qualifier returned actual matching items.
    if(!qualRetIsBool){
      //reset the pendingQtyAsQualifierMap on each item.
      pDetailsPendingActingAsQualifier.clear();
      //store details in pDetailsPendingActingAsQualifier ----  to be added to pendingQtyAsQualifier on MCI and will be set to 0
      //when marking pricequote as qualifier according to transaction requirements
      pDetailsPendingActingAsQualifier.putAll(findDetailsPendingActingAsQualifier(pPricingContext, pExtraParametersMap, (List) qualifierRet, pDetailsTaggedToReceiveDiscount) );

      if (generatePromotionAnalysisInfo){
        pExtraParametersMap.put("qualifyingItems", buildPromotionAnalysisItemDetails((List) qualifierRet, true));
        pExtraParametersMap.put("qualifierPassed", Boolean.TRUE);
      }
    } // end if-then

    return new ProcessReturn(qualifierRet, false);
  } // end processQualifier





    /**
     * Nested class ProcessReturn will return the corresponding flags value from target evaluation.
     */

    
    
    /**
     * ProcessTarget will process the return value from target evaluation.
     * @return ProcessReturn holding the evaluation return and whether processing should stop
     */
    
    protected ProcessReturn
      processTarget( Object pTargetRet, PricingContext pPricingContext, Map pExtraParametersMap, Collection<QualifiedItem> pQualifiedItems,
                     Map<String, Map<String,QualifiedItem>> pQualifiedItemsDetails, Map pDetailsTaggedToReceiveDiscount )
      throws PricingException
    {
      // Only the presence of the key matters, so even a false value turns analysis on.
      boolean generatePromotionAnalysisInfo = pExtraParametersMap != null 
                                && pExtraParametersMap.containsKey("generatePromotionAnalysis");
      MatchingObject match = null;
      List<PromotionAnalysisManager.ItemDetails> items = null;
      
        
      // Null or a Boolean means there are no target objects. The caller is told to stop
      // processing; List and MatchingObject results continue, and any other type throws.
      if (pTargetRet != null && !(pTargetRet instanceof Boolean))
      {
        // All qualified items created from this one target result share this UUID.
        UUID targetSetUUID = UUID.randomUUID();
        if (pTargetRet instanceof List)
        {
          if (generatePromotionAnalysisInfo)
          {
            items = new ArrayList<PromotionAnalysisManager.ItemDetails>();
          }
          Iterator itemIterator = ((List) pTargetRet).iterator();
          while (itemIterator.hasNext())
          {
            match = (MatchingObject) itemIterator.next();
            if (match.getMatchingObject() instanceof FilteredCommerceItem)
            {
              FilteredCommerceItem item = (FilteredCommerceItem) match.getMatchingObject();
              // A match quantity of -1 means the whole item quantity matched.
              Number matchingQuantity = (match.getQuantityDerivedAsFloatingPoint()==-1)?item.getQuantityDerivedAsFloatingPoint():match.getQuantityDerivedAsFloatingPoint();
              ItemPriceInfo itemPrice = item.getPriceQuote();
              
              if (generatePromotionAnalysisInfo)
              {
                boolean currentItemIsFractional = item.isFractional();
                if(currentItemIsFractional)
                {
                  // Analysis records the matched quantity and what would still be left, e.g. 5
                  // available and 2 matched gives 3.
                  items.add(new PromotionAnalysisManager.ItemDetails(item, matchingQuantity.doubleValue(), NumberUtils.subtract(calculateItemQuantityAvailableWithFraction(item, false),matchingQuantity.doubleValue()).doubleValue()));
                }
                else
                {
                  items.add(new PromotionAnalysisManager.ItemDetails(item, matchingQuantity.doubleValue(), (calculateItemQuantityAvailable(item, false) - matchingQuantity.longValue())));
                }
              }
              
              if(isLoggingDebug()) {
                logDebug("matching item: " + ((FilteredCommerceItem) match.getMatchingObject()).getId());
                logDebug("quantity that matched: " + matchingQuantity);
              }
              // Qualified items are keyed first by item id, then by discount index. "null" is the
              // key when the match has no discounts.
              Map<String, QualifiedItem> qualifiedItemDiscountMap = pQualifiedItemsDetails.get(item.getId());
              if (qualifiedItemDiscountMap == null)
              {
                qualifiedItemDiscountMap = new HashMap<String, QualifiedItem>();
                pQualifiedItemsDetails.put(item.getId(), qualifiedItemDiscountMap);
              }
              String discountId = null;
              DiscountStructure discount = null;
              List<DiscountStructure> matchedDiscounts = match.getDiscounts();
              if ((matchedDiscounts == null) || (matchedDiscounts.size() <= 0)) {
                discountId = "null";
              } else {
                if (matchedDiscounts.size() > 1 && isLoggingDebug()) {
                  logDebug(
                    "item promotion: " + 
                    pPricingContext.getPricingModel() + 
                    " is an item " + 
                    "promotion but has a matching object with " + 
                    matchedDiscounts.size() + " discounts." + 
                    " Only the first discount will be applied.");
                }
                // Only the first discount of a match is used; any others are ignored.
                discount = matchedDiscounts.get(0);
                discountId = "" + discount.getDiscountIndex();
              }
              QualifiedItem qualifiedItem = qualifiedItemDiscountMap.get(discountId);
              // A repeat match of the same item and discount adds no new QualifiedItem. It raises
              // the offer count and merges the group index quantities into the existing entry.
              if (qualifiedItem == null)
              {
                qualifiedItem = new QualifiedItem(item);
                qualifiedItem.setTargetSetUUID(targetSetUUID);
                qualifiedItem.setDiscount(discount);
                qualifiedItem.setIteratorIndexMap(match.getIteratorIndexMap());
                qualifiedItem.setIteratorQuantityIndexWithFractionMap(match.getIteratorIndexQuantityWithFractionMap());
                qualifiedItem.setGroupIndexQuantityMap(match.getGroupIndexQuantityMap());
                qualifiedItem.setGroupIndexQuantityWithFractionMap(match.getGroupIndexQuantityWithFractionMap());
                qualifiedItemDiscountMap.put(discountId, qualifiedItem);
                pQualifiedItems.add(qualifiedItem);
              }
              else
              {
                
                
                int offerCount = qualifiedItem.getOfferCount();
                offerCount++;
                qualifiedItem.setOfferCount(offerCount);
                // The merge happens only when the first match supplied a map; otherwise the new
                // match's quantities are not kept.
                if (qualifiedItem.getGroupIndexQuantityMap() != null) {
                  qualifiedItem.getGroupIndexQuantityMap().putAll(match.getGroupIndexQuantityMap());
                }
                if (qualifiedItem.getGroupIndexQuantityWithFractionMap() != null) {
                  qualifiedItem.getGroupIndexQuantityWithFractionMap().putAll(match.getGroupIndexQuantityWithFractionMap());
                }
              }
              Map qualifyingDetailsMap = null;
              boolean isFractional = item.isFractional();
              if (isFractional) {
                qualifyingDetailsMap = tagDetailsAsDiscounted(
                  itemPrice, item, matchingQuantity.doubleValue(), qualifiedItem, pDetailsTaggedToReceiveDiscount);
              } else {
                // longValue truncates, so a matched quantity of 2.7 would be tagged as 2.
                qualifyingDetailsMap = tagDetailsAsDiscounted(
                  itemPrice, item, matchingQuantity.longValue(), qualifiedItem, pDetailsTaggedToReceiveDiscount);
              }
              // Each match replaces the details map rather than adding to it.
              qualifiedItem.setQualifyingDetailsMap(qualifyingDetailsMap);
              
              if (isLoggingDebug()) {
                logDebug("updated the qualified item: " + qualifiedItem + " in the details map");
              }
            }
            else
            {
              if (isLoggingDebug()) {
                logDebug("matching object is not a FilteredCommerceItem.");
              }
              if (match.getMatchingObject() instanceof DiscountStructure)
              {
                QualifiedItem qualifiedItem = new QualifiedItem(null);
                qualifiedItem.setTargetSetUUID(targetSetUUID);
                qualifiedItem.setDiscount((DiscountStructure)match.getMatchingObject());
                pQualifiedItems.add(qualifiedItem);
              }
            }
          } // while
          if (generatePromotionAnalysisInfo)
          {
            // An earlier "targetItems" entry is kept, but "targetPassed" is always set to true.
            if(!pExtraParametersMap.containsKey("targetItems"))
            {
              pExtraParametersMap.put("targetItems", items);
            }
            pExtraParametersMap.put("targetPassed", true);
          }
        }
        else
        {
          if (pTargetRet instanceof MatchingObject)
          {
            match = (MatchingObject)pTargetRet;
            if ((match.getDiscounts() != null) && (match.getDiscounts().size() > 0))
            {
              if(pQualifiedItems == null )
              {
                pQualifiedItems = new ArrayList<QualifiedItem>();
              }
              QualifiedItem qualifiedItem = new QualifiedItem(null);
              qualifiedItem.setTargetSetUUID(targetSetUUID);
              qualifiedItem.setDiscount(match.getDiscounts().get(0));
              pQualifiedItems.add(qualifiedItem);
              
              if (generatePromotionAnalysisInfo)
              {
              pExtraParametersMap.put("targetItems", new ArrayList<PromotionAnalysisManager.ItemDetails>());
              pExtraParametersMap.put("targetPassed", true);
            }
            }
          }
          else
          {
            throw new PricingException(MessageFormat.format(Constants.INVALID_TARGET_RETURN, 
              new Object[] { pTargetRet.getClass().getName()}));
          }
        }
      }
      else 
      {
        
            if(isLoggingDebug()) {
              logDebug("Leaving processTarget.");
            }
            if (generatePromotionAnalysisInfo)
            {
              boolean stagePassed = false;
              // Only Boolean.TRUE counts as passed; a null target result is recorded as not
              // passed.
              if(pTargetRet != null && (Boolean)pTargetRet) {
                stagePassed = true;
              }
              pExtraParametersMap.put("targetItems", new ArrayList<PromotionAnalysisManager.ItemDetails>());
              pExtraParametersMap.put("targetPassed", stagePassed);
            }
        
          return new ProcessReturn(pTargetRet, true);  
      }
      return new ProcessReturn(pTargetRet,false);  
     }

  @Deprecated
  protected MatchingObject
   findQualifyingObjectNoTargetEvaluation(
	List pPriceQuotes, 
	List pItems,
    RepositoryItem pPricingModel, 
    RepositoryItem pProfile, 
    Locale pLocale, 
	Order pOrder,
	OrderPriceInfo pOrderPriceInfo, 
	ShippingGroup pShippingGroup, 
	ShippingPriceInfo pShippingPriceInfo, 
    Map pExtraParametersMap, 
    Object pTarget) 
    throws PricingException
  {
	// This builds a pricing context from the separate order and shipping arguments, then delegates
	// to the context-based overload.
	List wrappedItems = wrapCommerceItems(pItems, pPriceQuotes);
	PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(
        wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null);
	pricingContext.setOrderPriceQuote(pOrderPriceInfo);
	pricingContext.setShippingPriceQuote(pShippingPriceInfo);
	pricingContext.setShippingGroup(pShippingGroup);

	return findQualifyingObjectNoTargetEvaluation(pricingContext, pExtraParametersMap, pTarget);
  } 
  
  
  /**
   * This method loops through the qualifier as many times as is possible given the current
   * available items.  If the evaluation limit is reached, we stop and return.  This method
   * returns the MatchingObject returned by the target evaluation.  Even if the target evaluation is zero.
   */
  protected MatchingObject
    findQualifyingObjectNoTargetEvaluation(
      PricingContext pPricingContext, 
      Map pExtraParametersMap, 
      Object pTarget) 
      throws PricingException
  {
    String perfName = "findQualifyingObjectNoTargetEvaluation";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;

    if (isLoggingDebug()) {
      logDebug("see if " + pTarget + " qualifies for " + pPricingContext.getPricingModel());
    }

    try
    {
      RepositoryItem pricingModel = null;
      if (pPricingContext.getPricingModel() == null) {
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[0]));
      }
      
      // A "pricingModel" entry in the extra parameters overrides the context's model for filter
      // lookup. The context must still hold a model, or the check above throws.
      pricingModel = pExtraParametersMap != null && pExtraParametersMap.containsKey("pricingModel") ? 
        (RepositoryItem)pExtraParametersMap.get("pricingModel") : 
        pPricingContext.getPricingModel();
      if (pExtraParametersMap != null)
      {
        // "promotionFilters" lives in the caller's map only for this call; the finally block
        // removes it on every exit.
        pExtraParametersMap.put("promotionFilters", getPromotionFilters(pricingModel));
      }
      
      

      MatchingObject match = null;
      long timesQualified = 0L;
      Map originalItemQuantities = rememberItemQuantities(pPricingContext.getItems());

      Map detailsTaggedToReceiveDiscount = new HashMap();
      List filteredQualifierItems = new ArrayList();

      // As in processTarget, the key's presence alone turns analysis on.
      boolean generatePromotionAnalysisInfo = (pExtraParametersMap != null) && pExtraParametersMap.containsKey("generatePromotionAnalysis");
      
      int evaluationLimit = getEvaluationLimit(pPricingContext.getPricingModel(), pExtraParametersMap);

      
      int iteration = 1;
      // The loop only ends in the Boolean branch, the null-or-limit branch, the quick-evaluation
      // return or an exception. A List result always leads to another pass.
      while(true)
      {
       boolean evaluationLimitCrossed = false;
       // A limit of -1 means unlimited. Otherwise the pass number is compared with the limit: with
       // a limit of 3, passes 1 to 3 evaluate the qualifier and pass 4 goes straight to the limit
       // branch.
       if(!(evaluationLimit == -1 || evaluationLimit >= iteration))
       {
         evaluationLimitCrossed = true;
       }
       
       Object qualifierRet = null;
       if(!evaluationLimitCrossed)
       {
         // A fresh list each pass means the restore below touches only the items filtered in this
         // pass.
         filteredQualifierItems = new ArrayList();

         doFilters(
           1, 
           pPricingContext, 
           pExtraParametersMap, 
           null, 
           detailsTaggedToReceiveDiscount,
           filteredQualifierItems);
         try
         {
           qualifierRet = evaluateQualifier(pPricingContext, pExtraParametersMap, filteredQualifierItems);
         }
         finally
         {
           // Item quantities are put back after every qualifier evaluation, even when it throws.
           // Filtering therefore never leaves altered quantities behind for the next pass or the
           // caller.
           restoreOriginalItemQuantities(filteredQualifierItems, originalItemQuantities);
         }
       }
       
       // A Boolean qualifier answers once for the whole order. No further passes run, and a true
       // result takes its quantity from the target, or 1 when the target gives null or a Boolean.
       if (qualifierRet instanceof Boolean)
       {
         if (isLoggingDebug()) {
           logDebug("qualifier evaluated to: " + qualifierRet);
         }
         if (((Boolean)qualifierRet).booleanValue())
         {
           Object retObj = evaluateTarget(pPricingContext, pExtraParametersMap, null);
           if (retObj != null && retObj instanceof MatchingObject)
           {
             match = (MatchingObject)retObj;
             match.setMatchingObject(pTarget);
           }
           else
           {
             if ((retObj == null) || ((retObj instanceof Boolean)))
             {
               match = new MatchingObject(pTarget, 1L);
             } else {
               throw new PricingException(MessageFormat.format(Constants.INVALID_OFFER_RETURN, new Object[] { retObj }));
             }
           }
          if(generatePromotionAnalysisInfo)
          {
            processPromotionAnalysisInformation(pPricingContext, true, iteration, new ArrayList<PromotionAnalysisManager.ItemDetails>(), true, true, pExtraParametersMap);
          }
         }
         else
         {
           if(generatePromotionAnalysisInfo)
           {
            processPromotionAnalysisInformation(pPricingContext, true, iteration, new ArrayList<PromotionAnalysisManager.ItemDetails>(), false, null, pExtraParametersMap);
           }
           match = null;
           return match;
         }
        
         return match;
        }
       
       else if(evaluationLimitCrossed || qualifierRet == null)
       {
        if (evaluationLimitCrossed)
        {
          if(isLoggingDebug())
          {
            logDebug("The limit on the number of times a promotion can get evaluated has already reached.");
            logDebug("Leaving findQualifyingObjectNoTargetEvaluation.");
          }
          if (generatePromotionAnalysisInfo)
          {
            createEvaluationLimitMessage(pPricingContext, evaluationLimit, pExtraParametersMap);
          }
        }
        // When the qualifier never returned a List, match is still null here and null is returned.
        // A MatchingObject from the target carries the number of List passes as its quantity, e.g.
        // three passes give quantity 3.
        if(timesQualified > 0L)
        {
          Object retObj = evaluateTarget(pPricingContext, pExtraParametersMap, null);
          if (retObj != null && retObj instanceof MatchingObject)
          {
            match = (MatchingObject)retObj;
            match.setMatchingObject(pTarget);
            match.setQuantity(timesQualified);
          }
          else
          {
            if ((retObj == null) || ((retObj instanceof Boolean)))
            {
              match = new MatchingObject(pTarget, 1L);
            } else {
              throw new PricingException(MessageFormat.format(Constants.INVALID_OFFER_RETURN, new Object[] { retObj }));
            }
          }
        }
        if (generatePromotionAnalysisInfo)
        {
          processPromotionAnalysisInformation(pPricingContext, true, iteration, new ArrayList<PromotionAnalysisManager.ItemDetails>(), false, null, pExtraParametersMap);
        }
        if (isLoggingDebug()) {
          logDebug("Done iterating. returning qualified object: " + match);
        }
        return match;
      }
      else
      {
        if(!(qualifierRet instanceof List ))
        {
          throw new PricingException(
            MessageFormat.format(Constants.INVALID_QUALIFIER_RETURN, new Object[] { qualifierRet }));
        }
        if (isLoggingDebug()) {
          logDebug("qualifier evaluated to List");
        }
        
        // Quick evaluation stops at the first List result, before any details are marked. It
        // returns a null object with quantity 0 as a bare "qualifies" answer.
        Boolean quickPromoEvaluation = pExtraParametersMap != null ? (Boolean) pExtraParametersMap.get("quickPromoEvaluation") : null; 
        if(quickPromoEvaluation !=null && quickPromoEvaluation)
        {  
          return new MatchingObject(null, 0L);
        }
        // Pending details must be found before markQualifierItems runs, because marking uses the
        // map built here.
        Map detailsPendingActingAsQualifier = findDetailsPendingActingAsQualifier(
          pPricingContext, 
          pExtraParametersMap, 
          (List)qualifierRet, 
          detailsTaggedToReceiveDiscount);
        
        timesQualified += 1L;
        
        if(generatePromotionAnalysisInfo)
        {
          processPromotionAnalysisInformation(pPricingContext, true, iteration, buildPromotionAnalysisItemDetails((List) qualifierRet, true), true, true, pExtraParametersMap);
        }
        markQualifierItems((List)qualifierRet,detailsPendingActingAsQualifier);
      }
      ++iteration;
      }
    }
    finally
    {
      if (pExtraParametersMap != null)
      {
       pExtraParametersMap.remove("promotionFilters");
       }
       try 
      {
        // The monitor operation is ended at most once. A stack mismatch is only logged, so it
        // cannot replace an exception already leaving the try block.
        if ( !perfCancelled ) 
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException warn) 
      {
        if ( isLoggingWarning() ) 
        {
          logWarning(warn);
        }
      }
    }
  }
  
  /**
   * Overloaded method which takes in a long as quantity.
   */
  protected Map tagDetailsAsDiscounted(ItemPriceInfo pItemPrice, FilteredCommerceItem pItem, long pMatchingQuantity, QualifiedItem pQualifiedItem, Map pDetailsTaggedToReceiveDiscount)
  {
	  // The long is widened to double, which is exact for quantities up to 2^53.
	  return tagDetailsAsDiscounted(pItemPrice, pItem, (double)pMatchingQuantity, pQualifiedItem, pDetailsTaggedToReceiveDiscount);
  }



  /**
   * Tags ranges of the item's current price details as receiving the discount,
   * up to the given matching quantity, and returns a map of each processed
   * DetailedItemPriceInfo to the union of its qualifying ranges.
   *
   * @param pItemPrice the price info whose current price details are tagged
   * @param pItem the filtered item holding the detail ranges valid for the target
   * @param pMatchingQuantity the quantity to tag
   * @param pQualifiedItem the qualified item holding previously qualifying ranges
   * @param pDetailsTaggedToReceiveDiscount map of details to the ranges already tagged; updated here
   * @return map of details to their qualifying ranges
   */
  protected Map tagDetailsAsDiscounted(ItemPriceInfo pItemPrice,
                                       FilteredCommerceItem pItem,
                                       double pMatchingQuantity,
                                       QualifiedItem pQualifiedItem,
                                       Map pDetailsTaggedToReceiveDiscount)
  {
    if (isLoggingDebug())
      logDebug("Entered tagDetailsAsDiscounted");

    String perfName = "tagDetailsAsDiscounted";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try {

      // Keeps the details in the order they were processed.
      Map qualifyingDetailsMap = new LinkedHashMap();
      double quantityLeftToTag = pMatchingQuantity;

      List itemDetails = pItemPrice.getCurrentPriceDetails();
      Iterator detailsIterator = itemDetails.iterator();

      while (detailsIterator.hasNext())
      {
        // Stops walking details as soon as the requested quantity is covered, so earlier details
        // in the current price list are tagged first.
        if (quantityLeftToTag <= 0d)
        {
          if (isLoggingDebug())
            logDebug("done tagging details quantities as having received this discount");
          break;
        }

        DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) detailsIterator.next();
        List rangesAlreadyTagged, rangesToTag;
        if (isLoggingDebug())
          logDebug("processing detail with range " + dpi.getRange());

        rangesAlreadyTagged = (List) pDetailsTaggedToReceiveDiscount.get(dpi);

        /*
          Note: this is not the total quantity of this details, but only the
            ranges that were not already tagged to receive discounts and
            were valid to be tagged to receive this discount.
          Initialized to an empty list.
         */
        rangesToTag = new ArrayList();

        if (rangesAlreadyTagged == null) // this details has not yet been tagged
        {
          if (isLoggingDebug())
            logDebug("none of this details has yet been tagged to receive discount");

          List validRanges = (List) pItem.getDetailsRangesValidForTarget().get(dpi);
          if (validRanges == null)
          {
            if (isLoggingDebug())
              logDebug("there are no ranges of this details that are valid for tagging to receive discount.  skipping this details");

            // A detail with no valid ranges also skips the merge at the end of the loop, so it
            // gets no entry in the returned map.
            continue; // cannot tag this details to receive the discount
          }

          if (isLoggingDebug())
          {
            logDebug("ranges valid to be tagged: " + validRanges);
            logDebug("out of the valid ranges, need to tag: " + quantityLeftToTag);
          }

          // usually a single range gets tagged for this details
          rangesAlreadyTagged = new ArrayList(1);
          Iterator rangesIterator = validRanges.iterator();
          while (rangesIterator.hasNext())
          {
            // Once the quantity is used up, the remaining valid ranges are left untagged.
            if (quantityLeftToTag > 0d)
            {
              Range range = (Range) rangesIterator.next();
              boolean isFractionalRange = range.isFractionalRange();
              // Fractional ranges span high minus low, while whole-unit ranges include both
              // bounds. For example, 0.5..2.0 holds 1.5 and 2..4 holds 3 units.
              double rangeQuantityAvailableToTag = isFractionalRange ?
                                                    NumberUtils.subtract(range.getHighBoundWithFraction(), range.getLowBoundWithFraction()).doubleValue() :
                                                    range.getHighBound() - range.getLowBound() + 1l;
              if (quantityLeftToTag >= rangeQuantityAvailableToTag)
              {
                // set the entire range as already discounted
                if (isLoggingDebug())
                  logDebug("tagging details range: " + range + " to receive discount");

                rangesAlreadyTagged.add(range);
                rangesToTag.add(range);

                // Whole range consumed. Reduce what is left by its size, computed the same way as
                // above.
                quantityLeftToTag = NumberUtils.subtract(quantityLeftToTag, rangeQuantityAvailableToTag).doubleValue();
              }
              else // only part of the range needs to be tagged
              {
                Range newRange = null;
                if (isFractionalRange)
                {
                  // The fractional counterpart starts at the same low bound, so 1.0..3.0 with 0.25
                  // left becomes 1.0..1.25.
                  newRange = new Range(range.getLowBoundWithFraction(), NumberUtils.add(range.getLowBoundWithFraction(), quantityLeftToTag).doubleValue());
                }
                else
                {
                  // Takes the first quantityLeftToTag units from the low end, so range 2..9 with 3
                  // left becomes 2..4. The long cast drops any fraction of the quantity.
                  newRange = new Range(range.getLowBound(), range.getLowBound()+(long)quantityLeftToTag-1l);
                }
                if (isLoggingDebug())
                  logDebug("tagging details range: " + newRange + " to receive discount");

                rangesToTag.add(newRange);
                rangesAlreadyTagged.add(newRange);
                // consumed all the available quantity
                quantityLeftToTag = 0d;
              }
            }
            else
            {
              if (isLoggingDebug())
                logDebug("done marking details' ranges as tagged to receive discount");

              break;
            }
          } // done iterating over valid ranges

          // Tag this details with the ranges of this details that can be tagged.
          pDetailsTaggedToReceiveDiscount.put(dpi, rangesAlreadyTagged);
        }
        else
        {
          // rangesAlreadyTagged is the same list object stored in pDetailsTaggedToReceiveDiscount,
          // so the adds below update the caller's map in place without another put.
          if (isLoggingDebug())
            logDebug("this details has ranges that have already been tagged: " + rangesAlreadyTagged);

          // need to consider if there are ranges that have not yet been tagged to receive discount
          Range dpiRange = dpi.getRange();
          Range newDetailRange = null;
          if (dpiRange == null)
          {
            // no range means one range denoting entirety of the details ranges
            if (dpi.isFractional())
            {
              newDetailRange = new Range(0.0d, dpi.getQuantityWithFraction());
            }
            else
            {
              // A detail with no range covers its whole quantity counted from 0, so quantity 3
              // becomes 0..2.
              newDetailRange = new Range(0l, dpi.getQuantity() - 1);
            }
          }
          else if( dpiRange.isFractionalRange() )
          {
            // Range is fractional, so construct new detail range with fractional value
            newDetailRange = new Range( dpiRange.getLowBoundWithFraction(),
                                        NumberUtils.add(dpiRange.getLowBoundWithFraction(), dpi.getQuantityWithFraction()).doubleValue() );
          }
          else
          {
            // Same count from the detail's own low bound, so low 5 and quantity 3 gives 5..7.
            newDetailRange = new Range(dpiRange.getLowBound(),
                                       dpiRange.getLowBound()+dpi.getQuantity()-1); // index from 0
          }

          // The parts of this detail not yet tagged by an earlier discount are the only ones that
          // can take this one.
          List untaggedRanges = Range.findComplementRanges(rangesAlreadyTagged, newDetailRange);
          if (isLoggingDebug())
          {
            logDebug("detail's quantity: "+dpi.getQuantityDerivedAsFloatingPoint()+" and its ranges not tagged: " + untaggedRanges);
          }

          List validRanges = (List) pItem.getDetailsRangesValidForTarget().get(dpi);
          // Only ranges that are both untagged and valid for this target may be tagged now.
          List validRangesNotTagged = Range.intersection(validRanges, untaggedRanges);
          if (validRangesNotTagged != null && !validRangesNotTagged.isEmpty())
          {
            Iterator iterator = validRangesNotTagged.iterator();

            while (iterator.hasNext() && quantityLeftToTag > 0d)
            {
              Range untaggedRange = (Range) iterator.next();
              if (untaggedRange.isFractionalRange())
              {
                if (quantityLeftToTag >= NumberUtils.subtract(untaggedRange.getHighBoundWithFraction(), untaggedRange.getLowBoundWithFraction()).doubleValue())
                {
                  rangesAlreadyTagged.add(untaggedRange);
                  rangesToTag.add(untaggedRange);
                  quantityLeftToTag = NumberUtils.subtract(quantityLeftToTag, NumberUtils.subtract(untaggedRange.getHighBoundWithFraction(), untaggedRange.getLowBoundWithFraction()).doubleValue()).doubleValue();
                }
                else // there is still some quantity left that needs to be tagged but do not need all the quantity of this untagged range
                {
                  // create a new wrapper range
                  untaggedRange = new Range(untaggedRange.getLowBoundWithFraction(), NumberUtils.add(untaggedRange.getLowBoundWithFraction(), quantityLeftToTag).doubleValue());
                  // add range to list of ranges that can be tagged to receive discount for this details
                  rangesAlreadyTagged.add(untaggedRange);
                  rangesToTag.add(untaggedRange);
                  // this is last item that is tagged, since there are no more quantity left to tag for
                  quantityLeftToTag = 0;
                }
              }
              else
              {
                // Whole-unit ranges include both bounds, so 3..5 accounts for 3 units.
                if (quantityLeftToTag >= (untaggedRange.getHighBound() - untaggedRange.getLowBound() + 1))
                {
                  rangesAlreadyTagged.add(untaggedRange);
                  rangesToTag.add(untaggedRange);
                  quantityLeftToTag -= (untaggedRange.getHighBound() - untaggedRange.getLowBound()+1);
                }
                else // there is still some quantity left that needs to be tagged but do not need all the quantity of this untagged range
                {
                  // create a new wrapper range
                  untaggedRange = new Range(untaggedRange.getLowBound(), untaggedRange.getLowBound()+(long)quantityLeftToTag-1l);
                  // add range to list of ranges that can be tagged to receive discount for this details
                  rangesAlreadyTagged.add(untaggedRange);
                  rangesToTag.add(untaggedRange);
                  // this is last item that is tagged, since there are no more quantity left to tag for
                  quantityLeftToTag = 0;
                }
              }

            } // ranges loop
          }

        } // else

        // merge the ranges already qualifying for this details with the ones tagged now
        List existingQualifyingRanges = (List) pQualifiedItem.getQualifyingDetailsMap().get(dpi);
        List comboList = new ArrayList();
        if (existingQualifyingRanges != null) comboList.addAll(existingQualifyingRanges);
        comboList.addAll(rangesToTag);
        // The returned entry holds the union of earlier qualifying ranges and the ranges tagged
        // now, not just the new ones. A detail with nothing new to tag still gets an entry
        // carrying its earlier ranges.
        List union = Range.union(comboList);
        qualifyingDetailsMap.put(dpi, union);

      }
      // end loop detailsIterator

      if (isLoggingDebug())
        logDebug("Leaving tagDetailsAsDiscounted");
      // Details after the point where the quantity ran out were never visited and are absent from
      // the map.
      return qualifyingDetailsMap;
    } finally {
            try {
              // The flag ensures the operation is ended at most once.
              if (!perfCancelled) {
                PerformanceMonitor.endOperation("Qualifier", perfName);
                perfCancelled = true;
              }
            } catch (PerfStackMismatchException psme) {
              if (isLoggingWarning()) {
                logWarning(psme);
              }
            }
          }
  }

  /**
   * DEPRECATED
   * Constructs a PricingContext and then call evaluateQualifier
   *
   * @deprecated  use evaluateQualifier(PricingContext pPricingContext, Map pExtraParametersMap, List pFilteredQualifierItems)
   */
  @Deprecated
  protected Object evaluateQualifier(List pPriceQuotes, List pItems, RepositoryItem pPricingModel,
			      RepositoryItem pProfile, Locale pLocale, Order pOrder,
			      OrderPriceInfo pOrderPriceInfo, ShippingGroup pShippingGroup, ShippingPriceInfo pShippingPriceInfo,
			      Map pExtraParametersMap) throws PricingException
  {
    // create a new pricingContext and populate the properties
    PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(pItems, pPricingModel, pProfile, pLocale, pOrder, null);
    // The quotes and shipping group are set after creation so the delegate sees them in the
    // context.
    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);
    // call evaluateQualifier
    return evaluateQualifier(pricingContext, pExtraParametersMap, pItems);
  }

  /**
   * Evaluates the qualifier and returns its result
   *
   * @param pPricingContext Contains the pricing context
   * @param pExtraParametersMap - generic Maps which can contains other objects used in pricing
   * @param pFilteredQualifierItems a List of FilteredCommerceItems
   * @exception PricingException
   **/
  protected Object evaluateQualifier(PricingContext pPricingContext,
                                     Map pExtraParametersMap,
                                     List pFilteredQualifierItems)
    throws PricingException
  {
    String perfName = "evaluateQualifier";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try {

      if (isLoggingDebug()) {
        logDebug("Entered evaluateQualifier.");
        logDebug("\n==================\n");			// denote a new rule set
      }

      // without a pricing model the promotion is not applied
      if( pPricingContext.getPricingModel() == null )
      {
        vlogDebug("PricingModel is null. Leaving evaluateQualifier with Boolean.FALSE", new Object[0]);
        return Boolean.FALSE;
      }

      PricingModelElem model = null;
      try {
        // Any cache failure is rethrown as a PricingException.
        model = (PricingModelElem)getPMDLCache().get((pPricingContext.getPricingModel()));
      } catch (Exception e) {
        throw new PricingException(e);
      }
      // A model that could not be produced from the pricing model is logged and treated as not
      // qualifying.
      if( model == null )
      {
        if (isLoggingError() )
          logError(MessageFormat.format(Constants.NO_XML_PARSE,
				      new Object[] { pPricingContext.getPricingModel().getRepositoryId() }));

	      return Boolean.FALSE;
      }

      // A pricing model without a qualifier qualifies unconditionally.
      if (model.getQualifier() == null)
      {
        vlogDebug("No Qualifier so leaving evaluateQualifier with Boolean.TRUE", new Object[0]);
        return Boolean.TRUE;
      }

      //set to use ItemPriceInfos
      for( Iterator iter = pFilteredQualifierItems.iterator(); iter.hasNext(); ) {
        ((FilteredCommerceItem)iter.next()).setUsePriceQuote(true);
      }

      // swap in the price quotes for the order and shipping group so the qualifier
      //  sees the price quotes instead of the repriced items.
      OrderPriceInfo originalOrderPriceInfo = null;
      // The swap happens only when both the order and its quote exist. The finally block tests the
      // same condition, so it restores only what was swapped.
      if (pPricingContext.getOrder() != null &&
          pPricingContext.getOrderPriceQuote() != null)
      {
        originalOrderPriceInfo = pPricingContext.getOrder().getPriceInfo();
        pPricingContext.getOrder().setPriceInfo(pPricingContext.getOrderPriceQuote());
      }
      ShippingPriceInfo originalShippingPriceInfo = null;
      // Same rule for the shipping group and its quote.
      if (pPricingContext.getShippingGroup() != null &&
          pPricingContext.getShippingPriceQuote() != null)
      {
        originalShippingPriceInfo = pPricingContext.getShippingGroup().getPriceInfo();
        pPricingContext.getShippingGroup().setPriceInfo(pPricingContext.getShippingPriceQuote());
      }

      Map bindings = createPMDLBindings(pPricingContext, pExtraParametersMap, pFilteredQualifierItems);

      try
      {

        Object retobj = null;

        // The marker is present only while the qualifier runs and is not removed if evaluate
        // throws.
        bindings.put("evaluatingQualifier","");

        retobj = model.getQualifier().evaluate(this, this, bindings);

        bindings.remove("evaluatingQualifier");

        if (isLoggingDebug())
        {
          logDebug("Leaving evaluateQualifier with: "+retobj);
        }

        return retobj;

      } finally {

        //reset to use quoted price
        for( Iterator iter = pFilteredQualifierItems.iterator(); iter.hasNext(); ) {
          ((FilteredCommerceItem)iter.next()).setUsePriceQuote(false);
        }

        // swap back the original price infos
        if (pPricingContext.getOrder() != null &&
            pPricingContext.getOrderPriceQuote() != null)
        {
          // Restores the price info taken before evaluation, on both normal and exceptional exit.
          pPricingContext.getOrder().setPriceInfo(originalOrderPriceInfo);
        }
        if (pPricingContext.getShippingGroup() != null &&
            pPricingContext.getShippingPriceQuote() != null)
        {
          pPricingContext.getShippingGroup().setPriceInfo(originalShippingPriceInfo);
        }

      }

    } finally {
            try {
              if (!perfCancelled) {
                PerformanceMonitor.endOperation("Qualifier", perfName);
                perfCancelled = true;
              }
            } catch (PerfStackMismatchException psme) {
              if (isLoggingWarning()) {
                logWarning(psme);
              }
            }
          }
  }

  /**
   * Evaluates the target and returns a list of items qualified for
   * the promotion.
   *
   * @param pPriceQuotes a List of ItemPriceInfo's.
   * @param pItems a List of CommerceItems
   * @param pPricingModel The PricingModel asset
   * @param pProfile A pricing Profile
   * @param pLocale A pricing Locale
   * @param pOrder A pricing Order
   * @param pOrderPriceInfo
   * @param pShippingGroup
   * @param pShippingPriceInfo
   * @param pExtraParametersMap - generic Maps which can contains other objects used in pricing
   *
   * @exception PricingException
   * @deprecated use evaluateTarget(PricingContext pPricingContext,
                                     Map pExtraParametersMap,
                                     List pFilteredTargetItems)
   **/
  @Deprecated
  protected Object evaluateTarget( List pPriceQuotes, List pItems, RepositoryItem pPricingModel,
			   RepositoryItem pProfile, Locale pLocale, Order pOrder,
			   OrderPriceInfo pOrderPriceInfo, ShippingGroup pShippingGroup, ShippingPriceInfo pShippingPriceInfo,
			   Map pExtraParametersMap) throws PricingException
  {
    // create a new pricingContext and populate the properties
    PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(pItems, pPricingModel, pProfile, pLocale, pOrder, null);
    // The quotes and shipping group are set after creation so the delegate sees them in the
    // context.
    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);
    // call evaluateTarget
    return evaluateTarget(pricingContext, pExtraParametersMap, pItems);

  }

  /**
   * Evaluates the target and returns a list of items qualified for
   * the promotion.
   *
   * @param pPricingContext
   * @param pExtraParametersMap - generic Maps which can contains other objects used in pricing
   * @param pFilteredTargetItems a List of FilteredCommerceItems
   *
   * @exception PricingException
   **/
  protected Object evaluateTarget( PricingContext pPricingContext,
                                   Map pExtraParametersMap,
                                   List pFilteredTargetItems)
    throws PricingException
  {
    String perfName = "evaluateTarget";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try {

      if( isLoggingDebug() ) {
        logDebug("Entered evaluateTarget.");
        logDebug("\n==================\n");			// denote a new rule set
      }

      if( pPricingContext.getPricingModel() == null )
      {
        vlogDebug("PricingModel is null. Leaving evaluateTarget with Boolean.FALSE", new Object[0]);

        return Boolean.FALSE;
      }

      PricingModelElem model = null;
      try {
        model = (PricingModelElem)getPMDLCache().get(pPricingContext.getPricingModel());
      }
      catch (Exception e) {
        // The operation is cancelled here and flagged, so the outer finally does not also end it.
        try {
          if (!perfCancelled) {
            PerformanceMonitor.cancelOperation("Qualifier", perfName);
            perfCancelled = true;
          }
        } catch (PerfStackMismatchException psme) {
          if (isLoggingWarning()) {
            logWarning(psme);
          }
        }
        e.printStackTrace();
        // Any cache failure reaches callers only as a PricingException.
        throw new PricingException(e);
      }

      if( model == null )
      {
        logError(MessageFormat.format(Constants.NO_PRICING_MODEL,
				      new Object[] { pPricingContext.getPricingModel().getRepositoryId() }));
        return Boolean.FALSE;
      }

      // With no offer, every filtered item matches with its full quantity. With no item list, the
      // result is simply TRUE.
      if (model.getOffer() == null)
      {
        vlogDebug("No Offer/Target. Leaving evaluateQualifier with all valid targets", new Object[0]);

        if( pFilteredTargetItems != null ) {
          List allItems = new ArrayList();
          Iterator itr = pFilteredTargetItems.iterator();
          FilteredCommerceItem item;
          while(itr.hasNext()) {
            item = (FilteredCommerceItem)itr.next();
            allItems.add(new MatchingObject(item, item.getQuantity(),item.getQuantityWithFraction()));
          }
          return allItems;
        }
        else
          return Boolean.TRUE;
      }

      // set to use ItemPriceInfos; reset in the finally block below
      if( pFilteredTargetItems != null ) {
        for( FilteredCommerceItem item : (List<FilteredCommerceItem>) pFilteredTargetItems) {
          item.setUsePriceQuote(true);
        }
      }

      // swap in the price quotes for the order and shipping group so the target
      //  sees the price quotes instead of the repriced items.
      OrderPriceInfo originalOrderPriceInfo = null;
      if (pPricingContext.getOrder() != null &&
          pPricingContext.getOrderPriceQuote() != null)
      {
        originalOrderPriceInfo = pPricingContext.getOrder().getPriceInfo();
        pPricingContext.getOrder().setPriceInfo(pPricingContext.getOrderPriceQuote());
      }
      ShippingPriceInfo originalShippingPriceInfo = null;
      if (pPricingContext.getShippingGroup() != null &&
          pPricingContext.getShippingPriceQuote() != null)
      {
        originalShippingPriceInfo = pPricingContext.getShippingGroup().getPriceInfo();
        pPricingContext.getShippingGroup().setPriceInfo(pPricingContext.getShippingPriceQuote());
      }

      Map bindings = createPMDLBindings(pPricingContext, pExtraParametersMap, pFilteredTargetItems);
      // The marker is removed only on a normal return from evaluate.
      bindings.put("evaluatingTarget","");
      try
      {
        Object ret = model.getOffer().evaluate(this, this, bindings);

        bindings.remove("evaluatingTarget");

        // Expansion is skipped when there are no filtered items or the bindings carry
        // validatePromotion; the offer's raw result is then returned.
        if( pFilteredTargetItems != null && ! bindings.containsKey("validatePromotion") ) {
          List allItems = new ArrayList();
          MatchingObject match = null, newMatch = null;
          DiscountStructure fixedPriceDiscount = null;
          // A plain TRUE offer means every filtered item matches with its full quantity and no
          // discounts are attached.
          if ((ret instanceof Boolean) && ((Boolean) ret).booleanValue()) {
            if( isLoggingDebug()) logDebug("Boolean.TRUE returned so expanding to all valid targets.");
            Iterator itr = pFilteredTargetItems.iterator();
            while(itr.hasNext()) {
              FilteredCommerceItem item = (FilteredCommerceItem)itr.next();
              newMatch = new MatchingObject(item, item.getQuantity(),item.getQuantityWithFraction());
              allItems.add(newMatch);
            }
            ret = allItems;
          } else if (ret instanceof Collection) {
            for (Object retObj : (Collection<Object>) ret) {
              if (retObj instanceof MatchingObject) {
                match = (MatchingObject)retObj;
                if( match.getMatchingObject() instanceof Boolean ) {
                  if( isLoggingDebug()) logDebug("found a Boolean.TRUE matching object so expanding to all valid targets.");
                  if( ((Boolean)match.getMatchingObject()).booleanValue() ) {

                    // Recomputed for each Boolean match because it depends on that match's
                    // discounts.
                    fixedPriceDiscount = checkTargetPricesLessThanOrEqualToPromotionPrice(match.getDiscounts(), pPricingContext, pExtraParametersMap);

                    Iterator itr = pFilteredTargetItems.iterator();
                    while(itr.hasNext()) {
                      FilteredCommerceItem item = (FilteredCommerceItem)itr.next();
                      if (fixedPriceDiscount != null) {
                        // When a fixed-price discount applies, the item is replaced by its
                        // price-filtered form. Items left with no quantity are skipped.
                        item = filterItemByPrice(item, fixedPriceDiscount);
                        if (item.getQuantityDerivedAsFloatingPoint() <= 0.0d) {
                          continue;
                        }
                      }
                      newMatch = new MatchingObject(item, item.getQuantity(),item.getQuantityWithFraction());
                      // carry the discounts of the old match over to the new match
                      newMatch.setDiscounts(match.getDiscounts());
                      allItems.add(newMatch);
                    }
                  }
                }
                else {
                  allItems.add(retObj);
                }
              }
              else {
                allItems.add(retObj);
              }
            }
            // Results that are neither TRUE nor a Collection, such as FALSE, are returned
            // unchanged.
            ret = allItems;
          }
        }
        if( isLoggingDebug()) logDebug("Leaving evaluateTarget with: "+ret);

        return ret;

      } finally {
        // Undoes the price-quote flag and price-info swaps made before evaluation, whatever the
        // outcome.
        if( pFilteredTargetItems != null ) {
          //reset to use quoted price
          for( FilteredCommerceItem item : (List<FilteredCommerceItem>) pFilteredTargetItems) {
            item.setUsePriceQuote(false);
          }
        }

        if (pPricingContext.getOrder() != null &&
            pPricingContext.getOrderPriceQuote() != null)
        {
          pPricingContext.getOrder().setPriceInfo(originalOrderPriceInfo);
        }
        if (pPricingContext.getShippingGroup() != null &&
            pPricingContext.getShippingPriceQuote() != null)
        {
          pPricingContext.getShippingGroup().setPriceInfo(originalShippingPriceInfo);
        }
      }

    } finally {
            try {
              if (!perfCancelled) {
                PerformanceMonitor.endOperation("Qualifier", perfName);
                perfCancelled = true;
              }
            } catch (PerfStackMismatchException psme) {
              if (isLoggingWarning()) {
                logWarning(psme);
              }
            }
          }
  }

  /**
   * @deprecated Please use checkTargetPricesLessThanOrEqualToPromotionPrice(List pDiscountStructures, PricingContext pPricingContext, Map pExtraParametersMap)
   */
  @Deprecated
  protected DiscountStructure checkTargetPricesLessThanOrEqualToPromotionPrice(List<DiscountStructure> pDiscountStructures) {
    return checkTargetPricesLessThanOrEqualToPromotionPrice(pDiscountStructures, null, null);
  }

  /**
   * Returns the fixedPrice discount with the lowest adjuster, or null when the derived filter flag
   * is off, the list is null or no entry qualifies.
   */
  protected DiscountStructure checkTargetPricesLessThanOrEqualToPromotionPrice(List<DiscountStructure> pDiscountStructures,
                                                                               PricingContext pPricingContext,
                                                                               Map pExtraParametersMap) {
    boolean filterForTargetPriceLessThanOrEqualToPromotionPrice = deriveFilterForTargetPriceLessThanOrEqualToPromotionPrice(pPricingContext, pExtraParametersMap);
    DiscountStructure fixedPriceDiscount = null;
    Double adjuster = null;
    if (filterForTargetPriceLessThanOrEqualToPromotionPrice &&
        pDiscountStructures != null) {
      for (DiscountStructure discount : pDiscountStructures) {
        // Entries missing a type or adjuster are ignored, and the type is matched without regard
        // to case. The strict less-than keeps the first of equal adjusters, so adjusters 10, 7, 7
        // select the first 7.
        if (discount != null &&
            discount.getDiscountType() != null && 
            discount.getAdjuster() != null &&
            "fixedPrice".equalsIgnoreCase(discount.getDiscountType()) &&
            (adjuster == null || discount.getAdjuster() < adjuster)) {
          adjuster  = discount.getAdjuster();
          fixedPriceDiscount = discount;
        }
      }
    }
    return fixedPriceDiscount;
  }




  protected boolean deriveFilterForTargetPriceLessThanOrEqualToPromotionPrice(PricingContext pPricingContext,
    Map pExtraParametersMap) {
    boolean filterForTargetPriceLessThanOrEqualToPromotionPrice;
    // Without extra parameters only the service default is used. With them, the per-call
    // "promotionFilters" map comes first, then the promotion's own filters, then the default.
    if (pExtraParametersMap == null) {
      filterForTargetPriceLessThanOrEqualToPromotionPrice = isFilterForTargetPricesLessThanOrEqualToPromotionPrice();
    } else {
      Map<String, Boolean> filters = (Map) pExtraParametersMap.get("promotionFilters");
      if (filters == null) {
        filters = getPromotionFilters(pPricingContext.getPricingModel());
      }
      if (filters.containsKey(FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName())) {
        filterForTargetPriceLessThanOrEqualToPromotionPrice = filters.get(FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName())
                                                                     .booleanValue();
      } else {
        filterForTargetPriceLessThanOrEqualToPromotionPrice = isFilterForTargetPricesLessThanOrEqualToPromotionPrice();
      }
    }
    return filterForTargetPriceLessThanOrEqualToPromotionPrice;
  }

  /**
   * Passes no extra parameters, so no promotion analysis information is recorded.
   */
  @Deprecated
  protected FilteredCommerceItem filterItemByPrice(FilteredCommerceItem pItem, DiscountStructure pDiscountStructure) {
    return filterItemByPrice(pItem, pDiscountStructure, null);
  }

  /**
   * Returns the item with its quantity reduced by every detail whose unit price is not above the
   * promotion's adjuster.
   */
  public FilteredCommerceItem filterItemByPrice(FilteredCommerceItem pItem, DiscountStructure pDiscountStructure,
    Map pExtraParametersMap) {
    FilteredCommerceItem retItem = pItem;
    double quantity = pItem.getQuantityDerivedAsFloatingPoint();
    double updatedQuantity = quantity;
    LinkedHashMap<DetailedItemPriceInfo, List<Range>> updatedValidDetails = new LinkedHashMap<>();
    Map validDetails = pItem.getDetailsRangesValidForTarget();

    if (validDetails != null) {
      for (Object entryObj : validDetails.entrySet()) {
        Map.Entry entry = (Map.Entry) entryObj;
        DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) entry.getKey();
        Double promotionPrice = pDiscountStructure.getAdjuster();
        // A detail is kept only while its unit price is strictly above the promotion price. A
        // price equal to the adjuster is dropped too, because a fixed price there would give no
        // discount. Example: five units as 3 at 10.00 and 2 at 4.00, adjuster 5.00, leaves 3
        // units.
        if (dpi.getDetailedUnitPrice() > promotionPrice) {
          updatedValidDetails.put(dpi, (List) entry.getValue());
        } else {
          updatedQuantity = NumberUtils.subtract(updatedQuantity, dpi.getQuantityDerivedAsFloatingPoint())
                                       .doubleValue();
          if (pExtraParametersMap != null && pExtraParametersMap.containsKey("generatePromotionAnalysis")) {
            boolean generatePromotionAnalysisInfo = (Boolean) pExtraParametersMap.get("generatePromotionAnalysis");
            if (generatePromotionAnalysisInfo) {
              Map<PromotionAnalysisManager.ItemDetails, String> promotionAnalysisDetails = null;
              if (pExtraParametersMap.containsKey("filteredTargetItems")) {
                promotionAnalysisDetails = (LinkedHashMap) pExtraParametersMap.get("filteredTargetItems");
              } else {
                promotionAnalysisDetails = new LinkedHashMap<>();
              }
              if (pItem.isFractional()) {
                processPromotionAnalysisFilterInformation(promotionAnalysisDetails, pItem,
                  dpi.getQuantityWithFraction(), null,
                  FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName(),
                  pExtraParametersMap);
              } else {
                processPromotionAnalysisFilterInformation(promotionAnalysisDetails, pItem, dpi.getQuantity(), null,
                  FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName(),
                  pExtraParametersMap);
              }
              // Stored back so a newly created map is visible to later filters, and entries from
              // every call build up in one map.
              pExtraParametersMap.put("filteredTargetItems", promotionAnalysisDetails);
            }
          }
        }
      }
    }
    // The item is cloned only when some quantity was removed, so the caller's item is never
    // changed. When nothing is filtered, the same instance is returned.
    if (updatedQuantity != quantity) {
      retItem = pItem.clone();
      retItem.setDetailsRangesValidForTarget(updatedValidDetails);
      if (retItem.getWrappedItem().isFractional()) {
        retItem.setQuantityWithFraction(updatedQuantity);
      } else {
        retItem.setQuantity((long) updatedQuantity);
      }
      if (isLoggingDebug()) {
        logDebug("filtering item since it's price is already less than the promotion fixed price, item: " + pItem +
                 " new quantity: " + updatedQuantity);
      }
    }
    return retItem;
  }

  /**
   * Returns true when the matched group costs less than the fixed price and should be filtered.
   * Analysis information is recorded per matched item when requested.
   */
  public boolean filterGroupByPrice(List<MatchingObject> pMatchingObjects, Integer pGroupIndex,
    DiscountStructure pDiscountStructure, Map pExtraParametersMap) {
    double groupTotal = 0.0;

    for (MatchingObject matchingObject : pMatchingObjects) {
      double quantityToMatch = matchingObject.getQuantityDerivedAsFloatingPoint();
      Map details = ((FilteredCommerceItem) matchingObject.getMatchingObject()).getDetailsRangesValidForTarget();
      for (Object object : details.keySet()) {
        DetailedItemPriceInfo dipi = (DetailedItemPriceInfo) object;
        // Each detail gives at most the quantity this matching object still needs. Example: need
        // 3, details of 2 and 4 units at 10.00 each, total 20.00 + 10.00 = 30.00.
        double dipiQuantityToUse = dipi.getRange().isFractionalRange() ? dipi.getRange().getSizeWithFraction() :
          dipi.getRange().getSize();
        // The unit amount comes from the detail's amount over its quantity, so earlier discounts
        // already in the amount are counted. Example: 18.00 over 2 units is 9.00.
        double singleItemAmount = NumberUtils.divide(dipi.getAmount(), dipi.getQuantityDerivedAsFloatingPoint())
                                             .doubleValue();
        if (NumberUtils.compareTo(dipiQuantityToUse, quantityToMatch) > 0) {
          dipiQuantityToUse = quantityToMatch;
        }
        groupTotal += NumberUtils.multiply(dipiQuantityToUse, singleItemAmount).doubleValue();
        quantityToMatch -= dipiQuantityToUse;
        // Stops once the matched quantity is used up, so later details in iteration order never
        // count.
        if (NumberUtils.compareTo(quantityToMatch, 0.0) == 0) {
          break;
        }
      }
    }

    // The group is filtered only when its total is strictly below the fixed price, so a total
    // equal to the adjuster still qualifies. This differs from the per-item check, which also
    // drops equal prices.
    if (NumberUtils.compareTo(groupTotal, pDiscountStructure.getAdjuster()) < 0) {
      if (isLoggingDebug()) {
        logDebug("Filtering group since it's price is less than the promotion fixed price: group total: " + groupTotal +
                 " fixed price: " + pDiscountStructure.getAdjuster());
      }
      if (pExtraParametersMap != null && pExtraParametersMap.containsKey("generatePromotionAnalysis")) {
        boolean generatePromotionAnalysisInfo = (Boolean) pExtraParametersMap.get("generatePromotionAnalysis");
        if (generatePromotionAnalysisInfo) {
          Map<PromotionAnalysisManager.ItemDetails, String> promotionAnalysisDetails = null;
          if (pExtraParametersMap.containsKey("filteredTargetItems")) {
            promotionAnalysisDetails = (LinkedHashMap) pExtraParametersMap.get("filteredTargetItems");
          } else {
            promotionAnalysisDetails = new LinkedHashMap<>();
          }
          for (MatchingObject matchingObject : pMatchingObjects) {
            FilteredCommerceItem item = (FilteredCommerceItem) matchingObject.getMatchingObject();
            // The matched quantity is added back to the item only while the analysis information is recorded
            if (item.isFractional()) {
              item.setQuantityWithFraction(NumberUtils.add(item.getQuantityWithFraction(),
                                             matchingObject.getQuantityDerivedAsFloatingPoint())
                                                      .doubleValue());
              processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item,
                matchingObject.getQuantityWithFraction(), pGroupIndex,
                FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName(), pExtraParametersMap);
              // Takes the matched quantity back off, so the item's quantity after this call is
              // what it was before.
              item.setQuantityWithFraction(NumberUtils.subtract(item.getQuantityWithFraction(),
                                             matchingObject.getQuantityDerivedAsFloatingPoint())
                                                      .doubleValue());
            } else {
              item.setQuantity(item.getQuantity() + matchingObject.getQuantity());
              processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item, matchingObject.getQuantity(),
                pGroupIndex, FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName(),
                pExtraParametersMap);
              item.setQuantity(item.getQuantity() - matchingObject.getQuantity());
            }
          }
          pExtraParametersMap.put("filteredTargetItems", promotionAnalysisDetails);
        }
      }
      return true;
    }

    return false;
  }

  protected List wrapCommerceItems(List pItems, List pPriceQuotes) {
    String perfName = "wrapCommerceItems";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try {
      List ret = new ArrayList(pItems.size());

      Iterator itemIterator = pItems.iterator();
      Iterator priceIterator = pPriceQuotes.iterator();

      // Null items are skipped without using a price quote, so quotes pair in order with the
      // non-null items only.
      while (itemIterator.hasNext()) {
        CommerceItem item = (CommerceItem) itemIterator.next();
        if (item == null) {
          continue;
        }
        if (priceIterator.hasNext()) {
          FilteredCommerceItem filteredItem = new FilteredCommerceItem(item);
          ItemPriceInfo price = (ItemPriceInfo) priceIterator.next();
          filteredItem.setPriceQuote(price);
          filteredItem.setDiscountable(price.getDiscountable());
          ret.add(filteredItem);
        } else {
          if (isLoggingError()) {
            logError("Not enough price quotes for all the supplied commerce items.");
          }
          // When quotes run out, the items wrapped so far are returned and the rest are left out.
          break;
        }
      }
      return ret;
    }
    finally {
      try
      {
        // The flag keeps endOperation to one call. A stack mismatch is only logged, so it cannot
        // hide the return value or an exception from the try block.
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e)
      {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }

  /**
   * Builds a context with no pricing model and no order before delegating.
   */
  @Deprecated
  protected Map createPMDLBindings(List pItems, RepositoryItem pProfile, Order pOrder, ShippingGroup pShippingGroup,
    Locale pLocale, Map pExtraParametersMap) {
    PricingContext pricingContext = getPricingTools().getPricingContextFactory()
                                                     .createPricingContext(pItems, null, pProfile, pLocale, null, null);
    pricingContext.setShippingGroup(pShippingGroup);
    return createPMDLBindings(pricingContext, pExtraParametersMap, pItems);
  }

  @SuppressWarnings("unchecked")
  protected Map createPMDLBindings(PricingContext pPricingContext, Map pExtraParametersMap, List pFilteredItems) {
    String perfName = "createPMDLBindings";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try {
      Map bindings = new HashMap(20);

      if (pFilteredItems != null) {
        bindings.put("items".trim(), pFilteredItems);
      }

      boolean filterForTargetPriceLessThanOrEqualToPromotionPrice = deriveFilterForTargetPriceLessThanOrEqualToPromotionPrice(pPricingContext,
        pExtraParametersMap);
      try {
        if (filterForTargetPriceLessThanOrEqualToPromotionPrice && !isClosenessQualifier(pPricingContext
                                                                                           .getPricingModel())) {
          int pmdlVersion = getPromotionTools().getPMDLVersion(pPricingContext.getPricingModel());

          // The cheaper-item flag is bound only for PMDL versions above 1. It also needs the
          // filter enabled and a model that is not a closeness qualifier.
          if (pmdlVersion > 1) {
            bindings.put("filterCheaperItems".trim(), Boolean.TRUE);
          }
        }
      } catch (PricingException pe) {
        // On error the flag is left out and the remaining bindings are still built.
        vlogError("Error checking if pricing model is a closeness qualifier.", new Object[] { pe });
      }

      if (pPricingContext != null) {
        bindings.put("pricingContext".trim(), pPricingContext);
      }

      if (pPricingContext.getProfile() != null) {
        bindings.put("profile".trim(), pPricingContext.getProfile());
      }

      if (pPricingContext.getOrder() != null) {
        bindings.put("order".trim(), pPricingContext.getOrder());
      }

      if (pPricingContext.getShippingGroup() != null) {
        bindings.put("shippingGroup".trim(), pPricingContext.getShippingGroup());
      }

      if (pPricingContext.getLocale() != null) {
        bindings.put("locale".trim(), pPricingContext.getLocale());
      }

      if (pExtraParametersMap != null) {
        bindings.put("extraParams".trim(), pExtraParametersMap);
        if (pExtraParametersMap.containsKey("validatePromotion")) {
          // The key's presence alone turns validation on, whatever value it maps to.
          bindings.put("validatePromotion", Boolean.TRUE);
        }
        Map<String, Properties> valueCache = (Map) pExtraParametersMap.get("valueCache");
        if (valueCache != null) {
          bindings.put("valueCache", valueCache);
        }
      }

      // Binds this service so PMDL evaluation can call back into it.
      bindings.put("qualifierService".trim(), this);

      return bindings;
    }
    finally {
      try
      {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e)
      {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }

  @Override
  public void filterItems(int pFilterContext, PricingContext pPricingContext, Map pExtraParametersMap,
    Map pDetailsPendingActingAsQualifier, Map pDetailsRangesToReceiveDiscount, List pFilteredItems)
    throws PricingException {
    // The filter context is part of the operation name, so qualifier and target filtering are
    // timed apart.
    String perfName = "filterItems" + pFilterContext;
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try {
      // 1 filters qualifier items, 2 filters target items
      switch (pFilterContext) {
        // Context values other than 1 and 2 run no filtering.
        case 1:
          filterItemsForQualifier(pPricingContext, pExtraParametersMap, pDetailsRangesToReceiveDiscount, pFilteredItems);

          break;
        case 2:
          filterItemsForTarget(pPricingContext, pExtraParametersMap, pDetailsPendingActingAsQualifier,
                               pDetailsRangesToReceiveDiscount, pFilteredItems);

          break;
      }
    }
    finally
    {
      try
      {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e)
      {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }

  public void doFilters(int pFilterContext, PricingContext pPricingContext, Map pExtraParametersMap,
    Map pDetailsPendingActingAsQualifier, Map pDetailsRangesToReceiveDiscount, List pFilteredItems)
    throws PricingException {
    PromotionQualifyingFilter[] filters = getFilters();
    if (filters != null) {
      // Filters run in array order on the same shared collections, so each one sees what the
      // earlier ones changed. A null array runs nothing.
      for (PromotionQualifyingFilter filter : filters)
      {
        if (isLoggingDebug()) {
          logDebug("Processing filter:" + filter);
        }
        filter.filterItems(pFilterContext, pPricingContext, pExtraParametersMap, pDetailsPendingActingAsQualifier,
                           pDetailsRangesToReceiveDiscount, pFilteredItems);
      }
    }
  }

  /**
   * Wraps the legacy arguments in a pricing context. Filtered items are written to pNewItems.
   */
  @Deprecated
  protected void filterItemsForQualifier(List pPriceQuotes, List pItems, RepositoryItem pPricingModel,
    RepositoryItem pProfile, Locale pLocale, Order pOrder, OrderPriceInfo pOrderPriceInfo,
    ShippingGroup pShippingGroup, ShippingPriceInfo pShippingPriceInfo, Map pExtraParametersMap,
    Map pDetailsRangesToReceiveDiscount, List pNewPriceInfos, List pNewItems)
    throws PricingException {
    PricingContext pricingContext = getPricingTools().getPricingContextFactory()
                                                     .createPricingContext(pItems, pPricingModel, pProfile, pLocale,
                                                       pOrder, null);
    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);

    filterItemsForQualifier(pricingContext, pExtraParametersMap, pDetailsRangesToReceiveDiscount, pNewItems);
  }




	/**
	 * This method applies the qualifier filters to the pricing details of all the items in the pricing context, to
	 * determine which quantities within each item can be used as qualifiers.
	 * 
	 * @param pPricingContext
	 *            the pricing context that holds the items to be filtered; must not be null.
	 * @param pExtraParametersMap
	 *            a collection of extra parameters; can be null.
	 * @param pDetailsRangesToReceiveDiscount
	 *            the Map of pricing details that are already marked to receive discounts, together with each detail's
	 *            range that is already marked to receive discount.
	 * @param pFilteredQualifierItems
	 *            A list of items that will hold only the items whose details can be used as qualifiers.
	 * @exception PricingException
	 *                if Promotion operation cannot be performed.
	 **/
	protected void filterItemsForQualifier(PricingContext pPricingContext, Map pExtraParametersMap,
			Map pDetailsRangesToReceiveDiscount, List pFilteredQualifierItems) throws PricingException {
		// 1 marks the qualifier calling context
		mCallingContext = 1;
		if (isLoggingDebug())
			logDebug("Entered filterItemsForQualifier");

		// Without an output list there is nowhere to put the results, so nothing is filtered;
		// mCallingContext has already been set by this point.
		if (pFilteredQualifierItems == null) {
			if (isLoggingDebug())
				logDebug("Leaving filterItemsforQualifier because pFilteredQualifierItems is a null list");
			return;
		}

		boolean firstFilter = false;
		PromotionQualifyingFilter[] filterList = getFilters();
		// When this qualifier is the first configured filter, items are read from the pricing
		// context and the ones that pass are appended to pFilteredQualifierItems. Otherwise the
		// list already holds the output of earlier filters, and failing items are removed from it
		// in place.
		if (filterList[0] instanceof Qualifier)
			firstFilter = true;

		// A missing item list only matters when this is the first filter, since later filters read
		// from pFilteredQualifierItems.
		if (firstFilter && pPricingContext.getItems() == null) {
			if (isLoggingDebug())
				logDebug("Leaving filterItemsForQualifier because items is null");
			return;
		}

		// get the filters, overridden by any filters passed in the extra
		// parameters
		Map<String, Boolean> filters = getPromotionFilters(pPricingContext.getPricingModel());
		if (pExtraParametersMap != null) {
			// Filters passed in the extra parameters take precedence over the ones from the
			// pricing model, key by key.
			Map<String, Boolean> paramFilters = (Map) pExtraParametersMap.get("promotionFilters");
			if (paramFilters != null)
				filters.putAll(paramFilters);
		}

		// filter each item according to the filters
		Iterator itemIterator = null;
		if (firstFilter)
			itemIterator = pPricingContext.getItems().iterator();
		else
			itemIterator = pFilteredQualifierItems.iterator();

		// promotion analysis flags
		boolean generatePromotionAnalysisInfo = pExtraParametersMap != null &&
				pExtraParametersMap.containsKey("generatePromotionAnalysis");
		Map<PromotionAnalysisManager.ItemDetails, String> promotionAnalysisDetails = null;

		if (generatePromotionAnalysisInfo) {
			promotionAnalysisDetails = new LinkedHashMap<PromotionAnalysisManager.ItemDetails, String>();
		}

		FilteredCommerceItem item = null;
		while (itemIterator.hasNext()) {
			item = (FilteredCommerceItem) itemIterator.next();

			if (isLoggingDebug())
				logDebug("checking the details of the item: " + item.getId());

			// clear out the ranges valid for qualifier from earlier evaluations
			item.getDetailsRangesValidForQualifier().clear();

			// The counters start at the item's full quantity, and each invalid detail or excluded
			// range is subtracted from them.
			ItemPriceInfo pi = item.getPriceQuote();
			double newQuantityWithFraction = item.getQuantityWithFraction();
			long newQuantity = item.getQuantity();

			// Details are visited in the order given by getDetailSortOrder, and analysis entries
			// are recorded in that order.
			Iterator detailsIterator = pi.getCurrentPriceDetailsSortedByAmount(
					getDetailSortOrder()).iterator();

			while (detailsIterator.hasNext()) {
				DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) detailsIterator
						.next();

				boolean isValid = true;
				String filterCause = null;

				if (isLoggingDebug())
					logDebug("checking filters against detail with range "
							+ dpi.getRange());

				// Checks if the detail is eligible for promotions, starting
				// with zero prices filter.
				if (isValid
						&& filters.get(
								FilterFlag.QUALIFIER_ZERO_PRICES.getPropertyName())
								.booleanValue()) {
					// Only an amount exactly equal to zero is filtered here; negative amounts have
					// their own flag.
					if (dpi.getAmount() == 0.00d) {
						if (isLoggingDebug())
							logDebug("none of the detail is valid because its price is zero");

						filterCause = FilterFlag.QUALIFIER_ZERO_PRICES.getPropertyName();
						isValid = false;
					}
				}

				// negative prices filter
				if (isValid
						&& filters.get(
								FilterFlag.QUALIFIER_NEGATIVE_PRICES.getPropertyName())
								.booleanValue()) {
					if (dpi.getAmount() < 0.00d) {
						if (isLoggingDebug())
							logDebug("none of the detail is valid because its price is less than zero");

						filterCause = FilterFlag.QUALIFIER_NEGATIVE_PRICES.getPropertyName();
						isValid = false;
					}
				}

				// on sale filter
				if (isValid
						&& filters.get(FilterFlag.QUALIFIER_ON_SALE.getPropertyName())
								.booleanValue()) {
					// On sale is a property of the whole price info, so when it applies every
					// detail of the item is dropped.
					if (pi.isOnSale()) {
						if (isLoggingDebug())
							logDebug("none of the detail is valid because it was on sale");

						filterCause = FilterFlag.QUALIFIER_ON_SALE.getPropertyName();
						isValid = false;
					}
				}

				// discounted filters
				if (isValid) {
					// The first matching adjustment decides the detail, so the cause recorded is
					// the first one found.
					for (PricingAdjustment adjustment : (List<PricingAdjustment>) dpi
							.getAdjustments()) {
						// current discount map
						if (filters
								.containsKey(
										FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName())
								&& (filters
										.get(FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID
												.getPropertyName()))
										.booleanValue()
								&& pPricingContext.getPricingModel() != null
								&& adjustment.getPricingModel() != null) {
							if (adjustment.getPricingModel().getRepositoryId()
									.equals(pPricingContext.getPricingModel()
											.getRepositoryId())) {
								if (isLoggingDebug())
									logDebug("none of the detail is valid because it has already been discounted by this promotion");

								filterCause = FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName();
								isValid = false;
								break;
							}
						}

						// any discount map
						if (filters.get(
								FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName())
								.booleanValue()
								&& pPricingContext.getPricingModel() != null
								&& adjustment.getPricingModel() != null) {
							if (isLoggingDebug())
								logDebug("none of the detail is valid because it has already been discounted by promotion: "
										+ adjustment.getPricingModel().getItemDisplayName());

							filterCause = FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName();
							isValid = false;
							break;
						}
					}
				}

				// if this detail is not valid, filter it out
				if (!isValid) {
					if (isLoggingDebug())
						logDebug("filtering out: "
								+ dpi.getQuantityDerivedAsFloatingPoint()
								+ " of the item because the detail was invalid");

					// decrement both the quantity and quantity with fraction
					// counters, since the detail is invalid.
					newQuantityWithFraction = NumberUtils.subtract(
							newQuantityWithFraction, dpi.getQuantityWithFraction())
							.doubleValue();
					// An invalid detail removes its whole quantity and records no ranges for it.
					newQuantity -= dpi.getQuantity();

					if (generatePromotionAnalysisInfo) {
						if (item.isFractional())
							processPromotionAnalysisFilterInformation(
									promotionAnalysisDetails, item,
									dpi.getQuantityWithFraction(), null,
									filterCause, pExtraParametersMap);
						else
							processPromotionAnalysisFilterInformation(
									promotionAnalysisDetails, item,
									dpi.getQuantity(), null, filterCause, pExtraParametersMap);

					}

					// go to the next detail
					continue;
				}

				// check to see which ranges of this current detail can be
				// discounted
				List<Range> detailsRangesToBeDiscounted = null;
				// Ranges marked to receive a discount are excluded only when one of the discounted
				// filters is switched on.
				if (((filters
						.containsKey(FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID
								.getPropertyName())) &&
						(filters.get(
								FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID
										.getPropertyName())).booleanValue())
						|| (filters.get(
								FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID
										.getPropertyName())).booleanValue()) {
					if (pDetailsRangesToReceiveDiscount != null) {
						// this list will contain ONLY the ranges of the details
						// that may be discounted!
						detailsRangesToBeDiscounted = (List) pDetailsRangesToReceiveDiscount
								.get(dpi);
					}
				}

				// check to see whether the ranges within the current detail
				// has acted as qualifiers for the current promotion.
				List<Range> detailsRangesAsQualifier;
				// With this flag on, every range that has acted as a qualifier for this promotion
				// is excluded. Otherwise only ranges still pending as qualifiers are excluded.
				if (filters.get(
						FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName())
						.booleanValue() &&
						pPricingContext.getPricingModel() != null) {
					if (isLoggingDebug())
						logDebug("none of the detail is valid because it has already acted as a qualifier by promotion: "
								+ pPricingContext.getPricingModel()
										.getItemDisplayName());

					filterCause = FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName();
					detailsRangesAsQualifier = (List) item.getQuantityAsQualifierDetails()
							.get(dpi);
				} else {
					// otherwise only the pending qualifier ranges are excluded
					detailsRangesAsQualifier = (List) item
							.getPendingQuantityAsQualifierDetails().get(dpi);
				}

				List comboList = new ArrayList();
				if (detailsRangesAsQualifier != null) {
					if (isLoggingDebug()) {
						logDebug("current detail range already marked as qualifiers: "
								+ detailsRangesAsQualifier);
					}

					if (generatePromotionAnalysisInfo) {
						processPromotionAnalysisFilterInformation(promotionAnalysisDetails,
								item, detailsRangesAsQualifier,
								FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName(),
								pExtraParametersMap);
					}

					comboList.addAll(detailsRangesAsQualifier);
				}

				if (detailsRangesToBeDiscounted != null) {
					if (isLoggingDebug()) {
						logDebug("current detail range already marked to be discounted: "
								+ detailsRangesToBeDiscounted);
					}

					if (generatePromotionAnalysisInfo) {
						processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item,
								detailsRangesToBeDiscounted,
								"filterForQualifierToBeDiscountedByAny",
								pExtraParametersMap);
					}

					comboList.addAll(detailsRangesToBeDiscounted);
				}

				// combine the ranges from the ones that can be discounted
				// (detailsRangesToBeDiscounted) and the ranges that may have
				// acted as qualifiers to the particular promotion being
				// evaluated.
				List totalExcludedRanges = null;
				if (comboList.size() > 0) {
					// The union merges overlapping ranges, so a quantity that both acted as a
					// qualifier and is marked for discount is excluded and counted once.
					totalExcludedRanges = Range.union(comboList);
				}

				// this list will contain the parts of the current detail (it's
				// range) that are VALID to act as qualifiers. In the case of no
				// excluded ranges, the one entry in this list will simply be
				// the range of the current detail.
				List<Range> totalRangesValidForQualifier = null;

				// build the range of the current detail
				Range dpiRange = dpi.getRange();
				Range newDetailRange = null;
				if (dpiRange == null) {
					// if there is no range present in the detail, create a new
					// one starting at 0 that covers the detail's quantity
					if (dpi.isFractional()) {
						newDetailRange = new Range(0.0,
								dpi.getQuantityWithFraction());
					} else {
						// Integer ranges have an inclusive high bound, so a detail of quantity 3
						// with no range becomes 0..2; a fractional detail uses quantity as the
						// high bound instead, so 2.5 becomes 0.0..2.5.
						newDetailRange = new Range(0L, dpi.getQuantity() - 1);
					}
				} else {
					if (dpiRange.isFractionalRange()) {
						newDetailRange = new Range(dpiRange
								.getLowBoundWithFraction(), NumberUtils.add(
								dpiRange.getLowBoundWithFraction(),
								dpi.getQuantityWithFraction()).doubleValue());
					} else {
						// Shifts the detail's quantity onto its existing low bound; a detail of
						// quantity 3 starting at 5 becomes 5..7, and a fractional one starting at
						// 1.5 with 2.25 becomes 1.5..3.75.
						newDetailRange = new Range(dpiRange.getLowBound(),
								dpiRange.getLowBound() + dpi.getQuantity() - 1);
					}
				}

				if ((totalExcludedRanges != null)
						&& totalExcludedRanges.size() > 0) {
					if (isLoggingDebug())
						logDebug("ranges to be excluded since they are already discounted or acted as qualifiers: "
								+ totalExcludedRanges);

					// total up how much are invalid
					double numberInvalid = 0d;
					Iterator excludedRangesIterator = totalExcludedRanges
							.iterator();
					Range range;

					while (excludedRangesIterator.hasNext()) {
						range = (Range) excludedRangesIterator.next();

						if (range.isFractionalRange()) {
							numberInvalid = NumberUtils.add(numberInvalid,
									NumberUtils.subtract(
											range.getHighBoundWithFraction(),
											range.getLowBoundWithFraction())
											.doubleValue()).doubleValue();
						} else {
							// Inclusive bounds, so the range 2..4 excludes 3 units.
							numberInvalid += range.getHighBound()
									- range.getLowBound() + 1;
						}
					}

					if (isLoggingDebug())
						logDebug("filtering out : "
								+ numberInvalid
								+ " of the item because that quantity either is already tagged to receive the discount, has acted as a qualifier to this or another discount, or both");

					// The cast truncates, so an excluded fractional total of 1.5 lowers the
					// whole-unit count by 1 while the fractional count drops by the full 1.5.
					newQuantity -= (long) numberInvalid;
					newQuantityWithFraction = NumberUtils.subtract(
							newQuantityWithFraction, numberInvalid)
							.doubleValue();

					// get the complementary ranges of the current detail range
					// based on the excluded ranges
					totalRangesValidForQualifier = Range.findComplementRanges(
							totalExcludedRanges, newDetailRange);

				} else {
					// nothing is excluded, so the whole detail range is valid
					totalRangesValidForQualifier = new ArrayList<Range>();
					totalRangesValidForQualifier.add(newDetailRange);
				}

				// put this complementary ranges list back to the list of ranges
				// that are valid to be evaluated as qualifiers
				if (totalRangesValidForQualifier.size() > 0) {
					if (isLoggingDebug())
						logDebug("adding ranges valid to be evaluated as qualifiers: "
								+ totalRangesValidForQualifier);

					// Only details with some valid range stay in the map, so a detail with nothing
					// valid is absent rather than mapped to an empty list.
					item.getDetailsRangesValidForQualifier().put(dpi,
							totalRangesValidForQualifier);
				} else {
					if (isLoggingDebug())
						logDebug("none of the detail ranges are valid to be evaluated as qualifiers");

					item.getDetailsRangesValidForQualifier().remove(dpi);
				}

			} // end details in the item

			// we're done with the current item -- so remove it from the
			// original set of items if it's not valid anymore
			if ((newQuantity <= 0) && !(newQuantityWithFraction > 0.0)) {
				if (isLoggingDebug())
					logDebug("none of the item is valid to be evaluated as qualifiers.");

				if (!firstFilter)
					itemIterator.remove();
            } else {
	            if(isLoggingDebug())
                    logDebug(newQuantity +" / " + item.getWrappedItem().getQuantityDerivedAsFloatingPoint()+" of this item can be evaluated as qualifiers.");

                if (firstFilter)
                    pFilteredQualifierItems.add(item);

                // Quantities are narrowed only when positive, so the counter that is not in use
                // keeps the item's earlier value.
                if (newQuantity > 0)
                    item.setQuantity(newQuantity);
                if (newQuantityWithFraction > 0.0)
                    item.setQuantityWithFraction(newQuantityWithFraction);
			}
		} // end items iterator

		if (generatePromotionAnalysisInfo) {
			// Analysis results are handed back to the caller through the same extra parameters
			// map, keyed by item details in insertion order.
			pExtraParametersMap.put("filteredQualifyingItems",
					promotionAnalysisDetails);
		}

		if (isLoggingDebug()) {
			logDebug("Leaving filterItemsForQualifier");
		}
	}


	/**
	 * @deprecated use {@link #filterItemsForTarget(PricingContext, Map, Map, Map, List)}
	 */
	@Deprecated
	protected void filterItemsForTarget(List pPriceQuotes,
			List pItems,
			RepositoryItem pPricingModel,
			RepositoryItem pProfile,
			Locale pLocale,
			Order pOrder,
			OrderPriceInfo pOrderPriceInfo,
			ShippingGroup pShippingGroup,
			ShippingPriceInfo pShippingPriceInfo,
			Map pExtraParametersMap,
			Map pDetailsPendingActingAsQualifier,
			Map pDetailsRangesToReceiveDiscount,
			List pNewPriceInfos,
			List pNewItems) throws PricingException {

           // Builds a pricing context from the separate arguments and delegates to the
           // context-based overload, with pNewItems as the output list.
           PricingContext pricingContext =
			getPricingTools().
			getPricingContextFactory().
			createPricingContext(pItems, 
								 pPricingModel, 
								 pProfile, 
								 pLocale, 
								 pOrder, 
								 null);

           pricingContext.setOrderPriceQuote(pOrderPriceInfo);
           pricingContext.setShippingPriceQuote(pShippingPriceInfo);
           pricingContext.setShippingGroup(pShippingGroup);

           filterItemsForTarget(pricingContext, 
								pExtraParametersMap, 
								pDetailsPendingActingAsQualifier, 
								pDetailsRangesToReceiveDiscount, 
								pNewItems);
	}




  /**
   * <p>
   * Filters the items that may be evaluated as targets of the current promotion.
   * 
   * <p>
   * When this qualifier is the first of the filters the items of the pricing context are
   * checked and the ones with quantity left are added to pFilteredTargetItems; otherwise
   * the items already in pFilteredTargetItems are checked and the ones with no quantity
   * left are removed from it.
   * 
   * <p>
   * For each detail of a discountable item the enabled target filters are applied. Details
   * that fail a filter are taken out completely. From the remaining details the ranges that
   * acted or are pending to act as qualifiers and the ranges already marked to receive a
   * discount are excluded, and the complement ranges are stored as the ranges valid for target.
   * Quantities held by GWP markers of this promotion are taken out as well.
   * 
   * @param pPricingContext the pricing context to be used
   * @param pExtraParametersMap optional parameters map
   * @param pDetailsPendingActingAsQualifier the map of details to the ranges pending to act
   *          as qualifiers
   * @param pDetailsRangesToReceiveDiscount the map of details to the ranges already marked to
   *          receive the discount
   * @param pFilteredTargetItems the list of items that can be evaluated as targets
   * @exception PricingException if an error occurs while filtering the items
   */
  protected void filterItemsForTarget(PricingContext pPricingContext, Map pExtraParametersMap, Map pDetailsPendingActingAsQualifier,
          Map pDetailsRangesToReceiveDiscount, List pFilteredTargetItems) throws PricingException {
     
    // target calling context
    mCallingContext = 2;
    
    if (isLoggingDebug())
      logDebug("Entered filterItemsForTarget");
    
    boolean evalForQualify = false;
    
    // Nothing can be added to or removed from a null list, so the method returns before any
    // filtering.
    if (pFilteredTargetItems == null) {
      vlogDebug("Leaving filterItemsForTarget because filteredItems is a null list", new Object[] {});
      return;
    }
    
    // The position in the filter chain decides the mode: the context's items are the source only
    // when this qualifier is the first filter.
    if (getFilters()[0] instanceof Qualifier)  
      evalForQualify = true;
    
    // In first-filter mode a null item list leaves nothing to check. Later filters never read the
    // context's items.
    if (evalForQualify && (pPricingContext.getItems() == null)) {
      vlogDebug("Leaving filterItemsForTarget because items is null", new Object[] {});
      return;
    }

    // Flags passed in the extra parameters map are applied after the promotion's own flags, so
    // they override them.
    Map<String, Boolean> filters = getPromotionFilters(pPricingContext.getPricingModel());
    
    if (pExtraParametersMap != null) {
      Map<String, Boolean> paramFilters = (Map<String, Boolean>)pExtraParametersMap.get("promotionFilters");
      if (paramFilters != null) {
        filters.putAll(paramFilters);
      }
    }
      
    Iterator itemIterator = null;
    
    // As the first filter, candidates come from every item in the pricing context and survivors
    // are appended to pFilteredTargetItems. As a later filter, the list already holds the
    // survivors of earlier filters and is pruned in place.
    if (evalForQualify) {
      itemIterator = pPricingContext.getItems().iterator();
    }
    else {
      itemIterator = pFilteredTargetItems.iterator();
    }

    // Only the presence of the key matters; its value is never read.
    boolean generatePromotionAnalysisInfo = (pExtraParametersMap != null)
                                             && pExtraParametersMap.containsKey("generatePromotionAnalysis");
    Map<PromotionAnalysisManager.ItemDetails, String> promotionAnalysisDetails = null;
    if (generatePromotionAnalysisInfo) {
      // Insertion order is kept, so the analysis lists items in the order they were filtered.
      promotionAnalysisDetails = new LinkedHashMap<PromotionAnalysisManager.ItemDetails, String>();
    }
      
    // walk through the items to be filtered
    while (itemIterator.hasNext()) {
      FilteredCommerceItem item = (FilteredCommerceItem) itemIterator.next();
      
      if (isLoggingDebug())
        logDebug("checking filters against item: " + item.getId());
      
      try {
        if (isDiscountableItem(item)) {
          
          ItemPriceInfo pi = item.getPriceQuote();
          // These start from the item's current quantity, which a later filter sees already
          // reduced by the filters before it. Every invalid detail, excluded range and GWP marker
          // is subtracted from here.
          long newQuantity = item.getQuantity();
          double newQuantityWithFraction = item.getQuantityWithFraction();
          
          // clear all the details
          item.getDetailsRangesValidForTarget().clear();
          
          List<DetailedItemPriceInfo> detailsList = pi.getCurrentPriceDetailsSortedByAmount(getDetailSortOrder());
          
          Iterator detailsIterator = detailsList.iterator();
          
          // we need to check the filters against all the details of the item
          while (detailsIterator.hasNext()) {
            DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) detailsIterator.next();
            boolean isValid = true;
            String filterCause = null;
            
            if (isLoggingDebug())
              logDebug("checking filters against detail with range " + dpi.getRange());
            
            // first we check the price and sale filters
            if (isValid) {
              // Each flag is unboxed directly, so the filter map must hold an entry for every flag
              // read in this loop. The checks run in order, and the first one that fails sets
              // filterCause.
              if (filters.get(FilterFlag.TARGET_NEGATIVE_PRICES.getPropertyName())) {
                if (dpi.getAmount() < 0.0) {
                  if (isLoggingDebug())
                    logDebug("none of the detail is valid because its price is less than zero");
                  filterCause = FilterFlag.TARGET_NEGATIVE_PRICES.getPropertyName();
                  isValid = false;
                }
              }
            }
            
            if (isValid) {
              if (filters.get(FilterFlag.TARGET_ZERO_PRICES.getPropertyName())) {
                if (dpi.getAmount() == 0.0) {
                  if (isLoggingDebug())
                    logDebug("none of the detail is valid because its price is zero");
                  filterCause = FilterFlag.TARGET_ZERO_PRICES.getPropertyName();
                  isValid = false;
                }
              }
            }
                
            if (isValid) {
              if (filters.get(FilterFlag.TARGET_ON_SALE.getPropertyName())) {
                if (pi.isOnSale()) {
                  if (isLoggingDebug())
                    logDebug("none of the detail is valid because is is on sale");
                  filterCause = FilterFlag.TARGET_ON_SALE.getPropertyName();
                  isValid = false;
                }
              }
            }
      
            if (isValid) {
              Iterator adjustmentIterator = dpi.getAdjustments().iterator();       
              while (adjustmentIterator.hasNext()) {
                PricingAdjustment adjustment = (PricingAdjustment) adjustmentIterator.next();
                
                // The first matching adjustment ends the scan, so filterCause names only that one.
                if (filters.get(FilterFlag.TARGET_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName())) {
                  if ((pPricingContext.getPricingModel() != null) && (adjustment.getPricingModel() != null)) {                 
                    if (adjustment.getPricingModel().getRepositoryId().equals(pPricingContext.getPricingModel().getRepositoryId())) {
                      if (isLoggingDebug()) 
                        logDebug("none of the detail is valid because it has already been discounted by this promotion");
                      filterCause = FilterFlag.TARGET_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName();
                      isValid = false;
                      break;
                    }
                  }
                }

                // Unlike the check above, any adjustment that carries a pricing model invalidates
                // the whole detail, whichever promotion it came from.
                if (filters.get(FilterFlag.TARGET_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName())) {
                  if ((pPricingContext.getPricingModel() != null) && (adjustment.getPricingModel() != null)) {                 
                    if (isLoggingDebug()) 
                      logDebug("none of the detail is valid because it has already been discounted by promotion: " + adjustment.getPricingModel().getItemDisplayName());
                    filterCause = FilterFlag.TARGET_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName();
                    isValid = false;
                    break;
                  }
                }
              }

            }
            
            if (isValid && (pPricingContext.getPricingModel() != null)) {
              if (filters.get(FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName())) {
                // closeness qualifiers are not checked against the promotion price
                if (!isClosenessQualifier(pPricingContext.getPricingModel())) {
                  
                  // get the version of the pmdl
                  int pmdlVersion = getPromotionTools().getPMDLVersion(pPricingContext.getPricingModel());
                  
                  // Only promotions of PMDL version 1 or lower with a fixed-price discount are
                  // compared here. Other versions and discount types pass.
                  if (pmdlVersion <= 1) {
                    
                    // get the discount type. if it is not fixed price bail, otherwise, check the
                    // value of the price this promotion sets against the detail price.
                    String discountType = (String) pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().getDiscountType());
                    
                    if ("fixedPrice".equalsIgnoreCase(discountType)) {
                  
                      Double promotionPrice = (Double) pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().getAdjuster());
                      
                      // Equal prices are filtered too: a unit price of 10.0 against a fixed price
                      // of 10.0 would not be lowered.
                      if (dpi.getDetailedUnitPrice() <= promotionPrice) {
                        if (isLoggingDebug()) 
                          logDebug("none of the detail is valid because it's unit price is "
                                   + "already less than or equal to the fixed price this promotion would apply.");
                        filterCause = FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName();
                        isValid = false;
                      }
                    }                  
                  }
                }
              }
            }

            if (!isValid) {
              // If the detail is not valid we take its whole quantity out of the item and 
              // continue the loop for the next detail.
              if (isLoggingDebug())
                logDebug("filtering out: " + dpi.getQuantity() + " of the item because the detail was invalid");
              
              // An invalid detail is dropped whole: a detail of quantity 4 on an item of 6 leaves
              // 2, and no target ranges are stored for it.
              newQuantity = newQuantity - dpi.getQuantity();
              newQuantityWithFraction = NumberUtils.subtract(newQuantityWithFraction, dpi.getQuantityWithFraction()).doubleValue();
              if (generatePromotionAnalysisInfo) {
                if (item.isFractional()) {
                  processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item, dpi.getQuantityWithFraction(), null, filterCause, pExtraParametersMap);
                } else {
                  processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item, dpi.getQuantity(), null, filterCause, pExtraParametersMap);
                }
              }
                
              continue;
            
            }
            
            // collect the ranges of this detail that acted or are pending to act as qualifiers
            // and the ranges already marked to be discounted, these are excluded from the
            // ranges valid for target
            List<Range> detailsRangesPendingActedAsQualifier = null;
            List<Range> detailsRangesAsQualifier = null;
            List<Range> detailsRangesToBeDiscounted = null;
            // Qualifier ranges are excluded only when this flag is on; otherwise those quantities
            // stay available as targets.
            if (filters.get(FilterFlag.TARGET_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT.getPropertyName())) {
              
              detailsRangesPendingActedAsQualifier = null;
              if (pDetailsPendingActingAsQualifier != null)
                detailsRangesPendingActedAsQualifier = (List<Range>) pDetailsPendingActingAsQualifier.get(dpi);
              
              detailsRangesAsQualifier = (List<Range>) item.getQuantityAsQualifierDetails().get(dpi);
            }

            // Ranges already marked to receive a discount are excluded when either discounted-by
            // flag is on, and only if the caller supplied the map.
            if ((filters.get(FilterFlag.TARGET_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName()) 
                 || filters.get(FilterFlag.TARGET_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName())) 
                 && (pDetailsRangesToReceiveDiscount != null)) {
              
              detailsRangesToBeDiscounted = (List<Range>) pDetailsRangesToReceiveDiscount.get(dpi);
            }
            
            List<Range> comboList = new ArrayList<Range>();
            if (detailsRangesPendingActedAsQualifier != null) {
              if (isLoggingDebug())
                logDebug("current detail range already marked pending as qualifiers: " + detailsRangesPendingActedAsQualifier);
              
              comboList.addAll(detailsRangesPendingActedAsQualifier);
            }
            
            if (detailsRangesAsQualifier != null) {
              if (isLoggingDebug())
                logDebug("current detail range already marked as qualifiers: " + detailsRangesAsQualifier);

              comboList.addAll(detailsRangesAsQualifier);
            }
            
            // Only the qualifier ranges are in comboList at this point, so the analysis record
            // reports them under the acted-as-qualifier cause. The ranges to be discounted are
            // reported under their own cause below, and only then appended.
            if (!comboList.isEmpty() && generatePromotionAnalysisInfo) {
              processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item, comboList, FilterFlag.TARGET_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT.getPropertyName(), pExtraParametersMap);
            }

            if (detailsRangesToBeDiscounted != null) {
              if (isLoggingDebug())
                logDebug("current detail range already marked to be discounted: " + detailsRangesToBeDiscounted);

              if (generatePromotionAnalysisInfo) {
                processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item, detailsRangesToBeDiscounted, "filterForTargetToBeDiscountedByAny", pExtraParametersMap);
              }
              comboList.addAll(detailsRangesToBeDiscounted);
            }

            List totalExcludedRanges = null;
            if (comboList.size() > 0) {
              // Overlapping pending-qualifier, acted-qualifier and to-be-discounted ranges are
              // merged first, so quantity excluded for two reasons is counted once when it is
              // subtracted from newQuantity.
              totalExcludedRanges = Range.union(comboList);            
              if (isLoggingDebug())
                logDebug("ranges to be excluded since they have already been discounted or acted as qualifiers: "
                         + totalExcludedRanges);
            }
                        
            List totalRangesValidForTarget = null;
            
            long numberInvalid = 0;
            double numberInvalidWithFraction = 0.0;
            Range dpiRange = dpi.getRange();
            Range newDetailRange = null;
            
            if (dpiRange == null) {
              // if this is fractional, lets create a fractional range
              
              if (dpi.isFractional()) {
                // Fractional ranges have no minus one: a quantity of 2.5 gives 0.0..2.5.
                newDetailRange = new Range(0.0, dpi.getQuantityWithFraction());
              } else {
                // Integer detail ranges are inclusive: a detail of quantity 3 with no range covers
                // 0..2.
                newDetailRange = new Range(0L, dpi.getQuantity()-1);                  
              }
            } else {
              if (dpiRange.isFractionalRange()) {
                // A low bound of 1.5 with a derived quantity of 2.25 gives 1.5..3.75.
                newDetailRange = new Range(dpiRange.getLowBoundWithFraction(), NumberUtils.add(dpiRange.getLowBoundWithFraction(), dpi.getQuantityDerivedAsFloatingPoint()).doubleValue());
              } else {
                // An existing range keeps its low bound and is resized to the detail quantity: low
                // bound 5 with quantity 3 gives 5..7.
                newDetailRange = new Range(dpiRange.getLowBound(), dpiRange.getLowBound() + dpi.getQuantity() - 1);
              }
            }
            
            if (totalExcludedRanges != null && totalExcludedRanges.size() > 0) {
              Iterator excludedRangesIterator = totalExcludedRanges.iterator();
              
              while (excludedRangesIterator.hasNext()) {
                Range range = (Range) excludedRangesIterator.next();
                if (range.isFractionalRange()) {
                  // Fractional ranges are measured as high minus low, so 0.5..2.0 takes 1.5 out.
                  numberInvalidWithFraction = NumberUtils.add(numberInvalidWithFraction, NumberUtils.subtract(range.getHighBoundWithFraction(), range.getLowBoundWithFraction()).doubleValue()).doubleValue();
                } else {
                  // Integer ranges are inclusive at both ends, so a range 2..4 takes 3 units out
                  // of the item.
                  numberInvalid += (range.getHighBound()-range.getLowBound()+1);
                }
              }
                
              if (isLoggingDebug())
                logDebug("filtering out: " 
                         + ((numberInvalidWithFraction>0.0)?numberInvalidWithFraction:numberInvalid)
                         + " of the item because that quantity either is already tagged to receive the discount, has acted as a qualifier to this or another "
                         + "discount, is pending acting as a qualifier to this discount or any combination of the above");
              
              newQuantity = newQuantity - numberInvalid;
              newQuantityWithFraction = NumberUtils.subtract(newQuantityWithFraction, numberInvalidWithFraction).doubleValue();

              // What remains of newDetailRange outside the excluded ranges becomes the target
              // ranges. An empty result drops the detail below.
              totalRangesValidForTarget = Range.findComplementRanges(totalExcludedRanges, newDetailRange);
            }
            else {
              totalRangesValidForTarget = new ArrayList();
              totalRangesValidForTarget.add(newDetailRange);
            }
            
            if (totalRangesValidForTarget.size() > 0) {
              if (isLoggingDebug())
                logDebug("adding ranges valid to be evaluated as targets: " + totalRangesValidForTarget);
              item.getDetailsRangesValidForTarget().put(dpi, totalRangesValidForTarget);
            }
            else {
              if (isLoggingDebug())
                logDebug("none of this detail ranges are valid to be evaluated as targets");
              item.getDetailsRangesValidForTarget().remove(dpi);
            }
          } // next detail
          
          // the quantities held by GWP markers of this promotion are not available as targets
          
          boolean filterGWP = true;
          // The presence of the key alone turns the GWP step off.
          if (pExtraParametersMap != null && pExtraParametersMap.containsKey("disableGWPFiltering"))
            filterGWP = false;
          
          if (filterGWP) {
            List<Range> detailsRangesGWP = null;
            
            GWPMarkerManager markerManager = this.getPricingTools().getGwpManager().getGwpMarkerManager();
            RepositoryItem[] itemMarkers = null;
            
            try {
              // Markers are looked up for this promotion only, so markers of other promotions
              // leave the quantity untouched.
              itemMarkers = markerManager.getItemMarkers(item, pPricingContext.getPricingModel().getRepositoryId(), -1);
            } catch (Exception e) {
              // Any failure of the marker lookup is rethrown as PricingException, so callers see
              // one exception type.
              throw new PricingException(e);
            }
            
            if (itemMarkers != null && itemMarkers.length > 0) {
              
              // Each marker contributes both its automatic and its selected quantity: markers of
              // 1+0 and 0+2 take 3 units out.
              long markerQuantity = 0;
              long autoQuantity = 0;
              long selectedQuantity = 0;
              for (RepositoryItem marker : itemMarkers) {
                autoQuantity = markerManager.getAutomaticQuantity(marker);
                markerQuantity += autoQuantity;
                selectedQuantity = markerManager.getSelectedQuantity(marker);
                markerQuantity += selectedQuantity;
              }
              newQuantity = newQuantity - markerQuantity;
            } 
          } // if filter GWP
         
          // A positive fractional remainder takes precedence; the whole-unit quantity is only
          // consulted when there is none. In either branch the item is appended only in
          // first-filter mode, since a later filter already finds it in the list.
          if (newQuantityWithFraction > 0.0) {
            
            if (isLoggingDebug())
              logDebug(newQuantityWithFraction + " / " + item.getWrappedItem().getQuantityWithFraction() + " of this item can be evaluated as targets.");
            item.setQuantityWithFraction(newQuantityWithFraction);
            // set the item as potentially eligible since there is still some quantity to be evaluated
            // and the item is not part of the list yet
            if (evalForQualify) {
              pFilteredTargetItems.add(item);
            }
          }
          else {
            if (newQuantity > 0) {
              if (isLoggingDebug())
                logDebug(newQuantity + " / " + item.getWrappedItem().getQuantity() + " of this item can be evaluated as targets.");
              item.setQuantity(newQuantity);
              // set the item as potentially eligible since there is still some quantity to be evaluated
              // and the item is not part of the list yet
              if (evalForQualify) {
                pFilteredTargetItems.add(item);
              }
            }
            else {
              if (isLoggingDebug())
                logDebug("none of the item is valid to be evaluated as targets.");
              
              if (!evalForQualify) {
                // Removal goes through the iterator because a later filter walks
                // pFilteredTargetItems itself. Removing from the list directly would break the
                // iteration.
                itemIterator.remove();
              }
            }
          }
        
        }
        else {
          if (isLoggingDebug())
            logDebug("non discountable item found");
          // A non-discountable item is neither added to nor removed from pFilteredTargetItems;
          // only the analysis record is written.
          if (generatePromotionAnalysisInfo) {
            processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item, item.getQuantityDerivedAsFloatingPoint(), null, "filterForTargetNonDiscountable", pExtraParametersMap);
          }
        }   
      } catch (CommerceException e) {
        throw new PricingException(e);
      }
      
    } // next item
    
    if (generatePromotionAnalysisInfo) {
      // The analysis map is published under a fixed key in the caller's map, replacing any earlier
      // value.
      pExtraParametersMap.put("filteredTargetItems", promotionAnalysisDetails);
    }

    if (isLoggingDebug())
      logDebug("Leaving filterItemsForTarget");
  }

  //-------------------------------------------------------------------------
  /**
   * Builds a pricing context from the given values and checks the shipping with it.
   * The price quotes are not used.
   *
   * @deprecated use {@link #filterShippingForTarget(PricingContext, Map)}
   */
  @Deprecated
  protected boolean filterShippingForTarget(List pPriceQuotes,
                                  List pItems,
                                  RepositoryItem pPricingModel,
                                  RepositoryItem pProfile,
                                  Locale pLocale,
                                  Order pOrder,
                                  OrderPriceInfo pOrderPriceInfo,
                                  ShippingGroup pShippingGroup,
                                  ShippingPriceInfo pShippingPriceInfo,
                                  Map pExtraParametersMap)
      throws PricingException
  {
    // The price quotes are not passed on, and the last factory argument is null.
    PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(pItems, pPricingModel, pProfile, pLocale, pOrder, null);
    pricingContext.setOrderPriceQuote(pOrderPriceInfo);
    pricingContext.setShippingPriceQuote(pShippingPriceInfo);
    pricingContext.setShippingGroup(pShippingGroup);
  
    return filterShippingForTarget(pricingContext, pExtraParametersMap);
  }


  /**
   * <p>Checks if the shipping must be dropped or not based on whether or not the one use per order 
   * property is true for the discount and if this discount has already discounted the order.
   * If this promotion property has been set to true and the promotion is already among the
   * shipping promotions then a value of false is returned.
   * Closeness qualifiers always pass.
   *
   * @param pPricingContext the pricing context with the order, shipping group and pricing model
   * @param pExtraParametersMap optional parameters map
   * @return false if the promotion can not be applied to the shipping group or its shipping rate, 
   *         true if the promotion is eligible to discount the rate.     
   * @exception PricingException if an error occurs while filtering the shipping rate
   */
  protected boolean filterShippingForTarget(PricingContext pPricingContext, Map pExtraParametersMap)
      throws PricingException  {
    
    if (isLoggingDebug()) {
      logDebug("Entered filterShippingForTarget");
      logDebug("shippingGroup:" + pPricingContext.getShippingGroup());
    }
    
    // We can't do anything if we don't have any of these.
    if (pPricingContext == null) {
      Object args[] = {"pPricingContext"};
      throw new PricingException(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, args));
    }
    
    if (pPricingContext.getOrder() == null) {
      Object args[] = {"pPricingContext.mOrder"};
      throw new PricingException(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, args));
    }
    
    if (pPricingContext.getShippingGroup() == null) {
      Object args[] = {"pPricingContext.mShippingGroup"};
      throw new PricingException(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, args));
    }
    
    // A missing pricing model only logs a warning, and processing continues.
    if (pPricingContext.getPricingModel() == null) {
        if (isLoggingWarning()) {
            Object args[] = {"pPricingContext.mPricingModel"};
            logWarning(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, args));              	
        }
    }
    
    // Safety check for closeness qualifiers.  This promo is a closeness qualifier if it is of
    // the closeness qualifier item descriptor type.
    try  {
	    // Closeness qualifiers are recognised by their item descriptor and return true before the
	    // one-use check, so they are never dropped here.
	    RepositoryItemDescriptor itemDesc = getPricingModelRepository().getItemDescriptor(getClosenessQualifierItemDescriptorName());
	    if (itemDesc instanceof GSAItemDescriptor && ((GSAItemDescriptor)itemDesc).isInstance(pPricingContext.getPricingModel())) {
	      if (isLoggingDebug())
	        logDebug("Leaving filterShippingForTarget with true since this is a closeness qualifier.");
	      return true;
	    }
    } catch (RepositoryException re) {
    	throw new PricingException(re);
    }
   
    Boolean oneUse = (Boolean)pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().getOneUsePerOrder());
    
    if (isLoggingDebug()) {
    	logDebug("one use per order for " + pPricingContext.getPricingModel() + " is " + oneUse);
    }
    
    // A null property value counts as false, so the promotion stays eligible.
    if (oneUse != null && oneUse) {
    	
	    // get the list of shipping promotions that have already discounted the order
	    List promos = getShippingPromotions(pPricingContext, pExtraParametersMap);   
	    
	    // The promotion is dropped only when it is one use per order and is already among the
	    // shipping promotions for this order.
	    if (promos != null && promos.contains(pPricingContext.getPricingModel())) {
	      if (isLoggingDebug()) {
	        logDebug("shipping promotion " + pPricingContext.getPricingModel().getRepositoryId() + " already discounted order " + pPricingContext.getOrder().getId());
	        logDebug("Leaving filterShippingForTarget with false.");
	      }
	      return false;
	    }
    }
    
    if (isLoggingDebug())
      logDebug("Leaving filterShippingForTarget with true.");
    
    return true;
  }  
  
  /**
   * Generates the information for the list of items and quantities that were filtered for the 
   * specific ranges.
   *
   * @param pFilterDetails a {@code Map} of the {@link PromotionAnalysisManager.ItemDetails} and the cause that 
   *                       eliminated the item.
   * @param pCommerceItem the CommerceItem of the item in question
   * @param pRanges the list of {@code Ranges} based on the quantity of the item.  If an item is fractional, we assume
   *        that someone pre-created the {@code Range} with fractional values.
   * @param pTriggerCause the cause for filtering this item
   * @param pExtraParametersMap extra parameters map
   */
  protected void processPromotionAnalysisFilterInformation(Map<PromotionAnalysisManager.ItemDetails, String> pFilterDetails,
                                                         CommerceItem pCommerceItem,
                                                         List<Range> pRanges,
                                                         String pTriggerCause,
                                                         Map pExtraParametersMap) {
	if (isLoggingDebug()) {
		logDebug("Entered processPromotionAnalysisFilterInformation.");
	}
	// The presence of this key skips the analysis work entirely, including the range sums below.
	if (pExtraParametersMap.containsKey("quickPromoEvaluation")) {
		return;
	}
    double rangeQuantity = 0.0;
    // Fractional ranges add their fractional size through NumberUtils. Whole-unit ranges add their
    // integer size, widened to double.
    for (Range range : pRanges) {
      if (range.isFractionalRange()) {
        rangeQuantity = NumberUtils.add(rangeQuantity, range.getSizeWithFraction()).doubleValue();
      } else {
        rangeQuantity += range.getSize();
      }
    }
    processPromotionAnalysisFilterInformation(pFilterDetails,
                                              pCommerceItem,
                                              rangeQuantity,
                                              null,
                                              pTriggerCause,
                                              pExtraParametersMap);   
    if (isLoggingDebug()) {
  	    logDebug("Leaving processPromotionAnalysisFilterInformation.");
  	}
  }
  
  /**
   * Generates the information for the item and quantity that were filtered.
   *
   * @param pFilterDetails a {@code Map} of the {@link PromotionAnalysisManager.ItemDetails} and the cause that 
   *                       eliminated the item.
   * @param pCommerceItem the CommerceItem of the item in question
   * @param pQuantity the quantity of the item that was eliminated
   * @param pTriggerCause the cause for filtering this item
   * @param pExtraParametersMap extra parameters map
   */
  protected void processPromotionAnalysisFilterInformation(Map<PromotionAnalysisManager.ItemDetails, String> pFilterDetails,
                                                           CommerceItem pCommerceItem,
                                                           long pQuantity,
                                                           String pTriggerCause,
                                                           Map pExtraParametersMap) {
	  // Forwards to the six-argument form with null in the fourth position, the same as the
	  // range-based overload.
	  processPromotionAnalysisFilterInformation(pFilterDetails,
		                                        pCommerceItem,
		                                        pQuantity,
		                                        null,
		                                        pTriggerCause,
		                                        pExtraParametersMap);   
  }



  //-------------------------------------
  // method: processPromotionAnalysisFilterInformation
  //-------------------------------------

  protected void processPromotionAnalysisFilterInformation(Map<ItemDetails, 
      String> pFilterDetails, CommerceItem pCommerceItem, long pQuantity, 
      Integer pGroupIndex, String pTriggerCause, Map pExtraParametersMap) 
  {
    // Passing 0.0 as the fractional quantity makes the long quantity the one used.
    processPromotionAnalysisFilterInformation(pFilterDetails, pCommerceItem, 
      pQuantity, 0.0, pGroupIndex, pTriggerCause, pExtraParametersMap);
  }

  //-------------------------------------
  // method: processPromotionAnalysisFilterInformation
  //-------------------------------------

  protected void processPromotionAnalysisFilterInformation(Map<ItemDetails, 
    String> pFilterDetails, CommerceItem pCommerceItem, double pQuantity, 
    Integer pGroupIndex, String pTriggerCause, Map pExtraParametersMap)
  {
    // Passing 0 as the long quantity makes the fractional quantity the one used when it is
    // positive.
    processPromotionAnalysisFilterInformation(pFilterDetails, pCommerceItem, 0, 
      pQuantity, pGroupIndex, pTriggerCause, pExtraParametersMap);
  }


  //-------------------------------------
  protected void processPromotionAnalysisFilterInformation(Map<ItemDetails, 
      String> pFilterDetails, CommerceItem pCommerceItem, long pQuantity, 
      double pQuantityWithFraction, Integer pGroupIndex, String pTriggerCause, 
      Map pExtraParametersMap)
  {
    if (isLoggingDebug()) {
      logDebug("Entered processPromotionAnalysisFilterInformation.");
    }

    // don't process this filter information for quick promo eval
    if (pExtraParametersMap.containsKey("quickPromoEvaluation")) {
      // pExtraParametersMap must not be null, because containsKey is called on it before anything
      // else.
      return;
    }

    // figure out what quantity we should use, either the quantity with fraction 
    // or the long quantity
    double actualFilterQuantity = pQuantityWithFraction > 0.0 ? 
        pQuantityWithFraction : pQuantity;


    // now find the particular detail that is relevant for this commerce item.  we'll also add up the 
    // quantities filtered so we can properly set the quantity remaining.
    
    double totalFilteredQuantity = 0.0;
    ItemDetails matchingItemDetails = null;
    
    // The sum includes the entry for this trigger cause itself, taken before it is updated. Only
    // entries for the same commerce item and group index count.
    for (Entry<ItemDetails, String> itemDetailsStringEntry : pFilterDetails.entrySet()) {
      
      if (! pCommerceItem.equals(itemDetailsStringEntry.getKey().getCommerceItem())) {
        continue;
      }
      
      // group index check
      if (! (pGroupIndex == null && itemDetailsStringEntry.getKey().getGroupIndex() == null) && 
          ! (pGroupIndex != null && pGroupIndex.equals(itemDetailsStringEntry.getKey().getGroupIndex()))) {
        continue;
      }
      
      // add up the existing filtered quantity
      totalFilteredQuantity = NumberUtils.add(totalFilteredQuantity, 
          itemDetailsStringEntry.getKey().getQuantity()).doubleValue();
      
      // pTriggerCause must not be null. If several entries share this cause, the last one in map
      // iteration order is the one updated.
      if (pTriggerCause.equals(itemDetailsStringEntry.getValue())) {
        matchingItemDetails = itemDetailsStringEntry.getKey();
      }
      
    }
    
    // Remaining quantity = item quantity - quantity already filtered for this item and group -
    // this call's quantity. For example, with an item quantity of 5, existing entries of 2 (cause
    // A) and 1 (cause B), and a new call of 1 with cause A: 5 - 3 - 1 = 1, and entry A grows to 3.
    double quantityRemaining = 
        NumberUtils.subtract(NumberUtils.subtract(pCommerceItem.getQuantityDerivedAsFloatingPoint(), totalFilteredQuantity).doubleValue(), 
        actualFilterQuantity).doubleValue();
    
    // either update the existing entry we have for trigger cause, or create a new one
    if (matchingItemDetails != null) {
        
      double quantityFiltered = NumberUtils.add(matchingItemDetails.getQuantity(), actualFilterQuantity).doubleValue();
        
      matchingItemDetails.setQuantity(quantityFiltered);
      // Only the matched entry receives the new remaining quantity. Other entries for the same
      // item keep the values they were given earlier.
      matchingItemDetails.setQuantityRemaining(quantityRemaining);
        
      if (isLoggingDebug()) {
        logDebug("Existing entry updated; item=" + 
            matchingItemDetails.getCommerceItem().getCatalogRefId() + "; quantityFiltered=" + 
            (pQuantityWithFraction > 0.0 ? pQuantityWithFraction : pQuantity) + "; triggerCause=" + 
            pTriggerCause + "; quantityRemaining=" + quantityRemaining + "; groupIndex=" + pGroupIndex);
      }
        
    } else {
      
      // create a new details
      pFilterDetails.put(
          new ItemDetails(pCommerceItem, (pQuantityWithFraction > 0.0 ? 
          pQuantityWithFraction : pQuantity), quantityRemaining, pGroupIndex), pTriggerCause);

      if (isLoggingDebug()) {
        logDebug("New entry created; item=" + pCommerceItem.getCatalogRefId() + 
          "; quantityFiltered=" + actualFilterQuantity + "; triggerCause=" + 
          pTriggerCause + "; quantityRemaining=" + quantityRemaining + 
          "; groupIndex=" + pGroupIndex);
      }
      
    }
      
    if (isLoggingDebug()) {
      logDebug("Leaving processPromotionAnalysisFilterInformation.");
    }
  }

  
  //-------------------------------------
  // method: processPromotionAnalysisInformation
  //-------------------------------------
  
  protected void processPromotionAnalysisInformation(PricingContext pPricingContext, 
    boolean pConditionEvaluatedFirst, int pIteration, List<ItemDetails> pQualifierItems, 
    Boolean pQualifierPassed, Boolean pOfferPassed, Map pExtraParametersMap) 
    throws PricingException
  {
   if (isLoggingDebug()) {
      logDebug("Entered processPromotionAnalysisInformation.");
    }
    
    // don't process this filter information for quick promo eval or closeness evaluation
    if (pExtraParametersMap.containsKey("quickPromoEvaluation") || 
        pExtraParametersMap.containsKey("closenessQualifierEvaluation")) {
      return;
    }
    
    /* filteredQualifyingItems and filteredTargetItems are expected to be in the 
     * pExtraParametersMap already */
    pExtraParametersMap.put("qualifyingItems", pQualifierItems);
    // These three keys live only for the call below, which removes them again in its finally
    // block. The filtered items and targetItems must already be in the map, supplied by the
    // caller.
    pExtraParametersMap.put("qualifierPassed", pQualifierPassed);
    pExtraParametersMap.put("targetPassed", pOfferPassed);
    
    /* send off to the base processing routine */
    processPromotionAnalysisInformation(pPricingContext, pConditionEvaluatedFirst, false /* validation stage */, 
      pIteration, pExtraParametersMap);
    
    if (isLoggingDebug()) {
      logDebug("Leaving processPromotionAnalysisInformation.");
    }
  }

  
  //-------------------------------------
  // method: processPromotionAnalysisInformation
  //-------------------------------------
  
  protected void processPromotionAnalysisInformation(PricingContext pPricingContext, 
    boolean pConditionEvaluatedFirst, boolean pValidationStageExecuted, int pIteration, Map pExtraParametersMap) 
    throws PricingException
  {
    
    if (isLoggingDebug()) {
      logDebug("Entered processPromotionAnalysisInformation.");
    }

    // don't process this filter information for quick promo eval or closeness evaluation
    if (pExtraParametersMap.containsKey("quickPromoEvaluation") || 
        pExtraParametersMap.containsKey("closenessQualifierEvaluation")) {
      return;
    }
    
    try {
      
      // get the promo analysis manager and call the method responsible for processing the analysis it collected
      PromotionAnalysisManager pamgr = getPricingTools().getPromotionAnalysisManager();
      if (pamgr != null) {
        
        // Each map value is cast to the type shown, so a value of another type fails with
        // ClassCastException. The groupIndex value may be absent, which gives null.
        pamgr.createConditionAndOfferInfo(
          (PromotionAnalysisModelHolder)pExtraParametersMap.get
            ("promotionAnalysisModelHolder"), 
          (String)pExtraParametersMap.get("pricingEngineName"), 
          (Integer) pExtraParametersMap.get("groupIndex"), 
          pPricingContext.getPricingModel(), 
          pIteration, 
          pConditionEvaluatedFirst, 
          pValidationStageExecuted, 
          (Map) pExtraParametersMap.get("filteredQualifyingItems"), 
          (List) pExtraParametersMap.get("qualifyingItems"), 
          (Boolean) pExtraParametersMap.get("qualifierPassed"), 
          (Map) pExtraParametersMap.get("filteredTargetItems"), 
          (List) pExtraParametersMap.get("targetItems"), 
          (Boolean) pExtraParametersMap.get("targetPassed"), 
          getPricingTools().getLocale(pPricingContext.getLocale())
          );
      } else {
        if (isLoggingDebug()) {
          logDebug("Cannot generate promotion analysis;" + 
                   " PromotionAnalysisManager component is null"); 
        }
      }
    }
    catch (PromotionException e) {
      // PromotionException is wrapped so that callers only have to handle PricingException.
      throw new PricingException(e);
    }
    finally {
      // These per-evaluation keys are cleared even when the manager is null or an exception is
      // thrown, so the next evaluation does not read stale values. The holder, the engine name and
      // groupIndex stay in the map.
      pExtraParametersMap.remove("filteredQualifyingItems");
      pExtraParametersMap.remove("qualifyingItems");
      pExtraParametersMap.remove("qualifierPassed");
      pExtraParametersMap.remove("filteredTargetItems");
      pExtraParametersMap.remove("targetItems");
      pExtraParametersMap.remove("targetPassed");
    }
    
    if (isLoggingDebug()) {
      logDebug("Leaving processPromotionAnalysisInformation.");
    }
    
  }
  
  //-------------------------------------
  // method: buildPromotionAnalysisItemDetails(List, boolean)
  //-------------------------------------
  
  protected List<ItemDetails> buildPromotionAnalysisItemDetails(List pItems, boolean pIsQualifier) 
    throws PricingException
  {
    return buildPromotionAnalysisItemDetails(pItems, null, pIsQualifier);
  }
  
  //-------------------------------------
  // method: buildPromotionAnalysisItemDetails(List, Integer, boolean)
  //-------------------------------------
  
  public List<ItemDetails> buildPromotionAnalysisItemDetails(List pItems, Integer pGroupIndex, 
      boolean pIsQualifier) throws PricingException
  {
    
    // A null list fails on iteration, and an empty list gives an empty result. Any element that is
    // not a MatchingObject throws, while a MatchingObject wrapping something other than a
    // FilteredCommerceItem is skipped.
    List<ItemDetails> items = new ArrayList<ItemDetails>();
    
    for (Object match : pItems) {
      
      if (match instanceof MatchingObject) {

        MatchingObject matchingObject = (MatchingObject) match;
        
        if (matchingObject.getMatchingObject() instanceof FilteredCommerceItem) {

          FilteredCommerceItem item = 
              (FilteredCommerceItem) matchingObject.getMatchingObject();

          double matchingQuantity = matchingObject.getQuantityDerivedAsFloatingPoint();
          double quantityRemaining = 0.0;

          // if a group index is provided, report the entire item quantity as remaining
          // instead of calculating how much of the item is left.
          if (pGroupIndex != null) {
            // With a group index, the whole item quantity is reported as remaining, whatever has
            // already been matched.
            quantityRemaining = item.getQuantityDerivedAsFloatingPoint();
          } else {
            if (item.isFractional()) {
              // figure out how much quantity is remaining, which would be
              //
              //   quantityRemaining = quantityAvailable - matchingQuantity
              quantityRemaining = NumberUtils.subtract(
                  calculateItemQuantityAvailableWithFraction(item, pIsQualifier), 
                  matchingQuantity).doubleValue();
            } else {
              // For example, an available quantity of 4 with a matching quantity of 3 leaves 1
              // remaining.
              quantityRemaining = calculateItemQuantityAvailable(item, pIsQualifier) - matchingQuantity;
            }
          }

          items.add(new ItemDetails(item, matchingQuantity, quantityRemaining, pGroupIndex));

        }
      } else {
        throw new PricingException("Elements in the list must be of type " +
            "MatchingObject");
      }
    }
    
    return items;
  }
  
  //-------------------------------------
  // method: createEvaluationLimitMessage(PricingContext, int, Map)
  //-------------------------------------
  
  protected void createEvaluationLimitMessage(PricingContext pPricingContext,
    int pEvaluationLimit, Map pExtraParametersMap) throws PricingException
  {
    
    Locale locale = 
        getPricingTools().getLocale(pPricingContext.getLocale());
    
    String message = MessageFormat.format(PromotionConstants.getStringResource(
      "evaluationLimitReached", locale), Integer.valueOf(pEvaluationLimit));
    
    // The evaluation limit is passed both in the formatted text and as a message argument.
    UserMessage userMessage = new UserMessage("EvaluationLimitReached",
      "ConditionAndOfferMessages", message, -10, 
      "information", new Object[] {pEvaluationLimit});
    
    PromotionAnalysisManager pamgr = getPricingTools().getPromotionAnalysisManager();
    
    try {
      
      // Without a manager the message is dropped and only a debug line is logged.
      if (pamgr != null) {
        
        pamgr.addAdditionalPromotionMessage(
          (PromotionAnalysisModelHolder)pExtraParametersMap.get("promotionAnalysisModelHolder"), 
          (String)pExtraParametersMap.get("pricingEngineName"), 
          pPricingContext.getPricingModel(), 
          userMessage, 
          locale);
          
      } else {
        
        if (isLoggingDebug()) {
          logDebug("Cannot generate promotion analysis;" + 
               " PromotionAnalysisManager component is null"); 
        }
      }
    } catch (PromotionException e) {
      // PromotionException is wrapped so that callers only have to handle PricingException.
      throw new PricingException(e);
    }
  }
  
  //-------------------------------------
  // method: getShippingPromotions(PricingContext, Map)
  //-------------------------------------
  
  private List getShippingPromotions(PricingContext pPricingContext, 
    Map pExtraParametersMap)
  {
    List promos = new ArrayList();
    // An empty list is returned only when the map is null. A map without this key gives null.
    if (pExtraParametersMap != null) {
      promos = (List)pExtraParametersMap.get("ATGSHIPPINGPROMOTIONSFORTHISCONTEXT123");
    }   
    return promos;
  }
  //-------------------------------------  

  
  //-------------------------------------
  // method: rememberItemQuantities(List)
  //
  // Back up the original quantities of all the filteredCommerceItems into a 
  // map of {filteredCommerceItems -> quantities}.  If the commerce item is 
  // fractional, remember the quantity with fraction, otherwise, remember the 
  // standard, long quantity.  The map will be returned back to the caller, so 
  // the caller can use restoreOriginalItemQuantities(..)
  //-------------------------------------------------------------------------- 
  private Map rememberItemQuantities(List pItems)
  {
    // The operation is started here and ended in the finally block, so start and end stay paired
    // even when the body throws.
    final String perfName="rememberItemQuantities";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try
    {
      //----------------------------------
      // Remember the items' current quantities
      //----------------------------------
      Map originalItemQuantities = null;

      // A null list gives a null map, which restoreOriginalItemQuantities treats as nothing to
      // restore.
      if (pItems != null) {    
        originalItemQuantities = new HashMap();
        Iterator itr = pItems.iterator();
        while (itr.hasNext()){
          // Every element must be a FilteredCommerceItem, or the cast fails.
          FilteredCommerceItem item = (FilteredCommerceItem) itr.next();
            // The quantity is boxed as either a double or a long, and the restore reads it back
            // through Number so either form works.
            if (item.isFractional()){
              originalItemQuantities.put( item, 
              item.getQuantityWithFraction());
            } else {
              originalItemQuantities.put( item, 
              item.getQuantity());
            } 
        }
      }
      return originalItemQuantities;
    }
    finally{
      try
      {
        // The flag keeps endOperation from being called twice for one start.
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme) {
        // A stack mismatch is only logged, so it never replaces the value or exception coming from
        // the body.
        if (isLoggingWarning()) {
          logWarning(psme);
        }
      }
    }
  } // end rememberItemQuantities(List)
  
  //-------------------------------------
  // method: restoreOriginalItemQuantities(List, Map)
  //
  // This is a convenience method to restore the original quantities on 
  // all the items in the pItems list based on the map of quantities.  Map is
  // expected to be in format of {filteredCommerceItem -> quantities}.
  //
  // See rememberItemQuantities(..) for the comments.
  //
  //-------------------------------------------------------------------------- 
  private void restoreOriginalItemQuantities(List pItems, 
          Map pOriginalItemQuantities)
  {
    final String perfName="restoreOriginalItemQuantities";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try 
    {
      // A null list or map makes this a no-op, which matches the null map returned for a null
      // list.
      if (pItems == null || pOriginalItemQuantities == null) {
        if (isLoggingDebug()) {
          logDebug("restoreOriginalItemQuantities: Leaving because one of these" +
                   " is null:: items: " + pItems + " original quantities: " + pOriginalItemQuantities);
        }
        return;
      }
      ListIterator it = pItems.listIterator();
      while (it.hasNext()) 
      {
        FilteredCommerceItem item = 
                (FilteredCommerceItem) it.next();
        Number originalItemQuantity = 
                (Number) pOriginalItemQuantities.get(item);

        // The setter is chosen from the wrapped item's fractional flag, and the stored Number is
        // converted to match it.
        boolean isFractional = item.getWrappedItem().isFractional();
        
        // Items missing from the map keep their current quantity.
        if (originalItemQuantity != null) 
        {
          if (isLoggingDebug()) {
            logDebug("restoreOriginalItemQuantities: restoring quantity of " +
                    "item: " + item.getId() + " to: " + originalItemQuantity);
          }
          if (isFractional){
            item.setQuantityWithFraction(originalItemQuantity.doubleValue());
          } else {
            item.setQuantity(originalItemQuantity.longValue());
          }

        }
      }
    }
    finally
    {
      try
      {
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme)
      {
        if (isLoggingWarning()) {
          logWarning(psme);
        }
      }
    }
  } // end restoreOriginalItemQuantities(List, Map)
  
  //------------------------------------------------------
  // method: markQualifierItems
  //
  // Marks the matched qualifier items and their details as used as qualifiers.
  //------------------------------------------------------
  protected void markQualifierItems(List pItemsFromQualifier,
          Map pItemsPendingActingAsQualifier)
          throws PricingException
  {
    final String perfName = "markQualifierItems";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;
    try
    {
      if (isLoggingDebug()){
        logDebug("Entered markQualifierItems");
      }
      // Both arguments are required. If either is null it is logged and the method throws.
      if ((pItemsPendingActingAsQualifier != null) &&
          (pItemsFromQualifier != null)) 
      {
        //------------------------------------------
        // Mark the pending qualifier ranges on each detail item held in the 
        // FilteredCommerceItem.
        //------------------------------------------
        Iterator qualifierIterator = pItemsFromQualifier.iterator();
        
        // sanity checks
        double totalQuantityToBeMarked = 0;
        // The expected total is the sum of every pending range size across all details, taken
        // before any union. Ranges that overlap within one detail are merged further down and then
        // count once, so the final check only passes when the pending ranges of a detail do not
        // overlap.
        Collection rangesObj = pItemsPendingActingAsQualifier.values();
        List <Range> sanityRanges = null;
        for(Iterator iterator=rangesObj.iterator();iterator.hasNext();){
            sanityRanges = (List) iterator.next();
            for (Iterator iterSanityRanges=sanityRanges.iterator(); iterSanityRanges.hasNext(); ) {
                
                Range sanityRange = (Range) iterSanityRanges.next();
                if (sanityRange.isFractionalRange()){
                   totalQuantityToBeMarked = NumberUtils.add(totalQuantityToBeMarked, 
                                             sanityRange.getSizeWithFraction()).doubleValue();
                } else {
                   totalQuantityToBeMarked += sanityRange.getSize();
                }         
            }
        }
        
        double totalQuantityMarkedSoFar = 0.0;
        
        // mark each item as a qualifier
        while (qualifierIterator.hasNext()) {

          Object match = qualifierIterator.next();

          if (match instanceof MatchingObject) {

            MatchingObject matchingObject = (MatchingObject)match;

            if (matchingObject.getMatchingObject() instanceof 
                FilteredCommerceItem) {

              FilteredCommerceItem item =
                  (FilteredCommerceItem)matchingObject.getMatchingObject();

              ItemPriceInfo priceInfo = item.getPriceQuote();
                
              double matchingQuantity =
                      matchingObject.getQuantityDerivedAsFloatingPoint();
              
              // a matching quantity of -1 means none was set; use the item's quantity
              if(matchingQuantity == -1.0){
                matchingQuantity = item.getQuantityDerivedAsFloatingPoint();
              } 

              if (isLoggingDebug()) {
                logDebug("processing matching object: " +
                  item.getId() + " with matching quantity: " + matchingQuantity +
                   " / " + item.getQuantity() +
                  " that was available.");

                logDebug("this commerce item currently has: " +
                        priceInfo.getQuantityAsQualifierDerivedAsFloatingPoint() + 
                        " quantity as qualifiers");
              }

              double newQuantityAsQualifier = 
                          NumberUtils.add(priceInfo.getQuantityAsQualifierDerivedAsFloatingPoint(), 
                      matchingQuantity).doubleValue();
                              
              // sanity check
              if (newQuantityAsQualifier > item.getQuantityDerivedAsFloatingPoint()) {
                logDebug("new quantity greater than actual item quantity; re-adjusting");
                newQuantityAsQualifier = item.getQuantityDerivedAsFloatingPoint();
              }
              
              if (isLoggingDebug()) {
                logDebug("updating priceInfo's quantity as qualifier to: "+newQuantityAsQualifier);
              }

              // The item-level quantity as qualifier is written before the detail checks below. A
              // PricingException thrown later leaves this value already changed.
              if (item.isFractional()) {
                priceInfo.setQuantityWithFractionAsQualifier(newQuantityAsQualifier);   
              } else {
                // The cast drops any fraction for items that are not fractional.
                priceInfo.setQuantityAsQualifier((long) newQuantityAsQualifier);
              }

              DetailedItemPriceInfo pendingDIPI = null;
              List <Range> pendingRanges = null;
              List <Range> currentRanges = null;
              List <Range> currentPendingRanges = null;
              
              // Quantity marked on this item's details, checked against the matching quantity afterwards.
              double itemQuantityMarkedSoFar = 0;

              // now find those matching pendingDIPIs stored in the item, and mark them
              Map qualifierDetailsRanges = item.getQuantityAsQualifierDetails();
              Map pendingQualifierDetailsRanges = item.getPendingQuantityAsQualifierDetails();

              // Pending ranges are looked up by detail, so the map keys must be the same
              // DetailedItemPriceInfo objects held in the current price details.
              for (Iterator iterCurrentDetails = priceInfo.getCurrentPriceDetails().iterator(); iterCurrentDetails.hasNext();) {

                pendingDIPI = (DetailedItemPriceInfo) iterCurrentDetails.next();

                // fetch the listed ranges in the DIPI that match the key
                pendingRanges = (List) pItemsPendingActingAsQualifier.
                                       get(pendingDIPI);   
                
                // Details with no pending ranges are left unmarked and add nothing to the item
                // count.
                if ((pendingRanges == null) || 
                    (pendingRanges.size() == 0)){
                  continue;
                }
                
                // Overlapping pending ranges are merged before they are added and summed, so no
                // unit is counted twice for this detail.
                pendingRanges = Range.union(pendingRanges);
                
                // Obtain the DIPI's current ranges
                currentRanges = (List) qualifierDetailsRanges.get(pendingDIPI);
                currentPendingRanges = (List) pendingQualifierDetailsRanges.get(pendingDIPI);
                
                // The new list is stored in the item's map first, so the addAll below changes the
                // list held by the map.
                if (currentRanges == null) {
                 currentRanges = new ArrayList();
                 qualifierDetailsRanges.put(pendingDIPI, currentRanges);
                }
                
                //-----------------------------------
                // Add the ranges that we are going to mark on this detail
                //-----------------------------------
                currentRanges.addAll(pendingRanges);
                
                // construct a new range from both the DIPI's old ranges and new ranges
                currentRanges = Range.union(currentRanges);

                // The pending list is created and stored the same way as the current list, and
                // pending ranges are added to both.
                if (currentPendingRanges == null) {
                  currentPendingRanges = new ArrayList();
                  pendingQualifierDetailsRanges.put(pendingDIPI, currentPendingRanges);
                }
                
                //-----------------------------------
                // Add the pending ranges that we are going to mark on this detail
                //-----------------------------------
                currentPendingRanges.addAll(pendingRanges);
                currentPendingRanges = Range.union(currentPendingRanges);

                // The detail's new marks are the sum of the merged range sizes. For example, sizes
                // 2 and 1 give 3.
                double newDIPIQuantityAsQualifier = 0.0;
                
                // get new quantities that will be set in the DIPI later
                for (Iterator iterRanges = pendingRanges.iterator();iterRanges.hasNext();){
                  Range pendingRange = (Range)iterRanges.next();
                  if (pendingRange.isFractionalRange()){
                    newDIPIQuantityAsQualifier = NumberUtils.add(newDIPIQuantityAsQualifier, 
                            pendingRange.getSizeWithFraction()).doubleValue();
                  } else {
                    newDIPIQuantityAsQualifier += pendingRange.getSize();
                  }

                } // end iterRanges

                // Keep a count on how much quantity we've marked on this item so far.
                // We'll compare it to the matching quantity later on.
                itemQuantityMarkedSoFar = NumberUtils.add(itemQuantityMarkedSoFar, newDIPIQuantityAsQualifier).doubleValue();
                
                // The existing quantity as qualifier is added here, after the item count was
                // taken, so the result is the detail's new total. It is then capped at the
                // detail's own quantity.
                newDIPIQuantityAsQualifier = NumberUtils.add(newDIPIQuantityAsQualifier, 
                        pendingDIPI.getQuantityAsQualifierDerivedAsFloatingPoint()).doubleValue();
                                
                // sanity check
                if (newDIPIQuantityAsQualifier > pendingDIPI.getQuantityDerivedAsFloatingPoint()) {
                  logDebug("New detail quantity greater than actual dipi" +
                            " quantity; re-adjusting");
                  newDIPIQuantityAsQualifier = pendingDIPI.getQuantityDerivedAsFloatingPoint();
                }

                // the detail here needs to have its quantities marked with the new quantity
                if (pendingDIPI.isFractional()){
                  pendingDIPI.setQuantityWithFractionAsQualifier(newDIPIQuantityAsQualifier);
                } else{
                  pendingDIPI.setQuantityAsQualifier((long)newDIPIQuantityAsQualifier);
                }

                if (isLoggingDebug()) {
                  logDebug("updated detail: "+pendingDIPI.getRange());
                  logDebug("qualifier ranges marked now: "+currentRanges);
                  logDebug("quantityAsQualifier: "+newDIPIQuantityAsQualifier);
                }

                //------------------------------------------
                // sanity check
                //------------------------------------------
                if (newDIPIQuantityAsQualifier > pendingDIPI.getQuantityDerivedAsFloatingPoint()) {
                  throw new PricingException("Detail trying to set quantityAsQualifier: "+
                          newDIPIQuantityAsQualifier+" but only has quantity: "+pendingDIPI.getQuantityDerivedAsFloatingPoint());
                }

              } // end iterCurrentDetails

              // Sanity check- make sure we've marked the same quantity on the dipis as we matched on the item.
              if (NumberUtils.compareTo(itemQuantityMarkedSoFar, matchingQuantity) != 0) {
                throw new PricingException("Failed to mark all matching item's details QuantityAsQualifier.  Expected: "
                        + matchingQuantity + " Got: " + itemQuantityMarkedSoFar);
              }
              
              totalQuantityMarkedSoFar = NumberUtils.add(totalQuantityMarkedSoFar, itemQuantityMarkedSoFar).doubleValue();
              
            } else {
              if (isLoggingDebug()) {
                logDebug("rules evaluation not using FilteredCommerceItems. Not marking any items.");
              }
            }
          } else {
            // Elements that are not MatchingObject objects stop marking with an exception, and
            // items already processed keep their marks.
            throw new PricingException("Elements in the list that comes back from an iterator must be of type MatchingObject");
          }
        }
        
        // The sum over all items must equal the total of the pending ranges. A matching object
        // whose content is not a FilteredCommerceItem adds nothing here, so pending ranges for it
        // make this check throw.
        if (NumberUtils.compareTo(totalQuantityMarkedSoFar, totalQuantityToBeMarked) != 0) {
          throw new PricingException("Failed to mark all qualified item's QuantityAsQualifier.  Expected: "
              + totalQuantityToBeMarked + " Got: " + totalQuantityMarkedSoFar);
        }

      } else {
        if (isLoggingError()) {
          logError("pItemsPendingActingAsQualifier:"+
            pItemsPendingActingAsQualifier);
          logError("pItemsFromQualifier:"+pItemsFromQualifier);
        }

        throw new PricingException("A required parameter to markQualifierItems was null.");
      }
      if (isLoggingDebug()){
        logDebug("Leaving markQualifierItems");
      }
    }
    finally
    {
      try
      {
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("Qualifier", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme)
      {
        if (isLoggingWarning()) {
          logWarning(psme);
        }
      }
    }
  }




	
  /**
   * Finds information about ranges that are still pending acting as a Qualifier
   * 
   * @param pPricingContext - the current pricing context
   * @param pExtraParametersMap - map of extra parameters for this evaluation
   * @param pMatchingObjectsFromQualifier - list of MatchingObjects, 
   * @param pDetailsRangesToReceiveDiscount - ranges that are set to get this promotion's discount  
   * @return A mapping of DIPI -> ranges that are pending acting as qualifier
   * @throws PricingException if the required quantity could not be found among the available ranges
   */
  private Map findDetailsPendingActingAsQualifier(PricingContext pPricingContext,
                                                  Map pExtraParametersMap,
                                                  List pMatchingObjectsFromQualifier,
                                                  Map pDetailsRangesToReceiveDiscount)
    throws PricingException
  {

    final String perfName = "findDetailsPendingActingAsQualifier";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;

	try
	{

	  if (isLoggingDebug()) {
		  logDebug("Entered findDetailsPendingActingAsQualifier");
	  }

		Map detailsPendingActingAsQualifier = new HashMap();


		Iterator matchIterator = pMatchingObjectsFromQualifier.iterator();
		while (matchIterator.hasNext())
	    {
		// Each matching object is expected to wrap a FilteredCommerceItem. Any other type fails
		// the cast.
		MatchingObject match = (MatchingObject) matchIterator.next();
		FilteredCommerceItem item = (FilteredCommerceItem) match.getMatchingObject();
		
		// a match quantity of -1 means the whole quantity of the item is used
		double quantityLeftToTag = (match.getQuantityDerivedAsFloatingPoint() == -1) ? item.getQuantityDerivedAsFloatingPoint() : match.getQuantityDerivedAsFloatingPoint();
		
		if (isLoggingDebug()) {
			logDebug("finding : " + quantityLeftToTag + " pending qualifier details for item: " + item.getId());
		}  

	    final Map<DetailedItemPriceInfo, List<Range>> detailsRangesValidForQualifier = item.getDetailsRangesValidForQualifier();
        DetailedItemPriceInfo availableDIPI = null;
        List<Range> availableRanges = null;
        // for each available dipi
        for (final Map.Entry<DetailedItemPriceInfo, List<Range>> entry : detailsRangesValidForQualifier.entrySet() ) {
          availableDIPI = entry.getKey();
          availableRanges = entry.getValue();
          //hold information of what we have tagged so far...ranges
          List rangesPendingActingAsQualifier = new ArrayList<Range>();
          Range detailRange = availableDIPI.getRange();
          if (detailRange == null) {
            if (availableDIPI.isFractional()) {
              detailRange = new Range(0.0, availableDIPI.getQuantityWithFraction());
            } else {
              detailRange = new Range(0, availableDIPI.getQuantity() - 1);
            }
          }

          // if the current dipi has a range
          if (availableRanges != null && !availableRanges.isEmpty()) {

            for (Range untaggedRange : availableRanges) {
              // Once nothing is left to tag, the rest of this detail's ranges are skipped. Later
              // details with ranges still get an entry, which may be an empty list.
              if (quantityLeftToTag <= 0) { 
            	  if (isLoggingDebug()) {
                	  logDebug("done finding details of item: " + item.getId() + " that are pending acting as qualifier");
            	  }   
            	  break;
              }

              if (untaggedRange.isFractionalRange()) {
                //if we can take the whole range
                if (quantityLeftToTag >= (NumberUtils.subtract(  untaggedRange.getHighBoundWithFraction(),  untaggedRange.getLowBoundWithFraction()).doubleValue())) {
                  rangesPendingActingAsQualifier.add(untaggedRange);
                  quantityLeftToTag = NumberUtils.subtract(quantityLeftToTag, NumberUtils.subtract(  untaggedRange.getHighBoundWithFraction(),untaggedRange.getLowBoundWithFraction()).doubleValue()).doubleValue(); 
                } else {
                  rangesPendingActingAsQualifier.add(new Range(untaggedRange
                    .getLowBoundWithFraction(), NumberUtils.add(untaggedRange
                    .getLowBoundWithFraction(), quantityLeftToTag).doubleValue()));
                  quantityLeftToTag = 0.0;

                }
              } else {
                //if we can take the whole range
                if (quantityLeftToTag >= (untaggedRange.getHighBound() - untaggedRange.getLowBound() + 1)) {
                  rangesPendingActingAsQualifier.add(untaggedRange);
                  quantityLeftToTag -= (untaggedRange.getHighBound() - untaggedRange.getLowBound() + 1);

                } else {
                  rangesPendingActingAsQualifier.add(new Range(untaggedRange
                    .getLowBound(), untaggedRange.getLowBound()
                    + (long) quantityLeftToTag - 1));
                  quantityLeftToTag = 0.0;
                }

              }
            }
            // A detail is entered only when it has untagged ranges. If two matches share a detail,
            // the later match replaces the earlier match's list.
            detailsPendingActingAsQualifier.put(availableDIPI,
                                           rangesPendingActingAsQualifier);
          }
        }
        
		// The check runs once per matched item, after all of that item's details have been tried.
		// One short item fails the whole call, and no partial map is returned.
		if (quantityLeftToTag > 0) {
			throw new PricingException("After running through all " + item.getQuantityWithFraction() + " " +
					"of the item: " + item.getId() + " , we were unable to mark as acting as qualifier "
					+ quantityLeftToTag + " items.");
        }

	    }
		if (isLoggingDebug()) {
			logDebug("Leaving findDetailsPendingActingAsQualifier");
		}
		return detailsPendingActingAsQualifier;
	} 
    finally {
      // A stack mismatch from the monitor is only logged. This keeps it from hiding the real
      // exception or the return value.
      try
        {
          if ( !perfCancelled)
            {
              PerformanceMonitor.endOperation("Qualifier", perfName);
              perfCancelled = true;
            }
        }
      catch (PerfStackMismatchException e)
        {
          if (isLoggingWarning()){
            logWarning(e);
          }
        }
    }
  }
  /**
   * Calculates the item's quantity available for use as qualifier or as target.
   * 
   * @param pItem item that we want to calculate the quantities of.
   * @param pIsQualifier true to use the qualifier ranges, false to use the target ranges
   * @return quantity that we can use from this item. 
   */
  protected long calculateItemQuantityAvailable(FilteredCommerceItem pItem, boolean pIsQualifier) {
	Map<DetailedItemPriceInfo, List<Range>> dipiRanges;
	if (pIsQualifier) {
		dipiRanges = pItem.getDetailsRangesValidForQualifier();
	} else {
		dipiRanges = pItem.getDetailsRangesValidForTarget();
	}
	
	long quantityValid = 0;
	// This counts whole units only, through getSize. An item with no valid details returns 0.
	for (List<Range> ranges : dipiRanges.values()) {
		for (Range range : ranges) {
			quantityValid = quantityValid + range.getSize();
		}
	}
	return quantityValid;
  }
  /**
   * Calculates the item's quantity, including fractions, available for use as qualifier or as target.
   * 
   * @param pItem item that we want to calculate the quantities of.
   * @param pIsQualifier true to use the qualifier ranges, false to use the target ranges
   * @return quantity that we can use from this item. 
   */
  protected double calculateItemQuantityAvailableWithFraction(FilteredCommerceItem pItem, boolean pIsQualifier) {
	Map<DetailedItemPriceInfo, List<Range>> dipiRanges;
	if (pIsQualifier) {
		dipiRanges = pItem.getDetailsRangesValidForQualifier();
	} else {
		dipiRanges = pItem.getDetailsRangesValidForTarget();
	}
	
	double quantityValid = 0;
	for (List<Range> ranges : dipiRanges.values()) {
		for (Range range : ranges) {
			// Fractional ranges add their fractional size and all others add their whole-unit
			// size, so mixed details can be summed together.
			if(range.isFractionalRange()) {
				quantityValid = NumberUtils.add(quantityValid, range.getSizeWithFraction()).doubleValue();  
			} else {
				quantityValid = quantityValid + range.getSize(); 
			}
		}
	}
	return quantityValid; 
	
  }
  
  @Override
public void doStartService() throws ServiceException
  {
	  final String perfName = "doStartService";
	  PerformanceMonitor.startOperation("Qualifier", perfName);
	  boolean perfCancelled = false;
		try {
	      // The performance operation is cancelled rather than ended before the exception is
	      // thrown. Setting perfCancelled keeps the finally block from ending it a second time.
	      if (getPricingModelProperties() == null) {
	        try {
	          if ( !perfCancelled)
	          {
                PerformanceMonitor.cancelOperation("Qualifier", perfName);
                perfCancelled = true;
              }
          } catch (PerfStackMismatchException psm){
                if (isLoggingWarning()){
                  logWarning(psm);
                }
          }
	         throw new ServiceException(
	                                         MessageFormat.format(
	                                                              Constants.PROPERTY_NOT_SET,
	                                                              "pricingModelProperties"));
	      }
	    
	    // This is the same rule as for pricingModelProperties: a missing PMDLCache stops the
	    // service from starting.
	    if(getPMDLCache() == null){
	        try {
	          if ( !perfCancelled)
	            {
	             PerformanceMonitor.cancelOperation("Qualifier", perfName);
	             perfCancelled = true;
	            }
	        } catch (PerfStackMismatchException psm){
	              if (isLoggingWarning()){
	                logWarning(psm);
	              }
	          }
	        throw new ServiceException(
	                              MessageFormat.format(
	                                                    Constants.PROPERTY_NOT_SET,"PMDLCache"));
	    }
	    } finally {
	    try{
			      if ( !perfCancelled){
			        PerformanceMonitor.endOperation("Qualifier", perfName);
			        perfCancelled = true;
			      }
	    	} catch (PerfStackMismatchException e){
	    		if (isLoggingWarning()){
	    			logWarning(e);
	    		}
	    	}
	    }
  }

  /**
   * Checks to see if the pricing model is closeness based or not
   *  (which we decide based on the item's itemDescriptor)
   * @param pPricingModel the pricing model to check
   * @return whether or not this is a closeness based promotion
   * @throws PricingException issue with finding the item descriptor
   */
  protected boolean isClosenessQualifier(RepositoryItem pPricingModel) throws PricingException {

          boolean isClosenessQualifier = false;
          try {
                  final RepositoryItemDescriptor itemDesc = getPricingModelRepository().getItemDescriptor(
                                  getClosenessQualifierItemDescriptorName());
                  // The result is true only when the descriptor is a GSAItemDescriptor and the
                  // model is an instance of it. Any other descriptor type yields false.
                  if (itemDesc instanceof GSAItemDescriptor
                                  && ((GSAItemDescriptor) itemDesc).isInstance(pPricingModel)) {
                          isClosenessQualifier = true;
                  } 
          } catch (RepositoryException re) {
                  // Repository failures are wrapped so callers see only PricingException.
                  throw new PricingException(re);
          }
          return isClosenessQualifier;
  }

	private boolean mExactlyPromotionLoopThrough = true;

	static {
		// This runs once when the class loads, so DynamicBeans property lookups on any
		// FilteredCommerceItem go through this mapper.
		DynamicBeans.registerPropertyMapper(FilteredCommerceItem.class, new FilteredCommerceItemPropertyMapper());
	}

	public void setExactlyPromotionLoopThrough(boolean pExactlyPromotionLoopThrough){
		mExactlyPromotionLoopThrough = pExactlyPromotionLoopThrough;
	}
	public boolean isExactlyPromotionLoopThrough(){
		return mExactlyPromotionLoopThrough;
	}
	

  /**
   * Evaluates the target and then the qualifier to decide whether the promotion is valid.
   *
   * @param pPricingContext current pricing context
   * @param pExtraParameters - an optional map of objects needed to get the prices
   * @return true if both the target and the qualifier passed
   * @throws PricingException if the evaluation fails
   */
	protected boolean validatePromotion(PricingContext pPricingContext, Map pExtraParameters) throws PricingException {
		boolean isValid = true;
		
	    final String perfName = "validatePromotion";
	    PerformanceMonitor.startOperation("Qualifier", perfName);
	    boolean perfCancelled = false;
				
		try{
			if (isLoggingDebug()) {
				logDebug("Entered validatePromotion.");
			}
		    // A null map is replaced so the flag can be put. The replacement is local and is not
		    // seen by the caller.
		    if (pExtraParameters == null) {
		        pExtraParameters = new HashMap(1);
		    }
		    // The flag is visible to evaluateTarget and evaluateQualifier for this call only. The
		    // finally block removes it from the caller's map again.
		    pExtraParameters.put("validatePromotion", Boolean.TRUE);
		    boolean generatePromotionAnalysisInfo = pExtraParameters.containsKey("generatePromotionAnalysis");
		    
	        Object target = null;
	        Object qualifier = null;

              // The target is evaluated first, and the qualifier only runs if the target passes.
              // This way an item that fails as qualifier is not yet marked unavailable to the
              // target.
              target = evaluateTarget(pPricingContext, pExtraParameters,
                  pPricingContext.getItems());
              if ((target == null) || target == Boolean.FALSE) {
                isValid = false;
                if (generatePromotionAnalysisInfo) {
                	pExtraParameters.put("targetPassed", Boolean.valueOf(false)); 
                }
                if (isLoggingDebug()) {
                    logDebug("Failed validation of target");
                }
                
              } else {
                //then evaluate the qualifier
            	
                qualifier = evaluateQualifier(pPricingContext, pExtraParameters,
                    pPricingContext.getItems());
                if ((qualifier == null) || qualifier.equals(Boolean.FALSE)) {
                  isValid = false;
                  if (generatePromotionAnalysisInfo) {
                	pExtraParameters.put("targetPassed", Boolean.valueOf(true)); 
                    pExtraParameters.put("qualifierPassed", Boolean.valueOf(false)); 
                  }
                  if (isLoggingDebug()) {
                      logDebug("Failed validation of qualifier");
                  }
                }
              }

	        // When the target fails, only targetPassed=false is recorded and qualifierPassed stays
	        // absent. The analysis step runs whether or not the promotion is valid.
	        if(generatePromotionAnalysisInfo){
	        	// if we are generating promotion information, tell the analysis
	        	// what passed
	            if (isValid) {
	              pExtraParameters.put("targetPassed", Boolean.valueOf(true)); 
	              pExtraParameters.put("qualifierPassed", Boolean.valueOf(true)); 
	            }

	        	processPromotionAnalysisInformation(pPricingContext,false, true,0,pExtraParameters);
	        }
	        
	        if(isLoggingDebug()){
	        	logDebug("Leaving validatePromotion with " + isValid);  
	        } 
		} finally {
			// The flag is removed even when evaluation throws, so a reused parameter map does not
			// carry it into later pricing calls.
			if(pExtraParameters != null){ 
				pExtraParameters.remove("validatePromotion");
		    }
		    try
		    {
		        if ( !perfCancelled)
		        {
                    PerformanceMonitor.endOperation("Qualifier", perfName);
                    perfCancelled = true;
                }
		    }
		    catch (PerfStackMismatchException e)
		    {
		        if (isLoggingWarning()){
                    logWarning(e);
                }
		    }
		}
		return isValid;
	}
	
	
	/**
	 * Entire Map of global filter properties set on the pmdl , key is pmdl property name, value is filter value
	 * @return A HashMap with the filterflags
	 */
	public Map<String, Boolean> getGlobalFilters() {
	  // A new map is built on every call. The keys are the FilterFlag property names and the
	  // values come from the current filter properties.
	  final Map<String, Boolean> globalFilters = new HashMap<String, Boolean>();

	  globalFilters.put(FilterFlag.QUALIFIER_NEGATIVE_PRICES.getPropertyName(),
	                                 getFilterForQualifierNegativePrices());
	  globalFilters.put(FilterFlag.QUALIFIER_ZERO_PRICES.getPropertyName(),
   	                             getFilterForQualifierZeroPrices());
	  globalFilters.put(FilterFlag.QUALIFIER_ON_SALE.getPropertyName(),
     	                             getFilterForQualifierOnSale());
	  globalFilters.put(FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName(),
	                           getFilterForQualifierDiscountedByCurrentDiscountId());
	  globalFilters.put(FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName(),
	                                getFilterForQualifierDiscountedByAnyDiscountId());
	  globalFilters.put(FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName(),
	                                getFilterForQualifierActedAsQualifier());

	  globalFilters.put(FilterFlag.TARGET_NEGATIVE_PRICES.getPropertyName(),
	                            getFilterForTargetNegativePrices());
	  globalFilters.put(FilterFlag.TARGET_ZERO_PRICES.getPropertyName(),
   	                              getFilterForTargetZeroPrices());
	  globalFilters.put(FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName(),
   	                                      getFilterForTargetPricesLessThanOrEqualToPromotionPrice());
	  globalFilters.put(FilterFlag.TARGET_ON_SALE.getPropertyName(),
	                          getFilterForTargetOnSale());
	  globalFilters.put(FilterFlag.TARGET_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName(),
	                            getFilterForTargetDiscountedByCurrentDiscountId());
	  globalFilters.put(FilterFlag.TARGET_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName(),
	                                getFilterForTargetDiscountedByAnyDiscountId());
	  globalFilters.put(FilterFlag.TARGET_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT.getPropertyName(),
	                                      getFilterForTargetActedAsQualifierForAnyDiscount());

	  return globalFilters;
	}

	
	
	/**
	 * 
	 * @param pPricingModel the PricingModel
	 * @return HashMap containing values for each new filter property  
	 */
	protected Map<String, Boolean> getPromotionFilters(final RepositoryItem pPricingModel) {
		// The map starts as a copy of the global filters, so changes made per promotion never
		// touch the global values.
		final Map<String, Boolean> promotionFilters = new HashMap<String, Boolean>(getGlobalFilters());
		
		if (pPricingModel != null) {
		    Boolean filterValue = null;
            for (FilterFlag filterFlag : FilterFlag.values()) {
              try {
                // A non-null model value overrides the global one, and a null value keeps the
                // global value.
                filterValue = (Boolean) pPricingModel.getPropertyValue(filterFlag.getPropertyName());
                if (filterValue != null) {
                  promotionFilters.put(filterFlag.getPropertyName(), filterValue);
                } 
              } catch (IllegalArgumentException exception) {
                //the pricing model does not have that property, so drop the filter
                promotionFilters.remove(filterFlag.getPropertyName()); 
              } 
            }
		}
		return promotionFilters;
	}
	
	
	/**
	 * @param pPricingModel the pricing model to read the limit from
	 * @param pExtraParameters extra parameters of the evaluation
	 * @return the evaluation limit, or -1 if there is none
	 * @throws PricingException if the limit is invalid
	 */
    protected int getEvaluationLimit(RepositoryItem pPricingModel,
                                     Map pExtraParameters) throws PricingException
    {
      int evaluationLimit = -1;

      // Closeness promotions always get -1, so their stored limit is neither read nor validated.
      final boolean closenessPromotion = isClosenessQualifier(pPricingModel);

      // only pay attention to the limit for non closeness based promotions
      if ( !closenessPromotion)
      {
        // The property must hold an Integer. If it is unset, the result stays at -1.
        final Integer evaluationPropertyValue = (Integer) pPricingModel
          .getPropertyValue(getPricingModelProperties().getEvaluationLimit());

        if (evaluationPropertyValue != null)
        {
          evaluationLimit = evaluationPropertyValue.intValue();
        }
      }


      // -1 means no limit; 0 and values below -1 are invalid
      if ((evaluationLimit != -1) &&
          ((evaluationLimit == 0) || (evaluationLimit < -1)))
      {
        // This is thrown for a stored limit of 0 or any value below -1.
        throw new PricingException(MessageFormat
          .format(Constants.ERROR_INVALID_EVALUATION_ITERATION_LIMIT,
                  Integer.valueOf(evaluationLimit)));
      }

      return evaluationLimit;
    }



}
