package atg.commerce.pricing.definition;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * This Comparator uses beans to store a property and a sort order (ascending or descending). Upon comparing two
 * JavaBean objects, the comparison is based on the property value.
 */
public class BeanPropertyComparator implements Comparator {

	// --------------------------------------------------------------------------

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/BeanPropertyComparator.java#3 $$Change: 1174377 $";

	/**
	 * Only these two values are tested. With any other sort order, every unequal pair of supported
	 * values returns 1.
	 */
	public static final int SORTBY_ORDER_ASCENDING = 0;
	public static final int SORTBY_ORDER_DESCENDING = 1;

	// --------------------------------------------------------------------------

	private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
	private static final String PERFORM_MONITOR_ELEM = "BeanPropertyComparator";

	private String mSortByProperty;
	private int mSortOrder;

	/**
	 * Set the sortByProperty property.
	 *
	 * @param pSortByProperty the beans property's value.
	 */
	public void setSortByProperty(String pSortByProperty) {
		mSortByProperty = pSortByProperty;
	}

	/**
	 * @return String the sort-by property's value.
	 */
	public String getSortByProperty() {
		return mSortByProperty;
	}

	/**
	 * Set the sortOrder property.
	 *
	 * @param pSortOrder int the sort order's value.
	 */
	public void setSortOrder(int pSortOrder) {
		mSortOrder = pSortOrder;
	}

	/**
	 * @return int the sort order's value.
	 */
	public int getSortOrder() {
		return mSortOrder;
	}

	/**
	 * Creates a comparator for the given property and sort order.
	 *
	 * @param pSortByProperty
	 * @param pSortOrder
	 */
	public BeanPropertyComparator(String pSortByProperty, int pSortOrder) {
		mSortByProperty = pSortByProperty;
		mSortOrder = pSortOrder;
	}

