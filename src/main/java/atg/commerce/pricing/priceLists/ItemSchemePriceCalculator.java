package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.PricingException;
import atg.repository.RepositoryItem;

import java.util.Locale;
import java.util.Map;

/**
 * This interface declares the 
 * priceItem(RepositoryItem, ItemPriceInfo, CommerceItem, RepositoryItem, Locale,
 * RepositoryItem, Map) method used to price items in the order.
**/
public interface ItemSchemePriceCalculator
{
  /** Class version string */ 
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemSchemePriceCalculator.java#3 $$Change: 1174377 $";  

  //-------------------------------------
  /**
   * Prices the item using the parameters provided.
   * 
   * @param pPrice    Price object to use for calculation or null.  If null then
   *        the calculator should be able to calculate a price without it.
   * @param pPriceQuote
   *          Price Quote object to record price details.
   * @param pItem
   *          CommerceItem to calculate price quotes.
   * @param pPricingModel
   *          Pricing model for calculation.
   * @param pLocale
   *          for calculation.
   * @param pProfile
   *          Profile for pricing calculation.
   * @param pExtraParameters
   *          Map of parameters used for pricing.
   * @throws PricingException
   *           if an error occurs while pricing the item.
   **/
  public void priceItem (RepositoryItem  pPrice, 
                         ItemPriceInfo   pPriceQuote, 
                         CommerceItem    pItem, 
                         RepositoryItem  pPricingModel, 
                         Locale          pLocale, 
                         RepositoryItem  pProfile, 
                         Map             pExtraParameters)
       throws PricingException;
}
