/*
 * Supplies a SKU's price for one record property. The price id is the part of the property name
 * after the configured prefix; it is passed to the inherited returnPriceValue, and a missing price
 * becomes 0.0. The prefix must be set before indexing, because every lookup calls startsWith on
 * it.
 */
package atg.commerce.endeca.index.accessor;

import atg.commerce.search.producer.PricePropertyAccessor;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

/**
 * Simple PropertyAccessor to return the price of a SKU identified by the property name.
 * 
 */
public class EndecaPricePropertyAccessor extends PricePropertyAccessor {

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/accessor/EndecaPricePropertyAccessor.java#3 $$Change: 1174377 $";

  /**
   * Prefix stripped from property names, e.g. prefix "price_" and property "price_plist1" give
   * price id "plist1".
   */
  private String mPricePropertyPrefix;


  public void setPricePropertyPrefix(String pPricePropertyPrefix) {
    mPricePropertyPrefix = pPricePropertyPrefix;
  }

  public String getPricePropertyPrefix() {
    return mPricePropertyPrefix;
  }

  /**
   * {@inheritDoc}.
   * 
   * Resets the price to 0 if the price is <code>null</code>.
   */
  @Override
  protected Object getTextOrMetaPropertyValue(Context pContext, 
                                              RepositoryItem pItem,
                                              String pPropertyName, 
                                              PropertyTypeEnum pType) {

    // Only this accessor's debug flag is checked, but the messages go to the indexing output
    // config's log.
    if (isLoggingDebug()) {
      pContext.getIndexingOutputConfig().logDebug("Property Name: " + pPropertyName);
      pContext.getIndexingOutputConfig().logDebug("itemId: " + pItem.getRepositoryId());
    }

    Double priceValue = null;

    // Uses the parse method below, which may return null.
    String priceId = parsePriceIdFromPropertyName2(pPropertyName);

    // A missing price is reset to 0.
    priceValue = (Double) returnPriceValue(pContext, pItem, priceId);

    // A null price is stored as 0.0, so the record always gets a numeric value.
    if (priceValue == null)
      priceValue = 0.0;

    return priceValue;
  }

  protected String parsePriceIdFromPropertyName2(String pPropertyName) {
    if (!pPropertyName.startsWith(getPricePropertyPrefix())) {
      // A name without the prefix is logged and yields a null price id, which is still passed to
      // returnPriceValue.
      vlogWarning("Property name \"{0}\" does not start with pricePropertyPrefix \"{1}\"",
                  new Object[] {pPropertyName, getPricePropertyPrefix()});
      return null;
    }

    return pPropertyName.substring(getPricePropertyPrefix().length());
  }
}
