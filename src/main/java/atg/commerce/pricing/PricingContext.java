package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.multisite.SiteContextManager;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;

//-------------------------------------

/**
 * This class is used to hold information needed by the pricing engine to
 * price shopping carts, orders, shipping groups, etc.
 *
 *
 **/
public class PricingContext {

    //-------------------------------------

    /**
     * Product information class version string
     **/
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PricingContext.java#3 $$Change: 1174377 $";

    //-------------------------------------
    // members
    //-------------------------------------

    private List mItems;
    /**
     * All members start null except mSite. Nothing in this class checks or copies what the setters
     * receive, so a caller that later changes a passed list or object also changes what this
     * context sees.
     */
    private RepositoryItem mPricingModel;
    private RepositoryItem mProfile;
    private Locale mLocale;
    private Order mOrder;
    /**
     * Captured once, when the context is constructed, from the site current on the creating
     * thread. A later change of current site does not affect it. PricingContextFactory keeps this
     * value whenever it is given no site.
     */
    private RepositoryItem mSite =
        SiteContextManager.getCurrentSite();
    private ShippingGroup mShippingGroup;
    private OrderPriceInfo mOrderPriceQuote;
    private ShippingPriceInfo mShippingPriceQuote;
    private TaxPriceInfo mTaxPriceQuote;
    private PricingModelHolder mUserPricingModels;

    //-------------------------------------
    // Constructors
    //-------------------------------------

    protected PricingContext() {
    }

    //-------------------------------------

    /**
     * Return a string containing all of the fields in this object
     * separated by newlines. This method is useful for debugging purposes.
     **/
    public String dump() {
        StringBuffer buf = new StringBuffer();
        // System.getProperty returns null when the property is missing, so "\n" serves as the
        // fallback.
        String sep = System.getProperty("line.separator");

        if (sep == null) {
            sep = "\n";
        }

        buf.append(sep);
        buf.append("PricingContext:");
        buf.append(sep);
        // Unlike toString, dump appends each member's full string form, so the output can be long
        // for a large order or item list.
        buf.append("Items:" + getItems());
        buf.append(sep);
        buf.append("PricingModel:" + getPricingModel());
        buf.append(sep);
        buf.append("Profile:" + getProfile());
        buf.append(sep);
        buf.append("Locale:" + getLocale());
        buf.append(sep);
        buf.append("Order:" + getOrder());
        buf.append(sep);
        buf.append("Site:" + getSite());
        buf.append(sep);
        buf.append("OrderPriceInfo:" + getOrderPriceQuote());
        buf.append(sep);
        buf.append("ShippingGroup:" + getShippingGroup());
        buf.append(sep);
        buf.append("ShippingPriceInfo:" + getShippingPriceQuote());
        buf.append(sep);
        buf.append("TaxPriceInfo:" + getTaxPriceQuote());
        buf.append(sep);
        buf.append("UserPricingModels:" + getUserPricingModels());
        buf.append(sep);
        buf.append("===========================================");

        return buf.toString();
    }

    //-------------------------------------

    /**
     * Return a shortened version of this object as a string for debugging
     * purposes.
     **/
    public String toString() {
        // Each member is reduced to a size, an id or an amount, and each is checked for null
        // first. This can be called on a partly filled context without a NullPointerException.
        StringBuffer buf = new StringBuffer();

        buf.append("PricingContext:");
        buf.append(" Items:" + ((getItems() == null) ? "null" :
                                ("" + getItems().size())));
        buf.append(" PricingModel:" + ((getPricingModel() == null) ? "null" :
                                       ("" + getPricingModel().getRepositoryId())));
        buf.append(" Profile:" + ((getProfile() == null) ? "null" :
                                  ("" + getProfile().getRepositoryId())));
        buf.append(" Locale:" + ((getLocale() == null) ? "null" :
                                 ("" + getLocale().toString())));
        buf.append(" Order:" + ((getOrder() == null) ? "null" :
                                ("" + getOrder().getId())));
        buf.append(" Site:" + ((getSite() == null) ? "null" :
                               ("" + getSite().getRepositoryId())));
        buf.append(" OrderPriceInfo:" + ((getOrderPriceQuote() == null) ?
                                         "null" :
                                         ("" + getOrderPriceQuote().getAmount())));
        buf.append(" ShippingGroup:" + ((getShippingGroup() == null) ? "null" :
                                        ("" + getShippingGroup().getId())));
        buf.append(" ShippingPriceInfo:" + ((getShippingPriceQuote() == null) ?
                                            "null" :
                                            ("" +
                                             getShippingPriceQuote().getAmount())));
        buf.append(" TaxPriceInfo:" + ((getTaxPriceQuote() == null) ? "null" :
                                       ("" + getTaxPriceQuote().getAmount())));
        // The pricing model holder is the one member printed here in its full string form.
        buf.append(" UserPricingModels:" + ((getUserPricingModels() == null) ?
                                            "null" :
                                            ("" +
                                             getUserPricingModels().toString())));

        return buf.toString();
    }

