/*
 * Stand-in for the platform's transaction object. It keeps the status, the
 * rollback-only mark and the Synchronization callbacks; it enlists no
 * resources (nothing in the product hands it one).
 */
package atg.dtm;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**
 * An in-JVM transaction with synchronization callbacks.
 */
public class TransactionImpl implements Transaction {

  int mStatus = Status.STATUS_ACTIVE;
  List<Synchronization> mSynchronizations = new ArrayList<Synchronization>();
  TransactionManagerImpl mManager;

  /** Creates an active transaction of a manager. */
  TransactionImpl(TransactionManagerImpl pManager) {
    mManager = pManager;
  }

  /**
   * Commits: runs beforeCompletion callbacks, then afterCompletion. A
   * transaction marked rollback-only, or whose beforeCompletion throws, rolls
   * back and a RollbackException is thrown.
   */
  @Override
  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
                              SecurityException, IllegalStateException, SystemException {
    checkActive();
    RuntimeException failure = null;
    if (mStatus != Status.STATUS_MARKED_ROLLBACK) {
      for (Synchronization sync : new ArrayList<Synchronization>(mSynchronizations)) {
        try {
          sync.beforeCompletion();
        }
        catch (RuntimeException exc) {
          failure = exc;
          mStatus = Status.STATUS_MARKED_ROLLBACK;
          break;
        }
      }
    }
    if (mStatus == Status.STATUS_MARKED_ROLLBACK) {
      complete(Status.STATUS_ROLLEDBACK);
      RollbackException rollback = new RollbackException("Transaction was rolled back");
      if (failure != null)
        rollback.initCause(failure);
      throw rollback;
    }
    complete(Status.STATUS_COMMITTED);
  }

  /** Rolls back: afterCompletion callbacks see STATUS_ROLLEDBACK. */
  @Override
  public void rollback() throws IllegalStateException, SystemException {
    checkActive();
    complete(Status.STATUS_ROLLEDBACK);
  }

  /** Marks the transaction so that it can only roll back. */
  @Override
  public void setRollbackOnly() throws IllegalStateException, SystemException {
    checkActive();
    mStatus = Status.STATUS_MARKED_ROLLBACK;
  }

  /** Returns the status, a javax.transaction.Status value. */
  @Override
  public int getStatus() throws SystemException {
    return mStatus;
  }

  /** Registers a callback run around completion. */
  @Override
  public void registerSynchronization(Synchronization pSync)
    throws RollbackException, IllegalStateException, SystemException {
    checkActive();
    if (mStatus == Status.STATUS_MARKED_ROLLBACK)
      throw new RollbackException("Transaction is marked rollback-only");
    mSynchronizations.add(pSync);
  }

  /** Resources are not enlisted: returns false. */
  @Override
  public boolean enlistResource(XAResource pResource) throws RollbackException, IllegalStateException, SystemException {
    return false;
  }

  /** Resources are not enlisted: returns false. */
  @Override
  public boolean delistResource(XAResource pResource, int pFlag) throws IllegalStateException, SystemException {
    return false;
  }

  /** Throws unless the transaction is active or marked rollback-only. */
  void checkActive() {
    if (mStatus != Status.STATUS_ACTIVE && mStatus != Status.STATUS_MARKED_ROLLBACK)
      throw new IllegalStateException("Transaction is no longer active");
  }

  /** Sets the final status, unbinds the transaction and runs afterCompletion. */
  void complete(int pStatus) {
    mStatus = pStatus;
    mManager.unbind(this);
    for (Synchronization sync : new ArrayList<Synchronization>(mSynchronizations)) {
      try {
        sync.afterCompletion(pStatus);
      }
      catch (RuntimeException exc) {
        if (mManager.isLoggingError())
          mManager.logError("afterCompletion failed", exc);
      }
    }
  }
}
