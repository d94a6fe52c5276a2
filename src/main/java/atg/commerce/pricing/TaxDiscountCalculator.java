package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.definition.MatchingObject;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 
 * This class is a calculation service which is used to apply a discount to
 * the tax of an order if the order qualifies for the discount.
 */
public class TaxDiscountCalculator 
extends DiscountCalculatorService
implements TaxPricingCalculator 
{

  //-------------------------------------
  // Constants
  //------------------------------------- 
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/TaxDiscountCalculator.java#4 $$Change: 1179550 $";

  /** Performance monitor name **/
  private static final String PERFORM_MONITOR_NAME = "TaxDiscountCalculator";

  //-------------------------------------
  // Properties
  //------------------------------------- 
  //-------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;
  /**
   * Set the pricingTools property.
   * @param pPricingTools the pricingTools.
   *@beaninfo
   *        description: the pricing tools component
   */
  public void setPricingTools(PricingTools pPricingTools) {
      mPricingTools = pPricingTools;
  }

  /**
   * @return the pricingTools property.
   */
  public PricingTools getPricingTools() {
      return mPricingTools;
  }

  
  

  //-------------------------------------
  // Methods
  //------------------------------------- 
  /**
   * Computes the discounted tax of the order.
   *
   * @param pTaxPriceQuote The order tax price information.
   * @param pOrder The order to discount.
   * @param pTaxPricingModel The pricing model that qualifies for discount. 
   * @param pLocale The user's locale
   * @param pProfile The user's profile
   * @param pExtraParameters extra parameter that the pricing engine may need.
   */
  @Override
  public void priceTax(TaxPriceInfo pTaxPriceQuote, 
                          Order pOrder,
                          RepositoryItem pTaxPricingModel,
                          Locale pLocale,
                          RepositoryItem pProfile,
                          Map pExtraParameters)
    throws PricingException
  {
      MatchingObject ret = null;

      String PerfMonitorName = PERFORM_MONITOR_NAME;
      String PerfOperationName = "priceTax";
      boolean perfCancelled = false;
      // The finally block ends this operation unless it has already been cancelled.
      PerformanceMonitor.startOperation(PerfMonitorName, PerfOperationName);
      try {
          if (isLoggingDebug()) {
              logDebug("Pricing an Order's tax");
          }

          List commerceItems = pOrder.getCommerceItems();
          List priceQuotes = new ArrayList(commerceItems.size());

          // pre-check the list for any null items.
          CommerceItem ci = null;
          // Null items are removed from the list returned by getCommerceItems. This keeps
          // priceQuotes in step with commerceItems for wrapping.
          for (Iterator iter = commerceItems.iterator(); iter.hasNext(); ) {
              ci = (CommerceItem) iter.next();
              if (ci == null) {
                  iter.remove();
                  continue;
              }
              priceQuotes.add(ci.getPriceInfo());    
          }

          //========================================
          // see first if there is a pre-assigned matching object
          ret = (MatchingObject) pExtraParameters
                  .get("matchingObject");
        
          //----------------------------------------
          // if there is none then execute the filters.
          if (ret == null ) {
                Qualifier qualifierService = getQualifierService(pTaxPricingModel, pExtraParameters);
                if(qualifierService == null) {
                    try {
                        // Cancel the operation so as not to alter the PerformanceMonitor
                        //  stack
                        if(!perfCancelled) {
                          // The operation is cancelled rather than ended, and the flag stops the
                          // finally block from ending it again.
                          PerformanceMonitor.cancelOperation(PerfMonitorName, PerfOperationName);
                          perfCancelled = true;
                        }
                    } catch( PerfStackMismatchException psm ) {
                       if( isLoggingWarning() ) {
                          logWarning( psm );
                      }
                    }
                  
                    throw new PricingException(Constants.getQualifierServiceNotSet());
                }
    
              // wrap the commerce items with extra info.
              List wrappedItems = qualifierService.wrapCommerceItems(commerceItems, priceQuotes);

              // try to match orders
              
              PricingContext pricingContext =  getPricingTools().getPricingContextFactory() 
                      .createPricingContext(wrappedItems,
                              pTaxPricingModel,
                              pProfile,
                              pLocale,
                              pOrder,
                              null);
              
              pricingContext.setOrderPriceQuote(pOrder.getPriceInfo());
              // Both quotes go on the context so qualifier matching can read the order and tax
              // prices.
              pricingContext.setTaxPriceQuote(pTaxPriceQuote);
              
              ret = qualifierService.findQualifyingOrder(pricingContext, pExtraParameters);
              
              if (ret == null) {
                // No qualifying match leaves the tax amount and adjustments untouched. The finally
                // block still ends the monitor.
                return;
              }
          }
          // end - if (ret == null )
          //========================================

          double currentAmount = getAmountToDiscount(pTaxPriceQuote, pOrder, pTaxPricingModel, pLocale, pProfile, pExtraParameters);

          double adjuster  = getAdjuster(pTaxPricingModel, pExtraParameters);
          // A NaN adjuster means no discount is applied.
          if(Double.isNaN(adjuster)){
            return;
          }
          String discountType = getDiscountType(pTaxPricingModel, pExtraParameters);

          double newAmount = 0.0;
          String currencyKey = (String)pExtraParameters.get("CurrencyCode");
          // Each pass adjusts currentAmount, not the previous result. With a quantity of 1 or
          // more, the amount set is therefore that of a single adjustment.
          for(int index=0; index < ret.getQuantity(); index++){ 
            newAmount = adjust(currentAmount, adjuster, discountType, pOrder.getId());
            if (isLoggingDebug()) {
                logDebug("rounding raw discounted tax price: " + newAmount);
            }
            // Rounded for the currency named by CurrencyCode in the extra parameters.
            newAmount = getPricingTools().round(newAmount, currencyKey); 
            if (isLoggingDebug()) {
                logDebug("rounded raw discounted tax price to: " + newAmount);
            }
             pTaxPriceQuote.setAmount(newAmount);
          }

          Integer pricingModelIndex = null;
          if (pExtraParameters != null) {
              pricingModelIndex = (Integer) pExtraParameters.get("pricingModelIndex");
          }
          // The adjustment is recorded as the signed change. A tax of 10.00 discounted to 8.00
          // records -2.00, rounded again for the currency.
          double adjustAmount =  newAmount - currentAmount;
          pTaxPriceQuote.getAdjustments().add(
                (new PricingAdjustment(Constants.TAX_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION, 
                                       pTaxPricingModel,
                                       getPricingTools().round(adjustAmount, currencyKey),
                                       1L,
                                       pricingModelIndex)
                ));
          pTaxPriceQuote.setDiscounted(true);
      } finally {
          try {
              if(!perfCancelled) {
                PerformanceMonitor.endOperation(PerfMonitorName, PerfOperationName);
                perfCancelled = true;
              }
            } catch( PerfStackMismatchException psm ) {
               if( isLoggingWarning() ) {
                  logWarning( psm );
          }
        }
      }
   }

   /**
    * @return the amount of tax to discount.
    */
    protected double getAmountToDiscount(TaxPriceInfo pTaxPriceQuote, 
                                            Order pOrder, 
                                            RepositoryItem pTaxPricingModel, 
                                            Locale pLocale, 
                                            RepositoryItem pProfile, 
                                            Map pExtraParameters)
    throws PricingException {
      // By default this is the quote's current amount, so it reflects any earlier changes already
      // made to this quote.
      return pTaxPriceQuote.getAmount();
   }

  /**
   * Verifies that the pricingTools property is set.
   */
  @Override
  public void doStartService() throws ServiceException {
      // priceTax depends on pricingTools for the context factory and for rounding, so the service
      // refuses to start without it.
      if (getPricingTools() == null) {
          throw new ServiceException(MessageFormat.format(
                  Constants.PROPERTY_NOT_SET, "pricingTools"));
      }
  } // END doStartService
}
