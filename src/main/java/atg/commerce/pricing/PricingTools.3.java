package atg.commerce.pricing;
import atg.commerce.CommerceException;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.GWPMultiHashKey;
import atg.commerce.promotion.GiftWithPurchaseSelection;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PricingTools extends SourceSinkTemplate
{
  /**
   * Prices the order's items, the order itself and its shipping with the
   * pricing models taken from the given holder.
   */
  public OrderPriceInfo priceOrderSubtotalShipping(Order pOrder,
                                                   PricingModelHolder pPricingModels,
                                                   Locale pLocale,
                                                   RepositoryItem pProfile,
                                                   Map pExtraParameters)
    throws PricingException
  {
    // Each overload uses its own operation name, so nested calls appear as separate entries on the
    // performance monitor stack.
    final String perfName = "priceOrderSubtotalShipping2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    // This flag is only set inside the finally block. The operation is always ended, never
    // cancelled, even when the delegate throws.
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      Collection shippingPricingModels = null;
      Collection orderPricingModels = null;
      // With no holder, all three model collections stay null and are passed on as null, and the
      // caller's map is left alone. With a holder, the holder is put into the caller's map under
      // "pricingModelHolder", and a new map is created first if none was given.
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        shippingPricingModels = pPricingModels.getShippingPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
      }
      return priceOrderSubtotalShipping(pOrder, itemPricingModels, shippingPricingModels,
                                        orderPricingModels, pLocale,
                                        pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        // A monitor stack mismatch is only logged, so it never replaces the return value or an
        // exception already in flight.
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Uses the given collections of pricing models to price the items,
   * the order and the shipping of a given order.
   */
  public OrderPriceInfo priceOrderSubtotalShipping(Order pOrder, 
                                                   Collection pItemPricingModels,
                                                   Collection pShippingPricingModels,
                                                   Collection pOrderPricingModels,
                                                   Locale pLocale,
                                                   RepositoryItem pProfile,
                                                   Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceOrderSubtotalShipping3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;
    // A null order gives null and nothing is priced.
    if(pOrder == null)
      return null;
    synchronized (pOrder) {
      // Ranges are generated once for the whole order up front. That is why the item step below is
      // passed false and does not generate them again.
      try {
	  
	//Attempt to generate the ranges.
	getCommerceItemManager().generateRangesForOrder(pOrder);

        // A single params map is shared by the item, order and shipping steps, in that order. A
        // null map is replaced by a new one so those steps always get a map.
        Map params = pExtraParameters;
        if(params == null)
          params = new HashMap();

        // price all the items in the order individually
        priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile, params, false);
    
        // price the order itself
        priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile, params, false);

        // now price for shipping
        double shippingTotal = priceShippingForOrderTotal(pOrder, pShippingPricingModels,
                                                          pLocale, pProfile, params, false);
    
        // Store the shipping total on the order's price info and return it.
        OrderPriceInfo info = pOrder.getPriceInfo();
        // Without a price info on the order, null is returned and the computed shipping total is
        // dropped.
        if (info != null) {
          info.setShipping(shippingTotal);
          return info;
        }
        return null;
      } catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      } catch (CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        try {
          if(cancelPerfMonitor)
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          else
            PerformanceMonitor.endOperation("PricingTools", perfName);
        }
        catch (PerfStackMismatchException e) {
          if(isLoggingWarning()) logWarning(e);
        }
      }
    }
  }
  
  
  
  /**
   * Prices the order's items, the order itself and its tax with the
   * pricing models the pricing engines return for the given profile.
   */
  public OrderPriceInfo priceOrderSubtotalTax(Order pOrder,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters)
    throws PricingException
  {
    // The models come from the pricing engines for this profile. No "pricingModelHolder" entry is
    // added to the parameters.
    final String perfName = "priceOrderSubtotalTax";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      // get all item pricing models
      Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
      // get all order pricing models
      Collection orderPricingModels = getOrderPricingEngine().getPricingModels(pProfile);
      // get all tax pricing models
      Collection taxPricingModels = getTaxPricingEngine().getPricingModels(pProfile);

      return priceOrderSubtotalTax(pOrder, itemPricingModels, orderPricingModels,
                                   taxPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Prices the order's items, the order itself and its tax with the
   * pricing models taken from the given holder.
   */
  public OrderPriceInfo priceOrderSubtotalTax(Order pOrder, 
                                              PricingModelHolder pPricingModels,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceOrderSubtotalTax2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      Collection orderPricingModels = null;
      Collection taxPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
        taxPricingModels = pPricingModels.getTaxPricingModels();
      }
      return priceOrderSubtotalTax(pOrder, itemPricingModels, orderPricingModels,
                                   taxPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Uses the given collections of pricing models to price the items,
   * the order and the tax of a given order.
   */
  public OrderPriceInfo priceOrderSubtotalTax(Order pOrder, 
                                              Collection pItemPricingModels,
                                              Collection pOrderPricingModels,
                                              Collection pTaxPricingModels,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceOrderSubtotalTax3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;
    // A null order gives null and nothing is priced.
    if(pOrder == null)
      return null;
    synchronized (pOrder) {
      
      try {
	  
	//Attempt to generate the ranges.
	getCommerceItemManager().generateRangesForOrder(pOrder);

        // A single params map is shared by the item, order and tax steps, in that order. The item
        // step is passed false because ranges were generated for the whole order just above.
        Map params = pExtraParameters;
        if(params == null)
          params = new HashMap();

        // price all the items in the order individually
        priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile, params, false);
    
        // price the order itself
        priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile, params, false);

        // now price the tax
        double taxTotal = priceTaxForOrderTotal(pOrder, pTaxPricingModels,
                                                pLocale, pProfile, params, false);
    
        // Store the tax total on the order's price info and return it.
        OrderPriceInfo info = pOrder.getPriceInfo();
        // Without a price info on the order, null is returned and the computed tax total is
        // dropped.
        if (info != null) {
          info.setTax(taxTotal);
          return info;
        }
        return null;
      } catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      } catch (CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        try {
          if(cancelPerfMonitor)
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          else
            PerformanceMonitor.endOperation("PricingTools", perfName);
        }
        catch (PerfStackMismatchException e) {
          if(isLoggingWarning()) logWarning(e);
        }
      }
    }
  }
  
  
  /**
   * Prices the given commerce item using the item pricing models the
   * item pricing engine returns for the given profile.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  public void priceItem(CommerceItem pCommerceItem,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters)
    throws PricingException
  {
    // get all the item pricing models
    Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
    // Price the item, and set on the associated commerceItem.
    priceItem(pCommerceItem, itemPricingModels, pLocale, pProfile, pExtraParameters);
  }

  
  /**
   * Prices the given commerce item using the item pricing models from
   * pPricingModels, which may be null.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  public void priceItem(CommerceItem pCommerceItem,
                        PricingModelHolder pPricingModels,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceItem";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    // This flag is only set inside the finally block. The operation is always ended, even when
    // pricing throws.
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
      }
      // Price the item, and set on the associated commerceItem.
      priceItem(pCommerceItem, itemPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Prices the given commerce item using the given collection of
   * pricing models, generating the item's ranges first.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  public void priceItem(CommerceItem pCommerceItem,
                        Collection pPricingModels,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters)
    throws PricingException
  {
    // The public overload always generates the item's ranges before pricing.
    priceItem(pCommerceItem, pPricingModels, pLocale, pProfile, pExtraParameters, true);
  }

  /**
   * Prices the given commerce item using the given collection of
   * pricing models.
   *
   * The created ItemPriceInfo will be set on the provided item.
   */
  protected void priceItem(CommerceItem pCommerceItem,
                        Collection pPricingModels,
                        Locale pLocale,
                        RepositoryItem pProfile,
                        Map pExtraParameters,
                        boolean pGenerateItemRanges)
    throws PricingException
  {
    // Price the item, and set on the associated commerceItem.
    final String perfName = "priceItem2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      // A null item is ignored. Nothing is priced and nothing is thrown.
      if (pCommerceItem != null)  {

	if(pGenerateItemRanges) {
	  //Attempt to generate the ranges.
	  try {
	    getCommerceItemManager().generateRangeForItem(pCommerceItem);
	  } catch (CommerceException ce) {
	    // The operation is cancelled here and the flag is set, so the finally block does not end
	    // it a second time.
	    try {
	      if(!perfCancelled) {
		PerformanceMonitor.cancelOperation("PricingTools", perfName);
		perfCancelled = true;
	      }
	    }
	    catch (PerfStackMismatchException psm) {
	      if(isLoggingWarning()) logWarning(psm);
	    }
	    throw new PricingException(ce);
	  }
	}

	Map params = pExtraParameters;
	if(params == null)
	  params = new HashMap();

        // The engine's result is set on the item as returned, even if it is null.
        ItemPriceInfo info = getItemPricingEngine().priceItem(pCommerceItem, pPricingModels, pLocale,
                                                              pProfile, params);
        pCommerceItem.setPriceInfo(info);
      }
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  
  
  /**
   * Prices the given commerce items individually using the item pricing
   * models the item pricing engine returns for the given profile.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  public void priceEachItem(List pCommerceItems,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters)
    throws PricingException
  {
    // get all the item pricing models
    Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
    // Price each item, and set on the associated commerceItem.
    priceEachItem(pCommerceItems, itemPricingModels, pLocale, pProfile, pExtraParameters);
  }

  
  /**
   * Prices the given commerce items individually using the item pricing
   * models from pPricingModels, which may be null.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  public void priceEachItem(List pCommerceItems,
                            PricingModelHolder pPricingModels,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceEachItem";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
      }
      // Price each item, and set on the associated commerceItem.
      priceEachItem(pCommerceItems, itemPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * Prices the given commerce items individually using the given collection
   * of pricing models, generating the items' ranges first.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  public void priceEachItem(List pCommerceItems,
                            Collection pPricingModels,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters)
    throws PricingException
  {
    // The public overload always generates ranges for every item before pricing.
    priceEachItem(pCommerceItems, pPricingModels, pLocale, pProfile, pExtraParameters, true);
  }

  /**
   * Prices the given commerce items individually using the given collection
   * of pricing models.
   *
   * The created ItemPriceInfo's will be set on the provided items.
   */
  protected void priceEachItem(List pCommerceItems,
                            Collection pPricingModels,
                            Locale pLocale,
                            RepositoryItem pProfile,
                            Map pExtraParameters,
                            boolean pGenerateItemRanges)
    throws PricingException
  {
    // Price each item, and set on the associated commerceItem.
    final String perfName = "priceEachItem2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      // A null list is ignored. Nothing is priced and nothing is thrown.
      if (pCommerceItems != null)  {

	if(pGenerateItemRanges) {
	  try {
	    //Attempt to generate the ranges.
	    for (int i = 0; i < pCommerceItems.size(); i++) {
	      CommerceItem item = (CommerceItem)pCommerceItems.get(i);
	      getCommerceItemManager().generateRangeForItem(item);
	    }
	  } catch (CommerceException ce) {
	    try {
	      if(!perfCancelled) {
		PerformanceMonitor.cancelOperation("PricingTools", perfName);
		perfCancelled = true;
	      }
	    }
	    catch (PerfStackMismatchException psm) {
	      if(isLoggingWarning()) logWarning(psm);
	    }
	    throw new PricingException(ce);
	  }
	}

	Map params = pExtraParameters;
	if(params == null)
	  params = new HashMap();

        List infos = getItemPricingEngine().priceEachItem(pCommerceItems, pPricingModels,
                                                          pLocale, pProfile, params);
        // If the engine returns null, the items keep their old price infos. The size check runs
        // before any item is updated, so a mismatch leaves every item unchanged.
        if (infos != null) {
          int size = pCommerceItems.size();
          if (infos.size() != size)
            throw new PricingException(Constants.ITEM_PRICE_MISMATCH);
          // Set each new price info on its item.
          for (int c=0; c < size; c++) {
            // Price infos are matched to items by list position.
            CommerceItem item = (CommerceItem)pCommerceItems.get(c);
            ItemPriceInfo info = (ItemPriceInfo)infos.get(c);
            item.setPriceInfo(info);
          }
        }
      }
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }

  /**
   * helper function to apply the item pricing models the item pricing
   * engine returns for the given profile to an order's items.
   * This avoids the commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned.
   */
  public double priceItemsForOrderTotal(Order pOrder,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters)
    throws PricingException
  {
    // get all the item pricing models
    Collection itemPricingModels = getItemPricingEngine().getPricingModels(pProfile);
    // Price each item, and set on the associated commerceItem.
    return priceItemsForOrderTotal(pOrder, itemPricingModels, pLocale, pProfile, pExtraParameters);
  }


  /**
   * helper function to apply the item pricing models of the given holder
   * to an order's items.  This avoids the commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned.
   */
  public double priceItemsForOrderTotal(Order pOrder,
                                        PricingModelHolder pPricingModels,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters)
    throws PricingException
  {
    final String perfName = "priceItemsForOrderTotal";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    try {
      Collection itemPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null) {
          pExtraParameters = new HashMap();
        }
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
      }
      // Price each item, and set on the associated commerceItem.
      return priceItemsForOrderTotal(pOrder, itemPricingModels, pLocale, pProfile, pExtraParameters);
    }
    finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }
  

  /**
   * updates item price infos for an order, without calling
   * the transaction/commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned.
   */
  protected double priceItemsForOrderTotal(Order pOrder,
                                           Collection pPricingModels,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters)
    throws PricingException
  {
    // Price each item and set on the associated commerceItem.
    // The ranges are generated here on the assumption that they have
    // not been generated already.
    return priceItemsForOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters, true);
  }

  /**
   * updates item price infos for an order, without calling
   * the transaction/commerce pipeline.
   *
   * The new price infos are set on the order's commerce items, and the
   * sum of their amounts is returned. Pricing is repeated as long as the
   * gift with purchase manager asks for it.
   */
  protected double priceItemsForOrderTotal(Order pOrder,
                                           Collection pPricingModels,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters,
                                           boolean pGenerateOrderRanges)
    throws PricingException
  {
    // This operation name differs from the five-argument overload, so the nested call appears
    // separately on the monitor stack.
    final String perfName = "priceItemsForOrderTotal2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;
    // This is a snapshot of the caller's parameters, taken before any pricing runs. It is used to
    // restore them before a GWP restart. Only the mappings are copied; the values stay shared with
    // the caller's map.
    Map originalParams = null; 
    if (pExtraParameters != null) {
      originalParams = new HashMap(pExtraParameters);
    }
    // The lock is on the order itself, so pricing runs for the same order are serialized. Callers
    // such as priceOrderSubtotalShipping already hold this monitor, and Java monitors are
    // reentrant, so the nested lock is fine. pOrder must be non-null here; unlike the subtotal
    // methods, there is no null check before the lock.
    synchronized(pOrder) {
      try {
        // This becomes true only when the GWP manager reports that the order must be priced again.
        // If there is no GWP manager, it stays false and the loop runs once.
        boolean restartPricing = false;
        double total = 0.0;
        // Price each item and set on the associated commerceItem.
        do {
	
          //Attempt to generate the ranges.
          if(pGenerateOrderRanges)
            getCommerceItemManager().generateRangesForOrder(pOrder);
	
          // The total is reset on every pass, so only the amounts from the final pass are
          // returned.
          total = 0.0;
          List commerceItems = pOrder.getCommerceItems();
    
          // If the caller passed no map, each pass gets a fresh one. Nothing from an earlier pass
          // carries over, and no restore is needed.
          Map params = pExtraParameters;
          if(params == null)
            params = new HashMap();
    
          // Price infos are matched to items by position in the order's item list. If the result
          // is null, the items keep their old price infos and the total stays 0.
          List infos = getItemPricingEngine().priceItems(commerceItems, pPricingModels,
                                                         pLocale, pProfile, pOrder, params);
          if (infos != null) {
            int size = commerceItems.size();
            // The mismatch is thrown before the loop below, so no item receives a new price info.
            if (infos.size() != size) {
              throw new PricingException(Constants.ITEM_PRICE_MISMATCH);
            }
            for (int c=0; c < size; c++) {
              CommerceItem item = (CommerceItem)commerceItems.get(c);
              ItemPriceInfo info = (ItemPriceInfo)infos.get(c);
              
              // The previous price info is kept so that compareQualifiers can compare it with the
              // new one.
              ItemPriceInfo oldPriceInfo = item.getPriceInfo();
			  
              // Set the new price info on the item.
              item.setPriceInfo(info);
              
              if (isSendPromotionClosenessMessages()) {
                compareQualifiers(oldPriceInfo, info, pOrder, pProfile);
              }
              
              // A null price info is still set on the item but adds nothing to the total.
              if (info != null)
                total = total + info.getAmount();
            }
          }
    
          GWPManager gwpManager = getGwpManager();
          if (gwpManager != null) {
            // The GWP infos are read from the same params map that was given to the item pricing
            // engine on this pass.
            Map<GWPMultiHashKey,GWPInfo> gwpInfos = (Map<GWPMultiHashKey,GWPInfo>)params.get("gwpInfos");
            PricingContext pricingContext = getPricingContextFactory().createPricingContext(commerceItems, null, pProfile, pLocale, pOrder, null);
            restartPricing = getGwpManager().processGWPInfos(gwpInfos, pricingContext, params);
          }
    
          // At this point, we've saved the GWP infos and repriced the items as necessary.         
          // Now remove these GWPInfos from params in preparation for the next time through the loop (if necessary). 
          params.remove("gwpInfos");
          params.remove("appliedGwpPromotions");
          
          // Before looping again, we need the item ranges to be generated.
          pGenerateOrderRanges = true;
          
          // We're going to re-price the whole order. It's possible that the pricing models
          // and other initialization values will have been modified as a result of the recent
          // pricing, so we want to clear these out and reinitialize them as they were initially.
          if (restartPricing && originalParams != null) {
            pExtraParameters.clear();
            pExtraParameters.putAll(originalParams);
          }
    
        } 
        while(restartPricing == true);
    
        // Generate promotion analysis information, if necessary.
        if (pExtraParameters != null && pExtraParameters.containsKey("generatePromotionAnalysis")) {
    
          // Retrieve the list of all granted gift selections for the current order, and for each item.
          Collection<GiftWithPurchaseSelection> allGiftSelections = getGwpManager().getSelections(pOrder);
          // A LinkedHashMap keeps the items in the order's item-list order. Only items with at
          // least one selection are added.
          Map<CommerceItem,Collection<GiftWithPurchaseSelection>> commerceItemGiftSelections = new LinkedHashMap<CommerceItem,Collection<GiftWithPurchaseSelection>>();
          for (Object ci : pOrder.getCommerceItems()) {
            Collection<GiftWithPurchaseSelection> selections = getGwpManager().getSelections(pOrder, (CommerceItem)ci, null, -1);
            if (!selections.isEmpty()) {
              commerceItemGiftSelections.put((CommerceItem)ci, selections);
            }
          }
    
          // Create the gift with purchase information array for analysis.
          PromotionAnalysisManager analysisManager = getPromotionAnalysisManager();
          if (analysisManager != null) {
            analysisManager.createGiftWithPurchaseInfo((PromotionAnalysisModelHolder)pExtraParameters.get("promotionAnalysisModelHolder"),
                (String)pExtraParameters.get("pricingEngineName"), commerceItemGiftSelections, allGiftSelections, pLocale);
          }
          else {
            if (isLoggingDebug()) {
              logDebug("Cannot generate promotion analysis; PromotionAnalysisManager component is null");
            }
          }
    
        }
    
        return total;
      } catch (PricingException pe) {
        // A PricingException or a wrapped CommerceException cancels the monitor operation. Any
        // other exception still reaches the finally block with the flag false, so the operation is
        // ended.
        cancelPerfMonitor = true;
        throw pe;
      } catch (CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        // The GWP keys are removed from the caller's map on success and on failure. This keeps
        // them out of later steps that reuse the same map, such as order and shipping pricing in
        // priceOrderSubtotalShipping.
        if (pExtraParameters != null) {
          pExtraParameters.remove("gwpInfos");
          pExtraParameters.remove("appliedGwpPromotions");
        }
        try {
          if(cancelPerfMonitor)
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          else
            PerformanceMonitor.endOperation("PricingTools", perfName);
        }
        catch (PerfStackMismatchException e) {
          if(isLoggingWarning()) logWarning(e);
        }
      }
    }
  }
  
  
  /**
   * Prices the given order's shipping costs using the shipping pricing
   * models the shipping pricing engine returns for the given profile.
   */
  public double priceShippingForOrderTotal(Order pOrder,
                                           Locale pLocale,
                                           RepositoryItem pProfile,
                                           Map pExtraParameters)
    throws PricingException
  {
    // get all the shipping pricing models
    Collection shippingPricingModels = getShippingPricingEngine().getPricingModels(pProfile);
    // Price shipping
    return priceShippingForOrderTotal(pOrder, shippingPricingModels, pLocale, pProfile, pExtraParameters);
  }
}
