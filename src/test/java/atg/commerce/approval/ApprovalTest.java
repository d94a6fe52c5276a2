/*
 * Tests order approval through ApprovalFormHandler's approve and reject handlers, the B2B form's
 * pre-approval checks, the processor that sends the approval complete message, and
 * MessagePipelineMapper. Nucleus is started once from config and supplies the order manager and a
 * form handler that the tests share. pendingOrder() creates a new user and saves an order for it
 * in the pending approval state. state() reloads an order by id and returns its state name.
 * Because the form handler is shared, tests reset its form exceptions before handling, so errors
 * from an earlier test do not count.
 */
package atg.commerce.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.approval.processor.ProcSendApprovalCompleteMessage;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.droplet.DropletException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineResult;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 4: an approver's decision runs the approval complete chain, whose message the
 * MessagePipelineMapper maps to the chain that sets the order's approval state.
 */
public class ApprovalTest {
  /**
   * Set once in start() and shared by every test.
   */
  static Nucleus sNucleus;
  static OrderManager sOm;
  static ApprovalFormHandler sForm;

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sForm = (ApprovalFormHandler) sNucleus.resolveName("/atg/commerce/approval/ApprovalFormHandler");
  }

  /** A saved order, pending approval, of a new user. */
  static Order pendingOrder() throws Exception {
    // Each call creates a new profile to own the order, and the state is set before addOrder, so
    // the stored order starts as pending approval.
    MutableRepository users = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem owner = users.createItem("user");
    users.addItem(owner);
    Order order = sOm.createOrder(owner.getRepositoryId());
    order.setState(StateDefinitions.ORDERSTATES.getStateValue(OrderStates.PENDING_APPROVAL));
    sOm.addOrder(order);
    return order;
  }

  static String state(Order pOrder) throws Exception {
    // Reloads the order instead of reading pOrder, so the assertion sees the stored state rather
    // than the in-memory object.
    return StateDefinitions.ORDERSTATES.getStateString(sOm.loadOrder(pOrder.getId()).getState());
  }

  @Test
  public void approvingAndRejectingSetTheOrderState() throws Exception {
    Order approved = pendingOrder();
    sForm.resetFormExceptions();
    sForm.setOrderId(approved.getId());
    sForm.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(sForm.getFormError());
    assertEquals(OrderStates.APPROVED, state(approved));

    Order rejected = pendingOrder();
    sForm.setOrderId(rejected.getId());
    // There is no reset before this call: the approval above raised no error, so the flag reflects
    // only the rejection.
    sForm.handleRejectOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(sForm.getFormError());
    assertEquals(OrderStates.FAILED_APPROVAL, state(rejected));
  }

  /** The B2B form approves an order that passes its validatePreApproval chain, and refuses one with no items. */
  @Test
  public void b2bPreApprovalValidatesTheOrder() throws Exception {
    // The B2B store's own form component, a separate class from sForm's with its own form state.
    atg.projects.b2bstore.approval.ApprovalFormHandler form = (atg.projects.b2bstore.approval.ApprovalFormHandler)
      sNucleus.resolveName("/atg/projects/b2bstore/approval/ApprovalFormHandler");
    Order valid = pendingOrder();
    // One item and one payment group are added and saved with updateOrder so that this order
    // passes validatePreApproval; the second order has neither.
    valid.addCommerceItem(sOm.getCommerceItemManager().createCommerceItem("sku1", "prod1", 1));
    valid.addPaymentGroup(sOm.getPaymentGroupManager().createPaymentGroup());
    sOm.updateOrder(valid);
    form.setOrderId(valid.getId());
    form.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(form.getFormError());
    assertEquals(OrderStates.APPROVED, state(valid));

    form.setOrderId(pendingOrder().getId());
    form.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    // The first form exception carries the error code; this form needs no reset because its first
    // approval raised no error.
    assertEquals("OrderHasNoItems", ((DropletException) form.getFormExceptions().get(0)).getErrorCode());
  }

  @Test
  public void approvingWorksWithDebugOnAtTheWebHookSink() throws Exception {
    // Debug logging is turned on at the webhook message sender for a single approval, to check
    // that approval still succeeds with that logging active.
    GenericService sink = (GenericService) sNucleus.resolveName("/atg/commerce/service/webhook/OrderRefetchingMessageSender");
    sink.setLoggingDebug(true);
    Order order = pendingOrder();
    sForm.resetFormExceptions();
    sForm.setOrderId(order.getId());
    sForm.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    // Turned off before the assertion, so a failing assertion cannot leave debug logging on for
    // later tests.
    sink.setLoggingDebug(false);
    assertFalse(sForm.getFormError());
  }

  @Test
  public void unknownOrderIsAFormError() throws Exception {
    sForm.resetFormExceptions();
    // An id with no stored order: the form records unableToLoadOrder instead of throwing.
    sForm.setOrderId("noSuchOrder");
    sForm.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertTrue(sForm.getFormError());
    assertEquals("unableToLoadOrder", ((DropletException) sForm.getFormExceptions().get(0)).getErrorCode());
  }

  @Test
  public void messageNeedsAllParametersAndAKnownStatus() throws Exception {
    // Runs the processor directly with a parameter map; each call must throw
    // InvalidParameterException whose message names the problem.
    ProcSendApprovalCompleteMessage proc = (ProcSendApprovalCompleteMessage)
      sNucleus.resolveName("/atg/commerce/approval/processor/ProcSendApprovalCompleteMessage");
    Order order = pendingOrder();
    HashMap params = new HashMap();
    params.put("Order", order);
    params.put("Profile", sForm.getProfile());
    params.put("approvalStatus", "approved");
    // orderOwnerProfile is absent, so this is the error reported.
    assertInvalid(proc, params, Constants.INVALID_ORDER_OWNER_PROFILE_PARAMETER);
    params.put("orderOwnerProfile", sForm.getProfile());
    // With the owner now present, the capitalised status is the remaining error.
    params.put("approvalStatus", "Approved");
    assertInvalid(proc, params, Constants.INVALID_APPROVAL_STATUS_PARAMETER_VALUE);
    // Neither failed call changed the order, which is still pending approval.
    assertEquals(OrderStates.PENDING_APPROVAL, state(order));
  }

  /**
   * Fails the test if the run returns normally; otherwise the exception's message must equal
   * pMessage, one of the Constants values.
   */
  static void assertInvalid(ProcSendApprovalCompleteMessage pProc, HashMap pParams, String pMessage) throws Exception {
    try {
      pProc.runProcess(pParams, new PipelineResult());
      fail("expected " + pMessage);
    }
    catch (InvalidParameterException exc) {
      assertEquals(pMessage, exc.getMessage());
    }
  }

  /**
   * A null message on ApprovalCompletePort must return without throwing; there is no other
   * assertion.
   */
  @Test
  public void mapperIgnoresANullMessage() throws Exception {
    ((MessagePipelineMapper) sNucleus.resolveName("/atg/commerce/approval/MessagePipelineMapper"))
      .receiveMessage("ApprovalCompletePort", null);
  }
}
