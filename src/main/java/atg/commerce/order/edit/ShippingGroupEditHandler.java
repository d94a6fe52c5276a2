package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;

/**
 * The edit handler of the order's shipping groups (collection property shippingGroups). Added and
 * removed groups go through the ShippingGroupManager.
 */
public class ShippingGroupEditHandler extends ListEditHandler {

  /** @return the shipping group manager of the edit manager's order manager */
  ShippingGroupManager getShippingGroupManager() {
    return getCloneEditManager().getOrderManager().getShippingGroupManager();
  }

  /**
   * Adds the clone group, with its handling instructions but without its clone relationships, to
   * the original order.
   */
  protected void addItem(CloneEditState pCloneEditState, AddItem pAddItem) throws CommerceException {
    ShippingGroup group = (ShippingGroup) pAddItem.getOriginalItem();
    group.removeAllCommerceItemRelationships();
    group.removeAllPaymentGroupRelationships();
    getShippingGroupManager().addShippingGroupToOrder(pCloneEditState.getOriginalOrder(), group);
  }

  /** Removes the original group, with its relationships, from the original order. */
  protected void deleteItem(CloneEditState pCloneEditState, DeleteItem pDeleteItem) throws CommerceException {
    getShippingGroupManager().removeShippingGroupFromOrder(pCloneEditState.getOriginalOrder(), pDeleteItem.getId());
  }
}
