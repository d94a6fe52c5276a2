package atg.commerce.pricing.definition;

import atg.commerce.pricing.AggregatorManager;
import atg.commerce.pricing.PricingException;
import atg.nucleus.GenericService;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the XML text of a pricing rule (PMDL) into a {@link PricingModelElem}
 * tree of expression elements.
 * <p>
 * The rule is a "pricing-model" tag holding an optional "qualifier" (one
 * condition) and an "offer" of "discount-structure" tags, each with optional
 * "discount-detail" and "target" tags; an older form has a "target" directly
 * under "pricing-model". A condition or operand is a tag named after its
 * element (and, or, not, equals, greater-than, includes-any, at-least, next,
 * every, union, value, constant, ...), or a generic "operator", "comparator",
 * "quantifier" or "iterator" tag whose name attribute gives that name
 * ("group-iterator" names the group forms). A tag's attributes set the
 * element's properties by name (collection-name sets collectionName; number,
 * sort-by, sort-order, element-quantity-property, filter-collection-name, ...);
 * attributes without a property go into the element's attribute map. Child
 * tags are the sub-elements, except a quantifier's "aggregator" tag, which
 * sets its aggregator (by default the aggregator manager's quantity aggregator
 * with its total operation).
 */
public class PMDLParser extends GenericService {

  /** The generic tags whose name attribute names the element. */
  static final String[] GENERIC_TAGS = { "operator", "comparator", "quantifier", "iterator", "group-iterator" };

  AggregatorManager mAggregatorManager;

  /** The aggregator manager whose quantity aggregator counts a quantifier without an aggregator tag. */
  public AggregatorManager getAggregatorManager() {
    return mAggregatorManager;
  }

  /** Sets the aggregator manager. */
  public void setAggregatorManager(AggregatorManager pAggregatorManager) {
    mAggregatorManager = pAggregatorManager;
  }

  //-------------------------------------
  /**
   * Parses a whole rule.
   * @param pSource the rule's XML text
   * @return the parsed rule
   * @exception PricingException if the text is not a valid rule
   */
  public PricingModelElem parse(InputSource pSource) throws PricingException {
    Element root = read(pSource);
    if (!"pricing-model".equals(root.getNodeName()))
      throw new PricingException(MessageFormat.format(Constants.UNKNOWN_PMDL_TAG, root.getNodeName()));
    PricingModelElem model = new PricingModelElem();
    for (Element child : childElements(root)) {
      String tag = child.getNodeName();
      if ("qualifier".equals(tag)) {
        List<Element> condition = childElements(child);
        if (!condition.isEmpty())
          model.setQualifier(parseElement(condition.get(0)));
      }
      else if ("offer".equals(tag))
        model.setOffer((OfferElem) parseElement(child));
      else if ("target".equals(tag)) {
        // the older form: a target with no offer around it; an empty target is every item
        if (!childElements(child).isEmpty()) {
          OfferElem offer = new OfferElem();
          offer.setSubElements(new PricingModelExpression[] { parseElement(child) });
          model.setOffer(offer);
        }
      }
      else
        throw new PricingException(MessageFormat.format(Constants.UNKNOWN_PMDL_TAG, tag));
    }
    if (isLoggingDebug())
      logDebug("Parsed " + model);
    return model;
  }

  /**
   * Parses a rule fragment: one condition or operand, such as a scenario's
   * PMDL condition.
   * @param pSource the fragment's XML text
   * @return the parsed expression
   * @exception PricingException if the text is not a valid expression
   */
  public CompoundPricingModelExpression parseExpression(InputSource pSource) throws PricingException {
    return parseElement(read(pSource));
  }

