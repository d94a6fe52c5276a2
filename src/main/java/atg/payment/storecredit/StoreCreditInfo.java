package atg.payment.storecredit;

/**
 * This interface defines the information necessary for a Store Credit gateway
 * processor to do store credit authorizations and debits.
 *
  */
 public interface StoreCreditInfo extends java.io.Serializable {
  /**
   * Because the interface extends Serializable, every field an implementation holds must also be
   * serializable, or writing the object fails.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/storecredit/StoreCreditInfo.java#3 $$Change: 1174377 $";

  /**
   * getProfileId - this method returns the id of the profile
   * associated with the aplication user that is doing the purchase.
   * @return profile id
   */
  public String getProfileId();
  /**
   * getStoreCreditNumber - this method returns the number of the store credit
   * @return store credit number
   */
  public String getStoreCreditNumber();
  /**
   * getAmount - this method returns the amount on this object
   * @return amount
   */
  public double getAmount();
}
