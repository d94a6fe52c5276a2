package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnShippingGroup;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.List;
import java.util.Map;

/**
 * This pipelet will determine, for each return item of the return request,
 * whether a return shipment is required.
 */
public class ProcSetReturnShipmentRequired extends GenericService implements PipelineProcessor {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSetReturnShipmentRequired.java#4 $$Change: 1179550 $";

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
	 * Runs the pipeline for determining if shipment is required,
	 * delegating to the return manager for every return item of every shipping group.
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
		// Every return item of every shipping group is visited, and the whole request is passed
		// with each item.
		List<ReturnShippingGroup> returnShippinGroups = returnRequest.getShippingGroupList();
		// Empty shipping group or item lists mean no calls are made, and the step still returns
		// SUCCESS.
		for(ReturnShippingGroup returnShippinGroup : returnShippinGroups) {
			List<ReturnItem> returnItems = returnShippinGroup.getItemList();
			for(ReturnItem item : returnItems) {
				// Called once per item. For example, 2 groups holding 3 and 1 items give 4 calls,
				// in list order.
				returnManager.setReturnShipmentRequiredForReturnItem(item, returnRequest);
			}	
		}	
		return SUCCESS;
	}
}
