package atg.commerce.pricing;

/** Bean style object holding the result of an aggregation: the aggregated
    value and the quantity of items matched */
public class AggregatorInfo {

    //-------------------------------------       properties       -------------------------------------

    //-----------------------------------
    //  class version string
    //-----------------------------------

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/AggregatorInfo.java#4 $$Change: 1179550 $"; //$NON-NLS-1$
    //-----------------------------------
    // property: AggregatedValue
    //-----------------------------------
    Double mAggregatedValue;

    public void setAggregatedValue(Double pAggregatedValue) {
        mAggregatedValue = pAggregatedValue;
    }
    public Double getAggregatedValue() {
        return mAggregatedValue;
    }

    //-----------------------------------
    // property: QuantityMatched
    //-----------------------------------
    Long mQuantityMatched;

    public void setQuantityMatched(Long pQuantityMatched) {
        mQuantityMatched = pQuantityMatched;
    }
    public Long getQuantityMatched() {
        return mQuantityMatched;
    }

    //-----------------------------------
    // property: QuantityWithFractionMatched
    //-----------------------------------
    double mQuantityWithFractionMatched;

  /**
   * A primitive with a default of 0.0, which the methods below read as "no fractional match".
   */
  public void setQuantityWithFractionMatched(double pQuantityWithFractionMatched) {
        mQuantityWithFractionMatched = pQuantityWithFractionMatched;
    }
    public double getQuantityWithFractionMatched() {
        return mQuantityWithFractionMatched;
    }

  /**
   * Get the QuantityWithFractionMatched if it's greater than zero. Otherwise get the QuantityMatched.
   * @return The quantity matched as a floating point number.
   */
  public double getQuantityMatchedDerivedAsFloatingPoint()
  {
    // The fractional quantity is used only when it is positive. For example, (2.5, 3) gives 2.5
    // and (0.0, 3) gives 3.0. In the second case QuantityMatched must not be null, or unboxing
    // throws.
    return (getQuantityWithFractionMatched() > 0.0) ? getQuantityWithFractionMatched() :
      getQuantityMatched();
  }

  /**
   * @return True if QuantityWithFractionMatched is greater than zero and false otherwise.
   */
  public boolean isFractional()
  {
    // Zero counts as not fractional, so a fractional match of exactly 0.0 looks the same as none.
    return (getQuantityWithFractionMatched() > 0.0) ? true : false;
  }

    /**
     * Creates an aggregator info bean.
     * @param pAggregatedValue The aggregated value of the aggregation.
     * @param pQuantityMatched The quantity matched in the aggregation.
     */
    public AggregatorInfo(Double pAggregatedValue, Long pQuantityMatched) {
        // Leaves the fractional quantity at 0.0, so isFractional returns false.
        mAggregatedValue = pAggregatedValue;
        mQuantityMatched = pQuantityMatched;
    }

  /**
   * Creates an aggregator info bean.
   * @param pAggregatedValue The aggregated value of the aggregation.
   * @param pQuantityMatched The quantity matched in the aggregation.
   * @param pQuantityWithFractionMatched The fractional quantity matched in the aggregation.
   */
  public AggregatorInfo(Double pAggregatedValue, Long pQuantityMatched,
                        Double pQuantityWithFractionMatched) {
    mAggregatedValue = pAggregatedValue;
    mQuantityMatched = pQuantityMatched;
    // Unboxed into a primitive, so a null pQuantityWithFractionMatched throws
    // NullPointerException.
    mQuantityWithFractionMatched = pQuantityWithFractionMatched;
  }
}
