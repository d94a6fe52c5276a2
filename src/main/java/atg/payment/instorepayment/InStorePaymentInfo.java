package atg.payment.instorepayment;

/**
 * This interface defines the information necessary for a InStore Payment processor
 * To do payment authorizations and debits in store.
 *
 */
 public interface InStorePaymentInfo extends java.io.Serializable {
  /**
   * Only the amount is exposed, so a processor gets no card number through this type.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/instorepayment/InStorePaymentInfo.java#4 $$Change: 1179550 $";

  /**
   * getAmount - this method returns the amount on this object
   * @return amount
   */
  public double getAmount();
}
