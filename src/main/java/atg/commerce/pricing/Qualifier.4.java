package atg.commerce.pricing;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.pricing.definition.PricingModelElem;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Evaluates a pricing model's qualifier and offer against filtered commerce items, and tags item
 * price detail ranges as receiving a discount.
 */
public class Qualifier extends GenericService implements PromotionQualifyingFilter
{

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

}
