package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.ItemPriceSource;

import java.util.Map;

/**
 * An ItemPriceCalculator that takes its price from a price list like the
 * ItemPriceCalculator it extends, but marks every ItemPriceSource it
 * successfully populates as on sale and only consumes price sources that are
 * on sale.
 **/
public class ItemSalePriceCalculator
  extends ItemPriceCalculator
{
  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemSalePriceCalculator.java#3 $$Change: 1174377 $";


  //-------------------------------------
  /**
   * This method calls <code>ItemPriceCalculator.populateItemPriceSource</code>
   * , and if successful, it calls
   * <code>ItemPriceSource.setOnSale(true)</code>.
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
   * @return boolean true if item price source properties are successfully
   *         populated.
   **/
  public boolean populateItemPriceSource
    (ItemPriceSource    pItemPriceSource,
     Order              pOrder,
     CommerceItem       pCommerceItem,
     CommerceItem       pParentCommerceItem,
     Map                pExtraParameters)
  {
    boolean returnvalue = super.populateItemPriceSource
      (pItemPriceSource, pOrder, pCommerceItem, pParentCommerceItem, 
       pExtraParameters);
    if(returnvalue){
      // Only a source the parent populated successfully is marked on sale; when population fails,
      // the on-sale flag is left as it was.
      pItemPriceSource.setOnSale(true);
    }
    return returnvalue;
  }

  
  /**
   * This method first checks if the ItemPriceSource is onSale and if it is
   * then calls super.shouldConsumeSource and returns the value. Otherwise 
   * return false.
   * 
   * @param pItemPriceSource
   *            stores characteristics of this price
   * @return boolean true if the ItemPriceSource can be used by the
   *         priceItem() method.
   **/
  public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource)
  {
    // Sources not marked on sale are refused before the parent's check runs, so the parent's rule
    // is applied only to sale sources. Since populateItemPriceSource marks what it fills as on
    // sale, sources it filled pass this first test.
    if(!pItemPriceSource.isOnSale())
      {
        return false;
      }
    return super.shouldConsumeSource
      (pItemPriceSource);
  }
}
