package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.states.StateDefinitions;
import atg.core.util.Address;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.service.pipeline.PipelineManager;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.transaction.TransactionManager;

/**
 * OrderTools holds the configuration of the order subsystem: the maps from type names to
 * classes, the map from bean classes to the item descriptors of the order repository, the
 * default types and price info classes. It creates the order objects, each one with a new
 * repository item of its item descriptor, and initializes relationships.
 */
public class OrderTools extends GenericService {

  //-------------------------------------
  // Properties
  //-------------------------------------

  private MutableRepository mOrderRepository;

  /** @return the order repository */
  public MutableRepository getOrderRepository() { return mOrderRepository; }

  /** @param pOrderRepository the order repository */
  public void setOrderRepository(MutableRepository pOrderRepository) { mOrderRepository = pOrderRepository; }

  private CatalogTools mCatalogTools;

  /** @return the catalog tools used to find skus and products */
  public CatalogTools getCatalogTools() { return mCatalogTools; }

  /** @param pCatalogTools the catalog tools */
  public void setCatalogTools(CatalogTools pCatalogTools) { mCatalogTools = pCatalogTools; }

  private PipelineManager mPipelineManager;

  /** @return the commerce pipeline manager */
  public PipelineManager getPipelineManager() { return mPipelineManager; }

  /** @param pPipelineManager the commerce pipeline manager */
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  private TransactionManager mTransactionManager;

  /** @return the transaction manager */
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  /** @param pTransactionManager the transaction manager */
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  private InventoryManager mInventoryManager;

  /** @return the inventory manager */
  public InventoryManager getInventoryManager() { return mInventoryManager; }

  /** @param pInventoryManager the inventory manager */
  public void setInventoryManager(InventoryManager pInventoryManager) { mInventoryManager = pInventoryManager; }

  private Properties mOrderTypeClassMap = new Properties();

  /** @return the map from order type names to class names */
  public Properties getOrderTypeClassMap() { return mOrderTypeClassMap; }

  /** @param pOrderTypeClassMap the map from order type names to class names */
  public void setOrderTypeClassMap(Properties pOrderTypeClassMap) { mOrderTypeClassMap = pOrderTypeClassMap; }

  private Properties mCommerceItemTypeClassMap = new Properties();

  /** @return the map from commerce item type names to class names */
  public Properties getCommerceItemTypeClassMap() { return mCommerceItemTypeClassMap; }

  /** @param pCommerceItemTypeClassMap the map from commerce item type names to class names */
  public void setCommerceItemTypeClassMap(Properties pCommerceItemTypeClassMap) { mCommerceItemTypeClassMap = pCommerceItemTypeClassMap; }

  private Properties mShippingTypeClassMap = new Properties();

  /** @return the map from shipping group type names to class names */
  public Properties getShippingTypeClassMap() { return mShippingTypeClassMap; }

  /** @param pShippingTypeClassMap the map from shipping group type names to class names */
  public void setShippingTypeClassMap(Properties pShippingTypeClassMap) { mShippingTypeClassMap = pShippingTypeClassMap; }

  private Properties mPaymentTypeClassMap = new Properties();

  /** @return the map from payment group type names to class names */
  public Properties getPaymentTypeClassMap() { return mPaymentTypeClassMap; }

  /** @param pPaymentTypeClassMap the map from payment group type names to class names */
  public void setPaymentTypeClassMap(Properties pPaymentTypeClassMap) { mPaymentTypeClassMap = pPaymentTypeClassMap; }

  private Properties mRelationshipTypeClassMap = new Properties();

  /** @return the map from relationship type names to class names */
  public Properties getRelationshipTypeClassMap() { return mRelationshipTypeClassMap; }

  /** @param pRelationshipTypeClassMap the map from relationship type names to class names */
  public void setRelationshipTypeClassMap(Properties pRelationshipTypeClassMap) { mRelationshipTypeClassMap = pRelationshipTypeClassMap; }

  private Properties mHandlingInstructionTypeClassMap = new Properties();

  /** @return the map from handling instruction type names to class names */
  public Properties getHandlingInstructionTypeClassMap() { return mHandlingInstructionTypeClassMap; }

