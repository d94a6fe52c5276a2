/*
 * Stand-in for the platform's repository query. Queries here are trees of
 * conditions built by a QueryBuilder and evaluated against items in memory.
 */
package atg.repository;

/**
 * A condition on repository items.
 */
public interface Query {

  /** Returns true if the given item or bean meets this condition. */
  boolean evaluateQuery(Object pItem);
}
