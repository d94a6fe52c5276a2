package atg.payment.giftcertificate;

/** 
 *
 * This class provides a generic implementation of the {@link atg.payment.giftcertificate.GiftCertificateInfo} interface.
**/
public class GenericGiftCertificateInfo implements GiftCertificateInfo {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/giftcertificate/GenericGiftCertificateInfo.java#3 $$Change: 1174377 $";
  /**
   * holds the profile id
   **/
  private String mProfileId = null;
  /**
   * This method returns the profile id
   * @return profile id
   */
  @Override
  public String getProfileId() {
    // Null until setProfileId is called. No setter here checks for null or empty values.
    return mProfileId;
  }

  /**
   * This method sets the profile id
   * @param pProfileId - Profile id
   */
  public void setProfileId( String pProfileId ) {
    mProfileId=pProfileId;
  }

  /**
   * holds the gift certificate number
   */
  private String mGiftCertificateNumber = null;

  /**
   * This method returns the gift certificate number
   * @return gift certificate number
   */
  @Override
  public String getGiftCertificateNumber() {
    return mGiftCertificateNumber;
  }

  /**
   * This method sets the gift certificate number
   * @param pGiftCertificateNumber - Gift certificate number
   */
  public void setGiftCertificateNumber( String pGiftCertificateNumber ) {
    mGiftCertificateNumber=pGiftCertificateNumber;
  }

  /**
   * holds the gift certificate amount 
   */
  private double mAmount;

  /**
   * This method returns the gift certificate amount
   * @return gift certificate amount
   */
  @Override
  public double getAmount() {
    // Returns 0.0 until setAmount is called, because the field is a primitive double with no
    // initializer.
    return mAmount;
  }

  /**
   * This method sets the gift certificate amount
   * @param pAmount - Gift certificate amount
   */
  public void setAmount(double pAmount) {
    // Any double is stored as given, including zero, negatives and NaN. No rounding to currency
    // units happens here.
    mAmount=pAmount;
  }

}
