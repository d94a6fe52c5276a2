package atg.payment.avs;

import atg.core.util.Address;

import java.io.Serializable;

/**
 * Marked to hold address verification item information that is used
 * to request a verification procedure to take place.
 */

public interface AddressVerificationItem extends Serializable
{

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/avs/AddressVerificationItem.java#3 $$Change: 1174377 $";

  /**
   * Return shipping address for this particular item.
   * @return shipping address.
   */
  public Address getShippingAddress ();

}
