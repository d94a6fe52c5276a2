package atg.payment.avs;

import atg.payment.PaymentStatusImpl;

import java.util.Date;

/**
 * Memory based implementation of the AddressVerificationStatus interface.
 */

public class AddressVerificationStatusImpl extends PaymentStatusImpl
    implements AddressVerificationStatus
{

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/AddressVerificationStatusImpl.java#3 $$Change: 1174377 $";

    /**
     * Leaves the inherited defaults: null id, message and timestamp, amount 0, success false.
     */
    public AddressVerificationStatusImpl()
    { super(); }

    /**
     * Create an address verification status; the amount is always zero.
     */
    public AddressVerificationStatusImpl
    (
     String pTransactionId, boolean pTransactionSuccess, String pErrorMessage, 
     Date pTransactionTimestamp)
    {
    // The amount is passed as 0.0. The inherited setAmount can still change it afterwards.
    super(pTransactionId, 0.0d, pTransactionSuccess, pErrorMessage, pTransactionTimestamp);
  }
}
