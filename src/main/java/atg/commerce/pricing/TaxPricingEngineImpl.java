package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The tax pricing engine. It runs the pre-calculators (the tax itself),
 * then each tax promotion in priority order through the calculator of its
 * calculator type, then the post-calculators, and attaches the closeness
 * qualifiers. With no calculators the tax is zero.
 */
public class TaxPricingEngineImpl
  extends PricingEngineService
  implements TaxPricingEngine
{
  //-------------------------------------
  // property: preCalculators
  //-------------------------------------
  TaxPricingCalculator[] mPreCalculators = new TaxPricingCalculator[0];

  /**
   * Sets the calculators run before the promotions.
   * @param pPreCalculators the calculators
   */
  public void setPreCalculators(TaxPricingCalculator[] pPreCalculators) {
    mPreCalculators = pPreCalculators == null ? new TaxPricingCalculator[0] : pPreCalculators;
  }

  /**
   * Returns the calculators run before the promotions.
   * @return the calculators, never null
   */
  public TaxPricingCalculator[] getPreCalculators() {
    return mPreCalculators;
  }

  //-------------------------------------
  // property: postCalculators
  //-------------------------------------
  TaxPricingCalculator[] mPostCalculators = new TaxPricingCalculator[0];

  /**
   * Sets the calculators run after the promotions.
   * @param pPostCalculators the calculators
   */
  public void setPostCalculators(TaxPricingCalculator[] pPostCalculators) {
    mPostCalculators = pPostCalculators == null ? new TaxPricingCalculator[0] : pPostCalculators;
  }

  /**
   * Returns the calculators run after the promotions.
   * @return the calculators, never null
   */
  public TaxPricingCalculator[] getPostCalculators() {
    return mPostCalculators;
  }

  //-------------------------------------
  // property: closenessQualifierEvaluator
  //-------------------------------------
  TaxClosenessQualifierEvaluator mClosenessQualifierEvaluator;

  /**
   * Sets the evaluator attaching closeness qualifiers to the tax price info.
   * @param pClosenessQualifierEvaluator the evaluator
   */
  public void setClosenessQualifierEvaluator(TaxClosenessQualifierEvaluator pClosenessQualifierEvaluator) {
    mClosenessQualifierEvaluator = pClosenessQualifierEvaluator;
  }

  /**
   * Returns the closeness qualifier evaluator.
   * @return the evaluator, may be null
   */
  public TaxClosenessQualifierEvaluator getClosenessQualifierEvaluator() {
    return mClosenessQualifierEvaluator;
  }

  //-------------------------------------
  // TaxPricingEngine
  //-------------------------------------

  /**
   * Creates an empty tax price info of the order tools' tax price info class.
   * @return the new price info
   * @throws PricingException if the class cannot be instantiated
   */
  public TaxPriceInfo createPriceInfo()
    throws PricingException
  {
    Class priceInfoClass = getPricingTools().getOrderTools() == null ? null :
      getPricingTools().getOrderTools().getDefaultTaxPriceInfoClass();
    if (priceInfoClass == null)
      return new TaxPriceInfo();
    try {
      return (TaxPriceInfo) priceInfoClass.newInstance();
    }
    catch (Exception exc) {
      throw new PricingException(exc);
    }
  }

  /** {@inheritDoc} */
  public TaxPriceInfo priceTax(Order pOrder, Collection pPricingModels, Locale pLocale,
                               RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    TaxPriceInfo quote = createPriceInfo();
    quote.setCurrencyCode(getPricingTools().getCurrencyCode(pOrder, pLocale, null));

    Map extra = pExtraParameters == null ? new HashMap() : pExtraParameters;
    List items = pOrder.getCommerceItems();
    List itemQuotes = new ArrayList();
    for (Object item : items)
      itemQuotes.add(((atg.commerce.order.CommerceItem) item).getPriceInfo());
    List contextItems = items;
    if (getQualifierService() != null)
      contextItems = getQualifierService().wrapCommerceItems(items, itemQuotes);
    PricingContext context = getPricingTools().getPricingContextFactory().
      createPricingContext(contextItems, null, pProfile, pLocale, pOrder, null);
    context.setOrderPriceQuote(pOrder.getPriceInfo());
    context.setTaxPriceQuote(quote);
    extra.put(PRICING_CONTEXT, context);
    startPromotionAnalysis(extra);

    for (TaxPricingCalculator calc : getPreCalculators())
      calc.priceTax(quote, pOrder, null, pLocale, pProfile, extra);

    List<RepositoryItem> models = sortPricingModels(pPricingModels);
    Collection<RepositoryItem> allowed = vetoPromotionsForEvaluation(context, extra, models);
    for (int i = 0; i < models.size(); i++) {
      RepositoryItem model = models.get(i);
      if (!allowed.contains(model))
        continue;
      Object calc = getCalculator(model);
      if (calc == null)
        continue;
      if (!(calc instanceof TaxPricingCalculator))
        throw new PricingException("The calculator for " + model + " does not price tax: " + calc);
      context.setPricingModel(model);
      preparePromotionParameters(extra, context, i);
      if (!prepareMatch(extra, context, false))
        continue;
      ((TaxPricingCalculator) calc).priceTax(quote, pOrder, model, pLocale, pProfile, extra);
      extra.remove("matchingObject");
      extra.remove("discountStructure");
      markPromotionApplied(extra, context, quote);
    }
    context.setPricingModel(null);

    for (TaxPricingCalculator calc : getPostCalculators())
      calc.priceTax(quote, pOrder, null, pLocale, pProfile, extra);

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
   * Returns the tax price info of the context's order.
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @return the tax price info, if any
   */
  public List<AmountInfo> getPriceInfoDetails(PricingContext pPricingContext, Map pExtraParameters) {
    List<AmountInfo> infos = new ArrayList<AmountInfo>();
    if (pPricingContext != null && pPricingContext.getOrder() != null &&
        pPricingContext.getOrder().getTaxPriceInfo() != null)
      infos.add(pPricingContext.getOrder().getTaxPriceInfo());
    return infos;
  }
}
