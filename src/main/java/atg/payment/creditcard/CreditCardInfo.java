package atg.payment.creditcard;

import atg.commerce.order.Order;

/**
 * This class defines a payment for a credit card payment methods.
 * It stores the type and number of the card along with the expiration
 * date and the address to which the credit card is billed.
 * <P>
 */
public interface CreditCardInfo extends BasicCreditCardInfo {

  // Class Version String
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardInfo.java#3 $$Change: 1174377 $";

  /**
   * Method to parameterize the order, useful for things like related line 
   * items and additional shipping group info
   *
   * @return An Order object that is used for additional PaymentInfo parameterization
   **/
  Order getOrder ();

}
