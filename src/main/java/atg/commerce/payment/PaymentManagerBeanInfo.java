/*
 * Supplies JavaBeans introspection data for PaymentManager: which of its methods and properties
 * bean tools see, their parameter names, their hidden and expert flags, and their short
 * descriptions. Each public getter builds its descriptors on first use, when its static field is
 * still null, by calling a private generate method. Each generate method first fetches the shared
 * instance, which loads the resource bundle the descriptions come from. It then builds one
 * descriptor per member in its own try block, collects them in a map and passes the map to a
 * superclass merge helper. All results live in static fields, so every instance shares them.
 */
package atg.commerce.payment;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Inherits the reflective helpers it calls (methodReferenceFor, methodSignature and the
 * mergeSuperclass methods) from GeneratedBeanInfo; the code here only chooses which PaymentManager
 * members get descriptors and which flags and texts they carry. Of the twelve no-argument getters
 * described as methods, nine are visible with a short description and three are hidden. Every
 * setter and every other operation is hidden.
 */
public class PaymentManagerBeanInfo extends GeneratedBeanInfo {

  // -------------------------------------
  /** Class version string */
  public static String beanInfoGeneratorVersion = "$Id$";

  ///////////////////////////////////////////////////////////////////////////
  //  Class Variables
  ///////////////////////////////////////////////////////////////////////////
  
  static PaymentManagerBeanInfo mBeanInfo;
  /**
   * Loaded once by _initResourceBundle and then read directly, without a null check, by the method
   * and property generators for every short description. Those generators can rely on it being set
   * only because each one calls getPaymentManagerBeanInfo, and so _initResourceBundle, before its
   * first getString.
   */
  static ResourceBundle mResourceBundle;
  /**
   * Shared by every instance because it is static. A null value means it has not been built yet,
   * so getBeanDescriptor builds it; calling setBeanDescriptor with null therefore makes the next
   * getBeanDescriptor rebuild it from PaymentManager.
   */
  static BeanDescriptor beanDescriptor;
  /**
   * Holds whatever mergeSuperclassEventSetBeanInfos returns when it is given an empty map of this
   * class's own event sets. It is cached after the first getEventSetDescriptors call.
   */
  static EventSetDescriptor[] eventSetDescriptors;
  /**
   * Holds the merged array from mergeSuperclassMethodBeanInfos. It is built from the at most 50
   * entries that generateMethodDescriptorData puts in its map, together with PaymentManager's
   * superclass bean infos; an entry whose block failed is simply absent.
   */
  static MethodDescriptor[] methodDescriptors;
  /**
   * Holds the merged array from mergeSuperclassPropertyBeanInfos over the twelve property
   * descriptors built here. Like the other arrays, it is rebuilt only while it is null.
   */
  static PropertyDescriptor[] propertyDescriptors;

