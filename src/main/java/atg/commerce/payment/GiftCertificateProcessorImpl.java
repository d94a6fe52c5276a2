package atg.commerce.payment;

import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.ClaimableManager;
import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.payment.giftcertificate.DecreaseGiftCertificateAuthorizationProcessor;
import atg.payment.giftcertificate.GiftCertificateInfo;
import atg.payment.giftcertificate.GiftCertificateProcessor;
import atg.payment.giftcertificate.GiftCertificateStatus;
import atg.payment.giftcertificate.GiftCertificateStatusImpl;
import atg.repository.RepositoryException;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pays with gift certificates held in the claimable repository: each action
 * changes the certificate's amounts through the ClaimableManager. A refused
 * action (unknown certificate, too little remaining or authorized) answers a
 * failed status with the ClaimableManager's message.
 */
public class GiftCertificateProcessorImpl
  extends GenericService
  implements GiftCertificateProcessor, DecreaseGiftCertificateAuthorizationProcessor
{
  static final AtomicLong sNextTransactionId = new AtomicLong(System.currentTimeMillis());

  //-------------------------------------
  // property: claimableManager
  //-------------------------------------
  ClaimableManager mClaimableManager;

  /**
   * Sets the ClaimableManager that changes the gift certificates.
   * @param pClaimableManager the ClaimableManager
   */
  public void setClaimableManager(ClaimableManager pClaimableManager) {
    mClaimableManager = pClaimableManager;
  }

  /**
   * Returns the ClaimableManager that changes the gift certificates.
   * @return the ClaimableManager
   */
  public ClaimableManager getClaimableManager() {
    return mClaimableManager;
  }

  /** Adds the amount to the certificate's authorized amount. */
  public GiftCertificateStatus authorize(GiftCertificateInfo pGiftCertificateInfo) {
    return process(pGiftCertificateInfo, "authorize");
  }

  /** Removes the amount from the certificate's authorized amount. */
  public GiftCertificateStatus expireAuthorization(GiftCertificateInfo pGiftCertificateInfo) {
    return process(pGiftCertificateInfo, "expire");
  }

  /** Lowers the certificate's authorized amount, not below zero. */
  public GiftCertificateStatus decreaseAuthorization(GiftCertificateInfo pGiftCertificateInfo,
                                                     PaymentStatus pPreviousStatus) {
    return process(pGiftCertificateInfo, "decrease");
  }

  /** Deducts the amount from the certificate's remaining amount. */
  public GiftCertificateStatus debit(GiftCertificateInfo pGiftCertificateInfo, PaymentStatus pPreviousStatus) {
    return process(pGiftCertificateInfo, "debit");
  }

  /** Adds the amount back to the certificate's remaining amount. */
  public GiftCertificateStatus credit(GiftCertificateInfo pGiftCertificateInfo, PaymentStatus pPreviousStatus) {
    return process(pGiftCertificateInfo, "credit");
  }

  /** Adds the amount back to the certificate's remaining amount. */
  public GiftCertificateStatus credit(GiftCertificateInfo pGiftCertificateInfo) {
    return process(pGiftCertificateInfo, "credit");
  }

  /**
   * Runs one action on the certificate of the info.
   * @param pInfo the certificate number and amount
   * @param pAction authorize, expire, decrease, debit or credit
   * @return the status: successful, or failed with the reason
   */
  protected GiftCertificateStatus process(GiftCertificateInfo pInfo, String pAction) {
    String number = pInfo.getGiftCertificateNumber();
    double amount = pInfo.getAmount();
    String error = null;
    try {
      ClaimableManager cm = getClaimableManager();
      switch (pAction) {
        case "authorize": cm.authorizeClaimableGiftCertificate(number, amount); break;
        case "expire": cm.expireGiftCertificateAuthorization(number, amount); break;
        case "decrease": cm.decreaseAuthorizationForClaimableGiftCertificate(number, amount); break;
        case "debit": cm.debitClaimableGiftCertificate(number, amount); break;
        default: cm.creditClaimableGiftCertificate(number, amount);
      }
    }
    catch (ClaimableException | RepositoryException exc) {
      error = exc.getMessage();
    }
    if (isLoggingDebug())
      logDebug(pAction + " gift certificate " + number + " for " + amount
               + (error == null ? ": done" : ": failed: " + error));
    return new GiftCertificateStatusImpl(Long.toString(sNextTransactionId.getAndIncrement()), amount,
                                         error == null, error == null ? "" : error, new Date(), null);
  }
}
