/*
 * Supplies java.beans introspection data for PurchaseProcessHelper: one bean descriptor, the event
 * sets the inherited merge yields, hand-built method descriptors and descriptors for twelve of its
 * properties. Each public getter fills its static field on first request by calling a generate
 * method. Each generate method first gets the shared instance through
 * getPurchaseProcessHelperBeanInfo, which also loads the resource bundle that later getString
 * calls read. Own descriptors are gathered in a ConcurrentHashMap and passed with the class and
 * shared instance to an inherited merge method, whose result becomes the static array. Because
 * every field is static, the first getter call on any instance fills the data for all instances.
 */
package atg.commerce.order.purchase;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BeanInfo class for PurchaseProcessHelper.  This is a generated class used by ATG to
 * expose Java class properties, methods, and other information.  Do not modify.
 */
public class PurchaseProcessHelperBeanInfo
  extends GeneratedBeanInfo
{
  /**
   * Version information.
   */
  public static String beanInfoGeneratorVersion = "$Id$";

  /**
   * PurchaseProcessHelperBeanInfo instance.
   */
  static PurchaseProcessHelperBeanInfo mBeanInfo;
  /**
   * Descriptor for this bean.
   */
  static BeanDescriptor beanDescriptor;
  /**
   * Descriptors for events fired by this class.
   */
  static EventSetDescriptor[] eventSetDescriptors;
  /**
   * Descriptors for methods exposed for this bean.
   */
  static MethodDescriptor[] methodDescriptors;
  /**
   * Descriptors for properties exposed by this bean.
   */
  static PropertyDescriptor[] propertyDescriptors;

  /**
   * This bean's ResourceBundle.
   */
  static ResourceBundle mResourceBundle;

  /**
   * Initialize the resource bundle to get internationalized strings for this bean.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    // The bundle is fetched only while the field is null, so every later call returns the cached
    // object. Method-level synchronized lets only one thread run this check and load at a time. If
    // getBundle cannot find the bundle it throws MissingResourceException. Nothing here catches
    // it, so it passes up through getPurchaseProcessHelperBeanInfo and out of whichever public
    // getter started the work, and the field stays null for the next attempt.
    if (mResourceBundle == null) {
      mResourceBundle = ResourceBundle
        .getBundle("atg.commerce.order.purchase.PurchaseBeanInfoResources");
    }
    // Returned for convenience only; every caller in this class ignores the result and reads
    // mResourceBundle directly.
    return mResourceBundle;
  }


  /**
   * get BeanInfo instance for this class.
   */
  private PurchaseProcessHelperBeanInfo getPurchaseProcessHelperBeanInfo() {
    // The bundle is loaded here, before any descriptor is built, because
    // generateMethodDescriptorData reads mResourceBundle directly through getString. If the field
    // were still null, each such getString call would throw NullPointerException inside its try
    // block, and that method's descriptor would be left out. Calling this even when mBeanInfo
    // already exists costs little, since the bundle is fetched only once.
    _initResourceBundle();
    // The shared instance is created on the first request from any generate method, and later
    // calls return the same object. That object is passed as gbInfo to every inherited merge call.
    // It is held in a static field, so it may be a different object from the one whose getter was
    // called.
    if (mBeanInfo == null) {
      mBeanInfo = new PurchaseProcessHelperBeanInfo();
    }
    return mBeanInfo;
  }

  /**
   * initialize this bean's bean descriptor.
   */
  private void generateBeanDescriptorData() {
    // Fetching gbInfo first also guarantees that the resource bundle is loaded. A missing bundle
    // therefore fails here, before beanDescriptor is touched.
    PurchaseProcessHelperBeanInfo gbInfo = getPurchaseProcessHelperBeanInfo();
    // BeanDescriptor(Class) with one argument describes the bean with no customizer class;
    // java.beans takes the descriptor's name from the class's simple name.
    beanDescriptor = new BeanDescriptor(atg.commerce.order.purchase.PurchaseProcessHelper.class);
    // setBeanDescriptor writes the same static field as the line above, so this call does not
    // change what getBeanDescriptor returns. It stores the descriptor through the shared instance
    // that the merge on the next line receives.
    gbInfo.setBeanDescriptor(beanDescriptor);
    // Runs after the descriptor is stored, so mergeSuperclassAttributeBeanInfos receives an
    // instance whose bean descriptor is already set. beanDescriptor became non-null two lines
    // earlier. If this call throws, the field keeps that unmerged descriptor, and
    // getBeanDescriptor will not call this method again.
    mergeSuperclassAttributeBeanInfos(atg.commerce.order.purchase.PurchaseProcessHelper.class, gbInfo);
  }

  /**
   * initialize this bean's event set descriptor.
   */
  private void generateEventSetDescriptorData() {
    PurchaseProcessHelperBeanInfo gbInfo = getPurchaseProcessHelperBeanInfo();
    // The map starts empty and nothing is put into it, so PurchaseProcessHelper adds no event sets
    // of its own. Whatever the array holds comes from mergeSuperclassEventSetBeanInfos.
    ConcurrentHashMap<String,EventSetDescriptor> cm = new ConcurrentHashMap<String, EventSetDescriptor>();
    // The merge result is assigned straight to the static array. If the merge returns null,
    // getEventSetDescriptors calls this generator again on its next use.
    eventSetDescriptors =
      mergeSuperclassEventSetBeanInfos(atg.commerce.order.purchase.PurchaseProcessHelper.class, gbInfo, cm);
  }

  /**
   * initialize this bean's method descriptors.
   */
  private void generateMethodDescriptorData() {
    // gbInfo is fetched outside any try block, so a missing resource bundle propagates out of
    // getMethodDescriptors instead of being reported block by block.
    PurchaseProcessHelperBeanInfo gbInfo = getPurchaseProcessHelperBeanInfo();
    // All method descriptors are gathered in this local map before one merge call at the end, so
    // the static array is written only once. Each block below has its own try. A failure in one
    // block, such as a method that cannot be resolved or a missing bundle key, prints a message
    // and stack trace to System.err, and the next block still runs. The failed method simply has
    // no entry.
    ConcurrentHashMap<String,MethodDescriptor> cm = new ConcurrentHashMap<String, MethodDescriptor>();
    {
      // Get the Method object for getRepriceOrderChainId
      try {
        // A no-argument getter passes null as its parameter-type list. Every methodReferenceFor
        // call in this method also passes null as the last argument, whereas the property
        // descriptors further down pass a return-type name there.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getRepriceOrderChainId", null, null));
        amd.setExpert(false);
        // Every method descriptor here is non-expert. All but getFirstShippingGroup are also
        // hidden, so a tool that honours isHidden shows only that one method from this list.
        amd.setHidden(true);
        // Entries are keyed by methodSignature of the resolved Method, not by the bare method
        // name. Same-named methods get separate entries only when their keys differ. A put under
        // an existing key replaces the earlier descriptor. If anything in the block throws before
        // this line, the method is simply absent from cm.
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        // Any Throwable is only reported to standard error, so the bean still gets descriptors for
        // the other methods. The caller of getMethodDescriptors is not told that an entry is
        // missing.
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getRepriceOrderChainId:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setRepriceOrderChainId
      try {
            //String pRepriceOrderChainId
  ParameterDescriptor pd0 = new ParameterDescriptor();
    // From this setter through setDefaultHardgoodShippingGroupType, each ParameterDescriptor gets
    // a name but no short description. None of these blocks read the bundle, so a missing bundle
    // key cannot drop them.
    pd0.setName("pRepriceOrderChainId");
        // Parameter types are named as strings in declaration order, here a single
        // java.lang.String. The ParameterDescriptor array on the next line lists one descriptor
        // per type in the same order, and that position is what ties a name to an argument.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setRepriceOrderChainId", new String[] {"java.lang.String" }, null),
          new ParameterDescriptor[] { pd0 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setRepriceOrderChainId:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getOrderManager
      try {
        // Getter blocks have no parameters to describe, so they use the one-argument
        // MethodDescriptor constructor. getOrderManager is described here as a method and again,
        // together with setOrderManager, as the orderManager property.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getOrderManager", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getOrderManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setOrderManager
      try {
            //OrderManager pOrderManager
  ParameterDescriptor pd1 = new ParameterDescriptor();
    pd1.setName("pOrderManager");
        // atg.commerce.order.OrderManager is the same string that the orderManager property block
        // gives for its write method's parameter and its read method's return type. Changing the
        // setter's signature means changing all three strings.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setOrderManager", new String[] {"atg.commerce.order.OrderManager" }, null),
          new ParameterDescriptor[] { pd1 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        // The message names the method that failed; the stack trace printed next carries the
        // cause.
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setOrderManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getPipelineManager
      try {
        // Registered here as a plain hidden method and again as part of the pipelineManager
        // property. The two registrations are independent, so a failure in one leaves the other in
        // place.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getPipelineManager", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getPipelineManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setPipelineManager
      try {
            //PipelineManager pPipelineManager
  ParameterDescriptor pd2 = new ParameterDescriptor();
    pd2.setName("pPipelineManager");
        // The type string atg.service.pipeline.PipelineManager is repeated in the pipelineManager
        // property block, once as the getter's return type and once as the setter's parameter.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setPipelineManager", new String[] {"atg.service.pipeline.PipelineManager" }, null),
          new ParameterDescriptor[] { pd2 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setPipelineManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getTransactionManager
      try {
        // The return type of this getter comes from the javax.transaction API; the
        // transactionManager property block names javax.transaction.TransactionManager explicitly.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getTransactionManager", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getTransactionManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setTransactionManager
      try {
            //TransactionManager pTransactionManager
  ParameterDescriptor pd3 = new ParameterDescriptor();
    // The pd names only count upward through the method. Each one is declared inside its own try
    // block, so its scope ends with that block.
    pd3.setName("pTransactionManager");
        // The setter's single parameter is named javax.transaction.TransactionManager, matching
        // the type the getter above returns.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setTransactionManager", new String[] {"javax.transaction.TransactionManager" }, null),
          new ParameterDescriptor[] { pd3 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setTransactionManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setCommerceItemManager
      try {
            //CommerceItemManager pCommerceItemManager
  ParameterDescriptor pd4 = new ParameterDescriptor();
    pd4.setName("pCommerceItemManager");
        // Here the setter is registered before its getter, the reverse of the earlier pairs.
        // Entries go into a ConcurrentHashMap, whose iteration order does not follow insertion
        // order, so block order carries no meaning.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setCommerceItemManager", new String[] {"atg.commerce.order.CommerceItemManager" }, null),
          new ParameterDescriptor[] { pd4 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setCommerceItemManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getCommerceItemManager
      try {
        // Pairs with setCommerceItemManager above. The commerceItemManager property block names
        // atg.commerce.order.CommerceItemManager as both the getter's return type and the setter's
        // parameter.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getCommerceItemManager", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getCommerceItemManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setGiftlistManager
      try {
            //GiftlistManager pGiftlistManager
  ParameterDescriptor pd5 = new ParameterDescriptor();
    pd5.setName("pGiftlistManager");
        // The one type in this file from atg.commerce.gifts. Like every type string here, it is
        // written in full because the strings are passed to methodReferenceFor as text, not
        // resolved through imports.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setGiftlistManager", new String[] {"atg.commerce.gifts.GiftlistManager" }, null),
          new ParameterDescriptor[] { pd5 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setGiftlistManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getGiftlistManager
      try {
        // The giftlistManager property descriptor is built separately from these two method
        // descriptors. Removing either method block leaves the property registration as it is.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getGiftlistManager", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getGiftlistManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setShippingGroupManager
      try {
            //ShippingGroupManager pShippingGroupManager
  ParameterDescriptor pd6 = new ParameterDescriptor();
    pd6.setName("pShippingGroupManager");
        // setShippingGroupManager and its getter keep the setter-first order of the commerce-item
        // and giftlist pairs.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setShippingGroupManager", new String[] {"atg.commerce.order.ShippingGroupManager" }, null),
          new ParameterDescriptor[] { pd6 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setShippingGroupManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getShippingGroupManager
      try {
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getShippingGroupManager", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getShippingGroupManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setAddItemToOrderPricingOp
      try {
            //String pAddItemToOrderPricingOp
  ParameterDescriptor pd7 = new ParameterDescriptor();
    pd7.setName("pAddItemToOrderPricingOp");
        // Five setters in this method take a single java.lang.String: the reprice chain id, the
        // add-item pricing op, the add-item chain id, the delete-items pricing op and the default
        // hardgood shipping group type. Each is registered the same way.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setAddItemToOrderPricingOp", new String[] {"java.lang.String" }, null),
          new ParameterDescriptor[] { pd7 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setAddItemToOrderPricingOp:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getAddItemToOrderPricingOp
      try {
        // The addItemToOrderPricingOp property later points at this getter with return type
        // java.lang.String.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getAddItemToOrderPricingOp", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getAddItemToOrderPricingOp:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setAddItemToOrderChainId
      try {
            //String pAddItemToOrderChainId
  ParameterDescriptor pd8 = new ParameterDescriptor();
    pd8.setName("pAddItemToOrderChainId");
        // Same single-String shape as setAddItemToOrderPricingOp; only the method name and the
        // parameter name differ.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setAddItemToOrderChainId", new String[] {"java.lang.String" }, null),
          new ParameterDescriptor[] { pd8 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setAddItemToOrderChainId:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getAddItemToOrderChainId
      try {
        // Read half of the addItemToOrderChainId property registered further down.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getAddItemToOrderChainId", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getAddItemToOrderChainId:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setDeleteItemsFromOrderPricingOp
      try {
            //String pDeleteItemsFromOrderPricingOp
  ParameterDescriptor pd9 = new ParameterDescriptor();
    pd9.setName("pDeleteItemsFromOrderPricingOp");
        // The parameter name pDeleteItemsFromOrderPricingOp is stored on the descriptor only. No
        // bundle key is built from it, since this block reads no short description.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setDeleteItemsFromOrderPricingOp", new String[] {"java.lang.String" }, null),
          new ParameterDescriptor[] { pd9 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setDeleteItemsFromOrderPricingOp:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getDeleteItemsFromOrderPricingOp
      try {
        // Getter for the deleteItemsFromOrderPricingOp property, again described both here and as
        // a property.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getDeleteItemsFromOrderPricingOp", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getDeleteItemsFromOrderPricingOp:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setDefaultHardgoodShippingGroupType
      try {
            //String pDefaultHardgoodShippingGroupType
  ParameterDescriptor pd10 = new ParameterDescriptor();
    pd10.setName("pDefaultHardgoodShippingGroupType");
        // Last of the setters without a parameter description. The next setter, for a boolean, is
        // the first block in this method that reads the bundle.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setDefaultHardgoodShippingGroupType", new String[] {"java.lang.String" }, null),
          new ParameterDescriptor[] { pd10 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setDefaultHardgoodShippingGroupType:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getDefaultHardgoodShippingGroupType
      try {
        // Returns the String that the defaultHardgoodShippingGroupType property block declares as
        // its type.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getDefaultHardgoodShippingGroupType", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getDefaultHardgoodShippingGroupType:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for isAddItemToDefaultShippingGroup
      try {
        // This boolean getter uses the is prefix. The property block later passes this name and
        // the return type boolean explicitly, so the property does not depend on java.beans
        // finding the accessor by naming rules.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "isAddItemToDefaultShippingGroup", null, null));
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.isAddItemToDefaultShippingGroup:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setAddItemToDefaultShippingGroup
      try {
            //boolean pAddItemToDefaultShippingGroup
  ParameterDescriptor pd11 = new ParameterDescriptor();
    pd11.setName("pAddItemToDefaultShippingGroup");
            // This is the first bundle lookup in this method. ResourceBundle.getString throws
            // MissingResourceException for an absent key. Because that happens before the
            // MethodDescriptor is built, a missing key removes the whole
            // setAddItemToDefaultShippingGroup entry, not only its description.
            pd11.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.setAddItemToDefaultShippingGroup.param0.shortDescription"));
        // Primitive parameter types are written as their keyword, here boolean, and not as a
        // wrapper class name such as java.lang.Boolean.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setAddItemToDefaultShippingGroup", new String[] {"boolean" }, null),
          new ParameterDescriptor[] { pd11 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setAddItemToDefaultShippingGroup:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for runProcessRepriceOrder
      try {
            //String pPricingOperation
  ParameterDescriptor pd12 = new ParameterDescriptor();
    pd12.setName("pPricingOperation");
            // Bundle keys follow the pattern
            // PurchaseProcessHelper.<method>.param<index>.shortDescription, with a zero-based
            // index. For the seven parameters of runProcessRepriceOrder, the keys run from param0
            // to param5.
            pd12.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.runProcessRepriceOrder.param0.shortDescription"));
          //Order pOrder
  ParameterDescriptor pd13 = new ParameterDescriptor();
    pd13.setName("pOrder");
            pd13.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.runProcessRepriceOrder.param1.shortDescription"));
          //PricingModelHolder pPricingModels
  ParameterDescriptor pd14 = new ParameterDescriptor();
    pd14.setName("pPricingModels");
            pd14.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.runProcessRepriceOrder.param2.shortDescription"));
          //Locale pLocale
  ParameterDescriptor pd15 = new ParameterDescriptor();
    pd15.setName("pLocale");
            pd15.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.runProcessRepriceOrder.param3.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd16 = new ParameterDescriptor();
    pd16.setName("pProfile");
            pd16.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.runProcessRepriceOrder.param4.shortDescription"));
          //Map pExtraParameters
  ParameterDescriptor pd17 = new ParameterDescriptor();
    pd17.setName("pExtraParameters");
            pd17.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.runProcessRepriceOrder.param5.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd18 = new ParameterDescriptor();
    // pErrorHandler, the seventh parameter, gets a name only, so no param6 key is read for this
    // method.
    pd18.setName("pErrorHandler");
        // Seven type names in declaration order. java.util.Map is named without type arguments
        // because generic arguments are erased from a method's runtime parameter types. The array
        // on the next line lists pd12 through pd18 in the same order, so each name lines up with
        // its type.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "runProcessRepriceOrder", new String[] {"java.lang.String", "atg.commerce.order.Order", "atg.commerce.pricing.PricingModelHolder", "java.util.Locale", "atg.repository.RepositoryItem", "java.util.Map", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd12, pd13, pd14, pd15, pd16, pd17, pd18 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.runProcessRepriceOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for createOrder
      try {
            //String pOrderType
  ParameterDescriptor pd19 = new ParameterDescriptor();
    pd19.setName("pOrderType");
            // createOrder has two String parameters, so the types cannot tell the order type from
            // the profile id. The position of pd19 and pd20 in the array is what pairs each name
            // with its argument.
            pd19.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.createOrder.param0.shortDescription"));
          //String pProfileId
  ParameterDescriptor pd20 = new ParameterDescriptor();
    pd20.setName("pProfileId");
            pd20.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.createOrder.param1.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "createOrder", new String[] {"java.lang.String", "java.lang.String" }, null),
          new ParameterDescriptor[] { pd19, pd20 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.createOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for addShippingAddressToOrder(pOrder,pAddress)
      try {
            //Order pOrder
  ParameterDescriptor pd21 = new ParameterDescriptor();
    pd21.setName("pOrder");
            // Overloaded methods embed their parameter names in the bundle key, as here with
            // addShippingAddressToOrder(pOrder,pAddress), so each overload reads its own texts.
            // Methods with a single form, such as createOrder, use the bare method name.
            pd21.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addShippingAddressToOrder(pOrder,pAddress).param0.shortDescription"));
          //Address pAddress
  ParameterDescriptor pd22 = new ParameterDescriptor();
    pd22.setName("pAddress");
            pd22.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addShippingAddressToOrder(pOrder,pAddress).param1.shortDescription"));
        // The two-element type list selects this overload; the next block differs only by a
        // trailing boolean.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "addShippingAddressToOrder", new String[] {"atg.commerce.order.Order", "atg.core.util.Address" }, null),
          new ParameterDescriptor[] { pd21, pd22 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        // This message and the one in the three-argument block below both name only
        // addShippingAddressToOrder, so the stack trace is what shows which overload failed.
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addShippingAddressToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for addShippingAddressToOrder(pOrder,pAddress,pUpdateOrder)
      try {
            //Order pOrder
  ParameterDescriptor pd23 = new ParameterDescriptor();
    pd23.setName("pOrder");
            // The keys use the three-name form (pOrder,pAddress,pUpdateOrder). Its param0 and
            // param1 are therefore looked up apart from the two-argument overload's param0 and
            // param1, even though the parameter names match.
            pd23.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addShippingAddressToOrder(pOrder,pAddress,pUpdateOrder).param0.shortDescription"));
          //Address pAddress
  ParameterDescriptor pd24 = new ParameterDescriptor();
    pd24.setName("pAddress");
            pd24.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addShippingAddressToOrder(pOrder,pAddress,pUpdateOrder).param1.shortDescription"));
          //boolean pUpdateOrder
  ParameterDescriptor pd25 = new ParameterDescriptor();
    pd25.setName("pUpdateOrder");
            pd25.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addShippingAddressToOrder(pOrder,pAddress,pUpdateOrder).param2.shortDescription"));
        // Both overloads share a name, so only the parameter list separates this Method from the
        // previous one. The put below keeps both entries only if methodSignature yields different
        // strings for them.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "addShippingAddressToOrder", new String[] {"atg.commerce.order.Order", "atg.core.util.Address", "boolean" }, null),
          new ParameterDescriptor[] { pd23, pd24, pd25 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addShippingAddressToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for setOrderAmountToPaymentGroup
      try {
            //Order pOrder
  ParameterDescriptor pd26 = new ParameterDescriptor();
    pd26.setName("pOrder");
            // Despite its set prefix, this method takes three parameters, so java.beans would not
            // treat it as a property setter. It is described only as a method, and no property
            // descriptor below refers to it.
            pd26.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.setOrderAmountToPaymentGroup.param0.shortDescription"));
          //String pPaymentGroupId
  ParameterDescriptor pd27 = new ParameterDescriptor();
    pd27.setName("pPaymentGroupId");
            pd27.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.setOrderAmountToPaymentGroup.param1.shortDescription"));
          //double pAmount
  ParameterDescriptor pd28 = new ParameterDescriptor();
    pd28.setName("pAmount");
            pd28.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.setOrderAmountToPaymentGroup.param2.shortDescription"));
        // The amount is the primitive double, written by its keyword; the payment group is
        // identified by a String id, not by an object.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setOrderAmountToPaymentGroup", new String[] {"atg.commerce.order.Order", "java.lang.String", "double" }, null),
          new ParameterDescriptor[] { pd26, pd27, pd28 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.setOrderAmountToPaymentGroup:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for addCreditCardToOrder
      try {
            //Order pOrder
  ParameterDescriptor pd29 = new ParameterDescriptor();
    pd29.setName("pOrder");
            // The second parameter type is the implementation class
            // atg.payment.creditcard.BasicCreditCardInfoImpl. copyCreditCardInfo in the next block
            // names BasicCreditCardInfo, and each block gives the exact type its own method
            // declares.
            pd29.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addCreditCardToOrder.param0.shortDescription"));
          //BasicCreditCardInfoImpl pCreditCardInfo
  ParameterDescriptor pd30 = new ParameterDescriptor();
    pd30.setName("pCreditCardInfo");
            pd30.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addCreditCardToOrder.param1.shortDescription"));
          //String pCreditCardPaymentGroupType
  ParameterDescriptor pd31 = new ParameterDescriptor();
    pd31.setName("pCreditCardPaymentGroupType");
            pd31.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addCreditCardToOrder.param2.shortDescription"));
        // Three keys, param0 to param2, are read before this line. Any of them missing leaves
        // addCreditCardToOrder out of cm.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "addCreditCardToOrder", new String[] {"atg.commerce.order.Order", "atg.payment.creditcard.BasicCreditCardInfoImpl", "java.lang.String" }, null),
          new ParameterDescriptor[] { pd29, pd30, pd31 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addCreditCardToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for copyCreditCardInfo
      try {
            //BasicCreditCardInfo pCreditCardInfo
  ParameterDescriptor pd32 = new ParameterDescriptor();
    pd32.setName("pCreditCardInfo");
            // Two keys, param0 and param1, are read. If either is missing, the whole
            // copyCreditCardInfo entry is left out.
            pd32.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.copyCreditCardInfo.param0.shortDescription"));
          //CreditCard pCard
  ParameterDescriptor pd33 = new ParameterDescriptor();
    pd33.setName("pCard");
            pd33.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.copyCreditCardInfo.param1.shortDescription"));
        // The second type is atg.commerce.order.CreditCard, from the order package, while the
        // first comes from atg.payment.creditcard.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "copyCreditCardInfo", new String[] {"atg.payment.creditcard.BasicCreditCardInfo", "atg.commerce.order.CreditCard" }, null),
          new ParameterDescriptor[] { pd32, pd33 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.copyCreditCardInfo:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for removeItemQuantityFromShippingGroup
      try {
            //Order pOrder
  ParameterDescriptor pd34 = new ParameterDescriptor();
    pd34.setName("pOrder");
            // The four parameters include two Strings and a long, with the commerce item id before
            // the shipping group id. Both ids are Strings, so swapping pd35 and pd36 in the array
            // would attach each name to the other argument without any error.
            pd34.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.removeItemQuantityFromShippingGroup.param0.shortDescription"));
          //String pCommerceItemId
  ParameterDescriptor pd35 = new ParameterDescriptor();
    pd35.setName("pCommerceItemId");
            pd35.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.removeItemQuantityFromShippingGroup.param1.shortDescription"));
          //String pShippingGroupId
  ParameterDescriptor pd36 = new ParameterDescriptor();
    pd36.setName("pShippingGroupId");
            pd36.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.removeItemQuantityFromShippingGroup.param2.shortDescription"));
          //long pQuantity
  ParameterDescriptor pd37 = new ParameterDescriptor();
    pd37.setName("pQuantity");
            pd37.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.removeItemQuantityFromShippingGroup.param3.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "removeItemQuantityFromShippingGroup", new String[] {"atg.commerce.order.Order", "java.lang.String", "java.lang.String", "long" }, null),
          new ParameterDescriptor[] { pd34, pd35, pd36, pd37 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.removeItemQuantityFromShippingGroup:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for moveItemBetweenShippingGroups
      try {
            //Order pOrder
  ParameterDescriptor pd38 = new ParameterDescriptor();
    pd38.setName("pOrder");
            // Here the long quantity sits between the item id and the two shipping group ids,
            // whereas removeItemQuantityFromShippingGroup puts it last. The type list below
            // follows the same order: Order, String, long, String, String.
            pd38.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.moveItemBetweenShippingGroups.param0.shortDescription"));
          //String pCommerceItemId
  ParameterDescriptor pd39 = new ParameterDescriptor();
    pd39.setName("pCommerceItemId");
            pd39.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.moveItemBetweenShippingGroups.param1.shortDescription"));
          //long pQuantity
  ParameterDescriptor pd40 = new ParameterDescriptor();
    pd40.setName("pQuantity");
            pd40.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.moveItemBetweenShippingGroups.param2.shortDescription"));
          //String pSourceShippingGroupId
  ParameterDescriptor pd41 = new ParameterDescriptor();
    pd41.setName("pSourceShippingGroupId");
            pd41.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.moveItemBetweenShippingGroups.param3.shortDescription"));
          //String pTargetShippingGroupId
  ParameterDescriptor pd42 = new ParameterDescriptor();
    pd42.setName("pTargetShippingGroupId");
            pd42.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.moveItemBetweenShippingGroups.param4.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "moveItemBetweenShippingGroups", new String[] {"atg.commerce.order.Order", "java.lang.String", "long", "java.lang.String", "java.lang.String" }, null),
          new ParameterDescriptor[] { pd38, pd39, pd40, pd41, pd42 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.moveItemBetweenShippingGroups:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd43 = new ParameterDescriptor();
    pd43.setName("pOrder");
            // This overload's bundle keys spell out all eight parameter names, giving param0
            // through param7. The nine-argument overload below uses a different key prefix even
            // for the parameters both share.
            pd43.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param0.shortDescription"));
          //ShippingGroup pShippingGroup
  ParameterDescriptor pd44 = new ParameterDescriptor();
    pd44.setName("pShippingGroup");
            pd44.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param1.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd45 = new ParameterDescriptor();
    pd45.setName("pProfile");
            pd45.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param2.shortDescription"));
          //AddCommerceItemInfo[] pItemInfos
  ParameterDescriptor pd46 = new ParameterDescriptor();
    pd46.setName("pItemInfos");
            pd46.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param3.shortDescription"));
          //Locale pUserLocale
  ParameterDescriptor pd47 = new ParameterDescriptor();
    pd47.setName("pUserLocale");
            pd47.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param4.shortDescription"));
          //String pCatalogKey
  ParameterDescriptor pd48 = new ParameterDescriptor();
    pd48.setName("pCatalogKey");
            pd48.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param5.shortDescription"));
          //PricingModelHolder pUserPricingModels
  ParameterDescriptor pd49 = new ParameterDescriptor();
    pd49.setName("pUserPricingModels");
            pd49.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param6.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd50 = new ParameterDescriptor();
    pd50.setName("pErrorHandler");
            pd50.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler).param7.shortDescription"));
        // AddCommerceItemInfo[] is written as the component's fully qualified name followed by
        // brackets. Its component type is in this same package.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "addItemsToOrder", new String[] {"atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.repository.RepositoryItem", "atg.commerce.order.purchase.AddCommerceItemInfo[]", "java.util.Locale", "java.lang.String", "atg.commerce.pricing.PricingModelHolder", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd43, pd44, pd45, pd46, pd47, pd48, pd49, pd50 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addItemsToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters)
      try {
            //Order pOrder
  ParameterDescriptor pd51 = new ParameterDescriptor();
    pd51.setName("pOrder");
            // Every parameter of this nine-argument overload is described, so nine keys, param0 to
            // param8, must all exist for the entry to be kept.
            pd51.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param0.shortDescription"));
          //ShippingGroup pShippingGroup
  ParameterDescriptor pd52 = new ParameterDescriptor();
    pd52.setName("pShippingGroup");
            pd52.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param1.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd53 = new ParameterDescriptor();
    pd53.setName("pProfile");
            pd53.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param2.shortDescription"));
          //AddCommerceItemInfo[] pItemInfos
  ParameterDescriptor pd54 = new ParameterDescriptor();
    pd54.setName("pItemInfos");
            pd54.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param3.shortDescription"));
          //Locale pUserLocale
  ParameterDescriptor pd55 = new ParameterDescriptor();
    pd55.setName("pUserLocale");
            pd55.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param4.shortDescription"));
          //String pCatalogKey
  ParameterDescriptor pd56 = new ParameterDescriptor();
    pd56.setName("pCatalogKey");
            pd56.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param5.shortDescription"));
          //PricingModelHolder pUserPricingModels
  ParameterDescriptor pd57 = new ParameterDescriptor();
    pd57.setName("pUserPricingModels");
            pd57.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param6.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd58 = new ParameterDescriptor();
    pd58.setName("pErrorHandler");
            pd58.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param7.shortDescription"));
          //Map pExtraParameters
  ParameterDescriptor pd59 = new ParameterDescriptor();
    pd59.setName("pExtraParameters");
            pd59.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemsToOrder(pOrder,pShippingGroup,pProfile,pItemInfos,pUserLocale,pCatalogKey,pUserPricingModels,pErrorHandler,pExtraParameters).param8.shortDescription"));
        // The same eight leading types, plus java.util.Map at the end. That extra parameter is the
        // only difference between this Method's parameter list and the previous block's.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "addItemsToOrder", new String[] {"atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.repository.RepositoryItem", "atg.commerce.order.purchase.AddCommerceItemInfo[]", "java.util.Locale", "java.lang.String", "atg.commerce.pricing.PricingModelHolder", "atg.commerce.util.PipelineErrorHandler", "java.util.Map" }, null),
          new ParameterDescriptor[] { pd51, pd52, pd53, pd54, pd55, pd56, pd57, pd58, pd59 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        // Shares its text with the eight-argument block, so the stack trace tells the two
        // addItemsToOrder failures apart.
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addItemsToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for addItemToOrder
      try {
            //AddCommerceItemInfo pItemInfo
  ParameterDescriptor pd60 = new ParameterDescriptor();
    pd60.setName("pItemInfo");
            // The singular addItemToOrder takes one AddCommerceItemInfo, not an array, and puts
            // the catalog key second and the order third. That order differs from addItemsToOrder,
            // and the type list below mirrors it.
            pd60.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemToOrder.param0.shortDescription"));
          //String pCatalogKey
  ParameterDescriptor pd61 = new ParameterDescriptor();
    pd61.setName("pCatalogKey");
            pd61.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemToOrder.param1.shortDescription"));
          //Order pOrder
  ParameterDescriptor pd62 = new ParameterDescriptor();
    pd62.setName("pOrder");
            pd62.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemToOrder.param2.shortDescription"));
          //ShippingGroup pShippingGroup
  ParameterDescriptor pd63 = new ParameterDescriptor();
    pd63.setName("pShippingGroup");
            pd63.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemToOrder.param3.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd64 = new ParameterDescriptor();
    pd64.setName("pProfile");
            pd64.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.addItemToOrder.param4.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "addItemToOrder", new String[] {"atg.commerce.order.purchase.AddCommerceItemInfo", "java.lang.String", "atg.commerce.order.Order", "atg.commerce.order.ShippingGroup", "atg.repository.RepositoryItem" }, null),
          new ParameterDescriptor[] { pd60, pd61, pd62, pd63, pd64 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addItemToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for postAddItemsToOrder
      try {
            //List pItemsAdded
  ParameterDescriptor pd65 = new ParameterDescriptor();
    pd65.setName("pItemsAdded");
            // All eight parameters are described, so keys param0 to param7 are read.
            // java.util.List is named without type arguments, as Map is elsewhere.
            pd65.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param0.shortDescription"));
          //Order pOrder
  ParameterDescriptor pd66 = new ParameterDescriptor();
    pd66.setName("pOrder");
            pd66.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param1.shortDescription"));
          //PricingModelHolder pUserPricingModels
  ParameterDescriptor pd67 = new ParameterDescriptor();
    pd67.setName("pUserPricingModels");
            pd67.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param2.shortDescription"));
          //Locale pUserLocale
  ParameterDescriptor pd68 = new ParameterDescriptor();
    pd68.setName("pUserLocale");
            pd68.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param3.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd69 = new ParameterDescriptor();
    pd69.setName("pProfile");
            pd69.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param4.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd70 = new ParameterDescriptor();
    pd70.setName("pErrorHandler");
            pd70.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param5.shortDescription"));
          //AddCommerceItemInfo[] pItemInfos
  ParameterDescriptor pd71 = new ParameterDescriptor();
    pd71.setName("pItemInfos");
            pd71.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param6.shortDescription"));
          //boolean pGiftWithPurchase
  ParameterDescriptor pd72 = new ParameterDescriptor();
    pd72.setName("pGiftWithPurchase");
            pd72.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postAddItemsToOrder.param7.shortDescription"));
        // The array of item infos and the trailing boolean pGiftWithPurchase come after the error
        // handler here, unlike addItemsToOrder, where the handler is last.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "postAddItemsToOrder", new String[] {"java.util.List", "atg.commerce.order.Order", "atg.commerce.pricing.PricingModelHolder", "java.util.Locale", "atg.repository.RepositoryItem", "atg.commerce.util.PipelineErrorHandler", "atg.commerce.order.purchase.AddCommerceItemInfo[]", "boolean" }, null),
          new ParameterDescriptor[] { pd65, pd66, pd67, pd68, pd69, pd70, pd71, pd72 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.postAddItemsToOrder:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters)
      try {
            //Order pOrder
  ParameterDescriptor pd73 = new ParameterDescriptor();
    pd73.setName("pOrder");
            // The seven-argument deleteItems is registered before the six-argument one. Whether
            // each gets its own entry depends on its key in cm, not on block order.
            pd73.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param0.shortDescription"));
          //String[] pRemovalCommerceIds
  ParameterDescriptor pd74 = new ParameterDescriptor();
    pd74.setName("pRemovalCommerceIds");
            pd74.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param1.shortDescription"));
          //PricingModelHolder pUserPricingModels
  ParameterDescriptor pd75 = new ParameterDescriptor();
    pd75.setName("pUserPricingModels");
            pd75.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param2.shortDescription"));
          //Locale pUserLocale
  ParameterDescriptor pd76 = new ParameterDescriptor();
    pd76.setName("pUserLocale");
            pd76.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param3.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd77 = new ParameterDescriptor();
    pd77.setName("pProfile");
            pd77.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param4.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd78 = new ParameterDescriptor();
    pd78.setName("pErrorHandler");
            pd78.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param5.shortDescription"));
          //Map pExtraParameters
  ParameterDescriptor pd79 = new ParameterDescriptor();
    pd79.setName("pExtraParameters");
            pd79.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler,pExtraParameters).param6.shortDescription"));
        // java.lang.String[] names an array of ids. Both deleteItems overloads share this and the
        // first six types; only the trailing java.util.Map tells them apart.
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "deleteItems", new String[] {"atg.commerce.order.Order", "java.lang.String[]", "atg.commerce.pricing.PricingModelHolder", "java.util.Locale", "atg.repository.RepositoryItem", "atg.commerce.util.PipelineErrorHandler", "java.util.Map" }, null),
          new ParameterDescriptor[] { pd73, pd74, pd75, pd76, pd77, pd78, pd79 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.deleteItems:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd80 = new ParameterDescriptor();
    pd80.setName("pOrder");
            // Six parameters, so keys param0 to param5 under the six-name prefix are read.
            pd80.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler).param0.shortDescription"));
          //String[] pRemovalCommerceIds
  ParameterDescriptor pd81 = new ParameterDescriptor();
    pd81.setName("pRemovalCommerceIds");
            pd81.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler).param1.shortDescription"));
          //PricingModelHolder pUserPricingModels
  ParameterDescriptor pd82 = new ParameterDescriptor();
    pd82.setName("pUserPricingModels");
            pd82.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler).param2.shortDescription"));
          //Locale pUserLocale
  ParameterDescriptor pd83 = new ParameterDescriptor();
    pd83.setName("pUserLocale");
            pd83.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler).param3.shortDescription"));
          //RepositoryItem pProfile
  ParameterDescriptor pd84 = new ParameterDescriptor();
    pd84.setName("pProfile");
            pd84.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler).param4.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd85 = new ParameterDescriptor();
    pd85.setName("pErrorHandler");
            pd85.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.deleteItems(pOrder,pRemovalCommerceIds,pUserPricingModels,pUserLocale,pProfile,pErrorHandler).param5.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "deleteItems", new String[] {"atg.commerce.order.Order", "java.lang.String[]", "atg.commerce.pricing.PricingModelHolder", "java.util.Locale", "atg.repository.RepositoryItem", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd80, pd81, pd82, pd83, pd84, pd85 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.deleteItems:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for deleteItem
      try {
            //String pCommerceId
  ParameterDescriptor pd86 = new ParameterDescriptor();
    // Neither parameter of deleteItem gets a short description, so this block reads nothing from
    // the bundle. The id comes first and the Order second, the reverse of most methods in this
    // list.
    pd86.setName("pCommerceId");
          //Order pOrder
  ParameterDescriptor pd87 = new ParameterDescriptor();
    pd87.setName("pOrder");
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "deleteItem", new String[] {"java.lang.String", "atg.commerce.order.Order" }, null),
          new ParameterDescriptor[] { pd86, pd87 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.deleteItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for postDeleteItem(pOrder,pItem,pQty,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd88 = new ParameterDescriptor();
    pd88.setName("pOrder");
            // postDeleteItem has four overloads here. All start with Order, CommerceItem and long
            // and end with the handler. In between, one has nothing, one has a double, one has a
            // boolean and one has a double followed by a boolean. Each needs its own key in cm.
            pd88.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pErrorHandler).param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd89 = new ParameterDescriptor();
    pd89.setName("pItem");
            pd89.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pErrorHandler).param1.shortDescription"));
          //long pQty
  ParameterDescriptor pd90 = new ParameterDescriptor();
    pd90.setName("pQty");
            pd90.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pErrorHandler).param2.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd91 = new ParameterDescriptor();
    pd91.setName("pErrorHandler");
            pd91.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pErrorHandler).param3.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "postDeleteItem", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd88, pd89, pd90, pd91 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.postDeleteItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for postDeleteItem(pOrder,pItem,pQty,pQtyWithfraction,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd92 = new ParameterDescriptor();
    pd92.setName("pOrder");
            // Bundle keys embed parameter names letter for letter. This overload's keys contain
            // pQtyWithfraction with a lowercase f, while the six-argument overload below uses
            // pQtyWithFraction, so each bundle entry must match its own spelling exactly.
            pd92.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithfraction,pErrorHandler).param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd93 = new ParameterDescriptor();
    pd93.setName("pItem");
            pd93.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithfraction,pErrorHandler).param1.shortDescription"));
          //long pQty
  ParameterDescriptor pd94 = new ParameterDescriptor();
    pd94.setName("pQty");
            pd94.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithfraction,pErrorHandler).param2.shortDescription"));
          //double pQtyWithfraction
  ParameterDescriptor pd95 = new ParameterDescriptor();
    // pQtyWithfraction has no description, so key param3 is never read for this overload.
    pd95.setName("pQtyWithfraction");
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd96 = new ParameterDescriptor();
    pd96.setName("pErrorHandler");
            // The handler still uses param4, because the index follows the parameter's position,
            // not a count of the described parameters.
            pd96.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithfraction,pErrorHandler).param4.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "postDeleteItem", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long", "double", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd92, pd93, pd94, pd95, pd96 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.postDeleteItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for postDeleteItem(pOrder,pItem,pQty,pGiftWithPurchase,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd97 = new ParameterDescriptor();
    pd97.setName("pOrder");
            // The same first three types as the double overload, but boolean in fourth place. A
            // list ending long, boolean, handler differs from one ending long, double, handler.
            pd97.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pGiftWithPurchase,pErrorHandler).param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd98 = new ParameterDescriptor();
    pd98.setName("pItem");
            pd98.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pGiftWithPurchase,pErrorHandler).param1.shortDescription"));
          //long pQty
  ParameterDescriptor pd99 = new ParameterDescriptor();
    pd99.setName("pQty");
            pd99.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pGiftWithPurchase,pErrorHandler).param2.shortDescription"));
          //boolean pGiftWithPurchase
  ParameterDescriptor pd100 = new ParameterDescriptor();
    pd100.setName("pGiftWithPurchase");
            pd100.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pGiftWithPurchase,pErrorHandler).param3.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd101 = new ParameterDescriptor();
    pd101.setName("pErrorHandler");
            pd101.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pGiftWithPurchase,pErrorHandler).param4.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "postDeleteItem", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long", "boolean", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd97, pd98, pd99, pd100, pd101 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.postDeleteItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd102 = new ParameterDescriptor();
    pd102.setName("pOrder");
            // All six parameters are described, so keys param0 to param5 are read. This is the
            // only postDeleteItem overload that takes both a double and a boolean.
            pd102.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler).param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd103 = new ParameterDescriptor();
    pd103.setName("pItem");
            pd103.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler).param1.shortDescription"));
          //long pQty
  ParameterDescriptor pd104 = new ParameterDescriptor();
    pd104.setName("pQty");
            pd104.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler).param2.shortDescription"));
          //double pQtyWithFraction
  ParameterDescriptor pd105 = new ParameterDescriptor();
    pd105.setName("pQtyWithFraction");
            pd105.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler).param3.shortDescription"));
          //boolean pGiftWithPurchase
  ParameterDescriptor pd106 = new ParameterDescriptor();
    pd106.setName("pGiftWithPurchase");
            pd106.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler).param4.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd107 = new ParameterDescriptor();
    pd107.setName("pErrorHandler");
            pd107.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.postDeleteItem(pOrder,pItem,pQty,pQtyWithFraction,pGiftWithPurchase,pErrorHandler).param5.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "postDeleteItem", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long", "double", "boolean", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd102, pd103, pd104, pd105, pd106, pd107 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.postDeleteItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for changeItemQuantity(pOrder,pItem,pNewQty,pGiftWithPurchase,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd108 = new ParameterDescriptor();
    pd108.setName("pOrder");
            // changeItemQuantity has two forms: this one with a long new quantity and a boolean,
            // and the next with a double added between them. As with postDeleteItem, the double
            // follows the long.
            pd108.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pGiftWithPurchase,pErrorHandler).param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd109 = new ParameterDescriptor();
    pd109.setName("pItem");
            pd109.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pGiftWithPurchase,pErrorHandler).param1.shortDescription"));
          //long pNewQty
  ParameterDescriptor pd110 = new ParameterDescriptor();
    pd110.setName("pNewQty");
            pd110.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pGiftWithPurchase,pErrorHandler).param2.shortDescription"));
          //boolean pGiftWithPurchase
  ParameterDescriptor pd111 = new ParameterDescriptor();
    pd111.setName("pGiftWithPurchase");
            pd111.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pGiftWithPurchase,pErrorHandler).param3.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd112 = new ParameterDescriptor();
    pd112.setName("pErrorHandler");
            pd112.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pGiftWithPurchase,pErrorHandler).param4.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "changeItemQuantity", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long", "boolean", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd108, pd109, pd110, pd111, pd112 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.changeItemQuantity:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler)
      try {
            //Order pOrder
  ParameterDescriptor pd113 = new ParameterDescriptor();
    pd113.setName("pOrder");
            // Six keys under the six-name prefix. As with every block here, any missing key drops
            // the entry.
            pd113.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler).param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd114 = new ParameterDescriptor();
    pd114.setName("pItem");
            pd114.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler).param1.shortDescription"));
          //long pNewQty
  ParameterDescriptor pd115 = new ParameterDescriptor();
    pd115.setName("pNewQty");
            pd115.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler).param2.shortDescription"));
          //double pNewQtyWithFraction
  ParameterDescriptor pd116 = new ParameterDescriptor();
    pd116.setName("pNewQtyWithFraction");
            pd116.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler).param3.shortDescription"));
          //boolean pGiftWithPurchase
  ParameterDescriptor pd117 = new ParameterDescriptor();
    pd117.setName("pGiftWithPurchase");
            pd117.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler).param4.shortDescription"));
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd118 = new ParameterDescriptor();
    pd118.setName("pErrorHandler");
            pd118.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.changeItemQuantity(pOrder,pItem,pNewQty,pNewQtyWithFraction,pGiftWithPurchase,pErrorHandler).param5.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "changeItemQuantity", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long", "double", "boolean", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd113, pd114, pd115, pd116, pd117, pd118 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.changeItemQuantity:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for processPipelineErrors
      try {
            //PipelineResult pResult
  ParameterDescriptor pd119 = new ParameterDescriptor();
    // Neither parameter has a description, so no bundle key is read. PipelineResult comes from
    // atg.service.pipeline, the package of PipelineManager.
    pd119.setName("pResult");
          //PipelineErrorHandler pErrorHandler
  ParameterDescriptor pd120 = new ParameterDescriptor();
    pd120.setName("pErrorHandler");
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "processPipelineErrors", new String[] {"atg.service.pipeline.PipelineResult", "atg.commerce.util.PipelineErrorHandler" }, null),
          new ParameterDescriptor[] { pd119, pd120 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.processPipelineErrors:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for adjustItemRelationshipsForQuantityChange
      try {
            //Order pOrder
  ParameterDescriptor pd121 = new ParameterDescriptor();
    pd121.setName("pOrder");
            // Only a long quantity form is described for this method; no double variant is
            // registered.
            pd121.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.adjustItemRelationshipsForQuantityChange.param0.shortDescription"));
          //CommerceItem pItem
  ParameterDescriptor pd122 = new ParameterDescriptor();
    pd122.setName("pItem");
            pd122.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.adjustItemRelationshipsForQuantityChange.param1.shortDescription"));
          //long pNewQuantity
  ParameterDescriptor pd123 = new ParameterDescriptor();
    pd123.setName("pNewQuantity");
            pd123.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.adjustItemRelationshipsForQuantityChange.param2.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "adjustItemRelationshipsForQuantityChange", new String[] {"atg.commerce.order.Order", "atg.commerce.order.CommerceItem", "long" }, null),
          new ParameterDescriptor[] { pd121, pd122, pd123 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.adjustItemRelationshipsForQuantityChange:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getShippingGroupForItem
      try {
            //Order pOrder
  ParameterDescriptor pd124 = new ParameterDescriptor();
    pd124.setName("pOrder");
            // Although it starts with get, this method takes four arguments, so java.beans does
            // not read it as a property getter. No property descriptor below refers to it; it is
            // registered only as a method.
            pd124.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getShippingGroupForItem.param0.shortDescription"));
          //AddCommerceItemInfo pItemInfo
  ParameterDescriptor pd125 = new ParameterDescriptor();
    pd125.setName("pItemInfo");
            pd125.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getShippingGroupForItem.param1.shortDescription"));
          //ShippingGroup pShippingGroup
  ParameterDescriptor pd126 = new ParameterDescriptor();
    pd126.setName("pShippingGroup");
            pd126.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getShippingGroupForItem.param2.shortDescription"));
          //String pCatalogKey
  ParameterDescriptor pd127 = new ParameterDescriptor();
    pd127.setName("pCatalogKey");
            pd127.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getShippingGroupForItem.param3.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getShippingGroupForItem", new String[] {"atg.commerce.order.Order", "atg.commerce.order.purchase.AddCommerceItemInfo", "atg.commerce.order.ShippingGroup", "java.lang.String" }, null),
          new ParameterDescriptor[] { pd124, pd125, pd126, pd127 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getShippingGroupForItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getFirstShippingGroup
      try {
            //Order pOrder
  ParameterDescriptor pd128 = new ParameterDescriptor();
    // It takes an Order argument, so it is a method rather than a readable property.
    pd128.setName("pOrder");
            pd128.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getFirstShippingGroup.param0.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getFirstShippingGroup", new String[] {"atg.commerce.order.Order" }, null),
          new ParameterDescriptor[] { pd128 });
        amd.setExpert(false);
        // This is the only method descriptor here left visible: hidden is false, and it alone also
        // gets a method-level short description.
        amd.setHidden(false);
        // The description is read after the MethodDescriptor is built but before the put. A
        // missing key still throws inside the try, and the one visible method is then left out of
        // cm.
        amd.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getFirstShippingGroup.shortDescription"));
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getFirstShippingGroup:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for getInStorePickupShippingGroupForItem
      try {
            //Order pOrder
  ParameterDescriptor pd129 = new ParameterDescriptor();
    pd129.setName("pOrder");
            // Two keys, param0 and param1, are read for this lookup method.
            pd129.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getInStorePickupShippingGroupForItem.param0.shortDescription"));
          //AddCommerceItemInfo pItemInfo
  ParameterDescriptor pd130 = new ParameterDescriptor();
    pd130.setName("pItemInfo");
            pd130.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.getInStorePickupShippingGroupForItem.param1.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getInStorePickupShippingGroupForItem", new String[] {"atg.commerce.order.Order", "atg.commerce.order.purchase.AddCommerceItemInfo" }, null),
          new ParameterDescriptor[] { pd129, pd130 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.getInStorePickupShippingGroupForItem:");
        t.printStackTrace();
      }
    }
    {
      // Get the Method object for isInStorePickupShippingGroupValidForItem
      try {
            //InStorePickupShippingGroup pShippingGroup
  ParameterDescriptor pd131 = new ParameterDescriptor();
    pd131.setName("pShippingGroup");
            // The first parameter type is the subtype
            // atg.commerce.order.InStorePickupShippingGroup, not ShippingGroup, and the type
            // string names that subtype.
            pd131.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.isInStorePickupShippingGroupValidForItem.param0.shortDescription"));
          //AddCommerceItemInfo pItemInfo
  ParameterDescriptor pd132 = new ParameterDescriptor();
    pd132.setName("pItemInfo");
            pd132.setShortDescription(mResourceBundle.getString("PurchaseProcessHelper.isInStorePickupShippingGroupValidForItem.param1.shortDescription"));
        MethodDescriptor amd = new MethodDescriptor(methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "isInStorePickupShippingGroupValidForItem", new String[] {"atg.commerce.order.InStorePickupShippingGroup", "atg.commerce.order.purchase.AddCommerceItemInfo" }, null),
          new ParameterDescriptor[] { pd131, pd132 });
        amd.setExpert(false);
        amd.setHidden(true);
        cm.put(methodSignature(amd.getMethod()),amd);
      } catch (Throwable t) {
        System.err.println("Error adding method descriptor atg.commerce.order.purchase.PurchaseProcessHelper.isInStorePickupShippingGroupValidForItem:");
        t.printStackTrace();
      }
    }
    // The merge runs once, after every block has tried to add its entry, and receives the class,
    // the shared instance and the filled map. Its result becomes the array that
    // getMethodDescriptors returns. If the merge throws, methodDescriptors stays null, and the
    // next getMethodDescriptors call rebuilds every entry from the start.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.order.purchase.PurchaseProcessHelper.class, gbInfo, cm);
  }

  /**
   * initialize this bean's properties.
   */
  private void generatePropertyDescriptorData() {
    // As in the method generator, gbInfo is fetched outside any try, and a local map is filled
    // before the static array is written at the end.
    PurchaseProcessHelperBeanInfo gbInfo = getPurchaseProcessHelperBeanInfo();
    ConcurrentHashMap<String,PropertyDescriptor> cm = new ConcurrentHashMap<String,PropertyDescriptor>();
    {
      // Get the property descriptor for pipelineManager
      try {
        // The three-argument PropertyDescriptor constructor takes explicit read and write Methods
        // instead of searching by naming convention. It throws IntrospectionException when they
        // disagree, for example when the getter's return type differs from the setter's parameter
        // type, and the catch below then drops this one property. methodReferenceFor receives a
        // return type here: the property type for the getter and void for the setter.
        PropertyDescriptor pd = new PropertyDescriptor("pipelineManager", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getPipelineManager", null, "atg.service.pipeline.PipelineManager"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setPipelineManager", new String[] {"atg.service.pipeline.PipelineManager" }, "void"));
        // Not bound and not constrained, so the descriptor promises no PropertyChangeEvent on
        // change and no veto step.
        pd.setBound(false);
        pd.setConstrained(false);
        // A null editor class means this descriptor names no editor of its own.
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        // Hidden like the methods. Every one of the twelve property descriptors in this method
        // sets hidden to true.
        pd.setHidden(true);
        // Keyed by property name, so each name appears at most once; a second put under the same
        // name would replace the first.
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        // Only this property is lost on failure; the blocks that follow still run.
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.pipelineManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for transactionManager
      try {
        // The read and write types must both be javax.transaction.TransactionManager, the same
        // string passed twice.
        PropertyDescriptor pd = new PropertyDescriptor("transactionManager", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getTransactionManager", null, "javax.transaction.TransactionManager"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setTransactionManager", new String[] {"javax.transaction.TransactionManager" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.transactionManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for addItemToDefaultShippingGroup
      try {
        // The read method is the is-prefixed accessor returning boolean. Passing it explicitly
        // means the descriptor does not depend on a get-prefixed method existing.
        PropertyDescriptor pd = new PropertyDescriptor("addItemToDefaultShippingGroup", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "isAddItemToDefaultShippingGroup", null, "boolean"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setAddItemToDefaultShippingGroup", new String[] {"boolean" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addItemToDefaultShippingGroup:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for giftlistManager
      try {
        // The getter return type and setter parameter are both atg.commerce.gifts.GiftlistManager,
        // matching the method descriptors built earlier.
        PropertyDescriptor pd = new PropertyDescriptor("giftlistManager", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getGiftlistManager", null, "atg.commerce.gifts.GiftlistManager"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setGiftlistManager", new String[] {"atg.commerce.gifts.GiftlistManager" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.giftlistManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for defaultHardgoodShippingGroupType
      try {
        // A String-typed property; its setter's method descriptor above carries no parameter
        // description.
        PropertyDescriptor pd = new PropertyDescriptor("defaultHardgoodShippingGroupType", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getDefaultHardgoodShippingGroupType", null, "java.lang.String"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setDefaultHardgoodShippingGroupType", new String[] {"java.lang.String" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.defaultHardgoodShippingGroupType:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for addItemToOrderPricingOp
      try {
        // The read and write types are both java.lang.String. The setter's void return is passed
        // as the string void.
        PropertyDescriptor pd = new PropertyDescriptor("addItemToOrderPricingOp", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getAddItemToOrderPricingOp", null, "java.lang.String"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setAddItemToOrderPricingOp", new String[] {"java.lang.String" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addItemToOrderPricingOp:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for shippingGroupManager
      try {
        // The setter and getter method blocks for this property ran setter-first, which has no
        // bearing here, since each property block resolves both Methods itself.
        PropertyDescriptor pd = new PropertyDescriptor("shippingGroupManager", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getShippingGroupManager", null, "atg.commerce.order.ShippingGroupManager"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setShippingGroupManager", new String[] {"atg.commerce.order.ShippingGroupManager" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.shippingGroupManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for deleteItemsFromOrderPricingOp
      try {
        // Another String property whose getter and setter were also registered as hidden methods.
        PropertyDescriptor pd = new PropertyDescriptor("deleteItemsFromOrderPricingOp", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getDeleteItemsFromOrderPricingOp", null, "java.lang.String"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setDeleteItemsFromOrderPricingOp", new String[] {"java.lang.String" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.deleteItemsFromOrderPricingOp:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for addItemToOrderChainId
      try {
        // The read type java.lang.String matches the single parameter of setAddItemToOrderChainId.
        PropertyDescriptor pd = new PropertyDescriptor("addItemToOrderChainId", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getAddItemToOrderChainId", null, "java.lang.String"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setAddItemToOrderChainId", new String[] {"java.lang.String" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.addItemToOrderChainId:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for repriceOrderChainId
      try {
        // Its two method descriptors were the first built in this class, yet the property comes
        // late here. Both maps are keyed, so position does not matter.
        PropertyDescriptor pd = new PropertyDescriptor("repriceOrderChainId", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getRepriceOrderChainId", null, "java.lang.String"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setRepriceOrderChainId", new String[] {"java.lang.String" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.repriceOrderChainId:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for orderManager
      try {
        // Every OrderManager string here must stay in step with the setOrderManager method block
        // above.
        PropertyDescriptor pd = new PropertyDescriptor("orderManager", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getOrderManager", null, "atg.commerce.order.OrderManager"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setOrderManager", new String[] {"atg.commerce.order.OrderManager" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.orderManager:");
        t.printStackTrace();
      }
    }
    {
      // Get the property descriptor for commerceItemManager
      try {
        // The last of the twelve property blocks; a property added to the helper needs its own
        // block before the merge below.
        PropertyDescriptor pd = new PropertyDescriptor("commerceItemManager", methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "getCommerceItemManager", null, "atg.commerce.order.CommerceItemManager"), methodReferenceFor(atg.commerce.order.purchase.PurchaseProcessHelper.class, "setCommerceItemManager", new String[] {"atg.commerce.order.CommerceItemManager" }, "void"));
        pd.setBound(false);
        pd.setConstrained(false);
        pd.setPropertyEditorClass(null);
        pd.setExpert(false);
        pd.setHidden(true);
        cm.put(pd.getName(), pd);
      } catch (Throwable t) {
        System.err.println("Error adding property descriptor atg.commerce.order.purchase.PurchaseProcessHelper.commerceItemManager:");
        t.printStackTrace();
      }
    }
    // Only the twelve own properties built above go into cm. The merge receives them with the
    // class and the shared instance, and its result is stored. An exception here leaves
    // propertyDescriptors null, so the next call tries again.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.order.purchase.PurchaseProcessHelper.class, gbInfo, cm);
  }

  /**
   * get descriptor for this bean.
   */
  public BeanDescriptor getBeanDescriptor() {
    // The descriptor is built on first request. Setting it to null through setBeanDescriptor makes
    // the next call build it again.
    if (beanDescriptor == null) {
      generateBeanDescriptorData();
    }
    return beanDescriptor;
  }

  /**
   * set descriptor for this bean.
   */
  public void setBeanDescriptor(BeanDescriptor bd) {
    // Writes the static field, so every instance returns the new descriptor from then on.
    beanDescriptor = bd;
  }

  /**
   * get event set descriptors for this bean.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    // The array is filled on first use and regenerated whenever the field is null.
    if (eventSetDescriptors == null) {
      generateEventSetDescriptorData();
    }
    return eventSetDescriptors;
  }

  /**
   * set event set descriptors for this bean.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] ed) {
    // Replaces the array for all instances; passing null makes the next getter call generate it
    // again.
    eventSetDescriptors = ed;
  }

  /**
   * get list of method descriptors for this bean.
   */
  public MethodDescriptor[] getMethodDescriptors() {
    // Triggers the full method-descriptor build, including every bundle lookup, only when the
    // array is still null.
    if (methodDescriptors == null) {
      generateMethodDescriptorData();
    }
    return methodDescriptors;
  }

  /**
   * set the array of method descriptors for this bean.
   */
  public void setMethodDescriptors(MethodDescriptor[] md) {
    // Overrides the generated array for every instance, because the field is static.
    methodDescriptors = md;
  }

  /**
   * get property descriptors for this bean.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Builds the twelve own property descriptors and merges them on first use.
    if (propertyDescriptors == null) {
      generatePropertyDescriptorData();
    }
    return propertyDescriptors;
  }

  /**
   * set property descriptors for this bean.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] pd) {
    // Stores the given array for all instances; null makes the next getPropertyDescriptors call
    // rebuild it.
    propertyDescriptors = pd;
  }

}
