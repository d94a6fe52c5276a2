package atg.commerce.inventory;
import atg.beaninfo.GeneratedBeanInfo;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;



/**
 * Bean info for {@link RepositoryInventoryManager}: builds the bean descriptor,
 * the event set descriptors and the method descriptors.
 */
public class RepositoryInventoryManagerBeanInfo extends GeneratedBeanInfo {

  /**
   * Public, static and not final. $Id$ is a version-control keyword and stays as written unless
   * the checkout expands it. The NON-NLS marker flags the string as not meant for translation.
   */
  public static String beanInfoGeneratorVersion =
      "$Id$"; //$NON-NLS-1$

  /**
   * The single instance handed out by getRepositoryInventoryManagerBeanInfo; null until the first
   * call.
   */
  static RepositoryInventoryManagerBeanInfo mBeanInfo = null;
  /**
   * Each of these arrays and the bean descriptor is replaced whole by its generate method on every
   * call, and all instances share them.
   */
  static BeanDescriptor beanDescriptor = null;
  static EventSetDescriptor[] eventSetDescriptors = null;
  static MethodDescriptor[] methodDescriptors = null;
  static PropertyDescriptor[] propertyDescriptors = null;
  /**
   * Set by _initResourceBundle and read directly by every description lookup; null until a load
   * succeeds.
   */
  static ResourceBundle mResourceBundle = null;

  /**
   *  Creates and returns static bundle object.
   * @beaninfo description: <TranslateAndRemove>This method creates and returns a
   * static bundle object</TranslateAndRemove>
   */
  private static synchronized ResourceBundle
    _initResourceBundle ()
  {
    // Because the method is static and synchronized, only one thread at a time can test and load
    // the bundle, so it is loaded once. getBundle with only a base name uses the default locale in
    // effect at that first load. The result is cached, so a later change of default locale does
    // not change the descriptions.
    if (mResourceBundle == null) {
      // When no bundle with this base name can be found, getBundle throws MissingResourceException
      // before the assignment. The field then stays null, and the next call tries the load again.
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.inventory.InventoryBeanInfoResources");
    }
    return mResourceBundle;
  }

  /**
   *  Loads the resource bundle and returns the shared bean info instance,
   *  creating it on first use.
   */
  private RepositoryInventoryManagerBeanInfo getRepositoryInventoryManagerBeanInfo() {
    // The returned bundle is ignored. The call is made so that mResourceBundle is set before
    // anything reads the field directly, as the bean short description and the parameter
    // descriptions do. Without it, the first getString would be called on null.
    _initResourceBundle();
    // Built on the first call and returned on every later one. The descriptor and the merges below
    // therefore all land on this one shared object, which need not be the instance whose method is
    // running.
    if ( mBeanInfo == null ) {
      mBeanInfo = new RepositoryInventoryManagerBeanInfo();
    }
    return mBeanInfo;
  }

  /**
   *  Generate the bean descriptor.
   *  @beaninfo description: <TranslateAndRemove>This method generates the descriptor</TranslateAndRemove>
   */
  private void
    generateBeanDescriptorData ()
  {
    // Fetching the shared instance first also loads the bundle, which the short-description lookup
    // below needs. The descriptor is attached to this shared instance, not to this object.
    RepositoryInventoryManagerBeanInfo repositoryInventoryManagerBeanInfo =
      getRepositoryInventoryManagerBeanInfo();

    // A fresh descriptor replaces whatever an earlier call left in the static field.
    beanDescriptor = new BeanDescriptor(RepositoryInventoryManager.class);

    // The bean as a whole is neither expert nor hidden, unlike every method descriptor in this
    // class, all of which are hidden.
    beanDescriptor.setExpert(false);
    beanDescriptor.setHidden(false);

    // This lookup sits outside any try. If the bundle lacks this key, MissingResourceException
    // leaves the method before the descriptor is attached to the shared instance and before the
    // superclass data is merged. The static field already holds the new descriptor at that point.
    beanDescriptor.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.shortDescription")); //$NON-NLS-1$

    // Values stored with setValue are read back with getValue under the same key string. Both keys
    // have to stay spelled exactly as here for anything that looks them up.
    beanDescriptor.setValue("functionalComponentCategory", "Inventory"); //$NON-NLS-1$ //$NON-NLS-1$
    beanDescriptor.setValue("featureComponentCategory", ""); //$NON-NLS-1$ //$NON-NLS-1$

    repositoryInventoryManagerBeanInfo.setBeanDescriptor(beanDescriptor);

    // Runs last, so when the superclass data is merged the shared instance already carries this
    // class's descriptor and both attribute values.
    mergeSuperclassAttributeBeanInfos(RepositoryInventoryManager.class,
                                      repositoryInventoryManagerBeanInfo);
  }


