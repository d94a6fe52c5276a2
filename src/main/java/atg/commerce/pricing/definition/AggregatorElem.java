package atg.commerce.pricing.definition;

import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.Qualifier;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

//-------------------------------------------------------------------------

/**
 * This class represents an aggregator element of a pricing model definition.
 *
 * When evaluated, it delegates the calculation of the named aggregation
 * operation to the aggregator manager of the qualifier service, passing the
 * value aggregated so far, the matched quantity, the target value, the
 * current commerce item and the element's attributes.
 **/
  
public class AggregatorElem extends CompoundPricingModelExpression {
  //---------------------------------------------------------------------
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/AggregatorElem.java#4 $$Change: 1179550 $";

  private String mName;
  private String mOperation;
  
  /** The name. **/
  public String getName() {
    return mName;
  }

  /** Sets the name. **/
  public void setName(String pName) {
    mName = pName;
  }

  /** The operation. **/
  public String getOperation() {
    return mOperation;
  }

  /** Sets the operation. **/
  public void setOperation(String pOperation) {
    mOperation = pOperation;
  }


  //---------------------------------------------------------------------
  public AggregatorElem() {}

  //---------------------------------------------------------------------
  /**
   * Creates an AggregatorElem with the specified name and aggregation
   * operation.
   * @param pName the name of the attribute to be aggregated
   * @param pOperation aggregation operation
   **/
  public AggregatorElem(String pName, String pOperation) {
    mName = pName;
    mOperation = pOperation;
  }
  
  // PerformanceMonitor constants	
  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
  private static final String PERFORM_MONITOR_ELEM = "AggregatorElem";
  //-------------------------------------

  /** Service name of the qualifier service **/
  static private final String QUALIFIER_SERVICE_PATH =
  "/atg/commerce/pricing/QualifierService";
  
  /**
   * Binding objects read by this operation:
   *  "qualifierService" the qualifier service component instance; resolved
   *                     from QUALIFIER_SERVICE_PATH when not bound.
   *  "aggregatedValue"  the value aggregated so far (Double)
   *  "quantityMatched"  the quantity matched so far (Double)
   *  "targetValue"      the target value (Double)
   *  "item"             the current commerce item instance being evaluated.
   *
   *  The "validatePromotion", "filteredCIQuantities" and
   *  "elementQuantityProperty" bindings are copied into the attributes when
   *  present; "evaluatingQualifier" and "evaluatingTarget" are added to the
   *  attributes with a null value when present.
   **/
  //-------------------------------------

  @Override
  public Object evaluate(NameResolver pNameResolver,
                         ApplicationLogging pApplicationLogging,
                         Map pObjectBindings) throws PricingException {
  
                         // Start of Performance Monitor
    String perfName = PERFORM_MONITOR_ELEM;
    // The operation starts before the null check so that the finally block always has a matching
    // operation to end, even when evaluation throws.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
    
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
      
    // This is checked before any binding is read, because every lookup below relies on a non-null
    // map.
    if (pObjectBindings == null)
      throw new PricingException(
        MessageFormat.format(Constants.NULL_PROPERTY, 
                             pObjectBindings,
                             "object bindings"));
       
    // A bound "qualifierService" takes precedence. The component path is resolved only when none
    // is bound and a resolver is given.
    Qualifier qualifierService = (Qualifier)
      pObjectBindings.get("qualifierService");
    if (qualifierService == null && pNameResolver != null) {
      qualifierService = (Qualifier) pNameResolver
          .resolveName(QUALIFIER_SERVICE_PATH);
      if (qualifierService == null) {
        throw new PricingException(
          MessageFormat.format(Constants.NULL_PROPERTY, 
                               pObjectBindings,
                               "qualifier service"));
      }
    }

    // When there is no attribute map, a small new map is created so the puts below always have a
    // target.
    Map<String,Object> attributes = getAttributeMap();
    if (attributes == null)
      attributes =  new HashMap<String,Object>(1); // create a map

    String propertyName =  null;
    // The "property" attribute holds a property name. It is replaced below by the value resolved
    // from the bindings, so the aggregator receives that value under the same key.
    if(attributes.containsKey("property"))
      propertyName = (String)   attributes.get("property");

    // replace the property name in attributes by its resolved value
    if (propertyName != null)
    {
      Object propertyValue = resolvePropertyValue(pNameResolver,
                                                  pApplicationLogging,
                                                  pObjectBindings,
                                                  propertyName);
      attributes.put("property", propertyValue);
    }
    
    // pass the qualifier's calling context to the aggregation
    if (qualifierService != null)
      attributes.put(
        "qualifierCallingContext", 
        qualifierService.getCallingContext());
       
    // pass the validatePromotion binding if present in parent bindings
    if (pObjectBindings.containsKey("validatePromotion")) 
      attributes.put("validatePromotion", 
                     pObjectBindings.get("validatePromotion"));

    // pass the filteredCIQuantities binding if present in parent bindings
    if (pObjectBindings.containsKey("filteredCIQuantities")) 
      attributes.put("filteredCIQuantities", 
                   pObjectBindings.get("filteredCIQuantities"));
      
    // For this key and "evaluatingTarget", only the presence of the binding is passed on; the
    // value put is always null.
    if (pObjectBindings.containsKey("evaluatingQualifier")) 
      attributes.put("evaluatingQualifier", null);

    if (pObjectBindings.containsKey("evaluatingTarget")) 
      attributes.put("evaluatingTarget", null);

    // After this last attribute, the bindings are cast without checks. aggregatedValue,
    // quantityMatched and targetValue must be Doubles, and quantityMatched must be present, since
    // it is passed both as a Long truncated toward zero (2.7 becomes 2) and as the Double itself.
    if (pObjectBindings.containsKey(
          "elementQuantityProperty"))
      attributes.put(
        "elementQuantityProperty",
        pObjectBindings.get("elementQuantityProperty"));

    // Get the aggregated value calculated so far
    Double aggValueSoFar = (Double) pObjectBindings.
                             get("aggregatedValue");
 
    // Get the matched quantity (also passed on as a Long)
    Double quantityMatched = (Double) pObjectBindings.
                             get("quantityMatched");

    // Get the target value
    Double targetValue = (Double) pObjectBindings.
                             get("targetValue");

    // Get item to be aggregated
    CommerceItem item = (CommerceItem) pObjectBindings.
                             get("item");
    
    // Call calculate and return results
    return qualifierService.getAggregatorManager().
           calculate(  getName(),
                       getOperation(),
                       aggValueSoFar,
                       Long.valueOf(quantityMatched.longValue()),
                       quantityMatched,
                       targetValue,
                       item,
                       attributes);
    } finally {
      // This ends the operation started at the top exactly once. A stack mismatch is caught and
      // only logged, so it never replaces the method's return value or its exception.
      try {
        // End of the Performance Monitor
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException pse) {
        // log the performance monitor mismatch
        if (pApplicationLogging.isLoggingWarning())
          pApplicationLogging.logWarning(pse);
      }
    }
  }

}
