package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.PropertyNameConstants;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//---------------------------------------------------------------------------------------

/**
 * Adjust the Order total by subtracting manual adjustments.
 */
public class OrderAdjustmentCalculator extends OrderDiscountCalculator
{
  // ---------------------------------------
  // property: CLASS_VERSION

  /**
   * This is the version number for this class
   */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/OrderAdjustmentCalculator.java#4 $$Change: 1179550 $";

  // ------------------------------------
  //   Method: priceOrder
  // ------------------------------------
  /**
   * This method applies the manual adjustments of the given order to its
   * price quote.
   * @param pPriceQuote - order price information
   * @param pOrder - current order
   * @param pPricingModel - pricing model
   * @param pLocale - locale to be priced
   * @param pProfile - pricing agent
   * @param pExtraParameters - Extra Parameters
   * @exception PricingException - if price calculation fails
   */

  public void priceOrder(OrderPriceInfo pPriceQuote, Order pOrder,
      RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile,
      Map pExtraParameters)
    throws PricingException
  {
    if (isLoggingDebug())
      logDebug("Pricing manual adjustments for the Order : " + pOrder.getId());

    // Get the list of manual adjustments

    Collection manualAdjustments = getManualAdjustments( pPriceQuote, pOrder, 
                                                         pProfile, pExtraParameters );

    // A null or empty collection returns before the manual adjustment total is reset below, so the
    // quote keeps whatever manual adjustment total and amount it already had.
    if(manualAdjustments == null  ||  manualAdjustments.size() == 0)
    {
      return;
    }

    Iterator         manualAdjustmenterator   = 
                    manualAdjustments.iterator();

    //reset the manual adjustment total
    pPriceQuote.setManualAdjustmentTotal(0.0);

    // Loop through each manual adjustments.
    while(manualAdjustmenterator.hasNext())
    {
      RepositoryItem  manualAdjustment = (RepositoryItem)manualAdjustmenterator.next();

      if(manualAdjustment == null)
      {	
    	// Null entries are removed through the iterator of the collection that
    	// getManualAdjustments returned, so that collection itself loses them. An unmodifiable
    	// collection would make Iterator.remove throw UnsupportedOperationException.
    	manualAdjustmenterator.remove();
    	continue;
      }
      // Each call reads and rewrites the quote's running amount and manual adjustment total.
      // Adjustments therefore apply in iteration order, each against the amount left by the ones
      // before it.
      calculateManualAdjustment(manualAdjustment, pPriceQuote, pOrder,
			    pPricingModel, pLocale, pProfile, pExtraParameters);
    } // end of while loop

    // now update the commerce item prices with their portion of the
    // total manual adjustments
    
    updateItemsManualAdjustmentShare(pOrder, pPriceQuote.getRawSubtotal(), 
				     pPriceQuote.getManualAdjustmentTotal());
    
    // second adjust the shipping group price infos for the
    // manual adjustment.

    adjustShippingGroupSubtotalPriceInfos("orderManualAdjustmentShare",
					  pPriceQuote, pOrder, pLocale, pProfile, pExtraParameters, 
					  null, null);

    // If the adjustment reduces the price by more than the value of the order, then 0
    // the order price instead of going negative.
    if(pPriceQuote.getAmount() < 0.0)
    {
      // A result below zero either aborts pricing or is clamped to 0.0, as
      // isNegativeAmountException selects. The same message is thrown or logged.
      if(isNegativeAmountException())
      {
        throw new PricingException(MessageFormat.format(Constants.NEGATIVE_ADJUSTMENTS, pOrder.getId()));
      }
      else
      {
        if(isLoggingWarning())
        {
          logWarning(MessageFormat.format(Constants.NEGATIVE_ADJUSTMENTS, pOrder.getId()));
        }
        // Clamping happens after the item and shipping group shares were distributed, so those
        // shares still reflect the full, unclamped adjustment total.
        pPriceQuote.setAmount(0.0);
      }
    }

  } // end of priceOrder method

