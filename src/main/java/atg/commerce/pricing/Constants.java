/*
 * Holds the shared names and messages used by the pricing code. These are fixed int codes, boxed
 * numeric constants, string keys for parameter maps and bindings, and localized message texts read
 * from the bundle named by sBundleName. Message texts come in two forms. Static fields are
 * resolved once, during class initialization, in the locale from LangLicense.getLicensedDefault().
 * Getter methods look the same key up again on every call in the current user's locale. Both forms
 * end in the two-argument getStringResource, which loads the bundle, fetches the key, prints a
 * line to System.err if the resource is missing, and rethrows.
 */
package atg.commerce.pricing;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.service.dynamo.LangLicense;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Every member is static and nothing here keeps per-instance state, so callers reach everything
 * through the class name. The only non-final static is sBundleName, which is read again on every
 * lookup.
 */
public class Constants {
    public static final String CLASS_VERSION =
            "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/Constants.java#4 $$Change: 1179550 $";

    /**
     * Base name of the bundle used by every lookup below. It must stay declared above the message
     * fields. Static initializers run in textual order, so if it were declared later it would
     * still be null when those fields call getStringResource during class initialization. It is
     * protected and not final, so it can be reassigned. A new value affects getter calls made
     * afterward, but not the static message fields, which were already resolved.
     */
    protected static String sBundleName =
            "atg.commerce.pricing.Resources";

    /**
     * Distinct int codes, so code can switch on them or compare them with ==. The values 0 to 2
     * are consecutive. HOWMANY_VALUE_ALL is the only negative one, so a check such as value >= 0
     * separates it from the other three.
     */
    public static final int HOWMANY_VALUE_ATLEAST = 0;
    public static final int HOWMANY_VALUE_ATMOST = 1;
    public static final int HOWMANY_VALUE_EXACTLY = 2;
    public static final int HOWMANY_VALUE_ALL = -1;

    // Frequently used numeric constants
    public static final Long ZERO = Long.valueOf(0);

    /**
     * Long.valueOf(0) and Long.valueOf(1) return the instances Java caches for -128 to 127, so
     * ZERO and ONE are the same objects any other valueOf call yields for those numbers. Still
     * compare with equals, since a Long made by other means may be a different object.
     */
    public static final Long ONE = Long.valueOf(1);

    /**
     * The value is "elementQuantityProperty", which is unrelated to QUANTITY ("quantity") below. A
     * lookup by one key never finds an entry stored under the other.
     */
    public static final String ELEMENT_QUANTITY_PROPERTY = "elementQuantityProperty";

    // Frequently used string constants
    public static final String TOTAL = "total";
    /**
     * A plain lowercase key. Like the other string keys here it matches only by exact,
     * case-sensitive equals, so "Quantity" would not find the same entry.
     */
    public static final String QUANTITY = "quantity";
    public static final String PROPERTY_ATTRIBUTE = "property";
    /**
     * The two accepted sort-order spellings. A case-sensitive comparison means "Descending"
     * matches neither. The message for a value that is neither is held in the INVALID_SORT_ORDER
     * field, which reads the key "invalidSortOrder".
     */
    public static final String SORT_ORDER_DESCENDING = "descending";
    public static final String SORT_ORDER_ASCENDING = "ascending";

    //Filter context constants
    public static final int QUALIFIER_FILTER_CONTEXT = 1;
    /**
     * The qualifier context is 1 and the target context is 2. Neither uses 0, so an int field left
     * at its default of 0 matches neither constant.
     */
    public static final int TARGET_FILTER_CONTEXT = 2;

    // Banding keys for banding context
    public static final String BINDING_KEY_BANDING_BEAN_NAME =  "bandingBeanName";
    /**
     * Each banding key is a separate string. An entry stored under the bean-name key is not found
     * under the bean-property-name or bean key, so every value the banding lookup needs has to be
     * put in under its own key.
     */
    public static final String BINDING_KEY_BANDING_BEAN_PROPERTY_NAME = "bandingBeanPropertyName";
    public static final String BINDING_KEY_BANDING_BEAN = "bandingBean";
    /**
     * The value here is "extraParameters". BINDING_KEY_EXTRA_PARAMS and EXTRA_PARAMS_BINDING_NAME
     * both use "extraParams" instead. A value put under one spelling is not found under the other.
     */
    public static final String BINDING_KEY_EXTRA_PARAMETERS =  "extraParameters";
    public static final String BINDING_KEY_PRICING_CONTEXT =  "pricingContext";
    /**
     * The value is "qualifiedItem", singular. QUALIFIED_ITEMS below is "qualifiedItems", plural,
     * so the two keys address different entries.
     */
    public static final String BINDING_KEY_QUALIFIED_ITEM =  "qualifiedItem";

    /**
     * The key is spelled out in full as "detailedItemPriceInfo" even though the constant name is
     * abbreviated. Search for the string value as well as the constant when tracing where it is
     * read.
     */
    public static final String BINDING_KEY_DIPI =  "detailedItemPriceInfo";
    public static final String BINDING_KEY_EXTRA_PARAMS = "extraParams";

    /**
     * The stored key is "validatePromotion", longer than the constant name suggests.
     */
    public static final String BINDING_KEY_VALIDATE="validatePromotion";


    /**
     * The qualifier and target evaluating keys are separate strings. A flag put under
     * "evaluatingQualifier" is not seen under "evaluatingTarget", and the reverse is also true.
     */
    public static final String BINDING_KEY_QUALIFIER_EVALUATING = "evaluatingQualifier";

    public static final String BINDING_KEY_TARGET_EVALUATING = "evaluatingTarget";

    // keys in the parameters for various pricing operations

    public static final String CURRENCY_CODE =  "CurrencyCode";
    /**
     * This key starts lower-case, as most keys here do. CURRENCY_CODE just above is "CurrencyCode"
     * with a capital C. Exact string comparison means the capital has to be kept wherever that key
     * is typed out.
     */
    public static final String QUALIFIED_ITEMS =  "qualifiedItems";
    public static final String MATCHING_OBJECT =  "matchingObject";

