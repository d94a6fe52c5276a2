package atg.commerce.pricing;

import java.util.Map;

/**
 * Decides whether a promotion may be evaluated by a pricing engine. The
 * engine asks it once per pricing run to prepare, then once per promotion.
 */
public interface PricingModelEvaluationVetoer
{
  /**
   * Gathers what the vetoer needs for this pricing run.
   * @param pPricingEngine the engine asking
   * @param pPricingContext the pricing context
   * @param pExtraParametersMap optional parameters
   * @return a value handed back to vetoPromotion for each promotion
   */
  Object prepareForVetoing(PricingEngineService pPricingEngine, PricingContext pPricingContext,
                           Map pExtraParametersMap);

  /**
   * Decides on the context's promotion.
   * @param pPricingEngine the engine asking
   * @param pPricingContext the pricing context, holding the promotion
   * @param pExtraParametersMap optional parameters
   * @param pVetoParam what prepareForVetoing returned
   * @return null to let the promotion be evaluated, otherwise the reason it
   *   is vetoed
   */
  String vetoPromotion(PricingEngineService pPricingEngine, PricingContext pPricingContext,
                       Map pExtraParametersMap, Object pVetoParam);
}
