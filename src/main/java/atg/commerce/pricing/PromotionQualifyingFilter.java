package atg.commerce.pricing;

import java.util.List;
import java.util.Map;

/**
 * A filter the qualifier service runs over the items a promotion may use,
 * before its qualifier (filter context 1,
 * {@link Constants#QUALIFIER_FILTER_CONTEXT}) or its target (filter context 2,
 * {@link Constants#TARGET_FILTER_CONTEXT}) is evaluated. A filter removes
 * items from, or changes the quantities of, the filtered item list.
 */
public interface PromotionQualifyingFilter {

  /**
   * Filters the items for one evaluation.
   * @param pFilterContext 1 for the qualifier, 2 for the target
   * @param pPricingContext the pricing context: items, pricing model, profile, order, ...
   * @param pExtraParametersMap the extra parameters of the pricing call; may be null
   * @param pDetailsPendingActingAsQualifier the item price details acting as qualifiers, by detail
   * @param pDetailsRangesToReceiveDiscount the ranges of details already tagged to receive a discount
   * @param pFilteredItems the list of FilteredCommerceItems, filtered in place
   * @exception PricingException if the items cannot be filtered
   */
  public void filterItems(int pFilterContext, PricingContext pPricingContext, Map pExtraParametersMap,
                          Map pDetailsPendingActingAsQualifier, Map pDetailsRangesToReceiveDiscount,
                          List pFilteredItems)
    throws PricingException;
}
