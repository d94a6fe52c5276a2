package atg.ui.commerce.pricing;

/**
 * Property editor for the close enough to qualifier.
 */
public class ClosenessQualifierEditor extends PricingPropertyEditor {
    public static String CLASS_VERSION =
       "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/ClosenessQualifierEditor.java#3 $$Change: 1174377 $";

    /**
     * Constructs an expression panel for editing closeness qualifiers.
     */
    protected PricingExpressionPanel createExpressionPanel() {
        // Pricing editors differ only in which panel factory they call; this one returns the
        // closeness qualifier panel.
        return PricingExpressionPanel.createClosenessQualifierPanel();
    }
    
}
