/*
 * Declares a payment group type that adds no fields or methods of its own, taking all behavior
 * from PaymentGroupImpl and exposing itself as InStorePaymentInfo.
 */
package atg.commerce.order;

import atg.payment.instorepayment.InStorePaymentInfo;

public class InStorePayment extends PaymentGroupImpl implements InStorePaymentInfo {


   // -------------------------------------
   /** Class version string. */
   public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InStorePayment.java#4 $$Change: 1179550 $";
  
}
