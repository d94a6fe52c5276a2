package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipelet updates the state of the replacement order
 * when a return request is confirmed.
 */
public class ProcUpdateReplacementOrderStateOnConfirm extends GenericService implements PipelineProcessor {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcUpdateReplacementOrderStateOnConfirm.java#4 $$Change: 1179550 $";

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
	 * Updates the replacement order state on confirm, if the return request has a replacement order.
	 *  the params parameter is a map containing
	 *      ReturnManager - the return manager
	 *      ReturnRequest - the return request
	 * @param pParam the parameter
	 * @param pResult the pipeline result
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		Map params = (Map) pParam;
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		// With no replacement order the manager is not called, and the step still returns SUCCESS.
		if(returnRequest.getReplacementOrder() != null) {
			returnManager.updateReplacementOrderStateOnConfirm(returnRequest);
		}
		return SUCCESS;
	}
}
