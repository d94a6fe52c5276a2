/*
 * Provides JavaBeans introspection metadata for NoInventoryManager: its bean descriptor, event
 * sets, methods and properties. Each public getter returns a static cached array or descriptor
 * and, when that cache is null, calls a matching generate method to fill it. Every generate method
 * first obtains the shared instance and resource bundle, builds local descriptors into a map, then
 * hands that map to an inherited mergeSuperclass helper whose result becomes the cache. The
 * setters overwrite the same static caches, so all instances share one set of descriptors.
 */
package atg.commerce.inventory;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BeanInfo for NoInventoryManager.
 */
public class NoInventoryManagerBeanInfo extends GeneratedBeanInfo
{
  public static String beanInfoGeneratorVersion = "$Id$";
  /**
   * Shared instance that every generate method passes to the merge helpers; it is created on first
   * use by getNoInventoryManagerBeanInfo.
   */
  static NoInventoryManagerBeanInfo mBeanInfo;
  /**
   * These caches are static and start null; a null value is what triggers generation in the
   * matching getter.
   */
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor[] eventSetDescriptors;
  static MethodDescriptor[] methodDescriptors;
  static PropertyDescriptor[] propertyDescriptors;

  /**
   * Loaded once by _initResourceBundle; the generate methods read this field directly, so it must
   * be initialised before any getString call.
   */
  static ResourceBundle mResourceBundle;
  
  // private resource initialization
  private static synchronized ResourceBundle _initResourceBundle() {
    // The method is synchronized, so concurrent first callers load the bundle only once.
    // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found, and
    // nothing here catches it.
    if (mResourceBundle == null) mResourceBundle =
      ResourceBundle.getBundle("atg.commerce.inventory.InventoryBeanInfoResources");
    return mResourceBundle;
  }

  /**
   * Loads the bundle before returning the instance, which is why each generate method calls this
   * first before it reads mResourceBundle.
   */
  private NoInventoryManagerBeanInfo getNoInventoryManagerBeanInfo() {
    _initResourceBundle();
    if (mBeanInfo == null) mBeanInfo = new NoInventoryManagerBeanInfo();
    return mBeanInfo;
  }

