package atg.commerce.pricing;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Qualifier extends GenericService implements PromotionQualifyingFilter {

	int mCallingContext;

	/**
	 * This method applies the qualifier filters to the pricing details of all the items in the pricing context, to
	 * determine which quantities within each item can be used as qualifiers.
	 * 
	 * @param pPricingContext
	 *            the pricing context that holds the items to be filtered; must not be null.
	 * @param pExtraParametersMap
	 *            a collection of extra parameters; can be null.
	 * @param pDetailsRangesToReceiveDiscount
	 *            the Map of pricing details that are already marked to receive discounts, together with each detail's
	 *            range that is already marked to receive discount.
	 * @param pFilteredQualifierItems
	 *            A list of items that will hold only the items whose details can be used as qualifiers.
	 * @exception PricingException
	 *                if Promotion operation cannot be performed.
	 **/
	protected void filterItemsForQualifier(PricingContext pPricingContext, Map pExtraParametersMap,
			Map pDetailsRangesToReceiveDiscount, List pFilteredQualifierItems) throws PricingException {
		// 1 marks the qualifier calling context
		mCallingContext = 1;
		if (isLoggingDebug())
			logDebug("Entered filterItemsForQualifier");

		// Without an output list there is nowhere to put the results, so nothing is filtered;
		// mCallingContext has already been set by this point.
		if (pFilteredQualifierItems == null) {
			if (isLoggingDebug())
				logDebug("Leaving filterItemsforQualifier because pFilteredQualifierItems is a null list");
			return;
		}

		boolean firstFilter = false;
		PromotionQualifyingFilter[] filterList = getFilters();
		// When this qualifier is the first configured filter, items are read from the pricing
		// context and the ones that pass are appended to pFilteredQualifierItems. Otherwise the
		// list already holds the output of earlier filters, and failing items are removed from it
		// in place.
		if (filterList[0] instanceof Qualifier)
			firstFilter = true;

		// A missing item list only matters when this is the first filter, since later filters read
		// from pFilteredQualifierItems.
		if (firstFilter && pPricingContext.getItems() == null) {
			if (isLoggingDebug())
				logDebug("Leaving filterItemsForQualifier because items is null");
			return;
		}

		// get the filters, overridden by any filters passed in the extra
		// parameters
		Map<String, Boolean> filters = getPromotionFilters(pPricingContext.getPricingModel());
		if (pExtraParametersMap != null) {
			// Filters passed in the extra parameters take precedence over the ones from the
			// pricing model, key by key.
			Map<String, Boolean> paramFilters = (Map) pExtraParametersMap.get("promotionFilters");
			if (paramFilters != null)
				filters.putAll(paramFilters);
		}

		// filter each item according to the filters
		Iterator itemIterator = null;
		if (firstFilter)
			itemIterator = pPricingContext.getItems().iterator();
		else
			itemIterator = pFilteredQualifierItems.iterator();

		// promotion analysis flags
		boolean generatePromotionAnalysisInfo = pExtraParametersMap != null &&
				pExtraParametersMap.containsKey("generatePromotionAnalysis");
		Map<PromotionAnalysisManager.ItemDetails, String> promotionAnalysisDetails = null;

		if (generatePromotionAnalysisInfo) {
			promotionAnalysisDetails = new LinkedHashMap<PromotionAnalysisManager.ItemDetails, String>();
		}

		FilteredCommerceItem item = null;
		while (itemIterator.hasNext()) {
			item = (FilteredCommerceItem) itemIterator.next();

			if (isLoggingDebug())
				logDebug("checking the details of the item: " + item.getId());

			// clear out the ranges valid for qualifier from earlier evaluations
			item.getDetailsRangesValidForQualifier().clear();

			// The counters start at the item's full quantity, and each invalid detail or excluded
			// range is subtracted from them.
			ItemPriceInfo pi = item.getPriceQuote();
			double newQuantityWithFraction = item.getQuantityWithFraction();
			long newQuantity = item.getQuantity();

			// Details are visited in the order given by getDetailSortOrder, and analysis entries
			// are recorded in that order.
			Iterator detailsIterator = pi.getCurrentPriceDetailsSortedByAmount(
					getDetailSortOrder()).iterator();

			while (detailsIterator.hasNext()) {
				DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) detailsIterator
						.next();

				boolean isValid = true;
				String filterCause = null;

				if (isLoggingDebug())
					logDebug("checking filters against detail with range "
							+ dpi.getRange());

				// Checks if the detail is eligible for promotions, starting
				// with zero prices filter.
				if (isValid
						&& filters.get(
								FilterFlag.QUALIFIER_ZERO_PRICES.getPropertyName())
								.booleanValue()) {
					// Only an amount exactly equal to zero is filtered here; negative amounts have
					// their own flag.
					if (dpi.getAmount() == 0.00d) {
						if (isLoggingDebug())
							logDebug("none of the detail is valid because its price is zero");

						filterCause = FilterFlag.QUALIFIER_ZERO_PRICES.getPropertyName();
						isValid = false;
					}
				}

				// negative prices filter
				if (isValid
						&& filters.get(
								FilterFlag.QUALIFIER_NEGATIVE_PRICES.getPropertyName())
								.booleanValue()) {
					if (dpi.getAmount() < 0.00d) {
						if (isLoggingDebug())
							logDebug("none of the detail is valid because its price is less than zero");

						filterCause = FilterFlag.QUALIFIER_NEGATIVE_PRICES.getPropertyName();
						isValid = false;
					}
				}

				// on sale filter
				if (isValid
						&& filters.get(FilterFlag.QUALIFIER_ON_SALE.getPropertyName())
								.booleanValue()) {
					// On sale is a property of the whole price info, so when it applies every
					// detail of the item is dropped.
					if (pi.isOnSale()) {
						if (isLoggingDebug())
							logDebug("none of the detail is valid because it was on sale");

						filterCause = FilterFlag.QUALIFIER_ON_SALE.getPropertyName();
						isValid = false;
					}
				}

				// discounted filters
				if (isValid) {
					// The first matching adjustment decides the detail, so the cause recorded is
					// the first one found.
					for (PricingAdjustment adjustment : (List<PricingAdjustment>) dpi
							.getAdjustments()) {
						// current discount map
						if (filters
								.containsKey(
										FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName())
								&& (filters
										.get(FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID
												.getPropertyName()))
										.booleanValue()
								&& pPricingContext.getPricingModel() != null
								&& adjustment.getPricingModel() != null) {
							if (adjustment.getPricingModel().getRepositoryId()
									.equals(pPricingContext.getPricingModel()
											.getRepositoryId())) {
								if (isLoggingDebug())
									logDebug("none of the detail is valid because it has already been discounted by this promotion");

								filterCause = FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName();
								isValid = false;
								break;
							}
						}

						// any discount map
						if (filters.get(
								FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName())
								.booleanValue()
								&& pPricingContext.getPricingModel() != null
								&& adjustment.getPricingModel() != null) {
							if (isLoggingDebug())
								logDebug("none of the detail is valid because it has already been discounted by promotion: "
										+ adjustment.getPricingModel().getItemDisplayName());

							filterCause = FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName();
							isValid = false;
							break;
						}
					}
				}

				// if this detail is not valid, filter it out
				if (!isValid) {
					if (isLoggingDebug())
						logDebug("filtering out: "
								+ dpi.getQuantityDerivedAsFloatingPoint()
								+ " of the item because the detail was invalid");

					// decrement both the quantity and quantity with fraction
					// counters, since the detail is invalid.
					newQuantityWithFraction = NumberUtils.subtract(
							newQuantityWithFraction, dpi.getQuantityWithFraction())
							.doubleValue();
					// An invalid detail removes its whole quantity and records no ranges for it.
					newQuantity -= dpi.getQuantity();

					if (generatePromotionAnalysisInfo) {
						if (item.isFractional())
							processPromotionAnalysisFilterInformation(
									promotionAnalysisDetails, item,
									dpi.getQuantityWithFraction(), null,
									filterCause, pExtraParametersMap);
						else
							processPromotionAnalysisFilterInformation(
									promotionAnalysisDetails, item,
									dpi.getQuantity(), null, filterCause, pExtraParametersMap);

					}

					// go to the next detail
					continue;
				}

				// check to see which ranges of this current detail can be
				// discounted
				List<Range> detailsRangesToBeDiscounted = null;
				// Ranges marked to receive a discount are excluded only when one of the discounted
				// filters is switched on.
				if (((filters
						.containsKey(FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID
								.getPropertyName())) &&
						(filters.get(
								FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID
										.getPropertyName())).booleanValue())
						|| (filters.get(
								FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID
										.getPropertyName())).booleanValue()) {
					if (pDetailsRangesToReceiveDiscount != null) {
						// this list will contain ONLY the ranges of the details
						// that may be discounted!
						detailsRangesToBeDiscounted = (List) pDetailsRangesToReceiveDiscount
								.get(dpi);
					}
				}

				// check to see whether the ranges within the current detail
				// has acted as qualifiers for the current promotion.
				List<Range> detailsRangesAsQualifier;
				// With this flag on, every range that has acted as a qualifier for this promotion
				// is excluded. Otherwise only ranges still pending as qualifiers are excluded.
				if (filters.get(
						FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName())
						.booleanValue() &&
						pPricingContext.getPricingModel() != null) {
					if (isLoggingDebug())
						logDebug("none of the detail is valid because it has already acted as a qualifier by promotion: "
								+ pPricingContext.getPricingModel()
										.getItemDisplayName());

					filterCause = FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName();
					detailsRangesAsQualifier = (List) item.getQuantityAsQualifierDetails()
							.get(dpi);
				} else {
					// otherwise only the pending qualifier ranges are excluded
					detailsRangesAsQualifier = (List) item
							.getPendingQuantityAsQualifierDetails().get(dpi);
				}

				List comboList = new ArrayList();
				if (detailsRangesAsQualifier != null) {
					if (isLoggingDebug()) {
						logDebug("current detail range already marked as qualifiers: "
								+ detailsRangesAsQualifier);
					}

					if (generatePromotionAnalysisInfo) {
						processPromotionAnalysisFilterInformation(promotionAnalysisDetails,
								item, detailsRangesAsQualifier,
								FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName(),
								pExtraParametersMap);
					}

					comboList.addAll(detailsRangesAsQualifier);
				}

				if (detailsRangesToBeDiscounted != null) {
					if (isLoggingDebug()) {
						logDebug("current detail range already marked to be discounted: "
								+ detailsRangesToBeDiscounted);
					}

					if (generatePromotionAnalysisInfo) {
						processPromotionAnalysisFilterInformation(promotionAnalysisDetails, item,
								detailsRangesToBeDiscounted,
								"filterForQualifierToBeDiscountedByAny",
								pExtraParametersMap);
					}

					comboList.addAll(detailsRangesToBeDiscounted);
				}

				// combine the ranges from the ones that can be discounted
				// (detailsRangesToBeDiscounted) and the ranges that may have
				// acted as qualifiers to the particular promotion being
				// evaluated.
				List totalExcludedRanges = null;
				if (comboList.size() > 0) {
					// The union merges overlapping ranges, so a quantity that both acted as a
					// qualifier and is marked for discount is excluded and counted once.
					totalExcludedRanges = Range.union(comboList);
				}

				// this list will contain the parts of the current detail (it's
				// range) that are VALID to act as qualifiers. In the case of no
				// excluded ranges, the one entry in this list will simply be
				// the range of the current detail.
				List<Range> totalRangesValidForQualifier = null;

				// build the range of the current detail
				Range dpiRange = dpi.getRange();
				Range newDetailRange = null;
				if (dpiRange == null) {
					// if there is no range present in the detail, create a new
					// one starting at 0 that covers the detail's quantity
					if (dpi.isFractional()) {
						newDetailRange = new Range(0.0,
								dpi.getQuantityWithFraction());
					} else {
						// Integer ranges have an inclusive high bound, so a detail of quantity 3
						// with no range becomes 0..2; a fractional detail uses quantity as the
						// high bound instead, so 2.5 becomes 0.0..2.5.
						newDetailRange = new Range(0L, dpi.getQuantity() - 1);
					}
				} else {
					if (dpiRange.isFractionalRange()) {
						newDetailRange = new Range(dpiRange
								.getLowBoundWithFraction(), NumberUtils.add(
								dpiRange.getLowBoundWithFraction(),
								dpi.getQuantityWithFraction()).doubleValue());
					} else {
						// Shifts the detail's quantity onto its existing low bound; a detail of
						// quantity 3 starting at 5 becomes 5..7, and a fractional one starting at
						// 1.5 with 2.25 becomes 1.5..3.75.
						newDetailRange = new Range(dpiRange.getLowBound(),
								dpiRange.getLowBound() + dpi.getQuantity() - 1);
					}
				}

				if ((totalExcludedRanges != null)
						&& totalExcludedRanges.size() > 0) {
					if (isLoggingDebug())
						logDebug("ranges to be excluded since they are already discounted or acted as qualifiers: "
								+ totalExcludedRanges);

					// total up how much are invalid
					double numberInvalid = 0d;
					Iterator excludedRangesIterator = totalExcludedRanges
							.iterator();
					Range range;

					while (excludedRangesIterator.hasNext()) {
						range = (Range) excludedRangesIterator.next();

						if (range.isFractionalRange()) {
							numberInvalid = NumberUtils.add(numberInvalid,
									NumberUtils.subtract(
											range.getHighBoundWithFraction(),
											range.getLowBoundWithFraction())
											.doubleValue()).doubleValue();
						} else {
							// Inclusive bounds, so the range 2..4 excludes 3 units.
							numberInvalid += range.getHighBound()
									- range.getLowBound() + 1;
						}
					}

					if (isLoggingDebug())
						logDebug("filtering out : "
								+ numberInvalid
								+ " of the item because that quantity either is already tagged to receive the discount, has acted as a qualifier to this or another discount, or both");

					// The cast truncates, so an excluded fractional total of 1.5 lowers the
					// whole-unit count by 1 while the fractional count drops by the full 1.5.
					newQuantity -= (long) numberInvalid;
					newQuantityWithFraction = NumberUtils.subtract(
							newQuantityWithFraction, numberInvalid)
							.doubleValue();

					// get the complementary ranges of the current detail range
					// based on the excluded ranges
					totalRangesValidForQualifier = Range.findComplementRanges(
							totalExcludedRanges, newDetailRange);

				} else {
					// nothing is excluded, so the whole detail range is valid
					totalRangesValidForQualifier = new ArrayList<Range>();
					totalRangesValidForQualifier.add(newDetailRange);
				}

				// put this complementary ranges list back to the list of ranges
				// that are valid to be evaluated as qualifiers
				if (totalRangesValidForQualifier.size() > 0) {
					if (isLoggingDebug())
						logDebug("adding ranges valid to be evaluated as qualifiers: "
								+ totalRangesValidForQualifier);

					// Only details with some valid range stay in the map, so a detail with nothing
					// valid is absent rather than mapped to an empty list.
					item.getDetailsRangesValidForQualifier().put(dpi,
							totalRangesValidForQualifier);
				} else {
					if (isLoggingDebug())
						logDebug("none of the detail ranges are valid to be evaluated as qualifiers");

					item.getDetailsRangesValidForQualifier().remove(dpi);
				}

			} // end details in the item

			// we're done with the current item -- so remove it from the
			// original set of items if it's not valid anymore
			if ((newQuantity <= 0) && !(newQuantityWithFraction > 0.0)) {
				if (isLoggingDebug())
					logDebug("none of the item is valid to be evaluated as qualifiers.");

				if (!firstFilter)
					itemIterator.remove();
            } else {
	            if(isLoggingDebug())
                    logDebug(newQuantity +" / " + item.getWrappedItem().getQuantityDerivedAsFloatingPoint()+" of this item can be evaluated as qualifiers.");

                if (firstFilter)
                    pFilteredQualifierItems.add(item);

                // Quantities are narrowed only when positive, so the counter that is not in use
                // keeps the item's earlier value.
                if (newQuantity > 0)
                    item.setQuantity(newQuantity);
                if (newQuantityWithFraction > 0.0)
                    item.setQuantityWithFraction(newQuantityWithFraction);
			}
		} // end items iterator

		if (generatePromotionAnalysisInfo) {
			// Analysis results are handed back to the caller through the same extra parameters
			// map, keyed by item details in insertion order.
			pExtraParametersMap.put("filteredQualifyingItems",
					promotionAnalysisDetails);
		}

		if (isLoggingDebug()) {
			logDebug("Leaving filterItemsForQualifier");
		}
	}


	/**
	 * @deprecated use {@link #filterItemsForTarget(PricingContext, Map, Map, Map, List)}
	 */
	@Deprecated
	protected void filterItemsForTarget(List pPriceQuotes,
			List pItems,
			RepositoryItem pPricingModel,
			RepositoryItem pProfile,
			Locale pLocale,
			Order pOrder,
			OrderPriceInfo pOrderPriceInfo,
			ShippingGroup pShippingGroup,
			ShippingPriceInfo pShippingPriceInfo,
			Map pExtraParametersMap,
			Map pDetailsPendingActingAsQualifier,
			Map pDetailsRangesToReceiveDiscount,
			List pNewPriceInfos,
			List pNewItems) throws PricingException {

           // Builds a pricing context from the separate arguments and delegates to the
           // context-based overload, with pNewItems as the output list.
           PricingContext pricingContext =
			getPricingTools().
			getPricingContextFactory().
			createPricingContext(pItems, 
								 pPricingModel, 
								 pProfile, 
								 pLocale, 
								 pOrder, 
								 null);

           pricingContext.setOrderPriceQuote(pOrderPriceInfo);
           pricingContext.setShippingPriceQuote(pShippingPriceInfo);
           pricingContext.setShippingGroup(pShippingGroup);

           filterItemsForTarget(pricingContext, 
								pExtraParametersMap, 
								pDetailsPendingActingAsQualifier, 
								pDetailsRangesToReceiveDiscount, 
								pNewItems);
	}

} 
// end Qualifier
