package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is the engine-level contract for shipping prices. Unlike ShippingPricingCalculator, which
 * updates a quote or list passed in, priceShippingGroup returns the final ShippingPriceInfo and
 * getAvailableMethods returns a new list. The collection of ShippingGroupCommerceItemRelationship
 * objects identifies which items the shipping group carries. Implementations must accept a null
 * locale and a null profile. Failures are reported as PricingException.
 */
public interface ShippingPricingEngine extends PricingEngine
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/ShippingPricingEngine.java#3 $$Change: 1174377 $";

  /**
   * priceShippingGroup determines the final price to be charged for
   * this shipping group.
   * @param pOrder the order the shipment is associated with
   * @param pShippingGroup the shipping group to price
   * @param pShippingGroupCIRs the ShippingGroupCommerceItemRelationship objects that represent the commerce items in this shipping group
   * @param pLocale the locale to use for pricing, can be null
   * @param pProfile the user profile executing the commerce transaction, can be null
   * @param pExtraParameters additional information to pass to calculators used during the priceShippingGroup call
   * @exception PricingException if an error occurs while pricing the shipping group
   */    
  ShippingPriceInfo priceShippingGroup(Order pOrder, ShippingGroup pShippingGroup, 
                         Collection pShippingGroupCIRs, Locale pLocale, 
                         RepositoryItem pProfile, Map pExtraParameters) throws PricingException;
        
  /**
   * getAvailableMethods gathers a list of ShippingPriceInfo objects that correspond to 
   * the available costs for the shipping group.
   * @param pShipment the shipping group to price
   * @param pShippingGroupCIRs the ShippingGroupCommerceItemRelationship objects that represent the commerce items in this shipping group
   * @param pLocale the locale to use for pricing, can be null
   * @param pProfile the user profile executing the commerce transaction, can be null
   * @param pExtraParameters additional information to pass to calculators used during the pricing call
   * @exception PricingException if an error occurs while getting the available methods for this ShippingGroup
   */    
  List getAvailableMethods(ShippingGroup pShipment, 
                      Collection pShippingGroupCIRs, 
                      Locale pLocale, 
                      RepositoryItem pProfile, 
                      Map pExtraParameters) throws PricingException;
                             
}// end ShippingPricingEngine
