package atg.commerce.pricing;
import atg.commerce.CommerceException;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceIdentifier;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.core.util.DictionaryThread;
import atg.core.util.DictionaryThreadKey;
import atg.core.util.ResourceUtils;
import atg.multisite.SiteContextManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;
import atg.web.messaging.MessageTools;
import atg.web.messaging.UserMessage;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.jms.JMSException;

/**
  * This is a generic class with methods useful for all kinds of pricing engines.
  * This class contains methods for pricing items, shipping, order, order subtotals,
  * and orders.  This class also has various helper methods for creating commerce items
  * to be priced.
  */

public class PricingTools extends SourceSinkTemplate
{
  /**
   * Loaded once per class in the licensed default locale, so logged messages use that locale
   * whatever the request locale is.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.Resources",
                                                                           LangLicense.getLicensedDefault());

  // cache of DecimalFormatSymbols keyed by locale
  static Map sDecimalFormatSymbols = new HashMap();

  // key for the per-thread PricingCommerceItem reused by createPricingCommerceItem
  DictionaryThreadKey mCommerceItemKey = new CommerceItemKey();

  /**
   *  Caches a DecimalFormatSymbols object that contains the specified
   *  locale.  This cache is not thread safe.  The assumption is
   *  that this method is not called very frequently and that hashmap entries are
   *  not removed except for in a full-blown VM restart.
   */

  public static DecimalFormatSymbols getDecimalFormatSymbols(String pLocale) {
    return getDecimalFormatSymbols(RequestLocale.getCachedLocale(pLocale));
  }

  /**
   *  Caches a DecimalFormatSymbols object that contains the specified
   *  locale.  This cache is not thread safe.  The assumption is
   *  that this method is not called very frequently and that hashmap entries are
   *  not removed except for in a full-blown VM restart.
   */

  public static DecimalFormatSymbols getDecimalFormatSymbols(Locale pLocale) {
    String perfName = "getDecimalFormatSymbols";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      DecimalFormatSymbols symbol =
        (DecimalFormatSymbols) sDecimalFormatSymbols.get(pLocale);

      // The first call for a locale creates and stores the symbols, and later calls return that
      // same instance. Changing it changes formatting for every caller using that locale.
      if (symbol == null) {
        symbol = DecimalFormatSymbols.getInstance(pLocale);
        sDecimalFormatSymbols.put(pLocale, symbol);
      }

      return symbol;
    } finally {
      try {
        if(!perfCancelled) {
          // Only the end of the operation is attempted. A stack mismatch is ignored here, while
          // the pricing methods log it as a warning.
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException psme) {
      }
    }
  }

  //---------------------------------------
  // event firing methods

  /**
   * Creates a priceChanged event for the order and source.  This method
   * throws an exception if the repriced object is neither the order
   * nor null.
   */

  public PriceChanged createPriceChangedEvent(Order pOrder, RepositoryItem pProfile,
                                              CommerceIdentifier pRepricedObject, AmountInfo pOldPrice)
         throws PricingException
  {
    // Only the order itself or null is accepted as the repriced object. Anything else is rejected
    // before a message is built.
    if(pRepricedObject != pOrder &&
       pRepricedObject != null) {
      throw new PricingException("Only price change events for the current order are supported.");
    }

    PriceChanged message = new PriceChanged();
    message.setOrder(pOrder);
    message.setProfile(pProfile);
    message.setRepricedObject(pRepricedObject);
    message.setOldPrice(pOldPrice);

    AmountInfo newPrice = null;

    if (pRepricedObject instanceof Order) {
      newPrice = ((Order)pRepricedObject).getPriceInfo();
    } 

    // The new price is always the order's current price info, also when the repriced object is
    // null.
    message.setNewPrice(pOrder.getPriceInfo());
    return message;
  }

  /**
   * Sends a priceChanged message.
   */

