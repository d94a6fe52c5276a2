package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.states.StateDefinitions;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The PaymentGroupManager creates payment groups, adds them to and removes them from orders, and
 * finds the relationships of a payment group to the items, shipping groups and the order it pays.
 */
public class PaymentGroupManager extends GenericService {

  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /** The order resources, read once. */
  protected static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  private OrderTools mOrderTools;

  /** @return the order tools */
  public OrderTools getOrderTools() { return mOrderTools; }

  /** @param pOrderTools the order tools */
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  private String[] mNonModifiablePaymentGroupStates;

  /** @return the payment group state names in which a group may no longer be changed */
  public String[] getNonModifiablePaymentGroupStates() { return mNonModifiablePaymentGroupStates; }

  /** @param pNonModifiablePaymentGroupStates the state names in which a group may no longer be changed */
  public void setNonModifiablePaymentGroupStates(String[] pNonModifiablePaymentGroupStates) { mNonModifiablePaymentGroupStates = pNonModifiablePaymentGroupStates; }

  /**
   * Creates a payment group of the default type.
   * @return the new payment group
   */
  public PaymentGroup createPaymentGroup() throws CommerceException {
    return createPaymentGroup(getOrderTools().getDefaultPaymentGroupType());
  }

  /**
   * Creates a payment group of the given type.
   * @param pPaymentGroupType a type of OrderTools' paymentTypeClassMap
   * @return the new payment group
   * @exception ObjectCreationException if the type is unknown
   */
  public PaymentGroup createPaymentGroup(String pPaymentGroupType) throws CommerceException {
    try {
      return getOrderTools().createPaymentGroup(pPaymentGroupType);
    }
    catch (InvalidTypeException exc) {
      throw new ObjectCreationException(ResourceUtils.getMsgResource("InvalidPaymentGroupName", MY_RESOURCE_NAME, sResourceBundle), exc);
    }
  }

