/*
 * Stand-in for the platform's record filter builder base class. The base
 * builds no filter; subclasses build theirs.
 */
package atg.endeca.assembler.navigation.filter;

import atg.nucleus.GenericService;

/**
 * Builds a record filter for searches.
 */
public class RecordFilterBuilderImpl extends GenericService {

  /**
   * Returns the record filter, or null for none.
   * @return null here
   */
  public String buildRecordFilter() {
    return null;
  }
}
