package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.nucleus.ServiceMap;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Component that delegates aggregation operations for the PricingFilter to
 * the configured Aggregator objects.
 */
public class AggregatorManager {
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/AggregatorManager.java#4 $$Change: 1179550 $";  //$NON-NLS-1$

  /**
   * Aggregators map
   */  
  ServiceMap mAggregators;
  /**
   * Aggregators map
   * @param pAggregators The aggregators the aggregator manager should manage.
   */  
  public void setAggregators(ServiceMap pAggregators) {
    mAggregators = pAggregators;
    // Finds the quantity and property aggregator keys as soon as the map is configured, so they
    // are ready before any lookup.
    setupAggregatorKeys();
  }
  /**
   * Aggregators map
   * @return The aggregators this aggregator manager manages.
   */
  public ServiceMap getAggregators() {
    return mAggregators;
  }

  /**
   * The total operation name.
   */
  private String mTotalOperationName;
  /**
   * The total operation name.
   * @param pTotalOperationName the total operation name.
   */
  public void setTotalOperationName(String pTotalOperationName) {
    mTotalOperationName = pTotalOperationName;
  }
  /**
   * The total operation name.
   * @return The total operation name.
   */
  public String getTotalOperationName() {
    return mTotalOperationName;
  }
  /**
   * The key of the quantity aggregator.
   */
  String mQuantityAggregatorKey;
  
  /**
   * Gets the key of the quantity aggregator.
   * @return The key of the quantity aggregator.
   */
  public String getQuantityAggregatorKey(){
    return mQuantityAggregatorKey;
  }
  /**
   * Key of the property aggregator.
   */
  String mPropertyAggregatorKey;
  /**
   * Gets the key of the property aggregator.
   * @return The key of the property aggregator.
   */
  public String getPropertyAggregatorKey(){
    return mPropertyAggregatorKey;
  }
  
  /**
   * Sets the quantity and property aggregator keys.
   */
  protected void setupAggregatorKeys(){
     // Keys are searched for only while the quantity key is unset. A later map keeps the earlier
     // keys once a QuantityAggregator has been found.
     if(mQuantityAggregatorKey == null){
        for (Iterator keys = getAggregators().entrySet().iterator(); keys.hasNext();) {
          Map.Entry entry = (Map.Entry) keys.next();
          // Exact class comparison, so subclasses of QuantityAggregator or PropertyAggregator are
          // not matched. When several entries match, the last one iterated wins.
          if(entry.getValue().getClass() == QuantityAggregator.class){
              mQuantityAggregatorKey = (String) entry.getKey();
          }else if(entry.getValue().getClass() == PropertyAggregator.class){
             mPropertyAggregatorKey = (String) entry.getKey();
          }
        }
     }
  }
  
  /**
   * Get the Collection of supported operations from all the aggregators.
   * @return the Set of all valid operations defined for this 
   *         aggregator manager.
   */
  public Set<String> getOperations() {
    Set<String> operations = new HashSet<String>();
    // Operation names shared by several aggregators collapse into a single entry.
    for (Enumeration e = mAggregators.elements(); e.hasMoreElements();) {
      Aggregator agg = (Aggregator) e.nextElement();
      operations.addAll(agg.getOperations());
    }
    return operations;
  }

  public Set<String> getAggregatorKeys(){
    // A copy, so callers can change the result without touching the aggregator map.
    Set<String> aggregatorKeys = new HashSet<String>();
    aggregatorKeys.addAll(mAggregators.keySet());
    return aggregatorKeys;
  }
  
  /**
   * Performs an aggregation using the given aggregator object against the given running total.
   * @param pAggregator The aggregator to perform.
   * @param pOperation The operation to perform on the aggregation.
   * @param pAggValueSoFar The running value of the aggregation
   * @param pQuantity The quantity of items counted in this aggregation matching the filter expression.
   * @param pTarget The target value to take the aggregation to.
   * @param pItem The CommerceItem that matches the filter expression.
   * @param pAttributes The attributes to perform the aggregation with.
   * @return an AggregationInfo object with information about the results of the calculation.
   * @exception PricingException on exception
   */
  public AggregatorInfo calculate(String pAggregator,
                                  String pOperation,
                                  Double pAggValueSoFar, 
                                  Long pQuantity,
                                  Double pTarget,
                                  CommerceItem pItem,
                                  Map pAttributes) throws PricingException {
    // Passes 0.0 as the fractional quantity, the same value AggregatorInfo reads as not
    // fractional.
    return calculate(pAggregator, pOperation, pAggValueSoFar, pQuantity, 0.0, pTarget, pItem, pAttributes);
  }

