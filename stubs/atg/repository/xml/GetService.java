/*
 * Stand-in for the platform's service that writes repository items as XML.
 * Plain: it keeps the hook through which subclasses adjust a property's text.
 */
package atg.repository.xml;

import atg.nucleus.GenericService;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * Writes repository items as XML.
 */
public class GetService extends GenericService {

  /** Returns the text written for a property value; unchanged here. */
  public String getAdjustedValue(RepositoryPropertyDescriptor pPropertyDesc, String pValue) {
    return pValue;
  }
}
