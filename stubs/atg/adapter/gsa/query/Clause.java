/*
 * Stand-in for the platform's SQL query clause. Plain: in-memory queries are
 * no SQL clauses, so the product's check for this type finds none.
 */
package atg.adapter.gsa.query;

/**
 * A query translated to SQL.
 */
public interface Clause {

  /** Marks the context filter as already applied to this clause. */
  void setContextFilterApplied(boolean pContextFilterApplied);
}
