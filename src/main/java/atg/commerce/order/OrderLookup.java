/*
 * Serves one order or a page of a user's orders to a page through request parameters. An order id
 * takes precedence: that order is loaded through the order manager and rendered as output.
 * Otherwise the user id is matched against the profile id of order repository items, optionally
 * narrowed to one state. The matching items are counted, read a page at a time oldest first,
 * loaded as full orders, and published with paging values. A missing parameter, an unknown state,
 * or a CommerceException or RepositoryException ends in the error oparam with errorMsg set instead
 * of output.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.states.StateDefinitions;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ParameterName;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Looks up an order by its id ("orderId"), or the orders of a user ("userId"), optionally only
 * those in one state ("state"), a page at a time ("startIndex", "numOrders"). Renders "output"
 * with "result" and the counts and indexes, or "error" with "errorMsg".
 */
public class OrderLookup extends DynamoServlet
{
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
  /**
   * The bundle is read once, when the class loads, in the licensed default locale; every message
   * of this servlet comes from it.
   */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  public static final ParameterName ORDERID = ParameterName.getParameterName("orderId");
  public static final ParameterName USERID = ParameterName.getParameterName("userId");
  public static final ParameterName STARTINDEX = ParameterName.getParameterName("startIndex");
  public static final ParameterName NUMORDERS = ParameterName.getParameterName("numOrders");
  public static final ParameterName STATE = ParameterName.getParameterName("state");
  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  public static final ParameterName ERROR = ParameterName.getParameterName("error");

  public static final String RESULT = "result";
  public static final String COUNT = "count";
  /**
   * Both total_count and totalCount are set to the same total, so a page may read either name.
   */
  public static final String TOTAL_COUNT = "total_count";
  public static final String TOTALCOUNT = "totalCount";
  public static final String NEXTINDEX = "nextIndex";
  public static final String PREVIOUSINDEX = "previousIndex";
  public static final String STARTRANGE = "startRange";
  public static final String ENDRANGE = "endRange";
  public static final String ERRORMSG = "errorMsg";

  //-------------------------------------
  // property: orderManager
  //-------------------------------------
  private OrderManager mOrderManager;

  /** Sets the order manager that loads the orders. */
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /** Returns the order manager that loads the orders. */
  public OrderManager getOrderManager() { return mOrderManager; }

