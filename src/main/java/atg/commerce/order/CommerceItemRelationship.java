package atg.commerce.order;

/**
 * 
 * This interface defines the methods necessary for a relationship between 
 * a {@link atg.commerce.order.CommerceItem} 
 * and a {@link atg.commerce.order.Relationship}.
 */


public interface CommerceItemRelationship extends Relationship {

    /**
     * Class version string
    **/
    public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemRelationship.java#4 $$Change: 1179550 $";
      
    //-------------------------------------
    //
    // external API
    //
    //-------------------------------------

    /**
     * Gets the commerce item in this relationship.
     */
    CommerceItem getCommerceItem(); 

    /**
     * Sets the commerce item for this relationship
     */
    void setCommerceItem(CommerceItem pCommerceItem); 

    /**
     * State of this CommerceItemRelationship
     * @beanproperty 
     */
    int getState();

    /**
     * State of this CommerceItemRelationship
     * @beanproperty 
     */
    void setState(int pState); 

      
    /**
     * State Detail of this CommerceItemRelationship.
     * The state detail suggests the reason why the relationship 
     * is in a specific state.
     * @beanproperty 
     */
    String getStateDetail();

    /**
     * State Detail of this CommerceItemRelationship.
     * The state detail suggests the reason why the relationship 
     * is in a specific state.
     * @beanproperty
     */
    void setStateDetail(String pStateDetail);
    

    /**
     * gets the quantity for the commerceItemRelationship if known, zero otherwise
     */    
    long getQuantity();
    
    /**
     * sets the quantity for the commerceItemRelationship
     * @param pQuantity
     */
    void setQuantity(long pQuantity);
    
    /**
     * gets the quantity with fraction for the commerceItemRelationship if known, zero otherwise
     */    
    double getQuantityWithFraction();
    
    /**
     * sets the quantity with fraction for the commerceItemRelationship
     * @param pQuantityWithFraction
     */
    void setQuantityWithFraction(double pQuantityWithFraction);
     
    
    /**
     * property which returns a double for quantity derived from either quantity with fraction 
     * or quantity as an integer value.  If quantity with fraction has a value this value is returned,
     * otherwise the quantity as an integer property is returned.
     * @return  A double representation of the quantity.
     */
    double getQuantityDerivedAsFloatingPoint();
       
    /**
     * Determines if a commerce item relationship supports a fractional quantity.
     * 
     * @return <code>true</code> if this item has a fractional quantity,
     *         <code>false</code>, otherwise
     */
    boolean isFractional();
    
    
    /**
     * gets the returned quantity for this commerceItemRelationship if known, zero otherwise
     */    
    long getReturnedQuantity();
    
    /**
     * sets the returned quantity for the commerceItemRelationship
     * @param pQuantity
     */
    void setReturnedQuantity(long pQuantity);
    
    /**
     * sets the returned quantity for the commerceItemRelationship
     * @param pQuantityWithFraction
     */
    void setReturnedQuantityWithFraction(double pQuantityWithFraction);
    
    /**
     * gets the returned quantity with fraction if known, zero otherwise
     * @return a double value
     */
    double getReturnedQuantityWithFraction(); 
    
    
    /**
     * property which returns a double for returned quantity derived from either returned quantity with fraction 
     * or quantity as an integer value.  If returned quantity with fraction has a value this value is returned,
     * otherwise the returned quantity as an integer property is returned.
     * @return  A double representation of the returned quantity.
     */
    double getReturnedQuantityDerivedAsFloatingPoint();
    
    /**
     * gets the amount for this commerceItemRelationship if known, zero otherwise
     */    
    double getAmount();
    
    /**
     * sets the amount for the commerceItemRelationship
     * @param pAmount
     */
    void setAmount(double pAmount);
    

}
