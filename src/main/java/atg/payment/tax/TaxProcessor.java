package atg.payment.tax;

/**
 * 
 * This interface provides the API to calculate tax for an Order.
 * 
 * 
 */

public interface TaxProcessor {

	/**
	 * This constant contains the CLASS_VERSION string.
	 */

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/TaxProcessor.java#3 $$Change: 1174377 $";

	/**
	 * This method is used to calculate the taxes for an order. An object of
	 * <code>TaxStatus</code> is received after the successful completion of
	 * this method. This method calculates the tax based on the billing address.
	 * 
	 * @param pTaxRequestInfo
	 *            - a TaxRequestInfo object containing all of the information
	 *            needed to successfully calculate taxes.
	 * 
	 * @return an object of TaxStatus containing the status of the order object.
	 */

	public TaxStatus calculateTax(TaxRequestInfo pTaxRequestInfo);

	/**
	 * This method is used to calculate the taxes for an order. An object of
	 * <code>TaxStatus</code> is received for each shipping address in the
	 * order.
	 * 
	 * @param pTaxRequestInfo
	 *            - a TaxRequestInfo object containing all of the information
	 *            needed to successfully calculate taxes.
	 * 
	 * @return an array containing objects of TaxStatus, one for each shipping
	 *         address in the order.
	 */

	public TaxStatus[] calculateTaxByShipping(TaxRequestInfo pTaxRequestInfo);
}