    /**
     * "discountStructure" and "discountStructureItems" share a prefix but are distinct keys. Code
     * that checks for one does not see the other.
     */
    public static final String DISCOUNT_STRUCTURE =  "discountStructure";
    public static final String DISCOUNT_STRUCTURE_ITEMS =  "discountStructureItems";
    /**
     * "pricingContext" is the value of three constants: this one, BINDING_KEY_PRICING_CONTEXT and
     * PRICING_CONTEXT_BINDING_NAME. They currently address the same entry. Changing one value
     * alone would split that entry in two.
     */
    public static final String PRICING_CONTEXT =  "pricingContext";
    public static final String UPDATE_QUALIFYING_DETAILS =  "updateQualifyingDetails";

    public static final String VALUE_CACHE = "valueCache";
    /**
     * "siteId" is unrelated to PARAM_NOT_SITE_ID further down. That field holds message text read
     * from the bundle, not a key.
     */
    public static final String SITE_ID = "siteId";

    public static final String PRICING_MODEL_HOLDER_KEY = "pricingModelHolder";

    /**
     * A key name only. The string "pricingModelIndex" is distinct from "pricingModel"
     * (PRICING_MODEL below) and from PRICING_MODEL_HOLDER_KEY above.
     */
    public static final String PRICING_MODEL_INDEX = "pricingModelIndex";
    /**
     * The value "qualifierCallingContext" drops the "Service" that appears in the constant name.
     * Use the value, not the name, when matching literals elsewhere.
     */
    public static final String QUALIFIER_SERVICE_CALLING_CONTEXT  = "qualifierCallingContext";
    /**
     * The apply result and the qualify result are stored under separate keys, so one can be
     * present without the other.
     */
    public static final String DID_PROMOTION_APPLY =  "didPromotionApply";
    public static final String DID_PROMOTION_QUALIFY =  "didPromotionQualify";
    public static final String DISCOUNTABLE_MAP =  "discountableMap";
    public static final String PROMOTION_FILTERS = "promotionFilters";
    public static final String PRICING_MODEL =  "pricingModel";
    /**
     * "itemRemoved" is a single key. Its type and meaning are set wherever it is written, not
     * here.
     */
    public static final String ITEM_REMOVED = "itemRemoved";

    /**
     * Shares the value "qualifierService" with QUALIFIER_SERVICE_BINDING_NAME below, so both
     * constants address one entry.
     */
    public static final String QUALIFIER_SERVICE = "qualifierService";
    public static final String PRICING_ENGINE_NAME = "pricingEngineName";
    public static final String PRICING_OPERATION = "pricingOperation";

    /**
     * Plural key "restrictedPricingOperations". PRICING_OPERATION just above is the singular
     * "pricingOperation", a different entry.
     */
    public static final String RESTRICTED_PRICING_OPERATIONS = "restrictedPricingOperations";
    public static final String APPLIED_GWP_PROMOTIONS = "appliedGwpPromotions";
    /**
     * The constant name breaks the pattern of its neighbours by ending in _KEY, but its value
     * "gwpInfos" uses the same lower-camel style as the rest.
     */
    public static final String GWPINFOS_KEY =  "gwpInfos";
    /**
     * Each DISABLE_* key names one separate switch. Setting one has no effect on the lookup of
     * another, so each must be set on its own.
     */
    public static final String DISABLE_AUTO_GWP = "disableAutoGWP";
    public static final String DISABLE_PROCESS_GWPINFOS = "disableProcessGWPInfos";
    public static final String DISABLE_GWP_MESSAGING = "disableGWPMessaging";
    public static final String DISABLE_GWP_FILTERING = "disableGWPFiltering";
    public static final String GWP_PROMOTION_ID = "gwpPromotionId";

    /**
     * The excluded and included promotion keys are independent strings. A promotion listed under
     * one is not automatically absent from the other.
     */
    public static final String EXCLUDED_PROMOTIONS =           "excludedPromotions";
    public static final String EXCLUDED_STACKING_RULES =      "excludedStackingRules";
    public static final String INCLUDED_PROMOTIONS =         "includedPromotions";
    /**
     * "promotionsNotApplied" is separate from the excluded and included keys above.
     */
    public static final String PROMOTIONS_NOT_APPLIED =    "promotionsNotApplied";
    public static final String STACKING_RULE_USAGE = "stackingRuleUsage";
    public static final String STACKING_RULE_APP_MESSAGES = "stackingRuleAppMessages";

    /**
     * Like the other DISABLE_* keys, the processing switch and the messaging switch are separate
     * entries.
     */
    public static final String DISABLE_STACKING_RULE_PROCESSING = "disableStackingRuleProcessing";
    public static final String DISABLE_STACKING_RULE_MESSAGING = "disableStackingRuleMessaging";

    public static final String PROMOTION_ANALYSIS_MODEL_HOLDER = "promotionAnalysisModelHolder";
    public static final String GENERATE_PROMOTION_ANALYSIS = "generatePromotionAnalysis";
    public static final String GROUP_INDEX = "groupIndex";
    /**
     * The constant names say QUALIFIER but the values say "qualifying". FILTERED_QUALIFIER_ITEMS
     * is "filteredQualifyingItems" and QUALIFIER_ITEMS is "qualifyingItems". Code that writes the
     * literal must use the value's spelling.
     */
    public static final String FILTERED_QUALIFIER_ITEMS = "filteredQualifyingItems";
    public static final String QUALIFIER_ITEMS = "qualifyingItems";
    public static final String QUALIFIER_PASSED = "qualifierPassed";
    /**
     * The target keys follow the plain "target" spelling: "filteredTargetItems", "targetItems" and
     * "targetPassed". They are not parallel character-for-character with the qualifier keys above.
     */
    public static final String FILTERED_TARGET_ITEMS = "filteredTargetItems";
    public static final String TARGET_ITEMS = "targetItems";
    public static final String TARGET_PASSED = "targetPassed";
    /**
     * "closenessQualifierDetails" and CLOSENESS_QUALIFIER_EVALUATION's
     * "closenessQualifierEvaluation" share a prefix but are different keys.
     */
    public static final String CLOSENESS_QUALIFIER_DETAILS = "closenessQualifierDetails";
    public static final String MULTIPLE_PRICING_ENGINE_EXECUTION = "multiplePricingEngineExecution";

