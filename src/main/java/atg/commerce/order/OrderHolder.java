package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.profile.CommerceProfileTools;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

/**
 * The shopping cart of a session: the current order, which is created on first use for the
 * profile, and the orders the user has put aside (saved).
 */
public class OrderHolder extends GenericFormHandler
{
  //-------------------------------------
  // property: orderManager
  //-------------------------------------
  private OrderManager mOrderManager;

  /** Sets the order manager that creates, loads and removes the orders. */
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /** Returns the order manager that creates, loads and removes the orders. */
  public OrderManager getOrderManager() { return mOrderManager; }

  //-------------------------------------
  // property: profile
  //-------------------------------------
  private RepositoryItem mProfile;

  /** Sets the profile whose orders this cart holds. */
  public void setProfile(RepositoryItem pProfile) { mProfile = pProfile; }

  /** Returns the profile whose orders this cart holds. */
  public RepositoryItem getProfile() { return mProfile; }

  //-------------------------------------
  // property: profileTools
  //-------------------------------------
  private CommerceProfileTools mProfileTools;

  /** Sets the profile tools. */
  public void setProfileTools(CommerceProfileTools pProfileTools) { mProfileTools = pProfileTools; }

  /** Returns the profile tools. */
  public CommerceProfileTools getProfileTools() { return mProfileTools; }

  //-------------------------------------
  // property: transactionManager
  //-------------------------------------
  private TransactionManager mTransactionManager;

  /** Sets the transaction manager. */
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  /** Returns the transaction manager. */
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  //-------------------------------------
  // property: persistOrders
  //-------------------------------------
  private boolean mPersistOrders = true;

  /** Sets whether the orders of this cart are kept in the order repository. */
  public void setPersistOrders(boolean pPersistOrders) { mPersistOrders = pPersistOrders; }

  /** Returns true if the orders of this cart are kept in the order repository. */
  public boolean isPersistOrders() { return mPersistOrders; }

  //-------------------------------------
  // property: returnRequest
  //-------------------------------------
  private atg.commerce.csr.returns.ReturnRequest mReturnRequest;

  /** Sets the return request in progress in this session, or null. */
  public void setReturnRequest(atg.commerce.csr.returns.ReturnRequest pReturnRequest) { mReturnRequest = pReturnRequest; }

  /** Returns the return request in progress in this session, or null. */
  public atg.commerce.csr.returns.ReturnRequest getReturnRequest() { return mReturnRequest; }

  //-------------------------------------
  // property: current
  //-------------------------------------
  private Order mCurrent;

  /** Sets the current order. */
  public void setCurrent(Order pCurrent) { mCurrent = pCurrent; }

  /**
   * Returns the current order; with none, a new order is created for the profile.
   * @return the current order, or null if it could not be created
   */
  public Order getCurrent()
  {
    if (mCurrent == null) {
      try {
        mCurrent = createOrder();
      }
      catch (CommerceException exc) {
        if (isLoggingError())
          logError(exc);
      }
    }
    return mCurrent;
  }

  /** Returns true if no current order has been created yet. */
  public boolean isCurrentEmpty() { return mCurrent == null; }

  //-------------------------------------
  // property: saved
  //-------------------------------------
  private Collection mSaved = new ArrayList();

  /** Sets the saved orders. */
  public void setSaved(Collection pSaved) { mSaved = pSaved; }

  /** Returns the saved orders. */
  public Collection getSaved() { return mSaved; }

  /** Returns true if there are no saved orders. */
  public boolean isSavedEmpty() { return mSaved == null || mSaved.isEmpty(); }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Creates a new order for the profile (null profile id when there is no profile) and, if
   * orders are persisted, adds it to the order repository; else it is marked transient.
   * @return the new order
   * @exception CommerceException if the order could not be created
   */
  protected Order createOrder()
    throws CommerceException
  {
    String profileId = (getProfile() == null) ? null : getProfile().getRepositoryId();
    Order order = getOrderManager().createOrder(profileId);
    if (isPersistOrders())
      getOrderManager().addOrder(order);
    else
      order.setTransient(true);
    if (isLoggingDebug())
      logDebug("Created order " + order.getId() + " for profile " + profileId);
    return order;
  }

  /**
   * Makes the order with the given id the current order; the current order goes to the saved
   * orders. An order not held here is loaded.
   * @param pOrderId the id of the order
   * @exception CommerceException if the order could not be loaded
   */
  public void switchCurrentOrder(String pOrderId)
    throws CommerceException
  {
    if (mCurrent != null && mCurrent.getId().equals(pOrderId))
      return;
    Order order = removeSaved(pOrderId);
    if (order == null)
      order = getOrderManager().loadOrder(pOrderId);
    if (mCurrent != null)
      mSaved.add(mCurrent);
    mCurrent = order;
  }

  /**
   * Drops the order with the given id from this cart (current or saved) and, unless it is
   * transient, removes it from the order repository.
   * @param pOrderId the id of the order
   * @return true if the cart held the order and it was deleted, false if the cart does not hold it
   *   or the order could not be removed from the repository (the error is logged)
   */
  public boolean deleteOrder(String pOrderId)
  {
    Order order = null;
    if (mCurrent != null && mCurrent.getId().equals(pOrderId)) {
      order = mCurrent;
      mCurrent = null;
    }
    else
      order = removeSaved(pOrderId);
    if (order == null)
      return false;
    try {
      if (!order.isTransient())
        getOrderManager().removeOrder(pOrderId);
    }
    catch (CommerceException exc) {
      if (isLoggingError())
        logError(exc);
      return false;
    }
    if (isLoggingDebug())
      logDebug("Deleted order " + pOrderId);
    return true;
  }

  /** Removes the order with the given id from the saved orders; returns it, or null. */
  Order removeSaved(String pOrderId)
  {
    if (mSaved == null)
      return null;
    for (Iterator iter = mSaved.iterator(); iter.hasNext(); ) {
      Order order = (Order) iter.next();
      if (order.getId().equals(pOrderId)) {
        iter.remove();
        return order;
      }
    }
    return null;
  }

  /**
   * Puts the current order aside with the saved orders and makes a new order current.
   * @param pRequest the request
   * @param pResponse the response
   * @return true (the page goes on)
   */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      Order order = createOrder();
      if (mCurrent != null)
        mSaved.add(mCurrent);
      mCurrent = order;
    }
    catch (CommerceException exc) {
      if (isLoggingError())
        logError(exc);
      addFormException(new DropletException(exc.getMessage(), exc));
    }
    return true;
  }
}
