package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ProcessName;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.order.purchase.PurchaseUserMessage;
import atg.core.i18n.LocaleTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Checks to make sure that we are not refunding more than the refund total allowed for a given order. For returns the
 * refund value itself is validated, and for returns and exchanges the allocated shipping refund is validated, optionally
 * including appeasements when the return manager is configured to do so.
 *
 */

public class ProcValidateRefundForReturn extends GenericService implements PipelineProcessor {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcValidateRefundForReturn.java#4 $$Change: 1179550 $";

  protected static final int SUCCESS = 1;
  protected int[] mRetCodes={SUCCESS};

  /**
   * @return an array containing the possible values that can be returned from the runProcess method of this pipeline processor.
   */
  public int[] getRetCodes() {
    return mRetCodes;
  }     
    
  /**
   * This method runs the ProcValidateRefundForReturn pipeline processor. Unless the refund total validation is disabled
   * in the parameters, it validates the refund value of the return request. If an error is found, it is added to the pResult parameter. 
   * 
   * @param pParam - a Map containing the ReturnManager and the ReturnRequest object to validate the amounts for
   * 
   * @param pResult - The PipelineResult object which errors that are encountered while validating the refund value will be added to.
   * 
   * @return SUCCESS if no errors were found, -1 otherwise
   */  
  @SuppressWarnings("unchecked")
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    
    // Only the presence of the key matters. Any value, even null or false, skips every refund
    // check and returns SUCCESS.
    if (params.containsKey("disableRefundTotalValidation"))
      return SUCCESS;

    validateRefundValue(pParam, pResult);
    
    // The outcome comes from pResult, not from validateRefundValue's boolean. Any error already on
    // the shared result also makes this return -1, not just errors added here.
    if (pResult.hasErrors())
      return -1;
    
    return SUCCESS;
  }

  /**
   * Validates the refund value for the return request. This method can be overridden to 
   * provide custom validation on the refund value. 
   * 
   * @param pParam - a map containing the return manager and the ReturnRequest object that we are validating
   * @param pResult - the pipeline result that should be populated with any errors.
   * 
   * @return true if successful against given custom validations, false otherwise. 
   */
  @SuppressWarnings("unchecked")
  protected boolean validateRefundValue(Object pParam, PipelineResult pResult) {
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // The map must hold a ReturnRequest. Without one this throws a NullPointerException instead of
    // adding a pipeline error.
    ProcessName pname = returnRequest.getCurrentProcessName();
    
    LocaleTools localeTools = LocaleTools.getInstance();
    
    //make sure the refund value is valid for a return
    if (ProcessName.Return.equals(pname) ) {
      if (!returnManager.isValidReturnRefundValue(returnRequest)){
          String localizedMessage = PurchaseUserMessage.format("errorRefundMustBeCredit", localeTools.getUserLocaleHelper().getLocale());
          pResult.addError("errorRefundMustBeCredit" , localizedMessage);
          return false;
      }
    }
    
    //make sure the shipping amount allocated for the return or exchange process is not to high.
    if (ProcessName.Return.equals(pname) || ProcessName.Exchange.equals(pname)) {  
      if (!returnManager.isValidShippingRefundValue(returnRequest, returnManager.isIncludeAppeasementsInValidation())) {
        String localizedMessage = PurchaseUserMessage.format("shippingAmountAllocationExceedsMax", localeTools.getUserLocaleHelper().getLocale());
        pResult.addError("shippingAmountAllocationExceedsMax", localizedMessage);
        return false;
      }
    } 
    return true;
  }
}
