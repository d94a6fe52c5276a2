package atg.payment.tax;

/**
 * This implementation class provides a way to find out the taxable item status of a tax calculation request.
 * 
 * 
 */

public class TaxableItemImpl implements TaxableItem {

	/**
	 * This attribute contains the CLASS_VERSION string.
	 */

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/payment/tax/TaxableItemImpl.java#4 $$Change: 1179550 $";

	/**
	 * This property contains the amount of this taxable item.
	 */
	double mAmount;
	
	/**
	 * This property contains the catalog reference id of this taxable item.
	 */
	String mCatalogRefId;
	
	/**
	 * This property contains the product id of this taxable item.
	 */
	String mProductId;
	
	/**
	 * This property contains the quantity of this taxable item.
	 */
	long mQuantity;
	
	/**
	 * This property contains the quantity with fraction of this taxable item.
	 */
	double mQuantityWithFraction;
	
	/**
	 * This property contains the Tax status of this taxable item.
	 */
	String mTaxStatus;
	
	/**
	 * This method is used to set the amount for this taxable item. 
	 * This information is needed in case the taxable item is taxed.
	 * 
	 * @param pAmount
	 *            - a double containing the amount
	 */

	public void setAmount(double pAmount) {
		// Stored as given. Nothing here ties the amount to either quantity or checks its sign.
		mAmount = pAmount;
	}

	/**
	 * This method is used to get the amount for this taxable item. 
	 * This information is needed in case the taxable item is taxed.
	 */

	public double getAmount() {
		return mAmount;
	}

	/**
	 * This method is used to set the catalog reference Id associated with this taxable item.
	 * In case additional information about the items is required, this 
	 * information can be looked up from the catalog, which can be uniquely 
	 * identified by means of this reference Id. This is needed in case there are 
	 * different tax regulations for different items.
	 * 
	 * @param pCatalogRefId
	 *            - a String containing the catalog reference Id
	 */
	public void setCatalogRefId(String pCatalogRefId) {
		// The catalog reference id and the product id are separate and not checked against each
		// other.
		mCatalogRefId = pCatalogRefId;
	}

	/**
	 * This method is used to get the catalog reference Id associated with this taxable item.
	 * In case additional information about the items is required, this 
	 * information can be looked up from the catalog, which can be uniquely 
	 * identified by means of this reference Id. This is needed in case there are 
	 * different tax regulations for different items.
	 */

	public String getCatalogRefId() {
		return mCatalogRefId;
	}

	/**
	 * This method is used to set the product Id associated with this taxable item.
	 * In case additional information about the items is required, this 
	 * information can be looked up from the catalog, which can be uniquely 
	 * identified by means of this product Id. This is needed in case there are 
	 * different tax regulations for different items.
	 * 
	 * @param pProductId
	 *            - a String containing the product Id
	 */
	public void setProductId(String pProductId) {
		mProductId = pProductId;
	}

	/**
	 * This method is used to get the product Id associated with this taxable item.
	 * In case additional information about the items is required, this 
	 * information can be looked up from the catalog, which can be uniquely 
	 * identified by means of this product Id. This is needed in case there are 
	 * different tax regulations for different items.
	 */
	public String getProductId() {
		return mProductId;
	}

	/**
	 * This method is used to set the quantity of this taxable item.
	 * 
	 * @param pQuantity
	 *            - a long containing the quantity
	 */

	public void setQuantity(long pQuantity) {
		// The whole and fractional quantities are independent fields, so callers must set both.
		// For example, setQuantity(3) leaves getQuantityWithFraction at 0.0.
		mQuantity = pQuantity;
	}

	/**
	 * This method is used to get the quantity of this taxable item.
	 */

	public long getQuantity() {
		return mQuantity;
	}

	/**
	 * This method is used to set the quantity with fraction of this taxable item.
	 * 
	 * @param pQuantityWithFraction
	 *            - a double containing the quantity with fraction
	 */

	public void setQuantityWithFraction(double pQuantityWithFraction) {
		// Setting this does not change the whole quantity. For example,
		// setQuantityWithFraction(2.5) leaves getQuantity at whatever it was before, 0 by default.
		mQuantityWithFraction = pQuantityWithFraction;
	}

	/**
	 * This method is used to get the quantity with fraction of this taxable item.
	 */

	public double getQuantityWithFraction() {
		return mQuantityWithFraction;
	}

	/**
	 * This method is used to set the Tax status associated with this taxable item.
	 * 
	 * @param pTaxStatus
	 *            - a String containing the Tax status
	 */
	public void setTaxStatus(String pTaxStatus) {
		// A free-form string, null until set. Nothing here limits which values are allowed.
		mTaxStatus = pTaxStatus;
	}

	/**
	 * This method is used to get the Tax status associated with this taxable item.
	 */

	public String getTaxStatus() {
		return mTaxStatus;
	}

}
