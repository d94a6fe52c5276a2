/*
 * Describes the ConfigurableItemPriceCalculator bean to java.beans introspection: its bean
 * descriptor, its methods and properties with their localized short descriptions and hidden and
 * expert flags, and its event sets. Each of the four public getters checks a static cache and,
 * when that cache is null, runs the matching generate method. That method builds descriptors one
 * at a time into a map, then hands the map to an inherited merge helper whose returned array
 * becomes the cache. All instances share these caches, the resource bundle and a lazily created
 * instance that the generate methods pass to the merge helpers. Every generate method fetches that
 * instance first, and the fetch loads the bundle, so the later getString calls find it ready. A
 * method or property descriptor whose construction throws is reported on standard error and left
 * out, and the remaining descriptors are still built.
 */
package atg.commerce.pricing;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

//-------------------------------------------------------------------------------
public class ConfigurableItemPriceCalculatorBeanInfo
  extends GeneratedBeanInfo
{
  //-----------------------------------------
  /** Version string */
  public static String beanInfoGeneratorVersion = "$Id$";

  //-----------------------------------------
  /** Current instance */
  static ConfigurableItemPriceCalculatorBeanInfo mBeanInfo = null;

  //--------------------------------------------------
  /** The bean descriptor definition */
  static BeanDescriptor beanDescriptor = null;

  //--------------------------------------------------
  /** The array of event set definitions */
  static EventSetDescriptor[] eventSetDescriptors = null;

  //--------------------------------------------------
  /** The array of method definitions */
  static MethodDescriptor[] methodDescriptors = null;

  //--------------------------------------------------
  /** The array of property definitions */
  static PropertyDescriptor[] propertyDescriptors = null;

  //-----------------------------------------
  /** Resource bundle for localized strings */
  static ResourceBundle mResourceBundle;

  //--------------------------------------------------
  private static synchronized ResourceBundle _initResourceBundle()
    {
      // The method is synchronized on the class, so two threads arriving together load the bundle
      // only once, and the null check stops later calls from loading it again. If the named bundle
      // cannot be found, getBundle throws MissingResourceException and the field stays null, so
      // the next call tries again.
      if (mResourceBundle == null)
        mResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.PricingBeanInfoResources");

      // Callers in this class ignore this return value and read mResourceBundle directly, which
      // works because they call this method before any lookup.
      return mResourceBundle;
    }

  //-----------------------------------------
  /**
   * Returns the default bean information to use for this bean.
   * @return the default bean information for this bean
   */
  private ConfigurableItemPriceCalculatorBeanInfo getConfigurableItemPriceCalculatorBeanInfo()
  {
    // This must run before any descriptor is built, because the generate methods call
    // mResourceBundle.getString on the field without a null check. Once the bundle is loaded, each
    // later call costs only a synchronized null test.
    _initResourceBundle();

    // The instance is created on the first request and reused afterwards, so the generate methods
    // work through this shared instance rather than through whichever instance the caller used.
    if (mBeanInfo == null)
      mBeanInfo = new ConfigurableItemPriceCalculatorBeanInfo();

    return mBeanInfo;
  }

  //-----------------------------------------
  /**
   * Creates the beanDescriptor variable with all of the descriptor values for
   * the bean represented by this BeanInfo.
   */
  private void generateBeanDescriptorData()
  {
    // Fetching the shared instance also loads the bundle that the short description below depends
    // on.
    ConfigurableItemPriceCalculatorBeanInfo beanInfo = getConfigurableItemPriceCalculatorBeanInfo();

    // The descriptor is bound to the calculator class, not to this BeanInfo class. Because it goes
    // into the static cache before its attributes are set, later calls to getBeanDescriptor return
    // this same object without building it again.
    beanDescriptor = new BeanDescriptor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class);

    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);
    // A missing key makes getString throw MissingResourceException. There is no try block here,
    // unlike the method and property blocks, so that exception reaches the caller of
    // getBeanDescriptor.
    beanDescriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.shortDescription"));

    // This is stored as a named attribute on the descriptor and can be read back with getValue
    // using the same key.
    beanDescriptor.setValue("functionalComponentCategory", "Pricing Calculators");

    // An explicit empty string is stored, so getValue for this key returns a non-null value
    // instead of the null returned for an unset key.
    beanDescriptor.setValue("featureComponentCategory", "");


    // setBeanDescriptor writes the same static field assigned above, so this stores the identical
    // descriptor again, this time through the shared instance that the merge call also receives.
    beanInfo.setBeanDescriptor(beanDescriptor);

    // No result from this call is kept, so any effect must come through the shared instance or the
    // descriptor it now holds.
    mergeSuperclassAttributeBeanInfos(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, beanInfo);
  }


  //-----------------------------------------
  /** 
   * Creates the eventSetDescriptors array, which contains the event set
   * descriptors defined by the bean represented by this BeanInfo.
   */
  private void generateEventSetDescriptorData()
  {
    // Fetching the shared instance here also ensures the resource bundle is loaded, matching the
    // other generate methods.
    ConfigurableItemPriceCalculatorBeanInfo beanInfo = getConfigurableItemPriceCalculatorBeanInfo();

    //--------------------------------------------------
    //
    // Add event sets to the list of descriptors
    //
    //--------------------------------------------------
    ConcurrentHashMap nameToDescriptorMap = new ConcurrentHashMap();



    // The resulting array therefore comes entirely from the superclass merge. If the merge returns
    // null, the cache stays empty and the next getEventSetDescriptors call runs this method again.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, beanInfo, nameToDescriptorMap);
  }


  //-----------------------------------------
  /** 
   * Creates the methodDescriptors array, which contains the method
   * descriptors defined by the bean represented by this BeanInfo.
   */
  private void generateMethodDescriptorData()
  {
    // Fetches the shared instance passed to the merge at the end and loads the bundle read by
    // every block below.
    ConfigurableItemPriceCalculatorBeanInfo beanInfo = getConfigurableItemPriceCalculatorBeanInfo();

    //--------------------------------------------------
    //
    // Add methods to the list of descriptors
    //
    //--------------------------------------------------
    ConcurrentHashMap nameToDescriptorMap = new ConcurrentHashMap();


    //-----------------------------------------
    // void setPricingTools (PricingTools pPricingTools)
    //-----------------------------------------
    try
    {
      // There is one ParameterDescriptor per declared parameter. They are matched by position, so
      // their order must follow the parameter type names passed to methodReferenceFor.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pPricingTools");
      // If this key is missing, getString throws MissingResourceException. The catch below absorbs
      // it and the whole setPricingTools descriptor is dropped, not just its parameter text.
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setPricingTools.param0.shortDescription"));


      // The setter is resolved by name together with the fully qualified name of its one parameter
      // type, given as a string. The fourth argument is null here, whereas the property blocks
      // pass a return type name.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setPricingTools", new String[] { "atg.commerce.pricing.PricingTools" }, null), 
        paramDescriptors);

      // setPricingTools and getPricingTools are the only methods in this file left visible and
      // given a method-level short description. Every other method below is marked hidden.
      descriptor.setExpert(false);
      descriptor.setHidden(false);
      descriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setPricingTools.shortDescription"));

      // The key comes from the resolved Method, so it reflects the actual parameter types and not
      // the text in the banner comment above this block.
      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      // The error is printed with the stack trace and execution falls through to the next block,
      // so one unresolved method does not stop the rest from being registered.
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setPricingTools:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // PricingTools getPricingTools ()
    //-----------------------------------------
    try
    {
      // The getter takes no arguments, so it passes a null type list and uses the MethodDescriptor
      // constructor without a ParameterDescriptor array.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getPricingTools", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(false);
      // The shared bundle supplies this text. A missing key here drops only this getter, because
      // the setter block above has already been stored.
      descriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.getPricingTools.shortDescription"));

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getPricingTools:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getSalePricePropertyName ()
    //-----------------------------------------
    try
    {
      // This block sets no short description, so it does no bundle lookup and cannot fail on a
      // missing key.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getSalePricePropertyName", null, null));

      descriptor.setExpert(false);
      // Hidden descriptors are still stored in the map and merged. The flag only marks them for
      // tools that check isHidden.
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getSalePricePropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setSalePricePropertyName (String pSalePricePropertyName)
    //-----------------------------------------
    try
    {
      // The parameter gets a localized description, but the method itself receives none, unlike
      // setPricingTools.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pSalePricePropertyName");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setSalePricePropertyName.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setSalePricePropertyName", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setSalePricePropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setOnSalePropertyName (String pOnSalePropertyName)
    //-----------------------------------------
    try
    {
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      // Only a name is set for this parameter, with no bundle lookup, so no key for it is read.
      paramDescriptors[0].setName("pOnSalePropertyName");


      // Hidden like its getter, which is registered in the next block. The pair is described again
      // as the onSalePropertyName property in generatePropertyDescriptorData.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setOnSalePropertyName", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setOnSalePropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getOnSalePropertyName ()
    //-----------------------------------------
    try
    {
      // The getter is registered separately from its setter, so if one of the pair fails to
      // resolve, the other still gets a method descriptor.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getOnSalePropertyName", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getOnSalePropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getConfigurationOptionsPricePropertyName ()
    //-----------------------------------------
    try
    {
      // This is the getter half of the configurationOptionsPricePropertyName pair. Its setter
      // follows and carries the parameter text.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionsPricePropertyName", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getConfigurationOptionsPricePropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setConfigurationOptionsPricePropertyName (String pConfigurationOptionsPricePropertyName)
    //-----------------------------------------
    try
    {
      // The parameter name matches the name given in the banner comment, and its description comes
      // from the bundle key built from the setter name and index 0.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pConfigurationOptionsPricePropertyName");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setConfigurationOptionsPricePropertyName.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionsPricePropertyName", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setConfigurationOptionsPricePropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getConfigurablePropertiesPropertyName ()
    //-----------------------------------------
    try
    {
      // The getter for configurablePropertiesPropertyName, hidden and with no description of its
      // own.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurablePropertiesPropertyName", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getConfigurablePropertiesPropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setConfigurablePropertiesPropertyName (String pConfigurablePropertiesPropertyName)
    //-----------------------------------------
    try
    {
      // A missing param0 key for this setter drops the whole method descriptor through the catch
      // below. The property descriptor built later resolves the same setter independently.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pConfigurablePropertiesPropertyName");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setConfigurablePropertiesPropertyName.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurablePropertiesPropertyName", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setConfigurablePropertiesPropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getConfigurationOptionsPropertyName ()
    //-----------------------------------------
    try
    {
      // The getter for configurationOptionsPropertyName. This is a different method from the
      // price-property getter above, and so gets a different signature key.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionsPropertyName", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getConfigurationOptionsPropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setConfigurationOptionsPropertyName (String pConfigurationOptionsPropertyName)
    //-----------------------------------------
    try
    {
      // Hidden setter taking a String. Its parameter text is read from the bundle like the other
      // setters that carry a description.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pConfigurationOptionsPropertyName");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setConfigurationOptionsPropertyName.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionsPropertyName", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setConfigurationOptionsPropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getConfigurationOptionSkuPropertyName ()
    //-----------------------------------------
    try
    {
      // The getter for configurationOptionSkuPropertyName, with no arguments and no description.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionSkuPropertyName", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getConfigurationOptionSkuPropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setConfigurationOptionSkuPropertyName (String pConfigurationOptionSkuPropertyName)
    //-----------------------------------------
    try
    {
      // The parameter order and type list follow the same one-String pattern as the other
      // property-name setters.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pConfigurationOptionSkuPropertyName");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setConfigurationOptionSkuPropertyName.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionSkuPropertyName", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setConfigurationOptionSkuPropertyName:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // String getConfigurationOptionItemType ()
    //-----------------------------------------
    try
    {
      // Hidden getter for configurationOptionItemType. It is also exposed below as a read/write
      // property.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionItemType", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getConfigurationOptionItemType:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // void setConfigurationOptionItemType (String pConfigurationOptionItemType)
    //-----------------------------------------
    try
    {
      // The setter for configurationOptionItemType. If its bundle key is missing, this descriptor
      // is lost while the getter above remains.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pConfigurationOptionItemType");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.setConfigurationOptionItemType.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionItemType", new String[] { "java.lang.String" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.setConfigurationOptionItemType:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // Map getConfigItemSubSkuMap ()
    //-----------------------------------------
    try
    {
      // The getter returns a Map. No setter is registered for it in this file, which matches the
      // read-only configItemSubSkuMap property built later.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigItemSubSkuMap", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getConfigItemSubSkuMap:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // clearConfigItemSubSkuMap ()
    //-----------------------------------------
    try
    {
      // A no-argument method with no getter or setter pairing, so it appears only as a method
      // descriptor and not as a property.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "clearConfigItemSubSkuMap", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.clearConfigItemSubSkuMap:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // priceItem (ItemPriceInfo pPriceQuote, CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    //-----------------------------------------
    try
    {
      // There are six slots, one per parameter. Positions must line up with the six type names
      // listed in the methodReferenceFor call below.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[6];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pPriceQuote");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.priceItem.param0.shortDescription"));
      paramDescriptors[1] = new ParameterDescriptor();
      paramDescriptors[1].setName("pItem");
      paramDescriptors[1].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.priceItem.param1.shortDescription"));
      paramDescriptors[2] = new ParameterDescriptor();
      paramDescriptors[2].setName("pPricingModel");
      paramDescriptors[2].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.priceItem.param2.shortDescription"));
      paramDescriptors[3] = new ParameterDescriptor();
      // pLocale gets a name but no description, which is why the bundle lookups skip from param2
      // to param4.
      paramDescriptors[3].setName("pLocale");
      paramDescriptors[4] = new ParameterDescriptor();
      paramDescriptors[4].setName("pProfile");
      paramDescriptors[4].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.priceItem.param4.shortDescription"));
      paramDescriptors[5] = new ParameterDescriptor();
      paramDescriptors[5].setName("pExtraParameters");
      paramDescriptors[5].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.priceItem.param5.shortDescription"));


      // RepositoryItem appears at positions 2 and 4. Because the full ordered type list is passed,
      // the signature key distinguishes this method from any priceItem overload with a different
      // list.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "priceItem", new String[] { "atg.commerce.pricing.ItemPriceInfo", "atg.commerce.order.CommerceItem", "atg.repository.RepositoryItem", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.priceItem:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // getSubSkuQuantity (CommerceItem pSubItem)
    //-----------------------------------------
    try
    {
      // Each of the three sub-sku quantity methods takes one CommerceItem. Their different names
      // give each its own signature key even though their parameter lists match.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pSubItem");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.getSubSkuQuantity.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getSubSkuQuantity", new String[] { "atg.commerce.order.CommerceItem" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getSubSkuQuantity:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // getSubSkuQuantityWithFraction (CommerceItem pSubItem)
    //-----------------------------------------
    try
    {
      // Same parameter shape as getSubSkuQuantity. It reads its own bundle key, so a missing key
      // affects only this method.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pSubItem");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.getSubSkuQuantityWithFraction.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getSubSkuQuantityWithFraction", new String[] { "atg.commerce.order.CommerceItem" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getSubSkuQuantityWithFraction:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // getSubSkuQuantityDerivedAsFloatingPoint (CommerceItem pSubItem)
    //-----------------------------------------
    try
    {
      // The third quantity variant. It is registered hidden, like the two before it.
      ParameterDescriptor[] paramDescriptors = new ParameterDescriptor[1];
      paramDescriptors[0] = new ParameterDescriptor();
      paramDescriptors[0].setName("pSubItem");
      paramDescriptors[0].setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.getSubSkuQuantityDerivedAsFloatingPoint.param0.shortDescription"));


      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getSubSkuQuantityDerivedAsFloatingPoint", new String[] { "atg.commerce.order.CommerceItem" }, null), 
        paramDescriptors);

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.getSubSkuQuantityDerivedAsFloatingPoint:");
      t.printStackTrace();
    }


    //-----------------------------------------
    // doStartService ()
    //-----------------------------------------
    try
    {
      // A no-argument, hidden method. It has no description, so no bundle key is involved.
      MethodDescriptor descriptor =
        new MethodDescriptor(
         methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "doStartService", null, null));

      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(methodSignature(descriptor.getMethod()), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.doStartService:");
      t.printStackTrace();
    }


    // Every descriptor that survived its own try block goes to the merge. The returned array is
    // cached statically, so later getMethodDescriptors calls reuse it.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, beanInfo, nameToDescriptorMap);
  }


  //-----------------------------------------
  /**
   * Creates the propertyDescriptors array, which contains the prop
   * descriptors defined by the bean represented by this BeanInfo.
   */
  private void generatePropertyDescriptorData()
  {
    // Fetches the shared instance and loads the bundle, which pricingTools reads for its
    // description.
    ConfigurableItemPriceCalculatorBeanInfo beanInfo = getConfigurableItemPriceCalculatorBeanInfo();

    //--------------------------------------------------
    //
    // Add properties to the list of descriptors
    //
    //--------------------------------------------------
    ConcurrentHashMap nameToDescriptorMap = new ConcurrentHashMap();


    //-----------------------------------------
    // ConfigurablePropertiesPropertyName
    //-----------------------------------------
    try
    {
      // The java.beans PropertyDescriptor constructor checks that the getter and setter agree on
      // type and throws IntrospectionException otherwise. That exception is caught below and the
      // property is omitted. Here the fourth methodReferenceFor argument names each method's
      // return type.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("configurablePropertiesPropertyName",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurablePropertiesPropertyName", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurablePropertiesPropertyName", new String[] { "java.lang.String" }, "void")
        );

      // The property is neither bound nor constrained, so tools relying on the descriptor will not
      // expect property-change or veto events from it.
      descriptor.setBound(false);
      descriptor.setConstrained(false);
      // No editor class is attached to the descriptor, so createPropertyEditor has nothing
      // specific to instantiate for it.
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.configurablePropertiesPropertyName:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // ConfigItemSubSkuMap
    //-----------------------------------------
    try
    {
      // The write method is null, which makes this a read-only property. Its type comes from the
      // getter's Map return.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("configItemSubSkuMap",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigItemSubSkuMap", null, "java.util.Map"),
          null);

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.configItemSubSkuMap:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // ConfigurationOptionsPropertyName
    //-----------------------------------------
    try
    {
      // Built from the same getter and setter that were registered as hidden methods earlier. If
      // either fails to resolve here, only the property is lost.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("configurationOptionsPropertyName",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionsPropertyName", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionsPropertyName", new String[] { "java.lang.String" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.configurationOptionsPropertyName:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // SalePricePropertyName
    //-----------------------------------------
    try
    {
      // Uses a String getter paired with a void setter taking a String, which is the shape the
      // constructor's type check accepts.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("salePricePropertyName",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getSalePricePropertyName", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setSalePricePropertyName", new String[] { "java.lang.String" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.salePricePropertyName:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // OnSalePropertyName
    //-----------------------------------------
    try
    {
      // Same pattern as salePricePropertyName: hidden, with no short description and no bundle
      // lookup.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("onSalePropertyName",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getOnSalePropertyName", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setOnSalePropertyName", new String[] { "java.lang.String" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.onSalePropertyName:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // ConfigurationOptionsPricePropertyName
    //-----------------------------------------
    try
    {
      // The property name passed here becomes the map key in the put below.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("configurationOptionsPricePropertyName",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionsPricePropertyName", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionsPricePropertyName", new String[] { "java.lang.String" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.configurationOptionsPricePropertyName:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // ConfigurationOptionSkuPropertyName
    //-----------------------------------------
    try
    {
      // Another hidden String property. Because none of these hidden properties reads the bundle,
      // missing keys cannot drop them.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("configurationOptionSkuPropertyName",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionSkuPropertyName", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionSkuPropertyName", new String[] { "java.lang.String" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.configurationOptionSkuPropertyName:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // ConfigurationOptionItemType
    //-----------------------------------------
    try
    {
      // Resolves the configurationOptionItemType pair again by name and type strings,
      // independently of the method descriptors built earlier.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("configurationOptionItemType",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getConfigurationOptionItemType", null, "java.lang.String"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setConfigurationOptionItemType", new String[] { "java.lang.String" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      descriptor.setHidden(true);

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.configurationOptionItemType:");

      t.printStackTrace();
    }


    //-----------------------------------------
    // PricingTools
    //-----------------------------------------
    try
    {
      // The type string names PricingTools for the getter's return and the setter's parameter, so
      // the pair passes the constructor's consistency check.
      PropertyDescriptor descriptor =
        new PropertyDescriptor("pricingTools",
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "getPricingTools", null, "atg.commerce.pricing.PricingTools"),
          methodReferenceFor(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, "setPricingTools", new String[] { "atg.commerce.pricing.PricingTools" }, "void")
        );

      descriptor.setBound(false);
      descriptor.setConstrained(false);
      descriptor.setPropertyEditorClass(null);
      descriptor.setExpert(false);
      // pricingTools is the only property in this file left visible and given a localized short
      // description.
      descriptor.setHidden(false);
      descriptor.setShortDescription(mResourceBundle.getString("ConfigurableItemPriceCalculator.pricingTools.shortDescription"));

      nameToDescriptorMap.put(descriptor.getName(), descriptor);
    }
    catch(Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ConfigurableItemPriceCalculator.pricingTools:");

      t.printStackTrace();
    }


    // The merged result becomes the static property cache shared by every instance.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.pricing.ConfigurableItemPriceCalculator.class, beanInfo, nameToDescriptorMap);
  }

  //-----------------------------------------
  /**
   * @return a <code>BeanDescriptor</code> for the bean represented 
   *         by this BeanInfo.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Generation happens on the first call from any instance and is cached statically, so every
    // instance after that gets the same array.
    if (beanDescriptor == null)
      generateBeanDescriptorData();

    return beanDescriptor;
  }

  //-----------------------------------------
  public void setBeanDescriptor(BeanDescriptor beanDescriptor)
  {
    // Because the field is static, this replaces the descriptor for all instances. Passing null
    // makes the next getBeanDescriptor call rebuild it.
    this.beanDescriptor = beanDescriptor;
  }

  //-----------------------------------------
  /**
   * @return an array of <code>EventSetDescriptor</code>s describing the kinds of 
   * events fired by the bean represented by this BeanInfo.
   */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    // When no generation has run yet, this builds the array from the superclass merge alone, since
    // no event sets are declared here.
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();

    return eventSetDescriptors;
  }

  //-----------------------------------------
  public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors)
  {
    // This writes the shared static cache, so the given array is what every instance returns until
    // it is replaced again.
    this.eventSetDescriptors = eventSetDescriptors;
  }

  //-----------------------------------------
  /**
   * @return an array of <code>MethodDescriptor</code>s describing the 
   * externally visible methods supported by the bean represented by this 
   * BeanInfo.
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    // The first caller triggers the full per-method build. Afterwards the cached array is returned
    // without checking whether any method failed to resolve.
    if (methodDescriptors == null)
      generateMethodDescriptorData();

    return methodDescriptors;
  }

  //-----------------------------------------
  public void setMethodDescriptors(MethodDescriptor[] methodDescriptors)
  {
    // Setting null clears the shared cache, so the next getMethodDescriptors call runs the
    // generation again.
    this.methodDescriptors = methodDescriptors;
  }

  //-----------------------------------------
  /**
   * @return an array of <code>PropertyDescriptor</code>s describing the 
   * externally visible properties supported by the bean represented by 
   * this BeanInfo.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Lazily builds the shared property array on first use, in the same way as the other three
    // getters.
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();

    return propertyDescriptors;
  }

  //-----------------------------------------
  public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors)
  {
    // The assignment goes to the static field, so it affects every instance of this BeanInfo.
    this.propertyDescriptors = propertyDescriptors;
  }
}