  /** @param pHandlingInstructionTypeClassMap the map from handling instruction type names to class names */
  public void setHandlingInstructionTypeClassMap(Properties pHandlingInstructionTypeClassMap) { mHandlingInstructionTypeClassMap = pHandlingInstructionTypeClassMap; }

  private Properties mCostCenterTypeClassMap = new Properties();

  /** @return the map from cost center type names to class names */
  public Properties getCostCenterTypeClassMap() { return mCostCenterTypeClassMap; }

  /** @param pCostCenterTypeClassMap the map from cost center type names to class names */
  public void setCostCenterTypeClassMap(Properties pCostCenterTypeClassMap) { mCostCenterTypeClassMap = pCostCenterTypeClassMap; }

  private Properties mBeanNameToItemDescriptorMap = new Properties();

  /** @return the map from bean class names to order repository item descriptor names */
  public Properties getBeanNameToItemDescriptorMap() { return mBeanNameToItemDescriptorMap; }

  /** @param pBeanNameToItemDescriptorMap the map from bean class names to item descriptor names */
  public void setBeanNameToItemDescriptorMap(Properties pBeanNameToItemDescriptorMap) { mBeanNameToItemDescriptorMap = pBeanNameToItemDescriptorMap; }

  private String mDefaultOrderType;

  /** @return the order type created when none is given */
  public String getDefaultOrderType() { return mDefaultOrderType; }

  /** @param pDefaultOrderType the default order type */
  public void setDefaultOrderType(String pDefaultOrderType) { mDefaultOrderType = pDefaultOrderType; }

  private String mDefaultCommerceItemType;

  /** @return the commerce item type created when none is given */
  public String getDefaultCommerceItemType() { return mDefaultCommerceItemType; }

  /** @param pDefaultCommerceItemType the default commerce item type */
  public void setDefaultCommerceItemType(String pDefaultCommerceItemType) { mDefaultCommerceItemType = pDefaultCommerceItemType; }

  private String mDefaultShippingGroupType;

  /** @return the shipping group type created when none is given */
  public String getDefaultShippingGroupType() { return mDefaultShippingGroupType; }

  /** @param pDefaultShippingGroupType the default shipping group type */
  public void setDefaultShippingGroupType(String pDefaultShippingGroupType) { mDefaultShippingGroupType = pDefaultShippingGroupType; }

  private String mDefaultPaymentGroupType;

  /** @return the payment group type created when none is given */
  public String getDefaultPaymentGroupType() { return mDefaultPaymentGroupType; }

  /** @param pDefaultPaymentGroupType the default payment group type */
  public void setDefaultPaymentGroupType(String pDefaultPaymentGroupType) { mDefaultPaymentGroupType = pDefaultPaymentGroupType; }

  private String mDefaultHandlingInstructionType;

  /** @return the handling instruction type created when none is given */
  public String getDefaultHandlingInstructionType() { return mDefaultHandlingInstructionType; }

  /** @param pDefaultHandlingInstructionType the default handling instruction type */
  public void setDefaultHandlingInstructionType(String pDefaultHandlingInstructionType) { mDefaultHandlingInstructionType = pDefaultHandlingInstructionType; }

  private String mDefaultCostCenterType;

  /** @return the cost center type created when none is given */
  public String getDefaultCostCenterType() { return mDefaultCostCenterType; }

  /** @param pDefaultCostCenterType the default cost center type */
  public void setDefaultCostCenterType(String pDefaultCostCenterType) { mDefaultCostCenterType = pDefaultCostCenterType; }

  private Class mDefaultOrderPriceInfoClass;

  /** @return the class of a new order's price info */
  public Class getDefaultOrderPriceInfoClass() { return mDefaultOrderPriceInfoClass; }

  /** @param pDefaultOrderPriceInfoClass the class of a new order's price info */
  public void setDefaultOrderPriceInfoClass(Class pDefaultOrderPriceInfoClass) { mDefaultOrderPriceInfoClass = pDefaultOrderPriceInfoClass; }

  private Class mDefaultTaxPriceInfoClass;