  public void sendPriceChangedEvent(PriceChanged pMessage) 
  {
    try {
      // Events without a profile are dropped, with an info log, unless sendEventsWithNoProfile is
      // set.
      if ( (pMessage.getProfile() == null) && !isSendEventsWithNoProfile() ) {
        if (isLoggingInfo()) {
          String msg = ResourceUtils.getMsgResource("msgNullProfile", "atg.commerce.pricing.Resources", sResourceBundle);
          logInfo(MessageFormat.format(msg, pMessage.toString()));
        }
        return;
      }
      // A fresh id is assigned on every send. It is null when no id generator is configured or
      // generation fails.
      pMessage.setId(getNextMessageId());
      if (isLoggingDebug())
        logDebug(pMessage.toString());
      if (isLoggingDebug())
        logDebug("Sending..... " + pMessage);
      sendObjectMessage(pMessage, pMessage.getType(), getScenarioEventPort());
    }
    catch (JMSException j)
    {
      if (isLoggingError())
      {
        String msg = ResourceUtils.getMsgResource("couldNotSendMessage", "atg.commerce.pricing.Resources", sResourceBundle);
        logError(MessageFormat.format(msg, pMessage.getType()), j);      
      }
    }
  }

  /**
   * Adds a UserMessage to the given MessageTools component, or to the
   * configured one if none is given.
   */

  public void sendUserMessage(UserMessage pMessage, MessageTools pMessageTools, Map pExtraParameters)
  {
    if(!isSendUserMessages()) {
      if(isLoggingDebug()) {
        logDebug("UserMessage will not be sent - sendUserMessages set to false");
      }

      return;
    }

    // An explicitly passed MessageTools takes precedence over the configured one. With neither,
    // the message is silently not added.
    MessageTools messageTools = pMessageTools;

    if(messageTools == null) {
      messageTools = getMessageTools();
    }

    if(messageTools != null) {
      messageTools.addMessage(pMessage);
    }
  }

  /**
   * Sends a PricingMessage.
   */

  public void sendPricingMessage(PricingMessage pPricingMessage)
  {
    if(!isSendPricingMessages()) {
      if(isLoggingDebug()) {
        logDebug("PricingMessage will not be sent - sendPricingMessages set to false");
      }

      return;
    }

    try {
      // Only fields still unset are filled. Id and source are filled before originalId and
      // originalSource, because those default to them. If id generation yields null, originalId
      // stays null too.
      if(pPricingMessage.getId() == null) {
        pPricingMessage.setId(getNextMessageId());
      }
      if(pPricingMessage.getSiteId() == null) {
        pPricingMessage.setSiteId(SiteContextManager.getCurrentSiteId());
      }

      if(pPricingMessage.getSource() == null) {
        pPricingMessage.setSource(this.toString());
      }

      if(pPricingMessage.getOriginalSource() == null) {
        pPricingMessage.setOriginalSource(pPricingMessage.getSource());
      }

      if(pPricingMessage.getOriginalId() == null) {
        pPricingMessage.setOriginalId(pPricingMessage.getId());
      }

      if (isLoggingDebug())
        logDebug(pPricingMessage.toString());

      if (isLoggingDebug())
        logDebug("Sending..... " + pPricingMessage);

      sendCommerceMessage(pPricingMessage, getScenarioEventPort());
    }
    catch (JMSException j) {
      if(isLoggingError()) {
        String msg = ResourceUtils.getMsgResource("couldNotSendMessage", "atg.commerce.pricing.Resources", sResourceBundle);
        logError(MessageFormat.format(msg, pPricingMessage.getType()), j);      
      } 
    }
  }

  /**
   * Returns the next available id from the message id generator.
   * If an exception occurs, null is returned.
   */

  public String getNextMessageId()
  {
    // Returns null both when no generator is configured and when generation throws. The exception
    // is swallowed.
    IdGenerator idGen = getMessageIdGenerator();
    String space = getMessageIdSpaceName();

    if (idGen == null) {
      return null;
    }

    try {
      return idGen.generateStringId(space);
    }
    catch (IdGeneratorException ie) {
    }

    return null;
  }

  //---------------------------------------

 /**
  *  Helper methods for making pricing requests
  */

  /**
   * Creates a CommerceItem with a whole quantity.
   */

  public CommerceItem createPricingCommerceItem(String pCatalogRefId,
                                                String pProductId,
                                                long pQuantity)
    throws CommerceException
  {
    return createPricingCommerceItem(pCatalogRefId, pProductId, pQuantity, 0.0);
  }

  /**
   * Creates a CommerceItem with a fractional quantity.
   */

