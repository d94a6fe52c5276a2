package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.states.StateDefinitions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The fulfillment system's entry for orders. As a message sink it takes
 * SubmitOrder messages, which hand it a submitted order, and ModifyOrder
 * messages, which ask it to change one (removal of the whole order is the
 * change it makes). A submitted order runs through the submit chain: verify,
 * split the shipping groups by fulfiller, save, notify.
 */
public class OrderFulfiller
  extends FulfillerSystem
{
  //-------------------------------------
  // property: submitOrderChainName
  //-------------------------------------
  String mSubmitOrderChainName = "handleSubmitOrder";

  /**
   * Sets the chain a submitted order runs through.
   * @param pSubmitOrderChainName the chain name
   */
  public void setSubmitOrderChainName(String pSubmitOrderChainName) {
    mSubmitOrderChainName = pSubmitOrderChainName;
  }

  /**
   * Returns the chain a submitted order runs through.
   * @return the chain name
   */
  public String getSubmitOrderChainName() {
    return mSubmitOrderChainName;
  }

  //-------------------------------------
  // property: removableOrderStates
  //-------------------------------------
  String[] mRemovableOrderStates = { "submitted", "processing" };

  /**
   * Sets the names of the order states in which a ModifyOrder may remove an order.
   * @param pRemovableOrderStates the state names
   */
  public void setRemovableOrderStates(String[] pRemovableOrderStates) {
    mRemovableOrderStates = pRemovableOrderStates;
  }

  /**
   * Returns the names of the order states in which a ModifyOrder may remove an order.
   * @return the state names
   */
  public String[] getRemovableOrderStates() {
    return mRemovableOrderStates;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Receives a SubmitOrder or ModifyOrder message; other types are ignored.
   * @param pPortName the input port
   * @param pMessage the message, an ObjectMessage
   * @throws JMSException if the order cannot be handled
   */
  @Override
  public void receiveMessage(String pPortName, Message pMessage)
    throws JMSException
  {
    String type = pMessage.getJMSType();
    if (SubmitOrder.TYPE.equals(type))
      handleSubmitOrder(pPortName, (ObjectMessage) pMessage);
    else if (ModifyOrder.TYPE.equals(type))
      handleModifyOrder(pPortName, (ObjectMessage) pMessage);
    else if (isLoggingDebug())
      logDebug("Ignoring message of type " + type + " on port " + pPortName);
  }

  /**
   * Loads the order a SubmitOrder message names and fulfils it.
   * @param pPortName the input port
   * @param pMessage the message carrying the SubmitOrder
   * @throws JMSException if the order cannot be loaded or fulfilled
   */
  public void handleSubmitOrder(String pPortName, ObjectMessage pMessage)
    throws JMSException
  {
    SubmitOrder submitOrder = (SubmitOrder) pMessage.getObject();
    try {
      processOrder(getOrderManager().loadOrder(submitOrder.getOrder().getId()));
    }
    catch (CommerceException exc) {
      throw jmsException(exc);
    }
  }

  /**
   * Runs a submitted order through the submit chain with all its shipping
   * groups. An order that fails verification is left as it is.
   * @param pOrder the order
   * @return the changes made
   * @throws CommerceException if a step fails
   */
  public List processOrder(Order pOrder)
    throws CommerceException
  {
    List modifications = new ArrayList();
    List groupIds = new ArrayList();
    for (Iterator groups = pOrder.getShippingGroups().iterator(); groups.hasNext(); )
      groupIds.add(((ShippingGroup) groups.next()).getId());
    HashMap params = new HashMap();
    params.put("Order", pOrder);
    params.put("FulfillerSystem", this);
    params.put("ShippingGroupIds", groupIds);
    params.put("ModificationsList", modifications);
    runPipeline(getSubmitOrderChainName(), params);
    return modifications;
  }

  /**
   * Makes the changes a ModifyOrder message asks for.
   * @param pPortName the input port
   * @param pMessage the message carrying the ModifyOrder
   * @throws JMSException if the order cannot be loaded or saved
   */
  public void handleModifyOrder(String pPortName, ObjectMessage pMessage)
    throws JMSException
  {
    try {
      modifyOrder((ModifyOrder) pMessage.getObject());
    }
    catch (CommerceException exc) {
      throw jmsException(exc);
    }
  }

  /**
   * Makes the changes a ModifyOrder asks for and sets the status of each.
   * A GenericRemove of the whole order, while the order is in a removable
   * state, sets the order, its shipping groups and item relationships to
   * removed; any other change fails. The order is then saved and the changes
   * made are notified through the update chain.
   * @param pModifyOrder the request
   * @return the changes made
   * @throws CommerceException if the order cannot be loaded or saved
   */
  public List modifyOrder(ModifyOrder pModifyOrder)
    throws CommerceException
  {
    Order order = getOrderManager().loadOrder(pModifyOrder.getOrderId());
    List modifications = new ArrayList();
    Modification[] asked = pModifyOrder.getModifications();
    for (int i = 0; asked != null && i < asked.length; i++) {
      Modification mod = asked[i];
      if (mod instanceof GenericRemove && mod.getTargetType() == Modification.TARGET_ORDER
          && order.getId().equals(mod.getTargetId()) && isRemovable(order)) {
        removeOrder(order, modifications);
        mod.setModificationStatus(Modification.STATUS_SUCCESS);
        modifications.add(mod);
      }
      else {
        mod.setModificationStatus(Modification.STATUS_FAILED);
        if (isLoggingWarning())
          logWarning("Cannot make change of type " + mod.getTargetType() + " to " + mod.getTargetId()
                     + " of order " + order.getId());
      }
    }
    HashMap params = new HashMap();
    params.put("Order", order);
    params.put("FulfillerSystem", this);
    params.put("ModificationsList", modifications);
    runPipeline(getUpdateOrderChainName(), params);
    return modifications;
  }

  /** Returns true if the order's state is one of the removable ones. */
  boolean isRemovable(Order pOrder) {
    String state = StateDefinitions.ORDERSTATES.getStateString(pOrder.getState());
    return Arrays.asList(getRemovableOrderStates()).contains(state);
  }

  /** Sets the order, its shipping groups and their item relationships to removed. */
  void removeOrder(Order pOrder, List pModifications) {
    OrderFulfillmentTools tools = getOrderFulfillmentTools();
    int removedRel = StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateValue("removed");
    int removedGroup = StateDefinitions.SHIPPINGGROUPSTATES.getStateValue("removed");
    for (Iterator groups = pOrder.getShippingGroups().iterator(); groups.hasNext(); ) {
      ShippingGroup group = (ShippingGroup) groups.next();
      for (Iterator rels = group.getCommerceItemRelationships().iterator(); rels.hasNext(); )
        tools.setItemRelationshipState((ShippingGroupCommerceItemRelationship) rels.next(), removedRel,
                                       null, pModifications);
      tools.setShippingGroupState(group, removedGroup, pModifications);
    }
    tools.setOrderState(pOrder, StateDefinitions.ORDERSTATES.getStateValue("removed"), pModifications);
  }

  /** Logs an exception and wraps it for the message sender. */
  JMSException jmsException(CommerceException pException) {
    if (isLoggingError())
      logError(pException);
    JMSException jms = new JMSException(pException.getMessage());
    jms.setLinkedException(pException);
    return jms;
  }
}
