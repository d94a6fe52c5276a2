package atg.commerce.approval.processor;

import atg.commerce.CommerceException;
import atg.commerce.approval.ApprovalMessage;
import atg.commerce.approval.Constants;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.processor.EventSender;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.io.Serializable;
import java.util.HashMap;

//-----------------------------------------------------------------------
/**
 * <p>This processor component is responsible for
 * send an ApprovalMessage to the ApprovalProcessorPort in
 * ATG multihost messaging system.  The listener of the message
 * at the receiving end is responsible to update the
 * approval status.
 */
public class ProcSendApprovalCompleteMessage
        extends EventSender
{
    /** Class Version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/approval/processor/ProcSendApprovalCompleteMessage.java#3 $$Change: 1174377 $";


    //----------------------------------
    // property: messageSourceName
    String mMessageSourceName;

    /**
     * @return the message source name
     */
    public String getMessageSourceName()
    {
        return mMessageSourceName;
    }

    /**
     * @param pSourceName the message source name to set
     */
    public void setMessageSourceName(String pSourceName)
    {
        mMessageSourceName = pSourceName;
    }


    //----------------------------------
    /**
     * Returns the event to be sent.
     *
     * @param pParam Pipeline parameters.
     * @param pResult Pipeline results.
     * @return ApprovalMessage
     * @exception Exception
     **/
    @Override
    public Serializable createEventToSend(Object pParam, PipelineResult pResult) throws Exception {

        ApprovalMessage auMessage = null;
        // The pipeline parameter must be a HashMap; any other Map type fails this cast.
        HashMap map = (HashMap)pParam;
        // All four entries are required. They are checked in this order, so only the first missing
        // one is reported.
        Order order = (Order)map.get("Order");
        RepositoryItem profile = (RepositoryItem)map.get("Profile");
        RepositoryItem orderOwnerProfile = (RepositoryItem)map.get("orderOwnerProfile");
        String approvalStatus = (String)map.get("approvalStatus");
        if (order == null) {
        	throw new InvalidParameterException(Constants.INVALID_ORDER_PARAMETER);
        }
        if (profile == null) {
        	throw new InvalidParameterException(Constants.INVALID_PROFILE_PARAMETER);
        }
        if (orderOwnerProfile == null) {
        	throw new InvalidParameterException(Constants.INVALID_ORDER_OWNER_PROFILE_PARAMETER);
        }
        if (approvalStatus == null) {
        	throw new InvalidParameterException(Constants.INVALID_APPROVAL_STATUS_PARAMETER);
        }

        auMessage = new ApprovalMessage();
        // Status is mapped before the message is filled in, so an unsupported value fails before
        // any other field is set.
        setApprovalStatus(auMessage, approvalStatus);
        auMessage.setOrder(order);
        auMessage.setProfile(profile);
        auMessage.setOrderOwnerProfile(orderOwnerProfile);
        auMessage.setSource(getMessageSourceName());
        // The id is assigned first because the original id below is copied from it. This message
        // starts here, so its original source and id match its own.
        auMessage.setId(getNextMessageId());
        auMessage.setOriginalSource(getMessageSourceName());
        auMessage.setOriginalId(auMessage.getId());
        // The site id is taken from the pipeline parameter, like the other fields.
        auMessage.setSiteId(getSiteId(pParam));

        return auMessage;
    }

    /**
     * @param auMessage the approve update message
     * @param approvalStatus the approval status
     * @throws CommerceException if fail to set approval status
     */
    protected void setApprovalStatus(ApprovalMessage auMessage, String approvalStatus)
            throws CommerceException
    {
    	// approvalStatus must be non-null. Only the exact, case-sensitive values "approved" and
    	// "rejected" are accepted, mapped to "approval_passed" and "approval_failed".
    	if (approvalStatus.equals("approved")){
    		auMessage.setApprovalStatus("approval_passed");
    	}
    	else if (approvalStatus.equals("rejected")){
    		auMessage.setApprovalStatus("approval_failed");
    	}
    	else {
    		throw new InvalidParameterException(Constants.INVALID_APPROVAL_STATUS_PARAMETER_VALUE);
    	}
    }
}

// ends ProcSendApprovalCompleteMessage
