package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipelet will settle credits.
 */
public class ProcSettleCredits extends GenericService implements PipelineProcessor {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSettleCredits.java#4 $$Change: 1179550 $";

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
	 * Settles the credits for a return.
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
		// Exceptions from settling propagate unchanged. Otherwise the step returns SUCCESS with no
		// result errors added.
		returnManager.settleCredits(returnRequest);
		return SUCCESS;
	}

}
