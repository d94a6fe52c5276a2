// Stand-in for the platform's console bean helpers: which property types are plain
// values.
package atg.ui.common.beans;

import atg.beans.DynamicPropertyDescriptor;

import java.util.Collection;
import java.util.Date;

/**
 * Bean helpers.
 */
public class BeanUtilities
{
  /**
   * Returns true if the property holds a plain value: a primitive, wrapper, string,
   * number, date or enum, or an array or collection of such values.
   */
  public static boolean isValueType(DynamicPropertyDescriptor pDescriptor)
  {
    Class<?> type = pDescriptor.getPropertyType();
    if (type == null) {
      return false;
    }
    if (type.isArray()) {
      return isValueClass(type.getComponentType());
    }
    if (Collection.class.isAssignableFrom(type)) {
      Class<?> component = pDescriptor.getComponentPropertyType();
      return component != null && isValueClass(component);
    }
    return isValueClass(type);
  }

  /** True for primitives, wrappers, strings, numbers, dates and enums. */
  static boolean isValueClass(Class<?> pClass)
  {
    return pClass.isPrimitive() || pClass.isEnum()
      || pClass == String.class || pClass == Boolean.class || pClass == Character.class
      || Number.class.isAssignableFrom(pClass) || Date.class.isAssignableFrom(pClass);
  }
}