    public static final String CLOSENESS_QUALIFIER_EVALUATION = "closenessQualifierEvaluation";
    public static final String PROMOTION_STATUS_MAP = "promotionStatusMap";
    public static final String NO_OF_COUPONS_USED_IN_ORDER = "noOfCouponsUsedInOrder";
    public static final String MAX_COUPONS_PER_ORDER_LIMIT = "maxCouponsPerOrderLimit";
    /**
     * The value is "maxNoOfCouponsPerOrderAppMessages", with a "No" that the constant name lacks.
     */
    public static final String MAX_COUPONS_PER_ORDER_APP_MESSAGES ="maxNoOfCouponsPerOrderAppMessages";
    public static final String DISABLE_MAX_COUPONS_PER_ORDER_PROCESSING = "disableMaxCouponsPerOrderProcessing";
    public static final String DISABLE_MAX_COUPONS_PER_ORDER_MESSAGING = "disableMaxCouponsPerOrderMessaging";

    /**
     * "disableClearingMessageTools" is its own switch, independent of the messaging switches
     * above.
     */
    public static final String DISABLE_CLEARING_MESSAGE_TOOLS = "disableClearingMessageTools";
    public static final String QUICK_PROMO_EVALUATION = "quickPromoEvaluation";
    public static final String PROCESSED_PRICING_ENGINES = "processedPricingEngines";
    // Pricing calculator names
    public static final String FIXED_PRICE =      "fixedPrice";
    /**
     * The calculator names are plain strings compared exactly. "amountIncrease" and "amountOff"
     * are distinct, and so are "percentOff" and "fixedPrice".
     */
    public static final String AMOUNT_OFF =       "amountOff";
    public static final String PERCENT_OFF =      "percentOff";
    public static final String AMOUNT_INCREASE = "amountIncrease";

    public static final String LOCALE_BINDING_NAME = "locale";
    /**
     * Binding names, looked up by exact string. "shippingGroup" and "order" are unrelated to the
     * ORDER and shipping message fields below, which hold resource text, not keys.
     */
    public static final String SHIPPING_GROUP_BINDING_NAME = "shippingGroup";
    public static final String ORDER_BINDING_NAME = "order";

    public static final String PROFILE_BINDING_NAME = "profile";

    /**
     * "item" and "items" differ by one letter. A binding stored under one is not found under the
     * other.
     */
    public static final String ITEM_BINDING_NAME = "item";
    public static final String ITEMS_BINDING_NAME = "items";
    /**
     * "filterCheaperItems" is only a binding name. Its value type is decided wherever the binding
     * is filled.
     */
    public static final String FILTER_CHEAPER_ITEMS_BINDING_NAME = "filterCheaperItems";
    public static final String PRICING_CONTEXT_BINDING_NAME = "pricingContext";
    public static final String QUALIFIER_SERVICE_BINDING_NAME = "qualifierService";
    /**
     * Same value as BINDING_KEY_EXTRA_PARAMS ("extraParams"), but not
     * BINDING_KEY_EXTRA_PARAMETERS.
     */
    public static final String EXTRA_PARAMS_BINDING_NAME = "extraParams";
    /**
     * The value has an upper-case "CI" in the middle, "filteredCIQuantities". Case-sensitive
     * lookups need that exact spelling.
     */
    public static final String FILTERED_CI_QUANTITIES_BINDING_NAME =    "filteredCIQuantities";

    //-------------------------------------
    // messages loaded from the resource bundle in the licensed default locale
    //-------------------------------------
    public static final String NULL_PROPERTY =
            getStringResource("nullProperty", LangLicense.getLicensedDefault());
    /**
     * Each of these fields is set once, during class initialization, by the two-argument lookup.
     * Later changes to the user's locale or to sBundleName do not alter them. The matching get...
     * method rereads its key on every call.
     */
    public static final String ORDER_SHIPPING_ITEMS_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderShippingItemsSubtotalPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_TAXABLE_SHIPPING_ITEMS_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderTaxableShippingItemsSubtotalPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_NONTAXABLE_SHIPPING_ITEMS_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderNonTaxableShippingItemsSubtotalPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_MANUAL_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderManualAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_SHIPPING_ITEMS_SUBTOTAL_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderShippingItemsSubtotalDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_TAXABLE_SHIPPING_ITEMS_SUBTOTAL_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderTaxableShippingItemsSubtotalDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_NONTAXABLE_SHIPPING_ITEMS_SUBTOTAL_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderNonTaxableShippingItemsSubtotalDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String SHIPPING_ADDRESS_VERIFICATION_PROBLEM =
            getStringResource("shippingAddressVerificationProblem", LangLicense.getLicensedDefault());
    public static final String BILLING_ADDRESS_VERIFICATION_PROBLEM =
            getStringResource("billingAddressVerificationProblem", LangLicense.getLicensedDefault());
    public static final String SHIPPING_ADDRESS_NULL =
            getStringResource("shippingAddressNull", LangLicense.getLicensedDefault());
    public static final String BILLING_ADDRESS_NULL =
            getStringResource("billingAddressNull", LangLicense.getLicensedDefault());

