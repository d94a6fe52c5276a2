package atg.commerce.order;

import atg.repository.MutableRepositoryItem;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * A cost center: an account (identifier) that item, shipping, tax and order amounts are charged
 * to. Its properties live in the attached repository item and are read and written through
 * getPropertyValue and setPropertyValue, which throw a RuntimeException naming the cost center id
 * when no repository item is set. The relationships are held in memory.
 */
public class CostCenterImpl extends CommerceIdentifierImpl
  implements CostCenter, ChangedProperties
{
  private CommerceItemRelationshipContainerImpl mCommerceItemRelationshipContainer =
    new CommerceItemRelationshipContainerImpl();
  private ShippingGroupRelationshipContainerImpl mShippingGroupRelationshipContainer =
    new ShippingGroupRelationshipContainerImpl();
  private OrderRelationshipContainerImpl mOrderRelationshipContainer =
    new OrderRelationshipContainerImpl();

  /**
   * Class constructor
   */
  public CostCenterImpl() {
  }

  /** @return the type name of this cost center */
  public String getCostCenterClassType()
    { return (String) getPropertyValue(PropertyNameConstants.COSTCENTERCLASSTYPE); }
  /** @param pCostCenterClassType the type name of this cost center */
  public void setCostCenterClassType(String pCostCenterClassType)
    { setPropertyValue(PropertyNameConstants.COSTCENTERCLASSTYPE, pCostCenterClassType); }

  /** @return the identifier (the account) of this cost center */
  public String getIdentifier()
    { return (String) getPropertyValue(PropertyNameConstants.IDENTIFIER); }
  /** @param pIdentifier the identifier (the account) of this cost center */
  public void setIdentifier(String pIdentifier)
    { setPropertyValue(PropertyNameConstants.IDENTIFIER, pIdentifier); }

  /** @return the description */
  public String getDescription()
    { return (String) getPropertyValue(PropertyNameConstants.DESCRIPTION); }
  /** @param pDescription the description */
  public void setDescription(String pDescription)
    { setPropertyValue(PropertyNameConstants.DESCRIPTION, pDescription); }

  /** @return the amount charged to this cost center */
  public double getAmount() {
    Double value = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
    return (value == null) ? 0.0 : value.doubleValue();
  }
  /** @param pAmount the amount charged to this cost center */
  public void setAmount(double pAmount) {
    if (getAmount() != pAmount)
      setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount));
  }

  //-------------------------------------
  // Containers
  //-------------------------------------

  /** Delegates to the CommerceItemRelationshipContainer. */
  public List getCommerceItemRelationships() {
    return mCommerceItemRelationshipContainer.getCommerceItemRelationships();
  }

  /** Delegates to the CommerceItemRelationshipContainer. */
  public void addCommerceItemRelationship(CommerceItemRelationship pCommerceItemRelationship) throws DuplicateRelationshipException, InvalidParameterException {
    mCommerceItemRelationshipContainer.addCommerceItemRelationship(pCommerceItemRelationship);
  }

  /** Delegates to the CommerceItemRelationshipContainer. */
  public void addCommerceItemRelationship(CommerceItemRelationship pCommerceItemRelationship, int pIndex) throws DuplicateRelationshipException, InvalidParameterException {
    mCommerceItemRelationshipContainer.addCommerceItemRelationship(pCommerceItemRelationship, pIndex);
  }

  /** Delegates to the CommerceItemRelationshipContainer. */
  public CommerceItemRelationship removeCommerceItemRelationship(String pCommerceItemRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mCommerceItemRelationshipContainer.removeCommerceItemRelationship(pCommerceItemRelationshipId);
  }

  /** Delegates to the CommerceItemRelationshipContainer. */
  public void removeAllCommerceItemRelationships() {
    mCommerceItemRelationshipContainer.removeAllCommerceItemRelationships();
  }

  /** Delegates to the CommerceItemRelationshipContainer. */
  public CommerceItemRelationship getCommerceItemRelationship(String pCommerceItemRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mCommerceItemRelationshipContainer.getCommerceItemRelationship(pCommerceItemRelationshipId);
  }

  /** Delegates to the CommerceItemRelationshipContainer. */
  public int getCommerceItemRelationshipCount() {
    return mCommerceItemRelationshipContainer.getCommerceItemRelationshipCount();
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public List getShippingGroupRelationships() {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationships();
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship) throws DuplicateRelationshipException, InvalidParameterException {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pShippingGroupRelationship);
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex) throws DuplicateRelationshipException, InvalidParameterException {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pShippingGroupRelationship, pIndex);
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mShippingGroupRelationshipContainer.removeShippingGroupRelationship(pShippingGroupRelationshipId);
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public void removeAllShippingGroupRelationships() {
    mShippingGroupRelationshipContainer.removeAllShippingGroupRelationships();
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationship(pShippingGroupRelationshipId);
  }

  /** Delegates to the ShippingGroupRelationshipContainer. */
  public int getShippingGroupRelationshipCount() {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationshipCount();
  }

  /** Delegates to the OrderRelationshipContainer. */
  public void addOrderRelationship(OrderRelationship pOrderRelationship) throws DuplicateRelationshipException, InvalidParameterException {
    mOrderRelationshipContainer.addOrderRelationship(pOrderRelationship);
  }

  /** Delegates to the OrderRelationshipContainer. */
  public OrderRelationship removeOrderRelationship() throws RelationshipNotFoundException, InvalidParameterException {
    return mOrderRelationshipContainer.removeOrderRelationship();
  }

  /** Delegates to the OrderRelationshipContainer. */
  public OrderRelationship getOrderRelationship() throws RelationshipNotFoundException, InvalidParameterException {
    return mOrderRelationshipContainer.getOrderRelationship();
  }

  /** Delegates to the OrderRelationshipContainer. */
  public int getOrderRelationshipCount() {
    return mOrderRelationshipContainer.getOrderRelationshipCount();
  }


  //-------------------------------------
  // API for Observer and ChangedProperties
  //-------------------------------------

  /**
   * Records a property name sent by an observed object (e.g. an address) as changed.
   * @param pObs the observable
   * @param pArg the name of the changed property; any other argument is an error
   */
  public void update(Observable pObs, Object pArg) {
    if (pArg instanceof String) {
      addChangedProperty((String) pArg);
    }
    else {
      throw new RuntimeException("Observable update for " + getClass().getName()
                                 + " was received with arg type "
                                 + (pArg == null ? null : pArg.getClass().getName()) + ":" + pArg);
    }
  }

  private boolean mSaveAllProperties = false;

  /** @return true if every property is to be saved */
  public boolean getSaveAllProperties() {
    return mSaveAllProperties;
  }

  /** @param pSaveAllProperties true to save every property */
  public void setSaveAllProperties(boolean pSaveAllProperties) {
    mSaveAllProperties = pSaveAllProperties;
  }

  private boolean mChanged = false;

  /** @return true if this object or one of its properties has been changed */
  public boolean isChanged() {
    return mChanged || ((mChangedProperties != null) && !mChangedProperties.isEmpty());
  }

  /** @param pChanged whether this object has been changed */
  public void setChanged(boolean pChanged) {
    mChanged = pChanged;
  }

  private HashSet mChangedProperties = null;

  /** @return the names of the changed properties */
  public Set getChangedProperties() {
    if (mChangedProperties == null)
      mChangedProperties = new HashSet(7);
    return mChangedProperties;
  }

  /** @param pPropertyName the name of a changed property */
  public void addChangedProperty(String pPropertyName) {
    getChangedProperties().add(pPropertyName);
  }

  /** Forgets the changed property names. */
  public void clearChangedProperties() {
    if (mChangedProperties != null)
      mChangedProperties.clear();
  }

  //-------------------------------------
  // API for the repository item
  //-------------------------------------

  private MutableRepositoryItem mRepositoryItem = null;

  /** @return the repository item holding this object's properties */
  public MutableRepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  /** @param pRepositoryItem the repository item holding this cost center's properties */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Reads a property from the repository item.
   * @param pPropertyName the repository property name
   * @return its value
   */
  public Object getPropertyValue(String pPropertyName) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_COSTCENTER, getId()));
    return mRepositoryItem.getPropertyValue(pPropertyName);
  }

  /**
   * Writes a property to the repository item and marks this object changed.
   * @param pPropertyName the repository property name
   * @param pPropertyValue the new value
   */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_COSTCENTER, getId()));
    mRepositoryItem.setPropertyValue(pPropertyName, pPropertyValue);
    setChanged(true);
  }

  /**
   * @return a short description of the cost center
   */
  public String toString() {
    return "CostCenter[id:" + getId() + "]";
  }
}
