package atg.payment.tax;

import java.io.Serializable;

/**
 * This interface provides a way to find out the taxable item status of a tax calculation request.
 * 
 * 
 */

public interface TaxableItem extends Serializable {

	/**
	 * This constant contains the CLASS_VERSION string.
	 */

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/TaxableItem.java#4 $$Change: 1179550 $";

	/**
	 * This method is used to get the amount for this taxable item. 
	 * This information is needed in case the taxable item is taxed.
	 */

	public double getAmount();


	/**
	 * This method is used to get the catalog reference Id associated with this taxable item.
	 * In case additional information about the items is required, this 
	 * information can be looked up from the catalog, which can be uniquely 
	 * identified by means of this reference Id. This is needed in case there are 
	 * different tax regulations for different items.
	 */

	public String getCatalogRefId();
	
	/**
	 * This method is used to get the product Id associated with this taxable item.
	 * In case additional information about the items is required, this 
	 * information can be looked up from the catalog, which can be uniquely 
	 * identified by means of this product Id. This is needed in case there are 
	 * different tax regulations for different items.
	 */

	public String getProductId();

	/**
	 * This method is used to get the quantity of this taxable item.
	 */

	public long getQuantity();


	/**
	 * This method is used to get the quantity with fraction of this taxable item.
	 */

	public double getQuantityWithFraction();

	/**
	 * This method is used to get the Tax Status of this taxable item.
	 */

	public String getTaxStatus();
	
}
