package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The edit handler of the order's commerce items (collection property commerceItems). Added and
 * removed items go through the CommerceItemManager.
 */
public class CommerceItemEditHandler extends ListEditHandler {

  //-------------------------------------
  // property: shippingGroupEditHandler
  ShippingGroupEditHandler mShippingGroupEditHandler;

  /** @return the handler whose mapping locates the original shipping groups of added items */
  public ShippingGroupEditHandler getShippingGroupEditHandler() {
    return mShippingGroupEditHandler;
  }

  /** @param pShippingGroupEditHandler the handler of the shipping groups */
  public void setShippingGroupEditHandler(ShippingGroupEditHandler pShippingGroupEditHandler) {
    mShippingGroupEditHandler = pShippingGroupEditHandler;
  }

  /** @return the commerce item manager of the edit manager's order manager */
  CommerceItemManager getCommerceItemManager() {
    return getCloneEditManager().getOrderManager().getCommerceItemManager();
  }

  /**
   * Adds the clone item to the original order, with the quantities its clone shipping group
   * relationships held, in the matching original shipping groups (groups that are new in the
   * clone are not there yet, and get the item when they are added).
   */
  protected void addItem(CloneEditState pCloneEditState, AddItem pAddItem) throws CommerceException {
    CommerceItem item = (CommerceItem) pAddItem.getOriginalItem();
    List groupIds = new ArrayList();
    List quantities = new ArrayList();
    for (Iterator it = item.getShippingGroupRelationships().iterator(); it.hasNext();) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) it.next();
      groupIds.add(rel.getShippingGroup().getId());
      quantities.add(Long.valueOf(rel.getQuantity()));
    }
    item.removeAllShippingGroupRelationships();
    item.removeAllPaymentGroupRelationships();
    getCommerceItemManager().addAsSeparateItemToOrder(pCloneEditState.getOriginalOrder(), item);
    for (int i = 0; i < groupIds.size(); i++) {
      String origGroupId = (String) getShippingGroupEditHandler().getMatchingOriginalKey(pCloneEditState, groupIds.get(i));
      if (origGroupId != null)
        getCommerceItemManager().addItemQuantityToShippingGroup(pCloneEditState.getOriginalOrder(), item.getId(),
                                                                origGroupId, ((Long) quantities.get(i)).longValue());
    }
  }

  /** Removes the original item, with its relationships, from the original order. */
  protected void deleteItem(CloneEditState pCloneEditState, DeleteItem pDeleteItem) throws CommerceException {
    getCommerceItemManager().removeItemFromOrder(pCloneEditState.getOriginalOrder(), pDeleteItem.getId());
  }
}
