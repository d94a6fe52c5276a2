package atg.commerce.pricing;

import atg.commerce.order.Order;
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
 *
 * This class is used to evaluate which closenessQualifiers qualify for
 * a particular promotion. If more than one closenessQualifier is part of
 * a promotion then they are evaluated in the order given by the pricing
 * model comparator, and the first one that qualifies is the one chosen.
 * This class also requires that the PricingModelProperties and Qualifier
 * component have been set.
 * 
 */
public class ItemClosenessQualifierEvaluator
  extends ClosenessQualifierEvaluator
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ItemClosenessQualifierEvaluator.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // Performance monitor name
  //-------------------------------------

  private static final String PERFORM_MONITOR_NAME = "ItemClosenessQualifierEvaluator";

  /**
   * @deprecated use {@link #evaluateClosenessQualifier(PricingContext, Map)}
   */
  @Deprecated
  public void evaluateClosenessQualifier(List pPriceInfos, List pItems,
                            RepositoryItem pPricingModel, RepositoryItem pProfile,
                            Locale pLocale, Order pOrder, Map pExtraParameters)
    throws PricingException
  {
    // Builds a pricing context from the old arguments and delegates to the context-based overload.
    Qualifier qualifier = getQualifierService();
    List wrappedItems = qualifier.wrapCommerceItems(pItems, pPriceInfos);
    
    evaluateClosenessQualifier(qualifier.getPricingTools().getPricingContextFactory().
        createPricingContext(wrappedItems, pPricingModel, pProfile, pLocale, pOrder, null), pExtraParameters);
  }

  /**
   * <p>Go through all the closenessQualifiers. If one or more of them 
   * qualify under an impliedPromotion then add that closenessQualifier to the
   * PriceInfo object for the item in pricing context.
   * 
   * @param pPricingContext The current pricing context.
   * @param pExtraParameters An object containing optional parameters.
   * @exception PricingException Thrown by Qualifier class.
   **/

  public void evaluateClosenessQualifier(PricingContext pPricingContext,
                                         Map pExtraParameters)
    throws PricingException
  {
    checkForNullParameters(pPricingContext,
                           pPricingContext.getPricingModel(),
                           pPricingContext.getItems(),
                           "nullItem");
    if (isLoggingDebug())
      logDebug("Evaluating closenessQualifiers in PricingModel: " +
               pPricingContext.getPricingModel() + ", for Items: " + 
               pPricingContext.getItems() + ", in Order: " +
               pPricingContext.getOrder());

    // Returns before the performance operation starts, so there is nothing to end.
    if (!isUpsellable(pPricingContext.getPricingModel()))
      return;

    String perfName = "evaluateItemClosenessQualifier";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;
    try {

    // The closeness qualifiers are read before the context's pricing model is overwritten below.
    // pricingModel keeps the original for the analysis step, and it is not restored, so the
    // context ends holding the last qualifier evaluated.
    Collection closenessQualifiers = (Collection)
      pPricingContext.getPricingModel().getPropertyValue(getPricingModelProperties().
                getClosenessQualifiers());

    
    RepositoryItem pricingModel = pPricingContext.getPricingModel();
    RepositoryItem closenessQualifier = null;
    RepositoryItem qualifiedClosenessQualifier = null;
    boolean qualified = false;

    // The extraParameters map will contain the object pricingModel.
    // Initialize the map if null passed in.
    if(pExtraParameters == null)
      pExtraParameters = new HashMap(1);

    // "pricingModel" is present only while the qualifiers are evaluated and is removed before the
    // analysis.
    pExtraParameters.put("pricingModel", pricingModel);

    // The next thing is to evaluate each of the closenessQualifiers
    // associated with pricingModel. If more than one closenessQualifier
    // qualifies, the first one in comparator order will be stored in
    // qualifiedClosenessQualifier for further processing.

    switch (closenessQualifiers.size()) {

    case 0:
      break;

    case 1:

      // A single qualifier needs no sorting.
      Object[] qualifiers = closenessQualifiers.toArray();
      closenessQualifier = (RepositoryItem) qualifiers[0];
      pPricingContext.setPricingModel(closenessQualifier);

      qualified = evaluateQualifier(pPricingContext, pExtraParameters);
      if (qualified)
        qualifiedClosenessQualifier = closenessQualifier;
      break;

    default:
      // Sort the closenessQualifiers with the pricing model comparator
      LinkedList sortedQualifiers = new LinkedList(closenessQualifiers);
      Collections.sort(sortedQualifiers, getPricingModelComparator());
                

      boolean thisQualified;

      for (Iterator qualifierIter = sortedQualifiers.iterator();
           qualifierIter.hasNext(); ) {

        closenessQualifier = (RepositoryItem)qualifierIter.next();

        // If a qualifier has qualified then abort the evaluation of
        // any additional qualifiers that don't compare equal to it
        if (qualified && getPricingModelComparator().compare(closenessQualifier,
                      qualifiedClosenessQualifier) != 0) {
          break;
        }

        pPricingContext.setPricingModel(closenessQualifier);

        thisQualified = evaluateQualifier(pPricingContext, pExtraParameters);
        // Only the first qualifier in comparator order is kept as the chosen one.
        if (!qualified && thisQualified) {
          qualified = true;
          qualifiedClosenessQualifier = closenessQualifier;
        }
      }


      break;

    }
    pExtraParameters.remove("pricingModel");

    // If the extraParameters map contains the key
    // "generatePromotionAnalysis" then a new promotion
    // analysis map needs to be created that contains information
    // when a closeness qualifier is chosen as the best one for the item.
    if(pExtraParameters.containsKey("generatePromotionAnalysis"))
      buildPromotionAnalysisInformation(pricingModel,
                                        qualifiedClosenessQualifier,
                                        pExtraParameters);
    }
    finally {
    if (pExtraParameters != null)
      pExtraParameters.remove("pricingModel");
    try {
      if (!perfCancelled) {
        PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
        perfCancelled = true;
      }
    }
    catch(PerfStackMismatchException e) {
      if(isLoggingWarning()){
        logWarning(e);
      }
    }
    }

  } // evaluateClosenessQualifier

  /**
   * Use the Qualifier to find the qualifying items for this
   * closenessQualifier. Set each qualifying item's PriceInfo with
   * this closenessQualifier.  
   *
   * @param pPricingContext the pricing context.
   * @param pExtraParameters the extra parameters map.
   * @return a boolean indicating whether the items qualified
   **/
  private boolean evaluateQualifier(PricingContext pPricingContext,
                                    Map pExtraParameters)
    throws PricingException
  {
    boolean qualified = false;

    try {
      // The flag is visible to findQualifyingItems only during this call. finally removes it even
      // when evaluation throws.
      pExtraParameters.put("closenessQualifierEvaluation", true);      
      Collection qualifyingItems = getQualifierService().findQualifyingItems(
          pPricingContext, pExtraParameters);

      // A null or empty result means not qualified.
      if(qualifyingItems != null && qualifyingItems.size() != 0) {
        if (isLoggingDebug())
          logDebug("Qualified under closenessQualifier: " +
                   pPricingContext.getPricingModel());

        for (Iterator qualifyingItemIterator = qualifyingItems.iterator();
             qualifyingItemIterator.hasNext(); ) {
          qualified = true;
          QualifiedItem qi = (QualifiedItem) qualifyingItemIterator.next();
          // Qualifying items are expected to be the wrapped FilteredCommerceItem objects, which
          // carry the price quote.
          FilteredCommerceItem item = (FilteredCommerceItem)qi.getItem();
          AmountInfo priceInfo = item.getPriceQuote();

          // Every qualifying item's price quote is marked, including those for tied qualifiers
          // that are not chosen.
          addClosenessQualifierToPriceInfo(priceInfo,
                                           pPricingContext.getPricingModel());
        }
      }
      else
        if (isLoggingDebug())
          logDebug("Did not qualify under closnessQualifier:" +
                   pPricingContext.getPricingModel());
    }
    finally {
      pExtraParameters.remove("closenessQualifierEvaluation");
    }

    return qualified;
  }

} // ItemClosenessQualifierEvaluator