  public CommerceItem createPricingCommerceItem(String pCatalogRefId,
                                                String pProductId,
                                                double pQuantityWithFraction)
    throws CommerceException
  {
    return createPricingCommerceItem(pCatalogRefId, pProductId, 0L, pQuantityWithFraction);
  }

  /**
   * Creates a CommerceItem with the passed in attributes.  Helper method
   * used by several other methods in this class.
   */

  public CommerceItem createPricingCommerceItem(String pCatalogRefId,
                                                String pProductId,
                                                long pQuantity,
                                                double pQuantityWithFraction)
    throws CommerceException
  {
    if(isLoggingDebug()) {
      logDebug("creating CommerceItem: pCatalogRefId=" + pCatalogRefId +
                                 "; pProductId=" + pProductId +
                                 "; pQuantity=" + pQuantity +
                                 "; pQuantityWithFraction =" + pQuantityWithFraction);
    }

    // Whatever the per-thread lookup returns is cleared before its fields are set, so nothing from
    // an earlier use carries over. A null result leads to a new item.
    PricingCommerceItem item = (PricingCommerceItem)DictionaryThread.getObject(mCommerceItemKey);

    if(item == null) {
      item = new PricingCommerceItem();
    }
    else {
      item.clear();
    }

    item.setCatalogRefId(pCatalogRefId);
    // Both quantity fields are always set. The whole-quantity overload passes 0.0 as the fraction,
    // and the fractional one passes 0 as the whole quantity.
    item.setQuantity(pQuantity);
    item.setQuantityWithFraction(pQuantityWithFraction);
    try
    {
      // The configured default price info class needs an accessible no-argument constructor.
      // Otherwise creation fails with a CommerceException.
      item.setPriceInfo((ItemPriceInfo) getOrderTools().getDefaultItemPriceInfoClass().newInstance());
    }
    catch (IllegalAccessException e) 
    {
      throw new CommerceException(e);
    }
    catch (InstantiationException e)
    {
      throw new CommerceException(e);
    }

    AuxiliaryData aux = item.getAuxiliaryData();

    RepositoryItem catalogRef = null;
    RepositoryItem productRef = null;
    try {
      // A null id skips the lookup and leaves that reference null. The product id is stored even
      // when no product is found for it.
      if(pCatalogRefId != null) {
        catalogRef = getCatalogTools().findSKU(pCatalogRefId);
      }

      if(pProductId != null) {
        productRef = getCatalogTools().findProduct(pProductId);
      }
    }
    catch(RepositoryException re) {
      throw new CommerceException(re);
    }

    aux.setCatalogRef(catalogRef);
    aux.setProductId(pProductId);
    aux.setProductRef(productRef);

    return item;
  }

  /**
   * Helper method for loading profile from repository.
   */

  public RepositoryItem getProfile(String pProfileId)
       throws RepositoryException
  {
    String profileType = getProfileItemType();

    if(isLoggingDebug()) {
      logDebug("Searching for profile with id=" + pProfileId + "; type=" + profileType);
    }

    RepositoryItem profile = null;

    // A null id returns null without a repository call.
    if(pProfileId != null) {
      profile = getProfileRepository().getItem(pProfileId, profileType);
      if(isLoggingDebug()) {
        logDebug("Profile found: " + profile + " from id=" + pProfileId + "; type=" + profileType);
      }
    }

    return profile;
  }

  /**
   * Performs full order pricing on an order.  The item pricing engine,
   * order pricing engine, shipping pricing engine, and tax pricing engine
   * are all called in this method.  The resulting order price info is returned.
   *
   * Calls priceOrderTotal(pOrder, null).
   */

  public OrderPriceInfo priceOrderTotal(Order pOrder)
    throws PricingException
  {
    return priceOrderTotal(pOrder, null);
  }

  /**
   * Fetches the profile from the order's profileId, resolves the locale and
   * performs full order pricing.
   */
   
  public OrderPriceInfo priceOrderTotal(Order pOrder, Locale pLocale)
       throws PricingException
  {
    String perfName = "priceOrderTotal";
    // Each overload uses its own operation name, such as priceOrderTotal2, so nested calls show up
    // as separate entries in the performance monitor.
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      String profileId = pOrder.getProfileId();
      RepositoryItem profile = null;

      try {
        profile = getProfile(profileId);
      }
      catch(RepositoryException re) {
        // The operation is cancelled here and the flag set, so the finally block does not also end
        // it.
        try {
          if(!perfCancelled) {
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
            perfCancelled = true;
          }
        } catch(PerfStackMismatchException psm) {
          if(isLoggingWarning()) {
            logWarning(psm);
          }
        }

        throw new PricingException(re);
      }

      // Resolved once here and passed down to every pricing step.
      Locale locale = getLocale(pLocale);

      return priceOrderTotal(pOrder, locale,  profile, null);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        } 
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  //-------------------------------------

