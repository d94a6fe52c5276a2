package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * The engine that prices an order as a whole: the subtotal of its priced
 * items, then the order promotions and adjustments.
 */
public interface OrderPricingEngine
  extends PricingEngine
{
  /**
   * Prices the order and returns its new price info.
   * @param pOrder the order, its items already priced
   * @param pPricingModels the order promotions to apply
   * @param pLocale the locale to price in
   * @param pProfile the shopper
   * @param pExtraParameters optional parameters
   * @return the order's price info
   * @throws PricingException if the order cannot be priced
   */
  OrderPriceInfo priceOrder(Order pOrder, Collection pPricingModels, Locale pLocale,
                            RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException;
}
