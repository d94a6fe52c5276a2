package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

/**
 * This class is used to load an LessThanOrEquals object from XML.
 */
@SuppressWarnings({ "rawtypes" })
public class LessThanOrEqualsElem extends CompoundPricingModelExpression {
	/**
	 * The class version
	 */
	public final static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/LessThanOrEqualsElem.java#3 $$Change: 1174377 $";

	private final static String PERFORM_MONITOR_NAME = "PMDLEvaluation";
	private final static String PERFORM_MONITOR_ELEM = "LessThanOrEqualsElem";

	/**
	 * Compare two values. This class is used to compare like types. It
	 * does not compare an item from one class to an item from another. For
	 * example, you could not compare an integer to a string. However, you could
	 * compare one integer to another.
	 */
	public Object evaluate(NameResolver pNameResolver, ApplicationLogging pLog,
			Map pObjectBindings) throws PricingException {
		String perfop = "LessThanOrEqualsElem";
		PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfop);
		boolean perfCancelled = false;
		try {
			if (pLog.isLoggingDebug()) {
				pLog.logDebug("Evaluating: " + this);
			}

			// Get the subelements and evaluate, which should return
			// a simple value.
			Object value1 = ((CompoundPricingModelExpression) getSubElements()[0])
					.evaluate(pNameResolver, pLog, pObjectBindings);
			Object value2 = ((CompoundPricingModelExpression) getSubElements()[1])
					.evaluate(pNameResolver, pLog, pObjectBindings);

			Boolean retbool;

			// If either of the values is null, return FALSE
			if ((value1 == null) || (value2 == null)) {
				if (pLog.isLoggingDebug()) {
					pLog.logDebug("One of the values is null.");
					pLog.logDebug("Leaving LessThanOrEquals with Boolean.FALSE");
				}
				// A null on either side gives FALSE, even when both are null.
				return Boolean.FALSE;
			}

			// Do comparison, depending on class.

			// Handle the case where both objects are java.util.Date types first,
			// then force the rest to explicit classes
			if (Date.class.isAssignableFrom(value1.getClass())
					&& Date.class.isAssignableFrom(value2.getClass())) {
				// Dates are tested before the same-class rule. This lets a Date subclass such as
				// java.sql.Timestamp be compared with a plain Date. Equal instants give TRUE.
				retbool = ((((Date) value1).compareTo((Date) value2)) <= 0) ? Boolean.TRUE
						: Boolean.FALSE;

				// And now we are through
				if (pLog.isLoggingDebug()) {
					pLog.logDebug("Leaving LessThanOrEqual with: " + retbool);
				}
				return retbool;
			}

			// Not Date. Both values must be of the same class
			if (value1.getClass() != value2.getClass()) {
				// Other types need exactly the same class. An Integer against a Long throws
				// instead of widening.
				throw new PricingException(
						MessageFormat.format(Constants.CANNOT_COMPARE,
								"LessThanOrEqualsElem", value1.getClass()
										.getName(), value2.getClass().getName()));
			}
			retbool = null;

			// Just to keep the convention, we compare against the class of
			// value1,
			// where, value1 and value2 are of the same class.
			if (value1.getClass() == Integer.class) {
				retbool = (((Integer) value1).intValue() <= ((Integer) value2)
						.intValue()) ? Boolean.TRUE : Boolean.FALSE;
			} else if (value1.getClass() == Double.class) {
				// If either side is NaN the result is FALSE, even NaN <= NaN.
				retbool = (((Double) value1).doubleValue() <= ((Double) value2)
						.doubleValue()) ? Boolean.TRUE : Boolean.FALSE;
			} else if (value1.getClass() == Long.class) {
				retbool = (((Long) value1).longValue() <= ((Long) value2)
						.longValue()) ? Boolean.TRUE : Boolean.FALSE;
			} else if (value1.getClass() == Short.class) {
				retbool = (((Short) value1).shortValue() <= ((Short) value2)
						.shortValue()) ? Boolean.TRUE : Boolean.FALSE;
			} else if (value1.getClass() == Float.class) {
				retbool = (((Float) value1).floatValue() <= ((Float) value2)
						.floatValue()) ? Boolean.TRUE : Boolean.FALSE;
			} else if (value1.getClass() == Boolean.class) {
				// FALSE ranks as 0 and TRUE as 1. TRUE <= FALSE is the only pairing that gives
				// FALSE.
				retbool = ((Boolean.FALSE.equals(value1) ? 0 : 1) <= (Boolean.FALSE
						.equals(value2) ? 0 : 1)) ? Boolean.TRUE : Boolean.FALSE;
			} else if (value1.getClass() == String.class) {
				// Strings compare by UTF-16 code units and are case-sensitive. "a" <= "a" and "B"
				// <= "a" both give TRUE.
				retbool = ((((String) value1).compareTo((String) value2)) <= 0) ? Boolean.TRUE
						: Boolean.FALSE;
			} else {
				// Any other class, for example BigDecimal, is rejected even when both sides share
				// it.
				throw new PricingException(
						MessageFormat.format(
								Constants.ERROR_INVALID_COMPARISON_CLASS, value1
										.getClass().getName()));
			}

			// That's all folks...
			if (pLog.isLoggingDebug()) {
				pLog.logDebug("Leaving LessThanOrEqualElem with: " + retbool);
			}
			return retbool;
		} finally {
			try {
				if (!perfCancelled) {
					PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,
							perfop);
					perfCancelled = true;
				}
			} catch (PerfStackMismatchException psme) {
				// A monitor stack mismatch is only logged, so it never replaces the comparison's
				// result or exception.
				if (pLog.isLoggingWarning()) {
					pLog.logWarning(psme);
				}
			}
		}
	}
}
