package atg.commerce.order.purchase;

/**
 * Used to pay for the taxes.
 */
public class TaxPaymentInfo extends CommerceIdentifierPaymentInfo {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/TaxPaymentInfo.java#3 $$Change: 1174377 $";


  //-------------------------------------
  /**
   * All TaxPaymentInfos have the same amountType.
   */
  public static final String AMOUNT_TYPE = "TAXAMOUNT";

  //-------------------------------------
  /**
   * All TaxPaymentInfos have the same amountRemainingType.
   */
  public static final String AMOUNTREMAINING_TYPE = "TAXAMOUNTREMAINING";

  //-------------------------------------
  // Property - amountType
  //-------------------------------------

  /**
   * Returns the amount type for this payment info
   * @return the type of this payment info
   */
  @Override
  public String getAmountType() {
    // Same for every instance; the string differs from the shipping-group version, so tax and
    // shipping amounts carry distinct types.
    return AMOUNT_TYPE;
  }

  //-------------------------------------
  // Property - amountRemainingType
  //-------------------------------------

  /**
   * Returns the amountRemaining type for this payment info
   * @return the amountRemaining type for this payment info
   */
  @Override
  public String getAmountRemainingType() {
    // Also constant per class, and distinct from both AMOUNT_TYPE and the shipping-group remaining
    // type.
    return AMOUNTREMAINING_TYPE;
  }
}   // End, TaxPaymentInfo class
