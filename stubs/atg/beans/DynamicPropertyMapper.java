/*
 * Stand-in for the platform's DynamicPropertyMapper: reads and writes the
 * properties of objects of a registered class for DynamicBeans.
 */
package atg.beans;

import java.beans.IntrospectionException;

/**
 * Property access for one kind of object, registered with
 * DynamicBeans.registerPropertyMapper.
 */
public interface DynamicPropertyMapper {

  /** Returns the value of a property of the object. */
  Object getPropertyValue(Object pBean, String pPropertyName) throws PropertyNotFoundException;

  /** Sets the value of a property of the object. */
  void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException;

  /** Returns the description of the object's properties. */
  DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException;
}
