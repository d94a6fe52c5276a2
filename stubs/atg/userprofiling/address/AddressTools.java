/*
 * Stand-in for the platform's AddressTools. It keeps copying an address
 * bean's properties onto another address bean.
 */
package atg.userprofiling.address;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Helpers for address beans.
 */
public class AddressTools {

  /**
   * Copies every property readable on the source and writable on the
   * destination; nothing is copied if either is null.
   */
  public static void copyAddress(Object pSource, Object pDestination) throws IntrospectionException {
    if (pSource == null || pDestination == null)
      return;
    PropertyDescriptor[] sources = Introspector.getBeanInfo(pSource.getClass()).getPropertyDescriptors();
    for (PropertyDescriptor to : Introspector.getBeanInfo(pDestination.getClass()).getPropertyDescriptors()) {
      if (to.getWriteMethod() == null)
        continue;
      for (PropertyDescriptor from : sources) {
        if (from.getName().equals(to.getName()) && from.getReadMethod() != null &&
            to.getPropertyType().isAssignableFrom(from.getPropertyType())) {
          try {
            to.getWriteMethod().invoke(pDestination, from.getReadMethod().invoke(pSource));
          }
          catch (ReflectiveOperationException exc) {
            throw new IntrospectionException("Cannot copy " + to.getName() + ": " + exc);
          }
        }
      }
    }
  }
}
