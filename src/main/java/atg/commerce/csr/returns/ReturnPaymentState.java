package atg.commerce.csr.returns;

/*
 * 
 * Enumeration for payment type
 * 
 *         Refund : If there is a total negative credit balance after 
 *         return or exchange, this indicates that the user will be 
 *         compensated for the difference in one of many ways.  A subclass 
 *         of the {@link ReturnPaymentResolutionEditor} gets field data 
 *         for the desired method of compensation.
 *         
 *         Due :  If there is a total positive credit balance after return 
 *         or exchange indicating that additional payment is due, this 
 *         indicates that the user will be charged the difference.
 *         A subclass of the {@link ReturnPaymentResolutionEditor} will be
 *         displayed that gets the users choice to either expect an invoice to
 *         follow, or process the payment transaction immediately against a 
 *         credit card (if the user has one on file).  If the user selects the 
 *         credit card option, this will trigger the payment process for charging
 *         the additional sum of the difference.
 *         
 *         Other1 <br/>
 *         Other2 <br/>
 *         Other3 <br/>
 *         
 *         Other{1-3} : in case a new payment state is required that doesn't 
 *         fit in the existing states, these are for users to have their
 *         own custom states.
 */
public enum ReturnPaymentState {
  /**
   * None is declared first, so its ordinal is 0. Reordering the constants changes every ordinal
   * and every name-based lookup result that depends on position.
   */
  None,
  Refund,
  Due,
  /**
   * Other1 to Other3 have no behaviour in this enum. Their meaning comes only from code that
   * handles them.
   */
  Other1,
  Other2,
  Other3;
  
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnPaymentState.java#4 $$Change: 1179550 $";
}
