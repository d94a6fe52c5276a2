package atg.commerce.pricing.priceLists;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BeanInfo for PriceListManager. All descriptor arrays live in static fields, so every instance of
 * this class shares one set. Whatever one instance builds or sets is what every later caller in
 * the same class loader sees.
 */
public class PriceListManagerBeanInfo extends GeneratedBeanInfo {

    /**
     * Static, not per instance. The getters below build it only while it is null. The setters
     * write this same static field, so a set through any instance replaces the value for all of
     * them.
     */
    static BeanDescriptor beanDescriptor;
    static EventSetDescriptor[] eventSetDescriptors;
    static MethodDescriptor[] methodDescriptors;

    // property descriptors for this class
    static PropertyDescriptor[] propertyDescriptors;
    /**
     * Every block that is not hidden reads its short description from this bundle, using a key of
     * the form PriceListManager.<propertyName>.shortDescription. If the bundle is null, or the key
     * is absent (getString then throws MissingResourceException), the catch of that block runs and
     * the property is left out of the map. Hidden blocks never touch the bundle.
     */
    static ResourceBundle mResourceBundle;


    /**
     * Computes all of the property descriptor information for this and all
     * related classes and stores the results in a static class variable.
     */
    private void generatePropertyDescriptorData()
    {
        // Reused by every block. If a constructor call throws, pd still holds the descriptor from
        // the block before. That stale value is harmless only because map.put sits after the throw
        // point in the same try and is never reached.
        PropertyDescriptor pd;
        // Fetched before any descriptor is built. It is passed unchanged to
        // mergeSuperclassPropertyBeanInfos after the last block, and nothing in between reads it.
        PriceListManagerBeanInfo bi = getPriceListManagerBeanInfo ();
        // Holds only descriptors whose block ran to the end without throwing. The map keeps no
        // insertion order, so the order of the blocks below means nothing to it. After the last
        // block, the map is merged and the result is stored in propertyDescriptors in one
        // assignment. A caller therefore never sees that field holding a partly filled array.
        ConcurrentHashMap map = new ConcurrentHashMap ();

	// atg.commerce.pricing.priceLists.PriceListManager:defaultPriceListId
        // read-write property descriptor
        try {
            // The method names and type names are plain strings, so the compiler does not check
            // them against PriceListManager. A rename or type change there shows up only at run
            // time, as a Throwable caught below, and the property silently drops out of the
            // result. The getter takes no parameters (null array). The setter takes exactly one
            // parameter of the same type and returns void.
            pd = new PropertyDescriptor (
                    "defaultPriceListId",
                    methodReferenceFor(PriceListManager.class, "getDefaultPriceListId", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setDefaultPriceListId", new String[] {"java.lang.String"}, "void"));
            // These five calls set the values a new PropertyDescriptor already has: unbound,
            // unconstrained, no editor, not expert, not hidden. Removing them changes nothing.
            // Across the blocks, the only lines that actually vary are setHidden, setExpert, the
            // short description and the portable value.
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Sets the text shown for this property. For a worked case, the lookup key here is
            // "PriceListManager.defaultPriceListId.shortDescription". The key always repeats the
            // property name passed to the constructor, so renaming a property also means renaming
            // its bundle key.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.defaultPriceListId.shortDescription"));
            // Keyed by pd.getName(), which equals the first constructor argument. A second block
            // with the same name would silently replace the first. The key cannot be null, because
            // PropertyDescriptor throws IntrospectionException on a null or empty name before this
            // line.
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            // Errors are printed rather than rethrown, so one bad property costs only that entry
            // and the remaining blocks still run. The message names the full class and property so
            // the missing entry can be traced.
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultPriceListId:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:pricingSchemePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "pricingSchemePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPricingSchemePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPricingSchemePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.pricingSchemePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.pricingSchemePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceViewName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceViewName",
                    methodReferenceFor(PriceListManager.class, "getPriceViewName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceViewName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceViewName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceViewName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:saleComplexPricePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "saleComplexPricePropertyName",
                    methodReferenceFor(PriceListManager.class, "getSaleComplexPricePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setSaleComplexPricePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.saleComplexPricePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.saleComplexPricePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:skuIdPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "skuIdPropertyName",
                    methodReferenceFor(PriceListManager.class, "getSkuIdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setSkuIdPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.skuIdPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.skuIdPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:contextValueRetriever
        // read-write property descriptor
        try {
            // This is the first hidden property, and its type is a class rather than String.
            // Hidden blocks skip setShortDescription. FeatureDescriptor then falls back to the
            // display name, which falls back to the name, so getShortDescription returns
            // "contextValueRetriever".
            pd = new PropertyDescriptor (
                    "contextValueRetriever",
                    methodReferenceFor(PriceListManager.class, "getContextValueRetriever", null, "atg.commerce.util.ContextValueRetriever"),
                    methodReferenceFor(PriceListManager.class, "setContextValueRetriever", new String[] {"atg.commerce.util.ContextValueRetriever"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // isHidden true keeps the property in the descriptor array, but tools that honour the
            // flag leave it out of listings. Any hidden block can be made visible only by also
            // adding a bundle key and a setShortDescription call.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.contextValueRetriever:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListEndDatePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListEndDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceListEndDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListEndDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListEndDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:useBasePriceList
        // read-write property descriptor
        try {
            // Boolean properties use an "is" getter, and the return type string is the primitive
            // "boolean", not "java.lang.Boolean". The setter must take the same primitive. A
            // getter declared with the wrapper type would not match this lookup.
            pd = new PropertyDescriptor (
                    "useBasePriceList",
                    methodReferenceFor(PriceListManager.class, "isUseBasePriceList", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setUseBasePriceList", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.useBasePriceList.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.useBasePriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:productIdPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "productIdPropertyName",
                    methodReferenceFor(PriceListManager.class, "getProductIdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setProductIdPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.productIdPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.productIdPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:commerceSitePropertiesManager
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "commerceSitePropertiesManager",
                    methodReferenceFor(PriceListManager.class, "getCommerceSitePropertiesManager", null, "atg.commerce.multisite.CommerceSitePropertiesManager"),
                    methodReferenceFor(PriceListManager.class, "setCommerceSitePropertiesManager", new String[] {"atg.commerce.multisite.CommerceSitePropertiesManager"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.commerceSitePropertiesManager:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:complexPriceItemType
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "complexPriceItemType",
                    methodReferenceFor(PriceListManager.class, "getComplexPriceItemType", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setComplexPriceItemType", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.complexPriceItemType.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.complexPriceItemType:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListItemType
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListItemType",
                    methodReferenceFor(PriceListManager.class, "getPriceListItemType", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListItemType", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceListItemType.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListItemType:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceLists
        // read-only property descriptor
        try {
            // Read-only: the write method is null, which PropertyDescriptor accepts. The property
            // then reports no write method, so nothing can set it through this descriptor. It is
            // also hidden, so it carries no bundle key.
            pd = new PropertyDescriptor (
                    "priceLists",
                    methodReferenceFor(PriceListManager.class, "getPriceLists", null, "java.util.Collection"),
                    null);
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceLists:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceLevelItemType
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceLevelItemType",
                    methodReferenceFor(PriceListManager.class, "getPriceLevelItemType", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceLevelItemType", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceLevelItemType.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceLevelItemType:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListsCount
        // read-only property descriptor
        try {
            // Read-only and hidden, like priceLists above. The return type string is the primitive
            // "int", so the descriptor's property type is int.class rather than Integer.
            pd = new PropertyDescriptor (
                    "priceListsCount",
                    methodReferenceFor(PriceListManager.class, "getPriceListsCount", null, "int"),
                    null);
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListsCount:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:automaticallyUseDefaultPriceList
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "automaticallyUseDefaultPriceList",
                    methodReferenceFor(PriceListManager.class, "isAutomaticallyUseDefaultPriceList", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setAutomaticallyUseDefaultPriceList", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.automaticallyUseDefaultPriceList.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.automaticallyUseDefaultPriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceCache
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceCache",
                    methodReferenceFor(PriceListManager.class, "getPriceCache", null, "atg.service.cache.AbstractCache"),
                    methodReferenceFor(PriceListManager.class, "setPriceCache", new String[] {"atg.service.cache.AbstractCache"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceCache.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceCache:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:basePriceListPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "basePriceListPropertyName",
                    methodReferenceFor(PriceListManager.class, "getBasePriceListPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setBasePriceListPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.basePriceListPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.basePriceListPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:transientPriceLevelIdGenerator
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "transientPriceLevelIdGenerator",
                    methodReferenceFor(PriceListManager.class, "getTransientPriceLevelIdGenerator", null, "atg.service.idgen.TransientIdGenerator"),
                    methodReferenceFor(PriceListManager.class, "setTransientPriceLevelIdGenerator", new String[] {"atg.service.idgen.TransientIdGenerator"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.transientPriceLevelIdGenerator:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:salePriceListPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "salePriceListPropertyName",
                    methodReferenceFor(PriceListManager.class, "getSalePriceListPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setSalePriceListPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.salePriceListPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceFilterAdapter
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceFilterAdapter",
                    methodReferenceFor(PriceListManager.class, "getPriceFilterAdapter", null, "atg.commerce.pricing.priceLists.PriceFilterAdapter"),
                    methodReferenceFor(PriceListManager.class, "setPriceFilterAdapter", new String[] {"atg.commerce.pricing.priceLists.PriceFilterAdapter"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceFilterAdapter:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:profileTools
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "profileTools",
                    methodReferenceFor(PriceListManager.class, "getProfileTools", null, "atg.commerce.profile.CommerceProfileTools"),
                    methodReferenceFor(PriceListManager.class, "setProfileTools", new String[] {"atg.commerce.profile.CommerceProfileTools"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            // This is the only block that sets expert true while leaving hidden false. The
            // property keeps its short description and stays listed, but it is flagged for expert
            // views. That differs from the hidden blocks, which carry no description at all.
            pd.setExpert (true);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.profileTools.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.profileTools:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:ignoreProductFirst
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "ignoreProductFirst",
                    methodReferenceFor(PriceListManager.class, "isIgnoreProductFirst", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setIgnoreProductFirst", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.ignoreProductFirst.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.ignoreProductFirst:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:listPricePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "listPricePropertyName",
                    methodReferenceFor(PriceListManager.class, "getListPricePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setListPricePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.listPricePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.listPricePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceItemType
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceItemType",
                    methodReferenceFor(PriceListManager.class, "getPriceItemType", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceItemType", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceItemType.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceItemType:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:defaultPriceList
        // read-only property descriptor
        try {
            // Read-only, but unlike priceLists and priceListsCount it is not hidden. It therefore
            // needs its bundle key and also carries the extra "portable" attribute set below.
            pd = new PropertyDescriptor (
                    "defaultPriceList",
                    methodReferenceFor(PriceListManager.class, "getDefaultPriceList", null, "atg.repository.RepositoryItem"),
                    null);
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.defaultPriceList.shortDescription"));
            // Stores a named attribute on the descriptor as the String "false", not as
            // Boolean.FALSE. Code reading getValue("portable") gets a String back and has to
            // compare it as text. Only defaultPriceList and defaultSalePriceList set this
            // attribute.
            pd.setValue ("portable", "false");
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultPriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:useCache
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "useCache",
                    methodReferenceFor(PriceListManager.class, "isUseCache", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setUseCache", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.useCache.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.useCache:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:localePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "localePropertyName",
                    methodReferenceFor(PriceListManager.class, "getLocalePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setLocalePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.localePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.localePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:complexPriceLevelsPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "complexPriceLevelsPropertyName",
                    methodReferenceFor(PriceListManager.class, "getComplexPriceLevelsPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setComplexPriceLevelsPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.complexPriceLevelsPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.complexPriceLevelsPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceEndDatePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceEndDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceEndDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceEndDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceEndDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:levelPricePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "levelPricePropertyName",
                    methodReferenceFor(PriceListManager.class, "getLevelPricePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setLevelPricePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.levelPricePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.levelPricePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListStartDatePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListStartDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceListStartDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListStartDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListStartDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:salePricePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "salePricePropertyName",
                    methodReferenceFor(PriceListManager.class, "getSalePricePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setSalePricePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.salePricePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.salePricePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListPropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceListPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceListPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:useSkuOnly
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "useSkuOnly",
                    methodReferenceFor(PriceListManager.class, "isUseSkuOnly", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setUseSkuOnly", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.useSkuOnly.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.useSkuOnly:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:parentSkuIdPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "parentSkuIdPropertyName",
                    methodReferenceFor(PriceListManager.class, "getParentSkuIdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setParentSkuIdPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.parentSkuIdPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.parentSkuIdPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:complexPricePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "complexPricePropertyName",
                    methodReferenceFor(PriceListManager.class, "getComplexPricePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setComplexPricePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.complexPricePropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.complexPricePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListViewName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListViewName",
                    methodReferenceFor(PriceListManager.class, "getPriceListViewName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListViewName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceListViewName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListViewName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:defaultSalePriceListId
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "defaultSalePriceListId",
                    methodReferenceFor(PriceListManager.class, "getDefaultSalePriceListId", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setDefaultSalePriceListId", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.defaultSalePriceListId.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultSalePriceListId:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListRepository
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListRepository",
                    methodReferenceFor(PriceListManager.class, "getPriceListRepository", null, "atg.repository.MutableRepository"),
                    methodReferenceFor(PriceListManager.class, "setPriceListRepository", new String[] {"atg.repository.MutableRepository"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceListRepository.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListRepository:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceStartDatePropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceStartDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceStartDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceStartDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceStartDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListIdPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "priceListIdPropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceListIdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListIdPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceListIdPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListIdPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:defaultSalePriceList
        // read-only property descriptor
        try {
            pd = new PropertyDescriptor (
                    "defaultSalePriceList",
                    methodReferenceFor(PriceListManager.class, "getDefaultSalePriceList", null, "atg.repository.RepositoryItem"),
                    null);
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.defaultSalePriceList.shortDescription"));
            // Same "portable" String attribute as on defaultPriceList. The two read-only
            // RepositoryItem properties are kept alike, so a change to one should be matched in
            // the other.
            pd.setValue ("portable", "false");
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultSalePriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:quantityPropertyName
        // read-write property descriptor
        try {
            pd = new PropertyDescriptor (
                    "quantityPropertyName",
                    methodReferenceFor(PriceListManager.class, "getQuantityPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setQuantityPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.quantityPropertyName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.quantityPropertyName:");
            e.printStackTrace (System.err);
        }


        // create collection of all property descriptors
        propertyDescriptors = mergeSuperclassPropertyBeanInfos (PriceListManager.class, bi, map);
    };


    // -----------------------------------
    // method for returning BeanDescriptor
    // -----------------------------------
    /**
     * This method returns a BeanDescriptor object representing the overall
     * design-time information for this Java Bean class, including names and
     * descriptions.
     */

    public BeanDescriptor getBeanDescriptor() {
	// Built on the first call only. While the static stays null, every call runs
	// generateBeanDescriptorData again. Once the static is non-null, it is returned as is from
	// then on.
	if (beanDescriptor == null) {
            generateBeanDescriptorData ();
        }
	return beanDescriptor;
    }

    /**
     * This method sets the BeanDescriptor object returned by this component's
     * BeanInfo class.
     * @param beanDescriptor The BeanDescriptor object for this component.
     */

    public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
	// Writes the static field through an instance reference, so the value changes for every
	// instance. Passing null makes the next getBeanDescriptor call rebuild it.
	this.beanDescriptor = beanDescriptor;
    }



    // -----------------------------------------
    // method for returning EventSetDescriptors
    // -----------------------------------------
    /**
     * This method returns an array of EventSetDescriptor objects describing the
     * events that can be delivered by this component.
     */

    public EventSetDescriptor[] getEventSetDescriptors() {
	// Same lazy rule as getBeanDescriptor: the array is generated while the static is null and
	// returned unchanged afterwards. An empty array counts as built and is not regenerated.
	if (eventSetDescriptors == null) {
            generateEventSetDescriptorData ();
        }
	return eventSetDescriptors;
    }

    /**
     * This method sets the array of EventSetDescriptor objects returned by this
     * component's BeanInfo class.
     * @param eventSetDescriptors The array of EventSetDescriptor objects for this component.
     */

    public void setEventSetDescriptors(EventSetDescriptor [] eventSetDescriptors) {
	// Replaces the shared static array for all instances. A null makes the next getter call
	// regenerate it.
	this.eventSetDescriptors = eventSetDescriptors;
    }



    // -----------------------------------------
    // method for returning MethodDescriptors
    // -----------------------------------------
    /**
     * This method returns an array of MethodDescriptor objects describing the
     * methods that can be called from this component.
     */

    public MethodDescriptor[] getMethodDescriptors() {
	// Generated only while the static is null. Any non-null array, including an empty one, is
	// returned from then on without rebuilding.
	if (methodDescriptors == null) {
            generateMethodDescriptorData ();
        }
        return methodDescriptors;
    }

    /**
     * This method sets the array of MethodDescriptor objects returned by this
     * component's BeanInfo class.
     * @param methodDescriptors The array of MethodDescriptor objects for this component.
     */

    public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
	// Static write through this. The array set here is returned to every caller until it is
	// replaced. Null forces regeneration on the next get.
	this.methodDescriptors = methodDescriptors;
    }
    // -----------------------------------------
    // method for returning PropertyDescriptors
    // -----------------------------------------
    /**
     * This method returns an array of PropertyDescriptor objects describing the
     * properties exported by this component.
     */

    public PropertyDescriptor[] getPropertyDescriptors() {
	// The first call runs every property block above and the merge. Later calls return the stored
	// array without touching the bundle or PriceListManager again. If a property failed during
	// that first run, it stays absent until the field is set to null and rebuilt.
	if (propertyDescriptors == null) {
            generatePropertyDescriptorData ();
        }
        return propertyDescriptors;
    }

    /**
     * This method sets the array of PropertyDescriptor objects returned by this
     * component's BeanInfo class.
     * @param propertyDescriptors The array of PropertyDescriptor objects for this component.
     */

    public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
	// Overrides the merged result for every instance, because the field is static. Setting null
	// makes the next getPropertyDescriptors call rerun all the blocks, bundle lookups included.
	this.propertyDescriptors = propertyDescriptors;
    }

}
