package atg.ui.commerce.pricing;

import atg.commerce.pricing.definition.DiscountDetail;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.nucleus.PropertyEditors;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.Expression;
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
import atg.ui.expreditor.TokenConstruct;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills a tree of expression-editor widgets from a PMDL DOM by selecting choices whose construct
 * names match the XML. The parse state in mLeftBooleanOperandExp belongs to the instance.
 */
public class DescriptionParserService extends DescriptionBaseService {
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/DescriptionParserService.java#4 $$Change: 1179550 $";
    public static String STRING_DATA_TYPE = "java.lang.String";
    public static String COLLECTION_DATA_TYPE = "java.util.Collection";
    public static String TIMESTAMP_DATA_TYPE = "java.sql.Timestamp";

    //property overrideMappings ----------------------------------------------------------

    /**
     * If true the manager does not use skus
     */
    private boolean mNotUsingSku;

    /**
     * Sets the {@link #mNotUsingSku mNotUsingSku} property.
     */
    public void setNotUsingSku(boolean pNotUsingSku) {
      // When true, an "item.catalogRefId" equality is not shown as a sku identity condition.
      mNotUsingSku = pNotUsingSku;
    }

    /**
     * @return A value indicating whether the manager uses sku or not
     */
    public boolean getNotUsingSku() {
      return mNotUsingSku;
    }
    
    /**
     * Property overrideMappings which contains overriding mappings for the parser
     */
    protected Map<String,String> mPropertyOverrideMappings;
    
    /**
     * Returns mPropertyOverrideMappings
     */
    public Map<String,String> getPropertyOverrideMappings() {
      return mPropertyOverrideMappings;
    }

    /**
     * Sets mPropertyOverrideMappings
     */
    public void setPropertyOverrideMappings(Map<String,String> pPropertyOverrideMappings) {
      // Keys and values are full property paths including their prefix, and parseProperty strips
      // the prefix from the mapped value by length.
      mPropertyOverrideMappings = pPropertyOverrideMappings;
    }
    
    //attributes ------------------------------------------- 
    private XMLToolsFactory sToolsFactory = DefaultXMLToolsFactory.getInstance();
    
    //temporary map used while parsing the conditional expressions because of widgets like "not"
    //  The key is the DOM element of the Boolean operator (not/or/and/anded-union)
    //  The value is the SequenceExpression for the parenthesized term and continuation
    HashMap mLeftBooleanOperandExp = new HashMap();
    
    //methods -----------------------------------------------
    
    /**
     * Parses the given DOM that describes the pricing model and
     * returns the complete tree of PMDL widgets/contrucs
     * 
     * @param Expression the top level Expression to populate
     * @param DOM Document descrbing the model
     * @param return parsing errors
     * @throws if an error occurs while building the expression model
     */
    public Map parseDescription (Expression pExpression, Document pDocument)
    throws DescriptionParserException {
      // Problems that do not stop parsing, such as removed properties, are collected here as a set
      // of messages per error key. Structural problems throw DescriptionParserException instead.
      Map parsingErrors = new HashMap();
      SequenceExpression pricingModelExpr = (SequenceExpression)pExpression;
      Element pricingModel = DOMUtils.getChildElement(pDocument, "pricing-model");
      
      // qualifier
      parseQualifier((ChoiceExpression)pricingModelExpr.getElement("qualifier"), 
                     DOMUtils.getChildElement(pricingModel, "qualifier"), parsingErrors);
      
      // target
      ChoiceExpression targetExpression = (ChoiceExpression)pricingModelExpr.getElement("target");
      // A model expression without a target slot skips target parsing entirely.
      if (targetExpression != null) {
        // The target can sit directly under pricing-model or inside the offer's discount
        // structure. If there is no target element either way, the discount structure path is
        // used.
        Element target = DOMUtils.getChildElement(pricingModel, "target");
        if (null != target) {
          parseTarget(targetExpression, DOMUtils.getChildElement(pricingModel, "target"), parsingErrors);
        } else {
          Element offer = DOMUtils.getChildElement(pricingModel, "offer");
          if (null != offer) {
            NodeList discountStructures = offer.getElementsByTagName("discount-structure");
            if (null != discountStructures) {             
              // getElementsByTagName searches all descendants, so a second discount-structure
              // anywhere under the offer is rejected. This applies even though only a direct child
              // is used for the target.
              if (discountStructures.getLength() > 1) {
                throw new DescriptionParserException(MULTIPLE_DISCOUNT_STRUCTURES_ERROR);
              }              
              Element discountStructure = DOMUtils.getChildElement(offer, "discount-structure");
              parseTarget(targetExpression, DOMUtils.getChildElement(discountStructure, "target"), parsingErrors);
            }      
          }
        }      
      }
      return parsingErrors;
    }
    
    /**
     * Parses the given DOM document containing the pricing model XML and
     * returns the complete tree of PMDL widgets/contrucs
     * 
     * @param Expression the top level Expression to populate
     * @param DOM Document descrbing the model
     * @param return parsing errors
     * @throws if an error occurs while building the expression model
     */
    public Map parseQualifierExpression (Expression pExpression, Document pDocument)
    throws DescriptionParserException {
      Map parsingErrors = new HashMap();
      ChoiceExpression qualifierExpr = (ChoiceExpression)pExpression;
      // Takes the first qualifier anywhere in the document, in document order. When there is none,
      // item(0) is null and the qualifier becomes "qualifier-always".
      NodeList qualifiers = pDocument.getElementsByTagName("qualifier");      
      Element qualifier = (Element)qualifiers.item(0);
      parseQualifier(qualifierExpr, qualifier, parsingErrors);
      return parsingErrors;
    }
    
    /**
     * Parses the given DOM document containing the pricing model XML and
     * returns the complete tree of PMDL widgets/contrucs
     * 
     * @param Expression the top level Expression to populate
     * @param DOM Document descrbing the model
     * @param return parsing errors
     * @throws if an error occurs while building the expression model
     */
    public Map parseTargetExpression (Expression pExpression, Document pDocument)
    throws DescriptionParserException {
      Map parsingErrors = new HashMap();
      ChoiceExpression targetExpr = (ChoiceExpression)pExpression;
      // Takes the first target anywhere in the document. When there is none, item(0) is null and
      // the target becomes "target-all".
      NodeList targets = pDocument.getElementsByTagName("target");      
      Element target = (Element)targets.item(0);
      parseTarget(targetExpr, target , parsingErrors);
      return parsingErrors;
    }
    /**
     * Parses the given DOM that describes the pricing model and
     * returns the complete tree of PMDL widgets/contrucs for the top
     * most qualifier node
     * 
     * @param Expression the top level Expression to populate
     * @param DOM the top level qualifier element
     * @param return parsingErrors
     * @throws if an error occured while parsing each element
     */
    void parseQualifier (ChoiceExpression pExpression, Element pQualifier
    , Map pParsingErrors)
    throws DescriptionParserException {
      // Whitespace between tags counts as a child node, so only a missing or truly empty qualifier
      // selects "qualifier-always". A qualifier holding only whitespace has no first child
      // element, so both forms below return false and QUALIFIER_PARSE_ERROR is thrown.
      if (pQualifier == null || pQualifier.getChildNodes().getLength() == 0) {
        pExpression.setChoice("qualifier-always");
        return;
      }
      else { 
        // The "when" form is tried first and can set choices in the qualifier-when subtree even
        // when it returns false. The "for" form is tried only after it fails.
        if (parseQualifierWhen((SequenceExpression)pExpression.getElement("qualifier-when")
           , DOMUtils.getFirstChildElement(pQualifier), pParsingErrors)) {
          pExpression.setChoice("qualifier-when");
          return;
        }
        else if (parseQualifierFor((SequenceExpression)pExpression.getElement("qualifier-for")
           , DOMUtils.getFirstChildElement(pQualifier), pParsingErrors)) {
          pExpression.setChoice("qualifier-for");
          return;
        }
        else {
          throw new DescriptionParserException(QUALIFIER_PARSE_ERROR);        
        }
      }
    }
    
    /**
     * Parses the given DOM that describes the pricing model and
     * returns the complete tree of PMDL widgets/contrucs for the top
     * most qualifier-when node
     * 
     * @param Expression the top level Expression to populate
     * @param DOM the top level qualifier element
     * @param return parsingErrors
     * @throws if an error occurs while parsing the qualifier-when element
     */
    boolean parseQualifierWhen (SequenceExpression pExpression, Element pQualifier, Map pParsingErrors)
    throws DescriptionParserException {
      //get the inner (nested) qualifier-when Expression
      ChoiceExpression qualifierWhenChoice = (ChoiceExpression)pExpression.getElement("qualifier-cond-expr");            
      // Success means the condition parse returned a non-null slot.
      return parseQualifierConditionExpression(qualifierWhenChoice, pQualifier, pParsingErrors) != null;
    }

    /**
     * Parses the given DOM that describes the pricing model and
     * returns the complete tree of PMDL widgets/contrucs for the top
     * most qualifier-for node
     * 
     * @param Expression the top level Expression to populate
     * @param DOM the top level qualifier forelement
     * @param return parsingErrors
     * @throws if an error occurs while parsing the qualifier-for element
     */
    boolean parseQualifierFor (SequenceExpression pExpression, Element pQualifier, Map pParsingErrors)
    throws DescriptionParserException {
      ChoiceExpression qualifierForChoice = (ChoiceExpression)pExpression.getElement("qualifier-itr-expr");
      return parseQualifierIteratorExpression(qualifierForChoice, pQualifier, pParsingErrors) != null;
    }
    
    /**
     * Parse and set the quantity/group quantity literal
     * 
     * @param Expression the LiteralExpression for this quantity/group quantity
     * @param DOM the quantifier/group quantifier element
     */
    void parseQuantity (LiteralExpression pExpression, Element pElement) {
        String quantity = pElement.getAttribute("number");
        // getAttribute returns an empty string for an absent attribute, so a quantifier without
        // "number" leaves the literal unchanged.
        if (quantity.length() > 0) {
        	ChoiceExpression numericPropertyExp = null;
        	// The construct of the quantity literal's parent decides which sibling holds the
        	// aggregator property. Both target iterator forms share "target-aggregator-property".
        	// For any other parent, the property value and type stay null and are passed on as
        	// null.
        	if (pExpression.getParent().getConstruct().getName().equals("item-numeric-quantifier")){
          	numericPropertyExp = (ChoiceExpression)pExpression.getParent().getElement("qualifier-aggregator-property");
          } else if (pExpression.getParent().getConstruct().getName().equals("qualifier-iterator")) {
          	numericPropertyExp = (ChoiceExpression)pExpression.getParent().getElement("qualifier-next-aggregator-property");
          } else if (pExpression.getParent().getConstruct().getName().equals("target-iterator")) {
          	numericPropertyExp = (ChoiceExpression)pExpression.getParent().getElement("target-aggregator-property");
          } else if (pExpression.getParent().getConstruct().getName().equals("target-group-iterator")) {
          	numericPropertyExp = (ChoiceExpression)pExpression.getParent().getElement("target-aggregator-property");
          }
          String numericPropertyValue = null;
          Class numericPropertyType = null;
          if (numericPropertyExp != null) {
	          String aggregatorInfo = (String)((TokenConstruct)numericPropertyExp.getCurrentChoice().getConstruct()).getValue();
	          int openBracket = aggregatorInfo.indexOf("aggregatorInfo[");
	          int closeBracket = aggregatorInfo.indexOf("]", openBracket);
	          if (openBracket != -1) {
	          	// The offset 15 is the length of "aggregatorInfo[", so this takes the text between
	          	// that marker and the next "]". For a choice named
	          	// "aggregatorOperation[total]aggregatorInfo[quantity]" the result is "quantity".
	          	// The key format comes from parseAggregatorExpression, so both places must change
	          	// together. A key that has the marker but no closing bracket makes substring
	          	// throw.
	          	numericPropertyValue = aggregatorInfo.substring(openBracket+15, closeBracket);
	            /* Parse the aggregator property assuming the aggregator property is a Choice
	             * Look for the property value in the choice to get property type  */
		          for (Expression expression : numericPropertyExp.getElements()) {
		          	// First lookup: an element of the choice whose construct name equals the
		          	// extracted aggregator name carries the type in its "propertyType" attribute.
		          	// The first match wins.
		          	if (numericPropertyValue.equals(expression.getConstruct().getName())) {
		          		numericPropertyType = (Class)expression.getConstruct().getAttribute("propertyType");
		          		break;
		          	}
		          }	
		          /* Parse the aggregator property assuming the aggregator property is not a Choice
		           * Look for the property name in the elements of the unique choice rule to get property type  */
		          if (numericPropertyType == null) {
		          	// Fallback: the choice's own rule is searched for a token whose name equals
		          	// the whole key, not just the aggregator part. This requires the construct to
		          	// be a ChoiceRule whose elements are TokenConstructs.
		          	ChoiceRule cr = (ChoiceRule) numericPropertyExp.getConstruct();
		          	if (cr != null) {
		          		for (int i=0; i<cr.getNumElements(); i++) {
		          			TokenConstruct tc = (TokenConstruct) cr.getElement(i);
		          			if (aggregatorInfo.equals(tc.getName())) {
		                  numericPropertyType = (Class)tc.getAttribute("propertyType");
		                  break;
		          			}
		          		}
		          	}
		          }
	          }
          }
          	// The raw number from the XML becomes the display form for the user's locale. The
          	// aggregator property and its type are used when they were found.
          	String localizedValue = getAggregatorManager().parseToLocalizedValue(numericPropertyValue, quantity, numericPropertyType);
          	pExpression.setValue(localizedValue);
        }
    }

