package atg.commerce.order;

import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.TaxPriceInfo;
import atg.commerce.states.StateDefinitions;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The order. Its scalar properties (and its price infos) live in the attached repository item and
 * are read and written through getPropertyValue and setPropertyValue, which throw a
 * RuntimeException naming the order id when no repository item is set. The items, shipping
 * groups, payment groups, relationships and cost centers are held by containers which also keep
 * the repository item's list properties in step; they are created by setRepositoryItem, so the
 * item must be set before anything is added. The transient flag and the transient data are plain
 * fields.
 */
public class OrderImpl extends CommerceIdentifierImpl
  implements Order, ChangedProperties
{
  private CommerceItemContainerImpl mCommerceItemContainer;
  private ShippingGroupContainerImpl mShippingGroupContainer;
  private PaymentGroupContainerImpl mPaymentGroupContainer;
  private RelationshipContainerImpl mRelationshipContainer;
  private CostCenterContainerImpl mCostCenterContainer;
  private PaymentGroupRelationshipContainerImpl mPaymentGroupRelationshipContainer =
    new PaymentGroupRelationshipContainerImpl();
  private CostCenterRelationshipContainerImpl mCostCenterRelationshipContainer =
    new CostCenterRelationshipContainerImpl();

  /**
   * Class constructor
   */
  public OrderImpl() {
  }

  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  /** @return the type name of this order */
  public String getOrderClassType()
    { return (String) getPropertyValue(PropertyNameConstants.ORDERCLASSTYPE); }
  /** @param pOrderClassType the type name of this order */
  public void setOrderClassType(String pOrderClassType)
    { setPropertyValue(PropertyNameConstants.ORDERCLASSTYPE, pOrderClassType); }

  /** @return the id of the profile owning this order */
  public String getProfileId()
    { return (String) getPropertyValue(PropertyNameConstants.PROFILEID); }
  /** @param pProfileId the id of the profile owning this order */
  public void setProfileId(String pProfileId)
    { setPropertyValue(PropertyNameConstants.PROFILEID, pProfileId); }

  /** @return the description */
  public String getDescription()
    { return (String) getPropertyValue(PropertyNameConstants.DESCRIPTION); }
  /** @param pDescription the description */
  public void setDescription(String pDescription)
    { setPropertyValue(PropertyNameConstants.DESCRIPTION, pDescription); }

  /**
   * @return the state value, from the stored state name through StateDefinitions.ORDERSTATES
   */
  public int getState() {
    return StateDefinitions.ORDERSTATES.getStateFromString(getStateAsString());
  }
  /** @param pState the state value; its name is stored */
  public void setState(int pState) {
    setStateAsString(StateDefinitions.ORDERSTATES.getStateString(pState));
  }

  /** @return the stored state name */
  public String getStateAsString()
    { return (String) getPropertyValue(PropertyNameConstants.ORDERSTATE); }
  /** @param pState the state name */
  public void setStateAsString(String pState)
    { setPropertyValue(PropertyNameConstants.ORDERSTATE, pState); }

  /** @return the display name of the state in the user's locale */
  public String getStateAsUserResource() {
    return StateDefinitions.ORDERSTATES.getStateAsUserResource(getStateAsString());
  }

  /** @return the state detail */
  public String getStateDetail()
    { return (String) getPropertyValue(PropertyNameConstants.ORDERSTATEDETAIL); }
  /** @param pStateDetail the state detail */
  public void setStateDetail(String pStateDetail)
    { setPropertyValue(PropertyNameConstants.ORDERSTATEDETAIL, pStateDetail); }

  /** @return the order's price info */
  public OrderPriceInfo getPriceInfo()
    { return (OrderPriceInfo) getPropertyValue(PropertyNameConstants.PRICEINFO); }
  /** @param pPriceInfo the order's price info */
  public void setPriceInfo(OrderPriceInfo pPriceInfo)
    { setPropertyValue(PropertyNameConstants.PRICEINFO, pPriceInfo); }

  /** @return the order's tax price info */
  public TaxPriceInfo getTaxPriceInfo()
    { return (TaxPriceInfo) getPropertyValue(PropertyNameConstants.TAXPRICEINFO); }
  /** @param pTaxPriceInfo the order's tax price info */
  public void setTaxPriceInfo(TaxPriceInfo pTaxPriceInfo)
    { setPropertyValue(PropertyNameConstants.TAXPRICEINFO, pTaxPriceInfo); }

  /** @return the id of the order this one was created from */
  public String getCreatedByOrderId()
    { return (String) getPropertyValue(PropertyNameConstants.CREATEDBYORDERID); }
  /** @param pCreatedByOrderId the id of the order this one was created from */
  public void setCreatedByOrderId(String pCreatedByOrderId)
    { setPropertyValue(PropertyNameConstants.CREATEDBYORDERID, pCreatedByOrderId); }

  /** @return the ids of the related orders (the live repository list) */
  public List getRelatedOrders()
    { return (List) getPropertyValue(PropertyNameConstants.RELATEDORDERS); }

  /** @param pOrderId the id of an order to add to the related orders */
  public void addOrderIdToRelatedOrders(String pOrderId) {
    getRelatedOrders().add(pOrderId);
    addChangedProperty(PropertyNameConstants.RELATEDORDERS);
  }

  /** Reads a stored date as milliseconds; 0 when none is stored. */
  private long getTime(String pPropertyName) {
    Date date = (Date) getPropertyValue(pPropertyName);
    return (date == null) ? 0 : date.getTime();
  }

  /** @return the date the order was submitted */
  public Date getSubmittedDate()
    { return (Date) getPropertyValue(PropertyNameConstants.SUBMITTEDDATE); }
  /** @param pSubmittedTime the time the order was submitted */
  public void setSubmittedTime(long pSubmittedTime)
    { setPropertyValue(PropertyNameConstants.SUBMITTEDDATE, new Date(pSubmittedTime)); }
  /** @return the time the order was submitted, 0 if never */
  public long getSubmittedTime()
    { return getTime(PropertyNameConstants.SUBMITTEDDATE); }

  /** @return the date the order was created */
  public Date getCreationDate()
    { return (Date) getPropertyValue(PropertyNameConstants.CREATIONDATE); }
  /** @param pCreationTime the time the order was created */
  public void setCreationTime(long pCreationTime)
    { setPropertyValue(PropertyNameConstants.CREATIONDATE, new Date(pCreationTime)); }
  /** @return the time the order was created, 0 if unknown */
  public long getCreationTime()
    { return getTime(PropertyNameConstants.CREATIONDATE); }

  /** @return the date the order was last modified */
  public Date getLastModifiedDate()
    { return (Date) getPropertyValue(PropertyNameConstants.LASTMODIFIEDDATE); }
  /** @param pLastModifiedTime the time the order was last modified */
  public void setLastModifiedTime(long pLastModifiedTime)
    { setPropertyValue(PropertyNameConstants.LASTMODIFIEDDATE, new Date(pLastModifiedTime)); }
  /** @return the time the order was last modified, 0 if unknown */
  public long getLastModifiedTime()
    { return getTime(PropertyNameConstants.LASTMODIFIEDDATE); }

  /** @return the date the order was completed */
  public Date getCompletedDate()
    { return (Date) getPropertyValue(PropertyNameConstants.COMPLETEDDATE); }
  /** @param pCompletedTime the time the order was completed */
  public void setCompletedTime(long pCompletedTime)
    { setPropertyValue(PropertyNameConstants.COMPLETEDDATE, new Date(pCompletedTime)); }
  /** @return the time the order was completed, 0 if never */
  public long getCompletedTime()
    { return getTime(PropertyNameConstants.COMPLETEDDATE); }

  private boolean mTransient = false;

  /** @return true if this order is not to be kept in the repository */
  public boolean isTransient() {
    return mTransient;
  }
  /** @param pTransient true if this order is not to be kept in the repository */
  public void setTransient(boolean pTransient) {
    mTransient = pTransient;
  }

  /** @return the special instructions (the live repository map) */
  public Map getSpecialInstructions()
    { return (Map) getPropertyValue(PropertyNameConstants.SPECIALINSTRUCTIONS); }

  private Map mTransientData = new HashMap();

  /** @return data kept with this order in memory only */
  public Map getTransientData() {
    return mTransientData;
  }

  /** @return where the order came from */
  public String getOriginOfOrder()
    { return (String) getPropertyValue(PropertyNameConstants.ORIGINOFORDER); }
  /** @param pOriginOfOrder where the order came from */
  public void setOriginOfOrder(String pOriginOfOrder)
    { setPropertyValue(PropertyNameConstants.ORIGINOFORDER, pOriginOfOrder); }

  /**
   * Orders are equal when they have the same id.
   * @param pOther the object to compare with
   * @return true if pOther is an order with this order's id
   */
  public boolean equals(Object pOther) {
    if (this == pOther)
      return true;
    if (!(pOther instanceof Order) || (getId() == null))
      return false;
    return getId().equals(((Order) pOther).getId());
  }

  /** @return the hash of the id, in step with equals */
  public int hashCode() {
    return (getId() == null) ? 0 : getId().hashCode();
  }

  /** @param pValue true if the user saved this order explicitly */
  public void setExplicitlySaved(boolean pValue)
    { setPropertyValue(PropertyNameConstants.EXPLICITLYSAVED, Boolean.valueOf(pValue)); }
  /** @return true if the user saved this order explicitly */
  public boolean isExplicitlySaved() {
    Boolean saved = (Boolean) getPropertyValue(PropertyNameConstants.EXPLICITLYSAVED);
    return (saved != null) && saved.booleanValue();
  }

  /** @return the manual adjustment items (the live repository list) */
  public List getManualAdjustments()
    { return (List) getPropertyValue(PropertyNameConstants.MANUALADJUSTMENTS); }
  /** @param pManualAdjustments the manual adjustment items */
  public void setManualAdjustments(List pManualAdjustments)
    { setPropertyValue(PropertyNameConstants.MANUALADJUSTMENTS, pManualAdjustments); }

  /** @return the quote information item, or null */
  public RepositoryItem getQuoteInfo()
    { return (RepositoryItem) getPropertyValue(PropertyNameConstants.QUOTEINFO); }
  /** @param pQuoteInfo the quote information item */
  public void setQuoteInfo(RepositoryItem pQuoteInfo)
    { setPropertyValue(PropertyNameConstants.QUOTEINFO, pQuoteInfo); }

  /** @return the id of the active quote order */
  public String getActiveQuoteOrderId()
    { return (String) getPropertyValue(PropertyNameConstants.ACTIVEQUOTEORDERID); }
  /** @param pActiveQuoteOrderId the id of the active quote order */
  public void setActiveQuoteOrderId(String pActiveQuoteOrderId)
    { setPropertyValue(PropertyNameConstants.ACTIVEQUOTEORDERID, pActiveQuoteOrderId); }

  /** @return the id of the agent who worked on the order */
  public String getAgentId()
    { return (String) getPropertyValue(PropertyNameConstants.AGENT_ID); }
  /** @param pAgentId the id of the agent who worked on the order */
  public void setAgentId(String pAgentId)
    { setPropertyValue(PropertyNameConstants.AGENT_ID, pAgentId); }

  /** @return the sales channel */
  public String getSalesChannel()
    { return (String) getPropertyValue(PropertyNameConstants.SALES_CHANNEL); }
  /** @param pSalesChannel the sales channel */
  public void setSalesChannel(String pSalesChannel)
    { setPropertyValue(PropertyNameConstants.SALES_CHANNEL, pSalesChannel); }

  /** @return the id of the site where the order was created */
  public String getCreationSiteId()
    { return (String) getPropertyValue(PropertyNameConstants.CREATIONSITEID); }
  /** @param pCreationSiteId the id of the site where the order was created */
  public void setCreationSiteId(String pCreationSiteId)
    { setPropertyValue(PropertyNameConstants.CREATIONSITEID, pCreationSiteId); }

  /** @return the id of the site of the order */
  public String getSiteId()
    { return (String) getPropertyValue(PropertyNameConstants.SITEID); }
  /** @param pSiteId the id of the site of the order */
  public void setSiteId(String pSiteId)
    { setPropertyValue(PropertyNameConstants.SITEID, pSiteId); }

  /** @return the ids of the approvers */
  public List getApproverIds()
    { return (List) getPropertyValue(PropertyNameConstants.APPROVERIDS); }
  /** @param pApproverIds the ids of the approvers */
  public void setApproverIds(List pApproverIds)
    { setPropertyValue(PropertyNameConstants.APPROVERIDS, pApproverIds); }

  /** @return the ids of the approvers who authorized the order */
  public List getAuthorizedApproverIds()
    { return (List) getPropertyValue(PropertyNameConstants.AUTHORIZEDAPPROVERIDS); }
  /** @param pAuthorizedApproverIds the ids of the approvers who authorized the order */
  public void setAuthorizedApproverIds(List pAuthorizedApproverIds)
    { setPropertyValue(PropertyNameConstants.AUTHORIZEDAPPROVERIDS, pAuthorizedApproverIds); }

  /** @return the messages of the approval system */
  public List getApprovalSystemMessages()
    { return (List) getPropertyValue(PropertyNameConstants.APPROVALSYSTEMMESSAGES); }
  /** @param pApprovalSystemMessages the messages of the approval system */
  public void setApprovalSystemMessages(List pApprovalSystemMessages)
    { setPropertyValue(PropertyNameConstants.APPROVALSYSTEMMESSAGES, pApprovalSystemMessages); }

  /** @return the messages of the approvers */
  public List getApproverMessages()
    { return (List) getPropertyValue(PropertyNameConstants.APPROVERMESSAGES); }
  /** @param pApproverMessages the messages of the approvers */
  public void setApproverMessages(List pApproverMessages)
    { setPropertyValue(PropertyNameConstants.APPROVERMESSAGES, pApproverMessages); }

  /** @return the id of the organization placing the order */
  public String getOrganizationId()
    { return (String) getPropertyValue(PropertyNameConstants.ORGANIZATIONID); }
  /** @param pOrganizationId the id of the organization placing the order */
  public void setOrganizationId(String pOrganizationId)
    { setPropertyValue(PropertyNameConstants.ORGANIZATIONID, pOrganizationId); }

  /** @return the id of the configurator that built the order */
  public String getConfiguratorId()
    { return (String) getPropertyValue(PropertyNameConstants.CONFIGURATORID); }
  /** @param pConfiguratorId the id of the configurator that built the order */
  public void setConfiguratorId(String pConfiguratorId)
    { setPropertyValue(PropertyNameConstants.CONFIGURATORID, pConfiguratorId); }

  private boolean mInvalid = false;

  /**
   * Marks this in-memory order as stale: it no longer stands for the stored order and is to be
   * loaded again before use.
   */
  public void invalidateOrder() {
    mInvalid = true;
  }

  /** @return true once invalidateOrder has been called */
  public boolean isInvalid() {
    return mInvalid;
  }

  //-------------------------------------
  // Containers
  //-------------------------------------

  /** Delegates to the CommerceItemContainer. */
  public List getCommerceItems() {
    return mCommerceItemContainer.getCommerceItems();
  }

  /** Delegates to the CommerceItemContainer. */
  public void addCommerceItem(CommerceItem pCommerceItem) throws DuplicateCommerceItemException, InvalidParameterException {
    mCommerceItemContainer.addCommerceItem(pCommerceItem);
  }

  /** Delegates to the CommerceItemContainer. */
  public void addCommerceItem(CommerceItem pCommerceItem, int pIndex) throws DuplicateCommerceItemException, InvalidParameterException {
    mCommerceItemContainer.addCommerceItem(pCommerceItem, pIndex);
  }

  /** Delegates to the CommerceItemContainer. */
  public CommerceItem removeCommerceItem(String pId) throws CommerceItemNotFoundException, InvalidParameterException {
    return mCommerceItemContainer.removeCommerceItem(pId);
  }

  /** Delegates to the CommerceItemContainer. */
  public void removeAllCommerceItems() {
    mCommerceItemContainer.removeAllCommerceItems();
  }

  /** Delegates to the CommerceItemContainer. */
  public CommerceItem getCommerceItem(String pCommerceItemId) throws CommerceItemNotFoundException, InvalidParameterException {
    return mCommerceItemContainer.getCommerceItem(pCommerceItemId);
  }

  /** Delegates to the CommerceItemContainer. */
  public CommerceItem getCommerceItem(String pId, boolean pIncludeRemoved) throws CommerceItemNotFoundException, InvalidParameterException {
    return mCommerceItemContainer.getCommerceItem(pId, pIncludeRemoved);
  }

  /** Delegates to the CommerceItemContainer. */
  public List getCommerceItemsByCatalogRefId(String pCatalogRefId) throws CommerceItemNotFoundException, InvalidParameterException {
    return mCommerceItemContainer.getCommerceItemsByCatalogRefId(pCatalogRefId);
  }

  /** Delegates to the CommerceItemContainer. */
  public int getCommerceItemCount() {
    return mCommerceItemContainer.getCommerceItemCount();
  }

  /** Delegates to the CommerceItemContainer. */
  public long getTotalCommerceItemCount() {
    return mCommerceItemContainer.getTotalCommerceItemCount();
  }

  /** Delegates to the CommerceItemContainer. */
  public double getTotalCommerceItemCountWithFraction() {
    return mCommerceItemContainer.getTotalCommerceItemCountWithFraction();
  }

  /** Delegates to the ShippingGroupContainer. */
  public List getShippingGroups() {
    return mShippingGroupContainer.getShippingGroups();
  }

  /** Delegates to the ShippingGroupContainer. */
  public void addShippingGroup(ShippingGroup pShippingGroup) throws DuplicateShippingGroupException , InvalidParameterException {
    mShippingGroupContainer.addShippingGroup(pShippingGroup);
  }

  /** Delegates to the ShippingGroupContainer. */
  public void addShippingGroup(ShippingGroup pShippingGroup, int pIndex) throws DuplicateShippingGroupException , InvalidParameterException {
    mShippingGroupContainer.addShippingGroup(pShippingGroup, pIndex);
  }

  /** Delegates to the ShippingGroupContainer. */
  public ShippingGroup removeShippingGroup(String pShippingGroupId) throws ShippingGroupNotFoundException , InvalidParameterException {
    return mShippingGroupContainer.removeShippingGroup(pShippingGroupId);
  }

  /** Delegates to the ShippingGroupContainer. */
  public void removeAllShippingGroups() {
    mShippingGroupContainer.removeAllShippingGroups();
  }

  /** Delegates to the ShippingGroupContainer. */
  public ShippingGroup getShippingGroup(String pShippingGroupId) throws ShippingGroupNotFoundException , InvalidParameterException {
    return mShippingGroupContainer.getShippingGroup(pShippingGroupId);
  }

  /** Delegates to the ShippingGroupContainer. */
  public int getShippingGroupCount() {
    return mShippingGroupContainer.getShippingGroupCount();
  }

  /** Delegates to the PaymentGroupContainer. */
  public List getPaymentGroups() {
    return mPaymentGroupContainer.getPaymentGroups();
  }

  /** Delegates to the PaymentGroupContainer. */
  public void addPaymentGroup(PaymentGroup pPaymentGroup) throws DuplicatePaymentGroupException, InvalidParameterException {
    mPaymentGroupContainer.addPaymentGroup(pPaymentGroup);
  }

  /** Delegates to the PaymentGroupContainer. */
  public void addPaymentGroup(PaymentGroup pPaymentGroup, int pIndex) throws DuplicatePaymentGroupException, InvalidParameterException {
    mPaymentGroupContainer.addPaymentGroup(pPaymentGroup, pIndex);
  }

  /** Delegates to the PaymentGroupContainer. */
  public PaymentGroup removePaymentGroup(String pPaymentGroupId) throws PaymentGroupNotFoundException, InvalidParameterException {
    return mPaymentGroupContainer.removePaymentGroup(pPaymentGroupId);
  }

  /** Delegates to the PaymentGroupContainer. */
  public void removeAllPaymentGroups() {
    mPaymentGroupContainer.removeAllPaymentGroups();
  }

  /** Delegates to the PaymentGroupContainer. */
  public PaymentGroup getPaymentGroup(String pPaymentGroupId) throws PaymentGroupNotFoundException, InvalidParameterException {
    return mPaymentGroupContainer.getPaymentGroup(pPaymentGroupId);
  }

  /** Delegates to the PaymentGroupContainer. */
  public int getPaymentGroupCount() {
    return mPaymentGroupContainer.getPaymentGroupCount();
  }

  /** Delegates to the RelationshipContainer. */
  public List getRelationships() {
    return mRelationshipContainer.getRelationships();
  }

  /** Delegates to the RelationshipContainer. */
  public void addRelationship(Relationship pRelationship) throws DuplicateRelationshipException, InvalidParameterException {
    mRelationshipContainer.addRelationship(pRelationship);
  }

  /** Delegates to the RelationshipContainer. */
  public void addRelationship(Relationship pRelationship, int pIndex) throws DuplicateRelationshipException, InvalidParameterException {
    mRelationshipContainer.addRelationship(pRelationship, pIndex);
  }

  /** Delegates to the RelationshipContainer. */
  public Relationship removeRelationship(String pRelationshitId) throws RelationshipNotFoundException, InvalidParameterException {
    return mRelationshipContainer.removeRelationship(pRelationshitId);
  }

  /** Delegates to the RelationshipContainer. */
  public void removeAllRelationships() {
    mRelationshipContainer.removeAllRelationships();
  }

  /** Delegates to the RelationshipContainer. */
  public Relationship getRelationship(String pRelationshipId) throws RelationshipNotFoundException, InvalidParameterException {
    return mRelationshipContainer.getRelationship(pRelationshipId);
  }

  /** Delegates to the RelationshipContainer. */
  public int getRelationshipCount() {
    return mRelationshipContainer.getRelationshipCount();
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

  /** Delegates to the CostCenterContainer. */
  public List getCostCenters() {
    return mCostCenterContainer.getCostCenters();
  }

  /** Delegates to the CostCenterContainer. */
  public void addCostCenter(CostCenter pCostCenter) throws DuplicateCostCenterException, InvalidParameterException {
    mCostCenterContainer.addCostCenter(pCostCenter);
  }

  /** Delegates to the CostCenterContainer. */
  public void addCostCenter(CostCenter pCostCenter, int pIndex) throws DuplicateCostCenterException, InvalidParameterException {
    mCostCenterContainer.addCostCenter(pCostCenter, pIndex);
  }

  /** Delegates to the CostCenterContainer. */
  public CostCenter removeCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException {
    return mCostCenterContainer.removeCostCenter(pCostCenterId);
  }

  /** Delegates to the CostCenterContainer. */
  public void removeAllCostCenters() {
    mCostCenterContainer.removeAllCostCenters();
  }

  /** Delegates to the CostCenterContainer. */
  public CostCenter getCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException {
    return mCostCenterContainer.getCostCenter(pCostCenterId);
  }

  /** Delegates to the CostCenterContainer. */
  public int getCostCenterCount() {
    return mCostCenterContainer.getCostCenterCount();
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

  /**
   * Sets the repository item holding this order's properties and creates the containers that
   * keep its list properties (commerce items, shipping groups, payment groups, relationships,
   * cost centers); the containers start empty.
   * @param pRepositoryItem the order's repository item
   */
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
    if (pRepositoryItem != null) {
      mCommerceItemContainer = new CommerceItemContainerImpl(pRepositoryItem);
      mShippingGroupContainer = new ShippingGroupContainerImpl(pRepositoryItem);
      mPaymentGroupContainer = new PaymentGroupContainerImpl(pRepositoryItem);
      mRelationshipContainer = new RelationshipContainerImpl(pRepositoryItem);
      mCostCenterContainer = new CostCenterContainerImpl(pRepositoryItem);
    }
  }

  /**
   * Reads a property from the repository item.
   * @param pPropertyName the repository property name
   * @return its value
   */
  public Object getPropertyValue(String pPropertyName) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_ORDER, getId()));
    return mRepositoryItem.getPropertyValue(pPropertyName);
  }

  /**
   * Writes a property to the repository item and marks this object changed.
   * @param pPropertyName the repository property name
   * @param pPropertyValue the new value
   */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_ORDER, getId()));
    mRepositoryItem.setPropertyValue(pPropertyName, pPropertyValue);
    setChanged(true);
  }

  /**
   * @return a short description of the order
   */
  public String toString() {
    return "Order[id:" + getId() + "; profileId:"
      + ((mRepositoryItem == null) ? null : getProfileId()) + "]";
  }
}
