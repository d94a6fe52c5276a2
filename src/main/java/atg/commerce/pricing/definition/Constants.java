package atg.commerce.pricing.definition;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The binding keys and the messages of the pricing model definition
 * language (PMDL). The messages are read once, at class load, from the
 * <code>atg.commerce.pricing.definition.Resources</code> bundle in the
 * licensed default locale; their {n} placeholders are filled with
 * MessageFormat by the elements that raise them.
 */
public class Constants {

  /** The bundle holding the messages below. */
  static final String BUNDLE_NAME = "atg.commerce.pricing.definition.Resources";

  /** The binding key under which the discount structure being evaluated is found. */
  public static final String DISCOUNT_STRUCTURE = "discountStructure";

  /** {0} element, {1} type: a sub-element evaluated to something other than the type. */
  public static final String BAD_CHILD_EVALUATION = getStringResource("badChildEvaluation");
  /** {0} element, {1} type: a sub-element is not of the type. */
  public static final String BAD_CHILD_EXPRESSION = getStringResource("badChildExpression");
  /** {0} element, {1} and {2} classes: the two values cannot be compared. */
  public static final String CANNOT_COMPARE = getStringResource("cannotCompare");
  /** {0} and {1} classes: two beans of different classes cannot be sorted. */
  public static final String ERROR_CANNOT_COMPARE = getStringResource("errorCannotCompare");
  /** {0} property: the sort-by property is missing from a bean. */
  public static final String ERROR_CANNOT_COMPARE_MISSING_PROP = getStringResource("errorCannotCompareMissingProp");
  /** {0} and {1} values: the two sort values cannot be compared. */
  public static final String ERROR_CANNOT_COMPARE_VALUES = getStringResource("errorCannotCompareValues");
  /** {0} collection name: the filter collection cannot be made into a list. */
  public static final String ERROR_CANNOT_CONVERT_FILTER_COLLECTION = getStringResource("errorCannotConvertFilterCollection");
  /** {0} collection name: the filter collection is not bound. */
  public static final String ERROR_CANNOT_RESOLVE_FILTER_COLLECTION = getStringResource("errorCannotResolveFilterCollection");
  /** {0} property: a quantity property cannot be written. */
  public static final String ERROR_CANNOT_UPDATE_PROPERTY = getStringResource("errorCannotUpdateProperty");
  /** {0} class: values of the class cannot be ordered. */
  public static final String ERROR_INVALID_COMPARISON_CLASS = getStringResource("errorInvalidComparisonClass");
  /** An offer with several parts has no filter collection to filter its targets. */
  public static final String ERROR_MISSING_FILTERING_ATTRIBUTES = getStringResource("errorMissingFilteringAttributes");
  /** A value element has no property path. */
  public static final String ERROR_MISSING_VALUE_PROPERTY = getStringResource("errorMissingValueProperty");
  /** {0} number: the target was met before any element was examined. */
  public static final String ERROR_TOO_MANY_FOUND = getStringResource("errorTooManyFound");
  /** {0} object, {1} property: a required property is null. */
  public static final String NULL_PROPERTY = getStringResource("nullProperty");
  /** {0} reason: the rule text is not well-formed PMDL. */
  public static final String INVALID_PMDL = getStringResource("invalidPMDL");
  /** {0} tag: the rule uses a tag no element handles. */
  public static final String UNKNOWN_PMDL_TAG = getStringResource("unknownPMDLTag");
  /** {0} text, {1} type: a constant's text cannot be converted to its data type. */
  public static final String INVALID_CONSTANT = getStringResource("invalidConstant");

  /**
   * Returns a message of the bundle in the licensed default locale.
   * @param pResourceName the key
   * @return the message
   * @exception MissingResourceException if the key is missing
   */
  public static String getStringResource(String pResourceName) throws MissingResourceException {
    try {
      ResourceBundle bundle = LayeredResourceBundle.getBundle(BUNDLE_NAME, LangLicense.getLicensedDefault());
      return bundle.getString(pResourceName);
    }
    catch (MissingResourceException exc) {
      // Printed because a failure here surfaces only as an ExceptionInInitializerError.
      System.err.println("ERROR: Unable to load resource " + BUNDLE_NAME + "->" + pResourceName + ": " + exc);
      throw exc;
    }
  }
}
