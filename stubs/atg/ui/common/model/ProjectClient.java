// Stand-in for the platform's console client connection, as far as loading server
// classes goes (the server classes are on this JVM's class path).
package atg.ui.common.model;

/**
 * Loads classes of the server.
 */
public class ProjectClient
{
  /** Loads a class by name. */
  public Class loadClass(String pClassName) throws ClassNotFoundException
  {
    return Class.forName(pClassName);
  }
}
