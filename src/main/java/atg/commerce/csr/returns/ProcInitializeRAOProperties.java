package atg.commerce.csr.returns;

import atg.commerce.order.edit.CloneEditState;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor is used for initializing properties of the 
 * RAO.
 * 
 * 
 */
public class ProcInitializeRAOProperties extends ProcInitializeReturnRequestProperties {
	
	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ProcInitializeRAOProperties.java#4 $$Change: 1179550 $";
	
	// ---------------------------------------------------------------------
	// Inherited methods
	// ---------------------------------------------------------------------
	/**
	 * Set the return request properties for the RAO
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
		
		// In this clone state the originating order is the original and the RAO is the clone. The
		// maps are stored in that direction below.
		Map originalToCloneItemMap = getCommerceItemEditHandler().getOriginalToCloneMap(pCloneEditState);
		Map cloneToOriginalItemMap = getCommerceItemEditHandler().getCloneToOriginalMap(pCloneEditState);
		Map originalToCloneShippingGroupMap = getShippingGroupEditHandler().getOriginalToCloneMap(pCloneEditState);
		Map cloneToOriginalShippingGroupMap = getShippingGroupEditHandler().getCloneToOriginalMap(pCloneEditState);
		
		// Original-to-clone maps become originating-to-RAO, and clone-to-original maps become
		// RAO-to-originating.
		pReturnRequest.setOriginatingToRAOItemMap(originalToCloneItemMap);
		pReturnRequest.setRAOToOriginatingItemMap(cloneToOriginalItemMap);
		pReturnRequest.setOriginatingToRAOShippingGroupMap(originalToCloneShippingGroupMap);
		pReturnRequest.setRAOToOriginatingShippingGroupMap(cloneToOriginalShippingGroupMap);

		// the RAO is simply the originating order's clone
		pReturnRequest.setReturnAdjustedOrder(pCloneEditState.getCloneOrder());
	}
}