  // --------------------------------------------------------------------
  //	calculateManualAdjustment
  //---------------------------------------------------------------------

  /**
   * Calculate the implied adjustment of pManualAdjustmentItem on the Order and store the 
   * result in pPriceQuote. Only order fixed amount adjustments are applied.
   * 
   * @param pManualAdjustmentItem  The manual adjustment item to apply
   * @param pPriceQuote            The order price info whose subtotal to calculate
   * @param pOrder                 The order holding the Order items
   * @param pPricingModel          The Order price matched
   * @param pLocale                The locale to price the order in.
   * @param pProfile               The user who owns the order or the user who is
   *                               performing the pricing operation.
   * @param pExtraParameters       Extra Parameters
   * 
   * @exception PricingException if pricing fails.
   */
    protected void calculateManualAdjustment( RepositoryItem pManualAdjustmentItem,
                                              OrderPriceInfo pPriceQuote,
                                              Order pOrder,
                                              RepositoryItem pPricingModel,
                                              Locale pLocale,                                                                                           
                                              RepositoryItem pProfile,
                                              Map  pExtraParameters )
    throws PricingException
  {
    try
    {
      Repository repository = pManualAdjustmentItem.getRepository();
      // Only items of the order fixed amount adjustment type are priced. Any other manual
      // adjustment is skipped silently: it adds no PricingAdjustment and leaves the total and
      // amount untouched.
      String type = getPricingTools().getOrderTools().getOrderFixedAmountAdjustmentType();
      RepositoryItemDescriptor rd = repository.getItemDescriptor(type);
      if(!RepositoryUtils.isTypeOfItemDesc(pManualAdjustmentItem, rd))
      {
        return;
      }

      calculateOrderFixedAmountAdjustment(pManualAdjustmentItem, pPriceQuote, pOrder, 
                                          pPricingModel, pLocale, 
                                          pProfile, pExtraParameters);
    } // end of try block
    catch(RepositoryException e)
    {
      if (isLoggingDebug())
      {
        logDebug("calculateManualAdjustment error " + e);
      }
      // A failed item descriptor lookup surfaces as a PricingException wrapping the
      // RepositoryException.
      throw new PricingException(e);
    } // end of catch block
  } // end of calculateManualAdjustment

  //---------------------------------------------------------------------------

  /**
   * This is a convenience method for pricing an order manual adjustments item.
   * 
   * @param pOrderFixedAmountAdjustment    The order manual adjustments item that this object sets adjustments on
   * @param pPriceQuote           An orderPriceInfo object from which to generate
   *                              <code>PricingAdjustment</code>s objects.
   * @param pOrder                The master order holding the shipping groups and
   *                              commerce items to price
   * @param pPricingModel         The pricing model that was matched to this manual adjustment
   *                              to set the adjustment.
   * @param pLocale               The locale to price in.
   * @param pProfile              The user who owns the order or the user who is
   *                              performing the pricing operation.
   * @param pExtraParameters      extra parameters, holding the currency code used for rounding
   * 
   * @exception PricingException if pricing fails
   */
  protected void calculateOrderFixedAmountAdjustment( RepositoryItem pOrderFixedAmountAdjustment,
                                         OrderPriceInfo pPriceQuote,
                                         Order pOrder,                                                                                                                                      
                                         RepositoryItem pPricingModel,
                                         Locale pLocale,                                                                                           
                                         RepositoryItem pProfile,                                              
                                         Map pExtraParameters )
    throws PricingException
  {
    if (isLoggingDebug())
    {
      logDebug("calculateOrderFixedAmountAdjustment: " + pOrderFixedAmountAdjustment.getRepositoryId());
    }

    // pExtraParameters must not be null here. A missing "CurrencyCode" entry passes null to every
    // round call below.
    String currencyCode = (String)pExtraParameters.get("CurrencyCode");
	  
    double manualAdjustmentTotal = pPriceQuote.getManualAdjustmentTotal();
    // The amount is read before the adjustment is computed, because the recorded adjustment is the
    // difference from this starting value.
    double oldOrderSubTotal = pPriceQuote.getAmount();

    // adjust the order price info and create the order pricing adjustment
    double newOrderSubTotal = adjustOrderSubtotalAmount( pOrderFixedAmountAdjustment, pPriceQuote, 
                                                         pOrder, pLocale, pProfile,
                                                         pExtraParameters );

    // The recorded amount is the signed change, new minus old, rounded. For example, 50.00 going
    // to 45.00 records -5.00.
    double manualAdjustmentAmount = getPricingTools().round( newOrderSubTotal - oldOrderSubTotal, 
                                                            currencyCode);

    // One PricingAdjustment per manual adjustment item, with quantity 1 and the item itself as the
    // source.
    pPriceQuote.getAdjustments().add
                 (new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, 
                                        null, 
                                        pOrderFixedAmountAdjustment,
                                        manualAdjustmentAmount, 
                                        1));
    // The running total is rounded after every addition, so it is a sum of rounded pieces.
    // Example: 0.00 + -5.00 + -2.50 gives -7.50.
    manualAdjustmentTotal = getPricingTools().round(manualAdjustmentTotal + manualAdjustmentAmount,
                                                    currencyCode);
    
