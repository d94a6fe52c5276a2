package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shipping pricing engine. For one shipping group it runs the
 * pre-calculators (the shipping cost), then each shipping promotion in
 * priority order through the calculator of its calculator type, then the
 * post-calculators. It also lists the shipping methods its pre-calculators
 * offer.
 */
public class ShippingPricingEngineImpl
  extends PricingEngineService
  implements ShippingPricingEngine
{
  //-------------------------------------
  // property: preCalculators
  //-------------------------------------
  ShippingPricingCalculator[] mPreCalculators = new ShippingPricingCalculator[0];

  /**
   * Sets the calculators run before the promotions.
   * @param pPreCalculators the calculators
   */
  public void setPreCalculators(ShippingPricingCalculator[] pPreCalculators) {
    mPreCalculators = pPreCalculators == null ? new ShippingPricingCalculator[0] : pPreCalculators;
  }

  /**
   * Returns the calculators run before the promotions.
   * @return the calculators, never null
   */
  public ShippingPricingCalculator[] getPreCalculators() {
    return mPreCalculators;
  }

  //-------------------------------------
  // property: postCalculators
  //-------------------------------------
  ShippingPricingCalculator[] mPostCalculators = new ShippingPricingCalculator[0];

  /**
   * Sets the calculators run after the promotions.
   * @param pPostCalculators the calculators
   */
  public void setPostCalculators(ShippingPricingCalculator[] pPostCalculators) {
    mPostCalculators = pPostCalculators == null ? new ShippingPricingCalculator[0] : pPostCalculators;
  }

  /**
   * Returns the calculators run after the promotions.
   * @return the calculators, never null
   */
  public ShippingPricingCalculator[] getPostCalculators() {
    return mPostCalculators;
  }

  //-------------------------------------
  // ShippingPricingEngine
  //-------------------------------------

  /**
   * Creates an empty shipping price info of the order tools' shipping price
   * info class.
   * @return the new price info
   * @throws PricingException if the class cannot be instantiated
   */
  public ShippingPriceInfo createPriceInfo()
    throws PricingException
  {
    Class priceInfoClass = getPricingTools().getOrderTools() == null ? null :
      getPricingTools().getOrderTools().getDefaultShippingPriceInfoClass();
    if (priceInfoClass == null)
      return new ShippingPriceInfo();
    try {
      return (ShippingPriceInfo) priceInfoClass.newInstance();
    }
    catch (Exception exc) {
      throw new PricingException(exc);
    }
  }

  /** {@inheritDoc} */
  public ShippingPriceInfo priceShippingGroup(Order pOrder, ShippingGroup pShippingGroup,
                                              Collection pPricingModels, Locale pLocale,
                                              RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    ShippingPriceInfo quote = createPriceInfo();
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
    context.setShippingGroup(pShippingGroup);
    context.setShippingPriceQuote(quote);
    extra.put(PRICING_CONTEXT, context);
    startPromotionAnalysis(extra);

    for (ShippingPricingCalculator calc : getPreCalculators())
      calc.priceShippingGroup(pOrder, quote, pShippingGroup, null, pLocale, pProfile, extra);
    quote.setRawShipping(quote.getAmount());

    List<RepositoryItem> models = sortPricingModels(pPricingModels);
    Collection<RepositoryItem> allowed = vetoPromotionsForEvaluation(context, extra, models);
    for (int i = 0; i < models.size(); i++) {
      RepositoryItem model = models.get(i);
      if (!allowed.contains(model))
        continue;
      Object calc = getCalculator(model);
      if (calc == null)
        continue;
      if (!(calc instanceof ShippingPricingCalculator))
        throw new PricingException("The calculator for " + model + " does not price shipping: " + calc);
      context.setPricingModel(model);
      preparePromotionParameters(extra, context, i);
      if (!prepareMatch(extra, context, true))
        continue;
      ((ShippingPricingCalculator) calc).priceShippingGroup(pOrder, quote, pShippingGroup, model,
                                                            pLocale, pProfile, extra);
      extra.remove("matchingObject");
      extra.remove("discountStructure");
      markPromotionApplied(extra, context, quote);
    }
    context.setPricingModel(null);

    for (ShippingPricingCalculator calc : getPostCalculators())
      calc.priceShippingGroup(pOrder, quote, pShippingGroup, null, pLocale, pProfile, extra);
    markProcessed(pExtraParameters);
    return quote;
  }

  /** {@inheritDoc} */
  public List getAvailableMethods(ShippingGroup pShipment, Collection pShippingGroupCIRs,
                                  Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    List methods = new ArrayList();
    for (ShippingPricingCalculator calc : getPreCalculators())
      calc.getAvailableMethods(methods, pShipment, null, pLocale, pProfile, pExtraParameters);
    return methods;
  }

  /**
   * Returns the price infos of the context order's shipping groups.
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @return the shipping price infos
   */
  public List<AmountInfo> getPriceInfoDetails(PricingContext pPricingContext, Map pExtraParameters) {
    List<AmountInfo> infos = new ArrayList<AmountInfo>();
    if (pPricingContext != null && pPricingContext.getOrder() != null) {
      for (Object group : pPricingContext.getOrder().getShippingGroups()) {
        if (((ShippingGroup) group).getPriceInfo() != null)
          infos.add(((ShippingGroup) group).getPriceInfo());
      }
    }
    return infos;
  }
}
