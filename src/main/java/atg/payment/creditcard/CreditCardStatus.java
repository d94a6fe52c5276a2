package atg.payment.creditcard;

import atg.payment.PaymentStatus;

import java.util.Date;

/**
 * Extension of PaymentStatus representing the results of interaction with a Credit Card processor.
 */
public interface CreditCardStatus extends PaymentStatus {

  // Class Version String
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardStatus.java#3 $$Change: 1174377 $";

  /**
   * @return The timestamp for when the authorization will expire.
   */
  Date getAuthorizationExpiration ();

  /**
   * @return the result returned from the address verification process.
   */
  String getAvsCode ();

  /**
   * @return a textual representation of the result returned from the address verification process
   */
  String getAvsDescriptiveResult ();

}
