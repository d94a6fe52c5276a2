package atg.commerce.order;

import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.states.StateDefinitions;
import atg.repository.MutableRepositoryItem;
import atg.repository.RemovedItemException;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Most properties live in the attached repository item and are read and written through
 * getPropertyValue and setPropertyValue, which throw a RuntimeException naming the item id when no
 * repository item is set. Relationships, price info, the state cache and change tracking are plain
 * fields instead.
 */
public class CommerceItemImpl extends CommerceIdentifierImpl
  implements CommerceItem, ChangedProperties
{
  /**
   * Class version string
   */

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceItemImpl.java#4 $$Change: 1179550 $";

  //-------------------------------------
  /**
   * Stores a vector of PaymentGroupRelationships specifying how this commerce
   * item was to be paid for
   */
  private PaymentGroupRelationshipContainerImpl 
      mPaymentGroupRelationshipContainer = 
      new PaymentGroupRelationshipContainerImpl();

  //-------------------------------------
  /**
   * Stores a vector of Cost Center Relationship specifying how this commerce item
   * was to be PaidBy.
   */
  private CostCenterRelationshipContainerImpl
      mCostCenterRelationshipContainer =
      new CostCenterRelationshipContainerImpl();

  //-------------------------------------
  /**
   * Captures additional data associated with this commerce item
   */
  protected AuxiliaryData mAuxiliaryData = null;

  /**
   * External id for CommerceItem used for cross referencing external system
   */
  private String mExternalId;

  //-------------------------------------

  /**
   *  Class constructor
   */
  public CommerceItemImpl() {
  }

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  /** The type of commerce item. This is used to differentiate between
   * different subclasses of CommerceItem
   * @beanproperty 
   * @return the classtype of the CommerceItem
   */
  public String getCommerceItemClassType() 
    { return (String) getPropertyValue(PropertyNameConstants.COMMERCEITEMCLASSTYPE); }
  public void setCommerceItemClassType(String pCommerceItemClassType) 
    { setPropertyValue(PropertyNameConstants.COMMERCEITEMCLASSTYPE, pCommerceItemClassType); }

  /** 
   * Which catalog this item originated from.
   * @beanproperty 
   * @return the catalogId of the CommerceItem
   */
  public String getCatalogId() 
    { return (String) getPropertyValue(PropertyNameConstants.CATALOGID); }
  public void setCatalogId(String pCatalogId) 
    { setPropertyValue(PropertyNameConstants.CATALOGID, pCatalogId); }

  /**
   * The SKU id, which is the ID of the Catalog item
   * @beanproperty 
   * @return the catalogRefId of the CommerceItem
   */
  public String getCatalogRefId() 
    { return (String) getPropertyValue(PropertyNameConstants.CATALOGREFID); }
  public void setCatalogRefId(String pCatalogRefId) 
    { setPropertyValue(PropertyNameConstants.CATALOGREFID, pCatalogRefId); }

  /**
   * Catalog key
   * @beanproperty 
   * @return the catalogKey of the CommerceItem
   */
  public String getCatalogKey() 
    { return (String) getPropertyValue(PropertyNameConstants.CATALOGKEY); }
  public void setCatalogKey(String pCatalogKey) 
    { setPropertyValue(PropertyNameConstants.CATALOGKEY, pCatalogKey); }

  //-------------------------------------
  //
  // API for external id used in associating this object
  // with an object in an external system
  //
  //-------------------------------------

  /**
   * 
   * Sets the external id used in associating this object
   * with an object in an external system
   * @param pExternalId the external id.
   */
  public void setExternalId(String pExternalId) {
    setPropertyValue(PropertyNameConstants.EXTERNAL_ID, pExternalId);
  }

  /**
   * 
   * Gets the external id.
   * @return externalId
   */
  public String getExternalId() {
    return (String) getPropertyValue(PropertyNameConstants.EXTERNAL_ID);
  }

  /**
   * Our quantity
   * @beanproperty 
   * @return the quantity of the CommerceItem
   */
  public long getQuantity()
  {
    Long quantity = (Long) getPropertyValue(PropertyNameConstants.QUANTITY);

    // A quantity never written to the repository item reads as 0 rather than failing on a null
    // Long.
    return quantity == null ? 0 : quantity.longValue();
  }

  public void setQuantity(long pQuantity)
  {
    // Writes only when the value differs, because every setPropertyValue call marks the item
    // changed even if the stored value is the same.
    if (getQuantity() != pQuantity) {
      setPropertyValue(PropertyNameConstants.QUANTITY, Long.valueOf(pQuantity));
    }
  }

  /**
   * Property which represents a fractional quantity value.
   * @beanproperty 
   * @return fractional amount of the CommerceItem
   */
  public double getQuantityWithFraction()
  {
    Double quantityWithFraction = (Double) getPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION);

    // A missing value reads as 0, which pairs with the setter storing zero as null.
    return quantityWithFraction == null ? 0 : quantityWithFraction.doubleValue();
  }

  public void setQuantityWithFraction(double pQuantityWithFraction)
  {
    // Exact double comparison: 2.5 to 2.5 is skipped, but 2.5 to 2.5000001 is written and marks
    // the item changed.
    if (getQuantityWithFraction() != pQuantityWithFraction) {
      // a zero fractional quantity is stored as null
      setPropertyValue(PropertyNameConstants.QUANTITYWITHFRACTION,pQuantityWithFraction==0?null:Double.valueOf(pQuantityWithFraction));
    }
  }
  
  /**
   * Property which gives a fractional quantity value if present
   * otherwise the integer quantity is returned.
   * @beanProperty
   * @return quantity as a double
   */
  public double getQuantityDerivedAsFloatingPoint()
  {
    // Read straight from the repository item's own property; this class never computes it from
    // quantity or quantityWithFraction. A null value reads as 0.
    Double quantity = (Double)getPropertyValue(PropertyNameConstants.QUANTITYDERIVEDASFLOATINGPOINT);
    
    return quantity == null?0:quantity.doubleValue();
  }
  
  /**
   * Returns boolean true if this item supports fractional quantities.
   * @return true if fractional, otherwise false.
   */
  public boolean isFractional (){
    // Only a positive fractional quantity counts. Zero, which is stored as null, and negative
    // values make this false.
    return getQuantityWithFraction()>0;
  }
  

  
  /**
   * Gets the returned quantity.
   * Quantity returned is pulled from sum of the shipping group relationships
   * since this exists for each shipping group.
   * 
   * @beanproperty 
   * @return the returned quantity of the CommerceItem
   */
  public long getReturnedQuantity(){
    // Sums the returned quantity over every shipping group relationship. With no relationships the
    // result is 0. Each element must be a ShippingGroupCommerceItemRelationship or the cast throws
    // ClassCastException.
    Iterator i = getShippingGroupRelationships().iterator();
    long retQty = 0;
    while (i.hasNext()){
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)i.next();
      retQty += rel.getReturnedQuantity();
    }
    return retQty;
  }
  /**
   * Gets the returned quantity with fraction.
   * Quantity returned is pulled from sum of the shipping group relationships
   * since this exists for each shipping group.
   * 
   * @beanproperty 
   * @return the returned quantity with fraction of the CommerceItem
   */
  public double getReturnedQuantityWithFraction(){
    Iterator i = getShippingGroupRelationships().iterator();
    // BigDecimal.valueOf goes through the shortest decimal form of each double, so returns of 0.1
    // and 0.2 sum to exactly 0.3. Adding the doubles directly would give 0.30000000000000004.
    BigDecimal retQty = new BigDecimal(0);
    while (i.hasNext()){
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)i.next();
      retQty = retQty.add(BigDecimal.valueOf(rel.getReturnedQuantityWithFraction()));
    }
    return retQty.doubleValue();
  }
  
  /**
   * Property which returns a double  value for the derived returned quantity.
   * Will return the quantity with fraction if set, otherwise the integer quantity is returned.
   * @beanProperty
   * @return quantity as a double
   */
  public double getReturnedQuantityDerivedAsFloatingPoint(){
    // A positive fractional sum wins. Otherwise the integer sum is returned, so 0 fractional
    // returns with 3 whole returns gives 3.0. The fractional sum is computed twice, iterating the
    // relationships twice.
    return getReturnedQuantityWithFraction()>0?getReturnedQuantityWithFraction():getReturnedQuantity();
  }

  //-------------------------------------
  /** 
   * Property which holds references to our ShippingGroupRelationships
   * for which we are part of the set of commerce items in this relationship.
   */
  private ShippingGroupRelationshipContainerImpl 
      mShippingGroupRelationshipContainer = 
          new ShippingGroupRelationshipContainerImpl();

  public ShippingGroupRelationshipContainerImpl getShippingGroupRelationshipContainer() {
    return mShippingGroupRelationshipContainer;
  }  

  //-------------------------------------
  /**
   * The state of the commerce item
   */
  private int mState = -1;

  public int getState() {
    // -1 means the state has not been resolved from the stored string yet. After the first read
    // the int is cached; setStateAsString and setRepositoryItem reset it.
    if (mState == -1) {
      mState = StateDefinitions.COMMERCEITEMSTATES.getStateFromString(getStateAsString());
    }

    return mState;
  }

  public void setState(int pState)
  {
    // The string is written first. If that write throws because no repository item is attached,
    // the cached int is left unchanged.
    setStateAsString(StateDefinitions.COMMERCEITEMSTATES.getStateString(pState));
    mState = pState;
  }

  /**
   * @beanproperty 
   */
  public String getStateAsString()
  {
    return (String) getPropertyValue(PropertyNameConstants.COMMERCESTATE);
  }
  public void setStateAsString(String pState)
  {
    setPropertyValue(PropertyNameConstants.COMMERCESTATE, pState);
    mState = -1;
  }
  public String getStateAsUserResource()
  { 
    return StateDefinitions.COMMERCEITEMSTATES.getStateAsUserResource(getStateAsString());
  }

  /**
   * @return the state detail for the commerce item
   * @beanproperty 
   */
  public String getStateDetail()
  {
    return (String) getPropertyValue(PropertyNameConstants.COMMERCESTATEDETAIL);
  }

  public void setStateDetail(String pStateDetail)
  {
    setPropertyValue(PropertyNameConstants.COMMERCESTATEDETAIL, pStateDetail);
  }

  //-------------------------------------
  /**
   * The pricing information associated with this commerce item
   */
  private ItemPriceInfo mPriceInfo = null;

  /**
   * @return the ItemPriceInfo associated with this commerce item
   * @beanproperty 
   */
  public ItemPriceInfo getPriceInfo() {
    // Price info is held in a field, not in the repository item, so setting it does not mark the
    // item changed.
    return mPriceInfo;
  }

  /**
   * @param pPriceInfo the price info for this commerce item
   */
  public void setPriceInfo(ItemPriceInfo pPriceInfo) {
    mPriceInfo = pPriceInfo;
  }

  //-------------------------------------
  /**
   * The price info repository item for this commerce item
   */
  private MutableRepositoryItem mPriceInfoRepositoryItem = null;

  /**
   * @return a repository item containing the price info for this commerce item
   * @beanproperty 
   */
  public MutableRepositoryItem getPriceInfoRepositoryItem() {
    return mPriceInfoRepositoryItem;
  }

  public void setPriceInfoRepositoryItem(MutableRepositoryItem pPriceInfoRepositoryItem) {
    mPriceInfoRepositoryItem = pPriceInfoRepositoryItem;
  }

  //-------------------------------------
  //
  // API for AuxiliaryData
  //
  //-------------------------------------

  /**
   * The auxiliary data associated with this commerce item, created on
   * first access.
   *
   * @return auxiliary data for this commerce item
   * @beanproperty 
   */
  public AuxiliaryData getAuxiliaryData()
  {
    // Created on first access, so any caller of this getter, including toString and getProductId,
    // may create auxiliary data as a side effect.
    if (mAuxiliaryData == null)
      createAuxiliaryData();

    return mAuxiliaryData;
  }

  // ---------------------------------
  /**
   * Creates an auxiliary data object for the commerce item and initializes
   * it with the repository item associated with this commerce item.
   */
  protected void createAuxiliaryData()
  {
    if (mAuxiliaryData == null)
    {
      // The auxiliary data is built over the current repository item. This item registers as its
      // observer so property changes made through it arrive in update() as changed-property names.
      mAuxiliaryData = new AuxiliaryData(getRepositoryItem());
      mAuxiliaryData.addObserver(this);

      // Creating auxiliary data always turns on saveAllProperties. Nothing here turns it back off.
      setSaveAllProperties(true);
    }
  }

  //-------------------------------------
  //
  // API for manipulating ShippingGroupRelationship on this commerce item
  //
  // Most operations on this commerce item will delegate to the
  // associated ShippingGroupRelationshipContainer for this CommerceItem
  // to dispatch the corresponding call on the list containing the relationships
  // we are part of.
  //
  //-------------------------------------

  /**
   * @return vector which holds ShippingGroupRelationships for this commerce item
   */
  public List getShippingGroupRelationships()
  {
    // All shipping group relationship operations delegate to the container, which owns the list
    // and its duplicate and null checks.
    return mShippingGroupRelationshipContainer.getShippingGroupRelationships();
  }

  /**
   * Adds a ShippingGroupRelationship to the ShippingGroupRelationships vector
   * @param pShippingGroupRelationship the ShippingGroupRelationship to add
   * @exception DuplicateRelationshipException thrown if a relationship already exists
   * for this shipping group.
   * @throws InvalidParameterException if pShippingGroupRelationship is null
   */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship)
      throws DuplicateRelationshipException, InvalidParameterException
  {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pShippingGroupRelationship);
  }

  /**
   * Adds a ShippingGroupRelationship to the ShippingGroupRelationships vector
   * @param pShippingGroupRelationship the ShippingGroupRelationship to add
   * @param pIndex position in the vector at which to add the relationship.
   * An index value of -1 will result in the relationship being added at the
   * end of the vector.
   * @exception DuplicateRelationshipException thrown if a relationship already exists
   * for this shipping group.
   * @throws InvalidParameterException if pShippingGroupRelationship is null
   */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
      throws DuplicateRelationshipException, InvalidParameterException
  {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pShippingGroupRelationship, pIndex);
  }

  /**
   * Removes a ShippingGroupRelationship from the ShippingGroupRelationships vector
   * @param pShippingGroupRelationshipId The id of the ShippingGroupRelationship to remove
   * @return the removed ShippingGroupRelationship
   * @throws RelationshipNotFoundException The specified relationship couldn't be found
   * @throws InvalidParameterException if <code>pShippingGroupRelationshipId</code> is
   * <code>null</code>.
   */
  public ShippingGroupRelationship
      removeShippingGroupRelationship(String pShippingGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException
  {
    return mShippingGroupRelationshipContainer.
        removeShippingGroupRelationship(pShippingGroupRelationshipId);
  }

  /**
   * Removes all ShippingGroupRelationships from the ShippingGroupRelationships vector
   */
  public void removeAllShippingGroupRelationships()
  {
    mShippingGroupRelationshipContainer.removeAllShippingGroupRelationships();
  }

  /**
   * Retrieves a the specified ShippingGroupRelationship
   * @return The ShippingGroupRelationship with the specified ID as a
   * ShippingGroupRelationship object
   * @param pShippingGroupRelationshipId The id of the ShippingGroupRelationship to retrieve
   * @throws RelationshipNotFoundException The specified relationship couldn't be found
   * @throws InvalidParameterException if <code>pShippingGroupRelationshipId</code> is
   * <code>null</code>.
   */
  public ShippingGroupRelationship
      getShippingGroupRelationship(String pShippingGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException
  {
    return mShippingGroupRelationshipContainer.
        getShippingGroupRelationship(pShippingGroupRelationshipId);
  }

  public int getShippingGroupRelationshipCount()
  {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationshipCount();
  }

  /************************** PaymentGroup ******************************/
  /**
   * @return vector which holds PaymentGroupRelationships for this commerce item
   */
  public List getPaymentGroupRelationships()
  {
    // Payment group relationship operations delegate to their own container, kept separate from
    // the shipping and cost center lists.
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationships();
  }

  /**
   * Adds a PaymentGroupRelationship to the PaymentGroupRelationships vector.
   * @param pPaymentGroupRelationship the PaymentGroupRelationship to add
   * @exception DuplicateRelationshipException thrown if a relationship already exists
   * for this payment group.
   * @throws InvalidParameterException if pPaymentGroupRelationship is null
   */
  public void addPaymentGroupRelationship(PaymentGroupRelationship
      pPaymentGroupRelationship)
      throws DuplicateRelationshipException, InvalidParameterException
  {
    mPaymentGroupRelationshipContainer.
    addPaymentGroupRelationship(pPaymentGroupRelationship);
  }

  /**
   * Adds a PaymentGroupRelationship to the PaymentGroupRelationships vector.
   * @param pPaymentGroupRelationship the PaymentGroupRelationship to add
   * @param pIndex Index where the relationship should be added to the vector
   * An index value of -1 will result in the relationship being added at the
   * end of the vector.
   * @exception DuplicateRelationshipException thrown if a relationship already exists
   * for this payment group.
   * @throws InvalidParameterException if pPaymentGroupRelationship is null
   */
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship,
    int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pPaymentGroupRelationship, pIndex);
  }

  /**
   * Removes the specified PaymentGroupRelationship from the vector of PaymentGroupRelationships
   * @return The removed PaymentGroupRelationship
   * @param pPaymentGroupRelationshipId The id of the PaymentGroupRelationship to be removed.
   * @throws RelationshipNotFoundException The specified relationship couldn't be found
   * @throws InvalidParameterException if <code>pPaymentGroupRelationshipId</code> is
   * <code>null</code>.
   */
  public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    return mPaymentGroupRelationshipContainer.
        removePaymentGroupRelationship(pPaymentGroupRelationshipId);
  }

  public void removeAllPaymentGroupRelationships()
  {
    mPaymentGroupRelationshipContainer.removeAllPaymentGroupRelationships();
  }

  /**
   * Get the specified PaymentGroupRelationship
   * @return The PaymentGroupRelationship with the specified ID as a
   * PaymentGroupRelationship object
   * @param pPaymentGroupRelationshipId The id of the PaymentGroupRelationship to retrieve
   * @throws RelationshipNotFoundException The specified relationship couldn't be found
   * @throws InvalidParameterException if <code>pPaymentGroupRelationshipId</code> is
   * <code>null</code>.
   */
  public PaymentGroupRelationship
      getPaymentGroupRelationship(String pPaymentGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException
  {
    return mPaymentGroupRelationshipContainer.
        getPaymentGroupRelationship(pPaymentGroupRelationshipId);
  }

  /**
   * Retrieves the number of PaymentGroupRelationships this commerce item is part of
   * @return the number of relationships with which this commerce item is associated
   */
  public int getPaymentGroupRelationshipCount()
  {
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationshipCount();
  }


  /************************** Cost Center ******************************/
  /**
   * @return vector which holds Cost Center Relationship for this commerce item
   */
  public List getCostCenterRelationships()
  {
    // Cost center relationship operations delegate to a third container, independent of the
    // shipping and payment lists.
    return mCostCenterRelationshipContainer.getCostCenterRelationships();
  }

  /**
   * Adds a Cost Center Relationship to the CostCenterRelationships vector.
   * @param pCostCenterRelationship the Cost Center Relationship to add
   * @exception DuplicateRelationshipException thrown if a relationship already exists
   * for this cost center.
   * @throws InvalidParameterException if pCostCenterRelationship is null
   */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
      throws DuplicateRelationshipException, InvalidParameterException
  {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pCostCenterRelationship);
  }

  /**
   *  Add a costcenter relationship to the CostCenterRelationships is an index.
   *  @param pCostCenterRelationship A costcenter relationship
   *  @param pIndex the specified index
   * @exception DuplicateRelationshipException thrown if a relationship already exists
   * for this cost center.
   * @throws InvalidParameterException if pCostCenterRelationship is null
   */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
   throws DuplicateRelationshipException, InvalidParameterException
  {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pCostCenterRelationship, pIndex);
  }

  /**
   * Removes the specified CostCenterRelationship from the vector of CostCenterRelationships.
   * @return The removed CostCenterRelationship
   * @param pCostCenterRelationshipId The id of the CostCenterRelationship to be removed.
   * @throws RelationshipNotFoundException The specified relationship couldn't be found
   * @throws InvalidParameterException if <code>pCostCenterRelationshipId</code> is
   * <code>null</code>.
   */
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
      throws RelationshipNotFoundException, InvalidParameterException
  {
    return mCostCenterRelationshipContainer.
        removeCostCenterRelationship(pCostCenterRelationshipId);
  }

  public void removeAllCostCenterRelationships()
  {
    mCostCenterRelationshipContainer.removeAllCostCenterRelationships();
  }

  /**
   * Get the specified CostCenterRelationship
   * @return The CostCenterRelationship with the specified ID as a
   * CostCenterRelationship object
   * @param pCostCenterRelationshipId The id of the CostCenterRelationship to retrieve
   * @throws RelationshipNotFoundException The specified relationship couldn't be found
   * @throws InvalidParameterException if <code>pCostCenterRelationshipId</code> is
   * <code>null</code>.
   */
  public CostCenterRelationship
      getCostCenterRelationship(String pCostCenterRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException
  {
    return mCostCenterRelationshipContainer.
        getCostCenterRelationship(pCostCenterRelationshipId);
  }

  /**
   * Retrieves the number of CostCenterRelationships this commerce item is part of
   * @return the number of relationships with which this commerce item is associated
   */
  public int getCostCenterRelationshipCount()
  {
    return mCostCenterRelationshipContainer.getCostCenterRelationshipCount();
  }

  //-------------------------------------
  //
  // API for Observer
  //
  //-------------------------------------

  /**
   * Updates the commerceItem object when notified by one of the
   * observables, such as the auxiliary data. Whenever the arg value
   * is of type String, it is added to the set of changed properties.
   * @param pObs the observable
   * @param pArg the notification arguments; must be a String; otherwise
   * an error is flagged.
   */
  public void update(Observable pObs, Object pArg)
  {
    // Only String notifications are accepted; each is recorded as a changed property name. Any
    // other type throws. A null argument fails too, with a NullPointerException while the message
    // is built.
    if (pArg instanceof String) {
      addChangedProperty((String) pArg);
    }
    else {
      throw new RuntimeException(
                    "Observable update for " +
                    getClass().getName() +
                    " was received with arg type " + pArg.getClass().getName() +
                    ":" + pArg
                 );
    }
  }

  //-------------------------------------
  //
  // API for SaveAllProperties
  //
  //-------------------------------------

  private boolean mSaveAllProperties = false;

  public boolean getSaveAllProperties() {
    return mSaveAllProperties;
  }

  public void setSaveAllProperties(boolean pSaveAllProperties) {
    mSaveAllProperties = pSaveAllProperties;
  }

  //-------------------------------------
  //
  // API for ChangeAware
  //
  //-------------------------------------

  /**
   * <code>true</code> if the commerce item has been changed;
   * <code>false</code> otherwise.
   */
  private boolean mChanged = false;

  /**
   * @return Returns <code>true</code> if the commerce item has been changed;
   * <code>false</code> otherwise.
   * @beanproperty 
   */
  public boolean isChanged() {
    // Either the explicit flag or a non-empty changed-property set makes the item changed. The
    // field is tested first so this check never allocates the set.
    return mChanged || ((mChangedProperties != null) && !getChangedProperties().isEmpty());
  }

  /**
   * Names of the properties that have been changed, created lazily.
   */
  private HashSet mChangedProperties = null;

  public void setChanged(boolean pChanged) {
    // Clearing the flag does not clear recorded property names, so isChanged can stay true after
    // setChanged(false) until clearChangedProperties is also called.
    mChanged = pChanged;
  }
  public Set getChangedProperties() {
    // Allocated lazily, with a small initial capacity, since most items record few or no changed
    // properties.
    if(mChangedProperties == null)
      mChangedProperties = new HashSet(7);
    return mChangedProperties;
  }
  public void addChangedProperty(String pPropertyName) {
    getChangedProperties().add(pPropertyName);
  }
  public void clearChangedProperties() {
    // Nothing to clear if no property was ever recorded, so no set is allocated here.
    if(mChangedProperties == null)
      return ;
    mChangedProperties.clear();
  }

  //-------------------------------------
  //
  // API for RepositoryItemImpl
  //
  //-------------------------------------

  private MutableRepositoryItem mRepositoryItem = null;
  public MutableRepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
    mState = -1;
  }

  public Object getPropertyValue(String pPropertyName) {
    MutableRepositoryItem mutItem=getRepositoryItem();
    // Every repository-backed getter, including getQuantity and getStateAsString, depends on this
    // check. They all fail until setRepositoryItem has been called.
    if (mutItem == null)
    {
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_COMMERCEITEM,getId()));
    }
    else
    {
      return mutItem.getPropertyValue(pPropertyName);
    }
  }
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    MutableRepositoryItem mutItem=getRepositoryItem();
    if (mutItem == null)
    {
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_COMMERCEITEM,getId()));
    }
    else
    {
     // The changed flag is set after a successful write, on every call, even when the new value
     // equals the old one.
     mutItem.setPropertyValue(pPropertyName, pPropertyValue);
      // Mark this commerce item as changed
      setChanged(true);
    }
  }

  //-------------------------------------
  /**
   * Retrieves the product id from the auxiliary data
   * @return the product id, or null if there is no auxiliary data
   */
  public String getProductId() {
    // getAuxiliaryData creates auxiliary data when there is none, so reading the product id can
    // create it and switch on saveAllProperties.
    AuxiliaryData aux = getAuxiliaryData();
    if (aux != null)
      return aux.getProductId();
    else
      return null;
  }

  //-------------------------------------
  /**
   * Sets the product id in the auxiliary data
   * @param pProductId specifies the product id
   */
  public void setProductId(String pProductId) {
    // Goes through getAuxiliaryData, which creates the auxiliary data first if needed.
    AuxiliaryData aux = getAuxiliaryData();
    aux.setProductId(pProductId);
  }

  //-------------------------------------
  /**
   * Redefines the toString method to provide more meaningful
   * information about the CommerceItemImpl object
   * @return a minimal description of this Commerce Item Object
   */
  public String toString() {
    // Each value is appended as soon as it is read. If the repository item has been removed
    // partway through, the text gathered so far is kept and followed by "removed".
    StringBuffer sb = new StringBuffer("CommerceItem[");
    try
    {
      String id = getId();
      sb.append("id:").append(id).append("; ");
      String catalogRefId = getCatalogRefId();
      sb.append("catalogRefId:").append(catalogRefId).append("; ");
      String catalogKey = getCatalogKey();
      sb.append("catalogKey:").append(catalogKey).append("; ");
      long quantity = getQuantity();
      sb.append("quantity:").append(quantity).append("; ");
      double quantityWithFraction = getQuantityWithFraction();
      sb.append("quantityWithFraction:").append(quantityWithFraction).append("; ");
      String state = getStateAsString();
      sb.append("state:").append(state);

      // Can create auxiliary data as a side effect of printing the item.
      AuxiliaryData auxiliaryData = getAuxiliaryData();
      if (auxiliaryData != null)
      {
        sb.append("; ");
        sb.append(auxiliaryData.toString());
      }
    }
    catch(RemovedItemException exc) {
      sb.append("removed");
    }

    sb.append("]");
    return sb.toString();
  }
}
