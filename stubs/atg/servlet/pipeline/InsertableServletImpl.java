/*
 * Stand-in for the platform's InsertableServletImpl, a servlet in the request
 * handling chain. Plain: it keeps the next servlet and passes requests on.
 */
package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A servlet that handles a request and passes it to the next servlet.
 */
public class InsertableServletImpl extends DynamoServlet {

  DynamoServlet mNextServlet;

  /** Sets the next servlet of the chain. */
  public void setNextServlet(DynamoServlet pNextServlet) {
    mNextServlet = pNextServlet;
  }

  /** Returns the next servlet of the chain. */
  public DynamoServlet getNextServlet() {
    return mNextServlet;
  }

  /** Passes the request to the next servlet, if there is one. */
  public void passRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    if (mNextServlet != null)
      mNextServlet.service(pRequest, pResponse);
  }
}
