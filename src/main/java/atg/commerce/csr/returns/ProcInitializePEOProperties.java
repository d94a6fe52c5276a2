package atg.commerce.csr.returns;

import atg.commerce.order.edit.CloneEditState;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor is used for initializing properties of the 
 * PEO.
 * 
 */
public class ProcInitializePEOProperties extends ProcInitializeReturnRequestProperties {
	
	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ProcInitializePEOProperties.java#4 $$Change: 1179550 $";

	// ---------------------------------------------------------------------
	// Inherited methods
	// ---------------------------------------------------------------------
    /**
     * Set the return request properties for the PEO
     * 
     * @param pReturnRequest - ReturnRequest object.
     * @param pCloneEditState - CloneEditState object.
     * @param pParam - The object that contains the parameters to the pipeline.
     * @param pResult - The PipelineResult object to be used to report the
     * results of the pipeline process.
     * @exception Exception
     */
	protected void setReturnRequestProperties( ReturnRequest pReturnRequest,
			CloneEditState pCloneEditState, Object pParam, PipelineResult pResult) throws Exception {
		
		// In this clone state the RCO is the original and the PEO is the clone. So
		// original-to-clone maps become RCO-to-PEO, and clone-to-original maps become PEO-to-RCO.
		Map originalToCloneItemMap = getCommerceItemEditHandler().getOriginalToCloneMap(pCloneEditState);
		Map cloneToOriginalItemMap = getCommerceItemEditHandler().getCloneToOriginalMap(pCloneEditState);
		Map originalToCloneShippingGroupMap = getShippingGroupEditHandler().getOriginalToCloneMap(pCloneEditState);
		Map cloneToOriginalShippingGroupMap = getShippingGroupEditHandler().getCloneToOriginalMap(pCloneEditState);
		
		pReturnRequest.setRCOToPEOItemMap(originalToCloneItemMap);
		pReturnRequest.setPEOToRCOItemMap(cloneToOriginalItemMap);
		pReturnRequest.setRCOToPEOShippingGroupMap(originalToCloneShippingGroupMap);
		pReturnRequest.setPEOToRCOShippingGroupMap(cloneToOriginalShippingGroupMap);
		// The exchange-to-PEO maps are set to null here. Any mapping left from an earlier
		// initialization therefore no longer applies.
		pReturnRequest.setExchangeToPEOItemMap(null);
		pReturnRequest.setExchangeToPEOShippingGroupMap(null);

		// the PEO is simply the RCO's clone
		pReturnRequest.setPromotionEvaluationOrder(pCloneEditState.getCloneOrder());
		
	}
}
