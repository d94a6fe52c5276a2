package atg.payment.storecredit;

import atg.payment.PaymentStatus;

/**
 *
 * This interface defines the status information for a storecredit transaction.
**/

public interface StoreCreditStatus extends PaymentStatus {
  /**
   * This interface adds only the authorization expiration to PaymentStatus. StoreCreditStatusImpl
   * returns null for it when no date was supplied.
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/storecredit/StoreCreditStatus.java#3 $$Change: 1174377 $";

  /**
   * get the authorization expiration date
   * @return authorization expiration date
   */
  public java.util.Date getAuthorizationExpiration();
}
