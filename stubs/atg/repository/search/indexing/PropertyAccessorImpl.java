/*
 * Stand-in for the indexing framework's property accessor base class (a
 * host program). Plain: by default a property is read from the item.
 */
package atg.repository.search.indexing;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

/**
 * Reads the value of an indexed property.
 */
public class PropertyAccessorImpl extends GenericService {

  /** Returns the value of a text or meta property of an item: the item's property value. */
  protected Object getTextOrMetaPropertyValue(Context pContext, RepositoryItem pItem, String pPropertyName,
                                              PropertyTypeEnum pType) {
    return pItem.getPropertyValue(pPropertyName);
  }
}
