/*
 * Stand-in for the platform's TransactionDemarcation. It keeps the REQUIRED
 * mode: begin joins the thread's transaction or starts one; end commits the
 * transaction it started (rolls it back if marked rollback-only) and leaves a
 * joined one alone.
 */
package atg.dtm;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

/**
 * Brackets a unit of work in a transaction.
 */
public class TransactionDemarcation {

  /** Join the current transaction, or begin one if there is none. */
  public static final int REQUIRED = 3;

  TransactionManager mTransactionManager;
  boolean mBegun;

  /** Begins in REQUIRED mode. */
  public void begin(TransactionManager pTransactionManager) throws TransactionDemarcationException {
    begin(pTransactionManager, REQUIRED);
  }

  /**
   * Begins a demarcation.
   * @param pTransactionManager the transaction manager
   * @param pMode the mode; only REQUIRED is kept
   */
  public void begin(TransactionManager pTransactionManager, int pMode) throws TransactionDemarcationException {
    if (pMode != REQUIRED)
      throw new TransactionDemarcationException("Unsupported transaction mode " + pMode, null);
    mTransactionManager = pTransactionManager;
    try {
      mBegun = pTransactionManager.getTransaction() == null;
      if (mBegun)
        pTransactionManager.begin();
    }
    catch (Exception exc) {
      throw new TransactionDemarcationException("Cannot begin a transaction", exc);
    }
  }

  /**
   * Ends the demarcation: a transaction begun here is committed, or rolled
   * back if it was marked rollback-only.
   * @return the status of the transaction
   */
  public int end() throws TransactionDemarcationException {
    if (mTransactionManager == null || !mBegun)
      return Status.STATUS_NO_TRANSACTION;
    mBegun = false;
    try {
      if (mTransactionManager.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
        mTransactionManager.rollback();
        return Status.STATUS_ROLLEDBACK;
      }
      mTransactionManager.commit();
      return Status.STATUS_COMMITTED;
    }
    catch (Exception exc) {
      throw new TransactionDemarcationException("Cannot end the transaction", exc);
    }
  }
}
