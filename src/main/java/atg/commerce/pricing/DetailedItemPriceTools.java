package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * For pricing each quantity in different prices, we need to create a DetailItemPriceInfo for each
 * shippingGroupCommerceItemRelationship.  This class helps you do this.
 */
public class DetailedItemPriceTools extends ApplicationLoggingImpl {

  /**
   * Class version string
   */

  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/DetailedItemPriceTools.java#6 $$Change: 1199632 $";

  /**
   * Performance monitoring id
   */
  private static final String PERFORM_MONITOR_NAME = "DetailedItemPriceTools";

  //-------------------------------------
  // Properties
  //-------------------------------------

  private PricingTools mPricingTools;

  /**
   * Set the PricingTools object.
   *
   * @param pPricingTools -- pricing tools component
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * @return the PricingTools used by this class
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //---------------------------------------

  /**
   * Constructor with PricingTools
   *
   * @param pPricingTools the PricingTools object
   */
  public DetailedItemPriceTools(PricingTools pPricingTools) {
    setPricingTools(pPricingTools);
  }

  //---------------------------------------

  /**
   * This method creates an initial list of DetailedItemPriceInfos without restricting them to a
   * range.
   *
   * @param pTotalPrice         total amount for the details
   * @param pPriceQuote         the ItemPriceInfo for the total price
   * @param pItem               the CommerceItem to be priced
   * @param pPricingModel       the RepositoryItem price list to be used
   * @param pLocale             the locale to be used
   * @param pProfile            the RepositoryItem representing the profile
   * @param pExtraParameters    a Map of extra parameters; primarily for client use
   * @param pAdjustmentDescription
   * @return a list of DetailedItemPriceInfos... one for each ShippingGroupCommerceItemRelationship
   *         for this commerce item
   */
  public List createInitialDetailedItemPriceInfos(double pTotalPrice, ItemPriceInfo pPriceQuote,
                                                  CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
                                                  RepositoryItem pProfile, Map pExtraParameters, String pAdjustmentDescription)
      throws PricingException {
    // A null range means the details are not restricted to any part of the item.
    return createInitialDetailedItemPriceInfos(pTotalPrice, pPriceQuote, pItem, pPricingModel,
        pLocale, pProfile, pExtraParameters, pAdjustmentDescription, null);
  }

