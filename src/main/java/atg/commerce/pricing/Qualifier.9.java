package atg.commerce.pricing;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.beans.DynamicBeans;
import atg.commerce.pricing.definition.MatchingObject;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This PMDL service helps to specify which items are the qualifiers and which are the targets of a promotion.
 * An order item can be put towards the qualifier only once, while it can be put towards several targets.
 * <p>The Qualifier is used together with a Target. It evaluates the target criteria first and then the
 * qualifier, so that an item that does not qualify can still act as a target rather than being marked
 * as unavailable at once.
 */
public class Qualifier
  extends GenericService
  implements PromotionQualifyingFilter
{

	
  /**
   * Finds information about ranges that are still pending acting as a Qualifier
   * 
   * @param pPricingContext - the current pricing context
   * @param pExtraParametersMap - map of extra parameters for this evaluation
   * @param pMatchingObjectsFromQualifier - list of MatchingObjects, 
   * @param pDetailsRangesToReceiveDiscount - ranges that are set to get this promotion's discount  
   * @return A mapping of DIPI -> ranges that are pending acting as qualifier
   * @throws PricingException if the required quantity could not be found among the available ranges
   */
  private Map findDetailsPendingActingAsQualifier(PricingContext pPricingContext,
                                                  Map pExtraParametersMap,
                                                  List pMatchingObjectsFromQualifier,
                                                  Map pDetailsRangesToReceiveDiscount)
    throws PricingException
  {

    final String perfName = "findDetailsPendingActingAsQualifier";
    PerformanceMonitor.startOperation("Qualifier", perfName);
    boolean perfCancelled = false;

	try
	{

	  if (isLoggingDebug()) {
		  logDebug("Entered findDetailsPendingActingAsQualifier");
	  }

		Map detailsPendingActingAsQualifier = new HashMap();


		Iterator matchIterator = pMatchingObjectsFromQualifier.iterator();
		while (matchIterator.hasNext())
	    {
		// Each matching object is expected to wrap a FilteredCommerceItem. Any other type fails
		// the cast.
		MatchingObject match = (MatchingObject) matchIterator.next();
		FilteredCommerceItem item = (FilteredCommerceItem) match.getMatchingObject();
		
		// a match quantity of -1 means the whole quantity of the item is used
		double quantityLeftToTag = (match.getQuantityDerivedAsFloatingPoint() == -1) ? item.getQuantityDerivedAsFloatingPoint() : match.getQuantityDerivedAsFloatingPoint();
		
		if (isLoggingDebug()) {
			logDebug("finding : " + quantityLeftToTag + " pending qualifier details for item: " + item.getId());
		}  

	    final Map<DetailedItemPriceInfo, List<Range>> detailsRangesValidForQualifier = item.getDetailsRangesValidForQualifier();
        DetailedItemPriceInfo availableDIPI = null;
        List<Range> availableRanges = null;
        // for each available dipi
        for (final Map.Entry<DetailedItemPriceInfo, List<Range>> entry : detailsRangesValidForQualifier.entrySet() ) {
          availableDIPI = entry.getKey();
          availableRanges = entry.getValue();
          //hold information of what we have tagged so far...ranges
          List rangesPendingActingAsQualifier = new ArrayList<Range>();
          Range detailRange = availableDIPI.getRange();
          if (detailRange == null) {
            if (availableDIPI.isFractional()) {
              detailRange = new Range(0.0, availableDIPI.getQuantityWithFraction());
            } else {
              detailRange = new Range(0, availableDIPI.getQuantity() - 1);
            }
          }

          // if the current dipi has a range
          if (availableRanges != null && !availableRanges.isEmpty()) {

            for (Range untaggedRange : availableRanges) {
              // Once nothing is left to tag, the rest of this detail's ranges are skipped. Later
              // details with ranges still get an entry, which may be an empty list.
              if (quantityLeftToTag <= 0) { 
            	  if (isLoggingDebug()) {
                	  logDebug("done finding details of item: " + item.getId() + " that are pending acting as qualifier");
            	  }   
            	  break;
              }

              if (untaggedRange.isFractionalRange()) {
                //if we can take the whole range
                if (quantityLeftToTag >= (NumberUtils.subtract(  untaggedRange.getHighBoundWithFraction(),  untaggedRange.getLowBoundWithFraction()).doubleValue())) {
                  rangesPendingActingAsQualifier.add(untaggedRange);
                  quantityLeftToTag = NumberUtils.subtract(quantityLeftToTag, NumberUtils.subtract(  untaggedRange.getHighBoundWithFraction(),untaggedRange.getLowBoundWithFraction()).doubleValue()).doubleValue(); 
                } else {
                  rangesPendingActingAsQualifier.add(new Range(untaggedRange
                    .getLowBoundWithFraction(), NumberUtils.add(untaggedRange
                    .getLowBoundWithFraction(), quantityLeftToTag).doubleValue()));
                  quantityLeftToTag = 0.0;

                }
              } else {
                //if we can take the whole range
                if (quantityLeftToTag >= (untaggedRange.getHighBound() - untaggedRange.getLowBound() + 1)) {
                  rangesPendingActingAsQualifier.add(untaggedRange);
                  quantityLeftToTag -= (untaggedRange.getHighBound() - untaggedRange.getLowBound() + 1);

                } else {
                  rangesPendingActingAsQualifier.add(new Range(untaggedRange
                    .getLowBound(), untaggedRange.getLowBound()
                    + (long) quantityLeftToTag - 1));
                  quantityLeftToTag = 0.0;
                }

              }
            }
            // A detail is entered only when it has untagged ranges. If two matches share a detail,
            // the later match replaces the earlier match's list.
            detailsPendingActingAsQualifier.put(availableDIPI,
                                           rangesPendingActingAsQualifier);
          }
        }
        
		// The check runs once per matched item, after all of that item's details have been tried.
		// One short item fails the whole call, and no partial map is returned.
		if (quantityLeftToTag > 0) {
			throw new PricingException("After running through all " + item.getQuantityWithFraction() + " " +
					"of the item: " + item.getId() + " , we were unable to mark as acting as qualifier "
					+ quantityLeftToTag + " items.");
        }

	    }
		if (isLoggingDebug()) {
			logDebug("Leaving findDetailsPendingActingAsQualifier");
		}
		return detailsPendingActingAsQualifier;
	} 
    finally {
      // A stack mismatch from the monitor is only logged. This keeps it from hiding the real
      // exception or the return value.
      try
        {
          if ( !perfCancelled)
            {
              PerformanceMonitor.endOperation("Qualifier", perfName);
              perfCancelled = true;
            }
        }
      catch (PerfStackMismatchException e)
        {
          if (isLoggingWarning()){
            logWarning(e);
          }
        }
    }
  }
  /**
   * Calculates the item's quantity available for use as qualifier or as target.
   * 
   * @param pItem item that we want to calculate the quantities of.
   * @param pIsQualifier true to use the qualifier ranges, false to use the target ranges
   * @return quantity that we can use from this item. 
   */
  protected long calculateItemQuantityAvailable(FilteredCommerceItem pItem, boolean pIsQualifier) {
	Map<DetailedItemPriceInfo, List<Range>> dipiRanges;
	if (pIsQualifier) {
		dipiRanges = pItem.getDetailsRangesValidForQualifier();
	} else {
		dipiRanges = pItem.getDetailsRangesValidForTarget();
	}
	
	long quantityValid = 0;
	// This counts whole units only, through getSize. An item with no valid details returns 0.
	for (List<Range> ranges : dipiRanges.values()) {
		for (Range range : ranges) {
			quantityValid = quantityValid + range.getSize();
		}
	}
	return quantityValid;
  }
  /**
   * Calculates the item's quantity, including fractions, available for use as qualifier or as target.
   * 
   * @param pItem item that we want to calculate the quantities of.
   * @param pIsQualifier true to use the qualifier ranges, false to use the target ranges
   * @return quantity that we can use from this item. 
   */
  protected double calculateItemQuantityAvailableWithFraction(FilteredCommerceItem pItem, boolean pIsQualifier) {
	Map<DetailedItemPriceInfo, List<Range>> dipiRanges;
	if (pIsQualifier) {
		dipiRanges = pItem.getDetailsRangesValidForQualifier();
	} else {
		dipiRanges = pItem.getDetailsRangesValidForTarget();
	}
	
	double quantityValid = 0;
	for (List<Range> ranges : dipiRanges.values()) {
		for (Range range : ranges) {
			// Fractional ranges add their fractional size and all others add their whole-unit
			// size, so mixed details can be summed together.
			if(range.isFractionalRange()) {
				quantityValid = NumberUtils.add(quantityValid, range.getSizeWithFraction()).doubleValue();  
			} else {
				quantityValid = quantityValid + range.getSize(); 
			}
		}
	}
	return quantityValid; 
	
  }
  
  @Override
public void doStartService() throws ServiceException
  {
	  final String perfName = "doStartService";
	  PerformanceMonitor.startOperation("Qualifier", perfName);
	  boolean perfCancelled = false;
		try {
	      // The performance operation is cancelled rather than ended before the exception is
	      // thrown. Setting perfCancelled keeps the finally block from ending it a second time.
	      if (getPricingModelProperties() == null) {
	        try {
	          if ( !perfCancelled)
	          {
                PerformanceMonitor.cancelOperation("Qualifier", perfName);
                perfCancelled = true;
              }
          } catch (PerfStackMismatchException psm){
                if (isLoggingWarning()){
                  logWarning(psm);
                }
          }
	         throw new ServiceException(
	                                         MessageFormat.format(
	                                                              Constants.PROPERTY_NOT_SET,
	                                                              "pricingModelProperties"));
	      }
	    
	    // This is the same rule as for pricingModelProperties: a missing PMDLCache stops the
	    // service from starting.
	    if(getPMDLCache() == null){
	        try {
	          if ( !perfCancelled)
	            {
	             PerformanceMonitor.cancelOperation("Qualifier", perfName);
	             perfCancelled = true;
	            }
	        } catch (PerfStackMismatchException psm){
	              if (isLoggingWarning()){
	                logWarning(psm);
	              }
	          }
	        throw new ServiceException(
	                              MessageFormat.format(
	                                                    Constants.PROPERTY_NOT_SET,"PMDLCache"));
	    }
	    } finally {
	    try{
			      if ( !perfCancelled){
			        PerformanceMonitor.endOperation("Qualifier", perfName);
			        perfCancelled = true;
			      }
	    	} catch (PerfStackMismatchException e){
	    		if (isLoggingWarning()){
	    			logWarning(e);
	    		}
	    	}
	    }
  }

  /**
   * Checks to see if the pricing model is closeness based or not
   *  (which we decide based on the item's itemDescriptor)
   * @param pPricingModel the pricing model to check
   * @return whether or not this is a closeness based promotion
   * @throws PricingException issue with finding the item descriptor
   */
  protected boolean isClosenessQualifier(RepositoryItem pPricingModel) throws PricingException {

          boolean isClosenessQualifier = false;
          try {
                  final RepositoryItemDescriptor itemDesc = getPricingModelRepository().getItemDescriptor(
                                  getClosenessQualifierItemDescriptorName());
                  // The result is true only when the descriptor is a GSAItemDescriptor and the
                  // model is an instance of it. Any other descriptor type yields false.
                  if (itemDesc instanceof GSAItemDescriptor
                                  && ((GSAItemDescriptor) itemDesc).isInstance(pPricingModel)) {
                          isClosenessQualifier = true;
                  } 
          } catch (RepositoryException re) {
                  // Repository failures are wrapped so callers see only PricingException.
                  throw new PricingException(re);
          }
          return isClosenessQualifier;
  }

	private boolean mExactlyPromotionLoopThrough = true;

	static {
		// This runs once when the class loads, so DynamicBeans property lookups on any
		// FilteredCommerceItem go through this mapper.
		DynamicBeans.registerPropertyMapper(FilteredCommerceItem.class, new FilteredCommerceItemPropertyMapper());
	}

	public void setExactlyPromotionLoopThrough(boolean pExactlyPromotionLoopThrough){
		mExactlyPromotionLoopThrough = pExactlyPromotionLoopThrough;
	}
	public boolean isExactlyPromotionLoopThrough(){
		return mExactlyPromotionLoopThrough;
	}
	

  /**
   * Evaluates the target and then the qualifier to decide whether the promotion is valid.
   *
   * @param pPricingContext current pricing context
   * @param pExtraParameters - an optional map of objects needed to get the prices
   * @return true if both the target and the qualifier passed
   * @throws PricingException if the evaluation fails
   */
	protected boolean validatePromotion(PricingContext pPricingContext, Map pExtraParameters) throws PricingException {
		boolean isValid = true;
		
	    final String perfName = "validatePromotion";
	    PerformanceMonitor.startOperation("Qualifier", perfName);
	    boolean perfCancelled = false;
				
		try{
			if (isLoggingDebug()) {
				logDebug("Entered validatePromotion.");
			}
		    // A null map is replaced so the flag can be put. The replacement is local and is not
		    // seen by the caller.
		    if (pExtraParameters == null) {
		        pExtraParameters = new HashMap(1);
		    }
		    // The flag is visible to evaluateTarget and evaluateQualifier for this call only. The
		    // finally block removes it from the caller's map again.
		    pExtraParameters.put("validatePromotion", Boolean.TRUE);
		    boolean generatePromotionAnalysisInfo = pExtraParameters.containsKey("generatePromotionAnalysis");
		    
	        Object target = null;
	        Object qualifier = null;

              // The target is evaluated first, and the qualifier only runs if the target passes.
              // This way an item that fails as qualifier is not yet marked unavailable to the
              // target.
              target = evaluateTarget(pPricingContext, pExtraParameters,
                  pPricingContext.getItems());
              if ((target == null) || target == Boolean.FALSE) {
                isValid = false;
                if (generatePromotionAnalysisInfo) {
                	pExtraParameters.put("targetPassed", Boolean.valueOf(false)); 
                }
                if (isLoggingDebug()) {
                    logDebug("Failed validation of target");
                }
                
              } else {
                //then evaluate the qualifier
            	
                qualifier = evaluateQualifier(pPricingContext, pExtraParameters,
                    pPricingContext.getItems());
                if ((qualifier == null) || qualifier.equals(Boolean.FALSE)) {
                  isValid = false;
                  if (generatePromotionAnalysisInfo) {
                	pExtraParameters.put("targetPassed", Boolean.valueOf(true)); 
                    pExtraParameters.put("qualifierPassed", Boolean.valueOf(false)); 
                  }
                  if (isLoggingDebug()) {
                      logDebug("Failed validation of qualifier");
                  }
                }
              }

	        // When the target fails, only targetPassed=false is recorded and qualifierPassed stays
	        // absent. The analysis step runs whether or not the promotion is valid.
	        if(generatePromotionAnalysisInfo){
	        	// if we are generating promotion information, tell the analysis
	        	// what passed
	            if (isValid) {
	              pExtraParameters.put("targetPassed", Boolean.valueOf(true)); 
	              pExtraParameters.put("qualifierPassed", Boolean.valueOf(true)); 
	            }

	        	processPromotionAnalysisInformation(pPricingContext,false, true,0,pExtraParameters);
	        }
	        
	        if(isLoggingDebug()){
	        	logDebug("Leaving validatePromotion with " + isValid);  
	        } 
		} finally {
			// The flag is removed even when evaluation throws, so a reused parameter map does not
			// carry it into later pricing calls.
			if(pExtraParameters != null){ 
				pExtraParameters.remove("validatePromotion");
		    }
		    try
		    {
		        if ( !perfCancelled)
		        {
                    PerformanceMonitor.endOperation("Qualifier", perfName);
                    perfCancelled = true;
                }
		    }
		    catch (PerfStackMismatchException e)
		    {
		        if (isLoggingWarning()){
                    logWarning(e);
                }
		    }
		}
		return isValid;
	}
	
	
	/**
	 * Entire Map of global filter properties set on the pmdl , key is pmdl property name, value is filter value
	 * @return A HashMap with the filterflags
	 */
	public Map<String, Boolean> getGlobalFilters() {
	  // A new map is built on every call. The keys are the FilterFlag property names and the
	  // values come from the current filter properties.
	  final Map<String, Boolean> globalFilters = new HashMap<String, Boolean>();

	  globalFilters.put(FilterFlag.QUALIFIER_NEGATIVE_PRICES.getPropertyName(),
	                                 getFilterForQualifierNegativePrices());
	  globalFilters.put(FilterFlag.QUALIFIER_ZERO_PRICES.getPropertyName(),
   	                             getFilterForQualifierZeroPrices());
	  globalFilters.put(FilterFlag.QUALIFIER_ON_SALE.getPropertyName(),
     	                             getFilterForQualifierOnSale());
	  globalFilters.put(FilterFlag.QUALIFIER_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName(),
	                           getFilterForQualifierDiscountedByCurrentDiscountId());
	  globalFilters.put(FilterFlag.QUALIFIER_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName(),
	                                getFilterForQualifierDiscountedByAnyDiscountId());
	  globalFilters.put(FilterFlag.QUALIFIER_ACTED_AS_QUALIFIER.getPropertyName(),
	                                getFilterForQualifierActedAsQualifier());

	  globalFilters.put(FilterFlag.TARGET_NEGATIVE_PRICES.getPropertyName(),
	                            getFilterForTargetNegativePrices());
	  globalFilters.put(FilterFlag.TARGET_ZERO_PRICES.getPropertyName(),
   	                              getFilterForTargetZeroPrices());
	  globalFilters.put(FilterFlag.TARGET_PRICE_LESS_THAN_OR_EQUAL_TO_PROMOTION_PRICE.getPropertyName(),
   	                                      getFilterForTargetPricesLessThanOrEqualToPromotionPrice());
	  globalFilters.put(FilterFlag.TARGET_ON_SALE.getPropertyName(),
	                          getFilterForTargetOnSale());
	  globalFilters.put(FilterFlag.TARGET_DISCOUNTED_BY_CURRENT_DISCOUNT_ID.getPropertyName(),
	                            getFilterForTargetDiscountedByCurrentDiscountId());
	  globalFilters.put(FilterFlag.TARGET_DISCOUNTED_BY_ANY_DISCOUNT_ID.getPropertyName(),
	                                getFilterForTargetDiscountedByAnyDiscountId());
	  globalFilters.put(FilterFlag.TARGET_ACTED_AS_QUALIFIER_FOR_ANY_DISCOUNT.getPropertyName(),
	                                      getFilterForTargetActedAsQualifierForAnyDiscount());

	  return globalFilters;
	}

	
	
	/**
	 * 
	 * @param pPricingModel the PricingModel
	 * @return HashMap containing values for each new filter property  
	 */
	protected Map<String, Boolean> getPromotionFilters(final RepositoryItem pPricingModel) {
		// The map starts as a copy of the global filters, so changes made per promotion never
		// touch the global values.
		final Map<String, Boolean> promotionFilters = new HashMap<String, Boolean>(getGlobalFilters());
		
		if (pPricingModel != null) {
		    Boolean filterValue = null;
            for (FilterFlag filterFlag : FilterFlag.values()) {
              try {
                // A non-null model value overrides the global one, and a null value keeps the
                // global value.
                filterValue = (Boolean) pPricingModel.getPropertyValue(filterFlag.getPropertyName());
                if (filterValue != null) {
                  promotionFilters.put(filterFlag.getPropertyName(), filterValue);
                } 
              } catch (IllegalArgumentException exception) {
                //the pricing model does not have that property, so drop the filter
                promotionFilters.remove(filterFlag.getPropertyName()); 
              } 
            }
		}
		return promotionFilters;
	}
	
	
	/**
	 * @param pPricingModel the pricing model to read the limit from
	 * @param pExtraParameters extra parameters of the evaluation
	 * @return the evaluation limit, or -1 if there is none
	 * @throws PricingException if the limit is invalid
	 */
    protected int getEvaluationLimit(RepositoryItem pPricingModel,
                                     Map pExtraParameters) throws PricingException
    {
      int evaluationLimit = -1;

      // Closeness promotions always get -1, so their stored limit is neither read nor validated.
      final boolean closenessPromotion = isClosenessQualifier(pPricingModel);

      // only pay attention to the limit for non closeness based promotions
      if ( !closenessPromotion)
      {
        // The property must hold an Integer. If it is unset, the result stays at -1.
        final Integer evaluationPropertyValue = (Integer) pPricingModel
          .getPropertyValue(getPricingModelProperties().getEvaluationLimit());

        if (evaluationPropertyValue != null)
        {
          evaluationLimit = evaluationPropertyValue.intValue();
        }
      }


      // -1 means no limit; 0 and values below -1 are invalid
      if ((evaluationLimit != -1) &&
          ((evaluationLimit == 0) || (evaluationLimit < -1)))
      {
        // This is thrown for a stored limit of 0 or any value below -1.
        throw new PricingException(MessageFormat
          .format(Constants.ERROR_INVALID_EVALUATION_ITERATION_LIMIT,
                  Integer.valueOf(evaluationLimit)));
      }

      return evaluationLimit;
    }

	/**
	   * this class holds the return of processing through evaluateTarget & evaluateQualifier.
	   */
	  private class ProcessReturn
	  {
	    /**
	     * The first field is the evaluation result; the second tells the caller whether to stop
	     * processing further items.
	     */
	    Object evaluationReturn;
	    boolean stopProcessing;
	    public Object getEvaluationReturn() {return evaluationReturn;}
	    public boolean getStopProcessing() {return stopProcessing;}

	    public ProcessReturn(Object pEvaluationReturn, boolean pStopProcessing) {
	      evaluationReturn = pEvaluationReturn;
	      stopProcessing = pStopProcessing;
	    }
	  }

}
