/*
 * Stand-in for the platform's DynamicBeans: uniform access to the properties
 * of beans (through their getters and setters), of maps (by key) and of
 * repository items (getPropertyValue / setPropertyValue), plus property
 * mappers registered for other classes; dotted paths walk sub-properties.
 * Bean infos describe bean classes through java.beans.Introspector.
 */
package atg.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

/**
 * Reads and writes properties of beans, maps and repository items.
 */
public class DynamicBeans {

  static final Map<Class, DynamicPropertyMapper> sMappers =
    new ConcurrentHashMap<Class, DynamicPropertyMapper>();
  static final Map<Class, DynamicBeanInfo> sBeanInfos =
    new ConcurrentHashMap<Class, DynamicBeanInfo>();

  /**
   * Registers the mapper that handles the properties of objects of a class
   * (and its subclasses).
   */
  public static void registerPropertyMapper(Class pClass, DynamicPropertyMapper pMapper) {
    sMappers.put(pClass, pMapper);
  }

  /** Returns the registered mapper for an object, or null. */
  static DynamicPropertyMapper findMapper(Object pBean) {
    for (Class c = pBean.getClass(); c != null; c = c.getSuperclass()) {
      DynamicPropertyMapper mapper = sMappers.get(c);
      if (mapper != null)
        return mapper;
    }
    for (Map.Entry<Class, DynamicPropertyMapper> entry : sMappers.entrySet())
      if (entry.getKey().isInstance(pBean))
        return entry.getValue();
    return null;
  }

  /**
   * Returns the value of a property.
   * @param pBean a bean, map or repository item
   * @param pPropertyName the property name (one level)
   * @return the value
   * @throws PropertyNotFoundException if the object has no such property
   */
  public static Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException {
    if (pBean == null)
      throw new PropertyNotFoundException("No property " + pPropertyName + " on null");
    DynamicPropertyMapper mapper = findMapper(pBean);
    if (mapper != null)
      return mapper.getPropertyValue(pBean, pPropertyName);
    if (pBean instanceof RepositoryItem) {
      try {
        Object value = ((RepositoryItem)pBean).getPropertyValue(pPropertyName);
        RepositoryItemDescriptor descriptor = ((RepositoryItem)pBean).getItemDescriptor();
        if (value == null && descriptor != null && !"id".equals(pPropertyName) && !descriptor.hasProperty(pPropertyName))
          throw new PropertyNotFoundException("No property " + pPropertyName + " on " + pBean);
        return value;
      }
      catch (IllegalArgumentException | RepositoryException exc) {
        throw new PropertyNotFoundException("No property " + pPropertyName + " on " + pBean, exc);
      }
    }
    if (pBean instanceof Map)
      return ((Map)pBean).get(pPropertyName);
    Method getter = findDescriptor(pBean, pPropertyName).getReadMethod();
    if (getter == null)
      throw new PropertyNotFoundException("Property " + pPropertyName + " of " + pBean.getClass().getName() + " cannot be read");
    return invoke(getter, pBean, pPropertyName);
  }

  /**
   * Sets the value of a property.
   * @param pBean a bean, map or mutable repository item
   * @param pPropertyName the property name (one level)
   * @param pValue the new value
   * @throws PropertyNotFoundException if the object has no such writable property
   */
  public static void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException {
    if (pBean == null)
      throw new PropertyNotFoundException("No property " + pPropertyName + " on null");
    DynamicPropertyMapper mapper = findMapper(pBean);
    if (mapper != null) {
      mapper.setPropertyValue(pBean, pPropertyName, pValue);
      return;
    }
    if (pBean instanceof MutableRepositoryItem) {
      try {
        ((MutableRepositoryItem)pBean).setPropertyValue(pPropertyName, pValue);
      }
      catch (IllegalArgumentException exc) {
        throw new PropertyNotFoundException("No property " + pPropertyName + " on " + pBean, exc);
      }
      return;
    }
    if (pBean instanceof Map) {
      ((Map)pBean).put(pPropertyName, pValue);
      return;
    }
    Method setter = findDescriptor(pBean, pPropertyName).getWriteMethod();
    if (setter == null)
      throw new PropertyNotFoundException("Property " + pPropertyName + " of " + pBean.getClass().getName() + " cannot be written");
    invoke(setter, pBean, pPropertyName, pValue);
  }

  /**
   * Returns the value at a dotted path, e.g. "shippingAddress.city"; a null
   * value on the way gives null.
   * @throws PropertyNotFoundException if a step names no property
   */
  public static Object getSubPropertyValue(Object pBean, String pPath)
    throws PropertyNotFoundException {
    Object value = pBean;
    for (String name : pPath.split("\\.")) {
      if (value == null)
        return null;
      value = getPropertyValue(value, name);
    }
    return value;
  }

