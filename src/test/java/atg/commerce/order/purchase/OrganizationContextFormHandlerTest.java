/*
 * Tests the form handler that switches the shopping cart to an organization's order, using a
 * Nucleus started from "config". Setup creates organizations org1 and org2 and user buyer1, makes
 * buyer1 the session profile, and stores one order for buyer1 under org1. The switching test
 * expects org1 to pick up that stored order and org2 to get a different one. newHandler runs
 * before each test: it resolves the handler, clears earlier form errors, and sets the success and
 * error URLs the assertions compare.
 */
package atg.commerce.order.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.OrderManager;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.userprofiling.Profile;

import java.util.Locale;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: OrganizationContextFormHandler switches the cart to the organization's incomplete order
 * (or a new one), on PurchaseProcessFormHandler's errors, messages and transactions.
 */
public class OrganizationContextFormHandlerTest {
  static Nucleus sNucleus;
  static OrderHolder sCart;
  static OrderManager sOrderManager;
  /**
   * The cart is expected to switch to this stored org1 order.
   */
  static Order sOrgOrder;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    for (String id : new String[] { "org1", "org2" }) {
      MutableRepositoryItem org = profiles.createItem(id, "organization");
      // Each organization's name is set to its id.
      org.setPropertyValue("name", id);
      profiles.addItem(org);
    }
    MutableRepositoryItem user = profiles.createItem("buyer1", "user");
    profiles.addItem(user);
    ((Profile) sNucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(profiles.getItem("buyer1", "user"));
    sCart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    sOrderManager = sCart.getOrderManager();
    // Tagging this buyer1 order with org1 and storing it gives the handler an existing order to
    // find for org1.
    sOrgOrder = sOrderManager.createOrder("buyer1");
    sOrgOrder.setOrganizationId("org1");
    sOrderManager.addOrder(sOrgOrder);
  }

  OrganizationContextFormHandler mHandler;

  @Before
  public void newHandler() {
    // one submission of the configured handler
    mHandler = (OrganizationContextFormHandler) sNucleus.resolveName("/atg/commerce/order/purchase/OrganizationContextFormHandler");
    // The resolved handler may still carry form errors from an earlier call, so they are cleared
    // here.
    mHandler.resetFormExceptions();
    mHandler.setOrganizationContextSuccessURL("ok.jsp");
    mHandler.setOrganizationContextErrorURL("error.jsp");
  }

  @Test
  public void switchesToTheOrganizationsIncompleteOrderElseANewOne() throws Exception {
    mHandler.setOrganizationId("org1");
    // The handler returns false here, and the cart then holds the stored org1 order.
    assertFalse(mHandler.handleSetOrganizationContext(new DynamoHttpServletRequest(), null));
    assertEquals("ok.jsp", mHandler.getRedirectURL());
    assertEquals(sOrgOrder.getId(), sCart.getCurrent().getId());
    assertEquals("org1", ((MutableRepositoryItem) sCart.getProfile().getPropertyValue("currentOrganization")).getRepositoryId());

    // newHandler is called again to reset the handler for a second submission in the same test.
    newHandler();
    mHandler.setOrganizationId("org2");
    mHandler.handleSetOrganizationContext(new DynamoHttpServletRequest(), null);
    assertEquals("ok.jsp", mHandler.getRedirectURL());
    // org2 has no stored order, so the cart's current order is a different one.
    assertFalse(sOrgOrder.getId().equals(sCart.getCurrent().getId()));
    assertEquals("org2", ((MutableRepositoryItem) sCart.getProfile().getPropertyValue("currentOrganization")).getRepositoryId());
  }

  @Test
  public void unknownOrganizationIsAFormErrorWithTheUserMessage() throws Exception {
    Order before = sCart.getCurrent();
    mHandler.setOrganizationId("nosuch");
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // The English request locale selects the English user message checked below.
    request.setRequestLocale(new RequestLocale(Locale.ENGLISH));
    mHandler.handleSetOrganizationContext(request, null);
    assertEquals("error.jsp", mHandler.getRedirectURL());
    DropletException error = mHandler.getFormExceptions().get(0);
    assertEquals("errorSetOrganizationContext", error.getErrorCode());
    assertEquals("The organization could not be set for your session.", error.getMessage());
    // A failed switch leaves the cart's current order unchanged.
    assertEquals(before, sCart.getCurrent());
  }

  @Test
  public void transactionIsBegunOnlyIfNoneIsActiveAndRolledBackIfMarked() throws Exception {
    TransactionManager tm = mHandler.getTransactionManager();
    // No transaction is active yet, so this call begins one and returns it. The second call finds
    // it active and returns null.
    Transaction tr = mHandler.ensureTransaction();
    assertNull(mHandler.ensureTransaction());
    tm.setRollbackOnly();
    // Committing a transaction marked rollback-only rolls it back and leaves the thread with no
    // transaction.
    mHandler.commitTransaction(tr);
    assertEquals(Status.STATUS_NO_TRANSACTION, tm.getStatus());
    assertEquals(Status.STATUS_ROLLEDBACK, tr.getStatus());
  }
}
