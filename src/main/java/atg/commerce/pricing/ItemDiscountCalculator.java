package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The standard item discount: the qualifier service finds the item quantities a promotion
 * targets, and each targeted unit's price is changed by the promotion's discount type and
 * adjuster (amount off, percent off, fixed price or amount increase). Details are split so that
 * only the targeted ranges are discounted; every change is recorded as a PricingAdjustment on the
 * detail and on the item's price info.
 */
public class ItemDiscountCalculator
  extends DiscountCalculatorService
  implements ItemPricingCalculator
{
  /** The calculator type of the standard discount */
  public static final String STANDARD_CALCULATOR_TYPE = "standard";

  //-------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;

  /** Sets the PricingTools used for rounding, contexts and detail splitting */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /** @return the PricingTools used for rounding, contexts and detail splitting */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /** @return the calculator type this calculator handles */
  public String getCalculatorType() {
    return STANDARD_CALCULATOR_TYPE;
  }

  //-------------------------------------
  /**
   * Discounts one item under the pricing model.
   */
  public void priceItem(ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel,
                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    priceItems(Collections.singletonList(pPriceQuote), Collections.singletonList(pItem), pPricingModel,
               pLocale, pProfile, null, pExtraParameters);
  }

  /**
   * Discounts the items, which are evaluated together under the pricing model.
   */
  public void priceEachItem(List pPriceQuotes, List pItems, RepositoryItem pPricingModel,
                            Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    priceItems(pPriceQuotes, pItems, pPricingModel, pLocale, pProfile, null, pExtraParameters);
  }

  /**
   * Finds the qualifying items and discounts each. Sets "didPromotionApply" in the extra
   * parameters when something qualified, and "qualifiedItems" for the adjuster lookup.
   */
  public void priceItems(List pPriceQuotes, List pItems, RepositoryItem pPricingModel, Locale pLocale,
                         RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    if (pExtraParameters == null)
      pExtraParameters = new HashMap();
    pExtraParameters.remove("didPromotionApply");

    Collection<QualifiedItem> qualifyingItems = findQualifyingItems(pPriceQuotes, pItems, pPricingModel,
                                                                    pProfile, pLocale, pOrder, pExtraParameters);
    if (qualifyingItems == null || qualifyingItems.isEmpty()) {
      if (isLoggingDebug())
        logDebug("no items qualify for " + pPricingModel);
      return;
    }
    pExtraParameters.put("didPromotionApply", Boolean.TRUE);
    pExtraParameters.put("qualifiedItems", qualifyingItems);
    for (QualifiedItem qualifiedItem : qualifyingItems)
      priceQualifyingItem(qualifiedItem, pPriceQuotes, pItems, pPricingModel, pProfile, pLocale, pOrder,
                          pExtraParameters);
  }

  /**
   * Asks the qualifier service which items, and which of their detail ranges, the pricing model
   * targets.
   * @return the qualified items, or null if none qualify
   * @exception PricingException if no qualifier service is set or the evaluation fails
   */
  protected Collection<QualifiedItem> findQualifyingItems(List pPriceQuotes, List pItems,
                                                          RepositoryItem pPricingModel, RepositoryItem pProfile,
                                                          Locale pLocale, Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    Qualifier qualifier = getQualifierService(pPricingModel, pExtraParameters);
    if (qualifier == null)
      throw new PricingException(Constants.getQualifierServiceNotSet());

    List wrappedItems = new ArrayList(pItems.size());
    for (Object item : pItems) {
      if (!(item instanceof FilteredCommerceItem)) {
        wrappedItems = qualifier.wrapCommerceItems(pItems, pPriceQuotes);
        break;
      }
      wrappedItems.add(item);
    }
    PricingContext context = getPricingTools().getPricingContextFactory()
      .createPricingContext(wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null);
    if (pOrder != null)
      context.setOrderPriceQuote(pOrder.getPriceInfo());
    return qualifier.findQualifyingItems(context, pExtraParameters);
  }

  /**
   * Discounts the detail ranges of one qualified item. Each detail is split along its qualifying
   * ranges; the split details within them get the new unit price and an adjustment. The item's
   * amount becomes the sum of its details, and one adjustment for the whole change is added to it.
   * The qualified item's discount structure, if any, supplies the adjuster and discount type.
   */
  protected void priceQualifyingItem(QualifiedItem pQualifiedItem, List pPriceQuotes, List pItems,
                                     RepositoryItem pPricingModel, RepositoryItem pProfile, Locale pLocale,
                                     Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    Map qualifyingDetails = pQualifiedItem.getQualifyingDetailsMap();
    if (qualifyingDetails == null || qualifyingDetails.isEmpty())
      return;
    FilteredCommerceItem item = (FilteredCommerceItem) pQualifiedItem.getItem();
    ItemPriceInfo priceQuote = item.getPriceQuote();

    Object oldStructure = pExtraParameters.get("discountStructure");
    if (pQualifiedItem.getDiscount() != null)
      pExtraParameters.put("discountStructure", pQualifiedItem.getDiscount());
    try {
      double adjuster = getAdjuster(pPricingModel, pExtraParameters);
      if (Double.isNaN(adjuster))
        return;
      String discountType = getDiscountType(pPricingModel, pExtraParameters);
      String currencyCode = (String) pExtraParameters.get("CurrencyCode");
      if (currencyCode == null)
        currencyCode = priceQuote.getCurrencyCode();
      Integer pricingModelIndex = (Integer) pExtraParameters.get("pricingModelIndex");

      List details = priceQuote.getCurrentPriceDetails();
      double totalAdjustment = 0.0;
      double quantityDiscounted = 0.0;
      for (Object entryObj : new ArrayList(qualifyingDetails.entrySet())) {
        Map.Entry entry = (Map.Entry) entryObj;
        DetailedItemPriceInfo detail = (DetailedItemPriceInfo) entry.getKey();
        List ranges = (List) entry.getValue();
        if (ranges == null || ranges.isEmpty())
          continue;
        List splitDetails = getPricingTools().getDetailedItemPriceTools()
          .splitDetailsAccordingToRanges(detail, coverDetailRange(detail, ranges));
        for (Object splitObj : splitDetails) {
          DetailedItemPriceInfo split = (DetailedItemPriceInfo) splitObj;
          if (!details.contains(split))
            details.add(split);
          if (!containsRange(ranges, split.getRange()))
            continue;
          totalAdjustment = NumberUtils.add(totalAdjustment,
            discountDetail(split, adjuster, discountType, pPricingModel, pricingModelIndex, item.getId(), currencyCode)).doubleValue();
          quantityDiscounted = NumberUtils.add(quantityDiscounted, split.getQuantityDerivedAsFloatingPoint()).doubleValue();
        }
      }

      double amount = 0.0;
      for (Object detail : details)
        amount = NumberUtils.add(amount, ((DetailedItemPriceInfo) detail).getAmount()).doubleValue();
      priceQuote.setAmount(getPricingTools().round(amount, currencyCode));
      priceQuote.getAdjustments().add(new PricingAdjustment(Constants.ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION,
        pPricingModel, getPricingTools().round(totalAdjustment, currencyCode), (long) quantityDiscounted,
        item.isFractional() ? quantityDiscounted : 0.0, pricingModelIndex));
      priceQuote.setDiscounted(true);
      if (item.isFractional())
        priceQuote.setQuantityWithFractionDiscounted(
          NumberUtils.add(priceQuote.getQuantityWithFractionDiscounted(), quantityDiscounted).doubleValue());
      else
        priceQuote.setQuantityDiscounted(priceQuote.getQuantityDiscounted() + (long) quantityDiscounted);
    }
    finally {
      if (oldStructure == null)
        pExtraParameters.remove("discountStructure");
      else
        pExtraParameters.put("discountStructure", oldStructure);
    }
  }

  /**
   * Gives one detail its discounted unit price, records the change and marks it discounted.
   * @return the rounded change of the detail's amount
   */
  protected double discountDetail(DetailedItemPriceInfo pDetail, double pAdjuster, String pDiscountType,
                                  RepositoryItem pPricingModel, Integer pPricingModelIndex, String pItemId,
                                  String pCurrencyCode)
    throws PricingException
  {
    double oldAmount = pDetail.getAmount();
    double oldUnitPrice = pDetail.getDetailedUnitPrice();
    double newUnitPrice = adjust(oldUnitPrice, pAdjuster, pDiscountType, pItemId);
    double unitDiscount = NumberUtils.subtract(oldUnitPrice, newUnitPrice).doubleValue();
    double newAmount = getPricingTools().round(NumberUtils.subtract(oldAmount,
      NumberUtils.multiply(unitDiscount, pDetail.getQuantityDerivedAsFloatingPoint()).doubleValue()).doubleValue(), pCurrencyCode);
    if (newAmount < 0.0) {
      if (isNegativeAmountException())
        throw new PricingException(MessageFormat.format(Constants.NEGATIVE_PRICE, pItemId));
      newAmount = 0.0;
    }
    double adjustment = getPricingTools().round(NumberUtils.subtract(newAmount, oldAmount).doubleValue(), pCurrencyCode);
    pDetail.setAmount(newAmount);
    pDetail.getAdjustments().add(new PricingAdjustment(Constants.ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION,
      pPricingModel, adjustment, pDetail.getQuantity(), pDetail.getQuantityWithFraction(), pPricingModelIndex));
    pDetail.setDiscounted(true);
    if (isLoggingDebug())
      logDebug("detail " + pDetail.getRange() + " of " + pItemId + ": " + oldAmount + " -> " + newAmount);
    return adjustment;
  }

  //-------------------------------------
  /**
   * Returns the qualifying ranges plus the parts of the detail's range they leave out, so that
   * together they cover the detail's range.
   */
  List coverDetailRange(DetailedItemPriceInfo pDetail, List pRanges) {
    Range whole = pDetail.getRange();
    List sorted = new ArrayList(pRanges);
    Collections.sort(sorted, getPricingTools().getRangeComparator());
    List cover = new ArrayList(sorted);
    if (whole == null)
      return cover;
    if (whole.isFractionalRange()) {
      double next = whole.getLowBoundWithFraction();
      for (Object obj : sorted) {
        Range range = (Range) obj;
        if (NumberUtils.compareTo(range.getLowBoundWithFraction(), next) > 0)
          cover.add(new Range(next, range.getLowBoundWithFraction()));
        next = range.getHighBoundWithFraction();
      }
      if (NumberUtils.compareTo(whole.getHighBoundWithFraction(), next) > 0)
        cover.add(new Range(next, whole.getHighBoundWithFraction()));
    }
    else {
      long next = whole.getLowBound();
      for (Object obj : sorted) {
        Range range = (Range) obj;
        if (range.getLowBound() > next)
          cover.add(new Range(next, range.getLowBound() - 1));
        next = range.getHighBound() + 1;
      }
      if (whole.getHighBound() >= next)
        cover.add(new Range(next, whole.getHighBound()));
    }
    return cover;
  }

  /** Returns true if pRanges holds a range with the same bounds as pRange. */
  boolean containsRange(List pRanges, Range pRange) {
    if (pRange == null)
      return false;
    for (Object obj : pRanges) {
      Range range = (Range) obj;
      if (range.isFractionalRange()
          ? NumberUtils.compareTo(range.getLowBoundWithFraction(), pRange.getLowBoundWithFraction()) == 0
            && NumberUtils.compareTo(range.getHighBoundWithFraction(), pRange.getHighBoundWithFraction()) == 0
          : range.getLowBound() == pRange.getLowBound() && range.getHighBound() == pRange.getHighBound())
        return true;
    }
    return false;
  }

  //-------------------------------------
  /**
   * Checks that a qualifier service is set.
   * @return true if the calculator can find qualifying items
   */
  protected boolean validateQualifierService() {
    return getQualifierService() != null;
  }

  /**
   * Checks that pricingTools and the qualifier service are set.
   */
  public void doStartService() throws ServiceException {
    if (getPricingTools() == null)
      throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "pricingTools"));
    if (!validateQualifierService())
      throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "qualifierService"));
  }
}
