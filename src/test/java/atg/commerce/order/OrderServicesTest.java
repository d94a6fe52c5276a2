/*
 * Covers three services around orders. CommerceCommandServlet picks a command from the
 * "dcs_action" query parameter, renders that command's servlet, and always passes the request to
 * the next servlet. The order manager's admin servlet shows a lookup form with no orderId, and
 * with an orderId shows the order as HTML-escaped JSON whose card number is masked.
 * RestorableOrders backs up the ShoppingCart through Java serialization. Setup stores one order of
 * "user1", which every dispatch looks up.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 11: request command dispatch (CommerceCommandServlet), the admin view of an order
 * (the order manager's admin page, the card masked by OrderGetService) and the cart backup (RestorableOrders).
 */
public class OrderServicesTest {
  static Nucleus sNucleus;
  static OrderManager sOm;
  static Order sOrder;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sOrder = sOm.createOrder("user1");
    sOm.addOrder(sOrder);
  }

  /** The servlet after the command servlet in the request chain: records that it ran. */
  static class Next extends DynamoServlet {
    /**
     * Counts calls across dispatches, because one Next instance is reused for all of them.
     */
    int mCalls;
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      mCalls++;
    }
  }

  /** Runs the command servlet with the dcs_action query parameter; returns what was rendered. */
  static String dispatch(CommerceCommandServlet pServlet, String pAction, Next pNext) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    // The command is read from the query string, while orderId and output are ordinary parameters
    // for the command's servlet.
    request.setQueryParameter("dcs_action", pAction);
    request.setParameter("orderId", sOrder.getId());
    request.setParameter("output", new DynamoServlet());
    // Set before each call so the servlet hands the request to this recorder.
    pServlet.setNextServlet(pNext);
    pServlet.service(request, response);
    // Trimmed so that a dispatch that renders nothing compares equal to "".
    return response.getOutput().trim();
  }

  @Test
  public void commandRunsItsServletThenPassesTheRequestOn() throws Exception {
    CommerceCommandServlet servlet =
      (CommerceCommandServlet) sNucleus.resolveName("/atg/commerce/order/CommerceCommandServlet");
    Next next = new Next();
    // lookupOrder renders "output" with its parameters, and then the next servlet runs once.
    assertTrue(dispatch(servlet, "lookupOrder", next).startsWith("output {orderId=" + sOrder.getId() + ", result="));
    assertEquals(1, next.mCalls);
    // an unknown command, or none, is only passed on; so is every request while disabled
    assertEquals("", dispatch(servlet, "noSuchCommand", next));
    assertEquals("", dispatch(servlet, null, next));
    servlet.setEnabled(false);
    try {
      assertEquals("", dispatch(servlet, "lookupOrder", next));
    }
    finally {
      // Re-enabled in finally because the command servlet is a shared Nucleus component.
      servlet.setEnabled(true);
    }
    // All four dispatches reached the next servlet: 1 command run and 3 plain passes.
    assertEquals(4, next.mCalls);
  }

  @Test
  public void adminPageShowsTheOrderWithItsCardMasked() throws Exception {
    Order order = sOm.createOrder("user1");
    CreditCard card = (CreditCard) sOm.getPaymentGroupManager().createPaymentGroup("creditCard");
    card.setCreditCardNumber("4111111111111111");
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, card);
    sOm.addOrder(order);
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse page = new DynamoHttpServletResponse();
    sOm.getAdminServlet().service(request, page);
    assertTrue(page.getOutput().contains("<form method=\"POST\""));
    // Without an orderId the page shows only the form and no order dump.
    assertFalse(page.getOutput().contains("<pre>"));

    request.setParameter("orderId", order.getId());
    page = new DynamoHttpServletResponse();
    sOm.getAdminServlet().service(request, page);
    // The dump is HTML-escaped JSON in which the card number keeps only its last four digits
    // behind 12 asterisks.
    assertTrue(page.getOutput().contains("&quot;creditCardNumber&quot;:&quot;************1111&quot;"));
    // The full card number must appear nowhere on the page.
    assertFalse(page.getOutput().contains("4111111111111111"));
  }

  @Test
  public void cartBackupKeepsTheProfileOfPersistedOrders() throws Exception {
    MutableRepository users = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = users.createItem("user");
    users.addItem(user);
    OrderHolder cart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    RestorableOrders backup = new RestorableOrders(cart, user);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // try-with-resources closes the stream before its bytes are read back.
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(backup);
    }
    RestorableOrders restored;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      restored = (RestorableOrders) in.readObject();
    }
    // the orders are in the repository: only the profile id is kept
    assertEquals(user.getRepositoryId(), restored.getProfileId());
    assertNull(restored.getCurrent());
    assertNull(restored.getSaved());
    assertEquals(backup, restored);
  }

  @Test
  public void anonymousCartBackupRestoresItsItemsAndCardCode() throws Exception {
    OrderHolder cart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    Order order = cart.getCurrent();
    for (String sku : new String[] { "sku-a", "sku-b" })
      sOm.getCommerceItemManager().addItemToOrder(order, sOm.getCommerceItemManager().createCommerceItem(sku, "prod", 1));
    CreditCard card = (CreditCard) sOm.getPaymentGroupManager().createPaymentGroup("creditCard");
    card.setCardVerificationNumber("123");
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, card);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // With the third argument true, the backup carries the current order's contents, not just
      // the profile id.
      out.writeObject(new RestorableOrders(cart, cart.getProfile(), true));
    }
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      Order restored = ((RestorableOrders) in.readObject()).getCurrent();
      // The restored order holds both items, and the card verification number survives
      // serialization.
      assertEquals(2, restored.getCommerceItemCount());
      assertEquals("123", ((CreditCard) restored.getPaymentGroup(card.getId())).getCardVerificationNumber());
    }
  }
}