  ///////////////////////////////////////////////////////////////////////////
  //  Private Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Initialize resource bundle
   * @return The resource bundle
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    // The method is static synchronized, so the check and the load happen under the class lock.
    // Two threads arriving together load the bundle only once, and later calls return the stored
    // bundle without another lookup.
    if( mResourceBundle == null ) {
      // getBundle uses the default locale and throws MissingResourceException when no bundle with
      // this base name is found. That exception is not caught here, and this call runs outside the
      // generators' try blocks. It therefore ends the whole generate call and reaches the public
      // getter's caller, rather than dropping a single entry.
      mResourceBundle = ResourceBundle.getBundle( "atg.commerce.payment.PaymentBeanInfoResources" );
    }
    // Returns the same object kept in the static field, which is why the generators can read
    // mResourceBundle directly once this has run.
    return mResourceBundle;
  }

  /**
   * Get a PaymentManagerBeanInfo instance
   * @return A PaymentManagerBeanInfo instance
   */
  private PaymentManagerBeanInfo getPaymentManagerBeanInfo() {
    // Called first for its side effect: it guarantees that mResourceBundle is set before any
    // generator using this method reaches a getString call. Its return value is ignored because
    // the same bundle is already in the static field.
    _initResourceBundle();

    // Creates the shared instance on first use and keeps it in a static field. Every generate
    // method then passes that same object to the superclass merge helpers, whichever instance the
    // introspector asked.
    if( mBeanInfo == null ) {
      mBeanInfo = new PaymentManagerBeanInfo();
    }

    // For example, if two separate PaymentManagerBeanInfo objects call this, both receive the
    // single instance created above. Descriptors set through it are the ones both of them see.
    return mBeanInfo;
  }

  /**
   * Generate the bean descriptor data.
   */
  private void generateBeanDescriptorData() {
    // Generate bean descriptors
    PaymentManagerBeanInfo thisClassBeanInfo = getPaymentManagerBeanInfo();

    // Describes PaymentManager itself, the bean class, rather than this BeanInfo. Name, display
    // name and description stay at whatever the BeanDescriptor constructor sets from that class.
    beanDescriptor = new BeanDescriptor( PaymentManager.class );
    // Since beanDescriptor is static, this setter writes the same object into the same field the
    // line above assigned. Afterwards getBeanDescriptor finds the field non-null and returns it
    // without rebuilding.
    thisClassBeanInfo.setBeanDescriptor( beanDescriptor );
    // Runs after the descriptor is stored on the shared instance and receives PaymentManager.class
    // plus that instance, so the helper can combine superclass attribute data with it. Unlike the
    // other generators, this step builds no map and reads no bundle text.
    mergeSuperclassAttributeBeanInfos( PaymentManager.class, thisClassBeanInfo );
  }

  /**
   * Generate the event set descriptor data.
   */
  private void generateEventSetDescriptorData() {
    // Fetched so that the bundle is loaded and the merge helper receives the shared instance, even
    // though this method reads no text.
    PaymentManagerBeanInfo thisClassBeanInfo = getPaymentManagerBeanInfo();
    // Left empty because no event set of PaymentManager is described here. The array stored below
    // therefore comes wholly from the merge helper's handling of superclass bean infos.
    ConcurrentHashMap esdMap = new ConcurrentHashMap();

    // Merge event set descriptors of superclass bean info objects
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos( PaymentManager.class, thisClassBeanInfo, esdMap );
  }

  /**
   * Generate the method descriptor data.
   */
  private void generateMethodDescriptorData() {
    // Must come before the 50 descriptor blocks below, because it loads mResourceBundle, which 38
    // of them read for descriptions. Without it, the first getString in each such block would
    // throw NullPointerException, and that block would log the error and skip its entry.
    PaymentManagerBeanInfo thisClassBeanInfo = getPaymentManagerBeanInfo();
    // Keyed by methodSignature of each reflected method rather than by its name, so overloads such
    // as the three authorize, debit and credit variants are meant to stay apart. If two entries
    // ever produced the same key, the later put would replace the earlier, since the map keeps one
    // value per key. ConcurrentHashMap also rejects null keys and values with
    // NullPointerException, which the catch in that block would log.
    ConcurrentHashMap mdMap = new ConcurrentHashMap();

    // Method descriptor for method getPipelineManager()
    try {
      // methodReferenceFor is given the owning class, the method name, the parameter type names
      // (null for a no-argument method) and a return type name, which is null in every method
      // descriptor here. It yields the java.lang.reflect.Method that the MethodDescriptor
      // constructor needs. If the lookup throws, the catch below logs it and only this entry is
      // skipped.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPipelineManager", null, null ) );
      // Expert false together with hidden false shows this getter to every user of a bean tool.
      // The matching setter further down is hidden instead.
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      // getString throws MissingResourceException when the key is absent, and it runs before the
      // put. A missing text therefore drops this descriptor entirely rather than leaving it
      // without a description.
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getPipelineManager.shortDescription" ) );
      // getMethod returns the Method given to the constructor, so the key comes from the very
      // method this descriptor wraps; here that is the no-argument getPipelineManager.
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      // Catching Throwable rather than Exception means errors, such as a class that cannot be
      // loaded while a parameter type is resolved, are also logged, and the following blocks still
      // run. The message names only the method, so for overloads the stack trace is what shows
      // which one failed.
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPipelineManager:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setPipelineManager( PipelineManager )
    try {
      // Parameter descriptors are created empty and filled by index. Index 0 pairs by position
      // with the first entry of the type name array passed to methodReferenceFor below, here the
      // single PipelineManager parameter.
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      // Only a name is set here and no bundle key is read, so this block cannot fail on a missing
      // text, unlike setCreditCardProcessor below.
      paramDescs[ 0 ].setName( "pPipelineManager" );
      // The parameter type is given as the fully qualified name
      // atg.service.pipeline.PipelineManager. The two-argument MethodDescriptor constructor then
      // attaches the parameter descriptors to the resolved setter.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setPipelineManager", 
          new String[] { 
            "atg.service.pipeline.PipelineManager" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      // Hidden and given no short description. The pipelineManager property descriptor later pairs
      // this setter with getPipelineManager and carries the visible description.
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setPipelineManager:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentGroupToChainNameMap()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentGroupToChainNameMap", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      // Read under a key of the form PaymentManager.<method>.shortDescription. For this getter the
      // key is PaymentManager.getPaymentGroupToChainNameMap.shortDescription, which differs from
      // the property key PaymentManager.paymentGroupToChainNameMap.shortDescription used later.
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getPaymentGroupToChainNameMap.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentGroupToChainNameMap:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setPaymentGroupToChainNameMap( Properties )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pPaymentGroupToChainNameMap" );
      // Takes java.util.Properties as its single parameter type. The same name is passed again
      // when the paymentGroupToChainNameMap property descriptor resolves this setter.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setPaymentGroupToChainNameMap", 
          new String[] { 
            "java.util.Properties" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setPaymentGroupToChainNameMap:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getCreditCardProcessor()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getCreditCardProcessor", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getCreditCardProcessor.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getCreditCardProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setCreditCardProcessor( CreditCardProcessor )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pCreditCardProcessor" );
      // Unlike the two setters above, this parameter gets a description, read from
      // PaymentManager.setCreditCardProcessor.param0.shortDescription. A missing key throws here,
      // before the MethodDescriptor is constructed, so the whole entry is lost.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setCreditCardProcessor.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setCreditCardProcessor", 
          new String[] { 
            "atg.payment.creditcard.CreditCardProcessor" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setCreditCardProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getGiftCertificateProcessor()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getGiftCertificateProcessor", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      // Same visible-getter pattern as getCreditCardProcessor; the four processor getters differ
      // only in method name and bundle key.
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getGiftCertificateProcessor.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getGiftCertificateProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setGiftCertificateProcessor( GiftCertificateProcessor )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pGiftCertificateProcessor" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setGiftCertificateProcessor.param0.shortDescription" ) );
      // The parameter type name atg.payment.giftcertificate.GiftCertificateProcessor must resolve
      // to a class. If resolving it throws, the catch below logs the error and this setter gets no
      // descriptor, while the getter above keeps its own.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setGiftCertificateProcessor", 
          new String[] { 
            "atg.payment.giftcertificate.GiftCertificateProcessor" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setGiftCertificateProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getStoreCreditProcessor()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getStoreCreditProcessor", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getStoreCreditProcessor.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getStoreCreditProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setStoreCreditProcessor( StoreCreditProcessor )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pStoreCreditProcessor" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setStoreCreditProcessor.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setStoreCreditProcessor", 
          new String[] { 
            "atg.payment.storecredit.StoreCreditProcessor" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setStoreCreditProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getInStorePaymentProcessor()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getInStorePaymentProcessor", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getInStorePaymentProcessor.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getInStorePaymentProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setInStorePaymentProcessor( InStorePaymentProcessor )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pInStorePaymentProcessor" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setInStorePaymentProcessor.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setInStorePaymentProcessor", 
          new String[] { 
            "atg.payment.instorepayment.InStorePaymentProcessor" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setInStorePaymentProcessor:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getOrderManager()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getOrderManager", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getOrderManager.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getOrderManager:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setOrderManager( OrderManager )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrderManager" );
      // The key pattern for a parameter of a method that is not overloaded is
      // PaymentManager.<method>.param<index>.shortDescription. Index 0 here gives
      // PaymentManager.setOrderManager.param0.shortDescription.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setOrderManager.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setOrderManager", 
          new String[] { 
            "atg.commerce.order.OrderManager" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setOrderManager:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getIgnoreTransactionsWithZeroAmount()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getIgnoreTransactionsWithZeroAmount", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getIgnoreTransactionsWithZeroAmount.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getIgnoreTransactionsWithZeroAmount:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setIgnoreTransactionsWithZeroAmount( boolean )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pIgnoreTransactionsWithZeroAmount" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setIgnoreTransactionsWithZeroAmount.param0.shortDescription" ) );
      // Primitive parameters are named by keyword, so the type array here is the single string
      // boolean rather than a wrapper class name. The ignoreTransactionsWithZeroAmount property
      // descriptor also writes boolean for this setter and its getter.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setIgnoreTransactionsWithZeroAmount", 
          new String[] { 
            "boolean" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setIgnoreTransactionsWithZeroAmount:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setPricingTools( PricingTools )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      // Only the name is set for pPricingTools, so this setter, like setPipelineManager, reads
      // nothing from the bundle. It is listed before its getter, which does not matter because
      // ConcurrentHashMap keeps no order.
      paramDescs[ 0 ].setName( "pPricingTools" );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setPricingTools", 
          new String[] { 
            "atg.commerce.pricing.PricingTools" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setPricingTools:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPricingTools()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPricingTools", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( false );
      methodDesc.setShortDescription( mResourceBundle.getString( "PaymentManager.getPricingTools.shortDescription" ) );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPricingTools:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentGroupIdentifierToPaymentTypeProvider()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentGroupIdentifierToPaymentTypeProvider", null, null ) );
      methodDesc.setExpert( false );
      // Hidden and without a description, unlike the processor getters. Its property,
      // paymentGroupIdentifierToPaymentTypeProvider, is hidden as well.
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentGroupIdentifierToPaymentTypeProvider:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setPaymentGroupIdentifierToPaymentTypeProvider( ServiceMap )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pPaymentGroupIdentifierToPaymentTypeProvider" );
      // The setter's parameter still gets a description even though the getter and the property
      // are both hidden. That key must exist or this entry is dropped.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setPaymentGroupIdentifierToPaymentTypeProvider.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setPaymentGroupIdentifierToPaymentTypeProvider", 
          new String[] { 
            "atg.nucleus.ServiceMap" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setPaymentGroupIdentifierToPaymentTypeProvider:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentGroupManager()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentGroupManager", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentGroupManager:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setPaymentGroupManager( PaymentGroupManager )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pPaymentGroupManager" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setPaymentGroupManager.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setPaymentGroupManager", 
          new String[] { 
            "atg.commerce.order.PaymentGroupManager" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setPaymentGroupManager:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getIncludePaymentGroupsWithoutOrderRelationship()
    try {
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getIncludePaymentGroupsWithoutOrderRelationship", null, null ) );
      methodDesc.setExpert( false );
      // Hidden with no description, matching the hidden
      // includePaymentGroupsWithoutOrderRelationship property. This boolean getter uses the get
      // prefix, and the property descriptor below names that same getter explicitly.
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getIncludePaymentGroupsWithoutOrderRelationship:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method setIncludePaymentGroupsWithoutOrderRelationship( boolean )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pIncludePaymentGroupsWithoutOrderRelationship" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.setIncludePaymentGroupsWithoutOrderRelationship.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "setIncludePaymentGroupsWithoutOrderRelationship", 
          new String[] { 
            "boolean" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.setIncludePaymentGroupsWithoutOrderRelationship:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method decreaseAuthorization( Order, PaymentGroup, double )
    try {
      // Three empty parameter descriptors for decreaseAuthorization. None of them gets a
      // description, so this block reads nothing from the bundle.
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      // Names are attached by index in the same order as the types Order, PaymentGroup and double.
      // For example, index 2 names the double parameter pDecreaseAmount.
      paramDescs[ 2 ].setName( "pDecreaseAmount" );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "decreaseAuthorization", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup"
            , "double" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.decreaseAuthorization:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method authorize( Order, PaymentGroup )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      // Overloaded methods use keys that include the parameter names in parentheses. The
      // two-argument authorize therefore reads
      // PaymentManager.authorize(pOrder,pPaymentGroup).param0.shortDescription, so its keys cannot
      // collide with those of the three-argument overload.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroup).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroup).param1.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "authorize", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.authorize:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method authorize( Order, PaymentGroup, double )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      // For the three-argument overload the parentheses add pAmount, so index 2 reads
      // PaymentManager.authorize(pOrder,pPaymentGroup,pAmount).param2.shortDescription.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroup,pAmount).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroup,pAmount).param1.shortDescription" ) );
      paramDescs[ 2 ].setName( "pAmount" );
      paramDescs[ 2 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroup,pAmount).param2.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "authorize", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup"
            , "double" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.authorize:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method authorize( Order, List )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroups).param0.shortDescription" ) );
      // The list overload names its second parameter pPaymentGroups. Both its type,
      // java.util.List, and its key prefix differ from the single-group overload above.
      paramDescs[ 1 ].setName( "pPaymentGroups" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.authorize(pOrder,pPaymentGroups).param1.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "authorize", 
          new String[] { 
            "atg.commerce.order.Order"
            , "java.util.List" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.authorize:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method debit( Order, PaymentGroup )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.debit(pOrder,pPaymentGroup).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.debit(pOrder,pPaymentGroup).param1.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "debit", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.debit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method debit( Order, PaymentGroup, double )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.debit(pOrder,pPaymentGroup,pAmount).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.debit(pOrder,pPaymentGroup,pAmount).param1.shortDescription" ) );
      // Only the first two parameters of this debit overload get descriptions. pAmount is named
      // but has none, so no key is read for it.
      paramDescs[ 2 ].setName( "pAmount" );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "debit", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup"
            , "double" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      // Same message as the other debit catch blocks, so only the stack trace shows which of the
      // three overloads failed.
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.debit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method debit( Order, List )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.debit(pOrder,pPaymentGroups).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroups" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.debit(pOrder,pPaymentGroups).param1.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "debit", 
          new String[] { 
            "atg.commerce.order.Order"
            , "java.util.List" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      // The list overload's failure prints the same text again; check the stack trace's lookup
      // arguments to tell it apart from the other debit entries.
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.debit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method credit( Order, PaymentGroup )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroup).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroup).param1.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "credit", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.credit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method credit( Order, PaymentGroup, double )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroup,pAmount).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroup,pAmount).param1.shortDescription" ) );
      paramDescs[ 2 ].setName( "pAmount" );
      // Unlike debit, all three credit parameters are described, including pAmount at index 2
      // under PaymentManager.credit(pOrder,pPaymentGroup,pAmount).param2.shortDescription.
      paramDescs[ 2 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroup,pAmount).param2.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "credit", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.PaymentGroup"
            , "double" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.credit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method credit( Order, List )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroups).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pPaymentGroups" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.credit(pOrder,pPaymentGroups).param1.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "credit", 
          new String[] { 
            "atg.commerce.order.Order"
            , "java.util.List" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.credit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method expireGiftCertificateAuthorization( Order, GiftCertificate, double )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.expireGiftCertificateAuthorization.param0.shortDescription" ) );
      // Parameter names come only from these setName calls, not from the reflected method. Here
      // the GiftCertificate parameter at index 1 is given the name pPaymentGroup.
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.expireGiftCertificateAuthorization.param1.shortDescription" ) );
      paramDescs[ 2 ].setName( "pAmount" );
      paramDescs[ 2 ].setShortDescription( mResourceBundle.getString( "PaymentManager.expireGiftCertificateAuthorization.param2.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "expireGiftCertificateAuthorization", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.GiftCertificate"
            , "double" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.expireGiftCertificateAuthorization:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method expireStoreCreditAuthorization( Order, StoreCredit, double )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.expireStoreCreditAuthorization.param0.shortDescription" ) );
      // As in the gift certificate block above, index 1 is named pPaymentGroup, while its type in
      // the array below is atg.commerce.order.StoreCredit.
      paramDescs[ 1 ].setName( "pPaymentGroup" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.expireStoreCreditAuthorization.param1.shortDescription" ) );
      paramDescs[ 2 ].setName( "pAmount" );
      paramDescs[ 2 ].setShortDescription( mResourceBundle.getString( "PaymentManager.expireStoreCreditAuthorization.param2.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "expireStoreCreditAuthorization", 
          new String[] { 
            "atg.commerce.order.Order"
            , "atg.commerce.order.StoreCredit"
            , "double" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.expireStoreCreditAuthorization:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method creditCreditCard( CreditCardInfo )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pCreditCardInfo" );
      // This method is not overloaded, so its key omits parameter names:
      // PaymentManager.creditCreditCard.param0.shortDescription.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.creditCreditCard.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "creditCreditCard", 
          new String[] { 
            "atg.payment.creditcard.CreditCardInfo" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.creditCreditCard:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method creditGiftCertificate( GiftCertificateInfo )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pGiftCertificateInfo" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.creditGiftCertificate.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "creditGiftCertificate", 
          new String[] { 
            "atg.payment.giftcertificate.GiftCertificateInfo" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.creditGiftCertificate:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method creditStoreCredit( StoreCreditInfo )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pStoreCreditInfo" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.creditStoreCredit.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "creditStoreCredit", 
          new String[] { 
            "atg.payment.storecredit.StoreCreditInfo" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.creditStoreCredit:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getLastAuthorizationStatus( PaymentGroup )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pPaymentGroup" );
      // Described under PaymentManager.getLastAuthorizationStatus.param0.shortDescription.
      // Although its name starts with get, it takes a parameter and is described only as a hidden
      // method, not as a property.
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.getLastAuthorizationStatus.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getLastAuthorizationStatus", 
          new String[] { 
            "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getLastAuthorizationStatus:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getLastDebitStatus( PaymentGroup )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pPaymentGroup" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.getLastDebitStatus.param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getLastDebitStatus", 
          new String[] { 
            "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getLastDebitStatus:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method isAmountTooHigh( double, double, PaymentGroup )
    try {
      // isAmountTooHigh gets three descriptors. Indices 0 to 2 are named pAmountSoFar, pNewAmount
      // and pPaymentGroup, matching the types double, double and PaymentGroup, and each key
      // repeats all three names in parentheses.
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pAmountSoFar" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pNewAmount" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup).param1.shortDescription" ) );
      paramDescs[ 2 ].setName( "pPaymentGroup" );
      paramDescs[ 2 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup).param2.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "isAmountTooHigh", 
          new String[] { 
            "double"
            , "double"
            , "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.isAmountTooHigh:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method isAmountTooHigh( double, double, PaymentGroup, String )
    try {
      // The four-parameter overload adds pCurrencyCode, typed java.lang.String. Its key prefix
      // lists all four names, so none of its keys overlap those of the three-parameter version.
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pAmountSoFar" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup,pCurrencyCode).param0.shortDescription" ) );
      paramDescs[ 1 ].setName( "pNewAmount" );
      paramDescs[ 1 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup,pCurrencyCode).param1.shortDescription" ) );
      paramDescs[ 2 ].setName( "pPaymentGroup" );
      paramDescs[ 2 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup,pCurrencyCode).param2.shortDescription" ) );
      paramDescs[ 3 ].setName( "pCurrencyCode" );
      paramDescs[ 3 ].setShortDescription( mResourceBundle.getString( "PaymentManager.isAmountTooHigh(pAmountSoFar,pNewAmount,pPaymentGroup,pCurrencyCode).param3.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "isAmountTooHigh", 
          new String[] { 
            "double"
            , "double"
            , "atg.commerce.order.PaymentGroup"
            , "java.lang.String" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.isAmountTooHigh:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method retrieveAllSupportedPaymentTypes()
    try {
      // retrieveAllSupportedPaymentTypes takes no arguments, so the type array and the parameter
      // descriptors are both omitted and the one-argument MethodDescriptor constructor is used.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "retrieveAllSupportedPaymentTypes", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.retrieveAllSupportedPaymentTypes:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentTypes( Set )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      // The Set overload of getPaymentTypes keys its description with pPaymentTypeStrings in
      // parentheses, while the Order overload below uses pOrder, which keeps the two sets of keys
      // apart.
      paramDescs[ 0 ].setName( "pPaymentTypeStrings" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.getPaymentTypes(pPaymentTypeStrings).param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentTypes", 
          new String[] { 
            "java.util.Set" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentTypes:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentTypes( Order )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pOrder" );
      paramDescs[ 0 ].setShortDescription( mResourceBundle.getString( "PaymentManager.getPaymentTypes(pOrder).param0.shortDescription" ) );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentTypes", 
          new String[] { 
            "atg.commerce.order.Order" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentTypes:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getSupportedPaymentTypes( String )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      // getSupportedPaymentTypes and the two methods after it set parameter names only, so none of
      // these three blocks depends on the bundle.
      paramDescs[ 0 ].setName( "pPaymentGroupIdentifier" );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getSupportedPaymentTypes", 
          new String[] { 
            "java.lang.String" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getSupportedPaymentTypes:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentTypeForPaymentGroup( PaymentGroup )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
      };
      paramDescs[ 0 ].setName( "pPaymentGroup" );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentTypeForPaymentGroup", 
          new String[] { 
            "atg.commerce.order.PaymentGroup" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentTypeForPaymentGroup:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method getPaymentTypeForString( String, String )
    try {
      ParameterDescriptor[] paramDescs = new ParameterDescriptor[] {
        new ParameterDescriptor()
        , new ParameterDescriptor()
      };
      // Two String parameters are named by position: index 0 is pPaymentGroupIdentifier and index
      // 1 is pRemainderOfPaymentTypeString, matching the two java.lang.String entries in the type
      // array.
      paramDescs[ 0 ].setName( "pPaymentGroupIdentifier" );
      paramDescs[ 1 ].setName( "pRemainderOfPaymentTypeString" );
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "getPaymentTypeForString", 
          new String[] { 
            "java.lang.String"
            , "java.lang.String" }
            , null ) 
        , paramDescs );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.getPaymentTypeForString:" );
      throwable.printStackTrace();
    }
    // Method descriptor for method doStartService()
    try {
      // Last of the 50 method blocks. After it, the map is merged with superclass method bean
      // infos and the result replaces methodDescriptors, even when some blocks failed and left
      // gaps.
      MethodDescriptor methodDesc = new MethodDescriptor( 
        methodReferenceFor( PaymentManager.class, "doStartService", null, null ) );
      methodDesc.setExpert( false );
      methodDesc.setHidden( true );
      mdMap.put( methodSignature( methodDesc.getMethod() ), methodDesc );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding method descriptor atg.commerce.payment.PaymentManager.doStartService:" );
      throwable.printStackTrace();
    }
    // Merge method descriptors of superclass bean info objects
    methodDescriptors = mergeSuperclassMethodBeanInfos( PaymentManager.class, thisClassBeanInfo, mdMap );
  }

  /**
   * Generate the property descriptor data.
   */
  private void generatePropertyDescriptorData() {
    // Loads the bundle and supplies the shared instance for the merge, as in the method generator.
    // This method can run before or after that one, since each generator triggers the bundle load
    // itself.
    PaymentManagerBeanInfo thisClassBeanInfo = getPaymentManagerBeanInfo();
    // Keyed by property name, so a second descriptor with the same name would replace the first.
    // After the twelve blocks, the map goes to mergeSuperclassPropertyBeanInfos and the result
    // becomes propertyDescriptors.
    ConcurrentHashMap pdMap = new ConcurrentHashMap();

    // Property descriptor for property paymentGroupManager
    try {
      // This PropertyDescriptor constructor takes the name plus explicit read and write methods.
      // Here methodReferenceFor also gets the expected return type: the property type for the
      // getter and void for the setter. The JavaBeans constructor throws IntrospectionException
      // when the two methods do not fit together, and the catch below logs that.
      PropertyDescriptor pd = new PropertyDescriptor(
        "paymentGroupManager",
        methodReferenceFor( PaymentManager.class, "getPaymentGroupManager", null, "atg.commerce.order.PaymentGroupManager" ),
        methodReferenceFor( PaymentManager.class, "setPaymentGroupManager", 
          new String[] { "atg.commerce.order.PaymentGroupManager" }, "void" ) );
      // Bound and constrained are both false, so the descriptor advertises neither PropertyChange
      // nor VetoableChange notifications for this property.
      pd.setBound( false );
      pd.setConstrained( false );
      // A null editor class leaves no editor registered on the descriptor, so tools look one up by
      // property type through PropertyEditorManager.
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      // Hidden, matching the hidden getPaymentGroupManager and setPaymentGroupManager method
      // descriptors, and given no description, so this block reads no bundle key.
      pd.setHidden( true );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.paymentGroupManager:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property pipelineManager
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "pipelineManager",
        methodReferenceFor( PaymentManager.class, "getPipelineManager", null, "atg.service.pipeline.PipelineManager" ),
        methodReferenceFor( PaymentManager.class, "setPipelineManager", 
          new String[] { "atg.service.pipeline.PipelineManager" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      // Property keys use the property name rather than a method name, here
      // PaymentManager.pipelineManager.shortDescription. A missing key throws before the put, and
      // the property is then left out.
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.pipelineManager.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.pipelineManager:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property inStorePaymentProcessor
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "inStorePaymentProcessor",
        methodReferenceFor( PaymentManager.class, "getInStorePaymentProcessor", null, "atg.payment.instorepayment.InStorePaymentProcessor" ),
        methodReferenceFor( PaymentManager.class, "setInStorePaymentProcessor", 
          new String[] { "atg.payment.instorepayment.InStorePaymentProcessor" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.inStorePaymentProcessor.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.inStorePaymentProcessor:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property giftCertificateProcessor
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "giftCertificateProcessor",
        methodReferenceFor( PaymentManager.class, "getGiftCertificateProcessor", null, "atg.payment.giftcertificate.GiftCertificateProcessor" ),
        methodReferenceFor( PaymentManager.class, "setGiftCertificateProcessor", 
          new String[] { "atg.payment.giftcertificate.GiftCertificateProcessor" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.giftCertificateProcessor.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.giftCertificateProcessor:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property paymentGroupIdentifierToPaymentTypeProvider
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "paymentGroupIdentifierToPaymentTypeProvider",
        methodReferenceFor( PaymentManager.class, "getPaymentGroupIdentifierToPaymentTypeProvider", null, "atg.nucleus.ServiceMap" ),
        methodReferenceFor( PaymentManager.class, "setPaymentGroupIdentifierToPaymentTypeProvider", 
          new String[] { "atg.nucleus.ServiceMap" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      // Hidden with no description, like its getter. It is one of three hidden properties,
      // alongside paymentGroupManager and includePaymentGroupsWithoutOrderRelationship.
      pd.setHidden( true );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.paymentGroupIdentifierToPaymentTypeProvider:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property storeCreditProcessor
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "storeCreditProcessor",
        methodReferenceFor( PaymentManager.class, "getStoreCreditProcessor", null, "atg.payment.storecredit.StoreCreditProcessor" ),
        methodReferenceFor( PaymentManager.class, "setStoreCreditProcessor", 
          new String[] { "atg.payment.storecredit.StoreCreditProcessor" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.storeCreditProcessor.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.storeCreditProcessor:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property creditCardProcessor
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "creditCardProcessor",
        methodReferenceFor( PaymentManager.class, "getCreditCardProcessor", null, "atg.payment.creditcard.CreditCardProcessor" ),
        methodReferenceFor( PaymentManager.class, "setCreditCardProcessor", 
          new String[] { "atg.payment.creditcard.CreditCardProcessor" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.creditCardProcessor.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.creditCardProcessor:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property orderManager
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "orderManager",
        methodReferenceFor( PaymentManager.class, "getOrderManager", null, "atg.commerce.order.OrderManager" ),
        methodReferenceFor( PaymentManager.class, "setOrderManager", 
          new String[] { "atg.commerce.order.OrderManager" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.orderManager.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.orderManager:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property includePaymentGroupsWithoutOrderRelationship
    try {
      // The read method is named explicitly as getIncludePaymentGroupsWithoutOrderRelationship
      // with return type boolean, so the descriptor uses that get-prefixed method for the boolean
      // property.
      PropertyDescriptor pd = new PropertyDescriptor(
        "includePaymentGroupsWithoutOrderRelationship",
        methodReferenceFor( PaymentManager.class, "getIncludePaymentGroupsWithoutOrderRelationship", null, "boolean" ),
        methodReferenceFor( PaymentManager.class, "setIncludePaymentGroupsWithoutOrderRelationship", 
          new String[] { "boolean" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( true );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.includePaymentGroupsWithoutOrderRelationship:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property paymentGroupToChainNameMap
    try {
      // Typed java.util.Properties on both sides: the getter's return type and the setter's
      // parameter type are given as the same name.
      PropertyDescriptor pd = new PropertyDescriptor(
        "paymentGroupToChainNameMap",
        methodReferenceFor( PaymentManager.class, "getPaymentGroupToChainNameMap", null, "java.util.Properties" ),
        methodReferenceFor( PaymentManager.class, "setPaymentGroupToChainNameMap", 
          new String[] { "java.util.Properties" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.paymentGroupToChainNameMap.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.paymentGroupToChainNameMap:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property pricingTools
    try {
      PropertyDescriptor pd = new PropertyDescriptor(
        "pricingTools",
        methodReferenceFor( PaymentManager.class, "getPricingTools", null, "atg.commerce.pricing.PricingTools" ),
        methodReferenceFor( PaymentManager.class, "setPricingTools", 
          new String[] { "atg.commerce.pricing.PricingTools" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.pricingTools.shortDescription" ) );
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.pricingTools:" );
      throwable.printStackTrace();
    }
    // Property descriptor for property ignoreTransactionsWithZeroAmount
    try {
      // The last property block uses the keyword boolean for both the getter's return type and the
      // setter's parameter, as the method descriptors for the same pair do.
      PropertyDescriptor pd = new PropertyDescriptor(
        "ignoreTransactionsWithZeroAmount",
        methodReferenceFor( PaymentManager.class, "getIgnoreTransactionsWithZeroAmount", null, "boolean" ),
        methodReferenceFor( PaymentManager.class, "setIgnoreTransactionsWithZeroAmount", 
          new String[] { "boolean" }, "void" ) );
      pd.setBound( false );
      pd.setConstrained( false );
      pd.setPropertyEditorClass( null );
      pd.setExpert( false );
      pd.setHidden( false );
      pd.setShortDescription( mResourceBundle.getString( "PaymentManager.ignoreTransactionsWithZeroAmount.shortDescription" ) );
      // After this put, the map holds at most twelve entries, fewer if any block failed, before
      // the superclass merge that follows.
      pdMap.put( pd.getName(), pd );
    } catch( Throwable throwable ) {
      System.err.println( "Error adding property descriptor atg.commerce.payment.PaymentManager.ignoreTransactionsWithZeroAmount:" );
      throwable.printStackTrace();
    }
    // Merge property descriptors of superclass bean info objects
    propertyDescriptors = mergeSuperclassPropertyBeanInfos( PaymentManager.class, thisClassBeanInfo, pdMap );
  }

  ///////////////////////////////////////////////////////////////////////////
  //  Public Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Get bean descriptor for bean
   * @return Bean Descriptor object
   */
  public BeanDescriptor getBeanDescriptor() {
    // Builds the descriptor only while the field is null; a descriptor supplied from outside
    // through setBeanDescriptor is returned as it is.
    if( beanDescriptor == null ) {
      generateBeanDescriptorData();
    }
    return beanDescriptor;
  }

  /**
   * Set bean descriptor
   * @param pBeanDescriptor a BeanDescriptor instance
   */
  public void setBeanDescriptor( BeanDescriptor pBeanDescriptor ) {
    // Replaces the descriptor for every instance, because the field is static. Passing null makes
    // the next getBeanDescriptor rebuild it from PaymentManager.
    beanDescriptor = pBeanDescriptor;
  }

  /**
   * Returns event set descriptors of the bean
   * @return EventSetDescriptor array
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    // The first call runs the event set generator. Since that generator contributes an empty map
    // of its own, the returned array is whatever the superclass merge produced.
    if( eventSetDescriptors == null ) {
      generateEventSetDescriptorData();
    }
    return eventSetDescriptors;
  }

  /**
   * Set event set descriptors for the bean
   * @param pEventSetDescriptors an EventSetDescriptor array
   */
  public void setEventSetDescriptors( EventSetDescriptor[] pEventSetDescriptors ) {
    // Overrides the cached array for all instances. The generator does not run again unless this
    // field is set back to null.
    eventSetDescriptors = pEventSetDescriptors;
  }

  /**
   * Returns method descriptors of the bean
   * @return MethodDescriptor array
   */
  public MethodDescriptor[] getMethodDescriptors() {
    // The first call does the costly work of 50 reflective lookups, the bundle reads and a merge;
    // later calls return the cached array. The array is returned directly, so changing its
    // elements changes what every instance sees.
    if( methodDescriptors == null ) {
      generateMethodDescriptorData();
    }
    return methodDescriptors;
  }

  /**
   * Set method descriptors for the bean
   * @param pMethodDescriptors an MethodDescriptor array
   */
  public void setMethodDescriptors( MethodDescriptor[] pMethodDescriptors ) {
    // Replaces the merged array for every instance. Setting it to null makes the next
    // getMethodDescriptors call build the 50 entries again.
    methodDescriptors = pMethodDescriptors;
  }

  /**
   * Returns property descriptors of the bean
   * @return PropertyDescriptor array
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // On the first call this builds and merges the twelve property descriptors; after that it
    // returns the cached array.
    if( propertyDescriptors == null ) {
      generatePropertyDescriptorData();
    }
    return propertyDescriptors;
  }

  /**
   * Set property descriptors for the bean
   * @param pPropertyDescriptors a PropertyDescriptor array
   */
  public void setPropertyDescriptors( PropertyDescriptor[] pPropertyDescriptors ) {
    // Replaces the shared property array. Any array set here is returned unchanged by
    // getPropertyDescriptors as long as it is non-null.
    propertyDescriptors = pPropertyDescriptors;
  }

}
