package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The item pricing engine. It gives each item a new price info, runs the
 * pre-calculators (the base price), then each promotion in priority order
 * through the calculator of its calculator type, then the post-calculators,
 * and finally attaches the closeness qualifiers.
 */
public class ItemPricingEngineImpl
  extends PricingEngineService
  implements ItemPricingEngine
{
  /** Pricing method: the items are priced together, within their order. */
  public static final int PRICE_ITEMS = 0;
  /** Pricing method: each item is priced on its own. */
  public static final int PRICE_EACH_ITEM = 1;

  //-------------------------------------
  // property: preCalculators
  //-------------------------------------
  ItemPricingCalculator[] mPreCalculators = new ItemPricingCalculator[0];

  /**
   * Sets the calculators run before the promotions.
   * @param pPreCalculators the calculators
   */
  public void setPreCalculators(ItemPricingCalculator[] pPreCalculators) {
    mPreCalculators = pPreCalculators == null ? new ItemPricingCalculator[0] : pPreCalculators;
  }

  /**
   * Returns the calculators run before the promotions.
   * @return the calculators, never null
   */
  public ItemPricingCalculator[] getPreCalculators() {
    return mPreCalculators;
  }

  //-------------------------------------
  // property: postCalculators
  //-------------------------------------
  ItemPricingCalculator[] mPostCalculators = new ItemPricingCalculator[0];

  /**
   * Sets the calculators run after the promotions.
   * @param pPostCalculators the calculators
   */
  public void setPostCalculators(ItemPricingCalculator[] pPostCalculators) {
    mPostCalculators = pPostCalculators == null ? new ItemPricingCalculator[0] : pPostCalculators;
  }

  /**
   * Returns the calculators run after the promotions.
   * @return the calculators, never null
   */
  public ItemPricingCalculator[] getPostCalculators() {
    return mPostCalculators;
  }

  //-------------------------------------
  // property: prePromotionProcessing
  //-------------------------------------
  PromotionProcessingComponent[] mPrePromotionProcessing;

  /**
   * Sets the components run with the promotions before they are evaluated.
   * @param pPrePromotionProcessing the components
   */
  public void setPrePromotionProcessing(PromotionProcessingComponent[] pPrePromotionProcessing) {
    mPrePromotionProcessing = pPrePromotionProcessing;
  }

  /**
   * Returns the components run with the promotions before they are
   * evaluated.
   * @return the components, may be null
   */
  public PromotionProcessingComponent[] getPrePromotionProcessing() {
    return mPrePromotionProcessing;
  }

  //-------------------------------------
  // property: closenessQualifierEvaluator
  //-------------------------------------
  ItemClosenessQualifierEvaluator mClosenessQualifierEvaluator;

  /**
   * Sets the evaluator attaching closeness qualifiers to item price infos.
   * @param pClosenessQualifierEvaluator the evaluator
   */
  public void setClosenessQualifierEvaluator(ItemClosenessQualifierEvaluator pClosenessQualifierEvaluator) {
    mClosenessQualifierEvaluator = pClosenessQualifierEvaluator;
  }

  /**
   * Returns the closeness qualifier evaluator.
   * @return the evaluator, may be null
   */
  public ItemClosenessQualifierEvaluator getClosenessQualifierEvaluator() {
    return mClosenessQualifierEvaluator;
  }

  //-------------------------------------
  // ItemPricingEngine
  //-------------------------------------

  /**
   * Creates an empty item price info of the order tools' item price info
   * class.
   * @return the new price info
   */
  public ItemPriceInfo createPriceInfo() {
    Class priceInfoClass = null;
    if (getPricingTools() != null && getPricingTools().getOrderTools() != null)
      priceInfoClass = getPricingTools().getOrderTools().getDefaultItemPriceInfoClass();
    if (priceInfoClass != null) {
      try {
        return (ItemPriceInfo) priceInfoClass.newInstance();
      }
      catch (Exception exc) {
        if (isLoggingError())
          logError(exc);
      }
    }
    return new ItemPriceInfo();
  }

  /** {@inheritDoc} */
  public ItemPriceInfo priceItem(CommerceItem pItem, Collection pPricingModels, Locale pLocale,
                                 RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    List items = new ArrayList(1);
    items.add(pItem);
    return (ItemPriceInfo) priceEachItem(items, pPricingModels, pLocale, pProfile, pExtraParameters).get(0);
  }

  /** {@inheritDoc} */
  public List priceEachItem(List pItems, Collection pPricingModels, Locale pLocale,
                            RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    return price(PRICE_EACH_ITEM, pItems, pPricingModels, pLocale, pProfile, null, pExtraParameters);
  }

  /** {@inheritDoc} */
  public List priceItems(List pItems, Collection pPricingModels, Locale pLocale,
                         RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    return price(PRICE_ITEMS, pItems, pPricingModels, pLocale, pProfile, pOrder, pExtraParameters);
  }

  /**
   * Prices the items: base price, promotions, post-calculators, closeness.
   * @return the new price infos, in the order of the items
   */
  List price(int pPricingMethod, List pItems, Collection pPricingModels, Locale pLocale,
             RepositoryItem pProfile, Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    List<AmountInfo> quotes = new ArrayList<AmountInfo>();
    List<CommerceItem> items = new ArrayList<CommerceItem>();
    if (pItems == null)
      return quotes;
    String currencyCode = getPricingTools() == null ? null :
      getPricingTools().getCurrencyCode(pOrder, pLocale, null);
    for (Object item : pItems) {
      ItemPriceInfo info = createPriceInfo();
      info.setCurrencyCode(currencyCode);
      quotes.add(info);
      items.add((CommerceItem) item);
    }
    HashMap extra = pExtraParameters instanceof HashMap ? (HashMap) pExtraParameters :
      new HashMap(pExtraParameters == null ? new HashMap() : pExtraParameters);

    List contextItems = items;
    if (getQualifierService() != null)
      contextItems = getQualifierService().wrapCommerceItems(items, quotes);
    PricingContext context = getPricingTools().getPricingContextFactory().
      createPricingContext(contextItems, null, pProfile, pLocale, pOrder, null);
    extra.put(PRICING_CONTEXT, context);
    startPromotionAnalysis(extra);

    for (ItemPricingCalculator calc : getPreCalculators())
      applyCalculator(calc, pPricingMethod, quotes, items, context, extra);

    List<RepositoryItem> models = sortPricingModels(pPricingModels);
    applyPromotionProcessing(getPrePromotionProcessing(), models, context, extra);
    Collection<RepositoryItem> allowed = vetoPromotionsForEvaluation(context, extra, models);
    for (int i = 0; i < models.size(); i++) {
      RepositoryItem model = models.get(i);
      if (!allowed.contains(model))
        continue;
      Object calc = getCalculator(model);
      if (calc == null)
        continue;
      if (!(calc instanceof ItemPricingCalculator))
        throw new PricingException("The calculator for " + model + " does not price items: " + calc);
      context.setPricingModel(model);
      preparePromotionParameters(extra, context, i);
      applyCalculator((ItemPricingCalculator) calc, pPricingMethod, quotes, items, context, extra);
      markPromotionApplied(extra, context, quotes.toArray(new AmountInfo[quotes.size()]));
    }
    context.setPricingModel(null);

    for (ItemPricingCalculator calc : getPostCalculators())
      applyCalculator(calc, pPricingMethod, quotes, items, context, extra);

    if (getClosenessQualifierEvaluator() != null) {
      for (RepositoryItem model : models) {
        context.setPricingModel(model);
        getClosenessQualifierEvaluator().evaluateClosenessQualifier(context, extra);
      }
      context.setPricingModel(null);
      addClosenessQualifierAnalysis(extra);
    }
    markProcessed(pExtraParameters);
    return quotes;
  }

  /**
   * Runs one calculator over the items with the context's pricing model.
   * @param pCalculator the calculator
   * @param pPricingMethod PRICE_ITEMS or PRICE_EACH_ITEM
   * @param pPriceQuotes the items' price infos
   * @param pItems the items
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @throws PricingException if the calculator fails
   */
  public void applyCalculator(ItemPricingCalculator pCalculator, int pPricingMethod,
                              List<AmountInfo> pPriceQuotes, List<CommerceItem> pItems,
                              PricingContext pPricingContext, HashMap pExtraParameters)
    throws PricingException
  {
    RepositoryItem model = pPricingContext.getPricingModel();
    if (pPricingMethod == PRICE_EACH_ITEM)
      pCalculator.priceEachItem(pPriceQuotes, pItems, model, pPricingContext.getLocale(),
                                pPricingContext.getProfile(), pExtraParameters);
    else
      pCalculator.priceItems(pPriceQuotes, pItems, model, pPricingContext.getLocale(),
                             pPricingContext.getProfile(), pPricingContext.getOrder(), pExtraParameters);
  }

  /**
   * Returns the price infos of the context order's items.
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @return the item price infos
   */
  public List<AmountInfo> getPriceInfoDetails(PricingContext pPricingContext, Map pExtraParameters) {
    List<AmountInfo> infos = new ArrayList<AmountInfo>();
    if (pPricingContext != null && pPricingContext.getOrder() != null) {
      for (Object item : pPricingContext.getOrder().getCommerceItems()) {
        if (((CommerceItem) item).getPriceInfo() != null)
          infos.add(((CommerceItem) item).getPriceInfo());
      }
    }
    return infos;
  }
}
