/*
 * Tests GiftlistManager on gift lists and wish lists and on the items placed on them. One
 * container, one owner and one address are shared by every test, and each test creates its own
 * lists, so item counts start from zero. Tests that change shared settings, such as the list item
 * descriptor or the site scope, restore them in finally blocks so later tests see the defaults.
 * The helpers ownLists and ids read a profile's own giftlists property and turn item lists into id
 * lists for comparison.
 */
package atg.commerce.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 and 2: gift lists and wish lists, and the items on them. */
public class GiftlistManagerTest {
  /**
   * Static state built once in start and shared by every test method.
   */
  static GiftTestFixture sFx;
  static GiftlistManager sGm;
  static String sOwner;
  static String sAddress;

  @BeforeClass
  public static void start() throws Exception {
    sFx = new GiftTestFixture();
    sGm = sFx.mManager;
    sOwner = sFx.newUser("Ann", "Lee");
    sAddress = sFx.newAddress("1 Main St");
  }

  /**
   * Reads the profile's giftlists property through getItemForUpdate, so it sees lists the manager
   * has just added or removed.
   */
  static Collection ownLists(String pProfileId) throws Exception {
    return (Collection) sFx.user(pProfileId).getPropertyValue("giftlists");
  }

  /**
   * Maps repository items to their ids in the same order, e.g. two items give a two-element id
   * list, so results can be compared with plain id lists.
   */
  static List<String> ids(List pItems) {
    String[] ids = new String[pItems.size()];
    for (int i = 0; i < ids.length; i++)
      ids[i] = ((RepositoryItem) pItems.get(i)).getRepositoryId();
    return Arrays.asList(ids);
  }

  // ---- job 1: gift lists

  @Test
  public void createUpdateAndRemoveAGiftlist() throws Exception {
    // A fixed instant, so the stored event date can be compared with equals.
    Date day = new Date(1800000000000L);
    // Arguments in order: owner, published flag, event name, event date, event type, shipping
    // address id.
    String gl = sGm.createGiftlist(sOwner, true, "Wedding", day, "wedding", sAddress);
    assertTrue(ownLists(sOwner).contains(sGm.getGiftlist(gl)));
    assertEquals(sOwner, sGm.getGiftlistOwner(gl));
    assertTrue(sGm.isGiftlistPublished(gl));
    assertTrue(sGm.isGiftlistPublic(gl));
    assertEquals("Wedding", sGm.getGiftlistEventName(gl));
    assertEquals(day, sGm.getGiftlistEventDate(gl));
    assertEquals("wedding", sGm.getGiftlistEventType(gl));
    assertEquals(sAddress, sGm.getGiftlistShippingAddress(gl).getRepositoryId());

    // Returns true on success; the null address argument clears the shipping address, and "ring
    // twice" is stored as the special instruction under the default key.
    assertTrue(sGm.updateGiftlist(sOwner, gl, false, "Party", day, "birthday", "Ann's party",
                                  "no glass", null, "ring twice", "siteA"));
    assertFalse(sGm.isGiftlistPublished(gl));
    assertEquals("Party", sGm.getGiftlistEventName(gl));
    assertEquals("Ann's party", sGm.getGiftlistDescription(gl));
    assertEquals("no glass", sGm.getGiftlistComments(gl));
    assertNull(sGm.getGiftlistShippingAddress(gl));
    assertEquals("siteA", sGm.getGiftlistSite(gl));
    // The instructions are a single-entry map keyed by GiftlistTools.DEFAULT_INSTRUCTIONS_KEY.
    assertEquals(Collections.singletonMap(GiftlistTools.DEFAULT_INSTRUCTIONS_KEY, "ring twice"),
                 sGm.getSpecialInstruction(gl));

    // Puts an item on the list first, so the test can check that removing the list also deletes
    // its items.
    String gi = sFx.addTeapots(gl, 1);
    // Keeps the list item before removal, because getGiftlist returns null afterwards and contains
    // needs the item itself.
    RepositoryItem list = sGm.getGiftlist(gl);
    sGm.removeGiftlist(sOwner, gl);
    assertFalse(ownLists(sOwner).contains(list));
    assertNull(sGm.getGiftlist(gl));
    assertNull(sGm.getGiftitem(gi));
  }

