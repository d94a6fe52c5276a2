package atg.commerce.pricing;

import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenterRelationship;
import atg.commerce.order.CostCenterRelationshipContainerImpl;
import atg.commerce.order.DuplicateRelationshipException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.PaymentGroupRelationship;
import atg.commerce.order.PaymentGroupRelationshipContainerImpl;
import atg.commerce.order.RelationshipNotFoundException;
import atg.commerce.order.ShippingGroupRelationship;
import atg.commerce.order.ShippingGroupRelationshipContainerImpl;
import atg.commerce.states.StateDefinitions;

import java.util.List;

/**
 * <p>
 * <code>PricingCommerceItem</code> provides a minimal
 * <code>CommerceItem</code> implementation used for pricing.
 * </p>
 */


public class PricingCommerceItem 
  implements CommerceItem {
//-------------------------------------
  /**
   * Product information class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PricingCommerceItem.java#4 $$Change: 1179550 $";

  //===================================================================
  // Relationships support
  //===================================================================

  private ShippingGroupRelationshipContainerImpl mShippingGroupRelationshipContainer =
    null;
  /**
   * These relationship containers, like the shipping one above, start null and are created the
   * first time any of their methods is called. clear() sets all three back to null, so the next
   * call starts with a new container.
   */
  private PaymentGroupRelationshipContainerImpl mPaymentGroupRelationshipContainer =
    null;
  private CostCenterRelationshipContainerImpl mCostCenterRelationshipContainer =
    null;


  //------------------------
  // Item identification
  //------------------------

  String mId;
  private String mExternalId;
  /**
   * These fields, and the quantity, state and price fields below, have package access. Other
   * classes in atg.commerce.pricing can therefore assign them without going through the setters.
   * mExternalId is the only private identifier.
   */
  String mCommerceItemClassType;
  String mCatalogKey;
  String mCatalogId;
  String mCatalogRefId;

  //-------------------------------------
  // Id
  //-------------------------------------

  /**
    * Sets the id of this commerce item.
    **/

    public void setId(String pId) {
      mId = pId;
    }  // setId

  //-------------------------------------

  public String getId() {
    return mId;
  }  // getId

  //-------------------------------------
  // external ID
  //-------------------------------------

  /**
   * Sets the ID used to identify this item in external systems.
   *
   * @param pExternalId The new ID to assign to the item, used to
   *          identify this item in external systems.
   * @see #getExternalId()
   **/

  public void setExternalId(String pExternalId) {
    mExternalId = pExternalId;
  }  // setExternalId

  //-------------------------------------

  /**
   * Gets the external ID this item.
   *
   * @return The ID used to identify this item in external systems.
   * @see #setExternalId(String)
   **/

  public String getExternalId() {
    return mExternalId;
  }  // getExternalId

  //-------------------------------------
  // Commerce item class type
  //-------------------------------------

  /**
   * Sets the Commerce item class type.
   *
   * @param pCommerceItemClassType The new class type of the item.
   * @see #getCommerceItemClassType
   **/

  public void setCommerceItemClassType(String pCommerceItemClassType) {
    mCommerceItemClassType = pCommerceItemClassType;
  }  // setCommerceItemClassType

  //-------------------------------------

  /**
   * Gets the Commerce item class type.
   *
   * @return The class type of the commerce item.
   * @see #setCommerceItemClassType
   **/

  public String getCommerceItemClassType() {
    return mCommerceItemClassType;
  }  // getCommerceItemClassType

  //-------------------------------------
  // Catalog Key
  //-------------------------------------

  /**
    * Sets the catalog key associated with this commerce item.
    *
    * @param pCatalogKey The new Catalog key used to identify the item in the
    *          catalog repository.
    * @see #getCatalogKey
    **/

  public void setCatalogKey(String pCatalogKey) {
    mCatalogKey = pCatalogKey;
  }  // setCatalogKey

  //-------------------------------------

  /**
   * Gets the catalog key associated with this commerce item.
   *
   * @return The key the catalog repository uses to uniquely identify the item.
   * @see #setCatalogKey
   **/

  public String getCatalogKey() {
    return mCatalogKey;
  }  // getCatalogKey

  //-------------------------------------
  // Catalog Id
  //-------------------------------------

  /**
   * Sets the Catalog Id associated with this commerce item.
   *
   * @param pCatalogId The new Catalog repository id used to identify the item
   *          in the catalog repository.
   * @see #getCatalogId
   **/

  public void setCatalogId(String pCatalogId) {
    mCatalogId = pCatalogId;
  }  // setCatalogId

  //-------------------------------------

  /**
   * Gets the catalog repository id associated with this commerce item.
   *
   * @return The repository id of the commerce item in the catalog repository.
   * @see #setCatalogId
   **/

  public String getCatalogId() {
    return mCatalogId;
  }  // getCatalogId

  //-------------------------------------
  // Catalog Ref Id
  //-------------------------------------

  /**
   * Sets the CatalogRefId associated with this commerce item.
   *
   * @param pCatalogRefId The new Catalog repository id used to identify the
   *          item in the catalog repository.
   * @see #getCatalogRefId
   **/

  public void setCatalogRefId(String pCatalogRefId) {
    mCatalogRefId = pCatalogRefId;
  }  // setCatalogRefId

  //-------------------------------------

  /**
   * Gets the catalog repository id associated with this commerce item.
   *
   * @return The repository id of the commerce item in the catalog repository.
   * @see #setCatalogRefId
   **/

  public String getCatalogRefId() {
    return mCatalogRefId;
  }  // getCatalogRefId

  //========================
  // Quantities
  //========================

  long mQuantity = 0L;
  /**
   * Null means no fractional quantity is set. setQuantityWithFraction never stores zero (or -0.0,
   * which compares equal to zero), so a non-null value is always nonzero. It may still be
   * negative.
   */
  Double mQuantityWithFraction;

  //-------------------------------------
  // Quantity
  //-------------------------------------

  /**
   * Sets the quantity of items represented by this commerce item.
   *
   * @param pQuantity The number of items (in integral units) represented by
   *          this commerce item.
   * @see #getQuantity
   **/

  public void setQuantity(long pQuantity) {
    mQuantity = pQuantity;
  }  // setQuantity

  //-------------------------------------

  /**
   * Gets the quantity of items represented by this commerce item.
   *
   * @return The number of items represented by this commerce item.
   * @see #setQuantity
   **/

  public long getQuantity() {
    return mQuantity;
  }  // getQuantity

  //-------------------------------------

  /**
   * Set WithFraction Quantity allowing item to be purchased in fractional units.
   * A value of zero clears the fractional quantity.
   * 
   * @param pQuantityWithFraction double giving quantity for commerce item
   * @see #getQuantityWithFraction
   * @see #getQuantityDerivedAsFloatingPoint
   **/
  public void setQuantityWithFraction(double pQuantityWithFraction) {
    // Zero is stored as null so the item falls back to its integral quantity. For example, after
    // setQuantity(3) and setQuantityWithFraction(2.5) the derived quantity is 2.5; a later
    // setQuantityWithFraction(0) makes it 3.0 again. Negative values are kept as given.
    if (pQuantityWithFraction == 0) mQuantityWithFraction = null;
    else
      mQuantityWithFraction = pQuantityWithFraction;
  }

  //-------------------------------------

  /**
   * Get WithFraction Quantity allowing item to be purchased in fractional units
   * 
   * @return double giving quantity for commerce item, or 0 if none is set
   * @see #setQuantityWithFraction
   **/
  public double getQuantityWithFraction() {
    // A result of 0 always means unset, since zero is never stored in the field.
    return mQuantityWithFraction == null ? 0 : mQuantityWithFraction.doubleValue();
  }

  //-------------------------------------

  /**
   * Get Quantity allowing item to be purchased in fractional units
   * 
   * @return the fractional quantity if set, otherwise the integral quantity
   * @see #getQuantity
   **/
  public double getQuantityDerivedAsFloatingPoint() {
    // Any non-null fractional value takes precedence over mQuantity, including a negative one. The
    // integral quantity is used only while the fraction is unset.
    return (mQuantityWithFraction == null ? (double) mQuantity : mQuantityWithFraction.doubleValue());
  }

  //-------------------------------------

  /**
   * Test for fractional PricingCommerceItem
   * 
   * @return true if a positive fractional quantity is set
   **/
  public boolean isFractional() {
    // Only a positive fractional value counts here. A negative one returns false, yet it still
    // replaces mQuantity in getQuantityDerivedAsFloatingPoint.
    return getQuantityWithFraction() > 0;
  }

  //----------------------------------------
  // ReturnedQuantity Management
  //----------------------------------------

  long mReturnedQuantity = 0L;

  /**
   * Gets the quantity of items represented by this commerce item that has been
   * returned and refunded the customer.
   *
   * @return The number of items represented by this commerce item that has been
   *         returned back to the merchant.
   **/

  public long getReturnedQuantity() {
    return mReturnedQuantity;
  }  // getReturnedQuantity

  //-------------------------------------

  /**
   * Sets the quantity of items represented by this commerce item that has been
   * returned.
   *
   * @param pReturnedQuantity The number of items (in integral
   *          units) represented by this commerce item that has been returned.
   **/

  public void setReturnedQuantity(long pReturnedQuantity) {
    mReturnedQuantity = pReturnedQuantity;
  }  // setReturnedQuantity

  //-------------------------------------

  double mReturnedQuantityWithFraction = 0;

  /**
   * Gets the quantity (including fractional units) of items represented by this
   * commerce item that has been returned and refunded to the customer.
   *
   * @return The number of items represented by this commerce item that has been
   *         returned back to the merchant.
   **/

  public double getReturnedQuantityWithFraction() {
    return mReturnedQuantityWithFraction;
  }  // getReturnedQuantityWithFraction

  //-------------------------------------

  /**
   * Sets the quantity (including fractional units) of items represented by this
   * commerce item that has been returned.
   *
   * @param pReturnedQuantityWithFraction The number of items (including
   *          fractional units) represented by this commerce item that has been returned.
   **/

  public void setReturnedQuantityWithFraction(double pReturnedQuantityWithFraction) {
    mReturnedQuantityWithFraction = pReturnedQuantityWithFraction;
  }  // setReturnedQuantityWithFraction

  //-------------------------------------

  /**
   * Gets returned-quantity as floating-point amount.
   * 
   * @return the returned-quantity as a double
   **/
  public double getReturnedQuantityDerivedAsFloatingPoint() {
    // This tests for a positive value rather than for null, because the returned fraction is a
    // primitive that starts at 0 and cannot be null. With 2 returned and no fraction the result is
    // 2.0; with a fraction of 1.5 it is 1.5. A zero or negative fraction falls back to the
    // integral count.
    return (getReturnedQuantityWithFraction() > 0) ? getReturnedQuantityWithFraction() :
                                                     getReturnedQuantity();
  }  // getReturnedQuantityDerivedAsFloatingPoint

  //----------------------------------------
  // The State Manager
  //----------------------------------------

  int mState = StateDefinitions.COMMERCEITEMSTATES
    .getStateValue("initial");
  /**
   * mState above is looked up by the name "initial" when the item is created, and clear() repeats
   * the same lookup. Changing the name in only one place would leave new and cleared items in
   * different states. The detail text starts null.
   */
  String mStateDetail;

  
  //-------------------------------------
  // Item state
  //-------------------------------------

  /**
   * Sets the state of the commerce item.
   *
   * @param pState The new item state.
   * @see #getState
   **/

  public void setState(int pState) {
    mState = pState;
  }  // setState

  //-------------------------------------

  /**
   * Gets the state of the commerce item.
   *
   * @return The state of the commerce item.
   * @see #setState
   **/

  public int getState() {
    return mState;
  }  // getState

  //-------------------------------------
  // Item StateDetail
  //-------------------------------------

  /**
   * Sets the state detail text of the commerce item.
   *
   * @param pStateDetail The new item state detail.
   * @see #getStateDetail
   **/

  public void setStateDetail(String pStateDetail) {
    mStateDetail = pStateDetail;
  }  // setStateDetail

  //-------------------------------------

  /**
   * Gets the state detail text of the commerce item.
   *
   * @return The text giving details about the state of the item.
   * @see #setStateDetail
   **/

  public String getStateDetail() {
    return mStateDetail;
  }  // getStateDetail

  //---------------------------------
  // properties
  //---------------------------------

  ItemPriceInfo mPriceInfo;

  //-------------------------------------

  /**
   * Sets a snapshot of the current price data for the item.
   *
   * @param pPriceInfo An ItemPriceInfo object describing the price information
   *          to associate with the order item.
   * @see #getPriceInfo
   **/

  public void setPriceInfo(
    ItemPriceInfo pPriceInfo) {
    mPriceInfo = pPriceInfo;
  }  // setPriceInfo

  //-------------------------------------

  /**
   * Gets the price data for the item.
   *
   * @return The ItemPriceInfo associated with the item.
   * @see #setPriceInfo
   **/

  public ItemPriceInfo getPriceInfo() {
    return mPriceInfo;
  }  // getPriceInfo

  //--------------------------------------------------------------
  //
  // object property:  AuxiliaryData
  //
  //--------------------------------------------------------------

  /**
   * property AuxiliaryData
   **/

  AuxiliaryData mAuxiliaryData = null;

  /**
   * Created on demand, so this never returns null. After clear(), the next call returns a new
   * AuxiliaryData rather than the one handed out earlier.
   */
  public AuxiliaryData getAuxiliaryData() {
    if(mAuxiliaryData == null) {
      mAuxiliaryData = new AuxiliaryData();
    }
    return mAuxiliaryData;
  }  // getAuxiliaryData

  //===================================================================
  // Relationships support
  //===================================================================

  //to shipping group

  public java.util.List getShippingGroupRelationships() {
    // Every relationship method, reads and counts included, creates the container when it is
    // missing. None of them can fail on a null container, and the first call after clear() works
    // on a new one.
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    return mShippingGroupRelationshipContainer.getShippingGroupRelationships();
  }
  
  public void addShippingGroupRelationship(
    ShippingGroupRelationship pShippingGroupRelationship)
    throws DuplicateRelationshipException,
    InvalidParameterException {
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pShippingGroupRelationship);
  }
  
  /**
   * The index is passed through unchanged. Checking it and rejecting duplicates is left to the
   * container, as the throws clause shows.
   */
  public void addShippingGroupRelationship(
    ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
    throws DuplicateRelationshipException,
    InvalidParameterException {
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pShippingGroupRelationship, pIndex);
  }
  
  /**
   * When no container exists, a new one is created before the removal. An unknown id is then
   * reported through the container's declared exceptions rather than a NullPointerException.
   */
  public ShippingGroupRelationship removeShippingGroupRelationship(
    String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException,
    InvalidParameterException {
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    return mShippingGroupRelationshipContainer.removeShippingGroupRelationship(pShippingGroupRelationshipId);
  }
  
  /**
   * This empties the existing container and keeps the object, unlike clear(), which discards the
   * container.
   */
  public void removeAllShippingGroupRelationships() {
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    mShippingGroupRelationshipContainer.removeAllShippingGroupRelationships();
  }
  
  public ShippingGroupRelationship getShippingGroupRelationship(
    String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException,
    InvalidParameterException {
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    return mShippingGroupRelationshipContainer.getShippingGroupRelationship(pShippingGroupRelationshipId);
  }
  
  public int getShippingGroupRelationshipCount() {
    if(mShippingGroupRelationshipContainer == null) {
      mShippingGroupRelationshipContainer = new ShippingGroupRelationshipContainerImpl();
    }
    return mShippingGroupRelationshipContainer.getShippingGroupRelationshipCount();
  }

  //to payment groups

  public java.util.List getPaymentGroupRelationships() {
    // Same on-demand pattern as the shipping relationships. The three containers are independent,
    // so emptying one kind leaves the others as they were.
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationships();
  }

  public void addPaymentGroupRelationship(
    PaymentGroupRelationship pPaymentGroupRelationship)
    throws DuplicateRelationshipException,
    InvalidParameterException {
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pPaymentGroupRelationship);
  }

  public void addPaymentGroupRelationship(
    PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
    throws DuplicateRelationshipException,
    InvalidParameterException {
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pPaymentGroupRelationship, pIndex);
  }

  public PaymentGroupRelationship removePaymentGroupRelationship(
    String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException,
    InvalidParameterException {
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    return mPaymentGroupRelationshipContainer.removePaymentGroupRelationship(pPaymentGroupRelationshipId);
  }

  /**
   * Like removeAllShippingGroupRelationships, this empties the current container instead of
   * replacing it.
   */
  public void removeAllPaymentGroupRelationships() {
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    mPaymentGroupRelationshipContainer.removeAllPaymentGroupRelationships();
  }

  public PaymentGroupRelationship getPaymentGroupRelationship(
    String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException,
    InvalidParameterException {
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationship(pPaymentGroupRelationshipId);
  }

  public int getPaymentGroupRelationshipCount() {
    if(mPaymentGroupRelationshipContainer == null) {
      mPaymentGroupRelationshipContainer = new PaymentGroupRelationshipContainerImpl();
    }
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationshipCount();
  }

  //to cost centers

  public java.util.List getCostCenterRelationships() {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    return mCostCenterRelationshipContainer.getCostCenterRelationships();
  }

  public void addCostCenterRelationship(
    CostCenterRelationship pCostCenterRelationship)
    throws DuplicateRelationshipException,
    InvalidParameterException {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    mCostCenterRelationshipContainer.addCostCenterRelationship(pCostCenterRelationship);
  }

  public void addCostCenterRelationship(
    CostCenterRelationship pCostCenterRelationship, int pIndex)
    throws DuplicateRelationshipException,
    InvalidParameterException {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    mCostCenterRelationshipContainer.addCostCenterRelationship(pCostCenterRelationship, pIndex);
  }

  public CostCenterRelationship removeCostCenterRelationship(
    String pCostCenterRelationshipId)
    throws RelationshipNotFoundException,
    InvalidParameterException {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    return mCostCenterRelationshipContainer.removeCostCenterRelationship(pCostCenterRelationshipId);
  }

  public void removeAllCostCenterRelationships() {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    mCostCenterRelationshipContainer.removeAllCostCenterRelationships();
  }

  public CostCenterRelationship getCostCenterRelationship(
    String pCostCenterRelationshipId)
    throws RelationshipNotFoundException,
    InvalidParameterException {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    return mCostCenterRelationshipContainer.getCostCenterRelationship(pCostCenterRelationshipId);
  }

  public int getCostCenterRelationshipCount() {
    if(mCostCenterRelationshipContainer == null) {
      mCostCenterRelationshipContainer = new CostCenterRelationshipContainerImpl();
    }
    return mCostCenterRelationshipContainer.getCostCenterRelationshipCount();
  }
  
  /**
   * Resets the item's fields to their defaults
   *  
   */
  public synchronized void clear() {
    // Only clear() is synchronized; the accessors take no lock. The lock therefore does not order
    // a reset against reads or writes made through the other methods on other threads.
    mId = null;
    mCommerceItemClassType = null;
    mCatalogKey = null;
    mCatalogId = null;
    mCatalogRefId = null;

    mQuantity = 0L;
    // Reset to null rather than 0.0, which keeps the same unset meaning that
    // setQuantityWithFraction(0) produces.
    mQuantityWithFraction = null;
    mReturnedQuantity = 0L;
    mReturnedQuantityWithFraction = 0;

    // Looked up again by name, matching the initializer on mState.
    mState = StateDefinitions.COMMERCEITEMSTATES.getStateValue("initial");
    mStateDetail = null;

    mPriceInfo = null;
    mAuxiliaryData = null;
    // Dropping the containers discards all shipping, payment and cost center relationships at
    // once. They are recreated on the next relationship call.
    mShippingGroupRelationshipContainer = null;

    mPaymentGroupRelationshipContainer = null;

    mCostCenterRelationshipContainer = null;
  }

} // PricingCommerceItem
