package atg.commerce.promotion;

import atg.core.util.NumberUtils;
import atg.repository.RepositoryItem;

/**
 * Captures selection info related to a particular gift and its Promotion.
 * 
 * This is a data bean that encapsulates this info so it can be passed back to the client.
 * 
 * <p>
 * Properties:
 * 
 * <ul>
 * <li>promotionId
 * <li>giftHashCode
 * <li>giftType
 * <li>giftDetail
 * <li>quantity (only integer)
 * <li>quantityWithFraction (supports fractional decimals)
 * <li>automaticQuantity (integer only)
 * <li>automaticQuantityWithFraction
 * <li>selectedQuantity (integer only)
 * <li>selectedQuantityWithFraction
 * <li>targetedQuantity (integer only)
 * <li>targetedQuantityWithFraction
 * <li>removedQuantity (integer only)
 * <li>removedQuantityWithFraction
 * <li>failedQuantity (integer only)
 * <li>failedQuantityWithFraction
 * </ul>
 * </p>
 * 
 * <p>
 * The information in this class is used in combination with the methods 
 * exposed by <b>GWPManager</b> and <b>GWPMarkerManager</b>
 * for managing Gift-With-Purchase selections.
 * </p>
 */
public class GiftWithPurchaseSelection {
  // -------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GiftWithPurchaseSelection.java#4 $$Change: 1179550 $";

  // -------------------------------------
  // Members
  // -------------------------------------

  /** The originating promotion id that encapsulates the selection */
  protected String mPromotionId = null;

  /** The hash code of the gift object	*/
  protected int mGiftHashCode = -1;

  /** Type of gift */
  protected String mGiftType = null;

  /**	Gift detail.  This correlates to the values specified in the <b>giftType</b> property. */
  protected String mGiftDetail = null;

  /** The total quantity in this selection group */
  protected long mQuantity = 0;

  /** The total quantity in this selection group as floating point. */
  protected double mQuantityWithFraction = 0.0d;

  /** The automatic quantity */
  protected long mAutomaticQuantity = 0;

  /** The automatic quantity as floating point */
  protected double mAutomaticQuantityWithFraction = 0.0d;

  /** The selected quantity */
  protected long mSelectedQuantity = 0;

  /** The selected quantity as floating point */
  protected double mSelectedQuantityWithFraction = 0.0d;

  /** the targeted quantity */
  protected long mTargetedQuantity = 0;

  /** the targeted quantity as floating point */
  protected double mTargetedQuantityWithFraction = 0.0d;

  /** The removed quantity */
  protected long mRemovedQuantity = 0;

  /** The removed quantity as floating point */
  protected double mRemovedQuantityWithFraction = 0.0d;

  /** The failed quantity */
  protected long mFailedQuantity = 0;

  /** The failed quantity as floating point. */
  protected double mFailedQuantityWithFraction = 0.0d;


  // -------------------------------------
  /**
   * Empty constructor.
   */
  public GiftWithPurchaseSelection() {
  } // End GiftWithPurchaseSelection(void)


  // -------------------------------------
  /**
   * Constructor that builds a selection object from an order marker and marker manager.
   * @param pManager The manager that provides selection-related methods
   * @param pOrderMarker The order marker
   */
  public GiftWithPurchaseSelection(GWPMarkerManager pManager, RepositoryItem pOrderMarker) {
    // Only one of mQuantity and mQuantityWithFraction is filled from the marker. When the
    // fractional check below yields exactly 1, mQuantity stays 0, so whole-number readers such as
    // getQuantityAvailableForSelection report 0 for this selection and the fractional variants
    // must be used. Otherwise mQuantityWithFraction stays 0.0, and
    // getQuantityDerivedAsFloatingPoint falls back to mQuantity.
    this.setPromotionId(pManager.getPromotionId(pOrderMarker));
    this.setGiftHashCode(pManager.getGiftHashCode(pOrderMarker));
    this.setGiftType(pManager.getGiftType(pOrderMarker));
    this.setGiftDetail(pManager.getGiftDetail(pOrderMarker));
    // Each quantity kind is stored as a whole part and a separate fractional part, and the
    // getTotal methods add the two. Each setter writes only its own field, so the order of these
    // paired calls has no effect.
    this.setAutomaticQuantityWithFraction(pManager.getAutomaticQuantityWithFraction(pOrderMarker));
    this.setAutomaticQuantity(pManager.getAutomaticQuantity(pOrderMarker));
    this.setSelectedQuantityWithFraction(pManager.getSelectedQuantityWithFraction(pOrderMarker));
    this.setSelectedQuantity(pManager.getSelectedQuantity(pOrderMarker));
    this.setTargetedQuantityWithFraction(pManager.getTargetedQuantityWithFraction(pOrderMarker));
    this.setTargetedQuantity(pManager.getTargetedQuantity(pOrderMarker));
    this.setRemovedQuantityWithFraction(pManager.getRemovedQuantityWithFraction(pOrderMarker));
    this.setRemovedQuantity(pManager.getRemovedQuantity(pOrderMarker));
    this.setFailedQuantityWithFraction(pManager.getFailedQuantityWithFraction(pOrderMarker));
    this.setFailedQuantity(pManager.getFailedQuantity(pOrderMarker));

    // Use the fractional quantity when the marker has one, otherwise the integer quantity.
    if( NumberUtils.compareTo(pManager.getQuantityWithFraction(pOrderMarker), 0d) == 1) 
      this.setQuantityWithFraction(pManager.getQuantityDerivedAsFloatingPoint(pOrderMarker));
    else
      this.setQuantity(pManager.getQuantity(pOrderMarker));
  } // End constructor


