package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.Order;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.states.ShipItemRelationshipStates;
import atg.commerce.states.StateDefinitions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fulfiller that takes back-ordered items off back order. For a shipping
 * group it runs each back-ordered item relationship through the back order
 * chain (which purchases the item from the inventory only if the group may
 * ship partially, and sets the relationship's state from the outcome); a group
 * whose items are all pending delivery goes to pending shipment. The order is
 * then saved and the changes notified through the update chain.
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
  // Methods
  //-------------------------------------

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
