// Stand-in for the platform's console project model (a host program). It keeps the
// named tools (client objects) of the project and the clients that reach the server,
// which here is the component container in this JVM.
package atg.ui.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The model of the project open in the console.
 */
public class ProjectModel
{
  /** Tools by name. */
  private Map<String, Object> mTools = new HashMap<String, Object>();

  /** The component client. */
  private ComponentClient mComponentClient = new ComponentClient();

  /** The class-loading client. */
  private ProjectClient mClient = new ProjectClient();

  /** Returns the named tool, or null. */
  public Object getTool(String pName)
  {
    return mTools.get(pName);
  }

  /** Registers a named tool (the host does this). */
  public void setTool(String pName, Object pTool)
  {
    mTools.put(pName, pTool);
  }

  /** Returns the client that calls server components. */
  public ComponentClient getComponentClient()
  {
    return mComponentClient;
  }

  /** Returns the client that loads server classes. */
  public ProjectClient getClient()
  {
    return mClient;
  }
}
