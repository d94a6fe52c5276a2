package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.OrderQueries;
import atg.commerce.profile.CommerceProfileTools;
import atg.commerce.states.StateDefinitions;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.multisite.SiteGroupManager;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

/**
 * This class is responsible for setting the Organization Context. A valid
 * organization ID should be set to subsequently return the organization's Order
 * Manager.
 */
public class OrganizationContextFormHandler
  extends PurchaseProcessFormHandler
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/OrganizationContextFormHandler.java#2 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * Setting Organization Context error message key.
   */
  static final String MSG_ERROR_SET_ORGANIZATION_CONTEXT =
    "errorSetOrganizationContext";

  // -------------------------------------
  // property: ShoppingCart
  /**
   * Shopping cart (an OrderHolder).
   */
  OrderHolder mShoppingCart;

  /**
   * Sets the Shopping cart (an OrderHolder).
   */
  public void setShoppingCart(OrderHolder pShoppingCart) {
    mShoppingCart = pShoppingCart;
  }

  /**
   * Returns the Shopping cart (an OrderHolder).
   */
  public OrderHolder getShoppingCart() {
    return mShoppingCart;
  }

  // -------------------------------------
  // property: OrganizationId
  /**
   * The organization id the shopper wants to set.
   */
  String mOrganizationId;

  /**
   * Sets the organization id the shopper wants to set.
   */
  public void setOrganizationId(String pOrganizationId) {
    mOrganizationId = pOrganizationId;
  }

  /**
   * Returns the organization id the shopper wants to set.
   */
  public String getOrganizationId() {
    return mOrganizationId;
  }
  
  // -------------------------------------
  // property: SortOrdersByProperty
  /**
   * Which field you want to sort by.
   */
  String mSortOrdersByProperty;

  /**
   * Sets which field you want to sort by.
   */
  public void setSortOrdersByProperty(String pSortOrdersByProperty) {
    mSortOrdersByProperty = pSortOrdersByProperty;
  }

  /**
   * Returns which field you want to sort by.
   */
  public String getSortOrdersByProperty() {
    return mSortOrdersByProperty;
  }

  // -------------------------------------
  // property: AscendingOrder
  /**
   * True if ascending otherwise descending.
   */
  boolean mAscendingOrder;

  /**
   * Sets true if ascending otherwise descending.
   */
  public void setAscendingOrder(boolean pAscendingOrder) {
    mAscendingOrder = pAscendingOrder;
  }

  /**
   * Returns true if ascending otherwise descending.
   */
  public boolean isAscendingOrder() {
    return mAscendingOrder;
  }
  
  // -------------------------------------
  // Property: OrganizationContextSuccessURL
  /**
   * If the event completes successfully, then this URL is redirected to.
   */
  String mOrganizationContextSuccessURL;

  /**
   * Sets - if the event completes successfully, then this URL is redirected to.
   */
  public void setOrganizationContextSuccessURL(String pOrganizationContextSuccessURL) {
    mOrganizationContextSuccessURL = pOrganizationContextSuccessURL;
  }

  /**
   * Returns - if the event completes successfully, then this URL is redirected to.
   */
  public String getOrganizationContextSuccessURL() {
    return mOrganizationContextSuccessURL;
  }
  
  // -------------------------------------
  // property: OrganizationContextErrorURL
  /**
   * If an error occurs, then this URL is redirected to.
   */
  String mOrganizationContextErrorURL;

  /**
   * sets. If an error occurs, then this URL is redirected to.
   */
  public void setOrganizationContextErrorURL(String pOrganizationContextErrorURL) {
    mOrganizationContextErrorURL = pOrganizationContextErrorURL;
  }

  /**
   * Returns. If an error occurs, then this URL is redirected to.
   */
  public String getOrganizationContextErrorURL() {
    return mOrganizationContextErrorURL;
  }

  // -------------------------------------
  // property: SiteGroupManager
  /**
   * SiteGroupManager used to retrieve all sharing site ids.
   */
  SiteGroupManager mSiteGroupManager = null;

  /**
   * Sets SiteGroupManager used to retrieve all sharing site ids.
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager)
  {
    mSiteGroupManager = pSiteGroupManager;
  }

  /**
   * Returns SiteGroupManager used to retrieve all sharing site ids.
   */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }

  // -------------------------------------
  // property: TransactionManager
  TransactionManager mTransactionManager;

  /**
   * Sets the transaction manager...
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /**
   * Returns the transaction manager...
   */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  //-------------------------------------
  /**
   * Property to hold temporary transaction demarcation.
   */
  private TransactionDemarcation mTransactionDemarcation = null;

  //-------------------------------------
  /**
   * Called before the organization context is set; runs the validation checks.
   * 
   * @param pRequest - servlet request.
   * @param pResponse - servlet response.
   * 
   * @return true actually it is ignored.
   * 
   * @exception ServletException if there was an error while executing the code.
   * @exception IOException if an error occurred while reading data from the request.
   */
  public boolean preSetOrganizationContext( DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse )
    throws ServletException, IOException {
    if (isLoggingDebug()) {
      logDebug( "preSetOrganizationContext: " );
    }
    validateSetOrganizationContext(pRequest, pResponse);
    // handleSetOrganizationContext ignores this return value. Validation failures must be reported
    // as form errors, which the next checkFormRedirect call sees.
    return true;
  }

  /**
   * Component Operation: customer service agent can set organization context.
   * 
   * @param pRequest - servlet request.
   * @param pResponse - servlet response.
   * 
   * @return false if there was an error otherwise true.
   * 
   * @exception ServletException if there was an error while executing the code.
   * @exception IOException if an error occurred while reading data from the request.
   * @exception CommerceException if there was an error with the commerce
   *              system.
   */
  public boolean handleSetOrganizationContext( DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse )
    throws ServletException, IOException, CommerceException {
    if (isLoggingDebug()) {
      logDebug( "handleSetOrganizationContext:" );
    }
    try {
      // transaction for a series of order updates
      mTransactionDemarcation = new TransactionDemarcation();
      if(mTransactionManager != null) {
        mTransactionDemarcation.begin(mTransactionManager, TransactionDemarcation.REQUIRED);
      }
      // This returns false when form errors already exist and redirects to the error URL. Each
      // stage below is re-checked the same way, so errors added by one stage stop the later
      // stages.
      if( checkFormRedirect( null, getOrganizationContextErrorURL(),
        pRequest, pResponse )){
        preSetOrganizationContext( pRequest, pResponse );
        if (checkFormRedirect( null, getOrganizationContextErrorURL(),
          pRequest, pResponse )){
          setOrganizationContext(pRequest, pResponse);
          if (checkFormRedirect( null, getOrganizationContextErrorURL(),
            pRequest, pResponse )){
            postSetOrganizationContext(pRequest, pResponse);
          } else {
            // Early returns still pass through the finally block, so the demarcation is ended.
            return false;
          }
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (Exception exc) {
      // Any exception, including a CommerceException from setOrganizationContext or a null
      // profile, is logged and turned into a form error. The user is then sent to the error URL.
      if (isLoggingError()) {
        logError(exc);
      }
      processException(exc, MSG_ERROR_SET_ORGANIZATION_CONTEXT, pRequest, pResponse);
      return checkFormRedirect( null, getOrganizationContextErrorURL(),
        pRequest, pResponse );
    } finally {
      // The demarcation is ended on every path. A failure to end it is only logged and does not
      // change the method's result.
      if(mTransactionDemarcation != null){
        try {
          mTransactionDemarcation.end();
          mTransactionDemarcation = null;
        } catch (TransactionDemarcationException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
        }
      }
    }
    // The success URL is used only when no form errors were recorded during the stages.
    return checkFormRedirect( getOrganizationContextSuccessURL(),
      getOrganizationContextErrorURL(), pRequest, pResponse );
  }

  /**
   * Sets the organization context by setting a session property.
   * 
   * @param pRequest the current servlet request.
   * @param pResponse the servlet's response.
   * @exception ServletException if there was an error while executing the code.
   * @exception IOException if there was an error with servlet io.
   * @exception CommerceException if there was an error with the commerce
   *              system.
   */
  public void setOrganizationContext(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException, CommerceException
  {
    if (isLoggingDebug()) {
      logDebug("Entered setOrganizationContext");
    }

    CommerceProfileTools profileTools = this.getShoppingCart().getProfileTools();
    // A null profile causes a NullPointerException when the debug message is built or the
    // organization is set. The handle method catches it.
    RepositoryItem user = this.getShoppingCart().getProfile();
    if (isLoggingDebug()) {
      logDebug("Preparing to set organization with id " + this.getOrganizationId() + " for user " + user.getRepositoryId());
    }
    // If the session organization cannot be set, a form error is added and the current order is
    // left untouched.
    boolean wasOrganizationSet = profileTools.setSessionOrganization(user, this.getOrganizationId());
    if (!wasOrganizationSet) {
      logError(MSG_ERROR_SET_ORGANIZATION_CONTEXT);
      processException(new CommerceException(), MSG_ERROR_SET_ORGANIZATION_CONTEXT, pRequest, pResponse);
      return;
    }
    else {
      // Retrieve an available order for this organization - if there is an available order for
      // this organization, the order will remain the same, otherwise a new order will be created.
      Collection<String> organizationIds = new ArrayList<String>();
      organizationIds.add(this.getOrganizationId());
      // The query takes a collection of organizations, so the single id is wrapped in a
      // one-element list.
      List incompleteOrders = retrieveIncompleteOrderForOrganization(organizationIds);
      if (incompleteOrders != null && !incompleteOrders.isEmpty()) {
        // The first result is taken, so which incomplete order becomes current depends on
        // sortOrdersByProperty and ascendingOrder.
        String newOrderId = ((Order)incompleteOrders.get(0)).getId();
        this.getShoppingCart().switchCurrentOrder(newOrderId);
      }
      else {
        // With no incomplete order for this organization, a new order is created for the cart.
        this.getShoppingCart().handleCreate(pRequest, pResponse);
      }
    }
  }

  //---------------------------------------------
  /**
   * Retrieved an incomplete shopping cart for the current organization
   * 
   * @return list of orders or null.
   */
  public List retrieveIncompleteOrderForOrganization(Collection<String> organizationIds) throws CommerceException {
    if (isLoggingDebug()) {
      logDebug("retrieveIncompleteOrderForOrganization()");
    }
    try {
      // Only orders in the incomplete state are returned.
      int[] orderStates = new int[] { StateDefinitions.ORDERSTATES.getStateValue("incomplete")};
      // Orders are limited to the site ids sharing the atg.ShoppingCart shareable type. A null
      // SiteGroupManager fails here and is rethrown as a CommerceException.
      Collection<String> siteIds = getSiteGroupManager().getSharingSiteIds("atg.ShoppingCart");
      OrderQueries orderQueries = getShoppingCart().getOrderManager().getOrderQueries();
      // 0 is the order view type, 2 the site filter mode
      return orderQueries.getOrdersForProfileInState(getShoppingCart().getProfile().getRepositoryId(),
        0, 2, orderStates, getSortOrdersByProperty(),
        isAscendingOrder(), siteIds, organizationIds);
    } catch (Exception exc) {
      if (isLoggingError()) {
        logError(MSG_ERROR_SET_ORGANIZATION_CONTEXT, exc);
      }
      // Every failure, checked or not, reaches the caller as a CommerceException with the original
      // as its cause.
      throw new CommerceException(exc);
    }
  }

  /**
   * This method is called immediately after setOrganizationContext occurs.
   * 
   * @param pRequest - servlet request.
   * @param pResponse - servlet response.
   * 
   * @return true actually it is ignored.
   * 
   * @exception ServletException if there was an error while executing the code.
   * @exception IOException  if an error occurred while reading data from the request.
   */
  public boolean postSetOrganizationContext( DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // This default hook does nothing and always returns true.
    return true;
  }

  /**
   * This extension point exists so that subclasses can perform additional validation checks  
   * for the current FormHandler.
   * 
   * @param pRequest - servlet request.
   * @param pResponse - servlet response.
   */
  public void validateSetOrganizationContext( DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
  {
  }

}
