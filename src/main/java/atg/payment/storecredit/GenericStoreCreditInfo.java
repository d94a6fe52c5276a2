package atg.payment.storecredit;

/** 
 *
 * This class provides a generic implementation of the {@link atg.payment.storecredit.StoreCreditInfo} interface.
**/
public class GenericStoreCreditInfo implements StoreCreditInfo {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/storecredit/GenericStoreCreditInfo.java#3 $$Change: 1174377 $";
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
   * holds the store credit number
   */
  private String mStoreCreditNumber = null;

  /**
   * This method returns the store credit number
   * @return store credit number
   */
  @Override
  public String getStoreCreditNumber() {
    return mStoreCreditNumber;
  }

  /**
   * This method sets the store credit number
   * @param pStoreCreditNumber - Store credit number
   */
  public void setStoreCreditNumber( String pStoreCreditNumber ) {
    mStoreCreditNumber=pStoreCreditNumber;
  }

  /**
   * holds the store credit amount 
   */
  private double mAmount;

  /**
   * This method returns the store credit amount
   * @return store credit amount
   */
  @Override
  public double getAmount() {
    // Returns 0.0 until setAmount is called, because the field is a primitive double with no
    // initializer.
    return mAmount;
  }

  /**
   * This method sets the store credit amount
   * @param pAmount - Store credit amount
   */
  public void setAmount(double pAmount) {
    // Any double is stored as given, including zero, negatives and NaN. No rounding happens here.
    mAmount=pAmount;
  }

}
