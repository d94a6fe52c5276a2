/*
 * Stand-in for the platform's repository view implementation: it runs
 * queries over the items of one item descriptor (sub-types included) in
 * memory, then orders the result and cuts the range.
 */
package atg.repository;

import atg.repository.query.QueryBuilderImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A view over the items of one item descriptor.
 */
public class RepositoryViewImpl implements RepositoryView {

  ItemDescriptorImpl mItemDescriptor;
  QueryBuilder mQueryBuilder = new QueryBuilderImpl();

  /** Creates the view of an item descriptor. */
  public RepositoryViewImpl(ItemDescriptorImpl pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }

  /** {@inheritDoc} */
  public QueryBuilder getQueryBuilder() {
    return mQueryBuilder;
  }

  /** {@inheritDoc} */
  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  /** {@inheritDoc} */
  public String getViewName() {
    return mItemDescriptor.getItemDescriptorName();
  }

  /** {@inheritDoc} */
  public RepositoryItem[] executeQuery(Query pQuery) {
    return executeQuery(pQuery, 0, -1, null);
  }

  /** {@inheritDoc} */
  public RepositoryItem[] executeQuery(Query pQuery, SortDirectives pSortDirectives) {
    return executeQuery(pQuery, 0, -1, pSortDirectives);
  }

  /** {@inheritDoc} */
  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex) {
    return executeQuery(pQuery, pStartIndex, pEndIndex, null);
  }

  /**
   * Returns the matching items, ordered by the directives, from pStartIndex
   * up to pEndIndex (-1 for no end); null if there are none.
   */
  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex,
                                       SortDirectives pSortDirectives) {
    List<RepositoryItem> items = findItems(pQuery);
    if (pSortDirectives != null)
      sort(items, pSortDirectives.getDirectives());
    int start = Math.max(0, pStartIndex);
    int end = pEndIndex < 0 ? items.size() : Math.min(pEndIndex, items.size());
    if (start >= end)
      return null;
    return items.subList(start, end).toArray(new RepositoryItem[end - start]);
  }

  /** {@inheritDoc} */
  public int executeCountQuery(Query pQuery) {
    return findItems(pQuery).size();
  }

  /** Returns the stored items of this view's type that meet the query. */
  List<RepositoryItem> findItems(Query pQuery) {
    List<RepositoryItem> result = new ArrayList<RepositoryItem>();
    for (RepositoryItemImpl item : mItemDescriptor.mRepository.getStoredItems(mItemDescriptor))
      if (pQuery == null || pQuery.evaluateQuery(item))
        result.add(item);
    return result;
  }

  /** Orders items by the directives; null values come last. */
  static void sort(List<RepositoryItem> pItems, final SortDirective[] pDirectives) {
    Collections.sort(pItems, new Comparator<RepositoryItem>() {
      public int compare(RepositoryItem pA, RepositoryItem pB) {
        for (SortDirective directive : pDirectives) {
          Object a = QueryBuilderImpl.getPathValue(pA, directive.getDirectedSortProperty());
          Object b = QueryBuilderImpl.getPathValue(pB, directive.getDirectedSortProperty());
          int order = a == null ? (b == null ? 0 : 1) : (b == null ? -1 : QueryBuilderImpl.compareValues(a, b));
          if (order != 0)
            return directive.getSortDirection() == SortDirective.DIR_DESCENDING ? -order : order;
        }
        return 0;
      }
    });
  }
}
