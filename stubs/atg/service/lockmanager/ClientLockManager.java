/*
 * Stand-in for the platform's ClientLockManager. It keeps in-JVM write locks
 * per key: a reentrant lock per key, held by the acquiring thread until
 * released. A wait longer than the lock timeout gives up with a
 * DeadlockException.
 */
package atg.service.lockmanager;

import atg.nucleus.GenericService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Write locks by key, within this JVM.
 */
public class ClientLockManager extends GenericService {

  Map<Object, ReentrantLock> mLocks = new ConcurrentHashMap<Object, ReentrantLock>();
  long mLockTimeOut = 60000;

  /** Sets how long, in milliseconds, an acquire waits before giving up. */
  public void setLockTimeOut(long pLockTimeOut) {
    mLockTimeOut = pLockTimeOut;
  }

  /** Returns how long, in milliseconds, an acquire waits before giving up. */
  public long getLockTimeOut() {
    return mLockTimeOut;
  }

  /**
   * Acquires the write lock of a key for the calling thread; reentrant.
   * @throws DeadlockException if the lock is not free within the lock timeout
   */
  public void acquireWriteLock(Object pKey) throws DeadlockException, LockManagerException {
    ReentrantLock lock = mLocks.computeIfAbsent(pKey, pK -> new ReentrantLock());
    try {
      if (!lock.tryLock(mLockTimeOut, TimeUnit.MILLISECONDS))
        throw new DeadlockException("Timed out waiting for the write lock of " + pKey);
    }
    catch (InterruptedException exc) {
      Thread.currentThread().interrupt();
      throw new LockManagerException("Interrupted waiting for the write lock of " + pKey);
    }
  }

  /**
   * Releases one hold of the write lock of a key.
   * @throws LockManagerException if the calling thread does not hold it
   */
  public void releaseWriteLock(Object pKey) throws LockManagerException {
    ReentrantLock lock = mLocks.get(pKey);
    if (lock == null || !lock.isHeldByCurrentThread())
      throw new LockManagerException("The write lock of " + pKey + " is not held by this thread");
    lock.unlock();
  }
}
