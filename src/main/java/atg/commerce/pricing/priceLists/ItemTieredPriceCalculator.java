package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.pricing.DetailedItemPriceTools;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.ItemPriceSourceHandler;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.AbstractSequentialIdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.idgen.TransientIdGenerator;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Prices one commerce item against volume levels, each with a starting quantity and a per-unit
 * price. It also rebuilds such levels from an item's tiered adjustments as an item price source
 * handler. Items sharing a SKU key continue along the tiers from where the previous item stopped.
 */
public class ItemTieredPriceCalculator extends GenericService implements ItemSchemePriceCalculator, ItemPriceSourceHandler {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemTieredPriceCalculator.java#4 $$Change: 1179550 $";

	// ---------------------------------------
	// LOCAL MEMBER VARIABLES
	// ---------------------------------------

	// Resource Bundles /////////////////////

	/**
	 * This refers to the locale-specific resources for PriceLists. The bundle
	 * location is specified by the RESOURCE_BUNDLE_NAME property.
	 * 
	 **/
	private static final String RESOURCE_BUNDLE_NAME = "atg.commerce.pricing.priceLists.Resources"; //$NON-NLS-1$
	private static ResourceBundle sResourceBundle = ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME,
			LangLicense.getLicensedDefault());

	/** The performance monitor name. */
	private static final String PERFORM_MONITOR_NAME = "ItemTieredPriceCalculator"; //$NON-NLS-1$

	/** This is the property name for any range attributes. */
	public static final String RANGE_PROPERTY = "range"; //$NON-NLS-1$

	// Properties ///////////////////////////

	PricingTools mPricingTools;

	// Services /////////////////////////////
	private OrderManager mOrderManager;

	String mComplexPricePropertyName;

	String mPriceLevelPropertyName;

	String mQuantityPropertyName;

	String mPricePropertyName;

	// ///////////////////////////////////////
	// PROPERTIES
	// ///////////////////////////////////////

	/**
	 * Property: PricingTools
	 * 
	 */
	public void setPricingTools(PricingTools pPricingTools) {
		mPricingTools = pPricingTools;
	}

	/**
	 * The PricingTools implementation used by this calculator.
	 */
	public PricingTools getPricingTools() {
		return mPricingTools;
	}

	/**
	 * Property: OrderManager
	 * 
	 */
	public void setOrderManager(OrderManager pOrderManager) {
		mOrderManager = pOrderManager;
	}

	public OrderManager getOrderManager() {
		return mOrderManager;
	}

	public void setComplexPricePropertyName(String pComplexPricePropertyName) {
		mComplexPricePropertyName = pComplexPricePropertyName;
	}

	public String getComplexPricePropertyName() {
		return mComplexPricePropertyName;
	}

	public void setPriceLevelPropertyName(String pPriceLevelPropertyName) {
		mPriceLevelPropertyName = pPriceLevelPropertyName;
	}

	public String getPriceLevelPropertyName() {
		return mPriceLevelPropertyName;
	}

	public void setQuantityPropertyName(String pQuantityPropertyName) {
		mQuantityPropertyName = pQuantityPropertyName;
	}

	public String getQuantityPropertyName() {
		return mQuantityPropertyName;
	}

	public void setPricePropertyName(String pPricePropertyName) {
		mPricePropertyName = pPricePropertyName;
	}

	public String getPricePropertyName() {
		return mPricePropertyName;
	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public void priceItem(RepositoryItem pPrice, ItemPriceInfo pPriceQuote, CommerceItem pItem,
			RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
			throws PricingException {
		final String perfName = "priceItem";

		PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);

		boolean perfCancelled = false;

		if (isLoggingDebug()) {
			logDebug(""); //$NON-NLS-1$
			logDebug("Item Price Operation started"); //$NON-NLS-1$
		}
		try {

			// The currency code is used only for rounding. pExtraParameters must be non-null
			// because it also carries the tier state shared between items.
			String currencyCode = (String) pExtraParameters.get("CurrencyCode"); //$NON-NLS-1$

			// Get the itemPriceSource for this particular price
			ItemPriceSource ps = getItemPriceSource(pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);

			// get the tiered price list within the quote
			List priceLevel = getPriceLevels(ps, pPrice, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);

			// Pricing cannot go on without at least one level, so a missing or empty list is an
			// error rather than a zero price.
			if ((priceLevel == null) || (priceLevel.size() == 0)) {
				String msg = ResourceUtils.getMsgResource("levelsNotProvided", //$NON-NLS-1$
						RESOURCE_BUNDLE_NAME, sResourceBundle);
				throw new PricingException(msg);
			}

			PricingTools tools = getPricingTools();
			DetailedItemPriceTools detailTools = tools.getDetailedItemPriceTools();

			if (isLoggingDebug()) {
				logDebug("Getting tiered price of " + pItem.getCatalogRefId()); //$NON-NLS-1$
			}

			List detailsList = pPriceQuote.getCurrentPriceDetails();
			if (detailsList == null) {
				detailsList = new ArrayList(1);
			}

			// Empty the list, we are inserting a model
			// and then adding the list of details
			// necessary to make up the model
			if (detailsList.size() > 0) {
				detailsList.clear();
			}

			// Adjustments are rebuilt from scratch, one per tier touched, so pricing the same
			// quote again never stacks old tier entries. The list is assumed non-null.
			List adjustments = pPriceQuote.getAdjustments();
			// remove any old adjustments
			if (adjustments.size() > 0) {
				adjustments.clear();
			}

			// get the total quantity for this item
			double quantity = pItem.getQuantityDerivedAsFloatingPoint();

			if (isLoggingDebug()) {
				logDebug("There are " + quantity + " getting priced."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			int size = priceLevel.size();

			double totalPrice = 0.0;
			double quantityRemaining = quantity;

			// start of the item range being priced
			double itemRangeStart = 0.0;

			// check for previous priced SKUs
			int startingLevelIndex = 0;
			double previouslyPricedQuantity = 0.0;

			// check if we should start at a tier other than the first one.
			double startingTierOffset = 0.0;

			// Running totals per SKU key live in pExtraParameters, so items with the same key in
			// one pricing pass share tiers. The total is updated before this item is priced, so a
			// later item counts this item's quantity as already priced.
			Map alreadyProcessedSkus = (Map) pExtraParameters.get("ItemTieredPriceCalculator_SKUQUANTITIES"); //$NON-NLS-1$

			if (alreadyProcessedSkus == null) {
				alreadyProcessedSkus = new HashMap();
				pExtraParameters.put("ItemTieredPriceCalculator_SKUQUANTITIES", alreadyProcessedSkus); //$NON-NLS-1$
			}

			Object key = getPricingTools().generateKeyForTieredProcessedItem(pItem);
			Double previouslyPricedSkuQuantity = (Double) alreadyProcessedSkus.get(key);

			if (previouslyPricedSkuQuantity != null) {
				// add this item's quantity to the quantity already priced for the SKU
				previouslyPricedQuantity = previouslyPricedSkuQuantity.doubleValue();
				previouslyPricedSkuQuantity = NumberUtils.add(previouslyPricedSkuQuantity.doubleValue(), quantity)
						.doubleValue();
				alreadyProcessedSkus.put(key, previouslyPricedSkuQuantity);
			} else {
				alreadyProcessedSkus.put(key, quantity);
			}

			// Find the highest level whose starting quantity is at most previouslyPricedQuantity +
			// 1, which is the tier holding the next unit. With levels at 1, 11 and 21 and 12 units
			// already priced: 21-1=20 is above 12, but 11-1=10 is not. So pricing starts at index
			// 1 with offset 12-11+1=2, which resumes at unit 13. If no level matches, pricing
			// starts at the first level with no offset.
			if (NumberUtils.compareTo(previouslyPricedQuantity, 0.0) > 0) {
				// This SKU has already been priced, get starting priceLevels
				// and the tier offset.

				RepositoryItem currentLevel;
				long currentLevelQuantity;
				startingLevelIndex = 0;
				if (isLoggingDebug()) {
					logDebug("Previous priced quantity is " + previouslyPricedQuantity); //$NON-NLS-1$
				}
				// Get the starting levels and tier offset
				for (int i = 0; i < size; i++) {
					currentLevel = (RepositoryItem) priceLevel.get(size - 1 - i);
					currentLevelQuantity = ((Long) currentLevel.getPropertyValue(getQuantityPropertyName())).longValue();
					if ((currentLevelQuantity - 1) <= previouslyPricedQuantity) {
						startingLevelIndex = size - 1 - i;
						if (isLoggingDebug()) {
							logDebug("determined the starting level quantity to be " + //$NON-NLS-1$
									currentLevelQuantity);
						}
						startingTierOffset = NumberUtils.add(
								NumberUtils.subtract(previouslyPricedQuantity, currentLevelQuantity).doubleValue(), 1)
								.doubleValue();
						if (isLoggingDebug()) {
							logDebug("determined the tier offset for the starting level to be " + //$NON-NLS-1$
									startingTierOffset);
						}
						break;
					}
				}
			}

			// Each pass prices units from startQuantity up to endQuantity, excluding endQuantity,
			// at the current level's price, capped at the next level's start. With levels 1 at
			// 5.00 and 11 at 4.00 and 15 units, the first pass covers 1..11, which is 10 units for
			// 50.00. The second pass covers 11..16, which is 5 units for 20.00. The last level is
			// open-ended, and the loop ends when no quantity or no level remains.
			RepositoryItem currentLevel;
			long currentLevelQuantity;
			double startQuantity;
			double endQuantity;
			Range itemRange;
			double tierTotal;
			double totalQuantityPriced;
			RepositoryItem nextLevel;
			long nextLevelQuantity;
			PricingAdjustment adjustment;
			List newDetails;

			// Now do the actual tiered pricing
			for (; (startingLevelIndex < size) && (NumberUtils.compareTo(quantityRemaining, 0.0d) > 0); startingLevelIndex++) {
				currentLevel = (RepositoryItem) priceLevel.get(startingLevelIndex);
				// Level quantities must be Longs and the levels must be ascending by quantity.
				// Otherwise the cap below can make endQuantity fall below startQuantity and give a
				// negative span.
				currentLevelQuantity = ((Long) currentLevel.getPropertyValue(getQuantityPropertyName())).longValue();
				startQuantity = NumberUtils.add(currentLevelQuantity, startingTierOffset).doubleValue();
				// The offset applies only to the first tier processed; later tiers start at their
				// own level quantity.
				startingTierOffset = 0.0; // Clear the starting tier offset for the subsequent tiers
				endQuantity = NumberUtils.add(startQuantity, quantityRemaining).doubleValue();

				// determine the actual end price level
				if ((startingLevelIndex + 1) < size) {
					// We are still in the range.
					nextLevel = (RepositoryItem) priceLevel.get(startingLevelIndex + 1);
					nextLevelQuantity = ((Long) nextLevel.getPropertyValue(getQuantityPropertyName())).longValue();
					if (nextLevelQuantity < endQuantity) {
						endQuantity = nextLevelQuantity;
					}
				}

				totalQuantityPriced = NumberUtils.subtract(endQuantity, startQuantity).doubleValue();

				if (isLoggingDebug()) {
					logDebug("Pricing using a quantity of " + totalQuantityPriced); //$NON-NLS-1$
				}
				// The range counts this item's own units from 0. Fractional items use the span
				// start to start+quantity. Whole-unit items use inclusive unit indexes, so 10
				// units then 5 give 0..9 and 10..14.
				if (pItem.isFractional()) {
					itemRange = new Range(itemRangeStart, NumberUtils.add(itemRangeStart, totalQuantityPriced)
							.doubleValue());
				} else {
					itemRange = new Range((long) itemRangeStart, ((long) itemRangeStart) + ((long) totalQuantityPriced)
							- 1);
				}
				if (isLoggingDebug()) {
					logDebug("The Item's range being priced is " + itemRange); //$NON-NLS-1$
				}

				// The price property must hold a Double. The tier total stays unrounded: each
				// adjustment is rounded on its own, and the sum is rounded once at the end.
				tierTotal = NumberUtils.multiply(totalQuantityPriced,
						((Double) currentLevel.getPropertyValue(getPricePropertyName())).doubleValue()).doubleValue();

				if (isLoggingDebug()) {
					logDebug("Total tier price is " + tierTotal); //$NON-NLS-1$
				}
				totalPrice += tierTotal;

				// Create detailed price info for the quotedetails.
				newDetails = detailTools.createInitialDetailedItemPriceInfos(tierTotal, pPriceQuote, pItem, pPricingModel,
						pLocale, pProfile, pExtraParameters, Constants.TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
						itemRange);
				detailsList.addAll(newDetails);

				// add the price adjustment
				if (pItem.isFractional()) {
					adjustment = new PricingAdjustment(Constants.TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
							pPricingModel, getPricingTools().round(tierTotal, currencyCode), totalQuantityPriced);
				} else {
					adjustment = new PricingAdjustment(Constants.TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
							pPricingModel, getPricingTools().round(tierTotal, currencyCode),
							(long) totalQuantityPriced);
				}
				adjustments.add(adjustment);
				quantityRemaining = NumberUtils.subtract(quantityRemaining, totalQuantityPriced).doubleValue();

				itemRangeStart = NumberUtils.add(itemRangeStart, totalQuantityPriced).doubleValue();
			}
			if (isLoggingDebug()) {
				logDebug("ItemTieredPriceCalculator_priceItem"); //$NON-NLS-1$
				logDebug("quantity: " + quantity); //$NON-NLS-1$
				logDebug("item price: " + totalPrice); //$NON-NLS-1$
				logDebug("rounding item price."); //$NON-NLS-1$
			}
			// The list price is the unrounded average per unit, so 70.00 over 15 units gives about
			// 4.6667. Only the total is rounded.
			pPriceQuote.setListPrice(NumberUtils.divide(totalPrice, quantity).doubleValue());
			totalPrice = tools.round(totalPrice, currencyCode);
			if (isLoggingDebug()) {
				logDebug("rounded item list price to: " + totalPrice); //$NON-NLS-1$
			}
			pPriceQuote.setRawTotalPrice(totalPrice);
			pPriceQuote.setAmount(totalPrice);
		} finally {
			// perfCancelled makes endOperation run at most once. A stack mismatch is only logged,
			// never rethrown.
			try {
				// Only bother to stop monitoring if we started.
				if (!perfCancelled) {
					PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
					perfCancelled = true;
				}
			} catch (PerfStackMismatchException e) {
				if (isLoggingWarning()) {
					logWarning(e);
				}
			}
		}

		if (isLoggingDebug()) {
			logDebug("Item Price Operation ended"); //$NON-NLS-1$
			logDebug(""); //$NON-NLS-1$
		}

	}

	/**
	 * 
	 * This returns the PriceLevels of the given price, as provided by the
	 * PriceListManager.
	 * 
	 * Called... from priceItem
	 * 
	 * @param pPrice - RepositoryItem representing Price.
	 * @return List of RepositoryItems that represent PriceLevels.
	 * @throws PricingException
	 **/
	public List getPriceLevels(ItemPriceSource pItemPriceSource, RepositoryItem pPrice, ItemPriceInfo pPriceQuote,
			CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
			throws PricingException {

		return (getPricingTools().getPriceListManager()).getPriceLevelsFromItem(pItemPriceSource, pPrice);
	}

	/**
	 * 
	 * This returns the ItemPriceSource for the item, as provided by the
	 * PricingTools.
	 * 
	 * Called... from priceItem
	 **/
	@Override
	public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel,
			Locale pLocale, RepositoryItem pProfile, Map pExtraParameters) {
		return getPricingTools().getItemPriceSource(pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
	}

	/**
	 * 
	 * This handles marking up the item price sources with price tiers from the
	 * order.
	 **/
	@Override
	public boolean populateItemPriceSource(ItemPriceSource pItemPriceSource, Order pOrder, CommerceItem pCommerceItem,
			CommerceItem pParentCommerceItem, Map pExtraParameters) {
		if (isLoggingDebug()) {
			logDebug("populateItemPriceSource started"); //$NON-NLS-1$
		}
		// Returns true only when a new source was given tiers and recorded. Adding to a source
		// already recorded, or finding no tiered adjustments, returns false. Items without price
		// info are skipped.
		if (pCommerceItem.getPriceInfo() == null) {
			return false;
		}

		boolean returnvalue = false;

		String currencyCode = (String) pExtraParameters.get("CurrencyCode"); //$NON-NLS-1$

		// Sources given tiers in this pass are kept in pExtraParameters under exactly this key. A
		// matching source with the same item, parent and currency takes later tiers instead of a
		// new source being recorded.
		List alreadyProcessed = (List) pExtraParameters.get("ItemTieredPriceCalculautor_ITEMPRICESOURCES"); //$NON-NLS-1$
		if (alreadyProcessed == null) {
			alreadyProcessed = new ArrayList();
			pExtraParameters.put("ItemTieredPriceCalculautor_ITEMPRICESOURCES", alreadyProcessed); //$NON-NLS-1$
		}

		PricingTools pricingTools = getPricingTools();
		PriceListManager plm = pricingTools.getPriceListManager();

		// check if this is an item within price source list
		ItemPriceSource foundIps = pricingTools.findMatchingSource(alreadyProcessed, pCommerceItem,
				pParentCommerceItem, pItemPriceSource.getCurrencyCode());

		List sourceTiers = new ArrayList();
		Double lastProcessedTierQuantity = null;
		Double lastProcessedTierPrice = null;

		if (foundIps != null) {
			sourceTiers = foundIps.getListVolumeLevels();
			// A matched source must already hold at least one tier. The quantity and price of its
			// last tier decide whether the next adjustment continues that tier.
			RepositoryItem lastTier = (RepositoryItem) sourceTiers.get(sourceTiers.size() - 1); // get the last tier
			lastProcessedTierQuantity = ((Number) lastTier.getPropertyValue(plm.getQuantityPropertyName())).doubleValue();
			lastProcessedTierPrice = (Double) lastTier.getPropertyValue(plm.getLevelPricePropertyName());
		}

		// find the tiered price adjustments of the item.
		List itemAdjustments = pricingTools.findAdjustmentsByDescription(pCommerceItem.getPriceInfo(),
				Constants.TIERED_PRICE_ADJUSTMENT_DESCRIPTION);

		// Go through the adjustment tiers and add them to the sourceTiers
		if ((itemAdjustments != null) && (itemAdjustments.size() > 0)) {
			TransientIdGenerator transientPriceLevelIdGenerator = plm.getTransientPriceLevelIdGenerator();
			PricingAdjustment pa;
			MutableRepositoryItem tierItem;
			double tierPrice;
			double tierQty = 0.0;
			// determine starting tier quantity, if foundips
			double prevTierQty = 0.0;

			if (foundIps != null) {
				prevTierQty = lastProcessedTierQuantity.doubleValue();
			}

			// This is the quantity covered by the last tier so far. Added to prevTierQty, it gives
			// where the next tier starts.
			double prevAdjustmentQty = 0.0; // This needs to be the Qty Adjusted value
			if (foundIps != null) {
				prevAdjustmentQty = foundIps.getLastListTierQuantityAdjustedDerivedAsFloatingPoint();
			}

			try {
				for (int i = 0; i < itemAdjustments.size(); i++) {
					pa = (PricingAdjustment) itemAdjustments.get(i);
					// tiered pricing should have a constant price per item, this simply calculates it regardless
					tierPrice = pricingTools.round(NumberUtils
							.divide(pa.getTotalAdjustment(), pa.getQuantityAdjustedDerivedAsFloatingPoint())
							.doubleValue(), currencyCode);

					// want to get quantity for tier price
					if (i == 0) { // its the first tier
						// An exact match with the last tier's price extends that tier instead of
						// adding one. For a new source, adjustments of 10 units at 5.00 then 5 at
						// 4.00 give tiers starting at 1 and 11, the level form priceItem reads.
						if (foundIps != null) { // there are existing tiers
							if (lastProcessedTierPrice.doubleValue() == tierPrice) {
								// don't add a new tier unless price changes
								prevAdjustmentQty = NumberUtils.add(prevAdjustmentQty,
										pa.getQuantityAdjustedDerivedAsFloatingPoint()).doubleValue();
								// record the extended quantity of the last tier
								if (pCommerceItem.isFractional()) {
									foundIps.setLastListTierQuantityWithFractionAdjusted(prevAdjustmentQty);
								} else {
									foundIps.setLastListTierQuantityAdjusted((long) prevAdjustmentQty);
								}
								continue;
							} else {
								tierQty = NumberUtils.add(prevAdjustmentQty, prevTierQty).doubleValue();
							}
						} else {
							// first tier should have a qty of 1
							tierQty = 1.0;
						}
					} else {
						// the tier starts after the quantity of the previous adjustment
						tierQty = NumberUtils.add(prevAdjustmentQty, prevTierQty).doubleValue();
					}

					// The transient price level id generator must be an
					// AbstractSequentialIdGenerator for this cast.
					String tierId = ((AbstractSequentialIdGenerator) transientPriceLevelIdGenerator)
							.generateStringId(null);
					tierItem = plm.createPriceLevel(tierId, null);
					// The tier quantity is stored truncated to a long.
					tierItem.setPropertyValue(plm.getQuantityPropertyName(), (long) tierQty);
					tierItem.setPropertyValue(plm.getLevelPricePropertyName(), tierPrice);

					sourceTiers.add(tierItem);

					if (isLoggingDebug()) {
						logDebug("populateItemPriceSource level added: quantity: " + tierQty + //$NON-NLS-1$
								", price: " + tierPrice + //$NON-NLS-1$
								", id: " + tierId); //$NON-NLS-1$
					}

					// Remember this adjustment's span so the next tier starts right after it.
					prevAdjustmentQty = pa.getQuantityAdjustedDerivedAsFloatingPoint();
					prevTierQty = tierQty;

					// record the quantity adjusted by the last tier
					if (foundIps != null) {
						if (pCommerceItem.isFractional()) {
							foundIps.setLastListTierQuantityWithFractionAdjusted(pa.getQuantityWithFractionAdjusted());
						} else {
							foundIps.setLastListTierQuantityAdjusted(pa.getQuantityAdjusted());
						}
					} else {
						if (pCommerceItem.isFractional()) {
							pItemPriceSource
									.setLastListTierQuantityWithFractionAdjusted(pa.getQuantityWithFractionAdjusted());
						} else {
							pItemPriceSource.setLastListTierQuantityAdjusted(pa.getQuantityAdjusted());
						}
					}

				}
			} catch (RepositoryException e) {
				// A repository or id failure is logged and stops adding tiers. Tiers built so far
				// are kept and, for a new source, recorded.
				if (isLoggingError()) {
					logError(e);
				}
			} catch (IdGeneratorException e) {
				if (isLoggingError()) {
					logError(e);
				}
			}

			// Only a new source is given the list and recorded. For a matched source, tiers went
			// into the list its getListVolumeLevels returned.
			if (foundIps == null) {
				pItemPriceSource.setListVolumeLevels(sourceTiers);

				alreadyProcessed.add(pItemPriceSource); // mark as already processed
				returnvalue = true;
			}
		}
		if (isLoggingDebug()) {
			logDebug("populateItemPriceSource ended " + returnvalue); //$NON-NLS-1$
		}

		return returnvalue;
	}

	/**
	 * The source is always consumed.
	 * 
	 **/
	@Override
	public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource) {
		return true;
	}

}