  /**
   *  Generate information related to EventSetDescriptors and set them up.
   *  @beaninfo description: <TranslateAndRemove>This method generates information
   * related to EventSetDescriptors and setups them</TranslateAndRemove>
   */
  private void
    generateEventSetDescriptorData ()
  {
    // As in the other generate methods, this also makes sure the bundle is loaded, though nothing
    // in this method reads it.
    RepositoryInventoryManagerBeanInfo repositoryInventoryManagerBeanInfo =
      getRepositoryInventoryManagerBeanInfo();

    // Passed empty, because this class adds no event set of its own. Whatever eventSetDescriptors
    // holds afterwards comes out of the merge.
    ConcurrentHashMap<String, EventSetDescriptor> eminfos =
      new ConcurrentHashMap<String, EventSetDescriptor>();

    // Overwrites the static field on every call.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(RepositoryInventoryManager.class,
                                                     repositoryInventoryManagerBeanInfo,
                                                     eminfos);
  }


  /**
   *  Generate information related to MethodDescriptors and set them up.
   *  @beaninfo description: <TranslateAndRemove>This method generates the MethodDescriptor
   * setups them</TranslateAndRemove>
   */
  private void
    generateMethodDescriptorData ()
  {
    // Besides fetching the shared instance, this call loads mResourceBundle, which every
    // description lookup further down reads directly. The call sits outside every try. If the
    // bundle cannot be loaded, the method ends here, nothing goes into mds, and methodDescriptors
    // keeps whatever an earlier call stored.
    RepositoryInventoryManagerBeanInfo repositoryInventoryManagerBeanInfo =
      getRepositoryInventoryManagerBeanInfo();

    // Starts empty on each call and collects every descriptor built below. A descriptor from an
    // earlier call never reaches it.
    ConcurrentHashMap<String, MethodDescriptor> mds =
      new ConcurrentHashMap<String, MethodDescriptor>();

    // Reassigned in every block. If a block fails after assigning md, that descriptor stays out of
    // the map, and the next block overwrites the variable.
    MethodDescriptor md;
    // In setter blocks the single type string and the single ParameterDescriptor line up by
    // position: index 0 is java.lang.String, described as pStockLevelPropertyName. Only the name
    // is set, so no bundle key is read. Only the method lookup or the put can send this block to
    // the catch.
    try {
      // add the pStockLevelPropertyName parameter description.
      ParameterDescriptor pStockLevelPropertyName = new ParameterDescriptor();
      pStockLevelPropertyName.setName("pStockLevelPropertyName");
      // end the pStockLevelPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevelPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pStockLevelPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      // In java.beans a hidden feature is meant for tools rather than for people. Every descriptor
      // in this method gets expert false and hidden true, while the bean descriptor is left
      // visible.
      md.setHidden(true);
      // Keyed by the string methodSignature gives for the resolved method. ConcurrentHashMap
      // throws NullPointerException for a null key or value, and the catch would print it. A later
      // put under an equal key replaces the earlier entry.
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      // Catching Throwable means even an Error raised while resolving this method is printed and
      // skipped. The remaining blocks still run, and the merge at the end still happens, only
      // without this entry.
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevelPropertyName:");
      t.printStackTrace();
    }

    // For a method with no parameters, the type array is passed as null and the one-argument
    // MethodDescriptor constructor is used. The descriptor then carries no parameter descriptors,
    // and getParameterDescriptors returns null. Every getter below follows this form.
    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getStockLevelPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getStockLevelPropertyName:");
      t.printStackTrace();
    }

    // The WithFraction accessors are registered as a separate pair from the plain stock-level
    // ones. The method is chosen by name and type strings together, so this name has to be the
    // exact setter name, WithFraction included.
    try {
      // add the pStockLevelWithFractionPropertyName parameter description.
      ParameterDescriptor pStockLevelWithFractionPropertyName = new ParameterDescriptor();
      pStockLevelWithFractionPropertyName.setName("pStockLevelWithFractionPropertyName");
      // end the pStockLevelWithFractionPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevelWithFractionPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pStockLevelWithFractionPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevelWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getStockLevelWithFractionPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getStockLevelWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pBackorderLevelPropertyName parameter description.
      ParameterDescriptor pBackorderLevelPropertyName = new ParameterDescriptor();
      pBackorderLevelPropertyName.setName("pBackorderLevelPropertyName");
      // end the pBackorderLevelPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevelPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pBackorderLevelPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevelPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getBackorderLevelPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getBackorderLevelPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pBackorderLevelWithFractionPropertyName parameter description.
      ParameterDescriptor pBackorderLevelWithFractionPropertyName = new ParameterDescriptor();
      pBackorderLevelWithFractionPropertyName.setName("pBackorderLevelWithFractionPropertyName");
      // end the pBackorderLevelWithFractionPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevelWithFractionPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pBackorderLevelWithFractionPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevelWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getBackorderLevelWithFractionPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getBackorderLevelWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pPreorderLevelPropertyName parameter description.
      ParameterDescriptor pPreorderLevelPropertyName = new ParameterDescriptor();
      pPreorderLevelPropertyName.setName("pPreorderLevelPropertyName");
      // end the pPreorderLevelPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevelPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pPreorderLevelPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevelPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getPreorderLevelPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getPreorderLevelPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pPreorderLevelWithFractionPropertyName parameter description.
      ParameterDescriptor pPreorderLevelWithFractionPropertyName = new ParameterDescriptor();
      pPreorderLevelWithFractionPropertyName.setName("pPreorderLevelWithFractionPropertyName");
      // end the pPreorderLevelWithFractionPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevelWithFractionPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pPreorderLevelWithFractionPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevelWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getPreorderLevelWithFractionPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getPreorderLevelWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pStockThresholdPropertyName parameter description.
      ParameterDescriptor pStockThresholdPropertyName = new ParameterDescriptor();
      pStockThresholdPropertyName.setName("pStockThresholdPropertyName");
      // end the pStockThresholdPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockThresholdPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pStockThresholdPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockThresholdPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getStockThresholdPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getStockThresholdPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pBackorderThresholdPropertyName parameter description.
      ParameterDescriptor pBackorderThresholdPropertyName = new ParameterDescriptor();
      pBackorderThresholdPropertyName.setName("pBackorderThresholdPropertyName");
      // end the pBackorderThresholdPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderThresholdPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pBackorderThresholdPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderThresholdPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getBackorderThresholdPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getBackorderThresholdPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pPreorderThresholdPropertyName parameter description.
      ParameterDescriptor pPreorderThresholdPropertyName = new ParameterDescriptor();
      pPreorderThresholdPropertyName.setName("pPreorderThresholdPropertyName");
      // end the pPreorderThresholdPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderThresholdPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pPreorderThresholdPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderThresholdPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getPreorderThresholdPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getPreorderThresholdPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityStatusPropertyName parameter description.
      ParameterDescriptor pAvailabilityStatusPropertyName = new ParameterDescriptor();
      pAvailabilityStatusPropertyName.setName("pAvailabilityStatusPropertyName");
      // end the pAvailabilityStatusPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityDatePropertyName parameter description.
      ParameterDescriptor pAvailabilityDatePropertyName = new ParameterDescriptor();
      pAvailabilityDatePropertyName.setName("pAvailabilityDatePropertyName");
      // end the pAvailabilityDatePropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityDatePropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pAvailabilityDatePropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityDatePropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityDatePropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityDatePropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pATPInformationPropertyName parameter description.
      ParameterDescriptor pATPInformationPropertyName = new ParameterDescriptor();
      pATPInformationPropertyName.setName("pATPInformationPropertyName");
      // end the pATPInformationPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setATPInformationPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pATPInformationPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setATPInformationPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getATPInformationPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getATPInformationPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pATPDatePropertyName parameter description.
      ParameterDescriptor pATPDatePropertyName = new ParameterDescriptor();
      pATPDatePropertyName.setName("pATPDatePropertyName");
      // end the pATPDatePropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setATPDatePropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pATPDatePropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setATPDatePropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getATPDatePropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getATPDatePropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pATPQuantityPropertyName parameter description.
      ParameterDescriptor pATPQuantityPropertyName = new ParameterDescriptor();
      pATPQuantityPropertyName.setName("pATPQuantityPropertyName");
      // end the pATPQuantityPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setATPQuantityPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pATPQuantityPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setATPQuantityPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getATPQuantityPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getATPQuantityPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pCatalogRefIdPropertyName parameter description.
      ParameterDescriptor pCatalogRefIdPropertyName = new ParameterDescriptor();
      pCatalogRefIdPropertyName.setName("pCatalogRefIdPropertyName");
      // end the pCatalogRefIdPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setCatalogRefIdPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pCatalogRefIdPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setCatalogRefIdPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getCatalogRefIdPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getCatalogRefIdPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pBundleLinksPropertyName parameter description.
      ParameterDescriptor pBundleLinksPropertyName = new ParameterDescriptor();
      pBundleLinksPropertyName.setName("pBundleLinksPropertyName");
      // end the pBundleLinksPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBundleLinksPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pBundleLinksPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBundleLinksPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getBundleLinksPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getBundleLinksPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pSkuLinkItemPropertyName parameter description.
      ParameterDescriptor pSkuLinkItemPropertyName = new ParameterDescriptor();
      pSkuLinkItemPropertyName.setName("pSkuLinkItemPropertyName");
      // end the pSkuLinkItemPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setSkuLinkItemPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pSkuLinkItemPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setSkuLinkItemPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getSkuLinkItemPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getSkuLinkItemPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pSkuLinkQuantityPropertyName parameter description.
      ParameterDescriptor pSkuLinkQuantityPropertyName = new ParameterDescriptor();
      pSkuLinkQuantityPropertyName.setName("pSkuLinkQuantityPropertyName");
      // end the pSkuLinkQuantityPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setSkuLinkQuantityPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pSkuLinkQuantityPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setSkuLinkQuantityPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getSkuLinkQuantityPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getSkuLinkQuantityPropertyName:");
      t.printStackTrace();
    }

    try {
      // add the pSkuLinkQuantityWithFractionPropertyName parameter description.
      ParameterDescriptor pSkuLinkQuantityWithFractionPropertyName = new ParameterDescriptor();
      pSkuLinkQuantityWithFractionPropertyName.setName("pSkuLinkQuantityWithFractionPropertyName");
      // end the pSkuLinkQuantityWithFractionPropertyName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setSkuLinkQuantityWithFractionPropertyName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pSkuLinkQuantityWithFractionPropertyName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setSkuLinkQuantityWithFractionPropertyName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getSkuLinkQuantityWithFractionPropertyName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getSkuLinkQuantityWithFractionPropertyName:");
      t.printStackTrace();
    }

    // Unlike the property-name setters above, which take java.lang.String, this one takes an int,
    // written as the primitive keyword rather than a class name. The five status-value setters
    // that follow do the same. The string has to change if the declared parameter type ever does.
    try {
      // add the pAvailabilityStatusDerivedValue parameter description.
      ParameterDescriptor pAvailabilityStatusDerivedValue = new ParameterDescriptor();
      pAvailabilityStatusDerivedValue.setName("pAvailabilityStatusDerivedValue");
      // end the pAvailabilityStatusDerivedValue parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusDerivedValue", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusDerivedValue });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusDerivedValue:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusDerivedValue", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusDerivedValue:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityStatusInStockValue parameter description.
      ParameterDescriptor pAvailabilityStatusInStockValue = new ParameterDescriptor();
      pAvailabilityStatusInStockValue.setName("pAvailabilityStatusInStockValue");
      // end the pAvailabilityStatusInStockValue parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusInStockValue", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusInStockValue });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusInStockValue:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusInStockValue", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusInStockValue:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityStatusBackorderableValue parameter description.
      ParameterDescriptor pAvailabilityStatusBackorderableValue = new ParameterDescriptor();
      pAvailabilityStatusBackorderableValue.setName("pAvailabilityStatusBackorderableValue");
      // end the pAvailabilityStatusBackorderableValue parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusBackorderableValue", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusBackorderableValue });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusBackorderableValue:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusBackorderableValue", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusBackorderableValue:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityStatusPreorderableValue parameter description.
      ParameterDescriptor pAvailabilityStatusPreorderableValue = new ParameterDescriptor();
      pAvailabilityStatusPreorderableValue.setName("pAvailabilityStatusPreorderableValue");
      // end the pAvailabilityStatusPreorderableValue parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusPreorderableValue", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusPreorderableValue });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusPreorderableValue:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusPreorderableValue", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusPreorderableValue:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityStatusOutOfStockValue parameter description.
      ParameterDescriptor pAvailabilityStatusOutOfStockValue = new ParameterDescriptor();
      pAvailabilityStatusOutOfStockValue.setName("pAvailabilityStatusOutOfStockValue");
      // end the pAvailabilityStatusOutOfStockValue parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusOutOfStockValue", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusOutOfStockValue });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusOutOfStockValue:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusOutOfStockValue", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusOutOfStockValue:");
      t.printStackTrace();
    }

    try {
      // add the pAvailabilityStatusDiscontinuedValue parameter description.
      ParameterDescriptor pAvailabilityStatusDiscontinuedValue = new ParameterDescriptor();
      pAvailabilityStatusDiscontinuedValue.setName("pAvailabilityStatusDiscontinuedValue");
      // end the pAvailabilityStatusDiscontinuedValue parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatusDiscontinuedValue", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pAvailabilityStatusDiscontinuedValue });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatusDiscontinuedValue:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getAvailabilityStatusDiscontinuedValue", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getAvailabilityStatusDiscontinuedValue:");
      t.printStackTrace();
    }

    // The default-level setters take long, while the WithFraction defaults below take double. Each
    // pair differs only in its name and that one type string.
    try {
      // add the pDefaultStockLevel parameter description.
      ParameterDescriptor pDefaultStockLevel = new ParameterDescriptor();
      pDefaultStockLevel.setName("pDefaultStockLevel");
      // end the pDefaultStockLevel parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setDefaultStockLevel", new String[] {"long",
      }, null),
          new ParameterDescriptor[] { pDefaultStockLevel });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setDefaultStockLevel:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getDefaultStockLevel", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getDefaultStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pDefaultBackorderLevel parameter description.
      ParameterDescriptor pDefaultBackorderLevel = new ParameterDescriptor();
      pDefaultBackorderLevel.setName("pDefaultBackorderLevel");
      // end the pDefaultBackorderLevel parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setDefaultBackorderLevel", new String[] {"long",
      }, null),
          new ParameterDescriptor[] { pDefaultBackorderLevel });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setDefaultBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getDefaultBackorderLevel", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getDefaultBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pDefaultPreorderLevel parameter description.
      ParameterDescriptor pDefaultPreorderLevel = new ParameterDescriptor();
      pDefaultPreorderLevel.setName("pDefaultPreorderLevel");
      // end the pDefaultPreorderLevel parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setDefaultPreorderLevel", new String[] {"long",
      }, null),
          new ParameterDescriptor[] { pDefaultPreorderLevel });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setDefaultPreorderLevel:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getDefaultPreorderLevel", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getDefaultPreorderLevel:");
      t.printStackTrace();
    }

    // Here the type is double, the primitive keyword, where the plain default stock-level setter
    // takes long.
    try {
      // add the pDefaultStockLevelWithFraction parameter description.
      ParameterDescriptor pDefaultStockLevelWithFraction = new ParameterDescriptor();
      pDefaultStockLevelWithFraction.setName("pDefaultStockLevelWithFraction");
      // end the pDefaultStockLevelWithFraction parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setDefaultStockLevelWithFraction", new String[] {"double",
      }, null),
          new ParameterDescriptor[] { pDefaultStockLevelWithFraction });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setDefaultStockLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getDefaultStockLevelWithFraction", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getDefaultStockLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pDefaultBackorderLevelWithFraction parameter description.
      ParameterDescriptor pDefaultBackorderLevelWithFraction = new ParameterDescriptor();
      pDefaultBackorderLevelWithFraction.setName("pDefaultBackorderLevelWithFraction");
      // end the pDefaultBackorderLevelWithFraction parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setDefaultBackorderLevelWithFraction", new String[] {"double",
      }, null),
          new ParameterDescriptor[] { pDefaultBackorderLevelWithFraction });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setDefaultBackorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getDefaultBackorderLevelWithFraction", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getDefaultBackorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pDefaultPreorderLevelWithFraction parameter description.
      ParameterDescriptor pDefaultPreorderLevelWithFraction = new ParameterDescriptor();
      pDefaultPreorderLevelWithFraction.setName("pDefaultPreorderLevelWithFraction");
      // end the pDefaultPreorderLevelWithFraction parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setDefaultPreorderLevelWithFraction", new String[] {"double",
      }, null),
          new ParameterDescriptor[] { pDefaultPreorderLevelWithFraction });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setDefaultPreorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getDefaultPreorderLevelWithFraction", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getDefaultPreorderLevelWithFraction:");
      t.printStackTrace();
    }

    // A class-typed parameter is named by its fully qualified name, here
    // atg.service.idgen.IdGenerator. The other class-typed setters in this method use the same
    // form.
    try {
      // add the pMessageIdGenerator parameter description.
      ParameterDescriptor pMessageIdGenerator = new ParameterDescriptor();
      pMessageIdGenerator.setName("pMessageIdGenerator");
      // end the pMessageIdGenerator parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setMessageIdGenerator", new String[] {"atg.service.idgen.IdGenerator",
      }, null),
          new ParameterDescriptor[] { pMessageIdGenerator });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setMessageIdGenerator:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getMessageIdGenerator", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getMessageIdGenerator:");
      t.printStackTrace();
    }

    try {
      // add the pMessageIdSpaceName parameter description.
      ParameterDescriptor pMessageIdSpaceName = new ParameterDescriptor();
      pMessageIdSpaceName.setName("pMessageIdSpaceName");
      // end the pMessageIdSpaceName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setMessageIdSpaceName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pMessageIdSpaceName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setMessageIdSpaceName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getMessageIdSpaceName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getMessageIdSpaceName:");
      t.printStackTrace();
    }

    // setRepository takes atg.repository.MutableRepository, while setCatalogRefRepository further
    // down takes atg.repository.Repository. Each string selects its own method's declared type, so
    // the two are not interchangeable.
    try {
      // add the pRepository parameter description.
      ParameterDescriptor pRepository = new ParameterDescriptor();
      pRepository.setName("pRepository");
      // end the pRepository parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setRepository", new String[] {"atg.repository.MutableRepository",
      }, null),
          new ParameterDescriptor[] { pRepository });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setRepository:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getRepository", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getRepository:");
      t.printStackTrace();
    }

    try {
      // add the pItemType parameter description.
      ParameterDescriptor pItemType = new ParameterDescriptor();
      pItemType.setName("pItemType");
      // end the pItemType parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setItemType", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pItemType });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setItemType:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getItemType", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getItemType:");
      t.printStackTrace();
    }

    // Both match-query setters take atg.repository.rql.RqlStatement rather than a String. That
    // makes their type string differ from the item-type and property-name setters around them.
    try {
      // add the pCatalogRefIdMatchQuery parameter description.
      ParameterDescriptor pCatalogRefIdMatchQuery = new ParameterDescriptor();
      pCatalogRefIdMatchQuery.setName("pCatalogRefIdMatchQuery");
      // end the pCatalogRefIdMatchQuery parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setCatalogRefIdMatchQuery", new String[] {"atg.repository.rql.RqlStatement",
      }, null),
          new ParameterDescriptor[] { pCatalogRefIdMatchQuery });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setCatalogRefIdMatchQuery:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getCatalogRefIdMatchQuery", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getCatalogRefIdMatchQuery:");
      t.printStackTrace();
    }

    try {
      // add the pLocationCatalogRefIdMatchQuery parameter description.
      ParameterDescriptor pLocationCatalogRefIdMatchQuery = new ParameterDescriptor();
      pLocationCatalogRefIdMatchQuery.setName("pLocationCatalogRefIdMatchQuery");
      // end the pLocationCatalogRefIdMatchQuery parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setLocationCatalogRefIdMatchQuery", new String[] {"atg.repository.rql.RqlStatement",
      }, null),
          new ParameterDescriptor[] { pLocationCatalogRefIdMatchQuery });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setLocationCatalogRefIdMatchQuery:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getLocationCatalogRefIdMatchQuery", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getLocationCatalogRefIdMatchQuery:");
      t.printStackTrace();
    }

    try {
      // add the pCatalogRefRepository parameter description.
      ParameterDescriptor pCatalogRefRepository = new ParameterDescriptor();
      pCatalogRefRepository.setName("pCatalogRefRepository");
      // end the pCatalogRefRepository parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setCatalogRefRepository", new String[] {"atg.repository.Repository",
      }, null),
          new ParameterDescriptor[] { pCatalogRefRepository });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setCatalogRefRepository:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getCatalogRefRepository", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getCatalogRefRepository:");
      t.printStackTrace();
    }

    try {
      // add the pCatalogRefItemType parameter description.
      ParameterDescriptor pCatalogRefItemType = new ParameterDescriptor();
      pCatalogRefItemType.setName("pCatalogRefItemType");
      // end the pCatalogRefItemType parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setCatalogRefItemType", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pCatalogRefItemType });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setCatalogRefItemType:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getCatalogRefItemType", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getCatalogRefItemType:");
      t.printStackTrace();
    }

    try {
      // add the pClientLockManager parameter description.
      ParameterDescriptor pClientLockManager = new ParameterDescriptor();
      pClientLockManager.setName("pClientLockManager");
      // end the pClientLockManager parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setClientLockManager", new String[] {"atg.service.lockmanager.ClientLockManager",
      }, null),
          new ParameterDescriptor[] { pClientLockManager });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setClientLockManager:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getClientLockManager", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getClientLockManager:");
      t.printStackTrace();
    }

    try {
      // add the pUpdateInventoryPort parameter description.
      ParameterDescriptor pUpdateInventoryPort = new ParameterDescriptor();
      pUpdateInventoryPort.setName("pUpdateInventoryPort");
      // end the pUpdateInventoryPort parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setUpdateInventoryPort", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pUpdateInventoryPort });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setUpdateInventoryPort:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getUpdateInventoryPort", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getUpdateInventoryPort:");
      t.printStackTrace();
    }

    try {
      // add the pInventoryEventPort parameter description.
      ParameterDescriptor pInventoryEventPort = new ParameterDescriptor();
      pInventoryEventPort.setName("pInventoryEventPort");
      // end the pInventoryEventPort parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setInventoryEventPort", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pInventoryEventPort });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setInventoryEventPort:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getInventoryEventPort", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getInventoryEventPort:");
      t.printStackTrace();
    }

    try {
      // add the pMaximumRetriesPerRowLock parameter description.
      ParameterDescriptor pMaximumRetriesPerRowLock = new ParameterDescriptor();
      pMaximumRetriesPerRowLock.setName("pMaximumRetriesPerRowLock");
      // end the pMaximumRetriesPerRowLock parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setMaximumRetriesPerRowLock", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pMaximumRetriesPerRowLock });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setMaximumRetriesPerRowLock:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getMaximumRetriesPerRowLock", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getMaximumRetriesPerRowLock:");
      t.printStackTrace();
    }

    try {
      // add the pMillisecondDelayBeforeLockRetry parameter description.
      ParameterDescriptor pMillisecondDelayBeforeLockRetry = new ParameterDescriptor();
      pMillisecondDelayBeforeLockRetry.setName("pMillisecondDelayBeforeLockRetry");
      // end the pMillisecondDelayBeforeLockRetry parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setMillisecondDelayBeforeLockRetry", new String[] {"int",
      }, null),
          new ParameterDescriptor[] { pMillisecondDelayBeforeLockRetry });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setMillisecondDelayBeforeLockRetry:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getMillisecondDelayBeforeLockRetry", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getMillisecondDelayBeforeLockRetry:");
      t.printStackTrace();
    }

    try {
      // add the pInventoryRowLockProperty parameter description.
      ParameterDescriptor pInventoryRowLockProperty = new ParameterDescriptor();
      pInventoryRowLockProperty.setName("pInventoryRowLockProperty");
      // end the pInventoryRowLockProperty parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setInventoryRowLockProperty", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pInventoryRowLockProperty });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setInventoryRowLockProperty:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getInventoryRowLockProperty", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getInventoryRowLockProperty:");
      t.printStackTrace();
    }

    try {
      // add the pInventoryRowLockSQL parameter description.
      ParameterDescriptor pInventoryRowLockSQL = new ParameterDescriptor();
      pInventoryRowLockSQL.setName("pInventoryRowLockSQL");
      // end the pInventoryRowLockSQL parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setInventoryRowLockSQL", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pInventoryRowLockSQL });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setInventoryRowLockSQL:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getInventoryRowLockSQL", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getInventoryRowLockSQL:");
      t.printStackTrace();
    }

    try {
      // add the pLocationInventoryRowLockSQL parameter description.
      ParameterDescriptor pLocationInventoryRowLockSQL = new ParameterDescriptor();
      pLocationInventoryRowLockSQL.setName("pLocationInventoryRowLockSQL");
      // end the pLocationInventoryRowLockSQL parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setLocationInventoryRowLockSQL", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pLocationInventoryRowLockSQL });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setLocationInventoryRowLockSQL:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getLocationInventoryRowLockSQL", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getLocationInventoryRowLockSQL:");
      t.printStackTrace();
    }

    try {
      // add the pInventoryName parameter description.
      ParameterDescriptor pInventoryName = new ParameterDescriptor();
      pInventoryName.setName("pInventoryName");
      // end the pInventoryName parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setInventoryName", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pInventoryName });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setInventoryName:");
      t.printStackTrace();
    }

    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getInventoryName", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getInventoryName:");
      t.printStackTrace();
    }

    // First of five purchase overloads registered in this method: (String,long,String) here,
    // (String,long,double,String) next, and (String,long), (String,double) and
    // (String,double,String) further down. The type array is the only thing that tells them apart
    // at lookup.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // Each getString call throws MissingResourceException when the bundle lacks the key. The
      // catch below then drops the whole purchase(String,long,String) descriptor, not just its
      // description. This block reads two keys: param0 for pId and param1 for pQuantity. The index
      // counts from zero along the parameter list.
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchase(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchase(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      // No short description is set for pLocationId in this overload. Only the param0 and param1
      // keys can therefore drop it.
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchase", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      // The message names the method but not its parameter types, so all five purchase blocks
      // print the same first line. The stack trace that follows shows which overload failed.
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchase:");
      t.printStackTrace();
    }

    // Three keys, param0 to param2; pLocationId, at index 3, gets no description. The key repeats
    // the full parameter list. That keeps this overload's descriptions apart from the
    // three-argument form in the bundle, even though both use param0 for pId.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchase(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchase(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      // Index 2 pairs pQuantityWithFraction with the third type string, double.
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchase(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchase", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchase:");
      t.printStackTrace();
    }

    // All three parameters are described here. Keys param0 through param2 must all exist for
    // purchaseOffBackorder(String,long,String) to be registered.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffBackorder", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffBackorder:");
      t.printStackTrace();
    }

    // Four keys, param0 to param3. Index 3 is pLocationId, matching the fourth type string,
    // java.lang.String.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffBackorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffBackorder", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffBackorder:");
      t.printStackTrace();
    }

    // Same three-key pattern as purchaseOffBackorder, under the
    // purchaseOffPreorder(pId,pQuantity,pLocationId) prefix. A key copied from a sibling method
    // without changing its prefix would not match.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffPreorder", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffPreorder:");
      t.printStackTrace();
    }

    // Four keys under the four-parameter prefix. The index numbers are the same as in the
    // three-argument form, but the prefix differs, so the two sets of descriptions share no
    // entries.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.purchaseOffPreorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffPreorder", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffPreorder:");
      t.printStackTrace();
    }

    // preorder(String,long,String), with all three parameters described. With the four-argument
    // form next and three undescribed forms further down, preorder has five overloads, like
    // purchase.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "preorder", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.preorder:");
      t.printStackTrace();
    }

    // Four keys, param0 to param3. Any one absent from the bundle leaves only this overload of
    // preorder unregistered.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.preorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "preorder", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.preorder:");
      t.printStackTrace();
    }

    // backorder(String,long,String). Every parameter is described, so all three keys are required.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "backorder", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.backorder:");
      t.printStackTrace();
    }

    // Four keys. A bundle without any one of them leaves the four-argument backorder unregistered,
    // while its other overloads still go in.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.backorder(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "backorder", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.backorder:");
      t.printStackTrace();
    }

    // This operation, setStockLevel(String,long,String), is distinct from
    // setStockLevelPropertyName and from setDefaultStockLevel above. Only the name string
    // separates them.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevel:");
      t.printStackTrace();
    }

    // Four described parameters. The double sits at index 2, between the long quantity and the
    // location id.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevel:");
      t.printStackTrace();
    }

    // setPreorderLevel, three keys. With the stock and backorder level setters, this is one of
    // three level setters registered in five forms each.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevel:");
      t.printStackTrace();
    }

    // increaseStockLevel(String,long,String), three keys. Each increase and decrease operation has
    // its own key prefix, so their descriptions are looked up separately even where the parameter
    // names match.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseStockLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseStockLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseStockLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseStockLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseStockLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseBackorderLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseBackorderLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseBackorderLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreaseBackorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseBackorderLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increasePreorderLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.increasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increasePreorderLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreasePreorderLevel", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pQuantityWithFraction parameter description.
      ParameterDescriptor pQuantityWithFraction = new ParameterDescriptor();
      pQuantityWithFraction.setName("pQuantityWithFraction");
      pQuantityWithFraction.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pQuantityWithFraction parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.decreasePreorderLevel(pId,pQuantity,pQuantityWithFraction,pLocationId).param3.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreasePreorderLevel", new String[] {"java.lang.String",
          "long",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pQuantityWithFraction,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreasePreorderLevel:");
      t.printStackTrace();
    }

    // pStatus is an int here, not a long quantity. setAvailabilityStatus has only this form and
    // the two-argument one further down; there is no double form.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setAvailabilityStatus(pId,pStatus,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pStatus parameter description.
      ParameterDescriptor pStatus = new ParameterDescriptor();
      pStatus.setName("pStatus");
      pStatus.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setAvailabilityStatus(pId,pStatus,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pStatus parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setAvailabilityStatus(pId,pStatus,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatus", new String[] {"java.lang.String",
          "int",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pStatus,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatus:");
      t.printStackTrace();
    }

    // The date parameter is java.util.Date, named in full like every class-typed parameter here.
    // Three keys, param0 to param2.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setAvailabilityDate(pId,pDate,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pDate parameter description.
      ParameterDescriptor pDate = new ParameterDescriptor();
      pDate.setName("pDate");
      pDate.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setAvailabilityDate(pId,pDate,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pDate parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setAvailabilityDate(pId,pDate,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityDate", new String[] {"java.lang.String",
          "java.util.Date",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pDate,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityDate:");
      t.printStackTrace();
    }

    // Two keys, param0 and param1. The one-argument queryAvailabilityStatus(String) further down
    // reads none.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryAvailabilityStatus(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryAvailabilityStatus(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryAvailabilityStatus", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryAvailabilityStatus:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryStockLevel(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryStockLevel(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryStockLevel", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryStockLevel:");
      t.printStackTrace();
    }

    // queryStockLevelWithFraction is a separate method name, not an overload of queryStockLevel,
    // so its keys carry their own prefix.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryStockLevelWithFraction(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryStockLevelWithFraction(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryStockLevelWithFraction", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryStockLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBackorderLevel(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBackorderLevel(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBackorderLevel", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBackorderLevelWithFraction(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBackorderLevelWithFraction(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBackorderLevelWithFraction", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBackorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryPreorderLevel(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryPreorderLevel(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryPreorderLevel", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryPreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryPreorderLevelWithFraction(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryPreorderLevelWithFraction(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryPreorderLevelWithFraction", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryPreorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryAvailabilityDate(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryAvailabilityDate(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryAvailabilityDate", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryAvailabilityDate:");
      t.printStackTrace();
    }

    // The first parameter is java.util.List, the interface name, and is described by key param0 as
    // pItemIds.
    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      pItemIds.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.inventoryWasUpdated(pItemIds,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pItemIds parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.inventoryWasUpdated(pItemIds,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "inventoryWasUpdated", new String[] {"java.util.List",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pItemIds,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.inventoryWasUpdated:");
      t.printStackTrace();
    }

    // Only pId and pQuantity are described. The threshold setters take long only, with no double
    // form.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockThreshold(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setStockThreshold(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      // pLocationId gets a name but no description in setStockThreshold, unlike the backorder and
      // preorder threshold setters that follow.
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockThreshold", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderThreshold(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderThreshold(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setBackorderThreshold(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderThreshold", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderThreshold(pId,pQuantity,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      pQuantity.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderThreshold(pId,pQuantity,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.setPreorderThreshold(pId,pQuantity,pLocationId).param2.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderThreshold", new String[] {"java.lang.String",
          "long",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryStockThreshold(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryStockThreshold(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryStockThreshold", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryStockThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBackorderThreshold(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBackorderThreshold(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBackorderThreshold", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBackorderThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      pId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryPreorderThreshold(pId,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      pLocationId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryPreorderThreshold(pId,pLocationId).param1.shortDescription")); //$NON-NLS-1$
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryPreorderThreshold", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryPreorderThreshold:");
      t.printStackTrace();
    }

    // The only parameterless method among the operations. It uses the same null-type form as the
    // property getters.
    try {
      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getNextMessageId", null, null)
          );
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getNextMessageId:");
      t.printStackTrace();
    }

    // One key only, param0 for pItemIds; pLocationId is named but not described.
    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      pItemIds.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.acquireInventoryLocks(pItemIds,pLocationId).param0.shortDescription")); //$NON-NLS-1$
      // end the pItemIds parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "acquireInventoryLocks", new String[] {"java.util.List",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pItemIds,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.acquireInventoryLocks:");
      t.printStackTrace();
    }

    // releaseInventoryLocks reads no keys. Unlike acquireInventoryLocks, its registration cannot
    // be affected by the bundle.
    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      // end the pItemIds parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "releaseInventoryLocks", new String[] {"java.util.List",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pItemIds,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.releaseInventoryLocks:");
      t.printStackTrace();
    }

    // getBundledIds takes one parameter. Unlike the getters above, it is registered with a type
    // array and a ParameterDescriptor.
    try {
      // add the pBundleId parameter description.
      ParameterDescriptor pBundleId = new ParameterDescriptor();
      pBundleId.setName("pBundleId");
      // end the pBundleId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "getBundledIds", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pBundleId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.getBundledIds:");
      t.printStackTrace();
    }

    try {
      // add the pBundleId parameter description.
      ParameterDescriptor pBundleId = new ParameterDescriptor();
      pBundleId.setName("pBundleId");
      // This key has no parameter list between the method name and .param0, unlike every other
      // description key here. The bundle entry has to use exactly this form.
      pBundleId.setShortDescription(mResourceBundle.getString("RepositoryInventoryManager.queryBundleAvailabilityDate.param0.shortDescription")); //$NON-NLS-1$
      // end the pBundleId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBundleAvailabilityDate", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pBundleId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBundleAvailabilityDate:");
      t.printStackTrace();
    }

    // First of four queryInventoryInformation overloads: (Collection,String), (String,Collection),
    // (Collection,Collection) and (String,String). The first two differ only in the order of their
    // type strings. Swapping the strings would select the other overload, and the parameter names
    // would then be attached to the wrong positions.
    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      // end the pItemIds parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryInventoryInformation", new String[] {"java.util.Collection",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pItemIds,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryInventoryInformation:");
      t.printStackTrace();
    }

    // Here the Collection comes second and its descriptor is named pLocationIds, plural.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pLocationIds parameter description.
      ParameterDescriptor pLocationIds = new ParameterDescriptor();
      pLocationIds.setName("pLocationIds");
      // end the pLocationIds parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryInventoryInformation", new String[] {"java.lang.String",
          "java.util.Collection",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationIds,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryInventoryInformation:");
      t.printStackTrace();
    }

    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      // end the pItemIds parameter.
      // add the pLocationIds parameter description.
      ParameterDescriptor pLocationIds = new ParameterDescriptor();
      pLocationIds.setName("pLocationIds");
      // end the pLocationIds parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryInventoryInformation", new String[] {"java.util.Collection",
          "java.util.Collection",
      }, null),
          new ParameterDescriptor[]
          {
pItemIds,
pLocationIds,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryInventoryInformation:");
      t.printStackTrace();
    }

    // The (String,String) form. None of the four queryInventoryInformation overloads reads a key.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryInventoryInformation", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryInventoryInformation:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryAvailableToPromise", new String[] {"java.lang.String",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryAvailableToPromise:");
      t.printStackTrace();
    }

    // From here on the blocks set only parameter names, so no bundle key is read. A block can
    // still fail on method lookup or on the put.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchase", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchase:");
      t.printStackTrace();
    }

    // In (String,double) the double is at index 1, where (String,long) has the long. The
    // descriptor is still named pQuantity.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchase", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchase:");
      t.printStackTrace();
    }

    // In this three-argument form the double is the quantity itself, named pQuantity. In the
    // four-argument forms above, the double is the separate pQuantityWithFraction.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchase", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchase:");
      t.printStackTrace();
    }

    // The two-argument forms have no location id. purchaseOffBackorder has five forms in all: the
    // two described ones above and three here.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffBackorder", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffBackorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffBackorder", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffBackorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffBackorder", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffBackorder:");
      t.printStackTrace();
    }

    // Three undescribed forms of purchaseOffPreorder begin here, with the same long, double and
    // double-plus-location pattern as purchase.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffPreorder", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffPreorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffPreorder", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffPreorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "purchaseOffPreorder", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.purchaseOffPreorder:");
      t.printStackTrace();
    }

    // Undescribed preorder forms follow the same three-block pattern.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "preorder", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.preorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "preorder", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.preorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocaitonId parameter description.
      ParameterDescriptor pLocaitonId = new ParameterDescriptor();
      pLocaitonId.setName("pLocaitonId");
      // end the pLocaitonId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "preorder", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocaitonId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.preorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "backorder", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.backorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "backorder", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.backorder:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "backorder", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.backorder:");
      t.printStackTrace();
    }

    // setStockLevel(String,long), the shortest of its five forms.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderLevel:");
      t.printStackTrace();
    }

    // increaseStockLevel(String,long). The increase and decrease groups each add three undescribed
    // forms to their two described ones.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseStockLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseStockLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseStockLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseStockLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseStockLevel:");
      t.printStackTrace();
    }

    // In this group the (String,double,String) form is registered before (String,double), the
    // reverse of the other groups. As long as the keys differ, the order of the puts does not
    // change what the map ends up holding.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseStockLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseStockLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseBackorderLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseBackorderLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increaseBackorderLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseBackorderLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseBackorderLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreaseBackorderLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreaseBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increasePreorderLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increasePreorderLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "increasePreorderLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.increasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreasePreorderLevel", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreasePreorderLevel", new String[] {"java.lang.String",
          "double",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreasePreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.
      // add the pLocationId parameter description.
      ParameterDescriptor pLocationId = new ParameterDescriptor();
      pLocationId.setName("pLocationId");
      // end the pLocationId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "decreasePreorderLevel", new String[] {"java.lang.String",
          "double",
          "java.lang.String",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
