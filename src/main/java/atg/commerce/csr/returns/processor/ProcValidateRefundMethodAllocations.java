package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.CreditCardRefundMethod;
import atg.commerce.csr.returns.RefundMethod;
import atg.commerce.csr.returns.ReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.order.purchase.PurchaseUserMessage;
import atg.core.i18n.LocaleTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.Map;

/**
 * Validates the refund amounts specified in the return request against the refund and appeasement totals
 * already specified for the order being returned. User is prevented from issuing more refund than
 * the order total allows -- including the total refund amounts from other return requests
 * and total appeasements. 
 *
 */
public class ProcValidateRefundMethodAllocations extends GenericService implements PipelineProcessor {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcValidateRefundMethodAllocations.java#4 $$Change: 1179550 $";

  private static final int SUCCESS = 1;
  protected int[] mRetCodes = {SUCCESS};

  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * The runProcess method will look at the given refund methods in a return request and then validate it against the total amount
   * available for a given order. The totals being used to calculate the amount available are the total return request refund amounts
   * and any appeasements created for this order.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

    validateRefundAllocations(pParam, pResult);

    if (pResult.hasErrors())
      return -1;

    return SUCCESS;
  }

  /**
   * This method will validate the refund allocations against the total amount being refunded for the current order. If the
   * returnRequest amount is too far over the allowed limit then the errors {amountExceedsMax} or {amountAllocationExceedsMax}
   * or {amountAllocationExceedsMaxWithAppeasements} is added to the pipeline results. This process also makes sure the user
   * has allocated all of the refund amount to a refund method.
   */
  @SuppressWarnings("unchecked")
  protected void validateRefundAllocations(Object pParam, PipelineResult pResult) {
    Map params = (Map) pParam;
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");

    LocaleTools localeTools = LocaleTools.getInstance();

    double refundTotal = 0.0;

    //find the total for the existing refunds for this order. 
    double appeasementTotal = 0.0;
    double returnsTotal = 0.0;
    
    // Appeasements load before return requests. A failure in either load adds one error and
    // returns at once, so none of the allocation or method checks below run.
    try {
      appeasementTotal = returnManager.getReturnTools().getAppeasementRefundTotalForOrder(returnRequest.getOrder().getId());
    } catch (ReturnException e) {
      if (isLoggingError())
        logError("Failed to load appeasements for order : " + returnRequest.getOrder().getId(), e);
      pResult.addError("errorLoadingAppeasements",
                       PurchaseUserMessage
                               .format("errorLoadingAppeasements", returnRequest.getOrder().getId(), localeTools.getUserLocaleHelper().getLocale()));
      return;
    }
    
    try {
      returnsTotal = returnManager.getReturnTools().getReturnRequestRefundTotalForOrder(returnRequest.getOrder().getId());
    } catch (ReturnException e) {
      if (isLoggingError())
        logError("Failed to load return requests for order : " + returnRequest.getOrder().getId(), e);
      pResult.addError("errorLoadingReturnRequests",
                       PurchaseUserMessage
                               .format("errorLoadingReturnRequests", returnRequest.getOrder().getId(), localeTools.getUserLocaleHelper().getLocale()));
      return;
    } 

    
    //find the remaining amount available for this order.
    double availableRefundAmount = returnManager.getReturnTools().getAvailableRefundAmountForOrder(returnRequest.getOrder(), appeasementTotal, returnsTotal);

    //Check refund methods
    Iterator refundMethodIterator = returnRequest.getRefundMethodList().iterator();
    while (refundMethodIterator.hasNext()) {
      RefundMethod refundMethod = (RefundMethod) refundMethodIterator.next();
  
      //-1 means that there is no limit on the refund amount
      if (refundMethod.getMaximumRefundAmount() == -1)
        continue;

      // The loop does not stop on an error, so each over-limit method adds its own error.
      // Credit-card methods are named by card suffix in the message, other methods by refund type.
      if (refundMethod.getAmount() > refundMethod.getMaximumRefundAmount()) {
      	String rmIdentifier = refundMethod.getRefundType(); // if it is not a CreditCard Refund method
      	if(refundMethod instanceof CreditCardRefundMethod)
          rmIdentifier = ((CreditCardRefundMethod)refundMethod).getCreditCardSuffix();
        String localizedMessage = PurchaseUserMessage.format("amountExceedsMax", rmIdentifier, localeTools.getUserLocaleHelper().getLocale());
        pResult.addError("amountExceedsMax", localizedMessage);
      }
      refundTotal += refundMethod.getAmount();
    }

    //Check allocation total against 'availableRefundAmount'
    if (returnManager.isIncludeAppeasementsInValidation() && returnRequest.getTotalRefundAmount() > availableRefundAmount ) {
      // An appeasement total of exactly 0.0 selects the plain message. Otherwise the total is
      // shown with the currency code prefixed, e.g. code "USD" and 25.0 give "USD25.0".
      if (appeasementTotal == 0.0){
        String localizedMessage = PurchaseUserMessage.format("amountAllocationExceedsMax", localeTools.getUserLocaleHelper().getLocale());
        pResult.addError("amountAllocationExceedsMax", localizedMessage);
      } else {
          String localizedMessage = PurchaseUserMessage.format("amountAllocationExceedsMaxWithAppeasements", 
                                                               returnManager.getReturnTools().getPricingTools().getCurrencyCode(returnRequest.getOrder(), null, null) + String.valueOf(appeasementTotal), 
                                                               localeTools.getUserLocaleHelper().getLocale());
          pResult.addError("amountAllocationExceedsMaxWithAppeasements", localizedMessage);
      }
    }

    if(isLoggingDebug()) 
      logDebug("entered verifyRefundAmounts");

    // These checks run even if errors were added above, so one call can report several problems. A
    // negative value means over-allocated, a positive one under-allocated, and exactly 0.0 passes.
    double unallocatedAmount = returnRequest.getUnallocatedAmount();

    //check to make sure all of the amounts have been allocated
    if (unallocatedAmount < 0.0){
      if(isLoggingDebug()) 
        logDebug("Amounts are over-allocated");
      // The message shows the over-allocation as a positive amount, e.g. -12.5 is reported as
      // 12.5.
      String localizedMessage = PurchaseUserMessage.format("overallocatedAmounts", Double.valueOf(unallocatedAmount * -1.0), localeTools.getUserLocaleHelper().getLocale());
      pResult.addError("overallocateAmounts", localizedMessage);
    } else if (unallocatedAmount > 0.0){
      if(isLoggingDebug()) 
        logDebug("Amounts are under-allocated");
      String localizedMessage = PurchaseUserMessage.format("allAmountsNotAllocated", Double.valueOf(unallocatedAmount), localeTools.getUserLocaleHelper().getLocale());
      pResult.addError("allAmountsNotAllocated", localizedMessage);                
    }
  }
}
