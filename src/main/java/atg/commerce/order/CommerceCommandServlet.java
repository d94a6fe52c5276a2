package atg.commerce.order;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

 /**
  *
  * Takes a "commerce command" parameter and runs a servlet based on it.
  *
  **/

public class CommerceCommandServlet extends InsertableServletImpl
{


  //===================================================================
  /** Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceCommandServlet.java#3 $$Change: 1174377 $";

  //-----------------------------------------
  // PROPERTIES
  //-----------------------------------------

  /**
   * The parameter to check for caused by commerce commands
   **/

  protected String mCommerceCommandParameter = "dcs_action";

  /**
   * The parameter to check for caused by commerce commands
   * @beaninfo
   *      description: The commerce command parameter
   **/

  public void setCommerceCommandParameter(String pCommerceCommandParameter)
  {
    mCommerceCommandParameter = pCommerceCommandParameter;
  }

  /**
   * The parameter to check for caused by commerce commands
   **/

  public String getCommerceCommandParameter()
  {
    return mCommerceCommandParameter;
  }

  //-------------------------------------
  // property actionMap
  //-------------------------------------
  
  private Properties mActionMap = null;

  public Properties getActionMap() { return mActionMap; }
  public void setActionMap(Properties pActionMap) { mActionMap = pActionMap;}


  //-------------------------------------
  // property enabled
  //-------------------------------------
  
  boolean mEnabled = false;

  /**
   * Set to true to enable the CommerceCommandServlet.
   *
   * @param pEnabled
   *      If true, the servlet is enabled.
   *
   * @beaninfo
   *      description: Enables the servlet.
   */
  public void setEnabled(boolean pEnabled)
  {
    mEnabled = pEnabled;
  }

  /**
   * Returns true if the servlet is enabled.
   *
   * @return
   *      True, if the servlet is enabled.
   */
  public boolean isEnabled()
  {
    return mEnabled;
  }

  
  //-----------------------------------------
  // METHODS
  //-----------------------------------------

  //-------------------------------------
  // method: service
  //-------------------------------------

  /**
   * Checks the commerce command query parameter and, if it names a command
   * in the action map, runs the servlet component mapped to it before
   * passing the request on.
   **/

  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // If disabled, don't try to invoke any servlets
    if (!isEnabled()) {
      // The servlet is disabled by default. Until it is enabled, every request passes through
      // unchanged.
      passRequest(pRequest,pResponse);
      return;
    }

    // Only the query parameter is read, under the configured name, which defaults to "dcs_action".
    String commerceCommandId = pRequest.getQueryParameter(getCommerceCommandParameter());

    if (commerceCommandId != null) {
      if (isLoggingDebug()) 
        logDebug("Got a commerce command param: "+commerceCommandId);

      // Look for a servletName in the actionMap
      String actionServletName = getActionMap().getProperty(commerceCommandId);
      // If we know this command, then execute it's servlet
      if (actionServletName != null) {
        // The action map value is a component path, resolved against this request.
        Object actionServlet = pRequest.resolveName(actionServletName);

        // After the mapped servlet runs, the request is still passed on at the end of the method.
        // Both therefore handle the same request and response.
        if ((actionServlet != null) && (actionServlet instanceof Servlet))
          ((Servlet)actionServlet).service(pRequest,pResponse);
        else if (isLoggingWarning())
          logWarning("Attempt to run component "+
                     actionServletName+", which is not a servlet");
      // The command was not null, but invalid, report a warning
      } else {
        if (isLoggingWarning())
          logWarning("Invalid commerce command parameter: "+commerceCommandId);
        // An unknown command is passed on here. The return keeps the request from being passed a
        // second time below.
        passRequest(pRequest,pResponse);
        return;
      }
    }
    
    // This is reached when no command was given, or after a known command's component ran or
    // failed to resolve.
    passRequest(pRequest,pResponse);

  }
}
