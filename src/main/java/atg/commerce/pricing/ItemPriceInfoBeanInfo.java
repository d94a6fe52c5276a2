/*
 * Supplies JavaBeans introspection data for ItemPriceInfo: a bean descriptor plus event set,
 * method and property descriptor arrays, each built on first request and cached in static fields
 * shared by every instance. A public getter finds its field null, runs the matching private
 * generate method, and returns what that method stored. Each generate method first calls
 * getItemPriceInfoBeanInfo, which loads the resource bundle and the shared instance. The method
 * and property builders then create descriptors one guarded block at a time in a local map. Like
 * the event set builder, they pass that map to a base-class merge helper whose result becomes the
 * cached array.
 */
package atg.commerce.pricing;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BeanInfo descriptor for ItemPriceInfo.
 *
 */
public class ItemPriceInfoBeanInfo extends GeneratedBeanInfo {

  /**
   *  Descriptive property telling us what generator version created the bean info.
   */
  public static String beanInfoGeneratorVersion = "$Id$";

  /**
   * Shared instance created lazily by getItemPriceInfoBeanInfo and passed to every merge helper
   * call and to setBeanDescriptor. Because it is static, the instance whose getter started
   * generation is not necessarily this object, but every cached descriptor field is static too, so
   * the outcome is the same for all instances.
   */
  static ItemPriceInfoBeanInfo mBeanInfo;

  /**
   * Null until getBeanDescriptor first runs generateBeanDescriptorData; afterwards it is returned
   * as is. A value written through setBeanDescriptor on any instance replaces it for all
   * instances.
   */
  static BeanDescriptor beanDescriptor;

  /**
   * Receives the merge helper's result directly, since the generate method adds no event set
   * entries of its own. Null means the next getEventSetDescriptors call rebuilds it.
   */
  static EventSetDescriptor[] eventSetDescriptors;

  /**
   * Cached result of merging the 32 method entries built in generateMethodDescriptorData;
   * resetting it to null causes all 32 lookups to run again on the next getMethodDescriptors call.
   */
  static MethodDescriptor[] methodDescriptors;

  /**
   * Cached result of merging the 17 property entries built in generatePropertyDescriptorData, 12
   * read-write and 5 read-only, before the merge helper adds anything else.
   */
  static PropertyDescriptor[] propertyDescriptors;

  /**
   * Read directly by every getString call in the generate methods, with no null check at those
   * sites. Those calls depend on getItemPriceInfoBeanInfo having run first in the same generate
   * method, because that call is what fills this field.
   */
  static ResourceBundle mResourceBundle = null;

  /**
   * @return the resource bundle, loaded on first use.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    
    // The method is synchronized, so the null check and the assignment happen as one step for
    // concurrent callers. If getBundle throws MissingResourceException, the field stays null and
    // the next call tries again. The exception leaves the calling generate method outside any of
    // its try blocks, so the public getter fails instead of returning a partial array.
    if(mResourceBundle == null) {
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.PricingBeanInfoResources");      
    }
    
    // Later calls return this same bundle without reloading it. getBundle(String) uses the JVM
    // default locale at the moment of first load, so a later change of default locale does not
    // change the short descriptions produced by a rebuild.
    return mResourceBundle;
  }

  /**
   * @return the ItemPriceInfoBeanInfo
   */
  private ItemPriceInfoBeanInfo getItemPriceInfoBeanInfo() {
    
    // Called only for its side effect of filling mResourceBundle; the return value is ignored.
    // Placing it at the top of this method makes every generate method load the bundle before its
    // first getString.
    _initResourceBundle();


    // The instance is created once and kept in the static field, so all four generate methods pass
    // the same object to the base-class merge helpers regardless of which instance's getter
    // triggered them.
    if(mBeanInfo == null) {
      mBeanInfo = new ItemPriceInfoBeanInfo();
    }
    return mBeanInfo;
  }
    
