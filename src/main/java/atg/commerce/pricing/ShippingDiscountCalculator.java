/*
 * Applies a shipping discount from a pricing model to one shipping group's price quote.
 * priceShippingGroup either takes a MatchingObject supplied in the extra parameters or asks the
 * qualifier service to find one, using a pricing context built from the order's wrapped commerce
 * items; with no match the quote is left unchanged. It then applies the adjuster once per matched
 * quantity, rounding each step to the currency, and records the total change as a
 * PricingAdjustment. A flag keeps the performance monitor from being ended after it has already
 * been cancelled.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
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

//--------------------------------------------------------------------------

public class ShippingDiscountCalculator extends DiscountCalculatorService
  implements ShippingPricingCalculator
{
  
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ShippingDiscountCalculator.java#4 $$Change: 1179550 $";

  //-------------------------------------
  /** The names of this class's performance monitors */
  private static final String PERFORM_MONITOR_NAME =   "ShippingDiscountCalculator";

  //-------------------------------------
  // Property: pricingTools
  PricingTools mPricingTools;
  
  /**
   * Set the PricingTools property.
   **/
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  
  /**
   * Get PricingTools property
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  
  //---------------------------------------------------------------------------
  /** 
   * An order is requesting pricing for one of it's ShippingGroups.  This PriceQuote, which is probably a 
   * ShippingPriceInfo, gets updated with the ShippingGroup price.
   */
  public void priceShippingGroup(Order pOrder, 
                                 ShippingPriceInfo pPriceQuote, 
                                 ShippingGroup pShipment, 
                                 RepositoryItem pPricingModel,
                                 Locale pLocale,
                                 RepositoryItem pProfile, 
                                 Map pExtraParameters) throws PricingException
  {
    String perfName = "priceShippingGroup";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    // Set once the monitor operation has been closed by a cancel, so the finally block does not
    // also end it.
    boolean perfCancelled = false;
    try {
      if(isLoggingDebug()) logDebug("Pricing a shippingGroup");
      
      // Collect the price infos of the order's commerce items, dropping null items
      List commerceItems = pOrder.getCommerceItems();
      List priceQuotes = new ArrayList(commerceItems.size());

      Iterator itemIterator = commerceItems.iterator();
      while(itemIterator.hasNext()){
        CommerceItem item = (CommerceItem) itemIterator.next();

        if (item == null) {
          // Removing null entries through the iterator keeps commerceItems and priceQuotes aligned
          // index for index before they are wrapped together.
          itemIterator.remove();
        } else {
          priceQuotes.add(item.getPriceInfo());
        }
      }
      MatchingObject ret = null;
      // pExtraParameters is read here without a null check, so callers must pass a map; a supplied
      // matchingObject skips qualification entirely.
      ret = (MatchingObject)pExtraParameters.get("matchingObject");
      
      if (ret == null) 
      {
        // get the qualifier service
        Qualifier qualifierService = getQualifierService(pPricingModel, 
                                                         pExtraParameters);
        if (qualifierService == null)
        {
          if (perfCancelled == false) {
            try {
              // The operation is cancelled before throwing so the monitor stack is not left open;
              // the flag then stops the finally block from ending it.
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME,perfName);
              perfCancelled = true;
            } catch (PerfStackMismatchException psm) {
              if(isLoggingWarning()) logWarning(psm);
            }
          }
          throw new PricingException(Constants.getQualifierServiceNotSet());
        }
        
        List wrappedItems = qualifierService.wrapCommerceItems(commerceItems, priceQuotes);
                  
        // Construct a pricing context
        PricingContext pricingContext = getPricingTools().getPricingContextFactory().
                             createPricingContext(wrappedItems, pPricingModel, 
                                                      pProfile, pLocale, pOrder, null);
        
        // The qualifier sees the shipping group and its quote through the context, alongside the
        // wrapped items and the order quote.
        pricingContext.setShippingGroup(pShipment);
        pricingContext.setShippingPriceQuote(pPriceQuote);
          
        // Wrap the order price quote for the current order.
        pricingContext.setOrderPriceQuote(pOrder.getPriceInfo());
  
        ret = qualifierService.findQualifyingShipping(
          pricingContext, pExtraParameters);
        // if not items qualified for this deal we can skip the rest.
        
        if (ret == null) 
        {
          // No qualifying match means no discount and no adjustment record; the finally block
          // still ends the monitor operation.
          return;
        }
      }
              
      // Captured before any change so the recorded adjustment is the difference from the original
      // price.
      double currentAmount = pPriceQuote.getAmount();
      // The default returns the quote's current amount; subclasses can override it to discount a
      // different base.
      double amountToAdjust = getAmountToDiscount(pOrder, pPriceQuote, pShipment, pPricingModel,
                                                  pLocale, pProfile, pExtraParameters);
  
      double adjuster = getAdjuster(pPricingModel, pExtraParameters);

      // A NaN adjuster means there is nothing to apply, so the quote is returned untouched.
      if (Double.isNaN(adjuster))
        return;
      String discountType = getDiscountType(pPricingModel, pExtraParameters);
      Double newAmount = new Double(amountToAdjust);
  
      String currencyCode = (String)pExtraParameters.get("CurrencyCode");
  
      // Each pass adjusts the previous result, so a quantity of 2 applies the discount twice in
      // sequence; with quantity 0 newAmount stays at amountToAdjust, which with the default base
      // makes the recorded adjustment 0.
      for (int i=0; i < ret.getQuantity(); i++) {
        newAmount = new Double(adjust(newAmount.doubleValue(), adjuster, 
                                      discountType, pShipment.getId()));
        if(isLoggingDebug())
          logDebug("rounding raw shipping group price: " + newAmount);
        // Rounding inside the loop makes each following step start from a currency-rounded value,
        // and the quote is updated after every step.
        newAmount = new Double(getPricingTools().round(newAmount.doubleValue(), currencyCode));
        if(isLoggingDebug())
          logDebug("rounded raw shipping group price to : " + newAmount);
        pPriceQuote.setAmount(newAmount.doubleValue());
      }
      Integer pricingModelIndex = null;
      if (pExtraParameters != null) {
        pricingModelIndex = (Integer) pExtraParameters.get("pricingModelIndex");
      }

      // Create adjustment object and add it to the list.
      double adjustAmount = newAmount.doubleValue() - currentAmount;
      
      // The adjustment is the rounded difference between new and original amounts, for example
      // 10.00 reduced to 7.50 records -2.50; its quantity is fixed at 1 and pricingModelIndex may
      // be null.
      pPriceQuote.getAdjustments().add
        (new PricingAdjustment(atg.commerce.pricing.Constants.SHIPPING_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION, 
                               pPricingModel, getPricingTools().round(adjustAmount, currencyCode), 
                               1, pricingModelIndex));
      // Set only on the path that recorded an adjustment; the early returns leave the flag as it
      // was.
      pPriceQuote.setDiscounted(true);   

    } 
    finally {
      try {
        // Skipped when the operation was already cancelled, since ending it as well would mismatch
        // the monitor stack.
        if(perfCancelled == false) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if(isLoggingWarning()) logWarning(e);
      }
    }
  }

  //------------------------------------------------------------------

  public void getAvailableMethods(List pMethods, ShippingGroup pShipment, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters) throws PricingException 
  {
   // Leaves pMethods untouched; this calculator only changes prices of existing quotes and offers
   // no shipping methods of its own.
   if(isLoggingDebug()) logDebug("ShippingDiscountCalculator has no available methods.");
  }

  //------------------------------------------------------------------

 /**
   * Returns the amount to discount.
   */
  protected double getAmountToDiscount(Order pOrder, 
                                       ShippingPriceInfo pPriceQuote, 
                                       ShippingGroup pShippingGroup,
                                       RepositoryItem pPricingModel,
                                       Locale pLocale,
                                       RepositoryItem pProfile,
                                       Map pExtraParameters) throws PricingException
  {
    // Default base is the quote's amount as it stands when this calculator runs.
    return pPriceQuote.getAmount();
  }

  //------------------------------------------------------------------

  /**
   * This method is called by the nucleus startup mechanism, it checks to 
   * make sure the necessary properties have been set.
   */  
  public void doStartService() throws ServiceException 
  {
    // priceShippingGroup depends on pricingTools for the context factory and for rounding, so
    // startup fails early when it is missing.
    if(getPricingTools() == null)
      throw new ServiceException(MessageFormat.format
                                 (Constants.PROPERTY_NOT_SET, "pricingTools"));
  }

}
