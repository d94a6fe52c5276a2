/*
 * Stand-in for the platform's TransactionDemarcation. It keeps the REQUIRED
 * mode (begin joins the thread's transaction or starts one) and REQUIRES_NEW
 * (begin suspends the thread's transaction and starts one); end commits the
 * transaction it started (rolls it back if marked rollback-only), leaves a
 * joined one alone and resumes a suspended one.
 */
package atg.dtm;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Brackets a unit of work in a transaction.
 */
public class TransactionDemarcation {

  /** Join the current transaction, or begin one if there is none. */
  public static final int REQUIRED = 3;

  /** Suspend the current transaction, if any, and begin a new one. */
  public static final int REQUIRES_NEW = 4;

  TransactionManager mTransactionManager;
  boolean mBegun;
  Transaction mSuspended;

  /** Begins in REQUIRED mode. */
  public void begin(TransactionManager pTransactionManager) throws TransactionDemarcationException {
    begin(pTransactionManager, REQUIRED);
  }

  /**
   * Begins a demarcation.
   * @param pTransactionManager the transaction manager
   * @param pMode the mode; REQUIRED and REQUIRES_NEW are kept
   */
  public void begin(TransactionManager pTransactionManager, int pMode) throws TransactionDemarcationException {
    if (pMode != REQUIRED && pMode != REQUIRES_NEW)
      throw new TransactionDemarcationException("Unsupported transaction mode " + pMode, null);
    mTransactionManager = pTransactionManager;
    try {
      if (pMode == REQUIRES_NEW)
        mSuspended = pTransactionManager.suspend();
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
      int status = Status.STATUS_COMMITTED;
      if (mTransactionManager.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
        mTransactionManager.rollback();
        status = Status.STATUS_ROLLEDBACK;
      }
      else
        mTransactionManager.commit();
      if (mSuspended != null)
        mTransactionManager.resume(mSuspended);
      mSuspended = null;
      return status;
    }
    catch (Exception exc) {
      throw new TransactionDemarcationException("Cannot end the transaction", exc);
    }
  }
}
