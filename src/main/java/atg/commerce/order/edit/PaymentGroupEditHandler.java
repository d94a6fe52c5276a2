package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.payment.PaymentManager;
import atg.userprofiling.PropertyUpdate;

import java.util.Iterator;

/**
 * The edit handler of the order's payment groups (collection property paymentGroups). Added and
 * removed groups go through the PaymentGroupManager; processAuthorizations brings the
 * authorizations in line with the edited amounts through the PaymentManager.
 */
public class PaymentGroupEditHandler extends ListEditHandler {

  //-------------------------------------
  // property: paymentManager
  PaymentManager mPaymentManager;

  /** @return the payment manager that authorizes the edited amounts */
  public PaymentManager getPaymentManager() {
    return mPaymentManager;
  }

  /** @param pPaymentManager the payment manager that authorizes the edited amounts */
  public void setPaymentManager(PaymentManager pPaymentManager) {
    mPaymentManager = pPaymentManager;
  }

  /** @return the payment group manager of the edit manager's order manager */
  PaymentGroupManager getPaymentGroupManager() {
    return getCloneEditManager().getOrderManager().getPaymentGroupManager();
  }

  /**
   * Authorizes the changes of amount recorded by the reconciliation: an added group for its
   * amount, a grown group for the increase, a shrunk one is decreased by the difference. The
   * clone group, which holds the new amount, is authorized, and the original takes its new
   * authorized amount.
   * @param pCloneEditState the edit state, after change detection
   * @exception AuthorizationUpdateException if an authorization fails
   */
  public void processAuthorizations(CloneEditState pCloneEditState) throws AuthorizationUpdateException {
    for (Iterator it = getAddItems(pCloneEditState).values().iterator(); it.hasNext();) {
      PaymentGroup group = (PaymentGroup) ((AddItem) it.next()).getOriginalItem();
      try {
        getPaymentManager().authorize(pCloneEditState.getCloneOrder(), group, group.getAmount());
      }
      catch (CommerceException exc) {
        throw new AuthorizationUpdateException(group, exc.getMessage());
      }
    }
    for (Iterator it = getUpdateItems(pCloneEditState).values().iterator(); it.hasNext();) {
      UpdateItem update = (UpdateItem) it.next();
      PropertyUpdate amount = getCloneEditManager().findPropertyUpdate("amount", update.getPropertyUpdates());
      if (amount == null)
        continue;
      PaymentGroup clone = (PaymentGroup) update.getCloneItem();
      PaymentGroup original = (PaymentGroup) update.getOriginalItem();
      double change = ((Double) amount.getNewValue()).doubleValue() - ((Double) amount.getOldValue()).doubleValue();
      try {
        if (change > 0)
          getPaymentManager().authorize(pCloneEditState.getCloneOrder(), clone, change);
        else
          getPaymentManager().decreaseAuthorization(pCloneEditState.getCloneOrder(), clone, -change);
      }
      catch (CommerceException exc) {
        throw new AuthorizationUpdateException(original, exc.getMessage());
      }
      original.setAmountAuthorized(clone.getAmountAuthorized());
    }
  }

  /** Adds the clone group, without its clone relationships, to the original order. */
  protected void addItem(CloneEditState pCloneEditState, AddItem pAddItem) throws CommerceException {
    PaymentGroup group = (PaymentGroup) pAddItem.getOriginalItem();
    group.removeAllCommerceItemRelationships();
    group.removeAllShippingGroupRelationships();
    getPaymentGroupManager().addPaymentGroupToOrder(pCloneEditState.getOriginalOrder(), group);
  }

  /** Removes the original group, with its relationships, from the original order. */
  protected void deleteItem(CloneEditState pCloneEditState, DeleteItem pDeleteItem) throws CommerceException {
    getPaymentGroupManager().removePaymentGroupFromOrder(pCloneEditState.getOriginalOrder(), pDeleteItem.getId());
  }
}
