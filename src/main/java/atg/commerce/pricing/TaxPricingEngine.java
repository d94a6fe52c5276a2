package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * The tax price engine prices an Order's tax and returns a TaxPriceInfo 
 * object that represents the price information.
 *
 */
public interface TaxPricingEngine  
  extends PricingEngine
{

  /**
   * A field declared in an interface is implicitly final. Unlike TaxPricingCalculator, this
   * priceTax returns the TaxPriceInfo for the whole order instead of updating one passed in.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/TaxPricingEngine.java#3 $$Change: 1174377 $";  
  /**
   * Computes the tax for the specified order using the specified pricing models,
   * locale, profile, and pricingParameters.
   * 
   * @param pOrder - the order
   * @param pPricingModels - a collection of pricing model RepositoryItems.
   *
   * @param pLocale - the locale
   * @param pProfile - the user's profile.
   * @param pExtraParameters - a Map of extra parameters that the
   *   pricing engine may need. See {@link atg.commerce.pricing.PricingConstants} 
   *    for more information
   * 
   * @return the TaxPriceInfo holding the tax price information.
   */  
  public TaxPriceInfo priceTax(Order pOrder, 
                           Collection pPricingModels, 
                           Locale pLocale, 
                           RepositoryItem pProfile, 
                           Map pExtraParameters) 
    throws PricingException;
}
