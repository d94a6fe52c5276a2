package atg.commerce.order.abandoned;

import atg.servlet.DynamoServlet;

import javax.transaction.TransactionManager;

/**
 * Base of the abandoned-order droplets: the names of their input parameters, and the
 * transaction manager and AbandonedOrderTools they work through.
 */
public class AbandonmentDroplet extends DynamoServlet {

  /** Input parameter: the id of the order. */
  public static final String ORDER_ID = "orderId";

  /** Input parameter: "true" to stamp the order's last-updated time as well. */
  public static final String SET_LAST_UPDATED = "setLastUpdated";

  //-------------------------------------
  // property: transactionManager
  TransactionManager mTransactionManager;

  /** Returns the transaction manager the droplet's work runs under. */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  /** Sets the transaction manager the droplet's work runs under. */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  // property: abandonedOrderTools
  AbandonedOrderTools mAbandonedOrderTools;

  /** Returns the tools the droplet works through. */
  public AbandonedOrderTools getAbandonedOrderTools() {
    return mAbandonedOrderTools;
  }

  /** Sets the tools the droplet works through. */
  public void setAbandonedOrderTools(AbandonedOrderTools pAbandonedOrderTools) {
    mAbandonedOrderTools = pAbandonedOrderTools;
  }
}
