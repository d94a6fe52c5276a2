package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The order pricing engine. It starts the order's price info from the sum
 * of its priced items (also per shipping group, split into taxable and
 * non-taxable parts), runs the pre-calculators, each order promotion in
 * priority order through the calculator of its calculator type, then the
 * post-calculators (such as manual adjustments), and attaches the closeness
 * qualifiers.
 */
public class OrderPricingEngineImpl
  extends PricingEngineService
  implements OrderPricingEngine
{
  //-------------------------------------
  // property: preCalculators
  //-------------------------------------
  OrderPricingCalculator[] mPreCalculators = new OrderPricingCalculator[0];

  /**
   * Sets the calculators run before the promotions.
   * @param pPreCalculators the calculators
   */
  public void setPreCalculators(OrderPricingCalculator[] pPreCalculators) {
    mPreCalculators = pPreCalculators == null ? new OrderPricingCalculator[0] : pPreCalculators;
  }

  /**
   * Returns the calculators run before the promotions.
   * @return the calculators, never null
   */
  public OrderPricingCalculator[] getPreCalculators() {
    return mPreCalculators;
  }

  //-------------------------------------
  // property: postCalculators
  //-------------------------------------
  OrderPricingCalculator[] mPostCalculators = new OrderPricingCalculator[0];

  /**
   * Sets the calculators run after the promotions.
   * @param pPostCalculators the calculators
   */
  public void setPostCalculators(OrderPricingCalculator[] pPostCalculators) {
    mPostCalculators = pPostCalculators == null ? new OrderPricingCalculator[0] : pPostCalculators;
  }

  /**
   * Returns the calculators run after the promotions.
   * @return the calculators, never null
   */
  public OrderPricingCalculator[] getPostCalculators() {
    return mPostCalculators;
  }

  //-------------------------------------
  // property: closenessQualifierEvaluator
  //-------------------------------------
  OrderClosenessQualifierEvaluator mClosenessQualifierEvaluator;

  /**
   * Sets the evaluator attaching closeness qualifiers to the order's price
   * info.
   * @param pClosenessQualifierEvaluator the evaluator
   */
  public void setClosenessQualifierEvaluator(OrderClosenessQualifierEvaluator pClosenessQualifierEvaluator) {
    mClosenessQualifierEvaluator = pClosenessQualifierEvaluator;
  }

  /**
   * Returns the closeness qualifier evaluator.
   * @return the evaluator, may be null
   */
  public OrderClosenessQualifierEvaluator getClosenessQualifierEvaluator() {
    return mClosenessQualifierEvaluator;
  }

  //-------------------------------------
  // OrderPricingEngine
  //-------------------------------------

  /** {@inheritDoc} */
  public OrderPriceInfo priceOrder(Order pOrder, Collection pPricingModels, Locale pLocale,
                                   RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    PricingTools tools = getPricingTools();
    OrderPriceInfo quote = tools.createOrderPriceInfo();
    String currencyCode = tools.getCurrencyCode(pOrder, pLocale, null);
    quote.setCurrencyCode(currencyCode);

    List items = pOrder.getCommerceItems();
    List<AmountInfo> itemQuotes = new ArrayList<AmountInfo>();
    double subtotal = 0.0;
    for (Object item : items) {
      ItemPriceInfo info = ((CommerceItem) item).getPriceInfo();
      itemQuotes.add(info);
      if (info != null)
        subtotal += info.getAmount();
    }
    subtotal = tools.round(subtotal, currencyCode);
    quote.setRawSubtotal(subtotal);
    quote.setAmount(subtotal);
    quote.getAdjustments().add(new PricingAdjustment(Constants.ORDER_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION,
                                                     null, subtotal, 1));
    fillShippingGroupSubtotals(quote, pOrder, currencyCode, pLocale, pProfile, pExtraParameters);

    Map extra = pExtraParameters == null ? new HashMap() : pExtraParameters;
    List contextItems = items;
    if (getQualifierService() != null)
      contextItems = getQualifierService().wrapCommerceItems(items, itemQuotes);
    PricingContext context = tools.getPricingContextFactory().
      createPricingContext(contextItems, null, pProfile, pLocale, pOrder, null);
    context.setOrderPriceQuote(quote);
    extra.put(PRICING_CONTEXT, context);
    startPromotionAnalysis(extra);

    for (OrderPricingCalculator calc : getPreCalculators())
      calc.priceOrder(quote, pOrder, null, pLocale, pProfile, extra);

    double beforePromotions = quote.getAmount();
    List<RepositoryItem> models = sortPricingModels(pPricingModels);
    Collection<RepositoryItem> allowed = vetoPromotionsForEvaluation(context, extra, models);
    for (int i = 0; i < models.size(); i++) {
      RepositoryItem model = models.get(i);
      if (!allowed.contains(model))
        continue;
      Object calc = getCalculator(model);
      if (calc == null)
        continue;
      if (!(calc instanceof OrderPricingCalculator))
        throw new PricingException("The calculator for " + model + " does not price orders: " + calc);
      context.setPricingModel(model);
      preparePromotionParameters(extra, context, i);
      ((OrderPricingCalculator) calc).priceOrder(quote, pOrder, model, pLocale, pProfile, extra);
      markPromotionApplied(extra, context, quote);
    }
    context.setPricingModel(null);
    quote.setDiscountAmount(tools.round(beforePromotions - quote.getAmount(), currencyCode));

    for (OrderPricingCalculator calc : getPostCalculators())
      calc.priceOrder(quote, pOrder, null, pLocale, pProfile, extra);

    if (getClosenessQualifierEvaluator() != null) {
      for (RepositoryItem model : models) {
        context.setPricingModel(model);
        getClosenessQualifierEvaluator().evaluateClosenessQualifier(context, extra);
      }
      context.setPricingModel(null);
      addClosenessQualifierAnalysis(extra);
    }
    markProcessed(pExtraParameters);
    return quote;
  }

  /**
   * Fills the quote's per shipping group subtotals from the items each group
   * ships: the whole, the taxable and the non-taxable part.
   */
  void fillShippingGroupSubtotals(OrderPriceInfo pQuote, Order pOrder, String pCurrencyCode,
                                  Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    PricingTools tools = getPricingTools();
    List groups = pOrder.getShippingGroups();
    if (groups == null)
      return;
    for (Object group : groups) {
      ShippingGroup shippingGroup = (ShippingGroup) group;
      double total = 0.0;
      double taxable = 0.0;
      List rels = shippingGroup.getCommerceItemRelationships();
      if (rels != null) {
        for (Object rel : rels) {
          ShippingGroupCommerceItemRelationship sgcir = (ShippingGroupCommerceItemRelationship) rel;
          CommerceItem item = sgcir.getCommerceItem();
          if (item.getPriceInfo() == null)
            continue;
          double amount = tools.getShipItemRelPriceTotal(sgcir, "amount");
          total += amount;
          if (tools.isTaxable(item, item.getPriceInfo(), pQuote, pOrder, null, shippingGroup,
                              pLocale, pProfile, pExtraParameters))
            taxable += amount;
        }
      }
      total = tools.round(total, pCurrencyCode);
      taxable = tools.round(taxable, pCurrencyCode);
      String id = shippingGroup.getId();
      pQuote.getShippingItemsSubtotalPriceInfos().put(id, createSubtotalInfo(total, pCurrencyCode,
        Constants.ORDER_SHIPPING_ITEMS_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION));
      pQuote.getTaxableShippingItemsSubtotalPriceInfos().put(id, createSubtotalInfo(taxable, pCurrencyCode,
        Constants.ORDER_TAXABLE_SHIPPING_ITEMS_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION));
      pQuote.getNonTaxableShippingItemsSubtotalPriceInfos().put(id,
        createSubtotalInfo(tools.round(total - taxable, pCurrencyCode), pCurrencyCode,
                           Constants.ORDER_NONTAXABLE_SHIPPING_ITEMS_SUBTOTAL_PRICE_ADJUSTMENT_DESCRIPTION));
    }
  }

  /** Creates one shipping group subtotal price info. */
  OrderPriceInfo createSubtotalInfo(double pAmount, String pCurrencyCode, String pDescription)
    throws PricingException
  {
    OrderPriceInfo info = getPricingTools().createOrderPriceInfo();
    info.setCurrencyCode(pCurrencyCode);
    info.setAmount(pAmount);
    info.setRawSubtotal(pAmount);
    info.getAdjustments().add(new PricingAdjustment(pDescription, null, pAmount, 1));
    return info;
  }

  /**
   * Returns the price info of the context's order.
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @return the order's price info, if any
   */
  public List<AmountInfo> getPriceInfoDetails(PricingContext pPricingContext, Map pExtraParameters) {
    List<AmountInfo> infos = new ArrayList<AmountInfo>();
    if (pPricingContext != null && pPricingContext.getOrder() != null &&
        pPricingContext.getOrder().getPriceInfo() != null)
      infos.add(pPricingContext.getOrder().getPriceInfo());
    return infos;
  }
}
