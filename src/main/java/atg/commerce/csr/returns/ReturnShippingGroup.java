package atg.commerce.csr.returns;

import atg.commerce.order.ShippingGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a shipping group of the order being returned, with the return items of its
 * commerce items (one per shipping group / commerce item relationship).
 */
public class ReturnShippingGroup implements Serializable {

  private static final long serialVersionUID = 1L;

  protected ShippingGroup mShippingGroup;

  protected List<ReturnItem> mItemList = new ArrayList<ReturnItem>();

  /** Creates the wrapper of a shipping group. */
  public ReturnShippingGroup(ShippingGroup pShippingGroup) {
    mShippingGroup = pShippingGroup;
  }

  /** @return the wrapped shipping group */
  public ShippingGroup getShippingGroup() {
    return mShippingGroup;
  }

  /** @return the return items of this shipping group */
  public List<ReturnItem> getItemList() {
    return mItemList;
  }

  public String toString() {
    return "ReturnShippingGroup[" + (mShippingGroup == null ? null : mShippingGroup.getId())
      + " items=" + mItemList + "]";
  }
}
