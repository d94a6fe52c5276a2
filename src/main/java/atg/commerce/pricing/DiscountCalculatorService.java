/*
 * Computes discounted prices from a pricing model's discount type and adjuster. getDiscountType
 * and getAdjuster read those two values, preferring a DiscountStructure passed under the
 * "discountStructure" key of the extra parameters over the pricing model's own properties. The
 * type string is mapped to an int code, and adjust or the group form of adjustAmount apply it to
 * an amount. Both of those wrap their work in a PerformanceMonitor operation and treat a negative
 * result according to negativeAmountException: throw a PricingException, or log a warning and
 * return 0.0. The qualifier service is resolved through PromotionTools when one is set.
 */
package atg.commerce.pricing;

import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Map;

/**
  * This is a base class for implementations of Discount.
  * These implementations can answer the question:
  * "What would the amount of QualifiedItem be, if pPrice were 
  * applied to it?".  This is a generic representation
  * because this class has no knowledge of the concrete types that
  * pPrice might be.
  **/

public class DiscountCalculatorService extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/DiscountCalculatorService.java#3 $$Change: 1174377 $";

  private static final String PERFORM_MONITOR_NAME = "DiscountCalculatorService";

  /**
   * Int codes produced by getDiscountType(String); ILLEGAL_TYPE marks any string that matches none
   * of the four names, including null.
   */
  protected static final int ILLEGAL_TYPE = -1;
  protected static final int AMOUNT_OFF_TYPE = 0;
  protected static final int PERCENT_OFF_TYPE = 1;
  protected static final int FIXED_PRICE_TYPE = 2;
  protected static final int AMOUNT_INCREASE_TYPE = 3;

  //-------------------------------------  
  // Qualifier service property
  Qualifier mQualifierService;
  /**
    * Sets Qualifier Service
    **/
  public void setQualifierService(Qualifier pQualifierService){
    mQualifierService = pQualifierService;
  }
  
  /**
    * Returns Qualifier Service
    **/
  public Qualifier getQualifierService(){
    return mQualifierService;
  }

  //-------------------------------------
  /** 
   * PromotionTools used to look up the qualifier service
   **/
  protected PromotionTools mPromotionTools;

  public void setPromotionTools(PromotionTools pPromotionTools) {
    this.mPromotionTools = pPromotionTools;
  }

  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }

  //-------------------------------------
  /** 
   * PricingModelProperties object naming the pricing model properties
   **/
  PricingModelProperties mPricingModelProperties;

  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
    this.mPricingModelProperties = pPricingModelProperties;
  }

  public PricingModelProperties getPricingModelProperties() {
    return mPricingModelProperties;
  }

  //-------------------------------------
  //---------------- negative amount -----------
  // negativeAmountException property
  
  boolean mNegativeAmountException=false;

  public void setNegativeAmountException(boolean pNegativeAmountException){
    mNegativeAmountException = pNegativeAmountException;
  }
  
  /**
    * Returns true or false.  True means that a PricingException will 
    * be thrown if any of the DetailedItemPriceInfos end up with a 
    * negative price.  False means that the price will be set to zero 
    * and no exception thrown.
    **/
  public boolean isNegativeAmountException(){
    // Defaults to false, so negative results are clamped to 0.0 unless this is configured to true.
    return mNegativeAmountException;
  }  


  //-------------------------------------
  /**
    * Determines which type quickly
    **/

  protected int getDiscountType(String pDiscountType) {
    int quickDiscountType;
    // Matching ignores case, so "PercentOff" and "percentoff" both map to PERCENT_OFF_TYPE; a null
    // argument fails every equalsIgnoreCase test and yields ILLEGAL_TYPE.
    if ("fixedPrice".equalsIgnoreCase(pDiscountType)) {
        quickDiscountType = FIXED_PRICE_TYPE;
    } else if ("amountOff".equalsIgnoreCase(pDiscountType)) {
        quickDiscountType = AMOUNT_OFF_TYPE;
    } else if ("percentOff".equalsIgnoreCase(pDiscountType)) {
        quickDiscountType = PERCENT_OFF_TYPE;
    } else if ("amountIncrease".equalsIgnoreCase(pDiscountType)) {
        quickDiscountType = AMOUNT_INCREASE_TYPE;
    } else{
    	quickDiscountType = ILLEGAL_TYPE;
    }
    
    return quickDiscountType;


  }

    /**
    * Adjusts pAmount.
    **/
  protected double adjust(
    double pAmount, 
    double pAdjuster, 
    String pDiscountType, 
    String pId
  )
    throws PricingException
  {
    String perfName = "adjust";
    // Start performance monitoring
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    // Records that the monitor operation was cancelled, so the finally block does not also end it
    // and the operation started above is closed once.
    boolean perfCancelled = false;
    
    try {
      double adjustedAmount = adjustAmount(
        pAmount, 
        pAdjuster, 
        pDiscountType
      );

      // A negative result, e.g. amountOff of 15 on an amount of 10 giving -5, either aborts
      // pricing or is clamped to 0.0, depending on isNegativeAmountException.
      if (adjustedAmount < 0.0) {
        if (isNegativeAmountException()) {
          try {            
            if (!perfCancelled)
              {
                // Cancelled rather than ended because the operation is abandoned by the exception
                // thrown just below.
                PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName);
                perfCancelled = true;
              }            
          } catch (PerfStackMismatchException psm) {
            if (isLoggingWarning()) 
              logWarning(psm);
          }
          
          throw new PricingException(
            MessageFormat.format(Constants.NEGATIVE_PRICE, pId)
          );
        }
        
        if (isLoggingWarning()) {
          logWarning(
            MessageFormat.format(Constants.NEGATIVE_PRICE, pId)
          );
        }
        adjustedAmount = 0.0;
      }
      
      return adjustedAmount;
    } finally {
      // Runs on a normal return and on any exception from adjustAmount, including its
      // bad-discount-type PricingException, closing the operation if it was not cancelled.
      try {
        if (!perfCancelled)
          {
            PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
            perfCancelled = true;
          }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) 
          logWarning(e);
      }
    }
  }

  // adjust amount
  protected double adjustAmount(
    double pAmount, 
    double pAdjuster, 
    String pDiscountType
  )
	throws PricingException 
	{
		int quickDiscountType = getDiscountType(pDiscountType);
		double adjustedAmount;
    switch (quickDiscountType) {
      case FIXED_PRICE_TYPE:
        // fixedPrice ignores the current amount; the adjuster itself becomes the new amount.
        adjustedAmount = pAdjuster;
        break;
  
      case AMOUNT_OFF_TYPE:
        adjustedAmount = pAmount - pAdjuster;
        break;
   
      case AMOUNT_INCREASE_TYPE:
        adjustedAmount = pAmount + pAdjuster;
        break;
   
      case PERCENT_OFF_TYPE:
        // The factor is computed in double first: an amount of 40 with adjuster 25 gives 40 x 0.75
        // = 30. An adjuster above 100 gives a negative result, which adjust then handles.
        adjustedAmount = BigDecimal.valueOf(pAmount).multiply(
          BigDecimal.valueOf(1.0-pAdjuster/100.0)
        ).doubleValue();
        break;
   
      default:
        // Any code with no case here, that is ILLEGAL_TYPE, aborts with a PricingException naming
        // the type string.
        throw new PricingException(
          MessageFormat.format(Constants.BAD_DISCOUNT_TYPE, pDiscountType)
        );
    }

    return adjustedAmount;
	}

  // adjust pAmount's share of a discount applied to a group totalling pGroupTotal
  protected double adjustAmount(
    double pAmount,
    double pGroupTotal,
    double pAdjuster, 
    String pDiscountType,
    String pId
  ) 
    throws PricingException
  {
    String perfName = "getAdjustment";

    // Start performance monitoring
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
    
    int quickDiscountType = getDiscountType(pDiscountType);
    double adjustedAmount = 0.0;
    // The group's fixed price is split in proportion to this amount: amount 30 in a group
    // totalling 100 with a fixed price of 50 gets 30 x 0.5 = 15. A zero group total makes the
    // quotient infinite or NaN, which BigDecimal.valueOf rejects with NumberFormatException.
    if (quickDiscountType == FIXED_PRICE_TYPE) {
      adjustedAmount = BigDecimal.valueOf(pAmount).multiply(
        BigDecimal.valueOf(pAdjuster/pGroupTotal)
      ).doubleValue();
    } else if ( quickDiscountType == AMOUNT_OFF_TYPE ) {
      double ratio = 0.0;
      // This amount's share of the amount-off: amount 30, group total 100 and adjuster 20 give a
      // ratio of 0.3 and 30 - 6 = 24.
      ratio = pAmount / pGroupTotal;
      if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
        if (isLoggingDebug()) {
          logDebug(
            MessageFormat.format(
              Constants.QUOTIENT_IS_NAN, 
              "", 
              Double.toString(pAmount),
              Double.toString(pGroupTotal)
            )
          );
        }
        // A zero group total makes the ratio NaN or infinite; zeroing it leaves this amount
        // undiscounted.
        ratio = 0.0;
      }
      adjustedAmount =  pAmount - (ratio * pAdjuster);
    } else if ( quickDiscountType == PERCENT_OFF_TYPE ) {
      // Percent off does not depend on the group total; it scales this amount alone, e.g. 30 at 20
      // percent gives 24.
      adjustedAmount = BigDecimal.valueOf(pAmount).multiply(
        BigDecimal.valueOf(1.0-(pAdjuster/100.0))
      ).doubleValue();
    } else if ( quickDiscountType == ILLEGAL_TYPE ) {
      // amountIncrease and unknown types match no branch that sets a value, so adjustedAmount
      // stays 0.0 instead of the exception the three-argument adjustAmount throws; only
      // ILLEGAL_TYPE is logged.
      logDebug("Illegal discount type");
    } 
    
    // Same negative-result handling as adjust, under this method's own monitor operation name.
    if (adjustedAmount < 0.0) {
      if (isNegativeAmountException()) {
        try {            
          if (!perfCancelled)
            {
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName);
              perfCancelled = true;
            }            
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()) 
            logWarning(psm);
        }
        
        throw new PricingException(
          MessageFormat.format(Constants.NEGATIVE_PRICE, pId)
        );
      }
      
      if (isLoggingWarning()) {
        logWarning(
          MessageFormat.format(Constants.NEGATIVE_PRICE, pId)
        );
      }
      adjustedAmount = 0.0;
    }
    
    return adjustedAmount;
    } finally {
      try {
        if (!perfCancelled)
          {
            PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
            perfCancelled = true;
          }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) 
          logWarning(e);
      }
    }
  }

   /** Returns the adjuster for a pricing model
    */
	protected double getAdjuster(RepositoryItem pPricingModel, Map pExtraParameters)
    throws PricingException
  {
    double adjuster = 0.0;
    DiscountStructure discountStructure = null;
    Double adjusterObj = null;


    if (isLoggingDebug())
      logDebug("Entered getAdjuster");

    /* look to the DiscountStructure, if any first */
    if (pExtraParameters != null) {
        // A value under this key must be a DiscountStructure, otherwise the cast throws
        // ClassCastException; its adjuster, when non-null, takes precedence over the pricing
        // model.
        discountStructure = (DiscountStructure) pExtraParameters.get("discountStructure");
        if (discountStructure != null) {
            adjusterObj = discountStructure.getAdjuster();
        }
    }

    /* No adjuster from the discount structure, take from
     * pricing model
     */
    if (adjusterObj == null) {
	// Falls back to the pricing model property whose name PricingModelProperties supplies; the
	// stored value must be a Double or null, otherwise the cast fails.
	adjusterObj = (Double)pPricingModel.getPropertyValue(getPricingModelProperties().getAdjuster());
    }

    if (adjusterObj != null) {
        adjuster = adjusterObj.doubleValue();
        if (isLoggingDebug()) {
            logDebug("Leaving getAdjuster with: " + adjuster);
        }
    } else {
        // Neither the discount structure nor the pricing model gave an adjuster, so the discount
        // cannot be computed.
        throw new PricingException(MessageFormat.format(Constants.NO_ADJUSTER,
            pPricingModel));
    }

    if (isLoggingDebug())
      logDebug("adjuster: " + adjuster);

    return adjuster;
  }

  /**
   * Use the DiscountStructure to get the discount type, if it is null then
   * go to the PricingModel. Returns the discountType for the pricing model
   * @return String indicating the discount type.
   */

  protected String getDiscountType(RepositoryItem pPricingModel, Map pExtraParameters)
    throws PricingException
  {

    String discountType = null;
    DiscountStructure discountStructure = null;

    if (isLoggingDebug())
       logDebug("Entered getDiscountType");

    if (pExtraParameters != null) {
        // As in getAdjuster, a DiscountStructure in the extra parameters overrides the pricing
        // model's discount type.
        discountStructure = (DiscountStructure) pExtraParameters.get("discountStructure");
        if (discountStructure != null) {
            discountType = discountStructure.getDiscountType();
        }
    }


   if (discountType == null) {
      discountType = (String) pPricingModel.getPropertyValue(getPricingModelProperties().getDiscountType());
   }

    // Only a missing type aborts here; a non-null string that names no known type passes and
    // becomes ILLEGAL_TYPE when getDiscountType(String) maps it.
    if (discountType == null)
      throw new PricingException(
        MessageFormat.format(
          Constants.NO_DISCOUNT_TYPE,
          pPricingModel               
        )
      );

    if (isLoggingDebug())
       logDebug("discountType: " + discountType);

    return discountType;
  }

  //-------------------------------------
  //------------- helper methods --------
  //-------------------------------------

  // getQualifierService
  protected Qualifier getQualifierService(RepositoryItem pPricingModel, Map pExtraParameters) {
    // With PromotionTools configured, tools choose the qualifier for this pricing model and are
    // handed the configured qualifierService along with the model and parameters; without tools,
    // the configured service is returned directly.
    PromotionTools tools = getPromotionTools();
    if (tools != null) {
      return tools.getQualifierService(
        pPricingModel,
        pExtraParameters,
        getQualifierService()
      );
    } 
    
    return getQualifierService();
  }


}
