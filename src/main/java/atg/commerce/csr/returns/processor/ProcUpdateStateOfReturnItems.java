package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipelet updates the states of the return items of a return request sent to it.
 */
public class ProcUpdateStateOfReturnItems extends GenericService implements PipelineProcessor {
    
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcUpdateStateOfReturnItems.java#4 $$Change: 1179550 $";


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
	 * Updates the states of the return items of the return request.
	 *  the params parameter is a map containing
	 *      ReturnManager - the return manager
	 *      ReturnRequest - the return request
	 * @param pParam the parameter
	 * @param pResult the pipeline result
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		// Requires "ReturnManager" and "ReturnRequest" in the map.
		Map params = (Map) pParam;
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		// Item states are updated through the manager. Exceptions propagate unchanged; otherwise
		// the step returns SUCCESS.
		returnManager.updateStateOfReturnItems(returnRequest);
		return SUCCESS;
	}
}