  // -------------------------------------
  /**
   * Returns the id of the Promotion that this selection encapsulates.
   */
  public String getPromotionId() {
    return this.mPromotionId;
  } // End getPromotionId(void)


  // -------------------------------------
  /**
   * Set the id of the Promotion that this selection encapsulates.
   */
  public void setPromotionId(String pPromotionId) {
    this.mPromotionId = pPromotionId;
  } // End setPromotionId(String)


  // -------------------------------------
  /**
   * Returns the hash code of the gift in this selection group
   */
  public int getGiftHashCode() {
    return this.mGiftHashCode;
  } // End getGiftHashCode()


  // -------------------------------------
  /**
   * Sets the hash code of the gift in this selection group
   */
  public void setGiftHashCode(int pHash) {
    this.mGiftHashCode = pHash;
  } // End setGiftHashCode(int)


  // -------------------------------------
  /**
   * Returns the gift type that this selection encapsulates
   */
  public String getGiftType() {
    return this.mGiftType;
  } // End getGiftType(void)


  // -------------------------------------
  /**
   * Set the gift type that this selection encapsulates
   */
  public void setGiftType(String pGiftType) {
    this.mGiftType = pGiftType;
  } // End setGiftType(String)


  // -------------------------------------
  /**
   * Returns the gift detail that this selection encapsulates
   */
  public String getGiftDetail() {
    return this.mGiftDetail;
  } // End getGiftDetail(void)


  // -------------------------------------
  /**
   * Set the gift detail that this selection encapsulates
   */
  public void setGiftDetail(String pGiftDetail) {
    this.mGiftDetail = pGiftDetail;
  } // End setGiftDetail(String)


  // -------------------------------------
  /**
   * Returns the integer quantity of the selection.
   */
  public long getQuantity() {
    return this.mQuantity;
  } // End getQuantity(void)


  // -------------------------------------
  /**
   * Set the quantity of the selection
   */
  public void setQuantity(long pQuantity) {
    this.mQuantity = pQuantity;
  } // End setQuantity(long)


  // -------------------------------------
  /**
   * Returns the quantity of the selection as a floating point.
   */
  public double getQuantityWithFraction() {
    return this.mQuantityWithFraction;
  } // End getQuantityWithFraction(void)


  // -------------------------------------
  /**
   * Set the quantity of the selection as a floating point.
   */
  public void setQuantityWithFraction(double pQuantityWithFraction) {
    this.mQuantityWithFraction = pQuantityWithFraction;
  } // End setQuantityWithFraction(double)


  // -------------------------------------
  /**
   * Returns the quantity as a floating point if it is > 0 otherwise this just returns the 
   * quantity as a long.
   */
  public double getQuantityDerivedAsFloatingPoint() {
    double qty = this.getQuantityWithFraction();
    // A zero or negative fraction falls back to the whole quantity. A fraction of 2.5 with
    // quantity 3 gives 2.5; a fraction of 0.0 with quantity 3 gives 3.0. The two are chosen
    // between here, never added.
    return ((qty > 0) ? qty : (double) this.getQuantity());
  } // End getQuantityDerivedAsFloatingPoint(void)


