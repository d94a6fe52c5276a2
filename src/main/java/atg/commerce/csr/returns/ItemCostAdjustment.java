package atg.commerce.csr.returns;

import java.io.Serializable;

/**
 * An ItemCostAdjustment is a simple class that holds a set of 
 * properties that specify the adjusted quantities and costs for 
 * a commerce item, and optionally the shipping group of the 
 * relationship that the adjustments were calculated for.
 * 
 */


public class ItemCostAdjustment
  implements Serializable
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ItemCostAdjustment.java#4 $$Change: 1179550 $";
  /**
   * Fixed so that serialized instances stay readable across builds, as long as the fields remain
   * compatible.
   */
  private static final long serialVersionUID = 7144264097324758252L;

  // property: QuantityAdjusted

  /** property value */
  protected long mQuantityAdjusted;

  /**
   * Returns the quantity adjusted.
   *
   * @return  the quantity adjusted.
   * 
   */
  public long getQuantityAdjusted() {
    return mQuantityAdjusted;
  }

  /**
   * Sets the quantity adjusted during the return.
   *
   * @param pQuantityAdjusted  the quantity adjusted.
   * 
   */
  public void setQuantityAdjusted(long pQuantityAdjusted) {
    // Setters store values as given. Nothing checks sign or range.
    mQuantityAdjusted = pQuantityAdjusted;
  }

  // property: QuantityWithFractionAdjusted

  /** property value */
  protected double mQuantityWithFractionAdjusted;

  /**
   * Returns the fractional quantity adjusted.
   *
   * @return  the fractional quantity adjusted.
   * 
   */
  public double getQuantityWithFractionAdjusted() {
    return mQuantityWithFractionAdjusted;
  }

  /**
   * Sets the fractional quantity adjusted during the return.
   *
   * @param pQuantityWithFractionAdjusted  the fractional quantity adjusted.
   * 
   */
  public void setQuantityWithFractionAdjusted(double pQuantityWithFractionAdjusted) {
    // Kept separately from the whole-number quantity, and nothing keeps the two consistent.
    mQuantityWithFractionAdjusted = pQuantityWithFractionAdjusted;
  }

  // property: AmountAdjustment

  /** property value */
  protected double mAmountAdjustment;

  /**
   * Returns the base cost adjustment amount contributed from the commerce item 
   * in the original order.
   *
   * @return the cost adjustment amount contributed from the commerce item 
   * in the original order.
   * 
   */
  public double getAmountAdjustment()	{
    return mAmountAdjustment;
  }

  /**
   * Sets the amount adjusted during the return process.
   *
   * @param pAmountAdjustment  the amount adjusted.
   * 
   */
  public void setAmountAdjustment(double pAmountAdjustment) {
    mAmountAdjustment = pAmountAdjustment;
  }

  // property: OrderDiscountShareAdjustment

  /** property value */
  protected double mOrderDiscountShareAdjustment;

  /**
   * Returns the adjustment to the order discount share contributed from the
   * commerce item.
   *
   * @return the adjustment to the order discount share on the order item.
   * 
   */
  public double getOrderDiscountShareAdjustment() {
    return mOrderDiscountShareAdjustment;
  }

  /**
   * Sets the adjusted order discount share contributed by the commerce item.
   *
   * @param pOrderDiscountShareAdjustment  the amount adjusted.
   * 
   */
  public void setOrderDiscountShareAdjustment(double pOrderDiscountShareAdjustment) {
    mOrderDiscountShareAdjustment = pOrderDiscountShareAdjustment;
  }

  // property: ShippingShareAdjustment

  /** property value */
  protected double mShippingShareAdjustment;

  /**
   * Returns the adjustment to the shipping charge amount contributed from the
   * commerce item.
   *
   * @return the adjustment to the shipping charge amount on the order item.
   * 
   */
  public double getShippingShareAdjustment() {
    return mShippingShareAdjustment;
  }

  /**
   * Sets the adjusted shipping charge attributed to this commerce item.
   *
   * @param pShippingShareAdjustment  the shipping amount adjusted.
   * 
   */
  public void setShippingShareAdjustment(double pShippingShareAdjustment) {
    mShippingShareAdjustment = pShippingShareAdjustment;
  }

  // property: TaxShareAdjustment

  /** property value */
  protected double mTaxShareAdjustment;

  /**
   * Returns the adjustment to the tax amount contributed
   * from the commerce item.
   *
   * @return the adjustment to the tax amount on the commerce item.
   * 
   */
  public double getTaxShareAdjustment() {
    return mTaxShareAdjustment;
  }

  /**
   * Sets the adjusted amount contributed by the commerce item of the tax 
   * amount.
   *
   * @param pTaxShareAdjustment  the tax amount adjusted.
   * 
   */
  public void setTaxShareAdjustment(double pTaxShareAdjustment) {
    mTaxShareAdjustment = pTaxShareAdjustment;
  }

  // property: ManualAdjustmentShareAdjustment

  /** property value */
  protected double mManualAdjustmentShareAdjustment;

  /**
   * Returns the adjustment to the manual adjustment share contributed from the
   * commerce item.
   *
   * @return the adjustment to the manual adjustment share on the commerce item.
   * 
   */
  public double getManualAdjustmentShareAdjustment() {
    return mManualAdjustmentShareAdjustment;
  }

  /**
   * Sets the adjusted manual adjustment share contributed 
   * by this commerce item.
   *
   * @param pManualAdjustmentShareAdjustment  the amount adjusted.
   * 
   */
  public void setManualAdjustmentShareAdjustment(double pManualAdjustmentShareAdjustment) {
    mManualAdjustmentShareAdjustment = pManualAdjustmentShareAdjustment;
  }

  // property: CommerceItemId

  /** property value */
  protected String mCommerceItemId;

  /**
   * Returns the commerce item id that this is adjusting 
   * a return quantity for.
   *
   * @return the adjusted commerce item id.
   * 
   */
  public String getCommerceItemId() {
    return mCommerceItemId;
  }

  /**
   * Sets the adjusted commerce item id that this is adjusting 
   * commerce item quantities for.
   *
   * @param pCommerceItemId  the adjusted commerce item id.
   * 
   */
  public void setCommerceItemId(String pCommerceItemId) {
    mCommerceItemId = pCommerceItemId;
  }

  // property: ShippingGroupId

  /** property value */
  protected String mShippingGroupId;

  /**
   * Returns the shipping group id of the relationship that 
   * is being adjusted.
   *
   * @return the adjusted shipping group id.
   * 
   */
  public String getShippingGroupId() {
    return mShippingGroupId;
  }

  /**
   * Sets the shipping group id of the relationship that 
   * is being adjusted.
   *
   * @param pShippingGroupId  the adjusted shipping group id.
   * 
   */
  public void setShippingGroupId(String pShippingGroupId) {
    // Optional. It stays null when the adjustment was not calculated for a particular
    // relationship, and toString then prints "null".
    mShippingGroupId = pShippingGroupId;
  }

  /**
   * Returns whether the cost adjustment has any adjustments.
   *
   */
  public boolean containsAdjustments()
  {
    // Only the five money fields are checked. An adjustment that changes only quantities or ids
    // reports false.
    if((getAmountAdjustment() == 0.0 ) &&
        (getOrderDiscountShareAdjustment() == 0.0 ) &&
        (getManualAdjustmentShareAdjustment() == 0.0 ) &&
        (getShippingShareAdjustment() == 0.0 ) &&
        (getTaxShareAdjustment() == 0.0 ))
    {
      // False only when every amount is exactly 0.0. A rounding residue such as 1e-12 counts as an
      // adjustment. -0.0 equals 0.0, so it does not.
      return false;
    } else {
      return true;
    }
  }

  /**
   * Overrides Object.toString();
   */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    // Starts with the platform line separator so that the block begins on its own line when
    // logged.
    buf.append(System.getProperty("line.separator"));
    buf.append("------- ItemCostAdjustment -------");
    buf.append(System.getProperty("line.separator"));
    buf.append("Commerce Item: ").append(getCommerceItemId());
    buf.append(System.getProperty("line.separator"));
    buf.append("Shipping Group: ").append(getShippingGroupId());
    buf.append(System.getProperty("line.separator"));
    buf.append("Qty:\t").append(getQuantityAdjusted());
    buf.append(System.getProperty("line.separator"));
    buf.append("Qty With Fraction:\t").append(getQuantityWithFractionAdjusted());
    buf.append(System.getProperty("line.separator"));
    buf.append("Amt:\t").append(getAmountAdjustment());
    buf.append(System.getProperty("line.separator"));
    // ODS is the order discount share, and MAS below is the manual adjustment share.
    buf.append("ODS:\t").append(getOrderDiscountShareAdjustment());
    buf.append(System.getProperty("line.separator"));
    buf.append("Ship:\t").append(getShippingShareAdjustment());
    buf.append(System.getProperty("line.separator"));
    buf.append("Tax:\t").append(getTaxShareAdjustment());
    buf.append(System.getProperty("line.separator"));
    buf.append("MAS:\t").append(getManualAdjustmentShareAdjustment());
    buf.append(System.getProperty("line.separator"));
    buf.append("----------------------------------");
    return buf.toString();
  }
}
