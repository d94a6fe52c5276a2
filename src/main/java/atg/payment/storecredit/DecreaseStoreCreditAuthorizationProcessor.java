package atg.payment.storecredit;

import atg.payment.PaymentStatus;

/**
 * This interface must be implemented if you wish to decrease the authorization of a Store Credit.
 * See {@link StoreCreditProcessor} for documentation of the existing methods.
 *
 */
public interface DecreaseStoreCreditAuthorizationProcessor {
  /**
   * This interface does not extend StoreCreditProcessor. A processor offers decreaseAuthorization
   * only if it also implements this type, so callers have to test for this type before calling it.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/storecredit/DecreaseStoreCreditAuthorizationProcessor.java#3 $$Change: 1174377 $";

  /**
   * decrease the authorization for some amount from the given store credit.
   * this method will not decrease the authorization by an amount greater than that
   * which is not already debited from the store credit.
   * @param pStoreCreditInfo - a {@link atg.payment.storecredit.StoreCreditInfo} object
   * @return a {@link atg.payment.storecredit.StoreCreditStatus} object
   */
  public StoreCreditStatus decreaseAuthorization(StoreCreditInfo pStoreCreditInfo, PaymentStatus pPreviousStatus);

}
