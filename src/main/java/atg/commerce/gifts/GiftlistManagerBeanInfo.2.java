package atg.commerce.gifts;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bean metadata for GiftlistManager. Each descriptor array is cached in a static field, so all
 * instances share one copy; each getter builds its array on the first call and returns the cached
 * one after that.
 */
public class GiftlistManagerBeanInfo extends GeneratedBeanInfo
{
  /**
   * Source of the short descriptions. If it is null or lacks a key, getString throws inside that
   * property's try block, and the property is left out.
   */
  static ResourceBundle mResourceBundle;

  static PropertyDescriptor[] propertyDescriptors;

  /**
   * Generates the PropertyDescriptor[] array for the bean.
   */
  private void generatePropertyDescriptorData()
  {
    Class cls = GiftlistManager.class;
    GiftlistManagerBeanInfo beanInf = getGiftlistManagerBeanInfo ();
    PropertyDescriptor [] props = new PropertyDescriptor [11];
    // Only properties put into this map reach the merge at the end; the array only holds each
    // descriptor while it is being configured.
    ConcurrentHashMap propertyMap = new ConcurrentHashMap();
    // Each property has its own try block, so a failure on one (a missing accessor or a missing
    // resource key) is printed and skipped while the others still register.
    try {
      props[0] = new PropertyDescriptor ("siteScope", methodReferenceFor(GiftlistManager.class, "getSiteScope" , null, "java.lang.String"), methodReferenceFor(GiftlistManager.class, "setSiteScope", new String[] {"java.lang.String"}, "void"));
      props[0].setBound (false);
      props[0].setConstrained (false);
      props[0].setPropertyEditorClass (null);
      props[0].setExpert (false);
      // Hidden properties are given no short description, so they register even when the resource
      // bundle cannot supply one.
      props[0].setHidden (true);
      propertyMap.put (props[0].getName(), props[0]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "siteScope" + ":");
      t.printStackTrace();
    }
    try {
      props[1] = new PropertyDescriptor ("removeItemFromGiftlistOnMoveToCart", methodReferenceFor(GiftlistManager.class, "isRemoveItemFromGiftlistOnMoveToCart" , null, "boolean"), methodReferenceFor(GiftlistManager.class, "setRemoveItemFromGiftlistOnMoveToCart", new String[] {"boolean"}, "void"));
      props[1].setBound (false);
      props[1].setConstrained (false);
      props[1].setPropertyEditorClass (null);
      props[1].setExpert (false);
      props[1].setHidden (false);
      // The put comes after this lookup, so a missing key drops the property from the map instead
      // of registering it without a description.
      props[1].setShortDescription (mResourceBundle.getString ("GiftlistManager.removeItemFromGiftlistOnMoveToCart.shortDescription"));
      propertyMap.put (props[1].getName(), props[1]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "removeItemFromGiftlistOnMoveToCart" + ":");
      t.printStackTrace();
    }
    try {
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
      props[3] = new PropertyDescriptor ("orderManager", methodReferenceFor(GiftlistManager.class, "getOrderManager" , null, "atg.commerce.order.SimpleOrderManager"), methodReferenceFor(GiftlistManager.class, "setOrderManager", new String[] {"atg.commerce.order.SimpleOrderManager"}, "void"));
      props[3].setBound (false);
      props[3].setConstrained (false);
      props[3].setPropertyEditorClass (null);
      props[3].setExpert (false);
      props[3].setHidden (false);
      props[3].setShortDescription (mResourceBundle.getString ("GiftlistManager.orderManager.shortDescription"));
      propertyMap.put (props[3].getName(), props[3]);
    } catch (Throwable t) {
      System.err.println ("Error adding property descriptor " + cls.getName() + "." + "orderManager" + ":");
      t.printStackTrace();
    }
    try {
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
    // Storing the result in the static cache is what stops later getPropertyDescriptors calls from
    // rebuilding the descriptors.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(cls,beanInf,propertyMap);
  }

  /**
   * Returns the beanDescriptor for the bean.
   */
  public BeanDescriptor getBeanDescriptor () {
    if (beanDescriptor == null)
        generateBeanDescriptorData();
    return beanDescriptor;
  }

  static BeanDescriptor beanDescriptor;
  /**
   * Writes the shared static field, so every instance sees the new value; passing null makes the
   * next getBeanDescriptor call regenerate it.
   */
  public void setBeanDescriptor (BeanDescriptor beanDescriptor) {
    GiftlistManagerBeanInfo.beanDescriptor = beanDescriptor;
  }

  /**
   * Returns the eventSetDescriptors for the bean.
   */
  public EventSetDescriptor [] getEventSetDescriptors () {
    if (eventSetDescriptors == null)
        generateEventSetDescriptorData();
    return eventSetDescriptors;
  }

  static EventSetDescriptor[] eventSetDescriptors;
  /**
   * Replaces the array for every instance; null forces a rebuild on the next
   * getEventSetDescriptors call.
   */
  public void setEventSetDescriptors (EventSetDescriptor[] eventSets) {
    GiftlistManagerBeanInfo.eventSetDescriptors = eventSets;
  }

  /**
   * Returns the methodDescriptors for the bean.
   */
  public MethodDescriptor[] getMethodDescriptors () {
    if (methodDescriptors == null)
        generateMethodDescriptorData();
    return methodDescriptors;
  }

  static MethodDescriptor[] methodDescriptors;
  /**
   * Replaces the array for every instance; null forces a rebuild on the next getMethodDescriptors
   * call.
   */
  public void setMethodDescriptors (MethodDescriptor[] methods) {
    GiftlistManagerBeanInfo.methodDescriptors = methods;
  }

  /**
   * Returns the propertyDescriptors for the bean.
   */
  public PropertyDescriptor[] getPropertyDescriptors () {
    // A null cache, including one cleared through setPropertyDescriptors, triggers a full rebuild
    // of every property here.
    if (propertyDescriptors == null)
        generatePropertyDescriptorData();
    return propertyDescriptors;
  }

  public void setPropertyDescriptors (PropertyDescriptor[] pds) {
    GiftlistManagerBeanInfo.propertyDescriptors = pds;
  }

}
