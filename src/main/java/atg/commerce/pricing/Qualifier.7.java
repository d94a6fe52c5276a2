package atg.commerce.pricing;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.promotion.GWPMarkerManager;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Filters the items and shipping rates of an order that a promotion may qualify and discount.
 */
public class Qualifier extends GenericService implements PromotionQualifyingFilter {
  //---------------------
  // PROPERTIES
  //---------------------
  int mCallingContext;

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
      throw new PricingException(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, (Object[])args));
    }
    
    if (pPricingContext.getOrder() == null) {
      Object args[] = {"pPricingContext.mOrder"};
      throw new PricingException(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, (Object[])args));
    }
    
    if (pPricingContext.getShippingGroup() == null) {
      Object args[] = {"pPricingContext.mShippingGroup"};
      throw new PricingException(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, (Object[])args));
    }
    
    // A missing pricing model only logs a warning, and processing continues.
    if (pPricingContext.getPricingModel() == null) {
        if (isLoggingWarning()) {
            Object args[] = {"pPricingContext.mPricingModel"};
            logWarning(MessageFormat.format(Constants.NULL_PARAM_FOR_SHIPPING_FILTER, (Object[])args));              	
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
}
