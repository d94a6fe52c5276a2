package atg.commerce.order;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * Renders "true" if the order given as the "order" parameter has a HardgoodShippingGroup with
 * commerce items in it, else "false".
 */
public class IsHardGoodsDroplet extends DynamoServlet
{
  /** The order to inspect */
  public static final ParameterName ORDER = ParameterName.getParameterName("order");

  /** Rendered if the order has items in a hardgood shipping group */
  public static final ParameterName TRUE = ParameterName.getParameterName("true");

  /** Rendered if the order has no items in a hardgood shipping group */
  public static final ParameterName FALSE = ParameterName.getParameterName("false");

  /**
   * Renders "true" or "false" as the order has items in a hardgood shipping group.
   * @param pRequest the request
   * @param pResponse the response
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Order order = (Order) pRequest.getObjectParameter(ORDER);
    if (hasHardGoods(order))
      pRequest.serviceLocalParameter(TRUE, pRequest, pResponse);
    else
      pRequest.serviceLocalParameter(FALSE, pRequest, pResponse);
  }

  /**
   * Returns true if the order has a HardgoodShippingGroup with commerce item relationships.
   * @param pOrder the order, or null
   */
  protected boolean hasHardGoods(Order pOrder)
  {
    if (pOrder == null)
      return false;
    List groups = pOrder.getShippingGroups();
    for (Iterator iter = groups.iterator(); iter.hasNext(); ) {
      ShippingGroup group = (ShippingGroup) iter.next();
      if (group instanceof HardgoodShippingGroup && group.getCommerceItemRelationshipCount() > 0) {
        if (isLoggingDebug())
          logDebug("Order " + pOrder.getId() + " has items in shipping group " + group.getId());
        return true;
      }
    }
    return false;
  }
}
