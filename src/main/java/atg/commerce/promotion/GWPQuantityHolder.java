package atg.commerce.promotion;

/**
 * Class to hold all the quantity values that are important to the 
 * discounting computations.  This information will be used during a
 * single pass through the shopping cart algorithm.
 *
 */
public class GWPQuantityHolder {

  //-------------------------------------
  // Class version string

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GWPQuantityHolder.java#4 $$Change: 1179550 $";



  //----------------------------------
  // Automatic Quantity

  //----------------------------------
  // PROPERTY: AutomaticQuantity
  //----------------------------------

  protected long mAutomaticQuantity = 0;
  /**
   * Each quantity is kept as a whole long part plus a separate double fractional part, and the
   * matching getTotal method adds the two. Setters store values unchecked, so nothing here keeps
   * the fraction below 1 or either part non-negative. All parts start at 0, so a new holder
   * reports totals of 0.0.
   */
  public long getAutomaticQuantity() { return mAutomaticQuantity; }
  public void setAutomaticQuantity(long pAutomaticQuantity) 
  { mAutomaticQuantity = pAutomaticQuantity; }

  //----------------------------------
  // PROPERTY: AutomaticQuantityWithFraction
  //----------------------------------

  protected double mAutomaticQuantityWithFraction = 0;
  public double getAutomaticQuantityWithFraction() { return mAutomaticQuantityWithFraction; }
  public void setAutomaticQuantityWithFraction(double pAutomaticQuantityWithFraction) 
  { mAutomaticQuantityWithFraction = pAutomaticQuantityWithFraction; }


  //----------------------------------
  // METHOD: getTotalAutomaticQuantity
  //----------------------------------

  /**
   * The total automatic quantity is the automatic quantity plus the automatic
   * quantity with fraction.
   */
  public double getTotalAutomaticQuantity() {
    // The long is widened to double before adding: 2 plus 0.5 gives 2.5. Whole parts above 2^53
    // lose precision in the total.
    return (getAutomaticQuantity() + getAutomaticQuantityWithFraction());
  } // getTotalAutomaticQuantity


  //----------------------------------
  // Selected Quantity

  //----------------------------------
  // PROPERTY: SelectedQuantity
  //----------------------------------

  protected long mSelectedQuantity = 0;
  public long getSelectedQuantity() { return mSelectedQuantity; }
  public void setSelectedQuantity(long pSelectedQuantity) 
  { mSelectedQuantity = pSelectedQuantity; }

  //----------------------------------
  // PROPERTY: SelectedQuantityWithFraction
  //----------------------------------

  protected double mSelectedQuantityWithFraction = 0;
  public double getSelectedQuantityWithFraction() { return mSelectedQuantityWithFraction; }
  public void setSelectedQuantityWithFraction(double pSelectedQuantityWithFraction) 
  { mSelectedQuantityWithFraction = pSelectedQuantityWithFraction; }


  //----------------------------------
  // METHOD: getTotalSelectedQuantity
  //----------------------------------

  /**
   * The total selected quantity is the selected quantity plus the selected
   * quantity with fraction.
   */
  public double getTotalSelectedQuantity() {
    // Same sum as the automatic total: a selected quantity of 3 plus 0.25 gives 3.25.
    return (getSelectedQuantity() + getSelectedQuantityWithFraction());
  } // getTotalSelectedQuantity




  //----------------------------------
  // PROPERTY: OldTargetedQuantity
  //----------------------------------

  protected long mOldTargetedQuantity = 0;
  public long getOldTargetedQuantity() { return mOldTargetedQuantity; }
  public void setOldTargetedQuantity(long pOldTargetedQuantity) 
  { mOldTargetedQuantity = pOldTargetedQuantity; }

  //----------------------------------
  // PROPERTY: OldTargetedQuantityWithFraction
  //----------------------------------

  protected double mOldTargetedQuantityWithFraction = 0;
  public double getOldTargetedQuantityWithFraction() { return mOldTargetedQuantityWithFraction; }
  public void setOldTargetedQuantityWithFraction(double pOldTargetedQuantityWithFraction)
  { mOldTargetedQuantityWithFraction = pOldTargetedQuantityWithFraction; }


  //----------------------------------
  // METHOD: getOldTotalTargetedQuantity
  //----------------------------------

  /**
   * The total old targeted quantity is the old targeted quantity plus the old
   * targeted quantity with fraction.
   */
  public double getOldTotalTargetedQuantity() {
    // Sums the old targeted parts; kept apart from the new targeted values so both states are
    // available in the same pass.
    return (getOldTargetedQuantity() + getOldTargetedQuantityWithFraction());
  } // getOldTotalTargetedQuantity




  //----------------------------------
  // PROPERTY: NewTargetedQuantity
  //----------------------------------

  protected long mNewTargetedQuantity = 0;
  public long getNewTargetedQuantity() { return mNewTargetedQuantity; }
  public void setNewTargetedQuantity(long pNewTargetedQuantity) 
  { mNewTargetedQuantity = pNewTargetedQuantity; }

  //----------------------------------
  // PROPERTY: NewTargetedQuantityWithFraction
  //----------------------------------

  protected double mNewTargetedQuantityWithFraction = 0;
  public double getNewTargetedQuantityWithFraction() { return mNewTargetedQuantityWithFraction; }
  public void setNewTargetedQuantityWithFraction(double pNewTargetedQuantityWithFraction)
  { mNewTargetedQuantityWithFraction = pNewTargetedQuantityWithFraction; }


  //----------------------------------
  // METHOD: getNewTotalTargetedQuantity
  //----------------------------------

  /**
   * The total new targeted quantity is the new targeted quantity plus the new
   * targeted quantity with fraction.
   */
  public double getNewTotalTargetedQuantity() {
    // Sums the new targeted parts in the same way as the old total.
    return (getNewTargetedQuantity() + getNewTargetedQuantityWithFraction());
  } // getNewTotalTargetedQuantity




  //----------------------------------
  // PROPERTY: RemovedQuantity
  //----------------------------------

  protected long mRemovedQuantity = 0;
  public long getRemovedQuantity() { return mRemovedQuantity; }
  public void setRemovedQuantity(long pRemovedQuantity) 
  { mRemovedQuantity = pRemovedQuantity; }

  //----------------------------------
  // PROPERTY: RemovedQuantityWithFraction
  //----------------------------------

  protected double mRemovedQuantityWithFraction = 0;
  public double getRemovedQuantityWithFraction() { return mRemovedQuantityWithFraction; }
  public void setRemovedQuantityWithFraction(double pRemovedQuantityWithFraction)
  { mRemovedQuantityWithFraction = pRemovedQuantityWithFraction; }


  //----------------------------------
  // METHOD: getTotalRemovedQuantity
  //----------------------------------

  /**
   * The total removed quantity is the removed quantity plus the removed
   * quantity with fraction.
   */
  public double getTotalRemovedQuantity() {
    // Sums the removed parts: 1 plus 0.5 gives 1.5.
    return (getRemovedQuantity() + getRemovedQuantityWithFraction());
  } // getTotalRemovedQuantity

} // GWPQuantityHolder
