package atg.payment.tax;

import atg.commerce.order.Order;
import atg.core.util.Address;

import java.io.Serializable;

/**
 * This interface is passed into the calculateTax method in the TaxProcessor
 * class. It defines the wrapper class for the information necessary to invoke
 * the tax service providers.
 * 
 * 
 */
public interface TaxRequestInfo extends Serializable {

	/**
	 * This constant contains the CLASS_VERSION string.
	 */

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/TaxRequestInfo.java#3 $$Change: 1174377 $";

	/**
	 * This method is used to get the Order Id associated with this tax request.
	 * The Order Id can be used to retrieve the Order object containing this
	 * information. The user data object can be used to retrieve information
	 * about comparable provider models, including GiftCertificates. If this
	 * method is not used, the API would require knowledge by which method this
	 * information was stored in the user data object.
	 * 
	 * If either the order object or the order Id are set, then tax should be
	 * collected at a ship by destination and not at a total order level.
	 * 
	 * @return a String containing the order Id for this tax request.
	 */

	public String getOrderId();

	/**
	 * This method is used to get the billing address associated with this tax
	 * request. This is for TaxProcessors that do not implement calculateTax
	 * by shipping destination. If calculateTaxByShipping is used, then the
	 * billing address objects can be retrieved from the order object associated
	 * with the tax request.
	 * 
	 * @return an Address object containing the billing address for this tax
	 *         request.
	 */

	public Address getBillingAddress();

	/**
	 * This method is used to get the shipping destinations associated with this
	 * tax request. This information could be null for TaxProcessors that do not
	 * implement calculateTaxByShipping.
	 * 
	 * @return an array containing the shipping destinastions as
	 *         ShippingDestinations.
	 */

	public ShippingDestination[] getShippingDestinations();

	/**
	 * This method is used to get the shipping destination at index.
	 * 
	 * @param index
	 *            - the index of the item in the ShippingDestinations array
	 * 
	 * @return the shippingDestination at the given index or null.
	 */

	public ShippingDestination getShippingDestination(int index);

	/**
	 * This method is used to get the order object associated with this tax
	 * request. This information could be null for TaxProcessors that do not
	 * implement calculateTaxByShipping. Also, if implemented, the order object
	 * should track tax at the order level.
	 * 
	 * @return an Order object containing the order object for this tax request.
	 */

	public Order getOrder();

	/**
	 * This method is used to get the user data associated with this tax
	 * request. The Order Id can be used to retrieve the Order object containing
	 * this information. The user data object can be used to retrieve
	 * information about comparable provider models, including GiftCertificates.
	 * If this method is not used, the API would require knowledge of in which
	 * method this information was stored in the user data object. This could be
	 * null for TaxProcessors.
	 * 
	 * @return an Object containing information for this tax request.
	 */

	public Object getUserData();
}
