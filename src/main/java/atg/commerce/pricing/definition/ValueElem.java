package atg.commerce.pricing.definition;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.HashMap;
import java.util.Map;

/***************************************************************************************************
 * This Expression returns the value associated with the item of the pricing context.
 **************************************************************************************************/
public class ValueElem
  extends CompoundPricingModelExpression
{

  /*
   * Constants
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/ValueElem.java#3 $$Change: 1174377 $";

  private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";

  private static final String PERFORM_MONITOR_ELEM = "ValueElem";

  /*
   * Variables
   */
  private static final String CACHE_PREFIX = "item.auxiliaryData";

  //-------------------------------------
  /** "value" Property: */
  private String mValue;
  public String getValue()        {return mValue;}
  public void setValue(String pValue)
  {
    // Compares references, not string contents.
    if (mValue != pValue) {
      mValue = pValue;
    }
  }

 
  /***************************************************************************
   * Constructor
   **************************************************************************/
  public ValueElem(String pValue)
  {
    setValue(pValue);
  }

  ////////////////////////////////////////////////////////////////////////////////////////////
  //                              evaluate
  ///////////////////////////////////////////////////////////////////////////////////////////
  /**
   * This method evaluates the "value" expression
   */
  public Object evaluate(NameResolver pNameResolver,ApplicationLogging pApplicationLogging,Map pObjectBindings)
    throws PricingException
  {
    Object retval = null;
    Object someObject = null;
    String value, propertyName;

    String perfName = PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);

    boolean perfCancelled = false;
    try {
      if (pApplicationLogging.isLoggingDebug()) pApplicationLogging.logDebug("Evaluating: " + this);
  
      // get the value
      value = this.getValue();
      // A ValueElem without a value path is a definition error, not a null result.
      if (value == null) throw new PricingException(Constants.ERROR_MISSING_VALUE_PROPERTY);
  
      String itemId = null;
      Map itemValueCache = null;

      // If this is not an auxData field then just pick off the value.  Ex: "item.childOrderIndices.0.order".
      if (value.startsWith(CACHE_PREFIX) == false) {
        // Paths outside item.auxiliaryData are resolved on every call and never cached.
        return resolvePropertyValue(pNameResolver, pApplicationLogging, pObjectBindings, value);
      }

      someObject = pObjectBindings.get("item");

      // The per-item value cache is stored under key valueCache whose contents are:
      //   itemId -> Map[fieldPath]=value
      // If the value cache is not available, just proceed without caching.
      Map<String, Map> valueCache = (Map) pObjectBindings.get("valueCache");
      // The cache is keyed by item id, so when a valueCache binding is present, the "item" binding
      // must be a CommerceItem.
      if (valueCache != null) {

        // Go get the item's value cache
        itemId = ((CommerceItem) someObject).getId();
        itemValueCache= valueCache.get(itemId);
        if (itemValueCache != null) {
          // If the item has a value cache, see if this field has already been referenced.  The value may be null.
          retval = itemValueCache.get(value);
          // A cached null counts as a miss, so a property whose value is null is looked up again
          // on each call.
          if (retval != null) return retval;
        }
        else {
          // The item did not have a  value cache yet so create it and add to the value cache.
          itemValueCache = new HashMap();
          valueCache.put(itemId, itemValueCache);
        }
      }

      // The item value cache was not available or the value wasn't yet referenced so look up the property.
      // Note: Retrieve the property without the "item." prefix.
      propertyName = value.substring(("item").length()+1);
  
      try {
        // The "item." prefix is stripped, so "item.auxiliaryData.x" is read as "auxiliaryData.x"
        // on the bound item.
        retval = DynamicBeans.getSubPropertyValue(someObject, propertyName);

        // The item value cache contents will be: [fieldPath] = value.
        if (itemValueCache != null)  itemValueCache.put(value, retval);

        return retval;
      } catch (PropertyNotFoundException pnfExc) {
        if (pApplicationLogging.isLoggingDebug()) {
          pApplicationLogging.logDebug("Property: " + propertyName + " not found in object: "
                    + someObject);
          pApplicationLogging.logDebug("Leaving ValueElem with null");
        }
        // A missing property yields null instead of an error, and nothing is cached for it.
        return null;
      }

    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (pApplicationLogging.isLoggingWarning()) pApplicationLogging.logWarning(e);
      }
    }

  }

}
