package atg.commerce.pricing;

import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;

/**
 * A component a pricing engine runs with the promotions it is about to
 * evaluate, before it evaluates them.
 */
public interface PromotionProcessingComponent
{
  /**
   * Does this component's work on the promotions.
   * @param pPricingModels the promotions to be evaluated
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @throws PricingException if the work fails
   */
  void invoke(Collection<RepositoryItem> pPricingModels, PricingContext pPricingContext,
              Map pExtraParameters)
    throws PricingException;
}