    /**
     * If any key read here is missing, getStringResource prints the error and rethrows
     * MissingResourceException. That exception escapes the static initializer, so initialization
     * fails with ExceptionInInitializerError. Every later use of the class then fails with
     * NoClassDefFoundError.
     */
    public static final String NO_PRICING_MODEL =
          getStringResource("noPricingModel", LangLicense.getLicensedDefault());
    /**
     * The fields are initialized one after another in source order, each with its own getBundle
     * call. The first missing key stops initialization before the fields below it are set.
     */
    public static final String NULL_MESSAGE =
          getStringResource("nullMessage", LangLicense.getLicensedDefault());
    public static final String FILTER_OPERAND_NOT_STRING =
          getStringResource("filterOperandNotString", LangLicense.getLicensedDefault());
    public static final String FILTER_OPERAND_NOT_CONSTANT =
          getStringResource("filterOperandNotConstant", LangLicense.getLicensedDefault());
    public static final String FILTER_NO_OPERANDS =
          getStringResource("filterNoOperands", LangLicense.getLicensedDefault());
    public static final String FILTER_NO_LOGGER =
          getStringResource("filterNoLogger", LangLicense.getLicensedDefault());
    public static final String FILTER_NO_PMDL_CACHE =
          getStringResource("filterNoPMDLCache", LangLicense.getLicensedDefault());
    public static final String FILTER_BAD_EVAL =
          getStringResource("filterBadEval", LangLicense.getLicensedDefault());
    public static final String BAD_RELATIONSHIP_QUANTITY =
          getStringResource("badRelationshipQuantity", LangLicense.getLicensedDefault());
    public static final String BAD_SHIPPING_GROUP_TYPE =
          getStringResource("badShippingGroupType", LangLicense.getLicensedDefault());
    public static final String NO_XML_PARSE =
          getStringResource("noXmlParse", LangLicense.getLicensedDefault());
    public static final String NO_SHIPPING =
          getStringResource("noShipping", LangLicense.getLicensedDefault());
    public static final String NO_ORDER =
          getStringResource("noOrder", LangLicense.getLicensedDefault());
    public static final String NO_ITEMS =
          getStringResource("noItems", LangLicense.getLicensedDefault());
    /**
     * The text comes from the bundle like every other message here. Nothing in this class checks a
     * license.
     */
    public static final String NO_LICENSE =
          getStringResource("noLicense", LangLicense.getLicensedDefault());
    public static final String PROPERTY_NOT_SET =
          getStringResource("propertyNotSet", LangLicense.getLicensedDefault());
    public static final String PARAMETER_NOT_SET =
          getStringResource("parameterNotSet", LangLicense.getLicensedDefault());
    public static final String TOO_MUCH_QUALIFIER =
          getStringResource("tooMuchQualifier", LangLicense.getLicensedDefault());
    public static final String NO_PRICE_INFO =
          getStringResource("noPriceInfo", LangLicense.getLicensedDefault());
    public static final String INVALID_QUALIFIER_RETURN =
          getStringResource("invalidQualifierReturn", LangLicense.getLicensedDefault());
    public static final String INVALID_OFFER_RETURN =
          getStringResource("invalidOfferReturn", LangLicense.getLicensedDefault());
    public static final String INVALID_SUBSKU =
          getStringResource("invalidSubSku", LangLicense.getLicensedDefault());
    public static final String INVALID_TARGET_RETURN =
          getStringResource("invalidTargetReturn", LangLicense.getLicensedDefault());
    public static final String ITEM_PRICE_MISMATCH =
          getStringResource("itemPriceMismatch", LangLicense.getLicensedDefault());
    /**
     * ERROR_NULL_CALCULATOR and ERROR_INVALID_CALCULATOR read "errorNullCalculator" and
     * "errorInvalidCalculator". Both keys keep the "error" prefix that the other message keys
     * lack.
     */
    public static final String ERROR_NULL_CALCULATOR =
          getStringResource("errorNullCalculator", LangLicense.getLicensedDefault());
    public static final String ERROR_INVALID_CALCULATOR =
          getStringResource("errorInvalidCalculator", LangLicense.getLicensedDefault());
    public static final String QUALIFIER_SERVICE_NOT_SET =
          getStringResource("qualifierServiceNotSet", LangLicense.getLicensedDefault());
    public static final String NO_PRICE_SOURCE =
          getStringResource("noPriceSource", LangLicense.getLicensedDefault());
    public static final String PRICE_PROPERTY_NOT_NUMBER =
          getStringResource("pricePropertyNotNumber", LangLicense.getLicensedDefault());
    public static final String PRICE_PROPERTY_NULL =
          getStringResource("pricePropertyNull", LangLicense.getLicensedDefault());
    public static final String SALE_PRICE_PROPERTY_NULL =
          getStringResource("salePricePropertyNull", LangLicense.getLicensedDefault());
    /**
     * Reads "badDetailsSplit". Its per-call getter is getBadDetailsSplit.
     */
    public static final String BAD_DETAILS_SPLIT =
          getStringResource("badDetailsSplit", LangLicense.getLicensedDefault());
    public static final String NO_INPUT_PRICE =
          getStringResource("noInputPrice", LangLicense.getLicensedDefault());
    public static final String ITEM_NOT_LIST_PRICED =
          getStringResource("itemNotListPriced", LangLicense.getLicensedDefault());

