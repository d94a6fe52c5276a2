package atg.ui.commerce.pricing;

import atg.commerce.pricing.definition.DiscountDetail;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.nucleus.PropertyEditors;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionConstants;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.PropertyChoiceExpression;
import atg.ui.expreditor.PropertyExpression;
import atg.ui.expreditor.PropertyKeyExpression;
import atg.ui.expreditor.PropertyTokenExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TagChoiceExpression;
import atg.ui.expreditor.TerminalSet;
import atg.ui.expreditor.TokenExpression;
import atg.ui.expreditor.dom.DOMUtils;
import atg.ui.expreditor.dynamo.ConditionFunctionExpression;
import atg.ui.expreditor.dynamo.DateExpression;
import atg.ui.expreditor.dynamo.DateTokenExpression;
import atg.ui.expreditor.dynamo.OperatorExpression;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DescriptionParser executes parsing of PMDL (Pricing Model Definition
 * Language), that is part of the DescriptionExpression (pricing rule), and
 * writes the parsed values into the corresponding expressions.
 */
public class DescriptionParser
  implements ExpressionConstants, PricingConstants {
  //-------------------------------------------------------------------
  // MEMBER VARIABLES
  //-------------------------------------------------------------------

  /**
   * CLASS_VERSION
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/DescriptionParser.java#4 $$Change: 1179550 $";

  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle("atg.ui.commerce.pricing.DescriptionParserResource");

  /**
   * When true, equality on item.catalogRefId is not parsed as a sku identity condition.
   */
  static boolean NOT_USING_SKU = false;

  //-------------------------------------
  // property: LeftBooleanOperandExp
  HashMap mLeftBooleanOperandExp = new HashMap();

  private static XMLToolsFactory sToolsFactory;

  protected static final String UTF8_ENCODING = "UTF-8";

  static {
    NOT_USING_SKU = false;
    // getString throws MissingResourceException if notUsingSku is absent from the bundle, which
    // fails class initialization.
    if (sResourceBundle != null) {
      String notUsingSku = sResourceBundle.getString("notUsingSku");
      // Only the text true, ignoring case and surrounding whitespace, sets NOT_USING_SKU. Any
      // other value leaves it false.
      if (notUsingSku != null && notUsingSku.trim().equalsIgnoreCase("true")) {
        NOT_USING_SKU = true;
      }
    }
    sToolsFactory = DefaultXMLToolsFactory.getInstance();
  }

  //-------------------------------------------------------------------
  // STATIC METHODS
  //-------------------------------------------------------------------

  /**
   * "Parses" a PMDL description to determine its values.  The resulting
   * values, which may be null, are written into the existing expression.
   *
   * @param pExpression
   *    The expression where to put the results of parsing pDescription.
   * @param pDescription
   *    The pricing rule description to parse.
   * @return
   *    A map containing the parsing errors, empty if there were none.
   */
  static public Map parseDescription(Expression pExpression, Document pDescription)
    throws DescriptionParserException
  {
    Map parsingErrors = new HashMap();

    // pExpression must be a SequenceExpression holding qualifier and target elements; any other
    // type throws ClassCastException.
    SequenceExpression pricingModelExpr = (SequenceExpression) pExpression;
    // A new parser per call gives each parse an empty mLeftBooleanOperandExp map.
    DescriptionParser parser = new DescriptionParser();

    // Parse the pricing model
    Element pricingModel = DOMUtils.getChildElement(pDescription, "pricing-model");

    // Parse the qualifier
    parser.parseQualifier((ChoiceExpression) pricingModelExpr.getElement("qualifier"), DOMUtils.getChildElement(pricingModel, "qualifier"), parsingErrors);

    // Parse the target
    ChoiceExpression targetExpression = (ChoiceExpression)pricingModelExpr.getElement("target");

    // Target parsing is skipped when the expression has no target element.
    if (targetExpression != null) {

      // First, try to parse the target
      Element target = DOMUtils.getChildElement(pricingModel, "target");
      if (null != target) {
         parser.parseTarget(targetExpression, DOMUtils.getChildElement(pricingModel, "target"), parsingErrors);
      } else {
        // Try looking for a discount structure with a target
        Element offer = DOMUtils.getChildElement(pricingModel, "offer");
        if (null != offer) {
          NodeList discountStructures = offer.getElementsByTagName("discount-structure");
          if (null != discountStructures) {
            // getElementsByTagName counts discount-structure elements at any depth under the
            // offer. More than one is rejected before any target is parsed.
            if (discountStructures.getLength() > 1) {
              throw new DescriptionParserException(RESOURCES.getString("multipleDiscountStructuresError"));
            } else {
              Element discountStructure = DOMUtils.getChildElement(offer, "discount-structure");
              // A discount structure without a target child passes null, which parseTarget turns
              // into target-all.
              parser.parseTarget(targetExpression, DOMUtils.getChildElement(discountStructure, "target"), parsingErrors);
            }
          }
        }
      }
    }
    return parsingErrors;
  }

  /**
   * "Parses" a PMDL qualifier to determine its values.
   * @param pExpression
   *    The expression to contain the current
   *    qualifier. This will be updated as a result of the parse.
   * @param pDescription
   *    The pricing rule containing the qualifier to parse.
   * @return
   *    A map containing the parsing errors, empty if there were none.
   */
  static public Map parseQualiferExpression(Expression pExpression, Document pDescription)
    throws DescriptionParserException
  {
    Map parsingErrors = new HashMap();

    ChoiceExpression qualifierExpr = (ChoiceExpression) pExpression;

    DescriptionParser parser = new DescriptionParser();

    // Parse the qualifier
    NodeList qualifiers = pDescription.getElementsByTagName("qualifier");
    // item(0) is null when there is no qualifier element, and parseQualifier treats that as
    // qualifier-always. The first qualifier in document order is used, at any depth.
    Element qualifier = (Element) qualifiers.item(0);
    parser.parseQualifier(qualifierExpr, qualifier, parsingErrors);
    return parsingErrors;
  }

  /**
   * "Parses" a PMDL target to determine its values.
   * @param pExpression
   *    The expression to contain the current value of the target.
   *    This will be updated as a result of the parse.
   * @param pDescription
   *    The pricing rule containing the target to parse.
   *
   * @return
   *    A map containing the parsing errors, empty if there were none.
   */
  static public Map parseTargetExpression(Expression pExpression, Document pDescription)
    throws DescriptionParserException
  {
    Map parsingErrors = new HashMap();

    ChoiceExpression targetExpr = (ChoiceExpression) pExpression;

    DescriptionParser parser = new DescriptionParser();

    // Parse the first target
    NodeList targets = pDescription.getElementsByTagName("target");
    // item(0) is null when there is no target element, and parseTarget treats that as target-all.
    // The first target in document order is used, at any depth.
    Element target = (Element)targets.item(0);
    // Parse the description and update the target expression
    parser.parseTarget(targetExpr, target, parsingErrors);
    return parsingErrors;
  }

  //-------------------------------------------------------------------
  /**
   * Parses a qualifier tag expression.
   * @param pExpression
   *    The expression to contain the current context of the qualifier.
   *    This will be updated as a result of the parse.
   * @param pQualifier
   *    The qualifier element of the DOM document.
   */
  void parseQualifier(ChoiceExpression pExpression, Element pQualifier, Map pParsingErrors)
      throws DescriptionParserException
  {
    // Get the appropriate qualifier (no unqualified)
    if (pQualifier == null || pQualifier.getChildNodes().getLength() == 0) {
      pExpression.setChoice("qualifier-always");
    } else if (!parseQualifierWhen((SequenceExpression) pExpression.getElement("qualifier-when"), DOMUtils.getFirstChildElement(pQualifier), pParsingErrors)) {
      if (!parseQualifierFor((SequenceExpression) pExpression.getElement("qualifier-for"), DOMUtils.getFirstChildElement(pQualifier), pParsingErrors)) {
        throw new DescriptionParserException(RESOURCES.getString("qualifierParseError"));
      } else {
        pExpression.setChoice("qualifier-for");
      }
    } else {
      pExpression.setChoice("qualifier-when");
    }
  }

  //-------------------------------------------------------------------
  /**
   * Parses a when qualifier.
   * @param pExpression
   *    The expression to contain the current context of the qualifier.
   *    This will be updated as a result of the parse.
   * @param pQualifier
   *    The first child element of the qualifier.
   */
  boolean parseQualifierWhen(SequenceExpression pExpression, Element pQualifier, Map pParsingErrors)
      throws DescriptionParserException
  {
    ChoiceExpression qualifierWhenChoice = (ChoiceExpression) pExpression.getElement("qualifier-cond-expr");
    return parseQualifierConditionExpression(qualifierWhenChoice, pQualifier, pParsingErrors) != null;
  }

  //-------------------------------------------------------------------
  /**
   * Parses a for qualifier.
   * @param pExpression
   *    The expression to contain the current context of the qualifier.
   *    This will be updated as a result of the parse.
   * @param pIterator
   *    The iterator element of the qualifier.
   */
  boolean parseQualifierFor(SequenceExpression pExpression, Element pIterator, Map pParsingErrors)
      throws DescriptionParserException
  {
    String name = pIterator.getNodeName();
    // An iterator element is identified by its name attribute and any other element by its tag, so
    // both an iterator named next and a bare next element are accepted.
    if (name.equals("iterator")){
        name = pIterator.getAttribute("name");
    }
    if("next".equals(name)) // NOI18N
    {
      SequenceExpression iterator = (SequenceExpression) pExpression.getElement("qualifier-iterator");
      parseQuantity((LiteralExpression)iterator.getElement("quantity-literal"), pIterator);
      // The item condition is taken from the iterator's last child element.
      parseItemConditionExpression((ChoiceExpression) iterator.getElement("item-cond-parenthesized-expr"), DOMUtils.getLastChildElement(pIterator), pParsingErrors);
    }
    else
    {
      return false;
    }
    return true;
  }

  //-------------------------------------------------------------------
  /**
   * Sets the quantity from the "number" attribute.
   * @param pExpression
   *    The expression to contain the current context of the iterator.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    The DOM element that contains the quantity attribute value.
   */

  void parseQuantity(LiteralExpression pExpression, Element pElement){
     String quantity = pElement.getAttribute("number");
     // getAttribute returns an empty string when number is absent, which leaves the literal
     // unchanged. Non-numeric text throws NumberFormatException.
     if(quantity.length() > 0){
        pExpression.setValue(new Double(quantity));
     }
  }

  //-------------------------------------------------------------------
  /**
   * Parses a simple environment-property based filter.
   * @param pExpression
   *    The expression to contain the current context of the environment filter.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    The comparator element of the filter.
   */
  boolean parseEnvironmentPropertyFilter(SequenceExpression pExpression, Element pElement)
    throws DescriptionParserException
  {
    ChoiceExpression property = (ChoiceExpression) pExpression.getElement("environment-property");
    Element propertyElement = DOMUtils.getFirstChildElement(pElement);
    if(propertyElement == null){
      return false;
    }
    // The property must be parsed first, because its selected type narrows which comparison
    // operators parseComparisonRhs accepts.
    if(!parseEnvironmentProperty(property, propertyElement)){
      return false;
    }

    ChoiceExpression comparisonRhs = (ChoiceExpression) pExpression.getElement("environment-comparison-rhs");

    Expression selectedProperty = property.getCurrentChoice();
    ExpressionType selectedPropertyType = selectedProperty.getType();

    return parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
  }

  //-------------------------------------------------------------------
  /**
   * Parses a quantifier.
   * @param pExpression
   *    The expression to contain the current context of the qualifier.
   *    This will be updated as a result of the parse.
   * @param pQuantifier
   *    The quantifier element of the DOM document.
   *
   * @return
   *    True if successful.
   */
  boolean parseItemQuantifier(SequenceExpression pExpression, Element pQuantifier, Map pParsingErrors)
      throws DescriptionParserException
  {
    ChoiceExpression quantifierChoice = (ChoiceExpression) pExpression.getElement("item-quantifier-choice");
    ChoiceExpression itemConditionExpr = (ChoiceExpression) pExpression.getElement("item-cond-parenthesized-expr");

    String name = pQuantifier.getNodeName();
    if (name.equals("quantifier") || name.equals("operator") || name.equals("comparator") || name.equals("iterator")){
        name = pQuantifier.getAttribute("name");
    }

    if ("all".equals(name))
    {
      // Set the choice for the "all" quantifier type
      quantifierChoice.setChoice("item-all-quantifier");

      // Parse the quantifier tag - there can only be one (e.g "all")
      parseItemConditionExpression(itemConditionExpr, DOMUtils.getLastChildElement(pQuantifier), pParsingErrors);
      return true;
    } else {
      // Set the choice for the "numeric" quantifier type
      SequenceExpression numericQuantifier = (SequenceExpression) (quantifierChoice.getElement("item-numeric-quantifier"));
      ChoiceExpression numericQuantifierChoice = (ChoiceExpression) numericQuantifier.getElement("item-numeric-quantifier-type");

      // Parse the quantifier tag - look through the operators to find the one that matches the quantifier
      for (int i = 0; i < numericQuantifierChoice.getNumElements(); i++) {
        if (((TokenExpression) numericQuantifierChoice.getElement(i)).getValue().equals(name)) {
          quantifierChoice.setChoice("item-numeric-quantifier");
          numericQuantifierChoice.setChoiceIndex(i);
          // Parse the quantity type attributes (up to value) - there can only be one
          parseQuantity((LiteralExpression) numericQuantifier.getElement("quantity-literal"), pQuantifier);

          parseItemConditionExpression(itemConditionExpr, DOMUtils.getLastChildElement(pQuantifier), pParsingErrors);

          return true;
        }
      }
      return false;
    }
  }

  //-------------------------------------------------------------------
  /**
   * Parses a target tag.
   * @param pExpression
   *    The expression to contain the current context of the target.
   *    This will be updated as a result of the parse.
   * @param pTarget
   *    The target element of the DOM document.
   */
  void parseTarget(ChoiceExpression pExpression, Element pTarget, Map pParsingErrors)
    throws DescriptionParserException
  {
    // Only a target with no child nodes at all counts as target-all. One holding just text reaches
    // the null check below and is rejected.
    if (pTarget == null || pTarget.getChildNodes().getLength() == 0) {
      pExpression.setChoice("target-all");
    } else {
      Element pTargetChild = DOMUtils.getFirstChildElement(pTarget);
      if (pTargetChild == null) {
        throw new DescriptionParserException(RESOURCES.getString("targetParseError"));
      }
      String name = pTargetChild.getNodeName();
      if ("iterator".equals(name)){
        name = pTargetChild.getAttribute("name");
      }
      // The quantity comes from the iterator's number attribute and the item condition from its
      // last child element.
      if ("up-to-and-including".equals(name)) {
        SequenceExpression iterator = (SequenceExpression)pExpression.setChoice("target-iterator");
        parseQuantity((LiteralExpression)iterator.getElement("quantity-literal"), pTargetChild);
        parseItemConditionExpression((ChoiceExpression)iterator.getElement("item-cond-parenthesized-expr"), DOMUtils.getLastChildElement(pTargetChild), pParsingErrors);
      } else if ("every".equals(name)) { // NOI18N
        SequenceExpression condition = (SequenceExpression)pExpression.setChoice("target-condition");
        parseItemConditionExpression((ChoiceExpression)condition.getElement("item-cond-parenthesized-expr"), DOMUtils.getLastChildElement(pTargetChild), pParsingErrors);
      } else {
        throw new DescriptionParserException(RESOURCES.getString("targetParseError"));
      }
    }
  }

  //-------------------------------------------------------------------
  /**
   * Parses the qualifier condition expressions.
   * @param pExpression
   *    The expression to contain the current context of the condition.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    The condition element of the DOM document.
   */
  ChoiceExpression parseQualifierConditionExpression(ChoiceExpression pExpression, Element pElement, Map pParsingErrors)
    throws DescriptionParserException
  {
    if (pElement == null) {
      return null;
    }

    // Whether pExpression is the parenthesized form decides which construct names are chosen
    // below, so nested conditions stay inside their parentheses.
    boolean isParen = pExpression.getConstruct().getName().equals("qualifier-cond-parenthesized-expr");

    String name = pElement.getNodeName();
    if (name.equals("operator") || name.equals("comparator") || name.equals("iterator") || name.equals("quantifier")){
        name = pElement.getAttribute("name");
    }

    if (isBooleanOperator(pElement)) {
      Iterator elements = DOMUtils.getChildElements(pElement);

      // Assumes the operator has at least one child element. The first child is the left operand,
      // and each further child is joined to it by the loop below.
      Element nElement = (Element) elements.next();

      String pConstructStem = "qualifier-cond";

      // For "not", the negated construct is chosen first and pExpression moves to its inner slot,
      // so the operand parsed below lands under the negation.
      if ("not".equals(name)){
        if(isParen){
          SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(pConstructStem+"-parenthesized-negated-expr");
          pExpression = (ChoiceExpression)negatedExpression.getElement(pConstructStem+"-parenthesized-expr");
        }
        else{
          SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(pConstructStem+"-negated-expr");
          pExpression = (ChoiceExpression)negatedExpression.getElement(pConstructStem+"-expr");
        }
      }

      // A boolean operator as the first operand opens a parenthesized term, and parsing continues
      // inside that term's parenthesized slot.
      if (isBooleanOperator(nElement)) {
        SequenceExpression parensTermAndContinuation =
          (SequenceExpression)pExpression.setChoice(isParen? pConstructStem + "-nested-term-parentheses-and-continuation"
                                                           : pConstructStem + "-term-parentheses-and-continuation");

        // Registers the nested operator's element so that, when recursion reaches that element,
        // the lookup after its operand loop finds the parenthesized term it opened and returns
        // that term's continuation slot. The entry is removed there, so the map only holds
        // operators still being parsed.
        mLeftBooleanOperandExp.put(nElement, parensTermAndContinuation);
        ChoiceExpression parensTerm = (ChoiceExpression)parensTermAndContinuation.getElement(pConstructStem + "-parentheses-term");
        SequenceExpression parensAndContinuation = (SequenceExpression)parensTerm.getElement(pConstructStem + "-parentheses-and-continuation");
        pExpression = (ChoiceExpression)parensAndContinuation.getElement(pConstructStem + "-parenthesized-expr");
      }

      ChoiceExpression booleanExpr = parseQualifierConditionExpression(pExpression, nElement, pParsingErrors);

      // Each extra operand is chained as a continuation using this element's operator, so "and"
      // with children A, B and C becomes A and B and C. booleanExpr always holds the slot where
      // the next continuation goes.
      while (elements.hasNext()) {
        Element nextOperand = (Element) elements.next();

        booleanExpr = parseQualifierConditionExpression(addConditionContinuation("qualifier-cond", booleanExpr, pElement, nextOperand),
                                                        nextOperand, pParsingErrors);
      }

      // If this boolean operator is itself a boolean operand, it has a mapping to its
      //  parenthesized term, so the continuation expression of that term is returned
      SequenceExpression parensTermAndContin =
        (SequenceExpression) mLeftBooleanOperandExp.get(pElement);

      // A hit means this operator was itself an operand, so the next sibling must attach after the
      // closing parenthesis, not inside it. Returning booleanExpr instead would place following
      // operands within the parentheses.
      if (parensTermAndContin != null) {
        // done is true when the parenthesized term sits directly under the top-level
        // qualifier-cond-expr. In that case the plain boolean continuation is used even in
        // parenthesized context. Otherwise the parenthesized continuation keeps later operands
        // inside the outer parentheses.
        boolean done = parensTermAndContin.getParent().getConstruct().getName().equals("qualifier-cond-expr");
        ChoiceExpression qualifierCondBoolContExpr =
          (ChoiceExpression)parensTermAndContin.getElement(isParen && !done? "qualifier-cond-parenthesized-expr-continuation" :"qualifier-cond-boolean-continuation-expr");
        mLeftBooleanOperandExp.remove(pElement);
        return qualifierCondBoolContExpr;
      }

      return booleanExpr;
    }
    else{
    SequenceExpression termAndContinuation =
      (SequenceExpression)pExpression.setChoice(isParen? "qualifier-cond-parenthesized-term-and-continuation"
                                                       : "qualifier-cond-term-and-continuation");

    ChoiceExpression term = (ChoiceExpression)termAndContinuation.getElement("qualifier-cond-term");

    // A term is tried first as an item quantifier, then as an environment property filter.
    // Returning null means neither matched. At the top level, parseQualifierWhen reports that as
    // false, so parseQualifier falls back to the for form.
    if (parseItemQuantifier((SequenceExpression)term.getElement("item-quantifier"), pElement, pParsingErrors)) {
      term.setChoice("item-quantifier");
      return pExpression;
    } else if (parseEnvironmentPropertyFilter((SequenceExpression)term.getElement("environment-property-filter"), pElement)) {
      term.setChoice("environment-property-filter");
      return pExpression;
    } else {
        return null;
      }
    }

  }

  //-------------------------------------------------------------------
  /**
   * Parses the target/qualifier condition expressions.
   * @param pExpression
   *    The expression to contain the current context of the condition.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    The condition element of the DOM document.
   */
   ChoiceExpression parseItemConditionExpression(ChoiceExpression pExpression, Element pElement, Map pParsingErrors)
    throws DescriptionParserException
  {

    if (pElement == null) {
      return null;
    }

    String nodeName = pElement.getNodeName();
    if (nodeName.equals("operator") || nodeName.equals("comparator") || nodeName.equals("iterator") || nodeName.equals("quantifier")){
        nodeName = pElement.getAttribute("name");
    }

    boolean isParen = pExpression.getConstruct().getName().equals("item-cond-parenthesized-expr");

    if (isBooleanOperator(pElement)) {
      Iterator elements = DOMUtils.getChildElements(pElement);

      Element nElement = (Element) elements.next();

      String pConstructStem = "item-cond";

      if ("not".equals(nodeName)){
        if(isParen){
          SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(pConstructStem+"-parenthesized-negated-expr");
          pExpression = (ChoiceExpression)negatedExpression.getElement(pConstructStem+"-parenthesized-expr");
        }
        else{
          SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(pConstructStem+"-negated-expr");
          pExpression = (ChoiceExpression)negatedExpression.getElement(pConstructStem+"-expr");
        }
      }

      if (isBooleanOperator(nElement)) {
        SequenceExpression parensTermAndContinuation =
          (SequenceExpression)pExpression.setChoice(isParen? pConstructStem + "-nested-term-parentheses-and-continuation"
                                                           : pConstructStem + "-term-parentheses-and-continuation");

        // Same registration as in parseQualifierConditionExpression. The entry is removed once the
        // nested operator returns its continuation slot.
        mLeftBooleanOperandExp.put(nElement, parensTermAndContinuation);
        ChoiceExpression parensTerm = (ChoiceExpression)parensTermAndContinuation.getElement(pConstructStem + "-parentheses-term");
        SequenceExpression parensAndContinuation = (SequenceExpression)parensTerm.getElement(pConstructStem + "-parentheses-and-continuation");
        pExpression = (ChoiceExpression)parensAndContinuation.getElement(pConstructStem + "-parenthesized-expr");
      }

      ChoiceExpression booleanExpr = parseItemConditionExpression(pExpression, nElement, pParsingErrors);

      while (elements.hasNext()) {
        Element nextOperand = (Element) elements.next();

        booleanExpr = parseItemConditionExpression(addConditionContinuation("item-cond", booleanExpr, pElement, nextOperand),
                                                        nextOperand, pParsingErrors);
      }

      // If this boolean operator is itself a boolean operand, it has a mapping to its
      //  parenthesized term, so the continuation expression of that term is returned
      SequenceExpression parensTermAndContin =
        (SequenceExpression) mLeftBooleanOperandExp.get(pElement);

      if (parensTermAndContin != null) {

        // Same rule as for qualifiers, with item-cond-expr as the top-level construct.
        boolean done = parensTermAndContin.getParent().getConstruct().getName().equals("item-cond-expr");
        ChoiceExpression itemCondBoolContExpr =
          (ChoiceExpression)parensTermAndContin.getElement(isParen && !done ? "item-cond-parenthesized-expr-continuation"
                                                                            : "item-cond-boolean-continuation-expr");
        mLeftBooleanOperandExp.remove(pElement);
        return itemCondBoolContExpr;
    }
    return booleanExpr;
    }
    else{
      SequenceExpression termAndContinuation =
        (SequenceExpression)pExpression.setChoice(isParen ? "item-cond-parenthesized-term-and-continuation"
                                                : "item-cond-term-and-continuation");

      ChoiceExpression term = (ChoiceExpression)termAndContinuation.getElement("item-cond-term");
      Element leftOperand = DOMUtils.getFirstChildElement(pElement);
      // Yields null when the comparator's first child is not a value element or the value has no
      // recognized prefix. Callers treat null as no match.
      if(leftOperand != null){
        if(leftOperand.getNodeName().equals("value")){
          String value = DOMUtils.getElementText(leftOperand);
          // This check must stay ahead of the productRef prefix branch below. The value also
          // starts with that prefix and would otherwise be parsed as a product property
          // comparison.
          if(nodeName.equals("includes") && value.equals("item.auxiliaryData.productRef.ancestorCategoryIds") ){
            //create a product property condition (product category = "id") for this case
              SequenceExpression condition = (SequenceExpression) term.setChoice("product-condition");
              ChoiceExpression conditionChoice = (ChoiceExpression) condition.getElement("product-condition-choice");

              // select the "ancestor category identity" choice
              // i.e. product ancestor categories includes the "id"
              SequenceExpression identity = (SequenceExpression) conditionChoice.setChoice("product-ancestor-category-identity");
              //pre-populate the "id" field after getting the
              // id from the DOM tree
              MutableTerminalExpression id =
                (MutableTerminalExpression) identity.getElement("product-ancestor-category-repository-id");

              Element constant = DOMUtils.getChildElement(pElement, "constant");
              Element stringValue = DOMUtils.getChildElement(constant, "string-value");
              id.setValue(DOMUtils.getElementText(stringValue));
              return pExpression;
          }
          else if(value.startsWith("item.auxiliaryData.productRef.")) {
            SequenceExpression condition = (SequenceExpression) term.setChoice("product-condition");
            updateBeanInfo(condition, value.substring("item.auxiliaryData.productRef.".length()), "product");
            ChoiceExpression conditionChoice = (ChoiceExpression) condition.getElement("product-condition-choice");
            SequenceExpression comparisonSeq = (SequenceExpression) conditionChoice.setChoice("product-comparison-sequence");

            SequenceExpression comparison = (SequenceExpression)  comparisonSeq.getElement("product-comparison");
            try {
              if (null != comparison) {
                PropertyChoiceExpression property = (PropertyChoiceExpression) comparison.getElement("product-property");

                parseProperties(property, value.substring("item.auxiliaryData.productRef.".length()) );
                Expression selectedProperty = property.getCurrentChoice();
                ExpressionType selectedPropertyType = selectedProperty.getType();
                ChoiceExpression comparisonRhs = (ChoiceExpression) comparison.getElement("comparison-rhs");

                parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
              } else {
                throw new DescriptionParserException("LHS product property but no product-comparison expression");
              }
            } catch (DescriptionElementNotFoundException denfe) {
              // Try and prevent crashing by updating the UI and invalid description
              conditionChoice.setChoice("product-identity");
              addParsingError(pParsingErrors, "propertyRemovedError", denfe.getMessage());
            }
            return pExpression;
          }
          else if(nodeName.equals("equals") && value.equals("item.auxiliaryData.productId") ){
            //create a product identity condition (product = "id") for this case
              SequenceExpression condition = (SequenceExpression) term.setChoice("product-condition");
              ChoiceExpression conditionChoice = (ChoiceExpression) condition.getElement("product-condition-choice");

              // select the "product identity" choice
              SequenceExpression identity = (SequenceExpression) conditionChoice.setChoice("product-identity");
              //pre-populate the "id" field after getting the
              // id from the DOM tree
              MutableTerminalExpression id =
                (MutableTerminalExpression) identity.getElement("product-repository-id");

              Element constant = DOMUtils.getChildElement(pElement, "constant");
              Element stringValue = DOMUtils.getChildElement(constant, "string-value");
              id.setValue(DOMUtils.getElementText(stringValue));
              return pExpression;
          } else if (value.startsWith("item.auxiliaryData.catalogRef.")) {
            SequenceExpression condition = (SequenceExpression) term.setChoice("sku-condition");
            updateBeanInfo(condition, value.substring("item.auxiliaryData.catalogRef.".length()), "sku");
            ChoiceExpression conditionChoice = (ChoiceExpression) condition.getElement("sku-condition-choice");
            SequenceExpression comparisonSeq = (SequenceExpression) conditionChoice.setChoice("sku-comparison-sequence");

            SequenceExpression comparison = (SequenceExpression)  comparisonSeq.getElement("sku-comparison");
            try {
              if (null != comparison) {
                // For Sku, the name of the drop down node is "sku-property".
                PropertyChoiceExpression property = (PropertyChoiceExpression) comparison.getElement("sku-property");

                parseProperties(property, value.substring("item.auxiliaryData.catalogRef.".length()) );
                Expression selectedProperty = property.getCurrentChoice();
                ExpressionType selectedPropertyType = selectedProperty.getType();
                ChoiceExpression comparisonRhs = (ChoiceExpression) comparison.getElement("comparison-rhs");

                parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
              } else {
                throw new DescriptionParserException("LHS sku property but no sku-comparison expression");
              }
            } catch (DescriptionElementNotFoundException denfe) {
              // Try and prevent crashing by updating the UI and invalid description
              conditionChoice.setChoice("sku-identity");
              addParsingError(pParsingErrors, "propertyRemovedError", denfe.getMessage());
            }
            return pExpression;
          } else if (nodeName.equals("equals") && value.equals("item.catalogRefId") && !NOT_USING_SKU) {
              //create a single sku condition for catalogRefId = "id" for this case
              SequenceExpression condition = (SequenceExpression) term.setChoice("sku-condition");
              ChoiceExpression conditionChoice = (ChoiceExpression) condition.getElement("sku-condition-choice");

              SequenceExpression identity = (SequenceExpression) conditionChoice.setChoice("sku-identity");

              MutableTerminalExpression id =
                (MutableTerminalExpression) identity.getElement("sku-repository-id");

              Element constant = DOMUtils.getChildElement(pElement, "constant");
              Element stringValue = DOMUtils.getChildElement(constant, "string-value");
              id.setValue(DOMUtils.getElementText(stringValue));
              return pExpression;
          } else if(value.startsWith("item.")) {
            SequenceExpression itemComparisonSequence = (SequenceExpression) term.setChoice("item-comparison-sequence");
            updateBeanInfo(itemComparisonSequence, value.substring("item.".length()), "item");

            ChoiceExpression itemComparisonChoice = (ChoiceExpression) itemComparisonSequence.getElement("item-comparison-choice");
            SequenceExpression itemComparisonWhose = (SequenceExpression) itemComparisonChoice.setChoice("item-comparison-whose");
            SequenceExpression itemComparison = (SequenceExpression) itemComparisonWhose.getElement("item-comparison");
            if(null != itemComparison) {
              PropertyChoiceExpression property = (PropertyChoiceExpression) itemComparison.getElement("item-property");

              parseProperties(property, value.substring("item.".length()) );
              Expression selectedProperty = property.getCurrentChoice();
              ExpressionType selectedPropertyType = selectedProperty.getType();

              ChoiceExpression comparisonRhs = (ChoiceExpression) itemComparison.getElement("comparison-rhs");

              parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
            } else {
              throw new DescriptionParserException("LHS item property but no item-comparison expression");
            }
          }
          else {
            return null;
          }
        }
        else{
          return null;
        }
      }
      else{
        //no condition has been specified on the item (i.e. item[...] is empty),
        //so mark the end of the condition
        parseEndOfCondition(term);
      }
      return pExpression;
    }
  }

  /**
   * Marks an empty item condition by selecting the end-of-condition choice inside the item
   * comparison sequence.
   */
  private void parseEndOfCondition(ChoiceExpression pExpression){
    SequenceExpression comparisonSeq = (SequenceExpression) pExpression.setChoice("item-comparison-sequence");
    ChoiceExpression comparisonRhs = (ChoiceExpression) comparisonSeq.getElement("item-comparison-choice");
    comparisonRhs.setChoice("item-end-cond");
  }

  public boolean parseItemOrEnvProperty(ChoiceExpression pExpression, Element pElement)
      throws DescriptionParserException{
      if(!"value".equals(pElement.getNodeName())){
        return false;
      }

      String value = DOMUtils.getElementText(pElement);

      // The catalogRef and productRef checks must precede the generic item. prefix, which also
      // matches them.
      if (value.startsWith("item.auxiliaryData.catalogRef.")) {
          SequenceExpression propertySeq = (SequenceExpression) pExpression.setChoice("sku-property-choice");
          updateBeanInfo(propertySeq, value.substring("item.auxiliaryData.catalogRef.".length()), "sku");

          PropertyChoiceExpression property = (PropertyChoiceExpression) propertySeq.getElement("sku-property");

          parseProperties(property, value.substring("item.auxiliaryData.catalogRef.".length()) );
          return true;
      }
      else if(value.startsWith("item.auxiliaryData.productRef.")) {
          SequenceExpression propertySeq = (SequenceExpression) pExpression.setChoice("product-property-choice");
          updateBeanInfo(propertySeq, value.substring("item.auxiliaryData.productRef.".length()), "product");

          PropertyChoiceExpression property = (PropertyChoiceExpression) propertySeq.getElement("product-property");

          parseProperties(property, value.substring("item.auxiliaryData.productRef.".length()) );
          return true;
      }
      else if(value.startsWith("item.")) {
        PropertyChoiceExpression itemProperty = (PropertyChoiceExpression) pExpression.setChoice("item-property");
        updateBeanInfo(itemProperty, value.substring("item.".length()), "item");
        parseProperties(itemProperty, value.substring("item.".length()) );
        return true;
      }
      else if(parseEnvironmentProperty((ChoiceExpression)pExpression.getElement("environment-property"), pElement)){
          pExpression.setChoice("environment-property");
        return true;
      }
      return false;
  }

  //-------------------------------------------------------------------
  /**
   * Parses a tag combination as environment property (order,shippingGroup, profile, locale)
   * @param pExpression
   *    The expression to contain the current context of the environment property
   *    This will be updated as a result of the parse.
   * @param pElement
   *    The value element of the DOM document.
   */
  public boolean parseEnvironmentProperty(ChoiceExpression pExpression, Element pElement)
      throws DescriptionParserException{
    try{
      if(!"value".equals(pElement.getNodeName())){
        return false;
      }
      String value = DOMUtils.getElementText(pElement);
      // The prefix is stripped before property lookup, so order.a.b is searched as a.b among the
      // order properties.
      if (value.startsWith("order.")) {
        SequenceExpression propertySeq = (SequenceExpression) pExpression.setChoice("order-property-choice");
        updateBeanInfo(propertySeq, value.substring("order.".length()), "order");
        PropertyChoiceExpression property = (PropertyChoiceExpression) propertySeq.getElement("order-property");
        parseProperties(property, value.substring("order.".length()) );
      }
      else if(value.startsWith("shippingGroup.")){
        SequenceExpression propertySeq = (SequenceExpression) pExpression.setChoice("shipping-group-property-choice");
        updateBeanInfo(propertySeq, value.substring("shippingGroup.".length()), "shippingGroup");
        PropertyChoiceExpression property = (PropertyChoiceExpression) propertySeq.getElement("shipping-group-property");
        parseProperties(property, value.substring("shippingGroup.".length()) );
      }
      else if(value.startsWith("profile.")){
        SequenceExpression propertySeq = (SequenceExpression) pExpression.setChoice("profile-property-choice");
        updateBeanInfo(propertySeq, value.substring("profile.".length()), "profile");
        PropertyChoiceExpression property = (PropertyChoiceExpression) propertySeq.getElement("profile-property");
        parseProperties(property, value.substring("profile.".length()) );
      }
      else if(value.startsWith("locale.")){
        SequenceExpression propertySeq = (SequenceExpression) pExpression.setChoice("locale-property-choice");
        updateBeanInfo(propertySeq, value.substring("locale.".length()), "locale");
        PropertyChoiceExpression property = (PropertyChoiceExpression) propertySeq.getElement("locale-property");
        parseProperties(property, value.substring("locale.".length()) );
      }
      else{
        return false;
      }

    }
    catch(Exception e){
      // Every failure here, including a property that is not found, is rethrown as a plain
      // DescriptionParserException carrying only the message. Callers that catch
      // DescriptionElementNotFoundException therefore never see one from environment properties.
      throw new DescriptionParserException(e.getMessage());
    }
    return true;
  }

  //-------------------------------------------------------------------
  /**
   * Parses a tag combination of comparison tag and value
   * @param pExpression
   *    The expression to contain the current context of this comparison rhs.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    representing comparison/value tags
   */
  public boolean parseComparisonRhs(ChoiceExpression pExpression, Element pElement)
      throws DescriptionParserException {

    String name = pElement.getNodeName();
    if(name.equals("comparator")){
      name = pElement.getAttribute("name");
    }
    // Same search as the typed overload below, but without checking the operator against a
    // property type.
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      ConditionFunctionExpression function =
        (ConditionFunctionExpression)pExpression.getElement(i);

      ChoiceExpression operatorChoice = (ChoiceExpression)function.getElement(0);
      ChoiceExpression expr = (ChoiceExpression)function.getElement(1);

      TerminalSet validOperators = operatorChoice.getLeadingTerminals();
      Enumeration<OperatorExpression> toEnum  = validOperators.getTerminals();
      while (toEnum.hasMoreElements()) {
        OperatorExpression operator = toEnum.nextElement();
        if (operator.getValue().equals(name)) {
          pExpression.setChoiceIndex(i);

          // The leading terminal must also be a direct element of operatorChoice for indexOf to
          // locate it.
          int index = operatorChoice.getElements().indexOf(operator);
          operatorChoice.setChoiceIndex(index);

          // The value comes from the comparator's last child element, since the first child holds
          // the left-hand property.
          parseExpression(expr, DOMUtils.getLastChildElement((pElement)));
          return true;
        }
      }
     }
    return false;
  }

  //-------------------------------------------------------------------
  /**
   * Parses a tag combination of comparison tag and value, accepting only
   * operators that can be applied to the selected property type
   * @param pExpression
   *    The expression to contain the current context of this comparison rhs.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    representing comparison/value tags
   */
  public boolean parseComparisonRhs(ChoiceExpression pExpression, Element pElement
                                   ,ExpressionType pSelectedPropertyType)
      throws DescriptionParserException {

    String name = pElement.getNodeName();
    if(name.equals("comparator")){
      name = pElement.getAttribute("name");
    }
    // Each alternative is a ConditionFunctionExpression whose element 0 is the operator choice and
    // element 1 the value. The first alternative with a fitting operator wins. When none fits,
    // nothing is changed and false is returned.
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      ConditionFunctionExpression function =
        (ConditionFunctionExpression)pExpression.getElement(i);

      ChoiceExpression operatorChoice = (ChoiceExpression)function.getElement(0);
      ChoiceExpression expr = (ChoiceExpression)function.getElement(1);


      TerminalSet validOperators = operatorChoice.getLeadingTerminals();
      Enumeration<OperatorExpression> toEnum  = validOperators.getTerminals();
      while (toEnum.hasMoreElements()) {
        OperatorExpression operator = toEnum.nextElement();
        // Besides the name, the operator must accept the selected property's type; a null from
        // coerceType rejects it. An operator name shared by several alternatives therefore
        // resolves to the one that fits the property.
        if (operator.getValue().equals(name)
          && (operator.coerceType(pSelectedPropertyType) != null)) {
          pExpression.setChoiceIndex(i);

          int index = operatorChoice.getElements().indexOf(operator);
          operatorChoice.setChoiceIndex(index);

          parseExpression(expr, DOMUtils.getLastChildElement((pElement)));
          return true;
        }
      }
     }
    return false;
  }
  //-------------------------------------------------------------------
  /**
   * Parses an expression corresponding to a pElement
   * @param pExpression
   *    The expression to contain the current context of this expression.
   *    This will be updated as a result of the parse.
   * @param pElement
   *    representing the tag for the expression
   */
  public void parseExpression(ChoiceExpression pExpression, Element pElement)
      throws DescriptionParserException {
    String  name = pElement.getNodeName();

    if("constant".equals(name)){
      PropertyEditor editor = null;
      Object value;
      ChoiceExpression literalChoice =
        (ChoiceExpression)pExpression.setChoice("literal-expr");
      String dataType =
        DOMUtils.getElementText(DOMUtils.getChildElement(pElement, "data-type"));
      NodeList stringValueElems = pElement.getElementsByTagName("string-value");

      String stringValue = "";
      // Several string-value elements are escaped and joined into one list string, while a single
      // one is used as raw text. getElementsByTagName counts string-value elements nested at any
      // depth.
      if(stringValueElems.getLength() > 1){
        stringValue = createLiteralValue(stringValueElems);
      }
      else{
        stringValue =
          DOMUtils.getElementText(DOMUtils.getChildElement(pElement, "string-value"));
      }
      Class valueClass = null;
      try {
        valueClass = getClassForName(dataType);
      } catch (ClassNotFoundException exc) {
        throw new DescriptionParserException(MessageFormat.format(RESOURCES.getString("missingClassParseError"), dataType));
      }

      // Collection values are kept as the joined list text, so a String editor is used instead of
      // one for the collection class.
      if(Collection.class.isAssignableFrom(valueClass)){
        editor = PropertyEditorManager.findEditor(String.class);
      }
      else{
        editor = PropertyEditorManager.findEditor(valueClass);
      }

      if (editor == null) {
        throw new DescriptionParserException(MessageFormat.format(RESOURCES.getString("missingEditorParseError"), valueClass.getName()));
      }

      try {
        // Timestamps are stored as milliseconds since the epoch rather than editor text. A
        // non-numeric string throws NumberFormatException, which is an IllegalArgumentException
        // and is reported below as illegalValueParseError.
        if (editor instanceof PropertyEditors.SQLTimestampPropertyEditor) {
          value = new Date(Long.parseLong(stringValue));
        } else {
          editor.setAsText(stringValue);
          value = editor.getValue();
        }
      } catch (IllegalArgumentException exc) {
        throw new DescriptionParserException(MessageFormat.format(RESOURCES.getString("illegalValueParseError"), stringValue, valueClass.getName()));
      }

      // The index is read before any setChoice, so the choice between tag and scalar literal
      // follows what the grammar already had selected.
      int choiceIndex = literalChoice.getChoiceIndex();

      if(value instanceof Date) {
        Expression baseDateExpr = literalChoice.setChoice("absolute-date-expr");
        if(baseDateExpr instanceof DateExpression){
          DateExpression dateExpr = (DateExpression)baseDateExpr;
          dateExpr.setDate((Date)value);
        }
        else{
          MutableTokenExpression dateExpr =
            (MutableTokenExpression)literalChoice.setChoice("absolute-date-expr");
          dateExpr.setValue((Date)value);
        }
      } else {
        if(null != literalChoice.getElement(choiceIndex) && (literalChoice.getElement(choiceIndex) instanceof TagChoiceExpression)){
          TagChoiceExpression tagChoice = (TagChoiceExpression)literalChoice.setChoice("tag-literal");
          for (int i = 0; i < tagChoice.getNumElements(); i++) {
            // The token value is compared with the converted object by equals. If no token
            // matches, tag-literal stays selected with its previous index.
            if (((TokenExpression)tagChoice.getElement(i)).getValue().equals(value)) {
              tagChoice.setChoiceIndex(i);
              return;
            }
          }
        }
        else{
          LiteralExpression literal = (LiteralExpression) literalChoice.setChoice("scalar-literal");
          literal.setValue(value);
        }
      }
    }
    else if (pExpression.getConstruct().getName().equals("expr")) {
      parseItemOrEnvProperty((ChoiceExpression) pExpression.setChoice("item-or-environment-property"), pElement);
    }
    else if (pExpression.getConstruct().getName().equals("environment-expr")) {
      parseEnvironmentProperty((ChoiceExpression) pExpression.setChoice("environment-property"), pElement);
    }

  }

  //-------------------------------------------------------------------
  /**
   * Determine the class for the given data type.
   * @param pDataType the data type to get a class for
   * @return the class for the data type
   * @exception ClassNotFoundException if the class cannot be found
   */
  protected Class<?> getClassForName(String pDataType)
    throws ClassNotFoundException
  {
    // Primitive names are mapped by hand because Class.forName cannot load them. Any other name
    // goes to Class.forName, so char and byte end in ClassNotFoundException.
    if (pDataType.equals(int.class.getName())) {
      return int.class;
    }
    else if (pDataType.equals(double.class.getName())) {
      return double.class;
    }
    else if (pDataType.equals(long.class.getName())) {
      return long.class;
    }
    else if (pDataType.equals(float.class.getName())) {
      return float.class;
    }
    else if (pDataType.equals(short.class.getName())) {
      return short.class;
    }
    else if (pDataType.equals(boolean.class.getName())) {
      return boolean.class;
    }
    else {
      return Class.forName(pDataType);
    }
  }

  //-------------------------------------------------------------------
  /**
   * updateBeanInfo - This method is used to update the RepositoryExpressionContext
   */
  public void updateBeanInfo(Expression pExpression, String pProperty, String pBeanType)
    throws DescriptionParserException
  {

    try{
      // Only a JspTargetingExpressionContext is updated, and other contexts are left alone. Any
      // failure is rethrown carrying only its message.
      if (pExpression.getContext() instanceof JspTargetingExpressionContext) {
        JspTargetingExpressionContext context = (JspTargetingExpressionContext)pExpression.getContext();
        context.updateBeanInfoProperty(pBeanType,pProperty);
     }
    }
    catch(Exception e){
      throw new DescriptionParserException(e.getMessage());

    }
  }

  //-------------------------------------------------------------------
  /**
   * Updates the property value
   * @param pExpression
   *    The expression to contain the current context of the property.
   *    This will be updated as a result of the parse.
   * @param pProperties
   *    The dot separated property path.
   */
  public void parseProperties(PropertyChoiceExpression pExpression, String pProperties)
    throws DescriptionParserException
  {
      // The path is matched one segment at a time. For a.b.c the leading segment is a, and the
      // rest, b.c, is handed to the sub-property choice. Names are compared exactly, including
      // case.
      int dotIndex = pProperties.indexOf('.');
      String pLeadingProperty = (dotIndex >= 0 ? pProperties.substring(0, dotIndex) : pProperties);


      // If no element matches the leading segment, DescriptionElementNotFoundException is thrown
      // with the path as seen at this level, which after recursion is only the unmatched suffix.
      for (int i = 0; i < pExpression.getNumElements(); i++) {
        Expression choice = pExpression.getElement(i);
        if (choice instanceof PropertyTokenExpression) {
          if (((PropertyTokenExpression) choice).getPropertyDescriptor().getName().equals(pLeadingProperty)) {
            // A PropertyTokenExpression is a leaf, so any remaining path after it is an error.
            if (dotIndex >= 0) {
              // It's an error to have a property like cmcShipping.orderByUserId.repositoryId for
              // example.
              throw new DescriptionParserException(MessageFormat.format(RESOURCES.getString("unexpectedPropertiesParseError"), pProperties.substring(dotIndex)));
            }
            else {
              pExpression.setChoiceIndex(i);
              return;
            }
          }
        } else if (choice instanceof PropertyExpression) {
          if (((PropertyExpression) choice).getPropertyDescriptor().getName().equals(pLeadingProperty)) {
            if (dotIndex < 0) {
              // It's an error to have a property like cmcShipping.orderByUserId.  It should be
              // cmcShipping.orderByUserId.userId
              throw new DescriptionParserException(MessageFormat.format(RESOURCES.getString("missingPropertiesParseError"), pProperties));
            }
            else {
              // Element 1 of a PropertyExpression holds its sub-property. A choice is matched
              // recursively, while a key expression takes the whole remaining path as its value.
              Expression subPropertyExpr = ((PropertyExpression) choice).getElement(1);
              if (subPropertyExpr instanceof  PropertyChoiceExpression) {
                parseProperties((PropertyChoiceExpression) subPropertyExpr, pProperties.substring(dotIndex + 1) );
              }
              else if (subPropertyExpr instanceof  PropertyKeyExpression) {
                ((PropertyKeyExpression) subPropertyExpr).setValue( pProperties.substring(dotIndex + 1) );
              }
              // The outer choice is selected only after the sub-property has parsed. If recursion
              // throws, this level keeps its previous choice.
              pExpression.setChoiceIndex(i);
              return;
            }
          }
        }
      }

      // If we get here the property was not found.
      throw new DescriptionElementNotFoundException(pProperties);
  }

  //-------------------------------------------------------------------
  /**
   * Checks whether an expression is a boolean operator
   * @param pElement XML Element from the DOM document
   */

  static boolean isBooleanOperator(Element pElement){
    String name = pElement.getNodeName();
    if(name.equals("operator")){
      name = pElement.getAttribute("name");
    }

    // Accepts both an operator element with a name attribute and a bare and, or, or not tag.
    return (name.equals("and") || name.equals("or") || name.equals("not"));
  }

  //-------------------------------------------------------------------
  /**
   * Sets the continuation expressions for boolean operators
   * @param pConstructStem Condition expression current context
   * @param pExpression Parent expression
   * @param pBooleanOperator XML Element that specifies the operator
   * @param pRightOperand XML Element that specifies the right operand of the boolean operator
   */

  ChoiceExpression addConditionContinuation(String pConstructStem,
                                            ChoiceExpression pExpression,
                                            Element pBooleanOperator, Element pRightOperand)
      throws DescriptionParserException{
      ChoiceExpression continuation = null;
      SequenceExpression booleanContinuation = null;
      ChoiceExpression booleanOperator = null;

      // Both the parenthesized expression and its continuation count as parenthesized context, so
      // the right operand keeps using the parenthesized construct names.
      boolean isParen = pExpression.getConstruct().getName().equals(pConstructStem + "-parenthesized-expr") ||
        pExpression.getConstruct().getName().equals(pConstructStem + "-parenthesized-expr-continuation");


      // Three shapes are handled: a boolean continuation slot returned after a closed
      // parenthesized term, a parenthesized continuation slot, or a term whose own continuation
      // slot receives the operator.
      if(pExpression.getConstruct().getName().equals(pConstructStem + "-boolean-continuation-expr")){
        booleanContinuation = (SequenceExpression)pExpression.setChoice(pConstructStem + "-boolean-continuation");
        booleanOperator = (ChoiceExpression)booleanContinuation.getElement("boolean-operator");
      }

      else if(pExpression.getConstruct().getName().equals(pConstructStem + "-parenthesized-expr-continuation")){

          booleanContinuation = (SequenceExpression)pExpression.setChoice(isParen? pConstructStem + "-parenthesized-boolean-continuation" :
                                                                                   pConstructStem + "-boolean-continuation");
          booleanOperator = (ChoiceExpression)booleanContinuation.getElement("boolean-operator");
      } else {
          SequenceExpression termAndContinuation =
          (SequenceExpression)pExpression.setChoice(isParen?pConstructStem + "-parenthesized-term-and-continuation"
                                                          : pConstructStem + "-term-and-continuation");

          continuation = (ChoiceExpression)termAndContinuation.getElement(isParen? pConstructStem + "-parenthesized-expr-continuation" :
                                                                                   pConstructStem + "-expr-continuation");
          booleanContinuation = (SequenceExpression)continuation.setChoice(isParen? pConstructStem + "-parenthesized-boolean-continuation" :
                                                                                   pConstructStem + "-boolean-continuation");
          booleanOperator = (ChoiceExpression)booleanContinuation.getElement("boolean-operator");
      }
      String booleanOperatorName = pBooleanOperator.getNodeName();
      if (booleanOperatorName.equals("operator")){
          booleanOperatorName = pBooleanOperator.getAttribute("name");
      }

      // Only "or" and "and" select an operator. For any other name, such as "not", the operator
      // choice is left as it was.
      if (booleanOperatorName.equals("or")){
          booleanOperator.setChoice("boolean-operator-or");
      }
      else if(booleanOperatorName.equals("and")){
          booleanOperator.setChoice("boolean-operator-and");
      }

      ChoiceExpression rightOperandExpr =
        (ChoiceExpression)booleanContinuation.getElement(isParen ? pConstructStem + "-parenthesized-expr"
                                                                 : pConstructStem + "-expr");

      // A boolean right operand opens a parenthesized term and is registered in
      // mLeftBooleanOperandExp, just as a nested left operand is during condition parsing.
      if (isBooleanOperator(pRightOperand)) {
        SequenceExpression parensTermAndContinuation =
          (SequenceExpression)rightOperandExpr.setChoice(isParen? pConstructStem + "-nested-term-parentheses-and-continuation"
                                                               : pConstructStem + "-term-parentheses-and-continuation");

        mLeftBooleanOperandExp.put(pRightOperand, parensTermAndContinuation);
        ChoiceExpression parensTerm = (ChoiceExpression)parensTermAndContinuation.getElement(pConstructStem + "-parentheses-term");
        SequenceExpression parensAndContinuation = (SequenceExpression)parensTerm.getElement(pConstructStem + "-parentheses-and-continuation");
        rightOperandExpr = (ChoiceExpression)parensAndContinuation.getElement(pConstructStem + "-parenthesized-expr");

      }
      return rightOperandExpr;
  }

  //-------------------------------------------------------------------
  /**
   * createPMDLDocument - Returns a document object model representation of the pmdl.
   *
   * @param pPMDL - A string containing a pmdl.
   * @return - Returns the docment object model representation of the pmdl.
   */
  public static Document createPMDLDocument (String pPMDL) throws Exception {
    InputStream stream = new ByteArrayInputStream(pPMDL.getBytes(UTF8_ENCODING));
    XMLToDOMParser parser = sToolsFactory.createXMLToDOMParser();
    org.w3c.dom.Document doc = parser.parse(stream, false, null);
    stream.close();
    return doc;
  }


  public static NodeList getAllComparatorTags(Document pDoc) {
    return pDoc.getElementsByTagName("comparator");
  }


  public static String getOperatorName(Element pElement) {
    // Returns null for any tag other than operator, including bare and or or tags.
    String name = null;
    if (pElement.getTagName().equals("operator")) {
      name = pElement.getAttribute("name");
      }

    return name;
  }


  public static Element parseValueTag(ChoiceExpression pExpression, Node pParent)
    throws DescriptionParserException
  {
    Element value = DOMUtils.getChildElement(pParent, "value");
    String valueText = DOMUtils.getElementText(value);

    // If no property name equals the value text, the choice is left unchanged. The value element
    // is returned either way.
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      PropertyTokenExpression choice =
          (PropertyTokenExpression) pExpression.getElement(i);

      if (choice.getPropertyDescriptor().getName().equals(valueText)) {
        pExpression.setChoiceIndex(i);
        break;
      }
    }
      return value;
  }


  public static Element parseComparatorTag(ChoiceExpression pExpression, Node pParent)
    throws DescriptionParserException
  {
    Element comparator = DOMUtils.getChildElement(pParent, "comparator");
    String comparatorName = comparator.getAttribute("name");
    String updatedOperatorName = null;
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      TokenExpression operator = (TokenExpression) pExpression.getElement(i);
      String operatorName = operator.getValue().toString();

      // Matching equals, not-equals or includes does not select that element. The first such match
      // records the list form (isoneof, isnotoneof or includes-any), and a later element with that
      // value is selected instead. With elements equals then isoneof and comparator equals, index
      // 1 is chosen. If no list form follows, no choice changes.
      if (operatorName.equals(comparatorName) ||
         operatorName.equals(updatedOperatorName)) {
        if(operatorName.equals("equals")
          || operatorName.equals("not-equals")
          || operatorName.equals("includes")){
          if(operatorName.equals("equals")){
            if(null == updatedOperatorName) {
              updatedOperatorName = "isoneof";
            }
          } else if (operatorName.equals("not-equals")) {
              if(null == updatedOperatorName) {
                updatedOperatorName = "isnotoneof";
              }
          } else if(operatorName.equals("includes")){
            if(null == updatedOperatorName) {
              updatedOperatorName = ("includes-any");
            }
          }
        } else {
          pExpression.setChoiceIndex(i);
          return comparator;
        }
      }
    }
    return comparator;
  }


  public static Element parseComparatorTag(ChoiceExpression pExpression, Node pParent, ExpressionType pSelectedPropertyType)
    throws DescriptionParserException
  {
    Element comparator = DOMUtils.getChildElement(pParent, "comparator");
    String comparatorName = comparator.getAttribute("name");
    String updatedOperatorName = null;
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      TokenExpression operator = (TokenExpression) pExpression.getElement(i);
      String operatorName = operator.getValue().toString();

      if (operatorName.equals(comparatorName) ||
         operatorName.equals(updatedOperatorName)) {
        if(operatorName.equals("equals")
          || operatorName.equals("not-equals")
          || operatorName.equals("includes")){
          if(operatorName.equals("equals")){
            if(null == updatedOperatorName) {
              updatedOperatorName = "isoneof";
            }
          } else if (operatorName.equals("not-equals")) {
              if(null == updatedOperatorName) {
                updatedOperatorName = "isnotoneof";
              }
          } else if(operatorName.equals("includes")){
            if(null == updatedOperatorName) {
              // This overload maps includes to includes-all rather than includes-any. The other
              // list forms are the same.
              updatedOperatorName = ("includes-all");
            }
          }
        } else {
          pExpression.setChoiceIndex(i);
          return comparator;
        }
      }
    }
    return comparator;
  }

  //-------------------------------------------------------------------
  /**
   * Parses a pricing model value tag with a constant element
   *
   * @param pExpression
   *    The expression whose current choice receives the constant value.
   *    This will be updated as a result of the parse.
   * @param pParent
   *    The node containing the constant element.
   */
  public static Element parseConstantTag(ChoiceExpression pExpression, Node pParent)
    throws DescriptionParserException {
    Element constant = DOMUtils.getChildElement(pParent, "constant");

    Iterator<?> childIt = DOMUtils.getChildElements(constant);
    Element child = null;
    String aValue = null;

    StringBuffer valueBuf = null;

    while (childIt.hasNext()) {
        child = (Element)childIt.next();

        if (child.getNodeName().equals("string-value")) {
            aValue = DOMUtils.getElementText(child);
            if (valueBuf == null) {
                valueBuf = new StringBuffer(aValue);
            }
            else {
                // Values are joined with a bare comma and no escaping, unlike createLiteralValue,
                // so two values x and y give the text x,y.
                valueBuf.append(",").append(aValue);
            }
        }
    }
    // Without any string-value child, the current choice is left unchanged.
    if (valueBuf == null){
      return constant;
    }
    else {
        Expression valueExpr = pExpression.getCurrentChoice();

        if (valueExpr instanceof DateTokenExpression) {
            DateTokenExpression dateExpr = (DateTokenExpression) valueExpr;
            // A date token expects one string-value holding milliseconds since the epoch. Joined
            // or non-numeric text throws NumberFormatException here.
            Date date = new Date(Long.parseLong(valueBuf.toString()));
            dateExpr.setValue(date);
        }
        else if (valueExpr instanceof MutableTokenExpression) {
            MutableTokenExpression tokenExpr = (MutableTokenExpression) valueExpr;
            tokenExpr.setValue(valueBuf.toString());
        }
        else if (valueExpr instanceof LiteralExpression) {
            LiteralExpression literalExpr = (LiteralExpression) valueExpr;
            literalExpr.setValueAsText(valueBuf.toString());
        }
        else if (valueExpr instanceof ChoiceExpression) {
            ChoiceExpression choiceExpr = (ChoiceExpression) valueExpr;

            String value = valueBuf.toString();

            for (int i = 0; i < choiceExpr.getNumElements(); i++) {
                TokenExpression tagExpr = (TokenExpression) choiceExpr.getElement(i);
                // If no token equals the joined text, the choice keeps its previous index.
                if(tagExpr.getValue().equals(value)) {
                    choiceExpr.setChoiceIndex(i);
                    break;
                }
            }
        }
        else {
            throw new DescriptionParserException("Unknown constant string-value expression");
        }
      return constant;
    }

  }

  /**
   * Return discount structures from the offer.
   * @param pOffer
   * @return discount structures
   * @throws DescriptionParserException
   */
  static public List<DiscountStructure> getDiscountStructures(Element pOffer)
    throws DescriptionParserException {
    // discount-structure elements nested at any depth are included, in document order.
    NodeList discountStructureElems = pOffer.getElementsByTagName("discount-structure");
    List<DiscountStructure> discountStructures = new ArrayList<DiscountStructure>();
    for (int i = 0; i < discountStructureElems.getLength(); i++) {
      Element discountStructureElem = (Element)discountStructureElems.item(i);
      DiscountStructure discountStructure = getDiscountStructure(discountStructureElem);
      discountStructures.add(discountStructure);
    }

    return discountStructures;
  }

  /**
   * Return discount structure based on the given discountStructure Element
   * @param pDiscountStructureElem
   * @return discount structure
   * @throws DescriptionParserException
   */
  public static DiscountStructure getDiscountStructure(Element pDiscountStructureElem)
    throws DescriptionParserException {
    String calculatorType = pDiscountStructureElem.getAttribute("calculator-type");
    String discountType = pDiscountStructureElem.getAttribute("discount-type");
    String adjuster = pDiscountStructureElem.getAttribute("adjuster");

    DiscountStructure discountStructure = new DiscountStructure(calculatorType);
    discountStructure.setDiscountType(discountType);

    // An absent adjuster attribute comes back from getAttribute as an empty string and leaves the
    // adjuster unset. Non-numeric text throws NumberFormatException.
    if ((null != adjuster) && (!adjuster.equals(""))) {
        discountStructure.setAdjuster(new Double(adjuster));
    }


    List<DiscountDetail> discountDetails = getDiscountDetails(pDiscountStructureElem);
    discountStructure.setDiscountDetails(discountDetails);

    return discountStructure;
  }

   /**
   * Return a list of DiscountDetails when given an element that contains a list of DiscountDetail elements.
   * This method is used when parsing a PMDL so we can obtain the information and update the
   * discountStructure object using the information in the PMDL.
   * @param pDiscountStructure
   * @throws DescriptionParserException
   * @return A List of DiscountDetail objects that are contained by pDiscountStructure or null if it doesn't
   * contain any DiscountDetail elements.
   */
  public static List<DiscountDetail> getDiscountDetails(Element pDiscountStructure)
      throws DescriptionParserException {

    if (null == pDiscountStructure) throw
      new DescriptionParserException(
            MessageFormat.format(
                RESOURCES.getString("pricingDescriptionParsingError"), "Method parameter missing"));

    List<DiscountDetail> discountDetailsList = null;
    // getElementsByTagName searches all descendants, so details nested at any depth are collected
    // in document order.
    NodeList discountDetails = pDiscountStructure.getElementsByTagName("discount-detail");
    for (int i = 0; i < discountDetails.getLength(); i++) {
      // The list is created only on the first detail, so a structure without discount-detail
      // elements yields null, not an empty list.
      if (null == discountDetailsList) {
        discountDetailsList = new ArrayList<DiscountDetail>();
      }

      Element discountDetailElem = (Element)discountDetails.item(i);
      DiscountDetail discountDetail = new DiscountDetail();
      if (!discountDetailElem.getAttribute("name").equals("")) {
          discountDetail.setName(discountDetailElem.getAttribute("name"));
      }
      Map<String, Object> attributesElemsDetails = getAttributeElementsDetails(discountDetailElem);
      discountDetail.setAttributes(attributesElemsDetails);
      discountDetailsList.add(discountDetail);
    }

    return discountDetailsList;
  }

  /**
   * Return the details of the given discountDetails element. This method is used when parsing a PMDL
   * so we can obtain the information and update the discountDetail object using the information in
   * the PMDL.
   * @param pDiscountDetail
   * @throws DescriptionParserException
   * @return A map of all the attributes contained by that discountDetail, or null if there are none
   */
  public static Map<String, Object> getAttributeElementsDetails(Element pDiscountDetail)
      throws DescriptionParserException {

    if (null == pDiscountDetail) throw new DescriptionParserException(
        MessageFormat.format(
            RESOURCES.getString("pricingDescriptionParsingError"),
            "Method parameter missing"));

    Map<String, Object> attributes = null;
    NodeList attributeElems = pDiscountDetail.getElementsByTagName("attribute");
    for (int i = 0; i < attributeElems.getLength(); i++) {
      // Yields null, not an empty map, when there are no attribute elements. Values stay strings,
      // a missing name or value becomes the empty string, and a repeated name keeps its last
      // value.
      if (null == attributes) {
        attributes = new HashMap<String, Object>();
      }

      Element attribute = (Element)attributeElems.item(i);
      String name = attribute.getAttribute("name");
      Object value = attribute.getAttribute("value");
      attributes.put(name, value);
    }

    return attributes;
  }

  //-------------------------------------------------------------------
  /**
   * convertStringToDOM - Returns a document object model representation of an "elementString"
   *
   * @param pElementString - A string containing a markup tag
   * @return - Returns the docment object model representation of the element.
   */
  public static Document convertStringToDOM (String pElementString) throws Exception {

    Document doc = null;

    InputStream stream = new ByteArrayInputStream(pElementString.getBytes(UTF8_ENCODING));
    XMLToolsFactory toolsFactory = DefaultXMLToolsFactory.getInstance();

    XMLToDOMParser parser = toolsFactory.createXMLToDOMParser();

    doc = parser.parse(stream, false, null);
    stream.close();
    return doc;
  }

  //-------------------------------------------------------------------
  /**
   * createLiteralValue - This method creates the string value of the
   * list of string-value elements.
   *
   * @param pStringValueElements - A nodeList of string-value elements
   * @return - Returns the string value after concatenating the elements with
   * the delimiter.
   */
    public static String createLiteralValue(NodeList pStringValueElements){
      // A null list gives null, and an empty list gives the empty string.
      if(null == pStringValueElements){
        return null;
      }
      String stringValue = "";

      for(int i = 0; i < pStringValueElements.getLength(); i++){

        Element stringValueElement = (Element)pStringValueElements.item(i);

        // Each value is escaped by ListSupportUtils before joining with the locale delimiter it
        // escapes. n values get n - 1 delimiters, each followed by a space.
        stringValue +=
          ListSupportUtils.addEscapeChars(DOMUtils.getElementText(stringValueElement));
        if(i != (pStringValueElements.getLength() - 1)){
          stringValue += ListSupportUtils.getLocaleDelimiter() + " ";
        }
      }

      return stringValue;
    }
    //-------------------------------------------------------------------
    /**
     * Adds the specified parsing error if pool of parsing errors is non-null.
     */
    protected void addParsingError(Map pParsingErrors, String pErrorKey, String pError) {
      if (pParsingErrors != null) {
        // Errors are grouped by key into a LinkedHashSet, so messages keep insertion order and a
        // repeated message is stored once.
        Set parsingErrorDescriptions = (Set) pParsingErrors.get(pErrorKey);
        if (parsingErrorDescriptions == null) {
          parsingErrorDescriptions = new LinkedHashSet();
          pParsingErrors.put(pErrorKey, parsingErrorDescriptions);
        }
        parsingErrorDescriptions.add(pError);
      }
    }

}
