package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Updates the store credit return amounts.
 */
public class ProcUpdateStoreCreditAllocations extends GenericService implements PipelineProcessor {

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcUpdateStoreCreditAllocations.java#4 $$Change: 1179550 $";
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
	 * Updates the amount of store credit on the return request.
	 *  the params parameter is a map containing
	 *      ReturnManager - the return manager
	 *      ReturnRequest - the return request
	 * @param pParam the parameter
	 * @param pResult the pipeline result
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		// Requires "ReturnRequest" and "ReturnManager" in the map. The order they are read in does
		// not matter.
		Map params = (Map) pParam;
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		// Exceptions from the update propagate. Otherwise the step always returns SUCCESS.
		returnManager.updateAmountOfStoreCredits(returnRequest);
		return SUCCESS;
	}
}