  @Test
  public void accessorsSetAndReadEachField() throws Exception {
    // Starts unpublished, with no date and no address, so each setter below makes a visible
    // change.
    String gl = sGm.createGiftlist(sOwner, false, "Birthday", null, "birthday", null);
    Date day = new Date(1900000000000L);
    // Each setter returns a boolean; the && chain stops at the first false, so any one failing
    // setter fails the assert. addSpecialInstruction adds a "wrap" key.
    assertTrue(sGm.setGiftlistPublished(gl, true) && sGm.setGiftlistPublic(gl, false)
               && sGm.setGiftlistEventName(gl, "Ten") && sGm.setGiftlistEventDate(gl, day)
               && sGm.setGiftlistEventType(gl, "anniversary") && sGm.setGiftlistDescription(gl, "d")
               && sGm.setGiftlistComments(gl, "c") && sGm.setGiftlistShippingAddress(gl, sAddress)
               && sGm.setGiftlistSite(gl, "siteB") && sGm.addSpecialInstruction(gl, "wrap", "blue"));
    String other = sFx.newUser("Cy", "Ng");
    // Ownership moves to a new user, which is checked only through getGiftlistOwner.
    assertTrue(sGm.setGiftlistOwner(gl, other));
    assertTrue(sGm.isGiftlistPublished(gl));
    assertFalse(sGm.isGiftlistPublic(gl));
    assertEquals("Ten", sGm.getGiftlistEventName(gl));
    assertEquals(day, sGm.getGiftlistEventDate(gl));
    assertEquals("anniversary", sGm.getGiftlistEventType(gl));
    assertEquals("d", sGm.getGiftlistDescription(gl));
    assertEquals("c", sGm.getGiftlistComments(gl));
    assertEquals(sAddress, sGm.getGiftlistShippingAddress(gl).getRepositoryId());
    assertEquals("siteB", sGm.getGiftlistSite(gl));
    assertEquals("blue", sGm.getSpecialInstruction(gl).get("wrap"));
    assertEquals(other, sGm.getGiftlistOwner(gl));
    // an unknown list reads as empty
    assertNull(sGm.getGiftlistEventName("noSuchList"));
    assertFalse(sGm.isGiftlistPublic("noSuchList"));
  }

  @Test
  public void wishlistIdIsTheProfilesWishlist() throws Exception {
    String user = sFx.newUser("Wes", "Hu");
    // A user who has just been created already has a wish list that can be loaded and filled like
    // any gift list.
    String wl = sGm.getWishlistId(user);
    assertNotNull(sGm.getGiftlist(wl));
    sGm.addCatalogItemToGiftlist("gsku1", "gprod1", wl, null, 1);
    assertEquals(1, sGm.getGiftlistItems(wl).size());
  }

  @Test
  public void badListArgumentsAreRejected() throws Exception {
    // Three rejections: no profile id gives InvalidGiftParameterException, an unknown profile
    // gives GiftObjectCreationException over a RepositoryException, and updating an unknown list
    // gives CommerceException over a RepositoryException.
    try {
      sGm.createGiftlist(null, true, "x", null, null, null);
      fail();
    }
    catch (InvalidGiftParameterException e) {
      assertEquals("No profile id was given", e.getMessage());
    }
    try {
      sGm.createGiftlist("noSuchUser", true, "x", null, null, null);
      fail();
    }
    catch (GiftObjectCreationException e) {
      assertTrue(e.getCause() instanceof RepositoryException);
    }
    try {
      sGm.updateGiftlist(sOwner, "noSuchList", true, "x", null, null, null, null, null, null);
      fail();
    }
    catch (CommerceException e) {
      assertTrue(e.getCause() instanceof RepositoryException);
    }
    GiftlistTools tools = sGm.getGiftlistTools();
    // Points the tools at an item type that does not exist, so any list lookup fails with
    // InvalidGiftTypeException as its cause.
    tools.setGiftlistItemDescriptor("no-such-type");
    try {
      sGm.getGiftlist("1");
      fail();
    }
    catch (GiftObjectCreationException e) {
      assertTrue(e.getCause() instanceof InvalidGiftTypeException);
    }
    finally {
      // Restores the real descriptor, because the manager and its tools are shared by every test
      // in the class.
      tools.setGiftlistItemDescriptor("gift-list");
    }
  }

  // ---- job 2: gift list items

  @Test
  public void catalogItemsAreAddedOnceAndTheirQuantityRaised() throws Exception {
    // A list with no date, type or address; its items start empty.
    String gl = sGm.createGiftlist(sOwner, true, "Home", null, null, null);
    sGm.addCatalogItemToGiftlist("gsku1", "gprod1", gl, null, 2);
    // A second add of the same sku and product with no site raises the existing item: 2 + 3 = 5,
    // and no new item is made.
    sGm.addCatalogItemToGiftlist("gsku1", "gprod1", gl, null, 3);
    // The six-argument form adds a fractional quantity: 1.5 + 0.25 = 1.75 on one item, while its
    // whole quantity stays 0.
    sGm.addCatalogItemToGiftlist("gsku2", "gprod1", gl, null, 0, 1.5);
    sGm.addCatalogItemToGiftlist("gsku2", "gprod1", gl, null, 0, 0.25);
    // An unknown sku adds no item, so the count below stays at 2.
    sGm.addCatalogItemToGiftlist("noSuchSku", "gprod1", gl, null, 1);
    assertEquals(2, sGm.getGiftlistItems(gl).size());

    String whole = sGm.getGiftlistItemId(gl, "gsku1", "gprod1", null);
    assertEquals(5, sGm.getGiftlistItemQuantityDesired(whole));
    assertEquals("Teapot", sGm.getGiftlistItemDisplayName(whole));
    assertEquals("gprod1", sGm.getGiftlistItemProductId(whole));
    String fractional = sGm.getGiftlistItemId(gl, "gsku2");
    assertEquals(1.75, sGm.getGiftlistItemQuantityWithFractionDesired(fractional), 0.0);
    assertEquals(0, sGm.getGiftlistItemQuantityDesired(fractional));
    // The lookup also matches on product id, so another product finds nothing.
    assertNull(sGm.getGiftlistItemId(gl, "gsku1", "otherProduct", null));
  }

