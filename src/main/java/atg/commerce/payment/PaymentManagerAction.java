package atg.commerce.payment;

/**
 * An enumerated type indicating the type of action a payment
 * manager can use to process payments.
 */

public class PaymentManagerAction
  extends atg.core.util.Enum
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentManagerAction.java#3 $$Change: 1174377 $";


  /**
   * Private, so only the constants below exist. Ordinals are 0 auth, 1 debit, 2 credit and 4
   * decrease-auth, and no constant here takes 3.
   */
  private PaymentManagerAction(String pAction, int pOrdinal)
  {
    super(pAction, pOrdinal);
  }
  
  /**
   * Authorize payment
   */
  public static final PaymentManagerAction AUTHORIZE =
    new PaymentManagerAction(Constants.AUTH_ACTION, 0);
  
  /**
   * Debit payment
   */
  public static final PaymentManagerAction DEBIT =
    new PaymentManagerAction(Constants.DEBIT_ACTION, 1);
  
  /**
   * Credit payment
   */
  public static final PaymentManagerAction CREDIT =
    new PaymentManagerAction(Constants.CREDIT_ACTION, 2);
  
  /**
   * Decrease Auth amount
   */
  public static final PaymentManagerAction DECREASE_AUTH_AMT =
    new PaymentManagerAction(Constants.DECREASE_AUTH_AMOUNT, 4);
  
}
