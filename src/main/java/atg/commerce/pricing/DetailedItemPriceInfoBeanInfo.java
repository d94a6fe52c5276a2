/*
 * Describes DetailedItemPriceInfo to java.beans introspection: a bean descriptor, event sets, 24
 * method descriptors and 13 property descriptors. Each visible entry gets a short description from
 * the PricingBeanInfoResources bundle; hidden entries get none. Each public getter builds its
 * array on the first call by running a private generate method, then returns the cached static
 * array on later calls. Every generate method first calls getDetailedItemPriceInfoBeanInfo, which
 * loads the resource bundle before any descriptor text is read. Method and property descriptors
 * are collected in a map and passed, with the class, to an inherited merge method; its return
 * value becomes the cached array.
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

/**
 * All descriptor caches below are static, so every instance of this class, including the one held
 * in mBeanInfo, reads and writes the same arrays. Callers that create their own instance therefore
 * see descriptors built by any other instance.
 */
public class DetailedItemPriceInfoBeanInfo extends GeneratedBeanInfo
{
  public static String beanInfoGeneratorVersion = "$Id$";
  /**
   * Shared instance created on demand by getDetailedItemPriceInfoBeanInfo. The generate methods
   * pass it to the inherited merge calls as the target BeanInfo.
   */
  static DetailedItemPriceInfoBeanInfo mBeanInfo;
  /**
   * A null value in this field or the three arrays below means "not built yet". The matching
   * getter then regenerates it, so assigning null through a setter forces a rebuild on the next
   * read.
   */
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor[] eventSetDescriptors;
  static MethodDescriptor[] methodDescriptors;
  static PropertyDescriptor[] propertyDescriptors;

  /**
   * Loaded once by _initResourceBundle and then read directly by the generate methods. Those reads
   * depend on getDetailedItemPriceInfoBeanInfo having run first in the same method.
   */
  static ResourceBundle mResourceBundle;

  /**
   * Synchronized on the class, so concurrent first callers load the bundle only once; later calls
   * return the stored bundle without reloading it.
   */
  private static synchronized ResourceBundle _initResourceBundle()
  {
    if (mResourceBundle == null) {
      // ResourceBundle.getBundle throws MissingResourceException when no bundle of this base name
      // exists for the default locale or its fallbacks. Because the generate methods call this
      // outside their try blocks, that exception reaches whoever called the public getter.
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.PricingBeanInfoResources");
    }
    return mResourceBundle;
  }

  /**
   * Returns the shared instance, creating it on first use. Every generate method calls this before
   * touching mResourceBundle, which makes it the point where the bundle gets loaded.
   */
  private DetailedItemPriceInfoBeanInfo getDetailedItemPriceInfoBeanInfo()
  {
    // Must come first: the descriptor blocks call mResourceBundle.getString directly, and without
    // this load they would read a null bundle.
    _initResourceBundle();

    // This check is not synchronized, unlike the bundle load, so the shared instance is set by
    // whichever call reaches the assignment.
    if (mBeanInfo == null)
      mBeanInfo = new DetailedItemPriceInfoBeanInfo();

    return mBeanInfo;
  }

  private void generateBeanDescriptorData()
  {
    // The shared instance is fetched mainly for its side effect of loading the bundle, and it is
    // also the target of the merge call below.
    DetailedItemPriceInfoBeanInfo bi = getDetailedItemPriceInfoBeanInfo();

    // Built from the class alone, so it carries no display name or description from the bundle.
    beanDescriptor = new BeanDescriptor(DetailedItemPriceInfo.class);

    // beanDescriptor is static, so this assignment stores the same object that was just put in the
    // field; the call only routes it through the public setter.
    bi.setBeanDescriptor(beanDescriptor);

    // Called after the descriptor is stored, so whatever the merge does to the target BeanInfo
    // starts from this descriptor.
    mergeSuperclassAttributeBeanInfos(DetailedItemPriceInfo.class, bi);
  }

  private void generateEventSetDescriptorData()
  {
    DetailedItemPriceInfoBeanInfo bi = getDetailedItemPriceInfoBeanInfo();
    // Left empty: this class declares no event sets of its own. The cached array is therefore
    // whatever mergeSuperclassEventSetBeanInfos returns for an empty map.
    ConcurrentHashMap eventSetMap = new ConcurrentHashMap();

    // The getter caches this return value as-is; if the merge returns null, the next
    // getEventSetDescriptors call runs this method again.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(DetailedItemPriceInfo.class, bi, eventSetMap);
  } 

