package atg.commerce.pricing;

import atg.nucleus.logging.ApplicationLogging;
import atg.service.cache.AbstractCache;

/**
 * This class is what is passed to PMDLExpressionFilters when they are
 * configured. This class defines what the
 * PMDLExpressionFilter requires to do its job
 */
public class PMDLExpressionFilterConfiguration 
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
    public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PMDLExpressionFilterConfiguration.java#3 $"+
    "$Change: 1174377 $";

  /**
   * Both fields must be set before a PMDLExpressionFilter is configured, because configure rejects
   * a null logger or a null cache.
   */
  ApplicationLogging mLogger;

  AbstractCache mScenarioPMDLCache;

  public ApplicationLogging getLogger() {
    return mLogger;
  } // getLogger


  public void setLogger(ApplicationLogging pLogger) {
    mLogger = pLogger;
  } // setLogger


  /**
   * The filter uses its PMDL string as the key and casts each value to
   * CompoundPricingModelExpression.
   */
  public AbstractCache getScenarioPMDLCache() {
    return mScenarioPMDLCache;
  } // getScenarioPMDLCache


  public void setScenarioPMDLCache(AbstractCache pCache) {
    mScenarioPMDLCache = pCache;
  } // setScenarioPMDLCache

} // PMDLExpressionFilterConfiguration
