package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.pricing.definition.MatchingObject;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 
 * This class evaluates the closeness qualifiers associated with tax
 * pricing models.
 *
 */
public class TaxClosenessQualifierEvaluator 
    extends ClosenessQualifierEvaluator
{

  //-------------------------------------
  // Constants
  //------------------------------------- 
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/TaxClosenessQualifierEvaluator.java#3 $$Change: 1174377 $";

  /** Performance monitor name **/
  private static final String PERFORM_MONITOR_NAME = "TaxClosenessQualifierEvaluator";


  //-------------------------------------
  // Methods
  //------------------------------------- 

  /**
   * Evaluates the closeness qualifiers of the tax pricing model passed in
   * for the given order.
   *
   * @param pTaxPriceInfo The order tax price information.
   * @param pOrder The order to compute closeness qualifiers for. 
   * @param pTaxPricingModel The pricing model to use when computing closeness 
   * qualifiers.
   * @param pProfile the user profile
   * @param pLocale the user's locale
   * @param pExtraParameters a Map of extra parameters that may be required
   * by the pricing engine. See {@link atg.commerce.pricing.PricingConstants} 
   * for more information
   *@deprecated 
   */
  @Deprecated
  public void evaluateClosenessQualifier(TaxPriceInfo pTaxPriceInfo,
                                       Order pOrder,
                                       RepositoryItem pTaxPricingModel,
                                       RepositoryItem pProfile,
                                       java.util.Locale pLocale,
                                       Map pExtraParameters)
        throws PricingException {
        
      // The context built here has no items, so the other overload wraps the order's items itself.
      Qualifier qualifier = getQualifierService();
      PricingContextFactory contextFactory = 
          qualifier.getPricingTools().getPricingContextFactory();
     PricingContext pricingContext = 
            contextFactory.createPricingContext(null,
                    pTaxPricingModel,
                    pProfile,
                    pLocale,
                    pOrder,
                    null);
     // The other overload reads the tax quote from the context, and closeness qualifiers that
     // qualify are recorded on it.
     pricingContext.setTaxPriceQuote(pTaxPriceInfo);
     evaluateClosenessQualifier(pricingContext, pExtraParameters);
     
  }
    
  
  /**
   * Evaluates the closeness qualifiers of the context's tax pricing model. The context's pricing
   * model is replaced by each qualifier in turn, and afterwards it holds the last one evaluated.
   */
  public void evaluateClosenessQualifier(PricingContext pPricingContext,
                                         Map pExtraParameters)
        throws PricingException {
      
      //--------------------------------------------------
      // validate and retrieve the parameters
      //--------------------------------------------------
      TaxPriceInfo taxPriceQuote = pPricingContext.getTaxPriceQuote();
      RepositoryItem taxPricingModel = pPricingContext.getPricingModel();
      Order order = pPricingContext.getOrder();
      checkForNullParameters(taxPriceQuote, taxPricingModel, order, "nullOrder");

      // Returns before the performance monitor starts, so no endOperation is owed on this path.
      if (!isUpsellable(taxPricingModel)) {
          return;
      }       
      //--------------------------------------------------
      // performance monitor: begin evaluateClosenessQualifier
      //--------------------------------------------------
      String perfMonitorName = "evaluateTaxClosenessQualifier";
      boolean perfCancelled = false;
      // Paired with the endOperation near the end of this method.
      PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfMonitorName);
      try {

      // Items are wrapped only when the context has none yet. Items already on the context are
      // used as given.
      if (pPricingContext.getItems() == null) {
          List commerceItems = pPricingContext.getOrder().getCommerceItems();
          List priceQuotes = getPriceQuotes(commerceItems);
          pPricingContext.setItems(getQualifierService().wrapCommerceItems(commerceItems, priceQuotes));
      }
        
      Collection closenessQualifiers = (Collection)taxPricingModel.
        getPropertyValue(getPricingModelProperties().getClosenessQualifiers());

      RepositoryItem                closeQ = null;
      RepositoryItem largestQualifiedCq = null;
      Iterator                         cqIter = null;
      boolean                          qualifies = false;
      boolean                          anyQualify = false;
      // Kept before the loop, which overwrites the context's pricing model, so promotion analysis
      // still gets the tax model.
      RepositoryItem                   originalTaxPricingModel = 
               pPricingContext.getPricingModel();
      
      //short circuit
      if (pExtraParameters == null)
        pExtraParameters = new HashMap(1);

      // The caller's map gets the tax model under pricingModel while the qualifiers are evaluated.
      // The entry is removed again afterwards.
      pExtraParameters.put("pricingModel",
                           taxPricingModel);
      try {
      
      //--------------------------------------------------
      // see if we can qualify for any of the closeness qualifiers
      // first check to see if we have more than one, as this is
      // an expensive operation
      //--------------------------------------------------
      switch(closenessQualifiers.size()) {
          case 0:
            //nothing to do, short-circuit
            break;
  
          case 1: {

            // A single qualifier is evaluated directly, skipping the copy and sort of the default
            // branch.
            Object[] cq = closenessQualifiers.toArray();
            closeQ = (RepositoryItem) cq[0];
            
            pPricingContext.setPricingModel(closeQ);
            qualifies = evaluateQualifier(pPricingContext,
                                          pExtraParameters);
            if (qualifies) {
              anyQualify = true;
              largestQualifiedCq = closeQ;
            }
            break;
          }
  
          default:
          {
          // evaluate the closeness qualifiers in the order of the pricing
          // model comparator; once one qualifies, only those comparing
          // equal to it are evaluated as well
          
            LinkedList sortedCloseQs = 
               new LinkedList(closenessQualifiers);
            
            // The pricing model comparator decides the evaluation order and which qualifier counts
            // as the largest.
            Collections.sort(sortedCloseQs, getPricingModelComparator());
            
            cqIter = sortedCloseQs.iterator();
            while(cqIter.hasNext()){
              closeQ = (RepositoryItem) cqIter.next();
              // After the first qualifier that qualifies, only qualifiers comparing equal to it
              // are still evaluated. Each of those that qualifies is recorded on the tax quote,
              // but largestQualifiedCq stays the first.
              if(anyQualify && 
                  (getPricingModelComparator().compare(closeQ, largestQualifiedCq) != 0))
                  break;
              pPricingContext.setPricingModel(closeQ);
              qualifies = evaluateQualifier(pPricingContext,
                                            pExtraParameters);
              if (!anyQualify && qualifies) {
                anyQualify = true;
                largestQualifiedCq = closeQ;
              }
            }
        }
      }//END - switch(closenessQualifiers.size())
      } finally {
      
      //--------------------------------------------------
      // remove the pricing model from the extra parameters
      //--------------------------------------------------

      pExtraParameters.remove("pricingModel");
      }
      
      if(pExtraParameters.containsKey("generatePromotionAnalysis")){
        // largestQualifiedCq is null when no closeness qualifier qualified.
        buildPromotionAnalysisInformation(originalTaxPricingModel,largestQualifiedCq,pExtraParameters);
      }
      } finally {
      try {
          // End the operation only once so as not to alter the PerformanceMonitor
          //  stack
          if(!perfCancelled) {
            // The flag guards against ending the same operation twice.
            PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfMonitorName);
            perfCancelled = true;
          }
        } catch( PerfStackMismatchException psm ) {
           if( isLoggingWarning() ) {
              logWarning( psm );
           }
        }
      }
      }

  //This below method will return true if the closeness qualifier set as the
  //pricing model of the context qualifies. It calls findQualifyingOrder
  //to determine this.

  private boolean evaluateQualifier(PricingContext pPricingContext,
                                    Map pExtraParameters)
      throws PricingException
      {
        
        boolean retVal = false;
        MatchingObject mo = null;

        try {
          // The flag is visible to findQualifyingOrder only during this call. The finally block
          // removes it even if the call throws.
          pExtraParameters.put("closenessQualifierEvaluation", true);
          mo = getQualifierService().findQualifyingOrder(pPricingContext, 
                pExtraParameters);
          if(mo != null) {
            if(isLoggingDebug()) {
                logDebug("Qualified under closenessQualifier: " + 
                                                     pPricingContext.getPricingModel());
            }
            retVal = true;
            // Each qualifier that qualifies is added to the tax quote passed through the context.
            addClosenessQualifierToPriceInfo(pPricingContext.getTaxPriceQuote(), 
                                         pPricingContext.getPricingModel());
          } else {
            if(isLoggingDebug()) {
              logDebug("Did not qualify under closnessQualifier:" +  pPricingContext.getPricingModel());
            }
          }
        } finally {
            pExtraParameters.remove("closenessQualifierEvaluation");
        }

        return retVal;
  }
  
}
