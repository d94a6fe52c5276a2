package atg.payment.avs;

import atg.core.util.Address;

import java.io.Serializable;

/**
 * Interface used as the base interface for address verification procedure
 * information that is passed to address verification services.
 */

public interface AddressVerificationInfo extends Serializable
{

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/AddressVerificationInfo.java#3 $$Change: 1174377 $";

  /**
   * Return the identifier of the payment
   * @return identifier of the payment
   */
  public String getPaymentId ();

  /**
   * Return the first address
   * @return the first address
   */
  public Address getAddress1 ();

  /**
   * Return the second address
   * @return the second address
   */
  public Address getAddress2 ();

  /**
   * Return the list of address verification items
   * @return the list of address verification items
   */
  public AddressVerificationItem[] getAddressVerificationItems ();

  /**
   * Return the address verification item at the specified index
   */
  public AddressVerificationItem getAddressVerificationItem ( int pIndex );
}
