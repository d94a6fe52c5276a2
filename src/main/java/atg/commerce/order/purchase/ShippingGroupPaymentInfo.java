package atg.commerce.order.purchase;

/**
 * Used to pay for a shipping group.
 */
public class ShippingGroupPaymentInfo extends CommerceIdentifierPaymentInfo {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/ShippingGroupPaymentInfo.java#3 $$Change: 1174377 $";

  //---------------------------------------
  /** All ShippingGroupPaymentInfos have the same amount type. */
  public static final String AMOUNT_TYPE = "SHIPPINGAMOUNT";

  //-------------------------------------

  /** All ShippingGroupPaymentInfos have the same amountRemaining type. */
  public static final String AMOUNTREMAINING_TYPE = "SHIPPINGAMOUNTREMAINING";

  //-------------------------------------
  // Property - amountType
  //-------------------------------------

  /**
   * Returns the amount type for this payment info
   * @return the type of this payment info
   */
  @Override
  public String getAmountType() {
    // The value ignores instance state, so every shipping-group payment info reports the same
    // type, distinct from the tax variant's "TAXAMOUNT".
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
    // Fixed for the class, like the amount type, but a different string from AMOUNT_TYPE.
    return AMOUNTREMAINING_TYPE;
  }
}   // End, ShippingGroupPaymentInfo class
