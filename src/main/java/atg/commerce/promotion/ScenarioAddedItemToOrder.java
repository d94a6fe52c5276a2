package atg.commerce.promotion;

import atg.commerce.fulfillment.scenario.ScenarioEvent;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;

/**
 * Scenario event sent when a scenario action adds a commerce item to an order. It carries the
 * order, the added item and its product; the profile comes from ScenarioEvent.
 */
public class ScenarioAddedItemToOrder extends ScenarioEvent {

  /**
   * The fully qualified class name serves as the event type returned by getType.
   */
  public static final String TYPE = "atg.commerce.promotion.ScenarioAddedItemToOrder";

  /**
   * Class constructor
   */
  public ScenarioAddedItemToOrder() {
  }

  //-------------------------------------
  // property: Order
  //-------------------------------------
  private Order mOrder;

  /** @param pOrder the order the item was added to */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /** @return the order the item was added to */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // property: CommerceItem
  //-------------------------------------
  private CommerceItem mCommerceItem;

  /** @param pCommerceItem the added commerce item */
  public void setCommerceItem(CommerceItem pCommerceItem) {
    mCommerceItem = pCommerceItem;
  }

  /** @return the added commerce item */
  public CommerceItem getCommerceItem() {
    return mCommerceItem;
  }

  //-------------------------------------
  // property: Product
  //-------------------------------------
  private Object mProduct;

  /** @param pProduct the product (repository item) of the added item */
  public void setProduct(Object pProduct) {
    mProduct = pProduct;
  }

  /** @return the product (repository item) of the added item */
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
    return "ScenarioAddedItemToOrder: order = " + ((mOrder == null) ? null : mOrder.getId())
      + ", item = " + ((mCommerceItem == null) ? null : mCommerceItem.getId());
  }
}
