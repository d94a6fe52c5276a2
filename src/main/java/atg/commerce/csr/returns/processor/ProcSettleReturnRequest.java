package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipelet settles the funds for the return request.  It delegates to the
 * return manager to settle the return request when the request is not yet processed
 * and is ready for settlement.
 * Pipeline errors raised while settling are copied into the pipeline result.
 */

public class ProcSettleReturnRequest extends GenericService implements PipelineProcessor  {

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSettleReturnRequest.java#4 $$Change: 1179550 $";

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
	 *	Map with following keys:
	 *		ReturnManager - the return manager
	 *		ReturnRequest - the return request
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		Map params = (Map) pParam;
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		// A request that is already processed or not ready is skipped, and the step still returns
		// SUCCESS.
		if(shouldSettle(pParam, pResult)) {
			try {
				returnManager.settleReturnRequest(returnRequest, null, params);
			} catch(PipelineErrorReturnException e) {
				PipelineResult exErrors = e.getPipelineResult();
				pResult.copyInto(exErrors);
				// Fails through the return code rather than by throwing, leaving the settlement
				// errors on the results.
				return -1;
			}
		}
		return SUCCESS;
	}

	/**
	 * Return true if the return request should be settled
	 * @param pMap the pipeline parameter map
	 * @param pResult the pipeline result
	 * @return true if the return request is not processed and is ready for settlement
	 */
	protected boolean shouldSettle(Object pMap, PipelineResult pResult) {
		Map params = (Map) pMap;
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		// Short-circuit order: isReadyForSettlement is not consulted for a request that is already
		// processed. The method is protected so that subclasses can change the settle condition.
		if(!returnRequest.isProcessed() && returnManager.isReadyForSettlement(returnRequest)) {
			return true;
		}
		return false;
	}
}