    /**
     * Parses the given DOM that describes the environment
     * returns TRUE if the quantifier was parsed succesfully and it is of the quantifier type
     * 
     * @param Expression an Expression representing the environment property filter
     * @param DOM the top level DOM for the environment property
     * @throws if an error occurs while parsing the environment property
     */
    boolean parseEnvironmentPropertyFilter (SequenceExpression pExpression, Element pElement) throws DescriptionParserException {        
        //get the property node
        ChoiceExpression property = (ChoiceExpression)pExpression.getElement("environment-property");    
        // The first child element names the environment property. The filter element itself is
        // then read as the comparator, matched against the property's type.
        Element propertyElement = DOMUtils.getFirstChildElement(pElement);
        if (propertyElement == null) {
            return false;
        }
        if (!parseEnvironmentProperty(property, propertyElement)) {
            return false;
        }
        // handle comparison operators
        ChoiceExpression comparisonRhs = (ChoiceExpression)pExpression.getElement("environment-comparison-rhs");
        Expression selectedProperty = property.getCurrentChoice();
        ExpressionType selectedPropertyType = selectedProperty.getType();
        return parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
    }
    
    /**
     * Parses the quantifier (and any Items specifications)
     * returns TRUE if the quantifier was parsed succesfully and it is of the quantifier type
     * @param Expression an Expression representing the quantifier 
     * @param DOM the top level DOM for the quantifier
     * @throws if an error occurs while parsing the quantifier
     */
    boolean parseItemQuantifier (SequenceExpression pExpression, Element pQuantifier, Map pParsingErrors)
    throws DescriptionParserException {
      ChoiceExpression quantifierChoice = (ChoiceExpression)pExpression.getElement("item-quantifier-choice");
      //get the condition   
      ChoiceExpression itemConditionExpr = (ChoiceExpression)pExpression.getElement("item-cond-parenthesized-expr");
      
      String name = pQuantifier.getNodeName();
      // Generic tags keep the real quantifier name in their name attribute; any other element name
      // is used as the name directly.
      if (name.equals("quantifier") || name.equals("operator") || name.equals("comparator") || name.equals("iterator")) {
        name = pQuantifier.getAttribute("name");
      }
      // quantity
      if ("all".equals(name)) {
        quantifierChoice.setChoice("item-all-quantifier");
        parseItemConditionExpression(itemConditionExpr, DOMUtils.getLastChildElement(pQuantifier), pParsingErrors);
        return true;
      }
      //initialize the numberic quantity pull down        
      SequenceExpression numericQuantifier = (SequenceExpression)quantifierChoice.getElement("item-numeric-quantifier");
      
      // The aggregator is written into the numeric quantifier before the quantifier name is
      // matched. It is therefore set even when this method returns false, and an invalid
      // aggregator throws before the name is checked. Without an aggregator child, the quantity
      // aggregator with the total operation is assumed.
      parseAggregatorExpression((ChoiceExpression) numericQuantifier.getElement("qualifier-aggregator-property"), 
          DOMUtils.getChildElement(pQuantifier, "aggregator"), pParsingErrors);
      ChoiceExpression numericQuantifierChoice = (ChoiceExpression)numericQuantifier.getElement("item-numeric-quantifier-type");
      for (int i = 0; i < numericQuantifierChoice.getNumElements(); i++) {
        // The quantifier name is compared with the token values of the numeric quantifier types,
        // and the matching index becomes the selection. When nothing matches, false lets the
        // caller try the environment property form.
        if (((TokenExpression)numericQuantifierChoice.getElement(i)).getValue().equals(name)) {
          quantifierChoice.setChoice("item-numeric-quantifier");
          numericQuantifierChoice.setChoiceIndex(i);
          //get the quantity literal/group literal
          parseQuantity((LiteralExpression)numericQuantifier.getElement("quantity-literal"), pQuantifier);
          parseItemConditionExpression(itemConditionExpr, DOMUtils.getLastChildElement(pQuantifier), pParsingErrors);
          return true;
        }
      }
      return false;
    }

    /**
     * Parses the quantifier iterator (and any Items specifications)
     * returns TRUE if the qualifierIterator was parsed succesfully and it is of the qualifierIterator type
     * @param Expression an Expression representing the qualifierIterator 
     * @param DOM the top level DOM for the qualifierIterator
     * @throws if an error occurs while parsing the qualifierIterator
     */
    boolean parseItemIterator (SequenceExpression pExpression, Element pIterator, Map pParsingErrors)
    throws DescriptionParserException {       
      String name = pIterator.getNodeName();
      if (name.equals("iterator")) {
        name = pIterator.getAttribute("name");
      }
      // Only the "next" iterator is recognised. Any other name returns false without touching the
      // expression.
      if ("next".equals(name)) {
        SequenceExpression iterator = (SequenceExpression)pExpression.getElement("qualifier-iterator");
        
        parseAggregatorExpression((ChoiceExpression) iterator.getElement("qualifier-next-aggregator-property"), 
            DOMUtils.getChildElement(pIterator, "aggregator"), pParsingErrors);
        parseQuantity((LiteralExpression)iterator.getElement("quantity-literal"), pIterator);
        parseItemConditionExpression((ChoiceExpression)iterator.getElement("item-cond-parenthesized-expr"), 
                                                     DOMUtils.getLastChildElement(pIterator), pParsingErrors);    
        return true;
      }   
      return false;
    }
    
    /**
     * Parses the group quantifier iterator (and any Items specifications)
     * returns TRUE if the groupIterator was parsed succesfully and it is of the groupIterator type
     * @param Expression an Expression representing the groupIterator 
     * @param DOM the top level DOM for the qualifierIterator
     * @throws if an error occurs while parsing the groupIterator
     */
    boolean parseItemGroupIterator (SequenceExpression pExpression, Element pIterator, Map pParsingErrors)
    throws DescriptionParserException {
      String name = pIterator.getNodeName();
      if (name.equals("iterator")) {
        name = pIterator.getAttribute("name");
      }
      // Only the "next" group iterator is recognised. Any other name returns false without
      // touching the expression.
      if ("next".equals(name)) {
        SequenceExpression iterator = (SequenceExpression)pExpression.getElement("target-group-iterator");
        
        parseAggregatorExpression((ChoiceExpression) iterator.getElement("target-aggregator-property"), 
            DOMUtils.getChildElement(pIterator, "aggregator"), pParsingErrors);
        parseQuantity((LiteralExpression)iterator.getElement("quantity-literal"), pIterator);
        parseItemConditionExpression((ChoiceExpression)iterator.getElement("item-cond-parenthesized-expr"),
                                                     DOMUtils.getLastChildElement(pIterator), pParsingErrors);
        return true;
      }
      return false;   
    }
    
    /**
     * Parses the target (and any Items specifications)
     * @param Expression an Expression representing the target 
     * @param DOM the top level DOM for the target
     * @throws if an error occurs while parsing the target
     */
    void parseTarget (ChoiceExpression pExpression, Element pTarget, Map pParsingErrors)
    throws DescriptionParserException {
      // Same rule as for qualifiers: a missing or childless target means "target-all". A
      // whitespace-only target has no first child element and is rejected by the check below.
      if (pTarget == null || pTarget.getChildNodes().getLength() == 0) {
        pExpression.setChoice("target-all");
        return;
      }
      Element pTargetChild = DOMUtils.getFirstChildElement(pTarget);
      if (pTargetChild == null) {
        throw new DescriptionParserException(TARGET_PARSE_ERROR);
      }
      String name = pTargetChild.getNodeName();
      //parsing the non top-level qualifier
      if ("union".equals(name)) {
        // union
        pTargetChild = DOMUtils.getFirstChildElement(pTargetChild);
        name = pTargetChild.getAttribute("name");
      } 
      // For a non-union child, the element names "iterator" and "group-iterator" are generic, and
      // the actual form is held in the name attribute.
      if ("iterator".equals(name) || "group-iterator".equals(name)) {
        name = pTargetChild.getAttribute("name");
      }

      // Each form reads its condition from the last child element of the iterator. For the group
      // forms, that last child is an iterator expression, not an item condition.
      if ("up-to-and-including".equals(name)) {
        // target-iterator
        SequenceExpression iterator = (SequenceExpression)pExpression.setChoice("target-iterator");
        
        parseAggregatorExpression((ChoiceExpression) iterator.getElement("target-aggregator-property"), 
            DOMUtils.getChildElement(pTargetChild, "aggregator"), pParsingErrors);
        parseQuantity((LiteralExpression)iterator.getElement("quantity-literal"), pTargetChild);
        parseItemConditionExpression((ChoiceExpression)iterator.getElement("item-cond-parenthesized-expr"), DOMUtils.getLastChildElement(pTargetChild), pParsingErrors);
      }
      else if ("every".equals(name)) {
        // condition
        SequenceExpression condition = (SequenceExpression)pExpression.setChoice("target-condition");
        parseItemConditionExpression((ChoiceExpression)condition.getElement("item-cond-parenthesized-expr"), DOMUtils.getLastChildElement(pTargetChild), pParsingErrors);
      }
      else if ("up-to-and-including-group".equals(name)) {
        // group-iterator
        SequenceExpression groupIterator = (SequenceExpression)pExpression.setChoice("target-up-to-and-including-group");
        parseQuantity((LiteralExpression)groupIterator.getElement("group-literal"), pTargetChild);
        parseTargetIteratorExpression((ChoiceExpression)groupIterator.getElement("target-itr-expr"), DOMUtils.getLastChildElement(pTargetChild), pParsingErrors);
      }
      else if ("every-group".equals(name)) {
        // every-group iterators
        SequenceExpression groupIterator = (SequenceExpression)pExpression.setChoice("target-every-group");
        parseTargetIteratorExpression((ChoiceExpression)groupIterator.getElement("target-itr-expr"), DOMUtils.getLastChildElement(pTargetChild), pParsingErrors);
      }
      else {
        throw new DescriptionParserException(TARGET_PARSE_ERROR);
      }
    }

