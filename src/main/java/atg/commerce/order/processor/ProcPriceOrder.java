package atg.commerce.order.processor;

import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.pricing.PricingConstants;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The processor of the chain "repriceOrder": prices the order in the map
 * ("Order") with the pricing operation ("PricingOp", e.g. ORDER_TOTAL), the
 * pricing models ("PricingModels"), the locale ("Locale"), the profile
 * ("Profile") and the extra parameters ("ExtraParameters") through the
 * pricing tools. A pricing failure ends the chain with the exception.
 */
public class ProcPriceOrder extends GenericService implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** Return retcodes */
  protected int[] mRetCodes = {SUCCESS};

  PricingTools mPricingTools;

  /**
   * Sets the pricing tools the order is priced with.
   * @param pPricingTools the pricing tools
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Returns the pricing tools the order is priced with.
   * @return the pricing tools
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Prices the order with the operation and models in the map.
   * @return SUCCESS
   * @throws Exception if the order is missing or cannot be priced
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    Map map = (Map) pParam;
    Order order = (Order) map.get(PricingConstants.ORDER_PARAM);
    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));
    getPricingTools().performPricingOperation((String) map.get(PricingConstants.PRICING_OPERATION_PARAM),
                                              order,
                                              (PricingModelHolder) map.get(PricingConstants.PRICING_MODELS_PARAM),
                                              (Locale) map.get(PricingConstants.LOCALE_PARAM),
                                              (RepositoryItem) map.get(PricingConstants.PROFILE_PARAM),
                                              (Map) map.get(PricingConstants.EXTRA_PARAMETERS_PARAM));
    if (isLoggingDebug())
      logDebug("Priced order " + order.getId() + " with " + map.get(PricingConstants.PRICING_OPERATION_PARAM));
    return SUCCESS;
  }
}
