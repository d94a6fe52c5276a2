package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.pricing.PricingTools;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.markers.MarkerException;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Nucleus service that computes suggested refund, tax and shipping amounts for return requests and
 * spreads a refund over credit-card refund methods.
 */
public class ReturnManager extends GenericService {
  /**
   * Resource bundle for return user messages
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle (ReturnUserMessage.RESOURCE_BUNDLE, Locale.getDefault());


  /**
   * This method loops through the set of RefundMethods, allocating
   * refund amounts in order until the refund amount has been fully
   * allocated or the refund methods are used up.
   * @param pOriginalOrder the original order
   * @param pReturnRequest the ReturnRequest object
   * @param pRefundAmountToBeAllocated refund amount to be distributed to refund methods
   * @param pRefundMethods the refund methods
   * @return the allocated refund amount
   * @exception ReturnException if an error occurs
   */
  protected double allocateRefundAmountForReturn (Order pOriginalOrder,
                                                  ReturnRequest pReturnRequest,
                                                  double pRefundAmountToBeAllocated,
                                                  Collection<RefundMethod> pRefundMethods)
    throws ReturnException {
    double unallocatedRefundAmount = pRefundAmountToBeAllocated;
    PricingTools pricingtools = getPricingTools();
    String currencyCode = pricingtools.getCurrencyCode(pOriginalOrder, null, null);

    if(isLoggingDebug()) {
        logDebug("Starting to distribute refund amount to refund methods.");
    }
    // Methods are filled greedily in iteration order, so earlier methods are used up before later
    // ones. Example: 100 over maxima 30 and -1 gives 30 and 70 and returns 100. Over maxima 30 and
    // 50 it gives 30 and 50, leaves 20 and returns 80. Methods after the point where the amount
    // runs out keep whatever amount they already had.
    for (Iterator<RefundMethod> refundMethodIterator = pRefundMethods.iterator() ; refundMethodIterator.hasNext();) {
      RefundMethod refundMethod = refundMethodIterator.next();
      // A zero or negative request also stops here at once, so no method is set and 0 is returned.
      if (unallocatedRefundAmount <= 0) {
        //nothing left to allocate
        break;
      }
      // A maximum exactly equal to the remainder takes the path below. It brings the remainder to
      // 0, and the loop then ends on the next pass.
      double maximumRefundAmount = refundMethod.getMaximumRefundAmount();
      // -1 means the refund method has no maximum
      if (maximumRefundAmount == -1.0
          || maximumRefundAmount > unallocatedRefundAmount) {
        //no maximum, or the maximum is larger than the remaining amount, so set what's left, and we're done
        refundMethod.setAmount(unallocatedRefundAmount);
        unallocatedRefundAmount = 0;
        break;  //done
      }
      //the amount left is at least the max, so set the limit and continue
      refundMethod.setAmount(maximumRefundAmount);
      // The remainder is rounded to the order currency after each subtraction, so floating-point
      // error does not build up across methods.
      unallocatedRefundAmount = pricingtools.round(
        unallocatedRefundAmount - maximumRefundAmount, currencyCode);
    }
    if(isLoggingDebug()) {
        logDebug("End of distribute refund amount to refund methods.");
    }
    // This is less than the request when the maxima sum to less than it. The shortfall is not
    // recorded anywhere in this method.
    double allocatedAmount = pricingtools.round
      (pRefundAmountToBeAllocated - unallocatedRefundAmount, currencyCode);
    
    if(isLoggingDebug()) {
        logDebug("The total distributed refund amount is ::" +allocatedAmount);
    }
    if(isLoggingDebug()) {
        logDebug("The remaining refund amount after the distribution ::" +unallocatedRefundAmount);
    }
    return allocatedAmount;
  }