  private void generateMethodDescriptorData()
  {
    DetailedItemPriceInfoBeanInfo bi = getDetailedItemPriceInfoBeanInfo();
    // Keyed by methodSignature of each reflected method. Two descriptors with the same signature
    // would leave only the later one, and ConcurrentHashMap rejects null keys and values with a
    // NullPointerException.
    ConcurrentHashMap methodMap = new ConcurrentHashMap();

    // Each of the 24 method entries sits in its own try block. A failure, such as a missing
    // resource key or a method that cannot be found, is printed to standard error and only that
    // entry is left out of the map; the following entries are still built.
    try
    {
      // One slot per parameter of the target method, in parameter order; setQuantity takes a
      // single long, so the array has length one.
      ParameterDescriptor[] paramDesc_setQuantity_1 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      // This name is only descriptive text for tools; it is not checked against the real parameter
      // name of setQuantity.
      pDesc0.setName("pQuantity");
      // getString throws MissingResourceException if the key is absent. Because this happens
      // before the map put, a missing key drops the whole setQuantity entry, not just its text.
      pDesc0.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantity.param0.shortDescription"));
      paramDesc_setQuantity_1[0] = pDesc0;

      // methodReferenceFor receives the class, the method name and the parameter type names as
      // strings, here the primitive name "long". Its result goes to the MethodDescriptor
      // constructor that takes a Method plus parameter descriptors.
      MethodDescriptor mDesc_setQuantity_1 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setQuantity", new String[] { "long" }, null), paramDesc_setQuantity_1);
      // Every entry in this class sets expert to false, so hidden is the only flag that varies
      // between entries.
      mDesc_setQuantity_1.setExpert(false);
      mDesc_setQuantity_1.setHidden(false);
      mDesc_setQuantity_1.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantity.shortDescription"));
      // The key comes from the reflected method that the descriptor now holds, so it matches the
      // exact overload chosen by the parameter types above.
      methodMap.put(methodSignature(mDesc_setQuantity_1.getMethod()), mDesc_setQuantity_1);

    }
    catch (Throwable e)
    {
      // Both the label and the stack trace go to standard error; generation continues with the
      // next entry.
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setQuantity:");e.printStackTrace();
    }

    try
    {
      // Passing null parameter types asks for the no-argument getQuantity. This uses the
      // MethodDescriptor constructor without parameter descriptors, so no parameter text is
      // attached.
      MethodDescriptor mDesc_getQuantity_2 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getQuantity", null, null));

      mDesc_getQuantity_2.setExpert(false);
      mDesc_getQuantity_2.setHidden(false);
      mDesc_getQuantity_2.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getQuantity.shortDescription"));
      methodMap.put(methodSignature(mDesc_getQuantity_2.getMethod()), mDesc_getQuantity_2);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getQuantity:");e.printStackTrace();
    }

    try
    {
      ParameterDescriptor[] paramDesc_setQuantityWithFraction_3 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pQuantityWithFraction");
      pDesc0.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantityWithFraction.param0.shortDescription"));
      paramDesc_setQuantityWithFraction_3[0] = pDesc0;

      // The parameter type is "double", not "long", so this finds the fractional setter even if a
      // long setter of the same name exists.
      MethodDescriptor mDesc_setQuantityWithFraction_3 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setQuantityWithFraction", new String[] { "double" }, null), paramDesc_setQuantityWithFraction_3);
      mDesc_setQuantityWithFraction_3.setExpert(false);
      mDesc_setQuantityWithFraction_3.setHidden(false);
      mDesc_setQuantityWithFraction_3.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantityWithFraction.shortDescription"));
      methodMap.put(methodSignature(mDesc_setQuantityWithFraction_3.getMethod()), mDesc_setQuantityWithFraction_3);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setQuantityWithFraction:");e.printStackTrace();
    }

    try
    {
      MethodDescriptor mDesc_getQuantityWithFraction_4 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityWithFraction", null, null));

      mDesc_getQuantityWithFraction_4.setExpert(false);
      mDesc_getQuantityWithFraction_4.setHidden(false);
      mDesc_getQuantityWithFraction_4.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getQuantityWithFraction.shortDescription"));
      methodMap.put(methodSignature(mDesc_getQuantityWithFraction_4.getMethod()), mDesc_getQuantityWithFraction_4);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getQuantityWithFraction:");e.printStackTrace();
    }

    try
    {
      // Marked hidden and given no short description, like every hidden entry in this class. The
      // bundle is never consulted for it, so a missing key cannot drop this entry.
      MethodDescriptor mDesc_getQuantityDerivedAsFloatingPoint_5 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityDerivedAsFloatingPoint", null, null));

      mDesc_getQuantityDerivedAsFloatingPoint_5.setExpert(false);
      mDesc_getQuantityDerivedAsFloatingPoint_5.setHidden(true);
      methodMap.put(methodSignature(mDesc_getQuantityDerivedAsFloatingPoint_5.getMethod()), mDesc_getQuantityDerivedAsFloatingPoint_5);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getQuantityDerivedAsFloatingPoint:");e.printStackTrace();
    }

    try
    {
      // Exposed only as a hidden method here; the property block further down also lists it as the
      // read method of a hidden read-only property.
      MethodDescriptor mDesc_isFractional_6 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "isFractional", null, null));

