package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.core.util.DictionaryThread;
import atg.core.util.DictionaryThreadKey;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.ServletUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This component has helper methods used when applying pricing algorithms
 * to CommerceItems.  It also has the pricing service methods which
 * allow the calculation of prices without involving pricing models.
 */
public class PricingTools 
  extends SourceSinkTemplate
{

  /**
   * This bundle is loaded once per class, in the licensed default locale, and supplies the error
   * messages of the create methods.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.Resources", LangLicense.getLicensedDefault());

  //-------------------------------------
  // property: CurrencyCodeToDecimal
  //-------------------------------------
  
  private Map<String, Integer> mCurrencyCodeDecimalPlaces = new HashMap<String, Integer>();

  /**
   * This key finds the per-thread PricingCommerceItem reused by calculatePrice.
   */
  DictionaryThreadKey mCommerceItemKey = new CommerceItemKey();

  /**
   * This is a Round Down method. This method returns a value with the
   * specified number of digits after the decimal point.
   * The returned value is equal to or less than this BigDecimal in absolute
   * value.
   * 
   * @param pNumber - unapproximated double value
   * @param pCurrencyCode - Used to look up roundDownDecimalPlaces.
   * @return double - rounded down value
   **/
  public double 
  roundDown(double pNumber, String pCurrencyCode)
  {
    // A null or unknown currency code falls back to getDefaultNumberOfDecimalPlaces.
    return roundDown(pNumber, getNumberDecimalPlacesForCurrency(pCurrencyCode));

  } // roundDown(...)

  /**
   * This is a Round Down method. This method returns a value with the
   * specified number of digits. The returned value is equal to or less than
   * this BigDecimal in absolute value.
   * 
   * @param pNumber - unapproximated double value
   * @param roundDownDecimalPlaces - number of digits after the decimal point
   * @return double - rounded down value
   **/
  public double 
  roundDown(double pNumber, int roundDownDecimalPlaces) {

    // Parsing Double.toString keeps the shortest decimal that reads back as the same double. The
    // literal 0.29 is stored as 0.28999999999999998..., so new BigDecimal(0.29) cut to 2 places
    // gives 0.28, while the string path gives 0.29.
    BigDecimal bd = new BigDecimal(Double.toString(pNumber));
    // ROUND_DOWN truncates toward zero on both signs: 1.239 becomes 1.23 and -1.239 becomes -1.23.
    // If the value already has fewer places, it is only padded and keeps its value.
    bd = bd.setScale(roundDownDecimalPlaces, BigDecimal.ROUND_DOWN);
    return bd.doubleValue();

  } //roundDown(...)

  //-------------------------------------
  // method: getNumberDecimalPlacesForCurrency
  //-------------------------------------
  
  /**
   * Returns the number of decimal places used for the currency associated
   * with the passed in <code>pLocale</code>.
   * 
   * @param pLocale
   *           Locale whose currency type will be determined, and its number of
   *           decimal places returned.
   * @return the number of decimal places in the currency associated with the
   *         passed in <code>pLocale</code>.
   */
  protected int getNumberDecimalPlacesForCurrency(Locale pLocale)
  {
    int decimals;
    // A null locale falls back to the configured default places, not to the default locale's
    // currency.
    if ( pLocale != null )
    {
      decimals = this.getNumberDecimalPlacesForCurrency(
        getInternationalCurrencySymbol(pLocale));
    }
    else
    {
      decimals = getDefaultNumberOfDecimalPlaces();
    }
    return decimals;
  }
  
  //-------------------------------------
  // method: getNumberDecimalPlacesForCurrency
  //-------------------------------------
  
  /**
   * Returns the number of decimal places used by the currency given by
   * <code>pCurrencyCode</code>.
   * 
   * @param pCurrencyCode
   *           the valid 3 letter ISO 4217 currency code String whose number of
   *           decimal places will be returned.
   * @return the number of decimal places for the currency identified by the
   *         passed in <code>pCurrencyCode</code>.
   */
  public int getNumberDecimalPlacesForCurrency(String pCurrencyCode)
  {
      if (isLoggingTrace()) {
        logTrace("Entered getCurrencyDecimalNumberPlaces.");
      }
      int decimals;
      if (pCurrencyCode != null) {
        // A configured map entry takes precedence over the currency's ISO default. Codes found
        // through Currency are cached here on first use.
        Integer decimalPlaces = (Integer) this.mCurrencyCodeDecimalPlaces
          .get(pCurrencyCode);
  
        if (decimalPlaces != null) {
          decimals = decimalPlaces.intValue();
        } else {
          Currency currency = null;
          if (isLoggingDebug()) {
            logDebug("CurrencyCodeToDecimal map does not contain the record "
                     + "for the currency code: " + pCurrencyCode);
            logDebug("Instantiating the Currency class for " + pCurrencyCode
                     + " to get the default fraction digits.");
          }
          try {
            // Currency.getInstance throws IllegalArgumentException for codes that are not ISO
            // 4217. Such codes are not cached, so every call repeats the lookup and the error log.
            currency = Currency.getInstance(pCurrencyCode);
            // put this currency code into the CurrencyCodeToDecimal map.
            mCurrencyCodeDecimalPlaces.put(pCurrencyCode, currency
              .getDefaultFractionDigits());
            decimals = currency.getDefaultFractionDigits();
          } catch (IllegalArgumentException e) {
            if (this.isLoggingError()) {
              logError(pCurrencyCode + " is not a valid currency code", e);
            }
            // default
            decimals = getDefaultNumberOfDecimalPlaces();
          }
        }
      } else {
        // default
        decimals = getDefaultNumberOfDecimalPlaces();
      }
      if (isLoggingTrace()) {
        logTrace("Leaving getCurrencyDecimalNumberPlaces.");
      }
  
      return decimals;
  }

  //-------------------------------------
  // method: getDefaultNumberOfDecimalPlaces
  //-------------------------------------
  
  /**
   * Returns the default number of decimal places to use for rounding
   * monetary values.
   * 
   * @return the default number of decimal places to round to.
   */
  protected int getDefaultNumberOfDecimalPlaces()
  {
    // The default places are the rounding decimal places, so unknown currencies round like
    // everything else.
    return getRoundingDecimalPlaces();
  }


  //---------------------------------------------------------------
  
  /**
   * This method will return a subtotal for a specific price
   * of an item in this shipping group.  It will accumulate all items in the
   * range of that relationship via the detailed item price info list of item
   * prices.
   */
  public double getShipItemRelPriceTotal(ShippingGroupCommerceItemRelationship pRelationship, 
                                         String pDetailProperty) 
    throws PricingException
  {
    String perfName = "getShipItemRelPriceTotal";
    // Performance Monitoring Mark: START
    PerformanceMonitor.startOperation("PricingTools", perfName);
    // The flag keeps endOperation from running in the finally block after cancelOperation has
    // already closed the operation, so the monitor's start and end stay paired.
    boolean perfCancelled = false;
    
    try {
      // A null relationship yields 0.0; the finally block still ends the monitor operation.
      if(pRelationship==null) {  // Relationship is null, so return 0.
        if (this.isLoggingDebug()) {
          this.logDebug("Relationship is null, return 0.0 as subtotal");
        }
        return 0.0;
      }
      
      // Var for Range object of the given relationship.
      Range relRange= pRelationship.getRange();
      // A null range is only logged here; it is still passed to getCurrentPriceDetailsForRange
      // below.
      if (relRange == null && this.isLoggingDebug()) {
        this.logDebug("Relationship's range is null, return 0.0 as subtotal");
      }
      
      // Get ci object of the given relationship.
      CommerceItem commerceItem = pRelationship.getCommerceItem();
      
      // Get itemPriceInfo object of the given CommerceItem.
      ItemPriceInfo itemPrice = commerceItem.getPriceInfo();
      
      // Get DetailedItemPriceInfosList.
      List details = itemPrice.getCurrentPriceDetailsForRange(relRange);
      double totalPrice=0.0;
      
      if(details!=null) {
        Iterator detailerator = details.iterator();
    
        // Per DetailedItemPriceInfo,
        while (detailerator.hasNext() ) {
          DetailedItemPriceInfo detail =
            (DetailedItemPriceInfo)detailerator.next();
    
          try {
            // The named detail property must hold a Double. Only a missing property is turned into
            // a PricingException.
            Double amount =
              (Double)DynamicBeans.getPropertyValue(detail,pDetailProperty);
    
            double detailPrice = amount.doubleValue();
            // The sum is not rounded here; getRelationshipsSubtotal rounds after adding each
            // relationship.
            totalPrice+=detailPrice;
    
          } catch (PropertyNotFoundException pnf) {          
            // Performance Monitoring Cancel: Exception will end request
            try {
              // The operation is cancelled before throwing, so the finally block skips
              // endOperation.
              if (!perfCancelled) {
                PerformanceMonitor.cancelOperation("PricingTools", perfName);
                perfCancelled = true;
              }
            } catch (PerfStackMismatchException psm) {
              if (isLoggingWarning())
                logWarning(psm);
            }
            
            throw new PricingException(pnf);
          }
        }//while
      }// if
      return totalPrice;
    }
    finally {
      // Performance Monitoring Mark: END
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }        
    }
  }
  
  //---------------------------------------------------------------
  
  /**
   * This method will return a subtotal for a specific price 
   * of all items in a list of relationships.  It will accumulate all items in
   * the range of each relationship.
   */
  public double getRelationshipsSubtotal(List pRelationships,String pDetailProperty)
    throws PricingException
  {
    String perfName = "getRelationshipsSubtotal";
    // Performance Monitoring Mark: START
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    
    try {
      
      double totalQuantity = 0;
      double totalAmount = 0;
      // pRelationships must be non-null. An empty list returns 0.0.
      Iterator relationshipIterator = pRelationships.iterator();
      
      while(relationshipIterator.hasNext()) {
        
        /** 
         * Relationship is the relation between CommerceItem and Address/ShippingGroup.
         */
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)relationshipIterator.next();
        double relationshipQuantity = 0d;
        
        
        /** 
         * The item's currency is needed to round the subtotal.
         */
        CommerceItem item = rel.getCommerceItem();
    
        String currencyCode = this.getCurrencyCode(null, null, item.getPriceInfo() );
              
        /** 
         * The relationship's range gives the part of the item this relationship applies to.
         */
        Range range = rel.getRange();
        // Fractional ranges are measured with getSizeWithFraction and whole ranges with getSize;
        // mixing them would drop the fractional part.
        if (range.isFractionalRange()) {
          relationshipQuantity = range.getSizeWithFraction();
        } 
        else {
          relationshipQuantity = range.getSize();
        }
        if (isLoggingDebug()) {
          logDebug("total quantity (with fraction) of item: " + item.getId() + " to add to order total: " + 
              relationshipQuantity);
        }
        
        // No quantity applied to this relationship (range object), skip.
        if (relationshipQuantity == 0) {
          if (isLoggingDebug()) {
            logDebug("no quantity (with fraction) of this relationship to add, continuing.");
          }
          continue;
        }
        totalQuantity += relationshipQuantity;
        
        double relationshipSubtotal = getShipItemRelPriceTotal(rel, pDetailProperty);
    
        totalAmount = totalAmount + relationshipSubtotal;
    
        /** 
         * Round the running subtotal in the item's currency.
         */
        totalAmount = round(totalAmount, currencyCode);
        if (isLoggingDebug()) {
          logDebug("after rounding, relationships subtotal: " + totalAmount);
        }
        
      }// while
      
      return totalAmount;
      
    }
    finally {
      // Performance Monitoring Mark: END
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }        
    }
  }

  /**
   * Utility method used to calculate how much of a given discount
   * applies to a specific item.  This is accomplished by
   * determining the ratio of the discount calculation that the
   * item represents and multiplying this ratio by the discount amount.
   *
   * @param pOrder Order that contains the item and the discount
   * @param pItem CommerceItem that discount amount is being distributed to
   * @param pDiscount Amount of the discount to apply to the item
   * @return The amount of the discount that the item should receive as its share.
   */
  public double getItemsOrderDiscountShare(Order pOrder,CommerceItem pItem,double pDiscount) {

    String perfName = "getItemsOrderDiscountShare";
    // Performance Monitoring Mark: START
    PerformanceMonitor.startOperation("PricingTools", perfName);
    boolean perfCancelled = false;
    
    try {
      double orderPrice=pOrder.getPriceInfo().getAmount();
      double itemPrice=pItem.getPriceInfo().getAmount();
      // The discount is split in proportion to the item's share of the order amount. Order 200.00,
      // item 50.00, discount 20.00 gives 0.25 * 20.00 = 5.00. The result is not rounded. With an
      // order amount of 0.0 the double division gives Infinity or NaN instead of throwing.
      double ratio=itemPrice / orderPrice;
      return ratio * (double)pDiscount;
    }
    finally {
      // Performance Monitoring Mark: END
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation("PricingTools", perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }      
    }
  }


  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU.
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantity  The quantity of the SKU.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity)
      throws PricingException
  {
    // Whole quantity with no fraction.
    return calculatePrice(pProduct, pSku, pQuantity, 0.0d);
  }

  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU.
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantityWithFraction  The quantity of the SKU, which may include a fractional amount.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, double pQuantityWithFraction)
      throws PricingException
  {
    // A fraction-only quantity; the whole quantity passed on is 0.
    return calculatePrice(pProduct, pSku, 0, pQuantityWithFraction);
  }

  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity, double pQuantityWithFraction)
      throws PricingException
  {
    // Prices are for the current request's profile and the default locale, with promotions ignored
    // and no extra parameters.
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    Locale locale = getDefaultLocale();
    return calculatePrice(pProduct, pSku, pQuantity, pQuantityWithFraction, true, profile, locale, null);
  }

  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU,
   * given the product and SKU and also profile and order.
   *
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantity  The quantity of the SKU.
   * @param pIgnorePromotions true if no promotions should be applied to this price calculation.
   * @param pProfile  The user's profile.
   * @param pLocale  The locale.
   * @param pExtraParameters Other parameters that might be required to calculate
   * items.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity,
		   boolean pIgnorePromotions, RepositoryItem pProfile, Locale pLocale, Map pExtraParameters)
      throws PricingException
  {
    return calculatePrice(pProduct, pSku, pQuantity, 0.0d, pIgnorePromotions, pProfile, pLocale, pExtraParameters);
  }

  //-------------------------------------
  /**
   * This method calculates the price of quantity items of the given SKU,
   * given the product and SKU and also profile and order.
   *
   * @param pProduct  The product RepositoryItem.
   * @param pSku The SKU RepositoryItem.
   * @param pQuantityWithFraction  The quantity of the SKU, which may include a fractional amount.
   * @param pIgnorePromotions true if no promotions should be applied to this price calculation.
   * @param pProfile  The user's profile.
   * @param pLocale  The locale.
   * @param pExtraParameters Other parameters that might be required to calculate
   * items.
   * @return the ItemPriceInfo object giving the prices for the SKU.
   */
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, double pQuantityWithFraction,
		   boolean pIgnorePromotions, RepositoryItem pProfile, Locale pLocale, Map pExtraParameters)
      throws PricingException
  {
    return calculatePrice(pProduct, pSku, 0, pQuantityWithFraction, pIgnorePromotions,
                          pProfile, pLocale, pExtraParameters);
  }
  
  public ItemPriceInfo
    calculatePrice(RepositoryItem pProduct, RepositoryItem pSku, long pQuantity, double pQuantityWithFraction,
                   boolean pIgnorePromotions, RepositoryItem pProfile, Locale pLocale, Map pExtraParameters)
      throws PricingException
  {

    // A per-thread PricingCommerceItem is reused when one is present. clear() is called first so
    // nothing from the previous calculation leaks into this one.
    PricingCommerceItem item = (PricingCommerceItem) DictionaryThread.getObject(mCommerceItemKey);

    if (item == null) {
      item = new PricingCommerceItem();
    } 
    else {
      item.clear();
    }
    // pSku and pProduct must be non-null.
    item.setCatalogRefId(pSku.getRepositoryId());
    item.setQuantity(pQuantity);
    item.setQuantityWithFraction(pQuantityWithFraction);

    // Now set the ItemPriceInfo object.
    item.setPriceInfo(new ItemPriceInfo());
    AuxiliaryData aux = item.getAuxiliaryData();
    aux.setCatalogRef(pSku);
    aux.setProductId(pProduct.getRepositoryId());
    aux.setProductRef(pProduct);

    // With promotions ignored, priceItem gets a null model collection. Otherwise the overload
    // without models is used.
    Collection models = null;

    // When ignoring promotions we obviously just need to get a base price for the item.
    if (pIgnorePromotions) {
      priceItem(item, models, pLocale, pProfile, pExtraParameters);
    } 
    else {
      priceItem(item, pLocale, pProfile, pExtraParameters);    
    }
  
    return item.getPriceInfo();

  }


  /**
   * @return the shipping group relationship whose range lies within the
   * range of the detailed item price info, or null if there is none.
   */
  public ShippingGroupCommerceItemRelationship getShippingGroupCommerceItemRelationship(CommerceItem pItem, 
                                                                                        DetailedItemPriceInfo pPriceInfo) {

    // get price info object's range of actual items
    Range priceRange = pPriceInfo.getRange();
    // The first relationship in list order whose range lies inside the price range wins. Bounds
    // are inclusive: a price range of 0..4 contains 2..3 and 0..4 but not 3..5.
    List commerceItemShippingGroupRelationships = pItem.getShippingGroupRelationships();
    Iterator i = commerceItemShippingGroupRelationships.iterator();
    while (i.hasNext()) {
      ShippingGroupCommerceItemRelationship sgcir = (ShippingGroupCommerceItemRelationship) i.next();
      // find range of shipping group relationship that lies within the price range.
      Range r = sgcir.getRange();
      
      // no ranges associated with one of them.
      if (r == null || priceRange == null) {
        // no match                    
      }
      else if ( !sgcir.isFractional()
                &&
                r.getLowBound() >= priceRange.getLowBound()
                && 
                r.getHighBound() <= priceRange.getHighBound() 
              ) {
        return sgcir;
      }
      else if ( sgcir.isFractional()
                &&
                NumberUtils.compareTo(r.getLowBoundWithFraction(), priceRange.getLowBoundWithFraction() ) != -1
                && 
                NumberUtils.compareTo(r.getHighBoundWithFraction(), priceRange.getHighBoundWithFraction() ) != 1
              ) {
        return sgcir;        
      }

    }
    // This is also reached when either range is null.
    return null;
  }


  /**
   * Method for instantiating an OrderPriceInfo object
   * @return OrderPriceInfo object
   */
  public OrderPriceInfo createOrderPriceInfo() 
    throws PricingException
  {
    // The configured class needs a public no-arg constructor. Reflection failures are wrapped in
    // PricingException.
    Class defaultOrderPriceInfoClass = getOrderTools().getDefaultOrderPriceInfoClass();
    OrderPriceInfo orderPriceInfo = null;

    if (defaultOrderPriceInfoClass == null) {
      String msg = ResourceUtils.getMsgResource("defaultOrderPriceInfoClassIsNull", 
                                                "atg.commerce.pricing.Resources", 
                                                sResourceBundle);
      throw new PricingException(msg);
    }
    
    try {
      orderPriceInfo = (OrderPriceInfo)defaultOrderPriceInfoClass.newInstance();
    }
    catch (InstantiationException ie) {
      throw new PricingException(ie);
    }
    catch (IllegalAccessException ie) {
      throw new PricingException(ie);
    }
    return orderPriceInfo;
  }




  //-------------------------------------------------------------
  /**
   * createSubSkuPriceInfo instantiates an object of the class given by getSubSkuPriceInfoClass.
   */
  protected AmountInfo createSubSkuPriceInfo()  
    throws PricingException
  {
    AmountInfo priceInfo = null;

    // If the price info class is not set, throw exception.
    if (getSubSkuPriceInfoClass() == null) {
      String msg = ResourceUtils.getMsgResource("priceInfoClassIsNull", 
                                                "atg.commerce.pricing.Resources",
                                                sResourceBundle);
      throw new PricingException(msg);
    }

    try {
      // setSubSkuPrice casts the result to ItemPriceInfo, so on that path the class must be an
      // ItemPriceInfo.
      priceInfo = (AmountInfo)getSubSkuPriceInfoClass().newInstance();
    }
    catch (InstantiationException ie) {
      throw new PricingException(ie);
    }
    catch (IllegalAccessException ie) {
      throw new PricingException(ie);
    }

    return priceInfo;
  }
  
  //-------------------------------------
  /**
   * This method creates and returns a DetailedItemPriceInfo instance from the class
   * of object given by getDetailedItemPriceInfoClass().
   *
   * @return the DetailedItemPriceInfo instance.
   */
  public DetailedItemPriceInfo createDetailedItemPriceInfo() 
    throws PricingException
  {

    DetailedItemPriceInfo priceInfo = null;

    // If the detailed price info class is not set, throw exception.
    if (getDetailedItemPriceInfoClass() == null) {
      // Unlike the other create methods, this message comes from a constant, not the resource
      // bundle.
      String msg = Constants.DETAILED_ITEM_PRICE_INFO_CLASS_IS_NULL;
      throw new PricingException(msg);
    }
    
    try {
      priceInfo = (DetailedItemPriceInfo)getDetailedItemPriceInfoClass().newInstance();
    }
    catch (InstantiationException ie) {
      throw new PricingException(ie);
    }
    catch (IllegalAccessException ie) {
      throw new PricingException(ie);
    }

    return priceInfo;

  }
  
  //-------------------------------------
  /**
   * This method creates and returns a DetailedItemPriceInfo instance from the class
   * of object given by getDetailedItemPriceInfoClass() and populates its details with values
   * from the pDetailedItemPriceInfo object.
   *
   * @param pDetailedItemPriceInfo Object to use for populating new instance with values.
   * @return the DetailedItemPriceInfo instance.
   */
  public DetailedItemPriceInfo createDetailedItemPriceInfo(DetailedItemPriceInfo pDetailedItemPriceInfo) 
    throws PricingException
  {
    DetailedItemPriceInfo detail = createDetailedItemPriceInfo();
    // Only the detail properties are copied from the source, into a new instance of the configured
    // class.
    detail.copyDetailProperties(pDetailedItemPriceInfo);
    return detail;
  }

  ///////////////////////////////////////////////////////////////////////////////////
  // Creates the initial detailed price info of a subsku, covering the item's whole
  // quantity (or pRange) with a single adjustment of pTotalPrice.
  ///////////////////////////////////////////////////////////////////////////////////
  protected DetailedItemPriceInfo createInitialSubSkuDetailedPriceInfo(double pTotalPrice,
                                                                       ItemPriceInfo pPriceQuote,
                                                                       CommerceItem pItem,
                                                                       RepositoryItem pPricingModel,
                                                                       Locale pLocale,
                                                                       RepositoryItem pProfile,
                                                                       Map pExtraParameters,
                                                                       String pAdjustmentDescription,
                                                                       Range pRange)
    throws PricingException
  {
    // Create the detail that holds the price and its adjustment.
    DetailedItemPriceInfo details = createDetailedItemPriceInfo();
    
    // Get the quantity of an item, possibly with fraction
    Number quantity = 0;
    // The quantity is boxed as a Double only on the fractional branch. Every later instanceof
    // Double test follows this choice, so range, quantity and adjustment stay either all
    // fractional or all whole.
    if(pItem.isFractional()) {
      quantity = pItem.getQuantityWithFraction();
    }else{
      quantity = pItem.getQuantity();
    }
      
    Range range = null;
    try {
      // The range class is looked up by name and needs a public no-arg constructor. If it cannot
      // be loaded or built, a plain Range is used, so callers must not rely on the subclass.
      range = (Range)Class.forName(getRangeClassType()).newInstance();
    } catch(InstantiationException ie) {
      if (isLoggingDebug())
        logDebug("Cannot instantiate "+getRangeClassType()+", so using atg.core.util.Range instead.");
      range = new Range();
    } catch(IllegalAccessException ie) {
      if (isLoggingDebug())
        logDebug("Illegal access to "+getRangeClassType()+", so using atg.core.util.Range instead.");
      range = new Range();
    } catch(ClassNotFoundException ie) {
      if (isLoggingDebug())
        logDebug("Class "+getRangeClassType()+" not found, so using atg.core.util.Range instead.");
      range = new Range();
    }
    
    // Without pRange the detail covers the whole quantity. Whole items use inclusive indices, so
    // quantity 5 gives 0..4 and quantity 0 gives 0..-1. Fractional quantities use amounts, so 2.5
    // gives 0.0..2.5 and the high bound is the quantity itself.
    if (pRange == null) {
      if(quantity instanceof Double) {
        range.setLowBoundWithFraction(0.0);
        range.setHighBoundWithFraction(quantity.doubleValue());
      }else {
        range.setLowBound(0);
        range.setHighBound(quantity.longValue()-1);
      }
    }
    else {
      if(quantity instanceof Double) {
        range.setLowBoundWithFraction(pRange.getLowBoundWithFraction());
        range.setHighBoundWithFraction(pRange.getHighBoundWithFraction());
      }else {
        range.setLowBound(pRange.getLowBound());
        range.setHighBound(pRange.getHighBound());
      }
    }
    
    details.setRange(range);
      
    // The detail's quantity is always the item's full quantity, even when pRange covers only part
    // of it.
    if(quantity instanceof Double) {
      details.setQuantityWithFraction(quantity.doubleValue());
    } else {
      details.setQuantity(quantity.longValue());
    }
    details.setAmount(pTotalPrice);
    details.setCurrencyCode(pPriceQuote.getCurrencyCode());
    
    if (isLoggingDebug()) {
      logDebug("Creating Detailed price info for subsku. quantity is " + 
               quantity + " price " + pTotalPrice);
    }
    
    // Set the adjustment on the detailed price info.
    String currencyCode = null;
    // When pExtraParameters is non-null, the currency comes only from its CurrencyCode entry, with
    // no fallback to the locale or price quote. The detail's own currency code above always comes
    // from pPriceQuote.
    if(pExtraParameters!=null) {
      currencyCode = (String)pExtraParameters.get("CurrencyCode");
    }
    else {
      currencyCode = getCurrencyCode(null, pLocale, pPriceQuote);
    }
    
    // The adjustment amount is the whole price.
    double adjustAmount = pTotalPrice;
    
    PricingAdjustment adjustment = null;
    if(quantity instanceof Double) {
      adjustment = new PricingAdjustment(pAdjustmentDescription, 
                                         null, 
                                         round(adjustAmount, currencyCode), 
                                         quantity.doubleValue());
    }else {
      adjustment = new PricingAdjustment(pAdjustmentDescription, 
                                         null, 
                                         round(adjustAmount, currencyCode), 
                                         quantity.longValue());
    }
    details.getAdjustments().add(adjustment);
    // The detail keeps a reference back to the price info it belongs to.
    details.setItemPriceInfo(pPriceQuote);

    return details;
  }
  
  ///////////////////////////////////////////////////////////////////////////////////
  /**
   * This method sets the price on a subsku.
   *
   *
   * @param pSubItem  The CommerceItem for the sub-item.
   * @param pUnitPrice  The price of the subsku in money.  The price of the subsku times its
   * quantity (including fraction) is its raw total price.
   * @param pAdjustment The passed in subsku adjustment.
   * @param pPricingModel The pricing model.
   * @param pLocale  The locale.
   * @param pProfile  The current profile.
   * @param pExtraParameters  Other parameters that can be used to calculate the
   * price.  The currency code is read from the key "CurrencyCode".
   * @param pMsg Not used by this method.
   * @param pPriceList  The price list set on the subsku's price info.
   */
  public void setSubSkuPrice(CommerceItem pSubItem,
                             double pUnitPrice,
                             PricingAdjustment pAdjustment,
                             RepositoryItem pPricingModel,
                             Locale pLocale,
                             RepositoryItem pProfile,
                             Map pExtraParameters,
                             String pMsg,
                             RepositoryItem pPriceList)
    throws PricingException
  {
    ItemPriceInfo itemPrice = pSubItem.getPriceInfo();

    // Price is already set to its final value - no need to calculate anything.
    
    // Get the quantity of an item, possibly with fraction
    double quantity = 0;
    
    // A final amount leaves the item untouched. A null price info is allowed here and is replaced
    // below.
    if (itemPrice != null) {
      if (itemPrice.isAmountIsFinal()) {
        return;
      }
    }
    
    // The floating-point quantity covers whole and fractional items alike.
    quantity = pSubItem.getQuantityDerivedAsFloatingPoint();

    // price has not yet been set - do set it.

    // First create the ItemPriceInfo object for the subsku.
    itemPrice = (ItemPriceInfo)createSubSkuPriceInfo();

    // Set the ItemPriceInfo on the commerce item.
    pSubItem.setPriceInfo(itemPrice);

    // Now set the price (which will be the list price).
    String currencyCode = null;

    // Get the Currency Code.
    if(pExtraParameters!=null) {
      currencyCode = (String)pExtraParameters.get("CurrencyCode");
    }
    else {
      // Only the locale is used, since the new price info carries no currency yet.
      currencyCode = getCurrencyCode(null, pLocale, null);
    }

    // Calculate the double amount.
    double totalPrice = round((pUnitPrice*quantity), currencyCode);
    pUnitPrice = round(pUnitPrice, currencyCode);

    itemPrice.setRawTotalPrice(totalPrice);
    itemPrice.setListPrice(pUnitPrice);
    itemPrice.setPriceList(pPriceList);

    // Set the amount.
    itemPrice.setAmount(totalPrice);

    if (isLoggingDebug()) {
      logDebug("Setting the price of subsku. Amount is " + totalPrice + " list price is " + pUnitPrice);
    }

    // Create and set the list of detailed item price infos.
    List detailsList = new ArrayList(1);
    
    // Create a new detailed item price info used to store the list price detail and the adjustment.
    DetailedItemPriceInfo details = 
      createInitialSubSkuDetailedPriceInfo(totalPrice, 
                                           itemPrice,
                                           pSubItem,
                                           pPricingModel,
                                           pLocale,
                                           pProfile,
                                           pExtraParameters,
                                           Constants.LIST_PRICE_ADJUSTMENT_DESCRIPTION,
                                           null);

    // A single detail with a null range covers the item's whole quantity.
    detailsList.add(details);
    // Set the DetailedPriceInfo on the item price info.
    itemPrice.setCurrentPriceDetails(detailsList);
    
    List adjustments = itemPrice.getAdjustments();
    adjustments.add(pAdjustment);
    
  }

  /**
   * This method sets the sale price of a subsku.  It adds an adjustment to the already-existing
   * price.  The adjustment is spread over the current price details of the item.
   *
   *
   * @param pSubItem  The CommerceItem for the sub-item.
   * @param pSalePrice  The sale price of the subsku in money.
   * @param pAdjustment The PricingAdjustment to apply.
   * @param pPricingModel The pricing model.
   * @param pLocale  The locale.
   * @param pProfile  The current profile.
   * @param pExtraParameters  Other parameters that can be used to calculate the
   * price.  The currency code is read from the key "CurrencyCode".
   * @param pMsg The message passed on when adjusting the detailed item prices.
   * @param pPriceList  Not used by this method.
   */
  public void setSubSkuSalePrice(CommerceItem pSubItem,
                                 double pSalePrice,
                                 PricingAdjustment pAdjustment,
                                 RepositoryItem pPricingModel,
                                 Locale pLocale,
                                 RepositoryItem pProfile,
                                 Map pExtraParameters,
                                 String pMsg,
                                 RepositoryItem pPriceList)
    throws PricingException
  {
    ItemPriceInfo itemPrice = pSubItem.getPriceInfo();

    // Price is already set to its final value - no need to calculate anything.
    
    // Get the quantity of an item, possibly with fraction
    double quantity = 0;
    
    // A null price info passes this check but is dereferenced below, so the list price must
    // already be set.
    if (itemPrice != null) {
      if (itemPrice.isAmountIsFinal()) {
        return;
      }
    }
    
    quantity = pSubItem.getQuantityDerivedAsFloatingPoint();

    String currencyCode = null;

    // Get the Currency Code.
    if(pExtraParameters!=null) {
      currencyCode = (String)pExtraParameters.get("CurrencyCode");
    }
    else {
      currencyCode = getCurrencyCode(null, pLocale, itemPrice);
    }

    // Set the sale price on the ItemPriceInfo for the SubSku.
    double salePrice = round(pSalePrice, currencyCode);

    // Sale price and onSale values are set, but NOT the list price.
    itemPrice.setSalePrice(salePrice);
    // Only the sale price and on-sale flag change; the list price and raw total keep their values.
    itemPrice.setOnSale(true);

    // The new amount is the current amount plus the total adjustment.
    double totalAdjustment = pAdjustment.getTotalAdjustment();
    // The new amount adds the adjustment to the current amount. Amount 30.00 with adjustment -6.00
    // gives 24.00.
    double totalPrice = round(itemPrice.getAmount() + totalAdjustment, currencyCode);

    // Set the amount.
    itemPrice.setAmount(totalPrice);

    if (isLoggingDebug()) {
      logDebug("Setting the price of subsku. Amount is " + totalPrice + " sale price is " + salePrice);
    }

    // The per-unit adjustment is the total divided by the quantity, then rounded: -6.00 over 4
    // units gives -1.50. The total adjustment is passed on unrounded.
    double unitAdjustment = round((NumberUtils.divide(totalAdjustment,quantity)).doubleValue(), currencyCode);
    
    // Apply the unit and total adjustment to the current detailed item prices.

    // Get the list of DetailedItemPriceInfo objects.
    List detailsList = itemPrice.getCurrentPriceDetails();
    
    // The adjustment is spread over the existing details, so their ranges must already cover the
    // item, as setSubSkuPrice arranges.
    getDetailedItemPriceTools().adjustDetailedItemPriceInfos(detailsList,
                                                             unitAdjustment,
                                                             totalAdjustment,
                                                             itemPrice,
                                                             pSubItem,
                                                             pPricingModel,
                                                             pLocale,
                                                             pProfile,
                                                             pExtraParameters,
                                                             pMsg);
    
    // Now add the PricingAdjustment to the list of adjustments for this item priceInfo.
    
    List adjustments = itemPrice.getAdjustments();
    adjustments.add(pAdjustment);
    
  }
}
