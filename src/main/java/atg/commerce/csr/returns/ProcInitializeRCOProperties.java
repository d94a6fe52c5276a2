package atg.commerce.csr.returns;

import atg.commerce.order.edit.CloneEditState;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor is used for initializing properties of the 
 * RCO.
 * 
 *
 */
public class ProcInitializeRCOProperties extends ProcInitializeReturnRequestProperties {
	
	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ProcInitializeRCOProperties.java#4 $$Change: 1179550 $";
	
	// ---------------------------------------------------------------------
	// Inherited methods
	// ---------------------------------------------------------------------
	/**
	 * Set the return request properties for the RCO
	 * 
	 * @param pReturnRequest - ReturnRequest object.
	 * @param pCloneEditState - CloneEditState object.
     * @param pParam - The object that contains the parameters to the pipeline.
     * @param pResult - The PipelineResult object to be used to report the
     * results of the pipeline process.
     * @exception Exception
	 */
	protected void setReturnRequestProperties(ReturnRequest pReturnRequest,
			CloneEditState pCloneEditState, Object pParam, PipelineResult pResult) throws Exception {

		// In this clone state the RAO is the original and the RCO is the clone, so the maps are
		// read in that direction.
		Map originalToCloneItemMap = getCommerceItemEditHandler().getOriginalToCloneMap(pCloneEditState);
		Map cloneToOriginalItemMap = getCommerceItemEditHandler().getCloneToOriginalMap(pCloneEditState);
		Map originalToCloneShippingGroupMap = getShippingGroupEditHandler().getOriginalToCloneMap(pCloneEditState);
		Map cloneToOriginalShippingGroupMap = getShippingGroupEditHandler().getCloneToOriginalMap(pCloneEditState);
		
		// Original-to-clone becomes RAO-to-RCO, and clone-to-original becomes RCO-to-RAO. Swapping
		// the two would invert every lookup.
		pReturnRequest.setRAOToRCOItemMap(originalToCloneItemMap);
		pReturnRequest.setRCOToRAOItemMap(cloneToOriginalItemMap);
		pReturnRequest.setRAOToRCOShippingGroupMap(originalToCloneShippingGroupMap);
		pReturnRequest.setRCOToRAOShippingGroupMap(cloneToOriginalShippingGroupMap);

		// the RCO is simply the RAO's clone
		pReturnRequest.setReturnCalculationOrder(pCloneEditState.getCloneOrder());
		
	}
}
