package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.Locale;
import java.util.Map;

/**
 * A calculator the order pricing engine runs to work out or adjust an
 * order's price.
 */
public interface OrderPricingCalculator
{
  /**
   * Changes the order's price quote.
   * @param pPriceQuote the order's price info being built
   * @param pOrder the order
   * @param pPricingModel the promotion being applied, or null
   * @param pLocale the locale to price in
   * @param pProfile the shopper
   * @param pExtraParameters optional parameters
   * @throws PricingException if the price cannot be worked out
   */
  void priceOrder(OrderPriceInfo pPriceQuote, Order pOrder, RepositoryItem pPricingModel,
                  Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException;
}
