package atg.ui.commerce.pricing;

/**
 * Property editor for a collection of order discount objects.
 */
public class OrderDiscountEditor extends PricingPropertyEditor {
    public static String CLASS_VERSION =
       "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/OrderDiscountEditor.java#3 $$Change: 1174377 $";


    /**
     * Constructs an expression panel for editing order discount objects.
     */
    protected PricingExpressionPanel createExpressionPanel() {
        // Only the panel factory differs from the other pricing editors; this one builds the order
        // discount panel.
        return PricingExpressionPanel.createOrderDiscountPanel();
    }
    
}
