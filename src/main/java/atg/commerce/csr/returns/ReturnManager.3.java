package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is an extremely long class that contains methods which perform common
 * tasks that need to be performed over a set of return items, such as
 * tax/shipping/discount refund share calculations, etc
 */

public class ReturnManager extends GenericService {



	// ---------------------------------------
	//
	// Methods Related to GWP (Gift with purchase) in exchange mode
	// 
	// ---------------------------------------

	/**
	 * This method will remove all gift with purchase marker information off of 
	 * the replacement order (in the case of exchange mode).  
	 */

	protected void removeGWPMetaDataFromExchangeOrder(
			ReturnRequest pReturnRequest) {
		// With no replacement order there is nothing to clear.
		Order exchangeOrder = pReturnRequest.getReplacementOrder();
		if (exchangeOrder != null) {
			try {
				// The same null and -1 arguments are used for the order markers and for each
				// item's markers.
				getReturnTools().getGwpManager().getGwpMarkerManager().removeOrderMarkers(null, -1, exchangeOrder);
				Collection items = exchangeOrder.getCommerceItems();
				Iterator itemIterator = items.iterator();
				while (itemIterator.hasNext()) {
					CommerceItem item = (CommerceItem)itemIterator.next();
					getReturnTools().getGwpManager().getGwpMarkerManager().removeItemMarkers(null, -1, item);
				}
			} catch (MarkerException e) {
				// The loop sits inside the try, so a MarkerException on one item stops removal for
				// the remaining items. It is only logged and never reaches the caller.
				if (isLoggingError())
					logError(e);
			}
		}
	}

	/**
	 * This method will whack all gift with purchase information that we know about, and go out
	 * and get a brand new set of gift with purchase choices.
	 * @param pReturnRequest return request
	 * @throws ReturnException 
	 */

	public void resetGWPMetaData(ReturnRequest pReturnRequest) throws ReturnException {

		// clean up gift with purchase info
		pReturnRequest.setGWPSelections(null);
		
		// Selections are cleared for every process, but markers are reset only in exchange mode.
		// The current process name must not be null.
		if (pReturnRequest.getCurrentProcessName().equals(ProcessName.Exchange)) {

			// Old markers are removed before initialization so the removal cannot wipe out the
			// choices that were just set up.
			removeGWPMetaDataFromExchangeOrder(pReturnRequest);
			initializeReplacementOrderGWPMetaData(pReturnRequest);

		}
	}	

	// ---------------------------------------
	//
	// Methods Related to tax/shipping/discount refunds
	//
	// ---------------------------------------

