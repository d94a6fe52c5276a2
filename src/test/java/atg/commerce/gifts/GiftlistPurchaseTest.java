/*
 * Tests buying from a gift list: moving a wanted item into the cart, marking cart quantities as
 * gifts, and the gift shipping groups and handling instructions that follow. The owner, the
 * address and the shopper are created once. Each test makes its own list and its own order, which
 * starts with one hardgood group that has no address. giveTeapots is the shared step: it puts 3
 * teapots in the first group and marks pGift of them as gifts from a list item that wants 4. The
 * tests then read back shipping groups, GiftlistHandlingInstruction quantities and the list item's
 * purchased counter.
 */
package atg.commerce.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: buying from a gift list, gift shipping groups and their quantities. */
public class GiftlistPurchaseTest {
  static GiftTestFixture sFx;
  static GiftlistManager sGm;
  static String sOwner;
  static String sAddress;
  static String sShopper;

  @BeforeClass
  public static void start() throws Exception {
    sFx = new GiftTestFixture();
    sGm = sFx.mManager;
    sOwner = sFx.newUser("Ann", "Lee");
    sAddress = sFx.newAddress("1 Main St");
    sShopper = sFx.newUser("Bob", "Ray");
  }

  /** Puts 3 of gsku1 in the order's first group and gives pGift of them from a new list of 4. */
  static CommerceItem giveTeapots(Order pOrder, String pGiftlistId, long pGift) throws Exception {
    // The list item is made first so its id can be passed to addGiftToOrder.
    String giftItem = sFx.addTeapots(pGiftlistId, 4);
    ShippingGroup sg = GiftTestFixture.firstGroup(pOrder);
    CommerceItem item = sFx.mOrderManager.addItemToShippingGroup(pOrder, "gsku1", "gprod1", 3, sg);
    // Arguments: shopper item, order, commerce item id, the group holding it, gift quantity, list
    // id, list item id.
    sGm.addGiftToOrder(sFx.user(sShopper), pOrder, item.getId(), sg, pGift, pGiftlistId, giftItem);
    return item;
  }

  @Test
  public void buyItemFromGiftlistPutsWhatIsStillWantedInTheCart() throws Exception {
    String gl = sFx.newGiftlist(sOwner, sAddress);
    String gi = sFx.addTeapots(gl, 5);
    // 5 wanted and 2 already bought, so 3 are still wanted.
    sGm.setGiftlistItemQuantityPurchased(gl, gi, 2);
    Order order = sFx.newOrder(sShopper);
    // Only the remaining 5 - 2 = 3 are put in the cart, as checked below.
    sGm.buyItemFromGiftlist(gl, gi, order, GiftTestFixture.firstGroup(order));
    CommerceItem item = (CommerceItem) order.getCommerceItems().get(0);
    assertEquals("gsku1", item.getCatalogRefId());
    assertEquals(3, item.getQuantity());
    // removeItemFromGiftlistOnMoveToCart is true by default
    assertEquals(Collections.emptyList(), sGm.getGiftlistItems(gl));
  }

  @Test
  public void addGiftToOrderShipsToTheRegistrantWithAnInstruction() throws Exception {
    String gl = sFx.newGiftlist(sOwner, sAddress);
    Order order = sFx.newOrder(sShopper);
    ShippingGroup sg = GiftTestFixture.firstGroup(order);
    CommerceItem item = giveTeapots(order, gl, 2);

    // The list has an address, so the gifts go to a new second group; of the 3 teapots in the
    // first group, 2 move, and 1 stays (checked below).
    assertEquals(2, order.getShippingGroupCount());
    HardgoodShippingGroup gift = (HardgoodShippingGroup) order.getShippingGroups().get(1);
    assertEquals("1 Main St", gift.getShippingAddress().getAddress1());
    // The expected description is the bundle's ShippingAddressOwnerMessage formatted with the
    // owner's first and last name.
    String message = ResourceBundle.getBundle("atg.commerce.gifts.GiftlistResources").getString("ShippingAddressOwnerMessage");
    assertEquals(MessageFormat.format(message, "Ann", "Lee"), gift.getDescription());
    assertEquals(1, ((ShippingGroupCommerceItemRelationship) sg.getCommerceItemRelationships().get(0)).getQuantity());
    String gi = sGm.getGiftlistItemId(gl, "gsku1");
    // The instruction links the commerce item in the gift group to the list and the list item; it
    // holds the 2 gifts.
    GiftlistHandlingInstruction ghi = sGm.getGiftHandlingInstructionForCommerceItem(gift, item.getId(), gl, gi);
    assertEquals(2, ghi.getQuantity());

    // the next gift of the item finds the gift group by the registrant's address and adds to its instruction
    sGm.addGiftToOrder(sFx.user(sShopper), order, item.getId(), sg, 1, gl, gi);
    // No third group is made; the same instruction grows from 2 to 3, which is also the gift
    // quantity of the item across the whole order.
    assertEquals(2, order.getShippingGroupCount());
    assertEquals(3, ghi.getQuantity());
    assertEquals(3, sGm.getGiftQuantity(order, item));
    // The gift group counts both as a gift group and as a gift-only group.
    assertEquals(Arrays.asList(gift), sGm.getGiftShippingGroups(order));
    assertEquals(Arrays.asList(gift), sGm.getGiftOnlyShippingGroups(order));
  }