  /** @return the class of a new order's tax price info */
  public Class getDefaultTaxPriceInfoClass() { return mDefaultTaxPriceInfoClass; }

  /** @param pDefaultTaxPriceInfoClass the class of a new order's tax price info */
  public void setDefaultTaxPriceInfoClass(Class pDefaultTaxPriceInfoClass) { mDefaultTaxPriceInfoClass = pDefaultTaxPriceInfoClass; }

  private Class mDefaultItemPriceInfoClass;

  /** @return the class of a new commerce item's price info */
  public Class getDefaultItemPriceInfoClass() { return mDefaultItemPriceInfoClass; }

  /** @param pDefaultItemPriceInfoClass the class of a new commerce item's price info */
  public void setDefaultItemPriceInfoClass(Class pDefaultItemPriceInfoClass) { mDefaultItemPriceInfoClass = pDefaultItemPriceInfoClass; }

  private Class mDefaultShippingPriceInfoClass;

  /** @return the class of a new shipping group's price info */
  public Class getDefaultShippingPriceInfoClass() { return mDefaultShippingPriceInfoClass; }

  /** @param pDefaultShippingPriceInfoClass the class of a new shipping group's price info */
  public void setDefaultShippingPriceInfoClass(Class pDefaultShippingPriceInfoClass) { mDefaultShippingPriceInfoClass = pDefaultShippingPriceInfoClass; }

  private boolean mAssignCatalogInCommerceItem = false;

  /** @return true if a new commerce item takes its catalog from the current profile */
  public boolean isAssignCatalogInCommerceItem() { return mAssignCatalogInCommerceItem; }

  /** @param pAssignCatalogInCommerceItem true if a new commerce item takes its catalog from the profile */
  public void setAssignCatalogInCommerceItem(boolean pAssignCatalogInCommerceItem) { mAssignCatalogInCommerceItem = pAssignCatalogInCommerceItem; }

  private String mOrderFixedAmountAdjustmentType;

  /** @return the adjustment type of a fixed amount order adjustment */
  public String getOrderFixedAmountAdjustmentType() { return mOrderFixedAmountAdjustmentType; }

  /** @param pOrderFixedAmountAdjustmentType the adjustment type of a fixed amount order adjustment */
  public void setOrderFixedAmountAdjustmentType(String pOrderFixedAmountAdjustmentType) { mOrderFixedAmountAdjustmentType = pOrderFixedAmountAdjustmentType; }

  //-------------------------------------
  // Object creation
  //-------------------------------------

  /**
   * Creates an object of the class mapped to pType and gives it a new repository item of the
   * item descriptor mapped to that class. The repository item's id is the object's id.
   * @param pTypeClassMap the type name to class name map
   * @param pType the type name
   * @return the new object
   * @exception InvalidTypeException if pType is not in the map
   * @exception ObjectCreationException if the object or its item cannot be created
   */
  protected Object createObject(Properties pTypeClassMap, String pType) throws CommerceException {
    String className = pType == null ? null : pTypeClassMap.getProperty(pType);
    if (className == null)
      throw new InvalidTypeException(pType);
    Object obj;
    try {
      obj = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
    }
    catch (Exception exc) {
      throw new ObjectCreationException(exc);
    }
    try {
      bindRepositoryItem(obj, getOrderRepository().createItem(getItemDescriptorName(obj.getClass())));
    }
    catch (RepositoryException exc) {
      throw new ObjectCreationException(exc);
    }
    if (isLoggingDebug())
      logDebug("created " + pType + " " + ((CommerceIdentifier) obj).getId());
    return obj;
  }

  /**
   * Gives an order object its repository item and the item's id. A shipping or billing address
   * container gets an address that reads and writes the item's address properties.
   * @param pObject the order object
   * @param pItem its repository item
   */
  public void bindRepositoryItem(Object pObject, MutableRepositoryItem pItem) {
    ((CommerceIdentifierImpl) pObject).setId(pItem.getRepositoryId());
    ((ChangedProperties) pObject).setRepositoryItem(pItem);
    if (pObject instanceof ShippingAddressContainer)
      ((ShippingAddressContainer) pObject).setShippingAddress(new RepositoryContactInfo(pItem));
    if (pObject instanceof PaymentAddressContainer)
      ((PaymentAddressContainer) pObject).setBillingAddress(new RepositoryContactInfo(pItem));
  }

