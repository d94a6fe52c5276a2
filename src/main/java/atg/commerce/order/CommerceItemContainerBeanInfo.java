/*
 * Supplies JavaBeans introspection data for CommerceItemContainer: a bean descriptor, event sets,
 * method descriptors and property descriptors. Each public getter checks a static cache field and
 * runs the matching generate method only while that field is null. The event, method and property
 * generators fill a ConcurrentHashMap and pass it, with the class and a shared singleton, to a
 * GeneratedBeanInfo merge method whose returned array becomes the cache; the bean descriptor is
 * stored directly. The caches, singleton and resource bundle are all static, so every instance
 * shares them and the setters overwrite them for all. The bundle must be loaded before any short
 * description is read, and each generate method first calls getCommerceItemContainerBeanInfo to
 * make sure it is.
 */
package atg.commerce.order;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

//-----------------------------------------------------------------------------------------------------------------------

public class CommerceItemContainerBeanInfo extends GeneratedBeanInfo {
  //---------------------------------------------------------------------------------------------------------------------

  public static String beanInfoGeneratorVersion = "$Id$";

  //---------------------------------------------------------------------------------------------------------------------

  static CommerceItemContainerBeanInfo mBeanInfo;
  /**
   * Cached descriptors shared by all instances; null means not generated yet, and the matching
   * getter rebuilds the value on every call while the field stays null.
   */
  static java.beans.BeanDescriptor beanDescriptor;
  static java.beans.EventSetDescriptor[] eventSetDescriptors;
  /**
   * Holds the array returned by mergeSuperclassMethodBeanInfos, not the local table, so it is
   * whatever that merge produced from this class's entries.
   */
  static java.beans.MethodDescriptor[] methodDescriptors;
  static java.beans.PropertyDescriptor[] propertyDescriptors;
 /**
 * atg.commerce.order.OrderBeanInfoResources
 */
  static ResourceBundle mResourceBundle;

  //---------------------------------------------------------------------------------------------------------------------

  private static synchronized ResourceBundle _initResourceBundle() {
    // Loads the bundle once, and later calls return the cached one; synchronized keeps two
    // concurrent first calls from both loading it. getBundle throws MissingResourceException if
    // the bundle is absent, and no caller here catches it.
    if (mResourceBundle == null) {
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.order.OrderBeanInfoResources");
    }
    // Returns the shared bundle; callers in this class ignore the result and read mResourceBundle
    // directly.
    return mResourceBundle;
  }

  //---------------------------------------------------------------------------------------------------------------------

  private CommerceItemContainerBeanInfo getCommerceItemContainerBeanInfo() {
    // Runs first so mResourceBundle is non-null before the short descriptions are read; without it
    // those getString calls would throw and their catch blocks would drop the descriptors that
    // carry them.
    _initResourceBundle();
    // Lazy singleton: the first call creates an instance and later calls return it; unlike
    // _initResourceBundle this step takes no lock.
    if (mBeanInfo == null)
      mBeanInfo = new CommerceItemContainerBeanInfo(); 
    return mBeanInfo;
  }

  //---------------------------------------------------------------------------------------------------------------------

  private void generateBeanDescriptorData() {
    // Also triggers the bundle load, though this method reads no text from it.
    CommerceItemContainerBeanInfo bInfo = getCommerceItemContainerBeanInfo();
    // Built for CommerceItemContainer itself, not for this BeanInfo class, with no customizer
    // class.
    beanDescriptor = new java.beans.BeanDescriptor(CommerceItemContainer.class);
    // Same effect as assigning beanDescriptor, since setBeanDescriptor writes that static field
    // for every instance.
    bInfo.setBeanDescriptor(beanDescriptor);
  //---------------------------------------------------------------------------------------------------------------------

    this.mergeSuperclassAttributeBeanInfos(CommerceItemContainer.class, bInfo);
  }

  //---------------------------------------------------------------------------------------------------------------------

  private void generateEventSetDescriptorData() {
    // This local shadows the static field of the same name but holds the same singleton.
    CommerceItemContainerBeanInfo mBeanInfo = getCommerceItemContainerBeanInfo();
    // Left empty because no event sets are declared here, so eventSetDescriptors is whatever the
    // merge call returns.
    ConcurrentHashMap descriptorTable = new ConcurrentHashMap();
  //---------------------------------------------------------------------------------------------------------------------

    eventSetDescriptors = this.mergeSuperclassEventSetBeanInfos(CommerceItemContainer.class, mBeanInfo, descriptorTable);
  }

  //---------------------------------------------------------------------------------------------------------------------

