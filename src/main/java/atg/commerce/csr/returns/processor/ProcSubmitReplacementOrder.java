package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnUserMessage;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Submit a replacement order.
 * Use the OrderManager to submit a replacement order.
 */
public class ProcSubmitReplacementOrder extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSubmitReplacementOrder.java#4 $$Change: 1179550 $";


    /** Success */
  	private static final int SUCCESS = 1;

  	/** the return codes */
  	protected int[] mRetCodes = { SUCCESS };

  	/**
  	 * Returns int [] array containing success code.
  	 */
      public int[] getRetCodes() {
        return mRetCodes;
      }

  	/**
  	 * The parameter is defined as follows:
  	 *	HashMap with following keys:
  	 *		ReturnRequest - the return request
  	 *      ReturnManager - the return manager
  	 * @see atg.commerce.csr.returns.ReturnRequest#getReplacementOrder()
  	 */
  	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
  		Map params = (Map) pParam;
  		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
  		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
  		Order replacementOrder = returnRequest.getReplacementOrder();
  		PipelineResult result = null;
  		try {
  			// The parameter map must be a HashMap; any other Map type throws ClassCastException
  			// before processOrder runs.
  			result = returnManager.getOrderManager().processOrder(replacementOrder, (HashMap) params);
  		} catch(Exception e) {
  			//wrap and rethrow the error
  			throw new ReturnException(e);
  		}
  		// A null result is treated as success.
  		if(result != null && result.hasErrors()) {
  			//need to rethrow the error
  			pResult.copyInto(result);
  			String msg = ResourceUtils.getMsgResource("pipelineErrorSubmittingReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, null);
  			// Thrown outside the try block, so it reaches the caller as a
  			// PipelineErrorReturnException, with the copied pResult, rather than being wrapped in
  			// a ReturnException.
  			throw new PipelineErrorReturnException(msg, pResult);
  		}
  		return SUCCESS;
  	}
}