    /**
     * Parses the qualifier condition and part of tree starting from the given DOM
     * returns TRUE if the qualifier was parsed succesfully and it is of the condition type
     * 
     * @param ChoiceExpression an Expression representing the qualifier condition
     * @param Element the top level DOM for the condtion
     * @throws if an error occurs while parsing the condition
     */
    ChoiceExpression parseQualifierConditionExpression (ChoiceExpression pExpression, Element pElement
      , Map pParsingErrors)
    throws DescriptionParserException {
      //return an empty expression if the dom element itself is empty
      if (pElement == null) {
        return null;
      }
      
      // Whether the slot being filled is parenthesized decides which family of construct names is
      // used below; the two families mirror each other.
      boolean isParen = pExpression.getConstruct().getName().equals("qualifier-cond-parenthesized-expr");
      
      String name = pElement.getNodeName();
      //get the nested operator/comparator name
      if (name.equals("operator") || name.equals("comparator") || name.equals("iterator") || name.equals("quantifier")) {
        name = pElement.getAttribute("name");
      }
 
      if (isBooleanOperator(pElement)) {
        //setup an Iterator for the operands of this boolean (i.e., and/or/not)
        Iterator elements = DOMUtils.getChildElements(pElement);        
        //get the left operand for this boolean operator
        Element nElement = (Element)elements.next();

        //process the not operator
        String constructStem = "qualifier-cond";
        // After this swap pExpression no longer refers to the caller's slot but to the operand
        // slot inside the negated construct. Everything below, including the value returned, works
        // on that inner slot.
        if ("not".equals(name)) {
          //Since there is no sequence to tay this expression, set the opterand
          //  expression to the negated not expression
          if (isParen) {
            SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(constructStem+"-parenthesized-negated-expr");
            pExpression = (ChoiceExpression)negatedExpression.getElement(constructStem+"-parenthesized-expr");            
          }
          else {
            SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(constructStem+"-negated-expr");
            pExpression = (ChoiceExpression)negatedExpression.getElement(constructStem+"-expr");    
          }
        }
        
        //Nested Boolean
        if (isBooleanOperator(nElement))
        {          
          // A left operand that is itself a boolean operator gets parentheses. The
          // term-parentheses construct is chosen, and parsing continues in its inner parenthesized
          // expression slot.
          SequenceExpression parensTermAndContinuation = (SequenceExpression)pExpression.setChoice(isParen ? constructStem+"-nested-term-parentheses-and-continuation" : constructStem+"-term-parentheses-and-continuation");
          // The nested boolean operand element is remembered together with its parenthesized
          // term-and-continuation sequence. When the recursive call for that element has parsed
          // its operands, it looks itself up, removes the entry and returns the continuation slot
          // after the closing parenthesis. This attaches the next sibling operand outside the
          // parentheses, not inside them. Keys are DOM elements, so each entry belongs to exactly
          // one element.
          mLeftBooleanOperandExp.put(nElement, parensTermAndContinuation);
          ChoiceExpression parensTerm = (ChoiceExpression)parensTermAndContinuation.getElement(constructStem+"-parentheses-term");
          SequenceExpression parensAndContinuation = (SequenceExpression)parensTerm.getElement(constructStem+"-parentheses-and-continuation");
          pExpression =  (ChoiceExpression)parensAndContinuation.getElement(constructStem+"-parenthesized-expr");
        }
        
        //recursively get the left operand expression
        ChoiceExpression booleanExpr = parseQualifierConditionExpression(pExpression, nElement, pParsingErrors);
        
        //get the right operand expression
        while (elements.hasNext()) {
          // Each further operand hangs off the continuation of the previous one, so "a and b and
          // c" becomes the flat chain a, and b, and c. booleanExpr always refers to the slot of
          // the operand parsed last.
          Element nextOperand = (Element)elements.next();
          
          //set the continuation
          booleanExpr = parseQualifierConditionExpression(addConditionContinuation(constructStem, booleanExpr, pElement, nextOperand), nextOperand, pParsingErrors);          
        }
                
        // An entry exists only if the caller or addConditionContinuation registered this operator
        // as a parenthesized operand. "done" is true when the group sits directly in a plain
        // "-expr" slot; the outer boolean continuation is then returned even inside parentheses.
        // Otherwise the parenthesized continuation is returned.
        SequenceExpression parensTermAndContin = (SequenceExpression) mLeftBooleanOperandExp.get(pElement);
        if(parensTermAndContin != null){
          boolean done = parensTermAndContin.getParent().getConstruct().getName().equals(constructStem+"-expr");         
          ChoiceExpression qualifierBoolContExpr = (ChoiceExpression)parensTermAndContin.getElement(isParen && !done ? constructStem+"-parenthesized-expr-continuation" : constructStem+"-boolean-continuation-expr");
          mLeftBooleanOperandExp.remove(pElement);
          return qualifierBoolContExpr;
        }            
        //return
        return booleanExpr;
      }
      //single Item comparison condition
      else {
        // A single condition is tried first as an item quantifier, then as an environment property
        // filter. The term-and-continuation choice is set before either test, so it stays set even
        // when both fail.
        SequenceExpression termAndContinuation = (SequenceExpression)pExpression.setChoice(isParen ? "qualifier-cond-parenthesized-term-and-continuation" : "qualifier-cond-term-and-continuation");                
        ChoiceExpression term = (ChoiceExpression)termAndContinuation.getElement("qualifier-cond-term");
        //get the item quantifier or property filter
        if (parseItemQuantifier((SequenceExpression)term.getElement("item-quantifier"), pElement, pParsingErrors))
        {          
          term.setChoice("item-quantifier");
          return pExpression;
        }
        else if (parseEnvironmentPropertyFilter((SequenceExpression)term.getElement("environment-property-filter"),
                                                pElement)) {
          term.setChoice("environment-property-filter");
          return pExpression;
        }
      }            
      // null tells parseQualifier that this is not a condition, so it goes on to try the iterator
      // form.
      return null;
    }
    
    /**
     * Parses the qualifier iterator condition and part of tree starting from the given DOM
     * returns TRUE if the qualifier iterator was parsed succesfully and it is of the qualifier iterator type
     * 
     * @param ChoiceExpression an Expression representing the qualifier condition
     * @param Element the top level DOM for the condtion
     * @throws if an error occurs while parsing the condition
     */
    ChoiceExpression parseQualifierIteratorExpression (ChoiceExpression pExpression, Element pElement
    , Map pParsingErrors)
    throws DescriptionParserException {
      //return an empty expression if the dom element itself is empty
      if (pElement == null) {
        return null;
      }
      
      String name = pElement.getNodeName();
      //get the nested iterator name
      if (name.equals("iterator")) {
        name = pElement.getAttribute("name");
      }
 
      // Only "anded-union" joins iterator terms, and addConditionContinuation maps it to the AND
      // widget. Iterator expressions have no "or" or "not".
      if ("anded-union".equals(name)) {
        //setup an Iterator for the operands of this anded-union
        Iterator elements = DOMUtils.getChildElements(pElement);
       
        //get the left operand for this boolean operator
        Element nElement = (Element)elements.next();
        
        String constructStem = "qualifier-itr";
        
        //recursively get the left operand expression
        ChoiceExpression booleanExpr = parseQualifierIteratorExpression(pExpression, nElement, pParsingErrors);
        
        //get the right operand expression
        while (elements.hasNext()) {
          Element nextOperand = (Element)elements.next();
          
          //set the continuation
          booleanExpr = parseQualifierIteratorExpression(addConditionContinuation(constructStem, booleanExpr, pElement, nextOperand), nextOperand, pParsingErrors);          
        }
        return booleanExpr;
      }
      else {
        SequenceExpression termAndContinuation = (SequenceExpression)pExpression.setChoice("qualifier-itr-term-and-continuation");                
        //get the item iterator
        if (parseItemIterator(termAndContinuation, pElement, pParsingErrors)) {
          return pExpression;
        }
      }            
      return null;
    }
    
    /**
     * Parses the item group iterator condition and part of tree starting from the given DOM
     * returns TRUE if the item group iterator was parsed succesfully and 
     * it is of the item group iterator type
     * @param ChoiceExpression an Expression representing the target iterator condition
     * @param Element the top level DOM for the condtion
     * @throws if an error occurs while parsing the condition
     */
    ChoiceExpression parseTargetIteratorExpression (ChoiceExpression pExpression, Element pElement
      , Map pParsingErrors)
    throws DescriptionParserException {
      //return an empty expression if the dom element itself is empty
      if (pElement == null) {
        return null;
      }
      
      String name = pElement.getNodeName();
      //get the nested iterator name
      if (name.equals("iterator")) {
        name = pElement.getAttribute("name");
      }
 
      if ("anded-union".equals(name)) {
        //setup an Iterator for the operands of this anded-union
        Iterator elements = DOMUtils.getChildElements(pElement);
       
        //get the left operand for this boolean operator
        Element nElement = (Element)elements.next();
        
        String constructStem = "target-itr";
        
        //recursively get the left operand expression
        ChoiceExpression booleanExpr = parseTargetIteratorExpression(pExpression, nElement, pParsingErrors);
        
        //get the right operand expression
        while (elements.hasNext()) {
          Element nextOperand = (Element)elements.next();
          
          //set the continuation
          booleanExpr = parseTargetIteratorExpression(addConditionContinuation(constructStem, booleanExpr, pElement, nextOperand), nextOperand, pParsingErrors);          
        }
        return booleanExpr;
      }
      else {
        SequenceExpression termAndContinuation = (SequenceExpression)pExpression.setChoice("target-itr-term-and-continuation");                
        //get the item group iterator
        if (parseItemGroupIterator(termAndContinuation, pElement, pParsingErrors)) {
          return pExpression;
        }
      }            
      return null;
    }
    
