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
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This calculator prices an item from the sale volume levels of a price. The
 * levels are taken from the ItemPriceSource if one is available, otherwise
 * from the sales complex price of the price object. The level matching the
 * pricing quantity gives the per-unit sale price, which is multiplied by the
 * item quantity and rounded. A sale bulk price adjustment is added to the
 * price quote and the sale price is assigned to the price details.
 * <P>
 * Round numbers to avoid drift from floating point errors.
 **/
public class ItemSalesBulkPriceCalculator
  extends GenericService
  implements ItemSchemePriceCalculator, ItemPriceSourceHandler {

  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemSalesBulkPriceCalculator.java#5 $$Change: 1199632 $";
  
  /**
   * The exceptions below take their messages from this bundle under the keys levelsNotProvided,
   * priceLevelNotFound and nullComplexPrice.
   */
  private static final String RESOURCE_BUNDLE_NAME = 
    "atg.commerce.pricing.priceLists.Resources";
  /**
   * Loaded once with the class, using LangLicense.getLicensedDefault() rather than the pLocale
   * passed to priceItem, so every message uses the same locale.
   */
  private static ResourceBundle sResourceBundle =
  ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME, LangLicense.getLicensedDefault());
  
  /**
   * The performance monitor name for this service.
   */
  private static final String PERFORM_MONITOR_NAME =
    "ItemSalesBulkPriceCalculator";
  
  //-------------------------------------
  /** PricingTools property */
  PricingTools mPricingTools;

  //-------------------------------------
  /**
   * The property name used for returning the sales complex price from a price object.
   */
  String mSalesComplexPricePropertyName;

  //-------------------------------------
  /**
   * The property name used for returning the price levels from a complex price object.
   */
  String mPriceLevelPropertyName;

  //-------------------------------------
  /**
   * property name used for returning the quantity from a price level.
   */
  String mQuantityPropertyName;

  //-------------------------------------
  /**
   * The property name used for returning the price from a price volume level
   * object. NOT from an actual price object.
   */
  String mPricePropertyName;

  //-------------------------------------
  /**
   * Set the priceTools property. PricingTools instance to use to round numbers.
   * 
   * @param pPricingTools
   *            the PricingTools to use to round numbers to the nearest cent.
   **/
  public void setPricingTools(PricingTools pPricingTools)
  {
    mPricingTools = pPricingTools;
  }

  //-------------------------------------
  /**
   * Returns the priceTools property. PricingTools instance to use to round
   * numbers.
   * 
   * @beaninfo description: PricingTools instance to use to round numbers
   * @return the PricingTools to use to round numbers to the nearest cent.
   **/
  public PricingTools getPricingTools()
  {
    return mPricingTools;
  }

  //-------------------------------------
  /**
   * Set the salesComplexPricePropertyName property. The property name used for
   * returning the sales complex price from a price object.
   * 
   * @param pSalesComplexPricePropertyName
   *            The property name used for returning the sales complex price
   *            from a price object.
   **/
  public void setSalesComplexPricePropertyName(
      String pSalesComplexPricePropertyName)
  {
    mSalesComplexPricePropertyName = pSalesComplexPricePropertyName;
  }

  //-------------------------------------
  /**
   * Returns the salesComplexPricePropertyName property. The property name used
   * for returning the sales complex price from a price object.
   * 
   * @beaninfo description: The property name used for returning the
   *           sales complex price from a price object.
   * @return propertyName The property name used for returning the
   *         sales complex price from a price object.
   **/
  public String getSalesComplexPricePropertyName()
  {
    return mSalesComplexPricePropertyName;
  }

  //-------------------------------------
  /**
   * Set the priceLevelPropertyName property. The property name used for
   * returning the price levels from a complex price object.
   * 
   * @param pPriceLevelPropertyName
   *            The property name used for returning the price levels
   *            from a complex price object.
   **/
  public void setPriceLevelPropertyName(String pPriceLevelPropertyName)
  {
    mPriceLevelPropertyName = pPriceLevelPropertyName;
  }

  //-------------------------------------
  /**
   * Returns the priceLevelPropertyName property. The property name used for
   * returning the price levels from a complex price object.
   * 
   * @beaninfo description: The property name used for returning the
   *           price levels from a complex price object.
   * @return propertyName The property name used for returning the
   *         price levels from a complex price object.
   **/
  public String getPriceLevelPropertyName()
  {
    return mPriceLevelPropertyName;
  }

  //-------------------------------------
  /**
   * Set the quantityPropertyName property.  property name used for returning
   * the quantity from a price level.
   * 
   * @param pQuantityPropertyName
   *            property name used for returning the quantity from a price
   *            level.
   **/
  public void setQuantityPropertyName(String pQuantityPropertyName)
  {
    mQuantityPropertyName = pQuantityPropertyName;
  }

  //-------------------------------------
  /**
   * Returns the quantityPropertyName property.  property name used for
   * returning the quantity from a price level.
   * 
   * @beaninfo description: The property name used for returning the quantity
   *           from a price level.
   * @return propertyName The property name used for returning the quantity
   *         from a price level.
   **/
  public String getQuantityPropertyName()
  {
    return mQuantityPropertyName;
  }

  //-------------------------------------
  /**
   * Set the price property name for looking up the price from a price volume
   * level object. The property name used for returning the price from a price
   * volume level object. NOT from an actual price object.
   * 
   * @param pPricePropertyName
   *            The property name used for returning the price from a price
   *            volume level object. NOT from an actual price object.
   **/
  public void setPricePropertyName(String pPricePropertyName)
  {
    mPricePropertyName = pPricePropertyName;
  }

  //-------------------------------------
  /**
   * Returns the price property name for looking up the price from a price
   * volume level object. The property name used for returning the price from a
   * price volume level object. NOT from an actual price object.
   * 
   * @beaninfo description: The property name used for returning the price from
   *           a price volume level object. NOT from an actual price object.
   * @return propertyName The property name used for returning the price from a
   *         price volume level object. NOT from an actual price object.
   **/
  public String getPricePropertyName()
  {
    return mPricePropertyName;
  }
  
  //-------------------------------------
  /**
   * This method will determine the sales price of the item based on the
   * quantity on the commerce item and the sale volume levels. It uses the
   * quantity property name to retrieve the quantity of each volume level.
   * <P>
   * If the pricing context holds more than one item, the total quantity of
   * the matching items is used to select the level. The selected per-unit
   * price is multiplied by the item quantity, rounded and set as the amount
   * of the price quote, and an adjustment for the difference is added.
   * 
   * @param pPrice
   *            Price to use for calculation.
   * @param pPriceQuote
   *            Object for storing quote to be calculated.
   * @param pItem
   *            The CommerceItem to calculate price quotes.
   * @param pPricingModel
   *            RepositoryItem representing the PricingModel
   * @param pLocale
   *            Locale to use for lookup of property values.
   * @param pProfile
   *            RepositoryItem representing the profile the pricing model is
   *            associated with.
   * @param pExtraParameters
   *            Map of additional bindings.
   * @exception PricingException if no price levels are available, no level
   *            matches the quantity or the item was not list priced.
   **/

  public void priceItem(RepositoryItem pPrice, ItemPriceInfo pPriceQuote,
      CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
      RepositoryItem pProfile, Map pExtraParameters) throws PricingException
  {
    String perfName = "priceItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;

    try 
    {
      // Used only to round the total and the adjustment.
      String currencyCode = (String) pExtraParameters
          .get("CurrencyCode");
          
      // Read as a floating-point value so fractional quantities are priced; this, not the pricing
      // quantity, is what the level price is multiplied by.
      double quantity = pItem.getQuantityDerivedAsFloatingPoint();
      ItemPriceSource priceSource = getItemPriceSource(pPriceQuote, pItem,
          pPricingModel, pLocale, pProfile, pExtraParameters);
      // When a price source exists, its sale levels are used and pPrice is not read for levels.
      List priceLevels = getPriceLevels(priceSource, pPrice, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
  
      // A missing or empty level list is an error rather than a zero price.
      if (priceLevels == null || priceLevels.size() == 0)
      {
        String msg = 
          ResourceUtils.getMsgResource("levelsNotProvided", RESOURCE_BUNDLE_NAME, sResourceBundle);
        throw new PricingException(msg);
      }
      
      // Sorting a copy keeps the list held by the price source or the repository item in its
      // original order.
      List<RepositoryItem> sortedLevels = new ArrayList<RepositoryItem>(priceLevels.size());
      sortedLevels.addAll(priceLevels);
      // sort the price levels by quantity so they can be walked in order
      // in the next step.
      Collections.sort(sortedLevels, new Comparator(){
  
        public int compare(Object o1, Object o2){
          // doesn't check for null or instance errors.
          RepositoryItem ri1 = (RepositoryItem) o1;
          RepositoryItem ri2 = (RepositoryItem) o2;
          
          // Each level must hold a Long under the quantity property; another type or a null value
          // makes the sort throw instead of raising a PricingException.
          long quantity1 = 
            ((Long) ri1.getPropertyValue(getQuantityPropertyName())).longValue();
          long quantity2 = 
            ((Long) ri2.getPropertyValue(getQuantityPropertyName())).longValue();
          
          // Ascending by level quantity, which the walk below relies on to stop at the first level
          // above the pricing quantity.
          return (int) (quantity1 - quantity2);
        }
      });
      
      double pricingQuantity = quantity;
      // The extra parameters must carry a PricingContext under the key pricingContext; its item
      // list decides whether split items are totalled.
      PricingContext pricingContext = (PricingContext)pExtraParameters.get("pricingContext");
      
      // if there is more than one item (splitted item) in the pricing context,
      // calculate total fraction quantity for those the same items
      if (pricingContext.getItems() != null && pricingContext.getItems().size() > 1)
      {
        // The level is chosen from the total quantity of matching items, but the price is still
        // multiplied by this item's own quantity. For example, split items of 4 and 8 units give a
        // pricing quantity of 12, so with levels at 1, 10 and 50 both items get the level-10
        // price, for 4 and 8 units.
        pricingQuantity = getPricingTools().getTotalQuantityWithFractionForBulkPricing(pricingContext.getItems(), pItem);
      }
      // walk the sorted volume levels; the last level whose quantity does
      // not exceed the pricing quantity gives the price.
      int size = sortedLevels.size();
      double finalPrice = 0;
      boolean found = false;
      for(int i = 0; i < size; i++)
      {
        RepositoryItem price = sortedLevels.get(i);
        long levelQuantity = 
          ((Long) price.getPropertyValue(getQuantityPropertyName())).longValue();
  
        // Levels are ascending, so once one exceeds the pricing quantity none of the rest can
        // match, and the last level reached wins. With levels 1 at 10.00, 10 at 8.00 and 50 at
        // 6.00, a pricing quantity of 12 gives 8.00.
        if (NumberUtils.compareTo(pricingQuantity, levelQuantity) < 0)
        {
          break;
        }
        // The price property of each level must hold a Double.
        finalPrice = ((Double) price.getPropertyValue(getPricePropertyName())).doubleValue();
        found = true;
      }
  
      // Reached when the pricing quantity is below the smallest level quantity, for example 0.5
      // against a lowest level of 1.
      if (!found)
      {
        // The quantity shown in the message is truncated, so 2.5 appears as 2.
        String[] msgArgs = { (pPrice == null) ? null : pPrice.getRepositoryId(),
            Long.toString((long) pricingQuantity) };
        String msg = 
          ResourceUtils.getMsgResource("priceLevelNotFound", RESOURCE_BUNDLE_NAME, sResourceBundle, msgArgs);
        throw new PricingException(msg);
      }
      // multiply by quantity to get item price.
      double totalPrice = NumberUtils.multiply(finalPrice, quantity).doubleValue();
      
      if (isLoggingDebug())
      {
        logDebug("input price: " + finalPrice);
        logDebug("quantity: " + quantity);
        logDebug("item price: " + totalPrice);
        logDebug("rounding item price.");
      }
  
      // Rounding is applied once to the total, not to the per-unit price, so 3 units at 3.333 are
      // rounded from 9.999.
      totalPrice = getPricingTools().round(totalPrice, currencyCode);
      if (isLoggingDebug())
      {
        logDebug("rounded item list price to: " + totalPrice);
      }
  
      // The sale price stays the per-unit level price; only the amount holds the total for the
      // whole quantity.
      pPriceQuote.setSalePrice(finalPrice);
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
            Constants.SALE_BULK_PRICE_ADJUSTMENT_DESCRIPTION,
            pPricingModel,
            getPricingTools().round(adjustAmount, currencyCode),
            pItem.getQuantity(),
            pItem.getQuantityWithFraction());
  
      // The rounded difference from the earlier amount is recorded, e.g. -6.00 when 3 units go
      // from a 30.00 list total to 24.00 at the 8.00 level.
      pPriceQuote.getAdjustments().add(adjustment);
  
      // create the detail info       
      List detailList = pPriceQuote.getCurrentPriceDetails();
      // A null detail list is treated as an item that was not list priced, and the message names
      // the item id.
      if (detailList == null) 
      {
        throw new PricingException(
            MessageFormat.format(Constants.getNoItemListPrice(), pItem.getId()));
      }
      
      // assign the per-unit level price to the details, not the adjusted
      // total amount.
      getPricingTools().getDetailedItemPriceTools().assignSalePriceToDetails(
          detailList, finalPrice, 
          pPriceQuote, pItem, pPricingModel, pLocale, pProfile, 
          pExtraParameters, Constants.SALE_BULK_PRICE_ADJUSTMENT_DESCRIPTION
      );
    } // end try
    finally {
      try
      {
        // endOperation is attempted once even when the try block throws; a stack mismatch is only
        // logged, so it never replaces the exception already in flight.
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
  } // end priceItem

  //-------------------------------------
  /**
   * This method will return the ItemPriceSource object provided by the
   * PricingTools for the given price quote and item.
   * 
   * @param pPriceQuote ItemPriceInfo of the price calculation
   * @param pItem CommerceItem for the price calculation.
   * @param pPricingModel Pricing model for the price calculation.
   * @param pLocale Locale
   * @param pProfile Profile for pricing calculation.
   * @param pExtraParameters Map of parameters used for pricing.
   * @return ItemPriceSource object populated with the details to identify the
   *         price as uniquely as possible.
   */
  public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote,
                                            CommerceItem pItem,
                                            RepositoryItem pPricingModel,
                                            Locale pLocale,
                                            RepositoryItem pProfile,
                                            Map pExtraParameters)
  {
    return getPricingTools().getItemPriceSource(pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
  } // end getItemPriceSource
  
    //-------------------------------------
    /**
     * This method will set the desired properties on the pItemPriceSource object
     * so that is most closely matches the pricing data used to price the
     * passed in CommerceItem. It looks for the sale bulk price adjustment on
     * the item and, if found, sets a single sale volume level with quantity 1
     * and the per-unit price derived from the adjustment.
     * 
     * @param pItemPriceSource
     *            ItemPriceSource to be populated.
     * @param pOrder
     *            Order that the pCommerceItem belongs to.
     * @param pCommerceItem
     *            CommerceItem to get the properties from to complete the
     *            ItemPriceSource.
     * @param pParentCommerceItem
     *            Parent of pCommerceItem or null if pCommerceItem has no parent.
     * @param pExtraParameters
     *            Map of additional bindings.
     * @return true if item price source properties are successfully populated.
     **/
  public boolean populateItemPriceSource(ItemPriceSource pItemPriceSource,
                                        Order pOrder,
                                        CommerceItem pCommerceItem,
                                        CommerceItem pParentCommerceItem,
                                        Map pExtraParameters)
  {
    if (isLoggingDebug())
    {
      logDebug("populateItemPriceSource started");
    }

    // Stays false when the item carries no sale bulk price adjustment, leaving the price source
    // unchanged.
    boolean returnvalue = false;
    PricingAdjustment pricingAdjustment = null;
    String currencyCode =
      (String) pExtraParameters.get("CurrencyCode");

    // find the bulk price adjustment.
    List pricingAdjstments =
      getPricingTools().findAdjustmentsByDescription(pCommerceItem.getPriceInfo(),
                                                     Constants.SALE_BULK_PRICE_ADJUSTMENT_DESCRIPTION);
    if (pricingAdjstments != null
        && pricingAdjstments.size() > 0)
    {
      // Only the first matching adjustment is used.
      pricingAdjustment = (PricingAdjustment) pricingAdjstments.get(0);
    }

    if (pricingAdjustment != null)
    {
      if (isLoggingDebug())
      {
        logDebug("populateItemPriceSource adjustment found: "
                 + pricingAdjustment);
      }

      PricingTools pricingTools = getPricingTools();
      PriceListManager plm = pricingTools.getPriceListManager();

      double listTotal = 0;
      // the list total is taken from the first list volume level of the
      // price source, if there is one.
      if (pItemPriceSource.getListVolumeLevels() != null &&
          pItemPriceSource.getListVolumeLevels().size() > 0)
      {
        RepositoryItem level = 
          (RepositoryItem) pItemPriceSource.getListVolumeLevels().get(0);
        double levelprice = 
          ((Double) level.getPropertyValue(plm.getLevelPricePropertyName())).doubleValue();
        
        // The list total is the first list level's price times the adjusted quantity, rounded
        // before the adjustment is added to it.
        listTotal = getPricingTools().round(NumberUtils.multiply(levelprice,
                                pricingAdjustment
                                    .getQuantityAdjustedDerivedAsFloatingPoint()).doubleValue(),
                            currencyCode); 
        
      }

      // calculate backwards: add the total adjustment to the list total and
      // divide by the adjusted quantity to get a per item price.
      double tierPrice = pricingTools.round(NumberUtils.divide(NumberUtils.add(
                                 listTotal,
                                 pricingAdjustment.getTotalAdjustment()).doubleValue(),
                             pricingAdjustment
                                 .getQuantityAdjustedDerivedAsFloatingPoint()).doubleValue(),
                         currencyCode);

      // now lets create a price level based on this information.
      String tierId;
      MutableRepositoryItem tierItem;
      try
      {
        // The level is a transient item built from a generated id; if the id or the level cannot
        // be created, false is returned and the source gets no sale levels.
        tierId = plm.getTransientPriceLevelIdGenerator().generateStringId(null);
        tierItem = plm.createPriceLevel(tierId, null);
      }
      catch (IdGeneratorException e)
      {
        if (isLoggingError())
        {
          logError(e);
        }
        return false;
      }
      catch (RepositoryException e)
      {
        if (isLoggingError())
        {
          logError(e);
        }
        return false;
      }
      // A single level at quantity 1 matches every pricing quantity of 1 or more, so priceItem
      // reads back the derived per-unit price whatever the quantity.
      tierItem.setPropertyValue(plm.getQuantityPropertyName(), new Long(1));
      // For example, a list level of 10.00 over 3 adjusted units gives a list total of 30.00; with
      // a total adjustment of -6.00 the tier price is (30.00 - 6.00) / 3 = 8.00.
      tierItem.setPropertyValue(plm.getLevelPricePropertyName(), new Double(tierPrice));

      List levels = new ArrayList();
      levels.add(tierItem);
      
      if (isLoggingDebug()){
        logDebug("populateItemPriceSource level added: " +
                 "quantity: 1, price: " + tierPrice + ", id: " + tierId);
      }

      // Replaces any sale levels the source already held.
      pItemPriceSource.setSaleVolumeLevels(levels);
      returnvalue = true;
    }

    if (isLoggingDebug())
    {
      logDebug("populateItemPriceSource ended " + returnvalue);
    }
    return returnvalue;

  }


  //-------------------------------------
  /**
   * Retrieves the sale price levels. If the pItemPriceSource passed in is
   * not-null then it returns its sale volume levels. Otherwise, if pPrice is
   * not-null, the levels are read from the sales complex price of pPrice.
   * 
   * @param pItemPriceSource populated with the condition that would return a
   *            price.
   * @param pPrice Price to use for calculation. May be null.
   * @param pPriceQuote object used to record pricing information being
   *            calculated.
   * @param pItem CommerceItem being priced.
   * @param pPricingModel RepositoryItem representing the PricingModel
   * @param pLocale Locale to use for lookup of property values.
   * @param pProfile RepositoryItem representing the profile the pricing model
   *            is associated with.
   * @param pExtraParameters Map of additional bindings.
   * @throws PricingException if the price has no sales complex price.
   * @return The price levels or null if none were found.
   **/
  public List getPriceLevels(ItemPriceSource pItemPriceSource,
                              RepositoryItem pPrice,
                              ItemPriceInfo pPriceQuote,
                              CommerceItem pItem,
                              RepositoryItem pPricingModel,
                              Locale pLocale,
                              RepositoryItem pProfile,
                              Map pExtraParameters)
  throws PricingException
  {
    if (isLoggingDebug())
    {
      logDebug("getPriceLevels started");
    }
   
    List levels = null;
    if (pItemPriceSource != null)
    {
      // A non-null source wins even when its sale levels are null; pPrice is then not read and the
      // caller reports the missing levels.
      levels = pItemPriceSource.getSaleVolumeLevels();
      if (isLoggingDebug())
      {
        logDebug("getPriceLevels returning source sale volume levels");
      }
    }
    else if (pPrice != null)
    {
      RepositoryItem complexPrice =
        (RepositoryItem) pPrice
            .getPropertyValue(getSalesComplexPricePropertyName());
      // A price without a sales complex price is an error here, while a complex price with no
      // levels returns null and is reported by the caller.
      if (complexPrice == null)
      {
        String[] msgArgs = { pPrice.getRepositoryId() };
        String msg = 
          ResourceUtils.getMsgResource("nullComplexPrice", RESOURCE_BUNDLE_NAME, sResourceBundle, msgArgs);
        throw new PricingException(msg);
      }
      
      levels = (List) complexPrice.getPropertyValue(getPriceLevelPropertyName());
      if (isLoggingDebug())
      {
        logDebug("getPriceLevels returning price object volume levels");
      }
    }
    if (isLoggingDebug())
    {
      logDebug("getPriceLevels ended");
    }
    // Null when both the source and pPrice are null.
    return levels;
  }



  //-------------------------------------
  /**
   * This implementation always returns <CODE>true</CODE>.
   * 
   * @param pItemPriceSource  ignored
   **/
  public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource)
  {
    // The bulk calculator accepts every price source, including ones not marked on sale.
    return true;
  }
}
