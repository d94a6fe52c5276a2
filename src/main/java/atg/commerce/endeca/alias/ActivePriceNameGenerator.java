package atg.commerce.endeca.alias;

import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.specifier.OutputProperty;

import java.util.List;

/**
 * Names the record property under which an active price is indexed when
 * dynamic active price names are in use: one name per combination of price
 * lists, so a record can hold several active prices.
 */
public interface ActivePriceNameGenerator {

  /**
   * Returns the property name for the active price taken from the given
   * price lists.
   * @param pPriceListIds the ids of the price lists, highest priority first
   * @return the property name
   */
  String generateActivePriceName(List<String> pPriceListIds);

  /**
   * Tells whether an output property name is one this generator makes.
   * @param pOutputPropertyName the output property name from a specifier
   * @param pConfig the indexing configuration of the running job
   * @param pOutputProperty the specifier element of the property
   * @return true if the name is a generated active price name
   */
  boolean ownsDynamicPropertyName(String pOutputPropertyName, IndexingOutputConfig pConfig,
                                  OutputProperty pOutputProperty);
}
