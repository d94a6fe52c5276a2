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
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL));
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

    return findQualifyingOrder(pricingContext, pExtraParametersMap);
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
        throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL));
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
        Boolean quickPromoEvaluation1 = ((Boolean)pExtraParametersMap.get("quickPromoEvaluation"));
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

}
