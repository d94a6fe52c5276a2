/*
 * Admin page for an order manager service. It prints a form asking for an order id. When the
 * posted request carries an id, it loads that order through the manager, passes it through the
 * manager's configured bean filter, renders the filtered tree as JSON and prints it escaped inside
 * a pre block. The manager is taken from the service object given to the constructor, and
 * printAdmin prints the form before any result.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.service.dynamo.LangLicense;
import atg.service.filter.bean.BeanFilterException;
import atg.service.filter.bean.BeanFilterService;
import atg.service.response.output.OutputCustomizer;
import atg.service.response.output.OutputException;
import atg.service.response.output.ResponseGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrderManagerAdminServlet
  extends ServiceAdminServlet
{
  /**
   * CLASS_VERSION
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderManagerAdminServlet.java#2 $$Change: 1180345 $";

  /**
   * Derived from the version string's hash, so it changes whenever that string changes.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  //
  // Name of this AdminServlet's resource bundle:
  //
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  //
  // The localized resource strings for this AdminServlet:
  //
  protected static ResourceBundle sResourceBundle = 
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, 
                                   LangLicense.getLicensedDefault());
  final static String DISPLAY_FORMATTED_ORDER = "admin.DisplayFormattedOrder";
  final static String ORDER_ID = "admin.OrderId";
  final static String DISPLAY_BUTTON = "admin.Display";

  /** The OrderManager to be used to lookup Orders */
  private OrderManager mOrderManager = null;
  
  /**
   * This returns the OrderManager associated with this AdminServlet
   */
  protected OrderManager getOrderManager()
  {
    return mOrderManager;
  }

  /**
   * Sets the OrderManager associated with this AdminServlet
   */
  public void setOrderManager(OrderManager pOrderManager)
  {
    mOrderManager = pOrderManager;
  }

  /** Constructor with the service and the Nucleus it is registered with. */
  public OrderManagerAdminServlet(Object pService, Nucleus pNucleus)
  {
    super(pService, pNucleus);
    // The service is cast directly, so constructing this servlet for a service that is not an
    // OrderManager throws ClassCastException.
    setOrderManager((OrderManager) pService);
  }
  

  /**
   * This is the abstract method called to implement how we actually
   * get the Service information and display it.
   */
  protected void printAdmin(HttpServletRequest pRequest,
                            HttpServletResponse pResponse,
                            ServletOutputStream pOut)
    throws ServletException, IOException
  {
    printFormattedOrderDisplay(pRequest, pResponse, pOut);
    handleFormattedOrderDisplay(pRequest, pResponse, pOut);
  }
  
  protected void printFormattedOrderDisplay(HttpServletRequest pRequest,
                            HttpServletResponse pResponse,
                            ServletOutputStream pOut)
    throws IOException
  {
    String msg;
    OrderManager mgr = getOrderManager();
    // Without a manager, no form is printed at all.
    if (mgr != null) {
      msg = ResourceUtils.getMsgResource(DISPLAY_FORMATTED_ORDER,
              MY_RESOURCE_NAME, sResourceBundle);              
      pOut.println("<h1>"+msg+"</h1>");
      
      // The form posts back to this same admin path, so the submitted id arrives in the next
      // request handled by printAdmin.
      pOut.println("<form method=\"POST\" action=\"" + formatServiceName(pRequest.getPathInfo(), pRequest) + "\">");
      msg = ResourceUtils.getMsgResource(ORDER_ID,
                MY_RESOURCE_NAME, sResourceBundle);
      pOut.println(msg  + " &nbsp; ");
      // The field name must match the orderId parameter read in handleFormattedOrderDisplay.
      pOut.println( "<input type=\"text\" size=\"30\" name=\"orderId\"></input>");
      msg = ResourceUtils.getMsgResource(DISPLAY_BUTTON,
                MY_RESOURCE_NAME, sResourceBundle);
      pOut.println(" <input type=\"submit\" size=\"30\" value=\"" + msg + "\"></input>");
      pOut.println("</form>");
    }
  }

  protected void handleFormattedOrderDisplay(HttpServletRequest pRequest,
                            HttpServletResponse pResponse,
                            ServletOutputStream pOut)
    throws ServletException, IOException
  {
    String orderId = pRequest.getParameter("orderId");
    // A missing or blank id, as on the first page view, skips the lookup and all output.
    if (!StringUtils.isBlank(orderId)) {
      OrderManager omgr = getOrderManager();
      BeanFilterService service = omgr.getBeanFilterService();
      ResponseGenerator generator = omgr.getBeanFilterResponseGenerator();
      // If the manager has no filter service or no response generator, the request produces no
      // output and no error.
      if ((service!=null) && (generator!=null)) {
        try {
          Order order = omgr.loadOrder(orderId);
          // The filter id comes from the manager's configuration, and each request uses a fresh
          // context map.
          String filterId = omgr.getAdminServletBeanFilterId();
          Map context = new HashMap();
          Object tree = service.applyFilter(order, filterId, context);
          // A null filter result, or a null generated string, also ends quietly with nothing
          // printed.
          if (tree!=null) {
            // Render the filtered order as JSON
            Map<OutputCustomizer.OptionKey, Object> options = new HashMap<OutputCustomizer.OptionKey, Object>();        
            options.put(OutputCustomizer.StandardOptionKey.Format, "json");
            String output = generator.generateResponse(tree, options);
            if (output!=null) {
              // Any angle brackets left after escapeHtmlString are turned into entities, so the
              // JSON shows as text inside the pre block; neither replacement inserts the other
              // bracket, so their order does not matter.
              output = StringUtils.escapeHtmlString(output);
              pOut.println("<pre>");
              output = output.replaceAll(">", "&gt;");
              output = output.replaceAll("<", "&lt;");
              pOut.println(output);
              pOut.println("</pre>");
            }
          }
        } catch (BeanFilterException exc) {
          // Filter, load and rendering failures are each wrapped in ServletException, the only
          // checked exception besides IOException that printAdmin may throw.
          throw new ServletException(exc);
        } catch (CommerceException exc) {
          throw new ServletException(exc);
        } catch (OutputException exc) {
          throw new ServletException(exc);
        }
      }
    }
  }

}
