package atg.commerce.search.producer;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.VariantProducer;

import java.util.Map;

/**
 * Produces one variant of an indexed item per configured set of price lists.
 * For each variant the ids of the set, highest priority first, are put on the
 * indexing context under {@link #PRICE_LIST_IDS_ATTRIBUTE_NAME}, where the
 * price accessors read them.
 */
public class PriceListVariantProducer
  extends GenericService
  implements VariantProducer
{
  /** Context attribute holding the price list ids (String[]) of the current variant. */
  public static final String PRICE_LIST_IDS_ATTRIBUTE_NAME = "atg.priceListVariantProdcer.priceListIds";

  /** Unique parameter telling the variants apart: the ids joined by '_'. */
  public static final String PRICE_LIST_IDS_PARAM_NAME = "priceListIds";

  //-------------------------------------
  // property: priceListIdSets
  String[] mPriceListIdSets;

  /**
   * Sets the price list sets, one per variant; each holds price list ids
   * separated by spaces, highest priority first (e.g. "salePrices listPrices").
   * @param pPriceListIdSets the sets
   */
  public void setPriceListIdSets(String[] pPriceListIdSets) {
    mPriceListIdSets = pPriceListIdSets;
  }

  /**
   * Returns the price list sets, one per variant.
   * @return the sets
   */
  public String[] getPriceListIdSets() {
    return mPriceListIdSets;
  }

  /**
   * Prepares the variant of the given index: puts the ids of the
   * pIndex-th price list set on the context.
   * @return false when there is no set of that index
   */
  @Override
  public boolean prepareNextVariant(Context pContext, String pPropertyName, RepositoryItem pItem, int pIndex,
                                    Map pUniqueParams) {
    String[] sets = getPriceListIdSets();
    if (sets == null || pIndex >= sets.length)
      return false;
    String[] ids = sets[pIndex].trim().split("\\s+");
    pContext.setAttribute(PRICE_LIST_IDS_ATTRIBUTE_NAME, ids);
    pUniqueParams.put(PRICE_LIST_IDS_PARAM_NAME, StringUtils.joinStrings(ids, '_'));
    if (isLoggingDebug())
      logDebug("variant " + pIndex + " of " + pItem.getRepositoryId() + ": price lists " + sets[pIndex]);
    return true;
  }
}
