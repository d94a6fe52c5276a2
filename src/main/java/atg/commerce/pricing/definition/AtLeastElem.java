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
 * "At least X items must satisfy constraint..." - Defines a constraint on a collection of items within a shopping
 * session that requires the aggregated value of a property of the elements to satisfy the specified comparison in
 * order to comply.
 * <p>
 * The associated elements define the expression that each of the items must match. The property aggregated across all
 * items matching the expression is specified by the elementQuantityProperty property, which is used to aggregate the
 * collection or subcollection of items based on the associated aggregator and aggregationType
 * <p>
 * The aggregationType defines how the elementQuantityProperty is evaluated. Aggregation types are:
 * <p>
 * 1.
 * <P>
 * <BLOCKQUOTE>quantity -- evaluation counts number of items</BLOCKQUOTE>
 * <p>
 * 1.
 * <P>
 * <BLOCKQUOTE>priceTotal -- evaluation totals the prices of all the items.</BLOCKQUOTE>
 * <p>
 * aggregationType types may be extended through the aggregator specified.
 **/

public class AtLeastElem
        extends QuantifierExpression {
	// --------------------------------------------------------------------------

	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/AtLeastElem.java#4 $$Change: 1179550 $";

	// --------------------------------------------------------------------------

	private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
	private static final String PERFORM_MONITOR_ELEM = "AtLeastElem";

	// --------------------------------------------------------------------------

	/**
	 * Computes the value of this pricing model expression.
	 *
	 * @param pNameResolver
	 * @param pApplicationLogging
	 * @param pObjectBindings
	 * @return a Boolean indicating the success of the evaluation.
	 * @throws PricingException
	 **/
	@Override
	public Object evaluate(NameResolver pNameResolver,
						   ApplicationLogging pApplicationLogging,
						   Map pObjectBindings) throws PricingException {
		// The monitor operation starts before the try, so the finally below ends it on every
		// return and on any exception.
		String perfName = PERFORM_MONITOR_ELEM;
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
			// A null collection fails outright. An empty list instead reaches the final check with
			// an aggregated value of 0.
			if (collectionList == null) {
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.logDebug("Failed to determine collection over which to iterate.");
					pApplicationLogging.logDebug("Leaving AtLeastElem with Boolean.FALSE");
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

			// Iteration stops as soon as the target is reached, so later items are neither matched
			// nor aggregated. If the aggregator returns 1.0, 2.0 and 3.0 for successive matches
			// against a target of 3, the loop ends after the third match.
			while (collectionIterator.hasNext() &&
					!(aggregatedValue >= getNumber())) {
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
						// bindings and returns the new totals. The totals put here are the ones
						// left by the previous matched item.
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
			}
			// With an empty list this compares 0 to the target, so a target of 0 or less yields
			// TRUE.
			if (aggregatedValue >= getNumber()) {
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.logDebug("Leaving with Boolean.TRUE");
				}

				return Boolean.TRUE;
			} else {
				if (pApplicationLogging.isLoggingDebug()) {
					pApplicationLogging.logDebug("Aggregated value not enough. Got " +
							aggregatedValue + " / " + getNumber());
					pApplicationLogging.logDebug("Leaving with Boolean.FALSE");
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
