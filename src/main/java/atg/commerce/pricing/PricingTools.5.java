package atg.commerce.pricing;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.core.util.ResourceUtils;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.messaging.MessageTools;
import atg.web.messaging.UserMessage;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 *
 * <p> This class provides utilities for performing common pricing operations
 * in ATG Commerce. Specifically tasks such as rounding numbers in a consistent
 * manner across the entire catalog and calculating averages based on
 * a total quantity and total cost.
 *
 * @see atg.commerce.pricing.PriceListManager
 *
 */

public class PricingTools extends SourceSinkTemplate {


  // The resource bundle
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle
                                    ("atg.commerce.pricing.Resources",
                                     LangLicense.getLicensedDefault());


  /**
   * Prepares the extra parameters before a pricing operation: resets the
   * maximum coupons per order data, stores the currency code and the
   * messaging and promotion analysis flags, then clears the message tools
   * and the promotion analysis data.
   *
   * @param pOrder The order being priced
   * @param pExtraParameters A Map of Name, Value pairs giving extra
   * information about the operation.
   * @exception PricingException if promotion analysis is requested but the
   * model holder cannot be found
   */
  public void prePricingOperation(Order pOrder,
                                  Map pExtraParameters)
                                    throws PricingException
  {
    if(isLoggingDebug()) 
      logDebug("Entered prePricingOperation.");
    if (pExtraParameters != null) {
      //Removing messages and parameters (related to coupons per order feature) set in case of previous pricing operation.
      pExtraParameters.remove("maxNoOfCouponsPerOrderAppMessages");
      pExtraParameters.remove("maxCouponsPerOrderLimit");
      pExtraParameters.remove(Constants.MAX_COUPONS_PER_ORDER_PROMO_SKIPPED_MESSAGE);
      pExtraParameters.remove("promotionStatusMap");
      pExtraParameters.remove("noOfCouponsUsedInOrder");
      
      // This runs after the removals above because it puts back "promotionStatusMap",
      // "noOfCouponsUsedInOrder" and "maxCouponsPerOrderLimit" for this operation. The two disable
      // flags are never removed here, so on a reused map they stay set from an earlier call.
      if(pExtraParameters.containsKey("pricingModelHolder")) {
        PricingModelHolder pricingModels = 
               (PricingModelHolder) pExtraParameters.get("pricingModelHolder");
        prepareForMaxCouponsPerOrderLimit(pricingModels,pExtraParameters);
      }
      
      Locale locale=(Locale) pExtraParameters.get("Locale");
      //Once Order and Locale object has been passed store CurrencyCode in extraParameters
      if ( getPriceListManager() != null ) {
          String currencyCode =
            getCurrencyCode(pOrder, locale, null,
                            getPriceListManager().getPriceListPropertyName(),
                            Boolean.valueOf(true),
                            pExtraParameters);
          
          pExtraParameters.put("CurrencyCode",currencyCode);
      }
      if(!isSendStackingRuleMessages()) {
        if (isLoggingDebug())
          logDebug("Add disableStackingRuleMessaging flag to extra parameters.");
        // In this branch !isSendStackingRuleMessages() is always true, so Boolean.TRUE is stored.
        pExtraParameters.put("disableStackingRuleMessaging",
                             !isSendStackingRuleMessages());
      }
      
      if(isGeneratePromotionAnalysisInfo()) {
        // A caller-supplied value is kept; the key is added only when absent.
        if(!pExtraParameters.containsKey("generatePromotionAnalysis")) {
          if (isLoggingDebug())
            logDebug("Add generatePromotionAnalysis flag to extra parameters.");
          pExtraParameters.put("generatePromotionAnalysis",
                               true);
        }
      }
      
      // Only the presence of the key counts, not its value, so a caller-supplied false still turns
      // analysis on. The holder is resolved from the current request, so analysis requested with
      // no request or no configured path fails pricing.
      if(pExtraParameters.containsKey("generatePromotionAnalysis")) {
        PromotionAnalysisModelHolder modelHolder = resolvePromotionAnalysisModelHolderComponent();
        if(modelHolder == null) {
          if (isLoggingDebug())
            logDebug("Promotion analysis model holder not found.");
          String msg = ResourceUtils.getMsgResource("promotionAnalysisModelHolderNotFound", "atg.commerce.pricing.Resources", sResourceBundle);
          throw new PricingException(msg);
        }
        if (isLoggingDebug())
          logDebug("Add promotion analysis model holder to extra parameters.");
        pExtraParameters.put("promotionAnalysisModelHolder",modelHolder);
      }
    }
    
    // Both calls also run when pExtraParameters is null.
    clearMessageTools(pExtraParameters);
    clearPromotionAnalysisData(pOrder, pExtraParameters);
    if(isLoggingDebug())
      logDebug("Leaving prePricingOperation.");
  }