  //-------------------------------------
  /**
   * Reads the XML into a DOM tree, without loading any DTD the rule names.
   * @return the root element
   */
  Element read(InputSource pSource) throws PricingException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringComments(true);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // errors are thrown, not printed
      builder.setErrorHandler(new DefaultHandler());
      Document document = builder.parse(pSource);
      return document.getDocumentElement();
    }
    catch (Exception exc) {
      throw new PricingException(MessageFormat.format(Constants.INVALID_PMDL, exc.getMessage()), exc);
    }
  }

  /**
   * Builds the element of a tag, with its properties and sub-elements.
   * @exception PricingException if a tag or a constant is not valid
   */
  CompoundPricingModelExpression parseElement(Element pTag) throws PricingException {
    String name = elementName(pTag);
    if ("value".equals(name))
      return new ValueElem(pTag.getTextContent().trim());
    if ("constant".equals(name))
      return new ConstantElem(parseConstant(pTag));
    if ("true".equals(name) || "false".equals(name))
      return new ConstantElem(Boolean.valueOf(name));
    if ("discount-structure".equals(name))
      return parseDiscountStructure(pTag);

    CompoundPricingModelExpression elem = createElement(name);
    boolean generic = !name.equals(pTag.getNodeName());
    NamedNodeMap attributes = pTag.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      Node attribute = attributes.item(i);
      if (!(generic && "name".equals(attribute.getNodeName())))
        setAttribute(elem, attribute.getNodeName(), attribute.getNodeValue());
    }

    List<PricingModelExpression> subElements = new ArrayList<PricingModelExpression>();
    for (Element child : childElements(pTag)) {
      if (elem instanceof AggregatorElem && "attribute".equals(child.getNodeName()))
        setAttribute(elem, child.getAttribute("name"), child.getAttribute("value"));
      else if (elem instanceof QuantifierExpression && "aggregator".equals(child.getNodeName()))
        ((QuantifierExpression) elem).setAggregator(parseElement(child));
      else
        subElements.add(parseElement(child));
    }
    elem.setSubElements(subElements.toArray(new PricingModelExpression[subElements.size()]));

    if (elem instanceof QuantifierExpression && ((QuantifierExpression) elem).getAggregator() == null)
      ((QuantifierExpression) elem).setAggregator(createDefaultAggregator());
    return elem;
  }

  /**
   * The element name of a tag: the tag itself, or the name attribute of a
   * generic tag ("-group" added for a group-iterator).
   */
  String elementName(Element pTag) {
    String tag = pTag.getNodeName();
    for (String generic : GENERIC_TAGS) {
      if (generic.equals(tag)) {
        String name = pTag.getAttribute("name");
        if ("group-iterator".equals(tag) && !name.endsWith("-group"))
          name = name + "-group";
        return name;
      }
    }
    return tag;
  }

  /**
   * Creates the element for a name.
   * @exception PricingException if no element handles the name
   */
  CompoundPricingModelExpression createElement(String pName) throws PricingException {
    switch (pName) {
      case "and": return new AndElem();
      case "or": return new OrElem();
      case "not": return new NotElem();
      case "equals": return new EqualsElem();
      case "not-equals": return new NotEqualsElem();
      case "less-than": return new LessThanElem();
      case "less-than-or-equals": return new LessThanOrEqualsElem();
      case "greater-than": return new GreaterThanElem();
      case "greater-than-or-equals": return new GreaterThanOrEqualsElem();
      case "starts-with": return new StartsWithElem();
      case "ends-with": return new EndsWithElem();
      case "isoneof": return new IsOneOfElem();
      case "isnotoneof": return new IsNotOneOfElem();
      case "includes": return new IncludesElem();
      case "includes-any": return new IncludesAnyElem();
      case "includes-all": return new IncludesAllElem();
      case "contains": return new ContainsElem();
      case "all": return new AllElem();
      case "at-least": return new AtLeastElem();
      case "at-most": return new AtMostElem();
      case "exactly": return new ExactlyElem();
      case "next": return new NextElem();
      case "every": return new EveryElem();
      case "up-to-and-including": return new UpToAndIncludingElem();
      case "every-group": return new EveryGroupElem();
      case "up-to-and-including-group": return new UpToAndIncludingGroupElem();
      case "union": return new UnionElem();
      case "anded-union": return new AndedUnionElem();
      case "aggregator": return new AggregatorElem();
      case "array": return new ArrayElem();
      case "item": return new ItemElem();
      case "null": return new NullElem();
      case "target": return new TargetElem();
      case "offer": return new OfferElem();
      default:
        throw new PricingException(MessageFormat.format(Constants.UNKNOWN_PMDL_TAG, pName));
    }
  }

  /** The aggregator of a quantifier that names none: the quantity aggregator's total. */
  AggregatorElem createDefaultAggregator() {
    String name = (getAggregatorManager() == null) ? null : getAggregatorManager().getQuantityAggregatorKey();
    String operation = (getAggregatorManager() == null) ? null : getAggregatorManager().getTotalOperationName();
    return new AggregatorElem(name == null ? atg.commerce.pricing.Constants.QUANTITY : name,
                              operation == null ? atg.commerce.pricing.Constants.TOTAL : operation);
  }

  /**
   * Sets an attribute through the element's property of the same name
   * (camel-cased), or puts it into the element's attribute map.
   */
  void setAttribute(CompoundPricingModelExpression pElem, String pName, String pValue) throws PricingException {
    StringBuilder setter = new StringBuilder("set");
    boolean upper = true;
    for (char c : pName.toCharArray()) {
      if (c == '-')
        upper = true;
      else {
        setter.append(upper ? Character.toUpperCase(c) : c);
        upper = false;
      }
    }
    for (Method method : pElem.getClass().getMethods()) {
      if (method.getName().equals(setter.toString()) && method.getParameterTypes().length == 1) {
        Class type = wrapper(method.getParameterTypes()[0]);
        if (type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type)) {
          try {
            method.invoke(pElem, convert(pValue, type));
            return;
          }
          catch (ReflectiveOperationException exc) {
            throw new PricingException(MessageFormat.format(Constants.INVALID_PMDL, exc.toString()), exc);
          }
        }
      }
    }
    Map<String, Object> others = pElem.getAttributeMap();
    if (others == null)
      others = new HashMap<String, Object>();
    others.put(pName, pValue);
    pElem.setAttributeMap(others);
  }

  /**
   * Builds a discount structure from its tag: calculator-type, discount-type
   * and adjuster set its properties, other attributes go into its attributes;
   * "discount-detail" children become its details and a "target" child its
   * target.
   */
  DiscountStructure parseDiscountStructure(Element pTag) throws PricingException {
    DiscountStructure structure = new DiscountStructure();
    Map<String, Object> others = null;
    NamedNodeMap attributes = pTag.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      String name = attributes.item(i).getNodeName();
      String value = attributes.item(i).getNodeValue();
      if ("calculator-type".equals(name))
        structure.setCalculatorType(value);
      else if ("discount-type".equals(name))
        structure.setDiscountType(value);
      else if ("adjuster".equals(name))
        structure.setAdjuster(value.length() == 0 ? null : (Double) convert(value, Double.class));
      else {
        if (others == null)
          others = new HashMap<String, Object>();
        others.put(name, value);
      }
    }
    structure.setAttributes(others);

    List<DiscountDetail> details = null;
    for (Element child : childElements(pTag)) {
      if ("discount-detail".equals(child.getNodeName())) {
        DiscountDetail detail = new DiscountDetail();
        if (child.getAttribute("name").length() > 0)
          detail.setName(child.getAttribute("name"));
        Map<String, Object> detailAttributes = null;
        for (Element attribute : childElements(child)) {
          if (detailAttributes == null)
            detailAttributes = new HashMap<String, Object>();
          detailAttributes.put(attribute.getAttribute("name"), attribute.getAttribute("value"));
        }
        detail.setAttributes(detailAttributes);
        if (details == null)
          details = new ArrayList<DiscountDetail>();
        details.add(detail);
      }
      else if ("target".equals(child.getNodeName()))
        structure.setSubElements(new PricingModelExpression[] { parseElement(child) });
      else
        throw new PricingException(MessageFormat.format(Constants.UNKNOWN_PMDL_TAG, child.getNodeName()));
    }
    structure.setDiscountDetails(details);
    return structure;
  }

  /**
   * The value of a "constant" tag: each "string-value" converted to the
   * class its "data-type" names (String if none; dates as milliseconds); a
   * List when there are several values or the type is a collection.
   */
  Object parseConstant(Element pTag) throws PricingException {
    String dataType = "java.lang.String";
    List<String> texts = new ArrayList<String>();
    for (Element child : childElements(pTag)) {
      if ("data-type".equals(child.getNodeName()))
        dataType = child.getTextContent().trim();
      else if ("string-value".equals(child.getNodeName()))
        texts.add(child.getTextContent().trim());
    }
    Class type;
    try {
      type = wrapper(primitive(dataType));
    }
    catch (ClassNotFoundException exc) {
      throw new PricingException(MessageFormat.format(Constants.INVALID_CONSTANT, texts, dataType), exc);
    }
    if (Collection.class.isAssignableFrom(type))
      return texts;
    if (texts.size() == 1)
      return convert(texts.get(0), type);
    List<Object> values = new ArrayList<Object>(texts.size());
    for (String text : texts)
      values.add(convert(text, type));
    return values;
  }

  /** The class of a data type name, primitive names included. */
  Class primitive(String pDataType) throws ClassNotFoundException {
    switch (pDataType) {
      case "int": return int.class;
      case "long": return long.class;
      case "double": return double.class;
      case "float": return float.class;
      case "short": return short.class;
      case "boolean": return boolean.class;
      default: return Class.forName(pDataType);
    }
  }

  /** The wrapper class of a primitive class; other classes as they are. */
  Class wrapper(Class pClass) {
    if (!pClass.isPrimitive())
      return pClass;
    if (pClass == int.class) return Integer.class;
    if (pClass == long.class) return Long.class;
    if (pClass == double.class) return Double.class;
    if (pClass == float.class) return Float.class;
    if (pClass == short.class) return Short.class;
    if (pClass == boolean.class) return Boolean.class;
    return pClass;
  }

  /**
   * Converts a text to a class: a String as it is, a date from milliseconds,
   * anything else through the class's String constructor.
   * @exception PricingException if the text does not convert
   */
  Object convert(String pText, Class pType) throws PricingException {
    try {
      if (pType == String.class || pType == Object.class)
        return pText;
      if (pType == Date.class)
        return new Date(Long.parseLong(pText));
      if (pType == Timestamp.class)
        return new Timestamp(Long.parseLong(pText));
      return pType.getConstructor(String.class).newInstance(pText);
    }
    catch (Exception exc) {
      throw new PricingException(MessageFormat.format(Constants.INVALID_CONSTANT, pText, pType.getName()), exc);
    }
  }

  /** The child elements of a tag, in order. */
  List<Element> childElements(Element pTag) {
    List<Element> children = new ArrayList<Element>();
    NodeList nodes = pTag.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i) instanceof Element)
        children.add((Element) nodes.item(i));
    }
    return children;
  }
}
