/*
 * Stand-in for the platform's transaction manager component. It keeps
 * thread-bound transactions: begin binds a new transaction to the calling
 * thread; commit, rollback and setRollbackOnly act on it; suspend and resume
 * move it off and back on a thread. No resources take part.
 */
package atg.dtm;

import atg.nucleus.GenericService;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * A transaction manager with one transaction per thread.
 */
public class TransactionManagerImpl extends GenericService implements TransactionManager {

  ThreadLocal<TransactionImpl> mCurrent = new ThreadLocal<TransactionImpl>();

  /** Begins a transaction on this thread; nested transactions are not supported. */
  @Override
  public void begin() throws NotSupportedException, SystemException {
    if (mCurrent.get() != null)
      throw new NotSupportedException("A transaction is already active on this thread");
    mCurrent.set(new TransactionImpl(this));
  }

  /** Commits the thread's transaction. */
  @Override
  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
                              SecurityException, IllegalStateException, SystemException {
    current().commit();
  }

  /** Rolls back the thread's transaction. */
  @Override
  public void rollback() throws IllegalStateException, SecurityException, SystemException {
    current().rollback();
  }

  /** Marks the thread's transaction rollback-only. */
  @Override
  public void setRollbackOnly() throws IllegalStateException, SystemException {
    current().setRollbackOnly();
  }

  /** Returns the status of the thread's transaction, or STATUS_NO_TRANSACTION. */
  @Override
  public int getStatus() throws SystemException {
    TransactionImpl tx = mCurrent.get();
    return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
  }

  /** Returns the thread's transaction, or null. */
  @Override
  public Transaction getTransaction() throws SystemException {
    return mCurrent.get();
  }

  /** Takes the transaction off this thread and returns it. */
  @Override
  public Transaction suspend() throws SystemException {
    TransactionImpl tx = mCurrent.get();
    mCurrent.remove();
    return tx;
  }

  /** Puts a suspended transaction back on this thread. */
  @Override
  public void resume(Transaction pTransaction) throws InvalidTransactionException, IllegalStateException, SystemException {
    if (mCurrent.get() != null)
      throw new IllegalStateException("A transaction is already active on this thread");
    if (pTransaction != null && !(pTransaction instanceof TransactionImpl))
      throw new InvalidTransactionException("Not a transaction of this manager");
    if (pTransaction != null)
      mCurrent.set((TransactionImpl) pTransaction);
  }

  /** Timeouts are not kept. */
  @Override
  public void setTransactionTimeout(int pSeconds) throws SystemException {
  }

  /** Returns the thread's transaction, or throws IllegalStateException. */
  TransactionImpl current() {
    TransactionImpl tx = mCurrent.get();
    if (tx == null)
      throw new IllegalStateException("No transaction on this thread");
    return tx;
  }

  /** Unbinds a completed transaction from this thread. */
  void unbind(TransactionImpl pTransaction) {
    if (mCurrent.get() == pTransaction)
      mCurrent.remove();
  }
}
