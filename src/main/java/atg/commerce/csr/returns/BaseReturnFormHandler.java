package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.purchase.PurchaseProcessFormHandler;
import atg.commerce.util.RepeatingRequestMonitor;
import atg.core.util.StringUtils;
import atg.service.util.SortArray;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * This is the base class for the return form handlers.
 * 
 * This form handler encapsulates the logic needed to create a return request, select the items to return,
 * apply refunds, confirm and cancel the return.
 */
@SuppressWarnings("unchecked")
public class BaseReturnFormHandler extends PurchaseProcessFormHandler {
  //-------------------------------------
  /**
   * Class version string.
   */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/BaseReturnFormHandler.java#4 $$Change: 1179550 $";

  /**
   * Error messages
   */
  public static final String MSG_ERROR_WHILE_CREATING_RETURN_REQUEST = "errorWhileCreatingReturnRequest";
  /**
   * These constants are message keys passed to processException, not the message text itself.
   */
  public static final String MSG_ERROR_CONFIRMING_RETURN_REQUEST = "errorConfirmingReturnRequest";
  public static final String MSG_ERROR_APPLYING_SELECTED_ITEMS = "errorApplySelectedItems";
  public static final String MSG_ERROR_LOADING_APPEASEMENTS = "errorLoadingAppeasements";

  /**
   * The sales channel where to create a replacement order
   */
  protected String mReplacementOrderSalesChannel = "default";

  /**
   * @return String The return sales channel
   */
  public String getReplacementOrderSalesChannel() {
    return mReplacementOrderSalesChannel;
  }

  /**
   * @param pSalesChannel set the return sales channel
   */
  public void setReplacementOrderSalesChannel(String pSalesChannel) {
    mReplacementOrderSalesChannel = pSalesChannel;
  }

  /**
   * This property specifies the origin of the return, "default" unless set otherwise.
   */
  protected String mOriginOfReturn = "default";

  //-------------------------------------
  /**
   * @return String Origin of the return. 
   */

  public String getOriginOfReturn() {
    return mOriginOfReturn;
  };
  
  /**
   * Set the origin of the return. 
   * 
   * @param pOriginOfReturn
   */
  public void setOriginOfReturn(String pOriginOfReturn) {
    mOriginOfReturn = pOriginOfReturn;
  };

  //------------------------------------- 


  /**
   * The <code>ReturnManager</code> that is used to perform the various actions by this form handler.
   */
  protected ReturnManager mReturnManager = null;

  /**
   * Sets the <code>ReturnManager</code> for this form handler.
   * 
   * @param pReturnManager the new<code>ReturnManager</code>.
   */
  public void setReturnManager(ReturnManager pReturnManager) {
    mReturnManager = pReturnManager;
  }

  /**
   * @return ReturnManager The <code>ReturnManager</code> that is used in this form handler.
   */
  public ReturnManager getReturnManager() {
    return mReturnManager;
  }


  /**
   * The <code>ReturnRequest</code> that is active for the current order that may be considered ready for confirmation.
   */
  protected ReturnRequest mReturnRequest = null;

  /**
   * @param pReturnRequest Sets the <code>ReturnRequest</code> that should be used by this form handler.
   */
  public void setReturnRequest(ReturnRequest pReturnRequest) {
    mReturnRequest = pReturnRequest;
  }

  /**
   * @return ReturnRequest Returns the <code>ReturnRequest</code> that is active for this form handler.
   */
  public ReturnRequest getReturnRequest() {
    // A return request set explicitly on this handler takes precedence over the one stored in the
    // shopping cart. Clearing the cart's copy does not affect a request set here.
    if (mReturnRequest != null) {
      return mReturnRequest;
    } else {
      return getShoppingCart().getReturnRequest();
    }
  }



  //------------------------------------
  /**
   * The URL used if an error occurred cancelling the return request.
   */
  protected String mCancelReturnRequestErrorURL = null;

  /**
   * Sets the error URL.
   * 
   * @param pCancelReturnRequestErrorURL A <code>String</code> that contains the URL.
   */
  public void setCancelReturnRequestErrorURL(String pCancelReturnRequestErrorURL) {
    mCancelReturnRequestErrorURL = pCancelReturnRequestErrorURL;
  }

