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
 * This class is used to evaluate the closeness qualifiers of an order
 * pricing model against an order and add the qualifying closeness
 * qualifiers to the order price info.
 **/
public class OrderClosenessQualifierEvaluator extends ClosenessQualifierEvaluator {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/OrderClosenessQualifierEvaluator.java#3 $$Change: 1174377 $"; 

    /**
     * Pairs with perfName in startOperation and endOperation. Both calls must use the same names,
     * or endOperation throws PerfStackMismatchException.
     */
    private static final String PERFORM_MONITOR_NAME = "OrderClosenessQualifierEvaluator";    

    /**
     * Evaluate the closeness qualifiers of the pricing model against the
     * order, by building a pricing context and delegating to
     * {@link #evaluateClosenessQualifier(PricingContext, Map)}.
     *
     * @param pPriceInfo The orderPriceInfo to price
     * @param pOrder The Order to evaluate
     * @param pPricingModel The repository PricingModel item in effect
     * @param pProfile The profile in effect
     * @param pLocale The locale to evaluate
     * @param pExtraParameters extra parameters
     *
     * @exception PricingException An exception occurred while finding the
     *   best matching pricing model
     */
    public void evaluateClosenessQualifier(OrderPriceInfo pPriceInfo,
                                           Order pOrder,
                                           RepositoryItem pPricingModel,
                                           RepositoryItem pProfile,
                                           Locale pLocale,
                                           Map pExtraParameters)
        throws PricingException {
      
        // build the pricing context for the order
        Qualifier qualifier = getQualifierService();
        PricingContext context = qualifier.getPricingTools().
                                     getPricingContextFactory().
                                     createPricingContext(null, pPricingModel,
                                                          pProfile, pLocale,
                                                          pOrder, null);
        // The price quote is attached to the context so qualifying closeness qualifiers can be
        // added to it.
        context.setOrderPriceQuote(pPriceInfo);
        evaluateClosenessQualifier(context, pExtraParameters);

    }

