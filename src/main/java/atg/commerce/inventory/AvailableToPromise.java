package atg.commerce.inventory;

import atg.core.util.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

/**
 * A simple class that holds information about the available to promise.
 * @see AvailabilityDate
 * 
 */

public class AvailableToPromise {

	// -------------------------------------

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/AvailableToPromise.java#4 $$Change: 1179550 $";

	// -------------------------------------

	/**
	 * The dates in which the quantity is available
	 */
	private Collection<AvailabilityDate> mAvailabilityDates = new ArrayList<AvailabilityDate>();

	/**
	 * Set the array of availability date objects.
	 *
	 * @param pAvailabilityDates the Availability Dates for this object
	 */
	public void setAvailabilityDates(AvailabilityDate[] pAvailabilityDates) { 
		// copied into a growable list so that addAvailabilityDate works
		mAvailabilityDates = new ArrayList<AvailabilityDate>(Arrays.asList(pAvailabilityDates));

	}
	
	/**
	 * Returns the entire collection of availability dates as an array
	 * @return the array of availability date objects
	 */
	public AvailabilityDate[] getAvailabilityDates() { 
		// A new array is built on each call, so changing the array does not change this object.
		// The AvailabilityDate elements themselves are shared.
		return mAvailabilityDates.toArray(new AvailabilityDate[0]);}
	
	/**
	 * Default ctor
	 */
	public AvailableToPromise() { }

	/**
	 * Convenience ctor to set values
	 *
	 * @param pAvailabilityDates the Availability Dates for this object
	 */
	public AvailableToPromise(AvailabilityDate[] pAvailabilityDates) { 
		// A null array throws NullPointerException when it is copied into the list.
		setAvailabilityDates(pAvailabilityDates);
	}
	
	/** 
	 * Convenience method to add an availability date entry to the collection
	 * @param pAvailabilityDate the availability date object to add
	 */
	public void addAvailabilityDate(AvailabilityDate pAvailabilityDate){
		mAvailabilityDates.add(pAvailabilityDate);
	}
	
	/** 
	 * Convenience method to add an availability date entry to the collection
	 * @param pDate the Date the quantity is available
	 * @param pQuantity the quantity
	 */
	public void addAvailabilityDate(Calendar pDate, long pQuantity){
		// Built with only a long quantity, so the fractional sums count this entry at that long
		// value.
		AvailabilityDate myAD = new AvailabilityDate(pDate, pQuantity);
		addAvailabilityDate(myAD);
	}
	
	/**
	 * Return the total quantity of inventory that is available between the dates given
	 * If either is null, then return the total quantity described by any other
	 * AvailabilityDate elements that are held as in this AvailableToPromise
	 * @param pStartDate include all quantities on or after this date - if null then start from 'forever ago'
	 * @param pEndDate include all quantities on or before this date - if null then include everything to the end date
	 * @return the total quantity of inventory that is available
	 */
	public long getQuantityByDate(Calendar pStartDate, Calendar pEndDate){
		long myQuantity = 0;
		for (AvailabilityDate myAD : mAvailabilityDates){
			// Both bounds are inclusive. When a bound is given, an entry with a null date throws
			// NullPointerException from Calendar.compareTo.
			if((pStartDate == null || pStartDate.compareTo(myAD.getAvailableDate()) <= 0) 
				&& (pEndDate == null || pEndDate.compareTo(myAD.getAvailableDate()) >= 0)){
				// Only the long quantity is summed here. An entry holding just a fractional 2.5
				// adds 0 here but 2.5 in the fractional sum.
				myQuantity += myAD.getQuantity();
			}
		}
		return myQuantity;
	}
	
	/**
	 * Return the total quantity, expressed as a possibly fractional quantity, of inventory that is 
	 * available between the dates given.
	 * If either is null, then return the total quantity described by any other
	 * AvailabilityDate elements that are held as in this AvailableToPromise
	 * @param pStartDate include all quantities on or after this date - if null then start from 'forever ago'
	 * @param pEndDate include all quantities on or before this date - if null then include everything to the end date
	 * @return the total quantity of inventory that is available
	 */
	public double getQuantityWithFractionByDate(Calendar pStartDate, Calendar pEndDate){
		double myQuantity = 0.0;
		for (AvailabilityDate myAD : mAvailabilityDates){
			if((pStartDate == null || pStartDate.compareTo(myAD.getAvailableDate()) <= 0) 
				&& (pEndDate == null || pEndDate.compareTo(myAD.getAvailableDate()) >= 0)){

				// Adds each entry's derived quantity through NumberUtils, so entries mixing long
				// and fractional quantities are summed on one scale.
				myQuantity = NumberUtils.add(myQuantity, myAD.getQuantityDerivedAsFloatingPoint()).doubleValue(); 
			}
		}
		return myQuantity;
	}

	
	/**
	 * Return the next availability date given the date provided
	 * The date will be included in the set of returned dates
	 * If the date is not in the list of dates managed by this object,
	 * AND it falls between later dates, then
	 * the earliest one after the date will be returned.
	 *  In short, there will be only one return value from this method
	 *  and it will be for the closest date in the future to the one that is
	 *  provided
	 *  if the date is null, or if nothing is found, then return null
	 * @param pDate the date to base the search upon
	 * @return the date that is a better match, or null if it can't be found or the date provided is null
	 */
	public AvailabilityDate getNextAvailabilityDate(Calendar pDate){
		
		if (pDate == null) {
			return null;
		}
			
		AvailabilityDate myFirstEarliest = null;
		int myFirstEarliestDateDiff = 0;
		int myCompare = 0;
		for (AvailabilityDate myAD : mAvailabilityDates){
			
			if(pDate != null){
				myCompare = pDate.compareTo(myAD.getAvailableDate());
			}
			
			// An exact date match returns immediately, even if a later date was already chosen
			// from earlier entries.
			if (pDate != null && myCompare == 0){ //if equal
				return myAD;
			}
			else if (pDate != null && myCompare < 0){ //if the availability date is after pDate
				
				if(myFirstEarliest == null){
					myFirstEarliest = myAD;
				}
				else {
					myFirstEarliestDateDiff = 
					myFirstEarliest.getAvailableDate().compareTo(myAD.getAvailableDate());
					
					// The strict comparison keeps the first-listed entry among equal later dates.
					// For example, with entries Mar 5, Mar 3 and a second Mar 3 and a search from
					// Mar 1, the first Mar 3 entry is returned.
					if(myFirstEarliestDateDiff > 0){//if first earliest date is greater than 
																					//the av date then it's farther in the future and 
																					//this av date is closer to the date provided
						myFirstEarliest = myAD;
					}
				}
			}
		} //end for
		return myFirstEarliest;
	}
	
	/**
	 * Get the availability date given a date
	 * If no exact date is found, then null is returned
	 * To search for a closest date, use the method
	 * getNextAvailabilityDate
	 * @param pDate the date to compare with
	 * @return an Availability Date representing an exact match, or null
	 */
	public AvailabilityDate getAvailabilityDate(Calendar pDate){
		
		if (pDate == null) {
			return null;
		}

		AvailabilityDate myAvailabilityDateObject = null;
		for (AvailabilityDate myAD : mAvailabilityDates){
			// Returns the first entry in insertion order whose date compares equal. Any later
			// duplicates are never returned.
			if (pDate.compareTo(myAD.getAvailableDate()) == 0){
				myAvailabilityDateObject = myAD;
				break;
			}
		}
		return myAvailabilityDateObject;
	}

	
}
