package atg.projects.b2bstore.approval;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderTools;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;

/**
 * The Project Centered B2BStore ApprovalFormHandler has been modified 
 * to support the Approval chain.
 */
public class ApprovalFormHandler extends atg.commerce.approval.ApprovalFormHandler {

	public static String CLASS_VERSION =
	    "$Id: //product/DCS/version/11.2/Java/atg/projects/b2bstore/approval/ApprovalFormHandler.java#3 $$Change: 1174377 $";

	/**
	 * This chain validates the pre approval
	 */
	private String mValidatePreApprovalChainId = "validatePreApproval";

	/**
	 * This Method returns the value for ValidatePreApprovalChainId
	 */
	public String getValidatePreApprovalChainId() {
		return mValidatePreApprovalChainId;
	}

	/**
	 * This Method sets the value for ValidatePreApprovalChainId
	 */
	public void setValidatePreApprovalChainId(String pValidatePreApprovalChainId) {
		mValidatePreApprovalChainId = pValidatePreApprovalChainId;
	}

	/**
	 * Pre approves the current order by running it through the pre approval
	 * validation chain and processing any pipeline errors.
	 */
	@Override
	public void preApproveOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
	    throws IOException, ServletException {
		try {
			PipelineResult result = validateOrder (getOrder()); 
			// Errors the chain records in the result are reported here. A failure to run the chain
			// at all goes to processException instead.
			processPipelineErrors(result);
		} catch (CommerceException e) {
			processException(e, "unableToApproveOrder", pRequest, pResponse);
		}
	}
	/**
	 * Runs a pipeline Process for the pre approval process
	 */
	public PipelineResult validateOrder(Order pOrder) throws CommerceException {
		// Every processor in the chain receives this map. The keys "Order" and "OrderManager" must
		// match the names those processors read.
		HashMap map = new HashMap(13);
		map.put("Order", pOrder);
		map.put("OrderManager", getOrderManager());

		try {
			// The chain name comes from a property that defaults to "validatePreApproval", so
			// configuration can point it at another chain.
			return getPipelineManager().runProcess(getValidatePreApprovalChainId(), map);
		} catch (RunProcessException e) {
			// Wrapping the failure in CommerceException lets preApproveOrder report it as
			// "unableToApproveOrder".
			throw new CommerceException(e);
		}
	}

	/**
	 * Return the PipelineManager
	 */
	protected PipelineManager getPipelineManager() {
		return getOrderTools().getPipelineManager();
	}

	/**
	 * Return the OrderTools
	 */
	protected OrderTools getOrderTools() {
		// The pipeline manager is reached through the configured order manager, so it follows
		// whichever order manager is set.
		return getOrderManager().getOrderTools();
	}
}
