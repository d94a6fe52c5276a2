package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Sets the replacement order's origin.
 * This method sets the replacement order's origin to the origin of the return request,
 * which relates the two.
 */
public class ProcSetOriginOfReplacementOrder extends GenericService implements PipelineProcessor {

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcSetOriginOfReplacementOrder.java#4 $$Change: 1179550 $";
	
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
	 * Sets the origin of the replacement order to be the origin of the return request,
	 * if there is a replacement order.
	 *  the params parameter is a map containing
	 *      ReturnRequest - the return request
	 * @param pParam the parameter
	 * @param pResult the pipeline result
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		// Only "ReturnRequest" is read, so this step needs no ReturnManager in the map.
		Map params = (Map) pParam;
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		//set the replacement order's origin to the origin of the return request
		Order replacementOrder = returnRequest.getReplacementOrder();
		// With no replacement order this step does nothing and still returns SUCCESS.
		if(replacementOrder != null) {
			// Reads the request's origin when the step runs, so an origin set on the request by an
			// earlier step is what the order receives.
			replacementOrder.setOriginOfOrder(returnRequest.getOriginOfReturn());
		}
		return SUCCESS;
	}
}
