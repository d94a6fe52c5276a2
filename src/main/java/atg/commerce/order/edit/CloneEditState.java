package atg.commerce.order.edit;

import atg.commerce.order.Order;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of one order edit: the original order, its clone, and the data the edit handlers and
 * the edit chains keep while the clone is edited and reconciled with the original.
 */
public class CloneEditState {

  Order mOriginalOrder;
  Order mCloneOrder;
  Map mStateData = new HashMap();

  /** @return the order being edited */
  public Order getOriginalOrder() {
    return mOriginalOrder;
  }

  /** @param pOriginalOrder the order being edited */
  public void setOriginalOrder(Order pOriginalOrder) {
    mOriginalOrder = pOriginalOrder;
  }

  /** @return the clone of the original order that takes the edits */
  public Order getCloneOrder() {
    return mCloneOrder;
  }

  /** @param pCloneOrder the clone of the original order that takes the edits */
  public void setCloneOrder(Order pCloneOrder) {
    mCloneOrder = pCloneOrder;
  }

  /**
   * Stores a value under a key.
   * @param pKey the key
   * @param pValue the value
   */
  public void addStateData(Object pKey, Object pValue) {
    mStateData.put(pKey, pValue);
  }

  /**
   * @param pKey the key
   * @return the value stored under the key, or null
   */
  public Object getStateData(Object pKey) {
    return mStateData.get(pKey);
  }
}
