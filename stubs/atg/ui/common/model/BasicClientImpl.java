// Stand-in for the platform's console client base class: handling of failed remote
// calls.
package atg.ui.common.model;

import java.rmi.RemoteException;

/**
 * Base class of console clients that call a remote agent.
 */
public class BasicClientImpl
{
  /** Reports a failed remote call. */
  protected void handleRemoteException(RemoteException pException)
  {
    System.err.println("Remote call failed: " + pException);
  }
}
