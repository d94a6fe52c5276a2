package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;
import java.util.Map;

//--------------------------------------------------------------------------

public interface ShippingPricingCalculator 
{
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ShippingPricingCalculator.java#3 $$Change: 1174377 $";

  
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
                                 Map pExtraParameters) throws PricingException;

  
  //------------------------------------------------------------------
  /** 
   * The pricing engine is asking for a list of ShippingPriceInfo objects corresponding to
   * the charges available for the ShippingGroup.
   */
  public void getAvailableMethods(List pMethods, ShippingGroup pShipment, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters) throws PricingException;

}