  /**
   * Returns the item descriptor mapped to the class or, failing that, to its nearest superclass.
   * @param pClass the bean class
   * @return the item descriptor name
   * @exception ObjectCreationException if no class on the way up is mapped
   */
  public String getItemDescriptorName(Class pClass) throws CommerceException {
    for (Class cl = pClass; cl != null; cl = cl.getSuperclass()) {
      String name = getBeanNameToItemDescriptorMap().getProperty(cl.getName());
      if (name != null)
        return name.trim();
    }
    throw new ObjectCreationException("No item descriptor for " + pClass.getName());
  }

  /**
   * Returns the bean class mapped to an item descriptor, the reverse of beanNameToItemDescriptorMap.
   * @param pItemDescriptorName the item descriptor name
   * @return the class, or null if none maps to it
   */
  public Class getBeanClass(String pItemDescriptorName) throws CommerceException {
    for (Map.Entry entry : getBeanNameToItemDescriptorMap().entrySet()) {
      if (pItemDescriptorName.equals(((String) entry.getValue()).trim())) {
        try {
          return Class.forName(((String) entry.getKey()).trim());
        }
        catch (ClassNotFoundException exc) {
          throw new CommerceException(exc);
        }
      }
    }
    return null;
  }

  /**
   * Creates an empty order of the given type with a new id.
   * @param pOrderType an order type of orderTypeClassMap
   * @return the new order
   */
  public Order createOrder(String pOrderType) throws CommerceException {
    Order order = (Order) createObject(getOrderTypeClassMap(), pOrderType);
    order.setOrderClassType(pOrderType);
    return order;
  }

  /**
   * Creates an empty commerce item of the given type.
   * @param pItemType a type of commerceItemTypeClassMap
   * @return the new commerce item
   */
  public CommerceItem createCommerceItem(String pItemType) throws CommerceException {
    CommerceItem item = (CommerceItem) createObject(getCommerceItemTypeClassMap(), pItemType);
    item.setCommerceItemClassType(pItemType);
    return item;
  }

  /**
   * Creates an empty shipping group of the given type.
   * @param pShippingGroupType a type of shippingTypeClassMap
   * @return the new shipping group
   */
  public ShippingGroup createShippingGroup(String pShippingGroupType) throws CommerceException {
    ShippingGroup group = (ShippingGroup) createObject(getShippingTypeClassMap(), pShippingGroupType);
    group.setShippingGroupClassType(pShippingGroupType);
    return group;
  }

  /**
   * Creates an empty payment group of the given type.
   * @param pPaymentGroupType a type of paymentTypeClassMap
   * @return the new payment group
   */
  public PaymentGroup createPaymentGroup(String pPaymentGroupType) throws CommerceException {
    PaymentGroup group = (PaymentGroup) createObject(getPaymentTypeClassMap(), pPaymentGroupType);
    group.setPaymentGroupClassType(pPaymentGroupType);
    return group;
  }

  /**
   * Creates an unlinked relationship of the given type.
   * @param pRelType a type of relationshipTypeClassMap, e.g. shippingGroupCommerceItem
   * @return the new relationship
   */
  public Relationship createRelationship(String pRelType) throws CommerceException {
    Relationship rel = (Relationship) createObject(getRelationshipTypeClassMap(), pRelType);
    rel.setRelationshipClassType(pRelType);
    return rel;
  }

  /**
   * Creates a handling instruction of the given type.
   * @param pType a type of handlingInstructionTypeClassMap
   * @return the new handling instruction
   */
  public HandlingInstruction createHandlingInstruction(String pType) throws CommerceException {
    HandlingInstruction inst = (HandlingInstruction) createObject(getHandlingInstructionTypeClassMap(), pType);
    inst.setHandlingInstructionClassType(pType);
    return inst;
  }

