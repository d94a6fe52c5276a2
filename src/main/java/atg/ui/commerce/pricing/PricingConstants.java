package atg.ui.commerce.pricing;

import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * The pricing editors' resource bundle and the message strings read from it. Messages with
 * arguments are patterns for {@link java.text.MessageFormat}.
 */
public interface PricingConstants
{
  /** The pricing resources. */
  public static final ResourceBundle RESOURCES =
    ResourceUtils.getBundle("atg.ui.commerce.pricing.PricingResources", LangLicense.getLicensedDefault());

  /** The qualifier fits none of the qualifier forms. */
  public static final String QUALIFIER_PARSE_ERROR = RESOURCES.getString("qualifierParseError");

  /** The target fits none of the target forms. */
  public static final String TARGET_PARSE_ERROR = RESOURCES.getString("targetParseError");

  /** An offer holds more than one discount structure. */
  public static final String MULTIPLE_DISCOUNT_STRUCTURES_ERROR = RESOURCES.getString("multipleDiscountStructuresError");

  /** A constant's data type names no class; {0} the data type. */
  public static final String MISSING_CLASS_PARSE_ERROR = RESOURCES.getString("missingClassParseError");

  /** No property editor for a constant's class; {0} the class. */
  public static final String MISSING_EDITOR_PARSE_ERROR = RESOURCES.getString("missingEditorParseError");

  /** A constant's text does not convert; {0} the text, {1} the class. */
  public static final String ILLEGAL_VALUE_PARSE_ERROR = RESOURCES.getString("illegalValueParseError");

  /** A property path goes on past a plain property; {0} the rest of the path. */
  public static final String UNEXPECTED_PROPERTIES_PARSE_ERROR = RESOURCES.getString("unexpectedPropertiesParseError");

  /** A property path stops at a bean property; {0} the path. */
  public static final String MISSING_PROPERTIES_PARSE_ERROR = RESOURCES.getString("missingPropertiesParseError");

  /** Parsing the pricing rule failed; {0} the reason. */
  public static final String PRICING_DESCRIPTION_PARSING_ERROR = RESOURCES.getString("pricingDescriptionParsingError");

  /** The reason given when a method parameter is missing. */
  public static final String METHOD_PARAMETER_MISSING = RESOURCES.getString("methodParameterMissing");

  /** Building the pricing rule failed; {0} the reason. */
  public static final String DESCRIPTION_BUILDER_ERROR = RESOURCES.getString("descriptionBuilderError");

  /** Unknown aggregator; {0} its name. */
  public static final String AGGREGATOR_NOT_FOUND = RESOURCES.getString("aggregatorNotFound");

  /** Operation not valid for an aggregator; {0} the operation, {1} the aggregator. */
  public static final String INVALID_AGGREGATOR_OPERATION = RESOURCES.getString("invalidAggregatorOperation");

  /** An aggregator has no property attribute; {0} the value of its last attribute. */
  public static final String AGGREGATOR_PROPERTY_NOT_FOUND = RESOURCES.getString("aggregatorPropertyNotFound");

  /** A product property comparison has no comparison expression. */
  public static final String NO_PRODUCT_COMPARISON_EXPRESSION = RESOURCES.getString("noProductComparisonExpression");

  /** A sku property comparison has no comparison expression. */
  public static final String NO_SKU_COMPARISON_EXPRESSION = RESOURCES.getString("noSkuComparisonExpression");

  /** An item property comparison has no comparison expression. */
  public static final String NO_ITEM_COMPARISON_EXPRESSION = RESOURCES.getString("noItemComparisonExpression");

  /** A constant's string value fits no kind of value expression. */
  public static final String UNKNOWN_CONSTANT_STRING_VALUE_ERROR = RESOURCES.getString("unknownConstantStringValueError");

  /** No content group with an id; {0} the id. */
  public static final String NULL_CONTENT_GROUP_ERROR = RESOURCES.getString("nullContentGroupError");
}
