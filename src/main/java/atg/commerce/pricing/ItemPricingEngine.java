/*
 * Item-level pricing engine contract that extends PricingEngine. Unlike the calculators, it takes
 * a whole collection of pricing models and returns results: priceItem returns a new ItemPriceInfo,
 * while priceEachItem and priceItems return lists. Only priceItems receives the order. Each method
 * can throw PricingException.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract interface ItemPricingEngine extends PricingEngine
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ItemPricingEngine.java#3 $$Change: 1174377 $";

  public abstract ItemPriceInfo priceItem(CommerceItem pItem, Collection pPricingModels, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException;

  public abstract List priceEachItem(List pItems, Collection pPricingModels, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException;

  public abstract List priceItems(List pItems, Collection pPricingModels, Locale pLocale, RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
    throws PricingException;
}