  /**
   * This method will create a List containing one or more DetailedItemPriceInfo's, one for each
   * ShippingGroupCommerceItemRelationship of the item (or a single one if there are none).  Each
   * DetailedItemPriceInfo receives one PricingAdjustment for its amount, and the amounts sum
   * together to reach the pTotalPrice.
   *
   * <p>The DetailItemPriceInfo's range won't be a superset of the ShippingGroupCommerceItemRelationship's
   * range (assuming either of them has a range at all, if not the full range of the item would be
   * used for the DetailItemPriceInfo's range).  Instead the DetailItemPriceInfo's range will be
   * that portion that is within the range pRange.
   *
   * @param pTotalPrice         total amount for the details
   * @param pPriceQuote         the ItemPriceInfo for the total price
   * @param pItem               the CommerceItem to be priced
   * @param pPricingModel       the RepositoryItem price list to be used
   * @param pLocale             the locale to be used
   * @param pProfile            the RepositoryItem representing the profile
   * @param pExtraParameters    a Map of extra parameters; primarily for client use
   * @param pAdjustmentDescription
   * @param pRange
   * @throws PricingException
   * @return a list of DetailedItemPriceInfos... one for each ShippingGroupCommerceItemRelationship
   *         for this commerce item (but only if it is part of pRange or there is no pRange)
   */
  public List createInitialDetailedItemPriceInfos(double pTotalPrice, ItemPriceInfo pPriceQuote,
                                                  CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
                                                  RepositoryItem pProfile, Map pExtraParameters, String pAdjustmentDescription,
                                                  Range pRange)
      throws PricingException {
    String perfName = "createInitialDetailedItemPriceInfos";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    // Set once the monitored operation has been closed, whether by cancel or end, so it is never
    // closed twice.
    boolean perfCancelled = false;

    try {
      PricingTools pricingTools = getPricingTools();

      String currencyCode = pricingTools.getCurrencyCode(null, pLocale, pPriceQuote);
      List detailsList = new ArrayList();
      List shipRels = pItem.getShippingGroupRelationships();

      // Get the quantitiies.
      long quantity = pItem.getQuantity();
      double quantityWithFraction = pItem.getQuantityWithFraction();

      // If there are no shippingGroupRelationships:
      if ((shipRels == null) || (shipRels.size() < 1)) {
        // Fill out the DetailedItemPriceInfo
        DetailedItemPriceInfo details = pricingTools.createDetailedItemPriceInfo();
        Range range = createRange();

        if (pRange == null) {
          if (pItem.isFractional()) {
            range.setLowBoundWithFraction(0);
            range.setHighBoundWithFraction(quantityWithFraction);
          }
          else {
            range.setLowBound(0);
            // Whole-unit ranges are inclusive, zero-based unit indexes, so quantity 5 gives 0..4.
            // A fractional range instead runs from 0 to the quantity itself.
            range.setHighBound(quantity - 1);
          }
        }
        else if (pRange.isFractionalRange()) {
          // The bounds are copied into a fresh range, so the detail never shares the caller's
          // pRange object.
          range.setLowBoundWithFraction(pRange.getLowBoundWithFraction());
          range.setHighBoundWithFraction(pRange.getHighBoundWithFraction());
        }
        else {
          range.setLowBound(pRange.getLowBound());
          range.setHighBound(pRange.getHighBound());
        }

        details.setRange(range);
        if (pItem.isFractional()) {
          details.setQuantityWithFraction(quantityWithFraction);
        }
        else {
          details.setQuantity(quantity);
        }

        details.setAmount(pTotalPrice);
        details.setCurrencyCode(pPriceQuote.getCurrencyCode());

        double adjustAmount = pTotalPrice;
        PricingAdjustment adjustment =
            new PricingAdjustment(pAdjustmentDescription, null, pricingTools.round(adjustAmount, currencyCode),
                quantity, quantityWithFraction);

        details.getAdjustments().add(adjustment);
        details.setItemPriceInfo(pPriceQuote);
        detailsList.add(details);
      }

      // Okay, I guess there are some shipping group commerce items
      else {
        double cumulativeAmount = 0;

        // create the unitPrice.
        double unitPrice;
        if (pRange == null) {
          // Without pRange the whole item is spread evenly, for example 10.00 over quantity 4
          // gives 2.5 per unit.
          unitPrice = pTotalPrice / pItem.getQuantityDerivedAsFloatingPoint();

          // A zero item quantity makes the quotient NaN or infinite. The unit price then falls
          // back to 0, so every detail gets 0 until the final correction puts all of pTotalPrice
          // on the last relationship's detail.
          if (Double.isNaN(unitPrice) || Double.isInfinite(unitPrice)) {
            if (isLoggingDebug()) {
              logDebug(MessageFormat.format(Constants.QUOTIENT_IS_NAN,
                  "createInitialDetailedItemPriceInfos", Double.toString(pTotalPrice),
                  Double.toString(pItem.getQuantityDerivedAsFloatingPoint())));
            }

            unitPrice = 0.0;
          }
        }
        else {
          if (pRange.isFractionalRange()) {
            unitPrice = pTotalPrice / pRange.getSizeWithFraction();
          }
          else {
            unitPrice = pTotalPrice / pRange.getSize();
          }

          // With a pRange, an empty range gives the same fallback to 0, but it is logged as an
          // error rather than debug.
          if (Double.isNaN(unitPrice) || Double.isInfinite(unitPrice)) {
            if (isLoggingError()) {
              logError(MessageFormat.format(Constants.QUOTIENT_IS_NAN,
                  "createInitialDetailedItemPriceInfos", Double.toString(pTotalPrice),
                  Double.toString(pRange.getSize()) + " or " + Double.toString(pRange.getSizeWithFraction())));
            }

            unitPrice = 0.0;
          }
        }

        Range newRange = null;
        // The running quantity only advances for relationships without their own range, and only
        // when pRange is given.
        double cumulativeQuantity = 0;

        // Create one DetailedItemPriceInfo for each shipping group commerce item relationship.
        for (int i = 0; i < shipRels.size(); i++) {
          ShippingGroupCommerceItemRelationship sgcir =
              (ShippingGroupCommerceItemRelationship) shipRels.get(i);
          Range itemRange = sgcir.getRange();
          DetailedItemPriceInfo details = pricingTools.createDetailedItemPriceInfo();
          double thisAmount = 0.0;

          if (itemRange != null) {
            if (itemRange.isFractionalRange()) {
              double itemLowWithFraction = itemRange.getLowBoundWithFraction();
              double itemHighWithFraction = itemRange.getHighBoundWithFraction();
              double rangeLowWithFraction = 0.0d;
              double rangeHighWithFraction = 0.0d;

              if (pRange != null) {
                rangeLowWithFraction = pRange.getLowBoundWithFraction();
                rangeHighWithFraction = pRange.getHighBoundWithFraction();

                // The overlap test is inclusive, so ranges that only touch at a bound still
                // overlap. After clipping, the new range lies inside both the relationship's range
                // and pRange.
                if ((itemHighWithFraction < rangeLowWithFraction) ||
                    (itemLowWithFraction > rangeHighWithFraction)) {

                  // There is no overlap.  Since we are only interested in that part of the item
                  // range that lies within pRange, there is nothing to do because the detail
                  // we are creating should never have any quantity at all (if this is a qualifier)
                  // or existance (its empty if it isn't) in this range.

                  continue;
                }

                if (itemLowWithFraction < rangeLowWithFraction) {
                  itemLowWithFraction = rangeLowWithFraction;
                }

                if (itemHighWithFraction > rangeHighWithFraction) {
                  itemHighWithFraction = rangeHighWithFraction;
                }
              }

              newRange = new Range(itemLowWithFraction, itemHighWithFraction);
              details.setRange(newRange);
              details.setQuantityWithFraction(newRange.getSizeWithFraction());
              thisAmount = unitPrice * newRange.getSizeWithFraction();
            }
            else {
              long itemLow = itemRange.getLowBound();
              long itemHigh = itemRange.getHighBound();
              long rangeLow = 0;
              long rangeHigh = 0;

              if (pRange != null) {
                rangeLow = pRange.getLowBound();
                rangeHigh = pRange.getHighBound();

                // For example, a relationship covering 0..4 and a pRange of 4..9 overlap and are
                // clipped to 4..4.
                if ((itemHigh < rangeLow) || (itemLow > rangeHigh)) {
                  // There is no overlap.  Since we are only interested in that part of the item
                  // range that lies within pRange, there is nothing to do because the detail
                  // we are creating should never have any quantity at all (if this is a qualifier)
                  // or existance (its empty if it isn't) in this range.

                  continue;
                }

                if (itemLow < rangeLow) {
                  itemLow = rangeLow;
                }

                if (itemHigh > rangeHigh) {
                  itemHigh = rangeHigh;
                }
              }

              newRange = new Range(itemLow, itemHigh);
              details.setRange(newRange);
              details.setQuantity(newRange.getSize());
              thisAmount = unitPrice * newRange.getSize();
            }
          }

          // If there isn't a range, then calculate the quantity.
          else {
            double relQuantity = 0;

            // 100: relationship holds an explicit quantity
            if (sgcir.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY) {
              relQuantity = sgcir.getQuantityDerivedAsFloatingPoint();
            }
            // 101: relationship holds the remaining quantity
            else if (sgcir.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING) {

              // The relationship's own fractional flag decides between the fractional and
              // whole-unit remaining quantity.
              if (sgcir.isFractional()) {
                relQuantity =
                    pricingTools.getOrderManager().getShippingGroupManager()
                                .getRemainingQuantityWithFractionForShippingGroup(
                                    sgcir.getCommerceItem());
              }
              else {
                relQuantity =
                    pricingTools.getOrderManager().getShippingGroupManager()
                                .getRemainingQuantityForShippingGroup(sgcir.getCommerceItem());
              }
            }
            else {
              // Any relationship type other than 100 or 101 fails the whole call. The operation is
              // cancelled first and the flag is set, so the finally block does not also end it.
              try {
                if (!perfCancelled) {
                  PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName);
                  perfCancelled = true;
                }
              }
              catch (PerfStackMismatchException psm) {
                if (isLoggingWarning()) {
                  logWarning(psm);
                }
              }
              throw new PricingException(MessageFormat.format(Constants.BAD_SHIPPING_GROUP_TYPE,
                  Integer.valueOf(sgcir.getRelationshipType())));
            }

            // BigDecimal addition keeps fractional quantities from drifting past the range size
            // through binary error. compareTo == 1 means strictly greater, so filling pRange
            // exactly is not a trim. For example, with a pRange of size 5, 3 already used and
            // relQuantity 4, the sum is 7, so relQuantity is cut to 2.
            if (pRange != null) {
              // Check for bleeding over the range.
              BigDecimal sum = NumberUtils.add(cumulativeQuantity, relQuantity);

              // Only trim when the running quantity exceeds the size of pRange.
              if ((pRange.isFractionalRange() &&
                  (sum.compareTo(BigDecimal.valueOf(pRange.getSizeWithFraction())) == 1)) ||
                  (!pRange.isFractionalRange() && (sum.compareTo(BigDecimal.valueOf(pRange.getSize())) == 1))) {

                // The quantity given by relQuantity is too much.
                // The correct quantity is as follows:
                relQuantity = NumberUtils.subtract(
                    (pRange.isFractionalRange()) ?
                    pRange.getSizeWithFraction() :
                    pRange.getSize(),
                    cumulativeQuantity).doubleValue();
              }

              // Once pRange is used up, no further relationship gets a detail. The loop stops
              // instead of emitting zero-quantity details.
              if (relQuantity <= 0.0) {
                break;
              }

              // Track how much of pRange has been used so far.
              cumulativeQuantity = NumberUtils.add(relQuantity, cumulativeQuantity).doubleValue();
            }

            // This amount is unrounded. It is rounded below with the other branches so that every
            // detail is rounded the same way before summing.
            thisAmount = NumberUtils.multiply(unitPrice, relQuantity).doubleValue();

            if (sgcir.isFractional()) {
              details.setQuantityWithFraction(relQuantity);
            }
            else {
              // Only non-fractional relationships reach this, and the cast drops any fractional
              // part.
              details.setQuantity((long) relQuantity);
            }
          }

          thisAmount = pricingTools.round(thisAmount, currencyCode);
          // Summing the rounded amounts lets the last detail make up the exact difference to
          // pTotalPrice.
          cumulativeAmount += thisAmount;

          // If we are working with the last commerce item, make up or back down any difference in
          // the rounded amount compared to the total price.
          if (i == (shipRels.size() - 1)) {
            // The last relationship absorbs the rounding drift, so the detail amounts add up
            // exactly to pTotalPrice. For example, 10.00 over three relationships of quantity 1
            // rounds to 3.33 each; the running total is 9.99, so the last detail becomes 3.34.
            thisAmount += (pTotalPrice - cumulativeAmount);
            thisAmount = pricingTools.round(thisAmount, currencyCode);
          }

          details.setAmount(thisAmount);
          details.setCurrencyCode(pPriceQuote.getCurrencyCode());

          double adjustAmount = thisAmount;
          PricingAdjustment adjustment =
              new PricingAdjustment(pAdjustmentDescription, null,
                  pricingTools.round(adjustAmount, currencyCode), details.getQuantity(),
                  details.getQuantityWithFraction());

          details.getAdjustments().add(adjustment);
          details.setItemPriceInfo(pPriceQuote);
          detailsList.add(details);
        }
      }

      return detailsList;
    }

    finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  //-------------------------------------
  // methods.
  //-------------------------------------

  /**
   * This method will take a list of detailed item price infos, and override the amount of each of
   * them, then add a "sale" pricing adjustment for each of the adjustments.
   *
   * @param pDetailedItemPriceInfos a List containing DetailedItemPriceInfos
   * @param pUnitSalePrice          the price of each item without any quantity break pricing, etc
   * @param pPriceQuote             the ItemPriceInfo that will hold our final calculated price
   * @param pItem                   the CommerceItem that we are pricing
   * @param pPricingModel           the RepositoryItem representing the pricing model being used
   * @param pLocale                 the Locale that we are pricing for
   * @param pProfile                the RepositoryItem representing the profile
   * @param pExtraParameters        a Map containing any extra parameters that are needed
   * @param pAdjustmentDescription  the pricing description to describe the PricingAdjustment
   * @throws PricingException
   */
  public void assignSalePriceToDetails(List pDetailedItemPriceInfos, double pUnitSalePrice,
                                       ItemPriceInfo pPriceQuote, CommerceItem pItem,
                                       RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile,
                                       Map pExtraParameters, String pAdjustmentDescription)
      throws PricingException {

    // Make sure there are details to adjust.
    if ((pDetailedItemPriceInfos == null) || (pDetailedItemPriceInfos.size() == 0)) {
      // A null or empty list leaves everything unchanged.
      return;
    }

    String currencyCode = getPricingTools().getCurrencyCode(null, pLocale, pPriceQuote);

    // Add a new pricing adjustment to each of them.
    for (int c = 0; c < pDetailedItemPriceInfos.size(); c++) {
      DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) pDetailedItemPriceInfos.get(c);
      // The old amount is kept so the recorded adjustment is the change in price, not the new
      // price. For example, quantity 3 at a sale price of 2.50 with an old amount of 9.00 gives
      // 7.50 and an adjustment of -1.50.
      double oldDetailAmount = dpi.getAmount();

      // Create the new rounded detail amount.
      double newDetailAmount =
          NumberUtils.multiply(dpi.getQuantityDerivedAsFloatingPoint(), pUnitSalePrice).doubleValue();

      if (isLoggingDebug()) {
        logDebug("rounding new detail amount price: " + newDetailAmount);
      }

      // Each detail is rounded on its own. Nothing here corrects drift across details.
      newDetailAmount = getPricingTools().round(newDetailAmount, currencyCode);

      if (isLoggingDebug()) {
        logDebug("rounded new detail amount to: " + newDetailAmount);
      }

      dpi.setAmount(newDetailAmount);

      // When this throws, the detail's amount has already been replaced above.
      if (dpi.getAdjustments() == null) {
        throw new PricingException(MessageFormat.format(Constants.ITEM_NOT_LIST_PRICED, pItem.getId()));
      }

      double adjustAmount = newDetailAmount - oldDetailAmount;
      PricingAdjustment adjustment =
          new PricingAdjustment(pAdjustmentDescription, pPricingModel,
              getPricingTools().round(adjustAmount, currencyCode), dpi.getQuantity(),
              dpi.getQuantityWithFraction());

      dpi.getAdjustments().add(adjustment);
    }
  }

  /**
   * This method takes a list of detailed item price infos, adjusts each of their prices, and
   * creates a new pricing adjustment for each of them to record the pricing adjustment.
   *
   * @param pDetailedItemPriceInfos a List containing all the DetailedItemPriceInfos that need to
   *                                be adjusted
   * @param pUnitAdjustment         the adjustment that needs to be made to each item, before any
   *                                quantity break pricing, etc
   * @param pPriceQuote             the ItemPriceInfo that is holding our current best price calc
   * @param pItem                   the CommerceItem that we are pricing
   * @param pPricingModel           the RepositoryItem representing the current item price list
   * @param pLocale                 the Locale being used to price
   * @param pProfile                the RepositoryItem representing the profile being priced
   * @param pExtraParameters        a Map of extra parameters; can be anything the client wants
   * @param pAdjustmentDescription  a localizable pricing description
   * @throws PricingException
   */
  public void adjustDetailedItemPriceInfos(List pDetailedItemPriceInfos, double pUnitAdjustment,
                                           ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel,
                                           Locale pLocale, RepositoryItem pProfile, Map pExtraParameters,
                                           String pAdjustmentDescription)
      throws PricingException {

    // Make sure there are details to adjust.
    if ((pDetailedItemPriceInfos == null) || (pDetailedItemPriceInfos.size() == 0)) {
      return;
    }

    String currencyCode = getPricingTools().getCurrencyCode(null, pLocale, pPriceQuote);

    // Add a new pricing adjustment to each of them.
    for (int c = 0; c < pDetailedItemPriceInfos.size(); c++) {
      DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) pDetailedItemPriceInfos.get(c);
      double oldDetailAmount = dpi.getAmount();

      // Create the new rounded detail amount.
      double totalAdjustmentAmount =
          NumberUtils.multiply(dpi.getQuantityDerivedAsFloatingPoint(), pUnitAdjustment).doubleValue();
      // For example, an old amount of 10.00, quantity 2 and a unit adjustment of -1.255 give
      // -2.51, so the new amount is 7.49.
      double newDetailAmount = NumberUtils.add(oldDetailAmount, totalAdjustmentAmount).doubleValue();

      if (isLoggingDebug()) {
        logDebug("rounding new detail amount: " + newDetailAmount);
      }

      newDetailAmount = getPricingTools().round(newDetailAmount, currencyCode);

      if (isLoggingDebug()) {
        logDebug("rounded new detail amount to: " + newDetailAmount);
      }

      dpi.setAmount(newDetailAmount);

      if (dpi.getAdjustments() == null) {
        throw new PricingException(MessageFormat.format(Constants.ITEM_NOT_LIST_PRICED, pItem.getId()));
      }

      // The recorded adjustment equals the change between the old and the rounded new amount.
      double adjustAmount = newDetailAmount - oldDetailAmount;
      PricingAdjustment adjustment =
          new PricingAdjustment(pAdjustmentDescription, pPricingModel,
              getPricingTools().round(adjustAmount, currencyCode), dpi.getQuantity(),
              dpi.getQuantityWithFraction());

      dpi.getAdjustments().add(adjustment);
    }
  }

  /**
   * This method will adjust the DetailedItemPriceInfos by both a unit adjustment and a total
   * adjustment.  Each detail is adjusted by the unit adjustment times its quantity, and the last
   * detail absorbs any rounding difference so that the adjustments add up to the total adjustment.
   *
   * @param pDetailedItemPriceInfos a List of DetailedItemPriceInfos that specifies the prices
   *                                charged to the customer for an item
   * @param pUnitAdjustment         the unit adjustment, if any
   * @param pTotalAdjustment        the total adjustment, if any
   * @param pPriceQuote             the ItemPriceInfo that is holding our current best price
   *                                quotation
   * @param pItem                   the CommerceItem that is being priced
   * @param pPricingModel           the RepositoryItem representing the price list used
   * @param pLocale                 the Locale being used for the price calc
   * @param pProfile                the RepositoryItem representing the profile being priced for
   * @param pExtraParameters        a Map containing extra parameters that can be client defined
   * @param pAdjustmentDescription  a human readable, localizable description of this pricing
   *                                adjustment
   * @throws PricingException
   */
  public void adjustDetailedItemPriceInfos(List pDetailedItemPriceInfos,
                                           double pUnitAdjustment,
                                           double pTotalAdjustment,
                                           ItemPriceInfo pPriceQuote,
                                           CommerceItem pItem,
                                           RepositoryItem pPricingModel,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters,
                                           String pAdjustmentDescription)
      throws PricingException {

    // Make sure there are details to adjust.
    if ((pDetailedItemPriceInfos == null) || (pDetailedItemPriceInfos.size() == 0)) {
      return;
    }

    PricingTools pricingTools = getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(null, pLocale, pPriceQuote);

    if (isLoggingDebug()) {
      logDebug("item total adjustment: " + pTotalAdjustment);
    }

    double cumulativeAdjustment = 0;

    // Add a new pricing adjustment to each of them.
    for (int c = 0; c < pDetailedItemPriceInfos.size(); c++) {
      DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) pDetailedItemPriceInfos.get(c);
      double oldDetailAmount = dpi.getAmount();

      // pTotalAdjustment only enters through the last-detail correction. If it disagrees with the
      // unit adjustment times the total quantity, the last detail absorbs the whole difference.
      double dpiTotalAdjustmentAmount =
          NumberUtils.multiply(dpi.getQuantityDerivedAsFloatingPoint(), pUnitAdjustment).doubleValue();
      double newDetailAmount = NumberUtils.add(oldDetailAmount, dpiTotalAdjustmentAmount).doubleValue();

      if (isLoggingDebug()) {
        logDebug("unrounded detail total adjustment: " + dpiTotalAdjustmentAmount);
        logDebug("rounding new detail amount: " + newDetailAmount);
      }

      newDetailAmount = getPricingTools().round(newDetailAmount, currencyCode);

      if (isLoggingDebug()) {
        logDebug("rounded new detail amount to: " + newDetailAmount);
      }

      // If we are working with the last detail, make up or back down any difference in the
      // rounded adjustments compared to the total adjustment.

      double adjustAmount = pricingTools.round(newDetailAmount - oldDetailAmount, currencyCode);
      // The running total holds rounded adjustments, so the last detail can be corrected until
      // their sum equals pTotalAdjustment. For example, three details of quantity 1 with a unit
      // adjustment of -0.333 and a total of -1.00 give -0.33 each and -0.99 in all. The last
      // detail moves down a further 0.01 and records -0.34.
      cumulativeAdjustment += adjustAmount;

      if (c == (pDetailedItemPriceInfos.size() - 1)) {
        newDetailAmount += (pTotalAdjustment - cumulativeAdjustment);
        newDetailAmount = pricingTools.round(newDetailAmount, currencyCode);
        // The adjustment is recomputed so that the recorded value matches the corrected amount of
        // the last detail.
        adjustAmount = pricingTools.round(newDetailAmount - oldDetailAmount, currencyCode);
      }

      dpi.setAmount(newDetailAmount);

      if (dpi.getAdjustments() == null) {
        throw new PricingException(MessageFormat.format(Constants.ITEM_NOT_LIST_PRICED, pItem.getId()));
      }

      PricingAdjustment adjustment =
          new PricingAdjustment(pAdjustmentDescription, pPricingModel, adjustAmount,
              dpi.getQuantity(), dpi.getQuantityWithFraction());

      dpi.getAdjustments().add(adjustment);
    }
  }

  /**
   * This method will take a DetailItemPriceInfo and split it into a List of DetailedItemPriceInfos,
   * each of which have the matching Range objects in pRanges, and amounts computed from the
   * detail's unit price.  It also assumes that pDetail itself has a Range that is a superset of all
   * of pRanges.
   *
   * <p>Note: pDetail itself is reused as the second detail in the list; the other entries are
   * copies of it.
   *
   * @param pDetail  the DetailItemPriceInfo to be split
   * @param pRanges a List of Range objects to be used; it is sorted in place
   * @return a List of DetailItemPriceInfo objects... one for each Range
   */
  public List splitDetailsAccordingToRanges(DetailedItemPriceInfo pDetail, List pRanges) {
    String perfName = "splitDetailsAccordingToRanges";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;

    try {
      List ranges = pRanges;
      // This sorts the caller's list in place, because ranges and pRanges are the same list. The
      // sorted order decides which range pDetail itself keeps.
      Collections.sort(ranges, getPricingTools().getRangeComparator());

      List dpis = new ArrayList();

      // A single range that equals pDetail's own range returns pDetail untouched. An empty pRanges
      // goes to the loop below and yields an empty list.
      if (pRanges.size() == 1) {
        Range range = (Range) pRanges.get(0);
        Range detailsRange = pDetail.getRange();

        // Whole-unit bounds compare directly. Fractional bounds go through NumberUtils.compareTo.
        if (((detailsRange != null) &&
            (!detailsRange.isFractionalRange()) &&
            (detailsRange.getLowBound() == range.getLowBound()) &&
            (detailsRange.getHighBound() == range.getHighBound()))
            ||

            (detailsRange != null &&
                detailsRange.isFractionalRange() &&
                (NumberUtils.compareTo(detailsRange.getLowBoundWithFraction(),
                    range.getLowBoundWithFraction()) == 0) &&
                (NumberUtils.compareTo(detailsRange.getHighBoundWithFraction(),
                    range.getHighBoundWithFraction()) == 0))) {
          dpis.add(pDetail);
        }
        else
        // One range that does not exactly match the DIPI's range
        {
          // set the DPI's Range object
          if (detailsRange == null) {
            // pDetail's range is changed in place. It is only created when pDetail had none.
            detailsRange = new Range();
            pDetail.setRange(detailsRange);
          }
          if (range.isFractionalRange()) {
            detailsRange.setLowBoundWithFraction(range.getLowBoundWithFraction());
            detailsRange.setHighBoundWithFraction(range.getHighBoundWithFraction());
          }
          else {
            detailsRange.setLowBound(range.getLowBound());
            detailsRange.setHighBound(range.getHighBound());
          }

          if (pDetail.isFractional()) {
            if ((NumberUtils.compareTo(pDetail.getQuantityWithFraction(), range.getSizeWithFraction()) != 0) && isLoggingWarning()) {
              logWarning("There is only one range and it's size (" + range.getSizeWithFraction()
                  + "does not match the DetailItemPriceInfo's quantity ("
                  + pDetail.getQuantityWithFraction() + ")");
            }

            // The quantity itself is left alone. Only a qualifier quantity larger than the range
            // is reset, and it is reset to the detail's quantity.
            if (NumberUtils.compareTo(pDetail.getQuantityWithFractionAsQualifier(), range.getSizeWithFraction()) == 1) {
              if (isLoggingWarning()) {
                logWarning("There is only one range and it's size ("
                    + range.getSizeWithFraction()
                    + "does not match the DetailItemPriceInfo's quantityWithFractionAsQualifier ("
                    + pDetail.getQuantityWithFractionAsQualifier() + ")");
              }
              pDetail.setQuantityWithFractionAsQualifier(pDetail.getQuantityWithFraction());
            }
          }
          else {
            if (pDetail.getQuantity() != range.getSize() && isLoggingWarning()) {
              logWarning("There is only one range and it's size (" + range.getSize()
                  + "does not match the DetailItemPriceInfo's quantity (" + pDetail.getQuantity()
                  + ")");
            }

            // Same rule for whole units: a qualifier quantity above the range size is reset to the
            // detail's quantity.
            if (pDetail.getQuantityAsQualifier() > range.getSize()) {
              if (isLoggingWarning()) {
                logWarning("There is only one range and it's size (" + range.getSize()
                    + "does not match the DetailItemPriceInfo's quantityAsQualifier ("
                    + pDetail.getQuantityAsQualifier() + ")");
              }
              pDetail.setQuantityAsQualifier(pDetail.getQuantity());
            }
          }

          dpis.add(pDetail);
        }
      }
      else {
        // more than one range in pRanges
        double quantityStillLeft = pDetail.getQuantityDerivedAsFloatingPoint();
        // These running totals and the unit price are read before the loop, because pDetail is
        // overwritten when it is reused at index 1.
        double amountStillLeft = pDetail.getAmount();
        double quanAsQualStillLeft = pDetail.getQuantityAsQualifierDerivedAsFloatingPoint();

        double unitPrice = pDetail.getDetailedUnitPrice();

        DetailedItemPriceInfo newDetail = null;

        // Continue through all the ranges and create a DetailedItemPriceInfo for each.
        for (int i = 0; i < pRanges.size(); i++) {
          Range range = (Range) pRanges.get(i);

          // The second detail reuses pDetail itself, and every other index gets a copy. The copy
          // for index 0 is taken before pDetail changes. Copies from index 2 on are taken after
          // pDetail already holds the second range's values. In every case the setters below
          // replace the range, quantity, amount and qualifier quantity.
          if (i == 1) {
            newDetail = pDetail;
          }
          else {
            try {
              newDetail = getPricingTools().createDetailedItemPriceInfo(pDetail);
            }
            catch (PricingException pe) {
              if (isLoggingError()) {
                logError(pe);
              }

              // If the copy fails, the error is logged and a blank detail is used. All its fields
              // are then set below.
              newDetail = new DetailedItemPriceInfo();
            }
          }

          newDetail.setRange(range);

          double newQuantity = 0d;

          if (pDetail.isFractional()) {
            // Set the quantity and dequantity it.
            newQuantity = range.getSizeWithFraction();
            newDetail.setQuantityWithFraction(newQuantity);
          }
          else {
            // Set the quantity and dequantity it.
            newQuantity = range.getSize();
            newDetail.setQuantity((long) newQuantity);
          }

          quantityStillLeft = NumberUtils.subtract(quantityStillLeft, newQuantity).doubleValue();

          // Amounts are the detail's unit price times the range size, unrounded. For example, a
          // unit price of 3.00 over ranges of size 2 and 3 gives 6.00 and 9.00. Any amount left
          // over is only logged below, never assigned.
          double newAmount = NumberUtils.multiply(unitPrice, newQuantity).doubleValue();
          newDetail.setAmount(newAmount);

          amountStillLeft = NumberUtils.subtract(amountStillLeft, newAmount).doubleValue();

          // The qualifier quantity is handed out in range order until it is used up. For example,
          // 4 over two ranges of size 3 gives 3 and then 1. Any later range gets 0.
          if (quanAsQualStillLeft > 0) {
            double quan = 0d;

            if (pDetail.isFractional()) {
              quan = range.getSizeWithFraction();
            }
            else {
              quan = range.getSize();
            }

            double newQuanAsQual;

            // Set the quantityAsQualifier and its derived values.
            if (quanAsQualStillLeft > quan) {
              newQuanAsQual = quan;
            }
            else {
              newQuanAsQual = quanAsQualStillLeft;
            }

            if (pDetail.isFractional()) {
              newDetail.setQuantityWithFractionAsQualifier(newQuanAsQual);
            }
            else {
              newDetail.setQuantityAsQualifier((long) newQuanAsQual);
            }

            quanAsQualStillLeft = NumberUtils.subtract(quanAsQualStillLeft, newQuanAsQual).doubleValue();
          }
          else {
            // Both the whole-unit and fractional qualifier quantities are cleared, so neither
            // value survives from pDetail.
            newDetail.setQuantityAsQualifier(0);
            newDetail.setQuantityWithFractionAsQualifier(0);
          }

          // A detail built by the fallback below has no item price info, so it takes pDetail's.
          if (newDetail.getItemPriceInfo() == null) {
            newDetail.setItemPriceInfo(pDetail.getItemPriceInfo());
          }

          dpis.add(newDetail);
        }

        if (isLoggingDebug()) {
          if (quantityStillLeft != 0 && isLoggingDebug()) {
            logDebug("There is still some quantity that is not in a detail: " + quantityStillLeft);
          }

          if (amountStillLeft != 0 && isLoggingDebug()) {
            logDebug("There is still some amount that is not in a detail: " + amountStillLeft);
          }

          if (quanAsQualStillLeft != 0 && isLoggingDebug()) {
            logDebug("There is still some quantityAsQualifier that is not in a detail: "
                + quanAsQualStillLeft);
          }
        }
      }

      return dpis;
    }
    finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  /**
   * Iterate over the given relationships. For each detail of each relationship's item, take the
   * share of pAmountOfContainer that the detail's amount represents, apply that share to
   * pAmountToDistribute, round it, and set it in the detail (in a property specified by
   * pDetailProperty). Any rounding difference is added to the last detail.
   *
   * @param pShipItemRels            a list of ShippingGroupCommerceItemRelationships
   * @param pAmountOfContainer       the amount of some item to which the details to be adjusted
   *                                 belong. For instance, the ItemsPriceInfo or the ShipItemPriceInfo
   * @param pAmountToDistribute      the amount to be distributed across the details
   * @param pDetailProperty          the property in the details receiving the amount
   * @throws PricingException the PricingException object
   */
  public void distributeAmountAcrossDetails(List pShipItemRels, double pAmountOfContainer, double pAmountToDistribute,
                                            String pDetailProperty) throws PricingException {
    // Without accumulation, each detail's property is overwritten, not added to.
    distributeAmountAcrossDetails(pShipItemRels, pAmountOfContainer,
        pAmountToDistribute, pDetailProperty, false);
  }

  /**
   * Iterate over the given relationships. For each detail of each relationship's item, take the
   * share of pAmountOfContainer that the detail's amount represents, apply that share to
   * pAmountToDistribute, round it, and set it in the detail (in a property specified by
   * pDetailProperty). Any rounding difference is added to the last detail.
   *
   * @param pShipItemRels            a list of ShippingGroupCommerceItemRelationships
   * @param pAmountOfContainer       the amount of some item to which the details to be adjusted
   *                                 belong. For instance, the ItemsPriceInfo or the ShipItemPriceInfo
   * @param pAmountToDistribute      the amount to be distributed across the details
   * @param pDetailProperty          the property in the details receiving the amount
   * @param pAccumulate              whether or not to accumulate the value on the getter
   * @throws PricingException the PricingException object
   */
  public void distributeAmountAcrossDetails(List pShipItemRels, double pAmountOfContainer, double pAmountToDistribute,
                                            String pDetailProperty, boolean pAccumulate) throws PricingException {
    // No currency code is given, so rounding is called with null.
    distributeAmountAcrossDetails(pShipItemRels, pAmountOfContainer,
        pAmountToDistribute, pDetailProperty, pAccumulate, null);
  }


  /**
   * Iterate over the given relationships. For each detail of each relationship's item, take the
   * share of pAmountOfContainer that the detail's amount represents, apply that share to
   * pAmountToDistribute, round it, and set it in the detail (in a property specified by
   * pDetailProperty). Any rounding difference is added to the last detail.
   *
   * @param pShipItemRels            a list of ShippingGroupCommerceItemRelationships
   * @param pAmountOfContainer       the amount of some item to which the details to be adjusted
   *                                 belong. For instance, the ItemsPriceInfo or the ShipItemPriceInfo
   * @param pAmountToDistribute      the amount to be distributed across the details
   * @param pDetailProperty          the property in the details receiving the amount
   * @param pAccumulate              whether or not to accumulate the value on the getter
   * @param pCurrencyCode            the currency code used for rounding
   * @throws PricingException the PricingException object
   */
  public void distributeAmountAcrossDetails(List pShipItemRels, double pAmountOfContainer, double pAmountToDistribute,
                                            String pDetailProperty, boolean pAccumulate, String pCurrencyCode) throws PricingException {
    String perfName = "distributeAmountAcrossDetails";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;

    try {
      double detailsTotal = 0;

      // Relationships and their details are handled in list order. Only the final detail of the
      // final relationship takes the rounding correction.
      for (int r = 0; r < pShipItemRels.size(); r++) {
        ShippingGroupCommerceItemRelationship sgcir =
            (ShippingGroupCommerceItemRelationship) pShipItemRels.get(r);

        ItemPriceInfo itemPrice = sgcir.getCommerceItem().getPriceInfo();

        // If no range was specified, assume we should use all details on the item.
        List details = getDetailsToReceiveDiscountShare(itemPrice, sgcir.getRange());

        for (int d = 0; d < details.size(); d++) {
          DetailedItemPriceInfo detail = (DetailedItemPriceInfo) details.get(d);
          // The share is the detail's part of the container. For example, a 5.00 detail in a 20.00
          // container receives 4.00 × 0.25 = 1.00.
          double ratio = detail.getAmount() / pAmountOfContainer;

          // A zero container amount gives NaN or infinity, so that detail's share becomes 0.
          if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            if (isLoggingDebug()) {
              logDebug(MessageFormat.format(Constants.QUOTIENT_IS_NAN,
                  "distributeAmountAcrossDetails", Double.toString(detail.getAmount()),
                  Double.toString(pAmountOfContainer)));
            }

            ratio = 0.0;
          }

          double detailAmount = pAmountToDistribute * ratio;
          double rounded = getPricingTools().round(detailAmount, pCurrencyCode);
          // The running total holds the rounded shares, which is what the leftover is measured
          // against.
          detailsTotal += rounded;

          if (isLoggingDebug()) {
            logDebug("Setting details amount to " + detailAmount + " (" + rounded + ", rounded)");
          }

          // If we're on the last detail, put any leftover rounding difference into the
          // last detail (this happens when detailsTotal differs slightly from
          // pAmountToDistribute).
          if ((d == (details.size() - 1)) && (r == (pShipItemRels.size() - 1))) {
            // For example, 1.00 over three equal details gives 0.33, 0.33 and then 0.34 on the
            // last one.
            double leftovers = pAmountToDistribute - detailsTotal;

            if (isLoggingDebug()) {
              logDebug("Added " + leftovers + " leftovers to last detail.");
            }

            double roundLeft = getPricingTools().round(rounded + leftovers, pCurrencyCode);
            setDetailDoubleProperty(detail, pDetailProperty, roundLeft, pAccumulate);
          }
          else {
            setDetailDoubleProperty(detail, pDetailProperty, rounded, pAccumulate);
          }
        }
      }
    }

    finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  /**
   * Gets DetailedItemPriceInfos that will receive an equal portion of a discount. In the normal
   * implementation, that is every pricedetail whose amount is not zero.
   *
   * @param pItemPriceInfo ItemPriceInfo
   * @param pRange         Range
   * @return List of DetailedItemPriceInfos or null if the item price info has no details
   */
  protected List getDetailsToReceiveDiscountShare(ItemPriceInfo pItemPriceInfo, Range pRange) {
    // if no range was specified, assume full range
    List details;

    if (pRange == null) {
      // With no range, every current detail of the item is considered.
      details = pItemPriceInfo.getCurrentPriceDetails();
    }
    else {
      details = pItemPriceInfo.getCurrentPriceDetailsForRange(pRange);
    }

    if (details == null) {
      // A missing list is passed through as null.
      return null;
    }

    // Scan the details, and don't include zero-price details.
    // Amounts up to 1e-05 count as zero to account for rounding errors.
    boolean foundFreeDetail = false;

    for (int i = 0; i < details.size(); i++) {
      DetailedItemPriceInfo detail = (DetailedItemPriceInfo) details.get(i);

      // Filter out zero-price details.
      if (Math.abs(detail.getAmount()) <= 1.0E-05) {
        if (!foundFreeDetail) {
          // Copy the list once before removing from it, so the item's own list is untouched.
          foundFreeDetail = true;
          details = new ArrayList(details);
        }

        details.remove(i);
        // Removal shifts the next detail into index i, so the index steps back to check it. For
        // example, removing index 1 of [a, 0, b] moves b to index 1, and b is checked next.
        i--;
      }
    }

    // When nothing was removed, this is the same list the getter returned, so callers must not
    // modify it.
    return details;
  }

  /**
   * This method will set the value of pDetail.pProperty to pValue using JavaBeans introspection.
   * The value should be a double primative value since when getting the old value of the property,
   * it will treat it like a double.
   *
   * @param pDetail       the DetailedItemPriceInfo
   * @param pPropertyName the property name being set
   * @param pValue        the value to be set
   * @throws PricingException the pricingException object
   */
  private void setDetailDoubleProperty(DetailedItemPriceInfo pDetail, String pPropertyName,
                                       double pValue) throws PricingException {
    setDetailDoubleProperty(pDetail, pPropertyName, pValue, false);
  }

  /**
   * This method will set the value of pDetail.pProperty to pValue using JavaBeans introspection.
   * The value should be a double primative value since when getting the old value of the property,
   * it will treat it like a double.
   *
   * @param pDetail the DetailedItemPriceInfo
   * @param pPropertyName the property name being set
   * @param pValue the value to be set
   * @param pAccumulate whether or not to accumulate the value on the getter
   * @throws PricingException the pricingException object
   */
  private void setDetailDoubleProperty(DetailedItemPriceInfo pDetail,
                                       String pPropertyName,
                                       double pValue,
                                       boolean pAccumulate)
      throws PricingException {
    String perfName = "setDetailDoubleProperty";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      Double value = null;
      if (pAccumulate) {
        // Accumulating needs the property to already hold a non-null Double, because its current
        // value is cast and unboxed.
        Double oldValue = (Double) DynamicBeans.getPropertyValue(pDetail, pPropertyName);
        value = new Double(oldValue.doubleValue() + pValue);
      }
      else {
        value = new Double(pValue);
      }

      DynamicBeans.setPropertyValue(pDetail, pPropertyName, value);
    }
    catch (PropertyNotFoundException pnf) {
      try {
        if (!perfCancelled) {
          // The operation is cancelled before rethrowing, so the finally block does not end it a
          // second time.
          PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psm) {
        if (isLoggingWarning()) {
          logWarning(psm);
        }
      }
      throw new PricingException(pnf);
    }
    finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }

  /**
   * Is logging of information messages enabled
   *
   * @return true if logging is enabled
   */
  @Override
  public boolean isLoggingInfo() {
    // All logging goes through PricingTools. Without one, every level reports disabled.
    if (getPricingTools() == null) {
      return false;
    }

    return getPricingTools().isLoggingInfo();
  }

  /**
   * Is logging of warning messages enabled
   *
   * @return true if logging is enabled
   */
  @Override
  public boolean isLoggingWarning() {
    if (getPricingTools() == null) {
      return false;
    }

    return getPricingTools().isLoggingWarning();
  }

  /**
   * Is logging of error messages enabled
   *
   * @return true if logging is enabled
   */
  @Override
  public boolean isLoggingError() {
    if (getPricingTools() == null) {
      return false;
    }

    return getPricingTools().isLoggingError();
  }

  /**
   * Is logging of debug messages enabled
   *
   * @return true if logging is enabled
   */
  @Override
  public boolean isLoggingDebug() {
    if (getPricingTools() == null) {
      return false;
    }

    return getPricingTools().isLoggingDebug();
  }

  /**
   * Sends a message to the logging device. The threshold for this to be logged is 'info'
   *
   * @param pMessage The string to be logged
   */
  @Override
  public void logInfo(String pMessage) {
    // Without a PricingTools, the message is dropped.
    if (getPricingTools() != null) {
      getPricingTools().logInfo(pMessage);
    }
  }

  /**
   * Generates a stack trace to the error logging device.  The threshold for this to be logged is
   * 'info'
   *
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logInfo(Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logInfo(pThrowable);
    }
  }

  /**
   * Sends a message to the logging device along with a stack trace. The threshold for this to be
   * logged is 'info'
   *
   * @param pMessage   The string to be logged
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logInfo(String pMessage, Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logInfo(pMessage, pThrowable);
    }
  }

  /**
   * Sends a message to the logging device. The threshold for this to be logged is 'warning'
   *
   * @param pMessage The string to be logged
   */
  @Override
  public void logWarning(String pMessage) {
    if (getPricingTools() != null) {
      getPricingTools().logWarning(pMessage);
    }
  }

  /**
   * Generates a stack trace to the error logging device.  The threshold for this to be logged is
   * 'warning'
   *
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logWarning(Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logWarning(pThrowable);
    }
  }

  /**
   * Sends a message to the logging device along with a stack trace. The threshold for this to be
   * logged is 'warning'
   *
   * @param pMessage   The string to be logged
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logWarning(String pMessage, Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logWarning(pMessage, pThrowable);
    }
  }

  /**
   * Sends a message to the logging device. The threshold for this to be logged is 'error'
   *
   * @param pMessage The string to be logged
   */
  @Override
  public void logError(String pMessage) {
    if (getPricingTools() != null) {
      getPricingTools().logError(pMessage);
    }
  }

  /**
   * Generates a stack trace to the error logging device.  The threshold for this to be logged is
   * 'error'
   *
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logError(Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logError(pThrowable);
    }
  }

  /**
   * Sends a message to the logging device along with a stack trace. The threshold for this to be
   * logged is 'error'
   *
   * @param pMessage   The string to be logged
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logError(String pMessage, Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logError(pMessage, pThrowable);
    }
  }

  /**
   * Sends a message to the logging device. The threshold for this to be logged is 'debug'
   *
   * @param pMessage The string to be logged
   */
  @Override
  public void logDebug(String pMessage) {
    if (getPricingTools() != null) {
      getPricingTools().logDebug(pMessage);
    }
  }

  /**
   * Generates a stack trace to the error logging device.  The threshold for this to be logged is
   * 'debug'
   *
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logDebug(Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logDebug(pThrowable);
    }
  }

  /**
   * Sends a message to the logging device along with a stack trace. The threshold for this to be
   * logged is 'debug'
   *
   * @param pMessage   The string to be logged
   * @param pThrowable this object contains a stack trace to log
   */
  @Override
  public void logDebug(String pMessage, Throwable pThrowable) {
    if (getPricingTools() != null) {
      getPricingTools().logDebug(pMessage, pThrowable);
    }
  }

  /**
   * Create the class used for ranges.
   *
   * @return an instance of the range class configured in PricingTools, or of
   *         atg.core.util.Range if that class cannot be instantiated.
   */
  public Range createRange() {
    Range range = null;

    try {
      // The class name comes from PricingTools. Only these three reflective failures fall back to
      // a plain Range. A class that is not a Range fails the cast and propagates.
      range = (Range) Class.forName(getPricingTools().getRangeClassType()).newInstance();
    }
    catch (InstantiationException ie) {
      if (isLoggingDebug()) {
        logDebug("Cannot instantiate " + getPricingTools().getRangeClassType() +
            ", so using atg.core.util.Range instead.");
      }
      range = new Range();
    }
    catch (IllegalAccessException ie) {
      if (isLoggingDebug()) {
        logDebug("Illegal access to " + getPricingTools().getRangeClassType() +
            ", so using atg.core.util.Range instead.");
      }
      range = new Range();
    }
    catch (ClassNotFoundException ie) {
      if (isLoggingDebug()) {
        logDebug("Class " + getPricingTools().getRangeClassType() +
            " not found, so using atg.core.util.Range instead.");
      }
      range = new Range();
    }

    return range;
  }
}
