package atg.commerce.pricing;

/**
 * The price of shipping a shipping group: the amount charged, in its
 * currency, and the raw shipping cost before any adjustment.
 */
public class ShippingPriceInfo
  extends AmountInfo
{
  //-------------------------------------
  // property: rawShipping
  //-------------------------------------
  double mRawShipping;

  /**
   * Sets the shipping cost before adjustments.
   * @param pRawShipping the raw shipping cost
   */
  public void setRawShipping(double pRawShipping) {
    mRawShipping = pRawShipping;
  }

  /**
   * Returns the shipping cost before adjustments.
   * @return the raw shipping cost
   */
  public double getRawShipping() {
    return mRawShipping;
  }
}
