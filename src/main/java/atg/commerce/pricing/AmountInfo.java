package atg.commerce.pricing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/** Data bean which defines the component of an amount, its currency code,
    a flag as to it being discounted or not, a list of adjustments used in the
    calculation of the final amount, and a flag marking the amount as final */
public class AmountInfo implements Serializable
{

  //-----------------------------------------------------------------------------------------------
  // CONSTANTS
  //-----------------------------------------------------------------------------------------------

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/AmountInfo.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  /**
   * Marker for a manually applied final price.
   */
  public static final String FINAL_PRICE_MANUAL_ADJUSTMENT = "manuallyApplied";

  /**
   * Holds the currency code used for this amount.
   */
  String mCurrencyCode;
  /**
   * Sets the currency code used for this amount.
   * @param pCurrencyCode the currency code used for this amount.
   */
  public void setCurrencyCode(String pCurrencyCode) {
    mCurrencyCode = pCurrencyCode;
  }

  /**
   * Gets the currency code.
   * @return the currency code used for this amount.
   */
  public String getCurrencyCode() {
    return mCurrencyCode;
  }

  /**
   * Holds the amount.
   */
  double mAmount;
  /** Sets the amount.
   * @param pAmount the amount
   */
  public void setAmount(double pAmount) {
    mAmount = pAmount;
  }
  /** @return The amount. */
  public double getAmount() {
    return mAmount;
  }

  /**
   * Holds the discount status.
   */
  boolean mDiscounted;
  /**
   * Sets the discount status.
   * @param pDiscounted discount status.
   */
  public void setDiscounted(boolean pDiscounted) {
    mDiscounted = pDiscounted;
  }
  /**
   * @return The discount status.
   */
  public boolean isDiscounted() {
    return mDiscounted;
  }
  /** Holds a list of PricingAdjustment's that may have been aggregated to
      result in this amount being what it is */
  List mAdjustments = null;
  /**
   * Flag determining whether or not this amount is an explicitly hard-set
   *  price
   */
  private boolean mAmountIsFinal;
  /**
   * The closeness qualifiers list.
   */
  private List mClosenessQualifiers;

  /**
   * Replaced on every markAsFinal call, even with null, and cleared by unmarkAsFinal.
   */
  protected String mFinalReasonCode;

  //------------------------------------
  /** Obtain a list of all adjustments made to this amount. The list may be empty, but will not
   * be null
   * @return all adjustments ever made.
   * */
  public List getAdjustments() {
    // Created lazily, so callers always get a list they can add to. toString also triggers this.
    if (mAdjustments == null) {
      mAdjustments = new LinkedList();
    }
    return mAdjustments;
  }

  //---------------------------------------------------------------------------
  // property: AmountIsFinal
  //---------------------------------------------------------------------------
  /** Sets the amountIsFinal to the value specified
   * @param pAmountIsFinal What to set the amount is final to */
  public void setAmountIsFinal(boolean pAmountIsFinal) {
    mAmountIsFinal = pAmountIsFinal;
  }
  /** @return Returns true if the amount is final, false otherwise
   * @see #setAmountIsFinal */
  public boolean isAmountIsFinal() {
    return mAmountIsFinal;
  }

  //------------------------------------
  /**
   * Sets a list of PricingQualifiers of which this amount may be a "nearly-matching"
   * amount.
   * @param pClosenessQualifiers a List of PricingQualifier objects which target amounts are similar to the one
   *     being offered.
   */
  public void setClosenessQualifiers(List pClosenessQualifiers) {
    mClosenessQualifiers = pClosenessQualifiers;
  }
  /** @return Returns a a list of PricingQualifiers of which this PriceInfo may be a "nearly-matching" amount. */
  public List getClosenessQualifiers() {
    return mClosenessQualifiers;
  }

