package atg.commerce.order;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BeanInfo for CreditCardRefund. All descriptor arrays live in static fields, so every instance
 * shares them. Each getter builds its array on the first call that finds it null.
 */
public class CreditCardRefundBeanInfo extends GeneratedBeanInfo {
  /** Version of this BeanInfo */
  public static String beanInfoGeneratorVersion =
    "$Id$";

  //----------------------------------------------------------------------
  //  INSTANCE VARIABLES
  //----------------------------------------------------------------------

  static CreditCardRefundBeanInfo mBeanInfo;
  /**
   * These fields are static, and the setters below write them through "this". A set on any
   * instance is therefore seen by all instances.
   */
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor[] eventSetDescriptors;
  static MethodDescriptor[] methodDescriptors;
  static PropertyDescriptor[] propertyDescriptors;
  static java.util.ResourceBundle mResourceBundle;

  //----------------------------------------------------------------------
  //  INITIALIZATION METHODS
  //----------------------------------------------------------------------

  /**
   * Lazy-loads the resource bundle.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    // Synchronized lazy load. The generate methods read mResourceBundle directly rather than
    // calling this method, so it must run before any of them. getCreditCardRefundBeanInfo makes
    // that call first.
    if (mResourceBundle == null) {
      mResourceBundle = 
        java.util.ResourceBundle.getBundle("atg.commerce.order.OrderBeanInfoResources");
    }
    return mResourceBundle;
  }

  /**
   * This method is used to lazy-load and initialize our BeanInfo.
   */
  private CreditCardRefundBeanInfo getCreditCardRefundBeanInfo () {
    // Ensure our resource bundle has been initialized.
    _initResourceBundle();

    // The first caller creates the shared instance. Since the setters write static fields,
    // descriptors end up in the same place whichever instance is used.
    if (mBeanInfo == null)
      mBeanInfo = new CreditCardRefundBeanInfo();
    return mBeanInfo;
  }

  //----------------------------------------------------------------------
  //  MAIN DATA GENERATION METHODS
  //----------------------------------------------------------------------

  /**
   * This method is used to generate the bean descriptor data.
   */
  private void generateBeanDescriptorData() {
    // Retrieve our BeanInfo.
    CreditCardRefundBeanInfo me = getCreditCardRefundBeanInfo();

    // Generate our BeanDescriptor.
    BeanDescriptor __beanDescriptor =
      new BeanDescriptor(atg.commerce.order.CreditCardRefund.class);
    // setBeanDescriptor assigns the static field, which is what getBeanDescriptor returns after
    // this generation runs.
    me.setBeanDescriptor(__beanDescriptor);

    // Update our BeanDescriptor with additional data from this BeanInfo's
    // superclass BeanInfos, and from the BeanInfo for this bean superclass
    // itself.
    mergeSuperclassAttributeBeanInfos(atg.commerce.order.CreditCardRefund.class, me);
  }

  /**
   * This method is used to generate the event set descriptor data.
   */
  private void generateEventSetDescriptorData() {
    // Retrieve our BeanInfo.
    CreditCardRefundBeanInfo me = getCreditCardRefundBeanInfo();

    // We use a ConcurrentHashMap to hold the eventSetDescriptorsMap.
    ConcurrentHashMap __eventSetDescriptorsMap = new ConcurrentHashMap();

    // Update our __eventSetDescriptorsMap with additional data from this
    // BeanInfo's superclass BeanInfos, and from the BeanInfo for this bean
    // superclass itself.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.order.CreditCardRefund.class, me, __eventSetDescriptorsMap);
  }

