package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.commerce.pricing.TaxPriceInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.filter.bean.BeanFilterService;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.service.response.output.ResponseGenerator;
import atg.service.util.CurrentDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The OrderManager creates orders, and adds, loads, updates and removes them in the order
 * repository. Saving writes the repository item of every object of the order and links them
 * through the collection properties of the order (commerceItems, shippingGroups, paymentGroups,
 * costCenters, relationships), of configurable items (commerceItems) and of shipping groups
 * (handlingInstructions); loading rebuilds the objects from those items, with their classes from
 * OrderTools' item descriptor map, and links every relationship to both of its ends.
 */
public class OrderManager extends GenericService {

  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /** The order resources, read once. */
  protected static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // Properties
  //-------------------------------------

  private OrderTools mOrderTools;

  /** @return the order tools */
  public OrderTools getOrderTools() { return mOrderTools; }

  /** @param pOrderTools the order tools */
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  private CommerceItemManager mCommerceItemManager;

  /** @return the commerce item manager */
  public CommerceItemManager getCommerceItemManager() { return mCommerceItemManager; }

  /** @param pCommerceItemManager the commerce item manager */
  public void setCommerceItemManager(CommerceItemManager pCommerceItemManager) { mCommerceItemManager = pCommerceItemManager; }

  private ShippingGroupManager mShippingGroupManager;

  /** @return the shipping group manager */
  public ShippingGroupManager getShippingGroupManager() { return mShippingGroupManager; }

  /** @param pShippingGroupManager the shipping group manager */
  public void setShippingGroupManager(ShippingGroupManager pShippingGroupManager) { mShippingGroupManager = pShippingGroupManager; }

  private PaymentGroupManager mPaymentGroupManager;

  /** @return the payment group manager */
  public PaymentGroupManager getPaymentGroupManager() { return mPaymentGroupManager; }

