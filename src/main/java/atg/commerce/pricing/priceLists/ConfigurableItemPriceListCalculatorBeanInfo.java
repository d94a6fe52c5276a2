/*
 * Supplies JavaBeans introspection metadata for ConfigurableItemPriceListCalculator: one bean
 * descriptor, a set of method descriptors, three property descriptors, and event-set descriptors
 * that come only from the superclass merge. Each public getter checks a static cache and, when it
 * is null, runs the matching generate method. That method builds descriptors into a local map,
 * takes display text from a shared resource bundle, and passes the map to a superclass merge
 * helper whose result becomes the cache. The caches, the bundle and the outer instance are all
 * static, so every instance of this class sees one shared set of descriptors.
 */
package atg.commerce.pricing.priceLists;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends GeneratedBeanInfo, which provides the merge helpers, methodReferenceFor and
 * methodSignature used below. The four overridden getters are the entry points that introspection
 * calls. Everything else in the class exists to fill their caches on first use.
 */
public class ConfigurableItemPriceListCalculatorBeanInfo extends GeneratedBeanInfo {
    public static String beanInfoGeneratorVersion = "$Id$";

    /**
     * Single shared instance, created lazily by the accessor below. Every generate method passes
     * it to the superclass merge helpers as the "outer instance", so merged results attach to this
     * object rather than to whichever instance a caller happened to use.
     */
    static ConfigurableItemPriceListCalculatorBeanInfo mBeanInfo = null;
    /**
     * Static descriptor caches. Null means "not built yet", and the getters test exactly that
     * condition before running a generate method. Because the fields are static, a value built
     * through one instance is returned by all instances.
     */
    static BeanDescriptor beanDescriptor;
    static EventSetDescriptor[] eventSetDescriptors;
    static MethodDescriptor[] methodDescriptors;
    static PropertyDescriptor[] propertyDescriptors;
    /**
     * Bundle that supplies every short description. It stays null until _initResourceBundle first
     * succeeds.
     */
    static ResourceBundle mResourceBundle = null;

    /**
     * Loads the bundle once and returns the cached copy on later calls; the method is synchronized
     * on the class. If getBundle throws MissingResourceException, the field is never assigned and
     * stays null, so the next call tries the load again.
     */
    private static synchronized ResourceBundle _initResourceBundle() {
        if (mResourceBundle == null) {
            // The single-argument getBundle resolves against the JVM default locale at the time of
            // the first successful load. Descriptions therefore keep that locale even if the
            // default changes afterwards, because the cached bundle is reused.
            mResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.priceLists.PriceListsBeanInfoResources");
        }
        return mResourceBundle;
    }

    /**
     * Returns the shared outer instance, creating it on the first call. Every generate method
     * calls this first, which is what makes their later direct reads of mResourceBundle safe to
     * perform.
     */
    private ConfigurableItemPriceListCalculatorBeanInfo getConfigurableItemPriceListCalculatorBeanInfo() {
        // Called for its side effect only; the returned bundle is discarded. It guarantees
        // mResourceBundle is loaded before any getString call in the generate methods, which read
        // the static field directly rather than the return value.
        _initResourceBundle();
        if (mBeanInfo == null)
            mBeanInfo = new ConfigurableItemPriceListCalculatorBeanInfo();
        return mBeanInfo;
    }