	/**
	 * This method is the contract for Comparator to compare the Object.  In this case, each of the Objects are
	 * compared against a property's value.
	 *
	 *
	 * @param pObjectA - the object that needs comparison.
	 * @param pObjectB - the other object to which the first is compared.
	 * @return An <code>int</code> indicating the results of the comparison. -1 indicates that pObjectA comes before
	 *         pObjectB. +1 indicates that pObjectA comes after pObjectB. 0 indicates the two Objects are equal
	 *         relative to their location in the collection under sort.
	 * @throws ClassCastException if the objects are not the same type.
	 */
	@Override
	public int compare(Object pObjectA, Object pObjectB) throws ClassCastException {
		String perfName = PERFORM_MONITOR_ELEM;
		// Started before the try so the finally below ends it on every return and on every thrown
		// ClassCastException.
		PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
		boolean perfCancelled = false;

		try {
			// Classes must match exactly. An instance of a subclass and one of its superclass are
			// rejected even when their property values could be compared.
			if (pObjectA.getClass() != pObjectB.getClass()) {
				// The two items are not of the same class. Cannot compare.
				throw new ClassCastException(MessageFormat.format(Constants.ERROR_CANNOT_COMPARE,
						pObjectA.getClass().getName(),
						pObjectB.getClass().getName()));
			}
			Object value1 = null;
			Object value2 = null;

			try {
				value1 = DynamicBeans.getSubPropertyValue(pObjectA, getSortByProperty());
				value2 = DynamicBeans.getSubPropertyValue(pObjectB, getSortByProperty());
			} catch (PropertyNotFoundException e) {
				// A missing property is reported as ClassCastException, the exception Comparator
				// uses for values it cannot order.
				throw new ClassCastException(MessageFormat.format(Constants.ERROR_CANNOT_COMPARE_MISSING_PROP,
						getSortByProperty()));
			}

			if ((value1 == null) && (value2 == null)) {
				// Neither of the values is set, so treat them as being in the same sort bucket.
				return 0;
			} else if ((value1 == null) ^ (value2 == null)) {
				// A single null sorts after the non-null value in both sort orders.
				return (value1 == null) ? 1 : -1;
			}

			// Equal values return 0 before any type check. Two equal values of a type not handled
			// below therefore never reach the exception at the end, though unequal ones do.
			if (value1.equals(value2)) {
				return 0;
			}

			// Handle the numeric case. This code will convert all types of java.lang.Numbers
			// to doubles. You may want to make this more type-specific if you need more
			// precision (e.g. handling BigDecimals differently) and just be aware of any
			// rounding issues that may occur.
			if ((value1 instanceof Number) && (value2 instanceof Number)) {
				// Conversion to double lets different Number classes compare: Integer 3 and Long 3
				// fail equals above but return 0 here. Longs beyond 2^53 can collapse, e.g.
				// 9007199254740993L and 9007199254740992L both become 9007199254740992.0 and
				// compare equal.
				double n1 = ((Number) value1).doubleValue();
				double n2 = ((Number) value2).doubleValue();

				if (n1 == n2) {
					return 0;
				} else if (((n1 < n2) && (getSortOrder() == SORTBY_ORDER_ASCENDING)) ||
						((n1 > n2) && (getSortOrder() == SORTBY_ORDER_DESCENDING))) {
					return -1;
				} else {
					return 1;
				}
			}

			// Optimized string case (just call String.compareTo())...
			if ((value1 instanceof String) && (value2 instanceof String)) {
				String s1  = (String) value1;
				String s2 = (String) value2;
				int result = s1.compareTo(s2);
				if (result == 0) {
					return 0;
				} else if (((result < 0) &&
						(getSortOrder() == SORTBY_ORDER_ASCENDING)) ||
						((result > 0) &&
								(getSortOrder() == SORTBY_ORDER_DESCENDING))) {
					return -1;
				} else {
					return 1;
				}
			}
			if ((value1 instanceof Character) && (value2 instanceof Character)) {
				// Characters are ordered by code point.
				int c1  = ((Character) value1).charValue();
				int c2 = ((Character) value2).charValue();
				if (c1 == c2) {
					return 0;
				} else if (((c1 < c2) &&
						(getSortOrder() == SORTBY_ORDER_ASCENDING)) ||
						((c1 > c2) &&
								(getSortOrder() == SORTBY_ORDER_DESCENDING))) {
					return -1;
				} else {
					return 1;
				}
			}
			if ((value1 instanceof Date) && (value2 instanceof Date)) {
				Date d1 = (Date) value1;
				Date d2 = (Date) value2;
				if (d1.equals(d2)) {
					return 0;
				} else if (((d1.before(d2)) &&
						(getSortOrder() == SORTBY_ORDER_ASCENDING)) ||
						((d1.after(d2)) &&
								(getSortOrder() == SORTBY_ORDER_DESCENDING))) {
					return -1;
				} else {
					return 1;
				}
			}
			if ((value1 instanceof File) && (value2 instanceof File)) {
				try {
					// Canonical paths make different spellings of one file compare equal. If
					// either path cannot be resolved, the pair is treated as equal.
					String f1 = ((File) value1).getCanonicalPath();
					String f2 = ((File) value2).getCanonicalPath();
					int result = f1.compareTo(f2);
					if (result == 0) {
						return 0;
					} else if (((result < 0) &&
							(getSortOrder() == SORTBY_ORDER_ASCENDING)) ||
							((result > 0) &&
									(getSortOrder() ==
											SORTBY_ORDER_DESCENDING))) {
						return -1;
					} else {
						return 1;
					}
				} catch (IOException e) {
					// Cannot compare File objects. Assume same.
					return 0;
				}
			}
			if ((value1 instanceof URL) && (value2 instanceof URL)) {
				String u1 = ((URL) value1).toExternalForm();
				String u2 = ((URL) value2).toExternalForm();
				int result = u1.compareTo(u2);
				if (result == 0) {

					return 0;
				} else if (((result < 0) &&
						(getSortOrder() == SORTBY_ORDER_ASCENDING)) ||
						((result > 0) &&
								(getSortOrder() == SORTBY_ORDER_DESCENDING))) {
					return -1;
				} else {

					return 1;
				}
			}

			// Reached for unequal values of unhandled types, and for mixed types such as a Number
			// against a String.
			throw new ClassCastException(MessageFormat.format(Constants.ERROR_CANNOT_COMPARE_VALUES,
					value1.toString(),
					value2.toString()));
		} finally {
			try {
				// End the perf monitor operation unless it was already ended.
				if (!perfCancelled) {
					PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
					perfCancelled = true;
				}
			} catch (PerfStackMismatchException e) {
				// Perf stack mismatches are ignored.
			}
		}
	} // end compare
}
