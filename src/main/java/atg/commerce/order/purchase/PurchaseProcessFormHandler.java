package atg.commerce.order.purchase;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.OrderManager;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.util.PipelineErrorHandler;
import atg.commerce.util.PipelineUtils;
import atg.commerce.util.RepeatingRequestMonitor;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.ServletException;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Base of the purchase process form handlers. It holds the shopper's cart,
 * order, profile, locale and pricing models, runs the handlers' work in a
 * transaction, turns exceptions and pipeline errors into form exceptions with
 * localised user messages, and guards against repeated submissions through a
 * RepeatingRequestMonitor.
 */
public class PurchaseProcessFormHandler extends GenericFormHandler
  implements PipelineErrorHandler
{
  //-------------------------------------
  // property: transactionManager
  TransactionManager mTransactionManager;

  /** Sets the transaction manager the handlers' work runs under. */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /** Returns the transaction manager the handlers' work runs under. */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  //-------------------------------------
  // property: orderManager
  OrderManager mOrderManager;

  /** Sets the order manager. */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /** Returns the order manager. */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //-------------------------------------
  // property: shoppingCart
  OrderHolder mShoppingCart;

  /** Sets the shopper's cart. */
  public void setShoppingCart(OrderHolder pShoppingCart) {
    mShoppingCart = pShoppingCart;
  }

  /** Returns the shopper's cart. */
  public OrderHolder getShoppingCart() {
    return mShoppingCart;
  }

  //-------------------------------------
  // property: order
  Order mOrder;

  /** Sets the order the handlers work on (instead of the cart's current order). */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /** Returns the order set on the handler, else the cart's current order. */
  public Order getOrder() {
    if (mOrder != null || getShoppingCart() == null)
      return mOrder;
    return getShoppingCart().getCurrent();
  }

  //-------------------------------------
  // property: profile
  RepositoryItem mProfile;

  /** Sets the shopper's profile. */
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }

  /** Returns the shopper's profile. */
  public RepositoryItem getProfile() {
    return mProfile;
  }

  //-------------------------------------
  // property: userLocale
  Locale mUserLocale;

  /** Sets the shopper's locale. */
  public void setUserLocale(Locale pUserLocale) {
    mUserLocale = pUserLocale;
  }

  /** Returns the shopper's locale set on the handler, or null. */
  public Locale getUserLocale() {
    return mUserLocale;
  }

  /**
   * Returns the locale of the request, else the locale set on the handler
   * (null if neither is known).
   */
  public Locale getUserLocale(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (pRequest != null && pRequest.getRequestLocale() != null
        && pRequest.getRequestLocale().getLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    return getUserLocale();
  }

  //-------------------------------------
  // property: userPricingModels
  PricingModelHolder mUserPricingModels;

  /** Sets the shopper's pricing models. */
  public void setUserPricingModels(PricingModelHolder pUserPricingModels) {
    mUserPricingModels = pUserPricingModels;
  }

  /** Returns the shopper's pricing models. */
  public PricingModelHolder getUserPricingModels() {
    return mUserPricingModels;
  }

  //-------------------------------------
  // property: repeatingRequestMonitor
  RepeatingRequestMonitor mRepeatingRequestMonitor;

  /** Sets the monitor that rejects a repeated submission of a handler. */
  public void setRepeatingRequestMonitor(RepeatingRequestMonitor pRepeatingRequestMonitor) {
    mRepeatingRequestMonitor = pRepeatingRequestMonitor;
  }

  /** Returns the monitor that rejects a repeated submission of a handler, or null. */
  public RepeatingRequestMonitor getRepeatingRequestMonitor() {
    return mRepeatingRequestMonitor;
  }

  //-------------------------------------
  // transactions

  /**
   * Begins a transaction if none is active.
   * @return the transaction begun here, or null if one was already active
   *   (or there is no transaction manager)
   */
  protected Transaction ensureTransaction() {
    TransactionManager tm = getTransactionManager();
    if (tm == null)
      return null;
    try {
      if (tm.getStatus() != Status.STATUS_NO_TRANSACTION)
        return null;
      tm.begin();
      return tm.getTransaction();
    }
    catch (Exception exc) {
      if (isLoggingError())
        logError(exc);
      return null;
    }
  }

  /**
   * Ends a transaction begun by ensureTransaction: rolls it back if it was
   * marked rollback-only, else commits it.
   */
  protected void commitTransaction(Transaction pTransaction) {
    TransactionManager tm = getTransactionManager();
    if (pTransaction == null || tm == null)
      return;
    try {
      if (pTransaction.getStatus() == Status.STATUS_MARKED_ROLLBACK)
        tm.rollback();
      else
        tm.commit();
    }
    catch (Exception exc) {
      if (isLoggingError())
        logError(exc);
    }
  }

  //-------------------------------------
  // errors and messages

  /**
   * Returns extra parameters for repricing the order, or null for none.
   */
  protected Map createRepriceParameterMap() {
    return null;
  }

  /**
   * Logs an exception and adds a form exception whose error code is pMsgId.
   * Its message is the user message of pMsgId in the user's locale, else the
   * exception's message. A DropletException is added as it is.
   * @param pException the exception
   * @param pMsgId the user message key
   */
  public void processException(Throwable pException, String pMsgId,
                               DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (isLoggingError())
      logError(pException);
    if (pException instanceof DropletException) {
      addFormException((DropletException) pException);
      return;
    }
    String msg;
    try {
      msg = formatUserMessage(pMsgId, pRequest, pResponse);
    }
    catch (MissingResourceException exc) {
      msg = pException.getMessage();
    }
    addFormException(new DropletFormException(msg, pException, null, pMsgId));
  }

  /** Returns the user message of a key in the user's locale. */
  public String formatUserMessage(String pKey, DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return PurchaseUserMessage.format(pKey, getUserLocale(pRequest, pResponse));
  }

  /** Returns the user message of a key with its parameter {0}, in the user's locale. */
  public String formatUserMessage(String pKey, Object pParam, DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return PurchaseUserMessage.format(pKey, pParam, getUserLocale(pRequest, pResponse));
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
    addFormException(new DropletFormException(String.valueOf(pError), null, pErrorKey));
  }
}
