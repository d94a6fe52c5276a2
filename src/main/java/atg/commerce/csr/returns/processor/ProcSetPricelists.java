package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipelet will determine the initial pricelists for a
 * return request.  If the caller has passed in pricelists for the return request, they are
 * set on the return request.
 */
public class ProcSetPricelists extends GenericService implements PipelineProcessor {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSetPricelists.java#4 $$Change: 1179550 $";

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
	 * Runs the pipeline for determining the pricelists.
	 *  the params parameter is a map containing
	 *      ReturnManager - the return manager
	 *      ReturnRequest - the return request
	 *      priceList - optional price list
	 *      salePriceList - optional sale price list
	 * @param pParam the parameter
	 * @param pResult the pipeline result
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		Map params = (Map) pParam;
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		//make sure the return request has the pricelists for the return, we allow the csr to override what is
		//set on the return request.
		returnManager.getReturnTools().determinePricelistsForReturn(returnRequest);
		// Both keys are optional. Their values must be RepositoryItems or the casts throw.
		RepositoryItem pricelist = (RepositoryItem) params.get("priceList");
		RepositoryItem salepricelist = (RepositoryItem) params.get("salePriceList");
		// Each list is overridden on its own. A null or missing entry keeps what
		// determinePricelistsForReturn set, so passing only "salePriceList" leaves the determined
		// price list in place.
		if(pricelist != null) {
			returnRequest.setPriceList(pricelist);
		}
		if(salepricelist != null) {
			returnRequest.setSalePriceList(salepricelist);
		}	
		
		return SUCCESS;
	}
}
