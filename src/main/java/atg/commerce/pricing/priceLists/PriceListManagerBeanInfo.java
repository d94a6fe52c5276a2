/*
 * Builds the JavaBeans introspection metadata for PriceListManager and hands it out on request:
 * one bean descriptor, the event sets, one method descriptor per listed method overload and one
 * property descriptor per listed property. Short descriptions come from the
 * PriceListsBeanInfoResources bundle. Each public getter checks its static field and, on first
 * use, runs the matching generate method. That method fills a local ConcurrentHashMap one block at
 * a time and passes it, with PriceListManager.class and the shared mBeanInfo instance, to a
 * GeneratedBeanInfo merge helper whose result is stored back in the static field. The bundle must
 * be loaded before any description is looked up, so every generate method first calls
 * getPriceListManagerBeanInfo. Each descriptor is built in its own try block, so one failed lookup
 * drops only that descriptor and prints a message and a stack trace to standard error.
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
 * Describes PriceListManager to bean introspection by extending GeneratedBeanInfo and supplying
 * the four descriptor getters with their setters. Every field it reads or writes is static, so all
 * instances of this class share one set of cached descriptors and one resource bundle.
 */
public class PriceListManagerBeanInfo
  extends GeneratedBeanInfo
{

  //---------------------------------------------------------------------------
  // class variables
  //---------------------------------------------------------------------------

  public static String beanInfoGeneratorVersion = "$Id$";
  /**
   * The one instance that the merge helpers and setBeanDescriptor receive.
   * getPriceListManagerBeanInfo creates it on the first call and returns it from then on, so it
   * can be a different object from the instance whose getter started a generation run.
   */
  static PriceListManagerBeanInfo mBeanInfo;
  /**
   * Cached bean descriptor; null means it is not built yet, and getBeanDescriptor then builds it.
   * Because the field is static, a call to setBeanDescriptor on any instance replaces it for all
   * instances.
   */
  static BeanDescriptor beanDescriptor;
  /**
   * Cached event-set array returned by the merge helper. It stays null until
   * getEventSetDescriptors runs generateEventSetDescriptorData, and it only returns to null if
   * setEventSetDescriptors(null) is called, which forces a rebuild on the next get.
   */
  static EventSetDescriptor[] eventSetDescriptors;
  /**
   * Cached merged method descriptors, filled once from the methodDescByMethod map. Repeated
   * getMethodDescriptors calls therefore return the same array without repeating the roughly one
   * hundred and fifty reflective lookups.
   */
  static MethodDescriptor[] methodDescriptors;
  /**
   * Cached merged property descriptors, built from the name-keyed map in
   * generatePropertyDescriptorData; null until the first getPropertyDescriptors call.
   */
  static PropertyDescriptor[] propertyDescriptors;
  /**
   * Bundle holding every short-description text. The generate methods call getString on this field
   * directly, so it must be non-null before they reach their first description. The call to
   * getPriceListManagerBeanInfo at the top of each generate method ensures that.
   */
  static ResourceBundle mResourceBundle;

  /**
   * Loads the bundle at most once. The method is static synchronized, so the check and the
   * assignment run under the class lock, and two threads arriving together cannot both call
   * getBundle.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    // ResourceBundle.getBundle throws MissingResourceException when no bundle with this base name
    // can be found. Nothing in this class catches it outside the per-descriptor try blocks, so it
    // propagates to the public getter that started generation, and the field stays null for a
    // later attempt.
    if (mResourceBundle == null) mResourceBundle = 
        ResourceBundle.getBundle("atg.commerce.pricing.priceLists.PriceListsBeanInfoResources");
    // Returns the cached bundle. Callers in this class ignore the return value and read
    // mResourceBundle directly.
    return mResourceBundle;
  }

  /**
   * Returns the shared instance after making sure the bundle is loaded. Each generate method calls
   * this first, and that ordering is what guarantees mResourceBundle is set before any getString
   * call in the blocks below.
   */
  private PriceListManagerBeanInfo getPriceListManagerBeanInfo()
  {
    /* init resource bundle */
    _initResourceBundle();
    // The null check creates the instance on the first call only; later calls return the same
    // object. All descriptor data lives in static fields, so whichever instance ends up stored
    // here sees the same cached state.
    if (mBeanInfo == null) mBeanInfo = new PriceListManagerBeanInfo();
    return mBeanInfo;
  }

  /**
   * Builds the bean descriptor for PriceListManager, stores it, then asks the superclass helper to
   * merge attribute information into the shared instance. There is no try block, so any exception
   * from the helper reaches the caller of getBeanDescriptor.
   */
  private void generateBeanDescriptorData()
  {
    // Called first for its side effect of loading the bundle, as well as for the instance passed
    // to the two calls below.
    PriceListManagerBeanInfo pPriceListManagerBeanInfo = this.getPriceListManagerBeanInfo();

    // Assigned before the merge runs. If mergeSuperclassAttributeBeanInfos throws, beanDescriptor
    // is already non-null, and the next getBeanDescriptor returns it without retrying the merge.
    beanDescriptor = new BeanDescriptor(atg.commerce.pricing.priceLists.
                                        PriceListManager.class);
    // setBeanDescriptor writes the same static field that was just assigned, so this stores the
    // identical object again, this time through the shared instance rather than through this.
    pPriceListManagerBeanInfo.setBeanDescriptor(beanDescriptor);

    // Nothing is assigned from this call, so whatever it contributes must reach the bean info
    // through the instance passed in. It receives PriceListManager.class rather than this class.
    mergeSuperclassAttributeBeanInfos(atg.commerce.pricing.priceLists.
      PriceListManager.class, pPriceListManagerBeanInfo);
  } // end of generateBeanDescriptorData() 



  /**
   * Produces the event-set array. This class defines no event set of its own, so the stored array
   * is whatever mergeSuperclassEventSetBeanInfos returns when given an empty map.
   */
  private void generateEventSetDescriptorData()
  {
    // Fetching the shared instance also loads the bundle, even though no description is read in
    // this method.
    PriceListManagerBeanInfo pPriceListManagerBeanInfo = this.getPriceListManagerBeanInfo();
    // Stays empty: nothing is put into it before it is passed on, so every entry of the result
    // comes from the merge helper.
    ConcurrentHashMap byName = new ConcurrentHashMap(); // EventSets by method name

    // The returned array becomes the static cache. If the helper throws, the field keeps its null
    // value and the next getEventSetDescriptors call runs this method again.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.pricing.priceLists.
      PriceListManager.class,
      pPriceListManagerBeanInfo,
      byName);
  } // end of generateEventSetDescriptorData() 



  /**
   * Set up the Map methodDescByMethod with MethodDescriptors.
   *
   **/
  private void generateMethodDescriptorData()
  {
    // Fills methodDescByMethod with one MethodDescriptor per listed PriceListManager method or
    // overload, then merges the map with superclass data into methodDescriptors. Every block
    // follows the same steps: resolve the Method through methodReferenceFor by class, name and
    // parameter type names; wrap it with named ParameterDescriptors; set the expert and hidden
    // flags; optionally attach a bundle description; and put it under its methodSignature key.
    // Fetching the shared instance here is also what loads mResourceBundle before the first
    // getString.
    PriceListManagerBeanInfo pPriceListManagerBeanInfo = this.getPriceListManagerBeanInfo();
    // Keyed by methodSignature of the reflected Method rather than by name. This matters because
    // getPrice, createPrice, getSkuPrices and others appear several times with different parameter
    // lists. A put whose key is already present replaces the earlier descriptor.
    ConcurrentHashMap methodDescByMethod = new ConcurrentHashMap(); // MethodDescriptors by method
    // Each descriptor has its own try block. A method that cannot be resolved, or a bundle key
    // that is missing, drops only that entry, and control moves on to the next block.
    try {
      // Resolves the no-argument getTransientPriceLevelIdGenerator. Null stands where setter
      // blocks pass an array of parameter type names, and the trailing null is the return-type
      // argument that the property blocks further down fill with a type name.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getTransientPriceLevelIdGenerator",
        null, null));
      // Expert false keeps the method out of the expert-only category that java.beans
      // FeatureDescriptor defines for tools.
      paramMethodDescriptor.setExpert
        (false);
      // Hidden true marks the feature as one tools should not show to users, per
      // FeatureDescriptor. This block sets no short description, so it needs no bundle entry.
      paramMethodDescriptor.setHidden
        (true);


      // The key is computed from the Method held by the descriptor itself, so the key and the
      // stored descriptor always refer to the same overload.
      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      // Printing the fully qualified method name before the trace identifies which entry is
      // missing from the result. The descriptor is simply absent from the merged array.
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getTransientPriceLevelIdGenerator:");
      // The trace goes to standard error and execution continues with the next block, so one
      // failure never aborts construction of the whole method list.
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // The name set here is the label for the single TransientIdGenerator argument. The
      // ParameterDescriptor array passed below must line up one-to-one, in order, with the
      // type-name array.
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pTransientIdGenerator");

      // Resolves setTransientPriceLevelIdGenerator by its one parameter type name,
      // atg.service.idgen.TransientIdGenerator. Any exception raised by the lookup or by the
      // MethodDescriptor constructor goes to the catch, which drops only this entry.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setTransientPriceLevelIdGenerator",
        new String[] {"atg.service.idgen.TransientIdGenerator"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      // Hidden like the getter in the previous block, so neither accessor of this pair is offered
      // to users. The matching property descriptor near the end of the file is hidden as well.
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setTransientPriceLevelIdGenerator:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      // The parameter name pProfileTools is the only per-argument information given for this
      // setter; no parameter description is looked up.
      paramParameterDescriptor.setName("pProfileTools");

      // Resolves setProfileTools with the single parameter type
      // atg.commerce.profile.CommerceProfileTools, given as a fully qualified name, as every type
      // name in this file is.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setProfileTools",
        new String[] {"atg.commerce.profile.CommerceProfileTools"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      // One of the few entries flagged expert true with hidden false, so tools list it only in an
      // expert view. The profileTools property descriptor later in the file carries the same flag
      // pair.
      paramMethodDescriptor.setExpert
        (true);
      paramMethodDescriptor.setHidden
        (false);
      // getString throws MissingResourceException when the key is absent. The put comes after this
      // line, so a missing PriceListManager.setProfileTools.shortDescription removes the whole
      // setProfileTools descriptor, not only its text.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.setProfileTools.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setProfileTools:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // The getter of the profileTools pair is hidden and has no description, while its setter
      // above is the visible expert entry. Method entries are independent of the property
      // descriptor built later from the same two methods.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getProfileTools",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getProfileTools:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      // Names the one argument of the cache setter; pPriceCache is only a display label and has no
      // effect on which method is resolved.
      paramParameterDescriptor.setName("pPriceCache");

      // Resolves setPriceCache by the parameter type name atg.service.cache.AbstractCache. Only
      // the type names in the array, never the parameter name above, decide which overload is
      // looked up.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceCache",
        new String[] {"atg.service.cache.AbstractCache"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      // The setter is hidden, while its getter below is visible with a description. This
      // setter-hidden, getter-visible pattern repeats for most configuration pairs in this method.
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceCache:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument getPriceCache. As with the other visible getters, its description
      // key follows the form PriceListManager.<method>.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceCache",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs the bundle key PriceListManager.getPriceCache.shortDescription. The priceCache
      // property descriptor uses a separate key, PriceListManager.priceCache.shortDescription, so
      // the bundle needs both entries.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceCache.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceCache:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pUseCache");

      // The type name "boolean" refers to the primitive, which Java treats as a different
      // parameter type from java.lang.Boolean. The lookup therefore concerns setUseCache declared
      // with a primitive argument.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setUseCache",
        new String[] {"boolean"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setUseCache:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Boolean getters here use the is prefix. This entry registers isUseCache, and the useCache
      // property descriptor further down names the same isUseCache as its read method.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "isUseCache",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // The description key names the method, isUseCache, not the property, so renaming either in
      // the bundle without the other leaves one of the two descriptors without its text.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.isUseCache.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.isUseCache:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pAutomaticallyUseDefaultPriceList");

      // Resolves setAutomaticallyUseDefaultPriceList with a primitive boolean argument named
      // pAutomaticallyUseDefaultPriceList. Hidden like the other configuration setters.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setAutomaticallyUseDefaultPriceList",
        new String[] {"boolean"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setAutomaticallyUseDefaultPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves isAutomaticallyUseDefaultPriceList with no arguments. It is visible, so a bundle
      // description must exist for it, or the catch drops the descriptor.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "isAutomaticallyUseDefaultPriceList",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Key PriceListManager.isAutomaticallyUseDefaultPriceList.shortDescription; the
      // corresponding property key drops the is prefix.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.isAutomaticallyUseDefaultPriceList.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.isAutomaticallyUseDefaultPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getDefaultPriceListId with no arguments; visible, paired with the hidden setter
      // in the next block and with the read-write defaultPriceListId property.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getDefaultPriceListId",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // If this lookup fails, only this visible getter disappears; the property descriptor for
      // defaultPriceListId is built independently and can still succeed.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getDefaultPriceListId.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getDefaultPriceListId:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pDefaultPriceListId");

      // Resolves setDefaultPriceListId(java.lang.String). The parameter is labelled
      // pDefaultPriceListId. The entry is hidden and has no description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setDefaultPriceListId",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setDefaultPriceListId:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument getDefaultPriceList. This overload is visible and described,
      // while the one-String overload in the next block is hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getDefaultPriceList",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Its key puts parentheses after the method name,
      // PriceListManager.getDefaultPriceList().shortDescription, so the bundle entry must use
      // exactly that text for the descriptor to survive.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getDefaultPriceList().shortDescription"));
      // setValue attaches a named attribute to the descriptor: here "portable" with the string
      // value "false", which a consumer can read back with getValue("portable"). The
      // defaultPriceList property descriptor carries the same attribute.
      paramMethodDescriptor.setValue("portable", "false");

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getDefaultPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPropertyName");

      // Resolves the second getDefaultPriceList overload, taking one java.lang.String labelled
      // pPropertyName. Its error text below is the same as the no-argument overload's, so on
      // failure only the stack trace tells the two apart.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getDefaultPriceList",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      // Hidden, unlike the no-argument overload above. The two live under different
      // methodSignature keys, so neither replaces the other in the map.
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getDefaultPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getDefaultSalePriceListId with no arguments; visible, and paired with the
      // read-write defaultSalePriceListId property later on.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getDefaultSalePriceListId",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.getDefaultSalePriceListId.shortDescription. A missing key costs the
      // descriptor, because the put comes after this lookup.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getDefaultSalePriceListId.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getDefaultSalePriceListId:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pDefaultSalePriceListId");

      // Resolves setDefaultSalePriceListId(java.lang.String); hidden, with the parameter labelled
      // pDefaultSalePriceListId.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setDefaultSalePriceListId",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setDefaultSalePriceListId:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument getDefaultSalePriceList. It is the sale counterpart of
      // getDefaultPriceList and likewise visible.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getDefaultSalePriceList",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getDefaultSalePriceList.shortDescription"));
      // Sets the same "portable" attribute to "false" as the getDefaultPriceList entry. The
      // read-only defaultSalePriceList property descriptor below repeats it.
      paramMethodDescriptor.setValue("portable", "false");

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getDefaultSalePriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListRepository");

      // Resolves setPriceListRepository with the parameter type atg.repository.MutableRepository;
      // the read-write priceListRepository property pairs it with the getter in the next block.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListRepository",
        new String[] {"atg.repository.MutableRepository"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListRepository:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListRepository; visible. The property block later resolves the same
      // getter again, this time stating atg.repository.MutableRepository as its return type.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListRepository",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.getPriceListRepository.shortDescription in the bundle.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceListRepository.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListRepository:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListItemType");

      // Resolves setPriceListItemType(java.lang.String); hidden. Together with the setters for the
      // price, complex-price and price-level item types that follow, it configures a String
      // setting of the manager.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListItemType",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListItemType; visible with the key
      // PriceListManager.getPriceListItemType.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListItemType",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceListItemType.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceItemType");

      // Resolves setPriceItemType(java.lang.String), parameter labelled pPriceItemType; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceItemType",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceItemType; visible. The read-write priceItemType property later in the
      // file uses this getter and the setter from the previous block.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceItemType",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.getPriceItemType.shortDescription; absence removes this getter
      // entry only.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceItemType.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pComplexPriceItemType");

      // Resolves setComplexPriceItemType(java.lang.String); hidden, parameter labelled
      // pComplexPriceItemType.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setComplexPriceItemType",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setComplexPriceItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getComplexPriceItemType; visible with its own bundle description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getComplexPriceItemType",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Key PriceListManager.getComplexPriceItemType.shortDescription; the complexPriceItemType
      // property descriptor reads a separate key.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getComplexPriceItemType.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getComplexPriceItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceLevelItemType");

      // Resolves setPriceLevelItemType(java.lang.String), parameter labelled pPriceLevelItemType;
      // hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceLevelItemType",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceLevelItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceLevelItemType; visible. The priceLevelItemType property descriptor below
      // is visible too.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceLevelItemType",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.getPriceLevelItemType.shortDescription.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceLevelItemType.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceLevelItemType:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pUseBasePriceList");

      // Resolves setUseBasePriceList with a primitive boolean; hidden. Its getter uses the is
      // prefix, like the other flag accessors.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setUseBasePriceList",
        new String[] {"boolean"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setUseBasePriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves isUseBasePriceList; visible. The read-write useBasePriceList property later names
      // isUseBasePriceList as its read method with return type "boolean".
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "isUseBasePriceList",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.isUseBasePriceList.shortDescription.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.isUseBasePriceList.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.isUseBasePriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pIgnoreProductFirst");

      // Resolves setIgnoreProductFirst with a primitive boolean labelled pIgnoreProductFirst;
      // hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setIgnoreProductFirst",
        new String[] {"boolean"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setIgnoreProductFirst:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves isIgnoreProductFirst; visible, with the key
      // PriceListManager.isIgnoreProductFirst.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "isIgnoreProductFirst",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.isIgnoreProductFirst.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.isIgnoreProductFirst:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pUseSkuOnly");

      // Resolves setUseSkuOnly with a primitive boolean; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setUseSkuOnly",
        new String[] {"boolean"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setUseSkuOnly:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves isUseSkuOnly; visible. It pairs with the setter above in the read-write
      // useSkuOnly property.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "isUseSkuOnly",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.isUseSkuOnly.shortDescription.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.isUseSkuOnly.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.isUseSkuOnly:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListIdPropertyName");

      // Resolves setPriceListIdPropertyName(java.lang.String). It opens a long run of hidden
      // setters and visible getters for String settings whose names end in PropertyName.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListIdPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListIdPropertyName; visible with a description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListIdPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Key PriceListManager.getPriceListIdPropertyName.shortDescription; each getter in this run
      // needs its own key of the same form.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceListIdPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pBasePriceListPropertyName");

      // Resolves setBasePriceListPropertyName(java.lang.String); hidden, parameter labelled
      // pBasePriceListPropertyName.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setBasePriceListPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setBasePriceListPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getBasePriceListPropertyName; visible. The basePriceListPropertyName property
      // descriptor below pairs it with the setter above.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getBasePriceListPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getBasePriceListPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getBasePriceListPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListPropertyName");

      // Resolves setPriceListPropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListPropertyName; visible, needing
      // PriceListManager.getPriceListPropertyName.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceListPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pSalePriceListPropertyName");

      // Unlike most setters, this one attaches a description to its parameter, under the key
      // ...setSalePriceListPropertyName.param0.shortDescription, where param0 is the argument's
      // index. This lookup runs before the MethodDescriptor exists, so a missing key skips the
      // whole block.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSalePriceListPropertyName.param0.shortDescription"));
      // Resolves setSalePriceListPropertyName(java.lang.String). It is still hidden even though
      // its parameter has a description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSalePriceListPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSalePriceListPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getSalePriceListPropertyName with no arguments.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSalePriceListPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      // Hidden with no description, unlike the neighbouring property-name getters. The
      // salePriceListPropertyName property descriptor further down is hidden as well, so this
      // setting is not shown anywhere.
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSalePriceListPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPricingSchemePropertyName");

      // Resolves setPricingSchemePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPricingSchemePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPricingSchemePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPricingSchemePropertyName; visible. The read-write pricingSchemePropertyName
      // property pairs the two.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPricingSchemePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Needs PriceListManager.getPricingSchemePropertyName.shortDescription.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPricingSchemePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPricingSchemePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pProductIdPropertyName");

      // Resolves setProductIdPropertyName(java.lang.String), parameter labelled
      // pProductIdPropertyName; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setProductIdPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setProductIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getProductIdPropertyName; visible with its own description key.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getProductIdPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getProductIdPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getProductIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pSkuIdPropertyName");

      // Resolves setSkuIdPropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSkuIdPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSkuIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getSkuIdPropertyName; visible, needing
      // PriceListManager.getSkuIdPropertyName.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuIdPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getSkuIdPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pParentSkuIdPropertyName");

      // Resolves setParentSkuIdPropertyName(java.lang.String); hidden, parameter labelled
      // pParentSkuIdPropertyName.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setParentSkuIdPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setParentSkuIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getParentSkuIdPropertyName; visible.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getParentSkuIdPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      // Key PriceListManager.getParentSkuIdPropertyName.shortDescription.
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getParentSkuIdPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getParentSkuIdPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pListPricePropertyName");

      // Resolves setListPricePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setListPricePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setListPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getListPricePropertyName; visible, with the key
      // PriceListManager.getListPricePropertyName.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getListPricePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getListPricePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getListPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pComplexPricePropertyName");

      // Resolves setComplexPricePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setComplexPricePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setComplexPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getComplexPricePropertyName; visible. The read-write complexPricePropertyName
      // property pairs it with the setter above.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getComplexPricePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getComplexPricePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getComplexPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pSalePricePropertyName");

      // Resolves setSalePricePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSalePricePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSalePricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getSalePricePropertyName; visible. The salePricePropertyName property is visible
      // as well, unlike salePriceListPropertyName.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSalePricePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getSalePricePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSalePricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pSaleComplexPricePropertyName");

      // Resolves setSaleComplexPricePropertyName(java.lang.String), parameter labelled
      // pSaleComplexPricePropertyName; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSaleComplexPricePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSaleComplexPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getSaleComplexPricePropertyName; visible with its own description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSaleComplexPricePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getSaleComplexPricePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSaleComplexPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pComplexPriceLevelsPropertyName");

      // Resolves setComplexPriceLevelsPropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setComplexPriceLevelsPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setComplexPriceLevelsPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getComplexPriceLevelsPropertyName; visible, needing
      // PriceListManager.getComplexPriceLevelsPropertyName.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getComplexPriceLevelsPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getComplexPriceLevelsPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getComplexPriceLevelsPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pQuantityPropertyName");

      // Resolves setQuantityPropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setQuantityPropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setQuantityPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getQuantityPropertyName; visible. It pairs with the setter above in the
      // quantityPropertyName property, the last property block of the file.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getQuantityPropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getQuantityPropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getQuantityPropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pLevelPricePropertyName");

      // Resolves setLevelPricePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setLevelPricePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setLevelPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getLevelPricePropertyName; visible with its own description key.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getLevelPricePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getLevelPricePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getLevelPricePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListViewName");

      // Resolves setPriceListViewName(java.lang.String), parameter labelled pPriceListViewName;
      // hidden. This name and the price view name below are String settings like the property
      // names above.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListViewName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListViewName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListViewName; visible, needing
      // PriceListManager.getPriceListViewName.shortDescription.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListViewName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceListViewName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListViewName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceViewName");

      // Resolves setPriceViewName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceViewName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceViewName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceViewName; visible. The read-write priceViewName property pairs it with
      // the setter above.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceViewName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getPriceViewName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceViewName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pLocalePropertyName");

      // Like setSalePriceListPropertyName, this setter carries a parameter description under a
      // param0 key. It is looked up before the method is resolved, so a missing key drops the
      // entire entry.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setLocalePropertyName.param0.shortDescription"));
      // Resolves setLocalePropertyName(java.lang.String); hidden despite the parameter
      // description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setLocalePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setLocalePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getLocalePropertyName; visible with a description. The localePropertyName
      // property descriptor below is visible too.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getLocalePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (false);
      paramMethodDescriptor.setShortDescription
        (mResourceBundle.getString("PriceListManager.getLocalePropertyName.shortDescription"));

      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getLocalePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceStartDatePropertyName");

      // Resolves setPriceStartDatePropertyName(java.lang.String). This and the next three pairs,
      // the start and end date property names for prices and for price lists, are hidden on both
      // sides.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceStartDatePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceStartDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceStartDatePropertyName. Unlike the other property-name getters it is
      // hidden and has no description, matching the hidden priceStartDatePropertyName property.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceStartDatePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceStartDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceEndDatePropertyName");

      // Resolves setPriceEndDatePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceEndDatePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceEndDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceEndDatePropertyName; hidden and undescribed, so no bundle entry is needed
      // for it.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceEndDatePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceEndDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListStartDatePropertyName");

      // Resolves setPriceListStartDatePropertyName(java.lang.String), parameter labelled
      // pPriceListStartDatePropertyName; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListStartDatePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListStartDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListStartDatePropertyName; hidden, with no description lookup that could
      // fail.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListStartDatePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListStartDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListEndDatePropertyName");

      // Resolves setPriceListEndDatePropertyName(java.lang.String); hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceListEndDatePropertyName",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceListEndDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListEndDatePropertyName; hidden, paired with the hidden
      // priceListEndDatePropertyName property.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListEndDatePropertyName",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListEndDatePropertyName:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getContextValueRetriever with no arguments. In this pair the getter block comes
      // before the setter block; order does not matter, because each entry goes into the map under
      // its own key.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getContextValueRetriever",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getContextValueRetriever:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pContextValueRetriever");

      // Resolves setContextValueRetriever with the parameter type
      // atg.commerce.util.ContextValueRetriever; hidden, like the getter and the
      // contextValueRetriever property.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setContextValueRetriever",
        new String[] {"atg.commerce.util.ContextValueRetriever"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setContextValueRetriever:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getCommerceSitePropertiesManager; hidden, with no description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getCommerceSitePropertiesManager",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getCommerceSitePropertiesManager:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pCommerceSitePropertiesManager");

      // Resolves setCommerceSitePropertiesManager with the parameter type
      // atg.commerce.multisite.CommerceSitePropertiesManager; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setCommerceSitePropertiesManager",
        new String[] {"atg.commerce.multisite.CommerceSitePropertiesManager"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setCommerceSitePropertiesManager:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceFilterAdapter");

      // Resolves setPriceFilterAdapter with the parameter type
      // atg.commerce.pricing.priceLists.PriceFilterAdapter, a type from the same package as
      // PriceListManager; hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setPriceFilterAdapter",
        new String[] {"atg.commerce.pricing.priceLists.PriceFilterAdapter"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setPriceFilterAdapter:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceFilterAdapter; hidden, paired with the hidden priceFilterAdapter
      // property.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceFilterAdapter",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceFilterAdapter:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument createPriceList. From here on the entries cover the manager's
      // operations rather than its settings, and every one of them is hidden.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createPriceList",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pProfile");

      // Overloads are told apart in the bundle by listing parameter names in the key, here
      // getPriceList(pProfile,pProfilePropertyName). param0 and param1 give the argument
      // positions.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceList(pProfile,pProfilePropertyName).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProfilePropertyName");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceList(pProfile,pProfilePropertyName).param1.shortDescription"));
      // Resolves getPriceList(RepositoryItem, String). The two ParameterDescriptors are passed in
      // the same order as the two type names, profile first.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceList",
        new String[] {"atg.repository.RepositoryItem",
        "java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pProfile");

      // The keys for this three-argument overload spell out all three parameter names, so they do
      // not collide with the two-argument keys above.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceList(pProfile,pProfilePropertyName,pUseDefaultPriceList).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProfilePropertyName");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceList(pProfile,pProfilePropertyName,pUseDefaultPriceList).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pUseDefaultPriceList");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceList(pProfile,pProfilePropertyName,pUseDefaultPriceList).param2.shortDescription"));
      // Resolves getPriceList(RepositoryItem, String, boolean). The third argument is labelled
      // pUseDefaultPriceList and uses the primitive boolean type.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceList",
        new String[] {"atg.repository.RepositoryItem",
        "java.lang.String",
        "boolean"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      // The message text is the same for every getPriceList overload; the accompanying stack trace
      // is what distinguishes them.
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument getPriceLists. The read-only priceLists property later uses the
      // same getter, there with the return type stated as java.util.Collection.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceLists",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceLists:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      // The three parameters of the paged getPriceLists overload are named but given no
      // descriptions, so this block needs no bundle entries.
      paramParameterDescriptor.setName("pStartingIndex");

      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pEndingIndex");

      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSortDirectives");

      // Resolves getPriceLists(int, int, atg.repository.SortDirectives). The two "int" names refer
      // to primitives and are matched in order to pStartingIndex and pEndingIndex.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceLists",
        new String[] {"int",
        "int",
        "atg.repository.SortDirectives"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceLists:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves getPriceListsCount; hidden. It is also the read method of the read-only
      // priceListsCount property, declared there with return type "int".
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListsCount",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListsCount:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pId");

      // The single-argument getPriceList overload has the key suffix (pId), which keeps its
      // description apart from the profile-based overloads.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceList(pId).param0.shortDescription"));
      // Resolves getPriceList(java.lang.String). This is the fourth getPriceList descriptor; each
      // sits under the key of its own parameter list.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceList",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // Keys for the two-argument createPrice overload include (pPriceList,pPricingScheme); each
      // longer overload below uses a longer parenthesised list.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPricingScheme");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme).param1.shortDescription"));
      // Resolves createPrice(RepositoryItem, String): price list first, then the pricing scheme
      // String.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createPrice",
        new String[] {
        "atg.repository.RepositoryItem", "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // Descriptions for the four-argument overload are read under keys listing all four parameter
      // names, param0 through param3.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPricingScheme");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pProductId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId).param3.shortDescription"));
      // Resolves createPrice(RepositoryItem, String, String, String). The three Strings are, in
      // order, pricing scheme, product id and sku id, matching the four ParameterDescriptors
      // passed.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // The six descriptions for this overload are looked up one after another. The first missing
      // key ends the block before the MethodDescriptor exists, so no partial entry is stored.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId,pStartDate,pEndDate).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPricingScheme");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId,pStartDate,pEndDate).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pProductId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId,pStartDate,pEndDate).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId,pStartDate,pEndDate).param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pStartDate");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId,pStartDate,pEndDate).param4.shortDescription"));
      ParameterDescriptor pParameterDescriptor5 = new ParameterDescriptor();

      pParameterDescriptor5.setName("pEndDate");

      pParameterDescriptor5.setShortDescription(mResourceBundle.getString("PriceListManager.createPrice(pPriceList,pPricingScheme,pProductId,pSkuId,pStartDate,pEndDate).param5.shortDescription"));
      // Resolves the six-argument createPrice, which adds two java.util.Date parameters,
      // pStartDate and pEndDate, after the four used by the previous overload.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "java.util.Date",
        "java.util.Date"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
        ,pParameterDescriptor5
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // createListPrice has a single declared overload here, so its keys use the plain method name
      // without a parameter list.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createListPrice.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createListPrice.param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.createListPrice.param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pListPrice");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.createListPrice.param3.shortDescription"));
      // Resolves createListPrice(RepositoryItem, String, String, double). The last argument is the
      // primitive double labelled pListPrice.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createListPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createListPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // Keys for createSubSkuPrice also use the bare method name, param0 through param4.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createSubSkuPrice.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createSubSkuPrice.param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.createSubSkuPrice.param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.createSubSkuPrice.param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pListPrice");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.createSubSkuPrice.param4.shortDescription"));
      // Resolves createSubSkuPrice(RepositoryItem, String, String, String, double). Compared with
      // createListPrice, the extra String argument is pParentSkuId, placed before the price.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createSubSkuPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createSubSkuPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // Six parameter descriptions are read under the bare createPriceWithComplexPrice name,
      // param0 through param5.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceWithComplexPrice.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceWithComplexPrice.param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceWithComplexPrice.param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pLevelQuantities");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceWithComplexPrice.param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pLevelPrices");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceWithComplexPrice.param4.shortDescription"));
      ParameterDescriptor pParameterDescriptor5 = new ParameterDescriptor();

      pParameterDescriptor5.setName("pPricingScheme");

      pParameterDescriptor5.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceWithComplexPrice.param5.shortDescription"));
      // Resolves createPriceWithComplexPrice with two java.util.List parameters, pLevelQuantities
      // and pLevelPrices, between the sku id and the pricing scheme. Element types are not part of
      // the lookup, since only raw type names are given.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createPriceWithComplexPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.util.List",
        "java.util.List",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
        ,pParameterDescriptor5
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createPriceWithComplexPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument createComplexPrice; hidden, with no parameter or description
      // lookups.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createComplexPrice",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createComplexPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pQuantities");

      // The two-List createComplexPrice overload has its own keys with (pQuantities,pLevelPrices),
      // separate from the no-argument overload, which needs none.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createComplexPrice(pQuantities,pLevelPrices).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pLevelPrices");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createComplexPrice(pQuantities,pLevelPrices).param1.shortDescription"));
      // Resolves createComplexPrice(List, List). Its key differs from that of the no-argument
      // overload above, so both descriptors stay in the map.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createComplexPrice",
        new String[] {
        "java.util.List",
        "java.util.List"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createComplexPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPrice");

      // setSaleListPrice is described under its bare name with two parameter keys.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleListPrice.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSalePrice");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleListPrice.param1.shortDescription"));
      // Resolves setSaleListPrice(atg.repository.MutableRepositoryItem, double). The first type is
      // the mutable item interface, not RepositoryItem, so the name must stay exactly as written.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSaleListPrice",
        new String[] {
        "atg.repository.MutableRepositoryItem",
        "double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSaleListPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPrice");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleSubSkuPrice.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSalePrice");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleSubSkuPrice.param1.shortDescription"));
      // Resolves setSaleSubSkuPrice with the same two parameter types as setSaleListPrice, a
      // MutableRepositoryItem and a primitive double.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSaleSubSkuPrice",
        new String[] {
        "atg.repository.MutableRepositoryItem",
        "double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSaleSubSkuPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPrice");

      // The two setSaleComplexPrice overloads keep separate keys by listing their parameter names,
      // (pPrice,pComplexPrice) here.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleComplexPrice(pPrice,pComplexPrice).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pComplexPrice");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleComplexPrice(pPrice,pComplexPrice).param1.shortDescription"));
      // Resolves setSaleComplexPrice(MutableRepositoryItem, RepositoryItem), where the second item
      // is labelled pComplexPrice.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSaleComplexPrice",
        new String[] {
        "atg.repository.MutableRepositoryItem",
        "atg.repository.RepositoryItem"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSaleComplexPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPrice");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleComplexPrice(pPrice,pLevelQuantities,pLevelPrices).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pLevelQuantities");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleComplexPrice(pPrice,pLevelQuantities,pLevelPrices).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pLevelPrices");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.setSaleComplexPrice(pPrice,pLevelQuantities,pLevelPrices).param2.shortDescription"));
      // Resolves setSaleComplexPrice(MutableRepositoryItem, List, List). The level quantities and
      // level prices are passed as two parallel lists instead of a complex price item.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "setSaleComplexPrice",
        new String[] {
        "atg.repository.MutableRepositoryItem",
        "java.util.List",
        "java.util.List"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.setSaleComplexPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pComplexPrice");

      // Keys for this addPriceLevel overload list (pComplexPrice,pQuantity,pPrice). The next block
      // reads the very same keys for the boxed overload, so both share one set of texts.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.addPriceLevel(pComplexPrice,pQuantity,pPrice).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pQuantity");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.addPriceLevel(pComplexPrice,pQuantity,pPrice).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pPrice");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.addPriceLevel(pComplexPrice,pQuantity,pPrice).param2.shortDescription"));
      // Resolves addPriceLevel(RepositoryItem, long, double) with primitive quantity and price.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "addPriceLevel",
        new String[] {
        "atg.repository.RepositoryItem",
        "long",
        "double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.addPriceLevel:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pComplexPrice");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.addPriceLevel(pComplexPrice,pQuantity,pPrice).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pQuantity");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.addPriceLevel(pComplexPrice,pQuantity,pPrice).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pPrice");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.addPriceLevel(pComplexPrice,pQuantity,pPrice).param2.shortDescription"));
      // Resolves addPriceLevel(RepositoryItem, java.lang.Long, java.lang.Double). Boxed and
      // primitive parameter types are distinct in Java, so this is a separate overload from the
      // previous block, with its own map key.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "addPriceLevel",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.Long",
        "java.lang.Double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.addPriceLevel:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pId");

      // createPriceLevel is described under its bare name, with two parameter keys.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceLevel.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pType");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.createPriceLevel.param1.shortDescription"));
      // Resolves createPriceLevel(String, String), arguments labelled pId and pType.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "createPriceLevel",
        new String[] {
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.createPriceLevel:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // getPrice has many overloads here; each one's keys spell out its full parameter list,
      // starting with (pPriceListId,pProductId,pSkuId) for this one.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId).param2.shortDescription"));
      // Resolves getPrice(String, String, String), taking a price list id, a product id and a sku
      // id, all as Strings.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // Keys for the variant that adds pUseCache to the three ids.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pUseCache");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pUseCache).param3.shortDescription"));
      // Resolves getPrice(String, String, String, boolean). The primitive boolean last argument
      // separates it from the four-String overload two blocks down.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // Keys for the id-based overload that adds pParentSkuId.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId).param3.shortDescription"));
      // Resolves getPrice with four Strings, the fourth labelled pParentSkuId.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // Five parameter descriptions, param0 through param4, for the id-based overload with both a
      // parent sku id and a cache flag.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId,pUseCache).param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pUseCache");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceListId,pProductId,pSkuId,pParentSkuId,pUseCache).param4.shortDescription"));
      // Resolves getPrice(String, String, String, String, boolean), the longest id-based overload.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // The RepositoryItem-based overloads have keys with pProduct and pSku instead of the id
      // names, which keeps them apart from the String-based ones.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProduct");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSku");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku).param2.shortDescription"));
      // Resolves getPrice with three atg.repository.RepositoryItem parameters: price list, product
      // and sku items.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProduct");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSku");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pUseCache");

      // The fourth description belongs to the cache flag of the item-based overload.
      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pUseCache).param3.shortDescription"));
      // Resolves getPrice(RepositoryItem, RepositoryItem, RepositoryItem, boolean).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProduct");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSku");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSku");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku).param3.shortDescription"));
      // Resolves getPrice with four RepositoryItem parameters, the fourth labelled pParentSku.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProduct");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSku");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSku");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku,pUseCache).param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pUseCache");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProduct,pSku,pParentSku,pUseCache).param4.shortDescription"));
      // Resolves getPrice with four RepositoryItems plus a primitive boolean, the item-based
      // counterpart of the five-argument id-based overload.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // A mixed form takes the price list as an item and the product and sku as ids; its keys
      // combine pPriceList with pProductId and pSkuId.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId).param2.shortDescription"));
      // Resolves getPrice(RepositoryItem, String, String).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pUseCache");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pUseCache).param3.shortDescription"));
      // Resolves getPrice(RepositoryItem, String, String, boolean).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param3.shortDescription"));
      // Resolves getPrice(RepositoryItem, String, String, String), the mixed form with a parent
      // sku id.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId,pUseCache).param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pUseCache");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.getPrice(pPriceList,pProductId,pSkuId,pParentSkuId,pUseCache).param4.shortDescription"));
      // Resolves getPrice(RepositoryItem, String, String, String, boolean). It is the twelfth
      // getPrice descriptor, and each sits under the key of its own signature.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPrice:");
      // Every getPrice block prints the same message, so a failure log shows only that some
      // getPrice overload was dropped; the stack trace shows the rest.
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // getUncachedPriceForTime has one overload here, so its keys use the bare method name.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getUncachedPriceForTime.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getUncachedPriceForTime.param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getUncachedPriceForTime.param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getUncachedPriceForTime.param3.shortDescription"));
      ParameterDescriptor pParameterDescriptor4 = new ParameterDescriptor();

      pParameterDescriptor4.setName("pTime");

      pParameterDescriptor4.setShortDescription(mResourceBundle.getString("PriceListManager.getUncachedPriceForTime.param4.shortDescription"));
      // Resolves getUncachedPriceForTime with a java.lang.Long last argument labelled pTime. The
      // boxed type name must match the declaration; "long" would refer to a different parameter
      // type.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getUncachedPriceForTime",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "java.lang.Long"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
        ,pParameterDescriptor4
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getUncachedPriceForTime:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // getSkuPrice overloads carry their parameter lists in the keys, (pPriceList,pSkuId) for
      // this two-argument form.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSkuId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pSkuId).param1.shortDescription"));
      // Resolves getSkuPrice(RepositoryItem, String).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId).param2.shortDescription"));
      // Resolves getSkuPrice(RepositoryItem, String, String), which adds a product id ahead of the
      // sku id.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // getProductPrice is described under its bare name.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrice.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrice.param1.shortDescription"));
      // Resolves getProductPrice(RepositoryItem, String): a price list item and a product id.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getProductPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getProductPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrice(pPriceList,pProductId,pSkuId,pParentSkuId).param3.shortDescription"));
      // Resolves getSkuPrice(RepositoryItem, String, String, String), the form that adds
      // pParentSkuId.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrice",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      // The parameter is named but has no description, so this block makes no bundle lookup.
      paramParameterDescriptor.setName("pComplexPriceId");


      // Resolves getComplexPrice(java.lang.String), whose argument is labelled pComplexPriceId.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getComplexPrice",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getComplexPrice:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // Keys for the id-and-list getProductPrices overload list
      // (pPriceListId,pProductIds,pIncludeSkuPrices).
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductIds");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pIncludeSkuPrices");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices).param2.shortDescription"));
      // Resolves getProductPrices(String, List, boolean): a price list id, a list of product ids
      // and a flag.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getProductPrices",
        new String[] {
        "java.lang.String",
        "java.util.List",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getProductPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductIds");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pIncludeSkuPrices");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pUseCache");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceListId,pProductIds,pIncludeSkuPrices,pUseCache).param3.shortDescription"));
      // Resolves getProductPrices(String, List, boolean, boolean). The second primitive boolean is
      // labelled pUseCache.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getProductPrices",
        new String[] {
        "java.lang.String",
        "java.util.List",
        "boolean",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getProductPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // getPriceAdmin has one overload here, so its keys use the bare name.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceAdmin.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceAdmin.param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceAdmin.param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceAdmin.param3.shortDescription"));
      // Resolves getPriceAdmin with four String parameters: price list, product, sku and parent
      // sku ids.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceAdmin",
        new String[] {
        "java.lang.String",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceAdmin:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // getSkuPrices overloads are distinguished in the bundle by their parameter lists, starting
      // with (pPriceList,pProductId,pSkuId).
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId).param2.shortDescription"));
      // Resolves getSkuPrices(RepositoryItem, String, String).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrices",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId,pParentSkuId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId,pParentSkuId).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pSkuId");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId,pParentSkuId).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pParentSkuId");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceList,pProductId,pSkuId,pParentSkuId).param3.shortDescription"));
      // Resolves getSkuPrices(RepositoryItem, String, String, String), which adds pParentSkuId.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrices",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String",
        "java.lang.String",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      // This getProductPrices overload is item-based, and its keys (pPriceList,pProductId) differ
      // from the id-and-list overloads above.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceList,pProductId).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pProductId");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getProductPrices(pPriceList,pProductId).param1.shortDescription"));
      // Resolves getProductPrices(RepositoryItem, String).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getProductPrices",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getProductPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      // Keys for the id-and-list getSkuPrices overload, whose boolean is labelled
      // pExpandConfigurableSkus.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSkuIds");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pExpandConfigurableSkus");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus).param2.shortDescription"));
      // Resolves getSkuPrices(String, List, boolean).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrices",
        new String[] {
        "java.lang.String",
        "java.util.List",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus,pUseCache).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSkuIds");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus,pUseCache).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pExpandConfigurableSkus");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus,pUseCache).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pUseCache");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getSkuPrices(pPriceListId,pSkuIds,pExpandConfigurableSkus,pUseCache).param3.shortDescription"));
      // Resolves getSkuPrices(String, List, boolean, boolean), adding a pUseCache flag after
      // pExpandConfigurableSkus.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getSkuPrices",
        new String[] {
        "java.lang.String",
        "java.util.List",
        "boolean",
        "boolean"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getSkuPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListId");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getAllPrices.param0.shortDescription"));
      // Resolves getAllPrices(java.lang.String) with a price list id; described under the bare
      // method name.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getAllPrices",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getAllPrices:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getDescendantPriceLists.param0.shortDescription"));
      // Resolves getDescendantPriceLists(RepositoryItem). It and the next two blocks each take a
      // single price list item.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getDescendantPriceLists",
        new String[] {"atg.repository.RepositoryItem"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getDescendantPriceLists:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getFirstDescendantPriceLists.param0.shortDescription"));
      // Resolves getFirstDescendantPriceLists(RepositoryItem), with its own param0 description
      // key.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getFirstDescendantPriceLists",
        new String[] {"atg.repository.RepositoryItem"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getFirstDescendantPriceLists:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getAncestorPriceLists.param0.shortDescription"));
      // Resolves getAncestorPriceLists(RepositoryItem); hidden like every operation entry.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getAncestorPriceLists",
        new String[] {"atg.repository.RepositoryItem"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getAncestorPriceLists:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      // The event parameter carries only a name, so no bundle key is involved here.
      paramParameterDescriptor.setName("pEvent");

      // Resolves propertiesChanged with the parameter type atg.repository.PropertiesChangedEvent.
      // It is registered as an ordinary method entry and is separate from the event-set data, to
      // which this class adds nothing.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "propertiesChanged",
        new String[] {"atg.repository.PropertiesChangedEvent"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.propertiesChanged:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      // Resolves the no-argument doStartService; hidden, with no description.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "doStartService",
        null, null));
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.doStartService:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      // All three parameters of isItemInPriceList are named without descriptions.
      paramParameterDescriptor.setName("pProductId");


      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSkuId");


      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pPriceListId");


      // Resolves isItemInPriceList(String, String, String). The order is product id, sku id, then
      // price list id, unlike getPrice, which takes the price list first.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "isItemInPriceList",
        new String[] {"java.lang.String",
        "java.lang.String",
        "java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.isItemInPriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceList");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceListLocale.param0.shortDescription"));
      // Resolves getPriceListLocale(RepositoryItem) with a single price list item.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListLocale",
        new String[] {"atg.repository.RepositoryItem"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListLocale:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pPriceListPropertyName");

      // getPriceListForSite has two overloads; their keys include the parameter lists,
      // (pPriceListPropertyName) for this one.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceListForSite(pPriceListPropertyName).param0.shortDescription"));
      // Resolves getPriceListForSite(String).
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListForSite",
        new String[] {"java.lang.String"}, null),
        new ParameterDescriptor[] {paramParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListForSite:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pSite");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceListForSite(pSite,pPriceListPropertyName).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPriceListPropertyName");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceListForSite(pSite,pPriceListPropertyName).param1.shortDescription"));
      // Resolves getPriceListForSite(RepositoryItem, String), where a site item comes before the
      // property name.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceListForSite",
        new String[] {
        "atg.repository.RepositoryItem",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceListForSite:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pProfile");

      // determinePriceList overloads keep separate keys, (pProfile,pSite,pPriceListPropertyName)
      // for this one.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.determinePriceList(pProfile,pSite,pPriceListPropertyName).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pSite");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.determinePriceList(pProfile,pSite,pPriceListPropertyName).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pPriceListPropertyName");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.determinePriceList(pProfile,pSite,pPriceListPropertyName).param2.shortDescription"));
      // Resolves determinePriceList(RepositoryItem, RepositoryItem, String): profile item, site
      // item, then property name.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "determinePriceList",
        new String[] {
        "atg.repository.RepositoryItem",
        "atg.repository.RepositoryItem",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.determinePriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pArguments");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.determinePriceList(pArguments,pPriceListPropertyName).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPriceListPropertyName");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.determinePriceList(pArguments,pPriceListPropertyName).param1.shortDescription"));
      // Resolves determinePriceList with an atg.commerce.util.ContextValueRetrieverArguments
      // object and a String, the second overload of that name.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "determinePriceList",
        new String[] {
        "atg.commerce.util.ContextValueRetrieverArguments",
        "java.lang.String"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.determinePriceList:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pItemPriceSource");

      // getPriceFromItem overloads list their parameters in the keys, the three-argument form
      // first.
      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPriceItem");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pQuantity");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity).param2.shortDescription"));
      // Resolves getPriceFromItem(atg.commerce.pricing.ItemPriceSource, RepositoryItem, long),
      // with the quantity as a primitive long.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceFromItem",
        new String[] {
        "atg.commerce.pricing.ItemPriceSource",
        "atg.repository.RepositoryItem",
        "long"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceFromItem:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pItemPriceSource");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity,pQuantityWithFraction).param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPriceItem");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity,pQuantityWithFraction).param1.shortDescription"));
      ParameterDescriptor pParameterDescriptor2 = new ParameterDescriptor();

      pParameterDescriptor2.setName("pQuantity");

      pParameterDescriptor2.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity,pQuantityWithFraction).param2.shortDescription"));
      ParameterDescriptor pParameterDescriptor3 = new ParameterDescriptor();

      pParameterDescriptor3.setName("pQuantityWithFraction");

      pParameterDescriptor3.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceFromItem(pItemPriceSource,pPriceItem,pQuantity,pQuantityWithFraction).param3.shortDescription"));
      // Resolves getPriceFromItem with an added primitive double labelled pQuantityWithFraction
      // after the long quantity.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceFromItem",
        new String[] {
        "atg.commerce.pricing.ItemPriceSource",
        "atg.repository.RepositoryItem",
        "long",
        "double"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
        ,pParameterDescriptor2
        ,pParameterDescriptor3
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceFromItem:");
      t.printStackTrace();
    } ; // end of try-catch

    try {
      ParameterDescriptor paramParameterDescriptor = new ParameterDescriptor();

      paramParameterDescriptor.setName("pItemPriceSource");

      paramParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceLevelsFromItem.param0.shortDescription"));
      ParameterDescriptor pParameterDescriptor = new ParameterDescriptor();

      pParameterDescriptor.setName("pPriceItem");

      pParameterDescriptor.setShortDescription(mResourceBundle.getString("PriceListManager.getPriceLevelsFromItem.param1.shortDescription"));
      // Resolves getPriceLevelsFromItem(ItemPriceSource, RepositoryItem), the last method entry
      // before the merge.
      MethodDescriptor paramMethodDescriptor
        = new MethodDescriptor(methodReferenceFor(atg.commerce.pricing.priceLists.
        PriceListManager.class,
        "getPriceLevelsFromItem",
        new String[] {
        "atg.commerce.pricing.ItemPriceSource",
        "atg.repository.RepositoryItem"}
        , null),
        new ParameterDescriptor[] {paramParameterDescriptor
        ,pParameterDescriptor
      });
      paramMethodDescriptor.setExpert
        (false);
      paramMethodDescriptor.setHidden
        (true);


      methodDescByMethod.put(methodSignature
        (paramMethodDescriptor.getMethod()),
        paramMethodDescriptor);
    } catch (Throwable t) {
      System.err.println(
        "Error adding method descriptor atg.commerce.pricing.priceLists.PriceListManager.getPriceLevelsFromItem:");
      t.printStackTrace();
    } ; // end of try-catch

    // Hands the filled map and the shared instance to the superclass helper and caches its array.
    // This call has no try block, so an exception here propagates to getMethodDescriptors and
    // leaves methodDescriptors null for a later retry.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.pricing.
      priceLists.PriceListManager.class,
      pPriceListManagerBeanInfo, methodDescByMethod);

  } // end of generateMethodDescriptorData() 







    /**
     * Computes all of the property descriptor information for this and all
     * related classes and stores the results in a static class variable.
     */
    private void generatePropertyDescriptorData()
    {
        // Reused by every block below. Each block reassigns it first and calls map.put last, so a
        // constructor failure never stores the previous block's descriptor.
        PropertyDescriptor pd;
        // Loads the bundle and obtains the instance passed to mergeSuperclassPropertyBeanInfos at
        // the end. All the getString calls below depend on this having run.
        PriceListManagerBeanInfo bi = getPriceListManagerBeanInfo ();
        // Keyed by property name. Each name appears in only one block, so no put replaces another,
        // and ConcurrentHashMap keeps no insertion order, so the block order below does not fix an
        // order of entries.
        ConcurrentHashMap map = new ConcurrentHashMap ();

	// atg.commerce.pricing.priceLists.PriceListManager:defaultPriceListId
        // read-write property descriptor
        try {
            // Read-write property defaultPriceListId. Here methodReferenceFor receives return type
            // names as well: "java.lang.String" for the getter and "void" for the setter. The
            // PropertyDescriptor constructor checks that the getter's return type and the setter's
            // parameter type agree, and throws IntrospectionException if they do not.
            pd = new PropertyDescriptor (
                    "defaultPriceListId",
                    methodReferenceFor(PriceListManager.class, "getDefaultPriceListId", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setDefaultPriceListId", new String[] {"java.lang.String"}, "void"));
            // Not bound: the descriptor declares that the property fires no PropertyChangeEvent
            // when it changes.
            pd.setBound (false);
            // Not constrained: no VetoableChangeListener is consulted before a change.
            pd.setConstrained (false);
            // A null editor class leaves editor selection to the normal java.beans lookup by
            // property type.
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Property descriptions use keys named after the property, not the accessor methods,
            // so this needs PriceListManager.defaultPriceListId.shortDescription. A missing key
            // throws before the put and drops the property.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.defaultPriceListId.shortDescription"));
            // Stored under the name given to the constructor, which getName returns.
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            // The message names the property; the descriptor is omitted and the remaining blocks
            // still run.
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultPriceListId:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:pricingSchemePropertyName
        // read-write property descriptor
        try {
            // Read-write pricingSchemePropertyName, joining getPricingSchemePropertyName and
            // setPricingSchemePropertyName. It is visible, like the method entry for the getter.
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
            // Read-write priceViewName over getPriceViewName and setPriceViewName, both with
            // String types.
            pd = new PropertyDescriptor (
                    "priceViewName",
                    methodReferenceFor(PriceListManager.class, "getPriceViewName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceViewName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Needs PriceListManager.priceViewName.shortDescription.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceViewName.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceViewName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:saleComplexPricePropertyName
        // read-write property descriptor
        try {
            // Read-write saleComplexPricePropertyName; visible with a description.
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
            // Read-write skuIdPropertyName built from the String getter and void setter of the
            // same name.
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
            // Read-write contextValueRetriever, typed atg.commerce.util.ContextValueRetriever on
            // both sides so that the read and write types agree.
            pd = new PropertyDescriptor (
                    "contextValueRetriever",
                    methodReferenceFor(PriceListManager.class, "getContextValueRetriever", null, "atg.commerce.util.ContextValueRetriever"),
                    methodReferenceFor(PriceListManager.class, "setContextValueRetriever", new String[] {"atg.commerce.util.ContextValueRetriever"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden, and no short description is set, so this block makes no bundle lookup and
            // cannot fail for a missing key.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.contextValueRetriever:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListEndDatePropertyName
        // read-write property descriptor
        try {
            // Read-write priceListEndDatePropertyName, built from the pair whose method entries
            // are also hidden.
            pd = new PropertyDescriptor (
                    "priceListEndDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceListEndDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListEndDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden with no description, like the other three date property names.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListEndDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:useBasePriceList
        // read-write property descriptor
        try {
            // Read-write boolean useBasePriceList. The read method is isUseBasePriceList, with
            // return type "boolean" given as the primitive name.
            pd = new PropertyDescriptor (
                    "useBasePriceList",
                    methodReferenceFor(PriceListManager.class, "isUseBasePriceList", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setUseBasePriceList", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Needs PriceListManager.useBasePriceList.shortDescription.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.useBasePriceList.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.useBasePriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:productIdPropertyName
        // read-write property descriptor
        try {
            // Read-write productIdPropertyName; visible.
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
            // Read-write commerceSitePropertiesManager typed
            // atg.commerce.multisite.CommerceSitePropertiesManager; hidden with no description.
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
            // Read-write complexPriceItemType; visible with its own property-level description.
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
            // Read-write priceListItemType; visible.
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
            // Read-only priceLists. The write method is null, so tools can read the property but
            // have no setter for it. The getter is resolved with return type java.util.Collection.
            pd = new PropertyDescriptor (
                    "priceLists",
                    methodReferenceFor(PriceListManager.class, "getPriceLists", null, "java.util.Collection"),
                    null);
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden and undescribed, like the getPriceLists method entry.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceLists:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceLevelItemType
        // read-write property descriptor
        try {
            // Read-write priceLevelItemType; visible.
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
            // Read-only priceListsCount, whose getter is declared here with the primitive return
            // type "int".
            pd = new PropertyDescriptor (
                    "priceListsCount",
                    methodReferenceFor(PriceListManager.class, "getPriceListsCount", null, "int"),
                    null);
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden, with no description lookup.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListsCount:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:automaticallyUseDefaultPriceList
        // read-write property descriptor
        try {
            // Read-write boolean automaticallyUseDefaultPriceList, read through
            // isAutomaticallyUseDefaultPriceList.
            pd = new PropertyDescriptor (
                    "automaticallyUseDefaultPriceList",
                    methodReferenceFor(PriceListManager.class, "isAutomaticallyUseDefaultPriceList", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setAutomaticallyUseDefaultPriceList", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Needs PriceListManager.automaticallyUseDefaultPriceList.shortDescription.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.automaticallyUseDefaultPriceList.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.automaticallyUseDefaultPriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceCache
        // read-write property descriptor
        try {
            // Read-write priceCache typed atg.service.cache.AbstractCache on both accessor
            // lookups.
            pd = new PropertyDescriptor (
                    "priceCache",
                    methodReferenceFor(PriceListManager.class, "getPriceCache", null, "atg.service.cache.AbstractCache"),
                    methodReferenceFor(PriceListManager.class, "setPriceCache", new String[] {"atg.service.cache.AbstractCache"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Needs PriceListManager.priceCache.shortDescription, separate from the getPriceCache
            // method key.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.priceCache.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceCache:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:basePriceListPropertyName
        // read-write property descriptor
        try {
            // Read-write basePriceListPropertyName; visible.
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
            // Read-write transientPriceLevelIdGenerator typed
            // atg.service.idgen.TransientIdGenerator; hidden and undescribed.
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
            // Read-write salePriceListPropertyName over two String accessors.
            pd = new PropertyDescriptor (
                    "salePriceListPropertyName",
                    methodReferenceFor(PriceListManager.class, "getSalePriceListPropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setSalePriceListPropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden with no description, consistent with its hidden getter entry.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.salePriceListPropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceFilterAdapter
        // read-write property descriptor
        try {
            // Read-write priceFilterAdapter typed
            // atg.commerce.pricing.priceLists.PriceFilterAdapter; hidden.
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
            // Read-write profileTools typed atg.commerce.profile.CommerceProfileTools.
            pd = new PropertyDescriptor (
                    "profileTools",
                    methodReferenceFor(PriceListManager.class, "getProfileTools", null, "atg.commerce.profile.CommerceProfileTools"),
                    methodReferenceFor(PriceListManager.class, "setProfileTools", new String[] {"atg.commerce.profile.CommerceProfileTools"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            // Expert true with hidden false, matching the setProfileTools method entry; it is the
            // only expert property in this map.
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
            // Read-write boolean ignoreProductFirst, read through isIgnoreProductFirst.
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
            // Read-write listPricePropertyName; visible.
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
            // Read-write priceItemType; visible.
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
            // Read-only defaultPriceList. Its getter is resolved as the no-argument form with
            // return type atg.repository.RepositoryItem, so the one-String overload plays no part
            // here.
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
            // Same "portable" attribute set to "false" as on the getDefaultPriceList method entry,
            // readable with getValue.
            pd.setValue ("portable", "false");
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultPriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:useCache
        // read-write property descriptor
        try {
            // Read-write boolean useCache, read through isUseCache.
            pd = new PropertyDescriptor (
                    "useCache",
                    methodReferenceFor(PriceListManager.class, "isUseCache", null, "boolean"),
                    methodReferenceFor(PriceListManager.class, "setUseCache", new String[] {"boolean"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            pd.setHidden (false);
            // Needs PriceListManager.useCache.shortDescription.
            pd.setShortDescription (mResourceBundle.getString("PriceListManager.useCache.shortDescription"));
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.useCache:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:localePropertyName
        // read-write property descriptor
        try {
            // Read-write localePropertyName; visible.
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
            // Read-write complexPriceLevelsPropertyName; visible.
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
            // Read-write priceEndDatePropertyName.
            pd = new PropertyDescriptor (
                    "priceEndDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceEndDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceEndDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden with no description.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceEndDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:levelPricePropertyName
        // read-write property descriptor
        try {
            // Read-write levelPricePropertyName; visible.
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
            // Read-write priceListStartDatePropertyName.
            pd = new PropertyDescriptor (
                    "priceListStartDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceListStartDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceListStartDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden with no description, like its method entries.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceListStartDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:salePricePropertyName
        // read-write property descriptor
        try {
            // Read-write salePricePropertyName; visible, unlike salePriceListPropertyName.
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
            // Read-write priceListPropertyName; visible.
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
            // Read-write boolean useSkuOnly, read through isUseSkuOnly.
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
            // Read-write parentSkuIdPropertyName; visible.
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
            // Read-write complexPricePropertyName; visible.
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
            // Read-write priceListViewName; visible.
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
            // Read-write defaultSalePriceListId; visible.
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
            // Read-write priceListRepository typed atg.repository.MutableRepository on both sides.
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
            // Read-write priceStartDatePropertyName.
            pd = new PropertyDescriptor (
                    "priceStartDatePropertyName",
                    methodReferenceFor(PriceListManager.class, "getPriceStartDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(PriceListManager.class, "setPriceStartDatePropertyName", new String[] {"java.lang.String"}, "void"));
            pd.setBound (false);
            pd.setConstrained (false);
            pd.setPropertyEditorClass (null);
            pd.setExpert (false);
            // Hidden with no description.
            pd.setHidden (true);
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.priceStartDatePropertyName:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:priceListIdPropertyName
        // read-write property descriptor
        try {
            // Read-write priceListIdPropertyName; visible.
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
            // Read-only defaultSalePriceList; the null write method means no setter is exposed for
            // it.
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
            // Carries the "portable" attribute with the string "false", as defaultPriceList does.
            pd.setValue ("portable", "false");
            map.put (pd.getName (), pd);
        } catch (Throwable e) {
            System.err.println ("Error adding property descriptor atg.commerce.pricing.priceLists.PriceListManager.defaultSalePriceList:");
            e.printStackTrace (System.err);
        }

	// atg.commerce.pricing.priceLists.PriceListManager:quantityPropertyName
        // read-write property descriptor
        try {
            // Read-write quantityPropertyName, the final block before the map is merged.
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
	// Builds the descriptor only while the static field is null. generateBeanDescriptorData
	// assigns the field before merging, so even a failed merge leaves a non-null value, and later
	// calls do not retry.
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
	// this refers to a static field here, so the assignment changes what every instance returns.
	// Passing null makes the next getBeanDescriptor rebuild the descriptor.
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
	// Runs generateEventSetDescriptorData only while the cache is null. An exception from it
	// passes straight to the caller of this getter.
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
	// Writes the static cache. A non-null array set here is returned as is, and generation is
	// skipped entirely.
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
	// The first call triggers the full reflective build. Every later call returns the same array
	// object, so changes made to its elements are visible to all later callers.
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
	// Replaces the shared cache for all instances. Setting null forces
	// generateMethodDescriptorData to run again on the next get.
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
	// Builds the property array on first use. If the merge at the end of
	// generatePropertyDescriptorData throws, the field stays null and the next call retries.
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
	// Writes the static field shared by all instances; null forces a rebuild on the next get.
	this.propertyDescriptors = propertyDescriptors;
    }


}