  private void generateMethodDescriptorData() {
   // Reused by every block below; each block reassigns it before its put, so a block that fails
   // never stores the previous block's descriptor.
   java.beans.MethodDescriptor desc = null;

    CommerceItemContainerBeanInfo mBeanInfo = getCommerceItemContainerBeanInfo();
    // Keyed by methodSignature of the resolved Method. A later put with an equal key replaces the
    // earlier entry, and a null key or value makes put throw, which the surrounding catch absorbs.
    ConcurrentHashMap descriptorTable = new ConcurrentHashMap();
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      // The arguments are the class, the method name, parameter type names as strings (null for
      // none) and a final name left null here, whereas the property descriptors pass the getter's
      // return type name there.
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getCommerceItems", null, null));
      desc.setExpert(false);
      // Every method descriptor here is hidden except the one for
      // getTotalCommerceItemCountWithFraction.
      desc.setHidden(true);
      // The key comes from the resolved Method rather than the name string, so the two
      // addCommerceItem and two getCommerceItem overloads are stored under whatever keys
      // methodSignature gives each.
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      // Any failure, such as a method that cannot be resolved, is printed to standard error and
      // only this descriptor is skipped; the blocks after it still run.
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getCommerceItems:");
      throwable.printStackTrace();
    }
  
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      ParameterDescriptor param = null;
      param = new ParameterDescriptor();
      param.setName("pCommerceItem");
      // The type-name array and the ParameterDescriptor array line up by position, so
      // pCommerceItem describes the CommerceItem argument.
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "addCommerceItem", new String[] {"atg.commerce.order.CommerceItem"}, null), new ParameterDescriptor[] { param });
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.addCommerceItem:");
      throwable.printStackTrace();
    }
  
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      ParameterDescriptor param =  null;
      param = new ParameterDescriptor();
      param.setName("pCommerceItem");
      ParameterDescriptor param1 =  null;
      param1 = new ParameterDescriptor();
      param1.setName("pIndex");
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "addCommerceItem", new String[] {"atg.commerce.order.CommerceItem", "int"}, null), new ParameterDescriptor[] { param, param1 });
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.addCommerceItem:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      ParameterDescriptor param =  null;
      param = new ParameterDescriptor();
      param.setName("pCommerceItemId");
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "removeCommerceItem", new String[] {"java.lang.String"}, null), new ParameterDescriptor[] { param });
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.removeCommerceItem:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "removeAllCommerceItems", null, null));
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.removeAllCommerceItems:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      ParameterDescriptor param =  null;
      param = new ParameterDescriptor();
      param.setName("pCommerceItemId");
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getCommerceItem", new String[] {"java.lang.String"}, null), new ParameterDescriptor[] { param });
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getCommerceItem:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      ParameterDescriptor param =  null;
      param = new ParameterDescriptor();
      param.setName("pCommerceItemId");
      ParameterDescriptor param1 =  null;
      param1 = new ParameterDescriptor();
      param1.setName("pSearchChildItems");
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getCommerceItem", new String[] {"java.lang.String", "boolean"}, null), new ParameterDescriptor[] { param, param1 });
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getCommerceItem:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      ParameterDescriptor param =  null;
      param = new ParameterDescriptor();
      param.setName("pCatalogRefId");
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getCommerceItemsByCatalogRefId", new String[] {"java.lang.String"}, null), new ParameterDescriptor[] { param });
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getCommerceItemsByCatalogRefId:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getCommerceItemCount", null, null));
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getCommerceItemCount:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getTotalCommerceItemCount", null, null));
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getTotalCommerceItemCount:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------
    try {
      desc = new MethodDescriptor
        (methodReferenceFor(CommerceItemContainer.class, "getTotalCommerceItemCountWithFraction", null, null));
      desc.setExpert(false);
      // The only method left visible, matching the visible totalCommerceItemCountWithFraction
      // property.
      desc.setHidden(false);
      // The only method descriptor with a short description; a missing key makes getString throw
      // MissingResourceException, and the catch then leaves this descriptor out.
      desc.setShortDescription(mResourceBundle.getString("CommerceItemContainer.getTotalCommerceItemCountWithFraction.shortDescription"));
      descriptorTable.put(methodSignature(desc.getMethod()), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainer.getTotalCommerceItemCountWithFraction:");
      throwable.printStackTrace();
    }
  //---------------------------------------------------------------------------------------------------------------------

    methodDescriptors = this.mergeSuperclassMethodBeanInfos(CommerceItemContainer.class, mBeanInfo, descriptorTable);
  }

  //---------------------------------------------------------------------------------------------------------------------

  private void generatePropertyDescriptorData() {
   // Reused by each block, which reassigns it before putting it in the table.
   java.beans.PropertyDescriptor desc = null;

    // Ensures the bundle is loaded before the short description read at the first property block.
    CommerceItemContainerBeanInfo mBeanInfo = getCommerceItemContainerBeanInfo();
    // Keyed by property name; a second put under the same name would replace the first.
    ConcurrentHashMap descriptorTable = new ConcurrentHashMap();
  //---------------------------------------------------------------------------------------------------------------------
    try {
      desc = new PropertyDescriptor
        ("totalCommerceItemCountWithFraction", methodReferenceFor(CommerceItemContainer.class, "getTotalCommerceItemCountWithFraction", null, "double"), null); // NOI18N
      // Not bound or constrained, so the property is described as firing no change or veto events.
      desc.setBound(false);
      desc.setConstrained(false);
      // No editor class, so tools fall back to their default editor for the type.
      desc.setPropertyEditorClass(null);
      desc.setExpert(false);
      desc.setHidden(false);
      // A missing key throws here, and the catch drops this property, leaving only the three
      // hidden ones from this class.
      desc.setShortDescription(mResourceBundle.getString("CommerceItemContainer.totalCommerceItemCountWithFraction.shortDescription"));
      descriptorTable.put(desc.getName(), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainer.totalCommerceItemCountWithFraction:");
      throwable.printStackTrace();
    }
  
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      desc = new PropertyDescriptor
        ("commerceItems", methodReferenceFor(CommerceItemContainer.class, "getCommerceItems", null, "java.util.List"), null); // NOI18N
      desc.setBound(false);
      desc.setConstrained(false);
      desc.setPropertyEditorClass(null);
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(desc.getName(), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainer.commerceItems:");
      throwable.printStackTrace();
    }
  
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      desc = new PropertyDescriptor
        ("totalCommerceItemCount", methodReferenceFor(CommerceItemContainer.class, "getTotalCommerceItemCount", null, "long"), null); // NOI18N
      desc.setBound(false);
      desc.setConstrained(false);
      desc.setPropertyEditorClass(null);
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(desc.getName(), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainer.totalCommerceItemCount:");
      throwable.printStackTrace();
    }
  
  //---------------------------------------------------------------------------------------------------------------------
  
    try {
      desc = new PropertyDescriptor
        ("commerceItemCount", methodReferenceFor(CommerceItemContainer.class, "getCommerceItemCount", null, "int"), null); // NOI18N
      desc.setBound(false);
      desc.setConstrained(false);
      desc.setPropertyEditorClass(null);
      desc.setExpert(false);
      desc.setHidden(true);
      descriptorTable.put(desc.getName(), desc);
    } catch (Throwable throwable) {
      System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainer.commerceItemCount:");
      throwable.printStackTrace();
    }
  
  //---------------------------------------------------------------------------------------------------------------------

    propertyDescriptors = this.mergeSuperclassPropertyBeanInfos(CommerceItemContainer.class, mBeanInfo, descriptorTable);
  }

  //---------------------------------------------------------------------------------------------------------------------

  public java.beans.BeanDescriptor getBeanDescriptor() {
    // Generated on the first request only; the result then stays in the static field.
    if (beanDescriptor == null)
      generateBeanDescriptorData();
    return beanDescriptor;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public void setBeanDescriptor(java.beans.BeanDescriptor pBeanDescriptor) {
    // Replaces the descriptor for every instance; passing null makes the next getBeanDescriptor
    // call regenerate it.
    beanDescriptor = pBeanDescriptor;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
    // Generated lazily; the array may hold only what the merge contributes, since no event sets
    // are added here.
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();
    return eventSetDescriptors;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public void setEventSetDescriptors(java.beans.EventSetDescriptor[] pEventSetDescriptors) {
    // Overrides the shared event sets; null forces regeneration on the next get.
    eventSetDescriptors = pEventSetDescriptors;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public java.beans.MethodDescriptor[] getMethodDescriptors() {
    // Lazily generated; a failed lookup for any single method only leaves that method out of the
    // result.
    if (methodDescriptors == null)
      generateMethodDescriptorData();
    return methodDescriptors;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public void setMethodDescriptors(java.beans.MethodDescriptor[] pMethodDescriptors) {
    // Overwrites the shared cache, and null makes the next getMethodDescriptors call rebuild it.
    methodDescriptors = pMethodDescriptors;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    // Built on first call and reused after that while the field is non-null.
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();
    return propertyDescriptors;
  }

  //---------------------------------------------------------------------------------------------------------------------

  public void setPropertyDescriptors(java.beans.PropertyDescriptor[] pPropertyDescriptors) {
    // Replaces the shared property array for all instances; null triggers a rebuild on the next
    // get.
    propertyDescriptors = pPropertyDescriptors;
  }

  //---------------------------------------------------------------------------------------------------------------------

}

//---------------------------------------------------------------------------------------------------------------------