  @Test
  public void listWithoutAddressMarksTheGiftInTheCallersGroup() throws Exception {
    String gl = sFx.newGiftlist(sOwner, null);
    Order order = sFx.newOrder(sShopper);
    ShippingGroup sg = GiftTestFixture.firstGroup(order);
    CommerceItem item = giveTeapots(order, gl, 2);
    // With no list address, no new group is made, and the gift is recorded on the caller's group.
    assertEquals(1, order.getShippingGroupCount());
    assertTrue(sGm.isGiftShippingGroup(sg));
    // 2 of the 3 teapots in the group are gifts.
    assertEquals(2, sGm.getGiftQuantity(item, sg));
    // 3 in the group, 2 of them gifts
    assertFalse(sGm.isGiftOnlyShippingGroup(sg));
  }

  @Test
  public void quantityChangesOfAGiftGroupFollowItsInstructions() throws Exception {
    String gl = sFx.newGiftlist(sOwner, sAddress);
    Order order = sFx.newOrder(sShopper);
    ShippingGroup sg = GiftTestFixture.firstGroup(order);
    // All 3 teapots are given, so the second group is the gift group.
    CommerceItem item = giveTeapots(order, gl, 3);
    ShippingGroup gift = (ShippingGroup) order.getShippingGroups().get(1);

    // Raising the gift group by 2 to 5 raises its gift quantity to 5.
    sGm.adjustGiftsForQuantityIncrease(order, gift, item, 5L, 2L);
    assertEquals(5, sGm.getGiftQuantityForShippingGroup(gift, item));
    // Lowering it by 4 to 1 leaves a gift quantity of 5 - 4 = 1.
    sGm.adjustGiftsForQuantityDecrease(order, gift, item, 1L, 4L);
    assertEquals(1, sGm.getGiftQuantityForShippingGroup(gift, item));
    // a decrease that uses up the instruction removes it
    sGm.adjustGiftsForQuantityDecrease(order, gift, item, 0L, 1L);
    // Lowered to 0, the instruction is removed, so the group no longer counts as a gift group.
    assertFalse(sGm.isGiftShippingGroup(gift));
    // a group without gifts is left alone
    sGm.adjustGiftsForQuantityIncrease(order, sg, item, 1L, 1L);
    // The first group holds no instruction, so raising it adds none, and the order has no gift
    // groups left.
    assertEquals(Collections.emptyList(), sGm.getGiftShippingGroups(order));
  }

  @Test
  public void decreasePurchasedTakesTheCounterTheAmountNames() throws Exception {
    String gl = sFx.newGiftlist(sOwner, sAddress);
    String gi = sFx.addTeapots(gl, 5);
    // 2 purchased before the decreases.
    sGm.increaseGiftlistItemQuantityPurchased(gl, gi, 2);
    // 2 - 1 = 1.
    assertTrue(sGm.decreaseGiftlistItemQuantityPurchased(gl, gi, 1));
    assertEquals(1, sGm.getGiftlistItemQuantityPurchased(gi));
    // Taking 5 from 1 stops at 0 rather than going negative.
    sGm.decreaseGiftlistItemQuantityPurchased(gl, gi, 5);
    assertEquals(0, sGm.getGiftlistItemQuantityPurchased(gi));

    // The fractional counter is kept apart from the whole one: 0 + 2.5 - 1.0 = 1.5.
    sGm.increaseGiftlistItemQuantityPurchased(gl, gi, 0, 2.5);
    sGm.decreaseGiftlistItemQuantityPurchased(gl, gi, 0, 1.0);
    assertEquals(1.5, sGm.getGiftlistItemQuantityWithFractionPurchased(gi), 0.0);
  }

  @Test
  public void missingArgumentsAreInvalidGiftParameters() throws Exception {
    String gl = sFx.newGiftlist(sOwner, sAddress);
    String gi = sFx.addTeapots(gl, 1);
    Order order = sFx.newOrder(sShopper);
    ShippingGroup sg = GiftTestFixture.firstGroup(order);
    CommerceItem item = sFx.mOrderManager.addItemToShippingGroup(order, "gsku1", "gprod1", 1, sg);
    // Each lambda leaves out one argument, and each must be rejected with
    // InvalidGiftParameterException.
    assertInvalid("no profile", () -> sGm.addGiftToOrder(null, order, item.getId(), sg, 1, gl, gi));
    assertInvalid("no quantity", () -> sGm.addGiftToOrder(sFx.user(sShopper), order, item.getId(), sg, 0, gl, gi));
    assertInvalid("no shipping group", () -> sGm.buyItemFromGiftlist(gl, gi, order, null));
    assertInvalid("no order", () -> sGm.getGiftShippingGroups(null));
    // The rejected calls left the order with its one group and no gift instruction.
    assertEquals(1, order.getShippingGroupCount());
    assertNull(sGm.getGiftHandlingInstructionForCommerceItem(sg, item.getId(), gl, gi));
  }

  /**
   * A callable that may throw checked exceptions, which Runnable cannot, so the lambdas above
   * compile.
   */
  interface Call {
    void run() throws Exception;
  }

  /**
   * Passes only when the call throws InvalidGiftParameterException; any other exception escapes
   * and fails the test, and a normal return fails with the pWhat label.
   */
  static void assertInvalid(String pWhat, Call pCall) throws Exception {
    try {
      pCall.run();
      fail(pWhat + " was accepted");
    }
    catch (InvalidGiftParameterException expected) {
    }
  }
}