  /**
   * Generate the refund methods for the return.
   * Extracts the refund methods from the original order and from any
   * replacement orders.
   * 
   * @param pReturnRequest the ReturnRequest object
   * @return the list of refund methods for the request
   * @exception ReturnException if an error occurs
   */
  protected List<RefundMethod> generateRefundMethodsForReturn (ReturnRequest pReturnRequest)
    throws ReturnException {
    // The original order's methods come first, then each replacement order's methods in list
    // order. Allocation fills methods in collection order, so this ordering decides which payment
    // is refunded first.
    List refundMethods = new ArrayList();
    //original order
    List orderRefundMethods = generateRefundMethodsFromOrder
      (pReturnRequest.getOriginatingOrder());
    refundMethods.addAll(orderRefundMethods);

    //replacement orders
    List replacementOrders = pReturnRequest.getRelatedReplacementOrders();
    // A null or empty replacement list leaves only the original order's methods.
    if (replacementOrders != null && replacementOrders.size() > 0) {
      for (Iterator replacementOrderIterator = replacementOrders.iterator(); 
           replacementOrderIterator.hasNext();) {
        Order replacementOrder = (Order) replacementOrderIterator.next();
        orderRefundMethods = generateRefundMethodsFromOrder(replacementOrder);
        refundMethods.addAll(orderRefundMethods);
      }
    }
    return refundMethods;
  }

