package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Inventory of return items is updated when the
 * return item has received return items.  Calls out to the 
 * return manager with the return request, the return item, and the quantity received.
 * @see atg.commerce.csr.returns.ReturnManager#updateInventoryOnReceive
 * 
 */
public class ProcUpdateInventoryOnReceive extends GenericService implements PipelineProcessor {
	
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcUpdateInventoryOnReceive.java#5 $$Change: 1199632 $";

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
	 * Call out to the return manager to updates the inventory
	 * when a return item receives returned items.
	 *  the params parameter is a map containing
	 *      ReturnManager - the return manager
	 *      ReturnRequest - the return request
	 *      ReturnItem - the return item
	 *      ReceiveQuantity - the quantity received
	 *      ReceiveQuantityWithFraction - the fractional quantity received
	 *      
	 * @see atg.commerce.csr.returns.ReturnManager#updateInventoryOnReceive
	 * 
	 * @param pParam the parameter
	 * @param pResult the pipeline result
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception  {
		Map params = (Map) pParam;
		ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
		ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
		ReturnItem returnItem = (ReturnItem) params.get("ReturnItem");
		// Both quantities are unboxed before the fractional check, so "ReceiveQuantity" and
		// "ReceiveQuantityWithFraction" must both hold non-null Long and Double values. A missing
		// entry throws NullPointerException even when the fraction goes unused.
		long receiveQuantity = (Long) params.get("ReceiveQuantity");
		double receiveQuantityWithFraction = (Double) params.get("ReceiveQuantityWithFraction");
        // Fractional commerce items get both the whole and the fractional quantity. Other items
        // get only the whole quantity.
        if (returnItem.getCommerceItem().isFractional()) {
        	returnManager.updateInventoryOnReceive(returnRequest, returnItem, receiveQuantity, receiveQuantityWithFraction);
        } else {
        	returnManager.updateInventoryOnReceive(returnRequest, returnItem, receiveQuantity);
        }
		
		return SUCCESS;
	}
}
