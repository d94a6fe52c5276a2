package atg.payment.tax;

import atg.payment.PaymentStatus;

/**
 * This interface provides a way to find out the status details of a tax
 * calculation request.
 * 
 * 
 */

public interface TaxStatus extends PaymentStatus {

	/**
	 * This constant contains the CLASS_VERSION string.
	 */

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/TaxStatus.java#5 $$Change: 1179977 $";

	/**
	 * This method is used to get the city sales tax amount calculated by a TaxProcessor.
	 * 
	 * @return a double containing the city tax amount.
	 */
	public double getCityTax();
	
	/**
	 * This method is used to get the state sales tax amount calculated by a TaxProcessor.
	 * 
	 * @return a double containing the state tax amount.
	 */
	public double getStateTax();
	
	/**
	 * This method is used to get the county sales tax amount calculated by a TaxProcessor.
	 * 
	 * @return a double containing the county tax amount.
	 */
	public double getCountyTax();
	
	/**
	 * This method is used to get the district sales tax amount calculated by a TaxProcessor.
	 * 
	 * @return a double containing the district tax amount.
	 */
	public double getDistrictTax();


	/**
	 * This method is used to get the national/country sales tax amount calculated by a TaxProcessor.
	 * 
	 * @return a double containing the country tax amount.
	 */
	public double getCountryTax();
	
}
