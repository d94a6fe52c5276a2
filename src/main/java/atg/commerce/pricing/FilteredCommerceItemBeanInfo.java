/*
 * Supplies JavaBeans introspection metadata for atg.commerce.pricing.FilteredCommerceItem: a bean
 * descriptor, event sets, method descriptors and property descriptors. Each public getter checks a
 * static cache and, the first time, runs a private generator. That generator first fetches the
 * shared instance, which loads the resource bundle. It then builds the class's own descriptors
 * into a ConcurrentHashMap, hands that map with the class to a GeneratedBeanInfo merge helper, and
 * stores the array it returns. Each method and property descriptor is built in its own try block,
 * so a failure prints to standard error and leaves out only that entry. Most members are flagged
 * hidden; the quantity and pending-quantity qualifier detail maps, the target detail ranges and
 * the wrapped item stay visible and get localized short descriptions.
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
 * Bean info for the FilteredCommerceItem class.
 */
public class FilteredCommerceItemBeanInfo extends GeneratedBeanInfo {

	public static String beanInfoGeneratorVersion = "$Id$" ;

    /**
     * Single shared instance handed out by getFilteredCommerceItemBeanInfo. It is created the
     * first time any generator runs. That same object is passed to every merge helper and receives
     * setBeanDescriptor, so all descriptor data hangs off one instance rather than off whichever
     * instance an introspector happened to create.
     */
    static FilteredCommerceItemBeanInfo mBeanInfo;
    /**
     * Cached bean descriptor. It stays null until getBeanDescriptor first runs
     * generateBeanDescriptorData. Because the field is static, one value serves every instance of
     * this class, including instances created separately from mBeanInfo.
     */
    static BeanDescriptor beanDescriptor;
    /**
     * Cached event-set array as returned by the superclass merge. Null means not yet generated, so
     * getEventSetDescriptors builds it on its next call; a null result from the merge therefore
     * causes a rebuild on every call.
     */
    static EventSetDescriptor[] eventSetDescriptors;
    /**
     * Cached merged method descriptors. Building them means dozens of reflective lookups and
     * bundle reads, so the getter returns this array as long as it is non-null instead of
     * rebuilding.
     */
    static MethodDescriptor[] methodDescriptors;
    /**
     * Cached merged property descriptors, filled by generatePropertyDescriptorData the first time
     * getPropertyDescriptors finds this field null.
     */
    static PropertyDescriptor[] propertyDescriptors;

    /**
     * Source of the localized short descriptions. _initResourceBundle fills it once, and the
     * generators read it directly rather than through a getter. Each generator therefore depends
     * on getFilteredCommerceItemBeanInfo having run before its first getString call.
     */
    static ResourceBundle mResourceBundle;




    //-------------------------------------
    // Methods
    //-------------------------------------

    private static synchronized ResourceBundle _initResourceBundle ()
    {
        // Being static and synchronized, the method locks on the class object. Two threads
        // arriving together therefore cannot both see null and both look up the bundle. Once the
        // field is non-null nothing here reassigns it, and later calls only return it.
        if (mResourceBundle == null) {
          // getBundle with only a base name uses the default locale. It throws
          // MissingResourceException if no bundle of that name can be found. Nothing here catches
          // that, so the field stays null, the exception leaves whichever getter started
          // generation, and the next call tries the lookup again.
          mResourceBundle =
          ResourceBundle.getBundle("atg.commerce.pricing.PricingBeanInfoResources");
        }

      // getFilteredCommerceItemBeanInfo ignores this return value; the generators read the static
      // field, which is already set by the time this returns.
      return mResourceBundle;
    }

    /**
     * Returns the shared instance, creating it on first use. It first makes sure the resource
     * bundle is loaded. Every generator calls this as its first step, and the bundle load
     * triggered here is what makes mResourceBundle usable in the descriptor code that follows.
     */
    private FilteredCommerceItemBeanInfo getFilteredCommerceItemBeanInfo() {
          // This call must stay ahead of all descriptor code. Without it, a first-time getString
          // would run on a null bundle and throw NullPointerException, and the per-entry catch
          // would drop every descriptor that carries a short description, one by one.
          _initResourceBundle();
          // Created with the no-argument constructor and kept in the static field. Every later
          // generator call gets this same object, so the merge helpers all see one consistent
          // instance.
          if (mBeanInfo == null) {
            mBeanInfo = new FilteredCommerceItemBeanInfo();
          }
          return mBeanInfo;
        }

    /**
     * Builds the bean descriptor for FilteredCommerceItem and stores it in the static cache. It
     * then calls mergeSuperclassAttributeBeanInfos with the class and the shared instance; nothing
     * returned by that call is assigned here, so it runs only for its effect.
     */
    private void generateBeanDescriptorData() {
      FilteredCommerceItemBeanInfo filteredCommerceItemBeanInfo =
      getFilteredCommerceItemBeanInfo();
      // The one-argument BeanDescriptor constructor gives a descriptor with no customizer class.
      // Assigning the static field here already fills the cache that getBeanDescriptor returns.
      beanDescriptor = new BeanDescriptor(atg.commerce.pricing.FilteredCommerceItem.class);

          // setBeanDescriptor writes the same static field, so this stores the descriptor just
          // created a second time, this time through the shared instance.
          filteredCommerceItemBeanInfo.setBeanDescriptor(beanDescriptor);

        // Runs only after the descriptor is in place, so the merge sees the shared instance with
        // its bean descriptor already set.
        mergeSuperclassAttributeBeanInfos(atg.commerce.pricing.FilteredCommerceItem.class,
            filteredCommerceItemBeanInfo);
    }

