/*
 * Supplies JavaBeans introspection metadata for ConfigurableItemPriceListSaleCalculator: one bean
 * descriptor, the event set, method and property descriptors, and a resource bundle that supplies
 * their short descriptions. Each public getter builds its descriptors on first call through a
 * private generate method and caches the result in a static field, so every instance of this class
 * shares one set of descriptors. Each generate method first calls
 * getConfigurableItemPriceListSaleCalculatorBeanInfo, which loads the bundle as a side effect,
 * then fills a map of locally declared descriptors. That map is handed to an inherited
 * mergeSuperclass helper, whose result becomes the cached array.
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

public class ConfigurableItemPriceListSaleCalculatorBeanInfo extends GeneratedBeanInfo {

  public static String beanInfoGeneratorVersion = "$Id$";
  /**
   * Shared instance that the generate methods pass to setBeanDescriptor and the merge helpers; it
   * is created lazily on first use.
   */
  static ConfigurableItemPriceListSaleCalculatorBeanInfo mBeanInfo;
  /**
   * These four caches stay null until their getter first runs, and they are shared across all
   * instances because they are static.
   */
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor[] eventSetDescriptors;
  static MethodDescriptor[] methodDescriptors;
  static PropertyDescriptor[] propertyDescriptors;
  static ResourceBundle mResourceBundle;

  /**
   * Synchronized, so concurrent first calls load the bundle only once. Every getString call in
   * this class reads mResourceBundle directly and depends on this having run first.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    if (mResourceBundle == null) {
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.priceLists.PriceListsBeanInfoResources");
    }
    return mResourceBundle;
  }

  /**
   * Must run before any mResourceBundle.getString call, so every generate method calls it first;
   * dropping that call would make the description lookups dereference a null bundle.
   */
  private ConfigurableItemPriceListSaleCalculatorBeanInfo getConfigurableItemPriceListSaleCalculatorBeanInfo() {
    _initResourceBundle();
    if (mBeanInfo == null) {
      mBeanInfo = new ConfigurableItemPriceListSaleCalculatorBeanInfo();
    }
    return mBeanInfo;
  }

  private void generateBeanDescriptorData() {
    ConfigurableItemPriceListSaleCalculatorBeanInfo configurableItemPriceListSaleCalculatorBeanInfo = getConfigurableItemPriceListSaleCalculatorBeanInfo();
      // The descriptor is marked neither expert nor hidden, so tools list this bean normally.
      beanDescriptor = new BeanDescriptor(atg.commerce.pricing.priceLists.ConfigurableItemPriceListSaleCalculator.class);
      beanDescriptor.setExpert(false);
      beanDescriptor.setHidden(false);
      beanDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.shortDescription"));
      // Custom named attributes stored on the descriptor for tools that read them by key.
      beanDescriptor.setValue("functionalComponentCategory", "Pricing Calculators");
      beanDescriptor.setValue("featureComponentCategory", "");
    // Writes the same static beanDescriptor field assigned just above, through the shared
    // instance.
    configurableItemPriceListSaleCalculatorBeanInfo.setBeanDescriptor(beanDescriptor);
    mergeSuperclassAttributeBeanInfos(ConfigurableItemPriceListSaleCalculator.class, configurableItemPriceListSaleCalculatorBeanInfo);

}


  /**
   * No events are declared here, so the map stays empty and the cached array is whatever the
   * superclass merge returns.
   */
  private void generateEventSetDescriptorData() {
    ConfigurableItemPriceListSaleCalculatorBeanInfo configurableItemPriceListSaleCalculatorBeanInfo = getConfigurableItemPriceListSaleCalculatorBeanInfo();
    ConcurrentHashMap map = new ConcurrentHashMap();
  
    // merge in superclass EventSetDescriptors
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(ConfigurableItemPriceListSaleCalculator.class, configurableItemPriceListSaleCalculatorBeanInfo, map);
  }


  /**
   * Each of the three descriptors is built in its own try block. If one fails, for example because
   * the method lookup finds no match, the error is printed to stderr and only that descriptor is
   * left out; the rest are still added and merged. The map is keyed by methodSignature of the
   * resolved Method.
   */
  private void generateMethodDescriptorData () {
    ConfigurableItemPriceListSaleCalculatorBeanInfo configurableItemPriceListSaleCalculatorBeanInfo = getConfigurableItemPriceListSaleCalculatorBeanInfo();
    ConcurrentHashMap map = new ConcurrentHashMap();
    
    try {
      ParameterDescriptor aParams[] = {
        new ParameterDescriptor()
      };
      // Only a name is set for this parameter; no short description is fetched for it.
      aParams[0].setName("pConfigurableItemPriceListCalculator");
      MethodDescriptor methodDesc = 
        new MethodDescriptor(methodReferenceFor(ConfigurableItemPriceListSaleCalculator.class, 
          "setConfigurableItemPriceListCalculator", 
          new String[] { "atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator" }, 
          null), aParams);
      methodDesc.setExpert(false);
      // All three method descriptors are hidden, so tools that honour the flag will not list them.
      methodDesc.setHidden(true);
      map.put(methodSignature(methodDesc.getMethod()), methodDesc);
    } catch (Throwable e) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListSaleCalculator.setConfigurableItemPriceListCalculator:");
      e.printStackTrace();
    }
    try {
      MethodDescriptor methodDesc = 
        new MethodDescriptor(methodReferenceFor(ConfigurableItemPriceListSaleCalculator.class, 
          "getConfigurableItemPriceListCalculator", 
          null, 
          null));
      methodDesc.setExpert(false);
      methodDesc.setHidden(true);
      map.put(methodSignature(methodDesc.getMethod()), methodDesc);
    } catch (Throwable e) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListSaleCalculator.getConfigurableItemPriceListCalculator:");
      e.printStackTrace();
    }
    try {
      // One ParameterDescriptor per argument, in the same order as the type-name array passed to
      // methodReferenceFor below. For example, index 3, pPricingModel, pairs with the second
      // RepositoryItem type, and index 6, pExtraParameters, pairs with java.util.Map.
      ParameterDescriptor aParams[] = {
        new ParameterDescriptor(), 
        new ParameterDescriptor(), 
        new ParameterDescriptor(), 
        new ParameterDescriptor(), 
        new ParameterDescriptor(), 
        new ParameterDescriptor(), 
        new ParameterDescriptor()
      };
      aParams[0].setName("pSubSkuCommerceItem");
      // Keys follow the pattern ...getSubSkuListPrice.param<index>.shortDescription. A missing key
      // throws MissingResourceException, which the Throwable handler catches, so the whole
      // getSubSkuListPrice descriptor is then dropped.
      aParams[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param0.shortDescription"));
      aParams[1].setName("pParentPriceQuote");
      aParams[1].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param1.shortDescription"));
      aParams[2].setName("pParentCommerceItem");
      aParams[2].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param2.shortDescription"));
      aParams[3].setName("pPricingModel");
      aParams[3].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param3.shortDescription"));
      aParams[4].setName("pLocale");
      aParams[4].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param4.shortDescription"));
      aParams[5].setName("pProfile");
      aParams[5].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param5.shortDescription"));
      aParams[6].setName("pExtraParameters");
      aParams[6].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice.param6.shortDescription"));
      MethodDescriptor methodDesc = 
        new MethodDescriptor(methodReferenceFor(ConfigurableItemPriceListSaleCalculator.class, 
          "getSubSkuListPrice", 
          new String[] { 
          "atg.commerce.order.CommerceItem", "atg.commerce.pricing.ItemPriceInfo", 
          "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", 
          "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, 
          null), aParams);
      methodDesc.setExpert(false);
      methodDesc.setHidden(true);
      map.put(methodSignature(methodDesc.getMethod()), methodDesc);
    } catch (Throwable e) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListSaleCalculator.getSubSkuListPrice:");
      e.printStackTrace();
    }
    
    // merge in superclass MethodDescriptors
    methodDescriptors = mergeSuperclassMethodBeanInfos(ConfigurableItemPriceListSaleCalculator.class, configurableItemPriceListSaleCalculatorBeanInfo, map);
  }


  /**
   * Declares one property, configurableItemPriceListCalculator, with its getter and setter
   * resolved by name and type strings. A PropertyDescriptor whose getter and setter types disagree
   * throws IntrospectionException, which is caught and logged like the method failures.
   */
  private void generatePropertyDescriptorData() {
    ConfigurableItemPriceListSaleCalculatorBeanInfo configurableItemPriceListSaleCalculatorBeanInfo = getConfigurableItemPriceListSaleCalculatorBeanInfo();
    ConcurrentHashMap map = new ConcurrentHashMap();

    try {
      PropertyDescriptor propDesc = 
        new PropertyDescriptor("configurableItemPriceListCalculator", 
          methodReferenceFor(ConfigurableItemPriceListSaleCalculator.class, "getConfigurableItemPriceListCalculator", null, "atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator"), 
          methodReferenceFor(ConfigurableItemPriceListSaleCalculator.class, "setConfigurableItemPriceListCalculator", new String[] { "atg.commerce.pricing.priceLists.ConfigurableItemPriceListCalculator" }, "void"));
      // The property is not bound or constrained and uses no custom editor; it is also hidden from
      // tool listings.
      propDesc.setBound(false);
      propDesc.setConstrained(false);
      propDesc.setPropertyEditorClass(null);
      propDesc.setExpert(false);
      propDesc.setHidden(true);
      // Keyed by property name, so a superclass property with the same name meets this entry under
      // the same key during the merge.
      map.put(propDesc.getName(), propDesc);
    } catch (Throwable e) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.priceLists.ConfigurableItemPriceListSaleCalculator.configurableItemPriceListCalculator:");
      e.printStackTrace();
    }

    // merge in superclass PropertyDescriptors
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(ConfigurableItemPriceListSaleCalculator.class, configurableItemPriceListSaleCalculatorBeanInfo, map);

  }


  /**
   * Gets the bean's <code>BeanDescriptor</code>s.
   *
   * @return BeanDescriptor describing the editable properties of this bean.
   */
  public BeanDescriptor getBeanDescriptor() {
    // The first call builds the descriptor and stores it in the static field; later calls on any
    // instance return that cached object.
    if (beanDescriptor == null) {
      generateBeanDescriptorData();
    }
    return beanDescriptor;
  }
  /**
   * Replaces the shared static value for all instances. Passing null makes the next
   * getBeanDescriptor call regenerate it.
   */
  public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
    ConfigurableItemPriceListSaleCalculatorBeanInfo.beanDescriptor = beanDescriptor;
  }

    /**
     * Gets the bean's <code>EventSetDescriptor</code>s.
     *
     * @return An array of EventSetDescriptors describing the kinds of events fired by this bean.
     */
  public EventSetDescriptor[] getEventSetDescriptors() {
    if (eventSetDescriptors == null) {
      generateEventSetDescriptorData();
    }
    return eventSetDescriptors;
  }
  /**
   * Writes the shared static cache; a null value makes getEventSetDescriptors rebuild the array on
   * its next call.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors) {
    ConfigurableItemPriceListSaleCalculatorBeanInfo.eventSetDescriptors = eventSetDescriptors;
  }

    /**
     * Gets the bean's <code>MethodDescriptor</code>s.
     *
     * @return An array of MethodDescriptors describing the methods implemented by this bean.
     */
  public MethodDescriptor[] getMethodDescriptors() {
    // The lazy build only happens while the cache is null, so the merge helper runs once unless a
    // setter clears the cache.
    if (methodDescriptors == null) {
      generateMethodDescriptorData();
    }
    return methodDescriptors;
  }
  /**
   * Overwrites the static method-descriptor cache seen by every instance; null forces the array to
   * be regenerated.
   */
  public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
    ConfigurableItemPriceListSaleCalculatorBeanInfo.methodDescriptors = methodDescriptors;
  }

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return An array of PropertyDescriptors describing the editable properties supported by this bean.
     */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // On first call this builds the single local property plus the superclass merge, then caches
    // the result.
    if (propertyDescriptors == null) {
      generatePropertyDescriptorData();
    }
    return propertyDescriptors;
  }
  /**
   * Overwrites the static property-descriptor cache seen by every instance; null forces the array
   * to be regenerated.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
    ConfigurableItemPriceListSaleCalculatorBeanInfo.propertyDescriptors = propertyDescriptors;
  }

}
