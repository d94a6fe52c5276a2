package atg.commerce.pricing.definition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to contain information about matching criteria, including the number of items and discounts applied
 */
@SuppressWarnings({ "unchecked" })
public class MatchingObject {
  /**
   * Version information
   */
  public final static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/MatchingObject.java#4 $$Change: 1179550 $";;

  /**
   * The original matching object.
   */
  private Object mMatchingObject;

  /**
   * The item count
   */
  private long mQuantity;

  /**
   * Item count with a fractional quantity
   */
  private double mQuantityWithFraction;  
  
  /**
   * The list of discounts
   */
  private List<DiscountStructure> mDiscounts;

  /**
   * Matching quantity per IteratorExpression index.
   */
  private Map<Integer, Long> mIteratorIndexMap;

  /**
   * Relationship between all the matching objects found for a
   * particular IteratorExpression and their fractional quantities
   */
  private Map<Integer, Double> mIteratorIndexQuantityWithFractionMap;
  
  /**
   * Set the matching object
   */
  public void setMatchingObject(Object pMatchingObject) {
    mMatchingObject = pMatchingObject;
  }

  /**
   * Get the matching object
   */
  public Object getMatchingObject() {
    return mMatchingObject;
  }

  /**
   * Set the quantity
   */
  public void setQuantity(long pQuantity) {
    mQuantity = pQuantity;
  }

  /**
   * Get the quantity
   */
  public long getQuantity() {
    return mQuantity;
  }
  
  /**
   * Set the fractional quantity 
   * @param pQuantityWithFraction
   */
  public void setQuantityWithFraction(double pQuantityWithFraction){
    mQuantityWithFraction = pQuantityWithFraction;
  }
  
  /**
   * Get the fractional quantity
   */
  public double getQuantityWithFraction(){
    return mQuantityWithFraction;
  }

  /**
   * Get the fractional quantity if set. If not, the
   * non fractional quantity is returned.
   */
  public double getQuantityDerivedAsFloatingPoint(){
    //When Fractional quantity is set to zero, we don't
    //want to compute for that object.
    return getQuantityWithFraction() > 0.0? getQuantityWithFraction() : getQuantity();    
  }
  
  /**
   * Return true if item is supporting fractional quantity, otherwise return false
   */
  public boolean isFractional(){
    // A fractional quantity above zero is what marks the item as fractional. With quantity 3 and
    // fraction 0.0 the derived quantity is 3.0 and this returns false. With fraction 2.5 the
    // derived quantity is 2.5.
    return getQuantityWithFraction() > 0.0;
  }

  /**
   * Set the discountStructures
   */
  public void setDiscounts(List<DiscountStructure> pDiscounts) {
    mDiscounts = pDiscounts;
  }

  /**
   * Get the discountStructures
   */
  public List<DiscountStructure> getDiscounts() {
    return mDiscounts;
  }

  /**
   * Set the IteratorIndexMap
   */
  public void setIteratorIndexMap(int pIteratorIndex, long pMatchingQuantity) {
    if (mIteratorIndexMap == null) {
      // The map is created on first use, so getIteratorIndexMap returns null until a quantity has
      // been set.
      mIteratorIndexMap = new HashMap<>();
    }
    // A repeated index replaces the earlier quantity instead of adding to it.
    mIteratorIndexMap.put(new Integer(pIteratorIndex), new Long(pMatchingQuantity));
  }

  /**
   * Get the IteratorIndexMap
   */
  public Map<Integer, Long> getIteratorIndexMap() {
    return mIteratorIndexMap;
  }
  
  /**
   * Set the IteratorIndexQuantityWithFractionMap
   */
  public void setIteratorIndexQuantityWithFractionMap(int pIteratorIndex, 
                                                                            double pMatchingQuantityWithFraction) {    
    if (mIteratorIndexQuantityWithFractionMap == null) {
      // The map is created on first use, so its getter returns null until a quantity has been set.
      mIteratorIndexQuantityWithFractionMap = new HashMap<>();
    }    
    // A repeated index replaces the earlier fractional quantity instead of adding to it.
    mIteratorIndexQuantityWithFractionMap.put(new Integer(pIteratorIndex), 
                                              new Double(pMatchingQuantityWithFraction));
  }

  /**
   * Get the IteratorIndexQuantityWithFractionMap
   */
  public Map<Integer, Double> getIteratorIndexQuantityWithFractionMap() {    
    return mIteratorIndexQuantityWithFractionMap;
  }

  // Unlike the iterator maps, the group maps start out empty rather than null. Only the setter can
  // make them null.
  private Map<Integer, Long> mGroupIndexQuantityMap = new HashMap<>();
  /**
   * Get the groupIndexQuantityMap
   */
  public Map<Integer, Long> getGroupIndexQuantityMap() {
    return mGroupIndexQuantityMap;
  }

  /**
   * Set the groupIndexQuantityMap
   */
  public void setGroupIndexQuantityMap(Map<Integer, Long> pGroupIndexQuantityMap) {
    // The caller's map is stored as is, so later changes made through either reference are shared.
    mGroupIndexQuantityMap = pGroupIndexQuantityMap;
  }
  
  private Map<Integer, Double> mGroupIndexQuantityWithFractionMap = new HashMap<>();
  /**
   * Get the groupIndexQuantityWithFractionMap
   */
  public Map<Integer, Double> getGroupIndexQuantityWithFractionMap() {    
    return mGroupIndexQuantityWithFractionMap;
  }

  /**
   * Set the GroupIndexQuantityWithFractionMap
   */
  public void setGroupIndexQuantityWithFractionMap(Map<Integer, Double> pGroupIndexQuantityWithFractionMap) {
    mGroupIndexQuantityWithFractionMap = pGroupIndexQuantityWithFractionMap;
  }

  /**
   * Constructor
   */
  public MatchingObject(Object pMatchingObject, long pQuantity) {
    mMatchingObject = pMatchingObject;
    // The fraction stays 0.0 here, so isFractional is false and the derived quantity equals
    // pQuantity.
    mQuantity = pQuantity;
  }

  /**
   * Constructor
   */
  public MatchingObject(Object pMatchingObject, long pQuantity, double pQuantityWithFraction) {
    mMatchingObject = pMatchingObject;
    mQuantity = pQuantity;
    // A fraction of zero or less leaves the object non-fractional. In that case the whole-unit
    // quantity is used instead.
    mQuantityWithFraction = pQuantityWithFraction;
  }

  /**
   * Add a discount structure to the matching object
   */
  public void addDiscount(DiscountStructure pDiscount) {
    List<DiscountStructure> d = getDiscounts();
    if (d == null) {
      // The list is created on the first add. Until then getDiscounts returns null unless a list
      // was set.
      d = new ArrayList<>();
      setDiscounts(d);
    }
    // The list is appended to in place, so a list passed to setDiscounts earlier is modified
    // directly.
    d.add(pDiscount);
  }

  /**
   * String representation
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("Matching Object:(");
    buf.append(getMatchingObject());
    buf.append(")");
    buf.append(" quantity: ");
    buf.append(getQuantity());
    buf.append(")");
    buf.append(" quantity (with fraction): ");
    buf.append(getQuantityWithFraction());
    // Discounts appear only when a list exists, and they are shown in insertion order.
    if (getDiscounts() != null) {
      Iterator<DiscountStructure> iter = getDiscounts().iterator();
      while (iter.hasNext()) {
        DiscountStructure aDiscount = iter.next();
        buf.append(" (");
        buf.append(aDiscount.toString());
        buf.append(")");
      }
    }
    return buf.toString();

  }
}
