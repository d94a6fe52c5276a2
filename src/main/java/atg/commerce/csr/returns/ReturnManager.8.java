package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CommerceItemNotFoundException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.PricingTools;
import atg.core.i18n.LocaleTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Manages the processing of ReturnRequests: it creates the Return Adjusted
 * Order for a return request, adjusts the final item prices of the Return
 * Calculation Order and the Return Adjusted Order for the returned quantities,
 * and gathers the item price sources and discountable maps of the originating
 * and related replacement orders.
 */
public class ReturnManager
  extends GenericService
{
  /**
   * Loaded once per class with the JVM default locale; messages built from it do not follow the
   * user's locale.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
    ReturnUserMessage.RESOURCE_BUNDLE, Locale.getDefault());

  /**
    * Creates the Return Adjusted Order for a return request. The order edit is
    * initialized from the originating order with the create return adjusted
    * order pipeline; replacement items are then added, zero quantity
    * relationships, items and empty shipping groups are removed, final item
    * prices are adjusted for the returned quantities, and the order is
    * repriced and updated.
    *
    * @param pReturnRequest the return request
    * @return the Return Adjusted Order
    * @exception ReturnException wrapping any RepositoryException,
    * MarkerException or CommerceException
    */
  public Order createReturnAdjustedOrder(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    final String perfOperation = "createReturnAdjustedOrder";
    if (getReturnTools().isPerformanceMonitorEnabled())
    {
      PerformanceMonitor.startOperation("ReturnManager", perfOperation);
    }

    if (isLoggingDebug()) {
      logDebug("createReturnAdjustedOrder started");
    }

    try {
      Order originatingOrder =  pReturnRequest.getOriginatingOrder();

      // Initialize the order edit with the pipeline extra parameters.
      CloneEditManager cem = getCloneEditManager();
      ReturnTools returnTools = getReturnTools();
      Map params = returnTools.createPipelineExtraParameterMap(pReturnRequest);

      cem.initializeOrderEdit(originatingOrder, getCreateReturnAdjustedOrderPipeline(), params);

      // Get the Return Adjusted Order created by the pipeline.
      Order returnAdjustedort = pReturnRequest.getReturnAdjustedOrder();

      // Add the replacement items to the adjusted order.
      addReplacementItemsToReturnAdjustedOrder(pReturnRequest, returnAdjustedort);

      // Remove all the zero quantity relationships, commerce items, shipping groups
      //from return adjusted order.
      returnTools.removeZeroQuantityRelationships(returnAdjustedort);
      // Zero quantity relationships are removed first, so items and shipping groups left empty by
      // that removal are caught by this call and the next.
      returnTools.removeZeroQuantityItems(returnAdjustedort);
      returnTools.removeEmptyShippingGroups(returnAdjustedort);

      // adjust the final prices by the returned quantities
      adjustReturnAdjustedOrderFinalItemPrices(pReturnRequest,
          returnAdjustedort);

      // Reset the order marker quantities from the item markers before repricing.
      getReturnTools().getGwpManager().getGwpMarkerManager().resetOrderMarkerQuantitiesfromItemMarkers(returnAdjustedort);

      // Reprice the order.
      LocaleTools localeTools = LocaleTools.getInstance();

      // Repricing runs after the final prices are adjusted and the marker quantities are reset, so
      // both feed into the new price.
      getReturnTools().repriceWorkingOrder(pReturnRequest, returnAdjustedort,
        localeTools.getUserLocaleHelper().getLocale(), pReturnRequest.getProfile(),
        null); 

      // Persist the order.
      getOrderManager().updateOrder(returnAdjustedort);

      if(isLoggingDebug()) {
        logDebug("createReturnAdjustedOrder ended");
      }
      return returnAdjustedort;
    } catch (RepositoryException e) {
      // RepositoryException, MarkerException and CommerceException all reach callers as a
      // ReturnException wrapping the cause.
      throw new ReturnException(e); 
    } catch (MarkerException e) {
      throw new ReturnException(e); 
    } catch (CommerceException e) {
      throw new ReturnException(e); 
    } finally {
      // The monitored operation is ended on every path. A stack mismatch is only logged, so it
      // never replaces the returned order or the exception already in flight.
      try {
        if(getReturnTools().isPerformanceMonitorEnabled()) {
          PerformanceMonitor.endOperation("ReturnManager", perfOperation);
        }
      } catch (PerfStackMismatchException e1) {
        if(isLoggingWarning()) {
          logWarning(e1);
        }
      }
    }
  }

  /**
    * Collects the item price sources of the originating order and of the
    * related replacement orders, without duplicates, into the return request.
    */
  public void generateItemPriceSources(ReturnRequest pReturnRequest)
    throws ReturnException
  {
    // The originating order's sources come first, and any duplicates inside that first list are
    // kept.
    List itemPriceSources = getPricingTools().generateItemPriceSources(pReturnRequest.getOriginatingOrder(), generateItemPriceSourceParameters(pReturnRequest, pReturnRequest.getOriginatingOrder()));
    // With no related replacement orders, only the originating order's sources are stored.
    if (pReturnRequest.getRelatedReplacementOrders() != null) {
      Iterator replacementOrdererator = pReturnRequest.getRelatedReplacementOrders().iterator();
      while (replacementOrdererator.hasNext()) {
        Order replOrder = (Order) replacementOrdererator.next();
        List reploverrides = getPricingTools().generateItemPriceSources(replOrder, generateItemPriceSourceParameters(pReturnRequest, replOrder));
        if (reploverrides != null) {
          Iterator reploverrideserator = reploverrides.iterator();
          while (reploverrideserator.hasNext()) {
            ItemPriceSource ps = (ItemPriceSource) reploverrideserator.next();
            // Duplicates are judged by equals, and only for sources added from replacement orders.
            if (!itemPriceSources.contains(ps)) {
              itemPriceSources.add(ps);
            }
          }
        }
      }
    }
    pReturnRequest.setItemPriceSources(itemPriceSources);
  }

  /**
    * Merges the discountable maps of the originating order and of the related
    * replacement orders into the return request.
    */
  public void generateDiscountableMap(ReturnRequest pReturnRequest)
  {

    Map discountable = new HashMap();

    try {
      Collection replOrders = pReturnRequest.getRelatedReplacementOrders();
      Order originatingOrder = pReturnRequest.getOriginatingOrder();
      // Maps are merged in order with putAll, so for a shared key a replacement order's entry
      // replaces the originating order's.
      Map orderDiscountable = getPricingTools().getDiscountableMap(originatingOrder);
      if (orderDiscountable != null) {
        discountable.putAll(orderDiscountable);
      }
      if (replOrders != null && replOrders.size() > 0) {
        Iterator replOrderator = replOrders.iterator();
        while (replOrderator.hasNext()) {
          Order order = (Order) replOrderator.next();
          orderDiscountable = getPricingTools().getDiscountableMap(order);
          if (orderDiscountable != null) {
            discountable.putAll(orderDiscountable);
          }
        }
      }
    } catch (CommerceException ce) {
      // On a CommerceException the error is only logged, and whatever was merged before the
      // failure is still stored below.
      if (isLoggingError()) {
        logError(ce);
      }
    }

    pReturnRequest.setDiscountableMap(discountable);
  }

  /**
    * Returns the parameters used to generate the item price sources of an
    * order; none by default.
    */
  protected Map generateItemPriceSourceParameters(ReturnRequest pReturnRequest,
      Order pOrder)
  {

    // A null map is passed to the pricing tools for every order unless a subclass overrides this.
    return null;
  }

  /**
    * Adjusts the final prices of the Return Calculation Order items whose
    * amount is final, for the quantities being returned.
    */
  protected void adjustReturnCalculationOrderFinalItemPrices(ReturnRequest pReturnRequest,
      Order pReturnCalculationOrder)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderFinalItemPrices started");
    }

    Collection returnItems = pReturnRequest.getReturnItemList();
    Iterator returnItemerator = returnItems.iterator();

    try {
      while (returnItemerator.hasNext()) {

        ReturnItem returnItem = (ReturnItem) returnItemerator.next();

        // Only items with a positive quantity to process change a price.
        if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0.0) {

          String rcoItemId  = getReturnTools().findRCOItemForOriginalItem(pReturnRequest,returnItem.getCommerceItem().getId());

          if (rcoItemId != null) {

            CommerceItem  rcoItem = null;

            try {
              rcoItem = pReturnCalculationOrder.getCommerceItem(rcoItemId);

              // Items whose amount is not final are left for normal pricing to handle.
              if (! rcoItem.getPriceInfo().isAmountIsFinal()) {
                continue;
              }
            } catch (CommerceItemNotFoundException cinfe) {
              // An item missing from the Return Calculation Order is skipped here, unlike in
              // adjustReturnCalculationOrderForReturnItems, where it is an error.
              continue;
            }

            if (isLoggingDebug()) {
              logDebug("adjustReturnCalculationOrderFinalItemPrices found agent override price for item: " + rcoItem);
            }

            // returnCalculationOrder item and order have been found.  Now we have to calculate the new amount and set it.

            // we need to find the final price detail to adjust.  figure out what shippingGroup this thing has

            String rcoShippingGroupId = getReturnTools().findRCOShippingGroupForOriginalShippingGroup(pReturnRequest,returnItem.getShippingGroupId());

            // Without a matching Return Calculation Order shipping group there is no relationship
            // to adjust, so the item is skipped.
            if (rcoShippingGroupId == null) {
              continue;
            }

            List rels = rcoItem.getShippingGroupRelationships();
            Iterator relerator = rels.iterator();
            while (relerator.hasNext()) {
              ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relerator.next();
              if (rel.getShippingGroup().getId().equals(rcoShippingGroupId)) {
                // The commerce item's fractional flag decides whether the fractional quantity is
                // passed along.
                if (rel.getCommerceItem().isFractional()) {
                  calculateNewFinalPriceForRCOItem(pReturnRequest, rcoItem, rel.getShippingGroup(), returnItem.getQuantityToProcess(), returnItem.getQuantityWithFractionToProcess());
                } else {
                  calculateNewFinalPriceForRCOItem(pReturnRequest, rcoItem, rel.getShippingGroup(), returnItem.getQuantityToProcess());
                }
              }
            }
          }
        }
      }
    } catch (InvalidParameterException ipe) {
      throw new ReturnException(ipe);
    }

    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderFinalItemPrices ended");
    }
  }

  /**
    * Adjusts the final prices of the Return Adjusted Order items that have a
    * returned quantity and a final amount.
    */
  protected void adjustReturnAdjustedOrderFinalItemPrices(ReturnRequest pReturnRequest,
      Order pReturnAdjustedOrder)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("adjustReturnAdjustedOrderFinalItemPrices started");
    }

    Collection  commerceItems = pReturnAdjustedOrder.getCommerceItems();
    Iterator commerceItemerator = commerceItems.iterator();
    while (commerceItemerator.hasNext()) {
      CommerceItem commerceItem = (CommerceItem) commerceItemerator.next();
      // Only items with returned quantity and a final amount are changed; every other item keeps
      // its price until repricing.
      if (commerceItem.getReturnedQuantityDerivedAsFloatingPoint() > 0.0) {
        if (commerceItem.getPriceInfo().isAmountIsFinal()) {
          calculateNewFinalPriceForRAOItem(pReturnRequest, commerceItem);
        }
      }
    }
    if (isLoggingDebug()) {
      logDebug("adjustReturnAdjustedOrderFinalItemPrices ended");
    }
  }

  /**
    * Removes the returned share from the final amount of a Return Adjusted
    * Order item, for each shipping group relationship with a returned quantity.
    */
  protected void calculateNewFinalPriceForRAOItem(ReturnRequest pReturnRequest, CommerceItem pRAOItem)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRAOItem started for item: " + pRAOItem);
    }

    Collection rels = pRAOItem.getShippingGroupRelationships();
    Iterator  relerator = rels.iterator();

    while (relerator.hasNext()) {

      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relerator.next();
      // Each relationship with returned quantity gets its own adjustment, so an item returned from
      // two shipping groups is reduced twice.
      if (rel.getReturnedQuantityDerivedAsFloatingPoint() > 0.0) {
        Range sgrange = rel.getRange();
        Range detailRange = new Range();
        // the returned quantity starts at the low bound of the relationship range
        if (sgrange.isFractionalRange()) {
          detailRange.setLowBoundWithFraction(sgrange.getLowBoundWithFraction());
          // Fractional ranges are measured as high minus low rather than inclusive: low 0.0 with
          // 1.5 returned gives 0.0..1.5.
          detailRange.setHighBoundWithFraction(NumberUtils.add(sgrange.getLowBoundWithFraction(), rel.getReturnedQuantityWithFraction()).doubleValue());
        } else {
          detailRange.setLowBound(sgrange.getLowBound());
          // Integer ranges are inclusive, so the returned slice starts at the relationship's low
          // bound and spans the returned quantity: low 3 with 2 returned gives 3..4.
          detailRange.setHighBound(sgrange.getLowBound() + rel.getReturnedQuantity() - 1);
        }
        adjustFinalItemAmountForRelationshipRangeValue(pReturnRequest, pRAOItem, rel, detailRange);
      }
    }

    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRAOItem ended for item: " + pRAOItem);
    }
  }

  /**
    * Same as the fractional variant, with no fractional quantity to return.
    */
  protected void calculateNewFinalPriceForRCOItem(ReturnRequest pReturnRequest,
      CommerceItem pRCOItem, ShippingGroup pShippingGroup, long pQuantityToReturn)
    throws ReturnException
  {
    // The 0.0 fraction is used only if the relationship is fractional.
    calculateNewFinalPriceForRCOItem(pReturnRequest, pRCOItem, pShippingGroup, pQuantityToReturn, 0.0);
  }

  /**
    * Removes the share of the quantity to return from the final amount of a
    * Return Calculation Order item in the given shipping group.
    */
  protected void calculateNewFinalPriceForRCOItem(ReturnRequest pReturnRequest,
      CommerceItem pRCOItem, ShippingGroup pShippingGroup, long pQuantityToReturn,
      double pQuantityToReturnWithFraction)
    throws ReturnException
  {
    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRCOItem started for item: " + pRCOItem);
    }

    List rels = pRCOItem.getShippingGroupRelationships();
    Iterator relerator = rels.iterator();
    while (relerator.hasNext()) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relerator.next();

      // Only relationships to the given shipping group are adjusted.
      if (rel.getShippingGroup().getId().equals(pShippingGroup.getId())) {
        Range sgrange = rel.getRange();
        Range detailRange = new Range();

        // Adjust the relationship range to accomodate items which have previously
        //been partially or fully returned on a relationship.
        if(rel.isFractional()) {
          // Fractional form of the same shift: low 0.0, 1.0 already returned and 0.5 to return
          // gives 1.0..1.5.
          detailRange.setLowBoundWithFraction(NumberUtils.add(sgrange.getLowBoundWithFraction(), rel.getReturnedQuantityWithFraction()).doubleValue());
          detailRange.setHighBoundWithFraction(NumberUtils.add(detailRange.getLowBoundWithFraction(), pQuantityToReturnWithFraction).doubleValue());
        } else {
          // The slice starts after the quantity already returned on this relationship, so earlier
          // returns are not charged twice: low 0, 2 already returned and 3 to return gives 2..4.
          detailRange.setLowBound(sgrange.getLowBound() + rel.getReturnedQuantity());
          detailRange.setHighBound(detailRange.getLowBound() + pQuantityToReturn - 1);
        }
        adjustFinalItemAmountForRelationshipRangeValue(pReturnRequest, pRCOItem, rel, detailRange);
      }
    }

    if (isLoggingDebug()) {
      logDebug("calculateNewFinalPriceForRCOItem ended for item: " + pRCOItem);
    }
  }

  /**
    * Subtracts from the item's final amount the share of the price details
    * covering the given range, then recreates the item's price details.
    */
  protected void adjustFinalItemAmountForRelationshipRangeValue(ReturnRequest pReturnRequest,
      CommerceItem pCommerceItem, ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
      Range pRange)
    throws ReturnException
  {

    if (isLoggingDebug()) {
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: started for item: " + pCommerceItem);
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: relationship: " + pShippingGroupCommerceItemRelationship);
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range lowbound: " + pRange.getLowBound());
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range highbound: " + pRange.getHighBound());
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range lowboundWithFraction: " + pRange.getLowBoundWithFraction());
      logDebug("adjustFinalItemAmountForRelationshipRangeValue: Range highboundWithFraction: " + pRange.getHighBoundWithFraction());
    }

    double amountAdjust;

    ItemPriceInfo  priceInfo = pCommerceItem.getPriceInfo();
    double  currentAmount = priceInfo.getAmount();
    long quantityToRemove= 0;
    double quantityToRemoveWithFraction = 0.0;

    if (pRange.isFractionalRange()) {
      // A fractional range has no +1: 1.0..1.5 removes 0.5.
      quantityToRemoveWithFraction = NumberUtils.subtract(pRange.getHighBoundWithFraction(), pRange.getLowBoundWithFraction()).doubleValue();
    } else {
      // The +1 matches the inclusive integer bounds: range 2..4 removes 3 units.
      quantityToRemove = pRange.getHighBound() - pRange.getLowBound() + 1 ;
    }

    // okay, for each of these details, calculate it's new quantity and the adjustment for it's rounded amount.
    List details = priceInfo.getCurrentPriceDetailsForRange(pRange);
    Range workingRange = new Range();

    PricingTools pricingTools  = getPricingTools();
    Order  order = pReturnRequest.getOrder();
    String currencyCode = pricingTools.getCurrencyCode(order, null, null);

    amountAdjust  = 0.0;

    Iterator detailerator = details.iterator();
    // Details are consumed in list order until the quantity runs out. If the details run out
    // first, the leftover quantity adds nothing to the adjustment.
    while ( detailerator.hasNext() && (quantityToRemove > 0  || quantityToRemoveWithFraction > 0.0)) {

      DetailedItemPriceInfo detailInfo = (DetailedItemPriceInfo) detailerator.next();
      Range dipiRange = detailInfo.getRange();
      long quantityCoveredByDetail = dipiRange.getSize();
      double quantityWithFractionCoveredByDetail = dipiRange.getSizeWithFraction();

      if (dipiRange.isFractionalRange()) {
        // A result of 1 means this detail covers more than is still to remove, so only a leading
        // part of it is taken. When the two are equal, the else branch takes the whole detail and
        // the remainder drops to zero.
        if (NumberUtils.compareTo(quantityWithFractionCoveredByDetail, quantityToRemoveWithFraction) == 1 ) {
          workingRange.setLowBoundWithFraction(dipiRange.getLowBoundWithFraction());
          workingRange.setHighBoundWithFraction(NumberUtils.add(dipiRange.getLowBoundWithFraction(), quantityToRemoveWithFraction).doubleValue());
          quantityToRemoveWithFraction = 0.0;
        } else {
          quantityToRemoveWithFraction = NumberUtils.subtract(quantityToRemoveWithFraction, quantityWithFractionCoveredByDetail).doubleValue();
          workingRange.setLowBoundWithFraction(dipiRange.getLowBoundWithFraction());
          workingRange.setHighBoundWithFraction(dipiRange.getHighBoundWithFraction());
        }
      } else if (quantityCoveredByDetail > quantityToRemove) {
        // we own only a part of this detail.  make a new range that covers only what we own.
        workingRange.setLowBound(dipiRange.getLowBound());
        // Only the leading part of the detail is taken: detail 5..9 with 2 left to remove gives
        // 5..6.
        workingRange.setHighBound((dipiRange.getLowBound() + quantityToRemove) - 1);
        quantityToRemove = 0;
      } else {
        // we own all of it.  remove from the range as is
        quantityToRemove -= quantityCoveredByDetail;
        workingRange.setLowBound(dipiRange.getLowBound());
        workingRange.setHighBound(dipiRange.getHighBound());
      }

      // The running total is rounded to the currency after each detail, so the adjustment is the
      // sum of rounded shares. The currency comes from the request's order, not from the item.
      amountAdjust = pricingTools.round(amountAdjust + getReturnTools().calculateAmountDetailShareForRange(detailInfo, workingRange), currencyCode);
    }

    // The subtracted total is rounded again so the stored amount stays on the currency's
    // precision: 30.00 minus 12.34 gives 17.66.
    double newAmount = pricingTools.round((currentAmount - amountAdjust), currencyCode);


    if (isLoggingDebug()) {
      logDebug("adjustFinalItemAmountForRelationshipRangeValue setting new amount on item: " + newAmount);
    }
    // The amount is set before the details are recreated, and the new details are built to total
    // this same newAmount.
    priceInfo.setAmount(newAmount);

    // recreate the price details for this item.
    try {
      // Any CommerceException from rebuilding the details surfaces as a ReturnException. The
      // amount set above is not rolled back.
      pricingTools.recreateInitialDetailsForItemMarkedAsFinal(pCommerceItem, newAmount, null, null, "return item detail update");
    } catch (CommerceException e) {
      throw new ReturnException(e);
    }

    if (isLoggingDebug()) {
      logDebug("adjustFinalItemAmountForRelationshipRangeValue ended");
    }

  }

  /**
    * Returns the property exceptions used when cloning an exchange order;
    * none by default.
    */
  protected Map createExchangeOrderCloningPropExceptionsMap()
  {
    Map exceptionMap = null;
    return exceptionMap;
  }

  /**
    * Removes the quantities being returned from the Return Calculation Order,
    * removing an item entirely when its whole quantity is returned.
    */
  protected void adjustReturnCalculationOrderForReturnItems(ReturnRequest pReturnRequest,
      Order pReturnCalculationOrder)
    throws ReturnException
  {

    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderForReturnItems started");
    }

    ReturnTools returnTools = getReturnTools();
    List returnItems = pReturnRequest.getReturnItemList();

    if (returnItems != null) {
      try {
        Iterator returnItemerator =  returnItems.iterator();
        while (returnItemerator.hasNext()) {
          ReturnItem returnItem = (ReturnItem) returnItemerator.next();

          // Items with nothing to process are left untouched.
          if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0) {
            CommerceItemManager cim = getOrderManager().getCommerceItemManager();

            String rcoItemId  = returnTools.findRCOItemForOriginalItem(pReturnRequest,returnItem.getCommerceItem().getId());
            // Unlike the price adjustment, a missing Return Calculation Order item or shipping
            // group stops the whole request here.
            if (rcoItemId == null) {
              String msg = ResourceUtils.getMsgResource("rcoItemNotFound", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle, returnItem);
              throw new ReturnException(msg);
            }
            CommerceItem rcoItem = pReturnCalculationOrder.getCommerceItem(rcoItemId);
            // When the whole quantity is returned, the item is removed outright instead of being
            // reduced to zero.
            if (NumberUtils.compareTo(rcoItem.getQuantityDerivedAsFloatingPoint(),
              returnItem.getQuantityToProcessDerivedAsFloatingPoint()) == 0)
            {
              if (isLoggingDebug()) {
                logDebug("adjustReturnCalculationOrderForReturnItems removing item from order: " + rcoItemId);
              }
              cim.removeItemFromOrder(pReturnCalculationOrder, rcoItemId);

            } else { // only part of the item is returned; remove the returned quantity from its shipping group

              if (isLoggingDebug()) {
                logDebug("adjustReturnCalculationOrderForReturnItems adjusting relationship quantity: " + rcoItemId);
              }

              String rcoShippingGroupId = returnTools.findRCOShippingGroupForOriginalShippingGroup(pReturnRequest,returnItem.getShippingGroupId());

              if (rcoShippingGroupId == null) {
                String msg = ResourceUtils.getMsgResource("rcoShippingGroupNotFound", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle, returnItem);
                throw new ReturnException(msg);
              }

              if (returnItem.getCommerceItem().isFractional()) {
                cim.removeItemQuantityFromShippingGroup(pReturnCalculationOrder, rcoItemId, rcoShippingGroupId, returnItem.getQuantityToProcess(), returnItem.getQuantityWithFractionToProcess());
              } else {
                cim.removeItemQuantityFromShippingGroup(pReturnCalculationOrder, rcoItemId, rcoShippingGroupId, returnItem.getQuantityToProcess());
              }

              // The integer and fractional item quantities are both reduced after the relationship
              // quantity, keeping them in step: quantity 5 with 2 returned leaves 3.
              rcoItem.setQuantity(rcoItem.getQuantity() - returnItem.getQuantityToProcess());
              rcoItem.setQuantityWithFraction(NumberUtils.subtract(rcoItem.getQuantityWithFraction(), returnItem.getQuantityWithFractionToProcess()).doubleValue());
            }
          }
        }
      } catch (CommerceException ce) {
        // Failures from the commerce item manager reach callers as a ReturnException.
        throw new ReturnException(ce);
      }
    }

    if (isLoggingDebug()) {
      logDebug("adjustReturnCalculationOrderForReturnItems ended");
    }
  }
}
