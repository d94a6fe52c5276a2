/*
 * Stand-in for the platform's GeneratedBeanInfo, the base of the generated
 * BeanInfo classes. It keeps the helpers those classes call: finding methods
 * by name and parameter type names, method signatures, and merging the
 * descriptors of the superclass (from java.beans.Introspector) under the
 * class's own, and setters for the bean, event set, method and property
 * descriptors, whose values the getters then return.
 */
package atg.beaninfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * Base class of generated BeanInfo classes.
 */
public class GeneratedBeanInfo extends SimpleBeanInfo {

  BeanDescriptor mBeanDescriptor;
  EventSetDescriptor[] mEventSetDescriptors;
  MethodDescriptor[] mMethodDescriptors;
  PropertyDescriptor[] mPropertyDescriptors;

  /** Returns the bean descriptor set, or null. */
  @Override
  public BeanDescriptor getBeanDescriptor() {
    return mBeanDescriptor;
  }

  /** Sets the bean descriptor. */
  public void setBeanDescriptor(BeanDescriptor pBeanDescriptor) {
    mBeanDescriptor = pBeanDescriptor;
  }

  /** Returns the event set descriptors set, or null. */
  @Override
  public EventSetDescriptor[] getEventSetDescriptors() {
    return mEventSetDescriptors;
  }

  /** Sets the event set descriptors. */
  public void setEventSetDescriptors(EventSetDescriptor[] pEventSetDescriptors) {
    mEventSetDescriptors = pEventSetDescriptors;
  }

  /** Returns the method descriptors set, or null. */
  @Override
  public MethodDescriptor[] getMethodDescriptors() {
    return mMethodDescriptors;
  }

  /** Sets the method descriptors. */
  public void setMethodDescriptors(MethodDescriptor[] pMethodDescriptors) {
    mMethodDescriptors = pMethodDescriptors;
  }

