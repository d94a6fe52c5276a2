package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.inventory.InventoryUpdateMessage;
import atg.commerce.order.Order;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.states.ShipItemRelationshipStates;
import atg.commerce.states.StateDefinitions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The fulfiller that takes back-ordered items off back order. For a shipping
 * group it runs each back-ordered item relationship through the back order
 * chain (which purchases the item from the inventory only if the group may
 * ship partially, and sets the relationship's state from the outcome); a group
 * whose items are all pending delivery goes to pending shipment. The order is
 * then saved and the changes notified through the update chain. As a message
 * sink it takes the inventory's UpdateInventory messages and so processes the
 * groups that hold back-ordered items of the skus updated. It also takes the
 * hard-good items of a submitted order from the inventory.
 */
public class InventoryFulfiller
  extends FulfillerSystem
{
  //-------------------------------------
  // property: inventoryManager
  //-------------------------------------
  InventoryManager mInventoryManager;

  /**
   * Sets the inventory items are purchased from.
   * @param pInventoryManager the inventory manager
   */
  public void setInventoryManager(InventoryManager pInventoryManager) {
    mInventoryManager = pInventoryManager;
  }

  /**
   * Returns the inventory items are purchased from.
   * @return the inventory manager
   */
  public InventoryManager getInventoryManager() {
    return mInventoryManager;
  }

  //-------------------------------------
  // property: shipItemRelationshipStates
  //-------------------------------------
  ShipItemRelationshipStates mShipItemRelationshipStates;

  /**
   * Sets the states of item relationships.
   * @param pShipItemRelationshipStates the states component
   */
  public void setShipItemRelationshipStates(ShipItemRelationshipStates pShipItemRelationshipStates) {
    mShipItemRelationshipStates = pShipItemRelationshipStates;
  }

  /**
   * Returns the states of item relationships.
   * @return the states component
   */
  public ShipItemRelationshipStates getShipItemRelationshipStates() {
    return mShipItemRelationshipStates;
  }

  //-------------------------------------
  // property: allowPartialShipmentDefault
  //-------------------------------------
  boolean mAllowPartialShipmentDefault = true;

  /**
   * Sets whether a shipping group may ship its items as they become available.
   * @param pAllowPartialShipmentDefault true to allow partial shipment
   */
  public void setAllowPartialShipmentDefault(boolean pAllowPartialShipmentDefault) {
    mAllowPartialShipmentDefault = pAllowPartialShipmentDefault;
  }

  /**
   * Returns whether a shipping group may ship its items as they become available.
   * @return true if partial shipment is allowed
   */
  public boolean isAllowPartialShipmentDefault() {
    return mAllowPartialShipmentDefault;
  }

  //-------------------------------------
  // property: backorderedItemChainName
  //-------------------------------------
  String mBackorderedItemChainName = "processBackorderedItem";

  /**
   * Sets the chain each back-ordered item relationship runs through.
   * @param pBackorderedItemChainName the chain name
   */
  public void setBackorderedItemChainName(String pBackorderedItemChainName) {
    mBackorderedItemChainName = pBackorderedItemChainName;
  }

  /**
   * Returns the chain each back-ordered item relationship runs through.
   * @return the chain name
   */
  public String getBackorderedItemChainName() {
    return mBackorderedItemChainName;
  }

  //-------------------------------------
  // property: hardgoodFulfiller
  //-------------------------------------
  String mHardgoodFulfiller = "HardgoodFulfiller";

  /**
   * Sets the fulfiller whose items are taken from the inventory.
   * @param pHardgoodFulfiller the fulfiller name
   */
  public void setHardgoodFulfiller(String pHardgoodFulfiller) {
    mHardgoodFulfiller = pHardgoodFulfiller;
  }

  /**
   * Returns the fulfiller whose items are taken from the inventory.
   * @return the fulfiller name
   */
  public String getHardgoodFulfiller() {
    return mHardgoodFulfiller;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Receives an UpdateInventory message and processes each shipping group
   * that holds back-ordered items of the skus it names; other types are ignored.
   * @param pPortName the input port
   * @param pMessage the message, an ObjectMessage
   * @throws JMSException if an order cannot be read or processed
   */
  @Override
  public void receiveMessage(String pPortName, Message pMessage)
    throws JMSException
  {
    if (!InventoryUpdateMessage.TYPE.equals(pMessage.getJMSType()))
      return;
    List skus = ((InventoryUpdateMessage) ((ObjectMessage) pMessage).getObject()).getItemIds();
    int backOrdered = getShipItemRelationshipStates().getStateValue("back_ordered");
    try {
      RepositoryItem[] orders = RqlStatement.parseRqlStatement("commerceItems.catalogRefId INCLUDES ANY ?0")
        .executeQuery(getOrderManager().getOrderTools().getOrderRepository().getView("order"), new Object[] { skus });
      for (int i = 0; orders != null && i < orders.length; i++) {
        Order order = getOrderManager().loadOrder(orders[i].getRepositoryId());
        for (Iterator groups = order.getShippingGroups().iterator(); groups.hasNext(); ) {
          ShippingGroup group = (ShippingGroup) groups.next();
          for (Iterator rels = group.getCommerceItemRelationships().iterator(); rels.hasNext(); ) {
            ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) rels.next();
            if (rel.getState() == backOrdered && skus.contains(rel.getCommerceItem().getCatalogRefId())) {
              processShippingGroup(order, group);
              break;
            }
          }
        }
      }
    }
    catch (RepositoryException | CommerceException exc) {
      if (isLoggingError())
        logError(exc);
      JMSException jms = new JMSException(exc.getMessage());
      jms.setLinkedException(exc);
      throw jms;
    }
  }

  /**
   * Takes the hard-good items of an order from the inventory. An item in
   * stock goes to pending delivery; one that can be back-ordered is
   * back-ordered; any other to out of stock, or item not found when the
   * inventory does not know it.
   * @param pOrder the order
   * @param pModifications the list the changes are added to
   * @throws CommerceException if the catalog or the inventory fails
   */
  public void allocateHardgoods(Order pOrder, List pModifications)
    throws CommerceException
  {
    InventoryManager inventory = getInventoryManager();
    for (Iterator groups = pOrder.getShippingGroups().iterator(); groups.hasNext(); ) {
      for (Iterator rels = ((ShippingGroup) groups.next()).getCommerceItemRelationships().iterator(); rels.hasNext(); ) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) rels.next();
        String sku = rel.getCommerceItem().getCatalogRefId();
        if (!getHardgoodFulfiller().equals(getOrderFulfillmentTools().getFulfiller(sku, null, rel.getCommerceItem())))
          continue;
        long quantity = quantity(rel);
        String state = "out_of_stock";
        String detail = null;
        int status = inventory.purchase(sku, quantity);
        if (status == InventoryManager.INVENTORY_STATUS_SUCCEED)
          state = "pending_delivery";
        else if (status == InventoryManager.INVENTORY_STATUS_ITEM_NOT_FOUND)
          state = "item_not_found";
        else if (inventory.backorder(sku, quantity) == InventoryManager.INVENTORY_STATUS_SUCCEED)
          state = "back_ordered";
        if (state.equals("out_of_stock"))
          detail = MessageFormat.format(Constants.ITEM_OUT_OF_STOCK, sku);
        else if (state.equals("item_not_found"))
          detail = MessageFormat.format(Constants.ITEM_NOT_FOUND, sku);
        if (isLoggingDebug())
          logDebug("Item " + sku + " x " + quantity + ": " + state);
        getOrderFulfillmentTools().setItemRelationshipState(rel, getShipItemRelationshipStates().getStateValue(state),
                                                            detail, pModifications);
      }
    }
  }

  /**
   * Returns whether a shipping group of an order may ship its items as they
   * become available: the configured default.
   * @param pOrder the order
   * @param pShippingGroup the shipping group
   * @return true if partial shipment is allowed
   */
  public boolean isAllowPartialShipment(Order pOrder, ShippingGroup pShippingGroup) {
    return isAllowPartialShipmentDefault();
  }

  /**
   * Takes the back-ordered items of a shipping group off back order, as far
   * as the inventory allows, then saves the order and notifies the changes.
   * @param pOrder the order
   * @param pShippingGroup one of its shipping groups
   * @return the changes made
   * @throws CommerceException if a step fails
   */
  public List processShippingGroup(Order pOrder, ShippingGroup pShippingGroup)
    throws CommerceException
  {
    List modifications = new ArrayList();
    ShipItemRelationshipStates states = getShipItemRelationshipStates();
    int backOrdered = states.getStateValue("back_ordered");
    int pendingDelivery = states.getStateValue("pending_delivery");
    boolean allPending = true;
    for (Iterator rels = pShippingGroup.getCommerceItemRelationships().iterator(); rels.hasNext(); ) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) rels.next();
      if (rel.getState() == backOrdered) {
        HashMap params = new HashMap();
        params.put("Order", pOrder);
        params.put("ShippingGroup", pShippingGroup);
        params.put("FulfillerSystem", this);
        params.put("ShippingGroupCommerceItemRelationship", rel);
        params.put("sgcirQuantity", Long.valueOf(quantity(rel)));
        params.put("sgcirQuantityWithFraction", Double.valueOf(rel.getQuantityWithFraction()));
        params.put("ModificationsList", modifications);
        runPipeline(getBackorderedItemChainName(), params);
      }
      allPending &= rel.getState() == pendingDelivery;
    }
    int pendingShipment = StateDefinitions.SHIPPINGGROUPSTATES.getStateValue("pending_shipment");
    if (allPending && pShippingGroup.getState() != pendingShipment)
      getOrderFulfillmentTools().setShippingGroupState(pShippingGroup, pendingShipment, modifications);
    HashMap params = new HashMap();
    params.put("Order", pOrder);
    params.put("FulfillerSystem", this);
    params.put("ModificationsList", modifications);
    runPipeline(getUpdateOrderChainName(), params);
    return modifications;
  }

  /** Returns the quantity of a relationship: its own, or what is left of the item for a remaining-quantity one. */
  long quantity(ShippingGroupCommerceItemRelationship pRelationship) {
    if (pRelationship.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING)
      return getOrderManager().getShippingGroupManager()
        .getRemainingQuantityForShippingGroup(pRelationship.getCommerceItem());
    return pRelationship.getQuantity();
  }
}