  /**
   * Sets the value at a dotted path.
   * @throws PropertyNotFoundException if a step names no property or holds null
   */
  public static void setSubPropertyValue(Object pBean, String pPath, Object pValue)
    throws PropertyNotFoundException {
    int dot = pPath.lastIndexOf('.');
    Object target = dot < 0 ? pBean : getSubPropertyValue(pBean, pPath.substring(0, dot));
    if (target == null)
      throw new PropertyNotFoundException("Null value on the path " + pPath);
    setPropertyValue(target, pPath.substring(dot + 1), pValue);
  }

  /**
   * Returns the description of an object's properties: from its mapper, its
   * repository item descriptor, or its class.
   */
  public static DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException {
    if (pBean == null)
      return null;
    DynamicPropertyMapper mapper = findMapper(pBean);
    if (mapper != null)
      return mapper.getBeanInfo(pBean);
    if (pBean instanceof RepositoryItem) {
      try {
        Object descriptor = ((RepositoryItem)pBean).getItemDescriptor();
        if (descriptor instanceof DynamicBeanInfo)
          return (DynamicBeanInfo)descriptor;
      }
      catch (RepositoryException exc) {
        throw new IntrospectionException(exc.toString());
      }
    }
    return getBeanInfoFromType(pBean.getClass());
  }

  /** Returns the description of the bean properties of a class. */
  public static DynamicBeanInfo getBeanInfoFromType(Class pClass) throws IntrospectionException {
    DynamicBeanInfo info = sBeanInfos.get(pClass);
    if (info == null) {
      info = new ClassBeanInfo(Introspector.getBeanInfo(pClass));
      sBeanInfos.put(pClass, info);
    }
    return info;
  }

  /** Finds the bean property descriptor of a property, ignoring BeanInfo classes. */
  static PropertyDescriptor findDescriptor(Object pBean, String pPropertyName)
    throws PropertyNotFoundException {
    try {
      BeanInfo info = Introspector.getBeanInfo(pBean.getClass(), Introspector.IGNORE_ALL_BEANINFO);
      for (PropertyDescriptor descriptor : info.getPropertyDescriptors())
        if (descriptor.getName().equals(pPropertyName))
          return descriptor;
    }
    catch (IntrospectionException exc) {
      throw new PropertyNotFoundException("Cannot introspect " + pBean.getClass().getName(), exc);
    }
    throw new PropertyNotFoundException("No property " + pPropertyName + " in " + pBean.getClass().getName());
  }

  /** Calls a getter or setter; unchecked failures pass through. */
  static Object invoke(Method pMethod, Object pBean, String pPropertyName, Object... pArgs)
    throws PropertyNotFoundException {
    try {
      if (!pMethod.canAccess(pBean))
        pMethod.setAccessible(true);
      return pMethod.invoke(pBean, pArgs);
    }
    catch (InvocationTargetException exc) {
      Throwable cause = exc.getCause();
      if (cause instanceof RuntimeException)
        throw (RuntimeException)cause;
      if (cause instanceof Error)
        throw (Error)cause;
      throw new PropertyNotFoundException("Accessing " + pPropertyName + " failed", cause);
    }
    catch (IllegalAccessException | RuntimeException exc) {
      throw new PropertyNotFoundException("Cannot access " + pPropertyName + " of " + pBean.getClass().getName(), exc);
    }
  }

  /** The bean info of a class, from java.beans. */
  static class ClassBeanInfo implements DynamicBeanInfo {
    final Map<String, DynamicPropertyDescriptor> mDescriptors =
      new LinkedHashMap<String, DynamicPropertyDescriptor>();

    ClassBeanInfo(BeanInfo pInfo) {
      for (PropertyDescriptor pd : pInfo.getPropertyDescriptors()) {
        DynamicPropertyDescriptor descriptor = new DynamicPropertyDescriptor(pd.getName(), pd.getPropertyType());
        descriptor.setDisplayName(pd.getDisplayName());
        descriptor.setShortDescription(pd.getShortDescription());
        descriptor.setHidden(pd.isHidden());
        descriptor.setExpert(pd.isExpert());
        descriptor.setReadable(pd.getReadMethod() != null);
        descriptor.setWritable(pd.getWriteMethod() != null);
        if (pd.getPropertyType() != null && pd.getPropertyType().isArray())
          descriptor.setComponentPropertyType(pd.getPropertyType().getComponentType());
        for (Enumeration<String> names = pd.attributeNames(); names.hasMoreElements();) {
          String name = names.nextElement();
          descriptor.setValue(name, pd.getValue(name));
        }
        mDescriptors.put(pd.getName(), descriptor);
      }
    }

    public DynamicPropertyDescriptor[] getPropertyDescriptors() {
      return mDescriptors.values().toArray(new DynamicPropertyDescriptor[mDescriptors.size()]);
    }

    public DynamicPropertyDescriptor getPropertyDescriptor(String pName) {
      return mDescriptors.get(pName);
    }

    public boolean hasProperty(String pName) {
      return mDescriptors.containsKey(pName);
    }
  }
}