    /**
     * Parses the item condition and part of tree starting from the given DOM
     * 
     * @param ChoiceExpression an Expression representing the item condition
     * @param Element the top level DOM for the condtion
     * @throws if an error occurs while parsing the condition
     */
    ChoiceExpression parseItemConditionExpression (ChoiceExpression pExpression, Element pElement, Map pParsingErrors)
    throws DescriptionParserException {
      //return an empty expression if the dom element itself is empty
      if (pElement == null) {
        return null;
      }
      
      String name = pElement.getNodeName();
      //get the nested operator/comparator name
      if (name.equals("operator") || name.equals("comparator") || name.equals("iterator") || name.equals("quantifier")) {
        name = pElement.getAttribute("name");
      }
      boolean isParen = pExpression.getConstruct().getName().equals("item-cond-parenthesized-expr");
      
      if (isBooleanOperator(pElement)) {
        //setup an Iterator for the operands of this boolean (i.e., and/or/not)
        Iterator elements = DOMUtils.getChildElements(pElement);
       
        //get the left operand for this boolean operator
        Element nElement = (Element)elements.next();
        
        //process the not operator
        String constructStem = "item-cond";
        if ("not".equals(name)) {
          //Since there is no sequence to tay this expression, set the opterand
          //  expression to the negated not expression
          if (isParen) {
            SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(constructStem+"-parenthesized-negated-expr");
            pExpression = (ChoiceExpression)negatedExpression.getElement(constructStem+"-parenthesized-expr");            
          }
          else {
            SequenceExpression negatedExpression = (SequenceExpression)pExpression.setChoice(constructStem+"-negated-expr");
            pExpression = (ChoiceExpression)negatedExpression.getElement(constructStem+"-expr");
          }
        }
        
        //Nested Boolean
        if (isBooleanOperator(nElement))
        {
          SequenceExpression parensTermAndContinuation = (SequenceExpression)pExpression.setChoice(isParen ? constructStem+"-nested-term-parentheses-and-continuation" : constructStem+"-term-parentheses-and-continuation");
          mLeftBooleanOperandExp.put(nElement, parensTermAndContinuation);          
          ChoiceExpression parensTerm = (ChoiceExpression)parensTermAndContinuation.getElement(constructStem+"-parentheses-term");
          SequenceExpression parensAndContinuation = (SequenceExpression)parensTerm.getElement(constructStem+"-parentheses-and-continuation");
          pExpression =  (ChoiceExpression)parensAndContinuation.getElement(constructStem+"-parenthesized-expr");
        }
               
        //recursively get the left operand expression
        ChoiceExpression booleanExpr = parseItemConditionExpression(pExpression, nElement, pParsingErrors);
        
        //get the right operand expression
        while (elements.hasNext()) {
          Element nextOperand = (Element)elements.next();
          
          //set the continuation
          booleanExpr = parseItemConditionExpression(addConditionContinuation(constructStem, booleanExpr, pElement, nextOperand), nextOperand, pParsingErrors);          
        }
        // Same continuation hand-off as for qualifier conditions: the registered entry is
        // consumed, and the slot after the closing parenthesis is returned to the caller.
        SequenceExpression parensTermAndContin = (SequenceExpression) mLeftBooleanOperandExp.get(pElement);
        if(parensTermAndContin != null){
          boolean done = parensTermAndContin.getParent().getConstruct().getName().equals(constructStem+"-expr");         
          ChoiceExpression qualifierBoolContExpr = (ChoiceExpression)parensTermAndContin.getElement(isParen && !done ? constructStem+"-parenthesized-expr-continuation" : constructStem+"-boolean-continuation-expr");
          mLeftBooleanOperandExp.remove(pElement);
          return qualifierBoolContExpr;
        }
        //return
        return booleanExpr;
      }
      //single Item comparison condition
      else {
        SequenceExpression termAndContinuation = (SequenceExpression)pExpression.setChoice(isParen ? "item-cond-parenthesized-term-and-continuation" : "item-cond-term-and-continuation");                
        ChoiceExpression term = (ChoiceExpression)termAndContinuation.getElement("item-cond-term");
        //get the nexted value element (the propeprty and its value)
        Element leftOperand = DOMUtils.getFirstChildElement(pElement);
        
        // The left operand is the first child element. A comparison with no child element at all
        // is shown as the end-of-condition marker.
        if (leftOperand != null) {
          //simple property comparison
          if (leftOperand.getNodeName().equals("value"))
          {
            String value = DOMUtils.getElementText(leftOperand);
            // This check must stay before the product-property branch below.
            // "item.auxiliaryData.productRef.ancestorCategoryIds" also starts with the product
            // prefix and would otherwise be parsed as an ordinary product property comparison.
            if (name.equals("includes") && value.equals("item.auxiliaryData.productRef.ancestorCategoryIds")) {
              SequenceExpression condition = (SequenceExpression)term.setChoice("product-condition");
              ChoiceExpression conditionChoice = (ChoiceExpression)condition.getElement("product-condition-choice");
              SequenceExpression identity = (SequenceExpression)conditionChoice.setChoice("product-ancestor-category-identity");
              MutableTerminalExpression id = (MutableTerminalExpression)identity.getElement("product-ancestor-category-repository-id");
              // The identity id comes from the comparison's constant/string-value child, and only
              // the first string value is read.
              Element constant = DOMUtils.getChildElement(pElement, "constant");
              Element stringValue = DOMUtils.getChildElement(constant, "string-value");
              id.setValue(DOMUtils.getElementText(stringValue));
              return pExpression;
            }
            
            //product property
            if (value.startsWith("item.auxiliaryData.productRef.")) {
              //set the choice to be an product property comparison
              SequenceExpression condition = (SequenceExpression) term.setChoice("product-condition");
              //update the bean info to get the attribute bindings correct
              updateBeanInfo(condition, value.substring("item.auxiliaryData.productRef.".length()), "product");
              
              ChoiceExpression conditionChoice = (ChoiceExpression)condition.getElement("product-condition-choice");
              SequenceExpression comparisonSeq = (SequenceExpression)conditionChoice.setChoice("product-comparison-sequence");
              SequenceExpression comparison = (SequenceExpression)comparisonSeq.getElement("product-comparison");
              try {
                if (null == comparison) {
                  throw new DescriptionParserException(NO_PRODUCT_COMPARISON_EXPRESSION);
                }             
                PropertyChoiceExpression property = (PropertyChoiceExpression)comparison.getElement("product-property");
                parseProperty( property, "item.auxiliaryData.productRef.",
                               value.substring("item.auxiliaryData.productRef.".length()));
                //the selected property
                Expression selectedProperty = property.getCurrentChoice();
                ExpressionType selectedPropertyType = selectedProperty.getType();         
                // get the rhs comparison widget
                ChoiceExpression comparisonRhs = (ChoiceExpression)comparison.getElement("comparison-rhs");
                parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
              } catch (DescriptionElementNotFoundException denfe) {
                   conditionChoice.setChoice("product-identity");
                   addParsingError(pParsingErrors, "propertyRemovedError", denfe.getMessage());
              }
              return pExpression;
            }
            
            // product identity
            if (name.equals("equals") && value.equals("item.auxiliaryData.productId")) {

              //get the product property condition
              SequenceExpression condition = (SequenceExpression)term.setChoice("product-condition");
              
              ChoiceExpression conditionChoice = (ChoiceExpression)condition.getElement("product-condition-choice");
              SequenceExpression identity = (SequenceExpression)conditionChoice.setChoice("product-identity");
              MutableTerminalExpression id = (MutableTerminalExpression)identity.getElement("product-repository-id");
              Element constant = DOMUtils.getChildElement(pElement, "constant");
              Element stringValue = DOMUtils.getChildElement(constant, "string-value");
              id.setValue(DOMUtils.getElementText(stringValue));

              return pExpression;
            }            
          
            //sku property
            if (value.startsWith("item.auxiliaryData.catalogRef.")) {
              //set the choice to be an sku property comparison
              SequenceExpression condition = (SequenceExpression)term.setChoice("sku-condition");
              //update the bean info to get the attribute bindings correct
              updateBeanInfo(condition, value.substring("item.auxiliaryData.catalogRef.".length()), "sku");
              
              ChoiceExpression conditionChoice = (ChoiceExpression)condition.getElement("sku-condition-choice");
              SequenceExpression comparisonSeq = (SequenceExpression)conditionChoice.setChoice("sku-comparison-sequence");
              SequenceExpression comparison = (SequenceExpression)comparisonSeq.getElement("sku-comparison");
              try {
                if (null == comparison) {
                  throw new DescriptionParserException(NO_SKU_COMPARISON_EXPRESSION);
                }             
                PropertyChoiceExpression property = (PropertyChoiceExpression)comparison.getElement("sku-property");
                parseProperty( property, "item.auxiliaryData.catalogRef.",
                               value.substring("item.auxiliaryData.catalogRef.".length()));
                //the selected property
                Expression selectedProperty = property.getCurrentChoice();
                ExpressionType selectedPropertyType = selectedProperty.getType();         
                // get the rhs comparison widget
                ChoiceExpression comparisonRhs = (ChoiceExpression)comparison.getElement("comparison-rhs");
                parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
              } catch (DescriptionElementNotFoundException denfe) {
                   conditionChoice.setChoice("sku-identity");
                   addParsingError(pParsingErrors, "propertyRemovedError", denfe.getMessage());
              }
              return pExpression;
            }
            
            // sku identity
            if (name.equals("equals") && value.equals("item.catalogRefId") && !getNotUsingSku()) {

              //get the sku property condition
              SequenceExpression condition = (SequenceExpression)term.setChoice("sku-condition");
              
              ChoiceExpression conditionChoice = (ChoiceExpression)condition.getElement("sku-condition-choice");
              SequenceExpression identity = (SequenceExpression)conditionChoice.setChoice("sku-identity");
              MutableTerminalExpression id = (MutableTerminalExpression)identity.getElement("sku-repository-id");
              Element constant = DOMUtils.getChildElement(pElement, "constant");
              Element stringValue = DOMUtils.getChildElement(constant, "string-value");
              id.setValue(DOMUtils.getElementText(stringValue));

              return pExpression;
            }        
            
            if (value.startsWith("item.")) {
              //set the choice to be an item property comparison
              SequenceExpression itemComparisonSequence = (SequenceExpression) term.setChoice("item-comparison-sequence");
              updateBeanInfo(itemComparisonSequence, value.substring("item.".length()), "item");
              
              ChoiceExpression itemComparisonChoice = (ChoiceExpression)itemComparisonSequence.getElement("item-comparison-choice");
              SequenceExpression itemComparisonWhose = (SequenceExpression)itemComparisonChoice.setChoice("item-comparison-whose");
              SequenceExpression itemComparison = (SequenceExpression)itemComparisonWhose.getElement("item-comparison");
              if (null != itemComparison) {
                PropertyChoiceExpression property = (PropertyChoiceExpression)itemComparison.getElement("item-property");
                parseProperty( property, "item.", value.substring("item.".length()));
                // the selected property
                Expression selectedProperty = property.getCurrentChoice();
                ExpressionType selectedPropertyType = selectedProperty.getType();         
                // get the rhs comparison widget
                ChoiceExpression comparisonRhs = (ChoiceExpression)itemComparison.getElement("comparison-rhs");
                parseComparisonRhs(comparisonRhs, pElement, selectedPropertyType);
                
                return pExpression;
              } else {
                throw new DescriptionParserException(NO_ITEM_COMPARISON_EXPRESSION);
              }
            }   
          }
          // Reached when the left operand is not a value element or its path matches no known
          // prefix. The term-and-continuation choice above stays set, but null reports that
          // nothing was parsed.
          return null;
        } else {
          parseEndOfCondition(term);
        }
      }
      
      return pExpression;
    }
    
//  end of item-condition clause
    private void parseEndOfCondition(ChoiceExpression pExpression) {
      // The end-of-condition marker is an item comparison sequence whose inner choice is
      // "item-end-cond".
      SequenceExpression comparisonSeq = (SequenceExpression) pExpression.setChoice("item-comparison-sequence");
      ChoiceExpression comparisonRhs = (ChoiceExpression) comparisonSeq.getElement("item-comparison-choice" );
      comparisonRhs.setChoice("item-end-cond");
    }

      /**
       * Parses the DOM for the given item or environment property and populates
       * the expression for it
       * returns TRUE if we could parse the item/env propert and set the expression
       * @param Expression the parent of the ChoiceExpression for the
       *   property that was selected
       * @param Element the top level dom for the property expression
       * @throws DescriptionParserException if any errors occur while parsing
       */
      public boolean parseItemOrEnvProperty(ChoiceExpression pExpression, Element pElement) 
      throws DescriptionParserException {
        if(!"value".equals(pElement.getNodeName()))
        {
            return false;
        }
        // The prefix tests run from most to least specific. Sku and product paths also start with
        // "item.", so the generic item branch must stay after them. Values matching no item prefix
        // are tried as environment properties last.
        String value = DOMUtils.getElementText(pElement);        
        //sku
        if (value.startsWith("item.auxiliaryData.catalogRef.")) {
          SequenceExpression propertySeq = (SequenceExpression)pExpression.setChoice("sku-property-choice");
          updateBeanInfo(propertySeq, value.substring("item.auxiliaryData.catalogRef.".length()), "sku");
          
          PropertyChoiceExpression property = (PropertyChoiceExpression)propertySeq.getElement("sku-property");
          parseProperty( property, "item.auxiliaryData.catalogRef.",
                          value.substring("item.auxiliaryData.catalogRef.".length()));
          return true;          
        }
        //product
        else if (value.startsWith("item.auxiliaryData.productRef.")) {
          SequenceExpression propertySeq = (SequenceExpression)pExpression.setChoice("product-property-choice");
          updateBeanInfo(propertySeq, value.substring("item.auxiliaryData.productRef.".length()), "product");
          
          PropertyChoiceExpression property = (PropertyChoiceExpression)propertySeq.getElement("product-property");
          parseProperty( property, "item.auxiliaryData.productRef.",
                          value.substring("item.auxiliaryData.productRef.".length()));
          return true;          
        }
        //item
        else if (value.startsWith("item.")) {
          
          PropertyChoiceExpression itemProperty = (PropertyChoiceExpression)pExpression.setChoice("item-property");
          updateBeanInfo(itemProperty, value.substring("item.".length()), "item");
          parseProperty( itemProperty, "item.", value.substring("item.".length()));
          return true;
        }
        else if (parseEnvironmentProperty((ChoiceExpression)pExpression.getElement("environment-property"), pElement))
        {
          pExpression.setChoice("environment-property");
          return true;
        }
        return false;
      }
    
