package atg.commerce.approval;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.util.PipelineErrorHandler;
import atg.commerce.util.PipelineUtils;
import atg.core.i18n.LayeredResourceBundle;
import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.ProfileTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Form handler with which an approver approves or rejects an order. Both
 * handlers load the order named by orderId and run the approval complete chain
 * (which sends the approval message) with the status "approved" or
 * "rejected"; approving first runs the preApproveOrder check.
 */
public class ApprovalFormHandler extends GenericFormHandler implements PipelineErrorHandler
{
  static final String RESOURCE_NAME = "atg.commerce.approval.ApprovalResources";

  static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // property: orderId
  String mOrderId;

  /** Sets the id of the order to approve or reject. */
  public void setOrderId(String pOrderId) {
    mOrderId = pOrderId;
  }

  /** Returns the id of the order to approve or reject. */
  public String getOrderId() {
    return mOrderId;
  }

  //-------------------------------------
  // property: order
  Order mOrder;

  /** Returns the order loaded by the last handler call, or null. */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // property: orderManager
  OrderManager mOrderManager;

  /** Sets the order manager orders are loaded through. */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /** Returns the order manager orders are loaded through. */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //-------------------------------------
  // property: profile
  RepositoryItem mProfile;

  /** Sets the approver's profile. */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /** Returns the approver's profile. */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  //-------------------------------------
  // property: profileTools
  ProfileTools mProfileTools;

  /** Sets the profile tools the order owner's profile is read through. */
  public void setProfileTools(ProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
  }

  /** Returns the profile tools the order owner's profile is read through. */
  public ProfileTools getProfileTools() {
    return mProfileTools;
  }

  //-------------------------------------
  // property: approvalPipelineManager
  PipelineManager mApprovalPipelineManager;

  /** Sets the pipeline manager that runs the approval complete chain. */
  public void setApprovalPipelineManager(PipelineManager pApprovalPipelineManager) {
    mApprovalPipelineManager = pApprovalPipelineManager;
  }

  /** Returns the pipeline manager that runs the approval complete chain. */
  public PipelineManager getApprovalPipelineManager() {
    return mApprovalPipelineManager;
  }

  //-------------------------------------
  // property: approvalCompleteChainId
  String mApprovalCompleteChainId = "approvalComplete";

  /** Sets the chain run when an order is approved or rejected. */
  public void setApprovalCompleteChainId(String pApprovalCompleteChainId) {
    mApprovalCompleteChainId = pApprovalCompleteChainId;
  }

  /** Returns the chain run when an order is approved or rejected. */
  public String getApprovalCompleteChainId() {
    return mApprovalCompleteChainId;
  }

  //-------------------------------------
  // properties: success and error URLs
  String mApproveOrderSuccessURL;
  String mApproveOrderErrorURL;
  String mRejectOrderSuccessURL;
  String mRejectOrderErrorURL;

  /** Sets the page shown after an order is approved. */
  public void setApproveOrderSuccessURL(String pURL) {
    mApproveOrderSuccessURL = pURL;
  }

  /** Returns the page shown after an order is approved. */
  public String getApproveOrderSuccessURL() {
    return mApproveOrderSuccessURL;
  }

  /** Sets the page shown when approving fails. */
  public void setApproveOrderErrorURL(String pURL) {
    mApproveOrderErrorURL = pURL;
  }

  /** Returns the page shown when approving fails. */
  public String getApproveOrderErrorURL() {
    return mApproveOrderErrorURL;
  }

  /** Sets the page shown after an order is rejected. */
  public void setRejectOrderSuccessURL(String pURL) {
    mRejectOrderSuccessURL = pURL;
  }

  /** Returns the page shown after an order is rejected. */
  public String getRejectOrderSuccessURL() {
    return mRejectOrderSuccessURL;
  }

  /** Sets the page shown when rejecting fails. */
  public void setRejectOrderErrorURL(String pURL) {
    mRejectOrderErrorURL = pURL;
  }

  /** Returns the page shown when rejecting fails. */
  public String getRejectOrderErrorURL() {
    return mRejectOrderErrorURL;
  }

  //-------------------------------------
  /**
   * Checks the order before it is approved; errors are added as form
   * exceptions. This base checks nothing.
   */
  public void preApproveOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
  }

  /**
   * Approves the order: loads it, runs preApproveOrder and, if that added no
   * form exception, the approval complete chain with status "approved".
   * @return false if the request was redirected
   */
  public boolean handleApproveOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    if (loadOrder(pRequest, pResponse)) {
      preApproveOrder(pRequest, pResponse);
      if (!getFormError())
        completeApproval("approved", pRequest, pResponse);
    }
    return checkFormRedirect(getApproveOrderSuccessURL(), getApproveOrderErrorURL(), pRequest, pResponse);
  }

  /**
   * Rejects the order: loads it and runs the approval complete chain with
   * status "rejected".
   * @return false if the request was redirected
   */
  public boolean handleRejectOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    if (loadOrder(pRequest, pResponse))
      completeApproval("rejected", pRequest, pResponse);
    return checkFormRedirect(getRejectOrderSuccessURL(), getRejectOrderErrorURL(), pRequest, pResponse);
  }

  /** Loads the order named by orderId; a failure becomes a form exception. */
  boolean loadOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    try {
      mOrder = getOrderManager().loadOrder(getOrderId());
      return true;
    }
    catch (CommerceException exc) {
      mOrder = null;
      processException(exc, "unableToLoadOrder", pRequest, pResponse);
      return false;
    }
  }

  /**
   * Runs the approval complete chain with the order, the approver's profile,
   * the order owner's profile and the status.
   */
  void completeApproval(String pApprovalStatus, DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse) {
    try {
      HashMap params = new HashMap();
      params.put("Order", getOrder());
      params.put("Profile", getProfile());
      params.put("orderOwnerProfile", getProfileTools().getProfileRepository()
                 .getItem(getOrder().getProfileId(), getProfileTools().getDefaultProfileType()));
      params.put("approvalStatus", pApprovalStatus);
      processPipelineErrors(getApprovalPipelineManager().runProcess(getApprovalCompleteChainId(), params));
    }
    catch (RunProcessException exc) {
      processException(new CommerceException(exc), "unableToCompleteApproval", pRequest, pResponse);
    }
    catch (RepositoryException exc) {
      processException(new CommerceException(exc), "unableToCompleteApproval", pRequest, pResponse);
    }
  }

  /**
   * Adds a form exception for each error of a pipeline result.
   * @return true if there were errors
   */
  public boolean processPipelineErrors(PipelineResult pResult) {
    return PipelineUtils.processPipelineErrors(pResult, this, this);
  }

  /** Adds a pipeline error as a form exception whose error code is its key. */
  @Override
  public void handlePipelineError(Object pError, String pErrorKey) {
    addFormException(new DropletFormException(pError.toString(), null, pErrorKey));
  }

  /**
   * Logs an exception and adds a form exception with the message of the
   * resource pMsgId (the exception's message if there is none).
   * @param pException the exception
   * @param pMsgId the resource key and error code
   */
  public void processException(CommerceException pException, String pMsgId,
                               DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    if (isLoggingError())
      logError(pException);
    String msg;
    try {
      msg = sResourceBundle.getString(pMsgId);
    }
    catch (MissingResourceException exc) {
      msg = pException.getMessage();
    }
    addFormException(new DropletFormException(msg, pException, null, pMsgId));
  }
}
