/*
 * Stand-in for the platform's query expression: an operand of a query (a
 * property, a constant or a count), evaluated in memory.
 */
package atg.repository;

/**
 * An operand of a query.
 */
public interface QueryExpression {

  /** Returns the value of this expression for the given item or bean. */
  Object evaluate(Object pItem);
}
