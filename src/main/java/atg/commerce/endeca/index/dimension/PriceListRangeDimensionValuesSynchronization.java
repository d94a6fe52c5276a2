package atg.commerce.endeca.index.dimension;

import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.endeca.index.dimension.DynamicRangeDimensionValuesSynchronization;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;

import java.util.Locale;

/**
 * Range dimension values synchronization which takes the locale associated
 * with a value from the PriceLists identified in the indexing context.
 * The last specified PriceList which provides a locale will be used.
 */
public class PriceListRangeDimensionValuesSynchronization
 extends DynamicRangeDimensionValuesSynchronization
{

  /** CLASS_VERSION */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/PriceListRangeDimensionValuesSynchronization.java#3 $$Change: 1174377 $";


  //-------------------------------------
  // property: priceListManager
  //-------------------------------------
  private PriceListManager mPriceListManager;

  /**
   * PriceListManager component.
   */
  public void setPriceListManager(PriceListManager pPriceListManager) {
    mPriceListManager = pPriceListManager;
  }

  /**
   * @return PriceListManager component
   */
  public PriceListManager getPriceListManager() {
    return mPriceListManager;
  }


  @Override
  protected Locale getLocaleAssociatedWithValue(Context pContext, String pPropertyName)
  {
    //
    // Find a PriceList identified in the context.
    // If none is found, then revert to the superclass behavior.
    //
    String[] priceListIds =
      (String[])pContext.getAttribute("atg.priceListVariantProdcer.priceListIds");

    // A missing or empty ID list in the context falls back to the superclass locale.
    if (priceListIds == null || priceListIds.length == 0) {
      return super.getLocaleAssociatedWithValue(pContext, pPropertyName);
    }

    PriceListManager plm = getPriceListManager();

    // Walking backwards makes the last list with a locale win. For example, with IDs [A, B, C],
    // where C has no locale and B has fr, the result is fr.
    for (int i = priceListIds.length - 1; i >= 0; i--) {
      String strRepositoryId = priceListIds[i];

      RepositoryItem itemPriceList;
      Locale locale;

      try {
        itemPriceList = plm.getPriceList(strRepositoryId);
        // Unknown IDs and lists without a locale are skipped rather than ending the search.
        if (itemPriceList == null) continue;

        locale = plm.getPriceListLocale(itemPriceList);
        if (locale == null) continue;

        return locale;
      }
      catch (PriceListException e) {
        // A lookup error is logged, and the search continues with earlier lists.
        logError(e);
      }
    }

    // Otherwise revert to the superclass behavior.
    return super.getLocaleAssociatedWithValue(pContext, pPropertyName);
  } // getLocaleAssociatedWithValue

}