  /**
   * Performs an aggregation using the given aggregator object against the given running total.
   * @param pAggregator The aggregator to perform.
   * @param pOperation The operation to perform on the aggregation.
   * @param pAggValueSoFar The running value of the aggregation
   * @param pQuantity The quantity of items counted in this aggregation matching the filter expression.
   * @param pQuantityWithFraction The quantity of items (with a fractional part) counted in this aggregation
   *                              matching the filter expression.
   * @param pTarget The target value to take the aggregation to.
   * @param pItem The CommerceItem that matches the filter expression.
   * @param pAttributes The attributes to perform the aggregation with.
   * @return an AggregationInfo object with information about the results of the calculation.
   * @exception PricingException on exception
   */
  public AggregatorInfo calculate(String pAggregator,
                                  String pOperation,
                                  Double pAggValueSoFar, 
                                  Long pQuantity,
                                  Double pQuantityWithFraction,
                                  Double pTarget,
                                  CommerceItem pItem,
                                  Map pAttributes) throws PricingException {
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);
    
    // An unknown aggregator name throws PricingException with no message.
    if(aggregator == null){
      throw new PricingException();
    }
    
    return aggregator.calculate(pOperation, pAggValueSoFar, pQuantity, pQuantityWithFraction, pTarget, pItem, pAttributes);      
  }

  
  /**
   * Get the collection of properties overridden by the aggregators.
   * @return a set of the Strings of the property names that will be overridden
   */
  public Set<String> getOverriddenProperties() {
    Set<String> overriddenProperties = new HashSet<String>();
    for (Enumeration e = mAggregators.elements(); e.hasMoreElements();) {
      Aggregator agg = (Aggregator) e.nextElement();
      // A null override property adds null to the set, and shared names appear once.
      overriddenProperties.add(agg.getOverrideProperty());
    }
    return overriddenProperties;
  }

  /**
   * Checks if the operation is a valid operation for the aggregator.
   * @param pOperation The operation to validate.
   * @param pAggregator The aggregator to validate the operation on.
   * @return true if valid, false otherwise.
   */
  public boolean isValidOperation(String pOperation, String pAggregator) {
    // Special case for pricing you can count number of items in cart.
    if(pAggregator.equals(this.getQuantityAggregatorKey()) && pOperation.equals(this.getTotalOperationName())){
      // The total operation on the quantity aggregator is accepted even when that aggregator's own
      // operation list does not include it.
      return true;
    }
    
    // Check all other aggregators 
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);    
    if(aggregator != null){
      return aggregator.isValidOperation(pOperation);
    }


    return false;   
  }

  /**
   * Checks if the given aggregator is the name of a valid aggregator.
   * @param pAggregator the aggregator to check.
   * @return true if it is valid, false otherwise.
   */
  public boolean isValidAggregator(String pAggregator) {
    // A null name is never a valid aggregator.
    if(pAggregator == null){
      return false;
    }
    // Special case for pricing orderQuantity.
    if(pAggregator.equals(this.getQuantityAggregatorKey())){
      // The quantity key is accepted before the map is checked.
      return true;
    }
    
    // Check all other aggregators 
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);    
    if(aggregator != null){
      return true;
    }

    return false;

  }
  
  /**
   * Determines whether the given property is supported by the commerce item property aggregator. 
   * @param pValue the property name
   * @return true if the given property is supported by this aggregator, false otherwise.
   */
 public boolean isPropertyAggregator(String pValue){
  	// The first prefix already covers the other two, so any name starting with "item." matches.
  	// pValue must not be null.
  	if (pValue.startsWith("item.") || 
  	    pValue.startsWith("item.auxiliaryData.productRef.") ||
  	    pValue.startsWith("item.auxiliaryData.catalogRef.")){
  		return true;
  	}
  	
    return false;
  }
 
  /**
   * Gets the appropriate number value for this aggregator-operation combination.
   * @param pAggregator the aggregator that is performing the number parsing.
   * @param pValue the string value to parse.
   * @param pType the type of the parsed number result.
   * @return The Number representing the appropriate value for this aggregator
   * @exception NumberFormatException on exception
   */
  public Number parseValue(String pAggregator, String pValue, Class<?> pType) throws NumberFormatException{
	// If they are using the property accessor as the aggregation object.
	  pAggregator = (pAggregator != null && isPropertyAggregator(pAggregator))? getPropertyAggregatorKey(): 
		isValidAggregator(pAggregator)? pAggregator : getQuantityAggregatorKey();
    // Resolution order: property-style names such as "item.listPrice" go to the property
    // aggregator, and known names stay as they are. Anything else, null included, goes to the
    // quantity aggregator. The chosen key must map to an aggregator.
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);
    return aggregator.parseValue(pValue,pType);
  }

  /**
   * Gets the appropriate localized value for this aggregator-operation combination.
   * @param pAggregator the aggregator that is performing the number parsing.
   * @param pValue the string value to parse.
   * @param pType the type of the parsed number result.
   * @return the localized string representing the value for this aggregator
   */
   public String parseToLocalizedValue(String pAggregator, String pValue, Class<?> pType){
	// If they are using the property accessor as the aggregation object.
	  pAggregator = (pAggregator != null && isPropertyAggregator(pAggregator))? getPropertyAggregatorKey():
		isValidAggregator(pAggregator)? pAggregator : getQuantityAggregatorKey();
    // Resolved the same way as in parseValue.
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);
   
    return aggregator.parseToLocalizedValue(pValue,pType);
  }

}
