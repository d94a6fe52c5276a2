package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.ConfigurableCommerceItem;
import atg.commerce.order.ConfigurableSubCommerceItem;
import atg.commerce.order.ConfigurableSubSkuCommerceItem;
import atg.core.util.NumberUtils;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Price calculations for Configurable Items
 */
public 
class ConfigurableItemPriceCalculator 
  extends ItemPriceCalculator
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ConfigurableItemPriceCalculator.java#6 $$Change: 1184060 $";
  
  
  //-------------------------------------
  // constants
  //-------------------------------------
  /** The name of this service used in performance monitoring */
  private static final String PERFORM_MONITOR_NAME = "ConfigurableItemPriceCalculator";

  //-------------------------------------
  // property: pricingTools
  //-------------------------------------
  PricingTools mPricingTools;

  /** 
   * Sets property pricingTools
   **/
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /** 
   * @return property pricingTools
   **/
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //-------------------------------------
  // property: SalePricePropertyName
  //-------------------------------------
  private String mSalePricePropertyName = "salePrice";

  /** 
   * @return Name of property used to determine the sale price of the item
   **/
  public String getSalePricePropertyName() {
    return mSalePricePropertyName;
  }

  /** 
   * Sets Name of property used to determine the sale price of the item
   **/
  public void setSalePricePropertyName(String pSalePricePropertyName) {
    mSalePricePropertyName = pSalePricePropertyName;
  }

  //-------------------------------------
  // property: onSalePropertyName
  //-------------------------------------
  String mOnSalePropertyName = "onSale";

  /** 
   * Sets Name of property used to determine if the item is on sale
   **/
  public void setOnSalePropertyName(String pPropertyName) {
    mOnSalePropertyName = pPropertyName;
  }

  /** 
   * @return Name of property used to determine if the item is on sale
   **/
  public String getOnSalePropertyName() {
    return mOnSalePropertyName;
  }

  //-------------------------------------
  // property: ConfigurationOptionsPricePropertyName
  //-------------------------------------
  private String mConfigurationOptionsPricePropertyName = "price";

  /**
   * This property is used to determine the price for a configuration 
   * option (how much it should add to the price)
   *
   * @return String the name of the property for determining the price 
   * for a Configuration Option.
   */
  public String getConfigurationOptionsPricePropertyName() {
    return mConfigurationOptionsPricePropertyName;
  }

  /**
   * This property is used to determine the price for a 
   * configuration option (how much it should add to the price)
   *
   * @param pConfigurationOptionsPricePropertyName the name of the property for 
   * determining the price for a Configuration Option.
   */
  public void setConfigurationOptionsPricePropertyName
    (String pConfigurationOptionsPricePropertyName) 
  {
    mConfigurationOptionsPricePropertyName = 
      pConfigurationOptionsPricePropertyName;
  }

  //-------------------------------------
  // property: ConfigurablePropertiesPropertyName
  //-------------------------------------
  /** The name of the SKU property which holds the ConfigurableProperties. */
  private String mConfigurablePropertiesPropertyName = "configurableProperties";

  /**
   * This property is used to determine the name used to access the 
   * ConfigurableProperties property on a SKU.
   * Returns the name used to access the ConfigurableProperties property on a SKU
   */
  public String getConfigurablePropertiesPropertyName() {
    return mConfigurablePropertiesPropertyName;
  }

  /** Sets the name used to access the ConfigurableProperties property on a SKU */
  public void setConfigurablePropertiesPropertyName
    (String pConfigurablePropertiesPropertyName) 
  {
    mConfigurablePropertiesPropertyName = pConfigurablePropertiesPropertyName;
  }

  //-------------------------------------
  // property: ConfigurationOptionsPropertyName
  //-------------------------------------
  /**
   * This property is used to determine the name used to access the 
   * ConfigurationOptions property on a ConfigurableProperty.
   */
  private String mConfigurationOptionsPropertyName = "configurationOptions";
  
  /**
   * This property is used to determine the name used to access the 
   * ConfigurationOptions property on a ConfigurableProperty.
   * Returns the name used to access the ConfigurationOptions property on
   * a ConfigurableProperty.
   */
  public String getConfigurationOptionsPropertyName() {
    return mConfigurationOptionsPropertyName;
  }

  /**
   * This property is used to determine the name used to access the 
   * ConfigurationOptions property on a ConfigurableProperty.
   * Sets the name used to access the ConfigurationOptions property on 
   * a ConfigurableProperty.
   */
  public void setConfigurationOptionsPropertyName
    (String pConfigurationOptionsPropertyName) 
  {
    mConfigurationOptionsPropertyName = pConfigurationOptionsPropertyName;
  }

  //-------------------------------------
  // property: ConfigurationOptionSkuPropertyName
  //-------------------------------------
  /**
   * This property is used to determine the name used to access the SKU  
   * property on a ConfigurationOption.
   */
  private String mConfigurationOptionSkuPropertyName = "sku";

  /**
   * This property is used to determine the name used to access the SKU  
   * property on a ConfigurationOption.
   *
   * Returns the name used to access the SKU property on a ConfigurationOption.
   */
  public String getConfigurationOptionSkuPropertyName() {
    return mConfigurationOptionSkuPropertyName;
  }

  /**
   * This property is used to determine the name used to access the SKU  
   * property on a ConfigurationOption.
   *
   * Sets the name used to access the SKU property on a ConfigurationOption.
   */
  public void setConfigurationOptionSkuPropertyName
    (String pConfigurationOptionSkuPropertyName) 
  {
    mConfigurationOptionSkuPropertyName = pConfigurationOptionSkuPropertyName;
  }

  //-------------------------------------
  // property: ConfigurationOptionItemType
  //-------------------------------------
  /** The type to use to look up configuration options */
  private String mConfigurationOptionItemType = "configurationOption";

  /**
   * The catalog item type used to look up configuration options by ID.
   *
   * @return the item type of configuration options.
   */
  public String getConfigurationOptionItemType() {
    return mConfigurationOptionItemType;
  }

  /**
   * Sets the catalog item type used to look up configuration options by ID.
   */
  public void setConfigurationOptionItemType
    (String pConfigurationOptionItemType) 
  {
    mConfigurationOptionItemType = pConfigurationOptionItemType;
  }

  //-------------------------------------
  // property: ConfigItemSubSkuMap
  //-------------------------------------
  private Map mConfigItemSubSkuMap = Collections.synchronizedMap(new HashMap(89));

  /** Cache of SKU ID to a Map of Configuration Options and SKU ID */
  public Map getConfigItemSubSkuMap() {
    // Returns the live cache map itself, keyed by SKU repository ID. getItemSubSkuMap fills it,
    // and entries stay until clearConfigItemSubSkuMap is called.
    return mConfigItemSubSkuMap;
  }

  /** Clears this cache */
  public void clearConfigItemSubSkuMap() {
    if(isLoggingDebug()) {
      logDebug("clearConfigItemSubSkuMap method invoked");
    }
    // After clearing, the next getItemSubSkuMap call for any SKU rebuilds its map from that SKU's
    // current configurable properties.
    if (mConfigItemSubSkuMap != null) {
      mConfigItemSubSkuMap.clear();
    }
  }
  
  /**
   * Returns the sale price of the pPriceSource.
   *
   * @param pPriceSource The item in this same pricing operation which will
   * supply the sale price.
   * @return the sale price for the item, or -1 if it is not set and
   * no price value is required.
   * @exception PricingException if there is an error
   */
  protected double getSalePrice(Object pPriceSource)
    throws PricingException
  { 
    // A missing property is always an error. A null value is an error only when requirePriceValue
    // is set; otherwise -1 is returned.
    Object priceObj = null;
    try {
      priceObj = DynamicBeans.getPropertyValue(pPriceSource, 
                                               getSalePricePropertyName());
    }
    catch (PropertyNotFoundException e) {
      throw new PricingException(e);
    }
    if (priceObj == null) {   
      if (isRequirePriceValue()) {
        throw new PricingException
          (java.text.MessageFormat.format(Constants.getSalePricePropertyNull(), 
                                          pPriceSource));
      } else {
        return -1.0;
      }
    } 
    
    try {
      // A value that is not a Number is rethrown as a PricingException that keeps the
      // ClassCastException as its cause.
      return ((Number) priceObj).doubleValue();
    } catch (ClassCastException exc) {
      throw new PricingException
        (MessageFormat.format(Constants.getPricePropertyNotNumber(), 
                              priceObj), exc);
    }
  }

  /**
   * Determine the price: amount, list price, related lists and sale price ...
   * for a configurable item.
   *
   * @param pPriceQuote -- the object to receive the results of the pricing
   * operation (as well as to supply initialization parameters.)
   * @param pItem the commerce item to be priced, that is a ConfigurableCommerceItem.
   * @param pPricingModel a repository item used by implementations that
   * handle multiple pricing strategies.
   * @param pExtraParameters a Map which may developer defined parameters.
   */
  public void priceItem(ItemPriceInfo pPriceQuote, 
                        CommerceItem pItem, 
                        RepositoryItem pPricingModel, 
                        java.util.Locale pLocale, 
                        RepositoryItem pProfile, 
                        Map pExtraParameters)
    throws PricingException
  {
    // Other item types leave the quote untouched. This returns before any performance operation
    // starts, so there is nothing to end.
    if(!(pItem instanceof ConfigurableCommerceItem)) {
      return;
    }
    
    String perfName = "priceItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    // Tracks whether the operation was already closed, so that cancel and end never both run for
    // one start.
    boolean perfCancelled = false;
   
    try {
    
	    /** the price source of the main Configurable item */	    
	    Object priceSource = getPriceSource(pItem);

	    if(isLoggingDebug()) {
	      logDebug("Calculating price for " + priceSource);
	    }

	    // The operation is cancelled before throwing so the finally block does not end it again. A
	    // stack mismatch is only logged, so the PricingException still propagates.
	    if (priceSource == null) {
				try {
					PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName);
					perfCancelled = true;
				} catch (PerfStackMismatchException psm) {
					if(isLoggingWarning()) {logWarning(psm);}
				}						      
	      throw new PricingException
		      (
		       MessageFormat.format(Constants.getNoPriceSource(), pItem)
		       );
	    }
	    
	    double price = 0.0;
	    
	    // On sale, the sale price is the base and the list price is set here from the regular
	    // price. The sub-SKU totals are later added onto that list price. When not on sale, the
	    // list price is set later as base plus sub-SKU totals.
	    if (onSale(priceSource)) {
	      price = getSalePrice(priceSource);	      
	      pPriceQuote.setListPrice(getPrice(priceSource));
	    } else {
	      price = getPrice(priceSource);
	    }

    	// The overload called here reads onSale from the price source again and does not receive
    	// it from this method.
    	priceItem(price, pPriceQuote, pItem, pPricingModel, pLocale, pProfile, pExtraParameters);
	    
	    if (isLoggingDebug()) {
	    	logDebug("ItemPriceInfo for " + priceSource + "=" + pPriceQuote);
	  	}
    } finally {
	    try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }  
	    } catch (PerfStackMismatchException e) {
	       if (isLoggingWarning()) {logWarning(e);}
      }
    } 
  }



  /**
   * Price a configurable item from an already determined base price.
   * Determines whether the item is on sale from its price source and
   * calls the protected priceItem method with that flag.
   * @param pPrice the base price of the item
   * @param pPriceQuote -- the object to receive the results of the pricing
   * operation (as well as to supply initialization parameters.)
   * @param pItem the item to be priced
   * @param pPricingModel a repository item used by implementations that
   * handle multiple pricing strategies.
   * @param pExtraParameters a Map which may developer defined parameters.
   * @see #priceItem(ItemPriceInfo, CommerceItem, RepositoryItem, Locale, RepositoryItem, Map)
   */
  protected void priceItem(double pPrice,
                           ItemPriceInfo pPriceQuote, 
                           CommerceItem pItem, 
                           RepositoryItem pPricingModel, 
                           java.util.Locale pLocale, 
                           RepositoryItem pProfile,
                           Map pExtraParameters)
    throws PricingException
  {
    String mName = "priceItem2";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, mName);
    boolean perfCancelled = false;

    try {

      // This check is inside the try, so the finally block still ends "priceItem2" on this early
      // return.
      if(!(pItem instanceof ConfigurableCommerceItem)) {
        return;
      }
  		ConfigurableCommerceItem configItem = (ConfigurableCommerceItem) pItem;
  		Object priceSource = getPriceSource(pItem);
  		boolean onSale = onSale(priceSource);
  		priceItem(pPrice, pPriceQuote, configItem, pPricingModel, pLocale, pProfile, pExtraParameters, onSale);
  		
  	} finally {
	    try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, mName);
          perfCancelled = true;
        } 
	    } catch (PerfStackMismatchException e) {
	      if(isLoggingWarning()){logWarning(e);}
	    }
    } 
  }
  
  /**
   * Adds each sub-item's configuration option price times its quantity to pPrice. It records
   * adjustments on every detail and on the quote, then sets amount, list price, sale price and raw
   * total. When pOnSale is true, the quote must already hold the list price and raw total from the
   * base price, because both are increased here rather than replaced.
   */
  protected void priceItem(double pPrice,
                           ItemPriceInfo pPriceQuote, 
                           ConfigurableCommerceItem pItem, 
                           RepositoryItem pPricingModel, 
                           java.util.Locale pLocale, 
                           RepositoryItem pProfile, 
                           Map pExtraParameters, 
                           boolean pOnSale)
    throws PricingException
  {
    // The SKU is used as the cache key and in the invalid sub-SKU message.
    RepositoryItem sku = (RepositoryItem) getPriceSource(pItem);

    List details = pPriceQuote.getCurrentPriceDetails();

    List adjustments = pPriceQuote.getAdjustments();

    // pExtraParameters must not be null. A missing CurrencyCode is passed to round as null.
    String currencyCode = (String) pExtraParameters.get("CurrencyCode");

    double allSubSkuTotalPrice = 0.0;
    // Loaded lazily, at most once per call, and only if some sub-item lacks a
    // configurationOptionId.
    Map subSkuMap = null;   

    // Compute subtotal based on subsku prices
    Iterator iter = pItem.getCommerceItems().iterator(); 
    while(iter.hasNext()) {
      RepositoryItem configurationOption = null;
      double subSkuPrice;
      // Every child item must be a ConfigurableSubCommerceItem, or the cast throws.
      ConfigurableSubCommerceItem subSkuItem = (ConfigurableSubCommerceItem) iter.next();
      String configurationOptionId = subSkuItem.getConfigurationOptionId();
      if (configurationOptionId != null) {
        // configurationOptionId is present on subSkuItem
        try {
          if(isLoggingDebug()) {
            logDebug("Using configurationOptionId in subSkuItem: " +
                subSkuItem.getId());
          }
          // A RepositoryException is only logged. It leaves the option null, which raises the
          // invalid sub-SKU PricingException below.
          configurationOption = getPricingTools().getCatalogTools().getCatalog()
              .getItem(configurationOptionId, getConfigurationOptionItemType()); 
          
        } catch (RepositoryException exc) {
          if(isLoggingDebug()) {
            logDebug("Caught RepositoryException getting configurationOption " +
                "with ID " + configurationOptionId);
          }          
        }
      } else {
        // configurationOptionId is not present on subSkuItem, so look up
        // the configurationOption by sku, using the per-sku cache of
        // configurationOptions.
        if(isLoggingDebug()) {
          logDebug("Looking up configurationOption by sku ID for subSkuItem: " +
              subSkuItem.getId());
        }
        if (subSkuMap == null) {
          subSkuMap = getItemSubSkuMap(sku);
        }
        // The lookup key is the sub-item's catalog ref ID, which is the repository ID of the
        // option's SKU.
        configurationOption = (RepositoryItem) subSkuMap.get(subSkuItem.getCatalogRefId());
      }
      // Both lookup paths meet here. A sub-SKU with no matching option stops pricing of the whole
      // item.
      if(configurationOption == null) {
        throw new PricingException(MessageFormat.format(Constants.getInvalidSubSku(), 
                                                        subSkuItem.getCatalogRefId(),
                                                        sku.getRepositoryId()));
      }

      // get the configuration option's price and sub-sku's quantity, 
      // then calculate the total price for this particular subSku
      subSkuPrice = ((Double)configurationOption.getPropertyValue(getConfigurationOptionsPricePropertyName())).doubleValue();
      // Example: option price 5.00 and sub-item quantity 2 give a subtotal of 10.00 per unit of
      // the parent item.
      double subSkuQuantity = getSubSkuQuantityDerivedAsFloatingPoint(subSkuItem);
      double subSkuSubTotal = NumberUtils.multiply(subSkuPrice, subSkuQuantity).doubleValue();

      if(isLoggingDebug()) {
        logDebug("subSku " + subSkuItem.getCatalogRefId() + " price: " + subSkuPrice);
        logDebug("subSku " + subSkuItem.getCatalogRefId() + " subtotal: " + subSkuSubTotal);
      }
      
      // There is a global adjustment for this sub-sku, which applies to every detail.
      String msg = MessageFormat.format(Constants.getConfigurableItemAdjustmentDescription(),
                                        (String) configurationOption.getPropertyValue("displayName"),
                                        subSkuItem.getCatalogRefId());
      // The quantity and fraction here come from the overridable sub-SKU quantity methods, not
      // from the parent item.
      PricingAdjustment adjustment = new PricingAdjustment(msg, null, subSkuSubTotal, 
                                                            getSubSkuQuantity(subSkuItem), 
                                                            getSubSkuQuantityWithFraction(subSkuItem));
      
      //Sets subsku price info
      getPricingTools().setSubSkuPrice(subSkuItem, subSkuPrice, adjustment, pPricingModel, pLocale, pProfile, pExtraParameters, msg, null);
      
      //price subSkuItem, if it's of type ConfigurableSubSkuCommerceItem
      //we need to find it's configuration options to price contributions.
      if (subSkuItem instanceof ConfigurableSubSkuCommerceItem) {
    	// A nested configurable sub-SKU is priced recursively, with onSale false, so its own
    	// options are added. Its resulting amount then replaces the simple subtotal.
    	ItemPriceInfo subSkuPriceInfo = subSkuItem.getPriceInfo();
      	priceItem(subSkuPrice, subSkuPriceInfo, (ConfigurableSubSkuCommerceItem)subSkuItem, pPricingModel, pLocale, pProfile, pExtraParameters, false);
      	subSkuSubTotal = subSkuPriceInfo.getAmount();
      }
      
      //accumulate sub sku contribution amount.
      allSubSkuTotalPrice += subSkuSubTotal;

      // Apply the adjustment to this sub item's details, if there are details
      adjustment = null;
      // Each detail gains subtotal times detail quantity, rounded. Example: subtotal 10.00 and
      // detail quantity 3 add 30.00 to that detail.
      Iterator detailerator = details.iterator();
      while(detailerator.hasNext()) {
        DetailedItemPriceInfo detail = (DetailedItemPriceInfo) detailerator.next();
        
        //calculate newDetailAmount
        double detailQuantity = detail.getQuantityDerivedAsFloatingPoint();
        double newDetailAmount = getPricingTools().round(subSkuSubTotal * detailQuantity, currencyCode);
        
        adjustment = new PricingAdjustment(msg, null, newDetailAmount, 
                                           detail.getQuantity(), 
                                           detail.getQuantityWithFraction()); 
        detail.getAdjustments().add(adjustment);
        detail.setAmount(detail.getAmount() + newDetailAmount);
      }
      // With exactly one detail, that detail's adjustment also describes the whole item, so it is
      // reused. With zero or several details, one adjustment holds the per-unit subtotal and the
      // item quantity.
      if(details.size() == 1 && adjustment != null) {
        // If the commerce item only has one detail, then the amount has changed.
        adjustments.add(adjustment);
      } else {
        // Since the commerce item now has multiple details, or zero detail, 
        // we create a new adjustment for the composite item.
        adjustment = new PricingAdjustment(msg, null, subSkuSubTotal, 
                                           pItem.getQuantity(), pItem.getQuantityWithFraction());
                                           
        adjustments.add(adjustment);
      }
    }

    //Update price info for parent item
    double configItemPrice = pPrice + allSubSkuTotalPrice;
    //Compute the final configurable item price considering quantity 
    double totalPrice = configItemPrice * pItem.getQuantityDerivedAsFloatingPoint();
    
    if(isLoggingDebug()) {
     logDebug("input price: " + pPrice);
     logDebug("quantity: " + pItem.getQuantity());
     logDebug("quantity (with fraction): " + pItem.getQuantityWithFraction());
     logDebug("config item price: " + configItemPrice);
     logDebug("total subsku price: " + allSubSkuTotalPrice);
     logDebug("total item price: " + totalPrice);
    }

    // Rounding happens once, after multiplying by quantity. Example: base 100.00, options 15.00
    // and quantity 2 give 230.00.
    totalPrice = getPricingTools().round(totalPrice, currencyCode);

    if (isLoggingDebug()) {
      logDebug("rounded item price to: " + totalPrice);
    }
        
    //amount = (item price + sub sku prices) multiplied by quantity, rounded.
    pPriceQuote.setAmount(totalPrice);
	    
    if (pOnSale) {
      // Sale price and list price are per unit. Only amount and raw total are scaled by quantity.
      pPriceQuote.setSalePrice(pPrice + allSubSkuTotalPrice);
      pPriceQuote.setOnSale(true);
      // Set list price
      pPriceQuote.setListPrice(pPriceQuote.getListPrice()+allSubSkuTotalPrice);

      //also add the sub sku contributions to the raw total price.
      double rawTotalPrice = allSubSkuTotalPrice * pItem.getQuantityDerivedAsFloatingPoint();
      // Adds only the options times quantity to the existing raw total. Example: raw total 200.00,
      // options 15.00 and quantity 2 give 230.00.
      rawTotalPrice = 
        getPricingTools().round(pPriceQuote.getRawTotalPrice() + rawTotalPrice, currencyCode);
      pPriceQuote.setRawTotalPrice(rawTotalPrice);
      
      if(isLoggingDebug()) {
        logDebug("raw total price: " + rawTotalPrice);
      }
            
    } 
    else {
      // Set list price
      pPriceQuote.setListPrice(pPrice + allSubSkuTotalPrice);
      // When not on sale, the raw total equals the rounded amount.
      pPriceQuote.setRawTotalPrice(totalPrice);
    }
    
  }  

  //-------------------------------------

  /** 
   * Returns a map whose keys are subSku ids and values are the
   * configuration options of the given sku, caching it per sku. 
   *
   * @param pSku the item whose map is returned.
   * @return the subSkuMap which is a Map whose keys are subSku ids.
   */    
  private 
  Map getItemSubSkuMap(RepositoryItem pSku)
  {
    // Returns the cached map for the SKU if there is one. Otherwise it builds the map from
    // configurableProperties, then configurationOptions, then each option's sku, and caches it.
    String perfName = "getItemSubSkuMap";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;

    try {
      Map configItemSubSkuMap = getConfigItemSubSkuMap();
      Map subSkuMap = (Map) configItemSubSkuMap.get(pSku.getRepositoryId());
      if (subSkuMap != null) {   
        return subSkuMap;
      } else {
        // A SKU with no configurable properties gets an empty map, and that empty map is cached
        // too.
        subSkuMap = new HashMap(11);
      }
      List configurationProperties  = (List) pSku.getPropertyValue
      (getConfigurablePropertiesPropertyName());
      Iterator iter = configurationProperties.iterator();
      while(iter.hasNext()) {
        RepositoryItem configurationProperty  = (RepositoryItem) iter.next();
        List configurationOptions =  (List)
          configurationProperty.getPropertyValue
          (getConfigurationOptionsPropertyName());
        Iterator iter2 = configurationOptions.iterator();
        while(iter2.hasNext()) {
          RepositoryItem configurationOption = (RepositoryItem) iter2.next();
          RepositoryItem subSku = (RepositoryItem)
          configurationOption.getPropertyValue
            (getConfigurationOptionSkuPropertyName());
          // If two options share one sub-SKU, the later option in property order replaces the
          // earlier one.
          subSkuMap.put(subSku.getRepositoryId(), configurationOption);
        }
      }
      // The map is stored only after it is fully built, so an exception while building leaves no
      // partial entry in the cache.
      configItemSubSkuMap.put(pSku.getRepositoryId(), subSkuMap);
      return subSkuMap;
    } finally {
	    try {
        if(!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }  
	    } catch (PerfStackMismatchException e) {
	      if(isLoggingWarning()){logWarning(e);}
	    }
    } 
  }

  /**
   * return true if this item is on sale.
   *
   * If no onSale property name is configured, every item is considered
   * on sale.
   *
   * @param pPriceSource The item in this same pricing operation which will
   * supply the sale price.
   * @return true if the onSale property of pPriceSource is true, or if no
   * onSale property name is configured.
   * @exception PricingException if there is an error
   *
   */
  protected boolean onSale(Object pPriceSource)
      throws PricingException
  { 
    boolean onSale = false;
    // With a null property name every item counts as on sale. A missing property or a null value
    // means not on sale. A non-Boolean value is an error.
    if (getOnSalePropertyName() != null) {
      try {
	Object obj = DynamicBeans.getPropertyValue(pPriceSource, getOnSalePropertyName());
	if (obj == null) {
	  onSale = false;
	} else {
	  onSale = ((Boolean) obj).booleanValue();
	}

      } catch (ClassCastException exc) {
	throw new PricingException(exc);
      } catch (PropertyNotFoundException exc) {
	  onSale = false;
      }
    } else {
    onSale = true;
    }
    return onSale;
  }

  /**
   * Used to get the quantity of the sub sku.
   * This method can be overriden by subclasses who wish to change how sub sku
   * quantities are calculated.
   * @param pSubItem the subsku whose quantity is retrieved
   * @return long the quantity of the item
   */
  public long getSubSkuQuantity( CommerceItem pSubItem ) {
    // Used only as the adjustment quantity. The subtotal uses
    // getSubSkuQuantityDerivedAsFloatingPoint.
    return pSubItem.getQuantity();
  }

  /**
   * Used to get the quantity of the sub sku without any fractional part truncated.
   * This method can be overriden by subclasses who wish to change how sub sku
   * quantities are calculated.
   * @param pSubItem the subsku whose quantity is retrieved
   * @return double the quantity of the item as a double
   */
  public double getSubSkuQuantityWithFraction( CommerceItem pSubItem ) {
    return pSubItem.getQuantityWithFraction();
  }

  /**
   * Used to get the quantity of the sub sku as a floating point value.
   * This method can be overriden by subclasses who wish to change how sub sku
   * quantities are calculated.
   * @param pSubItem the subsku whose quantity is retrieved
   * @return double the quantity of the item as a double
   */
  public double getSubSkuQuantityDerivedAsFloatingPoint( CommerceItem pSubItem ) {
    // This value multiplies the option price, so overriding it changes every sub-SKU subtotal.
    return pSubItem.getQuantityDerivedAsFloatingPoint();
  }

  /**
   * Check for PricingTools
   */
  public void doStartService() 
    throws ServiceException 
  {
      // priceItem dereferences pricingTools for catalog lookup, sub-SKU pricing and rounding, so
      // startup fails early without it.
      if(getPricingTools() == null)
        throw new ServiceException(MessageFormat.format
        (Constants.getPropertyNotSet(), "pricingTools"));
  }
 
}