  /**
   * Generates the bean descriptor data for this bean.
   */
  private void generateBeanDescriptorData() {

    // Uses the shared instance rather than this, matching the other generate methods, and also
    // forces the bundle to load even though the bean descriptor needs no text from it.
    ItemPriceInfoBeanInfo itemPriceInfoBeanInfo = getItemPriceInfoBeanInfo();

    /*
     *  Loading beanDescriptor . . .
     */
    beanDescriptor = new BeanDescriptor(atg.commerce.pricing.ItemPriceInfo.class);

    // setBeanDescriptor stores into the same static field assigned just above, so the descriptor
    // is visible through every instance of this class from this point on.
    itemPriceInfoBeanInfo.setBeanDescriptor(beanDescriptor);
  
    // This call has no try/catch. If it throws, the exception leaves getBeanDescriptor, but
    // beanDescriptor already holds the new descriptor, so the next getBeanDescriptor call returns
    // it without running the merge again.
    mergeSuperclassAttributeBeanInfos(atg.commerce.pricing.ItemPriceInfo.class, itemPriceInfoBeanInfo);
  }

  /**
   * Generates the event set data for this bean.
   */
  private void generateEventSetDescriptorData() {

    // Obtained for the bundle side effect and as the argument to the merge helper; no event set
    // descriptor here reads from the bundle.
    ItemPriceInfoBeanInfo itemPriceInfoBeanInfo = getItemPriceInfoBeanInfo();

    
    // Starts empty and stays empty, so the cached event set array is exactly what
    // mergeSuperclassEventSetBeanInfos returns for ItemPriceInfo.
    Map eventSetMap = new ConcurrentHashMap();

    /**
     * Recursively load the event set descriptors for this bean 
     * and all its superclasses.
     */
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.pricing.ItemPriceInfo.class, itemPriceInfoBeanInfo, eventSetMap);
  }

  /**
   * Generates the method descriptor data for this bean.
   */
  private void generateMethodDescriptorData() {

    // Must run before the first block below, because the getter blocks call
    // mResourceBundle.getString without checking for null.
    ItemPriceInfoBeanInfo itemPriceInfoBeanInfo = getItemPriceInfoBeanInfo();

    
    // Keyed by the signature of each resolved Method, so a second entry with the same signature
    // would replace the first. ConcurrentHashMap rejects null keys and values by throwing
    // NullPointerException, which would be caught by the surrounding block's catch like any other
    // failure.
    Map methodMap = new ConcurrentHashMap();

    // Declared once and reassigned at the start of each block that takes parameters, so every
    // setter block works with its own fresh parameter descriptor.
    ParameterDescriptor parameterDescriptor;
    // Reassigned by every block before use. If the constructor in a block throws, put is never
    // reached, so a failed lookup cannot leave a stale descriptor from the previous block in the
    // map.
    MethodDescriptor methodDescriptor;

    /*
     *  Loading methodDescriptors . . .
     */
    try {
      // Getter entries pass null for both the argument-type list and the return type, while the
      // property section below passes return type names such as "boolean" to the same lookup
      // method.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getDiscountable", null, null));

      methodDescriptor.setExpert(false);
      // Hidden here and hidden again as the discountable property below, so tools that filter
      // hidden features show neither the getDiscountable method nor the property.
      methodDescriptor.setHidden(true);

      // Put happens last in the block, after every setter on the descriptor, so only a fully
      // configured descriptor enters the map.
      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getDiscountable:");
      th.printStackTrace();
    }

    try {
      // A new ParameterDescriptor is created for each block instead of reusing one from an earlier
      // block.
      parameterDescriptor = new ParameterDescriptor();
      // This name is descriptive metadata for tools. It is given here explicitly rather than read
      // from the compiled method.
      parameterDescriptor.setName("pDiscountable");

      // Argument types are given as type-name strings, here the primitive name "boolean". The
      // one-element parameter descriptor array lines up with the single declared argument type.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setDiscountable", new java.lang.String[]{"boolean"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      // Each of the 12 setter entries in this method is marked hidden, so tools that skip hidden
      // methods list the matching getters but none of their setters.
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setDiscountable:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      // Names the setter's only argument; unlike the quantity setters further down, no short
      // description is read for it, so this block never touches the bundle.
      parameterDescriptor.setName("pRawTotalPrice");

      // Declares the argument as primitive "double". A setter that took a boxed Double would need
      // "java.lang.Double" here instead.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setRawTotalPrice", new java.lang.String[]{"double"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setRawTotalPrice:");
      th.printStackTrace();
    }

    try {
      // First visible method entry. Each of the 12 visible method entries in this method reads a
      // short description, while none of the 20 hidden ones reads a description for the method
      // itself.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getRawTotalPrice", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      // getString runs before put. A missing key throws MissingResourceException inside the try,
      // so the entire getRawTotalPrice descriptor is left out, not just its description.
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getRawTotalPrice.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getRawTotalPrice:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pListPrice");

      // Pairs with the getListPrice entry below. The same getter and setter are bound again as the
      // listPrice property, where their types must agree.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setListPrice", new java.lang.String[]{"double"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setListPrice:");
      th.printStackTrace();
    }

    try {
      // Visible like every plain value getter in this method. Its description key follows the
      // pattern class name, method name, then shortDescription.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getListPrice", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getListPrice.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getListPrice:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pSalePrice");

      // Hidden setter for the sale price, taking a primitive double just as setListPrice does.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setSalePrice", new java.lang.String[]{"double"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setSalePrice:");
      th.printStackTrace();
    }

    try {
      // The matching property block below names the return type "double" for this getter, while
      // this entry leaves the return type null.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getSalePrice", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getSalePrice.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getSalePrice:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pOnSale");

      // Boolean setter. Its getter uses the is prefix (isOnSale) rather than get.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setOnSale", new java.lang.String[]{"boolean"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setOnSale:");
      th.printStackTrace();
    }

    try {
      // The is-prefixed boolean getter is registered the same way as get-prefixed ones; only the
      // method name string differs.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "isOnSale", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.isOnSale.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.isOnSale:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pOrderDiscountShare");

      // Hidden setter taking a double share of an order-level discount, registered in a read-write
      // pair with getOrderDiscountShare.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setOrderDiscountShare", new java.lang.String[]{"double"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setOrderDiscountShare:");
      th.printStackTrace();
    }

    try {
      // Visible getter whose description key is
      // ItemPriceInfo.getOrderDiscountShare.shortDescription, distinct from the orderDiscountShare
      // property key used further down.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getOrderDiscountShare", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getOrderDiscountShare.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getOrderDiscountShare:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pQuantityDiscounted");

      // First hidden entry that still reads the bundle, for its parameter. A missing parameter key
      // drops this setter descriptor even though the method itself is hidden.
      parameterDescriptor
        .setShortDescription(mResourceBundle.getString("ItemPriceInfo.setQuantityDiscounted.param0.shortDescription"));

      // This setter takes "long", while its fractional counterpart
      // setQuantityWithFractionDiscounted takes "double". Swapping these type names would make the
      // lookup fail and the entry be skipped.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityDiscounted", new java.lang.String[]{"long"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setQuantityDiscounted:");
      th.printStackTrace();
    }

    try {
      // Visible getter for the whole-number discounted quantity. The property block for
      // quantityDiscounted below expects it to return "long".
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityDiscounted", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getQuantityDiscounted.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getQuantityDiscounted:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pQuantityWithFractionDiscounted");

      // Parameter description for the fractional variant. Like the long variant, a missing key
      // drops the whole setter entry.
      parameterDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.setQuantityWithFractionDiscounted.param0.shortDescription"));

      // The double argument lets this setter carry non-integer quantities, unlike
      // setQuantityDiscounted(long).
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityWithFractionDiscounted", new java.lang.String[]{"double"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setQuantityWithFractionDiscounted:");
      th.printStackTrace();
    }

    try {
      // Visible getter for the fractional discounted quantity, paired with the double setter
      // above.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityWithFractionDiscounted", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getQuantityWithFractionDiscounted.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getQuantityWithFractionDiscounted:");
      th.printStackTrace();
    }

    try {
      // A hidden getter with no setter and no bundle lookup in its block, so only a failed method
      // lookup can drop it.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityDiscountedDerivedAsFloatingPoint", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getQuantityDiscountedDerivedAsFloatingPoint:");
      th.printStackTrace();
    }

    try {
      // Hidden boolean getter with no setter; below it becomes the read-only property fractional.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "isFractional", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.isFractional:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pQuantityAsQualifier");

      // The parameter description is read before the method lookup. If the key is missing, the
      // lookup never runs and nothing for this setter is reported beyond the printed error.
      parameterDescriptor
        .setShortDescription(mResourceBundle.getString("ItemPriceInfo.setQuantityAsQualifier.param0.shortDescription"));

      // Long-argument setter, the qualifier counterpart of setQuantityDiscounted.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityAsQualifier", new java.lang.String[]{"long"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setQuantityAsQualifier:");
      th.printStackTrace();
    }

    try {
      // Visible getter returning the long qualifier quantity; it backs the quantityAsQualifier
      // property below.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityAsQualifier", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getQuantityAsQualifier.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getQuantityAsQualifier:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pQuantityWithFractionAsQualifier");

      parameterDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.setQuantityWithFractionAsQualifier.param0.shortDescription"));

      // Double-argument qualifier setter, paired with getQuantityWithFractionAsQualifier.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityWithFractionAsQualifier", new java.lang.String[]{"double"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setQuantityWithFractionAsQualifier:");
      th.printStackTrace();
    }

    try {
      // Visible getter for the fractional qualifier quantity.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityWithFractionAsQualifier", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getQuantityWithFractionAsQualifier.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getQuantityWithFractionAsQualifier:");
      th.printStackTrace();
    }

    try {
      // Hidden, has no setter and reads nothing from the bundle, mirroring
      // getQuantityDiscountedDerivedAsFloatingPoint.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityAsQualifierDerivedAsFloatingPoint", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getQuantityAsQualifierDerivedAsFloatingPoint:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pPriceList");

      // Non-primitive argument types are given by fully qualified class name, here
      // atg.repository.RepositoryItem, while primitives use bare names like "double".
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setPriceList", new java.lang.String[]{"atg.repository.RepositoryItem"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setPriceList:");
      th.printStackTrace();
    }

    try {
      // Visible getter returning the price list item. It is paired with the hidden setter above
      // and with the read-only, hidden getPriceListId below.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getPriceList", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getPriceList.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getPriceList:");
      th.printStackTrace();
    }

    try {
      // Hidden and without a setter, so only a read-only property can be built from it.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getPriceListId", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getPriceListId:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pCurrentPriceDetails");

      // The type name is the raw interface java.util.List. Generic type arguments play no part in
      // this lookup.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setCurrentPriceDetails", new java.lang.String[]{"java.util.List"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.setCurrentPriceDetails:");
      th.printStackTrace();
    }

    try {
      // Visible getter paired with setCurrentPriceDetails. The sorted and filtered variants below
      // add no setters.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getCurrentPriceDetails", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getCurrentPriceDetails.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getCurrentPriceDetails:");
      th.printStackTrace();
    }

    try {
      // Visible although no setter exists; the currentPriceDetailsSorted property built from it is
      // therefore read-only.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getCurrentPriceDetailsSorted", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getCurrentPriceDetailsSorted.shortDescription"));

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getCurrentPriceDetailsSorted:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      parameterDescriptor.setName("pSortOrder");

      // The parameter description is read even though this method entry is hidden, so a missing
      // key still removes it.
      parameterDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.getCurrentPriceDetailsSortedByAmount.param0.shortDescription"));

      // A getter that takes a String argument. This is why it appears only as a method entry: a
      // property read method must take no arguments.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getCurrentPriceDetailsSortedByAmount", new java.lang.String[]{"java.lang.String"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getCurrentPriceDetailsSortedByAmount:");
      th.printStackTrace();
    }

    try {
      parameterDescriptor = new ParameterDescriptor();
      // Names the only argument of a hidden lookup method; its short description is read from the
      // bundle before the lookup.
      parameterDescriptor.setName("pRange");

      parameterDescriptor
        .setShortDescription(mResourceBundle.getString("ItemPriceInfo.getCurrentPriceDetailsForRange.param0.shortDescription"));

      // The Range argument is given by its fully qualified class name. Like the sort-order
      // variant, it has no property counterpart.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getCurrentPriceDetailsForRange", new java.lang.String[]{"atg.core.util.Range"}, null),
        new ParameterDescriptor[]{parameterDescriptor});

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.getCurrentPriceDetailsForRange:");
      th.printStackTrace();
    }

    try {
      // Registered with the same lookup as the other entries and marked hidden, so the string form
      // of the bean is not offered to tools as a visible operation.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "toString", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);

      methodMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding method descriptor atg.commerce.pricing.ItemPriceInfo.toString:");
      th.printStackTrace();
    }

    
    /**
     * Recursively load the method descriptors for this bean 
     * and all its superclasses.
     */
    methodDescriptors =
      mergeSuperclassMethodBeanInfos(atg.commerce.pricing.ItemPriceInfo.class, itemPriceInfoBeanInfo, methodMap);
  }

  /**
   * Generates the property descriptor data for this bean.
   */
  private void generatePropertyDescriptorData() {

    // Loads the bundle before the first property block; every visible property below reads its
    // description from it.
    ItemPriceInfoBeanInfo itemPriceInfoBeanInfo = getItemPriceInfoBeanInfo();

    
    // Keyed by property name string. A repeated name would replace the earlier descriptor, and the
    // 17 names used below are all distinct.
    Map propertyMap = new ConcurrentHashMap();

    // Reassigned at the top of every block, so a failed constructor never lets a previous property
    // be put a second time.
    PropertyDescriptor propertyDescriptor;

    /*
     *  Loading propertyDescriptors . . .
     */
    try {
      // Property lookups pass explicit return type names ("long", "void"). PropertyDescriptor
      // throws IntrospectionException if the read method takes arguments or if the read and write
      // types disagree. That exception is caught below, leaving the property out.
      propertyDescriptor = new PropertyDescriptor("quantityDiscounted",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityDiscounted", null, "long"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityDiscounted", new java.lang.String[]{"long"}, "void"));

      // Declares that no property change events or vetoes are fired for this property. Each of the
      // 17 properties uses the same two settings.
      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      // No custom editor class is recorded, so choosing an editor for the long value is left to
      // the tool.
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      // Each of the 12 properties marked visible also gets a short description. None of the 5
      // hidden ones reads the bundle.
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.quantityDiscounted.shortDescription"));


      // The key is the name given to the constructor, quantityDiscounted, so later merging can
      // match it by that name.
      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.quantityDiscounted:");
      th.printStackTrace();
    }

    try {
      // Read-write double property: getSalePrice returns double and setSalePrice takes double, so
      // the type check in the constructor passes.
      propertyDescriptor = new PropertyDescriptor("salePrice",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getSalePrice", null, "double"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setSalePrice", new java.lang.String[]{"double"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.salePrice.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.salePrice:");
      th.printStackTrace();
    }

    try {
      // Passing null as the write method makes this property read-only. The constructor then
      // checks only that the read method takes no arguments and does not return void.
      propertyDescriptor = new PropertyDescriptor("currentPriceDetailsSorted",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getCurrentPriceDetailsSorted", null, "java.util.List"), null);

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.currentPriceDetailsSorted.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.currentPriceDetailsSorted:");
      th.printStackTrace();
    }

    try {
      // Read-write long property built from the same getter and setter that the method section
      // lists separately.
      propertyDescriptor = new PropertyDescriptor("quantityAsQualifier",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityAsQualifier", null, "long"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityAsQualifier", new java.lang.String[]{"long"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.quantityAsQualifier.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.quantityAsQualifier:");
      th.printStackTrace();
    }

    try {
      // Read-write double property for the list price.
      propertyDescriptor = new PropertyDescriptor("listPrice",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getListPrice", null, "double"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setListPrice", new java.lang.String[]{"double"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.listPrice.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.listPrice:");
      th.printStackTrace();
    }

    try {
      // Both accessors use java.util.List, so the read type and write type agree.
      propertyDescriptor = new PropertyDescriptor("currentPriceDetails",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getCurrentPriceDetails", null, "java.util.List"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setCurrentPriceDetails", new java.lang.String[]{"java.util.List"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.currentPriceDetails.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.currentPriceDetails:");
      th.printStackTrace();
    }

    try {
      // Read-only boolean property using an is-prefixed read method. Its name fractional comes
      // from the string given, not from the method name.
      propertyDescriptor = new PropertyDescriptor("fractional",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "isFractional", null, "boolean"), null);

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      // Hidden without a description, so this block never calls the bundle and cannot fail on a
      // missing key.
      propertyDescriptor.setHidden(true);

      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.fractional:");
      th.printStackTrace();
    }

    try {
      // A boolean property read through getDiscountable rather than isDiscountable. Because the
      // accessor is passed explicitly instead of being found by name, the get prefix is accepted
      // for a boolean here.
      propertyDescriptor = new PropertyDescriptor("discountable",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getDiscountable", null, "boolean"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setDiscountable", new java.lang.String[]{"boolean"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);

      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.discountable:");
      th.printStackTrace();
    }

    try {
      // Read-only, hidden double property. Its long name is kept exactly as written, since it is
      // also the map key.
      propertyDescriptor = new PropertyDescriptor("quantityDiscountedDerivedAsFloatingPoint",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityDiscountedDerivedAsFloatingPoint", null, "double"), null);

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);

      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.quantityDiscountedDerivedAsFloatingPoint:");
      th.printStackTrace();
    }

    try {
      // Visible read-write double property; the description key
      // ItemPriceInfo.orderDiscountShare.shortDescription is the property key, not the method key.
      propertyDescriptor = new PropertyDescriptor("orderDiscountShare",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getOrderDiscountShare", null, "double"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setOrderDiscountShare", new java.lang.String[]{"double"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.orderDiscountShare.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.orderDiscountShare:");
      th.printStackTrace();
    }

    try {
      // Read-only String property with no setter, hidden like the method entry it comes from.
      propertyDescriptor = new PropertyDescriptor("priceListId",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getPriceListId", null, "java.lang.String"), null);

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);

      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.priceListId:");
      th.printStackTrace();
    }

    try {
      // Read-write property whose type is the repository item class. The read and write types must
      // both resolve to that same class for the constructor to succeed.
      propertyDescriptor = new PropertyDescriptor("priceList",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getPriceList", null, "atg.repository.RepositoryItem"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setPriceList", new java.lang.String[]{"atg.repository.RepositoryItem"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.priceList.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.priceList:");
      th.printStackTrace();
    }

    try {
      // Read-write double property. The long-valued quantityDiscounted above is a separate
      // property.
      propertyDescriptor = new PropertyDescriptor("quantityWithFractionDiscounted",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityWithFractionDiscounted", null, "double"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityWithFractionDiscounted", new java.lang.String[]{"double"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.quantityWithFractionDiscounted.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.quantityWithFractionDiscounted:");
      th.printStackTrace();
    }

    try {
      // Read-only, hidden, without a description, like quantityDiscountedDerivedAsFloatingPoint.
      propertyDescriptor = new PropertyDescriptor("quantityAsQualifierDerivedAsFloatingPoint",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityAsQualifierDerivedAsFloatingPoint", null, "double"), null);

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);

      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.quantityAsQualifierDerivedAsFloatingPoint:");
      th.printStackTrace();
    }

    try {
      // Read-write double property for the fractional qualifier quantity.
      propertyDescriptor = new PropertyDescriptor("quantityWithFractionAsQualifier",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getQuantityWithFractionAsQualifier", null, "double"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setQuantityWithFractionAsQualifier", new java.lang.String[]{"double"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.quantityWithFractionAsQualifier.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.quantityWithFractionAsQualifier:");
      th.printStackTrace();
    }

    try {
      // Boolean property with the is-prefixed reader and the set-prefixed writer, both declared
      // with boolean types.
      propertyDescriptor = new PropertyDescriptor("onSale",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "isOnSale", null, "boolean"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setOnSale", new java.lang.String[]{"boolean"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.onSale.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.onSale:");
      th.printStackTrace();
    }

    try {
      // Last of the 17 property blocks; after it the local map is handed to the base-class merge
      // helper.
      propertyDescriptor = new PropertyDescriptor("rawTotalPrice",
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "getRawTotalPrice", null, "double"),
        methodReferenceFor(atg.commerce.pricing.ItemPriceInfo.class, "setRawTotalPrice", new java.lang.String[]{"double"}, "void"));

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);

      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle
        .getString("ItemPriceInfo.rawTotalPrice.shortDescription"));


      propertyMap.put(propertyDescriptor.getName(), propertyDescriptor);
    }
    catch (Throwable th) {
      System.err.println("Error adding property descriptor atg.commerce.pricing.ItemPriceInfo.rawTotalPrice:");
      th.printStackTrace();
    }

    
    /**
     * Recursively load the property descriptors for this bean 
     * and all its superclasses.
     */
    propertyDescriptors =
      mergeSuperclassPropertyBeanInfos(atg.commerce.pricing.ItemPriceInfo.class, itemPriceInfoBeanInfo, propertyMap);
  }

  /**
   * Only a null field triggers generation. Once set, the same descriptor is returned on every call
   * until setBeanDescriptor replaces it.
   */
  public BeanDescriptor getBeanDescriptor() {
    if (beanDescriptor == null)
      generateBeanDescriptorData();

    return beanDescriptor;
  }

  /**
   * Writes the static field, so the change is seen through every instance. Passing null makes the
   * next getBeanDescriptor call rebuild the descriptor.
   */
  public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
    ItemPriceInfoBeanInfo.beanDescriptor = beanDescriptor;
  }

  /**
   * Rebuilds only while the field is null. Because the local map is empty, the returned array
   * holds only what the merge helper supplies.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();

    return eventSetDescriptors;
  }

  /**
   * Replaces the shared cached array for all instances; null forces the next getter call to
   * regenerate it.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors) {
    ItemPriceInfoBeanInfo.eventSetDescriptors = eventSetDescriptors;
  }

  /**
   * On first call this runs all 32 method blocks and the merge. Entries whose lookups failed were
   * printed to stderr and are simply absent from the result.
   */
  public MethodDescriptor[] getMethodDescriptors() {
    if (methodDescriptors == null)
      generateMethodDescriptorData();

    return methodDescriptors;
  }

  /**
   * Overwrites the shared method array. A non-null value is returned as is by getMethodDescriptors
   * without running any lookups.
   */
  public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
    ItemPriceInfoBeanInfo.methodDescriptors = methodDescriptors;
  }

  /**
   * On first call this builds the 17 property blocks and merges them. Later calls return the
   * cached array unchanged.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();

    return propertyDescriptors;
  }

  /**
   * Sets the shared property array for every instance; null causes the next getPropertyDescriptors
   * call to rebuild from scratch.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
    ItemPriceInfoBeanInfo.propertyDescriptors = propertyDescriptors;
  }
}