  /** Returns the property descriptors set, or null. */
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    return mPropertyDescriptors;
  }

  /** Sets the property descriptors. */
  public void setPropertyDescriptors(PropertyDescriptor[] pPropertyDescriptors) {
    mPropertyDescriptors = pPropertyDescriptors;
  }

  /**
   * Finds a method.
   * @param pClass the class declaring or inheriting the method
   * @param pName the method name
   * @param pParameterTypes the parameter type names (e.g. "int", "java.lang.String"); null for none
   * @param pReturnType the return type name (not checked)
   * @return the method
   * @throws IllegalArgumentException if there is no such method
   */
  protected Method methodReferenceFor(Class pClass, String pName, String[] pParameterTypes,
                                      String pReturnType) {
    try {
      Class[] types = new Class[pParameterTypes == null ? 0 : pParameterTypes.length];
      for (int i = 0; i < types.length; i++)
        types[i] = classFor(pParameterTypes[i], pClass.getClassLoader());
      for (Class c = pClass; c != null; c = c.getSuperclass()) {
        try {
          return c.getDeclaredMethod(pName, types);
        }
        catch (NoSuchMethodException exc) {
          // look in the superclass
        }
      }
      return pClass.getMethod(pName, types);
    }
    catch (ReflectiveOperationException exc) {
      throw new IllegalArgumentException("No method " + pClass.getName() + "." + pName, exc);
    }
  }

  /** Returns the class of a type name, primitives and arrays ("x[]") included. */
  static Class classFor(String pName, ClassLoader pLoader) throws ClassNotFoundException {
    if (pName.endsWith("[]"))
      return java.lang.reflect.Array.newInstance(classFor(pName.substring(0, pName.length() - 2), pLoader), 0).getClass();
    switch (pName) {
      case "boolean": return boolean.class;
      case "byte": return byte.class;
      case "char": return char.class;
      case "short": return short.class;
      case "int": return int.class;
      case "long": return long.class;
      case "float": return float.class;
      case "double": return double.class;
      default: return Class.forName(pName, false, pLoader);
    }
  }

  /** Returns the signature of a method, e.g. "setName(java.lang.String)". */
  protected String methodSignature(Method pMethod) {
    StringBuilder buf = new StringBuilder(pMethod.getName()).append('(');
    Class[] types = pMethod.getParameterTypes();
    for (int i = 0; i < types.length; i++) {
      if (i > 0)
        buf.append(',');
      buf.append(types[i].getTypeName());
    }
    return buf.append(')').toString();
  }

  /** Returns the BeanInfo of the superclass of pClass, or null. */
  static BeanInfo superBeanInfo(Class pClass) {
    Class superclass = pClass.getSuperclass();
    if (superclass == null || superclass == Object.class)
      return null;
    try {
      return Introspector.getBeanInfo(superclass);
    }
    catch (IntrospectionException exc) {
      return null;
    }
  }

  /** Copies the superclass's bean descriptor attributes that pBeanInfo's descriptor lacks. */
  protected void mergeSuperclassAttributeBeanInfos(Class pClass, BeanInfo pBeanInfo) {
    BeanInfo superInfo = superBeanInfo(pClass);
    BeanDescriptor own = pBeanInfo.getBeanDescriptor();
    if (superInfo == null || own == null || superInfo.getBeanDescriptor() == null)
      return;
    FeatureDescriptor inherited = superInfo.getBeanDescriptor();
    for (Enumeration<String> names = inherited.attributeNames(); names.hasMoreElements();) {
      String name = names.nextElement();
      if (own.getValue(name) == null)
        own.setValue(name, inherited.getValue(name));
    }
  }

  /** Returns the local property descriptors plus the superclass's ones of other names. */
  protected PropertyDescriptor[] mergeSuperclassPropertyBeanInfos(Class pClass, BeanInfo pBeanInfo,
                                                                  Map pLocalDescriptors) {
    List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
    for (Object descriptor : pLocalDescriptors.values())
      result.add((PropertyDescriptor)descriptor);
    BeanInfo superInfo = superBeanInfo(pClass);
    if (superInfo != null && superInfo.getPropertyDescriptors() != null)
      for (PropertyDescriptor descriptor : superInfo.getPropertyDescriptors())
        if (!pLocalDescriptors.containsKey(descriptor.getName()))
          result.add(descriptor);
    return result.toArray(new PropertyDescriptor[result.size()]);
  }

  /** Returns the local method descriptors plus the superclass's ones of other signatures. */
  protected MethodDescriptor[] mergeSuperclassMethodBeanInfos(Class pClass, BeanInfo pBeanInfo,
                                                              Map pLocalDescriptors) {
    List<MethodDescriptor> result = new ArrayList<MethodDescriptor>();
    for (Object descriptor : pLocalDescriptors.values())
      result.add((MethodDescriptor)descriptor);
    BeanInfo superInfo = superBeanInfo(pClass);
    if (superInfo != null && superInfo.getMethodDescriptors() != null)
      for (MethodDescriptor descriptor : superInfo.getMethodDescriptors())
        if (!pLocalDescriptors.containsKey(methodSignature(descriptor.getMethod())))
          result.add(descriptor);
    return result.toArray(new MethodDescriptor[result.size()]);
  }

  /** Returns the local event set descriptors plus the superclass's ones of other names. */
  protected EventSetDescriptor[] mergeSuperclassEventSetBeanInfos(Class pClass, BeanInfo pBeanInfo,
                                                                  Map pLocalDescriptors) {
    List<EventSetDescriptor> result = new ArrayList<EventSetDescriptor>();
    for (Object descriptor : pLocalDescriptors.values())
      result.add((EventSetDescriptor)descriptor);
    BeanInfo superInfo = superBeanInfo(pClass);
    if (superInfo != null && superInfo.getEventSetDescriptors() != null)
      for (EventSetDescriptor descriptor : superInfo.getEventSetDescriptors())
        if (!pLocalDescriptors.containsKey(descriptor.getName()))
          result.add(descriptor);
    return result.toArray(new EventSetDescriptor[result.size()]);
  }
}
