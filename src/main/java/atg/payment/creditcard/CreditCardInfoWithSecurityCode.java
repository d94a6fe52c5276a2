package atg.payment.creditcard;

/**
 * This interface should be implemented by each class that holds credit card
 * information and a security code.  All CreditCardProvider classes should operate with
 * objects that implement this interface. */
public interface CreditCardInfoWithSecurityCode extends CreditCardInfo {

  // Class Version String
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardInfoWithSecurityCode.java#3 $$Change: 1174377 $";

  /**
   * Adds the card security code to the card data. It may be null if none was set.
   */
  String getSecurityCode();
}
