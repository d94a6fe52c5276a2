/*
 * Runs the validateQuoteForCheckout pipeline chain on new orders to check that an expired quote is
 * refused while a valid quote or no quote passes. The check helper attaches a quote item from the
 * order repository to the order when an expiration date is given, then runs the chain with the
 * order, order manager and locale. The BeforeClass method must run first to set the static order
 * manager, pipeline manager and repository.
 */
package atg.commerce.order.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.commerce.order.Order;
import atg.commerce.order.OrderImpl;
import atg.commerce.order.OrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: the validateQuoteForCheckout chain refuses an order whose quote has expired. */
public class ProcValidateQuoteForCheckoutTest {
  static OrderManager sOm;
  static PipelineManager sPipeline;
  static MutableRepository sOrders;

  @BeforeClass
  public static void start() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    sPipeline = (PipelineManager) nucleus.resolveName("/atg/commerce/PipelineManager");
    sOrders = (MutableRepository) nucleus.resolveName("/atg/commerce/order/OrderRepository");
  }

  /** Runs the chain on an order quoted until pExpires (no quote if null). */
  static PipelineResult check(Order pOrder, Date pExpires) throws Exception {
    if (pExpires != null) {
      // The quote is stored in the order repository before being set on the order, and the cast
      // needs the manager to create OrderImpl orders.
      MutableRepositoryItem quote = sOrders.createItem("quoteInfo");
      quote.setPropertyValue("quoteExpirationDate", pExpires);
      sOrders.addItem(quote);
      ((OrderImpl) pOrder).setQuoteInfo(quote);
    }
    HashMap params = new HashMap();
    params.put("Order", pOrder);
    params.put("OrderManager", sOm);
    params.put("Locale", Locale.US);
    return sPipeline.runProcess("validateQuoteForCheckout", params);
  }

  /** Job 7: an expired quote gives a QuoteExpired error keyed by the order id. */
  @Test
  public void refusesExpiredQuote() throws Exception {
    Order order = sOm.createOrder("user1");
    // The quote expired one minute ago.
    PipelineResult result = check(order, new Date(System.currentTimeMillis() - 60000));
    assertTrue(result.hasErrors());
    // The QuoteExpired error is a map from order id to message, so the message is looked up by
    // this order's id.
    String msg = (String) ((Map) result.getError("QuoteExpired")).get(order.getId());
    assertEquals("The quote of order " + order.getId() + " has expired", msg);
  }

  /** A quote still valid, or no quote at all, passes. */
  @Test
  public void passesValidOrNoQuote() throws Exception {
    // A quote valid for one more hour passes, as does an order with no quote.
    assertFalse(check(sOm.createOrder("user1"), new Date(System.currentTimeMillis() + 3600000)).hasErrors());
    assertFalse(check(sOm.createOrder("user1"), null).hasErrors());
  }
}
