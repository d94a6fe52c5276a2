package atg.payment.creditcard;

/**
 * This interface should be implemented by any class that handles credit card
 * transactions, to support its functionality behind a consistent set of methods.
 */
public interface CreditCardProcessor {
  
  // Class Version String
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardProcessor.java#3 $$Change: 1174377 $";

  /**
   * Authorizes an amount on a credit card based on info provided in the passed CreditCardInfo
   *
   * @param pCreditCard A BasicCreditCardInfo object containing the credit card information
   * @return A CreditCardStatus object containing the status of the authorization
   **/
  CreditCardStatus authorize (CreditCardInfo pCreditCard);

  /**
   * Debits a credit card using a prior authorization.
   *
   * @param pCreditCard      A BasicCreditCardInfo object containing the credit card information
   * @param pAuthorizationStatus The CreditCardStatus returned by the authorize method
   * @return A CreditCardStatus based on the results of the debit request.
   **/
  CreditCardStatus debit (CreditCardInfo pCreditCard, CreditCardStatus pAuthorizationStatus);

  /**
   * Credits a credit card using a prior authorization.
   *    
   * @param pCreditCard      A BasicCreditCardInfo object containing the credit card information
   * @param pAuthorizationStatus The CreditCardStatus returned by the authorize method
   * @return A CreditCardStatus based on the results of the credit request.
   **/
  CreditCardStatus credit (CreditCardInfo pCreditCard, CreditCardStatus pAuthorizationStatus);

  /**
   * Refunds pCreditCard without relying on a binding authorization.  This allows the
   * customer to receive a credit on his card when the original authorization has expired.
   *
   * @param pCreditCard      A BasicCreditCardInfo object containing the credit card information
   * @return A CreditCardStatus based on the results of the credit request.
   **/
  CreditCardStatus credit (CreditCardInfo pCreditCard);

}
