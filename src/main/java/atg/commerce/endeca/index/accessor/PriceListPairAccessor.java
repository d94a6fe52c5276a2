package atg.commerce.endeca.index.accessor;

import atg.core.util.StringUtils;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

/**
 * @beaninfo
 *  description: Simple accessor that populates an Endeca record
 *               with the relevant price lists.
 *
 */
public class PriceListPairAccessor
  extends PropertyAccessorImpl
{

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/accessor/PriceListPairAccessor.java#3 $$Change: 1174377 $";

  private char mSeparator = '_';

  /**
   * Sets the separator character that will be used to concatenate price list IDs in order to 
   * generate a price list pair identifier.
   * 
   * Note that the default separator is "_".
   * 
   * @param pSeparator separator character to use between price list IDs.
   */
  public void setSeparator(char pSeparator) {
    mSeparator = pSeparator;
  }

  public char getSeparator() {
    return mSeparator;
  }

  /**
   * {@inheritDoc}
   * 
   * Get the active pairing of price lists.
   */
  protected Object getTextOrMetaPropertyValue(Context pContext, RepositoryItem pItem,
                                              String pPropertyName, PropertyTypeEnum pType) {

    // Retrieve the list of price lists used for the current item
    String[] priceLists = (String[]) pContext.getAttribute("atg.priceListVariantProdcer.priceListIds");

    // Without price lists on the context, the property gets no value.
    if (priceLists == null)
      return null;
    else
      return StringUtils.joinStrings(priceLists, mSeparator);
  }
}