  /**
   * @return  String Returns the error URL.
   */
  public String getCancelReturnRequestErrorURL() {
    return mCancelReturnRequestErrorURL;
  }

  /**
   * The URL used if no error occurred.
   */
  protected String mCancelReturnRequestSuccessURL = null;

  /**
   * Sets the success URL.
   * 
   * @param pCancelReturnRequestSuccessURL A <code>String</code> that contains the URL.
   */
  public void setCancelReturnRequestSuccessURL(String pCancelReturnRequestSuccessURL) {
    mCancelReturnRequestSuccessURL = pCancelReturnRequestSuccessURL;
  }

  /**
   * @return String Returns the success URL.
   */
  public String getCancelReturnRequestSuccessURL() {
    return mCancelReturnRequestSuccessURL;
  }

  /**
   * The URL used if an error occurred applying refund methods.
   */
  protected String mApplyRefundsErrorURL = null;

  /**
   * Sets the error URL.
   * 
   * @param pApplyRefundsErrorURL A <code>String</code> that contains the URL.
   */
  public void setApplyRefundsErrorURL(String pApplyRefundsErrorURL) {
    mApplyRefundsErrorURL = pApplyRefundsErrorURL;
  }

  /**
   * @return  String Returns the error URL.
   */
  public String getApplyRefundsErrorURL() {
    return mApplyRefundsErrorURL;
  }

  /**
   * The URL used if no error occurred.
   */
  protected String mApplyRefundsSuccessURL = null;

  /**
   * Sets the success URL.
   * 
   * @param pApplyRefundsSuccessURL A <code>String</code> that contains the URL.
   */
  public void setApplyRefundsSuccessURL(String pApplyRefundsSuccessURL) {
    mApplyRefundsSuccessURL = pApplyRefundsSuccessURL;
  }

  /**
   * @return String Returns the success URL.
   */
  public String getApplyRefundsSuccessURL() {
    return mApplyRefundsSuccessURL;
  }

  /**
   * The URL used if an error occurred while confirming the return.
   */
  protected String mConfirmReturnErrorURL;

  /**
   * Sets the error URL.
   * 
   * @param pConfirmReturnErrorURL <code>String</code> that contains the URL
   */
  public void setConfirmReturnErrorURL(String pConfirmReturnErrorURL) {
    mConfirmReturnErrorURL = pConfirmReturnErrorURL;
  }

  /**
   * @return String Returns the error URL.
   */
  public String getConfirmReturnErrorURL() {
    return mConfirmReturnErrorURL;
  }

  /**
   * The URL used if no error occurred.
   */
  String mConfirmReturnSuccessURL;

  /**
   * Sets the success URL.
   * 
   * @param pConfirmReturnSuccessURL <code>String</code> that contains the URL
   */
  public void setConfirmReturnSuccessURL(String pConfirmReturnSuccessURL) {
    mConfirmReturnSuccessURL = pConfirmReturnSuccessURL;
  }

  /**
   * @return String Returns the Success URL.
   */
  public String getConfirmReturnSuccessURL() {
    return mConfirmReturnSuccessURL;
  }

  /**
   * URL used if an error occurs
   */
  String mCreateReturnRequestErrorURL;

  public void setCreateReturnRequestErrorURL(String pCreateReturnRequestErrorURL) {
    mCreateReturnRequestErrorURL = pCreateReturnRequestErrorURL;
  }

  public String getCreateReturnRequestErrorURL() {
    return mCreateReturnRequestErrorURL;
  }

  /**
   * URL used if no error occurs
   */
  String mCreateReturnRequestSuccessURL;

  public void setCreateReturnRequestSuccessURL(String pCreateReturnRequestSuccessURL) {
    mCreateReturnRequestSuccessURL = pCreateReturnRequestSuccessURL;
  }

  public String getCreateReturnRequestSuccessURL() {
    return mCreateReturnRequestSuccessURL;
  }


  protected String mCreateReturnRequestPipelineChainId;

  public String getCreateReturnRequestPipelineChainId() {
    return mCreateReturnRequestPipelineChainId;
  }

  public void setCreateReturnRequestPipelineChainId(String pCreateReturnRequestPipelineChainId) {
    mCreateReturnRequestPipelineChainId = pCreateReturnRequestPipelineChainId;
  }

  /**
   * The URL used if an error occurred while selecting items
   */
  protected String mSelectItemsErrorURL;

