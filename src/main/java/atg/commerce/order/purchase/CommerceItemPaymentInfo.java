package atg.commerce.order.purchase;

/**
 * This class is used as the value object for CommerceItem Payments. It is used where the
 * payment is for a particular commerce item.
 */
public class CommerceItemPaymentInfo extends CommerceIdentifierPaymentInfo {

    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/CommerceItemPaymentInfo.java#3 $$Change: 1174377 $";
    
    // ---------------------------------------------------------
    public static final String AMOUNT_TYPE = "PAYMENTAMOUNT";
    /**
     * These keywords are what the two overrides below return. Changing either string changes the
     * keyword used when amounts are added and removed for commerce item payments.
     */
    public static final String AMOUNTREMAINING_TYPE = "PAYMENTAMOUNTREMAINING";
    // ---------------------------------------------------------

    /**
     * Constructs a CommerceItemPaymentInfo instance.
     */
    public CommerceItemPaymentInfo() {
    }

    //---------------------------------------
    /**
     * Get the property amountType.
     * 
     * @return String --
     *         This is a pre-designated keyword that is used when adding and removing amount.
     */
    @Override
    public String getAmountType() {
        // This returns a fixed constant, independent of any instance state. Every instance reports
        // the same keyword unless a subclass overrides it.
        return AMOUNT_TYPE;
    }

    //---------------------------------------
    /**
     * Get the property amountRemainingType.
     * 
     * @return String --
     *         This is a pre-designated keyword that is used when adding and removing amount.
     */
    @Override
    public String getAmountRemainingType() {
        return AMOUNTREMAINING_TYPE;
    }
}