	/**
	 * NOTE: This method only deals with tax and shipping, not discount.<br>
	 * 
	 * This method is responsible for distributing the actual tax and
	 * shipping amounts out across the return items, in proportion to the
	 * suggested tax and shipping refund shares of each item.
	 * 
	 * @param pReturnRequest return request
	 */
	public void calculateActualRefundsForReturnItems(ReturnRequest pReturnRequest) {

		PricingTools pricingTools = getPricingTools();

		// determine all of the actual item refunds
		if (pReturnRequest.getReturnItemList() != null) {
	
			Order order = pReturnRequest.getOrder();
			String currencyCode = pricingTools.getCurrencyCode(order, null, null);

			// get default tax and shipping values, they need to be rounded
			double actualtax = pReturnRequest.getActualTaxRefund();
			// add tax on the non return items
			double nonreturnitemtaxadjustments = getReturnTools().getNonReturnItemTotalTaxAdjustment(pReturnRequest);
			// The amount to distribute is the actual refund plus the adjustments on items that are
			// not being returned, rounded once, before any split is made.
			double taxRefundToDistribute = pricingTools.round(actualtax + nonreturnitemtaxadjustments, currencyCode);
			double remainingTaxRefund = taxRefundToDistribute;
			
			double actualshipping = pReturnRequest.getActualShippingRefund();
			// add shipping on the non return items
			double nonreturnitemshippingadjustments = getReturnTools().getNonReturnItemTotalShippingAdjustment(pReturnRequest);
			double shippingRefundToDistribute = pricingTools.round(actualshipping + nonreturnitemshippingadjustments, currencyCode);
			double remainingShippingRefund = shippingRefundToDistribute;
			
			// The count is taken once, and both loops read the list by index. The list must not
			// change size while the shares are being set.
			int returnItemsCount = pReturnRequest.getReturnItemList().size();
			
			// setup some values for easy calculations
			double totalQuantityToReturn = 0;
			double returnItemSuggestedTaxTotal = 0;
			double returnItemSuggestedShippingTotal = 0;
			double returnItemSuggestedRefundTotal = 0;
			// All totals must be known before any share is computed, so they are summed in a
			// separate first pass. Each running total is rounded at every step. An empty list
			// leaves both loops with nothing to do.
			for (int i = 0; i < returnItemsCount; i++) {
			
				ReturnItem returnItem = (ReturnItem)pReturnRequest.getReturnItemList().get(i);
				
				// setup total sums
				totalQuantityToReturn = NumberUtils.add(totalQuantityToReturn, returnItem.getQuantityToProcessDerivedAsFloatingPoint()).doubleValue();
				
				returnItemSuggestedTaxTotal = pricingTools.round(returnItemSuggestedTaxTotal + returnItem.getSuggestedTaxRefundShare(), currencyCode);
				returnItemSuggestedShippingTotal = pricingTools.round(returnItemSuggestedShippingTotal + returnItem.getSuggestedShippingRefundShare(), currencyCode);
				returnItemSuggestedRefundTotal = pricingTools.round(returnItemSuggestedRefundTotal + returnItem.getSuggestedRefundAmount(), currencyCode);
			}
			
			// process return items at this point
			for (int i = 0; i < returnItemsCount; i++) {
				
				ReturnItem returnItem = (ReturnItem)pReturnRequest.getReturnItemList().get(i);
			
				double actualTaxShare;
				double actualShippingShare;

				// last item does the remainder
				if (i == returnItemsCount-1) {
					// The last item receives whatever is left rather than a proportional share, so
					// the actual shares add up exactly to the amount being distributed despite
					// rounding each one. For example, 10.00 tax over three items with equal
					// suggested shares gives 3.33, 3.33 and 3.34. A single item receives the whole
					// amount.
					actualTaxShare = remainingTaxRefund;
					actualShippingShare = remainingShippingRefund;
				}
	
				else {

					// first check what the actual amounts are, based on suggested tax shares
					if (returnItemSuggestedTaxTotal > 0)
						actualTaxShare = taxRefundToDistribute * (returnItem.getSuggestedTaxRefundShare()/returnItemSuggestedTaxTotal);

					// next check what the actual amounts are, based on suggested return amount shares
					else if (returnItemSuggestedRefundTotal > 0)
						actualTaxShare = taxRefundToDistribute * (returnItem.getSuggestedRefundAmount()/returnItemSuggestedRefundTotal);

					// finally, base actual amount on quantity total to be returned
					else {
						actualTaxShare = NumberUtils.divide(taxRefundToDistribute, totalQuantityToReturn).
							multiply(BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint())).
							doubleValue();						
					}
					// Each non-last share is rounded on its own, and any rounding difference ends
					// up in the last item's share.
					actualTaxShare = getPricingTools().round(actualTaxShare, currencyCode);

					// next check what the actual amounts are, based on suggested shipping shares
					if (returnItemSuggestedShippingTotal > 0)
						actualShippingShare = shippingRefundToDistribute * (returnItem.getSuggestedShippingRefundShare()/returnItemSuggestedShippingTotal);

					// next check what the actual amounts are, based on suggested return amount shares
					else if (returnItemSuggestedRefundTotal > 0)
						actualShippingShare = shippingRefundToDistribute * (returnItem.getSuggestedRefundAmount()/returnItemSuggestedRefundTotal);

					// finally, base actual amount on quantity total to be returned
					else {
						actualShippingShare = NumberUtils.divide(shippingRefundToDistribute, totalQuantityToReturn).
							multiply(BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint())).
							doubleValue();												
					}
					actualShippingShare = pricingTools.round(actualShippingShare, currencyCode);
				}
						
				// finally set both return values
				returnItem.setActualTaxRefundShare(actualTaxShare);
				returnItem.setActualShippingRefundShare(actualShippingShare);
							
				// subtract out the return item totals from the remaining amounts
				remainingTaxRefund = pricingTools.round(remainingTaxRefund - actualTaxShare, currencyCode);
				remainingShippingRefund = pricingTools.round(remainingShippingRefund - actualShippingShare, currencyCode);

			}

		}
	}
	
	/**
	 * Initializes the shipping cost shares of the return request
	 * @param pReturnRequest return request
	 * @throws ReturnException 
	 */
	
	public void initShippingCostShares(ReturnRequest pReturnRequest) throws ReturnException {
		calculateShippingCostShare(pReturnRequest);
	}

	/**
	 * Calculates the shipping cost share for each of the items in the return request.  
	 */

	protected void calculateShippingCostShare(ReturnRequest pReturnRequest) {

		if (isLoggingDebug())
			logDebug("calculateShippingCostShare: Started");
	
		Order order = pReturnRequest.getOrder();
		// On a ReturnException the request gets an empty map rather than keeping a previous one,
		// so the shipping cost map is never left null by this method.
		try {
			Map shippingShareMap = calculateShippingCostShareMap(pReturnRequest, order);
			pReturnRequest.setShippingCostMap(shippingShareMap);
		} catch (ReturnException e) {
			if (isLoggingError())
				logError(e);
			pReturnRequest.setShippingCostMap(new HashMap());
		}

		if (isLoggingDebug())
			logDebug("calculateShippingCostShare: ended");

	}

	/**
	 * Calculates share of shipping cost for the specified shipping group commerce item relationship
	 * @param pReturnRequest return request
	 * @param pShippingGroupCommerceItemRelationship shipping group commerce item relationship
	 * @param pRelsAlreadyCalculated map of relationships already calculated
	 * @return share of shipping cost for the specified shipping group commerce item relationship
	 */
	protected double calculateShippingShareForRelationship(
										   ReturnRequest pReturnRequest,
		                                   ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
							               Map pRelsAlreadyCalculated) {

		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: started for rel "+pShippingGroupCommerceItemRelationship.getId());
			logDebug("calculateShippingShareForRelationship: shipping group: "+pShippingGroupCommerceItemRelationship.getShippingGroup().getId());
			logDebug("calculateShippingShareForRelationship: commerce item: "+pShippingGroupCommerceItemRelationship.getCommerceItem().getId());
		}	
	
		double share = 0;
	
		BigDecimal totalQuantity = new BigDecimal(0);
		BigDecimal quantityAlreadyProcessed = new BigDecimal(0);

		ShippingGroup sg = pShippingGroupCommerceItemRelationship.getShippingGroup();
		double shippingCost = sg.getPriceInfo().getAmount();
		List rels = sg.getCommerceItemRelationships();
	
		// cycle through the shipping group to get info
		Iterator relIterator = rels.iterator();
		
		// if there is no shipping cost, then exit function, we don't need
		// a shipping refund
		if (shippingCost == 0 || Double.isNaN(shippingCost) || Double.isInfinite(shippingCost)) {
			// A zero, NaN or infinite shipping cost gives a share of 0 before any quantities are
			// summed.
			return 0;
		}

		// The total counts current plus returned quantity. Units that were already returned still
		// hold their part of the original cost, so a relationship's share does not grow after
		// other items come back.
		while (relIterator.hasNext()) {
					 
			CommerceItemRelationship cir = (CommerceItemRelationship)relIterator.next();
	
			// sum the current and returned quantities of every relationship
			totalQuantity = totalQuantity.add(
											   NumberUtils.add(
												cir.getQuantityDerivedAsFloatingPoint(), 
												cir.getReturnedQuantityDerivedAsFloatingPoint()
											   )
											  );

		}
	
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: Total unit quantity in shipping group is "+totalQuantity);
		}

		// sum the quantities of the relationships whose share
		// has already been calculated
		 relIterator = rels.iterator();
		while (relIterator.hasNext()) {
				 
			CommerceItemRelationship cir = (CommerceItemRelationship)relIterator.next();
			// Only relationships whose ids are already keys in the map count as processed.
			if (pRelsAlreadyCalculated.containsKey(cir.getId())) {
				quantityAlreadyProcessed = quantityAlreadyProcessed.add(
					NumberUtils.add(
						cir.getQuantityDerivedAsFloatingPoint(),
						cir.getReturnedQuantityDerivedAsFloatingPoint()));
			}
		}
	
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: quantity already processed: "+quantityAlreadyProcessed);
		}

		// The long quantities are passed as 0. Because the fractional total is positive whenever
		// the group has units, the callee uses the fractional values.
		share = calculateShippingShareForRelationship(pReturnRequest, pShippingGroupCommerceItemRelationship,
			shippingCost, pRelsAlreadyCalculated, 0, totalQuantity.doubleValue(), 0, quantityAlreadyProcessed.doubleValue());
	
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: share: "+share);
		}

		return share;
	}
	
	/**
	 * Calculates the shipping cost share for each shipping group commerce item
	 * relationship in the specified order.  It returns it in the form of a 
	 * map, so that the return attributes ReturnRequest.ShippingCostMap attribute can be filled in.
	 * @param pReturnRequest return request
	 * @param pOrder order associated with the return request
	 * @return a map of shipping group commerce item relationship ids to shipping cost shares
	 * @throws ReturnException 
	 */

	protected Map calculateShippingCostShareMap(
		                                        ReturnRequest pReturnRequest,
		                                        Order pOrder
		                                       ) throws ReturnException {

		if (isLoggingDebug())
			logDebug("calculateShippingCostShareMap: Started");
		
		// Shipping share information
		// map of ShippingGroupCommerceItemRelationship info -> ShippingCostShare
		HashMap shareMap = new HashMap();
		
		// Shipping cost is calculated a simple classic way -- uses share naively divided based on quantities
	
		List shippingGroups = pOrder.getShippingGroups();
		// get shipping group data, then figure out how much shipping cost should be on each.
		Iterator shippingGroupIterator = shippingGroups.iterator();

		// shipping cost share of the current relationship
		double relShare = 0;
		
		while (shippingGroupIterator.hasNext()) {
	
			// A new map is started for each shipping group, so the remainder for a group's last
			// relationship subtracts only the shares of that same group.
			HashMap tempShareMap = new HashMap();
			
			// shipping groups are processed one by one
			ShippingGroup sg = (ShippingGroup) shippingGroupIterator.next();
			List rels = sg.getCommerceItemRelationships();
			Iterator relIterator = rels.iterator();

			rels = sg.getCommerceItemRelationships();
			relIterator = rels.iterator();
			
			while (relIterator.hasNext()) {
				ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relIterator.next();

				// calculate the shipping share for each relationship using the helper function
				relShare = calculateShippingShareForRelationship(pReturnRequest, rel, tempShareMap);

				if (isLoggingDebug()) {
					logDebug("calculateShippingCostShareMap: Share for rel "+rel.getId()+" is "+relShare);
				}
				// Values are stored as boxed Double, keyed by relationship id. The remainder step
				// casts every value back to Double, so nothing else may be put into this map.
				tempShareMap.put(rel.getId(), relShare);

			}

			// final result. both for this shipping group and overall
			shareMap.putAll(tempShareMap);

		}
		
		if (isLoggingDebug()) {
			logDebug("calculateShippingCostShareMap: Entire shipping cost share map is "+shareMap);
			logDebug("calculateShippingCostShareMap: Ended");
		}

		// return the map
		return shareMap;
		
	}
	
	/**
	 * Calculates a shipping cost share for the specified relationship
	 * @param pShippingGroupCommerceItemRelationship the relationship
	 * @param pShippingGroupTotalAmount shipping group total amount
	 * @param pRelsAlreadyCalculated shipping information for this shipping cost
	 * @param pTotalQuantityInShippingGroup total quantity in the shipping group
	 * @param pTotalQuantityAlreadyProcessed total quantity already processed in the shipping group
	 * @return shipping cost share for the relationship
	 */
	protected double calculateShippingShareForRelationship(ReturnRequest pReturnRequest, 
								                           ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
								                           double pShippingGroupTotalAmount,
								                           Map pRelsAlreadyCalculated,
								                           long pTotalQuantityInShippingGroup,
								                           long pTotalQuantityAlreadyProcessed) {

		return calculateShippingShareForRelationship(pReturnRequest, pShippingGroupCommerceItemRelationship,
													 pShippingGroupTotalAmount, pRelsAlreadyCalculated, 
							                         pTotalQuantityInShippingGroup, 0, pTotalQuantityAlreadyProcessed, 0);
	}

	/**
	 * Calculates a shipping cost share for the specified relationship
	 * @param pShippingGroupCommerceItemRelationship the relationship
	 * @param pShippingGroupTotalAmount shipping group total amount
	 * @param pRelsAlreadyCalculated shipping information for this shipping cost
	 * @param pTotalQuantityInShippingGroup total quantity in the shipping group
	 * @param pTotalQuantityWithFractionInShippingGroup total quantity (including fractional) in the shipping group
	 * @param pTotalQuantityAlreadyProcessed total quantity already processed in the shipping group
	 * @param pTotalQuantityWithFractionAlreadyProcessed total quantity (including fractional) already processed in the shipping group
	 * @return shipping cost share for the relationship
	 */
	protected double calculateShippingShareForRelationship(ReturnRequest pReturnRequest, 
 	                               		       			   ShippingGroupCommerceItemRelationship pShippingGroupCommerceItemRelationship,
							               				   double pShippingGroupTotalAmount,
							               				   Map pRelsAlreadyCalculated,
							               				   long pTotalQuantityInShippingGroup,
						               				       double pTotalQuantityWithFractionInShippingGroup,
	                           				               long pTotalQuantityAlreadyProcessed,
	                           				               double pTotalQuantityWithFractionAlreadyProcessed) {

		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: started for rel "+pShippingGroupCommerceItemRelationship.getId());
			logDebug("calculateShippingShareForRelationship: shipping group: "+pShippingGroupCommerceItemRelationship.getShippingGroup().getId());
			logDebug("calculateShippingShareForRelationship: commerce item: "+pShippingGroupCommerceItemRelationship.getCommerceItem().getId());
		}

		double totalQuantityInShippingGroup = 0;
		// Fractional quantities are used whenever the fractional total is positive. Otherwise the
		// long values are used, as they are in the long-only overload, which passes 0 for the
		// fractional arguments.
		if (pTotalQuantityWithFractionInShippingGroup > 0)
			totalQuantityInShippingGroup = pTotalQuantityWithFractionInShippingGroup;
		else
			totalQuantityInShippingGroup = pTotalQuantityInShippingGroup;
		
		double totalQuantityAlreadyProcessed = 0;
		// The same in-group test decides this as well, so the total and the processed quantity
		// always come from the same pair of arguments.
		if (pTotalQuantityWithFractionInShippingGroup > 0)
			totalQuantityAlreadyProcessed = pTotalQuantityWithFractionAlreadyProcessed;
		else
			totalQuantityAlreadyProcessed = pTotalQuantityAlreadyProcessed;
	
		double shareperunit = NumberUtils.divide(pShippingGroupTotalAmount, totalQuantityInShippingGroup).doubleValue();

		// if there is no shipping cost, or no units in the shipping group, then there is 
		// no shipping cost to calculate
		if (Double.isNaN(shareperunit) || 
			Double.isInfinite(shareperunit)) {
			return 0;
		}
		PricingTools pricingTools = getPricingTools();

		Order order = pReturnRequest.getOrder();
		String currencyCode = pricingTools.getCurrencyCode(order, null, null);
		// The per-unit share is rounded down, so the shares given before the last relationship can
		// never add up to more than the cost. The last relationship picks up the cents that were
		// cut off. For example, a cost of 10.00 over three single-unit relationships gives 3.33
		// per unit: the first two get 3.33 each, and the last gets 10.00 - 6.66 = 3.34.
		shareperunit = pricingTools.roundDown(shareperunit, currencyCode);
		BigDecimal shippingGroupQuantity = NumberUtils.add(pShippingGroupCommerceItemRelationship.getQuantityDerivedAsFloatingPoint(),pShippingGroupCommerceItemRelationship.getReturnedQuantityDerivedAsFloatingPoint());
		BigDecimal quantityToBeProcessed = NumberUtils.subtract(totalQuantityInShippingGroup, totalQuantityAlreadyProcessed);

		double share;
		// when this relationship holds the last unprocessed units of the shipping
		// group, it gets whatever remains of the shipping cost
		if (NumberUtils.subtract(quantityToBeProcessed.doubleValue(), shippingGroupQuantity.doubleValue()).doubleValue() == 0) {
 			if (isLoggingDebug()) {
				logDebug("calculateShippingShareForRelationship: process last of the units in the shipping group");
			}
			// calculate amount that has been used up from this shipping group already
			BigDecimal costofothers = new BigDecimal(0);
			
			// cycle through calculation shipping amounts.
			if (pRelsAlreadyCalculated != null && !pRelsAlreadyCalculated.isEmpty()) {
				// Adds the shares of every entry in the map. The caller keeps this map limited to
				// the current shipping group.
				for (Object o : pRelsAlreadyCalculated.values()) {
						costofothers = NumberUtils.add(costofothers.doubleValue(),((Double)o).doubleValue());
				}
			}
			if (isLoggingDebug()) {
			    logDebug("calculateShippingShareForRelationship: cost of others: "+costofothers.doubleValue());
			}
			// the share for this item is simply the remaining amount of shipping cost
			share = NumberUtils.subtract(pShippingGroupTotalAmount, costofothers.doubleValue()).doubleValue();
		} else {
			share = BigDecimal.valueOf(shareperunit).multiply(shippingGroupQuantity).doubleValue();
		}
		
		if (isLoggingDebug()) {
			logDebug("calculateShippingShareForRelationship: share: "+share);
		}

		// The result is rounded to the currency in both branches. The remainder branch can
		// therefore differ from an exact subtraction only by that rounding.
		return pricingTools.round(share, currencyCode);

	} 
	
	// ---------------------------------------
	//
	// Methods related to return Fees
	//
	// ---------------------------------------

	/**
	 * Returns the default return fee
	 * @return the default return fee
	 */
		
	protected double calculateReturnFee(ReturnRequest pReturnRequest) {
		// The request is not consulted, so every return gets the default fee.
		return getDefaultReturnFee();
	}

	/**
	 * This method sets the return fee of the return request
	 * @param pReturnRequest return request
	 * @throws ReturnException 
	 */
	public void setReturnFee(ReturnRequest pReturnRequest) throws ReturnException {
		pReturnRequest.setReturnFee(calculateReturnFee(pReturnRequest));
	}
	
	
	// ---------------------------------------
	//
	// Methods related to refund calculations
	//
	// ---------------------------------------
	
	/**
	 * Calculates the suggested refund for a particular return item.
	 * @param pReturnItem return item
	 */

	protected double calculateSuggestedRefundAmount(ReturnItem pReturnItem) {
		
		// A zero quantity to process returns 0 before the item is read or any division is done.
		if (pReturnItem.getQuantityToProcess()==0) {
			return 0;
		}
		
		CommerceItem item = pReturnItem.getCommerceItem();
		if (item != null) {
			// Built from a double, so the value carries the full binary expansion until the
			// two-place rounding below.
			BigDecimal amount = new BigDecimal(item.getPriceInfo().getAmount());
			// The unit price is the item amount divided by current plus returned quantity, rounded
			// half-down to two places before multiplying. For example, 10.00 over 3 units is 3.33
			// per unit, so returning 2 gives 6.66, not 6.67. The sum of current and returned
			// quantity must not be zero here.
			amount = amount.divide(new BigDecimal(item.getQuantity()+item.getReturnedQuantity()), 2, BigDecimal.ROUND_HALF_DOWN);
			amount = amount.multiply(new BigDecimal(pReturnItem.getQuantityToProcess()));
			amount = amount.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			double d = amount.doubleValue();
			return d;
		} else {
			return 0;
		}
	}

	/**
	 * This method is used to break up order discounts across items in the
	 * return request.
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the discount share of the return item
	 */
	protected double calculateOrderDiscountShare(
			                                         ReturnRequest pReturnRequest, 
			                                         ReturnItem pReturnItem, 
			                                         Range pReturnRange
		                                             )  {
		
		if (isLoggingDebug()) {
			logDebug("calculateOrderDiscountShare: started");
		}

		double totalrefund = 0;
		
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		totalrefund = getReturnTools().getTotalOrderDiscountAdjustments(itemCostAdjustments, currencyCode);

		// just in case it comes back not a number
		if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
			// A NaN or infinite total from the adjustments is treated as no discount.
			totalrefund = 0;
		}

		// want to return as the negation of this
		if (totalrefund != 0) {
			// Adjustments come back with the opposite sign to the refund. Zero is left as it is
			// because negating 0.0 would give -0.0.
			totalrefund = -totalrefund;
		}

		if (isLoggingDebug()) {
			logDebug("calculateOrderDiscountShare: started");
		}
		
		return totalrefund;
		
	}

	/**
	 * This method is used to break up manual adjustments across items in the
	 * return request.
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the manual adjustment refund amount of the return item
	 */
	protected double calculateManualAdjustmentShare(
												   ReturnRequest pReturnRequest, 
			                                       ReturnItem pReturnItem, 
			                                       Range pReturnRange 
										          )  {

		if (isLoggingDebug()) {
			logDebug("calculateManualAdjustmentShare: started");
		}
		if (isLoggingDebug()) {
			logDebug("calculateManualAdjustmentShare: ended");
		}
		
		double totalrefund = 0;

		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
	
		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		totalrefund = getReturnTools().getTotalManualAdjustmentAdjustments(itemCostAdjustments, currencyCode);

		// just in case it comes back not a number
		if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
			// A NaN or infinite total is treated as no manual adjustment.
			totalrefund = 0;
		}	

		// want to return as the negation of this
		if (totalrefund != 0) {
			// Zero is kept as 0.0, not negated into -0.0.
			totalrefund = -totalrefund;
		}

		return totalrefund;

	}


	/**
	 * This method is used to break up shipping across items in the return
	 * request.
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the shipping refund amount of the return item
	 */
	protected double calculateShippingRefundForItem(
													ReturnRequest pReturnRequest, 
													ReturnItem pReturnItem, 
			                       					Range pReturnRange 
												   ) {

		if (isLoggingDebug()) {
			logDebug("calculateShippingRefundForItem: started for return item: "+pReturnItem);
		}

		double totalrefund = 0;
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
	
		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		totalrefund = getReturnTools().getTotalShippingAdjustments(itemCostAdjustments, currencyCode);

		if (isLoggingDebug()) {
				logDebug("calculateShippingRefundForItem: calculated share is: "+totalrefund);
		}
		// want to return as the negation of this
		if (totalrefund != 0) {
			// Same sign flip as the other shares. Zero is left unnegated.
			totalrefund = -totalrefund;
		}

		return totalrefund;
		
	}
	
	/**
	 * Calculates the refund amount for the given return item as the sum of
	 * its item amount, order discount and manual adjustment shares
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the rounded refund amount of the return item
	 */
	protected double calculateRefundForItem(
											ReturnRequest pReturnRequest, 
											ReturnItem pReturnItem, 
			                       			Range pReturnRange 
											) {
	
		if (isLoggingDebug()) {
			logDebug("calculateRefundForItem: started for return item: "+pReturnItem);
		}
		if (isLoggingDebug()) {
			logDebug("calculateRefundForItem: Range highbound: "+pReturnRange.getHighBound()+" highboundWithFraction: "+pReturnRange.getHighBoundWithFraction());
		}
		if (isLoggingDebug()) {
			logDebug("calculateRefundForItem: Range lowbound: "+pReturnRange.getLowBound()+" lowboundWithFraction: "+pReturnRange.getLowBoundWithFraction());
		}
		
		double totalrefund = 0;

		double amount = calculateItemAmountShare(
				                                 pReturnRequest, 
				                                 pReturnItem, 
				                                 pReturnRange 
				                                );

		double orderdiscountshare = calculateOrderDiscountShare(
			                                                    pReturnRequest, 
			                                                    pReturnItem, 
			                                                    pReturnRange
		                                                       );

		double manualdiscountshare = calculateManualAdjustmentShare(
				                                                    pReturnRequest, 
				                                                    pReturnItem, 
				                                                    pReturnRange
			                                                       );

		// finally, add up all the amounts together.
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
		// The three parts are summed first and rounded once. The shipping refund is not part of
		// this amount.
		totalrefund = getPricingTools().round(amount+orderdiscountshare+manualdiscountshare, currencyCode);
		
		return totalrefund;
	}
			
	/**
	 * Calculates the item amount share of the refund for the given return item
	 * @param pReturnRequest return request
	 * @param pReturnItem return item
	 * @param pReturnRange return range
	 * @return the item amount share of the return item
	 */

	protected double calculateItemAmountShare(
			                                  ReturnRequest pReturnRequest, 
			                                  ReturnItem pReturnItem,  
											  Range pReturnRange 
			                                 ) {
		
		if (isLoggingDebug())
			logDebug("calculateItemAmountShare: started");
		
		double totalrefund = 0;
		
		Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

		Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();
		
		totalrefund = getReturnTools().getTotalAmountAdjustments(itemCostAdjustments, currencyCode);

		// just in case it comes back not a number
		if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
			// A NaN or infinite total is treated as an item amount of 0.
			totalrefund = 0;
		}

		// want to return as the negation of this
		if (totalrefund != 0) {
			// Zero is left unnegated so the result is never -0.0.
			totalrefund = -totalrefund;
		}
		
		return totalrefund;

	}

}
