/*
 * Adds an exchange-only refund check to the inherited return checks, and runs in the pipeline
 * through the inherited runProcess. The parent's refund and shipping checks run first. Only if
 * they pass does it read the manager and request from the parameter map again and, for an
 * exchange, reject a refund value the return manager finds invalid, adding a localized error.
 */
package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ProcessName;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.order.purchase.PurchaseUserMessage;
import atg.core.i18n.LocaleTools;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Extension of ProcValidateRefundForReturn that can be used to add additional checks to the refund value for the return or 
 * exchange pipeline chains.
 * 
 *
 */
public class ProcValidateRefundForReturnOrExchange extends ProcValidateRefundForReturn {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcValidateRefundForReturnOrExchange.java#3 $$Change: 1174377 $";

  @SuppressWarnings("unchecked")
  @Override
  protected boolean validateRefundValue(Object pParam, PipelineResult pResult) {
    // Stopping after a parent failure means each call adds at most one error to the result.
    if(!super.validateRefundValue(pParam, pResult))
      return false;
    
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    ProcessName pname = returnRequest.getCurrentProcessName();

    // Return requests skip this check, since the parent has already validated their refund value.
    if (ProcessName.Exchange.equals(pname)) {
      if(!returnManager.isValidExchangeRefundValue(returnRequest)){
        LocaleTools localeTools = LocaleTools.getInstance();
        String localizedMessage = PurchaseUserMessage.format("errorRefundCannotBeADebit", localeTools.getUserLocaleHelper().getLocale());
        // An error here makes the inherited runProcess return -1.
        pResult.addError("errorRefundCannotBeADebit" , localizedMessage);
        return false;
      }
    }
    
    return true;
  }
}
