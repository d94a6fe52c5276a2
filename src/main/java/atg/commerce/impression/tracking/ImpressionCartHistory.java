package atg.commerce.impression.tracking;

import atg.impression.tracking.ImpressionHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of an impression whose item was added to carts: when it was
 * last added, how often, and the orders and commerce items it was added as.
 */
public class ImpressionCartHistory extends ImpressionHistory
{
  static final long serialVersionUID = 0L;

  long mCartAddTimestamp;
  int mCartAddCount;
  List<String> mCartOrderIdList = new ArrayList<String>();
  List<String> mCartCommerceItemIdList = new ArrayList<String>();

  /** Returns when the item was last added to a cart, in milliseconds. */
  public long getCartAddTimestamp() {
    return mCartAddTimestamp;
  }

  /** Sets when the item was last added to a cart. */
  public void setCartAddTimestamp(long pCartAddTimestamp) {
    mCartAddTimestamp = pCartAddTimestamp;
  }

  /** Returns how often the item was added to a cart. */
  public int getCartAddCount() {
    return mCartAddCount;
  }

  /** Sets how often the item was added to a cart. */
  public void setCartAddCount(int pCartAddCount) {
    mCartAddCount = pCartAddCount;
  }

  /** Returns the ids of the orders the item was added to. */
  public List<String> getCartOrderIdList() {
    return mCartOrderIdList;
  }

  /** Sets the ids of the orders the item was added to. */
  public void setCartOrderIdList(List<String> pCartOrderIdList) {
    mCartOrderIdList = pCartOrderIdList;
  }

  /** Returns the ids of the commerce items the item was added as. */
  public List<String> getCartCommerceItemIdList() {
    return mCartCommerceItemIdList;
  }

  /** Sets the ids of the commerce items the item was added as. */
  public void setCartCommerceItemIdList(List<String> pCartCommerceItemIdList) {
    mCartCommerceItemIdList = pCartCommerceItemIdList;
  }
}