  /**
   * This method will unmark an amount as final.
   * @see #markAsFinal
   */
  public void unmarkAsFinal()
  {
    // Keeps the current amount and any adjustment markAsFinal added.
    setFinalReasonCode(null);
    setAmountIsFinal(false);
  }

/**
 * This changes an amount to be the final value for that amount, with a description
 * containing the current date.
 * @see #markAsFinal(String)
 */
  public void markAsFinal()
  {
    Date now = new Date();
    // The description embeds the current date in Date.toString form, so it differs on each call.
    String msg = MessageFormat.format(Constants.AMOUNT_INFO_IS_FINAL_ADJUSTMENT_DESCRIPTION, now.toString());
    markAsFinal(msg);
  }

/**
 * This changes an amount to be final with an associated description, keeping
 * the current amount.
 * @param pDescription Description to attach to the adjustment
 * @see #markAsFinal()
 */
  public void markAsFinal(String pDescription)
  {
    // Records a quantity of -1 and a zero adjustment, because the amount does not change.
    markAsFinal(pDescription, null, -1L, this.getAmount(), false);
  }

/**
 *
 * @param pDescription Description to attach to the adjustment
 * @param pReasonCode Reason why amount is final
 * @param pQuantityAdjusted Quantity adjusted
 * @param pAmount Total amount adjusted
 * @param pClearAdjustments Whether or not to clear intermediate adjustments
 * @see #markAsFinal
 */
  public void markAsFinal(String pDescription, String pReasonCode, long pQuantityAdjusted, double pAmount, boolean pClearAdjustments) {

    // The fractional quantity adjusted is 0.0.
    markAsFinal(pDescription, pReasonCode, pQuantityAdjusted, 0.0d, pAmount, pClearAdjustments);
  }
  
  /**
   *
   * @param pDescription Description to attach to the adjustment
   * @param pReasonCode Reason why amount is final
   * @param pQuantityAdjusted Quantity adjusted
   * @param pQuantityWithFractionAdjusted Quantity with fractional part adjusted
   * @param pAmount Total amount adjusted
   * @param pClearAdjustments Whether or not to clear intermediate adjustments
   * @see #markAsFinal
   */
    public void markAsFinal(String pDescription, String pReasonCode, long pQuantityAdjusted, double pQuantityWithFractionAdjusted, 
                            double pAmount, boolean pClearAdjustments) {
      // The adjustment holds the difference from the current amount, taken before the amount is
      // overwritten. For example, 20.00 marked final at 15.00 records -5.00 and leaves 15.00.
      if (!isAmountIsFinal()) {
        setAmountIsFinal(true); // Only toggles on first time to prevent multiple toggles.
      }

      // Update the final reason code.
      setFinalReasonCode(pReasonCode);

      // Amount adjust item.
      List adjustments = getAdjustments();

      // Clear adjustments if specified.
      if(pClearAdjustments){
        // Clearing happens before the final adjustment is added, so afterwards the list holds only
        // that adjustment.
        adjustments.clear();
      }

      // Final adjustment.
      PricingAdjustment adj = new PricingAdjustment(pDescription,
                                                    null,
                                                    pAmount - this.getAmount(),
                                                    pQuantityAdjusted,
                                                    pQuantityWithFractionAdjusted);      

      // Update total amount.
      setAmount(pAmount);

      // Add adjustment to adjustment list.
      adjustments.add(adj);
    }

  /**
   * Sets the code that indicate why this amount is final.
   * @param pFinalReasonCode the code indicating the reason
   * for this amount being final.
   */
    public void setFinalReasonCode(String pFinalReasonCode){
      mFinalReasonCode = pFinalReasonCode;
    }

    /**
     * Gets the code that indicate why this amount is final.
     * @return the code indicating the reason
     * for this amount being final.
     */
    public String getFinalReasonCode(){
      return mFinalReasonCode;
    }
/**
 * Prints out the contents of the AmountInfo in string form
 * @return a string representing this amount info
 */
  public String toString()
  {
    // getAdjustments below creates an empty list if none exists yet.
    StringBuilder buf = new StringBuilder();
    buf.append("CurrencyCode:"); //$NON-NLS-1$
    buf.append(getCurrencyCode());
    buf.append("; "); //$NON-NLS-1$
    buf.append("Amount:"); //$NON-NLS-1$
    buf.append(getAmount());
    buf.append("; "); //$NON-NLS-1$
    buf.append("Final:"); //$NON-NLS-1$
    buf.append(isAmountIsFinal());
    buf.append("; "); //$NON-NLS-1$
    buf.append("Final reason:"); //$NON-NLS-1$
    buf.append(getFinalReasonCode());
    buf.append("; "); //$NON-NLS-1$
    buf.append("Discounted:"); //$NON-NLS-1$
    buf.append(isDiscounted());
    buf.append("; "); //$NON-NLS-1$
    buf.append("Adjustments:"); //$NON-NLS-1$
    buf.append(getAdjustments());
    buf.append("; "); //$NON-NLS-1$
    buf.append("ClosenessQualifiers:"); //$NON-NLS-1$
    buf.append(getClosenessQualifiers());
    return buf.toString();
  }
}
