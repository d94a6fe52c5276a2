package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.ItemPriceSourceHandler;
import atg.commerce.pricing.ItemPricingCalculator;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

//--------------------------------------------------------------------------------

/**
 * This pricing calculator finds the price of a CommerceItem in a price list,
 * determines its pricing scheme and delegates the pricing to the calculator
 * configured for that scheme.
 */
public class ItemPriceCalculator 
  extends atg.nucleus.GenericService
  implements ItemPricingCalculator, ItemPriceSourceHandler 
{

    /**
     * Class version string
     */

    public static final String CLASS_VERSION = 
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemPriceCalculator.java#3 $$Change: 1174377 $";
    
    /**
     * Holds the performance monitoring name
     */
    private static final String PERFORM_MONITOR_NAME = "ItemPriceCalculator";
    
    /**
     * Not used. 
     */
    String mLoggingIdentifier;
    
    public void setLoggingIdentifier(String pLoggingIdentifier) {
        mLoggingIdentifier = pLoggingIdentifier;
    }
    
    public String getLoggingIdentifier() {
        return mLoggingIdentifier;
    }

   /**
    * The name of the scheme pricing expression in the item in the price list 
    */

    String mPricingSchemePropertyName;
    
    public void setPricingSchemePropertyName(String pPricingSchemePropertyName) {
        mPricingSchemePropertyName = pPricingSchemePropertyName;
    }
    
    public String getPricingSchemePropertyName() {
        return mPricingSchemePropertyName;
    }

    /**
     * The name of the property in profile which references the price list
     */
    private String mProfilePriceListPropertyName;

    public void setProfilePriceListPropertyName(String
                                                pProfilePriceListPropertyName) {
         mProfilePriceListPropertyName = pProfilePriceListPropertyName;
    }

    public String getProfilePriceListPropertyName(){
        return mProfilePriceListPropertyName;
    }


    /** The flag that determines whether we should fail when there
     * is no price in the price list.
     */
    private boolean mNoPriceIsError = true;


    public void setNoPriceIsError(boolean pNoPriceIsError){
        mNoPriceIsError = pNoPriceIsError;
    }
    public boolean isNoPriceIsError(){
        return mNoPriceIsError;
    }


    PriceListManager mPriceListManager = null;
  
    /**
     * Sets property PriceListManager
     **/
    public void setPriceListManager(PriceListManager pPriceListManager) {
        mPriceListManager = pPriceListManager;
    }

    /**
     * Returns property PriceListManager
     **/
    public PriceListManager getPriceListManager() {
        // Falls back to the manager held by PricingTools when none is set directly. Returns null
        // if neither is configured.
        PriceListManager priceListManager = mPriceListManager;
        // Try to load it from the PricingTools
        if(priceListManager == null){            
            PricingTools pricingTools = getPricingTools();
            if(pricingTools != null) {
                priceListManager = pricingTools.getPriceListManager();
            }
        }
        
        return priceListManager;
    }  
    

     
    PricingTools mPricingTools = null;
  
    /**
     * Sets property PricingTools
     **/
    public void setPricingTools(PricingTools pPricingTools) {
        mPricingTools = pPricingTools;
    }

    /**
     * Returns property PricingTools
     **/
    public PricingTools getPricingTools() {
        return mPricingTools;
    }
    
  
  /**
   * The flag that tells us whether or not we should
   * use the default price list. If false, it will only use the
   * price list configured in the profile
   */
  private boolean mUseDefaultPriceList =true;

  public void setUseDefaultPriceList(boolean pUseDefaultPriceList){
    mUseDefaultPriceList = pUseDefaultPriceList;
  }
  public boolean isUseDefaultPriceList(){
    return mUseDefaultPriceList;
  }

  /**
   * A Properties object that relates schemes to price calculators.
   */
  Properties mPricingSchemeNames = null;
  
  /**
   * Sets property PricingSchemeNames
   **/
  public void setPricingSchemeNames(Properties pPricingSchemeNames) {
      mPricingSchemeNames = pPricingSchemeNames;
  }

  /**
   * Returns property PricingSchemeNames
   **/
  public Properties getPricingSchemeNames() {
      return mPricingSchemeNames;
  }

  /**
   *
   * The ItemPricingCalculator to use if there is no price for the
   * desired item in the price list.
   */
  ItemPricingCalculator mNoPriceCalculator = null;

  public void setNoPriceCalculator(
    ItemPricingCalculator pNoPriceCalculator)
  {
    mNoPriceCalculator=pNoPriceCalculator;
  }
  public ItemPricingCalculator getNoPriceCalculator(){
    return mNoPriceCalculator;
  }

  /**
   * This method retrieves the pricing scheme for the given price expression.
   * This implementation simply grabs the appropriate property.
   * A subclass might use another property of the price.
   */

  protected String getPricingScheme(RepositoryItem pPrice)
  throws PricingException
  {
    // pPrice must be non-null, and the property must hold a String or the cast fails.
    return (String)pPrice.getPropertyValue(getPricingSchemePropertyName());
  }  // getPricingScheme()

  //---------------------------------------------------------------------------
  // Pricing methods
  //---------------------------------------------------------------------------

  /**
   * PriceItem pricing method
   * This method determines the pricing scheme and then calls the correct
   * calculator for that scheme.
   */
  public void priceItem(ItemPriceInfo pPriceQuote, CommerceItem pItem,
    RepositoryItem pPricingModel, Locale pLocale,
    RepositoryItem pProfile,
    java.util.Map pExtraParameters)
    throws PricingException
  {
    String perfName = "priceItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;
    // A null map is replaced by an empty one, so scheme calculators and helpers always receive a
    // map. This also makes the check below always true, so parameters are always consulted first.
    Map extraParameters = pExtraParameters;
    if (extraParameters == null) {
        extraParameters = new HashMap();
    }
    
    try {
      RepositoryItem priceList=null;
      String pricingSchemeName=null;
      RepositoryItem price=null;


      // check to see if a source exists for this item.
      ItemPriceSource ps = getItemPriceSource(pPriceQuote,
                                                    pItem,
                                                    pPricingModel,
                                                    pLocale,
                                                    pProfile,
                                                    extraParameters);
    
      if (ps != null) {
        // found a price source, so we will use that
        if (isLoggingDebug())
            logDebug("priceItem: found a price source: " + ps);
        // A source exists, but no handler for its scheme is configured here. Pricing of this item
        // is skipped entirely, and the quote keeps its current values.
        if (!shouldConsumeSource(ps)) {
            if (isLoggingDebug())
                logDebug("priceItem: price source will not be consumed - bypassing calculator processing");
            return;
        }
        // With a source, the scheme and price list come from the source and price stays null. The
        // scheme calculator then receives a null price and must take its values from the source.
        pricingSchemeName = ps.getPriceListScheme();
        if(isLoggingDebug()){
          logDebug("priceItem: using scheme: "+pricingSchemeName);
        }
    	
        priceList = ps.getPriceList();
      } // if price source found
      else {
        
        // No price source exists so manually determine the price list
        if(isLoggingDebug())
          logDebug("priceItem: determining priceList and price");

//------------------------------------------------------------------------------
// The order of precedence for getting the price list
// for this is
// 1.) ExtraParameters
// 2.) Price list in profile.
// 3.) defaultPriceList, if useDefaultPriceList is set
    
        try{
                if(extraParameters != null) {
                    priceList = getDifferentPriceList(pPriceQuote,
                                 pItem,
                                 pPricingModel,
                                 pLocale,
                                 pProfile,
                                 extraParameters);
                }
                if(priceList == null) {
                    String profilePriceListPropertyName = getProfilePriceListPropertyName();
                    boolean useDefaultPriceList = isUseDefaultPriceList();
                    PricingTools pricingTools = getPricingTools();
                    // Without pricingTools no list is found, and the item is handled as having no
                    // price list.
                    if (pricingTools != null) {
                        priceList =
                                pricingTools.getPriceList(pProfile,
                                profilePriceListPropertyName,
                                useDefaultPriceList,
                                null);
                    } else {
                        if (isLoggingDebug())
                            logDebug("pricingTools not configured so can't get price list");
                    }
                }
        }catch(PriceListException pe){
          // Price list lookup failures reach callers only as PricingException.
          throw new PricingException(pe);
        }

        if (priceList ==null){
          //price list is null

          try {
            // When no price list is found, the operation is cancelled instead of ended. Setting
            // perfCancelled keeps the finally block from also ending it.
            if (perfCancelled != true){
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME,perfName);
              perfCancelled = true;
            }
          } catch (PerfStackMismatchException psm) {
            if (isLoggingWarning()){
                logWarning(psm);
            }
          }

          // noPriceIsError defaults to true. When it is false, a missing price list returns
          // without pricing. noPriceCalculator is used only for a missing price, never for a
          // missing list.
          if(isNoPriceIsError()){
            PricingException pe = new 
              PricingException(MessageFormat.format(Constants.getNoPriceList(), pItem));
            if(isLoggingError()){
              logError(pe);
            }// end if logging
            throw pe;
          } // end if price list is an error
          else {
            // No price list, but this isn't an error, so
            // don't calculate the price.
            if(isLoggingDebug()){
              logDebug("The price list was null.  Do nothing.");
            } // logging debug
            return;
          } // end else skip the item

        } //price list is null
    
        // Prices are looked up by price list, product id and SKU. The product id comes from the
        // item's auxiliary data.
        String sku = pItem.getCatalogRefId();
        String product = pItem.getAuxiliaryData().getProductId();
        
        try{
            // Check the price list manager to find the price
            price=getPriceListManager().getPrice(priceList,product,sku);
        }
        catch(PriceListException pe){
          throw new PricingException(pe);
        }
        
        // Missing price: by default this is an error. Otherwise noPriceCalculator prices the item,
        // or nothing happens if none is configured. In both cases no scheme is resolved,
        // setPriceList is not called, and the monitor operation is ended normally in finally.
        if(price == null){
          // The price is null
          
          if(isNoPriceIsError()){
            // The price being null is an error.
            throw new 
              PricingException(MessageFormat.format(Constants.getPriceNotFound(), priceList.getRepositoryId(), product, sku));
          } // if price null is an error
          else {
            // The price being null is not an error.
            // So, use noPriceCalculator to price the CommerceItem.
            ItemPricingCalculator noPriceCalculator = getNoPriceCalculator();
            if(noPriceCalculator != null){
              // If there is a no price calculator
              if(isLoggingDebug()){
                // log the fact that we are using it
                logDebug("Using noPriceCalculator " + 
                         noPriceCalculator.getClass().getName() +
                         " for " + pItem + " in price list " + priceList.getRepositoryId());
              }
              noPriceCalculator.priceItem(pPriceQuote, pItem, pPricingModel, pLocale, pProfile, extraParameters);
              
            } // noPriceCalculator is not null
          // By returning here
          // we suppress the pricing of this item
            return;
          } // price is null but not am error
    
        } // price is null
        // The scheme is read from the price item's property named by pricingSchemePropertyName.
        pricingSchemeName=getPricingScheme(price);
        if(isLoggingDebug()){
          logDebug(
            "The pricing scheme for " + pItem + " in price list " + 
            priceList.getRepositoryId() + " is " + pricingSchemeName);
        } // logging debug.
      } // else 

    
      // The scheme name maps to a component path. A component that is not an
      // ItemSchemePriceCalculator fails the cast with ClassCastException. A path resolving to
      // nothing is cancelled in the monitor and thrown as PricingException.
      Properties pricingSchemeNames = getPricingSchemeNames();
      String calculatorName=pricingSchemeNames.getProperty
        (pricingSchemeName);
      ItemSchemePriceCalculator schemeCalculator = 
        (ItemSchemePriceCalculator)resolveName(calculatorName, true);

      if(schemeCalculator == null){
        try {
          if (perfCancelled != true){
            PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME,perfName);
            perfCancelled = true;
          }
        } catch (PerfStackMismatchException psm) {
          if (isLoggingWarning()){
            logWarning(psm);
          }
        }
        
        throw new 
          PricingException(MessageFormat.format(Constants.getNoPriceCalculator(), pItem));
      }// null scheme calculator

      // We now have the correct calculator
      // so we use it to price the item 
      schemeCalculator.priceItem(price,
        pPriceQuote, pItem,
        pPricingModel, pLocale, pProfile, extraParameters);
    
      // The price list is stored on the quote only after the scheme calculator returned without an
      // exception. When a source was used, this is the source's list.
      pPriceQuote.setPriceList(priceList);
      if(isLoggingDebug()){
        logDebug("ItemPriceInfo for " + pItem + "=" + pPriceQuote);
      } //if logging debug
    }
    finally {
      // Use a finally, so if things go wrong with the cancel, 
      //it is noted, but it
      // does not say that the operation didnt start.
      try {
        if(perfCancelled != true){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning()){
          logWarning(e);
        }
      }
    } // finally
  } // priceItem()


  /**
   * PriceEachItem pricing method
   * This method just calls priceItem() for each item in the list.
   */
  public void priceEachItem( List pPriceQuotes, 
      List pItems, 
      RepositoryItem pPricingModel, 
      java.util.Locale pLocale,
      RepositoryItem pProfile,
      java.util.Map pExtraParameters)
      throws PricingException
  {
    String perfName = "priceEachItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;

    try{
      // Size mismatch fails before any item is priced. Quotes and items are paired by position. An
      // exception partway through leaves the earlier items already priced.
      if(pPriceQuotes.size() != pItems.size()) 
      throw new 
        PricingException(MessageFormat.format(Constants.getBadListParams(),
                                             pPriceQuotes.size(),pItems.size()));
      ListIterator quoterator = pPriceQuotes.listIterator();
      ListIterator itemerator = pItems.listIterator();
      while(quoterator.hasNext() && itemerator.hasNext()) {
        
          priceItem((ItemPriceInfo)quoterator.next(), (CommerceItem)itemerator.next(),
            pPricingModel, pLocale, pProfile, pExtraParameters);
      }
    }
    finally {
      // Use a finally, so if things go wrong with the cancel, 
      //it is noted, but it
      // does not say that the operation didnt start.
      try {
        if(perfCancelled != true){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning()){
          logWarning(e);
        }
      } //catch
      
    }  //finally
  }

  /**
   * PriceItems pricing method
   * This method just passes all parameters except the order to priceEachItem.
   */
  public void priceItems(List pPriceQuotes, 
                         List pItems, 
                         RepositoryItem pPricingModel, 
                         Locale pLocale, 
                         RepositoryItem pProfile, 
                         Order pOrder,
                         Map pExtraParameters) 
    throws PricingException {
        // pOrder is not passed on, so order-level data is not used by this calculator.
        priceEachItem(pPriceQuotes,
                      pItems,
                      pPricingModel,
                      pLocale,
                      pProfile,
                      pExtraParameters);
      }



