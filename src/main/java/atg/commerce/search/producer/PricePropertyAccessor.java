package atg.commerce.search.producer;

import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;

/**
 * Property accessor base for indexed prices: gives the list price of a SKU
 * in a price list. Subclasses tell which price list a property stands for.
 */
public class PricePropertyAccessor
  extends PropertyAccessorImpl
{
  //-------------------------------------
  // property: priceListManager
  PriceListManager mPriceListManager;

  /**
   * Sets the price list manager prices are looked up through.
   * @param pPriceListManager the price list manager
   */
  public void setPriceListManager(PriceListManager pPriceListManager) {
    mPriceListManager = pPriceListManager;
  }

  /**
   * Returns the price list manager prices are looked up through.
   * @return the price list manager
   */
  public PriceListManager getPriceListManager() {
    return mPriceListManager;
  }

  /**
   * Returns the list price of a SKU in a price list.
   * @param pContext the indexing context
   * @param pItem the SKU being indexed
   * @param pPriceListId the id of the price list; null gives null
   * @return the list price as a Double, or null if there is no such list or it has no price for the SKU
   */
  protected Object returnPriceValue(Context pContext, RepositoryItem pItem, String pPriceListId) {
    if (pPriceListId == null)
      return null;
    try {
      RepositoryItem priceList = getPriceListManager().getPriceList(pPriceListId);
      RepositoryItem price = (priceList == null) ? null : getPriceListManager().getPrice(priceList, null, pItem);
      if (price == null)
        return null;
      Object value = price.getPropertyValue(getPriceListManager().getListPricePropertyName());
      return (value instanceof Number) ? Double.valueOf(((Number) value).doubleValue()) : null;
    }
    catch (PriceListException exc) {
      if (isLoggingError())
        logError("Cannot read the price of " + pItem.getRepositoryId() + " in price list " + pPriceListId, exc);
      return null;
    }
  }
}