    /**
     * evaluate OrderClosenessQualifier
     *
     * @param pPricingContext The pricing context to evaluate
     * @param pExtraParameters extra parameters
     */
    public void evaluateClosenessQualifier(PricingContext pPricingContext,
                                           Map pExtraParameters)
        throws PricingException {

        checkForNullParameters(pPricingContext.getOrderPriceQuote(),
                               pPricingContext.getPricingModel(),
                               pPricingContext.getOrder(),
                               "nullOrder");

        // A non-upsellable model returns before the performance operation starts, so no
        // endOperation is owed.
        if (!isUpsellable(pPricingContext.getPricingModel()))
            return;
        
        // Setup the perf monitors 
        String perfName = "evaluateOrderClosenessQualifier";
        PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
        boolean cancelled = false;
        try {

        // wrap the order's commerce items if the context has none
        if (pPricingContext.getItems() == null)
        {
            // Items are wrapped only when the context has none, and are stored on the context for
            // later evaluations to reuse.
            List items = pPricingContext.getOrder().getCommerceItems();
            List priceQuotes = getPriceQuotes(items);
            List wrapped = getQualifierService().wrapCommerceItems(items,
                                                                   priceQuotes);
            pPricingContext.setItems(wrapped);
        }
        // Qualifiers are read from the context's model before the loop replaces it.
        Collection closenessQualifiers = (Collection)pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().getClosenessQualifiers());

        // The original model is kept here because setPricingModel below overwrites the context's
        // model with each qualifier tested. It is not restored, so the context ends holding the
        // last qualifier tested.
        RepositoryItem pricingModel = pPricingContext.getPricingModel();
        RepositoryItem qualifiedClosenessQualifier = null;

        // switch on the number of qualifiers.
        RepositoryItem modelUnderTest = null;
        boolean qualified = false;

        // A null map is replaced locally, so the keys added below are never visible to the caller
        // in that case.
        if(pExtraParameters == null)
            pExtraParameters = new HashMap(1);
        
        // The outer model is exposed under "pricingModel" only while qualifiers are evaluated. It
        // is removed after the switch.
        pExtraParameters.put("pricingModel", pricingModel);
        
        switch (closenessQualifiers.size()) {
        case 0:
            // nothing to do

            break;
        case 1:
            // simplest case
            
            Object[] objs = closenessQualifiers.toArray();
            modelUnderTest = (RepositoryItem)objs[0];
            pPricingContext.setPricingModel(modelUnderTest);
            qualified = evaluateQualifier(pPricingContext,
                                          pExtraParameters);

            if (qualified)
                qualifiedClosenessQualifier = modelUnderTest;

            break;

        default:
            // sort the closenessQualifiers and check them in order
            
            LinkedList sortedClosenessQualifiers =
                new LinkedList(closenessQualifiers);
            // The comparator orders the qualifiers by priority. The loop relies on equal-priority
            // qualifiers being adjacent.
            Collections.sort(sortedClosenessQualifiers,
                             getPricingModelComparator());

            Iterator modelIter = sortedClosenessQualifiers.iterator();
            while (modelIter.hasNext()) {
                modelUnderTest = (RepositoryItem)modelIter.next();

                // if we have qualified an model and if the next model
                // is at a different priority, we are done
                if (qualified &&
                    getPricingModelComparator().compare(modelUnderTest,
                                       qualifiedClosenessQualifier)!=0) {
                    break;
                }

                pPricingContext.setPricingModel(modelUnderTest);

                // check to see if this model qualifies
                boolean modelQualified = evaluateQualifier(pPricingContext,
                                                           pExtraParameters);

                if (!qualified && modelQualified) {
                    qualified = true;
                    qualifiedClosenessQualifier = modelUnderTest;
                }
            }            

            break;
        } // end of case statement

        // Remove the pricingModel key from the extra parameters
        pExtraParameters.remove("pricingModel");
        
        // build the promotion analysis if we have to
        if (pExtraParameters.containsKey("generatePromotionAnalysis")) {
            // Analysis is built only when the caller asked for it, and it uses the original model
            // and the remembered qualifier, which may be null.
            buildPromotionAnalysisInformation(pricingModel,
                                              qualifiedClosenessQualifier,
                                              pExtraParameters);
        }

        }
        finally {
        if (pExtraParameters != null)
            pExtraParameters.remove("pricingModel");
        try {
            if (!cancelled) {
                // A stack mismatch is only logged, so pricing continues.
                PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
                cancelled = true;
            }
        }
        catch (PerfStackMismatchException e) {
            if (isLoggingWarning())
                logWarning(e);
        }
        }
    }    

    /**
     * Determine if the pPricingContext qualifies for the closeness qualifier
     * currently set as its pricing model
     */
    private boolean evaluateQualifier(PricingContext pPricingContext,
                                      Map pExtraParameters)
        throws PricingException {
        
        boolean qualified = false;

        try {
            // This flag is present only for the duration of the lookup. The finally block removes
            // it even when the lookup throws.
            pExtraParameters.put("closenessQualifierEvaluation",
                             Boolean.TRUE);
            
            MatchingObject mo = getQualifierService().
                findQualifyingOrder(pPricingContext,
                                    pExtraParameters);
            
            if (mo!=null) {
                if (isLoggingDebug())
                    logDebug("Qualified under closenessQualifier: "  +
                              pPricingContext.getPricingModel());

                // A qualifier is recorded on the price quote as soon as it qualifies, independent
                // of which one the caller keeps.
                qualified = true;

                // store off the closeness qualifier 
                addClosenessQualifierToPriceInfo
                    (pPricingContext.getOrderPriceQuote(),
                     pPricingContext.getPricingModel());
                
            } else {
                if (isLoggingDebug())
                    logDebug("Did not qualify under closnessQualifier:" +
                              pPricingContext.getPricingModel());
            }
        }
        finally {
            pExtraParameters.remove("closenessQualifierEvaluation");
        }
        
        return qualified;
    }
    
    //--------------------------------------------------------------------------
}
