package atg.commerce.pricing;
import atg.commerce.CommerceException;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.core.util.ResourceUtils;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Shared pricing helpers: price lookup and comparison across price items, engine and promotion
 * ordering, extra-parameter flags, discountability and currency code resolution.
 */
public class PricingTools
  extends SourceSinkTemplate
{
  //---------------------------------------------------------------------------
  static private ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle("atg.commerce.pricing.Resources", 
                             LangLicense.getLicensedDefault());

  // currency code to number of decimal places, filled in startService
  private Map<String, Integer> mCurrencyCodeDecimalPlaces = new HashMap<String, Integer>();

  /**
   *  This method iterates through the price item parameter
   *  and sales parameter lists to find the items with the
   *  highest prices and returns this price.
   *  Section by section, for those prices with an sku id set
   *  on them, this method compares the sale price with respect
   *  to the list price, if there are no price items in the list
   *  with an sku id then the list is simply checked in isolation
   *  of the other. Thus this method will not return a correct
   *  result for scenarios where prices with sku id's set on them
   *  in one list may be expected to relate to prices (that
   *  may be higher) in the opposing list but do not because
   *  their sku id's are perhaps spelt slightly differently,
   *  or one list contains prices with sku ids and another
   *  list contains prices without them.
   *  @param pListPrices - List prices in list form
   *  @param pSalePrices - Sale prices in list form
   *  @return a double representing the highest price item.
   *  An invalid input will force a return of 0.0d.
   */
  protected double findHighestPrice(List pListPrices,List pSalePrices){

    // simple tests

    if(pSalePrices.size() == 0){
      return getHighestPrice(pListPrices);
    }

    if(pListPrices.size() == 0){
      return getHighestPrice(pSalePrices);
    }


    RepositoryItem highestpriceitem = null;
    double highestSoFar = 0.0d;

    // Removals happen on copies so the caller's lists are left unchanged.
    List workinglistprices  = new ArrayList();
    workinglistprices.addAll(pListPrices);
    List workingsaleprices =  new ArrayList();
    workingsaleprices.addAll(pSalePrices);

    getPriceListManager().getListPricePropertyName();
    String skuIdPropertyName = getPriceListManager().getSkuIdPropertyName();

    String listpriceskuid = null;
    String salepriceskuid = null;

    // List prices are visited from highest to lowest. Each pass removes the current top item from
    // the working copy, so the loop runs at most once per list price.
    while(workinglistprices.size() > 0){
      highestpriceitem = getHighestPriceItem(workinglistprices);
      if(highestpriceitem == null){
        // getHighestPriceItem gives null only when no remaining item has a price at or above 0, so
        // negatively priced list items end the scan with the maximum found so far.
        return highestSoFar;
      }
      workinglistprices.remove(highestpriceitem);
      Double price = null;
      try {
        // A failed or null lookup counts as 0.0 and is logged, not thrown. Such an item can never
        // raise the maximum.
        price = getPriceFromItem(highestpriceitem, 1l);
      } catch (PricingException e) {
        if (isLoggingError())
          logError(e);
      }
      double listprice = 0.0;
      if (price != null)
        listprice = price;
      // if this list item is not higher than
      // what we already have no point going on
      if(listprice <= highestSoFar){
        continue;
      }

      // see if we can find a sales price with the
      // same sku id
      boolean foundmatch = false;
      listpriceskuid = (String)highestpriceitem.
        getPropertyValue(skuIdPropertyName);
      // The caller's full sale list is scanned, not the working copy. A sale price already paired
      // with an earlier list price can pair again.
      Iterator salepricerator = pSalePrices.iterator();
      while(salepricerator.hasNext()){
        RepositoryItem salePriceItem = (RepositoryItem)salepricerator.next();
        salepriceskuid = (String)salePriceItem.
          getPropertyValue(skuIdPropertyName);

        // test equality

        if( ( (listpriceskuid == null) && (salepriceskuid != null) ) ||
            ( (listpriceskuid != null) && (salepriceskuid == null) ) ||
            ( (listpriceskuid != null) && (salepriceskuid != null) &&
              (!listpriceskuid.equals(salepriceskuid)) ) ){
          continue; // not equal so they're definitely different
        }else{
          // A matching sale price replaces the list price for that sku, even when it is lower. For
          // example, list 20.0 and sale 15.0 with the same sku contribute 15.0, not 20.0.
          foundmatch = true; // there is a sale price so remove it from
                           // the sale price list
          // remove from list
          workingsaleprices.remove(salePriceItem);

          // and test it against what we have so far
          try {
            price = getPriceFromItem(salePriceItem, 1l);
          } catch (PricingException e) {
            if (isLoggingError())
              logError(e);
          }
          double priceforsale = 0.0;
          if (price != null)
            priceforsale = price;

          if(priceforsale > highestSoFar){
            highestSoFar = priceforsale;
          }
          // Only the first matching sale price in list order is used for this list price.
          break;
        }
      }//eof while

      // With no sale price for this sku the list price stands. It is already known to exceed
      // highestSoFar, so this only ever raises the maximum.
      if(!foundmatch){
        highestSoFar = listprice;
      }

    }//eof while

    // check final considerations
    // if there are any unmatched
    // sales prices higher than what
    // we have so far take them into
    // consideration
    if(workingsaleprices.size() > 0){
      Iterator salepricerator = workingsaleprices.iterator();
      while(salepricerator.hasNext()){
        RepositoryItem salePriceItem = (RepositoryItem)salepricerator.next();
        Double price = null;
        try {
          price = getPriceFromItem(salePriceItem, 1l);
        } catch (PricingException e) {
          if (isLoggingError())
            logError(e);
        }
        double priceforsale = 0.0;
        if (price != null)
          priceforsale = price;
        if(priceforsale > highestSoFar){
          highestSoFar = priceforsale;
        }
      }//eof while
    }


    return highestSoFar;
  }

  /**
   *  This method iterates through the List of prices
   *  and returns the one with the highest price value.
   *  @param pPrices - List of Prices for a Product
   *  @return a double representing the highest price item.
   *  An invalid input will force a return of 0.0d.
   */
  protected double getHighestPrice(List pPrices){

    double highestPrice = 0.0d;

    RepositoryItem highestPriceItem = getHighestPriceItem(pPrices);

    if(highestPriceItem != null) {

      Double price = null;
      try {
        price = getPriceFromItem(highestPriceItem, 1l);
      } catch (PricingException e) {
        if (isLoggingError())
          logError(e);
      }
      if (price != null)
        highestPrice = price;
    }

    return highestPrice;

  }

  /**
   * Get price from a price item
   *
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(RepositoryItem pPriceItem, long pQuantity)
    throws PricingException {
    // Overloads taking a whole quantity pass 0.0 as the fractional quantity. Those taking a
    // fraction pass 0 as the whole quantity.
    return getPriceFromItem(pPriceItem, pQuantity, 0.0);
  }

  /**
   * Get price from a price item
   *
   * @param pPriceItem - level price repository item
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(RepositoryItem pPriceItem, double pQuantityWithFraction)
    throws PricingException {
    return getPriceFromItem(pPriceItem, 0l, pQuantityWithFraction);
  }

  /**
   * Get price from a price item
   *
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(RepositoryItem pPriceItem, long pQuantity,
                                 double pQuantityWithFraction)
    throws PricingException {
    // A null item price source means the price is read from the price item alone.
    return getPriceFromItem(null, pPriceItem, pQuantity, pQuantityWithFraction);    
  }
  
  /**
   * Get price from a price item
   *
   * @param pItemPriceSource - item price source
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(ItemPriceSource pItemPriceSource, RepositoryItem pPriceItem, long pQuantity)
    throws PricingException {
    return getPriceFromItem(pItemPriceSource, pPriceItem, pQuantity, 0.0);
  }

  /**
   * Get price from a price item
   *
   * @param pItemPriceSource - item price source
   * @param pPriceItem - level price repository item
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(ItemPriceSource pItemPriceSource, RepositoryItem pPriceItem, double pQuantityWithFraction)
    throws PricingException {
    return getPriceFromItem(pItemPriceSource, pPriceItem, 0l, pQuantityWithFraction);    
  }

  /**
   * Get price from a price item
   *
   * @param pItemPriceSource - item price source
   * @param pPriceItem - level price repository item
   * @param pQuantity The price level quantity.
   * @param pQuantityWithFraction The price level quantity as a double
   * @return - price from the price item
   * @throws PricingException
   */
  public Double getPriceFromItem(ItemPriceSource pItemPriceSource, RepositoryItem pPriceItem, long pQuantity,
                                 double pQuantityWithFraction)
    throws PricingException {
    // Delegates to the price list manager when one is configured. Otherwise an explicit item price
    // source takes precedence over the item's list price property.
    Double price = null;
    PriceListManager manager = getPriceListManager();
    if (manager != null) {
      price = manager.getPriceFromItem(pItemPriceSource, pPriceItem, pQuantity, pQuantityWithFraction);
    } else {
      if (pItemPriceSource != null) {
        price = pItemPriceSource.getListPrice();
      } else {
	      price = (Double) pPriceItem.getPropertyValue(getPriceListManager().
	                                                   getListPricePropertyName());
      }
    }
    return price;
  }

  /**
   *  This method iterates through the List of prices
   *  and returns the price item with the highest value.
   *  @param pPrices - List of Prices for a sku
   *  @return a RepositoryItem representing the priceItem with highest value.
   *  An invalid input will force a return of null..
   */
  protected RepositoryItem getHighestPriceItem(List pPrices){

    RepositoryItem highItem = null;
    double highestPrice = 0.0d;

    if(pPrices != null){
      for (int i = 0; i < pPrices.size(); i++)
       {
          RepositoryItem priceItem = (RepositoryItem) pPrices.get(i);
          Double listprice = null;
          try {
            listprice =  getPriceFromItem(priceItem, 1l);
          } catch (PricingException e) {
            if (isLoggingError())
              logError(e);
          }
          double doublePrice = 0.0;
          if (listprice != null)
            doublePrice = listprice;

          // Uses >= so that, among equal prices, the last one in the list wins. An item priced at
          // or above 0.0 is always selected over a null result.
          if (doublePrice >= highestPrice)
          {
            highestPrice = doublePrice;
            highItem = priceItem;
          }
       }
    }
    return highItem;

  }

  /**
   *  This method iterates through the list of prices
   *  and returns the lowest price, looked up with a quantity of -1.
   *  @param prices  - List of prices for a sku
   *  @return double - the lowest price, or Double.MAX_VALUE
   *                   if there is no price item in the list.
   */
  protected double getLowestPrice(List prices){

    // Stays at Double.MAX_VALUE when the list is null, empty or holds only null entries. Callers
    // must treat that as no price.
    double lowestPrice = Double.MAX_VALUE;

    if(prices != null){
      for (int i = 0; i < prices.size(); i++)
       {
          RepositoryItem price = (RepositoryItem) prices.get(i);
          if(price != null){
            Double listprice = null;
            try {
              listprice =  getPriceFromItem(price, -1l);
            } catch (PricingException e) {
              if (isLoggingError())
                logError(e);
            }
            // A failed or null lookup counts as 0.0, which makes the lowest price 0.0 even if
            // every real price is higher.
            double doublePrice = 0.0;
            if (listprice != null)
              doublePrice = listprice;
            if(doublePrice < lowestPrice){
              lowestPrice = doublePrice;
            }
          }
       }
    }

    return lowestPrice;
  }


  /*
   * Search through a list of pricing engine service and find the engine names
   * on which the current engine depends. Verify whether or not this engine
   * already processed.
   */
  public List<PricingEngine> getUnprocessedPricingEngines(
      List<PricingEngineService> pProcessedPricingEngines,
      PricingEngineService pCurrentEngine) {
    
    // Engines are considered in the fixed order item, order, shipping, tax. Only engines before
    // the current one can be returned.
    PricingEngine[] pricingEngineOrder = { getItemPricingEngine(), getOrderPricingEngine(),
        getShippingPricingEngine(), getTaxPricingEngine() };

    List<PricingEngine> unprocessedEngines = new ArrayList<PricingEngine>();
    
    // Engines are checked in the fixed order item, order, shipping, tax
    for (PricingEngine pricingEngine : pricingEngineOrder) {

      // Once we hit the current engine, break the loop
      if (pCurrentEngine == pricingEngine) {
        // Comparison is by identity. If the current engine is none of the four, every unprocessed
        // engine in the array is returned.
        break;
      }

      if (pProcessedPricingEngines != null
          && (pProcessedPricingEngines.contains(pricingEngine))) {
        // already processed in the previous run, so skip it
        continue;
      } else {
        // This is a necessary run in order to price the current engine.
        // Add it the list.
        unprocessedEngines.add(pricingEngine);
        continue;
      }
    }

    return unprocessedEngines;
  }

  /*
   * This method returns a list of applied promotion repository items for 
   * each price engine contained in the input list of unprocessed pricing engines.
   */
  protected List<RepositoryItem> getAppliedPromotionsForUnprocessedEngines(
      PricingContext pPricingContext,
      List<PricingEngine> pUnprocessedPricingEngines,
      PricingEngineService pCurrentEngine,
      Map pExtraParameters) {
    
    List<RepositoryItem> appliedPromotions = new ArrayList<RepositoryItem>();
    // The result is grouped by engine in the order given. Within each engine it is sorted by that
    // engine's pricing model comparator, not across engines.
    for (PricingEngine unprocessedPricingEngine : pUnprocessedPricingEngines) {
      if (unprocessedPricingEngine instanceof PricingEngineService) {
        PricingEngineService unprocessedPES = (PricingEngineService) unprocessedPricingEngine;
        List<AmountInfo> evaluationPriceInfos =
          unprocessedPES.getPriceInfoDetails(
              pPricingContext,
              pExtraParameters);
        if (evaluationPriceInfos != null && !evaluationPriceInfos.isEmpty()) {
          List<RepositoryItem> promotions = new ArrayList<RepositoryItem>();
          for (AmountInfo evaluationPriceInfo : evaluationPriceInfos) {
            promotions.addAll(unprocessedPES.getAppliedPromotions(evaluationPriceInfo));
          }
          if (!promotions.isEmpty()) {
            // sort the unprocessed engine promotions according to precendence
            Collections.sort(promotions,
              unprocessedPES.getPricingModelComparator());
            appliedPromotions.addAll(promotions);
          }
        }
      } else {
        // Engines that are not PricingEngineService contribute no promotions and are only noted in
        // debug logging.
        if (isLoggingDebug()) {
          logDebug("Could not process pricing engine - " +
          "not instance of PricingEngineService.....");
        }
      }            
    }    
    return appliedPromotions;
  }
  
  /**
   * Utility method to ensure that the flag to disable stacking rule processing
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableStackingRuleProcessingParameter(Map pExtraParameters) {
    // When a map is passed it is modified in place and returned. When null is passed a new map is
    // returned, so callers must use the return value. An existing key is never overwritten, even
    // if it holds FALSE.
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableStackingRuleProcessing")) {
      params.put("disableStackingRuleProcessing", Boolean.TRUE);
    }

    return params;
  }
  
  /**
   * Utility method to ensure that the flag to disable max coupons per order
   * rule is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableMaxCouponsPerOrderProcessingParameter(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableMaxCouponsPerOrderProcessing")) {
      params.put("disableMaxCouponsPerOrderProcessing", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Utility method to ensure that the flag to disable auto GWP
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableAutoGWPParameter(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableAutoGWP")) {
      params.put("disableAutoGWP", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Utility method to ensure that the flag to disable GWP messaging
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addDisableGWPMessaging(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("disableGWPMessaging")) {
      params.put("disableGWPMessaging", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Utility method to ensure that the <code>List</code> of <code>ItemPriceSource</code> is
   * added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @param pPricingOverrides 
   * @return The pExtraParameters map with the input list added, if necessary.
   */
  public Map addItemPriceSourceParameter(Map pExtraParameters, List pPricingOverrides) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    // The list is stored as given, including null. A key that is already present keeps its earlier
    // list.
    if (!params.containsKey("ItemPriceSourceListParam")) {
      params.put("ItemPriceSourceListParam", pPricingOverrides);
    }

    return params;
  }
  
  /**
   * Utility method to ensure that the <code>Map</code> of discountable flags
   * is added to the extraParams map, if not already present.
   *
   * @param pExtraParameters
   * @param pDiscountable 
   * @return The pExtraParameters map with the input map added, if necessary.
   */
  public Map addDiscountableMapParameter(Map pExtraParameters, Map pDiscountable) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("discountableMap")) {
      params.put("discountableMap", pDiscountable);
    }

    return params;
  }

  /**
   * Utility method to ensure that the flag to bypass promotion vetoers is added to the 
   * extraParams map, if not already present. 
   *
   * @param pExtraParameters
   * @return The pExtraParameters map with the flag added, if necessary.
   */
  public Map addBypassPromotionVetoersParameter(Map pExtraParameters) {
    Map params = pExtraParameters;
    if (params == null) {
      params = new HashMap();
    }

    if (!params.containsKey("DisableVetoing")) {
      params.put("DisableVetoing", Boolean.TRUE);
    }

    return params;
  }

  /**
   * Recreate the initial price details for an item marked final.
   * <p>
   * The item's range is regenerated and its current price details are replaced
   * by initial details built from the given amount.
   *
   * @param pItem - commerce item
   * @param pAmount - amount
   * @param pUserLocale - user locale
   * @param pProfile - user profile
   * @param pDescription - description of item
   * @throws CommerceException if required
   */
  public void recreateInitialDetailsForItemMarkedAsFinal(CommerceItem pItem,
                                                         double pAmount,
                                                         Locale pUserLocale,
                                                         RepositoryItem pProfile,
                                                         String pDescription)
    throws CommerceException
  {
    ItemPriceInfo price = pItem.getPriceInfo();

    try {
      // There is no list price item here because we are creating an ad hoc price.
      getCommerceItemManager().generateRangeForItem(pItem);
      List newDetails =
        getDetailedItemPriceTools().
          createInitialDetailedItemPriceInfos(pAmount, 
                                              price,
                                              pItem,
                                              null, 
                                              pUserLocale,
                                              pProfile,
                                              null,
                                              pDescription);

      // The details list is cleared and refilled in place, so any holder of the same list object
      // sees the new details.
      price.getCurrentPriceDetails().clear();
      price.getCurrentPriceDetails().addAll(newDetails);
    } catch (MissingResourceException e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
  }
  

  /**
   * This method returns whether or not a commerce item is discountable. This method based on product and 
   * sku property value,it will return false in case of commerce item is not discountable.
   * @param pCommerceItem
   * @return true or false whether or not a commerce item is discountable
   */
  public boolean isDiscountableItem(CommerceItem pCommerceItem)
    throws PricingException 
  {
  // Declare data
    RepositoryItem sku = null; 
    RepositoryItem productRef = null;
    // Starts as an empty id so findProduct is never handed null when the item has neither a
    // product reference nor a product id.
    String productId = "";
    
    // Product and sku lookups
  
    try{
      // A product reference takes precedence over the stored product id. A reference that is not a
      // RepositoryItem leaves the id empty.
      if(
        (pCommerceItem.getAuxiliaryData().getProductRef() == null)
        ){
          if( pCommerceItem.getAuxiliaryData().getProductId() != null)
            productId = pCommerceItem.getAuxiliaryData().getProductId();
        }else if (
          (pCommerceItem.getAuxiliaryData().getProductRef() != null)
          &&(pCommerceItem.getAuxiliaryData().getProductRef() instanceof RepositoryItem)
          ) {
            productId = ((RepositoryItem) pCommerceItem.getAuxiliaryData().
                         getProductRef()).getRepositoryId();
          }
      
      if(
        (pCommerceItem.getAuxiliaryData().getCatalogRef() != null)
        &&(pCommerceItem.getAuxiliaryData().getCatalogRef() instanceof RepositoryItem)
        ){
          // The sku stays null unless the catalog ref is a RepositoryItem. A null sku counts as
          // discountable.
          sku = ( RepositoryItem)pCommerceItem.getAuxiliaryData().getCatalogRef();
        }
      
    productRef = getCatalogTools().findProduct(productId);
    } 
    catch (RepositoryException e) {
      throw new PricingException (e);
    }
    // Return derived discountable value
    try{
      return isDiscountableItem(productRef, sku);
    }
    catch (RepositoryException e) {
      throw new PricingException (e);
    }
  }
  /**
   * This method returns whether or not a commerce item is discountable. This method based on product and 
   * sku property value, it will return false in case of commerce item is not discountable
   * @param pProduct  -  product repository item
   * @param pSku  -  sku repository item
   * @return true or false whether or not a commerce item is discountable
   * @exception RepositoryException  if discountble property exists and the value 
   *                                 cannnot be retrieved 
   */
  public boolean isDiscountableItem(RepositoryItem pProduct, 
                                    RepositoryItem pSku)
    throws RepositoryException
  {
    // Both default to true. A missing item, a missing property or a null value never makes an item
    // non-discountable; only an explicit FALSE does.
    boolean productDiscountable = true;
    boolean skuDiscountable = true;
    
    if ((pProduct != null) && 
        (pProduct.getItemDescriptor().hasProperty(getDiscountablePropertyName()))) {
      Boolean discountable = (Boolean) pProduct.getPropertyValue(getDiscountablePropertyName());
      if (discountable == null) {
        if (isLoggingDebug()) {
          logDebug("Product " + pProduct.getRepositoryId() + 
                   " has a discountable value of null; assuming true");
        }
      }
      else {
        productDiscountable = discountable.booleanValue();
      }        
    }
    
    if ((pSku != null) && 
        (pSku.getItemDescriptor().hasProperty(getDiscountablePropertyName()))
        ) {
      Boolean discountable = (Boolean) pSku.getPropertyValue(getDiscountablePropertyName());
      if (discountable == null) {
        if (isLoggingDebug()) {
          logDebug("Sku " + pSku.getRepositoryId() + 
                   " has a discountable value of null; assuming true");
        }
      }
      else {
        skuDiscountable = discountable.booleanValue();
      }        
    }

    
    if (isLoggingDebug()) {
      logDebug("Product " + ((pProduct!=null)?pProduct.getRepositoryId():null) + " discountable value is " + productDiscountable + ". "+
               "Sku " + ((pSku!=null)?pSku.getRepositoryId():null) + " discountable value is " + skuDiscountable + ".");
    }

    // The item is discountable only when both product and sku allow it.
    return productDiscountable && skuDiscountable;
  }

  //-------------------------
  /**
   * This method returns a Map containing the product id joined with the
   * catalogRefId of each CommerceItem in the input order as keys and the
   * corresponding discountable value as a Boolean object.
   *
   * @param pOrder
   * @return A Map containing the discountable flag for each commerceItem.
   * @exception atg.commerce.CommerceException
   */
  public Map getDiscountableMap(Order pOrder)
    throws CommerceException {
    
    Map discountableMap = new HashMap();
    List commerceItems = pOrder.getCommerceItems();
    Iterator itemIterator = commerceItems.iterator();

    while (itemIterator.hasNext()) {
      CommerceItem ci = (CommerceItem) itemIterator.next();
      String productId = ci.getAuxiliaryData().getProductId();
      String skuId = ci.getCatalogRefId();
      
      // A true flag on the price info is used directly. Only a false flag triggers the catalog
      // lookup.
      if (ci.getPriceInfo().getDiscountable()) {
        // The key is the product id and sku id joined with no separator, e.g. "p1" and "sku2" give
        // "p1sku2".
        discountableMap.put(productId + skuId, ci.getPriceInfo().getDiscountable());
      } 
      else {
        try {
          discountableMap.put(productId + skuId, isDiscountableItem(ci));
        } catch (CommerceException e) {
          throw new CommerceException(e);
        }
      }
    }
    return discountableMap;
  }

  /**
   * Overrides the startService method to configure the class when the
   * deployment starts.  If there any currencyCode:numberOfDecimalPlaces
   * combinations to be handled as an exception case they are configured
   * and stored in a saved map.
   */
  @Override
  public void startService(ServiceEvent pEvent)
    throws ServiceException 
  {
    super.startService(pEvent);
    
    if(getCurrencyCodeDecimalPlacesOverrides() != null)
    {
      // Values are whole numbers or the literal "default". The first value that cannot be parsed
      // stops startup, and entries read before it stay in the map.
      for (Map.Entry<String,String> entry : getCurrencyCodeDecimalPlacesOverrides().entrySet()) 
      {
        // An entry that cannot be parsed is logged and stops the
        // service start with a ServiceException.
        try
        {
          // if the value is not actually a number but String "default"
          // then set the default value. If the method is overrriden by
          // sub class, that takes care of it.
          if (entry.getValue().equals("default"))
          {
            if (isLoggingDebug()) 
            {
              logDebug("Default number of decimal places is assigned to the currency code " + entry.getKey());
            }
            mCurrencyCodeDecimalPlaces.put(entry.getKey(), 
                                           getDefaultNumberOfDecimalPlaces());
          } 
          else 
          {
            mCurrencyCodeDecimalPlaces.put(entry.getKey(), Integer.parseInt(entry.getValue()));
          }
        }
        catch(NumberFormatException exception)
        {
          if (isLoggingError())
          {
            String msg = ResourceUtils.getMsgResource ("cannotParseDecimalPlacesNumber", 
                                                       "atg.commerce.pricing.Resources", 
                                                       sResourceBundle); 
            // The whole entry is formatted into the message so both the currency code and the bad
            // value appear.
            logError(MessageFormat.format(msg, (Object[]) new Object [] {entry}), exception);
          }
          throw new ServiceException (exception);
        }
      }
    }
  }
  
  /**
   * Determines the currency code.
   * @param pOrder Order to get the currency code from.
   * @param pLocale Locale to get the currency code from.
   * @param pAmountInfo AmountInfo to get the currency code from.
   * @return Currency code.
   */
  public String getCurrencyCode(Order pOrder, Locale pLocale, 
                                AmountInfo pAmountInfo) {
    // Passing null price-list arguments means the price list branch is never taken here.
    return getCurrencyCode(pOrder, pLocale, pAmountInfo, null, null, null);
  }

  /**
   * Determines the currency code.
   * @param pOrder Order to get the currency code from.
   * @param pLocale Locale to get the currency code from.
   * @param pAmountInfo AmountInfo to get the currency code from.
   * @param pPriceListPropertyName The name of the profile property referencing 
   * the user price list.
   * @param pUseDefaultPriceList A Boolean indicating whether or not to use the
   * default price list if none exists at the property specified by 
   * <CODE>pPriceListPropertyName</CODE>.
   * @param pExtraParameters A Map of name-value pairs that can be used to 
   * influence price list lookup by the strategy.
   * @return Currency code.
   */
  public String getCurrencyCode(Order pOrder, Locale pLocale, 
                                AmountInfo pAmountInfo,
                                String pPriceListPropertyName,
                                Boolean pUseDefaultPriceList,
                                Map pExtraParameters) {
    String currencyCode = null;
    
    if (pOrder != null) {
      OrderPriceInfo orderPriceInfo = pOrder.getPriceInfo();
      if (orderPriceInfo != null) {
        if (isLoggingDebug()){
          logDebug("The currency code is retrieved from Order.");
        }
        // The order's price info may itself hold no currency code, in which case the later sources
        // are still tried.
        currencyCode = orderPriceInfo.getCurrencyCode();
      }
    }

    // Sources are tried in order: order price info, price list, locale, amount info. When both
    // price-list arguments are given, locale and amount info are never consulted, even if the
    // price list yields no locale.
    if (currencyCode == null 
        && pPriceListPropertyName != null 
        && pUseDefaultPriceList != null) {

      Locale locale = 
        getLocaleFromPriceList(null, 
                               pPriceListPropertyName, 
                               pUseDefaultPriceList.booleanValue(), 
                               pExtraParameters, 
                               pLocale);
      if (locale != null) {
        currencyCode = PricingTools.getInternationalCurrencySymbol(locale);
        if (isLoggingDebug()){
          logDebug("The currency code is retrieved from the Price List.");
        }
      }
    } 
    else if (currencyCode == null 
        && pLocale != null) {
      if (isLoggingDebug()){
        logDebug("The currency code is retrieved from Locale.");
      }
      currencyCode = PricingTools.getInternationalCurrencySymbol(pLocale);
    }
    else if (currencyCode == null && pAmountInfo != null) {
      if (isLoggingDebug()){
        logDebug("The currency code is retrieved from Amount info.");
      }
      currencyCode = pAmountInfo.getCurrencyCode();
    }

    return currencyCode;
  }

}