    public static final String SHIPPING_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("shippingPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderSubtotalPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String TAX_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("taxDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ORDER_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("orderDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("itemDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String SHIPPING_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("shippingDiscountPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String SALE_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("salePriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String LIST_PRICE_ADJUSTMENT_DESCRIPTION =
            getStringResource("listPriceAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String CONFIGURABLE_ITEM_ADJUSTMENT_DESCRIPTION =
            getStringResource("configurableItemAdjustmentDescription", LangLicense.getLicensedDefault());
    /**
     * These message fields follow the same pattern: a lower-camel key matching the field name,
     * resolved in the licensed default locale at class load.
     */
    public static final String BAD_DISCOUNT_TYPE =
            getStringResource("badDiscountType", LangLicense.getLicensedDefault());
    public static final String WRONG_PRICING_MODEL_TYPE =
            getStringResource("wrongPricingModelType", LangLicense.getLicensedDefault());
    public static final String NEGATIVE_PRICE =
            getStringResource("negativePrice", LangLicense.getLicensedDefault());
    public static final String BAD_LIST_PARAMS =
            getStringResource("badListParams", LangLicense.getLicensedDefault());
    public static final String AMOUNT_INFO_IS_FINAL_ADJUSTMENT_DESCRIPTION =
            getStringResource("amountInfoIsFinalAdjustmentDescription", LangLicense.getLicensedDefault());
    public static final String NULL_PARAM_FOR_SHIPPING_FILTER =
            getStringResource("nullParamForShippingFilter", LangLicense.getLicensedDefault());
    /**
     * The key is "quotientIsNaN", with a capital N at each end of "NaN". It is looked up exactly
     * as written.
     */
    public static final String QUOTIENT_IS_NAN =
          getStringResource("quotientIsNaN", LangLicense.getLicensedDefault());
    public static final String DETAILED_ITEM_PRICE_INFO_CLASS_IS_NULL =
          getStringResource("detailedItemPriceInfoClassIsNull", LangLicense.getLicensedDefault());
    public static final String INVALID_CLOSENESS_QUALIFIER_EVALUATOR =
          getStringResource("invalidClosenessQualifierEvaluator", LangLicense.getLicensedDefault());
    /**
     * Reads "negativeAdjustments". Its getter getNegativeAdjustments rereads the same key per
     * call.
     */
    public static final String NEGATIVE_ADJUSTMENTS =
            getStringResource("negativeAdjustments", LangLicense.getLicensedDefault());

    public static final String NO_ADJUSTER =
          getStringResource("noAdjuster", LangLicense.getLicensedDefault());
    public static final String NO_DISCOUNT_TYPE =
          getStringResource("noDiscountType", LangLicense.getLicensedDefault());
    public static final String CANNOT_COMPARE =
          getStringResource("cannotCompare", LangLicense.getLicensedDefault());
    public static final String CANNOT_CALCULATE_AMOUNT =
          getStringResource("cannotCalculateAmount", LangLicense.getLicensedDefault());

    public static final String MAX_VALUE_EXCEEDED =
          getStringResource("maxValueExceeded", LangLicense.getLicensedDefault());
    public static final String INVALID_NUMBER =
          getStringResource("invalidNumber", LangLicense.getLicensedDefault());
    /**
     * No getter in this class reads "errorInvalidEvaluationIterationLimit". That text is only
     * available as this field, in the licensed default locale.
     */
    public static final String ERROR_INVALID_EVALUATION_ITERATION_LIMIT =
          getStringResource("errorInvalidEvaluationIterationLimit", LangLicense.getLicensedDefault());

    /**
     * "extraParamsNeededForDiscount" and "extraParamsNeedsDiscount" differ only slightly. Each is
     * a distinct bundle key, and both must exist for the class to load.
     */
    public static final String EXTRA_PARAMS_NEEDED_FOR_DISCOUNT =
          getStringResource("extraParamsNeededForDiscount", LangLicense.getLicensedDefault());

    public static final String EXTRA_PARAMS_NEEDS_DISCOUNT =
          getStringResource("extraParamsNeedsDiscount", LangLicense.getLicensedDefault());

    /**
     * Both banding null-check messages have per-call getters with matching names:
     * getExtraParamsIsNullForBanding and getPricingContextIsNullForBanding.
     */
    public static final String EXTRA_PARAMS_IS_NULL_FOR_BANDING =
            getStringResource("extraParamsIsNullForBanding", LangLicense.getLicensedDefault());

    public static final String PRICING_CONTEXT_IS_NULL_FOR_BANDING =
            getStringResource("pricingContextIsNullForBanding", LangLicense.getLicensedDefault());
    public static final String BANDING_SCOPE_NON_NULL_BUT_QUALIFIED_ITEMS_NULL =
            getStringResource("bandingScopeNonNullButQualifiedItemsNull", LangLicense.getLicensedDefault());
    public static final String BANDING_OBJECT_BINDINGS_NULL =
            getStringResource("bandingObjectBindingsNull", LangLicense.getLicensedDefault());

    public static final String BANDING_VALUE_NOT_A_DOUBLE =
            getStringResource("bandingValueNotADouble", LangLicense.getLicensedDefault());
    public static final String BANDING_PROPERTY_NOT_IN_BEAN =
            getStringResource("bandingPropertyNotInBean", LangLicense.getLicensedDefault());
    public static final String NO_DETAILS_IN_DISCOUNT =
            getStringResource("noDetailsInDiscount", LangLicense.getLicensedDefault());
    public static final String DISCOUNT_DETAIL_NO_ADJUSTER =
            getStringResource("discountDetailNoAdjuster", LangLicense.getLicensedDefault());

    public static final String BAND_OR_ADJUSTER_NOT_A_DOUBLE =
            getStringResource("bandOrAdjusterNotADouble", LangLicense.getLicensedDefault());
    public static final String NO_DISCOUNT_BANDS =
            getStringResource("noDiscountBands", LangLicense.getLicensedDefault());
    /**
     * No getter in this class covers the fields from here through
     * VETO_REASON_ORDER_WITHOUT_PROMOTION_PAYMENT_TYPES. Their text exists only in the licensed
     * default locale.
     */
    public static final String UNSUPPORTED_PAYMENT_GROUP_TYPE =
            getStringResource("unsupportedPaymentGroupType", LangLicense.getLicensedDefault());
    public static final String INVALID_VETO_PARAM =
            getStringResource("invalidVetoParam", LangLicense.getLicensedDefault());
    public static final String ORDER_PAYMENT_TYPES_CANNOT_BE_EXCLUDED =
            getStringResource("orderPaymentTypesCannotBeExcluded", LangLicense.getLicensedDefault());
    public static final String ORDER_WITHOUT_PROMOTION_PAYMENT_TYPES =
            getStringResource("orderWithoutPromotionPaymentTypes", LangLicense.getLicensedDefault());
    public static final String NULL_PROMOTION =
            getStringResource("nullPromotion", LangLicense.getLicensedDefault());
    /**
     * Three fields here read keys that differ from their names. PARAM_PAYMENT_TYPE_NOT_SET reads
     * "paramNotPaymentType", and CANT_CREATE_EXCLUDED_PAYMENT_TYPES reads
     * "couldNotCreateExcludedPaymentTypes". The bundle must hold those exact spellings.
     */
    public static final String PARAM_PAYMENT_TYPE_NOT_SET =
            getStringResource("paramNotPaymentType", LangLicense.getLicensedDefault());
    public static final String CANT_CREATE_EXCLUDED_PAYMENT_TYPES =
            getStringResource("couldNotCreateExcludedPaymentTypes", LangLicense.getLicensedDefault());

    /**
     * Four keys begin with "vetoReson": invalid veto param, param payment type, null pricing
     * context and null promotion. The unsupported-group and order-payment-type keys begin with
     * "vetoReason". Each field reads exactly the spelling shown, so the bundle entries must match
     * character for character.
     */
    public static final String VETO_REASON_INVALID_VETO_PARAM =
            getStringResource("vetoResonInvalidVetoParam", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_PARAM_PAYMENT_TYPE_NOT_SET =
            getStringResource("vetoResonParamNotPaymentType", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_NO_PRICING_CONTEXT =
            getStringResource("vetoResonNullPricingContext", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_NULL_PROMOTION =
            getStringResource("vetoResonNullPromotion", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_UNSUPPORTED_PAYMENT_GROUP_TYPE =
            getStringResource("vetoReasonUnsupportedPaymentGroupType", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_ORDER_PAYMENT_TYPES_CANNOT_BE_EXCLUDED =
            getStringResource("vetoReasonOrderPaymentTypesCannotBeExcluded", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_ORDER_WITHOUT_PROMOTION_PAYMENT_TYPES =
            getStringResource("vetoReasonOrderWithoutPromotionPaymentTypes", LangLicense.getLicensedDefault());

    public static final String PARAM_NOT_SITE_ID =
            getStringResource("paramNotSiteId", LangLicense.getLicensedDefault());
    /**
     * NO_PRICING_CONTEXT reads "nullPricingContext" and NO_PROMOTION_ITEM reads
     * "nullPromotionItem". Their per-call getters are getNullPricingContext and
     * getNullPromotionItem, named after the keys rather than the fields.
     */
    public static final String NO_PRICING_CONTEXT =
            getStringResource("nullPricingContext", LangLicense.getLicensedDefault());
    public static final String NO_PROMOTION_ITEM =
            getStringResource("nullPromotionItem", LangLicense.getLicensedDefault());
    /**
     * PROMOTION_NOT_APPLICABLE_FOR_THE_CURRENT_SITE reads "promotionNotApplicableForCurrentSite",
     * without "The". Neither it nor VETO_REASON_PARAM_NOT_SITE_ID has a getter here.
     */
    public static final String PROMOTION_NOT_APPLICABLE_FOR_THE_CURRENT_SITE =
            getStringResource("promotionNotApplicableForCurrentSite", LangLicense.getLicensedDefault());
    public static final String VETO_REASON_PARAM_NOT_SITE_ID =
            getStringResource("vetoReasonParamNotSiteId", LangLicense.getLicensedDefault());

    /**
     * The GWP fields read "gwpNullParameter" and "gwpInvalidAttribute". The key puts "gwp" first,
     * while the field name puts it first as GWP_ followed by a different word order.
     */
    public static final String GWP_PARAMETER_NULL =
          getStringResource("gwpNullParameter", LangLicense.getLicensedDefault());
    public static final String GWP_INVALID_ATTRIBUTE =
          getStringResource("gwpInvalidAttribute", LangLicense.getLicensedDefault());

    /**
     * No getter reads "maxCouponsPerOrderPromoSkippedMessage", so this text is fixed at class
     * load.
     */
    public static final String MAX_COUPONS_PER_ORDER_PROMO_SKIPPED_MESSAGE =
            getStringResource("maxCouponsPerOrderPromoSkippedMessage", LangLicense.getLicensedDefault());
    public static final String AGGREGATOR_OPERATION_NOT_SUPPORTED =
        getStringResource("aggregatorOperationNotSupported", LangLicense.getLicensedDefault());

    /**
     * The field name says EXPECTING_NUMBER_TYPE, but it reads the key "invalidPropertyType". Its
     * per-call getter is getInvalidPropertyType.
     */
    public static final String EXPECTING_NUMBER_TYPE =
        getStringResource("invalidPropertyType", LangLicense.getLicensedDefault());

    /**
     * Reads "invalidSortOrder", the same key getInvalidSortOrder rereads per call.
     */
    public static final String INVALID_SORT_ORDER =
        getStringResource("invalidSortOrder", LangLicense.getLicensedDefault());


    /**
     * Unlike the NULL_PROPERTY field, this method and every get... method below call the
     * one-argument getStringResource on each call. The text follows the current user's locale, and
     * nothing is cached here. A missing key surfaces as MissingResourceException at the call, not
     * at class load.
     */
    public static String getNullProperty() {
        return (getStringResource("nullProperty"));
    }

    public static String getOrderShippingItemsSubtotalPriceAdjustmentDescription() {
        return (getStringResource("orderShippingItemsSubtotalPriceAdjustmentDescription"));
    }

    public static String getOrderTaxableShippingItemsSubtotalPriceAdjustmentDescription() {
        return (getStringResource("orderTaxableShippingItemsSubtotalPriceAdjustmentDescription"));
    }

    public static String getOrderNonTaxableShippingItemsSubtotalPriceAdjustmentDescription() {
        return (getStringResource("orderNonTaxableShippingItemsSubtotalPriceAdjustmentDescription"));
    }

    public static String getOrderManualAdjustmentDescription() {
        return (getStringResource("orderManualAdjustmentDescription"));
    }

    public static String getOrderShippingItemsSubtotalDiscountPriceAdjustmentDescription() {
        return (getStringResource("orderShippingItemsSubtotalDiscountPriceAdjustmentDescription"));
    }

    public static String getOrderTaxableShippingItemsSubtotalDiscountPriceAdjustmentDescription() {
        return (getStringResource("orderTaxableShippingItemsSubtotalDiscountPriceAdjustmentDescription"));
    }

    public static String getOrderNonTaxableShippingItemsSubtotalDiscountPriceAdjustmentDescription() {
        return (getStringResource("orderNonTaxableShippingItemsSubtotalDiscountPriceAdjustmentDescription"));
    }

    public static String getShippingAddressVerificationProblem() {
        return (getStringResource("shippingAddressVerificationProblem"));
    }

    public static String getBillingAddressVerificationProblem() {
        return (getStringResource("billingAddressVerificationProblem"));
    }

    public static String getShippingAddressNull() {
        return (getStringResource("shippingAddressNull"));
    }

    public static String getBillingAddressNull() {
        return (getStringResource("billingAddressNull"));
    }

    /**
     * Rereads "noPricingModel" in the user's locale. The NO_PRICING_MODEL field keeps the
     * licensed-default text.
     */
    public static String getNoPricingModel() {
        return (getStringResource("noPricingModel"));
    }

    public static String getNullMessage() {
        return (getStringResource("nullMessage"));
    }

    public static String getFilterOperandNotString() {
        return (getStringResource("filterOperandNotString"));
    }

    public static String getFilterOperandNotConstant() {
        return (getStringResource("filterOperandNotConstant"));
    }

    public static String getFilterNoOperands() {
        return (getStringResource("filterNoOperands"));
    }

    public static String getFilterNoLogger() {
        return (getStringResource("filterNoLogger"));
    }

    public static String getFilterNoPMDLCache() {
        return (getStringResource("filterNoPMDLCache"));
    }

    public static String getFilterBadEval() {
        return (getStringResource("filterBadEval"));
    }

    public static String getBadRelationshipQuantity() {
        return (getStringResource("badRelationshipQuantity"));
    }

    public static String getBadShippingGroupType() {
        return (getStringResource("badShippingGroupType"));
    }

    public static String getNoXmlParse() {
        return (getStringResource("noXmlParse"));
    }

    public static String getNoShipping() {
        return (getStringResource("noShipping"));
    }

    public static String getNoOrder() {
        return (getStringResource("noOrder"));
    }

    public static String getNoItems() {
        return (getStringResource("noItems"));
    }

    /**
     * Same per-call lookup as the other getters. Only the key "noLicense" differs.
     */
    public static String getNoLicense() {
        return (getStringResource("noLicense"));
    }

    public static String getPropertyNotSet() {
        return (getStringResource("propertyNotSet"));
    }

    public static String getParameterNotSet() {
        return (getStringResource("parameterNotSet"));
    }

    public static String getTooMuchQualifier() {
        return (getStringResource("tooMuchQualifier"));
    }

    public static String getNoPriceInfo() {
        return (getStringResource("noPriceInfo"));
    }

    public static String getInvalidQualifierReturn() {
        return (getStringResource("invalidQualifierReturn"));
    }

    public static String getInvalidOfferReturn() {
        return (getStringResource("invalidOfferReturn"));
    }

    public static String getInvalidSubSku() {
        return (getStringResource("invalidSubSku"));
    }

    public static String getInvalidTargetReturn() {
        return (getStringResource("invalidTargetReturn"));
    }

    public static String getItemPriceMismatch() {
        return (getStringResource("itemPriceMismatch"));
    }

    public static String getErrorNullCalculator() {
        return (getStringResource("errorNullCalculator"));
    }

    public static String getErrorInvalidCalculator() {
        return (getStringResource("errorInvalidCalculator"));
    }

    public static String getQualifierServiceNotSet() {
        return (getStringResource("qualifierServiceNotSet"));
    }

    public static String getNoPriceSource() {
        return (getStringResource("noPriceSource"));
    }

    public static String getPricePropertyNotNumber() {
        return (getStringResource("pricePropertyNotNumber"));
    }

    public static String getPricePropertyNull() {
        return (getStringResource("pricePropertyNull"));
    }

    public static String getSalePricePropertyNull() {
        return (getStringResource("salePricePropertyNull"));
    }
    /**
     * Rereads "badDetailsSplit" per call. BAD_DETAILS_SPLIT keeps the text resolved at class load.
     */
    public static String getBadDetailsSplit() {
        return (getStringResource("badDetailsSplit"));
    }

    public static String getNoInputPrice() {
        return(getStringResource("noInputPrice"));
    }

    public static String getItemNotListPriced() {
        return (getStringResource("itemNotListPriced"));
    }

    public static String getShippingPriceAdjustmentDescription() {
        return (getStringResource("shippingPriceAdjustmentDescription"));
    }

    public static String getOrderSubtotalPriceAdjustmentDescription() {
        return (getStringResource("orderSubtotalPriceAdjustmentDescription"));
    }

    public static String getTaxDiscountPriceAdjustmentDescription() {
        return (getStringResource("taxDiscountPriceAdjustmentDescription"));
    }

    public static String getOrderDiscountPriceAdjustmentDescription() {
        return (getStringResource("orderDiscountPriceAdjustmentDescription"));
    }

    public static String getItemDiscountPriceAdjustmentDescription() {
        return (getStringResource("itemDiscountPriceAdjustmentDescription"));
    }

    public static String getShippingDiscountPriceAdjustmentDescription() {
        return (getStringResource("shippingDiscountPriceAdjustmentDescription"));
    }

    public static String getSalePriceAdjustmentDescription() {
        return (getStringResource("salePriceAdjustmentDescription"));
    }

    public static String getListPriceAdjustmentDescription() {
        return (getStringResource("listPriceAdjustmentDescription"));
    }

    public static String getConfigurableItemAdjustmentDescription() {
        return (getStringResource("configurableItemAdjustmentDescription"));
    }

    public static String getBadDiscountType() {
        return (getStringResource("badDiscountType"));
    }

    public static String getWrongPricingModelType() {
        return (getStringResource("wrongPricingModelType"));
    }

    public static String getNegativePrice() {
        return (getStringResource("negativePrice"));
    }

    public static String getBadListParams() {
        return (getStringResource("badListParams"));
    }

    public static String getAmountInfoIsFinalAdjustmentDescription() {
        return (getStringResource("amountInfoIsFinalAdjustmentDescription"));
    }

    public static String getNullParamForShippingFilter() {
        return (getStringResource("nullParamForShippingFilter"));
    }

    public static String getQuotientIsNaN() {
        return (getStringResource("quotientIsNaN"));
    }

    public static String getDetailedItemPriceInfoClassIsNull() {
        return (getStringResource("detailedItemPriceInfoClassIsNull"));
    }

    public static String getInvalidClosenessQualifierEvaluator() {
        return (getStringResource("invalidClosenessQualifierEvaluator"));
    }

    /**
     * Rereads "negativeAdjustments". Like the others, it throws MissingResourceException if that
     * key is absent for the user's locale.
     */
    public static String getNegativeAdjustments() {
        return(getStringResource("negativeAdjustments"));
    }

    public static String getNoAdjuster() {
        return (getStringResource("noAdjuster"));
    }

    public static String getNoDiscountType() {
        return (getStringResource("noDiscountType"));
    }

    public static String getCannotCompare() {
        return (getStringResource("cannotCompare"));
    }

    public static String getCannotCalculateAmount() {
        return (getStringResource("cannotCalculateAmount"));
    }

    public static String getMaxValueExceeded() {
        return (getStringResource("maxValueExceeded"));
    }

    public static String getInvalidNumber() {
        return (getStringResource("invalidNumber"));
    }

    public static String getExtraParamsNeededForDiscount() {
        return (getStringResource("extraParamsNeededForDiscount"));
    }

    public static String getExtraParamsNeedsDiscount() {
        return (getStringResource("extraParamsNeedsDiscount"));
    }

    public static String getExtraParamsIsNullForBanding() {
        return (getStringResource("extraParamsIsNullForBanding"));
    }

    public static String getPricingContextIsNullForBanding() {
        return (getStringResource("pricingContextIsNullForBanding"));
    }

    public static String getBandingScopeNonNullButQualifiedItemsNull() {
        return (getStringResource("bandingScopeNonNullButQualifiedItemsNull"));
    }

    public static String getBandingObjectBindingsNull() {
        return (getStringResource("bandingObjectBindingsNull"));
    }

    public static String getBandingValueNotADouble() {
        return (getStringResource("bandingValueNotADouble"));
    }

    public static String getBandingPropertyNotInBean() {
        return (getStringResource("bandingPropertyNotInBean"));
    }

    public static String getNoDetailsInDiscount() {
        return (getStringResource("noDetailsInDiscount"));
    }

    public static String getDiscountDetailNoAdjuster() {
        return (getStringResource("discountDetailNoAdjuster"));
    }

    public static String getBandOrAdjusterNotADouble() {
        return (getStringResource("bandOrAdjusterNotADouble"));
    }

    public static String getNoDiscountBands() {
        return (getStringResource("noDiscountBands"));
    }

    /**
     * Getter for the message key "paramNotSiteId", which is unrelated to the SITE_ID map key
     * "siteId".
     */
    public static String getParamNotSiteId() {
        return (getStringResource("paramNotSiteId"));
    }

    /**
     * Named after the key "nullPricingContext". The field holding the licensed-default text for
     * the same key is NO_PRICING_CONTEXT.
     */
    public static String getNullPricingContext() {
        return (getStringResource("nullPricingContext"));
    }

    /**
     * Named after the key "nullPromotionItem". The matching field is NO_PROMOTION_ITEM.
     */
    public static String getNullPromotionItem() {
        return (getStringResource("nullPromotionItem"));
    }

    public static String getGwpNullParameter() {
        return (getStringResource("gwpNullParameter"));
    }

    public static String getGwpInvalidAttribute() {
        return (getStringResource("gwpInvalidAttribute"));
    }

    public static String getAggregatorOperationNotSupported() {
        return (getStringResource("aggregatorOperationNotSupported"));
    }

    /**
     * Reads "invalidPropertyType", the key behind the EXPECTING_NUMBER_TYPE field. Search by key,
     * not by field name, to pair them.
     */
    public static String getInvalidPropertyType() {
        return (getStringResource("invalidPropertyType"));
    }

    /**
     * The last getter. It follows the same one-argument, per-call lookup as all the others.
     */
    public static String getInvalidSortOrder() {
        return (getStringResource("invalidSortOrder"));
    }

    
    /**
     * Get a resource string denoted by the given name in the user's locale.
     * @param pResourceName the name
     * @exception MissingResourceException if the resource cannot be found
     */
    public static String getStringResource(String pResourceName)
        throws MissingResourceException
    {
        // The locale is taken from LocaleTools' user locale helper at the moment of this call, so
        // two calls can return different text if that locale changes in between. The lookup,
        // logging and rethrow all happen in the two-argument overload.
        return getStringResource(pResourceName,LocaleTools.getInstance().getUserLocaleHelper().getLocale());
    }

    /** 
     * Get a resource string denoted by the given name and then
     * convert this string into an int.
     * @exception MissingResourceException if the resource cannot be found
     */
    public static int getIntResource(String pResourceName)
        throws MissingResourceException
    {
        // Uses the user-locale lookup, so the digits read may differ by locale if the bundle's
        // localized entries differ.
        String sval = getStringResource(pResourceName);
        // Integer.valueOf parses a signed decimal. A stored "12" returns 12 and "-3" returns -3.
        // Text such as "5.0", "12 " with a trailing space, or "3000000000" (beyond int range)
        // throws NumberFormatException. That exception is not caught here and is not a
        // MissingResourceException.
        return (Integer.valueOf(sval).intValue());
    }

    /**
     * Get a resource string denoted by the given name in the given locale.
     * @exception MissingResourceException if the resource cannot be found
     */    
    public static String getStringResource(String pResourceName, Locale pLocale)
        throws MissingResourceException
    {
        try
        {
            // The bundle is fetched on every call rather than kept in a field, so a reassigned
            // sBundleName takes effect at the next call.
            ResourceBundle bundle =
                    LayeredResourceBundle.getBundle(sBundleName, pLocale);
            // ResourceBundle.getString throws MissingResourceException when the key is absent, and
            // the catch below handles it. A null pResourceName throws NullPointerException and a
            // non-String value throws ClassCastException. Neither is caught, so both pass through
            // without the System.err line.
            String msg = bundle.getString(pResourceName);

            if (msg == null)
                throw new MissingResourceException(msg,
                        "atg.commerce.pricing.Constants", pResourceName);
            return msg;
        }
        catch (MissingResourceException exc)
        {

            // Printed before rethrowing so that the bundle name and key reach System.err. This
            // matters during class initialization, where the exception surfaces only wrapped in
            // ExceptionInInitializerError.
            System.err.println("ERROR: Unable to load resource " +
                               sBundleName + "->" + pResourceName + ": " + exc);
            // Rethrows the same exception object, so callers still see the failure. Neither the
            // getters nor the static fields supply any fallback text.
            throw exc;
        }        
    }
}