  /**
   * Creates a cost center of the given type.
   * @param pType a type of costCenterTypeClassMap
   * @return the new cost center
   */
  public Object createCostCenter(String pType) throws CommerceException {
    CostCenter cc = (CostCenter) createObject(getCostCenterTypeClassMap(), pType);
    cc.setCostCenterClassType(pType);
    return cc;
  }

  //-------------------------------------
  // Relationship initialization
  //-------------------------------------

  /**
   * Links a shipping group / commerce item relationship to its item and group and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, ShippingGroupCommerceItemRelationship pRel,
                                     String pShippingGroupId, String pCommerceItemId) throws CommerceException {
    pRel.setShippingGroup(pOrder.getShippingGroup(pShippingGroupId));
    pRel.setCommerceItem(pOrder.getCommerceItem(pCommerceItemId));
    pOrder.addRelationship(pRel);
  }

  /**
   * Links a payment group / commerce item relationship to its item and group and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, PaymentGroupCommerceItemRelationship pRel,
                                     String pPaymentGroupId, String pCommerceItemId) throws CommerceException {
    pRel.setPaymentGroup(pOrder.getPaymentGroup(pPaymentGroupId));
    pRel.setCommerceItem(pOrder.getCommerceItem(pCommerceItemId));
    pOrder.addRelationship(pRel);
  }

  /**
   * Links a payment group / shipping group relationship to both groups and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, PaymentGroupShippingGroupRelationship pRel,
                                     String pPaymentGroupId, String pShippingGroupId) throws CommerceException {
    pRel.setPaymentGroup(pOrder.getPaymentGroup(pPaymentGroupId));
    pRel.setShippingGroup(pOrder.getShippingGroup(pShippingGroupId));
    pOrder.addRelationship(pRel);
  }

  /**
   * Links a payment group / order relationship to the payment group and the order and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, PaymentGroupOrderRelationship pRel,
                                     String pPaymentGroupId) throws CommerceException {
    pRel.setPaymentGroup(pOrder.getPaymentGroup(pPaymentGroupId));
    pRel.setOrder(pOrder);
    pOrder.addRelationship(pRel);
  }

  /**
   * Links a cost center / commerce item relationship to its item and cost center and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, CostCenterCommerceItemRelationship pRel,
                                     String pCostCenterId, String pCommerceItemId) throws CommerceException {
    pRel.setCostCenter(pOrder.getCostCenter(pCostCenterId));
    pRel.setCommerceItem(pOrder.getCommerceItem(pCommerceItemId));
    pOrder.addRelationship(pRel);
  }

  /**
   * Links a cost center / shipping group relationship to the group and the cost center and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, CostCenterShippingGroupRelationship pRel,
                                     String pCostCenterId, String pShippingGroupId) throws CommerceException {
    pRel.setCostCenter(pOrder.getCostCenter(pCostCenterId));
    pRel.setShippingGroup(pOrder.getShippingGroup(pShippingGroupId));
    pOrder.addRelationship(pRel);
  }

  /**
   * Links a cost center / order relationship to the cost center and the order and adds it to the order.
   */
  public void initializeRelationship(Order pOrder, CostCenterOrderRelationship pRel,
                                     String pCostCenterId) throws CommerceException {
    pRel.setCostCenter(pOrder.getCostCenter(pCostCenterId));
    pRel.setOrder(pOrder);
    pOrder.addRelationship(pRel);
  }

  //-------------------------------------
  // Addresses
  //-------------------------------------

  /**
   * Copies every String property of pSrc that pDest can set (names, street lines, city, state,
   * postal code, country, and the contact fields where both have them).
   * @param pSrc the address to copy from
   * @param pDest the address to copy to
   */
  public static void copyAddress(Address pSrc, Address pDest) throws CommerceException {
    if (pSrc == null || pDest == null)
      return;
    try {
      for (PropertyDescriptor from : Introspector.getBeanInfo(pSrc.getClass()).getPropertyDescriptors()) {
        if (from.getPropertyType() != String.class || from.getReadMethod() == null)
          continue;
        Method setter = findSetter(pDest.getClass(), from.getName());
        if (setter != null)
          setter.invoke(pDest, from.getReadMethod().invoke(pSrc));
      }
    }
    catch (Exception exc) {
      throw new CommerceException(exc);
    }
  }

