/*
 * Tests cart operations on the purchase process helper, using a seeded SKU with a list price of 4
 * and a model holder whose four model lists are empty, so no promotions apply. newOrder gives each
 * test a new order with one hardgood group. info builds an add-item request for the seeded SKU,
 * and relQuantity reads the quantity of one of an item's shipping relationships. The tests cover
 * adding, changing and deleting with repricing, fractional quantities, in-store pickup routing,
 * moving quantities between groups, address, card and payment amounts, pipeline error handling,
 * and the BeanInfo.
 */
package atg.commerce.order.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroupOrderRelationship;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.util.PipelineErrorHandler;
import atg.core.util.Address;
import atg.nucleus.Nucleus;
import atg.payment.creditcard.BasicCreditCardInfoImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: cart operations through PurchaseProcessHelper, repriced by the repriceOrder chain. */
public class PurchaseProcessHelperTest {
  static PurchaseProcessHelper sHelper;
  /**
   * Only the empty model lists set in start keep the prices at 4 per unit. An added promotion
   * would change the expected totals.
   */
  static PricingModelHolder sNoPromotions = new PricingModelHolder();

  @BeforeClass
  public static void start() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sHelper = (PurchaseProcessHelper) nucleus.resolveName("/atg/commerce/order/purchase/PurchaseProcessHelper");
    sNoPromotions.setItemPricingModels(new ArrayList());
    sNoPromotions.setOrderPricingModels(new ArrayList());
    sNoPromotions.setShippingPricingModels(new ArrayList());
    sNoPromotions.setTaxPricingModels(new ArrayList());
    MutableRepository catalog = (MutableRepository)
      ((CatalogTools) nucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    MutableRepositoryItem sku = catalog.createItem("pphSku", "sku");
    // A list price of 4 makes 3 units price to 12 in addsChangesAndDeletesItems.
    sku.setPropertyValue("listPrice", Double.valueOf(4.0));
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("pphProd", "product");
    product.setPropertyValue("childSKUs", Arrays.asList(sku));
    catalog.addItem(product);
  }

  static AddCommerceItemInfo info(long pQuantity, String pLocationId) {
    AddCommerceItemInfo info = new AddCommerceItemInfo();
    info.setCatalogRefId("pphSku");
    info.setProductId("pphProd");
    info.setQuantity(pQuantity);
    // A non-null location id sends the item to a pickup group for that location, as
    // addsPickupItemsToStoreGroup checks.
    info.setLocationId(pLocationId);
    return info;
  }

  /** A new order with one hardgood shipping group. */
  static Order newOrder() throws Exception {
    Order order = sHelper.createOrder(null, "user1");
    sHelper.getShippingGroupManager().addShippingGroupToOrder(order,
      sHelper.getShippingGroupManager().createShippingGroup());
    return order;
  }

  static long relQuantity(CommerceItem pItem, int pIndex) {
    return ((ShippingGroupCommerceItemRelationship) pItem.getShippingGroupRelationships().get(pIndex)).getQuantity();
  }

  /** Job 2: add items (merged into one, in the first group), change the quantity, delete; each reprices. */
  @Test
  public void addsChangesAndDeletesItems() throws Exception {
    Order order = newOrder();
    // Requests for 2 and 1 of the same SKU merge into one item of 3, but the returned list has one
    // entry per request.
    List added = sHelper.addItemsToOrder(order, null, null, new AddCommerceItemInfo[] { info(2, null), info(1, null) },
                                         Locale.US, null, sNoPromotions, null);
    assertEquals(2, added.size());
    assertEquals(1, order.getCommerceItemCount());
    CommerceItem item = (CommerceItem) added.get(0);
    assertEquals(3, item.getQuantity());
    assertSame(order.getShippingGroups().get(0), sHelper.getFirstShippingGroup(order));
    assertEquals(3, relQuantity(item, 0));
    // Repricing without promotions gives 3 x 4 = 12.
    assertEquals(12.0, order.getPriceInfo().getAmount(), 0.001);

    // Lowering the item to 1 also lowers its shipping relationship to 1.
    sHelper.changeItemQuantity(order, item, 1, false, null);
    assertEquals(1, item.getQuantity());
    assertEquals(1, relQuantity(item, 0));

    sHelper.deleteItems(order, new String[] { item.getId() }, sNoPromotions, Locale.US, null, null);
    assertEquals(0, order.getCommerceItemCount());
    // After the only item is deleted, repricing gives 0.
    assertEquals(0.0, order.getPriceInfo().getAmount(), 0.001);
  }

  /** A new fractional quantity of an item reaches its shipping group relationship, up and down. */
  @Test
  public void changesAFractionalQuantityInTheShippingGroupToo() throws Exception {
    Order order = newOrder();
    AddCommerceItemInfo info = info(0, null);
    // The whole quantity is 0, and the fraction 0.3 is set separately.
    info.setQuantityWithFraction(0.3);
    CommerceItem item = sHelper.addItemToOrder(info, null, order, null, null);
    ShippingGroupCommerceItemRelationship rel =
      (ShippingGroupCommerceItemRelationship) item.getShippingGroupRelationships().get(0);
    assertEquals(0.3, rel.getQuantityWithFraction(), 0.0);

    // The change first goes down to 0.1 and then up to 0.25, and the relationship follows both
    // times.
    sHelper.changeItemQuantity(order, item, 0, 0.1, false, null);
    assertEquals(0.1, item.getQuantityWithFraction(), 0.0);
    assertEquals(0.1, rel.getQuantityWithFraction(), 0.0);
    sHelper.changeItemQuantity(order, item, 0, 0.25, false, null);
    assertEquals(0.25, item.getQuantityWithFraction(), 0.0);
    assertEquals(0.25, rel.getQuantityWithFraction(), 0.0);
  }

