/*
 * Builds, once and on first request, a shared set of pricing-rule constructs (item, order,
 * shipping and tax discounts, each a qualifier plus a target, and a closeness qualifier) out of
 * choice, sequence, token, literal and property rules, with keyword text taken from the pricing
 * resources. Reading parses rule XML into a DOM and hands it to DescriptionParser to fill an
 * expression tree. Writing walks an edited tree from its "qualifier" and "target" elements down
 * through condition chains, terms, comparisons and property paths, and builds the XML in memory.
 * The static construct fields are filled by build under the lock held by the synchronized getters.
 */
package atg.ui.commerce.pricing;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralConstruct;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.PropertyChoiceExpression;
import atg.ui.expreditor.PropertyConstruct;
import atg.ui.expreditor.PropertyExpression;
import atg.ui.expreditor.PropertyKeyExpression;
import atg.ui.expreditor.PropertyTokenExpression;
import atg.ui.expreditor.SequenceRule;
import atg.ui.expreditor.TokenConstruct;
import atg.ui.expreditor.TokenExpression;
import atg.ui.expreditor.dynamo.ConditionFunctionExpression;
import atg.ui.expreditor.dynamo.DateExpression;
import atg.ui.expreditor.dynamo.ExpressionRenderer;
import atg.ui.expreditor.dynamo.OperatorExpression;
import atg.xml.tools.DefaultXMLToolsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * The grammar of pricing rules as the console edits them: the item, order, shipping and tax
 * discount constructs (a qualifier followed by a target) and the closeness qualifier construct
 * (a qualifier alone). The construct names are those {@link DescriptionParser} selects when it
 * reads rule text into a tree; {@link #writePricingModel} writes such a tree back as rule text.
 * Keyword labels come from the pricing resources.
 */
public class PricingExpressionGrammar
  implements PricingConstants
{
  /** Operators whose operand is a delimited list of values. */
  static final List<String> LIST_OPERATORS =
    Arrays.asList("isoneof", "isnotoneof", "includes-any", "includes-all");

  /** Rule-text prefixes of the property constructs, by construct name. */
  static final Map<String, String> PROPERTY_PREFIXES = new HashMap<String, String>();

  static {
    // writeValueTag puts this prefix in front of the dotted property path, so "product-property"
    // with path "displayName" is written as "item.auxiliaryData.productRef.displayName"; product
    // and sku properties are reached through the item's auxiliary data.
    PROPERTY_PREFIXES.put("item-property", "item.");
    PROPERTY_PREFIXES.put("product-property", "item.auxiliaryData.productRef.");
    PROPERTY_PREFIXES.put("sku-property", "item.auxiliaryData.catalogRef.");
    PROPERTY_PREFIXES.put("order-property", "order.");
    PROPERTY_PREFIXES.put("shipping-group-property", "shippingGroup.");
    PROPERTY_PREFIXES.put("profile-property", "profile.");
    PROPERTY_PREFIXES.put("locale-property", "locale.");
  }

  /** The discount constructs. */
  private static Construct sItemDiscount;
  /**
   * These are assigned together at the end of build, with sItemDiscount first; build checks only
   * sItemDiscount to decide whether the whole set already exists.
   */
  private static Construct sOrderDiscount;
  private static Construct sShippingDiscount;
  private static Construct sTaxDiscount;
  private static Construct sClosenessQualifier;

  //-------------------------------------
  // Constructs
  //-------------------------------------

  /** Returns the item discount construct: qualifier and editable item target. */
  public static synchronized Construct getItemDiscountConstruct()
  {
    // Every getter calls build while holding the class lock, so only one thread can create the
    // constructs, and every later caller finds them already set.
    build();
    return sItemDiscount;
  }

  /** Returns the order discount construct: qualifier and the order as target. */
  public static synchronized Construct getOrderDiscountConstruct()
  {
    build();
    return sOrderDiscount;
  }

  /** Returns the shipping discount construct: qualifier and the shipping as target. */
  public static synchronized Construct getShippingDiscountConstruct()
  {
    build();
    return sShippingDiscount;
  }

  /** Returns the tax discount construct: qualifier and the tax as target. */
  public static synchronized Construct getTaxDiscountConstruct()
  {
    build();
    return sTaxDiscount;
  }

  /** Returns the closeness qualifier construct: a qualifier alone. */
  public static synchronized Construct getClosenessQualifierConstruct()
  {
    build();
    return sClosenessQualifier;
  }

  /** Builds the constructs once. */
  static void build()
  {
    // If a resource lookup throws partway through a build, sItemDiscount is still null, so the
    // next getter starts the build again from the beginning.
    if (sItemDiscount != null) {
      return;
    }
    // collect maps the chosen construct name back to "or" or "and" when writing; any name other
    // than "boolean-operator-or" is written as "and".
    ChoiceRule booleanOperator = new ChoiceRule("boolean-operator",
                                                keyword("boolean-operator-and", "grammarAnd"),
                                                keyword("boolean-operator-or", "grammarOr"));

    // properties
    PropertyConstruct itemProperty = property("item-property", "item");
    // The same property construct objects are used in several rules below: in item comparisons, in
    // product and sku conditions, and as comparison operands.
    PropertyConstruct productProperty = property("product-property", "product");
    PropertyConstruct skuProperty = property("sku-property", "sku");
    // Each environment property comes after a keyword that names its bean, and valueTag skips that
    // keyword by going down to the last element of the sequence.
    ChoiceRule environmentProperty = new ChoiceRule("environment-property",
      new SequenceRule("order-property-choice", keyword("order-token", "grammarOrder"),
                       property("order-property", "order")),
      new SequenceRule("shipping-group-property-choice", keyword("shipping-group-token", "grammarShippingGroup"),
                       property("shipping-group-property", "shippingGroup")),
      new SequenceRule("profile-property-choice", keyword("profile-token", "grammarProfile"),
                       property("profile-property", "profile")),
      new SequenceRule("locale-property-choice", keyword("locale-token", "grammarLocale"),
                       property("locale-property", "locale")));
    // These are the operands allowed on the right side of an item comparison: a bare item
    // property, a sku or product property after its keyword, or an environment property.
    ChoiceRule itemOrEnvironmentProperty = new ChoiceRule("item-or-environment-property",
      itemProperty,
      new SequenceRule("sku-property-choice", keyword("sku-token", "grammarSku"), skuProperty),
      new SequenceRule("product-property-choice", keyword("product-token", "grammarProduct"), productProperty),
      environmentProperty);

    // comparisons
    ChoiceRule comparisonRhs = comparisonRhs("comparison-rhs", "expr", itemOrEnvironmentProperty);
    // An environment filter can compare only against literals or other environment properties, so
    // a qualifier condition on the order, shipping group, profile or locale cannot name an item
    // property.
    ChoiceRule environmentComparisonRhs = comparisonRhs("environment-comparison-rhs", "environment-expr", environmentProperty);

    // item conditions
    LiteralConstruct productId = new LiteralConstruct("product-repository-id", new ClassType(String.class));
    LiteralConstruct categoryId = new LiteralConstruct("product-ancestor-category-repository-id", new ClassType(String.class));
    LiteralConstruct skuId = new LiteralConstruct("sku-repository-id", new ClassType(String.class));
    // A term is an item comparison (any item, or an item whose property compares), a product
    // condition (identity, property comparison or category membership), or a sku condition
    // (identity or property comparison). term tells these apart by construct name.
    ChoiceRule itemCondTerm = new ChoiceRule("item-cond-term",
      new SequenceRule("item-comparison-sequence",
        new ChoiceRule("item-comparison-choice",
          keyword("item-end-cond", "grammarAnyItem"),
          new SequenceRule("item-comparison-whose", keyword("item-whose-token", "grammarWhose"),
                           new SequenceRule("item-comparison", itemProperty, comparisonRhs)))),
      new SequenceRule("product-condition", keyword("product-condition-token", "grammarProduct"),
        new ChoiceRule("product-condition-choice",
          new SequenceRule("product-identity", keyword("product-is-token", "grammarIs"), productId),
          new SequenceRule("product-comparison-sequence", keyword("product-whose-token", "grammarWhose"),
                           new SequenceRule("product-comparison", productProperty, comparisonRhs)),
          new SequenceRule("product-ancestor-category-identity", keyword("product-in-category-token", "grammarInCategory"),
                           categoryId))),
      new SequenceRule("sku-condition", keyword("sku-condition-token", "grammarSku"),
        new ChoiceRule("sku-condition-choice",
          new SequenceRule("sku-identity", keyword("sku-is-token", "grammarIs"), skuId),
          new SequenceRule("sku-comparison-sequence", keyword("sku-whose-token", "grammarWhose"),
                           new SequenceRule("sku-comparison", skuProperty, comparisonRhs)))));
    // This takes the second rule of the pair, named "item-cond-parenthesized-expr"; writeIterator
    // and term look up the item condition by that name.
    ChoiceRule itemCondition = conditionRules("item-cond", itemCondTerm, booleanOperator)[1];

    // qualifier
    LiteralConstruct quantity = new LiteralConstruct("quantity-literal", new ClassType(Double.class));
    // The quantifier is "all", or at-least, at-most or exactly followed by a number, then the
    // items keyword, then an item condition. term writes the chosen token's value as the
    // quantifier name.
    SequenceRule itemQuantifier = new SequenceRule("item-quantifier",
      new ChoiceRule("item-quantifier-choice",
        keyword("item-all-quantifier", "grammarAll"),
        new SequenceRule("item-numeric-quantifier",
          new ChoiceRule("item-numeric-quantifier-type",
                         new TokenConstruct("at-least"), new TokenConstruct("at-most"), new TokenConstruct("exactly")),
          quantity)),
      keyword("quantifier-items-token", "grammarItems"),
      itemCondition);
    ChoiceRule qualifierCondTerm = new ChoiceRule("qualifier-cond-term", itemQuantifier,
      new SequenceRule("environment-property-filter", environmentProperty, environmentComparisonRhs));
    // This takes the first rule of the pair, named "qualifier-cond-expr"; writeQualifier reaches
    // it by position, as element 1 of "qualifier-when", not by name.
    ChoiceRule qualifierCondition = conditionRules("qualifier-cond", qualifierCondTerm, booleanOperator)[0];
    // There are three forms. "Always" is written as an empty qualifier tag, "when" as a condition,
    // and "for the next N items matching a condition" as an iterator named "next".
    ChoiceRule qualifier = new ChoiceRule("qualifier",
      keyword("qualifier-always", "grammarAlways"),
      new SequenceRule("qualifier-when", keyword("when-token", "grammarWhen"),
                       qualifierCondition),
      new SequenceRule("qualifier-for", keyword("for-token", "grammarFor"),
        new SequenceRule("qualifier-iterator", keyword("next-token", "grammarNext"), quantity,
                         keyword("iterator-items-token", "grammarItems"), itemCondition)));

    // target
    ChoiceRule target = new ChoiceRule("target",
      keyword("target-all", "grammarAllItems"),
      new SequenceRule("target-iterator", keyword("up-to-token", "grammarUpTo"), quantity,
                       keyword("target-items-token", "grammarItems"), itemCondition),
      new SequenceRule("target-condition", keyword("every-token", "grammarEvery"), itemCondition));

    // Only the item discount has a rule named "target". The other discounts end in a fixed keyword
    // with a different name, and writePricingModel writes a target tag only when it finds an
    // element named "target".
    sItemDiscount = new SequenceRule("item-discount", qualifier, target);
    sOrderDiscount = new SequenceRule("order-discount", qualifier, keyword("order-target", "grammarOrderTarget"));
    sShippingDiscount = new SequenceRule("shipping-discount", qualifier, keyword("shipping-target", "grammarShippingTarget"));
    sTaxDiscount = new SequenceRule("tax-discount", qualifier, keyword("tax-target", "grammarTaxTarget"));
    // The closeness qualifier has no target at all, so it is written with a qualifier only.
    sClosenessQualifier = new SequenceRule("closeness-qualifier", qualifier);
  }

  /** A token whose text is a label of the pricing resources. */
  static TokenConstruct keyword(String pName, String pLabelKey)
  {
    // The label is read when the grammar is built. ResourceBundle.getString throws
    // MissingResourceException for a missing key, and that ends build before any construct field
    // is set.
    return new TokenConstruct(pName, RESOURCES.getString(pLabelKey));
  }

  /** A choice among the pricing properties of a bean type. */
  static PropertyConstruct property(String pName, String pBeanType)
  {
    // Expressions of this construct are created as PricingChoiceExpression instances instead of
    // the library's default class.
    PropertyConstruct property = new PropertyConstruct(pName, pBeanType);
    property.setExpressionClass(PricingChoiceExpression.class);
    return property;
  }

  /**
   * Builds the boolean condition rules of a construct stem over a term.
   * @return the plain and the parenthesized condition
   */
  static ChoiceRule[] conditionRules(String pStem, ChoiceRule pTerm, ChoiceRule pBooleanOperator)
  {
    // Both rules start empty and are filled below, because each one refers to itself and to the
    // other through the continuation rules.
    ChoiceRule expr = new ChoiceRule(pStem + "-expr");
    ChoiceRule parenExpr = new ChoiceRule(pStem + "-parenthesized-expr");
    // The end token has empty text, so a chain can stop after any term with no extra word in the
    // rule.
    TokenConstruct end = new TokenConstruct(pStem + "-end", "");
    TokenConstruct not = keyword(pStem + "-not-token", "grammarNot");

    // The plain continuation is an operator followed by the rest of the plain expression. The
    // parenthesized one recurses into parenExpr instead, so a chain keeps the form it started in.
    SequenceRule continuation = new SequenceRule(pStem + "-boolean-continuation", pBooleanOperator, expr);
    ChoiceRule exprContinuation = new ChoiceRule(pStem + "-expr-continuation", end, continuation);
    SequenceRule parenContinuation = new SequenceRule(pStem + "-parenthesized-boolean-continuation", pBooleanOperator, parenExpr);
    ChoiceRule parenExprContinuation = new ChoiceRule(pStem + "-parenthesized-expr-continuation", end, parenContinuation);
    // The inner expression is element 1, between the open and close keywords; collect reads it at
    // that position as the grouped condition.
    ChoiceRule parenthesesTerm = new ChoiceRule(pStem + "-parentheses-term",
      new SequenceRule(pStem + "-parentheses-and-continuation", keyword(pStem + "-open", "grammarOpenParenthesis"),
                       parenExpr, keyword(pStem + "-close", "grammarCloseParenthesis")));

    // collect tells the alternatives apart by name suffix: "negated-expr" for negation and
    // "parentheses-and-continuation" for a leading group; "-term-and-continuation" matches neither
    // and is read as a plain term.
    expr.addElement(new SequenceRule(pStem + "-term-and-continuation", pTerm, exprContinuation));
    expr.addElement(new SequenceRule(pStem + "-negated-expr", not, expr));
    expr.addElement(new SequenceRule(pStem + "-term-parentheses-and-continuation", parenthesesTerm,
                                     new ChoiceRule(pStem + "-boolean-continuation-expr", end, continuation)));
    // These three alternatives mirror the plain ones, so collect handles both rules the same way;
    // their names also end in the suffixes it checks.
    parenExpr.addElement(new SequenceRule(pStem + "-parenthesized-term-and-continuation", pTerm, parenExprContinuation));
    parenExpr.addElement(new SequenceRule(pStem + "-parenthesized-negated-expr", not, parenExpr));
    parenExpr.addElement(new SequenceRule(pStem + "-nested-term-parentheses-and-continuation", parenthesesTerm,
                                          parenExprContinuation));
    // For the stem "item-cond", the pair is named "item-cond-expr" and
    // "item-cond-parenthesized-expr".
    return new ChoiceRule[] { expr, parenExpr };
  }

  /**
   * Builds a comparison: one condition function (operator choice and operand) per kind of
   * property value; each operator names the operand types it accepts.
   */
  static ChoiceRule comparisonRhs(String pName, String pOperandName, Construct pProperty)
  {
    // The number, text and boolean literals are all named "scalar-literal". The date literal has
    // its own name and the DateExpression class.
    LiteralConstruct number = new LiteralConstruct("scalar-literal", new ClassType(Double.class));
    LiteralConstruct text = new LiteralConstruct("scalar-literal", new ClassType(String.class));
    LiteralConstruct bool = new LiteralConstruct("scalar-literal", new ClassType(Boolean.class));
    LiteralConstruct date = new LiteralConstruct("absolute-date-expr", new ClassType(Date.class));
    date.setExpressionClass(DateExpression.class);
    // Numbers and dates share this ordered operator set, and each function gets its own copy of
    // the tokens.
    String[] ordered = { "equals", "not-equals", "greater-than", "greater-than-or-equals", "less-than", "less-than-or-equals" };
    // There are six functions, one per kind of property value. The list and collection functions
    // take a text literal, which comparison splits into values when the operator is in
    // LIST_OPERATORS.
    return new ChoiceRule(pName,
      function(pName + "-number", ordered, new Class[] { Number.class }, pOperandName, number, pProperty),
      function(pName + "-string", new String[] { "equals", "not-equals", "starts-with", "ends-with" },
               new Class[] { String.class }, pOperandName, text, pProperty),
      function(pName + "-boolean", new String[] { "equals", "not-equals" }, new Class[] { Boolean.class },
               pOperandName, bool, pProperty),
      function(pName + "-date", ordered, new Class[] { Date.class }, pOperandName, date, pProperty),
      function(pName + "-list", new String[] { "isoneof", "isnotoneof" }, new Class[] { String.class, Number.class },
               pOperandName, text, pProperty),
      function(pName + "-collection", new String[] { "includes", "includes-any", "includes-all" },
               new Class[] { Collection.class }, pOperandName, text, pProperty));
  }

  /** Builds one condition function. */
  static SequenceRule function(String pName, String[] pOperators, Class[] pOperandTypes,
                               String pOperandName, LiteralConstruct pLiteral, Construct pProperty)
  {
    // Each call makes fresh operator tokens, so the same operator name can carry different operand
    // types in different functions; for example, "equals" carries {Number.class} in the number
    // function and {Boolean.class} in the boolean one.
    ChoiceRule operators = new ChoiceRule(pName + "-operator");
    for (String name : pOperators) {
      TokenConstruct operator = new TokenConstruct(name);
      operator.setExpressionClass(OperatorExpression.class);
      operator.setAttribute(OperatorExpression.OPERAND_TYPES, pOperandTypes);
      operators.addElement(operator);
    }
    // The operand slot is named by pOperandName ("expr" or "environment-expr"). It chooses between
    // the literal, wrapped in a choice named "literal-expr", and a property; comparison tests the
    // chosen operand's name against "literal-expr".
    ChoiceRule operand = new ChoiceRule(pOperandName, new ChoiceRule("literal-expr", pLiteral), pProperty);
    SequenceRule function = new SequenceRule(pName, operators, operand);
    function.setExpressionClass(ConditionFunctionExpression.class);
    return function;
  }

  //-------------------------------------
  // Reading
  //-------------------------------------

  /**
   * Reads rule text into a tree of one of the discount constructs.
   * @param pInput the rule text (XML)
   * @param pExpression the tree to fill
   * @return the parsing problems that did not stop the reading, by error key
   * @exception Exception if the text is no rule or does not fit the grammar
   */
  public static Map readPricingModel(InputStream pInput, Expression pExpression)
    throws Exception
  {
    // DescriptionParser fills pExpression from the parsed DOM and returns the problems it
    // recorded.
    Document document = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser().parse(pInput, false, null);
    return DescriptionParser.parseDescription(pExpression, document);
  }

  //-------------------------------------
  // Writing
  //-------------------------------------

  /**
   * Writes a tree of one of the discount constructs as rule text, in UTF-8, headed by a comment
   * with the rule as the editor shows it.
   * @exception DescriptionBuilderException if a value the rule needs is missing
   */
  public static void writePricingModel(Expression pExpression, OutputStream pOutput)
    throws DescriptionBuilderException, IOException
  {
    // The whole rule is built in memory and written with one call, so nothing reaches pOutput if a
    // DescriptionBuilderException is thrown partway.
    StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // An XML comment may not contain "--", so a space is put after every hyphen that comes before
    // another one: "a--b" becomes "a- -b", and "---" becomes "- - -".
    text.append("<!-- ").append(ExpressionRenderer.toString(pExpression).replaceAll("-(?=-)", "- ")).append(" -->\n");
    text.append("<pricing-model>\n");
    // This cast has no null check, so the tree must have a "qualifier" element, as every construct
    // of this grammar does.
    writeQualifier(text, (ChoiceExpression) pExpression.getElement("qualifier"));
    Expression target = pExpression.getElement("target");
    if (target != null) {
      text.append("<target>");
      writeTarget(text, (ChoiceExpression) target);
      text.append("</target>\n");
    }
    text.append("</pricing-model>\n");
    pOutput.write(text.toString().getBytes("UTF-8"));
  }

  /** Writes the qualifier. */
  static void writeQualifier(StringBuilder pText, ChoiceExpression pQualifier)
    throws DescriptionBuilderException
  {
    // The chosen alternative's construct name picks the form; the "always" keyword matches neither
    // test and produces an empty qualifier tag.
    Expression choice = pQualifier.getCurrentChoice();
    String name = choice.getConstruct().getName();
    if ("qualifier-when".equals(name)) {
      // Element 1 of "qualifier-when" is the condition that follows the "when" keyword.
      pText.append("<qualifier>").append(condition(choice.getElement(1))).append("</qualifier>\n");
    }
    else if ("qualifier-for".equals(name)) {
      Expression iterator = choice.getElement("qualifier-iterator");
      pText.append("<qualifier>");
      // This produces, for example, <qualifier><iterator name="next"
      // number="2">…</iterator></qualifier>; writeIterator finds the number and the condition
      // inside the sequence by construct name.
      writeIterator(pText, "iterator", "next", iterator);
      pText.append("</qualifier>\n");
    }
    else {
      pText.append("<qualifier/>\n");
    }
  }

  /** Writes the content of the target. */
  static void writeTarget(StringBuilder pText, ChoiceExpression pTarget)
    throws DescriptionBuilderException
  {
    Expression choice = pTarget.getCurrentChoice();
    String name = choice.getConstruct().getName();
    if ("target-iterator".equals(name)) {
      // "Up to N items" becomes an iterator named "up-to-and-including" with a number.
      // "target-condition" has no quantity element, so "every" is written with no number.
      writeIterator(pText, "iterator", "up-to-and-including", choice);
    }
    else if ("target-condition".equals(name)) {
      writeIterator(pText, "iterator", "every", choice);
    }
    else {
      // all items: every item, whatever its properties
      pText.append("<iterator name=\"every\"><true/></iterator>");
    }
  }

  /** Writes an iterator or quantifier tag with its number (if any) and item condition. */
  static void writeIterator(StringBuilder pText, String pTag, String pName, Expression pExpression)
    throws DescriptionBuilderException
  {
    pText.append('<').append(pTag).append(" name=\"").append(pName).append('"');
    // A missing element is checked for here, which lets the same writer serve "target-condition",
    // since it has no quantity literal.
    Expression quantity = pExpression.getElement("quantity-literal");
    if (quantity != null) {
      pText.append(" number=\"").append(number(quantity)).append('"');
    }
    pText.append('>').append(condition(pExpression.getElement("item-cond-parenthesized-expr")));
    pText.append("</").append(pTag).append('>');
  }

  /** Returns the text of a quantity. */
  static String number(Expression pQuantity)
    throws DescriptionBuilderException
  {
    // A quantity left empty, or holding anything but a Number, stops the write with
    // missingQuantityError.
    Object value = ((LiteralExpression) pQuantity).getValue();
    if (!(value instanceof Number)) {
      throw new DescriptionBuilderException(RESOURCES.getString("missingQuantityError"));
    }
    double number = ((Number) value).doubleValue();
    // Whole numbers are written without a fraction: 3.0 becomes "3" and 2.5 stays "2.5".
    return (number == Math.rint(number)) ? String.valueOf((long) number) : String.valueOf(number);
  }

  /**
   * Returns the rule text of a boolean condition: its terms joined by their operators, "and"
   * binding closer than "or"; a parenthesized part and a negation are written nested.
   */
  static String condition(Expression pSlot)
    throws DescriptionBuilderException
  {
    // The chain is flattened into two parallel lists, where operators.get(i) joins operand i to
    // operand i + 1, so there is always one fewer operator than operands.
    List<String> operands = new ArrayList<String>();
    List<String> operators = new ArrayList<String>();
    collect(pSlot, operands, operators);
    List<String> ored = new ArrayList<String>();
    List<String> anded = new ArrayList<String>();
    // Tracing "a and b or c": operands [a, b, c] and operators [and, or]. b closes the first group
    // because operator 1 is "or", and c closes the last group, giving <or><and>ab</and>c</or>. The
    // last-index test comes first so operators is never read past its end.
    for (int i = 0; i < operands.size(); i++) {
      anded.add(operands.get(i));
      if (i == operands.size() - 1 || "or".equals(operators.get(i))) {
        ored.add(join("and", anded));
        anded.clear();
      }
    }
    return join("or", ored);
  }

  /** Joins operands with a boolean operator tag; a single operand is returned as it is. */
  static String join(String pOperator, List<String> pOperands)
  {
    // A single operand gets no wrapper, so a one-term condition is written as the term alone.
    if (pOperands.size() == 1) {
      return pOperands.get(0);
    }
    StringBuilder text = new StringBuilder("<").append(pOperator).append('>');
    for (String operand : pOperands) {
      text.append(operand);
    }
    return text.append("</").append(pOperator).append('>').toString();
  }

  /** Collects the operands and operators of a condition chain. */
  static void collect(Expression pSlot, List<String> pOperands, List<String> pOperators)
    throws DescriptionBuilderException
  {
    Expression choice = ((ChoiceExpression) pSlot).getCurrentChoice();
    String name = choice.getConstruct().getName();
    // A negation takes everything after it, because "not" is followed by a whole expression with
    // its own continuation. It counts as one operand and ends the chain: "not a and b" becomes
    // <not><and>ab</and></not>.
    if (name.endsWith("negated-expr")) {
      pOperands.add("<not>" + condition(choice.getElement(1)) + "</not>");
      return;
    }
    // A group becomes a single operand, so "(a or b) and c" is written as <and><or>ab</or>c</and>.
    if (name.endsWith("parentheses-and-continuation")) {
      Expression parentheses = ((ChoiceExpression) choice.getElement(0)).getCurrentChoice();
      pOperands.add(condition(parentheses.getElement(1)));
    }
    else {
      pOperands.add(term(((ChoiceExpression) choice.getElement(0)).getCurrentChoice()));
    }
    // The end token has no elements, while a continuation has an operator and the rest of the
    // expression, so only the second one continues the recursion.
    Expression continuation = ((ChoiceExpression) choice.getElement(1)).getCurrentChoice();
    if (continuation.getNumElements() > 0) {
      String operator = ((ChoiceExpression) continuation.getElement(0)).getCurrentChoice().getConstruct().getName();
      pOperators.add("boolean-operator-or".equals(operator) ? "or" : "and");
      collect(continuation.getElement(1), pOperands, pOperators);
    }
  }

  /** Returns the rule text of one condition term. */
  static String term(Expression pTerm)
    throws DescriptionBuilderException
  {
    // Terms are told apart by construct name: item quantifier, environment filter, item
    // comparison, and otherwise a product or sku condition.
    String name = pTerm.getConstruct().getName();
    if ("item-quantifier".equals(name)) {
      Expression quantifier = ((ChoiceExpression) pTerm.getElement("item-quantifier-choice")).getCurrentChoice();
      StringBuilder text = new StringBuilder();
      if ("item-numeric-quantifier".equals(quantifier.getConstruct().getName())) {
        // The chosen type token's value becomes the quantifier name, so "at-least 2" is written as
        // <quantifier name="at-least" number="2">.
        TokenExpression type = (TokenExpression) ((ChoiceExpression) quantifier.getElement(0)).getCurrentChoice();
        text.append("<quantifier name=\"").append(type.getValue()).append("\" number=\"")
          .append(number(quantifier.getElement("quantity-literal"))).append("\">");
      }
      else {
        text.append("<quantifier name=\"all\">");
      }
      return text.append(condition(pTerm.getElement("item-cond-parenthesized-expr"))).append("</quantifier>").toString();
    }
    if ("environment-property-filter".equals(name)) {
      // Element 0 is the keyword-and-property sequence, and valueTag goes down to its property;
      // element 1 is the comparison choice.
      return comparison(valueTag(pTerm.getElement(0)), pTerm.getElement(1));
    }
    if ("item-comparison-sequence".equals(name)) {
      Expression choice = ((ChoiceExpression) pTerm.getElement(0)).getCurrentChoice();
      // "Any item" matches every item and is written as <true/>.
      if ("item-end-cond".equals(choice.getConstruct().getName())) {
        return "<true/>";
      }
      // Element 1 of "item-comparison-whose" is the "item-comparison" sequence, which holds the
      // property and the comparison.
      Expression comparison = choice.getElement(1);
      return comparison(valueTag(comparison.getElement(0)), comparison.getElement(1));
    }
    // product and sku conditions
    Expression choice = ((ChoiceExpression) pTerm.getElement(1)).getCurrentChoice();
    String choiceName = choice.getConstruct().getName();
    if ("product-identity".equals(choiceName)) {
      // An id of p1 becomes <comparator
      // name="equals"><value>item.auxiliaryData.productId</value><constant><data-type>java.lang.String</data-type><string-value>p1</string-value></constant></comparator>.
      return identity("equals", "item.auxiliaryData.productId", choice.getElement(1));
    }
    if ("product-ancestor-category-identity".equals(choiceName)) {
      // Category membership is tested with "includes" against the product's ancestor category ids,
      // not with "equals".
      return identity("includes", "item.auxiliaryData.productRef.ancestorCategoryIds", choice.getElement(1));
    }
    if ("sku-identity".equals(choiceName)) {
      return identity("equals", "item.catalogRefId", choice.getElement(1));
    }
    // The remaining forms are the product and sku property comparisons, each a sequence of
    // property and comparison.
    Expression comparison = choice.getElement(1);
    return comparison(valueTag(comparison.getElement(0)), comparison.getElement(1));
  }

  /** Returns an identity comparison: a property path against an id. */
  static String identity(String pOperator, String pPath, Expression pId)
    throws DescriptionBuilderException
  {
    // An id left empty stops the write with missingValueError.
    Object id = ((LiteralExpression) pId).getValue();
    if (id == null) {
      throw new DescriptionBuilderException(RESOURCES.getString("missingValueError"));
    }
    return "<comparator name=\"" + pOperator + "\"><value>" + escape(pPath) + "</value>"
      + constant(String.class.getName(), new String[] { id.toString() }) + "</comparator>";
  }

  /** Returns a comparison of a left-hand value tag with the operand of a comparison choice. */
  static String comparison(String pLeft, Expression pRhs)
    throws DescriptionBuilderException
  {
    Expression function = ((ChoiceExpression) pRhs).getCurrentChoice();
    // The operator's token value is also checked against LIST_OPERATORS below.
    String operator = String.valueOf(((TokenExpression) ((ChoiceExpression) function.getElement(0)).getCurrentChoice()).getValue());
    Expression operand = ((ChoiceExpression) function.getElement(1)).getCurrentChoice();
    String right;
    if ("literal-expr".equals(operand.getConstruct().getName())) {
      Object value = ((LiteralExpression) ((ChoiceExpression) operand).getCurrentChoice()).getValue();
      if (value == null) {
        throw new DescriptionBuilderException(RESOURCES.getString("missingValueError"));
      }
      // A date becomes a java.sql.Timestamp constant holding its milliseconds, so the epoch
      // instant is written as "0".
      if (value instanceof Date) {
        right = constant("java.sql.Timestamp", new String[] { String.valueOf(((Date) value).getTime()) });
      }
      else if (LIST_OPERATORS.contains(operator)) {
        right = constant(Collection.class.getName(), ListSupportUtils.delimitedListToStringArray(value.toString()));
      }
      else {
        // Otherwise the data type is the literal's runtime class; for example, a Double 5.0 is
        // written as java.lang.Double with "5.0".
        right = constant(value.getClass().getName(), new String[] { value.toString() });
      }
    }
    else {
      // A property operand is written as a second value tag, in the same form as the left side.
      right = valueTag(operand);
    }
    return "<comparator name=\"" + operator + "\">" + pLeft + right + "</comparator>";
  }

  /** Returns a constant tag. */
  static String constant(String pDataType, String[] pValues)
  {
    // Each value is escaped, and a constant can hold any number of values, as in the list case.
    StringBuilder text = new StringBuilder("<constant><data-type>").append(pDataType).append("</data-type>");
    for (String value : pValues) {
      text.append("<string-value>").append(escape(value)).append("</string-value>");
    }
    return text.append("</constant>").toString();
  }

  /**
   * Returns the value tag of a property: a property choice, or a choice or sequence ending in
   * one, with the rule-text prefix of its construct.
   */
  static String valueTag(Expression pProperty)
    throws DescriptionBuilderException
  {
    // The walk follows a choice into its current choice and any other expression into its last
    // element, until it reaches a property choice; in "profile-property-choice" that skips the
    // profile keyword.
    Expression property = pProperty;
    while (!(property instanceof PropertyChoiceExpression)) {
      if (property instanceof ChoiceExpression) {
        property = ((ChoiceExpression) property).getCurrentChoice();
      }
      else {
        property = property.getElement(property.getNumElements() - 1);
      }
    }
    // The prefix comes from the property construct's name, so "order-property" with path
    // "priceInfo.amount" gives "order.priceInfo.amount".
    String prefix = PROPERTY_PREFIXES.get(property.getConstruct().getName());
    return "<value>" + escape(prefix + path((PropertyChoiceExpression) property)) + "</value>";
  }

  /** Returns the dotted path of the chosen property. */
  static String path(PropertyChoiceExpression pChoice)
    throws DescriptionBuilderException
  {
    // A token ends the path with its property's name. A property expression adds its name and then
    // either a key (element 1) or a nested choice followed recursively, so "homeAddress" then
    // "city" gives "homeAddress.city". Anything else means nothing was chosen, and writing stops
    // with missingValueError.
    Expression chosen = pChoice.getCurrentChoice();
    if (chosen instanceof PropertyTokenExpression) {
      return ((PropertyTokenExpression) chosen).getPropertyDescriptor().getName();
    }
    if (!(chosen instanceof PropertyExpression)) {
      throw new DescriptionBuilderException(RESOURCES.getString("missingValueError"));
    }
    String name = ((PropertyExpression) chosen).getPropertyDescriptor().getName();
    Expression sub = chosen.getElement(1);
    if (sub instanceof PropertyKeyExpression) {
      return name + "." + ((PropertyKeyExpression) sub).getValue();
    }
    return name + "." + path((PropertyChoiceExpression) sub);
  }

  /** Escapes text for XML. */
  static String escape(String pText)
  {
    // "&" is replaced first so that the entities added by the later replacements are not escaped
    // again; "a<b" becomes "a&lt;b".
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