/**
 * This method allows you to change what "profile's price list" means
 * and therefore allows you to determine the order of precedence in
 * which we get the price list for this item.
 */
protected RepositoryItem getDifferentPriceList(
  ItemPriceInfo pPriceQuote,
  CommerceItem pItem,
  RepositoryItem pPricingModel,
  Locale pLocale,
  RepositoryItem pProfile,
  Map pExtraParameters)
  throws PriceListException
{
  RepositoryItem priceList = null;

  if(isLoggingDebug()){
    logDebug("Entered getDifferentPriceList.");
    logDebug("pPriceQuote:" + pPriceQuote);
    logDebug("pItem:" + pItem);
    logDebug("pPricingModel:" + pPricingModel);
    logDebug("pLocale:" + pLocale);
    logDebug("pProfile:" + pProfile);
    logDebug("pExtraParameters:" + pExtraParameters);
  }
  PricingTools pricingTools = getPricingTools();
  if (pricingTools != null) {
      // Looks for a price list supplied in the extra parameters. Returning null lets priceItem
      // fall back to the profile and default lists.
      priceList = pricingTools.getPriceListFromParameters(pExtraParameters,getProfilePriceListPropertyName());
  } else {
      if(isLoggingDebug()){
          logDebug("PricingTools is not configured for this ItemPriceCalculator component so can't get price list.");
      }
  }
  
  if(isLoggingDebug()){
    logDebug("Leaving with priceList:" + priceList);
  }
  return priceList;
}





  /**
   *  This method retrieves the ItemPriceSource object for the specified ItemPriceInfo and commerceitem.
   *  This object defines the source values required for pricing. If such an object does not exist for the
   *  specified ItemPriceInfo and commerceitem, this method returns null.
   *  <p>
   *  This method delegates to pricingTools.
   *
   * @param pPriceQuote - the ItemPriceInfo to which the commerceitem belongs
   * @param pItem - the CommerceItem for which a price source will be determined
   * @param pPricingModel - the RepositoryItem which defines the pricing models used by the CommerceItem
   * @param pLocale - the locale to use for pricing; may be null in which case the locale is determined from the profile
   * @param pProfile - the profile of the user placing the order
   * @param pExtraParameters - extra parameters, such as CurrencyCode
   *
   * @return the one ItemPriceSource object which has the specified commerceitem, or null if this object doesnt exist
   */
    public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote,
                                              CommerceItem pItem,
                                              RepositoryItem pPricingModel,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters) {

        // Delegates to pricingTools, which must be configured before this is called.
        return getPricingTools().getItemPriceSource(pPriceQuote,
                                                    pItem,
                                                    pPricingModel,
                                                    pLocale,
                                                    pProfile,
                                                    pExtraParameters);

    }


    /**
     * This is a notification method to allow this calculator to add an ItemPriceSource.
     *
     *
     *
     * @param pItemPriceSource - the ItemPriceSource object to be populated
     * @param pOrder - the Order in which the CommerceItem resides
     * @param pCommerceItem - the CommerceItem for which a price source will be determined
     * @param pParentCommerceItem - the parent of this CommerceItem, or null if this is not a member of a relationship
     * @param pExtraParameters - extra parameters, such as CurrencyCode
     *
     * @return true if one of the scheme calculators has populated the source, false otherwise
     */
    public boolean populateItemPriceSource(ItemPriceSource pItemPriceSource,
                                           Order pOrder, CommerceItem pCommerceItem,
                                           CommerceItem pParentCommerceItem,
                                           Map pExtraParameters) {
        if(isLoggingDebug()){
            logDebug("populateItemPriceSource started");
        }
        Properties pricingSchemeNames = getPricingSchemeNames();

        boolean returnvalue = false;

        if (pricingSchemeNames == null) {
            return returnvalue;
        }

        // assume no more than one will populate - break at the first success

        Collection calculatorSchemes = pricingSchemeNames.keySet();

        // Keys come from a Properties hash set, so calculators are tried in hash order, not
        // configuration order. When several handlers could populate the source, which one wins is
        // not fixed by the configuration.
        Iterator calculatorSchemerator = calculatorSchemes.iterator();
        while (calculatorSchemerator.hasNext()) {

            String calculatorScheme = (String)calculatorSchemerator.next();
            String calculatorPath = (String)pricingSchemeNames.get(calculatorScheme);
            ItemSchemePriceCalculator schemeCalculator = (ItemSchemePriceCalculator)resolveName(calculatorPath,
                                                                                                true);
            if ((schemeCalculator != null) &&
                (schemeCalculator instanceof ItemPriceSourceHandler)) {

                if(isLoggingDebug()){
                    logDebug("populateItemPriceSource calling scheme calculator: " + calculatorPath);
                }

                ItemPriceSourceHandler handler = (ItemPriceSourceHandler)schemeCalculator;

                // Scheme handlers always receive null as the parent item, whatever
                // pParentCommerceItem holds.
                if (handler.populateItemPriceSource(pItemPriceSource,
                                                pOrder,
                                                pCommerceItem,
                                                null,
                                                pExtraParameters)) {
                    if(isLoggingDebug()){
                        logDebug("populateItemPriceSource scheme calculator returned true. Setting source scheme to: " + calculatorScheme);
                    }
                    returnvalue = true;
                    // The recorded scheme is the configuration key, so shouldConsumeSource can
                    // later map it back to this same calculator. The price list is copied from the
                    // item's current price info, which priceItem set on an earlier successful
                    // pricing. Without a price info, the source keeps whatever price list it
                    // already had.
                    pItemPriceSource.setPriceListScheme(calculatorScheme);
                    if (pCommerceItem.getPriceInfo() != null)
                        pItemPriceSource.setPriceList(pCommerceItem.getPriceInfo().getPriceList());

                    break;
                 }
            }
        } // for each scheme calculator.

        if(isLoggingDebug()){
            logDebug("populateItemPriceSource ended  with value: " + returnvalue);
        }
        return returnvalue;

    }

    /**
     * This method determines if the pricing scheme processing for this calculator
     * should be consumed.
     *
     * @param pItemPriceSource - the ItemPriceSource to be consumed.
     *
     * @return false if there is no pricing scheme name specified in the source, or if the name does not
     *  exist in this calculator's list of scheme names, or if there is no scheme calculator component for
     *  that particular scheme, or that scheme calculator is not operating on sources.
     */
    public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource) {

        // This returns true only when the source names a scheme that maps to a configured
        // calculator which is also an ItemPriceSourceHandler. On false, priceItem leaves the quote
        // untouched. getPricingSchemeNames() must be non-null here.
        if (pItemPriceSource.getPriceListScheme() == null)   // the source has no pricing scheme name
            return false;

        String pricingSchemeName = pItemPriceSource.getPriceListScheme();
        String calculatorName= getPricingSchemeNames().getProperty(pricingSchemeName);

        if (calculatorName == null)  // the scheme name doesnt exist in this calculator's scheme list
                return false;

        ItemSchemePriceCalculator schemeCalculator = (ItemSchemePriceCalculator)resolveName(calculatorName, true);
        if ((schemeCalculator != null) &&
            (schemeCalculator instanceof ItemPriceSourceHandler)) {
            return true;
        }
        return false;
      }

}  // class ItemPriceCalculator
