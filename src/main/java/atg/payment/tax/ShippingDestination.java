package atg.payment.tax;

import atg.core.util.Address;

/**
 * This interface defines a shipping destination. A shipping destination is the
 * shipping address and other objects associated with the shipping address and
 * their contirbution to the tax calculation.
 * 
 * 
 */

public interface ShippingDestination {
	/**
	 * This property contains the version string.
	 */
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/ShippingDestination.java#3 $$Change: 1174377 $";

	/**
	 * This method is used to get the currency code for this shipping
	 * destination. This would need to be passed to the tax service providers.
	 * 
	 * @return a String containing the currency code for this shipping
	 *         destination.
	 */

	public String getCurrencyCode();

	/**
	 * This method is used to get the shipping amount for this shipping
	 * destination. This information is needed in case the shipping amount is
	 * taxed.
	 * 
	 * @return a double containing the shipping amount.
	 */

	public double getShippingAmount();

	/**
	 * This method is used to get the shipping address associated with this
	 * object. This is needed in case there are different tax regulations in one
	 * country than the other.
	 * 
	 * @return an Address object containing the shipping address for this
	 *         shipping destination.
	 */

	public Address getShippingAddress();

	/**
	 * This method is used to get the amount of all taxable items referenced by
	 * this shipping destination.
	 * 
	 * @return a double containing the taxable item's amount
	 */

	public double getTaxableItemAmount();

	/**
	 * This method is used to get the taxable items for this shipping
	 * destination.
	 * 
	 * @return an array containing the taxable items as TaxableItems.
	 */

	public TaxableItem[] getTaxableItems();

	/**
	 * This method is used to get the taxable item at index.
	 * 
	 * @param index
	 *            - the index of the item in the TaxableItems array
	 * 
	 * @return the taxableItem at the given index or null.
	 */

	public TaxableItem getTaxableItem(int index);

}
