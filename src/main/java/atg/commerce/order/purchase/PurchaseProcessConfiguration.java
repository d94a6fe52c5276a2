package atg.commerce.order.purchase;

import atg.commerce.order.OrderHolder;
import atg.nucleus.GenericService;

/**
 * Configuration shared by the purchase process components: the shopping
 * cart whose current order they work on.
 */
public class PurchaseProcessConfiguration
extends GenericService
{
  /** The shopping cart */
  protected OrderHolder mShoppingCart;

  /**
   * Returns the shopping cart.
   * @return the shopping cart
   */
  public OrderHolder getShoppingCart() {
    return mShoppingCart;
  }

  /**
   * Sets the shopping cart.
   * @param pShoppingCart the shopping cart
   */
  public void setShoppingCart(OrderHolder pShoppingCart) {
    mShoppingCart = pShoppingCart;
  }
}
