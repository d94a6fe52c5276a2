/*
 * Pays orders with invoice requests and in-store payments through the payment manager, then checks
 * the group's amounts and state and the invoice items kept in the invoice repository. The
 * invoiceRequest helper builds and attaches a group, and invoicesOf queries invoices by payment
 * group id. Each test authorizes before it debits. One test swaps the invoice manager's repository
 * and restores it in a finally block, so the other tests still find the shared repository in
 * place.
 */
package atg.commerce.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.invoice.InvoiceManager;
import atg.commerce.order.InStorePayment;
import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.payment.PaymentStatus;
import atg.repository.MutableRepository;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: the invoice request and in-store payment chains and their processors. */
public class InvoicePaymentTest {
  static Nucleus sNucleus;
  static PaymentManager sPm;
  static OrderManager sOm;
  static MutableRepository sInvoices;

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sPm = (PaymentManager) sNucleus.resolveName("/atg/commerce/payment/PaymentManager");
    sOm = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sInvoices = (MutableRepository) sNucleus.resolveName("/atg/commerce/invoice/InvoiceRepository");
  }

  /** An order paid by one invoice request of the given amount. */
  static InvoiceRequest invoiceRequest(Order pOrder, double pAmount) throws Exception {
    // PO number PO-17 and 30 net days are fixed here, so the invoice checks can compare the stored
    // invoice against them.
    InvoiceRequest request = (InvoiceRequest) sOm.getPaymentGroupManager().createPaymentGroup("invoiceRequest");
    request.setPONumber("PO-17");
    request.setPaymentNetDays(Integer.valueOf(30));
    request.setAmount(pAmount);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(pOrder, request);
    return request;
  }

  /** The invoices made for a payment group. */
  static RepositoryItem[] invoicesOf(PaymentGroup pGroup) throws Exception {
    RepositoryView view = sInvoices.getView(InvoiceManager.INVOICE_ITEM_DESCRIPTOR);
    QueryBuilder qb = view.getQueryBuilder();
    // Matches invoices whose paymentGroupId equals the group's id, so invoices made for other
    // tests' groups are not counted.
    RepositoryItem[] items = view.executeQuery(qb.createComparisonQuery(
      qb.createPropertyQueryExpression("paymentGroupId"), qb.createConstantQueryExpression(pGroup.getId()),
      QueryBuilder.EQUALS));
    // A query with no match can give null; an empty array lets callers read the length as zero.
    return items == null ? new RepositoryItem[0] : items;
  }

  static String state(PaymentGroup pGroup) {
    return StateDefinitions.PAYMENTGROUPSTATES.getStateString(pGroup.getState());
  }

  static PaymentStatus last(List pStatuses) {
    return (PaymentStatus) pStatuses.get(pStatuses.size() - 1);
  }

  @Test
  public void debitOfAnInvoiceRequestCreatesTheInvoice() throws Exception {
    Order order = sOm.createOrder("user1");
    InvoiceRequest request = invoiceRequest(order, 120.0);
    sPm.authorize(order, request);
    assertEquals(120.0, request.getAmountAuthorized(), 0.0);
    // Authorizing makes no invoice; only the debit does.
    assertEquals(0, invoicesOf(request).length);

    sPm.debit(order, request);
    assertEquals("settled", state(request));
    assertEquals(120.0, request.getAmountDebited(), 0.0);
    RepositoryItem[] invoices = invoicesOf(request);
    assertEquals(1, invoices.length);
    assertEquals("PO-17", invoices[0].getPropertyValue("PONumber"));
    assertEquals(order.getId(), invoices[0].getPropertyValue("orderId"));
    assertEquals(120.0, (Double) invoices[0].getPropertyValue("balanceDue"), 0.0);
    assertEquals(Integer.valueOf(30), invoices[0].getPropertyValue("paymentNetDays"));

    // A credit of 20 is recorded on the group but makes no second invoice.
    sPm.credit(order, request, 20.0);
    assertEquals(20.0, request.getAmountCredited(), 0.0);
    assertEquals(1, invoicesOf(request).length);
  }

  @Test
  public void invoiceThatCannotBeStoredFailsTheDebit() throws Exception {
    InvoiceManager im = (InvoiceManager) sNucleus.resolveName("/atg/commerce/invoice/InvoiceManager");
    Order order = sOm.createOrder("user1");
    InvoiceRequest request = invoiceRequest(order, 40.0);
    sPm.authorize(order, request);
    // a repository with no invoice item descriptor
    im.setInvoiceRepository((MutableRepository) sNucleus.resolveName("/atg/commerce/order/OrderRepository"));
    try {
      sPm.debit(order, request);
      fail("no invoice could be made");
    }
    catch (PaymentException expected) {
    }
    finally {
      // Restored in finally so that a failure above cannot leave the shared invoice manager
      // pointing at the wrong repository for the other tests.
      im.setInvoiceRepository(sInvoices);
    }
    // The failed debit leaves the group settle_failed with nothing debited and the invoice message
    // on its newest debit status.
    assertEquals("settle_failed", state(request));
    assertEquals(0.0, request.getAmountDebited(), 0.0);
    assertEquals("The invoice could not be created.", last(request.getDebitStatus()).getErrorMessage());
    assertEquals(0, invoicesOf(request).length);

    // an invoice request's authorization cannot be decreased
    try {
      sPm.decreaseAuthorization(order, request, 10.0);
      fail("not supported");
    }
    catch (CommerceException expected) {
    }
    // The refused decrease leaves the 40 authorized untouched.
    assertEquals(40.0, request.getAmountAuthorized(), 0.0);
  }

  @Test
  public void inStorePaymentGoesThroughItsChain() throws Exception {
    Order order = sOm.createOrder("user1");
    InStorePayment payment = (InStorePayment) sOm.getPaymentGroupManager().createPaymentGroup("inStorePayment");
    payment.setAmount(35.0);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, payment);
    sPm.authorize(order, payment, 35.0);
    // Debiting 25 of the 35 authorized still settles the group, and the newest debit status
    // records the 25 as a success.
    sPm.debit(order, payment, 25.0);
    assertEquals("settled", state(payment));
    assertEquals(25.0, payment.getAmountDebited(), 0.0);
    assertEquals(25.0, last(payment.getDebitStatus()).getAmount(), 0.0);
    assertTrue(last(payment.getDebitStatus()).getTransactionSuccess());
    sPm.credit(order, payment, 5.0);
    assertEquals(5.0, payment.getAmountCredited(), 0.0);
    // In-store payments go through their own chain, which makes no invoice.
    assertFalse(invoicesOf(payment).length > 0);
  }
}