  /** An item with a pickup location goes to the in-store pickup group of that location, made once. */
  @Test
  public void addsPickupItemsToStoreGroup() throws Exception {
    Order order = newOrder();
    // Two adds for "store7" create one pickup group after the hardgood group, holding one
    // relationship of 2.
    sHelper.addItemToOrder(info(1, "store7"), null, order, null, null);
    sHelper.addItemToOrder(info(1, "store7"), null, order, null, null);
    assertEquals(2, order.getShippingGroupCount());
    InStorePickupShippingGroup store = (InStorePickupShippingGroup) order.getShippingGroups().get(1);
    assertEquals("store7", store.getLocationId());
    assertEquals(2, ((ShippingGroupCommerceItemRelationship) store.getCommerceItemRelationships().get(0)).getQuantity());
  }

  /** Moving and removing quantities between shipping groups; the last unit removes the item. */
  @Test
  public void movesAndRemovesQuantities() throws Exception {
    Order order = newOrder();
    ShippingGroup first = (ShippingGroup) order.getShippingGroups().get(0);
    ShippingGroup second = sHelper.getShippingGroupManager().createShippingGroup();
    sHelper.getShippingGroupManager().addShippingGroupToOrder(order, second);
    CommerceItem item = sHelper.addItemToOrder(info(3, null), null, order, null, null);

    // Moving 2 of 3 leaves 1 in the first group's relationship and 2 in the second's.
    sHelper.moveItemBetweenShippingGroups(order, item.getId(), 2, first.getId(), second.getId());
    assertEquals(1, relQuantity(item, 0));
    assertEquals(2, relQuantity(item, 1));

    // Removing the second group's 2 units leaves the item at 1. Removing the last unit from the
    // first group removes the item from the order.
    sHelper.removeItemQuantityFromShippingGroup(order, item.getId(), second.getId(), 2);
    assertEquals(1, item.getQuantity());
    sHelper.removeItemQuantityFromShippingGroup(order, item.getId(), first.getId(), 1);
    assertEquals(0, order.getCommerceItemCount());
  }

  /** Shipping address (into the order's hardgood group), credit card and the order amount of a payment group. */
  @Test
  public void setsAddressCardAndAmount() throws Exception {
    Order order = newOrder();
    Address address = new Address();
    address.setCity("Lyon");
    // The returned group is the order's existing hardgood group, now with the address.
    HardgoodShippingGroup group = sHelper.addShippingAddressToOrder(order, address, false);
    assertSame(group, order.getShippingGroups().get(0));
    assertEquals("Lyon", group.getShippingAddress().getCity());

    BasicCreditCardInfoImpl details = new BasicCreditCardInfoImpl();
    details.setCreditCardNumber("4111111111111111");
    details.setExpirationYear("2030");
    // The card details are copied into a new payment group of type "creditCard".
    CreditCard card = sHelper.addCreditCardToOrder(order, details, "creditCard");
    assertEquals("4111111111111111", card.getCreditCardNumber());
    assertEquals("2030", card.getExpirationYear());

    sHelper.setOrderAmountToPaymentGroup(order, card.getId(), 10.0);
    // The second call replaces the first, so the order-amount relationship holds 7.5 rather than
    // 10 or 17.5.
    sHelper.setOrderAmountToPaymentGroup(order, card.getId(), 7.5);
    PaymentGroupOrderRelationship rel = (PaymentGroupOrderRelationship) card.getOrderRelationship();
    assertEquals(RelationshipTypes.ORDERAMOUNT, rel.getRelationshipType());
    assertEquals(7.5, rel.getAmount(), 0.001);
  }

  /** Pipeline errors go to the handler with their keys. */
  @Test
  public void handsPipelineErrorsToHandler() {
    final Map handled = new HashMap();
    PipelineResult result = new PipelineResult();
    // With no errors the method returns false, even with a null handler.
    assertFalse(sHelper.processPipelineErrors(result, null));
    result.addError("priceError", "no price");
    // With an error added it returns true and hands each error to the handler with its key.
    assertTrue(sHelper.processPipelineErrors(result, new PipelineErrorHandler() {
      public void handlePipelineError(Object pError, String pErrorKey) { handled.put(pErrorKey, pError); }
    }));
    assertEquals("no price", handled.get("priceError"));
  }

  /** The BeanInfo, the helper's specification, finds every method it describes and every bundle key. */
  @Test
  public void beanInfoDescribesEveryMethod() throws Exception {
    // The original stream is kept so the finally block restores it even if the BeanInfo throws.
    PrintStream err = System.err;
    ByteArrayOutputStream errors = new ByteArrayOutputStream();
    // Anything written to the standard error stream while the descriptors are built is captured,
    // and the test fails unless that output is empty.
    System.setErr(new PrintStream(errors));
    try {
      new PurchaseProcessHelperBeanInfo().getMethodDescriptors();
      new PurchaseProcessHelperBeanInfo().getPropertyDescriptors();
    } finally {
      System.setErr(err);
    }
    assertEquals("", errors.toString());
  }
}
