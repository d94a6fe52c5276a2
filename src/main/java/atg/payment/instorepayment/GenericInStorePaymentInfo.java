package atg.payment.instorepayment;

/** 
 *
 * This class provides a generic implementation of the {@link atg.payment.instorepayment.InStorePaymentInfo} interface
**/
public class GenericInStorePaymentInfo implements InStorePaymentInfo {
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/instorepayment/GenericInStorePaymentInfo.java#4 $$Change: 1179550 $";
    /**
     * holds the order amount
     */
    private double mAmount;

    /**
     * This method returns the order amount
     * @return order amount
     */
    @Override
    public double getAmount() {
        // Unlike the gift certificate and store credit info, this class carries only an amount,
        // with no profile id or card number. The amount is 0.0 until set.
        return mAmount;
    }

    /**
     * This method sets the order amount 
     * @param pAmount - Order amount value
     */
    public void setAmount(double pAmount) {
        mAmount = pAmount;
    }

}
