package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.GWPMarkerManager;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.markers.MarkerException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * This price calculator is used to validate that GWP items quantity is not
 * exceeding the number of items in the customers cart. This is concerned with
 * the GWP items only. The marker will remove quantities of the GWP item that
 * exceeds the qualifying item even if there are multiple GWP's in the marker
 * 
 * </p>
 * 
 * @see atg.commerce.pricing.ItemPriceCalculator#priceItem
 * 
 */
public class GWPPriceCalculator extends ItemDiscountCalculator implements
		PromotionProcessingComponent {
	// -------------------------------------
	/** Class version string */
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/GWPPriceCalculator.java#5 $$Change: 1199632 $";

	private static final String PERFORM_MONITOR_NAME = "GWPPriceCalculator";

	// -------------------------------------
	// Property: gwpMarkerManager
	// -------------------------------------
	/** Property:gwpMarkerManager */
	protected GWPMarkerManager mGwpMarkerManager = null;

	// gwpMarkerManager property: gwpMarkerManager
	/**
	 * Get the gwpMarkerManager property.
	 * 
	 * @return the GWPMarkerManager
	 */
	public GWPMarkerManager getGwpMarkerManager() {
		return mGwpMarkerManager;
	}

	/**
	 * Set the gwpMarkerManager property.
	 * 
	 * @param pGwpMarkerManager
	 *            - the GWPMarkerManager
	 */
	public void setGwpMarkerManager(GWPMarkerManager pGwpMarkerManager) {
		mGwpMarkerManager = pGwpMarkerManager;
	}

	// -------------------------------------
	// Property: gwpManager
	// -------------------------------------
	/** Property:gwpManager */
	protected GWPManager mGwpManager = null;

	// gwpManager property: gwpManager
	/**
	 * Get the gwpManager property.
	 * 
	 * @return the gwpManager
	 */
	public GWPManager getGwpManager() {
		return mGwpManager;
	}

	/**
	 * Set the gwpManager property.
	 * 
	 * @param pGwpManager
	 *            - the gwpManager
	 */
	public void setGwpManager(GWPManager pGwpManager) {
		mGwpManager = pGwpManager;
	}

	// --------------------------------------------------

	/**
	 * <p>
	 * This method is called to invoke the pricing calculation.
	 * </p>
	 * 
	 * @param pPricingModels
	 *            a <code>Collection</code> value of pricing model
	 *            RepositoryItems
	 * @param pPricingContext
	 *            a <code>PricingContext</code> value
	 * @param pExtraParameters
	 *            a <code>Map</code> value
	 * @exception PricingException
	 *                if an error occurs
	 */
	@Override
	public void invoke(Collection<RepositoryItem> pPricingModels,
			PricingContext pPricingContext, Map pExtraParameters)
			throws PricingException {

		// Price quotes are collected in the same order as the items, because applyExistingGWP
		// reads them back by item position. If there are no items, the list stays null.
		List<FilteredCommerceItem> items = pPricingContext.getItems();
		List<ItemPriceInfo> priceQuotes = null;

		if (items != null) {
			priceQuotes = new ArrayList<ItemPriceInfo>(items.size());
			for (FilteredCommerceItem item : items) {
				priceQuotes.add(item.getPriceQuote());
			}
		}
		priceItems(priceQuotes, items, pPricingContext.getPricingModel(),
				pPricingContext.getLocale(), pPricingContext.getProfile(),
				pPricingContext.getOrder(), pExtraParameters);
	}

	// --------------------------------------------------

	@Override
	public void priceItems(List pPriceQuotes, List pItems,
			RepositoryItem pPricingModel, Locale pLocale,
			RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
			throws PricingException {

		String perfName = "priceItems";
		// The monitor is always ended in the finally block. A stack mismatch there is only logged,
		// so it never hides an exception from the try block.
		PerformanceMonitor.startOperation(
				GWPPriceCalculator.PERFORM_MONITOR_NAME, perfName);

		boolean perfCancelled = false;
		try {

			PricingContext pricingContext = null;
			// Only the no-model call does any work here. With a pricing model this method only
			// starts and ends the performance monitor.
			if (pPricingModel == null) {
				pricingContext = getPricingTools().getPricingContextFactory()
						.createPricingContext(pItems, pPricingModel, pProfile,
								pLocale, pOrder, null);				
				if (isLoggingDebug()) {
					logDebug("pPricingModel is null so pre-calc applying existing GWP discounts.");
				}
				applyExistingGWP(pricingContext, pPriceQuotes, pExtraParameters);
				
			}
			
		} finally {
			try {
				if (!perfCancelled) {
					PerformanceMonitor.endOperation(
							GWPPriceCalculator.PERFORM_MONITOR_NAME, perfName);
					perfCancelled = true;
				}
			} catch (PerfStackMismatchException e) {
				if (isLoggingWarning()) {
					logWarning(e);
				}
			}
		}
	}

	// -------------------------------------

	/**
	 * <p>
	 * This method is called by priceItems() when no pricing model is given.
	 * It will validate if a gift is valid to remain in the order. This is
	 * normally done when an item is removed from the order. It will then check
	 * the gwp marker to see if the gift can still be valid. It will then
	 * invalidate the gift quantity if the order is no longer valid.
	 * 
	 * </p>
	 * 
	 * @param pPricingContext
	 *            - The pricing Context - pricingModel will always be null
	 * @param pPriceQuotes
	 *            - The price quotes of the items, in item order
	 * @param pExtraParameters
	 *            - extra config parameters
	 * @exception PricingException
	 *                if an error occurs
	 */
	public void applyExistingGWP(PricingContext pPricingContext, 
			List<ItemPriceInfo> pPriceQuotes,
			Map pExtraParameters)
			throws PricingException {

		List<CommerceItem> items = pPricingContext.getItems();

		QualifiedItem qualifiedItem = null;

		// A fixed price of 0.0 makes every gift unit that still qualifies free.
		DiscountStructure freeDiscount = new DiscountStructure(null);
		freeDiscount.setAdjuster(0.0);
		freeDiscount.setDiscountType("fixedPrice");

		Map<DetailedItemPriceInfo, List<Range>> detailRangeMap = new HashMap<DetailedItemPriceInfo, List<Range>>();

		RepositoryItem promotion = null;

		// Map that contains failures
		Map<String, Collection<RepositoryItem>> promotionGiftFailures = new LinkedHashMap<String, Collection<RepositoryItem>>();

		// The index is advanced for every item, including items without markers, so it stays
		// aligned with pPriceQuotes.
		int itemIndex = -1;

		for (CommerceItem item : items) {

			itemIndex++;

			GWPMarkerManager manager = getGwpMarkerManager();

			RepositoryItem[] gwpItemMarkers;
			try {
				// A null result means the item carries no GWP markers and is skipped. A marker
				// failure aborts pricing as a PricingException.
				gwpItemMarkers = manager.getItemMarkers(item, null,
						-1);
			} catch (MarkerException e) {
				throw new PricingException(e);
			}

			if (gwpItemMarkers != null) {

				FilteredCommerceItem filteredItem = null;

				ItemPriceInfo priceQuote = pPriceQuotes.get(itemIndex);
				
				// Items that are not yet filtered are wrapped, and get their quote from the same
				// position in pPriceQuotes.
				if (!(item instanceof FilteredCommerceItem)) {
					filteredItem = new FilteredCommerceItem(item);
					filteredItem.setPriceQuote(priceQuote);
				} else {
					filteredItem = (FilteredCommerceItem) item;
				}

				List itemList = new ArrayList();
				itemList.add(filteredItem);

				// Both quantities are captured here and restored in the finally block, because the
				// filtering and pricing below may change them on the shared item.
				long originalQuantity = filteredItem.getQuantity();

				double originalQuantityWithFraction = filteredItem
						.getQuantityWithFraction();

				// Compose the qualified item
				qualifiedItem = new QualifiedItem(filteredItem);

				qualifiedItem.setDiscount(freeDiscount);
				qualifiedItem.setQualifyingDetailsMap(detailRangeMap);

				long quantity = 0, quantityNotApplied = 0;
				double quantityWithFraction = 0, quantityWithFractionNotApplied = 0;

				String promoId = null;

				// For a given item only one of the integer or fractional quantity pairs is used.
				// The other pair stays 0, so later checks such as "> 0" only respond to the active
				// kind.
				boolean isFractional = qualifiedItem.getItem()
						.isFractional();

				try {
					for (RepositoryItem marker : gwpItemMarkers) {
						// The raw marker promotion id keys the failure map and the order marker
						// lookup. Only its extracted form is used to load the promotion.
						promoId = manager.getPromotionId(marker);

						try {
							promotion = getPromotionTools().lookupPromotion(
									GWPManager.extractPromotionId(manager
											.getPromotionId(marker)));
						} catch (RepositoryException re) {
							throw new PricingException(re);
						}
						pPricingContext.setPricingModel(promotion);

						long autoQuantity = manager
								.getAutomaticQuantity(marker);
						long selectedQuantity = manager
								.getSelectedQuantity(marker);

						double autoQuantityWithFraction = manager
								.getAutomaticQuantityWithFraction(marker);
						double selectedQuantityWithFraction = manager
								.getSelectedQuantityWithFraction(marker);

						if (isFractional) {
							quantityWithFraction = NumberUtils.add(
									autoQuantityWithFraction,
									selectedQuantityWithFraction).doubleValue();
						} else {
							// The gift quantity owed to this marker is the automatic plus the
							// selected quantity.
							quantity = autoQuantity + selectedQuantity;
						}

						// The context is narrowed to this single item, so the qualifier only
						// judges this item against the marker's promotion.
						pPricingContext.setItems(itemList);

						// Run qualifier service to filter out GWP non-valid
						// items before pricing them
						List<FilteredCommerceItem> filteredItems = new ArrayList<FilteredCommerceItem>();

						if (pExtraParameters != null) {
							// The flag tells the qualifier not to apply GWP filtering during this
							// check. It is removed again in the finally block.
							pExtraParameters.put(
									"disableGWPFiltering",
									Boolean.TRUE);
						}
						
						getQualifierService().doFilters(2, 
								pPricingContext,
								pExtraParameters,
								null,
								null,
								filteredItems);

						boolean itemValid = true;
						// If the qualifier returns no items, the item no longer qualifies for this
						// promotion, and the whole owed quantity counts as not applied.
						if (filteredItems.size() <= 0) {
							itemValid = false;
						}

						if (itemValid) {

							double tempQuantityNotApplied = 0;

							if (isFractional) {
								// The value returned is the part of the owed quantity that the
								// item's valid ranges could not cover.
								tempQuantityNotApplied = determineNextRangeMap(
										qualifiedItem, quantity,
										quantityWithFraction, pPricingContext,
										pExtraParameters);
							} else {
								tempQuantityNotApplied = determineNextRangeMap(
										qualifiedItem, quantity,
										pPricingContext, pExtraParameters);
							}
							if (isFractional) {
								quantityWithFractionNotApplied = tempQuantityNotApplied;
							} else {
								quantityNotApplied = (long) tempQuantityNotApplied;
							}

							// Set the pricing model index:
							pExtraParameters
									.put("pricingModelIndex",
											GWPManager
													.extractPromotionIndex(getGwpMarkerManager()
															.getPromotionId(
																	marker)));

							// If the item is still valid in the existing
							// pricing models:
							priceQualifyingItem(qualifiedItem, pPriceQuotes,
									items, promotion,
									pPricingContext.getProfile(),
									pPricingContext.getLocale(),
									pPricingContext.getOrder(),
									pExtraParameters);

						} else {
							quantityNotApplied = quantity;
							quantityWithFractionNotApplied = quantityWithFraction;
						}

						// Nothing is invalidated when the whole owed quantity was covered.
						if (pPricingContext.getOrder() != null
								&& (quantityNotApplied > 0 || quantityWithFractionNotApplied > 0)) {
							try {
								// Only GWP qualifying items that are not
								// discountable can cause a Failure
								// Or a items that have been removed

								// REMOVAL Basic Goal: Find the Order Marker
								// that doesn't have enough GWP qualifying items
								// and remove the corresponding Non Qualifying
								// items from the order

								if (!getPricingTools().isDiscountableItem(item)) {

									RepositoryItem orderMarker = manager
											.getOrderMarker(
													pPricingContext.getOrder(),
													promoId,
													manager.getGiftHashCode(marker));

									// Safety Check (shouldn't happen)
									if (orderMarker != null) {

										// A shortfall no larger than the selected quantity is
										// recorded as an application failure for this order
										// marker. NumberUtils.compareTo returning 1 means the
										// first value is greater.
										if (quantityNotApplied <= selectedQuantity
												&& NumberUtils.compareTo(
														quantityWithFractionNotApplied,
														selectedQuantityWithFraction) != 1) {

											// Application Failure
											if (promotionGiftFailures
													.containsKey(promoId)) {
												promotionGiftFailures.get(
														promoId).add(orderMarker);
											} else {
												Collection<RepositoryItem> orderMarkers = new HashSet<RepositoryItem>();
												orderMarkers.add(orderMarker);
												promotionGiftFailures.put(
														promoId, orderMarkers);
											}

										} else {

											// If there is a selected GWP order
											// marker
											// quantity that is NOT 0 then it
											// should've failed to apply
											if (selectedQuantity > 0
													|| selectedQuantityWithFraction > 0) {

												if (promotionGiftFailures
														.containsKey(promoId)) {
													promotionGiftFailures.get(
															promoId).add(
															orderMarker);
												} else {
													Collection<RepositoryItem> orderMarkers = new HashSet<RepositoryItem>();
													orderMarkers
															.add(orderMarker);
													promotionGiftFailures.put(
															promoId,
															orderMarkers);
												}

											}

											// Otherwise, there is no selected
											// GWP order marker so it should be
											// created (with value 0)
											if (!promotionGiftFailures
													.containsKey(promoId)) {

												Collection<RepositoryItem> orderMarkers = new HashSet<RepositoryItem>();
												promotionGiftFailures.put(
														promoId, orderMarkers);

											}
										}

										if (getGwpMarkerManager()
												.isFractionalOrderMarker(
														orderMarker)) {
											getGwpManager()
													.invalidateGiftQuantity(
															orderMarker,
															quantityNotApplied,
															quantityWithFractionNotApplied,
															pPricingContext,
															pExtraParameters);
										} else {
											// Message Reporting Purposes only
											// Invalidation
											getGwpManager()
													.invalidateGiftQuantity(
															orderMarker,
															quantityNotApplied,
															pPricingContext,
															pExtraParameters);
										}

										// Indicate that an item had to be
										// removed
										// All other items can't be removed
										// because they weren't causing the
										// failure to apply
										pExtraParameters.put(
												"itemRemoved",
												true);

									}

								} else {
									if (item.isFractional()) {
										manager.decreaseItemMarkerQuantity(
												pPricingContext.getOrder(),
												item, marker,
												quantityNotApplied,
												quantityWithFractionNotApplied,
												false);
									} else {

										// When the Marker can't have a quantity
										// lower than the quantity amount not
										// applied
										manager.decreaseItemMarkerQuantity(
												pPricingContext.getOrder(),
												item, marker,
												quantityNotApplied, false);

									}

								}

							} catch (Exception me) {
								throw new PricingException(me);
							}

						}

					}
				} finally {
					// Restore the item's original quantity
					filteredItem.setQuantity(originalQuantity);
					filteredItem
							.setQuantityWithFraction(originalQuantityWithFraction);

					// Restore the disable qualifier key
					if (pExtraParameters != null) {
						pExtraParameters
								.remove("disableGWPFiltering");
					}

				}

			}

		}

		// If an item has been removed due to a non-valid order then send out
		// message
		if (pExtraParameters.containsKey("itemRemoved")) {
			getGwpManager().sendNonDiscountableFailureApplicationMessages(
					promotionGiftFailures, pPricingContext, pExtraParameters);

		}

	}

	/**
	 * <p>
	 * This method will determine the next Range Map for a non-fractional
	 * commerce item based on the quantity required.
	 * 
	 * </p>
	 * 
	 * @param pQualifiedItem
	 *            - The QualifiedItem which holds the information about the
	 *            commerce item
	 * @param pQuantity
	 *            - The quantity of the commerce item required
	 * @param pPricingContext
	 *            - The pricing context
	 * @param pExtraParametersMap
	 *            - the extra config parameters specified in map
	 * @return the quantity left over that the item's valid ranges couldn't cover
	 */
	protected long determineNextRangeMap(QualifiedItem pQualifiedItem,
			long pQuantity, PricingContext pPricingContext,
			Map pExtraParametersMap) throws PricingException {

		// The integer path passes 0 as the fractional amount. The leftover is truncated to a long.
		double invalidQuantity = determineNextRangeMap(pQualifiedItem,
				pQuantity, 0, pPricingContext, pExtraParametersMap);

		return (long) invalidQuantity;
	}

	// -------------------------------------
	/**
	 * <p>
	 * This method will determine the next Range Map for the commerce item based
	 * on the quantity required.
	 * 
	 * </p>
	 * 
	 * @param pQualifiedItem
	 *            - The QualifiedItem which holds the information about the
	 *            commerce item
	 * @param pQuantity
	 *            - The quantity of the commerce item required
	 * @param pQuantityWithFraction
	 *            - The quantity of fractional item required
	 * @param pPricingContext
	 *            - The pricing context
	 * @param pExtraParametersMap
	 *            - the extra config parameters specified in map
	 * @return the quantity left over that couldn't be invalidated
	 */
	protected double determineNextRangeMap(QualifiedItem pQualifiedItem,
			long pQuantity, double pQuantityWithFraction,
			PricingContext pPricingContext, Map pExtraParametersMap)
			throws PricingException {

		// Get the commerce item from the QualifiedItem
		FilteredCommerceItem filteredItem = (FilteredCommerceItem) pQualifiedItem
				.getItem();

		// Valid ranges are consumed from their low bound upward until the owed quantity is
		// covered. The ranges taken become the item's new qualifying details, replacing the map
		// set by the caller.
		Map<DetailedItemPriceInfo, List<Range>> validRangesMap = filteredItem
				.getDetailsRangesValidForTarget();

		Map<DetailedItemPriceInfo, List<Range>> nextRangesMap = new HashMap<DetailedItemPriceInfo, List<Range>>();
		pQualifiedItem.setQualifyingDetailsMap(nextRangesMap);

		Range nextRange = null;
		List<Range> nextRangeList = null;

		double invalidQuantity = 0;

		if (filteredItem.isFractional()) {
			invalidQuantity = pQuantityWithFraction;
		} else {
			invalidQuantity = pQuantity;
		}

		for (Map.Entry<DetailedItemPriceInfo, List<Range>> entry : validRangesMap
				.entrySet()) {

			// The loop stops as soon as the owed quantity is used up, and later details get no
			// entry.
			if (invalidQuantity <= 0) {
				break;
			}

			nextRangeList = new ArrayList<Range>();
			// For each range
			for (Range range : entry.getValue()) {

				if (invalidQuantity <= 0) {
					break;
				}

				if (range.isFractionalRange()) {

					// If the range's size + how much it has been offset by
					// will update the quantity
					if (NumberUtils.compareTo(range.getSizeWithFraction(),
							invalidQuantity) == 1) {
						// Fractional ranges are half-open in size. For example, 1.5..4.0 with 1.0
						// owed gives 1.5..2.5.
						nextRange = new Range(
								range.getLowBoundWithFraction(),
								NumberUtils.add(range.getLowBoundWithFraction(),
										invalidQuantity).doubleValue());
					} else {
						nextRange = new Range(range.getLowBoundWithFraction(),
								range.getHighBoundWithFraction());
					}

					// This range will be removed
					nextRangeList.add(nextRange);

					invalidQuantity = NumberUtils.subtract(invalidQuantity,
							nextRange.getSizeWithFraction()).doubleValue();

				} else {

					// If the range's size + how much it has been offset by
					// will update the quantity
					if (range.getSize() > invalidQuantity) {
						// Integer ranges include both bounds. For example, 3..7 (size 5) with 2
						// owed gives 3..4, which takes size 2 and leaves 0 owed.
						nextRange = new Range(range.getLowBound(),
								range.getLowBound() + (long) invalidQuantity - 1);
					} else {
						nextRange = new Range(range.getLowBound(),
								range.getHighBound());
					}

					// This range will be removed
					nextRangeList.add(nextRange);

					invalidQuantity -= nextRange.getSize();

				}

			}

			// Details that contribute no range are left out of the map.
			if (nextRangeList.size() > 0) {
				nextRangesMap.put(entry.getKey(), nextRangeList);
			}

		}

		if (isLoggingDebug()) {
			logDebug("Leaving with invalidQuantity=" + invalidQuantity);
		}

		// A positive result means the valid ranges held less than the owed quantity.
		return invalidQuantity;

	}

}
