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
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//--------------------------------------------------------------------------------
/**
 * ItemListPriceCalculator is a calculator for list priced items inside a
 * priceList.
 *
 * Some of the properties in that may be configured for an
 * ItemListPriceCalculator are: <UL> <LI>pricingTools A component that references
 * a PricingTools components, which offer a variety of convenience methods for
 * use when pricing orders and items. </UL> <UL> <LI>listPricePropertyName This
 * is the property of the RepositoryItem price that references the list price
 * for this item. </UL>
 *
 */
public class ItemListPriceCalculator extends atg.nucleus.GenericService
  implements ItemSchemePriceCalculator, ItemPriceSourceHandler {

  //---------------------------------------
  // Properties
  //---------------------------------------

  /**
   * holds the performance monitoring name
   */
  private static final String PERFORM_MONITOR_NAME = "ItemListPriceCalculator";

  //-------------------------------------
  // property: PricingTools
  //-------------------------------------
  PricingTools  mPricingTools;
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

  //-------------------------------------
  // property: ListPricePropertyName
  //-------------------------------------
  String  mListPricePropertyName;
  /**
   * Sets property ListPricePropertyName
   **/
  public void setListPricePropertyName(String pListPricePropertyName) {
    mListPricePropertyName = pListPricePropertyName;
  } // setListPricePropertyName

  /**
   * Returns property ListPricePropertyName
   **/
  public String getListPricePropertyName() {
    return mListPricePropertyName;
  }

  //---------------------------------------
  // member variables
  //---------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemListPriceCalculator.java#4 $$Change: 1179550 $";



  //---------------------------------------
  // methods
  //---------------------------------------


  /**
   * This method returns the list price. If a price source is given, the list
   * price is taken from it; otherwise it is read from the specified
   * repository price item, using the property named by
   * listPricePropertyName.
   */
  public Double getListPrice(ItemPriceSource pItemPriceSource, RepositoryItem pPrice,
    ItemPriceInfo pPriceQuote,
    CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
    RepositoryItem pProfile, java.util.Map pExtraParameters)
  throws PricingException {

    Double listPrice = null;

    // The source wins even when its list price is null; the repository item is then not read.
    // Returns null when both are absent.
    if (pItemPriceSource != null) {
      listPrice = pItemPriceSource.getListPrice();
    } // if source found
    else {
      if (pPrice != null) {
        // The property must hold a Double, or the cast throws ClassCastException.
        listPrice = (Double)pPrice.getPropertyValue(getListPricePropertyName());
      } // price found.
    } // else we really want to use the price from the repository
    return listPrice;
  }  // getListPrice()


    /**
     * Returns the price source for the CommerceItem, as determined by the
     * pricing tools.
     *
     *
     * @param pPriceQuote the ItemPriceInfo of the CommerceItem
     * @param pItem the CommerceItem whose pricing adjustment sources are requested.
     * @param pPricingModel the RepositoryItem which defines the pricing models
     * used by the CommerceItem.
     * @param pLocale the locale to use for pricing; may be null
     * in which case the locale is determined from the profile
     * @param pProfile the profile of the user placing the order
     * @param pExtraParameters additional parameters for pricing;
     *
     * @return Returns the price source, or null if there is none.
     */
    public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote,
                                              CommerceItem pItem,
                                              RepositoryItem pPricingModel,
                                              Locale pLocale,
                                              RepositoryItem pProfile,
                                              Map pExtraParameters) {

        // pricingTools must be configured. A null return means no source, and pricing reads the
        // price item instead.
        return getPricingTools().getItemPriceSource(pPriceQuote,
                                                    pItem,
                                                    pPricingModel,
                                                    pLocale,
                                                    pProfile,
                                                    pExtraParameters);

    }

  /**
   * This method prices an item based on a list price.
   */
  public void priceItem(RepositoryItem pPrice, ItemPriceInfo pPriceQuote,
                        CommerceItem pItem, RepositoryItem pPricingModel,
                        java.util.Locale pLocale,
                        RepositoryItem pProfile, java.util.Map pExtraParameters)
                        throws PricingException {
    String perfName = "priceItem";
    // The monitor operation is ended in finally on every exit, including exceptions. A stack
    // mismatch is only logged, so it never replaces the result or an exception already thrown.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;
    try {

      double listPrice;
      double totalPrice;

      ItemPriceSource priceSource = getItemPriceSource(pPriceQuote,
                                            pItem,
                                            pPricingModel,
                                            pLocale,
                                            pProfile,
                                            pExtraParameters);

      if (priceSource != null) {
          // A source exists, so the source has already been calculated.
          // If the other component is supposed to consume that source,
          // then just return; otherwise, continue and do your own calculations.
          // (In this case we know that the calculation has already been done,
          // then you can safely assume that in this case shouldConsumeSource will
          // return true, so this check is unnecessary).

          if (!shouldConsumeSource(priceSource))
              return;
      } // if a source exists.

      // With a source, the list price comes only from it and pPrice is ignored. Without one,
      // pPrice must supply it.
      Double listPriceDouble = getListPrice(priceSource,
                                            pPrice,
                                            pPriceQuote,
                                            pItem,
                                            pPricingModel,
                                            pLocale,
                                            pProfile,
                                            pExtraParameters);

      // A null list price, from either the source or the price item, stops pricing before the
      // quote is modified.
      if (listPriceDouble == null) {
        if (isLoggingDebug()) {
          logDebug(
            "The list price was null... throwing an exception");
        }

       // The list price is null, so we cannot price this item.
        throw new PricingException(MessageFormat.format(Constants.getNullListPrice(), 
                                  pItem.getId()));
      }


      // listPriceDouble is known to be non-null here.
      listPrice = listPriceDouble.doubleValue();
      // Total equals unit list price times the floating-point quantity, so fractional quantities
      // are priced too. For example, 2.50 × 3 gives 7.50, and 2.50 × 1.5 gives 3.75.
      totalPrice = NumberUtils.multiply(listPrice,
          pItem.getQuantityDerivedAsFloatingPoint()).doubleValue();

      if (isLoggingDebug()) {
        logDebug("list price: " + listPrice);
        logDebug("quantity: " + pItem.getQuantity());
        logDebug("quantityWithFraction: " + pItem.getQuantityWithFraction());
        logDebug("item price: " + totalPrice);
        logDebug("rounding item price.");
      }

      // pExtraParameters must be non-null here. A missing CurrencyCode entry yields a null code
      // for rounding.
      String currencyCode = (String) pExtraParameters.
              get("CurrencyCode");

      totalPrice = getPricingTools().round(totalPrice, currencyCode);

      if (isLoggingDebug()) {
        logDebug("rounded item list price to: " + totalPrice);
      }

      // set the list price and the price in the cart.
      pPriceQuote.setRawTotalPrice(totalPrice);
      // Only the total is rounded. The per-unit list price is stored as read, while raw total and
      // amount both hold the rounded total.
      pPriceQuote.setListPrice(listPrice);
      pPriceQuote.setAmount(totalPrice);

      List detailsList = pPriceQuote.getCurrentPriceDetails();

      // Check to see if priceDetails already exist for this ItemPriceInfo
      // and if so, delete them
      if(detailsList == null) {
        detailsList = new ArrayList(1);
      }

      // Existing details are cleared before the initial ones are added, so repricing the same
      // quote replaces them instead of accumulating.
      if (detailsList.size()>0) {
        detailsList.clear();
      }
      List newDetails = getPricingTools().getDetailedItemPriceTools().createInitialDetailedItemPriceInfos(totalPrice,
                            pPriceQuote,
                            pItem,
                            pPricingModel,
                            pLocale,
                            pProfile,
                            pExtraParameters, Constants.LIST_PRICE_ADJUSTMENT_DESCRIPTION);


      detailsList.addAll(newDetails);

      List adjustments = pPriceQuote.getAdjustments();
      // Earlier adjustments are dropped, so after this call the list price adjustment is the only
      // one. getAdjustments() must return a non-null list.
      if (adjustments.size() > 0) {
        adjustments.clear();
      }
      double adjustAmount = totalPrice;
      // The stored adjustment repeats the rounding on the already rounded total. It carries both
      // quantity forms, so populateItemPriceSource can divide the total back into a unit price.
      PricingAdjustment adjustment = new PricingAdjustment(Constants.
                                                           LIST_PRICE_ADJUSTMENT_DESCRIPTION,
              null,
              getPricingTools().round(adjustAmount, currencyCode),
              pItem.getQuantity(),
              pItem.getQuantityWithFraction());
      adjustments.add(adjustment);


    }
    finally {
      // Use a finally, so if things go wrong with the cancel, it is noted, but it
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
    } //finally
  }  // priceItem



    /**
     * If a list price adjustment exists in the ItemPriceInfo, it populates the ItemPriceSource with the list price,
     * computed as the adjustment's total divided by the adjusted quantity.
     *
     * @param pItemPriceSource - theItemPriceSource to be populated
     * @param pOrder - the Order in which the CommerceItem resides
     * @param pCommerceItem - the CommerceItem for which a price source will be determined
     * @param pParentCommerceItem - the parent of this CommerceItem, or null if this is not a member of a relationship
     * @param pExtraParameters - extra parameters, such as CurrencyCode
     *
     * @return true if the list price is known and the price source has been populated, false otherwise
     */
    public boolean populateItemPriceSource(ItemPriceSource pItemPriceSource,
                                           Order pOrder,
                                           CommerceItem pCommerceItem,
                                           CommerceItem pParentCommerceItem,
                                           Map pExtraParameters) {
        if (isLoggingDebug())
            logDebug("populateItemPriceSource started");

        boolean returnvalue = false;
        PricingAdjustment pricingAdjustment = null;

        // retrieve a ListPriceAdjustment
        List pricingAdjstments = getPricingTools().findAdjustmentsByDescription(pCommerceItem.getPriceInfo(),
                                                                                  Constants.LIST_PRICE_ADJUSTMENT_DESCRIPTION);
        // Only the first list price adjustment is read. With none, the source is left untouched
        // and false is returned.
        if ((pricingAdjstments != null) && (pricingAdjstments.size()> 0))
            pricingAdjustment = (PricingAdjustment)pricingAdjstments.get(0);


        if(pricingAdjustment != null) {
            // found a list price adjustment, so we have a price source
            if (isLoggingDebug()) {
                logDebug("populateItemPriceSource adjustment found: " +
                         pricingAdjustment);
            } // if logging debug
            PricingTools pricingTools = getPricingTools();

            String currencyCode = null;
            // When a map is given, its CurrencyCode entry is used even if that entry is absent.
            // The order's currency is read only when the map itself is null.
            if (pExtraParameters != null) {
                currencyCode = (String)pExtraParameters.get("CurrencyCode");
            } else {
                currencyCode = pricingTools.getCurrencyCode(pOrder, null,null);
            }
            // Unit price is the adjustment total divided by the adjusted quantity, then rounded
            // for the currency. For example, 7.50 over 3 gives 2.50, and 10.00 over 3 gives
            // 3.333…, which is 3.33 for a two-decimal currency.
            double listPrice = pricingTools.round(NumberUtils.divide(pricingAdjustment.getTotalAdjustment(),
                                                                     pricingAdjustment.getQuantityAdjustedDerivedAsFloatingPoint()).doubleValue(),
                                                  currencyCode);
            pItemPriceSource.setListPrice(listPrice);

            if(isLoggingDebug()){
                logDebug("populateItemPriceSource setting source list price: " + listPrice);
            }
            returnvalue = true;
        } // if a pricing adjustment was found

        if(isLoggingDebug()){
            logDebug("populateItemPriceSource ended " + returnvalue);
        }

    return returnvalue;
  }  // populateItemPriceSource()


    /**
     * This pricing scheme should always consume is price source
     * @param pItemPriceSource
     *
     * @return true
     */
    public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource) {
    // Always true, so priceItem never returns early when a source exists, and the source's list
    // price is always used.
    return true;
  }  // shouldConsumeSource()
}  // class ItemListPriceCalculator