  // -------------------------------------
  /**
   * Returns the automatic quantity of the selection.
   */
  public long getAutomaticQuantity() {
    return this.mAutomaticQuantity;
  } // End getAutomaticQuantity(void)


  // -------------------------------------
  /**
   * Set the automatic quantity of the selection
   */
  public void setAutomaticQuantity(long pQuantity) {
    this.mAutomaticQuantity = pQuantity;
  } // End setAutomaticQuantity(long)


  // -------------------------------------
  /**
   * Returns the automatic quantity of the selection as a floating point.
   */
  public double getAutomaticQuantityWithFraction() {
    return this.mAutomaticQuantityWithFraction;
  } // End getAutomaticQuantityWithFraction(void)


  // -------------------------------------
  /**
   * Set the automatic quantity of the selection as a floating point.
   */
  public void setAutomaticQuantityWithFraction(double pQuantity) {
    this.mAutomaticQuantityWithFraction = pQuantity;
  } // End setAutomaticQuantityWithFraction(double)


  // -------------------------------------
  /**
   * Returns the total automatic quantities, including fractions. (getAutomaticQuantity() +
   * getAutomaticQuantityWithFraction()).   
   */
  public double getTotalAutomaticQuantity() {
    // The whole and fractional parts are added, not chosen between. Automatic 1 with a fraction of
    // 0.5 gives 1.5.
    return (this.getAutomaticQuantity() + this.getAutomaticQuantityWithFraction());
  } // End getTotalAutomaticQuantity(void)


  // -------------------------------------
  /**
   * Returns the selected quantity of the selection.
   */
  public long getSelectedQuantity() {
    return this.mSelectedQuantity;
  } // End getSelectedQuantity(void)


  // -------------------------------------
  /**
   * Set the selected quantity of the selection
   */
  public void setSelectedQuantity(long pQuantity) {
    this.mSelectedQuantity = pQuantity;
  } // End setSelectedQuantity(long)


  // -------------------------------------
  /**
   * The selected quantity in this selection group as a floating point.
   */
  public double getSelectedQuantityWithFraction() {
    return this.mSelectedQuantityWithFraction;
  } // End getSelectedQuantityWithFraction(void)


  // -------------------------------------
  /**
   * Set the selected quantity of the selection as a floating point
   */
  public void setSelectedQuantityWithFraction(double pQuantity) {
    this.mSelectedQuantityWithFraction = pQuantity;
  } // End setSelectedQuantityWithFraction(double)


  // -------------------------------------
  /**
   * Returns the total selected quantities, including fractions. 
   * (getSelectedQuantity() + getSelectedQuantityWithFraction()).   
   */
  public double getTotalSelectedQuantity() {
    // Same sum as the automatic total. Selected 2 with a fraction of 0.25 gives 2.25.
    return (this.getSelectedQuantity() + this.getSelectedQuantityWithFraction());
  } // End getTotalSelectedQuantity(void)


  // -------------------------------------
  /**
   * Returns the targeted quantity of the selection.
   */
  public long getTargetedQuantity() {
    return this.mTargetedQuantity;
  } // End getTargetedQuantity(void)


  // -------------------------------------
  /**
   * Set the targeted quantity of the selection
   */
  public void setTargetedQuantity(long pQuantity) {
    this.mTargetedQuantity = pQuantity;
  } // End setTargetedQuantity(long)


  // -------------------------------------
  /**
   * The targeted quantity in this selection group as a floating point.
   */
  public double getTargetedQuantityWithFraction() {
    return this.mTargetedQuantityWithFraction;
  } // End getTargetedQuantityWithFraction(void)


  // -------------------------------------
  /**
   * Set the targeted quantity of the selection as a floating point.
   */
  public void setTargetedQuantityWithFraction(double pQuantity) {
    this.mTargetedQuantityWithFraction = pQuantity;
  } // End setTargetedQuantityWithFraction(double)


  // -------------------------------------
  /**
   * Returns the total targeted quantities, including fractions. 
   * (getTargetedQuantity() + getTargetedQuantityWithFraction()).   
   */
  public double getTotalTargetedQuantity() {
    // Same sum as the automatic total, for targeted quantities.
    return (this.getTargetedQuantity() + this.getTargetedQuantityWithFraction());
  } // End getTotalTargetedQuantity(void)


  // -------------------------------------
  /**
   * Returns the removed quantity of the selection.
   */
  public long getRemovedQuantity() {
    return this.mRemovedQuantity;
  } // End getRemovedQuantity(void)


