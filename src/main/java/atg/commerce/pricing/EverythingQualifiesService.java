package atg.commerce.pricing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a qualifier service that always returns true.
 */
public class EverythingQualifiesService extends Qualifier
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/EverythingQualifiesService.java#3 $$Change: 1174377 $";


  /**
   * Always qualifies, whatever the context or the filtered items.
   */
  @Override
  protected Object evaluateQualifier(PricingContext pPricingContext, Map pExtraParametersMap, List pFilteredQualifierItems)
    throws PricingException
  {
    // Its tagDetailsAsDiscounted returns a new empty map on every call and tags no details.
    return Boolean.TRUE;
  }

  /**
   *
   * Do nothing - everything should be discounted when we use this qualifier 
   *
   */
  @Override
  protected Map tagDetailsAsDiscounted(ItemPriceInfo pItemPrice, FilteredCommerceItem pItem,
                                       long pMatchingQuantity, QualifiedItem pQualifiedItem,
                                       Map pDetailsTaggedToReceiveDiscount) {
    // return empty Map
    return new HashMap();
  }
}
