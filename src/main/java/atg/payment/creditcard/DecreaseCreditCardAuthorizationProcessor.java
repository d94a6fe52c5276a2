package atg.payment.creditcard;

import atg.payment.PaymentStatus;

/**
 * Optional interface supported by some processors to permit decreasing an existing authorization for a credit card.
 */
public interface DecreaseCreditCardAuthorizationProcessor {

  // Class Version String
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/DecreaseCreditCardAuthorizationProcessor.java#3 $$Change: 1174377 $";

  /**
   * Remove some funds from an existing authorization.
   *
   * @param pCreditCard The credit card whose authorization is decreased.
   * @param pOldAuthorizationStatus The old authorization for this credit card.
   * @return The new status for this authorization.
   */
  CreditCardStatus decreaseAuthorization (CreditCardInfo pCreditCard,
					  PaymentStatus pOldAuthorizationStatus);

}
