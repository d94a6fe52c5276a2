package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.Locale;
import java.util.Map;

/**
    <p>
    The TaxPricingCalculator interface is the base interface that all
    calculators must implement in order to calculate an order's
    tax.
    
 */

public interface TaxPricingCalculator

{

  /**
   * A field declared in an interface is implicitly final. Implementations must update the passed
   * TaxPriceInfo in place, since priceTax returns nothing.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/TaxPricingCalculator.java#3 $$Change: 1174377 $";

  /**
   * Computes the tax of the specified order using the specified
   * pricing model and updates the tax price information.
   * @param pTaxPriceQuote The order tax price information.
   * @param pOrder The order to compute the tax of.
   * @param pPricingModel The pricing model to use when computing the
   *   tax.
   * @param pLocale the user's locale
   * @param pProfile the user's profile
   * @param pExtraParameters extra parameter that the pricing engine may need.
   */
  public void priceTax(TaxPriceInfo pTaxPriceQuote,
                          Order pOrder,
                          RepositoryItem pPricingModel,
                          Locale pLocale,
                          RepositoryItem pProfile,
                          Map pExtraParameters)
    throws PricingException;

}
