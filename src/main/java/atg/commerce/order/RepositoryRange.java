package atg.commerce.order;

import atg.core.util.Range;
import atg.repository.MutableRepositoryItem;

import java.io.Serializable;

// ========================================================================

/**
 * This class is used to store instances of <code>Range</code> in repositories.
 * When a repository item is given, the bounds are read from and written to
 * its properties as <code>Long</code> and <code>Double</code> values;
 * otherwise they are kept in member variables.
 */
public class RepositoryRange
  extends Range
  implements Serializable
{
  /**
   * Version identifier string only. It is not a bound.
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RepositoryRange.java#4 $$Change: 1179550 $";

  //--------------------------------------------------
  // member variables
  //--------------------------------------------------

  // these indicate the repository item property names
  protected static String LOW_BOUND_PROPERTY = "lowBound";
  /**
   * These names must match the properties of the backing item type. Changing one breaks both
   * reading and writing of that bound.
   */
  protected static String HIGH_BOUND_PROPERTY = "highBound";
  protected static String LOW_BOUND_WITH_FRACTION_PROPERTY = "lowBoundWithFraction";
  protected static String HIGH_BOUND_WITH_FRACTION_PROPERTY = "highBoundWithFraction";

  // Repository item that would have properties
  // for lowBound,HighBound,lowBoundWithFraction,highBoundWithFraction
  protected MutableRepositoryItem mRepositoryItem = null;

  // Low bound used when there is no repository item
  long mLowBound;

  // High bound used when there is no repository item
  long mHighBound;

  // Low bound with fraction used when there is no repository item
  double mLowBoundWithFraction;

  // High bound with fraction used when there is no repository item
  double mHighBoundWithFraction;

  //--------------------------------------------------
  // methods for repository item
  //--------------------------------------------------

  /**
   * Gets the property value for the property named in pChangedProperty from the repository item
   */
  protected Object getPropertyValue (String pChangedProperty)
  {
    // Fails with NullPointerException if there is no item. The callers below check mRepositoryItem
    // first.
    return mRepositoryItem.getPropertyValue(pChangedProperty);
  }

  /**
   * Sets the property value for the property named in the pChangedProperty to the value of pPropertyValue
   */
  protected void setPropertyValue (String pChangedProperty, Object pPropertyValue)
  {
    // The bound setters pass a long or double, which is autoboxed to Long or Double. That is why
    // the getters cast back to those types.
    mRepositoryItem.setPropertyValue(pChangedProperty,pPropertyValue);
  }

  //--------------------------------------------------
  // methods inherited from the super class
  //--------------------------------------------------

  /**
   * Sets the low bound for this range instance. The range will include
   * the number passed in as an argument. If this value is equal to
   * the highBound set using setHighBound, then it indicates a range
   * size of one.
   *
   * @param pLowBound the low bound of the range
   */
  @Override
  public void setLowBound(long pLowBound)
  {
    // Storage is chosen on each call. With an item present, the member fields are neither written
    // nor read.
    if(mRepositoryItem!=null)
      setPropertyValue(LOW_BOUND_PROPERTY, pLowBound);
    else
      mLowBound = pLowBound;
  }


  /**
   * Gets the low bound for this range instance.
   */
  @Override
  public long getLowBound()
  {
    if(mRepositoryItem!=null)
    {
      // A value stored as anything other than Long, such as Integer, throws ClassCastException
      // here.
      Long l = (Long)getPropertyValue(LOW_BOUND_PROPERTY);
    
      // An unset property reads as -1, which cannot be told apart from a bound actually set to -1.
      if (l!=null)
        return l.longValue();
      else
        return (long)-1;
    }
    else
      return mLowBound;
  }


  /**
   * Sets the high bound for this range instance. The range will include
   * the number passed in as an argument. If this value is equal to
   * the lowBound set using setLowBound, then it indicates a range
   * size of one.
   *
   * @param pHighBound the high bound of the range
   */
  @Override
  public void setHighBound(long pHighBound)
  {
    if(mRepositoryItem!=null)
      setPropertyValue(HIGH_BOUND_PROPERTY,pHighBound);
    else
      mHighBound = pHighBound;
  }


  /**
   * Gets the high bound for this range instance.
   */
  @Override
  public long getHighBound()
  {
    // Same rules as getLowBound: the item is used when present, and an unset property gives -1.
    if(mRepositoryItem!=null){
      Long l = (Long)getPropertyValue(HIGH_BOUND_PROPERTY);
    
      if (l!=null)
      {
        return l.longValue();
      }
      else
        return (long)-1;
    }
    else
      return mHighBound;
  }

  /**
   * Sets a low bound for this range instance using a fraction.
   * If a fraction is not required, then this value should be the
   * same as the value passed into setLowBound, above.
   *
   * @param pLowBoundWithFraction the lowbound of the range with a
   * fractional component
   */
  @Override
  public void setLowBoundWithFraction(double pLowBoundWithFraction)
  {
    if(mRepositoryItem!=null)    
      setPropertyValue(LOW_BOUND_WITH_FRACTION_PROPERTY,pLowBoundWithFraction);
    else
      mLowBoundWithFraction = pLowBoundWithFraction;
  }


  /**
   * Gets the low bound with small fraction for this range instance.
   *
   * @return a <code>double</code> value
   */
  @Override
  public double getLowBoundWithFraction()
  {
    if(mRepositoryItem!=null)
    {
      // A value stored as anything other than Double throws ClassCastException here.
      Double d = (Double)getPropertyValue(LOW_BOUND_WITH_FRACTION_PROPERTY);
    
      // An unset fractional bound reads as -1.0. The long and fractional bounds are separate
      // properties and are not kept in step.
      if (d!=null)
        return d.doubleValue();
      else
        return -1;
    }
    else
      return mLowBoundWithFraction;
  }


  /**
   * Sets the high bound with a small fraction for the for a range instance.
   *
   * @param pHighBoundWithFraction the high bound for a range with the fractional component
   */
  @Override
  public void setHighBoundWithFraction(double pHighBoundWithFraction)
  {
    if(mRepositoryItem!=null)    
      setPropertyValue(HIGH_BOUND_WITH_FRACTION_PROPERTY, pHighBoundWithFraction);
    else
      mHighBoundWithFraction = pHighBoundWithFraction;
  }

  /**
   * gets the high bound with fraction for this range instance
   */
  @Override
  public double getHighBoundWithFraction()
  {
    // Same rules as getLowBoundWithFraction: an unset property gives -1.0.
    if(mRepositoryItem!=null)
    {
      Double d = (Double)getPropertyValue(HIGH_BOUND_WITH_FRACTION_PROPERTY);
    
      if (d!=null)
        return d.doubleValue();
      else
        return -1;
    }
    else
      return mHighBoundWithFraction;
  }

  //--------------------------------------------------
  // constructors
  //--------------------------------------------------

  /**
   * Constructs the RepositoryRange repository item
   *
   * @param pShipItemRel a <code>MutableRepositoryItem</code> value
   */
  public RepositoryRange (MutableRepositoryItem pShipItemRel)
  {
    // If this is null, all four bounds live in the member fields and start at 0.
    mRepositoryItem = pShipItemRel;
  }

  /**
   * Constructs the RepositoryRange repository item with the specified long bounds.
   *
   * @param pRepositoryItem a <code>MutableRepositoryItem</code> value
   * @param pLowBound a <code>long</code> value
   * @param pHighBound a <code>long</code> value
   */
  public RepositoryRange (MutableRepositoryItem pRepositoryItem, long pLowBound, long pHighBound)
  {
    // This must be assigned before the setters run, because they test mRepositoryItem. Reversed,
    // the bounds would go into the fields instead of the item.
    mRepositoryItem = pRepositoryItem;
    
    // Only the long bounds are set. Fractional bounds stay at 0 without an item, or at whatever
    // the item already holds, with -1.0 when unset.
    setLowBound(pLowBound);
    setHighBound(pHighBound);
  }

  /**
   * Constructs the RepositoryRange repository item with the specified double bounds.
   *
   * @param pRepositoryItem a <code>MutableRepositoryItem</code> value
   * @param pLowBoundWithFraction a <code>double</code> value
   * @param pHighBoundWithFraction a <code>double</code> value
   */
  public RepositoryRange (MutableRepositoryItem pRepositoryItem, double pLowBoundWithFraction, double pHighBoundWithFraction)
  {
    // This must be assigned before the setters run, because they test mRepositoryItem.
    mRepositoryItem = pRepositoryItem;
    
    // Only the fractional bounds are set. getLowBound and getHighBound still return 0 without an
    // item, or the item's value, with -1 when unset.
    setLowBoundWithFraction(pLowBoundWithFraction);
    setHighBoundWithFraction(pHighBoundWithFraction);
  }
}
