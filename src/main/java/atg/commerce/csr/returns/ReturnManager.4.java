package atg.commerce.csr.returns;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.RangeHolderComparator;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.userprofiling.Profile;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * This component contains the methods for processing a return.  It implements 
 * the following:
 * - Distribute charges for return to items
 * - Creates records for the return request
 * - Create store credit
 *
 */
public class ReturnManager extends GenericService {  
 
	
	//-----------------------------------
	// Constants
	//-----------------------------------
	protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(ReturnUserMessage.RESOURCE_BUNDLE, 
			Locale.getDefault());

	
	
	//-----------------------------------
	// Calculation Routines
	//-----------------------------------

	/**
	 * Calculate the share for a returned amount, given the range from a price info.
	 * Note: this is for internal reference only and does not check for
	 * matching ranges.
	 * @param pReturnItem return item being processed
	 * @param pDetailedItemPriceInfo the price quote that we will compute share for.
	 * @param pRange range we will use to determine the share.
	 * @param pAmount the amount being refunded we use to compute the share.
	 * @return share of the amount for the range that is to be refunded, rounded.
	 */
	protected double calculateShareForRange(ReturnItem pReturnItem, DetailedItemPriceInfo pDetailedItemPriceInfo, 
			Range pRange, double pAmount) {
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: started");
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: return item: " + pReturnItem);		
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: Amount: " + pAmount);		
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: Range highbound: " + pRange.getHighBound()
				+ " highboundWithFraction: " + pRange.getHighBoundWithFraction());	
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: Range lowbound: " + pRange.getLowBound()
				+ " lowboundWithFraction: " + pRange.getLowBoundWithFraction());
		//get the range the detail amount is over
		Range dipiRange = pDetailedItemPriceInfo.getRange();
		//Get the range size, this is what will be refunded
		long quantityCoveredByRange = pRange.getSize();
		double quantityWithFractionCoveredByRange = pRange.getSizeWithFraction();
		double share = 0.0;
		//Get the pricing tools, this will be used to get the currency code and round the info
		PricingTools pricingTools = getPricingTools();
		// The currency code comes from the detail itself and sets the rounding precision for every
		// share below.
		String currencyCode = pricingTools.getCurrencyCode(null, null, pDetailedItemPriceInfo);
		double unitShare = 0.0;
		//get the single unit portion of the amount
		//divide the detail amount by the size of the detail entry range
		if(dipiRange.isFractionalRange()) {
	        // The unit share is rounded down so that shares taken from the same detail can never
	        // add up to more than pAmount. The range that starts at the detail's low bound absorbs
	        // what the rounding leaves over.
	        unitShare = pricingTools.roundDown(NumberUtils.
        		divide(pAmount, dipiRange.getSizeWithFraction()).doubleValue(), currencyCode);
		} else {
			// Whole-unit detail ranges divide by the integer size, so a range of 3 units divides
			// the amount by 3.
			unitShare = pricingTools.roundDown(pAmount/dipiRange.getSize(), currencyCode);
		}
		//if the detail range starts at the same place as the range,
		//then this range takes what is left of the amount after the other units' shares
		if(((!dipiRange.isFractionalRange()) && (dipiRange.getLowBound() == pRange.getLowBound())) 
			|| (dipiRange.isFractionalRange() && 
				(NumberUtils.compareTo(dipiRange.getLowBoundWithFraction(), 
					pRange.getLowBoundWithFraction()) == 0))) {
			//this is the last record or the only record we are finding a share for
			//so we assume that the shareOfAmount passed in should be prorated across any and all 
			//additional units, in order to prevent anything from slipping through the cracks on a 
			//refund.
			if(isLoggingDebug()) 
				logDebug("calculateShareForRange: using last in range");
			// Worked example with cents: amount 10.00 over a detail range of 3 units, unitShare =
			// 3.33. If pRange is the 1 unit at the detail's low bound, unitMultiplier = 3 - 1 = 2,
			// the others get 6.66 and this range gets 10.00 - 6.66 = 3.34. The other two units
			// each get 3.33, so the three shares add up to exactly 10.00.
			double unitMultiplier = 0.0;
			// If either range is fractional, the sizes are compared with fractions so that a
			// partial unit is not lost.
			if((dipiRange.isFractionalRange()) || (pRange.isFractionalRange())) {
				//get the difference between the detail entry range size and the range size
				unitMultiplier = NumberUtils.subtract(dipiRange.getSizeWithFraction(),
						(pRange.getSizeWithFraction())).doubleValue();
			} else {
				//get the difference between the detail entry range size and the range size
				unitMultiplier = dipiRange.getSize() - quantityCoveredByRange;
			}
			//multiply by the single share amount and set as total share to use
			double shareOfOthersInRange = pricingTools.roundDown(unitShare * unitMultiplier, currencyCode);
			//subtract this from share to ensure that any excess gets applied
			share = pAmount - shareOfOthersInRange;
		} else {
			// A range that does not start at the detail's low bound gets only its weighted share,
			// rounded down. The remainder is left to the range that does start there.
			double unitMultiplier = 0.0;
			if(pRange.isFractionalRange()) {
				unitMultiplier = quantityWithFractionCoveredByRange;
			} else {
				unitMultiplier = quantityCoveredByRange;
			}
			if(isLoggingDebug()) 
				logDebug("calculateShareForRange: unit multiplier: " + unitMultiplier);
			//if we aren't using the remainder, we need to take a share based on weight
			//take single share  and multiply by number of units being returned
			share = (pricingTools.roundDown((unitShare * unitMultiplier), currencyCode));
		}
		if(isLoggingDebug()) 
			logDebug("calculateShareForRange: return share: " + share);				
		return share;
	}
	
	/**
	 * computes share
	 * @param pReturnItem return item that is part of the return items being processed
	 * @param pDetailAmountProperty detail entry amount being considered (ex. openQuantity)
	 * @param pReturnRange the range that represents what is being processed
	 * @return a double value that represents the share being applied for the return range, rounded
	 */
	protected double calculateDetailShare(ReturnItem pReturnItem, 
		String pDetailAmountProperty, Range pReturnRange) {
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: started");
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: return item: " + pReturnItem);
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: Return Range highbound: " + pReturnRange.getHighBound()
				+ " highboundWithFraction: " + pReturnRange.getHighBoundWithFraction());	
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: Return Range lowbound: " + pReturnRange.getLowBound()
				+ " lowboundWithFraction: " + pReturnRange.getLowBoundWithFraction());			
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: detail amount property: " + pDetailAmountProperty);
		//get the commercebitem and item priceInfo
		CommerceItem commerceItem = pReturnItem.getCommerceItem();
		ItemPriceInfo itemPriceInfo = commerceItem.getPriceInfo();
		//initialize the return amount
		//this is what this routine will return when completely processed
		double share = 0.0;
		//Get the currently ranged price quotes in the quote that are within range of the pReturnRange
		List details = itemPriceInfo.getCurrentPriceDetailsForRange(pReturnRange);
		//sort the details from low to high
		Collections.sort(details, new RangeHolderComparator("range"));
		//while there are still return amount and price entries, we will process
		long quantityRemaining = 0l;
		// Only one of the two counters is set, depending on the kind of range, so their sum in the
		// loop condition is the quantity still to distribute.
		double quantityRemainingWithFraction = 0.0;
		if(pReturnRange.isFractionalRange()) {
			quantityRemainingWithFraction = NumberUtils.
				subtract(pReturnRange.getHighBoundWithFraction(), pReturnRange.getLowBoundWithFraction()).doubleValue();			
		} else {
			// Whole-unit bounds are inclusive, so a return range of 2..4 covers 3 units. The
			// fractional size at line 185 is high minus low, with no +1.
			quantityRemaining = pReturnRange.getHighBound() - pReturnRange.getLowBound() + 1;
		}
		
		//while all amounts haven't been distributed and that there are price entries
		//we will find the amounts to distribute across pieces
		for (int i = (details.size() - 1); i >= 0 && 
			(quantityRemaining + quantityRemainingWithFraction) > 0.0; i--) {
			// After the ascending sort, details are read from the highest range down. The loop
			// stops when the return range is used up or there are no details left.
			DetailedItemPriceInfo dipi = null;
			//get the entry that we are using in the quote
			dipi = (DetailedItemPriceInfo)details.get(i);
			//get the range that the detail entry is over
			Range dipiRange = dipi.getRange();
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: processing dipi Range highbound: " + dipiRange.getHighBound()
					+ " highboundWithFraction: " + dipiRange.getHighBoundWithFraction());
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: processing dipi Range lowbound: " + dipiRange.getLowBound()
					+ " lowboundWithFraction: " + dipiRange.getLowBoundWithFraction());
			//need to know which range we actually use here
			//when the intersection is calculated for pReturnRange and dipiRange.
			//We don't modify pReturnRange, nor dipiRange.
			Range rangeToUse = getRangeWithinDetail(dipi, pReturnRange);
			
			//Ensure that we are only considering the part of the dipi where the pReturnRange overlaps
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: range to use highbound: " + rangeToUse.getHighBound()
						+ " highboundWithFraction: " + rangeToUse.getHighBoundWithFraction());
			if(isLoggingDebug()) 
				logDebug("calculateDetailShare: range to use lowbound: " + rangeToUse.getLowBound()
						+ " lowboundWithFraction: " + rangeToUse.getLowBoundWithFraction());
			
			
			
			//use the amount property we are working with, get us the property and use it to 
			//compute a share from this entry for the return range
			Double amount = null;
			try {	
				// The named property must hold a Double; any other type fails the cast with a
				// ClassCastException.
				amount = (Double)(DynamicBeans.getPropertyValue(dipi, pDetailAmountProperty));
			} catch (PropertyNotFoundException pnfe) {				
				if(isLoggingError()) 
					logError(pnfe);
				// A missing property ends the whole calculation with 0.0 and discards any share
				// already added from earlier details.
				return 0.0;
			}
			//if the amount is 0 or null, we skip this one
			if(amount != null && amount.doubleValue() != 0.0) {
				//compute a share from this entry for the return range
				if(isLoggingDebug()) 
					logDebug("calculateDetailShare: amount is: " + amount);
				// Details whose amount is null or 0.0 add nothing. The sum is rounded only once,
				// in the return below, so the remainder cents from calculateShareForRange are
				// kept.
				share += calculateShareForRange(pReturnItem, dipi, rangeToUse, amount);
				if(isLoggingDebug()) 
					logDebug("calculateDetailShare: calculated share for range: " + share);
			}			
			//reduce what is left to process by the size of the range used for this entry
			if(rangeToUse.isFractionalRange()) {
				quantityRemaining = (quantityRemaining - rangeToUse.getSize());
			} else {
				quantityRemainingWithFraction = NumberUtils.subtract(quantityRemainingWithFraction, 
					rangeToUse.getSizeWithFraction()).doubleValue();
			}
		}
		//get the pricing tools and retrieve the currencyCode, used to round
		PricingTools pricingTools = getPricingTools();
		// The final rounding uses the currency of the item's price info, not that of the
		// individual details.
		String currencyCode = pricingTools.getCurrencyCode(null, 
				null, itemPriceInfo);
		if(isLoggingDebug()) 
			logDebug("calculateDetailShare: ended with share: " + share);
		//return the rounded value
		return pricingTools.round(share, currencyCode);
	}
	
	/**
	 * Returns the part of pRange that lies within the range of the detail.
	 */
	protected Range getRangeWithinDetail(DetailedItemPriceInfo pDetailedItemPriceInfo, Range pRange) {
		Range dipiRange = pDetailedItemPriceInfo.getRange();
		Range rangeToUse = new Range();
		if(rangeToUse.isFractionalRange()) {
			//range ends with the details range
            if(NumberUtils.compareTo(dipiRange.getHighBoundWithFraction(), 
            	pRange.getHighBoundWithFraction()) == 1) {
            	rangeToUse.setHighBoundWithFraction(pRange.getHighBoundWithFraction());
            } else {
            	//otherwise got to end of details
            	rangeToUse.setHighBoundWithFraction(dipiRange.getHighBoundWithFraction());
            }
            //start with return range if we are past the beginning of the details range
            if(NumberUtils
            .compareTo(dipiRange.getLowBoundWithFraction(), pRange.getLowBoundWithFraction()) == -1) {
            	rangeToUse.setLowBoundWithFraction(pRange.getLowBoundWithFraction());
            } else {
            	rangeToUse.setLowBoundWithFraction(dipiRange.getLowBoundWithFraction());
            }
		} else {
			//range ends with the details range
            if(dipiRange.getHighBound() > pRange.getHighBound()) {
            	// The result is the overlap of the two ranges: the lower of the two high bounds
            	// and the higher of the two low bounds. For example, a detail over 0..4 and a
            	// return range of 2..6 give 2..4.
            	rangeToUse.setHighBound(pRange.getHighBound());
            } else {
            	//otherwise got to end of details
            	rangeToUse.setHighBound(dipiRange.getHighBound());
            }
            //start with return range if we are past the beginning of the details range
            if(dipiRange.getLowBound() < pRange.getLowBound()) {
            	rangeToUse.setLowBound(pRange.getLowBound());
            } else {
            	rangeToUse.setLowBound(dipiRange.getLowBound());
            }				
		}	
		return rangeToUse;
	}
	/**
	 * Calculate the amount of tax to apply as a refund for an item
	 * @param pReturnRequest return request that is part of the return items being processed
	 * @param pReturnItem return item that is part of the return items being processed
	 * @param pReturnRange the range that represents what is being processed
	  * 
	 * @return amount of tax to refund
	 */
	protected double calculateTaxRefundForItem(ReturnRequest pReturnRequest, ReturnItem pReturnItem, Range pReturnRange) {
		double totalrefund = 0;
		Order order = pReturnRequest.getOrder();
		// Lookup the currency code
        String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
        
        Collection itemCostAdjustments = pReturnItem.getItemCostAdjustments();   
        // The result starts as the sum of tax adjustments on the item's cost adjustments, in the
        // order's currency.
        totalrefund = getReturnTools().getTotalTaxAdjustments(itemCostAdjustments, currencyCode);
        // see if we got back a NaN or Infinite
        if (Double.isNaN(totalrefund) || Double.isInfinite(totalrefund)) {
        	// A NaN or infinite total is treated as no tax refund, so it never reaches the refund
        	// amounts.
        	totalrefund = 0d;
        }
        // flip tax adjustment to a credit
        if (totalrefund != 0)
        	totalrefund = -totalrefund;
    	
		// The result is the negated total, so adjustments summing to -1.50 give a refund of 1.50,
		// and no adjustments give 0.
		return totalrefund;
	}
	
		
	/**
	 * creates the refund method repository items for the request.
	 * @param pReturnRequest the return request we are processing.
	 * @return a set of created refund methods records.
	 * @throws RepositoryException in case of errors.
	 */
	protected Set createRefundMethods(ReturnRequest pReturnRequest) throws  RepositoryException {
		//initialize the set of refund method records
		HashSet refundMethods = new HashSet();
		//for each of the refund methods in the request
		Iterator refundMethodIterator = pReturnRequest.getRefundMethodList().iterator();
		while(refundMethodIterator.hasNext()) {
			//get each refund method in the request
			RefundMethod refundMethod = (RefundMethod)refundMethodIterator.next();
			//only create the record if the amount > 0
			if((refundMethod != null) && (refundMethod.getAmount() > 0)) {
				// Null methods and methods with an amount of zero or less get no record, so the
				// set may come back empty.
				RepositoryItem refundMethodItem = getReturnTools().createRefundMethodItem(refundMethod);			
				//add the newly created refund method item
				refundMethods.add(refundMethodItem);
				//add the new item to the item set
				if(isLoggingDebug()) 
					logDebug("added record id " + refundMethodItem.getRepositoryId() + " to the method set");
			}
		}
		return refundMethods;
	}

	
	/**
	 * creates a new return request repository item.
	 * @param pReturnRequest the return request object from which the repository item is created.
	 * @param pAgentProfile the agent profile (may be null)
	 * @return the repository item created for the return request.
	 * @throws ReturnException if the new return request item could not be created because of errors.
	 */
	protected MutableRepositoryItem createRequestItem(ReturnRequest pReturnRequest, Profile pAgentProfile) 
		throws  RepositoryException, ServletException, CommerceException {

		if(isLoggingDebug()) 
			logDebug("entered createRequest");

		
		try {
			//the return tools component creates all repository items.
			ReturnTools returnTools = getReturnTools();
	
			//save the refund request info
			if(isLoggingDebug()) 
				logDebug("creating the request record");
			//create the return request item	
			MutableRepositoryItem returnRequestItem = returnTools.createReturnRequestItem(pReturnRequest);
	
			//create the items records and add to return request	
			if(isLoggingDebug()) 
				logDebug("creating the request items");
			//create the return item items and add to request
			Set returnItems = createReturnItems(pReturnRequest, returnRequestItem.getRepositoryId());
			// Return items are created only after the request item, because each of them needs the
			// request's repository id.
			returnTools.addReturnItemsToReturnRequest(returnItems, returnRequestItem);
	
			//create the refund method records and add to return request	
			if(isLoggingDebug()) 
				logDebug("creating the refund methods");
			//create the refund method records and add to the return request
			Set refundMethods = createRefundMethods(pReturnRequest);
			returnTools.addRefundMethodsToReturnRequest(refundMethods, returnRequestItem);
	
			//save any applied promotions
			returnTools.saveAppliedPromotions(pReturnRequest, returnRequestItem);
	
			//save any value promotions
			returnTools.savePromotionValueAdjustments(pReturnRequest, returnRequestItem);

			//save any return adustments
			returnTools.saveItemCostAdjustments(pReturnRequest, returnRequestItem);

			// The update runs after all the add and save calls above, so it carries their changes
			// to returnRequestItem.
			if(isLoggingDebug()) 
				logDebug("About to update the request");
			//update the request record
			returnTools.updateItem(returnRequestItem);
	
			//get the comment
			String comments = pReturnRequest.getComments();
	
			//if the comment is not empty, we create a comment log record	
			if(comments != null && comments.trim().length() != 0) {
				if(isLoggingDebug()) 
					logDebug("Logging the comment");
				// A comment made only of whitespace creates no record. The comment is keyed by the
				// request id created above.
				getReturnTools().createReturnComment(returnRequestItem.getRepositoryId(), 
						comments, pReturnRequest.getAgentId());
			}
			
			//get the id of the replacement order and store it in the original order                        
			Order replacementOrder = pReturnRequest.getReplacementOrder();
			if (replacementOrder != null) {
				if(isLoggingDebug()) {
					logDebug("building association between original order and replacement order");
					logDebug("original order id = " + pReturnRequest.getOrder().getId());
					logDebug("replacement order id = " + replacementOrder.getId());
				}
				Order originalOrder = pReturnRequest.getOrder();
				// Only the original order records the link to the replacement order, but both
				// orders are saved.
				originalOrder.addOrderIdToRelatedOrders(replacementOrder.getId());
				
				// save the orders
				OrderManager orderManager = getOrderManager();	
				if(isLoggingDebug()) 
					logDebug("saving original order");
				orderManager.updateOrder(originalOrder);
				if(isLoggingDebug()) 
					logDebug("saving replacement order");
				orderManager.updateOrder(replacementOrder);			
				}
			
			
			
			if(isLoggingDebug()) 
				logDebug("leaving createRequest");
			return returnRequestItem;
		} catch (RepositoryException re) {
			// Repository and commerce failures reach callers as ReturnException with the cause
			// attached.
			throw new ReturnException(re);
		} catch (CommerceException ce) {
			throw new ReturnException(ce);
			
		}
	}
	
	/**
	 * create the return items for the request.
	 * @param pReturnRequest the return request being processed.
	 * @param pRequestId the repository item id of the parent return request record.
	 * @return the set of created return items.
	 */
	protected Set createReturnItems(ReturnRequest pReturnRequest, String pRequestId) throws  RepositoryException, CommerceException {
		
		HashSet returnItems = new  HashSet();  //initialize
		
		//helper
		ReturnTools returnTools = getReturnTools();
	
		//iterate through the submitted items
		for (Iterator returnItemIterator = pReturnRequest.getReturnItemList().iterator(); returnItemIterator.hasNext(); ) {
			//for each item
			ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
			//create the record
			if(isLoggingDebug()) 
				logDebug("Processing Item " + 
					returnItem.getCommerceItem().getCatalogRefId());
			// Each return item record is tied to the parent request through pRequestId and saved
			// before it is added to the set.
			MutableRepositoryItem returnItemItem = returnTools.createReturnItemItem(pRequestId, returnItem);
			if(isLoggingDebug()) 
				logDebug("ReturnItem repository id is " + returnItemItem.getRepositoryId());
			
			returnTools.updateItem(returnItemItem);
			//add it to the returnItems set
			returnItems.add(returnItemItem);
			if(isLoggingDebug()) 
				logDebug("added item with record id " + returnItemItem.getRepositoryId() + " to the item set");
	
		} 
		//return the collection now
		return returnItems;
	
	} 
	
	/**
	 * calls the commerce item manager to return the requested items.
	 * @param pReturnRequest the request whose items are to be returned.
	 */
	public void returnCommerceItems(ReturnRequest pReturnRequest)
		throws ReturnException {
		OrderManager orderManager = getOrderManager();
		Order order = pReturnRequest.getOrder();

		try {
			//return the items
			Iterator returnItemIterator = pReturnRequest.getReturnItemList().iterator();
			while(returnItemIterator.hasNext()) {
				//get the return item
				ReturnItem returnItem = (ReturnItem)returnItemIterator.next();
				//if it's a fractional commerce item, send as a fractional item
				if(returnItem.getCommerceItem().isFractional()) {
					getCommerceItemManager().returnCommerceItem(pReturnRequest.getOrder(), 
						returnItem.getCommerceItem().getId(), returnItem.getShippingGroupId(),
						returnItem.getQuantityToProcess(), returnItem.getQuantityWithFractionToProcess());
				} else {
					//otherwise return the whole quantity
					getCommerceItemManager().returnCommerceItem(pReturnRequest.getOrder(), 
						returnItem.getCommerceItem().getId(), returnItem.getShippingGroupId(),
						returnItem.getQuantityToProcess());
				}
			}
			// The order is saved once, after every item has been returned. A CommerceException
			// from any item skips this save and is rethrown as ReturnException.
			orderManager.updateOrder(order);
		} catch (CommerceException ce) {
			throw new ReturnException(ce);
		}
	}
	
	/**
	 * Uses order to create a return request and return it.
	 * 
	 * @param pOrder
	 *            the order from which to create the ReturnRequest
	 * @exception atg.commerce.CommerceException
	 *                if there is an error initializing the ReturnRequest
	 * @return a <code>ReturnRequest</code> that encapsulates the given
	 *         <code>Order</code>.
	 */
	public ReturnRequest createReturnRequest(Order pOrder) throws CommerceException {
		// No process name and no extra parameters are passed, so the request keeps its default
		// process name.
		return createReturnRequest(pOrder, null, null);
	}

	/**
	 * Uses the order to create a return request and return it.
	 * 
	 * @param pOrderId
	 *            id of the order from which to create the ReturnRequest
	 * @param pProcessName the name of the return process
	 * @param pExtraParameters a Map of additional params
	 * @exception atg.commerce.CommerceException
	 *                if there is an error initializing the ReturnRequest
	 * @return a <code>ReturnRequest</code> that encapsulates the given
	 *         <code>Order</code>.
	 */
	public ReturnRequest createReturnRequest(String pOrderId, ProcessName pProcessName, Map pExtraParameters) 
		throws CommerceException, PipelineErrorReturnException {

		// The order is loaded before the request is built, so every path goes through the Order
		// overload.
		Order order = getOrderManager().loadOrder (pOrderId);
		
		return createReturnRequest (order, pProcessName, pExtraParameters);
	}	
	
	/**
	 * Uses the order to create a return request and return it
	 * 
	 * @param pOrder
	 *            the order from which to create the ReturnRequest
	 * @param pProcessName the name of the return process
	 * @param pExtraParameters a Map of additional params
	 * @exception atg.commerce.CommerceException
	 *                if there is an error initializing the ReturnRequest
	 * @return a <code>ReturnRequest</code> that encapsulates the given
	 *         <code>Order</code>.
	 */
	public ReturnRequest createReturnRequest(Order pOrder, ProcessName pProcessName, Map pExtraParameters) 
		throws CommerceException, PipelineErrorReturnException {
		
		Map  params = pExtraParameters;

		// A caller's map is used as is and gets the three entries added below; only a null map is
		// replaced by a new one.
		if (params == null) {
			params = new HashMap();
		}
		
		ReturnTools returnTools = getReturnTools();

		ReturnRequest returnRequest = returnTools.createReturnRequestInstance(pOrder);

		if(returnRequest != null) {
			//set the processImmediatly property according to value in
			//configuration component
			returnRequest.setProcessImmediately(isProcessImmediately());
			// Set the profile
			RepositoryItem customerProfileItem = null;
			Profile customerProfile = new Profile ();
			// The profile is set only when the order's profile id can be located; otherwise the
			// request has no profile.
			if (returnTools.getProfileTools().locateUserFromId(pOrder.getProfileId(), customerProfile)) {
				customerProfileItem = customerProfile.getDataSource();
				returnRequest.setProfile(customerProfileItem);
			}
		
			// Set the name of the/a return process
			if (pProcessName != null) {
				returnRequest.setProcessName (pProcessName);
			}
			
			// Add the ReturnRequest, ReturnTools and ReturnManager (this one)
			// to the params Map
			params.put ("ReturnRequest", returnRequest);
			// These keys are the names under which the request, tools and manager are placed in
			// the map given to the pipeline chain.
			params.put ("ReturnTools", returnTools);
			params.put ("ReturnManager", this);

			// Run process
			// Chain id?
			String chainId = getCreateReturnRequestPipelineChainId();

			try {
				// With no chain id configured, no pipeline runs and the request is returned as the
				// tools created it.
				if (chainId != null) {
					PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess (chainId, params);

					// Any problems?
					if (result != null && result.hasErrors()) {
						//rollback the transaction
                        getReturnTools().rollbackTransaction();
						// The transaction has already been rolled back at this point, and the
						// exception carries the pipeline result with its errors.
						String msg = ResourceUtils.getMsgResource("pipelineErrorCreatingReturnRequest",
							ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
						throw new PipelineErrorReturnException (msg, result);
					}
				}
			}
			catch (RunProcessException e) {
				// A failure to run the chain surfaces as a plain CommerceException, not as
				// PipelineErrorReturnException.
				throw new CommerceException (e);
			}
			
			if(isLoggingDebug()) {
				logDebug ("*********** ReturnRequest after createReturnRequest: ");
				logDebug (getReturnTools().logReturnRequest(returnRequest));
			}
			
			//return the return request
			return returnRequest;

		} else {
			// A null instance from the tools is reported as a CommerceException; the request is
			// never returned as null.
			throw new CommerceException("Unable to create the ReturnRequest instance");
		}
	}
     
	/**
	 * Creates a ClaimableStoreCredit record in the database.
	 * @param pProfileId    profile that owns the store credit
	 * @param pAmount       initial amount of the credit (and remaining amount)
	 * @param pExpirationDate  expiration date of the credit
	 * @return StoreCredit  the created store credit.
	 */	
	protected MutableRepositoryItem createStoreCredit(String pProfileId, double pAmount, Date pExpirationDate)
	throws ReturnException, CommerceException {
		// The credit created here is not transient.
		return createStoreCredit(pProfileId, pAmount, pExpirationDate, false);
	}
	/**
	 * Creates a ClaimableStoreCredit record in the database.
	 * @param pProfileId    profile that owns the store credit
	 * @param pAmount       initial amount of the credit (and remaining amount)
	 * @param pExpirationDate  expiration date of the credit
	 * @param pTransient  set to true to create transient credit
	 * @return StoreCredit  the created store credit.
	 */	
	protected MutableRepositoryItem createStoreCredit(String pProfileId, double pAmount, Date pExpirationDate, boolean pTransient)
	throws ReturnException, CommerceException {
		MutableRepositoryItem storeCredit = null;  //default
		if(isLoggingDebug()) {
			logDebug("entered createStoreCredit");
			logDebug("pProfile Id =" + pProfileId);
			logDebug("pAmount=" + pAmount);
			logDebug("pExpirationDate=" + pExpirationDate);
		}	
		//get the component that creates and initializes the store credit
		ClaimableManager claimableManager = getClaimableManager();
			

		//create a store credit item
		if(isLoggingDebug()) { logDebug("Create a new store Credit"); }
		if (pTransient)
			storeCredit = (MutableRepositoryItem)claimableManager.createTransientClaimableStoreCredit();
		else
			storeCredit = (MutableRepositoryItem)claimableManager.createClaimableStoreCredit();
		if(isLoggingDebug()) { logDebug("StoreCredit.id=" + storeCredit.getRepositoryId()); }

		//check whether the store credit was created successfully
		if(storeCredit == null) {
			if(isLoggingDebug()) { logDebug("Problem creating store credit"); }
			throw new ReturnException(
					ResourceUtils.getMsgResource 
					("storeCreditNotCreated", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}

		//initialize the store credit record
		if(isLoggingDebug()) { logDebug("Initialize the store credit"); }
		// The initial amount and the remaining amount are both set to pAmount, so a new credit is
		// fully unused.
		claimableManager.initializeClaimableStoreCredit(storeCredit, pAmount, pAmount, pProfileId, pExpirationDate);
		return storeCredit;

	}	

	/**
	 * Calculates and returns the maximum refund amount for the payment group.
	 * @param pCreditCard  the payment group whose refund amount is to be determined.
	 * @return  the maximum refund amount.
	 */
	public double getMaximumRefundAmount(CreditCard pCreditCard) {
	    return getMaximumRefundAmount(pCreditCard, null);
	}

	/**
	 * Calculates and returns the maximum refund amount for the payment group.
	 * @param pCreditCard  the payment group whose refund amount is to be determined.
	 * @param pCurrencyCode a valid ISO currency code
	 * @return the maximum refund amount.
	 */
	public double getMaximumRefundAmount(CreditCard pCreditCard, String pCurrencyCode) {
		// -1 signals that there is no card to refund against.
		double maxRefundAmount = -1;
		if(pCreditCard != null) {
			// The refundable amount is what was debited minus what was already credited, so 50.00
			// debited and 20.00 credited gives 30.00, rounded in pCurrencyCode.
			maxRefundAmount = 
				(getPricingTools().round((pCreditCard.getAmountDebited() - pCreditCard.getAmountCredited()), pCurrencyCode));
		}
		return maxRefundAmount;
	}


	/**
	 * Calculates the maximum refund amount for a payment group.
	 * @param pPaymentGroup  the object for which the maximum refund value is to be calculated.
	 * @return the maximum amount that may be refunded for this payment group.
	 * @throws ReturnException in case of errors.
	 */
	public double getMaximumRefundAmount(PaymentGroup pPaymentGroup)
		throws ReturnException {
		return getMaximumRefundAmount(pPaymentGroup, null);
	} 
	/**
	 * Calculates the maximum refund amount for a payment group.
	 * @param pPaymentGroup  the object for which the maximum refund value is to be calculated.
	 * @param pCurrencyCode a valid ISO currency code
	 * @return the maximum amount that may be refunded for this payment group.
	 * @throws ReturnException in case of errors.
	 */
	public double getMaximumRefundAmount(PaymentGroup pPaymentGroup, String pCurrencyCode)
		throws ReturnException {
			// Only credit cards have a maximum; every other payment group type yields -1.
			double maxRefundAmount = -1;

		//process the payment group depending on it's type
		if(pPaymentGroup instanceof CreditCard) {
			maxRefundAmount = getMaximumRefundAmount((CreditCard) pPaymentGroup, pCurrencyCode);
		}
		return maxRefundAmount;
	} 

	/**
	 * Calculates the maximum refund amount, which is the remaining amount of a ClaimableStoreCredit.
	 * @param pStoreCredit  a ClaimableStoreCredit record whose amount is to be determined.
	 * @return the maximum amount that is refundable for this StoreCredit record.
	 */
	public double getMaxStoreCreditRefundAmount(RepositoryItem pStoreCredit) {
		// -1 is returned both for a null credit and when the remaining amount cannot be read; in
		// the second case the error is logged.
		double maxRefundAmount = -1;
		if(pStoreCredit != null) {
			try {
				maxRefundAmount = getClaimableManager().getClaimableTools().
				getRemainingAmount(pStoreCredit);
			} catch (RepositoryException re) {
				if(isLoggingError()) {
					logError(re);
				}
			}
		}
		return maxRefundAmount;
	}  

	/**
	 * Issues a credit of an alternate type. Does nothing here.
	 * @param pOrder  the order the credit relates to.
	 * @param pReturnRequest  the return request that initiated the action.
	 * @param pCredits  the collection of credit objects that relate to the credit.
	 * @param pProfileId  the profile receiving the credit.
	 * @param pRefundMethod  the refund method being processed.
	 * @param pRefundAmount  the amount to credit.
	 */
	public void issueAlternateCreditType(Order pOrder, ReturnRequest pReturnRequest, Vector pCredits, String pProfileId, 
			RefundMethod pRefundMethod, double pRefundAmount) {
	}


}
