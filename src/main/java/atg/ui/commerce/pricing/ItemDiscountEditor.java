package atg.ui.commerce.pricing;

/**
 * Property editor for a collection of item discount objects.
 */
public class ItemDiscountEditor extends PricingPropertyEditor {
    public static String CLASS_VERSION =
       "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/ItemDiscountEditor.java#3 $$Change: 1174377 $";

    /**
     * Constructs an expression panel for editing item discount objects.
     */
    protected PricingExpressionPanel createExpressionPanel() {
        // Only the panel factory differs from the other pricing editors; this one builds the item
        // discount panel.
        return PricingExpressionPanel.createItemDiscountPanel();
    }    
}
