/*
 * Stand-in for the platform's repository view: queries over the items of one
 * item descriptor, evaluated in memory.
 */
package atg.repository;

/**
 * Runs queries against the items of one item descriptor.
 */
public interface RepositoryView {

  /** Returns the builder for queries of this view. */
  QueryBuilder getQueryBuilder();

  /** Returns the items matching a query, or null if none match. */
  RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException;

  /** Returns the matching items in the given order, or null if none match. */
  RepositoryItem[] executeQuery(Query pQuery, SortDirectives pSortDirectives) throws RepositoryException;

  /** Returns the matching items from pStartIndex up to (not including) pEndIndex, or null. */
  RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex) throws RepositoryException;

  /** Returns the matching items in the given order and range, or null if none. */
  RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex,
                                SortDirectives pSortDirectives) throws RepositoryException;

  /** Returns the number of matching items. */
  int executeCountQuery(Query pQuery) throws RepositoryException;

  /** Returns the item descriptor of this view. */
  RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  /** Returns the name of this view. */
  String getViewName();
}
