package atg.payment.tax;

import atg.commerce.order.Order;
import atg.core.util.Address;

/**
 * This implementation class is passed into the calculateTax or
 * calculateTaxByShipping methods in the TaxProcessor class. It defines the
 * wrapper class for the information necessary to invoke the tax service
 * providers.
 * 
 * 
 */
public class TaxRequestInfoImpl implements TaxRequestInfo {

	/**
	 * This attribute contains the CLASS_VERSION string.
	 */

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/TaxRequestInfoImpl.java#3 $$Change: 1174377 $";

	/**
	 * This property contains the order id of this order.
	 */
	String mOrderId;

	/**
	 * This property contains the billing address of this order.
	 */
	Address mBillingAddress;

	/**
	 * This property contains the shipping destinations associated with this
	 * order.
	 */
	ShippingDestination[] mShippingDestinations;

	/**
	 * This property contains the order object associated with this order.
	 */
	Order mOrder;

	/**
	 * This property contains the user data for this order.
	 */
	Object mUserData;

	/**
	 * This method is used to set the Order Id associated with this tax request.
	 * The Order Id can be used to retrieve the Order object containing this
	 * information. The user data object can be used to retrieve information
	 * about comparable provider models, including GiftCertificates. If this
	 * method is not used, the API would require knowledge by which method this
	 * information was stored in the user data object.
	 * 
	 * If either the order object or the order Id are set, then tax should be
	 * collected at a multiple ship destination and not at a total order level.
	 * 
	 * @param pOrderId
	 *            - a String containing the order Id for this tax request.
	 */

	public void setOrderId(String pOrderId) {
		// The order id and the order object are separate fields. Setting one never fills in the
		// other, so callers that read the order id get null unless it was set here, even when
		// setOrder was called.
		mOrderId = pOrderId;
	}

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

	public String getOrderId() {
		return mOrderId;
	}

	/**
	 * This method is used to set the billing address associated with this tax
	 * request. This is for TaxProcessors that do not implement calculateTax
	 * by shipping destination. If calculateTaxByShipping is used, then the
	 * billing address objects can be retrieved from the order object associated
	 * with the tax request.
	 * 
	 * @param pBillingAddress
	 *            - an Address object containing the billing address for this tax
	 *            request.
	 */

	public void setBillingAddress(Address pBillingAddress) {
		// Kept as a reference. Nothing here falls back to the billing address of the order when
		// this is null.
		mBillingAddress = pBillingAddress;
	}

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

	public Address getBillingAddress() {
		return mBillingAddress;
	}

	/**
	 * This method is used to set the shipping destinations associated with this
	 * tax request. This information could be null for TaxProcessors that do not
	 * implement calculateTaxByShipping.
	 * 
	 * @param pShippingDestinations
	 *            - an array containing the shipping destinastions as
	 *            ShippingDestinations.
	 */

	public void setShippingDestinations(ShippingDestination[] pShippingDestinations) {
		// The array is kept as given, not copied, so later changes by the caller show through
		// getShippingDestinations and getShippingDestination. It may be left null for processors
		// that only use calculateTax.
		mShippingDestinations = pShippingDestinations;
	}

	/**
	 * This method is used to get the shipping destinations associated with this
	 * tax request. This information could be null for TaxProcessors that do not
	 * implement calculateTaxByShipping.
	 * 
	 * @return an array containing the shipping destinastions as
	 *         ShippingDestinations.
	 */

	public ShippingDestination[] getShippingDestinations() {
		// Returns the stored array itself, or null if it was never set.
		return mShippingDestinations;
	}

	/**
	 * This method is used to get the shipping destination at index.
	 * 
	 * @param index
	 *            - the index of the item in the ShippingDestinations array
	 * 
	 * @return the shippingDestination at the given index or null.
	 */

	public ShippingDestination getShippingDestination(int index) {
		// Null is returned when no destinations are set or the index is at or past the end of the
		// array. For example, with two destinations, index 1 gives the second one and index 2
		// gives null.
		if (mShippingDestinations != null && index < mShippingDestinations.length) {
			return mShippingDestinations[index];
		} else {
			return null;
		}
	}

	/**
	 * This method is used to set the order object associated with this tax
	 * request. This information could be null for TaxProcessors that do not
	 * implement calculateTaxByShipping. Also, if implemented, the order object
	 * should track tax at the order level.
	 * 
	 * @param pOrder
	 *            - an Order object containing the order object for this tax request.
	 */

	public void setOrder(Order pOrder) {
		// Setting the order does not change the order id, the billing address or the shipping
		// destinations. Each of these must be set on its own.
		mOrder = pOrder;
	}

	/**
	 * This method is used to get the order object associated with this tax
	 * request. This information could be null for TaxProcessors that do not
	 * implement calculateTaxByShipping. Also, if implemented, the order object
	 * should track tax at the order level.
	 * 
	 * @return an Order object containing the order object for this tax request.
	 */

	public Order getOrder() {
		return mOrder;
	}

	/**
	 * This method is used to set the user data associated with this tax
	 * request. The Order Id can be used to retrieve the Order object containing
	 * this information. The user data object can be used to retrieve
	 * information about comparable provider models, including GiftCertificates.
	 * If this method is not used, the API would require knowledge of in which
	 * method this information was stored in the user data object. This could be
	 * null for TaxProcessors.
	 * 
	 * @param pUserData
	 *            - an object containing information for this tax request.
	 */

	public void setUserData(Object pUserData) {
		// This class is Serializable through its interface and its fields are not transient. So
		// when a request is serialized, any user data set here, like the order and addresses, must
		// itself be serializable, or serialization fails with NotSerializableException.
		mUserData = pUserData;
	}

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

	public Object getUserData() {
		// Returns exactly what was set, or null if nothing was.
		return mUserData;
	}

}
