package atg.commerce.markers;

import atg.commerce.order.Order;
import atg.commerce.order.OrderImpl;
import atg.commerce.order.OrderManager;
import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;

/**
 * Adds, finds and removes markers on orders. The markers live in a property
 * of the order's repository item and are handled by the order repository's
 * marker manager.
 */
public class OrderMarkerManager
  extends GenericService
{
  //-------------------------------------
  // property: orderRepositoryMarkerManager
  RepositoryMarkerManager mOrderRepositoryMarkerManager;

  /**
   * Sets the marker manager of the order repository.
   */
  public void setOrderRepositoryMarkerManager(RepositoryMarkerManager pOrderRepositoryMarkerManager) {
    mOrderRepositoryMarkerManager = pOrderRepositoryMarkerManager;
  }

  /**
   * Returns the marker manager of the order repository.
   */
  public RepositoryMarkerManager getOrderRepositoryMarkerManager() {
    return mOrderRepositoryMarkerManager;
  }

  //-------------------------------------
  // property: orderManager
  OrderManager mOrderManager;

  /**
   * Sets the order manager.
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * Returns the order manager.
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //-------------------------------------
  /**
   * Returns the order's markers that match the key, value, data and extended
   * properties (RepositoryMarkerManager.ANY_VALUE matches any value).
   * @param pOrder the order
   * @param pKey the marker key
   * @param pValue the marker value
   * @param pData the marker data
   * @param pMarkerPropertyName the order property holding the markers
   * @param pExtendedProperties further properties to match, or null
   * @return the matching markers, never null
   * @throws MarkerException if the order has no repository item
   */
  public Collection findMatchingMarkers(Order pOrder, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException
  {
    return getOrderRepositoryMarkerManager().findMatchingMarkers(getOrderItem(pOrder), pKey, pValue,
      pData, pMarkerPropertyName, pExtendedProperties);
  }

  /**
   * Adds a marker to the order.
   * @param pOrder the order
   * @param pKey the marker key
   * @param pValue the marker value
   * @param pData the marker data
   * @param pMarkerItemType the item descriptor of the marker
   * @param pMarkerPropertyName the order property holding the markers
   * @param pExtendedProperties further marker properties, or null
   * @param pDuplicateMode RepositoryMarkerManager.ALLOW_DUPLICATES to add even
   *   if an equal marker exists; otherwise the existing marker is returned
   * @return the new or the existing marker
   * @throws MarkerException if the marker cannot be added
   */
  public RepositoryItem addMarkerToOrder(Order pOrder, String pKey, String pValue, String pData,
                                         String pMarkerItemType, String pMarkerPropertyName,
                                         Map pExtendedProperties, String pDuplicateMode)
    throws MarkerException
  {
    return getOrderRepositoryMarkerManager().addMarkerToItem(getOrderItem(pOrder), pKey, pValue, pData,
      pMarkerItemType, pMarkerPropertyName, pExtendedProperties, pDuplicateMode);
  }

  /**
   * Removes the order's matching markers.
   * @param pOrder the order
   * @param pKey the marker key
   * @param pValue the marker value
   * @param pData the marker data
   * @param pMarkerPropertyName the order property holding the markers
   * @param pExtendedProperties further properties to match, or null
   * @return the number of markers removed
   * @throws MarkerException if the markers cannot be removed
   */
  public int removeMarkersFromOrder(Order pOrder, String pKey, String pValue, String pData,
                                    String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException
  {
    return getOrderRepositoryMarkerManager().removeMarkersFromItem(getOrderItem(pOrder), pKey, pValue,
      pData, pMarkerPropertyName, pExtendedProperties);
  }

  /** Returns the order's repository item. */
  MutableRepositoryItem getOrderItem(Order pOrder) throws MarkerException {
    MutableRepositoryItem item = (pOrder instanceof OrderImpl) ? ((OrderImpl) pOrder).getRepositoryItem() : null;
    if (item == null)
      throw new MarkerException("Order " + (pOrder == null ? null : pOrder.getId()) + " has no repository item");
    return item;
  }
}
