/*
 * Stand-in for the platform's synchronization of range dimension values
 * with the search engine. It keeps the hook that gives the locale of a
 * value; the base associates none.
 */
package atg.endeca.index.dimension;

import atg.nucleus.GenericService;
import atg.repository.search.indexing.Context;

import java.util.Locale;

/**
 * Synchronizes the values of range dimensions.
 */
public class DynamicRangeDimensionValuesSynchronization extends GenericService {

  /**
   * Returns the locale of the value of a property being indexed.
   * @return null, the base associates no locale
   */
  protected Locale getLocaleAssociatedWithValue(Context pContext, String pPropertyName) {
    return null;
  }
}
