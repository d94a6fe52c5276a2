package atg.commerce.order;

import atg.core.util.Address;

/**
 * A PaymentAddressContainer represents an
 * order object that contains a billing address.
 */
public interface PaymentAddressContainer 
{

    /** Class version string */
    public final static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PaymentAddressContainer.java#3 $$Change: 1174377 $";


    /**
     * Set the billing address.
     * @param pBillingAddress a billing address
     * @see #getBillingAddress
     */
    public void setBillingAddress(Address pBillingAddress);

    /**
     * Get the billing address.
     * @see #setBillingAddress
     */
    public Address getBillingAddress();
}
