package atg.commerce.catalog.custom;

import atg.nucleus.GenericService;
import atg.repository.ItemDescriptorImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.PropertiesChangedEvent;
import atg.repository.RepositoryChangedItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the repository change events of some item types for the catalog
 * changes listener. A subclass decides, in processItem, what a change to an
 * item means; processProperty tells it which items were added to or removed
 * from a property by the change.
 */
public abstract class PropertiesChangedHandler
  extends GenericService
{
  /** Key of the items added to a property in the map of processProperty. */
  public static final String ITEMS_ADDED = "itemsAdded";
  /** Key of the items removed from a property in the map of processProperty. */
  public static final String ITEMS_REMOVED = "itemsRemoved";

  //-------------------------------------
  // property: itemDescriptorNames
  String[] mItemDescriptorNames;

  /**
   * Sets the item types whose events this handler receives.
   * @param pItemDescriptorNames the item descriptor names
   */
  public void setItemDescriptorNames(String[] pItemDescriptorNames) {
    mItemDescriptorNames = pItemDescriptorNames;
  }

  /**
   * Returns the item types whose events this handler receives.
   * @return the item descriptor names
   */
  public String[] getItemDescriptorNames() {
    return mItemDescriptorNames;
  }

  //-------------------------------------
  // property: catalogProperties
  CatalogProperties mCatalogProperties;

  /**
   * Sets the names of the catalog item descriptors and properties.
   * @param pCatalogProperties the catalog properties
   */
  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }

  /**
   * Returns the names of the catalog item descriptors and properties.
   * @return the catalog properties
   */
  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  //-------------------------------------
  // property: catalogCompletionService
  CatalogCompletionService mCatalogCompletionService;

  /**
   * Sets the service that keeps the computed catalog structure.
   * @param pCatalogCompletionService the completion service
   */
  public void setCatalogCompletionService(CatalogCompletionService pCatalogCompletionService) {
    mCatalogCompletionService = pCatalogCompletionService;
  }

  /**
   * Returns the service that keeps the computed catalog structure.
   * @return the completion service
   */
  public CatalogCompletionService getCatalogCompletionService() {
    return mCatalogCompletionService;
  }

  //-------------------------------------
  // property: shouldThrowExceptions
  boolean mShouldThrowExceptions = false;

  /**
   * Sets whether errors are thrown as CatalogChangesException rather than logged.
   * @param pShouldThrowExceptions true to throw
   */
  public void setShouldThrowExceptions(boolean pShouldThrowExceptions) {
    mShouldThrowExceptions = pShouldThrowExceptions;
  }

  /**
   * Returns whether errors are thrown as CatalogChangesException rather than logged.
   * @return true to throw
   */
  public boolean isShouldThrowExceptions() {
    return mShouldThrowExceptions;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Handles one change event: hands its changed item to processItem.
   * @param pEvent the event
   */
  public void handleEvent(PropertiesChangedEvent pEvent) {
    if (isLoggingDebug())
      logDebug("handleEvent: " + pEvent);
    processItem(pEvent.getChangedItem(), (ItemDescriptorImpl) pEvent.getItemDescriptor(),
                pEvent.getType(), false);
  }

  /**
   * Handles the change of one item.
   * @param pItem the changed item with the former values
   * @param pItemDescriptor the item descriptor of the event
   * @param pEventType the PropertiesChangedEvent type
   * @param pRecalculateAll true to treat every value of the item as changed
   */
  protected abstract void processItem(RepositoryChangedItem pItem, ItemDescriptorImpl pItemDescriptor,
                                      int pEventType, boolean pRecalculateAll);

  /**
   * Tells which items a change added to and removed from a multi-valued
   * item property: under ITEMS_ADDED the items in the new value and not in
   * the former one, under ITEMS_REMOVED the reverse. An insert adds all items,
   * a delete removes those of the former value the event carries; a property the change did not set gives an empty
   * map, unless pRecalculateAll, which adds all items of the current value.
   * @param pItem the changed item with the former values
   * @param pItemDescriptor the item descriptor of the event
   * @param pPropertyName the property
   * @param pEventType the PropertiesChangedEvent type
   * @param pRecalculateAll true to treat the property as changed from empty
   * @return the added and removed items; never null, either key may be absent
   */
  protected Map<String, Collection<MutableRepositoryItem>> processProperty(RepositoryChangedItem pItem,
      ItemDescriptorImpl pItemDescriptor, String pPropertyName, int pEventType, boolean pRecalculateAll) {
    Map<String, Collection<MutableRepositoryItem>> results = new HashMap<String, Collection<MutableRepositoryItem>>();
    if (pPropertyName == null || !pItemDescriptor.hasProperty(pPropertyName))
      return results;
    boolean changed = pItem.getChangedPropertyNames().contains(pPropertyName);
    Collection<MutableRepositoryItem> oldValue;
    Collection<MutableRepositoryItem> newValue;
    if (pEventType == PropertiesChangedEvent.DELETE) {
      // a removed item cannot be read: only the former value the event carries counts
      oldValue = items(pItem.getOldValue(pPropertyName));
      newValue = Collections.emptyList();
    }
    else if (pRecalculateAll || pEventType == PropertiesChangedEvent.INSERT) {
      oldValue = Collections.emptyList();
      newValue = items(pItem.getNewValue(pPropertyName));
    }
    else if (changed) {
      oldValue = items(pItem.getOldValue(pPropertyName));
      newValue = items(pItem.getNewValue(pPropertyName));
    }
    else
      return results;

    List<MutableRepositoryItem> added = new ArrayList<MutableRepositoryItem>(newValue);
    added.removeAll(oldValue);
    List<MutableRepositoryItem> removed = new ArrayList<MutableRepositoryItem>(oldValue);
    removed.removeAll(newValue);
    if (!added.isEmpty())
      results.put(ITEMS_ADDED, added);
    if (!removed.isEmpty())
      results.put(ITEMS_REMOVED, removed);
    if (isLoggingDebug())
      logDebug("processProperty " + pPropertyName + " of " + pItem.getItem() + ": " + results);
    return results;
  }

  /** Returns the items of a property value, without repeats; empty for null. */
  Collection<MutableRepositoryItem> items(Object pValue) {
    List<MutableRepositoryItem> items = new ArrayList<MutableRepositoryItem>();
    if (pValue instanceof Collection) {
      for (Object element : (Collection<?>) pValue)
        if (element instanceof MutableRepositoryItem && !items.contains(element))
          items.add((MutableRepositoryItem) element);
    }
    else if (pValue instanceof MutableRepositoryItem)
      items.add((MutableRepositoryItem) pValue);
    return items;
  }

  /**
   * Throws a CatalogChangesException if configured to do so, otherwise logs the error.
   * @param pThrowable the error
   */
  protected void handleError(Throwable pThrowable) {
    if (isShouldThrowExceptions())
      throw new CatalogChangesException(pThrowable);
    if (isLoggingError())
      logError(pThrowable);
  }
}
