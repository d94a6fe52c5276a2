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
  * GeneratedBeanInfo - BeanInfo class for Refund
  *
  */
public class RefundBeanInfo extends GeneratedBeanInfo
{

  /**
    * Class version string
    */
  public static String beanInfoGeneratorVersion = "$Id$";

  /**
    *  Constructor method
    */
  public RefundBeanInfo ()
  {
    super();
  }

  /**
    * Method to get an instance of this BeanInfo class
    */
  private RefundBeanInfo
    getRefundBeanInfo()
  {
     // The bundle is loaded first because every generate method reaches this call before it reads
     // mResourceBundle. A missing bundle is not caught by any try block below, so the error
     // propagates out of the public getter.
     _initResourceBundle();
    // This is a single shared static instance. It is created on the first call and reused
    // afterwards.
    if (mBeanInfo == null) {
      mBeanInfo = new RefundBeanInfo();
    }
    return mBeanInfo;
  }

  /**
    *  This field is the static instance of this class.
    *  Use getRefundBeanInfo() to get the instance of this class.
    */
  static RefundBeanInfo mBeanInfo;

  /**
    * Implementation of method in bean info class.
    * Sets the bean descriptor information for this bean.
    */
  private void
    generateBeanDescriptorData()
  {
    // Get an instance of our own bean info
    RefundBeanInfo refundBeanInfo = getRefundBeanInfo();

    
    // Set the bean descriptor
    beanDescriptor = new BeanDescriptor (atg.commerce.order.Refund.class);
    // setBeanDescriptor writes the static field, so calling it on the shared instance stores the
    // same descriptor that was just assigned above.
    refundBeanInfo.setBeanDescriptor (beanDescriptor); 

    // The superclass merge runs after the descriptor is stored, so it sees this bean's descriptor.
    mergeSuperclassAttributeBeanInfos (atg.commerce.order.Refund.class, refundBeanInfo);
  }
  /**
    * Implementation of method in bean info class.
    * Sets the event set descriptor information for this bean.
    */
  private void
    generateEventSetDescriptorData()
  {
    // Get an instance of our own bean info
    RefundBeanInfo refundBeanInfo = getRefundBeanInfo();

    // This map handy for tracking the method associated with an event descriptor
    ConcurrentHashMap methodMap = new ConcurrentHashMap();
    
    // The method map starts empty and Refund adds no event sets of its own, so the result comes
    // only from the superclass merge.
    eventSetDescriptors = mergeSuperclassEventSetBeanInfos (atg.commerce.order.Refund.class, refundBeanInfo, methodMap);
  }

