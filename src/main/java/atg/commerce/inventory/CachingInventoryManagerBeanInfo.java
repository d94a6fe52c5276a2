/*
 * Supplies JavaBeans introspection metadata for CachingInventoryManager: one bean descriptor, a
 * set of hidden method descriptors, four hidden property descriptors and whatever event sets the
 * superclass merge yields. Each public getter checks a static field and, when it is null, calls a
 * generate method. That method first fetches the shared instance through
 * getCachingInventoryManagerBeanInfo, which also loads the resource bundle. It then builds
 * descriptors into a ConcurrentHashMap, one try block per descriptor, and stores what the matching
 * mergeSuperclass helper inherited from GeneratedBeanInfo returns. All descriptor state is static,
 * so every instance of this class reads and replaces the same data.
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

//-----------------------------------------------------------------------------
// public class CachingInventoryManagerBeanInfo
//-----------------------------------------------------------------------------

public class CachingInventoryManagerBeanInfo extends GeneratedBeanInfo
{
    /**
     * This BeanInfo's generator
     */
    static public String beanInfoGeneratorVersion = "$Id$";

    /**
     * A single instance containing our data
     */
    static CachingInventoryManagerBeanInfo mBeanInfo;


    /**
     * Our BeanDescriptor data
     */
    static BeanDescriptor beanDescriptor;

    /**
     * Our EventSetDescriptor data
     */
    static EventSetDescriptor[] eventSetDescriptors;

    /**
     * Our MethodDescriptor data
     */
    static MethodDescriptor[] methodDescriptors;

    /**
     * Our PropertyDescriptor data
     */
    static PropertyDescriptor[] propertyDescriptors;


    /**
     * The ResourceBundle used to localize this data
     */
    static ResourceBundle mResourceBundle;


    /** Just initialize mResourceBundle (synchronized) **/
    private static synchronized ResourceBundle
    _initResourceBundle()
    {
        // Loads the bundle only when the static field is still null, so later calls return the
        // bundle already held. Being static and synchronized, two threads cannot both pass this
        // check and load it twice. If ResourceBundle.getBundle finds no bundle for the base name
        // it throws MissingResourceException, which is not caught here and propagates out through
        // getCachingInventoryManagerBeanInfo into whichever generate method and public getter
        // started the call.
        if (mResourceBundle == null)
            mResourceBundle = ResourceBundle.getBundle(
                    "atg.commerce.inventory.InventoryBeanInfoResources");
        // The only caller in this class ignores this return value and reads mResourceBundle
        // directly. The return matters only to a caller that wants the bundle handed back.
        return mResourceBundle;
    } // _initResourceBundle



    /** Create a single instance of this data */
    private CachingInventoryManagerBeanInfo
    getCachingInventoryManagerBeanInfo() 
    {
        // Runs before the instance check on every call, so each generate method has a loaded
        // bundle before its first getString. Those generate methods read mResourceBundle with no
        // null check of their own, so skipping this step would make the first description lookup
        // throw NullPointerException.
        _initResourceBundle();
        // Creates the shared instance on the first call only. That instance becomes the buddy
        // passed to every merge helper below, whichever instance the introspection request came
        // through.
        if (mBeanInfo == null)
            mBeanInfo = new CachingInventoryManagerBeanInfo();
        // Once set, mBeanInfo is never reassigned in this class, so every later call returns the
        // same object.
        return mBeanInfo;
    } // getCachingInventoryManagerBeanInfo


    /** Generate the BeanDescriptor data */
    private void 
    generateBeanDescriptorData()
    {
        // Fetched first for two reasons: it loads the bundle that the short description lookup
        // below needs, and it supplies the instance that receives the finished descriptor and is
        // passed to the merge.
        CachingInventoryManagerBeanInfo buddy = this.
                getCachingInventoryManagerBeanInfo();

        // Binds the descriptor to the CachingInventoryManager class, using the one-argument
        // constructor, so no customizer class is named. The static field is assigned here, before
        // the attributes below are filled in.
        beanDescriptor = new BeanDescriptor(CachingInventoryManager.class);

        // The component itself is neither expert nor hidden. This is the opposite of every method
        // and property descriptor built later in this class, which are all marked hidden.
        beanDescriptor.setExpert(false);
        beanDescriptor.setHidden(false);
        // Text comes from the bundle key CachingInventoryManager.shortDescription. A missing key
        // makes getString throw MissingResourceException, which nothing in this method catches, so
        // it reaches the caller of getBeanDescriptor.
        beanDescriptor.setShortDescription(
                mResourceBundle.getString("CachingInventoryManager.shortDescription"));
        // Named attributes are stored with setValue and can only be read back with getValue under
        // the same exact key strings, so renaming a key here changes what a reader finds.
        beanDescriptor.setValue("functionalComponentCategory",
                "Inventory");
        beanDescriptor.setValue("featureComponentCategory",
                "");
        // beanDescriptor is static, so this call writes the same field assigned above even when
        // buddy and this are different objects. What changes is only which instance the call goes
        // through.
        buddy.setBeanDescriptor(beanDescriptor);
        // Runs last, after the descriptor is complete and stored through buddy. It passes the bean
        // class and buddy to the inherited superclass attribute merge.
        this.mergeSuperclassAttributeBeanInfos(
                CachingInventoryManager.class,
                buddy);
    } // generateBeanDescriptorData

    /** Generate the EventSetDescriptor data */
    private void 
    generateEventSetDescriptorData()
    {
        // Follows the same first step as the other generate methods: fetch the shared instance,
        // which also guarantees the bundle is loaded.
        CachingInventoryManagerBeanInfo buddy = this.
                getCachingInventoryManagerBeanInfo();
        // No event set descriptors are added to this map, so it reaches the merge empty and the
        // stored array is whatever the merge returns.
        ConcurrentHashMap map = new ConcurrentHashMap();
        // The merge result goes straight into the static field. If it returns null,
        // getEventSetDescriptors will call this method again on its next call instead of reusing a
        // result.
        eventSetDescriptors = this.
                mergeSuperclassEventSetBeanInfos(
                CachingInventoryManager.class,
                buddy,
                map);
    } // generateEventSetDescriptorData

    /** Generate the MethodDescriptor data */
    private void 
    generateMethodDescriptorData()
    {
        // Fetches buddy first, which loads the bundle read by the getString calls in many of the
        // blocks below. Without it, the first description lookup would find mResourceBundle null.
        CachingInventoryManagerBeanInfo buddy = this.
                getCachingInventoryManagerBeanInfo();
        // Descriptors are keyed by the string methodSignature builds from each resolved Method.
        // ConcurrentHashMap rejects null keys and values, so a null signature would throw inside
        // that block's try and drop only that descriptor. A later put with an equal key replaces
        // the earlier entry.
        ConcurrentHashMap map = new ConcurrentHashMap();

        // Each try block from here on registers one method of CachingInventoryManager, resolved by
        // name plus an array of parameter type names. The fourth argument to methodReferenceFor is
        // null in every method block, while the property blocks pass a return type name. Any
        // Throwable raised while building the block's descriptor is caught, printed and skipped,
        // and the blocks after it still run.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            // Parameter names are display metadata only. The ParameterDescriptor array must hold
            // one entry per type name, in the same order as the type array, or the
            // MethodDescriptor will describe the parameters out of order.
            p0.setName("pInventoryCache");
            // The parameter type is given as a fully qualified class name string,
            // atg.service.cache.AbstractCache, rather than a Class literal.
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setInventoryCache",
                    new String[]{"atg.service.cache.AbstractCache"},
                    null),
                    new ParameterDescriptor[]{p0});
            // None of the method descriptors in this method is marked expert.
            md.setExpert(false);
            // Every method descriptor in this method is hidden, which in java.beans marks it for
            // tool use rather than for display to people.
            md.setHidden(true);
            // The key comes from the Method actually resolved, not from the name string above.
            // Whether overloads get separate entries therefore depends on methodSignature telling
            // their parameter types apart.
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            // Failure is reported on standard error only. The method is left out of the map, and
            // the merge still runs with the entries that did succeed.
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setInventoryCache:");
            // The stack trace shows the underlying cause, for example an exception from resolving
            // the method or from constructing the descriptor.
            t.printStackTrace();
        }

        // Getter with no parameters: null stands for the empty type list, and the one-argument
        // MethodDescriptor constructor is used, so no ParameterDescriptor array is attached.
        try {
            MethodDescriptor md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "getInventoryCache",
                    null,
                    null));
            // Same flags as every other method descriptor here: not expert, hidden.
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.getInventoryCache:");
            t.printStackTrace();
        }

        // Setter taking an atg.commerce.inventory.InventoryManager. The same getter and setter
        // pair is also registered as the uncachedInventoryManager property further down, so it
        // appears both as methods and as a property.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            // The parameter name appears only in tool display, and it has no bundle description,
            // so this block reads nothing from the bundle.
            p0.setName("pUncachedInventoryManager");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setUncachedInventoryManager",
                    new String[]{"atg.commerce.inventory.InventoryManager"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setUncachedInventoryManager:");
            t.printStackTrace();
        }

        // Zero-argument getter paired with the setter above, registered without parameter
        // descriptors in the same way as the other getters.
        try {
            MethodDescriptor md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "getUncachedInventoryManager",
                    null,
                    null));
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.getUncachedInventoryManager:");
            t.printStackTrace();
        }

        // Setter taking a java.lang.String. The delimiter property block below resolves the same
        // getter and setter pair again.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pDelimiter");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setDelimiter",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setDelimiter:");
            t.printStackTrace();
        }

        // Zero-argument getter for the same String value. It is registered here as a method and
        // again, through the property block, as the read method of delimiter.
        try {
            MethodDescriptor md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "getDelimiter",
                    null,
                    null));
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.getDelimiter:");
            t.printStackTrace();
        }

        // Setter taking a java.lang.String, paired with getInventoryName. Both also become the
        // accessors of the inventoryName property.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pInventoryName");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setInventoryName",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setInventoryName:");
            t.printStackTrace();
        }

        // Last of the accessor blocks. The blocks that follow register the operational methods,
        // many of them as overloads.
        try {
            MethodDescriptor md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "getInventoryName",
                    null,
                    null));
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.getInventoryName:");
            t.printStackTrace();
        }

        // First of a long and double pair: the next block registers the same name with identical
        // parameter names and differs only in the quantity type, long here and double there. Each
        // pair resolves two distinct overloads, so the map holds two entries only if their
        // signatures differ.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            // Only the id parameter gets a description. The key follows the pattern class, method
            // with its parameter names, param index, shortDescription, so index 0 is pId and index
            // 1 would be pQuantity. A missing key throws MissingResourceException inside this try,
            // so the whole descriptor is dropped, not just its description.
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.purchase(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            // Primitive parameter types are named by their keywords, such as long, while reference
            // types use fully qualified names, such as java.lang.String.
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchase",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            // This message is identical to the one printed for every other purchase overload, so
            // the stack trace is the only way to tell which overload failed.
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchase:");
            t.printStackTrace();
        }

        // The double-quantity twin of the block above, same method name and same three parameter
        // names.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            // Reuses exactly the key read by the long overload, so both overloads show the same id
            // description. If that key is missing, both blocks fail and both overloads drop out.
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.purchase(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            // Only the middle type name differs from the long block: double instead of long.
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchase",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchase:");
            t.printStackTrace();
        }

        // Long-quantity overload of purchaseOffBackorder with an id and a location. Like purchase,
        // only pId is described.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            // The key embeds this method's own name, so a bundle entry written for purchase does
            // not cover it.
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.purchaseOffBackorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffBackorder",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffBackorder:");
            t.printStackTrace();
        }

        // Double-quantity twin of the purchaseOffBackorder block above, reading the same bundle
        // key.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.purchaseOffBackorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffBackorder",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffBackorder:");
            t.printStackTrace();
        }

        // Long-quantity overload of purchaseOffPreorder. It follows the same pattern: three
        // parameters, only the id described.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            // Key for parameter index 0 of purchaseOffPreorder. Missing it drops this descriptor
            // and its double twin, which reads the same key.
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.purchaseOffPreorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffPreorder",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffPreorder:");
            t.printStackTrace();
        }

        // Double-quantity twin of purchaseOffPreorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.purchaseOffPreorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffPreorder",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffPreorder:");
            t.printStackTrace();
        }

        // Long-quantity overload of preorder with an id, quantity and location, again describing
        // only the id.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.preorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "preorder",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.preorder:");
            t.printStackTrace();
        }

        // Double-quantity twin of preorder, reading the same param0 key.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.preorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "preorder",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.preorder:");
            t.printStackTrace();
        }

        // Long-quantity overload of backorder. It is the last of the blocks that describe only the
        // id parameter.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.backorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "backorder",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.backorder:");
            t.printStackTrace();
        }

        // Double-quantity twin of backorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.backorder(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "backorder",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.backorder:");
            t.printStackTrace();
        }

        // From here through the preorder-level blocks, both the id and the quantity carry
        // descriptions, so each block makes two bundle lookups, and a missing key in either one
        // drops the descriptor.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            // Index 1 in the key selects the quantity parameter, pQuantity. The location parameter
            // is left without a description.
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setStockLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setStockLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of setStockLevel with the same two keys, so both overloads share
        // both descriptions.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setStockLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setStockLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of setBackorderLevel, with the id and quantity described from
        // setBackorderLevel keys.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            // Quantity description for setBackorderLevel. The same key is read again by the double
            // overload below.
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setBackorderLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setBackorderLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of setBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setBackorderLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setBackorderLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of setPreorderLevel, with two described parameters.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setPreorderLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setPreorderLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of setPreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setPreorderLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setPreorderLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of increaseStockLevel. Its keys name increaseStockLevel, so they
        // are separate entries from the setStockLevel keys.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseStockLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseStockLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of increaseStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseStockLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseStockLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of decreaseStockLevel, with two described parameters.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseStockLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseStockLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of decreaseStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseStockLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseStockLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of increaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseBackorderLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseBackorderLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of increaseBackorderLevel, reading the same two keys.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseBackorderLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseBackorderLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of decreaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseBackorderLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseBackorderLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of decreaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseBackorderLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseBackorderLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of increasePreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increasePreorderLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increasePreorderLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of increasePreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increasePreorderLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increasePreorderLevel:");
            t.printStackTrace();
        }

        // Long-quantity overload of decreasePreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreasePreorderLevel",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreasePreorderLevel:");
            t.printStackTrace();
        }

        // Double-quantity twin of decreasePreorderLevel. It is the last long and double pair among
        // the three-parameter blocks.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreasePreorderLevel",
                    new String[]{"java.lang.String","double","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreasePreorderLevel:");
            t.printStackTrace();
        }

        // Threshold setters are registered with a long quantity only; no double twin follows, so a
        // double overload on the bean, if one exists, gets no descriptor from this method.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setStockThreshold(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setStockThreshold(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setStockThreshold",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setStockThreshold:");
            t.printStackTrace();
        }

        // Long-only three-parameter registration of setBackorderThreshold, with both id and
        // quantity described.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setBackorderThreshold(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setBackorderThreshold(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setBackorderThreshold",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setBackorderThreshold:");
            t.printStackTrace();
        }

        // Long-only three-parameter registration of setPreorderThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setPreorderThreshold(pId,pQuantity,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setPreorderThreshold(pId,pQuantity,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setPreorderThreshold",
                    new String[]{"java.lang.String","long","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setPreorderThreshold:");
            t.printStackTrace();
        }

        // The middle parameter is an int named pStatus, and the bundle keys use pStatus in place
        // of pQuantity, so they must match that name exactly.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setAvailabilityStatus(pId,pStatus,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pStatus");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setAvailabilityStatus(pId,pStatus,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setAvailabilityStatus",
                    new String[]{"java.lang.String","int","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setAvailabilityStatus:");
            t.printStackTrace();
        }

        // The middle parameter type is the fully qualified java.util.Date, named pDate, and the
        // bundle keys are built with pDate.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setAvailabilityDate(pId,pDate,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pDate");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.setAvailabilityDate(pId,pDate,pLocationId).param1.shortDescription"));
            ParameterDescriptor p2;
            p2 = new ParameterDescriptor();
            p2.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setAvailabilityDate",
                    new String[]{"java.lang.String","java.util.Date","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1,p2});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setAvailabilityDate:");
            t.printStackTrace();
        }

        // Two-parameter lookup of an id and a location. No descriptions are read, so this block
        // cannot fail on a missing bundle key.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryStockThreshold",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryStockThreshold:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryBackorderThreshold, with an id and a location and no
        // descriptions.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryBackorderThreshold",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryBackorderThreshold:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryPreorderThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryPreorderThreshold",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryPreorderThreshold:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryStockLevel. A one-parameter overload of the same name
        // is registered later in this method.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryStockLevel",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryStockLevel:");
            t.printStackTrace();
        }

        // queryStockLevelWithFraction is a separate method name, not an overload of
        // queryStockLevel, so its key cannot collide with the block above.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryStockLevelWithFraction",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryStockLevelWithFraction:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryBackorderLevel",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryBackorderLevelWithFraction, a distinct name from
        // queryBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryBackorderLevelWithFraction",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryBackorderLevelWithFraction:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryPreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryPreorderLevel",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryPreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryPreorderLevelWithFraction.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryPreorderLevelWithFraction",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryPreorderLevelWithFraction:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryAvailabilityStatus. Its one-parameter overload comes
        // later.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryAvailabilityStatus",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryAvailabilityStatus:");
            t.printStackTrace();
        }

        // Two-parameter registration of queryAvailabilityDate.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryAvailabilityDate",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryAvailabilityDate:");
            t.printStackTrace();
        }

        // First parameter is a java.util.List named pItemIds, and only it is described, so this
        // block makes one bundle lookup.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.inventoryWasUpdated(pItemIds,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "inventoryWasUpdated",
                    new String[]{"java.util.List","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.inventoryWasUpdated:");
            t.printStackTrace();
        }

        // Takes a java.util.List of ids and a location. It is registered without descriptions, as
        // is its release counterpart below.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "acquireInventoryLocks",
                    new String[]{"java.util.List","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.acquireInventoryLocks:");
            t.printStackTrace();
        }

        // Same parameter shape as acquireInventoryLocks: a List and a String.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "releaseInventoryLocks",
                    new String[]{"java.util.List","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.releaseInventoryLocks:");
            t.printStackTrace();
        }

        // First of four queryInventoryInformation overloads, taking a Collection and a String. The
        // overloads differ only in which of the two parameters is a Collection, so their map
        // entries stay apart only if methodSignature includes the parameter types.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryInventoryInformation",
                    new String[]{"java.util.Collection","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryInventoryInformation:");
            t.printStackTrace();
        }

        // Second overload: a single String id with a java.util.Collection of locations. The
        // parameter names, pId and pLocationIds, follow the types.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationIds");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryInventoryInformation",
                    new String[]{"java.lang.String","java.util.Collection"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryInventoryInformation:");
            t.printStackTrace();
        }

        // Third overload: both parameters are Collections, named pItemIds and pLocationIds.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationIds");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryInventoryInformation",
                    new String[]{"java.util.Collection","java.util.Collection"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryInventoryInformation:");
            t.printStackTrace();
        }

        // Fourth overload: a String id and a String location. If its signature key equalled one of
        // the others, this later put would replace that entry.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryInventoryInformation",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryInventoryInformation:");
            t.printStackTrace();
        }

        // The parameter is named pItemId in the singular, unlike the pId used by most single-id
        // blocks. The name only affects display.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryAvailableToPromise",
                    new String[]{"java.lang.String","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryAvailableToPromise:");
            t.printStackTrace();
        }

        // The no-argument overload of flushCache, registered like the getters with no parameter
        // descriptors. Three more flushCache overloads follow.
        try {
            MethodDescriptor md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "flushCache",
                    null,
                    null));
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.flushCache:");
            t.printStackTrace();
        }

        // A one-List overload of flushCache whose parameter is described from a key built with the
        // single parameter name pItemIds.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.flushCache(pItemIds).param0.shortDescription"));
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "flushCache",
                    new String[]{"java.util.List"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.flushCache:");
            t.printStackTrace();
        }

        // Two List parameters, both described. The keys embed both parameter names, pItemIds and
        // pLocationIds.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.flushCache(pItemIds,pLocationIds).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationIds");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.flushCache(pItemIds,pLocationIds).param1.shortDescription"));
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "flushCache",
                    new String[]{"java.util.List","java.util.List"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.flushCache:");
            t.printStackTrace();
        }

        // Differs from the block above only in taking a String location, and its keys use
        // pLocationId in the singular, so it reads different bundle entries.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            p0.setShortDescription(mResourceBundle.getString("CachingInventoryManager.flushCache(pItemIds,pLocationId).param0.shortDescription"));
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pLocationId");
            p1.setShortDescription(mResourceBundle.getString("CachingInventoryManager.flushCache(pItemIds,pLocationId).param1.shortDescription"));
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "flushCache",
                    new String[]{"java.util.List","java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.flushCache:");
            t.printStackTrace();
        }

        // From here on come overloads without a location parameter: an id and a quantity only, in
        // long and double pairs, with no bundle lookups.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchase",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchase:");
            t.printStackTrace();
        }

        // Double-quantity two-parameter twin of purchase.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchase",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchase:");
            t.printStackTrace();
        }

        // Two-parameter long overload of purchaseOffBackorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffBackorder",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffBackorder:");
            t.printStackTrace();
        }

        // Two-parameter double overload of purchaseOffBackorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffBackorder",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffBackorder:");
            t.printStackTrace();
        }

        // Two-parameter long overload of purchaseOffPreorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffPreorder",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffPreorder:");
            t.printStackTrace();
        }

        // Two-parameter double overload of purchaseOffPreorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "purchaseOffPreorder",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.purchaseOffPreorder:");
            t.printStackTrace();
        }

        // Two-parameter long overload of preorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "preorder",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.preorder:");
            t.printStackTrace();
        }

        // Two-parameter double overload of preorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "preorder",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.preorder:");
            t.printStackTrace();
        }

        // Two-parameter long overload of backorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "backorder",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.backorder:");
            t.printStackTrace();
        }

        // Two-parameter double overload of backorder.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "backorder",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.backorder:");
            t.printStackTrace();
        }

        // Two-parameter long overload of setStockLevel. Unlike its three-parameter form, it
        // carries no descriptions.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setStockLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setStockLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of setStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setStockLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setStockLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of setBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setBackorderLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of setBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setBackorderLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of setPreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setPreorderLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setPreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of setPreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setPreorderLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setPreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of increaseStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseStockLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseStockLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of increaseStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseStockLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseStockLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of decreaseStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseStockLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseStockLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of decreaseStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseStockLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseStockLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of increaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseBackorderLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of increaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increaseBackorderLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increaseBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of decreaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseBackorderLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of decreaseBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreaseBackorderLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreaseBackorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of increasePreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increasePreorderLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increasePreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of increasePreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "increasePreorderLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.increasePreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter long overload of decreasePreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreasePreorderLevel",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreasePreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter double overload of decreasePreorderLevel, the last long and double pair in
        // this method.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "decreasePreorderLevel",
                    new String[]{"java.lang.String","double"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.decreasePreorderLevel:");
            t.printStackTrace();
        }

        // Two-parameter threshold setter, long only, matching the long-only three-parameter form.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setStockThreshold",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setStockThreshold:");
            t.printStackTrace();
        }

        // Two-parameter long-only overload of setBackorderThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setBackorderThreshold",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setBackorderThreshold:");
            t.printStackTrace();
        }

        // Two-parameter long-only overload of setPreorderThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pQuantity");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setPreorderThreshold",
                    new String[]{"java.lang.String","long"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setPreorderThreshold:");
            t.printStackTrace();
        }

        // Two-parameter overload with an int status and no location.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pStatus");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setAvailabilityStatus",
                    new String[]{"java.lang.String","int"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setAvailabilityStatus:");
            t.printStackTrace();
        }

        // Two-parameter overload with a java.util.Date and no location.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            ParameterDescriptor p1;
            p1 = new ParameterDescriptor();
            p1.setName("pDate");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "setAvailabilityDate",
                    new String[]{"java.lang.String","java.util.Date"},
                    null),
                    new ParameterDescriptor[]{p0,p1});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.setAvailabilityDate:");
            t.printStackTrace();
        }

        // From here on come the one-parameter query overloads that take only an id, paired with
        // the two-parameter id-and-location forms registered earlier.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryAvailabilityStatus",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryAvailabilityStatus:");
            t.printStackTrace();
        }

        // One-parameter overload of queryStockLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryStockLevel",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryStockLevel:");
            t.printStackTrace();
        }

        // One-parameter overload of queryStockLevelWithFraction.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryStockLevelWithFraction",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryStockLevelWithFraction:");
            t.printStackTrace();
        }

        // One-parameter overload of queryBackorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryBackorderLevel",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryBackorderLevel:");
            t.printStackTrace();
        }

        // One-parameter overload of queryBackorderLevelWithFraction.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryBackorderLevelWithFraction",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryBackorderLevelWithFraction:");
            t.printStackTrace();
        }

        // One-parameter overload of queryPreorderLevel.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryPreorderLevel",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryPreorderLevel:");
            t.printStackTrace();
        }

        // One-parameter overload of queryPreorderLevelWithFraction.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryPreorderLevelWithFraction",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryPreorderLevelWithFraction:");
            t.printStackTrace();
        }

        // One-parameter overload of queryPreorderThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryPreorderThreshold",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryPreorderThreshold:");
            t.printStackTrace();
        }

        // One-parameter overload of queryAvailabilityDate.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryAvailabilityDate",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryAvailabilityDate:");
            t.printStackTrace();
        }

        // One-parameter overload of queryStockThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryStockThreshold",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryStockThreshold:");
            t.printStackTrace();
        }

        // One-parameter overload of queryBackorderThreshold.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pId");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "queryBackorderThreshold",
                    new String[]{"java.lang.String"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.queryBackorderThreshold:");
            t.printStackTrace();
        }

        // One-List overload of inventoryWasUpdated. Unlike its two-parameter form, it has no
        // description, so it reads nothing from the bundle.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "inventoryWasUpdated",
                    new String[]{"java.util.List"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.inventoryWasUpdated:");
            t.printStackTrace();
        }

        // One-List overload of acquireInventoryLocks.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "acquireInventoryLocks",
                    new String[]{"java.util.List"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.acquireInventoryLocks:");
            t.printStackTrace();
        }

        // One-List overload of releaseInventoryLocks, the last method block before the merge.
        try {
   MethodDescriptor md = null;
            ParameterDescriptor p0;
            p0 = new ParameterDescriptor();
            p0.setName("pItemIds");
            md = new MethodDescriptor(
                    methodReferenceFor(
                    CachingInventoryManager.class,
                    "releaseInventoryLocks",
                    new String[]{"java.util.List"},
                    null),
                    new ParameterDescriptor[]{p0});
            md.setExpert(false);
            md.setHidden(true);
            map.put(methodSignature(md.getMethod()), md);
        }
        catch (Throwable t) {
            System.err.println("Error adding method descriptor atg.commerce.inventory.CachingInventoryManager.releaseInventoryLocks:");
            t.printStackTrace();
        }


        // Runs once, after every block, whatever succeeded or failed, so the map holds only the
        // descriptors that were built. The merge result becomes the static array, and a null
        // result makes getMethodDescriptors regenerate on its next call.
        methodDescriptors = this.mergeSuperclassMethodBeanInfos(
                CachingInventoryManager.class,
                buddy, map);
    } // generateMethodDescriptorData

    /** Generate the PropertyDescriptor data */
    private void 
    generatePropertyDescriptorData()
    {
        // Fetched first, as in the other generate methods, although none of the property blocks
        // below reads the bundle.
        CachingInventoryManagerBeanInfo buddy = this.
                getCachingInventoryManagerBeanInfo();
        // Property descriptors are keyed by property name, so two blocks using the same name would
        // leave only the later one.
        ConcurrentHashMap map = new ConcurrentHashMap();

        // Each property block resolves a read method, whose return type name is passed as the last
        // argument, and a write method returning void. java.beans PropertyDescriptor throws
        // IntrospectionException when the two accessor types do not agree, and that exception is
        // caught below like any other.
        try {
   PropertyDescriptor pd = null;
            pd = new PropertyDescriptor("inventoryName",
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "getInventoryName",
                        null,
                        "java.lang.String"),
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "setInventoryName",
                        new String[]{"java.lang.String"},
                        "void"));
            // Not bound: the descriptor claims no property change events for this property.
            pd.setBound(false);
            // Not constrained, so no vetoable changes are declared.
            pd.setConstrained(false);
            // No editor class is named, so any editor a tool uses for this property has to come
            // from its type rather than from this descriptor.
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            // Hidden, like every property in this method, so tools treat it as non-user-facing.
            pd.setHidden(true);
            // The key is the name passed to the constructor, here inventoryName.
            map.put(pd.getName(), pd);
        }
        catch (Throwable t) {
            // Reported on standard error only, and the property is left out of the merge input.
            System.err.println("Error adding property descriptor atg.commerce.inventory.CachingInventoryManager.inventoryName:");
            t.printStackTrace();
        }

        // Same shape as inventoryName: a String read method and a void write method taking a
        // String.
        try {
   PropertyDescriptor pd = null;
            pd = new PropertyDescriptor("delimiter",
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "getDelimiter",
                        null,
                        "java.lang.String"),
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "setDelimiter",
                        new String[]{"java.lang.String"},
                        "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);
            map.put(pd.getName(), pd);
        }
        catch (Throwable t) {
            System.err.println("Error adding property descriptor atg.commerce.inventory.CachingInventoryManager.delimiter:");
            t.printStackTrace();
        }

        // Read and write types are both atg.commerce.inventory.InventoryManager. They must agree,
        // or PropertyDescriptor construction throws.
        try {
   PropertyDescriptor pd = null;
            pd = new PropertyDescriptor("uncachedInventoryManager",
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "getUncachedInventoryManager",
                        null,
                        "atg.commerce.inventory.InventoryManager"),
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "setUncachedInventoryManager",
                        new String[]{"atg.commerce.inventory.InventoryManager"},
                        "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);
            map.put(pd.getName(), pd);
        }
        catch (Throwable t) {
            System.err.println("Error adding property descriptor atg.commerce.inventory.CachingInventoryManager.uncachedInventoryManager:");
            t.printStackTrace();
        }

        // Both accessors use atg.service.cache.AbstractCache, named by its fully qualified class
        // name.
        try {
   PropertyDescriptor pd = null;
            pd = new PropertyDescriptor("inventoryCache",
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "getInventoryCache",
                        null,
                        "atg.service.cache.AbstractCache"),
                        methodReferenceFor(
                        CachingInventoryManager.class,
                        "setInventoryCache",
                        new String[]{"atg.service.cache.AbstractCache"},
                        "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);
            map.put(pd.getName(), pd);
        }
        catch (Throwable t) {
            System.err.println("Error adding property descriptor atg.commerce.inventory.CachingInventoryManager.inventoryCache:");
            t.printStackTrace();
        }


        // The merge receives only the properties built without error. Its result becomes the
        // static array, and a null result would be regenerated on the next call.
        propertyDescriptors = this.mergeSuperclassPropertyBeanInfos(
                CachingInventoryManager.class,
                buddy, map);
    } // generatePropertyDescriptorData



    /** 
     * Retrieves or generates our BeanDescriptor
     */
    public BeanDescriptor 
    getBeanDescriptor()
    {
        // Lazy: the first call finds null and generates, and later calls from any instance return
        // the stored static descriptor. If generation throws, for example on a missing bundle, the
        // exception reaches this caller.
        if (beanDescriptor == null) 
            generateBeanDescriptorData();
        // Returns the shared static descriptor itself, so changes made to it are seen by every
        // later caller.
        return beanDescriptor;
    } // getBeanDescriptor

    /**
     * Sets our BeanDescriptor
     */
    public void 
    setBeanDescriptor(BeanDescriptor value)
    {
        // Writes the static field, so the new value is seen by every instance. Passing null makes
        // the next getBeanDescriptor call generate a fresh descriptor.
        beanDescriptor = value;
    } // setBeanDescriptor


    /**
     * Retrieves or generates our EventSetDescriptors
     */
    public EventSetDescriptor[]
    getEventSetDescriptors() 
    { 
        // Checks for null rather than emptiness, so an empty array returned by the merge is kept
        // and not regenerated.
        if (eventSetDescriptors == null) 
            generateEventSetDescriptorData();
        // Returns the stored static array as is, with no copy made here.
        return eventSetDescriptors;
    } // getEventSetDescriptors
    /**
     * Sets our EventSetDescriptors
     */
    public void
    setEventSetDescriptors(EventSetDescriptor[] value)
    {
        // Replaces the shared array for all instances. A null value sends the next getter call
        // back through the merge.
        eventSetDescriptors = value;
    } // setEventSetDescriptors


    /**
     * Retrieves or generates our MethodDescriptors
     */
    public MethodDescriptor[]
    getMethodDescriptors() 
    { 
        // The first call runs every method block and the merge; once the result is non-null, later
        // calls return it directly. A block that failed is not retried unless this field is reset
        // to null.
        if (methodDescriptors == null) 
            generateMethodDescriptorData();
        // Returns the stored static array as is, with no copy made here.
        return methodDescriptors;
    } // getMethodDescriptors
    /**
     * Sets our MethodDescriptors
     */
    public void
    setMethodDescriptors(MethodDescriptor[] value)
    {
        // Replaces the shared array for all instances. Setting null forces the blocks and the
        // merge to run again on the next getMethodDescriptors call.
        methodDescriptors = value;
    } // setMethodDescriptors


    /**
     * Retrieves or generates our PropertyDescriptors
     */
    public PropertyDescriptor[]
    getPropertyDescriptors() 
    { 
        // Generates the four hidden properties and merges them on the first call only; the stored
        // result is reused after that.
        if (propertyDescriptors == null) 
            generatePropertyDescriptorData();
        // Returns the stored static array as is, with no copy made here.
        return propertyDescriptors;
    } // getPropertyDescriptors
    /**
     * Sets our PropertyDescriptors
     */
    public void
    setPropertyDescriptors(PropertyDescriptor[] value)
    {
        // Replaces the shared property array for all instances. Setting null makes the next getter
        // rebuild it.
        propertyDescriptors = value;
    } // setPropertyDescriptors


} // CachingInventoryManagerBeanInfo