pLocationId,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.decreasePreorderLevel:");
      t.printStackTrace();
    }

    // Threshold setters have only a long form, so each gets just one undescribed block here, next
    // to its described three-argument form above.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setStockThreshold", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setStockThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setBackorderThreshold", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setBackorderThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pQuantity parameter description.
      ParameterDescriptor pQuantity = new ParameterDescriptor();
      pQuantity.setName("pQuantity");
      // end the pQuantity parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setPreorderThreshold", new String[] {"java.lang.String",
          "long",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pQuantity,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setPreorderThreshold:");
      t.printStackTrace();
    }

    // The two-argument setAvailabilityStatus. The three-argument form with descriptions is
    // registered earlier.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pStatus parameter description.
      ParameterDescriptor pStatus = new ParameterDescriptor();
      pStatus.setName("pStatus");
      // end the pStatus parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityStatus", new String[] {"java.lang.String",
          "int",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pStatus,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityStatus:");
      t.printStackTrace();
    }

    // setAvailabilityDate(String,Date), the location-free form of the described three-argument
    // setter.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.
      // add the pDate parameter description.
      ParameterDescriptor pDate = new ParameterDescriptor();
      pDate.setName("pDate");
      // end the pDate parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "setAvailabilityDate", new String[] {"java.lang.String",
          "java.util.Date",
      }, null),
          new ParameterDescriptor[]
          {
pId,
pDate,
          });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.setAvailabilityDate:");
      t.printStackTrace();
    }

    // One-argument queryAvailabilityStatus. Its single descriptor uses the short single-element
    // array form.
    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryAvailabilityStatus", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryAvailabilityStatus:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryStockLevel", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryStockLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryStockLevelWithFraction", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryStockLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBackorderLevel", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBackorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBackorderLevelWithFraction", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBackorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryPreorderLevel", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryPreorderLevel:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryPreorderLevelWithFraction", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryPreorderLevelWithFraction:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryStockThreshold", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryStockThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryBackorderThreshold", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryBackorderThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryPreorderThreshold", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryPreorderThreshold:");
      t.printStackTrace();
    }

    try {
      // add the pId parameter description.
      ParameterDescriptor pId = new ParameterDescriptor();
      pId.setName("pId");
      // end the pId parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "queryAvailabilityDate", new String[] {"java.lang.String",
      }, null),
          new ParameterDescriptor[] { pId });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.queryAvailabilityDate:");
      t.printStackTrace();
    }

    // One-argument inventoryWasUpdated(List), without the location id the described form takes.
    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      // end the pItemIds parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "inventoryWasUpdated", new String[] {"java.util.List",
      }, null),
          new ParameterDescriptor[] { pItemIds });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.inventoryWasUpdated:");
      t.printStackTrace();
    }

    // One-argument acquireInventoryLocks(List). Like the release form below, it reads no key.
    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      // end the pItemIds parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "acquireInventoryLocks", new String[] {"java.util.List",
      }, null),
          new ParameterDescriptor[] { pItemIds });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.acquireInventoryLocks:");
      t.printStackTrace();
    }

    try {
      // add the pItemIds parameter description.
      ParameterDescriptor pItemIds = new ParameterDescriptor();
      pItemIds.setName("pItemIds");
      // end the pItemIds parameter.

      // initialize the method descriptor and add to hash map.
      md = new MethodDescriptor (methodReferenceFor(RepositoryInventoryManager.class,
          "releaseInventoryLocks", new String[] {"java.util.List",
      }, null),
          new ParameterDescriptor[] { pItemIds });
      // finished the parameters - initialize the method descriptor
      md.setExpert(false);
      md.setHidden(true);
      mds.put(methodSignature(md.getMethod()), md);
    // end method descriptor initialization.
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.inventory.RepositoryInventoryManager.releaseInventoryLocks:");
      t.printStackTrace();
    }

    // Called once, after every block above, so the merge receives every descriptor that was built
    // without error. Blocks that failed are simply absent from mds. The result replaces the static
    // methodDescriptors.
    methodDescriptors = mergeSuperclassMethodBeanInfos(RepositoryInventoryManager.class,
                                                       repositoryInventoryManagerBeanInfo,
                                                       mds);
  }






    /**
     * Builds the hidden property descriptors of RepositoryInventoryManager and merges
     * them with those of its superclasses.
     **/
    private void generatePropertyDescriptorData() {
        // Fetched before any descriptor is built and handed, together with the map, to the merge
        // at the end of this method.
        RepositoryInventoryManagerBeanInfo bi = getRepositoryInventoryManagerBeanInfo();
        PropertyDescriptor pd;
        // Keyed by property name, so a second descriptor with the same name would replace the
        // first without any message. ConcurrentHashMap keeps no insertion order, so the order of
        // the blocks below does not decide the order of the merged descriptors. It also rejects
        // null keys and values, which cannot arise here because a constructed PropertyDescriptor
        // always carries a name.
        ConcurrentHashMap map = new ConcurrentHashMap<>();

        // property atg.commerce.inventory.RepositoryInventoryManager.millisecondDelayBeforeLockRetry
        try {
            // The getter is looked up with no parameters and an int result, and the setter with
            // one int parameter and a void result. The type names must match the accessors'
            // declared signatures, with primitives spelled as keywords and classes as fully
            // qualified names, or this block drops into the catch below.
            pd = new PropertyDescriptor(
                    "millisecondDelayBeforeLockRetry",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMillisecondDelayBeforeLockRetry", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMillisecondDelayBeforeLockRetry", new String[]{"int"}, "void"));
            // Neither bound nor constrained, so tools should expect no change events and no veto
            // when the property is set. The same settings are repeated in every block.
            pd.setBound(false);
            pd.setConstrained(false);
            // A null editor class leaves the choice of editor to the default lookup by property
            // type.
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            // A hidden descriptor is still returned by getPropertyDescriptors; the flag only tells
            // tools not to show it to users. Every property built in this method is marked hidden.
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "millisecondDelayBeforeLockRetry" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusBackorderableValue
        try {
            // Same int getter and setter pattern as the previous block. Each availability status
            // value is its own int property, so adding a status means adding a whole block like
            // this one.
            pd = new PropertyDescriptor(
                    "availabilityStatusBackorderableValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusBackorderableValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusBackorderableValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusBackorderableValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusInStockValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusInStockValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusInStockValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusInStockValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusInStockValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusDiscontinuedValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusDiscontinuedValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusDiscontinuedValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusDiscontinuedValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusDiscontinuedValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusPropertyName
        try {
            // From here on, properties that hold a name take java.lang.String in both accessors. A
            // block copied from an int property needs both type strings changed, not only the
            // names.
            pd = new PropertyDescriptor(
                    "availabilityStatusPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefItemType
        try {
            pd = new PropertyDescriptor(
                    "catalogRefItemType",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefItemType", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefItemType", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefItemType" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusDerivedValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusDerivedValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusDerivedValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusDerivedValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusDerivedValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityDatePropertyName
        try {
            pd = new PropertyDescriptor(
                    "availabilityDatePropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityDatePropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityDatePropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.maximumRetriesPerRowLock
        try {
            pd = new PropertyDescriptor(
                    "maximumRetriesPerRowLock",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMaximumRetriesPerRowLock", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMaximumRetriesPerRowLock", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "maximumRetriesPerRowLock" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.messageIdSpaceName
        try {
            pd = new PropertyDescriptor(
                    "messageIdSpaceName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMessageIdSpaceName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMessageIdSpaceName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "messageIdSpaceName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.ATPDatePropertyName
        try {
            pd = new PropertyDescriptor(
                    "ATPDatePropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getATPDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setATPDatePropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "ATPDatePropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.locationCatalogRefIdMatchQuery
        try {
            // Typed as atg.repository.rql.RqlStatement in both accessors. The same type is used
            // for catalogRefIdMatchQuery further down, and both blocks must be kept in step if
            // that type changes.
            pd = new PropertyDescriptor(
                    "locationCatalogRefIdMatchQuery",
                    methodReferenceFor(RepositoryInventoryManager.class, "getLocationCatalogRefIdMatchQuery", null, "atg.repository.rql.RqlStatement"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setLocationCatalogRefIdMatchQuery", new String[]{"atg.repository.rql.RqlStatement"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "locationCatalogRefIdMatchQuery" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.stockLevelPropertyName
        try {
            pd = new PropertyDescriptor(
                    "stockLevelPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getStockLevelPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setStockLevelPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "stockLevelPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.backorderLevelPropertyName
        try {
            pd = new PropertyDescriptor(
                    "backorderLevelPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBackorderLevelPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBackorderLevelPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "backorderLevelPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusOutOfStockValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusOutOfStockValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusOutOfStockValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusOutOfStockValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusOutOfStockValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.preorderThresholdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "preorderThresholdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getPreorderThresholdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setPreorderThresholdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "preorderThresholdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryRowLockProperty
        try {
            pd = new PropertyDescriptor(
                    "inventoryRowLockProperty",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryRowLockProperty", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryRowLockProperty", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryRowLockProperty" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.backorderThresholdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "backorderThresholdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBackorderThresholdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBackorderThresholdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "backorderThresholdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.skuLinkQuantityPropertyName
        try {
            pd = new PropertyDescriptor(
                    "skuLinkQuantityPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getSkuLinkQuantityPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setSkuLinkQuantityPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "skuLinkQuantityPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultPreorderLevel
        try {
            // This default level is a long, while its WithFraction counterpart is a double. A
            // descriptor built with the wrong primitive keyword fails the accessor lookup and is
            // skipped.
            pd = new PropertyDescriptor(
                    "defaultPreorderLevel",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultPreorderLevel", null, "long"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultPreorderLevel", new String[]{"long"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultPreorderLevel" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.preorderLevelWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "preorderLevelWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getPreorderLevelWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setPreorderLevelWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "preorderLevelWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryName
        try {
            pd = new PropertyDescriptor(
                    "inventoryName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefRepository
        try {
            // catalogRefRepository is typed atg.repository.Repository, whereas repository further
            // down is typed atg.repository.MutableRepository. Each block must name the exact
            // declared type, so copying one block to make the other needs the type strings changed
            // as well.
            pd = new PropertyDescriptor(
                    "catalogRefRepository",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefRepository", null, "atg.repository.Repository"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefRepository", new String[]{"atg.repository.Repository"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefRepository" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.nextMessageId (read-only)
        try {
            // Read-only: the write method is null, so only getNextMessageId is exposed and tools
            // cannot assign this property. PropertyDescriptor accepts a null write method as long
            // as the read method is present.
            pd = new PropertyDescriptor(
                    "nextMessageId",
                    methodReferenceFor(RepositoryInventoryManager.class, "getNextMessageId", null, "java.lang.String"),
                    null);
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "nextMessageId" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.messageIdGenerator
        try {
            // The generator itself is a separate read-write property from the read-only
            // nextMessageId above. Its type string must name atg.service.idgen.IdGenerator exactly
            // as the accessors declare it.
            pd = new PropertyDescriptor(
                    "messageIdGenerator",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMessageIdGenerator", null, "atg.service.idgen.IdGenerator"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMessageIdGenerator", new String[]{"atg.service.idgen.IdGenerator"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "messageIdGenerator" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.ATPQuantityPropertyName
        try {
            pd = new PropertyDescriptor(
                    "ATPQuantityPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getATPQuantityPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setATPQuantityPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "ATPQuantityPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryEventPort
        try {
            pd = new PropertyDescriptor(
                    "inventoryEventPort",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryEventPort", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryEventPort", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryEventPort" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultStockLevel
        try {
            // Long-typed, like the other default levels without the WithFraction suffix.
            pd = new PropertyDescriptor(
                    "defaultStockLevel",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultStockLevel", null, "long"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultStockLevel", new String[]{"long"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultStockLevel" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.stockLevelWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "stockLevelWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getStockLevelWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setStockLevelWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "stockLevelWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.repository
        try {
            // MutableRepository, not Repository: the type here differs from catalogRefRepository
            // above, and the string must match what these accessors declare.
            pd = new PropertyDescriptor(
                    "repository",
                    methodReferenceFor(RepositoryInventoryManager.class, "getRepository", null, "atg.repository.MutableRepository"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setRepository", new String[]{"atg.repository.MutableRepository"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "repository" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.backorderLevelWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "backorderLevelWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBackorderLevelWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBackorderLevelWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "backorderLevelWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultBackorderLevelWithFraction
        try {
            // The WithFraction defaults take double, alongside the long-typed defaults of the same
            // name without the suffix; the two are registered as separate properties with separate
            // accessors.
            pd = new PropertyDescriptor(
                    "defaultBackorderLevelWithFraction",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultBackorderLevelWithFraction", null, "double"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultBackorderLevelWithFraction", new String[]{"double"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultBackorderLevelWithFraction" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.itemType
        try {
            pd = new PropertyDescriptor(
                    "itemType",
                    methodReferenceFor(RepositoryInventoryManager.class, "getItemType", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setItemType", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "itemType" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.updateInventoryPort
        try {
            pd = new PropertyDescriptor(
                    "updateInventoryPort",
                    methodReferenceFor(RepositoryInventoryManager.class, "getUpdateInventoryPort", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setUpdateInventoryPort", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "updateInventoryPort" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.stockThresholdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "stockThresholdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getStockThresholdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setStockThresholdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "stockThresholdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.ATPInformationPropertyName
        try {
            pd = new PropertyDescriptor(
                    "ATPInformationPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getATPInformationPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setATPInformationPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "ATPInformationPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.preorderLevelPropertyName
        try {
            pd = new PropertyDescriptor(
                    "preorderLevelPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getPreorderLevelPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setPreorderLevelPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "preorderLevelPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultBackorderLevel
        try {
            // Long-typed, like defaultStockLevel and defaultPreorderLevel.
            pd = new PropertyDescriptor(
                    "defaultBackorderLevel",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultBackorderLevel", null, "long"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultBackorderLevel", new String[]{"long"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultBackorderLevel" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.skuLinkItemPropertyName
        try {
            pd = new PropertyDescriptor(
                    "skuLinkItemPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getSkuLinkItemPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setSkuLinkItemPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "skuLinkItemPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.bundleLinksPropertyName
        try {
            pd = new PropertyDescriptor(
                    "bundleLinksPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBundleLinksPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBundleLinksPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "bundleLinksPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultPreorderLevelWithFraction
        try {
            // Double-typed, matching the other WithFraction defaults.
            pd = new PropertyDescriptor(
                    "defaultPreorderLevelWithFraction",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultPreorderLevelWithFraction", null, "double"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultPreorderLevelWithFraction", new String[]{"double"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultPreorderLevelWithFraction" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefIdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "catalogRefIdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefIdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefIdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefIdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.locationInventoryRowLockSQL
        try {
            pd = new PropertyDescriptor(
                    "locationInventoryRowLockSQL",
                    methodReferenceFor(RepositoryInventoryManager.class, "getLocationInventoryRowLockSQL", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setLocationInventoryRowLockSQL", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "locationInventoryRowLockSQL" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryRowLockSQL
        try {
            pd = new PropertyDescriptor(
                    "inventoryRowLockSQL",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryRowLockSQL", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryRowLockSQL", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryRowLockSQL" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultStockLevelWithFraction
        try {
            // Double-typed, matching the other WithFraction defaults.
            pd = new PropertyDescriptor(
                    "defaultStockLevelWithFraction",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultStockLevelWithFraction", null, "double"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultStockLevelWithFraction", new String[]{"double"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultStockLevelWithFraction" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusPreorderableValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusPreorderableValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusPreorderableValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusPreorderableValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusPreorderableValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.skuLinkQuantityWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "skuLinkQuantityWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getSkuLinkQuantityWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setSkuLinkQuantityWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "skuLinkQuantityWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.clientLockManager
        try {
            // Typed atg.service.lockmanager.ClientLockManager in both accessors; the fully
            // qualified name is required here, not the simple class name.
            pd = new PropertyDescriptor(
                    "clientLockManager",
                    methodReferenceFor(RepositoryInventoryManager.class, "getClientLockManager", null, "atg.service.lockmanager.ClientLockManager"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setClientLockManager", new String[]{"atg.service.lockmanager.ClientLockManager"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "clientLockManager" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefIdMatchQuery
        try {
            // Same RqlStatement type as locationCatalogRefIdMatchQuery above.
            pd = new PropertyDescriptor(
                    "catalogRefIdMatchQuery",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefIdMatchQuery", null, "atg.repository.rql.RqlStatement"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefIdMatchQuery", new String[]{"atg.repository.rql.RqlStatement"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefIdMatchQuery" + ":");
            t.printStackTrace();
        }

        // Assigned only after every block above has run, so a property whose block failed leaves a
        // shorter array rather than a null one. Because the field is static, the merged array is
        // what every instance of this BeanInfo returns until the field is reset.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos(RepositoryInventoryManager.class, bi, map);
    }
    public BeanDescriptor getBeanDescriptor() {
        // Built on the first call and cached in the static field, so later calls on any instance
        // return the same object. The null check takes no lock, so concurrent first calls may each
        // run the generator, and the last assignment is the one kept.
        if (beanDescriptor == null)
            generateBeanDescriptorData();
        return beanDescriptor;
    }
    /**
     * Writes the static field through this, so the value replaces the descriptor for every
     * instance of this class, not only the receiver. Passing null makes the next getBeanDescriptor
     * call rebuild it.
     */
    public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
        this.beanDescriptor = beanDescriptor;
    }
    public EventSetDescriptor[] getEventSetDescriptors() {
        // Same lazy pattern as getBeanDescriptor: generation runs only while the static field is
        // null.
        if (eventSetDescriptors == null)
            generateEventSetDescriptorData();
        return eventSetDescriptors;
    }
    /**
     * Replaces the shared static array for all instances. A null argument causes regeneration on
     * the next get.
     */
    public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors) {
        this.eventSetDescriptors = eventSetDescriptors;
    }
    public MethodDescriptor[] getMethodDescriptors() {
        // Generation runs only while the static field is null, and the array returned afterwards
        // is the shared one.
        if (methodDescriptors == null) {
                 generateMethodDescriptorData();
        }
        return methodDescriptors;
    }
    /**
     * Replaces the shared static array for all instances. A null argument causes regeneration on
     * the next get.
     */
    public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
        this.methodDescriptors = methodDescriptors;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Generation assigns the field only once, at its end, so a caller arriving during
        // generation still sees null and starts its own build.
        if (propertyDescriptors == null)
            generatePropertyDescriptorData();
        return propertyDescriptors;
    }
    /**
     * Replaces the shared static array for every instance, bypassing the merge with superclass
     * descriptors. A null argument makes the next getPropertyDescriptors call rebuild and
     * re-merge.
     */
    public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
        this.propertyDescriptors = propertyDescriptors;
    }

}
