package atg.projects.b2bstore.order;

import atg.commerce.order.CommerceItemRelationshipContainer;
import atg.commerce.order.Order;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;

/**
 * Tells whether an order is split by item for a type of group: renders "true"
 * when the order (parameter "order") has more than one group of the type
 * (parameter "type": shippingGroup, paymentGroup or costCenter), so each item
 * says which group it goes to, else "false" (split at order level). Payment
 * groups and cost centers that hold no item relationships split the order by
 * amounts only, which is "false" too.
 */
public class ItemsSplitbyType extends DynamoServlet
{
  /** Renders "true" or "false" for the order and type given. */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = (Order) pRequest.getObjectParameter("order");
    String type = pRequest.getParameter("type");
    if (order == null) {
      if (isLoggingError())
        logError("ItemsSplitbyType: no order given");
      return;
    }
    int groups = 0;
    boolean byItem = true;
    if ("shippingGroup".equals(type))
      groups = order.getShippingGroupCount();
    else if ("paymentGroup".equals(type)) {
      groups = order.getPaymentGroupCount();
      byItem = holdItems(order.getPaymentGroups());
    }
    else if ("costCenter".equals(type)) {
      groups = order.getCostCenterCount();
      byItem = holdItems(order.getCostCenters());
    }
    pRequest.serviceLocalParameter(groups > 1 && byItem ? "true" : "false", pRequest, pResponse);
  }

  /** Returns whether one of the groups holds commerce item relationships. */
  static boolean holdItems(List pGroups) {
    for (Object group : pGroups)
      if (((CommerceItemRelationshipContainer) group).getCommerceItemRelationshipCount() > 0)
        return true;
    return false;
  }
}