  /**
   * This method will post process a pricing operation. It sends out the
   * maximum coupons per order and stacking rule messages and, when promotion
   * analysis is requested, cleans up the promotion analysis model.
   *
   * @param pExtraParameters A Map of Name, Value pairs giving
   *                         extra information about the
   *                         operation.
   */
  public void postPricingOperation(Map pExtraParameters)
  {
    if(isLoggingDebug()) 
      logDebug("Entered postPricingOperation.");
    // Coupon-limit messages are sent before stacking-rule messages.
    sendMaxNoOfCouponsPerOrderMessages(pExtraParameters);
    sendStackingRuleMessages(pExtraParameters);
    if(pExtraParameters != null && pExtraParameters.containsKey("generatePromotionAnalysis")) {
      PromotionAnalysisModelHolder modelHolder = 
              (PromotionAnalysisModelHolder) pExtraParameters.get("promotionAnalysisModelHolder");
      
      List pricingEngines = 
       (List) pExtraParameters.get("processedPricingEngines");
      if(modelHolder != null) {
        //Clean-up the extra data stored as a part of Promotion Analysis model 
        if(pricingEngines != null) {
          // When the list is present it must be non-empty; the class name of the last engine in it
          // is passed on.
          modelHolder.clearDataAfter(pricingEngines.get(pricingEngines.size()-1).getClass().getName());
        }
        if(pExtraParameters.containsKey("pricingOperation")) {
          modelHolder.setPricingOperation((String)pExtraParameters.get("pricingOperation"));
        }
      }
    }
    if(isLoggingDebug())
      logDebug("Leaving postPricingOperation.");
  }
  
  /**
   * Verifies if feature of maximum coupons per order is applicable for the current pricing/ pricing preview operation and 
   * performs required initializations.
   * 
   * @param pPricingModelHolder Pricing model holder containing the pricing models applicable to the current pricing operation. The feature 
   * of maximum coupons per order limit is applicable only to promotions which are linked with coupons. 
   * @param pExtraParameters A Map of Name, Value pairs giving extra information about the operation.
   */
  protected void prepareForMaxCouponsPerOrderLimit(PricingModelHolder pPricingModelHolder, Map pExtraParameters){
    if(isLoggingDebug()) 
      logDebug("Entered prepareForMaxCouponsPerOrderLimit.");
    // A map created here stays local, so flags written to it never reach the caller.
    // prePricingOperation calls this only with a non-null map.
    if(pExtraParameters == null) {
      pExtraParameters = new HashMap();
    }
    
    Map<RepositoryItem,RepositoryItem> promotionStatusMap = null;
    // Any value of -1 or lower means no limit. 0 is a real limit that allows no coupons.
    if( getMaxCouponsPerOrder() <= -1 || 
        pPricingModelHolder == null) {
      if(isLoggingDebug())
        logDebug("Adding disableMaxCouponsPerOrderProcessing" +
                 " flag to extra parameters becuase either " +
                 "PricingModelHolder object is null or maximum coupons per order limit is not defined");
      if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) 
        pExtraParameters.put("disableMaxCouponsPerOrderProcessing",Boolean.TRUE);
    }
    
