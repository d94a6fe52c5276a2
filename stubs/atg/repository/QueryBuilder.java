/*
 * Stand-in for the platform's query builder: it creates the operands and the
 * conditions of queries that a RepositoryView evaluates in memory.
 */
package atg.repository;

/**
 * Creates queries for a repository view.
 */
public interface QueryBuilder {

  /** Comparison operator: equal. */
  int EQUALS = 4;
  /** Comparison operator: not equal. */
  int NOT_EQUALS = 5;
  /** Comparison operator: less than. */
  int LESS_THAN = 6;
  /** Comparison operator: greater than. */
  int GREATER_THAN = 7;
  /** Comparison operator: less than or equal. */
  int LESS_THAN_OR_EQUALS = 8;
  /** Comparison operator: greater than or equal. */
  int GREATER_THAN_OR_EQUALS = 9;

  /** Pattern operator: the text contains the pattern. */
  int CONTAINS = 10;
  /** Pattern operator: the text starts with the pattern. */
  int STARTS_WITH = 11;
  /** Pattern operator: the text ends with the pattern. */
  int ENDS_WITH = 12;

  /** Returns an expression for a property (a dotted path names sub-properties). */
  QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException;

  /** Returns an expression for a property of the value of another expression. */
  QueryExpression createPropertyQueryExpression(QueryExpression pParent, String pPropertyName)
    throws RepositoryException;

  /** Returns an expression for a constant value. */
  QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException;

  /** Returns an expression for the number of elements of a collection expression. */
  QueryExpression createCountQueryExpression(QueryExpression pExpression) throws RepositoryException;

  /** Returns a query comparing two expressions with one of the comparison operators. */
  Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator)
    throws RepositoryException;

  /** Returns a query matching a text against a pattern with one of the pattern operators. */
  Query createPatternMatchQuery(QueryExpression pText, QueryExpression pPattern, int pOperator,
                                boolean pIgnoreCase) throws RepositoryException;

  /** Returns a query matching a text against a pattern, case sensitive. */
  Query createPatternMatchQuery(QueryExpression pText, QueryExpression pPattern, int pOperator)
    throws RepositoryException;

  /** Returns a query that holds when all queries hold. */
  Query createAndQuery(Query[] pQueries) throws RepositoryException;

  /** Returns a query that holds when any of the queries holds. */
  Query createOrQuery(Query[] pQueries) throws RepositoryException;

  /** Returns a query that holds when the given one does not. */
  Query createNotQuery(Query pQuery) throws RepositoryException;

  /** Returns a query that holds when the expression is null (or an empty collection). */
  Query createIsNullQuery(QueryExpression pExpression) throws RepositoryException;

  /** Returns a query that holds when the collection includes the value. */
  Query createIncludesQuery(QueryExpression pCollection, QueryExpression pValue)
    throws RepositoryException;

  /** Returns a query that holds when the collection includes any of the values. */
  Query createIncludesAnyQuery(QueryExpression pCollection, QueryExpression pValues)
    throws RepositoryException;

  /** Returns a query that holds when the collection includes all of the values. */
  Query createIncludesAllQuery(QueryExpression pCollection, QueryExpression pValues)
    throws RepositoryException;

  /** Returns a query that every item meets. */
  Query createUnconstrainedQuery() throws RepositoryException;

  /** Returns a query met by the items whose ids are given. */
  Query createIdMatchingQuery(String[] pIds) throws RepositoryException;
}
