/*
 * Checks editing a submitted order through a clone and reconciling the changes back into the
 * original with the reconcileOrderEdit pipeline chain. The BeforeClass method adds a catalog SKU
 * and product, an owner profile, and a gift list holding one gift list item; these static ids are
 * shared by every test. Each test's newOrder resets the gift item's purchased count to 2, so tests
 * do not depend on the counts earlier tests left. The tests cover a successful reconcile of
 * quantities, a gift instruction and a payment amount, removing a gift instruction, a declined
 * reauthorization that applies nothing, and refusal of a clone that differs from its original.
 */
package atg.commerce.order.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.gifts.GiftlistHandlingInstruction;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: edit a submitted order through its clone and reconcile the original. */
public class CloneEditManagerTest {
  static CloneEditManager sCem;
  static SimpleOrderManager sOm;
  static GiftlistManager sGm;
  /**
   * Ids of the gift list and its item, set once in start and named by every order's gift
   * instruction.
   */
  static String sGiftlist;
  static String sGiftItem;

  @BeforeClass
  public static void start() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sCem = (CloneEditManager) nucleus.resolveName("/atg/commerce/order/edit/CloneEditManager");
    sOm = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    sGm = (GiftlistManager) nucleus.resolveName("/atg/commerce/gifts/GiftlistManager");
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) nucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    MutableRepositoryItem sku = catalog.createItem("esku1", "sku");
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("eprod1", "product");
    // The product lists esku1 as its only child SKU, matching the pair added to every test order.
    product.setPropertyValue("childSKUs", Arrays.asList(sku));
    catalog.addItem(product);
    MutableRepository profiles = (MutableRepository) sGm.getGiftlistTools().getProfileRepository();
    MutableRepositoryItem owner = profiles.createItem("user");
    profiles.addItem(owner);
    // The gift list belongs to the new profile, so the shopper's orders buy gifts from someone
    // else's list.
    sGiftlist = sGm.createGiftlist(owner.getRepositoryId(), true, "Wedding", null, null, null);
    sGiftItem = sGm.createGiftlistItem("esku1", null, "eprod1", null, 10, "Teapot", "a teapot");
    sGm.addItemToGiftlist(sGiftlist, sGiftItem);
  }

  /** An order of 3 esku1 in one group, 2 of them a gift of the list, paid by pPaymentType. */
  static Order newOrder(String pPaymentType) throws Exception {
    Order order = sOm.createOrder("shopper1");
    ShippingGroup sg = sOm.getShippingGroupManager().createShippingGroup();
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, sg);
    CommerceItem item = sOm.addItemToShippingGroup(order, "esku1", "eprod1", 3, sg);
    HandlingInstructionManager him = sOm.getHandlingInstructionManager();
    // The instruction marks 2 of the group's 3 units as gifts from the list.
    GiftlistHandlingInstruction gift = (GiftlistHandlingInstruction)
      him.createHandlingInstruction("giftlistHandlingInstruction", sg.getId(), item.getId(), 2);
    gift.setGiftlistId(sGiftlist);
    gift.setGiftlistItemId(sGiftItem);
    him.addHandlingInstructionToShippingGroup(order, gift);
    PaymentGroup pg = sOm.getPaymentGroupManager().createPaymentGroup(pPaymentType);
    pg.setAmount(10.0);
    sOm.getPaymentGroupManager().addPaymentGroupToOrder(order, pg);
    // Sets the purchased count to the instruction's 2, so the reconcile checks start from a known
    // value.
    sGm.setGiftlistItemQuantityPurchased(sGiftlist, sGiftItem, 2);
    return order;
  }

  static ShippingGroup group(Order pOrder) {
    return (ShippingGroup) pOrder.getShippingGroups().get(0);
  }

  static HandlingInstruction instruction(Order pOrder) {
    return (HandlingInstruction) group(pOrder).getHandlingInstructions().get(0);
  }

  static PipelineResult reconcile(CloneEditState pState) throws Exception {
    HashMap params = new HashMap();
    // The chain gets the original order as "Order" and finds the clone through the clone edit
    // state.
    params.put("Order", pState.getOriginalOrder());
    params.put("cloneEditManager", sCem);
    params.put("cloneEditState", pState);
    params.put("Locale", Locale.ENGLISH);
    return sCem.getPipelineManager().runProcess("reconcileOrderEdit", params);
  }

  @Test
  public void editTheCloneAndReconcileTheOriginal() throws Exception {
    Order order = newOrder("inStorePayment");
    HandlingInstruction origGift = instruction(order);
    // The returned state holds both the original and its clone; only the clone is edited.
    CloneEditState ces = sCem.initializeOrderEdit(order, "initializeOrderEdit", null);
    Order clone = ces.getCloneOrder();
    CommerceItem cloneItem = (CommerceItem) clone.getCommerceItems().get(0);
    HandlingInstruction cloneGift = instruction(clone);
    // the clone has its own objects, and the instruction names the clone's item and group
    assertNotEquals(order.getId(), clone.getId());
    assertNotEquals(origGift.getId(), cloneGift.getId());
    assertEquals(cloneItem.getId(), cloneGift.getCommerceItemId());
    assertEquals(group(clone).getId(), cloneGift.getShippingGroupId());

    cloneItem.setQuantity(5);
    ((ShippingGroupCommerceItemRelationship) cloneItem.getShippingGroupRelationships().get(0)).setQuantity(5);
    cloneGift.setQuantity(3);
    ((PaymentGroup) clone.getPaymentGroups().get(0)).setAmount(15.0);
    // A clean result means every change was applied to the original.
    assertTrue(!reconcile(ces).hasErrors());

    CommerceItem item = (CommerceItem) order.getCommerceItems().get(0);
    assertEquals(5, item.getQuantity());
    assertEquals(5, ((ShippingGroupCommerceItemRelationship) item.getShippingGroupRelationships().get(0)).getQuantity());
    // The original keeps its own instruction object, updated in place; it is not replaced by the
    // clone's.
    assertEquals(origGift, instruction(order));
    assertEquals(3, origGift.getQuantity());
    // After reconcile the instruction still names the original's item, not the clone's.
    assertEquals(item.getId(), origGift.getCommerceItemId());
    // the gift list counts the one more gift bought (a quantity-only change of the instruction)
    assertEquals(3, sGm.getGiftlistItemQuantityPurchased(sGiftItem));
    PaymentGroup pg = (PaymentGroup) order.getPaymentGroups().get(0);
    assertEquals(15.0, pg.getAmount(), 0.001);
    // Authorized 5.0 matches the rise of the payment from 10.0 to 15.0.
    assertEquals(5.0, pg.getAmountAuthorized(), 0.001);
  }

  @Test
  public void removingAGiftInstructionLowersThePurchasedCount() throws Exception {
    Order order = newOrder("inStorePayment");
    CloneEditState ces = sCem.initializeOrderEdit(order, "initializeOrderEdit", null);
    // Dropping the gift instruction on the clone must remove it from the original and take its 2
    // gifts off the purchased count, 2 to 0.
    group(ces.getCloneOrder()).removeAllHandlingInstructions();
    assertTrue(!reconcile(ces).hasErrors());
    assertEquals(0, group(order).getHandlingInstructionCount());
    assertEquals(0, sGm.getGiftlistItemQuantityPurchased(sGiftItem));
  }

  @Test
  public void aDeclinedReauthorizationStopsTheReconcile() throws Exception {
    // A credit card payment needs reauthorization when its amount rises, which is expected to be
    // declined here.
    Order order = newOrder("creditCard");
    CloneEditState ces = sCem.initializeOrderEdit(order, "initializeOrderEdit", null);
    ((PaymentGroup) ces.getCloneOrder().getPaymentGroups().get(0)).setAmount(20.0);
    // The gift change 2 to 1 rides along to show it is not applied when reauthorization fails.
    instruction(ces.getCloneOrder()).setQuantity(1);
    PipelineResult result = reconcile(ces);
    assertTrue(result.getError("creditCardAuthorizationReconcileFailed") != null);
    // nothing was applied
    assertEquals(10.0, ((PaymentGroup) order.getPaymentGroups().get(0)).getAmount(), 0.001);
    assertEquals(2, instruction(order).getQuantity());
    assertEquals(2, sGm.getGiftlistItemQuantityPurchased(sGiftItem));
  }

  @Test
  public void aCloneThatDiffersIsRefused() throws Exception {
    Order order = newOrder("inStorePayment");
    // Cloned directly, without initializeOrderEdit, so the clone can be changed before validation.
    Order clone = sCem.cloneOrder(order, null, null);
    group(clone).removeAllHandlingInstructions();
    try {
      sCem.validateClonedOrder(order, clone);
      fail("a clone with fewer handling instructions");
    }
    catch (CommerceException expected) {
      // The error message names the property that differs.
      assertTrue(expected.getMessage().contains("handlingInstructions"));
    }
  }
}
