package atg.commerce.order;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.commerce.states.StateDefinitions;
import atg.repository.MutableRepositoryItem;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The base shipping group. Its properties (and its price info) live in the attached repository
 * item and are read and written through getPropertyValue and setPropertyValue, which throw a
 * RuntimeException naming the group id when no repository item is set. Handling instructions and
 * relationships are held in memory by containers.
 * <p>
 * For the subclasses that are ShippingGroupPropertyContainers it offers copy, emptiness and match
 * checks over a list of property names or dotted paths (e.g. "shippingAddress.city").
 */
public class ShippingGroupImpl extends CommerceIdentifierImpl
  implements ShippingGroup, ChangedProperties
{
  private HandlingInstructionContainerImpl mHandlingInstructionContainer =
    new HandlingInstructionContainerImpl();
  private CommerceItemRelationshipContainerImpl mCommerceItemRelationshipContainer =
    new CommerceItemRelationshipContainerImpl();
  private PaymentGroupRelationshipContainerImpl mPaymentGroupRelationshipContainer =
    new PaymentGroupRelationshipContainerImpl();
  private CostCenterRelationshipContainerImpl mCostCenterRelationshipContainer =
    new CostCenterRelationshipContainerImpl();

  /**
   * Class constructor
   */
  public ShippingGroupImpl() {
  }

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  /** @return the type name of this shipping group */
  public String getShippingGroupClassType()
    { return (String) getPropertyValue(PropertyNameConstants.SHIPPINGGROUPCLASSTYPE); }
  /** @param pShippingGroupClassType the type name of this shipping group */
  public void setShippingGroupClassType(String pShippingGroupClassType)
    { setPropertyValue(PropertyNameConstants.SHIPPINGGROUPCLASSTYPE, pShippingGroupClassType); }

  /** @return the shipping method */
  public String getShippingMethod()
    { return (String) getPropertyValue(PropertyNameConstants.SHIPPINGMETHOD); }
  /** @param pShippingMethod the shipping method */
  public void setShippingMethod(String pShippingMethod)
    { setPropertyValue(PropertyNameConstants.SHIPPINGMETHOD, pShippingMethod); }

  /** @return the description */
  public String getDescription()
    { return (String) getPropertyValue(PropertyNameConstants.DESCRIPTION); }
  /** @param pDescription the description */
  public void setDescription(String pDescription)
    { setPropertyValue(PropertyNameConstants.DESCRIPTION, pDescription); }

  /** @return the date to ship on */
  public Date getShipOnDate()
    { return (Date) getPropertyValue(PropertyNameConstants.SHIPONDATE); }
  /** @param pShipOnDate the date to ship on */
  public void setShipOnDate(Date pShipOnDate)
    { setPropertyValue(PropertyNameConstants.SHIPONDATE, pShipOnDate); }

  /** @return the date the group was shipped */
  public Date getActualShipDate()
    { return (Date) getPropertyValue(PropertyNameConstants.ACTUALSHIPDATE); }
  /** @param pActualShipDate the date the group was shipped */
  public void setActualShipDate(Date pActualShipDate)
    { setPropertyValue(PropertyNameConstants.ACTUALSHIPDATE, pActualShipDate); }

  /** @return the date the group was submitted */
  public Date getSubmittedDate()
    { return (Date) getPropertyValue(PropertyNameConstants.SUBMITTEDDATE); }
  /** @param pSubmittedDate the date the group was submitted */
  public void setSubmittedDate(Date pSubmittedDate)
    { setPropertyValue(PropertyNameConstants.SUBMITTEDDATE, pSubmittedDate); }

  /**
   * @return the state value, from the stored state name through
   * StateDefinitions.SHIPPINGGROUPSTATES
   */
  public int getState() {
    return StateDefinitions.SHIPPINGGROUPSTATES.getStateFromString(getStateAsString());
  }
  /** @param pState the state value; its name is stored */
  public void setState(int pState) {
    setStateAsString(StateDefinitions.SHIPPINGGROUPSTATES.getStateString(pState));
  }

  /** @return the stored state name */
  public String getStateAsString()
    { return (String) getPropertyValue(PropertyNameConstants.SHIPPINGSTATE); }
  /** @param pState the state name */
  public void setStateAsString(String pState)
    { setPropertyValue(PropertyNameConstants.SHIPPINGSTATE, pState); }

  /** @return the state detail */
  public String getStateDetail()
    { return (String) getPropertyValue(PropertyNameConstants.SHIPPINGSTATEDETAIL); }
  /** @param pStateDetail the state detail */
  public void setStateDetail(String pStateDetail)
    { setPropertyValue(PropertyNameConstants.SHIPPINGSTATEDETAIL, pStateDetail); }

  /** @return the shipping price info */
  public ShippingPriceInfo getPriceInfo()
    { return (ShippingPriceInfo) getPropertyValue(PropertyNameConstants.PRICEINFO); }
  /** @param pPriceInfo the shipping price info */
  public void setPriceInfo(ShippingPriceInfo pPriceInfo)
    { setPropertyValue(PropertyNameConstants.PRICEINFO, pPriceInfo); }

  /** @return the special instructions (the live repository map) */
  public Map getSpecialInstructions()
    { return (Map) getPropertyValue(PropertyNameConstants.SPECIALINSTRUCTIONS); }
  /** @param pSpecialInstructions the special instructions */
  public void setSpecialInstructions(Map pSpecialInstructions)
    { setPropertyValue(PropertyNameConstants.SPECIALINSTRUCTIONS, pSpecialInstructions); }

  //-------------------------------------
  // Property container support for subclasses
  //-------------------------------------

  /**
   * Reads a property or dotted path of a shipping group.
   * @return the value, or null if the path goes through null
   * @throws PropertyNotFoundException if the group's type has no such property
   */
  private static Object readPath(ShippingGroup pGroup, String pPath) throws PropertyNotFoundException {
    return DynamicBeans.getSubPropertyValue(pGroup, pPath);
  }

  /**
   * Copies the named properties of another shipping group into this one. A property that the
   * source's objects do not have (e.g. a field one address type lacks) is skipped.
   * @param pSrcShippingGroup the group to copy from
   * @param pPropertyNames property names or dotted paths
   * @throws CommerceException if a property cannot be written to this group
   */
  protected void copyProperties(ShippingGroup pSrcShippingGroup, List<String> pPropertyNames)
    throws CommerceException
  {
    for (String name : pPropertyNames) {
      Object value;
      try {
        value = readPath(pSrcShippingGroup, name);
      }
      catch (PropertyNotFoundException exc) {
        continue;
      }
      try {
        DynamicBeans.setSubPropertyValue(this, name, value);
      }
      catch (PropertyNotFoundException exc) {
        throw new CommerceException(exc);
      }
    }
    setSaveAllProperties(true);
  }

  /**
   * @param pPropertyNames property names or dotted paths
   * @return true if each named property is null or an empty string (or does not exist)
   */
  protected boolean arePropertiesEmpty(List<String> pPropertyNames) throws CommerceException {
    for (String name : pPropertyNames) {
      Object value;
      try {
        value = readPath(this, name);
      }
      catch (PropertyNotFoundException exc) {
        continue;
      }
      if ((value != null) && !"".equals(value))
        return false;
    }
    return true;
  }

  /**
   * @param pShippingGroup the group to compare with
   * @param pPropertyNames property names or dotted paths
   * @return true if each named property has equal values in both groups
   */
  protected boolean doPropertiesMatch(ShippingGroup pShippingGroup, List<String> pPropertyNames)
    throws CommerceException
  {
    for (String name : pPropertyNames) {
      Object mine, theirs;
      try {
        mine = readPath(this, name);
        theirs = readPath(pShippingGroup, name);
      }
      catch (PropertyNotFoundException exc) {
        continue;
      }
      if ((mine == null) ? (theirs != null) : !mine.equals(theirs))
        return false;
    }
    return true;
  }

  //-------------------------------------
  // Containers
  //-------------------------------------

  /** Delegates to the HandlingInstructionContainer. */
  public List getHandlingInstructions() {
    return mHandlingInstructionContainer.getHandlingInstructions();
  }

  /** Delegates to the HandlingInstructionContainer. */
  public void addHandlingInstruction(HandlingInstruction pHandlingInstruction) throws DuplicateHandlingInstructionException, InvalidParameterException {
    mHandlingInstructionContainer.addHandlingInstruction(pHandlingInstruction);
  }

  /** Delegates to the HandlingInstructionContainer. */
  public void addHandlingInstruction(HandlingInstruction pHandlingInstruction, int pIndex) throws DuplicateHandlingInstructionException, InvalidParameterException {
    mHandlingInstructionContainer.addHandlingInstruction(pHandlingInstruction, pIndex);
  }

  /** Delegates to the HandlingInstructionContainer. */
  public HandlingInstruction removeHandlingInstruction(String pId) throws HandlingInstructionNotFoundException, InvalidParameterException {
    return mHandlingInstructionContainer.removeHandlingInstruction(pId);
  }

  /** Delegates to the HandlingInstructionContainer. */
  public void removeAllHandlingInstructions() {
    mHandlingInstructionContainer.removeAllHandlingInstructions();
  }

  /** Delegates to the HandlingInstructionContainer. */
  public HandlingInstruction getHandlingInstruction(String pId) throws HandlingInstructionNotFoundException, InvalidParameterException {
    return mHandlingInstructionContainer.getHandlingInstruction(pId);
  }

  /** Delegates to the HandlingInstructionContainer. */
  public int getHandlingInstructionCount() {
    return mHandlingInstructionContainer.getHandlingInstructionCount();
  }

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

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public List getPaymentGroupRelationships() {
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationships();
  }

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship) throws DuplicateRelationshipException, InvalidParameterException {
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pPaymentGroupRelationship);
  }

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex) throws DuplicateRelationshipException, InvalidParameterException {
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pPaymentGroupRelationship, pIndex);
  }

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mPaymentGroupRelationshipContainer.removePaymentGroupRelationship(pPaymentGroupRelationshipId);
  }

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public void removeAllPaymentGroupRelationships() {
    mPaymentGroupRelationshipContainer.removeAllPaymentGroupRelationships();
  }

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationship(pPaymentGroupRelationshipId);
  }

  /** Delegates to the PaymentGroupRelationshipContainer. */
  public int getPaymentGroupRelationshipCount() {
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationshipCount();
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public List getCostCenterRelationships() {
    return mCostCenterRelationshipContainer.getCostCenterRelationships();
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship) throws DuplicateRelationshipException, InvalidParameterException {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pCostCenterRelationship);
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex) throws DuplicateRelationshipException, InvalidParameterException {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pCostCenterRelationship, pIndex);
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mCostCenterRelationshipContainer.removeCostCenterRelationship(pCostCenterRelationshipId);
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public void removeAllCostCenterRelationships() {
    mCostCenterRelationshipContainer.removeAllCostCenterRelationships();
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mCostCenterRelationshipContainer.getCostCenterRelationship(pCostCenterRelationshipId);
  }

  /** Delegates to the CostCenterRelationshipContainer. */
  public int getCostCenterRelationshipCount() {
    return mCostCenterRelationshipContainer.getCostCenterRelationshipCount();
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

  /** @param pRepositoryItem the repository item holding this group's properties */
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
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_SHIPPINGGROUP, getId()));
    return mRepositoryItem.getPropertyValue(pPropertyName);
  }

  /**
   * Writes a property to the repository item and marks this object changed.
   * @param pPropertyName the repository property name
   * @param pPropertyValue the new value
   */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_SHIPPINGGROUP, getId()));
    mRepositoryItem.setPropertyValue(pPropertyName, pPropertyValue);
    setChanged(true);
  }

  /**
   * @return a short description of the shipping group
   */
  public String toString() {
    return getClass().getName() + "[id:" + getId() + "]";
  }
}
