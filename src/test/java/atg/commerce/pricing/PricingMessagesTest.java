/*
 * Checks that PricingTools sends price-changed events, pricing messages and promotion closeness
 * messages only when the matching flag is on. Sent messages arrive at the container's scenario
 * event sink, whose list of received events is kept in sSent. That list is cleared before each
 * test, and all three flags are switched off after each one, so every test starts with no messages
 * and all flags off. start adds a 4.0 sku with its product and a user profile, which newOrder and
 * the price-changed checks need.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.process.ScenarioEventSink;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.web.messaging.UserMessage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: price-changed events, pricing messages and closeness messages are sent only when their flags are on. */
public class PricingMessagesTest {
  static Nucleus sNucleus;
  static PricingTools sTools;
  static SimpleOrderManager sOm;
  static RepositoryItem sProfile;

  /** The scenario events the patch bay delivered, in order. */
  static List<Message> sSent;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository catalog = (MutableRepository)
      ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    MutableRepositoryItem sku = catalog.createItem("pmSku", "sku");
    // At 4.0 each, the two units newOrder adds make an order amount of 8.0.
    sku.setPropertyValue("listPrice", Double.valueOf(4.0));
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("pmProd", "product");
    product.setPropertyValue("childSKUs", Collections.singletonList(sku));
    catalog.addItem(product);
    // A stored profile is needed, because pricing with a null profile sends no price-changed event
    // (checked at the end of priceChangedEvents).
    MutableRepository users = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = users.createItem("user");
    users.addItem(user);
    sProfile = user;
    // The tests read and clear this list directly, relying on the sink adding delivered events to
    // this same list.
    sSent = ((ScenarioEventSink) sNucleus.resolveName("/atg/process/ScenarioEventSink")).getReceivedEvents();
  }

  @Before
  public void clear() {
    sSent.clear();
  }

  @After
  public void restore() {
    sTools.setGeneratePriceChangedEvents(false);
    sTools.setSendPricingMessages(false);
    sTools.setSendPromotionClosenessMessages(false);
  }

  static Order newOrder() throws Exception {
    Order order = sOm.createOrder("user1");
    ShippingGroupManager sgm = sOm.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, group);
    // Two units of the 4.0 sku in the order's only shipping group.
    sOm.addItemToShippingGroup(order, "pmSku", "pmProd", 2, group);
    return order;
  }

  /** Pricing an order sends a PriceChanged event when events are on and the total changed. */
  @Test
  public void priceChangedEvents() throws Exception {
    // Events are off, so pricing a new order sends nothing even though its total changes.
    sTools.performPricingOperation("ORDER_TOTAL", newOrder(), null, Locale.US, sProfile, null);
    assertEquals(0, sSent.size());

    sTools.setGeneratePriceChangedEvents(true);
    Order order = newOrder();
    sTools.performPricingOperation("ORDER_TOTAL", order, null, Locale.US, sProfile, null);
    assertEquals(1, sSent.size());
    assertEquals(PriceChanged.EVENT_TYPE, sSent.get(0).getJMSType());
    // The event travels as an ObjectMessage whose payload is the PriceChanged object.
    PriceChanged event = (PriceChanged) ((ObjectMessage) sSent.get(0)).getObject();
    assertSame(order, event.getOrder());
    // The new price is the order's own price info object, not a copy.
    assertSame(order.getPriceInfo(), event.getNewPrice());
    // 2 × 4.0 = 8.0.
    assertEquals(8.0, ((OrderPriceInfo) event.getNewPrice()).getAmount(), 0.0);

    // Repricing to the same total, or pricing without a profile, sends nothing.
    sTools.performPricingOperation("ORDER_TOTAL", order, null, Locale.US, sProfile, null);
    sTools.performPricingOperation("ORDER_TOTAL", newOrder(), null, Locale.US, null, null);
    assertEquals(1, sSent.size());
  }

  /** A pricing message is sent only with sendPricingMessages on, with its source filled in. */
  @Test
  public void pricingMessages() throws Exception {
    // The user message only needs to exist; the test checks that the same object is carried
    // through.
    UserMessage userMessage = new UserMessage("SRPromotionSkipped", "StackingRuleMessages", null, -10, "information", null);
    PricingMessage message = new PricingMessage();
    message.setUserMessage(userMessage);
    sTools.sendPricingMessage(message);
    assertEquals(0, sSent.size());

    sTools.setSendPricingMessages(true);
    // With the flag on, sending fills in the message's source and id before delivery, as checked
    // below.
    sTools.sendPricingMessage(message);
    assertEquals(1, sSent.size());
    assertEquals(PricingMessage.TYPE, sSent.get(0).getJMSType());
    PricingMessage sent = (PricingMessage) ((ObjectMessage) sSent.get(0)).getObject();
    assertSame(userMessage, sent.getUserMessage());
    assertNotNull(sent.getSource());
    assertNotNull(sent.getId());
    // The original source is set to the same value as the source.
    assertEquals(sent.getSource(), sent.getOriginalSource());
  }

  /** Closeness messages go through the closeness message sender, only with their flag on. */
  @Test
  public void closenessMessages() throws Exception {
    Order order = newOrder();
    // The profile item doubles as the closeness qualifier; any repository item will do, since only
    // identity is checked.
    RepositoryItem qualifier = sProfile;
    sTools.firePromotionClosenessMessage("atg.commerce.promotion.ClosenessQualification", order, sProfile, qualifier);
    assertEquals(0, sSent.size());

    sTools.setSendPromotionClosenessMessages(true);
    sTools.firePromotionClosenessMessage("atg.commerce.promotion.ClosenessQualification", order, sProfile, qualifier);
    assertEquals(1, sSent.size());
    // The JMS type is the message type string passed to firePromotionClosenessMessage.
    assertEquals("atg.commerce.promotion.ClosenessQualification", sSent.get(0).getJMSType());
    PromotionClosenessMessage sent = (PromotionClosenessMessage) ((ObjectMessage) sSent.get(0)).getObject();
    assertSame(order, sent.getOrder());
    assertSame(sProfile, sent.getProfile());
    assertSame(qualifier, sent.getClosenessQualifier());
  }
}
