package atg.commerce.order.purchase;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Value object that holds all the information necessary for adding a commerce item to an order.
 */
public class AddCommerceItemInfo {
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/AddCommerceItemInfo.java#4 $$Change: 1179550 $";

    ///////////////////////////////////////////////////////////
    // property: catalogRefId
    ///////////

    protected String mCatalogRefId;

    /**
     * Set the property: catalogRefId
     */
    public void setCatalogRefId(String pCatalogRefId) {
        mCatalogRefId = pCatalogRefId;
    }

    /**
     * Return the property: catalogRefId
     */
    public String getCatalogRefId() {
        return mCatalogRefId;
    }

    ///////////////////////////////////////////////////////////
    // property: productId
    ///////////

    protected String mProductId;

    /**
     * Set the property: productId
     */
    public void setProductId(String pProductId) {
        mProductId = pProductId;
    }

    /**
     * Return the property: productId
     */
    public String getProductId() {
        return mProductId;
    }

    ///////////////////////////////////////////////////////////
    // property: siteId
    ///////////

    protected String mSiteId;

    /**
     * Set the property: siteId
     */
    public void setSiteId(String pSiteId) {
        mSiteId = pSiteId;
    }

    /**
     * Return the property: siteId
     */
    public String getSiteId() {
        return mSiteId;
    }

    ///////////////////////////////////////////////////////////
    // property: quantity
    ///////////

    protected long mQuantity;

    /**
     * Set the property: quantity
     */
    public void setQuantity(long pQuantity) {
        // No range check is made here, so zero or negative counts are stored as given. When a
        // positive fractional quantity is set, getQuantityDerivedAsFloatingPoint ignores this
        // value.
        mQuantity = pQuantity;
    }

    /**
     * Return the property: quantity
     */
    public long getQuantity() {
        return mQuantity;
    }

    ///////////////////////////////////////////////////////////
    // property: mQuantityWithFraction
    ///////////
    protected double mQuantityWithFraction;

    /**
     * 
     * @return double value representing the quantity with fraction
     */
    public double getQuantityWithFraction() {
        return mQuantityWithFraction;
    }

    /**
     * 
     * @param pQuantityWithFraction
     *                double value which represents the quantity with fraction
     */
    public void setQuantityWithFraction(final double pQuantityWithFraction) {
        // Set a value above zero for this to take effect. Zero, the unset default, leaves the
        // whole quantity in use.
        mQuantityWithFraction = pQuantityWithFraction;
    }
    
    /**
     * This utility method will help determine the qty derived as floating point.
     */
    public double getQuantityDerivedAsFloatingPoint() {
      // The fractional quantity wins only when it is strictly greater than zero. Zero, a negative
      // value or NaN falls back to the whole quantity. For example, a fraction of 2.5 with a
      // quantity of 3 gives 2.5, and a fraction of 0 with a quantity of 3 gives 3.0.
      return (getQuantityWithFraction() > 0
                                      ? getQuantityWithFraction()
                                      : (double) getQuantity());
    }

    ///////////////////////////////////////////////////////////
    // property: giftlistId
    ///////////

    protected String mGiftlistId;

    /**
     * Set the property: giftlistId
     */
    public void setGiftlistId(String pGiftlistId) {
        mGiftlistId = pGiftlistId;
    }

    /**
     * Return the property: giftlistId
     */
    public String getGiftlistId() {
        return mGiftlistId;
    }

    ///////////////////////////////////////////////////////////
    // property: giftlistItemId
    ///////////

    protected String mGiftlistItemId;

    /**
     * Set the property: giftlistItemId
     */
    public void setGiftlistItemId(String pGiftlistItemId) {
        mGiftlistItemId = pGiftlistItemId;
    }

    /**
     * Return the property: giftlistItemId
     */
    public String getGiftlistItemId() {
        return mGiftlistItemId;
    }

    ///////////////////////////////////////////////////////////
    // property: Dictionary
    ///////////

    Dictionary mValue = new Hashtable();

    /**
     * Return the property: Dictionary
     */
    public Dictionary getValue() {
        // This returns the backing Hashtable itself, not a copy, and there is no setter. Callers
        // fill it in place, and every holder of this object sees the changes. Hashtable rejects
        // null keys and null values with a NullPointerException.
        return mValue;
    }

    ///////////////////////////////////////////////////////////
    // property: commerceItemType
    ///////////

    protected String mCommerceItemType;

    /**
     * Set the property: commerceItemType
     */
    public void setCommerceItemType(String pCommerceItemType) {
        mCommerceItemType = pCommerceItemType;
    }

    /**
     * Return the property: commerceItemType
     */
    public String getCommerceItemType() {
        return mCommerceItemType;
    }

    ///////////////////////////////////////////////////////////
    // property: shippingGroupType
    ///////////

    protected String mShippingGroupType;

    /**
     * Set the property: shippingGroupType
     */
    public void setShippingGroupType(String pShippingGroupType) {
        mShippingGroupType = pShippingGroupType;
    }

    /**
     * Return the property: shippingGroupType
     */
    public String getShippingGroupType() {
        return mShippingGroupType;
    }

    ///////////////////////////////////////////////////////////
    // property: locationId
    ///////////

    protected String mLocationId;

    public String getLocationId() {
        return this.mLocationId;
    }

    public void setLocationId(String pLocationId) {
        this.mLocationId = pLocationId;
    }
}