  /**
   * This method is used to generate the method descriptor data.
   */
  private void generateMethodDescriptorData() {
    // Retrieve our BeanInfo.
    CreditCardRefundBeanInfo me = getCreditCardRefundBeanInfo();

    // We use a ConcurrentHashMap to hold the methodDescriptorsMap.
    ConcurrentHashMap __methodDescriptorsMap = new ConcurrentHashMap();

    // Add the method descriptors for this BeanInfo.
    MethodDescriptor methodDescriptor;
    ParameterDescriptor parameterDescriptor;

    // Each descriptor is built in its own try block. A missing method or a missing resource key
    // logs to stderr and drops only that descriptor. The others are still registered and merged.
    try {
      // Construct the parameter descriptors.
      parameterDescriptor = new ParameterDescriptor();      
      parameterDescriptor.setName ( "pCreditCard");
      // getString throws if the key is absent. The catch below then drops the whole setCreditCard
      // descriptor, not just its description.
      parameterDescriptor.setShortDescription(mResourceBundle.getString
	  ("CreditCardRefund.setCreditCard.param0.shortDescription"));
      // Construct and register the MethodDescriptor.
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "setCreditCard", new String[] {
            "atg.commerce.order.CreditCard",
          }, null), new ParameterDescriptor[] {
            parameterDescriptor,
          });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString("CreditCardRefund.setCreditCard.shortDescription"));
      // Keyed by method signature rather than name. This lets the two getInstance overloads below
      // sit in the map as separate entries.
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.setCreditCard:");
      t.printStackTrace();
    }

    try {
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "getCreditCard", null, null));
      methodDescriptor.setExpert(false);
      // Hidden, unlike setCreditCard. The getter is still exposed through the visible creditCard
      // property.
      methodDescriptor.setHidden(true);
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.getCreditCard:");
      t.printStackTrace();
    }

    try {
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "getCreditCardSuffix", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.getCreditCardSuffix:");
      t.printStackTrace();
    }

    try {
      // Construct the parameter descriptors.
      parameterDescriptor = new ParameterDescriptor();      
      // No short description is looked up here, so a missing resource key cannot drop this
      // descriptor.
      parameterDescriptor.setName ( "pCreditCard");
      // Construct and register the MethodDescriptor.
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "getInstance", new String[] {
            "atg.commerce.order.CreditCard",
          }, null), new ParameterDescriptor[] {
            parameterDescriptor,
          });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.getInstance:");
      t.printStackTrace();
    }

    // No-argument getInstance. Its signature differs from the one-argument overload above, so
    // neither entry replaces the other.
    try {
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "getInstance", null, null));
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.getInstance:");
      t.printStackTrace();
    }

    try {
      // Construct the parameter descriptors.
      parameterDescriptor = new ParameterDescriptor();      
      parameterDescriptor.setName ( "pSource");
      parameterDescriptor.setShortDescription(mResourceBundle.getString
	  ("CreditCardRefund.loadRefund.param0.shortDescription"));
      // Parameter descriptors must follow the order of the type names: RepositoryItem first, then
      // Order.
      ParameterDescriptor parameterDescriptor2 = new ParameterDescriptor();      
      parameterDescriptor2.setName ( "pOrder");
      parameterDescriptor2.setShortDescription(mResourceBundle.getString
	  ("CreditCardRefund.loadRefund.param1.shortDescription"));
      // Construct and register the MethodDescriptor.
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "loadRefund", new String[] {
            "atg.repository.RepositoryItem",
          	"atg.commerce.order.Order",
          }, null), new ParameterDescriptor[] {
            parameterDescriptor,
            parameterDescriptor2,
          });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.loadRefund:");
      t.printStackTrace();
    }

    try {
      // Construct the parameter descriptors.
      parameterDescriptor = new ParameterDescriptor();      
      parameterDescriptor.setName ( "pDestination");
      parameterDescriptor.setShortDescription(mResourceBundle.getString
	  ("CreditCardRefund.saveRefund.param0.shortDescription"));
      // Construct and register the MethodDescriptor.
      methodDescriptor =
        new MethodDescriptor(methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
          "saveRefund", new String[] {
            "atg.repository.MutableRepositoryItem",
          }, null), new ParameterDescriptor[] {
            parameterDescriptor,
          });
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      __methodDescriptorsMap.put(methodSignature (methodDescriptor.getMethod ()), methodDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding method descriptor atg.commerce.order.CreditCardRefund.saveRefund:");
      t.printStackTrace();
    }

    // Update our __methodDescriptorsMap with additional data from this
    // BeanInfo's superclass BeanInfos, and from the BeanInfo for this bean
    // superclass itself.
    methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.order.CreditCardRefund.class, me, __methodDescriptorsMap);
  }

  /**
   * This method is used to generate the property descriptor data.
   */
  private void generatePropertyDescriptorData() {
    // Retrieve our BeanInfo.
    CreditCardRefundBeanInfo me = getCreditCardRefundBeanInfo();

    // We use a ConcurrentHashMap to hold the propertyDescriptorsMap.
    ConcurrentHashMap __propertyDescriptorsMap = new ConcurrentHashMap();

    // Add the property descriptors for this BeanInfo.
    PropertyDescriptor propertyDescriptor;

    try {
      // Read-only property: the write method is null. The return type given must match
      // getInstance, or the lookup fails and the property is skipped.
      propertyDescriptor = new PropertyDescriptor("instance",
          methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
            "getInstance", null,
            "atg.commerce.order.CreditCardRefund"
          ),
        /* writeMethod= */null);
      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);
      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);
      // Keyed by property name, so a later put with the same name would replace this entry before
      // the superclass merge.
      __propertyDescriptorsMap.put(propertyDescriptor.getName(), propertyDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.commerce.order.CreditCardRefund.instance:");
      t.printStackTrace();
    }

    try {
      propertyDescriptor = new PropertyDescriptor("creditCardSuffix",
          methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
            "getCreditCardSuffix", null,
            "java.lang.String"
          ),
        /* writeMethod= */null);
      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);
      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);
      __propertyDescriptorsMap.put(propertyDescriptor.getName(), propertyDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.commerce.order.CreditCardRefund.creditCardSuffix:");
      t.printStackTrace();
    }

    try {
      // creditCard is the only property here with both a read and a write method. It is also the
      // only one not hidden and the only one with a short description.
      propertyDescriptor = new PropertyDescriptor("creditCard",
          methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
            "getCreditCard", null,
            "atg.commerce.order.CreditCard"
          ),
          methodReferenceFor(atg.commerce.order.CreditCardRefund.class,
            "setCreditCard", new String[] {
              "atg.commerce.order.CreditCard",
            },
            "void"
          )
        );
      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);
      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle.getString("CreditCardRefund.creditCard.shortDescription"));
      __propertyDescriptorsMap.put(propertyDescriptor.getName(), propertyDescriptor);
    } catch (Throwable t) {
      System.err.println("Error adding property descriptor atg.commerce.order.CreditCardRefund.creditCard:");
      t.printStackTrace();
    }

    // Update our __propertyDescriptorsMap with additional data from this
    // BeanInfo's superclass BeanInfos, and from the BeanInfo for this bean
    // superclass itself.
    propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.order.CreditCardRefund.class, me, __propertyDescriptorsMap);
  }

  //----------------------------------------------------------------------

  /**
   * Returns this BeanInfo's explicitly-defined BeanDescriptor.
   * @return this BeanInfo's explicitly-defined BeanDescriptor.
   */
  public BeanDescriptor getBeanDescriptor() {
    // If generation fails to set the field, it stays null and generation runs again on the next
    // call.
    if (beanDescriptor == null)
      generateBeanDescriptorData();
    return beanDescriptor;
  }

  /**
   * Sets this BeanInfo's explicitly-defined BeanDescriptor.
   * @param beanDescriptor this BeanInfo's explicitly-defined BeanDescriptor.
   */
  public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
    // Assigns the static field, so this replaces the descriptor for every instance of this
    // BeanInfo.
    this.beanDescriptor = beanDescriptor;
  }

  /**
   * Returns this BeanInfo's explicitly-defined EventSetDescriptors
   * @return this BeanInfo's explicitly-defined EventSetDescriptors
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    // A null result from the superclass merge leaves the field null, so generation repeats on each
    // call.
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();
    return eventSetDescriptors;
  }

  /**
   * Sets this BeanInfo's explicitly-defined EventSetDescriptors
   * @param eventSetDescriptors this BeanInfo's explicitly-defined EventSetDescriptors
   */
  public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors) {
    this.eventSetDescriptors = eventSetDescriptors;
  }

  /**
   * Returns this BeanInfo's explicitly-defined MethodDescriptors
   * @return this BeanInfo's explicitly-defined MethodDescriptors
   */
  public MethodDescriptor[] getMethodDescriptors() {
    // Built lazily on the first call. Later calls return the same shared array until a setter
    // replaces it.
    if (methodDescriptors == null)
      generateMethodDescriptorData();
    return methodDescriptors;
  }

  /**
   * Sets this BeanInfo's explicitly-defined MethodDescriptors
   * @param methodDescriptors this BeanInfo's explicitly-defined MethodDescriptors
   */
  public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
    this.methodDescriptors = methodDescriptors;
  }

  /**
   * Returns this BeanInfo's explicitly-defined PropertyDescriptors
   * @return this BeanInfo's explicitly-defined PropertyDescriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();
    return propertyDescriptors;
  }

  /**
   * Sets this BeanInfo's explicitly-defined PropertyDescriptors
   * @param propertyDescriptors this BeanInfo's explicitly-defined PropertyDescriptors
   */
  public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
    this.propertyDescriptors = propertyDescriptors;
  }
}
