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

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Prices configurable items from a sale price list, applying sale adjustments
 * for each sub SKU against its list price.
 */
public class ConfigurableItemPriceListSaleCalculator extends
    ConfigurableItemPriceListCalculator {

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------

  /** The class version string */
  @SuppressWarnings("unused")
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ConfigurableItemPriceListSaleCalculator.java#7 $$Change: 1192398 $";

  private static final String PERFORM_MONITOR_NAME = "ConfigurableItemPriceListSaleCalculator";
  
  //---------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------

  private ConfigurableItemPriceListCalculator mConfigurableItemPriceListCalculator;
  
  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  /**
   * Initialize the configurableItemPriceListCalculator property
   * @param pConfigurableItemPriceListCalculator the new value for the configurableItemPriceListCalculator property.
   */
  public void setConfigurableItemPriceListCalculator(ConfigurableItemPriceListCalculator pConfigurableItemPriceListCalculator)
  {
    mConfigurableItemPriceListCalculator = pConfigurableItemPriceListCalculator;
  }

  /**
   * Gets the configurableItemPriceListCalculator property
   * @return the value of the configurableItemPriceListCalculator property.
   */
  public ConfigurableItemPriceListCalculator getConfigurableItemPriceListCalculator()
  {
    return mConfigurableItemPriceListCalculator;
  }

  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /* 
   * @see atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator#priceItem(atg.commerce.pricing.ItemPriceInfo, atg.commerce.order.ConfigurableCommerceItem, atg.repository.RepositoryItem, java.util.Locale, atg.repository.RepositoryItem, java.util.Map, atg.repository.RepositoryItem)
   */
  @Override
  protected void priceItem(ItemPriceInfo pPriceQuote, 
      ConfigurableCommerceItem pItem, 
      RepositoryItem pPricingModel, 
      Locale pLocale, 
      RepositoryItem pProfile, Map pExtraParameters, 
      RepositoryItem pPriceList) 
    throws PricingException
  {
    PriceListManager priceListManager = getPriceListManager();
    PricingTools pricingTools = getPricingTools();
    // pExtraParameters may be null; the quote's currency is used when no currency code is given.
    // The currency code is used for every rounding below.
    String currencyCode = 
      (pExtraParameters == null) ? null : (String) pExtraParameters.get("CurrencyCode");
    if (currencyCode == null)
      currencyCode = pPriceQuote.getCurrencyCode();

    // We want to start out our overall amount on the parent.  However, if the parent is on sale
    // then the parent's price will be the sale price, not the list price.  If that is the case, it will be
    // the "start" value we need to increment by the child's sale prices.
    boolean parentWasOnSale = pPriceQuote.isOnSale();
    double unitConfigItemPrice = getConfigurableItemSalePrice(pPriceQuote, pItem, pPricingModel, 
                                                            pLocale, pProfile, pExtraParameters);
    double cumulativeListPrice = getConfigurableItemListPrice(pPriceQuote, pItem, pPricingModel, 
                                                            pLocale, pProfile, pExtraParameters);
    
    // Take the sub items' current amounts out of the list price; they are added back per sub item below.
    for (Iterator iter = pItem.getCommerceItems().iterator(); iter.hasNext(); )
    {
      // Every sub item must be a ConfigurableSubCommerceItem. Any other item type fails here with
      // a ClassCastException.
      ConfigurableSubCommerceItem subItem = (ConfigurableSubCommerceItem) iter.next();

      cumulativeListPrice -= subItem.getPriceInfo().getAmount();
    }
    cumulativeListPrice = pricingTools.round(cumulativeListPrice, currencyCode);
    // When the parent is not on sale, both running totals start equal, so the first total
    // adjustment reflects only sub item changes.
    double cumulativeSalePrice = cumulativeListPrice;
    
    if (parentWasOnSale)
    {
      cumulativeSalePrice = unitConfigItemPrice;
    }

    // This is the config item adjustment against details: the configurable item price
    // minus its raw total price.
    double cumulativeTotalAdjustment = 
      (getConfigurableItemPrice(pPriceQuote, pItem, pPricingModel, 
                              pLocale, pProfile, pExtraParameters) - 
      getConfigurableItemRawTotalPrice(pPriceQuote, pItem, pPricingModel, 
                                     pLocale, pProfile, 
                                     pExtraParameters));
    // This seeds the running adjustment with what the configurable item price already differs from
    // its raw total, so the first per-sub-item total adjustment leaves that difference out.
    cumulativeTotalAdjustment = pricingTools.round(cumulativeTotalAdjustment, currencyCode);

    if (isLoggingDebug())
    {
      logDebug("Entered priceItem for " + pItem.getCatalogRefId());
      logDebug("parent on sale: " + parentWasOnSale);
      logDebug("config item unit price: " + unitConfigItemPrice);
      logDebug("config item " + pItem.getCatalogRefId() + " cumulative list price: " + cumulativeListPrice);
      logDebug("config item " + pItem.getCatalogRefId() + " cumulative sale price: " + cumulativeSalePrice);
      logDebug("config item " + pItem.getCatalogRefId() + " cumulative total adjustment: " + cumulativeTotalAdjustment);
    }      
    
    //all of the adjustments we've determined so far
    List adjustments = pPriceQuote.getAdjustments();

    // For the overall adjustment, the old price is the sum of all the subSkus.
    // The new price will be the total of the sale prices for all the subItems.
    
    boolean onSale = false;
    
    for (Iterator iter = pItem.getCommerceItems().iterator(); iter.hasNext(); )
    {
      ConfigurableSubCommerceItem subItem = (ConfigurableSubCommerceItem) iter.next();
  
      ItemPriceInfo subItemPriceInfo = subItem.getPriceInfo();
      double subSkuOldAmount = subItemPriceInfo.getAmount();

      if (isLoggingDebug())
      {
        logDebug("subsku " + subItem.getCatalogRefId() + " old amount: " + subSkuOldAmount);
      }

      String msg = null;

      // If we don't have a sale price specifically for this guy, we should still go down the list a level
      // and see if we have sale prices for our children.
      RepositoryItem price = null;
      try
      {  
        price = priceListManager.getPrice(pPriceList, 
                                            subItem.getAuxiliaryData().getProductId(), 
                                            subItem.getCatalogRefId(), 
                                            pItem.getCatalogRefId());
      }
      catch (PriceListException ple)
      {
        // Price list failures are rethrown as PricingException, so callers only have to handle
        // pricing errors.
        throw new PricingException(ple);
      }
      
      double subSkuAdjustment;
      
      if (price == null)  // No sale price configured.
      {
        // With noPriceIsError set, a missing sale price stops pricing before any drill-down into
        // the sub item.
        if (isNoPriceIsError())
        {
          throw new PricingException(MessageFormat.format(Constants.getPriceNotFound(), 
                                                        pPriceList.getRepositoryId(),
                                                        subItem.getAuxiliaryData().getProductId(),
                                                        subItem.getCatalogRefId()));
        }

        // Try to drill down into the item to look for an adjustment.
        if (subItem instanceof ConfigurableSubSkuCommerceItem)
        {
          // The sub item has no sale price of its own, but a nested item may. Pricing it
          // recursively can put it on sale.
          priceItem(subItemPriceInfo, 
                    (ConfigurableSubSkuCommerceItem) subItem, 
                    pPricingModel, pLocale, pProfile, pExtraParameters, pPriceList);
        }
      
        // After the drill-down, a sub item is on sale only if some nested item had a sale price.
        // Its adjustment is then the change in its amount.
        if (subItemPriceInfo.isOnSale())
        {
          subItemPriceInfo.getSalePrice();
          subSkuAdjustment = pricingTools.round(subItemPriceInfo.getAmount() - subSkuOldAmount);
        }
        else
        {      
          // If this subSku wasn't on sale, but the parent was, we save it's list price
          if (parentWasOnSale)
          {
            // A sub item not on sale only adds to the unit price when the parent was on sale.
            // Otherwise the unit price is left as it is.
            unitConfigItemPrice += subItemPriceInfo.getAmount();
            unitConfigItemPrice = pricingTools.round(unitConfigItemPrice, currencyCode);
            
            if (isLoggingDebug())
            {
              logDebug("config item " + pItem.getCatalogRefId() + " new unit sale price so far: " + unitConfigItemPrice);
            }
          }
          
          // We also want to save the list prices in case no subItems are on sale and we need to return the list price instead
          // of the sale price.
          cumulativeListPrice += subItemPriceInfo.getAmount();
          // Because of the continue below, a sub item with no sale price anywhere adds no
          // adjustment and does not set onSale.
          cumulativeSalePrice += subItemPriceInfo.getAmount();
          if (isLoggingDebug())
          {
            logDebug("config item " + pItem.getCatalogRefId() + " new cumulative list price: " + cumulativeListPrice);
            logDebug("config item " + pItem.getCatalogRefId() + " new cumulative sale price: " + cumulativeSalePrice);
          }
          
          // try the next one.
          continue;
        }
      }
      else
      {
        // We have a sale price specifically configured to this guy.
        
        //Get the unit prices from the price list and the extended for list and sale.
        double subSkuListPrice = getSubSkuListPrice(subItem, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
        // If no list price is found, the list price above is 0.0, and the adjustment becomes the
        // whole extended sale price.
        double subSkuSalePrice = getSubSkuPrice(subItem, pItem, pPriceList, price);
        if (isLoggingDebug())
        {
          logDebug("subsku " + subItem.getCatalogRefId() + " list price: " + subSkuListPrice);
          logDebug("subsku " + subItem.getCatalogRefId() + " sale price: " + subSkuSalePrice);
        }
        double subSkuQuantity = getSubSkuQuantityDerivedAsFloatingPoint(subItem);
        double subSkuExtendedListPrice = NumberUtils.multiply(subSkuListPrice, subSkuQuantity).doubleValue();
        subSkuExtendedListPrice = pricingTools.round(subSkuExtendedListPrice, currencyCode );
        // Extended prices are unit price times sub SKU quantity, each rounded before subtracting.
        // List 12.50 and sale 10.00 at quantity 3 give 37.50 and 30.00, an adjustment of -7.50.
        double subSkuExtendedSalePrice = NumberUtils.multiply(subSkuSalePrice, subSkuQuantity).doubleValue();
        subSkuExtendedSalePrice = pricingTools.round(subSkuExtendedSalePrice, currencyCode );
        if (isLoggingDebug())
        {
          logDebug("subsku " + subItem.getCatalogRefId() + " quantity: " + subSkuQuantity);
          logDebug("subsku " + subItem.getCatalogRefId() + " extended list price: " + subSkuExtendedListPrice);
          logDebug("subsku " + subItem.getCatalogRefId() + " extended sale price: " + subSkuExtendedSalePrice);
        }
      
        // Difference between the extended sale and list prices - this is what we adjust the details by.
        subSkuAdjustment = pricingTools.round(subSkuExtendedSalePrice - subSkuExtendedListPrice, currencyCode);
        if (isLoggingDebug())
        {
          logDebug("subsku " + subItem.getCatalogRefId() + " sub sku adjustment: " + subSkuAdjustment);
        }
      
      
        //adjustment for the adjustments property name
        RepositoryItem catalogRef = (RepositoryItem) subItem.getAuxiliaryData().getCatalogRef();
        msg = 
          java.text.MessageFormat.format(Constants.CONFIGURABLE_ITEM_SALE_ADJUSTMENT_DESCRIPTION,
                            (catalogRef == null) ? 
                             subItem.getCatalogRefId() : 
                             (String) catalogRef.getPropertyValue("displayName"),
                             subItem.getCatalogRefId());
        // This adjustment belongs to the sub item's own price info. The parent's adjustment, built
        // from the total adjustment, is added to the parent's list further down.
        PricingAdjustment adjustment =
          new PricingAdjustment(msg,
                                null,
                                subSkuAdjustment,
                                getSubSkuQuantity(subItem), 
                                getSubSkuQuantityWithFraction(subItem));
                    
        // The sale price passed here is the unit sale price.
        pricingTools.setSubSkuSalePrice(subItem, subSkuSalePrice, adjustment, pPricingModel, pLocale, pProfile, pExtraParameters, msg, pPriceList);

        // If the subSku itself is also configurable, then we have to drill down into it
        if (subItem instanceof ConfigurableSubSkuCommerceItem)
        {
          // The nested item is priced after its own sale price is set. The adjustment is then
          // replaced by the real change in the sub item's amount, so sale prices found deeper down
          // are included.
          priceItem(subItemPriceInfo, 
                    (ConfigurableSubSkuCommerceItem) subItem, 
                    pPricingModel, pLocale, pProfile, pExtraParameters, pPriceList);
                    
          // The adjustment is now the change in the sub item's amount.
          subSkuAdjustment = pricingTools.round(subItemPriceInfo.getAmount() - subSkuOldAmount);
          if (isLoggingDebug())
          {
            logDebug("subsku " + subItem.getCatalogRefId() + " configured sub sku adjustment: " + subSkuAdjustment);
          }
        }
      }
      
      // Roll the sub item into the config item unit price: its amount if the parent
      // was on sale, otherwise its adjustment.
      if (parentWasOnSale)
      {
        unitConfigItemPrice += subItemPriceInfo.getAmount();
      }
      else
      {
        // If the parent was not on sale, only the sub item's change is added to the unit price. If
        // it was, the full sub item amount is added above, because the starting value is the
        // parent's own sale price.
        unitConfigItemPrice += subSkuAdjustment;
      }    
      
      unitConfigItemPrice = pricingTools.round(unitConfigItemPrice, currencyCode);
      if (isLoggingDebug())
      {
        logDebug("config item " + pItem.getCatalogRefId() + " new unit sale price so far: " + unitConfigItemPrice);
      }
      
      // Another "list" version for the configItem in case nothing is on sale.
      // subItems list prices are in their amount, even if they are on sale.
      cumulativeListPrice += subSkuOldAmount;
      cumulativeListPrice = pricingTools.round(cumulativeListPrice, currencyCode);
      // The list total takes the sub item's old amount and the sale total its new one, so the gap
      // between them grows by exactly this sub item's change.
      cumulativeSalePrice += subItemPriceInfo.getAmount();
      cumulativeSalePrice = pricingTools.round(cumulativeSalePrice, currencyCode);
      
      if (isLoggingDebug())
      {
        logDebug("config item " + pItem.getCatalogRefId() + " new cumulative list price: " + cumulativeListPrice);
        logDebug("config item " + pItem.getCatalogRefId() + " new cumulative sale price: " + cumulativeSalePrice);
      }

      //Now deal with the total adjustment.
      double totalConfigItemPrice = 
        NumberUtils.multiply(cumulativeListPrice, pItem.getQuantityDerivedAsFloatingPoint()).doubleValue();
      // Totals are rounded before they are compared, so the recorded adjustment matches the
      // rounded amounts.
      totalConfigItemPrice = pricingTools.round(totalConfigItemPrice, currencyCode );

      double totalSaleConfigItemPrice = 
        NumberUtils.multiply(cumulativeSalePrice, pItem.getQuantityDerivedAsFloatingPoint()).doubleValue();
      totalSaleConfigItemPrice = pricingTools.round(totalSaleConfigItemPrice, currencyCode );

      // Only the change since the previous sub item is recorded: the running list and sale totals,
      // each times the parent quantity, are compared, and the adjustment already booked is
      // subtracted. With quantity 2, a first sub item moving the running totals from 100/100 to
      // 100/90 gives 200 vs 180, so -20 and a cumulative -20. A second sub item moving them to
      // 150/130 gives 300 vs 260, which is -40 minus -20, so another -20.
      double totalAdjustment = totalSaleConfigItemPrice - totalConfigItemPrice - cumulativeTotalAdjustment;
      totalAdjustment = pricingTools.round(totalAdjustment, currencyCode);
      cumulativeTotalAdjustment += totalAdjustment;
      
      if (isLoggingDebug())
      {
        logDebug("config item " + pItem.getCatalogRefId() + " list amount so far: " + totalConfigItemPrice);
        logDebug("config item " + pItem.getCatalogRefId() + " sale amount so far: " + totalSaleConfigItemPrice);
        logDebug("subsku " + subItem.getCatalogRefId() + " total adjustment: " + totalAdjustment);
        logDebug("subsku " + subItem.getCatalogRefId() + " new cumulative total adjustment: " + cumulativeTotalAdjustment);
      }
      
      // msg is still null only when the sub item had no sale price of its own but was put on sale
      // by a nested item.
      if (msg == null)
      {
        RepositoryItem catalogRef = (RepositoryItem) subItem.getAuxiliaryData().getCatalogRef();
        msg = 
          java.text.MessageFormat.format(Constants.CONFIGURABLE_ITEM_SALE_ADJUSTMENT_DESCRIPTION,
                                       (catalogRef == null) ? subItem.getCatalogRefId() : 
                                         (String) catalogRef.getPropertyValue("displayName"),
                                       subItem.getCatalogRefId());
      }
       
      // Adjust the current price details by the sub sku adjustment and the total adjustment.
      pricingTools.getDetailedItemPriceTools().adjustDetailedItemPriceInfos(pPriceQuote.getCurrentPriceDetails(),
                                                                          subSkuAdjustment, 
                                                                          totalAdjustment, 
                                                                          pPriceQuote, pItem, 
                                                                          pPricingModel, 
                                                                          pLocale, pProfile, 
                                                                          pExtraParameters, 
                                                                          msg);

      // The parent's adjustment uses the parent quantity and carries only this step's total
      // adjustment, so the adjustments on the list add up to the overall difference.
      PricingAdjustment adjustment =
        new PricingAdjustment(msg,
                              null,
                              totalAdjustment,
                              pItem.getQuantity(), 
                              pItem.getQuantityWithFraction());
      adjustments.add(adjustment);
      // This is reached for every sub item that had a sale price, either its own or a nested one.
      // Those that had none skipped ahead with continue.
      onSale = true;
      
    }   // subItem for loop.
    
    if (onSale)
    {
      // Now let's handle the top level.  Multiply out the final unitAmount by the quantity.
      double totalConfigItemPrice = 
        NumberUtils.multiply(unitConfigItemPrice, pItem.getQuantityDerivedAsFloatingPoint()).doubleValue();
      totalConfigItemPrice = pricingTools.round(totalConfigItemPrice, currencyCode );
      if (isLoggingDebug())
      {
        logDebug("total item price: " + totalConfigItemPrice);
        logDebug("item unit sale price: " + unitConfigItemPrice);
      }
      
      // The sale price is per unit, while the amount is the unit price times the parent quantity.
      pPriceQuote.setSalePrice(unitConfigItemPrice);  // Has to be sale price.
      pPriceQuote.setOnSale(true);
      pPriceQuote.setAmount(totalConfigItemPrice);
    }
    else
    {
      // If no child was on sale, the amount is left unchanged. Only the unit sale price is stored,
      // including the child amounts added while the parent was on sale.
      if (parentWasOnSale)
      {
        // We get here if the parent was on sale, but none of the children were.
        pPriceQuote.setSalePrice(unitConfigItemPrice);
      }
    }
  }  // def priceItem

  
  /**
   * Gets the unit list price for a single unit of the specified sub SKU.
   * 
   * @param pSubSkuCommerceItem The CommerceItem associated with the sub SKU.
   * @param pParentPriceQuote The pricing information of the parent item.
   * @param pParentCommerceItem The parent CommerceItem containing the sub SKU.
   * @param pPricingModel The pricing models to use along with the base pricing model
   * @param pLocale The locale associated with this order
   * @param pProfile  The profile associated with this order
   * @param pExtraParameters A map of extra parameters
   * @return The list price of the sub SKU, or 0.0 if none was found
   */
  public double getSubSkuListPrice(CommerceItem pSubSkuCommerceItem, ItemPriceInfo pParentPriceQuote,
                        CommerceItem pParentCommerceItem, RepositoryItem pPricingModel, 
                        java.util.Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException
  {
    // Without a configured list calculator, the list price is 0.0. The caller then treats the
    // whole extended sale price as the adjustment.
    ConfigurableItemPriceListCalculator listCalc = getConfigurableItemPriceListCalculator();
    if (listCalc == null)
    {
      if (isLoggingDebug())
      {
        logDebug("ConfigurableItemPriceListCalculator was null.");
      }
      return 0.0;
    }
    
    //First lookup the priceList for the user.
    RepositoryItem priceList = listCalc.getPriceList(pParentPriceQuote,
                                                     pSubSkuCommerceItem, 
                                                     pPricingModel,
                                                     pLocale,
                                                     pProfile,
                                                     pExtraParameters);
    if (priceList == null)
    {
      if (isLoggingDebug())
      {
        logDebug("There was no priceList for user." + listCalc.getProfilePriceListPropertyName());
      }
      return 0.0;
    } 

    try
    {
      // The lookup uses the same key as the sale lookup: product, sub SKU and parent SKU.
      RepositoryItem price = getPriceListManager().getPrice(priceList, 
                                                  pSubSkuCommerceItem.getAuxiliaryData().getProductId(), 
                                                  pSubSkuCommerceItem.getCatalogRefId(), 
                                                  pParentCommerceItem.getCatalogRefId());
      if (price == null)
      {
        if (isLoggingDebug())
        {
          logDebug("There was no price in " + priceList + " for " + pSubSkuCommerceItem.toString() + " inside parent " + pParentCommerceItem.toString());
        }
        return 0.0;
      }
      
      // The list price property is expected to hold a Double on any price that is found. A missing
      // value ends here in a NullPointerException.
      return ((Double) price.getPropertyValue(listCalc.getListPricePropertyName())).doubleValue();
    }
    catch (PriceListException ple)
    {
      throw new PricingException(ple);
    }
  } 

}