  // -------------------------------------
  /**
   * Set the removed quantity of the selection
   */
  public void setRemovedQuantity(long pQuantity) {
    this.mRemovedQuantity = pQuantity;
  } // End setRemovedQuantity(long)


  // -------------------------------------
  /**
   * The removed quantity in this selection group as a floating point.
   */
  public double getRemovedQuantityWithFraction() {
    return this.mRemovedQuantityWithFraction;
  } // End getRemovedQuantityWithFraction(void)


  // -------------------------------------
  /**
   * Set the removed quantity of the selection as a floating point
   */
  public void setRemovedQuantityWithFraction(double pQuantity) {
    this.mRemovedQuantityWithFraction = pQuantity;
  } // End setRemovedQuantityWithFraction(double)


  // -------------------------------------
  /**
   * Returns the total removed quantities, including fractions. 
   * (getRemovedQuantity() + getRemovedQuantityWithFraction()).   
   */
  public double getTotalRemovedQuantity() {
    // Same sum as the automatic total, for removed quantities.
    return (this.getRemovedQuantity() + this.getRemovedQuantityWithFraction());
  } // End getTotalRemovedQuantity(void)


  // -------------------------------------
  /**
   * Returns the failed quantity of the selection.
   */
  public long getFailedQuantity() {
    return this.mFailedQuantity;
  } // End getFailedQuantity(void)


  // -------------------------------------
  /**
   * Set the failed quantity of the selection
   */
  public void setFailedQuantity(long pQuantity) {
    this.mFailedQuantity = pQuantity;
  } // End setFailedQuantity(long)


  // -------------------------------------
  /**
   * The failed quantity in this selection group as a floating point. 
   */
  public double getFailedQuantityWithFraction() {
    return this.mFailedQuantityWithFraction;
  } // End getFailedQuantityWithFraction(void)


  // -------------------------------------
  /**
   * Set the failed quantity of the selection as a floating point. 
   */
  public void setFailedQuantityWithFraction(double pQuantity) {
    this.mFailedQuantityWithFraction = pQuantity;
  } // End setFailedQuantityWithFraction(double)


  // -------------------------------------
  /**
   * Returns the total failed quantities, including fractions. 
   * (getFailedQuantity() + getFailedQuantityWithFraction()).   
   */
  public double getTotalFailedQuantity() {
    // Same sum as the automatic total, for failed quantities.
    return (this.getFailedQuantity() + this.getFailedQuantityWithFraction());
  } // End getTotalFailedQuantity(void)


  // -------------------------------------
  /**
   * The quantity that is available for selection.
   * <br>
   * This is computed in the fashion:
   * <br><br>
   * nQtyAvail = (quantity - (mAutomaticQuantity + mSelectedQuantity + mTargetedQuantity + mRemovedQuantity + mFailedQuantity))
   * <br><br>
   * A negative result is returned as 0.
   */
  public long getQuantityAvailableForSelection() {
    // All five counts are subtracted, including removed and failed. Only whole parts are used and
    // fractions are ignored. Quantity 5, automatic 1, selected 2, targeted 0, removed 1 and failed
    // 0 give 1.
    long nQtyAvail = (this.getQuantity() - (this.getAutomaticQuantity() + this.getSelectedQuantity() + this.getTargetedQuantity() + this.getRemovedQuantity() + this.getFailedQuantity()));
    // An over-allocated selection, such as quantity 2 with automatic 3, gives -1 and is reported
    // as 0, so callers never see a negative amount.
    if (nQtyAvail < 0)
      nQtyAvail = 0;

    return nQtyAvail;
  } // End getQuantityAvailableForSelection(void)


  // -------------------------------------
  /**
   * The quantity, which includes amounts derived as fractions, that is available for selection.
   * <br>
   * This is computed in the fashion:
   * <br><br>
   * nQtyAvail = (qtyDerived - (totalAutomatic + totalSelected + totalTargeted + totalRemoved + totalFailed))
   * <br><br>
   * If mQuantityWithFraction > 0; qtyDerived = mQuantityWithFraction 
   * <br>
   * otherwise qtyDerived = mQuantity.   
   */
  public double getQuantityWithFractionAvailableForSelection() {
    // Uses getQuantityDerivedAsFloatingPoint as the total and the whole-plus-fraction totals as
    // the parts. The first four totals are summed in one NumberUtils.add call, and the failed
    // total is added in a second. A fractional quantity of 2.5 with an automatic total of 0.5, a
    // selected total of 1.0 and the rest 0 leaves 1.0.
    double nQtyAvail = NumberUtils.subtract(this.getQuantityDerivedAsFloatingPoint(), NumberUtils.add(NumberUtils.add(this.getTotalAutomaticQuantity(), this.getTotalSelectedQuantity(), this.getTotalTargetedQuantity(), this.getTotalRemovedQuantity()).doubleValue(), this.getTotalFailedQuantity()).doubleValue()).doubleValue();
    // Clamped to 0 like the whole-number version. GiftWithPurchaseSelectionsDroplet drops a
    // selection when this returns 0 or less.
    if (nQtyAvail < 0)
      nQtyAvail = 0;

    return nQtyAvail;
  } // End getQuantityWithFractionAvailableForSelection(void)