  /**
   * Returns the locale to use in pricing for the order.
   */

  public Locale getLocale(Locale pLocale) {
    // When no locale is passed in, use the user's current locale unless
    // useDefaultLocaleIfNotSpecified is set to true
    Locale locale = pLocale;

    // A passed locale always wins. Otherwise the configured default locale is used when
    // useDefaultLocaleIfNotSpecified is set, and the current user's locale when it is not.
    if(locale == null) {
      if(isUseDefaultLocaleIfNotSpecified()) {
        locale = getDefaultLocale();
      }
      else {
        locale = ServletUtil.getUserLocale();
      }
    }

    return locale;
  }

  //-------------------------------------
  // start of full order repricing methods

  /**
   * Performs full order pricing on an order, using the pricing models that
   * each pricing engine returns for the profile.  The resulting order price
   * info is returned.
   */

  public OrderPriceInfo priceOrderTotal(Order pOrder, Locale pLocale,
                                        RepositoryItem pProfile, Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderTotal2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    
    try {
      // Models come from each engine for the given profile. They are fetched before the order is
      // locked.
      Collection itemPricingModels =
        getItemPricingEngine().getPricingModels(pProfile);
      Collection shippingPricingModels =
        getShippingPricingEngine().getPricingModels(pProfile);
      Collection orderPricingModels =
        getOrderPricingEngine().getPricingModels(pProfile);
      Collection taxPricingModels =
        getTaxPricingEngine().getPricingModels(pProfile);

      return priceOrderTotal(pOrder,
                             itemPricingModels, shippingPricingModels, orderPricingModels, taxPricingModels,
                             pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  /**
   * This call is the similar to priceOrderTotal(Order, Locale, RepositoryItem, Map)
   * Instead of passing in lists of pricing models, this call
   * uses the input PricingModelHolder pPricingModels to get lists of
   * each type of pricing models.
   */
  public OrderPriceInfo priceOrderTotal(Order pOrder, PricingModelHolder pPricingModels,
                                        Locale pLocale, RepositoryItem pProfile,
                                        Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderTotal3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try
    {
      Collection itemPricingModels = null;
      Collection shippingPricingModels = null;
      Collection orderPricingModels = null;
      Collection taxPricingModels = null;
      if (pPricingModels != null) {
        // When a holder is given, it is also placed under "pricingModelHolder" in the extra
        // parameters so engines can reach it. This changes the caller's map, and a new map is
        // created only if none was passed. Without a holder, all model collections go down as
        // null.
        if (pExtraParameters == null)
          pExtraParameters = new HashMap();
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        shippingPricingModels = pPricingModels.getShippingPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
        taxPricingModels = pPricingModels.getTaxPricingModels();
      }
      return priceOrderTotal(pOrder, itemPricingModels, shippingPricingModels,
                             orderPricingModels, taxPricingModels,
                             pLocale, pProfile, pExtraParameters);
    } finally {
      try
      {
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psm)
      {
        if (isLoggingWarning())
        {
          logWarning(psm);
        }
      }
    }
  }

  /**
   * This call is the similar to priceOrderTotal(Order, Locale, RepositoryItem, Map)
   * However it takes the actual lists of each of the pricing models instead of
   * a PricingModelHolder.
   */
  public OrderPriceInfo priceOrderTotal(Order pOrder,
                                        Collection pItemPricingModels,
                                        Collection pShippingPricingModels,
                                        Collection pOrderPricingModels,
                                        Collection pTaxPricingModels,
                                        Locale pLocale,
                                        RepositoryItem pProfile,
                                        Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderTotal4";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;

    if(pOrder == null) {
      return null;
    }

    // Locks on the order object for the whole pricing run, so two threads pricing the same order
    // cannot interleave the steps below. Any other code that synchronizes on the order blocks
    // until pricing finishes.
    synchronized(pOrder) {
      try {
        double shippingTotal;
        double taxTotal;
        double oldPrice = 0.0;
        OrderPriceInfo oldInfo = null;

        // The old price is captured only when change events are on. With no earlier price info,
        // oldPrice stays 0.0 and oldInfo null, so a first pricing to 12.5 fires an event and a
        // first pricing to 0.0 does not.
        if(isGeneratePriceChangedEvents()) {
          if(pOrder.getPriceInfo() != null) {
            oldInfo = pOrder.getPriceInfo();
            oldPrice = oldInfo.getAmount();
          }
        }

        if(isLoggingDebug()) {
          logDebug("priceOrderTotal: pOrder=" + pOrder
                               + "; pItemPricingModels=" + pItemPricingModels
                               + "; pShippingPricingModels=" + pShippingPricingModels
                               + "; pOrderPricingModels=" + pOrderPricingModels
                               + "; pTaxPricingModels=" + pTaxPricingModels
                               + "; pLocale=" + pLocale
                               + "; pProfile="+ pProfile
                               + "; pExtraParameters=" + pExtraParameters);
        }

        // Runs inside the lock and before any engine, so every pricing step works from ranges
        // generated for the order as it is now.
        getCommerceItemManager().generateRangesForOrder(pOrder);

        // Engines always get a non-null map. A map passed by the caller is used as is, and the
        // same instance is shared by all four steps.
        Map params = pExtraParameters;
        if(params == null) {
          params = new HashMap();
        }

        // Item pricing runs first and order pricing second. Shipping and tax come after that and
        // only return totals, which are copied onto the order price info below. Reordering these
        // calls changes what each later step sees on the order.
        this.priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile,
                                     params, false);
        this.priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile,
                                     params, false);
        shippingTotal = this.priceShippingForOrderTotal(pOrder, pShippingPricingModels,
                                                 pLocale, pProfile, params, false);
        taxTotal = this.priceTaxForOrderTotal(pOrder, pTaxPricingModels,
                                                 pLocale, pProfile, params, false);

        OrderPriceInfo info = pOrder.getPriceInfo();

        // With no price info on the order after pricing, nothing is set and the method falls
        // through to return null, ending the performance operation normally.
        if (info != null)  {
          info.setShipping(shippingTotal);
          info.setTax(taxTotal);

          if(isLoggingDebug()) {
            logDebug("priceOrderTotal: shipping=" + shippingTotal
                                 + "; taxTotal=" + taxTotal
                                 + "; order amount=" + info.getAmount());
          }

          if(isGeneratePriceChangedEvents()) {
            double newPrice = info.getAmount();
            if(isLoggingDebug()) {
              logDebug("Checking: " + newPrice + " =? " + oldPrice);
            }

            // The comparison is exact on doubles, so 10.0 against 10.000001 counts as a change and
            // fires an event.
            if(newPrice != oldPrice) {
              PriceChanged event = createPriceChangedEvent(pOrder, pProfile, pOrder, oldInfo);
              sendPriceChangedEvent(event);
            }
          }

          return info;
        }
      }
      catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      }
      catch(CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } 
      finally {
        try {
          if(cancelPerfMonitor) {
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          }
          else {
           PerformanceMonitor.endOperation("PricingTools", perfName);
          }
        } catch(PerfStackMismatchException psm) {
          if(isLoggingWarning()) {
            logWarning(psm);
          }
        }
      }
    }

    return null;
  }