  /**
   * Sets the error URL.
   * 
   * @param pSelectItemsErrorURL <code>String</code> that contains the URL
   */
  public void setSelectItemsErrorURL(String pSelectItemsErrorURL) {
    mSelectItemsErrorURL = pSelectItemsErrorURL;
  }

  /**
   * @return String Returns the error URL
   */
  public String getSelectItemsErrorURL() {
    return mSelectItemsErrorURL;
  }

  /**
   * The URL used if no error occurred.
   */
  protected String mSelectItemsSuccessURL;

  /**
   * Sets the success URL.
   * 
   * @param pSelectItemsSuccessURL <code>String</code> that contains the URL
   */
  public void setSelectItemsSuccessURL(String pSelectItemsSuccessURL) {
    mSelectItemsSuccessURL = pSelectItemsSuccessURL;
  }

  /**
   * @return String Returns the Success URL.
   */
  public String getSelectItemsSuccessURL() {
    return mSelectItemsSuccessURL;
  }


  /**
   * The name of the process used when selecting valid return items for the Return Item Selection Process Pipeline.
   * 
   * @see atg.commerce.csr.returns.ReturnManager#applySelectedItems
   */
  protected ProcessName mSelectItemsProcessName = null;

  /**
   * @param pSelectItemsProcessName the name of the process used in the return item selection process
   */
  public void setSelectItemsProcessName(ProcessName pSelectItemsProcessName) {
    mSelectItemsProcessName = pSelectItemsProcessName;
  }

  /**
   * @return ProcessName
   */
  public ProcessName getSelectItemsProcessName() {
    return mSelectItemsProcessName;
  }

  /**
   * The name of the process defined to create return requests for a specific order.
   * 
   * @see atg.commerce.csr.returns.ReturnManager#createReturnRequest
   */
  protected ProcessName mCreateReturnRequestProcessName;

  /**
   * @return ProcessName
   */
  public ProcessName getCreateReturnRequestProcessName() {
    return mCreateReturnRequestProcessName;
  }

  /**
   * @param pCreateReturnRequestProcessName the process name of the return request initialization process
   */
  public void setCreateReturnRequestProcessName(ProcessName pCreateReturnRequestProcessName) {
    mCreateReturnRequestProcessName = pCreateReturnRequestProcessName;
  }

  /**
   * The order ID associated with the return request.
   */
  protected String mReturnOrderId = null;

  public String getReturnOrderId() {
    return mReturnOrderId;
  }

  public void setReturnOrderId(String pReturnOrderId) {
    mReturnOrderId = pReturnOrderId;
  }


  /**
   * This property contains information indicating whether all of the items available for return in the order will be considered for return.
   */
  protected boolean mSelectAllItems = false;

  /**
   * Retrieves whether all items are selected for return.
   * 
   * @return boolean
   */
  public boolean isSelectAllItems() {
    return mSelectAllItems;
  }

  /**
   * Sets whether all of the available items in this order should be selected for return or not.
   * 
   * @param pSelectAllItems true if all items are being returned
   */
  public void setSelectAllItems(boolean pSelectAllItems) {
    mSelectAllItems = pSelectAllItems;
  }

  /**
   * This property contains information that defines the return reason that will be applied to all returned items in the return request.
   */
  public String mSelectAllItemsReturnReason;

  public String getSelectAllItemsReturnReason() {
    return mSelectAllItemsReturnReason;
  }

  /**
   * @param pSelectAllItemsReturnReason the return reason for all items
   */
  public void setSelectAllItemsReturnReason(String pSelectAllItemsReturnReason) {
    mSelectAllItemsReturnReason = pSelectAllItemsReturnReason;
  }

  /**
   *  A list of the supported return reason codes.
   */
  List mReasonCodes;

  /**
   *  Gets the list of valid reason codes.
   *
   */
  public List getReasonCodes() {
    // The reason codes are loaded from the return tools on first use and cached on this handler
    // from then on.
    if (mReasonCodes == null) {
      mReasonCodes = getReturnManager().getReturnTools().getReasonCodes();
    }
    return mReasonCodes;
  }