  /**
    * Implementation of method in bean info class.
    * Sets the method descriptor information for this bean.
    */
  private void
    generateMethodDescriptorData()
  {
    // Get an instance of our own bean info
    RefundBeanInfo refundBeanInfo = getRefundBeanInfo();

    // This map will be used to find property or event descriptors based on a method descriptor
    ConcurrentHashMap propsOrEventsMap = new ConcurrentHashMap();
    
      MethodDescriptor methodDescriptor = null;
    
   // Each descriptor is built in its own try block. A missing method or resource key drops only
   // that descriptor and prints the error, and the rest are still registered.
   try {
      String myParam_0_Name = "pAmount";
      ParameterDescriptor parameterDescriptor0 = new ParameterDescriptor();
      parameterDescriptor0.setName( myParam_0_Name );      
      parameterDescriptor0.setShortDescription(mResourceBundle.getString ("Refund.setAmount.param0.shortDescription"));

      // Parameter types are given by name. "double" is the primitive type, so a setter taking
      // Double would not match.
      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "setAmount", new String[] { "double"}, null), new ParameterDescriptor[] { parameterDescriptor0 }); 
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString ("Refund.setAmount.shortDescription")); 
      // Entries are keyed by method signature, so a second descriptor for the same signature would
      // replace the first.
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.setAmount:"); e.printStackTrace();
    }
   try {
      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "getAmount", null, null));

      methodDescriptor.setExpert(false);
      // Getters are hidden while the matching amount setter stays visible.
      methodDescriptor.setHidden(true);
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.getAmount:"); e.printStackTrace();
    }
   try {
      String myParam_0_Name = "pRefundType";
      ParameterDescriptor parameterDescriptor0 = new ParameterDescriptor();
      parameterDescriptor0.setName( myParam_0_Name );      
      parameterDescriptor0.setShortDescription(mResourceBundle.getString ("Refund.setRefundType.param0.shortDescription"));

      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "setRefundType", new String[] { "java.lang.String"}, null), new ParameterDescriptor[] { parameterDescriptor0 }); 
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(false);
      methodDescriptor.setShortDescription(mResourceBundle.getString ("Refund.setRefundType.shortDescription")); 
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.setRefundType:"); e.printStackTrace();
    }
   try {
      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "getRefundType", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.getRefundType:"); e.printStackTrace();
    }
   try {
      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "getMaximumRefundAmount", null, null));

      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.getMaximumRefundAmount:"); e.printStackTrace();
    }
   try {
      String myParam_0_Name = "pMaximumRefundAmount";
      ParameterDescriptor parameterDescriptor0 = new ParameterDescriptor();
      parameterDescriptor0.setName( myParam_0_Name );      
      parameterDescriptor0.setShortDescription(mResourceBundle.getString ("Refund.setMaximumRefundAmount.param0.shortDescription"));

      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "setMaximumRefundAmount", new String[] { "double"}, null), new ParameterDescriptor[] { parameterDescriptor0 }); 
      methodDescriptor.setExpert(false);
      // Both accessors for maximumRefundAmount are hidden and carry no short description.
      methodDescriptor.setHidden(true);
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.setMaximumRefundAmount:"); e.printStackTrace();
    }
   try {
      ParameterDescriptor parameterDescriptor0;
      String myParam_0_Name = "pSource";
      parameterDescriptor0 = new ParameterDescriptor();
      parameterDescriptor0.setName( myParam_0_Name );      
      parameterDescriptor0.setShortDescription(mResourceBundle.getString ("Refund.loadRefund.param0.shortDescription"));
      ParameterDescriptor parameterDescriptor1;
      String myParam_1_Name = "pOrder";
      parameterDescriptor1 = new ParameterDescriptor();
      // Unlike pSource, pOrder gets no short description, so no resource key is needed for it.
      parameterDescriptor1.setName( myParam_1_Name );      

      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "loadRefund", new String[] { "atg.repository.RepositoryItem","atg.commerce.order.Order"}, null), new ParameterDescriptor[] { parameterDescriptor0, parameterDescriptor1 }); 
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.loadRefund:"); e.printStackTrace();
    }
   try {
      String myParam_0_Name = "pDestination";
      ParameterDescriptor parameterDescriptor0 = new ParameterDescriptor();
      parameterDescriptor0.setName( myParam_0_Name );      
      parameterDescriptor0.setShortDescription(mResourceBundle.getString ("Refund.saveRefund.param0.shortDescription"));

      methodDescriptor = new MethodDescriptor (methodReferenceFor (atg.commerce.order.Refund.class, "saveRefund", new String[] { "atg.repository.MutableRepositoryItem"}, null), new ParameterDescriptor[] { parameterDescriptor0 }); 
      methodDescriptor.setExpert(false);
      methodDescriptor.setHidden(true);
      propsOrEventsMap.put (methodSignature (methodDescriptor.getMethod()), methodDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding method descriptor atg.commerce.order.Refund.saveRefund:"); e.printStackTrace();
    }
   // If every try block above failed, the map is empty and only superclass method descriptors are
   // returned.
   methodDescriptors = mergeSuperclassMethodBeanInfos (atg.commerce.order.Refund.class, refundBeanInfo, propsOrEventsMap);
  }

  /**
    * Implementation of method in bean info class.
    * Sets the property descriptor information for this bean.
    */
  private void
    generatePropertyDescriptorData()
  {
    // Get an instance of our own bean info
    RefundBeanInfo refundBeanInfo = getRefundBeanInfo();

    // This map holds the property descriptors keyed by property name
    ConcurrentHashMap propsOrEventsMap = new ConcurrentHashMap();
    
      PropertyDescriptor propertyDescriptor = null;
    
   try {
      // The getter and setter are named explicitly with their return types, so a mismatch in
      // either throws and skips this property.
      propertyDescriptor = new PropertyDescriptor ("maximumRefundAmount", methodReferenceFor (atg.commerce.order.Refund.class, "getMaximumRefundAmount", null, "double"),methodReferenceFor (atg.commerce.order.Refund.class, "setMaximumRefundAmount", new String[] { "double"}, "void")); 

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);
      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(true);
      // Property descriptors are keyed by property name rather than by method signature.
      propsOrEventsMap.put (propertyDescriptor.getName(), propertyDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding property descriptor atg.commerce.order.Refund.maximumRefundAmount:"); e.printStackTrace();
    }
   try {
      propertyDescriptor = new PropertyDescriptor ("amount", methodReferenceFor (atg.commerce.order.Refund.class, "getAmount", null, "double"),methodReferenceFor (atg.commerce.order.Refund.class, "setAmount", new String[] { "double"}, "void")); 

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);
      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle.getString ("Refund.amount.shortDescription")); 
      propsOrEventsMap.put (propertyDescriptor.getName(), propertyDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding property descriptor atg.commerce.order.Refund.amount:"); e.printStackTrace();
    }
   try {
      propertyDescriptor = new PropertyDescriptor ("refundType", methodReferenceFor (atg.commerce.order.Refund.class, "getRefundType", null, "java.lang.String"),methodReferenceFor (atg.commerce.order.Refund.class, "setRefundType", new String[] { "java.lang.String"}, "void")); 

      propertyDescriptor.setBound(false);
      propertyDescriptor.setConstrained(false);
      propertyDescriptor.setPropertyEditorClass(null);
      propertyDescriptor.setExpert(false);
      propertyDescriptor.setHidden(false);
      propertyDescriptor.setShortDescription(mResourceBundle.getString ("Refund.refundType.shortDescription")); 
      propsOrEventsMap.put (propertyDescriptor.getName(), propertyDescriptor);

    } catch (Throwable e) {
      System.err.println ("Error adding property descriptor atg.commerce.order.Refund.refundType:"); e.printStackTrace();
    }
   propertyDescriptors = mergeSuperclassPropertyBeanInfos (atg.commerce.order.Refund.class, refundBeanInfo, propsOrEventsMap);
  }

  /**
    * Implementation of method in bean info class.
    * Gets bean descriptor information for this bean.
    */
  public BeanDescriptor
    getBeanDescriptor()
  {
    // Descriptors are generated on the first call and cached in a static field. If generation
    // leaves the field null, the next call tries again.
    if (beanDescriptor == null) {
      generateBeanDescriptorData();
    }
    return beanDescriptor;
  }

  /**
    * Sets the bean descriptor for this bean.
    */
  public void
    setBeanDescriptor(BeanDescriptor beanDescriptor)
  {
    // This instance setter writes a static field, so the value is shared by every RefundBeanInfo.
    RefundBeanInfo.beanDescriptor = beanDescriptor;
  }

  /**
    *  This field is the bean descriptor instance for this bean
    */
  static BeanDescriptor beanDescriptor;


  /**
    * Implementation of method in bean info class.
    * Gets event set descriptor information for this bean.
    */
  public EventSetDescriptor[]
    getEventSetDescriptors()
  {
    if (eventSetDescriptors == null) {
      generateEventSetDescriptorData();
    }
    return eventSetDescriptors;
  }

  /**
    * Sets the event set descriptors for this bean.
    */
  public void
    setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors)
  {
    RefundBeanInfo.eventSetDescriptors = eventSetDescriptors;
  }

  /**
    *  This field is the event set descriptor instance for this bean
    */
  static EventSetDescriptor[] eventSetDescriptors;

  /**
    * Implementation of method in bean info class.
    * Gets method descriptor information for this bean.
    */
  public MethodDescriptor[]
    getMethodDescriptors()
  {
    if (methodDescriptors == null) {
      generateMethodDescriptorData();
    }
    return methodDescriptors;
  }

  /**
    * Sets the method descriptors for this bean.
    */
  public void
    setMethodDescriptors(MethodDescriptor[] methodDescriptors)
  {
    RefundBeanInfo.methodDescriptors = methodDescriptors;
  }

  /**
    *  This field is the method descriptor instance for this bean
    */
  static MethodDescriptor[] methodDescriptors;

  /**
    * Implementation of method in bean info class.
    * Gets property descriptor information for this bean.
    */
  public PropertyDescriptor[]
    getPropertyDescriptors()
  {
    if (propertyDescriptors == null) {
      generatePropertyDescriptorData();
    }
    return propertyDescriptors;
  }

  /**
    * Sets the property descriptors for this bean.
    */
  public void
    setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors)
  {
    RefundBeanInfo.propertyDescriptors = propertyDescriptors;
  }

  /**
    *  This field is the property descriptor instance for this bean
    */
  static PropertyDescriptor[] propertyDescriptors;

  /**
    *  This field holds the resource bundle with the descriptor descriptions;
    *  it is loaded lazily by _initResourceBundle().
    */
  static ResourceBundle mResourceBundle;
  /**
   * The method is synchronized so that concurrent first calls load the bundle only once.
   * ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found.
   */
  private static synchronized ResourceBundle _initResourceBundle() {
    if (mResourceBundle == null) {
      mResourceBundle = ResourceBundle.getBundle("atg.commerce.order.OrderBeanInfoResources");
    }
    return mResourceBundle;
  }

}
