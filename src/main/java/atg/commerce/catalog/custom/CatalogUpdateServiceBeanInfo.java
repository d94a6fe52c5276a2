/*
 * Supplies JavaBeans introspection metadata for CatalogUpdateService: a bean descriptor, method
 * descriptors, property descriptors and event set descriptors, each merged with the superclass's
 * through GeneratedBeanInfo helpers. Each public getter builds its data on the first call, when
 * the static field is still null, and keeps it in that static field, so every instance shares one
 * set. Every generator first calls getCatalogUpdateServiceBeanInfo, which loads the resource
 * bundle holding the display texts and creates the shared instance that the merge helpers receive.
 * Each method and property descriptor is marked hidden and non-expert, and one whose lookup fails
 * is printed to stderr and skipped while the rest still register.
 */
package atg.commerce.catalog.custom;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Its descriptors live in static fields, so any instance that the introspector creates sees the
 * same data as the shared mBeanInfo instance.
 */
public class CatalogUpdateServiceBeanInfo extends GeneratedBeanInfo
{
  public static String beanInfoGeneratorVersion = "$Id$";

  /**
  * Cached CatalogUpdateService bean definitions
  */
  static CatalogUpdateServiceBeanInfo mBeanInfo         = null;
  /**
   * A null in any of these cached descriptor fields means it has not been built yet, and the
   * matching getter tests for that before generating. A setter that stores null therefore forces a
   * rebuild on the next get.
   */
  static BeanDescriptor         beanDescriptor   = null;
  static EventSetDescriptor[]   eventSetDescriptors  = null;
  static MethodDescriptor[]     methodDescriptors    = null;
  static PropertyDescriptor[]   propertyDescriptors  = null;
  /**
   * Filled only by _initResourceBundle. The generators read this field directly, so they depend on
   * getCatalogUpdateServiceBeanInfo having run first in the same method.
   */
  static ResourceBundle         mResourceBundle      = null;

  /**
   * Synchronized so that concurrent first calls load the bundle once. ResourceBundle.getBundle
   * throws MissingResourceException if the bundle cannot be found, and that exception leaves
   * generateBeanDescriptorData uncaught.
   */
  private static synchronized ResourceBundle _initResourceBundle()
  {
    if (mResourceBundle == null)
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.catalog.custom.CustomBeanInfoResources");

    return mResourceBundle;
  }

  /**
   * Returns the shared instance and creates it on first use. It also ensures the resource bundle
   * is loaded, which is why each generator calls it before touching mResourceBundle.
   */
  private CatalogUpdateServiceBeanInfo getCatalogUpdateServiceBeanInfo()
  {
    _initResourceBundle();

    if (mBeanInfo == null){
      mBeanInfo = new CatalogUpdateServiceBeanInfo();
    }

    return mBeanInfo;
  }

