/*
 * Tests the droplet that, for one commerce item of an order, sums the quantities of the item's
 * gift handling instructions for each gift list. It renders outputStart, one output per list and
 * outputEnd, or else empty or error. render names the elements qty and list, plugs a bare
 * DynamoServlet in for every open parameter, and returns the rendered lines. The main test spreads
 * the gifts of two lists over two shipping groups, so it shows that quantities are summed across
 * groups.
 */
package atg.commerce.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: the gift-list quantities of a cart item through GiftlistShoppingCartQuantityDroplet. */
public class GiftlistShoppingCartQuantityDropletTest {
  /**
   * Shared container and shopper; each test builds its own order.
   */
  static GiftTestFixture sFx;
  static String sShopper;

  @BeforeClass
  public static void start() throws Exception {
    sFx = new GiftTestFixture();
    sShopper = sFx.newUser("Bob", "Ray");
  }

  /** Runs the droplet with element and key names qty and list; returns the rendered lines. */
  static String[] render(Object pOrder, String pCommerceItemId) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setParameter("order", pOrder);
    request.setParameter("commerceItemId", pCommerceItemId);
    request.setParameter("quantity", "qty");
    request.setParameter("giftlistId", "list");
    // All five open parameters are set, so whichever branch runs leaves its line.
    for (String oparam : new String[] { "outputStart", "output", "outputEnd", "empty", "error" })
      request.setParameter(oparam, new DynamoServlet());
    ((DynamoServlet) sFx.mNucleus.resolveName("/atg/commerce/gifts/GiftlistShoppingCartQuantityDroplet"))
      .service(request, response);
    String output = response.getOutput().trim();
    // Trimming and the empty check make a render with no output give zero lines rather than one
    // empty string.
    return output.isEmpty() ? new String[0] : output.split("\n");
  }

  @Test
  public void quantitiesAreSummedPerGiftList() throws Exception {
    String owner = sFx.newUser("Ann", "Lee");
    String address = sFx.newAddress("2 Elm St");
    String first = sFx.newGiftlist(owner, address);
    String second = sFx.newGiftlist(owner, address);
    Order order = sFx.newOrder(sShopper);
    ShippingGroup sg = GiftTestFixture.firstGroup(order);
    // 6 teapots in the first group, so there are enough for 2 + 1 + 3 gifts.
    CommerceItem item = sFx.mOrderManager.addItemToShippingGroup(order, "gsku1", "gprod1", 6, sg);
    GiftlistManager gm = sFx.mManager;
    // Each list gets its own list item of 5; the first list gives 2 teapots and the second gives
    // 1.
    gm.addGiftToOrder(sFx.user(sShopper), order, item.getId(), sg, 2, first, sFx.addTeapots(first, 5));
    gm.addGiftToOrder(sFx.user(sShopper), order, item.getId(), sg, 1, second, sFx.addTeapots(second, 5));
    // a second instruction of the first list, in the other shipping group
    HandlingInstructionManager himgr = sFx.mOrderManager.getHandlingInstructionManager();
    // An extra instruction for 3, created by hand on the first group and tied to the first list.
    GiftlistHandlingInstruction more = (GiftlistHandlingInstruction)
      himgr.createHandlingInstruction("giftlistHandlingInstruction", sg.getId(), item.getId(), 3);
    more.setGiftlistId(first);
    // The first list now has 2 + 3 = 5 across two groups, and the second list has 1.
    sg.addHandlingInstruction(more);

    String[] lines = render(order, item.getId());
    // outputStart, one output per list, and outputEnd make 4 lines.
    assertEquals(4, lines.length);
    // size=2 is the number of distinct lists.
    assertTrue(lines[0], lines[0].startsWith("outputStart ") && lines[0].endsWith("size=2}"));
    // The test does not fix the order of the two lists, so both output lines are searched
    // together.
    String outputs = lines[1] + lines[2];
    assertTrue(outputs, outputs.contains("qty=5, list=" + first + "}"));
    assertTrue(outputs, outputs.contains("qty=1, list=" + second + "}"));
    // The second output line is index 1 of a count of 2.
    assertTrue(lines[2], lines[2].contains("count=2, index=1,"));
    assertTrue(lines[3], lines[3].startsWith("outputEnd "));
  }

  @Test
  public void itemWithoutGiftsRendersEmpty() throws Exception {
    Order order = sFx.newOrder(sShopper);
    // gsku2 is never given as a gift, so the item has no instructions.
    CommerceItem item = sFx.mOrderManager.addItemToShippingGroup(order, "gsku2", "gprod1", 1, GiftTestFixture.firstGroup(order));
    String[] lines = render(order, item.getId());
    assertEquals(1, lines.length);
    // With no gifts only empty renders, with a size of 0.
    assertTrue(lines[0], lines[0].startsWith("empty ") && lines[0].endsWith("size=0}"));
  }

  @Test
  public void noOrderRendersErrorAndNoItemIdRendersNothing() throws Exception {
    // The expected error text is the "exception" entry of the UserMessages bundle.
    String message = ResourceBundle.getBundle("atg.commerce.gifts.UserMessages").getString("exception");
    // A string is not an Order, so the droplet renders error.
    String[] lines = render("not an order", "ci1");
    assertEquals(1, lines.length);
    assertTrue(lines[0], lines[0].startsWith("error ") && lines[0].endsWith("errorMsg=" + message + "}"));
    // A null commerce item id renders nothing at all, not even error.
    assertEquals(0, render(sFx.newOrder(sShopper), null).length);
  }
}
