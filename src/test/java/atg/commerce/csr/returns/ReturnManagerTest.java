package atg.commerce.csr.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.states.OrderStates;
import atg.commerce.states.StateDefinitions;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.StoreCredit;
import atg.commerce.order.purchase.PurchaseProcessHelper;
import atg.commerce.payment.PaymentManager;
import atg.commerce.pricing.PricingTools;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.payment.creditcard.CreditCardInfo;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.gateway.CreditCardGateway;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1-6 of returns: start a return or an exchange through the form handler, select items and
 * compute the refund, allocate it, confirm, settle to the card and to store credit, receive the
 * returned goods; and cancel (job 7's form handle).
 */
public class ReturnManagerTest {
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static ReturnManager sReturnManager;
  static BaseReturnFormHandler sForm;
  static OrderHolder sCart;
  static PaymentManager sPaymentManager;
  static CreditCardProcessor sGateway;
  static int sOrders;

  /** The gateway as a test may have it: approving every request. */
  static class ApprovingGateway extends CreditCardGateway {
    protected boolean approves(CreditCardInfo pCreditCard) {
      return true;
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sReturnManager = (ReturnManager) sNucleus.resolveName("/atg/commerce/csr/returns/ReturnManager");
    sForm = (BaseReturnFormHandler) sNucleus.resolveName("/atg/commerce/csr/returns/BaseReturnFormHandler");
    sCart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    sPaymentManager = (PaymentManager) sNucleus.resolveName("/atg/commerce/payment/PaymentManager");
    sGateway = sPaymentManager.getCreditCardProcessor();
    sPaymentManager.setCreditCardProcessor(new ApprovingGateway());
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    if (catalog.getItem("rmSku", "sku") == null) {
      MutableRepositoryItem sku = catalog.createItem("rmSku", "sku");
      sku.setPropertyValue("listPrice", Double.valueOf(10.0));
      catalog.addItem(sku);
      MutableRepositoryItem sku7 = catalog.createItem("rmSku7", "sku");
      sku7.setPropertyValue("listPrice", Double.valueOf(7.0));
      catalog.addItem(sku7);
      MutableRepositoryItem product = catalog.createItem("rmProd", "product");
      product.setPropertyValue("childSKUs", Arrays.asList(sku, sku7));
      catalog.addItem(product);
      MutableRepository inventory = (MutableRepository) sNucleus.resolveName("/atg/commerce/inventory/InventoryRepository");
      MutableRepositoryItem stock = inventory.createItem("inventory");
      stock.setPropertyValue("catalogRefId", "rmSku");
      inventory.addItem(stock);
      ((InventoryManager) sNucleus.resolveName("/atg/commerce/inventory/InventoryManager")).setStockLevel("rmSku", 5);
    }
  }

  @AfterClass
  public static void stop() {
    sPaymentManager.setCreditCardProcessor(sGateway);
  }

  @Before
  public void clearForm() {
    sForm.resetFormExceptions();
    sForm.setReturnRequest(null);
    sForm.setSelectAllItems(false);
    sForm.setCreateReturnRequestProcessName(ProcessName.Return);
    sForm.setSelectItemsProcessName(ProcessName.Return);
    sCart.setReturnRequest(null);
  }

  /** A saved order of 3 units at 10.00 and one of each further sku, paid by one card that was debited pDebited. */
  static Order newOrder(double pDebited, String... pSkus) throws Exception {
    Order order = sOrderManager.createOrder("rmUser" + (++sOrders));
    ShippingGroup group = sOrderManager.getShippingGroupManager().createShippingGroup();
    sOrderManager.getShippingGroupManager().addShippingGroupToOrder(order, group);
    sOrderManager.addItemToShippingGroup(order, "rmSku", "rmProd", 3, group);
    for (String sku : pSkus)
      sOrderManager.addItemToShippingGroup(order, sku, "rmProd", 1, group);
    CreditCard card = (CreditCard) sOrderManager.getPaymentGroupManager().createPaymentGroup("creditCard");
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    card.setExpirationYear("2099");
    sOrderManager.getPaymentGroupManager().addPaymentGroupToOrder(order, card);
    PricingTools pricingTools = sReturnManager.getPricingTools();
    pricingTools.priceOrderTotal(order, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), Locale.US, null, null);
    sOrderManager.addRemainingOrderAmountToPaymentGroup(order, card.getId());
    card.setAmount(order.getPriceInfo().getTotal());
    if (pDebited > 0) {
      sPaymentManager.authorize(order, card);
      sPaymentManager.debit(order, card, pDebited);
    }
    sOrderManager.addOrder(order);
    return order;
  }

  static CreditCard card(Order pOrder) {
    return (CreditCard) pOrder.getPaymentGroups().get(0);
  }

  static DynamoHttpServletRequest request() {
    return new DynamoHttpServletRequest();
  }

  static List<String> errors() {
    List<String> codes = new ArrayList<String>();
    for (DropletException e : sForm.getFormExceptions())
      codes.add(e.getErrorCode());
    return codes;
  }

  /** Starts a return of the order through the form: job 1. */
  static ReturnRequest startReturn(Order pOrder) throws Exception {
    sForm.setReturnOrderId(pOrder.getId());
    sForm.handleCreateReturnRequest(request(), new DynamoHttpServletResponse());
    assertEquals(List.of(), errors());
    return sCart.getReturnRequest();
  }

  /** The JSON of the item selection page: pQuantity units of the order's only item, with a reason. */
  static String selection(ReturnRequest pRequest, long pQuantity, boolean pExchange) {
    ReturnShippingGroup group = (ReturnShippingGroup) pRequest.getShippingGroupList().get(0);
    ReturnItem item = group.getItemList().get(0);
    return "{\"returnRequest\":{\"shippingGroupList\":[{\"itemList\":[{\"id\":\"" + item.getId() + "\",\""
      + (pExchange ? "quantityToExchange" : "quantityToReturn") + "\":" + pQuantity
      + ",\"returnReason\":\"damaged\"}]}]}}";
  }

  /** Selects pQuantity units through the tag converter and the form, to exchange when the form selects for an exchange: job 2. */
  static void select(ReturnRequest pRequest, long pQuantity) throws Exception {
    Properties attributes = new Properties();
    attributes.setProperty("shoppingCartPath", "/atg/commerce/ShoppingCart");
    assertSame(pRequest, new ReturnItemSelectionTagConverter().convertStringToObject(request(),
      selection(pRequest, pQuantity, ProcessName.Exchange.equals(sForm.getSelectItemsProcessName())), attributes));
    sForm.handleSelectItems(request(), new DynamoHttpServletResponse());
  }

  /** Job 1: the form starts a return; the create chain builds the request and puts it on the cart. */
  @Test
  public void startsAReturnOnTheCart() throws Exception {
    Order order = newOrder(30.0);
    sForm.setOriginOfReturn("phone");
    ReturnRequest request = startReturn(order);
    sForm.setOriginOfReturn("default");
    assertNotNull(request);
    assertEquals(ProcessName.Return, request.getProcessName());
    assertEquals("phone", request.getOriginOfReturn());
    assertEquals(order.getId(), request.getOriginatingOrder().getId());
    assertNotNull(request.getReturnAdjustedOrder());
    assertEquals(1, request.getShippingGroupList().size());
  }

  /** Job 2: 2 of 3 units selected through JSON; the refund is 20.00, allocated to the card. */
  @Test
  public void selectsItemsAndComputesTheRefund() throws Exception {
    ReturnRequest request = startReturn(newOrder(30.0));
    select(request, 2);
    assertEquals(List.of(), errors());
    assertEquals(1, request.getReturnItemList().size());
    ReturnItem item = (ReturnItem) request.getReturnItemList().get(0);
    assertEquals(2, item.getQuantityToReturn());
    assertEquals("damaged", item.getReturnReason());
    assertEquals(20.0, item.getSuggestedRefundAmount(), 0.001);
    assertEquals(20.0, request.getTotalRefundAmount(), 0.001);
    RefundMethod cardMethod = request.getRefundMethodList().get(0);
    assertEquals("creditCard", cardMethod.getRefundType());
    assertEquals(20.0, cardMethod.getAmount(), 0.001);
  }

  /** Jobs 1 and 2 for an exchange: selecting gives the request an empty replacement order to fill. */
  @Test
  public void startsAnExchangeWithAReplacementOrder() throws Exception {
    sForm.setCreateReturnRequestProcessName(ProcessName.Exchange);
    sForm.setSelectItemsProcessName(ProcessName.Exchange);
    Order order = newOrder(30.0);
    ReturnRequest request = startReturn(order);
    assertEquals(ProcessName.Exchange, request.getProcessName());
    select(request, 1);
    assertEquals(List.of(), errors());
    assertEquals(1, ((ReturnItem) request.getReturnItemList().get(0)).getQuantityToExchange());
    Order replacement = request.getReplacementOrder();
    assertNotNull(replacement);
    assertEquals(order.getProfileId(), replacement.getProfileId());
    assertEquals(0, replacement.getCommerceItemCount());
    assertEquals(1, replacement.getShippingGroupCount());
    assertEquals(10.0, request.getTotalRefundAmount(), 0.001);
  }

  /** Selection rules: no quantity, more than is available, no reason. */
  @Test
  public void rejectsBadSelections() throws Exception {
    ReturnRequest request = startReturn(newOrder(30.0));
    sForm.handleSelectItems(request(), new DynamoHttpServletResponse());
    assertTrue(errors().contains("errorNoSelectedItems"));

    sForm.resetFormExceptions();
    ReturnItem item = ((ReturnShippingGroup) request.getShippingGroupList().get(0)).getItemList().get(0);
    item.setQuantityToReturn(4);
    sForm.handleSelectItems(request(), new DynamoHttpServletResponse());
    assertTrue(errors().contains("errorQuantityCannotExceedQuantityAvailable"));
    assertTrue(errors().contains("errorMissingReturnReason"));
  }

  /** The reasons shipped in the return repository's definition are offered. */
  @Test
  public void listsTheShippedReasons() {
    assertEquals(3, sForm.getReasonCodes().size());
  }

  /** Select all sets the whole quantity and the given reason. */
  @Test
  public void selectsAllItems() throws Exception {
    ReturnRequest request = startReturn(newOrder(30.0));
    sForm.setSelectAllItems(true);
    sForm.setSelectAllItemsReturnReason("unwanted");
    sForm.handleSelectItems(request(), new DynamoHttpServletResponse());
    assertEquals(List.of(), errors());
    ReturnItem item = (ReturnItem) request.getReturnItemList().get(0);
    assertEquals(3, item.getQuantityToReturn());
    assertEquals("unwanted", item.getReturnReason());
    assertEquals(30.0, request.getTotalRefundAmount(), 0.001);
  }

  /** With no request, the return is repriced in the default request locale of config/: 30.00 + 7.00 refunds 37.00. */
  @Test
  public void repricesInTheDefaultLocaleWithoutARequest() throws Exception {
    ReturnRequest request = sReturnManager.createReturnRequest(newOrder(0.0, "rmSku7"), ProcessName.Return, null);
    for (ReturnItem item : ((ReturnShippingGroup) request.getShippingGroupList().get(0)).getItemList()) {
      item.setQuantityToReturn(item.getCommerceItem().getQuantity());
      item.setReturnReason("damaged");
    }
    sReturnManager.applySelectedItems(request, ProcessName.Return, null);
    assertEquals(37.0, request.getTotalRefundAmount(), 0.001);
  }

  /**
   * 10 % off orders of 30 or more: 30.00 + 7.00 pays 33.30; returning the 30.00 line leaves 7.00,
   * which loses its 0.70 of the discount, so the refund is 33.30 - 7.00 = 26.30.
   */
  @Test
  public void keptItemsThatLoseTheOrderDiscountLowerTheRefund() throws Exception {
    MutableRepositoryItem promotion = ((MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions")).createItem("orderDiscount");
    promotion.setPropertyValue("pmdlRule", "<pricing-model><qualifier><comparator name=\"greater-than-or-equals\"><value>order.priceInfo.amount</value>"
      + "<constant><data-type>java.lang.Double</data-type><string-value>30</string-value></constant></comparator></qualifier><offer>"
      + "<discount-structure calculator-type=\"standard\" discount-type=\"percentOff\" adjuster=\"10\"/></offer></pricing-model>");
    ((MutableRepository) promotion.getRepository()).addItem(promotion);
    Order order = newOrder(0.0, "rmSku7");
    sReturnManager.getPricingTools().priceOrderTotal(order, new ArrayList(), new ArrayList(), List.of(promotion), new ArrayList(), Locale.US, null, null);
    sOrderManager.updateOrder(order);
    assertEquals(33.3, order.getPriceInfo().getTotal(), 0.001);
    ReturnRequest request = sReturnManager.createReturnRequest(order, ProcessName.Return, null);
    ReturnItem item = ((ReturnShippingGroup) request.getShippingGroupList().get(0)).getItemList().get(0);
    item.setQuantityToReturn(3);
    item.setReturnReason("damaged");
    sReturnManager.applySelectedItems(request, ProcessName.Return, null);
    assertEquals(26.3, request.getTotalRefundAmount(), 0.001);
  }

  /** Job 3: the allocation is validated; an unallocated part is refused, a full one accepted. */
  @Test
  public void validatesTheRefundAllocation() throws Exception {
    ReturnRequest request = startReturn(newOrder(30.0));
    select(request, 2);
    RefundMethod cardMethod = request.getRefundMethodList().get(0);
    cardMethod.setAmount(15.0);
    sForm.handleApplyRefunds(request(), new DynamoHttpServletResponse());
    assertTrue(errors().contains("allAmountsNotAllocated"));

    sForm.resetFormExceptions();
    cardMethod.setAmount(20.0);
    sForm.handleApplyRefunds(request(), new DynamoHttpServletResponse());
    assertEquals(List.of(), errors());
  }

  /** The card takes what was debited; the remainder and any store credit asked for go to store credit. */
  @Test
  public void storeCreditKeepsItsShareWhenTheCardsAreFull() throws Exception {
    ReturnRequest request = startReturn(newOrder(10.0));
    select(request, 2);
    sReturnManager.buildRefundMethodList(request, 5.0);
    List<RefundMethod> methods = request.getRefundMethodList();
    assertEquals(10.0, methods.get(0).getAmount(), 0.001);
    assertEquals("storeCredit", methods.get(1).getRefundType());
    assertEquals(10.0, methods.get(1).getAmount(), 0.001);
  }

  /** A request to return pQuantity units of the order's item as damaged, its selection applied. */
  static ReturnRequest selectedReturn(Order pOrder, boolean pProcessImmediately, long pQuantity) throws Exception {
    ReturnRequest request = sReturnManager.createReturnRequest(pOrder, ProcessName.Return, null);
    request.setProcessImmediately(pProcessImmediately);
    ReturnItem item = ((ReturnShippingGroup) request.getShippingGroupList().get(0)).getItemList().get(0);
    item.setQuantityToReturn(pQuantity);
    item.setReturnReason("damaged");
    sReturnManager.applySelectedItems(request, ProcessName.Return, null);
    return request;
  }

  /** The store credit the customer of the order holds. */
  static double storeCredit(Order pOrder) throws Exception {
    double total = 0;
    for (Object credit : sReturnManager.getClaimableManager().getStoreCreditsForProfile(pOrder.getProfileId()))
      total += ((Number) ((RepositoryItem) credit).getPropertyValue("amountRemaining")).doubleValue();
    return total;
  }

  /**
   * Jobs 4 and 5, through the manager on the order as paid: a request processed at once needs no
   * goods back, so confirming it settles it: the card is credited through the PaymentManager, the rest becomes store credit.
   */
  @Test
  public void confirmSettlesARequestProcessedAtOnce() throws Exception {
    Order order = newOrder(30.0);
    ReturnRequest request = selectedReturn(order, true, 2);
    ReturnItem item = (ReturnItem) request.getReturnItemList().get(0);
    List<RefundMethod> methods = request.getRefundMethodList();
    methods.get(0).setAmount(15.0);
    methods.get(1).setAmount(5.0);
    sReturnManager.applyRefundMethodAllocations(request, null);
    sReturnManager.confirmReturn(request, null);

    assertEquals("return_not_required", item.getState());
    assertEquals("full_return", request.getState());
    assertTrue(request.isProcessed());
    assertEquals(15.0, card(order).getAmountCredited(), 0.001);
    assertEquals(5.0, storeCredit(order), 0.001);
    ReturnRequest saved = sReturnManager.getReturnTools().getReturnRequest(request.getRequestId());
    assertEquals("full_return", saved.getState());
    assertTrue(saved.isProcessed());
  }

  /**
   * Jobs 4 and 6: otherwise confirming waits for the goods; receiving them restocks the sku (the
   * disposition says so) and completes the request, which settles, here all to store credit.
   */
  @Test
  public void receivingTheGoodsCompletesAndSettles() throws Exception {
    ReturnRequest request = startReturn(newOrder(0.0));
    select(request, 2);
    assertEquals(1, request.getRefundMethodList().size());
    sForm.handleApplyRefunds(request(), new DynamoHttpServletResponse());
    sForm.handleConfirmReturn(request(), new DynamoHttpServletResponse());
    assertEquals(List.of(), errors());
    ReturnItem item = (ReturnItem) request.getReturnItemList().get(0);
    assertEquals("awaiting_return", item.getState());
    assertEquals("pending_customer_action", request.getState());
    assertFalse(request.isProcessed());

    Map<String, Long> quantities = new HashMap<String, Long>();
    quantities.put(item.getId(), Long.valueOf(2));
    Map<String, String> dispositions = new HashMap<String, String>();
    dispositions.put(item.getId(), "resalable");
    InventoryManager inventory = (InventoryManager) sNucleus.resolveName("/atg/commerce/inventory/InventoryManager");
    long stock = inventory.queryStockLevel("rmSku");
    sReturnManager.recordMerchandiseReturn(request.getRequestId(), quantities, dispositions, null);

    assertEquals(stock + 2, inventory.queryStockLevel("rmSku"));
    ReturnRequest saved = sReturnManager.getReturnTools().getReturnRequest(request.getRequestId());
    assertEquals("returned", ((ReturnItem) saved.getReturnItemList().get(0)).getState());
    assertEquals("full_return", saved.getState());
    assertTrue(saved.isProcessed());
    assertEquals(20.0, storeCredit(saved.getOrder()), 0.001);
  }

  /** A saved request read back after 1 of 3 units was returned: the other 2 can still be returned. */
  @Test
  public void theReloadedRequestOffersWhatIsLeftToReturn() throws Exception {
    ReturnRequest request = selectedReturn(newOrder(30.0), true, 1);
    sReturnManager.applyRefundMethodAllocations(request, null);
    sReturnManager.confirmReturn(request, null);

    ReturnRequest saved = sReturnManager.getReturnTools().getReturnRequest(request.getRequestId());
    ReturnItem loaded = (ReturnItem) saved.getReturnItemList().get(0);
    assertEquals(3, loaded.getQuantityShipped());
    assertEquals(2, loaded.getQuantityAvailable());
  }

  /** A request confirmed a while after it was authorized is read back with its authorization date. */
  @Test
  public void theSavedRequestKeepsItsAuthorizationDate() throws Exception {
    ReturnRequest request = selectedReturn(newOrder(30.0), false, 1);
    Thread.sleep(20);
    sReturnManager.applyRefundMethodAllocations(request, null);
    sReturnManager.confirmReturn(request, null);

    ReturnRequest saved = sReturnManager.getReturnTools().getReturnRequest(request.getRequestId());
    assertEquals(request.getAuthorizationDate(), saved.getAuthorizationDate());
  }

  /** Receiving goods for a request id that does not exist fails as the callers expect. */
  @Test(expected = ReturnException.class)
  public void receivingForAnUnknownRequestFails() throws Exception {
    sReturnManager.recordMerchandiseReturn("noSuchRequest", Map.of("ri", 1L), Map.of("ri", "resalable"), null);
  }

  /**
   * Job 5 for an exchange processed at once, on an order paid by store credit: settling submits the
   * replacement order through the processOrder chain (saved, handed to fulfilment), paid by the store
   * credit the return generated; the original's credit comes along for 0.00 and no other credit is issued.
   */
  @Test
  public void settlingAnExchangeSubmitsTheReplacementOrderPaidByTheReturn() throws Exception {
    RepositoryItem credit = sReturnManager.getClaimableManager().createClaimableStoreCredit();
    Order order = creditPaidOrder("rmCredit", credit);

    ReturnRequest request = sReturnManager.createReturnRequest(order, ProcessName.Exchange, null);
    request.setProcessImmediately(true);
    ReturnItem item = ((ReturnShippingGroup) request.getShippingGroupList().get(0)).getItemList().get(0);
    item.setQuantityToExchange(1);
    item.setReturnReason("damaged");
    sReturnManager.applySelectedItems(request, ProcessName.Exchange, null);
    Order replacement = request.getReplacementOrder();
    sOrderManager.addItemToShippingGroup(replacement, "rmSku", "rmProd", 1, (ShippingGroup) replacement.getShippingGroups().get(0));
    sReturnManager.applySelectedItems(request, ProcessName.Exchange, null);
    sReturnManager.applyRefundMethodAllocations(request, null);
    sReturnManager.confirmReturn(request, null);

    assertTrue(request.isProcessed());
    Order saved = sOrderManager.loadOrder(replacement.getId());
    assertTrue(saved.getSubmittedTime() > 0);
    assertEquals(StateDefinitions.ORDERSTATES.getStateValue(OrderStates.PROCESSING), saved.getState());
    StoreCredit balancing = (StoreCredit) saved.getPaymentGroups().get(0);
    StoreCredit original = (StoreCredit) saved.getPaymentGroups().get(1);
    assertEquals(10.0, balancing.getAmount(), 0.001);
    assertEquals(credit.getRepositoryId(), original.getStoreCreditNumber());
    assertEquals(0.0, original.getAmount(), 0.001);
    List<String> issued = new ArrayList<String>();
    for (Object c : sReturnManager.getClaimableManager().getStoreCreditsForProfile("rmCredit"))
      issued.add(((RepositoryItem) c).getRepositoryId());
    assertEquals(List.of(credit.getRepositoryId(), balancing.getStoreCreditNumber()), issued);
  }

  /** A submitted order of 3 units at 10.00 for pProfile, paid through processOrder by pCredit, a store credit of 50.00 (authorized, not yet debited). */
  static Order creditPaidOrder(String pProfile, RepositoryItem pCredit) throws Exception {
    sReturnManager.getClaimableManager().initializeClaimableStoreCredit(pCredit, 50.0, 50.0, pProfile, null);
    Order order = sOrderManager.createOrder(pProfile);
    ShippingGroup group = sOrderManager.getShippingGroupManager().createShippingGroup();
    sOrderManager.getShippingGroupManager().addShippingGroupToOrder(order, group);
    sOrderManager.addItemToShippingGroup(order, "rmSku", "rmProd", 3, group);
    sReturnManager.getPricingTools().priceOrderTotal(order, Locale.US);
    StoreCredit paid = (StoreCredit) sOrderManager.getPaymentGroupManager().createPaymentGroup("storeCredit");
    paid.setStoreCreditNumber(pCredit.getRepositoryId());
    paid.setProfileId(pProfile);
    sOrderManager.getPaymentGroupManager().addPaymentGroupToOrder(order, paid);
    ((PurchaseProcessHelper) sNucleus.resolveName("/atg/commerce/order/purchase/PurchaseProcessHelper"))
      .setOrderAmountToPaymentGroup(order, paid.getId(), 30.0);
    sOrderManager.addOrder(order);
    assertFalse(sOrderManager.processOrder(order, sOrderManager.getProcessOrderMap(Locale.US, null)).hasErrors());
    return order;
  }

  /**
   * Jobs 4 and 6 for an exchange through the form whose goods come back later: the saved request keeps
   * its balancing store credit, so receiving the unit issues that one credit, the one the replacement is paid by.
   */
  @Test
  public void anExchangeReceivedLaterPaysTheReplacementWithTheCreditItIssues() throws Exception {
    RepositoryItem credit = sReturnManager.getClaimableManager().createClaimableStoreCredit();
    sForm.setCreateReturnRequestProcessName(ProcessName.Exchange);
    sForm.setSelectItemsProcessName(ProcessName.Exchange);
    ReturnRequest request = startReturn(creditPaidOrder("rmLater", credit));
    select(request, 1);
    Order replacement = request.getReplacementOrder();
    sOrderManager.addItemToShippingGroup(replacement, "rmSku", "rmProd", 1, (ShippingGroup) replacement.getShippingGroups().get(0));
    sForm.handleSelectItems(request(), new DynamoHttpServletResponse());
    sForm.handleApplyRefunds(request(), new DynamoHttpServletResponse());
    sForm.handleConfirmReturn(request(), new DynamoHttpServletResponse());
    assertEquals(List.of(), errors());
    assertFalse(request.isProcessed());

    ReturnItem item = (ReturnItem) request.getReturnItemList().get(0);
    sReturnManager.recordMerchandiseReturn(request.getRequestId(), Map.of(item.getId(), 1L), new HashMap<String, String>(), null);

    ReturnRequest saved = sReturnManager.getReturnTools().getReturnRequest(request.getRequestId());
    assertTrue(saved.isProcessed());
    StoreCredit balancing = saved.getGeneratedStoreCredit();
    assertEquals(10.0, sOrderManager.loadOrder(replacement.getId()).getPaymentGroup(balancing.getId()).getAmount(), 0.001);
    Map<String, Double> issued = new HashMap<String, Double>();
    for (Object c : sReturnManager.getClaimableManager().getStoreCreditsForProfile("rmLater"))
      issued.put(((RepositoryItem) c).getRepositoryId(), (Double) ((RepositoryItem) c).getPropertyValue("amountRemaining"));
    assertEquals(Map.of(credit.getRepositoryId(), 50.0, balancing.getStoreCreditNumber(), 10.0), issued);
  }

  /**
   * Job 5 through the form: the form reloads the order by id, whose card keeps its debit, so
   * settling credits the card; the credit is saved with the order.
   */
  @Test
  public void theFormCreditsTheCardOfTheReloadedOrder() throws Exception {
    Order order = newOrder(30.0);
    ReturnRequest request = startReturn(order);
    request.setProcessImmediately(true);
    select(request, 2);
    sForm.handleApplyRefunds(request(), new DynamoHttpServletResponse());
    sForm.handleConfirmReturn(request(), new DynamoHttpServletResponse());
    assertEquals(List.of(), errors());
    assertTrue(request.isProcessed());
    assertEquals(20.0, card(request.getOrder()).getAmountCredited(), 0.001);
    assertEquals(20.0, card(sOrderManager.loadOrder(order.getId())).getAmountCredited(), 0.001);
  }

  /** Job 7's form handle: cancelling drops the request from the cart. */
  @Test
  public void cancelsTheReturn() throws Exception {
    startReturn(newOrder(30.0));
    sForm.handleCancelReturnRequest(request(), new DynamoHttpServletResponse());
    assertNull(sCart.getReturnRequest());
  }
}