  // -------------------------------------
  /**
   * The quantity that is 'missing' from the current order.
   * <br>
   * This is computed in the fashion:
   * <br><br>
   * qty - (mAutomaticQuantity + mSelectedQuantity + mTargetedQuantity).
   * <br><br>
   * @see #getQuantityWithFractionMissingFromOrder
   */
  public long getQuantityMissingFromOrder() {
    // Unlike the availability count, removed and failed quantities are not subtracted. Quantity 4,
    // automatic 1, selected 1 and removed 2 give 2 missing, while 0 remain available.
    long nQtyMissing = (this.getQuantity() - (this.getAutomaticQuantity() + this.getSelectedQuantity() + this.getTargetedQuantity()));
    if (nQtyMissing < 0)
      nQtyMissing = 0;

    return nQtyMissing;
  } // End getQuantityMissingFromOrder(void)


  // -------------------------------------
  /**
   * The quantity, including fractions, that is 'missing' from the current order.
   * <br>
   * This is computed in the fashion:
   * <br><br>
   * qtyDerived - (totalAutomatic + totalSelected + totalTargeted).
   * <br><br>
   * If mQuantityWithFraction > 0; qtyDerived = mQuantityWithFraction 
   * <br>
   * otherwise qtyDerived = mQuantity.
   * 
   * @see #getQuantityMissingFromOrder
   */
  public double getQuantityWithFractionMissingFromOrder() {
    // Fractional counterpart using the same three parts. A fractional quantity of 3.0 with an
    // automatic total of 1.5 and a targeted total of 0.5 gives 1.0. A negative result becomes 0.
    double nQtyMissing = NumberUtils.subtract(this.getQuantityDerivedAsFloatingPoint(), NumberUtils.add(this.getTotalAutomaticQuantity(), this.getTotalSelectedQuantity(), this.getTotalTargetedQuantity()).doubleValue()).doubleValue();
    if (nQtyMissing < 0)
      nQtyMissing = 0;

    return nQtyMissing;
  } // End getQuantityWithFractionMissingFromOrder(void)


  // -------------------------------------
  /**
   * Returns a string representation of the selection
   */
  @Override
  public String toString() {
    // Lists every field, with whole and fractional parts side by side. A fractional selection
    // shows quantity=0 quantityWithFraction=2.5.
    StringBuilder buf = new StringBuilder();
    buf.append("GWPSelection(");

    buf.append("promo=").append(this.getPromotionId());
    buf.append(" hash=").append("" + this.getGiftHashCode());
    buf.append(" type=").append(this.getGiftType());
    buf.append(" detail=").append(this.getGiftDetail());
    buf.append(" quantity=").append("" + this.getQuantity());
    buf.append(" quantityWithFraction=").append("" + this.getQuantityWithFraction());
    buf.append(" auto=").append("" + this.getAutomaticQuantity());
    buf.append(" autoWithFraction=").append("" + this.getAutomaticQuantityWithFraction());
    buf.append(" selected=").append("" + this.getSelectedQuantity());
    buf.append(" selectedWithFraction=").append("" + this.getSelectedQuantityWithFraction());
    buf.append(" targeted=").append("" + this.getTargetedQuantity());
    buf.append(" targetedWithFraction=").append("" + this.getTargetedQuantityWithFraction());
    buf.append(" removed=").append("" + this.getRemovedQuantity());
    buf.append(" removedWithFraction=").append("" + this.getRemovedQuantityWithFraction());
    buf.append(" failed=").append("" + this.getFailedQuantity());
    buf.append(" failedWithFraction=").append("" + this.getFailedQuantityWithFraction());

    buf.append(")");

    return buf.toString();
  } // End toString(void)



} // End class GiftWithPurchaseSelection
