/*
 * Stand-in for the platform's LockReleaser. It keeps the write locks handed
 * to it and releases them when the transaction it is bound to completes
 * (a Synchronization callback).
 */
package atg.service.lockmanager;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Synchronization;
import javax.transaction.Transaction;

/**
 * Releases locks when a transaction ends.
 */
public class LockReleaser implements Synchronization {

  ClientLockManager mLockManager;
  List<Object> mWriteLocks = new ArrayList<Object>();

  /**
   * Creates a releaser bound to a transaction.
   * @param pLockManager the lock manager holding the locks
   * @param pTransaction the transaction whose end releases the locks
   * @param pReleaseOnCompletion whether to release at completion (else the caller releases)
   */
  public LockReleaser(ClientLockManager pLockManager, Transaction pTransaction, boolean pReleaseOnCompletion)
    throws LockManagerException {
    mLockManager = pLockManager;
    if (pReleaseOnCompletion) {
      if (pTransaction == null)
        throw new LockManagerException("No transaction to release the locks at");
      try {
        pTransaction.registerSynchronization(this);
      }
      catch (Exception exc) {
        throw new LockManagerException("Cannot bind the lock releaser: " + exc);
      }
    }
  }

  /** Hands a write lock, already acquired, to this releaser. */
  public void addWriteLock(Object pKey) {
    mWriteLocks.add(pKey);
  }

  /** Nothing to do before completion. */
  @Override
  public void beforeCompletion() {
  }

  /** Releases the write locks handed to this releaser. */
  @Override
  public void afterCompletion(int pStatus) {
    for (Object key : mWriteLocks) {
      try {
        mLockManager.releaseWriteLock(key);
      }
      catch (LockManagerException exc) {
        if (mLockManager.isLoggingError())
          mLockManager.logError("Cannot release lock " + key + " (transaction status " + pStatus + ")", exc);
      }
    }
    mWriteLocks.clear();
  }
}
