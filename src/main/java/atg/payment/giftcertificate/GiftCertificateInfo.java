package atg.payment.giftcertificate;

/**
 * This interface defines the information necessary for a Gift Certificate gateway
 * processor to do gift certificate authorizations and debits.
 *
 */
 public interface GiftCertificateInfo extends java.io.Serializable {
  /**
   * Because the interface extends Serializable, every field an implementation holds must also be
   * serializable, or writing the object fails with NotSerializableException.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/giftcertificate/GiftCertificateInfo.java#3 $$Change: 1174377 $";

  /**
   * getProfileId - this method returns the id of the profile
   * associated with the aplication user that is doing the purchase.
   * @return profile id
   */
  public String getProfileId();
  /**
   * getGiftCertificateNumber - this method returns the number of the gift certificate
   * @return gift certificate number
   */
  public String getGiftCertificateNumber();
  /**
   * getAmount - this method returns the amount on this object
   * @return amount
   */
  public double getAmount();
}
