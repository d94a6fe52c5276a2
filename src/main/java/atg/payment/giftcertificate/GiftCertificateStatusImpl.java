package atg.payment.giftcertificate;

import atg.payment.PaymentStatusImpl;

/**
 * This class defines the status information for a Gift Certificate transaction.
 *
  */
public class GiftCertificateStatusImpl 
  extends PaymentStatusImpl
  implements GiftCertificateStatus 
{

  // Constructors

  public GiftCertificateStatusImpl() {
  }

  /**
   * <p>
   * Constructs a GiftCertificateStatusImpl with the specified parameters
   *
   * @param pTransactionId         The transaction ID
   * @param pAmount                The amount of the transaction
   * @param pTransactionSuccess    Indicates transaction status
   * @param pErrorMessage          Error message describing the transaction error
   * @param pTransactionTimestamp  The time of the transaction
   * @param pAuthorizationExpiration  Expiration date of the authorization
   */

  public GiftCertificateStatusImpl(String pTransactionId, double pAmount, boolean pTransactionSuccess, String pErrorMessage, java.util.Date pTransactionTimestamp, java.util.Date pAuthorizationExpiration) {
    // The five shared values go to PaymentStatusImpl in the order its constructor takes them. Only
    // the expiration is kept in this class.
    super(pTransactionId, pAmount, pTransactionSuccess, pErrorMessage, pTransactionTimestamp);
    // The Date reference is stored as passed, so later changes to that Date object show through
    // getAuthorizationExpiration.
    mAuthorizationExpiration = pAuthorizationExpiration;
  }

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/giftcertificate/GiftCertificateStatusImpl.java#3 $$Change: 1174377 $";

  /**
   * stores the expirey date.
   */
  private java.util.Date mAuthorizationExpiration = null;

  /**
   * get the expiration date.
   * @return expiration date of the authorization
   */
  @Override
  public java.util.Date getAuthorizationExpiration() {
    // Null after the no-argument constructor until the setter is called, or whenever null was
    // passed in.
    return mAuthorizationExpiration;
  }

  /**
   * set the expiration date of the authorization
   * @param pAuthorizationExpiration - authorization expiration date.
   */
  public void setAuthorizationExpiration(java.util.Date pAuthorizationExpiration) {
    mAuthorizationExpiration = pAuthorizationExpiration;
  }

}
