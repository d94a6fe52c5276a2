package atg.commerce.order.purchase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the CommerceItemShippingInfos of an order while a shopper sets up
 * shipping: a list of infos per commerce item id.
 */
public class CommerceItemShippingInfoContainer
{
  /** Commerce item id to the List of its CommerceItemShippingInfos */
  protected Map mCommerceItemShippingInfoMap = new LinkedHashMap();

  /**
   * Returns the map of commerce item id to the List of its infos.
   * @return the map
   */
  public Map getCommerceItemShippingInfoMap() {
    return mCommerceItemShippingInfoMap;
  }

  /**
   * Adds an info to the list held for a commerce item.
   * @param pCommerceItemId the commerce item id
   * @param pCommerceItemShippingInfo the info
   */
  public void addCommerceItemShippingInfo(String pCommerceItemId,
                                          CommerceItemShippingInfo pCommerceItemShippingInfo)
  {
    List infos = (List) mCommerceItemShippingInfoMap.get(pCommerceItemId);
    if (infos == null) {
      infos = new ArrayList();
      mCommerceItemShippingInfoMap.put(pCommerceItemId, infos);
    }
    infos.add(pCommerceItemShippingInfo);
  }

  /**
   * Returns every info held, item by item.
   * @return a new list of all infos
   */
  public List getAllCommerceItemShippingInfos() {
    List all = new ArrayList();
    for (Object infos : mCommerceItemShippingInfoMap.values())
      all.addAll((List) infos);
    return all;
  }

  /**
   * Removes the infos held for a commerce item. The item's list is emptied
   * in place, not dropped from the map, so that a caller walking the map's
   * keys may replace an item's infos (as consolidation does).
   * @param pCommerceItemId the commerce item id
   */
  public void removeCommerceItemShippingInfos(String pCommerceItemId) {
    List infos = (List) mCommerceItemShippingInfoMap.get(pCommerceItemId);
    if (infos != null)
      infos.clear();
  }

  /**
   * Removes every info.
   */
  public void removeAllCommerceItemShippingInfos() {
    mCommerceItemShippingInfoMap.clear();
  }
}
