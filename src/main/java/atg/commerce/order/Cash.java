package atg.commerce.order;

/** 
 *
 * Cash is an implementation of the PaymentGroup interface.
 *
 * @see PaymentGroup
 * @see CreditCard
 * @see CheckEPSPaymentGroup
 */

public class Cash extends PaymentGroupImpl

{
  //-------------------------------------
  /** Class version string
   */    
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/Cash.java#4 $$Change: 1179550 $";


}
