package atg.payment.storecredit;

import atg.payment.PaymentStatus;

/**
 * Implementations of this interface are used to perform transactions on storecredits
 * such as <b>authorize</b>, <b>expireAuthorization</b> <b>credit</b> and <b>debit</b>.
 *
 */

public interface StoreCreditProcessor {
  /**
   * Every method receives the amount only through StoreCreditInfo. Debit and the two-argument
   * credit also receive the earlier step's status, so an implementation can tie them to that
   * authorization or debit. The one-argument credit gets no such link and has no documented upper
   * limit. A null second argument still selects the two-argument overload.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/storecredit/StoreCreditProcessor.java#3 $$Change: 1174377 $";

  /**
   * authorize the given store credit for some amount. this method will not authorize
   * more than that which is already available in the store credit balance.
   * @param pStoreCreditInfo - a {@link atg.payment.storecredit.StoreCreditInfo} object
   * @return a {@link atg.payment.storecredit.StoreCreditStatus} object
   */
  public StoreCreditStatus authorize(StoreCreditInfo pStoreCreditInfo);

  /**
   * expire authorization for the store credit.
   * @param pStoreCreditInfo - a {@link atg.payment.storecredit.StoreCreditInfo} object
   * @return a {@link atg.payment.storecredit.StoreCreditStatus} object
   */
  public StoreCreditStatus expireAuthorization(StoreCreditInfo pStoreCreditInfo);

  /**
   * debit the given store credit for some amount. this method will not debit
   * more than that for which there is already an authorization.
   * @param pStoreCreditInfo - a {@link atg.payment.storecredit.StoreCreditInfo} object
   * @return a {@link atg.payment.storecredit.StoreCreditStatus} object
   */
  public StoreCreditStatus debit(StoreCreditInfo pStoreCreditInfo, PaymentStatus pPreviousStatus);

  /**
   * credit the given store credit for some amount. this method will not credit
   * more than that which has been previously debited.
   * @param pStoreCreditInfo - a {@link atg.payment.storecredit.StoreCreditInfo} object
   * @return a {@link atg.payment.storecredit.StoreCreditStatus} object
   */
  public StoreCreditStatus credit(StoreCreditInfo pStoreCreditInfo, PaymentStatus pPreviousStatus);

  /**
   * credit the given store credit for some amount. any amount can be credited onto
   * this store credit.
   * @param pStoreCreditInfo - a {@link atg.payment.storecredit.StoreCreditInfo} object
   * @return a {@link atg.payment.storecredit.StoreCreditStatus} object
   */
  public StoreCreditStatus credit(StoreCreditInfo pStoreCreditInfo);
}
