package atg.payment.instorepayment;

import atg.payment.PaymentStatus;

/**
 * This interface defines the authorize, debit and credit methods for
 * payments made in store, such as gift cards.
 *
 */

public interface InStorePaymentProcessor {
  /**
   * Return types are plain PaymentStatus, and there is no expireAuthorization, unlike the gift
   * certificate and store credit processors. Debit and the two-argument credit receive the earlier
   * step's status; the one-argument credit does not and has no documented upper limit. The info
   * passed in holds only an amount.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/instorepayment/InStorePaymentProcessor.java#4 $$Change: 1179550 $";

  /**
   * authorize the given gift card for some amount. this method will not authorize
   * more than that which is already available in the gift card balance.
   * @param pInStorePaymentInfo - a {@link atg.payment.instorepayment.InStorePaymentInfo} object
   * @return a {@link atg.payment.PaymentStatus} object
   */
  public PaymentStatus authorize(InStorePaymentInfo pInStorePaymentInfo);

  /**
   * debit the given gift card for some amount. this method will not debit
   * more than that for which there is already an authorization.
   * @param pInStorePaymentInfo - a {@link atg.payment.instorepayment.InStorePaymentInfo} object
   * @return a {@link atg.payment.PaymentStatus} object
   */
  public PaymentStatus debit(InStorePaymentInfo pInStorePaymentInfo, PaymentStatus pPreviousStatus);

  /**
   * credit the given gift card for some amount. this method will not credit
   * more than that which has been previously debited.
   * @param pInStorePaymentInfo - a {@link atg.payment.instorepayment.InStorePaymentInfo} object
   * @return a {@link atg.payment.PaymentStatus} object
   */
  public PaymentStatus credit(InStorePaymentInfo pInStorePaymentInfo, PaymentStatus pPreviousStatus);

  /**
   * credit the given gift card for some amount. any amount can be credited onto
   * this gift card.
   * @param pInStorePaymentInfo - a {@link atg.payment.instorepayment.InStorePaymentInfo} object
   * @return a {@link atg.payment.PaymentStatus} object
   */
  public PaymentStatus credit(InStorePaymentInfo pInStorePaymentInfo);
}
