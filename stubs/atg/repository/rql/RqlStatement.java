/*
 * Stand-in for the platform's RQL statement. It parses the part of the
 * repository query language that configuration uses and runs it against a
 * view in memory: comparisons (= != <> < <= > >=), AND, OR, NOT, parentheses,
 * IS NULL, IS NOT NULL, INCLUDES, INCLUDES ANY, INCLUDES ALL, IN { },
 * ID IN { }, CONTAINS, STARTS WITH, ENDS WITH (each optionally IGNORECASE),
 * COUNT(property), ALL, ORDER BY property [SORT] [ASC|DESC], RANGE [start+]count.
 * Operands are property paths, "strings", numbers, TRUE, FALSE, { lists }
 * and parameters ?0, ?1, ...
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.query.QueryBuilderImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed RQL statement.
 */
public class RqlStatement {

  /** Builds the query of a statement from a builder and the parameters. */
  interface Node {
    Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException;
  }

  /** Builds an operand. */
  interface Operand {
    QueryExpression build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException;
  }

  String mText;
  Node mWhere;
  List<SortDirective> mOrder = new ArrayList<SortDirective>();
  int mRangeStart;
  int mRangeCount = -1;

  // parser state
  List<String> mTokens;
  int mPos;

  /**
   * Parses a statement.
   * @param pRql the RQL text
   * @return the statement
   * @throws RepositoryException if the text is no valid RQL of the supported part
   */
  public static RqlStatement parseRqlStatement(String pRql) throws RepositoryException {
    RqlStatement statement = new RqlStatement();
    statement.parse(pRql);
    return statement;
  }

  /**
   * Parses a statement; the flag is accepted for callers and changes nothing here.
   */
  public static RqlStatement parseRqlStatement(String pRql, boolean pFlag) throws RepositoryException {
    return parseRqlStatement(pRql);
  }

  /** Parses a statement set from configuration text. */
  public static RqlStatement valueOf(String pRql) {
    try {
      return parseRqlStatement(pRql);
    }
    catch (RepositoryException exc) {
      throw new IllegalArgumentException(exc.getMessage(), exc);
    }
  }

