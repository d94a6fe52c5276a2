// Stand-in for the platform's console security alert: tells the user an action was
// refused by access control.
package atg.ui.security.acl;

import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Alerts about access-control refusals.
 */
public class ACLAlert
{
  /** Shows (or, without a display, prints) a security violation. */
  public static void securityViolation(Exception pException)
  {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println("Security violation: " + pException.getMessage());
    }
    else {
      DevOptionPane.showMessageDialog(DevApp.getMainFrame(), String.valueOf(pException.getMessage()),
                                      "Security", JOptionPane.ERROR_MESSAGE);
    }
  }
}
