package atg.commerce.pricing.definition;

import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.PricingException;
import atg.core.util.NumberUtils;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pricing Model Definition language union element.
 * From the DTD: <br>UnionElem ::= collectionElem, collectionElem
 *
 *
 */
public class UnionElem
  extends CompoundPricingModelExpression
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/UnionElem.java#4 $$Change: 1179550 $";

  //
  // Performance Logging Variables
  //

  private static final String PERFORM_MONITOR_NAME="PMDLEvalutation";
  private static final String PERFORM_MONITOR_ELEM="UnionElem";
  
  //--------------------------------------------------------------------------------------------------------------------------------
  //
  // Method:  evaluate
  // Returns: Object - The return value of the union expression.  This will be one of:
  //           List   - A list of MatchingObject instances.
  //           Boolean - If the UnionElem is in a validation mission.
  //--------------------------------------------------------------------------------------------------------------------------------
  public Object evaluate( NameResolver pNameResolver, 
                             ApplicationLogging pApplicationLogging,
                             Map pObjectBindings) 
    throws PricingException
  {
    String perfName=PERFORM_MONITOR_ELEM;
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);

    boolean perfCanceled=false;
      
    try {
      if (pApplicationLogging.isLoggingDebug()){
        pApplicationLogging.logDebug("Evaluating: " + this);
      }

      //create a map of the items (and their quantities) that will be processed
      //and store it in pObjectBindings for our children
      createFilteredCIMap(pObjectBindings); 

      List<MatchingObject> unionList = new ArrayList<MatchingObject>();

      for (int i = 0; i < getSubElements().length; i++) {
        Object ret = ((CompoundPricingModelExpression) getSubElements()[i]).
          evaluate(pNameResolver, pApplicationLogging, pObjectBindings);
          
          // In validation mode the children return Booleans. The first TRUE short-circuits, and if
          // none is TRUE the union falls through and returns null.
          if (pObjectBindings.containsKey("validatePromotion")) {
            if (ret != null && ((Boolean)ret).booleanValue()) {
              return ret;
            }
          }
          else if (ret != null) {
            List<MatchingObject> matchingObjects = (List<MatchingObject>) ret;  
            // The index is one-based: the first child is recorded as 1.
            addAll (unionList, matchingObjects, i + 1);
          }
      }

      if (pApplicationLogging.isLoggingDebug()){
        pApplicationLogging.logDebug("Leaving UnionElem");
      }

      // An empty union is reported as null, not as an empty list.
      return unionList.isEmpty() ? null : unionList;
    }
    finally {
      try {
        if(!perfCanceled){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCanceled=true;
        }
      }
      catch (PerfStackMismatchException e){
        if(pApplicationLogging.isLoggingWarning()){
          pApplicationLogging.logWarning(e);
        }
      }
    }
  }

  /**
   * Builds a Map of the CommerceItems bound under "items" and their quantities (fractional quantities for
   * fractional items) and stores it in pObjectBindings under "filteredCIQuantities".
   */
  void createFilteredCIMap (Map pObjectBindings) {
    // Quantities are recorded before any child is evaluated, that is, before addAll reduces item
    // quantities.
    Map<CommerceItem,Number> filteredCIQuantities = new HashMap<CommerceItem,Number>();
    // The "items" binding must be a non-null List; a null value fails in the loop below.
    List<CommerceItem> commerceItems = (List<CommerceItem>)pObjectBindings.get("items");
    
    for (CommerceItem commerceItem : commerceItems) {
      if (commerceItem.isFractional()) {
        filteredCIQuantities.put(commerceItem,commerceItem.getQuantityWithFraction());
      }
      else {
        filteredCIQuantities.put(commerceItem,commerceItem.getQuantity());
      }
    }
    
    // Any earlier "filteredCIQuantities" entry is replaced.
    pObjectBindings.put("filteredCIQuantities",filteredCIQuantities);
  }
  
  /**
   * Adds all the new matching objects to the list, updating quantities appropriately. 
   * @param pUnionList The list we're adding new MatchingObjects to.  evaluate() returns it as the result of the union.
   * @param pNewMatchingObjects This is the list of MatchingObjects from the child sub element. This is list of items which matched the 
   * qualifier and qty for that qualifier.
   * @param pIndex The index of the list processed.   
   */
  void addAll (List<MatchingObject> pUnionList, List<MatchingObject> pNewMatchingObjects, int pIndex){
    // This changes the CommerceItem itself for every matched object, including ones merged into an
    // existing entry. Example: item quantity 5, child matched 2, so the item is left at 3.
    for (MatchingObject newMatchingObject: pNewMatchingObjects) {
      CommerceItem newMatchingObjectItem = (CommerceItem)newMatchingObject.getMatchingObject();

      //reduce the item's quantity by the matched quantity so later collections can't match it again.
      if (newMatchingObjectItem.isFractional()) {
        newMatchingObjectItem.setQuantityWithFraction(NumberUtils.subtract(newMatchingObjectItem.getQuantityDerivedAsFloatingPoint(),newMatchingObject.getQuantityDerivedAsFloatingPoint()).doubleValue());
      }
      else {
        newMatchingObjectItem.setQuantity(newMatchingObjectItem.getQuantity() - newMatchingObject.getQuantity());   
      }
      
      MatchingObject existingMatchingObject = findMatchingObject(pUnionList, newMatchingObjectItem);
      
      // Example: an entry already holds 2 from child 1 and child 2 matches 3. The quantity becomes
      // 5, and index 2 is recorded with 3.
      if(existingMatchingObject != null) {          // found object, add to its quantity and record it for this index
        if (existingMatchingObject.isFractional()) {
          existingMatchingObject.setQuantityWithFraction(NumberUtils.add(existingMatchingObject.getQuantityWithFraction(), newMatchingObject.getQuantityWithFraction()).doubleValue());
          existingMatchingObject.setIteratorIndexQuantityWithFractionMap(pIndex,newMatchingObject.getQuantityWithFraction());
        }
        else {
          existingMatchingObject.setQuantity(existingMatchingObject.getQuantity() + newMatchingObject.getQuantity());
          existingMatchingObject.setIteratorIndexMap(pIndex, newMatchingObject.getQuantity());
          // Whole-number matches are written to both index maps, so readers of the fractional map
          // see every child's share.
          existingMatchingObject.setIteratorIndexQuantityWithFractionMap(pIndex, newMatchingObject.getQuantity());     
        }
      } else {
        if (newMatchingObject.isFractional()) {
          newMatchingObject.setIteratorIndexQuantityWithFractionMap(pIndex, newMatchingObject.getQuantityWithFraction());
        }
        else {
          newMatchingObject.setIteratorIndexMap(pIndex, newMatchingObject.getQuantity());
          newMatchingObject.setIteratorIndexQuantityWithFractionMap(pIndex, newMatchingObject.getQuantity()); 
        } 
        // The child's own MatchingObject is stored, not a copy, so later merges change that
        // object.
        pUnionList.add(newMatchingObject);
      }  
    }
  }
}
