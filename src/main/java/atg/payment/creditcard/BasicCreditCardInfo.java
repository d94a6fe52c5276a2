package atg.payment.creditcard;

import atg.core.util.Address;

import java.io.Serializable;

/**
 * This interface should be implemented by each class that holds credit card
 * information.  All CreditCardProvider classes should operate with
 * objects that implement this interface.
 */
public interface BasicCreditCardInfo extends Serializable {
  
  // Class Version String
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/BasicCreditCardInfo.java#3 $$Change: 1174377 $";

  /**
   * Implementations must also be Serializable, since this interface extends it.
   */
  public String getPaymentId ();
  public double getAmount ();
  public String getCreditCardNumber ();
  public String getCreditCardType ();
  /**
   * The expiration is held as three separate strings, not as a date. Parsing and range checks are
   * left to the caller.
   */
  public String getExpirationMonth ();
  public String getExpirationDayOfMonth ();
  public String getExpirationYear ();
  public String getCurrencyCode ();
  public Address getBillingAddress ();
}
