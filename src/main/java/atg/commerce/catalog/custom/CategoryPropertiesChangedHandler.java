package atg.commerce.catalog.custom;

import atg.repository.ItemDescriptorImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryChangedItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Collection;
import java.util.Map;

/**
 * Handles repository change events on category items. Changes to the child-categories and
 * sub-catalogs properties are passed to the catalog completion service as add and remove calls.
 */
public class CategoryPropertiesChangedHandler extends PropertiesChangedHandler {

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/custom/CategoryPropertiesChangedHandler.java#3 $$Change: 1174377 $";

  private static final String PERFORM_MONITOR_NAME = "CatalogPropertiesChangedHandler";


  /* (non-Javadoc)
   * @see atg.commerce.catalog.custom.PropertiesChangedHandler#processItem(atg.repository.RepositoryChangedItem, atg.repository.ItemDescriptorImpl, int, boolean)
   */
  @Override
  protected void processItem(RepositoryChangedItem pItem,
      ItemDescriptorImpl pItemDescriptor, int pEventType, boolean pRecalculateAll) {

    // Every exit, including the early return, ends in exactly one endOperation or cancelOperation
    // in the finally block. perfCancelled chooses cancel for ignored events and whenever any item
    // fails.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, "processItem");
    boolean perfCancelled = false;

    try {
      // get rid of cache invalidations immediately (event type 3)
      if (pEventType == 3) {
        if (isLoggingDebug()) {
          logDebug("processItem: ignoring cache invalidation event.");
        } // end if
        // Marked cancelled so that an ignored event is not recorded as a completed operation.
        perfCancelled = true;
        return;
      } // end if

      //
      // If any of the category relations have changed, then we need to invoke the completion service for any removed
      // or added assets.
      //
      Map<String, Collection<MutableRepositoryItem>> results = null;

      CatalogProperties props = getCatalogProperties();

      // results is used without a null check, so processProperty must return a map. Either of its
      // "itemsRemoved" and "itemsAdded" entries may be absent.
      results = processProperty(pItem, pItemDescriptor, props.getChildCategoriesPropertyName(), pEventType, pRecalculateAll);

      // deal with structural change first - removed items
      Collection<MutableRepositoryItem> removedItems = results.get("itemsRemoved");
      if (removedItems != null) {

        for (MutableRepositoryItem category : removedItems) {
          if (category == null)
            continue;

          // An error on one category is handled and the loop continues with the next. The whole
          // operation is still marked cancelled.
          try {

            RepositoryPropertyDescriptor propertyDescriptor =
              pItemDescriptor.getRepositoryPropertyDescriptor(props.getChildCategoriesPropertyName());

            RepositoryItemDescriptor childItemDesc = propertyDescriptor.getComponentItemDescriptor();

            MutableRepository childRepository = (MutableRepository) category.getRepository();

            // refetch the child category before calling the completion service because the property structure may have changed
            // and the category's structure may be in conflict with the event's structure
            category =
              (MutableRepositoryItem) childRepository.getItem(category.getRepositoryId(), childItemDesc.getItemDescriptorName());

            // The refetch can return null. That category is then skipped instead of being passed
            // to the service.
            if (category == null)
              continue;

            if (isLoggingDebug()) {
              logDebug("A category was removed from a category - calling CatalogCompletionService.removeCategoryFromCategory() for item:" + pItem);
            } // end if

            getCatalogCompletionService().removeCategoryFromCategory(pItem, category);
          } catch (RepositoryException re) {
            perfCancelled = true;
            handleError(re);
          } // end try
        } // end for
      } // end if

      // deal with structural change second - added items
      Collection<MutableRepositoryItem> addedItems = results.get("itemsAdded");
      if (addedItems != null) {

        // Added categories go to the service as processProperty returned them, without the null
        // check or refetch used for removals. CatalogLoopException is handled per category, so one
        // rejected category does not stop the rest.
        for (MutableRepositoryItem category : addedItems) {

          if (isLoggingDebug()) {
            logDebug("A category was added to a category - calling CatalogCompletionService.addCategoryToCategory() for item:" + pItem);
          } // end if

          try {
            getCatalogCompletionService().addCategoryToCategory(pItem, category);
          } catch (RepositoryException re) {
            perfCancelled = true;
            handleError(re);
          } catch (CatalogLoopException cle) {
            perfCancelled = true;
            handleError(cle);
          } // end try
        } // end for
      } // end if

      //
      // If any of the sub-catalogs have changed, then we need to invoke the completion service for any removed
      // or added sub-catalogs.
      //
      results = processProperty(pItem, pItemDescriptor, props.getSubCatalogsPropertyName(), pEventType, pRecalculateAll);

      // The sub-catalog results replace the category results. Removals are still handled before
      // additions, but catalog entries are not null-checked.
      removedItems = results.get("itemsRemoved");
      if (removedItems != null) {

        for (MutableRepositoryItem catalog : removedItems) {

          if (isLoggingDebug()) {
            logDebug("A catalog was removed from a category - calling CatalogCompletionService.removeCatalogFromCategory() for item:" + pItem);
          } // end if

          try {
            getCatalogCompletionService().removeCatalogFromCategory(pItem, catalog);
          } catch (RepositoryException re) {
            perfCancelled = true;
            handleError(re);
          } // end try
        } // end for
      } // end if

      addedItems = results.get("itemsAdded");
      if (addedItems != null) {

        for (MutableRepositoryItem catalog : addedItems) {

          if (isLoggingDebug()) {
            logDebug("A catalog was added to a category - calling CatalogCompletionService.addCatalogToCategory() for item:" + pItem);
          } // end if

          try {
            getCatalogCompletionService().addCatalogToCategory(pItem, catalog);
          } catch (RepositoryException re) {
            perfCancelled = true;
            handleError(re);
          } catch (CatalogLoopException cle) {
            perfCancelled = true;
            handleError(cle);
          } // end try
        } // end for
      } // end if

    } finally {

      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, "processItem");
        } else {
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, "processItem");
        } // end if
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        } // end if
      } // end try
    } // end finally
  } // end method processItem

} // end class
