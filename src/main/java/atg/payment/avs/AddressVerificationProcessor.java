package atg.payment.avs;

/**
 * Interface used as the base interface for address verification processor 
 * objects that verify addresses.
 */

public interface AddressVerificationProcessor
{

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/AddressVerificationProcessor.java#3 $$Change: 1174377 $";

  /**
   * Verify the address that is pointed to by this request
   * @param pInfo a VO that contains all information required to do an
   * address verification
   * @return a VO that contains the information indicating whether or not
   * the address can be verified or not.
   */
  public AddressVerificationStatus verifyAddress
    (AddressVerificationInfo pInfo);

}