  private void generateBeanDescriptorData() {
    NoInventoryManagerBeanInfo bi = getNoInventoryManagerBeanInfo();
    beanDescriptor = new BeanDescriptor(atg.commerce.inventory.NoInventoryManager.class);
    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);
    // The short description comes from the bundle key, so the text can change without editing
    // code; getString throws if the key is absent.
    beanDescriptor.setShortDescription(mResourceBundle.getString(
      "NoInventoryManager.shortDescription"));
    // Extra named attributes on the descriptor: the functional category is "Inventory" and the
    // feature category is left empty.
    beanDescriptor.setValue("functionalComponentCategory", 
      "Inventory");
    beanDescriptor.setValue("featureComponentCategory", "");
    bi.setBeanDescriptor(beanDescriptor);
    // Called after the local descriptor is set, so the merge helper works on the descriptor just
    // built for this class.
    mergeSuperclassAttributeBeanInfos
      (atg.commerce.inventory.NoInventoryManager.class, bi);
  }

  private void generateEventSetDescriptorData() {
    NoInventoryManagerBeanInfo bi = getNoInventoryManagerBeanInfo();
    // The map stays empty because this class declares no event sets of its own; any event sets
    // come only from the merge helper.
    ConcurrentHashMap esdSet = new ConcurrentHashMap();
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos
      (atg.commerce.inventory.NoInventoryManager.class, bi, esdSet);
  }

  private void generateMethodDescriptorData() {
    NoInventoryManagerBeanInfo bi = getNoInventoryManagerBeanInfo();
    // Descriptors are keyed by method signature rather than by name, because the four purchase
    // overloads share one name and would otherwise overwrite each other.
    ConcurrentHashMap methodDescriptorsByMethodSig = new ConcurrentHashMap();

    // Each method descriptor is built in its own try block, so one that fails to resolve is
    // reported and skipped while the rest are still added.
    try {
      ParameterDescriptor[] pd_purchase0_params = new ParameterDescriptor[2];
      ParameterDescriptor purchase0_Param0 = new ParameterDescriptor();
      purchase0_Param0.setName("pId");
      // Only this first purchase overload's id parameter gets a bundle description; the other
      // parameters carry a name only.
      purchase0_Param0.setShortDescription(mResourceBundle.getString(
        "NoInventoryManager.purchase(pId,pQuantity).param0.shortDescription"));
      pd_purchase0_params[0] = purchase0_Param0;

      ParameterDescriptor purchase0_Param1 = new ParameterDescriptor();
      purchase0_Param1.setName("pQuantity");
      pd_purchase0_params[1] = purchase0_Param1;

      // The method is looked up by name and parameter type-name strings; here that is (String,
      // long), matching the first purchase overload.
      MethodDescriptor pm_purchase0 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "purchase", new String[] 
        { "java.lang.String", "long" }, null), pd_purchase0_params);
      pm_purchase0.setExpert(false);
      // Every method descriptor in this class is marked hidden, which in JavaBeans means it is
      // meant for tools and not shown to people editing the bean.
      pm_purchase0.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_purchase0.getMethod()), pm_purchase0);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.purchase:");
      th.printStackTrace();
    }
    try {
      // The array holds three entries for the located overload: id, quantity and location id, in
      // declaration order.
      ParameterDescriptor[] pd_purchase1_params = new ParameterDescriptor[3];
      ParameterDescriptor purchase1_Param0 = new ParameterDescriptor();
      purchase1_Param0.setName("pId");
      pd_purchase1_params[0] = purchase1_Param0;

      ParameterDescriptor purchase1_Param1 = new ParameterDescriptor();
      purchase1_Param1.setName("pQuantity");
      pd_purchase1_params[1] = purchase1_Param1;

      ParameterDescriptor purchase1_Param1a = new ParameterDescriptor();
      purchase1_Param1a.setName("pLocationId");
      pd_purchase1_params[2] = purchase1_Param1a;

      // Resolves purchase(String, long, String), the location-aware overload with a whole-number
      // quantity.
      MethodDescriptor pm_purchase1 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "purchase", new String[] 
        { "java.lang.String", "long", "java.lang.String" }, null), pd_purchase1_params);
      pm_purchase1.setExpert(false);
      pm_purchase1.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_purchase1.getMethod()), pm_purchase1);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.purchase:");
      th.printStackTrace();
    }
    try {
      ParameterDescriptor[] pd_purchase2_params = new ParameterDescriptor[2];
      ParameterDescriptor purchase2_Param0 = new ParameterDescriptor();
      purchase2_Param0.setName("pId");
      pd_purchase2_params[0] = purchase2_Param0;

      ParameterDescriptor purchase2_Param1 = new ParameterDescriptor();
      purchase2_Param1.setName("pQuantity");
      pd_purchase2_params[1] = purchase2_Param1;

      // Resolves purchase(String, double); only the quantity's type separates it from the first
      // overload, so the signature key keeps the two apart.
      MethodDescriptor pm_purchase2 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "purchase", new String[] 
        { "java.lang.String", "double" }, null), pd_purchase2_params);
      pm_purchase2.setExpert(false);
      pm_purchase2.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_purchase2.getMethod()), pm_purchase2);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.purchase:");
      th.printStackTrace();
    }
    try {
      ParameterDescriptor[] pd_purchase3_params = new ParameterDescriptor[3];
      ParameterDescriptor purchase3_Param0 = new ParameterDescriptor();
      purchase3_Param0.setName("pId");
      pd_purchase3_params[0] = purchase3_Param0;

      ParameterDescriptor purchase3_Param1 = new ParameterDescriptor();
      purchase3_Param1.setName("pQuantity");
      pd_purchase3_params[1] = purchase3_Param1;

      ParameterDescriptor purchase3_Param1a = new ParameterDescriptor();
      purchase3_Param1a.setName("pLocationId");
      pd_purchase3_params[2] = purchase3_Param1a;

      // Resolves purchase(String, double, String), the location-aware overload with a fractional
      // quantity.
      MethodDescriptor pm_purchase3 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "purchase", new String[] 
        { "java.lang.String", "double", "java.lang.String" }, null), pd_purchase3_params);
      pm_purchase3.setExpert(false);
      pm_purchase3.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_purchase3.getMethod()), pm_purchase3);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.purchase:");
      th.printStackTrace();
    }
    try {
      ParameterDescriptor[] pd_setMessageSourceContext4_params = new ParameterDescriptor[1];
      ParameterDescriptor setMessageSourceContext4_Param0 = new ParameterDescriptor();
      setMessageSourceContext4_Param0.setName("pContext");
      pd_setMessageSourceContext4_params[0] = setMessageSourceContext4_Param0;

      // The one parameter is typed by its full class name, atg.dms.patchbay.MessageSourceContext.
      MethodDescriptor pm_setMessageSourceContext4 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "setMessageSourceContext", new String[] 
        { "atg.dms.patchbay.MessageSourceContext" }, null), pd_setMessageSourceContext4_params);
      pm_setMessageSourceContext4.setExpert(false);
      pm_setMessageSourceContext4.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_setMessageSourceContext4.getMethod()), pm_setMessageSourceContext4);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.setMessageSourceContext:");
      th.printStackTrace();
    }
    try {
      // No-argument methods pass null parameter types and use the MethodDescriptor constructor
      // that takes no ParameterDescriptor array.
      MethodDescriptor pm_startMessageSource5 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "startMessageSource", null, null));
      pm_startMessageSource5.setExpert(false);
      pm_startMessageSource5.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_startMessageSource5.getMethod()), pm_startMessageSource5);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.startMessageSource:");
      th.printStackTrace();
    }
    try {
      MethodDescriptor pm_stopMessageSource6 = new MethodDescriptor
        (methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "stopMessageSource", null, null));
      pm_stopMessageSource6.setExpert(false);
      pm_stopMessageSource6.setHidden(true);
      methodDescriptorsByMethodSig.put(methodSignature(pm_stopMessageSource6.getMethod()), pm_stopMessageSource6);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.NoInventoryManager.stopMessageSource:");
      th.printStackTrace();
    }
    // The merged array is stored in the static cache, so later getMethodDescriptors calls return
    // it without rebuilding.
    methodDescriptors = mergeSuperclassMethodBeanInfos
      (atg.commerce.inventory.NoInventoryManager.class, bi, methodDescriptorsByMethodSig
       );
  }

  private void generatePropertyDescriptorData() {
    NoInventoryManagerBeanInfo bi = getNoInventoryManagerBeanInfo();
    ConcurrentHashMap propertyDescriptorsByName = new ConcurrentHashMap();

    try {
      // The read method is null and only the setter is supplied, so messageSourceContext is
      // described as a write-only property.
      PropertyDescriptor pd1 = new PropertyDescriptor(
        "messageSourceContext", null, 
        methodReferenceFor(atg.commerce.inventory.NoInventoryManager.class, "setMessageSourceContext", new String[]
        { "atg.dms.patchbay.MessageSourceContext" }, "void"));
      pd1.setBound(false);
      pd1.setConstrained(false);
      pd1.setPropertyEditorClass(null);
      pd1.setExpert(false);
      // Hidden like the methods, so the property stays out of normal property sheets.
      pd1.setHidden(true);
      propertyDescriptorsByName.put(pd1.getName(), pd1);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor "
        +"atg.commerce.inventory.NoInventoryManager.messageSourceContext:");
      th.printStackTrace();
    }
    // Only the messageSourceContext entry, if it was built, goes into the merge; everything else
    // comes from the helper.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos
      (atg.commerce.inventory.NoInventoryManager.class, bi, propertyDescriptorsByName);
  }

  /**
   * The descriptor is built lazily on the first call and reused afterwards.
   */
  public BeanDescriptor getBeanDescriptor() {
    if (beanDescriptor == null) {
      generateBeanDescriptorData();
    }
    return beanDescriptor;
  }

  /**
   * The value is written to the static cache shared by all instances; setting null makes the next
   * getter call rebuild it.
   */
  public void setBeanDescriptor(BeanDescriptor bd) { NoInventoryManagerBeanInfo.beanDescriptor = bd; }

  /**
   * With no local event sets, the first call stores whatever the merge helper returns.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    if (eventSetDescriptors == null) {
      generateEventSetDescriptorData();
    }
    return eventSetDescriptors;
  }

  public void setEventSetDescriptors(EventSetDescriptor[] esd) { 
    NoInventoryManagerBeanInfo.eventSetDescriptors = esd; 
  }

  public MethodDescriptor[] getMethodDescriptors() {
    if (methodDescriptors == null) {
      generateMethodDescriptorData();
    }
    return methodDescriptors;
  }

  /**
   * Replaces the cached method array for every instance; setting null forces the next
   * getMethodDescriptors call to rebuild it.
   */
  public void setMethodDescriptors(MethodDescriptor[] methodDescr) { 
    NoInventoryManagerBeanInfo.methodDescriptors = methodDescr; 
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    if (propertyDescriptors == null) {
      generatePropertyDescriptorData();
    }
    return propertyDescriptors;
  }

  /**
   * Same static-cache rule as the other setters: a non-null value skips generation, and null
   * restores it.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] pds) { NoInventoryManagerBeanInfo.propertyDescriptors = pds; }
}
