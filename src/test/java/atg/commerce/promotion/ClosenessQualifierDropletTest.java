/*
 * Checks closeness qualifiers end to end. Pricing with two promotions that never apply still
 * records their closeness qualifiers on the order. The closeness qualifier droplet then renders
 * them filtered by type, or renders empty or error. An item-removed message sent through the
 * message sender produces a closeness message for the item's qualifier. The qualifiers and the
 * priced order are built once in start and shared by every test, which only read them; the empty
 * case alone swaps the shopping cart's current order.
 */
package atg.commerce.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.commerce.messaging.MessageSender;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.ItemRemovedFromOrder;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.pricing.PromotionClosenessMessage;
import atg.process.ScenarioEventSink;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 6: "spend X more" messages: the closeness qualifiers pricing attached to an order, rendered
 * by the ClosenessQualifierDroplet, and the closeness messages sent when an item carrying them is
 * removed.
 */
public class ClosenessQualifierDropletTest {
  /**
   * Its qualifier is false, so a promotion built on it never applies and serves only to carry
   * closeness qualifiers.
   */
  static final String NEVER = "<pricing-model><qualifier><false/></qualifier></pricing-model>";
  /**
   * Shared by all tests and set once in start.
   */
  static RepositoryItem sItemNear;
  static RepositoryItem sOrderNear;
  static Order sOrder;

  @BeforeClass
  public static void start() throws Exception {
    // The support class starts the container only on its first call, so the promotion test classes
    // share one container.
    PromotionTestSupport.start();
    // List price 5.0; the shared order holds two units of it.
    PromotionTestSupport.sku("cqdSku", 5.0);
    // The item qualifier reuses the amount-off rule with amount 0, which targets every unit of
    // cqdSku, so it matches the order's item.
    sItemNear = closenessQualifier(PromotionTestSupport.itemAmountOff("cqdSku", 0));
    // The order qualifier's rule is always true.
    sOrderNear = closenessQualifier("<pricing-model><qualifier><true/></qualifier></pricing-model>");
    sOrder = PromotionTestSupport.order("cqdUser", "cqdSku", 2);
    // Neither promotion applies, since both use NEVER. The item-discount and order-discount
    // promotions still go in separate lists, and the tests later find both qualifiers recorded on
    // the order, with the type Order picking out only the second.
    PromotionTestSupport.sPricingTools.priceOrderTotal(sOrder, Arrays.asList(promotion("itemDiscount", sItemNear)), null,
      Arrays.asList(promotion("orderDiscount", sOrderNear)), null, Locale.US, null, null);
  }

  /**
   * Creates and stores a closenessQualifier item whose rule is the given version 2 rule.
   */
  static RepositoryItem closenessQualifier(String pRule) throws Exception {
    MutableRepositoryItem cq = PromotionTestSupport.sPromotions.createItem("closenessQualifier");
    cq.setPropertyValue("pmdlRule", pRule);
    cq.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    PromotionTestSupport.sPromotions.addItem(cq);
    return cq;
  }

  /** A promotion of the type that never applies, holding the closeness qualifier. */
  static RepositoryItem promotion(String pType, RepositoryItem pClosenessQualifier) throws Exception {
    MutableRepositoryItem promo = PromotionTestSupport.promotion(pType, NEVER);
    // The property takes a set, here holding the single qualifier.
    promo.setPropertyValue("closenessQualifiers", new HashSet(Arrays.asList(pClosenessQualifier)));
    return promo;
  }

  /** Runs the droplet with the type (null for none) and order (null for the cart's); returns the output. */
  static String run(String pType, Order pOrder, DynamoHttpServletRequest pRequest) throws Exception {
    // All three open parameters are set, so whichever one the droplet picks renders, and its name
    // begins the response output.
    for (String oparam : new String[] { "output", "empty", "error" })
      pRequest.setParameter(oparam, new DynamoServlet());
    // Without a type the droplet returns qualifiers of every type, as the first test shows.
    if (pType != null)
      pRequest.setParameter("type", pType);
    // Without an order the droplet works on the shopping cart's current order.
    if (pOrder != null)
      pRequest.setParameter("order", pOrder);
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((ClosenessQualifierDroplet) PromotionTestSupport.sNucleus.resolveName("/atg/commerce/promotion/ClosenessQualifierDroplet"))
      .service(pRequest, response);
    return response.getOutput();
  }

