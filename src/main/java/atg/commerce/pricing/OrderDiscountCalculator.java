package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.pricing.definition.MatchingObject;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Discounts the order subtotal when the order qualifies for a promotion: amount off, percent off,
 * fixed price or amount increase. The discount is recorded on the order price info, shared out
 * over the items' price details (their orderDiscountShare) and over the shipping groups' subtotal
 * price infos.
 */
public class OrderDiscountCalculator
  extends DiscountCalculatorService
  implements OrderPricingCalculator
{
  /** The calculator type of the standard order discount */
  public static final String STANDARD_CALCULATOR_TYPE = "standard";

  /** The detail property holding an item detail's share of the order discounts */
  public static final String ORDER_DISCOUNT_SHARE = "orderDiscountShare";

  //-------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;

  /** Sets the PricingTools used for rounding, contexts and sharing */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /** @return the PricingTools used for rounding, contexts and sharing */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /** @return the calculator type this calculator handles */
  public String getCalculatorType() {
    return STANDARD_CALCULATOR_TYPE;
  }

  //-------------------------------------
  /**
   * Discounts the order price quote if the order qualifies. A "matchingObject" in the extra
   * parameters stands for the qualifier's answer.
   */
  public void priceOrder(OrderPriceInfo pPriceQuote, Order pOrder, RepositoryItem pPricingModel,
                         Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    if (pExtraParameters == null)
      pExtraParameters = new HashMap();
    MatchingObject match = (MatchingObject) pExtraParameters.get("matchingObject");
    boolean addedContext = false;
    if (match == null) {
      Qualifier qualifier = getQualifierService(pPricingModel, pExtraParameters);
      if (qualifier == null)
        throw new PricingException(Constants.getQualifierServiceNotSet());
      List items = getItemsToReceiveDiscountShare(pOrder);
      List quotes = new ArrayList(items.size());
      for (Object item : items)
        quotes.add(((CommerceItem) item).getPriceInfo());
      PricingContext context = getPricingTools().getPricingContextFactory().createPricingContext(
        qualifier.wrapCommerceItems(items, quotes), pPricingModel, pProfile, pLocale, pOrder, null);
      context.setOrderPriceQuote(pPriceQuote);
      match = qualifier.findQualifyingOrder(context, pExtraParameters);
      if (match == null) {
        if (isLoggingDebug())
          logDebug("order " + pOrder.getId() + " does not qualify for " + pPricingModel);
        return;
      }
      if (pExtraParameters.get(PricingEngineService.PRICING_CONTEXT) == null) {
        pExtraParameters.put(PricingEngineService.PRICING_CONTEXT, context);
        addedContext = true;
      }
    }

    Object oldStructure = pExtraParameters.get("discountStructure");
    List<DiscountStructure> discounts = match.getDiscounts();
    if (discounts != null && !discounts.isEmpty())
      pExtraParameters.put("discountStructure", discounts.get(0));
    try {
      double adjuster = getAdjuster(pPricingModel, pExtraParameters);
      if (Double.isNaN(adjuster))
        return;
      String discountType = getDiscountType(pPricingModel, pExtraParameters);
      String currencyCode = getPricingTools().getCurrencyCode(pOrder, pLocale, pPriceQuote);
      Integer pricingModelIndex = (Integer) pExtraParameters.get("pricingModelIndex");

      double oldAmount = pPriceQuote.getAmount();
      double newAmount = getPricingTools().round(adjust(oldAmount, adjuster, discountType, pOrder.getId()), currencyCode);
      double adjustment = getPricingTools().round(newAmount - oldAmount, currencyCode);
      pPriceQuote.setAmount(newAmount);
      pPriceQuote.getAdjustments().add(new PricingAdjustment(Constants.ORDER_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION,
                                                             pPricingModel, adjustment, 1, pricingModelIndex));
      pPriceQuote.setDiscounted(true);
      pExtraParameters.put("didPromotionApply", Boolean.TRUE);
      if (isLoggingDebug())
        logDebug("order " + pOrder.getId() + ": " + oldAmount + " -> " + newAmount + " by " + pPricingModel);

      Map sharesBefore = getShippingGroupShares(pOrder, ORDER_DISCOUNT_SHARE);
      updateItemsDiscountShare(pOrder, -adjustment, currencyCode);
      adjustShippingGroupSubtotalPriceInfos(ORDER_DISCOUNT_SHARE, pPriceQuote, pOrder, pLocale, pProfile,
                                            pExtraParameters, pPricingModel, sharesBefore);
    }
    finally {
      if (oldStructure == null)
        pExtraParameters.remove("discountStructure");
      else
        pExtraParameters.put("discountStructure", oldStructure);
      if (addedContext)
        pExtraParameters.remove(PricingEngineService.PRICING_CONTEXT);
    }
  }

  //-------------------------------------
  /**
   * Returns the order's items that take a share of an order discount: every item with a price.
   * @param pOrder the order
   * @return the items
   */
  protected List getItemsToReceiveDiscountShare(Order pOrder) {
    List items = new ArrayList();
    for (Object obj : pOrder.getCommerceItems()) {
      CommerceItem item = (CommerceItem) obj;
      if (item != null && item.getPriceInfo() != null)
        items.add(item);
    }
    return items;
  }

  /**
   * Adds pAdjustment (the discount, positive) to the items' details' orderDiscountShare, each detail
   * taking the part its amount has of the items' total.
   */
  protected void updateItemsDiscountShare(Order pOrder, double pAdjustment, String pCurrencyCode)
    throws PricingException
  {
    List items = getItemsToReceiveDiscountShare(pOrder);
    List relationships = new ArrayList();
    double itemsTotal = 0.0;
    for (Object obj : items) {
      CommerceItem item = (CommerceItem) obj;
      relationships.addAll(item.getShippingGroupRelationships());
      itemsTotal += item.getPriceInfo().getAmount();
    }
    getPricingTools().getDetailedItemPriceTools().distributeAmountAcrossDetails(
      relationships, itemsTotal, pAdjustment, ORDER_DISCOUNT_SHARE, true, pCurrencyCode);
  }

  /**
   * Returns each shipping group's total of a detail share property, keyed by shipping group id.
   */
  protected Map getShippingGroupShares(Order pOrder, String pShareProperty)
    throws PricingException
  {
    Map shares = new HashMap();
    for (Object obj : pOrder.getShippingGroups()) {
      ShippingGroup shippingGroup = (ShippingGroup) obj;
      double total = 0.0;
      for (Object relObj : shippingGroup.getCommerceItemRelationships()) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relObj;
        ItemPriceInfo priceInfo = rel.getCommerceItem().getPriceInfo();
        if (priceInfo == null)
          continue;
        for (Object detail : priceInfo.getCurrentPriceDetailsForRange(rel.getRange())) {
          try {
            Object value = DynamicBeans.getPropertyValue(detail, pShareProperty);
            if (value instanceof Number)
              total += ((Number) value).doubleValue();
          }
          catch (PropertyNotFoundException exc) {
            throw new PricingException(exc);
          }
        }
      }
      shares.put(shippingGroup.getId(), Double.valueOf(total));
    }
    return shares;
  }

  /**
   * Changes each shipping group's subtotal price infos (all items, taxable and non-taxable) by
   * the growth of the group's total of pShareProperty since pSharesBefore (null: since zero); the
   * order discount shares are stored positive, so their growth lowers the subtotals.
   * The non-taxable part takes its proportion of the change, rounded down; the taxable part takes
   * the rest.
   * @param pShareProperty the detail property holding the shares, e.g. orderDiscountShare
   * @param pPricingModel the promotion giving the change, or null
   * @param pSharesBefore the group totals before the change, keyed by shipping group id, or null
   */
  protected void adjustShippingGroupSubtotalPriceInfos(String pShareProperty, OrderPriceInfo pPriceQuote,
                                                       Order pOrder, Locale pLocale, RepositoryItem pProfile,
                                                       Map pExtraParameters, RepositoryItem pPricingModel,
                                                       Map pSharesBefore)
    throws PricingException
  {
    String currencyCode = getPricingTools().getCurrencyCode(pOrder, pLocale, pPriceQuote);
    Map sharesNow = getShippingGroupShares(pOrder, pShareProperty);
    for (Object obj : pOrder.getShippingGroups()) {
      String id = ((ShippingGroup) obj).getId();
      double share = ((Double) sharesNow.get(id)).doubleValue();
      if (pSharesBefore != null && pSharesBefore.get(id) != null)
        share -= ((Number) pSharesBefore.get(id)).doubleValue();
      if (ORDER_DISCOUNT_SHARE.equals(pShareProperty))
        share = -share;
      share = getPricingTools().round(share, currencyCode);
      if (share == 0.0)
        continue;
      OrderPriceInfo total = (OrderPriceInfo) pPriceQuote.getShippingItemsSubtotalPriceInfos().get(id);
      OrderPriceInfo taxable = (OrderPriceInfo) pPriceQuote.getTaxableShippingItemsSubtotalPriceInfos().get(id);
      OrderPriceInfo nonTaxable = (OrderPriceInfo) pPriceQuote.getNonTaxableShippingItemsSubtotalPriceInfos().get(id);
      double nonTaxableShare = 0.0;
      if (nonTaxable != null && total != null && total.getAmount() != 0.0) {
        double before = nonTaxable.getAmount();
        double after = getPricingTools().roundDown(before + share * (before / total.getAmount()), currencyCode);
        nonTaxableShare = after - before;
        applyAdjustmentToNonTaxablePriceInfo(nonTaxable, nonTaxableShare, currencyCode);
      }
      if (taxable != null)
        applyAdjustmentToTaxablePriceInfo(taxable, getPricingTools().round(share - nonTaxableShare, currencyCode), currencyCode);
      if (total != null)
        applyAdjustmentToSubtotalPriceInfo(total, share, currencyCode);
    }
  }

  /**
   * Adds an order discount share to a shipping group's non-taxable subtotal price info.
   * @return the new amount
   */
  protected double applyAdjustmentToNonTaxablePriceInfo(OrderPriceInfo pPriceInfo, double pShareAmount,
                                                        String pCurrencyCode)
  {
    return applyShare(pPriceInfo, pShareAmount, pCurrencyCode,
                      Constants.ORDER_NONTAXABLE_SHIPPING_ITEMS_SUBTOTAL_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION);
  }

  /**
   * Adds an order discount share to a shipping group's taxable subtotal price info.
   * @return the new amount
   */
  protected double applyAdjustmentToTaxablePriceInfo(OrderPriceInfo pPriceInfo, double pShareAmount,
                                                     String pCurrencyCode)
  {
    return applyShare(pPriceInfo, pShareAmount, pCurrencyCode,
                      Constants.ORDER_TAXABLE_SHIPPING_ITEMS_SUBTOTAL_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION);
  }

  /**
   * Adds an order discount share to a shipping group's subtotal price info.
   * @return the new amount
   */
  protected double applyAdjustmentToSubtotalPriceInfo(OrderPriceInfo pPriceInfo, double pShareAmount,
                                                      String pCurrencyCode)
  {
    return applyShare(pPriceInfo, pShareAmount, pCurrencyCode,
                      Constants.ORDER_SHIPPING_ITEMS_SUBTOTAL_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION);
  }

  /** Adds a non-zero share to a price info's amount and records it. */
  double applyShare(OrderPriceInfo pPriceInfo, double pShareAmount, String pCurrencyCode, String pDescription) {
    if (pShareAmount != 0.0) {
      pPriceInfo.setAmount(getPricingTools().round(pPriceInfo.getAmount() + pShareAmount, pCurrencyCode));
      pPriceInfo.getAdjustments().add(new PricingAdjustment(pDescription, null, pShareAmount, 1));
      pPriceInfo.setDiscounted(true);
    }
    return pPriceInfo.getAmount();
  }

  //-------------------------------------
  /**
   * Checks that pricingTools is set.
   */
  public void doStartService() throws ServiceException {
    if (getPricingTools() == null)
      throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "pricingTools"));
  }
}