  private void generateBeanDescriptorData()
  {
    CatalogUpdateServiceBeanInfo beanI = getCatalogUpdateServiceBeanInfo();
    // Describes CatalogUpdateService itself as a visible, non-expert bean, unlike the hidden
    // members below.
    beanDescriptor = new BeanDescriptor(atg.commerce.catalog.custom.CatalogUpdateService.class);
    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);
    // getString throws MissingResourceException for an absent key. Nothing here catches it, so
    // getBeanDescriptor fails and beanDescriptor stays set without its texts.
    beanDescriptor.setDisplayName(mResourceBundle.getString("CatalogUpdateService.displayName"));
    beanDescriptor.setShortDescription(mResourceBundle.getString("CatalogUpdateService.shortDescription"));
    // setBeanDescriptor writes the same static field that the line above already assigned, so this
    // call changes the stored value only in name.
    beanI.setBeanDescriptor(beanDescriptor);
    // Runs last, so attributes inherited from the superclass are merged into the descriptor after
    // the local display name and description are in place.
    mergeSuperclassAttributeBeanInfos(atg.commerce.catalog.custom.CatalogUpdateService.class, beanI);
  }

  private void generateEventSetDescriptorData()
  {
    CatalogUpdateServiceBeanInfo beanI = getCatalogUpdateServiceBeanInfo();
    // No events are declared locally, so this empty map leaves the resulting array made up only of
    // whatever the superclass merge contributes.
    java.util.Map localDescriptors = new ConcurrentHashMap();
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.catalog.custom.CatalogUpdateService.class, beanI, localDescriptors);
  }

  private void generateMethodDescriptorData()
  {
    CatalogUpdateServiceBeanInfo beanI = getCatalogUpdateServiceBeanInfo();
    MethodDescriptor md;
    // The map is keyed by method signature, so a second entry for the same signature replaces the
    // first instead of duplicating it.
    java.util.Map localDescriptors = new ConcurrentHashMap();

    // Each method has its own try block. If a method cannot be resolved, only that descriptor is
    // dropped from the merged array, and the remaining ones still register.
    try
    {
      // A null parameter-type array selects the no-argument getter. The last argument, the return
      // type, is left null here, whereas the property descriptors below pass one.
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getNameToLog", null, null));
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.getNameToLog:");
      t.printStackTrace();
    }
    try
    {
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getServiceName", null, null));
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.getServiceName:");
      t.printStackTrace();
    }
    try
    {
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getProjectActivityID", null, null));
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.getProjectActivityID:");
      t.printStackTrace();
    }
    try
    {
      // A one-element ParameterDescriptor array names the setter's single argument. If the bundle
      // key for its description is missing, the exception is caught below, and the whole
      // setProjectActivityID descriptor is dropped, not just its text.
      ParameterDescriptor pds[] = new ParameterDescriptor[1];
      ParameterDescriptor pd;
      pd = new ParameterDescriptor();
      pd.setName("pProjectActivityID");
      pd.setShortDescription(mResourceBundle.getString("CatalogUpdateService.setProjectActivityID.param0.shortDescription"));
      pds[0] = pd;
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setProjectActivityID", new String[] {"java.lang.String"}, null),
                                pds);
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.setProjectActivityID:");
      t.printStackTrace();
    }
    try
    {
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getPublishingWorkflowAutomator", null, null));
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.getPublishingWorkflowAutomator:");
      t.printStackTrace();
    }
    try
    {
      ParameterDescriptor pds[] = new ParameterDescriptor[1];
      ParameterDescriptor pd;
      pd = new ParameterDescriptor();
      pd.setName("pPublishingWorkflowAutomator");
      pd.setShortDescription(mResourceBundle.getString("CatalogUpdateService.setPublishingWorkflowAutomator.param0.shortDescription"));
      pds[0] = pd;
      // The parameter type is given as a fully qualified class name string, so only a setter
      // taking exactly PublishingWorkflowSession matches.
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setPublishingWorkflowAutomator", new String[] {"atg.epub.PublishingWorkflowSession"}, null),
                                pds);
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.setPublishingWorkflowAutomator:");
      t.printStackTrace();
    }
    try
    {
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getStartWorkflowSession", null, null));
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.getStartWorkflowSession:");
      t.printStackTrace();
    }
    try
    {
      ParameterDescriptor pds[] = new ParameterDescriptor[1];
      ParameterDescriptor pd;
      pd = new ParameterDescriptor();
      pd.setName("pStartWorkflowSession");
      pd.setShortDescription(mResourceBundle.getString("CatalogUpdateService.setStartWorkflowSession.param0.shortDescription"));
      pds[0] = pd;
      // A primitive parameter is named by its keyword, "boolean", rather than by a wrapper class
      // name.
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setStartWorkflowSession", new String[] {"boolean"}, null),
                                pds);
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.setStartWorkflowSession:");
      t.printStackTrace();
    }
    try
    {
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getUpdateWorkspaceId", null, null));
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.getUpdateWorkspaceId:");
      t.printStackTrace();
    }
    try
    {
      ParameterDescriptor pds[] = new ParameterDescriptor[1];
      ParameterDescriptor pd;
      pd = new ParameterDescriptor();
      pd.setName("pUpdateWorkspaceId");
      // No short description is set for this parameter, so the descriptor does not depend on a
      // bundle key.
      pds[0] = pd;
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setUpdateWorkspaceId", new String[] {"java.lang.String"}, null),
                                pds);
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.setUpdateWorkspaceId:");
      t.printStackTrace();
    }
    try
    {
      ParameterDescriptor pds[] = new ParameterDescriptor[1];
      ParameterDescriptor pd;
      pd = new ParameterDescriptor();
      pd.setName("pManifest");
      pds[0] = pd;
      // importStarted and importEnded are registered only as hidden methods. Neither backs any of
      // the property descriptors built below.
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "importStarted", new String[] {"atg.adapter.gsa.sqlimport.ImportManifest"}, null),
                                pds);
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.importStarted:");
      t.printStackTrace();
    }
    try
    {
      ParameterDescriptor pds[] = new ParameterDescriptor[1];
      ParameterDescriptor pd;
      pd = new ParameterDescriptor();
      pd.setName("pManifest");
      pds[0] = pd;
      md = new MethodDescriptor(methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "importEnded", new String[] {"atg.adapter.gsa.sqlimport.ImportManifest"}, null),
                                pds);
      md.setExpert(false);
      md.setHidden(true);
      localDescriptors.put(methodSignature(md.getMethod()), md);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding method descriptor atg.commerce.catalog.custom.CatalogUpdateService.importEnded:");
      t.printStackTrace();
    }
    // The merged array, combining the local entries with the superclass's, becomes the shared
    // cached value that getMethodDescriptors returns from now on.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.catalog.custom.CatalogUpdateService.class, beanI, localDescriptors);
  }

  private void generatePropertyDescriptorData()
  {
    CatalogUpdateServiceBeanInfo beanI = getCatalogUpdateServiceBeanInfo();
    PropertyDescriptor property;   
    // Keyed by property name, so each property appears once among the local entries passed to the
    // merge.
    java.util.Map localDescriptors = new ConcurrentHashMap();
    try
    {
      // The read and write methods are resolved with explicit return types, "java.lang.String" and
      // "void". If the getter and setter types disagree, the java.beans PropertyDescriptor
      // constructor throws IntrospectionException, which the catch below logs before moving on to
      // the next property.
      property = new PropertyDescriptor("updateWorkspaceId",
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getUpdateWorkspaceId", null, "java.lang.String"),
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setUpdateWorkspaceId", new String[] {"java.lang.String"}, "void"));
      property.setBound(false);
      property.setConstrained(false);
      // A null editor class leaves the editor to the normal java.beans lookup by property type.
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      localDescriptors.put(property.getName(), property);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.catalog.custom.CatalogUpdateService.updateWorkspaceId:");
      t.printStackTrace();
    }
    try
    {
      property = new PropertyDescriptor("publishingWorkflowAutomator",
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getPublishingWorkflowAutomator", null, "atg.epub.PublishingWorkflowSession"),
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setPublishingWorkflowAutomator", new String[] {"atg.epub.PublishingWorkflowSession"}, "void"));
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      localDescriptors.put(property.getName(), property);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.catalog.custom.CatalogUpdateService.publishingWorkflowAutomator:");
      t.printStackTrace();
    }
    try
    {
      // startWorkflowSession is resolved with "boolean" in place of a class name, and its getter
      // uses the get prefix rather than the is prefix.
      property = new PropertyDescriptor("startWorkflowSession",
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getStartWorkflowSession", null, "boolean"),
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setStartWorkflowSession", new String[] {"boolean"}, "void"));
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      localDescriptors.put(property.getName(), property);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.catalog.custom.CatalogUpdateService.startWorkflowSession:");
      t.printStackTrace();
    }
    try
    {
      // A null write method makes serviceName a read-only property, even though getServiceName is
      // also listed among the method descriptors.
      property = new PropertyDescriptor("serviceName",
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getServiceName", null, "java.lang.String"),
                                        null);
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      localDescriptors.put(property.getName(), property);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.catalog.custom.CatalogUpdateService.serviceName:");
      t.printStackTrace();
    }
    try
    {
      // nameToLog is also read-only, because it has a getter and no setter here.
      property = new PropertyDescriptor("nameToLog",
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getNameToLog", null, "java.lang.String"),
                                        null);
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      localDescriptors.put(property.getName(), property);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.catalog.custom.CatalogUpdateService.nameToLog:");
      t.printStackTrace();
    }
    try
    {
      property = new PropertyDescriptor("projectActivityID",
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "getProjectActivityID", null, "java.lang.String"),
                                        methodReferenceFor(atg.commerce.catalog.custom.CatalogUpdateService.class, "setProjectActivityID", new String[] {"java.lang.String"}, "void"));
      property.setBound(false);
      property.setConstrained(false);
      property.setPropertyEditorClass(null);
      property.setExpert(false);
      property.setHidden(true);
      localDescriptors.put(property.getName(), property);
    }
    catch (Throwable t)
    {
      System.err.println("Error adding property descriptor atg.commerce.catalog.custom.CatalogUpdateService.projectActivityID:");
      t.printStackTrace();
    }
    // Stores the merged result in the shared static field, so any later PropertyDescriptor lookup
    // through any instance reuses it.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.catalog.custom.CatalogUpdateService.class, beanI, localDescriptors);
  }
  
  /**
   * Built lazily: for example, the first call finds null and runs generateBeanDescriptorData,
   * while a second call returns that same cached object without touching the resource bundle
   * again.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    if(beanDescriptor == null)
      generateBeanDescriptorData();
    return beanDescriptor;
  }

  /**
   * Writes the shared static field, so the change is visible through every instance. Passing null
   * makes the next getBeanDescriptor call regenerate the descriptor.
   */
  public void setBeanDescriptor(BeanDescriptor bd)
  {
    beanDescriptor = bd;
  }

  /**
   * Follows the same pattern as getBeanDescriptor, but the array holds only superclass events,
   * because nothing is declared locally.
   */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    if(eventSetDescriptors == null)
      generateEventSetDescriptorData();
    return eventSetDescriptors;
  }

  /**
   * Replaces the shared array for all instances. A null value triggers a rebuild on the next get.
   */
  public void setEventSetDescriptors(EventSetDescriptor[] sed)
  {
    eventSetDescriptors = sed;
  }

  /**
   * On the first call this builds eleven local descriptors, minus any that failed to resolve,
   * before merging them with the superclass's.
   */
  public MethodDescriptor[] getMethodDescriptors()
  {
    if(methodDescriptors == null)
      generateMethodDescriptorData();
    return methodDescriptors;
  }

  /**
   * Overrides the shared cached array for all instances. A null value makes the next
   * getMethodDescriptors call rebuild it from scratch.
   */
  public void setMethodDescriptors(MethodDescriptor[] md)
  {
    methodDescriptors = md;
  }

  /**
   * On the first call this builds up to six local property descriptors, of which serviceName and
   * nameToLog are read-only, and merges them with the inherited ones.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    if(propertyDescriptors == null)
      generatePropertyDescriptorData();
    return propertyDescriptors;
  }

  /**
   * Overrides the shared cached array. A null value makes getPropertyDescriptors regenerate it on
   * the next call.
   */
  public void setPropertyDescriptors(PropertyDescriptor[] pd)
  {
    propertyDescriptors = pd;
  }
}
