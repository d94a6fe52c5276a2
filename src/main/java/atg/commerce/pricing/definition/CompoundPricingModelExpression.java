package atg.commerce.pricing.definition;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the elements of a parsed pricing rule: an expression with
 * ordered sub-expressions (the child tags) and the tag's other attributes,
 * plus the helpers the elements share to read bound objects, walk
 * collections and compare values.
 */
public abstract class CompoundPricingModelExpression implements PricingModelExpression {

  PricingModelExpression[] mSubElements = new PricingModelExpression[0];

  /** The sub-expressions, in the order of the rule's child tags; never null. */
  public PricingModelExpression[] getSubElements() {
    return mSubElements;
  }

  /** Sets the sub-expressions; null means none. */
  public void setSubElements(PricingModelExpression[] pSubElements) {
    mSubElements = (pSubElements == null) ? new PricingModelExpression[0] : pSubElements;
  }

  Map<String, Object> mAttributeMap;

  /**
   * The tag's attributes that no property of the element takes, by name: a
   * copy, which an evaluation may change for its own use; null if there are
   * none.
   */
  public Map<String, Object> getAttributeMap() {
    return (mAttributeMap == null) ? null : new HashMap<String, Object>(mAttributeMap);
  }

  /** Sets the tag's other attributes. */
  public void setAttributeMap(Map<String, Object> pAttributeMap) {
    mAttributeMap = pAttributeMap;
  }

  /**
   * Reads a dotted path on the bindings: the first name is a binding, the
   * rest a property path on it, e.g. "item.auxiliaryData.catalogRef.displayName".
   * @return the value, or null if the binding or a property on the way is missing
   */
  protected Object resolvePropertyValue(NameResolver pNameResolver, ApplicationLogging pApplicationLogging,
                                        Map pObjectBindings, String pPath)
    throws PricingException
  {
    int dot = pPath.indexOf('.');
    String bindingName = (dot < 0) ? pPath : pPath.substring(0, dot);
    Object bound = (pObjectBindings == null) ? null : pObjectBindings.get(bindingName);
    if (dot < 0 || bound == null)
      return bound;
    String propertyPath = pPath.substring(dot + 1);
    try {
      return DynamicBeans.getSubPropertyValue(bound, propertyPath);
    }
    catch (PropertyNotFoundException exc) {
      if (pApplicationLogging.isLoggingDebug())
        pApplicationLogging.logDebug("Property " + propertyPath + " not found in " + bound);
      return null;
    }
  }