  /**
   * Looks up the order or the user's orders and renders output or error.
   * @param pRequest the request
   * @param pResponse the response
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String orderId = pRequest.getParameter(ORDERID);
    String userId = pRequest.getParameter(USERID);
    try {
      // When both orderId and userId are given, userId is ignored.
      if (!StringUtils.isEmpty(orderId)) {
        Order order = getOrderManager().loadOrder(orderId);
        pRequest.setParameter(RESULT, order);
        pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
      }
      else if (!StringUtils.isEmpty(userId))
        lookupUserOrders(userId, pRequest, pResponse);
      else
        renderError(ResourceUtils.getMsgResource("OrderLookupNoParameter", MY_RESOURCE_NAME, sResourceBundle),
                    pRequest, pResponse);
    }
    catch (CommerceException exc) {
      // Both exceptions are logged and turned into the error oparam with their message, so the
      // page renders rather than the request failing.
      if (isLoggingError())
        logError(exc);
      renderError(exc.getMessage(), pRequest, pResponse);
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
      renderError(exc.getMessage(), pRequest, pResponse);
    }
  }

  /**
   * Finds a page of the user's orders (in the given state, if any), oldest first, and renders
   * output with them, or error for an unknown state.
   */
  void lookupUserOrders(String pUserId, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException, CommerceException, RepositoryException
  {
    RepositoryView view = getOrderManager().getOrderTools().getOrderRepository()
      .getView(getOrderManager().getOrderItemDescriptorName());
    QueryBuilder qb = view.getQueryBuilder();
    // The base query keeps only orders whose profile id equals the user id; a state filter is
    // ANDed onto it below.
    Query query = qb.createComparisonQuery(qb.createPropertyQueryExpression(PropertyNameConstants.PROFILEID),
                                           qb.createConstantQueryExpression(pUserId), QueryBuilder.EQUALS);
    String state = pRequest.getParameter(STATE);
    if (!StringUtils.isEmpty(state)) {
      int stateValue = StateDefinitions.ORDERSTATES.getStateValue(state);
      // A negative state value marks a name that StateDefinitions does not know; the error oparam
      // is rendered and output never is.
      if (stateValue < 0) {
        renderError(ResourceUtils.getMsgResource("OrderLookupUnknownState", MY_RESOURCE_NAME, sResourceBundle,
                                                 new Object[] { state }), pRequest, pResponse);
        return;
      }
      // The comparison uses the string StateDefinitions gives back for the value, not the raw
      // parameter text.
      Query stateQuery = qb.createComparisonQuery(qb.createPropertyQueryExpression(PropertyNameConstants.STATE),
        qb.createConstantQueryExpression(StateDefinitions.ORDERSTATES.getStateString(stateValue)), QueryBuilder.EQUALS);
      query = qb.createAndQuery(new Query[] { query, stateQuery });
    }

    // The total is counted before paging because numOrders defaults to it (no numOrders returns
    // everything from startIndex) and nextIndex is judged against it.
    int total = view.executeCountQuery(query);
    int startIndex = getIntParameter(pRequest, STARTINDEX, 0);
    int numOrders = getIntParameter(pRequest, NUMORDERS, total);
    SortDirectives sort = new SortDirectives();
    sort.addDirective(new SortDirective(PropertyNameConstants.CREATIONDATE, SortDirective.DIR_ASCENDING));
    // Rows from startIndex up to startIndex + numOrders are read, ordered by creation date
    // ascending, so startIndex 10 and numOrders 5 ask for rows 10 to 15.
    RepositoryItem[] items = view.executeQuery(query, startIndex, startIndex + numOrders, sort);

    List orders = new ArrayList();
    // Each row is reloaded as a whole order by id, one load per row; a null result leaves the list
    // empty.
    for (int i = 0; items != null && i < items.length; i++)
      orders.add(getOrderManager().loadOrder(items[i].getRepositoryId()));
    int count = orders.size();
    if (isLoggingDebug())
      logDebug("Found " + count + " of " + total + " orders of user " + pUserId);

    pRequest.setParameter(RESULT, orders);
    pRequest.setParameter(COUNT, String.valueOf(count));
    pRequest.setParameter(TOTALCOUNT, String.valueOf(total));
    pRequest.setParameter(TOTAL_COUNT, String.valueOf(total));
    // With total 23, startIndex 20, numOrders 5 and count 3, the sum 23 is not below 23, so
    // nextIndex is left unset. previousIndex is 15, startRange 21 and endRange 23.
    if (startIndex + count < total)
      pRequest.setParameter(NEXTINDEX, String.valueOf(startIndex + count));
    if (startIndex > 0)
      pRequest.setParameter(PREVIOUSINDEX, String.valueOf(Math.max(0, startIndex - numOrders)));
    // When no order is found, startRange is startIndex + 1 and endRange is startIndex, one less.
    pRequest.setParameter(STARTRANGE, String.valueOf(startIndex + 1));
    pRequest.setParameter(ENDRANGE, String.valueOf(startIndex + count));
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }

  /** Returns a whole-number parameter, or the default if it is missing or no number. */
  int getIntParameter(DynamoHttpServletRequest pRequest, ParameterName pName, int pDefault)
  {
    String value = pRequest.getParameter(pName);
    try {
      // A negative number is raised to 0, and surrounding spaces are trimmed, so " 7 " gives 7.
      // Text that is no int, including a value too large for one, falls to the default.
      return StringUtils.isEmpty(value) ? pDefault : Math.max(0, Integer.parseInt(value.trim()));
    }
    catch (NumberFormatException exc) {
      return pDefault;
    }
  }

  /** Sets errorMsg and renders error. */
  void renderError(String pMessage, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // errorMsg is set before the error oparam is serviced so that its content can read the
    // message.
    pRequest.setParameter(ERRORMSG, pMessage);
    pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
  }
}