    // When the limit or the holder is missing, the flag set just above makes this branch skip, so
    // the holder is never dereferenced while null.
    if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) {
      promotionStatusMap = pPricingModelHolder.getPromotionStatusMap();
      // An empty map on the holder is treated like a missing one and rebuilt from the profile when
      // promotion tools are available.
      if((promotionStatusMap == null || promotionStatusMap.size() == 0) 
            && pPricingModelHolder.getPromotionTools() != null) {
          promotionStatusMap = 
            pPricingModelHolder.getPromotionTools().createPromotionStatusMap(pPricingModelHolder.getProfile());
      }
    
      if(promotionStatusMap == null || promotionStatusMap.size() == 0) {
        if(isLoggingDebug())
          logDebug("Adding disableMaxCouponsPerOrderProcessing" + 
                   " flag to extra parameters becuase no coupon related promotions found to be linked to the user profile.");
        if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) 
          pExtraParameters.put("disableMaxCouponsPerOrderProcessing",Boolean.TRUE);
      }
      else {
        // This branch seeds the per-operation coupon counter. For example, getMaxCouponsPerOrder()
        // of 2 stores a limit of 2 and a used count of 0.
        pExtraParameters.put("promotionStatusMap",promotionStatusMap);
        pExtraParameters.put("noOfCouponsUsedInOrder",0);
        pExtraParameters.put("maxCouponsPerOrderLimit",getMaxCouponsPerOrder());
      }
    }
    
    // Coupon messaging is always disabled when coupon processing is, so
    // sendMaxNoOfCouponsPerOrderMessages sees a consistent pair of flags.
    if(!isSendMaxNoOfCouponsPerOrderMessages() 
          || pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) {
      if (isLoggingDebug())
        logDebug("Adding disableMaxCouponsPerOrderMessaging" + 
                 " flag to extra parameters.");
      if(!pExtraParameters.containsKey("disableMaxCouponsPerOrderMessaging")) 
        pExtraParameters.put("disableMaxCouponsPerOrderMessaging",Boolean.TRUE);
    }
    if(isLoggingDebug())
      logDebug("Leaving prepareForMaxCouponsPerOrderLimit.");
  }
  
  /**
   * Called by the pricing operations (priceCart, etc.) to clear messages of
   * the tool.
   * 
   * @param pExtraParameters A Map of Name, Value pairs giving extra
   * information about the operation.
   */
  public void clearMessageTools(Map pExtraParameters)
  {
    boolean clearMessageTools = isSendUserMessages();
    if(clearMessageTools && 
         pExtraParameters != null &&
           pExtraParameters.containsKey("disableClearingMessageTools")){
      clearMessageTools = false;
    }
    if(clearMessageTools){
      MessageTools messageTools = getMessageTools();
      if (messageTools != null)
        messageTools.removeMessages();
    }
  }
  
  /**
   * This method will remove stale data and clear the whole data if
   * promotion analysis is not requested in the extra parameters.
   * 
   * @param pOrder The order being priced
   * @param pExtraParameters A Map of Name, Value pairs giving extra
   * information about the operation.
   */  
  protected void clearPromotionAnalysisData(Order pOrder, Map pExtraParameters) {
    if(isLoggingDebug()) 
      logDebug("Entered clearPromotionAnalysisData.");
    
    PromotionAnalysisModelHolder modelHolder = null;
    
    if(pExtraParameters != null) 
      modelHolder = (PromotionAnalysisModelHolder) pExtraParameters.get(
                                      "promotionAnalysisModelHolder");
    if(modelHolder == null)
      modelHolder = resolvePromotionAnalysisModelHolderComponent();
    
    if(modelHolder != null) {
      // With a null map all data is kept, and only stale data is checked. Any holder found here
      // needs a non-null pOrder.
      if(pExtraParameters != null && !pExtraParameters.containsKey("generatePromotionAnalysis")) {
        modelHolder.clearAllData();
      }
      
      modelHolder.checkForStaleData(pOrder.getId());
    }
    
    if(isLoggingDebug()) 
      logDebug("Leaving clearPromotionAnalysisData.");
    
  }
  
  /**
   * Sends all of the stacking rule messages stored in extra parameters
   * 
   * @param pExtraParameters A Map of Name, Value pairs giving extra information about the operation.
   */
  protected void sendStackingRuleMessages(Map pExtraParameters) {
    if(pExtraParameters == null) {
      if (isLoggingDebug()) 
          logDebug("Stacking rule messages will not be sent; extra parameters map is null");
      return;
    }
    
    // The checks run in order: no map, processing disabled, then the property.
    if(pExtraParameters.containsKey("disableStackingRuleProcessing")) {
      if (isLoggingDebug()) 
        logDebug("Stacking rule messages will not be sent; stacking rules processing disabled");
      return;
    }
    
    if(!isSendStackingRuleMessages()) {
      if (isLoggingDebug()) 
          logDebug("Stacking rule messages will not be sent; sendStackingRuleMessages set to false");
      return;
    }
    
    // The stored value must be a HashMap whose values are UserMessage objects, or the casts fail.
    HashMap messages = (HashMap)pExtraParameters.get
                       ("stackingRuleAppMessages");
    
    if(messages != null && !messages.isEmpty()) {
      Iterator iterator = messages.entrySet().iterator();
    
      while(iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        UserMessage usrMesg = (UserMessage)entry.getValue();
        sendUserMessage(usrMesg, null, pExtraParameters); 
      }
      
      if(isSendPricingMessages()) {
        PricingMessage pricingMessage = new PricingMessage();
        // The summary message carries every individual message as its parameters, in HashMap
        // iteration order, which is unspecified. Individual messages are sent first, then one
        // PricingMessage.
        Object[] values = (Object[])messages.values().toArray(); 
        UserMessage userMessage = new UserMessage
         ("SRPromotionSkipped",
          "StackingRuleMessages", null, -10, 
          "information", values);
        pricingMessage.setUserMessage(userMessage);
        sendPricingMessage(pricingMessage);
      }
    }
  }

  /**
   * Sends all of the maximum coupons per order messages stored in extra parameters
   * 
   * @param pExtraParameters A Map of Name, Value pairs giving extra information about the operation.
   */
  protected void sendMaxNoOfCouponsPerOrderMessages(Map pExtraParameters) {
    if(pExtraParameters == null) {
      if (isLoggingDebug()) 
          logDebug("Maximum Coupons Per Order messages" + 
                  " will not be sent; extra parameters map is null");
      return;
    }
    
    // Processing disabled stops messaging before the property or the messaging flag is consulted.
    if(pExtraParameters.containsKey("disableMaxCouponsPerOrderProcessing")) {
      if (isLoggingDebug()) 
        logDebug("Maximum Coupons Per Order messages" + 
                " will not be sent; Max Coupons Per Order processing disabled");
      return;
    }
    
    if(isSendMaxNoOfCouponsPerOrderMessages() && 
         !pExtraParameters.containsKey("disableMaxCouponsPerOrderMessaging")) {
      
      HashMap messages = (HashMap)pExtraParameters.get
                         ("maxNoOfCouponsPerOrderAppMessages");
      
      if(messages != null && !messages.isEmpty()) {
        Iterator iterator = messages.entrySet().iterator();
      
        while(iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          UserMessage usrMesg = (UserMessage)entry.getValue();
          sendUserMessage(usrMesg, null, pExtraParameters); 
        }
        
        if(isSendPricingMessages()) {
          PricingMessage pricingMessage = new PricingMessage();
          Object[] values = (Object[])messages.values().toArray(); 
          UserMessage userMessage = new UserMessage
           ("MCPOLimitReached",
            "MaxCouponsPerOrderMessages", null, -10, 
            "information", values);
          pricingMessage.setUserMessage(userMessage);
          sendPricingMessage(pricingMessage);
        }
      }
    }
    else if (isLoggingDebug()) {
      logDebug("Maximum Coupons Per Order messages" + 
              " will not be sent; application messaging is turned off for this feature " +
              "either by property sendMaxNoOfCouponsPerOrderMessages" +
              "or by adding flag to Extra-Parameters");
    }
  }
  
  /**
   * Returns the PromotionAnalysisModelHolder component.
   */
  public PromotionAnalysisModelHolder resolvePromotionAnalysisModelHolderComponent() {
    if(isLoggingDebug()) 
      logDebug("Entered resolvePromotionAnalysisModelHolderComponent.");
    PromotionAnalysisModelHolder holder = null;
    String componentPath = getPromotionAnalysisModelHolderPath();
    if (componentPath != null) {
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      // The holder is null when no component path is configured or no request is current.
      if (request != null) {
        holder = (PromotionAnalysisModelHolder) ServletUtil.getCurrentRequest().resolveName(componentPath);
      }
    }
    if(isLoggingDebug()) 
      logDebug("Leaving resolvePromotionAnalysisModelHolderComponent.");
    return holder;
  }
  
  /**
   * Is this item taxable?  By default, this assumes all items 
   * are taxable.
   * @param pItem The commerce item
   * @param pItemPriceInfo The price info for the item
   * @param pOrderPriceInfo The price info for the whole order
   * @param pOrder The order we are pricing
   * @param pShippingPriceInfo The ShippingGroup price info
   *   if the item's relationships to shipping groups is known
   * @param pShippingGroup The ShippingGroup this item is
   *   in, if known.
   * @param pLocale The user's locale
   * @param pProfile The user's profile
   * @param pExtraParameters a Map of misc parameters
   * @exception PricingException if there was an error while
   *  pricing the order
   */
  public boolean isTaxable(CommerceItem pItem,
                           ItemPriceInfo pItemPriceInfo,
                           OrderPriceInfo pOrderPriceInfo,
                           Order pOrder,
                           ShippingPriceInfo pShippingPriceInfo,
                           ShippingGroup pShippingGroup,
                           Locale pLocale,
                           RepositoryItem pProfile,
                           Map pExtraParameters)
    throws PricingException 
  {
    // Every calculateTaxableAmount variant returns 0.0 when this returns false. Item-level callers
    // pass null for the shipping price info and group.
    return true;
  }

  
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts.  
      @param pItem The commerce item
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmount(CommerceItem pItem,
                                       Order pOrder,
                                       Locale pLocale,
                                       RepositoryItem pProfile,
                                       Map pExtraParameters)
    throws PricingException
  {
     double taxableAmount = 0.0;

    String perfName = "calculateTaxableAmount";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    // The operation starts outside the try, so the finally only ends an operation that actually
    // began. The flag makes endOperation run at most once, with the same name passed to
    // startOperation.
    boolean perfCancelled = false;
    try {

      if (isTaxable (pItem, pItem.getPriceInfo(), pOrder.getPriceInfo(), pOrder, null, null, pLocale, pProfile, pExtraParameters)) {
          ItemPriceInfo info = pItem.getPriceInfo();
          // by default taxableAmount is equal to amount
          // starting with taxableAmount == amount, factor in order discounts and order manual adjustments 
          taxableAmount = info.getAmount();
        
          // factor in any order discounts
          double orderDisc = info.getOrderDiscountShare();
          // factor in order manual adjustments
          double manualAdjustmentShare = calculateItemsOrderManualAdjustmentShare(pItem);  
          // Taxable amount is amount minus the order discount share plus the manual adjustment
          // share. For example, 50.00 - 5.00 + 1.25 gives 46.25.
          taxableAmount = taxableAmount - orderDisc;
          taxableAmount = taxableAmount + manualAdjustmentShare;
        }
        return taxableAmount;
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        // A mismatched monitor stack is only logged, so it cannot replace the returned amount or
        // an exception thrown by the body.
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }

  
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts.  
      @param pRelationship The relationship between a commerce item and its shipping group
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmount(ShippingGroupCommerceItemRelationship pRelationship,
                                       Order pOrder,
                                       Locale pLocale,
                                       RepositoryItem pProfile,
                                       Map pExtraParameters)
    throws PricingException
  {
     double taxableAmount = 0.0;

    // Each overload uses its own operation name, so the monitor times them separately.
    String perfName = "calculateTaxableAmount2";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    boolean perfCancelled = false;
    try {

      CommerceItem item = pRelationship.getCommerceItem();
      ShippingGroup sg = pRelationship.getShippingGroup();

      if (isTaxable (item, item.getPriceInfo(), pOrder.getPriceInfo(), pOrder, sg.getPriceInfo(), sg, pLocale, pProfile, pExtraParameters)) {
        
          // by default taxableAmount is equal to amount
          // starting with taxableAmount == amount, factor in order discounts and order manual adjustments 
          double amount = getShipItemRelPriceTotal(pRelationship,"amount");
        
          // factor in any order discounts
          double orderDiscountShare = getShipItemRelPriceTotal(pRelationship,"orderDiscountShare");
        
          // factor in order manual adjustments
          double orderManualAdjustmentShare = getShipItemRelPriceTotal(pRelationship, "orderManualAdjustmentShare");
  
          taxableAmount = amount - orderDiscountShare;
          taxableAmount = taxableAmount + orderManualAdjustmentShare;
        }

        return taxableAmount;
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }

  
  /** Calculate the total share of order manual adjustments that apply to the item.
  *
  * @param pCommerceItem The item to get the order manual adjustment price total for.
  * @return The order manual adjustment share for the commerce item
  */
  public double calculateItemsOrderManualAdjustmentShare(CommerceItem pCommerceItem)
  {
    double share = 0.0;
    // An empty detail list yields a share of 0.0.
    List details = pCommerceItem.getPriceInfo().getCurrentPriceDetails(); 
    Iterator detailerator = details.iterator();
    DetailedItemPriceInfo dipi = null;
    while (detailerator.hasNext()) {
      dipi = (DetailedItemPriceInfo)detailerator.next();
      share += dipi.getOrderManualAdjustmentShare();
    }
    return share;
  }
  
  
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts by first calculating the rounded average.
      @param pRelationship The relationship between a commerce item and its shipping group
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmountByAverage(ShippingGroupCommerceItemRelationship pRelationship,
                                                Order pOrder,
                                                Locale pLocale,
                                                RepositoryItem pProfile,
                                                Map pExtraParameters)
    throws PricingException
  {
    String perfName = "calculateTaxableAmountByAcerage";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    boolean perfCancelled = false;

    // get the currencycode for rounding
    String currencyCode = null;
    try {

      CommerceItem item = pRelationship.getCommerceItem();
      ShippingGroup sg = pRelationship.getShippingGroup();

      // The average is rounded before it is multiplied, and the product is rounded again. For
      // example, amount 30.00, order discount share 3.00, manual adjustment share 0.50 and item
      // quantity 4 give 27.50/4 = 6.875, which rounds half-down to 6.87. A relationship quantity
      // of 3 then yields 20.61, not the 20.625 a straight proportion would give.
      if (isTaxable (item, item.getPriceInfo(), pOrder.getPriceInfo(), pOrder, sg.getPriceInfo(), sg, pLocale, pProfile, pExtraParameters)) {
      

        // With a non-null map the currency code is read only from "CurrencyCode" and never looked
        // up. prePricingOperation stores that key only when getPriceListManager() is non-null, so
        // without it round() receives a null code.
        if(pExtraParameters != null) {
          currencyCode = (String)pExtraParameters.get("CurrencyCode");
        }
        else {
          currencyCode = getCurrencyCode(pOrder, pLocale, null);
        }
        // first calculate the quantity with decimals remaining
        double quantity =
                   pRelationship.getQuantityDerivedAsFloatingPoint();
        // then calculate the average price
        double averagePrice = getAverageItemPrice(item);
        // then round the average price to be taxed
        double roundedAverage = round(averagePrice, currencyCode);
        // then multiply the rounded average price times the quantity
        double taxableAmount = quantity * roundedAverage;
        // round this to the currency's number of decimal places 
        return round(taxableAmount, currencyCode);
      } else {
        return 0.0;
      }
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }
  /** Calculate the amount on which taxes are to be calculated after factoring
      in any order-level discounts by first calculating the rounded average.
      @param pRelationship The relationship of the commerce item
      @param pOrder The order we are pricing
      @param pLocale The user's locale
      @param pProfile The user's profile
      @param pExtraParameters a Map of misc parameters
      @return amount on which taxes are to be calculated
      @exception PricingException if there was an error while
      calculating taxable amount
  */ 
  public double calculateTaxableAmountByAverage(CommerceItemRelationship pRelationship,
                                                Order pOrder,
                                                Locale pLocale,
                                                RepositoryItem pProfile,
                                                Map pExtraParameters)
    throws PricingException
  {
    String perfName = "calculateTaxableAmountByAverage";
    PerformanceMonitor.startOperation("PricingTools",
                                      perfName);
    boolean perfCancelled = false;

    // get the currencycode for rounding
    String currencyCode = null;
    try {

      CommerceItem item = pRelationship.getCommerceItem();
      if (isTaxable (item, item.getPriceInfo(), pOrder.getPriceInfo(), pOrder, null, null, pLocale, pProfile, pExtraParameters)) {


        // Same currency rule as the shipping-group overload: a non-null map is trusted for
        // "CurrencyCode".
        if(pExtraParameters != null) {
          currencyCode = (String)pExtraParameters.get("CurrencyCode");
        }
        else {
          currencyCode = getCurrencyCode(pOrder, pLocale, null);
        }
        
        // first calculate the quantity with decimals remaining
        double quantity =
                   pRelationship.getQuantityDerivedAsFloatingPoint();
        // then calculate the average price
        double averagePrice = getAverageItemPrice(item);
        // then round the average price to be taxed
        double roundedAverage = round(averagePrice, currencyCode);
        // then multiply the rounded average price times the quantity
        double taxableAmount = roundedAverage * quantity;
        // round this to the currency's number of decimal places 
        return round(taxableAmount, currencyCode);
      } else {
        return 0.0;
      }     
    }
    finally {
      try {
        if (! perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools",
                                          perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning (e);
      }
    }
  }
  
  
 /** This method is used to calculate the proper average price for a CommerceItem
  as would be needed for the SalesTaxCalculator.
  @param pCommerceItem The commerce item that will be used to calculate the average price
  @return The average price of the Commerce item
 */ 
  public double getAverageItemPrice(CommerceItem pCommerceItem)
  {
    if (pCommerceItem == null) return 0.0;
    
    // by default taxableAmount is equal to amount
    double taxableAmount = pCommerceItem.getPriceInfo().getAmount();
    
    // factor in any order discounts
    ItemPriceInfo info = pCommerceItem.getPriceInfo();
    double orderDisc = info.getOrderDiscountShare();
    // factor in order manual adjustments
    double manualAdjustmentShare = calculateItemsOrderManualAdjustmentShare(pCommerceItem);  
    taxableAmount = taxableAmount - orderDisc;
    taxableAmount = taxableAmount + manualAdjustmentShare;
    // A quantity of 0 gives Infinity when the numerator is non-zero (10.0/0) and NaN when it is
    // zero (0.0/0). The guard below maps both to 0.0, so the byAverage callers never pass round()
    // a value its BigDecimal parsing would reject.
    double averagePrice = taxableAmount/pCommerceItem.getQuantityDerivedAsFloatingPoint();
    
    // Guard against NaN and infinite results
    
    if( Double.isNaN(averagePrice) || Double.isInfinite(averagePrice) ) {
      if( isLoggingDebug() ) {
        String msg = MessageFormat.format(Constants.QUOTIENT_IS_NAN,
           "priceOrder",
           Double.toString(pCommerceItem.getPriceInfo().getAmount()),
           Double.toString(pCommerceItem.getQuantityDerivedAsFloatingPoint()));
        logDebug(msg);
      }
      averagePrice = 0.0;
    }
    
    return averagePrice;
    
  }

  /**
   * @return true if the input number exceeds the number of decimal places specified by 
   * the roundingDecimalPlaces property.
   * @param pNumber The number to check.
   */ 
  public boolean needsRounding(double pNumber)
  {
    
    // Double.toString gives the shortest decimal that identifies the double, so 0.1 has scale 1,
    // where new BigDecimal(0.1) would report 55. For example, 19.999 has scale 3, which exceeds 2
    // places. Whole numbers print as "10.0" with scale 1, so they need rounding only at 0 places.
    // Small values print in exponent form: 1.0E-5 has scale 6.
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    int length = bd.scale();
    return (length > getRoundingDecimalPlaces());
  }
  
  /**
   * @return true if the input number exceeds the number of decimal places used
   * by the provided currency code.
   * @param pNumber The number to check.
   * @param pCurrencyCode The ISO 4217 code for a currency
   * @see java.util.Currency
   */ 
  public boolean needsRounding(double pNumber, String pCurrencyCode)
  {
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    int length = bd.scale();
    return (length > getNumberDecimalPlacesForCurrency(pCurrencyCode));
  }
  
  /**
   * @return true if the input number exceeds the number of decimal places used
   * by the currency of the provided locale.
   * @param pNumber The number to check.
   * @param pLocale The Locale for a currency.
   * @see java.util.Currency
   */ 
  public boolean needsRounding(double pNumber,
                               Locale pLocale)
  {
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    int length = bd.scale();
    return (length > getNumberDecimalPlacesForCurrency(pLocale));
  }
  
  /**
   * Round the number to the setting for decimal places in the
   * roundingDecimalPlaces property.
   * @param pNumber The number that needs rounding.
   */ 
  public double round(double pNumber)
  {
    return round(pNumber, getRoundingDecimalPlaces());
  }
  
  /**
   * Round the number to the number of decimal places used by the
   * currency of the given locale.
   * @param pNumber The number that needs rounding.
   * @param pLocale The Locale to use for finding the currency details.
   */ 
  public double round(double pNumber,
                      Locale pLocale)
  {
    return round(pNumber, getNumberDecimalPlacesForCurrency(pLocale));
  }
  
  /**
   * Round the number to the setting for decimal places based on 
   * the input currency code.
   * @param pNumber The number that needs rounding.
   * @see java.util.Currency
   */ 
  public double round(double pNumber, String pCurrencyCode)
  {
    // For example, a currency with 0 decimal places turns 12.5 into 12 under half-down.
    return round(pNumber, getNumberDecimalPlacesForCurrency(pCurrencyCode));
  }
  
  /**
   * Round the number to the given number of decimal places. This method will
   * actually round the number, no questions asked. 
   * @param pNumber The number that needs rounding.
   * @param pRoundingDecimalPlaces The number of decimal places to round to (ignoring currency details).
   * @see java.util.Currency
   */ 
  public double round(double pNumber, int pRoundingDecimalPlaces)
  {
    // round half-down to the requested number of decimal places
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    // Half-down rounding sends an exact tie toward zero and anything past the tie away from it.
    // With 2 places, 2.345 becomes 2.34, 2.3451 becomes 2.35 and -2.345 becomes -2.34. The
    // BigDecimal is built from Double.toString, so a tie is judged on the printed decimal rather
    // than on the binary value just above or below it. NaN or infinite input prints as "NaN" or
    // "Infinity", which the BigDecimal constructor rejects with NumberFormatException.
    bd = bd.setScale(pRoundingDecimalPlaces, BigDecimal.ROUND_HALF_DOWN);
    return bd.doubleValue();
  }

 /**
  * Round the decimal, keeping only the number of decimal places specified
  * by the getRoundingDecimalPlaces() method.
  * @param pNumber The number that needs rounding.
  */ 
 public double roundDown(double pNumber) { 
   return roundDown(pNumber, getRoundingDecimalPlaces());
 }
 
 /**
  * Round the decimal, keeping only the number of decimal places specified
  * by the getNumberDecimalPlacesForCurrency(pLocale) method.
  * @param pNumber The number that needs rounding.
  * @param pLocale The Locale to use for finding the currency details.
  * @see java.util.Currency
  */ 
 public double roundDown(double pNumber, Locale pLocale) { 
   return roundDown(pNumber, getNumberDecimalPlacesForCurrency(pLocale));
 }
 
} // PricingTools