    if (isLoggingDebug()) {
       logDebug("calculateOrderFixedAmountAdjustment setting manual adjustment total to " 
                + manualAdjustmentTotal);
    }

    if (isLoggingDebug()) {
       logDebug("calculateOrderFixedAmountAdjustment setting order amount to " 
                + newOrderSubTotal);
    }
    
    // set the manual adjustments total
    pPriceQuote.setManualAdjustmentTotal(manualAdjustmentTotal);

    // set the final adjusted subtotal of the price quote
    pPriceQuote.setAmount(newOrderSubTotal);

  } // end of calculateOrderFixedAmountAdjustment

  //--------------------------------------------------------------------------

  /**
   * This method is an overridable method to allow specialized adjustments to 
   * the order subtotal based on specific order adjustment data rather than 
   * just the shared amount.
   * 
   * @param pOrderFixedAmountAdjustment  The order manual adjustment whose data to use in adjustment
   * @param pPriceQuote         OrderPriceInfo whose amounts are calculated from the pre-adjusted total
   * @param pOrder              the Order
   * @param pLocale             Locale for currency settings
   * @param pProfile            repository user item
   * @param pExtraParameters    Extra parameters
   * 
   * @return The adjusted order subtotal amount
   * 
   * @exception PricingException if there is an error getting the order total
   */
  protected double adjustOrderSubtotalAmount( RepositoryItem pOrderFixedAmountAdjustment,
                                              OrderPriceInfo pPriceQuote,
                                              Order pOrder,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters )
    throws PricingException
  {
    // get the amount to adjust the order total by
    String adjustmentType
       = (String)pOrderFixedAmountAdjustment.getPropertyValue
                    (PropertyNameConstants.ADJUSTMENTTYPE);

    // The amount comes from an overridable hook, so subclasses can derive it from other adjustment
    // data.
    double manualAdjustmentAmount = getManualAdjustmentAdjuster(pOrderFixedAmountAdjustment, pPriceQuote, 
                                                   pOrder, pLocale, pProfile, pExtraParameters);

    double orderSubTotal = pPriceQuote.getAmount();

    // --- Final check before adjusting the order total.
    int discountType = getDiscountType(adjustmentType);
    // For discount type 0 the amount is capped at the current subtotal, e.g. subtotal 30.00 with
    // an amount of 40.00 uses 30.00. Other types are not capped here; a result below zero is
    // handled at the end of priceOrder.
    if (0 == discountType && manualAdjustmentAmount >= orderSubTotal) {
      // discount type 0 and the adjust amount is not less than the total, so make the subtotal free
      manualAdjustmentAmount = orderSubTotal;
    } 

    // Now we apply the adjustment of the pre-checked amount
    double newSubtotal = adjustAmount(orderSubTotal, manualAdjustmentAmount, adjustmentType);

    return newSubtotal;

  } // end of adjustOrderSubtotalAmount

  //--------------------------------------------------------------------------

  /**
   * Get the manual adjustment objects
   * 
   * @param pPriceQuote            OrderPriceInfo whose amounts get calculated from a
   *                               pre-adjusted total
   * @param pOrder                The order .
   * @param pProfileObject         The user who owns the order or the user who is
   *                               performing the pricing operation.
   * @param pExtraParameters       A Map of extra parameters
   * @return collection of manual adjustments
   *
   * @exception PricingException if there is an error getting the order total
   */
  protected Collection getManualAdjustments(OrderPriceInfo pPriceQuote,
                                            Order pOrder,
                                            RepositoryItem pProfileObject,
                                            Map pExtraParameters)
    throws PricingException
  {
    // The order's collection is returned as is. Subclasses can override this to price a different
    // set, but priceOrder removes null entries through whatever collection is returned.
    return pOrder.getManualAdjustments();
  } // end of getManualAdjustments
  
  //--------------------------------------------------------------------------

  /**
   * This is an overridable method to allow specialized adjustments to the order
   * total based on specific order adjustment data rather than the adjustment 
   * amount. 
   * 
   * @param pManualAdjustmentItem    	The order manual adjustment to get the manual adjustment amount
   * @param pPriceQuote           	OrderPriceInfo whose amounts are calculated from the pre-adjusted total
   * @param pOrder                	the Order
   * @param pLocale             	Locale for currency settings
   * @param pProfileObject         	Profile instance
   * @param pExtraParameters    	Extra parameters
   * @return the manual adjustment amount
   *
   * @exception PricingException if there is an error getting the order total
   */
  protected double getManualAdjustmentAdjuster(RepositoryItem pManualAdjustmentItem,
                                              OrderPriceInfo pPriceQuote,
                                              Order pOrder,
                                              Locale pLocale,
                                              RepositoryItem pProfileObject,
                                              Map pExtraParameters)
    throws PricingException
  {
    // The AMOUNT property must hold a Double. A null value throws NullPointerException and any
    // other type throws ClassCastException.
    return ((Double)pManualAdjustmentItem.getPropertyValue
	          (PropertyNameConstants.AMOUNT)).doubleValue();
  } // end manualAdjustmentAdjuster
  
  //--------------------------------------------------------------------------

  /** Update the individual items' manual adjustment shares of the
   *  aggregate manual order adjustments.
   * 
   * @param pOrder the order
   * @param pUnadjustedPrice the subtotal priced before adjustments
   * @param pTotalAdjustment the total of all manual adjustments
   * 
   * @exception PricingException if pricing fails
   */
  protected void 
  updateItemsManualAdjustmentShare(Order pOrder,
			   double pUnadjustedPrice,
			   double pTotalAdjustment)
    throws PricingException
  {
    // The manual adjustment total has already been determined.
    // So now, the manual adjustment share of each item can be
    // determined by distributing the total among the individual items.
    List  items = getItemsToReceiveDiscountShare(pOrder);
    // Relationships from every item are pooled into one list, so the total is spread across all
    // details in a single call rather than item by item.
    List relationships = new ArrayList();

    // Performance collect all of the detailed relationships
    for(int i=0; i< items.size(); i++)
    {
      CommerceItem  item = (CommerceItem)items.get(i);
      // get all of its detailed relationships
      relationships.addAll(item.getShippingGroupRelationships());
    }

    // Performance distribute the amount across these details
    String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, null);
    // "orderManualAdjustmentShare" must match the property name priceOrder passes to
    // adjustShippingGroupSubtotalPriceInfos and the one getTotalAdjustmentShareForShippingGroup
    // reads, or shares written here are never picked up.
    getPricingTools().getDetailedItemPriceTools().
      distributeAmountAcrossDetails(relationships, pUnadjustedPrice, pTotalAdjustment,
				    "orderManualAdjustmentShare", false, currencyCode);
  } // end updateItemsManualAdjustmentShare


  //--------------------------------------------------------------------------

  /** updates shipping group total maps for the adjustments made to the
   *  items. 
   * 
   * @param pOrder
   * @param pPriceQuote
   * @param pManualAdjustmentTotal
   * 
   * @exception PricingException
   */
  protected void 
  updateShippingGroupSubTotalMaps(Order pOrder, 
				      OrderPriceInfo pPriceQuote,
				      double pManualAdjustmentTotal)
    throws PricingException
  {
    if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: started");
    List shippingGroups = pOrder.getShippingGroups();
    Iterator shippingGrouperator = shippingGroups.iterator();
    PricingTools pricingTools = getPricingTools();
    String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, pPriceQuote);

    while(shippingGrouperator.hasNext())
    {
      ShippingGroup shippingGroup = (ShippingGroup)shippingGrouperator.next();

      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: processing shipping group: " 
				       + shippingGroup.getId());

      double nontaxabletotal = 0.0;
      double taxabletotal = 0.0;
      double shippinggrouptotal = 0.0;

      // The group's adjustment is the sum of its items' detail shares, so the item shares must
      // already be distributed before this runs.
      double totalAdjustmentsForShippingGroup = getTotalAdjustmentShareForShippingGroup(shippingGroup);

      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: total manual adjustments: " +
				       totalAdjustmentsForShippingGroup);

      // if no adjustments, continue
      if (totalAdjustmentsForShippingGroup == 0.0)
	continue;

      // update the non-taxable order price info and generate an OPI adjustment
      OrderPriceInfo nonTaxablePriceInfo = 
	(OrderPriceInfo)pPriceQuote.getNonTaxableShippingItemsSubtotalPriceInfos().get(shippingGroup.getId());
      // A group with no entry in a subtotal map keeps a starting total of 0.0 for that map.
      if (nonTaxablePriceInfo != null) {
	nontaxabletotal = nonTaxablePriceInfo.getAmount();
      }
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: nontaxable amount is: " + 
				       nontaxabletotal);

      OrderPriceInfo taxablePriceInfo = 
	(OrderPriceInfo)pPriceQuote.getTaxableShippingItemsSubtotalPriceInfos().get(shippingGroup.getId());
      if (taxablePriceInfo != null) {
	taxabletotal = taxablePriceInfo.getAmount();
      }
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: taxable amount is: " + 
				       taxabletotal);

      OrderPriceInfo shippingTotalPriceInfo = 
	(OrderPriceInfo)pPriceQuote.getShippingItemsSubtotalPriceInfos().get(shippingGroup.getId());
      if (shippingTotalPriceInfo != null) {
	shippinggrouptotal = shippingTotalPriceInfo.getAmount();
      }
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: shipping group amount is: " + 
				       shippinggrouptotal);

      double nontaxshare = 0.0;
      // The nontaxable part takes the group adjustment in proportion to its share of the group
      // subtotal. Example: nontaxable 20.00 of 100.00 with a -10.00 adjustment gives a ratio of
      // 0.2, a part of -2.00, and a new amount of 18.00.
      double rationontax = (shippinggrouptotal != 0.0) ? nontaxabletotal/shippinggrouptotal : 0.0;
      double nontaxableadjust = totalAdjustmentsForShippingGroup * rationontax;
      // The nontaxable amount is rounded down, and the taxable part below takes the remainder,
      // adjustment minus nontaxshare. The two parts therefore always add up to the whole group
      // adjustment.
      double newnontax = pricingTools.roundDown(nontaxabletotal + nontaxableadjust, currencyCode);
      if (nonTaxablePriceInfo != null)
        nonTaxablePriceInfo.setAmount(newnontax);
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: new nontaxable amount is : " + 
				       newnontax);
      // nontaxshare is measured after rounding, so the taxable remainder absorbs any rounding
      // difference.
      nontaxshare = newnontax - nontaxabletotal;
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: nontaxable share is : " + 
				       nontaxshare);
      // An adjustment is recorded only when the rounded amount actually changed.
      if (nontaxshare != 0.0)
      {
        nonTaxablePriceInfo.getAdjustments().
          add(new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, null, null,
                                    pricingTools.round(nontaxshare, currencyCode), 1));
      }

      // update the taxable order price info and generate an OPI adjustment to match
      double newtaxableamount = pricingTools.round(taxabletotal + 
				     (totalAdjustmentsForShippingGroup - nontaxshare), currencyCode);
      if (taxablePriceInfo != null)
        taxablePriceInfo.setAmount(newtaxableamount);
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: new taxable amount is : " + 
				       newtaxableamount);
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: taxable share is : "  + 
				       (totalAdjustmentsForShippingGroup - nontaxshare));

      // The taxable adjustment is recorded only when the rounded taxable amount differs from the
      // starting amount. Example: 80.00 - 8.00 gives 72.00 and records -8.00.
      if (taxablePriceInfo != null && taxabletotal != newtaxableamount)
      {
        taxablePriceInfo.getAdjustments().
          add(new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, null, null,
                                    pricingTools.round(totalAdjustmentsForShippingGroup - nontaxshare, currencyCode), 1));
      }

      // update the shipping group subtotal order price info and generate an OPI adjustment to match
      double newshippingtotal = pricingTools.round(shippinggrouptotal + totalAdjustmentsForShippingGroup, currencyCode);
      if (shippingTotalPriceInfo != null)
        shippingTotalPriceInfo.setAmount(newshippingtotal);
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: new shipping amount is : " + 
				       newshippingtotal);
      if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: shipping share is : " + 
				       totalAdjustmentsForShippingGroup);

      // The group subtotal takes the whole adjustment. Example: 100.00 - 10.00 gives 90.00, which
      // equals 18.00 + 72.00 in the example above.
      if (shippingTotalPriceInfo != null && shippinggrouptotal != newshippingtotal)
      {
        shippingTotalPriceInfo.getAdjustments().
          add(new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, null, null,
                                    pricingTools.round(totalAdjustmentsForShippingGroup, currencyCode), 1));
      }

    } // end of while loop on shipping groups

    if (isLoggingDebug())  logDebug ("updateShippingGroupSubTotalMaps: ended");
  } // end updateShippingGroupSubTotalMaps


  //--------------------------------------------------------------------------

  /** calculate the adjustment amount for the shipping group by summing
   *  all of the detailed item price adjustments of the commerce items
   *  in the shipping group.
   */
  protected double getTotalAdjustmentShareForShippingGroup(ShippingGroup pShippingGroup)
  {
    double total = 0.0;

    // walk the commerce item relationships of the shipping group
    List commerceItemRels = pShippingGroup.getCommerceItemRelationships();
    Iterator relerator = commerceItemRels.iterator();

    while(relerator.hasNext())
    {
      ShippingGroupCommerceItemRelationship sgcirel = 
	(ShippingGroupCommerceItemRelationship)relerator.next();

      CommerceItem item = sgcirel.getCommerceItem();
      // Only the price details covering this relationship's range are summed, so an item split
      // across groups contributes only the part shipped in this group.
      List details = item.getPriceInfo().getCurrentPriceDetailsForRange(sgcirel.getRange());
      Iterator detailerator = details.iterator();

      while(detailerator.hasNext())
      {
	DetailedItemPriceInfo dipi = (DetailedItemPriceInfo)detailerator.next();
	total+=dipi.getOrderManualAdjustmentShare();
      }
    }
    return total;
  }
  
  //--------------------------------------------------------------------------

  /**
   * Add the amount adjustment to the non taxable OrderPriceInfo
   * 
   * @param pNonTaxablePriceIno non taxable OrderPriceInfo
   * @param pShareAmount amount of the adjustment
   * @return the newly adjusted non taxable price
   */
  protected double 
  applyAdjustmentToNonTaxablePriceInfo(OrderPriceInfo pNonTaxablePriceIno,
                                       double pShareAmount){
	  // The two-argument form rounds with a null currency code.
	  return applyAdjustmentToNonTaxablePriceInfo(pNonTaxablePriceIno, pShareAmount, null);
  }
  
  protected double 
  applyAdjustmentToNonTaxablePriceInfo(OrderPriceInfo pNonTaxablePriceIno,
                                       double pShareAmount, String pCurrencyCode)
  {
    // update the non taxable amount and record the adjustment
    if(pShareAmount != 0.0)
    {
      // The amount is rounded, but the recorded adjustment keeps the unrounded share, so the two
      // can differ by rounding.
      pNonTaxablePriceIno.setAmount
        (getPricingTools().round(pNonTaxablePriceIno.getAmount() + pShareAmount, pCurrencyCode));

      pNonTaxablePriceIno.getAdjustments().add
        (new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, 
                      null, null, pShareAmount, 1));
    }

    // With a zero share nothing is recorded and the unchanged amount is returned.
    return pNonTaxablePriceIno.getAmount();
  }

  //--------------------------------------------------------------------------

  /**
   * Apply the amount adjustment to the subtotal OrderPriceInfo
   * 
   * @param pShippingTotalPriceInfo
   * @param pShareAmount
   * 
   * @return the newly adjusted subtotal price
   */
  protected double 
  applyAdjustmentToSubtotalPriceInfo(OrderPriceInfo pShippingTotalPriceInfo,
                                     double pShareAmount)
  {
	  return applyAdjustmentToSubtotalPriceInfo( pShippingTotalPriceInfo, pShareAmount, null);
  }

  protected double 
  applyAdjustmentToSubtotalPriceInfo(OrderPriceInfo pShippingTotalPriceInfo,
                                     double pShareAmount, String pCurrencyCode)
  {
    if(pShareAmount != 0.0)
    {
      // The amount is rounded, but the recorded adjustment keeps the unrounded share.
      pShippingTotalPriceInfo.setAmount
        (getPricingTools().round(pShippingTotalPriceInfo.getAmount() + pShareAmount, pCurrencyCode));

      pShippingTotalPriceInfo.getAdjustments().add
        (new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, 
                               null, null, pShareAmount, 1));
    }
    // With a zero share nothing is recorded and the unchanged amount is returned.
    return pShippingTotalPriceInfo.getAmount();
  }

  //--------------------------------------------------------------------------

  /**
   * Apply the amount adjustment to the taxable OrderPriceInfo
   * 
   * @param pTaxablePriceInfo
   * @param pShareAmount
   * 
   * @return the newly adjusted taxable price
   */
  protected double 
  applyAdjustmentToTaxablePriceInfo(OrderPriceInfo pTaxablePriceInfo,
                                    double pShareAmount)
  {
	  return applyAdjustmentToTaxablePriceInfo(pTaxablePriceInfo, pShareAmount, null);

  }
  protected double 
  applyAdjustmentToTaxablePriceInfo(OrderPriceInfo pTaxablePriceInfo,
                                    double pShareAmount, String pCurrencyCode)
  {
    if(pShareAmount != 0.0)
    {
      // The amount is rounded, but the recorded adjustment keeps the unrounded share.
      pTaxablePriceInfo.setAmount
        (getPricingTools().round(pTaxablePriceInfo.getAmount() + pShareAmount, pCurrencyCode));

      pTaxablePriceInfo.getAdjustments().add
        (new PricingAdjustment(Constants.ORDER_MANUAL_ADJUSTMENT_DESCRIPTION, 
                               null, null, pShareAmount, 1));
    }
    // With a zero share nothing is recorded and the unchanged amount is returned.
    return pTaxablePriceInfo.getAmount();
  }

  //--------------------------------------------------------------------------

} // end of OrderAdjustmentCalculator

//---------------------------------------------------------------------------------------

// EOF
