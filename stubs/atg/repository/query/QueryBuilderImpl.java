/*
 * Stand-in for the platform's query builder implementation. The queries it
 * builds are evaluated in memory against repository items; it also holds the
 * value rules (path reading, equality, ordering, collections) that the
 * queries, views, RQL and derivations share.
 */
package atg.repository.query;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryItem;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds queries evaluated in memory.
 */
public class QueryBuilderImpl implements QueryBuilder {

  /** Creates a builder. */
  public QueryBuilderImpl() {
  }

  /** {@inheritDoc} */
  public QueryExpression createPropertyQueryExpression(String pPropertyName) {
    return new PropertyQueryExpression(pPropertyName);
  }

  /** {@inheritDoc} */
  public QueryExpression createPropertyQueryExpression(QueryExpression pParent, String pPropertyName) {
    return new PropertyQueryExpression(pParent, pPropertyName);
  }

  /** {@inheritDoc} */
  public QueryExpression createConstantQueryExpression(Object pValue) {
    return new ConstantQueryExpression(pValue);
  }

  /** {@inheritDoc} */
  public QueryExpression createCountQueryExpression(final QueryExpression pExpression) {
    return new QueryExpression() {
      public Object evaluate(Object pItem) {
        return Integer.valueOf(asCollection(pExpression.evaluate(pItem)).size());
      }
      public String toString() {
        return "COUNT(" + pExpression + ")";
      }
    };
  }

  /** {@inheritDoc} */
  public Query createComparisonQuery(final QueryExpression pLeft, final QueryExpression pRight,
                                     final int pOperator) {
    return new MemoryQuery(pLeft + " " + operatorName(pOperator) + " " + pRight) {
      public boolean evaluateQuery(Object pItem) {
        Object left = pLeft.evaluate(pItem);
        Object right = pRight.evaluate(pItem);
        // a path through a collection yields a list: any element may meet the condition
        if (left instanceof Collection && !(right instanceof Collection)) {
          for (Object element : (Collection<?>)left)
            if (compare(element, right, pOperator))
              return true;
          return false;
        }
        return compare(left, right, pOperator);
      }
    };
  }

  /** {@inheritDoc} */
  public Query createPatternMatchQuery(QueryExpression pText, QueryExpression pPattern, int pOperator) {
    return createPatternMatchQuery(pText, pPattern, pOperator, false);
  }