    /**
     * Parses the DOM for the given environment property and populates
     * the expression for it
     * returns TRUE if we could parse the env propery and set the expression
     * @param Expression the parent of the ChoiceExpression for the
     *   property that was selected
     * @param Element the top level dom for the property expression
     * @throws DescriptionParserException if any errors occur while parsing
     */
    public boolean parseEnvironmentProperty(ChoiceExpression pExpression, Element pElement) 
        throws DescriptionParserException {
        // Every exception, including a DescriptionParserException from below, is rethrown as a new
        // DescriptionParserException carrying only its message. Prefixes are tested in the order
        // order, shippingGroup, profile, locale.
        try {    
            if(!"value".equals(pElement.getNodeName()))
            {
                return false;
            }
            String value = DOMUtils.getElementText(pElement);
                        
            //order
            if (value.startsWith("order.")) {
            SequenceExpression propertySeq = (SequenceExpression)pExpression.setChoice("order-property-choice");
            updateBeanInfo(propertySeq, value.substring("order.".length()), "order");
            
            PropertyChoiceExpression property = (PropertyChoiceExpression)propertySeq.getElement("order-property");
            parseProperty( property, "order.", value.substring("order.".length()));
            return true;
            } 
            //shipping group
            else if (value.startsWith("shippingGroup.")) {
                SequenceExpression propertySeq = (SequenceExpression)pExpression.setChoice("shipping-group-property-choice");
                updateBeanInfo(propertySeq, value.substring("shippingGroup.".length()), "shippingGroup");            
                PropertyChoiceExpression property = (PropertyChoiceExpression)propertySeq.getElement("shipping-group-property");
                parseProperty( property, "shippingGroup.", value.substring("shippingGroup.".length()));
                return true;      
            }
            //profile
            else if (value.startsWith("profile.")) {
                SequenceExpression propertySeq = (SequenceExpression)pExpression.setChoice("profile-property-choice");
                updateBeanInfo(propertySeq, value.substring("profile.".length()), "profile");            
                PropertyChoiceExpression property = (PropertyChoiceExpression)propertySeq.getElement("profile-property");
                parseProperty( property, "profile.", value.substring("profile.".length()));
                return true;      
            }
            //locale
            else if (value.startsWith("locale.")) {
                SequenceExpression propertySeq = (SequenceExpression)pExpression.setChoice("locale-property-choice");
                updateBeanInfo(propertySeq, value.substring("locale.".length()), "locale");            
                PropertyChoiceExpression property = (PropertyChoiceExpression)propertySeq.getElement("locale-property");
                parseProperty( property, "locale.", value.substring("locale.".length()));
                return true;      
            }
            
            else {
                return false;
            }
        }
        catch (Exception e) {
            throw new DescriptionParserException(e.getMessage());
        }
    }

