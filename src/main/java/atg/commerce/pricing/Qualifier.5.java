package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Qualifier service that builds PMDL bindings, wraps commerce items with their price quotes, and
 * drops items or groups priced at or below a promotion's fixed price.
 */
public class Qualifier extends GenericService implements PromotionQualifyingFilter {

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
}