  /** Job 6: the droplet renders the order's closeness qualifiers of the type asked for. */
  @Test
  public void rendersTheClosenessQualifiersOfTheType() throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // With no type, output renders and the request carries both qualifiers, item qualifier first.
    assertTrue(run(null, sOrder, request).startsWith("output "));
    assertEquals(Arrays.asList(sItemNear, sOrderNear), request.getObjectParameter("closenessQualifiers"));

    request = new DynamoHttpServletRequest();
    // elementName renames the request parameter the result is published under, here "near".
    request.setParameter("elementName", "near");
    // Type "Order" keeps only the order qualifier and drops the item one.
    run("Order", sOrder, request);
    assertEquals(Arrays.asList(sOrderNear), request.getObjectParameter("near"));
  }

  /** The cart's order without qualifiers renders empty; an unknown type renders error. */
  @Test
  public void emptyAndErrorAreRendered() throws Exception {
    ((OrderHolder) PromotionTestSupport.sNucleus.resolveName("/atg/commerce/ShoppingCart"))
      .setCurrent(PromotionTestSupport.order("cqdUser", "cqdSku", 1));
    // The cart's new order was never priced, so type shipping finds no qualifiers and empty
    // renders.
    assertTrue(run("shipping", null, new DynamoHttpServletRequest()).startsWith("empty "));
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // An unsupported type renders error, with errorMsg set to the invalidTypeParameter resource.
    assertTrue(run("gift", sOrder, request).startsWith("error "));
    assertEquals(PromotionConstants.getStringResource("invalidTypeParameter"), request.getParameter("errorMsg"));
  }

  /** Job 6: an item removal handed to the patch bay sends one closeness message per closeness qualifier of the item. */
  @Test
  public void removedItemSendsItsClosenessMessages() throws Exception {
    DisqualifyRemovedItemClosenessQualifiers sink = (DisqualifyRemovedItemClosenessQualifiers)
      PromotionTestSupport.sNucleus.resolveName("/atg/commerce/promotion/DisqualifyRemovedItemClosenessQualifiers");
    MessageSender sender = (MessageSender) PromotionTestSupport.sNucleus.resolveName("/atg/commerce/messaging/MessageSender");
    List<Message> events = ((ScenarioEventSink) PromotionTestSupport.sNucleus.resolveName("/atg/process/ScenarioEventSink"))
      .getReceivedEvents();
    // The sink keeps every event it has received, so clearing it first leaves only those caused by
    // this removal.
    events.clear();
    ItemRemovedFromOrder removed = new ItemRemovedFromOrder();
    removed.setOrder(sOrder);
    removed.setCommerceItem((CommerceItem) sOrder.getCommerceItems().get(0));
    // Sent on the sender's own port, the removal reaches DisqualifyRemovedItemClosenessQualifiers,
    // and the event sink collects the messages it sends.
    sender.sendObjectMessage(removed, ItemRemovedFromOrder.TYPE, sender.getPortName());
    List<Object> sent = new ArrayList<Object>();
    for (Message event : events)
      sent.add(((ObjectMessage) event).getObject());
    // Exactly one message: the removed item carries only the item qualifier, and the order
    // qualifier does not count for an item.
    assertEquals(1, sent.size());
    PromotionClosenessMessage closeness = (PromotionClosenessMessage) sent.get(0);
    assertEquals(sItemNear, closeness.getClosenessQualifier());
    assertEquals(sOrder, closeness.getOrder());
    // The message type is the sink's configured JMS type.
    assertEquals(sink.getJMSType(), closeness.getType());
  }
}
