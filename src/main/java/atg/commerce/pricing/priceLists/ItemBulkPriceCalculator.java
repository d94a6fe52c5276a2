package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.ItemPriceSourceHandler;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingContext;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.IdGeneratorException;
import atg.service.idgen.TransientIdGenerator;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

//----------------------------------------------------------------------------------------

/**
 * This PriceEngineItemPricer component prices on item based on volume
 * (bulk price).
 *
 * <p>
 * This component expects a price quote (pPriceQuote) and a list price
 * (pPrice).
 * This component retrieves a list of PriceList tiers and computes
 * the appropriate volume discount and sets the 
 * List price of the pricequote.
 * It then calculates the total price based on the quantity of the commerce 
 * Item and applies
 * a volume PricingAdjustment if necessary.
 *
 * <p>
 * 
 * The price levels are taken from the item price source returned by the pricing
 * tools. If there is no such source, the levels of the complex price of the
 * price passed into the priceItem method are used.
 *
 */

public class ItemBulkPriceCalculator extends GenericService
  implements ItemSchemePriceCalculator, ItemPriceSourceHandler
{
  //---------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemBulkPriceCalculator.java#6 $$Change: 1199632 $";


  // Resource bundle name
  private static final String RESOURCE_BUNDLE_NAME =
    "atg.commerce.pricing.priceLists.Resources";
  
  // errors
  private static ResourceBundle sResourceBundle = ResourceUtils.getBundle
    (RESOURCE_BUNDLE_NAME, LangLicense.getLicensedDefault());


  //-------------------------------------
  /** PerformanceMonitor description of ItemBulkPriceCalculator */
  private static final String PERFORM_MONITOR_NAME = "ItemBulkPriceCalculator";

  
  //-------------------------------------
  // PROPERTIES
  //-------------------------------------

  //-------------------------------------
  /**
   * pricing tools component
   */

  PricingTools mPricingTools;

  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  
  //-------------------------------------
  /** property name of the bulk price repository item 
   *  contained in the list prices ListPartPriceLevelProperty. 
   */
  String mComplexPricePropertyName;

  public void setComplexPricePropertyName(String pComplexPricePropertyName) {
    mComplexPricePropertyName = pComplexPricePropertyName;
  }

  public String getComplexPricePropertyName(){
    return mComplexPricePropertyName;
  }

  //-------------------------------------
  /** the property representing the level array of the price repository item. */

  String mPriceLevelPropertyName;

  public void setPriceLevelPropertyName(String pPriceLevelPropertyName) {
    mPriceLevelPropertyName = pPriceLevelPropertyName;
  }

  public String getPriceLevelPropertyName() {
    return mPriceLevelPropertyName;
  }

  //-------------------------------------
  /** the property name of the quantity value of the VolumePriceLevel 
   * repository item
   */

  String mQuantityPropertyName;

  public void setQuantityPropertyName(String pQuantityPropertyName) {
    mQuantityPropertyName = pQuantityPropertyName;
  }

  public String getQuantityPropertyName() {
    return mQuantityPropertyName;
  }
  
  //-------------------------------------
  /** the property name of the price value of the VolumePriceLevel repository item. */

  String mPricePropertyName;

  public void setPricePropertyName(String pPricePropertyName) {
    mPricePropertyName = pPricePropertyName;
  }

  public String getPricePropertyName() {
    return mPricePropertyName;
  }

  //-------------------------------------
  // PUBLIC METHODS
  //-------------------------------------

  /**
   * Takes an input price quote (pPriceQuote), a list price (pPrice), and calculates the
   * bulk price appropriate for the item's quantity. If no price levels are found,
   * a PricingException is thrown.  The total price is then calculated as
   * <code>price * number of units</code>. The bulk price adjustments are added
   * to the price quote.
   *
   * @param pPrice the base price for this price quote; may be for a list, sale,
   * or other price list
   * @param pPriceQuote a PricingPricingQuote that will contain the list price, the
   * total price and the adjustments for the bulk item price
   * @param pItem the CommerceItem we're pricing
   * @param pPricingModel the pricing model we want to use
   * @param pLocale the locale we want to price in
   * @param pProfile The profile to look up prices for
   * @param pExtraParameters optional parameters for pricing the item
   * @exception atg.commerce.pricing.PricingException if there was an error while
   * pricing the item
   */

  public void priceItem (RepositoryItem pPrice, 
                         ItemPriceInfo pPriceQuote, 
                         CommerceItem pItem, 
                         RepositoryItem pPricingModel, 
                         Locale pLocale, 
                         RepositoryItem pProfile, 
                         Map pExtraParameters)
    throws PricingException
  {
  
     String perfName = "priceItem";
     PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
     boolean perfCancelled = false;
   
     try {
    
       double quantity = pItem.getQuantityDerivedAsFloatingPoint();
       // Level selection and the adjustments use pricingQuantity. When the pricing context holds
       // more than one item, the pricing tools may replace it with a combined quantity. The total
       // price below still uses this item's own quantity, so the adjustments and the total can
       // cover different quantities.
       double pricingQuantity = quantity;
    
       // pExtraParameters must hold a PricingContext under "pricingContext". It is dereferenced
       // without a null check.
       PricingContext pricingContext = (PricingContext) pExtraParameters.
                                                             get
                                                             ("pricingContext");
                                                             
    
       
       if(pricingContext.getItems()!=null && pricingContext.getItems().size()>1){
         pricingQuantity = getPricingTools().
                              getTotalQuantityWithFractionForBulkPricing
                                      (pricingContext.getItems(), pItem);
       }
    
      ItemPriceSource po = getItemPriceSource(pPriceQuote, 
                                              pItem, 
                                              pPricingModel, 
                                              pLocale, 
                                              pProfile, 
                                              pExtraParameters);
  
      List priceLevel = getPriceLevels(po, 
                                       pPrice,
                                       pPriceQuote, 
                                       pItem,
                                       pPricingModel,
                                       pLocale,
                                       pProfile,
                                       pExtraParameters);
  
 
  
      if ((priceLevel == null) || (priceLevel.size() == 0)) {
         String msg = ResourceUtils.getMsgResource("levelsNotProvided", 
                 RESOURCE_BUNDLE_NAME,
                 sResourceBundle);
         throw new PricingException(msg);
      }
    
      // Sort the volume levels according to quantity
      Collections.sort (priceLevel, new Comparator() {
        public int compare(Object o1, Object o2) {
          RepositoryItem ri1 = (RepositoryItem)o1;
          RepositoryItem ri2 = (RepositoryItem)o2;
          // Every level must hold a non-null Long under the quantity property, or the cast or
          // unboxing fails.
          long quantity1 = ((Long)ri1.getPropertyValue
                  (getQuantityPropertyName())).longValue();
          long quantity2 = ((Long)ri2.getPropertyValue
                  (getQuantityPropertyName())).longValue();
          // Gives ascending quantity order, which the pricing loop depends on. Collections.sort
          // reorders the very list object that getPriceLevels returned.
          return (int) (quantity1 - quantity2);
        }
      });

      if ((priceLevel == null) || (priceLevel.size() == 0)) {
        String msg = ResourceUtils.getMsgResource("levelsNotProvided", 
                                        RESOURCE_BUNDLE_NAME,
                                        sResourceBundle);
        throw new PricingException(msg);
      }
      
      double thisPrice = 0.0; // current price
      double lastPrice = 0.0; // last price processed
      double adjustAmount = 0.0;
      double lastQuantity = 0.0;
      double lastTierQuantity = 0.0;
      double handledQuantity = 0.0;
      
      // Get the Currency code from localParameters
      String currencyCode = (String) pExtraParameters.get(
          "CurrencyCode");
      // Every adjustment already on the quote is removed, not only bulk ones, so pricing the same
      // quote again does not stack adjustments. The quote must return a non-null list.
      List adjustments = pPriceQuote.getAdjustments();
      if (adjustments.size() > 0) {
        // Clear the bulk price adjustments
        adjustments.clear();
      }
      
      // Apply bulk prices for item starting with the smallest quantity; the levels
      // are sorted by quantity from low to high
      int size = priceLevel.size();
      for (int i = 0; i < size; i++) {
        RepositoryItem price = (RepositoryItem)priceLevel.get(i);
        long levelQuantity = ((Long)price.getPropertyValue
          (getQuantityPropertyName())).longValue();
        // If the cart quantity falls below the current break, then break out of this loop
        // and apply the currently calculated item price to the price quote, else keep
        // looping and checking; lowest price will get picked up in the last iteration of the 
        // loop.
        if (NumberUtils.compareTo(pricingQuantity, levelQuantity) < 0) {
          // Levels are ascending, so the first level above pricingQuantity ends the search. If
          // even the lowest level is above it, thisPrice stays 0.0, the item totals zero, and the
          // whole quantity goes into one leftover adjustment at that price.
          break;
        }
        // This is the current price break in the list; save current price, then 
        // retrieve the next price
        lastPrice = thisPrice;
        // thisPrice ends as the price of the highest level reached. lastPrice keeps the level
        // before it for the segment adjustment.
        thisPrice = ((Double)price.getPropertyValue(getPricePropertyName())).doubleValue();

        // If quantity exists at this break, apply a pricing adjustment
        if (NumberUtils.compareTo(lastQuantity, 0.0) > 0) {          
          // Reached only after an earlier level was passed with a non-zero quantity, so the first
          // level reached makes no adjustment. Its units are covered by the next level's segment
          // (levelQuantity - lastQuantity). A level with quantity 0 leaves lastQuantity at zero,
          // so the level after it makes no adjustment either.
          PricingAdjustment adjustment;
          // With levels 1 @ 10.00, 10 @ 8.00 and 20 @ 7.00 and a pricing quantity of 25: reaching
          // level 10 adds 9 units at 10.00 (90.00), then re-prices those 9 handled units at -2.00
          // each (-18.00). Reaching level 20 adds 10 units at 8.00 (80.00), then -1.00 on all 19
          // handled units (-19.00). The 6 left over are added at 7.00 (42.00). The adjustments sum
          // to 175.00, which is 25 times the final price of 7.00.
          lastTierQuantity = NumberUtils.subtract(levelQuantity,
              lastQuantity).doubleValue();
          // Fractional items keep the double quantity on the adjustment. Otherwise the quantity is
          // cast to long, dropping any fraction.
          if (pItem.isFractional()) {
            adjustment = new PricingAdjustment(
                  atg.commerce.pricing.priceLists.Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION,
                  // for bulk price, pricing model and the pricing scheme are not applicable
                  null, 
                  getPricingTools().round(
                      NumberUtils.multiply(lastPrice, lastTierQuantity)
                      .doubleValue(), currencyCode),
                  lastTierQuantity);
          } else {
            adjustment = new PricingAdjustment(
                  atg.commerce.pricing.priceLists.Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION,                    
                  // for bulk price, pricing model and the pricing scheme are not applicable
                  null, 
                  getPricingTools().round(
                      NumberUtils.multiply(lastPrice, lastTierQuantity)
                      .doubleValue(), currencyCode),
                  (long) lastTierQuantity);
          }
          
          adjustments.add(adjustment);

          handledQuantity = NumberUtils.add(handledQuantity, lastTierQuantity)
              .doubleValue();
          // adjustAmount is negative when a higher level is cheaper. It is applied to every unit
          // handled so far, so after each level all earlier units carry that level's price.
          adjustAmount = NumberUtils.subtract(thisPrice, lastPrice)
              .doubleValue();
                      
          if (pItem.isFractional()) {
            adjustment = new PricingAdjustment(
                      atg.commerce.pricing.priceLists.Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION,                    
                       // for bulk price, pricing model and the pricing scheme are not applicable
                      null, 
                      getPricingTools().round(
                          NumberUtils.multiply(adjustAmount, handledQuantity)
                              .doubleValue(), currencyCode),
                      handledQuantity);
          } else {
            adjustment = new PricingAdjustment(
                      atg.commerce.pricing.priceLists.Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION,                    
                       // for bulk price, pricing model and the pricing scheme are not applicable
                      null, 
                      getPricingTools().round(
                          NumberUtils.multiply(adjustAmount, handledQuantity)
                              .doubleValue(), currencyCode),
                      (long) handledQuantity);
           
          }
          adjustments.add(adjustment);
        }

        lastQuantity = levelQuantity;

      }
      // if there's quantity left, then create an adjustment for it
      double leftOverQuantity = NumberUtils.subtract(pricingQuantity, handledQuantity)
          .doubleValue();
      // Units beyond the last level reached are priced at that level's price.
      if (NumberUtils.compareTo(leftOverQuantity, 0.0) > 0) {
        PricingAdjustment adjustment;
        
        if (pItem.isFractional()){
          adjustment = new PricingAdjustment(
                    atg.commerce.pricing.priceLists.Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION,                    
                     // for bulk price, pricing model and the pricing scheme are not applicable
                    null, 
                     getPricingTools().round(
                     NumberUtils.multiply(thisPrice, leftOverQuantity)
                            .doubleValue(), currencyCode),
                        leftOverQuantity);
        } else {
          adjustment = new PricingAdjustment(
                    atg.commerce.pricing.priceLists.Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION,                    
                     // for bulk price, pricing model and the pricing scheme are not applicable
                    null, 
                     getPricingTools().round(
                     NumberUtils.multiply(thisPrice, leftOverQuantity)
                            .doubleValue(), currencyCode),
                        (long) leftOverQuantity);
        }
        adjustments.add(adjustment);
      }

      // compute total price, and set final item price on the price quote
      double totalPrice = NumberUtils
        .multiply(thisPrice, quantity).doubleValue();
      
      if (this.isLoggingDebug()) {

        logDebug("ItemBulkPriceCalculator_priceItem");
        logDebug("input price: " + thisPrice);

        logDebug("quantity: " + quantity);
        logDebug("item price: " + totalPrice);
        logDebug("rounding item price.");
      }
      
      // The total is rounded once here, while each adjustment was rounded on its own, so their sum
      // can differ from the total by rounding.
      totalPrice = getPricingTools().round(totalPrice, currencyCode);
      
      if (this.isLoggingDebug()) {
        logDebug("rounded item list price to: " + totalPrice);
      }
      
      // The list price is the per-unit price of the highest level reached, not pPrice. The raw
      // total and the amount both get the rounded total.
      pPriceQuote.setRawTotalPrice(totalPrice);
      pPriceQuote.setListPrice(thisPrice);
      pPriceQuote.setAmount(totalPrice);
      
      
      //**************************************************************************************
      // Populate price quote with individual pricing adjustment details
      //**************************************************************************************
      // When there are quantity discounts, the calculation is done by the DetailedPriceTools
      // createInitialDetailedItemPriceInfos() method. 
      //**************************************************************************************
      List detailsList = pPriceQuote.getCurrentPriceDetails();

      if (detailsList == null) {
        detailsList = new ArrayList(1);
      }
      // Existing details are replaced by those built from the rounded total.
      if (detailsList.size() > 0) {
        detailsList.clear();
      }
      List newDetails = getPricingTools().
          getDetailedItemPriceTools().createInitialDetailedItemPriceInfos(totalPrice, 
          pPriceQuote, pItem, pPricingModel, pLocale, pProfile, 
          pExtraParameters, atg.commerce.pricing.priceLists.Constants.
          BULK_PRICE_ADJUSTMENT_DESCRIPTION);

      detailsList.addAll(newDetails);

      
    } finally {
      // perfCancelled makes endOperation run at most once. A stack mismatch is only logged as a
      // warning, so it does not replace an exception thrown by the pricing body.
      try {
         if (!perfCancelled) {
            PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,  perfName);
            perfCancelled = true;
         }
       } catch (PerfStackMismatchException e) {
         if (isLoggingWarning()) {
           logWarning(e);
         }
       }       
    }

  }
  
  //-------------------------------------
  /**
   * Retrieves the price levels from the item price source. If there is no
   * item price source, the levels are taken from the complex price of pPrice.
   * 
   * @param pItemPriceSource the item price source provided by item price source handler
   * @param pPrice the base price for this price: may be for a list, sale,
   * or other price list
   * @param pItem the CommerceItem we're looking up the price list for
   * @param pPricingModel the pricing model we want to use
   * @param pLocale the locale we want to price in
   * @param pProfile The profile to look up prices for
   * @param pExtraParameters optional parameters for looking up prices list.
   * May contain a key/value pair giving this pricer extra information about
   * how to price the item. Currently not used
   * @return the price levels corresponding to the given commerce item, or null
   * if neither an item price source nor a price is given
   * @exception atg.commerce.pricing.PricingException if the price has no
   * complex price
   */
  public List getPriceLevels(ItemPriceSource pItemPriceSource,
                             RepositoryItem pPrice,
                             ItemPriceInfo pPriceQuote, 
                             CommerceItem pItem, 
                             RepositoryItem pPricingModel, 
                             Locale pLocale, 
                             RepositoryItem pProfile, 
                             Map pExtraParameters)
    throws PricingException {    
     
    List levels = null;

    // An item price source takes precedence over pPrice, even when its level list is null or
    // empty. With neither, null is returned, and priceItem then throws levelsNotProvided.
    if (pItemPriceSource != null) {
        levels = pItemPriceSource.getListVolumeLevels();
    } else if (pPrice != null) {
      RepositoryItem complexPrice = 
          (RepositoryItem) pPrice.getPropertyValue(getComplexPricePropertyName());

      // A price without a complex price is an error, reported with the price's repository id.
      if (complexPrice == null) {
        String[] msgArgs = {pPrice.getRepositoryId()};
        String msg = ResourceUtils.getMsgResource("nullComplexPrice", 
                                                  RESOURCE_BUNDLE_NAME,
                                                  sResourceBundle,
                                                  msgArgs);
        throw new PricingException(msg);
      }
      
    // The bulk/volume prices are a List of priceLevels
     levels = (List)complexPrice.getPropertyValue(getPriceLevelPropertyName());
    }    
    return levels;
  }

  //-------------------------------------
  /**
   * Builds the price levels of the ItemPriceSource from the bulk price
   * adjustments of the commerce item.
   * 
   * @return true if the given item price source was populated and recorded
   * as processed
   */
  public boolean populateItemPriceSource(ItemPriceSource pItemPriceSource, 
                                         Order pOrder, 
                                         CommerceItem pCommerceItem, 
                                         CommerceItem pParentCommerceItem, 
                                         Map pExtraParameters) {

    if (isLoggingDebug()) {
      logDebug("populateItemPriceSource started");
    }
    
    // Without price info there are no bulk adjustments to read, so nothing is recorded.
    if (pCommerceItem.getPriceInfo() == null) {
      //return false if the item has no price info
      return false;
    }
    
    boolean returnvalue = false;
    
    String currencyCode = (String) pExtraParameters.get(
          "CurrencyCode");
    
    // Populated sources are kept in pExtraParameters under this key, so calls sharing the same map
    // see each other's sources. The map must accept put when the key is absent.
    List alreadyProcessed = (List)
      pExtraParameters.get("ItemBulkPriceCalculautor_ITEMPRICESOURCES");
    
    if (alreadyProcessed == null) {
      alreadyProcessed = new ArrayList();
      pExtraParameters.put("ItemBulkPriceCalculautor_ITEMPRICESOURCES",
        alreadyProcessed);
    }      

    
    PricingTools pricingTools = getPricingTools();
    PriceListManager plm = pricingTools.getPriceListManager();
    
    
    // A source from alreadyProcessed that matches this item, its parent item and
    // pItemPriceSource's currency code is continued rather than recorded again.
    ItemPriceSource foundIps = 
      pricingTools.findMatchingSource(alreadyProcessed, 
                                      pCommerceItem,
                                      pParentCommerceItem,
                                      pItemPriceSource.getCurrencyCode());

    List sourceTiers = new ArrayList();    
    Long lastProcessedTierQuantity = null;
    Double lastProcessedTierPrice = null;
    
    // With no matched source, the new levels start from quantity 1 in an empty list.
    if (foundIps != null){
      sourceTiers = foundIps.getListVolumeLevels();
      // The matched source's level list must be non-empty. Its last level gives the quantity and
      // price that the new levels continue from.
      RepositoryItem lastTier = 
        (RepositoryItem)sourceTiers.get(sourceTiers.size() - 1);
      
      // find the quantity range and price of the current last tier in the 
      // source's tier list
      // new tiers will be created and add to this start point.
      lastProcessedTierQuantity =
        (Long)lastTier.getPropertyValue(plm.getQuantityPropertyName());
      
      lastProcessedTierPrice =
        (Double)lastTier.getPropertyValue(plm.getLevelPricePropertyName());
    }
    
    List itemAdjustments = pricingTools.findAdjustmentsByDescription(
      pCommerceItem.getPriceInfo(), 
      Constants.BULK_PRICE_ADJUSTMENT_DESCRIPTION);
    
    // There should always be something in the list, but just in case
    
    if ((itemAdjustments != null) && (itemAdjustments.size() > 0)){
      
      // now that we know what the most currently priced tier is, create 
      // tiers based on the system generated bulkPricingAdjustments.
      
      TransientIdGenerator transientPriceLevelIdGenerator = 
        plm.getTransientPriceLevelIdGenerator();
      
      // the total quantity that has been priced thus far - initially 0.0
      double prevTierQty = 
        (lastProcessedTierQuantity == null) ?
          0.0 : lastProcessedTierQuantity.longValue();
      
      // this starts at 0.0 because zero qty has been priced
      // to the ipc, there is no such thing as a quantity range
      // of 0-0    
      // if i got here from just before, that means that the source tier list
      // is an empty list and all new bulk created tiers need to be added  
      // on to the list starting with quantity 1 && the pricingCalculator
      // advancing from there
      // if i did not, that means that i have at least one tier in the 
      // source's tier list.
      // i can find the quantity from that last tier & also will have 
      // prevAdjustedQty equal to number of items being priced by the found
      // source and so continue to supply bulkDerivedTiers from where we
      // previously left off
      double prevAdjustmentQty = (foundIps == null) ?
        0.0 : foundIps.getLastListTierQuantityAdjustedDerivedAsFloatingPoint();      
      
      try{
        
        for (int i = 0; i < itemAdjustments.size(); i++){
          
          PricingAdjustment pa = 
            (PricingAdjustment) itemAdjustments.get(i);        
          
   	      // Only adjustments with a non-negative total become levels. The segment adjustments from
   	      // priceItem are positive, and its re-pricing adjustments are negative.
   	      if (pa.getTotalAdjustment() < 0) continue;
   	   	  
          // Per-unit price of one segment. For example, 90.00 over 9 units gives 10.00, rounded
          // for the currency.
          double tierPrice = 
            pricingTools.round(
              (NumberUtils.divide(pa.getTotalAdjustment(), 
                                  pa.getQuantityAdjustedDerivedAsFloatingPoint())).
                    doubleValue(),
              currencyCode);
          
          // process the first in order adjustment (by sort - # 1)
          double tierQty;
          // The test is on the list index, so this branch runs only when the first adjustment in
          // the list has a non-negative total.
          if (i==0) {
            // did we get here with an existing tier list?
            
            if (foundIps != null) {
              // does the first bulkPriced amount match the last tier
              // in the existing tier set? If so then add this 
              // adjustmentQty to prevAdjustedQty and continue - the quantity
              // range may increase but don't create another bulkDerived
              // tier
              if (lastProcessedTierPrice.doubleValue() == tierPrice) {
                // This uses exact double equality. A first segment priced the same as the matched
                // source's last level only lengthens that level's range, and no new level is
                // added.
                prevAdjustmentQty = NumberUtils.add(
                   prevAdjustmentQty,
                   pa.getQuantityAdjustedDerivedAsFloatingPoint()).doubleValue();
                
                continue;
              }
              // if i got here, the price changed from the last 
              // existing source tier to the beginning of the newly bulk
              // derived tiers - so i need to advance prevAdjustmentQty where
              // i left off in the final derived "bulked" level.
              tierQty = prevAdjustmentQty + prevTierQty;
            } else {
              // this is the *beginning* if it gets here, i just started with 
              // quantity 1 because prvQty starts at zero and based on 
              // the adjustment quantity being 1 in the next statement.
              tierQty = 1.0;
            }
          } else {
            // get here everytime after the first tier bulke derived tier
            // add in the last "advanced" nextQty - per the else statement
            // below
            tierQty = prevAdjustmentQty + prevTierQty;
          }
          
          String tierId = transientPriceLevelIdGenerator
            .generateStringId(null);
                    
          MutableRepositoryItem tierItem = plm.createPriceLevel(tierId,
            null);
          
          // tierItem stores the qtyToPrice
          tierItem.setPropertyValue(plm.getQuantityPropertyName(), (long) tierQty);
          // The level quantity is stored truncated to long, and the price is the rounded per-unit
          // price.
          tierItem.setPropertyValue(plm.getLevelPricePropertyName(), tierPrice);
          sourceTiers.add(tierItem);
          
          if (isLoggingDebug()) {
            logDebug("populateItemPriceSource level added: quantity: " + 
                                 (long) tierQty + ", price: " + tierPrice +
                                 ", id: " + tierId);
          }
            
          // advance the tierQty by the next amount that will be priced
          // using the current adjustment amount
          prevAdjustmentQty = pa.getQuantityAdjustedDerivedAsFloatingPoint(); 
          // With the segments from the priceItem example (9 units at 10.00, 10 at 8.00, 6 at 7.00)
          // and no matched source, the rebuilt levels are 1 @ 10.00, 10 @ 8.00 and 20 @ 7.00. Each
          // start is the previous start plus the previous segment's quantity: 1 + 9 = 10 and 10 +
          // 10 = 20.
          prevTierQty = tierQty;
            
          // record the quantity adjusted by the current adjustment on the
          // source that holds the tier list
          if (foundIps != null) {
            // The latest segment's quantity is kept on the source that owns the level list. A
            // later call that matches this source reads it back as prevAdjustmentQty and continues
            // from there.
            if (pCommerceItem.isFractional()) {
              foundIps.setLastListTierQuantityWithFractionAdjusted(
                        prevAdjustmentQty);
            } else {
              foundIps.
                setLastListTierQuantityAdjusted((long) prevAdjustmentQty);
            }
          } else {
            if (pCommerceItem.isFractional()) {
              pItemPriceSource.setLastListTierQuantityWithFractionAdjusted(
                     prevAdjustmentQty);
            } else {         
              pItemPriceSource.
                setLastListTierQuantityAdjusted((long) prevAdjustmentQty);
            }
          }
                      
        }
        
      }catch (RepositoryException e){
        // A repository or id generator failure is logged and ends the loop. Levels built so far
        // are kept, and a new source is still recorded below.
        if (isLoggingError())
          logError(e);
      } catch (IdGeneratorException e){
        if (isLoggingError())
          logError(e);
      }
      // only need to apply the bulkDerived list to the source and add
      // it to the alreadyProcessed source list *IF* this is the "first" 
      // ever populated source with the tier list based on the 
      // bulkPricingAdjustments. If this was different than the 
      // foundIps, then it was already added and need nothing more than
      // to be subsumed into a tierList that is re-priced
      
      if (foundIps == null) {
        // Only a new source is given the list and recorded, and only then is true returned. With a
        // matched source, levels were added to the list its getListVolumeLevels returned.
        pItemPriceSource.setListVolumeLevels(sourceTiers);
        alreadyProcessed.add(pItemPriceSource);    
        returnvalue = true;
      }
      
    }
       
    if (isLoggingDebug()) {
      logDebug("populateItemPriceSource ended "+returnvalue);
    }    
    return returnvalue;
  }
  
  /*
   * Looks up the item price source through the pricing tools.
   * 
   * @see atg.commerce.pricing.ItemPriceSourceHandler#getItemPriceSource
   */
  public ItemPriceSource getItemPriceSource (ItemPriceInfo pPriceQuote, 
                                             CommerceItem pItem, 
                                             RepositoryItem pPricingModel, 
                                             Locale pLocale, 
                                             RepositoryItem pProfile, 
                                             Map pExtraParameters) {

    return getPricingTools().getItemPriceSource
      (pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
    
  }
  
  /**
   * Always true, so every source handed to this handler is consumed.
   */
  public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource) {
    return true;
  }
}
