package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.fulfillment.Modification;
import atg.commerce.fulfillment.ModifyOrderNotification;
import atg.commerce.messaging.MessageSender;
import atg.commerce.order.ChangedProperties;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemContainer;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.CostCenter;
import atg.commerce.order.CostCenterRelationship;
import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.ObjectCreationException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.OrderRelationship;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupRelationship;
import atg.commerce.order.Relationship;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupRelationship;
import atg.commerce.pricing.AmountInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.core.util.ResourceUtils;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.userprofiling.PropertyUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Edits a submitted order through a clone. initializeOrderEdit runs an edit-init chain that clones
 * the order, validates the clone and maps each original object to its clone (the edit handlers,
 * one per list of order objects); the caller then edits the clone, and a reconcile chain detects
 * the changes, re-authorizes the payment groups and applies the changes to the original order.
 */
public class CloneEditManager extends GenericService {

  static final String MY_RESOURCE_NAME = "atg.commerce.order.edit.UserResources";
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // property: pipelineManager
  PipelineManager mPipelineManager;

  /** @return the pipeline manager that runs the edit chains */
  public PipelineManager getPipelineManager() {
    return mPipelineManager;
  }

  /** @param pPipelineManager the pipeline manager that runs the edit chains */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager = pPipelineManager;
  }

  //-------------------------------------
  // property: orderManager
  OrderManager mOrderManager;

  /** @return the order manager */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  /** @param pOrderManager the order manager */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  //-------------------------------------
  // property: editHandlers
  ListEditHandler[] mEditHandlers = new ListEditHandler[0];

  /** @return the edit handlers, in the order they map, detect and apply */
  public ListEditHandler[] getEditHandlers() {
    return mEditHandlers;
  }

  /** @param pEditHandlers the edit handlers, in the order they map, detect and apply */
  public void setEditHandlers(ListEditHandler[] pEditHandlers) {
    mEditHandlers = pEditHandlers;
  }

  //-------------------------------------
  // property: messageSender
  MessageSender mMessageSender;

  /** @return the sender of the fulfillment notices, or null to send none */
  public MessageSender getMessageSender() {
    return mMessageSender;
  }

  /** @param pMessageSender the sender of the fulfillment notices */
  public void setMessageSender(MessageSender pMessageSender) {
    mMessageSender = pMessageSender;
  }

  //-------------------------------------
  // Edit chain
  //-------------------------------------

  /**
   * Runs the edit-init chain on the order, with the parameters Order, cloneEditManager and Locale
   * (the JVM default) and the extra parameters (which may replace them).
   * @param pOrder the order to edit
   * @param pChainId the chain to run
   * @param pExtraParams extra chain parameters, or null
   * @return the edit state the chain left under "cloneEditState"
   * @exception CommerceException if the chain fails or reports errors
   */
  public CloneEditState initializeOrderEdit(Order pOrder, String pChainId, Map pExtraParams) throws CommerceException {
    HashMap params = new HashMap();
    params.put("Order", pOrder);
    params.put("cloneEditManager", this);
    params.put("Locale", Locale.getDefault());
    if (pExtraParams != null)
      params.putAll(pExtraParams);
    PipelineResult result;
    try {
      result = getPipelineManager().runProcess(pChainId, params);
    }
    catch (RunProcessException exc) {
      Throwable cause = exc.getSourceException();
      if (cause instanceof CommerceException)
        throw (CommerceException) cause;
      throw new CommerceException(exc);
    }
    if (result != null && result.hasErrors()) {
      Object[] keys = result.getErrorKeys();
      throw new CommerceException(String.valueOf(result.getError(keys[0])));
    }
    return (CloneEditState) params.get("cloneEditState");
  }

  /** @return a new, empty edit state */
  public CloneEditState createCloneEditStateObject() {
    return new CloneEditState();
  }

  /**
   * Stores both orders in the edit state, lets every handler map the originals to the clones and
   * then point the clone's references at the clones.
   */
  public void initializeCloneEditState(CloneEditState pCloneEditState, Order pOriginalOrder, Order pCloneOrder)
    throws CommerceException {
    pCloneEditState.setOriginalOrder(pOriginalOrder);
    pCloneEditState.setCloneOrder(pCloneOrder);
    for (int i = 0; i < mEditHandlers.length; i++)
      mEditHandlers[i].mapOriginalToClone(pCloneEditState, pOriginalOrder, pCloneOrder);
    for (int i = 0; i < mEditHandlers.length; i++)
      mEditHandlers[i].adjustCloneCommerceIdReferences(pCloneEditState);
  }

  /**
   * Checks the clone against the original through every handler.
   * @exception CommerceException if the clone is not a faithful copy
   */
  public void validateClonedOrder(Order pOriginalOrder, Order pCloneOrder) throws CommerceException {
    if (pOriginalOrder == null || pCloneOrder == null || pOriginalOrder == pCloneOrder)
      throw new CommerceException(ResourceUtils.getMsgResource("invalidCloneOrder", MY_RESOURCE_NAME, sResourceBundle));
    for (int i = 0; i < mEditHandlers.length; i++)
      mEditHandlers[i].validateCollection(pOriginalOrder, pCloneOrder);
  }

  /** Lets every handler record the changes made to the clone. */
  public void initializeReconciliationProcess(CloneEditState pCloneEditState) throws CommerceException {
    for (int i = 0; i < mEditHandlers.length; i++)
      mEditHandlers[i].detectChangesToCollection(pCloneEditState, pCloneEditState.getOriginalOrder(),
                                                 pCloneEditState.getCloneOrder());
  }

  /**
   * Lets every handler apply its changes to the original order, then point the original's
   * references back at the originals.
   */
  public void applyChanges(CloneEditState pCloneEditState) throws CommerceException {
    for (int i = 0; i < mEditHandlers.length; i++)
      mEditHandlers[i].applyChanges(pCloneEditState);
    for (int i = 0; i < mEditHandlers.length; i++)
      mEditHandlers[i].adjustOriginalCommerceIdReferences(pCloneEditState);
  }

  /**
   * Sends a ModifyOrderNotification for the original order if any handler recorded a change and
   * a message sender is set.
   */
  public void sendFulfillmentNotifications(CloneEditState pCloneEditState) throws CommerceException {
    boolean changed = false;
    for (int i = 0; i < mEditHandlers.length; i++)
      changed |= mEditHandlers[i].hasChanges(pCloneEditState);
    if (!changed || getMessageSender() == null)
      return;
    ModifyOrderNotification notice = new ModifyOrderNotification();
    notice.setOrderId(pCloneEditState.getOriginalOrder().getId());
    notice.setModifications(new Modification[0]);
    try {
      getMessageSender().sendCommerceMessage(notice);
    }
    catch (javax.jms.JMSException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * @param pName a property name
   * @param pUpdates PropertyUpdates
   * @return the update of that property, or null
   */
  public PropertyUpdate findPropertyUpdate(String pName, Collection pUpdates) {
    if (pUpdates != null)
      for (Iterator it = pUpdates.iterator(); it.hasNext();) {
        PropertyUpdate update = (PropertyUpdate) it.next();
        if (update.getPropertyName().equals(pName))
          return update;
      }
    return null;
  }

  /**
   * @param pString names separated by |, e.g. "a|b|c"
   * @return the names
   */
  public static Collection parseConfigurationString(String pString) {
    Collection names = new ArrayList();
    for (StringTokenizer st = new StringTokenizer(pString, "|"); st.hasMoreTokens();)
      names.add(st.nextToken());
    return names;
  }

  //-------------------------------------
  // Coupons
  //-------------------------------------

  /**
   * @param pOrder an order
   * @return the promotion of each price adjustment of the order, its items and shipping groups
   * that came with a coupon, mapped to that coupon
   */
  public Map createPromotionToCouponMap(Order pOrder) {
    Map map = new HashMap();
    for (Iterator it = adjustmentsOf(pOrder).iterator(); it.hasNext();) {
      PricingAdjustment adj = (PricingAdjustment) it.next();
      if (adj.getPricingModel() != null && adj.getCoupon() != null)
        map.put(adj.getPricingModel(), adj.getCoupon());
    }
    return map;
  }

  /**
   * Gives each price adjustment of the order that has a promotion of the map and no coupon the
   * promotion's coupon again.
   * @param pOrder an order
   * @param pPromotionToCouponMap promotion to coupon, as made by createPromotionToCouponMap
   */
  public void restoreCouponReferences(Order pOrder, Map pPromotionToCouponMap) {
    if (pPromotionToCouponMap == null)
      return;
    for (Iterator it = adjustmentsOf(pOrder).iterator(); it.hasNext();) {
      PricingAdjustment adj = (PricingAdjustment) it.next();
      if (adj.getCoupon() == null && adj.getPricingModel() != null)
        adj.setCoupon((atg.repository.RepositoryItem) pPromotionToCouponMap.get(adj.getPricingModel()));
    }
  }

  /** Returns the price adjustments of the order, its commerce items and its shipping groups. */
  List adjustmentsOf(Order pOrder) {
    List infos = new ArrayList();
    infos.add(pOrder.getPriceInfo());
    for (Iterator it = pOrder.getCommerceItems().iterator(); it.hasNext();)
      infos.add(((CommerceItem) it.next()).getPriceInfo());
    for (Iterator it = pOrder.getShippingGroups().iterator(); it.hasNext();)
      infos.add(((ShippingGroup) it.next()).getPriceInfo());
    List adjustments = new ArrayList();
    for (Iterator it = infos.iterator(); it.hasNext();) {
      AmountInfo info = (AmountInfo) it.next();
      if (info != null && info.getAdjustments() != null)
        adjustments.addAll(info.getAdjustments());
    }
    return adjustments;
  }

  //-------------------------------------
  // Cloning
  //-------------------------------------

  /**
   * Clones the order with all its objects: each object gets a new repository item of its item
   * descriptor with a new id and a copy of the original's plain (non-item) properties, less
   * the properties named for its item descriptor in either map; price infos are shared. The
   * relationships link the clone objects. References by id (as in handling instructions) still
   * name the original objects until the handlers adjust them. The clone is not saved.
   * @param pOrder the order to clone
   * @param pCloningPropExceptions item descriptor name to the names not copied, or null
   * @param pExcludedProperties item descriptor name to the names not copied, or null
   * @return the clone
   */
  public Order cloneOrder(Order pOrder, Map pCloningPropExceptions, Map pExcludedProperties) throws CommerceException {
    Map clones = new HashMap();
    Map[] excluded = { pCloningPropExceptions, pExcludedProperties };
    Order clone = (Order) cloneObject(pOrder, excluded, clones);
    for (Iterator it = pOrder.getCommerceItems().iterator(); it.hasNext();)
      clone.addCommerceItem(cloneCommerceItem((CommerceItem) it.next(), excluded, clones));
    for (Iterator it = pOrder.getShippingGroups().iterator(); it.hasNext();) {
      ShippingGroup sg = (ShippingGroup) it.next();
      ShippingGroup sgClone = (ShippingGroup) cloneObject(sg, excluded, clones);
      sgClone.setPriceInfo(sg.getPriceInfo());
      for (Iterator hi = sg.getHandlingInstructions().iterator(); hi.hasNext();)
        sgClone.addHandlingInstruction((HandlingInstruction) cloneObject(hi.next(), excluded, clones));
      clone.addShippingGroup(sgClone);
    }
    for (Iterator it = pOrder.getPaymentGroups().iterator(); it.hasNext();)
      clone.addPaymentGroup((PaymentGroup) cloneObject(it.next(), excluded, clones));
    for (Iterator it = pOrder.getCostCenters().iterator(); it.hasNext();)
      clone.addCostCenter((CostCenter) cloneObject(it.next(), excluded, clones));
    for (Iterator it = pOrder.getRelationships().iterator(); it.hasNext();) {
      Relationship rel = (Relationship) it.next();
      Relationship relClone = (Relationship) cloneObject(rel, excluded, clones);
      if (rel instanceof CommerceItemRelationship)
        ((CommerceItemRelationship) relClone).setCommerceItem(
          (CommerceItem) clones.get(((CommerceItemRelationship) rel).getCommerceItem().getId()));
      if (rel instanceof ShippingGroupRelationship)
        ((ShippingGroupRelationship) relClone).setShippingGroup(
          (ShippingGroup) clones.get(((ShippingGroupRelationship) rel).getShippingGroup().getId()));
      if (rel instanceof PaymentGroupRelationship)
        ((PaymentGroupRelationship) relClone).setPaymentGroup(
          (PaymentGroup) clones.get(((PaymentGroupRelationship) rel).getPaymentGroup().getId()));
      if (rel instanceof CostCenterRelationship)
        ((CostCenterRelationship) relClone).setCostCenter(
          (CostCenter) clones.get(((CostCenterRelationship) rel).getCostCenter().getId()));
      if (rel instanceof OrderRelationship)
        ((OrderRelationship) relClone).setOrder(clone);
      clone.addRelationship(relClone);
      ((ChangedProperties) relClone).clearChangedProperties();
    }
    clone.setPriceInfo(pOrder.getPriceInfo());
    clone.setTaxPriceInfo(pOrder.getTaxPriceInfo());
    return clone;
  }

  /** Clones a commerce item with its price info, catalog references and sub-items. */
  CommerceItem cloneCommerceItem(CommerceItem pItem, Map[] pExcluded, Map pClones) throws CommerceException {
    CommerceItem clone = (CommerceItem) cloneObject(pItem, pExcluded, pClones);
    clone.setPriceInfo(pItem.getPriceInfo());
    clone.getAuxiliaryData().setCatalogRef(pItem.getAuxiliaryData().getCatalogRef());
    clone.getAuxiliaryData().setProductRef(pItem.getAuxiliaryData().getProductRef());
    if (pItem instanceof CommerceItemContainer)
      for (Iterator it = ((CommerceItemContainer) pItem).getCommerceItems().iterator(); it.hasNext();)
        ((CommerceItemContainer) clone).addCommerceItem(cloneCommerceItem((CommerceItem) it.next(), pExcluded, pClones));
    return clone;
  }

  /**
   * Creates an object of the original's class on a new repository item that holds a copy of the
   * original item's writable, non-item properties (less the excluded ones), and records it in
   * pClones under the original's id.
   */
  Object cloneObject(Object pOriginal, Map[] pExcluded, Map pClones) throws CommerceException {
    MutableRepositoryItem from = ((ChangedProperties) pOriginal).getRepositoryItem();
    Object clone;
    try {
      String descriptor = from.getItemDescriptor().getItemDescriptorName();
      MutableRepositoryItem to = getOrderManager().getOrderTools().getOrderRepository().createItem(descriptor);
      String[] names = from.getItemDescriptor().getPropertyNames();
      for (int i = 0; i < names.length; i++) {
        RepositoryPropertyDescriptor pd =
          from.getItemDescriptor().getPropertyDescriptor(names[i]);
        if (pd.isWritable() && pd.getPropertyItemDescriptor() == null && pd.getComponentItemDescriptor() == null
            && !isExcluded(pExcluded, descriptor, names[i]))
          to.setPropertyValue(names[i], from.getPropertyValue(names[i]));
      }
      clone = pOriginal.getClass().getDeclaredConstructor().newInstance();
      getOrderManager().getOrderTools().bindRepositoryItem(clone, to);
    }
    catch (RepositoryException exc) {
      throw new ObjectCreationException(exc);
    }
    catch (ReflectiveOperationException exc) {
      throw new ObjectCreationException(exc);
    }
    pClones.put(((atg.commerce.order.CommerceIdentifier) pOriginal).getId(), clone);
    return clone;
  }

  /** Returns true if either map names the property for the item descriptor. */
  boolean isExcluded(Map[] pExcluded, String pDescriptor, String pName) {
    for (int i = 0; i < pExcluded.length; i++) {
      Collection names = pExcluded[i] == null ? null : (Collection) pExcluded[i].get(pDescriptor);
      if (names != null && names.contains(pName))
        return true;
    }
    return false;
  }
}