  /**
   * Adds a payment group to the order.
   * @param pOrder the order
   * @param pPaymentGroup the payment group, with no relationships
   */
  public void addPaymentGroupToOrder(Order pOrder, PaymentGroup pPaymentGroup) throws CommerceException {
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    if (pPaymentGroup == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupParameter", MY_RESOURCE_NAME, sResourceBundle));
    pOrder.addPaymentGroup(pPaymentGroup);
  }

  /**
   * Returns true if the order holds a payment group of this id.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @return true if the group is in the order
   */
  public boolean isPaymentGroupInOrder(Order pOrder, String pPaymentGroupId) throws CommerceException {
    for (Iterator it = pOrder.getPaymentGroups().iterator(); it.hasNext();)
      if (((PaymentGroup) it.next()).getId().equals(pPaymentGroupId))
        return true;
    return false;
  }

  /**
   * Removes a payment group and all of its relationships from the order.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   */
  public void removePaymentGroupFromOrder(Order pOrder, String pPaymentGroupId) throws CommerceException {
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    if (pPaymentGroupId == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    PaymentGroup pg = pOrder.getPaymentGroup(pPaymentGroupId);
    for (Iterator it = new ArrayList(pg.getCommerceItemRelationships()).iterator(); it.hasNext();) {
      PaymentGroupCommerceItemRelationship rel = (PaymentGroupCommerceItemRelationship) it.next();
      rel.getCommerceItem().removePaymentGroupRelationship(rel.getId());
      pg.removeCommerceItemRelationship(rel.getId());
      pOrder.removeRelationship(rel.getId());
    }
    for (Iterator it = new ArrayList(pg.getShippingGroupRelationships()).iterator(); it.hasNext();) {
      PaymentGroupShippingGroupRelationship rel = (PaymentGroupShippingGroupRelationship) it.next();
      rel.getShippingGroup().removePaymentGroupRelationship(rel.getId());
      pg.removeShippingGroupRelationship(rel.getId());
      pOrder.removeRelationship(rel.getId());
    }
    PaymentGroupOrderRelationship orderRel = getPaymentGroupOrderRelationshipIfExists(pOrder, pPaymentGroupId);
    if (orderRel != null) {
      try {
        pOrder.removePaymentGroupRelationship(orderRel.getId());
      }
      catch (RelationshipNotFoundException exc) {
        // the order did not list it
      }
      pg.removeOrderRelationship();
      pOrder.removeRelationship(orderRel.getId());
    }
    pOrder.removePaymentGroup(pPaymentGroupId);
  }

  /**
   * Removes every payment group from the order except those listed.
   * @param pOrder the order
   * @param pExcept the payment groups to keep, may be null
   */
  public void removeAllPaymentGroupsFromOrder(Order pOrder, List pExcept) throws CommerceException {
    if (pOrder == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    for (Iterator it = new ArrayList(pOrder.getPaymentGroups()).iterator(); it.hasNext();) {
      PaymentGroup pg = (PaymentGroup) it.next();
      if (pExcept == null || !pExcept.contains(pg))
        removePaymentGroupFromOrder(pOrder, pg.getId());
    }
  }

  /**
   * Returns the payment groups of the order that are in one of the nonModifiablePaymentGroupStates.
   * @param pOrder the order
   * @return the payment groups that may not be changed
   */
  public List getNonModifiablePaymentGroups(Order pOrder) {
    List result = new ArrayList();
    String[] states = getNonModifiablePaymentGroupStates();
    if (states == null)
      return result;
    for (Iterator it = pOrder.getPaymentGroups().iterator(); it.hasNext();) {
      PaymentGroup pg = (PaymentGroup) it.next();
      String name = StateDefinitions.PAYMENTGROUPSTATES.getStateString(pg.getState());
      for (int i = 0; i < states.length; i++) {
        if (states[i].equalsIgnoreCase(name)) {
          result.add(pg);
          break;
        }
      }
    }
    return result;
  }

  /**
   * Returns the relationship between the commerce item and the payment group.
   * @param pOrder the order
   * @param pCommerceItemId the commerce item id
   * @param pPaymentGroupId the payment group id
   * @return the relationship
   * @exception RelationshipNotFoundException if the two are not related
   */
  public PaymentGroupCommerceItemRelationship getPaymentGroupCommerceItemRelationship(Order pOrder,
      String pCommerceItemId, String pPaymentGroupId) throws CommerceException {
    PaymentGroup pg = pOrder.getPaymentGroup(pPaymentGroupId);
    for (Iterator it = pOrder.getCommerceItem(pCommerceItemId).getPaymentGroupRelationships().iterator(); it.hasNext();) {
      PaymentGroupCommerceItemRelationship rel = (PaymentGroupCommerceItemRelationship) it.next();
      if (rel.getPaymentGroup() == pg)
        return rel;
    }
    Object[] args = { pCommerceItemId, pPaymentGroupId };
    throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentRelNotFound", MY_RESOURCE_NAME, sResourceBundle, args));
  }

  /**
   * Returns the relationship between the payment group and the shipping group.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @param pShippingGroupId the shipping group id
   * @return the relationship
   * @exception RelationshipNotFoundException if the two are not related
   */
  public PaymentGroupShippingGroupRelationship getPaymentGroupShippingGroupRelationship(Order pOrder,
      String pPaymentGroupId, String pShippingGroupId) throws CommerceException {
    PaymentGroup pg = pOrder.getPaymentGroup(pPaymentGroupId);
    for (Iterator it = pOrder.getShippingGroup(pShippingGroupId).getPaymentGroupRelationships().iterator(); it.hasNext();) {
      PaymentGroupShippingGroupRelationship rel = (PaymentGroupShippingGroupRelationship) it.next();
      if (rel.getPaymentGroup() == pg)
        return rel;
    }
    Object[] args = { pShippingGroupId, pPaymentGroupId };
    throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentShippingRelNotFound", MY_RESOURCE_NAME, sResourceBundle, args));
  }

  /**
   * Returns the relationship between the payment group and its order.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @return the relationship
   * @exception RelationshipNotFoundException if the group pays no order amount
   */
  public PaymentGroupOrderRelationship getPaymentGroupOrderRelationship(Order pOrder, String pPaymentGroupId)
    throws CommerceException {
    return (PaymentGroupOrderRelationship) pOrder.getPaymentGroup(pPaymentGroupId).getOrderRelationship();
  }

  /**
   * Returns the relationship between the payment group and its order, or null if there is none.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @return the relationship or null
   */
  public PaymentGroupOrderRelationship getPaymentGroupOrderRelationshipIfExists(Order pOrder, String pPaymentGroupId)
    throws CommerceException {
    PaymentGroup pg = pOrder.getPaymentGroup(pPaymentGroupId);
    return pg.getOrderRelationshipCount() == 0 ? null : (PaymentGroupOrderRelationship) pg.getOrderRelationship();
  }
}
