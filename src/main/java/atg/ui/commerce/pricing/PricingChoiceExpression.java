package atg.ui.commerce.pricing;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.beans.BeanUtilities;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.model.StandardPropertyFilter;
import atg.ui.common.propeditor.PropertyDescriptorUtilities;
import atg.ui.expreditor.PropertyChoiceExpression;

import java.util.Collection;

/**
 * This class is the property choice expression used in all the PricingExpressionPanel
 * editors as the left expression in the editor.
 *
 * <p>It uses a property filter for pricing type properties.
 */
public class PricingChoiceExpression extends PropertyChoiceExpression {
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/PricingChoiceExpression.java#4 $$Change: 1179550 $";

    //-------------------------------------
    /**
     * @beaninfo
     *   description: a property filter for pricing type properties 
     */    
    private static PropertyFilter PRICING_PROPERTY_FILTER = null;


    //-------------------------------------
    private DynamicBeanInfo mInfo;
    private Object mDefaults;
    private boolean mInitialized = false;
    private boolean mRecalculateOnRefresh = false;
    
    /**
     * Constructor.  Just calls the base class constructor
     */
    public PricingChoiceExpression() {
        super();
    }


    /**
     * Constructor.  Just calls the base class constructor
     */
    public PricingChoiceExpression(DynamicBeanInfo pInfo) {
        super(pInfo);
    }

    //-------------------------------------
    /**
     * Returns the property filter for pricing models, creating it on first use.
     */
    public PropertyFilter getPropertyFilter() {
        if (PRICING_PROPERTY_FILTER == null) {
            PRICING_PROPERTY_FILTER = new PricingPropertyFilter();
        }
        return PRICING_PROPERTY_FILTER;
    }


    //-------------------------------------
    /**
     * This class extends the StandardPropertyFilter implementation to filter out  
     * hidden properties and non-query UI properties.
     */
    public static class PricingPropertyFilter extends StandardPropertyFilter {
        public PricingPropertyFilter() {
            super(true);
        }

        
        /**
         * Overridden to filter out non-query UI properties.
         */
        @Override
        public boolean acceptProperty(DynamicPropertyDescriptor dpd) {
            // Both tests must pass: the standard hidden-property filter, and the property being
            // marked as queryable in the UI.
            return super.acceptProperty(dpd) && PropertyDescriptorUtilities.isPropertyUIQueryable(dpd);
        }
    }
    
    /**
     * Determines if the given descriptor is a valid type for the property being edited.
     * @return true if the descriptor describes a value type
     */
    protected boolean isValidType(DynamicPropertyDescriptor pDescriptor) {
        
        // if the component type of a Collection is missing, assume String.
        if (Collection.class.isAssignableFrom(pDescriptor.getPropertyType()) &&
            null == pDescriptor.getComponentPropertyType()) {
            pDescriptor.setComponentPropertyType(String.class);
        }
        
        return BeanUtilities.isValueType(pDescriptor);
    }
}