    /**
     * Produces the event-set descriptors from the superclass merge alone. FilteredCommerceItem
     * adds no event sets of its own here, so the map passed to the merge stays empty.
     */
    private void generateEventSetDescriptorData() {
        FilteredCommerceItemBeanInfo filteredCommerceItemBeanInfo =
        getFilteredCommerceItemBeanInfo();
    // Created as a ConcurrentHashMap of String to EventSetDescriptor but declared with wildcards
    // and cast back on the call below. Since nothing is ever put into it, the merge receives an
    // empty map.
    Map<?, ?> unmergedEventSets = new ConcurrentHashMap<String, EventSetDescriptor>();

        // The merged array goes straight into the static cache. If the merge returns null,
        // getEventSetDescriptors runs this generator again on its next call.
        eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.pricing.FilteredCommerceItem.class,
                    filteredCommerceItemBeanInfo,
                    (Map<String, EventSetDescriptor>) unmergedEventSets);
    }


    /**
     * Builds one MethodDescriptor per listed FilteredCommerceItem method, gathers them in a map
     * keyed by methodSignature, and merges them with superclass method info into the cached array.
     * Every block follows the same steps: resolve the Method by name and parameter type names,
     * wrap it, set the expert and hidden flags, name its parameters, optionally attach bundle
     * text, and put it in the map.
     */
    private void generateMethodDescriptorData() {
    FilteredCommerceItemBeanInfo filteredCommerceItemBeanInfo =
    getFilteredCommerceItemBeanInfo();
    // ConcurrentHashMap rejects null keys and values and keeps no insertion order. The order of
    // the blocks below therefore has no bearing on iteration order. A second put under an equal
    // key replaces the first entry.
    Map<String, MethodDescriptor> unmergedMethods = new ConcurrentHashMap<String, MethodDescriptor>();

    // Each descriptor has its own try. One failure, such as a method that cannot be resolved or a
    // missing bundle key, prints a message and stack trace to standard error and skips only that
    // entry. The put is the last statement, so a failed entry is never half-added. The catch takes
    // any Throwable, Errors included.
    try{
      // A null parameter-type array asks for the no-argument form. The casts on null fix the
      // static types of those arguments. Method lookups here pass null instead of a return type
      // name, whereas the property blocks further down name one.
      MethodDescriptor getDiscountableMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getDiscountable", (String[]) null, (String) null));
      // Expert false with hidden true keeps this accessor out of the human-facing listings of
      // tools that honour the hidden flag, without marking it as an advanced feature.
      getDiscountableMethodDesc.setExpert(false);
      getDiscountableMethodDesc.setHidden(true);
      // The key comes from methodSignature applied to the resolved Method, not from the name
      // alone. Overloads such as the two addShippingGroupRelationship forms therefore get separate
      // entries as long as their signatures differ.
      unmergedMethods.put(methodSignature(getDiscountableMethodDesc.getMethod()),
      getDiscountableMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getDiscountable:");
          e.printStackTrace() ;
     }
    try{
      // For a method with parameters, the two-argument MethodDescriptor constructor is used with
      // one blank ParameterDescriptor per entry in the type list. Those blank entries are then
      // named below by index. setDiscountable takes a primitive boolean, while the discountable
      // property further down is built with only its reader.
      MethodDescriptor setDiscountableMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setDiscountable", new String[] {
             "boolean",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setDiscountableMethodDesc.setExpert(false);
      setDiscountableMethodDesc.setHidden(true);
      // Gives the single parameter the name pDiscountable, which tools can show in place of a
      // generic label. No short description is attached to it.
      setDiscountableMethodDesc.getParameterDescriptors()[0].setName("pDiscountable");
      unmergedMethods.put(methodSignature(setDiscountableMethodDesc.getMethod()),
      setDiscountableMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setDiscountable:");
          e.printStackTrace() ;
     }
    // Hidden reader for the priceQuote property declared further down. That property pairs it with
    // setPriceQuote, both typed atg.commerce.pricing.ItemPriceInfo.
    try{
      MethodDescriptor getPriceQuoteMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPriceQuote", (String[]) null, (String) null));
      getPriceQuoteMethodDesc.setExpert(false);
      getPriceQuoteMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getPriceQuoteMethodDesc.getMethod()),
      getPriceQuoteMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPriceQuote:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor setPriceQuoteMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setPriceQuote", new String[] {
             "atg.commerce.pricing.ItemPriceInfo",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setPriceQuoteMethodDesc.setExpert(false);
      setPriceQuoteMethodDesc.setHidden(true);
      setPriceQuoteMethodDesc.getParameterDescriptors()[0].setName("pPriceQuote");
      // Unlike the hidden setters around it, this one carries parameter text. If the key is
      // missing, getString throws MissingResourceException, the catch prints it, and setPriceQuote
      // is left out of the map even though its Method resolved.
      setPriceQuoteMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setPriceQuote.param0.shortDescription"));
      unmergedMethods.put(methodSignature(setPriceQuoteMethodDesc.getMethod()),
      setPriceQuoteMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setPriceQuote:");
          e.printStackTrace() ;
     }
    try{
      // The lookup is for the no-argument method usePriceQuote, with no get prefix. The
      // usePriceQuote property below has setUsePriceQuote as its writer and no reader, so this
      // method is exposed only as a method descriptor.
      MethodDescriptor getUsePriceQuoteMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "usePriceQuote", (String[]) null, (String) null));
      getUsePriceQuoteMethodDesc.setExpert(false);
      getUsePriceQuoteMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getUsePriceQuoteMethodDesc.getMethod()),
      getUsePriceQuoteMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.usePriceQuote:");
          e.printStackTrace() ;
     }
    try{
      // setUsePriceQuote is registered here as a plain hidden method. It is also the sole writer
      // of the write-only usePriceQuote property built in the property generator.
      MethodDescriptor setUsePriceQuoteMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setUsePriceQuote", new String[] {
             "boolean",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setUsePriceQuoteMethodDesc.setExpert(false);
      setUsePriceQuoteMethodDesc.setHidden(true);
      // Only the name pUsePriceQuote is set; no bundle lookup happens here, so this entry cannot
      // be lost to a missing key.
      setUsePriceQuoteMethodDesc.getParameterDescriptors()[0].setName("pUsePriceQuote");
      unmergedMethods.put(methodSignature(setUsePriceQuoteMethodDesc.getMethod()),
      setUsePriceQuoteMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setUsePriceQuote:");
          e.printStackTrace() ;
     }
    try{
      // First of the visible method descriptors: hidden is false and the method gets a short
      // description from the bundle. Tools that list non-hidden methods show it together with that
      // localized text.
      MethodDescriptor getQuantityAsQualifierDetailsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getQuantityAsQualifierDetails", (String[]) null, (String) null));
      getQuantityAsQualifierDetailsMethodDesc.setExpert(false);
      getQuantityAsQualifierDetailsMethodDesc.setHidden(false);
      // Keys for visible methods follow FilteredCommerceItem.<method>.shortDescription, and the
      // text is attached to the method itself rather than to a parameter.
      getQuantityAsQualifierDetailsMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getQuantityAsQualifierDetails.shortDescription"));
      unmergedMethods.put(methodSignature(getQuantityAsQualifierDetailsMethodDesc.getMethod()),
      getQuantityAsQualifierDetailsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getQuantityAsQualifierDetails:");
          e.printStackTrace() ;
     }
    try{
      // This setter takes java.util.LinkedHashMap, while the quantityAsQualifierDetails property
      // below is typed java.util.Map from its getter. That property is built with a reader only,
      // and this setter stays visible here as a method.
      MethodDescriptor setQuantityAsQualifierDetailsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setQuantityAsQualifierDetails", new String[] {
             "java.util.LinkedHashMap",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setQuantityAsQualifierDetailsMethodDesc.setExpert(false);
      setQuantityAsQualifierDetailsMethodDesc.setHidden(false);
      setQuantityAsQualifierDetailsMethodDesc.getParameterDescriptors()[0].setName("pQuantityAsQualifierDetails");
      // Visible setters carry their description on the method. The parameter gets only its name,
      // pQuantityAsQualifierDetails, and no text of its own.
      setQuantityAsQualifierDetailsMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setQuantityAsQualifierDetails.shortDescription"));
      unmergedMethods.put(methodSignature(setQuantityAsQualifierDetailsMethodDesc.getMethod()),
      setQuantityAsQualifierDetailsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setQuantityAsQualifierDetails:");
          e.printStackTrace() ;
     }
    try{
      // Visible reader that mirrors getQuantityAsQualifierDetails: the same flags, its own bundle
      // key, and a read-only property of the same name further down.
      MethodDescriptor getPendingQuantityAsQualifierDetailsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPendingQuantityAsQualifierDetails", (String[]) null, (String) null));
      getPendingQuantityAsQualifierDetailsMethodDesc.setExpert(false);
      getPendingQuantityAsQualifierDetailsMethodDesc.setHidden(false);
      getPendingQuantityAsQualifierDetailsMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getPendingQuantityAsQualifierDetails.shortDescription"));
      unmergedMethods.put(methodSignature(getPendingQuantityAsQualifierDetailsMethodDesc.getMethod()),
      getPendingQuantityAsQualifierDetailsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPendingQuantityAsQualifierDetails:");
          e.printStackTrace() ;
     }
    try{
      // Like its non-pending counterpart, this setter takes LinkedHashMap and is not used by the
      // pendingQuantityAsQualifierDetails property. That property's reader is declared to return
      // Map and it has no writer.
      MethodDescriptor setPendingQuantityAsQualifierDetailsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setPendingQuantityAsQualifierDetails", new String[] {
             "java.util.LinkedHashMap",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setPendingQuantityAsQualifierDetailsMethodDesc.setExpert(false);
      setPendingQuantityAsQualifierDetailsMethodDesc.setHidden(false);
      setPendingQuantityAsQualifierDetailsMethodDesc.getParameterDescriptors()[0].setName("pPendingQuantityAsQualifierDetails");
      setPendingQuantityAsQualifierDetailsMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setPendingQuantityAsQualifierDetails.shortDescription"));
      unmergedMethods.put(methodSignature(setPendingQuantityAsQualifierDetailsMethodDesc.getMethod()),
      setPendingQuantityAsQualifierDetailsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setPendingQuantityAsQualifierDetails:");
          e.printStackTrace() ;
     }
    try{
      // Visible reader for the target detail ranges. It is also the reader of the read/write
      // detailsRangesValidForTarget property, whose writer is the Map overload described next.
      MethodDescriptor getDetailsRangesValidForTargetMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getDetailsRangesValidForTarget", (String[]) null, (String) null));
      getDetailsRangesValidForTargetMethodDesc.setExpert(false);
      getDetailsRangesValidForTargetMethodDesc.setHidden(false);
      getDetailsRangesValidForTargetMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getDetailsRangesValidForTarget.shortDescription"));
      unmergedMethods.put(methodSignature(getDetailsRangesValidForTargetMethodDesc.getMethod()),
      getDetailsRangesValidForTargetMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getDetailsRangesValidForTarget:");
          e.printStackTrace() ;
     }
    try{
      // First of two setDetailsRangesValidForTarget overloads, this one taking java.util.Map. Its
      // parameter type matches the getter's Map return type, and it is the writer the
      // detailsRangesValidForTarget property names below.
      MethodDescriptor setDetailsRangesValidForTargetMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setDetailsRangesValidForTarget", new String[] {
             "java.util.Map",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setDetailsRangesValidForTargetMethodDesc.setExpert(false);
      setDetailsRangesValidForTargetMethodDesc.setHidden(false);
      setDetailsRangesValidForTargetMethodDesc.getParameterDescriptors()[0].setName("pDetailsRangesValidForTarget");
      // This key embeds the parameter name in parentheses. The LinkedHashMap overload that follows
      // reads the very same key, so both overloads show identical text.
      setDetailsRangesValidForTargetMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setDetailsRangesValidForTarget(pDetailsRangesValidForTarget).shortDescription"));
      unmergedMethods.put(methodSignature(setDetailsRangesValidForTargetMethodDesc.getMethod()),
      setDetailsRangesValidForTargetMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setDetailsRangesValidForTarget:");
          e.printStackTrace() ;
     }
    try{
      // Second overload, taking java.util.LinkedHashMap. Reusing the variable name from the block
      // above compiles because each try block is its own scope. The entry goes into the map under
      // the key methodSignature gives for this Method.
      MethodDescriptor setDetailsRangesValidForTargetMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setDetailsRangesValidForTarget", new String[] {
             "java.util.LinkedHashMap",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setDetailsRangesValidForTargetMethodDesc.setExpert(false);
      setDetailsRangesValidForTargetMethodDesc.setHidden(false);
      setDetailsRangesValidForTargetMethodDesc.getParameterDescriptors()[0].setName("pDetailsRangesValidForTarget");
      setDetailsRangesValidForTargetMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setDetailsRangesValidForTarget(pDetailsRangesValidForTarget).shortDescription"));
      unmergedMethods.put(methodSignature(setDetailsRangesValidForTargetMethodDesc.getMethod()),
      setDetailsRangesValidForTargetMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setDetailsRangesValidForTarget:");
          e.printStackTrace() ;
     }
    try{
      // Unlike the target accessor, the qualifier ranges reader is hidden and has no method text.
      // Its property below is read/write with LinkedHashMap on both the reader and the writer.
      MethodDescriptor getDetailsRangesValidForQualifierMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getDetailsRangesValidForQualifier", (String[]) null, (String) null));
      getDetailsRangesValidForQualifierMethodDesc.setExpert(false);
      getDetailsRangesValidForQualifierMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getDetailsRangesValidForQualifierMethodDesc.getMethod()),
      getDetailsRangesValidForQualifierMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getDetailsRangesValidForQualifier:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor setDetailsRangesValidForQualifierMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setDetailsRangesValidForQualifier", new String[] {
             "java.util.LinkedHashMap",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setDetailsRangesValidForQualifierMethodDesc.setExpert(false);
      setDetailsRangesValidForQualifierMethodDesc.setHidden(true);
      setDetailsRangesValidForQualifierMethodDesc.getParameterDescriptors()[0].setName("pDetailsRangesValidForQualifier");
      // Although the method is hidden, its single parameter still gets localized text. A missing
      // key here drops the whole descriptor through the catch.
      setDetailsRangesValidForQualifierMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setDetailsRangesValidForQualifier.param0.shortDescription"));
      unmergedMethods.put(methodSignature(setDetailsRangesValidForQualifierMethodDesc.getMethod()),
      setDetailsRangesValidForQualifierMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setDetailsRangesValidForQualifier:");
          e.printStackTrace() ;
     }
    try{
      // Visible no-argument accessor with method-level text. Its property further down is
      // read-only and typed atg.commerce.order.CommerceItem.
      MethodDescriptor getWrappedItemMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getWrappedItem", (String[]) null, (String) null));
      getWrappedItemMethodDesc.setExpert(false);
      getWrappedItemMethodDesc.setHidden(false);
      getWrappedItemMethodDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getWrappedItem.shortDescription"));
      unmergedMethods.put(methodSignature(getWrappedItemMethodDesc.getMethod()),
      getWrappedItemMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getWrappedItem:");
          e.printStackTrace() ;
     }
    try{
      // Quantity is exposed in two forms: this long-based setter and setQuantityWithFraction
      // taking double further down. Each form is paired with its own getter and its own read/write
      // property.
      MethodDescriptor setQuantityMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setQuantity", new String[] {
             "long",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setQuantityMethodDesc.setExpert(false);
      setQuantityMethodDesc.setHidden(true);
      setQuantityMethodDesc.getParameterDescriptors()[0].setName("pQuantity");
      // Hidden, but the long parameter is described from the key
      // setQuantity.param0.shortDescription. That key has no parameter list, since only one
      // setQuantity is described.
      setQuantityMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setQuantity.param0.shortDescription"));
      unmergedMethods.put(methodSignature(setQuantityMethodDesc.getMethod()),
      setQuantityMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setQuantity:");
          e.printStackTrace() ;
     }
    try{
      // Reader for the long quantity; the quantity property below pairs it with setQuantity and
      // names "long" as its return type.
      MethodDescriptor getQuantityMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getQuantity", (String[]) null, (String) null));
      getQuantityMethodDesc.setExpert(false);
      getQuantityMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getQuantityMethodDesc.getMethod()),
      getQuantityMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getQuantity:");
          e.printStackTrace() ;
     }
    try{
      // Double-valued setter. The type name "double" given in the list must agree with the
      // getter's return type for the read/write quantityWithFraction property below to be
      // accepted.
      MethodDescriptor setQuantityWithFractionMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setQuantityWithFraction", new String[] {
             "double",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setQuantityWithFractionMethodDesc.setExpert(false);
      setQuantityWithFractionMethodDesc.setHidden(true);
      setQuantityWithFractionMethodDesc.getParameterDescriptors()[0].setName("pQuantityWithFraction");
      // Same pattern as setQuantity: hidden, with parameter text from a param0 key that carries no
      // parameter list.
      setQuantityWithFractionMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setQuantityWithFraction.param0.shortDescription"));
      unmergedMethods.put(methodSignature(setQuantityWithFractionMethodDesc.getMethod()),
      setQuantityWithFractionMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setQuantityWithFraction:");
          e.printStackTrace() ;
     }
    try{
      // Reader for the fractional quantity; the quantityWithFraction property names it with return
      // type "double".
      MethodDescriptor getQuantityWithFractionMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getQuantityWithFraction", (String[]) null, (String) null));
      getQuantityWithFractionMethodDesc.setExpert(false);
      getQuantityWithFractionMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getQuantityWithFractionMethodDesc.getMethod()),
      getQuantityWithFractionMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getQuantityWithFraction:");
          e.printStackTrace() ;
     }
    try{
      // Reader only; no setter of this name is described, and the matching property below is
      // read-only with type double.
      MethodDescriptor getQuantityDerivedAsFloatingPointMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getQuantityDerivedAsFloatingPoint", (String[]) null, (String) null));
      getQuantityDerivedAsFloatingPointMethodDesc.setExpert(false);
      getQuantityDerivedAsFloatingPointMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getQuantityDerivedAsFloatingPointMethodDesc.getMethod()),
      getQuantityDerivedAsFloatingPointMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getQuantityDerivedAsFloatingPoint:");
          e.printStackTrace() ;
     }
    try{
      // Uses the is-prefix, which JavaBeans accepts for boolean readers. The fractional property
      // below names isFractional as its reader with type boolean.
      MethodDescriptor isFractionalMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "isFractional", (String[]) null, (String) null));
      isFractionalMethodDesc.setExpert(false);
      isFractionalMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(isFractionalMethodDesc.getMethod()),
      isFractionalMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.isFractional:");
          e.printStackTrace() ;
     }
    try{
      // Only a reader is described for id, and the id property below is read-only with type
      // String.
      MethodDescriptor getIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getId", (String[]) null, (String) null));
      getIdMethodDesc.setExpert(false);
      getIdMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getIdMethodDesc.getMethod()),
      getIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getId:");
          e.printStackTrace() ;
     }
    try{
      // The setter and getter pairs from here through the catalog ref id (external id, class type,
      // catalog key, catalog id, catalog ref id) all take or return java.lang.String. They are all
      // hidden and carry parameter names but no bundle text.
      MethodDescriptor setExternalIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setExternalId", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setExternalIdMethodDesc.setExpert(false);
      setExternalIdMethodDesc.setHidden(true);
      setExternalIdMethodDesc.getParameterDescriptors()[0].setName("pExternalId");
      unmergedMethods.put(methodSignature(setExternalIdMethodDesc.getMethod()),
      setExternalIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setExternalId:");
          e.printStackTrace() ;
     }
    try{
      // Reader half of the externalId pair; the property block names it with return type
      // "java.lang.String".
      MethodDescriptor getExternalIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getExternalId", (String[]) null, (String) null));
      getExternalIdMethodDesc.setExpert(false);
      getExternalIdMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getExternalIdMethodDesc.getMethod()),
      getExternalIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getExternalId:");
          e.printStackTrace() ;
     }
    try{
      // Class-type setter; like the other String setters in this run it does no bundle lookup, so
      // only a failed method resolution can drop it.
      MethodDescriptor setCommerceItemClassTypeMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setCommerceItemClassType", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setCommerceItemClassTypeMethodDesc.setExpert(false);
      setCommerceItemClassTypeMethodDesc.setHidden(true);
      setCommerceItemClassTypeMethodDesc.getParameterDescriptors()[0].setName("pCommerceItemClassType");
      unmergedMethods.put(methodSignature(setCommerceItemClassTypeMethodDesc.getMethod()),
      setCommerceItemClassTypeMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setCommerceItemClassType:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getCommerceItemClassTypeMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCommerceItemClassType", (String[]) null, (String) null));
      getCommerceItemClassTypeMethodDesc.setExpert(false);
      getCommerceItemClassTypeMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getCommerceItemClassTypeMethodDesc.getMethod()),
      getCommerceItemClassTypeMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCommerceItemClassType:");
          e.printStackTrace() ;
     }
    try{
      // Catalog key setter, parameter named pCatalogKey; the catalogKey property below pairs it
      // with getCatalogKey.
      MethodDescriptor setCatalogKeyMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setCatalogKey", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setCatalogKeyMethodDesc.setExpert(false);
      setCatalogKeyMethodDesc.setHidden(true);
      setCatalogKeyMethodDesc.getParameterDescriptors()[0].setName("pCatalogKey");
      unmergedMethods.put(methodSignature(setCatalogKeyMethodDesc.getMethod()),
      setCatalogKeyMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setCatalogKey:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getCatalogKeyMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCatalogKey", (String[]) null, (String) null));
      getCatalogKeyMethodDesc.setExpert(false);
      getCatalogKeyMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getCatalogKeyMethodDesc.getMethod()),
      getCatalogKeyMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCatalogKey:");
          e.printStackTrace() ;
     }
    try{
      // Catalog id setter, parameter named pCatalogId; it is the writer of the read/write
      // catalogId property below.
      MethodDescriptor setCatalogIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setCatalogId", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setCatalogIdMethodDesc.setExpert(false);
      setCatalogIdMethodDesc.setHidden(true);
      setCatalogIdMethodDesc.getParameterDescriptors()[0].setName("pCatalogId");
      unmergedMethods.put(methodSignature(setCatalogIdMethodDesc.getMethod()),
      setCatalogIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setCatalogId:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getCatalogIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCatalogId", (String[]) null, (String) null));
      getCatalogIdMethodDesc.setExpert(false);
      getCatalogIdMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getCatalogIdMethodDesc.getMethod()),
      getCatalogIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCatalogId:");
          e.printStackTrace() ;
     }
    try{
      // Catalog ref id setter, parameter named pCatalogRefId; it is paired with getCatalogRefId in
      // the catalogRefId property.
      MethodDescriptor setCatalogRefIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setCatalogRefId", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setCatalogRefIdMethodDesc.setExpert(false);
      setCatalogRefIdMethodDesc.setHidden(true);
      setCatalogRefIdMethodDesc.getParameterDescriptors()[0].setName("pCatalogRefId");
      unmergedMethods.put(methodSignature(setCatalogRefIdMethodDesc.getMethod()),
      setCatalogRefIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setCatalogRefId:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getCatalogRefIdMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCatalogRefId", (String[]) null, (String) null));
      getCatalogRefIdMethodDesc.setExpert(false);
      getCatalogRefIdMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getCatalogRefIdMethodDesc.getMethod()),
      getCatalogRefIdMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCatalogRefId:");
          e.printStackTrace() ;
     }
    try{
      // The three returned-quantity readers (long, double, and the floating-point derived value)
      // have no setters described, and each becomes a read-only property below.
      MethodDescriptor getReturnedQuantityMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getReturnedQuantity", (String[]) null, (String) null));
      getReturnedQuantityMethodDesc.setExpert(false);
      getReturnedQuantityMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getReturnedQuantityMethodDesc.getMethod()),
      getReturnedQuantityMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getReturnedQuantity:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getReturnedQuantityWithFractionMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getReturnedQuantityWithFraction", (String[]) null, (String) null));
      getReturnedQuantityWithFractionMethodDesc.setExpert(false);
      getReturnedQuantityWithFractionMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getReturnedQuantityWithFractionMethodDesc.getMethod()),
      getReturnedQuantityWithFractionMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getReturnedQuantityWithFraction:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getReturnedQuantityDerivedAsFloatingPointMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getReturnedQuantityDerivedAsFloatingPoint", (String[]) null, (String) null));
      getReturnedQuantityDerivedAsFloatingPointMethodDesc.setExpert(false);
      getReturnedQuantityDerivedAsFloatingPointMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getReturnedQuantityDerivedAsFloatingPointMethodDesc.getMethod()),
      getReturnedQuantityDerivedAsFloatingPointMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getReturnedQuantityDerivedAsFloatingPoint:");
          e.printStackTrace() ;
     }
    try{
      // State is an int with a String companion, stateDetail. Both setter and getter pairs are
      // hidden and become read/write properties.
      MethodDescriptor setStateMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setState", new String[] {
             "int",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setStateMethodDesc.setExpert(false);
      setStateMethodDesc.setHidden(true);
      setStateMethodDesc.getParameterDescriptors()[0].setName("pState");
      unmergedMethods.put(methodSignature(setStateMethodDesc.getMethod()),
      setStateMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setState:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getStateMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getState", (String[]) null, (String) null));
      getStateMethodDesc.setExpert(false);
      getStateMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getStateMethodDesc.getMethod()),
      getStateMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getState:");
          e.printStackTrace() ;
     }
    try{
      // String companion to setState, parameter named pStateDetail; the stateDetail property pairs
      // it with getStateDetail.
      MethodDescriptor setStateDetailMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setStateDetail", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setStateDetailMethodDesc.setExpert(false);
      setStateDetailMethodDesc.setHidden(true);
      setStateDetailMethodDesc.getParameterDescriptors()[0].setName("pStateDetail");
      unmergedMethods.put(methodSignature(setStateDetailMethodDesc.getMethod()),
      setStateDetailMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setStateDetail:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getStateDetailMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getStateDetail", (String[]) null, (String) null));
      getStateDetailMethodDesc.setExpert(false);
      getStateDetailMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getStateDetailMethodDesc.getMethod()),
      getStateDetailMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getStateDetail:");
          e.printStackTrace() ;
     }
    try{
      // priceInfo and priceQuote both use atg.commerce.pricing.ItemPriceInfo, but only the
      // priceQuote setter's parameter gets bundle text.
      MethodDescriptor setPriceInfoMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setPriceInfo", new String[] {
             "atg.commerce.pricing.ItemPriceInfo",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      setPriceInfoMethodDesc.setExpert(false);
      setPriceInfoMethodDesc.setHidden(true);
      setPriceInfoMethodDesc.getParameterDescriptors()[0].setName("pPriceInfo");
      unmergedMethods.put(methodSignature(setPriceInfoMethodDesc.getMethod()),
      setPriceInfoMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setPriceInfo:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getPriceInfoMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPriceInfo", (String[]) null, (String) null));
      getPriceInfoMethodDesc.setExpert(false);
      getPriceInfoMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getPriceInfoMethodDesc.getMethod()),
      getPriceInfoMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPriceInfo:");
          e.printStackTrace() ;
     }
    try{
      // Reader only; the auxiliaryData property below is read-only and typed
      // atg.commerce.order.AuxiliaryData.
      MethodDescriptor getAuxiliaryDataMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getAuxiliaryData", (String[]) null, (String) null));
      getAuxiliaryDataMethodDesc.setExpert(false);
      getAuxiliaryDataMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getAuxiliaryDataMethodDesc.getMethod()),
      getAuxiliaryDataMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getAuxiliaryData:");
          e.printStackTrace() ;
     }
    try{
      // Start of the shipping-group relationship accessors: a list reader, two add overloads,
      // remove by id, remove all, lookup by id, and a count. The payment-group and cost-center
      // runs further down follow the same shape.
      MethodDescriptor getShippingGroupRelationshipsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getShippingGroupRelationships", (String[]) null, (String) null));
      getShippingGroupRelationshipsMethodDesc.setExpert(false);
      getShippingGroupRelationshipsMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getShippingGroupRelationshipsMethodDesc.getMethod()),
      getShippingGroupRelationshipsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getShippingGroupRelationships:");
          e.printStackTrace() ;
     }
    try{
      // Single-argument add, taking an atg.commerce.order.ShippingGroupRelationship. The
      // two-argument overload that follows is a separate Method and gets its own map entry when
      // the signatures differ.
      MethodDescriptor addShippingGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "addShippingGroupRelationship", new String[] {
             "atg.commerce.order.ShippingGroupRelationship",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      addShippingGroupRelationshipMethodDesc.setExpert(false);
      addShippingGroupRelationshipMethodDesc.setHidden(true);
      addShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pShippingGroupRelationship");
      // The key embeds the parameter list (pShippingGroupRelationship) because two overloads
      // exist. The two-argument overload below uses a different key listing both names, so each
      // overload can carry its own text.
      addShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.addShippingGroupRelationship(pShippingGroupRelationship).param0.shortDescription"));
      unmergedMethods.put(methodSignature(addShippingGroupRelationshipMethodDesc.getMethod()),
      addShippingGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.addShippingGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      // The type list and the ParameterDescriptor array both have two entries, and indices 0 and 1
      // below depend on that. A mismatch would throw ArrayIndexOutOfBoundsException, which the
      // catch turns into a skipped descriptor.
      MethodDescriptor addShippingGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "addShippingGroupRelationship", new String[] {
             "atg.commerce.order.ShippingGroupRelationship",
"int"
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
        new ParameterDescriptor(),
         }
      );
      addShippingGroupRelationshipMethodDesc.setExpert(false);
      addShippingGroupRelationshipMethodDesc.setHidden(true);
      addShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pShippingGroupRelationship");
      addShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.addShippingGroupRelationship(pShippingGroupRelationship,pIndex).param0.shortDescription"));
      // The int parameter is named pIndex and described from a param1 key. The single-argument
      // overload above has no index 1.
      addShippingGroupRelationshipMethodDesc.getParameterDescriptors()[1].setName("pIndex");
      addShippingGroupRelationshipMethodDesc.getParameterDescriptors()[1].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.addShippingGroupRelationship(pShippingGroupRelationship,pIndex).param1.shortDescription"));
      unmergedMethods.put(methodSignature(addShippingGroupRelationshipMethodDesc.getMethod()),
      addShippingGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.addShippingGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Removal takes a String id rather than a relationship object, as the parameter name
      // pShippingGroupRelationshipId records.
      MethodDescriptor removeShippingGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "removeShippingGroupRelationship", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      removeShippingGroupRelationshipMethodDesc.setExpert(false);
      removeShippingGroupRelationshipMethodDesc.setHidden(true);
      removeShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pShippingGroupRelationshipId");
      removeShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.removeShippingGroupRelationship.param0.shortDescription"));
      unmergedMethods.put(methodSignature(removeShippingGroupRelationshipMethodDesc.getMethod()),
      removeShippingGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.removeShippingGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      // No-argument remove-all, registered hidden like the rest of the shipping-group run.
      MethodDescriptor removeAllShippingGroupRelationshipsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "removeAllShippingGroupRelationships", (String[]) null, (String) null));
      removeAllShippingGroupRelationshipsMethodDesc.setExpert(false);
      removeAllShippingGroupRelationshipsMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(removeAllShippingGroupRelationshipsMethodDesc.getMethod()),
      removeAllShippingGroupRelationshipsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.removeAllShippingGroupRelationships:");
          e.printStackTrace() ;
     }
    try{
      // Lookup by String id, with the parameter described from the bundle; a missing key drops
      // this entry.
      MethodDescriptor getShippingGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getShippingGroupRelationship", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      getShippingGroupRelationshipMethodDesc.setExpert(false);
      getShippingGroupRelationshipMethodDesc.setHidden(true);
      getShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pShippingGroupRelationshipId");
      getShippingGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getShippingGroupRelationship.param0.shortDescription"));
      unmergedMethods.put(methodSignature(getShippingGroupRelationshipMethodDesc.getMethod()),
      getShippingGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getShippingGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Count reader; the shippingGroupRelationshipCount property below is read-only with type
      // int.
      MethodDescriptor getShippingGroupRelationshipCountMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getShippingGroupRelationshipCount", (String[]) null, (String) null));
      getShippingGroupRelationshipCountMethodDesc.setExpert(false);
      getShippingGroupRelationshipCountMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getShippingGroupRelationshipCountMethodDesc.getMethod()),
      getShippingGroupRelationshipCountMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getShippingGroupRelationshipCount:");
          e.printStackTrace() ;
     }
    try{
      // The payment-group accessors mirror the shipping-group ones, including separate bundle keys
      // for the one- and two-argument add overloads.
      MethodDescriptor getPaymentGroupRelationshipsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPaymentGroupRelationships", (String[]) null, (String) null));
      getPaymentGroupRelationshipsMethodDesc.setExpert(false);
      getPaymentGroupRelationshipsMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getPaymentGroupRelationshipsMethodDesc.getMethod()),
      getPaymentGroupRelationshipsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPaymentGroupRelationships:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor addPaymentGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "addPaymentGroupRelationship", new String[] {
             "atg.commerce.order.PaymentGroupRelationship",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      addPaymentGroupRelationshipMethodDesc.setExpert(false);
      addPaymentGroupRelationshipMethodDesc.setHidden(true);
      addPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pPaymentGroupRelationship");
      addPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.addPaymentGroupRelationship(pPaymentGroupRelationship).param0.shortDescription"));
      unmergedMethods.put(methodSignature(addPaymentGroupRelationshipMethodDesc.getMethod()),
      addPaymentGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.addPaymentGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Two-argument payment-group add. Both parameter descriptors are named and described, and
      // that needs four getString calls to succeed before the put.
      MethodDescriptor addPaymentGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "addPaymentGroupRelationship", new String[] {
             "atg.commerce.order.PaymentGroupRelationship",
"int"
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
        new ParameterDescriptor(),
         }
      );
      addPaymentGroupRelationshipMethodDesc.setExpert(false);
      addPaymentGroupRelationshipMethodDesc.setHidden(true);
      addPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pPaymentGroupRelationship");
      addPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.addPaymentGroupRelationship(pPaymentGroupRelationship,pIndex).param0.shortDescription"));
      addPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[1].setName("pIndex");
      addPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[1].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.addPaymentGroupRelationship(pPaymentGroupRelationship,pIndex).param1.shortDescription"));
      unmergedMethods.put(methodSignature(addPaymentGroupRelationshipMethodDesc.getMethod()),
      addPaymentGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.addPaymentGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Removal by String id, parameter pPaymentGroupRelationshipId, with its text read from the
      // bundle.
      MethodDescriptor removePaymentGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "removePaymentGroupRelationship", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      removePaymentGroupRelationshipMethodDesc.setExpert(false);
      removePaymentGroupRelationshipMethodDesc.setHidden(true);
      removePaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pPaymentGroupRelationshipId");
      removePaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.removePaymentGroupRelationship.param0.shortDescription"));
      unmergedMethods.put(methodSignature(removePaymentGroupRelationshipMethodDesc.getMethod()),
      removePaymentGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.removePaymentGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor removeAllPaymentGroupRelationshipsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "removeAllPaymentGroupRelationships", (String[]) null, (String) null));
      removeAllPaymentGroupRelationshipsMethodDesc.setExpert(false);
      removeAllPaymentGroupRelationshipsMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(removeAllPaymentGroupRelationshipsMethodDesc.getMethod()),
      removeAllPaymentGroupRelationshipsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.removeAllPaymentGroupRelationships:");
          e.printStackTrace() ;
     }
    try{
      // Payment-group lookup by id. The key pattern matches its shipping-group counterpart, with
      // the group name swapped.
      MethodDescriptor getPaymentGroupRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPaymentGroupRelationship", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      getPaymentGroupRelationshipMethodDesc.setExpert(false);
      getPaymentGroupRelationshipMethodDesc.setHidden(true);
      getPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setName("pPaymentGroupRelationshipId");
      getPaymentGroupRelationshipMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getPaymentGroupRelationship.param0.shortDescription"));
      unmergedMethods.put(methodSignature(getPaymentGroupRelationshipMethodDesc.getMethod()),
      getPaymentGroupRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPaymentGroupRelationship:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getPaymentGroupRelationshipCountMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPaymentGroupRelationshipCount", (String[]) null, (String) null));
      getPaymentGroupRelationshipCountMethodDesc.setExpert(false);
      getPaymentGroupRelationshipCountMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getPaymentGroupRelationshipCountMethodDesc.getMethod()),
      getPaymentGroupRelationshipCountMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPaymentGroupRelationshipCount:");
          e.printStackTrace() ;
     }
    try{
      // The cost-center accessors have the same shape as the other two groups, but none of their
      // parameters get bundle text; only names are set.
      MethodDescriptor getCostCenterRelationshipsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCostCenterRelationships", (String[]) null, (String) null));
      getCostCenterRelationshipsMethodDesc.setExpert(false);
      getCostCenterRelationshipsMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getCostCenterRelationshipsMethodDesc.getMethod()),
      getCostCenterRelationshipsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCostCenterRelationships:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor addCostCenterRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "addCostCenterRelationship", new String[] {
             "atg.commerce.order.CostCenterRelationship",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      addCostCenterRelationshipMethodDesc.setExpert(false);
      addCostCenterRelationshipMethodDesc.setHidden(true);
      addCostCenterRelationshipMethodDesc.getParameterDescriptors()[0].setName("pCostCenterRelationship");
      unmergedMethods.put(methodSignature(addCostCenterRelationshipMethodDesc.getMethod()),
      addCostCenterRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.addCostCenterRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Two-argument cost-center add. Both parameters are named, index 1 as pIndex, with no
      // description lookups, so a bundle problem cannot drop this entry.
      MethodDescriptor addCostCenterRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "addCostCenterRelationship", new String[] {
             "atg.commerce.order.CostCenterRelationship",
"int"
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
        new ParameterDescriptor(),
         }
      );
      addCostCenterRelationshipMethodDesc.setExpert(false);
      addCostCenterRelationshipMethodDesc.setHidden(true);
      addCostCenterRelationshipMethodDesc.getParameterDescriptors()[0].setName("pCostCenterRelationship");
      addCostCenterRelationshipMethodDesc.getParameterDescriptors()[1].setName("pIndex");
      unmergedMethods.put(methodSignature(addCostCenterRelationshipMethodDesc.getMethod()),
      addCostCenterRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.addCostCenterRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Removal by String id; only the parameter name is set.
      MethodDescriptor removeCostCenterRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "removeCostCenterRelationship", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      removeCostCenterRelationshipMethodDesc.setExpert(false);
      removeCostCenterRelationshipMethodDesc.setHidden(true);
      removeCostCenterRelationshipMethodDesc.getParameterDescriptors()[0].setName("pCostCenterRelationshipId");
      unmergedMethods.put(methodSignature(removeCostCenterRelationshipMethodDesc.getMethod()),
      removeCostCenterRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.removeCostCenterRelationship:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor removeAllCostCenterRelationshipsMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "removeAllCostCenterRelationships", (String[]) null, (String) null));
      removeAllCostCenterRelationshipsMethodDesc.setExpert(false);
      removeAllCostCenterRelationshipsMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(removeAllCostCenterRelationshipsMethodDesc.getMethod()),
      removeAllCostCenterRelationshipsMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.removeAllCostCenterRelationships:");
          e.printStackTrace() ;
     }
    try{
      MethodDescriptor getCostCenterRelationshipMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCostCenterRelationship", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      getCostCenterRelationshipMethodDesc.setExpert(false);
      getCostCenterRelationshipMethodDesc.setHidden(true);
      getCostCenterRelationshipMethodDesc.getParameterDescriptors()[0].setName("pCostCenterRelationshipId");
      unmergedMethods.put(methodSignature(getCostCenterRelationshipMethodDesc.getMethod()),
      getCostCenterRelationshipMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCostCenterRelationship:");
          e.printStackTrace() ;
     }
    try{
      // Count reader for cost centers; the costCenterRelationshipCount property below is read-only
      // and typed int.
      MethodDescriptor getCostCenterRelationshipCountMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getCostCenterRelationshipCount", (String[]) null, (String) null));
      getCostCenterRelationshipCountMethodDesc.setExpert(false);
      getCostCenterRelationshipCountMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(getCostCenterRelationshipCountMethodDesc.getMethod()),
      getCostCenterRelationshipCountMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getCostCenterRelationshipCount:");
          e.printStackTrace() ;
     }
    try{
      // Generic accessor that takes a property name. It is hidden, and its single parameter is
      // named pPropertyName and described from the bundle.
      MethodDescriptor getPropertyValueMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "getPropertyValue", new String[] {
             "java.lang.String",
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
         }
      );
      getPropertyValueMethodDesc.setExpert(false);
      getPropertyValueMethodDesc.setHidden(true);
      getPropertyValueMethodDesc.getParameterDescriptors()[0].setName("pPropertyName");
      getPropertyValueMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.getPropertyValue.param0.shortDescription"));
      unmergedMethods.put(methodSignature(getPropertyValueMethodDesc.getMethod()),
      getPropertyValueMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.getPropertyValue:");
          e.printStackTrace() ;
     }
    try{
      // Two parameters, a String name and a java.lang.Object value, so any reference type can be
      // passed as the value. The two parameter texts come from keys ending in param0 and param1.
      MethodDescriptor setPropertyValueMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "setPropertyValue", new String[] {
             "java.lang.String",
"java.lang.Object"
         }, (String) null),
             new ParameterDescriptor[] {
        new ParameterDescriptor(),
        new ParameterDescriptor(),
         }
      );
      setPropertyValueMethodDesc.setExpert(false);
      setPropertyValueMethodDesc.setHidden(true);
      setPropertyValueMethodDesc.getParameterDescriptors()[0].setName("pPropertyName");
      setPropertyValueMethodDesc.getParameterDescriptors()[0].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setPropertyValue.param0.shortDescription"));
      setPropertyValueMethodDesc.getParameterDescriptors()[1].setName("pPropertyValue");
      setPropertyValueMethodDesc.getParameterDescriptors()[1].setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.setPropertyValue.param1.shortDescription"));
      unmergedMethods.put(methodSignature(setPropertyValueMethodDesc.getMethod()),
      setPropertyValueMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.setPropertyValue:");
          e.printStackTrace() ;
     }
    try{
      // toString is described like the rest and hidden, which keeps it out of visible tool
      // listings.
      MethodDescriptor toStringMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "toString", (String[]) null, (String) null));
      toStringMethodDesc.setExpert(false);
      toStringMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(toStringMethodDesc.getMethod()),
      toStringMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.toString:");
          e.printStackTrace() ;
     }
    try{
      // clone is resolved as a no-argument method on FilteredCommerceItem and hidden, like
      // toString above.
      MethodDescriptor cloneMethodDesc =
      new  MethodDescriptor(methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
      "clone", (String[]) null, (String) null));
      cloneMethodDesc.setExpert(false);
      cloneMethodDesc.setHidden(true);
      unmergedMethods.put(methodSignature(cloneMethodDesc.getMethod()),
      cloneMethodDesc);
      } catch (Throwable e) {
          System. err.println("Error adding method descriptor atg.commerce.pricing.FilteredCommerceItem.clone:");
          e.printStackTrace() ;
     }
        // Runs after every block, whatever each one's outcome. The merge receives the class, the
        // shared instance and the map of entries that survived. Its result, not the map, is what
        // getMethodDescriptors returns, and a null result causes a full rebuild on the next call.
        methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.pricing.FilteredCommerceItem.class,
                    filteredCommerceItemBeanInfo,
                    unmergedMethods);
    }


    /**
     * Builds PropertyDescriptor objects from explicit reader and writer Methods, keyed by property
     * name. It then merges them with superclass property info and caches the array. A null reader
     * makes a property write-only, and a null writer makes it read-only.
     */
    private void generatePropertyDescriptorData() {
    FilteredCommerceItemBeanInfo filteredCommerceItemBeanInfo =
    getFilteredCommerceItemBeanInfo();
    // Keyed by getName(), which returns the first constructor argument. ConcurrentHashMap would
    // throw on a null key, but every name here is a string literal.
    Map<String, PropertyDescriptor> unmergedProperties = new ConcurrentHashMap<String, PropertyDescriptor>();

    try{
      // Write-only property: the reader slot is null and setUsePriceQuote is the writer. The
      // property's type therefore comes from the setter's boolean parameter.
      PropertyDescriptor usePriceQuotePropDesc =
      new PropertyDescriptor("usePriceQuote",
                              null,
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setUsePriceQuote",new String[] {
            "boolean" }, "void")
);
      // These lines mark the property as neither bound nor constrained and give it no explicit
      // editor class. The same three lines open every property block.
      usePriceQuotePropDesc.setBound( false);
      usePriceQuotePropDesc.setConstrained( false);
      usePriceQuotePropDesc.setPropertyEditorClass(null);
      usePriceQuotePropDesc.setExpert(false);
      // Hidden, as is every property in this method except the four with short descriptions.
      usePriceQuotePropDesc.setHidden(true);
      unmergedProperties.put(usePriceQuotePropDesc.getName(),
      usePriceQuotePropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.usePriceQuote:");
          e.printStackTrace() ;
     }
    try{
      // Read-only list property; its reader is named with return type "java.util.List" and the
      // writer slot is null.
      PropertyDescriptor costCenterRelationshipsPropDesc =
      new PropertyDescriptor("costCenterRelationships",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getCostCenterRelationships",null, "java.util.List" ),
                              null
);
      costCenterRelationshipsPropDesc.setBound( false);
      costCenterRelationshipsPropDesc.setConstrained( false);
      costCenterRelationshipsPropDesc.setPropertyEditorClass(null);
      costCenterRelationshipsPropDesc.setExpert(false);
      costCenterRelationshipsPropDesc.setHidden(true);
      unmergedProperties.put(costCenterRelationshipsPropDesc.getName(),
      costCenterRelationshipsPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.costCenterRelationships:");
          e.printStackTrace() ;
     }
    try{
      // Read-only and visible. The getter is named with return type java.util.Map, and no writer
      // is passed; setPendingQuantityAsQualifierDetails takes LinkedHashMap.
      PropertyDescriptor pendingQuantityAsQualifierDetailsPropDesc =
      new PropertyDescriptor("pendingQuantityAsQualifierDetails",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getPendingQuantityAsQualifierDetails",null, "java.util.Map" ),
                              null
);
      pendingQuantityAsQualifierDetailsPropDesc.setBound( false);
      pendingQuantityAsQualifierDetailsPropDesc.setConstrained( false);
      pendingQuantityAsQualifierDetailsPropDesc.setPropertyEditorClass(null);
      pendingQuantityAsQualifierDetailsPropDesc.setExpert(false);
      pendingQuantityAsQualifierDetailsPropDesc.setHidden(false);
      // Property keys follow FilteredCommerceItem.<property>.shortDescription, separate from the
      // method keys for the same getter.
      pendingQuantityAsQualifierDetailsPropDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.pendingQuantityAsQualifierDetails.shortDescription"));
      unmergedProperties.put(pendingQuantityAsQualifierDetailsPropDesc.getName(),
      pendingQuantityAsQualifierDetailsPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.pendingQuantityAsQualifierDetails:");
          e.printStackTrace() ;
     }
    try{
      // Read/write double property. The PropertyDescriptor constructor checks that the getter's
      // return type and the setter's parameter type agree. A mismatch throws
      // IntrospectionException, which the catch prints, and the property is left out.
      PropertyDescriptor quantityWithFractionPropDesc =
      new PropertyDescriptor("quantityWithFraction",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getQuantityWithFraction",null, "double" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setQuantityWithFraction",new String[] {
            "double" }, "void")
);
      quantityWithFractionPropDesc.setBound( false);
      quantityWithFractionPropDesc.setConstrained( false);
      quantityWithFractionPropDesc.setPropertyEditorClass(null);
      quantityWithFractionPropDesc.setExpert(false);
      quantityWithFractionPropDesc.setHidden(true);
      unmergedProperties.put(quantityWithFractionPropDesc.getName(),
      quantityWithFractionPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.quantityWithFraction:");
          e.printStackTrace() ;
     }
    try{
      // Read-only property typed atg.commerce.order.AuxiliaryData; it has no bundle text and is
      // hidden.
      PropertyDescriptor auxiliaryDataPropDesc =
      new PropertyDescriptor("auxiliaryData",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getAuxiliaryData",null, "atg.commerce.order.AuxiliaryData" ),
                              null
);
      auxiliaryDataPropDesc.setBound( false);
      auxiliaryDataPropDesc.setConstrained( false);
      auxiliaryDataPropDesc.setPropertyEditorClass(null);
      auxiliaryDataPropDesc.setExpert(false);
      auxiliaryDataPropDesc.setHidden(true);
      unmergedProperties.put(auxiliaryDataPropDesc.getName(),
      auxiliaryDataPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.auxiliaryData:");
          e.printStackTrace() ;
     }
    try{
      // Read-only list of shipping-group relationships, matching the hidden
      // getShippingGroupRelationships method above.
      PropertyDescriptor shippingGroupRelationshipsPropDesc =
      new PropertyDescriptor("shippingGroupRelationships",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getShippingGroupRelationships",null, "java.util.List" ),
                              null
);
      shippingGroupRelationshipsPropDesc.setBound( false);
      shippingGroupRelationshipsPropDesc.setConstrained( false);
      shippingGroupRelationshipsPropDesc.setPropertyEditorClass(null);
      shippingGroupRelationshipsPropDesc.setExpert(false);
      shippingGroupRelationshipsPropDesc.setHidden(true);
      unmergedProperties.put(shippingGroupRelationshipsPropDesc.getName(),
      shippingGroupRelationshipsPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.shippingGroupRelationships:");
          e.printStackTrace() ;
     }
    try{
      // Read-only and visible, typed java.util.Map by its getter; the LinkedHashMap setter
      // described among the methods is not passed as a writer.
      PropertyDescriptor quantityAsQualifierDetailsPropDesc =
      new PropertyDescriptor("quantityAsQualifierDetails",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getQuantityAsQualifierDetails",null, "java.util.Map" ),
                              null
);
      quantityAsQualifierDetailsPropDesc.setBound( false);
      quantityAsQualifierDetailsPropDesc.setConstrained( false);
      quantityAsQualifierDetailsPropDesc.setPropertyEditorClass(null);
      quantityAsQualifierDetailsPropDesc.setExpert(false);
      quantityAsQualifierDetailsPropDesc.setHidden(false);
      // Property-level text for the qualifier details, read from a key distinct from the getter
      // method's key.
      quantityAsQualifierDetailsPropDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.quantityAsQualifierDetails.shortDescription"));
      unmergedProperties.put(quantityAsQualifierDetailsPropDesc.getName(),
      quantityAsQualifierDetailsPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.quantityAsQualifierDetails:");
          e.printStackTrace() ;
     }
    try{
      // Read/write String property from getExternalId and setExternalId. Both names must resolve,
      // or the catch leaves the property out.
      PropertyDescriptor externalIdPropDesc =
      new PropertyDescriptor("externalId",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getExternalId",null, "java.lang.String" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setExternalId",new String[] {
            "java.lang.String" }, "void")
);
      externalIdPropDesc.setBound( false);
      externalIdPropDesc.setConstrained( false);
      externalIdPropDesc.setPropertyEditorClass(null);
      externalIdPropDesc.setExpert(false);
      externalIdPropDesc.setHidden(true);
      unmergedProperties.put(externalIdPropDesc.getName(),
      externalIdPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.externalId:");
          e.printStackTrace() ;
     }
    try{
      // Read/write int property. The names "int" for the reader's return type and for the writer's
      // parameter must agree.
      PropertyDescriptor statePropDesc =
      new PropertyDescriptor("state",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getState",null, "int" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setState",new String[] {
            "int" }, "void")
);
      statePropDesc.setBound( false);
      statePropDesc.setConstrained( false);
      statePropDesc.setPropertyEditorClass(null);
      statePropDesc.setExpert(false);
      statePropDesc.setHidden(true);
      unmergedProperties.put(statePropDesc.getName(),
      statePropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.state:");
          e.printStackTrace() ;
     }
    try{
      // JavaBeans allows the is-prefix only with a boolean return type, which matches the
      // "boolean" named here. The property is read-only.
      PropertyDescriptor fractionalPropDesc =
      new PropertyDescriptor("fractional",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "isFractional",null, "boolean" ),
                              null
);
      fractionalPropDesc.setBound( false);
      fractionalPropDesc.setConstrained( false);
      fractionalPropDesc.setPropertyEditorClass(null);
      fractionalPropDesc.setExpert(false);
      fractionalPropDesc.setHidden(true);
      unmergedProperties.put(fractionalPropDesc.getName(),
      fractionalPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.fractional:");
          e.printStackTrace() ;
     }
    try{
      // Read-only list of payment-group relationships.
      PropertyDescriptor paymentGroupRelationshipsPropDesc =
      new PropertyDescriptor("paymentGroupRelationships",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getPaymentGroupRelationships",null, "java.util.List" ),
                              null
);
      paymentGroupRelationshipsPropDesc.setBound( false);
      paymentGroupRelationshipsPropDesc.setConstrained( false);
      paymentGroupRelationshipsPropDesc.setPropertyEditorClass(null);
      paymentGroupRelationshipsPropDesc.setExpert(false);
      paymentGroupRelationshipsPropDesc.setHidden(true);
      unmergedProperties.put(paymentGroupRelationshipsPropDesc.getName(),
      paymentGroupRelationshipsPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.paymentGroupRelationships:");
          e.printStackTrace() ;
     }
    try{
      // Read/write long property built from getQuantity and setQuantity; it is distinct from the
      // double-valued quantityWithFraction property.
      PropertyDescriptor quantityPropDesc =
      new PropertyDescriptor("quantity",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getQuantity",null, "long" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setQuantity",new String[] {
            "long" }, "void")
);
      quantityPropDesc.setBound( false);
      quantityPropDesc.setConstrained( false);
      quantityPropDesc.setPropertyEditorClass(null);
      quantityPropDesc.setExpert(false);
      quantityPropDesc.setHidden(true);
      unmergedProperties.put(quantityPropDesc.getName(),
      quantityPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.quantity:");
          e.printStackTrace() ;
     }
    try{
      // Read-only and visible, typed atg.commerce.order.CommerceItem. It is one of the four
      // properties given property-level text.
      PropertyDescriptor wrappedItemPropDesc =
      new PropertyDescriptor("wrappedItem",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getWrappedItem",null, "atg.commerce.order.CommerceItem" ),
                              null
);
      wrappedItemPropDesc.setBound( false);
      wrappedItemPropDesc.setConstrained( false);
      wrappedItemPropDesc.setPropertyEditorClass(null);
      wrappedItemPropDesc.setExpert(false);
      wrappedItemPropDesc.setHidden(false);
      wrappedItemPropDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.wrappedItem.shortDescription"));
      unmergedProperties.put(wrappedItemPropDesc.getName(),
      wrappedItemPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.wrappedItem:");
          e.printStackTrace() ;
     }
    try{
      // Read/write property with LinkedHashMap on both sides, hidden, with no description; the
      // target ranges property, by contrast, uses Map and is visible.
      PropertyDescriptor detailsRangesValidForQualifierPropDesc =
      new PropertyDescriptor("detailsRangesValidForQualifier",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getDetailsRangesValidForQualifier",null, "java.util.LinkedHashMap" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setDetailsRangesValidForQualifier",new String[] {
            "java.util.LinkedHashMap" }, "void")
);
      detailsRangesValidForQualifierPropDesc.setBound( false);
      detailsRangesValidForQualifierPropDesc.setConstrained( false);
      detailsRangesValidForQualifierPropDesc.setPropertyEditorClass(null);
      detailsRangesValidForQualifierPropDesc.setExpert(false);
      detailsRangesValidForQualifierPropDesc.setHidden(true);
      unmergedProperties.put(detailsRangesValidForQualifierPropDesc.getName(),
      detailsRangesValidForQualifierPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.detailsRangesValidForQualifier:");
          e.printStackTrace() ;
     }
    try{
      // Read-only double property for the returned quantity with fraction.
      PropertyDescriptor returnedQuantityWithFractionPropDesc =
      new PropertyDescriptor("returnedQuantityWithFraction",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getReturnedQuantityWithFraction",null, "double" ),
                              null
);
      returnedQuantityWithFractionPropDesc.setBound( false);
      returnedQuantityWithFractionPropDesc.setConstrained( false);
      returnedQuantityWithFractionPropDesc.setPropertyEditorClass(null);
      returnedQuantityWithFractionPropDesc.setExpert(false);
      returnedQuantityWithFractionPropDesc.setHidden(true);
      unmergedProperties.put(returnedQuantityWithFractionPropDesc.getName(),
      returnedQuantityWithFractionPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.returnedQuantityWithFraction:");
          e.printStackTrace() ;
     }
    try{
      // Read/write property typed atg.commerce.pricing.ItemPriceInfo through getPriceInfo and
      // setPriceInfo.
      PropertyDescriptor priceInfoPropDesc =
      new PropertyDescriptor("priceInfo",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getPriceInfo",null, "atg.commerce.pricing.ItemPriceInfo" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setPriceInfo",new String[] {
            "atg.commerce.pricing.ItemPriceInfo" }, "void")
);
      priceInfoPropDesc.setBound( false);
      priceInfoPropDesc.setConstrained( false);
      priceInfoPropDesc.setPropertyEditorClass(null);
      priceInfoPropDesc.setExpert(false);
      priceInfoPropDesc.setHidden(true);
      unmergedProperties.put(priceInfoPropDesc.getName(),
      priceInfoPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.priceInfo:");
          e.printStackTrace() ;
     }
    try{
      // Read/write String property for the catalog ref id.
      PropertyDescriptor catalogRefIdPropDesc =
      new PropertyDescriptor("catalogRefId",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getCatalogRefId",null, "java.lang.String" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setCatalogRefId",new String[] {
            "java.lang.String" }, "void")
);
      catalogRefIdPropDesc.setBound( false);
      catalogRefIdPropDesc.setConstrained( false);
      catalogRefIdPropDesc.setPropertyEditorClass(null);
      catalogRefIdPropDesc.setExpert(false);
      catalogRefIdPropDesc.setHidden(true);
      unmergedProperties.put(catalogRefIdPropDesc.getName(),
      catalogRefIdPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.catalogRefId:");
          e.printStackTrace() ;
     }
    try{
      // Read-only String property. With no writer given, tools that honour the descriptor cannot
      // set id through it.
      PropertyDescriptor idPropDesc =
      new PropertyDescriptor("id",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getId",null, "java.lang.String" ),
                              null
);
      idPropDesc.setBound( false);
      idPropDesc.setConstrained( false);
      idPropDesc.setPropertyEditorClass(null);
      idPropDesc.setExpert(false);
      idPropDesc.setHidden(true);
      unmergedProperties.put(idPropDesc.getName(),
      idPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.id:");
          e.printStackTrace() ;
     }
    try{
      // Read/write String property for the catalog key.
      PropertyDescriptor catalogKeyPropDesc =
      new PropertyDescriptor("catalogKey",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getCatalogKey",null, "java.lang.String" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setCatalogKey",new String[] {
            "java.lang.String" }, "void")
);
      catalogKeyPropDesc.setBound( false);
      catalogKeyPropDesc.setConstrained( false);
      catalogKeyPropDesc.setPropertyEditorClass(null);
      catalogKeyPropDesc.setExpert(false);
      catalogKeyPropDesc.setHidden(true);
      unmergedProperties.put(catalogKeyPropDesc.getName(),
      catalogKeyPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.catalogKey:");
          e.printStackTrace() ;
     }
    try{
      // Read/write property typed ItemPriceInfo, built from the same getter and setter pair that
      // the method descriptors list as getPriceQuote and setPriceQuote.
      PropertyDescriptor priceQuotePropDesc =
      new PropertyDescriptor("priceQuote",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getPriceQuote",null, "atg.commerce.pricing.ItemPriceInfo" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setPriceQuote",new String[] {
            "atg.commerce.pricing.ItemPriceInfo" }, "void")
);
      priceQuotePropDesc.setBound( false);
      priceQuotePropDesc.setConstrained( false);
      priceQuotePropDesc.setPropertyEditorClass(null);
      priceQuotePropDesc.setExpert(false);
      priceQuotePropDesc.setHidden(true);
      unmergedProperties.put(priceQuotePropDesc.getName(),
      priceQuotePropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.priceQuote:");
          e.printStackTrace() ;
     }
    try{
      // Read-only long property; a long reader with a null writer needs no type agreement check.
      PropertyDescriptor returnedQuantityPropDesc =
      new PropertyDescriptor("returnedQuantity",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getReturnedQuantity",null, "long" ),
                              null
);
      returnedQuantityPropDesc.setBound( false);
      returnedQuantityPropDesc.setConstrained( false);
      returnedQuantityPropDesc.setPropertyEditorClass(null);
      returnedQuantityPropDesc.setExpert(false);
      returnedQuantityPropDesc.setHidden(true);
      unmergedProperties.put(returnedQuantityPropDesc.getName(),
      returnedQuantityPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.returnedQuantity:");
          e.printStackTrace() ;
     }
    try{
      // Read-only double property derived from getReturnedQuantityDerivedAsFloatingPoint.
      PropertyDescriptor returnedQuantityDerivedAsFloatingPointPropDesc =
      new PropertyDescriptor("returnedQuantityDerivedAsFloatingPoint",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getReturnedQuantityDerivedAsFloatingPoint",null, "double" ),
                              null
);
      returnedQuantityDerivedAsFloatingPointPropDesc.setBound( false);
      returnedQuantityDerivedAsFloatingPointPropDesc.setConstrained( false);
      returnedQuantityDerivedAsFloatingPointPropDesc.setPropertyEditorClass(null);
      returnedQuantityDerivedAsFloatingPointPropDesc.setExpert(false);
      returnedQuantityDerivedAsFloatingPointPropDesc.setHidden(true);
      unmergedProperties.put(returnedQuantityDerivedAsFloatingPointPropDesc.getName(),
      returnedQuantityDerivedAsFloatingPointPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.returnedQuantityDerivedAsFloatingPoint:");
          e.printStackTrace() ;
     }
    try{
      // Read-only property typed java.lang.Boolean from getDiscountable. setDiscountable, which
      // takes a primitive boolean, is not passed as a writer, so introspection treats discountable
      // as read-only.
      PropertyDescriptor discountablePropDesc =
      new PropertyDescriptor("discountable",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getDiscountable",null, "java.lang.Boolean" ),
                              null
);
      discountablePropDesc.setBound( false);
      discountablePropDesc.setConstrained( false);
      discountablePropDesc.setPropertyEditorClass(null);
      discountablePropDesc.setExpert(false);
      discountablePropDesc.setHidden(true);
      unmergedProperties.put(discountablePropDesc.getName(),
      discountablePropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.discountable:");
          e.printStackTrace() ;
     }
    try{
      // Read/write String property for the catalog id.
      PropertyDescriptor catalogIdPropDesc =
      new PropertyDescriptor("catalogId",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getCatalogId",null, "java.lang.String" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setCatalogId",new String[] {
            "java.lang.String" }, "void")
);
      catalogIdPropDesc.setBound( false);
      catalogIdPropDesc.setConstrained( false);
      catalogIdPropDesc.setPropertyEditorClass(null);
      catalogIdPropDesc.setExpert(false);
      catalogIdPropDesc.setHidden(true);
      unmergedProperties.put(catalogIdPropDesc.getName(),
      catalogIdPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.catalogId:");
          e.printStackTrace() ;
     }
    try{
      // Read-only int count of payment-group relationships.
      PropertyDescriptor paymentGroupRelationshipCountPropDesc =
      new PropertyDescriptor("paymentGroupRelationshipCount",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getPaymentGroupRelationshipCount",null, "int" ),
                              null
);
      paymentGroupRelationshipCountPropDesc.setBound( false);
      paymentGroupRelationshipCountPropDesc.setConstrained( false);
      paymentGroupRelationshipCountPropDesc.setPropertyEditorClass(null);
      paymentGroupRelationshipCountPropDesc.setExpert(false);
      paymentGroupRelationshipCountPropDesc.setHidden(true);
      unmergedProperties.put(paymentGroupRelationshipCountPropDesc.getName(),
      paymentGroupRelationshipCountPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.paymentGroupRelationshipCount:");
          e.printStackTrace() ;
     }
    try{
      // Read/write and visible. The writer named here is the Map overload of
      // setDetailsRangesValidForTarget, which matches the getter's Map type, not the LinkedHashMap
      // overload.
      PropertyDescriptor detailsRangesValidForTargetPropDesc =
      new PropertyDescriptor("detailsRangesValidForTarget",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getDetailsRangesValidForTarget",null, "java.util.Map" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setDetailsRangesValidForTarget",new String[] {
            "java.util.Map" }, "void")
);
      detailsRangesValidForTargetPropDesc.setBound( false);
      detailsRangesValidForTargetPropDesc.setConstrained( false);
      detailsRangesValidForTargetPropDesc.setPropertyEditorClass(null);
      detailsRangesValidForTargetPropDesc.setExpert(false);
      detailsRangesValidForTargetPropDesc.setHidden(false);
      detailsRangesValidForTargetPropDesc.setShortDescription(mResourceBundle.getString(
            "FilteredCommerceItem.detailsRangesValidForTarget.shortDescription"));
      unmergedProperties.put(detailsRangesValidForTargetPropDesc.getName(),
      detailsRangesValidForTargetPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.detailsRangesValidForTarget:");
          e.printStackTrace() ;
     }
    try{
      // Read/write String property for the commerce item class type.
      PropertyDescriptor commerceItemClassTypePropDesc =
      new PropertyDescriptor("commerceItemClassType",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getCommerceItemClassType",null, "java.lang.String" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setCommerceItemClassType",new String[] {
            "java.lang.String" }, "void")
);
      commerceItemClassTypePropDesc.setBound( false);
      commerceItemClassTypePropDesc.setConstrained( false);
      commerceItemClassTypePropDesc.setPropertyEditorClass(null);
      commerceItemClassTypePropDesc.setExpert(false);
      commerceItemClassTypePropDesc.setHidden(true);
      unmergedProperties.put(commerceItemClassTypePropDesc.getName(),
      commerceItemClassTypePropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.commerceItemClassType:");
          e.printStackTrace() ;
     }
    try{
      // Read-only int count of shipping-group relationships.
      PropertyDescriptor shippingGroupRelationshipCountPropDesc =
      new PropertyDescriptor("shippingGroupRelationshipCount",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getShippingGroupRelationshipCount",null, "int" ),
                              null
);
      shippingGroupRelationshipCountPropDesc.setBound( false);
      shippingGroupRelationshipCountPropDesc.setConstrained( false);
      shippingGroupRelationshipCountPropDesc.setPropertyEditorClass(null);
      shippingGroupRelationshipCountPropDesc.setExpert(false);
      shippingGroupRelationshipCountPropDesc.setHidden(true);
      unmergedProperties.put(shippingGroupRelationshipCountPropDesc.getName(),
      shippingGroupRelationshipCountPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.shippingGroupRelationshipCount:");
          e.printStackTrace() ;
     }
    try{
      // Read-only int count of cost-center relationships.
      PropertyDescriptor costCenterRelationshipCountPropDesc =
      new PropertyDescriptor("costCenterRelationshipCount",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getCostCenterRelationshipCount",null, "int" ),
                              null
);
      costCenterRelationshipCountPropDesc.setBound( false);
      costCenterRelationshipCountPropDesc.setConstrained( false);
      costCenterRelationshipCountPropDesc.setPropertyEditorClass(null);
      costCenterRelationshipCountPropDesc.setExpert(false);
      costCenterRelationshipCountPropDesc.setHidden(true);
      unmergedProperties.put(costCenterRelationshipCountPropDesc.getName(),
      costCenterRelationshipCountPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.costCenterRelationshipCount:");
          e.printStackTrace() ;
     }
    try{
      // Read/write String property paired with the int state property above.
      PropertyDescriptor stateDetailPropDesc =
      new PropertyDescriptor("stateDetail",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getStateDetail",null, "java.lang.String" ),
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "setStateDetail",new String[] {
            "java.lang.String" }, "void")
);
      stateDetailPropDesc.setBound( false);
      stateDetailPropDesc.setConstrained( false);
      stateDetailPropDesc.setPropertyEditorClass(null);
      stateDetailPropDesc.setExpert(false);
      stateDetailPropDesc.setHidden(true);
      unmergedProperties.put(stateDetailPropDesc.getName(),
      stateDetailPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.stateDetail:");
          e.printStackTrace() ;
     }
    try{
      // Read-only double property; it is the last entry before the merge.
      PropertyDescriptor quantityDerivedAsFloatingPointPropDesc =
      new PropertyDescriptor("quantityDerivedAsFloatingPoint",
                              methodReferenceFor(atg.commerce.pricing.FilteredCommerceItem.class,
                                                    "getQuantityDerivedAsFloatingPoint",null, "double" ),
                              null
);
      quantityDerivedAsFloatingPointPropDesc.setBound( false);
      quantityDerivedAsFloatingPointPropDesc.setConstrained( false);
      quantityDerivedAsFloatingPointPropDesc.setPropertyEditorClass(null);
      quantityDerivedAsFloatingPointPropDesc.setExpert(false);
      quantityDerivedAsFloatingPointPropDesc.setHidden(true);
      unmergedProperties.put(quantityDerivedAsFloatingPointPropDesc.getName(),
      quantityDerivedAsFloatingPointPropDesc);
      } catch (Throwable e) {
          System. err.println("Error adding property descriptor atg.commerce.pricing.FilteredCommerceItem.quantityDerivedAsFloatingPoint:");
          e.printStackTrace() ;
     }
        // Runs after all property blocks. The array the merge returns becomes the cache, and a
        // null result makes getPropertyDescriptors rebuild on its next call.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.pricing.FilteredCommerceItem.class,
                    filteredCommerceItemBeanInfo,
                    unmergedProperties);
    }

    /**
     * Returns the cached bean descriptor, running generateBeanDescriptorData first when the static
     * field is still null.
     */
    public BeanDescriptor getBeanDescriptor() {
      // A null field triggers generation. After setBeanDescriptor(null), the next call rebuilds
      // the descriptor from scratch.
      if (beanDescriptor == null) {
        generateBeanDescriptorData();
      }
      return beanDescriptor;
    }


    /**
     * Writes the static field through this, so the value is shared by every instance. Passing null
     * clears the cache and makes the next getBeanDescriptor regenerate it.
     */
    public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
       this. beanDescriptor = beanDescriptor;
    }


    /**
     * Returns the cached event sets, running the merge-only generator while the field is null.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
      if (eventSetDescriptors == null) {
        generateEventSetDescriptorData();
      }
      return eventSetDescriptors;
    }


    /**
     * Replaces the shared static event-set cache. A null argument forces regeneration on the next
     * getEventSetDescriptors call.
     */
    public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors) {
       this. eventSetDescriptors = eventSetDescriptors;
    }


    /**
     * Returns the cached method descriptors, running the full per-method build and merge while the
     * field is null.
     */
    public MethodDescriptor[] getMethodDescriptors() {
      if (methodDescriptors == null) {
        generateMethodDescriptorData();
      }
      return methodDescriptors;
    }


    /**
     * Replaces the shared method cache. Null makes the next getMethodDescriptors repeat every
     * reflective lookup and bundle read.
     */
    public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
       this. methodDescriptors = methodDescriptors;
    }


    /**
     * Returns the cached property descriptors, generating and merging them while the field is
     * null.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
      if (propertyDescriptors == null) {
        generatePropertyDescriptorData();
      }
      return propertyDescriptors;
    }


    /**
     * Replaces the shared property cache. Null makes the next getPropertyDescriptors rebuild every
     * property descriptor.
     */
    public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
       this. propertyDescriptors = propertyDescriptors;
    }

 }
