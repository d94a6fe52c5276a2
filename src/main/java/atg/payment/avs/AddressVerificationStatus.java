package atg.payment.avs;

import atg.payment.PaymentStatus;

/**
 * Interface used as the base interface for payment status information that is 
 * returned by the address verification service.
 */

public interface AddressVerificationStatus extends PaymentStatus
{

  /** Class version string */
  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/AddressVerificationStatus.java#3 $$Change: 1174377 $";
  
}
