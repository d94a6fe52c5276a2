package atg.payment.tax;

import atg.core.util.Address;

/**
 * This implementation class defines a shipping destination. A shipping
 * destination is the shipping address and other objects associated with the
 * shipping address and their contirbution to the tax calculation.
 * 
 * 
 */

public class ShippingDestinationImpl implements ShippingDestination {
	/**
	 * This property contains the version string.
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/ShippingDestinationImpl.java#3 $$Change: 1174377 $";

	/**
	 * This property contains the currency code of this shipping destination.
	 */
	String mCurrencyCode;

	/**
	 * This property contains the shipping amount of this shipping destination.
	 */
	double mShippingAmount;

	/**
	 * This property contains the shipping address of this shipping destination.
	 */
	Address mShippingAddress;

	/**
	 * This property contains the taxable item amount of this shipping
	 * destination.
	 */
	double mTaxableItemAmount;

	/**
	 * This property contains the taxable item of this shipping destination that
	 * are a part of this destination.
	 */
	TaxableItem[] mTaxableItems;

	/**
	 * This method is used to set the currency code of this shipping destination.
	 * 
	 * @param pCurrencyCode
	 *            - a String containing the currency code for this shipping
	 *            destination.
	 */

	public void setCurrencyCode(String pCurrencyCode) {
		// The code is not checked here. Whatever string is set is what tax providers will see.
		mCurrencyCode = pCurrencyCode;
	}

	/**
	 * This method is used to get the currency code for this shipping
	 * destination. This would need to be passed to the tax service providers.
	 * 
	 * @return a String containing the currency code for this shipping
	 *         destination.
	 */

	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	/**
	 * This method is used to set the shipping amount for this shipping
	 * destination. This information is needed in case the shipping amount is
	 * taxed.
	 * 
	 * @param pShippingAmount
	 *            - a double containing the shipping amount
	 */

	public void setShippingAmount(double pShippingAmount) {
		// Stored as given, with no rounding and no sign check.
		mShippingAmount = pShippingAmount;
	}

	/**
	 * This method is used to get the shipping amount for this shipping
	 * destination. This information is needed in case the shipping amount is
	 * taxed.
	 * 
	 * @return a double containing the shipping amount.
	 */

	public double getShippingAmount() {
		return mShippingAmount;
	}

	/**
	 * This method is used to set the shipping address associated with this
	 * object. This is needed in case there are different tax regulations in one
	 * country than the other.
	 * 
	 * @param pShippingAddress
	 *            - an Address object containing the shipping address for this
	 *            shipping destination.
	 */

	public void setShippingAddress(Address pShippingAddress) {
		// The address reference is kept, not copied.
		mShippingAddress = pShippingAddress;
	}

	/**
	 * This method is used to get the shipping address associated with this
	 * object. This is needed in case there are different tax regulations in one
	 * country than the other.
	 * 
	 * @return an Address object containing the shipping address for this
	 *         shipping destination.
	 */

	public Address getShippingAddress() {
		return mShippingAddress;
	}

	/**
	 * This method is used to set the amount of all taxable items referenced by
	 * this shipping destination.
	 * 
	 * @param pTaxableItemAmount
	 *            - a double containing the taxable item's amount
	 */

	public void setTaxableItemAmount(double pTaxableItemAmount) {
		// This total is stored on its own. Nothing here keeps it equal to the sum of the amounts
		// of the taxable items.
		mTaxableItemAmount = pTaxableItemAmount;
	}

	/**
	 * This method is used to get the amount of all taxable items referenced by
	 * this shipping destination.
	 * 
	 * @return a double containing the taxable item's amount
	 */

	public double getTaxableItemAmount() {
		return mTaxableItemAmount;
	}

	/**
	 * This method is used to set the taxable items for this shipping
	 * destination.
	 * 
	 * @param pTaxableItems
	 *            - an array containing the taxable items as TaxableItems.
	 */

	public void setTaxableItems(TaxableItem[] pTaxableItems) {
		// The array is kept as given, not copied, so later changes the caller makes to it show
		// through getTaxableItems and getTaxableItem.
		mTaxableItems = pTaxableItems;
	}

	/**
	 * This method is used to get the taxable items for this shipping
	 * destination.
	 * 
	 * @return an array containing the taxable items as TaxableItems.
	 */

	public TaxableItem[] getTaxableItems() {
		// Returns the stored array itself, or null if setTaxableItems was never called.
		return mTaxableItems;
	}

	/**
	 * This method is used to get the taxable item at index.
	 * 
	 * @param index
	 *            - the index of the item in the TaxableItems array
	 * 
	 * @return the taxableItem at the given index or null.
	 */

	public TaxableItem getTaxableItem(int index) {
		// Null is returned when no array is set or the index is at or past its end. For example,
		// with three items, index 2 gives the third item and index 3 gives null.
		if (mTaxableItems != null && index < mTaxableItems.length) {
			return mTaxableItems[index];
		} else {
			return null;
		}
	}

}
