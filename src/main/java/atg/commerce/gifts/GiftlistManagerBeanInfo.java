/*
 * Supplies JavaBeans introspection data for GiftlistManager: a bean descriptor plus arrays of
 * event-set, method and property descriptors. Each is built on first request and then kept in a
 * static field shared by every instance. Each public getter checks its field for null and, only
 * then, calls the matching generate method. That method builds local descriptors, collects them in
 * a ConcurrentHashMap and passes the map to a merge helper inherited from GeneratedBeanInfo; the
 * helper's result becomes the cached value. Generators first call getGiftlistManagerBeanInfo,
 * which loads the resource bundle that every description comes from. Each descriptor is built in
 * its own try block, so one failure prints to standard error and leaves out only that entry.
 */
package atg.commerce.gifts;
import atg.beaninfo.GeneratedBeanInfo;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;



/** 
 * Bean info descriptor for 
 * @see GiftlistManager
 */
public class GiftlistManagerBeanInfo
  extends GeneratedBeanInfo
{
  public static String beanInfoGeneratorVersion = "$Id$";

  /**
   * Cached results, shared by all instances because the fields are static. Null means not yet
   * built, and each public getter rebuilds its field only while it is null. The public setters
   * write these same fields. A value set through any instance is therefore seen by all of them,
   * and setting null makes the next get on any instance rebuild that field.
   */
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor [] eventSetDescriptors;
  static MethodDescriptor [] methodDescriptors;
  static PropertyDescriptor [] propertyDescriptors;

  /**
   * Bundle from which every short description and the icon value are read. It stays null until
   * _initResourceBundle succeeds. The generator methods dereference it directly without a null
   * check, so they rely on getGiftlistManagerBeanInfo having run first in the same call.
   */
  static ResourceBundle mResourceBundle;
  /**
   * Loads the bundle at most once. Because the method is static synchronized, two threads entering
   * together cannot both assign the field; the second sees the first one's result.
   * ResourceBundle.getBundle resolves for the default locale and throws MissingResourceException
   * when no bundle of that name exists. In that case the assignment never happens, the field stays
   * null, and a later call tries the load again.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    if (mResourceBundle == null) {
      mResourceBundle = java.util.ResourceBundle.getBundle("atg.commerce.gifts.GiftsBeanInfoResources");
    }
    return mResourceBundle;
  }// end _initResourceBundle()
  
  /**
   * Single instance that every generator hands to the setters and merge helpers, instead of
   * whichever instance happened to call the public getter. It is created on the first call to
   * getGiftlistManagerBeanInfo and reused afterwards, so all merges see the same object.
   */
  static GiftlistManagerBeanInfo mBeanInfo;
  /**
   * Always triggers the bundle load before returning, which is what makes mResourceBundle non-null
   * for the generator that called it. Every generator calls this outside its try blocks. A
   * MissingResourceException from the bundle load therefore leaves the generator at once and
   * reaches the caller of the public getter; no descriptor of that kind is cached.
   */
  private GiftlistManagerBeanInfo getGiftlistManagerBeanInfo() {
    _initResourceBundle();
    if (mBeanInfo == null) {
      mBeanInfo = new GiftlistManagerBeanInfo();
    }
    return mBeanInfo;
  }// end getGiftlistManagerBeanInfo()

  /**
   * Builds the one BeanDescriptor for GiftlistManager. Unlike the method and property generators,
   * it wraps nothing in a try block. A missing bundle key for the short description or the icon
   * therefore throws MissingResourceException out through getBeanDescriptor to whoever asked for
   * it, rather than being logged.
   */
  private void generateBeanDescriptorData() {
    GiftlistManagerBeanInfo itsGiftlistManagerBeanInfo = getGiftlistManagerBeanInfo();
    beanDescriptor = new BeanDescriptor(atg.commerce.gifts.GiftlistManager.class);
    // Neither expert nor hidden, so a tool that filters features on those two flags still lists
    // the bean itself, even though most of its method descriptors below are marked hidden.
    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);
    beanDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.shortDescription"));
    // FeatureDescriptor.setValue stores named attributes on the descriptor, which can be read back
    // with getValue under exactly these key strings. The two category values are fixed text in the
    // code. The icon value on the next step comes from the bundle instead, so changing it needs no
    // code change.
    beanDescriptor.setValue("functionalComponentCategory", "Services");
    beanDescriptor.setValue("featureComponentCategory", "Gifts");
    beanDescriptor.setValue("icon", mResourceBundle.getString("GiftlistManager.icon"));
    // Writes the static beanDescriptor field again, through the shared instance's setter, which
    // assigns the same field that was set at the start of this method. The merge helper then
    // receives the GiftlistManager class and that shared instance, in that order.
    itsGiftlistManagerBeanInfo.setBeanDescriptor(beanDescriptor);
    mergeSuperclassAttributeBeanInfos(atg.commerce.gifts.GiftlistManager.class, itsGiftlistManagerBeanInfo);
  }// end generateBeanDescriptorData()

  /**
   * No event sets are declared for GiftlistManager in this class. The map given to the merge
   * helper is therefore always empty, and the cached array is whatever that helper returns for the
   * class and the shared instance.
   */
  private void generateEventSetDescriptorData() {
    GiftlistManagerBeanInfo itsGiftlistManagerBeanInfo = getGiftlistManagerBeanInfo();
    java.util.concurrent.ConcurrentHashMap eventDescriptorsMap = new java.util.concurrent.ConcurrentHashMap();
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.gifts.GiftlistManager.class, itsGiftlistManagerBeanInfo, eventDescriptorsMap);
  }// end generateEventSetDescriptorData()

  /**
   * Describes GiftlistManager methods one by one. Each try block resolves one method by name and
   * parameter-type names, wraps it in a MethodDescriptor, sets the expert and hidden flags,
   * attaches parameter names and any descriptions, and stores it in a local map keyed by
   * methodSignature. The map is merged into the cached array only after every block has run, so a
   * block that throws drops just its own method. Every lookup here passes null as the fourth
   * argument to methodReferenceFor, where the property generator passes a return-type name.
   */
  private void generateMethodDescriptorData() {
    GiftlistManagerBeanInfo itsGiftlistManagerBeanInfo = getGiftlistManagerBeanInfo();
    java.util.concurrent.ConcurrentHashMap methodDescriptorsMap = new java.util.concurrent.ConcurrentHashMap();
    // The getter for the address-comparison name array is hidden and has no description. No bundle
    // key is read, so a missing resource cannot break this block; only the reflective lookup, the
    // descriptor constructor or the map insert can throw here.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getCompareGiftListAddressPropertyNames", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      // ConcurrentHashMap rejects a null key or value with NullPointerException, and that is
      // caught below like any other failure. put replaces an earlier entry with an equal key, so
      // two blocks whose methods produce the same signature leave only the later descriptor in the
      // map.
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getCompareGiftListAddressPropertyNames:");
      exception.printStackTrace();
    } // end catch
    // The parameter type of the array setter is written as the name java.lang.String[]. The
    // type-name array must list parameter types in declaration order. The ParameterDescriptor
    // array must line up with it position by position, because a MethodDescriptor ties each name
    // to a position, not to a type. This parameter is named but has no description, matching the
    // hidden getter above.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCompareGiftListAddressPropertyNames");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setCompareGiftListAddressPropertyNames", new String [] { "java.lang.String[]" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setCompareGiftListAddressPropertyNames:");
      exception.printStackTrace();
    } // end catch
    // First visible method in the file. setOrderManager carries both a method description and a
    // parameter description. The parameter text is read before the MethodDescriptor exists, so a
    // missing param0 key aborts the block before the reflective lookup even runs, and the method
    // description key is never consulted.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrderManager");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setOrderManager.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setOrderManager", new String [] { "atg.commerce.order.SimpleOrderManager" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setOrderManager.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setOrderManager:");
      exception.printStackTrace();
    } // end catch
    // Getters of the component references, such as this one, are hidden while their setters stay
    // visible. A tool honouring the hidden flag therefore offers a way to supply an order manager
    // but does not list the method that reads it back.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getOrderManager", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getOrderManager:");
      exception.printStackTrace();
    } // end catch
    // Same shape as setOrderManager. The parameter type is given as the qualified name
    // atg.commerce.profile.CommerceProfileTools. The keys follow the pattern
    // GiftlistManager.method.shortDescription for the method and
    // GiftlistManager.method.param0.shortDescription for its one parameter; both must exist or the
    // method is dropped.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileTools");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setProfileTools.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setProfileTools", new String [] { "atg.commerce.profile.CommerceProfileTools" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setProfileTools.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setProfileTools:");
      exception.printStackTrace();
    } // end catch
    // Hidden, with no bundle read, like the other component getters. It passes null for the
    // parameter types, as every no-argument lookup in this file does, rather than an empty array.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getProfileTools", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getProfileTools:");
      exception.printStackTrace();
    } // end catch
    // The GiftlistTools setter names its parameter type as a string. A changed parameter type on
    // GiftlistManager is therefore not caught when this file compiles. It shows up only at run
    // time, as a logged failure of this block and a missing entry in the merged array.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistTools");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistTools.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistTools", new String [] { "atg.commerce.gifts.GiftlistTools" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistTools.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistTools:");
      exception.printStackTrace();
    } // end catch
    // Hidden getter whose descriptor is still put into the map. The hidden flag only marks the
    // method as meant for tools rather than people; it does not keep the descriptor out of what is
    // passed to the merge.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistTools", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistTools:");
      exception.printStackTrace();
    } // end catch
    // The SiteGroupManager setter is typed by the name atg.multisite.SiteGroupManager. Like the
    // other visible setters, it reads a parameter key and a method key, and both must be present
    // in the bundle or neither the descriptions nor the method itself gets registered.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pSiteGroupManager");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setSiteGroupManager.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setSiteGroupManager", new String [] { "atg.multisite.SiteGroupManager" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setSiteGroupManager.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setSiteGroupManager:");
      exception.printStackTrace();
    } // end catch
    // Hidden counterpart of setSiteGroupManager, with no bundle read. The same pair of accessors
    // is combined again in the property generator below, where the siteGroupManager property
    // itself is visible and described.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getSiteGroupManager", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getSiteGroupManager:");
      exception.printStackTrace();
    } // end catch
    // Unlike the component getters, this boolean accessor is visible and described, so both halves
    // of the removeItemFromGiftlistOnMoveToCart pair are shown to tools. The lookup names the is
    // form, which is the JavaBeans read prefix for a boolean property.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "isRemoveItemFromGiftlistOnMoveToCart", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.isRemoveItemFromGiftlistOnMoveToCart.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.isRemoveItemFromGiftlistOnMoveToCart:");
      exception.printStackTrace();
    } // end catch
    // The primitive parameter type is written as plain boolean. A lookup under java.lang.Boolean
    // would target a different signature, so the string has to match the declared primitive
    // exactly.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pRemoveItemFromGiftlistOnMoveToCart");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setRemoveItemFromGiftlistOnMoveToCart.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setRemoveItemFromGiftlistOnMoveToCart", new String [] { "boolean" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setRemoveItemFromGiftlistOnMoveToCart.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setRemoveItemFromGiftlistOnMoveToCart:");
      exception.printStackTrace();
    } // end catch
    // siteScope is hidden on both the setter and the getter, and no bundle key is read for either.
    // Its one parameter still gets the name pSiteScope through a ParameterDescriptor that carries
    // no description.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pSiteScope");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setSiteScope", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setSiteScope:");
      exception.printStackTrace();
    } // end catch
    // Hidden no-argument getter paired with setSiteScope. Both accessors appear again as the
    // hidden siteScope property in the first slot of the property generator.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getSiteScope", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getSiteScope:");
      exception.printStackTrace();
    } // end catch
    // Visible, described CatalogTools setter. Its keys are built on the setCatalogTools method
    // name, while the catalogTools property further down reads the separate key
    // GiftlistManager.catalogTools.shortDescription, so the method text and the property text are
    // kept as two bundle entries.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCatalogTools");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setCatalogTools.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setCatalogTools", new String [] { "atg.commerce.catalog.CatalogTools" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setCatalogTools.shortDescription"));
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setCatalogTools:");
      exception.printStackTrace();
    } // end catch
    // Hidden getter for the catalog tools reference, with no bundle read.
    try {
      MethodDescriptor methodDescriptor;
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getCatalogTools", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getCatalogTools:");
      exception.printStackTrace();
    } // end catch
    // First of three createGiftlist overloads, with six parameters: profile id, published flag,
    // event name, event date, event type and shipping address id. Because the name is shared,
    // every key embeds the full parameter-name list in parentheses, so each overload reads its own
    // text. The suffix paramN is the zero-based position, so pShippingAddressId at position 5
    // reads param5. The method is hidden and has no method-level description.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pShippingAddressId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pPublished");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pShippingAddressId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pEventName");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pShippingAddressId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pEventDate");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pShippingAddressId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pEventType");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pShippingAddressId).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pShippingAddressId");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pShippingAddressId).param5.shortDescription"));
      // Types and descriptors line up index by index: java.util.Date at index 3 pairs with
      // pEventDate, held in the variable param4, and boolean at index 1 pairs with pPublished in
      // param2. The local variable numbers run one ahead of both the array index and the key
      // suffix.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createGiftlist", new String [] { "java.lang.String", "boolean", "java.lang.String", "java.util.Date", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      // The printed text names only createGiftlist, the same words the other two overloads'
      // handlers print, so the message alone does not say which overload failed.
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createGiftlist:");
      exception.printStackTrace();
    } // end catch
    // Nine-parameter createGiftlist adds pDescription and pComments before the shipping address
    // and pInstructions after it. pShippingAddressId therefore moves from position 5 to position
    // 7, and its key suffix changes from param5 to param7 under this overload's own parenthesized
    // list. Positions 5 through 8 are all java.lang.String, so the type list would still resolve
    // if two of those names were swapped.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pPublished");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pEventName");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pEventDate");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pEventType");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pDescription");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pComments");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pShippingAddressId");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param7.shortDescription"));
      ParameterDescriptor param9 = new ParameterDescriptor();
      param9.setName("pInstructions");
      param9.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param8.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createGiftlist", new String [] { "java.lang.String", "boolean", "java.lang.String", "java.util.Date", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8, param9 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createGiftlist:");
      exception.printStackTrace();
    } // end catch
    // Ten-parameter createGiftlist appends pSiteId as a tenth String at position 9, with key
    // suffix param9. Its type list differs from the nine-parameter one only by that trailing
    // String, so the two lookups are told apart purely by length.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pPublished");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pEventName");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pEventDate");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pEventType");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pDescription");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pComments");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pShippingAddressId");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param7.shortDescription"));
      ParameterDescriptor param9 = new ParameterDescriptor();
      param9.setName("pInstructions");
      param9.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param8.shortDescription"));
      ParameterDescriptor param10 = new ParameterDescriptor();
      param10.setName("pSiteId");
      param10.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlist(pProfileId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param9.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createGiftlist", new String [] { "java.lang.String", "boolean", "java.lang.String", "java.util.Date", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8, param9, param10 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createGiftlist:");
      exception.printStackTrace();
    } // end catch
    // updateGiftlist follows the nine-parameter createGiftlist but inserts pGiftlistId at position
    // 1, shifting every later parameter by one. For example, pPublished moves to position 2 with
    // type boolean, and pInstructions ends at position 9 with key param9. Both leading parameters
    // are String ids, so their order is fixed only by the names given here.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pPublished");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pEventName");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pEventDate");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pEventType");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pDescription");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pComments");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param7.shortDescription"));
      ParameterDescriptor param9 = new ParameterDescriptor();
      param9.setName("pShippingAddressId");
      param9.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param8.shortDescription"));
      ParameterDescriptor param10 = new ParameterDescriptor();
      param10.setName("pInstructions");
      param10.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions).param9.shortDescription"));
      // Index 2 is the only boolean and index 4 the only Date. Every other position is a String,
      // so a mistake in the order of the string-typed names would go unnoticed by the lookup.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "updateGiftlist", new String [] { "java.lang.String", "java.lang.String", "boolean", "java.lang.String", "java.util.Date", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8, param9, param10 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.updateGiftlist:");
      exception.printStackTrace();
    } // end catch
    // Eleven-parameter updateGiftlist adds pSiteId at position 10. Its key suffix, param10, is the
    // only two-digit index in the file, and its descriptor sits in the variable param11.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pPublished");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pEventName");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pEventDate");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pEventType");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pDescription");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pComments");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param7.shortDescription"));
      ParameterDescriptor param9 = new ParameterDescriptor();
      param9.setName("pShippingAddressId");
      param9.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param8.shortDescription"));
      ParameterDescriptor param10 = new ParameterDescriptor();
      param10.setName("pInstructions");
      param10.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param9.shortDescription"));
      ParameterDescriptor param11 = new ParameterDescriptor();
      param11.setName("pSiteId");
      param11.setShortDescription(mResourceBundle.getString("GiftlistManager.updateGiftlist(pProfileId,pGiftlistId,pPublished,pEventName,pEventDate,pEventType,pDescription,pComments,pShippingAddressId,pInstructions,pSiteId).param10.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "updateGiftlist", new String [] { "java.lang.String", "java.lang.String", "boolean", "java.lang.String", "java.util.Date", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.updateGiftlist:");
      exception.printStackTrace();
    } // end catch
    // getGiftlist takes a single String named pId, a bare name that only getGiftitem also uses.
    // The method is hidden, but its parameter description is still read, so a missing param0 key
    // drops the whole method.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlist.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlist", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlist:");
      exception.printStackTrace();
    } // end catch
    // Keys here are built on getGiftitem with a lower-case i. They must match the bundle entry
    // character for character, because ResourceBundle keys are case-sensitive.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftitem.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftitem", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftitem:");
      exception.printStackTrace();
    } // end catch
    // removeGiftlist takes the profile id before the list id, both Strings. The keys carry no
    // parenthesized list, because only one removeGiftlist is described here.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.removeGiftlist.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.removeGiftlist.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "removeGiftlist", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.removeGiftlist:");
      exception.printStackTrace();
    } // end catch
    // removeOtherGiftlistFromProfile takes an atg.repository.MutableRepositoryItem profile rather
    // than a profile id, followed by the list id. addOtherGiftlistToProfile below uses the same
    // two types in the same order.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfile");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.removeOtherGiftlistFromProfile.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.removeOtherGiftlistFromProfile.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "removeOtherGiftlistFromProfile", new String [] { "atg.repository.MutableRepositoryItem", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.removeOtherGiftlistFromProfile:");
      exception.printStackTrace();
    } // end catch
    // Same signature shape as removeOtherGiftlistFromProfile, so the two blocks differ only in
    // method name and key prefix. Each is hidden and reads two parameter descriptions.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfile");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addOtherGiftlistToProfile.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addOtherGiftlistToProfile.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addOtherGiftlistToProfile", new String [] { "atg.repository.MutableRepositoryItem", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addOtherGiftlistToProfile:");
      exception.printStackTrace();
    } // end catch
    // First createGiftlistItem overload: catalog ref id, catalog ref object, product id, product
    // ref object, desired quantity as a long, display name and description. The two reference
    // parameters are typed java.lang.Object, so the lookup matches that declared type, not the
    // class of whatever value a caller would pass.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCatalogRefId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCatalogRef");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pProductId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pProductRef");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityDesired");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pDisplayName");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pDescription");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription).param6.shortDescription"));
      // Index 4 is the only primitive, long, matching pQuantityDesired. The Object entries at
      // indexes 1 and 3 must stay in step with pCatalogRef and pProductRef.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createGiftlistItem", new String [] { "java.lang.String", "java.lang.Object", "java.lang.String", "java.lang.Object", "long", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createGiftlistItem:");
      exception.printStackTrace();
    } // end catch
    // Adds pSiteId as an eighth String after pDescription. The other seven positions keep the
    // names and types of the seven-parameter overload, but every key is read under this overload's
    // own parenthesized list.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCatalogRefId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCatalogRef");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pProductId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pProductRef");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityDesired");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pDisplayName");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pDescription");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pSiteId");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pDisplayName,pDescription,pSiteId).param7.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createGiftlistItem", new String [] { "java.lang.String", "java.lang.Object", "java.lang.String", "java.lang.Object", "long", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createGiftlistItem:");
      exception.printStackTrace();
    } // end catch
    // Inserts a double, pQuantityWithFractionDesired, at position 5, right after the long
    // quantity. This pushes pDisplayName from key param5 in the earlier overloads to param6 here,
    // and pSiteId from param7 to param8.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCatalogRefId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCatalogRef");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pProductId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pProductRef");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityDesired");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pQuantityWithFractionDesired");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pDisplayName");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pDescription");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param7.shortDescription"));
      ParameterDescriptor param9 = new ParameterDescriptor();
      param9.setName("pSiteId");
      param9.setShortDescription(mResourceBundle.getString("GiftlistManager.createGiftlistItem(pCatalogRefId,pCatalogRef,pProductId,pProductRef,pQuantityDesired,pQuantityWithFractionDesired,pDisplayName,pDescription,pSiteId).param8.shortDescription"));
      // Index 5 is double here, where the eight-parameter overload has a String. That is the first
      // position at which the two type lists differ.
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createGiftlistItem", new String [] { "java.lang.String", "java.lang.Object", "java.lang.String", "java.lang.Object", "long", "double", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8, param9 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createGiftlistItem:");
      exception.printStackTrace();
    } // end catch
    // addCatalogItemToGiftlist takes four Strings, the sku, product, list and site ids in that
    // order, then a long quantity. All four ids share one type, so only the names given here
    // record which position means which.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pSkuId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pProductId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pGiftlistId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pSiteId");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantity");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addCatalogItemToGiftlist", new String [] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addCatalogItemToGiftlist:");
      exception.printStackTrace();
    } // end catch
    // Appends a double, pQuantityWithFraction, at position 5 after the long quantity. The first
    // five positions keep the names and order of the five-parameter overload, and the keys carry
    // the six-name list.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pSkuId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity,pQuantityWithFraction).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pProductId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity,pQuantityWithFraction).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pGiftlistId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity,pQuantityWithFraction).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pSiteId");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity,pQuantityWithFraction).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantity");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity,pQuantityWithFraction).param4.shortDescription"));
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pQuantityWithFraction");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.addCatalogItemToGiftlist(pSkuId,pProductId,pGiftlistId,pSiteId,pQuantity,pQuantityWithFraction).param5.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addCatalogItemToGiftlist", new String [] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addCatalogItemToGiftlist:");
      exception.printStackTrace();
    } // end catch
    // addItemToGiftlist takes the list id and then an existing list item id, both Strings, rather
    // than the catalog ids that addCatalogItemToGiftlist takes. It is hidden, with two parameter
    // descriptions.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addItemToGiftlist.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addItemToGiftlist.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addItemToGiftlist", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addItemToGiftlist:");
      exception.printStackTrace();
    } // end catch
    // removeItemFromGiftlist has the same two String parameters in the same order as
    // addItemToGiftlist. Only the method name and the key prefix separate the two blocks.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.removeItemFromGiftlist.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.removeItemFromGiftlist.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "removeItemFromGiftlist", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.removeItemFromGiftlist:");
      exception.printStackTrace();
    } // end catch
    // buyItemFromGiftlist describes only its first two parameters. pOrder and pShippingGroup get
    // names but no short description, so the block reads just the param0 and param1 keys, and
    // texts for the order and shipping group are never looked up.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.buyItemFromGiftlist.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.buyItemFromGiftlist.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pOrder");
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pShippingGroup");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "buyItemFromGiftlist", new String [] { "java.lang.String", "java.lang.String", "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.buyItemFromGiftlist:");
      exception.printStackTrace();
    } // end catch
    // getGiftlistItems takes only the list id, unlike the per-item getters further down, which
    // take an item id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItems.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItems", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItems:");
      exception.printStackTrace();
    } // end catch
    // First setGiftlistOwner overload, taking the owner as a profile id String. Because a second
    // overload takes a repository item, the keys carry the list (pGiftlistId,pProfileId).
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistOwner(pGiftlistId,pProfileId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pProfileId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistOwner(pGiftlistId,pProfileId).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistOwner", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistOwner:");
      exception.printStackTrace();
    } // end catch
    // The second overload takes atg.repository.RepositoryItem as pProfile, and its keys end in
    // (pGiftlistId,pProfile). Renaming a parameter in either block therefore also means renaming
    // the matching bundle keys.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistOwner(pGiftlistId,pProfile).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pProfile");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistOwner(pGiftlistId,pProfile).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistOwner", new String [] { "java.lang.String", "atg.repository.RepositoryItem" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistOwner:");
      exception.printStackTrace();
    } // end catch
    // getGiftlistOwner needs only the list id. There is no other overload here, so its keys use
    // the bare method name.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistOwner.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistOwner", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistOwner:");
      exception.printStackTrace();
    } // end catch
    // getWishlistId is looked up by a profile id, not a list id, and is hidden like the other list
    // lookups.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfileId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getWishlistId.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getWishlistId", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getWishlistId:");
      exception.printStackTrace();
    } // end catch
    // setGiftlistPublic and setGiftlistPublished below both take a list id and a boolean, so their
    // type lists are identical. Only the method names and the parameter names pPublic and
    // pPublished separate them.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistPublic.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pPublic");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistPublic.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistPublic", new String [] { "java.lang.String", "boolean" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistPublic:");
      exception.printStackTrace();
    } // end catch
    // isGiftlistPublic uses the is prefix but takes a String argument. A JavaBeans property reader
    // takes no arguments, so this is a plain described method, not a property accessor.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.isGiftlistPublic.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "isGiftlistPublic", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.isGiftlistPublic:");
      exception.printStackTrace();
    } // end catch
    // Published-flag setter with the same shape as setGiftlistPublic. The same flag is the third
    // argument to updateGiftlist and the second to createGiftlist.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistPublished.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pPublished");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistPublished.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistPublished", new String [] { "java.lang.String", "boolean" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistPublished:");
      exception.printStackTrace();
    } // end catch
    // Reader for the published flag. Like isGiftlistPublic it takes the list id, so it is not a
    // property accessor. It is hidden, with one parameter description.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.isGiftlistPublished.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "isGiftlistPublished", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.isGiftlistPublished:");
      exception.printStackTrace();
    } // end catch
    // From here down to getGiftlistSite, list attributes come in set and get pairs: the setter
    // takes the list id and the new value, the getter only the list id. This setter's value is the
    // event name String.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistEventName.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pEventName");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistEventName.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistEventName", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistEventName:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the event-name pair. It reads only the param0 key, which here describes the
    // list id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistEventName.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistEventName", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistEventName:");
      exception.printStackTrace();
    } // end catch
    // The only setter in these pairs whose value type is java.util.Date, the same type used at the
    // event-date position of createGiftlist and updateGiftlist.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistEventDate.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pEventDate");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistEventDate.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistEventDate", new String [] { "java.lang.String", "java.util.Date" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistEventDate:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the event-date pair, taking only the list id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistEventDate.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistEventDate", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistEventDate:");
      exception.printStackTrace();
    } // end catch
    // Event-type setter. Both of its parameters are Strings, so the type list cannot tell the list
    // id from the value; the names fix that.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistEventType.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pEventType");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistEventType.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistEventType", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistEventType:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the event-type pair. Its single parameter key is param0 under the
    // getGiftlistEventType prefix.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistEventType.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistEventType", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistEventType:");
      exception.printStackTrace();
    } // end catch
    // Description setter for the list. Its value name, pDescription, is the same name
    // createGiftlist and updateGiftlist use, but the keys are separate entries under
    // setGiftlistDescription.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistDescription.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pDescription");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistDescription.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistDescription", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistDescription:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the description pair, taking the list id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistDescription.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistDescription", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistDescription:");
      exception.printStackTrace();
    } // end catch
    // Comments setter. The value is a String named pComments, matching the name used in the longer
    // create and update overloads.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistComments.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pComments");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistComments.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistComments", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistComments:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the comments pair.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistComments.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistComments", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistComments:");
      exception.printStackTrace();
    } // end catch
    // setGiftlistShippingAddress takes an address id, not an address object. It uses the same
    // pShippingAddressId name as createGiftlist and updateGiftlist.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistShippingAddress.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingAddressId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistShippingAddress.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistShippingAddress", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistShippingAddress:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the shipping-address pair, looked up by list id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistShippingAddress.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistShippingAddress", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistShippingAddress:");
      exception.printStackTrace();
    } // end catch
    // setGiftlistSite assigns a site id at the list level. setGiftlistItemSite below does the same
    // per item and needs the item id as well.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistSite.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pSiteId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistSite.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistSite", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistSite:");
      exception.printStackTrace();
    } // end catch
    // Getter half of the list-site pair.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistSite.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistSite", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistSite:");
      exception.printStackTrace();
    } // end catch
    // addSpecialInstruction takes a list id, a key and a value, three Strings in that order.
    // getSpecialInstruction below takes only the list id and has no key parameter.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addSpecialInstruction.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pKey");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addSpecialInstruction.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pValue");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.addSpecialInstruction.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addSpecialInstruction", new String [] { "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addSpecialInstruction:");
      exception.printStackTrace();
    } // end catch
    // Reader paired with addSpecialInstruction. Its single parameter is the list id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getSpecialInstruction.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getSpecialInstruction", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getSpecialInstruction:");
      exception.printStackTrace();
    } // end catch
    // Item-level setters from here on take the list id, the item id and the new value, while their
    // getters take the item id alone. setGiftlistItemSite is the first such pair, with a site id
    // as the value.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemSite.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemSite.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pSiteId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemSite.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemSite", new String [] { "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemSite:");
      exception.printStackTrace();
    } // end catch
    // The getter takes only pGiftlistItemId, so its param0 key describes the item id, whereas
    // param0 in the setter above describes the list id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemSite.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemSite", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemSite:");
      exception.printStackTrace();
    } // end catch
    // Catalog ref id setter for one item, taking three Strings: the list, the item and the new
    // catalog ref id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemCatalogRefId.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemCatalogRefId.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCatalogRefId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemCatalogRefId.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemCatalogRefId", new String [] { "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemCatalogRefId:");
      exception.printStackTrace();
    } // end catch
    // Getter for an item's catalog ref id, needing only the item id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemCatalogRefId.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemCatalogRefId", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemCatalogRefId:");
      exception.printStackTrace();
    } // end catch
    // Product id setter for one item, with the same three-String shape as the catalog ref id
    // setter.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemProductId.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemProductId.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pProductId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemProductId.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemProductId", new String [] { "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemProductId:");
      exception.printStackTrace();
    } // end catch
    // Getter for an item's product id, looked up by item id alone.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemProductId.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemProductId", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemProductId:");
      exception.printStackTrace();
    } // end catch
    // getGiftlistItemId has two overloads. This one looks up by list id and sku id; the
    // four-parameter one below adds a product id and a site id. Their keys differ in the
    // parenthesized list, so each reads separate text.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemId(pGiftlistId,pSkuId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pSkuId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemId(pGiftlistId,pSkuId).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemId", new String [] { "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemId:");
      exception.printStackTrace();
    } // end catch
    // Four Strings in the order list, sku, product and site. pProductId and pSiteId sit at
    // positions 2 and 3, with keys param2 and param3.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemId(pGiftlistId,pSkuId,pProductId,pSiteId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pSkuId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemId(pGiftlistId,pSkuId,pProductId,pSiteId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pProductId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemId(pGiftlistId,pSkuId,pProductId,pSiteId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pSiteId");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemId(pGiftlistId,pSkuId,pProductId,pSiteId).param3.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemId", new String [] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemId:");
      exception.printStackTrace();
    } // end catch
    // Display-name setter for one item. Its value pDisplayName sits at position 2 with key param2.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemDisplayName.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemDisplayName.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pDisplayName");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemDisplayName.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemDisplayName", new String [] { "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemDisplayName:");
      exception.printStackTrace();
    } // end catch
    // Getter for an item's display name, taking only the item id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemDisplayName.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemDisplayName", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemDisplayName:");
      exception.printStackTrace();
    } // end catch
    // Item description setter, shaped like the display-name setter.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemDescription.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemDescription.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pDescription");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemDescription.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemDescription", new String [] { "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemDescription:");
      exception.printStackTrace();
    } // end catch
    // Getter for an item's description.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemDescription.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemDescription", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemDescription:");
      exception.printStackTrace();
    } // end catch
    // Whole-number desired quantity with a long value; setGiftlistItemQuantityWithFractionDesired
    // below takes a double. The two are separate method names, not overloads, so their keys use
    // the bare names.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityDesired.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityDesired.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantityDesired");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityDesired.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemQuantityDesired", new String [] { "java.lang.String", "java.lang.String", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemQuantityDesired:");
      exception.printStackTrace();
    } // end catch
    // Getter for the long desired quantity, by item id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemQuantityDesired.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemQuantityDesired", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemQuantityDesired:");
      exception.printStackTrace();
    } // end catch
    // Fractional desired quantity setter. The type string double must match the declared primitive
    // exactly, just as long does for the whole-number setter.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityWithFractionDesired.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityWithFractionDesired.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantityWithFractionDesired");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityWithFractionDesired.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemQuantityWithFractionDesired", new String [] { "java.lang.String", "java.lang.String", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemQuantityWithFractionDesired:");
      exception.printStackTrace();
    } // end catch
    // Getter for the fractional desired quantity.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemQuantityWithFractionDesired.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemQuantityWithFractionDesired", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemQuantityWithFractionDesired:");
      exception.printStackTrace();
    } // end catch
    // increaseGiftlistItemQuantityDesired comes as a three-parameter long version and a
    // four-parameter version that adds a double pQuantityWithFraction. The keys carry their full
    // parameter lists, here (pGiftlistId,pGiftlistItemId,pQuantity).
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantity");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity).param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "increaseGiftlistItemQuantityDesired", new String [] { "java.lang.String", "java.lang.String", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.increaseGiftlistItemQuantityDesired:");
      exception.printStackTrace();
    } // end catch
    // The four-parameter overload's type list ends long, double. The extra double at position 3
    // reads its description from key param3.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantity");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityWithFraction");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityDesired(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param3.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "increaseGiftlistItemQuantityDesired", new String [] { "java.lang.String", "java.lang.String", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.increaseGiftlistItemQuantityDesired:");
      exception.printStackTrace();
    } // end catch
    // Purchased-quantity setter with a long value, the purchased counterpart of
    // setGiftlistItemQuantityDesired.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityPurchased.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityPurchased.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantityPurchased");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityPurchased.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemQuantityPurchased", new String [] { "java.lang.String", "java.lang.String", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemQuantityPurchased:");
      exception.printStackTrace();
    } // end catch
    // Getter for the long purchased quantity, by item id.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemQuantityPurchased.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemQuantityPurchased", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemQuantityPurchased:");
      exception.printStackTrace();
    } // end catch
    // Fractional purchased-quantity setter, taking a double value at position 2.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityWithFractionPurchased.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityWithFractionPurchased.param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantityWithFractionPurchased");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.setGiftlistItemQuantityWithFractionPurchased.param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "setGiftlistItemQuantityWithFractionPurchased", new String [] { "java.lang.String", "java.lang.String", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.setGiftlistItemQuantityWithFractionPurchased:");
      exception.printStackTrace();
    } // end catch
    // Getter for the fractional purchased quantity.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistItemId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftlistItemQuantityWithFractionPurchased.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftlistItemQuantityWithFractionPurchased", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftlistItemQuantityWithFractionPurchased:");
      exception.printStackTrace();
    } // end catch
    // increaseGiftlistItemQuantityPurchased, long-only overload. The keys embed
    // (pGiftlistId,pGiftlistItemId,pQuantity), the same list as the desired-quantity increase, but
    // under a different method prefix.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantity");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity).param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "increaseGiftlistItemQuantityPurchased", new String [] { "java.lang.String", "java.lang.String", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.increaseGiftlistItemQuantityPurchased:");
      exception.printStackTrace();
    } // end catch
    // Overload adding a double pQuantityWithFraction at position 3, with types ending long,
    // double.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantity");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityWithFraction");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param3.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "increaseGiftlistItemQuantityPurchased", new String [] { "java.lang.String", "java.lang.String", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.increaseGiftlistItemQuantityPurchased:");
      exception.printStackTrace();
    } // end catch
    // decreaseGiftlistItemQuantityPurchased, long-only overload. It mirrors the increase method in
    // types and names, differing only in method name and keys.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantity");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity).param2.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "decreaseGiftlistItemQuantityPurchased", new String [] { "java.lang.String", "java.lang.String", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.decreaseGiftlistItemQuantityPurchased:");
      exception.printStackTrace();
    } // end catch
    // Overload of the purchased decrease that adds a double at position 3.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pGiftlistItemId");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pQuantity");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityWithFraction");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftlistItemQuantityPurchased(pGiftlistId,pGiftlistItemId,pQuantity,pQuantityWithFraction).param3.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "decreaseGiftlistItemQuantityPurchased", new String [] { "java.lang.String", "java.lang.String", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.decreaseGiftlistItemQuantityPurchased:");
      exception.printStackTrace();
    } // end catch
    // addGiftToOrder takes the profile item, the order, an item id, the shipping group, a long
    // quantity, then the list id and the list item id. pQuantity at position 4 gets a name but no
    // description, so no param4 key is read, and pGiftlistId at position 5 reads param5. The key
    // index follows position, not the count of described parameters.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfile");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pGiftlistId,pGiftlistItemId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pOrder");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pGiftlistId,pGiftlistItemId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pItemId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pGiftlistId,pGiftlistItemId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pShippingGroup");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pGiftlistId,pGiftlistItemId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantity");
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pGiftlistId");
      param6.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pGiftlistId,pGiftlistItemId).param5.shortDescription"));
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pGiftlistItemId");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pGiftlistId,pGiftlistItemId).param6.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addGiftToOrder", new String [] { "atg.repository.RepositoryItem", "atg.commerce.order.Order", "java.lang.String", "atg.commerce.order.ShippingGroup", "long", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addGiftToOrder:");
      exception.printStackTrace();
    } // end catch
    // The eight-parameter addGiftToOrder inserts a double, pQuantityWithFraction, at position 5.
    // Both quantity positions, 4 and 5, go undescribed, so the keys jump from param3 straight to
    // param6 for pGiftlistId and param7 for pGiftlistItemId.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pProfile");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pQuantityWithFraction,pGiftlistId,pGiftlistItemId).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pOrder");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pQuantityWithFraction,pGiftlistId,pGiftlistItemId).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pItemId");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pQuantityWithFraction,pGiftlistId,pGiftlistItemId).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pShippingGroup");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pQuantityWithFraction,pGiftlistId,pGiftlistItemId).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantity");
      ParameterDescriptor param6 = new ParameterDescriptor();
      param6.setName("pQuantityWithFraction");
      ParameterDescriptor param7 = new ParameterDescriptor();
      param7.setName("pGiftlistId");
      param7.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pQuantityWithFraction,pGiftlistId,pGiftlistItemId).param6.shortDescription"));
      ParameterDescriptor param8 = new ParameterDescriptor();
      param8.setName("pGiftlistItemId");
      param8.setShortDescription(mResourceBundle.getString("GiftlistManager.addGiftToOrder(pProfile,pOrder,pItemId,pShippingGroup,pQuantity,pQuantityWithFraction,pGiftlistId,pGiftlistItemId).param7.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "addGiftToOrder", new String [] { "atg.repository.RepositoryItem", "atg.commerce.order.Order", "java.lang.String", "atg.commerce.order.ShippingGroup", "long", "double", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5, param6, param7, param8 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.addGiftToOrder:");
      exception.printStackTrace();
    } // end catch
    // createShippingGroupFromGiftlist begins a run of order-side methods described with parameter
    // names only. With no getString call, the block can fail only in the lookup, the descriptor
    // constructor or the map insert.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pGiftlistId");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "createShippingGroupFromGiftlist", new String [] { "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.createShippingGroupFromGiftlist:");
      exception.printStackTrace();
    } // end catch
    // getGiftHandlingInstructionForCommerceItem takes the shipping group object followed by three
    // String ids: commerce item, list and list item. All four parameters are named, but none is
    // described.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pShippingGroup");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCommerceItemId");
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pGiftlistId");
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pGiftlistItemId");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftHandlingInstructionForCommerceItem", new String [] { "atg.commerce.order.ShippingGroup", "java.lang.String", "java.lang.String", "java.lang.String" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftHandlingInstructionForCommerceItem:");
      exception.printStackTrace();
    } // end catch
    // getAllGiftHandlingInstructions takes just the order. Unlike the per-item lookup above, it
    // reads a description for that parameter.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getAllGiftHandlingInstructions.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getAllGiftHandlingInstructions", new String [] { "atg.commerce.order.Order" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getAllGiftHandlingInstructions:");
      exception.printStackTrace();
    } // end catch
    // getGiftShippingGroups is described. getGiftOnlyShippingGroups below has the same single
    // Order parameter but reads no key.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftShippingGroups.param0.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftShippingGroups", new String [] { "atg.commerce.order.Order" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftShippingGroups:");
      exception.printStackTrace();
    } // end catch
    // Single Order parameter, named but undescribed.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftOnlyShippingGroups", new String [] { "atg.commerce.order.Order" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftOnlyShippingGroups:");
      exception.printStackTrace();
    } // end catch
    // isGiftOnlyShippingGroup takes one ShippingGroup. It is an is method with an argument, so it
    // is not a property reader, and it reads no bundle key.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pShippingGroup");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "isGiftOnlyShippingGroup", new String [] { "atg.commerce.order.ShippingGroup" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.isGiftOnlyShippingGroup:");
      exception.printStackTrace();
    } // end catch
    // getGiftQuantity has two overloads of different shapes: this one takes the commerce item and
    // then the shipping group, the one below the order and then the commerce item. Their first
    // parameter types differ, CommerceItem against Order, and the keys name
    // (pCommerceItem,pShippingGroup) and (pOrder,pCommerceItem) respectively.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCommerceItem");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantity(pCommerceItem,pShippingGroup).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantity(pCommerceItem,pShippingGroup).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftQuantity", new String [] { "atg.commerce.order.CommerceItem", "atg.commerce.order.ShippingGroup" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftQuantity:");
      exception.printStackTrace();
    } // end catch
    // getGiftQuantityWithFraction uses the same two-overload scheme as getGiftQuantity, with its
    // own key prefix. This is the commerce item and shipping group version.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pCommerceItem");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantityWithFraction(pCommerceItem,pShippingGroup).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantityWithFraction(pCommerceItem,pShippingGroup).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftQuantityWithFraction", new String [] { "atg.commerce.order.CommerceItem", "atg.commerce.order.ShippingGroup" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftQuantityWithFraction:");
      exception.printStackTrace();
    } // end catch
    // Order and commerce item overload of getGiftQuantity, reading both parameter descriptions
    // under its own parenthesized key list.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantity(pOrder,pCommerceItem).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCommerceItem");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantity(pOrder,pCommerceItem).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftQuantity", new String [] { "atg.commerce.order.Order", "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftQuantity:");
      exception.printStackTrace();
    } // end catch
    // Order and commerce item overload of getGiftQuantityWithFraction.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantityWithFraction(pOrder,pCommerceItem).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCommerceItem");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantityWithFraction(pOrder,pCommerceItem).param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftQuantityWithFraction", new String [] { "atg.commerce.order.Order", "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftQuantityWithFraction:");
      exception.printStackTrace();
    } // end catch
    // isGiftShippingGroup takes one ShippingGroup and reads no key, like isGiftOnlyShippingGroup
    // above.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pShippingGroup");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "isGiftShippingGroup", new String [] { "atg.commerce.order.ShippingGroup" }, null), new ParameterDescriptor[] { itsParameterDescriptor });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.isGiftShippingGroup:");
      exception.printStackTrace();
    } // end catch
    // getGiftHandlingForShippingGroup takes the shipping group before the commerce item, the
    // reverse of the first getGiftQuantity overload's order. Both parameters go undescribed.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pShippingGroup");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCommerceItem");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftHandlingForShippingGroup", new String [] { "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftHandlingForShippingGroup:");
      exception.printStackTrace();
    } // end catch
    // getGiftQuantityForShippingGroup has the same two types in the same order and reads no keys,
    // whereas its fractional counterpart below is described.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pShippingGroup");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCommerceItem");
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftQuantityForShippingGroup", new String [] { "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftQuantityForShippingGroup:");
      exception.printStackTrace();
    } // end catch
    // Described fractional version. There is no overload, so its keys use the bare name
    // GiftlistManager.getGiftQuantityWithFractionForShippingGroup.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pShippingGroup");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantityWithFractionForShippingGroup.param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pCommerceItem");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.getGiftQuantityWithFractionForShippingGroup.param1.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "getGiftQuantityWithFractionForShippingGroup", new String [] { "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.getGiftQuantityWithFractionForShippingGroup:");
      exception.printStackTrace();
    } // end catch
    // adjustGiftsForQuantityDecrease with two longs: order, shipping group, commerce item,
    // pNewQuantity and pQuantityDecrease. pOrder at position 0 is undescribed, so the first key
    // read is param1, for the shipping group.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityDecrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityDecrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pNewQuantity");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityDecrease).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityDecrease");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityDecrease).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "adjustGiftsForQuantityDecrease", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.adjustGiftsForQuantityDecrease:");
      exception.printStackTrace();
    } // end catch
    // This overload has the same first four types and differs only in its last, double instead of
    // long. Its position 3 is pQuantityDecrease rather than pNewQuantity, so the same position
    // means different things across the two overloads, and the key lists differ accordingly.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityDecrease");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityWithFractionDecrease");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityDecrease(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "adjustGiftsForQuantityDecrease", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.adjustGiftsForQuantityDecrease:");
      exception.printStackTrace();
    } // end catch
    // Increase counterpart of the long, long decrease overload: pNewQuantity at position 3,
    // pQuantityIncrease at position 4, and pOrder left undescribed.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityIncrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityIncrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pNewQuantity");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityIncrease).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityIncrease");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pNewQuantity,pQuantityIncrease).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "adjustGiftsForQuantityIncrease", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.adjustGiftsForQuantityIncrease:");
      exception.printStackTrace();
    } // end catch
    // long, double increase overload. Position 3 is pQuantityIncrease and position 4 is the double
    // pQuantityWithFractionIncrease.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityIncrease");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityWithFractionIncrease");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.adjustGiftsForQuantityIncrease(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "adjustGiftsForQuantityIncrease", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.adjustGiftsForQuantityIncrease:");
      exception.printStackTrace();
    } // end catch
    // increaseGiftQuantityForItem describes all four parameters, pOrder included, unlike
    // adjustGiftsForQuantityIncrease. The overload below adds a double,
    // pQuantityWithFractionIncrease, at position 4.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityIncrease");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease).param3.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "increaseGiftQuantityForItem", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.increaseGiftQuantityForItem:");
      exception.printStackTrace();
    } // end catch
    // Five-parameter overload whose types end long, double. Its keys carry the five-name list.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityIncrease");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityWithFractionIncrease");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.increaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityIncrease,pQuantityWithFractionIncrease).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "increaseGiftQuantityForItem", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.increaseGiftQuantityForItem:");
      exception.printStackTrace();
    } // end catch
    // decreaseGiftQuantityForItem, long-only overload, with every parameter described.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityDecrease");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease).param3.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "decreaseGiftQuantityForItem", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.decreaseGiftQuantityForItem:");
      exception.printStackTrace();
    } // end catch
    // Decrease overload adding the double pQuantityWithFractionDecrease at position 4.
    try {
      MethodDescriptor methodDescriptor;
      ParameterDescriptor itsParameterDescriptor;
      itsParameterDescriptor = new ParameterDescriptor();
      itsParameterDescriptor.setName("pOrder");
      itsParameterDescriptor.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param0.shortDescription"));
      ParameterDescriptor param2 = new ParameterDescriptor();
      param2.setName("pShippingGroup");
      param2.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param1.shortDescription"));
      ParameterDescriptor param3 = new ParameterDescriptor();
      param3.setName("pCommerceItem");
      param3.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param2.shortDescription"));
      ParameterDescriptor param4 = new ParameterDescriptor();
      param4.setName("pQuantityDecrease");
      param4.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param3.shortDescription"));
      ParameterDescriptor param5 = new ParameterDescriptor();
      param5.setName("pQuantityWithFractionDecrease");
      param5.setShortDescription(mResourceBundle.getString("GiftlistManager.decreaseGiftQuantityForItem(pOrder,pShippingGroup,pCommerceItem,pQuantityDecrease,pQuantityWithFractionDecrease).param4.shortDescription"));
      methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.gifts.GiftlistManager.class, "decreaseGiftQuantityForItem", new String [] { "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.commerce.order.CommerceItem", "long", "double" }, null), new ParameterDescriptor[] { itsParameterDescriptor, param2, param3, param4, param5 });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      methodDescriptorsMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
    } catch ( Throwable exception ) {
      System.err.println("Error adding method descriptor atg.commerce.gifts.GiftlistManager.decreaseGiftQuantityForItem:");
      exception.printStackTrace();
    } // end catch
    // Runs once, after every block, so the helper receives only the descriptors whose blocks
    // completed. The local map goes no further than this call. The result is stored in the static
    // methodDescriptors field that getMethodDescriptors checks.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.gifts.GiftlistManager.class, itsGiftlistManagerBeanInfo, methodDescriptorsMap);
  }// end generateMethodDescriptorData()





  /**
   * Generates the PropertyDescriptor[] array for the bean.
   */
  private void generatePropertyDescriptorData()
  {
    // Used for the error messages and the final merge. It is the same Class object that the method
    // generator writes out as atg.commerce.gifts.GiftlistManager.class.
    Class cls = GiftlistManager.class;
    GiftlistManagerBeanInfo beanInf = getGiftlistManagerBeanInfo ();
    // Each slot holds one descriptor while its flags are set. Only the map, keyed by property
    // name, is passed on, so a property whose block throws simply has no entry.
    PropertyDescriptor [] props = new PropertyDescriptor [11];
    ConcurrentHashMap propertyMap = new ConcurrentHashMap();
    try {
      // siteScope pairs getSiteScope, expected to return java.lang.String, with setSiteScope
      // returning void. java.beans.PropertyDescriptor requires a read method with no arguments and
      // a non-void return, and a write method with one argument of the read type. It throws
      // IntrospectionException otherwise, which the catch turns into a log line.
      props[0] = new PropertyDescriptor ("siteScope", methodReferenceFor(GiftlistManager.class, "getSiteScope" , null, "java.lang.String"), methodReferenceFor(GiftlistManager.class, "setSiteScope", new String[] {"java.lang.String"}, "void"));
      // Not bound and not constrained, so listeners are promised no PropertyChangeEvent and no
      // veto for this property. The null editor class leaves the choice of editor to the default
      // lookup by property type.
      props[0].setBound (false);
      props[0].setConstrained (false);
      props[0].setPropertyEditorClass (null);
      props[0].setExpert (false);
      // Hidden. The only properties here that read no description are the two hidden ones,
      // siteScope and compareGiftListAddressPropertyNames.
      props[0].setHidden (true);
      // getName returns the name passed to the constructor, so the key is siteScope. A later
      // property with the same name would overwrite this entry.
      propertyMap.put (props[0].getName(), props[0]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "siteScope" + ":");
      t.printStackTrace();
    }
    try {
      // The read method is isRemoveItemFromGiftlistOnMoveToCart with return type boolean. The
      // property name passed here is the JavaBeans name that this is accessor implies: the part
      // after is, with its first letter lowered.
      props[1] = new PropertyDescriptor ("removeItemFromGiftlistOnMoveToCart", methodReferenceFor(GiftlistManager.class, "isRemoveItemFromGiftlistOnMoveToCart" , null, "boolean"), methodReferenceFor(GiftlistManager.class, "setRemoveItemFromGiftlistOnMoveToCart", new String[] {"boolean"}, "void"));
      props[1].setBound (false);
      props[1].setConstrained (false);
      props[1].setPropertyEditorClass (null);
      props[1].setExpert (false);
      props[1].setHidden (false);
      // Reads the same key as the isRemoveItemFromGiftlistOnMoveToCart method description, so the
      // property and its getter share one text.
      props[1].setShortDescription (mResourceBundle.getString ("GiftlistManager.removeItemFromGiftlistOnMoveToCart.shortDescription"));
      propertyMap.put (props[1].getName(), props[1]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "removeItemFromGiftlistOnMoveToCart" + ":");
      t.printStackTrace();
    }
    try {
      // Visible, although the getSiteGroupManager method descriptor is hidden. The description key
      // is built on the property name siteGroupManager, not on a method name.
      props[2] = new PropertyDescriptor ("siteGroupManager", methodReferenceFor(GiftlistManager.class, "getSiteGroupManager" , null, "atg.multisite.SiteGroupManager"), methodReferenceFor(GiftlistManager.class, "setSiteGroupManager", new String[] {"atg.multisite.SiteGroupManager"}, "void"));
      props[2].setBound (false);
      props[2].setConstrained (false);
      props[2].setPropertyEditorClass (null);
      props[2].setExpert (false);
      props[2].setHidden (false);
      props[2].setShortDescription (mResourceBundle.getString ("GiftlistManager.siteGroupManager.shortDescription"));
      propertyMap.put (props[2].getName(), props[2]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "siteGroupManager" + ":");
      t.printStackTrace();
    }
    try {
      // The getter's return-type name and the setter's parameter-type name are the same string.
      // The PropertyDescriptor type check requires exactly that agreement between the two resolved
      // methods.
      props[3] = new PropertyDescriptor ("orderManager", methodReferenceFor(GiftlistManager.class, "getOrderManager" , null, "atg.commerce.order.SimpleOrderManager"), methodReferenceFor(GiftlistManager.class, "setOrderManager", new String[] {"atg.commerce.order.SimpleOrderManager"}, "void"));
      props[3].setBound (false);
      props[3].setConstrained (false);
      props[3].setPropertyEditorClass (null);
      props[3].setExpert (false);
      props[3].setHidden (false);
      // The key GiftlistManager.orderManager.shortDescription is separate from the setOrderManager
      // method key, so the property and the method can show different text.
      props[3].setShortDescription (mResourceBundle.getString ("GiftlistManager.orderManager.shortDescription"));
      propertyMap.put (props[3].getName(), props[3]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "orderManager" + ":");
      t.printStackTrace();
    }
    try {
      // Array property typed java.lang.String[] on both accessors. It is built as a plain
      // PropertyDescriptor, not an IndexedPropertyDescriptor, so only whole-array get and set are
      // described.
      props[4] = new PropertyDescriptor ("compareGiftListAddressPropertyNames", methodReferenceFor(GiftlistManager.class, "getCompareGiftListAddressPropertyNames" , null, "java.lang.String[]"), methodReferenceFor(GiftlistManager.class, "setCompareGiftListAddressPropertyNames", new String[] {"java.lang.String[]"}, "void"));
      props[4].setBound (false);
      props[4].setConstrained (false);
      props[4].setPropertyEditorClass (null);
      props[4].setExpert (false);
      props[4].setHidden (true);
      propertyMap.put (props[4].getName(), props[4]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "compareGiftListAddressPropertyNames" + ":");
      t.printStackTrace();
    }
    try {
      // profileTools, typed atg.commerce.profile.CommerceProfileTools on both accessors, visible
      // and described.
      props[5] = new PropertyDescriptor ("profileTools", methodReferenceFor(GiftlistManager.class, "getProfileTools" , null, "atg.commerce.profile.CommerceProfileTools"), methodReferenceFor(GiftlistManager.class, "setProfileTools", new String[] {"atg.commerce.profile.CommerceProfileTools"}, "void"));
      props[5].setBound (false);
      props[5].setConstrained (false);
      props[5].setPropertyEditorClass (null);
      props[5].setExpert (false);
      props[5].setHidden (false);
      props[5].setShortDescription (mResourceBundle.getString ("GiftlistManager.profileTools.shortDescription"));
      propertyMap.put (props[5].getName(), props[5]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "profileTools" + ":");
      t.printStackTrace();
    }
    try {
      // catalogTools, typed atg.commerce.catalog.CatalogTools on both accessors, visible and
      // described under its property-name key.
      props[6] = new PropertyDescriptor ("catalogTools", methodReferenceFor(GiftlistManager.class, "getCatalogTools" , null, "atg.commerce.catalog.CatalogTools"), methodReferenceFor(GiftlistManager.class, "setCatalogTools", new String[] {"atg.commerce.catalog.CatalogTools"}, "void"));
      props[6].setBound (false);
      props[6].setConstrained (false);
      props[6].setPropertyEditorClass (null);
      props[6].setExpert (false);
      props[6].setHidden (false);
      props[6].setShortDescription (mResourceBundle.getString ("GiftlistManager.catalogTools.shortDescription"));
      propertyMap.put (props[6].getName(), props[6]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "catalogTools" + ":");
      t.printStackTrace();
    }
    try {
      // giftlistTools, typed atg.commerce.gifts.GiftlistTools on both accessors. It is the last
      // property built before the merge.
      props[7] = new PropertyDescriptor ("giftlistTools", methodReferenceFor(GiftlistManager.class, "getGiftlistTools" , null, "atg.commerce.gifts.GiftlistTools"), methodReferenceFor(GiftlistManager.class, "setGiftlistTools", new String[] {"atg.commerce.gifts.GiftlistTools"}, "void"));
      props[7].setBound (false);
      props[7].setConstrained (false);
      props[7].setPropertyEditorClass (null);
      props[7].setExpert (false);
      props[7].setHidden (false);
      props[7].setShortDescription (mResourceBundle.getString ("GiftlistManager.giftlistTools.shortDescription"));
      propertyMap.put (props[7].getName(), props[7]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "giftlistTools" + ":");
      t.printStackTrace();
    }
    // The merge helper receives the GiftlistManager class, the shared instance from
    // getGiftlistManagerBeanInfo and the name-keyed map, and its result becomes the cached array.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(cls,beanInf,propertyMap);
  }

  /**
   * Returns the beanDescriptor for the bean.
   */
  public BeanDescriptor getBeanDescriptor () {
    // The first call on any instance builds the shared descriptor; later calls on every instance
    // return that same object until something sets the field back to null.
    if (beanDescriptor == null)
        generateBeanDescriptorData();
    return beanDescriptor;
  }

  /**
   * Writes the static field, so it affects every instance. generateBeanDescriptorData itself calls
   * this through the shared instance.
   */
  public void setBeanDescriptor (BeanDescriptor beanDescriptor) {
    GiftlistManagerBeanInfo.beanDescriptor = beanDescriptor;
  }

  /**
   * Returns the eventSetDescriptors for the bean.
   */
  public EventSetDescriptor [] getEventSetDescriptors () {
    // The first call builds the event-set array from the superclass merge alone. A null result
    // from that merge would leave the field null, so the next call would generate again.
    if (eventSetDescriptors == null)
        generateEventSetDescriptorData();
    return eventSetDescriptors;
  }

  /**
   * Replaces the shared event-set array for all instances. Passing null forces regeneration on the
   * next get.
   */
  public void setEventSetDescriptors (EventSetDescriptor[] eventSets) {
    GiftlistManagerBeanInfo.eventSetDescriptors = eventSets;
  }

  /**
   * Returns the methodDescriptors for the bean.
   */
  public MethodDescriptor[] getMethodDescriptors () {
    // The first call runs all of generateMethodDescriptorData, including every bundle read it
    // makes. Later calls return the cached array as long as the field has not been set back to
    // null.
    if (methodDescriptors == null)
        generateMethodDescriptorData();
    return methodDescriptors;
  }

  /**
   * Replaces the shared method array for all instances. Passing null makes the next get rebuild
   * every method descriptor.
   */
  public void setMethodDescriptors (MethodDescriptor[] methods) {
    GiftlistManagerBeanInfo.methodDescriptors = methods;
  }

  /**
   * Returns the propertyDescriptors for the bean.
   */
  public PropertyDescriptor[] getPropertyDescriptors () {
    // The first call builds the property array. Later calls on any instance return it unchanged.
    if (propertyDescriptors == null)
        generatePropertyDescriptorData();
    return propertyDescriptors;
  }

  /**
   * Replaces the shared property array for all instances. Passing null forces regeneration on the
   * next get.
   */
  public void setPropertyDescriptors (PropertyDescriptor[] pds) {
    GiftlistManagerBeanInfo.propertyDescriptors = pds;
  }


}// end class GiftlistManagerBeanInfo
