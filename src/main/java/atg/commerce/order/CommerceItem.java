package atg.commerce.order;

import atg.commerce.pricing.ItemPriceInfo;

import java.io.Serializable;

/**
 * A CommerceItem is an item that can appear in an order; it can be as simple as a request for
 * a particular item from the catalog, or more specific such as a request for an assembly or
 * a stored value smart card.  This is achieved by various implementations of CommerceItem
 * having differing properties and relationships to other repository items.<br>
 *
 * CommerceItem by itself is an interface, wherein some of the property set/get methods and
 * maintenance of the related items.
 **/

public interface CommerceItem extends ShippingGroupRelationshipContainer, PaymentGroupRelationshipContainer,
                                      CostCenterRelationshipContainer, CommerceIdentifier, Serializable {
    //---------------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------------
    /** Class version string */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItem.java#4 $$Change: 1179550 $";

    /**
     * Returns the commerce item class type. For example, for an item of type DonationCommerceItem, it's type is donationCommerceItem.
     * @return the commerce item class type.  
     * @see atg.commerce.order.CommerceItemTools#getCommerceItemType(atg.commerce.order.CommerceItem)
     */
    String getCommerceItemClassType();

    /**
     * Sets the commerce item class type. For example, for an item of type DonationCommerceItem, it's type is donationCommerceItem.
     * @param pType class type for this commerce item. 
     */
    void setCommerceItemClassType(String pType);

    /**
     * Set the external ID property.  This is usually used by things like pricing extensions and other advanced repository
     * components included with ATG Pricing.   The external ID provides a method to associate a commerce item with an actual
     * product or service so that certain types of discounts can be applied.  <EM>NOTE:  This should not be confused with the
     * CommerceItem.id</EM>
     * 
     * @param pExternalId external ID reference
     */
    void setExternalId(String pExternalId);

    /**
     * Gets the external ID property. This is usually used by things like pricing extensions and other advanced repository
     * components included with ATG Pricing.   The external ID provides a method to associate a commerce item with an actual
     * product or service so that certain types of discounts can be applied.   <EM>NOTE:  This should not be confused with the
     * CommerceItem.id</EM> 
     * 
     * @return the external ID property
     */
    String getExternalId();

    /**
     * Get the catalog ID property.  For more information on this property, please see the documentation
     * for CommerceItemManager.
     * 
     * @return the catalog ID property
     */
    String getCatalogId();

    /**
     * Set the catalog ID property.  For more information on this property, please see the documentation
     * for CommerceItemManager.
     * @param pCatalogId catalog ID
     */
    void setCatalogId(String pCatalogId);

    /** 
     * Get the CatalogRefId property.  This is a reference to the actual product or
     * SKU that the customer wants to order.  If the commerce item is a SKU and the
     * product and SKU are different, then this is the SKU ID.  If the commerce item
     * is a product or a SKU and they are the same, and this references the product ID.
     *
     * This property will not exist if the commerce item is an assembly.
     * 
     * @return the CatalogRefId property.  This is a reference to the actual product or
     * SKU that the customer wants to order.  If the commerce item is a SKU and the
     * product and SKU are different, then this is the SKU ID.  If the commerce item
     * is a product or a SKU and they are the same, and this references the product ID.
     * This property will not exist if the commerce item is an assembly.
     */
    String getCatalogRefId();

    /**
     * Set the CatalogRefId property.  This is a reference to the actual product ot
     * SKU that the customer wants to order.  If the commerce item is a SKU and the
     * product and SKU are different, then this is the SKU ID.  If the commerce item
     * is a product or a SKU and they are the same, and this references the product ID.
     *
     * This property will not exist if the commerce item is an assembly.
     * @param pCatalogRefId the catalogRef Id to be set  
     */
    void setCatalogRefId(String pCatalogRefId);

    /**
     * Gets the CatalogKey property.  This is a key reference to the product and sku 
     * that the customer wants to order.
     * The catalogKey is used if the order was imported from an external source,
     * such as gift registry.
     *
     * In properties, this key is represented as productId:skuId
     *
     * This property will not exist if the commerce item is an assembly.
     * 
     * @return CatalogKey
     */
    String getCatalogKey();

    /**
     * Sets the CatalogKey property.  This is a key reference to the product and sku 
     * that the customer wants to order.
     *
     * In properties, this key is represented as productId:skuId
     *
     * This property will not exist if the commerce item is an assembly.
     * 
     * @param pId properly formatted catalog key
     */
    void setCatalogKey(String pId);


    /** Sets the quantity property.
     * @param pQuantity
     */
    void setQuantity(long pQuantity);

    /** 
     * Gets the quantity property.
     * @beaninfo description: The quantity property
     */
    long getQuantity();

  /**
   * Results of a call to a method will be one of
   * two types indicated based on the value of isFractional().
   * If the item is can be bought by fractional quantity
   * then getQuantityWithFraction() or 
   * getQuantityDerivedAsFloatingPoint() can be used to
   * set or get the full quantity.
   * If the item cannot be bought by fractional quantity
   * then getQuantity() or getQuantityDerivedAsLongValue()
   * can be used to set or get the full quantity.
   */
  /**
   * Sets the double quantity with fraction property.
   * The grain of this value will be based on the value of
   * getMultiple() as quantity times the multiple.
   * @param pQuantity the quantity to set
   */
  void setQuantityWithFraction(double pQuantity);

  /**
   * Gets the double quantity with fraction property. 
   * The grain of this value will be based on the value of
   * getMultiple() as quantity times the multiple.
   * @return the set quantity
   */
  double getQuantityWithFraction();

  /**
   *Returns the quantity as a double value.
   *The grain of this value will be based on the value of
   * getMultiple() as quantity times the multiple.
   *Overflow values will uses DoubleValue() behavior of Number
   *class.
   *@return quantity as double
   */
  double getQuantityDerivedAsFloatingPoint();

    /**
     * Indicates if commerce item quantity is fractional. 
     * @return true if quantity is fractional, false otherwise
     */
    boolean isFractional();

    /**
     * Returns the returned quantity, as long data type.
     * @return quantity as long
     */
    long getReturnedQuantity();

    /**
     * Returns the returned quantity, as double data type.
     * @return quantity as double 
     */
    double getReturnedQuantityWithFraction();

    /**
     * Returns the returned quantity as a floating point value.
     * @return quantity as double
     */
    double getReturnedQuantityDerivedAsFloatingPoint();

    /** 
     * Get the state property.
     * @return the state
     */
    int getState();

    /**
     * Set the state property.
     * @param pState state 
     */
    void setState(int pState);

    /** Gets the detailed state for this item
     * @return the state detail
     */
    String getStateDetail();

    /**
     * Set the state detail
     * @param pStateDetail state detail
     */
    void setStateDetail(String pStateDetail);

    /**
     * Returns the priceInfo property.
     * @see atg.commerce.pricing.ItemPriceInfo
     * @see atg.commerce.pricing.PricingManager
     *
     *@beaninfo description: The ItemPriceInfo object that holds all the price related infomation.
     * @return the price info
     */
    ItemPriceInfo getPriceInfo();

    /**
     * Sets the priceInfo property.
     * @see atg.commerce.pricing.ItemPriceInfo
     * @see atg.commerce.pricing.PricingManager
     *
     *@beaninfo description: The ItemPriceInfo object that holds all the price related infomation.
     * @param pPriceInfo the price info
     */
    void setPriceInfo(ItemPriceInfo pPriceInfo);

    /** 
     * Returns an AuxiliaryData object associated with this commerceItem.
     * 
     * @return Returns an AuxiliaryData object associated with this commerceItem.
     */
    AuxiliaryData getAuxiliaryData();

}
