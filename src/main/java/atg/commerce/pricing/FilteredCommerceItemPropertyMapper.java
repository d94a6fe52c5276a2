package atg.commerce.pricing;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyMapper;
import atg.beans.MergedDynamicBeanInfo;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

/**
 * This class provides access to DynamicPropertyMapper functionality
 * for FilteredCommerceItems
 *
 */
public class FilteredCommerceItemPropertyMapper 
    implements DynamicPropertyMapper {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/FilteredCommerceItemPropertyMapper.java#3 $$Change: 1174377 $";

    /**
     * This method gets the value of the property for the specified Object.
     *
     * @param pFilteredCommerceItem
     * @param pPropertyName
     *
     * @return property value, or null if the Object is null
     *
     * @exception PropertyNotFoundException if the data does not
     *    contain a property with the given name
     */
    public Object getPropertyValue(Object pFilteredCommerceItem, String pPropertyName)
        throws PropertyNotFoundException {

        // A null object yields null instead of an exception.
        if (pFilteredCommerceItem == null)
            return null;

        // Any non-null object must be a FilteredCommerceItem, or the cast fails.
        FilteredCommerceItem item = (FilteredCommerceItem)pFilteredCommerceItem;
        return item.getPropertyValue(pPropertyName);
    }
    
    /**
     * This method sets the value of the named property for the specified object, with
     * the specified value.
     *
     * @param pFilteredCommerceItem
     * @param pPropertyName
     * @param pValue
     *
     * @exception PropertyNotFoundException
     */
    public void setPropertyValue(Object pFilteredCommerceItem, String pPropertyName, Object pValue)
        throws PropertyNotFoundException {

        // Setting on a null object is silently ignored.
        if (pFilteredCommerceItem == null)
            return;

        FilteredCommerceItem item = (FilteredCommerceItem)pFilteredCommerceItem;
        item.setPropertyValue(pPropertyName, pValue);
    }

    /**
     * This method gets the DynamicBeanInfo for the specified Object.
     *
     * @param pFilteredCommerceItem
     * @return DynamicBeanInfo for the object, or null
     * if the object does not have one
     */
    public DynamicBeanInfo getBeanInfo(Object pFilteredCommerceItem)
        throws IntrospectionException {
    
        if (pFilteredCommerceItem == null)
            return null;

        FilteredCommerceItem item = (FilteredCommerceItem)pFilteredCommerceItem;
        
        // Combines this class's own bean info with the wrapped item's. This matches
        // getPropertyValue, which serves a few names locally and delegates the rest.
        DynamicBeanInfo filteredInfo = DynamicBeans.getBeanInfoFromType(pFilteredCommerceItem.getClass());
        DynamicBeanInfo wrappedInfo = DynamicBeans.getBeanInfo(item.getWrappedItem());
        
        DynamicBeanInfo[] dbis = new DynamicBeanInfo[2];
        dbis[0] = filteredInfo;
        dbis[1] = wrappedInfo;
        return new MergedDynamicBeanInfo(dbis);
    }
}
