package atg.commerce.pricing.definition;

import atg.commerce.pricing.AggregatorInfo;
import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * "At most X items must satisfy this expression" - Defines a constraint on a collection of items within a user session
 * that requires the aggregated value of a property of the items to satisfy the specified comparison in order to comply.
 * Users should think of this as being the maximum number of items allowed which match this expression.
 * <p>
 * The aggregated limit is specified by aggregationType. Aggregation types are:
 * <p>
 * quantity -- evaluation counts number of items
 * <p>
 * aggregationType types may be extended through the aggregator specified.
 **/
public class AtMostElem extends QuantifierExpression {

	// --------------------------------------------------------------------------

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/AtMostElem.java#4 $$Change: 1179550 $";

	// --------------------------------------------------------------------------

	private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
	private static final String PERFORM_MONITOR_ELEM = "AtMostElem";

	// --------------------------------------------------------------------------

	/**
	 * Computes the value of this pricing model expression.
	 *
	 * @param pNameResolver
	 * @param pApplicationLogging
	 * @param pObjectBindings
	 * @return a Boolean indicating the success of the evaluation.
	 * @throws PricingException
	 */
	@Override
	public Object evaluate(NameResolver pNameResolver,
						   ApplicationLogging pApplicationLogging,
						   Map pObjectBindings) throws PricingException {
		// The key's presence alone selects validation mode and its value is ignored. On this path
		// no items are examined and the monitor is never started.
		if (pObjectBindings.containsKey("validatePromotion")) {
			if (pApplicationLogging.isLoggingDebug()) {
				pApplicationLogging.logDebug(this +
						" called in validation mode so returning true.");
			}

			return Boolean.TRUE;
		}

		String perfName = PERFORM_MONITOR_ELEM;
		// Started before the try so the finally below ends it on every return and on any
		// exception.
		PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
		boolean perfCancelled = false;
		List collectionList = null;

		try {
			if (pApplicationLogging.isLoggingDebug()) {
				pApplicationLogging.logDebug("Evaluating: " + this);
			}
			collectionList =
					resolveCollectionList(pNameResolver,
							pApplicationLogging,
							pObjectBindings,
							getClass()
									.getSimpleName(),
							getCollectionName(),
							getElementName(), null, null);
			// A null collection gives FALSE, while an empty list reaches the final check with 0
			// and passes for any target of 0 or more.
			if (collectionList == null) {
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.logDebug("Failed to determine collection over which to iterate.");
					pApplicationLogging.logDebug("Leaving AtMostElem with Boolean.FALSE");
				}

				return Boolean.FALSE;
			}
			// OK.  Our collection of items is ready to be iterated.
			// Only the first sub-element is used as the matching expression.
			CompoundPricingModelExpression expression = null;
			// With no sub-elements the expression stays null and every item counts as a match.
			if (getSubElements().length > 0) {
				expression = (CompoundPricingModelExpression) getSubElements()[0];
			}

			Iterator collectionIterator = collectionList.iterator();
			double quantityMatched = 0.0;
			double aggregatedValue = 0.0;

			// Every item is visited unless the limit is exceeded first.
			while (collectionIterator.hasNext()) {
				Object element = collectionIterator.next();
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.logDebug("Processing element: " + element);
				}

				// Put the collection element into the variable map using the
				// specified element name.
				pObjectBindings.put(getElementName(), element);

				Boolean matching = Boolean.TRUE;

				try {
					// Then run the pPricingModel expression and see
					// if we got a hit.
					if (expression != null) {
						// The expression must yield a Boolean, because the result is cast and then
						// unboxed by the if below.
						matching =
								(Boolean) expression.evaluate(pNameResolver,
										pApplicationLogging,
										pObjectBindings);
					}
				} finally {
					// Removed in finally so the element binding never outlives this iteration,
					// even if the expression throws.
					pObjectBindings.remove(getElementName());
				}

				// We got a hit! Let the aggregator update the matched quantity and value.
				if (matching)
					try {
						// The aggregator reads the running totals and the current item from these
						// bindings and returns the new totals.
						pObjectBindings.put("quantityMatched", quantityMatched);
						pObjectBindings.put("aggregatedValue", aggregatedValue);
						pObjectBindings.put("targetValue", getNumber());
						pObjectBindings.put("item", element);
						pObjectBindings.put("elementQuantityProperty",
								getElementQuantityProperty());

						AggregatorInfo aggInfo =
								(AggregatorInfo) getAggregator().evaluate(pNameResolver,
										pApplicationLogging, pObjectBindings);

						quantityMatched =
								aggInfo.getQuantityMatchedDerivedAsFloatingPoint();
						aggregatedValue = aggInfo.getAggregatedValue();
					} finally {
						// Cleared even on failure so none of these keys leaks into later
						// evaluations that share the binding map.
						pObjectBindings.remove("quantityMatched");
						pObjectBindings.remove("aggregatedValue");
						pObjectBindings.remove("targetValue");
						pObjectBindings.remove("item");
						pObjectBindings.remove("elementQuantityProperty");
					}

				// Only a value strictly above the target stops the loop, so reaching it exactly
				// still passes. With aggregator results 1.0, 2.0, 3.0 against a target of 2, the
				// loop breaks after the third match and the result is FALSE.
				if (aggregatedValue > getNumber()) {
					break;
				}
			}

			if (aggregatedValue <= getNumber()) {
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.
							logDebug("Leaving AtMostElem with Boolean.TRUE");
				}

				return Boolean.TRUE;
			} else {
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.logDebug("Aggregated value too much. Got " +
							aggregatedValue + " / " + getNumber());
					pApplicationLogging.logDebug("Leaving AtMostElem with Boolean.FALSE");
				}

				return Boolean.FALSE;
			}
		} finally {
			try {
				// End the perf monitor operation unless it was already ended.
				if (!perfCancelled) {
					PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
					perfCancelled = true;
				}
			} catch (PerfStackMismatchException e) {
				// A mismatch is only logged, so it never replaces the returned result or an
				// exception already in flight.
				if (pApplicationLogging.isLoggingWarning()) {
					pApplicationLogging.logWarning(e);
				}
			}
		}
	}

}
