/*
 * Stand-in for the platform's TransactionUtil. It keeps the test of whether a
 * transaction status means the transaction will or did roll back.
 */
package atg.dtm;

import javax.transaction.Status;

/**
 * Helpers for transaction status values.
 */
public class TransactionUtil {

  /** Returns true if the status is marked-rollback, rolling back or rolled back. */
  public static boolean isRollbackStatus(int pStatus) {
    return pStatus == Status.STATUS_MARKED_ROLLBACK ||
           pStatus == Status.STATUS_ROLLING_BACK ||
           pStatus == Status.STATUS_ROLLEDBACK;
  }
}