  /**
   * Finds a collection by name: a binding, a dotted path on the bindings, or
   * an absolute component path.
   * @param pPerfName the name of the calling element, for logging
   * @return the object found, or null
   */
  protected Object resolveCollectionObject(NameResolver pNameResolver, ApplicationLogging pApplicationLogging,
                                           Map pObjectBindings, String pName, String pPerfName)
    throws PricingException
  {
    if (pName == null)
      return null;
    if (pName.startsWith("/"))
      return (pNameResolver == null) ? null : pNameResolver.resolveName(pName);
    Object ret = resolvePropertyValue(pNameResolver, pApplicationLogging, pObjectBindings, pName);
    if (ret == null && pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug(pPerfName + ": collection " + pName + " not found");
    return ret;
  }

  /**
   * Turns a collection or an array into a List; a List is returned as it is.
   * @return the list, or null if the object is neither a collection nor an array
   */
  protected List convertToList(Object pCollection, ApplicationLogging pApplicationLogging, String pPerfName) {
    if (pCollection instanceof List)
      return (List) pCollection;
    if (pCollection instanceof Collection)
      return new ArrayList((Collection) pCollection);
    if (pCollection instanceof Object[])
      return Arrays.asList((Object[]) pCollection);
    if (pCollection != null && pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug(pPerfName + ": " + pCollection.getClass().getName() + " is not a collection");
    return null;
  }

  /**
   * Finds the collection an element walks, as a list, sorted on a property
   * of its elements when pSortBy is given (a sorted copy; the binding is left
   * as it is).
   * @param pElemName the name of the calling element, for logging
   * @param pCollectionName the collection's name
   * @param pElementName the name each element will be bound under
   * @param pSortBy the property to sort on, or null
   * @param pSortOrder "ascending" (the default) or "descending"
   * @return the list, or null if the collection cannot be found
   */
  protected List resolveCollectionList(NameResolver pNameResolver, ApplicationLogging pApplicationLogging,
                                       Map pObjectBindings, String pElemName, String pCollectionName,
                                       String pElementName, String pSortBy, String pSortOrder)
    throws PricingException
  {
    Object collection = resolveCollectionObject(pNameResolver, pApplicationLogging, pObjectBindings,
                                                pCollectionName, pElemName);
    List list = convertToList(collection, pApplicationLogging, pElemName);
    if (list == null || pSortBy == null || pSortBy.length() == 0)
      return list;
    int order = "descending".equalsIgnoreCase(pSortOrder) ? BeanPropertyComparator.SORTBY_ORDER_DESCENDING
      : BeanPropertyComparator.SORTBY_ORDER_ASCENDING;
    List sorted = new ArrayList(list);
    try {
      Collections.sort(sorted, new BeanPropertyComparator(pSortBy, order));
    }
    catch (ClassCastException exc) {
      throw new PricingException(exc.getMessage(), exc);
    }
    return sorted;
  }

  /**
   * Whether two values are equal: two nulls are, a null and a value are not,
   * numbers of different classes compare by value, dates by time.
   * @param pElemName the name of the calling element, for logging
   */
  protected Boolean matches(ApplicationLogging pApplicationLogging, String pElemName, Object pValue1, Object pValue2) {
    boolean ret;
    if (pValue1 == null || pValue2 == null)
      ret = (pValue1 == pValue2);
    else if (pValue1 instanceof Number && pValue2 instanceof Number && pValue1.getClass() != pValue2.getClass())
      ret = ((Number) pValue1).doubleValue() == ((Number) pValue2).doubleValue();
    else if (pValue1 instanceof Date && pValue2 instanceof Date)
      ret = ((Date) pValue1).getTime() == ((Date) pValue2).getTime();
    else
      ret = pValue1.equals(pValue2);
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug(pElemName + ": " + pValue1 + " matches " + pValue2 + ": " + ret);
    return Boolean.valueOf(ret);
  }

  /**
   * Orders two values the way the less-than element does: dates by time,
   * otherwise both must be of the same class among Integer, Double, Long,
   * Short, Float, Boolean and String.
   * @param pElemName the name of the calling element, for the error message
   * @return below, at or above 0 as pValue1 is below, equal to or above pValue2
   * @exception PricingException if the values cannot be ordered
   */
  protected int compareValues(String pElemName, Object pValue1, Object pValue2) throws PricingException {
    if (pValue1 instanceof Date && pValue2 instanceof Date)
      return ((Date) pValue1).compareTo((Date) pValue2);
    if (pValue1.getClass() != pValue2.getClass())
      throw new PricingException(MessageFormat.format(Constants.CANNOT_COMPARE, pElemName,
                                                      pValue1.getClass().getName(), pValue2.getClass().getName()));
    Class c = pValue1.getClass();
    if (c == Integer.class || c == Double.class || c == Long.class || c == Short.class || c == Float.class
        || c == Boolean.class || c == String.class)
      return ((Comparable) pValue1).compareTo(pValue2);
    throw new PricingException(MessageFormat.format(Constants.ERROR_INVALID_COMPARISON_CLASS, c.getName()));
  }

  /**
   * Finds the matching object of a list that holds a commerce item.
   * @return the matching object, or null
   */
  protected MatchingObject findMatchingObject(List<MatchingObject> pMatchingObjects, CommerceItem pItem) {
    for (MatchingObject matchingObject : pMatchingObjects) {
      if (matchingObject.getMatchingObject() == pItem)
        return matchingObject;
    }
    return null;
  }

  /**
   * Evaluates the first two sub-expressions, the operands of a comparison.
   * @return the two values
   */
  protected Object[] evaluateOperands(NameResolver pNameResolver, ApplicationLogging pApplicationLogging,
                                      Map pObjectBindings)
    throws PricingException
  {
    return new Object[] {
      ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver, pApplicationLogging, pObjectBindings),
      ((CompoundPricingModelExpression) getSubElements()[1]).evaluate(pNameResolver, pApplicationLogging, pObjectBindings)
    };
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + (getAttributeMap() == null ? "" : " " + getAttributeMap());
  }
}
