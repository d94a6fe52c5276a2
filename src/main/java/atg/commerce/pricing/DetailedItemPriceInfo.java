package atg.commerce.pricing;

import atg.core.util.NumberUtils;
import atg.core.util.Range;

/**
  * Price details for a portion of the quantity of an item: amount, adjustments,
  * quantity and the shares of order-level discounts and adjustments.
  **/

public class DetailedItemPriceInfo extends AmountInfo
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/DetailedItemPriceInfo.java#4 $$Change: 1179550 $";

  //---------------------------------------- 
  //----- public properties

  //-------------------------------------
  /** 
    * Quantity represented by this datum.
    **/
  long mQuantity = 0;
  
  //-------------------------------------
  // quantity property
  public void setQuantity(long pQuantity){
    // Zero is accepted; only negative quantities are rejected.
    if (pQuantity < 0){
      throw new IllegalArgumentException("Details' quantity can't be less than 0");
    }
    mQuantity = pQuantity;
  }
    
  public long getQuantity(){
    // The field starts at 0 and the setter rejects negatives, so this fires only when the
    // package-visible field is assigned directly.
    if (mQuantity < 0){
      throw new IllegalStateException("The Quantity of this DetailedItemPriceInfo was not set before being read");
    }
    return mQuantity;
  }
  
  /** 
   * Quantity with fraction represented by this datum.
   **/
  double mQuantityWithFraction = 0.0;
  
  //-------------------------------------
  // quantityWithFraction property
  public void setQuantityWithFraction(double pQuantityWithFraction){
    if (pQuantityWithFraction < 0){
      throw new IllegalArgumentException("Details' quantityWithFraction can't be less than 0.0");
    }
    mQuantityWithFraction = pQuantityWithFraction;
  }
    
  public double getQuantityWithFraction(){
    if (mQuantityWithFraction < 0){
      throw new IllegalStateException("The quantity of this DetailedItemPriceInfo was not set before being read");
    }
    return mQuantityWithFraction;
  }

  /**
   * Returns the quantity, as a double.
   * Return value is mQuantityWithFraction when it is greater than zero.
   * Otherwise return value is mQuantity cast as a double
   */
  public double getQuantityDerivedAsFloatingPoint() {
    // Throws only when both fields are negative. If just one is negative, the getter used below
    // throws instead.
    if (mQuantityWithFraction < 0 && mQuantity < 0) {
      throw new IllegalStateException("The Quantity and QuantityWithFraction of DetailedItemPriceInfo " +
          "were not set before being read");
    }

    // A positive fractional quantity always wins. Example: quantityWithFraction 2.5 and quantity 3
    // give 2.5; quantityWithFraction 0 and quantity 3 give 3.0.
    return isFractional() ? getQuantityWithFraction() : (double)getQuantity();
  }

  /**
   * quantity is fractional when quantity with fraction value is greater than 0 
   */
  public boolean isFractional() {
    // Zero counts as not fractional, so the whole-number quantity is used.
    return getQuantityWithFraction() > 0;  
  }

  /**
    * Tax based on an undiscounted price.
    **/
  private double mTax; //of type double
  
  //-------------------------------------
  // tax property
  public void setTax(double pTax) {  
    mTax = pTax;
  }
  
  public double getTax() {
    return mTax;
  }  
  
  //-------------------------------------
  // This is the property that keeps track of the one-detail portion
  // of an order-level discount.
  private double mOrderDiscountShare;

  public void setOrderDiscountShare(double pOrderDiscountShare){
    mOrderDiscountShare = pOrderDiscountShare;
  }
    
  public double getOrderDiscountShare(){
    return mOrderDiscountShare;
  }  
    
  //-------------------------------------
  // OrderManualAdjustmentShare property
  private double mOrderManualAdjustmentShare;
  
  public void setOrderManualAdjustmentShare(double pOrderManualAdjustmentShare){
    mOrderManualAdjustmentShare = pOrderManualAdjustmentShare;
  }
    
  public double getOrderManualAdjustmentShare(){
    return mOrderManualAdjustmentShare;
  }  

  //-------------------------------------
  // Range property
  private Range mRange; 
  
  public void setRange(Range pRange){
    mRange = pRange;
  }
    
  public Range getRange(){
    return mRange;
  }

  //-------------------------------------
  // ItemPriceInfo property
  ItemPriceInfo mItemPriceInfo;
  
  /** Sets ItemPriceInfo */
  public void setItemPriceInfo(ItemPriceInfo pItemPriceInfo){
    mItemPriceInfo = pItemPriceInfo;
  }
  
  /** 
    * Returns the parent ItemPriceInfo to which this detail belongs.
    **/
  public ItemPriceInfo getItemPriceInfo(){
    return mItemPriceInfo;
  }
 
  //-------------------------------------
  // QuantityAsQualifier property
  long mQuantityAsQualifier;
  
  /** 
    * Sets the quantity that will be used by the engine's qualifiers
    * as the quantity on this entire ItemPriceInfo.  If the user does
    * not set a value, then the quantity property of this detail is 
    * assumed, by the qualifiers to be the quantity on the entire ItemPriceInfo.
    **/
  public void setQuantityAsQualifier(long pQuantityAsQualifier){
    mQuantityAsQualifier = pQuantityAsQualifier;
  }
  
  /** 
    * Returns the quantity assumed, by the engine's qualifiers, to be the quantity
    * on this entire ItemPriceInfo.  This property can be used by the developer
    * as a way of cheating the engine by putting the whole quantity on a list 
    * with a single DetailedItemPriceInfo.
    **/
  public long getQuantityAsQualifier(){
    return mQuantityAsQualifier;
  }  

  //-------------------------------------
  // QuantityWithFractionAsQualifier property
  double mQuantityWithFractionAsQualifier;
    
  /** 
    * Sets the quantity with fractional part that will be used by the engine's
    * qualifiers as the quantity on the ItemPriceInfo.  If the user does not
    * set a value, then the quantityWithFraction property of this detail as
    * assumed by the qualifiers.
    **/
  public void setQuantityWithFractionAsQualifier(double pQuantityWithFractionAsQualifier){
    mQuantityWithFractionAsQualifier = pQuantityWithFractionAsQualifier;
  }
  
  /** 
    * Returns the quantity with fractional part assumed, by the engine's 
    * qualifiers, to be the quantity on this ItemPriceInfo.  This property can
    * be used by the developer cheating the engine by putting the whole quantity
    * on a list with a single DetailedItemPriceInfo.
    **/
  public double getQuantityWithFractionAsQualifier(){
    return mQuantityWithFractionAsQualifier;
  }  

  public double getQuantityAsQualifierDerivedAsFloatingPoint(){
    // Same precedence as getQuantityDerivedAsFloatingPoint, but neither qualifier value is
    // validated, so a negative whole-number qualifier passes through.
    return (getQuantityWithFractionAsQualifier() > 0.0)
             ? getQuantityWithFractionAsQualifier()
             : (double)getQuantityAsQualifier();

  }
 
  //-------------------------------------
  // DetailedUnitPrice readOnly property
  public double getDetailedUnitPrice() {
    // When the division yields NaN or infinity, e.g. on a zero quantity, this reports 0 instead of
    // failing. DIPIAmountComparator throws in the same case.
    double result = NumberUtils.divide(getAmount(), getQuantityDerivedAsFloatingPoint()).doubleValue();
    if (Double.isNaN(result) || Double.isInfinite(result))
      result = 0;
    return result;
  }

  //---------------------------------------- 

  /** 
    * Default constructor
    **/
  public DetailedItemPriceInfo() {
  }

  /**
   * Quantities are not copied, so the new detail starts with quantity 0 and the caller must set
   * it. The source must still have a positive quantity.
   */
  public DetailedItemPriceInfo(DetailedItemPriceInfo pDetailedItemPriceInfo) {
    copyDetailProperties(pDetailedItemPriceInfo);
  }

  /**
  * Copies pDetailedItemPriceInfo's properties into this instance.
  * The exceptions are the quantity properties (both quantity
  * and quantityWithFraction), which are not copied.
  */
  public void copyDetailProperties(DetailedItemPriceInfo pDetailedItemPriceInfo) {
    // One positive quantity is enough; the source is rejected only when both are zero or less.
    if (  pDetailedItemPriceInfo.getQuantity() <= 0
          && pDetailedItemPriceInfo.getQuantityWithFraction() <= 0
    ){
      throw new IllegalArgumentException("Details' quantity & quantityWithFraction (both) can't be less than or equal to zero.");
    }

    // The amount is not taken from the source; it is left at -1 until the caller sets it.
    mAmount = -1;
    // Clearing first makes the list mirror the source instead of appending to it. The adjustment
    // objects themselves are shared, not duplicated.
    getAdjustments().clear();
    getAdjustments().addAll(pDetailedItemPriceInfo.getAdjustments());

    // Tax, order discount and manual adjustment shares, range, parent ItemPriceInfo and qualifier
    // quantities are not copied either.
    mDiscounted = pDetailedItemPriceInfo.isDiscounted();
    setCurrencyCode(pDetailedItemPriceInfo.getCurrencyCode());
  }
  
  /**
    * Pretty prints out a detailedItemPriceInfo.
    * @return A string representation of this detail.
    */
  @Override
  public String toString(){
    StringBuffer ret = new StringBuffer();

    ret.append(System.getProperty("line.separator"));
    ret.append(" Amount: ");
    ret.append(getAmount());
    ret.append(System.getProperty("line.separator"));
    ret.append(" Adjustments: ");
    if (getAdjustments() == null){
      ret.append("  null");
      ret.append(System.getProperty("line.separator"));
    } else {
      for (int i=0; i < getAdjustments().size(); i++) {
        ret.append(System.getProperty("line.separator"));
        // Every element is cast to PricingAdjustment; any other element type throws
        // ClassCastException here.
        ret.append(((PricingAdjustment) getAdjustments().get(i)).toString());
      }
    }
    ret.append(System.getProperty("line.separator"));
    ret.append("  Quantity: ");
    // The quantity getters throw IllegalStateException when a field is negative, so toString can
    // fail on a detail in that state.
    ret.append(getQuantity());
    ret.append(System.getProperty("line.separator"));
    ret.append("  QuantityWithFraction: ");
    ret.append(getQuantityWithFraction());
    ret.append(System.getProperty("line.separator"));
    ret.append("  getQuantityDerivedAsFloatingPoint: ");
    ret.append(getQuantityDerivedAsFloatingPoint()); 
    ret.append(System.getProperty("line.separator"));
    ret.append("  Quantity as qualifier: ");
    ret.append(getQuantityAsQualifier());
    // No line separator precedes this, so both qualifier quantities print on one line.
    ret.append("  Quantity (with fraction) as qualifier: ");
    ret.append(getQuantityWithFractionAsQualifier());
    ret.append(System.getProperty("line.separator"));
    ret.append("  detailed unit price: ");
    ret.append(getDetailedUnitPrice());
    ret.append(System.getProperty("line.separator"));
    ret.append("  has been discounted: ");
    ret.append(isDiscounted());
    return ret.toString();
  }
  
 
} // DetailedItemPriceInfo