  /**
   * Generate list of refund methods for order.
   * @param pOrder the order to generate the refund methods
   * @return the list of refund methods for the order
   * @exception ReturnException if an error occurs
   */
  protected List generateRefundMethodsFromOrder (Order pOrder)
    throws ReturnException {
    List refundMethods = new ArrayList();
    // Only credit cards yield a method. A method whose maximum is 0 or below, other than -1 for no
    // limit, is dropped, so nothing is allocated to an exhausted card.
    for (Iterator payGroupIterator = pOrder.getPaymentGroups().iterator();
         payGroupIterator.hasNext(); ) {
      PaymentGroup paymentGroup = (PaymentGroup) payGroupIterator.next();
      RefundMethod refundMethod = generateRefundMethodFromPaymentGroup (paymentGroup);
      if (refundMethod != null) {
        String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, null);
        double maxAmount = getMaximumRefundAmount(paymentGroup, currencyCode);
        // keep methods with a positive maximum or no maximum (-1)
        if (maxAmount > 0 || maxAmount == -1.0) {
          refundMethod.setMaximumRefundAmount(maxAmount);
          refundMethods.add(refundMethod);
        }
      }
    }
    return refundMethods;
  }

  /**
   * Generate the refund method for a payment group.
   * Only credit cards produce a refund method.
   * @param pPaymentGroup the PaymentGroup
   * @return the refund method, or null
   * @exception ReturnException if an error occurs
   */
  protected RefundMethod generateRefundMethodFromPaymentGroup (PaymentGroup pPaymentGroup)
    throws ReturnException {
    RefundMethod refundMethod = null;
    ReturnTools returnTools = getReturnTools();
    if (pPaymentGroup instanceof CreditCard) {
      CreditCard cc = (CreditCard) pPaymentGroup;
      // The instance is chosen by the payment group class type and then cast to
      // CreditCardRefundMethod. The type registered for a credit card must therefore produce that
      // class, or a ClassCastException follows.
      refundMethod = returnTools.createRefundMethodInstance(cc.getPaymentGroupClassType());
      ((CreditCardRefundMethod) refundMethod).setCreditCard(cc);
    }
    return refundMethod;
  }

  /**
   * Finds all return items in the collection of return items whose commerce items
   * match the passed in commerce item id. 
   * @param pCommerceItemId the id of the commerce item
   * @param pReturnItems the collection of return items
   * @return a list of return items whose commerce items match pCommerceItemId
   */
  private List findReturnItemsForCommerceItem(String pCommerceItemId,List pReturnItems) {
    List items = new ArrayList();
    for(int i=0; i<pReturnItems.size();i++) {
      ReturnItem returnItem = (ReturnItem) pReturnItems.get(i);
      // Matches on commerce item id alone, so items of one commerce item in different shipping
      // groups end up in the same group.
      if (returnItem.getCommerceItem().getId().equals(pCommerceItemId)) {
        items.add(pReturnItems.get(i));
      }
      
    }
    return items;
  }
 
  /**
   * Calculates Suggested Refunds for all return items in the given collection.
   * @param pReturnRequest The current return request
   * @param pReturnItems The return items currently being processed by the return request.
   */
  protected void calculateSuggestedRefunds(ReturnRequest pReturnRequest,List pReturnItems){
    Iterator itemIterator = pReturnItems.iterator();
    // This count carries over from one item to the next, so every item in pReturnItems must belong
    // to the same commerce item. calculateReturnItemSuggestedRefunds groups them that way.
    BigDecimal quantityAlreadyReturned = new BigDecimal(0);
    BigDecimal quantityToReturn = new BigDecimal(0);    
    Order order = pReturnRequest.getOrder();
    String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
    while(itemIterator.hasNext()) {
       ReturnItem returnItem = (ReturnItem) itemIterator.next();
      if(isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: Calculating refund for return item: "+ returnItem);
      }        
      quantityToReturn =  BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint()); 
      
      Range returnRange;        
      
      if (returnItem.getCommerceItem().isFractional()) {
        // Fractional quantities are continuous, so the bounds need no -1. Example: quantity 2.5
        // with 0.5 already returned and 1.0 to return gives the range 1.0 to 2.0. Subtracting in
        // BigDecimal keeps binary rounding noise out of the bounds.
        double highboundWithFraction = BigDecimal.valueOf(returnItem.getCommerceItem().getQuantityWithFraction()).subtract(quantityAlreadyReturned).doubleValue(); 
        double lowboundWithFraction = BigDecimal.valueOf(highboundWithFraction).subtract(quantityToReturn).doubleValue();
        returnRange = new Range(lowboundWithFraction, highboundWithFraction);
        if(isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: Return Range HighboundWithFraction is: "+ highboundWithFraction);
          logDebug("calculateSuggestedRefunds: Return Range LowboundWithFraction is: "+ lowboundWithFraction);
        } 
      }  
      else { 
        //the following assumes that returns are applied traversing backward
        //from the end of returnable units
        long highbound = returnItem.getCommerceItem().getQuantity()-quantityAlreadyReturned.longValue()  - 1;
        // Returns are taken from the end of the returnable units backward. Example: quantity 10,
        // nothing returned yet, 3 to return gives highbound 9 and lowbound 7, so zero-based units
        // 7 to 9. A following item returning 2 gets 5 to 6. longValue drops any fractional part of
        // the quantity to return.
        long lowbound = highbound -quantityToReturn.longValue() + 1;
        returnRange = new Range(lowbound,highbound);
        if(isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: Return Range Highbound is: "+ highbound);
          logDebug("calculateSuggestedRefunds: Return Range Lowbound is: "+ lowbound);
        }      
      }
     
      double itemRefund = calculateRefundForItem(pReturnRequest,returnItem,returnRange);
      if (isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: Return for Item is: "+ itemRefund);
      }      
      returnItem.setSuggestedRefundAmount(itemRefund);
      // The editable refund starts out equal to the suggestion.
      returnItem.setRefundAmount(itemRefund);
      
      double taxRefund = calculateTaxRefundForItem(pReturnRequest,returnItem,returnRange);
      if (isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: Return for Tax is: "+ taxRefund);
      } 
      double totalRequestSuggestedTaxRefund =getPricingTools().round(pReturnRequest.getSuggestedTaxRefund()+taxRefund, currencyCode);
      if (isLoggingDebug()) {
        logDebug("calculateSuggestedRefunds: total request return for Tax is: "+ totalRequestSuggestedTaxRefund);
      }
      returnItem.setSuggestedTaxRefundShare(taxRefund);
      
      // When shipping refunds are off, the share is forced to 0 so an earlier value cannot be
      // summed into the request total.
      if (isDoShippingRefunds()) {
        double shippingRefund = calculateShippingRefundForItem(pReturnRequest,returnItem,returnRange);
        if (isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: Return for Shipping is: "+ shippingRefund);
        }  
        returnItem.setSuggestedShippingRefundShare(shippingRefund);
        double totalRequestSuggestedShippingRefund = getPricingTools().round(pReturnRequest.getSuggestedShippingRefund()+shippingRefund, currencyCode);
        if (isLoggingDebug()) {
          logDebug("calculateSuggestedRefunds: total request return for Shipping is: "+ totalRequestSuggestedShippingRefund);
        }
      }
      else {
        //default the shipping refund amount
        returnItem.setSuggestedShippingRefundShare(0);
      }

      // Moves the window so the next item of the same commerce item takes the units just below
      // this one.
      quantityAlreadyReturned = quantityAlreadyReturned.add(quantityToReturn);
    }
  }
  
  /**
   * Calculates the refund amounts for the return request, logging
   * any ReturnException instead of throwing it.
   * @param pReturnRequest the ReturnRequest object
   */
  public void calculateSuggestedAmounts(ReturnRequest pReturnRequest){
    String perfName = "calculateSuggestedAmounts";
    if(getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);  
    if (isLoggingDebug()) {
      logDebug("calculateSuggestedAmounts: Started");
    }
   
    // Errors are logged and not rethrown, so a caller cannot tell from this method whether the
    // amounts were computed.
    try {    
      //Run Pipeline to calculate Refund Amounts
      calculateRefundAmounts(pReturnRequest, null);
    
    } catch (ReturnException e) {
      if (isLoggingError()) {
        logError(e);
      }
    } finally {
      // Ending in finally keeps the monitor's start and end paired even when the calculation
      // fails. A stack mismatch only produces a warning.
      try {
        if(getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning())
          logWarning(e);
      }
    }  
    if (isLoggingDebug()) {
      logDebug("calculateSuggestedAmounts: Ended");
    }   
  } 
  
  /**
   * This method calls the CalculateRefundAmounts Pipeline for setting the properties of the
   * ReturnRequest regarding refunded amounts.  Calls
   * CalculateRefundAmounts pipeline with a map containing as params the ReturnRequest object,
   * a ReturnTools object and this ReturnManager.
   * 
   * @param pReturnRequest The current return request
   * @param pExtraParameters contains any extra parameters that are needed by the pipeline processors
   * @exception ReturnException if an error occurs
   * @exception PipelineErrorReturnException if an error occurs within the pipeline
   */
  public void calculateRefundAmounts(ReturnRequest pReturnRequest,
                                     Map pExtraParameters)
    throws ReturnException,
           PipelineErrorReturnException {
    // A caller-supplied map is filled in place. Any entries it already has under ReturnRequest,
    // ReturnTools or ReturnManager are overwritten.
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }
    params.put("ReturnRequest", pReturnRequest);
    params.put("ReturnTools", getReturnTools());
    params.put("ReturnManager", this);

    try {
      PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess
        (getCalculateRefundAmountsPipelineChainId(), params);
      // A null result counts as success. When the pipeline reports errors, the transaction is
      // rolled back before the exception is raised.
      if (result != null && result.hasErrors()){
        getReturnTools().rollbackTransaction();
        String msg = ResourceUtils.getMsgResource("pipelineErrorCalculatingRefund", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
        throw new PipelineErrorReturnException(msg, result);
      }
    }
    catch (RunProcessException e) {
      throw new ReturnException(e);
    }
  }
  
  /**
   * Calculates the suggested refunds for the return items. Return items are
   * grouped by commerce item, so that the quantity of a commerce item already
   * returned by other ReturnItems is taken into account.
   * 
   * @param pReturnRequest the ReturnRequest object
   */
  public void calculateReturnItemSuggestedRefunds(ReturnRequest pReturnRequest) {
    List returnItemList = pReturnRequest.getReturnItemList();        
    // Works on a copy, so removing processed groups leaves the request's own list intact.
    List workingReturnItemList = new ArrayList(returnItemList);

    List sameItems = null;
    
    //process one commerce item group at a time and drop it from the working list
    while(workingReturnItemList.size() >0) {
      ReturnItem returnItem = (ReturnItem)workingReturnItemList.get(0);
      // The result always contains the first item itself, so each pass removes at least one item
      // and the loop ends. The group is matched by commerce item id, so the commerce item and its
      // id must be non-null.
      sameItems = findReturnItemsForCommerceItem(returnItem.getCommerceItem().getId(),workingReturnItemList);
      calculateSuggestedRefunds(pReturnRequest, sameItems);
      workingReturnItemList.removeAll(sameItems);      
    }
  }     
  
  /**
   * Sets the actual tax and shipping refunds of the return request from the
   * suggested ones, then calculates the actual refunds for the return items.
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void setActualRefundsFromSuggestedRefunds(ReturnRequest pReturnRequest)
  throws ReturnException {    

    pReturnRequest.setActualTaxRefund(pReturnRequest.getSuggestedTaxRefund());
    if (isInitializeActualShippingRefund()) {
    	pReturnRequest.setActualShippingRefund(pReturnRequest.getSuggestedShippingRefund());
    }
    else {
    	pReturnRequest.setActualShippingRefund(0.0);
    }
    calculateActualRefundsForReturnItems(pReturnRequest);

  }

  /**
   * set the suggested return request refund amounts based on the aggregation of the 
   * return items refund amounts
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void setSuggestedAmountsFromItems(ReturnRequest pReturnRequest)
    throws ReturnException {
    List returnItemList = pReturnRequest.getReturnItemList();
    PricingTools pricingTools = getPricingTools();
    Order order = pReturnRequest.getOrder();
    String currencyCode = pricingTools.getCurrencyCode(order, null, null);
    // Each share is added to the totals already on the request rather than replacing them. The
    // totals must be zeroed first, as resetRefundAmounts does, or the shares are counted twice.
    // Each addition is rounded to the order currency.
    for (int i=0; i< returnItemList.size(); i++) {
      ReturnItem returnItem = (ReturnItem) returnItemList.get(i);
      pReturnRequest.setSuggestedShippingRefund(pricingTools.round(pReturnRequest.getSuggestedShippingRefund()+returnItem.getSuggestedShippingRefundShare(), currencyCode));
      pReturnRequest.setSuggestedTaxRefund(pricingTools.round(pReturnRequest.getSuggestedTaxRefund()+returnItem.getSuggestedTaxRefundShare(), currencyCode));
    }
  }
  
  /**
   * set the refund amounts on the return request and its return items to 0
   * @param pReturnRequest the ReturnRequest
   */
  public void resetRefundAmounts(ReturnRequest pReturnRequest) {
    pReturnRequest.setSuggestedShippingRefund(0);
    pReturnRequest.setSuggestedTaxRefund(0);
    pReturnRequest.setOtherRefund(0);
    pReturnRequest.setActualShippingRefund(0);
    pReturnRequest.setActualTaxRefund(0);
    List returnItemList = pReturnRequest.getReturnItemList();
    for (int i=0; i<returnItemList.size(); i++) {
      ReturnItem returnItem = (ReturnItem) returnItemList.get(i);
      returnItem.setSuggestedRefundAmount(0);
      returnItem.setSuggestedShippingRefundShare(0);
      returnItem.setSuggestedTaxRefundShare(0);
      returnItem.setActualShippingRefundShare(0);
      returnItem.setActualTaxRefundShare(0);
    }
  }
  
  /**
   * This method adjusts the return suggested refunds to account for any non-return items. 
   * The tax and shipping adjustments of the non-return items are subtracted from the
   * suggested refunds, and the non-return item subtotal adjustment is calculated.
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void adjustSuggestedAmountsForNonReturnItems(ReturnRequest pReturnRequest) 
    throws ReturnException {
    ReturnTools returnTools = getReturnTools();
    double nonReturnTax = returnTools.getNonReturnItemTotalTaxAdjustment(pReturnRequest);
    Order order = pReturnRequest.getOrder();
    String currencyCode = getPricingTools().getCurrencyCode(order, null, null);

    //negate the adjustment so it is subtracted from the suggested tax refund
    if (nonReturnTax != 0) {
      // The zero check keeps a zero adjustment from becoming negative zero.
      nonReturnTax = -nonReturnTax;
    }
    // Subtracts from whatever suggested tax total the request holds at this point, so a second
    // call subtracts again.
    double totalRequestSuggestedTaxRefund =
      getPricingTools().round(pReturnRequest.getSuggestedTaxRefund()+nonReturnTax, currencyCode);
    pReturnRequest.setSuggestedTaxRefund(totalRequestSuggestedTaxRefund);
    if (isDoShippingRefunds()) {
      double nonReturnShipping = returnTools.getNonReturnItemTotalShippingAdjustment(pReturnRequest);
      if (nonReturnShipping != 0) {
        nonReturnShipping = -nonReturnShipping;
      }
      double totalRequestSuggestedShippingRefund = 
        getPricingTools().round(pReturnRequest.getSuggestedShippingRefund()+nonReturnShipping, currencyCode);
      pReturnRequest.setSuggestedShippingRefund(totalRequestSuggestedShippingRefund);
    }
    
    returnTools.calculateNonReturnItemSubtotalAdjustment(pReturnRequest);
  }  
  
  /**
   * This method generates the item cost adjustments for all return items.
   * ItemCostAdjustments are retrieved from the following sources:
   * <ul>
   *   <li>return calculation adjustments for return request</li>
   *   <li>promotion evaluation adjustments for return request</li>
   *   <li>shipping refund adjustments for return request, if shipping refunds are done</li>
   * </ul>
   * The existing adjustments are cleared first. The adjustments of each return item are
   * then added to the ReturnItem object itself, and the adjustments of non-return items
   * are added to the ReturnRequest object.
   * 
   * @param pReturnRequest the ReturnRequest
   * @exception ReturnException if an error occurs
   */
  public void generateItemCostAdjustments(ReturnRequest pReturnRequest) 
    throws ReturnException {
    
    String perfName = "generateItemCostAdjustments";
    if(getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    
    ReturnTools returnTools = getReturnTools();
    // Cleared before collecting, so adjustments from an earlier run are not added to the items a
    // second time.
    returnTools.clearAllItemCostAdjustments(pReturnRequest);
    
    try {
    	// A HashSet is used, so an adjustment produced by more than one source is kept once, as
    	// decided by its equals method.
    	Collection allAdjustments = new HashSet();
	    Collection adjustments = null;
	
	    //calculate return calculation adjustments and add to allAdjustments
	    adjustments = generateReturnCalculationAdjustments(pReturnRequest);
	    if (adjustments != null) { allAdjustments.addAll(adjustments); }
	    
	    //calculate promotion evaluation adjustments
	    adjustments = generatePromotionEvaluationAdjustments(pReturnRequest);
	    if (adjustments != null) { allAdjustments.addAll(adjustments); }
	    
	    //calculate shipping refund adjustments
	    if (isDoShippingRefunds()) {
	    	adjustments = generateShippingRefundAdjustments(pReturnRequest);
	    	if (adjustments != null) { allAdjustments.addAll(adjustments); }
	    }
	    
	    //allocate adjustments to return items
	    Iterator itemList = pReturnRequest.getReturnItemList().iterator();
	    
	    while (itemList.hasNext()) {
	      ReturnItem item = (ReturnItem) itemList.next();
	      // The lookup uses both the commerce item id and the shipping group id. The same commerce
	      // item returned from two shipping groups therefore gets separate adjustments.
	      adjustments = returnTools.findAdjustmentsForItem(allAdjustments,
	    		  item.getCommerceItem().getId(), item.getShippingGroupId());
	      if (adjustments != null && adjustments.size() > 0) {
	        item.addItemCostAdjustments(adjustments);
	      } 
	    }
	    
	    //adjustments associated with non-return items
	    adjustments = returnTools.findAllAdjustmentsForNonReturnItems(pReturnRequest, allAdjustments);
	    if (adjustments != null && adjustments.size() > 0) {
	      pReturnRequest.addNonReturnItemCostAdjustments(adjustments);
	    }   
    } finally {
	    try {
	      if(getReturnTools().isPerformanceMonitorEnabled())
	        PerformanceMonitor.endOperation("ReturnManager", perfName);
	    } catch (PerfStackMismatchException e) {
	      if(isLoggingWarning())
	        logWarning(e);
	    }
    }
  }  
  
  /**
   * This method is called to process the selected return items.
   * 
   * It initializes the return calculation order, resets the promotion
   * evaluation properties and GWP data, and calculates the new amounts.
   * The work is tracked by the performance monitor when it is enabled.
   * 	
   * @param pReturnRequest the ReturnRequest object
   * @exception ReturnException if an error occurs
   */
  public void processSelectedReturnItems(ReturnRequest pReturnRequest) throws ReturnException {
    String perfName = "processSelectedReturnItems";
    if(getReturnTools().isPerformanceMonitorEnabled())
      PerformanceMonitor.startOperation("ReturnManager", perfName);
    
    if (isLoggingDebug()) {
      logDebug("processSelectedReturnItems: started");      
    } 
    // The return calculation order is initialized and stale promotion and GWP data cleared before
    // calculateNewAmounts runs. That way it does not work from a previous evaluation.
    try {
      //init the return order
      initReturnCalculationOrder(pReturnRequest);
      //clean up promotion evaluation properties and GWP flags
      resetPromotionEvaluationProperties(pReturnRequest);
      resetGWPMetaData(pReturnRequest);
      //run exchange repricing and/or promotion rule
      //and then calculate amounts
      calculateNewAmounts(pReturnRequest, null);
    } finally {
      try {
        if(getReturnTools().isPerformanceMonitorEnabled())
          PerformanceMonitor.endOperation("ReturnManager", perfName);
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning())
          logWarning(e);
      }
    }
    if (isLoggingDebug()) {
      logDebug("processSelectedReturnItems: ended");
    }
    if (isLoggingDebug()) {
      logDebug(getReturnTools().logReturnRequest(pReturnRequest));      
    }
  }  
  
  /** 
   * This method calls repricing operation and promotion rule evaluation for the exchange.
   * For an exchange whose replacement order has items, the exchange order is repriced
   * and nothing else is done. Otherwise the promotion rule is evaluated if there is a
   * replacement order, and then the refund amounts are calculated.
   * @param pReturnRequest the ReturnRequest object
   * @param pExtraParameters contains any extra parameters that are needed by the pipeline processors
   * @exception ReturnException if an error occurs
   */
  public void calculateNewAmounts(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException {
    ReturnTools returnTools = getReturnTools();
    //run promotion rule only if processName is Exchange
    ProcessName processName = pReturnRequest.getCurrentProcessName();

    if (processName == ProcessName.Exchange) {
      Order replacementOrder = pReturnRequest.getReplacementOrder();
      if (replacementOrder != null) {
        if (replacementOrder.getCommerceItemCount() > 0) {
          //reprice
          returnTools.repriceCurrentExchangeOrder(pReturnRequest);          
          // When the replacement order of an exchange has items, the method stops after repricing.
          // Neither the promotion value map nor the refund pipeline runs on this path.
          return;
        } else {
          //run promotion rule
          try {
            // An exchange with an empty replacement order gets promotion evaluation and then falls
            // through to the refund calculation. Repository, marker and commerce errors are all
            // wrapped in ReturnException.
            updatePromotionEvaluationOrder(pReturnRequest);
          }catch (RepositoryException e) {
            throw new ReturnException(e);
          } catch (MarkerException e) {
            throw new ReturnException(e);
          } catch (CommerceException e) {
            throw new ReturnException(e);
          }
        }
      }      
    }
    //generate promotion value adjustment map
    getReturnTools().generatePromotionValueAdjustmentMap(pReturnRequest);
    //then call calculateRefundAmounts
    calculateRefundAmounts(pReturnRequest, pExtraParameters);
  }  
  
  /**
   * This method creates the ReturnItemList from the ReturnShippingGroup element.
   * First, the lists to hold the return items are cleared.  From there, each return
   * shipping group is traversed and any return items with a quantity to process are 
   * added to the list.
   * @param pReturnRequest the ReturnRequest object
   * @exception ReturnException if an error occurs
   */
  public void createReturnItemList(ReturnRequest pReturnRequest) throws ReturnException{
    int shippingGroupIndex =1;
    //clear flattened return item lists
    pReturnRequest.getReturnItemList().clear();
    pReturnRequest.getReturnItemMap().clear();
    for (Iterator itemIterator = pReturnRequest.getShippingGroupList().iterator(); itemIterator.hasNext(); shippingGroupIndex++) {
        ReturnShippingGroup returnShipGroup = (ReturnShippingGroup) itemIterator.next();
        for (Iterator returnItemIterator = returnShipGroup.getItemList().iterator(); returnItemIterator.hasNext();) {
          ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
          // Items with nothing to process are left out of both the list and the map. The map is
          // keyed by return item id, so a repeated id keeps only the last item while the list
          // keeps both.
          if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0.0) {
            pReturnRequest.getReturnItemList().add(returnItem);
            pReturnRequest.getReturnItemMap().put(returnItem.getId(), returnItem);
          }
        }
    }
  }
  

  /** 
   * Clear properties associated with generated replacement order.  The generated
   * store credit is cleared. For return processes the replacement order is cleared;
   * for exchange processes a replacement order is generated if there is none yet
   * or it has no profile id.
   * @param pReturnRequest the ReturnRequest object
   * @param pExtraParameters contains any extra parameters that are needed by the pipeline processors
   * @exception ReturnException if an error occurs
   */
  public void resetReplacementOrderProperties (ReturnRequest pReturnRequest, Map pExtraParameters) 
    throws ReturnException {
    pReturnRequest.setGeneratedStoreCredit(null);
    // Any other process name clears only the store credit. For an exchange, an existing
    // replacement order that has a profile id is kept as it is.
    if (pReturnRequest.getProcessName().equals(ProcessName.Return)) {
      pReturnRequest.setReplacementOrder(null);
    } else if (pReturnRequest.getProcessName().equals(ProcessName.Exchange) &&
        (pReturnRequest.getReplacementOrder() == null || 
            pReturnRequest.getReplacementOrder().getProfileId() == null)) {
      try {
        if(isLoggingDebug()) {
          logDebug("about to prepare replacement order");
        }
        generateReplacementOrder(pReturnRequest, pExtraParameters);
        if(isLoggingDebug()) {
          logDebug("successfully prepared replacement order");
        }
      }
      catch (CommerceException ce) {
        throw new ReturnException(ce);
      }
    }
  }

  /*
   * Call this method when you're going to do a promotion evaluation, so as to
   * start with a clean slate, without data associated with a proposed or
   * completed promotion evaluation operation.
   * @param pReturnRequest the ReturnRequest object
   */
   public void resetPromotionEvaluationProperties(ReturnRequest pReturnRequest) {
    pReturnRequest.setPromotionEvaluationOrder(null);
    // New maps are assigned rather than the old ones cleared, so any holder of the previous maps
    // keeps their contents.
    pReturnRequest.setExchangeManualAdjustmentValue(new HashMap());
    pReturnRequest.setExchangeOrderPromotionValue(new HashMap());
  }

  
}
