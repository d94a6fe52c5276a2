/*
 * Stand-in for the platform's DynamoServlet: a component that renders a part
 * of a page (a droplet) from a request stand-in. It keeps the service call
 * that subclasses override, also reachable as a javax.servlet.Servlet. A
 * DynamoServlet is also the value of an open parameter a caller hands to a
 * droplet.
 */
package atg.servlet;

import atg.nucleus.GenericService;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A component serviced with a request and a response.
 */
public class DynamoServlet extends GenericService implements Servlet {

  ServletConfig mServletConfig;

  /**
   * Services a request. This base does nothing; as the value of an open
   * parameter the request records the rendering.
   * @param pRequest the request
   * @param pResponse the response
   * @throws ServletException if servicing fails
   * @throws IOException if writing fails
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  /** Services a request stand-in reached through the servlet API. */
  @Override
  public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
    if (!(pRequest instanceof DynamoHttpServletRequest) || !(pResponse instanceof DynamoHttpServletResponse))
      throw new ServletException("Not a request stand-in: " + pRequest);
    service((DynamoHttpServletRequest) pRequest, (DynamoHttpServletResponse) pResponse);
  }

  /** Keeps the servlet config. */
  @Override
  public void init(ServletConfig pServletConfig) {
    mServletConfig = pServletConfig;
  }

  /** Returns the servlet config, or null. */
  @Override
  public ServletConfig getServletConfig() {
    return mServletConfig;
  }

  /** Returns the component name. */
  @Override
  public String getServletInfo() {
    return getAbsoluteName();
  }

  /** Nothing to release. */
  @Override
  public void destroy() {
  }
}
