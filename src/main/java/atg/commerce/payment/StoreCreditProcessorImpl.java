package atg.commerce.payment;

import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.ClaimableManager;
import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.payment.storecredit.DecreaseStoreCreditAuthorizationProcessor;
import atg.payment.storecredit.StoreCreditInfo;
import atg.payment.storecredit.StoreCreditProcessor;
import atg.payment.storecredit.StoreCreditStatus;
import atg.payment.storecredit.StoreCreditStatusImpl;
import atg.repository.RepositoryException;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pays with store credits held in the claimable repository: each action
 * changes the store credit's amounts through the ClaimableManager. A refused
 * action (unknown store credit, too little remaining or authorized) answers a
 * failed status with the ClaimableManager's message.
 */
public class StoreCreditProcessorImpl
  extends GenericService
  implements StoreCreditProcessor, DecreaseStoreCreditAuthorizationProcessor
{
  static final AtomicLong sNextTransactionId = new AtomicLong(System.currentTimeMillis());

  //-------------------------------------
  // property: claimableManager
  //-------------------------------------
  ClaimableManager mClaimableManager;

  /**
   * Sets the ClaimableManager that changes the store credits.
   * @param pClaimableManager the ClaimableManager
   */
  public void setClaimableManager(ClaimableManager pClaimableManager) {
    mClaimableManager = pClaimableManager;
  }

  /**
   * Returns the ClaimableManager that changes the store credits.
   * @return the ClaimableManager
   */
  public ClaimableManager getClaimableManager() {
    return mClaimableManager;
  }

  /** Adds the amount to the store credit's authorized amount. */
  public StoreCreditStatus authorize(StoreCreditInfo pStoreCreditInfo) {
    return process(pStoreCreditInfo, "authorize");
  }

  /** Removes the amount from the store credit's authorized amount. */
  public StoreCreditStatus expireAuthorization(StoreCreditInfo pStoreCreditInfo) {
    return process(pStoreCreditInfo, "expire");
  }

  /** Lowers the store credit's authorized amount, not below zero. */
  public StoreCreditStatus decreaseAuthorization(StoreCreditInfo pStoreCreditInfo,
                                                     PaymentStatus pPreviousStatus) {
    return process(pStoreCreditInfo, "decrease");
  }

  /** Deducts the amount from the store credit's remaining amount. */
  public StoreCreditStatus debit(StoreCreditInfo pStoreCreditInfo, PaymentStatus pPreviousStatus) {
    return process(pStoreCreditInfo, "debit");
  }

  /** Adds the amount back to the store credit's remaining amount. */
  public StoreCreditStatus credit(StoreCreditInfo pStoreCreditInfo, PaymentStatus pPreviousStatus) {
    return process(pStoreCreditInfo, "credit");
  }

  /** Adds the amount back to the store credit's remaining amount. */
  public StoreCreditStatus credit(StoreCreditInfo pStoreCreditInfo) {
    return process(pStoreCreditInfo, "credit");
  }

  /**
   * Runs one action on the store credit of the info.
   * @param pInfo the store credit number and amount
   * @param pAction authorize, expire, decrease, debit or credit
   * @return the status: successful, or failed with the reason
   */
  protected StoreCreditStatus process(StoreCreditInfo pInfo, String pAction) {
    String number = pInfo.getStoreCreditNumber();
    double amount = pInfo.getAmount();
    String error = null;
    try {
      ClaimableManager cm = getClaimableManager();
      switch (pAction) {
        case "authorize": cm.authorizeClaimableStoreCredit(number, amount); break;
        case "expire": cm.expireStoreCreditAuthorization(number, amount); break;
        case "decrease": cm.decreaseAuthorizationForClaimableStoreCredit(number, amount); break;
        case "debit": cm.debitClaimableStoreCredit(number, amount); break;
        default: cm.creditClaimableStoreCredit(number, amount);
      }
    }
    catch (ClaimableException | RepositoryException exc) {
      error = exc.getMessage();
    }
    if (isLoggingDebug())
      logDebug(pAction + " store credit " + number + " for " + amount
               + (error == null ? ": done" : ": failed: " + error));
    return new StoreCreditStatusImpl(Long.toString(sNextTransactionId.getAndIncrement()), amount,
                                         error == null, error == null ? "" : error, new Date(), null);
  }
}