  /** Returns the String setter of the property on the class, or null. */
  static Method findSetter(Class pClass, String pPropertyName) throws Exception {
    for (PropertyDescriptor pd : Introspector.getBeanInfo(pClass).getPropertyDescriptors()) {
      if (pd.getName().equals(pPropertyName) && pd.getPropertyType() == String.class)
        return pd.getWriteMethod();
    }
    return null;
  }

  /**
   * Returns true if the address is null or none of its String properties holds text.
   * @param pAddress the address
   * @return true for an empty address
   */
  public boolean isNullAddress(Address pAddress) {
    if (pAddress == null)
      return true;
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pAddress.getClass()).getPropertyDescriptors()) {
        if (pd.getPropertyType() == String.class && pd.getReadMethod() != null) {
          String value = (String) pd.getReadMethod().invoke(pAddress);
          if (value != null && value.trim().length() > 0)
            return false;
        }
      }
    }
    catch (Exception exc) {
      if (isLoggingError())
        logError(exc);
    }
    return true;
  }

  /**
   * Returns the shipping groups of the order with a shipping address that equals pAddress in
   * each of the named properties.
   * @param pOrder the order
   * @param pAddress the address to match
   * @param pPropertyNames the address properties compared
   * @return the matching shipping groups
   */
  public Collection findShippingGroupsWithAddress(Order pOrder, Address pAddress, String[] pPropertyNames) {
    List result = new ArrayList();
    for (Iterator it = pOrder.getShippingGroups().iterator(); it.hasNext();) {
      Object sg = it.next();
      if (!(sg instanceof ShippingAddressContainer))
        continue;
      Address addr = ((ShippingAddressContainer) sg).getShippingAddress();
      if (addr == null)
        continue;
      boolean same = true;
      try {
        for (int i = 0; same && pPropertyNames != null && i < pPropertyNames.length; i++) {
          Object a = atg.beans.DynamicBeans.getPropertyValue(addr, pPropertyNames[i]);
          Object b = atg.beans.DynamicBeans.getPropertyValue(pAddress, pPropertyNames[i]);
          same = a == null ? b == null : a.equals(b);
        }
      }
      catch (Exception exc) {
        throw new IllegalArgumentException(exc);
      }
      if (same)
        result.add(sg);
    }
    return result;
  }

  //-------------------------------------
  // States and pipeline parameters
  //-------------------------------------

  /**
   * Converts order state names to their values.
   * @param pStates the state names, or null
   * @return the values, or null for null
   */
  public int[] convertStateStringsToInts(String[] pStates) {
    if (pStates == null)
      return null;
    int[] states = new int[pStates.length];
    for (int i = 0; i < pStates.length; i++)
      states[i] = StateDefinitions.ORDERSTATES.getStateValue(pStates[i]);
    return states;
  }

  /**
   * Puts the flag that lets the processOrder chain skip payment group authorization.
   * @param pMap the chain parameters
   * @return the same map
   */
  public Map addBypassPaymentGroupAuthorizationParameter(Map pMap) {
    pMap.put(PipelineConstants.BYPASSPAYMENTAUTHORIZATIONS, Boolean.TRUE);
    return pMap;
  }

  /**
   * Puts the flag that lets the processOrder chain skip the expired promotions check.
   * @param pMap the chain parameters
   * @return the same map
   */
  public Map addBypassExpiredPromotionsCheckParameter(Map pMap) {
    pMap.put(PipelineConstants.BYPASSEXPIREDPROMOTIONSCHECK, Boolean.TRUE);
    return pMap;
  }

  /**
   * Puts the flag that allows an in-store payment to cover part of the order.
   * @param pMap the chain parameters
   * @return the same map
   */
  public Map addAllowPartialInStorePayment(Map pMap) {
    pMap.put(PipelineConstants.ALLOWPARTIALINSTOREPAYMENT, Boolean.TRUE);
    return pMap;
  }
}
