/*
 * Stand-in for the platform's ServiceAdminServlet, the administration page of
 * a component. It keeps the service, its Nucleus, a page that holds what the
 * printAdmin hook prints, and formatServiceName; no administration server is
 * run.
 */
package atg.nucleus;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An administration servlet for one component.
 */
public class ServiceAdminServlet extends HttpServlet {

  Object mService;
  Nucleus mNucleus;

  /**
   * Creates the servlet for a service.
   * @param pService the administered service
   * @param pNucleus the Nucleus holding it
   */
  public ServiceAdminServlet(Object pService, Nucleus pNucleus) {
    mService = pService;
    mNucleus = pNucleus;
  }

  /** Writes the administration page: the service's name and what printAdmin prints. */
  @Override
  protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException {
    pResponse.setContentType("text/html");
    ServletOutputStream out = pResponse.getOutputStream();
    out.println("<html><body><h2>" + (mService instanceof GenericService
      ? ((GenericService) mService).getAbsoluteName() : String.valueOf(mService)) + "</h2>");
    printAdmin(pRequest, pResponse, out);
    out.println("</body></html>");
  }

  /** Prints the administration page body; subclasses add their parts. */
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                            ServletOutputStream pOut)
    throws ServletException, IOException {
  }

  /** Returns the path of a service as a link target within this servlet. */
  protected String formatServiceName(String pPath, HttpServletRequest pRequest) {
    return pPath == null ? "" : pPath;
  }
}
