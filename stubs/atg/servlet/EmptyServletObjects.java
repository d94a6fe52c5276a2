/*
 * Part of the request and response stand-ins: the servlet API objects they
 * wrap, which answer every call empty (null, 0, false, empty collections).
 */
package atg.servlet;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/**
 * Makes servlet API objects that do nothing.
 */
class EmptyServletObjects {

  /** Returns an implementation of an interface whose methods answer empty. */
  static <T> T create(Class<T> pInterface) {
    return pInterface.cast(Proxy.newProxyInstance(pInterface.getClassLoader(), new Class<?>[] { pInterface },
      (pProxy, pMethod, pArgs) -> {
        Class<?> type = pMethod.getReturnType();
        if (pMethod.getName().equals("equals"))
          return Boolean.valueOf(pProxy == pArgs[0]);
        if (pMethod.getName().equals("hashCode"))
          return Integer.valueOf(System.identityHashCode(pProxy));
        if (type == boolean.class)
          return Boolean.FALSE;
        if (type == int.class)
          return Integer.valueOf(0);
        if (type == long.class)
          return Long.valueOf(0);
        if (type == Enumeration.class)
          return Collections.emptyEnumeration();
        if (type == Map.class)
          return Collections.emptyMap();
        return null;
      }));
  }
}
