/*
 * Supplies the shipping-discount expression panel to PricingPropertyEditor, which handles the
 * value, the panel's lifecycle and the old-format check.
 */
package atg.ui.commerce.pricing;

//-----------------------------------------------------------------------------
/** 
 * Property editor for shipping discount pricing models.
 */

//-----------------------------------------------------------------------------

public class ShippingDiscountEditor
  extends PricingPropertyEditor
{
  //-----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/ShippingDiscountEditor.java#3 $$Change: 1174377 $";

  //-----------------------------------------------------------------------------
  // Class Methods
  //-----------------------------------------------------------------------------

  /** Creates the expression panel. */
  
  protected PricingExpressionPanel createExpressionPanel()
  {
    // Called from getCustomEditor, which initializes the panel right after; in this panel the
    // target is shown read-only.
    return PricingExpressionPanel.createShippingDiscountPanel();
  } // createExpressionPanel()

  //-----------------------------------------------------------------------------
} // ShippingDiscountEditor
