/*
 * Tests HandlingInstructionManager on shipping groups. It creates, finds, copies and compares
 * instructions, removes them, and refuses instructions for unknown items or unknown types.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: handling instructions of shipping groups. */
public class HandlingInstructionTest {
  static SimpleOrderManager sOm;
  static HandlingInstructionManager sHim;

  @BeforeClass
  public static void start() throws Exception {
    sOm = OrderTestSupport.start();
    sHim = sOm.getHandlingInstructionManager();
  }

  @Test
  public void createCopyCompareAndRemove() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    CommerceItem item = sOm.addItemToShippingGroup(order, "sku1", "prod1", 2, sg);
    HandlingInstruction wrap = sHim.createHandlingInstruction(sg.getId(), item.getId(), 2);
    wrap.setHandlingMethod("wrap");
    sHim.addHandlingInstructionToShippingGroup(order, wrap);
    // Looks in this one group only; the next call searches every group of the order.
    assertEquals(1, sHim.getHandlingInstructionsForCommerceItem(sg, item.getId()).size());
    assertEquals(1, sHim.getAllHandlingInstructionsForCommerceItem(order, item.getId()).size());

    HandlingInstruction copy = sHim.copyHandlingInstruction(wrap);
    // A copy gets its own id but still compares equal, so the id is not part of the comparison.
    assertNotSame(wrap.getId(), copy.getId());
    assertTrue(sHim.areHandlingInstructionsEqual(wrap, copy));
    copy.setHandlingMethod("giftbox");
    // Changing the handling method breaks equality, so the method is compared.
    assertFalse(sHim.areHandlingInstructionsEqual(wrap, copy));

    sHim.removeHandlingInstructionFromShippingGroup(order, sg.getId(), wrap.getId());
    assertEquals(0, sg.getHandlingInstructionCount());
  }

  @Test
  public void instructionNeedsAnItemOfTheOrder() throws Exception {
    Order order = OrderTestSupport.newOrder();
    ShippingGroup sg = OrderTestSupport.firstGroup(order);
    try {
      // Creating an instruction for an unknown item succeeds; adding it to the order throws
      // CommerceItemNotFoundException.
      sHim.addHandlingInstructionToShippingGroup(order, sHim.createHandlingInstruction(sg.getId(), "nosuchItem", 1));
      fail("an instruction for an unknown item");
    }
    catch (CommerceItemNotFoundException expected) {
    }
    try {
      // An unknown type name fails at creation with ObjectCreationException.
      sHim.createHandlingInstruction("nosuchType", sg.getId(), "x", 1, 0.0);
      fail("created an unknown type");
    }
    catch (ObjectCreationException expected) {
    }
  }
}