  @Test
  public void aCatalogItemForASiteIsAddedBesideOneStoredWithoutSite() throws Exception {
    String gl = sGm.createGiftlist(sOwner, true, "Home", null, null, null);
    sGm.addCatalogItemToGiftlist("gsku1", "gprod1", gl, null, 1);
    // The same sku and product for "siteA" is not merged with the item stored without a site,
    // giving two items; the site item holds only its own 2.
    sGm.addCatalogItemToGiftlist("gsku1", "gprod1", gl, "siteA", 2);
    assertEquals(2, sGm.getGiftlistItems(gl).size());
    assertEquals(2, sGm.getGiftlistItemQuantityDesired(sGm.getGiftlistItemId(gl, "gsku1", "gprod1", "siteA")));
    // An unknown list gives a null item id rather than an exception.
    assertNull(sGm.getGiftlistItemId("noSuchGiftlist", "gsku1"));
  }

  @Test
  public void itemsAreCreatedAddedAndRemoved() throws Exception {
    String gl = sGm.createGiftlist(sOwner, true, "Home", null, null, null);
    // The created item stands alone; it is on no list until addItemToGiftlist.
    String gi = sGm.createGiftlistItem("gsku1", null, "gprod1", null, 2, "Cup", "a cup");
    sGm.addItemToGiftlist(gl, gi);
    // Adding the same item a second time leaves a single entry.
    sGm.addItemToGiftlist(gl, gi);
    assertEquals(Collections.singletonList(gi), ids(sGm.getGiftlistItems(gl)));
    assertEquals("a cup", sGm.getGiftlistItemDescription(gi));
    // Removing the item from the list also deletes the item itself, as the null lookup below
    // shows.
    sGm.removeItemFromGiftlist(gl, gi);
    assertEquals(Collections.emptyList(), sGm.getGiftlistItems(gl));
    assertNull(sGm.getGiftitem(gi));
  }

  @Test
  public void desiredAndPurchasedQuantitiesAreSetAndIncreased() throws Exception {
    String gl = sGm.createGiftlist(sOwner, true, "Home", null, null, null);
    String gi = sFx.addTeapots(gl, 1);
    // Desired: set to 4, then raised by 2 to 6. Purchased: set to 1, then raised by 2 to 3. The
    // fractional call adds 0.5 to the fractional count and leaves the whole count at 3.
    assertTrue(sGm.setGiftlistItemQuantityDesired(gl, gi, 4));
    assertTrue(sGm.increaseGiftlistItemQuantityDesired(gl, gi, 2));
    assertTrue(sGm.setGiftlistItemQuantityPurchased(gl, gi, 1));
    assertTrue(sGm.increaseGiftlistItemQuantityPurchased(gl, gi, 2));
    assertTrue(sGm.increaseGiftlistItemQuantityPurchased(gl, gi, 0, 0.5));
    assertEquals(6, sGm.getGiftlistItemQuantityDesired(gi));
    assertEquals(3, sGm.getGiftlistItemQuantityPurchased(gi));
    assertEquals(0.5, sGm.getGiftlistItemQuantityWithFractionPurchased(gi), 0.0);
  }

  @Test
  public void badItemArgumentsAreRejected() throws Exception {
    // A null sku and a zero quantity are rejected with different exception types and messages.
    try {
      sGm.createGiftlistItem(null, null, "gprod1", null, 1, null, null);
      fail();
    }
    catch (InvalidGiftParameterException e) {
      assertEquals("No catalog reference (SKU) id was given", e.getMessage());
    }
    try {
      sGm.createGiftlistItem("gsku1", null, "gprod1", null, 0, null, null);
      fail();
    }
    catch (InvalidGiftQuantityException e) {
      assertEquals("The quantity must be greater than zero", e.getMessage());
    }
    // The ten-argument create ends with the site, here "siteA".
    String gl = sGm.createGiftlist(sOwner, true, "Home", null, null, null, null, null, null, "siteA");
    try {
      sGm.addItemToGiftlist(gl, "noSuchItem");
      fail();
    }
    catch (RepositoryException e) {
      // The message names the missing item id.
      assertEquals("No gift list item with id noSuchItem", e.getMessage());
    }
    // with the current-site scope an item of another site does not fit the list
    String gi = sGm.createGiftlistItem("gsku1", null, "gprod1", null, 1, null, null, "siteB");
    // With the CURRENT scope, adding the "siteB" item to the "siteA" list is rejected, and the
    // list stays empty.
    sGm.setSiteScope(GiftlistManager.CURRENT);
    try {
      sGm.addItemToGiftlist(gl, gi);
      fail();
    }
    catch (InvalidGiftParameterException e) {
      assertEquals(Collections.emptyList(), sGm.getGiftlistItems(gl));
    }
    finally {
      // Restores the ALL scope, because the manager is shared with the other tests.
      sGm.setSiteScope(GiftlistManager.ALL);
    }
  }
}
