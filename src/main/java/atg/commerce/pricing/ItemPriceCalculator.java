package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * Prices an item from a price held by the item's catalog entry: the price source is the item's
 * sku (or its product, if priceFromCatalogRef is false) and the price is read from its property
 * named by pricePropertyName. This implementation sets the list price: amount, raw total and one
 * detailed price info per shipping group relationship. Subclasses change the pricing done with the
 * price by overriding {@link #priceItem(double, ItemPriceInfo, CommerceItem, RepositoryItem, Locale,
 * RepositoryItem, Map)}.
 */
public class ItemPriceCalculator
  extends GenericService
  implements ItemPricingCalculator
{
  //-------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;

  /** Sets the PricingTools used for rounding and detailed price infos */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /** @return the PricingTools used for rounding and detailed price infos */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //-------------------------------------
  // property: pricePropertyName
  String mPricePropertyName = "listPrice";

  /** Sets the name of the price source's property holding the price */
  public void setPricePropertyName(String pPricePropertyName) {
    mPricePropertyName = pPricePropertyName;
  }

  /** @return the name of the price source's property holding the price */
  public String getPricePropertyName() {
    return mPricePropertyName;
  }

  //-------------------------------------
  // property: priceFromCatalogRef
  boolean mPriceFromCatalogRef = true;

  /** Sets whether the price source is the item's sku (true) or its product (false) */
  public void setPriceFromCatalogRef(boolean pPriceFromCatalogRef) {
    mPriceFromCatalogRef = pPriceFromCatalogRef;
  }

  /** @return true if the price source is the item's sku, false if it is its product */
  public boolean isPriceFromCatalogRef() {
    return mPriceFromCatalogRef;
  }

  //-------------------------------------
  // property: requirePriceValue
  boolean mRequirePriceValue = true;

  /** Sets whether a price source without a price value is an error */
  public void setRequirePriceValue(boolean pRequirePriceValue) {
    mRequirePriceValue = pRequirePriceValue;
  }

  /**
   * @return true if a price source without a price value is an error; when false such an item is
   * left unpriced
   */
  public boolean isRequirePriceValue() {
    return mRequirePriceValue;
  }

  //-------------------------------------
  /**
   * Returns the object that supplies the price of the item: its sku or its product.
   * @param pItem the item to price
   * @return the price source, or null if the item has none
   */
  protected Object getPriceSource(CommerceItem pItem) {
    if (pItem.getAuxiliaryData() == null)
      return null;
    if (isPriceFromCatalogRef())
      return pItem.getAuxiliaryData().getCatalogRef();
    return pItem.getAuxiliaryData().getProductRef();
  }

  /**
   * Returns the price held by the price source.
   * @param pPriceSource the sku or product
   * @return the price, or NaN if it has none and no price value is required
   * @exception PricingException if the property is missing, not a number, or null while required
   */
  protected double getPrice(Object pPriceSource)
    throws PricingException
  {
    Object priceObj;
    try {
      priceObj = DynamicBeans.getPropertyValue(pPriceSource, getPricePropertyName());
    }
    catch (PropertyNotFoundException e) {
      throw new PricingException(e);
    }
    if (priceObj == null) {
      if (isRequirePriceValue())
        throw new PricingException(MessageFormat.format(Constants.getPricePropertyNull(), pPriceSource));
      return Double.NaN;
    }
    if (!(priceObj instanceof Number))
      throw new PricingException(MessageFormat.format(Constants.getPricePropertyNotNumber(), priceObj));
    return ((Number) priceObj).doubleValue();
  }

  //-------------------------------------
  /**
   * Prices the item from the price of its price source.
   * @exception PricingException if the item has no price source or its price cannot be read
   */
  public void priceItem(ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel,
                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    Object priceSource = getPriceSource(pItem);
    if (priceSource == null)
      throw new PricingException(MessageFormat.format(Constants.getNoPriceSource(), pItem));
    double price = getPrice(priceSource);
    if (Double.isNaN(price)) {
      if (isLoggingDebug())
        logDebug("no price on " + priceSource + "; " + pItem + " is left unpriced");
      return;
    }
    priceItem(price, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
  }

  /**
   * Prices each item with its quote; the two lists pair by position.
   * @exception PricingException if the lists differ in size or an item cannot be priced
   */
  public void priceEachItem(List pPriceQuotes, List pItems, RepositoryItem pPricingModel,
                            Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    if (pPriceQuotes.size() != pItems.size())
      throw new PricingException(MessageFormat.format(Constants.getBadListParams(),
                                                      pPriceQuotes.size(), pItems.size()));
    ListIterator quoterator = pPriceQuotes.listIterator();
    ListIterator itemerator = pItems.listIterator();
    while (quoterator.hasNext() && itemerator.hasNext())
      priceItem((ItemPriceInfo) quoterator.next(), (CommerceItem) itemerator.next(),
                pPricingModel, pLocale, pProfile, pExtraParameters);
  }

  /**
   * Prices the items of an order; the order itself is not needed.
   */
  public void priceItems(List pPriceQuotes, List pItems, RepositoryItem pPricingModel, Locale pLocale,
                         RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    priceEachItem(pPriceQuotes, pItems, pPricingModel, pLocale, pProfile, pExtraParameters);
  }

  /**
   * Prices the item at pPrice per unit as its list price: amount and raw total are the rounded
   * price times the quantity; the quote's details and adjustments are replaced.
   * @param pPrice the unit price read from the price source
   */
  protected void priceItem(double pPrice, ItemPriceInfo pPriceQuote, CommerceItem pItem,
                           RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile,
                           Map pExtraParameters)
    throws PricingException
  {
    String currencyCode = pExtraParameters == null ? null : (String) pExtraParameters.get("CurrencyCode");
    double totalPrice = getPricingTools().round(pPrice * pItem.getQuantityDerivedAsFloatingPoint(), currencyCode);
    if (isLoggingDebug())
      logDebug("list price " + pPrice + " for " + pItem + ", total " + totalPrice);

    pPriceQuote.setListPrice(pPrice);
    pPriceQuote.setRawTotalPrice(totalPrice);
    pPriceQuote.setAmount(totalPrice);

    List details = pPriceQuote.getCurrentPriceDetails();
    if (details == null) {
      details = new ArrayList(1);
      pPriceQuote.setCurrentPriceDetails(details);
    }
    details.clear();
    details.addAll(getPricingTools().getDetailedItemPriceTools().createInitialDetailedItemPriceInfos(
      totalPrice, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters,
      Constants.LIST_PRICE_ADJUSTMENT_DESCRIPTION));

    pPriceQuote.getAdjustments().clear();
    pPriceQuote.getAdjustments().add(new PricingAdjustment(Constants.LIST_PRICE_ADJUSTMENT_DESCRIPTION,
                                                           null, totalPrice, pItem.getQuantity(),
                                                           pItem.getQuantityWithFraction()));
  }
}
