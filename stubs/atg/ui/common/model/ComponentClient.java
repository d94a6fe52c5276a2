// Stand-in for the platform's console component client: calls a method of a server
// component, here resolved in the global component container of this JVM.
package atg.ui.common.model;

import atg.nucleus.Nucleus;

/**
 * Invokes methods of server components by component path.
 */
public class ComponentClient
{
  /**
   * Resolves the component and invokes the named method on it.
   * @param pComponentPath the component path
   * @param pMethodName the method name
   * @param pTypes the parameter types
   * @param pArgs the arguments
   * @param pCache whether the caller allows a cached result (each call is made anew here)
   * @return the method's result
   * @throws Exception if the component cannot be resolved or the method fails
   */
  public Object invokeComponentMethod(String pComponentPath, String pMethodName, Class[] pTypes,
                                      Object[] pArgs, boolean pCache)
    throws Exception
  {
    Object component = Nucleus.getGlobalNucleus().resolveName(pComponentPath);
    if (component == null) {
      throw new IllegalArgumentException("No component " + pComponentPath);
    }
    return component.getClass().getMethod(pMethodName, pTypes).invoke(component, pArgs);
  }
}
