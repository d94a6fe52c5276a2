package atg.commerce.order;

import atg.payment.storecredit.StoreCreditInfo;

/**
 * <p>
 * A payment group which represents a store credit.
 */
@SuppressWarnings("serial")
public class StoreCredit extends PaymentGroupImpl implements StoreCreditInfo {
	@SuppressWarnings("unused")
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/StoreCredit.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

	//---------------------------------------
	/**
	 * Constructor
	 */
	public StoreCredit() {
		super();
	} // StoreCredit

	//---------------------------------------
	// property: ProfileId
	//---------------------------------------
	/**
	 * <p>
	 * Return the profileId associated with this payment group
	 * 
	 * @return the profileId associated with this payment group
	 */
	@Override
	public String getProfileId() {
		// The value lives in the item's property map under a PropertyNameConstants key, not in a
		// field, so the getter and setter must use the same key. A non-String stored there fails
		// the cast.
		return (String) getPropertyValue(PropertyNameConstants.PROFILEID);
	} // getProfileId

	/**
	 * <p>
	 * Set the profileId associated with this payment group
	 * 
	 * @param pProfileId
	 *            the profileId associated with this payment group
	 */
	public void setProfileId(String pProfileId) {
		setPropertyValue(PropertyNameConstants.PROFILEID, pProfileId);
	} // setProfileId

	//---------------------------------------
	// property: StoreCreditNumber
	//---------------------------------------
	/**
	 * <p>
	 * Return the store credit number
	 * 
	 * @return the store credit number
	 */
	@Override
	public String getStoreCreditNumber() {
		// Like the profile id, the number is kept in the property map. This getter also fulfils
		// StoreCreditInfo.
		return (String) getPropertyValue(PropertyNameConstants.STORECREDITNUMBER);
	} // getStoreCreditNumber

	/**
	 * <p>
	 * Set the store credit number
	 * 
	 * @param pStoreCreditNumber
	 *            the store credit number
	 */
	public void setStoreCreditNumber(String pStoreCreditNumber) {
		setPropertyValue(PropertyNameConstants.STORECREDITNUMBER, pStoreCreditNumber);
	} // setStoreCreditNumber
} // end of class
