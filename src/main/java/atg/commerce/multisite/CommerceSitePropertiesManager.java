/*
 * Holds configurable names of site properties, each in a protected string field with a literal
 * default and a plain getter and setter. Callers read a name through its getter. A setter replaces
 * it with no check for null or empty values, and nothing else in the class reacts to the change.
 */
package atg.commerce.multisite;

/**
 * Holds the names of the site properties used by commerce.
 */

public class CommerceSitePropertiesManager {

    // Class version string
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/multisite/CommerceSitePropertiesManager.java#3 $$Change: 1174377 $";

    /**
     * Starts at the literal shown. Because the field is protected, a subclass can also change it
     * directly without going through the setter.
     */
    protected String mDefaultCatalogPropertyName = "defaultCatalog";

    public String getDefaultCatalogPropertyName() {
        return mDefaultCatalogPropertyName;
    }

    public void setDefaultCatalogPropertyName(String pDefaultCatalogPropertyName) {
        mDefaultCatalogPropertyName = pDefaultCatalogPropertyName;
    }

    /**
     * The profile and order coupon-limit names are separate fields, so each can be renamed without
     * affecting the other.
     */
    protected String mMaxCouponsPerProfilePropertyName = "maxCouponsPerProfile";

    public String getMaxCouponsPerProfilePropertyName() {
        return mMaxCouponsPerProfilePropertyName;
    }

    public void setMaxCouponsPerProfilePropertyName(
            String pMaxCouponsPerProfilePropertyName) {
        mMaxCouponsPerProfilePropertyName = pMaxCouponsPerProfilePropertyName;
    }

    protected String mMaxCouponsPerOrderPropertyName = "maxCouponsPerOrder";

    public String getMaxCouponsPerOrderPropertyName() {
        return mMaxCouponsPerOrderPropertyName;
    }

    public void setMaxCouponsPerOrderPropertyName(
            String pMaxCouponsPerOrderPropertyName) {
        mMaxCouponsPerOrderPropertyName = pMaxCouponsPerOrderPropertyName;
    }

    /**
     * The list and sale price list names likewise keep separate fields and defaults, so
     * configuring one leaves the other unchanged.
     */
    protected String mDefaultListPriceListPropertyName = "defaultListPriceList";

    public String getDefaultListPriceListPropertyName() {
        return mDefaultListPriceListPropertyName;
    }

    public void setDefaultListPriceListPropertyName(
            String pDefaultListPriceListPropertyName) {
        mDefaultListPriceListPropertyName = pDefaultListPriceListPropertyName;
    }

    protected String mDefaultSalePriceListPropertyName = "defaultSalePriceList";

    public String getDefaultSalePriceListPropertyName() {
        return mDefaultSalePriceListPropertyName;
    }

    public void setDefaultSalePriceListPropertyName(
            String pDefaultSalePriceListPropertyName) {
        mDefaultSalePriceListPropertyName = pDefaultSalePriceListPropertyName;
    }

}
