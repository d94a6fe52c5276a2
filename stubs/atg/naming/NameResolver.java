/*
 * Stand-in for the platform's NameResolver interface: something that turns a
 * component name into the component.
 */
package atg.naming;

/**
 * Resolves component names to components.
 */
public interface NameResolver {

  /**
   * Resolves a component name.
   * @param pName the component name
   * @return the component, or null if there is none
   */
  Object resolveName(String pName);
}
