/*
 * Holds the element, attribute and value names of the PMDL markup as string constants, which are
 * implicitly public, static and final because they are declared in an interface. Classes such as
 * DescriptionBaseService implement this interface so they can use the names unqualified, for
 * instance when comparing DOM node names and attribute values against them.
 */
package atg.ui.commerce.pricing;

/**
 * This interface contains the PMDL names used in the pricing package.
 */
public interface PMDLConstants {
    //-------------------------------------
    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/PMDLConstants.java#3 $$Change: 1174377 $";

    // popular PMDL element names used in pricing models
    public static final String ADJUSTER = "adjuster";
    /**
     * Values are lowercase and mostly hyphen-separated, and comparisons made with equals are
     * case-sensitive, so a tag spelled in any other case or form will not match.
     */
    public static final String AGGREGATOR = "aggregator";
    public static final String ALL = "all";
    /**
     * AND, OR and NOT are the three names isBooleanOperator in DescriptionBaseService accepts,
     * whether they appear as an element's own node name or as the name attribute of an operator
     * element.
     */
    public static final String AND = "and";
    public static final String ANDED_UNION = "anded-union";
    public static final String AT_LEAST = "at-least";
    public static final String AT_MOST = "at-most";
    public static final String ATTRIBUTE = "attribute";
    public static final String CALCULATOR_TYPE = "calculator-type";
    public static final String COLLECTION_NAME = "collection-name";
    public static final String COMPARATOR = "comparator";
    public static final String COMPARISON = "comparison";
    public static final String CONSTANT = "constant";
    public static final String CONTAINS = "contains";
    public static final String DATA_TYPE = "data-type";
    public static final String DISCOUNT_STRUCTURE = "discount-structure";
    public static final String DISCOUNT_DETAIL = "discount-detail";
    public static final String DISCOUNT_TYPE = "discount-type";
    public static final String ELEMENT_NAME = "element-name";
    public static final String ENDS_WITH = "ends-with";
    public static final String EQUALS = "equals";
    public static final String EVERY = "every";
    public static final String EXACTLY = "exactly";
    public static final String GREATER_THAN = "greater-than";
    public static final String GREATER_THAN_OR_EQUALS = "greater-than-or-equals";
    public static final String GROUP_ITERATOR = "group-iterator";
    public static final String INCLUDES = "includes";
    public static final String INCLUDES_ANY = "includes-any";
    public static final String INCLUDES_ALL = "includes-all";
    /**
     * These two values are written without hyphens, unlike the other multiword names here, so they
     * must be matched exactly as spelled.
     */
    public static final String IS_ONE_OF = "isoneof";
    public static final String IS_NOT_ONE_OF = "isnotoneof";
    public static final String ITERATOR = "iterator";
    public static final String ITEMS = "items";
    /**
     * These two are fully qualified Java class names rather than markup names.
     */
    public static final String JAVA_UTIL_COLLECTION = "java.util.Collection";
    public static final String JAVA_BOOLEAN = "java.lang.Boolean";
    public static final String LESS_THAN = "less-than";
    public static final String LESS_THAN_OR_EQUALS = "less-than-or-equals";
    /**
     * Used as an attribute name: isBooleanOperator reads this attribute from an operator element
     * to learn which operator it is.
     */
    public static final String NAME = "name";
    public static final String NEXT = "next";
    public static final String NOT = "not";
    public static final String NOT_EQUALS = "not-equals";
    public static final String NUMBER = "number";
    public static final String OPERATION = "operation";
    /**
     * An element whose node name equals this value is not identified by its tag but by its name
     * attribute, which isBooleanOperator reads in its place.
     */
    public static final String OPERATOR = "operator";
    public static final String OR = "or";
    public static final String PRICING_MODEL = "pricing-model";
    public static final String PRODUCT = "product";
    public static final String QUALIFIER = "qualifier";
    public static final String QUANTIFIER = "quantifier";
    public static final String SORT_BY = "sort-by";
    public static final String SORT_ORDER = "sort-order";
    public static final String STARTS_WITH = "starts-with";
    public static final String STRING_VALUE = "string-value";
    public static final String SUBEXPRESSION = "subexpression";
    public static final String TARGET = "target";
    public static final String TARGET_GROUP = "target-group";
    public static final String TRUE = "true";
    public static final String UNION = "union";
    public static final String UP_TO_AND_INCLUDING = "up-to-and-including";
    public static final String VALUE = "value";
}
