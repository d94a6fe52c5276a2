/*
 * Contract for item pricing calculators, which fill in caller-supplied ItemPriceInfo quotes
 * instead of returning new ones. priceItem prices one item. priceEachItem takes a list of quotes
 * alongside a list of items, and priceItems does the same but also receives the order. Failures
 * are reported as PricingException.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract interface ItemPricingCalculator
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ItemPricingCalculator.java#3 $$Change: 1174377 $";

  public abstract void priceItem(ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException;

  public abstract void priceEachItem(List pPriceQuotes, List pItems, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException;

  public abstract void priceItems(List pPriceQuotes, List pItems, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
    throws PricingException;
}