  /** {@inheritDoc} */
  public Query createPatternMatchQuery(final QueryExpression pText, final QueryExpression pPattern,
                                       final int pOperator, final boolean pIgnoreCase) {
    return new MemoryQuery(pText + " " + operatorName(pOperator) + (pIgnoreCase ? " IGNORECASE " : " ")
                           + pPattern) {
      public boolean evaluateQuery(Object pItem) {
        Object pattern = pPattern.evaluate(pItem);
        if (pattern == null)
          return false;
        for (Object text : asCollection(pText.evaluate(pItem))) {
          if (text == null)
            continue;
          String t = text.toString();
          String p = pattern.toString();
          if (pIgnoreCase) {
            t = t.toLowerCase();
            p = p.toLowerCase();
          }
          if ((pOperator == STARTS_WITH && t.startsWith(p)) || (pOperator == ENDS_WITH && t.endsWith(p))
              || (pOperator == CONTAINS && t.contains(p)))
            return true;
        }
        return false;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createAndQuery(final Query[] pQueries) {
    return new MemoryQuery("AND" + Arrays.asList(pQueries)) {
      public boolean evaluateQuery(Object pItem) {
        for (Query query : pQueries)
          if (query != null && !query.evaluateQuery(pItem))
            return false;
        return true;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createOrQuery(final Query[] pQueries) {
    return new MemoryQuery("OR" + Arrays.asList(pQueries)) {
      public boolean evaluateQuery(Object pItem) {
        for (Query query : pQueries)
          if (query != null && query.evaluateQuery(pItem))
            return true;
        return false;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createNotQuery(final Query pQuery) {
    return new MemoryQuery("NOT(" + pQuery + ")") {
      public boolean evaluateQuery(Object pItem) {
        return !pQuery.evaluateQuery(pItem);
      }
    };
  }

  /** {@inheritDoc} */
  public Query createIsNullQuery(final QueryExpression pExpression) {
    return new MemoryQuery(pExpression + " IS NULL") {
      public boolean evaluateQuery(Object pItem) {
        Object value = pExpression.evaluate(pItem);
        return value == null || (isMultiValued(value) && asCollection(value).isEmpty());
      }
    };
  }

  /** {@inheritDoc} */
  public Query createIncludesQuery(final QueryExpression pCollection, final QueryExpression pValue) {
    return new MemoryQuery(pCollection + " INCLUDES " + pValue) {
      public boolean evaluateQuery(Object pItem) {
        Object value = pValue.evaluate(pItem);
        Collection<?> collection = asCollection(pCollection.evaluate(pItem));
        // a value that is itself a collection (a path through a collection) matches if any element does
        for (Object candidate : isMultiValued(value) ? asCollection(value) : Collections.singleton(value))
          if (containsValue(collection, candidate))
            return true;
        return false;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createIncludesAnyQuery(final QueryExpression pCollection, final QueryExpression pValues) {
    return new MemoryQuery(pCollection + " INCLUDES ANY " + pValues) {
      public boolean evaluateQuery(Object pItem) {
        Collection<?> collection = asCollection(pCollection.evaluate(pItem));
        for (Object value : asCollection(pValues.evaluate(pItem)))
          if (containsValue(collection, value))
            return true;
        return false;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createIncludesAllQuery(final QueryExpression pCollection, final QueryExpression pValues) {
    return new MemoryQuery(pCollection + " INCLUDES ALL " + pValues) {
      public boolean evaluateQuery(Object pItem) {
        Collection<?> collection = asCollection(pCollection.evaluate(pItem));
        for (Object value : asCollection(pValues.evaluate(pItem)))
          if (!containsValue(collection, value))
            return false;
        return true;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createUnconstrainedQuery() {
    return new MemoryQuery("ALL") {
      public boolean evaluateQuery(Object pItem) {
        return true;
      }
    };
  }

  /** {@inheritDoc} */
  public Query createIdMatchingQuery(String[] pIds) {
    final Set<String> ids = new HashSet<String>(Arrays.asList(pIds));
    return new MemoryQuery("ID IN " + ids) {
      public boolean evaluateQuery(Object pItem) {
        return pItem instanceof RepositoryItem && ids.contains(((RepositoryItem)pItem).getRepositoryId());
      }
    };
  }

  //-------------------------------------
  // value rules
  //-------------------------------------

  /**
   * Reads a property or dotted path from a repository item, map or bean. A
   * step through a collection gathers the values of all elements in a list.
   * @param pBean the item, map or bean
   * @param pPath the property name or dotted path
   * @return the value, or null
   */
  public static Object getPathValue(Object pBean, String pPath) {
    Object value = pBean;
    for (String name : pPath.split("\\.")) {
      if (value == null)
        return null;
      if (value instanceof Collection || value.getClass().isArray()) {
        List<Object> values = new ArrayList<Object>();
        for (Object element : asCollection(value)) {
          Object elementValue = getPropertyValue(element, name);
          if (elementValue instanceof Collection)
            values.addAll((Collection<?>)elementValue);
          else if (elementValue != null)
            values.add(elementValue);
        }
        value = values;
      }
      else
        value = getPropertyValue(value, name);
    }
    return value;
  }

  /** Reads one property of a repository item, map or bean. */
  static Object getPropertyValue(Object pBean, String pName) {
    if (pBean == null)
      return null;
    if (pBean instanceof RepositoryItem)
      return ((RepositoryItem)pBean).getPropertyValue(pName);
    if (pBean instanceof Map)
      return ((Map<?, ?>)pBean).get(pName);
    String base = Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
    for (String prefix : new String[] {"get", "is"}) {
      try {
        Method getter = pBean.getClass().getMethod(prefix + base);
        return getter.invoke(pBean);
      }
      catch (ReflectiveOperationException exc) {
        // try the next prefix
      }
    }
    return null;
  }

  /** Returns true for collections, arrays and maps. */
  public static boolean isMultiValued(Object pValue) {
    return pValue instanceof Collection || pValue instanceof Map
      || (pValue != null && pValue.getClass().isArray());
  }

  /**
   * Returns a value as a collection: a collection itself, the elements of an
   * array, the values of a map, nothing for null, else the single value.
   */
  public static Collection<?> asCollection(Object pValue) {
    if (pValue == null)
      return Collections.emptyList();
    if (pValue instanceof Collection)
      return (Collection<?>)pValue;
    if (pValue instanceof Map)
      return ((Map<?, ?>)pValue).values();
    if (pValue.getClass().isArray()) {
      List<Object> list = new ArrayList<Object>();
      for (int i = 0; i < Array.getLength(pValue); i++)
        list.add(Array.get(pValue, i));
      return list;
    }
    return Collections.singletonList(pValue);
  }

  /** Returns true if the collection holds a value equal to pValue by the repository's equality. */
  public static boolean containsValue(Collection<?> pCollection, Object pValue) {
    for (Object element : pCollection)
      if (valuesEqual(element, pValue))
        return true;
    return false;
  }

  /**
   * Repository equality: numbers by value, an item equals its id, items
   * equal by type and id, other values by equals.
   */
  public static boolean valuesEqual(Object pA, Object pB) {
    if (pA == null || pB == null)
      return pA == pB;
    if (pA instanceof RepositoryItem || pB instanceof RepositoryItem)
      return itemKey(pA).equals(itemKey(pB));
    if (pA instanceof Number && pB instanceof Number)
      return compareValues(pA, pB) == 0;
    if (pA instanceof Date && pB instanceof Date)
      return ((Date)pA).getTime() == ((Date)pB).getTime();
    return pA.equals(pB);
  }

  /** Returns the id of an item, or the text of any other value. */
  static String itemKey(Object pValue) {
    return pValue instanceof RepositoryItem ? ((RepositoryItem)pValue).getRepositoryId() : pValue.toString();
  }

  /**
   * Orders two non-null values: numbers by value, dates by time, items by id,
   * comparables naturally, anything else by its text.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static int compareValues(Object pA, Object pB) {
    if (pA instanceof Number && pB instanceof Number)
      return new BigDecimal(pA.toString()).compareTo(new BigDecimal(pB.toString()));
    if (pA instanceof Date && pB instanceof Date)
      return Long.compare(((Date)pA).getTime(), ((Date)pB).getTime());
    if (pA instanceof RepositoryItem || pB instanceof RepositoryItem)
      return itemKey(pA).compareTo(itemKey(pB));
    if (pA instanceof Comparable && pA.getClass().isInstance(pB))
      return ((Comparable)pA).compareTo(pB);
    return pA.toString().compareTo(pB.toString());
  }

  /** Applies a comparison operator; a null operand meets no condition, as in SQL. */
  static boolean compare(Object pLeft, Object pRight, int pOperator) {
    if (pLeft == null || pRight == null)
      return false;
    switch (pOperator) {
      case EQUALS: return valuesEqual(pLeft, pRight);
      case NOT_EQUALS: return !valuesEqual(pLeft, pRight);
      case LESS_THAN: return compareValues(pLeft, pRight) < 0;
      case GREATER_THAN: return compareValues(pLeft, pRight) > 0;
      case LESS_THAN_OR_EQUALS: return compareValues(pLeft, pRight) <= 0;
      case GREATER_THAN_OR_EQUALS: return compareValues(pLeft, pRight) >= 0;
      default: throw new IllegalArgumentException("Unknown comparison operator " + pOperator);
    }
  }

  /** Returns the symbol of an operator for the text of a query. */
  static String operatorName(int pOperator) {
    switch (pOperator) {
      case EQUALS: return "=";
      case NOT_EQUALS: return "!=";
      case LESS_THAN: return "<";
      case GREATER_THAN: return ">";
      case LESS_THAN_OR_EQUALS: return "<=";
      case GREATER_THAN_OR_EQUALS: return ">=";
      case CONTAINS: return "CONTAINS";
      case STARTS_WITH: return "STARTS WITH";
      case ENDS_WITH: return "ENDS WITH";
      default: return "op" + pOperator;
    }
  }

  /** A query with a readable text. */
  abstract static class MemoryQuery implements Query {
    final String mText;

    MemoryQuery(String pText) {
      mText = pText;
    }

    public String toString() {
      return mText;
    }
  }
}