    //-------------------------------------

    /**
     *  Return the items to be priced
     **/
    public List getItems() {
        return mItems;
    }

    //-------------------------------------

    /**
     * Set the items
     *
     * @param pItems to be priced
     **/
    public void setItems(List pItems) {
        // The list is kept by reference, not copied.
        mItems = pItems;
    }

    //-------------------------------------

    /**
     * Return the resolved {@link atg.repository.RepositoryItem} RepositoryItem
     * of current pricing models
     **/
    public RepositoryItem getPricingModel() {
        return mPricingModel;
    }

    //-------------------------------------

    /**
     * Set the resolved {@link atg.repository.RepositoryItem} RepositoryItem of
     * current pricing models
     **/
    public void setPricingModel(RepositoryItem pPricingModel) {
        mPricingModel = pPricingModel;
    }

    //-------------------------------------

    /**
     * Return the profile to be priced for
     **/
    public RepositoryItem getProfile() {
        return mProfile;
    }

    //-------------------------------------

    /**
     * Set the profile to be priced for
     **/
    public void setProfile(RepositoryItem pProfile) {
        mProfile = pProfile;
    }

    //-------------------------------------

    /**
     * Return the locale to be used for pricing
     **/
    public Locale getLocale() {
        return mLocale;
    }

    //-------------------------------------

    /**
     * Set the locale to be used for pricing
     **/
    public void setLocale(Locale pLocale) {
        mLocale = pLocale;
    }

    //-------------------------------------

    /**
     * Return the order being priced
     **/
    public Order getOrder() {
        return mOrder;
    }

    //-------------------------------------

    /**
     * Set the order being priced
     **/
    public void setOrder(Order pOrder) {
        mOrder = pOrder;
    }

    //-------------------------------------

    /**
     * Return the site being priced for
     **/
    public RepositoryItem getSite() {
        return mSite;
    }

    //-------------------------------------

    /**
     * Set the site being priced for
     **/
    public void setSite(RepositoryItem pSite) {
        // A null argument is stored as given and replaces the site captured at construction.
        mSite = pSite;
    }

    //-------------------------------------

    /**
     * Return order price quote
     **/
    public OrderPriceInfo getOrderPriceQuote() {
        return mOrderPriceQuote;
    }

    //-------------------------------------

    /**
     * Set order price quote
     **/
    public void setOrderPriceQuote(OrderPriceInfo pOrderPriceQuote) {
        mOrderPriceQuote = pOrderPriceQuote;
    }

    //-------------------------------------

    /**
     * return shipping group
     **/
    public ShippingGroup getShippingGroup() {
        return mShippingGroup;
    }

    //-------------------------------------

    /**
     * set shipping group
     **/
    public void setShippingGroup(ShippingGroup pShippingGroup) {
        mShippingGroup = pShippingGroup;
    }

    //-------------------------------------

    /**
     * return shipping price quote
     **/
    public ShippingPriceInfo getShippingPriceQuote() {
        return mShippingPriceQuote;
    }

    //-------------------------------------

    /**
     * set shipping price quote
     **/
    public void setShippingPriceQuote(ShippingPriceInfo pShippingPriceQuote) {
        mShippingPriceQuote = pShippingPriceQuote;
    }

    //-------------------------------------

    /**
     * return tax price quote
     **/
    public TaxPriceInfo getTaxPriceQuote() {
        return mTaxPriceQuote;
    }

    //-------------------------------------

    /**
     * set tax price quote
     **/
    public void setTaxPriceQuote(TaxPriceInfo pTaxPriceQuote) {
        mTaxPriceQuote = pTaxPriceQuote;
    }

    //-------------------------------------

    /**
     * return user pricing models
     **/
    public PricingModelHolder getUserPricingModels() {
        return mUserPricingModels;
    }

    //-------------------------------------

    /**
     * set user pricing models
     **/
    public void setUserPricingModels(PricingModelHolder pUserPricingModels) {
        mUserPricingModels = pUserPricingModels;
    }
} // PricingContext