    /**
     * Builds the descriptor for the calculator class itself and caches it. Unlike the other
     * generate methods, this body has no try/catch. A MissingResourceException from the
     * description lookup therefore propagates out to the caller of getBeanDescriptor.
     */
    private void generateBeanDescriptorData() {
        ConfigurableItemPriceListCalculatorBeanInfo outerInstance = getConfigurableItemPriceListCalculatorBeanInfo();
        // The one-argument BeanDescriptor constructor records the bean class with no customizer
        // class.
        beanDescriptor = new BeanDescriptor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class);
        // Not expert and not hidden, so tools that honour these flags list the calculator in their
        // normal, non-advanced views.
        beanDescriptor.setExpert(false);
        beanDescriptor.setHidden(false);
        beanDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.shortDescription"));
        // setValue stores named attributes on the descriptor as key/value pairs that tools read
        // back with getValue. This one files the calculator under the "Pricing Calculators"
        // category.
        beanDescriptor.setValue("functionalComponentCategory", "Pricing Calculators");
        beanDescriptor.setValue("featureComponentCategory", "");
        // The descriptor is stored on the outer instance before the merge runs. The merge receives
        // only the class and the instance, not the descriptor, so it must be able to reach this
        // descriptor through the instance.
        outerInstance.setBeanDescriptor(beanDescriptor);
        mergeSuperclassAttributeBeanInfos(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, outerInstance);
        return;
    }

    /**
     * No events are declared here, so the map handed to the merge is empty. The cached event-set
     * array is therefore whatever mergeSuperclassEventSetBeanInfos produces for the calculator
     * class from that empty map.
     */
    private void generateEventSetDescriptorData() {
        ConfigurableItemPriceListCalculatorBeanInfo outerInstance = getConfigurableItemPriceListCalculatorBeanInfo();
        ConcurrentHashMap eventSetDescriptorsLocal = new ConcurrentHashMap();
        eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, outerInstance, eventSetDescriptorsLocal);
        return;
    }

    /**
     * Builds one method descriptor per try block and keys each by the resolved method's signature.
     * The blocks are independent: a failure in one is logged and skipped, and the others still
     * run. The local map is merged with superclass data at the end, and the merged array becomes
     * the static cache.
     */
    private void generateMethodDescriptorData() {
        ConfigurableItemPriceListCalculatorBeanInfo outerInstance = getConfigurableItemPriceListCalculatorBeanInfo();
        // ConcurrentHashMap.put replaces any earlier value under the same key. If two blocks
        // resolved to the same signature, only the later descriptor would remain. The map also
        // rejects null keys and values.
        ConcurrentHashMap methodDescriptorsLocal = new ConcurrentHashMap();

        // Method setListPricePropertyName

        try {
            // A ParameterDescriptor is only a label and a description for tools. Its name need not
            // match the compiled parameter name and plays no part in resolving the method.
            ParameterDescriptor __pPList0 = new ParameterDescriptor();
            __pPList0.setName("pListPricePropertyName");
            __pPList0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.setListPricePropertyName.param0.shortDescription"));
            // The method is looked up by class, name and parameter type names given as strings;
            // null is passed for the return type. The resolved method is then paired with the
            // parameter descriptors in declaration order.
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "setListPricePropertyName", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] {  __pPList0 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(false);
            __methodDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.setListPricePropertyName.shortDescription"));
            // The key is built from the resolved method rather than from the name string. Methods
            // that share a name but differ in parameters get separate entries.
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.setListPricePropertyName:");
            x.printStackTrace();
        }

        // Method getListPricePropertyName

        try {
            // Passing null as the parameter-type list looks up the zero-argument getter. No
            // parameter descriptors are supplied for it.
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getListPricePropertyName", null, null));
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(false);
            __methodDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getListPricePropertyName.shortDescription"));
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getListPricePropertyName:");
            x.printStackTrace();
        }

        // Method setProfilePriceListPropertyName

        try {
            ParameterDescriptor __pPList0 = new ParameterDescriptor();
            __pPList0.setName("pProfilePriceListPropertyName");
            __pPList0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.setProfilePriceListPropertyName.param0.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "setProfilePriceListPropertyName", new String[] { "java.lang.String" }, null), new ParameterDescriptor[] {  __pPList0 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.setProfilePriceListPropertyName:");
            x.printStackTrace();
        }

        // Method getProfilePriceListPropertyName

        try {
            // The visible read side of the profilePriceListPropertyName pair. Its description key
            // follows the pattern "<Class>.<method>.shortDescription" used throughout.
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getProfilePriceListPropertyName", null, null));
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(false);
            __methodDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getProfilePriceListPropertyName.shortDescription"));
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getProfilePriceListPropertyName:");
            x.printStackTrace();
        }

        // Method setNoPriceIsError

        try {
            ParameterDescriptor __pNoPriceIsError0 = new ParameterDescriptor();
            __pNoPriceIsError0.setName("pNoPriceIsError");
            __pNoPriceIsError0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.setNoPriceIsError.param0.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "setNoPriceIsError", new String[] { "boolean" }, null), new ParameterDescriptor[] {  __pNoPriceIsError0 });
            __methodDescriptor.setExpert(false);
            // Hidden like the other setter above, and likewise left without a method-level
            // description.
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.setNoPriceIsError:");
            x.printStackTrace();
        }

        // Method isNoPriceIsError

        try {
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "isNoPriceIsError", null, null));
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(false);
            __methodDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.isNoPriceIsError.shortDescription"));
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.isNoPriceIsError:");
            x.printStackTrace();
        }

        // Method priceItem

        try {
            ParameterDescriptor __pPriceQuote0 = new ParameterDescriptor();
            __pPriceQuote0.setName("pPriceQuote");
            __pPriceQuote0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.priceItem.param0.shortDescription"));
            ParameterDescriptor __pItem1 = new ParameterDescriptor();
            __pItem1.setName("pItem");
            __pItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.priceItem.param1.shortDescription"));
            ParameterDescriptor __pPricingModel2 = new ParameterDescriptor();
            __pPricingModel2.setName("pPricingModel");
            __pPricingModel2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.priceItem.param2.shortDescription"));
            ParameterDescriptor __pLocale3 = new ParameterDescriptor();
            __pLocale3.setName("pLocale");
            __pLocale3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.priceItem.param3.shortDescription"));
            ParameterDescriptor __pProfile4 = new ParameterDescriptor();
            __pProfile4.setName("pProfile");
            __pProfile4.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.priceItem.param4.shortDescription"));
            ParameterDescriptor __pExtraParameters5 = new ParameterDescriptor();
            __pExtraParameters5.setName("pExtraParameters");
            __pExtraParameters5.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.priceItem.param5.shortDescription"));
            // Type names are fully qualified strings, and the order must match the declared
            // parameter list exactly for the lookup to find priceItem.
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "priceItem", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), new ParameterDescriptor[] { __pPriceQuote0, __pItem1, __pPricingModel2, __pLocale3, __pProfile4, __pExtraParameters5 });
            __methodDescriptor.setExpert(false);
            // Hidden, as are the other multi-argument pricing methods that follow. Tools that
            // respect the flag will not offer them in normal views.
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.priceItem:");
            x.printStackTrace();
        }

        // Method getPriceList

        try {
            // Same six-type signature and parameter names as priceItem; only the method name and
            // the bundle-key prefix differ. Each parameter key has the form
            // "<Class>.<method>.param<N>.shortDescription", where N is the position.
            ParameterDescriptor __pPriceQuote0 = new ParameterDescriptor();
            __pPriceQuote0.setName("pPriceQuote");
            __pPriceQuote0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getPriceList.param0.shortDescription"));
            ParameterDescriptor __pItem1 = new ParameterDescriptor();
            __pItem1.setName("pItem");
            __pItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getPriceList.param1.shortDescription"));
            ParameterDescriptor __pPricingModel2 = new ParameterDescriptor();
            __pPricingModel2.setName("pPricingModel");
            __pPricingModel2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getPriceList.param2.shortDescription"));
            ParameterDescriptor __pLocale3 = new ParameterDescriptor();
            __pLocale3.setName("pLocale");
            __pLocale3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getPriceList.param3.shortDescription"));
            ParameterDescriptor __pProfile4 = new ParameterDescriptor();
            __pProfile4.setName("pProfile");
            __pProfile4.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getPriceList.param4.shortDescription"));
            ParameterDescriptor __pExtraParameters5 = new ParameterDescriptor();
            __pExtraParameters5.setName("pExtraParameters");
            __pExtraParameters5.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getPriceList.param5.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getPriceList", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), new ParameterDescriptor[] { __pPriceQuote0, __pItem1, __pPricingModel2, __pLocale3, __pProfile4, __pExtraParameters5 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getPriceList:");
            x.printStackTrace();
        }

        // Method getConfigurableItemPrice

        try {
            // This block and the three after it describe getConfigurableItemPrice, ListPrice,
            // SalePrice and RawTotalPrice, all with the same six parameters. Each uses its own key
            // prefix, so a key missing for one method skips only that method's descriptor.
            ParameterDescriptor __pPriceQuote0 = new ParameterDescriptor();
            __pPriceQuote0.setName("pPriceQuote");
            __pPriceQuote0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemPrice.param0.shortDescription"));
            ParameterDescriptor __pItem1 = new ParameterDescriptor();
            __pItem1.setName("pItem");
            __pItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemPrice.param1.shortDescription"));
            ParameterDescriptor __pPricingModel2 = new ParameterDescriptor();
            __pPricingModel2.setName("pPricingModel");
            __pPricingModel2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemPrice.param2.shortDescription"));
            ParameterDescriptor __pLocale3 = new ParameterDescriptor();
            __pLocale3.setName("pLocale");
            __pLocale3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemPrice.param3.shortDescription"));
            ParameterDescriptor __pProfile4 = new ParameterDescriptor();
            __pProfile4.setName("pProfile");
            __pProfile4.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemPrice.param4.shortDescription"));
            ParameterDescriptor __pExtraParameters5 = new ParameterDescriptor();
            __pExtraParameters5.setName("pExtraParameters");
            __pExtraParameters5.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemPrice.param5.shortDescription"));
            // The signature is identical to priceItem's. The distinct method name is what gives
            // this entry its own methodSignature key.
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getConfigurableItemPrice", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), new ParameterDescriptor[] { __pPriceQuote0, __pItem1, __pPricingModel2, __pLocale3, __pProfile4, __pExtraParameters5 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getConfigurableItemPrice:");
            x.printStackTrace();
        }

        // Method getConfigurableItemListPrice

        try {
            // List-price variant. Its descriptors are built the same way, with keys under the
            // getConfigurableItemListPrice prefix.
            ParameterDescriptor __pPriceQuote0 = new ParameterDescriptor();
            __pPriceQuote0.setName("pPriceQuote");
            __pPriceQuote0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemListPrice.param0.shortDescription"));
            ParameterDescriptor __pItem1 = new ParameterDescriptor();
            __pItem1.setName("pItem");
            __pItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemListPrice.param1.shortDescription"));
            ParameterDescriptor __pPricingModel2 = new ParameterDescriptor();
            __pPricingModel2.setName("pPricingModel");
            __pPricingModel2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemListPrice.param2.shortDescription"));
            ParameterDescriptor __pLocale3 = new ParameterDescriptor();
            __pLocale3.setName("pLocale");
            __pLocale3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemListPrice.param3.shortDescription"));
            ParameterDescriptor __pProfile4 = new ParameterDescriptor();
            __pProfile4.setName("pProfile");
            __pProfile4.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemListPrice.param4.shortDescription"));
            ParameterDescriptor __pExtraParameters5 = new ParameterDescriptor();
            __pExtraParameters5.setName("pExtraParameters");
            __pExtraParameters5.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemListPrice.param5.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getConfigurableItemListPrice", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), new ParameterDescriptor[] { __pPriceQuote0, __pItem1, __pPricingModel2, __pLocale3, __pProfile4, __pExtraParameters5 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getConfigurableItemListPrice:");
            x.printStackTrace();
        }

        // Method getConfigurableItemSalePrice

        try {
            // Sale-price variant. Its descriptors are built the same way, with keys under the
            // getConfigurableItemSalePrice prefix.
            ParameterDescriptor __pPriceQuote0 = new ParameterDescriptor();
            __pPriceQuote0.setName("pPriceQuote");
            __pPriceQuote0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice.param0.shortDescription"));
            ParameterDescriptor __pItem1 = new ParameterDescriptor();
            __pItem1.setName("pItem");
            __pItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice.param1.shortDescription"));
            ParameterDescriptor __pPricingModel2 = new ParameterDescriptor();
            __pPricingModel2.setName("pPricingModel");
            __pPricingModel2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice.param2.shortDescription"));
            ParameterDescriptor __pLocale3 = new ParameterDescriptor();
            __pLocale3.setName("pLocale");
            __pLocale3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice.param3.shortDescription"));
            ParameterDescriptor __pProfile4 = new ParameterDescriptor();
            __pProfile4.setName("pProfile");
            __pProfile4.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice.param4.shortDescription"));
            ParameterDescriptor __pExtraParameters5 = new ParameterDescriptor();
            __pExtraParameters5.setName("pExtraParameters");
            __pExtraParameters5.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice.param5.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getConfigurableItemSalePrice", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), new ParameterDescriptor[] { __pPriceQuote0, __pItem1, __pPricingModel2, __pLocale3, __pProfile4, __pExtraParameters5 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getConfigurableItemSalePrice:");
            x.printStackTrace();
        }

        // Method getConfigurableItemRawTotalPrice

        try {
            // Raw-total variant. Its descriptors are built the same way, with keys under the
            // getConfigurableItemRawTotalPrice prefix.
            ParameterDescriptor __pPriceQuote0 = new ParameterDescriptor();
            __pPriceQuote0.setName("pPriceQuote");
            __pPriceQuote0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice.param0.shortDescription"));
            ParameterDescriptor __pItem1 = new ParameterDescriptor();
            __pItem1.setName("pItem");
            __pItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice.param1.shortDescription"));
            ParameterDescriptor __pPricingModel2 = new ParameterDescriptor();
            __pPricingModel2.setName("pPricingModel");
            __pPricingModel2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice.param2.shortDescription"));
            ParameterDescriptor __pLocale3 = new ParameterDescriptor();
            __pLocale3.setName("pLocale");
            __pLocale3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice.param3.shortDescription"));
            ParameterDescriptor __pProfile4 = new ParameterDescriptor();
            __pProfile4.setName("pProfile");
            __pProfile4.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice.param4.shortDescription"));
            ParameterDescriptor __pExtraParameters5 = new ParameterDescriptor();
            __pExtraParameters5.setName("pExtraParameters");
            __pExtraParameters5.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice.param5.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getConfigurableItemRawTotalPrice", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), new ParameterDescriptor[] { __pPriceQuote0, __pItem1, __pPricingModel2, __pLocale3, __pProfile4, __pExtraParameters5 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getConfigurableItemRawTotalPrice:");
            x.printStackTrace();
        }

        // Method getSubSkuPrice

        try {
            // Four parameters: sub item and parent item, both CommerceItem, then price list and
            // price, both RepositoryItem. As with priceItem, the same-typed pairs are
            // distinguished only by position.
            ParameterDescriptor __pSubItem0 = new ParameterDescriptor();
            __pSubItem0.setName("pSubItem");
            __pSubItem0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuPrice.param0.shortDescription"));
            ParameterDescriptor __pParentItem1 = new ParameterDescriptor();
            __pParentItem1.setName("pParentItem");
            __pParentItem1.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuPrice.param1.shortDescription"));
            ParameterDescriptor __pPriceList2 = new ParameterDescriptor();
            __pPriceList2.setName("pPriceList");
            __pPriceList2.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuPrice.param2.shortDescription"));
            ParameterDescriptor __pPrice3 = new ParameterDescriptor();
            __pPrice3.setName("pPrice");
            __pPrice3.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuPrice.param3.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getSubSkuPrice", new String[] { "atg.commerce.order.CommerceItem", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "atg.repository.RepositoryItem" }, null), new ParameterDescriptor[] { __pSubItem0, __pParentItem1, __pPriceList2, __pPrice3 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getSubSkuPrice:");
            x.printStackTrace();
        }

        // Method getSubSkuQuantity

        try {
            // This block and the next two each take a single CommerceItem. Their different method
            // names give them separate signature keys, so all three can sit in the map together.
            ParameterDescriptor __pSubItem0 = new ParameterDescriptor();
            __pSubItem0.setName("pSubItem");
            __pSubItem0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuQuantity.param0.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getSubSkuQuantity", new String[] { "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] {  __pSubItem0 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getSubSkuQuantity:");
            x.printStackTrace();
        }

        // Method getSubSkuQuantityWithFraction

        try {
            // Fraction-capable quantity lookup. Its descriptor is built the same way as
            // getSubSkuQuantity's, with keys under its own prefix.
            ParameterDescriptor __pSubItem0 = new ParameterDescriptor();
            __pSubItem0.setName("pSubItem");
            __pSubItem0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuQuantityWithFraction.param0.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getSubSkuQuantityWithFraction", new String[] { "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] {  __pSubItem0 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getSubSkuQuantityWithFraction:");
            x.printStackTrace();
        }

        // Method getSubSkuQuantityDerivedAsFloatingPoint

        try {
            // Floating-point-derived quantity lookup. It completes the group of three
            // single-argument quantity methods.
            ParameterDescriptor __pSubItem0 = new ParameterDescriptor();
            __pSubItem0.setName("pSubItem");
            __pSubItem0.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.getSubSkuQuantityDerivedAsFloatingPoint.param0.shortDescription"));
            MethodDescriptor __methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getSubSkuQuantityDerivedAsFloatingPoint", new String[] { "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] {  __pSubItem0 });
            __methodDescriptor.setExpert(false);
            __methodDescriptor.setHidden(true);
            methodDescriptorsLocal.put(methodSignature(__methodDescriptor.getMethod()), __methodDescriptor);
        } catch (Throwable x) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.getSubSkuQuantityDerivedAsFloatingPoint:");
            x.printStackTrace();
        }

        // Whatever the merge returns becomes the shared cache. getMethodDescriptors regenerates
        // only while this field is null, so a non-null result is reused for every later call on
        // any instance.
        methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, outerInstance, methodDescriptorsLocal);
        return;
    }

    /**
     * Builds one descriptor for each of the three read/write properties and keys each by property
     * name. Each is built in its own try block and logged and skipped on failure, then merged with
     * superclass properties into the static cache.
     */
    private void generatePropertyDescriptorData() {
        ConfigurableItemPriceListCalculatorBeanInfo outerInstance = getConfigurableItemPriceListCalculatorBeanInfo();
        // Keyed by property name. A second descriptor with the same name would replace the first
        // rather than be added beside it.
        ConcurrentHashMap propertyDescriptorsLocal = new ConcurrentHashMap();

        // Property noPriceIsError (boolean pNoPriceIsError)

        try {
            // The three-argument PropertyDescriptor constructor takes a read and a write method.
            // It throws IntrospectionException if their types disagree, for example a boolean
            // getter paired with a String setter. Here the expected return type names "boolean"
            // and "void" are passed to the lookups as well.
            PropertyDescriptor __prop = new PropertyDescriptor("noPriceIsError", methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "isNoPriceIsError", null, "boolean"), methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "setNoPriceIsError", new String[] { "boolean" }, "void"));
            // Not bound and not constrained, so tools should not expect PropertyChange or
            // VetoableChange events when this property is set.
            __prop.setBound(false);
            __prop.setConstrained(false);
            // A null editor class leaves the choice of editor to the tool's default lookup for the
            // property type.
            __prop.setPropertyEditorClass(null);
            __prop.setExpert(false);
            __prop.setHidden(false);
            __prop.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.noPriceIsError.shortDescription"));
            // getName returns the name given to the constructor, "noPriceIsError", which is the
            // key the merge sees.
            propertyDescriptorsLocal.put(__prop.getName(), __prop);
        } catch (Throwable x) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.noPriceIsError:");
            x.printStackTrace();
        }

        // Property profilePriceListPropertyName (java.lang.String pProfilePriceListPropertyName)

        try {
            PropertyDescriptor __prop = new PropertyDescriptor("profilePriceListPropertyName", methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getProfilePriceListPropertyName", null, "java.lang.String"), methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "setProfilePriceListPropertyName", new String[] { "java.lang.String" }, "void"));
            __prop.setBound(false);
            __prop.setConstrained(false);
            __prop.setPropertyEditorClass(null);
            __prop.setExpert(false);
            __prop.setHidden(false);
            __prop.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.profilePriceListPropertyName.shortDescription"));
            propertyDescriptorsLocal.put(__prop.getName(), __prop);
        } catch (Throwable x) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.profilePriceListPropertyName:");
            x.printStackTrace();
        }

        // Property listPricePropertyName (java.lang.String pListPricePropertyName)

        try {
            // Pairs getListPricePropertyName with setListPricePropertyName. Both of those method
            // descriptors are visible, as is this property.
            PropertyDescriptor __prop = new PropertyDescriptor("listPricePropertyName", methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "getListPricePropertyName", null, "java.lang.String"), methodReferenceFor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, "setListPricePropertyName", new String[] { "java.lang.String" }, "void"));
            __prop.setBound(false);
            __prop.setConstrained(false);
            __prop.setPropertyEditorClass(null);
            __prop.setExpert(false);
            __prop.setHidden(false);
            __prop.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListCalculator.listPricePropertyName.shortDescription"));
            propertyDescriptorsLocal.put(__prop.getName(), __prop);
        } catch (Throwable x) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.listPricePropertyName:");
            x.printStackTrace();
        }

        // The merged array replaces the null cache, so getPropertyDescriptors builds it only once
        // until a caller resets the field.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator.class, outerInstance, propertyDescriptorsLocal);
        return;
    }

    /**
     * The first call on any instance builds the shared descriptor; every later call, on any
     * instance, returns the same object.
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        if (beanDescriptor == null)
            generateBeanDescriptorData();
        return beanDescriptor;
    }

    /**
     * Replaces the shared static value for every instance. Passing null makes the next
     * getBeanDescriptor call rebuild the descriptor from the bundle. generateBeanDescriptorData
     * also stores its result through this method.
     */
    public void setBeanDescriptor(BeanDescriptor pBeanDescriptor) {
        beanDescriptor = pBeanDescriptor;
    }

    /**
     * Lazily builds the shared event-set array from the superclass merge on the first call and
     * reuses it afterwards.
     */
    @Override
    public EventSetDescriptor[] getEventSetDescriptors() {
        if (eventSetDescriptors == null)
            generateEventSetDescriptorData();
        return eventSetDescriptors;
    }

    /**
     * Overwrites the shared event-set cache. Setting null forces regeneration on the next getter
     * call.
     */
    public void setEventSetDescriptors(EventSetDescriptor[] pEventSetDescriptors) {
        eventSetDescriptors = pEventSetDescriptors;
    }

    /**
     * Lazily builds the shared method-descriptor array; a descriptor whose try block failed is
     * simply absent from it.
     */
    @Override
    public MethodDescriptor[] getMethodDescriptors() {
        if (methodDescriptors == null)
            generateMethodDescriptorData();
        return methodDescriptors;
    }

    /**
     * Overwrites the shared method cache for all instances. Null makes getMethodDescriptors run
     * every lookup block again.
     */
    public void setMethodDescriptors(MethodDescriptor[] pMethodDescriptors) {
        methodDescriptors = pMethodDescriptors;
    }

    /**
     * Lazily builds the three property descriptors plus any merged superclass properties, and
     * caches the result for all instances.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null)
            generatePropertyDescriptorData();
        return propertyDescriptors;
    }

    /**
     * Overwrites the shared property cache. Null triggers regeneration on the next
     * getPropertyDescriptors call.
     */
    public void setPropertyDescriptors(PropertyDescriptor[] pPropertyDescriptors) {
        propertyDescriptors = pPropertyDescriptors;
    }
}
