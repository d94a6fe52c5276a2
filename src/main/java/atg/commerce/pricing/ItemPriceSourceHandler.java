/*
 * Contract for components that fill in and look up ItemPriceSource objects.
 * populateItemPriceSource sets a source's fields from an order, an item and its optional parent
 * and returns a boolean. getItemPriceSource takes the same arguments as a calculator's priceItem,
 * and shouldConsumeSource returns a boolean decision about a given source.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.Locale;
import java.util.Map;

public abstract interface ItemPriceSourceHandler
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ItemPriceSourceHandler.java#3 $$Change: 1174377 $";

  public abstract boolean populateItemPriceSource(ItemPriceSource pItemPriceSource, Order pOrder, CommerceItem pCommerceItem, CommerceItem pParentCommerceItem, Map pExtraParameters);

  public abstract ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters);

  public abstract boolean shouldConsumeSource(ItemPriceSource pItemPriceSource);
}
