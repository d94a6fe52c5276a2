package atg.payment.creditcard;

import atg.payment.PaymentStatusImpl;

import java.util.Date;

/**
 * Base implementation of CreditCardStatus
 **/
public class CreditCardStatusImpl extends PaymentStatusImpl implements CreditCardStatus {

  // Class Version String
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardStatusImpl.java#3 $$Change: 1174377 $";

  /**
   * Leaves the authorization expiration, AVS code and AVS description null.
   */
  public CreditCardStatusImpl() {
    super();
  }

  /**
   * This constructor sets neither the AVS code nor its description. Both must be set separately
   * after construction.
   */
  public CreditCardStatusImpl(String pTransactionId,
                              double pAmount,
                              boolean pTransactionSuccess,
                              String pErrorMessage,
                              Date pTransactionTimestamp,
                              Date pAuthorizationExpiration) {
    super(pTransactionId, pAmount, pTransactionSuccess, pErrorMessage, pTransactionTimestamp);
    mAuthorizationExpiration = pAuthorizationExpiration;
  }

  /**
   * The timestamp of the authorization expiration
   */
  private Date mAuthorizationExpiration = null;

  /**
   * Return the timestamp of the authorization expiration
   */
  public Date getAuthorizationExpiration () {
    // Null when the status was built with the no-arg constructor or passed a null expiration.
    return mAuthorizationExpiration;
  }

  /**
   * Set the mAuthorizationExpiration property
   * @param pAuthorizationExpiration the timestamp for the authorization
   * expiration
   */
  public void setAuthorizationExpiration (Date pAuthorizationExpiration) {
    mAuthorizationExpiration = pAuthorizationExpiration;
  }


  //-------------------------------------
  // Property: AvsCode
  //-------------------------------------
  private String mAvsCode = null;

  /**
   * This method returns the Address Verification result code.
   *
   * @return String the address verification result code
   **/
  public String getAvsCode () {
    return mAvsCode;
  }

  /**
   * This property stores the avsCode value
   * @param pAvsCode the address verification result code
   **/
  public void setAvsCode (String pAvsCode) {
    // Setting the code does not update the descriptive result. Keep the two in step, for example
    // with AuthorizationAddressVerificationStatus.getAvsDescriptiveValue.
    mAvsCode = pAvsCode;
  }

  //-------------------------------------
  // Property: AvsDescriptiveResult
  //-------------------------------------
  private String mAvsDescriptiveResult = null;

  /**
   * This method returns a textual representation of the result returned from
   * the address verification process.
   *
   * @return String the textual address verification result
   **/
  public String getAvsDescriptiveResult () {
    return mAvsDescriptiveResult;
  }

  /**
   * This property stores the avsDescriptiveResult value
   **/
  public void setAvsDescriptiveResult (String pAvsDescriptiveResult) {
    // Stored independently of the AVS code. No lookup or check happens here.
    mAvsDescriptiveResult = pAvsDescriptiveResult;
  }
}
