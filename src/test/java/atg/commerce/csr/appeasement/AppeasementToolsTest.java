/*
 * Checks AppeasementTools: loading an appeasement with its refunds, listing an order's
 * appeasements together with those of its linked original or replacement order, and naming states
 * and reasons. Helpers save an order with one payment group, appeasement items with a state,
 * creation time and refunds, and refund items. Orders are linked through a return request that
 * names an original and a replacement order id. The listing tests compare amounts in order, so
 * they check both which appeasements are returned and how they are sorted.
 */
package atg.commerce.csr.appeasement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.commerce.csr.returns.ReturnTools;
import atg.commerce.order.CreditCard;
import atg.commerce.order.CreditCardRefund;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.Refund;
import atg.commerce.order.StoreCreditRefund;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 8: an appeasement loaded with its refunds, an order's appeasements listed with those of its
 * related original and replacement orders by creation date, and their states.
 */
public class AppeasementToolsTest {
  static Nucleus sNucleus;
  static AppeasementTools sTools;
  static OrderManager sOrderManager;
  static MutableRepository sOrders;

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sTools = (AppeasementTools) sNucleus.resolveName("/atg/commerce/csr/appeasement/AppeasementTools");
    sOrderManager = sTools.getOrderManager();
    sOrders = (MutableRepository) sOrderManager.getOrderTools().getOrderRepository();
  }

  /** A saved order with a credit card payment group. */
  static Order newOrder() throws Exception {
    Order order = sOrderManager.createOrder("appeasedUser");
    sOrderManager.getPaymentGroupManager().addPaymentGroupToOrder(order,
      sOrderManager.getPaymentGroupManager().createPaymentGroup());
    // The order is saved so the appeasement tools can load it again by id.
    sOrderManager.addOrder(order);
    return order;
  }

  /** Saves an appeasement of the order in the state, created at the given time, with the refunds. */
  static RepositoryItem appeasement(String pOrderId, double pAmount, String pState, long pCreated,
                                    RepositoryItem... pRefunds) throws Exception {
    MutableRepositoryItem item = sOrders.createItem("appeasement");
    item.setPropertyValue("orderId", pOrderId);
    item.setPropertyValue("amount", pAmount);
    item.setPropertyValue("state", pState);
    // Creation times are small fixed values, so the listing tests can set the sort order directly.
    item.setPropertyValue("creationDate", new Date(pCreated));
    item.setPropertyValue("agentId", "agent1");
    item.setPropertyValue("reasonCode", "lateDelivery");
    item.setPropertyValue("appeasementType", Appeasement.SHIPPING_TYPE);
    Set<RepositoryItem> refunds = new HashSet<RepositoryItem>();
    for (RepositoryItem refund : pRefunds)
      refunds.add(refund);
    item.setPropertyValue("refunds", refunds);
    sOrders.addItem(item);
    return item;
  }

  /** Saves a refund item of the descriptor with the amount and payment group id. */
  static RepositoryItem refund(String pDescriptor, double pAmount, String pPaymentGroupId) throws Exception {
    MutableRepositoryItem refund = sOrders.createItem(pDescriptor);
    refund.setPropertyValue("amount", pAmount);
    refund.setPropertyValue("paymentGroupId", pPaymentGroupId);
    // The refund descriptor decides the refund type; store credit refunds pass a null payment
    // group id.
    sOrders.addItem(refund);
    return refund;
  }

  /** The amounts of the appeasement items, in their order. */
  static List<Double> amounts(Object[] pItems) {
    List<Double> amounts = new ArrayList<Double>();
    for (Object item : pItems)
      amounts.add((Double) ((RepositoryItem) item).getPropertyValue("amount"));
    return amounts;
  }

  @Test
  public void loadsAnAppeasementWithItsOrderStateAndRefunds() throws Exception {
    Order order = newOrder();
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    // Two refunds total the 7.5 appeasement: 5.0 to the order's credit card and 2.5 as store
    // credit.
    RepositoryItem item = appeasement(order.getId(), 7.5, AppeasementStates.APPROVED, 1000,
      refund("appeasementCreditCardRefund", 5.0, card.getId()),
      refund("appeasementStoreCreditRefund", 2.5, null));

    Appeasement appeasement = sTools.loadAppeasement(sTools.getAppeasementById(item.getRepositoryId()));
    assertEquals(item.getRepositoryId(), appeasement.getAppeasementId());
    assertEquals(order.getId(), appeasement.getOriginatingOrder().getId());
    assertEquals(7.5, appeasement.getAppeasementAmount(), 0);
    assertEquals("agent1", appeasement.getAgentId());
    assertEquals(new Date(1000), appeasement.getCreationDate());
    // The state is stored by name and loaded as its state value, with a display text of Approved.
    assertEquals(sTools.getAppeasementStates().getStateValue(AppeasementStates.APPROVED), appeasement.getState());
    assertEquals("Approved", appeasement.getStateAsUserResource());

    assertEquals(2, appeasement.getRefundList().size());
    for (Refund refund : appeasement.getRefundList()) {
      // Refunds come back as a list in no fixed order, so each is checked by its type.
      if (refund instanceof CreditCardRefund) {
        assertEquals(5.0, refund.getAmount(), 0);
        assertEquals(card.getId(), ((CreditCardRefund) refund).getCreditCard().getId());
      }
      else {
        assertEquals(StoreCreditRefund.STORE_CREDIT_TYPE, refund.getRefundType());
        assertEquals(2.5, refund.getAmount(), 0);
      }
    }
  }

  @Test
  public void listsTheAppeasementsOfAnOrderAndOfItsRelatedOrdersByCreationDate() throws Exception {
    Order original = newOrder();
    Order replacement = newOrder();
    // By creation time the appeasements run replacement 1.0 at 1000, original 2.0 at 2000 and
    // original 3.0 at 3000.
    appeasement(original.getId(), 3.0, AppeasementStates.APPROVED, 3000);
    appeasement(replacement.getId(), 1.0, AppeasementStates.APPROVED, 1000);
    appeasement(original.getId(), 2.0, AppeasementStates.COMPLETE, 2000);
    ReturnTools returnTools = sTools.getReturnTools();
    // The return request is what links the two orders: it names the original and the replacement
    // order ids.
    MutableRepositoryItem request = returnTools.getReturnRepository().createItem("returnRequest");
    request.setPropertyValue(returnTools.getOriginalOrderIdPropertyName(), original.getId());
    request.setPropertyValue(returnTools.getReplacementOrderIdPropertyName(), replacement.getId());
    returnTools.getReturnRepository().addItem(request);

    // With false, the original's list also takes in its replacement's appeasement, sorted oldest
    // first as 1.0, 2.0, 3.0.
    assertEquals(List.of(1.0, 2.0, 3.0), amounts(sTools.generateSortedAppeasements(original.getId(), false)));
    // the replacement order's list holds its original order's appeasements too
    assertEquals(List.of(1.0, 2.0, 3.0), amounts(sTools.generateSortedAppeasements(replacement.getId(), false)));
    // The one-argument call returns only the order's own appeasements, 2.0 and 3.0, oldest first.
    assertEquals(List.of(2.0, 3.0), amounts(sTools.generateSortedAppeasements(original.getId())));
    // The state argument keeps only the COMPLETE appeasement, amount 2.0.
    assertEquals(List.of(2.0), amounts(sTools.generateSortedAppeasements(original.getId(), false, AppeasementStates.COMPLETE)));
    // the order's own list, newest first
    assertEquals(List.of(3.0, 2.0), amounts(sTools.getAppeasementsByOrderId(original.getId()).toArray()));
  }

  @Test
  public void anOrderWithoutAppeasementsListsNone() throws Exception {
    String orderId = newOrder().getId();
    // With no appeasements the lists are null, not empty, and an empty order id also gives null.
    assertNull(sTools.generateSortedAppeasements(orderId, false));
    assertNull(sTools.getAppeasementsByOrderId(orderId));
    assertNull(sTools.getAppeasementsByOrderId(""));
  }

  @Test
  public void aReasonIsDescribedInTheUsersLanguage() throws Exception {
    MutableRepositoryItem reason = sOrders.createItem("appeasementReason");
    reason.setPropertyValue("description", "damagedItem");
    sOrders.addItem(reason);
    // The test expects the derived reasonDescription to turn the stored description key into its
    // text.
    assertEquals("An item arrived damaged", reason.getPropertyValue("reasonDescription"));
  }
}
