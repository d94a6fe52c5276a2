package atg.commerce.pricing;

import java.util.HashMap;
import java.util.Map;

/**
 * The price of a whole order: its amount and currency, with the adjustments
 * that led to it. The amount is the items' subtotal after order discounts and
 * manual adjustments; shipping and tax are held beside it, and the total is
 * the three added together.
 */
public class OrderPriceInfo
  extends AmountInfo
{
  //-------------------------------------
  // property: rawSubtotal
  //-------------------------------------
  double mRawSubtotal;

  /**
   * Sets the sum of the items' prices, before order discounts.
   * @param pRawSubtotal the raw subtotal
   */
  public void setRawSubtotal(double pRawSubtotal) {
    mRawSubtotal = pRawSubtotal;
  }

  /**
   * Returns the sum of the items' prices, before order discounts.
   * @return the raw subtotal
   */
  public double getRawSubtotal() {
    return mRawSubtotal;
  }

  //-------------------------------------
  // property: shipping
  //-------------------------------------
  double mShipping;

  /**
   * Sets the order's shipping total.
   * @param pShipping the shipping total
   */
  public void setShipping(double pShipping) {
    mShipping = pShipping;
  }

  /**
   * Returns the order's shipping total.
   * @return the shipping total
   */
  public double getShipping() {
    return mShipping;
  }

  //-------------------------------------
  // property: tax
  //-------------------------------------
  double mTax;

  /**
   * Sets the order's tax.
   * @param pTax the tax
   */
  public void setTax(double pTax) {
    mTax = pTax;
  }

  /**
   * Returns the order's tax.
   * @return the tax
   */
  public double getTax() {
    return mTax;
  }

  //-------------------------------------
  // property: manualAdjustmentTotal
  //-------------------------------------
  double mManualAdjustmentTotal;

  /**
   * Sets the sum of the manual adjustments made to the order.
   * @param pManualAdjustmentTotal the manual adjustment total
   */
  public void setManualAdjustmentTotal(double pManualAdjustmentTotal) {
    mManualAdjustmentTotal = pManualAdjustmentTotal;
  }

  /**
   * Returns the sum of the manual adjustments made to the order.
   * @return the manual adjustment total
   */
  public double getManualAdjustmentTotal() {
    return mManualAdjustmentTotal;
  }

  //-------------------------------------
  // property: discountAmount
  //-------------------------------------
  double mDiscountAmount;

  /**
   * Sets the amount the order discounts took off the subtotal.
   * @param pDiscountAmount the order discount amount
   */
  public void setDiscountAmount(double pDiscountAmount) {
    mDiscountAmount = pDiscountAmount;
  }

  /**
   * Returns the amount the order discounts took off the subtotal.
   * @return the order discount amount
   */
  public double getDiscountAmount() {
    return mDiscountAmount;
  }

  //-------------------------------------
  // property: shippingItemsSubtotalPriceInfos
  //-------------------------------------
  Map mShippingItemsSubtotalPriceInfos = new HashMap();

  /**
   * Sets the subtotal of the items in each shipping group, as OrderPriceInfos
   * keyed by shipping group id.
   * @param pShippingItemsSubtotalPriceInfos the map
   */
  public void setShippingItemsSubtotalPriceInfos(Map pShippingItemsSubtotalPriceInfos) {
    mShippingItemsSubtotalPriceInfos = pShippingItemsSubtotalPriceInfos;
  }

  /**
   * Returns the subtotal of the items in each shipping group, keyed by
   * shipping group id.
   * @return the map
   */
  public Map getShippingItemsSubtotalPriceInfos() {
    return mShippingItemsSubtotalPriceInfos;
  }

  //-------------------------------------
  // property: taxableShippingItemsSubtotalPriceInfos
  //-------------------------------------
  Map mTaxableShippingItemsSubtotalPriceInfos = new HashMap();

  /**
   * Sets the taxable part of each shipping group's item subtotal, keyed by
   * shipping group id.
   * @param pTaxableShippingItemsSubtotalPriceInfos the map
   */
  public void setTaxableShippingItemsSubtotalPriceInfos(Map pTaxableShippingItemsSubtotalPriceInfos) {
    mTaxableShippingItemsSubtotalPriceInfos = pTaxableShippingItemsSubtotalPriceInfos;
  }

  /**
   * Returns the taxable part of each shipping group's item subtotal, keyed
   * by shipping group id.
   * @return the map
   */
  public Map getTaxableShippingItemsSubtotalPriceInfos() {
    return mTaxableShippingItemsSubtotalPriceInfos;
  }

  //-------------------------------------
  // property: nonTaxableShippingItemsSubtotalPriceInfos
  //-------------------------------------
  Map mNonTaxableShippingItemsSubtotalPriceInfos = new HashMap();

  /**
   * Sets the non-taxable part of each shipping group's item subtotal, keyed
   * by shipping group id.
   * @param pNonTaxableShippingItemsSubtotalPriceInfos the map
   */
  public void setNonTaxableShippingItemsSubtotalPriceInfos(Map pNonTaxableShippingItemsSubtotalPriceInfos) {
    mNonTaxableShippingItemsSubtotalPriceInfos = pNonTaxableShippingItemsSubtotalPriceInfos;
  }

  /**
   * Returns the non-taxable part of each shipping group's item subtotal,
   * keyed by shipping group id.
   * @return the map
   */
  public Map getNonTaxableShippingItemsSubtotalPriceInfos() {
    return mNonTaxableShippingItemsSubtotalPriceInfos;
  }

  //-------------------------------------
  // property: total
  //-------------------------------------

  /**
   * Returns what the customer pays: the amount plus shipping plus tax.
   * @return the order total
   */
  public double getTotal() {
    return getAmount() + getShipping() + getTax();
  }
}