  /**
   * Runs the statement on a view.
   * @param pView the view
   * @param pParams the values of ?0, ?1, ...; may be null
   * @return the matching items, or null if none match
   */
  public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParams) throws RepositoryException {
    Query query = mWhere.build(pView.getQueryBuilder(), pParams);
    SortDirectives directives = null;
    if (!mOrder.isEmpty()) {
      directives = new SortDirectives();
      for (SortDirective directive : mOrder)
        directives.addDirective(directive);
    }
    return pView.executeQuery(query, mRangeStart, mRangeCount < 0 ? -1 : mRangeStart + mRangeCount, directives);
  }

  /** Returns the number of items on the view that match the statement. */
  public int executeCountQuery(RepositoryView pView, Object[] pParams) throws RepositoryException {
    return pView.executeCountQuery(mWhere.build(pView.getQueryBuilder(), pParams));
  }

  /** Returns the RQL text. */
  public String getQueryString() {
    return mText;
  }

  /** Returns the RQL text. */
  public String toString() {
    return mText;
  }

  //-------------------------------------
  // parsing
  //-------------------------------------

  void parse(String pRql) throws RepositoryException {
    mText = pRql;
    mTokens = tokenize(pRql);
    mPos = 0;
    mWhere = parseOr();
    if (acceptWord("ORDER")) {
      expectWord("BY");
      do {
        String property = next();
        acceptWord("SORT");
        int direction = SortDirective.DIR_ASCENDING;
        if (acceptWord("DESC"))
          direction = SortDirective.DIR_DESCENDING;
        else
          acceptWord("ASC");
        mOrder.add(new SortDirective(property, direction));
      } while (accept(","));
    }
    // Only two RANGE forms are read here: a bare number n is taken as the count from the start,
    // and n+m as start n and count m. The platform's RQL also takes +n for the first n items and
    // n+ to skip the first n items. This stub reads neither of those.
    if (acceptWord("RANGE")) {
      int first = Integer.parseInt(next());
      if (accept("+")) {
        mRangeStart = first;
        mRangeCount = Integer.parseInt(next());
      }
      else
        mRangeCount = first;
    }
    if (mPos < mTokens.size())
      throw error("unexpected " + mTokens.get(mPos));
  }

  Node parseOr() throws RepositoryException {
    final List<Node> parts = new ArrayList<Node>();
    parts.add(parseAnd());
    while (acceptWord("OR"))
      parts.add(parseAnd());
    if (parts.size() == 1)
      return parts.get(0);
    return new Node() {
      public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
        return pBuilder.createOrQuery(buildAll(parts, pBuilder, pParams));
      }
    };
  }

  Node parseAnd() throws RepositoryException {
    final List<Node> parts = new ArrayList<Node>();
    parts.add(parseNot());
    while (acceptWord("AND"))
      parts.add(parseNot());
    if (parts.size() == 1)
      return parts.get(0);
    return new Node() {
      public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
        return pBuilder.createAndQuery(buildAll(parts, pBuilder, pParams));
      }
    };
  }

  static Query[] buildAll(List<Node> pParts, QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
    Query[] queries = new Query[pParts.size()];
    for (int i = 0; i < queries.length; i++)
      queries[i] = pParts.get(i).build(pBuilder, pParams);
    return queries;
  }

  Node parseNot() throws RepositoryException {
    if (acceptWord("NOT")) {
      final Node inner = parseNot();
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          return pBuilder.createNotQuery(inner.build(pBuilder, pParams));
        }
      };
    }
    return parsePrimary();
  }

  Node parsePrimary() throws RepositoryException {
    if (accept("(")) {
      Node inner = parseOr();
      expect(")");
      return inner;
    }
    if (acceptWord("ALL")) {
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          return pBuilder.createUnconstrainedQuery();
        }
      };
    }
    if (peekWord("ID") && mPos + 1 < mTokens.size() && mTokens.get(mPos + 1).equalsIgnoreCase("IN")) {
      mPos += 2;
      final Operand ids = parseOperand();
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          List<String> list = new ArrayList<String>();
          for (Object id : QueryBuilderImpl.asCollection(ids.build(pBuilder, pParams).evaluate(null)))
            list.add(id instanceof RepositoryItem ? ((RepositoryItem)id).getRepositoryId() : String.valueOf(id));
          return pBuilder.createIdMatchingQuery(list.toArray(new String[list.size()]));
        }
      };
    }
    final Operand left = parseOperand();
    if (acceptWord("IS")) {
      final boolean not = acceptWord("NOT");
      expectWord("NULL");
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          Query query = pBuilder.createIsNullQuery(left.build(pBuilder, pParams));
          return not ? pBuilder.createNotQuery(query) : query;
        }
      };
    }
    if (acceptWord("INCLUDES")) {
      final int kind = acceptWord("ANY") ? 1 : acceptWord("ALL") ? 2 : 0;
      final Operand right = parseOperand();
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          QueryExpression collection = left.build(pBuilder, pParams);
          QueryExpression values = right.build(pBuilder, pParams);
          return kind == 1 ? pBuilder.createIncludesAnyQuery(collection, values)
            : kind == 2 ? pBuilder.createIncludesAllQuery(collection, values)
            : pBuilder.createIncludesQuery(collection, values);
        }
      };
    }
    if (acceptWord("IN")) {
      final Operand right = parseOperand();
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          return pBuilder.createIncludesQuery(right.build(pBuilder, pParams), left.build(pBuilder, pParams));
        }
      };
    }
    int pattern = -1;
    if (acceptWord("CONTAINS"))
      pattern = QueryBuilder.CONTAINS;
    else if (acceptWord("STARTS")) {
      expectWord("WITH");
      pattern = QueryBuilder.STARTS_WITH;
    }
    else if (acceptWord("ENDS")) {
      expectWord("WITH");
      pattern = QueryBuilder.ENDS_WITH;
    }
    if (pattern >= 0) {
      final int operator = pattern;
      final boolean ignoreCase = acceptWord("IGNORECASE");
      final Operand right = parseOperand();
      return new Node() {
        public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          return pBuilder.createPatternMatchQuery(left.build(pBuilder, pParams), right.build(pBuilder, pParams),
                                                  operator, ignoreCase);
        }
      };
    }
    String op = next();
    final int operator;
    switch (op) {
      case "=": operator = QueryBuilder.EQUALS; break;
      case "!=": case "<>": operator = QueryBuilder.NOT_EQUALS; break;
      case "<": operator = QueryBuilder.LESS_THAN; break;
      case ">": operator = QueryBuilder.GREATER_THAN; break;
      case "<=": operator = QueryBuilder.LESS_THAN_OR_EQUALS; break;
      case ">=": operator = QueryBuilder.GREATER_THAN_OR_EQUALS; break;
      default: throw error("unknown operator " + op);
    }
    final Operand right = parseOperand();
    return new Node() {
      public Query build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
        return pBuilder.createComparisonQuery(left.build(pBuilder, pParams), right.build(pBuilder, pParams), operator);
      }
    };
  }

  Operand parseOperand() throws RepositoryException {
    String token = next();
    if (token.startsWith("?")) {
      final int index = Integer.parseInt(token.substring(1));
      return new Operand() {
        public QueryExpression build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          if (pParams == null || index >= pParams.length)
            throw new RepositoryException("RQL parameter ?" + index + " has no value");
          return pBuilder.createConstantQueryExpression(pParams[index]);
        }
      };
    }
    if (token.equals("{")) {
      final List<Operand> elements = new ArrayList<Operand>();
      if (!accept("}")) {
        do {
          elements.add(parseOperand());
        } while (accept(","));
        expect("}");
      }
      return new Operand() {
        public QueryExpression build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          List<Object> values = new ArrayList<Object>();
          for (Operand element : elements)
            values.add(element.build(pBuilder, pParams).evaluate(null));
          return pBuilder.createConstantQueryExpression(values);
        }
      };
    }
    if (token.equalsIgnoreCase("COUNT") && accept("(")) {
      final Operand inner = parseOperand();
      expect(")");
      return new Operand() {
        public QueryExpression build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
          return pBuilder.createCountQueryExpression(inner.build(pBuilder, pParams));
        }
      };
    }
    final Object constant;
    final boolean property;
    if (token.startsWith("\"") || token.startsWith("'")) {
      constant = token.substring(1, token.length() - 1);
      property = false;
    }
    else if (Character.isDigit(token.charAt(0)) || (token.startsWith("-") && token.length() > 1)) {
      constant = token.contains(".") ? (Object)Double.valueOf(token) : (Object)Long.valueOf(token);
      property = false;
    }
    else if (token.equalsIgnoreCase("TRUE") || token.equalsIgnoreCase("FALSE")) {
      constant = Boolean.valueOf(token);
      property = false;
    }
    else if (Character.isJavaIdentifierStart(token.charAt(0))) {
      constant = token;
      property = true;
    }
    else
      throw error("unexpected " + token);
    return new Operand() {
      public QueryExpression build(QueryBuilder pBuilder, Object[] pParams) throws RepositoryException {
        return property ? pBuilder.createPropertyQueryExpression((String)constant)
          : pBuilder.createConstantQueryExpression(constant);
      }
    };
  }

  /** Splits RQL text into words, quoted strings, parameters and symbols. */
  List<String> tokenize(String pText) throws RepositoryException {
    List<String> tokens = new ArrayList<String>();
    int i = 0;
    int length = pText.length();
    while (i < length) {
      char c = pText.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
        continue;
      }
      int start = i;
      if (c == '"' || c == '\'') {
        StringBuilder text = new StringBuilder().append(c);
        for (i++; i < length && pText.charAt(i) != c; i++) {
          if (pText.charAt(i) == '\\' && i + 1 < length)
            i++;
          text.append(pText.charAt(i));
        }
        if (i >= length)
          throw error("unterminated string");
        i++;
        tokens.add(text.append(c).toString());
        continue;
      }
      if (Character.isLetterOrDigit(c) || c == '_' || c == '?' || c == '$'
          || (c == '-' && i + 1 < length && Character.isDigit(pText.charAt(i + 1)))) {
        for (i++; i < length && (Character.isLetterOrDigit(pText.charAt(i)) || pText.charAt(i) == '_'
                                 || pText.charAt(i) == '.' || pText.charAt(i) == '$'); i++);
      }
      else if ((c == '<' || c == '>' || c == '!') && i + 1 < length
               && (pText.charAt(i + 1) == '=' || (c == '<' && pText.charAt(i + 1) == '>')))
        i += 2;
      else
        i++;
      tokens.add(pText.substring(start, i));
    }
    return tokens;
  }

  String next() throws RepositoryException {
    if (mPos >= mTokens.size())
      throw error("unexpected end");
    return mTokens.get(mPos++);
  }

  boolean accept(String pSymbol) {
    if (mPos < mTokens.size() && mTokens.get(mPos).equals(pSymbol)) {
      mPos++;
      return true;
    }
    return false;
  }

  boolean peekWord(String pWord) {
    return mPos < mTokens.size() && mTokens.get(mPos).equalsIgnoreCase(pWord);
  }

  boolean acceptWord(String pWord) {
    if (peekWord(pWord)) {
      mPos++;
      return true;
    }
    return false;
  }

  void expect(String pSymbol) throws RepositoryException {
    if (!accept(pSymbol))
      throw error("expected " + pSymbol);
  }

  void expectWord(String pWord) throws RepositoryException {
    if (!acceptWord(pWord))
      throw error("expected " + pWord);
  }

  RepositoryException error(String pProblem) {
    return new RepositoryException("RQL \"" + mText + "\": " + pProblem);
  }
}
