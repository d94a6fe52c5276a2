package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.ItemPriceSourceHandler;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This calculator applies the sale price from a price source or price object
 * to a CommerceItem. It places the sale price multiplied by the quantity in
 * the ItemPriceQuote.amount, adds a sale price adjustment and assigns the
 * sale price to the details records for the item. The item must already have
 * been list priced so that the ItemPriceQuote detail objects exist.<br/>
 *  <br/>
 * Round numbers to avoid drift from floating point errors.
 * 
 * 
 * @beaninfo description: The ItemSalesPriceCalculator takes a sale price
 *           from a price source or price object and places that sale
 *           price in the ItemPriceQuote.amount and the details record for the
 *           item. The item must have been list priced before in order to
 *           have the ItemPriceQuote detail objects.
 **/
public class ItemSalesPriceCalculator 
  extends GenericService
  implements ItemSchemePriceCalculator, ItemPriceSourceHandler

{
  /**
   * The performance monitor name for this service.
   */
  private static final String PERFORM_MONITOR_NAME =
    "ItemSalesPriceCalculator";
    
//-------------------------------------
  /** PricingTools property */
  PricingTools mPricingTools;

//-------------------------------------
  /**
   * The property name used for returning the sale price from a price.
   */
  String mSalesPricePropertyName;

//-------------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemSalesPriceCalculator.java#4 $$Change: 1179550 $";


//-------------------------------------
  /**
   * Set the priceTools property.  PricingTools instance to use to round numbers.
   * @param pPricingTools 
   *         the PricingTools to use to round numbers to the nearest cent.
   **/ 
  public void setPricingTools(PricingTools pPricingTools)
  {
    mPricingTools = pPricingTools;
  }


//-------------------------------------
  /**
   * Returns the priceTools property.  PricingTools instance to use to round numbers.
   * @beaninfo
   *   description: PricingTools instance to use to round numbers
   * @return the PricingTools to use to round numbers to the nearest cent.
   **/
  public PricingTools getPricingTools()
  {
    return mPricingTools;
  }

//-------------------------------------
  /**
   * Set the salesPricePropertyName property.  The property name used for returning
   * the sale price from a price object.
   * @param pSalesPricePropertyName The property name used for returning the 
   * sale price from a price object.
   **/
  public void setSalesPricePropertyName(String pSalesPricePropertyName)
  {
    mSalesPricePropertyName = pSalesPricePropertyName;
  }


//-------------------------------------
  /**
   * Returns the salesPricePropertyName property.  The property name used for returning
   * the sale price from a price object.
   * @beaninfo
   *   description: The property name used for returning the sale price 
   * from a price object.
   * @return propertyName The property name used for returning the 
   * sale price from a price object.
   **/
  public String getSalesPricePropertyName()
  {
    return mSalesPricePropertyName;
  }

//-------------------------------------
// public methods
//-------------------------------------
  /**
   * First get the Sale price. Do this by calling getSalePrice().  If there
   * was not a sale price found then raise an Exception.  Multiply the sale
   * price by the quantity and round the result.  Call setSalePrice() and
   * setOnSale() on the priceQuote parameter.  A PricingAdjustment for the
   * difference is added to the priceQuote and the sale price is assigned to
   * the details records.  The item must already have been list priced so
   * that the ItemPriceQuote detail objects exist.
   *
   * @param pPrice    Price object to use for calculation.
   * @param pPriceQuote    Price Quote object to record price details.
   * @param pItem     CommerceItem to calculate price quotes.
   * @param pPricingModel  Pricing model for calculation.
   * @param pLocale         for calculation.
   * @param pProfile        Profile for pricing calculation.
   * @param pExtraParameters     Map of parameters used for pricing.
   * @throws PricingException If no sale price is found or the item was not
   * list priced.
   **/
  public void priceItem (RepositoryItem      pPrice, 
                         ItemPriceInfo       pPriceQuote, 
                         CommerceItem        pItem, 
                         RepositoryItem      pPricingModel, 
                         Locale             pLocale, 
                         RepositoryItem      pProfile, 
                         Map                pExtraParameters)
       throws PricingException
  {
    String perfName = "priceItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    Double salePrice = null;

    try 
    {
      // Used only to round the total and the adjustment.
      String currencyCode =
       (String) pExtraParameters.get("CurrencyCode");

      // first get the sale price object 
      ItemPriceSource priceSource =
        getItemPriceSource(pPriceQuote, pItem, pPricingModel, pLocale, 
                           pProfile, pExtraParameters);

      // Make sure it should be used.
      if (priceSource != null && !shouldConsumeSource(priceSource)) 
      {
        // A rejected source leaves the quote unchanged and throws nothing; the finally block still
        // ends the monitor operation. This class accepts every source, so only an overriding
        // shouldConsumeSource reaches this return.
        return;
      }

      // With a price source present, the sale price comes from it alone, even when that is null.
      salePrice = getSalePrice(priceSource, pPrice, pPriceQuote, pItem,
                               pPricingModel, pLocale, pProfile,
                               pExtraParameters);
                               
      // A missing sale price is an error rather than leaving the list price in place.
      if (salePrice == null)
      {
        if (isLoggingDebug())
        {
          logDebug("The sale price was null... throwing an exception");
        }
        throw new PricingException(MessageFormat.format(Constants.NULL_SALE_PRICE,
          pPrice != null ? pPrice.getRepositoryId() : pItem.getCatalogRefId()));
      }
  
      double salesPrice = salePrice.doubleValue();

      // multiply by quantity to get item price
      double totalPrice = 
        NumberUtils.multiply(salesPrice, pItem.getQuantityDerivedAsFloatingPoint()).doubleValue();
      
      if (isLoggingDebug())
      {
        logDebug("sales price: " + salesPrice);
        logDebug("quantity: " + pItem.getQuantity());
        logDebug("quantityWithFraction: " + pItem.getQuantityWithFraction());
        logDebug("item price: " + totalPrice);
        logDebug("rounding item price.");
      }
  
      // Rounding is applied to the total, not to the unit price, so 3 units at 3.333 are rounded
      // from 9.999.
      totalPrice = getPricingTools().round(totalPrice, currencyCode);
      if (isLoggingDebug())
      {
        logDebug("rounded item list price to: " + totalPrice);
      }
  
      // The quote keeps the per-unit sale price; the amount holds the rounded total for the whole
      // quantity.
      pPriceQuote.setSalePrice(salesPrice);
      pPriceQuote.setOnSale(true);
      
      // the amount of the price quote before the sale price is applied.
      double oldAmount = pPriceQuote.getAmount();
      
      pPriceQuote.setAmount(totalPrice);
      
      // the difference between the old price and the new price.
      // the sign is important here.
      double adjustAmount = totalPrice - oldAmount;
      
      // create the adjustment for the new amount.      
      PricingAdjustment adjustment = 
        new PricingAdjustment(
            Constants.SALE_PRICE_ADJUSTMENT_DESCRIPTION,
            pPricingModel,
            getPricingTools().round(adjustAmount, currencyCode),
            pItem.getQuantity(),
            pItem.getQuantityWithFraction());
  
      // Records the rounded difference from the earlier amount, so 3 units going from a 30.00 list
      // total to 3 x 8.00 = 24.00 add -6.00.
      pPriceQuote.getAdjustments().add(adjustment);
  
      // create the detail info       
      List detailList = pPriceQuote.getCurrentPriceDetails();
      // A null detail list means the item was not list priced; the message names the item id.
      if (detailList == null) 
      {
        throw new PricingException(MessageFormat.format(Constants.ITEM_NOT_LIST_PRICED, pItem.getId()));
      }
      
      // assign the per-unit sale price to the details, not the adjusted
      // total amount.
      getPricingTools().getDetailedItemPriceTools().
        assignSalePriceToDetails(detailList, salesPrice,  
                                 pPriceQuote, pItem, pPricingModel, pLocale, 
                                 pProfile, pExtraParameters, 
                                 Constants.SALE_PRICE_ADJUSTMENT_DESCRIPTION);
    } // end try
    finally {
      try
      {
        // endOperation is attempted once; a stack mismatch is only logged, so it never replaces an
        // exception from the try block.
        if (!perfCancelled)
        {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      }
      catch (PerfStackMismatchException psme)
      {
        if (isLoggingWarning())
        {
          logWarning(psme);
        }
      }
    } // end finally
  }  // end priceItem
  

//-------------------------------------
  /**
   * Retrieves the sale price. Returns the sale price from the ItemPriceSource
   * if it is not null; otherwise, if pPrice is not null, the sale price is
   * read from pPrice.
   * 
   * @param pItemPriceSource  populated with the condition that would return a price.
   * @param pPrice    Price to use for calculation.  May be null.
   * @param pPriceQuote object used to record pricing information being 
   * calculated.  
   * @param pItem CommerceItem being priced.
   * @param pPricingModel RepositoryItem representing the PricingModel
   * @param pLocale         Locale to use for lookup of property values.
   * @param pProfile  RepositoryItem representing the profile the pricing model is associated with.
   * @param pExtraParameters   Map of additional bindings.
   * @throws PricingException if an error occurs while retrieving the sale price.
   * @return The sale price or null if none was found.
   **/
  public Double getSalePrice (ItemPriceSource    pItemPriceSource,
                            RepositoryItem      pPrice,
                            ItemPriceInfo       pPriceQuote, 
                            CommerceItem        pItem, 
                            RepositoryItem      pPricingModel, 
                            Locale             pLocale, 
                            RepositoryItem      pProfile, 
                            Map                pExtraParameters)
  throws PricingException
  {
    if (isLoggingDebug())
    {
      logDebug("getSalePrice started");
    }
    
    Double salePrice = null;
    
    if (pItemPriceSource != null)
    {
      // The source takes precedence over pPrice, so a source without a sale price returns null
      // even when pPrice has one.
      salePrice = pItemPriceSource.getSalePrice();
    }
    else if (pPrice != null)
    {
      salePrice = 
        (Double) pPrice.getPropertyValue(getSalesPricePropertyName());
    }
    
    if (isLoggingDebug())
    {
      logDebug("getSalePrice sale price returned: " + salePrice);
    }
    if (isLoggingDebug())
    {
      logDebug("getSalePrice ended");
    }

    // Null when both the source and pPrice are null.
    return salePrice;
  }

//-------------------------------------
  /**
   * This method will return the ItemPriceSource object provided by the
   * PricingTools for the given price quote and item.
   * @param pPriceQuote objected used to record pricing information being calculated.  
   * @param pItem CommerceItem for the price calculation.
   * @param pPricingModel Pricing model for the price calculation.
   * @param pLocale Locale
   * @param pProfile Profile for pricing calculation.
   * @param pExtraParameters Map of parameters used for pricing.
   * @return ItemPriceSource object populated with the details to identify
   * the price as uniquely as possible or null.
   */
  public ItemPriceSource getItemPriceSource(ItemPriceInfo  pPriceQuote,
                                            CommerceItem  pItem,
                                            RepositoryItem   pPricingModel,
                                            Locale pLocale,
                                            RepositoryItem pProfile,
                                            Map    pExtraParameters)
  {
    return getPricingTools().getItemPriceSource(pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
  }
  
//-------------------------------------
  /**
   * This method will set the desired properties on the pItemPriceSource
   * object so that is most closely matches the pricing data used to price
   * the passed in CommerceItem.
   * <P>
   * This method looks for the sale price PricingAdjustment on the CommerceItem
   * passed in via the description constant.  If found, the sale price is
   * derived from the list price of the price source and the adjustment and
   * set on the pItemPriceSource.
   * <P>
   * If the sale price adjustment cannot be found, no sale price is
   * set on the pItemPriceSource at all.
   * 
   * @param pItemPriceSource ItemPriceSource to be populated.
   * @param pOrder Order that the pCommerceItem belongs to.
   * @param pCommerceItem CommerceItem to get the properties from to complete the
   * ItemPriceSource.
   * @param pParentCommerceItem Parent of pCommerceItem or null if pCommerceItem has no
   * parent.
   * @param pExtraParameters Map of additional bindings.
   * @return true if item price source properties are successfully populated.
   **/
  public boolean populateItemPriceSource(ItemPriceSource      pItemPriceSource,
                                        Order                pOrder,
                                        CommerceItem         pCommerceItem,
                                        CommerceItem         pParentCommerceItem,
                                        Map                  pExtraParameters)
  {
    if (isLoggingDebug()) 
    {
      logDebug("populateItemPriceSource started");
    }

    // Stays false when the item has no sale price adjustment, and the source's sale price is then
    // left as it was.
    boolean returnvalue = false;
    PricingAdjustment pricingAdjustment = null;
    String currencyCode =
       (String) pExtraParameters.get("CurrencyCode");
    
    // find the sale adjustment 
    List pricingAdjustments = 
      getPricingTools().findAdjustmentsByDescription(
          pCommerceItem.getPriceInfo(),
          Constants.SALE_PRICE_ADJUSTMENT_DESCRIPTION);

    if (pricingAdjustments != null && pricingAdjustments.size() > 0)
    {
      // Only the first sale price adjustment found is used.
      pricingAdjustment = (PricingAdjustment) pricingAdjustments.get(0);
      if (isLoggingDebug()) 
      {
        logDebug("populateItemPriceSource adjustment found: " + pricingAdjustment);
      }

      // A missing list price counts as 0, so the sale price becomes just the per-unit share of the
      // adjustment.
      double listPrice =
        pItemPriceSource.getListPrice() == null ? 0d : 
         pItemPriceSource.getListPrice().doubleValue();
      
      PricingTools pricingTools = getPricingTools();
      
      // the sale price is the list price plus the per unit share of the
      // total adjustment, based on the adjusted quantity.
      double salePrice = pricingTools.round(
                           NumberUtils.add(listPrice,
                                     NumberUtils.divide(pricingAdjustment.getTotalAdjustment(),
                                                 pricingAdjustment.getQuantityAdjustedDerivedAsFloatingPoint()).doubleValue()
                                     ).doubleValue(), 
                           currencyCode);

      // For example, a list price of 10.00 with a total adjustment of -6.00 over 3 adjusted units
      // gives 10.00 + (-6.00 / 3) = 8.00, the per-unit sale price priceItem stored.
      pItemPriceSource.setSalePrice(salePrice);
      if (isLoggingDebug()) 
      {
        logDebug("populateItemPriceSource sale price set: " + salePrice);
      }

      returnvalue = true;
    }
    
    if (isLoggingDebug())
    {
      logDebug("populateItemPriceSource ended: " + returnvalue);
    }
      
    return returnvalue;
  }


  //-------------------------------------
  /**
   * This implementation always returns <CODE>true</CODE>.
   * 
   * @param pItemPriceSource  ignored
   **/
  public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource)
  {
    // Every price source is accepted, whether or not it is marked on sale.
    return true;
  }

}
