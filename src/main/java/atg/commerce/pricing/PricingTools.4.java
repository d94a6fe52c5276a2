package atg.commerce.pricing;
import atg.commerce.CommerceException;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//--------------------------------------------------------------------------------
/**
 * This class is a business process class to facilitate pricing operations.
 */
public class PricingTools extends SourceSinkTemplate {
    //-------------------------------------
    /**
     * Prices each shipping group of the order and returns the sum of their amounts.
     */
    public double priceShippingForOrderTotal(Order pOrder, PricingModelHolder pPricingModels, 
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      // Named apart from "priceShippingForOrderTotal2" so the wrapper and the inner call are
      // tracked as separate operations.
      String perfName = "priceShippingForOrderTotal";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      try {
        Collection shippingPricingModels = null;

        // With no holder, a null model collection is handed to the pricing engine.
        if (pPricingModels != null)
          shippingPricingModels = pPricingModels.getShippingPricingModels();

        return priceShippingForOrderTotal(pOrder, shippingPricingModels, pLocale, pProfile,
                                          pExtraParameters);
      }
      finally {
        // perfCancelled is false on every path into this block, so endOperation runs exactly once,
        // even when the inner call throws.
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Prices each shipping group of the order and returns the sum of their amounts.
     */
    public double priceShippingForOrderTotal(Order pOrder, Collection pPricingModels, 
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      // The public overload always regenerates ranges; only the protected overload lets a caller
      // skip it.
      return priceShippingForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
    }

    //-------------------------------------
    /**
     * Prices each shipping group of the order and returns the sum of their amounts.
     */
    protected double priceShippingForOrderTotal(Order pOrder, Collection pPricingModels, 
                                                Locale pLocale, RepositoryItem pProfile, Map pExtraParameters, 
                                                boolean pGenerateOrderRanges)
      throws PricingException
    {
      String perfName = "priceShippingForOrderTotal2";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean cancelPerfMonitor = false;

      // The order's monitor is held across range generation, engine pricing and the price-info
      // swap, so two threads pricing the same order cannot interleave those steps.
      synchronized (pOrder)
      {
        try {
          if (pGenerateOrderRanges) {
            // Ranges are generated before any group is priced; passing false lets a caller that
            // already generated them skip repeating the work.
            getCommerceItemManager().generateRangesForOrder(pOrder);
          }

          double total = 0.0;
          List shippingGroups = pOrder.getShippingGroups();

          if (shippingGroups != null) {
            // The engine always receives a non-null map, but a map created here is discarded after
            // the call.
            Map extras = pExtraParameters;
            if (extras == null){
              extras = new HashMap();
            }
              
            for (int i = 0; i < shippingGroups.size(); i++) {
              ShippingGroup shippingGroup = (ShippingGroup) shippingGroups.get(i);

              if (shippingGroup != null) {
  	            /* if the parameters contain the key "generatePromotionAnalysis", then add
	               the property "groupIndex". And if it is more than the first shipping group
                   then also add the property "multiplePricingEngineExecution". */
  	               
                  if ( ( pExtraParameters != null ) && pExtraParameters.containsKey("generatePromotionAnalysis") ) {
  	               // Only a caller-supplied map receives these keys; when null was passed, the
  	               // engine gets the fresh map in extras without them. The index is one-based and
  	               // counts null entries too: the third list entry gets 3 even if the first was
  	               // null.
  	               pExtraParameters.put("groupIndex", Integer.valueOf(i + 1));  // offset by one
  	       	       // Set from the second list position on and never reset inside the loop, so
  	       	       // every later group also sees true; the finally block removes it.
  	       	       if( i > 0 )
  	       	         pExtraParameters.put("multiplePricingEngineExecution", Boolean.valueOf(true));
                  }
                ShippingPriceInfo info = getShippingPricingEngine().priceShippingGroup(pOrder, shippingGroup, pPricingModels, pLocale, pProfile, extras);

                // The previous info is captured before it is replaced so compareQualifiers can
                // compare old and new.
                ShippingPriceInfo oldPriceInfo = shippingGroup.getPriceInfo();
                shippingGroup.setPriceInfo(info);
                if (isSendPromotionClosenessMessages()) {
                    compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
                }
                // A group whose engine result is null contributes nothing to the total; null
                // groups are skipped entirely.
                if (info != null) {
                  total += info.getAmount();
                }
              }
            }
            // Reached only when the loop completes and the shipping group list is non-null; a
            // thrown exception skips this removal.
            if (pExtraParameters != null)
              pExtraParameters.remove("ATGSHIPPINGPROMOTIONSFORTHISCONTEXT123");
          }
          return total;
        }
        catch (PricingException pe) {
          // Failed runs cancel the monitor operation instead of ending it. A runtime exception
          // sets neither flag, so the finally block ends it normally.
          cancelPerfMonitor = true;
          throw pe;
        }
        catch (CommerceException ce) {
          cancelPerfMonitor = true;
          // Other commerce failures are wrapped so callers only have to handle PricingException.
          throw new PricingException(ce);
        }
        finally {
          if (pExtraParameters  != null) {
            // Removed in finally so it is cleared even when pricing throws. groupIndex is not
            // removed and keeps the last value written, e.g. 3 after three groups.
            pExtraParameters.remove("multiplePricingEngineExecution");
          }
          try {
            if (cancelPerfMonitor)
              PerformanceMonitor.cancelOperation("PricingTools", perfName);
            else
              PerformanceMonitor.endOperation("PricingTools", perfName);
          }
          catch (PerfStackMismatchException e) {
            // Monitor stack mismatches are only logged, so they never replace the pricing result
            // or the exception in flight.
            if (isLoggingWarning())
              logWarning(e);
          }
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    public double priceOrderForOrderTotal(Order pOrder, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
        // Models are taken from the order pricing engine for the given profile rather than from a
        // holder.
        Collection orderPricingModels = getOrderPricingEngine().getPricingModels(pProfile);
        return priceOrderForOrderTotal(pOrder, orderPricingModels, pLocale, pProfile, pExtraParameters);
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    public double priceOrderForOrderTotal(Order pOrder, PricingModelHolder pPricingModels, 
                                          Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      String perfName = "priceOrderForOrderTotal";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      try {
        Collection orderPricingModels = null;

        if (pPricingModels != null)
          orderPricingModels = pPricingModels.getOrderPricingModels();

        return priceOrderForOrderTotal(pOrder, orderPricingModels, pLocale, pProfile, pExtraParameters);
      }
      finally {
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    protected double priceOrderForOrderTotal(Order pOrder, Collection pPricingModels, 
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      return priceOrderForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
    }

    //-------------------------------------
    /**
     * Returns the total order price.
     */
    protected double priceOrderForOrderTotal(Order pOrder, Collection pPricingModels,
                                             Locale pLocale, RepositoryItem pProfile, Map pExtraParameters,
                                             boolean pGenerateOrderRanges)
      throws PricingException
    {
      String perfName = "priceOrderForOrderTotal2";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean cancelPerfMonitor = false;

      // Same locking as shipping pricing: ranges, engine call and the price-info swap happen as
      // one step per order.
      synchronized (pOrder)
      {
        try {
          if (pGenerateOrderRanges) {
            getCommerceItemManager().generateRangesForOrder(pOrder);
          }

          Map extras = pExtraParameters;
          if (extras == null){
            extras = new HashMap();
          }
          OrderPriceInfo info = getOrderPricingEngine().priceOrder(pOrder, pPricingModels, pLocale, pProfile, extras);
          // Saved before setPriceInfo so the closeness comparison sees the info being replaced.
          OrderPriceInfo oldPriceInfo = pOrder.getPriceInfo();
          pOrder.setPriceInfo(info);
          if (isSendPromotionClosenessMessages()) {
              compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
          }
          // A null engine result is still stored on the order, and the method then reports 0.0.
          if (info != null) {
            return info.getAmount();
          }
          return 0.0;
        }
        catch (PricingException pe) {
          cancelPerfMonitor = true;
          throw pe;
        }
        catch (CommerceException ce) {
          cancelPerfMonitor = true;
          throw new PricingException(ce);
        }
        finally {
          try {
            if (cancelPerfMonitor)
              PerformanceMonitor.cancelOperation("PricingTools", perfName);
            else
              PerformanceMonitor.endOperation("PricingTools", perfName);
          }
          catch (PerfStackMismatchException e) {
            if (isLoggingWarning())
              logWarning(e);
          }
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    public double priceTaxForOrderTotal(Order pOrder, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
        // Models are taken from the tax pricing engine for the given profile.
        Collection taxPricingModels = getTaxPricingEngine().getPricingModels(pProfile);
        return priceTaxForOrderTotal(pOrder, taxPricingModels, pLocale, pProfile, pExtraParameters);
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    public double priceTaxForOrderTotal(Order pOrder, PricingModelHolder pPricingModels, 
                                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      String perfName = "priceTaxForOrderTotal";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      try {
        Collection taxPricingModels = null;

        if (pPricingModels != null)
          taxPricingModels = pPricingModels.getTaxPricingModels();

        return priceTaxForOrderTotal(pOrder, taxPricingModels, pLocale, pProfile, pExtraParameters);
      }
      finally {
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    public double priceTaxForOrderTotal(Order pOrder, Collection pPricingModels, 
                                        Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
      throws PricingException
    {
      return priceTaxForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
    }

    //-------------------------------------
    /**
     * Returns the total tax price for an order.
     */
    protected double priceTaxForOrderTotal(Order pOrder, Collection pPricingModels, 
                                           Locale pLocale, RepositoryItem pProfile, Map pExtraParameters,
                                           boolean pGenerateOrderRanges)
      throws PricingException
    {
      String perfName = "priceTaxForOrderTotal2";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean cancelPerfMonitor = false;

      // Same locking as order pricing: ranges, tax engine call and the tax-info swap happen as one
      // step per order.
      synchronized (pOrder)
      {
        try {
          if (pGenerateOrderRanges) {
            getCommerceItemManager().generateRangesForOrder(pOrder);
          }

          Map extras = pExtraParameters;
          if (extras == null){
            extras = new HashMap();
          }
          TaxPriceInfo info = getTaxPricingEngine().priceTax(pOrder, pPricingModels, pLocale, pProfile, extras);
          // Saved before setTaxPriceInfo so the closeness comparison sees the info being replaced.
          TaxPriceInfo oldPriceInfo = pOrder.getTaxPriceInfo();
          pOrder.setTaxPriceInfo(info);
          if (isSendPromotionClosenessMessages()) {
              compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
          }
          // A null tax result is still stored on the order, and the method then reports 0.0.
          if (info != null) {
            return info.getAmount();
          }
          return 0.0;
        }
        catch (PricingException pe) {
          cancelPerfMonitor = true;
          throw pe;
        }
        catch (CommerceException ce) {
          cancelPerfMonitor = true;
          throw new PricingException(ce);
        }
        finally {
          try {
            if (cancelPerfMonitor)
              PerformanceMonitor.cancelOperation("PricingTools", perfName);
            else
              PerformanceMonitor.endOperation("PricingTools", perfName);
          }
          catch (PerfStackMismatchException e) {
            if (isLoggingWarning())
              logWarning(e);
          }
        }
      }
    }

    //-------------------------------------
    /**
    * Performs pricing according to the following type parameter:
    * 
    * <ul>
    * <li><code>ORDER_TOTAL</code> and <code>null</code>: calls {@link priceOrderTotal}
    * <li><code>ORDER_SUBTOTAL</code>: calls {@link priceOrderSubtotal}
    * <li><code>ORDER_SUBTOTAL_SHIPPING</code>: calls {@link priceOrderSubtotalShipping}
    * <li><code>ORDER_SUBTOTAL_TAX</code>: calls {@link priceOrderSubtotalTax}
    * <li><code>ITEMS</code>: calls {@link priceItemsForOrderTotal}
    * <li><code>SHIPPING</code>: calls {@link priceShippingForOrderTotal}
    * <li><code>ORDER</code>: calls {@link priceOrderForOrderTotal}
    * <li><code>TAX</code>: calls {@link priceTaxForOrderTotal}
    * <li><code>NO_REPRICE</code>: no-op
    * </ul>
    * 
    * Prior to calling the pricing engine, <code>performPricingOperation</code> 
    * will call {@link prePricingOperation}.  If it returns 
    * successfully, it will call {@link postPricingOperation}. By
    * overriding these methods you can customize behavior.
    * 
    * <p>If the pExtraParameters map contains a  Map under the 
    * <code>restrictedPricingOperations</code> key, then this map 
    * must contain key/value pairs mapping basic pricing types to
    * restricted versions.
    */     
    public void performPricingOperation(String pPricingOperation,
                                        Order pOrder,
                                        PricingModelHolder pPricingModels,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters) throws PricingException {

      // This monitor operation wraps whichever pricing method is dispatched below, and that method
      // records its own nested operations.
      String perfName = "performPricingOperation";
      PerformanceMonitor.startOperation("PricingTools", perfName);
      boolean perfCancelled = false;
      String pricingOperation = pPricingOperation;

      try {
             
        // Stored before the restriction check and the pre-pricing hook so both see the holder in
        // the map.
        if (pPricingModels != null) {
            if (pExtraParameters == null) {
                pExtraParameters = new HashMap();
            }
            pExtraParameters.put("pricingModelHolder", pPricingModels);
        }

        // check to see if order is in the quote state
        if (isOrderRestrictedForPricing(pOrder)) {
          // In a restricted order the requested operation is replaced by its mapping, and with no
          // mapping by NO_REPRICE, so the dispatch below may price nothing.
          pricingOperation = getRestrictedPricingOperation(pPricingOperation, pExtraParameters); 
        }

        // From here pExtraParameters is never null, so the null check before storing
        // pricingOperation always passes and postPricingOperation always gets a map.
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put(
          "Locale", pLocale);

        // Runs before dispatch for every operation, including NO_REPRICE.
        prePricingOperation(pOrder, pExtraParameters);

        // Operation names match ignoring case, so "tax" and "TAX" choose the same branch.
        if ((pricingOperation != null) && !pricingOperation.equalsIgnoreCase("ORDER_TOTAL")) {
          if (pricingOperation.equalsIgnoreCase("ORDER_SUBTOTAL")) {
            if (isLoggingDebug()) {
              logDebug("Price Order Subtotal: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceOrderSubtotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderSubtotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ORDER_SUBTOTAL_SHIPPING")) {
            if (isLoggingDebug()) {
              logDebug("Price Order Subtotal with shipping: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceOrderSubtotalShipping (pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderSubtotalShipping(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ORDER_SUBTOTAL_TAX")) {
            if (isLoggingDebug()) {
              logDebug("Price Order Subtotal with taxes: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceOrderSubtotalTax(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderSubtotalTax(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ITEMS")) {
            if (isLoggingDebug()) {
              logDebug("Price CommerceItems: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceItemsForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceItemsForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("SHIPPING")) {
            if (isLoggingDebug()) {
              logDebug("Price ShippingGroups: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceShippingForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceShippingForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("ORDER")) {
            if (isLoggingDebug()) {
              logDebug("Price Order object: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }
            if (pPricingModels != null) {
              priceOrderForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("TAX")) {
            if (isLoggingDebug()) {
              logDebug("Calculate taxes: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }

            if (pPricingModels != null) {
              priceTaxForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceTaxForOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
          else if (pricingOperation.equalsIgnoreCase("NO_REPRICE")) {
            if (isLoggingDebug()) {
              logDebug("Perform NO Pricing: pricingOperation="+pricingOperation+"; order="+pOrder+
                       "; pProfile="+pProfile+"; pLocale=" + pLocale+"; pPricingModels="+pPricingModels+
                       "; pExtraParameters=" + pExtraParameters);
            }
            // Returns after prePricingOperation has already run, but before pricingOperation is
            // stored and before postPricingOperation is called.
            return;
          }
          else {
            // Any unrecognized name falls through to full order-total pricing.
            if (isLoggingDebug()) {
              logDebug("Price Order Total: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                       "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                       "; pExtraParameters=" + pExtraParameters);
            }
            pricingOperation = "ORDER_TOTAL"; // also stored in the extra parameters before postPricingOperation

            if (pPricingModels != null) {
              priceOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
            }
            else {
              priceOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
            }
          }
        }
        else {
          if (isLoggingDebug()) {
            logDebug("Price Order Total: pricingOperation=" + pricingOperation+ "; order=" + pOrder +
                     "; pProfile=" + pProfile + "; pLocale=" + pLocale + "; pPricingModels=" + pPricingModels +
                     "; pExtraParameters=" + pExtraParameters);
          }

          // Only null is rewritten here; a spelling like "order_total" is recorded exactly as it
          // was passed.
          if (pricingOperation == null) {
            pricingOperation = "ORDER_TOTAL";
          }

          // this is default pricing for orderTotal
          if (pPricingModels != null) {
            priceOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
          }
          else {
            priceOrderTotal(pOrder, pLocale, pProfile, pExtraParameters);
          }
        }

        if (pExtraParameters != null) {
          // Records the operation actually performed after restriction mapping and normalization,
          // overwriting any value already under this key.
          pExtraParameters.put("pricingOperation", pricingOperation);
        }
          
        // Reached only when pricing returned normally; an exception from any pricing call skips
        // it.
        postPricingOperation(pExtraParameters);
      }
      finally {
        try {
          if (!perfCancelled) {
            PerformanceMonitor.endOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        }
        catch (PerfStackMismatchException e) {
          if (isLoggingWarning())
            logWarning(e);
        }
      }
    }

    //-------------------------------------
    /**
     * Returns true if the order is in the restricted pricing context. By default,
     * orders in Quoted state and Submitted after getting a quote are
     * in a restricted pricing mode. <p> 
     * This method can be overridden. <p>
     */    
    public boolean isOrderRestrictedForPricing(Order pOrder) {
      // pOrder must be non-null. Restricted means quoted, or submitted while quote info is
      // present; a submitted order without quote info is priced normally.
      OrderStates orderStates = StateDefinitions.ORDERSTATES;
      
      // check for an order in quote or submitted after getting a quote
      
      if ((pOrder.getState() == orderStates.getStateValue("quoted")) || (
             (pOrder.getState() == orderStates.getStateValue("submitted")) && pOrder.getQuoteInfo() != null)) {
        return true;
      }
      else
        return false;
    }

    //-------------------------------------
    /**
     * Returns the restricted pricing operation mapped to the given one. If there
     * is no mapping for it, then returns "NO_REPRICE". Map used for
     * this method may be passed as an extra parameter 
     * under key <code>restrictedPricingOperations</code> or 
     * by using {@link getRestrictedPricingOperations}.
     */
    public String getRestrictedPricingOperation(String pPricingOperation, Map pExtraParameters) {    
      
      String pricingOp = pPricingOperation;
      Map pricingOperationsMap;
         
      // A map passed in the extras takes precedence over the configured
      // restrictedPricingOperations.
      if (pExtraParameters != null  && pExtraParameters.containsKey("restrictedPricingOperations")) {
        pricingOperationsMap = (Map) pExtraParameters.get("restrictedPricingOperations");  
      }
      else {
        pricingOperationsMap = getRestrictedPricingOperations();
      }
      
      // A null operation is looked up as ORDER_TOTAL, matching how performPricingOperation treats
      // null.
      if (pricingOp == null) {
        pricingOp = "ORDER_TOTAL";
      }
       
      // This lookup is case-sensitive, while the dispatch in performPricingOperation ignores case:
      // "order_total" finds no entry here and becomes NO_REPRICE.
      if (pricingOperationsMap.containsKey(pricingOp)) {
        if (isLoggingDebug())
          logDebug("Found Key = " + pricingOp + ", Value = " + pricingOperationsMap.get(pricingOp));
        pricingOp = (String) pricingOperationsMap.get(pricingOp);
      }
      else {
        // use NO_REPRICE
        pricingOp = "NO_REPRICE";
      }
      
      return pricingOp;
    }
  }
