package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;

/**
 * This class is used to create instances of {@link PricingContext} to hold
 * information needed by the pricing engine to price shopping carts, orders,
 * shipping groups, etc.
 *
 *
 **/
public class PricingContextFactory
    extends GenericService {

    //-------------------------------------

    /**
     * Product information class version string
     **/
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PricingContextFactory.java#3 $$Change: 1174377 $";

    /**
     * Stores the value of the property <code>PricingContextClassName</code>
     **/
    protected String mPricingContextClassName =
        "atg.commerce.pricing.PricingContext";

    //-------------------------------------
    // property: PricingContextClassName
    //-------------------------------------

    /**
     * Returns the value of the <code>PricingContextClassName</code> property.
     * @beaninfo description: The name of the {@link PricingContext} class
     **/
    public String getPricingContextClassName() {
        return (mPricingContextClassName);
    }

    //-------------------------------------

    /**
     * Sets the property <code>PricingContextClassName</code> to the specified
     * value.
     *
     * @param pPricingContextClassName the name of the class to instantiate
     **/
    public void setPricingContextClassName(String pPricingContextClassName) {
        mPricingContextClassName = pPricingContextClassName;
    }

    //-------------------------------------
    // methods
    //-------------------------------------

    /**
     * Creates a new instance of {@link PricingContext} class using the
     * "PricingContextClassName" the class of the {@link PricingContext} will be
     * used to create the instance.
     *
     */
    public PricingContext createPricingContext() {
        // Stays null if any of the three caught reflective failures occurs. Each failure is only
        // logged, and the base class is used below instead.
        PricingContext pricingContext = null;

        try {
            // The configured class needs a no-argument constructor reachable from this package;
            // PricingContext's own is protected, which this package can reach. A class that does
            // not extend PricingContext fails the cast with a ClassCastException, which is not
            // caught here.
            pricingContext =
                (PricingContext) Class.forName(getPricingContextClassName()).newInstance();
        } catch (InstantiationException ie) {
            if (isLoggingError()) {
                logError("Cannot instantiate " + getPricingContextClassName());
            }
        } catch (IllegalAccessException ie) {
            if (isLoggingError()) {
                logError("Illegal access to " + getPricingContextClassName());
            }
        } catch (ClassNotFoundException ie) {
            if (isLoggingError()) {
                logError("Class not found " + getPricingContextClassName());
            }
        }

        // if we can't instantiate the configured class, default to this one
        if (pricingContext == null) {
            pricingContext = new PricingContext();
        }

        if (isLoggingDebug()) {
            logDebug("Leaving with pricingContext: " + pricingContext);
        }

        return pricingContext;
    }

    //-------------------------------------

    /**
     * Creates an instance of the pricing context, sets the {@link java.util.List}
     * List of Commerce Items to be priced, sets the {@link
     * atg.repository.RepositoryItem} RepositoryItem rules based pricing model,
     * sets the {@link atg.repository.RepositoryItem} RepositoryItem associated
     * with the profile, sets the {@link java.util.Locale} Locale for the current
     * user, sets the {@link atg.commerce.order.Order} object being priced, sets
     * the {@link atg.repository.RepositoryItem} RepositoryItem of the site being
     * priced for.
     *
     */
    public PricingContext createPricingContext(List pItems,
                                               RepositoryItem pPricingModel,
                                               RepositoryItem pProfile,
                                               Locale pLocale, Order pOrder,
                                               RepositoryItem pSite) {
        // Goes through the configurable method, so the configured subclass is the one that gets
        // filled in.
        PricingContext pricingContext = createPricingContext();

        pricingContext.setItems(pItems);
        pricingContext.setPricingModel(pPricingModel);
        pricingContext.setProfile(pProfile);
        pricingContext.setLocale(pLocale);
        pricingContext.setOrder(pOrder);

        // A null site leaves the site the context captured from SiteContextManager when it was
        // constructed.
        if (pSite != null) {
            pricingContext.setSite(pSite);
        }

        return pricingContext;
    }
} // PricingContextFactory
