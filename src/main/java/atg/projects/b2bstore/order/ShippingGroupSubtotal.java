package atg.projects.b2bstore.order;

import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.ServletException;

/**
 * Renders "output" with "subtotal" set to the amount of the items of the
 * shipping group "sg": each item's price prorated by the quantity the group
 * ships.
 */
public class ShippingGroupSubtotal extends DynamoServlet
{
  /** Sets subtotal and renders output for the shipping group given. */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    ShippingGroup sg = (ShippingGroup) pRequest.getObjectParameter("sg");
    if (sg == null) {
      if (isLoggingError())
        logError("ShippingGroupSubtotal: no shipping group given");
      return;
    }
    BigDecimal subtotal = BigDecimal.ZERO;
    for (Object rel : sg.getCommerceItemRelationships())
      subtotal = subtotal.add(BigDecimal.valueOf(((ShippingGroupCommerceItemRelationship) rel).getAmountByAverage()));
    pRequest.setParameter("subtotal", subtotal.toPlainString());
    pRequest.serviceLocalParameter("output", pRequest, pResponse);
  }
}
