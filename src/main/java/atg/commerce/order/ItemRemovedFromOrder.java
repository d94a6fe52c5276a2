package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/**
 * Scenario event sent when a commerce item is removed from an order. It carries the order, the
 * removed item and its product; the profile comes from ScenarioEvent.
 */
public class ItemRemovedFromOrder extends ScenarioEvent {

  /**
   * The fully qualified class name serves as the event type returned by getType.
   */
  public static final String TYPE = "atg.commerce.order.ItemRemovedFromOrder";

  /**
   * Class constructor
   */
  public ItemRemovedFromOrder() {
  }

  //-------------------------------------
  // property: Order
  //-------------------------------------
  private Order mOrder;

  /** @param pOrder the order the item was removed from */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /** @return the order the item was removed from */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // property: CommerceItem
  //-------------------------------------
  private CommerceItem mCommerceItem;

  /** @param pCommerceItem the removed commerce item */
  public void setCommerceItem(CommerceItem pCommerceItem) {
    mCommerceItem = pCommerceItem;
  }

  /** @return the removed commerce item */
  public CommerceItem getCommerceItem() {
    return mCommerceItem;
  }

  //-------------------------------------
  // property: Product
  //-------------------------------------
  private Object mProduct;

  /** @param pProduct the product (repository item) of the removed item */
  public void setProduct(Object pProduct) {
    mProduct = pProduct;
  }

  /** @return the product (repository item) of the removed item */
  public Object getProduct() {
    return mProduct;
  }

  /**
   * @return the type of event that this represents
   */
  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * @return a string naming the order and the item by id
   */
  @Override
  public String toString() {
    return "ItemRemovedFromOrder: order = " + ((mOrder == null) ? null : mOrder.getId())
      + ", item = " + ((mCommerceItem == null) ? null : mCommerceItem.getId());
  }
}