  /**
   * This method may be called to create a new return request for the return order ID.
   * 
   * @param pRequest  The servlet request associated with this operation.
   * @param pResponse  The servlet response associated with this operation.
   * 
   * @return boolean Returns the result of the form redirect check
   */
  public boolean handleCreateReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    // A second submission of this same handler, while one is still running, returns false here
    // with no redirect. This early return sits outside the try block, so it does not remove the
    // entry that the running request still holds.
    RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
    String myHandleMethod = "ReturnFormHandler.handleCreateReturnRequest";
    if (rrm != null) {
      if (!rrm.isUniqueRequestEntry(myHandleMethod)) {
        return false;
      }
    }

    // The transaction opened here covers the pre hook, the action and the post hook. The catch
    // blocks in the action methods only mark it rollback-only, so the finally block below is what
    // always ends it.
    Transaction tr = null;
    try {
      tr = ensureTransaction();
      // Each step runs only if no earlier step recorded a form error. A validation error in the
      // pre hook therefore skips the action and the post hook, but the redirect below still runs.
      if (!getFormError()) {
        preCreateReturnRequest(pRequest, pResponse);
      }
      if (!getFormError()) {
        createReturnRequest(pRequest, pResponse);
      }
      if (!getFormError()) {
        postCreateReturnRequest(pRequest, pResponse);
      }
      // The choice of success or error URL depends on whether any step recorded a form error.
      return checkFormRedirect(getCreateReturnRequestSuccessURL(), getCreateReturnRequestErrorURL(), pRequest, pResponse);
    } finally {
      if (tr != null) {
        // If a step marked the transaction rollback-only, finishing it here cannot commit that
        // step's work. The form error recorded with it is what selects the error URL above.
        commitTransaction(tr);
      }
      if (rrm != null) {
        // This releases the entry taken above on every path, including exceptions, so later
        // submissions of this handler are accepted again.
        rrm.removeRequestEntry(myHandleMethod);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is called before creating the return request.  This is where subclasses would do validation.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void preCreateReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * This method is called after creating the return request.  This method is called within the same transaction in which the return request was created;
   * therefore, all exceptions that are thrown should be rethrown from the transaction manager.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void postCreateReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * This method creates the <code>ReturnRequest</code> for the return order and stores it in the shopping cart.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void createReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    String orderId = getReturnOrderId();
    try {
      ReturnRequest returnRequest = getReturnManager().createReturnRequest(orderId, getCreateReturnRequestProcessName(),
          generateCreateReturnRequestExtraParameters());
      // The new request is stored in the shopping cart so that later handlers on other requests
      // find it through getReturnRequest.
      getShoppingCart().setReturnRequest(returnRequest);
    } catch (PipelineErrorReturnException e) {
      // A pipeline failure marks the transaction rollback-only, records the general message, then
      // adds each individual pipeline error to the form.
      rollbackTransaction();
      processException(e, MSG_ERROR_WHILE_CREATING_RETURN_REQUEST, pRequest, pResponse);
      processPipelineErrors(e.getPipelineResult());
      return;
    } catch (CommerceException e) {
      rollbackTransaction();
      processException(e, MSG_ERROR_WHILE_CREATING_RETURN_REQUEST, pRequest, pResponse);
    }
  }

  /**
   * Generates the extra params to pass to the process method of the create return request manager method
   * 
   * @return Map the params
   */
  protected Map generateCreateReturnRequestExtraParameters() {
    Map params = new HashMap();
    // The origin is passed to the create process under the key "originOfReturn". Subclasses that
    // override this method should keep this entry.
    params.put("originOfReturn", getOriginOfReturn());
    return params;
  }

  //-------------------------------------
  /**
   * This method is called before selecting items that will be returned from a given order.  This is where subclasses would do validation.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void preSelectItems(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * This method is called, generally through the <code>Process Items to Return</code> page, to select the the items that will be returned.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @return boolean Indicated whether the operation was successful.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public boolean handleSelectItems(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
    String myHandleMethod = "ReturnFormHandler.handleSelectItems";
    if (rrm != null) {
      if (!rrm.isUniqueRequestEntry(myHandleMethod)) {
        return false;
      }
    }

    Transaction tr = null;
    try {
      tr = ensureTransaction();
      if (!getFormError()) {
        preSelectItems(pRequest, pResponse);
      }
      if (!getFormError()) {
        selectItems(pRequest, pResponse);
      }
      if (!getFormError()) {
        postSelectItems(pRequest, pResponse);
      }
      return checkFormRedirect(getSelectItemsSuccessURL(), getSelectItemsErrorURL(), pRequest, pResponse);

    } finally {
      if (tr != null) {
        commitTransaction(tr);
      }
      if (rrm != null) {
        rrm.removeRequestEntry(myHandleMethod);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is called after the items that will be returned have been selected.
   * 
   * This method is called within the same transaction in which the item selections were made; therefore, all exceptions that are thrown should be rethrown from the transaction manager.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void postSelectItems(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * This method is called to select the return items that should be returned as specified on the <code>Process Items to Return</code> page.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void selectItems(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws IOException, ServletException {
    ReturnRequest returnRequest = getReturnRequest();
    if (isLoggingDebug()) {
      logDebug("entered selectItems");
    }
    // Select-all fills in quantities and reasons before the selection pipeline runs, so the
    // pipeline sees them as if the user had entered them.
    if (isSelectAllItems()) {
      selectAllReturnItems(returnRequest, getSelectAllItemsReturnReason());
    }

    try {
      getReturnManager().applySelectedItems(returnRequest, getSelectItemsProcessName(), generateSelectItemsExtraParameters());

    } catch (PipelineErrorReturnException e) {
      rollbackTransaction();
      processException(e, MSG_ERROR_APPLYING_SELECTED_ITEMS, pRequest, pResponse);
      processPipelineErrors(e.getPipelineResult());
      return;
    } catch (Exception e) {
      rollbackTransaction();
      processException(e, MSG_ERROR_APPLYING_SELECTED_ITEMS, pRequest, pResponse);
    }
  }

  /**
   * Generates the extra params to pass to the process method of the select items manager method
   * 
   * @return Map the params
   */
  protected Map generateSelectItemsExtraParameters() {
    // A fresh, empty map is returned on each call; subclasses override this method to pass extra
    // entries to the selection process.
    return new HashMap();
  }

  
  //-------------------------------------
  /**
   * This method may be called to finalize the creation of this return request.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @return boolean Indicates whether operation was successful.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public boolean handleConfirmReturn(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();

    String myHandleMethod = "ReturnFormHandler.handleConfirmReturn";
    if (rrm != null) {
      if (!rrm.isUniqueRequestEntry(myHandleMethod)) {
        return false;
      }
    }

    Transaction tr = null;
    try {
      tr = ensureTransaction();
      if (!getFormError()) {
        preConfirmReturn(pRequest, pResponse);
      }
      if (!getFormError()) {
        confirmReturn(pRequest, pResponse);
      }
      if (!getFormError()) {
        postConfirmReturn(pRequest, pResponse);
      }
      return checkFormRedirect(getConfirmReturnSuccessURL(), getConfirmReturnErrorURL(), pRequest, pResponse);

    } finally {
      if (tr != null) {
        commitTransaction(tr);
      }
      if (rrm != null) {
        rrm.removeRequestEntry(myHandleMethod);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is called to ensure that the necessary information has been provided for confirmation of the current order associated with the return.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void preConfirmReturn(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * This method is called after the confirmation of the return and clears the return request from the shopping cart.
   * 
   * This method is invoked within the same transaction in which the confirmation of the return is executed; therefore, all exceptions that are thrown should be rethrown from the transaction manager.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */

  public void postConfirmReturn(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    // This is reached only when confirmation recorded no form error. Only the cart's request is
    // cleared; one set directly on this handler is still returned by getReturnRequest.
    getShoppingCart().setReturnRequest(null);
  }

  //-------------------------------------
  /**
   * This method is called when confirming the active return request.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @return boolean Indicates whether confirmation was successful.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public boolean confirmReturn(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    if (isLoggingDebug()) {
      logDebug("entered confirmReturn");
    }
    try {
      ReturnRequest returnRequest = getReturnRequest();
      getReturnManager().confirmReturn(returnRequest, generateConfirmExtraParameters());
    } catch (PipelineErrorReturnException e) {
      rollbackTransaction();
      processException(e, MSG_ERROR_CONFIRMING_RETURN_REQUEST, pRequest, pResponse);
      processPipelineErrors(e.getPipelineResult());
      // False is returned only for pipeline failures. handleConfirmReturn does not use this
      // result; it decides through getFormError.
      return false;
    } catch (Exception e) {
      rollbackTransaction();
      processException(e, MSG_ERROR_CONFIRMING_RETURN_REQUEST, pRequest, pResponse);
    }
    return true;
  }

  /**
   * Generates the extra params to pass to the process method manager method
   * 
   * @return Map the params
   */
  protected Map generateConfirmExtraParameters() {
    Map params = new HashMap();
    // The sales channel for the replacement order is sent only when it is non-empty; the property
    // defaults to "default".
    if (!StringUtils.isEmpty(getReplacementOrderSalesChannel())) {
      params.put("SalesChannel", getReplacementOrderSalesChannel());
    }
    return params;
  }

  //-------------------------------------
  /**
   * Marks the current transaction for rollback.
   */
  public void rollbackTransaction() {
    try {
      // This only flags the thread's current transaction; the caller keeps running until the
      // handler's finally block ends it. A SystemException is logged and swallowed, so the step
      // continues to report its error through processException as usual.
      getTransactionManager().getTransaction().setRollbackOnly();
    } catch (SystemException se) {
      if (isLoggingError())
        logError(se);
    }
  }

  //-------------------------------------
  /**
   * The refund methods of the return request, sorted by refund type.
   */
  protected List<RefundMethod> mSortedRefundMethodList = null;

  public void setSortedRefundMethodList(List<RefundMethod> pSortedRefundMethodList) {
    mSortedRefundMethodList = pSortedRefundMethodList;
  }

  //-------------------------------------
  /**
   * This <code>getSortedRefundMethodList()</code> method retrieves the list of <code>RefundMethod</code>s ordered by their refund type.
   * 
   * @return A sorted list of <code>RefundMethod</code>s.
   */
  public List<RefundMethod> getSortedRefundMethodList() {
    if (isLoggingDebug()) {
      logDebug("beginning to sort refund method list");
    }
    // The sorted list is built once and cached on this handler. Later changes to the return
    // request's refund methods are not reflected until the list is replaced through
    // setSortedRefundMethodList.
    if (mSortedRefundMethodList != null) {
      return mSortedRefundMethodList;
    } else if (getReturnRequest().getRefundMethodList() != null) {
      // sort the items by their type
      RefundMethod[] items = getReturnRequest().getRefundMethodList().toArray(
          new RefundMethod[getReturnRequest().getRefundMethodList().size()]);
      SortArray sortArray = new SortArray();
      sortArray.setInputArray(items);
      sortArray.setSortDirections("+"); // ascending
      // The sort compares the refundType property of each RefundMethod in ascending order.
      sortArray.setSortProperties(new String[] { "refundType" });
      RefundMethod[] sortedArray = (RefundMethod[]) sortArray.getOutputArray();
      if (isLoggingDebug()) {
        logDebug("sort refund method ended");
      }
      // Arrays.asList gives a fixed-size list backed by the sorted array. Callers may replace
      // elements but cannot add or remove them; trying throws UnsupportedOperationException.
      mSortedRefundMethodList = Arrays.asList(sortedArray);
      return mSortedRefundMethodList;
    }
    // This is only reached when the return request has no refund method list, so it returns null.
    // Callers that iterate the result, such as getModifiableRefundMethodList, need a non-null
    // list.
    return getReturnRequest().getRefundMethodList();
  }

  //-------------------------------------
  /**
   * Returns a list of modifiable refund methods from a return order.  Store credit refund methods generated by the application are left out.
   * 
   * @return A list of RefundMethod objects.
   */
  public List<RefundMethod> getModifiableRefundMethodList() {
    List<RefundMethod> sorted = getSortedRefundMethodList();
    // The list is sized to the sorted list, which is the most it can hold.
    List<RefundMethod> modifiable = new ArrayList<RefundMethod>(sorted.size());
    for (RefundMethod rm : sorted) {
      // Every refund method needs a non-null refund type, or this comparison throws. A method
      // whose type is "storeCredit" must also be a StoreCreditRefundMethod, or the cast below
      // fails.
      if (rm.getRefundType().equals("storeCredit")) {
        // Store credit the application generated itself is left out; store credit entered by an
        // agent stays in the list.
        if (!((StoreCreditRefundMethod) rm).isAppGeneratedStoreCredit()) {
          modifiable.add(rm);
        }
      } else {
        modifiable.add(rm);
      }
    }
    return modifiable;
  }

  //-------------------------------------
  /**
   * This method is called before applying the refund methods.  If appeasements are not included in validation, it adds an
   * informational message with the appeasement refund total of the order, when that total is greater than 0.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void preApplyRefunds(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    // The appeasement total is only reported when appeasements are excluded from validation.
    // Otherwise this hook adds nothing.
    if (!getReturnManager().isIncludeAppeasementsInValidation()) {
      String currencyCode = getReturnRequest().getOrder().getPriceInfo().getCurrencyCode();
      Locale userLocale = getUserLocale(pRequest, pResponse);
      // If the request gives no user locale, the servlet utility's locale is used, so the currency
      // format below always has a locale.
      if (userLocale == null) {
        userLocale = ServletUtil.getUserLocale();
      }
      double appeasementTotal = 0.0;
      // The order's price info may carry no currency code, in which case the pricing tools derive
      // one from the order. Currency.getInstance below throws if the code is still null or
      // unknown.
      if (null == currencyCode) {
        currencyCode = getReturnManager().getReturnTools().getPricingTools().getCurrencyCode(getReturnRequest().getOrder(), null, null);
      }

      // Get the appeasement refund total
      try {
        // If the total cannot be loaded, a form error is recorded and the method returns. The
        // handler then skips applyRefunds and postApplyRefunds and redirects to the error URL.
        appeasementTotal = getReturnManager().getReturnTools().getAppeasementRefundTotalForOrder(getReturnRequest().getOrder().getId());
      } catch (ReturnException e) {
        if (isLoggingError()) {
          logError("Failed to load appeasements for order : " + getReturnRequest().getOrder().getId(), e);
        }
        processException(e, MSG_ERROR_LOADING_APPEASEMENTS, pRequest, pResponse);
        return;
      }
      // Generate a message to the user if there is an appeasement refund total 
      if (appeasementTotal > 0.0) {
        // The cast assumes the locale's currency format is a DecimalFormat.
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(userLocale);
        Currency currency = Currency.getInstance(currencyCode);
        numberFormat.setCurrency(currency);
        // Setting both the minimum and the maximum to the same count fixes the number of fraction
        // digits. For example, with 2 places, a total of 12.5 in USD for the US locale prints as
        // "$12.50", not "$12.5".
        int numberOfDecimalPlaces = getReturnManager().getReturnTools().getPricingTools().getNumberDecimalPlacesForCurrency(	currencyCode);
        numberFormat.setMaximumFractionDigits(numberOfDecimalPlaces);
        numberFormat.setMinimumFractionDigits(numberOfDecimalPlaces);
        String msg = formatUserMessage("appeasementsRefundsInfo", numberFormat.format(appeasementTotal), pRequest, pResponse);
        // The message is added with the "information" type, so it does not count as a form error
        // and does not stop applyRefunds.
        getReturnManager().getPricingTools().getMessageTools().addMessage(msg, "information");
      }
    }
  }

  //-------------------------------------
  /**
   * This method handles the refund method actions, such as adding, editing or deleting the refund methods.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @return boolean Indicated whether the operation was successful.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public boolean handleApplyRefunds(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
    String myHandleMethod = "ReturnFormHandler.handleApplyRefunds";
    if (rrm != null) {
      if (!rrm.isUniqueRequestEntry(myHandleMethod)) {
        return false;
      }
    }

    Transaction tr = null;
    try {
      tr = ensureTransaction();
      if (!getFormError()) {
        preApplyRefunds(pRequest, pResponse);
      }
      if (!getFormError()) {
        applyRefunds(pRequest, pResponse);
      }
      if (!getFormError()) {
        postApplyRefunds(pRequest, pResponse);
      }
      return checkFormRedirect(getApplyRefundsSuccessURL(), getApplyRefundsErrorURL(), pRequest, pResponse);

    } finally {
      if (tr != null) {
        commitTransaction(tr);
      }
      if (rrm != null) {
        rrm.removeRequestEntry(myHandleMethod);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is called after the refund methods have been added, edited or deleted.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void postApplyRefunds(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * The <code>applyRefunds</code> method applies the refund method allocations of the active <code>ReturnRequest</code> through the <code>ReturnManager</code>.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void applyRefunds(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    if (isLoggingDebug()) {
      logDebug("entered applyRefunds");
    }

    try {
      ReturnRequest returnRequest = getReturnRequest();
      getReturnManager().applyRefundMethodAllocations(returnRequest, generateApplyRefundAllocationsExtraParameters());
    } catch (PipelineErrorReturnException e) {
      rollbackTransaction();
      // Unlike the other steps, a pipeline failure here does not return early; it also falls to
      // the end of the method.
      processException(e, "errorApplyingRefundAllocations", pRequest, pResponse);
      processPipelineErrors(e.getPipelineResult());
    } catch (Exception e) {
      rollbackTransaction();
      processException(e, "errorApplyingRefundAllocations", pRequest, pResponse);
    }
  }

  /**
   * Generates the extra params to pass to the process method of the apply refund allocations manager method
   * 
   * @return Map the params
   */
  protected Map generateApplyRefundAllocationsExtraParameters() {
    // A new map is created on each call, so overriding methods can add entries without affecting
    // other requests.
    return new HashMap();
  }

  /**
   * This method is called before cancelling a return request. This is where subclasses would do validation.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void preCancelReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  /**
   * This method is called after cancelling a return request. This method is called within the same transaction in which the return request was cancelled; therefore, all exceptions that are thrown should be rethrown from the transaction manager.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void postCancelReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
  }

  //-------------------------------------
  /**
   * This method is called to cancel the current return request.  It calls <CODE>cancelReturnRequest</CODE> to perform the actual cancellation.  This method also calls <CODE>preCancelReturnRequest</CODE> and <CODE>postCancelReturnRequest</CODE> to do additional cancellation operations.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @return boolean Indicated whether the operation was successful.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public boolean handleCancelReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException {
    RepeatingRequestMonitor rrm = getRepeatingRequestMonitor();
    String myHandleMethod = "ReturnFormHandler.handleCancelReturnRequest";
    if (rrm != null) {
      if (!rrm.isUniqueRequestEntry(myHandleMethod)) {
        return false;
      }
    }

    Transaction tr = null;
    try {
      tr = ensureTransaction();
      if (!getFormError()) {
        preCancelReturnRequest(pRequest, pResponse);
      }
      if (!getFormError()) {
        cancelReturnRequest(pRequest, pResponse);
      }
      if (!getFormError()) {
        postCancelReturnRequest(pRequest, pResponse);
      }
      return checkFormRedirect(getCancelReturnRequestSuccessURL(), getCancelReturnRequestErrorURL(), pRequest, pResponse);
    } finally {
      if (tr != null) {
        commitTransaction(tr);
      }
      if (rrm != null) {
        rrm.removeRequestEntry(myHandleMethod);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is invoked to cancel the return request; it removes the return request from the shopping cart.
   * 
   * @param pRequest The servlet request.
   * @param pResponse The servlet response.
   * @exception ServletException if there was an error while the servlet was processing.
   * @exception IOException if there was an error with servlet io.
   */
  public void cancelReturnRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException,
      IOException {
    if (isLoggingDebug()) {
      logDebug("Entering cancelReturnRequest()");
    }
    // Cancelling only drops the cart's reference to the request; nothing is written through the
    // ReturnManager here.
    getShoppingCart().setReturnRequest(null);
  }

  /**
   * @param pReturnRequest Select all items in the return request
   * @param pReturnReason Set this return reason to all items
   */
  protected void selectAllReturnItems(ReturnRequest pReturnRequest, String pReturnReason) {
    // The return request must have a non-null shipping group list, and each group a non-null item
    // list.
    List<ReturnShippingGroup> returnShippingGourps = pReturnRequest.getShippingGroupList();
    ReturnTools returnTools = getReturnManager().getReturnTools();

    for (ReturnShippingGroup group : returnShippingGourps) {
      List<ReturnItem> returnItems = group.getItemList();
      for (ReturnItem item : returnItems) {
        // Only items that the return tools consider returnable are changed; all other items keep
        // the quantities already entered.
        if (returnTools.isItemReturnable(item.getCommerceItem())) {
          // The whole available quantity is returned, and both the whole-number and the fractional
          // quantity fields are set to match.
          item.setQuantityToReturn(item.getQuantityAvailable());
          item.setQuantityWithFractionToReturn(item.getQuantityWithFractionAvailable());
          item.setReturnReason(pReturnReason);
        }
      }
    }
  }

}