      mDesc_isFractional_6.setExpert(false);
      mDesc_isFractional_6.setHidden(true);
      methodMap.put(methodSignature(mDesc_isFractional_6.getMethod()), mDesc_isFractional_6);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.isFractional:");e.printStackTrace();
    }

    try
    {
      // Unlike setQuantity, this parameter descriptor gets a name but no short description.
      ParameterDescriptor[] paramDesc_setTax_7 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pTax");
      paramDesc_setTax_7[0] = pDesc0;

      // The setter is hidden in the method list, while the "tax" property below is visible and
      // uses this same method as its write method.
      MethodDescriptor mDesc_setTax_7 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setTax", new String[] { "double" }, null), paramDesc_setTax_7);
      mDesc_setTax_7.setExpert(false);
      mDesc_setTax_7.setHidden(true);
      methodMap.put(methodSignature(mDesc_setTax_7.getMethod()), mDesc_setTax_7);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setTax:");e.printStackTrace();
    }

    try
    {
      // The getter stays visible with its own text, so tools list getTax even though setTax is
      // hidden.
      MethodDescriptor mDesc_getTax_8 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getTax", null, null));

      mDesc_getTax_8.setExpert(false);
      mDesc_getTax_8.setHidden(false);
      mDesc_getTax_8.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getTax.shortDescription"));
      methodMap.put(methodSignature(mDesc_getTax_8.getMethod()), mDesc_getTax_8);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getTax:");e.printStackTrace();
    }

    try
    {
      // Same pattern as setTax: a hidden setter whose parameter has a name but no description
      // text.
      ParameterDescriptor[] paramDesc_setOrderDiscountShare_9 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pOrderDiscountShare");
      paramDesc_setOrderDiscountShare_9[0] = pDesc0;

      MethodDescriptor mDesc_setOrderDiscountShare_9 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setOrderDiscountShare", new String[] { "double" }, null), paramDesc_setOrderDiscountShare_9);
      mDesc_setOrderDiscountShare_9.setExpert(false);
      mDesc_setOrderDiscountShare_9.setHidden(true);
      methodMap.put(methodSignature(mDesc_setOrderDiscountShare_9.getMethod()), mDesc_setOrderDiscountShare_9);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setOrderDiscountShare:");e.printStackTrace();
    }

    try
    {
      // Visible getter paired with the hidden setOrderDiscountShare above.
      MethodDescriptor mDesc_getOrderDiscountShare_10 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getOrderDiscountShare", null, null));

      mDesc_getOrderDiscountShare_10.setExpert(false);
      mDesc_getOrderDiscountShare_10.setHidden(false);
      mDesc_getOrderDiscountShare_10.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getOrderDiscountShare.shortDescription"));
      methodMap.put(methodSignature(mDesc_getOrderDiscountShare_10.getMethod()), mDesc_getOrderDiscountShare_10);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getOrderDiscountShare:");e.printStackTrace();
    }

    try
    {
      // A hidden setter with an undocumented parameter, mirroring setOrderDiscountShare.
      ParameterDescriptor[] paramDesc_setOrderManualAdjustmentShare_11 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pOrderManualAdjustmentShare");
      paramDesc_setOrderManualAdjustmentShare_11[0] = pDesc0;

      MethodDescriptor mDesc_setOrderManualAdjustmentShare_11 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setOrderManualAdjustmentShare", new String[] { "double" }, null), paramDesc_setOrderManualAdjustmentShare_11);
      mDesc_setOrderManualAdjustmentShare_11.setExpert(false);
      mDesc_setOrderManualAdjustmentShare_11.setHidden(true);
      methodMap.put(methodSignature(mDesc_setOrderManualAdjustmentShare_11.getMethod()), mDesc_setOrderManualAdjustmentShare_11);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setOrderManualAdjustmentShare:");e.printStackTrace();
    }

    try
    {
      MethodDescriptor mDesc_getOrderManualAdjustmentShare_12 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getOrderManualAdjustmentShare", null, null));

      mDesc_getOrderManualAdjustmentShare_12.setExpert(false);
      mDesc_getOrderManualAdjustmentShare_12.setHidden(false);
      mDesc_getOrderManualAdjustmentShare_12.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getOrderManualAdjustmentShare.shortDescription"));
      methodMap.put(methodSignature(mDesc_getOrderManualAdjustmentShare_12.getMethod()), mDesc_getOrderManualAdjustmentShare_12);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getOrderManualAdjustmentShare:");e.printStackTrace();
    }

    try
    {
      ParameterDescriptor[] paramDesc_setRange_13 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pRange");
      paramDesc_setRange_13[0] = pDesc0;

      // Object parameter types are given by fully qualified class name, "atg.core.util.Range",
      // while primitives use their keyword.
      MethodDescriptor mDesc_setRange_13 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setRange", new String[] { "atg.core.util.Range" }, null), paramDesc_setRange_13);
      mDesc_setRange_13.setExpert(false);
      mDesc_setRange_13.setHidden(true);
      methodMap.put(methodSignature(mDesc_setRange_13.getMethod()), mDesc_setRange_13);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setRange:");e.printStackTrace();
    }

    try
    {
      // Both the Range getter and setter are hidden, and so is the "range" property below.
      MethodDescriptor mDesc_getRange_14 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getRange", null, null));

      mDesc_getRange_14.setExpert(false);
      mDesc_getRange_14.setHidden(true);
      methodMap.put(methodSignature(mDesc_getRange_14.getMethod()), mDesc_getRange_14);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getRange:");e.printStackTrace();
    }

    try
    {
      // The parameter text comes from the bundle, so a missing param0 key drops the
      // setItemPriceInfo entry.
      ParameterDescriptor[] paramDesc_setItemPriceInfo_15 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pItemPriceInfo");
      pDesc0.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setItemPriceInfo.param0.shortDescription"));
      paramDesc_setItemPriceInfo_15[0] = pDesc0;

      // The parameter type is the fully qualified ItemPriceInfo class name, so a subclass-typed
      // overload of setItemPriceInfo would not be picked here.
      MethodDescriptor mDesc_setItemPriceInfo_15 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setItemPriceInfo", new String[] { "atg.commerce.pricing.ItemPriceInfo" }, null), paramDesc_setItemPriceInfo_15);
      mDesc_setItemPriceInfo_15.setExpert(false);
      mDesc_setItemPriceInfo_15.setHidden(false);
      mDesc_setItemPriceInfo_15.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setItemPriceInfo.shortDescription"));
      methodMap.put(methodSignature(mDesc_setItemPriceInfo_15.getMethod()), mDesc_setItemPriceInfo_15);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setItemPriceInfo:");e.printStackTrace();
    }

    try
    {
      MethodDescriptor mDesc_getItemPriceInfo_16 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getItemPriceInfo", null, null));

      mDesc_getItemPriceInfo_16.setExpert(false);
      mDesc_getItemPriceInfo_16.setHidden(false);
      mDesc_getItemPriceInfo_16.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getItemPriceInfo.shortDescription"));
      methodMap.put(methodSignature(mDesc_getItemPriceInfo_16.getMethod()), mDesc_getItemPriceInfo_16);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getItemPriceInfo:");e.printStackTrace();
    }

    try
    {
      // Visible setter whose parameter descriptor has a name but no bundle text. Only the method
      // itself is described.
      ParameterDescriptor[] paramDesc_setQuantityAsQualifier_17 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pQuantityAsQualifier");
      paramDesc_setQuantityAsQualifier_17[0] = pDesc0;

      MethodDescriptor mDesc_setQuantityAsQualifier_17 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setQuantityAsQualifier", new String[] { "long" }, null), paramDesc_setQuantityAsQualifier_17);
      mDesc_setQuantityAsQualifier_17.setExpert(false);
      mDesc_setQuantityAsQualifier_17.setHidden(false);
      mDesc_setQuantityAsQualifier_17.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantityAsQualifier.shortDescription"));
      methodMap.put(methodSignature(mDesc_setQuantityAsQualifier_17.getMethod()), mDesc_setQuantityAsQualifier_17);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setQuantityAsQualifier:");e.printStackTrace();
    }

    try
    {
      MethodDescriptor mDesc_getQuantityAsQualifier_18 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityAsQualifier", null, null));

      mDesc_getQuantityAsQualifier_18.setExpert(false);
      mDesc_getQuantityAsQualifier_18.setHidden(false);
      mDesc_getQuantityAsQualifier_18.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getQuantityAsQualifier.shortDescription"));
      methodMap.put(methodSignature(mDesc_getQuantityAsQualifier_18.getMethod()), mDesc_getQuantityAsQualifier_18);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getQuantityAsQualifier:");e.printStackTrace();
    }

    try
    {
      // This block reads two keys, the parameter text and the method text. If either one is
      // missing, the setQuantityWithFractionAsQualifier entry is not added.
      ParameterDescriptor[] paramDesc_setQuantityWithFractionAsQualifier_19 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pQuantityWithFractionAsQualifier");
      pDesc0.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantityWithFractionAsQualifier.param0.shortDescription"));
      paramDesc_setQuantityWithFractionAsQualifier_19[0] = pDesc0;

      MethodDescriptor mDesc_setQuantityWithFractionAsQualifier_19 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "setQuantityWithFractionAsQualifier", new String[] { "double" }, null), paramDesc_setQuantityWithFractionAsQualifier_19);
      mDesc_setQuantityWithFractionAsQualifier_19.setExpert(false);
      mDesc_setQuantityWithFractionAsQualifier_19.setHidden(false);
      mDesc_setQuantityWithFractionAsQualifier_19.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.setQuantityWithFractionAsQualifier.shortDescription"));
      methodMap.put(methodSignature(mDesc_setQuantityWithFractionAsQualifier_19.getMethod()), mDesc_setQuantityWithFractionAsQualifier_19);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.setQuantityWithFractionAsQualifier:");e.printStackTrace();
    }

    try
    {
      MethodDescriptor mDesc_getQuantityWithFractionAsQualifier_20 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityWithFractionAsQualifier", null, null));

      mDesc_getQuantityWithFractionAsQualifier_20.setExpert(false);
      mDesc_getQuantityWithFractionAsQualifier_20.setHidden(false);
      mDesc_getQuantityWithFractionAsQualifier_20.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getQuantityWithFractionAsQualifier.shortDescription"));
      methodMap.put(methodSignature(mDesc_getQuantityWithFractionAsQualifier_20.getMethod()), mDesc_getQuantityWithFractionAsQualifier_20);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getQuantityWithFractionAsQualifier:");e.printStackTrace();
    }

    try
    {
      // Hidden no-argument getter, and the read method of the hidden read-only property of the
      // same stem below.
      MethodDescriptor mDesc_getQuantityAsQualifierDerivedAsFloatingPoint_21 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityAsQualifierDerivedAsFloatingPoint", null, null));

      mDesc_getQuantityAsQualifierDerivedAsFloatingPoint_21.setExpert(false);
      mDesc_getQuantityAsQualifierDerivedAsFloatingPoint_21.setHidden(true);
      methodMap.put(methodSignature(mDesc_getQuantityAsQualifierDerivedAsFloatingPoint_21.getMethod()), mDesc_getQuantityAsQualifierDerivedAsFloatingPoint_21);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getQuantityAsQualifierDerivedAsFloatingPoint:");e.printStackTrace();
    }

    try
    {
      // Visible getter with no matching setter entry; the "detailedUnitPrice" property below is
      // likewise read-only.
      MethodDescriptor mDesc_getDetailedUnitPrice_22 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "getDetailedUnitPrice", null, null));

      mDesc_getDetailedUnitPrice_22.setExpert(false);
      mDesc_getDetailedUnitPrice_22.setHidden(false);
      mDesc_getDetailedUnitPrice_22.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.getDetailedUnitPrice.shortDescription"));
      methodMap.put(methodSignature(mDesc_getDetailedUnitPrice_22.getMethod()), mDesc_getDetailedUnitPrice_22);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.getDetailedUnitPrice:");e.printStackTrace();
    }

    try
    {
      // The single parameter is typed as DetailedItemPriceInfo itself, given by its fully
      // qualified name.
      ParameterDescriptor[] paramDesc_copyDetailProperties_23 = new ParameterDescriptor[1];

      ParameterDescriptor pDesc0 = new ParameterDescriptor();

      pDesc0.setName("pDetailedItemPriceInfo");
      pDesc0.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.copyDetailProperties.param0.shortDescription"));
      paramDesc_copyDetailProperties_23[0] = pDesc0;

      MethodDescriptor mDesc_copyDetailProperties_23 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "copyDetailProperties", new String[] { "atg.commerce.pricing.DetailedItemPriceInfo" }, null), paramDesc_copyDetailProperties_23);
      mDesc_copyDetailProperties_23.setExpert(false);
      mDesc_copyDetailProperties_23.setHidden(true);
      methodMap.put(methodSignature(mDesc_copyDetailProperties_23.getMethod()), mDesc_copyDetailProperties_23);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.copyDetailProperties:");e.printStackTrace();
    }

    try
    {
      // The no-argument toString of DetailedItemPriceInfo is listed explicitly and hidden. An
      // inherited method is presumably found by methodReferenceFor as well, so the entry exists
      // whether or not the class overrides it.
      MethodDescriptor mDesc_toString_24 = new MethodDescriptor(methodReferenceFor(DetailedItemPriceInfo.class, "toString", null, null));

      mDesc_toString_24.setExpert(false);
      mDesc_toString_24.setHidden(true);
      methodMap.put(methodSignature(mDesc_toString_24.getMethod()), mDesc_toString_24);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding method descriptor atg.commerce.pricing.DetailedItemPriceInfo.toString:");e.printStackTrace();
    }

    // Only the entries that survived their try blocks are in methodMap. The merged result is
    // cached by getMethodDescriptors, so a descriptor dropped here stays missing until
    // methodDescriptors is reset to null.
    methodDescriptors = mergeSuperclassMethodBeanInfos(DetailedItemPriceInfo.class, bi, methodMap);
  } 

  private void generatePropertyDescriptorData()
  {
    DetailedItemPriceInfoBeanInfo bi = getDetailedItemPriceInfoBeanInfo();
    // Keyed by property name, so each name can have only one descriptor; a later put with the same
    // name would replace the earlier one.
    ConcurrentHashMap propertyMap = new ConcurrentHashMap();

    // As with methods, each of the 13 properties gets its own try block, so one failure prints a
    // trace and drops only that property.
    try
    {
      // Read and write methods are resolved with both parameter and return type names, "long" and
      // "void". The PropertyDescriptor(String, Method, Method) constructor throws
      // IntrospectionException if the pair is inconsistent, for example if the getter and setter
      // types differ.
      PropertyDescriptor pDesc_quantityAsQualifier_1 = new PropertyDescriptor("quantityAsQualifier", methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityAsQualifier", null, "long"), methodReferenceFor(DetailedItemPriceInfo.class, "setQuantityAsQualifier", new String[] { "long" }, "void"));

      // No property here is bound or constrained, so tools should not expect PropertyChange or
      // veto events for these properties.
      pDesc_quantityAsQualifier_1.setBound(false);
      pDesc_quantityAsQualifier_1.setConstrained(false);
		// Null attaches no editor class to this descriptor, so any editor must come from the
		// tool's own lookup by property type.
		pDesc_quantityAsQualifier_1.setPropertyEditorClass(null);
 
      pDesc_quantityAsQualifier_1.setExpert(false);
      pDesc_quantityAsQualifier_1.setHidden(false);
      pDesc_quantityAsQualifier_1.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.quantityAsQualifier.shortDescription"));
      // getName returns the name passed to the constructor, here "quantityAsQualifier".
      propertyMap.put(pDesc_quantityAsQualifier_1.getName(), pDesc_quantityAsQualifier_1);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.quantityAsQualifier:");e.printStackTrace();
    }

    try
    {
      // Visible property even though setTax is hidden in the method list; property visibility is
      // set separately from method visibility.
      PropertyDescriptor pDesc_tax_2 = new PropertyDescriptor("tax", methodReferenceFor(DetailedItemPriceInfo.class, "getTax", null, "double"), methodReferenceFor(DetailedItemPriceInfo.class, "setTax", new String[] { "double" }, "void"));

      pDesc_tax_2.setBound(false);
      pDesc_tax_2.setConstrained(false);
		pDesc_tax_2.setPropertyEditorClass(null);
 
      pDesc_tax_2.setExpert(false);
      pDesc_tax_2.setHidden(false);
      pDesc_tax_2.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.tax.shortDescription"));
      propertyMap.put(pDesc_tax_2.getName(), pDesc_tax_2);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.tax:");e.printStackTrace();
    }

    try
    {
      // The "quantity" property is typed long through getQuantity and setQuantity; the fractional
      // value is a separate double property, "quantityWithFraction".
      PropertyDescriptor pDesc_quantity_3 = new PropertyDescriptor("quantity", methodReferenceFor(DetailedItemPriceInfo.class, "getQuantity", null, "long"), methodReferenceFor(DetailedItemPriceInfo.class, "setQuantity", new String[] { "long" }, "void"));

      pDesc_quantity_3.setBound(false);
      pDesc_quantity_3.setConstrained(false);
		pDesc_quantity_3.setPropertyEditorClass(null);
 
      pDesc_quantity_3.setExpert(false);
      pDesc_quantity_3.setHidden(false);
      pDesc_quantity_3.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.quantity.shortDescription"));
      propertyMap.put(pDesc_quantity_3.getName(), pDesc_quantity_3);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.quantity:");e.printStackTrace();
    }

    try
    {
      PropertyDescriptor pDesc_orderManualAdjustmentShare_4 = new PropertyDescriptor("orderManualAdjustmentShare", methodReferenceFor(DetailedItemPriceInfo.class, "getOrderManualAdjustmentShare", null, "double"), methodReferenceFor(DetailedItemPriceInfo.class, "setOrderManualAdjustmentShare", new String[] { "double" }, "void"));

      pDesc_orderManualAdjustmentShare_4.setBound(false);
      pDesc_orderManualAdjustmentShare_4.setConstrained(false);
		pDesc_orderManualAdjustmentShare_4.setPropertyEditorClass(null);
 
      pDesc_orderManualAdjustmentShare_4.setExpert(false);
      pDesc_orderManualAdjustmentShare_4.setHidden(false);
      pDesc_orderManualAdjustmentShare_4.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.orderManualAdjustmentShare.shortDescription"));
      propertyMap.put(pDesc_orderManualAdjustmentShare_4.getName(), pDesc_orderManualAdjustmentShare_4);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.orderManualAdjustmentShare:");e.printStackTrace();
    }

    try
    {
      // A null write method makes "fractional" read-only. The read method is resolved with return
      // type "boolean", matching the is-prefix getter.
      PropertyDescriptor pDesc_fractional_5 = new PropertyDescriptor("fractional", methodReferenceFor(DetailedItemPriceInfo.class, "isFractional", null, "boolean"), null);

      pDesc_fractional_5.setBound(false);
      pDesc_fractional_5.setConstrained(false);
		pDesc_fractional_5.setPropertyEditorClass(null);
 
      pDesc_fractional_5.setExpert(false);
      // Hidden and without text, matching the hidden isFractional method entry.
      pDesc_fractional_5.setHidden(true);
      propertyMap.put(pDesc_fractional_5.getName(), pDesc_fractional_5);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.fractional:");e.printStackTrace();
    }

    try
    {
      // Read-only, double-typed and hidden. Having no setter means introspection offers no way to
      // assign this value.
      PropertyDescriptor pDesc_quantityDerivedAsFloatingPoint_6 = new PropertyDescriptor("quantityDerivedAsFloatingPoint", methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityDerivedAsFloatingPoint", null, "double"), null);

      pDesc_quantityDerivedAsFloatingPoint_6.setBound(false);
      pDesc_quantityDerivedAsFloatingPoint_6.setConstrained(false);
		pDesc_quantityDerivedAsFloatingPoint_6.setPropertyEditorClass(null);
 
      pDesc_quantityDerivedAsFloatingPoint_6.setExpert(false);
      pDesc_quantityDerivedAsFloatingPoint_6.setHidden(true);
      propertyMap.put(pDesc_quantityDerivedAsFloatingPoint_6.getName(), pDesc_quantityDerivedAsFloatingPoint_6);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.quantityDerivedAsFloatingPoint:");e.printStackTrace();
    }

    try
    {
      // Visible property built on the hidden setOrderDiscountShare and the visible getter.
      PropertyDescriptor pDesc_orderDiscountShare_7 = new PropertyDescriptor("orderDiscountShare", methodReferenceFor(DetailedItemPriceInfo.class, "getOrderDiscountShare", null, "double"), methodReferenceFor(DetailedItemPriceInfo.class, "setOrderDiscountShare", new String[] { "double" }, "void"));

      pDesc_orderDiscountShare_7.setBound(false);
      pDesc_orderDiscountShare_7.setConstrained(false);
		pDesc_orderDiscountShare_7.setPropertyEditorClass(null);
 
      pDesc_orderDiscountShare_7.setExpert(false);
      pDesc_orderDiscountShare_7.setHidden(false);
      pDesc_orderDiscountShare_7.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.orderDiscountShare.shortDescription"));
      propertyMap.put(pDesc_orderDiscountShare_7.getName(), pDesc_orderDiscountShare_7);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.orderDiscountShare:");e.printStackTrace();
    }

    try
    {
      // Typed by the Range class name for both getter return and setter parameter; hidden like
      // both of its method entries.
      PropertyDescriptor pDesc_range_8 = new PropertyDescriptor("range", methodReferenceFor(DetailedItemPriceInfo.class, "getRange", null, "atg.core.util.Range"), methodReferenceFor(DetailedItemPriceInfo.class, "setRange", new String[] { "atg.core.util.Range" }, "void"));

      pDesc_range_8.setBound(false);
      pDesc_range_8.setConstrained(false);
		pDesc_range_8.setPropertyEditorClass(null);
 
      pDesc_range_8.setExpert(false);
      pDesc_range_8.setHidden(true);
      propertyMap.put(pDesc_range_8.getName(), pDesc_range_8);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.range:");e.printStackTrace();
    }

    try
    {
      // A double-typed counterpart to the long "quantity" property, with both accessors visible.
      PropertyDescriptor pDesc_quantityWithFraction_9 = new PropertyDescriptor("quantityWithFraction", methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityWithFraction", null, "double"), methodReferenceFor(DetailedItemPriceInfo.class, "setQuantityWithFraction", new String[] { "double" }, "void"));

      pDesc_quantityWithFraction_9.setBound(false);
      pDesc_quantityWithFraction_9.setConstrained(false);
		pDesc_quantityWithFraction_9.setPropertyEditorClass(null);
 
      pDesc_quantityWithFraction_9.setExpert(false);
      pDesc_quantityWithFraction_9.setHidden(false);
      pDesc_quantityWithFraction_9.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.quantityWithFraction.shortDescription"));
      propertyMap.put(pDesc_quantityWithFraction_9.getName(), pDesc_quantityWithFraction_9);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.quantityWithFraction:");e.printStackTrace();
    }

    try
    {
      // Read-only and hidden, like "quantityDerivedAsFloatingPoint".
      PropertyDescriptor pDesc_quantityAsQualifierDerivedAsFloatingPoint_10 = new PropertyDescriptor("quantityAsQualifierDerivedAsFloatingPoint", methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityAsQualifierDerivedAsFloatingPoint", null, "double"), null);

      pDesc_quantityAsQualifierDerivedAsFloatingPoint_10.setBound(false);
      pDesc_quantityAsQualifierDerivedAsFloatingPoint_10.setConstrained(false);
		pDesc_quantityAsQualifierDerivedAsFloatingPoint_10.setPropertyEditorClass(null);
 
      pDesc_quantityAsQualifierDerivedAsFloatingPoint_10.setExpert(false);
      pDesc_quantityAsQualifierDerivedAsFloatingPoint_10.setHidden(true);
      propertyMap.put(pDesc_quantityAsQualifierDerivedAsFloatingPoint_10.getName(), pDesc_quantityAsQualifierDerivedAsFloatingPoint_10);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.quantityAsQualifierDerivedAsFloatingPoint:");e.printStackTrace();
    }

    try
    {
      // Double-typed and visible with both accessors, the fractional form of
      // "quantityAsQualifier".
      PropertyDescriptor pDesc_quantityWithFractionAsQualifier_11 = new PropertyDescriptor("quantityWithFractionAsQualifier", methodReferenceFor(DetailedItemPriceInfo.class, "getQuantityWithFractionAsQualifier", null, "double"), methodReferenceFor(DetailedItemPriceInfo.class, "setQuantityWithFractionAsQualifier", new String[] { "double" }, "void"));

      pDesc_quantityWithFractionAsQualifier_11.setBound(false);
      pDesc_quantityWithFractionAsQualifier_11.setConstrained(false);
		pDesc_quantityWithFractionAsQualifier_11.setPropertyEditorClass(null);
 
      pDesc_quantityWithFractionAsQualifier_11.setExpert(false);
      pDesc_quantityWithFractionAsQualifier_11.setHidden(false);
      pDesc_quantityWithFractionAsQualifier_11.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.quantityWithFractionAsQualifier.shortDescription"));
      propertyMap.put(pDesc_quantityWithFractionAsQualifier_11.getName(), pDesc_quantityWithFractionAsQualifier_11);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.quantityWithFractionAsQualifier:");e.printStackTrace();
    }

    try
    {
      // The getter return type and the setter parameter type are both the fully qualified
      // ItemPriceInfo name; the two must agree for the constructor to succeed.
      PropertyDescriptor pDesc_itemPriceInfo_12 = new PropertyDescriptor("itemPriceInfo", methodReferenceFor(DetailedItemPriceInfo.class, "getItemPriceInfo", null, "atg.commerce.pricing.ItemPriceInfo"), methodReferenceFor(DetailedItemPriceInfo.class, "setItemPriceInfo", new String[] { "atg.commerce.pricing.ItemPriceInfo" }, "void"));

      pDesc_itemPriceInfo_12.setBound(false);
      pDesc_itemPriceInfo_12.setConstrained(false);
		pDesc_itemPriceInfo_12.setPropertyEditorClass(null);
 
      pDesc_itemPriceInfo_12.setExpert(false);
      pDesc_itemPriceInfo_12.setHidden(false);
      pDesc_itemPriceInfo_12.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.itemPriceInfo.shortDescription"));
      propertyMap.put(pDesc_itemPriceInfo_12.getName(), pDesc_itemPriceInfo_12);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.itemPriceInfo:");e.printStackTrace();
    }

    try
    {
      // Read-only but visible: a null write method with a bundle-provided short description.
      PropertyDescriptor pDesc_detailedUnitPrice_13 = new PropertyDescriptor("detailedUnitPrice", methodReferenceFor(DetailedItemPriceInfo.class, "getDetailedUnitPrice", null, "double"), null);

      pDesc_detailedUnitPrice_13.setBound(false);
      pDesc_detailedUnitPrice_13.setConstrained(false);
		pDesc_detailedUnitPrice_13.setPropertyEditorClass(null);
 
      pDesc_detailedUnitPrice_13.setExpert(false);
      pDesc_detailedUnitPrice_13.setHidden(false);
      pDesc_detailedUnitPrice_13.setShortDescription(mResourceBundle.getString("DetailedItemPriceInfo.detailedUnitPrice.shortDescription"));
      propertyMap.put(pDesc_detailedUnitPrice_13.getName(), pDesc_detailedUnitPrice_13);

    }
    catch (Throwable e)
    {
      System.err.println("Error adding property descriptor atg.commerce.pricing.DetailedItemPriceInfo.detailedUnitPrice:");e.printStackTrace();
    }

    // Only properties whose blocks completed are in propertyMap. The merged array is what
    // getPropertyDescriptors caches and returns.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(DetailedItemPriceInfo.class, bi, propertyMap);
  } 

  /**
   * Lazy getter. The first call, or any call after setBeanDescriptor(null), builds and stores the
   * descriptor; otherwise the cached static value is returned unchanged.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    if (beanDescriptor == null)
      generateBeanDescriptorData();

    return beanDescriptor;
  }

  /**
   * Writes the static field shared by all instances. A non-null value means
   * generateBeanDescriptorData is never run by the getter.
   */
  public void setBeanDescriptor(BeanDescriptor pBeanDescriptor)
  {
    beanDescriptor = pBeanDescriptor;
  }

  /**
   * A null cache triggers generateEventSetDescriptorData. A missing resource bundle surfaces here
   * as an exception, because the bundle load runs outside any try block.
   */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();

    return eventSetDescriptors;
  }

  /**
   * Overrides the cached event sets for every instance; null makes the next get rebuild them.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] pEventSetDescriptors)
  {
    eventSetDescriptors = pEventSetDescriptors;
  }

  /**
   * For example, the first call finds methodDescriptors null, runs the 24 entry blocks plus the
   * merge, and stores the result. A second call returns that same array without touching the
   * bundle again.
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    if (methodDescriptors == null)
      generateMethodDescriptorData();

    return methodDescriptors;
  }

  /**
   * Replaces the shared method cache. The array is stored as given, so later changes to it by the
   * caller are seen by every reader.
   */
  public void setMethodDescriptors(MethodDescriptor[] pMethodDescriptors)
  {
    methodDescriptors = pMethodDescriptors;
  }

  /**
   * Builds the 13 property descriptors and their merge on the first call, then returns the cached
   * static array.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();

    return propertyDescriptors;
  }

  /**
   * Replaces the shared property cache; passing null forces generatePropertyDescriptorData to run
   * again on the next getPropertyDescriptors call.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] pPropertyDescriptors)
  {
    propertyDescriptors = pPropertyDescriptors;
  }
}