  // end of full order repricing methods
  //-------------------------------------

  //-------------------------------------
  // start of order subtotal repricing methods

  /**
   * Reprices the order subtotal.  The following steps are performed:
   *
   * runs item pricing engine against order
   * runs order pricing engine against order
   *
   * The pricing models are those that each engine returns for the profile.
   */

  public OrderPriceInfo priceOrderSubtotal(Order pOrder, Locale pLocale,
                                           RepositoryItem pProfile, Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderSubtotal";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      Collection itemPricingModels =
        getItemPricingEngine().getPricingModels(pProfile);
      Collection orderPricingModels =
        getOrderPricingEngine().getPricingModels(pProfile);

      return priceOrderSubtotal(pOrder, itemPricingModels,
                                orderPricingModels, pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  public OrderPriceInfo priceOrderSubtotal(Order pOrder, 
                                           PricingModelHolder pPricingModels,
                                           Locale pLocale, RepositoryItem pProfile, 
                                           Map pExtraParameters) throws PricingException
  {
    String perfName = "priceOrderSubtotal2";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      Collection itemPricingModels = null;
      Collection orderPricingModels = null;
      if (pPricingModels != null) {
        if (pExtraParameters == null)
          pExtraParameters = new HashMap();
        // Same as the full-total variant: the holder goes into the caller's map, and a map is
        // created only when both a holder is present and no map was passed.
        pExtraParameters.put("pricingModelHolder", pPricingModels);
        itemPricingModels = pPricingModels.getItemPricingModels();
        orderPricingModels = pPricingModels.getOrderPricingModels();
      }

      return priceOrderSubtotal(pOrder, itemPricingModels,
                                orderPricingModels, pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

  public OrderPriceInfo priceOrderSubtotal(Order pOrder, Collection pItemPricingModels,
                                           Collection pOrderPricingModels,
                                           Locale pLocale, RepositoryItem pProfile,
                                           Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderSubtotal3";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean cancelPerfMonitor = false;

    if(pOrder == null) {
      return null;
    }

    // Same locking and ordering as full order pricing, but only the item and order steps run, so
    // shipping and tax on the price info are left as they were.
    synchronized(pOrder) {
      try {
        double oldPrice = 0.0;
        OrderPriceInfo oldInfo = null;

        if(isGeneratePriceChangedEvents()) {
          if(pOrder.getPriceInfo() != null) {
            oldInfo = pOrder.getPriceInfo();
            oldPrice = oldInfo.getAmount();
          }
        }

        getCommerceItemManager().generateRangesForOrder(pOrder);

        Map params = pExtraParameters;
        if(params == null) {
          params = new HashMap();
        }

        this.priceItemsForOrderTotal(pOrder, pItemPricingModels, pLocale, pProfile,
                                     params, false);
        this.priceOrderForOrderTotal(pOrder, pOrderPricingModels, pLocale, pProfile,
                                     params, false);

        OrderPriceInfo info = pOrder.getPriceInfo();

        if (info != null) {
          if(isGeneratePriceChangedEvents()) {
            double newPrice = info.getAmount();
            if(isLoggingDebug()) {
              logDebug("Checking: " + newPrice + " =? " + oldPrice);
            }

            if(newPrice != oldPrice) {
              PriceChanged event = createPriceChangedEvent(pOrder, pProfile, pOrder, oldInfo);
              sendPriceChangedEvent(event);
            }
          }

          return info;
        }
      }
      catch (PricingException pe) {
        cancelPerfMonitor = true;
        throw pe;
      } catch(CommerceException ce) {
        cancelPerfMonitor = true;
        throw new PricingException(ce);
      } finally {
        try {
          if(cancelPerfMonitor) {
            PerformanceMonitor.cancelOperation("PricingTools", perfName);
          }
          else {
            PerformanceMonitor.endOperation("PricingTools", perfName);
          }
        } catch(PerfStackMismatchException psm) {
          if(isLoggingWarning()) {
            logWarning(psm);
          }
        }
      }
    }

    return null;
  }

  // end of order subtotal repricing methods
  //-------------------------------------

  /**
   * Reprices the order subtotal and shipping, using the item, shipping and
   * order pricing models that each engine returns for the profile.
   */

  public OrderPriceInfo priceOrderSubtotalShipping(Order pOrder, Locale pLocale,
                                                   RepositoryItem pProfile, Map pExtraParameters)
       throws PricingException
  {
    String perfName = "priceOrderSubtotalShipping";
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;

    try {
      Collection itemPricingModels =
        getItemPricingEngine().getPricingModels(pProfile);
      Collection shippingPricingModels =
        getShippingPricingEngine().getPricingModels(pProfile);
      Collection orderPricingModels =
        getOrderPricingEngine().getPricingModels(pProfile);

      return priceOrderSubtotalShipping(pOrder,
                                        itemPricingModels, shippingPricingModels, orderPricingModels,
                                        pLocale, pProfile, pExtraParameters);
    } finally {
      try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch(PerfStackMismatchException psm) {
        if(isLoggingWarning()) {
          logWarning(psm);
        }
      }
    }
  }

}
