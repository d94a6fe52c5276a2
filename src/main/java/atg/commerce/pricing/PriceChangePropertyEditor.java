/*
 * Builds a tagged property editor for a price change type, handing its superclass seven display
 * labels read from a resource bundle and the seven PriceChanged type constants in the same order.
 */
package atg.commerce.pricing;

import atg.beans.TaggedPropertyEditor;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * The property editor for the "priceChangeType" property of the PriceChanged event
 */
public class PriceChangePropertyEditor 
  extends TaggedPropertyEditor
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
    public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PriceChangePropertyEditor.java#3 $"+
    "$Change: 1174377 $";

  /**
   * The bundle is loaded once, when the class loads, for the licensed default locale; a missing
   * bundle makes getBundle throw MissingResourceException.
   */
  public static final ResourceBundle RESOURCES = java.util.ResourceBundle.getBundle("atg.commerce.pricing.EventResources", LangLicense.getLicensedDefault());

  /**
   * The constructor sets up the tags.
   */
  public PriceChangePropertyEditor() {
    // Both arrays list their entries in the same order, from order subtotal through to other, so a
    // new change type needs entries at the same position in each array. A missing key makes
    // getString throw MissingResourceException.
    super(new String[] {
      RESOURCES.getString("OrderSubtotal"),   
      RESOURCES.getString("OrderTotal"),      
      RESOURCES.getString("OrderTax"),        
      RESOURCES.getString("OrderShipping"),   
      RESOURCES.getString("ShippingGroup"),   
      RESOURCES.getString("CommerceItem"),    
      RESOURCES.getString("Other") 
          },
        new String[] {
      PriceChanged.ORDER_SUBTOTAL_CHANGE,  
      PriceChanged.ORDER_TOTAL_CHANGE,     
      PriceChanged.ORDER_TAX_CHANGE,       
      PriceChanged.ORDER_SHIPPING_CHANGE,  
      PriceChanged.SHIPPING_GROUP_CHANGE,  
      PriceChanged.COMMERCE_ITEM_CHANGE,   
      PriceChanged.OTHER_CHANGE 
          });
  } // this()

} // PriceChangePropertyEditor
