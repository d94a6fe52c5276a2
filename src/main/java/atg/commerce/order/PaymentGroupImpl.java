package atg.commerce.order;

import atg.commerce.states.StateDefinitions;
import atg.payment.PaymentStatus;
import atg.repository.MutableRepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The base payment group. Its properties live in the attached repository item and are read and
 * written through getPropertyValue and setPropertyValue, which throw a RuntimeException naming the
 * group id when no repository item is set. The authorization, debit and credit statuses and the
 * relationships are held in memory.
 */
public class PaymentGroupImpl extends CommerceIdentifierImpl
  implements PaymentGroup, ChangedProperties
{
  private CommerceItemRelationshipContainerImpl mCommerceItemRelationshipContainer =
    new CommerceItemRelationshipContainerImpl();
  private ShippingGroupRelationshipContainerImpl mShippingGroupRelationshipContainer =
    new ShippingGroupRelationshipContainerImpl();
  private OrderRelationshipContainerImpl mOrderRelationshipContainer =
    new OrderRelationshipContainerImpl();

  private List mAuthorizationStatus = new ArrayList();
  private List mDebitStatus = new ArrayList();
  private List mCreditStatus = new ArrayList();

  /**
   * Class constructor
   */
  public PaymentGroupImpl() {
  }

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  /** @return the type name of this payment group */
  public String getPaymentGroupClassType()
    { return (String) getPropertyValue(PropertyNameConstants.PAYMENTGROUPCLASSTYPE); }
  /** @param pPaymentGroupClassType the type name of this payment group */
  public void setPaymentGroupClassType(String pPaymentGroupClassType)
    { setPropertyValue(PropertyNameConstants.PAYMENTGROUPCLASSTYPE, pPaymentGroupClassType); }

  /** @return the payment method */
  public String getPaymentMethod()
    { return (String) getPropertyValue(PropertyNameConstants.PAYMENTMETHOD); }
  /** @param pPaymentMethod the payment method */
  public void setPaymentMethod(String pPaymentMethod)
    { setPropertyValue(PropertyNameConstants.PAYMENTMETHOD, pPaymentMethod); }

  /** @return the amount to be paid with this group */
  public double getAmount() {
    Double value = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
    return (value == null) ? 0.0 : value.doubleValue();
  }
  /** @param pAmount the amount to be paid with this group */
  public void setAmount(double pAmount) {
    if (getAmount() != pAmount)
      setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount));
  }

  /** @return the amount authorized */
  public double getAmountAuthorized() {
    Double value = (Double) getPropertyValue(PropertyNameConstants.AMOUNTAUTHORIZED);
    return (value == null) ? 0.0 : value.doubleValue();
  }
  /** @param pAmountAuthorized the amount authorized */
  public void setAmountAuthorized(double pAmountAuthorized) {
    if (getAmountAuthorized() != pAmountAuthorized)
      setPropertyValue(PropertyNameConstants.AMOUNTAUTHORIZED, Double.valueOf(pAmountAuthorized));
  }

  /** @return the amount debited */
  public double getAmountDebited() {
    Double value = (Double) getPropertyValue(PropertyNameConstants.AMOUNTDEBITED);
    return (value == null) ? 0.0 : value.doubleValue();
  }
  /** @param pAmountDebited the amount debited */
  public void setAmountDebited(double pAmountDebited) {
    if (getAmountDebited() != pAmountDebited)
      setPropertyValue(PropertyNameConstants.AMOUNTDEBITED, Double.valueOf(pAmountDebited));
  }

  /** @return the amount credited */
  public double getAmountCredited() {
    Double value = (Double) getPropertyValue(PropertyNameConstants.AMOUNTCREDITED);
    return (value == null) ? 0.0 : value.doubleValue();
  }
  /** @param pAmountCredited the amount credited */
  public void setAmountCredited(double pAmountCredited) {
    if (getAmountCredited() != pAmountCredited)
      setPropertyValue(PropertyNameConstants.AMOUNTCREDITED, Double.valueOf(pAmountCredited));
  }

  /** @return the currency code */
  public String getCurrencyCode()
    { return (String) getPropertyValue(PropertyNameConstants.CURRENCYCODE); }
  /** @param pCurrencyCode the currency code */
  public void setCurrencyCode(String pCurrencyCode)
    { setPropertyValue(PropertyNameConstants.CURRENCYCODE, pCurrencyCode); }

  /**
   * @return the state value, from the stored state name through
   * StateDefinitions.PAYMENTGROUPSTATES
   */
  public int getState() {
    return StateDefinitions.PAYMENTGROUPSTATES.getStateFromString(getStateAsString());
  }
  /** @param pState the state value; its name is stored */
  public void setState(int pState) {
    setStateAsString(StateDefinitions.PAYMENTGROUPSTATES.getStateString(pState));
  }

  /** @return the stored state name */
  public String getStateAsString()
    { return (String) getPropertyValue(PropertyNameConstants.PAYMENTSTATE); }
  /** @param pState the state name */
  public void setStateAsString(String pState)
    { setPropertyValue(PropertyNameConstants.PAYMENTSTATE, pState); }

  /** @return the state detail */
  public String getStateDetail()
    { return (String) getPropertyValue(PropertyNameConstants.PAYMENTSTATEDETAIL); }
  /** @param pStateDetail the state detail */
  public void setStateDetail(String pStateDetail)
    { setPropertyValue(PropertyNameConstants.PAYMENTSTATEDETAIL, pStateDetail); }

  /** @return the authorization statuses, oldest first */
  public List getAuthorizationStatus() {
    return Collections.unmodifiableList(getStatusList("authorizationStatus", mAuthorizationStatus));
  }
  /** @param pPaymentStatus an authorization status to add */
  public void addAuthorizationStatus(PaymentStatus pPaymentStatus) {
    getStatusList("authorizationStatus", mAuthorizationStatus).add(pPaymentStatus);
    setChanged(true);
  }

  /** @return the debit statuses, oldest first */
  public List getDebitStatus() {
    return Collections.unmodifiableList(getStatusList("debitStatus", mDebitStatus));
  }
  /** @param pPaymentStatus a debit status to add */
  public void addDebitStatus(PaymentStatus pPaymentStatus) {
    getStatusList("debitStatus", mDebitStatus).add(pPaymentStatus);
    setChanged(true);
  }

  /** @return the credit statuses, oldest first */
  public List getCreditStatus() {
    return Collections.unmodifiableList(getStatusList("creditStatus", mCreditStatus));
  }
  /** @param pPaymentStatus a credit status to add */
  public void addCreditStatus(PaymentStatus pPaymentStatus) {
    getStatusList("creditStatus", mCreditStatus).add(pPaymentStatus);
    setChanged(true);
  }

  /**
   * Returns the statuses of one kind: the live list property of the repository item, so that
   * they are saved and loaded with the order, or the group's own list while it has no item.
   */
  List getStatusList(String pPropertyName, List pOwnList) {
    return getRepositoryItem() == null ? pOwnList : (List) getPropertyValue(pPropertyName);
  }

  /** Moves the statuses added while the group had no item to the list property of its item. */
  void moveStatusList(String pPropertyName, List pOwnList) {
    if (!pOwnList.isEmpty()) {
      ((List) getPropertyValue(pPropertyName)).addAll(pOwnList);
      pOwnList.clear();
    }
  }

  /** @return the date the group was submitted */
  public Date getSubmittedDate()
    { return (Date) getPropertyValue(PropertyNameConstants.SUBMITTEDDATE); }
  /** @param pSubmittedDate the date the group was submitted */
  public void setSubmittedDate(Date pSubmittedDate)
    { setPropertyValue(PropertyNameConstants.SUBMITTEDDATE, pSubmittedDate); }

  /** @return the special instructions (the live repository map) */
  public Map getSpecialInstructions()
    { return (Map) getPropertyValue(PropertyNameConstants.SPECIALINSTRUCTIONS); }

  /** @return the requisition number */
  public String getRequisitionNumber()
    { return (String) getPropertyValue(PropertyNameConstants.REQUISITION_NUMBER); }
  /** @param pRequisitionNumber the requisition number */
  public void setRequisitionNumber(String pRequisitionNumber)
    { setPropertyValue(PropertyNameConstants.REQUISITION_NUMBER, pRequisitionNumber); }

  /**
   * @return the variation of the payment type (e.g. a card type); none for the base group
   */
  public String getPaymentTypeVariation() {
    return null;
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

  /** @param pRepositoryItem the repository item holding this group's properties */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
    if (pRepositoryItem != null) {
      moveStatusList("authorizationStatus", mAuthorizationStatus);
      moveStatusList("debitStatus", mDebitStatus);
      moveStatusList("creditStatus", mCreditStatus);
    }
  }

  /**
   * Reads a property from the repository item.
   * @param pPropertyName the repository property name
   * @return its value
   */
  public Object getPropertyValue(String pPropertyName) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_PAYMENTGROUP, getId()));
    return mRepositoryItem.getPropertyValue(pPropertyName);
  }

  /**
   * Writes a property to the repository item and marks this object changed.
   * @param pPropertyName the repository property name
   * @param pPropertyValue the new value
   */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_PAYMENTGROUP, getId()));
    mRepositoryItem.setPropertyValue(pPropertyName, pPropertyValue);
    setChanged(true);
  }

  /**
   * @return a short description of the payment group
   */
  public String toString() {
    return getClass().getName() + "[id:" + getId() + "]";
  }
}