  /**
   * Parses a string comparison DOM and returns the expression model for it
   * @param pExpression the ChoiceExpression for the comparison operator
   * @param pElement the XML/DOM node for the comparison
   * @throws if any errors occur while parsing an item value element
   * @return a true value indicates that the selected operator value is valid
   */
  public boolean parseComparisonRhs(ChoiceExpression pExpression, Element pElement)
  throws DescriptionParserException {
    //get the comparison operator name
    String name = pElement.getNodeName();
    if (name.equals("comparator")) {
      name = pElement.getAttribute("name");
    }
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      ConditionFunctionExpression function = (ConditionFunctionExpression)pExpression.getElement(i);
      // Each condition function holds its operator choice at index 0 and its operand expression at
      // index 1.
      ChoiceExpression operatorChoice = (ChoiceExpression)function.getElement(0);
      ChoiceExpression expr = (ChoiceExpression)function.getElement(1);
      
      //iterate through and look for the comparison operator
      TerminalSet validOperators = operatorChoice.getLeadingTerminals();
      Enumeration<OperatorExpression> toEnum = validOperators.getTerminals();
      while (toEnum.hasMoreElements()) {
        OperatorExpression operator = toEnum.nextElement();
        // This overload does no type check, so the first function offering an operator with this
        // name is selected.
        if (operator.getValue().equals(name)) {
          pExpression.setChoiceIndex(i);
          //set the operator
          int index = operatorChoice.getElements().indexOf(operator);
          operatorChoice.setChoiceIndex(index);
          //set the expression
          parseExpression(expr, DOMUtils.getLastChildElement(pElement), null);
          return true;
        }
      }
    }
    return false;
  }

  
  /**
   * Parses a string comparison DOM and returns the expression model for it
   * @param pExpression the ChoiceExpression for the comparison operator
   * @param pElement the XML/DOM node for the comparison
   * @throws if any errors occur while parsing an item value element
   * @return a true value indicates that the selected operator value is valid
   */
  public boolean parseComparisonRhs(ChoiceExpression pExpression, Element pElement, ExpressionType pSelectedPropertyType)
  throws DescriptionParserException {
      //get the comparison operator name
      String name = pElement.getNodeName();
      if (name.equals("comparator")) {
          name = pElement.getAttribute("name");
      }
      for (int i = 0; i < pExpression.getNumElements(); i++) {
          ConditionFunctionExpression function = (ConditionFunctionExpression)pExpression.getElement(i);
          ChoiceExpression operatorChoice = (ChoiceExpression)function.getElement(0);
          ChoiceExpression expr = (ChoiceExpression)function.getElement(1);          
          //iterate through and look for the comparison operator
          TerminalSet validOperators = operatorChoice.getLeadingTerminals();
          Enumeration<OperatorExpression> toEnum = validOperators.getTerminals();
          while (toEnum.hasMoreElements()) {
              OperatorExpression operator = toEnum.nextElement();
              if (operator.getValue().equals(name)) {
                  // Several functions may offer an operator with the same name for different
                  // operand types. The first one whose operator accepts the selected property's
                  // type wins, and name matches with incompatible types are skipped.
                  if(operator.coerceType(pSelectedPropertyType) != null)
                  {
                  pExpression.setChoiceIndex(i);
                  //set the operator
                  int index = operatorChoice.getElements().indexOf(operator);
                  operatorChoice.setChoiceIndex(index);
                  //set the expression
                  parseExpression(expr, DOMUtils.getLastChildElement(pElement), pSelectedPropertyType);
                  return true;
                  }
              }
          }
      }
      return false;
  }
  
  /**
   * Parses a string comparison DOM and returns the expression model for it
   * @param pExpression the ChoiceExpression for the comparison operator
   * @param pElement the XML/DOM node for the comparison
   * @throws if any errors occur while parsing an item value element
   */
  public void parseExpression(ChoiceExpression pExpression, Element pElement, ExpressionType pSelectedPropertyType)
  throws DescriptionParserException {
    String name = pElement.getNodeName();
    if ("constant".equals(name)) {
      //get a handle to the actual literal expression that houses the postion, value, and datatype
      ChoiceExpression literalChoice = (ChoiceExpression)pExpression.setChoice("literal-expr");                    
      
      String dataType = DOMUtils.getElementText(DOMUtils.getChildElement(pElement, "data-type"));
      //get the datatype and attempt to fetch the class
      if (!dataType.equals(COLLECTION_DATA_TYPE) && !dataType.equals(TIMESTAMP_DATA_TYPE) 
            && pSelectedPropertyType instanceof ClassType) {
        // The declared data type is replaced by the selected property's class, so the text is
        // converted as the property's type. Collection and timestamp values keep the declared type
        // so that the list and millisecond branches below still apply.
        dataType = ((ClassType)pSelectedPropertyType).getTypeClass().getName();        
      }
          
      //Consolidated primitive values check. String - join in a delimited list
      NodeList stringValueElems = pElement.getElementsByTagName("string-value");
      String stringValue;
      // Several string values form a list literal. Each is escaped and joined with the locale
      // delimiter and a space, so "a" and "b" become "a, b" when the delimiter is a comma. A
      // single value is used as it is.
      if(stringValueElems.getLength() > 1) {
    	  stringValue = createLiteralValue(stringValueElems);
      }
      else {  
    	  stringValue = DOMUtils.getElementText(DOMUtils.getChildElement(pElement , "string-value"));
      }      
      Class valueClass;
      //get the class
      try {
        // getClassForName maps primitive names itself, because Class.forName cannot load them.
        valueClass = getClassForName(dataType);
      }
      catch (ClassNotFoundException exc)
      { throw new DescriptionParserException(MessageFormat.format(MISSING_CLASS_PARSE_ERROR, dataType)); }

      //get the property editor for the class
      PropertyEditor editor = null;
      // A collection is edited as one delimited string, so the String editor is used and the list
      // text passes through as text.
      if(Collection.class.isAssignableFrom(valueClass)) {
      	editor = PropertyEditorManager.findEditor(String.class);
      } else {
	      editor = PropertyEditorManager.findEditor(valueClass);
      }
      
      
      if (editor == null) {
        throw new DescriptionParserException(MessageFormat.format(MISSING_EDITOR_PARSE_ERROR, valueClass.getName())); }
      
      //set the string value
      Object value;
      try {
        // Timestamps are stored as milliseconds since the epoch and turned into a Date directly,
        // so "1000" is one second after the epoch. A malformed number throws
        // NumberFormatException, an IllegalArgumentException, and is reported as
        // ILLEGAL_VALUE_PARSE_ERROR.
        if (editor instanceof PropertyEditors.SQLTimestampPropertyEditor) {
          value = new Date(Long.parseLong(stringValue));
          
        }
        else {
          editor.setAsText(stringValue);
          value = editor.getValue();      
        }
      }
      catch (IllegalArgumentException exc) {
        throw new DescriptionParserException(MessageFormat.format(ILLEGAL_VALUE_PARSE_ERROR, stringValue
          , valueClass.getName())); }
      
      // This is the literal choice's selection before any setChoice below, and it decides whether
      // the tag branch applies.
      int choiceIndex = literalChoice.getChoiceIndex();
      
      if (value instanceof Date) {
        Expression baseDateExpr = literalChoice.setChoice("absolute-date-expr");
        if (baseDateExpr instanceof DateExpression) {
          DateExpression dateExpr = (DateExpression)baseDateExpr;
          dateExpr.setDate((Date)value);
        }
        else {       
          // If the absolute-date choice is not a DateExpression, it is treated as a mutable token
          // and takes the Date object as its value.
          MutableTokenExpression dateExpr = (MutableTokenExpression)literalChoice.setChoice("absolute-date-expr");
          dateExpr.setValue(value);        
        } 
      } else if (null != literalChoice.getElement(choiceIndex) 
        && literalChoice.getElement(choiceIndex) instanceof TagChoiceExpression) {
        // Tags are matched by equals against the converted value, so the token value must have the
        // same type. If no tag matches, nothing is selected and no scalar literal is set either.
        TagChoiceExpression tagChoice = (TagChoiceExpression)literalChoice.setChoice("tag-literal");
        for (int i = 0; i < tagChoice.getNumElements(); i++) {
          if (((TokenExpression)tagChoice.getElement(i)).getValue().equals(value)) {
            tagChoice.setChoiceIndex(i);
            return;
          }
        }
      }else if(Collection.class.isAssignableFrom(valueClass)) {
        
      	// The String editor gives back the delimited text, which is split into tokens again here.
      	String[] tokens = ListSupportUtils.delimitedListToStringArray(String.valueOf(value));
      	String parsedTokens = "";
        //Convert to locale specific number format while parsing the token
      	 for(int i=0; i < tokens.length;i++) {
             String token = tokens[i];
             // Numeric tokens are reformatted for the user's locale unless the literal is string
             // typed, without grouping, so the list delimiter cannot split them. For example,
             // "1500.5" stays "1500.5" under an English locale and becomes "1500,5" under German.
             // The default NumberFormat keeps at most three fraction digits, so "2.34567" shows as
             // "2.346".
             if (token.matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+")) {
                if(literalChoice.getType() == null || !literalChoice.getType().toString().contains(STRING_DATA_TYPE)){
                   NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
                   nf.setGroupingUsed(false);
                   double d = Double.valueOf(token.trim());
                   tokens[i] = nf.format(d).toString();
                } else {
                   tokens[i] = token.trim();
                }
                token = tokens[i];
                parsedTokens = parsedTokens + token;
                if(i < tokens.length - 1) {
                   // A configured delimiter wins over the locale delimiter, and every separator is
                   // followed by a space. Tokens "1" and "2" with ";" give "1; 2". Non-numeric
                   // tokens are appended without trimming.
                   if(ListSupportUtils.delimiter.length() > 0) {   
                      parsedTokens = parsedTokens + ListSupportUtils.delimiter + " ";
                   } else {
                      parsedTokens = parsedTokens + ListSupportUtils.getLocaleDelimiter() + " ";
                   }
                }
              } else {
                token = tokens[i];
                parsedTokens = parsedTokens + token;
                if(i < tokens.length - 1) {
                   if(ListSupportUtils.delimiter.length() > 0) {   
                      parsedTokens = parsedTokens + ListSupportUtils.delimiter + " ";
                   } else {
                      parsedTokens = parsedTokens + ListSupportUtils.getLocaleDelimiter() + " ";
                   }
                }
               }
          }      
      	LiteralExpression literal = (LiteralExpression)literalChoice.setChoice("scalar-literal");
      	literal.setValue(parsedTokens);
      } else {
        LiteralExpression literal = (LiteralExpression)literalChoice.setChoice("scalar-literal");
        literal.setValue(value);
      }
    }
    else if (pExpression.getConstruct().getName().equals("expr")) {
      parseItemOrEnvProperty((ChoiceExpression)pExpression.setChoice("item-or-environment-property")
        , pElement);
    }
    else if (pExpression.getConstruct().getName().equals("environment-expr")) {
      parseEnvironmentProperty((ChoiceExpression)pExpression.setChoice("environment-property")
        , pElement);
    }
  }  
  
  /**
  * @param aggregator expression choice
  * @param numeric expression choice
  * @param aggregator DOM element
  * @deprecated Use parseAggregatorExpression(ChoiceExpression, Element, Map)
  * @throws DescriptionParserException
  */
  @Deprecated
  public void parseAggregatorExpression (ChoiceExpression operationExpression, ChoiceExpression numericExpression,
                                         Element aggregatorElement)
  throws DescriptionParserException {

    // Without an aggregator element nothing is selected. A child named "property" selects the
    // numeric expression by its value.
    if (aggregatorElement == null) {
      return;
    }
    String aggregatorNameAtt = aggregatorElement.getAttribute("name");
    String aggregatorOperationAtt = aggregatorElement.getAttribute("operation");
    
    if (!(getAggregatorManager().isValidAggregator(aggregatorNameAtt))) {
      String failureReason = MessageFormat.format(AGGREGATOR_NOT_FOUND, aggregatorNameAtt);
      throw new DescriptionParserException(
        MessageFormat.format(DESCRIPTION_BUILDER_ERROR, failureReason));
    }
      
    if (!(getAggregatorManager().isValidOperation(aggregatorOperationAtt, aggregatorNameAtt))) {
      String failureReason = MessageFormat.format(INVALID_AGGREGATOR_OPERATION, aggregatorOperationAtt, aggregatorNameAtt);
      throw new DescriptionParserException(
        MessageFormat.format(DESCRIPTION_BUILDER_ERROR, failureReason));
    }
    operationExpression.setChoice(aggregatorOperationAtt);
    if (aggregatorElement.hasChildNodes()) {
      NodeList nodeList = aggregatorElement.getChildNodes();
      boolean propertyNameFound = false;
      Element element = null;
      for (int i = 0; i < nodeList.getLength(); i++) {
        if (!(nodeList.item(i) instanceof Element)) continue;
        element = (Element) nodeList.item(i);
        if (element.hasAttribute("name") && element.getAttribute("name").equals("property")) {
          numericExpression.setChoice(element.getAttribute("value"));
          propertyNameFound = true;
          break;
        }
      }
      // Children exist but none is named "property", so the error names the value attribute of the
      // last child examined.
      if (!propertyNameFound && element != null) {
        throw new DescriptionParserException(MessageFormat.format(AGGREGATOR_PROPERTY_NOT_FOUND, element.getAttribute("value")));
      }
    } else {
      numericExpression.setChoice(aggregatorNameAtt);
    }
  } 
  
  /**
   * @param aggregatorExpression
   * @throws DescriptionParserException
   */
  public void parseAggregatorExpression (ChoiceExpression aggregatorExpression, Element aggregatorElement, Map pParsingErrors)
  throws DescriptionParserException {
    String aggregatorNameAtt;
    String aggregatorOperationAtt;
    // Without an aggregator element, the quantity aggregator with the total operation is used,
    // making a plain quantity the default selection.
    if (aggregatorElement == null) {
    	aggregatorNameAtt = getAggregatorManager().getQuantityAggregatorKey();
    	aggregatorOperationAtt = getAggregatorManager().getTotalOperationName();
    } else {
    	aggregatorNameAtt = aggregatorElement.getAttribute("name");
    	aggregatorOperationAtt = aggregatorElement.getAttribute("operation");
    }
    
    if (!(getAggregatorManager().isValidAggregator(aggregatorNameAtt))) {
      String failureReason = MessageFormat.format(AGGREGATOR_NOT_FOUND, aggregatorNameAtt);
      throw new DescriptionParserException(
        MessageFormat.format(DESCRIPTION_BUILDER_ERROR, failureReason));
    }
      
    // Both the aggregator and its operation must be known to the aggregator manager; either
    // failure stops the whole parse.
    if (!(getAggregatorManager().isValidOperation(aggregatorOperationAtt, aggregatorNameAtt))) {
      String failureReason = MessageFormat.format(INVALID_AGGREGATOR_OPERATION, aggregatorOperationAtt, aggregatorNameAtt);
      throw new DescriptionParserException(
        MessageFormat.format(DESCRIPTION_BUILDER_ERROR, failureReason));
    }
    if (aggregatorElement != null && aggregatorElement.hasChildNodes()) {
      NodeList nodeList = aggregatorElement.getChildNodes();
      boolean propertyNameFound = false;
      Element element = null;
      for (int i = 0; i < nodeList.getLength(); i++) {
        if (!(nodeList.item(i) instanceof Element)) continue;
        element = (Element) nodeList.item(i);
        if (element.hasAttribute("name") && element.getAttribute("name").equals("property")) {
          aggregatorNameAtt = element.getAttribute("value");
          propertyNameFound = true;
          break;
        }
      }
      // Children exist but none is named "property", so the error names the value attribute of the
      // last child examined.
      if (!propertyNameFound && element != null) {
        throw new DescriptionParserException(MessageFormat.format(AGGREGATOR_PROPERTY_NOT_FOUND, element.getAttribute("value")));
      }
    }
    // The choice key packs operation and aggregator into one name. For example, operation "total"
    // and aggregator "quantity" give "aggregatorOperation[total]aggregatorInfo[quantity]".
    // parseQuantity splits this name again, so the format must stay in step with it. A property
    // child's value replaces the aggregator name here, after validation has run on the aggregator
    // name itself.
    Expression selection = aggregatorExpression.setChoice("aggregatorOperation[" + aggregatorOperationAtt + "]"
                                                          + "aggregatorInfo[" + aggregatorNameAtt + "]");
    // A null selection means no choice with that key exists, and this is treated as a property
    // removed from the model. The name is translated back through the item map for display,
    // replacing only the first matching entry. It is then recorded under "propertyRemovedError"
    // instead of failing the parse.
    if (selection == null) {
      for (Map.Entry<String,String> entry : getItemMap().entrySet()) {
        if ((aggregatorNameAtt != null) && aggregatorNameAtt.contains(entry.getValue())) {
          aggregatorNameAtt = aggregatorNameAtt.replace(entry.getValue(), entry.getKey());
          break;
        }
      }
      addParsingError(pParsingErrors, "propertyRemovedError", aggregatorNameAtt);
      return; 
    }
  }  
  /**
   * Returns the class for the given primitive/class name.
   * 
   * @param pDataType
   *          String primitive/class name
   * @return the Class object for the given primitive/class name.
   */
  protected Class<?> getClassForName(String pDataType) throws ClassNotFoundException {
    // Class.forName cannot load primitive type names, so those are mapped here. "char" and "byte"
    // are not among them and end in ClassNotFoundException, which callers report as a missing
    // class.
    if (pDataType.equals(int.class.getName())) {
      return int.class;
    }

    if (pDataType.equals(double.class.getName())) {
      return double.class;
    }

    if (pDataType.equals(long.class.getName())) {
      return long.class;
    }

    if (pDataType.equals(float.class.getName())) {
      return float.class;
    }

    if (pDataType.equals(short.class.getName())) {
      return short.class;
    }

    if (pDataType.equals(boolean.class.getName())) {
      return boolean.class;
    }

    return Class.forName(pDataType);
  }
  
  /**
   * Updates the bean-info of the given expression with 
   * the property that was last parsed
   * 
   * @param pExpression either a SequenceExpression or a 
   *   or a ChoiceExpression nested inside a SequenceExpression
   * @param pProperty the last parsed property
   * @param pBeanType the bean-type to update the property for
   * @throws DescriptionParserException when any error occurs while updating 
   *   the bean-info the the last parsed property
   */
  public void updateBeanInfo(Expression pExpression, String pProperty, String pBeanType)
  throws DescriptionParserException {
    // Only a targeting editor context keeps bean info; other contexts are left alone. Any failure
    // is rethrown with its message only.
    try {
      //Update the expression context bean-info only if this is a targeting editor
      if (pExpression.getContext() instanceof JspTargetingExpressionContext ) {
        //get the last parsed property list
        JspTargetingExpressionContext context = (JspTargetingExpressionContext)
          pExpression.getContext();
        context.updateBeanInfoProperty(pBeanType, pProperty); 
      }
    }
    catch (Exception e)
    { throw new DescriptionParserException(e.getMessage()); }
    
  }  
  
  /**
   * Parses the property tag and returns the next element in the hiearchy of the property
   * @param Expression the parent of the ChoiceExpression for the
   *   property that was selected
   * @param pPropertyPrefix item prefix, product prefix, catalog prefix
   * @param pProperty the property that was lastly parsed
   */
  public void parseProperty( PropertyChoiceExpression pExpression, String pPropertyPrefix, String pPropertyName)
  throws DescriptionParserException {
    //Some properties may be overridden with properties that have their own display names.
    //Those properties are replaced using the values configured in the
    //propertyOverrideMappings property
    //-------------------------------------
    if(pPropertyPrefix!=null)
    {    
      StringBuilder fullyQualifiedProperty = new StringBuilder();
      fullyQualifiedProperty.append(pPropertyPrefix);
      fullyQualifiedProperty.append(pPropertyName);
      // Overrides apply only to top-level calls, because nested calls pass a null prefix. The
      // mapped value must start with the same prefix, since the prefix is cut off by length:
      // prefix "item." with mapping "item.a" to "item.b" gives "b". A non-null prefix also
      // requires the override map to be set.
      if(getPropertyOverrideMappings().containsKey(fullyQualifiedProperty.toString()))
      {
        //Split the mapped value of the property to the property name.
        String mappedValue = getPropertyOverrideMappings().get(fullyQualifiedProperty.toString()).substring(pPropertyPrefix.length());
        pPropertyName = mappedValue;
      }
    }
    //-------------------------------------------    
    int dotIndex = pPropertyName.indexOf('.');
    // Only the leading segment is matched at this level, so "a.b.c" gives "a". The rest is handled
    // by the nested property.
    String pLeadingProperty = dotIndex >= 0 ? pPropertyName.substring(0, dotIndex) : pPropertyName;
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      Expression choice = pExpression.getElement(i);
      if (choice instanceof PropertyTokenExpression) {
        // A token property is a leaf, so any remaining path is an error naming the extra part,
        // e.g. ".b.c".
        if (((PropertyTokenExpression)choice).getPropertyDescriptor().getName().equals(pLeadingProperty)) {
        	if (dotIndex >= 0) {
        		throw new DescriptionParserException(MessageFormat.format(UNEXPECTED_PROPERTIES_PARSE_ERROR, pPropertyName.substring(dotIndex)));
        	}
        	pExpression.setChoiceIndex(i);
        	return;
        }
      }
      else if (choice instanceof PropertyExpression) {
    	  // A property expression has sub-properties and must be followed by a path. Element 1
    	  // holds the nested part: either another choice searched recursively with "b.c", or a key
    	  // expression that takes "b.c" as its value.
    	  if (((PropertyExpression)choice).getPropertyDescriptor().getName().equals(pLeadingProperty)) {
    		  if (dotIndex < 0) {
    			  throw new DescriptionParserException(MessageFormat.format(MISSING_PROPERTIES_PARSE_ERROR, pPropertyName));
    		  }
    		  Expression subPropertyExpr = choice.getElement(1);
    		  if (subPropertyExpr instanceof PropertyChoiceExpression) {
    			  parseProperty((PropertyChoiceExpression)subPropertyExpr, null, pPropertyName.substring(dotIndex + 1));
	      }
	      else if (subPropertyExpr instanceof PropertyKeyExpression) {
	    	  ((PropertyKeyExpression)subPropertyExpr).setValue(pPropertyName.substring(dotIndex + 1));
	      }
	      pExpression.setChoiceIndex(i);
	      return;
	    }
      }
    }

    // Nothing matched. The display name is prefixed with every item map key whose value occurs in
    // the prefix, and it is thrown as not found so callers can fall back and record it.
    StringBuilder property = new StringBuilder();
    for (Map.Entry<String,String> entry : getItemMap().entrySet()) {
      if ((pPropertyPrefix != null) && pPropertyPrefix.contains(entry.getValue())){
        property.append(entry.getKey());
        property.append('.');
      }
    }
    property.append(pPropertyName);
    throw new DescriptionElementNotFoundException(property.toString());
  }

  /**
   * Adds a condition continuation.
   * @param pConstructStem the construct stem (iteme-cond, qualifier-itr-term, qualifier-cond-term
   * @param pExpression for the qualifier boolean condition
   * @param OR/AND boolean operator
   * @param pRightOperandElement the element for the right operand
   */
  ChoiceExpression addConditionContinuation (String pConstructStem, ChoiceExpression pExpression, Element pBooleanOperator, Element pRightOperand)
  throws DescriptionParserException 
  {
    ChoiceExpression continuation = null;
    SequenceExpression booleanContinuation = null;   
    ChoiceExpression booleanOperator = null;
    
    // The kind of slot the previous operand returned decides where the continuation goes and
    // whether the parenthesized names are used.
    boolean isParen = (pExpression.getConstruct().getName().equals(pConstructStem+"-parenthesized-expr") || 
    		               pExpression.getConstruct().getName().equals(pConstructStem+"-parenthesized-expr-continuation"));
    
    // The slot already is a continuation, returned after a closing parenthesis, so the boolean
    // continuation is chosen on it directly.
    if (pExpression.getConstruct().getName().equals(pConstructStem+"-boolean-continuation-expr")) {
      booleanContinuation = (SequenceExpression)pExpression.setChoice(pConstructStem+"-boolean-continuation");      
      booleanOperator = getBooleanOperator(booleanContinuation, pConstructStem);      
    }
    // divided this one to handle parentheses 
    else if (pExpression.getConstruct().getName().equals(pConstructStem+"-parenthesized-expr-continuation")) {
    	booleanContinuation = (SequenceExpression)pExpression.setChoice(isParen 
    			? pConstructStem+"-parenthesized-boolean-continuation" 
    			: pConstructStem+"-boolean-continuation");
    	booleanOperator = getBooleanOperator(booleanContinuation, pConstructStem);  
    }
    
    else
    {            
      // A plain term slot: its continuation sits inside the term-and-continuation sequence, one
      // level further down.
      SequenceExpression termAndContinuation = (SequenceExpression)pExpression.setChoice(isParen 
          ? pConstructStem+"-parenthesized-term-and-continuation"
          : pConstructStem+"-term-and-continuation" );
      continuation = (ChoiceExpression)termAndContinuation.getElement(isParen 
          ? pConstructStem+"-parenthesized-expr-continuation"
          : pConstructStem+"-expr-continuation"); 
      booleanContinuation = (SequenceExpression)continuation.setChoice(isParen 
          ? pConstructStem+"-parenthesized-boolean-continuation"
          : pConstructStem+"-boolean-continuation");
      booleanOperator = getBooleanOperator(booleanContinuation, pConstructStem);
    }
    
    String booleanOperatorName = pBooleanOperator.getNodeName();
    if (booleanOperatorName.equals("operator")) {
      booleanOperatorName = pBooleanOperator.getAttribute("name");
    }
    // "and" and "anded-union" map to the AND widget and "or" to OR. Any other name, such as "not",
    // leaves the operator unselected.
    if (booleanOperatorName.equals("or")) {
      booleanOperator.setChoice("boolean-operator-or");
    }
    else if (booleanOperatorName.equals("and") || booleanOperatorName.equals("anded-union")) {
      booleanOperator.setChoice("boolean-operator-and");
    }      
    
    //get the right operand expression
    ChoiceExpression rightOperandExpr = (ChoiceExpression)booleanContinuation.getElement(isParen 
        ? pConstructStem+"-parenthesized-expr" 
        : pConstructStem+"-expr");
    
    //if right operand is a paraenthesized expression, set the widget type and construct
    if (isBooleanOperator(pRightOperand)){
      
      // A boolean right operand gets parentheses and is registered, so its own parse returns the
      // continuation after the closing parenthesis.
      SequenceExpression parensTermAndContinuation = (SequenceExpression)rightOperandExpr.setChoice(isParen 
            ? pConstructStem+"-nested-term-parentheses-and-continuation" 
            : pConstructStem+"-term-parentheses-and-continuation");
      mLeftBooleanOperandExp.put(pRightOperand, parensTermAndContinuation);      
      ChoiceExpression parensTerm = (ChoiceExpression)parensTermAndContinuation.getElement(pConstructStem+"-parentheses-term");
      SequenceExpression parensAndContinuation = (SequenceExpression)parensTerm.getElement(pConstructStem+"-parentheses-and-continuation");
      rightOperandExpr =  (ChoiceExpression)parensAndContinuation.getElement(pConstructStem+"-parenthesized-expr");

    }
    
    return rightOperandExpr;
  }
  
  /**
   * Returns the boolean operator widget
   * @param pBooleanContinuation the sequence that holds the boolean widget
   */
  ChoiceExpression getBooleanOperator (SequenceExpression pBooleanContinuation, String pConstructStem) 
  {
    // Iterator expressions offer only an AND operator, held under a different element name.
    if (pConstructStem.equals("qualifier-itr") || pConstructStem.equals("target-itr")) {
      return (ChoiceExpression)pBooleanContinuation.getElement("boolean-and-operator");            
    }
    else {   
      return (ChoiceExpression)pBooleanContinuation.getElement("boolean-operator");            
    }
  }
  
  /**
   * Returns the XML document used to parse the pricing model XML
   * @param pPMDL Pricing Model Description Logic XML Document
   * @return XML/DOM document
   */
  public Document createPMDLDocument(String pPMDL) throws Exception {
    // The text is encoded as UTF-8 bytes before parsing, so the parser receives bytes, not
    // characters.
    InputStream stream = new ByteArrayInputStream(pPMDL.getBytes("UTF-8"));
    XMLToDOMParser parser = sToolsFactory.createXMLToDOMParser();
    
    Document doc = parser.parse(stream, false, null);
    // Closing a ByteArrayInputStream has no effect, so leaving it open on a parse failure holds no
    // resource.
    stream.close();

    return doc;
  }

  /**
   * Returns all the comparator tags in the pricing model XML
   * @param pDoc Pricing Model Description Logic XML Document
   * @return list of comparator tag nodes 
   */
  public NodeList getAllComparatorTags(Document pDoc)
  {
    return pDoc.getElementsByTagName("comparator");
  }

  /**
   * Returns all the iterator tags in the pricing model XML
   * @param pDoc Pricing Model Description Logic XML Document
   * @return list of iterator tag nodes 
   */
  public NodeList getAllIteratorTags(Document pDoc)
  {
    return pDoc.getElementsByTagName("iterator");
  }

  /**
   * Returns the XML operator name in pricing model XML
   * @param pElement the element of the pricing model XML
   * @return operator name
   */
  public String getOperatorName(Element pElement)
  {
    String name = null;
    if (pElement.getTagName().equals("operator"))
    {
      name = pElement.getAttribute("name");
    }
    return name;
  }
  
  /**
   * @param ChoiceExpression an Expression representingcomparison RHS widget
   * @param Node the top level DOM for value element
   * @return Node the top level DOM constant element
   * @throws if an error occurred while building the expression model
   */
  public Element parseValueTag(ChoiceExpression pExpression, Node pParent) throws DescriptionParserException{
    boolean propertyFound = false;
    Element value = DOMUtils.getChildElement(pParent, "value");
    String valueText = DOMUtils.getElementText(value);
    for(int i = 0; i < pExpression.getNumElements(); i++) {
      TokenExpression token = (TokenExpression) pExpression.getElement(i);
      if (token instanceof PropertyTokenExpression) {
        PropertyTokenExpression choice = (PropertyTokenExpression) pExpression.getElement(i);
        // Only property tokens are candidates, and the value text must equal a property name
        // exactly, with no path.
        if (choice.getPropertyDescriptor().getName().equals(valueText)) {
          pExpression.setChoiceIndex(i);
          propertyFound = true;;
          break;
        }
      }
    }
    
    if (!propertyFound) {
      for (Map.Entry<String,String> entry : getItemMap().entrySet()) {
        // Every matching item map entry is applied here, and String.replace changes all
        // occurrences of each value.
        if (valueText.contains(entry.getValue())){
          valueText = valueText.replace(entry.getValue(), entry.getKey());
        }
      }
      throw new DescriptionElementNotFoundException(valueText);
    }
    return value;
  }

  /**
   * @param Pricing model DOM
   * @param parentElement
   * @return expression element
   * @throws if an error occurred while building the expression model
   */
  public Element parseComparatorTag(ChoiceExpression pExpression, Node pParent) throws DescriptionParserException{
    Element comparator = DOMUtils.getChildElement(pParent, "comparator");
    String comparatorName = comparator.getAttribute("name");
    String updatedOperatorName = null;
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      TokenExpression operator = (TokenExpression) pExpression.getElement(i);

      String operatorName = operator.getValue().toString();
      if (operatorName.equals(comparatorName) || operatorName.equals(updatedOperatorName)) {
        if (operatorName.equals("equals")) {
          // On the first match of a single-value operator, its list form is remembered and the
          // search continues; a later element with that name is then selected. Comparator "equals"
          // with choices [equals, isoneof] selects isoneof at index 1. A list form placed before
          // its single-value form is never reached, and with no match the selection stays as it
          // was.
          if (null == updatedOperatorName) {
            updatedOperatorName = "isoneof";
          }
        } else if (operatorName.equals("not-equals")) {
          if (null == updatedOperatorName) {
            updatedOperatorName = "isnotoneof";
          }
        } else if (operatorName.equals("includes")) {
          if (null == updatedOperatorName) {
            updatedOperatorName = "includes-any";
          }
        } else {
          pExpression.setChoiceIndex(i);
          return comparator;
        }
      }
    }
    return comparator;
  }

  /**
   * @param Pricing model DOM
   * @param parentElement
   * @return expression element
   * @throws if an error occurred while building the expression model
   */
  public Element parseComparatorTag(ChoiceExpression pExpression, Node pParent, ExpressionType pSelectedPropertyType) 
      throws DescriptionParserException{
    Element comparator = DOMUtils.getChildElement(pParent, "comparator");
    String comparatorName = comparator.getAttribute("name");
    String updatedOperatorName = null;
    for (int i = 0; i < pExpression.getNumElements(); i++) {
      TokenExpression operator = (TokenExpression) pExpression.getElement(i);

      String operatorName = operator.getValue().toString();
      if (operatorName.equals(comparatorName) || operatorName.equals(updatedOperatorName)) {
        if (operatorName.equals("equals")) {
          // Same single-to-list operator mapping as the two-argument overload: "equals" selects a
          // later "isoneof", and the same holds for "not-equals" and "includes".
          if (null == updatedOperatorName) {
            updatedOperatorName = "isoneof";
          }
        } else if (operatorName.equals("not-equals")) {
          if (null == updatedOperatorName) {
            updatedOperatorName = "isnotoneof";
          }
        } else if (operatorName.equals("includes")) {
          if (null == updatedOperatorName) {
            updatedOperatorName = "includes-any";
          }
        } else {
          pExpression.setChoiceIndex(i);
          return comparator;
        }
      }
    }
    return comparator;
}
  
  
  /**
   * @param Pricing model DOM
   * @param parentElement
   * @return expression element
   * @throws if an error occurred while building the expression model
   */
  public Element parseConstantTag(ChoiceExpression pExpression, Node pParent) throws DescriptionParserException{
    Element constant = DOMUtils.getChildElement(pParent, "constant");
    Iterator<?> childIt = DOMUtils.getChildElements(constant);
    Element child = null;
    String aValue = null;
    StringBuffer valueBuf = null;
    while (childIt.hasNext()){
      child = (Element) childIt.next();
      if (child.getNodeName().equals("string-value")){
        aValue = DOMUtils.getElementText(child);
        if(valueBuf == null) {
          valueBuf = new StringBuffer(aValue);
        } else {
          // Values are joined with a bare comma, unlike createLiteralValue, which uses the locale
          // delimiter and a space; "a" and "b" become "a,b".
          valueBuf.append(",").append(aValue) ;
        }
      }
     
    }
    // A constant without string-value children leaves the expression unchanged.
    if (valueBuf != null) {
      Expression valueExpr = pExpression.getCurrentChoice();
      if(valueExpr instanceof DateTokenExpression) {          
        DateTokenExpression dateExpr = (DateTokenExpression) valueExpr;
        // A date constant must hold a single millisecond count, because parseLong fails on a
        // comma-joined list.
        Date date=new Date(Long.parseLong(valueBuf.toString()));                
        dateExpr.setValue(date);
      } else if(valueExpr instanceof MutableTokenExpression) {          
        MutableTokenExpression tokenExpr = (MutableTokenExpression) valueExpr;
        tokenExpr.setValue(valueBuf.toString());
      } else if(valueExpr instanceof LiteralExpression) {     
        LiteralExpression literalExpr = (LiteralExpression) valueExpr;
        // both string and number types are parsed here
        literalExpr.setValueAsText(valueBuf.toString());
      } else if(valueExpr instanceof ChoiceExpression) {
        ChoiceExpression choiceExpr = (ChoiceExpression)valueExpr;
        String value = valueBuf.toString();
        for(int i = 0; i < choiceExpr.getNumElements(); i ++) {
          TokenExpression tagExpr = (TokenExpression) choiceExpr.getElement(i);
          // The first tag whose value equals the joined text is selected; no match leaves the
          // current selection.
          if(tagExpr.getValue().equals(value)){
            choiceExpr.setChoiceIndex(i);
            break;
          }
        }
      } else {
        throw new DescriptionParserException(UNKNOWN_CONSTANT_STRING_VALUE_ERROR);
      }
    }
    return constant;
  }
  
  /**
   * @param offer element dom
   * @return discount structure
   * @throws if an error occurred while building the expression model
   */
  public List<DiscountStructure> getDiscountStructures (Element pOffer) throws DescriptionParserException {      
    // Finds discount-structure elements at any depth below the offer, in document order.
    NodeList discountStructureElems = pOffer.getElementsByTagName("discount-structure");
    List<DiscountStructure> discountStructures = new ArrayList<DiscountStructure>();
    for (int i=0; i<discountStructureElems.getLength(); i++) {
      Element discountStructureElem = (Element)discountStructureElems.item(i);
      DiscountStructure discountStructure = getDiscountStructure(discountStructureElem);
      discountStructures.add(discountStructure);
    }
    return discountStructures;
  }
  
  /**
   * @param discount strucutre dom
   * @return discount structure
   * @throws if an error occurred while building the expression model
   */
  public DiscountStructure getDiscountStructure(Element pDiscountStructureElem) throws DescriptionParserException{
    String calculatorType = pDiscountStructureElem.getAttribute("calculator-type");
    String discountType = pDiscountStructureElem.getAttribute("discount-type");
    String adjuster = pDiscountStructureElem.getAttribute("adjuster");
    DiscountStructure discountStructure = new DiscountStructure(calculatorType);
    discountStructure.setDiscountType(discountType);
    if ((null != adjuster) && (!adjuster.equals("")))  {
      // The adjuster must be a decimal number, otherwise new Double throws NumberFormatException.
      discountStructure.setAdjuster(new Double(adjuster));
    }
    List<DiscountDetail> discountDetails = getDiscountDetails(pDiscountStructureElem);
    discountStructure.setDiscountDetails(discountDetails);
    return discountStructure;
  }
  
  /**
   * @param discount strucutre dom
   * @return list of discount details
   * @throws DescriptionParserException if an error occurred while building the expression model
   */
  public List<DiscountDetail> getDiscountDetails(Element pDiscountStructure) throws DescriptionParserException{
    if(null == pDiscountStructure) throw new DescriptionParserException(MessageFormat.format(PRICING_DESCRIPTION_PARSING_ERROR, METHOD_PARAMETER_MISSING));
      List<DiscountDetail> discountDetailsList = null;
      NodeList discountDetails = pDiscountStructure.getElementsByTagName("discount-detail");
      for (int i=0; i<discountDetails.getLength(); i++) {
          // Returns null, not an empty list, when there are no discount-detail elements; the list
          // is created on the first one.
          if(null == discountDetailsList) discountDetailsList = new ArrayList<DiscountDetail>();
          Element discountDetailElem = (Element)discountDetails.item(i);
          DiscountDetail discountDetail = new DiscountDetail();
          // An empty or absent name attribute leaves the detail's name unset.
          if(!(discountDetailElem.getAttribute("name").equals("")))
              discountDetail.setName(discountDetailElem.getAttribute("name")); 
          Map<String, Object> attributesElemsDetails = getAttributeElementsDetails(discountDetailElem);
          discountDetail.setAttributes(attributesElemsDetails);
          discountDetailsList.add(discountDetail);
      }
      return discountDetailsList;
  }
    
    /**
     * @param discount detail from dom
     * @return attribute elements in dom as map of name/value pair
     * @throws DescriptionParserException if an error occurred while building the expression model
     */
    public Map<String, Object> getAttributeElementsDetails(Element pDiscountDetail) throws DescriptionParserException{
        if(null == pDiscountDetail) throw new DescriptionParserException(MessageFormat.format(PRICING_DESCRIPTION_PARSING_ERROR, METHOD_PARAMETER_MISSING));
        Map<String, Object> attributes = null;
        NodeList attributeElems = pDiscountDetail.getElementsByTagName("attribute");
        for (int i=0; i<attributeElems.getLength(); i++) {
          // Returns null when there are no attribute elements. LinkedHashMap keeps XML order, and
          // a repeated name overwrites the earlier value but keeps its first position.
          if(null == attributes) attributes = new LinkedHashMap<String, Object>();
          Element attribute = (Element)attributeElems.item(i);
          String name = attribute.getAttribute("name");
          // Values stay as the attribute strings; no type conversion happens here.
          Object value = attribute.getAttribute("value");
          attributes.put(name, value);
        }
        return attributes;
    }

    /**
     * @param element string
     * @return Document dom
     * @throws if an error occurred while building the expression model
     */
    public Document convertStringToDOM(String pElementString) throws Exception {
      InputStream stream = new ByteArrayInputStream(pElementString.getBytes("UTF-8"));
      XMLToDOMParser parser = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser();
      Document doc = parser.parse(stream, false, null);
      stream.close();
      return doc;
    }
    
    /** Takes a list of <string-value> elements and returns a literal
     * string value representing all values present in the list of string-value
     * elements
     * 
     * @param elements - list of <string-value> elements
     * @return literal value for a list of values, delimited by the locale delimiter and a space
     */
    public String createLiteralValue(NodeList pStringValueElements) {
      if( null == pStringValueElements) {
        return null;
      }
      
      // Each value is passed through ListSupportUtils.addEscapeChars before joining. Three values
      // give "a, b, c" with a comma delimiter, and an empty list gives "".
      String stringValue = "";
      for(int i = 0; i < (pStringValueElements.getLength()); i++) {
        Element stringValueElement = (Element) pStringValueElements.item(i);
        stringValue = stringValue + ListSupportUtils.addEscapeChars(DOMUtils.getElementText(stringValueElement));
        if(i != pStringValueElements.getLength() -1) {
          stringValue = stringValue + ListSupportUtils.getLocaleDelimiter() + " ";
        }
      }
      
      return stringValue;
    }
 
    /**
    * Adds a parsing error to a map of parsing errors, e.g. under the key "propertyRemovedError"
    * @param pParsingErrors - Map of parsing errors
    * @param pErrorKey - The parsing error key
    * @param pError - The parsing error to add to the map
    */
    @SuppressWarnings("unchecked")
    protected void addParsingError (Map pParsingErrors, String pErrorKey, String pError) {
     // One set per error key, so the same message added twice is kept once, and insertion order is
     // preserved.
     Set parsingErrorDescriptions = (Set)pParsingErrors.get(pErrorKey);
     if (parsingErrorDescriptions == null) {
       parsingErrorDescriptions = new LinkedHashSet<String>();
       pParsingErrors.put(pErrorKey, parsingErrorDescriptions);
     }
     parsingErrorDescriptions.add(pError);   
    }
}
