package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.ConfigurableCommerceItem;
import atg.commerce.order.ConfigurableSubCommerceItem;
import atg.commerce.order.ConfigurableSubSkuCommerceItem;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class extends ItemPriceCalculator to price configurable items using
 * the price list assigned to the customer profile.
 *
 */
public class ConfigurableItemPriceListCalculator
extends ItemPriceCalculator
{
  //---------------------------------------------------------------------------
  /** Class version string. **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ConfigurableItemPriceListCalculator.java#6 $$Change: 1191722 $";

  /** Name used in PerformanceMonitor. */
  private static final String PERFORM_MONITOR_NAME = "ConfigurableItemPriceListCalculator";

  //---------------------------------------------------------------------------
  // property: ListPricePropertyName
  String mListPricePropertyName = "listPrice";

  /** Set the name of the property to use for list price of the SKU. 
    * This value is used only for pricing ConfigurableCommerceItem. */
  public void setListPricePropertyName(String pListPricePropertyName) {  
    // Read by getSubSkuPrice to take each sub sku's price from its price item.
    mListPricePropertyName = pListPricePropertyName; 
  }

  /** Return the name of the property to use for list price of the SKU.
    * This value is used only for pricing ConfigurableCommerceItem. */
  public String getListPricePropertyName() { 
    return mListPricePropertyName; 
  }
  
  
 //---------------------------------------------------------------------------
  // property: profilePriceListPropertyName
  private String mProfilePriceListPropertyName;

  /** Set the name of the profile property that is used to look up
    * the price list. */
  @Override
  public void setProfilePriceListPropertyName(String pProfilePriceListPropertyName) {  
    // Kept in this class's own field, which getPriceList reads through the getter.
    mProfilePriceListPropertyName = pProfilePriceListPropertyName; 
  }

  /** Get the name of the profile property that is used to look up
    * the price list. */
  @Override
  public String getProfilePriceListPropertyName() { 
    return mProfilePriceListPropertyName; 
  }
   
  //---------------------------------------------------------------------------
 
  /** If true, an exception will be thrown if the pricing engine can't find a 
    * price for an item. If false, the engine will just continue without setting
    * a price. **/
  private boolean mNoPriceIsError = true;
  /**
   * Defaults to true, so a missing price list or sub sku price fails pricing unless turned off.
   */
  @Override
  public void setNoPriceIsError(boolean pNoPriceIsError) { mNoPriceIsError = pNoPriceIsError; }
  @Override
  public boolean isNoPriceIsError() { return mNoPriceIsError; }
  
  //---------------------------------------------------------------------------

  /**
   * Prices a single ConfigurableCommerceItem using the price from the price list assigned
   * to the user's profile.
   *
   * @param pPriceQuote the ItemPriceInfo object that should contain the resulting price.
   * @param pItem the item being priced.
   * @param pPricingModel the pricing model that should be used when pricing.
   * @param pLocale the locale to use while pricing.
   * @param pProfile the user's profile.
   * @param pExtraParameters a Map of extra parameters that can be used by the pricing calculator.
   *
   * @exception PricingException if there is an error while calculating the price.
   */
  @Override
  public void priceItem(ItemPriceInfo pPriceQuote, CommerceItem pItem,
                        RepositoryItem pPricingModel, Locale pLocale,
                        RepositoryItem pProfile, Map pExtraParameters) 
    throws PricingException {

    // Other item types are left untouched, and this return comes before the monitor starts, so no
    // end call is owed.
    if (! (pItem instanceof ConfigurableCommerceItem)) {
      return;
    }
    
    String perfName = "priceItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    
    boolean perfCancelled = false;
    try {
      RepositoryItem priceList = getPriceList(pPriceQuote, pItem, pPricingModel,
                 pLocale, pProfile, pExtraParameters);
      // With no price list, either fail or leave the quote as it is.
      if (priceList == null){
        if(isNoPriceIsError()){
          throw new PricingException(
            MessageFormat.format(
              Constants.getNoPriceList(),
              pItem));
        }else{
          return ;
        }
      }
      priceItem(pPriceQuote, (ConfigurableCommerceItem)pItem, pPricingModel,
                 pLocale, pProfile, pExtraParameters, priceList);
      
    }finally {
      try {
        if (!perfCancelled)
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
        // Marks the operation ended, so endOperation runs at most once.
        perfCancelled = true;
      } catch (PerfStackMismatchException psme) {
        // A stack mismatch is only logged, so it never replaces the pricing result or exception.
        if (isLoggingWarning())
          logWarning(psme);
      }
    }    
      
      
  }
      
    /** Perform the item pricing using the specified price list.  Does the
     * actual work of priceItem (pPriceQuote, pItem, pPricingModel,
     * pLocale, pProfile, pExtraParameters).
     *
     * @param pPriceQuote the ItemPriceInfo object that should contain the
     *  resulting price.
     * @param pItem the item being priced.
     * @param pPricingModel the pricing model that should be used
     * when pricing.
     * @param pLocale the locale to use while pricing.
     * @param pProfile the user's profile.
     * @param pExtraParameters a Map of extra parameters that can be used by
     * the pricing calculator.
     * @param pPriceList priceList of the user.
     */
    protected void priceItem(ItemPriceInfo pPriceQuote, ConfigurableCommerceItem pItem,
                        RepositoryItem pPricingModel, Locale pLocale,
                        RepositoryItem pProfile, Map pExtraParameters, RepositoryItem pPriceList) 
      throws PricingException
    {
      PriceListManager priceListManager = getPriceListManager();
      PricingTools pricingTools         = getPricingTools();
      // pExtraParameters may be null; the quote's currency is used when no currency code is given.
      String currencyCode               = (pExtraParameters == null) ? null : (String) pExtraParameters.get("CurrencyCode");
      if (currencyCode == null)
        currencyCode = pPriceQuote.getCurrencyCode();
      // Starting unit prices come from the quote as it stands before sub skus are added: the sale
      // price when on sale, else the list price.
      double unitConfigItemPrice        = getConfigurableItemSalePrice(pPriceQuote, pItem, pPricingModel,
                 pLocale, pProfile, pExtraParameters);
      double listConfigItemPrice        = getConfigurableItemListPrice(pPriceQuote, pItem, pPricingModel,
                 pLocale, pProfile, pExtraParameters);
      
      if (isLoggingDebug())
      {
        logDebug("unit price without subskus: " + unitConfigItemPrice);
        logDebug("unit list price without subskus: " + listConfigItemPrice);
      }

      List adjustments = pPriceQuote.getAdjustments();
      
      Iterator iter = pItem.getCommerceItems().iterator();
      // Running sum of per-unit sub sku adjustments, and running sum of the rounded parent
      // adjustments already recorded.
      double cumulativeSubSkuAdjustment = 0.0;
      double cumulativeTotalAdjustment  = 0.0;
      
      // subtotal
      while (iter.hasNext())
      {
        // Every child of a configurable item must be a ConfigurableSubCommerceItem, or this cast
        // throws.
        ConfigurableSubCommerceItem subItem = (ConfigurableSubCommerceItem) iter.next();
        RepositoryItem price = null;

        // in theory pPriceList should never be null
        try {
          // The price is looked up by price list, the sub item's product and sku, and the parent's
          // sku.
          price = priceListManager.getPrice(pPriceList,subItem.getAuxiliaryData().getProductId(),subItem.getCatalogRefId(), pItem.getCatalogRefId());
          if (price==null){
            if(isNoPriceIsError()){
	          throw new PricingException(
	            MessageFormat.format(
	              Constants.getPriceNotFound(),
	              pPriceList.getRepositoryId(),
	              subItem.getAuxiliaryData().getProductId(),
	              subItem.getCatalogRefId()
              ));
	        }else{
	          // With missing prices allowed, this sub sku adds nothing: no adjustment, no price
	          // change and no change to either running sum.
	          continue;
	        }
          }
        }
        catch (PriceListException ple)
        {
          // Price list failures reach callers as PricingException.
          throw new PricingException(ple);
        }

        double subSkuPrice = getSubSkuPrice(subItem, pItem, pPriceList, price);

        if (isLoggingDebug())
          logDebug("subsku " + subItem.getCatalogRefId() + " item price: " + subSkuPrice);

        // Unit adjustment for this sub sku is its price times its own quantity, rounded, e.g. 2.50
        // × 2 = 5.00.
        double subSkuAdjustment = NumberUtils.multiply(subSkuPrice,
                                                       getSubSkuQuantityDerivedAsFloatingPoint(subItem)
                                                       ).doubleValue();
        subSkuAdjustment = pricingTools.round(subSkuAdjustment,currencyCode);

        RepositoryItem catalogRef = (RepositoryItem)subItem.getAuxiliaryData().getCatalogRef();
        // Uses the catalog ref's displayName when there is one, else the sku id.
        String msg = MessageFormat.format(Constants.CONFIGURABLE_ITEM_ADJUSTMENT_DESCRIPTION,catalogRef==null ? subItem.getCatalogRefId() : (String) catalogRef.getPropertyValue("displayName"), subItem.getCatalogRefId());
        // This adjustment uses the sub item's own quantities and goes only to the sub item's price
        // info; the parent gets a separate one below.
        PricingAdjustment adjustment = new PricingAdjustment(msg, null, subSkuAdjustment, getSubSkuQuantity(subItem), getSubSkuQuantityWithFraction(subItem));
        
        //reset priceInfo
        pricingTools.setSubSkuPrice(subItem, subSkuPrice, adjustment, pPricingModel, pLocale, pProfile, pExtraParameters, msg, pPriceList);

        //must call recursively if subItem is a ConfigurableSubSkuCommerceItem in order to get correct price
        //cumulative adjustment calculation below depends on correct total adjustment
        if (subItem instanceof ConfigurableSubSkuCommerceItem)
        {
          ItemPriceInfo subItemPriceInfo = subItem.getPriceInfo();
          priceItem(subItemPriceInfo, (ConfigurableSubSkuCommerceItem)subItem, pPricingModel, pLocale, pProfile, pExtraParameters, pPriceList);
          // The nested item's priced amount replaces the simple price × quantity, so its own sub
          // skus are included.
          subSkuAdjustment = subItemPriceInfo.getAmount();
        }

        //accumulate adjustment amount
        cumulativeSubSkuAdjustment += subSkuAdjustment;

        // now taking that, multiply by the quantity for the CCI and round
        double totalAdjustment = NumberUtils.multiply(cumulativeSubSkuAdjustment,
                                                       pItem.getQuantityDerivedAsFloatingPoint()
                                                       ).doubleValue();
        
        // Rounds the running total for all sub skus so far at the parent quantity, not this sub
        // sku's share alone.
        totalAdjustment = pricingTools.round(totalAdjustment,currencyCode);
        
        // now subtract the total of all previous calculations
        totalAdjustment -= cumulativeTotalAdjustment;
        totalAdjustment = pricingTools.round(totalAdjustment,currencyCode);

        // Only the rounded shares are added here, so the sum of all parent adjustments always
        // equals the last rounded running total.
        cumulativeTotalAdjustment += totalAdjustment;

        if (isLoggingDebug())
        {
          logDebug("subsku " + subItem.getCatalogRefId() + " total adjustment: " + totalAdjustment);
          logDebug("subsku " + subItem.getCatalogRefId() + " new cumulative subSku adjustment: " + cumulativeSubSkuAdjustment);
          logDebug("subsku " + subItem.getCatalogRefId() + " new cumulative total adjustment: " + cumulativeTotalAdjustment);
        }

        // Sale and list unit prices both grow by the same amount: sub skus add their list-price
        // adjustment whether or not the parent is on sale.
        unitConfigItemPrice += subSkuAdjustment;
        listConfigItemPrice += subSkuAdjustment;

        // adjust the parent item's detailed price infos
        pricingTools.getDetailedItemPriceTools().
          adjustDetailedItemPriceInfos(pPriceQuote.getCurrentPriceDetails(),subSkuAdjustment, totalAdjustment, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters, msg);

        // and now the adjustment
        adjustment = new PricingAdjustment(msg, null, totalAdjustment, pItem.getQuantity(), pItem.getQuantityWithFraction());
        // One parent adjustment per priced sub sku, carrying its rounded share at the parent's
        // quantity.
        adjustments.add(adjustment);

      } // end while loop over subItems
      
      // round unit prices
      unitConfigItemPrice = pricingTools.round(unitConfigItemPrice,currencyCode);
      listConfigItemPrice = pricingTools.round(listConfigItemPrice,currencyCode);
      
      if (isLoggingDebug())
      {
        logDebug("unit price with subskus: " + unitConfigItemPrice);
        logDebug("unit list price with subskus: " + listConfigItemPrice);
      }
     

      // calculate total prices and round
      double totalConfigItemPrice =
        NumberUtils.multiply(unitConfigItemPrice, pItem.getQuantityDerivedAsFloatingPoint()).
          doubleValue();

      // Total is the rounded unit sale price times the parent quantity, e.g. 12.50 × 3 = 37.50.
      totalConfigItemPrice =
        pricingTools.round(totalConfigItemPrice,currencyCode);

      double rawTotalConfigItemPrice =
        NumberUtils.multiply
          (listConfigItemPrice, pItem.getQuantityDerivedAsFloatingPoint()).
            doubleValue();

      // Raw total uses the list unit price with sub skus, rounded the same way.
      rawTotalConfigItemPrice =
        pricingTools.round(rawTotalConfigItemPrice,currencyCode);


      if(isLoggingDebug())
      {
        logDebug("rounded config item total price: " + totalConfigItemPrice);
        logDebug("rounded config item raw total price: " + rawTotalConfigItemPrice);
        logDebug("rounded config item unit list price: " + unitConfigItemPrice);
      }

     // The quote is only written once all sub skus are priced; a thrown exception leaves these
     // three values unchanged.
     pPriceQuote.setRawTotalPrice(rawTotalConfigItemPrice);
     // Unit list price including sub skus, while the amount below is the total for the whole
     // quantity.
     pPriceQuote.setListPrice(listConfigItemPrice);
     pPriceQuote.setAmount(totalConfigItemPrice);     
     
}  
      
  
   //---------------------------------------------------------------------------

   /**
    * Gets the price list for the user's profile and returns it. If extra
    * parameters are given, getDifferentPriceList is asked first. Otherwise,
    * or if it returns null, the price list is taken from the profile through
    * the price list manager, falling back to the default price list only if
    * useDefaultPriceList is set. Override this method to retrieve the price
    * list from a different location.
    *
    * Returns null if no price list is found; throws a PricingException if the
    * price list manager fails.
    */
   public RepositoryItem getPriceList(ItemPriceInfo pPriceQuote,
      CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
      RepositoryItem pProfile, Map pExtraParameters) throws
      PricingException {

      RepositoryItem priceList = null;

      PriceListManager priceListManager = getPriceListManager();

      try{
        // getDifferentPriceList is only asked when extra parameters exist; a null result falls
        // through to the profile.
        if (pExtraParameters != null){
          priceList = getDifferentPriceList(pPriceQuote, pItem,
             pPricingModel, pLocale, pProfile, pExtraParameters);
        }

        if ( priceList == null ){
          // Only this branch may fall back to the default price list; the other passes false.
          if(isUseDefaultPriceList()){
            priceList = priceListManager.getPriceList(pProfile,
               getProfilePriceListPropertyName());
          }
          else{
            priceList = priceListManager.getPriceList(pProfile,
               getProfilePriceListPropertyName(), false);
          }
        }

      }catch(PriceListException pe){
        // Price list manager failures reach callers as PricingException.
        throw new PricingException(pe);
      }
      return priceList;
   }

  //---------------------------------------------------------------------------

  public double getConfigurableItemPrice(ItemPriceInfo pPriceQuote, CommerceItem pItem,
                                RepositoryItem pPricingModel, Locale pLocale,
                                RepositoryItem pProfile, Map pExtraParameters)
  {
    return pPriceQuote.getAmount();
  }
  
    //---------------------------------------------------------------------------
  
  public double getConfigurableItemListPrice(ItemPriceInfo pPriceQuote, CommerceItem pItem,
                                RepositoryItem pPricingModel, Locale pLocale,
                                RepositoryItem pProfile, Map pExtraParameters)
  {
    return pPriceQuote.getListPrice();
  }


  //---------------------------------------------------------------------------

  /**
   * Gets the unit sale price of the configurable item before its sub skus are
   * added. This implementation uses the ItemPriceInfo object passed in: the
   * sale price if the item is on sale, otherwise the list price. This method
   * can be overridden to support custom logic in determining the sale price
   * for a configurable sku.
   */
  public double getConfigurableItemSalePrice(ItemPriceInfo pPriceQuote, CommerceItem pItem,
                                RepositoryItem pPricingModel, Locale pLocale,
                                RepositoryItem pProfile, Map pExtraParameters)
  {
    if (pPriceQuote.isOnSale())
      return pPriceQuote.getSalePrice();

    return pPriceQuote.getListPrice();
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the unit raw total price from the price quote.
   * This can be overwritten to pass the correct value
   * into the pricing engine if so desired.
   */
  public double getConfigurableItemRawTotalPrice(ItemPriceInfo pPriceQuote, CommerceItem pItem,
                                RepositoryItem pPricingModel, Locale pLocale,
                                RepositoryItem pProfile, Map pExtraParameters)
  {
    return pPriceQuote.getRawTotalPrice();
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the sub sku price by retrieving the list price from the price item
   * but can be changed to get the price from a different source
   */
  public double getSubSkuPrice(CommerceItem pSubItem, CommerceItem pParentItem, RepositoryItem pPriceList, RepositoryItem pPrice)
  {
    // The list price property must hold a Double; a null value cannot be unboxed and throws.
    return (Double) pPrice.getPropertyValue(getListPricePropertyName());
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the quantity of a sub sku derived from principal quantity of the item
   * but this can be changed to get the quantity from a different source
   */
  public long getSubSkuQuantity(CommerceItem pSubItem)
  {
    return pSubItem.getQuantity();
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the quantity with precision of the item: rounding will be done elsewhere
   */
  public double getSubSkuQuantityWithFraction(CommerceItem pSubItem)
  {
    return pSubItem.getQuantityWithFraction();
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the double quantity derived from principal quantity of the item
   * but this can be changed to get the quantity from a different source
   */
  public double getSubSkuQuantityDerivedAsFloatingPoint(CommerceItem pSubItem)
  {
    return pSubItem.getQuantityDerivedAsFloatingPoint();
  }
  
  //---------------------------------------------------------------------------
  
} // end of class
