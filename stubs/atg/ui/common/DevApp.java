// Stand-in for the platform's Swing console application (a host program). It keeps the
// global application with its project model and the main frame.
package atg.ui.common;

import atg.ui.common.model.ProjectModel;

import javax.swing.JFrame;

/**
 * The console application.
 */
public class DevApp
{
  /** The global application, created on first use. */
  private static DevApp sGlobalApp;

  /** The main frame, created on first use. */
  private static JFrame sMainFrame;

  /** The project model. */
  private ProjectModel mProjectModel = new ProjectModel();

  /** Returns the global application. */
  public static synchronized DevApp getGlobalApp()
  {
    if (sGlobalApp == null) {
      sGlobalApp = new DevApp();
    }
    return sGlobalApp;
  }

  /** Returns the main frame of the application. */
  public static synchronized JFrame getMainFrame()
  {
    if (sMainFrame == null && !java.awt.GraphicsEnvironment.isHeadless()) {
      sMainFrame = new JFrame();
    }
    return sMainFrame;
  }

  /** Returns the project model. */
  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }
}
