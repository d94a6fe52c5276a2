package atg.commerce.inventory;

import java.util.Calendar;
import java.util.Date;

/**
 * A simple class that holds information about inventory availability.
 * @see AvailableToPromise
 * 
 */

public class AvailabilityDate {

	// -------------------------------------

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/AvailabilityDate.java#4 $$Change: 1179550 $";

	// -------------------------------------

	/**
	 * The date when the quantity is available
	 */
	private Calendar mDate;

	/**
	 * Set the available date
	 *
	 * @param pDate the date when the quantity is available
	 */
	public void setAvailableDate(Calendar pDate) { mDate = pDate; }

	/**
	 * Return the available date
	 *
	 * @return the date when the quantity datum is available.
	 */
	public Calendar getAvailableDate() { return mDate; }
	
	/**
	 * The quantity
	 */
	private long mQuantity;
	
	/** 
	 * Set the quantity for this availability date object
	 * @param pQuantity the quantity for this availability date object
	 */
	public void setQuantity(long pQuantity) { mQuantity = pQuantity; }
	
	/**
	 * Return the quantity
	 * @return the quantity for this availability date object
	 */
	public long getQuantity() { return mQuantity; }
  
  /**
 * The quantity expressed as a fractional value.
 */
private double mQuantityWithFraction;
  
  /** 
   * Set the quantity  (which may be a fractional amount) for this availability date object
   * 
   * @param pQuantityWithFraction the fractional quantity for this availability date object
   */
  public void setQuantityWithFraction(double pQuantityWithFraction) { 
	  mQuantityWithFraction = pQuantityWithFraction; 
  }
  
  /**
   * Return the quantity (which may be a fractional amount)
   * Note that the preferred order of driving quantity with backward compatibility is to 
   * use this quantity value first, but drop back to the long value if this is not set.
   * @return the fractional quantity for this availability date datum
   */
  public double getQuantityWithFraction() { 
	  return mQuantityWithFraction; 
  }
  
  /**
   * Return the derived fractional quantity
   * The quantity, expressed as a fractional value, is derived
   * from this AvailabilityDate instance, namely:
   *
   * If the preferred order of driving quantity is used, that is, this
   * AvailabilityDate has a value of <double>getQuantityWithFraction()</double> more
   * than zero, then return this value; else return the quantity expressed as
   * a <int>getQuantity()</int>.
   *
   * @return the derived fractional quantity
   */
  public double getQuantityDerivedAsFloatingPoint() {
    // A fractional value above zero wins; otherwise the long quantity is used. For example,
    // fraction 2.5 with quantity 3 gives 2.5, while fraction 0.0 or -1.0 with quantity 3 gives
    // 3.0. A real fractional zero therefore cannot override a nonzero long quantity.
    return (getQuantityWithFraction() > 0) ? getQuantityWithFraction() : getQuantity();
  }


	/**
	 * Default ctor
	 */
	public AvailabilityDate() { }

	/**
	 * Convenience ctor to set values
	 *
	 * @param pDate the available date
	 * @param pQuantity the quantity
	 */
	public AvailabilityDate(Calendar pDate, long pQuantity) {
		setAvailableDate(pDate);
		// The fractional quantity stays at 0.0, so derived values fall back to this long quantity.
		setQuantity(pQuantity);
	}

	/**
	 * Convenience ctor to set values
	 *
	 * @param pDate the available date
	 * @param pQuantity the quantity that is held for backwards compatibility
	 * @param pQuantityWithFraction the fractional quantity 
	 */
	public AvailabilityDate(Calendar pDate, long pQuantity, double pQuantityWithFraction) {
		setAvailableDate(pDate);
		setQuantity(pQuantity);
		// Both quantities are kept. Derived values prefer the fractional one only when it is above
		// zero.
		setQuantityWithFraction(pQuantityWithFraction);	  
	}

  /**
   * @return The date
   */
  public Date getDate() {
    // Throws NullPointerException if no Calendar has been set. The Date is a snapshot of the
    // Calendar's time at the call.
    return mDate.getTime();
  }
}