  /** @param pPaymentGroupManager the payment group manager */
  public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager) { mPaymentGroupManager = pPaymentGroupManager; }

  private HandlingInstructionManager mHandlingInstructionManager;

  /** @return the handling instruction manager */
  public HandlingInstructionManager getHandlingInstructionManager() { return mHandlingInstructionManager; }

  /** @param pHandlingInstructionManager the handling instruction manager */
  public void setHandlingInstructionManager(HandlingInstructionManager pHandlingInstructionManager) { mHandlingInstructionManager = pHandlingInstructionManager; }

  private CostCenterManager mCostCenterManager;

  /** @return the cost center manager */
  public CostCenterManager getCostCenterManager() { return mCostCenterManager; }

  /** @param pCostCenterManager the cost center manager */
  public void setCostCenterManager(CostCenterManager pCostCenterManager) { mCostCenterManager = pCostCenterManager; }

  private OrderQueries mOrderQueries;

  /** @return the order queries */
  public OrderQueries getOrderQueries() { return mOrderQueries; }

  /** @param pOrderQueries the order queries */
  public void setOrderQueries(OrderQueries pOrderQueries) { mOrderQueries = pOrderQueries; }

  private CurrentDate mCurrentDate;

  /** @return the current date service */
  public CurrentDate getCurrentDate() { return mCurrentDate; }

  /** @param pCurrentDate the current date service */
  public void setCurrentDate(CurrentDate pCurrentDate) { mCurrentDate = pCurrentDate; }

  private BeanFilterService mBeanFilterService;

  /** @return the bean filter service of the admin view */
  public BeanFilterService getBeanFilterService() { return mBeanFilterService; }

  /** @param pBeanFilterService the bean filter service of the admin view */
  public void setBeanFilterService(BeanFilterService pBeanFilterService) { mBeanFilterService = pBeanFilterService; }

  private ResponseGenerator mBeanFilterResponseGenerator;

  /** @return the response generator of the admin view */
  public ResponseGenerator getBeanFilterResponseGenerator() { return mBeanFilterResponseGenerator; }

  /** @param pBeanFilterResponseGenerator the response generator of the admin view */
  public void setBeanFilterResponseGenerator(ResponseGenerator pBeanFilterResponseGenerator) { mBeanFilterResponseGenerator = pBeanFilterResponseGenerator; }

  /** Creates the admin page, which displays an order through the bean filter service. */
  protected javax.servlet.Servlet createAdminServlet() {
    return new OrderManagerAdminServlet(this, getNucleus());
  }

  private String mAdminServletBeanFilterId;

  /** @return the bean filter id of the admin view */
  public String getAdminServletBeanFilterId() { return mAdminServletBeanFilterId; }

  /** @param pAdminServletBeanFilterId the bean filter id of the admin view */
  public void setAdminServletBeanFilterId(String pAdminServletBeanFilterId) { mAdminServletBeanFilterId = pAdminServletBeanFilterId; }

  private String mOrderItemDescriptorName = "order";

  /** @return the item descriptor of orders in the order repository */
  public String getOrderItemDescriptorName() { return mOrderItemDescriptorName; }

  /** @param pOrderItemDescriptorName the item descriptor of orders */
  public void setOrderItemDescriptorName(String pOrderItemDescriptorName) { mOrderItemDescriptorName = pOrderItemDescriptorName; }

  /** @return the pipeline manager of the order tools */
  public PipelineManager getPipelineManager() { return getOrderTools().getPipelineManager(); }

  /** @return the catalog tools of the order tools */
  public CatalogTools getCatalogTools() { return getOrderTools().getCatalogTools(); }

  //-------------------------------------
  // Creation
  //-------------------------------------

  /**
   * Creates an order of the default type for the profile, with empty default price infos.
   * @param pProfileId the profile id
   * @return the new order, not yet in the repository
   */
  public Order createOrder(String pProfileId) throws CommerceException {
    return createOrder(pProfileId, getOrderTools().getDefaultOrderType());
  }

  /**
   * Creates an order of the given type for the profile, with empty default price infos.
   * @param pProfileId the profile id
   * @param pOrderType an order type of OrderTools' orderTypeClassMap
   * @return the new order, not yet in the repository
   */
  public Order createOrder(String pProfileId, String pOrderType) throws CommerceException {
    if (pProfileId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidProfileIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    Order order = getOrderTools().createOrder(pOrderType);
    order.setProfileId(pProfileId);
    order.setCreationTime(System.currentTimeMillis());
    order.setLastModifiedTime(order.getCreationTime());
    OrderTools tools = getOrderTools();
    try {
      if (tools.getDefaultOrderPriceInfoClass() != null)
        order.setPriceInfo((OrderPriceInfo) tools.getDefaultOrderPriceInfoClass().getDeclaredConstructor().newInstance());
      if (tools.getDefaultTaxPriceInfoClass() != null)
        order.setTaxPriceInfo((TaxPriceInfo) tools.getDefaultTaxPriceInfoClass().getDeclaredConstructor().newInstance());
    }
    catch (Exception exc) {
      throw new ObjectCreationException(exc);
    }
    if (isLoggingDebug())
      logDebug("created order " + order.getId() + " for profile " + pProfileId);
    return order;
  }

  //-------------------------------------
  // Persistence
  //-------------------------------------

  /**
   * Adds a new order to the repository, with all of its objects.
   * @param pOrder the order
   */
  public void addOrder(Order pOrder) throws CommerceException {
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    saveOrder(pOrder);
  }

  /**
   * Saves the order and all of its objects; objects taken out of the order since the last save
   * are removed from the repository.
   * @param pOrder the order
   */
  public void updateOrder(Order pOrder) throws CommerceException {
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    pOrder.setLastModifiedTime(System.currentTimeMillis());
    saveOrder(pOrder);
  }

  /** The key in an order's transient data of the repository items it had at its last load or save. */
  static final String SAVED_ITEMS = "atg.commerce.order.OrderManager.savedItems";

  /**
   * Writes every object of the order to its repository item and links the items; the items the
   * order held at its last load or save and holds no more are removed from the repository.
   * @param pOrder the order
   */
  protected void saveOrder(Order pOrder) throws CommerceException {
    try {
      MutableRepositoryItem orderItem = itemOf(pOrder);
      orderItem.setPropertyValue(PropertyNameConstants.PRICEINFO, pOrder.getPriceInfo());
      orderItem.setPropertyValue(PropertyNameConstants.TAXPRICEINFO, pOrder.getTaxPriceInfo());
      orderItem.setPropertyValue(PropertyNameConstants.COMMERCEITEMS, saveCommerceItems(pOrder.getCommerceItems()));

      List groups = new ArrayList();
      for (Iterator it = pOrder.getShippingGroups().iterator(); it.hasNext();) {
        ShippingGroup sg = (ShippingGroup) it.next();
        MutableRepositoryItem sgItem = itemOf(sg);
        sgItem.setPropertyValue(PropertyNameConstants.PRICEINFO, sg.getPriceInfo());
        sgItem.setPropertyValue(PropertyNameConstants.HANDLINGINSTRUCTIONS, itemsOf(sg.getHandlingInstructions()));
        groups.add(sgItem);
      }
      orderItem.setPropertyValue(PropertyNameConstants.SHIPPINGGROUPS, groups);
      orderItem.setPropertyValue(PropertyNameConstants.PAYMENTGROUPS, itemsOf(pOrder.getPaymentGroups()));
      orderItem.setPropertyValue(PropertyNameConstants.COSTCENTERS, itemsOf(pOrder.getCostCenters()));

      List rels = new ArrayList();
      for (Iterator it = pOrder.getRelationships().iterator(); it.hasNext();) {
        Relationship rel = (Relationship) it.next();
        MutableRepositoryItem relItem = itemOf(rel);
        if (rel instanceof CommerceItemRelationship)
          relItem.setPropertyValue(PropertyNameConstants.COMMERCEITEM, itemOf(((CommerceItemRelationship) rel).getCommerceItem()));
        if (rel instanceof ShippingGroupRelationship)
          relItem.setPropertyValue(PropertyNameConstants.SHIPPINGGROUP, itemOf(((ShippingGroupRelationship) rel).getShippingGroup()));
        if (rel instanceof PaymentGroupRelationship)
          relItem.setPropertyValue(PropertyNameConstants.PAYMENTGROUP, itemOf(((PaymentGroupRelationship) rel).getPaymentGroup()));
        if (rel instanceof CostCenterRelationship)
          relItem.setPropertyValue(PropertyNameConstants.COSTCENTER, itemOf(((CostCenterRelationship) rel).getCostCenter()));
        if (rel instanceof OrderRelationship)
          relItem.setPropertyValue(PropertyNameConstants.ORDERREF, orderItem);
        rels.add(relItem);
      }
      orderItem.setPropertyValue(PropertyNameConstants.RELATIONSHIPS, rels);

      MutableRepository repository = getOrderTools().getOrderRepository();
      List parts = new ArrayList();
      collectParts(orderItem, parts);
      List saved = (List) pOrder.getTransientData().get(SAVED_ITEMS);
      for (Iterator it = parts.iterator(); it.hasNext();) {
        MutableRepositoryItem part = (MutableRepositoryItem) it.next();
        if (part.isTransient())
          repository.addItem(part);
        else
          repository.updateItem(part);
      }
      if (saved != null) {
        for (int i = saved.size() - 1; i >= 0; i--) {
          RepositoryItem old = (RepositoryItem) saved.get(i);
          if (!parts.contains(old) && !old.isTransient())
            repository.removeItem(old.getRepositoryId(), old.getItemDescriptor().getItemDescriptorName());
        }
      }
      pOrder.getTransientData().put(SAVED_ITEMS, parts);
      if (isLoggingDebug())
        logDebug("saved order " + pOrder.getId());
    }
    catch (RepositoryException exc) {
      throw new CommerceException(exc);
    }
  }

  /** Writes the price infos of the items and links their sub-items; returns their repository items. */
  List saveCommerceItems(List pItems) {
    List items = new ArrayList();
    for (Iterator it = pItems.iterator(); it.hasNext();) {
      CommerceItem ci = (CommerceItem) it.next();
      MutableRepositoryItem ciItem = itemOf(ci);
      ciItem.setPropertyValue(PropertyNameConstants.PRICEINFO, ci.getPriceInfo());
      if (ci instanceof CommerceItemContainer)
        ciItem.setPropertyValue(PropertyNameConstants.COMMERCEITEMS, saveCommerceItems(((CommerceItemContainer) ci).getCommerceItems()));
      items.add(ciItem);
    }
    return items;
  }

  /** Adds the item and, depth first, the items its order-part collections hold (children first). */
  static void collectParts(RepositoryItem pItem, List pParts) throws RepositoryException {
    for (int i = 0; i < PART_PROPERTIES.length; i++) {
      if (pItem.getItemDescriptor().hasProperty(PART_PROPERTIES[i]))
        for (Iterator it = list(pItem, PART_PROPERTIES[i]).iterator(); it.hasNext();)
          collectParts((RepositoryItem) it.next(), pParts);
    }
    pParts.add(pItem);
  }

  /** The collection properties that hold the parts of an order. */
  static final String[] PART_PROPERTIES = { PropertyNameConstants.COMMERCEITEMS, PropertyNameConstants.SHIPPINGGROUPS,
                                            PropertyNameConstants.HANDLINGINSTRUCTIONS, PropertyNameConstants.PAYMENTGROUPS,
                                            PropertyNameConstants.COSTCENTERS, PropertyNameConstants.RELATIONSHIPS };

  /** Returns the repository item of an order object. */
  static MutableRepositoryItem itemOf(Object pObject) {
    return pObject == null ? null : ((ChangedProperties) pObject).getRepositoryItem();
  }

  /** Returns the repository items of a list of order objects. */
  static List itemsOf(List pObjects) {
    List items = new ArrayList();
    if (pObjects != null)
      for (Iterator it = pObjects.iterator(); it.hasNext();)
        items.add(itemOf(it.next()));
    return items;
  }

  /**
   * Loads an order and all of its objects from the repository.
   * @param pOrderId the order id
   * @return the order
   * @exception InvalidParameterException if no order has the id
   */
  public Order loadOrder(String pOrderId) throws CommerceException {
    if (pOrderId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    try {
      RepositoryItem orderItem = getOrderTools().getOrderRepository().getItem(pOrderId, getOrderItemDescriptorName());
      if (orderItem == null) {
        Object[] args = { pOrderId };
        throw new InvalidParameterException(ResourceUtils.getMsgResource("OrderDoesNotExist", MY_RESOURCE_NAME, sResourceBundle, args));
      }
      Order order = (Order) build(orderItem);

      for (Iterator it = list(orderItem, PropertyNameConstants.COMMERCEITEMS).iterator(); it.hasNext();)
        order.addCommerceItem(loadCommerceItem((RepositoryItem) it.next()));
      for (Iterator it = list(orderItem, PropertyNameConstants.SHIPPINGGROUPS).iterator(); it.hasNext();) {
        RepositoryItem sgItem = (RepositoryItem) it.next();
        ShippingGroup sg = (ShippingGroup) build(sgItem);
        sg.setPriceInfo((ShippingPriceInfo) sgItem.getPropertyValue(PropertyNameConstants.PRICEINFO));
        for (Iterator hi = list(sgItem, PropertyNameConstants.HANDLINGINSTRUCTIONS).iterator(); hi.hasNext();)
          sg.addHandlingInstruction((HandlingInstruction) build((RepositoryItem) hi.next()));
        order.addShippingGroup(sg);
      }
      for (Iterator it = list(orderItem, PropertyNameConstants.PAYMENTGROUPS).iterator(); it.hasNext();)
        order.addPaymentGroup((PaymentGroup) build((RepositoryItem) it.next()));
      for (Iterator it = list(orderItem, PropertyNameConstants.COSTCENTERS).iterator(); it.hasNext();)
        order.addCostCenter((CostCenter) build((RepositoryItem) it.next()));

      for (Iterator it = list(orderItem, PropertyNameConstants.RELATIONSHIPS).iterator(); it.hasNext();) {
        RepositoryItem relItem = (RepositoryItem) it.next();
        Relationship rel = (Relationship) build(relItem);
        if (rel instanceof CommerceItemRelationship)
          ((CommerceItemRelationship) rel).setCommerceItem(order.getCommerceItem(refId(relItem, PropertyNameConstants.COMMERCEITEM)));
        if (rel instanceof ShippingGroupRelationship)
          ((ShippingGroupRelationship) rel).setShippingGroup(order.getShippingGroup(refId(relItem, PropertyNameConstants.SHIPPINGGROUP)));
        if (rel instanceof PaymentGroupRelationship)
          ((PaymentGroupRelationship) rel).setPaymentGroup(order.getPaymentGroup(refId(relItem, PropertyNameConstants.PAYMENTGROUP)));
        if (rel instanceof CostCenterRelationship)
          ((CostCenterRelationship) rel).setCostCenter(order.getCostCenter(refId(relItem, PropertyNameConstants.COSTCENTER)));
        if (rel instanceof OrderRelationship)
          ((OrderRelationship) rel).setOrder(order);
        order.addRelationship(rel);
        ((ChangedProperties) rel).clearChangedProperties();
      }

      order.setPriceInfo((OrderPriceInfo) orderItem.getPropertyValue(PropertyNameConstants.PRICEINFO));
      order.setTaxPriceInfo((TaxPriceInfo) orderItem.getPropertyValue(PropertyNameConstants.TAXPRICEINFO));
      List parts = new ArrayList();
      collectParts(orderItem, parts);
      order.getTransientData().put(SAVED_ITEMS, parts);
      ((ChangedProperties) order).setChanged(false);
      if (isLoggingDebug())
        logDebug("loaded order " + pOrderId);
      return order;
    }
    catch (RepositoryException exc) {
      throw new CommerceException(exc);
    }
  }

  /** Rebuilds a commerce item with its price info and sub-items. */
  CommerceItem loadCommerceItem(RepositoryItem pItem) throws CommerceException {
    CommerceItem ci = (CommerceItem) build(pItem);
    ci.setPriceInfo((ItemPriceInfo) pItem.getPropertyValue(PropertyNameConstants.PRICEINFO));
    // the sku and product held by the item, as adding it set them (repricing reads them)
    AuxiliaryData aux = ci.getAuxiliaryData();
    if (aux != null && ci.getCatalogRefId() != null && getCommerceItemManager() != null) {
      try {
        aux.setCatalogRef(getCommerceItemManager().getSku(ci.getCatalogRefId(), ci.getCatalogKey()));
        if (aux.getProductId() != null)
          aux.setProductRef(getCommerceItemManager().getProduct(aux.getProductId(), ci.getCatalogKey()));
      }
      catch (RepositoryException exc) {
        throw new CommerceException(exc);
      }
    }
    if (ci instanceof CommerceItemContainer)
      for (Iterator it = list(pItem, PropertyNameConstants.COMMERCEITEMS).iterator(); it.hasNext();)
        ((CommerceItemContainer) ci).addCommerceItem(loadCommerceItem((RepositoryItem) it.next()));
    return ci;
  }

  /**
   * Creates the order object for a repository item: the class mapped to the item's descriptor,
   * with the item's id and the item itself.
   */
  protected Object build(RepositoryItem pItem) throws CommerceException {
    try {
      String descriptor = pItem.getItemDescriptor().getItemDescriptorName();
      Class beanClass = getOrderTools().getBeanClass(descriptor);
      if (beanClass == null)
        throw new ObjectCreationException("No class for item descriptor " + descriptor);
      Object obj = beanClass.getDeclaredConstructor().newInstance();
      getOrderTools().bindRepositoryItem(obj, (MutableRepositoryItem) pItem);
      return obj;
    }
    catch (CommerceException exc) {
      throw exc;
    }
    catch (Exception exc) {
      throw new ObjectCreationException(exc);
    }
  }

  /** Returns a collection property of an item as a list, empty for null. */
  static List list(RepositoryItem pItem, String pPropertyName) {
    Object value = pItem.getPropertyValue(pPropertyName);
    return value == null ? new ArrayList() : new ArrayList((Collection) value);
  }

  /** Returns the id of the item that an item property refers to, or null. */
  static String refId(RepositoryItem pItem, String pPropertyName) {
    RepositoryItem ref = (RepositoryItem) pItem.getPropertyValue(pPropertyName);
    return ref == null ? null : ref.getRepositoryId();
  }

  /**
   * Loads the orders of the given ids, in that order.
   * @param pOrderIds the order ids
   * @return the orders
   */
  public List loadOrders(List pOrderIds) throws CommerceException {
    List orders = new ArrayList();
    if (pOrderIds != null)
      for (Iterator it = pOrderIds.iterator(); it.hasNext();)
        orders.add(loadOrder((String) it.next()));
    return orders;
  }

  /**
   * Loads the orders of the profile that are in the given state.
   * @param pProfileId the profile id
   * @param pState the order state value
   * @return the orders, or null if there are none
   */
  public List getOrdersForProfileInState(String pProfileId, int pState) throws CommerceException {
    List orders = getOrderQueries().getOrdersForProfileInState(pProfileId, 0, 0, new int[] { pState },
                                                               null, true, null, null);
    return orders.isEmpty() ? null : orders;
  }

  /**
   * Returns true if the repository holds an order of this id.
   * @param pOrderId the order id
   * @return true if the order exists
   */
  public boolean orderExists(String pOrderId) throws CommerceException {
    try {
      return pOrderId != null
        && getOrderTools().getOrderRepository().getItem(pOrderId, getOrderItemDescriptorName()) != null;
    }
    catch (RepositoryException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * Removes the order and every object it holds from the repository.
   * @param pOrderId the order id
   * @exception InvalidParameterException if no order has the id
   */
  public void removeOrder(String pOrderId) throws CommerceException {
    if (pOrderId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    try {
      RepositoryItem orderItem = getOrderTools().getOrderRepository().getItem(pOrderId, getOrderItemDescriptorName());
      if (orderItem == null) {
        Object[] args = { pOrderId };
        throw new InvalidParameterException(ResourceUtils.getMsgResource("OrderDoesNotExist", MY_RESOURCE_NAME, sResourceBundle, args));
      }
      List parts = new ArrayList();
      collectParts(orderItem, parts);
      for (int i = parts.size() - 1; i >= 0; i--) {
        RepositoryItem part = (RepositoryItem) parts.get(i);
        getOrderTools().getOrderRepository().removeItem(part.getRepositoryId(),
                                                        part.getItemDescriptor().getItemDescriptorName());
      }
      if (isLoggingDebug())
        logDebug("removed order " + pOrderId);
    }
    catch (RepositoryException exc) {
      throw new ObjectRemovalException(exc);
    }
  }

  //-------------------------------------
  // Order amounts of payment groups
  //-------------------------------------

  /**
   * Assigns an amount of the order to a payment group (relationship type ORDERAMOUNT); an
   * existing order amount relationship of the group is raised by the amount.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @param pAmount the amount, not negative
   */
  public void addOrderAmountToPaymentGroup(Order pOrder, String pPaymentGroupId, double pAmount)
    throws CommerceException {
    addAmountToPaymentGroup(pOrder, pPaymentGroupId, pAmount, RelationshipTypes.ORDERAMOUNT);
  }

  /**
   * Assigns the rest of the order amount to a payment group (relationship type ORDERAMOUNTREMAINING).
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   */
  public void addRemainingOrderAmountToPaymentGroup(Order pOrder, String pPaymentGroupId)
    throws CommerceException {
    addAmountToPaymentGroup(pOrder, pPaymentGroupId, 0, RelationshipTypes.ORDERAMOUNTREMAINING);
  }

  /**
   * Assigns an amount of the order's tax to a payment group (relationship type TAXAMOUNT).
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @param pAmount the amount, not negative
   */
  public void addTaxAmountToPaymentGroup(Order pOrder, String pPaymentGroupId, double pAmount)
    throws CommerceException {
    addAmountToPaymentGroup(pOrder, pPaymentGroupId, pAmount, RelationshipTypes.TAXAMOUNT);
  }

  /**
   * Assigns the rest of the order's tax to a payment group (relationship type TAXAMOUNTREMAINING).
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   */
  public void addRemainingTaxAmountToPaymentGroup(Order pOrder, String pPaymentGroupId)
    throws CommerceException {
    addAmountToPaymentGroup(pOrder, pPaymentGroupId, 0, RelationshipTypes.TAXAMOUNTREMAINING);
  }

  /**
   * Adds to the payment group's order relationship of the given type, or creates it. A group
   * holds one order relationship: one of another type is an IncompatibleRelationshipType error.
   */
  void addAmountToPaymentGroup(Order pOrder, String pPaymentGroupId, double pAmount, int pType)
    throws CommerceException {
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    if (pPaymentGroupId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    if (pAmount < 0)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", MY_RESOURCE_NAME, sResourceBundle));
    PaymentGroupOrderRelationship rel =
      getPaymentGroupManager().getPaymentGroupOrderRelationshipIfExists(pOrder, pPaymentGroupId);
    if (rel != null) {
      if (rel.getRelationshipType() != pType)
        throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType", MY_RESOURCE_NAME, sResourceBundle));
      rel.setAmount(rel.getAmount() + pAmount);
      return;
    }
    rel = (PaymentGroupOrderRelationship) getOrderTools().createRelationship("paymentGroupOrder");
    rel.setRelationshipType(pType);
    getOrderTools().initializeRelationship(pOrder, rel, pPaymentGroupId);
    rel.setAmount(pAmount);
  }

  //-------------------------------------
  // Checkout
  //-------------------------------------

  /**
   * Returns the parameters of the processOrder chain: this manager, the locale and the extras.
   * @param pLocale the locale, may be null
   * @param pExtraParameters more parameters, may be null
   * @return the parameter map
   */
  public HashMap getProcessOrderMap(Locale pLocale, Map pExtraParameters) throws CommerceException {
    HashMap map = new HashMap();
    map.put(PipelineConstants.ORDERMANAGER, this);
    map.put(PipelineConstants.CATALOGTOOLS, getCatalogTools());
    map.put(PipelineConstants.ORDERREPOSITORY, getOrderTools().getOrderRepository());
    if (pLocale != null)
      map.put(PipelineConstants.LOCALE, pLocale);
    if (pExtraParameters != null)
      map.putAll(pExtraParameters);
    return map;
  }

  /**
   * Runs the processOrder chain on the order.
   * @param pOrder the order
   * @param pParameters the chain parameters (see getProcessOrderMap)
   * @return the chain's result
   */
  public PipelineResult processOrder(Order pOrder, HashMap pParameters) throws CommerceException {
    HashMap map = pParameters == null ? getProcessOrderMap(null, null) : pParameters;
    map.put(PipelineConstants.ORDER, pOrder);
    if (!map.containsKey(PipelineConstants.ORDERMANAGER))
      map.put(PipelineConstants.ORDERMANAGER, this);
    try {
      return getPipelineManager().runProcess(PipelineConstants.PROCESSORDER, map);
    }
    catch (RunProcessException exc) {
      throw new CommerceException(exc);
    }
  }
}
